/*
 * Checks a first start with no saved devices. The button view built for a room must hold three
 * tabs in order, and the options menu must hold the room list, scene list and settings items. The
 * room list must have been started for result with request code 1 and an empty room list, with no
 * user action.
 */
package com.dalnomex.m235;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnomex.m235.mlib.MLib;
import com.dalnomex.m235.mlib.action.MLibActionGetRoom;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithMLibButtonTabsAndMenuAndOpensTheRoomListWithoutDevices() {
        MainActivity activity = launch();
        // The test expects this room query to answer 1 on a fresh start.
        assertEquals(1, new MLib().execute(new MLibActionGetRoom()));

        // createTabContent builds the content for a room tab; its nested tabhost holds the button
        // tab sets whose titles are read here.
        TabHost buttons = activity.createTabContent("room").findViewById(R.id.tabhost);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < buttons.getTabWidget().getTabCount(); i++) {
            View tab = buttons.getTabWidget().getChildTabViewAt(i);
            titles.append(((TextView) tab.findViewById(android.R.id.title)).getText()).append(';');
        }
        assertEquals("Home Menu;Numbers;Navigation;", titles.toString());

        // PopupMenu is only used to get an empty Menu; any anchor view works, and
        // onCreateOptionsMenu inflates the app's items into it.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.roomLabel)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.room_list));
        assertNotNull(menu.findItem(R.id.scene_list));
        assertNotNull(menu.findItem(R.id.menu_settings));

        // This request was queued at launch without any click, because no devices were saved.
        // getNextStartedActivityForResult also removes it from the queue.
        ShadowActivity.IntentForResult roomList = shadowOf((Activity) activity).getNextStartedActivityForResult();
        assertEquals(RoomListActivity.class.getName(), roomList.intent.getComponent().getClassName());
        assertEquals(1, roomList.requestCode);
        assertEquals(0, ((List<?>) roomList.intent.getSerializableExtra(RoomListActivity.ROOM_LIST)).size());
    }
}
