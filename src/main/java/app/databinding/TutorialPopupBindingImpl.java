/*
 * Concrete binding for the tutorial popup. mapBindings fills a six-slot array, using slot 0 for
 * the outer root and slots 1 to 5 from the id table. The private constructor casts each slot into
 * the parent's fields. No variables are bound, so executeBindings only clears the dirty flag that
 * the constructor's invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class TutorialPopupBindingImpl extends TutorialPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.popup_root, 1);
        sViewsWithIds.put(R.id.popup_title, 2);
        sViewsWithIds.put(R.id.popup_image, 3);
        sViewsWithIds.put(R.id.popup_label, 4);
        // popup_btn at slot 5 is the highest index, hence the 6 passed to mapBindings; the
        // constructor reads that slot as popupButton.
        sViewsWithIds.put(R.id.popup_btn, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public TutorialPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TutorialPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppButton) bindings[5]
            , (SimpleDraweeView) bindings[3]
            , (AppTextView) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (AppTextView) bindings[2]
            );
        // Slot 0 is a different ConstraintLayout from popupRoot, which is slot 1.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is set and leaves the binding pending until its first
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
