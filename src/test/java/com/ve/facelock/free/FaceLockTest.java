/*
 * Feeds single frames to FaceLock's onCameraFrame. It checks that the lock finishes, and sets
 * Session.IsFinish for an app lock, only for the owner's face, and stays shut without a model. It
 * also checks that the lock ignores Back, requests an ad, switches from the front to the back
 * camera, and opens PasswordActivity.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class FaceLockTest {

	@Before
	public void setUp() {
		Faces.addBackAndFrontCameras();
		// The Session fields are static and shared across tests, so each test resets them.
		Session.ROTATE_VALUE = 0;
		Session.ACTION_TYPE = Constant.ACTION_TYPE_APPLOCK;
		Session.IsFinish = false;
		// Deleting the stored model gives each test a clean start, which staysShutWithoutAModel
		// relies on.
		new File(Constant.FACELOCK_DIR + Constant.CSV_FILENAME).delete();
	}

	private FaceLock lockShown(Mat frame) {
		FaceLock lock = Robolectric.buildActivity(FaceLock.class).setup().get();
		lock.onCameraFrame(frame);
		return lock;
	}

	@Test
	public void unlocksForTheOwnersFaceOnly() {
		// The mirrored picture is trained as the other label, so frame(true) must not unlock while
		// frame(false) must.
		Faces.trainModel(Faces.frame(true), Constant.FACELOCK_DIR);
		assertFalse(lockShown(Faces.frame(true)).isFinishing());
		assertFalse(lockShown(Faces.grey()).isFinishing());
		// IsFinish stays false until the owner's frame arrives; it is set there because setUp
		// chose ACTION_TYPE_APPLOCK.
		assertFalse(Session.IsFinish);
		assertTrue(lockShown(Faces.frame(false)).isFinishing());
		assertTrue(Session.IsFinish);
	}

	@Test
	public void staysShutWithoutAModel() {
		assertFalse(lockShown(Faces.frame(false)).isFinishing());
	}

	@Test
	public void controls() {
		FaceLock lock = Robolectric.buildActivity(FaceLock.class).setup().get();
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());
		assertTrue(((AdView) lock.findViewById(R.id.adView)).isLoading());

		// The front camera, at index 1, is opened first; switchCamera moves to the back camera at
		// index 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		lock.switchCamera(null);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		lock.findViewById(R.id.btnPassword).performClick();
		assertEquals(PasswordActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}
}
