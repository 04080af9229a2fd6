/*
 * Fired by MCom immediately after its TCP connect succeeds.
 */
package com.dalnomex.m235.mcom;

public class MComConnectingEvent extends MComSimpleEvent {
	
	public MComConnectingEvent() {
		 
	}
}
