package geom;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * The frame of the board on the stage, which items fly around and out of.
 */
public class FrameSet {

    public final Rectangle bounds = new Rectangle();

    public void set(float x, float y, float width, float height) {
        bounds.set(x, y, width, height);
    }

    public Vector2 getCenter() {
        return bounds.getCenter(new Vector2());
    }
}
