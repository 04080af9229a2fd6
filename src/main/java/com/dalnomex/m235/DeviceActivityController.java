/*
 * Keeps the list of known devices and the rooms they report, and turns UI button presses into
 * library actions sent to the device of the selected room. Devices come from saved preferences
 * through initPreferences and addDevices, and from network discovery, whose finds are added,
 * connected and written back to preferences. After start, a timer thread polls every device every
 * 130 ms, starts a discovery pass on its own thread at the set interval, and reports online and
 * offline changes to device state listeners. Events from each device update the room list and the
 * active room and are passed on to room listeners. setContext and resume, which loads the
 * preferences, come before start, and pause saves the selected room.
 */
package com.dalnomex.m235;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnomex.m235.mcom.NetworkScanner;
import com.dalnomex.m235.mlib.MGraphic;
import com.dalnomex.m235.mlib.RC5Addresses;
import com.dalnomex.m235.mlib.RC5Opcodes;
import com.dalnomex.m235.mlib.action.MLibAction;
import com.dalnomex.m235.mlib.action.MLibActionJogWheel;
import com.dalnomex.m235.mlib.action.MLibActionPressRcButton;
import com.dalnomex.m235.mlib.action.MLibActionSelectRcSource;
import com.dalnomex.m235.mlib.action.MLibActionShowAmpMenu;
import com.dalnomex.m235.mlib.action.MLibActionShowLocalMenu;
import com.dalnomex.m235.mlib.action.MLibActionShowSetupMenu;
import com.dalnomex.m235.mlib.action.MLibActionShowTimerMenu;
import com.dalnomex.m235.mlib.action.MLibActionSoftkey;
import com.dalnomex.m235.mlib.action.MLibActionToggleSourceMenu;
import com.dalnomex.m235.mlib.event.MLibEvent;
import com.dalnomex.m235.mlib.event.MLibEventAddToRoomList;
import com.dalnomex.m235.mlib.event.MLibEventBitmapChanged;
import com.dalnomex.m235.mlib.event.MLibEventClearRoomList;
import com.dalnomex.m235.mlib.event.MLibEventListener;
import com.dalnomex.m235.mlib.event.MLibEventPowerStatus;

import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceActivityController implements RC5Addresses, RC5Opcodes {

    /**
     * Poll timer period in milliseconds; the discovery interval is also counted in ticks of this
     * length.
     */
    final int DEVICE_POLL_INTERVAL = 130;

    // The poll timer walks this list while the UI and discovery threads add to it.
    private List<Device> devices = null;
    /**
     * The room whose device receives every control action; null makes actions, scene calls and
     * power toggles do nothing.
     */
    private Room activeRoom = null;
    /**
     * Rooms of every device, each added and removed by that device's room-list events while
     * holding a lock on this object.
     */
    private Room.List roomList = null;

    /**
     * Each listener list is guarded by its own lock, and registration ignores a listener already
     * present.
     */
    private ArrayList<DeviceStateChangeListener> deviceStateChangeListeners = new ArrayList<DeviceStateChangeListener>();
    private ArrayList<RoomChangeListener> roomChangeListeners = new ArrayList<RoomChangeListener>();

    /**
     * Called by the scanner for each host it finds. A host already in devices is ignored;
     * otherwise a device named after its address is added, connected and saved through the context
     * from setContext.
     */
    NetworkScanner networkScanner = new NetworkScanner(
            new NetworkScanner.DeviceFoundListener() {
                @Override
                public void deviceFound(SocketAddress host) {
                    String address = ((InetSocketAddress) host).getAddress().getHostAddress();
                    // Scanner threads report in parallel; one at a time checks and adds.
                    synchronized (networkScanner) {
                        for (Device d : devices) {
                            if (d.getHost().equals(address)) return;
                        }
                        DeviceData dd = new DeviceData();
                        dd.displayName = address;
                        dd.host = address;
                        addDevice(dd);
                        persistDevices(PreferenceManager.getDefaultSharedPreferences(context));
                    }
                }
            });
    private Thread discovery;
    private Context context;

    Timer ticker;
    /**
     * Seconds between discovery passes, where 0 turns discovery off. Set only by initPreferences
     * and read on the poll timer thread.
     */
    int deviceDiscoveryIntervalSeconds;
    boolean keepScreenOn = false;
    boolean showRoomTabs = true;
    /**
     * Read by discover when a pass starts, so a changed setting applies from the next pass on.
     */
    boolean discoverOnLocalNetwork;
    String[] additionalDiscoverySubnets;

    /**
     * Device name at index 0 and room name at index 1 of the room saved by pause, read back in
     * resume.
     */
    String[] savedRoom;


    public DeviceActivityController() {
        roomList = new Room.List();
        devices = new CopyOnWriteArrayList<Device>();
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }
    public boolean isShowRoomTabs() {
        return showRoomTabs;
    }


    /**
     * The discovery callback persists through this context, so it is set before start. Any
     * exception from setting up MGraphic is swallowed and the controller still runs.
     */
    public void setContext(Context context) {
        this.context = context;
        try {
            MGraphic.setContext(context);
            MGraphic.setIconResourceIds(IconIdMapping.Mapping);
        } catch (Exception e) {
        }
    }


    /**
     * Starts the poll timer, a fixed-delay task that first checks whether a discovery pass is due
     * and then polls all devices; stop cancels it.
     */
    public void start() {
        ticker = new Timer("DevicePollTimer");
        ticker.schedule(new TimerTask() {
            // Ticks left until the next discovery pass; starting at 0 makes the first tick start a
            // pass at once when discovery is on.
            int scanTimer = 0;
            @Override
            public void run() {
                if(deviceDiscoveryIntervalSeconds > 0) {
                    // With a 60 s interval the counter is reset to 60000 / 130 = 461 ticks by
                    // integer division, about 59.9 s of polling before the next pass, plus the
                    // time each tick's polling takes.
                    if(--scanTimer <= 0) {
                        // re-initialize the timer
                        scanTimer = (deviceDiscoveryIntervalSeconds * 1000) / DEVICE_POLL_INTERVAL;
                        discover();
                    }
                }
                // Polling runs on every tick, whether or not discovery is enabled.
                pollDevices();
            }
        },0,DEVICE_POLL_INTERVAL);
    }


    /**
     * Starts one pass over the additional subnets, and the local one when that is on, on its own
     * thread because scanSubnet blocks. A pass still running is not started again.
     */
    private void discover() {
        if (discovery != null && discovery.isAlive()) {
            return;
        }
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // thread adds the local subnet to it. Only reached with a positive interval, which
        // initPreferences sets together with the subnet array.
        final List<String> subnets = new ArrayList<String>(Arrays.asList(additionalDiscoverySubnets));
        final boolean local = discoverOnLocalNetwork;
        discovery = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local subnet is scanned after the additional ones; failing to read the
                    // interfaces only leaves it out of this pass.
                    String localSubnet = local ? localSubnet() : null;
                    if (localSubnet != null) {
                        subnets.add(localSubnet);
                    }
                } catch (SocketException e) {
                    Log.w(getClass().getName(), "no local subnet", e);
                }
                for (String subnet : subnets) {
                    try {
                        // A subnet that fails to scan is logged, and the pass moves on to the next
                        // one.
                        networkScanner.scanSubnet(subnet);
                    } catch (Exception e) {
                        Log.w(getClass().getName(), "can't scan " + subnet, e);
                    }
                }
            }
        }, "DeviceDiscovery");
        discovery.start();
    }

    /**
     * The first up, non-loopback IPv4 interface address as "a.b.c.d/prefix", or null.
     */
    static String localSubnet() throws SocketException {
        // Interfaces are tried in the order the platform lists them, and one with only IPv6
        // addresses is passed over. The result keeps the interface's own address followed by "/"
        // and the prefix length, not the network address.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isUp() || ni.isLoopback()) continue;
            for (InterfaceAddress a : ni.getInterfaceAddresses()) {
                if (a.getAddress() instanceof Inet4Address) {
                    return a.getAddress().getHostAddress() + "/" + a.getNetworkPrefixLength();
                }
            }
        }
        return null;
    }

    /**
     * Cancels the poll timer and drops it so start can create a new one and a second stop does
     * nothing; a discovery thread already running still finishes its pass.
     */
    public void stop() {
        if (ticker != null) {
            ticker.cancel();
            ticker.purge();
            ticker = null;
        }
    }


    /**
     * Saves the active room's device and room names for resume to read back; with no active room
     * the earlier saved value stays.
     */
    public void pause(SharedPreferences prefs) {
        if (activeRoom != null) {
            Preferences.setCurrentRoom(prefs, activeRoom.getDevice().getName(), activeRoom.getName());
        }
    }

    /**
     * Matches by device name and room name, not by object, so a room rebuilt from device events
     * after resume still matches. Returns false until resume has loaded a saved room.
     */
    public boolean isSavedRoom(Room r) {
        if (savedRoom == null) return false;
        if (!r.getDevice().getName().equals(savedRoom[0])) return false;
        if (!r.getName().equals(savedRoom[1])) return false;
        return true;
    }

    /**
     * Reloads settings and reconciles the device list before reading the saved room, so
     * isSavedRoom can be checked as devices report their rooms.
     */
    public void resume(SharedPreferences prefs) {
        initPreferences(prefs);

        savedRoom = Preferences.getCurrentRoom(prefs);
    }


    /**
     * Closes every device but keeps them in the list, so getDevices and the poll timer still see
     * them.
     */
    public void destroy() {
        for(Device d : devices) {
            d.close();
        }
    }


    /**
     * Loads discovery and display settings, then hands the saved device list to addDevices, which
     * adds, updates or drops devices to match it. With discovery turned off the interval is stored
     * as 0, so the poll timer never scans.
     */
    public void initPreferences(SharedPreferences prefs) {
        if (Preferences.isDoDiscovery(prefs)) {
            deviceDiscoveryIntervalSeconds = Preferences.getDeviceDiscoveryInterval(prefs);
        } else {
            deviceDiscoveryIntervalSeconds = 0;
        }
        discoverOnLocalNetwork = Preferences.isDiscoverOnLocalSubnet(prefs);
        additionalDiscoverySubnets = Preferences.getAdditionalDiscoverySubnets(prefs);

        keepScreenOn = Preferences.isKeepScreenOn(prefs);
        showRoomTabs = Preferences.isShowRoomTabs(prefs);

        //get devices from persistent storage
        List<DeviceData> deviceDataList = Preferences.getConfiguredDeviceDataXml(prefs);
        addDevices(deviceDataList);
    }


    /**
     * Writes every device's current data, in list order, as the configured-device XML.
     */
    public void persistDevices(SharedPreferences prefs) {
        List<DeviceData> deviceDatas = new ArrayList<DeviceData>();

        for (int i = 0; i < devices.size(); i++) {
            deviceDatas.add(devices.get(i).getDeviceData());
        }

        persistDevices(prefs, deviceDatas);
    }

    /**
     * Static, so a device list can be saved without a controller instance.
     */
    public static void persistDevices(SharedPreferences prefs, List<DeviceData> deviceDatas) {
        Preferences.setConfiguredDevicesXml(prefs, deviceDatas);
    }


    /**
     * Sends the action to the active room's device, or drops it without notice when no room is
     * active. Synchronized on the controller, as togglePower is, so the two never run at the same
     * time.
     */
    private synchronized void fireActiveDeviceAction(MLibAction mLibAction) {
        if (activeRoom == null) {
            return;
        }

        Device dev = activeRoom.getDevice();
        dev.executeAction(mLibAction);
    }


    public synchronized void togglePower() {
        if (activeRoom == null) {
            return;
        }
        // Sends the opposite of the device's current power state.
        activeRoom.getDevice().setPower(!activeRoom.getDevice().getPower());
    }

    /**
     * Returns null, not an empty list, when no room is active.
     */
    public List<String> getSceneList() {
        if (activeRoom == null) {
            return null;
        }
        return activeRoom.getDevice().getSceneList();
    }

    /**
     * Each control method below builds one action and passes it to fireActiveDeviceAction, so
     * every one of them is a silent no-op without an active room.
     */
    public void changeVolume(int delta) {
        fireActiveDeviceAction(new MLibActionJogWheel(delta));
    }

    public void numberButton(int number) {
        fireActiveDeviceAction(new MLibActionPressRcButton(number, true));
    }

    public void numberButtonUp() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Up, true));
    }

    public void numberButtonDown() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Down, true));
    }

    /**
     * The up, down, left and right nav buttons send the shifted arrow codes, while LeftLeft and
     * RightRight send the plain left and right codes; setup, OK, menu, sound and subtitle send the
     * display, green, program, red and yellow codes.
     */
    public void navButtonUp() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_ShiftUp, true));
    }

    public void navButtonSetup() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Display, true));
    }

    public void navButtonLeft() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_ShiftLeft, true));
    }

    public void navButtonOk() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_F2_Green, true));
    }

    public void navButtonRight() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_ShiftRight, true));
    }

    public void navButtonMenu() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Programm, true));
    }

    public void navButtonLeftLeft() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Left, true));
    }

    public void navButtonDown() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_ShiftDown, true));
    }

    public void navButtonRightRight() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Right, true));
    }

    public void navButtonSound() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_F1_Red, true));
    }

    public void navButtonStop() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Stop, true));
    }

    public void navButtonPlay() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Play, true));
    }

    public void navButtonPause() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Pause, true));
    }

    public void navButtonSubtitle() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_F3_Yellow, true));
    }

    public void toggleSourceMenu() {
        fireActiveDeviceAction(new MLibActionToggleSourceMenu());
    }

    public void softkey(int key) {
        fireActiveDeviceAction(new MLibActionSoftkey(key));
    }

    /**
     * Among the source buttons, dvd selects the CD source and video the first video source.
     */
    public void tuner() {
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_TUNER, true));
    }

    public void dvd() {
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_CD, true));
    }

    public void aux1() {
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_AUX1, true));
    }

    public void aux2() {
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_AUX2, true));
    }

    public void aux3() {
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_AUX3, true));
    }

    public void showLocalMenu() {
        fireActiveDeviceAction(new MLibActionShowLocalMenu());
    }

    public void tv(){
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_TV, true));
    }

    public void video() {
        fireActiveDeviceAction(new MLibActionSelectRcSource(RC5_VIDEO1, true));
    }

    public void showTimerMenu() {
        fireActiveDeviceAction(new MLibActionShowTimerMenu());
    }

    public void showSetupMenu() {
        fireActiveDeviceAction(new MLibActionShowSetupMenu());
    }

    public void showAmpMenu() {
        fireActiveDeviceAction(new MLibActionShowAmpMenu());
    }

    public void mute() {
        fireActiveDeviceAction(new MLibActionPressRcButton(RC5_Minus20dB, true));
    }

    /**
     * Reconciles the devices with a saved configuration: new hosts are added and connected, known
     * hosts get the new data, and devices whose host is missing are closed and dropped. A null
     * list changes nothing, and entries with an empty host are skipped. If two entries share a
     * host, the first adds the device and the second overwrites its data.
     */
    public void addDevices(List<DeviceData> dds) {
        if (dds == null) return;
        for (int i = 0; i < dds.size(); i++) {
            DeviceData deviceData = dds.get(i);
            if (deviceData.host.isEmpty()) {
                continue;
            }
            Device dev=null;
            for(Device d : devices) {
                if(d.getHost().equals(deviceData.host)) {
                    dev = d;
                    break;
                }
            }

            if(dev == null) {
                addDevice(deviceData);
            } else {
                // When the main room name changes, the room listed under the old name is renamed
                // in place; listeners are told first, so the room still carries the old name when
                // they see it.
                String oldMainRoom = dev.getMainRoom();
                dev.setDeviceData(deviceData);
                String newMainRoom = dev.getMainRoom();
                if (!oldMainRoom.equals(newMainRoom)) {
                    Room r = roomList.getRoomForDevice(dev, oldMainRoom);
                    if (r != null) {
                        fireRoomRenamed(r, newMainRoom);
                        r.setName(newMainRoom);
                    }
                }
            }
        }
        // drop devices that are no longer configured
        for(int i=0;i<devices.size();i++) {
            Device dev = devices.get(i);

            boolean contains = false;
            for(DeviceData ddata : dds) {
                if(dev.getHost().equals(ddata.host)) {
                    contains = true;
                    break;
                }
            }
            if(!contains) {
                dev.close();
                // Its rooms go as when the device clears its room list, and no longer take
                // commands.
                dev.handleEvent(new MLibEventClearRoomList());
                if (activeRoom != null && dev.equals(activeRoom.getDevice())) {
                    activeRoom = null;
                }
                // Stepping i back keeps the next device from being skipped: with A, B and C where
                // B is dropped at index 1, C moves to index 1 and is checked next.
                devices.remove(i);
                i--;
            }

        }
    }

    /**
     * Creates and connects a device without checking for a duplicate host; the discovery callback
     * and addDevices check before calling. Online or offline is reported from the result of
     * connect, and later changes come from pollDevices.
     */
    public void addDevice(DeviceData dd) {
        Device dev = new Device(dd);

        // Power and bitmap events matter only for the device of the active room; they update that
        // room and fire roomChanged.
        dev.addMLibEventSubscriber(MLibEventPowerStatus.class,new DeviceEventListener(dev) {
            @Override
            public void handleEvent(MLibEvent event) {
                if (activeRoom == null) return;
                if (!device.equals(activeRoom.getDevice())) return;
                MLibEventPowerStatus powerStatusEvent = (MLibEventPowerStatus)event;
                activeRoom.setPowerOn(powerStatusEvent.getState());
                fireRoomChanged(activeRoom);
            }
        });

        // Update Bitmap
        dev.addMLibEventSubscriber(MLibEventBitmapChanged.class, new DeviceEventListener(dev) {
            @Override
            public void handleEvent(MLibEvent event) {
                if (activeRoom == null) return;
                if (!device.equals(activeRoom.getDevice())) return;
                activeRoom.setBitmap(activeRoom.getDevice().getMGraphic().getBitmap());
                fireRoomChanged(activeRoom);
            }
        });

        // Builds a room named through the device's main-room display string from the event's ASCII
        // text, and announces it while the room list lock is held.
        dev.addMLibEventSubscriber(MLibEventAddToRoomList.class, new DeviceEventListener(dev) {
            @Override
            public void handleEvent(MLibEvent event) {
                synchronized (roomList) {
                    MLibEventAddToRoomList addToRoomListEvent = (MLibEventAddToRoomList) event;
                    Room r = new Room(device, device.getMainRoomDisplayString(addToRoomListEvent.getAsciiString()));
                    roomList.add(r);
                    fireRoomAdded(r);
                }
            }
        });

        // Removes only this device's rooms, through the iterator so removing during the walk is
        // allowed, and announces each one.
        dev.addMLibEventSubscriber(MLibEventClearRoomList.class, new DeviceEventListener(dev) {
            @Override
            public void handleEvent(MLibEvent event) {
                synchronized (roomList) {
                    Iterator<Room> it = roomList.iterator();
                    while (it.hasNext()) {
                        Room r = it.next();
                        if (device.equals(r.getDevice())) {
                            it.remove();
                            fireRoomRemoved(r);
                        }
                    }
                }
            }
        });


        // Handlers are attached before the device is listed or connected, so any event it raises
        // from then on finds them.
        devices.add(dev);

        dev.connect(dd.host);
        if(dev.isConnected()) {
            fireDeviceStateOnline(dev);
        } else {
            fireDeviceStateOffline(dev);
        }
    }



    /**
     * Binds each handler to its device, so it can tell whether an event comes from the active
     * room's device and whose rooms to clear.
     */
    private abstract class DeviceEventListener implements MLibEventListener {
        protected Device device;
        public DeviceEventListener(Device dev) {
            device = dev;
        }
    }


    public boolean hasDevices() {
        return !devices.isEmpty();
    }


    /**
     * Returns the live copy-on-write list: later changes show through it, while an iteration sees
     * the list as it was when the iteration began.
     */
    public List<Device> getDevices() {
        return devices;
    }


    /**
     * Runs on the poll timer thread, so device state listeners are called on that thread. A device
     * is reported only when its connection says the online state changed.
     */
    private void pollDevices() {
        for(Device dev : devices) {
            dev.poll();

            if(dev.mCom.hasOnlineStateChanged()) {
                if (dev.mCom.isOnline()) {
                    fireDeviceStateOnline(dev);
                } else {
                    fireDeviceStateOffline(dev);
                }
            }

            // Lets other threads run between devices in the polling loop.
            Thread.yield();
        }
    }


    /**
     * Compares by reference. Reselecting the same Room object, or a room no longer in the list,
     * sends nothing to the device. r must not be null.
     */
    public void selectRoom(Room r) {
        if (r == activeRoom || !roomList.contains(r)) {
            return;
        }
        activeRoom = r;
        activeRoom.setPowerOn(activeRoom.getDevice().getPower());
        activeRoom.getDevice().selectRoom(activeRoom.getName());
    }

    public void selectScene(String s) {
        if (activeRoom == null) {
            return;
        }
        activeRoom.getDevice().selectScene(s);
    }

    public void addDeviceStateChangeListener(DeviceStateChangeListener l) {
        synchronized(deviceStateChangeListeners) {
            if (!deviceStateChangeListeners.contains(l)) {
                deviceStateChangeListeners.add(l);
            }
        }
    }

    public void removeDeviceStateChangeListener(DeviceStateChangeListener l) {
        synchronized(deviceStateChangeListeners) {
            deviceStateChangeListeners.remove(l);
        }
    }

    /**
     * Listeners run while the list lock is held, so a listener must not add or remove listeners
     * from inside its callback, as the list is being iterated.
     */
    public void fireDeviceStateOnline(Device d) {
        synchronized(deviceStateChangeListeners) {
            for (DeviceStateChangeListener l : deviceStateChangeListeners) {
                l.deviceOnline(d);
            }
        }
    }

    public void fireDeviceStateOffline(Device d) {
        synchronized(deviceStateChangeListeners) {
            for (DeviceStateChangeListener l : deviceStateChangeListeners) {
                l.deviceOffline(d);
            }
        }
    }


    public void addRoomChangeListener(RoomChangeListener l) {
        synchronized (roomChangeListeners) {
            if (!roomChangeListeners.contains(l)) {
                roomChangeListeners.add(l);
            }
        }
    }

    public void removeRoomChangeListener(RoomChangeListener l) {
        synchronized (roomChangeListeners) {
            roomChangeListeners.remove(l);
        }
    }

    /**
     * Called by the room-list handlers while the roomList lock is held, so that lock is always
     * taken before the listener lock here.
     */
    public void fireRoomAdded(Room r) {
        synchronized (roomChangeListeners) {
            for (RoomChangeListener l : roomChangeListeners) {
                l.roomAdded(r);
            }
        }
    }

    public void fireRoomRemoved(Room r) {
        synchronized (roomChangeListeners) {
            for (RoomChangeListener l : roomChangeListeners) {
                l.roomRemoved(r);
            }
        }
    }

    private void fireRoomChanged(Room r) {
        synchronized (roomChangeListeners) {
            for (RoomChangeListener l : roomChangeListeners) {
                l.roomChanged(r);
            }
        }
    }

    /**
     * Called before the room's name is changed, so r still carries the old name.
     */
    private void fireRoomRenamed(Room r, String newName) {
        synchronized (roomChangeListeners) {
            for (RoomChangeListener l : roomChangeListeners) {
                l.roomRenamed(r, newName);
            }
        }
    }
}
