/*
 * Listens to the GameResultView fade-in and posts ENABLE_GAME_PAUSE_POPUP_BUTTONS with a null
 * payload twice: once 200 ms after the animation starts and again when it ends.
 */
package com.alrilin.gdx.views.activities;

import app.analytics.EventBus;

class PopupButtonsAnimationListener implements android.view.animation.Animation.AnimationListener {

    final LauncherCallbacks callbacks;

    PopupButtonsAnimationListener(LauncherCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
        // With the 400 ms fade from showGameResult, this first post arrives about halfway through
        // the animation.
        callbacks.launcher.uiHandler.postDelayed(
                () -> EventBus.getInstance().post(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null),
                200);
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        EventBus.getInstance().post(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null);
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }
}
