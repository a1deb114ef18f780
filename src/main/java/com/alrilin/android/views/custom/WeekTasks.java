package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A row of the week's day circles (TaskCircle), today's among them.
 */
public class WeekTasks extends LinearLayout {

    public WeekTasks(Context context) {
        super(context);
    }

    public WeekTasks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
