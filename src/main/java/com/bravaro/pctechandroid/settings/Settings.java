/*
 * Loads the preference screen from R.xml.settings; the framework saves each changed value under
 * its key in the default shared preferences.
 */
package com.bravaro.pctechandroid.settings;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.bravaro.pctechandroid.activity.R;

/**
 * The settings screen. Its only preference, font_size, sets the text size of articles and about
 * pages.
 */
public class Settings extends SherlockPreferenceActivity {

	/**
	 * The warning is for addPreferencesFromResource, which PreferenceActivity marks deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
