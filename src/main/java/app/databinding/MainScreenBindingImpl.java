/*
 * Concrete binding for the main screen, which also owns two included-layout bindings. The static
 * tables drive mapBindings over a 25-slot array: ids fill most slots, the includes fill slots 5
 * and 6, and the views at slots 0 to 3, which have no id entry, are found by their layout tags.
 * The private constructor casts the slots into the parent's fields, registers both child bindings
 * and clears those tags. Invalidate, the pending check and execute each act on this binding's flag
 * first and then on both children, so rebinding the main screen also rebinds the included layouts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.WeekTasks;

public class MainScreenBindingImpl extends MainScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // setIncludes takes the parent slot, the layout names, the child slots and the layout ids.
        // Here the view in slot 2 holds streak_btn_layout, whose binding goes into slot 5, and the
        // view in slot 3 holds item_blox_level_active, whose binding goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(2, 
            new String[] {"streak_btn_layout"},
            new int[] {5},
            new int[] {com.alrilin.android.R.layout.streak_btn_layout});
        sIncludes.setIncludes(3, 
            new String[] {"item_blox_level_active"},
            new int[] {6},
            new int[] {com.alrilin.android.R.layout.item_blox_level_active});
        // Ids fill slot 4 and slots 7 to 24. Slots 0 to 3 have no id entry, and slots 5 and 6
        // belong to the includes, so the 25 passed to mapBindings covers indexes 0 through 24.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.alrilin.android.R.id.loading_layer, 4);
        sViewsWithIds.put(com.alrilin.android.R.id.root_container, 7);
        sViewsWithIds.put(com.alrilin.android.R.id.frame_container, 8);
        sViewsWithIds.put(com.alrilin.android.R.id.bottom_navigation_shadow, 9);
        sViewsWithIds.put(com.alrilin.android.R.id.main_bottom_navigation, 10);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_view_container, 11);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_view_pointer, 12);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_view, 13);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_view_content, 14);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_title_view, 15);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_week_tasks, 16);
        sViewsWithIds.put(com.alrilin.android.R.id.floating_week_separator, 17);
        sViewsWithIds.put(com.alrilin.android.R.id.streak_snackbar_icon, 18);
        sViewsWithIds.put(com.alrilin.android.R.id.daily_snackbar_text, 19);
        sViewsWithIds.put(com.alrilin.android.R.id.blocks_level_hint_container, 20);
        sViewsWithIds.put(com.alrilin.android.R.id.level_hint_pop_container, 21);
        sViewsWithIds.put(com.alrilin.android.R.id.level_hint_tip_view, 22);
        sViewsWithIds.put(com.alrilin.android.R.id.level_hint_text_container, 23);
        sViewsWithIds.put(com.alrilin.android.R.id.level_hint_text, 24);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public MainScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MainScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must use the slot numbers from the tables above. For example, slot 2 becomes
        // topBarContainer, the include parent, and slot 5 becomes its child binding
        // streakBtnLayout.
        super(bindingComponent, root, 2
            , (WordItemBinding) bindings[5]
            , (ConstraintLayout) bindings[20]
            , (View) bindings[9]
            , (AppTextView) bindings[19]
            , (FrameLayout) bindings[2]
            , (AppTextView) bindings[15]
            , (FrameLayout) bindings[13]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[14]
            , (AppCompatImageView) bindings[12]
            , (View) bindings[17]
            , (WeekTasks) bindings[16]
            , (FrameLayout) bindings[8]
            , (BloxLevelActiveBinding) bindings[6]
            , (FrameLayout) bindings[3]
            , (ConstraintLayout) bindings[21]
            , (AppTextView) bindings[24]
            , (ConstraintLayout) bindings[23]
            , (AppCompatImageView) bindings[22]
            , (View) bindings[4]
            , (BottomNavigationView) bindings[10]
            , (CoordinatorLayout) bindings[1]
            , (ConstraintLayout) bindings[7]
            , (AppCompatImageView) bindings[18]
            );
        // Registers the child with this binding before invalidateAll below calls into it, so the
        // child's rebind requests are routed through this parent.
        setContainedBinding(this.streakBtnLayout);
        // Slots 0 to 3 were found by tag rather than by id, so their tags are cleared once they
        // have been mapped.
        this.topBarContainer.setTag(null);
        setContainedBinding(this.itemBloxLevelActive);
        this.mainContent.setTag(null);
        this.mainCoordinator.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from the view.
        setRootTag(root);
        // Must run last, because it calls invalidateAll on both child fields, which the super call
        // has only just set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The children run after this binding's own flag is cleared. No variables are bound here,
        // so a rebind only forwards to the two includes.
        executeBindingsOn(streakBtnLayout);
        executeBindingsOn(itemBloxLevelActive);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with its own flag clear, this binding still reports pending work if either included
        // layout is dirty.
        if (streakBtnLayout.hasPendingBindings()) {
            return true;
        }
        if (itemBloxLevelActive.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
                // 4 is binary 100. hasPendingBindings only tests for nonzero, so any set bit marks
                // the binding dirty.
                mDirtyFlags = 4;
        }
        // Both children are invalidated before the single requestRebind, so one scheduled pass
        // covers all three bindings.
        streakBtnLayout.invalidateAll();
        itemBloxLevelActive.invalidateAll();
        requestRebind();
    }
}
