/*
 * Builds the program intro binding: mapBindings gathers the root and seven id'd views into an
 * 8-slot array, and the private constructor casts each slot into the parent's fields. Here the
 * root itself becomes a parent field, fullScreenLayout, so no separate root reference is kept.
 * With no bound variables, the flag only tracks whether a scheduled rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_program has no variables. This class only resolves its views and tracks the pending flag.
 */
public class ActivityProgramBindingImpl extends ActivityProgramBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot indices 1 to 7 are for the id'd views; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.intro_layout, 1);
      sViewsWithIds.put(R.id.intro_image, 2);
      sViewsWithIds.put(R.id.title_view, 3);
      sViewsWithIds.put(R.id.details_view, 4);
      sViewsWithIds.put(R.id.description_view, 5);
      sViewsWithIds.put(R.id.progress_bar, 6);
      sViewsWithIds.put(R.id.start_button, 7);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    public ActivityProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots cover the root at 0 plus the highest view index, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.FullScreenRelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            );
        // The root arrives as bindings[0] and is stored as fullScreenLayout, so its layout marker
        // tag is cleared through that field.
        this.fullScreenLayout.setTag(null);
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
     * Nothing is written to the views; after the reset, hasPendingBindings reports false until
     * invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

}
