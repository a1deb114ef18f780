/*
 * Holds typed references to twelve views of the fragment_game_feedback layout and inflates that
 * layout through the data binding library. The two inflate overloads differ only in the binding
 * component they pass on. The short one takes the default from DataBindingUtil. The long one hands
 * R.layout.fragment_game_feedback to ViewDataBinding.inflateInternal and casts the result to this
 * type. Subclasses supply the concrete views through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public abstract class GameFeedbackBinding extends ViewDataBinding {

    @NonNull
    public final View backgroundView;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final ConstraintLayout bodyContainer;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppTextView subtitleText;
    @NonNull
    public final AppTextView messageText;
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final AppButton secondaryButton;
    @NonNull
    public final Guideline guideline;

    /**
     * Each view argument is stored once in the public final field of the same name, so the fields
     * never change after construction; _localFieldCount goes to the base unchanged.
     */
    protected GameFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View backgroundView
            , AppButton continueButton
            , ImageView iconImage
            , ConstraintLayout contentContainer
            , AppTextView titleText
            , ConstraintLayout bodyContainer
            , AppCompatImageView closeIcon
            , AppTextView subtitleText
            , AppTextView messageText
            , ConstraintLayout buttonContainer
            , AppButton secondaryButton
            , Guideline guideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.continueButton = continueButton;
        this.iconImage = iconImage;
        this.contentContainer = contentContainer;
        this.titleText = titleText;
        this.bodyContainer = bodyContainer;
        this.closeIcon = closeIcon;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.buttonContainer = buttonContainer;
        this.secondaryButton = secondaryButton;
        this.guideline = guideline;
    }

    @NonNull
    public static GameFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GameFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object component) {
        // The cast holds only if the binding created for this layout extends GameFeedbackBinding;
        // otherwise it throws ClassCastException.
        return (GameFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_game_feedback, root, attachToRoot, component);
    }
}
