/*
 * Draws a row of ComboTracker.MAX_COMBO segments, lighting the first strikes of them in the
 * theme's progress colour and dimming the rest. The level reports each new strike count through
 * update, which also pulses the meter when the count rose. reset, save and load carry only the
 * count, while the colour comes from the host's theme setting and later from changeSetting.
 */
package widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.blox.BlockColors;
import app.game2.LevelHost;
import service.ComboTracker;

/**
 * The strike meter of the classic level under the score: one segment per placement in a row that
 * cleared lines, up to the top combo.
 */
public class BonusMeter extends Actor {

    private int strikes;
    private int themeType;
    private Texture pixel;

    /**
     * Half the screen wide and a twenty-fourth of that high, centred across at 82% of the screen
     * height; a 1080-pixel-wide screen gives 540 by 22.5.
     */
    public BonusMeter(LevelHost host) {
        themeType = host.getSettings().getThemeType();
        float width = Gdx.graphics.getWidth() * 0.5f;
        setSize(width, width / 24f);
        setPosition((Gdx.graphics.getWidth() - width) / 2f, Gdx.graphics.getHeight() * 0.82f);
    }

    public void update(int previousStrikes, int strikes) {
        // The stored count is capped at MAX_COMBO, but the pulse test below compares the uncapped
        // values.
        this.strikes = Math.min(strikes, ComboTracker.MAX_COMBO);
        if (strikes > previousStrikes)
            addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.5f, 0.1f),
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1f, 0.1f)));
    }

    public void reset() {
        strikes = 0;
    }

    public void changeSetting(int value) {
        themeType = value;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (pixel == null) {
            pixel = WhitePixel.create();
        }
        Color old = batch.getColor().cpy();
        float segment = getWidth() / ComboTracker.MAX_COMBO;
        Color on = BlockColors.progressColor(themeType);
        for (int i = 0; i < ComboTracker.MAX_COMBO; i++) {
            // Lit segments are opaque and unlit ones at 0.2, both scaled by the actor's own alpha,
            // so the pulse fades the whole meter; each segment keeps 5% of its width empty on
            // either side.
            batch.setColor(on.r, on.g, on.b, (i < strikes ? 1f : 0.2f) * getColor().a * parentAlpha);
            batch.draw(pixel, getX() + i * segment + segment * 0.05f, getY(), segment * 0.9f, getHeight());
        }
        batch.setColor(old);
    }

    public void save(DataOutputStream out) throws IOException {
        out.writeInt(strikes);
    }

    public void load(DataInputStream in) throws IOException {
        strikes = in.readInt();
    }
}
