/*
 * Text event under MLIB_ROOM_NAME, built from NUL-terminated bytes like the other string events.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventRoomName extends MLibAsciiStringEvent {
  public MLibEventRoomName() {
    super(MLIB_ROOM_NAME);
  }

  public MLibEventRoomName(byte[] data, int arg1) {
    super(MLIB_ROOM_NAME, data);
  }
}
