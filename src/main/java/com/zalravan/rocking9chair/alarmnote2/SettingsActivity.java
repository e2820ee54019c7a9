package com.zalravan.rocking9chair.alarmnote2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings, stored in the default SharedPreferences: list order, always show the alarm
 * dialog, ringing, ring tone and colour theme.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
