/*
 * Sends the select-slave opcode; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionSelectSlave extends MLibSimpleAction {
	public MLibActionSelectSlave() {
		super(MLibExecOpcode.MLIB_SELECT_SLAVE);
	}
}
