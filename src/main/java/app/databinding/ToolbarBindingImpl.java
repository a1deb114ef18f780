/*
 * Binds a layout made of a toolbar with header and subtitle, a progress bar, a stats container, a
 * retry container with its button, a buttons container with a main button, and two guidelines.
 * mapBindings returns a twelve-slot array, whose views are cast into ToolbarBinding's constructor
 * while the root is kept privately. invalidateAll starts the dirty-flag cycle, and executeBindings
 * ends it without setting anything, because the layout declares no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_first_stats has no variables. This class only resolves its views and tracks the pending flag.
 */
public class ToolbarBindingImpl extends ToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      // Ids fill slots 1 and up, while slot 0 stays for the root, which mapBindings finds through
      // its layout tag.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.headerTitle, 2);
      sViewsWithIds.put(R.id.sub_title, 3);
      sViewsWithIds.put(R.id.loader, 4);
      sViewsWithIds.put(R.id.stats_container, 5);
      sViewsWithIds.put(R.id.retry_container, 6);
      sViewsWithIds.put(R.id.btn_retry, 7);
      sViewsWithIds.put(R.id.buttons_container, 8);
      sViewsWithIds.put(R.id.mainBtn, 9);
      sViewsWithIds.put(R.id.guideStart, 10);
      sViewsWithIds.put(R.id.guideEnd, 11);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers the root and the eleven ids, the highest being guideEnd in slot 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow ToolbarBinding's parameter order, for example guideStart from slot 10 first
        // and toolbar from slot 1 last. mainBtn and btn_retry (slots 9 and 7) share a type, as do
        // the two LinearLayoutCompats (slots 8 and 5), so swapping either pair's indices would
        // compile and run without error but bind the wrong views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag was only needed by mapBindings, so it is cleared before setRootTag links
        // this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock its writers use, so a flag set by invalidateAll
            // on another thread is seen here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions, so this only clears the flag.
            dirtyFlags = 0;
        }
    }

}
