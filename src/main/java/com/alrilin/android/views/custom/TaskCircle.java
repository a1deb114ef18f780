/*
 * Builds a ring of GAMES_PER_DAY arc segments in the constructor and recolours them through
 * refreshSegments. A segment counts as done when dailyDone is set or its index is below
 * completedGames, and in reward mode all segments drop to half alpha unless the extra workout is
 * on. Most setters change one flag and call refreshSegments. Animators are kept in a list so
 * stopAnimations, or release, can cancel them. The first layout after construction or initialize
 * marks the circle ready and passes dayDate to the ready listener.
 */
package com.alrilin.android.views.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The day's workout circle: one ring segment (an ImageView child) per game of the day, coloured
 * done or undone, with a fill animation, a reward mode and an extra workout mode.
 */
public class TaskCircle extends FrameLayout {

    /** Games of a daily workout, one segment each. */
    public static final int GAMES_PER_DAY = 4;

    /**
     * A static set, so each circle added by bindTo stays referenced by the class until release
     * removes it.
     */
    private static final Set<TaskCircle> BOUND = new HashSet<>();

    public interface OnGameClickListener {
        void onGameClick(int index, int gameType);
    }

    public interface OnEventListener {
        void onEvent(Object source, Object value);
    }

    public interface OnLayoutListener {
        void onLayout(View view, boolean hasChanged);
    }

    public int doneColor = Color.parseColor("#4CAF50");
    public int undoneColor = Color.parseColor("#4DFFFFFF");

    private final List<OnLayoutListener> layoutListeners = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();
    private OnEventListener onReadyListener;
    private String dayDate;
    private int completedGames;
    private boolean shouldAnimate = true;
    private boolean mainWorkoutCircle = true;
    private boolean completeMode;
    private boolean skipMode;
    private boolean dailyDone;
    private boolean rewardMode;
    private boolean extraWorkout;
    private Object extraGames;
    private boolean ready;

    public TaskCircle(Context context) {
        this(context, null);
    }

    public TaskCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sweep = 360f / GAMES_PER_DAY;
        for (int i = 0; i < GAMES_PER_DAY; i++) {
            ImageView segment = new ImageView(context);
            // Each segment spans its quarter less 4 degrees, starting 2 degrees in. Segment 0 runs
            // from -88 to -2, measured clockwise from three o'clock, which leaves a 4 degree gap
            // between neighbours.
            segment.setImageDrawable(new ShapeDrawable(new ArcShape(-90 + i * sweep + 2, sweep - 4)));
            segment.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(segment, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Colours the new segments at once, all undone, with the default colours.
        refreshSegments();
    }

    public void setUp(OnGameClickListener listener, int doneColor, int undoneColor) {
        this.doneColor = doneColor;
        this.undoneColor = undoneColor;
        for (int i = 0; i < GAMES_PER_DAY; i++) {
            final int index = i;
            // A null listener removes any earlier tap handlers from the segments.
            getChildAt(i).setOnClickListener(listener == null ? null : v -> listener.onGameClick(index, index));
        }
        refreshSegments();
    }

    /** Keeps the circle among the bound circles until release. */
    public void bindTo(TaskCircle circle) {
        BOUND.add(circle);
    }

    public void release(TaskCircle circle) {
        circle.stopAnimations();
        BOUND.remove(circle);
    }

    public void initialize() {
        // Clearing ready and requesting a layout makes the next onLayout report ready again.
        ready = false;
        refreshSegments();
        requestLayout();
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
        refreshSegments();
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    public void setMainWorkoutCircle(boolean mainWorkoutCircle) {
        this.mainWorkoutCircle = mainWorkoutCircle;
    }

    public void setCompleteMode(boolean completeMode) {
        this.completeMode = completeMode;
    }

    public void setSkipMode(boolean skipMode) {
        this.skipMode = skipMode;
    }

    public void setDailyDone(boolean dailyDone) {
        this.dailyDone = dailyDone;
        // Setting it true also fills completedGames. Setting it false later therefore still leaves
        // every segment done until completedGames changes again.
        if (dailyDone) {
            completedGames = GAMES_PER_DAY;
        }
        refreshSegments();
    }

    public void setOnReadyListener(OnEventListener listener) {
        this.onReadyListener = listener;
        // A listener set after the first layout is called at once, so it does not wait for a
        // layout that may never come.
        if (ready && listener != null) {
            listener.onEvent(this, dayDate);
        }
    }

    public void addOnLayoutListener(OnLayoutListener listener) {
        layoutListeners.add(listener);
    }

    /** Fills the segments one after another up to the games played (all of them in complete mode). */
    public void playFillAnimation() {
        // The target is 4 in complete mode; otherwise it is the games played, with a minimum of 1,
        // so 0 played still fills one segment. The segments are cleared first so the fill starts
        // from empty.
        final int target = completeMode ? GAMES_PER_DAY : Math.max(completedGames, 1);
        completedGames = 0;
        refreshSegments();
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        // Takes 250 ms per segment, so 3 segments take 750 ms. With animation off the duration is
        // 0 and the fill jumps to the end.
        animator.setDuration(shouldAnimate ? 250L * target : 0L);
        animator.addUpdateListener(a -> {
            completedGames = (int) a.getAnimatedValue();
            refreshSegments();
        });
        // Kept so stopAnimations can cancel it. The list grows with each call until stopAnimations
        // clears it.
        animators.add(animator);
        animator.start();
    }

    public void showCompleted() {
        completedGames = GAMES_PER_DAY;
        refreshSegments();
    }

    public void showRewardMode() {
        rewardMode = true;
        refreshSegments();
    }

    public void hideRewardMode() {
        rewardMode = false;
        // Leaving reward mode also ends the extra workout, so the segments return to full alpha.
        extraWorkout = false;
        refreshSegments();
    }

    public void showExtraWorkout() {
        extraWorkout = true;
        refreshSegments();
    }

    public void updateExtraGames(Object extraGames) {
        this.extraGames = extraGames;
        // Turning extraWorkout on restores full alpha while in reward mode. The stored games are
        // later handed to the animateMultiplier listener.
        extraWorkout = true;
        refreshSegments();
    }

    /** A short pulse of the whole circle, then the listener. */
    public void animateMultiplier(OnEventListener listener) {
        final float base = getScaleX();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.15f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            // Scales relative to the current scale, so a circle at 0.8 peaks at 0.92 and ends back
            // at 0.8.
            float s = base * (float) a.getAnimatedValue();
            setScaleX(s);
            setScaleY(s);
        });
        animators.add(animator);
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                // ValueAnimator.cancel also calls onAnimationEnd, so this flag keeps the listener
                // silent when stopAnimations cuts the pulse short.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        listener.onEvent(TaskCircle.this, extraGames);
                    }
                }
            });
        }
        animator.start();
    }

    public void stopAnimations() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    private void refreshSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                boolean done = dailyDone || i < completedGames;
                ((ImageView) child).setColorFilter(done ? doneColor : undoneColor);
                child.setAlpha(rewardMode && !extraWorkout ? 0.5f : 1f);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Iterates over a copy so a listener can add another listener during the call without a
        // ConcurrentModificationException.
        for (OnLayoutListener listener : new ArrayList<>(layoutListeners)) {
            listener.onLayout(this, changed);
        }
        if (!ready) {
            ready = true;
            if (onReadyListener != null) {
                onReadyListener.onEvent(this, dayDate);
            }
        }
    }

    // The legacy daily tab's names (DailyFragment): bind, start over, and a tap on the circle.
    public void setup(TaskCircle circle) {
        bindTo(circle);
    }

    public void reset() {
        initialize();
    }

    /**
     * A tap on the whole circle sends dayDate as the event value, with a null first argument.
     */
    public void setListener(com.alrilin.android.utils.EventBus.EventListener listener) {
        setOnClickListener(v -> listener.onEvent(null, dayDate));
    }
}
