package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

import model.Segment;
import screens.GameScreen;

/**
 * A ball of the slicer's board: it runs at speed along its angle (degrees) and bounces off the
 * board's walls; a cut line that touches it is a hit.
 */
public class Ball extends ImageButton {
    public boolean active;
    public boolean hit;
    public float angle;
    public float speed;
    /** The wall it bounced off last, so that it doesn't bounce twice on it. */
    public Segment lastWall;

    public Ball() {
        super(new ImageButtonStyle());
        setTransform(true);
    }

    /** The ball was hit: it turns red and pulses. */
    public void playHit(GameScreen screen) {
        setOrigin(Align.center);
        getImage().setColor(Color.RED);
        addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f)));
    }

    public void fadeOutBall() {
        active = false;
        addAction(Actions.fadeOut(0.25f));
    }
}
