/*
 * Gives the dictionary layout's views as final, typed fields, set once when a subclass passes
 * already resolved views to the protected constructor. Unlike the other bindings shown, it exposes
 * a ConstraintLayout named rootLayout as a public field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the dictionary layout: title, subtitle, the words list and a continue button.
 */
public abstract class DictionaryBindingBase extends ViewDataBinding {

    @NonNull
    public final AppButton continueButton;

    /**
     * continueButtonSeparator and recyclerSeparator are typed as plain View, so nothing
     * widget-specific is reachable through them.
     */
    @NonNull
    public final View continueButtonSeparator;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppTextView dictionarySubtitle;

    @NonNull
    public final AppTextView dictionaryTitle;

    @NonNull
    public final RecyclerView dictionaryWordsRecycler;

    @NonNull
    public final View recyclerSeparator;

    /**
     * Each parameter is assigned one-to-one to the field of the same name; localFieldCount goes to
     * ViewDataBinding, which uses it to size its table of observed fields.
     */
    protected DictionaryBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppButton continueButton, View continueButtonSeparator, ConstraintLayout rootLayout,
            AppTextView dictionarySubtitle, AppTextView dictionaryTitle, RecyclerView dictionaryWordsRecycler,
            View recyclerSeparator) {
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.continueButtonSeparator = continueButtonSeparator;
        this.rootLayout = rootLayout;
        this.dictionarySubtitle = dictionarySubtitle;
        this.dictionaryTitle = dictionaryTitle;
        this.dictionaryWordsRecycler = dictionaryWordsRecycler;
        this.recyclerSeparator = recyclerSeparator;
    }
}
