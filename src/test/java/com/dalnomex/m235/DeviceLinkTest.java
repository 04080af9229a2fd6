/*
 * End-to-end tests that start MainActivity on a local DeviceStandIn server and check both the UI
 * and what the server received or holds. The helpers read the display ImageView, the first
 * device's MGraphic bitmap and a drawable's source resource, and send synthetic touches. Each test
 * waits with await because the link works off the main thread.
 */
package com.dalnomex.m235;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The device link end to end, from MainActivity through MLib and MCom to the device stand-in. */
public class DeviceLinkTest extends AppTestBase {

    /**
     * Opcode values compared with what DeviceStandIn.received(opcode, param) has recorded.
     */
    static final int JOG_WHEEL = 2, PRESS_RC_BUTTON = 0, SOFTKEY = 3, SELECT_SLAVE = 21;

    ImageView display() {
        return main.get().findViewById(R.id.displayImage);
    }

    Bitmap roomBitmap() {
        // The display shows this same Bitmap object while a room is on, so showsRoomBitmap
        // compares by identity.
        return main.get().controller.getDevices().get(0).getMGraphic().getBitmap();
    }

    boolean shows(int resId) {
        // Robolectric's shadow records the resource a drawable was loaded from, which tells the
        // splash and offline images apart.
        return shadowOf(display().getDrawable()).getCreatedFromResId() == resId;
    }

    boolean showsRoomBitmap() {
        Drawable d = display().getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == roomBitmap();
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0; one helper serves both
        // press and release.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void roomsArriveAsTabsWithTheMainRoomRenamed() throws Exception {
        launchWithRooms();
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            titles[i] = ((TextView) tabHost().getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString();
        }
        assertEquals("Lounge Kitchen Office", String.join(" ", titles));
        // Office is the last room added, so its toast is the latest.
        assertEquals("Room Office added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDefaultRoomOfTheDefaultDeviceIsSelectedOnStart() throws Exception {
        startDevice("Main Room", "Kitchen", "Office");
        DeviceData data = deviceData("127.0.0.1", "");
        data.defaultDevice = true;
        data.defaultRoom = "Office";
        launch(data);
        await("Office selected on the device", () -> device.received(13, 3));
        // Office is the third room, so the startup room is tab index 2.
        assertEquals(2, tabHost().getCurrentTab());
    }

    @Test
    public void buttonsKeysAndDisplayTouchReachTheDevice() throws Exception {
        MainActivity activity = launchWithRooms();

        // held for 650 ms: a click on press, after 400 ms and then every 100 ms
        View plus = activity.findViewById(R.id.buttonPlus);
        touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
        // Repeats fire at 400, 500 and 600 ms, so together with the press that makes four clicks
        // before the release at 650 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        touch(plus, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await("volume + four times", () -> device.room("Main Room").volume == 34);
        // The extra wait after the release checks that no further repeats arrive.
        Thread.sleep(500);
        assertEquals(34, device.room("Main Room").volume);

        ((TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(1);
        activity.findViewById(R.id.buttonN5).performClick();
        await("number 5", () -> device.received(PRESS_RC_BUTTON, 5));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        await("volume -", () -> device.received(JOG_WHEEL, -1));

        // lower right of the 4 x 2 grid's third row: softkey 2 * 2 + 1
        View display = display();
        touch(display, MotionEvent.ACTION_DOWN, display.getWidth() * 0.75f, display.getHeight() * 0.6f);
        // A softkey is sent on release, not on press.
        assertFalse(device.received(SOFTKEY, 5));
        touch(display, MotionEvent.ACTION_UP, display.getWidth() * 0.75f, display.getHeight() * 0.6f);
        await("softkey 5", () -> device.received(SOFTKEY, 5));
    }

    @Test
    public void powerToggleSwitchesTheDisplayBetweenRoomAndSplashScreen() throws Exception {
        MainActivity activity = launchWithRooms();
        View power = activity.findViewById(R.id.buttonPower);

        // The first toggle turns the room on and the display shows its bitmap; the second turns it
        // off and the splash image returns.
        power.performClick();
        await("the room's screen", this::showsRoomBitmap);
        assertTrue(device.room("Main Room").power);

        power.performClick();
        await("the splash screen", () -> shows(R.drawable.splash_screen));
        assertFalse(device.room("Main Room").power);
    }

    @Test
    public void aRoomWithItsOwnAddressIsReachedThroughIt() throws Exception {
        launchWithRooms();
        tabHost().setCurrentTab(1);
        await("select slave on Kitchen's address", () -> device.received(SELECT_SLAVE, 0));
        // Selecting Kitchen moves the link to that room's own address.
        assertEquals("127.0.0.2", main.get().controller.getDevices().get(0).getCurrentIp());
        assertEquals("Kitchen", ((TextView) main.get().findViewById(R.id.roomLabel)).getText().toString());
        // the slave's room list clears and re-adds the rooms: their tabs are enabled again
        await("tabs enabled again", () -> tabHost().getTabWidget().getChildTabViewAt(2).isEnabled());
        assertTrue(tabHost().getTabWidget().getChildTabViewAt(0).isEnabled());
    }

    @Test
    public void theLinkGoingDownShowsOfflineUntilItIsBack() throws Exception {
        MainActivity activity = launchWithRooms();
        activity.findViewById(R.id.buttonPower).performClick();
        await("the room's screen", this::showsRoomBitmap);

        // Stopping the server drops the link. The same server started again is found without any
        // user action, and the room image comes back.
        device.stop();
        await("the offline image", () -> shows(R.drawable.offline));
        device.start();
        await("the room's screen again", this::showsRoomBitmap);
    }
}
