package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

/**
 * A horizontal bar showing a percentile compared with other users.
 */
public class StatsComparisonProgress extends View {

    public StatsComparisonProgress(Context context) {
        super(context);
    }

    public StatsComparisonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
