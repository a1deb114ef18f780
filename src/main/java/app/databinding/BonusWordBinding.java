/*
 * Exposes the views of the fragment_bonus_word layout as final typed fields and inflates that
 * layout into a binding of this type. Inflation enters through the three-argument inflate, which
 * supplies DataBindingUtil's default component and delegates to the four-argument overload. There
 * inflateInternal builds the view tree and the returned binding is cast to this class. Nothing
 * here binds data or sets listeners, so whoever holds the binding fills the views and reacts to
 * the button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class BonusWordBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppTextView title;
    @NonNull
    public final AppTextView subtitle;
    /**
     * Named with its full package instead of an import. The binding assigns no adapter or layout
     * manager, so the owning screen must set both before any rows appear.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final AppButton continueButton;
    /**
     * The top and bottom separators are kept as plain View, because only visibility or layout
     * would be changed on them, not content.
     */
    @NonNull
    public final View separatorTop;
    @NonNull
    public final View separatorBottom;
    
    /**
     * The arguments arrive in the same order as the fields are declared, and each goes straight
     * into its final field after the base class has recorded root and localFieldCount.
     */
    protected BonusWordBinding(Object bindingComponent, View root, int localFieldCount,
                               ConstraintLayout rootLayout,
                               AppTextView title,
                               AppTextView subtitle,
                               androidx.recyclerview.widget.RecyclerView list,
                               AppButton continueButton,
                               View separatorTop,
                               View separatorBottom) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.title = title;
        this.subtitle = subtitle;
        this.list = list;
        this.continueButton = continueButton;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
    }

    @NonNull
    public static BonusWordBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BonusWordBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent,
                                           @Nullable Object component) {
        // The cast relies on the binding that data binding creates for
        // R.layout.fragment_bonus_word extending this class. If attachToParent is true, the root
        // is added to parent, as with LayoutInflater.
        return (BonusWordBinding) inflateInternal(inflater,
                R.layout.fragment_bonus_word
                , parent, attachToParent, component);
    }
}
