package com.ve.facelock.free;

import com.ve.facelock.to.PInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared static state used across the app
 */
public class Session {
	public static int ACTION_TYPE = Constant.ACTION_TYPE_SCREENLOCK;

	/**
	 * for unlock and set password intent
	 */
	public static boolean IsAuthenthicated = true;
	/**
	 * True while a FaceLock prompt is pending; it blocks new prompts.
	 */
	public static boolean  IsRequestPassword = false;


	/**
	 * used for exit from face
	 */
	public static boolean IsFinish = false;



	public static int ROTATE_VALUE = 0;

	/**
	 * current process name. Set to "" by default
	 */
	public static String currentProcessName = "";


    // protected apps keyed by package name, used by the services to check and manage protection
    public static Map<String,PInfo> protectApps = new HashMap<String, PInfo>();


}
