/*
 * Gives callers typed references to the views of one screen layout, so they use fields instead of
 * looking each view up by id. A concrete subclass finds the views and passes them to the protected
 * constructor. The constructor sets up the base ViewDataBinding first and then stores each view in
 * a final field, so the references never change afterwards. The screen's buttons and title text
 * sit alongside its header, toolbar, content, side, overlay and bottom-panel containers.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

/**
 * Abstract and without an inflate factory of its own, so an instance can only come from a subclass
 * that supplies every view to the constructor below.
 */
public abstract class ContentScreenBinding extends ViewDataBinding {
    @NonNull
    public final AppButton backButton;
    @NonNull
    public final AppButton closeButton;
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout mainFrame;
    @NonNull
    public final AppButton nextButton;
    @NonNull
    public final ConstraintLayout sideLayout;
    @NonNull
    public final FrameLayout sideFrame;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ConstraintLayout overlayLayout;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final AppTextView titleView;
    @NonNull
    public final AppButton primaryButton;
    @NonNull
    public final AppButton secondaryButton;
    @NonNull
    public final AppButton skipButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout bottomPanelLayout;
    @NonNull
    public final FrameLayout bottomPanelFrame;
    /**
     * Typed as the material AppButton rather than the AppButton imported at the top, so code that
     * reads this field gets that class's API, not the one the other button fields share.
     */
    @NonNull
    public final com.alrilin.android.views.custom.material.AppButton tertiaryButton;
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final FrameLayout toolbarFrame;

    /**
     * The parameters come in a different order from the field declarations above, and a subclass
     * must pass views in this parameter order. Neighbouring parameters of the same type, such as
     * the ConstraintLayout and FrameLayout ones, would be swapped without a compile error if given
     * in the wrong order. _localFieldCount goes straight to ViewDataBinding, which uses it as the
     * number of observed fields to track.
     */
    protected ContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , FrameLayout fragmentContainer
            , ConstraintLayout bottomLayout
            , FrameLayout topContainer
            , AppButton primaryButton
            , AppButton secondaryButton
            , com.alrilin.android.views.custom.material.AppButton tertiaryButton
            , AppButton continueButton
            , AppButton skipButton
            , AppButton backButton
            , AppButton nextButton
            , AppButton closeButton
            , LinearLayout optionsLayout
            , ConstraintLayout headerLayout
            , LinearLayout footerLayout
            , ConstraintLayout contentLayout
            , FrameLayout mainFrame
            , ConstraintLayout sideLayout
            , FrameLayout sideFrame
            , CoordinatorLayout coordinatorLayout
            , ConstraintLayout overlayLayout
            , FrameLayout overlayFrame
            , AppTextView titleView
            , ConstraintLayout bottomPanelLayout
            , FrameLayout bottomPanelFrame
            , ConstraintLayout toolbarLayout
            , FrameLayout toolbarFrame
    ) {
        // Each field below is assigned exactly once, and being final none can be replaced later,
        // so a view swapped out of the layout needs a new binding object.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.bottomLayout = bottomLayout;
        this.topContainer = topContainer;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.continueButton = continueButton;
        this.skipButton = skipButton;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.closeButton = closeButton;
        this.optionsLayout = optionsLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.mainFrame = mainFrame;
        this.sideLayout = sideLayout;
        this.sideFrame = sideFrame;
        this.coordinatorLayout = coordinatorLayout;
        this.overlayLayout = overlayLayout;
        this.overlayFrame = overlayFrame;
        this.titleView = titleView;
        this.bottomPanelLayout = bottomPanelLayout;
        this.bottomPanelFrame = bottomPanelFrame;
        this.toolbarLayout = toolbarLayout;
        this.toolbarFrame = toolbarFrame;
    }
}
