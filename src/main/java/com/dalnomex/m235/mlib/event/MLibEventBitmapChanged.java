/*
 * Event under MLIB_BITMAP_CHANGED that carries only its opcode.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventBitmapChanged extends MLibSimpleEvent {
  public MLibEventBitmapChanged() {
    super(MLIB_BITMAP_CHANGED);
  }
}
