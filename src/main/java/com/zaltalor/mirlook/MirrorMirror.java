/*
 * Plays a spoken clip chosen by device language and reveals four text views one by one on a
 * matching timetable, fading each out, then opens youAreTheFairest when the timetable ends. Every
 * step is a delayed runnable posted from onCreate, with its delay measured from that moment, so
 * the nine timeDelay fields must be set before the posts. A tap on the layout skips straight
 * ahead. The run-once field i and stopPlayer are shared by the tap, back, destroy and timer paths,
 * so a tap, back press or destroy stops the timer from opening youAreTheFairest later and the clip
 * is released.
 */
package com.zaltalor.mirlook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

public class MirrorMirror extends AppCompatActivity {

    TextView mirror_text1, mirror_text2, onTheWall_text, whoIsTheFairest_text;
    Typeface typeFace;
    /**
     * i is a run-once flag. It is 0 while the timed sequence is live. intentToYouAreTheFairest,
     * onBackPressed and onDestroy increment it, so delayed callbacks that check i do nothing
     * afterwards.
     */
    private int i;
    int mirrorOnTheWallSound;
    public MediaPlayer player;
    /**
     * Delays in ms from onCreate, in this order: first line shown, first line faded, second line
     * shown, second line faded, onTheWall shown, onTheWall faded, whoIsTheFairest shown,
     * whoIsTheFairest faded, and the move to youAreTheFairest.
     */
    int timeDelay1,timeDelay2,timeDelay3,timeDelay4,timeDelay5,timeDelay6,timeDelay7,timeDelay8,timeDelay9;
    ConstraintLayout mirrorMirrorActivityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror_mirror);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//To capture portrait image regardless of the screen orientation
        getWindow().setWindowAnimations(-1);//to remove the useless animation when an activity is finished

        mirrorMirrorActivityLayout = findViewById (R.id.mirrorMirrorActivityLayout);
        //RunOnce
        i = 0;

        mirror_text1 = findViewById(R.id.mirror_text1);
        mirror_text1.setVisibility(View.INVISIBLE);
        mirror_text2 = findViewById(R.id.mirror_text2);
        mirror_text2.setVisibility(View.INVISIBLE);
        onTheWall_text = findViewById(R.id.onTheWall_text);
        onTheWall_text.setVisibility(View.INVISIBLE);
        whoIsTheFairest_text = findViewById(R.id.whoIsTheFairest_text);
        whoIsTheFairest_text.setVisibility(View.INVISIBLE);

        typeFace = Typeface.createFromAsset(getAssets(), "KINGOFPIRATE.otf");
        mirror_text1.setTypeface(typeFace);
        mirror_text2.setTypeface(typeFace);
        onTheWall_text.setTypeface(typeFace);
        whoIsTheFairest_text.setTypeface(typeFace);

        if (player == null) {

            if (i == 0) {
                // Any language other than es, ar and fr gets the English clip and schedule.
                if (!Locale.getDefault ().getLanguage ().matches ("es|ar|fr")) {
                    player = MediaPlayer.create (this, R.raw.mirror_mirror_on_the_wall_who_is_the_fairest_of_them_all);
                    timeDelay1 = 1000;
                    timeDelay2 = 1500;
                    timeDelay3 = 2000;
                    timeDelay4 = 2500;
                    timeDelay5 = 3000;
                    timeDelay6 = 4500;
                    timeDelay7 = 5500;
                    timeDelay8 = 8500;
                    timeDelay9 = 12500;
                } else if (Locale.getDefault ().getLanguage ().equals ("es")) {
                    player = MediaPlayer.create (this, R.raw.mirror_mirror_on_the_wall_who_is_the_fairest_of_them_all_spanish);
                    timeDelay1 = 1000;
                    timeDelay2 = 1500;
                    timeDelay3 = 2000;
                    timeDelay4 = 2500;
                    timeDelay5 = 3000;
                    timeDelay6 = 4500;
                    timeDelay7 = 6000;
                    timeDelay8 = 9000;
                    timeDelay9 = 12000;
                } else if (Locale.getDefault ().getLanguage ().equals ("ar")) {
                    // Arabic leaves more time before and during the second line: it shows at 2500
                    // and fades at 4000, instead of 2000 and 2500.
                    player = MediaPlayer.create (this, R.raw.mirror_mirror_on_the_wall_who_is_the_fairest_of_them_all_arabic);
                    timeDelay1 = 1000;
                    timeDelay2 = 1500;
                    timeDelay3 = 2500;
                    timeDelay4 = 4000;
                    timeDelay5 = 4500;
                    timeDelay6 = 6000;
                    timeDelay7 = 6700;
                    timeDelay8 = 8000;
                    timeDelay9 = 11000;
                } else if (Locale.getDefault ().getLanguage ().equals ("fr")) {
                    player = MediaPlayer.create (this, R.raw.mirror_mirror_on_the_wall_who_is_the_fairest_of_them_all_french);
                    timeDelay1 = 1000;
                    timeDelay2 = 1500;
                    timeDelay3 = 2000;
                    timeDelay4 = 2500;
                    timeDelay5 = 3000;
                    timeDelay6 = 4500;
                    timeDelay7 = 5000;
                    timeDelay8 = 7000;
                    timeDelay9 = 10000;
                }
                // MediaPlayer.create returns null if the clip cannot be prepared. Each try block
                // then catches the NullPointerException, so the text timetable still runs without
                // sound.
                try {
                    // Starts louder on the right channel; the 2000 ms callback moves the weight to
                    // the left and the 3000 ms one restores both channels to full.
                    player.setVolume (0.4f,1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // When the clip ends, the player is released and set to null, so any later
                    // volume or start call throws and is caught.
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
        }

        if (i == 0) {
            try {
                player.start ();
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
        new Handler ().postDelayed (new Runnable () {
            @Override
            public void run() {
                if (i == 0) {
                    try {
                        player.setVolume (1.0f,0.4f);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }
        }, 2000);
        new Handler ().postDelayed (new Runnable () {
            @Override
            public void run() {
                if (i == 0) {
                    try {
                        player.setVolume (1.0f,1.0f);
                        // Calling start on a player that is still playing keeps it going; if the
                        // clip already ended, player is null and the exception is caught.
                        player.start ();
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }
        }, 3000);

        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Arabic shows mirror_text2 before mirror_text1, and every other language uses
                    // the reverse order; the fade callbacks below follow the same swap.
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        mirror_text2.setVisibility(View.VISIBLE);
                    } else if (!Locale.getDefault().getLanguage().equals("ar")) {
                        mirror_text1.setVisibility(View.VISIBLE);
                    }

                }
            }, timeDelay1);
        }else {
            intentToYouAreTheFairest();
        }

        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        YoYo.with(Techniques.FadeOut).duration(1000).repeat(0).playOn(mirror_text2);
                    } else if (!Locale.getDefault().getLanguage().equals("ar")) {
                        YoYo.with(Techniques.FadeOut).duration(1000).repeat(0).playOn(mirror_text1);
                    }
                }
            }, timeDelay2);
        }else {
            intentToYouAreTheFairest();
        }

        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        mirror_text1.setVisibility(View.VISIBLE);
                    } else if (!Locale.getDefault().getLanguage().equals("ar")) {
                        mirror_text2.setVisibility(View.VISIBLE);
                    }
                }
            }, timeDelay3);
        }else {
            intentToYouAreTheFairest();
        }
        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        YoYo.with(Techniques.FadeOut).duration(1000).repeat(0).playOn(mirror_text1);
                    } else if (!Locale.getDefault().getLanguage().equals("ar")) {
                        YoYo.with(Techniques.FadeOut).duration(1000).repeat(0).playOn(mirror_text2);
                    }
                }
            }, timeDelay4);
        }else {
            intentToYouAreTheFairest();
        }

        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onTheWall_text.setVisibility(View.VISIBLE);
                }
            }, timeDelay5);
        }else {
            intentToYouAreTheFairest();
        }
        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The fades last 1000 ms for the two mirror lines, 1500 ms here and 3000 ms
                    // for the final line.
                    YoYo.with(Techniques.FadeOut).duration(1500).repeat(0).playOn(onTheWall_text);
                }
            }, timeDelay6);
        }else {
            intentToYouAreTheFairest();
        }

        if (i == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    whoIsTheFairest_text.setVisibility(View.VISIBLE);
                }
            }, timeDelay7);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    YoYo.with(Techniques.FadeOut).duration(3000).repeat(0).playOn(whoIsTheFairest_text);
                }
            }, timeDelay8);
        }else {
            intentToYouAreTheFairest();
        }

        // Posted unconditionally, but it checks i when it fires, so a tap, back press or destroy
        // before timeDelay9 stops this launch. This path itself leaves i at 0.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(getApplicationContext(), youAreTheFairest.class);
                if (i == 0) {
                    startActivity(intent);
                }

            }
        }, timeDelay9);

        // Only the first tap starts youAreTheFairest: intentToYouAreTheFairest increments i.
        mirrorMirrorActivityLayout.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                if (i == 0) {
                    intentToYouAreTheFairest();
                }
            }
        });
    }

    /**
     * Incrementing i first keeps the pending volume callbacks and the timed launch from acting.
     * The player is then released, this screen finished and MainActivity started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        i++;
        stopPlayer();
        finish ();
        startActivity (new Intent (getApplicationContext(), MainActivity.class));
    }

    /**
     * Also covers leaving by any other route, so the timed launch cannot open youAreTheFairest
     * after this screen is gone. i only has to be non-zero, so a second increment after
     * onBackPressed does no harm.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy ();
        i++;
        stopPlayer();
        finish();
    }

    /**
     * Raises i before leaving so the timer and later taps do nothing, and releases the clip so it
     * stops playing over the next screen.
     */
    void intentToYouAreTheFairest () {
        i++;
        stopPlayer();
        startActivity(new Intent(getApplicationContext(), youAreTheFairest.class));
    }

    /**
     * The null check makes every call after the first release do nothing, whether it comes from
     * completion, a tap, a back press or destroy.
     */
    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
