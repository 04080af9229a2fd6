/*
 * Asks the native library to rebuild its room list; this action sets no parameters.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionRefreshRoomList extends MLibSimpleAction {
	public MLibActionRefreshRoomList() {
		super(MLibExecOpcode.MLIB_REFRESH_ROOM_LIST);
	}
}
