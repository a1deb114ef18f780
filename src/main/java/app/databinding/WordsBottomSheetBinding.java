/*
 * Holds typed references to three views of the fragment_words_bottom_sheet layout, a FrameLayout,
 * a ConstraintLayout and a plain divider view, and inflates that layout. The short inflate passes
 * DataBindingUtil's default component to the long one, which calls ViewDataBinding.inflateInternal
 * and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;

public abstract class WordsBottomSheetBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final View divider;

    protected WordsBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout root
            , ConstraintLayout container
            , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.container = container;
        this.divider = divider;
    }

    @NonNull
    public static WordsBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WordsBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object component) {
        return (WordsBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_words_bottom_sheet, root, attachToRoot, component);
    }
}
