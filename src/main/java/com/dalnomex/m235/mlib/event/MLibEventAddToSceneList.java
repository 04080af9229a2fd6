/*
 * Text plus int event under MLIB_ADD_TO_SCENE_LIST; the factory passes arg1 as the value.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventAddToSceneList extends MLibAsciiStringIntegerEvent {
    public MLibEventAddToSceneList() {
        super(MLIB_ADD_TO_SCENE_LIST);
    }

    public MLibEventAddToSceneList(byte[] data, int arg1) {
        super(MLIB_ADD_TO_SCENE_LIST, data, arg1);
    }
}
