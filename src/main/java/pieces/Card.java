package pieces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

import app.colormatch.GameBoardScreen;

/**
 * One cell of the board game (app.colormatch.GameBoardScreen): a grid cell, the back card under
 * it, or a card of a group (CardGroup). It draws its background, then its face, tinted with its
 * color, over its bounds. column and row are the cell it stands for; originalColumn and
 * originalRow the grid cell a group's card was last dropped on.
 */
public class Card extends Actor {

    /** The card's pictures: the background under the face, and the face. */
    public static class Style {
        public Drawable background;
        public Drawable image;
    }

    private final Style style = new Style();
    private Drawable face;

    public int gameType;
    public int column;
    public int row;
    public int originalColumn = -1;
    public int originalRow = -1;
    /** A cell of the board (grid cells: one some group covers). */
    public boolean active;
    /** A grid cell covered by a placed group. */
    public boolean locked;
    /** The group placed over this grid cell. */
    public CardGroup group;

    public Style getStyle() {
        return style;
    }

    /** The face is the style's image, or its background where it has none. */
    public void buildFace() {
        face = style.image != null ? style.image : style.background;
    }

    /** The point of the card that scaling and flips turn about. */
    public void setAlignment(int align) {
        setOrigin(align);
    }

    public float getLeft() {
        return getX();
    }

    public float getBottom() {
        return getY();
    }

    /**
     * After the delay the card turns over (its width shrinks to nothing and grows back, 0.1 s
     * each way), with the board's sparkle on its cell as it turns.
     */
    public void animateFlip(float delay, final GameBoardScreen board) {
        setOrigin(getWidth() / 2, getHeight() / 2);
        addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, getScaleY(), 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        board.spawnSparkle(column, row, getColor());
                    }
                }), Actions.scaleTo(1, getScaleY(), 0.1f)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (style.background != null && style.background != face) {
            drawPart(batch, style.background);
        }
        if (face != null) {
            drawPart(batch, face);
        }
        batch.setColor(Color.WHITE);
    }

    private void drawPart(Batch batch, Drawable drawable) {
        if (drawable instanceof TransformDrawable) {
            ((TransformDrawable) drawable).draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        } else {
            drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
    }
}
