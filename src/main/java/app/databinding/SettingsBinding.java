/*
 * Exposes the fragment_settings views as final typed fields: an app bar, a toolbar, a title text
 * and a RecyclerView. It also inflates that layout into a binding of this type. Inflation goes
 * through the three-argument inflate, which adds DataBindingUtil's default component and delegates
 * to the four-argument overload, where inflateInternal builds the tree and the result is cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final AppTextView title;
    /**
     * Written with its full package name. No adapter is set here, so the list stays empty until
     * the owner gives it one.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * The constructor's parameters follow the field order, and each view goes straight into its
     * final field.
     */
    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount, 
                          AppBarLayout appBar, AppTextView title, androidx.recyclerview.widget.RecyclerView list, 
                          Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.title = title;
        this.list = list;
        this.toolbar = toolbar;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, 
                                          boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent, 
                                          @Nullable Object component) {
        // The cast depends on the binding generated for R.layout.fragment_settings extending this
        // class. attachToParent adds the root to parent when true, as with LayoutInflater.
        return (SettingsBinding) inflateInternal(inflater,
                R.layout.fragment_settings
                , parent, attachToParent, component);
    }
}
