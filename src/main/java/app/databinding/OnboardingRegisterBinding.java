/*
 * Declares the typed view fields of the onboarding registration form, along with the static
 * inflate entry points for it. The form's views include the gender cards, age spinner, email
 * input, guides, continue button and progress bar. Both inflate overloads funnel into
 * inflateInternal with fragment_onboarding_register, which builds the concrete binding; that
 * binding passes the located views to the constructor, which only stores them. The fields are
 * final, so each reference is fixed for the life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OnboardingRegisterBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat bottomButtonContainer;
    @NonNull
    public final AppButton registrationContinueButton;
    @NonNull
    public final AppTextView consentLabel;
    @NonNull
    public final AppEditText emailInput;
    @NonNull
    public final AppCompatImageView femaleImage;
    @NonNull
    public final AppTextView femaleLabel;
    @NonNull
    public final AppTextView femaleLabelBold;
    @NonNull
    public final MaterialCardView femaleCard;
    /**
     * The age, bottom, bottom-container, email and top guides are typed as plain View. Only
     * centerGuide offers Guideline methods such as setting its percent.
     */
    @NonNull
    public final View ageGuide;
    @NonNull
    public final View bottomGuide;
    @NonNull
    public final View bottomContainerGuide;
    @NonNull
    public final View emailGuide;
    @NonNull
    public final View topGuide;
    @NonNull
    public final Guideline centerGuide;
    @NonNull
    public final AppCompatImageView maleImage;
    @NonNull
    public final AppTextView maleLabel;
    @NonNull
    public final AppTextView maleLabelBold;
    @NonNull
    public final MaterialCardView maleCard;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout registrationForm;
    @NonNull
    public final AppCompatSpinner ageSpinner;
    @NonNull
    public final FrameLayout spinnerLayout;
    @NonNull
    public final AppTextView ageLabel;
    @NonNull
    public final AppTextView emailLabel;
    @NonNull
    public final AppTextView genderLabel;

    /**
     * The parameter order is the contract with the generated subclass, which passes views
     * positionally. Swapping two parameters of the same type, such as maleLabel and femaleLabel,
     * would compile but wire the wrong views.
     */
    protected OnboardingRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayoutCompat bottomButtonContainer, AppButton registrationContinueButton,
            AppTextView consentLabel, AppEditText emailInput,
            AppCompatImageView femaleImage, AppTextView femaleLabel, AppTextView femaleLabelBold,
            MaterialCardView femaleCard, View ageGuide, View bottomGuide,
            View bottomContainerGuide, View emailGuide, View topGuide, Guideline centerGuide,
            AppCompatImageView maleImage, AppTextView maleLabel, AppTextView maleLabelBold,
            MaterialCardView maleCard, ProgressBar progressBar,
            ConstraintLayout registrationForm, AppCompatSpinner ageSpinner,
            FrameLayout spinnerLayout, AppTextView ageLabel, AppTextView emailLabel,
            AppTextView genderLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButtonContainer = bottomButtonContainer;
        this.registrationContinueButton = registrationContinueButton;
        this.consentLabel = consentLabel;
        this.emailInput = emailInput;
        this.femaleImage = femaleImage;
        this.femaleLabel = femaleLabel;
        this.femaleLabelBold = femaleLabelBold;
        this.femaleCard = femaleCard;
        this.ageGuide = ageGuide;
        this.bottomGuide = bottomGuide;
        this.bottomContainerGuide = bottomContainerGuide;
        this.emailGuide = emailGuide;
        this.topGuide = topGuide;
        this.centerGuide = centerGuide;
        this.maleImage = maleImage;
        this.maleLabel = maleLabel;
        this.maleLabelBold = maleLabelBold;
        this.maleCard = maleCard;
        this.progressBar = progressBar;
        this.registrationForm = registrationForm;
        this.ageSpinner = ageSpinner;
        this.spinnerLayout = spinnerLayout;
        this.ageLabel = ageLabel;
        this.emailLabel = emailLabel;
        this.genderLabel = genderLabel;
    }

    /**
     * Passes DataBindingUtil's default component, so this overload acts like the four-argument one
     * with whatever component was set globally, which may be null.
     */
    @NonNull
    public static OnboardingRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Serves callers that supply their own component. Here root and attachToRoot follow
     * LayoutInflater rules: with attachToRoot false, root only supplies layout params and the
     * inflated view is not added to it.
     */
    @Deprecated
    @NonNull
    public static OnboardingRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The concrete binding class comes from the data-binding mapper for this layout id, not
        // from this method. The result is returned as this abstract type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_register, root, attachToRoot, component);
    }
}
