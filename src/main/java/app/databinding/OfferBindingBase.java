/*
 * Declares the typed view fields shared by offer-screen bindings and fills them through one
 * constructor. The fields cover a toolbar, credit counters with a progress bar, three guidelines,
 * and four option groups, each with a container, a MaterialButton and a credit text. There are
 * also an unavailable message, a second progress bar and the root layout. A concrete subclass such
 * as OfferBinding finds these views in the inflated tree and passes them in by position. The class
 * has no inflate method and does no binding work of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.alrilin.android.views.custom.AppTextView;

public abstract class OfferBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    /**
     * creditProgress and progressBar are separate ProgressBar views. In OfferBinding they come
     * from slots 7 and 24.
     */
    @NonNull
    public final ProgressBar creditProgress;
    @NonNull
    public final AppTextView creditsCount;
    /**
     * The three Guideline fields are held only so layout code can reach them. Nothing here moves
     * them.
     */
    @NonNull
    public final Guideline guideCurrentPoints;
    @NonNull
    public final Guideline guideOfferTitle;
    @NonNull
    public final Guideline guideTitle;
    /**
     * lifetimeButton, lifetimeContainer and lifetimeCredit form one group. The oneMonth,
     * threeMonths and year fields below repeat the same three-part shape.
     */
    @NonNull
    public final MaterialButton lifetimeButton;
    @NonNull
    public final ConstraintLayout lifetimeContainer;
    @NonNull
    public final AppTextView lifetimeCredit;
    @NonNull
    public final AppTextView offerCreditsText;
    @NonNull
    public final ConstraintLayout offerOptionsTitleContainer;
    @NonNull
    public final AppCompatImageView offerRefIcon;
    /**
     * A text view separate from the option groups. It is not toggled here, so showing or hiding it
     * is up to the owner.
     */
    @NonNull
    public final AppTextView offerUnavailable;
    @NonNull
    public final MaterialButton oneMonthButton;
    @NonNull
    public final ConstraintLayout oneMonthContainer;
    @NonNull
    public final AppTextView oneMonthCredit;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final MaterialButton threeMonthsButton;
    @NonNull
    public final ConstraintLayout threeMonthsContainer;
    @NonNull
    public final AppTextView threeMonthsCredit;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final MaterialButton yearButton;
    @NonNull
    public final ConstraintLayout yearContainer;
    @NonNull
    public final AppTextView yearCredit;
    /**
     * Declared last, but the constructor takes it as the eleventh view argument, between
     * offerCreditsText and offerOptionsTitleContainer. OfferBinding passes slot 0 there, and then
     * clears its tag through this field.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    
    /**
     * Arguments are matched by position only, and several neighbours share a type:
     * ConstraintLayout, AppTextView and MaterialButton each appear more than once. A swapped pair
     * therefore compiles and casts without error but fills the wrong fields.
     */
    protected OfferBindingBase(Object bindingComponent, View root, int localFieldCount, ConstraintLayout container, 
                          ProgressBar creditProgress, AppTextView creditsCount, Guideline guideCurrentPoints, 
                          Guideline guideOfferTitle, Guideline guideTitle, MaterialButton lifetimeButton, 
                          ConstraintLayout lifetimeContainer, AppTextView lifetimeCredit, AppTextView offerCreditsText,
                          ConstraintLayout rootLayout, ConstraintLayout offerOptionsTitleContainer, AppCompatImageView offerRefIcon, 
                          AppTextView offerUnavailable, MaterialButton oneMonthButton, ConstraintLayout oneMonthContainer, 
                          AppTextView oneMonthCredit, ProgressBar progressBar, MaterialButton threeMonthsButton, 
                          ConstraintLayout threeMonthsContainer, AppTextView threeMonthsCredit, Toolbar toolbar, 
                          MaterialButton yearButton, ConstraintLayout yearContainer, AppTextView yearCredit) {
        // The base class records root and localFieldCount before the view fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.creditProgress = creditProgress;
        this.creditsCount = creditsCount;
        this.guideCurrentPoints = guideCurrentPoints;
        this.guideOfferTitle = guideOfferTitle;
        this.guideTitle = guideTitle;
        this.lifetimeButton = lifetimeButton;
        this.lifetimeContainer = lifetimeContainer;
        this.lifetimeCredit = lifetimeCredit;
        this.offerCreditsText = offerCreditsText;
        this.rootLayout = rootLayout;
        this.offerOptionsTitleContainer = offerOptionsTitleContainer;
        this.offerRefIcon = offerRefIcon;
        this.offerUnavailable = offerUnavailable;
        this.oneMonthButton = oneMonthButton;
        this.oneMonthContainer = oneMonthContainer;
        this.oneMonthCredit = oneMonthCredit;
        this.progressBar = progressBar;
        this.threeMonthsButton = threeMonthsButton;
        this.threeMonthsContainer = threeMonthsContainer;
        this.threeMonthsCredit = threeMonthsCredit;
        this.toolbar = toolbar;
        this.yearButton = yearButton;
        this.yearContainer = yearContainer;
        this.yearCredit = yearCredit;
    }
}
