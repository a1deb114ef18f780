/*
 * Reads the activity's display metrics into the shared ScreenMetrics fields. The other entry
 * points all lead to setup, and setSystemBarColors tints the window's bars.
 */
package app.analytics;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

/**
 * Common first step of a screen's onCreate: reads the window size into ScreenMetrics.
 */
public class ActivityHelper {

    public static void setup(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // width and screenWidth, like height and screenHeight, get the same pixel values, and
        // density is the dp-to-pixel scale.
        ScreenMetrics.width = metrics.widthPixels;
        ScreenMetrics.height = metrics.heightPixels;
        ScreenMetrics.screenWidth = metrics.widthPixels;
        ScreenMetrics.screenHeight = metrics.heightPixels;
        ScreenMetrics.density = metrics.density;
    }

    /**
     * prepare, setupScreen, setupActivity and register do nothing but call setup.
     */
    public static void prepare(Activity activity) {
        setup(activity);
    }

    public static void setupScreen(Activity activity) {
        setup(activity);
    }

    public static void setupActivity(Activity activity) {
        setup(activity);
    }

    public static void register(Activity activity) {
        setup(activity);
    }

    /**
     * Colours the status and navigation bars (colour resources).
     */
    public static void setSystemBarColors(Activity activity, int statusBarColor, int navigationBarColor) {
        // The arguments are colour resource ids, which ContextCompat resolves to colour values for
        // this activity.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
    }
}
