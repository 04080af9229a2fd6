/*
 * Toggles the source menu with opcode 31; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionToggleSourceMenu extends MLibSimpleAction {
	public MLibActionToggleSourceMenu() {
		super(MLibExecOpcode.MLIB_TOGGLE_SOURCE_MENU);
	}
}
