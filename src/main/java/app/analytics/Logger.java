/*
 * Five thin wrappers over Android's Log, one for each level, each with its tag and message passed
 * straight on.
 */
package app.analytics;

import android.util.Log;

/**
 * App-wide log helper: every call goes to logcat under the given tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log always gets a string.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
