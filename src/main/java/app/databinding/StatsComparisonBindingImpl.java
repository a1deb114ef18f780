/*
 * Builds the score comparison binding by walking an inflated tree into a seven-slot array. It
 * passes six views to StatsComparisonBinding and keeps the root ConstraintLayout privately. No
 * variables are bound, so the dirty-flag methods only track whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class StatsComparisonBindingImpl extends StatsComparisonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      // Slot order differs from the parent's parameter order. score_compare_age_group is slot 6
      // but is passed first, as ageGroup, and the positive title in slot 1 is passed fifth.
      sViewsWithIds.put(R.id.score_compare_positive_title, 1);
      sViewsWithIds.put(R.id.score_compare_graph, 2);
      sViewsWithIds.put(R.id.score_compare_percent_label, 3);
      sViewsWithIds.put(R.id.score_compare_percent, 4);
      sViewsWithIds.put(R.id.score_compare_users_age, 5);
      sViewsWithIds.put(R.id.score_compare_age_group, 6);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public StatsComparisonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StatsComparisonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (com.alrilin.android.views.custom.StatsComparisonProgress) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Slot 0 has no ID entry, so the root was found by its binding tag, which is cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules executeBindings, which only resets it to zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // The flags are read under the same lock that invalidateAll and executeBindings
                // use to write them, so this check never sees a half-written long.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
