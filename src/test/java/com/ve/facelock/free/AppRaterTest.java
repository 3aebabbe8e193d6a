/*
 * Checks the rate prompt that SettingsActivity opens. "Remind me later" closes it, but the prompt
 * is shown again on the next open. The rate button opens the store page for this package, and
 * after that a new SettingsActivity opens no further dialog.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	private SettingsActivity settings;

	/** Opens the start screen and returns its rate prompt: the text, the rate button, "Remind me later". */
	private ViewGroup openPrompt() {
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// Takes the dialog's first content view, whose children are indexed as the text at 0, the
		// rate button at 1 and "Remind me later" at 2.
		return (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void rateStopsLaterPromptsAndRemindKeepsThem() {
		// The next openPrompt asserts a shown dialog, which proves that reminding later keeps the
		// prompt alive.
		openPrompt().getChildAt(2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		openPrompt().getChildAt(1).performClick();
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The intent must view the store's details page for this app's own package.
		assertEquals("market://details?id=com.ve.facelock.free", market.getDataString());

		Dialog rated = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(SettingsActivity.class).setup();
		// The same dialog still being the latest means the second activity opened no new prompt.
		assertSame(rated, ShadowDialog.getLatestDialog());
	}
}
