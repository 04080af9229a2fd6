/*
 * Marker type for every event MCom passes to its listener.
 */
package com.dalnomex.m235.mcom;

public interface MComEvent {

	
}
