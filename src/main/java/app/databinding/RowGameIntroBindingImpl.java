/*
 * Binds a game-intro score row layout to its superclass fields. Three ids map to slots 1 to 3, and
 * mapBindings fills a four-slot array with the ConstraintLayout root in slot 0. The views then go
 * to the superclass in its parameter order. Since nothing is bound, the only state is a dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class RowGameIntroBindingImpl
    extends GameIntroScoreRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  /**
   * Starts at 0 by Java default. The constructor sets it to -1, and then invalidateAll sets it to
   * 1.
   */
  private long mDirtyFlags;
  @NonNull
  private final ConstraintLayout mboundView0;
  static {
    includes = null;

    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.row_game_intro_high_score_index, 1);
    viewsWithIds.put(R.id.row_game_intro_high_score, 2);
    viewsWithIds.put(R.id.row_game_intro_score_time, 3);
  }

  public RowGameIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private RowGameIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed in the order 2, 1, 3, so the high_score view goes first and the index
    // view second. Reordering the table alone does not change which parameter gets which view.
    super(bindingComponent, root, 0
        , (AppTextView) bindings[2]
        , (AppTextView) bindings[1]
        , (AppTextView) bindings[3]
        );
    this.mDirtyFlags = -1L;
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
