/*
 * Random index picks from one shared generator, plus dp-to-pixel and screen-height helpers read
 * from the display metrics.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Random;

/**
 * Random picks for the games and small size helpers.
 */
public class RandomUtil {

    /**
     * One generator serves every pick in the app.
     */
    private static final Random random = new Random();

    /**
     * 0 (inclusive) to bound (exclusive).
     */
    public static int nextInt(int bound) {
        // bound must be positive, or nextInt throws IllegalArgumentException, so an empty list's
        // size of 0 fails here.
        return random.nextInt(bound);
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    public static int nextIndex(int size) {
        return random.nextInt(size);
    }

    /**
     * This one draws from the caller's generator, so a seeded source repeats its sequence.
     */
    public static int randomIntWith(Random source, int bound) {
        return source.nextInt(bound);
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded to the nearest pixel, for example 10 dp at density 2.625 gives
        // 26.25, which becomes 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
