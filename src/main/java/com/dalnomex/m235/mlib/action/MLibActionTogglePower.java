/*
 * Toggles power with opcode 33; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionTogglePower extends MLibSimpleAction {
	public MLibActionTogglePower() {
		super(MLibExecOpcode.MLIB_TOGGLE_POWER);
	}
}
