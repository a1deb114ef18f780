/*
 * Holds the Blox screen's binding: the ViewDataBinding base keeps the root view, and the subclass
 * passes in the resolved FrameLayout that the game fragment goes into.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The Blox screen: its game fragment goes into the container.
 */
public abstract class ActivityBloxBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  protected ActivityBloxBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout container) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }
}
