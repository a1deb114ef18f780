/*
 * A Group that shows a title and the level's target text centred across the screen, starting
 * transparent. It is 20% of the screen high, with its bottom at 45% of the height. show fades it
 * in after a delay, holds it for 1.5 s, then fades it out. reset clears flipSide, rebuilds and
 * shows it 0.3 s later, which is about 2.35 s from start to fully hidden.
 */
package target;

import com.alrilin.android.R;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.blox.BlockColors;
import app.blox.GameData;
import app.game2.LevelHost;
import ui.TextLabel;

/**
 * The popup that tells the level's goals when a puzzle level starts; it shows for a moment and
 * fades out. flipSide alternates the side items dropped into the level fly out from.
 */
public class TargetPopup extends Group {

    private final LevelHost host;
    public boolean flipSide;
    private TextLabel title;
    private TextLabel target;

    public TargetPopup(LevelHost host, boolean flipSide) {
        this.host = host;
        this.flipSide = flipSide;
        // With touches disabled the popup takes no hits, so taps reach the actors beneath it.
        setTouchable(Touchable.disabled);
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.2f);
        setPosition(0, Gdx.graphics.getHeight() * 0.45f);
    }

    public void build() {
        clearChildren();
        title = new TextLabel(host.getContext().getString(R.string.blox_menu_collect_items), "gameLabelBoldStyle");
        title.pack();
        title.setPosition(getWidth() / 2f, getHeight() * 0.65f, 1);
        addActor(title);
        target = new TextLabel(GameData.getInstance().getTargetText(), "gameLabelStyle");
        target.pack();
        target.setPosition(getWidth() / 2f, getHeight() * 0.3f, 1);
        addActor(target);
        // Rebuilt content stays invisible until show fades it in, whatever alpha an earlier fade
        // left.
        getColor().a = 0f;
        changeSetting(host.getSettings().getThemeType());
    }

    public void show(float delay) {
        // Clearing first makes a repeated show restart the sequence rather than run two fades at
        // once.
        clearActions();
        addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.25f), Actions.delay(1.5f), Actions.fadeOut(0.3f)));
    }

    public void changeSetting(int value) {
        // Before the first build there are no labels to colour; title and target are set together,
        // so checking title covers both.
        if (title != null) {
            title.setColor(BlockColors.progressColor(value));
            target.setColor(BlockColors.progressColor(value));
        }
    }

    public void reset() {
        flipSide = false;
        build();
        show(0.3f);
    }
}
