/*
 * Declares typed access to the image, progress view and text view of the
 * fragment_onboarding_loading layout. It also offers static inflate methods that build a binding
 * for that layout through the data-binding library. The fields are final and set once in the
 * protected constructor.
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
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;

public abstract class OnboardingLoadingBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView kolaView;

    @NonNull
    public final AppProgressView progressView;

    @NonNull
    public final AppTextView textView;

    /**
     * Concrete bindings call this with views cast from their mapped slots, as LoadingViewBinding
     * does with slots 1, 2 and 3 in that order.
     */
    protected OnboardingLoadingBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView appCompatImageView, AppProgressView appProgressView, AppTextView appTextView) {
        super(bindingComponent, root, localFieldCount);
        this.kolaView = appCompatImageView;
        this.progressView = appProgressView;
        this.textView = appTextView;
    }

    @NonNull
    public static OnboardingLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return OnboardingLoadingBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnboardingLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding the library built for fragment_onboarding_loading; attachToRoot
        // decides whether the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_loading, root, attachToRoot, component);
    }
}
