package liner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import app.colormatch.LinerScreen;
import questions.Assets;

/**
 * A segment of the liner board between two dots (from and to cells), or the preview line that
 * follows the player's finger. It is drawn from its position, the start dot's centre, towards
 * end; a segment the player has drawn (connected) shows lighter.
 */
public class Line extends Actor {

    public LinerScreen scene;
    public Vector2 start, end;
    public int fromCol, fromRow, toCol, toRow;
    public Color color;
    public boolean preview, connected;
    private float length, angle, progress = 1f;

    public float getXAligned(int align) {
        return getX(align);
    }

    public float getYAligned(int align) {
        return getY(align);
    }

    /** Measures the segment from start to end. */
    public void setupLine() {
        length = start.dst(end);
        angle = MathUtils.atan2(end.y - start.y, end.x - start.x) * MathUtils.radiansToDegrees;
    }

    /** The segment draws out from its start over 0.2 s. */
    public void animateIn() {
        progress = 0f;
        clearActions();
        addAction(new TemporalAction(0.2f) {
            @Override
            protected void update(float percent) {
                progress = percent;
            }
        });
    }

    /** Drops the preview's end back onto its start. */
    public void reset() {
        clearActions();
        if (start != null) {
            end = start.cpy();
            setupLine();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (start == null || end == null) {
            return;
        }
        Texture texture = Assets.getInstance().getTexture("whiteLayer");
        float thickness = preview ? 10f : 14f;
        Color c = connected ? color.cpy().lerp(Color.WHITE, 0.5f) : color;
        batch.setColor(c.r, c.g, c.b, c.a * getColor().a * parentAlpha);
        batch.draw(texture, getX(), getY() - thickness / 2f, 0f, thickness / 2f, length * progress, thickness,
                1f, 1f, angle, 0, 0, 1, 1, false, false);
        batch.setColor(Color.WHITE);
    }
}
