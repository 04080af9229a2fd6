/*
 * Text event under MLIB_SOURCE_INFO, built from NUL-terminated bytes.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventSourceInfo extends MLibAsciiStringEvent {
  public MLibEventSourceInfo() {
    super(MLIB_SOURCE_INFO);
  }

  public MLibEventSourceInfo(byte[] data) {
    super(MLIB_SOURCE_INFO, data);
  }
}
