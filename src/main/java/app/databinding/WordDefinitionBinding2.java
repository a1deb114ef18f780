/*
 * Holds the word definition item's title, tag and body text views, and inflates
 * item_word_definition through data binding. The two inflate overloads differ only in whether the
 * caller supplies the binding component or the default one from DataBindingUtil is used.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class WordDefinitionBinding2 extends ViewDataBinding {
    @NonNull
    public final AppTextView bodyText;
    @NonNull
    public final AppTextView tagText;
    @NonNull
    public final AppTextView titleText;

    /**
     * Order is body, title, tag. All three are AppTextView, so mixing them up still compiles.
     */
    protected WordDefinitionBinding2(Object _bindingComponent, View _root, int _localFieldCount, AppTextView bodyText, AppTextView titleText, AppTextView tagText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyText = bodyText;
        this.titleText = titleText;
        this.tagText = tagText;
    }

    @NonNull
    public static WordDefinitionBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WordDefinitionBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast assumes item_word_definition yields this binding type; attachToRoot decides
        // whether the view is added to root.
        return (WordDefinitionBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.item_word_definition, root, attachToRoot, dataBindingComponent);
    }
}
