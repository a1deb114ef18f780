/*
 * Holds the onboarding scene's views for screens to drive. They include continue, yes, no and
 * account login buttons, a skip text, a center text and a goal progress view, and layered images
 * for people, shadows, reveal effects and a gradient. Also held are a KoalaSprite, a Lottie
 * animation view, a SimpleDraweeView puzzle image, plain loading and transition layers, and a
 * vertical guideline. A subclass passes all 24 views through the protected constructor, and four
 * of them are also exposed under second names. The static inflate methods inflate
 * fragment_onboarding_scene and return the binding that data binding creates for it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.KoalaSprite;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OnboardingSceneBinding extends ViewDataBinding {
    @NonNull
    public final AppButton accountLoginButton;
    @NonNull
    public final KoalaSprite animatedKolaView;
    @NonNull
    public final LottieAnimationView animatedLottieView;
    @NonNull
    public final AppCompatImageView appLogo;
    @NonNull
    public final AppTextView centerText;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final AppProgressView goalProgressBar;
    @NonNull
    public final AppCompatImageView leftPersonShadowView;
    @NonNull
    public final AppCompatImageView leftPersonView;
    /**
     * Typed as a plain View, so only View methods are available without a cast; loadingLayout
     * refers to the same object.
     */
    @NonNull
    public final View loadingLayer;
    @NonNull
    public final AppCompatImageView memBackgroundView;
    @NonNull
    public final AppCompatImageView memSemicircleView;
    @NonNull
    public final AppButton noButton;
    @NonNull
    public final SimpleDraweeView puzzleView;
    @NonNull
    public final AppCompatImageView revealDarkView;
    @NonNull
    public final AppCompatImageView revealLightView;
    @NonNull
    public final AppCompatImageView rightPersonShadowView;
    @NonNull
    public final AppCompatImageView rightPersonView;
    @NonNull
    public final AppCompatImageView rootGradientView;
    /**
     * This is the inner scene layout, not the binding root; the subclass passes slot 3 here and
     * keeps slot 0 itself.
     */
    @NonNull
    public final ConstraintLayout sceneRootLayout;
    @NonNull
    public final AppTextView skipText;
    @NonNull
    public final View transitionLayer;
    @NonNull
    public final Guideline verticalGuideline;
    @NonNull
    public final AppButton yesButton;
    // The same views under the names the screens use.
    @NonNull
    public final AppCompatImageView gradientView;
    @NonNull
    public final AppCompatImageView introBannerView;
    /**
     * koalaSprite and animatedKolaView are one object, so state set through either name is shared.
     */
    @NonNull
    public final KoalaSprite koalaSprite;
    @NonNull
    public final View loadingLayout;

    /**
     * The 24 views arrive in the subclass's order, which differs from field order. Many parameters
     * share a type, such as the AppCompatImageViews and AppButtons, so swapping two of them still
     * compiles but binds the wrong views.
     */
    protected OnboardingSceneBinding(Object _bindingComponent, View _root, int _localFieldCount, AppButton accountLoginButton, View loadingLayer, ConstraintLayout sceneRootLayout, KoalaSprite animatedKolaView, LottieAnimationView animatedLottieView, AppCompatImageView appLogo, AppButton continueButton, AppButton noButton, AppTextView skipText, AppButton yesButton, AppTextView centerText, AppProgressView goalProgressBar, AppCompatImageView leftPersonShadowView, AppCompatImageView leftPersonView, AppCompatImageView memBackgroundView, AppCompatImageView memSemicircleView, SimpleDraweeView puzzleView, AppCompatImageView revealDarkView, AppCompatImageView revealLightView, AppCompatImageView rightPersonShadowView, AppCompatImageView rightPersonView, AppCompatImageView rootGradientView, View transitionLayer, Guideline verticalGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountLoginButton = accountLoginButton;
        this.loadingLayer = loadingLayer;
        this.sceneRootLayout = sceneRootLayout;
        this.animatedKolaView = animatedKolaView;
        this.animatedLottieView = animatedLottieView;
        this.appLogo = appLogo;
        this.continueButton = continueButton;
        this.noButton = noButton;
        this.skipText = skipText;
        this.yesButton = yesButton;
        this.centerText = centerText;
        this.goalProgressBar = goalProgressBar;
        this.leftPersonShadowView = leftPersonShadowView;
        this.leftPersonView = leftPersonView;
        this.memBackgroundView = memBackgroundView;
        this.memSemicircleView = memSemicircleView;
        this.puzzleView = puzzleView;
        this.revealDarkView = revealDarkView;
        this.revealLightView = revealLightView;
        this.rightPersonShadowView = rightPersonShadowView;
        this.rightPersonView = rightPersonView;
        this.rootGradientView = rootGradientView;
        this.transitionLayer = transitionLayer;
        this.verticalGuideline = verticalGuideline;
        // Each alias is assigned after the field it copies; reading that field any earlier through
        // this would give null.
        this.gradientView = this.rootGradientView;
        this.introBannerView = this.appLogo;
        this.koalaSprite = this.animatedKolaView;
        this.loadingLayout = this.loadingLayer;
    }

    @NonNull
    public static OnboardingSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OnboardingSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast relies on fragment_onboarding_scene producing this binding type. attachToRoot
        // decides whether the new view is added to root.
        return (OnboardingSceneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_scene, root, attachToRoot, dataBindingComponent);
    }
}
