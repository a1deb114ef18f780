package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An image on the stage, scaled to its size.
 */
public class ImageActor extends Image {

    public ImageActor() {
        super();
    }

    public ImageActor(Drawable drawable) {
        super(drawable);
    }
}
