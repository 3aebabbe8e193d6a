/*
 * Trains the owner against a grey frame into the FACELOCK folder on external storage, then expects
 * FR to score the owner's picture lower, meaning nearer, than the mirrored one.
 */
package com.ve.facelock.free;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ve.facelock.utils.FR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FRTest {

	@Test
	public void scoresATrainingPictureNearerThanAnotherFace() {
		Faces.trainModel(Faces.grey(), Environment.getExternalStorageDirectory() + "/FACELOCK/");
		FR fr = new FR();
		assertTrue(fr.recognize(Faces.face(Faces.frame(false))) < fr.recognize(Faces.face(Faces.frame(true))));
	}
}
