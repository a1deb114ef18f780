/*
 * Holds direct references to the views of a panel with four checkboxes, each paired with an icon,
 * three separator views between them, an action button and a footer text, so screen code can reach
 * them without looking views up. A concrete subclass finds these views and passes them in through
 * the protected constructor. Nothing here inflates a layout or tracks dirty state.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class CheckboxPanelBindingBase extends ViewDataBinding {

    @NonNull
    public final AppButton actionButton;
    @NonNull
    public final AppCompatCheckBox firstCheckBox;
    @NonNull
    public final AppCompatCheckBox secondCheckBox;
    @NonNull
    public final AppCompatCheckBox thirdCheckBox;
    @NonNull
    public final AppCompatCheckBox fourthCheckBox;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final AppCompatImageView fourthIcon;
    @NonNull
    public final LinearLayout optionsContainer;
    @NonNull
    public final View firstSeparator;
    @NonNull
    public final View secondSeparator;
    @NonNull
    public final View thirdSeparator;
    @NonNull
    public final AppTextView footerText;

    protected CheckboxPanelBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppButton actionButton,
            AppCompatCheckBox firstCheckBox,
            AppCompatCheckBox secondCheckBox,
            AppCompatCheckBox thirdCheckBox,
            AppCompatCheckBox fourthCheckBox,
            AppCompatImageView firstIcon,
            AppCompatImageView secondIcon,
            AppCompatImageView thirdIcon,
            AppCompatImageView fourthIcon,
            LinearLayout optionsContainer,
            View firstSeparator,
            View secondSeparator,
            View thirdSeparator,
            AppTextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.optionsContainer = optionsContainer;
        this.firstSeparator = firstSeparator;
        this.secondSeparator = secondSeparator;
        this.thirdSeparator = thirdSeparator;
        this.footerText = footerText;
    }

}
