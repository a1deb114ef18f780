package widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import questions.Assets;

/**
 * A text in the named label style, held in a container that scales with it (the worded number
 * tiles of app.game.NumberTile).
 */
public class TextLabel extends Container<Label> {

    public TextLabel(String text, String styleName) {
        super(new Label(text, Assets.getInstance().getLabelStyle(styleName)));
        setTransform(true);
        pack();
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
