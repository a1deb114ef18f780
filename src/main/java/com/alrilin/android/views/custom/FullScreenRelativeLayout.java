/*
 * On each size change, compares its own height with the display's height in pixels. It calls the
 * listener only when the full screen state flips.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener whether it covers the whole screen height, which
 * changes when the system bars show or hide.
 */
public class FullScreenRelativeLayout extends RelativeLayout {

    public interface OnFullScreenListener {
        void onFullScreenChanged(boolean fullscreen);
    }

    private OnFullScreenListener onFullScreenListener;
    /**
     * Starts false. A first size shorter than the display therefore sends no call, while one at
     * full height sends true.
     */
    private boolean fullscreen;

    public FullScreenRelativeLayout(Context context) {
        super(context);
    }

    public FullScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.onFullScreenListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With heightPixels 2000, a height of 1900 counts as not full screen, and 2000 or more
        // counts as full screen.
        boolean nowFullscreen = h >= getResources().getDisplayMetrics().heightPixels;
        if (nowFullscreen != fullscreen) {
            fullscreen = nowFullscreen;
            if (onFullScreenListener != null) {
                onFullScreenListener.onFullScreenChanged(fullscreen);
            }
        }
    }
}
