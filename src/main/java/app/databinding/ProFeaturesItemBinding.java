/*
 * Binds one pro features item layout: mapBindings fills 8 slots, the seven views in slots 1 to 7
 * go to ProFeaturesPagerItemBinding, and the ConstraintLayout at slot 0 is kept as root. No data
 * is bound, so executeBindings only clears the dirtyFlags that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class ProFeaturesItemBinding extends ProFeaturesPagerItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
  /**
   * Slot 0 is absent because the root is found by its tag. An id listed here that the layout lacks
   * leaves its slot null.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;

  static {
    // View ids mapped to their slot in the bindings array
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.space1, 1);
    viewsWithIds.put(R.id.pro_ribbon_spacing, 2);
    viewsWithIds.put(R.id.pro_top_label, 3);
    viewsWithIds.put(R.id.pro_features_image, 4);
    viewsWithIds.put(R.id.item_container, 5);
    viewsWithIds.put(R.id.item_header, 6);
    viewsWithIds.put(R.id.item_description, 7);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout root;

  public ProFeaturesItemBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 8, bindingIncludes, viewsWithIds));
  }

  private ProFeaturesItemBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Passed in the superclass parameter order, so the container at slot 5 comes first and the
    // Space at slot 1 comes last.
    super(bindingComponent, root, 0, (LinearLayout) bindings[5], (AppTextView) bindings[7],
        (AppTextView) bindings[6], (SimpleDraweeView) bindings[4], (View) bindings[2],
        (AppTextView) bindings[3], (Space) bindings[1]);
    this.root = (ConstraintLayout) bindings[0];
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
    // Reports pending work from construction until the first executeBindings.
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
