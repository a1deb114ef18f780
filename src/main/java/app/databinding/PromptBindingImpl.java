/*
 * Builds the prompt binding. The public constructor asks mapBindings for a 12-slot array, one slot
 * per view, found through the id table below. The private constructor casts each slot to its type
 * and passes the views to PromptBinding in that class's parameter order, keeping the root
 * ConstraintLayout in a private field. invalidateAll marks the flag and requests a rebind,
 * executeBindings resets it, and hasPendingBindings reports it in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class PromptBindingImpl extends PromptBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Slots follow layout order, from the header at 1 to the continue button at 11, leaving
        // slot 0 for the root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.prompt_header_text, 1);
        viewIds.put(R.id.prompt_image_layout, 2);
        viewIds.put(R.id.prompt_notification_icon, 3);
        viewIds.put(R.id.prompt_allow_title, 4);
        viewIds.put(R.id.prompt_btn_allow, 5);
        viewIds.put(R.id.prompt_btn_disallow, 6);
        viewIds.put(R.id.guideStart, 7);
        viewIds.put(R.id.guideEnd, 8);
        viewIds.put(R.id.prompt_confirm_arrow, 9);
        viewIds.put(R.id.prompt_description, 10);
        viewIds.put(R.id.prompt_btn_continue, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public PromptBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIds));
    }

    private PromptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order. For example guideEnd (8) comes
        // before guideStart (7), and continueButton (11) sits between allow (5) and disallow (6).
        super(bindingComponent, root, 0
                , (Guideline) bindings[8]
                , (Guideline) bindings[7]
                , (AppTextView) bindings[4]
                , (AppButton) bindings[5]
                , (AppButton) bindings[11]
                , (AppButton) bindings[6]
                , (AppCompatImageView) bindings[9]
                , (AppTextView) bindings[10]
                , (AppTextView) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (AppCompatImageView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root view's tag, after which setRootTag records this binding on the view that
        // was inflated.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // Executes the pending bindings; this layout has none, so it only clears the flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
