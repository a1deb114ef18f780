package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout holding a single FrameLayout container, under the name the tutorial screen uses.
 */
public abstract class SingleFrameBinding extends ScoreSync {

    protected SingleFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout) {
        super(bindingComponent, root, localFieldCount, frameLayout);
    }
}
