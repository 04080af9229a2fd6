/*
 * Requests the current room. MLib.execute sends this action through its numeric-parameter path.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionGetRoom extends MLibStringAction {
	public MLibActionGetRoom() {
		super(MLibExecOpcode.MLIB_GET_ROOM);
	}
}
