/*
 * Looks up a room by name: MLib.execute passes the name's exact characters, with no terminator,
 * together with opcode 22.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionGetRoomByName extends MLibStringAction {
	public MLibActionGetRoomByName() {
		super(MLibExecOpcode.MLIB_GET_ROOM_BY_NAME);
	}

	public MLibActionGetRoomByName(String roomName) {
		super(MLibExecOpcode.MLIB_GET_ROOM_BY_NAME, roomName);
	}
}
