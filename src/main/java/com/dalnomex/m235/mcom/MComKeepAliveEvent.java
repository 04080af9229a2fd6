/*
 * Fired for each '!' byte received, independent of frame decoding.
 */
package com.dalnomex.m235.mcom;

public class MComKeepAliveEvent extends MComSimpleEvent {
	
	public MComKeepAliveEvent() {
		 
	}
}
