package ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * libGDX's image button that is a push button unless made toggleable: a click checks a
 * toggleable button until the next click, and a push button springs back (the baggage game's
 * city buttons are toggleable).
 */
public class ImageButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton {

    private boolean toggleable;

    public ImageButton(ImageButtonStyle style) {
        super(style);
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!toggleable && isChecked()) {
                    setChecked(false);
                }
            }
        });
    }

    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }
}
