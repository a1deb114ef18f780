/*
 * First step of goal selection, with four checkbox rows. Their state is kept in goalSelections and
 * mirrored to PlayerManager week games using 1-based goal numbers. onCreate marks goals as started
 * and not done, stores the screen size in ScreenMetrics, and schedules the fades; after these
 * start, each row gets its listeners and a staggered icon pop-in. Continue needs at least one goal
 * and passes the array to GoalsListActivity2 as the selection extra. The screen registers for
 * FINISH_GOALS_ACTIVITY and closes on any event it receives.
 */
package com.alrilin.android.views.activities.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SetupActivity;

import app.core.Analytics;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.databinding.CheckboxPanelBindingBase;
import dialogs.MessageDialog;
import app.analytics.ActivityHelper;
import app.analytics.EventBus;
import app.analytics.ScreenMetrics;

public class GoalsListActivity1 extends SetupActivity implements View.OnClickListener, EventBus.EventListener<Object> {

    private CheckboxPanelBindingBase binding;

    /**
     * Index i holds row i's checkbox state; the array's size sets how many rows can be tracked.
     */
    boolean[] goalSelections = {false, false, false, false};

    private boolean hasSelectedGoal() {
        for (boolean goalSelection: goalSelections) {
            if (goalSelection) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs 300 ms after the fades start, so listeners exist only from then on. Each row is
     * expected to be a ViewGroup with its icon at child 0 and its checkbox at child 1.
     */
    private void setupGoalCheckboxes() {
        for (int i = 0; i < binding.optionsContainer.getChildCount(); i++) {
            final int index = i;
            ViewGroup goalRow = (ViewGroup) binding.optionsContainer.getChildAt(i);
            AppCompatCheckBox goalCheckBox = (AppCompatCheckBox) goalRow.getChildAt(1);

            goalCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
                goalSelections[index] = isChecked;

                if (isChecked) {
                    // Goal numbers are 1-based: row 0 is goal 1.
                    Analytics.getInstance().logEventWithValue("SelectGoal", index + 1);

                    PlayerManager.getInstance().addWeekGame(index + 1);
                } else {
                    Analytics.getInstance().logEventWithValue("UnselectGoal", index + 1);

                    PlayerManager.getInstance().removeWeekGame(index + 1);
                }
            });

            // Tapping anywhere on the row toggles the box, which fires the listener above.
            goalRow.setOnClickListener(v -> goalCheckBox.setChecked(!goalCheckBox.isChecked()));

            animateGoalIcon(i, (AppCompatImageView) goalRow.getChildAt(0));
        }
    }

    /**
     * The icon fades in while scaling from 0.3 to 1.2 over 200 ms, then a second 200 ms animation
     * settles it back to 1.0. Starts are staggered by 120 ms per row, so row 0 starts at 120 ms
     * and row 3 at 480 ms.
     */
    private void animateGoalIcon(final int index, final AppCompatImageView view) {
        AnimationSet animationSet = new AnimationSet(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);

        ScaleAnimation scaleAnimation = new ScaleAnimation(.3f, 1.2f, .3f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation2.setDuration(200);

                view.startAnimation(scaleAnimation2);
            }
        });
        scaleAnimation.setDuration(200);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        new Handler().postDelayed(() -> {
            // The icon becomes visible only when its animation starts.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationSet);
        }, 120 * (index + 1));
    }

    private void startEntranceAnimations() {
        binding.footerText.animate()
                .alpha(1.0f)
                .setStartDelay(0)
                .setDuration(300)
                .start();
        binding.optionsContainer.animate()
                .alpha(1.0f)
                .setStartDelay(200)
                .setDuration(300)
                .start();
        binding.actionButton.animate()
                .alpha(1.0f)
                .setStartDelay(500)
                .setDuration(300)
                .start();

        new Handler().postDelayed(this::setupGoalCheckboxes, 300);
    }

    /**
     * Any event closes this screen; it is registered only for FINISH_GOALS_ACTIVITY.
     */
    @Override
    public void onEvent(EventBus.EventType eventType, Object obj) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // With no goal checked, a message dialog is shown instead of moving on.
                if (!hasSelectedGoal()) {
                    try {
                        MessageDialog fragment = MessageDialog.newInstance(R.string.please_choose_one_goal, R.string.confirm1);

                        fragment.show(getSupportFragmentManager(), MessageDialog.class.getName());
                    } catch (Exception e) {
                        // A failure to show the dialog is recorded rather than allowed to crash
                        // the screen.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    return;
                }

                Analytics.getInstance().logEvent("ProceedGoalsFirst");

                // This activity stays open; it finishes when GoalsListActivity2 posts
                // FINISH_GOALS_ACTIVITY.
                startActivity(
                        new Intent(this, GoalsListActivity2.class)
                                .putExtra("selection", goalSelections)
                );

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.dummy_zero_animation, R.anim.dummy_zero_animation);

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_goals_list);

        ActivityHelper.setupScreen(this);

        // Resets the goals flags each time this screen is created.
        AppSettings.getInstance().setGoalsDone(false);
        AppSettings.getInstance().setGoalsStarted(true);

        android.view.Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();

        // The display size in pixels is stored in static ScreenMetrics fields.
        display.getSize(size);

        ScreenMetrics.screenWidth = size.x;
        ScreenMetrics.screenHeight = size.y;

        new Handler()
                .postDelayed(this::startEntranceAnimations, 100);

        // Paired with unregister in onDestroy so the bus holds no reference after destruction.
        EventBus.getInstance().register(EventBus.EventType.FINISH_GOALS_ACTIVITY, this);

        binding.actionButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.EventType.FINISH_GOALS_ACTIVITY, this);

        super.onDestroy();
    }
}
