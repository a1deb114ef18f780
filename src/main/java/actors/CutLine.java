package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A cut of the slicer: it grows from the slicer's point (start) to the board's edge (end) at an
 * even speed, in duration seconds, towards its side (1 top, 2 bottom, 3 right, 4 left); while it
 * grows it sparks.
 */
public class CutLine extends BorderLine {
    /** Stage units a second. */
    public static final float SPEED = 900;
    public int side;

    public CutLine() {
        thickness = 6;
        lineColor = new Color(Color.WHITE);
    }

    @Override
    public void setupLine() {
        super.setupLine();
        duration = length / SPEED;
    }

    public void startSparks() {
        addAction(Actions.forever(Actions.sequence(Actions.alpha(0.6f, 0.05f), Actions.alpha(1f, 0.05f))));
    }
}
