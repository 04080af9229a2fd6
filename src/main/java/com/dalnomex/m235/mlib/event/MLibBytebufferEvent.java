/*
 * Wraps a byte array under an opcode and is the base for both raw-byte events and text events.
 */
package com.dalnomex.m235.mlib.event;

import java.util.Arrays;

public class MLibBytebufferEvent extends MLibSimpleEvent {
  private byte[] buffer;

  public MLibBytebufferEvent(int cmd) {
    super(cmd);
  }

  public MLibBytebufferEvent(int cmd, byte[] data) {
    super(cmd);
    setBuffer(data);
  }

  public void setBuffer(byte[] data) {
    // Keeps the caller's array itself, so later changes to it show through getBuffer.
    this.buffer = data;
  }

  public byte[] getBuffer() {
    return buffer;
  }

  public String toString() {
    // A buffer that was never set prints as null.
    return (new StringBuffer()).append(super.toString()).append(",buffer=").append(Arrays.toString(buffer))
            .toString();
  }
}
