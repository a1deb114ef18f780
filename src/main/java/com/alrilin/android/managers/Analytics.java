package com.alrilin.android.managers;

/**
 * The legacy screens' name for the app's analytics (app.core.Analytics, whose getInstance they call).
 */
public class Analytics extends app.core.Analytics {
}
