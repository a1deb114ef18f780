/*
 * Binds the games list layout: mapBindings fills a 5-slot array, slots 1 to 4 go to
 * GamesListFragmentBinding, and slot 0 becomes this class's own root field. The binding has no
 * variables, so dirtyFlags only tracks whether the pass scheduled by invalidateAll has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class GamesListBinding extends GamesListFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
  /**
   * Slot 0 is missing here because the root is located by its tag.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;

  static {
    // View ids mapped to their slot in the bindings array
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.appbar, 1);
    viewsWithIds.put(R.id.toolbar, 2);
    viewsWithIds.put(R.id.headerTitle, 3);
    viewsWithIds.put(R.id.games_recycler, 4);
  }

  private long dirtyFlags = -1L;
  /**
   * Declared in this class and set from the CoordinatorLayout at slot 0. The constructor clears
   * its tag through this field.
   */
  @NonNull
  private final CoordinatorLayout root;

  public GamesListBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 5, bindingIncludes, viewsWithIds));
  }

  private GamesListBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Arguments follow the superclass parameter order, so the recycler at slot 4 comes second.
    super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (RecyclerView) bindings[4],
        (AppTextView) bindings[3], (Toolbar) bindings[2]);
    this.root = (CoordinatorLayout) bindings[0];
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
    // Returns true until executeBindings has run after the latest invalidateAll.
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
