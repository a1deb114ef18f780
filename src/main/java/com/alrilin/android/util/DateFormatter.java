package com.alrilin.android.util;

import java.util.Date;

import app.analytics.DateUtils;

/**
 * The legacy screens' name for the app's date strings (DateUtils).
 */
public class DateFormatter {
    public static String format(Date date) {
        return DateUtils.getDateString(date);
    }
}
