package cards;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * A button drawn from the images its game puts in its style; it starts with an empty style.
 */
public class CardActor extends ImageButton {

    public CardActor() {
        super(new ImageButtonStyle());
    }

    public void setEnabled(boolean enabled) {
        setDisabled(!enabled);
    }

    // The unit state, body and clean-up that the army game's cannon and soldiers (sellelor) use.
    public questions.UnitState state;

    public com.badlogic.gdx.scenes.scene2d.ui.Image getBody() {
        return getImage();
    }

    public void cleanup() {
        clearActions();
    }

    /** The scale the frame animation (app.game.FrameAnimation) loads its frames at. */
    public static final float SLOT_ONE = 1f;
}
