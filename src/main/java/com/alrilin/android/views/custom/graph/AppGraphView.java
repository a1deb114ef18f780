package com.alrilin.android.views.custom.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line graph of a game's score history.
 */
public class AppGraphView extends View {

    public AppGraphView(Context context) {
        super(context);
    }

    public AppGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
