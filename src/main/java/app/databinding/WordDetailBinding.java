/*
 * Maps a fifteen-slot view tree into WordFragmentBinding, casting each slot to the type the base
 * constructor expects, and keeps a dirty flag for rebinds. Construction ends with invalidateAll(),
 * which marks the binding dirty and calls requestRebind(). The later executeBindings() binds no
 * variables and only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrilin.android.R;

public class WordDetailBinding extends WordFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        // The ids fill slots 1 to 14. Slot 0 has no entry and is found through the layout's tags;
        // it is passed last to the base as a ConstraintLayout.
        sViewsWithIds.put(R.id.nested_scroll_view, 1);
        sViewsWithIds.put(R.id.root_container, 2);
        sViewsWithIds.put(R.id.word, 3);
        sViewsWithIds.put(R.id.audio_icon_click, 4);
        sViewsWithIds.put(R.id.audio_icon_animation_view, 5);
        sViewsWithIds.put(R.id.audio_icon_background, 6);
        sViewsWithIds.put(R.id.audioProgressBar, 7);
        sViewsWithIds.put(R.id.word_definitions_recycler, 8);
        sViewsWithIds.put(R.id.no_definition_view, 9);
        sViewsWithIds.put(R.id.progressbar, 10);
        sViewsWithIds.put(R.id.bottom_gradient, 11);
        sViewsWithIds.put(R.id.no_internet_container, 12);
        sViewsWithIds.put(R.id.no_internet_hint, 13);
        sViewsWithIds.put(R.id.retryBtn, 14);
    }

    /**
     * Nonzero means a rebind is pending. The constructor's invalidateAll() call overwrites -1 with 1, so hasPendingBindings()
     * reports true until executeBindings() clears it.
     */
    private long mDirtyFlags = -1;

    public WordDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Written under the same monitor that hasPendingBindings() and executeBindings() use, so the three never interleave on
        // this field.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private WordDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. Slot 5, the animation
        // view, comes first, slot 14 (R.id.retryBtn) is the button, and slot 0 comes last.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
                , (android.view.View) bindings[4]
                , (android.widget.ProgressBar) bindings[7]
                , (android.view.View) bindings[11]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (com.alrilin.android.views.custom.AppTextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
                , (android.widget.ProgressBar) bindings[10]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (com.alrilin.android.views.custom.AppTextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Clears the plain tag of the inherited footerLayout before setRootTag(root) links the
        // root view to this binding.
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
