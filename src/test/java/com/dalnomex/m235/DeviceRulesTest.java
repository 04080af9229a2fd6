package com.dalnomex.m235;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalnomex.m235.mcom.MCom;
import com.dalnomex.m235.mcom.MComConnectedEvent;
import com.dalnomex.m235.mcom.MComConnectingEvent;
import com.dalnomex.m235.mcom.MComEvent;
import com.dalnomex.m235.mcom.MComRxPacketEvent;
import com.dalnomex.m235.mlib.MGraphic;
import com.dalnomex.m235.mlib.action.MLibActionTogglePower;
import com.dalnomex.m235.mlib.action.MLibActionToggleSourceMenu;
import com.dalnomex.m235.mlib.action.MLibExecOpcode;
import com.dalnomex.m235.mlib.event.MLibEventSendString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules under the jobs: MCom's framing and link, Device's retry limit, opcodes and scene lookup, icons. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    @Before
    public void loadMLib() {
        System.loadLibrary("MLib");
    }

    @Test
    public void mcomFramesPacketsAndDropsABadChecksum() throws Exception {
        List<byte[]> received = new ArrayList<byte[]>();
        try (ServerSocket server = new ServerSocket(MCom.MCOM_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            MCom mcom = new MCom();
            mcom.setMComEventListener((MComEvent e) -> {
                if (e instanceof MComRxPacketEvent) {
                    received.add(((MComRxPacketEvent) e).getBuffer());
                } else if (e instanceof MComConnectedEvent) {
                    // sent from the connected event, as Device.onConnect does
                    try {
                        mcom.sendPacket(new byte[] { 0x12, 0x34 });
                        mcom.sendPacket(new byte[600]);
                    } catch (java.io.IOException x) {
                        throw new RuntimeException(x);
                    }
                }
            });
            mcom.connectToRoom("127.0.0.1");
            mcom.poll();
            try (Socket link = server.accept()) {
                OutputStream out = link.getOutputStream();
                out.write("!\u00021234\u0002123426\u0003\u0002123427\u0003\u0002abcdABCD66\u0003".getBytes("US-ASCII"));
                out.flush();
                for (int i = 0; i < 50 && received.size() < 2; i++) {
                    mcom.poll();
                    Thread.sleep(10);
                }
                mcom.poll();
                byte[] frame = new byte[8 + 1204];
                InputStream in = link.getInputStream();
                for (int n = 0; n < frame.length; ) {
                    n += in.read(frame, n, frame.length - n);
                }
                // a long packet is framed whole: 600 zero bytes and their checksum
                assertEquals("\u0002123426\u0003\u0002" + "00".repeat(601) + "\u0003", new String(frame, "US-ASCII"));
            }
        }
        assertEquals(2, received.size());
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x26 }, received.get(0));
        assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD, 0x66 }, received.get(1));
    }

    @Test
    public void aResetLinkReconnectsAndADisconnectLasts() throws Exception {
        try (ServerSocket server = new ServerSocket(MCom.MCOM_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(2000);
            MCom mcom = new MCom();
            mcom.connectToRoom("127.0.0.1");
            mcom.poll();
            try (Socket link = server.accept()) {
                link.setSoLinger(true, 0);
            }
            Thread.sleep(100);
            mcom.poll();
            assertFalse(mcom.isOnline());
            mcom.poll();
            server.accept().close();

            mcom.disconnect();
            mcom.poll();
            mcom.poll();
            assertFalse(mcom.isOnline());
            server.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, server::accept);
        }
    }

    @Test
    public void theThirtiethConnectingEventDisconnects() {
        Device device = new Device(AppTestBase.deviceData("127.0.0.1", ""));
        device.handleEvent(new MComConnectedEvent());
        for (int i = 1; i < 30; i++) {
            device.handleEvent(new MComConnectingEvent());
        }
        assertTrue(device.isConnected());
        device.handleEvent(new MComConnectingEvent());
        assertFalse(device.isConnected());
        device.close();
    }

    @Test
    public void selectSceneSendsOnlyForAKnownName() {
        Device device = new Device(AppTestBase.deviceData("127.0.0.1", ""));
        List<byte[]> sent = new ArrayList<byte[]>();
        device.addMLibEventSubscriber(MLibEventSendString.class, e -> sent.add(((MLibEventSendString) e).getBuffer()));
        device.handleEvent(new MComRxPacketEvent(new byte[] { 0x20, 1, 9, 6, 0x2E }));
        device.handleEvent(new MComRxPacketEvent(new byte[] { 0x20, 1, 9, 7, 0, 'O', 'n', 0 }));
        device.handleEvent(new MComRxPacketEvent(new byte[] { 0x20, 1, 9, 7, 1, 'O', 'f', 'f', 0 }));
        assertEquals(List.of("On", "Off"), device.getSceneList());

        device.selectScene("Party");
        assertEquals(0, sent.size());
        device.selectScene("Off");
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] { 0x10, 1, 8, 32, 1, 0 }, sent.get(0));
        device.close();
    }

    @Test
    public void togglePowerAndToggleSourceMenuSendTheirOwnOpcodes() {
        Device device = new Device(AppTestBase.deviceData("127.0.0.1", ""));
        List<byte[]> sent = new ArrayList<byte[]>();
        device.addMLibEventSubscriber(MLibEventSendString.class, e -> sent.add(((MLibEventSendString) e).getBuffer()));
        device.executeAction(new MLibActionToggleSourceMenu());
        device.executeAction(new MLibActionTogglePower());
        assertEquals(MLibExecOpcode.MLIB_TOGGLE_SOURCE_MENU, sent.get(0)[3]);
        assertNotEquals(sent.get(0)[3], sent.get(1)[3]);
        device.close();
    }

    @Test
    public void anIconIsDrawnAtItsScaledPosition() {
        MGraphic.setContext(RuntimeEnvironment.getApplication());
        int[] icons = new int[192];
        Arrays.fill(icons, R.drawable.roomtab);
        MGraphic.setIconResourceIds(icons);
        MGraphic graphic = new MGraphic();
        int background = graphic.getBitmap().getPixel(0, 0);
        graphic.DisplayImage(192, 100, 50);
        MGraphic.setIconResourceIds(IconIdMapping.Mapping);
        assertEquals(background, graphic.getBitmap().getPixel(110, 60));
        assertNotEquals(background, graphic.getBitmap().getPixel(410, 210));
    }
}
