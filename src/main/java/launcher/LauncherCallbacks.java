package launcher;

import android.app.Activity;
import android.view.ViewGroup;

import com.alrilin.android.views.activities.game.RewardAdActivity;

/**
 * What the Blox game asks of the activity that hosts it. Calls can come from the libGDX thread.
 * The calls a host may leave out run LauncherCallbackDefaults.
 */
public interface LauncherCallbacks {

    void onThemeChanged(int colorCode);

    default void onGameStarted() {
        LauncherCallbackDefaults.onGameStarted(this);
    }

    void hideLoading();

    void setBannerVisible(boolean isBackgroundOnly);

    default void onGameStateChanged(boolean animated, boolean resume) {
        LauncherCallbackDefaults.onGameStateChanged(this, animated, resume);
    }

    default ViewGroup getAdContainer() {
        return LauncherCallbackDefaults.getAdContainer(this);
    }

    default void onGameFocusChanged(boolean fromNotification) {
        LauncherCallbackDefaults.onGameFocusChanged(this, fromNotification);
    }

    Activity getActivity();

    void requestInterstitial(boolean fromNotification);

    void onExitRequested(int animateTime);

    void openScoreScreen(int gameType);

    default void onGameResumed() {
        LauncherCallbackDefaults.onGameResumed(this);
    }

    void showRewardAd(RewardAdActivity.RewardStatusListener rewardStatusListener);

    void setOverlayVisible(boolean shouldOpen, int style);

    /** The calls under the names the Blox game screens use. */
    default void changeSetting(int colorCode) {
        onThemeChanged(colorCode);
    }

    default void onGameReady() {
        hideLoading();
    }
}
