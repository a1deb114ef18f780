/*
 * Concrete binding for an image, a progress view and a text view. The public constructor has
 * mapBindings walk the inflated root into a four-slot array, and the private constructor casts
 * slots 1 to 3 into the parent's fields and keeps slot 0 as the root layout. The layout has no
 * binding variables, so the dirty flag only records whether a rebind was requested. invalidateAll
 * sets it and schedules a pass, executeBindings clears it, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;

public class LoadingViewBinding extends OnboardingLoadingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIdsIndex;

    /**
     * Any nonzero value means a rebind is pending, and starting with every bit set keeps that true
     * until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        includedLayouts = null;
        // Slot numbers here must match the casts in the private constructor; slot 0 is left for
        // the root, hence the array size of 4.
        viewIdsIndex = new SparseIntArray();
        viewIdsIndex.put(R.id.loading_kola_view, 1);
        viewIdsIndex.put(R.id.loading_progress_view, 2);
        viewIdsIndex.put(R.id.loading_textView, 3);
    }

    public LoadingViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdsIndex));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private LoadingViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView)bindings[1], (AppProgressView)bindings[2], (AppTextView)bindings[3]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
