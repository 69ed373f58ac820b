package com.evsavel.starpoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helper: drives the main looper while the app's background login/HTTP work runs. */
public class ShellTestSupport {

    /**
     * Runs the main looper until cond holds (at most 10 s). Each round also moves the shadow clock on
     * 50 ms, which the app's delayed tasks (its socket read loops among them) wait for.
     */
    public static boolean waitUntil(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The activity the app asked to start last (application-wide), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity whose class name ends with one of the suffixes, and returns its intent. */
    public static Intent waitForStarted(final String... suffixes) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null) {
                for (String suffix : suffixes) {
                    if (i.getComponent().getClassName().endsWith(suffix)) found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
