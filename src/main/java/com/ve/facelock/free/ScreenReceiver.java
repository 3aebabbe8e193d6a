package com.ve.facelock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Raises the face lock when the screen goes off, at most once per RobotService.isTimeToCheck
 * period and never while another prompt is pending.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// && short-circuits, so isTimeToCheck, which uses up the period, runs only on screen-off
		// and before the pending-prompt check.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && RobotService.isTimeToCheck()
				&& !Session.IsRequestPassword) {
			Session.ACTION_TYPE = Constant.ACTION_TYPE_SCREENLOCK;
			// Set before starting FaceLock so a second screen-off meanwhile raises nothing.
			Session.IsRequestPassword = true;
			Intent lock = new Intent(context, FaceLock.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	}
}
