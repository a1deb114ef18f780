/*
 * Binding for the paragraph word layout: a scroll view around a layout holding a title, the
 * paragraph text, a no-definition message, and a continue button with its separator. Callers get
 * an instance from inflateBinding. The three-argument form supplies the default binding component
 * and defers to the four-argument form, which inflates R.layout.fragment_paragraph_word through
 * ViewDataBinding.inflateInternal. The protected constructor stores each view for subclasses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ParagraphWordBinding extends ViewDataBinding {
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final View continueButtonSeparator;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final AppTextView noDefinitionView;
    /**
     * Not the top of the layout: in the mapped tree it is slot 2, inside nestedScrollView, and the
     * subclass holds the outer root separately.
     */
    @NonNull
    public final ConstraintLayout paragraphRoot;
    @NonNull
    public final AppTextView paragraphText;
    @NonNull
    public final AppTextView paragraphTitle;

    /**
     * Three parameters are AppTextView and sit next to each other. Swapping paragraphText and
     * paragraphTitle in a caller would still compile and would show each text in the other view.
     */
    protected ParagraphWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppButton continueButton, View continueButtonSeparator, NestedScrollView nestedScrollView,
        AppTextView noDefinitionView, ConstraintLayout paragraphRoot, AppTextView paragraphText,
        AppTextView paragraphTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.continueButtonSeparator = continueButtonSeparator;
        this.nestedScrollView = nestedScrollView;
        this.noDefinitionView = noDefinitionView;
        this.paragraphRoot = paragraphRoot;
        this.paragraphText = paragraphText;
        this.paragraphTitle = paragraphTitle;
    }

    /**
     * The result is added to root only when attachToRoot is true and root is non-null.
     */
    @NonNull
    public static ParagraphWordBinding inflateBinding(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Any component passed here, null included, goes unchanged to inflateInternal.
     */
    @Deprecated
    @NonNull
    public static ParagraphWordBinding inflateBinding(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ParagraphWordBinding>inflateInternal(inflater, R.layout.fragment_paragraph_word, root, attachToRoot, component);
    }
}
