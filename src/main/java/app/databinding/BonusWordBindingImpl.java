/*
 * Binds the bonus word row layout to the ReportWordItemBinding view holder. mapBindings puts the
 * word text, tag text and arrow image into slots 1 to 3 of a four-slot array, with the
 * ConstraintLayout root in slot 0. With no bound variables, the dirty flag only tracks a requested
 * rebind, which executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class BonusWordBindingImpl extends ReportWordItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.bonus_word, 1);
        viewsWithIds.put(R.id.bonus_word_tag, 2);
        viewsWithIds.put(R.id.bonus_word_arrow, 3);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public BonusWordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the highest slot, 3, plus one for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private BonusWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the word text, the arrow image and then the tag text, so slots 1, 3 and 2
        // are passed in that order.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.AppTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            );
        // The root is kept here because the base constructor receives only the three child views.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Called from the constructor, so every new binding starts with a rebind pending until
            // its first executeBindings.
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
            dirtyFlags = 0L;
        }
    }
}
