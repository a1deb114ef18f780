package host;

import android.os.Handler;
import android.view.ViewGroup;

/**
 * The game screen's link to its activity: the listener's calls plus the main-thread handler the
 * screen posts its next activity through.
 */
public interface HostConfig extends GameHostListener {

    Handler getHandler();

    /** getTutorialContainer under the name the game scenes call it by. */
    default ViewGroup getPopupContainer() {
        return getTutorialContainer();
    }
}
