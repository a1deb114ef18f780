/*
 * Builds the page binding by walking an inflated tree into a thirteen-slot array. It passes twelve
 * views to ParagraphImageWordBinding and keeps the root ConstraintLayout, slot 0, privately. The
 * private constructor casts each slot to its parameter's type, so a layout change that gives an ID
 * a different view class fails here with ClassCastException. No variables are bound, so the
 * dirty-flag methods only mark and clear a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class ParagraphImageWordBindingImpl extends ParagraphImageWordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      // This table fills slots 1 to 12. continue_button sits in slot 12 but is the first view
      // handed to the parent, and paragraph_root, in slot 2, is the eleventh.
      sViewsWithIds.put(R.id.nested_scroll_view, 1);
      sViewsWithIds.put(R.id.paragraph_root, 2);
      sViewsWithIds.put(R.id.paragraph_img_container, 3);
      sViewsWithIds.put(R.id.paragraph_img_background_view, 4);
      sViewsWithIds.put(R.id.paragraph_img_view, 5);
      sViewsWithIds.put(R.id.paragraph_img_semicircle_view, 6);
      sViewsWithIds.put(R.id.guide_paragraph_title, 7);
      sViewsWithIds.put(R.id.paragraph_img_title, 8);
      sViewsWithIds.put(R.id.paragraph_img_subtitle, 9);
      sViewsWithIds.put(R.id.paragraph_text, 10);
      sViewsWithIds.put(R.id.continue_button_separator, 11);
      sViewsWithIds.put(R.id.continue_button, 12);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ParagraphImageWordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one more than the highest slot, 12, so every slot fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ParagraphImageWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag that located the root, which has no ID entry.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting one bit makes hasPendingBindings report true. requestRebind then
                // schedules executeBindings, which clears the bit.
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
