/*
 * Reads and writes the app's settings as static helpers over a SharedPreferences passed in by the
 * caller, so the class holds no state of its own. Plain settings are single typed values with
 * fixed defaults. The discovery interval and the extra subnets are stored as text and parsed on
 * every read. The configured devices are kept as one XML string under DEVICES_XML, so the writer
 * and the reader must agree on element and attribute names.
 */
package com.dalnomex.m235;

import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, read from and written to the shared preferences. The keys are those of
 * res/xml/preferences.xml.
 */
public class Preferences {

    public static final String KEEP_SCREEN_ON = "keep_screen_on";
    public static final String SHOW_ROOM_TABS = "show_room_tabs";
    public static final String DO_DISCOVERY = "do_discovery";
    public static final String DISCOVERY_INTERVAL = "discovery_interval";
    public static final String DISCOVER_LOCAL_SUBNET = "discover_local_subnet";
    public static final String ADDITIONAL_SUBNETS = "additional_subnets";
    static final String CURRENT_DEVICE = "current_device";
    static final String CURRENT_ROOM = "current_room";
    static final String DEVICES_XML = "devices_xml";

    static final int DEFAULT_DISCOVERY_INTERVAL = 60;

    public static boolean isKeepScreenOn(SharedPreferences prefs) {
        return prefs.getBoolean(KEEP_SCREEN_ON, false);
    }

    public static boolean isShowRoomTabs(SharedPreferences prefs) {
        return prefs.getBoolean(SHOW_ROOM_TABS, true);
    }

    public static boolean isDoDiscovery(SharedPreferences prefs) {
        return prefs.getBoolean(DO_DISCOVERY, false);
    }

    /**
     * The interval in seconds; text that is no number gives the default.
     */
    public static int getDeviceDiscoveryInterval(SharedPreferences prefs) {
        try {
            // An unset key reads as "", which fails to parse and so also gives the default.
            // Surrounding spaces are trimmed first, so " 30 " gives 30 while "1m" gives 60.
            return Integer.parseInt(prefs.getString(DISCOVERY_INTERVAL, "").trim());
        } catch (NumberFormatException e) {
            return DEFAULT_DISCOVERY_INTERVAL;
        }
    }

    public static boolean isDiscoverOnLocalSubnet(SharedPreferences prefs) {
        return prefs.getBoolean(DISCOVER_LOCAL_SUBNET, false);
    }

    /**
     * The comma separated subnets, trimmed, without empty entries.
     */
    public static String[] getAdditionalDiscoverySubnets(SharedPreferences prefs) {
        List<String> subnets = new ArrayList<String>();
        // split drops trailing empty pieces but keeps inner ones, and an unset key gives one empty
        // piece. The trim test removes both, so " a, ,b," yields {"a", "b"} and "" yields an empty
        // array.
        for (String subnet : prefs.getString(ADDITIONAL_SUBNETS, "").split(",")) {
            if (!subnet.trim().isEmpty()) {
                subnets.add(subnet.trim());
            }
        }
        return subnets.toArray(new String[0]);
    }

    public static void setCurrentRoom(SharedPreferences prefs, String deviceName, String roomName) {
        // Both keys go through one editor, so they are committed together. apply writes
        // asynchronously and reports no failure.
        prefs.edit().putString(CURRENT_DEVICE, deviceName).putString(CURRENT_ROOM, roomName).apply();
    }

    /**
     * {device name, room name}, or null when no room was saved.
     */
    public static String[] getCurrentRoom(SharedPreferences prefs) {
        String device = prefs.getString(CURRENT_DEVICE, null);
        String room = prefs.getString(CURRENT_ROOM, null);
        // A pair with either half missing counts as no saved room, so a caller never gets a null
        // name inside the array.
        if (device == null || room == null) {
            return null;
        }
        return new String[] { device, room };
    }

    public static void setConfiguredDevicesXml(SharedPreferences prefs, List<DeviceData> devices) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "devices");
            // Only the name, host, main room, default room and default-device flag are written; a
            // device's rooms and id are not stored here.
            for (DeviceData device : devices) {
                serializer.startTag(null, "device");
                serializer.attribute(null, "name", device.displayName);
                serializer.attribute(null, "host", device.host);
                serializer.attribute(null, "mainRoom", device.mainRoom);
                serializer.attribute(null, "defaultRoom", device.defaultRoom);
                serializer.attribute(null, "defaultDevice", Boolean.toString(device.defaultDevice));
                serializer.endTag(null, "device");
            }
            serializer.endTag(null, "devices");
            serializer.endDocument();
            // The stored string is replaced only after the whole document is built, so a
            // serializer error leaves the previously saved list in place.
            prefs.edit().putString(DEVICES_XML, writer.toString()).apply();
        } catch (Exception e) {
            Log.e(Preferences.class.getName(), "Can't write the devices", e);
        }
    }

    /**
     * The configured devices in their saved order; an empty list when none are saved.
     */
    public static List<DeviceData> getConfiguredDeviceDataXml(SharedPreferences prefs) {
        List<DeviceData> devices = new ArrayList<DeviceData>();
        String xml = prefs.getString(DEVICES_XML, null);
        if (xml == null) {
            return devices;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // The loop starts from the current event, START_DOCUMENT, and reads only device start
            // tags, so the enclosing devices element and any other tags are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "device".equals(parser.getName())) {
                    DeviceData device = new DeviceData();
                    // A missing attribute reads as null. For defaultDevice, Boolean.parseBoolean
                    // turns null, or any text other than a case-insensitive "true", into false.
                    device.displayName = parser.getAttributeValue(null, "name");
                    device.host = parser.getAttributeValue(null, "host");
                    device.mainRoom = parser.getAttributeValue(null, "mainRoom");
                    device.defaultRoom = parser.getAttributeValue(null, "defaultRoom");
                    device.defaultDevice = Boolean.parseBoolean(parser.getAttributeValue(null, "defaultDevice"));
                    devices.add(device);
                }
            }
        } catch (Exception e) {
            // On a parse error the devices read before it are kept and returned, so malformed XML
            // gives a shorter list rather than none.
            Log.e(Preferences.class.getName(), "Can't read the devices", e);
        }
        return devices;
    }
}
