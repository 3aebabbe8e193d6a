/*
 * Runs as a foreground service that polls which app is in front and opens the FaceLock activity
 * when a protected app comes forward. onStartCommand first calls play, which posts an ongoing
 * notification, sets isServiceStart and loads the protected app map into Session; then it starts
 * two polling timers and, if the preference allows, a screen receiver. The timers, ComThread and
 * alert coordinate only through Session's static fields, above all currentProcessName and
 * IsRequestPassword. onDestroy unregisters the receiver, then stop removes the notification and
 * cancels the timers.
 */
package com.ve.facelock.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class RobotService extends Service {
	private BroadcastReceiver receiver;
	/**
	 * taskTimer checks the foreground package every second; processTimer runs every two minutes
	 * and keeps currentProcessName in step while a request is pending.
	 */
	private Timer taskTimer, processTimer;
	private static final String TAG = "RobotService";

    /**
     * Both timer tasks do nothing while this is false, so clearing it in stop also stills a tick
     * that is already running.
     */
    public static boolean isServiceStart = false;
    /**
     * Milliseconds of the last check granted by isTimeToCheck; 0 means none yet.
     */
    public static long lastProtectionTime = 0;

    @Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // play runs first so isServiceStart is true and protectApps is loaded before the timers
        // fire their first tick at delay 0.
        play();
        createTaskListener();
        currentProcessListener();

        // FOR SCREEN RELATED BROADCAST
        screenLockListener();

        // The system will not recreate the service after killing it unless a new start intent
        // arrives.
        return START_NOT_STICKY;
	}


	private void play() {
		// shows the notification in the notification bar
		// and changes the state of the service
		Log.w(getClass().getName(),
				"PROTECTED BY " + getResources().getString(R.string.app_name));
		CharSequence text = "You are protected by "
				+ getResources().getString(R.string.app_name);
		// set the icon, scrolling text and timestame
		Notification notification = new Notification(R.drawable.logo, text,
				System.currentTimeMillis());
		// The PendingIntent to launch our activity if the user selects this
		// notification

		Intent notificationIntent = new Intent(this, SettingsActivity.class);
		// Tags the intent with INTENT_POINT set to INTENT_POINT_NOTIF.
		Bundle b = new Bundle();
		b.putString(Constant.INTENT_POINT, Constant.INTENT_POINT_NOTIF);
		notificationIntent.putExtras(b);

		// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
		// SINGLE_TOP reuses a SettingsActivity already on top instead of stacking another.
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent,
				0);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setAutoCancel(false);
		builder.setTicker("this is ticker text");
		builder.setContentTitle("FaceLock Notification");
		builder.setContentText("You have a new message");
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentIntent(contentIntent);
		builder.setOngoing(true);
		builder.setSubText("You are protected by "
				+ getResources().getString(R.string.app_name));
		builder.setNumber(100);
		builder.build();

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		myNotication = builder.getNotification();
		// Posted under id 11 as the foreground notification, so stopForeground removes it.
		startForeground(11, myNotication);

		isServiceStart = true;
        // The map is read once per start, so later changes take effect only when
        // prepareProtectAppList runs again.
        prepareProtectAppList();


	}
    /**
     * Replaces Session.protectApps with whatever CRUDManager's getApps returns; public so the list
     * can be reloaded.
     */
    public void prepareProtectAppList(){
        // get list of apps to protect
        Session.protectApps = CRUDManager.instance(getApplicationContext()).getApps();
    }



	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		stop();
	}

	private void stop() {
		Log.w(getClass().getName(), "Service is stopped!");
		stopForeground(true);
		if (taskTimer != null) {
			taskTimer.cancel();
			processTimer.cancel();
		}
		isServiceStart = false;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}



    NotificationManager manager;
    Notification myNotication;
    private static boolean isComStart = false;


	/**
	 * Screen broadcasts are registered in code here, and only when SCREENLOCK_PREF_KEY is true
	 * (default true).
	 */
	private void screenLockListener(){
        boolean isEnable =PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(Constant.SCREENLOCK_PREF_KEY, true);
        Log.e(TAG,"SCREEN LOCK LISTENER : "+isEnable);
        if(isEnable){
            final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            theFilter.addAction(Intent.ACTION_SCREEN_OFF);
            theFilter.addAction(Intent.ACTION_USER_PRESENT);

            // Drops the previous receiver so a repeated onStartCommand does not leave two
            // registered.
            if (this.receiver != null)
                unregisterReceiver(this.receiver);
            this.receiver = new ScreenReceiver();
            registerReceiver(this.receiver, theFilter);
        }

    }


    /**
     * Grants at most one check per window of more than 30 seconds. Example: last at 1,000,000 ms,
     * now 1,031,000 ms gives 31 > 30, so it returns true and resets; at exactly 30 s integer
     * division gives 30, which is not > 30. The first call only records the time and returns true.
     */
    public static boolean isTimeToCheck(){
        long timeResults = (System.currentTimeMillis()-lastProtectionTime)/1000;
        Log.i(TAG,"TIME CHECK : "+timeResults);

        if(lastProtectionTime == 0){
            lastProtectionTime = System.currentTimeMillis();
            return true;
        }else{
            // at most one face check every 30 seconds
            boolean is = (System.currentTimeMillis()-lastProtectionTime)/1000>30;
            if(is){
                lastProtectionTime = System.currentTimeMillis();
                Log.i(TAG,"IT IS TIME TO CHECK BY FACE. WHO IS HERE");
            }
            return is;
        }

    }

    private boolean isProtectApp(String packageName){
        boolean value = false;
        if(Session.protectApps!=null && Session.protectApps.containsKey(packageName)){
            value = true;
        }

        return value;
    }

	private void createTaskListener() {
		// A later start replaces the timer instead of adding a second one.
		if (taskTimer != null)
			taskTimer.cancel();
		taskTimer = new Timer();
		// Fixed-rate, no initial delay, period 1000 ms, run on the Timer's own background thread.
		taskTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				if (isServiceStart) {
					String packageName = Helper
							.getCurrentProcessName(getApplicationContext());
					Log.e("CHECK  ", "CURRENT PACKAGE ::" + packageName);
                    // Marks the session unauthenticated and hands the alert to a separate thread,
                    // so the timer thread does not start the activity itself.
                    if(isItTimeToProtect(packageName)){
						Session.currentProcessName = packageName;
						Session.IsAuthenthicated = false;
						isComStart = true;
						ComThread t = new ComThread();
						t.start();
					}

				}
			}
		}, 0, 1000);
	}

    private void currentProcessListener() {
        if (processTimer != null)
            processTimer.cancel();
        processTimer = new Timer();
        processTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {

                if (isServiceStart) {
                    String packageName = Helper
                            .getCurrentProcessName(getApplicationContext());
                    // Only while a request is pending does currentProcessName follow the
                    // foreground app; Session initialises it to "" so equals never sees null.
                    if (!Session.currentProcessName.equals(packageName) && Session.IsRequestPassword) {
                        Session.currentProcessName = packageName;
                    }

                }
            }
        }, 0, 120000);
    }

    /**
     * True only when the package is protected, differs from currentProcessName (or that name is
     * ""), and no request is pending. Example: currentProcessName "a", foreground "a" gives false,
     * so staying in a locked app does not retrigger every second; switching to protected "b" gives
     * true.
     */
    private boolean isItTimeToProtect(String packageName){
        return isProtectApp( packageName)
                && ((Session.currentProcessName.equals(packageName)  && !Session.currentProcessName.equals("")) ? false : true)
                && !Session.IsRequestPassword;
    }
	/**
	 * isComStart is cleared after the first alert, so each start normally runs alert once.
	 */
	public class ComThread extends Thread {
		public void run() {
			try {
				while (isComStart) {
                    Log.e("ComThread", "ComThread Start ::"+isComStart);
					alert();
					isComStart = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts FaceLock only when no request is pending and flags one as pending; it always returns
	 * true, whichever branch runs.
	 */
	public boolean alert() {

		// for send password intent
		if (!Session.IsRequestPassword) {
            Log.e(TAG," JUST REQUEST PASSWORD >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

			Session.IsRequestPassword = true;

			// start send password intent
			Intent pintent = new Intent(RobotService.this,
					FaceLock.class);

			// Set before the activity starts, so FaceLock reads the app lock action type.
			Session.ACTION_TYPE = Constant.ACTION_TYPE_APPLOCK;

			pintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(pintent);
		}else{
            Log.e(TAG," ALREADY REQUESTED PASSWORD >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        }

		return true;
	}

	/**
	 * Runs logcat and reads until a line holds both searchWord and "cmp=", returning that whole
	 * line with "cmp=" and every "/" removed, or "" on no match or an exception. Example: "...
	 * cmp=com.android.settings/.SettingsTopLevel }" becomes "...
	 * com.android.settings.SettingsTopLevel }".
	 */
	public String findCMP(String searchWord) {
		String cmp = "";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("logcat");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line = "";
			// logcat without -d keeps streaming, so readLine waits for new lines until a match or
			// the stream closes.
			while ((line = bufferedReader.readLine()) != null) {
				// ActivityManager: Starting: Intent { act=android.intent.action.MAIN cat=[android.intent.category.LAUNCHER]
				// cmp=com.android.settings/.SettingsTopLevel }
				if (line.contains(searchWord) && line.contains("cmp=")) {
					cmp = line.replace("cmp=", "").replace("/", "");
					Log.e(TAG, "  foundCMP cmp : " + cmp);
					break;
				}
				log.append(line);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception foundCMP ", e);
		} finally {
			// Ends the logcat process whether the loop broke on a match or threw.
			if (process != null)
				process.destroy();
		}

		return cmp;
	}

	/**
	 * Fills an ApkInfo from the installed package's info; returns null if the package is not
	 * installed.
	 */
	public ApkInfo getInfoFromPackageName(String packageName) {
		PackageInfo p;
		ApkInfo newInfo = new ApkInfo();
		try {
			p = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);

			newInfo.appname = p.applicationInfo.loadLabel(getPackageManager())
					.toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			newInfo.icon = p.applicationInfo.loadIcon(getPackageManager());
			newInfo.setP(p);

			return newInfo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

}
