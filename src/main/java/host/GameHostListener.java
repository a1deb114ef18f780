package host;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What a running game asks of the activity that hosts it (AndroidLauncher's LauncherCallbacks).
 * Calls can come from the libGDX thread.
 */
public interface GameHostListener {

    void onStatusChanged(int id);

    void showGameResult();

    void onScoreUpdated(boolean isClassic, int score);

    void onFullscreenChanged(boolean fullscreen);

    void onMusicToggled(boolean enabled);

    void restartGame(boolean deleteCache, boolean fromBackground);

    ViewGroup getTutorialContainer();

    void startGame(boolean deleteCache);

    Activity getActivity();

    void onBackKey(int keyCode);

    void showContentReport(int gameId);

    void showLoading();
}
