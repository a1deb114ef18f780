package com.alrilin.android.util;

import app.analytics.Logger;

/**
 * The legacy screens' name for the app's log (Logger).
 */
public class AppLog {
    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
