/*
 * Keeps the bytes raw under MLIB_ROOM_IP_ADDRESS with no text conversion, and can only be built
 * with data.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventRoomIpAddress extends MLibBytebufferEvent {
  public MLibEventRoomIpAddress(byte[] data) {
    super(MLIB_ROOM_IP_ADDRESS, data);
  }
}
