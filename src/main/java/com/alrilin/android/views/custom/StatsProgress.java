/*
 * Draws a rounded track and a rounded bar from the left edge whose width is the shown fraction of
 * the view's width. setPercent clamps the target to 0 to 1 and shows it at once. animateIn, or its
 * alias setAreaIndex, then regrows the bar from empty up to that target.
 */
package com.alrilin.android.views.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A horizontal bar showing an area's score as a share of the full width.
 */
public class StatsProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    /**
     * percent is the target and shown is the fraction drawn; they differ only while animateIn
     * runs.
     */
    private float shown;

    public StatsProgress(Context context) {
        this(context, null);
    }

    public StatsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#22000000"));
        barPaint.setColor(Color.GRAY);
    }

    /** 0 to 1. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        this.shown = this.percent;
        invalidate();
    }

    public void setColorResource(int colorRes) {
        barPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** The legacy stats tab's name for animateIn. */
    public void setAreaIndex(int position) {
        animateIn(position);
    }

    /** Grows the bar from empty; later positions start later. */
    public void animateIn(int position) {
        // percent is read when the animator is built, so setPercent must come first, or the bar
        // grows to the old value.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, percent);
        // Staggered by position, so the bar at position 3 starts 300 ms after the call.
        animator.setStartDelay(100L * position);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, trackPaint);
        rect.set(0, 0, getWidth() * shown, getHeight());
        canvas.drawRoundRect(rect, r, r, barPaint);
    }
}
