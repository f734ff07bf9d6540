/*
 * Runs ML Kit face detection on a bitmap, marks contour points in cyan on a copy, and turns the
 * contour extremes of a single detected face into distances, scores measuring closeness to 1.618,
 * and localized shape labels. getBeautyRatio starts detection and returns the result bitmap at
 * once. The asynchronous success listener later draws on tempBitmap, fills the static coordinate,
 * distance, score and label fields in a fixed order, and copies tempBitmap into the returned
 * bitmap. Results and the picture flags live in static fields of this class and of Main3Activity,
 * so every caller shares them and they hold the latest values; read them only after the listener
 * has run.
 */
package com.zaltalor.mirlook;

import static java.lang.Math.abs;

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
 * An activity that adds nothing to the superclass's set-up; the measuring is done by static
 * methods that need no instance, and their results are kept in static fields.
 */
public class BeautyRatio2 extends AppCompatActivity {
    /**
     * Rebuilt on every getBeautyRatio call. The listener reads these static fields when it runs
     * rather than keeping its own copies, so overlapping calls draw into and copy from whichever
     * objects the latest call created.
     */
    static FaceDetectorOptions detectorOpts;
    /**
     * finalImage is the bitmap handed back to the caller and stays blank until the success
     * listener copies into it. tempBitmap holds a copy of the source and receives the contour
     * marks through canvas, so the source bitmap is only read, never drawn on.
     */
    static Bitmap finalImage, tempBitmap;
    static Canvas canvas;
    static InputImage image;
    /**
     * Landmark coordinates in image pixels, with y growing downward, each set in the listener from
     * the extremes of one contour. All start at 1 and are replaced only when a single-face pass
     * reaches their assignment. After an exception partway through, some hold this call's values
     * and the rest keep earlier ones.
     */
    static float LEBY = 1, LEMY = 1, LEOX = 1, LETY = 1, LFX = 1, LFY = 1, BFX = 1, BFY = 1, TFX = 1, TFY = 1, RFX = 1, RFY = 1;
    static float BMX = 1, BMY = 1, LMTY = 1, LMBY = 1, LMY = 1, RMY = 1, LMX = 1, RMX = 1, MMY = 1;
    static float NTY = 1, NBY = 1, RNX = 1, LNX = 1, NBX = 1;
    static float REBY = 1, REMY = 1, REOX = 1, RETY = 1;
    /**
     * Scratch value for the pixel copy loop; because it is static, it keeps the last pixel copied.
     */
    static int colorPixel;
    /**
     * Left and right ends of the mouth, each taken as the more extreme of two lip contours; their
     * difference is mouthWidth.
     */
    static float mouthMinX = 1, mouthMaxX = 1;

    /**
     * Distances between landmarks, each truncated to whole pixels by an int cast in the listener
     * though stored as float. Their ratios drive every score. MEY is the y of the eye line that
     * several of these distances start from.
     */
    static float faceWidth = 1, faceHeight = 1, eye_eye_outside = 1, noseWidth = 1, noseHeight = 1,
            eyes_faceBottom = 1, nose_faceBottom = 1, topFace_eyes = 1, eyes_noseBase = 1,
            eyes_mouth = 1, mouth_faceBottom = 1, mouthWidth = 1, MEY = 1;
    /**
     * Localized labels, set only when the default language is en, fr, es or ar and the matching
     * ratio is above 0. Otherwise they keep the value from an earlier call, or null if none was
     * ever set.
     */
    static String eyeMouthShapeString, foreheadShapeString, noseShapeString, chinShapeString, mouthShapeString;
    /**
     * Per-feature scores from 0 to 100, rating how close a ratio is to 1.618; the final
     * Beauty_Scale3 is their integer mean.
     */
    static int  foreheadPercentage, eyePercentage, nosePercentage, mouthPercentage, chinPercentage;

    /**
     * Written twice in each single-face pass; the second write, the mean of the five percentages,
     * is the value that remains, in the range 0 to 100.
     */
    public static int Beauty_Scale3;

    /**
     * This two-argument overload is the one Android calls for activities that persist across
     * reboots. It only forwards to the superclass and sets no layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Returns the smallest value by scanning adjacent pairs: in each pair, the strictly smaller
     * element replaces min when it is no larger, and equal pairs change nothing. A run of equal
     * smallest values either borders a larger neighbour or fills the whole array, so the true
     * minimum is still found; for {5, 2, 2, 7}, the pair (5, 2) sets it to 2. A one-element array
     * returns that element. An empty array throws ArrayIndexOutOfBoundsException on numbers[0].
     * The result is boxed as Float.
     */
    public static Float Min(float numbers[]) {
        float min = numbers[0]; // start by assuming the first number is the smallest
        for (int i = 0; i < numbers.length - 1; i++) {
            if (numbers[i] < numbers[i + 1] && numbers[i] <= min) {

                min = numbers[i]; // numbers[i] is now the min value
            } else if (numbers[i] > numbers[i + 1] && numbers[i + 1] <= min) {
                min = numbers[i + 1];
            }
        }

        return min;
    }

    /**
     * Mirror of Min: in each adjacent pair, the strictly larger element replaces max when it is at
     * least as large, so {3, 9, 9, 1} gives 9 from the pair (3, 9). Equal pairs are skipped, which
     * cannot hide the maximum, for the same reason as in Min. An empty array throws on numbers[0].
     */
    public static Float Max(float numbers[])
    {
        // max = first number in the array
        float max = numbers[0]; // start by assuming the first number is the max
        for (int i = 0; i < numbers.length - 1; i++) {

            if (numbers[i] > numbers[i + 1] && numbers[i] >= max) {

                max = numbers[i]; // numbers[i] is now the max value
            } else if (numbers[i] < numbers[i + 1] && numbers[i + 1] >= max) {
                max = numbers[i + 1];
            }
        }

        return max;
    }

    /**
     * Same pairwise scan as Min, over a raw list, reading each element through toString and
     * Float.parseFloat. Any element whose text parses as a float works; text that does not parse
     * throws NumberFormatException. An empty list throws IndexOutOfBoundsException from get(0).
     * Every call in the listener sits inside its try, so that exception marks the picture invalid.
     */
    public static float minArray(ArrayList numbers)
    {
        float min = Float.parseFloat(numbers.get(0).toString()); // start by assuming the first number is the smallest
        for (int i = 0; i < numbers.size() - 1; i++) {
            if (Float.parseFloat(numbers.get(i).toString()) < Float.parseFloat(numbers.get(i + 1).toString()) && Float.parseFloat(numbers.get(i).toString()) <= min) {

                min = Float.parseFloat(numbers.get(i).toString()); // numbers[i] is now the min value
            } else if (Float.parseFloat(numbers.get(i).toString()) > Float.parseFloat(numbers.get(i + 1).toString()) && Float.parseFloat(numbers.get(i + 1).toString()) <= min) {
                min = Float.parseFloat(numbers.get(i + 1).toString());
            }
        }

        return min;
    }

    /**
     * Largest value, found by the same pairwise rule as Max with the parsing of minArray. For
     * [4.0, 7.5, 7.5, 2.0], the pair (4.0, 7.5) sets 7.5 and the equal pair leaves it. The
     * listener calls it repeatedly inside loops, and each call parses the whole list again.
     */
    public static float maxArray(ArrayList numbers)
    {
        // max = first number in the array
        float max = Float.parseFloat(numbers.get(0).toString()); // start by assuming the first number is the max
        for (int i = 0; i < numbers.size() - 1; i++) {

            if (Float.parseFloat(numbers.get(i).toString()) > Float.parseFloat(numbers.get(i + 1).toString()) && Float.parseFloat(numbers.get(i).toString()) >= max) {

                max = Float.parseFloat(numbers.get(i).toString()); // numbers[i] is now the max value
            } else if (Float.parseFloat(numbers.get(i).toString()) < Float.parseFloat(numbers.get(i + 1).toString()) && Float.parseFloat(numbers.get(i + 1).toString()) >= max) {
                max = Float.parseFloat(numbers.get(i + 1).toString());
            }
        }

        return max;
    }

    /**
     * Starts asynchronous face detection on myBitmap and returns finalImage straight away, before
     * any result exists. The bitmap is blank at return; the success listener fills it once
     * detection completes, and on failure it stays blank. The static fields and Main3Activity's
     * flags are also written only by the listeners, so a caller has to wait for them before
     * reading any result.
     */
    public static Bitmap getBeautyRatio (Bitmap myBitmap) {

        // Contour mode ALL is what supplies the eye, brow, lip, nose and face outlines read
        // through getContour below; fast mode favours speed over accuracy.
        detectorOpts =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                        .build();

        // Two-pixel cyan stroke shared by every drawPoint call, so each contour point becomes a
        // small cyan mark on tempBitmap.
        final Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(Color.CYAN);
        paint.setStyle(Paint.Style.STROKE);
        // A new detector client for each call; both listeners close it after the one result has
        // been handled.
        final FaceDetector detector = FaceDetection.getClient(detectorOpts);

        // Both bitmaps match the source's width, height and pixel config, and finalImage is left
        // empty here.
        finalImage = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), myBitmap.getConfig());
        tempBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), myBitmap.getConfig());
        // canvas wraps tempBitmap, and the source is drawn into it first so the contour marks land
        // on top of the picture.
        canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(myBitmap, 0, 0, null);

        // Rotation 0 tells the detector that the bitmap is already upright; the left/right and
        // top/bottom reading of coordinates below depends on that.
        image = InputImage.fromBitmap(myBitmap, 0);
        // process returns a Task, and the listeners attached to it run later, after getBeautyRatio
        // has already returned.
        detector.process(image)

                .addOnSuccessListener(

                        new OnSuccessListener<List<Face>>() {

                            // Receives every face found in one call. Only a picture with exactly
                            // one face is measured. With two or more faces, the flags mark it
                            // invalid, nothing is drawn or scored, and the static results from
                            // earlier calls remain.
                            @Override

                            public void onSuccess(List<Face> faces) {
                                // The body runs once per detected face. The pixel copy at its end
                                // is inside this loop, so the copy repeats for every face. With no
                                // face it never runs, so the flags are set here and the picture is
                                // copied without dots.
                                if (faces.isEmpty()) {
                                    Main3Activity.detectedFaces3 = 0;
                                    Main3Activity.variousFaces3 = false;
                                    Main3Activity.validPicture3 = false;
                                    new Canvas(finalImage).drawBitmap(tempBitmap, 0, 0, null);
                                }
                                for (Face face : faces) {

                                    Main3Activity.detectedFaces3 = faces.size();
                                    if (faces.size() > 1) {

                                        Main3Activity.variousFaces3 = true;
                                        // With several faces, the picture is flagged invalid and
                                        // none of the measuring, scoring or labelling below runs
                                        // for any of them.
                                        Main3Activity.validPicture3 = false;

                                    } else if (faces.size() == 0) {
                                        Main3Activity.validPicture3 = false;
                                    } else if (faces.size() == 1) {
                                        try {
                                            // Set before extraction starts; the catch turns
                                            // validPicture3 back off if any step throws.
                                            Main3Activity.variousFaces3 = false;
                                            Main3Activity.validPicture3 = true;

                                            // Image y grows downward, so the smallest y is the top
                                            // of the eye and the largest y is the bottom. LEOX
                                            // takes the largest x of this contour.
                                            List<PointF> leftEye = face.getContour(FaceContour.LEFT_EYE).getPoints();
                                            // Each contour point is recorded in the lists and
                                            // marked on the canvas; the lists are the only input
                                            // for the extremes taken afterwards.
                                            ArrayList<Float> LeftEye_Array_y = new ArrayList<>();
                                            ArrayList<Float> LeftEye_Array_x = new ArrayList<>();
                                            for (int i = 0; i < leftEye.size(); i++) {
                                                LeftEye_Array_y.add(leftEye.get(i).y);
                                                LeftEye_Array_x.add(leftEye.get(i).x);
                                                canvas.drawPoint(leftEye.get(i).x, leftEye.get(i).y, paint);
                                            }
                                            LETY = minArray(LeftEye_Array_y);
                                            LEBY = maxArray(LeftEye_Array_y);
                                            LEOX = maxArray(LeftEye_Array_x);
                                            // Midpoint of the eye's top and bottom: a contour
                                            // spanning y 200 to 220 gives LEMY 210.
                                            LEMY = (LETY + LEBY) / 2;

                                            List<PointF> rightEye = face.getContour(FaceContour.RIGHT_EYE).getPoints();
                                            ArrayList<Float> RightEye_Array_y = new ArrayList<>();
                                            ArrayList<Float> RightEye_Array_x = new ArrayList<>();
                                            for (int i = 0; i < rightEye.size(); i++) {
                                                RightEye_Array_y.add(rightEye.get(i).y);
                                                RightEye_Array_x.add(rightEye.get(i).x);
                                                canvas.drawPoint(rightEye.get(i).x, rightEye.get(i).y, paint);
                                            }
                                            // Same top, bottom and midpoint extraction as for the
                                            // left eye.
                                            RETY = minArray(RightEye_Array_y);
                                            REBY = maxArray(RightEye_Array_y);
                                            REMY = (RETY + REBY) / 2;
                                            // REOX takes the smallest x of the right-eye contour.
                                            // The subject's left eye lies at the larger x of an
                                            // upright frontal picture, so LEOX and REOX are the two
                                            // outer extremes used for eye_eye_outside.
                                            REOX = minArray(RightEye_Array_x);

                                            // Cheek contours are only drawn; no value is taken
                                            // from them.
                                            List<PointF> leftCheek = face.getContour(FaceContour.LEFT_CHEEK).getPoints();

                                            for (int i = 0; i < leftCheek.size(); i++) {
                                                canvas.drawPoint(leftCheek.get(i).x, leftCheek.get(i).y, paint);
                                            }

                                            List<PointF> rightCheek = face.getContour(FaceContour.RIGHT_CHEEK).getPoints();
                                            for (int i = 0; i < rightCheek.size(); i++) {
                                                canvas.drawPoint(rightCheek.get(i).x, rightCheek.get(i).y, paint);
                                            }
                                            // Only the y values of the left brow's lower edge are
                                            // kept. Their maximum, the lowest point of that edge,
                                            // limits which face-outline points get drawn below.
                                            // The right brow's lower edge is only drawn.
                                            List<PointF> leftEyebrowBottom = face.getContour(FaceContour.LEFT_EYEBROW_BOTTOM).getPoints();
                                            ArrayList<Float> LeftEyebrowBottom_Array_y = new ArrayList<>();
                                            for (int i = 0; i < leftEyebrowBottom.size(); i++) {
                                                LeftEyebrowBottom_Array_y.add(leftEyebrowBottom.get(i).y);
                                                canvas.drawPoint(leftEyebrowBottom.get(i).x, leftEyebrowBottom.get(i).y, paint);
                                            }
                                            List<PointF> rightEyebrowBottom = face.getContour(FaceContour.RIGHT_EYEBROW_BOTTOM).getPoints();
                                            for (int i = 0; i < rightEyebrowBottom.size(); i++) {
                                                canvas.drawPoint(rightEyebrowBottom.get(i).x, rightEyebrowBottom.get(i).y, paint);
                                            }

                                            // The face outline supplies the four face extremes. An
                                            // x or y value is kept only when it is greater than
                                            // the point's index in the outline and is not 0, and
                                            // the extremes below use only the kept values.
                                            List<PointF> faceBorder = face.getContour(FaceContour.FACE).getPoints();
                                            ArrayList<Float> FaceX = new ArrayList<>();
                                            ArrayList<Float> FaceY = new ArrayList<>();
                                            for (int i = 0; i < faceBorder.size(); i++) {
                                                if (i < faceBorder.get(i).x && faceBorder.get(i).x != 0) {
                                                    FaceX.add(faceBorder.get(i).x);
                                                }
                                                if (i < faceBorder.get(i).y && faceBorder.get(i).y != 0) {
                                                    FaceY.add(faceBorder.get(i).y);
                                                }
                                                // Only outline points lower in the picture than the
                                                // lowest point of the left brow's lower edge are
                                                // marked, so the part of the outline above that edge
                                                // gets no marks. maxArray is run again for every
                                                // point.
                                                if (faceBorder.get(i).y > maxArray(LeftEyebrowBottom_Array_y)) {
                                                    canvas.drawPoint(faceBorder.get(i).x, faceBorder.get(i).y, paint);
                                                }
                                            }

                                            // These scans need FaceX to be complete, so they
                                            // follow the collection loop; minArray and maxArray
                                            // are recomputed for every outline point.
                                            for (int i = 0; i < faceBorder.size(); i++) {
                                                // Each border point is matched against the extremes
                                                // of the kept coordinates. When several points tie,
                                                // the last match wins.
                                                if (faceBorder.get(i).x == minArray(FaceX)) {
                                                    LFY = faceBorder.get(i).y;
                                                }

                                                if (faceBorder.get(i).x == maxArray(FaceX)) {
                                                    RFY = faceBorder.get(i).y;
                                                }
                                            }

                                            // TFX and BFX take the x of the outline point whose y
                                            // equals the smallest and the largest kept y; as
                                            // above, the last tied point wins.
                                            for (int i = 0; i < faceBorder.size(); i++) {
                                                if (faceBorder.get(i).y == minArray(FaceY)) {
                                                    TFX = faceBorder.get(i).x;
                                                }

                                                if (faceBorder.get(i).y == maxArray(FaceY)) {
                                                    BFX = faceBorder.get(i).x;
                                                }
                                            }

                                            // The face extremes come from the kept lists only, so
                                            // an outline coordinate dropped by the filter above
                                            // cannot set them.
                                            RFX = maxArray(FaceX);
                                            LFX = minArray(FaceX);
                                            TFY = minArray(FaceY);
                                            BFY = maxArray(FaceY);

                                            // Upper brow edges are drawn only; no value is taken
                                            // from them.
                                            List<PointF> leftEyebrowTop = face.getContour(FaceContour.LEFT_EYEBROW_TOP).getPoints();
                                            for (int i = 0; i < leftEyebrowTop.size(); i++) {
                                                canvas.drawPoint(leftEyebrowTop.get(i).x, leftEyebrowTop.get(i).y, paint);
                                            }

                                            List<PointF> rightEyebrowTop = face.getContour(FaceContour.RIGHT_EYEBROW_TOP).getPoints();

                                            for (int i = 0; i < rightEyebrowTop.size(); i++) {

                                                canvas.drawPoint(rightEyebrowTop.get(i).x, rightEyebrowTop.get(i).y, paint);

                                            }

                                            List<PointF> lowerLipTop = face.getContour(FaceContour.LOWER_LIP_TOP).getPoints();
                                            ArrayList<Float> LowerLipTop_Array_y = new ArrayList<>();
                                            ArrayList<Float> LowerLipTop_Array_x = new ArrayList<>();
                                            for (int i = 0; i < lowerLipTop.size(); i++) {
                                                LowerLipTop_Array_y.add(lowerLipTop.get(i).y);
                                                LowerLipTop_Array_x.add(lowerLipTop.get(i).x);
                                                canvas.drawPoint(lowerLipTop.get(i).x, lowerLipTop.get(i).y, paint);
                                            }
                                            // LMTY is the lowest point, the largest y, of the
                                            // lower lip's upper edge.
                                            LMTY = maxArray(LowerLipTop_Array_y);

                                            List<PointF> lowerLipBottom = face.getContour(FaceContour.LOWER_LIP_BOTTOM).getPoints();
                                            ArrayList<Float> LowerLipBottom_Array_x = new ArrayList<>();
                                            ArrayList<Float> LowerLipBottom_Array_y = new ArrayList<>();
                                            for (int i = 0; i < lowerLipBottom.size(); i++) {
                                                LowerLipBottom_Array_x.add(lowerLipBottom.get(i).x);
                                                LowerLipBottom_Array_y.add(lowerLipBottom.get(i).y);
                                                canvas.drawPoint(lowerLipBottom.get(i).x, lowerLipBottom.get(i).y, paint);
                                            }
                                            // BMX is the x of the lower lip's lowest point; with
                                            // ties, the last one wins. The Float element is
                                            // unboxed for ==, so the comparison is by value, and
                                            // maxArray is recomputed for each index.
                                            for (int i = 0; i < LowerLipBottom_Array_y.size(); i++) {
                                                if (LowerLipBottom_Array_y.get(i) == maxArray(LowerLipBottom_Array_y)) {
                                                    BMX = lowerLipBottom.get(i).x;
                                                }
                                            }
                                            // BMY is that lowest y itself.
                                            BMY = maxArray(LowerLipBottom_Array_y);

                                            List<PointF> upperLipTop = face.getContour(FaceContour.UPPER_LIP_TOP).getPoints();

                                            ArrayList<Float> UpperLipTop_Array_x = new ArrayList<>();
                                            for (int i = 0; i < upperLipTop.size(); i++) {
                                                UpperLipTop_Array_x.add(upperLipTop.get(i).x);
                                                canvas.drawPoint(upperLipTop.get(i).x, upperLipTop.get(i).y, paint);
                                            }

                                            List<PointF> upperLipBottom = face.getContour(FaceContour.UPPER_LIP_BOTTOM).getPoints();
                                            ArrayList<Float> UpperLipDown_Array_x = new ArrayList<>();
                                            ArrayList<Float> UpperLipDown_Array_y = new ArrayList<>();

                                            for (int i = 0; i < upperLipBottom.size(); i++) {
                                                UpperLipDown_Array_x.add(upperLipBottom.get(i).x);
                                                UpperLipDown_Array_y.add(upperLipBottom.get(i).y);
                                                canvas.drawPoint(upperLipBottom.get(i).x, upperLipBottom.get(i).y, paint);

                                            }
                                            // LMBY is the highest point, the smallest y, of the
                                            // upper lip's lower edge. LMY averages it with LMTY,
                                            // so 300 and 310 give 305, and RMY copies LMY, so both
                                            // hold the same value.
                                            LMBY = minArray(UpperLipDown_Array_y);
                                            LMY = (LMTY + LMBY) / 2;
                                            RMY = LMY;

                                            // The mouth's left end is the smaller of the two
                                            // lower-lip minimum x values, and its right end the
                                            // larger of the two upper-lip maximum x values. With
                                            // minima 100 and 102 and maxima 180 and 176, mouthMinX
                                            // is 100, mouthMaxX 180 and mouthWidth 80. Equal
                                            // values take the else branch, which gives the same
                                            // number.
                                            if (minArray(LowerLipTop_Array_x) < minArray(LowerLipBottom_Array_x)) {
                                                mouthMinX = minArray(LowerLipTop_Array_x);

                                            } else {
                                                mouthMinX = minArray(LowerLipBottom_Array_x);
                                            }

                                            if (maxArray(UpperLipTop_Array_x) > maxArray(UpperLipDown_Array_x)) {
                                                mouthMaxX = maxArray(UpperLipTop_Array_x);

                                            } else {
                                                mouthMaxX = maxArray(UpperLipDown_Array_x);
                                            }
                                            mouthWidth = abs(mouthMaxX - mouthMinX);

                                            // LMX and RMX simply repeat the two mouth ends.
                                            LMX = mouthMinX;
                                            RMX = mouthMaxX;

                                            List<PointF> noseBottom = face.getContour(FaceContour.NOSE_BOTTOM).getPoints();
                                            ArrayList<Float> nose_x = new ArrayList<>();
                                            ArrayList<Float> nose_y = new ArrayList<>();
                                            for (int i = 0; i < noseBottom.size(); i++) {
                                                nose_x.add(noseBottom.get(i).x);
                                                nose_y.add(noseBottom.get(i).y);
                                                canvas.drawPoint(noseBottom.get(i).x, noseBottom.get(i).y, paint);
                                            }
                                            // Nose width spans the extreme x values of the nose's
                                            // lower contour. NBY, its largest y, is the nose base
                                            // used by the nose-to-face-bottom and eyes-to-nose
                                            // distances, and NBX is the midpoint of the two ends.
                                            RNX = maxArray(nose_x);
                                            LNX = minArray(nose_x);
                                            NBY = maxArray(nose_y);
                                            NBX = (RNX + LNX) / 2;

                                            ArrayList<Float> NoseBridge_Y = new ArrayList<>();
                                            List<PointF> noseBridge = face.getContour(FaceContour.NOSE_BRIDGE).getPoints();
                                            for (int i = 0; i < noseBridge.size(); i++) {
                                                NoseBridge_Y.add(noseBridge.get(i).y);
                                                canvas.drawPoint(noseBridge.get(i).x, noseBridge.get(i).y, paint);
                                            }


                                            // NTY ends as the smallest y on the nose bridge, the
                                            // top point used for noseHeight; the Float element is
                                            // unboxed before the == comparison.
                                            for (int i = 0; i < NoseBridge_Y.size(); i++) {
                                                if (NoseBridge_Y.get(i) == minArray(NoseBridge_Y)) {
                                                    NTY = NoseBridge_Y.get(i);
                                                }
                                            }

                                        } catch (Exception e) {
                                            // Only validPicture3 changes here; detectedFaces3 and
                                            // variousFaces3 keep the values set above, and the
                                            // scoring below still runs.
                                            e.printStackTrace();
                                            Main3Activity.validPicture3 = false;
                                        }

                                        // The int cast wraps only the sum, so the division by 2 is
                                        // integer division. Eye tops 100 and 102 and bottoms 120
                                        // and 122 give 101 + 121 = 222 and MEY 111, while a sum of
                                        // 223.6 becomes 223 and then 111.
                                        MEY = (int) ((RETY + LETY) / 2 + (LEBY + REBY) / 2) / 2;
                                        // Since RMY equals LMY, this is (int)(2 × LMY) / 2: an LMY
                                        // of 150.7 gives 301 and then 150.
                                        MMY = (int) (LMY + RMY) / 2;

                                        // Each distance is an absolute difference truncated toward
                                        // zero, so 79.9 pixels counts as 79. eyes_faceBottom,
                                        // topFace_eyes, eyes_noseBase and eyes_mouth are measured
                                        // from the eye line MEY; the nose and mouth distances use
                                        // NBY and MMY.
                                        faceWidth = (int) abs(RFX - LFX);
                                        faceHeight = (int) abs(BFY - TFY);
                                        eye_eye_outside = (int) abs(LEOX - REOX);
                                        noseWidth = ((int) abs(RNX - LNX));
                                        noseHeight = ((int) abs(NBY - NTY));
                                        eyes_faceBottom = (int) abs(BFY - MEY);
                                        nose_faceBottom = (int) abs(BFY - NBY);
                                        topFace_eyes = (int) abs(MEY - TFY);
                                        eyes_noseBase = (int) abs(NBY - MEY);
                                        eyes_mouth = (int) abs(MMY - MEY);
                                        mouth_faceBottom = (int) abs(BFY - MMY);

                                        // fin times 1.618 is about 100, so a value between 0 and
                                        // 1.618 multiplied by fin gives a score between 0 and 100.
                                        double fin = 61.804, beauty_ratio = 1.618;

                                        // Each of the seven scores below maps a ratio r to 100 × r
                                        // / 1.618 when r is between 0.809 and 1.618, and to 100 ×
                                        // (2 − r / 1.618) when r is between 1.618 and 3.236.
                                        // Anything else, including 0.809 itself, gives 0. For r =
                                        // 1.2 that is 74.2; for r = 2.0 it is 76.4. The operands
                                        // are floats, so a zero divisor yields infinity or NaN
                                        // rather than an exception, and both end in the 0 branch.
                                        double face_eyes_width = faceWidth / eye_eye_outside;

                                        float face_eye_width_score = 1f;

                                        if (0.809 < face_eyes_width && face_eyes_width < 1.618) {
                                            face_eye_width_score = (float) (face_eyes_width / 1.618);
                                            face_eye_width_score = face_eye_width_score * 100;
                                        } else if (face_eyes_width == 1.618) {
                                            face_eye_width_score = 100;
                                        } else if (1.618 < face_eyes_width && face_eyes_width < 3.236) {
                                            face_eye_width_score = 2 - (float) (face_eyes_width / 1.618);
                                            face_eye_width_score = face_eye_width_score * 100;
                                        } else {
                                            face_eye_width_score = 0;
                                        }

                                        // Outer eye span over mouth width: 120 over 80 gives 1.5
                                        // and a score of about 92.7.
                                        double eye_mouth_width = eye_eye_outside / mouthWidth;
                                        float eye_mouth_width_score = 1f;

                                        if (0.809 < eye_mouth_width && eye_mouth_width < 1.618) {
                                            eye_mouth_width_score = (float) (eye_mouth_width / 1.618);
                                            eye_mouth_width_score = eye_mouth_width_score * 100;
                                        } else if (eye_mouth_width == 1.618) {
                                            eye_mouth_width_score = 100;
                                        } else if (1.618 < eye_mouth_width && eye_mouth_width < 3.236) {
                                            eye_mouth_width_score = 2 - (float) (eye_mouth_width / 1.618);
                                            eye_mouth_width_score = eye_mouth_width_score * 100;
                                        } else {
                                            eye_mouth_width_score = 0;
                                        }

                                        // Mouth width over nose width: 80 over 40 gives 2.0 and a
                                        // score of about 76.4.
                                        double mouth_nose_width = mouthWidth / noseWidth;
                                        float mouth_nose_width_score = 1f;

                                        if (0.809 < mouth_nose_width && mouth_nose_width < 1.618) {
                                            mouth_nose_width_score = (float) (mouth_nose_width / 1.618);
                                            mouth_nose_width_score = mouth_nose_width_score * 100;
                                        } else if (mouth_nose_width == 1.618) {
                                            mouth_nose_width_score = 100;
                                        } else if (1.618 < mouth_nose_width && mouth_nose_width < 3.236) {
                                            mouth_nose_width_score = 2 - (float) (mouth_nose_width / 1.618);
                                            mouth_nose_width_score = mouth_nose_width_score * 100;
                                        } else {
                                            mouth_nose_width_score = 0;
                                        }

                                        // Distance from face top to eye line over distance from
                                        // eye line to nose base: 90 over 60 gives 1.5, scored
                                        // about 92.7.
                                        double noseBase_eyes = topFace_eyes / eyes_noseBase;

                                        float noseBase_eyes_score = 1f;

                                        if (0.809 < noseBase_eyes && noseBase_eyes < 1.618) {
                                            noseBase_eyes_score = (float) (noseBase_eyes / 1.618);
                                            noseBase_eyes_score = noseBase_eyes_score * 100;
                                        } else if (noseBase_eyes == 1.618) {
                                            noseBase_eyes_score = 100;
                                        } else if (1.618 < noseBase_eyes && noseBase_eyes < 3.236) {
                                            noseBase_eyes_score = 2 - (float) (noseBase_eyes / 1.618);
                                            noseBase_eyes_score = noseBase_eyes_score * 100;
                                        } else {
                                            noseBase_eyes_score = 0;
                                        }

                                        // Eye-line-to-mouth distance over eye-line-to-nose-base
                                        // distance, on the same scale.
                                        double noseBase_mouth = eyes_mouth / eyes_noseBase;

                                        float noseBase_mouth_score = 1f;

                                        if (0.809 < noseBase_mouth && noseBase_mouth < 1.618) {
                                            noseBase_mouth_score = (float) (noseBase_mouth / 1.618);
                                            noseBase_mouth_score = noseBase_mouth_score * 100;
                                        } else if (noseBase_mouth == 1.618) {
                                            noseBase_mouth_score = 100;
                                        } else if (1.618 < noseBase_mouth && noseBase_mouth < 3.236) {
                                            noseBase_mouth_score = 2 - (float) (noseBase_mouth / 1.618);
                                            noseBase_mouth_score = noseBase_mouth_score * 100;
                                        } else {
                                            noseBase_mouth_score = 0;
                                        }

                                        // Eye-line-to-face-bottom distance over
                                        // nose-base-to-face-bottom distance, on the same scale.
                                        double eyes_face = eyes_faceBottom / nose_faceBottom;

                                        float eyes_face_score = 1f;

                                        if (0.809 < eyes_face && eyes_face < 1.618) {
                                            eyes_face_score = (float) (eyes_face / 1.618);
                                            eyes_face_score = eyes_face_score * 100;
                                        } else if (eyes_face == 1.618) {
                                            eyes_face_score = 100;
                                        } else if (1.618 < eyes_face && eyes_face < 3.236) {
                                            eyes_face_score = 2 - (float) (eyes_face / 1.618);
                                            eyes_face_score = eyes_face_score * 100;
                                        } else {
                                            eyes_face_score = 0;
                                        }

                                        // Nose-base-to-face-bottom distance over
                                        // mouth-line-to-face-bottom distance, on the same scale.
                                        double face_mouth = nose_faceBottom / mouth_faceBottom;

                                        float face_mouth_score = 1f;

                                        if (0.809 < face_mouth && face_mouth < 1.618) {
                                            face_mouth_score = (float) (face_mouth / 1.618);
                                            face_mouth_score = face_mouth_score * 100;
                                        } else if (face_mouth == 1.618) {
                                            face_mouth_score = 100;
                                        } else if (1.618 < face_mouth && face_mouth < 3.236) {
                                            face_mouth_score = 2 - (float) (face_mouth / 1.618);
                                            face_mouth_score = face_mouth_score * 100;
                                        } else {
                                            face_mouth_score = 0;
                                        }

                                        // The cast wraps the float sum, so dividing by 7 is
                                        // integer division: a sum of 500.9 becomes 500 and then
                                        // 71. This value is replaced a few lines below by the mean
                                        // of the five percentages.
                                        Beauty_Scale3 = (int) (eyes_face_score + noseBase_eyes_score + noseBase_mouth_score + face_mouth_score + face_eye_width_score + eye_mouth_width_score + mouth_nose_width_score) / 7;

                                        // Four of these ratios repeat ones scored above; only
                                        // noseYX, nose height over nose width, is new. They feed
                                        // both the percentages and the label thresholds.
                                        double foreheadXY = topFace_eyes / eyes_noseBase;
                                        double mouthNose = mouthWidth / noseWidth;
                                        double eyesMouth = eye_eye_outside / mouthWidth;
                                        double chin = nose_faceBottom / mouth_faceBottom;
                                        double noseYX = noseHeight / noseWidth;

                                        // These ratios are never negative, so below 1.618 the
                                        // formula reduces to r × 61.804. A NaN ratio, from 0 over
                                        // 0, fails all three tests and leaves the previous
                                        // percentage in place; an infinite one falls to the last
                                        // branch and scores 0.
                                        if (foreheadXY < beauty_ratio) {
                                            // This rates closeness to 1.618 as (1.618 - |1.618 -
                                            // r|) * 61.804. So r = 1.618 gives 100, r = 1.2 gives
                                            // 74, and r = 2.0 gives 76. From r = 3.236 on the
                                            // score is 0. The cast truncates toward zero.
                                            foreheadPercentage = (int) (abs(beauty_ratio - abs(beauty_ratio - foreheadXY)) * fin);
                                        } else if (foreheadXY == beauty_ratio) {
                                            foreheadPercentage = 100;
                                        } else if (foreheadXY > beauty_ratio) {
                                            foreheadPercentage = (int) (Math.max(0, beauty_ratio - abs(beauty_ratio - foreheadXY)) * fin);
                                        }

                                        // The first and last tests here split at 0.618, while both
                                        // formulas still measure distance from 1.618, so 0.5 gives
                                        // 30 and 1.0 gives 61. A ratio equal to 0.618 passes none
                                        // of the three tests, and eyePercentage keeps its earlier
                                        // value.
                                        if (eyesMouth < 0.618) {
                                            eyePercentage = (int) (abs(beauty_ratio - abs(beauty_ratio - eyesMouth)) * fin);
                                        } else if (eyesMouth == beauty_ratio) {
                                            eyePercentage = 100;
                                        } else if (eyesMouth > 0.618) {
                                            eyePercentage = (int) (Math.max(0, beauty_ratio - abs(beauty_ratio - eyesMouth)) * fin);
                                        }

                                        // A nose 50 tall and 40 wide gives 1.25 and a percentage
                                        // of 77.
                                        if (noseYX < beauty_ratio) {
                                            nosePercentage = (int) (abs(beauty_ratio - abs(beauty_ratio - noseYX)) * fin);
                                        } else if (noseYX == beauty_ratio) {
                                            nosePercentage = 100;
                                        } else if (noseYX > beauty_ratio) {
                                            nosePercentage = (int) (Math.max(0, beauty_ratio - abs(beauty_ratio - noseYX)) * fin);
                                        }

                                        // Same ratio as mouth_nose_width, now on the percentage
                                        // scale: 80 over 40 gives 2.0 and 76.
                                        if (mouthNose < beauty_ratio) {
                                            mouthPercentage = (int) (abs(beauty_ratio - abs(beauty_ratio - mouthNose)) * fin);
                                        } else if (mouthNose == beauty_ratio) {
                                            mouthPercentage = 100;
                                        } else if (mouthNose > beauty_ratio) {
                                            mouthPercentage = (int) (Math.max(0, beauty_ratio - abs(beauty_ratio - mouthNose)) * fin);
                                        }

                                        // Same ratio as face_mouth; a value of 1.0 gives 61.
                                        if (chin < beauty_ratio) {
                                            chinPercentage = (int) (abs(beauty_ratio - abs(beauty_ratio - chin)) * fin);
                                        } else if (chin == beauty_ratio) {
                                            chinPercentage = 100;
                                        } else if (chin > beauty_ratio) {
                                            chinPercentage = (int) (Math.max(0, beauty_ratio - abs(beauty_ratio - chin)) * fin);
                                        }

                                        // The percentages are ints, so dividing by 5
                                        // is integer division. Percentages of 74, 76, 100, 47 and
                                        // 0 sum to 297 and give 59.
                                        Beauty_Scale3 = (foreheadPercentage + eyePercentage + nosePercentage + mouthPercentage + chinPercentage) / 5;

                                        // Labels are chosen only for the four languages tested
                                        // here; in any other locale the label fields are left as
                                        // they were. Each ratio is split at 1.2 and 2: below 1.2,
                                        // from 1.2 to 2 inclusive, and above 2. A ratio of 0 or
                                        // NaN matches none of the three.
                                        if (Locale.getDefault().getLanguage().equals("en")) {
                                            if (0 < foreheadXY && foreheadXY < 1.2) {
                                                foreheadShapeString = "small forehead";
                                            } else if (1.2 <= foreheadXY && foreheadXY <= 2) {
                                                foreheadShapeString = "average forehead";
                                            } else if (foreheadXY > 2) {
                                                foreheadShapeString = "big forehead";
                                            }

                                            // The mouth and nose labels come from the same ratio
                                            // and are set together, so a small mouth for the nose
                                            // always pairs with a big nose for the mouth.
                                            if (0 < mouthNose && mouthNose < 1.2) {
                                                mouthShapeString = "small mouth for nose";
                                                noseShapeString = "big nose for mouth";
                                            } else if (1.2 <= mouthNose && mouthNose <= 2) {
                                                mouthShapeString = "average mouth";
                                                noseShapeString = "average nose";
                                            } else if (mouthNose > 2) {
                                                mouthShapeString = "big mouth for nose";
                                                noseShapeString = "small nose for mouth";
                                            }

                                            if (0 < eyesMouth && eyesMouth < 1.2) {
                                                eyeMouthShapeString = "small eyes width for mouth";
                                            } else if (1.2 <= eyesMouth && eyesMouth <= 2) {
                                                eyeMouthShapeString = "average eyes width";
                                            } else if (eyesMouth > 2) {
                                                eyeMouthShapeString = "big eyes width for mouth";
                                            }

                                            // The chin labels run opposite to the ratio: a low
                                            // nose-to-face-bottom over mouth-to-face-bottom ratio
                                            // gives big chin, and a high one gives small chin.
                                            if (0 < chin && chin < 1.2) {
                                                chinShapeString = "big chin";
                                            } else if (1.2 <= chin && chin <= 2) {
                                                chinShapeString = "average chin";
                                            } else if (chin > 2) {
                                                chinShapeString = "small chin";
                                            }
                                        }

                                        // French labels with the same thresholds and the same
                                        // mouth and nose pairing as the English ones.
                                        if (Locale.getDefault().getLanguage().equals("fr")) {
                                            if (0 < foreheadXY && foreheadXY < 1.2) {
                                                foreheadShapeString = "petit front";
                                            } else if (1.2 <= foreheadXY && foreheadXY <= 2) {
                                                foreheadShapeString = "front moyen";
                                            } else if (foreheadXY > 2) {
                                                foreheadShapeString = "grand front";
                                            }

                                            if (0 < mouthNose && mouthNose < 1.2) {
                                                mouthShapeString = "petite bouche pour le nez";
                                                noseShapeString = "gros nez pour la bouche";
                                            } else if (1.2 <= mouthNose && mouthNose <= 2) {
                                                mouthShapeString = "bouche moyenne";
                                                noseShapeString = "nez moyen";
                                            } else if (mouthNose > 2) {
                                                mouthShapeString = "grand bouche pour le nez";
                                                noseShapeString = "petit nez pour la bouche";
                                            }

                                            if (0 < eyesMouth && eyesMouth < 1.2) {
                                                eyeMouthShapeString = "petite largeur de yeux pour la bouche";
                                            } else if (1.2 <= eyesMouth && eyesMouth <= 2) {
                                                eyeMouthShapeString = "largeur moyenne des yeux";
                                            } else if (eyesMouth > 2) {
                                                eyeMouthShapeString = "grande largeur de yeux pour la bouche";
                                            }

                                            if (0 < chin && chin < 1.2) {
                                                chinShapeString = "gros menton";
                                            } else if (1.2 <= chin && chin <= 2) {
                                                chinShapeString = "menton moyen";
                                            } else if (chin > 2) {
                                                chinShapeString = "petit menton";
                                            }
                                        }


                                        // Spanish labels with the same thresholds and pairing.
                                        if (Locale.getDefault().getLanguage().equals("es")) {
                                            if (0 < foreheadXY && foreheadXY < 1.2) {
                                                foreheadShapeString = "frente pequeña";
                                            } else if (1.2 <= foreheadXY && foreheadXY <= 2) {
                                                foreheadShapeString = "frente promedio";
                                            } else if (foreheadXY > 2) {
                                                foreheadShapeString = "frente grande";
                                            }

                                            if (0 < mouthNose && mouthNose < 1.2) {
                                                mouthShapeString = "boca pequeña para nariz";
                                                noseShapeString = "nariz grande para la boca";
                                            } else if (1.2 <= mouthNose && mouthNose <= 2) {
                                                mouthShapeString = "boca promedio";
                                                noseShapeString = "nariz promedio";
                                            } else if (mouthNose > 2) {
                                                mouthShapeString = "boca grande para la nariz";
                                                noseShapeString = "nariz pequeña para la boca";
                                            }

                                            if (0 < eyesMouth && eyesMouth < 1.2) {
                                                eyeMouthShapeString = "ancho de ojos pequeño para la boca";
                                            } else if (1.2 <= eyesMouth && eyesMouth <= 2) {
                                                eyeMouthShapeString = "ancho de ojos promedio";
                                            } else if (eyesMouth > 2) {
                                                eyeMouthShapeString = "ancho de ojos grande para la boca";
                                            }

                                            if (0 < chin && chin < 1.2) {
                                                chinShapeString = "barbilla grande";
                                            } else if (1.2 <= chin && chin <= 2) {
                                                chinShapeString = "barbilla promedio";
                                            } else if (chin > 2) {
                                                chinShapeString = "barbilla pequeña";
                                            }
                                        }

                                        // Arabic labels with the same thresholds and pairing.
                                        if (Locale.getDefault().getLanguage().equals("ar")) {
                                            if (0 < foreheadXY && foreheadXY < 1.2) {
                                                foreheadShapeString = "جبين صغير";
                                            } else if (1.2 <= foreheadXY && foreheadXY <= 2) {
                                                foreheadShapeString = "جبين معتدل";
                                            } else if (foreheadXY > 2) {
                                                foreheadShapeString = "جبين كبير";
                                            }

                                            if (0 < mouthNose && mouthNose < 1.2) {
                                                mouthShapeString = "فم صغير بالنسبة للأنف";
                                                noseShapeString = "أنف كبير بالنسبة للفم";
                                            } else if (1.2 <= mouthNose && mouthNose <= 2) {
                                                mouthShapeString = "فم معتدل";
                                                noseShapeString = "أنف معتدل ";
                                            } else if (mouthNose > 2) {
                                                mouthShapeString = "فم كبير بالنسبة للأنف ";
                                                noseShapeString = "أنف صغير بالنسبة للفم";
                                            }

                                            if (0 < eyesMouth && eyesMouth < 1.2) {
                                                eyeMouthShapeString = "المسافة بين العينين صغيرة مقارنة مع الفم";
                                            } else if (1.2 <= eyesMouth && eyesMouth <= 2) {
                                                eyeMouthShapeString = "المسافة بين العينين متوسطة";
                                            } else if (eyesMouth > 2) {
                                                eyeMouthShapeString = "المسافة بين العينين كبيرة مقارنة مع الفم";
                                            }

                                            if (0 < chin && chin < 1.2) {
                                                chinShapeString = "ذقن كبير";
                                            } else if (1.2 <= chin && chin <= 2) {
                                                chinShapeString = "ذقن معتدل";
                                            } else if (chin > 2) {
                                                chinShapeString = "ذقن صغير";
                                            }
                                        }
                                    }

                                    // copy the annotated bitmap pixel by pixel into the returned image
                                    for (int x = 0; x < finalImage.getWidth(); x++) {
                                        for (int y = 0; y < finalImage.getHeight(); y++) {
                                            // getPixel returns the packed ARGB int, and Color.argb
                                            // rebuilds the same int from its four channels, so
                                            // each pixel arrives unchanged. setPixel works because
                                            // createBitmap with a width, height and config returns
                                            // a mutable bitmap. A 1920 by 1080 picture means about
                                            // two million iterations.
                                            colorPixel = tempBitmap.getPixel(x, y);
                                            int alpha = Color.alpha(colorPixel);
                                            int red = Color.red(colorPixel);
                                            int green = Color.green(colorPixel);
                                            int blue = Color.blue(colorPixel);

                                            finalImage.setPixel(x, y, Color.argb(alpha, red, green, blue));
                                        }
                                    }
                                }

                                // Runs after every face has been handled. The detector was made
                                // for this call alone, so closing it here ends its use; the next
                                // call builds a new one.
                                faces.clear();
                                detector.close();
                            }

                        })

                .addOnFailureListener(

                        new OnFailureListener() {

                            @Override

                            public void onFailure(Exception e) {
                                // On failure only validPicture3 changes: the face-count flags and
                                // all scores keep their earlier values, and finalImage stays
                                // blank.
                                Main3Activity.validPicture3 = false;
                                detector.close();
                            }

                        });

        // The caller receives the same object the listener fills later, as long as no later call
        // has replaced the static field first. The listener copies into whatever finalImage refers
        // to when it runs.
        return finalImage;
    }
}
