/*
 * Runs CRUDManager's insert, lookup by package name, full read and delete against a fresh
 * Robolectric app database.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ve.facelock.to.PInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CRUDManagerTest {

	@Test
	public void storesAppsOnAFreshInstall() {
		CRUDManager db = CRUDManager.instance(RuntimeEnvironment.getApplication());
		PInfo app = new PInfo();
		app.setAppname("Mail");
		app.setPname("com.example.mail");
		db.insertApp(app);

		assertEquals("Mail", db.getApp("com.example.mail").getAppname());
		// An unknown package yields null, not an empty record.
		assertNull(db.getApp("com.example.bank"));
		// getApps returns a map keyed by package name.
		assertEquals("Mail", db.getApps().get("com.example.mail").getAppname());

		db.deleteApp(app);
		// Deleting with the same PInfo leaves the map empty.
		assertTrue(db.getApps().isEmpty());
	}
}
