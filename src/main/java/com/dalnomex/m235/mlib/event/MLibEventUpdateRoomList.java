/*
 * Text plus int event under MLIB_UPDATE_ROOM_LIST; the factory passes arg1 as the value.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventUpdateRoomList extends MLibAsciiStringIntegerEvent {
  public MLibEventUpdateRoomList() {
    super(MLIB_UPDATE_ROOM_LIST);
  }

  public MLibEventUpdateRoomList(byte[] data, int arg1) {
    super(MLIB_UPDATE_ROOM_LIST, data, arg1);
  }
}
