/*
 * Flag event under MLIB_SOFTKEY_CHANGED; any nonzero arg1 sets it true.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventSoftkeyChanged extends MLibBooleanEvent {
  public MLibEventSoftkeyChanged() {
    super(MLIB_SOFTKEY_CHANGED);
  }

  public MLibEventSoftkeyChanged(int arg1) {
    super(MLIB_SOFTKEY_CHANGED, arg1);
  }
}
