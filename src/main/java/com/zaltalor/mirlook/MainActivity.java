/*
 * Runs the start screen: it shows a banner ad, reveals a tap prompt after two seconds, sends taps
 * on to the about screen for the device language or to Main2Activity, and decides whether to show
 * a rating prompt. The rating state lives in static fields. loadData fills them from shared
 * preferences in onCreate and saveData writes them back in onPause, so a creation count and a done
 * flag survive restarts. onCreate bumps the count once per creation, and the prompt appears at
 * every third count while the flag is still true.
 */
package com.zaltalor.mirlook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    public static boolean validPicture = true;
    /**
     * ratingCounting is the creation count: loadData reads it, onCreate increments it and saveData
     * persists it.
     */
    static int adCounter, ratingCounting;
    public static boolean variousFaces = false;
    /**
     * Static, so every instance shares one value; once saveData persists false under RATED, the
     * rating prompt stays hidden on later creations.
     */
    public static boolean ratingNotDone = true; //Need to initialise with true
    public static int detectedFaces1 = 0;
    public static int detectedFaces2 = 0;
    public static int marginFaceWidth1, marginFaceHeight1;
    public static int marginFaceWidth2, marginFaceHeight2;
    Button aboutButton, submitButton, dismissButton, neverShowAgainButton;
    int mirrorClicked;
    TextView tapOnTheMirrorText;
    Typeface typeface;
    LinearLayout ratingLayout;
    RatingBar ratingBar;
    /**
     * Preferences file name used by both saveData and loadData; the two must agree on this name
     * and on the keys, or a stored count would not be read back.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    IronSourceBannerLayout banner;

    final Handler handler = new Handler();
    Runnable runnableCode;

    /**
     * Preference keys: RATED stores ratingNotDone and COUNTED stores ratingCounting.
     */
    String RATED = "rated";
    String COUNTED = "Counted";

    /**
     * Stores both rating values with apply. Because it is called from onPause, the values are
     * written whenever the screen leaves the foreground.
     */
    public void saveData () {
        SharedPreferences sharedPreferences = getSharedPreferences (SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit ();
        editor.putBoolean (RATED, ratingNotDone);
        editor.putInt (COUNTED, ratingCounting);
        editor.apply ();
    }

    /**
     * Falls back to true and 0 on a first run, when nothing is stored yet, so the prompt stays
     * eligible.
     */
    public void loadData () {//To apply the settings before the app reload
        SharedPreferences sharedPreferences = getSharedPreferences (SHARED_PREFS, MODE_PRIVATE);
        ratingNotDone = sharedPreferences.getBoolean (RATED, true);
        ratingCounting = sharedPreferences.getInt (COUNTED, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setWindowAnimations(-1);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setWindowAnimations(-1);//to remove the useless animation when an activity is finished

        ratingBar = findViewById (R.id.ratingBar);
        typeface = Typeface.createFromAsset (getAssets (), "KINGOFPIRATE.otf");

        submitButton = findViewById (R.id.submitButton);
        dismissButton = findViewById (R.id.dismissButton);
        neverShowAgainButton = findViewById (R.id.neverShowAgainButton);
        neverShowAgainButton.setVisibility (View.INVISIBLE);
        ratingLayout = findViewById (R.id.ratingLayout);
        ratingLayout.setVisibility (View.INVISIBLE);
        // Loading must come before the increment, or the stored count would overwrite it. Example:
        // stored count 5 becomes 6 here; 6 % 3 is 0, so the prompt shows. At 9 the never-show
        // button also appears, since 9 > 7.
        loadData ();
        ratingCounting ++;

        // The SDK is initialised for the banner unit with the key from resources before any banner
        // is created or loaded.
        String appKey = getResources ().getString (R.string.AppKey);
        IronSource.init (this, appKey, IronSource.AD_UNIT.BANNER);

        FrameLayout topContainer = findViewById (R.id.bannerContainer);
        banner = IronSource.createBanner (this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 makes the banner the container's first child, so FrameLayout draws any other
        // children over it.
        topContainer.addView (banner,0, layoutParams);
        IronSource.loadBanner (banner);
        banner.setBannerListener (new BannerListener () {
            @Override
            public void onBannerAdLoaded () {
                // This method gets called whenever an ad is ready to be presented.
            }

            @Override
            public void onBannerAdLoadFailed (IronSourceError ironSourceError) {
                // This method gets called whenever an ad fails to load
            }

            @Override
            public void onBannerAdClicked () {
                // This method gets called whenever a user clicks on a banner ad
            }

            @Override
            public void onBannerAdScreenPresented () {
                // This method gets called whenever a banner is being presented on the screen
            }

            @Override
            public void onBannerAdScreenDismissed () {
                // This method gets called whenever a banner is dismissed
            }

            @Override
            public void onBannerAdLeftApplication () {
                // This method gets called whenever a user clicks on a banner ad and gets navigated to another application
            }


        });

        tapOnTheMirrorText = findViewById(R.id.tapOnTheMirrorText);
        tapOnTheMirrorText.setTypeface(typeface);

        aboutButton = findViewById (R.id.aboutButton);
        aboutButton.setTypeface(typeface);

        tapOnTheMirrorText.setVisibility(View.INVISIBLE);

        // This Handler is separate from the handler field, so removeCallbacks in onPause and
        // startTheExperience does not cancel the reveal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tapOnTheMirrorText.setVisibility(View.VISIBLE);

            }
        }, 2000);

        mirrorClicked = 0;

        submitButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                // The flag check makes repeat taps after the first submit do nothing. Any rating
                // clears the flag, but only a value of exactly 4 or 5 opens the app's store page.
                if (ratingNotDone) {
                    ratingNotDone = false;
                    if (ratingBar.getRating () == 4 || ratingBar.getRating () == 5) {
                        showToast ("Thank you.");
                        Uri uri = Uri.parse ("https://play.google.com/store/apps/details?id=com.zaltalor.mirlook");
                        Intent intent = new Intent (Intent.ACTION_VIEW, uri);
                        startActivity (intent);
                    }
                    ratingLayout.setVisibility (View.INVISIBLE);
                }
            }
        });

        // Dismiss only hides the prompt; ratingNotDone stays true, so the prompt returns at the
        // next count divisible by 3.
        dismissButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                ratingLayout.setVisibility (View.INVISIBLE);
            }
        });
        // The cleared flag is persisted on the next onPause, after which the check below no longer
        // shows the prompt.
        neverShowAgainButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                ratingLayout.setVisibility (View.INVISIBLE);
                ratingNotDone = false;
            }
        });

        // Shows the prompt at counts 3, 6, 9 and so on while not yet rated. The never-show button
        // is added only from count 9 on, the first multiple of 3 above 7.
        if (ratingNotDone && ratingCounting % 3 == 0 && ratingCounting != 0) {
            ratingLayout.setVisibility (View.VISIBLE);
            if (ratingCounting > 7) {
                neverShowAgainButton.setVisibility (View.VISIBLE);
            }
        } else {
            ratingLayout.setVisibility (View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here stores the count bumped in onCreate and any flag change made by the prompt
        // buttons.
        saveData ();
        IronSource.onPause(this);
        handler.removeCallbacks(runnableCode);

    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume (this);
        handler.post (runnableCode);

    }

    /**
     * Only the language part of the default locale is compared, so any Arabic region variant opens
     * AboutArabic and every other language opens About.
     */
    public void aboutClick(View view) {
        mirrorClicked = 1;

        //Arabic locale gets its own about screen
        if (Locale.getDefault().getLanguage().equals("ar")) {
            startActivity (new Intent (getApplicationContext (), AboutArabic.class));
        }else if (!Locale.getDefault().getLanguage().equals("ar")) {
            startActivity (new Intent (getApplicationContext (), About.class));
        }
    }

    /**
     * After the default handling finishes this screen, a new MainActivity is started. Its onCreate
     * loads and bumps the rating count again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        // Releases the banner created in onCreate.
        IronSource.destroyBanner(banner);
        finish();
    }

    /**
     * Opens Main2Activity. This screen is not finished, so it stays in the back stack.
     */
    public void startTheExperience(View view) {
        startActivity(new Intent(this, Main2Activity.class));
        handler.removeCallbacks(runnableCode);
        mirrorClicked = 1;
    }

    /**
     * Shows a long toast centred on screen; here it carries the thanks message after a high
     * rating.
     */
    void showToast (String msg) {
        Toast toast = Toast.makeText (getApplicationContext (), msg, Toast.LENGTH_LONG);
        toast.setGravity (Gravity.CENTER, 0, 0);
        toast.show ();
    }

}
