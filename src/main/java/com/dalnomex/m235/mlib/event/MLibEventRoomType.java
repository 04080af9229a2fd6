/*
 * Text plus int event under MLIB_ROOM_TYPE; the factory passes arg1 as the value.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventRoomType extends MLibAsciiStringIntegerEvent {
  public MLibEventRoomType() {
    super(MLIB_ROOM_TYPE);
  }

  public MLibEventRoomType(byte[] data, int arg1) {
    super(MLIB_ROOM_TYPE, data, arg1);
  }
}
