/*
 * Holds references to the views of a plans screen as public final fields, so callers reach them
 * without lookups of their own. Most fields are filled once from constructor arguments that a
 * subclass supplies after ViewDataBinding's own setup. The last group is found by id under root at
 * the end of the constructor instead. Nothing here binds data or reacts to changes; the class only
 * stores views, and any behaviour lives in the code that reads these fields. The monthly, yearly
 * and lifetime plans each repeat a matching set of card, option and badge views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Views of the pro plans screen: features list and pager, the horizontal and vertical plan options,
 * the single wide option, gift price, offer banner and timer, policy and the confirm button.
 */
public abstract class ProPlansBaseBinding extends ViewDataBinding {

    /**
     * Fields are declared in the same order as the constructor parameters and their assignments.
     * Keeping these three lists aligned makes a missing or swapped view easy to spot.
     */
    @NonNull
    public final ConstraintLayout adsFeature;

    /**
     * noteSpacer, topSpace and middleSpace are typed as plain View, so only View members such as
     * visibility and layout params are usable on them without a cast.
     */
    @NonNull
    public final View noteSpacer;

    @NonNull
    public final View topSpace;

    @NonNull
    public final AppTextView offerTimerTitle;

    /**
     * The gift group pairs a price and an original price with a ProgressBar inside
     * giftPriceLayout. The same price, old price and progress trio recurs for each plan card and
     * plan option below.
     */
    @NonNull
    public final AppTextView giftOriginalPrice;

    @NonNull
    public final AppTextView giftPrice;

    /**
     * ProgressBar fields exist for the gift price, each plan card, each plan option, the single
     * option and loading. This class neither shows nor hides any of them.
     */
    @NonNull
    public final ProgressBar giftProgress;

    @NonNull
    public final ConstraintLayout giftPriceLayout;

    /**
     * The Guideline fields are ConstraintLayout guides. Views constrained to a guide move when its
     * position changes, so adjusting one guide shifts the views attached to it.
     */
    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline guideProBadge;

    /**
     * guideProList1 to guideProList4 and guideProListBottom use the same 1 to 4 numbering as
     * proListItem1 to proListItem4 and the proLabel fields.
     */
    @NonNull
    public final Guideline guideProList1;

    @NonNull
    public final Guideline guideProList2;

    @NonNull
    public final Guideline guideProList3;

    @NonNull
    public final Guideline guideProList4;

    @NonNull
    public final Guideline guideProListBottom;

    /**
     * headerShowPolicy is an AppCompatImageButton and is a separate view from policyLayout further
     * down, which is an AppButton.
     */
    @NonNull
    public final AppCompatImageButton headerShowPolicy;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final AppCompatImageView imageView1;

    @NonNull
    public final AppCompatImageView imageView3;

    @NonNull
    public final AppCompatImageView imageView4;

    /**
     * lifetimeButton and the other plan card buttons use the imported AppButton, not the material
     * package's AppButton that singleOptionButton and confirmButton use. The two classes share a
     * simple name, so the fully qualified name is what selects the material one.
     */
    @NonNull
    public final AppButton lifetimeButton;

    /**
     * Lifetime card group: button, card, price, old price, progress, sub label and title.
     * monthlyCard and yearlyCard have the same members, and the yearly group adds yearlyNote.
     */
    @NonNull
    public final FrameLayout lifetimeCard;

    @NonNull
    public final AppTextView lifetimePrice;

    @NonNull
    public final AppTextView lifetimeOldPrice;

    @NonNull
    public final ProgressBar lifetimeProgress;

    @NonNull
    public final AppTextView lifetimeSubLabel;

    @NonNull
    public final AppTextView lifetimeTitle;

    /**
     * In the monthly group the button comes after the old price, while in the lifetime group it
     * comes first. This matters when matching constructor arguments to fields.
     */
    @NonNull
    public final FrameLayout monthlyCard;

    @NonNull
    public final AppTextView monthlyPrice;

    @NonNull
    public final AppTextView monthlyOldPrice;

    @NonNull
    public final AppButton monthlyButton;

    @NonNull
    public final ProgressBar monthlyProgress;

    @NonNull
    public final AppTextView monthlySubLabel;

    @NonNull
    public final AppTextView monthlyTitle;

    /**
     * offerBannerImage is the only plain ImageView among the image fields; the others are
     * AppCompatImageView.
     */
    @NonNull
    public final ImageView offerBannerImage;

    @NonNull
    public final FrameLayout offerBannerBackground;

    @NonNull
    public final LinearLayout offerNotification;

    /**
     * Nothing in this class links the CirclePageIndicator to proPager. Any such link is made by
     * the code that uses the binding.
     */
    @NonNull
    public final CirclePageIndicator pageIndicator;

    /**
     * Single option group: the material button, its layout, button layout, label and container.
     * Its singleOptionProgress is declared last among the constructor-filled fields.
     */
    @NonNull
    public final com.alrilin.android.views.custom.material.AppButton singleOptionButton;

    @NonNull
    public final LinearLayout singleOptionLayout;

    @NonNull
    public final ConstraintLayout singleOptionButtonLayout;

    @NonNull
    public final AppTextView singleOptionLabel;

    @NonNull
    public final ConstraintLayout pricesLayout;

    @NonNull
    public final ConstraintLayout singleOptionContainer;

    /**
     * optionsLayout, plansVerticalContainer and verticalOptionsLayout hold plan choices in
     * different arrangements. This class sets no visibility, so any choice between them is made by
     * the code using the binding.
     */
    @NonNull
    public final LinearLayout optionsLayout;

    @NonNull
    public final LinearLayout plansVerticalContainer;

    @NonNull
    public final ConstraintLayout verticalOptionsLayout;

    @NonNull
    public final ConstraintLayout verticalOptionsCard;

    @NonNull
    public final AppCompatImageView pro3Icon;

    @NonNull
    public final AppCompatImageView ribbonImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayoutCompat proListItem1;

    @NonNull
    public final LinearLayoutCompat proListItem2;

    @NonNull
    public final LinearLayoutCompat proListItem3;

    @NonNull
    public final LinearLayoutCompat proListItem4;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout proListLayout;

    /**
     * proPager is an androidx.viewpager ViewPager, and no adapter or page is set on it here.
     */
    @NonNull
    public final ViewPager proPager;

    @NonNull
    public final ConstraintLayout proPagerLayout;

    @NonNull
    public final AppCompatImageView headerBackground;

    @NonNull
    public final AppTextView ribbonText;

    /**
     * Each proLabel number has an a and a b label. The a and b series are declared as separate
     * runs of four, so proLabel1b follows proLabel4a in the constructor, not proLabel1a.
     */
    @NonNull
    public final AppTextView proLabel1a;

    @NonNull
    public final AppTextView proLabel2a;

    @NonNull
    public final AppTextView proLabel3a;

    @NonNull
    public final AppTextView proLabel4a;

    @NonNull
    public final AppTextView proLabel1b;

    @NonNull
    public final AppTextView proLabel2b;

    @NonNull
    public final AppTextView proLabel3b;

    @NonNull
    public final AppTextView proLabel4b;

    /**
     * Offer timer views: offerTimerTitle sits near the top of the list, while offerTimerLayout,
     * offerLabel and offerTimer are here. This class writes no text to any of them.
     */
    @NonNull
    public final LinearLayout offerTimerLayout;

    @NonNull
    public final AppTextView offerLabel;

    @NonNull
    public final AppTextView offerTimer;

    @NonNull
    public final ConstraintLayout proRibbonLayout;

    /**
     * proRootLayout is a separate parameter from the root passed to the base constructor. Nothing
     * here checks whether the two are the same view.
     */
    @NonNull
    public final CoordinatorLayout proRootLayout;

    /**
     * loadingLabel is typed as AppCompatImageView, not a text view, so text methods are not
     * available on it.
     */
    @NonNull
    public final AppCompatImageView loadingLabel;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final View middleSpace;

    @NonNull
    public final AppTextView yearNoteLabel;

    /**
     * saleBadge comes from the constructor, while saleLabelContainer, saleBadgeText and saleAnchor
     * are looked up by id at the end of it.
     */
    @NonNull
    public final ConstraintLayout saleBadge;

    @NonNull
    public final AppButton policyLayout;

    @NonNull
    public final AppTextView telcoLabel;

    /**
     * This is the androidx Toolbar, not the framework android.widget.Toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Badge and best-value labels form one AppTextView pair per plan, in lifetime, monthly, yearly
     * order.
     */
    @NonNull
    public final AppTextView lifetimeBadge;

    @NonNull
    public final AppTextView lifetimeBestValue;

    @NonNull
    public final AppTextView monthlyBadge;

    @NonNull
    public final AppTextView monthlyBestValue;

    @NonNull
    public final AppTextView yearlyBadge;

    @NonNull
    public final AppTextView yearlyBestValue;

    /**
     * Confirm group: the material AppButton, its FrameLayout, its ConstraintLayout and a title
     * text.
     */
    @NonNull
    public final com.alrilin.android.views.custom.material.AppButton confirmButton;

    @NonNull
    public final FrameLayout confirmLayout;

    @NonNull
    public final ConstraintLayout confirmButtonLayout;

    @NonNull
    public final AppTextView confirmButtonTitle;

    /**
     * Lifetime option group, in order: layout, guideline, option button, end and start guides,
     * title, progress, overlay container, price, note and outer FrameLayout. The yearly group
     * keeps this order, and so does the monthly group.
     */
    @NonNull
    public final ConstraintLayout lifetimeLayout;

    @NonNull
    public final Guideline lifetimeGuideline;

    @NonNull
    public final AppButton lifetimeOption;

    /**
     * In all three option groups the end guide is declared before the start guide, so the
     * constructor takes End then Start.
     */
    @NonNull
    public final Guideline vLifetimeGuideEnd;

    @NonNull
    public final Guideline vLifetimeGuideStart;

    @NonNull
    public final AppTextView lifetimeOptionTitle;

    @NonNull
    public final ProgressBar lifetimeOptionProgress;

    /**
     * In every plan's option group, the overlay container sits between the progress bar and the
     * price in the parameter order.
     */
    @NonNull
    public final ConstraintLayout vLifetimeOverlayContainer;

    @NonNull
    public final AppTextView lifetimeOptionPrice;

    @NonNull
    public final AppTextView lifetimeOptionNote;

    @NonNull
    public final FrameLayout lifetimeOptionLayout;

    /**
     * vMonthlyAnimateView is the monthly counterpart of lifetimeLayout and yearlyLayout: it has
     * the same ConstraintLayout type and the same first position in its group.
     */
    @NonNull
    public final ConstraintLayout vMonthlyAnimateView;

    @NonNull
    public final Guideline monthlyGuideline;

    @NonNull
    public final AppButton monthlyOption;

    @NonNull
    public final Guideline vMonthlyGuideEnd;

    @NonNull
    public final Guideline vMonthlyGuideStart;

    @NonNull
    public final AppTextView monthlyOptionTitle;

    @NonNull
    public final ProgressBar monthlyOptionProgress;

    @NonNull
    public final ConstraintLayout vMonthlyOverlayContainer;

    @NonNull
    public final AppTextView monthlyOptionPrice;

    @NonNull
    public final AppTextView monthlyOptionNote;

    @NonNull
    public final FrameLayout monthlyOptionLayout;

    @NonNull
    public final ConstraintLayout yearlyLayout;

    @NonNull
    public final Guideline yearlyGuideline;

    @NonNull
    public final AppButton yearlyOption;

    @NonNull
    public final Guideline vYearlyGuideEnd;

    @NonNull
    public final Guideline vYearlyGuideStart;

    @NonNull
    public final AppTextView yearlyOptionTitle;

    @NonNull
    public final ProgressBar yearlyOptionProgress;

    @NonNull
    public final ConstraintLayout vYearlyOverlayContainer;

    @NonNull
    public final AppTextView yearlyOptionPrice;

    @NonNull
    public final AppTextView yearlyOptionNote;

    @NonNull
    public final FrameLayout yearlyOptionLayout;

    /**
     * subscriptionNote separates the yearly option group from the yearly card group that follows
     * it.
     */
    @NonNull
    public final AppTextView subscriptionNote;

    /**
     * The yearly card group is declared after the option groups rather than beside lifetimeCard
     * and monthlyCard. Its yearlyNote sits between the price and the old price.
     */
    @NonNull
    public final FrameLayout yearlyCard;

    @NonNull
    public final AppTextView yearlyPrice;

    @NonNull
    public final AppTextView yearlyNote;

    @NonNull
    public final AppTextView yearlyOldPrice;

    @NonNull
    public final AppButton yearlyButton;

    @NonNull
    public final ProgressBar yearlyProgress;

    @NonNull
    public final AppTextView yearlySubLabel;

    @NonNull
    public final AppTextView yearlyTitle;

    /**
     * This is the last constructor-filled field, and it belongs with the single option views
     * declared earlier.
     */
    @NonNull
    public final ProgressBar singleOptionProgress;

    /**
     * The sale badge's label, its text and the plan view the badge is placed against.
     */
    @NonNull
    public final FrameLayout saleLabelContainer;

    /**
     * Because it is found with findViewById rather than passed in, this holds a matching view
     * under root at construction time, or null if none has the id.
     */
    @NonNull
    public final AppTextView saleBadgeText;

    @NonNull
    public final View saleAnchor;

    /**
     * The plan highlights and the looping view that the layout listeners of the screen animate.
     */
    @NonNull
    public final View firstHighlightContainer;

    /**
     * These highlight and loop fields are typed as plain View, so the cast after findViewById
     * cannot fail for them. The FrameLayout and AppTextView lookups above can throw
     * ClassCastException if their view has another type.
     */
    @NonNull
    public final View firstHighlightView;

    @NonNull
    public final View secondHighlightContainer;

    @NonNull
    public final View secondHighlightView;

    @NonNull
    public final View loopAnimationView;

    /**
     * A subclass resolves the views and passes them here. Many parameters share a type, such as
     * the AppTextView and Guideline ones, so two swapped arguments still compile and only appear
     * as wrong views at runtime.
     */
    protected ProPlansBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout adsFeature,
            View noteSpacer,
            View topSpace,
            AppTextView offerTimerTitle,
            AppTextView giftOriginalPrice,
            AppTextView giftPrice,
            ProgressBar giftProgress,
            ConstraintLayout giftPriceLayout,
            Guideline topGuideline,
            Guideline guideProBadge,
            Guideline guideProList1,
            Guideline guideProList2,
            Guideline guideProList3,
            Guideline guideProList4,
            Guideline guideProListBottom,
            AppCompatImageButton headerShowPolicy,
            LinearLayout footerLayout,
            AppCompatImageView imageView1,
            AppCompatImageView imageView3,
            AppCompatImageView imageView4,
            AppButton lifetimeButton,
            FrameLayout lifetimeCard,
            AppTextView lifetimePrice,
            AppTextView lifetimeOldPrice,
            ProgressBar lifetimeProgress,
            AppTextView lifetimeSubLabel,
            AppTextView lifetimeTitle,
            FrameLayout monthlyCard,
            AppTextView monthlyPrice,
            AppTextView monthlyOldPrice,
            AppButton monthlyButton,
            ProgressBar monthlyProgress,
            AppTextView monthlySubLabel,
            AppTextView monthlyTitle,
            ImageView offerBannerImage,
            FrameLayout offerBannerBackground,
            LinearLayout offerNotification,
            CirclePageIndicator pageIndicator,
            com.alrilin.android.views.custom.material.AppButton singleOptionButton,
            LinearLayout singleOptionLayout,
            ConstraintLayout singleOptionButtonLayout,
            AppTextView singleOptionLabel,
            ConstraintLayout pricesLayout,
            ConstraintLayout singleOptionContainer,
            LinearLayout optionsLayout,
            LinearLayout plansVerticalContainer,
            ConstraintLayout verticalOptionsLayout,
            ConstraintLayout verticalOptionsCard,
            AppCompatImageView pro3Icon,
            AppCompatImageView ribbonImage,
            ConstraintLayout contentLayout,
            LinearLayoutCompat proListItem1,
            LinearLayoutCompat proListItem2,
            LinearLayoutCompat proListItem3,
            LinearLayoutCompat proListItem4,
            ConstraintLayout headerLayout,
            ConstraintLayout proListLayout,
            ViewPager proPager,
            ConstraintLayout proPagerLayout,
            AppCompatImageView headerBackground,
            AppTextView ribbonText,
            AppTextView proLabel1a,
            AppTextView proLabel2a,
            AppTextView proLabel3a,
            AppTextView proLabel4a,
            AppTextView proLabel1b,
            AppTextView proLabel2b,
            AppTextView proLabel3b,
            AppTextView proLabel4b,
            LinearLayout offerTimerLayout,
            AppTextView offerLabel,
            AppTextView offerTimer,
            ConstraintLayout proRibbonLayout,
            CoordinatorLayout proRootLayout,
            AppCompatImageView loadingLabel,
            ProgressBar loadingProgress,
            View middleSpace,
            AppTextView yearNoteLabel,
            ConstraintLayout saleBadge,
            AppButton policyLayout,
            AppTextView telcoLabel,
            Toolbar toolbar,
            AppTextView lifetimeBadge,
            AppTextView lifetimeBestValue,
            AppTextView monthlyBadge,
            AppTextView monthlyBestValue,
            AppTextView yearlyBadge,
            AppTextView yearlyBestValue,
            com.alrilin.android.views.custom.material.AppButton confirmButton,
            FrameLayout confirmLayout,
            ConstraintLayout confirmButtonLayout,
            AppTextView confirmButtonTitle,
            ConstraintLayout lifetimeLayout,
            Guideline lifetimeGuideline,
            AppButton lifetimeOption,
            Guideline vLifetimeGuideEnd,
            Guideline vLifetimeGuideStart,
            AppTextView lifetimeOptionTitle,
            ProgressBar lifetimeOptionProgress,
            ConstraintLayout vLifetimeOverlayContainer,
            AppTextView lifetimeOptionPrice,
            AppTextView lifetimeOptionNote,
            FrameLayout lifetimeOptionLayout,
            ConstraintLayout vMonthlyAnimateView,
            Guideline monthlyGuideline,
            AppButton monthlyOption,
            Guideline vMonthlyGuideEnd,
            Guideline vMonthlyGuideStart,
            AppTextView monthlyOptionTitle,
            ProgressBar monthlyOptionProgress,
            ConstraintLayout vMonthlyOverlayContainer,
            AppTextView monthlyOptionPrice,
            AppTextView monthlyOptionNote,
            FrameLayout monthlyOptionLayout,
            ConstraintLayout yearlyLayout,
            Guideline yearlyGuideline,
            AppButton yearlyOption,
            Guideline vYearlyGuideEnd,
            Guideline vYearlyGuideStart,
            AppTextView yearlyOptionTitle,
            ProgressBar yearlyOptionProgress,
            ConstraintLayout vYearlyOverlayContainer,
            AppTextView yearlyOptionPrice,
            AppTextView yearlyOptionNote,
            FrameLayout yearlyOptionLayout,
            AppTextView subscriptionNote,
            FrameLayout yearlyCard,
            AppTextView yearlyPrice,
            AppTextView yearlyNote,
            AppTextView yearlyOldPrice,
            AppButton yearlyButton,
            ProgressBar yearlyProgress,
            AppTextView yearlySubLabel,
            AppTextView yearlyTitle,
            ProgressBar singleOptionProgress) {
        // The base setup runs first, as Java requires. localFieldCount is forwarded unchanged and
        // sets how many observable fields the base class tracks.
        super(bindingComponent, root, localFieldCount);
        this.adsFeature = adsFeature;
        this.noteSpacer = noteSpacer;
        this.topSpace = topSpace;
        this.offerTimerTitle = offerTimerTitle;
        this.giftOriginalPrice = giftOriginalPrice;
        this.giftPrice = giftPrice;
        this.giftProgress = giftProgress;
        this.giftPriceLayout = giftPriceLayout;
        this.topGuideline = topGuideline;
        this.guideProBadge = guideProBadge;
        this.guideProList1 = guideProList1;
        this.guideProList2 = guideProList2;
        this.guideProList3 = guideProList3;
        this.guideProList4 = guideProList4;
        this.guideProListBottom = guideProListBottom;
        this.headerShowPolicy = headerShowPolicy;
        this.footerLayout = footerLayout;
        this.imageView1 = imageView1;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.lifetimeButton = lifetimeButton;
        this.lifetimeCard = lifetimeCard;
        this.lifetimePrice = lifetimePrice;
        this.lifetimeOldPrice = lifetimeOldPrice;
        this.lifetimeProgress = lifetimeProgress;
        this.lifetimeSubLabel = lifetimeSubLabel;
        this.lifetimeTitle = lifetimeTitle;
        this.monthlyCard = monthlyCard;
        this.monthlyPrice = monthlyPrice;
        this.monthlyOldPrice = monthlyOldPrice;
        this.monthlyButton = monthlyButton;
        this.monthlyProgress = monthlyProgress;
        this.monthlySubLabel = monthlySubLabel;
        this.monthlyTitle = monthlyTitle;
        this.offerBannerImage = offerBannerImage;
        this.offerBannerBackground = offerBannerBackground;
        this.offerNotification = offerNotification;
        this.pageIndicator = pageIndicator;
        this.singleOptionButton = singleOptionButton;
        this.singleOptionLayout = singleOptionLayout;
        this.singleOptionButtonLayout = singleOptionButtonLayout;
        this.singleOptionLabel = singleOptionLabel;
        this.pricesLayout = pricesLayout;
        this.singleOptionContainer = singleOptionContainer;
        this.optionsLayout = optionsLayout;
        this.plansVerticalContainer = plansVerticalContainer;
        this.verticalOptionsLayout = verticalOptionsLayout;
        this.verticalOptionsCard = verticalOptionsCard;
        this.pro3Icon = pro3Icon;
        this.ribbonImage = ribbonImage;
        this.contentLayout = contentLayout;
        this.proListItem1 = proListItem1;
        this.proListItem2 = proListItem2;
        this.proListItem3 = proListItem3;
        this.proListItem4 = proListItem4;
        this.headerLayout = headerLayout;
        this.proListLayout = proListLayout;
        this.proPager = proPager;
        this.proPagerLayout = proPagerLayout;
        this.headerBackground = headerBackground;
        this.ribbonText = ribbonText;
        this.proLabel1a = proLabel1a;
        this.proLabel2a = proLabel2a;
        this.proLabel3a = proLabel3a;
        this.proLabel4a = proLabel4a;
        this.proLabel1b = proLabel1b;
        this.proLabel2b = proLabel2b;
        this.proLabel3b = proLabel3b;
        this.proLabel4b = proLabel4b;
        this.offerTimerLayout = offerTimerLayout;
        this.offerLabel = offerLabel;
        this.offerTimer = offerTimer;
        this.proRibbonLayout = proRibbonLayout;
        this.proRootLayout = proRootLayout;
        this.loadingLabel = loadingLabel;
        this.loadingProgress = loadingProgress;
        this.middleSpace = middleSpace;
        this.yearNoteLabel = yearNoteLabel;
        this.saleBadge = saleBadge;
        this.policyLayout = policyLayout;
        this.telcoLabel = telcoLabel;
        this.toolbar = toolbar;
        this.lifetimeBadge = lifetimeBadge;
        this.lifetimeBestValue = lifetimeBestValue;
        this.monthlyBadge = monthlyBadge;
        this.monthlyBestValue = monthlyBestValue;
        this.yearlyBadge = yearlyBadge;
        this.yearlyBestValue = yearlyBestValue;
        this.confirmButton = confirmButton;
        this.confirmLayout = confirmLayout;
        this.confirmButtonLayout = confirmButtonLayout;
        this.confirmButtonTitle = confirmButtonTitle;
        this.lifetimeLayout = lifetimeLayout;
        this.lifetimeGuideline = lifetimeGuideline;
        this.lifetimeOption = lifetimeOption;
        this.vLifetimeGuideEnd = vLifetimeGuideEnd;
        this.vLifetimeGuideStart = vLifetimeGuideStart;
        this.lifetimeOptionTitle = lifetimeOptionTitle;
        this.lifetimeOptionProgress = lifetimeOptionProgress;
        this.vLifetimeOverlayContainer = vLifetimeOverlayContainer;
        this.lifetimeOptionPrice = lifetimeOptionPrice;
        this.lifetimeOptionNote = lifetimeOptionNote;
        this.lifetimeOptionLayout = lifetimeOptionLayout;
        this.vMonthlyAnimateView = vMonthlyAnimateView;
        this.monthlyGuideline = monthlyGuideline;
        this.monthlyOption = monthlyOption;
        this.vMonthlyGuideEnd = vMonthlyGuideEnd;
        this.vMonthlyGuideStart = vMonthlyGuideStart;
        this.monthlyOptionTitle = monthlyOptionTitle;
        this.monthlyOptionProgress = monthlyOptionProgress;
        this.vMonthlyOverlayContainer = vMonthlyOverlayContainer;
        this.monthlyOptionPrice = monthlyOptionPrice;
        this.monthlyOptionNote = monthlyOptionNote;
        this.monthlyOptionLayout = monthlyOptionLayout;
        this.yearlyLayout = yearlyLayout;
        this.yearlyGuideline = yearlyGuideline;
        this.yearlyOption = yearlyOption;
        this.vYearlyGuideEnd = vYearlyGuideEnd;
        this.vYearlyGuideStart = vYearlyGuideStart;
        this.yearlyOptionTitle = yearlyOptionTitle;
        this.yearlyOptionProgress = yearlyOptionProgress;
        this.vYearlyOverlayContainer = vYearlyOverlayContainer;
        this.yearlyOptionPrice = yearlyOptionPrice;
        this.yearlyOptionNote = yearlyOptionNote;
        this.yearlyOptionLayout = yearlyOptionLayout;
        this.subscriptionNote = subscriptionNote;
        this.yearlyCard = yearlyCard;
        this.yearlyPrice = yearlyPrice;
        this.yearlyNote = yearlyNote;
        this.yearlyOldPrice = yearlyOldPrice;
        this.yearlyButton = yearlyButton;
        this.yearlyProgress = yearlyProgress;
        this.yearlySubLabel = yearlySubLabel;
        this.yearlyTitle = yearlyTitle;
        this.singleOptionProgress = singleOptionProgress;
        // These lookups run against the root passed in, after every argument is stored.
        // findViewById returns null when no view under root has the id. Its generic result is cast
        // to the field type, so a view of another type throws ClassCastException.
        this.saleLabelContainer = root.findViewById(R.id.sale_label_container);
        this.saleBadgeText = root.findViewById(R.id.sale_badge_text);
        this.saleAnchor = root.findViewById(R.id.sale_anchor);
        this.firstHighlightContainer = root.findViewById(R.id.first_highlight_container);
        this.firstHighlightView = root.findViewById(R.id.first_highlight_view);
        this.secondHighlightContainer = root.findViewById(R.id.second_highlight_container);
        this.secondHighlightView = root.findViewById(R.id.second_highlight_view);
        // The fields are final, so a view replaced under root after construction is not picked up;
        // the binding keeps the view found here.
        this.loopAnimationView = root.findViewById(R.id.loop_animation_view);
    }
}
