/*
 * Integer event under MLIB_VOLUME_LEVEL that stores arg1 unchanged as its value.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventVolumeLevel extends MLibIntegerEvent {
  public MLibEventVolumeLevel() {
    super(MLIB_VOLUME_LEVEL);
  }

  public MLibEventVolumeLevel(int arg1) {
    super(MLIB_VOLUME_LEVEL, arg1);
  }
}
