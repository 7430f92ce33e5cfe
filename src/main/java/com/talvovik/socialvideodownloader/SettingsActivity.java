/*
 * Shows the settings screen, bound to the app's named preference file.
 */
package com.talvovik.socialvideodownloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings on the app's own preference file: download folder and the two notification switches.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before addPreferencesFromResource, so the preferences read and write the
        // same named file that recyclerview reads, not the default file.
        getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_appname));
        addPreferencesFromResource(R.xml.settings);
    }
}
