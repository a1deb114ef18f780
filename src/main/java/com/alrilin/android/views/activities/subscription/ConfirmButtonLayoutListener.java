/*
 * Waits for the next layout pass of ProActivity's confirm button layout, then removes itself and
 * starts the confirm button's pulse with the two layer views it was given.
 */
package com.alrilin.android.views.activities.subscription;

import android.view.View;
import android.view.ViewTreeObserver;

class ConfirmButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ProActivity activity;
    final View firstLayer;
    final View secondLayer;

    ConfirmButtonLayoutListener(final ProActivity activity, final View firstLayer, final View secondLayer) {
        this.activity = activity;
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
    }

    @Override
    public void onGlobalLayout() {
        // One-shot: the pulse starts once the button has its measured size.
        activity.binding.confirmButtonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Reads activity.binding when layout happens, so the listener must be added after the
        // activity has set its binding.
        activity.startPulseAnimation(activity.binding.confirmButton, firstLayer, secondLayer);
    }
}
