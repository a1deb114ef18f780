/*
 * Drives the home tab that shows today's progress. It reads the day's played-game count and the
 * subscription state from AppSettings, then sets the motivational texts, the main button's label
 * and the Intent that button starts. It also fills in a streak line, a deal button and timed rate
 * and referral popups. EventBus listeners registered in onCreate and onCreateView feed changes in;
 * when an event arrives while the tab is hidden or backgrounded, they only set pendingRefresh or
 * pendingRatePopup, and onHiddenChanged or onResume replay that work once the tab shows again. The
 * arguments Bundle also holds shared state: updateWorkoutButton records there which destination
 * nextIntent targets, so the click handler can log the matching event.
 */
package com.alrilin.android.views.fragment;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import app.databinding.FragmentDailyBinding;
import com.alrilin.android.utils.AppLog;
import com.alrilin.android.utils.DateFormatter;
import com.alrilin.android.utils.EventBus;
import com.alrilin.android.utils.RandomPicker;
import com.alrilin.android.managers.AdProgressManager;
import com.alrilin.android.managers.Analytics;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.android.views.activities.game.GameDetailsActivity;
import com.alrilin.android.views.activities.game.GamesListActivity;
import com.alrilin.android.views.activities.subscription.OfferIntroActivity;
import com.alrilin.android.views.dialog.alert.RatePopup;
import com.alrilin.android.views.dialog.popup.AlrilinPopup;
import com.alrilin.android.views.fragment.base.BottomNavigationFragment;

import java.util.Locale;

public class DailyFragment extends BottomNavigationFragment {

    /**
     * Argument keys written by updateWorkoutButton. After each run exactly one of the three is
     * true, naming the destination that nextIntent points at.
     */
    private final String gamesListKey = "isGamesListIntent";
    private final String logTag = "DAILY_FRAGMENT";
    private final String gameDetailsKey = "isOpeningGameDetails";
    private final String skipScreenKey = "isOpeningSkipScreen";

    private FragmentDailyBinding binding;
    /**
     * Built by updateWorkoutButton and started by the workout button whenever the games-list flag
     * is false. onCreateView runs setupDayView before attaching the listener, so it is set before
     * any click.
     */
    private Intent nextIntent;

    private RatePopup ratePopup;
    private AlrilinPopup referralPopup;
    /**
     * Set by the BACK_FROM_OFFERS event. onStart reads it to play the one-off deal animation
     * instead of the plain pulse, and applyPendingRefresh clears it. While it is true,
     * updateWorkoutButton leaves the deal button alone.
     */
    private boolean returnedFromOffers = false;

    /**
     * Deferral flags. Listeners set these when an event arrives while the fragment is not both in
     * the foreground and visible, so the work runs later from onHiddenChanged or onResume.
     */
    private boolean pendingRatePopup = false;
    private boolean pendingRefresh = false;
    /**
     * Bound to the looper of the thread that constructs the fragment. The rate and referral popup
     * runnables are both posted through it.
     */
    private Handler handler = new Handler();

    /**
     * Attaches an empty arguments Bundle. updateWorkoutButton and the click handler read and write
     * their flags through getArguments(), so it must not be null.
     */
    public static DailyFragment newInstance() {
        Bundle args = new Bundle();
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered once per fragment instance, unlike the listeners tied to view creation below.
        // onDestroy removes it.
        EventBus.getInstance().register(EventBus.Event.APP_ALIVE_FROM_BACKGROUND, appAliveListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_daily, container, false);

        // Must run before the click listener is set, because it fills nextIntent and the argument
        // flags that the listener reads.
        setupDayView();

        EventBus.getInstance().register(EventBus.Event.PLAYER_CHANGES, playerChangesListener);

        binding.workoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags come from the last updateWorkoutButton run. The games-list case
                // switches tabs inside MainActivity instead of starting nextIntent, so the host
                // activity must be a MainActivity for the cast to succeed.
                if (getArguments().getBoolean(gamesListKey)) {
                    //Open all workouts
                    com.alrilin.android.managers.Analytics.getInstance().logEvent("OpenGamesListFromDaily");
                    ((MainActivity) getBaseActivity()).selectTab(R.id.menu_games, true);
                } else {
                    //Start and continue workout
                    if (getArguments().getBoolean(gameDetailsKey))
                        com.alrilin.android.managers.Analytics.getInstance().logEvent("OpenWorkoutFromDaily");
                    else if (getArguments().getBoolean(skipScreenKey))
                        com.alrilin.android.managers.Analytics.getInstance().logEvent("ShowSkipGamesAnimation");
                    // Opens the game details screen, or, for non-pro, non-trial users with exactly
                    // two games today, GameCompleteActivity with the skip-screen extra.
                    startActivity(nextIntent);
                }
            }
        });

        binding.proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAlrilinApplication().openSubscription("DailyLayer");
            }
        });

        EventBus.getInstance().register(EventBus.Event.BACK_FROM_OFFERS, backFromOffersListener);
        EventBus.getInstance().register(EventBus.Event.UPDATED_XML_DATA, xmlDataListener);

        // Called on every view creation. showRatePopup decides from the config flag and the
        // application's due flag whether anything is scheduled.
        showRatePopup();

        return binding.getRoot();
    }

    private EventBus.EventListener<String> playerChangesListener = new EventBus.EventListener<String>() {
        @Override
        public void onEvent(EventBus.Event event, String value) {
            // Refreshes at once only when the user can see the tab; otherwise the refresh is
            // marked for applyPendingRefresh.
            if (isInForeground() && isVisible()) {
                setupDayView();
            } else {
                pendingRefresh = true;
            }
        }
    };

    private EventBus.EventListener<String> xmlDataListener = new EventBus.EventListener<String>() {
        @Override
        public void onEvent(EventBus.Event event, String value) {
            // A config update can change deal availability and the referral settings, so only
            // those two parts rerun here. A deferred refresh instead reruns the whole
            // setupDayView, which reaches both through updateWorkoutButton.
            if (isInForeground() && isVisible()) {
                updateDealButton();
                showReferralPopup();
            } else {
                pendingRefresh = true;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when the tab becomes shown again after being hidden behind another tab, and replays
        // any deferred rate popup and refresh. pendingRatePopup is cleared whether or not the
        // popup then passes its own checks.
        if (!hidden) {
            if (pendingRatePopup)
                showRatePopup();
            pendingRatePopup = false;
            applyPendingRefresh();
        }
    }

    private void setupDayView() {
        binding.dayView.setup(binding.dayView);
        binding.dayView.setDayDate(AppSettings.getInstance().getCurrentDate());
        // Tapping the day view resets it and hands control to MainActivity.onDayViewClicked. The
        // cast requires that MainActivity hosts this fragment.
        binding.dayView.setListener(new EventBus.EventListener() {
            @Override
            public void onEvent(EventBus.Event event, Object o) {
                binding.dayView.reset();
                ((MainActivity) getBaseActivity()).onDayViewClicked();
            }
        });

        // Rebuilds the texts, the button label and nextIntent from the current game count each
        // time the day view is set up.
        updateWorkoutButton();
    }

    private EventBus.EventListener appAliveListener = new EventBus.EventListener() {
        @Override
        public void onEvent(EventBus.Event event, Object value) {
            // When the app returns from the background, the rate popup is offered at once if the
            // tab is showing; otherwise it is deferred through pendingRatePopup.
            if (isInForeground() && isVisible()) {
                showRatePopup();
            } else {
                pendingRatePopup = true;
            }
        }
    };

    private EventBus.EventListener backFromOffersListener = new EventBus.EventListener() {
        @Override
        public void onEvent(EventBus.Event event, Object o) {
            // Only records the return. onStart reads the flag to choose the deal animation, and
            // updateWorkoutButton reads it to skip updateDealButton.
            returnedFromOffers = true;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when the tab is not hidden; a hidden tab replays its deferred work in
        // onHiddenChanged instead. onStart runs before this method, so it still sees
        // returnedFromOffers before applyPendingRefresh clears it.
        if (isVisible()) {
            if (pendingRatePopup)
                showRatePopup();
            pendingRatePopup = false;
            applyPendingRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);
    }

    /**
     * Runs the deferred full refresh at most once per deferral. It always clears
     * returnedFromOffers, so the next updateWorkoutButton refreshes the deal button as usual.
     */
    private void applyPendingRefresh() {
        if (pendingRefresh) {
            setupDayView();
            pendingRefresh = false;
        }
        returnedFromOffers = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The pro button is hidden for subscribers, and for users with zero total workouts unless
        // config alwaysShowPro is 1. Example: a non-pro user with 0 workouts and alwaysShowPro 0
        // sees it hidden; with 1 workout it is visible.
        if (AppSettings.getInstance().isPro() || (AppSettings.getInstance().getTotalWorkouts() == 0 && ConfigManager.getInstance().getXmlData().getAlwaysShowPro() != 1)) {
            binding.proButton.setVisibility(View.GONE);
        } else {
            binding.proButton.setVisibility(View.VISIBLE);
        }

        // Restarts the deal icon's animation on every start. After a return from the offer screen
        // it plays the grow-and-shrink sequence, which ends in the pulse.
        if (binding.dealLayout.getVisibility() == View.VISIBLE) {
            if (returnedFromOffers) {
                playDealAnimation();
            } else {
                startPulseAnimation();
            }
        }
    }

    private void updateWorkoutButton() {
        // reset intent flags.
        getArguments().putBoolean(gameDetailsKey,false);
        getArguments().putBoolean(skipScreenKey,false);
        getArguments().putBoolean(gamesListKey,false);

        AppSettings appSettings = AppSettings.getInstance();
        String date = appSettings.getCurrentDate();
        // The count is for the current date from AppSettings, so it drives both the texts and the
        // next destination below.
        int gamesCompleted = appSettings.getGamesPlayedOn(date);

        AppLog.log(logTag, String.format(Locale.ENGLISH,"The number of workouts in date %s is %d", date, gamesCompleted));

        // With no games today, every subscription type gets the fresh texts, the start label and
        // the details screen for the next game type.
        if (gamesCompleted == 0)
        {
            binding.workoutButton.setText(getResources().getString(R.string.workout_now_button));
            setFreshTexts();

            getArguments().putBoolean(gameDetailsKey,true);
            nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
            nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
        }
        else
        {
            // Each tier finishes at a different count: exactly 5 games for pro, 4 or more for
            // trial and 3 or more for everyone else. Below that count the texts stay initial and
            // the button continues.
            if (appSettings.isPro()) {
                //Pro
                if (gamesCompleted == 1 || gamesCompleted == 2) {
                    setInitialTexts();
                }
                if (gamesCompleted == 3 || gamesCompleted == 4) {
                    setInitialTexts();
                }
                if (gamesCompleted == 5) {
                    //workout finished
                    setCompleteTexts();
                }

                if (gamesCompleted == 0) {
                    getArguments().putBoolean(gameDetailsKey,true);
                    binding.workoutButton.setText(getResources().getString(R.string.workout_now_button));
                    nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
                    nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
                }else if (gamesCompleted == 5) {
                    //workout finished
                    getArguments().putBoolean(gamesListKey,true);
                    binding.workoutButton.setText(getResources().getString(R.string.workout_finish_button));
                    nextIntent = new Intent(getActivity(), GamesListActivity.class);
                } else {
                    // Counts 1 to 4 reach this branch and continue to the details screen of the
                    // next game type.
                    getArguments().putBoolean(gameDetailsKey,true);
                    binding.workoutButton.setText(getResources().getString(R.string.workout_continue_button));
                    nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
                    nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
                }
            } else if(appSettings.isTrial()){
                 //Trial
                 if (gamesCompleted == 1) {
                     setInitialTexts();
                 }
                 if (gamesCompleted == 2 || gamesCompleted == 3) {
                     setInitialTexts();
                 }
                 // A trial user counts as finished from 4 games on, so 4, 5 and higher all get the
                 // complete texts and the games-list destination.
                 if (gamesCompleted >= 4) {
                     setCompleteTexts();
                 }

                 if (gamesCompleted == 0) {
                     getArguments().putBoolean(gameDetailsKey,true);
                     binding.workoutButton.setText(getResources().getString(R.string.workout_now_button));
                     nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
                     nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
                 } else if (gamesCompleted >= 4) {
                     //workout finished
                     getArguments().putBoolean(gamesListKey,true);
                     binding.workoutButton.setText(getResources().getString(R.string.workout_finish_button));
                     nextIntent = new Intent(getActivity(), GamesListActivity.class);
                 } else{
                     getArguments().putBoolean(gameDetailsKey,true);
                     binding.workoutButton.setText(getResources().getString(R.string.workout_continue_button));
                     nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
                     nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
                 }
            } else {
                // The remaining case covers users who are neither pro nor trial. Here 3 or more
                // games finish the day.
                if (gamesCompleted == 1) {
                    setInitialTexts();
                }
                if (gamesCompleted == 2) {
                    setInitialTexts();
                }

                if (gamesCompleted >= 3) {
                    //workout finished
                    setCompleteTexts();
                }

                if (gamesCompleted == 0) {
                    binding.workoutButton.setText(getResources().getString(R.string.workout_now_button));
                    getArguments().putBoolean(gameDetailsKey,true);
                    nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
                    nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
                }else if (gamesCompleted >= 3) {
                    //workout finished
                    getArguments().putBoolean(gamesListKey,true);
                    binding.workoutButton.setText(getResources().getString(R.string.workout_finish_button));
                    nextIntent = new Intent(getActivity(), GamesListActivity.class);
                } else {
                    binding.workoutButton.setText(getResources().getString(R.string.workout_continue_button));
                    // Exactly two games sends the user to the skip-games screen instead of the
                    // next game; one game goes on to the details screen.
                    if (gamesCompleted == 2) {
                        // show the skip games screen
                        getArguments().putBoolean(skipScreenKey,true);
                        nextIntent = new Intent(getActivity(), GameCompleteActivity.class);
                        nextIntent.putExtra(GameCompleteActivity.EXTRA_SHOW_SKIP_SCREEN, true);
                    }else{
                        getArguments().putBoolean(gameDetailsKey,true);
                        nextIntent = new Intent(getActivity(), GameDetailsActivity.class);
                        nextIntent.putExtra("gameType", AppSettings.getInstance().getNextGameType());
                    }
                }
            }
        }

        // Streak and referral checks run after every branch above.
        updateStreakView();

        // Skipped right after a return from the offer screen, so the deal button and its animation
        // stay as onStart leaves them.
        if (!returnedFromOffers)
            updateDealButton();

        // A popup that was created but is not showing is dropped. showReferralPopup only creates
        // one while the field is null, so this lets it schedule another.
        if (referralPopup != null && !referralPopup.isVisible()) {
            referralPopup = null;
        }
        showReferralPopup();
    }

    /**
     * The deal layout is shown only for non-pro users when the application reports a deal and
     * total workouts exceed 2. For example, 3 workouts with a deal shows it, while 2 do not.
     * Showing it also starts the pulse; hiding it stops any animation.
     */
    void updateDealButton() {
        AppSettings appSettings = AppSettings.getInstance();

        if (appSettings.isPro()) {
            // No deal for pro users
            binding.dealLayout.setVisibility(View.GONE);
        } else {
            boolean discountAvailable = getAlrilinApplication().isDealAvailable();
            int workouts = appSettings.getTotalWorkouts();

            if (discountAvailable && workouts > 2) {
                Analytics.getInstance().logEvent("ShowDealButton");
                binding.dealLayout.setVisibility(View.VISIBLE);

                // A click stops the icon animation before opening the offer intro screen.
                binding.dealButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.dealIcon.clearAnimation();
                        com.alrilin.android.managers.Analytics.getInstance().logEventWithValue("OpenDeal", "Daily");
                        startActivity(new Intent(getBaseActivity(), OfferIntroActivity.class));
                    }
                });
                startPulseAnimation();
            } else {
                binding.dealLayout.setVisibility(View.GONE);
                binding.dealIcon.clearAnimation();
            }
        }
    }

    /**
     * Builds an endless reversing pulse around the icon's centre. X scales from 0.9 to 1.1 and Y
     * from 0.8 to 1.15 over 1000 ms and then back, so one full cycle takes 2000 ms. Clearing first
     * stops any sequence already running.
     */
    void startPulseAnimation() {
        binding.dealIcon.clearAnimation();

        ScaleAnimation scalePulseAnim = new ScaleAnimation(0.9f, 1.1f, 0.8f, 1.15f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scalePulseAnim.setFillEnabled(true);
        scalePulseAnim.setFillBefore(true);
        scalePulseAnim.setFillAfter(true);
        scalePulseAnim.setDuration(1000);
        scalePulseAnim.setRepeatCount(Animation.INFINITE);
        scalePulseAnim.setRepeatMode(Animation.REVERSE);

        binding.dealIcon.startAnimation(scalePulseAnim);
    }

    /**
     * Waits 500 ms, grows to 2.0 over 600 ms, then shrinks to 0.9 by 0.8 over 400 ms. Those end
     * values equal the pulse's start values, so the handoff to startPulseAnimation does not jump.
     */
    void playDealAnimation() {
        if (binding.dealIcon.getVisibility() == View.VISIBLE) {
            binding.dealIcon.clearAnimation();
            // getScaleX reads the view's own scale property, which a view Animation does not
            // change, so the grow step starts from the view's base scale.
            ScaleAnimation growNshrinkAnim = new ScaleAnimation(binding.dealIcon.getScaleX(), 2.0f, binding.dealIcon.getScaleY(), 2.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            growNshrinkAnim.setDuration(600);
            growNshrinkAnim.setFillEnabled(true);
            growNshrinkAnim.setFillBefore(true);
            growNshrinkAnim.setFillAfter(true);
            growNshrinkAnim.setInterpolator(new FastOutSlowInInterpolator());
            growNshrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation shrinkAnim = new ScaleAnimation(2.0f, 0.9f, 2.0f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shrinkAnim.setDuration(400);
                    shrinkAnim.setFillEnabled(true);
                    shrinkAnim.setFillBefore(true);
                    shrinkAnim.setFillAfter(true);
                    shrinkAnim.setInterpolator(new FastOutLinearInInterpolator());
                    shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startPulseAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    binding.dealIcon.startAnimation(shrinkAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Starts the grow step 500 ms later through a new Handler on the current thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.dealIcon.startAnimation(growNshrinkAnim);
                        }
                    }, 500);
        }
    }

    /**
     * Schedules a popup only when all of these hold: the user is non-pro, the popup state is below
     * 1, the played-day count is at least referralDays, both referral flags equal 1, total
     * workouts exceed 2, a deal is available and no popup is pending. Example: with referralDays
     * 3, two played days schedules nothing.
     */
    void showReferralPopup() {
        AppSettings appSettings = AppSettings.getInstance();
        if (!appSettings.isPro()) {
            XMLData xmlData = ConfigManager.getInstance().getXmlData();
            int enabled = xmlData.getEnableReferrals();
            int days = xmlData.getReferralDays();
            int enabledPopup = xmlData.getReferralPopup();
            int referralPopupCount = AdProgressManager.getInstance().getReferralPopupState();
            int workouts = appSettings.getTotalWorkouts();
            int daysCount = appSettings.getPlayedDays().size();
            if (referralPopupCount < 1 && daysCount >= days && enabled == 1 && enabledPopup == 1 && workouts > 2) {
                boolean showReferral = getAlrilinApplication().isDealAvailable();
                if (showReferral && referralPopup == null) {
                    referralPopup = AlrilinPopup.newInstance(11);
                    View introLayer = getBaseActivity().findViewById(R.id.splash_bg);
                    // wait longer while the splash layer is still shown
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the runnable fires, because the tab may have been
                            // hidden or the field cleared in the meantime. Any of those conditions
                            // drops the pending popup.
                            if (referralPopup == null || referralPopup.isVisible() || !isVisible() || !isInForeground())
                                referralPopup = null;
                            else
                                try {
                                    referralPopup.show(getChildFragmentManager(), AlrilinPopup.class.getName());
                                    // Once state 2 is stored, the state is no longer below 1, so
                                    // the check above blocks every later referral popup.
                                    AdProgressManager.getInstance().setReferralPopupState(2);
                                } catch (IllegalStateException e) {
                                    // An IllegalStateException, which showing a dialog after the
                                    // state is saved can raise, drops the popup quietly. Any other
                                    // failure also drops it and is reported to Crashlytics.
                                    referralPopup = null;
                                } catch (Exception e) {
                                    referralPopup = null;
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                        }
                    }, introLayer != null && introLayer.getVisibility() == View.VISIBLE ? 1500 : 0);
                }
            }
        }
    }

    /**
     * Hidden for streaks of 0 or 1. Once today is done, the current streak shows with the thumb
     * icon. Otherwise it shows the streak plus one with the spark icon; for example, a streak of 4
     * not yet done today reads 5.
     */
    private void updateStreakView() {
        String streakText;
        int streakWorkouts;
        int resIcon = R.drawable.ic_thumb_up_white;
        AppSettings appSettings = AppSettings.getInstance();
        streakWorkouts = appSettings.getStreak();

        if (streakWorkouts <= 1) {
            binding.streakLayout.setVisibility(View.GONE);
        } else {
            if (appSettings.isTodayDone()) {
                // Converts 6 dp to pixels with rounding. At density 2.0 this gives (int)(12 + 0.5)
                // = 12 px.
                binding.streakText.setPadding(0, (int) (6 * getResources().getDisplayMetrics().density + 0.5f), 0, 0);
                // The XXX placeholder in the string resource is replaced with the locale-formatted
                // number.
                streakText = getResources().getString(R.string.streak_done).replace("XXX", DateFormatter.formatNumber(streakWorkouts, getResources()));
            } else {
                binding.streakText.setPadding(0, 0, 0, 0);
                streakWorkouts = streakWorkouts + 1;
                streakText = getResources().getString(R.string.streak_msg).replace("XXX", DateFormatter.formatNumber(streakWorkouts, getResources()));
                resIcon = R.drawable.spark_icon;
            }
            binding.streakText.setText(streakText);
            binding.streakIcon.setImageResource(resIcon);
            binding.streakIcon.setColorFilter(Color.parseColor("#B2B2B2"));
            binding.streakLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks two independent random indexes from 0 to 5, one for each array, so both arrays need at
     * least six items.
     */
    private void setFreshTexts() {
        int idx = RandomPicker.nextInt(6);

        String[] mainMsgs = getResources().getStringArray(R.array.fresh_main);
        String mainMsg = mainMsgs[idx];

        binding.mainMessage.setText(mainMsg);

        idx = RandomPicker.nextInt(6);
        String[] mainSecond = getResources().getStringArray(R.array.fresh_second);
        String mainSecondMsg = mainSecond[idx];
        binding.secondMessage.setText(mainSecondMsg);
    }

    /**
     * Uses the same scheme as setFreshTexts, so both initial arrays also need at least six items.
     */
    private void setInitialTexts() {
        int idx = RandomPicker.nextInt(6);

        String[] mainMsgs = getResources().getStringArray(R.array.initial_main);
        String mainMsg = mainMsgs[idx];

        binding.mainMessage.setText(mainMsg);

        idx = RandomPicker.nextInt(6);
        String[] mainSecond = getResources().getStringArray(R.array.initial_second);
        String mainSecondMsg = mainSecond[idx];
        binding.secondMessage.setText(mainSecondMsg);
    }

    /**
     * Indexes run from 0 to 3 here, so both complete arrays need at least four items.
     */
    private void setCompleteTexts() {
        int idx = RandomPicker.nextInt(4);

        String[] mainMsgs = getResources().getStringArray(R.array.complete_main);
        String mainMsg = mainMsgs[idx];

        binding.mainMessage.setText(mainMsg);

        idx = RandomPicker.nextInt(4);
        String[] mainSecond = getResources().getStringArray(R.array.complete_second);
        String mainSecondMsg = mainSecond[idx];
        binding.secondMessage.setText(mainSecondMsg);
    }

    private void showRatePopup() {
        // Schedules only when config delayRatePopup is not 1 or the application marks the popup
        // due. The due flag is cleared as soon as the popup is scheduled, so a run that then skips
        // showing it does not keep it due.
        if (ConfigManager.getInstance().getXmlData().getDelayRatePopup() != 1 || getAlrilinApplication().isRatePopupDue()) {

            getAlrilinApplication().setRatePopupDue(false);
            // The splash layer sets the delay: 1500 ms while it is visible, otherwise 300 ms.
            View introLayer = getBaseActivity().findViewById(R.id.splash_bg);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The referral popup takes priority: no rate popup shows while one is
                        // pending or visible.
                        if (isInForeground() && isVisible() && referralPopup == null) {
                            ratePopup = new RatePopup(getActivity());
                            ratePopup.setAppName(getResources().getString(R.string.app_name));
                            ratePopup.setAppVersion(getString(R.string.versionName));
                            ratePopup.setPackageName(getAlrilinApplication().getPackageName());
                            ratePopup.setStorePackage(getAlrilinApplication().getPackageName());
                            ratePopup.setDaysUntilPrompt(3.0f);
                            ratePopup.setUsesUntilPrompt(3);
                            ratePopup.setRemindPeriod(0.0f);
                            ratePopup.setPromptAtLaunch(true);
                            ratePopup.setTitle(getResources().getString(R.string.irate_popup_title));
                            ratePopup.setMessage(getResources().getString(R.string.irate_popup_message));
                            ratePopup.setRateButtonText(getResources().getString(R.string.irate_popup_rate_now));
                            ratePopup.setRemindButtonText(getResources().getString(R.string.popup_remind_me_later));
                            ratePopup.setCancelButtonText(getResources().getString(R.string.popup_no_thanks));
                            ratePopup.setCancelable(false);
                            ratePopup.show();

                            // Logs Late when the delay config is 1, otherwise Early.
                            com.alrilin.android.managers.Analytics.getInstance().logEventWithValue("ShowRatePopup", ConfigManager.getInstance().getXmlData().getDelayRatePopup() == 1 ? "Late" : "Early");
                        }
                    } catch (Exception e) {
                        ratePopup.setShowing(false);
                        e.printStackTrace();
                    }
                }
            }, introLayer != null && introLayer.getVisibility() == View.VISIBLE ? 1500 : 300);
        }
    }

    @Override
    public void onDestroy() {
        // Removes all four listeners, including the ones registered in onCreateView, so the bus
        // stops calling into this fragment.
        EventBus.getInstance().unregister(EventBus.Event.BACK_FROM_OFFERS, backFromOffersListener);
        EventBus.getInstance().unregister(EventBus.Event.UPDATED_XML_DATA, xmlDataListener);
        EventBus.getInstance().unregister(EventBus.Event.APP_ALIVE_FROM_BACKGROUND, appAliveListener);
        EventBus.getInstance().unregister(EventBus.Event.PLAYER_CHANGES, playerChangesListener);
        super.onDestroy();
    }

}
