/*
 * Builds an OfferSharingPopupBinding from a ConstraintLayout-rooted popup. mapBindings fills an
 * array by id, the image buttons and the copy link button are cast and passed up in slot order,
 * and the root is tagged with this binding. After construction only dirtyFlags changes:
 * invalidateAll sets it and asks for a rebind, and executeBindings clears it without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * offer_sharing_popup has no variables. This class only resolves its views and tracks the pending flag.
 */
public class OfferSharingPopupBindingImpl extends OfferSharingPopupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      // Slots 1 to 9 hold AppCompatImageButton views and slot 10 holds the AppButton. The
      // constructor relies on that split when it casts.
      sViewsWithIds.put(R.id.cancel_action, 1);
      sViewsWithIds.put(R.id.facebook, 2);
      sViewsWithIds.put(R.id.twitter, 3);
      sViewsWithIds.put(R.id.whatsapp, 4);
      sViewsWithIds.put(R.id.viber, 5);
      sViewsWithIds.put(R.id.google, 6);
      sViewsWithIds.put(R.id.sms, 7);
      sViewsWithIds.put(R.id.email, 8);
      sViewsWithIds.put(R.id.more, 9);
      sViewsWithIds.put(R.id.copy_link, 10);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OfferSharingPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 plus ten mapped ids. A new id needs both a new entry above
        // and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OfferSharingPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[10]
            );
        // The root is cast to ConstraintLayout, so a popup layout with a different root type would
        // fail on this cast.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // This is true from construction until executeBindings runs, because invalidateAll in the
        // constructor sets the flag to 0x1.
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
