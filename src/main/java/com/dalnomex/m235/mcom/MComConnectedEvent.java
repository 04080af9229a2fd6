/*
 * Fired when the first data arrives on a newly opened connection.
 */
package com.dalnomex.m235.mcom;

public class MComConnectedEvent extends MComSimpleEvent {
	
	public MComConnectedEvent() {
		 
	}
}
