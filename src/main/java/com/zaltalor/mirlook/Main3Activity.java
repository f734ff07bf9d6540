package com.zaltalor.mirlook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The second picture. The user picks a picture, BeautyRatio2 measures its face, and the picture shows with
 * its contour dots. Next goes on to the mirror scene once one face was read.
 */
public class Main3Activity extends AppCompatActivity {

    static final int PICK_PICTURE = 3;
    public static Bitmap preBitmap3, bitmap3;
    public static int detectedFaces3 = 0;
    public static boolean variousFaces3 = false;
    public static boolean validPicture3 = false;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setWindowAnimations(-1);//to remove the useless animation when an activity is finished

        imageView = findViewById(R.id.pictureImage3);
    }

    public void choosePicture3(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PICTURE);
    }

    /**
     * BeautyRatio2 sets the flags only when its detection completes, and on a failure only the validity
     * flag, so they are cleared first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
                preBitmap3 = BitmapFactory.decodeStream(stream);
                detectedFaces3 = 0;
                variousFaces3 = false;
                validPicture3 = false;
                bitmap3 = BeautyRatio2.getBeautyRatio(preBitmap3);
                imageView.setImageBitmap(bitmap3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void nextClick3(View view) {
        if (validPicture3) {
            startActivity(new Intent(getApplicationContext(), MirrorMirror.class));
        } else if (variousFaces3) {
            showToast(getResources().getString(R.string.several_faces));
        } else {
            showToast(getResources().getString(R.string.no_face));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    void showToast (String msg) {
        Toast toast = Toast.makeText (getApplicationContext (), msg, Toast.LENGTH_LONG);
        toast.setGravity (Gravity.CENTER, 0, 0);
        toast.show ();
    }
}
