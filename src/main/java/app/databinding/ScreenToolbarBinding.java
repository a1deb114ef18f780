/*
 * Holds a toolbar screen's views: four positional buttons plus an action button, title, subtitle
 * and body texts, a divider, start and end guidelines, and the Toolbar itself. The protected
 * constructor stores each view a subclass passes in a public final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ScreenToolbarBinding extends ViewDataBinding {
    @NonNull
    public final AppButton actionButton;
    @NonNull
    public final AppTextView bodyText;
    @NonNull
    public final AppButton bottomButton;
    @NonNull
    public final View dividerView;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final AppButton leftButton;
    @NonNull
    public final AppButton rightButton;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final AppTextView subtitleText;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AppButton topButton;

    /**
     * Takes twelve views in a fixed order that differs from field order. leftButton, rightButton,
     * topButton, bottomButton and actionButton share one type, so a swapped argument still
     * compiles. The same holds for the three text views and the two guidelines.
     */
    protected ScreenToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppButton leftButton, AppButton rightButton, AppButton topButton, AppButton bottomButton, AppTextView titleText, Guideline startGuideline, Guideline endGuideline, View dividerView, AppTextView subtitleText, AppTextView bodyText, AppButton actionButton, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.topButton = topButton;
        this.bottomButton = bottomButton;
        this.titleText = titleText;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.dividerView = dividerView;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }
}
