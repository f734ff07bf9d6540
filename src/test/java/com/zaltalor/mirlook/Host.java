package com.zaltalor.mirlook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The host's part, as Android does it: the launch, and the start of each activity the app asks for. */
final class Host {

    private static boolean providersStarted;
    static long startedAt;

    private Host() {
    }

    /** Starts the providers that the manifest declares, then the launcher activity that it names. */
    static Activity launch() throws Exception {
        Context context = startProviders();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Android starts them once a process. Robolectric keeps the classes of one sandbox, and with
     * them ML Kit's context, from one test to the next, as one process.
     */
    static Context startProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (providersStarted) {
            return context;
        }
        providersStarted = true;
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo[] providers = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        return context;
    }

    /** Starts the activity that the intent names, and notes when it was created. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).create();
        startedAt = SystemClock.uptimeMillis();
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Clicks the button that shows the given words, as a user would. */
    static void click(Activity activity, int words) {
        click(activity.getWindow().getDecorView(), activity.getString(words));
    }

    private static boolean click(View view, String words) {
        if (view instanceof Button && words.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper for the given time. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for last. */
    static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }
}
