/*
 * Intro screen that scales and fades its content in, keeps the continue button disabled until its
 * fade ends, and on a tap records the intro as shown and closes after a short delay. Durations
 * come from string resources parsed as milliseconds. Every delayed step goes through one Handler,
 * whose pending posts are dropped in onDestroy.
 */
package com.alrilin.android.views.activities.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SuperActivity;

import app.databinding.StatsIntroBinding;
import app.analytics.ActivityHelper;

public class StatsIntroActivity extends SuperActivity implements View.OnClickListener {

    private StatsIntroBinding binding;
    /**
     * Queues the entrance start, the button enable and the delayed finish.
     */
    private final Handler handler2 = new Handler();

    /**
     * The resource string must hold a plain integer, or Long.parseLong throws
     * NumberFormatException.
     */
    private long getDurationMillis(int stringKeyResId) {
        return Long.parseLong(binding.continueButton.getContext().getResources().getString(stringKeyResId));
    }

    private void startEntranceAnimations() {
        binding.getRoot().animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setStartDelay(0)
                .setDuration(getDurationMillis(R.string.on_board_profile_root_animation_duration))
                .setInterpolator(new DecelerateInterpolator())
                .start();
        // Both labels wait for the root animation's full duration before they fade in.
        binding.mainLabel.animate()
                .alpha(1.0f)
                .setDuration(getDurationMillis(R.string.on_board_profile_text_animation_duration))
                .setStartDelay(getDurationMillis(R.string.on_board_profile_root_animation_duration))
                .setInterpolator(new LinearInterpolator())
                .start();
        binding.secondaryLabel.animate()
                .alpha(1.0f)
                .setDuration(getDurationMillis(R.string.on_board_profile_text_animation_duration))
                .setStartDelay(getDurationMillis(R.string.on_board_profile_root_animation_duration))
                .setInterpolator(new LinearInterpolator())
                .start();
        // The button's fade starts at a fixed 800 ms, whatever the root duration is.
        binding.continueButton.animate()
                .alpha(1.0f)
                .setDuration(getDurationMillis(R.string.on_board_profile_button_animation_duration))
                .setStartDelay(800)
                .setInterpolator(new LinearInterpolator())
                .start();

        // Enabled when the button's fade ends. For example, a duration of 400 gives 800 + 400 =
        // 1200 ms after the animations start, or 1500 ms after startIntroSequence.
        handler2.postDelayed(() -> binding.continueButton.setClickable(true),
                800 + getDurationMillis(R.string.on_board_profile_button_animation_duration));
    }

    protected void startIntroSequence() {
        binding.continueButton.setOnClickListener(this);
        // Set after the listener, because setOnClickListener makes the view clickable again.
        binding.continueButton.setClickable(false);

        handler2.postDelayed(this::startEntranceAnimations, 300);
    }

    @Override
    public void onClick(View v) {
        getApp().markIntroShown("StatsIntro");

        // Each tap before the finish runs marks the intro again and posts another finish.
        handler2.postDelayed(this::finish, 500);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate to set the entry transition.
        overridePendingTransition(R.anim.next_game_animation_in, R.anim.game_complete_animation_out);

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_stats_intro);

        ActivityHelper.setupScreen(this);

        startIntroSequence();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending posts so none of them touch the binding after destruction.
        handler2.removeCallbacksAndMessages(null);
    }
}
