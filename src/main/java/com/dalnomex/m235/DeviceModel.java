/*
 * Serializable holder for a device's name, host name, default room and main room. Setters store
 * values as given, while each getter trims them and turns null into an empty string, so callers
 * never get null.
 */
package com.dalnomex.m235;

import java.io.Serializable;

public class DeviceModel implements Serializable {


    private static final long serialVersionUID = 1L;

    private String name;
    private String hostname;
    private String defaultRoom;
    private String mainRoom;

    public String getName()  {
        return notNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHostname() {
        return notNull(hostname);
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getDefaultRoom() {
        return notNull(defaultRoom);
    }

    public void setDefaultRoom(String defaultRoom) {
        this.defaultRoom = defaultRoom;
    }

    public void setMainRoom(final String name) {
        mainRoom = name;
    }

    public String getMainRoom() {
        return notNull(mainRoom);
    }

    /**
     * For example, " Lounge " becomes "Lounge" and null becomes "".
     */
    private static String notNull(String input) {
        return input != null ? input.trim() : "";
    }
}
