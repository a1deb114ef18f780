/*
 * Holds typed references to the six views of a confirmation dialog layout: a button container, an
 * action button, the title and message texts, a coordinator layout and the root ConstraintLayout.
 * A subclass constructor locates these views and passes them in, and they are set only once. This
 * class declares no inflate helper of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ConfirmDialogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final AppButton actionButton;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final AppTextView messageText;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    protected ConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout buttonContainer, AppButton actionButton, AppTextView titleText,
            AppTextView messageText, CoordinatorLayout coordinatorLayout,
            ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonContainer = buttonContainer;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.coordinatorLayout = coordinatorLayout;
        this.rootLayout = rootLayout;
    }
}
