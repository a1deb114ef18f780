/*
 * Binds a report passage list item whose root is a FrameLayout holding a title, the passage text,
 * an answer word and its icon. mapBindings fills a five-slot array from the id table. The private
 * constructor hands slots 1 to 4 to ReportPassageListItemBinding and keeps the root in its own
 * field. invalidateAll marks the flag and requests a rebind, executeBindings resets it, and
 * hasPendingBindings reports it in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public class ReportPassageBindingImpl extends ReportPassageListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.content_report_passage_title, 1);
        viewIds.put(R.id.content_report_passage, 2);
        viewIds.put(R.id.word_answer, 3);
        viewIds.put(R.id.word_answer_icon, 4);
    }

    @NonNull
    private final FrameLayout frameRoot;
    /**
     * All bits are set at first, and the constructor's invalidateAll narrows this to 1.
     */
    private long dirtyFlags = -1;

    public ReportPassageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ReportPassageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The passage (slot 2) goes before its title (slot 1). Both are AppTextView, so swapping
        // them would compile and show each text in the other's view.
        super(bindingComponent, root, 0
                , (AppTextView) bindings[2]
                , (AppTextView) bindings[1]
                , (AppTextView) bindings[3]
                , (AppCompatImageView) bindings[4]
        );
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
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
