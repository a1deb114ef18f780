/*
 * Exposes the word text, report icon and report label of a report word list item, and inflates
 * item_report_word_list. Both inflate overloads end in inflateInternal, which builds the concrete
 * binding and passes the three views to the constructor to store.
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

public abstract class ReportWordItemBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView wordText;

    @NonNull
    public final AppCompatImageView reportIcon;

    @NonNull
    public final AppTextView reportLabel;

    protected ReportWordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppTextView wordText, AppCompatImageView reportIcon,
            AppTextView reportLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wordText = wordText;
        this.reportIcon = reportIcon;
        this.reportLabel = reportLabel;
    }

    /**
     * Supplies DataBindingUtil's default component, so callers need only an inflater, an optional
     * parent and the attach flag.
     */
    @NonNull
    public static ReportWordItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReportWordItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fixed here decides which layout, and so which concrete binding, the caller
        // receives.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_report_word_list, root, attachToRoot, component);
    }
}
