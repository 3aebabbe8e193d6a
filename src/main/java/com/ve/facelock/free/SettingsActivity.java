/*
 * Shows the preference screen and applies two settings as they change. The rotation is copied into
 * Session.ROTATE_VALUE, and the enable switch starts or stops RobotService. onCreate registers the
 * activity as the listener and then asks AppRater for its rate prompt. onDestroy unregisters it.
 */
package com.ve.facelock.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The start screen: the settings keyed by Constant, and the entry to AppList.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The listener fires only on later changes, so both handlers are run once here to apply
		// values saved earlier.
		onSharedPreferenceChanged(prefs, Constant.ROTATE_PREF_KEY);
		onSharedPreferenceChanged(prefs, Constant.APP_ENABLE_PREF_KEY);

		AppRater.showRateDialog(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering keeps the shared preferences from calling back into a destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (Constant.ROTATE_PREF_KEY.equals(key)) {
			// The rotation is stored as a string; "0" is used when unset, and a non-numeric value
			// makes parseInt throw NumberFormatException.
			Session.ROTATE_VALUE = Integer.parseInt(prefs.getString(key, "0"));
		} else if (Constant.APP_ENABLE_PREF_KEY.equals(key)) {
			// An unset switch counts as on, so a fresh install starts the service.
			Intent service = new Intent(this, RobotService.class);
			if (prefs.getBoolean(key, true))
				startService(service);
			else
				stopService(service);
		}
	}
}
