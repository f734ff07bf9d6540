package com.zaltalor.mirlook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures painted pixel by pixel (Robolectric's default graphics mode keeps set pixels and draws no
 * shapes), and handed to the picture screens as the phone's picker would.
 */
final class Pictures {

    static final int WHITE = 0xFFFFFFFF, SKIN = 0xFFE0B090, DARK = 0xFF402010;

    private Pictures() {
    }

    /** A 200 x 300 white picture. */
    static Bitmap blank() {
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        fill(bitmap, 0, 0, 200, 300, WHITE);
        return bitmap;
    }

    /**
     * One face: a skin-coloured oval with two brows, two eyes, a nose and a mouth, the mouth
     * mouthWidth wide. From the eyes' middle row the face's top is 72 rows up and the nose's base
     * noseBottom - 73 rows down, so ForeheadRatio is 72 / (noseBottom - 73).
     */
    static Bitmap face(int noseBottom, int mouthWidth) {
        return face(blank(), 100, 150, 70, 110, noseBottom, mouthWidth);
    }

    static Bitmap face(Bitmap bitmap, int centreX, int centreY, int radiusX, int radiusY, int noseBottom, int mouthWidth) {
        for (int y = centreY - radiusY; y <= centreY + radiusY; y++) {
            for (int x = centreX - radiusX; x <= centreX + radiusX; x++) {
                double dx = (x - centreX) / (double) radiusX, dy = (y - centreY) / (double) radiusY;
                if (dx * dx + dy * dy <= 1) {
                    bitmap.setPixel(x, y, SKIN);
                }
            }
        }
        int top = centreY - radiusY;
        fill(bitmap, centreX - 45, top + 50, centreX - 15, top + 55, DARK);
        fill(bitmap, centreX + 15, top + 50, centreX + 45, top + 55, DARK);
        fill(bitmap, centreX - 40, top + 68, centreX - 20, top + 78, DARK);
        fill(bitmap, centreX + 20, top + 68, centreX + 40, top + 78, DARK);
        fill(bitmap, centreX - 10, top + 100, centreX + 10, top + noseBottom, DARK);
        fill(bitmap, centreX - mouthWidth / 2, top + 170, centreX + mouthWidth / 2, top + 180, DARK);
        return bitmap;
    }

    static void fill(Bitmap bitmap, int left, int top, int right, int bottom, int colour) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                bitmap.setPixel(x, y, colour);
            }
        }
    }

    /** From the launch screen through both pictures, as a user would: returns the mirror scene. */
    static Activity throughPictures(Bitmap first, Bitmap second) throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.mirror).performClick();
        Activity main2 = Host.next(main);
        pick(main2, first);
        Host.click(main2, R.string.next);
        Activity main3 = Host.next(main2);
        pick(main3, second);
        Host.click(main3, R.string.next);
        return Host.next(main3);
    }

    /** Chooses a picture: saves it as a PNG and hands it to the screen as the picker's result. */
    static void pick(Activity screen, Bitmap picture) throws Exception {
        Host.click(screen, R.string.choose_picture);
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent request = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Host.idleFor(0);
    }
}
