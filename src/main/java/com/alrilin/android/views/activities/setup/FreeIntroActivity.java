/*
 * Intro screen for the free version. It logs that it was shown, posts FINISH_PRO_ACTIVITY on the
 * event bus after 300 ms, animates its content in, and lets the continue button finish setup. The
 * button stays unclickable until its fade has ended. The Handler holds the entrance and enable
 * steps and is cleared in onDestroy.
 */
package com.alrilin.android.views.activities.setup;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SetupActivity;

import app.core.Analytics;
import app.databinding.WordActionsBinding;
import app.analytics.ActivityHelper;
import app.analytics.EventBus;

public class FreeIntroActivity extends SetupActivity implements View.OnClickListener {

    private WordActionsBinding binding;

    private final Handler handler = new Handler();

    private void startEntranceAnimations() {
        binding.getRoot().animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setStartDelay(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        binding.secondaryText.animate()
                .alpha(1.0f)
                .setStartDelay(400)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator())
                .start();
        binding.primaryText.animate()
                .alpha(1.0f)
                .setStartDelay(400)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator())
                .start();
        binding.actionButton.animate()
                .alpha(1.0f)
                .setStartDelay(1000)
                .setDuration(500)
                .start();

        // 1500 ms is the button's 1000 ms delay plus its 500 ms fade, counted from when the
        // animations start, so about 1800 ms after onCreate.
        handler.postDelayed(() -> binding.actionButton.setClickable(true), 1500);
    }

    @Override
    public void onClick(View v) {
        // A tap counts only when the clicked view carries this id.
        if (v.getId() == R.id.free_intro_continue_button) {
            Analytics.getInstance().logEvent("ProceedFreeVersionIntro");

            getApp().finishSetup(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.next_game_animation_in, R.anim.game_complete_animation_out);

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_free_intro);

        ActivityHelper.setupScreen(this);

        // Posted on the root view rather than the Handler, so clearing the Handler in onDestroy
        // does not cancel it.
        binding.getRoot().postDelayed(
                () -> EventBus.getInstance().post(EventBus.EventType.FINISH_PRO_ACTIVITY, null),
                300);

        Analytics.getInstance().logEvent("ShowFreeVersionIntro");

        binding.actionButton.setOnClickListener(this);
        // Disabled after the listener is set, since setting it would otherwise leave the button
        // clickable.
        binding.actionButton.setClickable(false);

        handler.postDelayed(this::startEntranceAnimations, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
    }
}
