package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * The day's workout circle: one ring segment per game of the day, filled as games are completed.
 */
public class TaskCircle extends FrameLayout {

    public TaskCircle(Context context) {
        super(context);
    }

    public TaskCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
