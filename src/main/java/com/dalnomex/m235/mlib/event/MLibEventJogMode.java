/*
 * Flag event under MLIB_JOG_MODE; any nonzero arg1 sets it true.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventJogMode extends MLibBooleanEvent {
  public MLibEventJogMode() {
    super(MLIB_JOG_MODE);
  }

  public MLibEventJogMode(int arg1) {
    super(MLIB_JOG_MODE, arg1);
  }
}
