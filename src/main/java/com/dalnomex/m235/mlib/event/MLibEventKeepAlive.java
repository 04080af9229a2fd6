/*
 * Event under MLIB_KEEP_ALIVE that carries only its opcode.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventKeepAlive extends MLibSimpleEvent {
  public MLibEventKeepAlive() {
    super(MLIB_KEEP_ALIVE);
  }
}
