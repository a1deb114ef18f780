/*
 * Builds the score screen binding from an inflated view. ViewDataBinding.mapBindings collects the
 * root and fourteen id'd views into a 15-slot array, and the private constructor casts each slot
 * to its view type and hands it to the abstract parent. The static id table decides which slot
 * each view lands in, so its indices, the array size and the casts must stay in step.
 * invalidateAll sets the flag and schedules a rebind, and executeBindings only resets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_blox_score has no variables. This class only resolves its views and tracks the pending flag.
 */
public class ActivityBloxScoreBindingImpl extends ActivityBloxScoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the
     * indices run from 1 to 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.toolbar_shadow, 2);
      sViewsWithIds.put(R.id.header_view, 3);
      sViewsWithIds.put(R.id.score_section, 4);
      sViewsWithIds.put(R.id.score_title_text, 5);
      sViewsWithIds.put(R.id.best_score_badge, 6);
      sViewsWithIds.put(R.id.score_chart, 7);
      sViewsWithIds.put(R.id.loading_progress, 8);
      sViewsWithIds.put(R.id.actions_layout, 9);
      sViewsWithIds.put(R.id.play_button, 10);
      sViewsWithIds.put(R.id.play_button_indicator, 11);
      sViewsWithIds.put(R.id.secondary_button, 12);
      sViewsWithIds.put(R.id.extra_button_first, 13);
      sViewsWithIds.put(R.id.extra_button_second, 14);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityBloxScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 passed here must be one more than the highest index in sViewsWithIds; a view
        // added at index 15 would need 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityBloxScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.alrilin.android.views.custom.graph.AppGraphView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[10]
            , (android.view.View) bindings[11]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[13]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[14]
            );
        // Slot 0 holds the root, which is kept here because the parent has no field for it;
        // clearing its tag removes the layout marker that mapBindings read.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so the first rebind after construction runs
        // executeBindings once.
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
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

}
