/*
 * Sends a jog-wheel movement, with its step value carried in param1 of a simple action.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionJogWheel extends MLibSimpleAction {
	public MLibActionJogWheel() {
		super(MLibExecOpcode.MLIB_JOG_WHEEL);
	}

	public MLibActionJogWheel(int s) {
		this();
		setStep(s);
	}

	public void setStep(int s) {
		setParam1(s);
	}

	public int getStep() {
		return getParam1();
	}
}
