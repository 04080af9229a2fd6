/*
 * Base for events without payload; toString gives only the class name.
 */
package com.dalnomex.m235.mcom;

public class MComSimpleEvent implements MComEvent {
	
	@Override	
	public String toString(){
		return this.getClass().getName();
	}

}
