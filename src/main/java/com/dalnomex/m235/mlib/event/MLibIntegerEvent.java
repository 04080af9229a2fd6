/*
 * Stores a single int alongside the opcode; the value is 0 until the two-argument constructor or
 * setValue sets it.
 */
package com.dalnomex.m235.mlib.event;

public class MLibIntegerEvent extends MLibSimpleEvent {
  private int value;

  public MLibIntegerEvent(int cmd) {
    super(cmd);
  }

  public MLibIntegerEvent(int cmd, int value) {
    super(cmd);
    setValue(value);
  }

  public void setValue(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public String toString() {
    // Appends the value after the opcode name, for example ",value=5".
    return (new StringBuffer()).append(super.toString()).append(",value=").append(Integer.toString(getValue()))
            .toString();
  }
}
