/*
 * Holds the single text view of the item_definition_type layout and inflates that layout. The
 * short inflate passes DataBindingUtil's default component to the long one, which calls
 * ViewDataBinding.inflateInternal with R.layout.item_definition_type and casts the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ItemDefinitionTypeBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView definitionText;

    /**
     * The text view is stored once and never reassigned; _localFieldCount goes to the base
     * unchanged.
     */
    protected ItemDefinitionTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppTextView definitionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.definitionText = definitionText;
    }

    @NonNull
    public static ItemDefinitionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDefinitionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object component) {
        return (ItemDefinitionTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_definition_type, root, attachToRoot, component);
    }
}
