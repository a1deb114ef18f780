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
}
