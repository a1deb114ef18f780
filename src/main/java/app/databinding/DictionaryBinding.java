/*
 * Maps a seven-slot view tree into the base binding's fields and keeps a pending-rebind flag that
 * has no bound variables behind it. The public constructor runs mapBindings. The private one casts
 * each slot to the type the base expects, clears the root's tag and ends with invalidateAll(), so
 * a new binding reports pending bindings until executeBindings() runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class DictionaryBinding extends DictionaryBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dictionary_title, 1);
        sViewsWithIds.put(R.id.dictionary_subtitle, 2);
        sViewsWithIds.put(R.id.recycler_separator, 3);
        sViewsWithIds.put(R.id.dictionary_words_recycler, 4);
        sViewsWithIds.put(R.id.continue_button_separator, 5);
        sViewsWithIds.put(R.id.continue_button, 6);
    }

    /**
     * Any nonzero value means a rebind is pending. The constructor's call to invalidateAll() replaces -1 with
     * 1.
     */
    private long mDirtyFlags = -1;

    public DictionaryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The ids above fill slots 1 to 6. Slot 0 is passed as the ConstraintLayout; it has no id
        // entry and is found through the layout's tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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

    private DictionaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. Slot 6, mapped from
        // R.id.continue_button, goes first as the button, and slot 0 goes third.
        super(bindingComponent, root, 0
                , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
                , (android.view.View) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.alrilin.android.views.custom.AppTextView) bindings[2]
                , (com.alrilin.android.views.custom.AppTextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.view.View) bindings[3]
        );
        // Clears the plain tag of the inherited rootLayout once mapping is done; setRootTag(root)
        // then links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
