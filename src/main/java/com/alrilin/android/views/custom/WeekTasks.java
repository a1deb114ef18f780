/*
 * Lays out seven TaskCircle views side by side at equal width, each as tall as it is wide, and
 * picks one as today's from the device calendar. Callers reach that circle through getTodayCircle
 * to drop its background or hide it. Listeners registered with addOnLayoutListener run after every
 * layout pass, once circle positions are known, so they can use getCircleX and getCircleY to place
 * something over a circle in the parent.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A row of the week's seven day circles (TaskCircle), today's among them.
 */
public class WeekTasks extends LinearLayout {

    private final List<TaskCircle> circles = new ArrayList<>();
    private final List<TaskCircle.OnLayoutListener> layoutListeners = new ArrayList<>();
    private final int todayIndex;
    private boolean hideTodayBackground;
    private boolean hideTodayCircles;

    public WeekTasks(Context context) {
        this(context, null);
    }

    public WeekTasks(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index runs from 0 to 6; on a
        // Wednesday it is 3, the fourth circle.
        todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            TaskCircle circle = new TaskCircle(context);
            circle.setShouldAnimate(false);
            // Width 0 with weight 1 shares the row's width evenly among the seven circles.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(circle, lp);
            circles.add(circle);
        }
    }

    public TaskCircle getTodayCircle() {
        return circles.get(todayIndex);
    }

    /** X of a circle in this row's parent. */
    public float getCircleX(TaskCircle circle) {
        return getX() + circle.getX();
    }

    /** Y of a circle in this row's parent. */
    public float getCircleY(TaskCircle circle) {
        return getY() + circle.getY();
    }

    public void setHideTodayBackground(boolean hide) {
        hideTodayBackground = hide;
        if (hide) {
            getTodayCircle().setBackground(null);
        }
    }

    public void setHideTodayCircles(boolean hide) {
        hideTodayCircles = hide;
        getTodayCircle().setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void addOnLayoutListener(TaskCircle.OnLayoutListener listener) {
        layoutListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Iterating over a copy lets a listener add another listener during its callback without
        // breaking the loop.
        for (TaskCircle.OnLayoutListener listener : new ArrayList<>(layoutListeners)) {
            listener.onLayout(this, changed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass fixes the row's width, and each circle's height is then set to a seventh
        // of it, so a 700 px row gives 100 px circles. The second pass measures again with those
        // heights.
        int size = getMeasuredWidth() / 7;
        for (TaskCircle circle : circles) {
            circle.getLayoutParams().height = size;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
