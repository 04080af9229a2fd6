package com.dalnomex.m235;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceData implements Serializable {

    private static final long serialVersionUID = 2481342219264562880L;

    int id;
    /**
     * Serializable so it can travel as an Intent extra.
     */
    public String displayName = "";
    /**
     * Used as the host. The controller connects to it and matches devices by it. An empty value is
     * skipped.
     */
    public String displayName2 = "";
    public String mainRoom = "Main Room";
    public String defaultRoom = "";
    public boolean defaultDevice = false;

    public List<RoomData> rooms = new ArrayList<RoomData>();
}
