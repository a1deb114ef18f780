/*
 * Holds typed references to four views of the tutorial_pager_item layout, a LinearLayout, two text
 * views and an image view, and inflates that layout. The short inflate passes DataBindingUtil's
 * default component to the long one, which calls ViewDataBinding.inflateInternal and casts the
 * result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class TutorialPagerItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;
    /** The root under the name the page binding uses. */
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final AppTextView bodyText;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final SimpleDraweeView pageImage;

    protected TutorialPagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout root
            , AppTextView bodyText
            , AppTextView titleText
            , SimpleDraweeView pageImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        // Same object as root, so the two fields can never point at different layouts.
        this.itemContainer = root;
        this.bodyText = bodyText;
        this.titleText = titleText;
        this.pageImage = pageImage;
    }

    @NonNull
    public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object component) {
        return (TutorialPagerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tutorial_pager_item, root, attachToRoot, component);
    }
}
