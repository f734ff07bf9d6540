/*
 * Shows a details screen for whichever of two analysed photos scored higher: it crops the face
 * region from each photo and fills five text views with that photo's feature descriptions.
 * onCreate reads static results set by other screens. These are the source bitmaps in
 * Main2Activity.bitmap2 and Main3Activity.bitmap3, and the face bounds and scores in BeautyRatio
 * and BeautyRatio2, so all of them must be set before this activity starts. The share button
 * renders the whole layout to a PNG, writes it to app-specific storage and passes the bitmap to a
 * Facebook share dialog created at the end of onCreate. Back and the new-experience button both
 * start MainActivity.
 */
package com.zaltalor.mirlook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Details extends AppCompatActivity {

    /**
     * Set by shareButtonDetails from the saved PNG's absolute path.
     */
    Uri uriToImage;
    ImageView imageView;
    ShareDialog shareDialog;
    TextView foreheadShapeText, mouthShapeText, noseShapeText, eyeMouthShapeText, chinShapeText, textAppName;
    /**
     * Static, so one loaded font is shared across instances; each onCreate reloads it from the
     * asset.
     */
    static Typeface typeFace;
    /**
     * Padding added around each face box before cropping; the 1 values belong to the bitmap2 photo
     * and the 2 values to bitmap3.
     */
    int marginFaceWidth1, marginFaceHeight1, marginFaceWidth2, marginFaceHeight2;
    LinearLayout parentDetails;
    /**
     * Face crops of the two photos; only the crop whose score wins is displayed.
     */
    Bitmap bitmapDetails1,bitmapDetails2;
    ImageView imageView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setWindowAnimations(-1);

        typeFace = Typeface.createFromAsset(getAssets(), "Bellblon.otf");
        foreheadShapeText = findViewById(R.id.foreheadShapeText);
        mouthShapeText = findViewById(R.id.mouthShapeText);
        noseShapeText = findViewById(R.id.noseShapeText);
        eyeMouthShapeText = findViewById(R.id.eyeMouthShapeText);
        chinShapeText = findViewById(R.id.chinShapeText);

        foreheadShapeText.setTypeface(typeFace);
        mouthShapeText.setTypeface(typeFace);
        noseShapeText.setTypeface(typeFace);
        eyeMouthShapeText.setTypeface(typeFace);
        chinShapeText.setTypeface(typeFace);


        textAppName = findViewById(R.id.text_app_name_details);
        // Hidden on screen until a share snapshot is taken, so the app name appears only in the
        // shared image.
        textAppName.setVisibility(View.INVISIBLE);

        imageView = findViewById(R.id.detailsImage);

        // Margins start at a tenth of the width and a fifteenth of the height, e.g. a 1000x1500
        // bitmap gives 100 and 100.
        marginFaceWidth1 = Main2Activity.bitmap2.getWidth() / 10;
        marginFaceHeight1 = Main2Activity.bitmap2.getHeight() / 15;
        marginFaceWidth2 = Main3Activity.bitmap3.getWidth() / 10;
        marginFaceHeight2 = Main3Activity.bitmap3.getHeight() / 15;

        // Shrink the margins until the face crop fits inside the source bitmap
        while ((int) BeautyRatio.LFX - marginFaceWidth1 < 0) {
            marginFaceWidth1 -= 1;
        }

        // Same check for the top edge: with TFY 60 and a margin of 100, the loop stops at 60, so
        // the crop starts at y 0.
        while ((int) BeautyRatio.TFY - marginFaceHeight1 < 0) {
            marginFaceHeight1 -= 1;
        }

        // The crop's right edge is (LFX - m) + |LFX - RFX| + 2m = LFX + face width + m, so m
        // shrinks until that edge is within the bitmap width; Bitmap.createBitmap throws
        // IllegalArgumentException if x + width exceeds the source. Example: LFX 700, RFX 950,
        // width 1000 and m 100 give 1050, so m drops to 50.
        while ((BeautyRatio.LFX + ((Math.abs(BeautyRatio.LFX - BeautyRatio.RFX)) + marginFaceWidth1 * 2) - marginFaceWidth1) > Main2Activity.bitmap2.getWidth()) {
            marginFaceWidth1 -= 1;
        }

        // Same bound for the bottom edge against the bitmap height.
        while ((BeautyRatio.TFY + ((Math.abs(BeautyRatio.BFY - BeautyRatio.TFY)) + marginFaceHeight1 * 2) - marginFaceHeight1) > Main2Activity.bitmap2.getHeight()) {
            marginFaceHeight1 -= 1;
        }

        // The four checks repeat for the second photo, using BeautyRatio2 and bitmap3.
        while ((int) BeautyRatio2.LFX - marginFaceWidth2 < 0) {
            marginFaceWidth2 -= 1;
        }

        while ((int) BeautyRatio2.TFY - marginFaceHeight2 < 0) {
            marginFaceHeight2 -= 1;
        }

        while ((BeautyRatio2.LFX + ((Math.abs(BeautyRatio2.LFX - BeautyRatio2.RFX)) + marginFaceWidth2 * 2) - marginFaceWidth2) > Main3Activity.bitmap3.getWidth()) {
            marginFaceWidth2 -= 1;
        }

        while ((BeautyRatio2.TFY + ((Math.abs(BeautyRatio2.BFY - BeautyRatio2.TFY)) + marginFaceHeight2 * 2) - marginFaceHeight2) > Main3Activity.bitmap3.getHeight()) {
            marginFaceHeight2 -= 1;
        }

        // The crop origin is the face's left and top bound minus the margin; its size is the face
        // span plus the margin on both sides.
        bitmapDetails1 = Bitmap.createBitmap(Main2Activity.bitmap2, (int) BeautyRatio.LFX - marginFaceWidth1, (int) BeautyRatio.TFY - marginFaceHeight1, (int) Math.abs(BeautyRatio.LFX - BeautyRatio.RFX) + marginFaceWidth1 * 2, (int) Math.abs(BeautyRatio.BFY - BeautyRatio.TFY) + marginFaceHeight1 * 2);

        bitmapDetails2 = Bitmap.createBitmap(Main3Activity.bitmap3, (int) BeautyRatio2.LFX - marginFaceWidth2, (int) BeautyRatio2.TFY - marginFaceHeight2, (int) Math.abs(BeautyRatio2.LFX - BeautyRatio2.RFX) + marginFaceWidth2 * 2, (int) Math.abs(BeautyRatio2.BFY - BeautyRatio2.TFY) + marginFaceHeight2 * 2);

        // Shows the photo with the higher score; when the scores are equal, neither branch runs,
        // leaving the image and the five texts as the layout defines them.
        if (BeautyRatio.Beauty_Scale2 > BeautyRatio2.Beauty_Scale3) {
            try {
                imageView.setImageBitmap(bitmapDetails1);
                // Each line is the localized label, a space, then that photo's description string.
                foreheadShapeText.setText(getResources().getString(R.string.foreheadShapeText) + " " + BeautyRatio.foreheadShapeString);
                mouthShapeText.setText(getResources().getString(R.string.mouthShapeText) + " " + BeautyRatio.mouthShapeString);
                noseShapeText.setText(getResources().getString(R.string.noseShapeText) + " " + BeautyRatio.noseShapeString);
                eyeMouthShapeText.setText(getResources().getString(R.string.eyeMouthShapeText) + " " + BeautyRatio.eyeMouthShapeString);
                chinShapeText.setText(getResources().getString(R.string.chinShapeText) + " " + BeautyRatio.chinShapeString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BeautyRatio.Beauty_Scale2 < BeautyRatio2.Beauty_Scale3) {
            try {
                imageView.setImageBitmap(bitmapDetails2);
                foreheadShapeText.setText(getResources().getString(R.string.foreheadShapeText) + " " + BeautyRatio2.foreheadShapeString);
                mouthShapeText.setText(getResources().getString(R.string.mouthShapeText) + " " + BeautyRatio2.mouthShapeString);
                noseShapeText.setText(getResources().getString(R.string.noseShapeText) + " " + BeautyRatio2.noseShapeString);
                eyeMouthShapeText.setText(getResources().getString(R.string.eyeMouthShapeText) + " " + BeautyRatio2.eyeMouthShapeString);
                chinShapeText.setText(getResources().getString(R.string.chinShapeText) + " " + BeautyRatio2.chinShapeString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Created once here so each shareButtonDetails call reuses it.
        shareDialog = new ShareDialog(Details.this);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and MainActivity is then started.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    public void shareButtonDetails(View view) {




        // The app name is shown in white before capture so it is part of the snapshot; it is not
        // hidden again afterwards.
        textAppName.setVisibility(View.VISIBLE);
        textAppName.setTextColor(Color.WHITE);


        parentDetails = findViewById(R.id.parentDetails);


        // Draws the parent layout into an ARGB_8888 bitmap of its current on-screen size.
        Bitmap b = Bitmap.createBitmap(parentDetails.getWidth(), parentDetails.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        parentDetails.draw(c);

        // The name pattern has one-second resolution, so two shares within the same second target
        // the same file and the later write replaces it.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        File root = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder is DCIM/Mirlook under the app-specific external Pictures directory. The
        // result of mkdirs is not checked, and a failed write only prints the stack trace, after
        // which sharing still goes ahead with the in-memory bitmap.
        File myDir = new File(root + "/DCIM/Mirlook");
        myDir.mkdirs();
        String fname = timeStamp + ".PNG";
        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        uriToImage = Uri.parse(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Sharing uses a scaled copy of the in-memory snapshot at the same size, not the file on
        // disk.
        Bitmap mBitmap = Bitmap.createScaledBitmap(b, parentDetails.getWidth(), parentDetails.getHeight(), true);


        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(mBitmap)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag("#Mirlook_is_availabe_on_playstore")
                        .build())
                .build();

        shareDialog.show(content);

    }

    /**
     * finish is not called here, unlike the back path, where super.onBackPressed ends this
     * activity.
     */
    public void newExperienceDetails(View view) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
}
