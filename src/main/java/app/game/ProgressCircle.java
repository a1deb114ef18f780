package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A ring image that shows how much of a countdown or timer is left (0 to 1), in a tint.
 */
public class ProgressCircle extends Sprite {

    private float progress = 1f;

    public ProgressCircle(Sprite sprite) {
        super(sprite);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Color getTint() {
        return getColor();
    }

    public void setTint(Color tint) {
        setColor(tint);
    }
}
