/*
 * Runs the subscription purchase screen. It lays out single, horizontal, vertical or gift plan
 * options from remote configuration, then fills them with store prices once the billing product
 * map holds every product it needs. onCreate reads the entry point from the "fromLayer" extra,
 * fixes the mode flags and registers for event-bus updates. It then binds at once, or first runs a
 * registration task when the user is not registered. bindData derives flags and product indices
 * through loadOfferFlags, shapes the layout, and either calls updatePrices or asks for an
 * inventory refresh. Event-bus callbacks rerun bindData or updatePrices on the UI thread. Plan
 * taps map the chosen plan's configured index to a store product id before purchasing, while a
 * Timer-driven countdown and a network callback with a no-internet dialog cover offers and offline
 * starts.
 */
package com.alrilin.android.views.activities.subscription;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.iab.SkuDetails;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.activities.setup.FreeIntroActivity;
import com.alrilin.android.views.custom.AppTextView;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapters.ProFeaturesPagerAdapter;
import app.analytics.ActivityHelper;
import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;
import app.analytics.SpanUtils;
import app.core.Analytics;
import app.core.AppSettings;
import app.core.ConfigProvider;
import app.core.PlayerManager;
import app.databinding.ProPlansBaseBinding;
import app.network.UrlHelper;

import dialogs.MessageDialog;

import fonts.FontManager;

import androidx.core.graphics.ColorUtils;

import ui.popup.PopupFragment;

/**
 * Listens for three event types on the shared event bus; every callback carries a product-details
 * map, but only the inventory event reads it.
 */
public class ProActivity extends BaseActivity
        implements EventBus.CompareListener<Map<String, SkuDetails>>
{

    public static boolean proLaunched;

    /**
     * Finds a "ZZZ" tag followed by a number, such as "ZZZ12" or "ZZZ1.5"; group 1 holds the
     * number, which buildPriceLabel uses as a multiplier for a derived price.
     */
    private static final Pattern priceTagPattern = Pattern.compile("ZZZ([0-9]+\\.?[0-9]*)");

    /**
     * Set once in onCreate; every view access in this class goes through it, so no method here may
     * run before setContentView.
     */
    ProPlansBaseBinding binding;
    /**
     * Configuration snapshot; bindData and updatePrices fetch it again from ConfigProvider, so
     * values read later can differ from those read in onCreate.
     */
    XMLData xmlData;

    /**
     * Product indices used in offer mode, copied from config by loadOfferFlags; updatePrices
     * re-reads the monthly, yearly and lifetime ones, and they follow the same index scheme as
     * weekIap to lifetimeIap.
     */
    int offerWeekIap;
    int offerMonthIap;
    int offerYearIap;
    int offerLifetimeIap;

    /**
     * Indices choosing which product's price is shown struck through as the former price. When one
     * equals ScreenMetrics.defaultValue, updatePrices instead scales that product's price by a
     * configured high-price factor.
     */
    private int oldLifetimeIap;
    private int oldMonthIap;
    private int oldYearIap;

    /**
     * Seconds left until the next local midnight, never less than 900 at start; only countdownTask
     * changes it, once per tick on the UI thread.
     */
    private long countdownSeconds;
    /**
     * Rebuilt on every startCountdownTimer call; the Timer thread never runs it directly but posts
     * it to the timer text view, so all view changes happen on the UI thread.
     */
    private Runnable countdownTask;

    private ConnectivityManager connectivityManager;

    /**
     * Created in registerNetworkCallback and set back to null in unregisterNetworkCallback, so
     * each onStart registers a fresh callback object.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    boolean zainOverride = false;
    /**
     * False while the delayed back icon of the Early entry is still hidden; onBackPressed and the
     * toolbar navigation ignore presses until one of the delayed tasks in setupToolbar sets it
     * back to true.
     */
    private boolean backEnabled = true;
    /**
     * Read only by startPulseAnimation: animationDisabled stops the pulse in every mode, while
     * animationPending stops it only in vertical or gift mode.
     */
    boolean animationDisabled = false;
    boolean animationPending = false;
    private Timer countdownTimer = null;

    /**
     * True when config asks for vertical plan cards and neither a single-option mode nor gift mode
     * applies; applyVerticalOptions sets it, and many layout and formatting branches read it.
     */
    private boolean
            verticalOptions = false;

    /**
     * Offer mode; taken from PlayerManager in onCreate, cleared for the Gift and Early entries,
     * and turned on again by loadOfferFlags whenever an offer is active outside Early mode.
     */
    private boolean isOffer = false;
    /**
     * The flags from here down to hideLifetime, together with weeklyOnly and showWeekly, are only
     * ever set to true, never back to false, so they persist across repeated bindData calls after
     * a config reload.
     */
    private boolean showProBanner = false;
    private boolean timerOffer = false;
    private boolean lightOffer = false;
    private boolean showOldMonthly = false;
    private boolean showOldYearly = false;
    private boolean showOldLifetime = false;

    private boolean showPricePerMonth = false;
    private boolean showSecondaryLabel = false;
    private boolean showYearlyNote = false;
    private boolean showTrialPrice = false;

    private boolean yearlyOnly = false;
    private boolean hideMonthly = false;
    private boolean hideYearly = false;
    private boolean hideLifetime = false;
    private boolean weeklyOnly = false;


    private boolean showWeekly = false;

    /**
     * Entry point name from the "fromLayer" extra, "" when the extra is absent; the values
     * compared against are Gift, Early, OfferRemotePush, OfferLocalPush and StatsIntro.
     */
    private String fromLayer = "";

    private boolean isEarlyPro = false;

    private boolean isGift = false;

    /**
     * 1 stands for the monthly (or weekly) card, 2 for yearly and 3 for lifetime; bindPlanTitles
     * turns 0 into 2 and moves the choice away from hidden cards.
     */
    private int selectedPlan = 0;

    /**
     * Product index of the weekly product: 4, 5 and 6 select the trial weekly id, any other value
     * the plain weekly id.
     */
    private int weekIap = 0;

    /**
     * Product index of the monthly card: 1 selects "month_h", 2 "month_l", any other value
     * "monthly".
     */
    private int monthIap = 0;

    /**
     * Product index of the yearly card. updatePrices maps 0, 1, 2, 5 and 6 to "yearly", "year_h",
     * "year_l", "year_t_h" and "year_t_l", and any other value to "year_t". pressYearly maps 4 to
     * "year_t" and unlisted values to "yearly".
     */
    private int yearIap = 0;

    /**
     * Product index of the lifetime card: 1 selects "lifetimeh", 2 "lifetimel", any other value
     * "lifetime".
     */
    private int lifetimeIap = 0;

    /**
     * Set by any card tap; pressConfirmBuyButton logs different events depending on whether the
     * user picked a plan or accepted the preselected one.
     */
    private boolean userSelectedPlan = false;

    /**
     * Guards against registering the same network callback twice across onStart calls and makes
     * unregister a no-op when nothing is registered.
     */
    private boolean networkCallbackRegistered = false;

    /**
     * Written by bindData: true when prices were neither cached nor requestable because no network
     * had internet capability.
     */
    boolean offline = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The open flag is raised here and in onStart, and cleared in onStop and onDestroy, so it
        // tracks visibility rather than just creation.
        getApp().setProScreenOpen(true);

        // The data-binding call inflates the layout and sets it as content; setupToolbar,
        // setProgressColors and every later step depend on binding being set first.
        binding   = DataBindingUtil.setContentView(this, R.layout.activity_pro);
        ActivityHelper.setup(this);
        xmlData   = ConfigProvider.getInstance().getXmlData();
        isOffer = PlayerManager.getInstance().isOfferActive();

        // A missing extra becomes "", so the equals checks below can never throw on null.
        String from = getIntent().getStringExtra("fromLayer");
        if (from == null)
        {
            from = "";
        }
        fromLayer = from;

        // Gift entry forces a non-offer, non-vertical layout; applyVerticalOptions also refuses
        // vertical mode for gifts, so both guards agree.
        if(fromLayer.equals("Gift"))
        {
            isGift  = true;
            isOffer = false;
            verticalOptions = false;
        }

        // Early entry disables offer mode here; loadOfferFlags later skips re-enabling it for
        // Early as well.
        if (fromLayer.equals("Early"))
        {
            isEarlyPro      = true;
            isOffer         = false;
        }

        setupToolbar();
        setProgressColors();
        // Must run before the animation-layer choice and adjustPadding below, because it sets
        // verticalOptions, yearlyOnly and weeklyOnly, which both of them read.
        applyVerticalOptions();

        // Unregistered in onDestroy together with UPDATED_XML_DATA, so each registration here has
        // a matching removal.
        EventBus.getInstance().register(EventBus.EventType.UPDATED_IAB_INVENTORY, this);
        EventBus.getInstance().register(EventBus.EventType.FINISH_PRO_ACTIVITY, this);

        // Adds two pulse layers behind the confirm button in vertical or gift mode, or behind the
        // single-option button in a single-plan mode. animateConfirmButton and animateSingleButton
        // later look the layers up by id and do nothing when they are absent.
        if(  (xmlData.getAnimatedConfirmButton() == 1 && verticalOptions) || isGift )
        {
            addAnimLayers(binding.confirmButtonLayout, binding.confirmButton);
        }
        else if(xmlData.getAnimateSingleBtn() == 1 && isSingleOptionOnly() )
        {
            addAnimLayers(binding.singleOptionButtonLayout, binding.singleOptionButton);
        }

        // Runs before any price is known so the option containers already have their final padding
        // when content appears.
        adjustPadding();
        // Hides every option text and disables the option and confirm buttons; updatePrices makes
        // them visible and enabled again once prices are filled in.
        resetViewAlphas();

        // Config value 1 selects the light offer banner palette, which applyLightOfferColors
        // applies right away and updateBannerColors reuses later.
        lightOffer = xmlData.getLightOfferLabelColor() == 1;
        applyLightOfferColors();

        // Push entries record their source, log which push opened the screen and store today's
        // date in preferences under "proModalShowDate".
        if (fromLayer!= null && (fromLayer.equals("OfferRemotePush") || fromLayer.equals("OfferLocalPush")))
        {
            getAppController().setPushSource(fromLayer);
            if (fromLayer.equals("OfferRemotePush"))
            {
                Analytics.getInstance().logEvent("OpenProFromPush");
            }
            else
            {
                Analytics.getInstance().logEvent("OpenProFromOfferLocalPush");
            }

            String todayDate =  DateUtils.formatDate(new Date());
            getApp().getPrefs().edit().putString("proModalShowDate",todayDate ).apply();
        }

        // A config reload later reruns bindData through onEvent, which is how content appears when
        // config was not ready at creation.
        EventBus.getInstance().register(EventBus.EventType.UPDATED_XML_DATA, this);

        //Set loading progress bar color
        binding.loadingProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this,R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));

        // Registered users load at once. Otherwise the registration task's callback calls
        // loadContent only when the task reports success and the activity is still active, so a
        // failed or late result leaves the screen untouched.
        if(AppSettings.getInstance().isRegistered())
        {
            loadContent();
            return;
        }

        // Register the user first, then load the content
        new SuperActivity.RegisterUserTask(this,true,(instance, success)->{
            if(success && isActive)
                loadContent();
        }).execute();
    }


    @Override
    protected void onDestroy()
    {
        getApp().setProScreenOpen(false);
        // Cancelling stops the ticking thread; purge drops cancelled tasks from the timer queue.
        if(countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer.purge();
        }

        // Re-reads the extra here; isGift decides the gift-close event, and fromLayer decides the
        // Early-close event.
        fromLayer = getIntent().getStringExtra("fromLayer");
        if (isGift)
        {
            Analytics.getInstance().logEvent("CloseGiftProScreen");
        }
        if ("Early".equals(fromLayer))
        {
            Analytics.getInstance().logEvent("CloseEarlyPro");
        }

        // Matches the three registrations made in onCreate, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getInstance().unregister(EventBus.EventType.UPDATED_IAB_INVENTORY, this);

        EventBus.getInstance().unregister(EventBus.EventType.UPDATED_XML_DATA, this);
        EventBus.getInstance().unregister(EventBus.EventType.FINISH_PRO_ACTIVITY, this);
        super.onDestroy();
    }



    @Override
    protected void  onPause()
    {
        super.onPause();
        // Stops ticks while the screen is hidden. countdownTimer stays non-null, which is how
        // onResume knows a countdown had been running.
        if(countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
    }



    @Override
    protected void onResume()
    {
        super.onResume();

        // Restarts with a fresh Timer; startCountdownTimer measures the time to midnight again, so
        // the shown value jumps to the real remaining time after a pause.
        if(timerOffer && !isGift && countdownTimer != null)
        {
            startCountdownTimer();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        getApp().setProScreenOpen(true);
        // Paired with unregisterNetworkCallback in onStop, so callbacks only arrive while the
        // screen is started.
        registerNetworkCallback();

        // The no-internet dialog is hidden when prices are already loaded or a network with
        // internet capability exists, and shown only when both are missing.
        if (isInventoryLoaded())
        {
            dismissNoInternetAlert();
        }
        else if (hasInternetCapability())
        {
            dismissNoInternetAlert();
        }
        else
        {
            showNoInternetAlert();
        }
    }

    @Override
    protected void onStop() {
        getApp().setProScreenOpen(false);
        // Removing the callback and dialog here keeps a stopped screen from reacting to network
        // changes or holding a dialog across the stop.
        unregisterNetworkCallback();
        dismissNoInternetAlert();
        super.onStop();
    }



    /**
     * Copies eight feature labels from config, using "" for null or empty values, and colors all
     * of them black on background style 2 and white on any other style.
     */
    private void
    setLabels()
    {
        binding.proLabel1a.setText((xmlData.getProLbl1a() != null && !xmlData.getProLbl1a().isEmpty()) ? xmlData.getProLbl1a() : "");
        binding.proLabel1b.setText((xmlData.getProLbl1b() != null && !xmlData.getProLbl1b().isEmpty()) ? xmlData.getProLbl1b() : "");
        binding.proLabel2a.setText((xmlData.getProLbl2a() != null && !xmlData.getProLbl2a().isEmpty()) ? xmlData.getProLbl2a() : "");
        binding.proLabel2b.setText((xmlData.getProLbl2b() != null && !xmlData.getProLbl2b().isEmpty()) ? xmlData.getProLbl2b() : "");
        binding.proLabel3a.setText((xmlData.getProLbl3a() != null && !xmlData.getProLbl3a().isEmpty()) ? xmlData.getProLbl3a() : "");
        binding.proLabel3b.setText((xmlData.getProLbl3b() != null && !xmlData.getProLbl3b().isEmpty()) ? xmlData.getProLbl3b() : "");
        binding.proLabel4a.setText((xmlData.getProLbl4() != null && !xmlData.getProLbl4().isEmpty()) ? xmlData.getProLbl4() : "");
        binding.proLabel4b.setText((xmlData.getProLbl4b() != null && !xmlData.getProLbl4b().isEmpty()) ? xmlData.getProLbl4b() : "");

        if (xmlData.getProBackground() == 2)
        {
            binding.proLabel1a.setTextColor(Color.BLACK);
            binding.proLabel1b.setTextColor(Color.BLACK);
            binding.proLabel2a.setTextColor(Color.BLACK);
            binding.proLabel2b.setTextColor(Color.BLACK);
            binding.proLabel3a.setTextColor(Color.BLACK);
            binding.proLabel3b.setTextColor(Color.BLACK);
            binding.proLabel4a.setTextColor(Color.BLACK);
            binding.proLabel4b.setTextColor(Color.BLACK);
        }
        else
        {
            binding.proLabel1a.setTextColor(Color.WHITE);
            binding.proLabel1b.setTextColor(Color.WHITE);
            binding.proLabel2a.setTextColor(Color.WHITE);
            binding.proLabel2b.setTextColor(Color.WHITE);
            binding.proLabel3a.setTextColor(Color.WHITE);
            binding.proLabel3b.setTextColor(Color.WHITE);
            binding.proLabel4a.setTextColor(Color.WHITE);
            binding.proLabel4b.setTextColor(Color.WHITE);
        }

    }

    /**
     * Refreshes the three vertical cards against selectedPlan; the numbers 1, 2 and 3 match
     * selectedPlan's scheme.
     */
    private void
    updatePlanSelections()
    {
        updatePlanSelection(1, binding.monthlyOptionLayout, null, binding.monthlyOptionTitle, binding.monthlyOptionPrice, binding.monthlyOptionNote, binding.monthlyBadge, binding.monthlyBadge);
        updatePlanSelection(2, binding.yearlyOptionLayout, null, binding.yearlyOptionTitle, binding.yearlyOptionPrice, binding.yearlyOptionNote, binding.yearlyBadge, binding.yearlyBadge);
        updatePlanSelection(3, binding.lifetimeOptionLayout, null, binding.lifetimeOptionTitle, binding.lifetimeOptionPrice, binding.lifetimeOptionNote, binding.lifetimeBadge, binding.lifetimeBadge);
    }

    /**
     * Product indices 4, 5 and 6 count as trial products; the result chooses between trial and
     * plain weekly ids, drives showTrialPrice, and picks the trial confirm title.
     */
    private boolean isTrialOption(int value)
    {
        return value == 4 || value == 6 || value == 5;
    }

    /**
     * Marks the card background (and check view when one is given) as selected when plan equals
     * selectedPlan, then recolors title, price and note to the selected or unselected text color;
     * a null background skips the card entirely.
     */
    private void
    updatePlanSelection(int plan, View background, View check, AppTextView title, AppTextView price, AppTextView note, View b, AppTextView tag) {
        if (background == null) {
            return;
        }

        boolean isSelected = selectedPlan == plan;

        if (check != null) {
            check.setSelected(isSelected);
        }
        background.setSelected(isSelected);
        // Goes through setTextColorOrSpan because setStyledText may already have put color spans
        // on these texts.
        setTextColorOrSpan(title, ContextCompat.getColor(this, isSelected ? R.color.verticalSelectedTextColor : R.color.verticalUnselectedTextColor));
        setTextColorOrSpan(price, ContextCompat.getColor(this, isSelected ? R.color.verticalSelectedTextColor : R.color.verticalUnselectedTextColor));
        setTextColorOrSpan(note, ContextCompat.getColor(this, isSelected ? R.color.verticalSelectedTextColor : R.color.verticalUnselectedTextColor));
    }


    /**
     * Sets yearlyOnly, weeklyOnly and verticalOptions for the entry mode. Plain configs apply
     * outside Early and offer modes, Early configs in Early mode, and the yearly offer config in
     * offer mode. For example, yearly-only 1 outside Early and offer makes yearlyOnly true, and
     * verticalOptions then stays false even when config asks for vertical cards.
     */
    public void
    applyVerticalOptions()
    {
        int yearlyoVal               = xmlData.getYearlyOnly();
        int yearlyoInEarlyVal        = xmlData.getYearlyOnlyInEarlyPro();

        if(yearlyoVal == 1 && !isEarlyPro && !isOffer) yearlyOnly = true;
        if(yearlyoInEarlyVal == 1 && isEarlyPro && !isOffer) yearlyOnly = true;
        if(xmlData.getYearlyOnlyInOffer() == 1 && isOffer) yearlyOnly = true;

        int weeklyoVal               = xmlData.getWeeklyOnly();
        int weeklyoInEarlyVal        = xmlData.getWeeklyOnlyInEarlyPro();

        if(weeklyoVal == 1 && !isEarlyPro && !isOffer) weeklyOnly = true;
        if(weeklyoInEarlyVal == 1 && isEarlyPro && !isOffer) weeklyOnly = true;

        if(xmlData.getVerticalOptions() == 1 && !yearlyOnly && !weeklyOnly && !isGift) verticalOptions = true;

    }


    /**
     * Derives product indices and display flags for the current mode. bindData calls it after the
     * layout steps that read only yearlyOnly and weeklyOnly, and before hideDisabledPlans,
     * bindPlanTitles and updatePrices, which need the hide flags and indices set here.
     */
    private void loadOfferFlags()
    {
        // Can switch offer mode on after onCreate; Early mode is excluded here, but the Gift entry
        // is not, so its own branch below is checked before the offer one.
        if( PlayerManager.getInstance().isOfferActive() && !isEarlyPro)
        {
            isOffer = true;
        }


        // Base indices first; the Early and offer branches below overwrite them, so their order
        // decides which index wins.
        weekIap = xmlData.getWeekIAP();
        monthIap = xmlData.getMonthIAP();
        yearIap = xmlData.getYearIAP();
        lifetimeIap = xmlData.getLifetimeIAP();

        offerWeekIap = xmlData.getOfferWeekIAP();
        offerMonthIap = xmlData.getOfferMonthIAP();
        offerYearIap = xmlData.getOfferYearIAP();
        offerLifetimeIap = xmlData.getOfferLifetimeIAP();

        int showPricePerMonthVal         = xmlData.getPricePerMonth();
        int showSecondaryVal             = xmlData.getSecondaryLbl();

        // The second card shows the weekly product instead of the monthly one when weekly is
        // enabled for the current offer or non-offer mode.
        if (xmlData.getShowWeekly() == 1 && !isOffer) showWeekly = true;
        if (xmlData.getShowWeeklyInOffer() == 1 && isOffer) showWeekly = true;

        // Repeats the yearly-only and weekly-only rules from applyVerticalOptions because isOffer
        // may have changed above; flags once set stay set.
        int yearlyoVal               = xmlData.getYearlyOnly();
        int yearlyoInEarlyVal        = xmlData.getYearlyOnlyInEarlyPro();

        if(yearlyoVal == 1 && !isEarlyPro && !isOffer) yearlyOnly = true;
        if(yearlyoInEarlyVal == 1 && isEarlyPro && !isOffer) yearlyOnly = true;
        if(xmlData.getYearlyOnlyInOffer() == 1 && isOffer) yearlyOnly = true;

        int weeklyoVal               = xmlData.getWeeklyOnly();
        int weeklyoInEarlyVal        = xmlData.getWeeklyOnlyInEarlyPro();

        if(weeklyoVal == 1 && !isEarlyPro && !isOffer) weeklyOnly = true;
        if(weeklyoInEarlyVal == 1 && isEarlyPro && !isOffer) weeklyOnly = true;

        // Early mode uses its own hide flags, offer mode its own, and the plain flags apply only
        // when neither is active.
        if (isEarlyPro)
        {
            if (xmlData.getHideMonthlyInEarlyPro() == 1)
            {
                hideMonthly = true;
            }
            if (xmlData.getHideYearlyInEarlyPro() == 1)
            {
                hideYearly = true;
            }
            if (xmlData.getHideLifetimeInEarlyPro() == 1)
            {
                hideLifetime = true;
            }
        }
        else
         if (isOffer)
        {
            if(xmlData.getHideMonthlyInOffer() == 1)
            {
                hideMonthly = true;
            }
            if(xmlData.getHideYearlyInOffer() == 1)
            {
                hideYearly = true;
            }
            if(xmlData.getHideLifetimeInOffer() == 1)
            {
                hideLifetime = true;
            }
        }
        else
        {
            if(xmlData.getHideMonthly() == 1)
            {
                hideMonthly = true;
            }
            if(xmlData.getHideYearly() == 1)
            {
                hideYearly = true;
            }
            if(xmlData.getHideLifetime() == 1)
            {
                hideLifetime = true;
            }

        }

        // Checked against the base yearly and weekly indices, before the Early override below
        // replaces them.
        if (isTrialOption(yearIap) && yearlyOnly && !isOffer)
        {
            showTrialPrice          = true;
        }

        if (isTrialOption(weekIap) && weeklyOnly && !isOffer)
        {
            showTrialPrice          = true;
        }

        // Early mode replaces all four indices with its own set.
        if(isEarlyPro)
        {
           weekIap = xmlData.getWeekIAPearlyPro();
           monthIap = xmlData.getMonthIAPearlyPro();
           yearIap = xmlData.getYearIAPearlyPro();
           lifetimeIap = xmlData.getLifetimeIAPearlyPro();

        }

        int showOldMonthlyVal         = xmlData.getShowOldMonthly();
        int showOldYearlyVal          = xmlData.getShowOldYearly();
        int showOldLifetimeVal        = xmlData.getShowOldLifetime();
        int enableTimerOffer          = xmlData.getEnableTimerOffer();
        int showProBannerVal          = xmlData.getShowOfferLabelInPro();

        // Old-price indices read here; updatePrices reads them again after a config reload.
        oldMonthIap          = xmlData.getOldMonthIAP();
        oldYearIap           = xmlData.getOldYearIAP();
        oldLifetimeIap       = xmlData.getOldLifetimeIAP();


        if (showSecondaryVal == 1)
        {
            showSecondaryLabel = true;
        }

        int showYearlyNoteVal   = xmlData.getShowYearlyNote();
        int showYearlyNoteInOfferVal   = xmlData.getShowYearlyNoteInOffer();



        // Gift shows the offer yearly product. Offer mode switches all four indices to their offer
        // values and enables the banner, timer and struck-through prices from config. Example:
        // with show-old-yearly 1 and price-per-month 1 in offer mode, only showOldYearly turns on.
        if(isGift)
        {
            Analytics.getInstance().logEvent("ShowGiftProScreen");
            yearIap = offerYearIap;

        }
        else if(isOffer)
        {
            Analytics.getInstance().logEvent("ProOfferScreen");

            if( showYearlyNoteInOfferVal == 1 ) showYearlyNote = true;
            if ( showProBannerVal == 1) showProBanner      = true;
            if(enableTimerOffer == 1) timerOffer = true;

            // Offer prices use the offer IAPs
            weekIap = offerWeekIap;
            monthIap = offerMonthIap;
            if(showOldMonthlyVal == 1) showOldMonthly       = true;

            yearIap = offerYearIap;
            if(showOldYearlyVal == 1)
            {
                showOldYearly       = true;
            }
            else if(showPricePerMonthVal == 1)
            {
                showPricePerMonth       = true;
            }
            lifetimeIap = offerLifetimeIap;
            if(showOldLifetimeVal == 1) showOldLifetime    = true;
        }
        else
        {
            // Outside gift and offer modes only the yearly note and per-month price flags apply.
            if( showYearlyNoteVal == 1 ) showYearlyNote = true;
            if(showPricePerMonthVal == 1) showPricePerMonth       = true;
        }

    }


    /**
     * Hides the vertical cards flagged by loadOfferFlags; bindData calls it before bindPlanTitles
     * so the selection fallback and the layout see the same set of cards.
     */
    private void hideDisabledPlans()
    {
        if (hideMonthly)
        {
            binding.monthlyOptionLayout.setVisibility(View.GONE);
        }
        if (hideYearly)
        {
            binding.yearlyOptionLayout.setVisibility(View.GONE);
        }
        if (hideLifetime)
        {
            binding.lifetimeOptionLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Starts a once-per-second countdown to the next local midnight. Any earlier Timer is
     * cancelled first, so repeated calls from bindData, updateBannerVisibility and onResume never
     * leave two timers ticking.
     */
    private void startCountdownTimer()
    {
        if(countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        // java.util.Timer runs its task on its own background thread, so the task below only posts
        // work to the UI thread.
        countdownTimer  = new Timer();

        // Builds midnight at the start of tomorrow in the device's time zone by adding a day and
        // zeroing the time fields.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(new Date());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        // Example: at 22:57:55 local time the remaining time is 3725 seconds; at 23:50 it would be
        // 600, which the next line raises to 900.
        countdownSeconds = (tomorrow.getTimeInMillis() - new Date().getTime()) / 1000;


        // set min countdown to 15mins
        if( countdownSeconds < 900 ) countdownSeconds = 900;

        // Runs on the UI thread once per tick; it reads and decrements countdownSeconds, which
        // only this task changes after start.
        countdownTask = () ->
        {
            try {
                int minutes;
                int hours;
                int sec;

                // Clamps a negative count to 0 so the formatted time can never show negative
                // parts.
                if(countdownSeconds <= 0)
                {
                    countdownSeconds = 0;
                }

                // Example with 3725: hours 3725/3600 = 1, minutes (3725/60)%60 = 62.08%60 → 2,
                // seconds 3725%60 = 5, shown as "01:02:05".
                hours   = (int) ((float) countdownSeconds / 3600);
                minutes = (int) (((float) countdownSeconds / 60)%60);
                sec     = (int) ((countdownSeconds%60));


                // At zero the task hides the timer views and stops its own Timer, so no further
                // ticks are posted.
                if(countdownSeconds <= 0)
                {
                    binding.offerTimer.setVisibility(View.GONE);
                    binding.offerTimerTitle.setVisibility(View.GONE);
                    countdownTimer.cancel();
                    countdownTimer.purge();
                }
                else
                {

                    binding.offerTimer.setVisibility(View.VISIBLE);
                    binding.offerTimerTitle.setVisibility(View.VISIBLE);


                    // Locale.ENGLISH keeps ASCII digits in the clock text whatever the device
                    // locale is.
                    binding.offerTimer.setText(String.format(Locale.ENGLISH,"%02d:%02d:%02d", hours, minutes, sec));
                    //animate
                    if(countdownSeconds % 4 == 0)
                    {
                        // On every fourth second, 50 ms later, the timer block pulses: repeat
                        // count 2 in reverse mode plays grow, shrink, grow (200 ms each) and ends
                        // at 110%, after which the second animation eases it back to 100%.
                        binding.offerTimerLayout.postDelayed(() -> {
                            Animation scaleAnimationBig = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            // fillAfter keeps the 110% scale after the pulse ends, so the return
                            // animation starts from that size rather than snapping back.
                            scaleAnimationBig.setFillAfter(true);
                            scaleAnimationBig.setDuration(200);
                            scaleAnimationBig.setRepeatCount(2);
                            scaleAnimationBig.setRepeatMode(Animation.REVERSE);

                            Animation scaleAnimationSmall = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimationSmall.setFillAfter(true);
                            scaleAnimationSmall.setDuration(200);

                            scaleAnimationBig.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    binding.offerTimerLayout.startAnimation(scaleAnimationSmall);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                            binding.offerTimerLayout.startAnimation(scaleAnimationBig);
                        }, 50);

                    }
                }

                // Decrements after display, so the first tick shows the full computed time.
                countdownSeconds--;
            }
            catch (Exception ex) {FirebaseCrashlytics.getInstance().recordException(ex);}

        };

        // First run at once, then every 1000 ms. Each run removes a pending copy of the task
        // before posting, so a busy UI thread never gets a backlog of ticks.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {
                    binding.offerTimer.removeCallbacks(countdownTask);
                    binding.offerTimer.removeCallbacks(null);
                    binding.offerTimer.post(countdownTask);
                }
                catch (Exception ex) {FirebaseCrashlytics.getInstance().recordException(ex);}

            }
        }, 0, 1000);

    }


    /**
     * Every event is handled on the UI thread because each branch touches views.
     */
    @Override
    public void onEvent(EventBus.EventType id, Map<String, SkuDetails> param)
    {
        runOnUiThread(() -> {
            switch (id)
            {
                case UPDATED_IAB_INVENTORY:
                    // Prices are filled only once the map holds all fourteen products and the
                    // activity is still active; a partial map is ignored until a complete one
                    // arrives.
                    if(isActive && hasAllSkus(param))
                    {
                        // Vertical cards read their own current text as price templates, so
                        // bindPlanTitles restores the placeholder texts from config before
                        // updatePrices substitutes real prices into them.
                        if(verticalOptions)
                        {
                            bindPlanTitles();
                        }
                        updatePrices(param);
                        dismissNoInternetAlert();
                    }

                    break;

                case UPDATED_XML_DATA:
                    if (isActive)
                    {
                        // A config reload rebinds the whole screen, which is how content appears
                        // when config was missing at creation.
                        bindData();
                    }

                    break;

                case FINISH_PRO_ACTIVITY:
                    finish();

                    break;

                default:
                    break;
            }
        });


    }



    /**
     * Plays a short press effect on v: 100 ms each down to 98%, up to 101% and back to 100%,
     * copying v's scale onto the second view on every frame. Cancelling and resetting both views
     * first makes repeated taps start from full size. A null v is ignored, but the second view
     * must not be null.
     */
    private void pulseAnimation(View v , View families) {
        if (v == null) return;

        v.animate().cancel();
        v.clearAnimation();

        v.setScaleX(1f);
        v.setScaleY(1f);
        families.setScaleX(1f);
        families.setScaleY(1f);

        v.animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setUpdateListener(animation -> {
                    families.setScaleX(v.getScaleX());
                    families.setScaleY(v.getScaleY());
                })
                .withEndAction(() -> {
                    v.animate()
                            .scaleX(1.01f)
                            .scaleY(1.01f)
                            .setDuration(100)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setUpdateListener(animation -> {
                                families.setScaleX(v.getScaleX());
                                families.setScaleY(v.getScaleY());
                            })
                            .withEndAction(() -> {
                                v.animate()
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setDuration(100)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .setUpdateListener(animation -> {
                                            families.setScaleX(v.getScaleX());
                                            families.setScaleY(v.getScaleY());
                                        })
                                        .start();
                            })
                            .start();
                })
                .start();
    }


    /**
     * True only when the map holds all fourteen product ids this screen can show, from lifetime
     * through year_l; a null or empty map gives false.
     */
    private boolean
    hasAllSkus(Map<String, SkuDetails> param)
    {
        return param != null && !param.isEmpty()
                && param.containsKey("com.alrilin.android.lifetime")
                && param.containsKey("com.alrilin.android.lifetimeh")
                && param.containsKey("com.alrilin.android.lifetimel")
                && param.containsKey("com.alrilin.android.weekly")
                && param.containsKey("com.alrilin.android.week_t")
                && param.containsKey("com.alrilin.android.monthly")
                && param.containsKey("com.alrilin.android.month_h")
                && param.containsKey("com.alrilin.android.month_l")
                && param.containsKey("com.alrilin.android.yearly")
                && param.containsKey("com.alrilin.android.year_t")
                && param.containsKey("com.alrilin.android.year_t_h")
                && param.containsKey("com.alrilin.android.year_t_l")
                && param.containsKey("com.alrilin.android.year_h")
                && param.containsKey("com.alrilin.android.year_l");
    }



    /**
     * Paints the yearly note with a vertical gradient from colorBottom at the bottom to colorTop
     * at the top.
     */
    private void
    setBackgroundGradient(int colorTop, int colorBottom)
    {
        GradientDrawable gd = new GradientDrawable
                (
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[] {colorBottom, colorTop}
                );

        // 5 dp plus half a pixel, kept as a float; at density 3 this is 15.5 px.
        float cornerRadius =  (5 * getResources().getDisplayMetrics().density + 0.5f);

        // The corner array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the top two corners are rounded.
        gd.setCornerRadii(new float[] {cornerRadius,cornerRadius,  cornerRadius,cornerRadius, 0, 0, 0, 0});

        binding.yearlyNote.setBackground(gd);
    }


    /**
     * Shows the price-loading dialog unless the activity is finishing or destroyed, prices are
     * loaded, the dialog is already shown under its tag, or the fragment state is saved; showing
     * after state saving would throw, which the checks and catch avoid.
     */
    final void
    showNoInternetAlert()
    {
        if(isFinishing() || isDestroyed() || isInventoryLoaded())
        {
            return;
        }

        if ((getSupportFragmentManager().findFragmentByTag("no_internet_alert") != null) || getSupportFragmentManager().isStateSaved())
        {
            return;
        }

        try
        {
            // The English flag picks between the two string resources for the message.
            int messageResId = FontManager.isEnglish
                    ? R.string.please_connect_to_load_prices
                    : R.string.please_connect_to_load_prices_ar;

            MessageDialog.forMessage(messageResId).show(getSupportFragmentManager(), "no_internet_alert");
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses the tagged dialog if present; allowing state loss lets this run from onStop and
     * after state saving without throwing.
     */
    final void
    dismissNoInternetAlert()
    {
        try
        {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("no_internet_alert");
            if (fragment instanceof DialogFragment)
            {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * For spanned text a full-length color span is laid over the text, since existing color spans
     * would override a plain text color; plain text gets setTextColor. A null view is ignored.
     */
    private void
    setTextColorOrSpan(AppTextView v, int color)
    {
        if (v == null)
        {
            return;
        }
        CharSequence text = v.getText();
        if (text instanceof Spanned)
        {
            SpannableString spannable = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v.setText(spannable);
        }
        else
        {
            v.setTextColor(color);
        }
    }

    /**
     * True once the billing manager's product map holds all fourteen products; with no billing
     * manager the map is null and the result is false.
     */
    final boolean
    isInventoryLoaded()
    {
        return hasAllSkus(getBillingManager() != null ? getBillingManager().getSkuDetailsMap() : null);
    }

    /**
     * Fills every price view from the product map. It chooses product ids from the current
     * indices, draws struck-through former prices, then fills the single-option, horizontal, gift
     * and vertical layouts, and wires purchase click handlers. It needs loadOfferFlags to have
     * run, and in vertical mode bindPlanTitles, because the card texts serve as templates.
     */
    private void
    updatePrices(Map<String, SkuDetails> inventoryMap)
    {
        // Readiness is checked against the billing manager's map even though a different map may
        // be passed in.
        if (!isInventoryLoaded())
        {
            return;
        }

        // Reloads config so a rebind after a config update uses the latest values.
        xmlData = ConfigProvider.getInstance().getXmlData();
        onXmlDataReloaded();

        offerMonthIap = xmlData.getOfferMonthIAP();
        offerYearIap =  xmlData.getOfferYearIAP();
        offerLifetimeIap = xmlData.getOfferLifetimeIAP();


        binding.yearlyNote.setVisibility(showYearlyNote ? View.VISIBLE : View.GONE);

        if(showYearlyNote)
        {
            binding.yearlyNote.setText((xmlData.getYearlyNote() != null && !xmlData.getYearlyNote().isEmpty()) ? xmlData.getYearlyNote() : "" );
        }


        // Per-month pricing comes from the plain config or, in offer mode, from its offer config.
        boolean showPriceMonth          = xmlData.getPricePerMonth() == 1 || (isOffer && xmlData.getPricePerMonthInOffer() == 1);

        if(xmlData.getShowWeekly() == 1 && !isOffer) showWeekly = true;

        xmlData.getShowOldMonthly();
        xmlData.getShowOldYearly();
        xmlData.getShowOldLifetime();

        oldMonthIap             = xmlData.getOldMonthIAP();
        oldYearIap              = xmlData.getOldYearIAP();
        oldLifetimeIap          = xmlData.getOldLifetimeIAP();

        Map<String, SkuDetails> skuDetails = inventoryMap;
        // An empty or null argument falls back to PlayerManager's product map.
        if(skuDetails == null || skuDetails.isEmpty()) skuDetails = PlayerManager.getInstance().getSkuDetails();


        if( skuDetails!= null)
        {

            // Reveals the price texts and hides their spinners up front; each failing price block
            // below reverses this for its own plan.
            binding.lifetimePrice.setVisibility(View.VISIBLE);

            if( xmlData.getSecondaryLbl() == 1 ) binding.lifetimeSubLabel.setVisibility(View.VISIBLE);

            binding.lifetimeProgress.setVisibility(View.GONE);
            binding.yearlyPrice.setVisibility(View.VISIBLE);

            if( showPriceMonth) binding.yearlySubLabel.setVisibility(View.VISIBLE);

            binding.yearlyProgress.setVisibility(View.GONE);
            binding.monthlyPrice.setVisibility(View.VISIBLE);
            if( xmlData.getSecondaryLbl() == 1 ) binding.monthlySubLabel.setVisibility(View.VISIBLE);
            binding.monthlyProgress.setVisibility(View.GONE);


            // Former lifetime price: index 2 selects "lifetimel", 1 "lifetimeh", anything else
            // "lifetime".
            String oldLifetimeIapLbl;
            if(oldLifetimeIap == 2)
            {
                oldLifetimeIapLbl = "com.alrilin.android.lifetimel";
            }
            else if(oldLifetimeIap == 1)
            {
                oldLifetimeIapLbl  = "com.alrilin.android.lifetimeh";
            }
            else
            {
                oldLifetimeIapLbl  =  "com.alrilin.android.lifetime";
            }


            // Former yearly price defaults to "year_t"; ScreenMetrics.defaultValue maps to
            // "yearly" unless it equals one of the values checked before it.
            String oldYearIapLbl =  "com.alrilin.android.year_t";
            if(oldYearIap == 2)
            {
                oldYearIapLbl = "com.alrilin.android.year_l";
            }
            else if(oldYearIap == 1)
            {
                oldYearIapLbl  = "com.alrilin.android.year_h";
            }
            else if(oldYearIap == 0)
            {
                oldYearIapLbl  =  "com.alrilin.android.yearly";
            }
            else if(oldYearIap == 5)
            {
                oldYearIapLbl = "com.alrilin.android.year_t_h";
            }
            else if(oldYearIap == 6)
            {
                oldYearIapLbl = "com.alrilin.android.year_t_l";
            }
            else if(oldYearIap == ScreenMetrics.defaultValue )
            {
                oldYearIapLbl  =  "com.alrilin.android.yearly";
            }


            // The former price of the second card starts as a weekly id and is replaced by a
            // monthly id only when the second card shows the monthly product.
            String oldMonthIapLbl = isTrialOption(weekIap) ? "com.alrilin.android.week_t" : "com.alrilin.android.weekly";
            if(!showWeekly)
            {
                if(oldMonthIap == 1)
                {
                    oldMonthIapLbl  = "com.alrilin.android.month_h";
                }
                else if(oldMonthIap == 2)
                {
                    oldMonthIapLbl  = "com.alrilin.android.month_l";
                }
                else
                {
                    oldMonthIapLbl  = "com.alrilin.android.monthly";
                }

            }

            SkuDetails skuOldL       = skuDetails.get(oldLifetimeIapLbl);
            SkuDetails skuOldY       = skuDetails.get(oldYearIapLbl);
            SkuDetails skuOldM       = skuDetails.get(oldMonthIapLbl);


            String lifetimeIapLbl;
            // In offer mode loadOfferFlags has already copied the offer indices into the plain
            // fields, so both sides normally agree here.
            int lifetime = isOffer ? offerLifetimeIap : lifetimeIap;
            if(lifetime == 2)
            {
                lifetimeIapLbl  = "com.alrilin.android.lifetimel";
            }
            else if(lifetime == 1)
            {
               lifetimeIapLbl  = "com.alrilin.android.lifetimeh";
            }
            else
            {
                lifetimeIapLbl  = "com.alrilin.android.lifetime";
            }

            // Current yearly id: 2, 1, 0, 5 and 6 pick their own ids, any other index "year_t".
            String yearIapLbl      = "com.alrilin.android.year_t";
            int year = isOffer ? offerYearIap : yearIap;
            if(year == 2)
            {
                yearIapLbl = "com.alrilin.android.year_l";
            }
            else if(year == 1)
            {
                yearIapLbl  = "com.alrilin.android.year_h";
            }
            else if(year == 0)
            {
                yearIapLbl  =  "com.alrilin.android.yearly";
            }
            else if(year == 5)
            {
                yearIapLbl = "com.alrilin.android.year_t_h";
            }
            else if(year == 6)
            {
                yearIapLbl = "com.alrilin.android.year_t_l";
            }


            String weekIapLbl;
            if (isTrialOption(weekIap))
            {
                weekIapLbl     = "com.alrilin.android.week_t";
            }
            else
            {
               weekIapLbl     = "com.alrilin.android.weekly";
            }


            // Monthly or weekly SKU selection
            String monthIapLbl;
            // The second card shows the weekly product when showWeekly is set; otherwise index 1
            // picks "month_h", 2 "month_l", anything else "monthly".
            int m = isOffer ? offerMonthIap : monthIap;
            if (showWeekly)
            {
                monthIapLbl = weekIapLbl;
            }
            else if (m == 1)
            {
                monthIapLbl = "com.alrilin.android.month_h";
            }
            else if (m == 2)
            {
                monthIapLbl = "com.alrilin.android.month_l";
            }
            else
            {
                monthIapLbl = "com.alrilin.android.monthly";
            }

            SkuDetails skuL       = skuDetails.get(lifetimeIapLbl);
            SkuDetails skuY       = skuDetails.get(yearIapLbl);
            SkuDetails skuW       = skuDetails.get(weekIapLbl);
            SkuDetails skuM       = skuDetails.get(monthIapLbl);


            // Each struck-through former price is drawn only when its flag from loadOfferFlags is
            // on.
            if(showOldLifetime)
            {
                if(oldLifetimeIap == ScreenMetrics.defaultValue )
                {
                    // Dividing by 1/factor multiplies the price: a 29.99 product with a high-price
                    // factor of 2 gives 29.99 / 0.5 = 59.98.
                    setStrikePrice(binding.lifetimeOldPrice, skuOldL, 1.0f / xmlData.getHighLifetimePriceFactor());
                }
                else
                {
                    setStrikePrice(binding.lifetimeOldPrice, skuOldL, 1.0f );
                }
            }

            if(showOldYearly)
            {
                if(oldYearIap == ScreenMetrics.defaultValue )
                {
                    setStrikePrice(binding.yearlyOldPrice, skuOldY, 1.0f / xmlData.getHighYearPriceFactor());
                }
                else
                {
                    // With per-month display the former yearly price is shown per month too: 59.99
                    // / 12 = 4.999, formatted to two decimals as 5.00.
                    setStrikePrice(binding.yearlyOldPrice, skuOldY, showPriceMonth ? 12f : 1.0f );
                }
            }

            if(showOldMonthly)
            {
                if(oldMonthIap == ScreenMetrics.defaultValue )
                {
                    setStrikePrice(binding.monthlyOldPrice, skuOldM, 1.0f / xmlData.getHighMonthPriceFactor());
                }
                else
                {
                    setStrikePrice(binding.monthlyOldPrice, skuOldM, 1.0f );
                }

            }


            // A missing product throws here and the catch handles it: the store's preformatted
            // price is shown when the product exists, otherwise the spinner returns in place of
            // the price.
            try
            {
                float price = skuL.getPriceAmountMicros() / 1000000f;
                binding.lifetimePrice.setText(formatPrice(price, skuL.getPriceCurrencyCode()));
            }
            catch(Exception ex)
            {
                if(skuL != null) binding.lifetimePrice.setText(skuL.getPrice()); else
                {
                    binding.lifetimePrice.setVisibility(View.GONE);
                    binding.lifetimeSubLabel.setVisibility(View.GONE);
                    binding.lifetimeProgress.setVisibility(View.VISIBLE);
                }
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            // Single-plan layout: one wide button whose label is a config template filled with the
            // yearly (or weekly) price.
            if(isSingleOptionOnly())
            {
                // Fully transparent text keeps the raw template invisible until a product is
                // found, after which it turns white.
                binding.singleOptionLabel.setTextColor(0x00000000);

                int selectedSingleOption;
                SkuDetails sku;

                // Weekly-only outside offer mode prices the weekly product; every other case
                // prices the yearly one.
                if(xmlData.getWeeklyOnly() == 1 && !isOffer)
                {
                    selectedSingleOption = weekIap;
                    sku = skuW;
                }
                else
                {
                    selectedSingleOption = year;
                    sku = skuY;
                }


                if (sku != null)
                {
                    binding.singleOptionLabel.setTextColor(0xFFFFFFFF);
                    binding.singleOptionProgress.setVisibility(View.GONE);
                }

                binding.optionsLayout.setVisibility(View.GONE);
                binding.singleOptionButton.setVisibility(View.VISIBLE);
                binding.singleOptionLabel.setVisibility(View.VISIBLE);

                // Example outside vertical and gift mode: a 59.99 yearly product gives 59.99 / 12
                // = 4.999, shown as 5.00; a missing product throws and leaves the three values at
                // 0.
                float priceYearly = 0;
                float priceMonthly = 0;
                float oPriceYear = 0;
                try
                {
                    priceYearly = sku.getPriceAmountMicros() / 1000000f; // Convert micros to currency units
                    priceMonthly = priceYearly / 12;

                    if(skuOldY != null)
                    {
                        // The former yearly price is scaled by the high-price factor only when the
                        // old index equals ScreenMetrics.defaultValue.
                        oPriceYear   = skuOldY.getPriceAmountMicros() * (xmlData.getOldYearIAP() == ScreenMetrics.defaultValue ? xmlData.getHighYearPriceFactor() : 1.0f) / 1000000f;
                    }
                }
                catch(Exception ex)
                {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }


                // Indices 0, 1 and 2 take the plain wide label and 4, 5 and 6 the trial one; any
                // other index leaves the label empty, and offer mode overrides both.
                String label = "";

                if(selectedSingleOption == 0 || selectedSingleOption == 1 || selectedSingleOption == 2 )
                {
                    label = xmlData.getYearWideLabel();
                }
                else if ( selectedSingleOption == 4 || selectedSingleOption == 5 || selectedSingleOption == 6 )
                {
                    label = xmlData.getYearTrialWideLabel();
                }

                if (isOffer)
                {
                    label = xmlData.getYearWideOfferLabel();
                }

                // Placeholders: XXX the yearly price, YYY the monthly share, ZZZ the struck former
                // price and SSS a struck zero. For example, "XXX/year (YYY/month)" becomes
                // "$59.99/year ($5.00/month)" for a USD product.
                if (sku != null)
                {
                    label = label.replace("XXX", formatPrice(priceYearly, sku.getPriceCurrencyCode()))
                            .replace("YYY", formatPrice(priceMonthly, sku.getPriceCurrencyCode()))
                            .replace("ZZZ", "<strike> <font color=\"#D6F7D4\">" + formatPrice(oPriceYear, skuOldY.getPriceCurrencyCode()) + "</font></strike>")
                            .replace("SSS", "<strike> <font color=\"#D6F7D4\">" + formatPrice(0, skuOldY.getPriceCurrencyCode()) + "</font></strike>");
                }

                // The label goes through HTML parsing because the struck prices are inserted as
                // strike and font tags.
                binding.singleOptionLabel.setText(Html.fromHtml(label));

                SkuDetails finalSku = sku;
                // At tap time the handler checks again that the product is still in
                // PlayerManager's map. Yearly-only configs log a trial or plain event from the
                // yearly index and subscribe; weekly-only configs do the same from the weekly
                // index.
                binding.singleOptionButton.setOnClickListener(po -> {
                    if (finalSku != null && finalSku.getSku() != null
                            && PlayerManager.getInstance().getSkuDetails().get(finalSku.getSku()) != null)
                    {
                        if ((!isOffer && xmlData.getYearlyOnly() == 1) || (isOffer && xmlData.getYearlyOnlyInOffer() == 1))
                        {
                            if (year == 4 || year == 5 || year == 6)
                            {
                                Analytics.getInstance().logEvent("PressYearlyTrialSubscription");
                            }
                            else
                            {
                                Analytics.getInstance().logEvent("PressYearlySubscription");
                            }
                            subscribe(finalSku);
                            return;
                        }
                        if (xmlData.getWeeklyOnly() == 1)
                        {
                            if ((xmlData.getWeekIAP() == 4) || (xmlData.getWeekIAP() == 5) || (xmlData.getWeekIAP() == 6))
                            {
                                Analytics.getInstance().logEvent("PressWeeklyTrialSubscription");
                            }
                            else
                            {
                                Analytics.getInstance().logEvent("PressWeeklySubscription");
                            }
                            subscribe(finalSku);
                        }
                    }
                });

                // The year note replaces the subscription note and telco label under the button
                // when the wide note, or the offer note, is enabled and a product was found.
                if ((xmlData.getShowYearWideNote() == 1 || (isOffer && xmlData.getShowYearlyNoteInOffer() == 1)) && sku!= null)
                {
                    binding.subscriptionNote.setVisibility(View.GONE);
                    binding.telcoLabel.setVisibility(View.GONE);
                    binding.yearNoteLabel.setVisibility(View.VISIBLE);
                    binding.subscriptionNote.setClickable(false);

                    String smallLabel = xmlData.getYearNoteLabel();

                    // Offer mode swaps in the offer note template only when both the yearly-only
                    // offer config and the offer note config are on.
                    if (isOffer && (xmlData.getYearlyOnlyInOffer() == 1) && (xmlData.getShowYearlyNoteInOffer() == 1))
                    {
                        smallLabel = xmlData.getYearNoteOfferLabel();
                    }

                    if (smallLabel != null)
                    {
                        smallLabel = smallLabel.replace("XXX", formatPrice(priceYearly, sku.getPriceCurrencyCode()))
                            .replace("YYY", formatPrice(priceMonthly, sku.getPriceCurrencyCode()))
                            .replace("ZZZ", "<strike> <font color=\"#A7A7A7\">" + formatPrice(oPriceYear,skuOldY.getPriceCurrencyCode() ) + "</font></strike>")
                            .replace("SSS", "<strike> <font color=\"#A7A7A7\">" + formatPrice(0,skuOldY.getPriceCurrencyCode() ) + "</font></strike>");
                    }
                    else
                    {
                        smallLabel = "";
                    }

                    binding.yearNoteLabel.setText(Html.fromHtml(smallLabel));
                    // Uses the network operator name, or a fixed name in test mode; the telco text
                    // replaces XXX with that name and is appended after the note.
                    String ispName    = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

                    if(AlrilinApplication.isTestMode())
                    {
                        ispName = "Zain";
                    }


                    if(xmlData.getShowTelco() == 1 && ispName != null && !ispName.isEmpty())
                    {
                        String telcoString = xmlData.getTelcoString();

                        if(telcoString == null || telcoString.isEmpty()) telcoString =  this.getString(R.string.telco_label);
                        telcoString = telcoString.replace("XXX", ispName);
                        binding.yearNoteLabel.setText(Html.fromHtml(smallLabel + " " + telcoString));
                    }

                    // Small-note mode greys the text and lets it auto-size between 9 and 14 sp in
                    // 1 sp steps; otherwise the note is black.
                    if(xmlData.getSmallYearNote() == 1)
                    {
                        binding.yearNoteLabel.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayText));

                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.yearNoteLabel, 9, 14, 1, TypedValue.COMPLEX_UNIT_SP);
                    }
                    else
                    {
                        binding.yearNoteLabel.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

                    }
                }

            }
            else
            {
                // Multi-plan layout: yearly, monthly (or weekly) and lifetime prices are filled
                // independently, so one missing product does not block the others.
                try
                {
                    // With per-month display the yearly price is divided by 12; for example 59.99
                    // becomes 4.999, shown as "$5.00" outside vertical and gift mode.
                    float price = skuY.getPriceAmountMicros() / 1000000f; // Convert micros to currency units
                    if(showPriceMonth)
                    {
                        price = price / 12f;
                    }
                    binding.yearlyPrice.setText(formatPrice(price,skuY.getPriceCurrencyCode()));

                }
                catch(Exception ex)
                {
                    if(skuY != null) binding.yearlyPrice.setText(skuY.getPrice()); else
                    {
                        binding.yearlyPrice.setVisibility(View.GONE);
                        binding.yearlySubLabel.setVisibility(View.GONE);
                        binding.yearlyProgress.setVisibility(View.VISIBLE);
                    }
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }


                try
                {
                    float price = skuM.getPriceAmountMicros() / 1000000f; // Convert micros to currency units
                    binding.monthlyPrice.setText(formatPrice(price,skuM.getPriceCurrencyCode()));

                }
                catch(Exception ex)
                {
                    if(skuM != null) binding.monthlyPrice.setText(skuM.getPrice()); else
                    {
                        binding.monthlyPrice.setVisibility(View.GONE);
                        binding.monthlySubLabel.setVisibility(View.GONE);
                        binding.monthlyProgress.setVisibility(View.VISIBLE);
                    }

                    FirebaseCrashlytics.getInstance().recordException(ex);
                }

                // The second card's title and unit follow showWeekly, so the same views serve both
                // the weekly and the monthly product.
                binding.monthlyTitle.setText(showWeekly ? R.string.weekly : R.string.monthly);
                binding.monthlySubLabel.setText(showWeekly ? R.string.per_week : R.string.per_month);

                if(xmlData.getShowSale() == 1)
                {
                    startSaleAnimation();
                }


                // Lifetime uses purchase() while the subscription plans use subscribe(); each
                // handler is attached only when its product exists.
                if(skuL != null)
                {
                    binding.lifetimeButton.setOnClickListener(po -> {
                        Analytics.getInstance().logEvent("PressLifetimeSubscription");
                        purchase(skuL);
                    });
                }

                if(skuM != null)
                {
                    binding.monthlyButton.setOnClickListener(po -> {
                        Analytics.getInstance().logEvent(showWeekly ? "PressWeeklySubscription" : "PressMonthlySubscription");
                        // When the nag popup is configured and the card shows the monthly product,
                        // the tap opens a dialog comparing the monthly price with the yearly price
                        // per month instead of buying at once.
                        if (xmlData.getYearlyNagPopup() != 0 && !showWeekly)
                        {
                            Analytics.getInstance().logEvent("ShowYearlyNagAlert");
                            // Example: a 59.99 yearly product gives 59.99 / 12 ≈ 5.00 per month,
                            // which goes into the message next to the monthly price.
                            float yPrice = skuY.getPriceAmountMicros() / 1000000f / 12f; // Convert micros to currency units

                            float mPrice = skuM.getPriceAmountMicros() / 1000000f; // Convert micros to currency units

                            String msg = String.format(Locale.ENGLISH,
                                    this.getString(R.string.get_monthly_instead_of_yearly),
                                    formatPrice(yPrice,skuY.getPriceCurrencyCode()),
                                    formatPrice(mPrice,skuM.getPriceCurrencyCode())
                            );

                            MessageDialog dlg;

                            String title;

                            if(isOffer)
                            {
                                title = xmlData.getNagPopupOfferTitle();
                            }
                            else
                            {
                                title = xmlData.getNagPopupTitle();
                            }


                            // A configured title is used as given; an empty or missing one falls
                            // back to a string resource.
                            if(title != null && !title.isEmpty())
                            {
                                dlg = MessageDialog.withTitle( title, msg,
                                        R.string.subscribe_monthly, R.string.subscribe_yearly);
                            }
                            else
                            {
                                dlg = MessageDialog.withTitleRes(R.string.save_percent60, msg,
                                        R.string.subscribe_monthly, R.string.subscribe_yearly);
                            }

                            // The dialog's positive button buys monthly and the negative button
                            // buys yearly, each logging which choice came from the nag.
                            dlg.positiveListener = a -> {
                                Analytics.getInstance().logEvent("PressMonthlySubscriptionFromNag");
                                subscribe(skuM);
                            };
                            dlg.negativeListener = a -> {
                                Analytics.getInstance().logEvent("PressYearlySubscriptionFromNag");
                                subscribe(skuY);
                            };
                            try {
                                dlg.show(getSupportFragmentManager(), MessageDialog.class.getName());
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }

                        } else
                        {
                            subscribe(skuM);
                        }
                    });
                }

                if( skuY != null)
                {
                    binding.yearlyButton.setOnClickListener(po -> {
                        Analytics.getInstance().logEvent("PressYearlySubscription");
                        subscribe(skuY);
                    });
                }
            }


            // animateSingleButton returns early unless config and single-plan mode allow it, so
            // calling it for any non-empty map is harmless.
            if(!skuDetails.isEmpty())
            {
                animateSingleButton();
            }
            // animateConfirmButton itself returns when the mode or config does not allow the
            // pulse.
            if(verticalOptions || isGift)
            {
                animateConfirmButton();
            }

            // Gift mode re-enables the confirm button and shows prices built from the trial weekly
            // and the "year_l" products.
            if(isGift)
            {
                binding.confirmButton.setEnabled(true);
                binding.confirmButtonTitle.setAlpha(1.0f);
                binding.giftPrice.setAlpha(1.0f);
                binding.giftOriginalPrice.setAlpha(1.0f);

                binding.giftProgress.setVisibility(View.GONE);
                SkuDetails weekPlus     =  skuDetails.get( "com.alrilin.android.week_t" );
                SkuDetails yearfamily   =  skuDetails.get( "com.alrilin.android.year_l" );

                String weekPrice_string = formatPrice(weekPlus.getPriceAmountMicros() / 1000000f,weekPlus.getPriceCurrencyCode());
                String yearFamilyPrice_string = formatPrice(yearfamily.getPriceAmountMicros() / 1000000f,yearfamily.getPriceCurrencyCode());
                // Weekly average of the yearly price; for example 51.99 / 52 = 0.9998 rounds to
                // 1.00 in isFractional, so it is shown without decimals as "$1".
                String avgWeeklyStr = formatPrice(yearfamily.getPriceAmountMicros() / 1000000f / 52, yearfamily.getPriceCurrencyCode());

                // Replaces XXX and WWW in the text bindData set from config; once replaced, a
                // later call finds no placeholders left, so the first substitution stays.
                String price_string = binding.giftPrice.getText().toString().replace("XXX",  yearFamilyPrice_string)
                        .replace("WWW", avgWeeklyStr);

                binding.giftPrice.setText(price_string);

                String oldPrice_str = binding.giftOriginalPrice.getText().toString().replace("XXX", weekPrice_string);

                // The former price is covered end to end with a typeface span, a red color span
                // and a strikethrough span.
                SpannableStringBuilder sb = new SpannableStringBuilder(oldPrice_str);

                Typeface typefaceRegular = FontManager.isEnglish ?  getApp().englishRegularFont : getApp().arabicFont;
                int redColor = ContextCompat.getColor(this, R.color.giftDarkRedTextColor);

                sb.setSpan(new SpanUtils.TypefaceSpan(typefaceRegular), 0, oldPrice_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(redColor), 0, oldPrice_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new StrikethroughSpan(), 0, oldPrice_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.giftOriginalPrice.setText(sb);

            }


            // Vertical mode reads all three current and all three former products and formats each
            // once for the card texts below.
            if((verticalOptions))
            {
                float priceYearly = skuY.getPriceAmountMicros() / 1000000f; // Convert micros to currency units
                float oPriceYearly = skuOldY.getPriceAmountMicros() * (xmlData.getOldYearIAP() == ScreenMetrics.defaultValue ? xmlData.getHighYearPriceFactor() : 1.0f) / 1000000f;
                String priceYearly_string = formatPrice(priceYearly,skuY.getPriceCurrencyCode());
                String oPriceYearly_string = formatPrice(oPriceYearly,skuOldY.getPriceCurrencyCode());

                float priceMonthly = skuM.getPriceAmountMicros() / 1000000f; // Convert micros to currency units
                float oPriceMonthly = skuOldM.getPriceAmountMicros() * (xmlData.getOldMonthIAP() == ScreenMetrics.defaultValue ? xmlData.getHighMonthPriceFactor() : 1.0f) / 1000000f;
                String priceMonthly_string = formatPrice(priceMonthly,skuM.getPriceCurrencyCode());
                String oPriceMonthly_string = formatPrice(oPriceMonthly,skuOldM.getPriceCurrencyCode());

                float priceLifetime = skuL.getPriceAmountMicros() / 1000000f; // Convert micros to currency units
                float oPriceLifetime = skuOldL.getPriceAmountMicros() * (xmlData.getOldLifetimeIAP() == ScreenMetrics.defaultValue ? xmlData.getHighLifetimePriceFactor() : 1.0f)  / 1000000f;
                String priceLifetime_string = formatPrice(priceLifetime, skuL.getPriceCurrencyCode());
                String oPriceLifetime_string = formatPrice(oPriceLifetime,skuOldL.getPriceCurrencyCode());

                Typeface typefaceBold = FontManager.isEnglish ?  getApp().avenirHeavyFont : getApp().arabicBoldFont;
                Typeface typefaceRegular = FontManager.isEnglish ?  getApp().englishRegularFont : getApp().arabicFont;
                Typeface typefaceItalic = FontManager.isEnglish ? getApp().englishItalicFont : getApp().arabicItalicFont;

                // With per-month display the yearly card's YYY becomes the yearly price divided by
                // 12 followed by the per-month string; otherwise YYY is dropped.
                String tax_sub_str = showPriceMonth ? formatPrice(priceYearly/12f, skuY.getPriceCurrencyCode()) + this.getString(R.string.per_month) : "";

                // Each visible card substitutes into its own current text: the price line takes
                // XXX, YYY and ZZZ, and the note line first runs through buildPriceLabel so a
                // "ZZZ<number>" tag can turn into a derived struck price.
                if(!hideYearly)
                {
                    AppTextView yearly = binding.yearlyOptionPrice;
                    int crossedColor = ContextCompat.getColor(getApplicationContext(), R.color.colorRed);
                    setStyledText(yearly, yearly.getText().toString(), typefaceBold, typefaceBold, priceYearly_string, tax_sub_str, oPriceYearly_string,
                            null, crossedColor, 0.6f);

                    PriceLabel parsed = buildPriceLabel(binding.yearlyOptionNote.getText().toString(), priceYearly,
                            skuY.getPriceCurrencyCode(), oPriceYearly_string);

                    setStyledText(binding.yearlyOptionNote, parsed.text, typefaceRegular, typefaceItalic, priceYearly_string,
                            tax_sub_str,
                            parsed.suffix,
                            null,
                            ContextCompat.getColor(getApplicationContext(), R.color.colorRed), 0.6f);


                    // Reveals the card texts hidden by resetViewAlphas and enables the card for
                    // taps.
                    binding.yearlyOptionTitle.setAlpha(1.0f);
                    binding.yearlyOptionPrice.setAlpha(1.0f);
                    binding.yearlyOptionNote.setAlpha(1.0f);
                    binding.yearlyBadge.setAlpha(1.0f);
                    binding.yearlyBestValue.setAlpha(1.0f);
                    binding.yearlyOptionProgress.setVisibility(View.GONE);
                    binding.yearlyOption.setEnabled(true);
                }

                if(!hideMonthly)
                {
                    AppTextView price = binding.monthlyOptionPrice;
                    setStyledText(price, price.getText().toString(), typefaceBold, typefaceBold, priceMonthly_string, null, oPriceMonthly_string,
                            null, ContextCompat.getColor(getApplicationContext(), R.color.colorRed), 0.6f);

                    PriceLabel parsed = buildPriceLabel(binding.monthlyOptionNote.getText().toString(), priceMonthly,
                            skuM.getPriceCurrencyCode(), oPriceMonthly_string);

                    setStyledText(binding.monthlyOptionNote, parsed.text,  typefaceRegular, typefaceItalic, priceMonthly_string, null, parsed.suffix,
                            null,
                            ContextCompat.getColor(getApplicationContext(), R.color.colorRed), 0.6f);

                    binding.monthlyOptionTitle.setAlpha(1.0f);
                    binding.monthlyOptionPrice.setAlpha(1.0f);
                    binding.monthlyOptionNote.setAlpha(1.0f);
                    binding.monthlyBadge.setAlpha(1.0f);
                    binding.monthlyBestValue.setAlpha(1.0f);
                    binding.monthlyOptionProgress.setVisibility(View.GONE);
                    binding.monthlyOption.setEnabled(true);

                }

                if(!hideLifetime)
                {
                    AppTextView price = binding.lifetimeOptionPrice;
                    setStyledText(price, price.getText().toString(), typefaceBold, typefaceBold, priceLifetime_string, null, oPriceLifetime_string,
                            null, ContextCompat.getColor(getApplicationContext(), R.color.colorRed), 0.6f);

                    PriceLabel parsed = buildPriceLabel(binding.lifetimeOptionNote.getText().toString(), priceLifetime,
                            skuL.getPriceCurrencyCode(), oPriceLifetime_string);

                    setStyledText(binding.lifetimeOptionNote, parsed.text,  typefaceRegular, typefaceItalic, priceLifetime_string, null,
                            parsed.suffix,
                            null,
                            ContextCompat.getColor(getApplicationContext(), R.color.colorRed), 0.6f);


                    binding.lifetimeOptionTitle.setAlpha(1.0f);
                    binding.lifetimeOptionPrice.setAlpha(1.0f);
                    binding.lifetimeOptionNote.setAlpha(1.0f);
                    binding.lifetimeBadge.setAlpha(1.0f);
                    binding.lifetimeBestValue.setAlpha(1.0f);
                    binding.lifetimeOptionProgress.setVisibility(View.GONE);
                    binding.lifetimeOption.setEnabled(true);
                }

                // The confirm button is enabled only after prices are in, so a tap cannot buy
                // before products are known.
                binding.confirmButton.setEnabled(true);
                binding.confirmButtonTitle.setAlpha(1.0f);
            }
        }
    }

    /**
     * Adds two background views behind ctaView that startPulseAnimation grows and fades. Both
     * views get the same ids each call, so calling this twice on one layout would add duplicates
     * with equal ids.
     */
    private void addAnimLayers(ConstraintLayout baseView, View ctaView)
    {
        int scaleValue = 8;
        int scaleValuex = 2;


        // Width and height 0 mean match-constraint, so the constraints below size each layer to
        // the button, inset by 8 dp at top and bottom and 2 dp at the sides.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams( 0, 0);

        params.topMargin = this.scaleDp(scaleValue);
        params.bottomMargin = this.scaleDp(scaleValue);
        params.setMarginStart(this.scaleDp(scaleValuex));
        params.setMarginEnd(this.scaleDp(scaleValuex));


        View layer1 = new View(this);
        layer1.setId(R.id.anim_inner_layer_1);
        layer1.setBackgroundResource(R.drawable.inner_layer_background_1);
        layer1.setLayoutParams(params);

        View layer2 = new View(this);
        layer2.setId(R.id.anim_inner_layer_2);
        layer2.setBackgroundResource(R.drawable.inner_layer_background_2);


        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams( 0, 0);

        params2.topMargin = this.scaleDp(scaleValue);
        params2.bottomMargin = this.scaleDp(scaleValue);
        params2.setMarginStart(this.scaleDp(scaleValuex));
        params2.setMarginEnd(this.scaleDp(scaleValuex));


        layer2.setLayoutParams(params2);

        // Index 0 puts the layers behind the button in drawing order; layer2 is added last at
        // index 0, so it ends up beneath layer1.
        baseView.addView(layer1, 0);
        baseView.addView(layer2, 0);

        // Constraint Set
        ConstraintSet cst = new ConstraintSet();
        // Cloning after adding the views is needed so the set knows the new children before
        // connecting them to the button's four sides.
        cst.clone(baseView);

        cst.connect(R.id.anim_inner_layer_1, ConstraintSet.START, ctaView.getId(), ConstraintSet.START );
        cst.connect(R.id.anim_inner_layer_1, ConstraintSet.END,   ctaView.getId(), ConstraintSet.END );
        cst.connect(R.id.anim_inner_layer_1, ConstraintSet.TOP,   ctaView.getId(), ConstraintSet.TOP );
        cst.connect(R.id.anim_inner_layer_1, ConstraintSet.BOTTOM,   ctaView.getId(), ConstraintSet.BOTTOM );

        cst.connect(R.id.anim_inner_layer_2, ConstraintSet.START, ctaView.getId(), ConstraintSet.START );
        cst.connect(R.id.anim_inner_layer_2, ConstraintSet.END,   ctaView.getId(), ConstraintSet.END );
        cst.connect(R.id.anim_inner_layer_2, ConstraintSet.TOP,   ctaView.getId(), ConstraintSet.TOP );
        cst.connect(R.id.anim_inner_layer_2, ConstraintSet.BOTTOM,   ctaView.getId(), ConstraintSet.BOTTOM );

        cst.applyTo(baseView);


    }

    /**
     * Rounds to cents and reports whether any cents remain: 9.99 gives true, while 9.999 rounds to
     * 10.00 and gives false.
     */
    private boolean
    isFractional(float value)
    {
        float rounded = Math.round(value * 100f) / 100f;
        return Math.abs(rounded - Math.round(rounded)) > 0.0001f;
    }

    /**
     * Waits for the sale badge's layout through a global layout listener, since animating before
     * layout would use zero sizes.
     */
    private void
    startSaleAnimation()
    {
        binding.saleBadge.getViewTreeObserver().addOnGlobalLayoutListener(new SaleButtonLayoutListener(this));
    }


    /**
     * Shows the product price divided by factor, struck through. For example, factor 0.5 on 29.99
     * shows 59.98, and factor 12 on 59.99 shows 5.00. If the product is missing the view is
     * hidden; if only formatting fails, the store's preformatted price is shown.
     */
    private void
    setStrikePrice(AppTextView view, SkuDetails sku, float factor)
    {
        try{
            float price = sku.getPriceAmountMicros() / 1000000f / factor;
            view.setText(formatPrice(price, sku.getPriceCurrencyCode()));
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            view.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
            if (sku != null) {
                view.setText(sku.getPrice());
            } else {
                view.setVisibility(View.GONE);
            }
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }


    /**
     * Plays one 2000 ms pulse and restarts it until the activity finishes. The button grows by 12
     * dp over 200 ms and shrinks back over 100 ms. Each layer grows by 32 dp over 800 ms (layer1
     * from 200 ms, layer2 from 750 ms), then fades out over 400 ms (from 1000 and 1600 ms) and
     * resets. Sizes are measured when this is called, so it must run after layout.
     */
    final void startPulseAnimation(View button, View layer1, View layer2)
    {
        // && binds tighter than ||, so animationDisabled always stops the pulse, while
        // animationPending stops it only in vertical or gift mode.
        if (animationDisabled || animationPending && (verticalOptions || isGift))
        {
            return;
        }

        int buttonGrowth = scaleDp(12);
        int layerGrowth = scaleDp(32);
        int buttonWidth = button.getMeasuredWidth();
        int buttonHeight = button.getMeasuredHeight();
        int grownWidth = buttonWidth + buttonGrowth;
        int grownHeight = buttonHeight + buttonGrowth;

        // The grow and shrink animators share one measured starting size, so the button always
        // returns to exactly its original width and height.
        ValueAnimator growButton = ValueAnimator.ofFloat(0f, 1f);
        growButton.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            button.getLayoutParams().width = (int) (buttonWidth + value * buttonGrowth);
            button.getLayoutParams().height = (int) (buttonHeight + value * buttonGrowth);
            button.requestLayout();
        });
        growButton.setStartDelay(0);
        growButton.setDuration(200);
        growButton.setInterpolator(new LinearInterpolator());

        ValueAnimator shrinkButton = ValueAnimator.ofFloat(0f, 1f);
        shrinkButton.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            button.getLayoutParams().width = (int) (grownWidth - value * buttonGrowth);
            button.getLayoutParams().height = (int) (grownHeight - value * buttonGrowth);
            button.requestLayout();
        });
        // Restoring the saved size at the end keeps rounding from the int casts from drifting the
        // button's size across repeats.
        shrinkButton.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                button.getLayoutParams().width = buttonWidth;
                button.getLayoutParams().height = buttonHeight;
                button.requestLayout();
            }
        });
        shrinkButton.setStartDelay(200);
        shrinkButton.setDuration(100);
        shrinkButton.setInterpolator(new LinearInterpolator());

        int layer1Width = layer1.getMeasuredWidth();
        int layer1Height = layer1.getMeasuredHeight();
        ValueAnimator expandLayer1 = ValueAnimator.ofFloat(0f, 1f);
        expandLayer1.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            layer1.getLayoutParams().width = (int) (layer1Width + value * layerGrowth);
            layer1.getLayoutParams().height = (int) (layer1Height + value * layerGrowth);
            // Alpha falls from 1 as the animation advances (0.3 gives 0.7) and holds at 0.4 from
            // 0.6 on, which matches the fade's 0.4 start.
            layer1.setAlpha(value < 0.6f ? 1.0f - value : 0.4f);
            // mutate() gives this view its own drawable state, so changing the corner radius does
            // not affect other users of the same background resource; half the height gives
            // pill-shaped ends.
            layer1.getBackground().mutate();
            ((GradientDrawable) layer1.getBackground()).setCornerRadius(layer1.getLayoutParams().height * 0.5f);
            layer1.requestLayout();
        });
        expandLayer1.setStartDelay(200);
        expandLayer1.setDuration(800);
        expandLayer1.setInterpolator(new AccelerateDecelerateInterpolator());

        int layer2Width = layer2.getMeasuredWidth();
        int layer2Height = layer2.getMeasuredHeight();
        ValueAnimator expandLayer2 = ValueAnimator.ofFloat(0f, 1f);
        expandLayer2.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            layer2.getLayoutParams().width = (int) (layer2Width + value * layerGrowth);
            layer2.getLayoutParams().height = (int) (layer2Height + value * layerGrowth);
            layer2.setAlpha(value < 0.6f ? 1.0f - value : 0.4f);
            layer2.getBackground().mutate();
            ((GradientDrawable) layer2.getBackground()).setCornerRadius(layer2.getLayoutParams().height * 0.5f);
            layer2.requestLayout();
        });
        expandLayer2.setStartDelay(750);
        expandLayer2.setDuration(800);
        expandLayer2.setInterpolator(new AccelerateDecelerateInterpolator());

        // Each fade ends by restoring the layer's original size and full alpha, so the next cycle
        // starts from the laid-out state.
        ValueAnimator fadeLayer1 = ValueAnimator.ofFloat(0.4f, 0f);
        fadeLayer1.setStartDelay(1000);
        fadeLayer1.setDuration(400);
        fadeLayer1.setInterpolator(new LinearInterpolator());
        fadeLayer1.addUpdateListener(animation -> layer1.setAlpha((Float) animation.getAnimatedValue()));
        fadeLayer1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                layer1.getLayoutParams().width = layer1Width;
                layer1.getLayoutParams().height = layer1Height;
                layer1.setAlpha(1.0f);
                layer1.requestLayout();
            }
        });

        ValueAnimator fadeLayer2 = ValueAnimator.ofFloat(0.4f, 0f);
        fadeLayer2.setStartDelay(1600);
        fadeLayer2.setDuration(400);
        fadeLayer2.setInterpolator(new LinearInterpolator());
        fadeLayer2.addUpdateListener(animation -> layer2.setAlpha((Float) animation.getAnimatedValue()));
        fadeLayer2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                layer2.getLayoutParams().width = layer2Width;
                layer2.getLayoutParams().height = layer2Height;
                layer2.setAlpha(1.0f);
                layer2.requestLayout();
            }
        });

        // All six animators start together; their own start delays make the sequence, and the
        // longest ends at 1600 + 400 = 2000 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(growButton, shrinkButton, expandLayer1, expandLayer2, fadeLayer1, fadeLayer2);
        set.setStartDelay(0);
        // Repeat the whole sequence forever
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Each end restarts the same set, so the cycle repeats until the activity is
                // finishing or destroyed. The set is a local variable and no other code holds it.
                if (!isFinishing() && !isDestroyed())
                {
                    set.start();
                }
            }
        });
        set.start();
    }


    /**
     * Buys the currently selected card; 0 or any value other than 1 to 3 does nothing.
     */
    public void purchaseSelectedPlan()
    {
        if(selectedPlan == 1)
        {
            pressMonthly(binding.confirmButton);
        }
        else if(selectedPlan == 2)
        {
            pressYearly(binding.confirmButton);
        }
        else if(selectedPlan == 3)
        {
            pressLifetime(binding.confirmButton);
        }

    }

    /**
     * Gift mode always buys yearly. Other modes log whether the user had chosen a plan, split by
     * offer mode, and then buy selectedPlan the same way purchaseSelectedPlan does.
     */
    public void pressConfirmBuyButton(View v)
    {
        if (isGift)
        {
            Analytics.getInstance().logEvent("PressBuySubscriptionInGiftPro");
            pressYearly(v);
            return;
        }

        if (isOffer)
        {
            if (userSelectedPlan)
            {
                Analytics.getInstance().logEvent("PressBuySubAfterSelectionInOffer");
            }
            else
            {
                Analytics.getInstance().logEvent("PressBuySubWithoutSelectionInOffer");
            }
        }
        else if (userSelectedPlan)
        {
            Analytics.getInstance().logEvent("PressBuySubscriptionAfterSelection");
        }
        else
        {
            Analytics.getInstance().logEvent("PressBuySubscriptionWithoutSelection");
        }

        if(selectedPlan == 1)
        {
            pressMonthly(v);
        }
        else if(selectedPlan == 2)
        {
            pressYearly(v);
        }
        else if(selectedPlan == 3)
        {
            pressLifetime(v);
        }
    }

    /**
     * Marks the monthly (or weekly) card as chosen, logs an event that depends on offer mode and
     * showWeekly, and buys at once when buy-on-click is configured.
     */
    public void selectMonthly(View v)
    {
        userSelectedPlan = true;

        if (isOffer)
        {
            if (showWeekly)
            {
                Analytics.getInstance().logEvent("SelectWeeklySubscriptionInOffer");
            }
            else
            {
                Analytics.getInstance().logEvent("SelectMonthlySubscriptionInOffer");
            }
        }
        else
        {
            if(showWeekly)
            {
                Analytics.getInstance().logEvent("SelectWeeklySubscription");
            }
            else
            {
                Analytics.getInstance().logEvent("SelectMonthlySubscription");
            }
        }

        selectPlan(1, binding.monthlyCard, binding.monthlyOption);

        if( xmlData.getBuyOnClick() == 1)
        {
            purchaseSelectedPlan();
        }

    }

    /**
     * Selects the yearly card; with buy-on-click it buys at once.
     */
    public void selectYearly(View v)
    {
        userSelectedPlan = true;
        if (isOffer)
        {
            Analytics.getInstance().logEvent("SelectYearlySubscriptionInOffer");
        }
        else
        {
            Analytics.getInstance().logEvent("SelectYearlySubscription");
        }

        selectPlan(2, binding.yearlyCard, binding.yearlyOption);

        if( xmlData.getBuyOnClick() == 1)
        {
            purchaseSelectedPlan();
        }

    }

    /**
     * Selects the lifetime card; with buy-on-click it buys at once.
     */
    public void selectLifetime(View v)
    {
        userSelectedPlan = true;
        if (isOffer)
        {
            Analytics.getInstance().logEvent("SelectLifetimeSubscriptionInOffer");
        }
        else
        {
            Analytics.getInstance().logEvent("SelectLifetimeSubscription");
        }

        selectPlan(3, binding.lifetimeCard, binding.lifetimeOption);

        if( xmlData.getBuyOnClick() == 1)
        {
            purchaseSelectedPlan();
        }


    }

    /**
     * Weekly display hands over to pressWeekly. Without a configured nag popup it buys monthly
     * directly; otherwise, once the inventory is loaded, it shows the monthly-versus-yearly dialog
     * built like the one in updatePrices.
     */
    public void
    pressMonthly(View v)
    {

        if(showWeekly)
        {
            pressWeekly(v);
            return;
        }

        int yearNagPopup        = xmlData.getYearlyNagPopup();

        Analytics.getInstance().logEvent("PressMonthlySubscription");

        if (yearNagPopup == 0)
        {
            purchaseMonthlyPlan();
            return;
        }

        // Without a loaded inventory the nag dialog cannot show prices, so the tap does nothing.
        if (!isInventoryLoaded())
            return;

        Analytics.getInstance().logEvent("ShowYearlyNagAlert");

        String weekIapLbl = isTrialOption(weekIap) ? "com.alrilin.android.week_t" : "com.alrilin.android.weekly";

        String monthIapLbl;
        int m = isOffer ? offerMonthIap : monthIap;
        if (m == 1)
        {
            monthIapLbl = "com.alrilin.android.month_h";
        }
        else if(m == 2)
        {
            monthIapLbl = "com.alrilin.android.month_l";
        }
        else
        {
            monthIapLbl = "com.alrilin.android.monthly";
        }

        // showWeekly is false on this path, so the monthly id is always the one looked up.
        SkuDetails skuM  = findSku(!showWeekly ? monthIapLbl : weekIapLbl);

        String yearIapLbl  =  "com.alrilin.android.year_t";
        // Same mapping as updatePrices: 2, 1, 0, 5 and 6 pick their ids, any other index "year_t".
        int y = isOffer ? offerYearIap : yearIap;
        if(y == 2)
        {
            yearIapLbl = "com.alrilin.android.year_l";
        }
        else if(y == 1)
        {
            yearIapLbl = "com.alrilin.android.year_h";
        }
        else if(y == 0)
        {
            yearIapLbl = "com.alrilin.android.yearly";
        }
        else if(y == 5)
        {
            yearIapLbl = "com.alrilin.android.year_t_h";
        }
        else if(y == 6)
        {
            yearIapLbl = "com.alrilin.android.year_t_l";
        }

        SkuDetails skuY  = findSku(yearIapLbl);

        // Example: a 59.99 yearly product gives 4.999 per month, compared in the message with the
        // full monthly price.
        float yPrice = skuY.getPriceAmountMicros() / 1000000f / 12f; // Convert micros to currency units
        float mPrice = skuM.getPriceAmountMicros() / 1000000f; // Convert micros to currency units

        String msg = String.format(Locale.ENGLISH,
                this.getString(R.string.get_monthly_instead_of_yearly),
                formatPrice(yPrice, skuY.getPriceCurrencyCode()),
                formatPrice(mPrice, skuM.getPriceCurrencyCode())
        );

        MessageDialog dlg;

        String title;

        if(isOffer)
        {
            title = xmlData.getNagPopupOfferTitle();
        }
        else
        {
            title = xmlData.getNagPopupTitle();
        }


        if(title != null && !title.isEmpty())
        {
            dlg = MessageDialog.withTitle( title, msg,
                    R.string.subscribe_monthly, R.string.subscribe_yearly);
        }
        else
        {
            dlg = MessageDialog.withTitleRes(R.string.save_percent60, msg,
                    R.string.subscribe_monthly, R.string.subscribe_yearly);
        }

        dlg.positiveListener = a -> {
            Analytics.getInstance().logEvent("PressMonthlySubscriptionFromNag");
            subscribe(skuM);
        };
        dlg.negativeListener = a -> {
            Analytics.getInstance().logEvent("PressYearlySubscriptionFromNag");
            subscribe(skuY);
        };
        try
        {
            dlg.show(getSupportFragmentManager(),MessageDialog.class.getName());
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }


    /**
     * Buys the monthly product for monthIap; in offer mode loadOfferFlags has already replaced
     * monthIap with the offer index. A missing product does nothing.
     */
    public void
    purchaseMonthlyPlan()
    {
        String monthIapLbl;
        if(monthIap == 1)
        {
            monthIapLbl = "com.alrilin.android.month_h";
        }
        else if(monthIap == 2)
        {
            monthIapLbl = "com.alrilin.android.month_l";
        }
        else
        {
            monthIapLbl = "com.alrilin.android.monthly";
        }

        SkuDetails sku = findSku(monthIapLbl);
        if(sku != null) subscribe(sku);
    }

    /**
     * Buys the trial weekly product for indices 4 to 6 and the plain weekly one otherwise; a
     * missing product does nothing.
     */
    public void pressWeekly(View v)
    {
        Analytics.getInstance().logEvent("PressWeeklySubscription");

        String weekIapLbl;
        if (isTrialOption(weekIap))
        {
            weekIapLbl = "com.alrilin.android.week_t";
        }
        else
        {
            weekIapLbl = "com.alrilin.android.weekly";
        }

        SkuDetails sku = findSku(weekIapLbl);
        if(sku != null) subscribe(sku);
    }

    /**
     * Lifetime goes through purchase() rather than subscribe(); index 1 picks "lifetimeh", 2
     * "lifetimel", others "lifetime".
     */
    public void pressLifetime(View v)
    {
        Analytics.getInstance().logEvent("PressLifetimeSubscription");

        String lifetimeIapLbl  =  "com.alrilin.android.lifetime";

        if(lifetimeIap == 1)
        {
            lifetimeIapLbl = "com.alrilin.android.lifetimeh";
        }
        else if(lifetimeIap == 2)
        {
            lifetimeIapLbl = "com.alrilin.android.lifetimel";
        }

        SkuDetails sku = findSku(lifetimeIapLbl);
        if(sku != null) purchase(sku);
    }

    /**
     * Maps yearIap 5, 6, 4, 1 and 2 to their ids and any other index to "yearly"; a missing
     * product does nothing.
     */
    public void pressYearly(View v)
    {
        Analytics.getInstance().logEvent("PressYearlySubscription");

        String yearlyIapLbl   = "com.alrilin.android.yearly";

        if(yearIap == 5)
        {
            yearlyIapLbl = "com.alrilin.android.year_t_h";
        }
        else if(yearIap == 6)
        {
            yearlyIapLbl = "com.alrilin.android.year_t_l";
        }
        else if(yearIap == 4)
        {
            yearlyIapLbl = "com.alrilin.android.year_t";
        }
        else if(yearIap == 1)
        {
            yearlyIapLbl = "com.alrilin.android.year_h";
        }
        else if(yearIap == 2)
        {
            yearlyIapLbl = "com.alrilin.android.year_l";
        }


        SkuDetails sku = findSku(yearlyIapLbl);
        if(sku != null) subscribe(sku);
    }



    /**
     * Looks through PlayerManager's products for one whose own id equals the argument; returns
     * null for a null or empty map or when nothing matches.
     */
    public SkuDetails findSku(String sku)
    {
        Map<String, SkuDetails> skuDetails = PlayerManager.getInstance().getSkuDetails();
        if(skuDetails != null && !skuDetails.isEmpty())
        {
            for(SkuDetails skud : skuDetails.values())
            {
                if(skud.getSku().equals(sku))
                    return skud;
            }
        }
        return  null;
    }

    @Override
    public void onBackPressed()
    {
        // Ignored while the delayed back icon of the Early entry is hidden.
        if (!backEnabled) {
            return;
        }

        // Early mode with motivation enabled opens the motivation screen and closes this one
        // instead of going back.
        if ((isEarlyPro && xmlData.getEarlyProMotivation() == 1))
        {
            Analytics.getInstance().logEvent("showProWorkoutMotivationView");
            EarlyProMotivationActivity.start(this);

            finish();
            return;
        }


        String from = getIntent().getStringExtra("fromLayer");
        // Certain entry points get special back handling: push entries open the main screen, while
        // Early and StatsIntro can show the limited popup.
        boolean shouldShowPopup = from != null && (
                from.equals("StatsIntro") ||
                        from.equals("OfferRemotePush") ||
                        from.equals("OfferLocalPush") ||
                        (from.equals("Early")  &&  ConfigProvider.getInstance().getXmlData().getProNagPopup() == 1)
        );

        if (shouldShowPopup)
        {
            switch (from)
            {
                case "OfferLocalPush":
                case "OfferRemotePush":
                    getApp().openMain(false);
                    finish();
                    break;

                case "Early":
                    // The Early case is only reached when the nag popup config is 1, so the
                    // finish() branch is a fallback for a config change between the two reads.
                    if (ConfigProvider.getInstance().getXmlData().getProNagPopup() == 1) {
                        showLimitedPopup("Early", false);
                    }
                    else
                    {
                        finish();
                    }
                    break;

                case "StatsIntro":
                    if (ConfigProvider.getInstance().getXmlData().getProNagPopupFromStats() == 1) {
                        showLimitedPopup("StatsIntro", false);
                    }
                    else
                    {
                        // StatsIntro without its popup opens the free intro screen on top of this
                        // one without finishing it.
                        startActivity(new Intent(this, FreeIntroActivity.class));
                    }

                    break;

                default:
                    super.onBackPressed();
                    break;
            }
            return;
        }
        else if (isOffer && ConfigProvider.getInstance().getXmlData().getProNagPopupFromOffer() == 1)
        {
            showLimitedPopup(null, true);
            return;
        }

        super.onBackPressed();
    }

    /**
     * The isOffer parameter hides the field of the same name; it picks the analytics event and the
     * popup type code passed to the fragment, and str is handed to the popup unchanged.
     */
    private void showLimitedPopup(String str, boolean isOffer)
    {
        if (isOffer)
        {
            Analytics.getInstance().logEvent("ShowOfferLimitedPopup");
        }
        else
        {
            Analytics.getInstance().logEvent("ShowLimitedPopup");
        }
        PopupFragment fragment = PopupFragment.newInstance(isOffer ? 18 : 15, str);
        try
        {
            fragment.show(getSupportFragmentManager(), "dialog");
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Fills v with a bottom-to-top two-color gradient with all corners rounded by 5 dp plus half a
     * pixel.
     */
    void setButtonGradient(int colorTop, int colorBottom, View v)
    {

        GradientDrawable gd = new GradientDrawable
                (
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[] {colorBottom, colorTop}
                );



        float rad = (5 * getResources().getDisplayMetrics().density + 0.5f);

        gd.setCornerRadius(rad);
        v.setBackground(gd);
    }

    /**
     * Colors the banner texts for the light or default palette; gift mode overrides the label with
     * green text and the gift banner title and blanks both timer texts.
     */
    public void updateBannerColors()
    {
        int textColor = ContextCompat.getColor(this, lightOffer ? R.color.lightOfferTextColor : R.color.colorWhite);
        binding.offerLabel.setTextColor(textColor);
        binding.offerTimerTitle.setTextColor(textColor);
        binding.offerTimer.setTextColor(textColor);

        if(isGift)
        {
            binding.offerLabel.setTextColor(ContextCompat.getColor(this, R.color.lightOfferGreenTextColor));
            binding.offerLabel.setText(xmlData.getBoxProBannerTitle());
            binding.offerTimerTitle.setText("");
            binding.offerTimer.setText("");
        }
    }

    /**
     * Hides the banner image in gift or vertical mode. A timer offer starts the countdown;
     * otherwise only the banner colors are refreshed.
     */
    void updateBannerVisibility()
    {
        if (isGift)
        {
            binding.offerBannerImage.setVisibility(View.GONE);
        }
        else if(verticalOptions)
        {
            binding.offerBannerImage.setVisibility(View.GONE);
        }

        if(timerOffer && !isGift)
        {
            startCountdownTimer();
        }
        else
        {
            updateBannerColors();
        }

    }


    /**
     * Starts the confirm-button pulse only in vertical or gift mode, when config or the gift entry
     * allows it and addAnimLayers has added both layers; the listener defers work until the layout
     * pass.
     */
    private void animateConfirmButton()
    {
        if(ConfigProvider.getInstance().getXmlData().getAnimatedConfirmButton() == 0 && !isGift) return;
        if(!(verticalOptions || isGift)) return;

        // set animation layers
        View layer1 = binding.confirmButtonLayout.findViewById(R.id.anim_inner_layer_1);
        View layer2 = binding.confirmButtonLayout.findViewById(R.id.anim_inner_layer_2);

        if(layer1 == null || layer2 == null) return;

        binding.confirmButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ConfirmButtonLayoutListener(this, layer1 , layer2));

    }

    /**
     * Starts the single-button pulse only in single-plan mode with the animation enabled and both
     * layers present.
     */
    private void animateSingleButton()
    {
        if(ConfigProvider.getInstance().getXmlData().getAnimateSingleBtn() == 0 || !isSingleOptionOnly()) return;

        // set animation layers
        View layer1 = binding.singleOptionButtonLayout.findViewById(R.id.anim_inner_layer_1);
        View layer2 = binding.singleOptionButtonLayout.findViewById(R.id.anim_inner_layer_2);
        if(layer1 == null || layer2 == null) return;

        binding.singleOptionButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SingleButtonLayoutListener(this, layer1 , layer2));

    }



    /**
     * Counts the plans not hidden by config for the current mode, giving 0 to 3; Early mode takes
     * precedence, and the parameter hides the isOffer field.
     */
    public int
    countVisiblePlans(boolean isOffer)
    {
        if(isEarlyPro)
        {
            int count = 0;

            if (xmlData.getHideMonthlyInEarlyPro() == 0)
            {
                count++;
            }
            if (xmlData.getHideYearlyInEarlyPro() == 0)
            {
                count++;
            }
            if (xmlData.getHideLifetimeInEarlyPro() == 0)
            {
                count++;
            }

            return count;
        }
        else if(isOffer)
        {
            int count = 0;

            if (xmlData.getHideMonthlyInOffer() == 0)
            {
                count++;
            }
            if (xmlData.getHideYearlyInOffer() == 0)
            {
                count++;
            }
            if (xmlData.getHideLifetimeInOffer() == 0)
            {
                count++;
            }

            return count;
        }
        else
        {
            int count = 0;

            if (xmlData.getHideMonthly() == 0)
            {
                count++;
            }
            if (xmlData.getHideYearly() == 0)
            {
                count++;
            }
            if (xmlData.getHideLifetime() == 0)
            {
                count++;
            }

            return count;
        }
    }

    /**
     * Rearranges the screen for the gift entry: it hides the plan layouts, shows the gift price
     * block and confirm button, and places the prices below the offer notification.
     */
    private void applyGiftLayout()
    {
        binding.topSpace.setVisibility(View.GONE);
        binding.topGuideline.setGuidelinePercent(0.0f);
        binding.footerLayout.setPadding(0,0,0,0);
        binding.optionsLayout.setVisibility(View.GONE);
        binding.verticalOptionsLayout.setVisibility(View.GONE);

        binding.singleOptionLayout.setVisibility(View.GONE);
        binding.noteSpacer.setVisibility(View.GONE);
        binding.offerNotification.setVisibility(View.VISIBLE);
        binding.giftPriceLayout.setVisibility(View.VISIBLE);
        binding.confirmLayout.setVisibility(View.VISIBLE);
        binding.middleSpace.setVisibility(View.VISIBLE);
        binding.confirmButtonTitle.setText(getResources().getString(R.string.continue_w));


        ConstraintLayout.LayoutParams q0 = (ConstraintLayout.LayoutParams) binding.pricesLayout.getLayoutParams();
        // Height 0 is match-constraint, so the prices block now fills the space from the offer
        // notification down.
        q0.topToBottom = R.id.offer_notification;
        q0.height = 0;

        binding.pricesLayout.setLayoutParams(q0);


        // On tablets the prices block is narrowed to 80% of its parent's width.
        if(!getResources().getBoolean(R.bool.not_tablet))
            setLayoutWeidth(0.80f);

        LinearLayout.LayoutParams o1 = (LinearLayout.LayoutParams) binding.middleSpace.getLayoutParams();
        o1.weight = 0.1f;

        adjustCardHeight();

        setGuidelinesPercent(0.5f, 0.5f);
    }

    /**
     * Applies the light banner palette when enabled; gift mode then overrides it with the green
     * variant.
     */
    private void applyLightOfferColors()
    {
        if(!lightOffer)
        {
            return;
        }

        int litBackground = ContextCompat.getColor(this, R.color.lightOfferBackgroundColor);

        binding.offerBannerImage.setColorFilter(new PorterDuffColorFilter(litBackground, PorterDuff.Mode.SRC_ATOP));
        binding.offerBannerBackground.setBackgroundColor(litBackground);

        int litText = ContextCompat.getColor(this, R.color.lightOfferTextColor);
        binding.offerLabel.setTextColor(litText);
        binding.offerTimerTitle.setTextColor(litText);
        binding.offerTimer.setTextColor(litText);

        if(isGift)
        {
            litBackground = ContextCompat.getColor(this, R.color.lightOfferGreenBackgroundColor);

            binding.offerBannerImage.setColorFilter(new PorterDuffColorFilter(litBackground, PorterDuff.Mode.SRC_ATOP));
            binding.offerBannerBackground.setBackgroundColor(litBackground);

            litText = ContextCompat.getColor(this, R.color.lightOfferGreenTextColor);
            binding.offerLabel.setTextColor(litText);
            binding.offerTimerTitle.setTextColor(litText);
            binding.offerTimer.setTextColor(litText);
        }
    }


    /**
     * Fills the vertical cards' texts for the current mode, picks the preselected plan, moving off
     * hidden cards, sets the confirm title and wires the card and confirm clicks. The texts set
     * here hold the placeholders that updatePrices substitutes later, so it must run before every
     * price fill in vertical mode.
     */
    private void
    bindPlanTitles()
    {
        boolean isOfferView = isOffer;
        boolean earlyView = isEarlyPro;

        String wSTitle1, wPTitle1, wBTitle1, wBDTitle1;
        String cParam1;
        String wSTitle2, wPTitle2, wBTitle2, wBDTitle2;
        String cParam2;
        String wSTitle3, wPTitle3, wBTitle3, wBDTitle3;
        String cParam3;
        String cParam4;
        String cParamCTrial;

        // Early mode uses its own monthly texts; otherwise the offer or plain texts are chosen by
        // offer mode. The yearly and lifetime cards follow the same pattern.
        if (earlyView) {
            wSTitle1 = xmlData.getvMonthlyEarlyProSecondTitle();
            wPTitle1 = xmlData.getvMonthlyEarlyProPriceTitle();
            wBTitle1 = xmlData.getvMonthlyEarlyProBestValueTitle();
            wBDTitle1 = xmlData.getvMonthlyEarlyProBadgeTitle();
        } else {
            wSTitle1 = isOfferView ? xmlData.getvMonthlyOfferSecondTitle() : xmlData.getvMonthlySecondTitle();
            wPTitle1 = isOfferView ? xmlData.getvMonthlyOfferPriceTitle() : xmlData.getvMonthlyPriceTitle();
            wBTitle1 = isOfferView ? xmlData.getvMonthlyOfferBestValueTitle() : xmlData.getvMonthlyBestValueTitle();
            wBDTitle1 = isOfferView ? xmlData.getvMonthlyOfferBadgeTitle(): xmlData.getvMonthlyBadgeTitle();
        }

        cParam1   = earlyView ? xmlData.getvMonthlyEarlyProBtnTitle() :  isOfferView ? xmlData.getvMonthlyOfferBtnTitle(): xmlData.getvMonthlyBtnTitle();

        if (earlyView)
        {
            wSTitle2 = xmlData.getvYearlyEarlyProSecondTitle();
            wPTitle2 = xmlData.getvYearlyEarlyProPriceTitle();
            wBTitle2 = xmlData.getvYearlyEarlyProBestValueTitle();
            wBDTitle2 = xmlData.getvYearlyEarlyProBadgeTitle();
        }
        else
        {
            wSTitle2 = isOfferView ? xmlData.getvYearlyOfferSecondTitle(): xmlData.getvYearlySecondTitle();
            wPTitle2 = isOfferView ? xmlData.getvYearlyOfferPriceTitle() : xmlData.getvYearlyPriceTitle();
            wBTitle2 = isOfferView ? xmlData.getvYearlyOfferBestValueTitle() : xmlData.getvYearlyBestValueTitle();
            wBDTitle2 = isOfferView ? xmlData.getvYearlyOfferBadgeTitle(): xmlData.getvYearlyBadgeTitle();
        }

        cParam2   = earlyView ? xmlData.getvYearlyEarlyProBtnTitle() :  isOfferView ? xmlData.getvYearlyOfferBtnTitle(): xmlData.getvYearlyBtnTitle();


        if (earlyView)
        {
            wSTitle3 = xmlData.getvLifetimeEarlyProSecondTitle();
            wPTitle3 = xmlData.getvLifetimeEarlyProPriceTitle();
            wBTitle3 = xmlData.getvLifetimeEarlyProBestValueTitle();
            wBDTitle3 = xmlData.getvLifetimeEarlyProBadgeTitle();
        }
        else
        {
            wSTitle3 = isOfferView ? xmlData.getvLifetimeOfferSecondTitle() : xmlData.getvLifetimeSecondTitle();
            wPTitle3 = isOfferView ? xmlData.getvLifetimeOfferPriceTitle() : xmlData.getvLifetimePriceTitle();
            wBTitle3 = isOfferView ? xmlData.getvLifetimeOfferBestValueTitle() : xmlData.getvLifetimeBestValueTitle();
            wBDTitle3 = isOfferView ? xmlData.getvLifetimeOfferBadgeTitle(): xmlData.getvLifetimeBadgeTitle();
        }

        cParam3   = earlyView ? xmlData.getvLifetimeEarlyProBtnTitle() :  isOfferView ? xmlData.getvLifetimeOfferBtnTitle(): xmlData.getvLifetimeBtnTitle();


        // An empty Early confirm title falls back to the plain one, and a null result becomes "".
        cParam4   = earlyView ? xmlData.getvConfirmButtonTitleEarlyPro() : xmlData.getvConfirmButtonTitle();


        if(TextUtils.isEmpty(cParam4)) cParam4 = xmlData.getvConfirmButtonTitle();

        if(cParam4 == null) cParam4 = "";


        // The trial confirm title follows the same fallback: Early, then plain, then "".
        cParamCTrial   = earlyView ? xmlData.getvConfirmTrialButtonTitleEarlyPro() : xmlData.getvConfirmTrialButtonTitle();
        if(TextUtils.isEmpty(cParamCTrial)) cParamCTrial = xmlData.getvConfirmTrialButtonTitle();

        if(cParamCTrial == null) cParamCTrial = "";

        // SELECTED OPTION
        int selectedPlan_A = xmlData.getSelectedOption();
        int selectedPlan_O = xmlData.getOfferSelectedOption();
        int selectedPlan_E = xmlData.getEarlyProSelectedOption();


        // The configured preselection is taken from the Early, offer or plain config, in that
        // order of precedence.
        if(earlyView)
        {
            selectedPlan = selectedPlan_E;
        }
        else if (isOfferView)
        {
            selectedPlan = selectedPlan_O;
        }
        else
        {
            selectedPlan = selectedPlan_A;
        }


        //on Default select Yearly
        if(selectedPlan == 0)
        {
            // Example for the fallbacks below: config 1 with monthly and yearly hidden but
            // lifetime shown moves to 2, then to 3, and stays 3; if all three are hidden the value
            // is left unchanged.
            selectedPlan = 2;
        }

        if (hideMonthly && selectedPlan == 1)
        {
            if (!hideYearly)
            {
                selectedPlan = 2;
            }
            else if (!hideLifetime)
            {
                selectedPlan = 3;
            }
        }

        if (hideYearly && selectedPlan == 2)
        {
            if (!hideMonthly)
            {
                selectedPlan = 1;
            }
            else if (!hideLifetime)
            {
                selectedPlan = 3;
            }
        }

        if (hideLifetime && selectedPlan == 3)
        {
            if (!hideYearly)
            {
                selectedPlan = 2;
            }
            else if (!hideMonthly)
            {
                selectedPlan = 1;
            }
        }


        // setOptionalText and setOptionalLabel hide a view whose text is empty after trimming, so
        // missing config strings collapse the card's rows.
        setOptionalText(binding.monthlyOptionTitle, cParam1);
        setOptionalText(binding.monthlyOptionPrice, wPTitle1);
        setOptionalText(binding.monthlyOptionNote, wSTitle1);
        setOptionalText(binding.yearlyOptionTitle, cParam2);
        setOptionalText(binding.yearlyOptionPrice, wPTitle2);
        setOptionalText(binding.yearlyOptionNote, wSTitle2);
        setOptionalText(binding.lifetimeOptionTitle, cParam3);
        setOptionalText(binding.lifetimeOptionPrice, wPTitle3);
        setOptionalText(binding.lifetimeOptionNote, wSTitle3);
        setOptionalLabel(binding.monthlyBestValue, wBTitle1);
        setOptionalLabel(binding.yearlyBestValue, wBTitle2);
        setOptionalLabel(binding.lifetimeBestValue, wBTitle3);
        setOptionalLabel(binding.monthlyBadge, wBDTitle1);
        setOptionalLabel(binding.yearlyBadge, wBDTitle2);
        setOptionalLabel(binding.lifetimeBadge, wBDTitle3);

        // Runs after the labels are set because both the weights and the card width depend on
        // which best-value labels are visible.
        adjustWeights();

        ConstraintLayout.LayoutParams q0;
        // A card with a best-value label gets 11 dp top and bottom margins around its texts;
        // without one its guideline moves to 0.
        if(!TextUtils.isEmpty(wBTitle1))
        {
            q0 = (ConstraintLayout.LayoutParams) binding.monthlyOptionTitle.getLayoutParams();
            q0.topMargin = scaleDp(11);
            q0 = (ConstraintLayout.LayoutParams) binding.monthlyOptionNote.getLayoutParams();
            q0.bottomMargin = scaleDp(11);
        }
        else
        {
            binding.monthlyGuideline.setGuidelinePercent(0.0f);
        }

        if(!TextUtils.isEmpty(wBTitle2))
        {
            q0 = (ConstraintLayout.LayoutParams) binding.yearlyOptionTitle.getLayoutParams();
            q0.topMargin = scaleDp(11);
            q0 = (ConstraintLayout.LayoutParams) binding.yearlyOptionNote.getLayoutParams();
            q0.bottomMargin = scaleDp(11);
        }
        else
        {
            binding.yearlyGuideline.setGuidelinePercent(0.0f);
        }

        if(!TextUtils.isEmpty(wBTitle3))
        {
            q0 = (ConstraintLayout.LayoutParams) binding.lifetimeOptionTitle.getLayoutParams();
            q0.topMargin = scaleDp(11);
            q0 = (ConstraintLayout.LayoutParams) binding.lifetimeOptionNote.getLayoutParams();
            q0.bottomMargin = scaleDp(11);
        }
        else
        {
            binding.lifetimeGuideline.setGuidelinePercent(0.0f);
        }

        // Clipping to the outline lets the badges' rounded backgrounds cut off their contents.
        List<View> optionalLblBadges = Arrays.asList(
                binding.monthlyBadge, binding.yearlyBadge, binding.lifetimeBadge
        );

        for (View badge : optionalLblBadges)
        {
            if (badge != null) badge.setClipToOutline(true);

        }


        if(!FontManager.isEnglish)
        {
            //Because of two font sized texts in TextViews
            float bTFix_to_sp = getResources().getDimension(R.dimen.pro_lbl_b) / getResources().getDisplayMetrics().scaledDensity + 1.5f;
            // Outside English the label size is recomputed from the dimension: for example 36 px
            // at scaled density 3 is 12, plus 1.5 gives 13.5, applied in dip.
            binding.monthlyBestValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bTFix_to_sp);
            binding.yearlyBestValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bTFix_to_sp);
            binding.lifetimeBestValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bTFix_to_sp);
        }


        // The trial confirm title is used only when the selected plan's index is a trial index and
        // the trial title is non-empty; a blank result keeps the title already shown.
        String confirmTitle = isTrialOption(getSelectedPlanIap()) && !cParamCTrial.isEmpty() ? cParamCTrial : cParam4;

        if(confirmTitle.trim().isEmpty())
        {
            confirmTitle = binding.confirmButtonTitle.getText().toString();
        }


        binding.confirmButtonTitle.setText(confirmTitle);

        binding.monthlyOption.setOnClickListener(this::selectMonthly);
        binding.yearlyOption.setOnClickListener(this::selectYearly);
        binding.lifetimeOption.setOnClickListener(this::selectLifetime);
        binding.confirmButton.setOnClickListener(this::pressConfirmBuyButton);

        // Applies selected-state colors for the plan chosen above.
        updatePlanSelections();
    }

    /**
     * Recomputes the confirm title after a card tap using the same trial-or-plain rule as
     * bindPlanTitles; a blank title leaves the current text in place.
     */
    private void
    updateConfirmButtonTitle()
    {
        String confirmTitle = isEarlyPro ? xmlData.getvConfirmButtonTitleEarlyPro() : xmlData.getvConfirmButtonTitle();
        String trialTitle = isEarlyPro ? xmlData.getvConfirmTrialButtonTitleEarlyPro() : xmlData.getvConfirmTrialButtonTitle();

        if (confirmTitle == null) confirmTitle = "";
        if (trialTitle == null) trialTitle = "";

        if (isTrialOption(getSelectedPlanIap()) && !trialTitle.isEmpty())
        {
            confirmTitle = trialTitle;
        }

        if (confirmTitle.trim().isEmpty())
        {
            CharSequence text = binding.confirmButtonTitle.getText();
            confirmTitle = text != null ? text.toString() : "";
        }

        binding.confirmButtonTitle.setText(confirmTitle);
    }

    /**
     * Updates the card height, then weights each card 1.25 when its best-value label is visible
     * and 1.0 otherwise.
     */
    private void
    adjustWeights()
    {

        adjustCardHeight();
        setLayoutWeight(binding.monthlyOptionLayout, binding.monthlyBestValue.getVisibility() == View.VISIBLE ? 1.25f : 1.0f);
        setLayoutWeight(binding.yearlyOptionLayout, binding.yearlyBestValue.getVisibility() == View.VISIBLE ? 1.25f : 1.0f);
        setLayoutWeight(binding.lifetimeOptionLayout, binding.lifetimeBestValue.getVisibility() == View.VISIBLE ? 1.25f : 1.0f);

    }

    /**
     * Changes the weight only when the view sits in a LinearLayout; other layout params are left
     * alone.
     */
    private void
    setLayoutWeight(View view, float weight)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof LinearLayout.LayoutParams))
        {
            return;
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
        linearParams.weight = weight;
        view.setLayoutParams(linearParams);
    }

    /**
     * Uses the smaller of the computed width and height, so the vertical options card never grows
     * past either bound.
     */
    private void
    adjustCardHeight()
    {
        int widthPx = computeCardWidth();
        int heightPx = computeCardHeight();

        int chosenSize = heightPx > widthPx ? widthPx : heightPx;

        binding.verticalOptionsCard.getLayoutParams().height = chosenSize;
    }

    /**
     * Returns the product index behind selectedPlan: plan 1 gives the weekly index when weekly is
     * shown, and unknown values fall back to the yearly index.
     */
    private int getSelectedPlanIap()
    {
        switch (selectedPlan)
        {
            case 1:
                if(weeklyOnly || showWeekly)
                {
                    return weekIap;
                }
                return monthIap;
            case 2:
                return yearIap;
            case 3:
                return lifetimeIap;
            default:
                return yearIap;
        }
    }

    /**
     * Lays the screen out for vertical cards: it hides the other option layouts, shows the cards
     * and confirm button, narrows the prices on tablets and splits header and footer heights by
     * the number of visible plans.
     */
    private void
    adjustOfferLayout()
    {
        binding.topSpace.setVisibility(View.GONE);
        binding.noteSpacer.setVisibility(View.GONE);
        binding.topGuideline.setGuidelinePercent(0.0f);
        binding.footerLayout.setPadding(0,0,0,0);
        binding.singleOptionLayout.setVisibility(View.GONE);
        binding.optionsLayout.setVisibility(View.GONE);
        binding.verticalOptionsLayout.setVisibility(View.VISIBLE);
        binding.confirmLayout.setVisibility(View.VISIBLE);
        binding.middleSpace.setVisibility(View.VISIBLE);


        if(!getResources().getBoolean(R.bool.not_tablet))
        {
            setLayoutWeidth(0.80f);
        }

        // The middle spacer weighs 0.04, or 0.02 in offer mode when a non-empty telco label is
        // shown.
        float percentSpace         = 0.04f;

        if ((binding.telcoLabel.getVisibility() != View.GONE && !TextUtils.isEmpty(binding.telcoLabel.getText().toString())) && isOffer )
        {
            percentSpace = 0.02f;
        }

        LinearLayout.LayoutParams o1 = (LinearLayout.LayoutParams) binding.middleSpace.getLayoutParams();
        o1.weight = percentSpace;


        if(isOffer)
        {
            ConstraintLayout.LayoutParams z0 = (ConstraintLayout.LayoutParams) binding.offerNotification.getLayoutParams();
            z0.setMargins(0,0,0,0);
        }


        // Two visible plans split header and footer evenly; otherwise the split is 0.38/0.62 in
        // offer mode and 0.4/0.6 outside it.
        int visiblePlans = countVisiblePlans(isOffer);

        // Special adjustment if only two options are shown
        if (visiblePlans == 2)
        {
            setGuidelinesPercent(0.5f, 0.5f);
        }
        else
        {
            float optioneOPosition = isOffer ? 0.38f : 0.4f;
            float optionTwoPosition = isOffer ? 0.62f : 0.6f;
            setGuidelinesPercent(optioneOPosition, optionTwoPosition);
        }
    }


    /**
     * Sets the header's percent height to b0 and the footer's to b1, each through a ConstraintSet
     * cloned from its own parent layout.
     */
    private void
    setGuidelinesPercent(float b0, float b1)
    {
        ConstraintLayout pricesView = (ConstraintLayout) binding.headerLayout.getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(pricesView);
        constraintSet.constrainPercentHeight( binding.headerLayout.getId(),b0);
        constraintSet.applyTo(pricesView);

        ConstraintLayout pricesView2 = (ConstraintLayout) binding.footerLayout.getParent();
        ConstraintSet constraintSet2 = new ConstraintSet();
        constraintSet2.clone(pricesView2);
        constraintSet2.constrainPercentHeight( binding.footerLayout.getId(),b1);
        constraintSet2.applyTo(pricesView2);
    }


    /**
     * Background style 2 uses the white ribbon with white text; any other style uses the default
     * ribbon and purple text.
     */
    private void
    setRibbonStyle()
    {
        if(xmlData.getProBackground() == 2)
        {
            binding.ribbonImage.setImageResource(R.drawable.ic_pro_ribbon_w);
            binding.ribbonText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        }
        else
        {
            binding.ribbonImage.setImageResource(R.drawable.ic_pro_ribbon);
            binding.ribbonText.setTextColor(ContextCompat.getColor(this,R.color.onBoardGradientPurpleEndColor));
        }
    }

    /**
     * Tints the price spinners gray at half alpha, and the vertical card and gift spinners plain
     * gray.
     */
    private void
    setProgressColors()
    {
        int progressBarColor;

        progressBarColor = ContextCompat.getColor(this,R.color.colorGrayButton);
        binding.lifetimeProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.lifetimeProgress.setAlpha(0.5f);

        binding.yearlyProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.yearlyProgress.setAlpha(0.5f);

        binding.monthlyProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.monthlyProgress.setAlpha(0.5f);

        binding.singleOptionProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.singleOptionProgress.setAlpha(0.5f);

        progressBarColor = Color.GRAY;
        binding.lifetimeOptionProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.yearlyOptionProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.monthlyOptionProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
        binding.giftProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY));
    }

    /**
     * English only: pads the ribbon text and sets its dimension ratio to "9.5"; other languages
     * keep the layout defaults.
     */
    private void
    adjustRtlRibbon()
    {
        if (FontManager.isEnglish)
        {
            binding.ribbonText.setPaddingRelative(5,0,0,0);
            ConstraintLayout pricesView = (ConstraintLayout) binding.ribbonText.getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(pricesView);
            constraintSet.setDimensionRatio( binding.ribbonText.getId(), "9.5");
            constraintSet.applyTo(pricesView);
        }
    }

    /**
     * True in the yearly-only and weekly-only modes, where one wide button replaces the plan list.
     */
    private boolean
    isSingleOptionOnly()
    {
        if(yearlyOnly || weeklyOnly)
            return true;
        else
            return false;
    }

    /**
     * Vertical mode pads the cards. Vertical and gift modes pad the confirm area, a quarter of
     * that on tablets. Gift mode and phones showing several plans stop there. Single-plan mode
     * pads its layout by the dimension times 0.9 on phones or 0.7 on tablets; for example 40 px
     * becomes 36 px. Tablets with several plans get 0.
     */
    private void
    adjustPadding()
    {
        if(verticalOptions)
        {
            int padding = getResources().getDimensionPixelSize(R.dimen.fab_margin);
            binding.verticalOptionsLayout.setPadding(padding,0, padding,0);
        }

        boolean isTab = !getResources().getBoolean(R.bool.not_tablet);
        if(verticalOptions || isGift)
        {
            int padding = getResources().getDimensionPixelSize(R.dimen.start_daily_exercise_margin_left_right);

            if(isTab)
                padding = padding / 4;

            binding.confirmLayout.setPadding(padding,0, padding,0);
        }

        if(isGift || ( !isTab && !isSingleOptionOnly()) ) return;

        int padding = 0;
        if(isSingleOptionOnly())
            padding = (getResources().getDimensionPixelSize(R.dimen.start_daily_exercise_margin_left_right));

        if(isSingleOptionOnly())
            padding *= (getResources().getBoolean(R.bool.not_tablet)) ? 0.9F : 0.7F;

        if(isSingleOptionOnly())
            binding.singleOptionLayout.setPadding(padding,0, padding,0);
        else
            binding.optionsLayout.setPadding(padding,0, padding,0);
    }


    /**
     * Shows either the feature list or the pager. For the pager it sets up the ribbon, disables
     * paging where configured, shrinks the image in Early mode and passes the background style and
     * plan count to the adapter.
     */
    private void
    setupPlanCards()
    {
        if(xmlData.getIsProList() == 1)
        {
            binding.proPagerLayout.setVisibility(View.GONE);
            binding.proListLayout.setVisibility(View.VISIBLE);
            return;
        }
        else
        {
            binding.proPagerLayout.setVisibility(View.VISIBLE);
            binding.proListLayout.setVisibility(View.GONE);
        }

        if (xmlData.getShowProRibbon() == 1)
        {
            ConstraintLayout.LayoutParams r1 = (ConstraintLayout.LayoutParams) binding.proRibbonLayout.getLayoutParams();
            r1.matchConstraintPercentHeight = 0.2f;
            binding.proRibbonLayout.setLayoutParams(r1);
            binding.proRibbonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.proRibbonLayout.setVisibility(View.GONE);
        }

        boolean checkForHide        = (xmlData.getDisableProScroll() == 1 && !isEarlyPro)  || (xmlData.getDisableProScrollInEarly() == 1 && isEarlyPro) || isGift;

        if(checkForHide)
        {
            binding.proPager.setPadding(0, 0, 0, 0);
        }

        boolean checkForSmallImg    = (xmlData.getRemoveImageInProEarly() == 1 && isEarlyPro);

        if(checkForSmallImg)
        {
            setGuidelinesPercent(0.35f,0.65f);
        }

        int bg  = 0;
        if(isEarlyPro)
        {
            bg = xmlData.getProBackgroundInEarly();
        }
        else
        {
            bg = xmlData.getProBackground();
        }

        // Gift mode always uses background style 2, as applyBackgrounds and setupToolbar also do.
        if(isGift)
        {
            bg  = 2;
        }


        int cardFeatureCount = countVisiblePlans(isOffer);


        binding.proPager.setAdapter(new ProFeaturesPagerAdapter(
                this,
                (bg  == 0||bg  == 1),
                xmlData.getShowProRibbon() == 1,
                checkForHide,
                cardFeatureCount,
                checkForSmallImg,
                isEarlyPro,
                isGift,
                isOffer
        ));



        // The page indicator is bound only when paging is enabled, with colors for light
        // background 2 or the darker styles.
        if(!checkForHide)
        {
            binding.pageIndicator.setViewPager(binding.proPager);
            binding.pageIndicator.setFillColor(ContextCompat.getColor(this, (bg  == 2) ? R.color.colorBlack : R.color.colorWhite));
            binding.pageIndicator.setPageColor(ContextCompat.getColor(this, (bg  == 2) ? R.color.colorGrayButtonBorder : R.color.semiTransparentWhite));
        }
    }


    /**
     * Sets the prices block's width as a fraction of its parent, for example 0.80 on tablets.
     */
    private void
    setLayoutWeidth(float weight)
    {
        ConstraintLayout pricesView = (ConstraintLayout) binding.pricesLayout.getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(pricesView);
        constraintSet.constrainPercentWidth(binding.pricesLayout.getId(),weight);
        constraintSet.applyTo(pricesView);
    }




    /**
     * Trims the text and hides the view when the result is empty; a null text counts as empty and
     * a null view is ignored.
     */
    private void
    setOptionalLabel(AppTextView view, String text)
    {
        if (view == null) {
            return;
        }

        String normalized = text != null ? text.trim() : "";
        view.setText(normalized);
        view.setVisibility(normalized.isEmpty() ? View.GONE : View.VISIBLE);
    }


    private void
    setOptionalText(AppTextView view, String text)
    {
        if (view == null) {
            return;
        }

        String normalized = text != null ? text.trim() : "";
        view.setText(normalized);
        view.setVisibility(normalized.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides every vertical card text, disables the cards and the confirm button, and dims the
     * confirm title to half, until updatePrices reveals them with real prices.
     */
    private void
    resetViewAlphas()
    {
        binding.monthlyOptionTitle.setAlpha(0.0f);
        binding.monthlyOptionPrice.setAlpha(0.0f);
        binding.monthlyOptionNote.setAlpha(0.0f);
        binding.monthlyBadge.setAlpha(0.0f);
        binding.monthlyBestValue.setAlpha(0.0f);
        binding.yearlyOptionTitle.setAlpha(0.0f);
        binding.yearlyOptionPrice.setAlpha(0.0f);
        binding.yearlyOptionNote.setAlpha(0.0f);
        binding.yearlyBadge.setAlpha(0.0f);
        binding.yearlyBestValue.setAlpha(0.0f);
        binding.lifetimeOptionTitle.setAlpha(0.0f);
        binding.lifetimeOptionPrice.setAlpha(0.0f);
        binding.lifetimeOptionNote.setAlpha(0.0f);
        binding.lifetimeBadge.setAlpha(0.0f);
        binding.lifetimeBestValue.setAlpha(0.0f);

        binding.monthlyOption.setEnabled(false);
        binding.yearlyOption.setEnabled(false);
        binding.lifetimeOption.setEnabled(false);

        binding.confirmButton.setEnabled(false);
        binding.confirmButtonTitle.setAlpha(0.5f);
        binding.giftPrice.setAlpha(0.0f);
        binding.giftOriginalPrice.setAlpha(0.0f);

    }

    /**
     * Sets up the toolbar with an up arrow and no title, tints the arrow for the background style,
     * and, for the Early entry when config asks for it, hides the arrow and blocks back presses
     * for a while.
     */
    private void
    setupToolbar()
    {
        setSupportActionBar(binding.toolbar);
        { ActionBar actionBar = getSupportActionBar(); if(actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); actionBar.setDisplayShowTitleEnabled(false); }}

        // Handle toolbar back button click
        binding.toolbar.setNavigationOnClickListener(vw -> { if(backEnabled) onBackPressed(); });

        if(binding.toolbar.getNavigationIcon() != null)
        {
            int pb = isEarlyPro ? xmlData.getProBackgroundInEarly() : xmlData.getProBackground();

            pb = isGift ? 2 : pb;

            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this,
                    (pb == 2) ? R.color.colorGrayText : R.color.colorWhite),PorterDuff.Mode.SRC_ATOP));


            if(xmlData.getDelayXearlyPro() == 1
                    && "Early".equals(getIntent().getStringExtra("fromLayer")))
            {
                // The condition above already requires config 1, so this always disables back
                // here.
                backEnabled  = xmlData.getDelayXearlyPro() == 1 ? false : true;
                binding.toolbar.getNavigationIcon().setAlpha(0);
                // After 2300 ms the arrow fades in over 300 ms and back presses are allowed again
                // when the fade ends; the 3000 ms task allows them even if the fade never
                // completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        ObjectAnimator entranceTopIconAnimation = ObjectAnimator.ofInt(binding.toolbar.getNavigationIcon(), "alpha", 0, 255);
                        entranceTopIconAnimation.setStartDelay(0);
                        entranceTopIconAnimation.setDuration(300);
                        entranceTopIconAnimation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                super.onAnimationEnd(animation);
                                backEnabled = true;
                            }
                        });
                        entranceTopIconAnimation.setRepeatCount(0);
                        entranceTopIconAnimation.start();
                    }
                }, 2300);
                new Handler().postDelayed(() -> backEnabled  = true, 3000);
            }
        }
    }



    /**
     * Background style 1 gives white buttons with purple titles and black prices on a green note.
     * Other styles give blue gradient buttons and a yellow note, with the yearly button turned
     * green when the yearly color config is non-zero.
     */
    private void
    applyColorTheme()
    {
        boolean greenYearly = xmlData.getYearlyColor() != 0;

        if(greenYearly)
        {
            binding.yearlyButton.setBackgroundResource(R.drawable.curved_green_color_selector);
        }

        if(xmlData.getProBackground() == 1)
        {
            int green = Color.rgb(71, 218, 96);
            setBackgroundGradient(green, green);
            binding.yearlyNote.setTextColor(Color.WHITE);
            setButtonGradient(Color.WHITE, Color.WHITE, binding.monthlyButton);
            setButtonGradient(Color.WHITE, Color.WHITE, binding.yearlyButton);
            setButtonGradient(Color.WHITE, Color.WHITE, binding.lifetimeButton);

            int purple = Color.rgb(189, 16, 224);
            int gray = Color.rgb(142, 142, 142);
            binding.monthlyTitle.setTextColor(purple);
            binding.yearlyTitle.setTextColor(purple);
            binding.lifetimeTitle.setTextColor(purple);
            binding.monthlyPrice.setTextColor(Color.BLACK);
            binding.yearlyPrice.setTextColor(Color.BLACK);
            binding.lifetimePrice.setTextColor(Color.BLACK);
            binding.monthlySubLabel.setTextColor(gray);
            binding.yearlySubLabel.setTextColor(gray);
            binding.lifetimeSubLabel.setTextColor(gray);

            binding.monthlyProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            binding.yearlyProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            binding.lifetimeProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));

            if(!greenYearly)
            {
                binding.yearlyPrice.setTextColor(Color.BLACK);
                binding.yearlyTitle.setTextColor(purple);
                binding.yearlySubLabel.setTextColor(gray);
                binding.yearlyProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            }

            binding.telcoLabel.setTextColor(ContextCompat.getColor(this, R.color.telco_text_color_gradient));
            binding.subscriptionNote.setTextColor(ContextCompat.getColor(this, R.color.telco_text_color_gradient));
            return;
        }

        int colorTop = Color.rgb(24, 198, 255);
        int colorBottom = Color.rgb(13, 151, 255);
        Color.parseColor("#B0E0FF");

        binding.monthlySubLabel.setTextColor(Color.WHITE);
        binding.lifetimeSubLabel.setTextColor(Color.WHITE);
        binding.yearlySubLabel.setTextColor(Color.WHITE);

        setButtonGradient(colorTop, colorBottom, binding.monthlyButton);
        setButtonGradient(colorTop, colorBottom, binding.lifetimeButton);

        if(greenYearly)
        {
            colorTop = Color.rgb(132, 224, 53);
            colorBottom = Color.rgb(32, 197, 61);
        }
        setButtonGradient(colorTop, colorBottom, binding.yearlyButton);
        setBackgroundGradient(Color.rgb(255, 229, 21), Color.rgb(255, 229, 21));

        binding.telcoLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGrayButtonText));
        binding.subscriptionNote.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrayText));

        if(greenYearly)
        {
            binding.yearlyProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
            setButtonGradient(Color.rgb(132, 224, 53), Color.rgb(32, 197, 61), binding.yearlyButton);
            setBackgroundGradient(Color.rgb(255, 229, 21), Color.rgb(255, 229, 21));
            binding.yearlyNote.setTextColor(Color.BLACK);
        }
    }

    /**
     * Style 0 puts the purple gradient on the header, 1 on the content, and any other style gives
     * white; the header background is 67% of the screen height for style 0 and the full height
     * otherwise.
     */
    private void
    applyBackgrounds()
    {
        int bg  = 0;
        if(isEarlyPro)
        {
            bg = xmlData.getProBackgroundInEarly();
        }
        else
        {
            bg = xmlData.getProBackground();
        }

        if(isGift)
        {
            bg  = 2;
        }

        if(bg  == 0)
        {
            binding.headerLayout.setBackgroundResource(R.drawable.on_board_gradient_purple);
            binding.contentLayout.setBackgroundColor(0xFFFFFFFF);
            binding.headerBackground.setBackgroundResource(R.drawable.on_board_gradient_purple);
        }
        else if(bg  == 1)
        {
            binding.headerLayout.setBackgroundColor(0x00000000);
            binding.contentLayout.setBackgroundResource(R.drawable.on_board_gradient_purple);
            binding.headerBackground.setBackgroundResource(R.drawable.on_board_gradient_purple);
        }
        else
        {
            binding.headerLayout.setBackgroundColor(0x00000000);
            binding.contentLayout.setBackgroundColor(0xFFFFFFFF);
            binding.headerBackground.setBackgroundColor(0xFFFFFFFF);
        }


        int height = RandomUtil.getScreenHeight(this);
        if(bg  == 0)
            height = (int) (height * 0.67f);

        ConstraintLayout.LayoutParams l1 = (ConstraintLayout.LayoutParams) binding.headerBackground.getLayoutParams();
        l1.height = height;
        binding.headerBackground.setLayoutParams(l1);
    }


    // Intentionally empty.
    private void onXmlDataReloaded()
    {
    }


    /**
     * Builds the whole screen from config. It handles the terms note, telco label, single-plan
     * layout, offer banner and countdown, then calls loadOfferFlags, applies the gift or vertical
     * layout, and fills prices or requests them. It also runs on every config reload.
     */
    private void bindData()
    {
        xmlData = ConfigProvider.getInstance().getXmlData();
        onXmlDataReloaded();
        adjustPadding();
        // Swaps the loading spinner for the content, undoing loadContent's waiting state.
        binding.loadingProgress.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);

        setRibbonStyle();

        boolean showTcNote = xmlData.getShowSubNote() == 1;

        if(showTcNote)
        {
            // Both the policy row and the subscription note open the purchase policy page, but the
            // note itself is then made non-clickable.
            View.OnClickListener onClick = vw -> startActivity(new Intent(this, WebActivity.class)
                    .putExtra("url", UrlHelper.getPurchasePolicyUrl())
                    .putExtra("title", this.getString(R.string.purchase_policy)));

            binding.policyLayout.setOnClickListener(onClick);
            binding.subscriptionNote.setOnClickListener(onClick);
            binding.subscriptionNote.setClickable(false);
        }


        // Prefers the SIM operator name and uses the network operator name when that is empty or
        // config asks for it.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String ispName = manager.getSimOperatorName();
        if(ispName == null || ispName.isEmpty() || xmlData.getNetworkOperatorName() == 1)
        {
            ispName    = manager.getNetworkOperatorName();
        }

        if(zainOverride) ispName = "Zain";

        // The telco label shows when enabled and an operator name exists, unless a single-plan
        // layout already shows its own year note that carries the telco text.
        if(xmlData.getShowTelco() == 1 && ispName != null && !ispName.isEmpty() && (verticalOptions || !isSingleOptionOnly() || (xmlData.getShowYearWideNote() != 1 && !(isOffer && xmlData.getShowYearlyNoteInOffer() == 1)) ))
        {
            binding.telcoLabel.setVisibility(View.VISIBLE);
            String telcoString = xmlData.getTelcoString();
            if(telcoString == null || telcoString.isEmpty()) telcoString =  this.getString(R.string.telco_label);
            telcoString = telcoString.replace("XXX", ispName);

            binding.telcoLabel.setText(telcoString);

            binding.topGuideline.setGuidelinePercent(0.0f);

            // The note spacer appears with the telco label unless a single-plan mode is active.
            if(xmlData.getYearlyOnly() != 1 && xmlData.getWeeklyOnly() != 1 && !(isOffer && xmlData.getYearlyOnlyInOffer() == 1))
                binding.noteSpacer.setVisibility(View.VISIBLE);

            // The prices block is stretched to its parent's height whenever a telco label or terms
            // note takes space in it.
            ConstraintLayout.LayoutParams o1 = (ConstraintLayout.LayoutParams) binding.pricesLayout.getLayoutParams();
            o1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.pricesLayout.setLayoutParams(o1);
        }
        else
        {
            if(showTcNote)
            {
                binding.topGuideline.setGuidelinePercent(0.0f);
                ConstraintLayout.LayoutParams o1 = (ConstraintLayout.LayoutParams) binding.pricesLayout.getLayoutParams();
                o1.height = ViewGroup.LayoutParams.MATCH_PARENT;

                binding.pricesLayout.setLayoutParams(o1);
            }
            else
            {
                // With neither a telco label nor a terms note, the top guideline moves down to
                // 10%.
                binding.topGuideline.setGuidelinePercent(0.1f);
            }

            // Single-plan mode without a year note pins the top guideline at 0 and splits header
            // and footer 75/25.
            if(isSingleOptionOnly() && xmlData.getShowYearWideNote() != 1 && !(isOffer && xmlData.getShowYearlyNoteInOffer() == 1))
            {
                binding.topGuideline.setGuidelinePercent(0.0f);
                setGuidelinesPercent(0.75f, 0.25f);
            }

            binding.subscriptionNote.setVisibility(showTcNote ? View.VISIBLE : View.GONE);
        }


        // The spacer also shows when there is no terms note, no per-month display and no yearly
        // note, so the footer keeps some height.
        if(!showTcNote && xmlData.getPricePerMonth() != 1 && !(isOffer && xmlData.getPricePerMonthInOffer() == 1) && xmlData.getShowYearlyNote() != 1)
            binding.noteSpacer.setVisibility(View.VISIBLE);


        setLabels();

        // In list mode on background 2 the four list items get a 4 dp start margin, rounded to the
        // nearest pixel.
        if(xmlData.getProBackground() == 2 && xmlData.getIsProList() == 1)
        {
            int amount = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);

            ConstraintLayout.LayoutParams mrg0 = (ConstraintLayout.LayoutParams) binding.proListItem1.getLayoutParams();
            mrg0.setMarginStart(amount);

            ConstraintLayout.LayoutParams mrg1 = (ConstraintLayout.LayoutParams) binding.proListItem2.getLayoutParams();
            mrg1.setMarginStart(amount);

            ConstraintLayout.LayoutParams mrg2 = (ConstraintLayout.LayoutParams) binding.proListItem3.getLayoutParams();
            mrg2.setMarginStart(amount);

            ConstraintLayout.LayoutParams mrg3 = (ConstraintLayout.LayoutParams) binding.proListItem4.getLayoutParams();
            mrg3.setMarginStart(amount);
        }

        binding.lifetimeLayout.setVisibility(xmlData.getShowLifetime() == 1  ? View.VISIBLE : View.GONE);

        if(xmlData.getAnimateYearly() == 1)
        {
            binding.lifetimeLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.daily_fragment_padding) * 3 ,0,0 );
            binding.yearlyLayout.setPadding(0,  getResources().getDimensionPixelSize(R.dimen.daily_fragment_padding) * 3 ,0,0 );
        }
        else
        {
            binding.lifetimeLayout.setPadding(0, 0 ,0,0);
            binding.yearlyLayout.setPadding(0, 0 ,0,0);
        }


        // Single-plan mode shows the wide button and its spinner, collapses the subscription note
        // to zero height and gives the button's container all the weight.
        if(isSingleOptionOnly())
        {
            binding.topSpace.setVisibility(View.GONE);
            binding.middleSpace.setVisibility(View.GONE);
            binding.optionsLayout.setVisibility(View.GONE);
            binding.singleOptionButton.setVisibility(View.VISIBLE);
            binding.singleOptionLabel.setVisibility(View.VISIBLE);

            binding.singleOptionProgress.setVisibility(View.VISIBLE);



            LinearLayout.LayoutParams o1 = (LinearLayout.LayoutParams) binding.subscriptionNote.getLayoutParams();
            o1.weight = 0.0f;

            o1.height = 0;
            binding.subscriptionNote.setLayoutParams(o1);


            LinearLayout.LayoutParams o2 = (LinearLayout.LayoutParams) binding.singleOptionContainer.getLayoutParams();
            o2.weight = 1.0f;
            binding.singleOptionContainer.setLayoutParams(o2);

            binding.topGuideline.setGuidelinePercent(0.0f);

            setGuidelinesPercent(0.75f, 0.25f);
            binding.singleOptionButton.invalidate();
            binding.singleOptionLabel.invalidate();
            binding.singleOptionContainer.invalidate();
        }
        else
        {
            binding.topSpace.setVisibility(View.VISIBLE);
            binding.middleSpace.setVisibility(View.VISIBLE);
            binding.optionsLayout.setVisibility(View.VISIBLE);
            binding.singleOptionButton.setVisibility(View.GONE);
        }

        // Offer mode with its label places the prices below the offer notification and splits
        // header and footer 72/28 for one plan, 65/35 with a telco label, or 70/30 otherwise.
        if(isOffer && xmlData.getShowOfferLabelInPro() == 1)
        {
            binding.offerNotification.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams z0 = (ConstraintLayout.LayoutParams) binding.pricesLayout.getLayoutParams();
            z0.topToBottom = R.id.offer_notification;
            z0.height = 0;
            binding.pricesLayout.setLayoutParams(z0);

            binding.optionsLayout.setPadding(0,0,0,0);

            binding.singleOptionLayout.setPadding(0,0,0,0);

            ConstraintLayout.LayoutParams q0 = (ConstraintLayout.LayoutParams) binding.headerLayout.getLayoutParams();
            ConstraintLayout.LayoutParams n0 = (ConstraintLayout.LayoutParams) binding.footerLayout.getLayoutParams();

            if(isSingleOptionOnly())
            {
                q0.matchConstraintPercentHeight = 0.72f;
                n0.matchConstraintPercentHeight = 0.28f;
            }
            else if(xmlData.getShowTelco() == 1 && ispName != null && !ispName.isEmpty() && (!isSingleOptionOnly() || (xmlData.getShowYearWideNote() != 1 && !(xmlData.getShowYearlyNoteInOffer() == 1) )) )
            {
                q0.matchConstraintPercentHeight = 0.65f;
                n0.matchConstraintPercentHeight = 0.35f;
            }
            else
            {
                binding.middleSpace.setVisibility(View.GONE);
                q0.matchConstraintPercentHeight = 0.7f;
                n0.matchConstraintPercentHeight = 0.30f;
            }

            binding.headerLayout.setLayoutParams(q0);
            binding.footerLayout.setLayoutParams(n0);

            binding.offerLabel.setText(xmlData.getOfferLabelInPro());

            // The countdown starts only for timer offers outside gift mode; otherwise the timer
            // views stay hidden.
            if(xmlData.getEnableTimerOffer() == 1 && !isGift)
            {
                startCountdownTimer();
            }
            else
            {
                binding.offerTimerTitle.setVisibility(View.GONE);
                binding.offerTimer.setVisibility(View.GONE);
            }
        }

        binding.giftPriceLayout.setVisibility(View.GONE);

        // Runs here because the banner, gift and vertical steps below read its flags and indices.
        loadOfferFlags();

        // The banner is updated for offers with banners, and for gifts with a non-empty banner
        // title.
        if(showProBanner || (isGift && !TextUtils.isEmpty(xmlData.getBoxProBannerTitle())))
        {
            updateBannerVisibility();
        }


        if(isGift)
        {
            applyGiftLayout();

            binding.giftOriginalPrice.setText(xmlData.getBoxProOriginalPriceLbl());
            binding.giftPrice.setText(xmlData.getBoxProPriceLbl());

            binding.confirmButton.setOnClickListener(this::pressConfirmBuyButton);
        }
        else if (verticalOptions)
        {
            // Hide flags must be applied before bindPlanTitles so its selection fallback and the
            // card layout agree.
            hideDisabledPlans();
            bindPlanTitles();
            adjustOfferLayout();
        }

        // Fills prices from the cached products when all are present; otherwise asks for a fresh
        // inventory if online, which later arrives as UPDATED_IAB_INVENTORY, or marks the screen
        // offline.
        if(isInventoryLoaded())
        {
            updatePrices(getBillingManager().getSkuDetailsMap());
        }
        else if(hasInternetCapability())
        {
            offline = false;
            getAppController().refreshInventory(true);
        }
        else
        {
            offline = true;
        }

        // Card, background and color steps run last so their styles sit on top of the layout set
        // above.
        setupPlanCards();
        applyBackgrounds();
        applyColorTheme();
        adjustRtlRibbon();
    }


    /**
     * Registers a single callback object for network changes; on API 24 and later it follows the
     * default network, and earlier versions get a request for networks with internet capability.
     */
    private void registerNetworkCallback()
    {
        if (networkCallbackRegistered)
        {
            return;
        }

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return;
        }

        networkCallback = new NetworkStateCallback(this);

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
            else
            {
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
            // The flag is set only when registration did not throw, so a failed attempt is retried
            // on the next onStart.
            networkCallbackRegistered = true;
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Clears the flag and the callback even when unregistering throws, so the next
     * registerNetworkCallback starts fresh.
     */
    private void unregisterNetworkCallback()
    {
        if (!networkCallbackRegistered || connectivityManager == null || networkCallback == null)
        {
            return;
        }

        try
        {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        finally
        {
            networkCallbackRegistered = false;
            networkCallback = null;
        }
    }

    /**
     * True when the active network reports internet capability; no service, no active network or
     * no capabilities all give false.
     */
    private boolean hasInternetCapability()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }

        Network network = cm.getActiveNetwork();
        if (network == null)
        {
            return false;
        }

        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Returns true for a fixed set of currency symbols and for any other single character that is
     * not an ASCII letter; codes like "SAR" and single letters give false, and null gives false.
     */
    private boolean isCurrencySymbol(String symbol)
    {
        if (symbol == null)
        {
            return false;
        }

        switch (symbol)
        {
            case "$":
            case "\u00a3":
            case "\u00a5":
            case "\u0e3f":
            case "\u20a1":
            case "\u20a6":
            case "\u20a9":
            case "\u20aa":
            case "\u20ab":
            case "\u20ac":
            case "\u20b1":
            case "\u20b2":
            case "\u20b4":
            case "\u20b5":
            case "\u20b8":
            case "\u20b9":
            case "\u20ba":
            case "\u20bc":
            case "\u20bd":
            case "\u20be":
                return true;
            default:
                if (symbol.length() == 1)
                {
                    char c = symbol.charAt(0);
                    return !((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'));
                }
                return false;
        }
    }


    /**
     * Scales by the density factor in floating point and rounds to whole pixels. At 480 dpi 8 dp
     * is 24 px; at 240 dpi it is 12 px.
     */
    private int scaleDp(int dp)
    {
        return Math.round(dp * getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Gift mode uses 20% of the screen height. Otherwise each visible plan adds 12%, and three or
     * more plans with a telco label lose 3%; for example three plans with a telco label on a 2000
     * px screen give 0.33 × 2000 = 660 px.
     */
    private int computeCardHeight()
    {
        boolean telco     = binding.telcoLabel.getVisibility() != View.GONE && !TextUtils.isEmpty(binding.telcoLabel.getText().toString());
        float   multiplier;

        if (isGift)
        {
            multiplier = 0.2f;
        }
        else
        {
            int cnt = countVisiblePlans(isOffer);
            multiplier = 0.12f * cnt;

            if (telco && cnt >= 3)
            {
                multiplier -= 0.03f;
            }
        }

        return (int) (RandomUtil.getScreenHeight(this) * multiplier);
    }

    /**
     * Gift mode uses 200 dp. Otherwise each visible plan adds 88 dp and each visible best-value
     * label 12 dp, times 1.5 on tablets; for example three plans with one label give 276 dp, or
     * 414 dp on a tablet, before conversion to pixels.
     */
    private int computeCardWidth()
    {
        boolean isTab = !getResources().getBoolean(R.bool.not_tablet);
        int cardUnit = 0;
        if (isGift) {
            cardUnit = 200;
        } else {
            cardUnit = 88 * countVisiblePlans(isOffer);

            if (binding.monthlyBestValue.getVisibility() == View.VISIBLE) {
                cardUnit += 12;
            }
            if (binding.yearlyBestValue.getVisibility() == View.VISIBLE) {
                cardUnit += 12;
            }
            if (binding.lifetimeBestValue.getVisibility() == View.VISIBLE) {
                cardUnit += 12;
            }
        }

        if (isTab) {
            cardUnit *= 1.5f;
        }
        return (int) RandomUtil.dpToPx(binding.getRoot().getContext(), cardUnit);
    }

    /**
     * Groups a whole number with English thousands separators, for example "12345" becomes
     * "12,345"; a non-numeric string throws NumberFormatException, which trimDecimals catches.
     */
    private String formatThousands(String numberPart) {
        long value = Long.parseLong(numberPart);
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setGroupingUsed(true);
        nf.setMaximumFractionDigits(0);
        return nf.format(value);
    }

    /**
     * Adds thousands separators to the integer part and keeps any decimals and sign. For example
     * "12345.99" becomes "12,345.99" and "-1234" becomes "-1,234". Strings shorter than five
     * characters, such as "1234", and integer parts under four digits come back unchanged.
     */
    private String trimDecimals(String s) {
        if (TextUtils.isEmpty(s) || s.length() < 5) {
            return s;
        }

        // A limit of -1 keeps trailing empty parts, so "1234." still splits into two parts and
        // keeps its dot.
        String[] parts = s.split("\\.", -1);

        String intPart = parts[0];
        boolean negative = intPart.startsWith("-");

        if (negative) intPart = intPart.substring(1);
        if (intPart.length() < 4) return s;

        try {
            String formatted = formatThousands(intPart);

            if (negative) formatted = "-" + formatted;

            if (parts.length > 1) {
                return formatted + "." + parts[1];
            } else {
                return formatted;
            }
        } catch (NumberFormatException e) {
            // Any non-numeric integer part leaves the input as it was.
            return s;
        }
    }

    /**
     * Outside English, four currency codes are replaced by fixed Arabic-script strings; other
     * codes, and every code in English, pass through, and null stays null.
     */
    private String localizeCurrencyCode(String code)
    {
        if (code == null)
        {
            return null;
        }

        if (FontManager.isEnglish)
        {
            return code;
        }

        switch (code)
        {
            case "AED":
                return "\u062f.\u0625";
            case "EGP":
                return "\u062c.\u0645";
            case "QAR":
                return "\u0631.\u0642";
            case "SAR":
                return "\u0631.\u0633";
            default:
                return code;
        }
    }

    /**
     * Fills the XXX, YYY and ZZZ placeholders and styles the result. The whole text gets the base
     * typeface and color, the XXX value a second typeface, and the ZZZ value an alpha span with
     * the crossed-out color. Leftover placeholders are removed, so a template that was already
     * filled passes through without change.
     */
    private void setStyledText(
            AppTextView view,
            String templateText,
            Typeface bigLabelTypeface,
            Typeface bigExpLabelTypeface,
            String bigLabelXXX,
            String subLabelYYY,
            String crossedLabelZZZ,
            Integer customTextColor, // optional
            int colorOfCrossedOutText,
            float whiteColorRatio)
    {
        String text = templateText
                .replace("XXX", bigLabelXXX)
                .replace("ZZZ", crossedLabelZZZ);

        // A null sub-label drops YYY, so callers that pass null get no per-month text.
        text = (subLabelYYY != null)
                ? text.replace("YYY", subLabelYYY)
                : text.replace("YYY", "");

        text = text.replace("XXX", "")
                .replace("YYY", "")
                .replace("ZZZ", "");


        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Without a custom color the view's current color is kept; for example a whiteColorRatio
        // of 0.6 sets that color's alpha to round(0.6 × 255) = 153.
        int defaultColor = (customTextColor != null) ? customTextColor : view.getCurrentTextColor();

        sb.setSpan(new SpanUtils.TypefaceSpan(bigLabelTypeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(defaultColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // SpanUtils.applyStyle receives the price substring to style within the built text.
        SpanUtils.applyStyle(sb, Collections.singletonList(new SpanUtils.TypefaceSpan(bigExpLabelTypeface)), bigLabelXXX);
        int newColor = ColorUtils.setAlphaComponent(defaultColor, Math.round(whiteColorRatio * 255));
        SpanUtils.applyStyle(sb, Arrays.asList(new Object[]{
                new SpanUtils.TypefaceSpan(bigLabelTypeface), new SpanUtils.AlphaSpan(newColor, colorOfCrossedOutText)}), crossedLabelZZZ);
        view.setText(sb);
    }

    /**
     * Stores the tapped plan, recolors the cards, recomputes the confirm title and plays the press
     * effect on the tapped card and its option view.
     */
    private void selectPlan(int selectedoption, View b, View v)
    {
        selectedPlan = selectedoption;
        updatePlanSelections();
        updateConfirmButtonTitle();
        pulseAnimation(b, v);
    }

    /**
     * Result of buildPriceLabel: text is the template with any "ZZZ<number>" tag reduced to "ZZZ",
     * and suffix is the string to put in place of ZZZ.
     */
    private static class PriceLabel
    {
        final String text;
        final String suffix;

        PriceLabel(String text, String suffix)
        {
            this.text = text;
            this.suffix = suffix;
        }
    }

    /**
     * Vertical and gift modes print whole prices without decimals and others with two, group
     * thousands, and then add the currency through formatCurrency. Other modes always print two
     * decimals, with "$", euro or pound prefixes for USD/CAD, EUR and GBP, and the code after the
     * number otherwise; for example 1200 JPY gives "1200.00 JPY".
     */
    private String formatPrice(float value, String currencyCode)
    {
        if (verticalOptions || isGift)
        {
            boolean isFractionalValue = isFractional(value);

            // Example: 9.99 prints "9.99", while 10.0 and 9.999 (which rounds to 10.00) both print
            // "10".
            String valueStr = isFractionalValue
                    ? String.format(Locale.ENGLISH, "%.02f", value)
                    : String.format(Locale.ENGLISH, "%.0f", value);

            // Group thousands for values of four or more integer digits
            valueStr = trimDecimals(valueStr);

            // Example: "1,234.50" with USD becomes "$1,234.50" in English.
            return formatCurrency(valueStr, currencyCode);
        }
        else
        {
            if (currencyCode != null)
            {
                if (currencyCode.equals("USD") || currencyCode.equals("CAD"))
                {
                    return String.format(Locale.ENGLISH, "$%.02f", value);
                }
                else if (currencyCode.equals("EUR"))
                {
                    return String.format(Locale.ENGLISH, "\u20ac%.02f", value);
                }
                else if (currencyCode.equals("GBP"))
                {
                    return String.format(Locale.ENGLISH, "\u00a3%.02f", value);
                }
            }

            return String.format(Locale.ENGLISH, "%.02f %s", value, currencyCode);
        }
    }

    /**
     * Resolves a symbol through java.util.Currency in English and falls back to the code when the
     * code is unknown. It folds code and prefixed forms of dollar, pound and euro into plain
     * symbols, then places the symbol before the value or the code after it. A null code returns
     * the value alone.
     */
    private String formatCurrency(String value, String currencyCode)
    {
        String symbol;
        if (currencyCode == null) {
            return value;
        }

        try
        {
            Currency currency = Currency.getInstance(currencyCode);
            symbol = currency.getSymbol(Locale.ENGLISH);
        } catch (Exception ignored) {
            symbol = currencyCode;
        }

        // Depending on the runtime's locale data the symbol can come back as the code itself or
        // with a country prefix, so these checks reduce the common forms to one plain symbol.
        if (symbol.equalsIgnoreCase("USD") || symbol.equalsIgnoreCase("CAD"))
        {
            symbol = "$";
        }

        if (symbol.equalsIgnoreCase("US$") || symbol.equalsIgnoreCase("$US"))
        {
            symbol = "$";
        }


        if (symbol.equalsIgnoreCase("UK\u00a3") || symbol.equalsIgnoreCase("\u00a3UK"))
        {
            symbol = "\u00a3";
        }
        if (symbol.equalsIgnoreCase("GBP"))
        {
            symbol = "\u00a3";
        }

        if (symbol.equalsIgnoreCase("EUR"))
        {
            symbol = "\u20ac";
        }

        // Symbols go directly before the value; outside English the result is wrapped in a
        // right-to-left mark and a left-to-right isolate so the symbol stays next to the number in
        // right-to-left text.
        boolean isSymbol = isCurrencySymbol(symbol);
        if (isSymbol)
        {
            if (!FontManager.isEnglish)
            {
                return "\u200F\u2066" + symbol + value + "\u2069";
            }
            else
            {
                return symbol + value;
            }
        }

        // A code that localizeCurrencyCode replaced is isolated right-to-left outside English, and
        // an unchanged code left-to-right; for example "49.99 SAR" in English.
        String localizedSymbol = localizeCurrencyCode(symbol);
        boolean hasArabicWord = !symbol.equals(localizedSymbol);

        if (!FontManager.isEnglish)
        {
            return "\u200F" + ((!hasArabicWord) ? "\u2066" : "\u2067") + value + " " + localizedSymbol + "\u2069";
        }
        else
        {
            return value + " " + localizedSymbol;
        }
    }

    /**
     * Formats a whole amount, adding ".99" when the base price had cents; for example 59 with
     * cents gives "59.99" and 59 without gives "59", then groups thousands and adds the currency.
     */
    private String formatPriceWithSuffix(int value, String currencyCode, boolean isFractionalValue)
    {
        String valueStr = isFractionalValue
                ? String.format(Locale.ENGLISH, "%d.99", value)
                : String.format(Locale.ENGLISH, "%d", value);
        valueStr = trimDecimals(valueStr);
        return formatCurrency(valueStr, currencyCode);
    }

    /**
     * Turns a "ZZZ<number>" tag into a derived price. Example: base 4.99 with "ZZZ12" gives (int)
     * 59.88 = 59, and since 4.99 has cents the suffix is "59.99" with currency, with the tag
     * reduced to "ZZZ". Empty text, no tag, an unparsable number or a multiplier of zero or less
     * keep previousPrice as the suffix.
     */
    private PriceLabel
    buildPriceLabel(String format, float baseAmount, String currencyCode, String previousPrice)
    {
        if (TextUtils.isEmpty(format)) {
            return new PriceLabel(format, previousPrice);
        }

        Matcher matcher = priceTagPattern.matcher(format);
        if (!matcher.find()) {
            return new PriceLabel(format, previousPrice);
        }

        String multiplierStr = matcher.group(1);
        float multiplierValue;
        try {
            multiplierValue = Float.parseFloat(multiplierStr);
        } catch (NumberFormatException e) {
            return new PriceLabel(format, previousPrice);
        }

        // Reduces the tag to a bare "ZZZ" so setStyledText can put the suffix there.
        String textPart = format.replace("ZZZ" + multiplierStr, "ZZZ");
        if (multiplierValue <= 0f) {
            return new PriceLabel(textPart, previousPrice);
        }

        // The cast drops any fraction before formatPriceWithSuffix adds ".99" back for prices that
        // had cents.
        int calculated = (int) (baseAmount * multiplierValue);
        String calculatedPrice = formatPriceWithSuffix(calculated, currencyCode, isFractional(baseAmount));

        return new PriceLabel(textPart, calculatedPrice);
    }


    /**
     * Config counts as loaded when ConfigProvider has parsed it or a preference records an earlier
     * load.
     */
    final boolean isDataLoaded()
    {
        return ConfigProvider.getInstance().isXmlLoaded() || getApp().getPrefInt("loadedData", 0) == 1;
    }



    /**
     * With config available the screen binds at once; otherwise it shows the spinner and waits for
     * UPDATED_XML_DATA to trigger bindData.
     */
    private void loadContent()
    {
        if (isDataLoaded())
        {
            bindData();
            return;
        }

        binding.loadingProgress.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.loadingLabel.setAlpha(0.0f);
    }


    /**
     * Called by the plan layout listeners (InitialLayoutListener, SecondaryLayoutListener) once the
     * plans are laid out: the highlight shows over firstView, sweeps on to secondView, then fades.
     */
    void animateHighlight(View highlight, View firstView, View secondView)
    {
        highlight.setAlpha(1.0f);
        // Starts at firstView's left edge and slides until the highlight's right edge lines up
        // with secondView's right edge, then fades out over 300 ms.
        highlight.setTranslationX(firstView.getLeft());
        highlight.animate()
                .translationX(secondView.getRight() - highlight.getWidth())
                .setDuration(600)
                .withEndAction(() -> highlight.animate().alpha(0.0f).setDuration(300).start())
                .start();
    }

}
