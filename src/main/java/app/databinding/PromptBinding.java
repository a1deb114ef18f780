/*
 * Holds the views of the onboarding prompt layout and inflates that layout into a binding. The
 * views are header text, an image area with a notification icon, allow and disallow buttons, a
 * confirm arrow, a description, a continue button and two guidelines. The static inflate methods
 * return an instance built from this layout, and the protected constructor stores each view once
 * in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class PromptBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView allowTitle;
    @NonNull
    public final AppButton allowButton;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final AppButton disallowButton;
    @NonNull
    public final AppCompatImageView confirmArrow;
    @NonNull
    public final AppTextView description;
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final AppTextView headerText;
    @NonNull
    public final ConstraintLayout imageLayout;
    @NonNull
    public final AppCompatImageView notificationIcon;

    /**
     * The guidelines come first, end before start, so a subclass passing them in layout or
     * declaration order would swap them without a compile error. The three buttons are all
     * AppButton, so only their position keeps them apart.
     */
    protected PromptBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Guideline guideEnd
            , Guideline guideStart
            , AppTextView allowTitle
            , AppButton allowButton
            , AppButton continueButton
            , AppButton disallowButton
            , AppCompatImageView confirmArrow
            , AppTextView description
            , AppTextView headerText
            , ConstraintLayout imageLayout
            , AppCompatImageView notificationIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.allowTitle = allowTitle;
        this.allowButton = allowButton;
        this.continueButton = continueButton;
        this.disallowButton = disallowButton;
        this.confirmArrow = confirmArrow;
        this.description = description;
        this.headerText = headerText;
        this.imageLayout = imageLayout;
        this.notificationIcon = notificationIcon;
    }

    /**
     * Delegates to the four-argument overload with the default DataBindingComponent, so most
     * callers never pass a component.
     */
    @NonNull
    public static PromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root, boolean attachToRoot) {
        return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // inflateInternal inflates the layout, attaches it to _root only when attachToRoot is
        // true, and returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_prompt, _root, attachToRoot, _bindingComponent);
    }
}
