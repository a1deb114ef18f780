/*
 * Binds the game tutorial layout: mapBindings fills an 8-slot array, and the constructor hands
 * slots 0 to 7 to TutorialsPagerViewBinding in that class's parameter order. No variables or
 * includes are bound. dirtyFlags, guarded by this, only records that a pass is due: invalidateAll
 * sets it, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.material.AppButton;
import com.viewpagerindicator.CirclePageIndicator;

public class GameTutorialBinding extends TutorialsPagerViewBinding {

  /**
   * There are no included layouts, so mapBindings creates no child bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
  /**
   * Slot 0 is absent because the root is found by its binding tag, which the constructor then
   * clears.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;

  static {
    // View ids mapped to their slot in the bindings array
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.game_background, 1);
    viewsWithIds.put(R.id.game_background_overlay, 2);
    viewsWithIds.put(R.id.tutorial_container, 3);
    viewsWithIds.put(R.id.tutorialsPager, 4);
    viewsWithIds.put(R.id.indicator, 5);
    viewsWithIds.put(R.id.start_btn_container, 6);
    viewsWithIds.put(R.id.startGame, 7);
  }

  private long dirtyFlags = -1L;

  public GameTutorialBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 8, bindingIncludes, viewsWithIds));
  }

  private GameTutorialBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // localFieldCount is 0, and slot 0 goes to the superclass. The root field read below is
    // inherited, not declared here.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (SimpleDraweeView) bindings[1],
        (ImageView) bindings[2], (CirclePageIndicator) bindings[5],
        (ConstraintLayout) bindings[6], (AppButton) bindings[7], (ConstraintLayout) bindings[3],
        (ViewPager) bindings[4]);
    this.root.setTag(null);
    setRootTag(root);
    // Runs last, so the first pass is scheduled only once the fields are set.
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
