/*
 * Checks a typed password against the one kept in default shared preferences and, on a match, ends
 * the pending lock prompt. The activity runs as a keyguard dialog. unlock compares the entered
 * text with the stored value when the clicked view calls it. onKeyDown holds the prompt open until
 * the password is right.
 */
package com.ve.facelock.free;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The lock's fallback: unlocks with the password stored under Constant.PASSWORD_PREF_KEY.
 */
public class PasswordActivity extends Activity {

	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown as a keyguard dialog, like FaceLock.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		setContentView(R.layout.activity_password);
		password = (EditText) findViewById(R.id.password);
	}

	public void unlock(View v) {
		String entered = password.getText().toString();
		// Empty input only shows a hint and leaves the field as it is.
		if (entered.length() == 0) {
			Toast.makeText(this, "Please enter your password", Toast.LENGTH_SHORT).show();
		} else if (entered.equals(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Constant.PASSWORD_PREF_KEY, null))) {
			// Clearing the flag lets ScreenReceiver raise a new prompt later.
			Session.IsRequestPassword = false;
			if (Session.ACTION_TYPE == Constant.ACTION_TYPE_APPLOCK)
				Session.IsFinish = true;
			finish();
		} else {
			// Also reached when no password was ever stored, since getString then returns null and
			// equals(null) is false.
			Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
			password.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key-down event, Back included, so only a correct password
		// finishes the activity.
		return true;
	}
}
