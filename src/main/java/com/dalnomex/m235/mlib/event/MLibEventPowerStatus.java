/*
 * Flag event under MLIB_POWER_STATUS; any nonzero arg1 sets it true.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventPowerStatus extends MLibBooleanEvent {
  public MLibEventPowerStatus() {
    super(MLIB_POWER_STATUS);
  }

  public MLibEventPowerStatus(int arg1) {
    super(MLIB_POWER_STATUS, arg1);
  }
}
