/*
 * Holds the overlay view and progress bar of a loading indicator as final fields. A subclass fills
 * both once through the protected constructor, after ViewDataBinding has received the component,
 * root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingIndicatorBinding extends ViewDataBinding {

    @NonNull
    public final View overlay;

    @NonNull
    public final ProgressBar progressBar;

    // Constructor
    protected LoadingIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View overlay
        , ProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlay = overlay;
        this.progressBar = progressBar;
    }
}
