/*
 * Draws an image with a text label over it; the label is never added to the stage, and draw
 * positions and draws it by hand at the actor's centre each frame. Callers set the public fields,
 * then call build to make the label; until build runs only the image is drawn.
 */
package widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ui.TextLabel;

/**
 * A letter item in flight: a letter in the named label style, drawn centred on the actor, that
 * pulses while it flies.
 */
public class LetterActor extends ui.ImageActor {

    public Stage owner;
    public String styleName = "letter";
    public String letter = "";
    public float fontScale = 1f;
    public float letterSpacing = 0f;
    public int alignment = 1;
    public int labelAlignment = 1;
    private TextLabel label;

    public LetterActor(float width, float height) {
        super();
        setSize(width, height);
    }

    public void build() {
        label = new TextLabel(letter, styleName);
        label.setFontScale(fontScale);
        label.setAlignment(labelAlignment);
        label.setSize(getWidth() * (1f + letterSpacing), getHeight());
        label.setPosition(getWidth() / 2f, getHeight() / 2f, alignment);
    }

    public void startAnimation() {
        // Endless pulse between 1.05 and 0.95 scale, 0.15 seconds each way; draw passes the scale
        // on to the font, because actor scale does not reach the label.
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.15f), Actions.scaleTo(0.95f, 0.95f, 0.15f))));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (label == null)
            return;
        label.setPosition(getX() + getWidth() / 2f, getY() + getHeight() / 2f, alignment);
        label.setFontScale(fontScale * getScaleX());
        label.draw(batch, parentAlpha * getColor().a);
    }
}
