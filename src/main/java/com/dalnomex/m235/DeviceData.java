package com.dalnomex.m235;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so it can travel as an Intent extra.
 */
public class DeviceData implements Serializable {

    private static final long serialVersionUID = 2481342219264562880L;

    int id;
    public String displayName = "";
    /**
     * The controller connects to it and matches devices by it. An empty value is skipped.
     */
    public String host = "";
    public String mainRoom = "Main Room";
    public String defaultRoom = "";
    public boolean defaultDevice = false;

    public List<RoomData> rooms = new ArrayList<RoomData>();
}
