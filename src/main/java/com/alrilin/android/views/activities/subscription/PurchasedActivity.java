/*
 * Shows the screen after a successful purchase. onCreate inflates the layout, locks the continue
 * button and, after 300 ms, posts a FINISH_PRO_ACTIVITY event and starts staggered entrance
 * animations. The button becomes clickable once its fade has finished. onCreate also logs which
 * success screen appeared and may switch pro push reminders off. Tapping continue opens home.
 */
package com.alrilin.android.views.activities.subscription;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SuperActivity;

import app.core.Analytics;
import app.core.AppConfig;
import app.core.PlayerManager;
import app.databinding.ProSuccessBaseBinding;
import app.analytics.ActivityHelper;
import app.analytics.EventBus;

public class PurchasedActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Assigned by setContentView in onCreate; every other method reaches views through it, so they
     * must run after that.
     */
    ProSuccessBaseBinding binding;

    private void applyProAlarmPreference() {

        final int disableProAlarm = AppConfig.getInstance().getSettings().getDisableProAlarm();
        final int proAlarmDaysLimit = AppConfig.getInstance().getSettings().getProAlarmDays();

        // Push is switched off only when disableProAlarm is 1 and the day limit is 0, or the limit
        // is positive and the completed days do not exceed it. For example, with limit 7, 5
        // completed days turns push off, while 8 days or a negative limit leaves it as is.
        if (disableProAlarm != 1 ||
                (proAlarmDaysLimit != 0 &&
                        (proAlarmDaysLimit <= 0 || PlayerManager.getInstance().countCompletedDays() > proAlarmDaysLimit))) {
            Analytics.getInstance().logEvent("SwitchedProPushAsItIs");
            return;
        }

        Analytics.getInstance().logEvent("SwitchedProPushOff");

        PlayerManager.getInstance().setProPushEnabled(false);

        // Reminders are resynced at once so the scheduled ones match the disabled flag straight
        // away.
        this.getReminderHelper().syncRemindersNow();
    }

    /**
     * Animation durations are kept as string resources. A non-numeric string makes parseLong throw
     * NumberFormatException.
     */
    private long parseDurationResource(int resourceId) {
        return Long.parseLong(this.getString(resourceId));
    }

    /**
     * The root scales and fades in first. The bottom text fades in after its delay, and the top
     * text starts only in that fade's end action, so the top always follows the bottom.
     */
    private void startEntranceAnimations() {
        binding.getRoot().animate()
                .scaleX(1.0F)
                .scaleY(1.0F)
                .alpha(1.0F)
                .setDuration(parseDurationResource(R.string.on_board_profile_root_animation_duration))
                .setInterpolator(new DecelerateInterpolator())
                .start();

        final PurchasedActivity activity = this;
        binding.textBottom.animate()
                .alpha(1.0F)
                .setDuration(parseDurationResource(R.string.on_board_profile_text_animation_duration))
                .setStartDelay(parseDurationResource(R.string.on_board_profile_text_animation_duration_delay))
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    activity.binding.textTop.animate()
                    .alpha(1.0F)
                    .setDuration(activity.parseDurationResource(R.string.on_board_profile_text_animation_duration))
                    .setInterpolator(new LinearInterpolator())
                    .start(); })
                .start();

        binding.continueButton.animate()
            .alpha(1.0F)
            .setDuration(parseDurationResource(R.string.on_board_profile_button_animation_duration))
            .setStartDelay(parseDurationResource(R.string.on_board_profile_button_animation_duration_delay))
            .setInterpolator(new LinearInterpolator())
            .start();

        // The delay is the button's start delay plus its duration, the moment its fade should end;
        // for example, 500 + 300 makes it clickable 800 ms after this method runs.
        new Handler().postDelayed(() -> activity.binding.continueButton.setClickable(true),
                parseDurationResource(R.string.on_board_profile_button_animation_duration_delay) +
                        parseDurationResource(R.string.on_board_profile_button_animation_duration));
    }

    private void initContinueButton() {
        // setOnClickListener makes a view clickable, so the click lock must come after it or it
        // would be undone.
        binding.continueButton.setOnClickListener(this);
        binding.continueButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the continue button id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.pro_success_continue_button: {
                this.getAppController().openHome(false);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pro_purchased);

        ActivityHelper.register(this);

        initContinueButton();

        new android.os.Handler().postDelayed(() -> EventBus.getInstance().post(EventBus.EventType.FINISH_PRO_ACTIVITY, null),
                300);

        binding.getRoot().postDelayed(() -> startEntranceAnimations(), 300);

        // Free level mode separates these two checks, so at most one success event is logged per
        // creation, and none when the player is not subscribed.
        if (PlayerManager.getInstance().isSubscribed() && !PlayerManager.getInstance().isFreeLevelMode()) {
            Analytics.getInstance().logEvent("ShowSuccessPurchaseScreen");
        }

        if (PlayerManager.getInstance().isSubscribed() && PlayerManager.getInstance().isFreeLevelMode()) {
            Analytics.getInstance().logEvent("ShowSuccessFreePurchaseScreen");
        }

        // The push preference is applied on every creation, whatever the subscription state.
        this.applyProAlarmPreference();
    }
}
