/*
 * Event under MLIB_UPDATE_SCENE_LIST that carries only its opcode.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventUpdateSceneList extends MLibSimpleEvent {
    public MLibEventUpdateSceneList() {
        super(MLIB_UPDATE_SCENE_LIST);
    }
}
