/*
 * Stand-in for OpenCV's Android Java camera view, which no registry serves for Debian's OpenCV
 * 4.6: it opens android.hardware.Camera and hands each NV21 preview frame to the listener as an
 * RGBA Mat. It draws nothing: the renderer is not rebuilt.
 */
package org.opencv.android;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class JavaCameraView extends CameraBridgeViewBase implements Camera.PreviewCallback {

	protected Camera mCamera;

	public JavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean connectCamera(int width, int height) {
		// A failing Camera.open throws here; OpenCV's view catches it and returns false.
		if (mCamera == null)
			mCamera = Camera.open(mCameraIndex);
		Camera.Parameters params = mCamera.getParameters();
		if (mMaxWidth > 0 && mMaxHeight > 0) {
			params.setPreviewSize(mMaxWidth, mMaxHeight);
			mCamera.setParameters(params);
		}
		Camera.Size size = params.getPreviewSize();
		mFrameWidth = size.width;
		mFrameHeight = size.height;
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
		return true;
	}

	@Override
	protected void disconnectCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Mat yuv = new Mat(mFrameHeight + mFrameHeight / 2, mFrameWidth, CvType.CV_8UC1);
		yuv.put(0, 0, data);
		Mat rgba = new Mat();
		Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
		if (mListener != null)
			mListener.onCameraFrame(rgba);
		yuv.release();
		rgba.release();
	}
}
