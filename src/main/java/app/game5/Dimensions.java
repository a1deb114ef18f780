package app.game5;

import android.content.Context;

import app.analytics.ScreenMetrics;

/**
 * Sizes of the screen against the design the games are drawn for.
 */
public final class Dimensions {

    private Dimensions() {
    }

    /** The screen width over the design width, e.g. 1.44 for 1080 pixels against 750. */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / (float) ScreenMetrics.designWidth;
    }
}
