/*
 * Requests a room's IP address from the native library. The room number travels as param1, and
 * both constructors use the same opcode.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionGetRoomIpAddress extends MLibSimpleAction {
	public MLibActionGetRoomIpAddress() {
		super(MLibExecOpcode.MLIB_GET_ROOM_IP_ADDRESS);
	}

	public MLibActionGetRoomIpAddress(int roomNo) {
		super(MLibExecOpcode.MLIB_GET_ROOM_IP_ADDRESS);
		setRoomNo(roomNo);
	}
	
	public void setRoomNo(int roomNo) {
		setParam1(roomNo);
	}
	
	public int getRoomNo() {
		return getParam1();
	}
}
