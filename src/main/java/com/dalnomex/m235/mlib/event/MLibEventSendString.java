/*
 * Raw-byte event under MLIB_SEND_STRING; the factory uses the two-argument form and passes arg1 as
 * the length.
 */
package com.dalnomex.m235.mlib.event;

import java.util.Arrays;

public class MLibEventSendString extends MLibBytebufferEvent {
  public MLibEventSendString() {
    super(MLIB_SEND_STRING);
  }

  public MLibEventSendString(byte[] data) {
    super(MLIB_SEND_STRING, data);
  }

  public MLibEventSendString(byte[] data, int len) {
    // Keeps the first len bytes; a len larger than data pads with zeros, and a negative len
    // throws.
    super(MLIB_SEND_STRING, Arrays.copyOf(data, len));
  }
}
