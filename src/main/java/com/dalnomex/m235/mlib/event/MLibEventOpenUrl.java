/*
 * Text event under MLIB_OPEN_URL, built from NUL-terminated bytes.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventOpenUrl extends MLibAsciiStringEvent {
  public MLibEventOpenUrl() {
    super(MLIB_OPEN_URL);
  }

  public MLibEventOpenUrl(byte[] data) {
    super(MLIB_OPEN_URL, data);
  }
}
