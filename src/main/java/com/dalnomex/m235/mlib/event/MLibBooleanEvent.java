/*
 * Turns an int argument into a flag, where any nonzero value counts as true; for example 2 gives
 * true and 0 gives false.
 */
package com.dalnomex.m235.mlib.event;

public class MLibBooleanEvent extends MLibSimpleEvent {
  private boolean state;

  public MLibBooleanEvent(int cmd) {
    super(cmd);
  }

  public MLibBooleanEvent(int cmd, int arg) {
    super(cmd);
    // With the cmd-only constructor the flag stays false.
    setState(arg != 0);
  }

  public void setState(boolean state) {
    this.state = state;
  }

  public boolean getState() {
    return state;
  }

  public String toString() {
    return (new StringBuffer()).append(super.toString()).append(",state=").append(Boolean.toString(getState()))
          .toString();
  }
}
