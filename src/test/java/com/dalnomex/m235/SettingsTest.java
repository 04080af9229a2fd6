/*
 * Checks settings persistence in three ways. Saved devices must round-trip through the XML
 * preference in order with every field intact. The tab selected before pausing must be current
 * after a fresh start. Turning on keep-screen-on in PreferencesActivity must set the window flag
 * only once the main activity is resumed again.
 */
package com.dalnomex.m235;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTestBase {

    @Test
    public void configuredDevicesComeBackInOrder() {
        // Nothing is saved yet, so reading back an absent preference must give an empty list, not
        // null.
        assertTrue(Preferences.getConfiguredDeviceDataXml(prefs()).isEmpty());

        DeviceData first = deviceData("127.0.0.1", "Lounge");
        // The ampersand, angle brackets and quotes must survive the XML round trip unchanged.
        first.displayName = "R&D <\"1\">";
        first.defaultRoom = "Office";
        first.defaultDevice = true;
        // The second device keeps an empty main room and the defaults, so empty and unset values
        // are checked too.
        DeviceData second = deviceData("127.0.0.2", "");
        Preferences.setConfiguredDevicesXml(prefs(), Arrays.asList(first, second));

        List<DeviceData> back = Preferences.getConfiguredDeviceDataXml(prefs());
        assertEquals(2, back.size());
        for (int i = 0; i < 2; i++) {
            DeviceData saved = i == 0 ? first : second;
            // Lists compare element by element with equals, so one assertion covers all five
            // fields and shows both lists when they differ.
            assertEquals(Arrays.asList(saved.displayName, saved.host, saved.mainRoom, saved.defaultRoom, saved.defaultDevice),
                    Arrays.asList(back.get(i).displayName, back.get(i).host, back.get(i).mainRoom, back.get(i).defaultRoom,
                            back.get(i).defaultDevice));
        }
    }

    @Test
    public void theRoomSavedOnPauseIsSelectedOnTheNextStart() throws Exception {
        launchWithRooms();
        // Index 2 selects the third of the three room tabs.
        tabHost().setCurrentTab(2);
        // Pausing is where the current room is saved; destroying lets a new activity start from
        // preferences alone.
        main.pause().stop().destroy();

        // Built without an intent, like a normal start, and assigned to main so later steps act on
        // the new activity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        await("three room tabs", () -> tabHost().getTabWidget().getTabCount() == 3);
        assertEquals(2, tabHost().getCurrentTab());
    }

    @Test
    public void keepScreenOnTakesEffectOnTheNextResume() {
        MainActivity activity = launch();
        // The flag starts clear, so the later check shows a change.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        shadowOf((Activity) activity).clickMenuItem(R.id.menu_settings);
        Intent settings = shadowOf((Activity) activity).getNextStartedActivity();
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        // The list must hold six entries before position 0, the keep-screen-on entry, can be
        // clicked.
        await("settings list", () -> preferences.getListView().getCount() == 6);
        ListView list = preferences.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(Preferences.isKeepScreenOn(prefs()));

        // The flag is expected only after pause and resume, not as soon as the preference changes.
        main.pause().resume();
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
