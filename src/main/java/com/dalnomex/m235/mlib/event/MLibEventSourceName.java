/*
 * Text event under MLIB_SOURCE_NAME, built from NUL-terminated bytes.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventSourceName extends MLibAsciiStringEvent {
  public MLibEventSourceName() {
    super(MLIB_SOURCE_NAME);
  }

  public MLibEventSourceName(byte[] data) {
    super(MLIB_SOURCE_NAME, data);
  }
}
