package com.ve.facelock.free;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.opencv.android.JavaCameraView;

/**
 * OpenCV camera view that chooses the front camera when there is one and can save a still picture
 * to a file.
 */
public class CameraView extends JavaCameraView implements PictureCallback {

	private static final String TAG = CameraView.class.getSimpleName();
	private String mPictureFileName;

	int currentCameraIndex = 0;

	int rotationAngle = 90;
	
	boolean has2Camera = false ;
	boolean isFrontCamera = false;

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void prepareCamera(Activity activity) {

		

		try {

			disconnectCamera();
			// -1 means no usable camera was found; the check after the search relies on this.
			currentCameraIndex = -1;
			int cameras = Camera.getNumberOfCameras();
			 
			
			// check if the device has at least two cameras
			has2Camera = (2 <= cameras) ? true : false;

			// if has at least front and back camera then turn on the front
			// camera by default
			if (has2Camera == true) {
				// search for the front facing camera
				
				for (int i = 0; i < cameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						currentCameraIndex = i;
						isFrontCamera = true;
						break;
					} else if (currentCameraIndex == -1) {
						// no front camera so far: keep the first back camera
						currentCameraIndex = i;
					}
				}
			} else {
				for (int i = 0; i < cameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						// take the first options whereas this is either back or
						// front camera
						currentCameraIndex = i;
						isFrontCamera = true;
						
						break;
					} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						currentCameraIndex = i;
						isFrontCamera = false;
						break;
					}
				}
			}
			
			Log.e("CameraView prepareCamera ", "CURRENT CAMERA INDEX : " + currentCameraIndex);

			if (currentCameraIndex != -1) {

				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(currentCameraIndex, info);
				rotationAngle = getRoatationAngle(activity, currentCameraIndex, info);
				//prepare camera
				mCamera = Camera.open(currentCameraIndex);
				mCamera.setDisplayOrientation(rotationAngle);
				
				if (isFrontCamera) {
					// compensate the mirror
					rotationAngle += 180;
				}
				
				Log.e("ROTATION", "ANGLE "+rotationAngle);
				
				// Takes the largest supported preview size by area, and uses it for both preview
				// and picture.
				Size saveSize = getBestPreviewSize(mCamera.getParameters());
				
				
				Camera.Parameters parameters = mCamera.getParameters();
				
				
				parameters.setPreviewSize(saveSize.width, saveSize.height);
				parameters.setPictureSize(saveSize.width, saveSize.height);
				
				mCamera.setParameters(parameters);
				
				connectCamera(saveSize.width, saveSize.height);


			} else {
				
				//not found
				Toast.makeText(activity, "Sorry, your phone does not have a camera!",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Log.e("CameraView prepareCamera ", Log.getStackTraceString(e));
		}

	}


	/**
	 * Get a list of the available effects.
	 * 
	 * @return String list - names of the available effects.
	 */
	public List<String> getEffectList() {
		return mCamera.getParameters().getSupportedColorEffects();
	}

	/**
	 * Check if setting an effect is supported in current configuration.
	 * 
	 * @return True if effect setting is supported. False otherwise.
	 */
	public boolean isEffectSupported() {
		return (mCamera.getParameters().getColorEffect() != null);
	}

	/**
	 * Get the current effect.
	 * 
	 * @return String - current effect name.
	 */
	public String getEffect() {
		return mCamera.getParameters().getColorEffect();
	}

	/**
	 * Set new effect.
	 * 
	 * @param effect
	 *            - new effect name.
	 */
	public void setEffect(String effect) {
		Camera.Parameters params = mCamera.getParameters();
		params.setColorEffect(effect);
		mCamera.setParameters(params);
	}

	/**
	 * Get a list of the available resolutions.
	 * 
	 * @return List of Size - available camera resolutions.
	 */
	public List<Size> getResolutionList() {
		return mCamera.getParameters().getSupportedPreviewSizes();
	}

	/**
	 * Change the camera resolution on the fly.
	 * 
	 * @param resolution
	 *            - desired camera resolution
	 */
	public void setResolution(Size resolution) {
		disconnectCamera();
		mMaxHeight = resolution.height;
		mMaxWidth = resolution.width;
		connectCamera(getWidth(), getHeight());
	}

	/**
	 * Get the current camera resolution.
	 * 
	 * @return Size - current camera resolution
	 */
	public Size getResolution() {
		return mCamera.getParameters().getPreviewSize();
	}

	/**
	 * Take a picture of the current frame and store it in the given file.
	 */
	public void takePicture(final String fileName) {
		Log.i(TAG, "Taking picture");
		this.mPictureFileName = fileName;
		// Preview callbacks are cleared while capturing; onPictureTaken restores them after the
		// preview restarts.
		mCamera.setPreviewCallback(null);
		mCamera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.i(TAG, "Saving a bitmap to file");
		// resume preview frame
		mCamera.startPreview();
		mCamera.setPreviewCallback(this);

		// write the picture data to file
		FileOutputStream outStream;
		try {
			outStream = new FileOutputStream(mPictureFileName);
			outStream.write(data);
			outStream.close();
		} catch (IOException e) {
			Log.e(TAG, "Exception in photoCallback", e);
		}
	}
	
	public Camera.Size getBestPreviewSize(Camera.Parameters parameters) {

		List<Size> sizes = parameters.getSupportedPreviewSizes();
		// set default preview size to the first item on the list
		Size defaultPreviewSize = sizes.get(0);
		// get the best
		for (int x = 1; x < sizes.size(); x++) {
			if ((sizes.get(x).width * sizes.get(x).height) > (defaultPreviewSize.width * defaultPreviewSize.height)) {
				// store maximum size
				defaultPreviewSize = sizes.get(x);
			}
		}
		Log.e(TAG, "best size w : " + defaultPreviewSize.width + " h : " + defaultPreviewSize.height);
		return defaultPreviewSize;
	}
	 public int getRoatationAngle(Activity activity, int cameraId, Camera.CameraInfo camInfo) {
	        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	        int degrees = 0;
	        switch (rotation) {
	            case Surface.ROTATION_0: degrees = 0; break;
	            case Surface.ROTATION_90: degrees = 90; break;
	            case Surface.ROTATION_180: degrees = 180; break;
	            case Surface.ROTATION_270: degrees = 270; break;
	        }

	        int result;
	        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            // Front camera is mirrored: for example, orientation 270 and display rotation 90
	            // give (270+90)%360=0, then (360-0)%360=0.
	            result = (camInfo.orientation + degrees) % 360;
	            result = (360 - result) % 360;
	        } else {
	            // Back camera: orientation 90 and rotation 90 give (90-90+360)%360=0; adding 360
	            // keeps the value from going negative.
	            result = (camInfo.orientation - degrees + 360) % 360;
	        }
	        
	        return result;
	    }

}
