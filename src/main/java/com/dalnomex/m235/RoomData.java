package com.dalnomex.m235;

import java.io.Serializable;

/**
 * One room of a DeviceData, as handed to the room list.
 */
public class RoomData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String displayName = "";
}
