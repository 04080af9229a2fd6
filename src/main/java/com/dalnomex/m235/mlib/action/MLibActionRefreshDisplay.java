/*
 * Asks the native library to repaint the display; this action sets no parameters of its own.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionRefreshDisplay extends MLibSimpleAction {
	public MLibActionRefreshDisplay() {
		super(MLibExecOpcode.MLIB_REFRESH_DISPLAY);
	}
}
