/*
 * Gives typed access to one pager item's container, label, value, image, separator, footer and
 * spacer. The static inflate methods load R.layout.item_pro_features_pager through
 * ViewDataBinding.inflateInternal and cast the result. The subclass behind that call passes each
 * view once to the protected constructor, which stores it in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ProFeaturesPagerItemBinding extends ViewDataBinding  {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppTextView label;

    @NonNull
    public final AppTextView value;

    @NonNull
    public final SimpleDraweeView image;

    @NonNull
    public final View separator;

    @NonNull
    public final AppTextView footer;

    @NonNull
    public final Space spacer;


    // Constructor
    protected ProFeaturesPagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , AppTextView label
        , AppTextView value
        , SimpleDraweeView image
        , View separator
        , AppTextView footer
        , Space spacer
        ) {
        // The ViewDataBinding constructor runs before any view field is set; the view parameters
        // are stored in the same order they are declared.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.label = label;
        this.value = value;
        this.image = image;
        this.separator = separator;
        this.footer = footer;
        this.spacer = spacer;
    }
    // Inflate
    @androidx.annotation.NonNull
    public static ProFeaturesPagerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets a caller pass its own component instead of the default one; null is allowed.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static ProFeaturesPagerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // If the layout's binding is not a subclass of this class, this cast throws
        // ClassCastException. With attachToRoot false, root only supplies layout parameters, and
        // the caller adds the view itself.
        return (ProFeaturesPagerItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_pro_features_pager, root, attachToRoot, component);
    }
}
