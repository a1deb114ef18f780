/*
 * Plays a timed loading sequence. An icon scales and fades in, then a progress bar fills from 0 to
 * 1000, then the text, the bar and the icon fade out, and the host activity is told that loading
 * has finished. Every duration comes from a string resource parsed as milliseconds. Back
 * navigation is blocked on the host activity when the sequence starts and is released only in
 * navigateNext, after the icon's exit animation ends.
 */
package app.onboard;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.graphics.Insets;

import com.alrilin.android.R;

import androidx.core.view.ViewCompat;

import app.databinding.OnboardingLoadingBinding;

import screens.OnBoardFragment;

public class LoadingFragment extends OnBoardFragment {
    private OnboardingLoadingBinding binding;

    /**
     * A resource that is not a number makes Long.parseLong throw NumberFormatException. A null
     * view gives 0, which makes the animation instant.
     */
    private long getDurationFromResource(View view, @StringRes int resourceId) {
        if (view != null) {
            return Long.parseLong(view.getContext().getString(resourceId));
        }
        return 0;
    }

    private void startLoadingAnimation() {
        if (getOnBoardActivity() != null) {
            // Only navigateNext clears this flag. If its guard fails, back stays blocked.
            getOnBoardActivity().backBlocked = true;
        }

        ViewCompat.animate(binding.kolaView)
                .setDuration(getDurationFromResource(binding.kolaView, R.string.on_board_loading_kola_animation_duration))
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    // Runs only after the icon's entrance has ended. The maximum is set before the
                    // animator is built because ofInt reads it as the end value.
                    binding.progressView.setVisibility(View.VISIBLE);
                    binding.progressView.setProgressMaxValue(1000);
                    ValueAnimator animator = ValueAnimator
                            .ofInt(0, binding.progressView.getProgressMaxValue())
                            .setDuration(getDurationFromResource(binding.progressView, R.string.on_board_loading_progress_animation_duration));
                    animator.addUpdateListener(animation -> {
                        binding.progressView.setProgress((Integer) animation.getAnimatedValue());
                        // ofInt ends exactly on the end value, so the exit starts on the final
                        // frame, once progress equals the 1000 maximum.
                        if (binding.progressView.getProgress() == binding.progressView.getProgressMaxValue()) {
                            ViewCompat.animate(binding.textView)
                                    .setStartDelay(0)
                                    .setDuration(getDurationFromResource(binding.textView, R.string.on_board_loading_text_exit_duration))
                                    .alpha(0.0f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();

                            ViewCompat.animate(binding.progressView)
                                    .setStartDelay(0)
                                    .setDuration(getDurationFromResource(binding.progressView, R.string.on_board_loading_progress_exit_duration))
                                    .alpha(0)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();

                            // The icon exits after its own delay, fading and shrinking to half
                            // size. Its end action triggers navigation, so the next step appears
                            // only once the icon is gone.
                            ViewCompat.animate(binding.kolaView)
                                    .setStartDelay(getDurationFromResource(binding.kolaView, R.string.on_board_loading_kola_exit_duration_delay))
                                    .setDuration(getDurationFromResource(binding.kolaView, R.string.on_board_loading_kola_exit_duration))
                                    .alpha(0.0f)
                                    .scaleX(0.5f)
                                    .scaleY(0.5f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .withEndAction(this::navigateNext)
                                    .start();
                        }
                    });
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                })
                .start();

        // The text fade-in is started separately, with its own delay, so it runs alongside the
        // icon's entrance rather than after it.
        ViewCompat.animate(binding.textView)
                .setStartDelay(getDurationFromResource(binding.textView, R.string.on_board_loading_text_animation_duration_delay))
                .setDuration(getDurationFromResource(binding.textView, R.string.on_board_loading_text_animation_duration))
                .alpha(1f)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    private void navigateNext() {
        // Skips the hand-off when the activity is gone, finishing, or the fragment is no longer
        // active, because the animation can outlive the screen.
        if (getOnBoardActivity() != null && !getOnBoardActivity().isFinishing() && isActive()) {
            getOnBoardActivity().onLoadingFinished();
            getOnBoardActivity().backBlocked = false;
        }
    }

    @Override
    public void onStepChanged(Insets insets) {
        super.onStepChanged(insets);
        // System-bar insets become top and bottom padding so the content is not drawn under the
        // bars.
        binding.getRoot()
                .setPaddingRelative(0,
                        insets.top,
                        0,
                        insets.bottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingLoadingBinding.inflate(inflater, container, false);
        // The sequence starts 400 ms after the view is created, posted through the root view's
        // queue.
        binding.getRoot().postDelayed(this::startLoadingAnimation, 400);
        return binding.getRoot();
    }
}
