/*
 * Holds typed references to the twelve views of a word actions layout in final fields that never
 * change after construction, so callers reach each view directly. The class is abstract, has only
 * a protected constructor and no inflate method, so a concrete subclass must supply every view
 * when it calls that constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WordActionsBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView badgeIcon;
    @NonNull
    public final AppButton actionButton;
    @NonNull
    public final AppCompatImageView bottomIcon;
    @NonNull
    public final View bottomSeparator;
    @NonNull
    public final AppCompatImageView extraIcon;
    @NonNull
    public final ConstraintLayout overlayLayout;
    @NonNull
    public final AppTextView primaryText;
    @NonNull
    public final AppCompatImageView leftIcon;
    @NonNull
    public final AppTextView secondaryText;
    @NonNull
    public final AppCompatImageView rightIcon;
    @NonNull
    public final View topSeparator;
    @NonNull
    public final AppCompatImageView topIcon;

    /**
     * Parameters arrive in a different order from the field declarations, and the caller must pass
     * each view in this parameter order. Several parameters share a type, so a swap such as
     * leftIcon with rightIcon would compile and bind the wrong view without any error.
     */
    protected WordActionsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppButton actionButton, AppCompatImageView leftIcon, AppCompatImageView rightIcon, AppCompatImageView topIcon, AppCompatImageView bottomIcon, AppCompatImageView extraIcon, ConstraintLayout overlayLayout, AppCompatImageView badgeIcon, AppTextView primaryText, AppTextView secondaryText, View topSeparator, View bottomSeparator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.extraIcon = extraIcon;
        this.overlayLayout = overlayLayout;
        this.badgeIcon = badgeIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.topSeparator = topSeparator;
        this.bottomSeparator = bottomSeparator;
    }
}
