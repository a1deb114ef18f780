/*
 * Does for a GameScoreBinding what GameScoreBinding2Impl does for its own superclass. It maps the
 * views under a ConstraintLayout root into an array, passes them to the superclass, and keeps a
 * single dirty flag that no rebind turns into view updates. The constructor ends by invalidating,
 * so the first executeBindings call clears the flag set there.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

/**
 * activity_game_score_shadow has no variables. This class only resolves its views and tracks the pending flag.
 */
public class GameScoreBindingImpl extends GameScoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
      sViewsWithIds = new SparseIntArray();
      // Slot numbers here must match the bindings[...] indexes below. Slots 2 and 10 are the two
      // that the constructor casts only to plain View.
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.top_space, 2);
      sViewsWithIds.put(R.id.game_title, 3);
      sViewsWithIds.put(R.id.scores_container, 4);
      sViewsWithIds.put(R.id.scores_layout, 5);
      sViewsWithIds.put(R.id.level_layout, 6);
      sViewsWithIds.put(R.id.level_icon, 7);
      sViewsWithIds.put(R.id.level_label, 8);
      sViewsWithIds.put(R.id.level_value, 9);
      sViewsWithIds.put(R.id.level_message_divider, 10);
      sViewsWithIds.put(R.id.level_message, 11);
      sViewsWithIds.put(R.id.retry_button, 12);
      sViewsWithIds.put(R.id.proceed_button, 13);
      sViewsWithIds.put(R.id.facebook_button, 14);
      sViewsWithIds.put(R.id.twitter_button, 15);
      sViewsWithIds.put(R.id.instagram_button, 16);
      sViewsWithIds.put(R.id.whatsapp_button, 17);
      sViewsWithIds.put(R.id.more_button, 18);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GameScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0 plus the 18 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private GameScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is fixed by the GameScoreBinding constructor, and each slot is cast
        // to the type that parameter expects. Moving an id to another slot without reordering here
        // either throws ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (android.view.View) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[11]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[18]
            );
        // Clearing the root's tag after mapping and then calling setRootTag leaves root linked to
        // this binding, so the binding can be looked up from the view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x1 and schedules a rebind. executeBindings then only resets the
        // flag, because nothing here is bound to data.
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole rebind: hasPendingBindings turns false and no view is
            // touched.
            dirtyFlags = 0;
        }
    }

}
