package target;

import com.lordenex.blox.android.model.event.BloxTargetItem;

import ui.ImageActor;

/**
 * An item dropped into the level from outside the board, with the target it counts for.
 */
public class DropItem {

    public final BloxTargetItem target;
    private final ImageActor image;

    public DropItem(BloxTargetItem target, ImageActor image) {
        this.target = target;
        this.image = image;
    }

    public ImageActor getImage() {
        return image;
    }
}
