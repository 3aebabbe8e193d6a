/*
 * Native library "cartoonifier", against OpenCV 4.6.
 *
 * FisherFaceRecognizer's natives return the handle (a Ptr<FaceRecognizer>*) that OpenCV's Java
 * FaceRecognizer methods (train, predict, read, write) use.
 *
 * FaceLock.recognizeFace(address): the Mat at address is an RGBA camera frame. It reads the
 * Fisherfaces model at Constant.FACELOCK_DIR + Constant.CSV_FILENAME (the file FR reads), turns
 * the frame gray, scales it to 100x100 and projects it into the model's subspace. It returns
 * other / (owner + other), where owner is the L2 distance to the nearest of the model's
 * projections labelled 1 (the owner's pictures) and other to the nearest with any other label.
 * Above 0.5 the frame is nearer the owner. A missing or unreadable model, or any OpenCV error,
 * returns 0, which keeps the lock shut.
 */
#include <jni.h>
#include <algorithm>
#include <cfloat>
#include <string>
#include <opencv2/face.hpp>
#include <opencv2/imgproc.hpp>

using namespace cv;
using namespace cv::face;

static std::string constant(JNIEnv *env, const char *name) {
	jclass cls = env->FindClass("com/ve/facelock/free/Constant");
	jstring value = (jstring) env->GetStaticObjectField(cls, env->GetStaticFieldID(cls, name, "Ljava/lang/String;"));
	const char *chars = env->GetStringUTFChars(value, 0);
	std::string result(chars);
	env->ReleaseStringUTFChars(value, chars);
	return result;
}

extern "C" {

JNIEXPORT jlong JNICALL Java_com_ve_facelock_utils_FisherFaceRecognizer_createFisherFaceRecognizer(JNIEnv *, jclass) {
	return (jlong) new Ptr<FaceRecognizer>(FisherFaceRecognizer::create());
}

JNIEXPORT jlong JNICALL Java_com_ve_facelock_utils_FisherFaceRecognizer_createFisherFaceRecognizer_11(JNIEnv *, jclass, jint num_components) {
	return (jlong) new Ptr<FaceRecognizer>(FisherFaceRecognizer::create(num_components));
}

JNIEXPORT jlong JNICALL Java_com_ve_facelock_utils_FisherFaceRecognizer_createFisherFaceRecognizer_12(JNIEnv *, jclass, jint num_components, jdouble threshold) {
	return (jlong) new Ptr<FaceRecognizer>(FisherFaceRecognizer::create(num_components, threshold));
}

JNIEXPORT jdouble JNICALL Java_com_ve_facelock_free_FaceLock_recognizeFace(JNIEnv *env, jobject, jlong address) {
	try {
		Ptr<FisherFaceRecognizer> model = FisherFaceRecognizer::create();
		model->read(constant(env, "FACELOCK_DIR") + constant(env, "CSV_FILENAME"));

		Mat gray, face;
		cvtColor(*(Mat *) address, gray, COLOR_RGBA2GRAY);
		resize(gray, face, Size(100, 100));
		Mat query = LDA::subspaceProject(model->getEigenVectors(), model->getMean(), face.reshape(1, 1));

		std::vector<Mat> projections = model->getProjections();
		Mat labels = model->getLabels();
		double owner = DBL_MAX, other = DBL_MAX;
		for (size_t i = 0; i < projections.size(); i++) {
			double distance = norm(projections[i], query, NORM_L2);
			double &nearest = labels.at<int>((int) i) == 1 ? owner : other;
			nearest = std::min(nearest, distance);
		}
		return other / (owner + other);
	} catch (const cv::Exception &) {
		return 0;
	}
}

}
