package com.dalnomex.m235;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A room of a device: its display name, power flag and display bitmap. Two rooms are equal when
 * they have the same device and the same name.
 */
public class Room {

    private final Device device;
    private String name;
    private boolean powerOn = false;
    private Bitmap bitmap = null;

    public Room(Device device, String name) {
        this.device = device;
        this.name = name;
    }

    public Device getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The room to select first: the default room of the default device.
     */
    public boolean isStartupRoom() {
        return device.isDefaultDevice() && name.equals(device.getDefaultRoom());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Room)) {
            return false;
        }
        Room other = (Room) o;
        return device.equals(other.device) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return device.hashCode() * 31 + name.hashCode();
    }

    public static class List extends ArrayList<Room> {
        private static final long serialVersionUID = 1L;

        /**
         * The first room of the device with that name, or null.
         */
        public Room getRoomForDevice(Device device, String name) {
            for (Room room : this) {
                if (room.getDevice().equals(device) && room.getName().equals(name)) {
                    return room;
                }
            }
            return null;
        }
    }
}
