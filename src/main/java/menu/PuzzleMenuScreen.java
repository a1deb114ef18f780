package menu;

import android.content.Context;

import com.alrilin.android.R;

import app.blox.GameData;
import app.game2.LevelHost;

/**
 * The menu of a puzzle level of an event: the event's title and the items to collect.
 */
public class PuzzleMenuScreen extends MenuScreen {

    public PuzzleMenuScreen(Context context, LevelHost host) {
        super(context, host);
    }

    @Override
    protected String getTitle() {
        return GameData.getInstance().getEventTitle();
    }

    @Override
    protected String getSubtitle() {
        return context.getString(R.string.blox_menu_collect_items);
    }
}
