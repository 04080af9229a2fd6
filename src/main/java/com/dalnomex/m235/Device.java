/*
 * Links a network transport (MCom) to a protocol library (MLib): both are built with this device,
 * which implements their listener interfaces, so transport events reach handleEvent(MComEvent) and
 * library events reach handleEvent(MLibEvent). Received packets are passed to MLib, and library
 * events are forwarded to subscribers keyed by event class. The constructor registers subscribers
 * that send outgoing strings over MCom and keep the scene and room name lists. connect blocks on
 * connectLock for up to two seconds until onConnect wakes it. poll is meant to be called
 * repeatedly, and room selection switches the connection between the main host and a room's own
 * IP.
 */
package com.dalnomex.m235;

import android.util.Log;

import com.dalnomex.m235.mcom.MCom;
import com.dalnomex.m235.mcom.MComConnectedEvent;
import com.dalnomex.m235.mcom.MComConnectingEvent;
import com.dalnomex.m235.mcom.MComEvent;
import com.dalnomex.m235.mcom.MComEventListener;
import com.dalnomex.m235.mcom.MComRxPacketEvent;
import com.dalnomex.m235.mlib.MGraphic;
import com.dalnomex.m235.mlib.MLib;
import com.dalnomex.m235.mlib.action.MLibAction;
import com.dalnomex.m235.mlib.action.MLibActionGetRoom;
import com.dalnomex.m235.mlib.action.MLibActionGetRoomByName;
import com.dalnomex.m235.mlib.action.MLibActionGetRoomIpAddress;
import com.dalnomex.m235.mlib.action.MLibActionRecallScene;
import com.dalnomex.m235.mlib.action.MLibActionRefreshDisplay;
import com.dalnomex.m235.mlib.action.MLibActionRefreshRoomList;
import com.dalnomex.m235.mlib.action.MLibActionSelectRoom;
import com.dalnomex.m235.mlib.action.MLibActionSelectSlave;
import com.dalnomex.m235.mlib.action.MLibActionSetPower;
import com.dalnomex.m235.mlib.action.MLibActionTimerTick;
import com.dalnomex.m235.mlib.event.MLibEvent;
import com.dalnomex.m235.mlib.event.MLibEventAddToRoomList;
import com.dalnomex.m235.mlib.event.MLibEventAddToSceneList;
import com.dalnomex.m235.mlib.event.MLibEventClearRoomList;
import com.dalnomex.m235.mlib.event.MLibEventClearSceneList;
import com.dalnomex.m235.mlib.event.MLibEventListener;
import com.dalnomex.m235.mlib.event.MLibEventSendString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Device implements MComEventListener, MLibEventListener {

    /**
     * Maps an event class to its listeners; fireMLibEvent looks up the event's exact runtime
     * class, so a listener registered for a superclass never sees subclass events.
     */
    class MLibEventSubscriberList extends Hashtable<Class, MLibEventListenerList> {
        private static final long serialVersionUID = 4296362794301327038L;
    }

    /**
     * Vector keeps insertion order, so listeners for one event class are called in the order they
     * were added.
     */
    class MLibEventListenerList extends Vector<MLibEventListener> {
        private static final long serialVersionUID = -6992079841878079450L;
    }

    MCom mCom = new MCom(this);
    MLib mLib = new MLib(this);
    MGraphic mGraphic = new MGraphic();

    /**
     * Set true only in onConnect; cleared by disconnect and by a failed or interrupted connect.
     */
    private boolean connected = false;

    private boolean connecting = false;

    /**
     * True while the selected room has its own IP; onConnect uses it to choose between selecting
     * the slave and reselecting the room.
     */
    private boolean connectedToSlave = false;

    /** 当前ip */
    private String currentIp = "";
    /** 设备ip */
    private String deviceHost = "";

    /** 当前房号 */
    private int currentRoomNo = -1;

    private String name = "";

    /**
     * Empty means the built-in label "Main Room" is shown instead; see getMainRoom.
     */
    private String mainRoom = "";

    private String defaultRoom = "";

    private boolean defaultDevice = false;

    /**
     * Allows 30 Connecting events in a row without a connection before the device disconnects.
     */
    RetryCounter retryCounter = new RetryCounter(30);

    /**
     * Filled from library scene events; an entry's index is the scene number that selectScene
     * sends.
     */
    private List<String> sceneList = new ArrayList<String>();

    /**
     * Holds display names, with the raw "Main Room" entry replaced by the configured main room
     * name.
     */
    private List<String> roomList = new ArrayList<String>();

    /**
     * connect waits on this lock and onConnect notifies it, so a successful connection ends the
     * wait early.
     */
    Object connectLock = new Object();

    MLibEventSubscriberList mlibEventSubscriberList = new MLibEventSubscriberList();

    public Device() {

        // The graphic must be attached before any library action runs.
        mLib.setMGraphic(mGraphic);

        /** 添加本地事件 */
        addMLibEventSubscriber(MLibEventSendString.class, new MLibEventListener() {

            @Override
            public void handleEvent(MLibEvent event) {
                MLibEventSendString sendstringEvent = (MLibEventSendString) event;
                try {
                    mCom.sendPacket(sendstringEvent.getBuffer());
                } catch (IOException e) {
                    // A failed send is treated as a lost link; connect() reconnects to the device
                    // host, not to currentIp, even when a room IP was in use.
                    Log.e(getClass().getName(), "mCom.sendPacket(" + currentIp + ") failed.", e);
                    disconnect();
                    connect();
                }
            }
        });

        addMLibEventSubscriber(MLibEventAddToSceneList.class, new MLibEventListener() {

            @Override
            public void handleEvent(MLibEvent event) {
                sceneList.add(((MLibEventAddToSceneList) event).getAsciiString());
            }
        });

        addMLibEventSubscriber(MLibEventClearSceneList.class, new MLibEventListener() {

            @Override
            public void handleEvent(MLibEvent event) {
                sceneList.clear();
            }
        });

        addMLibEventSubscriber(MLibEventAddToRoomList.class, new MLibEventListener() {

            @Override
            public void handleEvent(MLibEvent event) {
                String roomName = ((MLibEventAddToRoomList) event).getAsciiString();
                // The raw name is stored in display form, so a later selectRoom(String) must map
                // it back.
                String dispName = getMainRoomDisplayString(roomName);
                roomList.add(dispName);
            }
        });

        addMLibEventSubscriber(MLibEventClearRoomList.class, new MLibEventListener() {

            @Override
            public void handleEvent(MLibEvent event) {
                /** 清空集合 */
                roomList.clear();
            }
        });
    }

    public Device(DeviceData data) {
        this();
        setDeviceData(data);
    }

    public void setDeviceData(DeviceData data) {
        setName(data.displayName);
        deviceHost = data.host;
        // Looks up the old main room name, so this must run before setMainRoom. Only the first
        // matching entry is renamed, to the new name in display form.
        int idx = roomList.indexOf(getMainRoom());

        setMainRoom(data.mainRoom);

        if(-1 != idx) {
            roomList.set(idx, getMainRoom());
        }

        setDefaultRoom(data.defaultRoom);
        setDefaultDevice(data.defaultDevice);
    }

    public DeviceData getDeviceData() {
        DeviceData data = new DeviceData();
        data.displayName = getName();
        data.host = getHost();
        data.mainRoom = getMainRoom();
        data.defaultRoom = getDefaultRoom();
        data.defaultDevice = isDefaultDevice();

        return data;
    }

    /**
     * Equal when hosts are equal; a non-Device argument ends in the caught ClassCastException and
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o)
            return false;
        if(getHost() == null)
            return false;
        try {
            return getHost().equals(((Device) o).getHost());
        }catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the host only, matching equals.
        return getHost().hashCode();
    }

    /**
     * Closes the transport first, then the library.
     */
    public void close() {
        mCom.disconnect();
        mLib.close();
    }

    /**
     * 轮询接收消息
     */
    public void poll() {
        // A read failure is handled as a lost connection: disconnect, then reconnect to the host;
        // reconnect errors are logged, not thrown.
        try {
             mCom.poll();
        } catch (IOException e) {
            Log.e(getClass().getName(), "mCom.poll("+ currentIp +") failed.", e);

            /** 可能涉及到连接丢失 */
            try {
                e.printStackTrace();
                disconnect();
                connect();
            }catch (Exception e1) {
                Log.e(getClass().getName(), "reconnect ("+ currentIp +") failed.", e1);
            }
        }

        /** 心跳 */
        if (isConnected()) {
            // Runs after any reconnect above, so the tick is also sent when that reconnect
            // succeeded within this call.
            mLib.execute(new MLibActionTimerTick());
        }
    }

    @Override
    public void finalize() {
        close();
    }

    public void connect() {
        connect(getHost());
    }

    /**
     * Returns after at most about two seconds; the caller reads isConnected to learn the result.
     * If connectToRoom throws, connected is cleared but the wait below still runs.
     */
    public void connect(String ip) {
        if (connected || connecting) {
            connected = false;
        }

        // Set before the attempt so isConnecting reports true while MCom is working.
        connecting = true;
        try {
            mCom.connectToRoom(ip);
        } catch (Exception e) {
            connected = false;
            connecting = false;
            Log.e(getClass().getName(), "can't connect to " + ip, e);
        }

        synchronized (connectLock) {
            try {
                // Ends early only when onConnect calls notifyAll.
                connectLock.wait(2000);
                connecting = false;
            } catch (InterruptedException e) {
                connected = false;
            }
        }

        // Cleared on every path, including interruption.
        connecting = false;
    }

    /**
     * Flags are cleared before the transport closes, so callers see the device as down at once.
     */
    public void disconnect() {
        connected = false;
        connecting = false;
        connectedToSlave = false;

        mCom.disconnect();
    }

    /**
     * 这里做转发，一个事件其实也就是一个消息传递过程
     *
     * 这里还只是把事件在分发下去
     */
    @Override
    public void handleEvent(MLibEvent event) {
        fireMLibEvent(event);
    }

    @Override
    public void handleEvent(MComEvent event) {
        if (event instanceof MComRxPacketEvent) {
            byte[] buffer = ((MComRxPacketEvent) event).getBuffer();

            // The library handles the packet first, so getRoomNumberFromSlot below already
            // reflects it.
            mLib.packet(buffer);

            /** 主设备上报的槽位包属于当前房间时，重新选择该房间 */
            if ((9 == buffer[2]) &&
                    (12 == buffer[3])) {
                if (currentIp.equals(deviceHost)) {
                    // Only on the main host; example: currentRoomNo 5 and the slot maps to 5, so
                    // room 5 is selected again, while a mapped value of 0 or 33 is ignored.
                    int roomNo = mLib.getRoomNumberFromSlot(buffer[4]);

                    if ((roomNo >= 1) && (roomNo <= 32) && (currentRoomNo == roomNo)) {
                        selectRoom(currentRoomNo);
                    }
                }
            }

        /** 正在连接中 */
        } else if (event instanceof MComConnectingEvent) {
            // Each Connecting event counts one attempt. On the 30th since the last connection the
            // counter goes back to 0 and the device disconnects.
            try {
                /**
                 * 30次都失败，则直接断开连接了
                 */
                retryCounter.next();
            } catch (RetryCounter.RetryCountExceededException e) {
                disconnect();
            }
        } else if (event instanceof MComConnectedEvent) {
            onConnect();
        }
    }

    /**
     * 连接完成后进行的主要动作
     */
    private void onConnect() {
        // Records the address actually connected, which may be a room IP rather than the host.
        currentIp = mCom.getSocketIp();

        connecting = false;
        connected = true;
        // Clears the retry count so the next run of Connecting events starts from zero.
        retryCounter.cnt = 0;

        synchronized (connectLock) {
            connectLock.notifyAll();
        }

        // On a room device the slave is selected; on the main host the host's room is asked for
        // and selected only when it differs from currentRoomNo.
        if (connectedToSlave) {
            mLib.execute(new MLibActionSelectSlave());
        } else {
            int roomNo = ((Integer) mLib.execute(new MLibActionGetRoom())).intValue();

            if (roomNo != currentRoomNo) {
                mLib.execute(new MLibActionSelectRoom(roomNo));
            }
        }

        /** 刷新显示和房间列表 */
        mLib.execute(new MLibActionRefreshDisplay());
        mLib.execute(new MLibActionRefreshRoomList());
    }

    public String getHost() {
        return deviceHost;
    }

    /**
     * Falls back to the host before any connection has set currentIp.
     */
    public String getCurrentIp() {
        if ((null == currentIp) || (currentIp.isEmpty())) {
            return deviceHost;
        } else {
            return currentIp;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Null becomes empty and surrounding whitespace is trimmed; setMainRoom and setDefaultRoom
     * follow the same rule.
     */
    public void setName(String name) {
        if (null == name) {
            this.name = "";
        } else {
            this.name = name.trim();
        }
    }

    /**
     * Only the exact string "Main Room" is replaced; any other name is returned as is.
     */
    public String getMainRoomDisplayString(String room) {
        if ("Main Room".equals(room)) {
            return getMainRoom();
        } else {
            return room;
        }
    }

    /**
     * Example: mainRoom "" gives "Main Room", mainRoom "Lounge" gives "Lounge".
     */
    public String getMainRoom() {
        if (mainRoom.isEmpty()) {
            return "Main Room";
        } else {
            return mainRoom;
        }
    }

    public void setMainRoom(String mainRoom) {
        if (null == mainRoom) {
            this.mainRoom = "";
        } else {
            this.mainRoom = mainRoom.trim();
        }
    }

    public String getDefaultRoom() {
        return defaultRoom;
    }

    public void setDefaultRoom(String defaultRoom) {
        if (null == defaultRoom) {
            this.defaultRoom = "";
        } else {
            this.defaultRoom = defaultRoom.trim();
        }
    }

    public void setDefaultDevice(boolean defaultDevice) {
        this.defaultDevice = defaultDevice;
    }

    public boolean isDefaultDevice() {
        return defaultDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setPower(boolean on) {
        mLib.execute(new MLibActionSetPower(on));
    }

    /** 电源状态 */
    public boolean getPower() {
        return mLib.getPower();
    }

    public List<String> getSceneList() {
        return sceneList;
    }

    public List<String> getRoomList() {
        return roomList;
    }

    /**
     * Reverses the display mapping before lookup; example: with main room "Lounge",
     * selectRoom("Lounge") looks up "Main Room". A negative room number is only logged.
     */
    public void selectRoom(String roomName) {
        if (getMainRoom().equals(roomName)) {
            roomName = "Main Room";
        }

        int roomNo = ((Integer) mLib.execute(new MLibActionGetRoomByName(roomName))).intValue();

        if (roomNo < 0) {
            Log.w(getClass().getName(), "Can't get room number for room '" + roomName + "'");
        } else {
            selectRoom(roomNo);
        }
    }

    /**
     * currentRoomNo is set first so the slot check in handleEvent and onConnect compare against
     * the new room.
     */
    public void selectRoom(int roomNo) {
        currentRoomNo = roomNo;

        String ip = getRoomIpAddress(roomNo);

        // An empty IP means the room is served by the main host.
        connectedToSlave = (!ip.isEmpty());
        if (!connectedToSlave) {
            /** 房间没有自己的ip：必要时先连回主设备，再选择房间 */
            if (!getCurrentIp().equals(deviceHost)) {
                connect(deviceHost);
            }

            // Runs after connect returns, whether or not that connect succeeded.
            mLib.execute(new MLibActionSelectRoom(roomNo));
        } else {
            /** 连接到房间设备，需要用ip来进行 */
            if (!ip.equals(currentIp)) {
                if (getCurrentIp().equals(deviceHost)) {
                    int roomNoMain = ((Integer) mLib.execute(new MLibActionGetRoom())).intValue();
                    if (roomNoMain != roomNo) {
                        mLib.execute(new MLibActionSelectRoom(roomNo));
                    }
                }

                connect(ip);
            }
        }
    }

    /**
     * Any non-String result, null included, gives "", which selectRoom reads as no own IP.
     */
    private String getRoomIpAddress(int roomNo) {
        Object o = mLib.execute(new MLibActionGetRoomIpAddress(roomNo));

        if (o instanceof String) {
            return o.toString();
        }

        return "";
    }

    /**
     * Unknown names are ignored; a name's position in sceneList is the scene number sent.
     */
    public void selectScene(String sceneName) {
        int sceneNo = sceneList.indexOf(sceneName);

        if (-1 == sceneNo) {
            return;
        }

        mLib.execute(new MLibActionRecallScene(sceneNo));
    }

    public void executeAction(MLibAction action) {
        mLib.execute(action);
    }

    /** MLibEvent的逐个通知 */
    private void fireMLibEvent(MLibEvent e) {
        // Events whose exact class has no subscribers are dropped.
        MLibEventListenerList listenerList = mlibEventSubscriberList.get(e.getClass());

        if (listenerList == null) {
            return;
        }

        for (Enumeration<MLibEventListener> listeners = listenerList.elements(); listeners.hasMoreElements(); ) {
            MLibEventListener listener = listeners.nextElement();
            listener.handleEvent(e);
        }
    }

    /** 与接口类型进行回调关联 */
    public void addMLibEventSubscriber(Class c, MLibEventListener l) {
        // Locks the map so concurrent registrations cannot create two lists for one class; a
        // listener already present is not added again, so it runs once per event.
        synchronized (mlibEventSubscriberList) {
            MLibEventListenerList listenerList = mlibEventSubscriberList.get(c);

            if (null == listenerList) {
                listenerList = new MLibEventListenerList();
                mlibEventSubscriberList.put(c, listenerList);
            }

            if (!listenerList.contains(l)) {
                listenerList.add(l);
            }
        }
    }

    /**
     * The emptied list stays in the map; fireMLibEvent then finds no listeners.
     */
    public void removeMLibEventSubscriber(Class c, MLibEventListener l) {
        synchronized (mlibEventSubscriberList) {
            MLibEventListenerList listenerList = mlibEventSubscriberList.get(c);

            if (listenerList != null) {
                listenerList.remove(l);
            }
        }
    }

    public MGraphic getMGraphic() {
        return mGraphic;
    }

    /**
     * Counts Connecting events since the last connection; handleEvent disconnects when next
     * throws.
     */
    private class RetryCounter {
        /**
         * Also cleared directly by onConnect after a successful connection.
         */
        private int cnt = 0;
        private int max;

        public RetryCounter(int max) {
            this.max = max;
        }

        /**
         * cnt is cleared when the limit is hit and by onConnect, so only attempts since the last
         * connection add up. With max 30, calls 1 to 29 pass and call 30 throws.
         */
        public void next() throws RetryCountExceededException {
            cnt++;

            if (cnt >= max) {
                cnt = 0;
                throw new RetryCountExceededException();
            }
        }

        private class RetryCountExceededException extends Exception {
            static final long serialVersionUID = 605034852L;
        }
    }
}
