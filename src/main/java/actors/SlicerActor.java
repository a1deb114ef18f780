package actors;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

/**
 * The slicer the player drags onto the board. Type 1 cuts a straight line (direction 0 up and
 * down, 1 left and right), type 2 an L (direction 0 up-right, 1 up-left, 2 down-right, 3
 * down-left); its image is turned to show the direction. A rotatable one turns a quarter on a tap.
 */
public class SlicerActor extends ImageButton {
    public int type;
    public int direction;
    public boolean rotatable;

    public SlicerActor() {
        super(new ImageButtonStyle());
        setTransform(true);
    }

    /** The image's turn for the direction: the straight image lies left to right, the L opens up and right. */
    public float directionRotation() {
        if (type == 1) {
            return direction == 1 ? 0 : 90;
        }
        switch (direction) {
            case 1:
                return 90;
            case 3:
                return 180;
            case 2:
                return 270;
            default:
                return 0;
        }
    }

    public void applyDirection() {
        setOrigin(Align.center);
        setRotation(directionRotation());
    }

    /** The slicer comes in at its resting size (a rotatable one a little smaller). */
    public void applyHalfSize() {
        float size = rotatable ? 0.9f : 1f;
        addAction(Actions.scaleTo(size, size, 0.15f));
    }

    /** A quarter turn clockwise. */
    public void rotate() {
        if (type == 1) {
            direction = direction == 1 ? 0 : 1;
        } else {
            int[] next = {2, 0, 3, 1};
            direction = next[direction];
        }
        setOrigin(Align.center);
        addAction(type == 1 ? Actions.rotateTo(directionRotation(), 0.1f) : Actions.rotateBy(-90, 0.1f));
    }

    /** The slicer cuts: it fades as its lines start. */
    public void playCut() {
        addAction(Actions.fadeOut(0.1f));
    }
}
