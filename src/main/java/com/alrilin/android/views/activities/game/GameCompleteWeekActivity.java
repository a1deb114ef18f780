/*
 * Plays the end-of-day sequence: a large circle for the current day fades in, grows, then shrinks
 * and flies onto today's slot in a week row, followed by a streak summary, an optional streak deal
 * offer, a random completion title and a continue button. onCreate reads remote config (XMLData),
 * stored settings and player state to decide whether the deal shows, places the week row and
 * schedules startTodayCircle. From there each animation's end action starts the next step:
 * setupTodayCircle, showWeekTasks, enlargeTodayCircle, moveCircleToTodayTask, showStreakDealInfo,
 * then animateCompletionMessage. The fields streakDays, showStreakDeal, hasTasks and
 * streakDealDays are set in onCreate and read by those later steps, and the continue button picks
 * the destination menu from the completed-day count and the configured end modes.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.subscription.GiftViewActivity;
import com.alrilin.android.views.custom.TaskCircle;
import com.alrilin.android.views.custom.WeekTasks;

import java.util.Locale;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.PlayerManager;

import app.analytics.DateUtils;
import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;

import app.databinding.MainContentBinding;

public class GameCompleteWeekActivity extends BaseActivity {
    /**
     * Large circle built in setupTodayCircle; it is animated onto the matching circle inside
     * weekTasks.
     */
    TaskCircle todayCircle;
    WeekTasks weekTasks;
    MainContentBinding binding;
    /**
     * Guard flag so the circle sequence is built at most once.
     */
    boolean circleStarted = false;
    boolean hasTasks = false;
    /**
     * True only when every streak-deal condition in onCreate holds; it selects the week row offset
     * and whether the deal row is shown.
     */
    boolean showStreakDeal = false;
    int streakDays;
    /**
     * Upper bound of the streak window for the deal, and the number that replaces XXX in the deal
     * message.
     */
    private int streakDealDays;
    private boolean stickyKoala;
    private boolean endingShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before initBase and super.onCreate run; showWeekTasks later passes the same
        // sound path to trackScreen.
        pendingStrings = new String[]{
                "soundFX/day_week.mp3",
        };
        initBase();
        overridePendingTransition(R.anim.game_animation_in, R.anim.dummy_animation);
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // handle notch
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            // Content is drawn behind the system bars, and both status and navigation bars are
            // then hidden.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(2);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_complete_week);

        // adapt for edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(binding.bodyLayout, (view, insets) -> {
            // Only the bottom inset becomes padding, so the content keeps the full height at the
            // top while the bottom stays clear of the system bar area.
            view.setPadding(0,  0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);

            return insets;
        });

        weekTasks = new WeekTasks(this);
        // The row's own today drawing is hidden, leaving that slot for todayCircle to land on in
        // moveCircleToTodayTask.
        weekTasks.setHideTodayCircles(true);
        weekTasks.setHideTodayBackground(true);
        // The id is what the ConstraintSet below uses to pin this code-built view to the parent.
        weekTasks.setId(R.id.complete_week_tasks);

        Analytics.getInstance().logEvent("ShowWeekAnimation");

        PlayerManager playerManager = PlayerManager.getInstance();
        // The returned streak length is kept in a field for the streak label; it is logged only
        // when it is at least one day.
        streakDays = playerManager.refreshStreak(this, true);
        if (streakDays >= 1)
            Analytics.getInstance().logValue("GameStreak", streakDays);

        XMLData xmlData = AppConfig.getInstance().getXmlData();
        int streakCount = AppSettings.getInstance().getStreakCount();
        boolean streakEnabled = AppSettings.getInstance().isStreakEnabled();
        int streakDeal = xmlData.getStreakDeal();
        int daysToShowStreakDeal = xmlData.getDaysToShowStreakDeal();
        int streakDealCount = AppSettings.getInstance().getStreakDealCount();
        int stickyStreakDeal = xmlData.getStickyStreakDeal();
        boolean streakDealDismissed = AppSettings.getInstance().isStreakDealDismissed();
        streakDealDays = xmlData.getStreakDealDays();

        // the streak deal needs streaks enabled and the deal enabled,
        // or the deal disabled after it was already shown with the sticky flag
        if (streakEnabled && (streakDeal == 1 ||
                (streakDeal == 0 && streakDealCount > 0 && stickyStreakDeal == 1))) {  // complete disabled with previous sticky enable
            // The deal shows only inside the window daysToShowStreakDeal <= streakDays <
            // streakDealDays. For example, with 3 and 7, a streak of 5 qualifies, while a streak
            // of 2 or 7 does not.
            if (streakDays  < streakDealDays && streakDays >= daysToShowStreakDeal) {
                // deal should not be dismissed
                // and a streak count should exist
                // and should be non-premium user
                if (!streakDealDismissed && streakCount > 0 && !playerManager.isPremium()) {
                    showStreakDeal = true; // show deal
                }
            }
        }

        hasTasks = true;

        // A stored value of exactly 1 turns the flag on; any other value, including the default 0,
        // leaves it false.
        if (getMainScreen().getPreferences().getInt("stickyKoala", 0) == 1)
            stickyKoala = true;

        // place the week tasks row
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.height * 19 / 100);
        // The week row is 19% of screen height, and its top margin is a share of the height. On a
        // 2000 px screen it is 380 px tall and sits 800 px down when the deal shows, or 740 px
        // down otherwise.
        int percents = showStreakDeal ? 40 : hasTasks ? 37 : 35;
        layoutParams.topMargin = ScreenMetrics.height * percents / 100;

        weekTasks.setLayoutParams(layoutParams);
        weekTasks.setVisibility(View.INVISIBLE);
        binding.bodyLayout.addView(weekTasks);
        // The circle sequence starts 100 ms after the row is added instead of immediately.
        binding.bodyLayout.postDelayed(() -> startTodayCircle(), 100);
        ConstraintSet bodySet = new ConstraintSet();
        bodySet.clone(binding.bodyLayout);
        // The row is pinned to the parent top, so the top margin computed above measures from the
        // top of bodyLayout.
        bodySet.connect(R.id.complete_week_tasks, ConstraintSet.TOP,  ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        bodySet.applyTo(binding.bodyLayout);

        if(!hasTasks)
            ((ConstraintLayout.LayoutParams)binding.primaryButton.getLayoutParams()).bottomMargin =  getResources().getDimensionPixelSize(R.dimen.complete_week_streak_margin_bottom) / 2;

        String continueTitle = getString(R.string.continue_w);

        // the button title depends on the completed days and the XML end mode
        int finishedDaysCount = playerManager.countCompletedDays();
        // With one completed day, a positive first-day end mode uses firstDayEndButton as the
        // title. With more than one day, endButton is used only if its mode is positive and the
        // text is non-empty. With zero days the default continue string stays.
        if (finishedDaysCount == 1) {
            int first_day_end_mode = xmlData.getFirstDayEndMode();
            String first_day_end_button = xmlData.getFirstDayEndButton();
            if (first_day_end_mode > 0)
                continueTitle = first_day_end_button;
        } else if (finishedDaysCount > 1) {
            int end_mode = xmlData.getEndMode();
            String end_button = xmlData.getEndButton();
            if (end_mode > 0 && end_button != null && !end_button.isEmpty())
                continueTitle = end_button;
        }
        binding.primaryButton.setText(continueTitle);
        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            // Picks the main-screen menu. menu_blox is the default, and mode 3 is the only case
            // that keeps it. First day: mode 1 goes to comparison, 2 to games, 3 to blox with the
            // highlight, anything else to daily. Later days: mode 1 goes to comparison, 2 to
            // games, 3 to blox, anything else to daily. A count of 0 or less also goes to daily.
            private void navigateNext() {
                int finishedDaysCount = playerManager.countCompletedDays();
                int box_pro = xmlData.getEnableBoxPro(); // to display box pro on the first day
                int action_mode = R.id.menu_blox;
                boolean shouldHighlightCompare = false;

                if (finishedDaysCount == 1) {
                    int first_day_end_mode = xmlData.getFirstDayEndMode();
                    if (first_day_end_mode == 1)
                        action_mode = R.id.menu_comparison;
                    else if (first_day_end_mode == 2)
                        action_mode = R.id.menu_games;
                    else if (first_day_end_mode == 3)
                        shouldHighlightCompare = true;
                    else
                        action_mode = R.id.menu_daily;
                } else {
                    if (playerManager.countCompletedDays() <= 1) {
                        action_mode = R.id.menu_daily;
                    } else {
                        int end_mode = xmlData.getEndMode();
                        if (end_mode == 1)
                            action_mode = R.id.menu_comparison;
                        else if (end_mode == 2)
                            action_mode = R.id.menu_games;
                        else if (end_mode != 3)
                            action_mode = R.id.menu_daily;
                    }
                }

                if (shouldHighlightCompare) {
                    Analytics.getInstance().logEvent("PressBloxOnFirstDay");

                    // Records the current day as the last pressed day, alongside the first-day
                    // blox event.
                    AppSettings.getInstance().setLastPressedDay(playerManager.getCurrentDay());
                }

                getMainScreen().navigateTo(false, true, false, action_mode);

                // The gift screen opens on top of the main screen after navigation, only on the
                // first completed day, when box pro is set to 1 and the player is not premium.
                if (playerManager.countCompletedDays() == 1 && box_pro == 1 && !playerManager.isPremium()) {
                    GiftViewActivity.launchActivity(GameCompleteWeekActivity.this);
                }
            }
            @Override
            public void onClick(final View v) {
                // A config value of 1 skips the stats intro. Otherwise a non-premium player on the
                // first completed day sees StatsIntroActivity, and this activity closes 400 ms
                // later.
                if (xmlData.getHideStatsIntro() == 1) {
                    navigateNext();
                } else {
                    if (!playerManager.isPremium() && playerManager.countCompletedDays() == 1) {
                        Intent saveIntent = new Intent(GameCompleteWeekActivity.this, StatsIntroActivity.class);
                        startActivity(saveIntent);
                        new Handler().postDelayed(GameCompleteWeekActivity.this::finish, 400);
                    } else {
                        navigateNext();
                    }
                }
            }
        });
    }

    private void showWeekTasks() {
        // The sound path is passed to trackScreen 150 ms after the row starts to show.
        new Handler().postDelayed(() -> trackScreen("soundFX/day_week.mp3"), 150);
        // The fade waits for a layout callback so the row has its real size before it appears;
        // when the fade finishes, the today circle is enlarged.
        weekTasks.addOnLayoutListener((v, hasChanged) -> {
            weekTasks.setAlpha(0);
            weekTasks.setVisibility(View.VISIBLE);
            ViewCompat
                    .animate(weekTasks)
                    .alpha(1)
                    .setDuration(300)
                    .setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(this::enlargeTodayCircle)
                    .start();
        });
    }

    private void startTodayCircle() {
        // Further calls return at once, so the circle view is never added twice.
        if (circleStarted) return;
        circleStarted = true;
        setupTodayCircle();
    }

    private void setupTodayCircle() {
        todayCircle = new TaskCircle(this);
        todayCircle.setScale(1);
        todayCircle.setDayDate(PlayerManager.getInstance().getCurrentDay());
        todayCircle.setShouldAnimate(false);
        todayCircle.setId(R.id.complete_today_circle);

        int size;
        // Phones use a fifth of the screen width and tablets a sixth. A 1080 px wide phone gets a
        // 216 px circle, placed a seventh of the screen height from the top (an eighth on
        // tablets).
        if (getResources().getBoolean(R.bool.not_tablet)) {
            size = ScreenMetrics.width / 5;
        } else {
            size = ScreenMetrics.width / 6;
        }
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
        if (getResources().getBoolean(R.bool.not_tablet)) {
            layoutParams.topMargin = ScreenMetrics.height / 7;
        } else {
            layoutParams.topMargin = ScreenMetrics.height / 8;
        }
        todayCircle.setLayoutParams(layoutParams);
        todayCircle.setVisibility(View.INVISIBLE);
        binding.bodyLayout.addView(todayCircle);
        ConstraintSet bodySet = new ConstraintSet();
        bodySet.clone(binding.bodyLayout);
        // With both the left and right sides tied to the parent, the circle is centred
        // horizontally below its top margin.
        bodySet.connect(R.id.complete_today_circle, ConstraintSet.TOP,  ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        bodySet.connect(R.id.complete_today_circle, ConstraintSet.LEFT,  ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        bodySet.connect(R.id.complete_today_circle, ConstraintSet.RIGHT,  ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        bodySet.applyTo(binding.bodyLayout);

        // show day date with a nicer animation
        todayCircle.addOnLayoutListener((v, hasChanged) -> {
            // After layout, the circle stays transparent for 400 ms, fades in over 400 ms, and
            // then reveals the week row.
            todayCircle.setAlpha(0);
            todayCircle.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                ViewCompat
                        .animate(todayCircle)
                        .alpha(1)
                        .setDuration(400)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(this::showWeekTasks)
                        .start();
            }, 400);
        });
    }

    private void moveCircleToTodayTask() {
        // The ratio of the target circle's width to this circle's unscaled width. For example, 108
        // / 216 gives a scale of 0.5.
        float todayScale = (float) weekTasks.getTodayCircle().getMeasuredWidth() / (float) todayCircle.getMeasuredWidth();

        // Scaling about a centred pivot pulls the visible edges inward by size*(1-scale)/2, and
        // the translations subtract that amount. With 216 px and scale 0.5 that is 54 px, so the
        // visible top-left corner lands on the target's X and Y. The 1.7x enlargement is replaced,
        // because scaleX and scaleY set absolute values.
        ViewCompat
                .animate(todayCircle)
                .translationX(
                        weekTasks.getCircleX(weekTasks.getTodayCircle()) -
                                todayCircle.getX() -

                                todayCircle.getMeasuredWidth() * (1 - todayScale) / 2
                )
                .translationY(
                        weekTasks.getCircleY(weekTasks.getTodayCircle()) -
                                todayCircle.getY() -

                                todayCircle.getMeasuredHeight() * (1 - todayScale) / 2
                )
                .scaleX(todayScale)
                .scaleY(todayScale)
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    // enable inputs
                    getMainScreen().setInputEnabled(true);

                    // show streak info or the final button
                    if (hasTasks)
                        binding.infoIcon.postDelayed(this::showStreakDealInfo, 200);
                    else if (stickyKoala) {
                        // This branch is reached only when hasTasks is false.
                        showFinalButton();
                    }
                })
                .start();

    }

    /**
     * The circle grows to 1.7 times its size over 400 ms, then pauses 100 ms before it moves into
     * the row.
     */
    private void enlargeTodayCircle() {
        ViewCompat
                .animate(todayCircle)
                .scaleX(1.7f)
                .scaleY(1.7f)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> new Handler().postDelayed(this::moveCircleToTodayTask, 100))
                .start();
    }

    private void showStreakDealInfo() {

        XMLData xmlData = AppConfig.getInstance().getXmlData();
        int streakPoints = xmlData.getStreakPoints();
        String streakDealMsg = xmlData.getStreakDealMsg();
        // Placeholders are filled with English-locale digits: XXX becomes streakDealDays and YYY
        // becomes streakPoints, so with 7 and 50 they read "7" and "50".
        streakDealMsg = streakDealMsg.replace("XXX", String.format(Locale.ENGLISH, "%d", streakDealDays));
        streakDealMsg = streakDealMsg.replace("YYY", String.format(Locale.ENGLISH, "%d", streakPoints));

        // The completion message is scheduled 800 ms ahead and runs alongside the reveal below.
        binding.infoIcon.postDelayed(this::animateCompletionMessage, 800);

        if (showStreakDeal) {
            Analytics.getInstance().logEvent("ShowStreakDeal");
            // Each display raises the stored deal count. A count above zero is what lets onCreate
            // keep showing the deal when the config later sets it to 0 with the sticky flag.
            AppSettings.getInstance().setStreakDealCount(AppSettings.getInstance().getStreakDealCount() + 1);
            binding.subtitleText.setText(streakDealMsg);
            binding.secondRow.setVisibility(View.VISIBLE);
        } else {
            binding.secondRow.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.actionsLayout.getLayoutParams();
        // The actions area takes all the height above the week row; for example, a row top of 800
        // px gives an 800 px area.
        layoutParams.height = weekTasks.getTop();
        binding.actionsLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) binding.infoIcon.getLayoutParams();
        iconLp.height = ScreenMetrics.width / 5;
        iconLp.width = ScreenMetrics.width / 5;
        binding.infoIcon.setLayoutParams(iconLp);

        // Uses the singular string for a one-day streak, then swaps XXX for the formatted day
        // count.
        String streakLabel = streakDays == 1 ? getResources().getString(R.string.streak_done_day_long) : getResources().getString(R.string.streak_done_long);
        streakLabel = streakLabel.replace("XXX", DateUtils.formatDays(streakDays, getResources()));

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) binding.descriptionText.getLayoutParams();
        layoutParams2.topMargin =  getResources().getDimensionPixelSize(R.dimen.complete_week_streak_label_margin) / 2;
        binding.descriptionText.setLayoutParams(layoutParams2);

        binding.descriptionText.setText(streakLabel);

        ViewCompat
                .animate(binding.actionsLayout)
                .alpha(1)
                .setDuration(800)
                .start();

        ViewCompat
                .animate(binding.secondRow)
                .alpha(1)
                .setDuration(800)
                .start();

        // After the icon settles to full scale over 800 ms, the continue button fades in 400 ms
        // later.
        ViewCompat
                .animate(binding.infoIcon)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(800)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> binding.infoIcon.postDelayed(() -> {
                    ViewCompat
                            .animate(binding.primaryButton)
                            .alpha(1)
                            .setDuration(500)
                            .start();
                }, 400))
                .start();

    }

    void showFinalButton() {
        // Set here and not read elsewhere in this class.
        endingShown = true;
        animateCompletionMessage();
        // The button fades in 800 ms after the completion message starts.
        binding.infoIcon.postDelayed(() -> {
            ViewCompat
                    .animate(binding.primaryButton)
                    .alpha(1)
                    .setDuration(500)
                    .start();
        }, 800);
    }

    void animateCompletionMessage() {
        // Picks a random entry from the complete_week array, so the array needs an entry for every
        // index nextInt(4) can return.
        int completionRandom = RandomUtil.nextInt(4);
        String msgs[] = getResources().getStringArray(R.array.complete_week);
        String selectedMessage = msgs[completionRandom];
        binding.titleText.setText(selectedMessage);

        // The divider bias is 0.64 without the deal. When hasTasks is false, the next check
        // overrides it with 0.6.
        if(!showStreakDeal)
            ((ConstraintLayout.LayoutParams)binding.dividerTop.getLayoutParams()).verticalBias = 0.64f;

        if(!hasTasks)
            ((ConstraintLayout.LayoutParams)binding.dividerTop.getLayoutParams()).verticalBias = 0.6f;

        ViewCompat.animate(binding.closeIcon)
                .translationXBy(-binding.closeIcon.getMeasuredWidth());

        binding.constraintContainer.setVisibility(View.VISIBLE);
        // The close icon jumps left instantly by a third of the screen width (about 356 px on a
        // 1080 px screen). It then slides back over 200 ms while fading in.
        ViewCompat.animate(binding.closeIcon)
                .translationXBy(-ScreenMetrics.width * 0.33f)
                .setDuration(0)
                .withEndAction(() -> {
                    ViewCompat.animate(binding.closeIcon)
                            .translationXBy(ScreenMetrics.width * 0.33f)
                            .setDuration(200)
                            .start();

                    ViewCompat.animate(binding.closeIcon)
                            .alpha(1)
                            .setDuration(200)
                            .start();
                })
                .start();

        // A bounce: the row grows to 1.08 over 250 ms, dips to 0.92 over 100 ms, then settles to 1
        // over 150 ms while the title fades in.
        ViewCompat
                .animate(binding.thirdRow)
                .scaleX(1.08f).scaleY(1.08f)
                .setDuration(250)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> ViewCompat
                        .animate(binding.thirdRow)
                        .scaleX(0.92f)
                        .scaleY(0.92f)
                        .setDuration(100)
                        .setInterpolator(new LinearInterpolator())
                        .setStartDelay(0)

                        .withEndAction(() -> {
                            // show title
                            ViewCompat.animate(binding.titleText)
                                    .alpha(1)
                                    .setDuration(250)
                                    .setStartDelay(0)
                                    .start();

                            ViewCompat
                                    .animate(binding.thirdRow)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setStartDelay(0)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .setDuration(150)
                                    .start();
                        })
                        .start())
                .start();


    }
}
