/*
 * Holds typed references to the four views of the item_blox_level layout and can inflate that
 * layout straight into a binding of this type. Callers normally use the three-argument inflate,
 * which adds the library's default binding component and forwards to the four-argument form. That
 * form has inflateInternal build the view tree and casts the result. The constructor only stores
 * views that a subclass has already located, after the base class has taken the root and field
 * count.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class BloxLevelBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final AppCompatImageView checkImage;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppTextView levelText;
    
    /**
     * Subclasses pass in views already found in the inflated tree. The fields are final, so these
     * references stay fixed for the life of the binding.
     */
    protected BloxLevelBinding(Object bindingComponent, View root, int localFieldCount, 
                           CardView cardView,   AppCompatImageView checkImage,
                          ConstraintLayout container,   AppTextView levelText) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.checkImage = checkImage;
        this.container = container;
        this.levelText = levelText;
    }

    @NonNull
    public static BloxLevelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // DataBindingUtil.getDefaultComponent() supplies the process-wide component, so callers
        // with no custom component can skip the extra argument.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BloxLevelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent, 
                                           @Nullable Object component) {
        // The cast holds because data binding creates, for R.layout.item_blox_level, a binding
        // that extends this class. attachToParent works as it does with LayoutInflater: when true,
        // the root is added to parent, and parent still supplies layout params when false.
        return (BloxLevelBinding) inflateInternal(inflater,
                R.layout.item_blox_level
                , parent, attachToParent, component);
    }
}
