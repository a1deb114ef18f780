package widget;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import ui.ImageActor;

/**
 * A target item shown on a board cell; it flies to the target bar when its line clears.
 */
public class TargetItemView extends ImageActor {

    private final BloxTargetItem item;

    public TargetItemView(BloxTargetItem item, Drawable drawable) {
        super(drawable);
        this.item = item;
    }

    public BloxTargetItem getItem() {
        return item;
    }
}
