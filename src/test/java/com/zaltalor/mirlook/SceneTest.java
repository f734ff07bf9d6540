/*
 * Robolectric tests of the mirror scene and the winner scene: which clip each plays, when captions
 * appear, when each scene moves on by itself, and what a tap, back, a non-English locale or equal
 * scores do. The @Before method fixes every clip at four seconds and stops animations from taking
 * clock time, so the tested timings depend only on the looper. idleUntil counts from
 * Host.startedAt, the start of the latest activity, and startedName reads the intent that an
 * activity has started, if any.
 */
package com.zaltalor.mirlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /**
     * Clips of four seconds. Animations end at once, as with the phone's animator scale off:
     * Robolectric would otherwise move the clock through each animation's frames.
     */
    @Before
    public void clipsAndAnimations() {
        // Every source reports a 4000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ValueAnimator.setDurationScale(0);
    }

    private static MirrorMirror mirrorScene() throws Exception {
        return (MirrorMirror) Pictures.throughPictures(Pictures.face(150, 60), Pictures.face(150, 40));
    }

    /** Runs the main looper until the given time after the last activity's start. */
    private static void idleUntil(long millis) {
        // Example: with startedAt 1000 and the clock at 1500, idleUntil(1000) runs 500 ms and
        // stops at 2000.
        Host.idleFor(Host.startedAt + millis - SystemClock.uptimeMillis());
    }

    private static String startedName(Activity from) {
        // Robolectric removes the intent it returns, so each start can be read once; a later call
        // gives null until another activity starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void mirrorSceneShowsTheEnglishCaptionsOnScheduleThenTheWinner() throws Exception {
        MirrorMirror mirror = mirrorScene();
        assertEquals(R.raw.mirror_mirror_on_the_wall_who_is_the_fairest_of_them_all, shadowOf(mirror.player).getSourceResId());
        assertTrue(mirror.player.isPlaying());
        // Each row is a time in ms and the caption that must appear exactly then.
        int[][] schedule = {{1000, R.id.mirror_text1}, {2000, R.id.mirror_text2}, {3000, R.id.onTheWall_text},
                {5500, R.id.whoIsTheFairest_text}};
        for (int[] step : schedule) {
            // One millisecond early the caption must still be hidden, which pins it to its exact
            // time.
            idleUntil(step[0] - 1);
            assertEquals(View.INVISIBLE, mirror.findViewById(step[1]).getVisibility());
            idleUntil(step[0]);
            assertEquals(View.VISIBLE, mirror.findViewById(step[1]).getVisibility());
        }
        // The move to the winner is bracketed the same way at 12500 ms.
        idleUntil(12499);
        assertNull(startedName(mirror));
        idleUntil(12500);
        assertEquals(".youAreTheFairest", startedName(mirror));
    }

    @Test
    public void aTapOnTheMirrorSceneGoesToTheWinnerAtOnce() throws Exception {
        MirrorMirror mirror = mirrorScene();
        mirror.findViewById(R.id.mirrorMirrorActivityLayout).performClick();
        assertEquals(".youAreTheFairest", startedName(mirror));
        // The tap also releases the player, leaving the field null.
        assertNull(mirror.player);
    }

    @Test
    public void mirrorSceneBackStopsTheScheduleAndOtherLanguagesGetTheEnglishClips() throws Exception {
        MirrorMirror mirror = mirrorScene();
        mirror.onBackPressed();
        assertEquals(".MainActivity", startedName(mirror));
        assertTrue(mirror.isFinishing());
        // 13000 ms runs past 12500, when the winner would have started, so a null here shows that
        // back cancelled the scheduled move.
        Host.idleFor(13000);
        assertNull(startedName(mirror));

        Locale before = Locale.getDefault();
        try {
            // A German default locale must still get the English clip.
            Locale.setDefault(Locale.GERMAN);
            MirrorMirror german = (MirrorMirror) Host.start(new Intent(mirror, MirrorMirror.class));
            assertEquals(R.raw.mirror_mirror_on_the_wall_who_is_the_fairest_of_them_all, shadowOf(german.player).getSourceResId());
            Host.idleFor(0);
            assertNull(startedName(german));
            german.findViewById(R.id.mirrorMirrorActivityLayout).performClick();
            youAreTheFairest winner = (youAreTheFairest) Host.next(german);
            assertEquals(R.raw.you_are_the_fairest_sound, shadowOf(winner.player).getSourceResId());
        } finally {
            // Restores the default so that later tests see the locale they started with.
            Locale.setDefault(before);
        }
    }

    @Test
    public void winnerShowsTheHigherScoresPictureThenTheResultsAfterSevenSeconds() throws Exception {
        MirrorMirror mirror = mirrorScene();
        // Guards the premise of the assertSame below: the winner must be the second picture.
        assertTrue("the second face scores higher", BeautyRatio2.Beauty_Scale3 > BeautyRatio.Beauty_Scale2);
        mirror.findViewById(R.id.mirrorMirrorActivityLayout).performClick();
        youAreTheFairest winner = (youAreTheFairest) Host.next(mirror);
        ImageView picture = winner.findViewById(R.id.theFairest);
        assertSame(Main3Activity.preBitmap3, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals(R.raw.you_are_the_fairest_sound, shadowOf(winner.player).getSourceResId());
        assertEquals(1f, picture.getAlpha(), 0);
        idleUntil(1500);
        assertTrue(winner.player.isPlaying());
        idleUntil(6999);
        assertNull(startedName(winner));
        // Same one-millisecond bracket: the results start at 7000 ms, not before.
        idleUntil(7000);
        assertEquals(".Main4Activity", startedName(winner));
    }

    @Test
    public void equalScoresToastAndReturnToTheStart() throws Exception {
        Bitmap face = Pictures.face(150, 60);
        // The same face twice gives equal scores.
        Activity mirror = Pictures.throughPictures(face, face);
        mirror.findViewById(R.id.mirrorMirrorActivityLayout).performClick();
        Activity winner = Host.next(mirror);
        assertEquals(winner.getString(R.string.both_faces_have_the_same_beauty_ratio), ShadowToast.getTextOfLatestToast());
        // Equal scores go back to MainActivity instead of the results.
        assertEquals(".MainActivity", startedName(winner));
    }
}
