/*
 * Gives typed access to the profile setup screen's views and inflates its layout. The views are a
 * submit button, an avatar area with background, profile image and camera icon, several small
 * icons, two dividers, a form container, and title and subtitle texts. Screens call inflate, which
 * reaches the concrete binding through ViewDataBinding.inflateInternal. The protected constructor
 * only stores the views that binding found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OnboardingProfileSetupBinding extends ViewDataBinding {

    @NonNull
    public final AppButton submitButton;
    @NonNull
    public final AppCompatImageView profileImage;
    @NonNull
    public final AppCompatImageView cameraIcon;
    @NonNull
    public final View avatarBackground;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ConstraintLayout avatarContainer;
    @NonNull
    public final AppCompatImageView editIcon;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppCompatImageView checkIcon;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final ConstraintLayout formContainer;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView subtitleText;

    protected OnboardingProfileSetupBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppButton submitButton,
            AppCompatImageView profileImage,
            AppCompatImageView cameraIcon,
            View avatarBackground,
            View topDivider,
            View bottomDivider,
            ConstraintLayout avatarContainer,
            AppCompatImageView editIcon,
            AppCompatImageView closeIcon,
            AppCompatImageView checkIcon,
            AppCompatImageView arrowIcon,
            ConstraintLayout formContainer,
            AppTextView titleText,
            AppTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.profileImage = profileImage;
        this.cameraIcon = cameraIcon;
        this.avatarBackground = avatarBackground;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.avatarContainer = avatarContainer;
        this.editIcon = editIcon;
        this.closeIcon = closeIcon;
        this.checkIcon = checkIcon;
        this.arrowIcon = arrowIcon;
        this.formContainer = formContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static OnboardingProfileSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent supplies the component, which is null unless the app
        // has set one. inflateWithBinding accepts null for it.
        return inflateWithBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OnboardingProfileSetupBinding inflateWithBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, the returned binding's root is not added to root, so the caller
        // must add it. The cast fails if the layout's binding class does not extend this one.
        return (OnboardingProfileSetupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_profile_setup, root, attachToRoot, bindingComponent);
    }

}
