/*
 * Binds the pro plans screen layout, whose views have ids but no binding expressions, to the
 * fields of ProPlansBaseBinding. The static block assigns each view id an array slot. The public
 * constructor has mapBindings walk the inflated tree and fill a 136-slot array by those slots. The
 * private constructor then passes the slots, cast to their view types, to the base in its
 * parameter order. Rebinding is tracked by one dirty-flag word guarded by the binding's monitor:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Concrete binding that declares no variables, so its work is locating views and tracking whether
 * a rebind is pending.
 */
public class ProPlansFragmentBinding extends ProPlansBaseBinding  {

    /**
     * Null because the layout has no included layouts that need their own bindings, so mapBindings
     * maps only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the array slot in which mapBindings stores that view; these slot
     * numbers are the indexes the private constructor reads back.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The root ConstraintLayout, taken from slot 0 rather than from the id table, because
     * mapBindings places the tagged root view in slot 0.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // Slots start at 1 because slot 0 belongs to the root. Each put needs its own slot, since
        // an array slot holds one view and the constructor reads each slot as one field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pro_gradient_view, 1);
        sViewsWithIds.put(R.id.pro_root_layout, 2);
        sViewsWithIds.put(R.id.pro_content, 3);
        sViewsWithIds.put(R.id.pro_features_container, 4);
        sViewsWithIds.put(R.id.pro_features_list, 5);
        sViewsWithIds.put(R.id.pro_star, 6);
        sViewsWithIds.put(R.id.imageView3, 7);
        sViewsWithIds.put(R.id.proFeature1Container, 8);
        sViewsWithIds.put(R.id.pro_lbl_a1, 9);
        sViewsWithIds.put(R.id.pro_lbl_b1, 10);
        sViewsWithIds.put(R.id.imageView4, 11);
        sViewsWithIds.put(R.id.proFeature2Container, 12);
        sViewsWithIds.put(R.id.pro_lbl_a2, 13);
        sViewsWithIds.put(R.id.pro_lbl_b2, 14);
        sViewsWithIds.put(R.id.pro3Icon, 15);
        sViewsWithIds.put(R.id.proFeature3Container, 16);
        sViewsWithIds.put(R.id.pro_lbl_a3, 17);
        sViewsWithIds.put(R.id.pro_lbl_b3, 18);
        sViewsWithIds.put(R.id.ads_feature, 19);
        sViewsWithIds.put(R.id.imageView1, 20);
        sViewsWithIds.put(R.id.proFeature4Container, 21);
        sViewsWithIds.put(R.id.pro_lbl_a4, 22);
        sViewsWithIds.put(R.id.pro_lbl_b4, 23);
        sViewsWithIds.put(R.id.guide_pro_list_bottom, 24);
        sViewsWithIds.put(R.id.guide_pro_list_4, 25);
        sViewsWithIds.put(R.id.guide_pro_list_3, 26);
        sViewsWithIds.put(R.id.guide_pro_list_2, 27);
        sViewsWithIds.put(R.id.guide_pro_list_1, 28);
        sViewsWithIds.put(R.id.guide_pro_badge, 29);
        sViewsWithIds.put(R.id.pro_features_pager_container, 30);
        sViewsWithIds.put(R.id.pro_features_pager, 31);
        sViewsWithIds.put(R.id.pager_indicator, 32);
        sViewsWithIds.put(R.id.pro_ribbon_container, 33);
        sViewsWithIds.put(R.id.pro_badge, 34);
        sViewsWithIds.put(R.id.pro_header_title, 35);
        sViewsWithIds.put(R.id.plans_container, 36);
        sViewsWithIds.put(R.id.iab_container, 37);
        sViewsWithIds.put(R.id.push_plans_to_bottom, 38);
        sViewsWithIds.put(R.id.plans_constraint_layout, 39);
        sViewsWithIds.put(R.id.plans_horizontal_container, 40);
        // The horizontal plan cards use slots 41 to 62. Monthly (41–47) and lifetime (56–62) take
        // seven slots each, while yearly (48–55) takes eight because it adds yearly_note.
        sViewsWithIds.put(R.id.monthly_container, 41);
        sViewsWithIds.put(R.id.monthly_plan, 42);
        sViewsWithIds.put(R.id.monthly_title, 43);
        sViewsWithIds.put(R.id.monthly_old_cost, 44);
        sViewsWithIds.put(R.id.monthly_cost, 45);
        sViewsWithIds.put(R.id.monthly_progress, 46);
        sViewsWithIds.put(R.id.monthly_secondLbl, 47);
        sViewsWithIds.put(R.id.yearly_container, 48);
        sViewsWithIds.put(R.id.yearly_plan, 49);
        sViewsWithIds.put(R.id.yearly_note, 50);
        sViewsWithIds.put(R.id.yearly_title, 51);
        sViewsWithIds.put(R.id.yearly_old_cost, 52);
        sViewsWithIds.put(R.id.yearly_cost, 53);
        sViewsWithIds.put(R.id.yearly_progress, 54);
        sViewsWithIds.put(R.id.yearly_secondLbl, 55);
        sViewsWithIds.put(R.id.lifetime_container, 56);
        sViewsWithIds.put(R.id.life_time_plan, 57);
        sViewsWithIds.put(R.id.lifetime_title, 58);
        sViewsWithIds.put(R.id.lifetime_old_cost, 59);
        sViewsWithIds.put(R.id.lifetime_cost, 60);
        sViewsWithIds.put(R.id.lifetimeProgress, 61);
        sViewsWithIds.put(R.id.lifetime_secondLbl, 62);
        sViewsWithIds.put(R.id.plans_vertical_layout, 63);
        sViewsWithIds.put(R.id.plans_vertical_root, 64);
        sViewsWithIds.put(R.id.plans_vertical_container, 65);
        // The vertical plan cards run in fixed blocks of 13 slots: monthly 66–78, yearly 79–91,
        // lifetime 92–104. Each block uses the same order of view, animate view, best-value label,
        // label, second label, price label, two guides, button, overlay, loader, badge and badge
        // guide.
        sViewsWithIds.put(R.id.v_monthly_view, 66);
        sViewsWithIds.put(R.id.v_monthly_animate_view, 67);
        sViewsWithIds.put(R.id.v_bestMonthlyValueLbl, 68);
        sViewsWithIds.put(R.id.v_monthlyLbl, 69);
        sViewsWithIds.put(R.id.v_monthlySecondLbl, 70);
        sViewsWithIds.put(R.id.v_monthlyPriceLbl, 71);
        sViewsWithIds.put(R.id.vMonthlyGuideStart, 72);
        sViewsWithIds.put(R.id.vMonthlyGuideEnd, 73);
        sViewsWithIds.put(R.id.v_monthlyBtn, 74);
        sViewsWithIds.put(R.id.v_monthly_overlay_container, 75);
        sViewsWithIds.put(R.id.vMonthlyLoader, 76);
        sViewsWithIds.put(R.id.v_bestMonthlyBadgeView, 77);
        sViewsWithIds.put(R.id.vMonthlyBadgeGuideTop, 78);
        sViewsWithIds.put(R.id.v_yearly_view, 79);
        sViewsWithIds.put(R.id.v_yearly_animate_view, 80);
        sViewsWithIds.put(R.id.v_bestYearlyValueLbl, 81);
        sViewsWithIds.put(R.id.v_yearlyLbl, 82);
        sViewsWithIds.put(R.id.v_yearlySecondLbl, 83);
        sViewsWithIds.put(R.id.v_yearlyPriceLbl, 84);
        sViewsWithIds.put(R.id.vYearlyGuideStart, 85);
        sViewsWithIds.put(R.id.vYearlyGuideEnd, 86);
        sViewsWithIds.put(R.id.v_yearlyBtn, 87);
        sViewsWithIds.put(R.id.v_yearly_overlay_container, 88);
        sViewsWithIds.put(R.id.vYearlyLoader, 89);
        sViewsWithIds.put(R.id.v_bestYearlyBadgeView, 90);
        sViewsWithIds.put(R.id.vYearlyBadgeGuideTop, 91);
        sViewsWithIds.put(R.id.v_lifetime_view, 92);
        sViewsWithIds.put(R.id.v_lifetime_animate_view, 93);
        sViewsWithIds.put(R.id.v_bestLifetimeValueLbl, 94);
        sViewsWithIds.put(R.id.v_lifetimeLbl, 95);
        sViewsWithIds.put(R.id.v_lifetimeSecondLbl, 96);
        sViewsWithIds.put(R.id.v_lifetimePriceLbl, 97);
        sViewsWithIds.put(R.id.vLifetimeGuideStart, 98);
        sViewsWithIds.put(R.id.vLifetimeGuideEnd, 99);
        sViewsWithIds.put(R.id.v_lifetimeBtn, 100);
        sViewsWithIds.put(R.id.v_lifetime_overlay_container, 101);
        sViewsWithIds.put(R.id.vLifetimeLoader, 102);
        sViewsWithIds.put(R.id.v_bestLifetimeBadgeView, 103);
        sViewsWithIds.put(R.id.vLifetimeBadgeGuideTop, 104);
        sViewsWithIds.put(R.id.giftViewContainer, 105);
        sViewsWithIds.put(R.id.gift_old_price_label, 106);
        sViewsWithIds.put(R.id.gift_price_label, 107);
        sViewsWithIds.put(R.id.giftPriceLoader, 108);
        sViewsWithIds.put(R.id.v_buy_button_container, 109);
        sViewsWithIds.put(R.id.v_buy_button_root, 110);
        sViewsWithIds.put(R.id.v_buy_button, 111);
        sViewsWithIds.put(R.id.v_buy_button_text, 112);
        sViewsWithIds.put(R.id.plan_wide_button_container, 113);
        sViewsWithIds.put(R.id.plan_wide_button_root, 114);
        sViewsWithIds.put(R.id.plan_wide_button, 115);
        sViewsWithIds.put(R.id.plan_wide_button_text, 116);
        sViewsWithIds.put(R.id.yearly_trial_progress, 117);
        sViewsWithIds.put(R.id.wide_btn_purchasing_policy, 118);
        sViewsWithIds.put(R.id.div1, 119);
        sViewsWithIds.put(R.id.show_purchasing_policy, 120);
        sViewsWithIds.put(R.id.telco_label, 121);
        sViewsWithIds.put(R.id.div2, 122);
        sViewsWithIds.put(R.id.guide_iab_container, 123);
        sViewsWithIds.put(R.id.offer_notification, 124);
        sViewsWithIds.put(R.id.offer_background_view, 125);
        sViewsWithIds.put(R.id.pro_offer, 126);
        sViewsWithIds.put(R.id.pro_offer_label, 127);
        sViewsWithIds.put(R.id.endsIn, 128);
        sViewsWithIds.put(R.id.pro_offer_timer, 129);
        sViewsWithIds.put(R.id.offer_arrow_image, 130);
        sViewsWithIds.put(R.id.toolbar, 131);
        sViewsWithIds.put(R.id.header_show_policy, 132);
        sViewsWithIds.put(R.id.progressBar2, 133);
        sViewsWithIds.put(R.id.sale_container, 134);
        sViewsWithIds.put(R.id.sale_amount, 135);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ProPlansFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns 136 entries: slot 0 holds the
        // root, slots 1 to 135 hold the views whose ids appear in sViewsWithIds, and any slot
        // whose id was not found stays null. The size is the highest slot, 135, plus one, so
        // adding a view at slot 136 needs this raised to 137, or the array has no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 136, sIncludes, sViewsWithIds));
    }
    /**
     * Kept separate from the public constructor so that mapBindings runs first: Java requires the
     * super call to come first, and the array must already exist to build the super arguments.
     */
    private ProPlansFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable variables are bound, so nothing is
        // registered for change listening. The arguments that follow must stay in the base
        // constructor's parameter order, not slot order. Each cast throws ClassCastException if
        // the view at that slot has another type; for example, slot 19 must hold a
        // ConstraintLayout.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[19]
            , (View) bindings[119]
            , (View) bindings[122]
            , (AppTextView) bindings[128]
            , (AppTextView) bindings[106]
            , (AppTextView) bindings[107]
            , (ProgressBar) bindings[108]
            , (ConstraintLayout) bindings[105]
            , (Guideline) bindings[123]
            , (Guideline) bindings[29]
            , (Guideline) bindings[28]
            , (Guideline) bindings[27]
            , (Guideline) bindings[26]
            , (Guideline) bindings[25]
            , (Guideline) bindings[24]
            , (AppCompatImageButton) bindings[132]
            , (LinearLayout) bindings[37]
            , (AppCompatImageView) bindings[20]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[11]
            , (AppButton) bindings[57]
            , (FrameLayout) bindings[56]
            , (AppTextView) bindings[60]
            , (AppTextView) bindings[59]
            , (ProgressBar) bindings[61]
            , (AppTextView) bindings[62]
            , (AppTextView) bindings[58]
            , (FrameLayout) bindings[41]
            , (AppTextView) bindings[45]
            , (AppTextView) bindings[44]
            , (AppButton) bindings[42]
            , (ProgressBar) bindings[46]
            , (AppTextView) bindings[47]
            , (AppTextView) bindings[43]
            , (ImageView) bindings[130]
            , (FrameLayout) bindings[125]
            , (LinearLayout) bindings[124]
            , (CirclePageIndicator) bindings[32]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[115]
            , (LinearLayout) bindings[113]
            , (ConstraintLayout) bindings[114]
            , (AppTextView) bindings[116]
            , (ConstraintLayout) bindings[39]
            , (ConstraintLayout) bindings[36]
            , (LinearLayout) bindings[40]
            , (LinearLayout) bindings[65]
            , (ConstraintLayout) bindings[63]
            , (ConstraintLayout) bindings[64]
            , (AppCompatImageView) bindings[15]
            , (AppCompatImageView) bindings[34]
            , (ConstraintLayout) bindings[3]
            , (LinearLayoutCompat) bindings[8]
            , (LinearLayoutCompat) bindings[12]
            , (LinearLayoutCompat) bindings[16]
            , (LinearLayoutCompat) bindings[21]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (ViewPager) bindings[31]
            , (ConstraintLayout) bindings[30]
            , (AppCompatImageView) bindings[1]
            , (AppTextView) bindings[35]
            , (AppTextView) bindings[9]
            , (AppTextView) bindings[13]
            , (AppTextView) bindings[17]
            , (AppTextView) bindings[22]
            , (AppTextView) bindings[10]
            , (AppTextView) bindings[14]
            , (AppTextView) bindings[18]
            , (AppTextView) bindings[23]
            , (LinearLayout) bindings[126]
            , (AppTextView) bindings[127]
            , (AppTextView) bindings[129]
            , (ConstraintLayout) bindings[33]
            , (CoordinatorLayout) bindings[2]
            , (AppCompatImageView) bindings[6]
            , (ProgressBar) bindings[133]
            , (View) bindings[38]
            , (AppTextView) bindings[135]
            , (ConstraintLayout) bindings[134]
            , (AppButton) bindings[120]
            , (AppTextView) bindings[121]
            , (Toolbar) bindings[131]
            , (AppTextView) bindings[103]
            , (AppTextView) bindings[94]
            , (AppTextView) bindings[77]
            , (AppTextView) bindings[68]
            , (AppTextView) bindings[90]
            , (AppTextView) bindings[81]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[111]
            , (FrameLayout) bindings[109]
            , (ConstraintLayout) bindings[110]
            , (AppTextView) bindings[112]
            , (ConstraintLayout) bindings[93]
            , (Guideline) bindings[104]
            , (AppButton) bindings[100]
            , (Guideline) bindings[99]
            , (Guideline) bindings[98]
            , (AppTextView) bindings[95]
            , (ProgressBar) bindings[102]
            , (ConstraintLayout) bindings[101]
            , (AppTextView) bindings[97]
            , (AppTextView) bindings[96]
            , (FrameLayout) bindings[92]
            , (ConstraintLayout) bindings[67]
            , (Guideline) bindings[78]
            , (AppButton) bindings[74]
            , (Guideline) bindings[73]
            , (Guideline) bindings[72]
            , (AppTextView) bindings[69]
            , (ProgressBar) bindings[76]
            , (ConstraintLayout) bindings[75]
            , (AppTextView) bindings[71]
            , (AppTextView) bindings[70]
            , (FrameLayout) bindings[66]
            , (ConstraintLayout) bindings[80]
            , (Guideline) bindings[91]
            , (AppButton) bindings[87]
            , (Guideline) bindings[86]
            , (Guideline) bindings[85]
            , (AppTextView) bindings[82]
            , (ProgressBar) bindings[89]
            , (ConstraintLayout) bindings[88]
            , (AppTextView) bindings[84]
            , (AppTextView) bindings[83]
            , (FrameLayout) bindings[79]
            , (AppTextView) bindings[118]
            , (FrameLayout) bindings[48]
            , (AppTextView) bindings[53]
            , (AppTextView) bindings[50]
            , (AppTextView) bindings[52]
            , (AppButton) bindings[49]
            , (ProgressBar) bindings[54]
            , (AppTextView) bindings[55]
            , (AppTextView) bindings[51]
            , (ProgressBar) bindings[117]);
        // The root is read from slot 0 after super, because the base constructor receives no
        // slot-0 argument.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, leaving the view's tag free for
        // other code.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can return it for that view later
        // instead of creating another.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind; it runs last, once every field is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on the binding so that this write cannot interleave with executeBindings clearing
        // the flags or with hasPendingBindings reading them.
        synchronized(this) {
                // Assigns rather than ORs, because this binding tracks only the single bit 0x1.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the library schedules executeBindings instead of running it
        // here.
        requestRebind();
    }

    /**
     * Returns true from construction until the first executeBindings, and again after each
     * invalidateAll. With no variables there is no child binding to check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts, including the initial -1L.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only after executeBindings has cleared the flags.
        return false;
    }

    /**
     * Only clears the flags. The layout binds no expressions, so there are no view values to
     * recompute, and cleared flags make hasPendingBindings false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
