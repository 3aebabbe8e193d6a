/*
 * Wraps a natively created Fisher face recognizer as an OpenCV FaceRecognizer: each constructor
 * passes the long handle from a static native factory to the superclass.
 */
package com.ve.facelock.utils;

import org.opencv.face.FaceRecognizer;

public class FisherFaceRecognizer extends FaceRecognizer {
    /**
     * The native library loads in the static initializer, so it is present before any constructor
     * runs.
     */
    public FisherFaceRecognizer() { super(createFisherFaceRecognizer()); }
    public FisherFaceRecognizer(int num_components) { super(createFisherFaceRecognizer_1(num_components)); }
    public FisherFaceRecognizer(int num_components, double threshold) { super(createFisherFaceRecognizer_2(num_components, threshold)); }

    static { System.loadLibrary("cartoonifier"); }

    private static native long createFisherFaceRecognizer();
    private static native long createFisherFaceRecognizer_1(int num_components);
    private static native long createFisherFaceRecognizer_2(int num_components, double threshold);
}
