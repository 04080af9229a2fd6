/*
 * Event under MLIB_CLEAR_SCENE_LIST that carries only its opcode.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventClearSceneList extends MLibSimpleEvent {
    public MLibEventClearSceneList() {
        super(MLIB_CLEAR_SCENE_LIST);
    }
}
