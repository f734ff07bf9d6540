/*
 * Shows which of two captured pictures scored higher. It compares the static scores
 * BeautyRatio.Beauty_Scale2 and BeautyRatio2.Beauty_Scale3, picks the matching bitmaps from
 * Main2Activity and Main3Activity, fades the winner in over 5000 ms and plays a clip for the
 * device language 1500 ms in. After 7000 ms the toMain4Activity runnable opens Main4Activity
 * unless a back press or tap has raised i; onStop cancels it and onRestart posts it again. Equal
 * scores instead show a toast and return to MainActivity.
 */
package com.zaltalor.mirlook;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class youAreTheFairest extends AppCompatActivity {

    MediaPlayer player;
    /**
     * Stays 0 until a back press or tap; the timer opens Main4Activity only while it is 0.
     */
    int i = 0;
    /**
     * Static, so the chosen bitmaps stay reachable from other classes after this screen is gone.
     */
    static Bitmap bitmapWinner, bitmapLoser;
    ImageView imageView;
    LinearLayout youAreTheFairestActivity;
    private static String path;
    final Handler handler = new Handler ();
    Runnable toMain4Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_are_the_fairest);
        imageView = findViewById (R.id.theFairest);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//To capture portrait image regardless of the screen orientation
        getWindow().setWindowAnimations(-1);//to remove the useless animation when an activity is finished
        youAreTheFairestActivity = findViewById(R.id.youAreTheFairestActivityLayout);

        // Example: if Beauty_Scale2 is 7 and Beauty_Scale3 is 5, preBitmap2 becomes the winner and
        // preBitmap3 the loser. When the scores are equal, neither is chosen and the else branch
        // leaves the screen.
        if (BeautyRatio.Beauty_Scale2 != BeautyRatio2.Beauty_Scale3) { //Not equals
            if (BeautyRatio.Beauty_Scale2 > BeautyRatio2.Beauty_Scale3) {//if for main2 picture
                bitmapWinner = Main2Activity.preBitmap2;
                bitmapLoser = Main3Activity.preBitmap3;
            } else {
                bitmapWinner = Main3Activity.preBitmap3;
                bitmapLoser = Main2Activity.preBitmap2;
            }

            imageView.setImageBitmap (bitmapWinner);
            ObjectAnimator animation = ObjectAnimator.ofFloat(imageView, "alpha",
                    0, 1);
            animation.setDuration(5000);
            animation.start();
            if (player == null) {

                // i is 0 here, so English, and any language outside ar, es and fr, loads the
                // English clip.
                if (i == 0) {
                    if (!Locale.getDefault ().getLanguage ().matches ("ar|es|fr"))
                        player = MediaPlayer.create (this, R.raw.you_are_the_fairest_sound);
                }
                // Only one assignment runs: this chain covers ar, es and fr, which the check above
                // excludes, so other languages keep the English clip.
                if (Locale.getDefault ().getLanguage ().equals ("ar"))
                    player = MediaPlayer.create (this, R.raw.you_are_the_fairest_sound_arabic);
                else if (Locale.getDefault ().getLanguage ().equals ("es"))
                    player = MediaPlayer.create (this, R.raw.you_are_the_fairest_sound_spanish);
                else if (Locale.getDefault ().getLanguage ().equals ("fr"))
                    player = MediaPlayer.create (this, R.raw.you_are_the_fairest_sound_french);


                // If create returned null, the NullPointerException is caught and the screen goes
                // on without sound.
                try {
                    player.setVolume (1.0f,1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion (MediaPlayer mediaPlayer) {
                            stopPlayer();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The clip starts 1500 ms in, while the 5000 ms fade-in is still running.
            new Handler ().postDelayed (new Runnable () {
                @Override
                public void run() {
                    try {
                        player.start ();
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }, 1500);

            // Kept in a field and posted on the shared handler, so onStop can remove it and
            // onRestart can post the same runnable again.
            handler.postDelayed (toMain4Activity = new Runnable () {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), Main4Activity.class);
                    if (i == 0) {
                        startActivity(intent);
                        stopPlayer();
                    }
                }
            }, 7000);
        }else {
            // player is still null here, so stopPlayer does nothing. Finishing after starting
            // MainActivity means back does not return to this screen.
            stopPlayer ();
            Toast toast = Toast.makeText (getApplicationContext (), getResources ().getString (R.string.both_faces_have_the_same_beauty_ratio), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show ();

            startActivity (new Intent(getApplicationContext(), MainActivity.class));
            finish ();
        }

        youAreTheFairestActivity.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                // The tap moves on only when both Main2Activity.bitmap2 and Main3Activity.bitmap3
                // are set; intentToMain4Activity raises i, so the timer does not open
                // Main4Activity a second time.
                if (Main2Activity.bitmap2 != null && Main3Activity.bitmap3 != null) {
                    intentToMain4Activity();
                }
            }
        });
    }

    /**
     * Raising i keeps the pending timer from opening Main4Activity after this screen has been left
     * for MainActivity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        i ++;
        stopPlayer();
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        finish();
    }

    /**
     * The null check lets completion, the timer, a back press, a tap and onStop all call this;
     * only the first call releases the player.
     */
    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Releases the clip before leaving so it stops playing over Main4Activity.
     */
    void intentToMain4Activity () {
        i ++;
        stopPlayer();
        startActivity(new Intent(getApplicationContext(), Main4Activity.class));
    }

    /**
     * If the 1500 ms start callback runs after this, player is null and the resulting exception is
     * caught. The way on to Main4Activity waits until the screen shows again, then 7000 ms more.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlayer();
        handler.removeCallbacks (toMain4Activity);
    }

    @Override
    protected void onRestart () {
        super.onRestart ();
        handler.postDelayed (toMain4Activity, 7000);
    }

    void showToast (String msg) {
        Toast toast = Toast.makeText (getApplicationContext (), msg, Toast.LENGTH_LONG);
        toast.setGravity (Gravity.CENTER, 0, 0);
        toast.show ();
    }
}
