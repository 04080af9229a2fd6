/*
 * Opens the setup menu with opcode 6; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionShowSetupMenu extends MLibSimpleAction {
	public MLibActionShowSetupMenu() {
		super(MLibExecOpcode.MLIB_SHOW_SETUP_MENU);
	}
}
