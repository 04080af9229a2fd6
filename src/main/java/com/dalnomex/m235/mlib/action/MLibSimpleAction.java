package com.dalnomex.m235.mlib.action;

/**
 * An action with an opcode and two int parameters, passed to the native exec as they are.
 */
public class MLibSimpleAction implements MLibAction {
	private int opcode;
	private int param1;
	private int param2;

	public MLibSimpleAction(int opcode) {
		this.opcode = opcode;
	}

	public int getOpcode() {
		return opcode;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}
}
