/*
 * Concrete binding for the passage layout. The constructor maps ten id-tagged views plus the root
 * into an array, casts them into the order the PassageWordBinding constructor declares, and keeps
 * slot 0 as the private root ConstraintLayout. No variables are bound, so dirtyFlags is the only
 * state: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class PassageBinding extends PassageWordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;//включения
    /**
     * Slots 1 to 10 are assigned here, and slot 0 is left for the root. passage_root at slot 1 is
     * a separate ConstraintLayout from that slot-0 root.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.passage_root, 1);
        viewIds.put(R.id.passage_title, 2);
        viewIds.put(R.id.passage_title_text, 3);
        viewIds.put(R.id.passage_separator, 4);
        viewIds.put(R.id.passage_question, 5);
        viewIds.put(R.id.passage_question_text, 6);
        viewIds.put(R.id.passage_correct_answer, 7);
        viewIds.put(R.id.passage_your_answer, 8);
        viewIds.put(R.id.continue_button_separator, 9);
        viewIds.put(R.id.continue_button, 10);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 has every bit set, so the binding counts as pending from construction on.
     */
    private long dirtyFlags = -1L;

    public PassageBinding(@Nullable DataBindingComponent bindingComponent,
                          @NonNull View root) {
        // 11 is the highest slot (10, continue_button) plus one for slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }
    private PassageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the super constructor's parameters, not slot order. It takes
        // continue_button (slot 10) first and passage_your_answer (slot 8) last, and the
        // separators at slots 9 and 4 are plain View.
        super(bindingComponent, root, 0
                , (com.alrilin.android.views.custom.material.AppButton) bindings[10]
                , (android.view.View) bindings[9]
                , (com.alrilin.android.views.custom.AppTextView) bindings[7]
                , (com.alrilin.android.views.custom.AppTextView) bindings[5]
                , (com.alrilin.android.views.custom.AppTextView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.view.View) bindings[4]
                , (com.alrilin.android.views.custom.AppTextView) bindings[2]
                , (com.alrilin.android.views.custom.AppTextView) bindings[3]
                , (com.alrilin.android.views.custom.AppTextView) bindings[8]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Slot 0's binding tag was already used by mapBindings, so it is cleared before setRootTag
        // marks the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so one binding pass follows construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate, so a pass just clears the flag under the same lock
            // that invalidateAll uses.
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
        // The rebind is requested after the lock is released.
        requestRebind();
    }
}
