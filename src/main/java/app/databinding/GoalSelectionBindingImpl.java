/*
 * Binds a goal-selection layout with a header title, a list, four image-and-checkbox pairs, three
 * separator views and a continue button. The public constructor has mapBindings place each view in
 * a 15-slot array using the id table below. The private constructor passes those views, reordered,
 * to the CheckboxPanelBindingBase constructor and registers the binding on the root. invalidateAll
 * marks the flag and requests a rebind, executeBindings resets it, and hasPendingBindings reports
 * it in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class GoalSelectionBindingImpl extends CheckboxPanelBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Slots pair up in layout order, each goal image followed by its checkbox (for example
        // goal2_image at 5 and checkbox2 at 6), and slot 0 is kept for the root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.headerTitle, 1);
        viewIds.put(R.id.goals_list, 2);
        viewIds.put(R.id.goal1_image, 3);
        viewIds.put(R.id.checkbox1, 4);
        viewIds.put(R.id.goal2_image, 5);
        viewIds.put(R.id.checkbox2, 6);
        viewIds.put(R.id.goal3_image, 7);
        viewIds.put(R.id.checkbox3, 8);
        viewIds.put(R.id.goal4_image, 9);
        viewIds.put(R.id.checkbox4, 10);
        viewIds.put(R.id.guide_separator_center, 11);
        viewIds.put(R.id.guide_separator_top, 12);
        viewIds.put(R.id.guide_separator_bottom, 13);
        viewIds.put(R.id.btn_continue, 14);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public GoalSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIds));
    }

    private GoalSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order differs from slot order: the button (14), then the checkboxes (4,
        // 6, 8, 10), the images (3, 5, 7, 9) and the list (2). After that come the separators as
        // bottom (13), center (11) and top (12), then the title (1). A cast checks only the type,
        // so swapping two checkboxes or two separator slots would compile and run with the wrong
        // view in each field.
        super(bindingComponent, root, 0
                , (AppButton) bindings[14]
                , (AppCompatCheckBox) bindings[4]
                , (AppCompatCheckBox) bindings[6]
                , (AppCompatCheckBox) bindings[8]
                , (AppCompatCheckBox) bindings[10]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[7]
                , (AppCompatImageView) bindings[9]
                , (LinearLayout) bindings[2]
                , (View) bindings[13]
                , (View) bindings[11]
                , (View) bindings[12]
                , (AppTextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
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
