/*
 * Binds a three-slot loading overlay layout. The overlay view and the progress bar go to
 * LoadingIndicatorBinding, and the CoordinatorLayout root is kept here. Construction ends with
 * invalidateAll, so one pass is scheduled, and that pass only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class OverlayProgressBinding extends LoadingIndicatorBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
  /**
   * Lists only slots 1 and 2; slot 0, the root, is found by its tag.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;

  static {
    // View ids mapped to their slot in the bindings array
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.backgroundOverlay, 1);
    viewsWithIds.put(R.id.progressBar, 2);
  }

  /**
   * Holds -1 until the constructor's invalidateAll sets it to 1; every access holds this.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final CoordinatorLayout root;

  public OverlayProgressBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, bindingIncludes, viewsWithIds));
  }

  private OverlayProgressBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0, (View) bindings[1], (ProgressBar) bindings[2]);
    this.root = (CoordinatorLayout) bindings[0];
    // Clears the tag used to find the root, so the root no longer marks a binding.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }
}
