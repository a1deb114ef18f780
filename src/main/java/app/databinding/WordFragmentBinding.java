/*
 * Exposes the views of the fragment_word layout as final typed fields and builds the binding by
 * inflating that layout. The protected constructor is called with the views already found and
 * assigns each field once. The three-argument inflate fills in the default binding component and
 * forwards to the four-argument one, which asks ViewDataBinding.inflateInternal to inflate
 * R.layout.fragment_word and create the matching concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WordFragmentBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatImageButton actionImageButton;
    @NonNull
    public final View topDivider;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final View placeholderView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final AppTextView wordText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LinearLayoutCompat buttonContainer;
    @NonNull
    public final ProgressBar buttonProgress;
    @NonNull
    public final AppButton actionButton;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * Order matters: views of the same type are told apart only by position, such as
     * loadingProgress and buttonProgress or the three ConstraintLayouts. A caller that passes them
     * out of order gets fields pointing at the wrong views, with no error.
     */
    protected WordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animationView, AppCompatImageButton actionImageButton, View topDivider, ProgressBar loadingProgress, View placeholderView, NestedScrollView scrollView, AppTextView wordText, ConstraintLayout contentLayout, LinearLayoutCompat buttonContainer, ProgressBar buttonProgress, AppButton actionButton, ConstraintLayout footerLayout, AppTextView titleText, RecyclerView recyclerView, ConstraintLayout mainLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.actionImageButton = actionImageButton;
        this.topDivider = topDivider;
        this.loadingProgress = loadingProgress;
        this.placeholderView = placeholderView;
        this.scrollView = scrollView;
        this.wordText = wordText;
        this.contentLayout = contentLayout;
        this.buttonContainer = buttonContainer;
        this.buttonProgress = buttonProgress;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.mainLayout = mainLayout;
    }

    @NonNull
    public static WordFragmentBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever component DataBindingUtil holds as its default, which may be null; the
        // four-argument overload accepts null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("unchecked")
    public static WordFragmentBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root the inflater has no parent, so attachToRoot has no effect and no parent
        // layout params are applied. With a non-null root and attachToRoot true, the inflated view
        // is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_word, root, attachToRoot, component);
    }
}
