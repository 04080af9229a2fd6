/*
 * Reports a softkey press, with the key id in param1 and a repeat flag in param2 as 1 or 0.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionSoftkey extends MLibSimpleAction {
	public MLibActionSoftkey() {
		super(MLibExecOpcode.MLIB_SOFTKEY);
	}
	
	public MLibActionSoftkey(int key) {
		this();
        setId(key);
        setRepeat(false);
	}

	/**
	 * Chains to the single-key constructor, which sets repeat to false, and then overwrites that
	 * value with the given flag.
	 */
	public MLibActionSoftkey(int key, boolean repeat) {
		this(key);
    	setRepeat(repeat);
	}

	public void setId(int key) {
		setParam1(key);
	}

	public int getId() {
		return getParam1();
	}
	
	public void setRepeat(boolean repeat) {
		setParam2(repeat ? 1 : 0);
	}

	public boolean getRepeat() {
		// Only a value of exactly 1 reads as a repeat.
		return getParam2() == 1;
	}
}
