package com.dalnomex.m235;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; MainActivity applies the settings on its next resume.
 */
public class PreferencesActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
