/*
 * Finishes the done-overlay shrink started in GameCompleteActivity.playCompleteAnimation. It tints
 * the circle child at the host's imageIndex with the done colour, removes the overlay on a later
 * handler pass, and starts the host's blue burst.
 */
package com.alrilin.android.views.activities.game;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alrilin.android.R;

class ExplosionAnimationListener implements Animation.AnimationListener {
    final GameCompleteActivity host;

    ExplosionAnimationListener(GameCompleteActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageView colorOverlay = (ImageView) host.binding.taskCircle.getChildAt(host.imageIndex);
        // getChildAt gives null when imageIndex is past the circle's child count, and then no tint
        // is applied.
        if (colorOverlay != null) {
            colorOverlay.setColorFilter(ContextCompat.getColor(host.getApplicationContext(),
                    R.color.done_color));
        }
        // The removal is posted rather than done inline, so the animating view is not detached
        // while its own end callback is still running.
        host.handler.post(() -> {

            ViewGroup parent = (ViewGroup) host.binding.doneImage.getParent();
            parent.removeView(host.binding.doneImage);
        });

        host.spawnBlueExplosion();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
