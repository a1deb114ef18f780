/*
 * Implements GameHostListener for AndroidLauncher, turning calls from the game into changes to the
 * activity's views, game backend and navigation. Work that touches views is posted to
 * launcher.uiHandler. Restarting or creating the backend is posted through Gdx.app.postRunnable.
 * It reads and replaces the launcher's package-private binding, gameBackend and loadingDialog
 * fields directly, and several callbacks are empty.
 */
package com.alrilin.gdx.views.activities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.GameResultView;

import questions.LabelFactory;

import app.core.Analytics;
import app.analytics.EventBus;
import app.gamescreen.GameBackend;

import report.ContentReportFragment;

import host.GameHostListener;

class LauncherCallbacks implements GameHostListener {

    final AndroidLauncher launcher;

    LauncherCallbacks(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onStatusChanged(int id) {
    }

    /**
     * Adds a GameResultView to tutorialsContent and fades it in over 400 ms. Fill-after keeps it
     * fully opaque afterwards, and the listener enables the pause popup buttons.
     */
    @Override
    public void showGameResult() {
        launcher.uiHandler.post(() -> {
            android.view.View view = new GameResultView(
                    launcher.getContext(),
                    launcher.getIntent().getIntExtra("gameType", 8),
                    launcher.gameEventListener);
            launcher.binding.tutorialsContent.addView(view);
            android.view.animation.AlphaAnimation animation =
                    new android.view.animation.AlphaAnimation(0f, 1f);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animation.setDuration(400);
            animation.setAnimationListener(new PopupButtonsAnimationListener(this));
            view.startAnimation(animation);
        });
    }

    @Override
    public void onScoreUpdated(boolean isClassic, int score) {
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
    }

    @Override
    public void onMusicToggled(boolean enabled) {
    }

    /**
     * The order matters. First, on the calling thread, the background image is reloaded and the
     * backend stopped. Next, the UI thread hides the game view and shows the background and
     * overlay. Last, libGDX's thread restarts the existing backend with the given flags.
     */
    @Override
    public void restartGame(boolean deleteCache, boolean fromBackground) {
        launcher.loadBackgroundImage();
        if (launcher.gameBackend != null) {
            launcher.gameBackend.stop();
        }

        LabelFactory.getInstance().log("Tut", "Restart1 ");
        launcher.uiHandler.post(() -> {
            LabelFactory.getInstance().log("Tut", "Restart2 ");
            launcher.binding.gameContent.setVisibility(android.view.View.INVISIBLE);
            launcher.binding.backgroundImage.setVisibility(android.view.View.VISIBLE);
            launcher.binding.backgroundOverlay.setVisibility(android.view.View.VISIBLE);
            LabelFactory.getInstance().log("Tut", "Restart3");
        });

        Gdx.app.postRunnable(() -> {
            LabelFactory.getInstance().log("Tut", "Restart5");
            if (launcher.gameBackend != null) {
                launcher.gameBackend.restart(deleteCache, fromBackground);
                return;
            }

            // Reached only when no backend exists; builds one the way onStart does, using the
            // launcher's immersive flag.
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.a = 8;
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.useImmersiveMode = launcher.isImmersiveMode();
            launcher.gameBackend = new GameBackend(
                    launcher,
                    launcher.getIntent().getIntExtra("gameType", 8),
                    launcher.gameEventListener);
            launcher.gameBackend.playedFromTutorial =
                    launcher.getIntent().getBooleanExtra(AndroidLauncher.playedFromTutorialKey, false);
            android.view.View view = launcher.initializeForView(launcher.gameBackend, config);
            launcher.binding.gameContent.addView(view);
        });
    }

    @Override
    public android.view.ViewGroup getTutorialContainer() {
        return launcher.binding.tutorialsContent;
    }

    /**
     * Same as restartGame with fromBackground set to false.
     */
    @Override
    public void startGame(boolean deleteCache) {
        restartGame(deleteCache, false);
    }

    @Override
    public android.app.Activity getActivity() {
        return launcher;
    }

    /**
     * Only the BACK code does anything. It posts APP_WAS_BACKGROUND false, which the launcher's
     * listener stores in firstStart. It then finishes with no enter animation and a custom exit
     * animation.
     */
    @Override
    public void onBackKey(int keyCode) {
        if (keyCode == Input.Keys.BACK) {
            launcher.uiHandler.post(() -> {
                LabelFactory.getInstance().log("Tut", "Back");
                EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, false);
                launcher.finish();
                launcher.overridePendingTransition(0, R.anim.game_complete_animation_out);
            });
        }
    }

    @Override
    public void showContentReport(int gameId) {
        // report category for the given game type, 0 unless listed below
        int reportType = 0;
        if (gameId == 25
                || gameId == 38
                || gameId == 43
                || gameId == 44
                || gameId == 45) {
            reportType = 4;
        }

        if (gameId == 40) {
            reportType = 1;
        }

        if (gameId == 41) {
            reportType = 2;
        }

        if (gameId == 16) {
            reportType = 3;
        }

        // Replaces the contents of fragment_container with a fade and adds the change to the back
        // stack, so popping the stack removes the report; then logs ShowContentReport.
        ContentReportFragment fragment = ContentReportFragment.newInstance(reportType, gameId);
        launcher.getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.content_report_fade_in, R.animator.content_report_fade_out)
                .replace(R.id.fragment_container, fragment, ContentReportFragment.TAG)
                .addToBackStack(null)
                .commit();
        Analytics.getInstance().logEventWithParams("ShowContentReport", gameId, 0);
    }

    @Override
    public void showLoading() {
        // Runs on the UI thread, and showLoadingDialog replaces any dialog already shown.
        launcher.uiHandler.post(launcher::showLoadingDialog);
    }
}
