/*
 * Drives MainActivity in Robolectric: the launch screen's delayed prompt and its banner, the
 * rating prompt over repeated starts, and the About button's choice of screen by language. Each
 * start() is one visit to the launch screen, and restartTheApp stands for a new process, which
 * keeps the start count apart from what is stored.
 */
package com.zaltalor.mirlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchScreenShowsThePromptAfterTwoSecondsAndTheBanner() throws Exception {
        Activity main = Host.launch();
        View prompt = main.findViewById(R.id.tapOnTheMirrorText);
        // The prompt is hidden at first and shown once the main looper has run for 2000 ms.
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        Host.idleFor(2000);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The banner container's first child must be ironSource's banner layout, and the rating
        // prompt is not up on the first start.
        assertTrue(((FrameLayout) main.findViewById(R.id.bannerContainer)).getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ratingLayout).getVisibility());

        ActivityController<MainActivity> back = start().pause().resume();
        assertTrue("the banner stays after a pause", ((FrameLayout) back.get().findViewById(R.id.bannerContainer)).getChildAt(0) instanceof IronSourceBannerLayout);
    }

    /** One start of the app's launch screen, left (paused) by the user afterwards. */
    private static ActivityController<MainActivity> start() {
        // setup() runs create, start, postCreate, resume and visible, so the controller holds a
        // screen the user can see.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static boolean promptShows(ActivityController<MainActivity> start) {
        return start.get().findViewById(R.id.ratingLayout).getVisibility() == View.VISIBLE;
    }

    /** The app's process ends: its statics are lost, its shared preferences stay. */
    private static void restartTheApp() {
        // Sets the count back to 0 and ratingNotDone back to true, as a new process would find
        // them.
        MainActivity.ratingCounting = 0;
        MainActivity.ratingNotDone = true;
    }

    @Test
    public void ratingPromptShowsOnTheThirdStartAndNeverAgainOnceRated() {
        // Starts one and two, each paused as the user leaves, show no prompt, and the third does.
        assertTrue(!promptShows(start().pause()) && !promptShows(start().pause()));
        ActivityController<MainActivity> third = start();
        assertTrue(promptShows(third));
        ((RatingBar) third.get().findViewById(R.id.ratingBar)).setRating(5);
        third.get().findViewById(R.id.submitButton).performClick();
        assertEquals("Thank you.", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(third.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zaltalor.mirlook", store.getDataString());
        assertEquals(View.INVISIBLE, third.get().findViewById(R.id.ratingLayout).getVisibility());
        third.pause();

        // With the statics reset, starts four to six still show nothing, so the rating must have
        // been stored beyond the statics.
        restartTheApp();
        for (int i = 4; i <= 6; i++) {
            assertTrue(!promptShows(start().pause()));
        }
    }

    @Test
    public void ratingPromptRules() {
        start().pause();
        start().pause();
        ActivityController<MainActivity> third = start();
        // The never-show-again button is hidden on the third start, and dismiss hides the prompt
        // only for this visit.
        assertEquals(View.INVISIBLE, third.get().findViewById(R.id.neverShowAgainButton).getVisibility());
        third.get().findViewById(R.id.dismissButton).performClick();
        assertTrue(!promptShows(third));
        third.pause();

        // Starts four and five stay quiet, and the sixth shows the prompt again.
        start().pause();
        start().pause();
        ActivityController<MainActivity> sixth = start();
        assertTrue("dismiss does not end the prompts", promptShows(sixth));
        ((RatingBar) sixth.get().findViewById(R.id.ratingBar)).setRating(3);
        sixth.get().findViewById(R.id.submitButton).performClick();
        assertTrue(!promptShows(sixth));
        assertNull("a rating below 4 opens no store page", shadowOf(sixth.get()).getNextStartedActivity());
        sixth.pause();
    }

    @Test
    public void neverShowAgainAppearsFromTheNinthStartAndHolds() {
        // Eight starts go by without an answer, including the prompts on the third and sixth, and
        // on the ninth never show again is pressed.
        for (int i = 1; i <= 8; i++) {
            start().pause();
        }
        ActivityController<MainActivity> ninth = start();
        assertTrue(promptShows(ninth));
        ninth.get().findViewById(R.id.neverShowAgainButton).performClick();
        assertTrue(!promptShows(ninth));
        ninth.pause();

        // After a restart, starts ten to twelve show nothing, so the choice outlives the statics.
        restartTheApp();
        for (int i = 10; i <= 12; i++) {
            assertTrue(!promptShows(start().pause()));
        }
    }

    @Test
    public void aboutOpensAbout() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.aboutButton).performClick();
        Activity about = Host.next(main);
        assertEquals(About.class, about.getClass());
        // About fills this text from BuildConfig.VERSION_NAME through the version string.
        assertEquals("Version 6.3.1", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    @Config(qualifiers = "ar")
    public void aboutOpensAboutArabicInArabic() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.aboutButton).performClick();
        Activity about = Host.next(main);
        assertEquals(AboutArabic.class, about.getClass());
        assertEquals("الإصدار 6.3.1", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
    }
}
