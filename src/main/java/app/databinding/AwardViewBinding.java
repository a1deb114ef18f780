/*
 * Exposes the views of the view_award layout (icon container, image, title, side icons and badge)
 * as typed public fields, so callers reach them without id lookups. Each field is final and set
 * only in the protected constructor, from arguments taken in parameter order. Instances come from
 * the static inflate methods, which hand the layout to the data-binding library and return the
 * binding it builds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class AwardViewBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final ImageView image;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final FrameLayout badgeContainer;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final AppTextView badgeText;

    /**
     * Assigns each view argument to the field in the same position, for example the first
     * FrameLayout to iconContainer and the second to badgeContainer. A caller that swaps two
     * arguments of the same type compiles fine and only ends up with wrongly wired fields.
     */
    protected AwardViewBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, ImageView imageView, AppTextView appTextView, ConstraintLayout constraintLayout, ImageView imageView2, ImageView imageView3, FrameLayout frameLayout2, ImageView imageView4, AppTextView appTextView2) {
        super(bindingComponent, root, localFieldCount);
        this.iconContainer = frameLayout;
        this.image = imageView;
        this.titleText = appTextView;
        this.contentLayout = constraintLayout;
        this.leftIcon = imageView2;
        this.rightIcon = imageView3;
        this.badgeContainer = frameLayout2;
        this.badgeIcon = imageView4;
        this.badgeText = appTextView2;
    }

    @NonNull
    public static AwardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and delegates to the four-argument
        // overload; root may be null when the view has no parent yet.
        return AwardViewBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AwardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates view_award under root, adding it to root only when attachToRoot is true, and
        // returns the binding the library created for that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_award, root, attachToRoot, component);
    }
}
