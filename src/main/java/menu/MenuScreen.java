/*
 * Builds a panel of three labels each time it is shown and fades it in, and fades it out when Play
 * is tapped, then starts the host's level. Three flags mark the phase: opening during the fade-in,
 * open once it ends, closing during the fade-out; hidden stops touches reaching the scene.
 * initialize must run before show, since it attaches the panel the labels go into.
 */
package menu;

import android.content.Context;

import com.alrilin.android.R;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.blox.BlockColors;
import app.game2.LevelHost;
import app.game5.BaseScene;
import ui.TextLabel;

/**
 * The menu shown before a round: the game's title and a Play text. Play closes the menu and starts
 * the level. While it opens, shows or closes it takes the frame from the level.
 */
public class MenuScreen extends BaseScene {

    protected final LevelHost host;
    private final Group panel = new Group();
    private boolean opening, open, closing, hidden;

    public MenuScreen(Context context, LevelHost host) {
        super(context, null);
        this.host = host;
    }

    public void initialize() {
        // Clearing the scene and re-adding the panel leaves only the hidden panel, so a second
        // initialize does not stack panels.
        clear();
        panel.setSize(screenWidth, screenHeight);
        addActor(panel);
        panel.setVisible(false);
    }

    protected String getTitle() {
        return context.getString(R.string.blox_menu_title);
    }

    protected String getSubtitle() {
        return "";
    }

    public void show() {
        // Each show rebuilds the labels, so the title and subtitle are read afresh and repeated
        // shows do not pile up copies.
        panel.clearChildren();
        TextLabel title = new TextLabel(getTitle(), "gameLabelBoldStyle");
        title.pack();
        title.setPosition(screenWidth / 2f, screenHeight * 0.62f, 1);
        panel.addActor(title);
        TextLabel subtitle = new TextLabel(getSubtitle(), "gameLabelStyle");
        subtitle.pack();
        subtitle.setPosition(screenWidth / 2f, screenHeight * 0.55f, 1);
        panel.addActor(subtitle);
        TextLabel play = new TextLabel(context.getString(R.string.blox_menu_play), "gameLabelBoldStyle");
        play.setName("play");
        play.pack();
        play.setPosition(screenWidth / 2f, screenHeight * 0.4f, 1);
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
        panel.addActor(play);
        // The tint runs after all three labels are added, so each of them gets the theme's colour.
        changeSetting(host.getSettings().getThemeType());
        opening = true;
        panel.setVisible(true);
        // fadeIn fades from the current alpha, so starting at 0 gives the full fade; open becomes
        // true only when it ends, so a tap on Play during the fade-in does nothing.
        panel.getColor().a = 0f;
        panel.addAction(Actions.sequence(Actions.fadeIn(0.25f), Actions.run(() -> {
            opening = false;
            open = true;
        })));
    }

    /** The menu of an event level. */
    public void showEvent() {
        show();
    }

    public void close() {
        // Only an open menu closes, so a second tap during the fade-out cannot start the level
        // twice.
        if (!open)
            return;
        open = false;
        closing = true;
        panel.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(() -> {
            closing = false;
            panel.setVisible(false);
            host.getLevel().start();
        })));
    }

    public void changeSetting(int value) {
        Color color = BlockColors.progressColor(value);
        for (int i = 0; i < panel.getChildren().size; i++)
            panel.getChildren().get(i).setColor(color.r, color.g, color.b, panel.getChildren().get(i).getColor().a);
    }

    public boolean isOpening() {
        return opening;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isClosing() {
        return closing;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While hidden, touches go nowhere and report unhandled.
        return !hidden && super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return !hidden && super.touchUp(screenX, screenY, pointer, button);
    }
}
