/*
 * Drives the app list activity under Robolectric, with packages installed on the shadow package
 * manager. It checks which apps are listed and in what order. Checking a row must store the app in
 * CRUDManager and in Session.protectApps. A reopened list must show that row checked, and
 * unchecking must remove the app from both.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ve.facelock.to.PInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	/**
	 * The label goes in as a non-localized string, which the test expects to see as the row's
	 * appname.
	 */
	private static void install(String pname, String label, String versionName) {
		PackageInfo p = new PackageInfo();
		p.packageName = pname;
		p.versionName = versionName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pname;
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/**
	 * Each call builds and sets up a new activity, so its adapter reflects whatever is stored at
	 * that moment.
	 */
	private static ListAdapter openList() {
		AppList list = Robolectric.buildActivity(AppList.class).setup().get();
		return ((ListView) list.findViewById(R.id.app_list)).getAdapter();
	}

	private static CheckBox checkBox(ListAdapter apps, int position) {
		// A null convertView makes the adapter inflate a fresh row rather than reuse one.
		return (CheckBox) apps.getView(position, null, null).findViewById(R.id.app_list_cb);
	}

	@Test
	public void listsAppsAndStoresCheckedRows() {
		install("com.example.mail", "Mail", "1.0");
		install("com.example.bank", "Bank", "2.0");
		install("com.example.system", "System", null);

		ListAdapter apps = openList();
		// Three installs give two rows, and the System package, whose versionName is null, is not
		// among them; Bank is row 0 although Mail was installed first.
		assertEquals(2, apps.getCount());
		assertEquals("Bank", ((PInfo) apps.getItem(0)).appname);
		assertEquals("Mail", ((PInfo) apps.getItem(1)).appname);

		// Clicking row 1 (Mail) must write the app to the database and also add it to the
		// in-memory map.
		checkBox(apps, 1).performClick();
		CRUDManager db = CRUDManager.instance(RuntimeEnvironment.getApplication());
		assertEquals("Mail", db.getApp("com.example.mail").getAppname());
		assertTrue(Session.protectApps.containsKey("com.example.mail"));

		// A new list must read the checked state back from the database.
		apps = openList();
		CheckBox mail = checkBox(apps, 1);
		assertTrue(mail.isChecked());
		assertFalse(checkBox(apps, 0).isChecked());

		// A second click unchecks the row and must remove the app from both places.
		mail.performClick();
		assertNull(db.getApp("com.example.mail"));
		assertFalse(Session.protectApps.containsKey("com.example.mail"));
	}
}
