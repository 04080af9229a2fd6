/*
 * Optionally saves one device to default shared preferences. It then resolves the launcher
 * activity through the package manager and builds it with Robolectric, and keeps the main looper
 * idle for a set time. Afterwards it prints the top activity, each room tab with its state, the
 * room label and the latest toast. Finally it draws the window into target/screen.png.
 */
package com.dalnomex.m235;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as the host would, through the manifest's launcher intent, lets it run and prints
 * what the screen shows. Not a test; run it with
 * mvn -B test -Dtest=Launch -Dm235.seconds=20 [-Dm235.host=127.0.0.1]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Covers the cast from Class<?> to an Activity class when the launcher class name is loaded
     * below.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the default empty value nothing is saved, so the app starts as on a first run.
        String host = System.getProperty("m235.host", "");
        if (!host.isEmpty()) {
            // as a user who added this device earlier
            DeviceData device = new DeviceData();
            device.displayName = host;
            device.host = host;
            // Saving through the controller's own persistence means the app reads this device at
            // start exactly as one a user had added.
            DeviceActivityController.persistDevices(PreferenceManager.getDefaultSharedPreferences(app), Arrays.asList(device));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher intent, so the run follows whatever
        // activity the manifest marks as launcher.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        // m235.seconds defaults to 10, giving 10000 ms; -Dm235.seconds=20 gives 20000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("m235.seconds", 10);
        while (System.currentTimeMillis() < end) {
            // Idling runs tasks posted to the main thread, for example by network threads, and the
            // sleep gives those threads time to work between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // peekNextStartedActivity leaves the intent queued. If the app started another activity,
        // that one is reported as on top, even though it was never built.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        System.out.println("Activity on top: " + (started != null ? started.getComponent().getClassName() : activity.getClass().getName()));
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        // isShown is false if the view or any ancestor is not visible, hence the "(hidden)"
        // marker.
        System.out.print("Room tabs" + (activity.findViewById(R.id.roomtabs).isShown() ? ":" : " (hidden):"));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            // Each tab prints as, for example, " [Office, disabled, current]", with the markers
            // present only when they apply.
            System.out.print(" [" + title.getText() + (tabs.getChildTabViewAt(i).isEnabled() ? "" : ", disabled")
                    + (i == ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab() ? ", current" : "") + "]");
        }
        TextView label = activity.findViewById(R.id.roomLabel);
        System.out.println("\nRoom label" + (label.isShown() ? "" : " (hidden)") + ": " + label.getText());
        System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, so this needs the decor view already laid
        // out by setup().
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
