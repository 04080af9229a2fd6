/*
 * Flag event under MLIB_SHOW_KEYBOARD; any nonzero arg1 sets it true.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventShowKeyboard extends MLibBooleanEvent {
  public MLibEventShowKeyboard() {
    super(MLIB_SHOW_KEYBOARD);
  }

  public MLibEventShowKeyboard(int arg1) {
    super(MLIB_SHOW_KEYBOARD, arg1);
  }
}
