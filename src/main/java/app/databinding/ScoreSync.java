/*
 * Abstract binding that exposes a single FrameLayout, container, set once by the protected
 * constructor; it has no inflate methods, so instances come only from concrete subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScoreSync extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected ScoreSync(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout) {
        super(bindingComponent, root, localFieldCount);
        this.container = frameLayout;
    }
}
