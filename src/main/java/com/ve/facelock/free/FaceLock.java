/*
 * Runs a camera lock screen that unlocks when the user's face is recognized. Each camera frame is
 * copied, optionally rotated, and passed to Detect.detectFace with one face cascade and two eye
 * cascades. When a face and both eyes are found, the native recognizeFace scores the frame, and a
 * score above Constant.RECOGNITION_PRECENT closes the activity. The cascades are copied from raw
 * resources into private files before use, and unlocking is reported through the static Session
 * fields. The static block loads the native libraries before any native call can happen, and the
 * password button offers a second way out.
 */
package com.ve.facelock.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class FaceLock extends Activity implements CameraBridgeViewBase.CvCameraViewListener {
	private static final String TAG = FaceLock.class.getSimpleName();

	public static final int VIEW_MODE_RGBA = 0;
	
	/**
	 * Only VIEW_MODE_RGBA is assigned in this class, so onCameraFrame always takes the detection
	 * branch.
	 */
	private static int viewMode = VIEW_MODE_RGBA;
	private Mat mRgba;
	private Mat gray = new Mat();
	private CascadeClassifier faceCascade;
	private CascadeClassifier eyeCascade1,eyeCascade2;
	private CameraBridgeViewBase cvCameraView;
	private boolean has2Camera;
	/**
	 * Starts at 0.0, so nothing unlocks until a score has been computed. It is only updated on
	 * frames where detectFace succeeds, so a score carries over to the frames that follow.
	 */
	private Double predictionPrecent = 0.0d;
	private int cameraIndex = 0;
	 
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            // On SUCCESS the native library is loaded after OpenCV. Any other status is left to
            // the base callback.
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                {
                    Log.i(TAG, "OpenCV loaded successfully");
                    // Load native library after(!) OpenCV initialization
                    System.loadLibrary("cartoonifier");
                } break;
                default:
                {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };
	
	/**
	 * Implemented in a native library loaded at runtime. It receives the address of a native Mat,
	 * and its result is compared with Constant.RECOGNITION_PRECENT.
	 */
	public native double recognizeFace( long address);
	
	/**
	 * With two or more cameras index 1 is chosen, otherwise index 0. For example,
	 * getNumberOfCameras returning 2 gives cameraIndex 1.
	 */
	private void prepareCamera(){
		try {

			int camerasNumber = Camera.getNumberOfCameras();
			
			has2Camera = camerasNumber > 1;
			
			if (has2Camera) {
				cameraIndex = 1;
			}  else
				cameraIndex = 0;
			Log.e(TAG ,"CAMERA STARTED with Number of Camera : "+ camerasNumber +" and Camera Index : "+cameraIndex);
			// The view is disabled before the index changes and enabled after, so it reopens with
			// the chosen camera.
			cvCameraView.disableView();
			cvCameraView.setCameraIndex(cameraIndex);
			cvCameraView.enableView();
		} catch (Exception e) {
			Log.e(TAG,Log.getStackTraceString(e));
		}
		
		
	}
	
	public void prepareAD(){
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			 AdRequest adRequest = new AdRequest.Builder()
			    .addTestDevice("YOUR_TEST_DEVICE_ID")
			    .build();

			mAdView.loadAd(adRequest);
		} catch (Exception e) {
			Log.e(TAG,Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Each of the three blocks copies a raw resource into a file in the app-private "cascade"
	 * directory, then builds a classifier from that file's absolute path. Each block has its own
	 * try, so one failed copy does not stop the others. An empty classifier is logged but still
	 * kept.
	 */
	private void loadCascades(){
		try {
    		InputStream is = getResources().openRawResource(R.raw.lbpcascade_frontalface);
    	    File cascadeDir = this.getDir("cascade", Context.MODE_PRIVATE);
    	    File cascadeFile = new File(cascadeDir, Constant.CASCADE_FACE_FILENAME);
    	    FileOutputStream os = new FileOutputStream(cascadeFile);
    	    	 
    	    byte[] buffer = new byte[4096];
    	    int bytesRead;
    	    // read returns -1 at end of stream. Only bytesRead bytes are written, so the last
    	    // partial 4096-byte chunk is copied at its real length.
    	    while ((bytesRead = is.read(buffer)) != -1) {
    	        os.write(buffer, 0, bytesRead);
    	    }
    	    is.close();
    	    os.close();
    	    
    	    faceCascade = new CascadeClassifier(cascadeFile.getAbsolutePath());
    	    if (faceCascade.empty()) {
                Log.e(TAG, "Failed to load   classifier");

            }
            else {
                Log.i(TAG, "Loaded   classifier from " + cascadeFile.getAbsolutePath());
            }

    	} catch (IOException e) {
    	    e.printStackTrace();
    	    Log.e(TAG, "Failed to load cascade. Exception thrown: " + e);
    	}
		
		//EYE 
		try {
    		// Plain eye cascade, tried first for each eye region.
    		InputStream is = getResources().openRawResource(R.raw.haarcascade_eye);
    	    File cascadeDir = this.getDir("cascade", Context.MODE_PRIVATE);
    	    File cascadeFile = new File(cascadeDir, Constant.CASCADE_EYE1_FILENAME);
    	    FileOutputStream os = new FileOutputStream(cascadeFile);
    	    	 
    	    byte[] buffer = new byte[4096];
    	    int bytesRead;
    	    while ((bytesRead = is.read(buffer)) != -1) {
    	        os.write(buffer, 0, bytesRead);
    	    }
    	    is.close();
    	    os.close();
    	    
    	    eyeCascade1 = new CascadeClassifier(cascadeFile.getAbsolutePath());
    	    if (eyeCascade1.empty()) {
                Log.e(TAG, "Failed to load   classifier");

            }
            else {
                Log.i(TAG, "Loaded   classifier from " + cascadeFile.getAbsolutePath());
            }

    	} catch (IOException e) {
    	    e.printStackTrace();
    	    Log.e(TAG, "Failed to load cascade. Exception thrown: " + e);
    	}
		
		//EYE 
		try {
    		InputStream is = getResources().openRawResource(R.raw.haarcascade_eye_tree_eyeglasses);
    	    File cascadeDir = this.getDir("cascade", Context.MODE_PRIVATE);
    	    File cascadeFile = new File(cascadeDir, Constant.CASCADE_EYE2_FILENAME);
    	    FileOutputStream os = new FileOutputStream(cascadeFile);
    	    	 
    	    byte[] buffer = new byte[4096];
    	    int bytesRead;
    	    while ((bytesRead = is.read(buffer)) != -1) {
    	        os.write(buffer, 0, bytesRead);
    	    }
    	    is.close();
    	    os.close();
    	    
    	    eyeCascade2 = new CascadeClassifier(cascadeFile.getAbsolutePath());
    	    if (eyeCascade2.empty()) {
                Log.e(TAG, "Failed to load   classifier");

            }
            else {
                Log.i(TAG, "Loaded   classifier from " + cascadeFile.getAbsolutePath());
            }

    	} catch (IOException e) {
    	    e.printStackTrace();
    	    Log.e(TAG, "Failed to load cascade. Exception thrown: " + e);
    	}

		 Log.e(TAG ,"faceCascade   --------------------"+ faceCascade );
	}
	 
	static {
		// If the static OpenCV init fails, the libraries are loaded by name instead. Either way
		// cartoonifier is loaded after OpenCV.
		if (!OpenCVLoader.initDebug()) {
			// Handle initialization error
			System.loadLibrary("opencv_java");
			System.loadLibrary("OpenCVEngine_jni");
			System.loadLibrary("OpenCVEngine");
		} else {
			Log.i(TAG, "OpenCVLoader SUCCESSS ");
		}
		System.loadLibrary("cartoonifier");
	}
	
	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		setContentView(R.layout.surface_view);
		prepareAD();

		Button btnPassword = (Button)findViewById(R.id.btnPassword);
		btnPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent passwordIntent  = new Intent(FaceLock.this,PasswordActivity.class);
				startActivity(passwordIntent );
				// The lock activity closes and PasswordActivity takes over unlocking.
				finish();
			}
		});
		cvCameraView =(CameraBridgeViewBase) findViewById(R.id.face_lock);
		// The listener is set before prepareCamera enables the view, so frames are delivered to
		// this activity.
		cvCameraView.setCvCameraViewListener(this);
		
		prepareCamera();
		loadCascades();
	}
	
	public void switchCamera(View v){
		
		// Toggles between indices 0 and 1 with the same disable, set, enable order used in
		// prepareCamera.
		cameraIndex = cameraIndex == 0 ? 1 : 0;
		cvCameraView.disableView();
		cvCameraView.setCameraIndex(cameraIndex);
		cvCameraView.enableView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("","KEY PRESSED ");
		// Returns true for every key, so no key press reaches the default handling.
		return true;
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onPause() {
		if (cvCameraView != null)
			cvCameraView.disableView();
		super.onPause();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		cvCameraView.enableView();
	}

	public void onDestroy() {
		super.onDestroy();
		if (cvCameraView != null)
			cvCameraView.disableView();
	}
	
	
	@Override
	public void onCameraViewStarted(int width, int height) {
		// Frame buffer sized to the camera view; onCameraViewStopped releases it.
		mRgba = new Mat(height, width, CvType.CV_8UC3);
	}

	@Override
	public void onCameraViewStopped() {
		mRgba.release();
		
	}
	
	
	@Override
	public Mat onCameraFrame(Mat inputFrame) {
	
		// Rotation and drawing happen on the copy, so inputFrame stays unmodified.
		inputFrame.copyTo(mRgba);
	
		
		if( Session.ROTATE_VALUE > 0 ){
			// A transpose followed by a flip around the y-axis (flipCode 1) rotates the image 90
			// degrees clockwise. Because the transpose swaps width and height, for example 640x480
			// becoming 480x640, the result is resized back to mRgba.size().
			Mat matResult = mRgba.t();
			Core.flip(matResult, matResult, 1);
			Imgproc.resize(matResult, mRgba, mRgba.size());
			Point center = new Point( mRgba.cols() / 2.0f, mRgba.rows() / 2.0f);
			double angle = Session.ROTATE_VALUE;
			double scale = 1.0;
			// Rotates by ROTATE_VALUE degrees about the image center at scale 1.0. Output keeps
			// the same size, so corners are cropped.
			Mat rotMatrix = Imgproc.getRotationMatrix2D(center, angle, scale);
			Imgproc.warpAffine(mRgba, mRgba, rotMatrix, mRgba.size());
			matResult.release();
			rotMatrix.release();
			
		}
		
		switch (viewMode) {
		case VIEW_MODE_RGBA:
			
			 // The eyeglasses cascade is the fallback for an eye that the plain eye cascade misses.
			 if(Detect.detectFace(mRgba , faceCascade , eyeCascade1, eyeCascade2)){
				 	// Recognition gets the native address of the original inputFrame, not the
				 	// rotated mRgba that carries the drawn rectangle and eye marks.
				 	predictionPrecent = recognizeFace(inputFrame.getNativeObjAddr());
			 }
			
			 Log.e(TAG ,"predictionPrecent :::::::::" + predictionPrecent );
			 if( predictionPrecent > Constant.RECOGNITION_PRECENT ){
				 // Cleared before the activity finishes, so other code reading Session sees that
				 // no password is needed.
				 Session.IsRequestPassword = false;
				 Log.e(TAG ,"predictionPrecent :::::::::" + predictionPrecent );
				// The app lock marks the session finished before closing. The screen lock just
				// closes the activity.
				if( Session.ACTION_TYPE == Constant.ACTION_TYPE_APPLOCK )
					allowApp();
				else
					finish();
			}
			break;
		case 2:
			break;
		}
		// The returned Mat is what the camera view displays, including the face rectangle and eye
		// circles drawn by Detect.
		return mRgba;
	}

	public void allowApp(){
		
		// Set before finish so the app-lock flow can see that unlocking succeeded.
		Session.IsFinish= true;
		finish();
	}
	
}
