/*
 * Binds a layout made of an outside-click view, a container root and a FrameLayout that holds a
 * fragment, with no binding expressions. mapBindings fills a 4-slot array from the root. The
 * private constructor passes slots 3, 2 and 1 to WordsBottomSheetBinding in that order and keeps
 * slot 0 as the root. invalidateAll() then leaves one dirty bit, which executeBindings() clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class FragmentContainerBindingImpl extends WordsBottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots must stay unique and below the array size given to mapBindings. Adding an id means
        // adding a slot here and raising the count below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.outside_click_view, 1);
        sViewsWithIds.put(R.id.fragment_container_root, 2);
        sViewsWithIds.put(R.id.fragment_container, 3);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Constructor
    public FragmentContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array has 4 slots: the three mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in reverse of their id order to match the superclass parameters. The
        // FrameLayout at slot 3 goes first and the outside-click View at slot 1 goes last.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this binding later.
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = 0xffffffffffffffffL;

    // Clears the dirty flags; this layout has no binding expressions to run.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * @return true if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // Marks all bindings dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        // Sets a single bit, so hasPendingBindings() stays true until executeBindings() clears it.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Runs after the lock is released.
        requestRebind();
    }
}
