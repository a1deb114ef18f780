/*
 * Keeps the form's views as public final fields assigned once in the constructor, after
 * ViewDataBinding's setup with the given local field count. A subclass resolves the views and
 * passes them in.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.material.AppButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the forgot password screen: toolbar, email field, submit button and the loading layer.
 */
public abstract class InputFormBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppEditText inputField;

  @NonNull
  public final AppButton submitButton;

  /**
   * InputFormBindingImpl passes the view with id loading_layer into this slot, and its type is
   * only View.
   */
  @NonNull
  public final View topDivider;

  protected InputFormBinding(Object bindingComponent, View root, int localFieldCount,
      Toolbar toolbar,
      TextInputLayout inputLayout,
      AppEditText inputField,
      AppButton submitButton,
      View topDivider) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.inputLayout = inputLayout;
    this.inputField = inputField;
    this.submitButton = submitButton;
    this.topDivider = topDivider;
  }
}
