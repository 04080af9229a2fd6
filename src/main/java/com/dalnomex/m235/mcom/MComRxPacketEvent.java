/*
 * Carries one received frame's bytes to listeners. The constructors copy the array, the first len
 * bytes in one case, so MCom's reuse of its receive buffer cannot alter the event. getBuffer
 * returns the internal copy, and after the no-argument constructor it is null.
 */
package com.dalnomex.m235.mcom;

import java.util.Arrays;

public class MComRxPacketEvent implements MComEvent {
	
	private byte[] buffer;

	public MComRxPacketEvent(){}
	
	public MComRxPacketEvent(byte[] rxBuffer, int len) {
		buffer = Arrays.copyOf(rxBuffer, len);
	}

	public MComRxPacketEvent(byte[] buffer) {
		this.buffer = Arrays.copyOf(buffer, buffer.length);
	}

	public byte[] getBuffer(){
		return buffer;
	} 
	
	@Override
	public String toString(){

		StringBuffer sb = new StringBuffer();  

		sb.append(this.getClass().getName());
		sb.append("{");
		sb.append("buffer=");
		sb.append(buffer == null ? "null" : Arrays.toString(buffer));
		sb.append(";}");
		return sb.toString();
	}
}
