/*
 * Concrete binding for the share popup. The constructor maps fourteen id-tagged views plus the
 * root into an array through viewIds, then passes them in the order the SharingPopupBinding
 * constructor takes. That includes slot 0 as a LinearLayout. No variables are bound, so dirtyFlags
 * is the only state: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. Construction ends with invalidateAll, so one
 * binding pass always follows.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class SharePopupBinding2 extends SharingPopupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;//включения
    /**
     * Slots 1 to 14 are assigned, and slot 0 is free for the root view.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.popup_header, 1);
        // Written with the full package, but this is the same R class imported above, so the id
        // resolves the same way as the others.
        viewIds.put(com.alrilin.android.R.id.cancel_action, 2);
        viewIds.put(R.id.popup_title, 3);
        viewIds.put(R.id.share_facebook, 4);
        viewIds.put(R.id.share_twitter, 5);
        viewIds.put(R.id.share_whatsapp, 6);
        viewIds.put(R.id.share_instagram, 7);
        viewIds.put(R.id.share_mail, 8);
        viewIds.put(R.id.share_sms, 9);
        viewIds.put(R.id.share_viber, 10);
        viewIds.put(R.id.share_more, 11);
        viewIds.put(R.id.copy_sharing_link, 12);
        viewIds.put(R.id.share_google, 13);
        viewIds.put(R.id.share_invite, 14);
    }

    /**
     * Every bit is set at the start, so the binding is pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public SharePopupBinding2(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        // 15 is the highest slot (14, share_invite) plus one for slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIds));
    }
    private SharePopupBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts is fixed by the super constructor's parameters. Slot 2
        // (cancel_action) comes first as an ImageButton, and slot 0 is third as a LinearLayout.
        // The share buttons then run 4, 7, 8, 11, 9, 5, 10, 6, 13, 14, so slot 7 (share_instagram)
        // is the seventh argument. All eleven are AppCompatImageButton, so a swap still compiles.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[2]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (com.alrilin.android.views.custom.AppTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[14]
        );
        // shareOptionsLayout belongs to the superclass and was set by its constructor. Its tag is
        // cleared before setRootTag records this binding on the root.
        this.shareOptionsLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, which will call executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate, so a pass only marks the binding clean. The lock
            // matches the one in invalidateAll.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // The rebind is requested outside the lock.
        requestRebind();
    }
}
