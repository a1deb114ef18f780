/*
 * Holds the icon, title, body and second icon of a tabbed report list item and inflates
 * item_report_tabbed_list into a binding. A subclass finds the views and passes them to the
 * constructor, which stores each one in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ReportTabbedListItemBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView bodyView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatImageView secondIconView;
    @NonNull
    public final AppTextView titleView;

    /**
     * The order is icon, title, body, second icon. The two image views share a type, so passing
     * them swapped would compile.
     */
    protected ReportTabbedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView iconView
            , AppTextView titleView
            , AppTextView bodyView
            , AppCompatImageView secondIconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.secondIconView = secondIconView;
    }

    /**
     * Uses the default component from DataBindingUtil; the deprecated overload below takes the
     * component explicitly.
     */
    @NonNull
    public static ReportTabbedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root, boolean attachToRoot) {
        return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReportTabbedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_report_tabbed_list, _root, attachToRoot, _bindingComponent);
    }
}
