/*
 * Binds a benefit row made of an icon, a title and a description. The public constructor has
 * mapBindings collect the row's views into an array, and the private one casts them and hands them
 * to the superclass before registering the binding on the root. invalidateAll sets the dirty flag
 * and requests a rebind, executeBindings resets it to zero, and hasPendingBindings reports it in
 * between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class GameIntroBenefitBindingImpl extends GameIntroBenefitRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is not listed and is left
        // for the root view.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.game_intro_benefit_icon_view, 1);
        viewIds.put(R.id.game_intro_benefit_title_view, 2);
        viewIds.put(R.id.game_intro_benefit_desc_view, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll call narrows it to 1, so pending
     * bindings are reported until executeBindings runs.
     */
    private long dirtyFlags = -1;

    public GameIntroBenefitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size, one more than the highest slot index used (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private GameIntroBenefitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Title, icon, description: the superclass constructor's order.
        super(bindingComponent, root, 0
                , (AppTextView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (AppTextView) bindings[3]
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
