/*
 * Looks up the offers screen views for OffersBaseBinding. The public constructor runs mapBindings
 * once over the inflated tree with the static id-to-slot table. The private constructor casts each
 * slot in the base's parameter order. A dirty-flag word under the instance lock tracks whether a
 * rebind is pending; executeBindings only clears it, as no variables are bound.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class OffersBinding extends OffersBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids get slots 1 to 14, and slot 0 is the root FrameLayout. R.id.text1, text2 and text3
        // land at 6, 8 and 9, which the constructor below passes as primaryText, secondaryText and
        // tertiaryText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_layer, 1);
        sViewsWithIds.put(R.id.offer_unavailable, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.offer_ref_icon, 5);
        sViewsWithIds.put(R.id.text1, 6);
        sViewsWithIds.put(R.id.share_alrilin, 7);
        sViewsWithIds.put(com.alrilin.android.R.id.text2, 8);
        sViewsWithIds.put(R.id.text3, 9);
        sViewsWithIds.put(R.id.streak_deal_btn, 10);
        sViewsWithIds.put(R.id.credits_count, 11);
        sViewsWithIds.put(R.id.credit_progress, 12);
        sViewsWithIds.put(R.id.pro_version_offers, 13);
        sViewsWithIds.put(R.id.progressBar2, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * All bits stay set until invalidateAll in the constructor replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    public OffersBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the fourteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OffersBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[11]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[13]
            , (android.widget.ProgressBar) bindings[14]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.rootView = (android.widget.FrameLayout) bindings[0];
        // Drops the root's layout tag once lookup is done; setRootTag then links the root view
        // back to this binding.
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
            // Any nonzero value, either the initial -1 or the 1 from invalidateAll, means a pass
            // is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass: no variables exist, so no views are written.
            mDirtyFlags = 0;
        }
    }
}
