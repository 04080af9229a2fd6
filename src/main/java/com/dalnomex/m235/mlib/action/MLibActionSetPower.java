/*
 * Switches power on or off by writing 1 or 0 into param1. getState treats any nonzero value as on.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionSetPower extends MLibSimpleAction {
	public MLibActionSetPower() {
		super(MLibExecOpcode.MLIB_SET_POWER);
	}

	public MLibActionSetPower(boolean newState) {
		this();		
		setState(newState);
	}
	
	public void setState(boolean newState) {
		setParam1(newState ? 1 : 0);
	}

	public boolean getState() {
		return getParam1() != 0;
	}
}
