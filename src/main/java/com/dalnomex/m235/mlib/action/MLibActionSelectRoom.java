/*
 * Selects a room by number, carrying the room number in param1 with opcode 13.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionSelectRoom extends MLibSimpleAction {
	public MLibActionSelectRoom() {
		super(MLibExecOpcode.MLIB_SELECT_ROOM);
	}

	public MLibActionSelectRoom(int roomNo) {
		this();
        setRoomNo(roomNo);
	}
	
	public void setRoomNo(int roomNo) {
		setParam1(roomNo);
	}

	public int getRoomNo() {
		return getParam1();
	}
}
