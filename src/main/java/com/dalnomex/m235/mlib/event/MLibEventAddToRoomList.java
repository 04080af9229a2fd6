/*
 * Text event under MLIB_ADD_TO_ROOM_LIST, built from NUL-terminated bytes.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventAddToRoomList extends MLibAsciiStringEvent {
  public MLibEventAddToRoomList() {
    super(MLIB_ADD_TO_ROOM_LIST);
  }

  public MLibEventAddToRoomList(byte[] data) {
    super(MLIB_ADD_TO_ROOM_LIST, data);
  }
}
