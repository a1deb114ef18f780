package effects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ui.TextLabel;

/**
 * A short text that pops up on the stage, rises a little and fades out, then removes itself.
 */
public class MessagePopup extends Group {

    private final TextLabel label;

    public MessagePopup(String message) {
        label = new TextLabel(message, "gameLabelBoldStyle");
        label.pack();
        setSize(label.getWidth(), label.getHeight());
        addActor(label);
        setOrigin(1);
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    }

    /**
     * Centred on (x, y); rises by rise while it shows.
     */
    public MessagePopup showAt(Stage stage, float x, float y, float rise) {
        setPosition(x, y, 1);
        setScale(0f);
        stage.addActor(this);
        addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.15f),
                Actions.scaleTo(1f, 1f, 0.15f),
                Actions.parallel(Actions.moveBy(0f, rise, 0.6f), Actions.sequence(Actions.delay(0.4f), Actions.fadeOut(0.3f))),
                Actions.removeActor()));
        return this;
    }
}
