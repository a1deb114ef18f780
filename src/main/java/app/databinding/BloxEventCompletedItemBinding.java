/*
 * Binding for the completed-event item layout, exposing its bottom text, its container and its cup
 * image. The static inflateBinding methods are the entry points. The three-argument form fills in
 * the default binding component and defers to the four-argument form, which inflates
 * R.layout.item_blox_event_completed and returns its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class BloxEventCompletedItemBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView completeBottomText;
    @NonNull
    public final ConstraintLayout completeContainer;
    @NonNull
    public final AppCompatImageView completeCupImage;

    protected BloxEventCompletedItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppTextView completeBottomText, ConstraintLayout completeContainer,
        AppCompatImageView completeCupImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.completeBottomText = completeBottomText;
        this.completeContainer = completeContainer;
        this.completeCupImage = completeCupImage;
    }

    /**
     * LayoutInflater adds the inflated view to root only when attachToRoot is true and root is
     * non-null. Otherwise root, if given, only supplies layout parameters.
     */
    @NonNull
    public static BloxEventCompletedItemBinding inflateBinding(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Lets the caller choose the binding component, null included. The component reaches
     * ViewDataBinding.inflateInternal unchanged, and inflateInternal inflates the layout and
     * returns its binding.
     */
    @Deprecated
    @NonNull
    public static BloxEventCompletedItemBinding inflateBinding(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BloxEventCompletedItemBinding>inflateInternal(inflater, R.layout.item_blox_event_completed, root, attachToRoot, component);
    }
}
