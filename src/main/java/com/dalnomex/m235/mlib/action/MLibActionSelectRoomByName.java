/*
 * Selects a room by name: MLib.execute passes the name's characters together with opcode 19.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionSelectRoomByName extends MLibStringAction {
	public MLibActionSelectRoomByName() {
		super(MLibExecOpcode.MLIB_SELECT_ROOM_BY_NAME);
	}
	
	public MLibActionSelectRoomByName(String roomName) {
		super(MLibExecOpcode.MLIB_SELECT_ROOM_BY_NAME, roomName);
	}
}
