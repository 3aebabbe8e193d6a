package com.ve.facelock.free;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

/**
 * Static helpers for finding a face and its two eyes in an OpenCV frame, using cascade classifiers
 * and drawing the results onto the frame.
 */
public class Detect {
	
	private static final String TAG = Detect.class.getSimpleName();
	private static final Scalar FACE_RECT_COLOR =  new Scalar(0, 255, 0,255);
	private static final Scalar EYE_COLOR =  new Scalar(0, 0, 255);
	private static final Scalar EYE_COLOR_BLUE =  new Scalar(255,0, 0);
	
	
	/**
	 * Returns true only when a face and both eyes are found. Draws onto mat, which must be a
	 * 4-channel BGRA image because of the gray conversion. An exception is logged and gives false.
	 */
	public static boolean detectFace(Mat mat , CascadeClassifier faceCascade ,CascadeClassifier eyeCascade1,CascadeClassifier eyeCascade2){
		boolean faceFound = false;
		boolean eyeFound = false;
		try {
			Mat gray = new Mat();
			Imgproc.cvtColor(mat, gray, Imgproc.COLOR_BGRA2GRAY);
			// Using the full gray width as scaledWidth means the face search never shrinks the
			// image.
			Rect face = detectLargestObject(gray, faceCascade, new Rect(), gray.cols());
			// A miss comes back as Rect(-1,-1,-1,-1), so a positive width is the found test.
			if( face.width > 0)
				faceFound = true;
			else 
				faceFound = false;
			// Draw a rectangle around the detected face.
			Imgproc.rectangle(mat, face.tl(), face.br(), FACE_RECT_COLOR, 3);
		
			Point leftEye = new Point();
			Point rightEye = new Point();
			Rect searchedLeftEye = new Rect();
			Rect searchedRightEye = new Rect();
			if( faceFound ){
				// The eye search runs on the face sub-region, so the eye points come back relative
				// to the face corner and are offset by face.x and face.y before drawing.
				Mat faceGray = gray.submat(face);
				List<Point> eyes = detectBothEyes(faceGray, eyeCascade1, eyeCascade2, leftEye, rightEye, searchedLeftEye, searchedRightEye);
				faceGray.release();
				leftEye = eyes.get(0);
				rightEye = eyes.get(1);
				Log.e(TAG, "leftEye x  : " + leftEye.x + " rightEye x " + rightEye.x);
				// detectBothEyes marks a missed eye as (-1,-1), so a negative x means that eye was
				// not found.
				if( leftEye.x >= 0 && rightEye.x >= 0 ){
					Imgproc.circle(mat, new Point(leftEye.x + face.x, leftEye.y + face.y), 10,EYE_COLOR_BLUE, Core.FILLED);
					Imgproc.circle(mat, new Point(rightEye.x  + face.x, rightEye.y  + face.y), 10,EYE_COLOR_BLUE, Core.FILLED);
					eyeFound = true;
				} else {
					eyeFound = false;
				}
			}
			gray.release();
			if( eyeFound  && faceFound){
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, "detectFace Exception : " , e );
		}
		return eyeFound && faceFound;
	}
	
	/*Locates the eyes in the face; returns the left and right eye centers, (-1,-1) for an eye that was not found*/
	public static List<Point> detectBothEyes(Mat face, CascadeClassifier eyeCascade1, CascadeClassifier eyeCascade2, Point leftEye, Point rightEye, Rect searchedLeftEye, Rect searchedRightEye)
	{
	  	// Always holds exactly two points, left eye first and right eye second.
	  	List<Point> eyePoints = new ArrayList<Point>();
	    /************************* Eye Detection *************************************************/

	  	//Top left search region
	  	int leftEyeX = round(face.cols()*0.16f);
	  	// Both eye boxes are 30% of the face wide and 28% high. The left box starts at 16% across
	  	// and 26% down. For a 200x200 face it is (32,52,60,56).
	  	int eyeY = round(face.rows()*0.26f);
	  	int eyeWidth = round(face.cols()*0.3f);
	  	int eyeHeight = round(face.rows()*0.28f);
	  	//Find the right eye region
	  	int rightEyeX = round(face.cols()*(1-0.16f-0.3f));
	  	
	    // Both search boxes start at the same row, so the same y offset is added back for either
	    // eye.
	    Mat topLeftFace = face.submat(new Rect(leftEyeX,eyeY,eyeWidth,eyeHeight)); 
	    // The right box starts at 54% across (1-0.16-0.3), mirroring the left box. For a 200-wide
	    // face it starts at x=108 and ends at 168.
	    Mat topRightFace = face.submat(new Rect(rightEyeX,eyeY,eyeWidth,eyeHeight));
	    
	    //Find the left eye in left eye region
	    searchedLeftEye = new Rect();
	   
	    //Find the right eye in right eye region
	    searchedRightEye = new Rect();
	    
	    //Find the left eye in left eye region
	    if( searchedLeftEye  != null){
	    	// The checks above always pass, so the boxes rebuilt here always hold the search
	    	// regions. They are reassigned locally and never reach the caller's Rects.
	    	searchedLeftEye = new Rect(leftEyeX,eyeY,eyeWidth,eyeHeight);
	    }
	   
	    //Find the right eye in right eye region
	    if( searchedRightEye != null){
	    	searchedRightEye = new Rect(rightEyeX,eyeY,eyeWidth,eyeHeight);
	    }

		 /************************* Left Eye Detection *************************************************/
	  	Rect leftEyeRect = detectLargestObject(topLeftFace,eyeCascade1,searchedLeftEye,topLeftFace.cols());
		 //Find the right eye in right eye region 
		Rect rightEyeRect = detectLargestObject(topRightFace,eyeCascade1,searchedRightEye,topRightFace.cols());
	//************************If left eye or right eye is not detected then detect eye from different cascade classfier**********************************	  	
	  	if(leftEyeRect.width <= 0 && !eyeCascade2.empty() ){
	  			// leftEyeRect is passed in but ignored by detectLargestObject. eyeCascade2
	  			// only serves as a second try when the first cascade finds nothing.
	  			leftEyeRect = detectLargestObject(topLeftFace,eyeCascade2,leftEyeRect,topLeftFace.cols());
	  	}
	  	if(rightEyeRect.width <= 0 && !eyeCascade2.empty()){
	  		rightEyeRect= detectLargestObject(topRightFace,eyeCascade2,rightEyeRect,topRightFace.cols());
	  	}
	  
	  	if( leftEyeRect.width > 0  )
	  	{
	  		// Moves the rectangle from search-box coordinates into face coordinates before taking
	  		// its center.
	  		leftEyeRect.x +=leftEyeX;
	  		leftEyeRect.y +=eyeY;
	  		leftEye= new Point(leftEyeRect.x+leftEyeRect.width/2, leftEyeRect.y + leftEyeRect.height/2);
	  	}else
	  		leftEye= new Point(-1,-1);
	  	if( rightEyeRect.width > 0  )
	  	{
	  		rightEyeRect.x += rightEyeX;
	  		rightEyeRect.y += eyeY;
	  		rightEye= new Point(rightEyeRect.x+rightEyeRect.width/2, rightEyeRect.y + rightEyeRect.height/2);
	  	}else
	  		rightEye= new Point(-1,-1);
	  	
	  	eyePoints.add(leftEye);
	  	eyePoints.add(rightEye);
	  	topLeftFace.release();
	  	topRightFace.release();
	  
	    return eyePoints;
	}
	
	/**
	 * Returns the biggest match, or Rect(-1,-1,-1,-1) when nothing is found. The objects argument
	 * is not used. Objects smaller than 20x20 are ignored.
	 */
	public static Rect  detectLargestObject( Mat mat , CascadeClassifier classifier , Rect objects  , int scaledWidth){
		// Cascades in the new format ignore this flag and return every match, so the largest is
		// picked below.
		int flags = Objdetect.CASCADE_FIND_BIGGEST_OBJECT;
	    Size minSize = new Size(20, 20);
	    
	    Rect[] objectsArr = detectObjectsCustom(mat, classifier , new MatOfRect(), scaledWidth, flags, minSize, 1.1F, 4 );
	    Rect largest = objectsArr.length > 0 ? objectsArr[0] : new Rect(-1, -1, -1 , -1);
	    for (Rect object : objectsArr)
	    	if (object.area() > largest.area())
	    		largest = object;
	   return largest;
	}
	
	 // Perform object detection with the given parameters, and return an array of rectangle around the detected objects, in the original image coordinates (scale by 1.0)
    public static Rect[] detectObjectsCustom(Mat inputImage, CascadeClassifier cascade, MatOfRect storage, int scaledWidth, int flags, Size minFeatureSize, float searchScaleFactor, int minNeighbors) 
    {
    	 	// Input may have 1, 3 or 4 channels. Other counts are passed on unconverted as if they
    	 	// were gray.
    	 	Mat img2;
	        Mat gray = new Mat();
	        if( inputImage.channels() ==3 ){
	        	Imgproc.cvtColor(inputImage, gray, Imgproc.COLOR_BGR2GRAY);
	        } else if(inputImage.channels() == 4){
	        	Imgproc.cvtColor(inputImage, gray, Imgproc.COLOR_BGRA2GRAY);
	        }else{
	        	gray = inputImage;
	        }
	        // possibly shrink the image, to run much faster.
	        Mat smallImg = new Mat();
	        // The ratio of input width to target width, e.g. 640/320 = 2.0. It is used both to
	        // shrink the image and to scale the results back up.
	        float scale = (float)inputImage.cols() / (float)scaledWidth;
	    	if (inputImage.cols() > scaledWidth) {
	            // Shrink the image
	            img2 = smallImg;
	            // The height is scaled by the same ratio to keep the aspect, e.g. 480/2.0 = 240.
	            int h = round(inputImage.rows()/scale);
	            Size dim = new Size(scaledWidth, h);
	            Imgproc.resize(gray, img2, dim);
	        } else {   
	            // Dont change the image size.
	            img2 = gray;
	        }

	        // Standardize the brightness and contrast.
	        Mat equalizedImg = new Mat();
	         // The image is equalized after shrinking, so the histogram is computed on the image
	         // that is actually searched.
	         Imgproc.equalizeHist(img2, equalizedImg);
	        // Detect objects.
	        cascade.detectMultiScale(equalizedImg, storage, searchScaleFactor, minNeighbors, flags, minFeatureSize, new Size() );

	        // Results are first in the coordinates of the shrunk image.
	        Rect[] detectedObjectsList = storage.toArray();
	        smallImg.release();
	        equalizedImg.release();
	        if (gray != inputImage)
	        	gray.release();
	        // If the image was scaled down, then scale up the resulting objects  to get the original coordinates.
	        if (inputImage.cols() > scaledWidth) {
	            for (int i=0; i<detectedObjectsList.length; i++) {
	            	detectedObjectsList[i].x = round(detectedObjectsList[i].x * scale);
	            	detectedObjectsList[i].y = round(detectedObjectsList[i].y * scale);
	            	detectedObjectsList[i].width = round(detectedObjectsList[i].width * scale);
	            	detectedObjectsList[i].height = round(detectedObjectsList[i].height * scale);
	            }
	        }

	        // Make sure all the objects are inside the image.
	        for (int i=0; i<detectedObjectsList.length; i++) {
	        	if (detectedObjectsList[i].x < 0)
	        		detectedObjectsList[i].x = 0;
	        	if (detectedObjectsList[i].y < 0)
	        		detectedObjectsList[i].y = 0;
	        	// A box that runs off an edge is shifted back inside, not trimmed. Its size is
	        	// kept, so it could still stick out past the left or top edge if it is larger than
	        	// the image.
	        	if (detectedObjectsList[i].x + detectedObjectsList[i].width > inputImage.cols())
	        		detectedObjectsList[i].x = inputImage.cols() - detectedObjectsList[i].width;
	        	if (detectedObjectsList[i].y + detectedObjectsList[i].height > inputImage.rows())
	        		detectedObjectsList[i].y = inputImage.rows() - detectedObjectsList[i].height;
	        }

	        return detectedObjectsList;
    }
    /**
     * Rounds half down for positive values: 2.5 gives 2 and 2.6 gives 3. For negative values the
     * cast truncates toward zero, so -2.7 gives -2.
     */
    public static int round(double value) {
    	int intPart = (int) value;
		if( value > intPart + 0.5 ){
			return intPart+1;
		}
		return intPart;
	    
	}
	
}
