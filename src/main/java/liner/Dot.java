package liner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.colormatch.LinerScreen;

/**
 * A dot of the liner board at a grid cell (col, row). The screen gives it its image and colour;
 * it grows in, shows when it is on the player's path, and lights up when a hint reveals it.
 */
public class Dot extends Image {

    public LinerScreen scene;
    public int col, row;
    /** The dot's place on the solution path, counted from 1, once a hint reveals it. */
    public int order;
    public boolean selected;
    private Color baseColor;

    public float getXAligned(int align) {
        return getX(align);
    }

    public float getYAligned(int align) {
        return getY(align);
    }

    /** Grows in from nothing. */
    public void spawn() {
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setScale(0f);
        addAction(Actions.parallel(Actions.fadeIn(0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
    }

    /** Shows the solved board: every dot at full size and colour. */
    public void show() {
        if (baseColor != null) {
            setColor(baseColor);
        }
        addAction(Actions.scaleTo(1f, 1f, 0.15f));
    }

    public void select() {
        selected = true;
        if (baseColor == null) {
            baseColor = new Color(getColor());
        }
        setColor(baseColor.cpy().lerp(Color.WHITE, 0.35f));
    }

    public void deselect() {
        selected = false;
        if (baseColor != null) {
            setColor(baseColor);
        }
        setScale(1f);
    }

    /** Marks the last dot of the path, where the next line starts. */
    public void highlight() {
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /** A hint reveals the dot: it turns white and pulses once. */
    public void activate() {
        if (baseColor == null) {
            baseColor = new Color(getColor());
        }
        setColor(Color.WHITE);
        highlight();
    }
}
