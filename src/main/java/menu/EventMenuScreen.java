package menu;

import android.content.Context;

import app.blox.GameData;
import app.game2.LevelHost;

/**
 * The menu of an event level: the event's title and the level's target score.
 */
public class EventMenuScreen extends MenuScreen {

    public EventMenuScreen(Context context, LevelHost host) {
        super(context, host);
    }

    @Override
    protected String getTitle() {
        return GameData.getInstance().getEventTitle();
    }

    @Override
    protected String getSubtitle() {
        return GameData.getInstance().getTargetText();
    }
}
