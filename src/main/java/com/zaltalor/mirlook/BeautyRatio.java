/*
 * Runs ML Kit face detection on a photo, marks the detected face contours with cyan dots and turns
 * contour coordinates into proportion scores and localized shape labels. getBeautyRatio builds a
 * new detector, copies the input onto tempBitmap and starts detection. The rest happens in the
 * success or failure listener, which fill the static coordinate, score and label fields, set the
 * validity flags on Main2Activity and copy tempBitmap pixel by pixel into finalImage. The bitmap
 * is returned before detection finishes, so a caller must wait for a listener before reading
 * finalImage or any static field. minArray and maxArray supply the extreme coordinates from the
 * boxed point lists the listener builds, and Min and Max do the same for float arrays.
 */
package com.zaltalor.mirlook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so getBeautyRatio runs without an instance of the activity, and the
 * values it stores are shared by every caller and every run.
 */
public class BeautyRatio extends AppCompatActivity {

    /**
     * Rebuilt on each getBeautyRatio call with fast mode, all landmarks and all contours; contour
     * mode ALL is what makes the face.getContour calls in the listener return point lists.
     */
    static FaceDetectorOptions detectorOpts;
    /**
     * The bitmap getBeautyRatio returns; it is created with the input's size and config and gets
     * its pixels from tempBitmap only inside the success listener.
     */
    static Bitmap finalImage;
    /**
     * Working copy of the input that the cyan dots are drawn on through canvas; the caller's
     * bitmap is only read, never drawn on.
     */
    static Bitmap tempBitmap;
    /**
     * Draws onto tempBitmap and is used from the success listener for every dot, so it must still
     * point at this call's tempBitmap when the listener runs.
     */
    static Canvas canvas;
    /**
     * Detector input built from the original bitmap rather than tempBitmap, so the drawn dots
     * cannot affect detection.
     */
    static InputImage image;
    /**
     * Scratch holder for one pixel during the copy loop at the end of the success listener.
     */
    static int colorPixel;
    /**
     * Integer scores written by the success listener; each percentage lies between 0 and 100, and
     * Beauty_Scale2 ends up as their integer mean.
     */
    static int Beauty_Scale2, foreheadPercentage, chinPercentage, nosePercentage, mouthPercentage, eyePercentage;

    /**
     * Coordinates in bitmap pixels taken from the contours of the last single-face detection, with
     * y growing downward as on any Android bitmap. Each starts at 1, and because they are static
     * and written only inside the success listener's try block, a run that throws part way keeps
     * earlier values in the fields it did not reach.
     */
    static float
    //EYES
    LETY = 1, LEBY = 1, RETY = 1, REBY = 1, LEOX = 1, REOX = 1, LEMY = 1, REMY = 1, MEY = 1
    //NOSE
    ,RNX = 1 ,LNX = 1 ,NBX = 1 , NTY = 1 ,NBY = 1
    //FACE
    ,LFX = 1, LFY = 1, RFX = 1, RFY = 1, TFX = 1, TFY = 1, BFX = 1, BFY = 1
    //MOUTH
    ,LMY = 1, RMY = 1, MMY = 1, LMTY = 1, LMBY = 1, RMX = 1, LMX = 1, BMX = 1, BMY = 1, mouthWidth = 1, mouthMaxX = 1, mouthMinX = 1
    ;

    //RATIOS
    static float faceWidth = 1, faceHeight = 1, eye_eye_outside = 1, eyes_faceBottom = 1, nose_faceBottom = 1, topFace_eyes = 1, eyes_noseBase = 1, eyes_mouth = 1, mouth_faceBottom = 1, noseHeight = 1, noseWidth = 1;

    /**
     * Localized labels set from the ratio bands in the listener; they stay null until a run with
     * language en, fr, es or ar reaches them with a ratio inside a band, and otherwise keep the
     * previous run's text.
     */
    static String
            foreheadShapeString, //average forehead
            mouthShapeString, // average mouth per average nose
            eyeMouthShapeString, // average eye's width per average mouth
            noseShapeString, // average nose per average mouth
            chinShapeString; // small chin

    /**
     * Overrides only the overload that also takes a PersistableBundle and forwards both arguments
     * unchanged to the superclass; no layout or state is set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * Returns the smallest value by walking adjacent pairs and taking the smaller member of each
     * unequal pair when it does not exceed the current minimum. Unless all values are equal, the
     * global minimum sits in some unequal pair, so for arrays without NaN the result is the true
     * minimum; if all are equal, floats[0] is returned. Example {4, 2, 5}: pair (4, 2) sets min to
     * 2 and pair (2, 5) keeps it. One element returns itself; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Float Min(float[] floats) {
        float min = floats[0];
        // The loop stops one short of the end because each step also reads floats[i + 1].
        for(int i=0; i < floats.length-1; i++) {
            if (floats[i] < floats[i+1] && floats[i] <= min)
            {
                min = floats[i];
            }
            else if (floats[i] > floats[i+1] && floats[i+1] <= min)
            {
                min = floats[i+1];
            }
        }
        return min;
    }

    /**
     * Mirror of Min: for each unequal adjacent pair the larger member replaces max when it is at
     * least the current max. Example {4, 7, 5}: pair (4, 7) sets 7 and pair (7, 5) keeps it; equal
     * pairs change nothing, so {3, 3} returns 3 from floats[0].
     */
    public static Float Max(float[] floats) {
        float max = floats[0];
        for(int i=0; i < floats.length-1; i++) {
            if (floats[i] > floats[i+1] && floats[i] >= max)
            {
                max = floats[i];
            }
            else if (floats[i] < floats[i+1] && floats[i+1] >= max)
            {
                max = floats[i+1];
            }
        }
        return max;
    }

    /**
     * Same pairwise minimum as Min over a raw ArrayList: each element is turned back into a float
     * through toString and Float.parseFloat, so Float elements work and text that does not parse
     * throws NumberFormatException. An empty list throws IndexOutOfBoundsException at get(0);
     * inside the listener's try block that stops the rest of the measurements.
     */
    public static float minArray(ArrayList floatList) {
        float min = Float.parseFloat(floatList.get(0).toString());
        for(int i=0; i < floatList.size()-1; i++) {
            // Both comparisons on a pair are strict, so pairs of equal values are skipped; a list
            // like [5, 5, 5] returns its first element.
            if (Float.parseFloat(floatList.get(i).toString()) < Float.parseFloat(floatList.get(i+1).toString())
                    && Float.parseFloat(floatList.get(i).toString()) <= min)
            {
                min = Float.parseFloat(floatList.get(i).toString());
            }
            else if (Float.parseFloat(floatList.get(i).toString()) > Float.parseFloat(floatList.get(i+1).toString())
                    && Float.parseFloat(floatList.get(i+1).toString()) <= min)
            {
                min = Float.parseFloat(floatList.get(i+1).toString());
            }
        }
        return min;
    }

    /**
     * Largest list value by the same pairwise walk as Max, parsing each element from its text.
     * Example [120.5, 131.0, 126.2]: the first pair sets 131.0 and the second keeps it. Each call
     * is a full pass, so the listener's loops that call it once per point make one pass per point.
     */
    public static float maxArray(ArrayList floatList) {
        float max = Float.parseFloat(floatList.get(0).toString());
        for(int i=0; i < floatList.size()-1; i++) {
            if (Float.parseFloat(floatList.get(i).toString()) > Float.parseFloat(floatList.get(i+1).toString())
                    && Float.parseFloat(floatList.get(i).toString()) >= max)
            {
                max = Float.parseFloat(floatList.get(i).toString());
            }
            else if (Float.parseFloat(floatList.get(i).toString()) < Float.parseFloat(floatList.get(i+1).toString())
                    && Float.parseFloat(floatList.get(i+1).toString()) >= max)
            {
                max = Float.parseFloat(floatList.get(i+1).toString());
            }
        }
        return max;
    }

    /**
     * Starts face detection on bitmap and returns finalImage at once. The returned bitmap has the
     * input's size and config but receives its pixels only when the success listener runs, and the
     * static fields and Main2Activity flags are set only then too. Because the listener reads the
     * static finalImage, tempBitmap and canvas, a second call started before the first listener
     * runs replaces the bitmaps that listener will draw into and copy.
     */
    public static Bitmap getBeautyRatio(Bitmap bitmap) {
        detectorOpts =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                        .build();

        // A 2-pixel cyan stroke; drawPoint with it marks each contour point as a small dot on
        // tempBitmap.
        final Paint cyianPaint = new Paint();
        cyianPaint.setStrokeWidth(2f);
        cyianPaint.setColor(Color.CYAN);
        cyianPaint.setStyle(Paint.Style.STROKE);

        // A new client for each call; both listeners close it, so it serves only this call's
        // single process request.
        FaceDetector detector = FaceDetection.getClient(detectorOpts);

        // finalImage and tempBitmap share the input's width, height and config, which lets the
        // copy loop index both with the same x and y.
        finalImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        tempBitmap = Bitmap.createBitmap(bitmap.getWidth() , bitmap.getHeight() , bitmap.getConfig());
        canvas = new Canvas(tempBitmap);
        // Copies the input onto tempBitmap at the origin before any dot is drawn, so the dots end
        // up on top of the photo.
        canvas.drawBitmap(bitmap,0, 0, null);

        // Rotation 0 makes the detector read the bitmap as it is, so contour coordinates come back
        // in the bitmap's own pixel space and can be drawn directly with canvas.
        image = InputImage.fromBitmap(bitmap,0);

        // process works asynchronously; one of the two listeners below runs when the task
        // completes, not as part of this call.
        detector.process(image)
                .addOnSuccessListener(
                        new OnSuccessListener<List<Face>>() {
                            @Override
                            public void onSuccess(List<Face> faces) {
                                // With no face the loop below never runs, so the flags are set
                                // here and the picture is copied without dots. With more than one
                                // face no measurements run, but the pixel copy below still does.
                                if (faces.isEmpty()) {
                                    Main2Activity.detectedFaces2 = 0;
                                    Main2Activity.variousFaces2 = false;
                                    Main2Activity.validPicture2 = false;
                                    new Canvas(finalImage).drawBitmap(tempBitmap, 0, 0, null);
                                }
                                // detectedFaces2 is rewritten with the same count on every pass,
                                // and the pixel copy at the end of the body repeats for each face,
                                // so n faces copy the image n times.
                                for (Face face : faces) {
                                    Main2Activity.detectedFaces2 = faces.size();
                                    // With several faces only the flags change; no contour is
                                    // read, so the static measurements and scores keep the values
                                    // of an earlier run.
                                    if (faces.size() > 1){
                                        Main2Activity.variousFaces2 = true;
                                        Main2Activity.validPicture2 = false;
                                    } else if (faces.size() == 0){
                                        Main2Activity.validPicture2 = false;
                                    } else if (faces.size() == 1) {
                                        // Everything up to the catch reads contours of this one
                                        // face. A failure anywhere, such as an empty point list
                                        // passed to minArray, skips the rest of the block and
                                        // marks the picture invalid, while the distance, score and
                                        // label code after the catch still runs on whatever the
                                        // static fields then hold.
                                        try {
                                            Main2Activity.variousFaces2 = false;
                                            // Set before any contour is read so that the catch
                                            // below can turn it back to false when measuring
                                            // fails.
                                            Main2Activity.validPicture2 = true;
                                        // The left-eye contour's x and y values go into separate
                                        // boxed lists for minArray and maxArray while each point
                                        // is also drawn.
                                        List<PointF> LeftEyePoints = face.getContour(FaceContour.LEFT_EYE).getPoints();
                                        ArrayList TempLeftEyeYPoints = new ArrayList();
                                        ArrayList TempLeftEyeXPoints = new ArrayList();
                                        // The same index feeds both lists, so the x and y lists
                                        // stay aligned point for point in the detector's order.
                                        for (int i = 0; i < LeftEyePoints.size(); i++) {
                                            TempLeftEyeYPoints.add(LeftEyePoints.get(i).y);
                                            TempLeftEyeXPoints.add(LeftEyePoints.get(i).x);

                                            canvas.drawPoint(LeftEyePoints.get(i).x, LeftEyePoints.get(i).y, cyianPaint);
                                            }
                                        // With y growing downward, LETY is the topmost and LEBY
                                        // the lowest y of the left-eye contour.
                                        LETY = minArray(TempLeftEyeYPoints);
                                        LEBY = maxArray(TempLeftEyeYPoints);
                                        LEOX = maxArray(TempLeftEyeXPoints);

                                        // Vertical middle of the left eye; a top of 100 and a
                                        // bottom of 120 give 110.
                                        LEMY = (LETY + LEBY) /2;

                                        List<PointF> RightEyePoints = face.getContour(FaceContour.RIGHT_EYE).getPoints();
                                        ArrayList TempRightEyeYPoints = new ArrayList();
                                        ArrayList TempRightEyeXPoints = new ArrayList();
                                        for (int i =0; i< RightEyePoints.size(); i++){
                                            TempRightEyeYPoints.add(RightEyePoints.get(i).y);
                                            TempRightEyeXPoints.add(RightEyePoints.get(i).x);
                                            canvas.drawPoint(RightEyePoints.get(i).x , RightEyePoints.get(i).y , cyianPaint);
                                        }
                                        // Same top and bottom extremes for the right-eye contour,
                                        // stored in RETY and REBY.
                                        RETY = minArray(TempRightEyeYPoints);
                                        REBY = maxArray(TempRightEyeYPoints);

                                        REMY = (RETY + REBY) /2;

                                        // The subject's left eye lies at the larger x of an
                                        // upright frontal picture, so LEOX (its largest x) and
                                        // REOX (the right eye's smallest x) are the outer corners.
                                        REOX = minArray(TempRightEyeXPoints);

                                        // Cheek contours are only drawn; no coordinate from them
                                        // enters any measurement.
                                        List<PointF> LeftCheekPoints = face.getContour(FaceContour.LEFT_CHEEK).getPoints();
                                        for (int i = 0; i < LeftCheekPoints.size(); i++) {
                                            canvas.drawPoint(LeftCheekPoints.get(i).x, LeftCheekPoints.get(i).y, cyianPaint);
                                        }
                                        List<PointF> RightCheekPoints = face.getContour(FaceContour.RIGHT_CHEEK).getPoints();
                                        for (int i = 0; i < RightCheekPoints.size(); i++) {
                                            canvas.drawPoint(RightCheekPoints.get(i).x, RightCheekPoints.get(i).y, cyianPaint);
                                        }

                                        // Only the y values of the left eyebrow's lower edge are
                                        // collected; their maximum is the drawing cut-off for the
                                        // face outline below.
                                        List<PointF> LeftEyeBrowBottomPoints = face.getContour(FaceContour.LEFT_EYEBROW_BOTTOM).getPoints();
                                        ArrayList TempLeftEyeBrowBottomYPoints = new ArrayList();
                                        for (int i =0; i< LeftEyeBrowBottomPoints.size(); i++){
                                            TempLeftEyeBrowBottomYPoints.add(LeftEyeBrowBottomPoints.get(i).y);
                                            canvas.drawPoint(LeftEyeBrowBottomPoints.get(i).x, LeftEyeBrowBottomPoints.get(i).y, cyianPaint);
                                        }

                                        // The right eyebrow's lower edge is drawn but not
                                        // measured.
                                        List<PointF> RightEyeBrowBottomPoints = face.getContour(FaceContour.RIGHT_EYEBROW_BOTTOM).getPoints();
                                        for (int i =0; i< RightEyeBrowBottomPoints.size(); i++){
                                            canvas.drawPoint(RightEyeBrowBottomPoints.get(i).x, RightEyeBrowBottomPoints.get(i).y, cyianPaint);
                                        }

                                            // The face outline supplies the face's size: its x and
                                            // y values are filtered into xFacePoints and
                                            // yFacePoints, whose extremes become LFX, RFX, TFY and
                                            // BFY.
                                            List<PointF> FacePoints = face.getContour(FaceContour.FACE).getPoints();
                                            ArrayList xFacePoints = new ArrayList();
                                            ArrayList yFacePoints = new ArrayList();
                                            // Each pass also evaluates maxArray over the eyebrow
                                            // list for the drawing cut-off; an empty eyebrow list
                                            // throws there and the catch takes over.
                                            for (int i=0; i < FacePoints.size(); i++) {
                                                // A coordinate is kept only if it is nonzero and
                                                // larger than its point's index, and x and y are
                                                // filtered separately, so the two lists can differ
                                                // in length. Example: the point at index 12 with x
                                                // 8.0 and y 300.0 adds 300.0 to yFacePoints only.
                                                if (i < FacePoints.get(i).x && FacePoints.get(i).x != 0) {
                                                    xFacePoints.add(FacePoints.get(i).x);
                                                }
                                                if (i < FacePoints.get(i).y && FacePoints.get(i).y != 0) {
                                                    yFacePoints.add(FacePoints.get(i).y);
                                                }
                                                // only the face outline below the left eyebrow is drawn
                                                if (FacePoints.get(i).y > maxArray(TempLeftEyeBrowBottomYPoints)) {
                                                    canvas.drawPoint(FacePoints.get(i).x, FacePoints.get(i).y, cyianPaint);
                                                }
                                            }

                                        // LFY and RFY take the y of the FacePoints point whose x is
                                        // the smallest or largest kept x. If several points match,
                                        // the last one wins. minArray and maxArray are run again
                                        // on every iteration.
                                        for (int i =0 ; i< FacePoints.size(); i++){
                                            if (FacePoints.get(i).x == minArray(xFacePoints))
                                            {
                                                LFY = FacePoints.get(i).y;
                                            }
                                            if (FacePoints.get(i).x == maxArray(xFacePoints))
                                            {
                                                RFY = FacePoints.get(i).y;
                                            }
                                        }
                                        // TFX and BFX take the x of the FacePoints point whose y is
                                        // the smallest or largest kept y. On ties the last match
                                        // wins.
                                        for (int j =0 ; j< FacePoints.size(); j++){
                                            if (FacePoints.get(j).y == minArray(yFacePoints))
                                            {
                                                TFX = FacePoints.get(j).x;
                                            }
                                            if (FacePoints.get(j).y == maxArray(yFacePoints))
                                            {
                                                BFX = FacePoints.get(j).x;
                                            }
                                        }

                                        // Horizontal and vertical extremes of the kept outline
                                        // values; the face width later becomes |RFX − LFX| and the
                                        // face height |BFY − TFY|.
                                        RFX = maxArray(xFacePoints);
                                        LFX = minArray(xFacePoints);
                                        TFY = minArray(yFacePoints);
                                        BFY = maxArray(yFacePoints);

                                        // Upper eyebrow edges are drawn only.
                                        List<PointF> LeftEyeBrowPoints = face.getContour(FaceContour.LEFT_EYEBROW_TOP).getPoints();
                                        for (int i =0; i< LeftEyeBrowPoints.size(); i++){
                                            canvas.drawPoint(LeftEyeBrowPoints.get(i).x, LeftEyeBrowPoints.get(i).y, cyianPaint);
                                        }

                                        List<PointF> RightEyeBrowPoints = face.getContour(FaceContour.RIGHT_EYEBROW_TOP).getPoints();
                                        for (int i =0; i< RightEyeBrowPoints.size(); i++){
                                            canvas.drawPoint(RightEyeBrowPoints.get(i).x, RightEyeBrowPoints.get(i).y, cyianPaint);
                                        }

                                        // MouthTopPoints holds the LOWER_LIP_TOP contour, the
                                        // upper edge of the lower lip; its largest y, the lowest
                                        // point of that edge, becomes LMTY.
                                        List<PointF> MouthTopPoints = face.getContour(FaceContour.LOWER_LIP_TOP).getPoints();
                                        ArrayList MouthTopYPoints = new ArrayList();
                                        ArrayList MouthTopXPoints = new ArrayList();
                                        for (int i =0; i< MouthTopPoints.size(); i++){
                                            MouthTopYPoints.add(MouthTopPoints.get(i).y);
                                            MouthTopXPoints.add(MouthTopPoints.get(i).x);
                                            canvas.drawPoint(MouthTopPoints.get(i).x, MouthTopPoints.get(i).y, cyianPaint);
                                        }

                                        LMTY = maxArray(MouthTopYPoints);

                                        // The lower lip's bottom edge gives the mouth's lowest
                                        // point: BMY is its largest y and BMX the x of the last
                                        // point that has that y.
                                        List<PointF> MouthBottomPoints = face.getContour(FaceContour.LOWER_LIP_BOTTOM).getPoints();
                                        ArrayList MouthBottomXPoints = new ArrayList();
                                        ArrayList MouthBottomYPoints = new ArrayList();
                                        for (int i =0; i< MouthBottomPoints.size(); i++){
                                            MouthBottomXPoints.add(MouthBottomPoints.get(i).x);
                                            MouthBottomYPoints.add(MouthBottomPoints.get(i).y);
                                            canvas.drawPoint(MouthBottomPoints.get(i).x, MouthBottomPoints.get(i).y, cyianPaint);

                                        }
                                        for (int i =0; i < MouthBottomYPoints.size(); i++){
                                            // The (float) cast unboxes the Float the list holds;
                                            // maxArray is recomputed for every point.
                                            if (((float) MouthBottomYPoints.get(i)) == maxArray(MouthBottomYPoints)) {
                                                BMX = MouthBottomPoints.get(i).x;
                                            }
                                        }
                                        // BMY comes from the same list, so it equals the y that
                                        // picked BMX.
                                        BMY = maxArray(MouthBottomYPoints);

                                        // Only the x values of the upper lip's top edge are kept;
                                        // their largest competes for the mouth's right end.
                                        List<PointF> UpperLipTopPoints = face.getContour(FaceContour.UPPER_LIP_TOP).getPoints();
                                        ArrayList TempUpperLipTopXPoints = new ArrayList();
                                        for (int i =0; i< UpperLipTopPoints.size(); i++){
                                            TempUpperLipTopXPoints.add(UpperLipTopPoints.get(i).x);
                                            canvas.drawPoint(UpperLipTopPoints.get(i).x, UpperLipTopPoints.get(i).y, cyianPaint);
                                        }

                                        // MouthPoints holds the UPPER_LIP_BOTTOM contour; its
                                        // smallest y becomes LMBY and its x values also compete
                                        // for the mouth's right end.
                                        List<PointF> MouthPoints = face.getContour(FaceContour.UPPER_LIP_BOTTOM).getPoints();
                                        ArrayList TempMouthYPoints = new ArrayList();
                                        ArrayList TempMouthXPoints = new ArrayList();
                                        for (int i =0; i< MouthPoints.size(); i++){
                                            TempMouthXPoints.add(MouthPoints.get(i).x);
                                            TempMouthYPoints.add(MouthPoints.get(i).y);
                                            canvas.drawPoint(MouthPoints.get(i).x, MouthPoints.get(i).y, cyianPaint);
                                        }

                                        // LMBY, the highest point of the upper lip's lower edge,
                                        // pairs with LMTY to bound the space between the lips from
                                        // above and below.
                                        LMBY = minArray(TempMouthYPoints);
                                        // LMY is the midpoint between those two edges and RMY is
                                        // set equal to it. Example: LMTY 310 and LMBY 300 give
                                        // 305.
                                        LMY = (LMTY + LMBY) /2;
                                        RMY = LMY;

                                        // The mouth's left end is the smaller of the minimum x of
                                        // the lower lip's top and bottom edges; on a tie the else
                                        // branch takes the bottom edge, which holds the same
                                        // value.
                                        if (minArray(MouthTopXPoints) < minArray(MouthBottomXPoints)){
                                            mouthMinX = minArray(MouthTopXPoints);
                                        } else mouthMinX = minArray(MouthBottomXPoints);

                                        // The right end is the larger of the maximum x of the
                                        // upper lip's top and bottom edges; 420.0 against 418.5
                                        // gives mouthMaxX 420.0.
                                        if (maxArray(TempUpperLipTopXPoints) > maxArray(TempMouthXPoints)){
                                            mouthMaxX = maxArray(TempUpperLipTopXPoints);
                                        } else mouthMaxX = maxArray(TempMouthXPoints);

                                        // Example: mouthMinX 300 and mouthMaxX 420 give mouthWidth
                                        // 120; Math.abs keeps it nonnegative whichever end is
                                        // larger.
                                        mouthWidth = Math.abs(mouthMaxX - mouthMinX);
                                        LMX = mouthMinX;
                                        RMX = mouthMaxX;

                                        // The nose's bottom contour gives the nose width through
                                        // its x extremes RNX and LNX, and its lowest point NBY.
                                        List<PointF> NosePoints = face.getContour(FaceContour.NOSE_BOTTOM).getPoints();
                                        ArrayList TempNoseXPoints = new ArrayList();
                                        ArrayList TempNoseYPoints = new ArrayList();
                                        for (int i =0; i< NosePoints.size(); i++){
                                            TempNoseXPoints.add(NosePoints.get(i).x);
                                            TempNoseYPoints.add(NosePoints.get(i).y);
                                            canvas.drawPoint(NosePoints.get(i).x, NosePoints.get(i).y, cyianPaint);
                                        }

                                        RNX = maxArray(TempNoseXPoints);
                                        LNX = minArray(TempNoseXPoints);

                                        // NBY is the nose base used by eyes_noseBase,
                                        // nose_faceBottom and noseHeight.
                                        NBY = maxArray(TempNoseYPoints);

                                        // Horizontal middle of the nose bottom; LNX 340 and RNX
                                        // 380 give 360.
                                        NBX = (RNX + LNX) /2;

                                        ArrayList TempNoseNBYPoints = new ArrayList();
                                        // The nose bridge gives NTY, its topmost y; nose height
                                        // later is |NBY − NTY|.
                                        List<PointF> NoseNBPoints = face.getContour(FaceContour.NOSE_BRIDGE).getPoints();
                                        for (int i =0; i< NoseNBPoints.size(); i++){
                                            TempNoseNBYPoints.add(NoseNBPoints.get(i).y);
                                            canvas.drawPoint(NoseNBPoints.get(i).x, NoseNBPoints.get(i).y, cyianPaint);
                                        }
                                        // Sets NTY to the y that equals the list minimum, so NTY
                                        // ends up as minArray's result; bridge y values 150, 170
                                        // and 190 give 150.
                                        for (int i =0; i< TempNoseNBYPoints.size(); i++){
                                                if (((float) TempNoseNBYPoints.get(i)) == minArray(TempNoseNBYPoints)){
                                                    NTY = (float) TempNoseNBYPoints.get(i);
                                                }
                                        }

                                        } catch (Exception e) {
                                                // The stack trace goes to standard error, and the
                                                // static measurements stay as far as the try block
                                                // had updated them.
                                                e.printStackTrace();
                                            // Only validPicture2 is reset; variousFaces2 and
                                            // detectedFaces2 keep the values set for this single
                                            // face.
                                            Main2Activity.validPicture2 = false;
                                        }

                                        // (int) applies to the sum of the two eye midpoints and
                                        // the final /2 is integer division. Example: tops 100 and
                                        // 104 and bottoms 120 and 122 give 102 + 121 = 223, and
                                        // 223 / 2 = 111, so MEY is 111.0.
                                        MEY = (int) ((LETY + RETY) /2 + (LEBY + REBY) /2)/2;
                                        // (int) binds to LMY + RMY before the integer division, so
                                        // MMY is LMY rounded down to a whole pixel; with LMY 305.5
                                        // that is 611 / 2 = 305.
                                        MMY = (int) (LMY + RMY) /2;
                                        // Each distance is truncated to a whole pixel before it is
                                        // stored back in a float, so RFX − LFX of 250.9 becomes
                                        // 250.0. A distance of 0 makes the later divisions give
                                        // Infinity or NaN rather than throw, since this is float
                                        // arithmetic.
                                        faceWidth = (int) Math.abs(RFX - LFX);
                                        faceHeight = (int) Math.abs(BFY - TFY);
                                        eye_eye_outside = (int) Math.abs(LEOX - REOX);
                                        noseWidth = (int) Math.abs(RNX - LNX);
                                        noseHeight = (int) Math.abs(NBY - NTY);
                                        // These vertical distances run between MEY, NBY, MMY and
                                        // the face's top TFY or bottom BFY; BFY 600 and MEY 111
                                        // give eyes_faceBottom 489.
                                        eyes_faceBottom = (int) Math.abs(BFY - MEY);
                                        nose_faceBottom = (int) Math.abs(BFY - NBY);
                                        topFace_eyes = (int) Math.abs(MEY - TFY);
                                        eyes_noseBase = (int) Math.abs(NBY - MEY);
                                        eyes_mouth = (int) Math.abs(MMY - MEY);
                                        mouth_faceBottom = (int) Math.abs(BFY - MMY);

                                            // Each ratio scores 100 at 1.618 and falls to 0 outside 0.809..3.236
                                            float FaceWidthRatio, EyeWidthRatio;
                                            float EyesNoseRatio, TopEyesRatio, EyesMouthRatio, NoseMouthRatio;
                                            double KritEyesNose = 1.618;
                                            double KritTopEyes = 1.618;
                                            double KritEyesMouth = 1.618;
                                            double KritNoseMouth = 1.618;

                                            // Scoring shared by the seven ratios here: a ratio r
                                            // inside (0.809, 1.618) scores r / 1.618 × 100, one
                                            // inside (1.618, 3.236) scores (2 − r / 1.618) × 100,
                                            // and anything else, including Infinity and NaN from a
                                            // zero divisor, scores 0. Examples: r = 1.2 gives
                                            // about 74.2, r = 2.0 about 76.4, and just above 0.809
                                            // the score is about 50 before dropping to 0.
                                            EyesNoseRatio = eyes_faceBottom / nose_faceBottom;
                                            if (0.809 < EyesNoseRatio && EyesNoseRatio < KritEyesNose) {
                                                EyesNoseRatio = (float) (EyesNoseRatio / KritEyesNose);
                                                EyesNoseRatio *= 100f;
                                            } else if (EyesNoseRatio == KritEyesNose) {
                                                EyesNoseRatio = 100f;
                                            } else if (KritEyesNose < EyesNoseRatio && EyesNoseRatio < 3.236) {
                                                EyesNoseRatio = 2f - (float) (EyesNoseRatio / KritEyesNose);
                                                EyesNoseRatio *= 100f;
                                            } else {
                                                EyesNoseRatio = 0f;
                                            }
                                            // Distance from the top of the face to the eyes over
                                            // distance from the eyes to the nose base, the same
                                            // pair that feeds ForeheadRatio below.
                                            TopEyesRatio = topFace_eyes / eyes_noseBase;
                                            if (0.809 < TopEyesRatio && TopEyesRatio < KritTopEyes) {
                                                TopEyesRatio = (float) (TopEyesRatio/KritTopEyes);
                                                TopEyesRatio *= 100f;
                                            } else if (TopEyesRatio == KritTopEyes) {
                                                TopEyesRatio = 100f;
                                            } else if (KritTopEyes < TopEyesRatio && TopEyesRatio < 3.236) {
                                                TopEyesRatio = 2f - (float) (TopEyesRatio / KritTopEyes);
                                                TopEyesRatio *= 100f;
                                            } else {
                                                TopEyesRatio = 0f;
                                            }
                                            // Eyes-to-mouth distance over eyes-to-nose-base
                                            // distance; 160 over 100 gives 1.6, scoring about
                                            // 98.9.
                                            EyesMouthRatio = eyes_mouth / eyes_noseBase;
                                            if (0.809 < EyesMouthRatio && EyesMouthRatio < KritEyesMouth) {
                                                EyesMouthRatio = (float) (EyesMouthRatio / KritEyesMouth);
                                                EyesMouthRatio *= 100f;
                                            } else if (EyesMouthRatio == KritEyesMouth) {
                                                EyesMouthRatio = 100f;
                                            } else if (KritEyesMouth < EyesMouthRatio && EyesMouthRatio < 3.236) {
                                                EyesMouthRatio = 2f - (float) (EyesMouthRatio / KritEyesMouth);
                                                EyesMouthRatio *= 100f;
                                            } else {
                                                EyesMouthRatio = 0f;
                                            }
                                            // Nose-to-bottom distance over mouth-to-bottom
                                            // distance; NoseMouthRatio2 below repeats this
                                            // quotient for the chin score.
                                            NoseMouthRatio = nose_faceBottom / mouth_faceBottom;
                                            if (0.809 < NoseMouthRatio && NoseMouthRatio < KritNoseMouth) {
                                                NoseMouthRatio = (float) (NoseMouthRatio / KritNoseMouth);
                                                NoseMouthRatio *= 100f;
                                            } else if (NoseMouthRatio == KritNoseMouth) {
                                                NoseMouthRatio = 100f;
                                            } else if (KritNoseMouth < NoseMouthRatio && NoseMouthRatio < 3.236) {
                                                NoseMouthRatio = 2f - (float) (NoseMouthRatio / KritNoseMouth);
                                                NoseMouthRatio *= 100f;
                                            } else {
                                                NoseMouthRatio = 0f;
                                            }

                                            // The two width ratios write 1.618 as a literal but
                                            // score the same way; a face width of 250 over an
                                            // outer eye span of 160 gives 1.5625, scoring about
                                            // 96.6.
                                            FaceWidthRatio = faceWidth / eye_eye_outside;
                                            if (0.809  < FaceWidthRatio && FaceWidthRatio < 1.618) {
                                                FaceWidthRatio = (float) (FaceWidthRatio/1.618);
                                                FaceWidthRatio *= 100f;
                                            } else if (FaceWidthRatio == 1.618) {
                                                FaceWidthRatio = 100f;
                                            } else if (1.618 < FaceWidthRatio && FaceWidthRatio < 3.236) {
                                                FaceWidthRatio = 2f - (float) (FaceWidthRatio / 1.618);
                                                FaceWidthRatio *= 100f;
                                            } else {
                                                FaceWidthRatio = 0f;
                                            }
                                            // Outer eye span over mouth width; 160 / 120 = 1.333
                                            // scores about 82.4.
                                            EyeWidthRatio = eye_eye_outside / mouthWidth;
                                            if (0.809  < EyeWidthRatio && EyeWidthRatio < 1.618) {
                                                EyeWidthRatio = (float) (EyeWidthRatio/1.618);
                                                EyeWidthRatio *= 100f;
                                            } else if (EyeWidthRatio == 1.618) {
                                                EyeWidthRatio = 100f;
                                            } else if (1.618 < EyeWidthRatio && EyeWidthRatio < 3.236) {
                                                EyeWidthRatio = 2f - (float) (EyeWidthRatio / 1.618);
                                                EyeWidthRatio *= 100f;
                                            } else {
                                                EyeWidthRatio = 0f;
                                            }
                                            double KritMouthWidth = 1.618;
                                            // Mouth width over nose width; 120 / 40 = 3.0 is below
                                            // 3.236 and scores (2 − 1.854) × 100, about 14.6.
                                            float MouthWidthRatio = mouthWidth / noseWidth;
                                            if (0.809  < MouthWidthRatio && MouthWidthRatio < KritMouthWidth) {
                                                MouthWidthRatio = (float) (MouthWidthRatio/KritMouthWidth);
                                                MouthWidthRatio *= 100f;
                                            } else if (MouthWidthRatio == KritMouthWidth) {
                                                MouthWidthRatio = 100f;
                                            } else if (KritMouthWidth < MouthWidthRatio && MouthWidthRatio < 3.236) {
                                                MouthWidthRatio = 2f - (float) (MouthWidthRatio / KritMouthWidth);
                                                MouthWidthRatio *= 100f;
                                            } else {
                                                MouthWidthRatio = 0f;
                                            }

                                            // (int) applies to the sum of the seven scores before
                                            // the division by 7, so the mean is rounded down; a
                                            // sum of 512.6 gives 512 / 7 = 73.
                                            Beauty_Scale2 = (int) (EyesNoseRatio + TopEyesRatio + EyesMouthRatio + NoseMouthRatio + FaceWidthRatio + EyeWidthRatio + MouthWidthRatio) / 7;

                                        // These five quotients drive both the percentages and the
                                        // labels: ForeheadRatio and NoseMouthRatio2 reuse the
                                        // inputs of TopEyesRatio and NoseMouthRatio, and NoseRatio
                                        // compares nose height with nose width.
                                        float ForeheadRatio = topFace_eyes / eyes_noseBase;

                                        float MouthNoseRatio = (mouthWidth / noseWidth);
                                        float EyesOutMouthWidthRatio = eye_eye_outside / mouthWidth;
                                        float NoseMouthRatio2 = nose_faceBottom / mouth_faceBottom;

                                        // Example: a bridge top of 150 and a nose bottom of 230
                                        // give noseHeight 80; with noseWidth 40 the ratio is 2.0.
                                        float NoseRatio = noseHeight/noseWidth;

                                        // 61.804 scales 1.618 to about 100, so a ratio of exactly
                                        // 1.618 gives 99.998, truncated to 99. A ratio of 1.0
                                        // gives 61. From 3.236 on the score is 0, Infinity
                                        // included. NaN matches no branch, so the static field
                                        // keeps its previous percentage.
                                        if (ForeheadRatio < 1.618){
                                            foreheadPercentage = (int) (Math.abs(1.618-Math.abs(1.618 - ForeheadRatio))* 61.804);
                                        } else if (ForeheadRatio == 1.618) {
                                            foreheadPercentage = 100;
                                        } else if (ForeheadRatio > 1.618){
                                            // Above 1.618 this reduces to (3.236 − r) × 61.804
                                            // floored at 0; r = 2.0 gives 1.236 × 61.804 ≈ 76.4,
                                            // truncated to 76.
                                            foreheadPercentage = (int) (Math.max(0, 1.618-Math.abs(1.618 - ForeheadRatio))* 61.804);
                                        }

                                        // This chain splits at 0.618 instead of 1.618, yet for any
                                        // r between 0.618 and 1.618 the last branch also gives r ×
                                        // 61.804, so the score follows the same curve: r = 0.5
                                        // gives 30, r = 1.2 gives 74 and r = 2.5 gives 45.
                                        if (EyesOutMouthWidthRatio < 0.618){
                                            eyePercentage = (int) (Math.abs(1.618-Math.abs(1.618 - EyesOutMouthWidthRatio))* 61.804);
                                        } else if (EyesOutMouthWidthRatio == 1.618) {
                                            eyePercentage = 100;
                                        } else if (EyesOutMouthWidthRatio > 0.618){
                                            eyePercentage = (int) (Math.max(0, 1.618-Math.abs(1.618 - EyesOutMouthWidthRatio))* 61.804);
                                        }

                                        // Nose height over nose width on the same curve; the ratio
                                        // 2.0 from the example above gives 76.
                                        if (NoseRatio < 1.618){
                                            nosePercentage = (int) (Math.abs(1.618-Math.abs(1.618 - NoseRatio))* 61.804);
                                        } else if (NoseRatio == 1.618) {
                                            nosePercentage = 100;
                                        } else if (NoseRatio > 1.618){
                                            nosePercentage = (int) (Math.max(0, 1.618-Math.abs(1.618 - NoseRatio))* 61.804);
                                        }

                                        // Mouth width over nose width; 120 / 40 = 3.0 leaves 0.236
                                        // × 61.804 ≈ 14.6, so mouthPercentage is 14.
                                        if (MouthNoseRatio < 1.618){
                                            mouthPercentage = (int) (Math.abs(1.618-Math.abs(1.618 - MouthNoseRatio))* 61.804);
                                        } else if (MouthNoseRatio == 1.618) {
                                            mouthPercentage = 100;
                                        } else if (MouthNoseRatio > 1.618){
                                            mouthPercentage = (int) (Math.max(0, 1.618-Math.abs(1.618 - MouthNoseRatio))* 61.804);
                                        }

                                        // The chin score uses nose-to-bottom over mouth-to-bottom;
                                        // 150 / 100 = 1.5 gives 92.
                                        if (NoseMouthRatio2 < 1.618){
                                            chinPercentage = (int) (Math.abs(1.618-Math.abs(1.618 - NoseMouthRatio2))* 61.804);
                                        } else if (NoseMouthRatio2 == 1.618) {
                                            chinPercentage = 100;
                                        } else if (NoseMouthRatio2 > 1.618){
                                            chinPercentage = (int) (Math.max(0, 1.618-Math.abs(1.618 - NoseMouthRatio2))* 61.804);
                                        }

                                        // Integer mean of the five percentages; 76 + 74 + 76 + 14
                                        // + 92 = 332 and 332 / 5 = 66.
                                        Beauty_Scale2 = (foreheadPercentage + eyePercentage + nosePercentage + mouthPercentage + chinPercentage) /5;

                                        // getLanguage gives the lowercase language code, so a
                                        // device set to English in any region matches "en". For
                                        // any language other than the four handled, no label is
                                        // written and the fields keep their previous text, or null
                                        // on a first run.
                                        String language = Locale.getDefault().getLanguage();
                                        // Bands shared by all four labels in every language: below
                                        // 1.2, from 1.2 to 2.0 inclusive, and above 2.0. A ratio
                                        // of 0 or less, or NaN, matches none, so the label from
                                        // the previous run stays.
                                        if (language.equals("en")) {

                                            // Logic to define forehead shape
                                            if (0 < ForeheadRatio && ForeheadRatio < 1.2) {    // small forehead
                                                foreheadShapeString = "small forehead";
                                            } else if (1.2 <= ForeheadRatio && ForeheadRatio <= 2.0){
                                                foreheadShapeString = "average forehead";
                                            } else if (ForeheadRatio > 2.0) {
                                                foreheadShapeString = "big forehead";
                                            }

                                            // Logic to define mouth and nose shapes
                                            if (0 < MouthNoseRatio && MouthNoseRatio < 1.2) {    // small mouth + big nose
                                                // One comparison sets both the mouth and the nose
                                                // label, so they change together; MouthNoseRatio 3.0
                                                // gives the big mouth and small nose texts.
                                                mouthShapeString = "small mouth for nose";
                                                noseShapeString = "big nose for mouth";
                                            } else if (1.2 <= MouthNoseRatio && MouthNoseRatio <= 2.0){
                                                mouthShapeString = "average mouth";
                                                noseShapeString = "average nose";
                                            } else if (MouthNoseRatio > 2.0) {   
                                                mouthShapeString = "big mouth for nose";
                                                noseShapeString = "small nose for mouth";
                                            }

                                            // Logic to define eyes shapes
                                            if (0 < EyesOutMouthWidthRatio && EyesOutMouthWidthRatio < 1.2) {    
                                                // Outer eye span over mouth width; 160 / 120 = 1.333
                                                // falls in the average band.
                                                eyeMouthShapeString = "small eyes width for mouth";
                                            } else if (1.2 <= EyesOutMouthWidthRatio && EyesOutMouthWidthRatio <= 2.0){
                                                eyeMouthShapeString = "average eyes width";
                                            } else if (EyesOutMouthWidthRatio > 2.0) {
                                                eyeMouthShapeString = "big eyes width for mouth";
                                            }

                                            // Logic to define chin
                                            if (0 < NoseMouthRatio2 && NoseMouthRatio2 < 1.2) {    // big chin
                                                // A quotient under 1.2 is labelled a big chin and
                                                // one over 2.0 a small chin, the reverse order of
                                                // the other labels; 1.5 gives the average text.
                                                chinShapeString = "big chin";
                                            } else if (1.2 <= NoseMouthRatio2 && NoseMouthRatio2 <= 2.0){
                                                chinShapeString = "average chin";
                                            } else if (NoseMouthRatio2 > 2.0) {   // small chin
                                                chinShapeString = "small chin";
                                            }
                                        }

                                        // The French, Spanish and Arabic branches repeat the
                                        // English bands exactly and differ only in the text
                                        // assigned, so a threshold change has to be made in all
                                        // four.
                                        if (language.equals("fr")) {

                                            // Logic to define forehead shape
                                            if (0 < ForeheadRatio && ForeheadRatio < 1.2) {    // small forehead
                                                foreheadShapeString = "petit front";
                                            } else if (1.2 <= ForeheadRatio && ForeheadRatio <= 2.0){
                                                foreheadShapeString = "front moyen";
                                            } else if (ForeheadRatio > 2.0) {
                                                foreheadShapeString = "grand front";
                                            }

                                            // Logic to define mouth and nose shapes
                                            if (0 < MouthNoseRatio && MouthNoseRatio < 1.2) {    // small mouth + big nose
                                                mouthShapeString = "petite bouche pour le nez";
                                                noseShapeString = "gros nez pour la bouche";
                                            } else if (1.2 <= MouthNoseRatio && MouthNoseRatio <= 2.0){
                                                mouthShapeString = "bouche moyenne";
                                                noseShapeString = "nez moyen";
                                            } else if (MouthNoseRatio > 2.0) {   // big mouth + small nose
                                                mouthShapeString = "grand bouche pour le nez";
                                                noseShapeString = "petit nez pour la bouche";
                                            }

                                            // Logic to define eyes shapes
                                            if (0 < EyesOutMouthWidthRatio && EyesOutMouthWidthRatio < 1.2) {    // small eyes width
                                                eyeMouthShapeString = "petite largeur de yeux pour la bouche";
                                            } else if (1.2 <= EyesOutMouthWidthRatio && EyesOutMouthWidthRatio <= 2.0){
                                                eyeMouthShapeString = "largeur moyenne des yeux";
                                            } else if (EyesOutMouthWidthRatio > 2.0) {
                                                eyeMouthShapeString = "grande largeur de yeux pour la bouche";
                                            }

                                            // Logic to define chin
                                            if (0 < NoseMouthRatio2 && NoseMouthRatio2 < 1.2) {    // big chin
                                                chinShapeString = "gros menton";
                                            } else if (1.2 <= NoseMouthRatio2 && NoseMouthRatio2 <= 2.0){
                                                chinShapeString = "menton moyen";
                                            } else if (NoseMouthRatio2 > 2.0) {   // small chin
                                                chinShapeString = "petit menton";
                                            }

                                        }

                                        // Spanish texts on the same bands and thresholds.
                                        if (language.equals("es")) {

                                            // Logic to define forehead shape
                                            if (0 < ForeheadRatio && ForeheadRatio < 1.2) {    // small forehead
                                                foreheadShapeString = "frente pequeña";
                                            } else if (1.2 <= ForeheadRatio && ForeheadRatio <= 2.0){
                                                foreheadShapeString = "frente promedio";
                                            } else if (ForeheadRatio > 2.0) {
                                                foreheadShapeString = "frente grande";
                                            }

                                            // Logic to define mouth and nose shapes
                                            if (0 < MouthNoseRatio && MouthNoseRatio < 1.2) {    // small mouth + big nose
                                                mouthShapeString = "boca pequeña para nariz";
                                                noseShapeString = "nariz grande para la boca";
                                            } else if (1.2 <= MouthNoseRatio && MouthNoseRatio <= 2.0){
                                                mouthShapeString = "boca promedio";
                                                noseShapeString = "nariz promedio";
                                            } else if (MouthNoseRatio > 2.0) {   // big mouth + small nose
                                                mouthShapeString = "boca grande para la nariz";
                                                noseShapeString = "nariz pequeña para la boca";
                                            }

                                            // Logic to define eyes shapes
                                            if (0 < EyesOutMouthWidthRatio && EyesOutMouthWidthRatio < 1.2) {    // small eyes width
                                                eyeMouthShapeString = "ancho de ojos pequeño para la boca";
                                            } else if (1.2 <= EyesOutMouthWidthRatio && EyesOutMouthWidthRatio <= 2.0){
                                                eyeMouthShapeString = "ancho de ojos promedio";
                                            } else if (EyesOutMouthWidthRatio > 2.0) {
                                                eyeMouthShapeString = "ancho de ojos grande para la boca";
                                            }

                                            // Logic to define chin
                                            if (0 < NoseMouthRatio2 && NoseMouthRatio2 < 1.2) {    // big chin
                                                chinShapeString = "barbilla grande";
                                            } else if (1.2 <= NoseMouthRatio2 && NoseMouthRatio2 <= 2.0){
                                                chinShapeString = "barbilla promedio";
                                            } else if (NoseMouthRatio2 > 2.0) {   // small chin
                                                chinShapeString = "barbilla pequeña";
                                            }

                                        }
                                        // Arabic texts on the same bands and thresholds.
                                        if (language.equals("ar")) {

                                            // Logic to define forehead shape
                                            if (0 < ForeheadRatio && ForeheadRatio < 1.2) {    // small forehead
                                                foreheadShapeString = "جبين صغير";
                                            } else if (1.2 <= ForeheadRatio && ForeheadRatio <= 2.0){
                                                foreheadShapeString = "جبين معتدل";
                                            } else if (ForeheadRatio > 2.0) {
                                                foreheadShapeString = "جبين كبير";
                                            }

                                            // Logic to define mouth and nose shapes
                                            if (0 < MouthNoseRatio && MouthNoseRatio < 1.2) {    // small mouth + big nose
                                                mouthShapeString = "فم صغير بالنسبة للأنف";
                                                noseShapeString = "أنف كبير بالنسبة للفم";
                                            } else if (1.2 <= MouthNoseRatio && MouthNoseRatio <= 2.0){
                                                mouthShapeString = "فم معتدل";
                                                noseShapeString = "أنف معتدل ";
                                            } else if (MouthNoseRatio > 2.0) {   // big mouth + small nose
                                                mouthShapeString = "فم كبير بالنسبة للأنف ";
                                                noseShapeString = "أنف صغير بالنسبة للفم";
                                            }

                                            // Logic to define eyes shapes
                                            if (0 < EyesOutMouthWidthRatio && EyesOutMouthWidthRatio < 1.2) {    // small eyes width
                                                eyeMouthShapeString = "المسافة بين العينين صغيرة مقارنة مع الفم";
                                            } else if (1.2 <= EyesOutMouthWidthRatio && EyesOutMouthWidthRatio <= 2.0){
                                                eyeMouthShapeString = "المسافة بين العينين متوسطة";
                                            } else if (EyesOutMouthWidthRatio > 2.0) {
                                                eyeMouthShapeString = "المسافة بين العينين كبيرة مقارنة مع الفم";
                                            }

                                            // Logic to define chin
                                            if (0 < NoseMouthRatio2 && NoseMouthRatio2 < 1.2) {    // big chin
                                                chinShapeString = "ذقن كبير";
                                            } else if (1.2 <= NoseMouthRatio2 && NoseMouthRatio2 <= 2.0){
                                                chinShapeString = "ذقن معتدل";
                                            } else if (NoseMouthRatio2 > 2.0) {   // small chin
                                                chinShapeString = "ذقن صغير";
                                            }
                                        }
                                    }

                                    // Copies tempBitmap, dots included, into finalImage one pixel
                                    // at a time; splitting into alpha, red, green and blue and
                                    // recombining with Color.argb rebuilds the same color value.
                                    // setPixel needs a mutable bitmap, which the three-argument
                                    // Bitmap.createBitmap used for finalImage returns.
                                    for (int x = 0; x < finalImage.getWidth(); x++) {

                                        for (int y = 0; y < finalImage.getHeight(); y++) {

                                            // get pixel using X and Y cords.
                                            colorPixel = tempBitmap.getPixel(x, y);
                                            // Alpha is carried over per pixel, so transparent
                                            // areas of the input stay transparent in finalImage.
                                            int alpha = Color.alpha(colorPixel);

                                            // splitting the color
                                            int red = Color.red(colorPixel);
                                            int green = Color.green(colorPixel);
                                            int blue = Color.blue(colorPixel);

                                            // setting pixel to new bitmap
                                            finalImage.setPixel(x, y, Color.argb(alpha, red, green, blue));
                                        }
                                    }
                                }
                                // Clearing the result list and closing the client end each
                                // successful run; this call's detector is not used again.
                                faces.clear();
                                detector.close();
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // On a failed detection only the validity flag changes:
                                // detectedFaces2 and variousFaces2 keep earlier values, finalImage
                                // gets no pixels and the static measurements are untouched.
                                Main2Activity.validPicture2 = false;
                                detector.close();
                            }
                        });
        // The same object the listener later fills, so a caller holding it sees the copied pixels
        // once the success listener has finished.
        return finalImage;
    }
}
