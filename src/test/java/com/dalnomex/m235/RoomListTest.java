/*
 * Drives four room-list flows: adding a device, cancelling then deleting an edit, renaming a main
 * room, and picking a room. Each flow takes the room-list request MainActivity queued, builds
 * RoomListActivity from it and drives DeviceDetailActivity through detail(). It then passes each
 * result back by hand with back(), because Robolectric does not deliver results between activities
 * built separately. The saved preferences, the controller's devices and the tabs are checked after
 * each flow.
 */
package com.dalnomex.m235;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The room list as a user drives it from MainActivity, with DeviceDetailActivity. */
public class RoomListTest extends AppTestBase {

    /**
     * The opcode the test looks for in the device's command log after a room is picked.
     */
    static final int SELECT_ROOM = 13;

    /**
     * Reuses a request already queued at launch, such as the one a first start sends with no
     * devices. Otherwise it clicks the room_list item to queue one. If neither queues a request,
     * request.intent throws a NullPointerException.
     */
    RoomListActivity openRoomList() {
        ShadowActivity.IntentForResult request = shadowOf((Activity) main.get()).getNextStartedActivityForResult();
        if (request == null) {
            shadowOf((Activity) main.get()).clickMenuItem(R.id.room_list);
            request = shadowOf((Activity) main.get()).getNextStartedActivityForResult();
        }
        return Robolectric.buildActivity(RoomListActivity.class, request.intent).setup().get();
    }

    /** Runs the detail screen that the room list started; click is the button it ends with. */
    static void detail(RoomListActivity roomList, int button, String host) {
        // The queued request is the detail screen the room list opened, either from the add_device
        // item or from a long click.
        ShadowActivity.IntentForResult request = shadowOf(roomList).getNextStartedActivityForResult();
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, request.intent).setup().get();
        // A null host leaves the fields as the detail screen filled them, which the delete flow
        // relies on.
        if (host != null) {
            ((EditText) detail.findViewById(R.id.name)).setText("Home");
            ((EditText) detail.findViewById(R.id.hostorip)).setText(host);
            ((EditText) detail.findViewById(R.id.main_room)).setText("Den");
        }
        detail.findViewById(button).performClick();
        // Robolectric does not call onActivityResult here on its own, so the detail screen's
        // result code and intent are handed over explicitly.
        shadowOf(roomList).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    /** Hands the room list's result back to MainActivity, as returning to it does. */
    void back(RoomListActivity roomList) {
        // The request is rebuilt from the component alone; Robolectric matches it to the earlier
        // startActivityForResult to recover its request code.
        shadowOf((Activity) main.get()).receiveResult(new Intent(main.get(), RoomListActivity.class),
                shadowOf(roomList).getResultCode(), shadowOf(roomList).getResultIntent());
    }

    @Test
    public void aDeviceAddedThroughTheRoomListIsSavedAndConnected() throws Exception {
        startDevice("Main Room", "Office");
        launch();
        RoomListActivity roomList = openRoomList();
        shadowOf(roomList).clickMenuItem(R.id.add_device);
        detail(roomList, R.id.buttonOk, "127.0.0.1");
        // RESULT_FIRST_USER is the code the room list is expected to return once a device has been
        // added.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(roomList).getResultCode());
        back(roomList);

        assertEquals("127.0.0.1", main.get().controller.getDevices().get(0).getHost());
        List<DeviceData> saved = Preferences.getConfiguredDeviceDataXml(prefs());
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).host);
        // Two tabs are expected because the device was started with two rooms, "Main Room" and
        // "Office".
        await("the device's rooms as tabs", () -> tabHost().getTabWidget().getTabCount() == 2);
    }

    @Test
    public void cancelChangesNothingAndDeleteRemovesTheDevice() throws Exception {
        startDevice("Main Room");
        launch(deviceData("127.0.0.1", ""));
        await("its room's tab", () -> tabHost().getTabWidget().getTabCount() == 1);
        RoomListActivity roomList = openRoomList();
        ExpandableListView list = roomList.getExpandableListView();

        // A long click at flat position 0, the first group's header, opens that device's detail
        // screen for editing.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        detail(roomList, R.id.buttonCancel, "127.0.0.9");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(roomList).getResultCode());
        assertEquals("127.0.0.1", Preferences.getConfiguredDeviceDataXml(prefs()).get(0).host);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        detail(roomList, R.id.buttonDelete, null);
        back(roomList);
        assertEquals(0, main.get().controller.getDevices().size());
        assertEquals(0, Preferences.getConfiguredDeviceDataXml(prefs()).size());
        // its room is gone: the tab is disabled and no room takes commands
        await("its tab disabled", () -> !tabHost().getTabWidget().getChildTabViewAt(0).isEnabled());
        // With no device left, the controller is expected to have no scene list.
        assertNull(main.get().controller.getSceneList());
    }

    @Test
    public void editingTheMainRoomNameRenamesItsTab() throws Exception {
        launchWithRooms();
        RoomListActivity roomList = openRoomList();
        ExpandableListView list = roomList.getExpandableListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // detail() types "Den" as the main room, so the first tab's title should change to it.
        detail(roomList, R.id.buttonOk, "127.0.0.1");
        back(roomList);

        View tab = tabHost().getTabWidget().getChildTabViewAt(0);
        assertEquals("Den", ((TextView) tab.findViewById(android.R.id.title)).getText().toString());
        assertEquals(1, main.get().controller.getDevices().size());
    }

    @Test
    public void pickingARoomSelectsItsTab() throws Exception {
        launchWithRooms();
        RoomListActivity roomList = openRoomList();
        ExpandableListView list = roomList.getExpandableListView();
        // group 0 is expanded: flat position 3 is its third room, Office
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(roomList).getResultCode());
        back(roomList);

        // Tab index 2 is the third tab, and the device should see SELECT_ROOM with 3, the 1-based
        // number of the same room.
        assertEquals(2, tabHost().getCurrentTab());
        await("Office selected on the device", () -> device.received(SELECT_ROOM, 3));
    }
}
