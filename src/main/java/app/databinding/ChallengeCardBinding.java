/*
 * Concrete binding for the challenge card layout. The constructor maps the inflated tree into an
 * array indexed through viewIds, casts six entries to the view types the BloxLevelActiveBinding
 * constructor takes, and keeps index 0 as the root ConstraintLayout. No variables are bound, so
 * the only state is dirtyFlags: invalidateAll sets it and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public class ChallengeCardBinding extends BloxLevelActiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;//включения
    /**
     * Gives each view id its slot in the bindings array. Slots 1 to 6 are taken, which leaves slot
     * 0 for the root.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.challenge_card_view, 1);
        viewIds.put(R.id.challenge_container, 2);
        viewIds.put(R.id.challenge_check_image, 3);
        viewIds.put(R.id.challenge_level_text, 4);
        viewIds.put(R.id.challenge_play_text, 5);
        viewIds.put(R.id.guidePlay, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so a binding reports pending work from the moment it is
     * created.
     */
    private long dirtyFlags = -1L;

    public ChallengeCardBinding(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root) {
        // The array size of 7 is the highest viewIds slot (6) plus slot 0 for the root. Adding a
        // mapped view means raising this size, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }
    private ChallengeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are watched. The casts follow the
        // super constructor's parameter order, not slot order: for example, slot 3
        // (challenge_check_image) is the second view argument and slot 2 the third.
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (com.alrilin.android.views.custom.AppTextView) bindings[4]
                , (com.alrilin.android.views.custom.AppTextView) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings has already read the root's binding tag to place it at slot 0, so the tag is
        // cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so executeBindings runs once for the new
        // binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a binding pass only clears the flag.
            // Holding the lock stops it from interleaving with a concurrent invalidateAll.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the initial -1 and the 1 set by invalidateAll.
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
        // The request is made outside the lock, so any rebind it triggers never runs while this
        // lock is held.
        requestRebind();
    }
}
