/*
 * Shows a rating dialog built in code, unless the "dontshowagain" flag in the "apprater"
 * preferences is already true. The rate button opens the market page for this package, sets that
 * flag and closes the dialog. "Remind me later" only closes it, so the next call shows the dialog
 * again.
 */
package com.ve.facelock.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater extends Activity {

	/**
	 * The static editor is shared between showRateDialog and the click listener, and each call
	 * replaces it.
	 */
	static SharedPreferences.Editor editor;

	public static void openMarket(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}

	public static void showRateDialog(final Context context) {

		// Mode 0 is MODE_PRIVATE, so only this app reads the preference file.
		SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", 0);
		editor = sharedPreferences.edit();

		boolean dontShow = sharedPreferences.getBoolean("dontshowagain", false);

		if (!dontShow) {
			final Dialog dialog = new Dialog(context);
			dialog.setTitle("Rate " + context.getResources().getString(R.string.app_name));

			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			TextView tv = new TextView(context);
			tv.setText("If you enjoy using my app, please take a moment to rate it. Thanks for your support!");
			tv.setWidth(240);
			tv.setPadding(10, 10, 10, 10);
			ll.addView(tv);

			Button b1 = new Button(context);
			b1.setText("Rate " + context.getResources().getString(R.string.app_name));
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMarket(context);
					if (editor != null) {
						// The flag is written only after the market page is opened, so after one
						// tap on the rate button the dialog is never shown again.
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
					dialog.dismiss();
				}
			});
			ll.addView(b1);

			Button b2 = new Button(context);
			b2.setText("Remind me later");
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is saved here, so the dialog returns on the next call.
					dialog.dismiss();
				}
			});
			ll.addView(b2);

			dialog.setContentView(ll);
			dialog.show();
		}

	}
}
