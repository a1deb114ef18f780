package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

/**
 * A horizontal bar showing an area's score.
 */
public class StatsProgress extends View {

    public StatsProgress(Context context) {
        super(context);
    }

    public StatsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
