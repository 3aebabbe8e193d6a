/*
 * Stand-in for OpenCV's Android loader callback base, which no registry serves for Debian's
 * OpenCV 4.6: it only logs a failed status.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class BaseLoaderCallback implements LoaderCallbackInterface {
	protected Context mAppContext;

	public BaseLoaderCallback(Context context) {
		mAppContext = context;
	}

	@Override
	public void onManagerConnected(int status) {
		if (status != SUCCESS)
			Log.e("OpenCVLoader", "OpenCV loading failed with status " + status);
	}
}
