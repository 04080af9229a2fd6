/*
 * Opens the amplifier menu with opcode 7; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionShowAmpMenu extends MLibSimpleAction {
	public MLibActionShowAmpMenu() {
		super(MLibExecOpcode.MLIB_SHOW_AMPLIFIER_MENU);
	}
}
