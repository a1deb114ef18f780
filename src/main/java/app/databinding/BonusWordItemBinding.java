/*
 * Gives typed access to the icon and text views of the item_bonus_word layout and builds that
 * layout into a binding through the data binding library. The three-argument inflate fills in the
 * default binding component and delegates to the four-argument one. That overload hands the layout
 * id to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class BonusWordItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView bonusIcon;
    @NonNull
    public final AppTextView bonusWordText;

    protected BonusWordItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppTextView bonusWordText, AppCompatImageView bonusIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bonusWordText = bonusWordText;
        this.bonusIcon = bonusIcon;
    }

    @NonNull
    public static BonusWordItemBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("unchecked")
    public static BonusWordItemBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_bonus_word, creates the concrete binding for it
        // and returns it typed as this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_bonus_word, root, attachToRoot, component);
    }
}
