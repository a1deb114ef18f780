/*
 * Gives typed access to a benefit row's title, icon and description views, and inflates that row
 * layout. ViewDataBinding.inflateInternal produces the concrete binding class for the layout, and
 * inflateWithBinding casts it to this type.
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

public abstract class GameIntroBenefitRowBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView benefitTitle;
    @NonNull
    public final AppCompatImageView benefitIcon;
    @NonNull
    public final AppTextView benefitDescription;
    // The same views under the names the screens use.
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView descText;
    @NonNull
    public final AppCompatImageView iconImage;

    protected GameIntroBenefitRowBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppTextView benefitTitle,
            AppCompatImageView benefitIcon,
            AppTextView benefitDescription) {
        super(bindingComponent, root, localFieldCount);
        this.benefitTitle = benefitTitle;
        this.benefitIcon = benefitIcon;
        this.benefitDescription = benefitDescription;
        // Each alias is the same object as its counterpart, so setting text through titleText
        // changes what benefitTitle shows.
        this.titleText = this.benefitTitle;
        this.descText = this.benefitDescription;
        this.iconImage = this.benefitIcon;
    }

    @NonNull
    public static GameIntroBenefitRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component. attachToRoot works as in LayoutInflater:
        // the row is added to root only when it is true.
        return inflateWithBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GameIntroBenefitRowBinding inflateWithBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the layout's generated binding extends this class. A different
        // binding for this layout id fails here with ClassCastException.
        return (GameIntroBenefitRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.game_intro_benefit_row, root, attachToRoot, bindingComponent);
    }

}
