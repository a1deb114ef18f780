/*
 * Turns the inflated awards screen into typed view references. The public constructor walks the
 * view tree once through mapBindings, using the id-to-slot table from the static block. The
 * private constructor casts each slot and passes it to the parent in that parent's parameter
 * order. One dirty-flag word, guarded by the instance lock, records whether a rebind is pending;
 * with no bound variables, executeBindings only clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class AwardsBinding extends AwardsScreenBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to a slot in the bindings array; slot 0 is left for the root,
        // so the ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainLayout, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.btn_continue, 3);
        sViewsWithIds.put(R.id.awardsContainer, 4);
        sViewsWithIds.put(R.id.spaceTop, 5);
        sViewsWithIds.put(R.id.usersAward, 6);
        sViewsWithIds.put(R.id.space1, 7);
        sViewsWithIds.put(R.id.ratings, 8);
        sViewsWithIds.put(R.id.space2, 9);
        sViewsWithIds.put(R.id.appleAward, 10);
        sViewsWithIds.put(R.id.space3, 11);
        sViewsWithIds.put(R.id.googleAward, 12);
        sViewsWithIds.put(R.id.spaceBottom, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Starts as -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public AwardsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 14 covers slots 0 through 13: the root plus the thirteen ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AwardsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked. Slot numbers follow the table:
        // R.id.btn_continue is 3, so bindings[3] is cast to AppButton and passed third.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[5]
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[6]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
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
