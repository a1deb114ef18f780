/*
 * Stores one FrameLayout as onBoardFragmentContainer, set once in the constructor after the base
 * ViewDataBinding setup with the given local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Onboarding host screen: its fragments go into the container.
 */
public abstract class OnBoardBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout onBoardFragmentContainer;

  protected OnBoardBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout onBoardFragmentContainer) {
    super(bindingComponent, root, localFieldCount);
    this.onBoardFragmentContainer = onBoardFragmentContainer;
  }
}
