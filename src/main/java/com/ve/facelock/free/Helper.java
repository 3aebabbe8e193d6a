package com.ve.facelock.free;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Helper {

	/**
	 * Returns the package of the task in the foreground, or "" when there is none.
	 */
	public static String getCurrentProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is asked for; with no task the method gives "" instead of reading
		// index 0.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
	}
}
