/*
 * Stand-in for OpenCV's Android camera bridge, which no registry serves for Debian's OpenCV 4.6:
 * it keeps the listener, the camera index and the frame size, and tells the listener when the
 * camera starts and stops. It draws nothing: the renderer is not rebuilt.
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

	public interface CvCameraViewListener {
		void onCameraViewStarted(int width, int height);

		void onCameraViewStopped();

		Mat onCameraFrame(Mat inputFrame);
	}

	protected int mMaxWidth = -1;
	protected int mMaxHeight = -1;
	protected int mFrameWidth;
	protected int mFrameHeight;
	protected int mCameraIndex = 0;
	protected CvCameraViewListener mListener;
	private boolean mStarted = false;

	public CameraBridgeViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCvCameraViewListener(CvCameraViewListener listener) {
		mListener = listener;
	}

	public void setCameraIndex(int cameraIndex) {
		mCameraIndex = cameraIndex;
	}

	/** Connects the camera unless it is already started, and tells the listener the frame size. */
	public void enableView() {
		// Connects at once, unlike OpenCV's, which waits for the surface.
		if (!mStarted && connectCamera(getWidth(), getHeight())) {
			mStarted = true;
			if (mListener != null)
				mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
		}
	}

	/** Disconnects a started camera and tells the listener. */
	public void disableView() {
		if (mStarted) {
			mStarted = false;
			disconnectCamera();
			if (mListener != null)
				mListener.onCameraViewStopped();
		}
	}

	protected abstract boolean connectCamera(int width, int height);

	protected abstract void disconnectCamera();
}
