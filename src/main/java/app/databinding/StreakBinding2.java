/*
 * Maps a three-slot view tree into WordItemBinding: slot 0 as the ConstraintLayout, slot 2
 * (R.id.streak_count) as the text view and slot 1 (R.id.streak_icon) as the image view. A dirty
 * flag guarded by this instance's monitor marks a pending rebind. Construction ends with
 * invalidateAll(), and executeBindings() only clears the flag, since no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class StreakBinding2 extends WordItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.streak_icon, 1);
        sViewsWithIds.put(R.id.streak_count, 2);
    }

    private long mDirtyFlags = -1;

    public StreakBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 has no id entry above and is found through the layout's tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private StreakBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.alrilin.android.views.custom.AppTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        );
        // Clears the plain tag of the inherited rootLayout before setRootTag(root) links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll() runs last, so every field is assigned before F() is reached.
        invalidateAll();
    }
}
