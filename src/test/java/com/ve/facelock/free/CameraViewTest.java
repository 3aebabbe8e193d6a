/*
 * Sets up a back and a front shadow camera and opens FaceLock. It then checks that CameraView
 * picks the front camera at the largest preview size, turns frames by 270 degrees, and writes the
 * bytes given to onPictureTaken to the path passed to takePicture.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

	@Test
	public void opensTheFrontCameraAtItsLargestSizeAndSavesPictures() throws Exception {
		Faces.addBackAndFrontCameras();
		// The expected width of 1280 comes from this size added to the front camera's supported
		// list.
		shadowOf(Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT).getParameters()).addSupportedPreviewSize(1280, 720);

		FaceLock lock = Robolectric.buildActivity(FaceLock.class).setup().get();
		CameraView view = (CameraView) lock.findViewById(R.id.face_lock);
		view.prepareCamera(lock);
		assertEquals(1280, view.getResolution().width);
		// the front camera's 270 degrees give a display orientation of 90, plus 180 for the mirror
		assertEquals(270, view.rotationAngle);

		File picture = new File(lock.getFilesDir(), "picture.jpg");
		view.takePicture(picture.getPath());
		byte[] data = { 1, 2, 3 };
		// The callback is called directly with three bytes, and the file must then hold exactly
		// those bytes.
		view.onPictureTaken(data, null);
		assertArrayEquals(data, Files.readAllBytes(picture.toPath()));
	}
}
