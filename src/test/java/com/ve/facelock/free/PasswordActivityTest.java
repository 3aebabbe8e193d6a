/*
 * Stores "1234" as the password and clicks the form's button, the second child of the field's
 * parent. Empty and wrong input must leave the activity open, and a wrong entry must also clear
 * the field. The right password must finish the activity and clear Session.IsRequestPassword.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

	@Test
	public void unlocksOnlyWithTheStoredPassword() {
		PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		// unlock reads the preference at click time, so storing it after setup is enough.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Constant.PASSWORD_PREF_KEY, "1234").commit();
		// Set to true first so that clearing it on success can be observed.
		Session.IsRequestPassword = true;
		EditText password = (EditText) activity.findViewById(R.id.password);
		ViewGroup form = (ViewGroup) password.getParent();

		form.getChildAt(1).performClick();
		assertFalse(activity.isFinishing());

		password.setText("4321");
		form.getChildAt(1).performClick();
		assertFalse(activity.isFinishing());
		assertEquals("", password.getText().toString());

		password.setText("1234");
		form.getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(Session.IsRequestPassword);
	}
}
