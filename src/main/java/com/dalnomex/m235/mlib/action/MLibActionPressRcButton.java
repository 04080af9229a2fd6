/*
 * Presses or releases a remote-control button. The button code goes in param1, and the pressed
 * state goes in param2 as 1 or 0.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionPressRcButton extends MLibSimpleAction {
	public MLibActionPressRcButton() {
		super(MLibExecOpcode.MLIB_PRESS_RC_BUTTON);
	}

	public MLibActionPressRcButton(int button, boolean state) {
		super(MLibExecOpcode.MLIB_PRESS_RC_BUTTON);
		setButton(button);
		setState(state);
	}
	
	public void setButton(int button) {
		setParam1(button);
	}

	public int getButton() {
		return getParam1();
	}
	
	public void setState(boolean newState) {
		setParam2(newState ? 1 : 0);
	}

	/**
	 * Any nonzero param2 reads as pressed, not only the value 1.
	 */
	public boolean getState() {
		return getParam2() != 0;
	}
}
