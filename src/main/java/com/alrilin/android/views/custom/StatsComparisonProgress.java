/*
 * Draws a rounded track across the whole view and a rounded bar over it. The bar's width is the
 * shown fraction of the view's width, anchored at the left or right edge. setProgress animates
 * shown from 0 up to the clamped target and also sets the side. setPercent and setProgressValue
 * either set shown at once or animate it on the side last chosen.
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
 * A horizontal bar showing a percentile compared with other users, filled from the start or the
 * end side.
 */
public class StatsComparisonProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long animationDuration = 600;
    /**
     * The fraction actually drawn, kept within 0 to 1 by the clamps in setProgress and
     * setProgressValue.
     */
    private float shown;
    private boolean fromLeft = true;

    public StatsComparisonProgress(Context context) {
        this(context, null);
    }

    public StatsComparisonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#22000000"));
        barPaint.setColor(Color.GRAY);
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setViewBackgroundColor(int colorRes) {
        trackPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setColorResource(int colorRes) {
        barPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** Fills to progress (0 to 1) from the left or the right edge, animated. */
    public void setProgress(float progress, boolean fromLeft) {
        this.fromLeft = fromLeft;
        // Each call restarts from an empty bar rather than from the current fill. A progress of
        // 1.4 is clamped to 1, and -0.2 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(0f, Math.min(1f, progress)));
        animator.setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Shows progress (0 to 1), animated or at once. */
    /** The legacy stats tab's name: the bar set at once. */
    public void setPercent(float progress) {
        setProgressValue(progress, false);
    }

    public void setProgressValue(float progress, boolean animate) {
        if (animate) {
            // The animated path keeps the side set by the last setProgress call, which is left by
            // default.
            setProgress(progress, fromLeft);
        } else {
            shown = Math.max(0f, Math.min(1f, progress));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, trackPaint);
        float w = getWidth() * shown;
        if (fromLeft) {
            rect.set(0, 0, w, getHeight());
        } else {
            // Right-side fill: on a 200 px wide view with shown 0.25, the bar spans from 150 to
            // 200.
            rect.set(getWidth() - w, 0, getWidth(), getHeight());
        }
        canvas.drawRoundRect(rect, r, r, barPaint);
    }
}
