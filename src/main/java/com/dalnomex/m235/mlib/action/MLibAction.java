package com.dalnomex.m235.mlib.action;

/**
  * Actions provide a simple mechanism to trigger 
  * specified functionality in MLib.
  * 
  * Actions can be performed by passing them to a call to:
  * {@link com.dalnomex.m235.mlib.MLib#execute(MLibAction)}
  */
public interface MLibAction extends MLibExecOpcode {
	/**
	 * One of the MLibExecOpcode values; it selects which native exec operation runs.
	 */
	int getOpcode();
}
