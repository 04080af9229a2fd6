/*
 * Edits one device's settings: the DeviceData arrives as the DEVICE_DATA extra, fills the form in
 * onCreate, and goes back to the caller through buttonClick. OK returns the edited data with
 * RESULT_OK, Cancel returns no data, and Delete returns the data with RESULT_DELETE.
 */
package com.dalnomex.m235;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class DeviceDetailActivity extends Activity {

    public static final String DEVICE_DATA = "com.dalnomex.m235.DeviceData";
    /**
     * 1 equals Activity.RESULT_FIRST_USER, so it does not clash with RESULT_OK (-1) or
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_DELETE = 1;

    private DeviceData deviceData = new DeviceData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_detail);

        // Replaces the default object, so the starting intent has to carry the extra.
        deviceData = (DeviceData) getIntent().getSerializableExtra(DEVICE_DATA);

        ((EditText) findViewById(R.id.name)).setText(deviceData.displayName);
        ((EditText) findViewById(R.id.hostorip)).setText(deviceData.host);
        ((EditText) findViewById(R.id.main_room)).setText(deviceData.mainRoom);
        ((EditText) findViewById(R.id.default_room)).setText(deviceData.defaultRoom);
        ((CheckBox) findViewById(R.id.defaultDevice)).setChecked(deviceData.defaultDevice);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Any view id other than the three buttons sets no result and leaves the activity open.
     */
    public void buttonClick(View v) {
        Intent res = new Intent();
        switch(v.getId()) {
            case R.id.buttonOk:
                deviceData.displayName = ((EditText) findViewById(R.id.name)).getText().toString();
                deviceData.host = ((EditText) findViewById(R.id.hostorip)).getText().toString();
                deviceData.mainRoom = ((EditText) findViewById(R.id.main_room)).getText().toString();
                deviceData.defaultRoom = ((EditText) findViewById(R.id.default_room)).getText().toString();
                deviceData.defaultDevice = ((CheckBox) findViewById(R.id.defaultDevice)).isChecked();

                res.putExtra(DEVICE_DATA, deviceData);
                setResult(RESULT_OK, res);
                finish();
                break;

            case R.id.buttonCancel:
                setResult(RESULT_CANCELED, res);
                finish();
                break;

            case R.id.buttonDelete:
                // Sends the data as it arrived, without any edits made in the form.
                res.putExtra(DEVICE_DATA, deviceData);
                setResult(RESULT_DELETE, res);
                finish();
                break;
        }
    }

}
