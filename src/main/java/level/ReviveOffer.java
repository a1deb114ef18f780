/*
 * Builds a group the given size with three labels centred across it: a title, and two tappable
 * labels that run the watch or skip action. Each label is centred at a fraction of the group's
 * height from the bottom; with a height of 1000 the watch label sits at y 480.
 */
package level;

import com.alrilin.android.R;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ui.TextLabel;

/**
 * The offer shown when no piece fits any more: watch a rewarded ad to go on ("reviveWatch") or end
 * the round ("reviveSkip").
 */
public class ReviveOffer extends Group {

    public ReviveOffer(android.content.Context context, float width, float height, Runnable watch, Runnable skip) {
        setSize(width, height);
        add(new TextLabel(context.getString(R.string.watch_an_ad_to_revive), "gameLabelBoldStyle"), "reviveTitle", 0.6f, null);
        add(new TextLabel(context.getString(R.string.watch_ad), "gameLabelBoldStyle"), "reviveWatch", 0.48f, watch);
        add(new TextLabel(context.getString(R.string.blox_revive_skip), "gameLabelStyle"), "reviveSkip", 0.38f, skip);
    }

    private void add(TextLabel label, String name, float y, Runnable action) {
        label.setName(name);
        label.pack();
        label.setPosition(getWidth() / 2f, getHeight() * y, 1);
        // The title passes no action, so it gets no listener.
        if (action != null) {
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // remove here belongs to the group, so the whole offer goes before the action
                    // runs, and an action that adds a new offer leaves no old one behind.
                    remove();
                    action.run();
                }
            });
        }
        addActor(label);
    }
}
