/*
 * Runs when the loading screen's fade animation ends and turns the background image and its
 * overlay invisible, reaching them through the launcher binding of the LoadingEventListener it was
 * built with. The start and repeat callbacks do nothing.
 */
package com.alrilin.gdx.views.activities;

/**
 * Hides the loading background and its overlay once they have faded out, uncovering the game.
 */
class LoadingFadeListener implements android.view.animation.Animation.AnimationListener {

    final LoadingEventListener listener;

    LoadingFadeListener(LoadingEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        listener.launcher.binding.backgroundImage.setVisibility(android.view.View.INVISIBLE);
        listener.launcher.binding.backgroundOverlay.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }
}
