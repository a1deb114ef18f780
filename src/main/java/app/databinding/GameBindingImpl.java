/*
 * Builds the game screen binding. It walks an inflated view tree once, fills a nine-slot array
 * from the ID table and the root's binding tag, and passes eight of the views to GameBinding while
 * keeping the root ConstraintLayout privately. No variables are bound, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class GameBindingImpl extends GameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Slot numbers here do not match the parent constructor's parameter order. For example,
      // R.id.adContainer lands in slot 7, yet the private constructor passes bindings[7] first, as
      // adContainer.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.gameContainer, 1);
      sViewsWithIds.put(R.id.gameLoaderContainer, 2);
      sViewsWithIds.put(R.id.gameBackground, 3);
      sViewsWithIds.put(R.id.gameLoader, 4);
      sViewsWithIds.put(R.id.adLayout, 5);
      sViewsWithIds.put(R.id.adShadow, 6);
      sViewsWithIds.put(R.id.adContainer, 7);
      sViewsWithIds.put(R.id.adOverlayView, 8);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Slot 0 has no ID entry, so the root was found through its binding tag. Clearing that tag
        // leaves the view's tag unset.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables. Any nonzero value keeps
                // hasPendingBindings true until executeBindings resets it.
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
            this.dirtyFlags = 0;
        }
    }

}
