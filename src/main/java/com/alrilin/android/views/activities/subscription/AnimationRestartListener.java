/*
 * Restarts the given animation on the pro activity's loop animation view whenever a listened-to
 * animation ends, so attaching this listener makes that animation replay for as long as the
 * activity holds the view.
 */
package com.alrilin.android.views.activities.subscription;

import android.view.animation.Animation;

class AnimationRestartListener implements Animation.AnimationListener {

    final ProActivity activity;
    final Animation animation;

    AnimationRestartListener(final ProActivity activity, final Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    /**
     * Start and repeat events do nothing, so only the end event triggers the restart.
     */
    public void onAnimationEnd(Animation anim) {
        this.activity.binding.loopAnimationView.startAnimation(this.animation);
    }
}
