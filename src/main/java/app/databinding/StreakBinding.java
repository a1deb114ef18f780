/*
 * Concrete binding for the streak screen. The constructor maps seventeen id-tagged views plus the
 * root into an array through viewIds, then casts eighteen entries into the order the
 * MainContentBinding constructor takes. Slot 0 goes in as a ConstraintLayout. No variables are
 * bound, so dirtyFlags alone tracks pending work: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero. Because the
 * constructor ends with invalidateAll, a fresh binding always has one pass queued.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class StreakBinding extends MainContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;//включения
    /**
     * Slots 1 to 17 are taken, and slot 0 is kept for the root view.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.streak_container, 1);
        viewIds.put(R.id.streak_layout_container, 2);
        viewIds.put(R.id.streak_big_icon, 3);
        viewIds.put(R.id.streak_label, 4);
        viewIds.put(R.id.streak_reward_container, 5);
        viewIds.put(R.id.streak_deal_icon, 6);
        viewIds.put(R.id.streak_deal_msg, 7);
        viewIds.put(R.id.bubble_container, 8);
        viewIds.put(R.id.center_guid, 9);
        viewIds.put(R.id.koala, 10);
        viewIds.put(R.id.guideline2, 11);
        viewIds.put(R.id.guideline4, 12);
        viewIds.put(R.id.week_bubble, 13);
        viewIds.put(R.id.bubble_edge_image, 14);
        viewIds.put(R.id.bubble_text_container, 15);
        viewIds.put(R.id.bubble_text, 16);
        viewIds.put(R.id.continueGame, 17);
    }

    /**
     * -1 sets every bit, so the binding reads as pending right after construction.
     */
    private long dirtyFlags = -1L;

    public StreakBinding(@Nullable DataBindingComponent bindingComponent,
                         @NonNull View root) {
        // 18 is the highest slot (17, continueGame) plus one for slot 0. A new viewIds entry needs
        // this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewIds));
    }
    private StreakBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the super constructor's parameter order. It starts with
        // bubble_container (slot 8), and slot 0 is the sixth argument. center_guid (slot 9),
        // guideline2 (slot 11) and guideline4 (slot 12) are cast to plain View, not Guideline,
        // because those parameters are typed View. The five LinearLayout slots (1, 2, 5, 13 and
        // the rest) share a type, so misordering them would not fail a cast.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                , (com.alrilin.android.views.custom.AppTextView) bindings[16]
                , (android.widget.FrameLayout) bindings[15]
                , (android.view.View) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[17]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[12]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (com.alrilin.android.views.custom.AppTextView) bindings[7]
                , (com.alrilin.android.views.custom.AppTextView) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[13]
        );
        // bodyLayout is a superclass field filled by its constructor. Its tag is cleared so that
        // setRootTag can mark the root for this binding.
        this.bodyLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executeBindings only resets the flag. It does so under
            // the lock that invalidateAll also takes.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Requested after the synchronized block ends.
        requestRebind();
    }
}
