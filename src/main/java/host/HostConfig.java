package host;

import android.os.Handler;
import android.view.ViewGroup;

/**
 * The game screen's link to its activity: the listener's calls plus the main-thread handler the
 * screen posts its next activity through.
 */
public interface HostConfig extends GameHostListener {

    Handler getHandler();

    /** The listener's calls under the names the pause popup uses. */
    default void showTutorial() {
        showGameResult();
    }

    default void restart() {
        restartGame(false, false);
    }

    default void onKeyPressed(int keyCode) {
        onBackKey(keyCode);
    }
    /** getTutorialContainer under the name the game scenes call it by. */
    default ViewGroup getPopupContainer() {
        return getTutorialContainer();
    }
}
