/*
 * Builds the daily tab binding from an inflated view. mapBindings places the root in slot 0 and
 * the eleven id'd views in slots 1 to 11 of a 12-slot array. The private constructor casts each
 * view into the parent's fields and keeps the root here. The only state is a flag that
 * invalidateAll sets before scheduling a rebind and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * fragment_daily has no variables. This class only resolves its views and tracks the pending flag.
 */
public class FragmentDailyBindingImpl extends FragmentDailyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Keyed by view id and valued by the slot in the bindings array; the values must match the
     * indices the private constructor reads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.day_view, 1);
      sViewsWithIds.put(R.id.main_message, 2);
      sViewsWithIds.put(R.id.second_message, 3);
      sViewsWithIds.put(R.id.workout_button, 4);
      sViewsWithIds.put(R.id.pro_button, 5);
      sViewsWithIds.put(R.id.streak_layout, 6);
      sViewsWithIds.put(R.id.streak_icon, 7);
      sViewsWithIds.put(R.id.streak_text, 8);
      sViewsWithIds.put(R.id.deal_layout, 9);
      sViewsWithIds.put(R.id.deal_icon, 10);
      sViewsWithIds.put(R.id.deal_button, 11);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentDailyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, one past the highest index, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDailyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.TaskCircle) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[11]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that mapBindings read.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports whether invalidateAll has run since the last executeBindings; the read is
     * synchronized with the writes in those two methods.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only resets the flag, since no view property depends on a variable.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

}
