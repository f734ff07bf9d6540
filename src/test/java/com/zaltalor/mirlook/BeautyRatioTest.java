/*
 * Checks BeautyRatio and BeautyRatio2 side by side on the same input, and expects the two to
 * agree. Their min and max helpers get arrays and lists, including one-element and empty ones.
 * Painted pictures go through both getBeautyRatio calls, and the tests read back the statics that
 * the two classes and the picture screens leave behind.
 */
package com.zaltalor.mirlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BeautyRatioTest {

    private static ArrayList<Float> list(Float... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void minAndMaxFollowTheNeighbourRule() {
        // Repeated neighbours must not change the answer: 4, 2, 2, 7 gives 2 and 1, 5, 5, 3 gives
        // 5, from an array and from a list alike.
        assertEquals(2f, BeautyRatio.Min(new float[] {4, 2, 2, 7}), 0);
        assertEquals(5f, BeautyRatio.Max(new float[] {1, 5, 5, 3}), 0);
        assertEquals(2f, BeautyRatio.minArray(list(4f, 2f, 2f, 7f)), 0);
        assertEquals(5f, BeautyRatio.maxArray(list(1f, 5f, 5f, 3f)), 0);
        assertEquals(2f, BeautyRatio2.Min(new float[] {4, 2, 2, 7}), 0);
        assertEquals(5f, BeautyRatio2.Max(new float[] {1, 5, 5, 3}), 0);
        assertEquals(2f, BeautyRatio2.minArray(list(4f, 2f, 2f, 7f)), 0);
        assertEquals(5f, BeautyRatio2.maxArray(list(1f, 5f, 5f, 3f)), 0);

        // A single value is both the minimum and the maximum.
        assertEquals(9f, BeautyRatio.Min(new float[] {9}), 0);
        assertEquals(9f, BeautyRatio.maxArray(list(9f)), 0);
        assertEquals(9f, BeautyRatio2.Max(new float[] {9}), 0);
        assertEquals(9f, BeautyRatio2.minArray(list(9f)), 0);

        // Empty input throws instead of returning a value: ArrayIndexOutOfBoundsException for
        // arrays, IndexOutOfBoundsException for lists.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> BeautyRatio.Min(new float[0]));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> BeautyRatio2.Max(new float[0]));
        assertThrows(IndexOutOfBoundsException.class, () -> BeautyRatio.maxArray(new ArrayList<>()));
        assertThrows(IndexOutOfBoundsException.class, () -> BeautyRatio2.minArray(new ArrayList<>()));
    }

    /**
     * Runs both measurements, then whatever work is queued on the main looper, so results
     * delivered there are set before the asserts. It clears no flags itself, so a check reads what
     * the latest run left.
     */
    private static void measure(Bitmap picture) {
        BeautyRatio.getBeautyRatio(picture);
        BeautyRatio2.getBeautyRatio(picture);
        Host.idleFor(0);
    }

    @Test
    public void aPictureWithNoFaceAfterOneWithAFaceIsRefusedAndShownAndAFaceAtTheEdgeIsRead() throws Exception {
        // Starts the manifest's providers once per sandbox, which gives ML Kit its context before
        // any detection.
        Host.startProviders();
        // The face run sets the statics first, so the blank run after it must overwrite them: no
        // valid picture, zero faces, and a white pixel at (10, 10) in each final image, which is
        // the blank picture itself.
        measure(Pictures.face(150, 60));
        measure(Pictures.blank());
        assertFalse(Main2Activity.validPicture2 || Main3Activity.validPicture3);
        assertEquals(0, Main2Activity.detectedFaces2 + Main3Activity.detectedFaces3);
        assertEquals(Pictures.WHITE, BeautyRatio.finalImage.getPixel(10, 10));
        assertEquals(Pictures.WHITE, BeautyRatio2.finalImage.getPixel(10, 10));

        // On the left, outline points whose x is no more than their index lose their x, not their y.
        measure(Pictures.face(Pictures.blank(), 50, 150, 50, 110, 150, 60));
        // This oval reaches x 0, yet the face is still read, and the top point keeps the centre x
        // of 50.
        assertTrue(Main2Activity.validPicture2 && Main3Activity.validPicture3);
        assertEquals("the top point's x", 50f, BeautyRatio.TFX, 0);
        assertEquals("the top point's x", 50f, BeautyRatio2.TFX, 0);
    }

    /** The eyes span x 60 to 139; the mouth is 100 wide over a nose 20 wide, a ratio of 5. */
    @Test
    public void theEyeSpanRunsBetweenTheOuterCornersAndARatioPastTwiceTheGoldenOneScoresZero() throws Exception {
        Host.startProviders();
        measure(Pictures.face(150, 100));
        // The eyes are filled from x 60 up to but not including 140, so the outer corners are 139
        // - 60 = 79 apart.
        assertEquals(79f, BeautyRatio.eye_eye_outside, 0);
        assertEquals(79f, BeautyRatio2.eye_eye_outside, 0);
        // 5 is over 2 × 1.618 = 3.236, so the mouth earns 0 percent.
        assertEquals(0, BeautyRatio.mouthPercentage);
        assertEquals(0, BeautyRatio2.mouthPercentage);
    }

    /**
     * ForeheadRatio is 72 / (noseBottom - 73): 61 rows give 1.18, 60 give 1.2, 36 give 2.0 and 35
     * give 2.06. Its percentage is (1.618 - |1.618 - ratio|) * 61.804.
     */
    @Test
    public void foreheadScoreAndLabelsCutAt1point2And2point0InEachLanguage() throws Exception {
        Host.startProviders();
        // One nose row on each side of the 1.2 and 2.0 cuts. For example, 133 gives 60 rows, a
        // ratio of 1.2, and (1.618 - 0.418) * 61.804 = 74.2, kept as 74.
        int[] noseBottoms = {134, 133, 109, 108};
        int[] percentages = {72, 74, 76, 72};
        String[][] labels = {
                {"en", "small forehead", "average forehead", "average forehead", "big forehead"},
                {"fr", "petit front", "front moyen", "front moyen", "grand front"},
                {"es", "frente pequeña", "frente promedio", "frente promedio", "frente grande"},
                {"ar", "جبين صغير", "جبين معتدل", "جبين معتدل", "جبين كبير"}};
        // The labels follow the default locale, so the test sets it per language and restores it
        // in finally, so that later tests don't inherit it.
        Locale before = Locale.getDefault();
        try {
            for (String[] language : labels) {
                Locale.setDefault(new Locale(language[0]));
                for (int i = 0; i < noseBottoms.length; i++) {
                    measure(Pictures.face(noseBottoms[i], 60));
                    String where = language[0] + " " + noseBottoms[i];
                    assertEquals(where, language[i + 1], BeautyRatio.foreheadShapeString);
                    assertEquals(where, language[i + 1], BeautyRatio2.foreheadShapeString);
                    assertEquals(where, percentages[i], BeautyRatio.foreheadPercentage);
                    assertEquals(where, percentages[i], BeautyRatio2.foreheadPercentage);
                }
            }
        } finally {
            Locale.setDefault(before);
        }
    }
}
