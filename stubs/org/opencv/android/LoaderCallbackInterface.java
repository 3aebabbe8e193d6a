/*
 * Stand-in for OpenCV's Android loader callback, which no registry serves for Debian's OpenCV 4.6.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
	int SUCCESS = 0;

	void onManagerConnected(int status);
}
