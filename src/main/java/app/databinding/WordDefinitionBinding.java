/*
 * Binds a word definition item whose FrameLayout root holds the word text, an audio click area
 * with a Lottie animation and a progress bar, definition, example and answer texts, an answer icon
 * and a navigation arrow. The public constructor has mapBindings fill a ten-slot array from
 * sViewsWithIds. The private constructor passes nine slots to ReportDefinitionListItemBinding and
 * keeps slot 0 as the root. No variables are bound, so rebinding only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class WordDefinitionBinding extends ReportDefinitionListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings sets it to 0. invalidateAll later sets it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.word, 1);
        sViewsWithIds.put(R.id.audio_icon_click, 2);
        sViewsWithIds.put(R.id.audio_icon_animation_view, 3);
        sViewsWithIds.put(R.id.audioProgressBar, 4);
        sViewsWithIds.put(R.id.word_definition, 5);
        sViewsWithIds.put(R.id.word_example, 6);
        sViewsWithIds.put(R.id.word_answer, 7);
        sViewsWithIds.put(R.id.word_answer_icon, 8);
        sViewsWithIds.put(R.id.navigation_arrow, 9);
    }

    public WordDefinitionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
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
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private WordDefinitionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: the animation view from slot 3 comes
        // first and the word text from slot 1 comes fifth. A wrong slot index fails the cast or
        // wires the wrong view.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (android.view.View) bindings[2]
                , (android.widget.ProgressBar) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (com.alrilin.android.views.custom.AppTextView) bindings[1]
                , (com.alrilin.android.views.custom.AppTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (com.alrilin.android.views.custom.AppTextView) bindings[5]
                , (com.alrilin.android.views.custom.AppTextView) bindings[6]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
