/*
 * Goes through the picture screens as a user would, picking pictures painted by Pictures and
 * pressing Next. It checks which pictures are let through, which toast refuses the others, and the
 * scores that are left behind.
 */
package com.zaltalor.mirlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * Launches the app, taps the mirror and starts the activity that the tap asked for.
     */
    private static Activity firstPictureScreen() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.mirror).performClick();
        return Host.next(main);
    }

    @Test
    public void firstPictureWithOneFaceGoesOnAndABlankOneIsRefused() throws Exception {
        Activity main2 = firstPictureScreen();
        assertEquals(Main2Activity.class, main2.getClass());

        // A blank picture is refused with the no-face toast, and no next screen starts.
        Pictures.pick(main2, Pictures.blank());
        Host.click(main2, R.string.next);
        assertEquals(main2.getString(R.string.no_face), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main2).getNextStartedActivity());

        Bitmap face = Pictures.face(150, 60);
        Pictures.pick(main2, face);
        // The view shows the same bitmap that Main2Activity stored, and (100, 150) lies in the
        // painted nose, rows 140 to 189, so it stays dark.
        Bitmap shown = ((BitmapDrawable) ((ImageView) main2.findViewById(R.id.pictureImage2)).getDrawable()).getBitmap();
        assertSame(Main2Activity.bitmap2, shown);
        assertEquals(Pictures.DARK, shown.getPixel(100, 150));
        // A positive score is set, and Next then starts Main3Activity.
        assertTrue(BeautyRatio.Beauty_Scale2 > 0);
        Host.click(main2, R.string.next);
        assertEquals(Main3Activity.class, Host.next(main2).getClass());
    }

    @Test
    public void secondPictureGoesOnToTheMirrorWithBothScores() throws Exception {
        Activity mirror = Pictures.throughPictures(Pictures.face(150, 60), Pictures.face(130, 40));
        assertEquals(MirrorMirror.class, mirror.getClass());
        // Both screens leave a positive score.
        assertTrue(BeautyRatio.Beauty_Scale2 > 0 && BeautyRatio2.Beauty_Scale3 > 0);
        assertNotEquals("faces of different proportions score differently", BeautyRatio.Beauty_Scale2, BeautyRatio2.Beauty_Scale3);
    }

    @Test
    public void severalFacesAndUnreadableFacesAreRefused() throws Exception {
        Activity main2 = firstPictureScreen();
        Bitmap two = Pictures.blank();
        // Two narrower faces side by side, centred at x 50 and x 150, count as two, set
        // variousFaces2 and bring the several-faces toast.
        Pictures.face(two, 50, 150, 45, 110, 150, 30);
        Pictures.face(two, 150, 150, 45, 110, 150, 30);
        Pictures.pick(main2, two);
        assertEquals(2, Main2Activity.detectedFaces2);
        assertTrue(Main2Activity.variousFaces2);
        assertFalse(Main2Activity.validPicture2);
        Host.click(main2, R.string.next);
        assertEquals(main2.getString(R.string.several_faces), ShadowToast.getTextOfLatestToast());

        // A skin-coloured block with no features counts as one face but is not valid. With
        // variousFaces2 false, Next shows the no-face toast and starts nothing.
        Bitmap plainOval = Pictures.blank();
        Pictures.fill(plainOval, 40, 40, 160, 260, Pictures.SKIN);
        Pictures.pick(main2, plainOval);
        assertEquals(1, Main2Activity.detectedFaces2);
        assertFalse(Main2Activity.validPicture2);
        Host.click(main2, R.string.next);
        assertEquals(main2.getString(R.string.no_face), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main2).getNextStartedActivity());
    }
}
