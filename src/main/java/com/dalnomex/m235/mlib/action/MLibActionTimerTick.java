/*
 * Sends one timer tick with opcode 20; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionTimerTick extends MLibSimpleAction {
	public MLibActionTimerTick() {
		super(MLibExecOpcode.MLIB_TIMER_TICK);
	}
}
