package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import screens.GameScreen;

/**
 * A wall of the slicer's board, from start to end (placed at start): it grows out from start,
 * its drawn length following its y scale.
 */
public class BorderLine extends com.badlogic.gdx.scenes.scene2d.Actor {
    public Vector2 start;
    public Vector2 end;
    public GameScreen listener;
    /** Seconds it takes to grow. */
    public float duration = 0.25f;
    public float thickness = 4;
    public float length;
    public Color lineColor = new Color(1, 1, 1, 0.8f);

    public void setupLine() {
        length = start.dst(end);
    }

    public void startGrowing() {
        setScaleY(0);
        addAction(Actions.scaleTo(1, 1, duration));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (listener == null || length == 0) {
            return;
        }
        float shown = length * getScaleY();
        float dx = (end.x - start.x) / length, dy = (end.y - start.y) / length;
        float x = getX(), y = getY();
        float x2 = x + dx * shown, y2 = y + dy * shown;
        Color old = batch.getColor().cpy();
        batch.setColor(lineColor.r, lineColor.g, lineColor.b, lineColor.a * getColor().a * parentAlpha);
        batch.draw(listener.findRegion("pixel.png"), Math.min(x, x2) - thickness / 2, Math.min(y, y2) - thickness / 2,
                Math.abs(x2 - x) + thickness, Math.abs(y2 - y) + thickness);
        batch.setColor(old);
    }
}
