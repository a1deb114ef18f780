/*
 * Animates the profile setup screen in and, on the submit tap, hands off to the main app. The tap
 * syncs the user, launches the main screen with the game intro on top, may offer an early
 * subscription, and finishes the onboarding activity 700 ms later. The submit button stays
 * unclickable until its fade-in delay plus its duration have passed, so the tap handler cannot run
 * before the entrance completes.
 */
package app.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.graphics.Insets;

import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;

import androidx.core.view.ViewCompat;

import app.databinding.OnboardingProfileSetupBinding;

import screens.OnBoardFragment;

import app.core.AppConfig;
import app.core.Analytics;
import app.core.PlayerManager;
import app.core.AppSettings;

public class ProfileFragment extends OnBoardFragment implements View.OnClickListener {
    private OnboardingProfileSetupBinding binding;

    /**
     * Reads binding, so it may only be called after onCreateView. A resource that is not a number
     * throws NumberFormatException.
     */
    private long getDurationFromResource(@StringRes int resourceId) {
        return Long.parseLong(binding.getRoot().getContext().getString(resourceId));
    }

    private void startEntranceAnimation() {
        ViewCompat.animate(binding.getRoot())
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(getDurationFromResource(R.string.on_board_profile_root_animation_duration))
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The camera icon and the subtitle share the same delay and duration, so they fade in
        // together.
        ViewCompat.animate(binding.cameraIcon)
                .setStartDelay(getDurationFromResource(R.string.on_board_profile_text_animation_duration_delay))
                .setDuration(getDurationFromResource(R.string.on_board_profile_text_animation_duration))
                .alpha(1f)
                .setInterpolator(new LinearInterpolator())
                .start();

        ViewCompat.animate(binding.subtitleText)
                .alpha(1f)
                .setDuration(getDurationFromResource(R.string.on_board_profile_text_animation_duration))
                .setStartDelay(getDurationFromResource(R.string.on_board_profile_text_animation_duration_delay))
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    // The profile image and the title start only when the subtitle's fade-in ends,
                    // giving a second stage with no delay of its own.
                    ViewCompat.animate(binding.profileImage)
                            .alpha(1f)
                            .setDuration(getDurationFromResource(R.string.on_board_profile_text_animation_duration))
                            .setInterpolator(new LinearInterpolator())
                            .start();
                    ViewCompat.animate(binding.titleText)
                            .alpha(1f)
                            .setDuration(getDurationFromResource(R.string.on_board_profile_text_animation_duration))
                            .setInterpolator(new LinearInterpolator())
                            .start();
                })
                .start();

        ViewCompat.animate(binding.submitButton)
                .alpha(1f)
                .setDuration(getDurationFromResource(R.string.on_board_profile_button_animation_duration))
                .setStartDelay(getDurationFromResource(R.string.on_board_profile_button_animation_duration_delay))
                .setInterpolator(new LinearInterpolator())
                .start();

        // The Handler binds to the current thread's looper, which here is the thread running the
        // posted runnable. The wait equals the button's delay plus its duration. For example, 500
        // ms plus 300 ms makes the button clickable at 800 ms, just as its fade-in finishes.
        new Handler().postDelayed(() -> binding.submitButton.setClickable(true),
                getDurationFromResource(R.string.on_board_profile_button_animation_duration_delay) +
                        getDurationFromResource(R.string.on_board_profile_button_animation_duration));
    }

    @Override
    public void onStepChanged(Insets insets) {
        super.onStepChanged(insets);
        binding.avatarContainer
                .setPaddingRelative(0,
                        insets.top,
                        0,
                        insets.bottom);
    }

    @Override
    public void onClick(View v) {
        // The activity check guards the getActivity calls below, because a tap can arrive after
        // detachment.
        if (v.getId() == R.id.button_profile_Next && getActivity() != null) {
            Analytics.getInstance().logEvent("ProceedProgramIntroA");

            // Only for a user that has an id.
            if (!AppSettings.getInstance().getUserId().equals("0")) {
                ((AlrilinApplication) getActivity().getApplication()).syncUser();
            }

            // Start main activity and game intro activity
            getActivity().startActivities(new Intent[]{
                    new Intent(getActivity(), MainActivity.class),
                    new Intent(getActivity(), GameIntroActivity.class)
                            .putExtra("gameType", PlayerManager.getInstance().getIntroGameType())
                            .putExtra("loadDataOnCreate", true)
            });

            // Offer the early Pro subscription to users without one.
            if (AppConfig.getInstance().getData().getEarlyPro() == 1) {
                // The early offer needs both the config flag equal to 1 and no current
                // subscription.
                if (!PlayerManager.getInstance().isSubscribed()) {
                    Analytics.getInstance().logEvent("ShowEarlyPro");
                    ((AlrilinApplication) getActivity().getApplication()).showSubscription("Early");
                }
            }

            // Finishing is delayed 700 ms after the new activities are started. The null check
            // covers a fragment detached by then.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }, 700);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingProfileSetupBinding.inflate(inflater, container, false);
        binding.submitButton.setOnClickListener(this);
        // Starts unclickable. The delayed runnable in startEntranceAnimation enables it.
        binding.submitButton.setClickable(false);
        // The entrance starts 400 ms after the view is created.
        binding.getRoot().postDelayed(this::startEntranceAnimation, 400);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged once on every view creation, including recreation.
        Analytics.getInstance().logEvent("ShowProgramIntro");
    }
}
