package app.analytics;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Common first step of a screen's onCreate: reads the window size into ScreenMetrics.
 */
public class ActivityHelper {

    public static void setup(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ScreenMetrics.width = metrics.widthPixels;
        ScreenMetrics.height = metrics.heightPixels;
        ScreenMetrics.screenWidth = metrics.widthPixels;
        ScreenMetrics.screenHeight = metrics.heightPixels;
        ScreenMetrics.density = metrics.density;
    }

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
}
