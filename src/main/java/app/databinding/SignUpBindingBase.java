/*
 * Holds typed references to the sign-up screen's views: three input layouts each with its edit
 * text, a create-account button, consent and header texts, a toolbar, loading and shadow views,
 * and two guidelines. A concrete subclass such as SignUpBinding finds these views and passes them
 * to the protected constructor, which stores them. This class neither inflates a layout nor tracks
 * dirty state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class SignUpBindingBase extends ViewDataBinding {

    @NonNull
    public final AppButton createAccountButton;
    @NonNull
    public final AppTextView consentLabel;
    @NonNull
    public final AppEditText emailEditText;
    @NonNull
    public final TextInputLayout emailTextField;
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final AppTextView headerTitle;
    @NonNull
    public final View loadingLayer;
    @NonNull
    public final AppEditText nameEditText;
    @NonNull
    public final TextInputLayout nameTextField;
    @NonNull
    public final AppEditText passwordEditText;
    @NonNull
    public final TextInputLayout passwordTextField;
    @NonNull
    public final View preLoginShadow;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters come in the same order as the fields, not grouped by form section. A subclass
     * that passes views in another order sets the wrong fields, and the compiler only catches it
     * where the types differ: swapping guideEnd and guideStart still compiles. localFieldCount
     * goes to ViewDataBinding unchanged.
     */
    protected SignUpBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppButton createAccountButton,
            AppTextView consentLabel,
            AppEditText emailEditText,
            TextInputLayout emailTextField,
            Guideline guideEnd,
            Guideline guideStart,
            AppTextView headerTitle,
            View loadingLayer,
            AppEditText nameEditText,
            TextInputLayout nameTextField,
            AppEditText passwordEditText,
            TextInputLayout passwordTextField,
            View preLoginShadow,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.createAccountButton = createAccountButton;
        this.consentLabel = consentLabel;
        this.emailEditText = emailEditText;
        this.emailTextField = emailTextField;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.headerTitle = headerTitle;
        this.loadingLayer = loadingLayer;
        this.nameEditText = nameEditText;
        this.nameTextField = nameTextField;
        this.passwordEditText = passwordEditText;
        this.passwordTextField = passwordTextField;
        this.preLoginShadow = preLoginShadow;
        this.toolbar = toolbar;
    }

}
