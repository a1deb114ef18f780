/*
 * Keeps a single shared instance that records when start() was last called.
 */
package app.analytics;

import android.os.SystemClock;

/**
 * Marks when this launch of the app started.
 */
public class LaunchHelper {

    private static LaunchHelper instance;
    private long startTime;

    public static synchronized LaunchHelper getInstance() {
        if (instance == null) {
            instance = new LaunchHelper();
        }
        return instance;
    }

    public void start() {
        // elapsedRealtime counts from boot, including deep sleep, so the mark is not moved by
        // changes to the wall clock.
        startTime = SystemClock.elapsedRealtime();
    }
}
