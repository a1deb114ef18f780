/*
 * Declares the typed view fields of a toolbar layout and stores them through a single constructor.
 * The fields cover left and right guidelines, a title and a message text, primary and secondary
 * AppButtons, two LinearLayoutCompat bars, a container, a progress bar and the Toolbar itself. The
 * class is abstract and has no inflate method, so a subclass must locate these views and pass them
 * in by position. No binding logic or listeners live here.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ToolbarBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideLeft;
    @NonNull
    public final Guideline guideRight;
    @NonNull
    public final AppTextView title;
    @NonNull
    public final AppButton primaryButton;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final LinearLayoutCompat buttonBar;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppButton secondaryButton;
    @NonNull
    public final LinearLayoutCompat actionBar;
    @NonNull
    public final AppTextView message;
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * Views are matched by position, and there are two each of Guideline, AppTextView, AppButton
     * and LinearLayoutCompat. Swapping, say, primaryButton and secondaryButton would still compile
     * and fill the wrong fields. Each argument goes into its final field after the base class
     * records root and localFieldCount.
     */
    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount, 
                          Guideline guideLeft, Guideline guideRight, AppTextView title, 
                          AppButton primaryButton, ConstraintLayout container,
                          LinearLayoutCompat buttonBar,   ProgressBar progressBar,
                          AppButton secondaryButton,  LinearLayoutCompat actionBar,
                          AppTextView message,   Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.guideLeft = guideLeft;
        this.guideRight = guideRight;
        this.title = title;
        this.primaryButton = primaryButton;
        this.container = container;
        this.buttonBar = buttonBar;
        this.progressBar = progressBar;
        this.secondaryButton = secondaryButton;
        this.actionBar = actionBar;
        this.message = message;
        this.toolbar = toolbar;
    }
}
