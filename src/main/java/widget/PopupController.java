package widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import app.game2.LevelHost;

/**
 * Keeps the popups the Blox stages show, so that they can all be closed at once.
 */
public class PopupController {

    private final LevelHost host;
    private final Array<Actor> popups = new Array<>();

    public PopupController(LevelHost host) {
        this.host = host;
    }

    public void add(Actor popup) {
        popups.add(popup);
    }

    public void closeAll() {
        for (Actor popup : popups)
            popup.remove();
        popups.clear();
    }
}
