/*
 * After the first highlight container has been laid out, waits 300 ms, asks the activity to
 * animate the first highlight view between the two given views and sets its animationDisabled
 * flag. The listener removes itself on the first call, so this happens once.
 */
package com.alrilin.android.views.activities.subscription;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ProActivity activity;
    final View firstView;
    final View secondView;

    InitialLayoutListener(final ProActivity activity, final View firstView, final View secondView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onGlobalLayout() {
        // The Handler binds to the current thread's looper, which is the UI thread inside a layout
        // callback.
        new Handler().postDelayed(() -> {
            activity.animateHighlight(this.activity.binding.firstHighlightView, firstView, secondView);
            activity.animationDisabled = true;
        }, 300);

        activity.binding.firstHighlightContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
