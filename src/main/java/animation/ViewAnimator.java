/*
 * Wraps a view's property animator in a chainable builder. Each setter forwards to the animator
 * and returns this, and start() begins the animation at once.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Chained view animation on the view's property animator; like it, the animation starts on the
 * next frame even without start().
 */
public class ViewAnimator {

    /**
     * view.animate() hands back the view's one animator, so two ViewAnimators made for the same
     * view change the same animation.
     */
    private final ViewPropertyAnimator animator;

    private ViewAnimator(View view) {
        animator = view.animate();
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewAnimator scaleX(float value) {
        animator.scaleX(value);
        return this;
    }

    public ViewAnimator scaleY(float value) {
        animator.scaleY(value);
        return this;
    }

    public ViewAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewAnimator startDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public ViewAnimator setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator withStartAction(Runnable action) {
        animator.withStartAction(action);
        return this;
    }

    public ViewAnimator withEndAction(Runnable action) {
        animator.withEndAction(action);
        return this;
    }

    /**
     * Without this call the animator still starts on the next frame, as the class comment says.
     */
    public void start() {
        animator.start();
    }
}
