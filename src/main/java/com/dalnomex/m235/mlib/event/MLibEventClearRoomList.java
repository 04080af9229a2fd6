/*
 * Event under MLIB_CLEAR_ROOM_LIST that carries only its opcode.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventClearRoomList extends MLibSimpleEvent {
  public MLibEventClearRoomList() {
    super(MLIB_CLEAR_ROOM_LIST);
  }
}
