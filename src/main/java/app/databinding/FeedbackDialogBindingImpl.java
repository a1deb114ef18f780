/*
 * Binds the feedback dialog layout, whose views carry ids but no binding expressions. The public
 * constructor has mapBindings walk the root and fill a 13-slot array, placing each id from
 * sViewsWithIds at its mapped slot. The private constructor casts those slots and passes them to
 * the GameFeedbackBinding constructor, keeps slot 0 as the root layout, and requests a first
 * rebind. After that, executeBindings() only clears the dirty flag that invalidateAll() set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class FeedbackDialogBindingImpl extends GameFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to its slot in the bindings array. Slots 1 to 12 are used here, and
        // slot 0 stays free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedback_background_view, 1);
        sViewsWithIds.put(R.id.feedback_root, 2);
        sViewsWithIds.put(R.id.feedback_title_container, 3);
        sViewsWithIds.put(R.id.feedback_title, 4);
        sViewsWithIds.put(R.id.feedback_subtitle, 5);
        sViewsWithIds.put(R.id.feedback_yes_button, 6);
        sViewsWithIds.put(R.id.feedback_no_button, 7);
        sViewsWithIds.put(R.id.guide_center_vertical, 8);
        sViewsWithIds.put(R.id.feedback_pop_image, 9);
        sViewsWithIds.put(R.id.feedback_success_container, 10);
        sViewsWithIds.put(R.id.feedback_success_image, 11);
        sViewsWithIds.put(R.id.feedback_success_text, 12);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Constructor
    public FeedbackDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array has 13 slots: the 12 mapped ids plus slot 0 for the root, so the highest valid
        // index is 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FeedbackDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order; for
        // example, slot 7 (feedback_no_button) comes second. If a view in the layout has a type
        // other than its cast, this throws ClassCastException. The 0 means no observable fields
        // are watched.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (com.alrilin.android.views.custom.AppTextView) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            );
        // Slot 0 has no entry in sViewsWithIds; it holds the root view, which mapBindings finds
        // through its tag, and that tag is cleared right after.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
        // This runs last, after every field is set, so the rebind it schedules sees a complete
        // binding.
        invalidateAll();
    }
    /**
     * Starts with every bit set. invalidateAll() in the constructor then narrows it to bit 0.
     */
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
            // Read under the same lock that executeBindings() and invalidateAll() write under, so a change made on another
            // thread is seen here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // Marks all bindings dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // This runs outside the synchronized block, so the lock is not held while the rebind is
        // scheduled.
        requestRebind();
    }
}
