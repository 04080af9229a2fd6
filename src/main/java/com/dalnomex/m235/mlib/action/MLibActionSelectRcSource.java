/*
 * Selects or deselects a remote-control source. The source number goes in param1, and the on/off
 * state goes in param2 as 1 or 0.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionSelectRcSource extends MLibSimpleAction {
	public MLibActionSelectRcSource() {
		super(MLibExecOpcode.MLIB_SELECT_RC_SOURCE);
	}

	public MLibActionSelectRcSource(int source, boolean state) {
		super(MLibExecOpcode.MLIB_SELECT_RC_SOURCE);
		setSource(source);
		setState(state);
	}
	
	public void setSource(int source) {
		setParam1(source);
	}

	public int getSource() {
		return getParam1();
	}
	
	public void setState(boolean newState) {
		setParam2(newState ? 1 : 0);
	}

	/**
	 * Any nonzero param2 counts as selected.
	 */
	public boolean getState() {
		return getParam2() != 0;
	}
}
