package com.alrilin.android.utils;

/**
 * The legacy daily tab's name for the app's log (com.alrilin.android.util.AppLog).
 */
public class AppLog extends com.alrilin.android.util.AppLog {
}
