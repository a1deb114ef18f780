/*
 * Draws a list of PathLabel points as a line chart scaled to the largest getIndex value, with a
 * gradient fill under the line, a circle on each point and a larger halo behind the last one.
 * Chart is an inner class bound to the view; it holds the colours, line width and animation flag,
 * and each of its setters triggers a redraw. playAnimation moves the shared shown fraction from 0
 * to 1, and onDraw clips its output to that fraction of the width. When animation is on,
 * setInputDataList resets shown to 0, so new data stays hidden until playAnimation runs.
 */
package com.alrilin.android.views.custom.graph;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import game.path.PathLabel;

/**
 * A line graph of a game's score history: one point per score (PathLabel.getIndex() is the
 * value), the area under the line filled with a gradient, drawn in from the left when animated.
 */
public class AppGraphView extends View {

    /** The graph's look and its entry animation. */
    public class Chart {
        /**
         * Read by setInputDataList and playAnimation; changing it does not redraw anything by
         * itself.
         */
        public boolean animationEnabled;
        private int gradientColor = Color.parseColor("#554FC3F7");
        private int lineColor = Color.parseColor("#4FC3F7");
        private int circleColor = Color.WHITE;
        private int circleStrokeColor = Color.parseColor("#4FC3F7");
        private int pulseColor = Color.parseColor("#804FC3F7");
        private float lineWidth = 2;

        public void setGradientColor(int color) {
            gradientColor = color;
            invalidate();
        }

        public void setLineColor(int color) {
            lineColor = color;
            invalidate();
        }

        public void setCircleColor(int color) {
            circleColor = color;
            invalidate();
        }

        public void setCircleStrokeColor(int color) {
            circleStrokeColor = color;
            invalidate();
        }

        public void setPulseColor(int color) {
            pulseColor = color;
            invalidate();
        }

        public void setLineWidth(float width) {
            lineWidth = width;
            invalidate();
        }

        /** Draws the graph in from the left after delay ms, or at once when animation is off. */
        public void playAnimation(int delay) {
            if (!animationEnabled) {
                // shown belongs to the outer view; a value of 1 leaves onDraw's clip at the full
                // width.
                shown = 1f;
                invalidate();
                return;
            }
            // Over 800 ms the animated value climbs from 0 to 1, and each frame stores it in shown
            // and redraws, which widens the clip step by step.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setStartDelay(delay);
            animator.setDuration(800);
            animator.addUpdateListener(a -> {
                shown = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }

        public void startAnimation(int delay) {
            playAnimation(delay);
        }
    }

    private final Chart chart = new Chart();
    private final List<PathLabel> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The fraction of the view's width, from 0 to 1, that onDraw leaves unclipped. It starts at 1,
     * so data shows at once when nothing animates.
     */
    private float shown = 1f;

    public AppGraphView(Context context) {
        super(context);
    }

    public AppGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart getChart() {
        return chart;
    }

    public void setInputDataList(List<PathLabel> data) {
        points.clear();
        if (data != null) {
            points.addAll(data);
        }
        // With animation on, the clip width becomes 0, and the points stay hidden until
        // Chart.playAnimation raises shown again.
        shown = chart.animationEnabled ? 0f : 1f;
        invalidate();
    }

    /** The history list's form: the points drawn (the line joins the same points; labels and inputs unused). */
    public void setData(List<PathLabel> data, List<PathLabel> linePoints, Object labels, int inputCount, int inputStartCount) {
        setInputDataList(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        // Starting at 1 keeps the divisor positive; if every value is 0, all points sit on the
        // baseline.
        int max = 1;
        for (PathLabel p : points) {
            max = Math.max(max, p.getIndex());
        }
        int n = points.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            // Points are spread evenly across the padded width, and a single point sits in the
            // middle, which also avoids dividing by n - 1 = 0. For example, n = 3 and w = 300 give
            // x offsets 0, 150 and 300.
            xs[i] = pad + (n == 1 ? w / 2 : w * i / (n - 1));
            // Screen Y grows downward, so the scaled value is subtracted from the bottom edge at
            // pad + h. With max 10, a value of 5 lands at pad + h/2.
            ys[i] = pad + h - h * points.get(i).getIndex() / max;
        }
        canvas.save();
        // The clip covers the whole view width times shown, from the left edge.
        canvas.clipRect(0, 0, getWidth() * shown, getHeight());
        path.reset();
        // The fill path starts on the baseline under the first point, follows every point, drops
        // to the baseline under the last point and closes, outlining the area beneath the line.
        path.moveTo(xs[0], pad + h);
        for (int i = 0; i < n; i++) {
            path.lineTo(xs[i], ys[i]);
        }
        path.lineTo(xs[n - 1], pad + h);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        // A vertical gradient runs from gradientColor at the top of the plot to transparent at the
        // baseline.
        paint.setShader(new LinearGradient(0, pad, 0, pad + h, chart.gradientColor, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        // The shader is cleared so the line and circles use plain colours.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(chart.lineWidth * density);
        paint.setColor(chart.lineColor);
        // The line is drawn segment by segment after the fill, so it lies on top of the fill.
        for (int i = 1; i < n; i++) {
            canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
        }
        float r = 4 * density;
        for (int i = 0; i < n; i++) {
            // Only the last point gets a filled halo of twice the radius, drawn first so that its
            // circle covers the centre.
            if (i == n - 1) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(chart.pulseColor);
                canvas.drawCircle(xs[i], ys[i], r * 2, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(chart.circleColor);
            canvas.drawCircle(xs[i], ys[i], r, paint);
            // Each circle is filled and then stroked at the same radius to outline it in
            // circleStrokeColor. The stroke width is still the line width set above.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(chart.circleStrokeColor);
            canvas.drawCircle(xs[i], ys[i], r, paint);
        }
        // Restoring the canvas removes the animation clip.
        canvas.restore();
    }
}
