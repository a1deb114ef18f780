/*
 * Binds the words definitions pager layout: mapBindings fills a 14-slot array, and the constructor
 * passes all 14 slots, the root included, to WordsDefinitionsFragmentBinding in that class's
 * parameter order. The superclass stores the root at slot 0 as rootContainer, so this class keeps
 * no root field of its own. With no variables, dirtyFlags only tracks whether the pass scheduled
 * by invalidateAll has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class WordsPagerBinding extends WordsDefinitionsFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
  /**
   * Covers slots 1 to 13; slot 0, the root, is found by its tag.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;

  static {
    // View ids mapped to their slot in the bindings array
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.top_navigation, 1);
    viewsWithIds.put(R.id.back_text, 2);
    viewsWithIds.put(R.id.back_navigation_icon, 3);
    viewsWithIds.put(R.id.top_navigation_separator, 4);
    viewsWithIds.put(R.id.back_nav_click, 5);
    viewsWithIds.put(R.id.pager_root, 6);
    viewsWithIds.put(R.id.words_segmented_appbar, 7);
    viewsWithIds.put(R.id.words_segmented_tabs, 8);
    viewsWithIds.put(R.id.words_definitions_pager, 9);
    viewsWithIds.put(R.id.preL_shadow, 10);
    viewsWithIds.put(R.id.dot_tabs, 11);
    viewsWithIds.put(R.id.continue_button_separator, 12);
    viewsWithIds.put(R.id.continue_button, 13);
  }

  private long dirtyFlags = -1L;

  public WordsPagerBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 14, bindingIncludes, viewsWithIds));
  }

  private WordsPagerBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Arguments follow the superclass parameters: slot 5 comes first, then 3 and 2, and the root
    // at slot 0 is twelfth. The two TabLayout slots, 11 and 8, share a type, so swapping them
    // would still compile.
    super(bindingComponent, root, 0, (View) bindings[5], (AppCompatImageView) bindings[3],
        (AppTextView) bindings[2], (AppButton) bindings[13], (View) bindings[12],
        (TabLayout) bindings[11], (ConstraintLayout) bindings[6], (View) bindings[10],
        (ConstraintLayout) bindings[1], (View) bindings[4], (ViewPager) bindings[9],
        (ConstraintLayout) bindings[0], (AppBarLayout) bindings[7], (TabLayout) bindings[8]);
    // rootContainer is the superclass field that holds slot 0. Clearing its tag stops the view
    // being taken for a binding marker.
    this.rootContainer.setTag(null);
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
