/*
 * Opens SettingsActivity with no stored settings and checks that it starts RobotService and shows
 * the rate dialog. It then checks that committing a rotation of "90" and switching the service off
 * sets Session.ROTATE_VALUE to 90 and stops the service through the change listener.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void startsServiceShowsRatePromptAndAppliesChanges() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		// With no stored value the switch counts as on, so setup has already started the service.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(RobotService.class.getName(), service.getComponent().getClassName());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The commit calls the registered listener once for each changed key, so both handlers
		// run.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(Constant.ROTATE_PREF_KEY, "90")
				.putBoolean(Constant.APP_ENABLE_PREF_KEY, false).commit();
		assertEquals(90, Session.ROTATE_VALUE);
		assertEquals(RobotService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
