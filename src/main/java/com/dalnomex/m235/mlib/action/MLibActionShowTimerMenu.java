/*
 * Opens the timer menu with opcode 5; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionShowTimerMenu extends MLibSimpleAction {
	public MLibActionShowTimerMenu() {
		super(MLibExecOpcode.MLIB_SHOW_TIMER_MENU);
	}
}
