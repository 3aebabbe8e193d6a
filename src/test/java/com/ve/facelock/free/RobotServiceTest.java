/*
 * Checks RobotService under Robolectric. On start it must post notification 11, which opens
 * SettingsActivity marked as coming from the notification. It must raise FaceLock only when a
 * stored protected app is in the foreground, and mark that as an app lock. It must remove the
 * notification on destroy. isTimeToCheck must allow a check at most once per 30 seconds, and the
 * package-name and log lookups are tested as well.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ve.facelock.to.PInfo;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RobotServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// These statics are shared with other tests: the last check time, the pending-prompt flag
		// and the last foreground package.
		RobotService.lastProtectionTime = 0;
		Session.IsRequestPassword = false;
		Session.currentProcessName = "";
	}

	/**
	 * The shadow ActivityManager reports a single task whose top activity belongs to pname, the
	 * value Helper.getCurrentProcessName reads.
	 */
	private void foreground(String pname) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pname, pname + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private Intent lockStartedWithin(long millis) throws InterruptedException {
		// Polls every 100 ms in real time for up to millis, idling the main looper so posted work
		// runs, and returns the first started activity, or null once time runs out.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null)
				return started;
		}
		return null;
	}

	@Test
	public void postsTheNotificationAndRaisesTheLockOverAProtectedAppOnly() throws InterruptedException {
		PInfo bank = new PInfo();
		bank.setPname("com.example.bank");
		CRUDManager.instance(app).insertApp(bank);
		foreground("com.example.mail");
		ServiceController<RobotService> service = Robolectric.buildService(RobotService.class).create().startCommand(0, 1);

		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification notification = notifications.getNotification(11);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SettingsActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(Constant.INTENT_POINT_NOTIF, opens.getStringExtra(Constant.INTENT_POINT));

		// Mail is not stored as protected, so 1.5 seconds pass without a lock.
		assertNull(lockStartedWithin(1500));
		// Setting a screen lock first shows that the later app-lock value was written by the
		// service itself.
		Session.ACTION_TYPE = Constant.ACTION_TYPE_SCREENLOCK;
		foreground("com.example.bank");
		// Once bank, inserted earlier, is in the foreground, the lock must start within 3 seconds.
		assertEquals(FaceLock.class.getName(), lockStartedWithin(3000).getComponent().getClassName());
		assertEquals(Constant.ACTION_TYPE_APPLOCK, Session.ACTION_TYPE);
		service.destroy();
		assertNull(notifications.getNotification(11));
	}

	@Test
	public void checksAtMostOnceIn30Seconds() {
		// The first call returns true and records the time, and an immediate second call returns
		// false; moving lastProtectionTime back by 31000 ms, past 30 seconds, makes the next call
		// true.
		assertTrue(RobotService.isTimeToCheck());
		assertFalse(RobotService.isTimeToCheck());
		RobotService.lastProtectionTime -= 31000;
		assertTrue(RobotService.isTimeToCheck());
	}

	@Test
	public void readsInstalledPackagesAndTheLog() {
		RobotService service = Robolectric.buildService(RobotService.class).get();
		// getInfoFromPackageName fills appname from the installed label and returns null for a
		// package that is not installed.
		assertEquals("Security", service.getInfoFromPackageName(app.getPackageName()).appname);
		assertNull(service.getInfoFromPackageName("com.example.unknown"));
		// findCMP must return the whole matching log line for a package that appears in the log,
		// and an empty string, not null, for one that does not.
		assertEquals("IActivityManager: Starting: Intent { act=android.intent.action.MAIN com.android.settings.SettingsTopLevel }",
				service.findCMP("com.android.settings"));
		assertEquals("", service.findCMP("com.example.bank"));
	}
}
