package com.alrilin.android.util;

import app.analytics.ScreenMetrics;

/**
 * The older screens' name for the screen sizes measured at start (ScreenMetrics.screenWidth and
 * the others, which it inherits).
 */
public class Dimens extends ScreenMetrics {
}
