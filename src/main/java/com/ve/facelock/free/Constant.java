/*
 * Holds the app's shared constants, used across its classes: storage folders, cascade and data
 * file names, preference keys, training and recognition settings, action types, database names,
 * and menu and intent keys. The two folder paths are built once when the class loads, from the
 * external storage directory.
 */
package com.ve.facelock.free;

import android.os.Environment;

import java.io.File;

public class Constant {

    /**
     * STITCH_DIR and FACELOCK_DIR resolve to the same folder, and both end with a separator so
     * file names can be appended directly.
     */
    public static final String STITCH_DIR = Environment.getExternalStorageDirectory()+ File.separator + "FACELOCK" + File.separator;
    public static final String FACELOCK_DIR = Environment.getExternalStorageDirectory() + File.separator + "FACELOCK" + File.separator;
    public static final String CASCADE_FACE_FILENAME = "lbpcascade_frontalface.xml";
    public static final String CASCADE_EYE1_FILENAME = "haarcascade_eye.xml";
    public static final String CASCADE_EYE2_FILENAME = "haarcascade_eye_tree_eyeglasses.xml";
    public static final String CSV_FILENAME = "csv.txt";
    public static final String DEMOIMG_FILENAME = "0.png";
    
    
    /**
     * These keys name preference entries, so renaming one makes values stored under the old key
     * unreadable.
     */
    public final static String PASSWORD_PREF_KEY = "prefPassword";
	public final static String ROTATE_PREF_KEY = "prefRotate";
	public final static String TRAIN_PREF_KEY = "prefTrainFace";
	
	public final static String APP_ENABLE_PREF_KEY = "prefEnableApp";
	public final static String SCREENLOCK_PREF_KEY = "prefEnableScreenlock";
   
    
    public final static int TRAINING_INITIAL_TOTAL_FACE_SIZE = 1;
    public final static int TRAINING_TOTAL_FACE_SIZE = 15;
    public final static double RECOGNITION_PRECENT = 0.5;

    public static final int ACTION_TYPE_APPLOCK = 0;
    public static final int ACTION_TYPE_SCREENLOCK = 1;
    
    public static final String MIME_JPG = "image/jpg";
    
    public static final String APP_SETUP = "SETUP";
    public static final String APP_SETUP_VERSION = "1.0.0";
    
    /**
     * This one name serves as the asset to copy, the file on disk and the SQLiteOpenHelper name,
     * so all three always agree.
     */
    public static final String DB_NAME = "facepass.db";
    /**
     * CRUDManager's queries name the table literally; a rename has to change them too.
     */
    public static final String TABLE_APP = "app";
    
	    
	public static final String MENU_ITEM_LIKE = "LIKE"; 
	public static final String  MENU_ITEM_SHARE = "GSHARE";
	public static final String MENU_ITEM_VC = "VC";
	
	/**
	 * These strings name an intent extra and one of its values.
	 */
	public static final String INTENT_POINT = "WHERE";
	public static final String INTENT_POINT_NOTIF = "NOTIF";
}
