/*
 * Gives typed access to the views of the item_report_definition_list layout: a Lottie animation, a
 * divider, a progress bar, two image views and four text views. The static inflate methods create
 * the binding by inflating that layout through the data-binding library, and the short overload
 * fills in the default binding component. Every field is final and assigned once in the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ReportDefinitionListItemBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final View divider;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final AppTextView subtitleText;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final AppTextView valueText;

    @NonNull
    public final AppTextView labelText;

    /**
     * Maps arguments to fields by position. The two AppCompatImageViews go to icon and then
     * arrowIcon, and the four AppTextViews go to titleText, subtitleText, valueText and labelText,
     * so reordering parameters would silently swap them.
     */
    protected ReportDefinitionListItemBinding(Object bindingComponent, View root, int localFieldCount, LottieAnimationView lottieAnimationView, View view3, ProgressBar progressBar, AppCompatImageView appCompatImageView, AppTextView appTextView, AppTextView appTextView2, AppCompatImageView appCompatImageView2, AppTextView appTextView3, AppTextView appTextView4) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = lottieAnimationView;
        this.divider = view3;
        this.progressBar = progressBar;
        this.icon = appCompatImageView;
        this.titleText = appTextView;
        this.subtitleText = appTextView2;
        this.arrowIcon = appCompatImageView2;
        this.valueText = appTextView3;
        this.labelText = appTextView4;
    }

    @NonNull
    public static ReportDefinitionListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ReportDefinitionListItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReportDefinitionListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_report_definition_list and returns its binding; with a non-null root and
        // attachToRoot false, the item is built for that parent without being added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_report_definition_list, root, attachToRoot, component);
    }
}
