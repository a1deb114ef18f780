package com.lordenex.blox.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The Blox score panel of the score screen.
 */
public class BloxScoreView extends FrameLayout {

    public BloxScoreView(Context context) {
        super(context);
    }

    public BloxScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
