package com.dalnomex.m235;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalnomex.m235.mcom.NetworkScanner;

import org.junit.Test;

import java.util.List;

public class DiscoveryTest extends AppTestBase {

    @Test
    public void aDeviceFoundOnAConfiguredSubnetIsAddedOnce() throws Exception {
        startDevice("Main Room");
        prefs().edit().putBoolean(Preferences.DO_DISCOVERY, true).putString(Preferences.DISCOVERY_INTERVAL, "1")
                .putString(Preferences.ADDITIONAL_SUBNETS, "127.0.0.0/30").apply();
        MainActivity activity = launch();

        await("a discovered device", () -> activity.controller.hasDevices());
        assertEquals("127.0.0.1", activity.controller.getDevices().get(0).getHost());
        await("its rooms as tabs", () -> tabHost().getTabWidget().getTabCount() == 1);

        // Waiting 2.5 s lets later discovery passes run, so the size checks below catch a device
        // added twice.
        long end = System.currentTimeMillis() + 2500;
        await("more passes", () -> System.currentTimeMillis() > end);
        assertEquals(1, activity.controller.getDevices().size());
        List<DeviceData> saved = Preferences.getConfiguredDeviceDataXml(prefs());
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).host);
    }

    @Test
    public void aScannerThreadWithNoSubnetEnds() throws Exception {
        Thread scanner = new Thread(new NetworkScanner(null));
        // As a daemon, a scanner that never ends cannot keep the test JVM alive; join(2000) caps
        // the wait at two seconds.
        scanner.setDaemon(true);
        scanner.start();
        scanner.join(2000);
        assertFalse(scanner.isAlive());
    }
}
