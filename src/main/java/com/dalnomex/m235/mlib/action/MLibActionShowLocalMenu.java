/*
 * Opens the local menu with opcode 28; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionShowLocalMenu extends MLibSimpleAction {
	public MLibActionShowLocalMenu() {
		super(MLibExecOpcode.MLIB_SHOW_LOCAL_MENU);
	}
}
