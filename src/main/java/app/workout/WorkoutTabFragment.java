/*
 * Drives the daily workout tab. It reads player progress from PlayerManager and remote settings
 * from AppConfig, then fills the workout card, the action button, a pro card with an optional
 * countdown, the Wordz and blox cards, the week games list and an event banner. refreshView runs
 * these steps in order. The EventBus listeners and the event observer act at once when the view is
 * ready and visible; otherwise they set needsRefresh or needsRefreshOnResume, which onResume or
 * onHiddenChanged act on later. The Bundle arguments are shared state: updateWorkoutButton writes
 * flags into them and the action button click reads them back. proModalPending is set only by
 * showProModalIfNeeded from onCreateView, and while it is set the other popups wait until onStart
 * opens the pro screen.
 */
package app.workout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.GamesListActivity;
import com.alrilin.android.views.custom.AppTextView;

import app.adapters.TodayGamesAdapter;
import app.adapters.TodayGamesAdapter2;
import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.Logger;
import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;
import app.blox.GameData;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.core.StartupManager;
import app.databinding.WorkoutBinding;
import fonts.FontManager;
import screens.InsetFragment;
import ui.popup.PopupFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Registers the app-alive listener for the fragment's whole life in onCreate and the other three
 * listeners in onCreateView; onDestroy removes all four.
 */
public class WorkoutTabFragment extends InsetFragment {

    private final static String TAG = "WorkoutTab:";
    /**
     * These keys name boolean flags that updateWorkoutButton stores in getArguments(). The action
     * button click reads them in a fixed order, blox tab first and then games list, so when
     * several are true the earlier one wins.
     */
    private final String gamesListIntentKey = "isGamesListIntent";
    private final String openingGameDetailsKey = "isOpeningGameDetails";
    private final String openingSkipScreenKey = "isOpeningSkipScreen";
    private final String openingBloxTabKey = "isOpeningBloxTab";
    /**
     * When on screen this rebuilds the exercise adapter through refreshView(true). Otherwise it
     * only marks needsRefresh, which applyPendingRefresh later turns into refreshView(false).
     */
    private final EventBus.EventListener<Object> playerChangesListener =
            (type, payload) -> {
                Logger.log(TAG, "onPlayerDataChanged called");
                if (isViewReady() && isVisible()) {
                    refreshView(true);
                } else {
                    needsRefresh = true;
                }
            };
    /**
     * New remote configuration re-runs only the settings-driven steps of refreshView and leaves
     * the workout list and task circle alone. Off screen it marks needsRefresh and, unless a pro
     * modal is waiting, lets the app helper check its pending popups.
     */
    private final EventBus.EventListener<String> xmlUpdateListener =
            (type, payload) -> {
                if (isViewReady() && isVisible()) {
                    Logger.log(TAG, "onXmlUpdate Workout Visible");
                    showReferralPopup();
                    handleProOffer();
                    updateWordzCard();
                    updateWeekGamesSection();
                    updateBanner();
                    updateSectionOrder();
                } else {
                    Logger.log(TAG, "onXmlUpdate Workout Not Visible");
                    needsRefresh = true;
                    if (!this.proModalPending && getAppHelper() != null) {
                        getAppHelper().checkPendingPopups(getActivity());
                    }
                }
            };
    /**
     * Coming back from the background schedules the rate popup at once when visible. Otherwise
     * needsRefreshOnResume makes onResume or onHiddenChanged schedule it once.
     */
    private final EventBus.EventListener<Object> appAliveListener =
            (type, payload) -> {
                if (isViewReady() && isVisible()) {
                    scheduleRatePopup();
                } else {
                    needsRefreshOnResume = true;
                }
            };
    /**
     * The work is posted to the handler, so it runs as a separate message on the handler's looper.
     * The refresh is skipped when today's completed count still equals lastWorkoutCount, which
     * refreshView stored with the same DateUtils.formatDate(new Date()) key; for example, a stored
     * 2 that is still 2 means there is nothing to redraw.
     */
    private final EventBus.EventListener<String> refreshWorkoutListener =
            (type, payload) -> this.handler.post(() -> {
                Logger.log(TAG, "onRefreshWorkout called");
                if (isViewReady() && isVisible()) {
                    String today = DateUtils.formatDate(new Date());
                    if (PlayerManager.getInstance().getCompletedDayCount(today) == this.lastWorkoutCount)
                        return;
                    refreshView(true);
                } else {
                    needsRefresh = true;
                }
            });
    /**
     * Inflated in onCreateView and read by every update method, so those methods must only run
     * after onCreateView has set it.
     */
    private WorkoutBinding binding;
    /**
     * Created on the first setUpWeekGamesList call and reused afterwards; later calls only give it
     * new items.
     */
    private TodayGamesAdapter weekGamesAdapter;
    /**
     * Built by updateWorkoutButton from today's progress and started by the action button when no
     * blox or games-list flag sends the click elsewhere.
     */
    private Intent gameIntent;
    /**
     * Each popup field is non-null from the moment its show method queues the popup, which blocks
     * a second queue. It goes back to null when the show fails or is skipped, and
     * updateWorkoutButton clears the ones it checks once they are no longer visible.
     */
    private PopupFragment referralDialog;
    private PopupFragment evteLorDialog;
    private PopupFragment languageDialog;
    private PopupFragment welcomeDialog;
    private PopupFragment bloxTabDialog;
    /**
     * Set by the listeners and the event observer while the tab is hidden or not ready;
     * applyPendingRefresh consumes it.
     */
    private boolean needsRefresh = false;
    /**
     * Set only by appAliveListener; it tells onResume or onHiddenChanged to run scheduleRatePopup
     * once.
     */
    private boolean needsRefreshOnResume = false;
    private PopupFragment newEventDialog;
    /**
     * Queues the popup shows, the delayed rate popup and the work of refreshWorkoutListener.
     */
    private final Handler handler = new Handler();
    /**
     * Ticks once a second while the offer countdown runs. startProTimer replaces it, and it is
     * cancelled by handleProOffer in NORMAL state, by onStop, by onDestroy and by the tick itself
     * at zero.
     */
    private Timer proTimer = null;
    /**
     * The next local midnight, computed in startProTimer as the end of the countdown.
     */
    private Calendar midnightCalendar;
    /**
     * Runnable posted to the label by each Timer run; it formats secondsUntilReset into the label
     * text.
     */
    private Runnable timerTick;
    private PopupFragment accountHoldDialog;
    /**
     * volatile because the Timer thread decrements it while the posted timerTick reads it on the
     * UI thread.
     */
    private volatile long secondsUntilReset;
    /**
     * Today's completed count at the last refreshView, which lets refreshWorkoutListener skip
     * refreshes that would change nothing.
     */
    private int lastWorkoutCount = 0;
    /**
     * True from the moment showProModalIfNeeded decides a modal is due until showPendingProModal
     * opens it. While it is true, the referral popup, the new event popup and the popups tried in
     * updateWorkoutButton stay back, and checkPendingPopups is not called.
     */
    private boolean proModalPending = false;

    /**
     * Starts as NORMAL. handleProOffer moves it between the two states and uses each change to
     * decide when to swap the pro card's drawables.
     */
    private ProOfferState proOfferState = ProOfferState.NORMAL;

    /**
     * Uses refreshView(false), so an existing exercise adapter is only notified, not replaced.
     * Clearing the flag means one pending change causes one refresh.
     */
    private void applyPendingRefresh() {
        if (needsRefresh) {
            refreshView(false);
            needsRefresh = false;
        }
    }

    private void pulseEventIcon() {

        // Scales the event icon between 85% and 110% around its centre, reversing every 600 ms
        // with no end; fillAfter keeps the last scale applied. updateEventButton starts it again
        // on each call.
        Animation animSet = new ScaleAnimation(0.85f, 1.1f, 0.85f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSet.setFillAfter(true);
        animSet.setDuration(600);
        animSet.setRepeatCount(Animation.INFINITE);
        animSet.setRepeatMode(Animation.REVERSE);
        binding.icon.startAnimation(animSet);
    }

    private void pulseProButton() {

        // The same kind of pulse for the pro badge, but wider and uneven: 90% to 115% across, 80%
        // to 120% up and down, 800 ms per half cycle. handleProOffer clears it when the offer
        // ends.
        Animation animSet = new ScaleAnimation(0.9f, 1.15f, 0.80f, 1.20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSet.setFillAfter(true);
        animSet.setDuration(800);
        animSet.setRepeatCount(Animation.INFINITE);
        animSet.setRepeatMode(Animation.REVERSE);
        binding.badgeIcon.startAnimation(animSet);
    }

    private void updateBanner() {
        // A scaleX of -1 mirrors the banner image in left-to-right layouts; right-to-left layouts
        // keep 1.
        binding.avatarImage.setScaleX(FontManager.isRtl ? 1f : -1f);
        final XMLData xmlData = AppConfig.getInstance().getData();

        // With no banner event, the blue banner and plain icon are used. Settings texts replace
        // the layout texts only when they are non-empty, so an empty value keeps whatever the view
        // already shows.
        if (!StartupManager.eventState.isBannerEventActive()) {
            binding.avatarImage.setActualImageResource(R.drawable.blox_banner_blue);
            binding.secondIcon.setBackgroundResource(R.drawable.blox_icon);
            if (!xmlData.getBloxTitle().isEmpty()) binding.secondSubtitle.setText(xmlData.getBloxTitle());
            if (!xmlData.getBloxSubtitle().isEmpty()) binding.secondTitle.setText(xmlData.getBloxSubtitle());
            return;
        }

        binding.avatarImage.setActualImageResource(R.drawable.blox_banner_orange);
        binding.secondIcon.setBackgroundResource(R.drawable.blox_event_icon);

        final String title = getString(R.string.blox_event_title);
        // An empty event title in the settings falls back to the blox_event_title string resource.
        binding.secondSubtitle.setText(!xmlData.getBloxBannerEventTitle().isEmpty() ? xmlData.getBloxBannerEventTitle() : title);

        String endsIn = GameData.getInstance().getEndsInText(getSafeContext());

        // The ends-in text from GameData gets its own colour resource, applied only on this event
        // path.
        binding.secondTitle.setText(endsIn);
        binding.secondTitle.setTextColor(ContextCompat.getColor(getSafeContext(), R.color.banner_ends_in_text_color));
    }


    /**
     * The two display states of the pro card: NORMAL shows the upgrade label; OFFER shows the
     * configured offer label, a pulsing badge and an optional countdown.
     */
    enum ProOfferState {
        NORMAL,
        OFFER
    }

    /**
     * Decides from remote settings and player history whether a pro modal is due, and only sets
     * proModalPending; showPendingProModal does the opening in onStart.
     */
    private void showProModalIfNeeded() {
        final XMLData xmlData = AppConfig.getInstance().getData();
        final int proModal = xmlData.getProModal();
        final int proModalOffer = xmlData.getProModalOffer();
        final int proModalMinimumDays = xmlData.getProModalMinimumDays();

        final PlayerManager player = PlayerManager.getInstance();
        final boolean hasOfferToday = player.shouldForceOffer();

        Logger.log("ProModal", "Pro Modal is " + proModal + ", Minimum Days is " + proModalMinimumDays + ", proModalOffer is " + proModalOffer + ", hasOfferToday is " + hasOfferToday);

        // Pro players and players with zero completed days return first.
        if (player.isPro() || player.countCompletedDays() == 0) return;

        // There are two triggers: a periodic modal when proModal is positive, or an offer modal
        // when proModalOffer is 1 and PlayerManager reports a forced offer today.
        boolean shouldShow = proModal > 0 || (proModalOffer == 1 && hasOfferToday);
        if (!shouldShow) return;

        boolean hasEnoughDays = player.getPlayedDays().size() >= proModalMinimumDays;

        // This check and the next one together return whenever the player lacks enough played days
        // and the offer trigger is not active; an active offer trigger waives the minimum. For
        // example, with a minimum of 5 and 3 played days, proModalOffer 1 plus an offer today
        // passes, while the same player without an offer today stops here.
        if (!hasEnoughDays && proModalOffer != 1) {
            return;
        }

        if (!(proModalOffer == 1 && hasOfferToday) && !hasEnoughDays) {
            return;
        }

        // The app helper can block the modal through proModalBlocked.
        if (getAppHelper().proModalBlocked) {
            return;
        }

        // With no current games date there is no date to count from, so the modal is skipped.
        String todayDate = player.getCurrentGamesDate();
        if (todayDate == null) {
            Logger.log("ProModal", "Pro modal: currentGamesDate is null, skipping");
            return;
        }

        // proModalShowDate is written by showPendingProModal when the modal opens. With no stored
        // date, daysSince stays Integer.MAX_VALUE, so any interval is already met; a date that
        // fails to parse has the same result.
        String lastShownDate = getAppHelper().getPreferences().getString("proModalShowDate", null);
        Logger.log("ProModal", "Pro modal: todayDate=" + todayDate + " lastShown=" + (lastShownDate != null ? lastShownDate : "nil") + " proModal=" + proModal);

        int daysSince = Integer.MAX_VALUE;
        if (lastShownDate != null) {
            Date d1 = DateUtils.parseDate(lastShownDate);
            Date d2 = DateUtils.parseDate(todayDate);
            if (d1 != null && d2 != null) {
                // The absolute difference is cut down to whole days, so a stored date two days
                // after today counts the same as one two days before it.
                long diff = Math.abs(d2.getTime() - d1.getTime());
                daysSince = (int) TimeUnit.MILLISECONDS.toDays(diff);
                Logger.log("ProModal", "Pro modal: daysSinceShown=" + daysSince);
            }
        }

        // Example: with proModal 3 and the modal last shown 2 days ago, the periodic rule fails.
        // With proModalOffer 1 and an offer today, the second rule needs only 1 day, so the modal
        // is due.
        boolean showModal = (proModal > 0 && daysSince >= proModal) ||
                (proModalOffer == 1 && hasOfferToday && daysSince >= 1);
        Logger.log("ProModal", "Pro modal: Show=" + showModal);

        if (showModal) {
            proModalPending = true;
        }
    }

    /**
     * Wires the pro card, the calendar button, the event container and the main action button. The
     * action button's target depends on what updateWorkoutButton last stored.
     */
    private void setUpClickListeners() {
        binding.card.setOnClickListener(v -> {
            PlayerManager player = PlayerManager.getInstance();
            // The pro screen gets a different source name while a forced offer is active.
            getAppHelper().openProScreen(player.shouldForceOffer() ? "DailyWorkoutOffer" : "DailyWorkout");
        });
        binding.summaryCard.calendarButton.setOnClickListener(view -> {
            // The calendar receives the anchor button and how far the scroll view has moved past
            // the top of progressLayout; for example, scrollY 400 with progressLayout at 150
            // passes 250.
            Analytics.getInstance().logEvent("OpenCalendar");
            ((MainActivity) getHostActivity()).showCalendar(
                    binding.summaryCard.calendarButton,
                    binding.scrollView.getScrollY() - binding.progressLayout.getTop()
            );
        });
        binding.container.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("openBloxFromEventsTopButton");
            openBloxTab();
        });
        // Flag order decides the target. The blox tab comes first, then the games tab through
        // MainActivity without starting gameIntent. The game details and skip flags only change
        // the analytics event before gameIntent starts.
        binding.actionButton.setOnClickListener(v -> {
            if (getArguments().getBoolean(openingBloxTabKey)) {
                Analytics.getInstance().logEvent("OpenBloxFromDailyWorkout");
                openBloxTab();
            } else {
                if (getArguments().getBoolean(gamesListIntentKey)) {
                    Analytics.getInstance().logEvent("OpenGamesListFromDaily");
                    ((MainActivity) getHostActivity()).selectTab(R.id.menu_games, true);
                    return;
                } else if (getArguments().getBoolean(openingGameDetailsKey)) {
                    Analytics.getInstance().logEvent("OpenWorkoutFromDaily");
                } else if (getArguments().getBoolean(openingSkipScreenKey)) {
                    Analytics.getInstance().logEvent("ShowSkipGamesAnimation");
                }
                // FLAG_ACTIVITY_SINGLE_TOP stops a repeat tap from stacking a second copy when
                // that activity is already on top. Adding the same flag to the same intent on
                // every tap leaves it unchanged.
                gameIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(gameIntent);
            }
        });
    }

    private void setUpGameCardClicks() {
        // A tap on the large workout card replays the action button's click, so both behave the
        // same.
        binding.sectionCard.setOnClickListener(v -> binding.actionButton.performClick());

        binding.bottomCard.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("OpenWordzGameFromDaily");
            final XMLData xmlData = AppConfig.getInstance().getData();
            // A getWordzBrowser value of 0 passes the URL to the host activity's openUrl; any
            // other value opens WebActivity with url and title extras.
            if (xmlData.getWordzBrowser() == 0) {
                getHostActivity().openUrl(xmlData.getWordzUrl(), xmlData.getWordzBrowserTitle());
            } else {
                startActivity(new Intent(requireContext(), WebActivity.class)
                        .putExtra("url", xmlData.getWordzUrl())
                        .putExtra("title", xmlData.getWordzBrowserTitle())
                );
            }
        });
        binding.secondCard.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("OpenBloxGameFromDaily");
            openBloxTab();
        });
    }

    /**
     * Shows the footer with the week games only when PlayerManager allows it; the title depends on
     * pro status, and the list is created or refilled. updateSectionOrder runs after this in
     * refreshView and in xmlUpdateListener and sets the footer's visibility again from the section
     * list.
     */
    private void updateWeekGamesSection() {
        final XMLData xmlData = AppConfig.getInstance().getData();

        PlayerManager playerManager = PlayerManager.getInstance();

        if (playerManager.shouldShowWeekGames()) {
            binding.footerLayout.setVisibility(View.VISIBLE);
            if (FontManager.isRtl) {
                // In right-to-left layouts the header size is turned from pixels into scaled units
                // and reduced by 2. For example, 54 px at scaledDensity 3 gives 18, so the text is
                // set to 16.
                binding.footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (getResources().getDimension(R.dimen.today_games_header_text_size) / getResources().getDisplayMetrics().scaledDensity) - 2);
            }
            binding.footerText.setText(PlayerManager.getInstance().isPro() ? xmlData.getWeekGamesDailyProTitle() : xmlData.getWeekGamesDailyTitle());
            setUpWeekGamesList();
        } else {
            binding.footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs a two-state machine for the pro card, driven by PlayerManager's forced offer and three
     * settings values, then applies the state's label, animation and countdown. It ends by letting
     * the app helper check pending popups unless a pro modal is waiting.
     */
    private void handleProOffer() {

        Logger.log("ProOffer", "HandleProOffer");


        final PlayerManager playerManager = PlayerManager.getInstance();
        final boolean hasOffer = playerManager.shouldForceOffer();

        final XMLData xmlData = AppConfig.getInstance().getData();
        final int showOfferLabelInDaily = xmlData.getShowOfferLabelInDaily();
        final int showTimerInDaily = xmlData.getShowTimerInDaily();
        final String offerLabelInDaily = xmlData.getOfferLabelInDaily();

        boolean stateChanged = false;
        // Entering OFFER needs both an active offer and showOfferLabelInDaily set to 1. Leaving it
        // needs only the offer to end, so turning the label flag off later does not switch the
        // state back by itself.
        if (proOfferState == ProOfferState.NORMAL) {
            if (hasOffer && showOfferLabelInDaily == 1) {
                proOfferState = ProOfferState.OFFER;
                stateChanged = true;
            }
        } else if (proOfferState == ProOfferState.OFFER) {
            if (!hasOffer) {
                proOfferState = ProOfferState.NORMAL;
                stateChanged = true;
            }
        }

        // The card background only changes when the offer state switches
        if (stateChanged) {
            if (proOfferState == ProOfferState.NORMAL) {
                binding.thumbnail.setBackgroundResource(R.drawable.pro_version_gradient_bg);
                binding.thumbnail.setScaleX(1);
                binding.badgeIcon.setImageResource(R.drawable.ic_pro_version);
            } else if (proOfferState == ProOfferState.OFFER) {
                if (showTimerInDaily == 1) {
                    binding.frameContainer.setVisibility(View.VISIBLE);
                }
                binding.thumbnail.setBackgroundResource(R.drawable.mask_red);
                // The red mask is mirrored in left-to-right layouts, while the normal gradient
                // always keeps scaleX 1.
                binding.thumbnail.setScaleX(FontManager.isRtl ? 1f : -1f);
                binding.badgeIcon.setImageResource(R.drawable.sale_button_icon);

                // Restarts the countdown only if a timer object already exists; the block below
                // starts it anyway when showTimerInDaily is 1.
                if (proTimer != null) {
                    startProTimer();
                }
            }
        }

        // These steps run on every call, not only when the state changes, so the label, pulse and
        // countdown match the current state after each refresh.
        if (proOfferState == ProOfferState.NORMAL) {
            binding.valueText.setText(R.string.upgrade_to_pro);
            // In NORMAL state any countdown is cancelled, the badge pulse is cleared and the
            // countdown frame is hidden.
            if (proTimer != null) {
                proTimer.cancel();
                proTimer.purge();
            }
            binding.labelText.removeCallbacks(null);
            binding.badgeIcon.clearAnimation();
            binding.frameContainer.setVisibility(View.GONE);
        } else if (proOfferState == ProOfferState.OFFER) {
            binding.valueText.setText(offerLabelInDaily);
            // Calling startAnimation again replaces the running pulse instead of adding a second
            // one.
            pulseProButton();
            if (showTimerInDaily == 1) {
                binding.frameContainer.setVisibility(View.VISIBLE);
                // startProTimer cancels any earlier timer first, so repeated refreshes keep a
                // single timer running.
                startProTimer();
            }
        }

        if (!proModalPending && getAppHelper() != null) {
            getAppHelper().checkPendingPopups(getActivity());
        }
    }

    /**
     * Shows the cards in sectionLayout named by a comma-separated list, in that order, and
     * rebuilds their vertical ConstraintSet chain from it.
     */
    private void updateSectionOrder() {
        final XMLData xmlData = AppConfig.getInstance().getData();
        final int remoteSections = xmlData.getRemoteSections();
        final String sections = xmlData.getSections();
        String showSections = "";

        // order from backend
        if (remoteSections == 1) {
            // The backend list is used only when remoteSections is 1 and the string is non-empty;
            // otherwise the fallback below applies.
            showSections = sections != null && !sections.isEmpty() && sections.split(",").length > 0 ? sections : "";
        }

        // fallback order if not found
        if (showSections.isEmpty()) {
            // Neither fallback list has a blox entry, so the blox card appears only when the
            // backend list names it.
            showSections = xmlData.getShowWordz() == 1 ? "pro,workout,wordz,week" : "pro,workout,week";
        }

        String[] sectionsArr = showSections.split(",");

        final List<Integer> viewIds = new ArrayList<>();
        // Every child is hidden first, so a card whose name is missing from the list, or not
        // recognised, stays gone.
        for (int i = 0; i < binding.sectionLayout.getChildCount(); i++) {
            binding.sectionLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // Names that match no case are ignored, and the pro card is left out for pro players. For
        // example, the fallback "pro,workout,wordz,week" for a non-pro player gives card,
        // exerciseLayout, bottomCard and footerLayout, in that order.
        for (String section : sectionsArr) {
            switch (section) {
                case "pro" -> {
                    if (!PlayerManager.getInstance().isPro()) viewIds.add(binding.card.getId());
                }
                case "blox" -> viewIds.add(binding.secondCard.getId());
                case "wordz" -> viewIds.add(binding.bottomCard.getId());
                case "workout" -> viewIds.add(binding.exerciseLayout.getId());
                case "week" -> viewIds.add(binding.footerLayout.getId());
            }
        }
        for (int viewId : viewIds) {
            binding.sectionLayout.findViewById(viewId).setVisibility(View.VISIBLE);
        }

        Logger.log(TAG, "Sections size " + viewIds.size());


        ConstraintSet set = new ConstraintSet();
        set.clone(binding.sectionLayout);

        // The listed views lose their old top and bottom constraints, so the chain built below
        // fully sets their order.
        for (int viewId : viewIds) {
            set.clear(viewId, ConstraintSet.TOP);
            set.clear(viewId, ConstraintSet.BOTTOM);
        }

        int topId = 0;
        for (int i = 0; i < viewIds.size(); i++) {

            if (i > 0) {
                topId = viewIds.get(i - 1);
            }

            // A card placed under the workout or week section gets the start/end margin minus the
            // join margin, which pulls it closer; any other card gets the full start/end margin.
            // In the example above, bottomCard sits under exerciseLayout with the smaller margin
            // and footerLayout under bottomCard with the full one.
            int margin = topId == binding.exerciseLayout.getId() || topId == binding.footerLayout.getId() ?
                    getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin) - getResources().getDimensionPixelSize(R.dimen.onIntro_viewJoin_margin) :
                    getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin);

            if (i == 0) {
                // The first card is tied to the parent's top with the full margin; topId is still
                // 0 at this point, so the margin computed above is not used for it.
                set.connect(viewIds.get(i), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin));
            } else {
                set.connect(viewIds.get(i), ConstraintSet.TOP, topId, ConstraintSet.BOTTOM, margin);
            }
        }
        if (!viewIds.isEmpty()) {
            // The last card is tied to the parent's bottom with the start/end margin plus the join
            // margin; an empty list connects nothing.
            set.connect(viewIds.get(viewIds.size() - 1), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin) + getResources().getDimensionPixelSize(R.dimen.onIntro_viewJoin_margin));
        }
        // applyTo writes the new constraints back onto the children of sectionLayout.
        set.applyTo(binding.sectionLayout);
    }

    /**
     * The Wordz texts are set even when empty, unlike updateBanner, which keeps the layout text
     * for empty values.
     */
    private void updateWordzCard() {
        final XMLData xmlData = AppConfig.getInstance().getData();

        binding.bottomSubtitle.setText(xmlData.getWordzTitle());
        binding.bottomTitle.setText(xmlData.getWordzSubtitle());
    }

    /**
     * When delayRatePopup is 1 and the app helper says the popup cannot show yet, nothing happens
     * and the pending flag stays set. Otherwise the flag is cleared and the popup is requested 300
     * ms later.
     */
    private void scheduleRatePopup() {
        if (AppConfig.getInstance().getData().getDelayRatePopup() == 1 && !getAppHelper().canShowRatePopup()) {
            return;
        }
        getAppHelper().setRatePopupPending(false);

        handler.postDelayed(() -> {
            // After the delay, the popup is shown only if the tab is still visible and ready and
            // no referral popup is queued or shown; referralDialog is non-null for that whole
            // time.
            if (isViewReady() && isVisible() && referralDialog == null) {
                getHostActivity().showRatePopup(false);
            }
        }, 300);
    }

    private void observeEvents() {
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // each new view observes again.
        StartupManager.getEventData().observe(getViewLifecycleOwner(), active -> {
            // The host's event flag needs both a non-null value and an active event state.
            if (getHostActivity() instanceof MainActivity)
                ((MainActivity) getHostActivity()).setEventActive(active != null && StartupManager.eventState.isEventActive());

            if (isViewReady() && isVisible()) {
                refreshEventsAndBanner();
            } else {
                needsRefresh = true;
            }
        });
    }

    /**
     * Needs a MainActivity host; with any other host the cast throws.
     */
    private void openBloxTab() {
        ((MainActivity) getHostActivity()).selectTab(R.id.menu_blox, true);
    }

    /**
     * Always attaches an empty Bundle, which updateWorkoutButton and the action button click use
     * to store and read their flags.
     */
    public static WorkoutTabFragment newInstance() {
        WorkoutTabFragment fragment = new WorkoutTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    // Refresh the whole page
    private void refreshView(boolean isReload) {
        // With isReload true, the exercise adapter is rebuilt and scrolled to its start; with
        // false, an existing adapter is only notified. The other section updates follow and end
        // with events and the banner.
        Logger.log(TAG, "Refresh View called");
        // When redeemEarlyReward is 1, the early extra reward is requested on every refresh,
        // before the completed count is read.
        if (AppConfig.getInstance().getData().getRedeemEarlyReward() == 1) {
            PlayerManager.getInstance().grantEarlyExtraReward(true);
        }

        final String today = DateUtils.formatDate(new Date());
        // Stored so refreshWorkoutListener can tell whether the count has changed since this
        // refresh.
        this.lastWorkoutCount = PlayerManager.getInstance().getCompletedDayCount(today);

        // The task circle is set for the current games date as a non-main circle with no
        // animation, and with an empty click callback, so taps on it do nothing.
        binding.taskCircle.bindTo(binding.taskCircle);
        binding.taskCircle.setShouldAnimate(false);
        binding.taskCircle.setMainWorkoutCircle(false);
        binding.taskCircle.setDayDate(PlayerManager.getInstance().getCurrentGamesDate());

        binding.taskCircle.setUp((i, gameType) -> {
        }, Color.parseColor("#FFFFFF"), Color.parseColor("#4DFFFFFF"));
        // Runs before the section updates; it sets the action intent and flags and may queue
        // popups.
        updateWorkoutButton();
        if (!isReload && binding.exerciseList.getAdapter() != null) {
            if (binding.exerciseList.getAdapter() != null)
                binding.exerciseList.getAdapter().notifyDataSetChanged();
        } else {
            setUpWorkoutAdapter();
            scrollRecycler(false);
        }
        handleProOffer();
        updateWordzCard();
        updateWeekGamesSection();
        updateBanner();
        updateSectionOrder();
        refreshEventsAndBanner();
    }

    /**
     * Counts down to the next local midnight but never from less than 15 minutes; at 23:50 the 600
     * seconds left become 900, shown as 00:15:00. Any earlier timer is cancelled first.
     */
    private void startProTimer() {
        Logger.log("ProOffer", "RunTimer");
        if (proTimer != null) {
            proTimer.cancel();
            proTimer.purge();
        }
        proTimer = new Timer();
        midnightCalendar = Calendar.getInstance();
        midnightCalendar.setTime(new Date());
        midnightCalendar.add(Calendar.DATE, 1);
        midnightCalendar.set(Calendar.HOUR_OF_DAY, 0);
        midnightCalendar.set(Calendar.MINUTE, 0);
        midnightCalendar.set(Calendar.SECOND, 0);
        midnightCalendar.set(Calendar.MILLISECOND, 0);

        // Example: at 20:30:00 this gives 12600 seconds.
        secondsUntilReset = ((midnightCalendar.getTimeInMillis() - new Date().getTime()) / 1000);

        if (secondsUntilReset < 15 * 60) {
            secondsUntilReset = 15 * 60;
        }

        timerTick = () -> {

            try {
                Logger.log("ProTimer", "ChangeTimer");
                if (secondsUntilReset <= 0) {
                    secondsUntilReset = 0;
                }
                // For 12600 seconds: hours 12600 / 3600 = 3, minutes 210 % 60 = 30, seconds 0,
                // shown as 03:30:00. For 3725 seconds the result is 01:02:05.
                int hours = (int) (secondsUntilReset / 3600f),
                        minutes = (int) (secondsUntilReset / 60f % 60f),
                        secs = (int) (secondsUntilReset % 60);


                // At zero the frame hides and the timer stops itself; Locale.ENGLISH keeps ASCII
                // digits in the label.
                if (secondsUntilReset <= 0) {
                    binding.frameContainer.setVisibility(View.GONE);
                    proTimer.cancel();
                    proTimer.purge();
                } else {
                    binding.labelText.setText(
                            String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs)
                    );
                }
            } catch (Exception e) {
                // Any exception in a tick is recorded to Crashlytics and swallowed, so one bad
                // tick does not end the countdown or the UI thread.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        };

        // Runs on the Timer's background thread every 1000 ms, starting at once. It only posts
        // timerTick to the label, which runs it on the UI thread, and then decrements the counter.
        proTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.log("ProTimer", "Schedule");
                try {
                    // Removing the earlier post first keeps queued ticks from piling up when the
                    // UI thread falls behind.
                    binding.labelText.removeCallbacks(timerTick);
                    binding.labelText.removeCallbacks(null);
                    binding.labelText.post(timerTick);
                    secondsUntilReset--;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0, 1000);
    }

    /**
     * A tap on one of today's games opens its intro when canPlayGame, called with true, allows it.
     * Otherwise getSkipProPopup chooses between the pro screen and the locked-game popup.
     */
    private void setUpWorkoutAdapter() {
        binding.exerciseList.setAdapter(new TodayGamesAdapter2(
                binding.exerciseList.getContext(),
                (i, gameType) -> {
                    if (PlayerManager.getInstance().canPlayGame(gameType, true)) {
                        Intent intent = new Intent(getHostActivity(), GameIntroActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("gameType", gameType);
                        intent.putExtra("startedFromGamesList", true);
                        startActivity(intent);
                    } else {
                        if (AppConfig.getInstance().getData().getSkipProPopup() == 1) {
                            getAppHelper().openProScreen("TodayGameLocked");
                        } else {
                            showGameLockedDialog();
                        }
                    }
                }
        ));
    }

    /**
     * The layout manager and adapter are built only once; later calls only pass the current week
     * games to setItems. A tap checks canPlayGame with false, unlike today's list, and adds
     * launchWeekGame 1 to the intro intent.
     */
    private void setUpWeekGamesList() {
        if (weekGamesAdapter == null) {
            // This horizontal manager always reports that it cannot scroll vertically.
            binding.weekGamesList.setLayoutManager(new LinearLayoutManager(binding.weekGamesList.getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            weekGamesAdapter = new TodayGamesAdapter(
                    binding.weekGamesList.getContext(),
                    SoundManager.getInstance().getWeekGames(),
                    (i, gameType) -> {
                        if (PlayerManager.getInstance().canPlayGame(gameType, false)) {
                            Intent intent = new Intent(getHostActivity(), GameIntroActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("gameType", gameType);
                            intent.putExtra("startedFromGamesList", true);
                            intent.putExtra("launchWeekGame", 1); // Launch the week card
                            startActivity(intent);
                        } else {
                            if (AppConfig.getInstance().getData().getSkipProPopup() == 1) {
                                getAppHelper().openProScreen("TodayGameLocked");
                            } else {
                                showGameLockedDialog();
                            }
                        }
                    }
            );
            binding.weekGamesList.setAdapter(weekGamesAdapter);
        } else {
            weekGamesAdapter.setItems(SoundManager.getInstance().getWeekGames());
        }
    }

    /**
     * Uses the shared queue pattern. The field is set before posting to block repeats, and the
     * zero-delay post runs after the current message. The field goes back to null when the
     * fragment is not visible or ready, or when show throws; IllegalStateException is dropped
     * silently and other exceptions go to Crashlytics.
     */
    private void showBloxTabPopup() {
        if (bloxTabDialog != null) {
            return;
        }
        bloxTabDialog = PopupFragment.newInstance(20);
        handler.postDelayed(() -> {
            // The field may have been cleared between queuing and running, for example by
            // updateWorkoutButton, so a new instance is made.
            if (bloxTabDialog == null) {
                bloxTabDialog = PopupFragment.newInstance(20);
            }

            if (!bloxTabDialog.isVisible() && isVisible() && isViewReady()) {
                try {
                    bloxTabDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException ignored) {
                    bloxTabDialog = null;
                } catch (Exception e) {
                    bloxTabDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                bloxTabDialog = null;
            }
        }, 0);
    }

    private void showNewUserPopup() {
        // Skipped once the stored welcome state is 1 or more. After a successful show it is set to
        // 2, so later calls return at once.
        if (AppSettings.getInstance().getWelcomePopupState() >= 1 || welcomeDialog != null) {
            return;
        }

        welcomeDialog = PopupFragment.newInstance(14);
        handler.postDelayed(() -> {
            if (welcomeDialog == null) {
                welcomeDialog = PopupFragment.newInstance(14);
            }
            if (!welcomeDialog.isVisible() && isVisible() && isViewReady()) {
                try {
                    welcomeDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                    AppSettings.getInstance().setWelcomePopupState(2);
                } catch (IllegalStateException ignored) {
                    welcomeDialog = null;
                } catch (Exception e) {
                    welcomeDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                welcomeDialog = null;
            }
        }, 0);
    }

    private void showNewEventPopup() {
        // Held back by the event state, by a forced offer that still wants its own popup, by a
        // waiting pro modal, or by an existing queue.
        if (!StartupManager.eventState.shouldShowNewEventPopup(getSafeContext()) ||
                (PlayerManager.getInstance().shouldForceOffer() && PlayerManager.getInstance().shouldShowOfferPopup()) ||
                proModalPending || newEventDialog != null) return;

        newEventDialog = PopupFragment.newInstance(22);

        handler.postDelayed(() -> {
            // Returns if the fragment is no longer added, because getChildFragmentManager throws
            // on a detached fragment.
            if (!isAdded()) return;
            if (newEventDialog == null) {
                newEventDialog = PopupFragment.newInstance(22);
            }

            // Running pending transactions first lets the tag lookup below find a popup whose show
            // is still pending, so a second copy is not added.
            getChildFragmentManager().executePendingTransactions();

            // This popup uses its own tag, NewEventPopup, while the other queued popups share the
            // class name as their tag.
            if (getChildFragmentManager().findFragmentByTag("NewEventPopup") != null || newEventDialog.isAdded()) {
                newEventDialog = null;
                return;
            }

            if (newEventDialog.isVisible() || !isVisible() || !isViewReady()) {
                newEventDialog = null;
                return;
            }

            try {
                newEventDialog.show(getChildFragmentManager(), "NewEventPopup");
            } catch (IllegalStateException ignored) {
                newEventDialog = null;
            } catch (Exception e) {
                newEventDialog = null;
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }, 0);
    }

    /**
     * Same queue pattern as showBloxTabPopup; updateWorkoutButton calls it only in left-to-right
     * layouts when the remote int popNewGameEvteLor is 1.
     */
    private void showEvteLorPopup() {
        if (evteLorDialog != null) {
            return;
        }
        evteLorDialog = PopupFragment.newInstance(9);

        handler.postDelayed(() -> {
            if (evteLorDialog == null) {
                evteLorDialog = PopupFragment.newInstance(9);
            }

            if (!evteLorDialog.isVisible() && isVisible() && isViewReady()) {
                try {
                    evteLorDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException ignored) {
                    evteLorDialog = null;
                } catch (Exception e) {
                    evteLorDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                evteLorDialog = null;
            }
        }, 0);
    }

    /**
     * Same queue pattern; updateWorkoutButton calls it only in right-to-left layouts when the
     * remote int popNewGamesLang is 1.
     */
    private void showLanguagePopup() {
        if (languageDialog != null) {
            return;
        }

        languageDialog = PopupFragment.newInstance(21);
        handler.postDelayed(() -> {
            if (languageDialog == null) {
                languageDialog = PopupFragment.newInstance(21);
            }

            if (!languageDialog.isVisible() && isVisible() && isViewReady()) {
                try {
                    languageDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException ignored) {
                    languageDialog = null;
                } catch (Exception e) {
                    languageDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                languageDialog = null;
            }
        }, 0);
    }

    /**
     * Acts only when showProModalIfNeeded set the pending flag. The work is posted on the root
     * view, and when it runs it first checks that the fragment is still attached.
     */
    private void showPendingProModal() {
        if (!proModalPending) {
            return;
        }
        binding.getRoot().post(() -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // The source name depends on whether a forced offer is active.
            String screenName = PlayerManager.getInstance().shouldForceOffer() ? "ModalOffer" : "Modal";
            getAppHelper().openProScreen(screenName);
            String todayDate = DateUtils.formatDate(new Date());
            // showProModalIfNeeded counts daysSince from this stored date on a later view
            // creation; clearing the flag lets the other popups through on their next check.
            getAppHelper().getPreferences().edit().putString("proModalShowDate", todayDate).apply();
            proModalPending = false;
        });
    }

    /**
     * Needs a non-pro player with no competing offer popup and no waiting pro modal.
     */
    private void showReferralPopup() {
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager.isPro() || (playerManager.shouldForceOffer() && playerManager.shouldShowOfferPopup()) || proModalPending) return;

        final XMLData xmlData = AppConfig.getInstance().getData();
        final int enableReferrals = xmlData.getEnableReferrals();
        final int requiredDays = xmlData.getReferralDays();
        final int referralPopupEnabled = xmlData.getReferralPopup();
        final int referralCount = AppSettings.getInstance().getReferralPopupState();
        final int currentStreak = playerManager.getCurrentStreak();
        final int completedDays = playerManager.getPlayedDays().size();

        // Also needs both referral switches set to 1, a stored state below 1, enough played days,
        // a streak above 2, the app helper's approval and no queued referral. For example, with
        // referralDays 7, 8 played days, streak 3 and state 0 the popup is queued; with streak 2
        // it is skipped.
        if (referralCount < 1 && completedDays >= requiredDays && enableReferrals == 1 && referralPopupEnabled == 1 && currentStreak > 2 && getAppHelper().canShowReferralPopup() && referralDialog == null) {

            referralDialog = PopupFragment.newInstance(11);
            handler.postDelayed(() -> {
                // If the field was cleared in the meantime, this returns without making a new
                // instance, unlike the other popups.
                if (referralDialog == null) {
                    return;
                }
                if (referralDialog.isVisible() || !isVisible() || !isViewReady()) {
                    referralDialog = null;
                    return;
                }

                try {
                    referralDialog.show(getChildFragmentManager(), PopupFragment.class.getName());

                    // State 2 is stored only after show succeeds, so a failed show can be tried
                    // again on a later call.
                    AppSettings.getInstance().setReferralPopupState(2);
                } catch (IllegalStateException ignored) {
                    referralDialog = null;
                } catch (Exception e) {
                    referralDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }, 0);
        }
    }

    private void showGameLockedDialog() {
        try {
            // Creates a new locked-game popup on each call with the tag dialog; failures are
            // recorded instead of thrown.
            PopupFragment.newInstance(13).show(getChildFragmentManager(), "dialog");
            return;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Same queue pattern; updateWorkoutButton calls it for non-pro players whose stored account
     * hold state is 1, and the analytics event is logged right before the show.
     */
    private void showAccountHoldPopup() {
        if (accountHoldDialog != null) {
            return;
        }
        accountHoldDialog = PopupFragment.newInstance(16);

        handler.postDelayed(() -> {
            if (accountHoldDialog == null) {
                accountHoldDialog = PopupFragment.newInstance(16);
            }

            if (!accountHoldDialog.isVisible() && isVisible() && isViewReady()) {
                try {
                    Analytics.getInstance().logEvent("ShowAccountHoldPopup");
                    accountHoldDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException ignored) {
                    accountHoldDialog = null;
                } catch (Exception e) {
                    accountHoldDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                accountHoldDialog = null;
            }
        }, 0);
    }

    private void updateEventButton() {
        // The container is hidden unless the event state asks for the button.
        boolean isEvent = StartupManager.eventState.isEventButtonVisible();
        if (!isEvent) {
            binding.container.setVisibility(View.GONE);
            return;
        }
        binding.container.setVisibility(View.VISIBLE);

        int currentStreak = PlayerManager.getInstance().refreshStreak(getHostActivity(), false);
        // A streak of 1000 or more picks the short label; 999 still gets the full one.
        if (currentStreak >= 1000) {
            binding.subtitleText.setText(getString(R.string.event_short));
        } else {
            binding.subtitleText.setText(getString(R.string.event));
        }

        pulseEventIcon();
    }

    private void updateStreakDisplay() {
        // Writes the refreshed streak into the host activity's snackbar text and into two calendar
        // buttons: calendarButton in this layout and the host's actionUpCalendar view.
        int currentStreak = PlayerManager.getInstance().refreshStreak(getHostActivity(), true);

        int resId;
        // A streak of 0 or less picks the motivation text, 1 the single-day text, and anything
        // higher the plural text. The XXX token is replaced by the number formatted through
        // DateUtils.formatNumber.
        if (currentStreak < 1) {
            resId = R.string.streak_motivation;
        } else if (currentStreak == 1) {
            resId = R.string.streak_done_day;
        } else {
            resId = R.string.streak_done;
        }

        ((AppTextView) getHostActivity().findViewById(R.id.daily_snackbar_text)).setText(
                getResources().getString(resId).replace("XXX", DateUtils.formatNumber(currentStreak, getResources()))
        );

        binding.summaryCard.streakText.setVisibility(currentStreak > 0 ? View.VISIBLE : View.GONE);

        View v = getActivity().findViewById(R.id.actionUpCalendar);
        v.findViewById(R.id.streak_count)
                .setVisibility(currentStreak > 0 ? View.VISIBLE : View.GONE);

        // With no streak, both buttons become square: padding removed, width set to their height,
        // count text cleared.
        if (currentStreak <= 0) {
            binding.summaryCard.streakText.setText("");
            binding.summaryCard.calendarButton.setPadding(0, 0, 0, 0);
            binding.summaryCard.calendarButton.getLayoutParams().width = binding.summaryCard.calendarButton.getLayoutParams().height;

            ((AppTextView) v.findViewById(R.id.streak_count)).setText("");
            v.setPadding(0, 0, 0, 0);
            v.getLayoutParams().width = binding.summaryCard.calendarButton.getLayoutParams().height;

        } else {

            // With a streak, both buttons wrap their content with 7 dp start and 15 dp end
            // padding, and show the count in ASCII digits.
            binding.summaryCard.calendarButton.setPaddingRelative(
                    (int) RandomUtil.dpToPx(getContext(), 7),
                    0,
                    (int) RandomUtil.dpToPx(getContext(), 15),
                    0
            );
            binding.summaryCard.calendarButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            ((AppTextView) binding.summaryCard.calendarButton.findViewById(R.id.streak_count)).setText(
                    String.format(Locale.ENGLISH, "%d", currentStreak)
            );

            v.setPaddingRelative(
                    (int) RandomUtil.dpToPx(getContext(), 7),
                    0,
                    (int) RandomUtil.dpToPx(getContext(), 15),
                    0
            );
            v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            ((AppTextView) v.findViewById(R.id.streak_count)).setText(
                    String.format(Locale.ENGLISH, "%d", currentStreak)
            );
        }

        // requestLayout makes the changed width of calendarButton take effect.
        binding.summaryCard.calendarButton.requestLayout();
    }

    /**
     * Picks the action button label, the message texts and the target intent from today's
     * completed count. The finish point depends on the player: 5 for pro players or a reward day
     * with the extra game, 4 or more on other reward days, and 3 or more otherwise. It then sets
     * the date texts and streak, releases stale popup fields and, unless a pro modal is waiting,
     * tries the popups.
     */
    private void updateWorkoutButton() {

        // All four flags are reset so that only the branch below decides which one is true.
        if (getArguments() != null) {
            getArguments().putBoolean(openingGameDetailsKey, false);
            getArguments().putBoolean(openingSkipScreenKey, false);
            getArguments().putBoolean(gamesListIntentKey, false);
            getArguments().putBoolean(openingBloxTabKey, false);
        }

        PlayerManager playerManager = PlayerManager.getInstance();
        final String todayDate = playerManager.getCurrentGamesDate();

        final int completedGamesCount = playerManager.getCompletedDayCount(todayDate);
        Logger.log(TAG, String.format(Locale.ENGLISH, "The number of workouts in date %s is %d", todayDate, completedGamesCount));

        // With no games done: start label, fresh messages, and the current game's intro as the
        // target.
        if (completedGamesCount == 0) {
            binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
            setFreshMessages();
            getArguments().putBoolean(openingGameDetailsKey, true);
            gameIntent = new Intent(getActivity(), GameIntroActivity.class);
            gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());

        } else if (playerManager.isPro() || (playerManager.hasRewardToday() && playerManager.isExtraGameToday())) {
            // Pro users, or a reward day with the extra game
            if (completedGamesCount == 1 || completedGamesCount == 2) {
                // In this branch, 1 to 4 done games give initial messages and 5 gives complete
                // messages.
                setInitialMessages();
            }
            if (completedGamesCount == 3 || completedGamesCount == 4) {
                setInitialMessages();
            }
            if (completedGamesCount == 5) {
                setCompleteMessages();
            }
            if (completedGamesCount == 0) {
                getArguments().putBoolean(openingGameDetailsKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
                gameIntent = new Intent(getActivity(), GameIntroActivity.class);
                gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());
            } else if (completedGamesCount == 5) {
                // At 5 the button shows the finish label; the click listener switches to the games
                // tab instead of starting this intent.
                getArguments().putBoolean(gamesListIntentKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_finish_button));
                gameIntent = new Intent(getActivity(), GamesListActivity.class);
            } else {
                getArguments().putBoolean(openingGameDetailsKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_continue_button));
                gameIntent = new Intent(getActivity(), GameIntroActivity.class);
                gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());
            }

        } else if (playerManager.hasRewardToday()) {
            // Example: on a reward day without the extra game, 2 done gives continue and initial
            // messages, and 4 done gives the finish label and complete messages.
            if (completedGamesCount == 1) {
                setInitialMessages();
            }
            if (completedGamesCount == 2 || completedGamesCount == 3) {
                setInitialMessages();
            }
            if (completedGamesCount >= 4) {
                setCompleteMessages();
            }

            if (completedGamesCount == 0) {
                getArguments().putBoolean(openingGameDetailsKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
                gameIntent = new Intent(getActivity(), GameIntroActivity.class);
                gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());
            } else if (completedGamesCount >= 4) {
                getArguments().putBoolean(gamesListIntentKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_finish_button));
                gameIntent = new Intent(getActivity(), GamesListActivity.class);
            } else {
                getArguments().putBoolean(openingGameDetailsKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_continue_button));
                gameIntent = new Intent(getActivity(), GameIntroActivity.class);
                gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());
            }
        } else {
            // Regular User and no standard reward today
            if (completedGamesCount == 1) {
                // For regular players, 1 or 2 done gives initial messages and 3 or more gives the
                // finish state.
                setInitialMessages();
            }
            if (completedGamesCount == 2) {
                setInitialMessages();
            }
            if (completedGamesCount >= 3) {
                setCompleteMessages();
            }

            if (completedGamesCount == 0) {
                binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
                getArguments().putBoolean(openingGameDetailsKey, true);
                gameIntent = new Intent(getActivity(), GameIntroActivity.class);
                gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());
            } else if (completedGamesCount >= 3) {
                getArguments().putBoolean(gamesListIntentKey, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_finish_button));
                gameIntent = new Intent(getActivity(), GamesListActivity.class);
            } else {
                binding.actionButton.setText(getResources().getString(R.string.workout_continue_button));
                // if next game is skip
                if (completedGamesCount == 2) {
                    getArguments().putBoolean(openingSkipScreenKey, true);
                    gameIntent = new Intent(getActivity(), GameCompleteActivity.class);
                    gameIntent.putExtra(GameCompleteActivity.EXTRA_SKIP_GAMES, true);
                } else {
                    getArguments().putBoolean(openingGameDetailsKey, true);
                    gameIntent = new Intent(getActivity(), GameIntroActivity.class);
                    gameIntent.putExtra("gameType", PlayerManager.getInstance().getCurrentGame());
                }
            }
        }
        // When bloxBtnOnFinish is 1 and canPlayToday is true, the blox flag is added on top of the
        // branch's flag and its label replaces the text; the click listener checks it first.
        if (AppConfig.getInstance().getData().getBloxBtnOnFinish() == 1 && playerManager.canPlayToday()) {
            getArguments().putBoolean(openingBloxTabKey, true);
            binding.actionButton.setText(getResources().getString(R.string.workout_blox_button));
        }
        binding.timerSubtext.setText(DateUtils.getDaySubtitle());
        binding.timerText.setText(DateUtils.getDayTitle());
        updateStreakDisplay();

        // Popup fields whose dialogs are no longer visible are released, so their show methods can
        // queue them again.
        if (referralDialog != null && !referralDialog.isVisible()) {
            referralDialog = null;
        }
        if (evteLorDialog != null && !evteLorDialog.isVisible()) {
            evteLorDialog = null;
        }
        if (bloxTabDialog != null && !bloxTabDialog.isVisible()) {
            bloxTabDialog = null;
        }
        if (newEventDialog != null && !newEventDialog.isVisible()) {
            newEventDialog = null;
        }

        // The popups are tried only while no pro modal waits. Each is further limited by its own
        // remote int, layout direction or stored state.
        if (!proModalPending) {
            showReferralPopup();
            if (!FontManager.isRtl && getAppHelper().getRemoteInt("popNewGameEvteLor", 0) == 1) {
                showEvteLorPopup();
            }
            if (FontManager.isRtl && getAppHelper().getRemoteInt("popNewGamesLang", 0) == 1) {
                showLanguagePopup();
            }
            if (getAppHelper().getRemoteInt("popBloxTab", 0) == 1) {
                showBloxTabPopup();
            }
            showNewUserPopup();
            if (!playerManager.isPro() && AppSettings.getInstance().getAccountHoldState() == 1) {
                showAccountHoldPopup();
            }
        }
    }

    /**
     * Caption and detail are picked separately, so their indexes need not match. The value from
     * RandomUtil.nextInt(4) indexes the arrays directly, so each array needs an entry for every
     * value it returns.
     */
    private void setCompleteMessages() {
        // Setting texts to the daily completed page
        int i = RandomUtil.nextInt(4);
        binding.captionText.setText(getResources().getStringArray(R.array.complete_main)[i]);

        i = RandomUtil.nextInt(4);
        binding.detailText.setText(getResources().getStringArray(R.array.complete_second)[i]);
    }

    /**
     * Same random pick as setCompleteMessages but with 6, so the fresh arrays need an entry for
     * every value nextInt(6) returns.
     */
    private synchronized void setFreshMessages() {
        // setting caption text
        int i = RandomUtil.nextInt(6);
        binding.captionText.setText(getResources().getStringArray(R.array.fresh_main)[i]);

        i = RandomUtil.nextInt(6);
        binding.detailText.setText(getResources().getStringArray(R.array.fresh_second)[i]);
    }

    /**
     * Same pick with 6 over the initial arrays.
     */
    private void setInitialMessages() {
        // setting caption text
        int i = RandomUtil.nextInt(6);
        binding.captionText.setText(getResources().getStringArray(R.array.initial_main)[i]);

        i = RandomUtil.nextInt(6);
        binding.detailText.setText(getResources().getStringArray(R.array.initial_second)[i]);
    }

    /**
     * Called by the event observer and at the end of refreshView. It also refreshes the host's
     * header button when the host is MainActivity.
     */
    public void refreshEventsAndBanner() {
        updateEventButton();

        if (getHostActivity() instanceof MainActivity) {
            ((MainActivity) getHostActivity()).refreshHeaderButton();
        }

        updateBanner();
        showNewEventPopup();
    }

    /**
     * Moves the exercise list back to its first item, either jumping there or scrolling smoothly.
     */
    public void scrollRecycler(boolean animated) {
        if (animated) binding.exerciseList.smoothScrollToPosition(0);
        else binding.exerciseList.scrollToPosition(0);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Every visibility change, to shown or to hidden, scrolls the page back to the top.
        binding.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onInsetsApplied(int topInset) {
        // The top inset becomes the top margin of progressLayout, so the content starts below the
        // inset.
        super.onInsetsApplied(topInset);

        ((ViewGroup.MarginLayoutParams) binding.progressLayout.getLayoutParams()).topMargin = topInset;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so it stays active for the fragment's whole
        // life; the listener itself checks isViewReady.
        EventBus.getInstance().register(EventBus.EventType.APP_ALIVE_FROM_BACKGROUND, appAliveListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WorkoutBinding.inflate(inflater, container, false);

        // The workout card is at least 45% of the screen height: on a 2000 px screen, a 700 px
        // card becomes 900 px. MATCH_PARENT and WRAP_CONTENT are negative constants, so they are
        // replaced as well.
        int minHeight = (int) (ScreenMetrics.screenHeight * 0.45f);
        if (minHeight > binding.sectionCard.getLayoutParams().height) {
            binding.sectionCard.getLayoutParams().height = minHeight;
        }

        binding.exerciseList.setLayoutManager(new LinearLayoutManager(binding.exerciseList.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Same pixels-to-scaled-units conversion minus 2 as the footer header.
        if (FontManager.isRtl) {
            binding.exerciseTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (getResources().getDimension(R.dimen.today_games_header_text_size) / getResources().getDisplayMetrics().scaledDensity) - 2);
        }

        // The icon's alignment follows the reading direction.
        binding.controlsIcon.setScaleType(FontManager.isRtl ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);

        // Must run before refreshView, because updateWorkoutButton and handleProOffer read
        // proModalPending to hold back other popups.
        showProModalIfNeeded();
        refreshView(true);
        setUpClickListeners();
        setUpGameCardClicks();
        // These three listeners are registered for each new view, after the binding and the first
        // refresh exist.
        EventBus.getInstance().register(EventBus.EventType.PLAYER_CHANGES, playerChangesListener);
        EventBus.getInstance().register(EventBus.EventType.REFRESH_WORKOUT_TAB, refreshWorkoutListener);
        EventBus.getInstance().register(EventBus.EventType.UPDATED_XML_DATA, xmlUpdateListener);
        // The delayed check inside scheduleRatePopup shows the popup only if the tab is visible by
        // then.
        scheduleRatePopup();
        setUpWorkoutAdapter();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // All four listeners are removed here, including those registered per view, and the
        // countdown is stopped.
        EventBus.getInstance().unregister(EventBus.EventType.UPDATED_XML_DATA, xmlUpdateListener);
        EventBus.getInstance().unregister(EventBus.EventType.PLAYER_CHANGES, playerChangesListener);
        EventBus.getInstance().unregister(EventBus.EventType.REFRESH_WORKOUT_TAB, refreshWorkoutListener);
        EventBus.getInstance().unregister(EventBus.EventType.APP_ALIVE_FROM_BACKGROUND, appAliveListener);
        if (proTimer != null) {
            proTimer.cancel();
            proTimer.purge();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, a rate popup put off by appAliveListener is scheduled once and any
        // pending refresh is applied.
        if (!hidden) {
            if (needsRefreshOnResume) {
                scheduleRatePopup();
            }
            needsRefreshOnResume = false;
            applyPendingRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment catches up, so a hidden tab keeps its flags until
        // onHiddenChanged shows it.
        if (isVisible()) {
            if (needsRefreshOnResume) {
                scheduleRatePopup();
            }
            needsRefreshOnResume = false;
            applyPendingRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getAppHelper().onTabStarted();
        // The pro card's visibility is set from the current pro status on each start, and then the
        // modal decided in onCreateView is opened.
        binding.card.setVisibility(PlayerManager.getInstance().isPro() ? View.GONE : View.VISIBLE);
        showPendingProModal();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown stops here; handleProOffer starts a new one on the next refresh in OFFER
        // state with the timer enabled.
        if (proTimer != null) {
            proTimer.cancel();
            proTimer.purge();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observation starts once the view exists, because observeEvents uses the view lifecycle
        // owner.
        observeEvents();
    }

}
