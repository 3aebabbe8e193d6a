/*
 * Stand-in for OpenCV's Android loader, which no registry serves for Debian's OpenCV 4.6: it loads
 * the desktop Java bindings' native library from java.library.path.
 */
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {

	/** Loads OpenCV's native library; false when it cannot be found. */
	public static boolean initDebug() {
		try {
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}
}
