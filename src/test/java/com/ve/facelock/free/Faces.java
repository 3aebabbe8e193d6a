package com.ve.facelock.free;

import android.hardware.Camera;

import com.ve.facelock.utils.FisherFaceRecognizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test frames: the owner's face, the same picture mirrored as another person, and a plain grey frame;
 * and the device's cameras that deliver them.
 */
class Faces {
	static {
		// Runs before any Mat is built, since Mat needs OpenCV's native library.
		OpenCVLoader.initDebug();
	}

	/** A 640x480 RGBA camera frame of the owner, or of another person when mirrored. */
	static Mat frame(boolean mirrored) {
		Mat frame = new Mat();
		// The path is relative to the working directory the tests run in.
		Imgproc.resize(Imgcodecs.imread("src/test/resources/face.jpg"), frame, new Size(640, 480));
		if (mirrored)
			Core.flip(frame, frame, 1);
		// imread yields BGR; converted to RGBA as camera frames arrive.
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_BGR2RGBA);
		return frame;
	}

	/** A back camera at index 0 and a front camera at index 1, mounted as on most phones. */
	static void addBackAndFrontCameras() {
		for (int facing = 0; facing < 2; facing++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			// Back mounted at 90 degrees, front at 270, which CameraViewTest's angle relies on.
			info.orientation = facing == 0 ? 90 : 270;
			ShadowCamera.addCameraInfo(facing, info);
		}
	}

	static Mat grey() {
		// Uniform grey, same size and type as frame(), so no face is found in it.
		return new Mat(480, 640, CvType.CV_8UC4, new Scalar(128, 128, 128, 255));
	}

	/** A frame as the recognizer sees it: gray, 100x100. */
	static Mat face(Mat frame) {
		Mat face = new Mat();
		Imgproc.cvtColor(frame, face, Imgproc.COLOR_RGBA2GRAY);
		Imgproc.resize(face, face, new Size(100, 100));
		return face;
	}

	/** Trains the owner's face (label 1) against another frame (label 0) and stores the model as csv.txt in dir. */
	static void trainModel(Mat other, String dir) {
		Mat owner = face(frame(false));
		Mat otherFace = face(other);
		List<Mat> images = new ArrayList<Mat>();
		// Six samples alternating owner (label 1) and other (label 0), three of each; a Fisher
		// model needs at least two classes.
		Mat labels = new Mat(6, 1, CvType.CV_32SC1);
		for (int i = 0; i < 6; i++) {
			images.add(i % 2 == 0 ? owner : otherFace);
			labels.put(i, 0, i % 2 == 0 ? 1 : 0);
		}
		FisherFaceRecognizer recognizer = new FisherFaceRecognizer();
		recognizer.train(images, labels);
		new File(dir).mkdirs();
		recognizer.write(dir + Constant.CSV_FILENAME);
	}
}
