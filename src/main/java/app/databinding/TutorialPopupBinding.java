/*
 * Binding for the tutorial popup layout, with a title, an image, a label, a button and the layout
 * that contains them. Callers use inflateBinding with only an inflater. The one-argument form
 * supplies the default binding component, and the two-argument form inflates
 * R.layout.blox_popup_tutorial with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class TutorialPopupBinding extends ViewDataBinding {
    @NonNull
    public final AppButton popupButton;
    @NonNull
    public final SimpleDraweeView popupImage;
    @NonNull
    public final AppTextView popupLabel;
    @NonNull
    public final ConstraintLayout popupRoot;
    @NonNull
    public final AppTextView popupTitle;

    protected TutorialPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppButton popupButton, SimpleDraweeView popupImage, AppTextView popupLabel,
        ConstraintLayout popupRoot, AppTextView popupTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.popupButton = popupButton;
        this.popupImage = popupImage;
        this.popupLabel = popupLabel;
        this.popupRoot = popupRoot;
        this.popupTitle = popupTitle;
    }

    /**
     * Inflates with a null parent and attachToRoot false. The view therefore comes back detached,
     * and the layout parameters declared on its root element are not applied; the caller has to
     * add the view to a parent itself.
     */
    @NonNull
    public static TutorialPopupBinding inflateBinding(@NonNull LayoutInflater inflater) {
        return inflateBinding(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TutorialPopupBinding inflateBinding(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<TutorialPopupBinding>inflateInternal(inflater, R.layout.blox_popup_tutorial, null, false, component);
    }
}
