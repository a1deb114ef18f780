/*
 * Builds the stats intro binding, whose root is a CoordinatorLayout. mapBindings fills a 13-slot
 * array. Slots 0 and 1, a CoordinatorLayout and a ConstraintLayout with no entry in the id table,
 * are kept in private fields, while slots 2 to 12 go to StatsIntroBinding in its parameter order.
 * invalidateAll marks the flag and requests a rebind, executeBindings resets it, and
 * hasPendingBindings reports it in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class StatsIntroBindingImpl extends StatsIntroBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // The table starts at slot 2, because the views in slots 0 and 1 are not located by id.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.stats_intro_fit_gradient, 2);
        viewIds.put(R.id.finalPre_rootView, 3);
        viewIds.put(R.id.stats_intro_gradient_view, 4);
        viewIds.put(R.id.stats_intro_phone_view, 5);
        viewIds.put(R.id.stats_intro_trans_view, 6);
        viewIds.put(R.id.stats_intro_curve_view, 7);
        viewIds.put(R.id.stats_intro_imageView, 8);
        viewIds.put(R.id.stats_intro_main_label, 9);
        viewIds.put(R.id.stats_intro_secondary_label, 10);
        viewIds.put(R.id.stats_intro_continue_button, 11);
        viewIds.put(R.id.guideCurve, 12);
    }

    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    @NonNull
    private final ConstraintLayout constraintRoot;
    private long dirtyFlags = -1;

    public StatsIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIds));
    }

    private StatsIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass's rootLayout gets slot 3 (the view with id finalPre_rootView), not slot
        // 0. Then come guideCurve (12) and the button (11), followed by the images and labels, for
        // example curveView at slot 7 and fitGradientView at slot 2.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[3]
                , (View) bindings[12]
                , (AppButton) bindings[11]
                , (AppCompatImageView) bindings[7]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[8]
                , (AppTextView) bindings[9]
                , (AppCompatImageView) bindings[5]
                , (AppTextView) bindings[10]
                , (AppCompatImageView) bindings[6]
        );
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        // The two views found without the id table both have their tags cleared before the binding
        // registers itself on root.
        this.coordinatorRoot.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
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
