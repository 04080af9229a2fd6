/*
 * Adds a string value to a simple action. getChars copies the value into a new char array of
 * exactly its length, and MLib.execute sends that array for the two by-name actions.
 */
package com.dalnomex.m235.mlib.action;

public class MLibStringAction extends 
		MLibSimpleAction {
	
	private String value;
	
	public MLibStringAction(int opcode) {
		super(opcode);
	}

	public MLibStringAction(int opcode, String value) {
		this(opcode);
        setValue(value);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	public char[] getChars() {
		// If no value has been set, getValue returns null and this line throws
		// NullPointerException.
		int	len = getValue().length();
		
		char c[] = new char[len];
		
		getValue().getChars(0, len, c, 0);
		
		return c;
	}
}
