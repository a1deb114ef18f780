/*
 * Builds the alert popup binding from an already inflated view. The static id table tells
 * mapBindings which slot of a seven-element array each view goes into, and the private constructor
 * hands those slots to the base class. The layout binds no variables, so the dirty flag only
 * records that a rebind was requested, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class AlertPopupViewBindingImpl extends AlertPopupViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers start at 1 because slot 0 holds the root view.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.popupContainer, 1);
        viewsWithIds.put(R.id.alert_title, 2);
        viewsWithIds.put(R.id.alert_text, 3);
        viewsWithIds.put(R.id.customLayout, 4);
        viewsWithIds.put(R.id.btn2, 5);
        viewsWithIds.put(R.id.btn1, 6);
    }
    @NonNull
    private final android.widget.FrameLayout popupRoot;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public AlertPopupViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the highest slot, 6, plus one for the root. A new id needs the next slot
        // and a larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private AlertPopupViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base parameters: 3 is the message, 2 the title, 6 is
        // btn1, 5 is btn2, 4 the custom layout and 1 the card.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.AppButton) bindings[6]
            , (com.alrilin.android.views.custom.AppButton) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.popupRoot = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag left on the root; setRootTag then records this binding on the
        // root view so it can be looked up from that view.
        this.popupRoot.setTag(null);
        setRootTag(root);
        // This runs last, so the first rebind is requested only after every field has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag in use. Setting it replaces the -1 the field starts with, and
            // either value counts as pending.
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
            // Nothing is bound, so executing only resets the flag, and hasPendingBindings then
            // reports false.
            dirtyFlags = 0L;
        }
    }
}
