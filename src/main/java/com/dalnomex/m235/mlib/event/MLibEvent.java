/*
 * Common type for every event: an opcode taken from the MLibEventCode constants.
 */
package com.dalnomex.m235.mlib.event;

public interface MLibEvent extends MLibEventCode {
  int getOpcode();
}
