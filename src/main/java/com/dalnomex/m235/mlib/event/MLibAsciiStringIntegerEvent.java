/*
 * Adds an int value to the NUL-terminated text event; the value is 0 until the three-argument
 * constructor or setValue stores one.
 */
package com.dalnomex.m235.mlib.event;

public class MLibAsciiStringIntegerEvent extends MLibAsciiStringEvent {
  private int value;

  public MLibAsciiStringIntegerEvent(int cmd) {
    super(cmd);
  }

  public MLibAsciiStringIntegerEvent(int cmd, byte[] data, int value) {
    super(cmd, data);
    setValue(value);
  }

  public void setValue(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public String toString() {
    // The value is appended after the inherited opcode name and string fields.
    return (new StringBuffer()).append(super.toString()).append(",value=").append(Integer.toString(getValue()))
            .toString();
  }
}
