/*
 * Robolectric tests of the results and details screens, reached by feeding two pictures into the
 * mirror scene and tapping through it and the winner scene. results() and details() walk that
 * path, each tap starting the next activity, which Host.next hands back. shown() and text() read
 * what an ImageView or TextView holds, and the checks compare that with the static bitmaps, scales
 * and shape strings left by the earlier activities and the BeautyRatio classes. The last test
 * shares the details and looks for the written PNG.
 */
package com.zaltalor.mirlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /** Through both pictures and the mirror scene to the results, tapping through. */
    private static Activity results() throws Exception {
        // The second face scores higher (SceneTest asserts it), so Main3Activity's picture is the
        // winner throughout.
        Activity mirror = Pictures.throughPictures(Pictures.face(150, 60), Pictures.face(150, 40));
        // Tapping skips each scene's timed wait, so no looper time has to run.
        mirror.findViewById(R.id.mirrorMirrorActivityLayout).performClick();
        Activity winner = Host.next(mirror);
        winner.findViewById(R.id.youAreTheFairestActivityLayout).performClick();
        return Host.next(winner);
    }

    private static Bitmap shown(Activity activity, int image) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(image)).getDrawable()).getBitmap();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    @Test
    public void resultsShowBothPicturesWithTheirScoresAndLeadToDetails() throws Exception {
        Activity results = results();
        assertEquals(Main4Activity.class, results.getClass());
        // assertSame demands the very Bitmap object held in Main3Activity, not an equal copy.
        assertSame(Main3Activity.preBitmap3, shown(results, R.id.winnerImage));
        assertSame(Main2Activity.preBitmap2, shown(results, R.id.loserImage));
        // The winner's text carries BeautyRatio2's scale and the loser's carries BeautyRatio's, so
        // each score sits beside its own picture.
        assertEquals("Winner: " + BeautyRatio2.Beauty_Scale3, text(results, R.id.winnerScoreText));
        assertEquals("Score: " + BeautyRatio.Beauty_Scale2, text(results, R.id.loserScoreText));
        Host.click(results, R.string.details);
        assertEquals(Details.class, Host.next(results).getClass());
    }

    private static Activity details() throws Exception {
        Activity results = results();
        Host.click(results, R.string.details);
        return Host.next(results);
    }

    @Test
    public void detailsShowTheWinnersFaceAndItsFiveLabels() throws Exception {
        Activity details = details();
        Bitmap face = shown(details, R.id.detailsImage);
        // The 140 x 220 face of the 200 x 300 picture with a margin of 20 on each side.
        assertEquals(180, face.getWidth());
        assertEquals(260, face.getHeight());
        // Holds only if the crop starts at (10, 20): 100 - 10 = 90 and 150 - 20 = 130.
        assertEquals(Main3Activity.bitmap3.getPixel(100, 150), face.getPixel(90, 130));
        String[][] labels = {
                {text(details, R.id.foreheadShapeText), "Forehead: ", BeautyRatio2.foreheadShapeString},
                {text(details, R.id.mouthShapeText), "Mouth: ", BeautyRatio2.mouthShapeString},
                {text(details, R.id.noseShapeText), "Nose: ", BeautyRatio2.noseShapeString},
                {text(details, R.id.eyeMouthShapeText), "Eyes: ", BeautyRatio2.eyeMouthShapeString},
                {text(details, R.id.chinShapeText), "Chin: ", BeautyRatio2.chinShapeString}};
        for (String[] label : labels) {
            // Without this check, a null string would make the expected text end in "null", and a
            // label could match that.
            assertNotNull(label[2]);
            assertEquals(label[1] + label[2], label[0]);
        }
    }

    @Test
    public void shareSavesTheDetailsAsAPngUnderDcimMirlook() throws Exception {
        Activity details = details();
        Host.click(details, R.string.share);
        // Checked after the click, so sharing must leave the app name showing on the details view.
        assertEquals(View.VISIBLE, details.findViewById(R.id.text_app_name_details).getVisibility());
        // DCIM/Mirlook inside the app's own external pictures directory, not the shared DCIM
        // folder.
        File folder = new File(details.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DCIM/Mirlook");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // endsWith is case-sensitive, so a name ending in .png would fail.
        assertTrue(saved[0].getName().endsWith(".PNG"));
        assertTrue(saved[0].length() > 0);
    }
}
