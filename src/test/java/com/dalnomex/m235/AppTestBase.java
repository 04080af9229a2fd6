/*
 * Shared setup for Robolectric tests that run MainActivity against a local DeviceStandIn server. A
 * test starts the server with startDevice, saves devices through launch, then drives the activity.
 * It uses await to let network work on other threads and main-looper posts catch up. tearDown
 * stops whatever was started, as held in the device and main fields.
 */
package com.dalnomex.m235;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import device.DeviceStandIn;

/** Runs MainActivity as the host does, against the device stand-in on 127.0.0.1:5524. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    DeviceStandIn device;
    ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The check skips a second shutdown when a test has already destroyed the activity.
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        if (device != null) {
            device.stop();
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static DeviceData deviceData(String host, String mainRoom) {
        DeviceData data = new DeviceData();
        data.displayName = "Device " + host;
        data.host = host;
        data.mainRoom = mainRoom;
        return data;
    }

    void startDevice(String... rooms) throws Exception {
        device = new DeviceStandIn(rooms);
        device.start();
    }

    /** Starts MainActivity with these devices saved, as a user who added them earlier. */
    MainActivity launch(DeviceData... devices) {
        DeviceActivityController.persistDevices(prefs(), Arrays.asList(devices));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Starts the app on the stand-in's three rooms and waits for their tabs. */
    MainActivity launchWithRooms() throws Exception {
        startDevice("Main Room", "Kitchen@127.0.0.2", "Office");
        MainActivity activity = launch(deviceData("127.0.0.1", "Lounge"));
        await("three room tabs", () -> tabHost().getTabWidget().getTabCount() == 3);
        return activity;
    }

    TabHost tabHost() {
        return main.get().findViewById(android.R.id.tabhost);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Idling runs the main-thread posts queued by the link; the sleep gives the other
            // threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after success runs whatever the last check left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
