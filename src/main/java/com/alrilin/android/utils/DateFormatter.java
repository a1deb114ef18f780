package com.alrilin.android.utils;

import android.content.res.Resources;

import java.text.NumberFormat;

/**
 * The legacy daily tab's name for the app's date strings (com.alrilin.android.util.DateFormatter), and its
 * numbers written for the app's language.
 */
public class DateFormatter extends com.alrilin.android.util.DateFormatter {

    public static String formatNumber(int number, Resources resources) {
        return NumberFormat.getNumberInstance(resources.getConfiguration().getLocales().get(0)).format(number);
    }

    /** A score's time stamp (the form PlayerManager stores) as the device writes a date. */
    public static String format(android.content.Context context, String timeStamp) {
        return app.analytics.DateUtils.formatTimeStamp(context, timeStamp);
    }
}
