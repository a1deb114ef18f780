/*
 * Second step of goal selection, covering goals 5 to 8 in the same layout as the first step. It
 * copies the first step's selection into the first four slots of an eight-entry array. It then
 * relabels the rows with new icons and texts, and wires each checkbox to goalSelections and
 * PlayerManager week games. Continue picks the next screen from the XML configuration: the ADHD
 * flow, the push prompt, or registration. After 500 ms it posts FINISH_GOALS_ACTIVITY so the first
 * step closes, and it finishes itself.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDActivity;

import app.core.Analytics;
import app.core.AppConfig;
import app.core.PlayerManager;
import app.databinding.CheckboxPanelBindingBase;
import fonts.FontManager;
import app.analytics.ActivityHelper;
import app.analytics.EventBus;

public class GoalsListActivity2 extends SetupActivity {

    private CheckboxPanelBindingBase binding;
    /**
     * Slots 0 to 3 come from the intent's selection extra; slots 4 to 7 belong to this screen's
     * rows.
     */
    boolean[] goalSelections = {false, false, false, false,
            false, false, false, false};

    /**
     * Delayed on the root view so the next screen starts first; both goal steps then close
     * together.
     */
    private void finishAfterDelay() {
        binding.getRoot()
                .postDelayed(() -> {
                    EventBus.getInstance().post(EventBus.EventType.FINISH_GOALS_ACTIVITY, null);

                    finish();
                }, 500);
    }

    private void proceedToNext() {
        Analytics.getInstance().logEvent("ProceedGoalsSecond");

        XMLData xmlData = AppConfig.getInstance().getXmlData();
        // A showADD value of 1 wins over everything else. The push prompt also needs canAskForPush
        // and a skipPushAllow value of 0; otherwise registration opens.
        boolean allowPush = canAskForPush() && (xmlData.getSkipPushAllow() == 0);

        if (xmlData.getShowADD() == 1) {
            Analytics.getInstance().logEvent("OpenADHDFromGoals");

            ADHDActivity.start(this);
        } else if (allowPush) {
            Analytics.getInstance().logEvent("OpenAllowPushFromGoals");

            startActivity(new Intent(this, OnBoardActivity.class)
                    .putExtra("showFragmentKey", "onBoardPrompt")
            );
        } else {
            Analytics.getInstance().logEvent("OpenRegistrationFromGoals");

            startActivity(new Intent(this, OnBoardActivity.class)
                    .putExtra("showFragmentKey", "onBoardRegistration")
            );
        }

        finishAfterDelay();
    }

    private void showAllViews() {
        // Unlike the first step, there are no fades; everything shows at full alpha at once.
        binding.footerText.setAlpha(1);
        binding.optionsContainer.setAlpha(1);
        binding.actionButton.setAlpha(1);
    }

    @Override
    public void onBackPressed() {
        // The exit transition is set after super.onBackPressed, which finishes the activity.
        super.onBackPressed();

        overridePendingTransition(R.anim.goals_animation_in2, R.anim.goals_animation_out2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.goals_animation_in, R.anim.goals_animation_out);

        super.onCreate(savedInstanceState);

        // inflate UI
        binding = DataBindingUtil.setContentView(this, R.layout.activity_goals_list);

        ActivityHelper.setupScreen(this);

        binding.footerText.setText(R.string.continue_your_goals);

        // prepare UI
        showAllViews();

        // --- retrieve the state from the intent
        if (getIntent() != null) {
            boolean[] selection = getIntent().getBooleanArrayExtra("selection");

            if (selection != null) {
                // Values are copied into slots by position; the first step sends four, filling
                // slots 0 to 3.
                int index = 0;

                for (boolean selectionItem: selection) {
                    goalSelections[index] = selectionItem;

                    index++;
                }
            }
        }

        // Row i takes images[i] and texts[i]. Goal 5's icon depends on FontManager.isEnglish.
        int[] images = new int[] {
                FontManager.isEnglish
                        ? R.drawable.ic_goal5
                        : R.drawable.ic_goals5_arabic,
                R.drawable.ic_goal6,
                R.drawable.ic_goal7,
                R.drawable.ic_goal8
        };
        int[] texts = new int[] {R.string.goal_5, R.string.goal_6, R.string.goal_7, R.string.goal_8};

        for (int i = 0; i < binding.optionsContainer.getChildCount(); i++) {
            // Offset by 4, so row 0 uses slot 4 and goal number 5.
            final int index = i + 4;

            ViewGroup goalRow = (ViewGroup) binding.optionsContainer.getChildAt(i);
            AppCompatCheckBox goalCheckBox = (AppCompatCheckBox) goalRow.getChildAt(1);

            goalCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
                goalSelections[index] = isChecked;

                if (isChecked) {
                    Analytics.getInstance().logEventWithValue("SelectGoal", index + 1);

                    PlayerManager.getInstance().addWeekGame(index + 1);
                } else {
                    Analytics.getInstance().logEventWithValue("UnselectGoal", index + 1);

                    PlayerManager.getInstance().removeWeekGame(index + 1);
                }
            });

            // Tapping anywhere on the row toggles the box and fires the listener above.
            goalRow.setOnClickListener(v -> goalCheckBox.setChecked(!goalCheckBox.isChecked()));

            final AppCompatImageView view = (AppCompatImageView) goalRow.getChildAt(0);
            view.setImageResource(images[i]);

            // The same pop-in as the first step: a fade and a scale from 0.3 to 1.2 over 200 ms,
            // then back to 1.0. Row i starts after 120 × (i + 1) ms, for example 360 ms for row 2.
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
            }, 120 * (i + 1));

            ((TextView) goalRow.getChildAt(2)).setText(texts[i]);
        }

        // Continue has no goal check here, unlike the first step.
        binding.actionButton.setOnClickListener(v -> proceedToNext());
    }
}
