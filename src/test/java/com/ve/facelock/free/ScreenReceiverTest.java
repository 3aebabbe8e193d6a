/*
 * Starts RobotService and sends screen broadcasts to the app. ScreenReceiver must raise FaceLock
 * for screen off only and mark it as a screen lock. Once the pending flag is cleared, a second
 * screen-off within the 30-second period must raise nothing.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling the main looper lets the receiver run before the next started activity is read, which
	 * is null when none was started.
	 */
	private Intent lockAfter(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffRaisesTheLockOnceIn30Seconds() {
		RobotService.lastProtectionTime = 0;
		Session.IsRequestPassword = false;
		ServiceController<RobotService> service = Robolectric.buildService(RobotService.class).create().startCommand(0, 1);

		assertNull(lockAfter(Intent.ACTION_SCREEN_ON));
		assertEquals(FaceLock.class.getName(), lockAfter(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
		assertEquals(Constant.ACTION_TYPE_SCREENLOCK, Session.ACTION_TYPE);

		// With the flag cleared, only isTimeToCheck blocks this screen-off, because the first one
		// has just recorded the time.
		Session.IsRequestPassword = false;
		assertNull(lockAfter(Intent.ACTION_SCREEN_OFF));
		service.destroy();
	}
}
