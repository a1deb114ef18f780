/*
 * Concrete binding for the share popup. mapBindings fills a 13-slot array using the id table, and
 * the private constructor casts each slot into the parent's fields. Unlike the other screens, slot
 * 0, the root, is stored in the public shareOptionsLayout field rather than a private rootLayout.
 * The dirty flag starts fully set, invalidateAll sets it to 1 and executeBindings clears it, since
 * no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class SharePopupBindingImpl extends SharePopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Twelve ids take slots 1 to 12 and slot 0 is the root, which gives the 13 passed to
        // mapBindings. cancel_action maps to slot 2, which the constructor reads as cancelButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.popup_header, 1);
        sViewsWithIds.put(com.alrilin.android.R.id.cancel_action, 2);
        sViewsWithIds.put(R.id.popup_title, 3);
        sViewsWithIds.put(R.id.share_facebook, 4);
        sViewsWithIds.put(R.id.share_twitter, 5);
        sViewsWithIds.put(R.id.share_whatsapp, 6);
        sViewsWithIds.put(R.id.share_telegram, 7);
        sViewsWithIds.put(R.id.share_mail, 8);
        sViewsWithIds.put(R.id.share_sms, 9);
        sViewsWithIds.put(R.id.share_viber, 10);
        sViewsWithIds.put(R.id.share_more, 11);
        sViewsWithIds.put(R.id.copy_sharing_link, 12);
    }
    private long mDirtyFlags = -1L;

    public SharePopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SharePopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order while the slots follow the id table;
        // for example, shareMailButton reads slot 8 and shareMoreButton reads slot 11.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (AppButton) bindings[12]
            , (LinearLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (AppTextView) bindings[3]
            , (AppCompatImageButton) bindings[4]
            , (AppCompatImageButton) bindings[8]
            , (AppCompatImageButton) bindings[11]
            , (AppCompatImageButton) bindings[9]
            , (AppCompatImageButton) bindings[7]
            , (AppCompatImageButton) bindings[5]
            , (AppCompatImageButton) bindings[10]
            , (AppCompatImageButton) bindings[6]
            );
        // The root is reached through its public field, so its tag is cleared here before
        // setRootTag stores this binding on the passed root.
        this.shareOptionsLayout.setTag(null);
        setRootTag(root);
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
                // Any nonzero value counts as pending, so 1 is enough to make hasPendingBindings
                // return true until executeBindings runs.
                mDirtyFlags = 1;
        }
        requestRebind();
    }
}
