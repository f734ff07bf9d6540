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
 * The first picture. The user picks a picture, BeautyRatio measures its face, and the picture shows with
 * its contour dots. Next goes on to the second picture once one face was read.
 */
public class Main2Activity extends AppCompatActivity {

    static final int PICK_PICTURE = 2;
    public static Bitmap preBitmap2, bitmap2;
    public static int detectedFaces2 = 0;
    public static boolean variousFaces2 = false;
    public static boolean validPicture2 = false;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setWindowAnimations(-1);//to remove the useless animation when an activity is finished

        imageView = findViewById(R.id.pictureImage2);
    }

    public void choosePicture2(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PICTURE);
    }

    /**
     * BeautyRatio sets the flags only when its detection completes, and on a failure only the validity
     * flag, so they are cleared first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
                preBitmap2 = BitmapFactory.decodeStream(stream);
                detectedFaces2 = 0;
                variousFaces2 = false;
                validPicture2 = false;
                bitmap2 = BeautyRatio.getBeautyRatio(preBitmap2);
                imageView.setImageBitmap(bitmap2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void nextClick2(View view) {
        if (validPicture2) {
            startActivity(new Intent(getApplicationContext(), Main3Activity.class));
        } else if (variousFaces2) {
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
