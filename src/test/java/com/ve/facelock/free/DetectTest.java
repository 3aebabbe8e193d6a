/*
 * Runs Detect with cascade files read from the system's OpenCV install. A face with two eyes must
 * be found in the owner's frame and not in a plain grey one. Boxes found on a scaled copy must
 * match those found on the full frame, and round must round half down.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectTest {
	private final Mat frame = Faces.frame(false);
	private final CascadeClassifier face = new CascadeClassifier("/usr/share/opencv4/lbpcascades/lbpcascade_frontalface.xml");
	private final CascadeClassifier eye = new CascadeClassifier("/usr/share/opencv4/haarcascades/haarcascade_eye.xml");

	@Test
	public void findsAFaceWithBothEyesOnly() {
		// The same eye classifier is passed for both eye arguments.
		assertTrue(Detect.detectFace(frame, face, eye, eye));
		assertFalse(Detect.detectFace(Faces.grey(), face, eye, eye));
	}

	@Test
	public void mapsBoxesOfAShrunkImageBackToTheFullImage() {
		Mat small = new Mat();
		Imgproc.cvtColor(frame, small, Imgproc.COLOR_BGRA2GRAY);
		Imgproc.resize(small, small, new Size(320, 240));
		// Trace: the gray 320x240 copy is searched at width 320, so its boxes come back unscaled.
		Rect inSmall = Detect.detectObjectsCustom(small, face, new MatOfRect(), 320, 0, new Size(20, 20), 1.1f, 4)[0];
		// The 640x480 frame is also searched at width 320, so its boxes must be scaled back by
		// 640/320 = 2, which the next line checks.
		Rect inFull = Detect.detectObjectsCustom(frame, face, new MatOfRect(), 320, 0, new Size(20, 20), 1.1f, 4)[0];
		assertEquals(new Rect(inSmall.x * 2, inSmall.y * 2, inSmall.width * 2, inSmall.height * 2), inFull);
	}

	@Test
	public void roundsHalfDown() {
		// 2.5 gives 2, where Math.round would give 3.
		assertEquals(2, Detect.round(2.5));
		assertEquals(3, Detect.round(2.6));
	}
}
