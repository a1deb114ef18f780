/*
 * Gives typed access to a report passage list item's title, subtitle, body text and icon, and
 * inflates that item layout. inflate fills in the default binding component and passes on to
 * inflateWithBinding. inflateWithBinding has ViewDataBinding.inflateInternal build the concrete
 * binding and casts it to this type.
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

public abstract class ReportPassageListItemBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView subtitleText;
    @NonNull
    public final AppTextView bodyText;
    @NonNull
    public final AppCompatImageView passageIcon;

    protected ReportPassageListItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppTextView titleText,
            AppTextView subtitleText,
            AppTextView bodyText,
            AppCompatImageView passageIcon) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.passageIcon = passageIcon;
    }

    @NonNull
    public static ReportPassageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReportPassageListItemBinding inflateWithBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A null root is allowed; in that case attachToRoot has no parent to attach the item to.
        return (ReportPassageListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_report_passage_list, root, attachToRoot, bindingComponent);
    }

}
