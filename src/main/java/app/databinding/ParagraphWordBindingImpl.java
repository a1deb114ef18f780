/*
 * Concrete binding for the paragraph word layout. The id table assigns the seven named views to
 * slots 1 to 7 of an eight-slot array that mapBindings fills, with slot 0 as the root. The private
 * constructor casts each slot into the matching parent field. No variables are bound, so the
 * dirty-flag methods only track whether a rebind was requested and clear it when executeBindings
 * runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class ParagraphWordBindingImpl extends ParagraphWordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // continue_button at slot 7 is the highest index, so mapBindings is asked for 8 slots.
        sViewsWithIds.put(R.id.nested_scroll_view, 1);
        sViewsWithIds.put(R.id.paragraph_root, 2);
        sViewsWithIds.put(R.id.paragraph_title, 3);
        sViewsWithIds.put(R.id.paragraph_text, 4);
        sViewsWithIds.put(R.id.no_definition_view, 5);
        sViewsWithIds.put(R.id.continue_button_separator, 6);
        sViewsWithIds.put(R.id.continue_button, 7);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ParagraphWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ParagraphWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order, not the slot numbers;
        // continueButton comes first yet reads slot 7.
        super(bindingComponent, root, 0
            , (AppButton) bindings[7]
            , (View) bindings[6]
            , (NestedScrollView) bindings[1]
            , (AppTextView) bindings[5]
            , (ConstraintLayout) bindings[2]
            , (AppTextView) bindings[4]
            , (AppTextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The outer root is stored privately and its tag cleared before setRootTag stores this
        // binding on the passed root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1, so hasPendingBindings returns true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll(){
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }
}
