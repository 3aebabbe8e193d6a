package com.ve.facelock.utils;

import com.ve.facelock.free.Constant;

import org.opencv.face.FaceRecognizer;
import org.opencv.core.Mat;

public class FR {

    // Loads the stored model and returns the prediction confidence for the given face
    public double recognize ( Mat planes ) {
        FaceRecognizer recognizer = new FisherFaceRecognizer();
        recognizer.read( Constant.FACELOCK_DIR + Constant.CSV_FILENAME);

        // One-element arrays receive predict's outputs: the label goes into n and the confidence
        // into d. Only the confidence is returned.
        int n[] = new int[1];
        double d[] = new double[1];

        recognizer.predict(planes, n ,d );
        return d[0];
    }
}
