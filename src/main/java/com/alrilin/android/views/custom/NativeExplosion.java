/*
 * Draws a short particle burst. explode picks an angle and a speed for each of 24 particles and
 * runs a 700 ms animator from 0 to 1; each frame stores the fraction in progress and redraws.
 * onDraw places every particle along its angle at radius times speed times progress, reading size,
 * colour and radius at each draw. When the animator ends, the view removes itself from its parent.
 */
package com.alrilin.android.views.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * A burst of particles from the view's centre out to radius: dots (particleShape 0) or squares (1),
 * over the full circle or upwards only (directional), optionally fading out. The view removes
 * itself from its parent when the burst ends.
 */
public class NativeExplosion extends View {

    private static final int PARTICLES = 24;
    private static final long DURATION = 700;

    public int particleShape;
    public boolean fadeOut;
    public boolean fullCircle = true;
    public boolean directional;
    public boolean tinted;
    public float sizeScale = 1f;
    public int particleColor = Color.WHITE;
    public float radius;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] angles = new float[PARTICLES];
    private final float[] speeds = new float[PARTICLES];
    private float progress;

    public NativeExplosion(Context context) {
        this(context, null);
    }

    public NativeExplosion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void explode() {
        Random random = new Random();
        // span is the arc shared out among the particles: 2π for the full circle, π for half.
        double span = fullCircle ? 2 * Math.PI : Math.PI;
        for (int i = 0; i < PARTICLES; i++) {
            // With directional set, the arc is centred on -π/2, which is straight up in screen
            // coordinates. For a half arc, particle 0 sits near -π and particle 12 at -π/2, each
            // plus up to 0.2 rad of jitter. Without directional, a half arc runs from 0 to π,
            // which points downwards.
            double base = directional ? -Math.PI / 2 - span / 2 : 0;
            angles[i] = (float) (base + span * i / PARTICLES + random.nextFloat() * 0.2f);
            // Speeds from 0.6 to 1.0 make the particles stop at 60 to 100 percent of radius.
            speeds[i] = 0.6f + random.nextFloat() * 0.4f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(NativeExplosion.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Particle size is 6 dp times sizeScale. At density 2 that is 12 px, drawn as a circle of
        // radius 6 or as a 12 px square.
        float size = 6f * sizeScale * getResources().getDisplayMetrics().density;
        paint.setColor(tinted ? particleColor : Color.WHITE);
        // Alpha follows the animator when fading, so at progress 0.5 it is 127.
        paint.setAlpha(fadeOut ? (int) (255 * (1f - progress)) : 255);
        for (int i = 0; i < PARTICLES; i++) {
            float d = radius * speeds[i] * progress;
            float x = cx + (float) Math.cos(angles[i]) * d;
            float y = cy + (float) Math.sin(angles[i]) * d;
            if (particleShape == 1) {
                canvas.drawRect(x - size / 2, y - size / 2, x + size / 2, y + size / 2, paint);
            } else {
                canvas.drawCircle(x, y, size / 2, paint);
            }
        }
    }
}
