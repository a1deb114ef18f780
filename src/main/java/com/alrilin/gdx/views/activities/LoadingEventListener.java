/*
 * Handles GAME_LOADING events for AndroidLauncher on the launcher's uiHandler. A true value is
 * ignored. A false value shows the game view, fades out the background image and overlay,
 * dismisses the loading dialog and clears loadingInProgress.
 */
package com.alrilin.gdx.views.activities;

import com.alrilin.android.R;

import app.analytics.EventBus;

class LoadingEventListener implements EventBus.EventListener<Boolean> {

    final AndroidLauncher launcher;

    LoadingEventListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onEvent(EventBus.EventType key, Boolean isLoading) {
        launcher.uiHandler.post(() -> {
            if (isLoading) {
                return;
            }

            launcher.binding.gameContent.setVisibility(android.view.View.VISIBLE);
            // The fades run only if a view with id game_background exists in the activity.
            if (launcher.findViewById(R.id.game_background) != null) {
                boolean shouldAnimateBackground = true;
                // For example, with flat backgrounds on, gameType 11 gets 10 ms fades; gameType 24
                // gets 100 ms fades, as does any type when flat backgrounds are off.
                if (launcher.useFlatBackgrounds) {
                    boolean flatGame = launcher.gameType == 42 || launcher.gameType == 11 || launcher.gameType == 12;
                    shouldAnimateBackground = !flatGame;
                }

                android.view.animation.AlphaAnimation fadeOut =
                        new android.view.animation.AlphaAnimation(1f, 0f);
                fadeOut.setDuration(shouldAnimateBackground ? 100 : 10);

                android.view.animation.AlphaAnimation overlayFadeOut =
                        new android.view.animation.AlphaAnimation(1f, 0f);
                overlayFadeOut.setDuration(shouldAnimateBackground ? 100 : 10);
                launcher.binding.backgroundOverlay.startAnimation(overlayFadeOut);

                // Only the image fade has a listener, LoadingFadeListener, which is given this
                // object; the overlay fade has none.
                fadeOut.setAnimationListener(new LoadingFadeListener(this));
                launcher.binding.backgroundImage.startAnimation(fadeOut);
            }

            if (launcher.loadingDialog != null) {
                // dismiss and then hide; an IllegalStateException is ignored silently, while other
                // errors are reported.
                try {
                    launcher.loadingDialog.dismiss();
                    launcher.loadingDialog.hide();
                } catch (java.lang.IllegalStateException ignored) {
                } catch (Exception e) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            launcher.loadingInProgress = false;
        });
    }
}
