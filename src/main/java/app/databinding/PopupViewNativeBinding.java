/*
 * Holds typed references to the five views of the popup_view_native layout and inflates that
 * layout into a binding of this type. The three-argument inflate supplies DataBindingUtil's
 * default component and forwards to the four-argument overload. That overload has inflateInternal
 * build the tree and casts the result. The constructor only stores views that a subclass has
 * already located. No listeners are attached here, so the close and copy-link buttons do nothing
 * until the owner wires them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class PopupViewNativeBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView title;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final AppButton copyLinkButton;
    /**
     * A plain ImageView, unlike the AppCompat views elsewhere in the popup. Its image is not set
     * here.
     */
    @NonNull
    public final ImageView header;
    @NonNull
    public final AppTextView footer;
    
    /**
     * Views arrive in field order, and each is stored in a final field after the base class has
     * taken the root and localFieldCount.
     */
    protected PopupViewNativeBinding(Object bindingComponent, View root, int localFieldCount, 
                           AppTextView title, 
                           AppCompatImageButton closeButton, 
                           AppButton copyLinkButton, 
                           ImageView header, 
                           AppTextView footer) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.closeButton = closeButton;
        this.copyLinkButton = copyLinkButton;
        this.header = header;
        this.footer = footer;
    }

    @NonNull
    public static PopupViewNativeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // getDefaultComponent() returns the component set for the whole process, which lets
        // callers leave that argument out.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PopupViewNativeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent, 
                                                 @Nullable Object component) {
        // The cast holds because the binding generated for R.layout.popup_view_native extends this
        // class. With attachToParent true, the root is added to parent, following LayoutInflater's
        // rule.
        return (PopupViewNativeBinding) inflateInternal(inflater,
                R.layout.popup_view_native
                , parent, attachToParent, component);
    }
}
