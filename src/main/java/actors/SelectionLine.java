package actors;

import app.colormatch.WordSearchScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * The word search's selection (app.colormatch.WordSearchScreen): a bar as thick as a letter from
 * startPoint to endPoint, rounded at the start, which the game places by the centre of its start
 * cap. refresh lays it from there to endPoint; a found word keeps a copy of it, placed by its
 * centre, in the found colour.
 */
public class SelectionLine extends Image {

    private static final String IMAGE = "word_search/selectionLine.png";

    public Vector2 startPoint = new Vector2();
    public Vector2 endPoint = new Vector2();
    public WordSearchScreen screen;
    public float thickness;

    public SelectionLine(WordSearchScreen screen) {
        super(screen.gameHost.loadSprite(IMAGE));
        this.screen = screen;
        this.thickness = screen.screenWidth * 0.08f;
        setSize(thickness, thickness);
        setOrigin(thickness / 2, thickness / 2);
        setColor(new Color(1f, 0.82f, 0.09f, 0.6f));
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    }

    /** Lays the bar from its start cap (where it stands) to endPoint. */
    public void refresh() {
        float capX = getX() + getOriginX();
        float capY = getY() + getOriginY();
        setSize(startPoint.dst(endPoint) + thickness, thickness);
        setOrigin(thickness / 2, thickness / 2);
        setPosition(capX - thickness / 2, capY - thickness / 2);
        setRotation(new Vector2(endPoint).sub(startPoint).angleDeg());
    }

    /** The end snaps to a cell's centre (a diagonal selection ends on its last letter). */
    public void snapEnd(Vector2 touchPoint, Vector2 cellCenter) {
        endPoint = new Vector2(cellCenter);
        refresh();
    }

    /** A copy left on a found word: its length from its points, kept at the centre given. */
    public void markFound() {
        float centerX = getX(Align.center);
        float centerY = getY(Align.center);
        setSize(startPoint.dst(endPoint) + thickness, thickness);
        setOrigin(thickness / 2, thickness / 2);
        setPosition(centerX, centerY, Align.center);
        setColor(new Color(0.33f, 0.83f, 0.15f, 0.5f));
    }

    public void animateIn() {
        float alpha = getColor().a;
        getColor().a = 0;
        addAction(Actions.alpha(alpha, 0.15f));
    }
}
