/*
 * Receives the online and offline notices the controller raises for each device.
 */
package com.dalnomex.m235;

public interface DeviceStateChangeListener {
	public void deviceOnline(Device device);
	public void deviceOffline(Device device);
}
