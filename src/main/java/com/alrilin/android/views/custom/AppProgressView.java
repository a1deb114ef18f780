/*
 * Draws progress either as a ring (displayStyle 0) or as a rounded horizontal strip (1), styled
 * from XML attributes. initFromAttributes builds the paints once. onSizeChanged stores the size,
 * arc bounds, vertical gradient and RTL flag that onDraw relies on. The setters store their value
 * and invalidate without clamping, so the drawing math has to cope with any progress.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import attrs.Styleable;

public class AppProgressView extends View {

    /**
     * progressPaint strokes the ring's arc and fills its end cap; trackPaint strokes the full
     * background ring.
     */
    private Paint progressPaint;
    private Paint trackPaint;
    /**
     * The two fill paints draw the strip: its track, and its filled part in the primary color.
     */
    private Paint progressFillPaint;
    private Paint trackFillPaint;

    private Paint thumbPaint;

    private float strokeWidth;

    private int primaryColor;
    private int secondaryColor;

    private RectF progressBounds;

    /**
     * Divides progress in both draw styles with integer math, so it must not be zero or onDraw
     * throws ArithmeticException.
     */
    private int progressMaxValue = 100;

    private int progress;

    private LinearGradient gradient;

    /**
     * 0 draws the ring and 1 the strip; any other value draws nothing.
     */
    private int displayStyle;

    /**
     * Stay 0 until the first onSizeChanged.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Only ever set to true, in onSizeChanged.
     */
    private boolean isRtl = false;

    public AppProgressView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        this.initFromAttributes(context, attrs);
    }

    public AppProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        this.initFromAttributes(context, attrs);
    }

    void initFromAttributes(Context context, @Nullable AttributeSet attrs) {

        // The view can only be built from XML attributes; a null set throws at once.
        if (attrs == null) {

            throw new IllegalArgumentException("Must have to pass the attributes");
        }

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, Styleable.AppProgressView, 0, 0);

        // Default color is LTGREY
        int trackColor;
        int trackWidth;

        try {
            trackColor = attributes.getColor(0, -3355444);
            primaryColor = attributes.getColor(3, Color.BLACK);
            secondaryColor = attributes.getColor(2,
                    Color.WHITE);
            progress = attributes.getInt(5, 0);
            strokeWidth = attributes.getDimensionPixelSize(
                    6, 30);
            trackWidth = attributes.getDimensionPixelSize(
                    1, 5);
            displayStyle = attributes.getInt(4, 0);
        } finally {
            // finally recycles the array even if reading an attribute throws.
            attributes.recycle();
        }

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(strokeWidth - 2.0f);
        thumbPaint.setColor(primaryColor);

        trackFillPaint = new Paint();
        trackFillPaint.setAntiAlias(true);
        trackFillPaint.setStyle(Paint.Style.FILL);
        trackFillPaint.setStrokeWidth(strokeWidth);
        trackFillPaint.setColor(trackColor);

        progressFillPaint = new Paint();
        progressFillPaint.setAntiAlias(true);
        progressFillPaint.setStyle(Paint.Style.FILL);
        progressFillPaint.setColor(primaryColor);

        progressBounds = new RectF();
    }

    public int getProgress() {

        return progress;
    }

    public int getProgressMaxValue() {

        return progressMaxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The ring branch switches progressPaint to FILL for the end cap, so the stroke style,
        // shader and width are set again on each draw or the next arc would come out filled.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setShader(gradient);
        progressPaint.setStrokeWidth(strokeWidth);

        if (displayStyle == 0) {
            // Draw a progress wheel view
            canvas.drawArc(progressBounds, 0.0f , 360.0f, false, trackPaint);

            // Integer math truncates before the float conversion: progress 37 of 100 gives
            // 13320/100 = 133 degrees, not 133.2.
            float angle = progress * 360/ progressMaxValue;

            // Canvas angles run clockwise from 3 o'clock, so a start of 270 begins the arc at 12
            // o'clock.
            canvas.drawArc(progressBounds, 270.0f , angle, false, progressPaint);

            // -π/2 radians is the top of the circle, the point where the arc starts, and the start
            // cap goes there.
            final double angleFirst = -Math.PI/2;

            // The cap radius is half of the height minus twice the left padding, in integer math;
            // height 200 and padding 10 give 90. The cap points are offsets from the view centre.
            final double progressMargin = ((this.getHeight() - this.getPaddingLeft() * 2) / 2);
            final int firstXCoordinate = (int)(Math.cos(angleFirst) * (progressMargin));
            final int firstYCoordinate = (int)(Math.sin(angleFirst) * (progressMargin));

            thumbPaint.setStyle(Paint.Style.FILL);

            // Caps are drawn only for positive progress, so zero shows just the track.
            if (progress > 0) {
                canvas.drawCircle((float) firstXCoordinate + viewWidth / 2, (float) firstYCoordinate + viewHeight / 2, strokeWidth / 2, thumbPaint);

            }

            // Taking 90 off the sweep turns it into a standard angle measured from 3 o'clock. A
            // 90-degree sweep gives 0 radians, the right-hand point where that arc ends.
            final double angleSecond = (angle - 90) * (Math.PI / 180);

            final int secondXCoordinate = (int)(Math.cos(angleSecond) * (progressMargin));
            final int secondYCoordinate = (int)(Math.sin(angleSecond) * (progressMargin));

            // The end cap is filled with the same gradient shader as the arc.
            progressPaint.setStyle(Paint.Style.FILL);

            if (progress > 0) {
                canvas.drawCircle((float) secondXCoordinate + viewWidth / 2, (float) secondYCoordinate + viewHeight / 2, strokeWidth / 2, progressPaint);

            }
        } else
        if (displayStyle == 1) {
            /*
             * Draw a progress strip view
             * */

            final float stripHalfHeight = strokeWidth / 2.0f;

            // Two end circles plus a rectangle between their centres make a pill strokeWidth tall,
            // drawn from the top of the view whatever its height.
            canvas.drawCircle(stripHalfHeight, stripHalfHeight, stripHalfHeight, trackFillPaint);
            canvas.drawCircle(viewWidth - stripHalfHeight, stripHalfHeight, stripHalfHeight, trackFillPaint);
            canvas.drawRect(stripHalfHeight, 0.0f, viewWidth - stripHalfHeight, stripHalfHeight * 2.0f, trackFillPaint);

            // Integer math again: width 300, stroke 30 (half 15) and progress 50 of 100 give 150 +
            // 15 = 165.
            float progressWidth = (progress * viewWidth / progressMaxValue) + stripHalfHeight;

            // Clamping to the last cap centre keeps the filled pill inside the view, for example
            // 285 when the width is 300.
            if (progressWidth >= viewWidth - stripHalfHeight) {
                progressWidth = viewWidth - stripHalfHeight;
            }

            if (progress > 0) {

                // In RTL the fill mirrors across the width and grows from the right edge toward
                // the left.
                if (isRtl) {
                    canvas.drawCircle(viewWidth - stripHalfHeight, stripHalfHeight, stripHalfHeight, progressFillPaint);
                    canvas.drawCircle(viewWidth - progressWidth, stripHalfHeight, stripHalfHeight, progressFillPaint);

                    canvas.drawRect(viewWidth - progressWidth, 0.0f, viewWidth - stripHalfHeight, stripHalfHeight * 2.0f, progressFillPaint);
                } else {
                    canvas.drawCircle(stripHalfHeight, stripHalfHeight, stripHalfHeight, progressFillPaint);
                    canvas.drawCircle(progressWidth, stripHalfHeight, stripHalfHeight, progressFillPaint);

                    canvas.drawRect(stripHalfHeight, 0.0f, progressWidth, stripHalfHeight * 2.0f, progressFillPaint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // The arc is stroked centred on these padding-inset bounds.
        progressBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());

        viewWidth = w;
        viewHeight = h;

        // The gradient runs top to bottom from primary to secondary and mirrors beyond the view
        // height; it is rebuilt on every size change.
        gradient = new LinearGradient(
                0,
                0,
                0,
                viewHeight,
                primaryColor,
                secondaryColor,
                Shader.TileMode.MIRROR);

        if (LayoutDirection.RTL == ViewCompat.getLayoutDirection(this)) {
            isRtl = true;
        }

        // Redraws with the new bounds, size and gradient.
        this.invalidate();
    }

    /**
     * No clamping: above the maximum, the ring's sweep passes 360 degrees, while the strip clamps
     * at its end.
     */
    public void setProgress(int progress) {

        this.progress = progress;

        this.invalidate();
    }

    public void setProgressMaxValue(int progressMax) {

        progressMaxValue = progressMax;

        this.invalidate();
    }
}
