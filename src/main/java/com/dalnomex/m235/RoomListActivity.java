/*
 * Shows the device list passed in under ROOM_LIST as expandable groups, with each device's rooms
 * as children, and lets the user pick a room or edit the list. Picking a child finishes with the
 * device id and room name. A long press on a group, or the add menu item, opens
 * DeviceDetailActivity for that device or for a new one. Its result replaces, appends or removes
 * an entry in devices; the list is then persisted, set as the pending result and redrawn.
 * editedPosition carries the edited index from the launch to onActivityResult.
 */
package com.dalnomex.m235;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the devices with their rooms. A picked room is returned with RESULT_OK; devices are added
 * from the menu and edited with a long press. After each change the list is saved and returned
 * with RESULT_FIRST_USER.
 */
public class RoomListActivity extends ExpandableListActivity {

    public static final String ROOM_LIST = "com.dalnomex.m235.RoomList";
    public static final String DEVICE_ID = "com.dalnomex.m235.RoomListActivity.DEVICE_ID";
    public static final String ROOM_NAME = "com.dalnomex.m235.RoomListActivity.ROOM_NAME";

    private static final String NAME = "name";

    /**
     * Changed in place by onActivityResult; this same list is what showDevices draws and what is
     * returned.
     */
    private ArrayList<DeviceData> devices;
    /** Position of the device being edited, -1 for a new one. */
    private int editedPosition = -1;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devices = (ArrayList<DeviceData>) getIntent().getSerializableExtra(ROOM_LIST);
        showDevices();

        getExpandableListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets a flat row position, which getExpandableListPosition turns
                // into a packed group/child position. A long press on a room row returns false and
                // is not handled here.
                long packed = getExpandableListView().getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    return false;
                }
                editDevice(ExpandableListView.getPackedPositionGroup(packed));
                return true;
            }
        });
    }

    private void showDevices() {
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (DeviceData device : devices) {
            groups.add(Collections.singletonMap(NAME, device.displayName.isEmpty() ? device.host : device.displayName));
            List<Map<String, String>> rooms = new ArrayList<Map<String, String>>();
            for (RoomData room : device.rooms) {
                rooms.add(Collections.singletonMap(NAME, room.displayName));
            }
            children.add(rooms);
        }
        setListAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[] { NAME }, new int[] { android.R.id.text1 },
                children, android.R.layout.simple_list_item_1, new String[] { NAME }, new int[] { android.R.id.text1 }));
        // A new adapter starts with its groups collapsed, so each redraw expands every device
        // again to keep its rooms visible.
        for (int i = 0; i < devices.size(); i++) {
            getExpandableListView().expandGroup(i);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DeviceData device = devices.get(groupPosition);
        Intent result = new Intent();
        result.putExtra(DEVICE_ID, device.id);
        result.putExtra(ROOM_NAME, device.rooms.get(childPosition).displayName);
        // This replaces any RESULT_FIRST_USER result set by an earlier edit, so the caller then
        // gets the picked room rather than the changed list.
        setResult(RESULT_OK, result);
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_device) {
            editDevice(-1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void editDevice(int position) {
        // Stored before the launch because the returned result carries only the device, not its
        // index. The request code is not checked.
        editedPosition = position;
        Intent intent = new Intent(this, DeviceDetailActivity.class);
        intent.putExtra(DeviceDetailActivity.DEVICE_DATA, position < 0 ? new DeviceData() : devices.get(position));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            DeviceData device = (DeviceData) data.getSerializableExtra(DeviceDetailActivity.DEVICE_DATA);
            if (editedPosition < 0) {
                devices.add(device);
            } else {
                devices.set(editedPosition, device);
            }
        } else if (DeviceDetailActivity.RESULT_DELETE == resultCode) {
            // Deleting a device that was never added changes nothing and skips the save.
            if (editedPosition < 0) {
                return;
            }
            devices.remove(editedPosition);
        } else {
            // Any other result code, such as a cancel, leaves the list unchanged and unsaved.
            return;
        }

        DeviceActivityController.persistDevices(PreferenceManager.getDefaultSharedPreferences(this), devices);
        setResult(RESULT_FIRST_USER, new Intent().putExtra(ROOM_LIST, devices));
        showDevices();
    }
}
