/*
 * Typed references to the share popup: a header with a title and a cancel button, a row of share
 * image buttons, one per target, a copy-link button, and the LinearLayout that contains them all.
 * A subclass passes all thirteen objects to the protected constructor. The constructor stores them
 * after handing the binding component, root and local field count to ViewDataBinding. There are no
 * inflate helpers here, so the view tree comes from the subclass's mapping.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class SharePopupBinding extends ViewDataBinding {
    /**
     * A plain ImageButton, unlike the AppCompatImageButton share buttons.
     */
    @NonNull
    public final ImageButton cancelButton;
    @NonNull
    public final AppButton copyLinkButton;
    /**
     * In the mapped tree this LinearLayout is the root view itself, not a child of it.
     */
    @NonNull
    public final LinearLayout shareOptionsLayout;
    @NonNull
    public final ConstraintLayout popupHeader;
    @NonNull
    public final AppTextView popupTitle;
    @NonNull
    public final AppCompatImageButton shareFacebookButton;
    @NonNull
    public final AppCompatImageButton shareMailButton;
    @NonNull
    public final AppCompatImageButton shareMoreButton;
    @NonNull
    public final AppCompatImageButton shareSmsButton;
    @NonNull
    public final AppCompatImageButton shareTelegramButton;
    @NonNull
    public final AppCompatImageButton shareTwitterButton;
    @NonNull
    public final AppCompatImageButton shareViberButton;
    @NonNull
    public final AppCompatImageButton shareWhatsappButton;

    /**
     * Eight AppCompatImageButton parameters come in a row. Their order must match the caller's,
     * since a swap still compiles and wires one share target to another button.
     */
    protected SharePopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton cancelButton, AppButton copyLinkButton, LinearLayout shareOptionsLayout,
        ConstraintLayout popupHeader, AppTextView popupTitle,
        AppCompatImageButton shareFacebookButton, AppCompatImageButton shareMailButton,
        AppCompatImageButton shareMoreButton, AppCompatImageButton shareSmsButton,
        AppCompatImageButton shareTelegramButton, AppCompatImageButton shareTwitterButton,
        AppCompatImageButton shareViberButton, AppCompatImageButton shareWhatsappButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.copyLinkButton = copyLinkButton;
        this.shareOptionsLayout = shareOptionsLayout;
        this.popupHeader = popupHeader;
        this.popupTitle = popupTitle;
        this.shareFacebookButton = shareFacebookButton;
        this.shareMailButton = shareMailButton;
        this.shareMoreButton = shareMoreButton;
        this.shareSmsButton = shareSmsButton;
        this.shareTelegramButton = shareTelegramButton;
        this.shareTwitterButton = shareTwitterButton;
        this.shareViberButton = shareViberButton;
        this.shareWhatsappButton = shareWhatsappButton;
    }
}
