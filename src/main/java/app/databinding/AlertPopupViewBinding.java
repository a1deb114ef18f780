/*
 * Declares the typed view holder for the alert popup layout. It keeps the title and message text
 * views, two buttons, a custom LinearLayout slot and the CardView container, and exposes each of
 * them under a second name as well. A subclass fills the protected constructor from the mapped
 * view array. Screens obtain an instance through the static inflate methods, which inflate
 * alert_popup_view and cast the binding that data binding returns for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

public abstract class AlertPopupViewBinding extends ViewDataBinding {
    @NonNull
    public final AppButton btn1;
    @NonNull
    public final AppButton btn2;
    @NonNull
    public final LinearLayout customLayout;
    @NonNull
    public final AppTextView messageText;
    @NonNull
    public final CardView popupContainer;
    @NonNull
    public final AppTextView titleText;
    // The same views under the names the screens use.
    @NonNull
    public final CardView container;
    @NonNull
    public final AppTextView message;
    @NonNull
    public final AppTextView title;
    @NonNull
    public final AppButton primaryButton;
    @NonNull
    public final AppButton secondaryButton;
    @NonNull
    public final LinearLayout customContainer;
    /**
     * An alias of btn2, like secondaryButton, so btn2, secondaryButton and secondButton all refer
     * to one button. A click listener set through any of these names replaces one set through
     * another.
     */
    @NonNull
    public final AppButton secondButton;

    /**
     * Arguments arrive in a different order from the fields: message text, title text, btn1, btn2,
     * custom layout, then container. A subclass must pass its views in exactly this order. The
     * aliases are assigned after the originals, so each copies a reference that has already been
     * stored.
     */
    protected AlertPopupViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppTextView messageText, AppTextView titleText, AppButton btn1, AppButton btn2, LinearLayout customLayout, CardView popupContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.titleText = titleText;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.customLayout = customLayout;
        this.popupContainer = popupContainer;
        this.container = this.popupContainer;
        this.message = this.messageText;
        this.title = this.titleText;
        this.primaryButton = this.btn1;
        this.secondaryButton = this.btn2;
        this.customContainer = this.customLayout;
        this.secondButton = this.btn2;
    }

    @NonNull
    public static AlertPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component set on DataBindingUtil, which is null when none was
        // configured.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlertPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while alert_popup_view produces this binding type. attachToRoot
        // decides whether the inflated view is added to root.
        return (AlertPopupViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.alert_popup_view, root, attachToRoot, component);
    }
}
