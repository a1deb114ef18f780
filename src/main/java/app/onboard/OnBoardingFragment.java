/*
 * Runs a three-scene onboarding screen: an intro with reveal and sprite animations, a second scene
 * reached through a consent check, and a goal quiz in which each yes or no adds or removes a
 * weekly game. The continue button's tag picks the next step in onClick. The scene-two tag leads
 * to startSceneTwo, which swaps in the scene-three tag, and that tag leads to finishGoalsIntro,
 * which either opens a goals list activity or starts the in-place quiz through startSceneThree.
 * Consent and login finish later: clicks set shared flags (pendingRequestCode, awaitingConsent,
 * loginAfterConsent, awaitingLogin), and event-bus listeners subscribed from onStart to onStop
 * read those flags to resume the right step. Most timings are numeric string resources, and many
 * steps are chained through Handler delays built from sums of those values.
 */
package app.onboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;

import com.airbnb.lottie.RenderMode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.auth.LoginActivity;
import com.alrilin.android.views.activities.setup.GoalsListActivity1;

import fonts.FontManager;

import dialogs.MessageDialog;

import animation.ViewAnimator;

import app.databinding.OnboardingSceneBinding;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.PlayerManager;
import app.core.SubscriptionManager;

import app.network.UrlHelper;

import app.analytics.EventBus;
import app.analytics.Logger;

import screens.OnBoardFragment;

/**
 * Acts as the single click listener for every button it wires. The binding is assigned in
 * onCreateView, so every method here except the constructor and the login result callback expects
 * it to be set.
 */
public class OnBoardingFragment extends OnBoardFragment implements View.OnClickListener {
    /**
     * Request codes compared in onActivityResult and, through pendingRequestCode, in
     * consentApprovedListener: 1122 resumes at scene two and 1133 resumes at login.
     */
    private final int appIntroRequestCode;
    private final int loginRequestCode;
    /**
     * Lottie files loaded from animations/goals/, one per quiz step in this order. goalIndex
     * indexes both this array and goalNames, so goalNames must not have more than these seven
     * entries.
     */
    private final String[] goalFiles;
    private OnboardingSceneBinding binding;
    /**
     * Loaded from R.array.on_board_goals in onCreateView; its length sets how many quiz steps
     * there are and how far the progress bar moves per answer.
     */
    private String[] goalNames;
    /**
     * The quiz step now on screen. onGoalSelected advances it, and once it reaches
     * goalNames.length the quiz ends.
     */
    private int goalIndex = 0;
    /**
     * Set when consent was requested and no answer has arrived yet; gdprDetectorListener reads it
     * to decide whether to resume, and clears or sets it again.
     */
    private boolean awaitingConsent = false;
    /**
     * Makes gdprDetectorListener continue into login rather than scene two once consent arrives;
     * it is cleared after use.
     */
    private boolean loginAfterConsent = false;
    /**
     * Starts equal to appIntroRequestCode, so a consent approval that arrives before any click
     * resumes at scene two.
     */
    private int pendingRequestCode = 1122;
    /**
     * Decided in setupButtons; startSceneTwo reads it again to know whether the login button still
     * has to be animated away.
     */
    private boolean showLoginButton = true;

    public OnBoardingFragment() {
        appIntroRequestCode = 1122;
        loginRequestCode = 1133;
        goalFiles = new String[]{
                "memory.json",
                "attention.json",
                "math.json",
                "flexibility.json",
                "language.json",
                "speed.json",
                "problem_solving.json"
        };
    }
    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires. A RESULT_OK from
     * login finishes the host activity; any other result leaves onboarding open.
     */
    ActivityResultLauncher<Intent> loginLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        Logger.log(SubscriptionManager.TAG, "Login Activity : onActivityResult " + result.getResultCode());
                        if (result.getResultCode() == Activity.RESULT_OK && getActivity() != null) {
                            getActivity().finish();
                        }
                    });
    /**
     * Resolves a color resource through the view's own context, so it works without reading the
     * fragment's activity.
     */
    private int getColorCompat(View view, int color) {
        return ContextCompat.getColor(view.getContext(), color);
    }

    /**
     * Casts the host application, so it needs an attached activity whose application is a
     * GdprApplication; otherwise it throws.
     */
    private GdprApplication getGdprApplication() {
        return (GdprApplication) getActivity().getApplication();
    }

    /**
     * Timings are stored as string resources and parsed with Long.parseLong, so every resource
     * passed here must hold a plain integer or a NumberFormatException is thrown. It returns 0
     * when binding.gradientView is null, and a duration or delay of 0 makes the animation or post
     * run at once.
     */
    private long getDurationFromResource(@StringRes int resId){
        if(binding.gradientView != null) {
            return Long.parseLong(binding.gradientView.getContext().getString(resId));
        }
        return 0;
    }

    /**
     * Records the answer for the current goal, advances goalIndex and animates the progress bar.
     * If a goal remains, it also swaps in the next goal's art, text and Lottie file; on the last
     * answer, the end of the progress animation hands control to finishGoals. id is compared with
     * the yes button; any other id counts as no.
     */
    private void onGoalSelected(int id){
        // Both answer buttons stay disabled for 200 ms so that a double tap cannot record two
        // answers or skip a step.
        binding.yesButton.setClickable(false);
        binding.noButton.setClickable(false);
        new Handler().postDelayed(() -> {
            binding.yesButton.setClickable(true);
            binding.noButton.setClickable(true);
        }, 200);

        // Keeps goalIndex inside goalFiles and goalNames if an answer arrives after the last step;
        // a further answer then reuses the last goal.
        if(goalIndex >= goalNames.length) goalIndex = goalNames.length - 1;
        // Defaults that the memory branch keeps, because it sets no goal or gameId of its own.
        String goal = "Memory";
        int gameId = 1;
        // Each branch matches the goal now being answered and preloads the next goal's background
        // pair. It also shifts and rescales the Lottie view by a fraction of the background's
        // measured size. For example, with a 1000 px tall background this branch moves it down 15
        // px and scales it to 0.96.
        if(goalFiles[goalIndex].equals("memory.json")) {
            binding.animatedKolaView.setY(binding.animatedKolaView.getY() + binding.memBackgroundView.getMeasuredHeight() * 0.015f);
            binding.animatedKolaView.setScaleX(0.96f);
            binding.animatedKolaView.setScaleY(0.96f);
            binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_attention);
            binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_attention);
        }
        if(goalFiles[goalIndex].equals("attention.json")) {
            binding.animatedKolaView.setX(binding.animatedKolaView.getX() + binding.memBackgroundView.getMeasuredWidth() * 0.010f);
            binding.animatedKolaView.setY(binding.animatedKolaView.getY() - binding.memBackgroundView.getMeasuredHeight() * 0.045f);
            binding.animatedKolaView.setScaleX(1.12f);
            binding.animatedKolaView.setScaleY(1.12f);
            binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_math);
            binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_math);
            goal = "Attention";
            gameId = 2;
        }
        if(goalFiles[goalIndex].equals("math.json")){
            binding.animatedKolaView.setX(binding.animatedKolaView.getX() - binding.memBackgroundView.getMeasuredWidth() * 0.030f);
            binding.animatedKolaView.setY(binding.animatedKolaView.getY() - binding.memBackgroundView.getMeasuredHeight() * 0.010f);
            binding.animatedKolaView.setScaleX(0.9f);
            binding.animatedKolaView.setScaleY(0.9f);
            binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_flexibility);
            binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_flexibility);
            goal = "Math";
            gameId = 3;
        }
        if(goalFiles[goalIndex].equals("flexibility.json")){
            binding.animatedKolaView.setX(binding.animatedKolaView.getX() + binding.memBackgroundView.getMeasuredWidth() * 0.010f);
            binding.animatedKolaView.setY(binding.animatedKolaView.getY() + binding.memBackgroundView.getMeasuredHeight() * 0.030f);
            binding.animatedKolaView.setScaleX(1.1f);
            binding.animatedKolaView.setScaleY(1.1f);
            binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_language);
            binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_language);
            goal = "Flexibility";
            gameId = 6;
        }
        if(goalFiles[goalIndex].equals("language.json")){
            binding.animatedKolaView.setX(binding.animatedKolaView.getX() + binding.memBackgroundView.getMeasuredWidth() * 0.020f);
            binding.animatedKolaView.setY(binding.animatedKolaView.getY() - binding.memBackgroundView.getMeasuredHeight() * 0.020f);
            binding.animatedKolaView.setScaleX(1.1f);
            binding.animatedKolaView.setScaleY(1.1f);
            binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_speed);
            binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_speed);
            goal = "Language";
            gameId = 5;
        }
        if(goalFiles[goalIndex].equals("speed.json")){
            binding.animatedKolaView.setX(binding.animatedKolaView.getX() - binding.memBackgroundView.getMeasuredWidth() * 0.020f);
            binding.animatedKolaView.setScaleX(0.95f);
            binding.animatedKolaView.setScaleY(0.95f);
            binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_problem);
            binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_problem);
            goal = "Speed";
            gameId = 4;
        }
        // The last goal only sets its analytics name and game id, because no next goal's art
        // follows it.
        if(goalFiles[goalIndex].equals("problem_solving.json")){
            goal = "Problem Solving";
            gameId = 7;
        }

        // The weekly game list is updated by id on every answer, so answering no removes a game
        // even if it was never added.
        if(id == R.id.scene_button_yes) {
            PlayerManager.getInstance().addWeekGame(gameId);
            Analytics.getInstance().logEventWithValue("GoalYes", goal);
        }else{
            PlayerManager.getInstance().removeWeekGame(gameId);
            Analytics.getInstance().logEventWithValue("GoalNo", goal);
        }

        goalIndex ++;
        // Each answer adds 100 / goalNames.length rounded. With 7 goal names that is round(14.29)
        // = 14, so six answers reach 84, and the seventh would reach 98 but is forced to exactly
        // 100.
        int progress = binding.goalProgressBar.getProgress() + Math.round((float) 100 / (float) goalNames.length);
        if(goalIndex == goalNames.length) progress = 100;

        // Animates from the bar's current value to the new target over 200 ms, updating the bar on
        // each frame.
        ValueAnimator animator = ValueAnimator.ofInt(binding.goalProgressBar.getProgress(), progress).setDuration(200);
        animator.addUpdateListener(animation -> binding.goalProgressBar.setProgress((int) animation.getAnimatedValue()));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // The listener is added after start(), which still works because the animation ends at
        // least one frame later. The end check fires finishGoals only after the final answer.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(goalIndex == goalNames.length){
                    Analytics.getInstance().logEvent("ProceedSingleGoals");
                    if(getOnBoardActivity() != null) getOnBoardActivity().finishGoals();
                }
            }
        });

        // All of the following runs only when a next goal exists, so nothing is restyled after the
        // last answer.
        if(goalIndex < goalNames.length) {
            ViewAnimator.animate(binding.centerText)
                    .startDelay(0)
                    .setDuration(100)
                    .alpha(0f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> {
                        // goalIndex is read again when the fade-out ends, since it is shared state
                        // and may have moved on by then; the text fades back in either way.
                        if (goalIndex < goalNames.length)
                            binding.centerText.setText(goalNames[goalIndex]);
                        ViewAnimator.animate(binding.centerText).setDuration(100).alpha(1f)
                                .setInterpolator(new LinearInterpolator()).start();
                    }).start();

            // Alternates the frame sequences by step parity: even steps reverse the left person
            // and odd steps reverse the right person.
            if (goalIndex % 2 == 0) {
                binding.leftPersonView.setBackgroundResource(R.drawable.on_board_png_seq_reverse_left_person);
                binding.rightPersonView.setBackgroundResource(R.drawable.on_board_png_seq_right_person);
            } else {
                binding.leftPersonView.setBackgroundResource(R.drawable.on_board_png_seq_left_person);
                binding.rightPersonView.setBackgroundResource(R.drawable.on_board_png_seq_reverse_right_person);
            }

            ((AnimationDrawable) binding.leftPersonView.getBackground()).start();
            // The right person starts 100 ms after the left so the two are not in lockstep; the
            // cast assumes the drawables set above are AnimationDrawables.
            new Handler().postDelayed(() -> ((AnimationDrawable) binding.rightPersonView.getBackground()).start(), 100);

            // The Lottie view is hidden while both backgrounds drop to half scale; the animations
            // below grow them back to full size before the next goal animation is shown.
            binding.animatedKolaView.setVisibility(View.INVISIBLE);
            binding.memBackgroundView.setScaleX(0.5f);
            binding.memBackgroundView.setScaleY(0.5f);
            binding.memSemicircleView.setScaleX(0.5f);
            binding.memSemicircleView.setScaleY(0.5f);
            // A press bounce: the text shrinks to 0.9 and returns to 1, each leg lasting the click
            // animation duration. The yes button repeats this and the no button uses 0.95.
            ViewAnimator.animate(binding.centerText)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_goal_click_animation_duration))
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> ViewAnimator.animate(binding.centerText)
                            .setDuration(getDurationFromResource(R.string.on_board_goal_click_animation_duration))
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(new LinearInterpolator())
                            .start())
                    .start();

            ViewAnimator.animate(binding.yesButton)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_goal_click_animation_duration))
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> ViewAnimator.animate(binding.yesButton)
                            .setDuration(getDurationFromResource(R.string.on_board_goal_click_animation_duration))
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(new LinearInterpolator())
                            .start())
                    .start();

            ViewAnimator.animate(binding.noButton)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_goal_click_animation_duration))
                    .scaleX(0.95f)
                    .scaleY(0.95f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> ViewAnimator.animate(binding.noButton)
                            .setDuration(getDurationFromResource(R.string.on_board_goal_click_animation_duration))
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(new LinearInterpolator())
                            .start()
                    ).start();

            // Grows the upper and lower background pieces from the 0.5 set above back to full
            // scale and opacity, slowing toward the end.
            ViewAnimator.animate(binding.memBackgroundView)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_goal_click_background_animation_duration))
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

            ViewAnimator.animate(binding.memSemicircleView)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_goal_click_background_animation_duration))
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

            binding.animatedKolaView.setVisibility(View.VISIBLE);
            // Loads the next goal's Lottie file; goalIndex has already been advanced, so this is
            // the file for the step now shown.
            binding.animatedKolaView.setAnimation("animations/goals/" + goalFiles[goalIndex]);

            // A Lottie animation that is still running is cancelled first, and the new one starts
            // 100 ms later; an idle view starts at once.
            if(binding.animatedKolaView.isAnimating()) {
                binding.animatedKolaView.cancelAnimation();
                new Handler().postDelayed(() -> binding.animatedKolaView.playAnimation(), 100);
            }else{
                binding.animatedKolaView.playAnimation();
            }
        }
    }

    /**
     * Wires every button to onClick, then disables continue, login, yes and no until the intro and
     * scene timers enable them again. The skip text is never disabled here.
     */
    private void setupButtons(){
        binding.animatedKolaView.setRenderMode(RenderMode.HARDWARE);
        binding.continueButton.setOnClickListener(this);
        binding.accountLoginButton.setOnClickListener(this);
        binding.yesButton.setOnClickListener(this);
        binding.noButton.setOnClickListener(this);
        binding.skipText.setOnClickListener(this);

        binding.continueButton.setClickable(false);
        binding.accountLoginButton.setClickable(false);
        binding.yesButton.setClickable(false);
        binding.noButton.setClickable(false);

        // The login button is shown only for a user who is not logged in and when the remote
        // config value is 0.
        showLoginButton = !AppSettings.getInstance().isLoggedIn() && AppConfig.getInstance().getRemoteConfig().getDeactivateLogin() == 0;
        if(showLoginButton) {
            binding.accountLoginButton.setVisibility(View.VISIBLE);

            // When the login button is shown, the puzzle view's vertical bias becomes 0.22 in its
            // parent ConstraintLayout, which moves it upward to leave room.
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.puzzleView.getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);

            constraintSet.setVerticalBias(binding.puzzleView.getId(), 0.22f);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Starts the intro scene: both reveal views grow on their own delays, the center text fades in
     * after 600 ms, the sprite and puzzle pop in through delayed posts, and the continue and login
     * buttons fade in. Click handling is enabled last, after the sprite's full run.
     */
    private void playIntroAnimations(){
        ViewAnimator.animate(binding.revealLightView)
                .startDelay(getDurationFromResource(R.string.on_board_light_reveal_delay))
                .setDuration(getDurationFromResource(R.string.on_board_reveal_light_animation_duration))
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        ViewAnimator.animate(binding.revealDarkView)
                .startDelay(getDurationFromResource(R.string.on_board_dark_reveal_delay))
                .setDuration(getDurationFromResource(R.string.on_board_reveal_dark_animation_duration))
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        ViewAnimator.animate(binding.centerText)
                .startDelay(600)
                .setDuration(300)
                .alpha(1f)
                .start();

        // The sprite plays with repeatCount 6 before startAnimation is posted below.
        binding.koalaSprite.repeatCount = 6;
        binding.koalaSprite.playAnimation();
        // When the sprite reports an error, it is collapsed to scale 0 and popped back in three
        // steps: to 1.05, then 0.95, then 1, each step with its own duration resource.
        binding.koalaSprite.setOnErrorListener(() -> {
            binding.koalaSprite.setScaleX(0f);
            binding.koalaSprite.setScaleY(0f);
            ViewAnimator.animate(binding.koalaSprite)
                    .setDuration(getDurationFromResource(R.string.on_board_puzzle_animation_duration_scale1))
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> ViewAnimator.animate(binding.koalaSprite)
                            .setDuration(getDurationFromResource(R.string.on_board_puzzle_animation_duration_scale2))
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setInterpolator(new AccelerateInterpolator())
                            .withEndAction(() -> ViewAnimator.animate(binding.koalaSprite)
                                    .setDuration(getDurationFromResource(R.string.on_board_puzzle_animation_duration_scale3))
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start()).start()).start();
        });

        // Starts the sprite after the kola delay resource; the click-enable timer below adds this
        // same delay.
        new Handler().postDelayed(() -> binding.koalaSprite.startAnimation(), getDurationFromResource(R.string.on_board_kola_delay));

        // The puzzle gets the same three-step pop (1.05, 0.95, 1) once the puzzle delay has
        // passed.
        new Handler().postDelayed(() -> {
            ViewAnimator.animate(binding.puzzleView)
                    .setDuration(getDurationFromResource(R.string.on_board_puzzle_animation_duration_scale1))
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> ViewAnimator.animate(binding.puzzleView)
                            .setDuration(getDurationFromResource(R.string.on_board_puzzle_animation_duration_scale2))
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setInterpolator(new AccelerateInterpolator())
                            .withEndAction(() -> ViewAnimator.animate(binding.puzzleView)
                                    .setDuration(getDurationFromResource(R.string.on_board_puzzle_animation_duration_scale3))
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start()).start()).start();
        }, getDurationFromResource(R.string.on_board_puzzle_delay));

        // The continue and login buttons fade in together after the continue-button delay; they
        // become clickable only later.
        new Handler().postDelayed(() -> {
            ViewAnimator.animate(binding.continueButton)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_continue_button_animation_duration))
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1f)
                    .start();

            ViewAnimator.animate(binding.accountLoginButton)
                    .startDelay(0)
                    .setDuration(getDurationFromResource(R.string.on_board_continue_button_animation_duration))
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1f)
                    .start();
        }, getDurationFromResource(R.string.on_board_continue_button_delay));

        // The buttons become clickable after per-frame duration × frame count + the sprite's start
        // delay. For example, 40 ms per frame × 50 frames + a 500 ms delay gives 2500 ms, the
        // moment the sprite's first run ends.
        new Handler().postDelayed(() -> {
            binding.continueButton.setClickable(true);
            binding.accountLoginButton.setClickable(true);
        }, (getDurationFromResource(R.string.on_board_kola_animation_duration) * binding.koalaSprite.getNumberOfFrames()) + getDurationFromResource(R.string.on_board_kola_delay));
    }

    /**
     * Clears the intro visuals before the quiz or the goals list. The continue button slides down
     * by buttonMargin, the text shrinks and fades, the reveal views collapse, and the Lottie view
     * shrinks and then animates the gradient from purple to color1 and color2. color1 and color2
     * are color resource ids, resolved here.
     */
    private void playExitAnimations(int buttonMargin, int color1, int color2){
        // Slides the continue button down by buttonMargin pixels from its current Y; callers pass
        // a margin measured to push it off screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.continueButton,
                View.Y,
                binding.continueButton.getY(),
                binding.continueButton.getY() + buttonMargin
        ).setDuration(getDurationFromResource(R.string.on_board_continue_button_exit_duration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration_delay));
        animator.start();

        ViewAnimator.animate(binding.centerText)
                .startDelay(getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration_delay))
                .setDuration(getDurationFromResource(R.string.on_board_text_scene2_exit_duration))
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0f)
                .withEndAction(() -> {
                    // After the fade, the text is reset for the quiz: it gets the Arabic or the
                    // regular font from the application, starts at half scale, and moves up by an
                    // eighth of the left person's height. startSceneThree later scales it back to
                    // 1.
                    binding.centerText.setTypeface(FontManager.isArabic ? ((AlrilinApplication) binding.centerText.getContext().getApplicationContext()).arabicRegularFont : ((AlrilinApplication) binding.centerText.getContext().getApplicationContext()).avenirRomanFont);
                    binding.centerText.setScaleX(0.5f);
                    binding.centerText.setScaleY(0.5f);
                    binding.centerText.setY(binding.centerText.getY() - binding.leftPersonView.getMeasuredHeight() * 0.125f);
                })
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // Both reveal views collapse to 0.01 scale, not 0, and are then made INVISIBLE at the end.
        ViewAnimator.animate(binding.revealDarkView)
                .startDelay(50)
                .setDuration(getDurationFromResource(R.string.on_board_reveal_light_exit_duration))
                .scaleX(0.01f)
                .scaleY(0.01f)
                .withEndAction(() -> binding.revealDarkView.setVisibility(View.INVISIBLE))
                .setInterpolator(new DecelerateInterpolator())
                .start();

        ViewAnimator.animate(binding.revealLightView)
                .startDelay(50)
                .setDuration(getDurationFromResource(R.string.on_board_reveal_dark_exit_duration))
                .scaleX(0.01f)
                .scaleY(0.01f)
                .withEndAction(() -> binding.revealLightView.setVisibility(View.INVISIBLE))
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The Lottie view shrinks only after the arrow exit delay. Its end action resizes it and
        // then starts the gradient, so the gradient follows the shrink.
        new Handler().postDelayed(() -> ViewAnimator.animate(binding.animatedKolaView)
                .setDuration(getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration))
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    // getView is checked because this runs long after the call, and the view may
                    // be gone by then.
                    if (getView() != null) {
                        ConstraintLayout constraintLayout = getView().findViewById(R.id.on_board_scene_root_view);
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(constraintLayout);
                        // Sets the Lottie view's width percent from a string resource parsed with
                        // Float.parseFloat, which needs a plain number.
                        constraintSet.constrainPercentWidth(binding.animatedKolaView.getId(), Float.parseFloat(getString(R.string.on_board_animated_view_width_percent)));
                        constraintSet.applyTo(constraintLayout);
                    }
                    // Blends from the purple gradient to the caller's colors; the duration is read
                    // from the same resource that getDurationFromResource reads elsewhere.
                    animateGradient(binding.gradientView,
                            getColorCompat(binding.gradientView, R.color.onBoardGradientPurpleStartColor),
                            getColorCompat(binding.gradientView, R.color.onBoardGradientPurpleEndColor),
                            getColorCompat(binding.gradientView, color1),
                            getColorCompat(binding.gradientView, color2),
                            Integer.parseInt(getString(R.string.on_board_gradient_animation_duration)));
                }).start(), getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration_delay));

        // The gradient starts after the arrow delay and duration and lasts the gradient duration;
        // hiding the banner 100 ms before that total means it goes away just before the gradient
        // finishes.
        new Handler().postDelayed(() -> {
            binding.introBannerView.setVisibility(View.GONE);
        }, getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration_delay) + getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration) + getDurationFromResource(R.string.on_board_gradient_animation_duration) - 100);
    }

    /**
     * Runs scene two: it repositions the Lottie view, changes the continue text from blue to
     * purple, shrinks away the puzzle and sprite, drops the login button if it is shown, blends
     * the gradient to purple, and slides the center text out and a new line in. Finally it sets
     * v's tag so that the next continue click goes to finishGoalsIntro.
     */
    private void startSceneTwo(View v){
        Analytics.getInstance().logEvent("ProceedAppIntro");
        // Centers the Lottie view vertically on the light reveal view. For example, revealY 200,
        // reveal height 800 and Lottie height 300 give 200 + 400 − 150 = 450.
        binding.animatedKolaView.setY(binding.revealLightView.getY() + binding.revealLightView.getMeasuredHeight() * 0.5f - binding.animatedKolaView.getMeasuredHeight() * 0.5f);
        if(getActivity() != null) {
            // Fades the blue text color down to alpha 30 of 255, interpolating ARGB so that the
            // color blends rather than counting through integers.
            ObjectAnimator animator = ObjectAnimator.ofInt(binding.continueButton, "textColor",
                    ContextCompat.getColor(getActivity(), R.color.onBoardButtonTextColorBlue),
                    ColorUtils.setAlphaComponent(ContextCompat.getColor(getActivity(), R.color.onBoardButtonTextColorBlue), 30)
            );
            animator.setEvaluator(new ArgbEvaluator());
            animator.setDuration(getDurationFromResource(R.string.on_board_continue_button_text_animation_duration));
            animator.setStartDelay(getDurationFromResource(R.string.on_board_continue_button_text_trans_delay));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // At the faint point the label changes to the continue string and fades back
                    // up to full purple, which hides the text swap.
                    binding.continueButton.setText(getResources().getString(R.string.continue_w));
                    ObjectAnimator animator = ObjectAnimator.ofInt(binding.continueButton, "textColor",
                            ColorUtils.setAlphaComponent(ContextCompat.getColor(binding.continueButton.getContext(), R.color.onBoardButtonTextColorPurple), 30),
                            ContextCompat.getColor(binding.continueButton.getContext(), R.color.onBoardButtonTextColorPurple)
                    );
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.setDuration(getDurationFromResource(R.string.on_board_continue_button_text_animation_duration_purple));
                    animator.start();
                }
            });
            animator.start();
        }
        // The puzzle shrinks to 0 and the sprite to 0.01; the sprite is then removed from layout
        // with GONE.
        ViewAnimator.animate(binding.puzzleView)
                .setDuration(getDurationFromResource(R.string.on_board_puzzle_exit_duration))
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        ViewAnimator.animate(binding.koalaSprite)
                .setDuration(getDurationFromResource(R.string.on_board_kola_exit_duration))
                .scaleX(0.01f)
                .scaleY(0.01f)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> binding.koalaSprite.setVisibility(View.GONE))
                .start();

        final ObjectAnimator animator;

        // Only runs when the login button was shown in setupButtons, because only then is there a
        // login button to fade out.
        if(showLoginButton) {
            animator = ObjectAnimator.ofFloat(
                    binding.continueButton,
                    View.Y,
                    binding.continueButton.getY(),
                    binding.continueButton.getY() + binding.continueButton.getMeasuredHeight() * 0.75f
            ).setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            ViewAnimator.animate(binding.accountLoginButton)
                    .startDelay(0)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .alpha(0f)
                    .withEndAction(() -> {
                        // When the fade ends, the continue button moves up by its full height and
                        // the login button is set GONE.
                        binding.continueButton.setY(binding.continueButton.getY() - binding.continueButton.getMeasuredHeight());
                        binding.accountLoginButton.setVisibility(View.GONE);
                    })
                    .start();
        }

        // Blends the background from the blue gradient set in onCreateView to the purple gradient.
        animateGradient(binding.gradientView,
                getColorCompat(binding.gradientView, R.color.onBoardGradientBlueStartColor),
                getColorCompat(binding.gradientView, R.color.onBoardGradientBlueEndColor),
                getColorCompat(binding.gradientView, R.color.onBoardGradientPurpleStartColor),
                getColorCompat(binding.gradientView, R.color.onBoardGradientPurpleEndColor),
                Integer.parseInt(getString(R.string.on_board_gradient_animation_duration)));

        // Posted to the text view so that its X and the gradient width are read after layout. The
        // text slides out to the left by the gradient width; when that ends it gets the goals text
        // and slides in from the right edge.
        binding.centerText.post(new Runnable() {
            @Override
            public void run() {
                final ObjectAnimator animator = ObjectAnimator.ofFloat(
                        binding.centerText,
                        View.X,
                        0,
                        binding.centerText.getX() - binding.gradientView.getWidth()
                ).setDuration(getDurationFromResource(R.string.on_board_textView_exit_duration));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.centerText.setText(getResources().getString(R.string.let_set_your_goals));
                        // The second slide starts at the gradient width and ends at the text's
                        // current X plus that width.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(
                                binding.centerText,
                                View.X,
                                binding.gradientView.getWidth(),
                                binding.centerText.getX() + binding.gradientView.getWidth()
                        ).setDuration(getDurationFromResource(R.string.on_board_textView_animation_duration));
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.addListener(new AnimatorListenerAdapter() {});
                        animator.start();
                    }
                });
            }
        });

        // After the sprite's exit time, the Lottie view plays, and its end re-enables the continue
        // button and listener that were disabled in onClick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.animatedKolaView.playAnimation();
                binding.animatedKolaView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.continueButton.setClickable(true);
                        binding.continueButton.setOnClickListener(OnBoardingFragment.this);
                    }
                });
            }
        }, getDurationFromResource(R.string.on_board_kola_exit_duration));

        // Backup timer for the same re-enable, at the sprite's exit time plus the Lottie duration
        // read now. Whichever runs first, the button becomes clickable again.
        new Handler().postDelayed(() -> {
            binding.continueButton.setClickable(true);
            binding.continueButton.setOnClickListener(OnBoardingFragment.this);
        }, getDurationFromResource(R.string.on_board_kola_exit_duration) + binding.animatedKolaView.getDuration());

        // Swapping the tag is what moves the next continue click from scene two to
        // finishGoalsIntro in onClick.
        v.setTag(getString(R.string.on_board_scene3_tag));
    }

    /**
     * Runs the in-place goal quiz. It plays the exit animations with a white background, shows the
     * quiz views with the memory art, and after the exit delays fades everything in and loads the
     * first Lottie file.
     */
    private void startSceneThree(){
        // Distance from the text down to the bottom of the gradient view. For example, height 1800
        // and text Y 600.4 give 1800 − 600 = 1200 px.
        final int buttonMargin = binding.gradientView.getMeasuredHeight() - Math.round(binding.centerText.getY());
        playExitAnimations(buttonMargin, R.color.colorWhite, R.color.colorWhite);

        // The answer buttons are pushed below by buttonMargin at once; the delayed block animates
        // them up by the same amount, so they slide in and end where they started.
        binding.yesButton.setY(binding.yesButton.getY() + buttonMargin);
        binding.noButton.setY(binding.noButton.getY() + buttonMargin);

        binding.memBackgroundView.setVisibility(View.VISIBLE);
        binding.memSemicircleView.setVisibility(View.VISIBLE);
        binding.leftPersonView.setVisibility(View.VISIBLE);
        binding.leftPersonShadowView.setVisibility(View.VISIBLE);
        binding.rightPersonView.setVisibility(View.VISIBLE);
        binding.rightPersonShadowView.setVisibility(View.VISIBLE);
        binding.yesButton.setVisibility(View.VISIBLE);
        binding.noButton.setVisibility(View.VISIBLE);

        binding.memBackgroundView.setBackgroundResource(R.drawable.on_board_goal_upper_memory);
        binding.memSemicircleView.setBackgroundResource(R.drawable.on_board_goal_lower_memory);

        binding.leftPersonView.setBackgroundResource(R.drawable.on_board_png_seq_left_person);
        binding.rightPersonView.setBackgroundResource(R.drawable.on_board_png_seq_right_person);

        binding.leftPersonShadowView.setBackgroundResource(R.drawable.on_board_leftperson_shadow);
        binding.rightPersonShadowView.setBackgroundResource(R.drawable.on_board_rightperson_shadow);

        // The answer buttons become clickable after 100 ms, before they have slid into view.
        new Handler().postDelayed(() -> {
            binding.yesButton.setClickable(true);
            binding.noButton.setClickable(true);
        }, 100);

        // Waits for the Lottie exit delay, its duration and the scene-3 load delay, so the quiz
        // appears only after the intro is gone.
        new Handler().postDelayed(() -> {
            // An empty goal list shows blank text rather than failing on index 0.
            binding.centerText.setText(goalNames.length > 0 ? goalNames[0] : "");
            binding.centerText.setTextColor(ContextCompat.getColor(binding.centerText.getContext(), R.color.colorPrimaryText));

            ViewAnimator.animate(binding.memBackgroundView)
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setDuration(getDurationFromResource(R.string.on_board_memory_background_animation_duration))
                    .withEndAction(() -> {
                        binding.goalProgressBar.setVisibility(View.VISIBLE);
                        binding.skipText.setVisibility(View.VISIBLE);
                        // Loads goalFiles[0] at the end of the background pop; onGoalSelected
                        // loads every later file. goalIndex is not reset here and stays at its
                        // current value.
                        binding.animatedKolaView.setAnimation("animations/goals/" + goalFiles[0]);
                        binding.animatedKolaView.setScaleX(1.05f);
                        binding.animatedKolaView.setScaleY(1.05f);
                        binding.animatedKolaView.setX(binding.animatedKolaView.getX() + binding.memBackgroundView.getMeasuredWidth() * 0.01f);
                        binding.animatedKolaView.setY(binding.animatedKolaView.getY() - binding.memBackgroundView.getMeasuredHeight() * 0.03f);

                        if (binding.animatedKolaView.isAnimating()) {
                            binding.animatedKolaView.cancelAnimation();
                            new Handler().postDelayed(() -> binding.animatedKolaView.playAnimation(), 100);
                        } else {
                            binding.animatedKolaView.playAnimation();
                        }
                    }).start();

            ViewAnimator.animate(binding.memSemicircleView)
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setDuration(getDurationFromResource(R.string.on_board_memory_background_animation_duration))
                    .start();

            ViewAnimator.animate(binding.centerText)
                    .setDuration(getDurationFromResource(R.string.on_board_textView_scale_animation_duration))
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // Returns each answer button up by buttonMargin, undoing the push made above; the yes
            // and no buttons use their own duration resources.
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    binding.yesButton,
                    View.Y,
                    binding.yesButton.getY(),
                    binding.yesButton.getY() - buttonMargin
            ).setDuration(getDurationFromResource(R.string.on_board_yes_button_animation_duration));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                    binding.noButton,
                    View.Y,
                    binding.noButton.getY(),
                    binding.noButton.getY() - buttonMargin
            ).setDuration(getDurationFromResource(R.string.on_board_no_button_animation_duration));
            animator1.setInterpolator(new AccelerateInterpolator());
            animator1.start();

            // The two people and their shadows fade in from 0 to 1 after the same persons delay
            // and over the same duration.
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(
                    binding.leftPersonView,
                    View.ALPHA, 0, 1
            ).setDuration(getDurationFromResource(R.string.on_board_scene_3_persons_animation_duration));

            animatorAlpha.setStartDelay(getDurationFromResource(R.string.on_board_scene_3_persons_delay));
            animatorAlpha.start();

            ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(
                    binding.leftPersonShadowView,
                    View.ALPHA, 0, 1
            ).setDuration(getDurationFromResource(R.string.on_board_scene_3_persons_animation_duration));
            animatorAlpha2.setStartDelay(getDurationFromResource(R.string.on_board_scene_3_persons_delay));
            animatorAlpha2.start();

            ObjectAnimator animatorAlpha3 = ObjectAnimator.ofFloat(
                    binding.rightPersonView,
                    View.ALPHA, 0, 1
            ).setDuration(getDurationFromResource(R.string.on_board_scene_3_persons_animation_duration));
            animatorAlpha3.setStartDelay(getDurationFromResource(R.string.on_board_scene_3_persons_delay));
            animatorAlpha3.start();

            ObjectAnimator animatorAlpha4 = ObjectAnimator.ofFloat(
                    binding.rightPersonShadowView,
                    View.ALPHA, 0, 1
            ).setDuration(getDurationFromResource(R.string.on_board_scene_3_persons_animation_duration));
            animatorAlpha4.setStartDelay(getDurationFromResource(R.string.on_board_scene_3_persons_delay));
            animatorAlpha4.start();
        }, getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration) + getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration_delay) + getDurationFromResource(R.string.on_board_scene_3_load_delay));
    }

    /**
     * Branches on the remote config value. With 1, it clears the screen and opens the goals list
     * activity in place of the whole task; otherwise it marks both intros done and runs the
     * in-place quiz.
     */
    private void finishGoalsIntro(){
        Analytics.getInstance().logEvent("ProceedGoalsIntro");
        if(AppConfig.getInstance().getRemoteConfig().getIsGoalsList() == 1) {
            final int buttonMargin = binding.gradientView.getMeasuredHeight() - Math.round(binding.centerText.getY());
            playExitAnimations(buttonMargin, R.color.onBoardGoalsListBackgroundColor, R.color.onBoardGoalsListBackgroundColor);

            // The sum delays the transition until the exit animations have run; the −100 starts
            // the 50 ms fade layer slightly before that total.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    ViewAnimator.animate(binding.transitionLayer)
                            .withStartAction(() -> {
                                binding.transitionLayer.setVisibility(View.VISIBLE);
                            })
                            .alpha(1f)
                            .setDuration(50)
                            .withEndAction(() -> {
                                // Starts the goals list with zero-duration transitions, then
                                // ActivityCompat.finishAffinity closes this activity and those
                                // below it in the task that share its affinity.
                                startActivity(new Intent(getContext(), GoalsListActivity1.class));
                                getActivity().overridePendingTransition(R.anim.dummy_zero_animation, R.anim.dummy_zero_animation);
                                androidx.core.app.ActivityCompat.finishAffinity(getActivity());
                            })
                            .start();
                }
                }, getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration) +
                            getDurationFromResource(R.string.on_board_lottie_view_arrow_exit_duration_delay) +
                            getDurationFromResource(R.string.on_board_scene_3_load_delay) - 100);
        }else{
            // Both flags are saved before the quiz starts, only on this branch.
            AppSettings.getInstance().setAppIntroDone(true);
            AppSettings.getInstance().setGoalsIntroDone(true);
            startSceneThree();
        }
    }

    /**
     * Sets a two-color gradient at once; the view's background must be a GradientDrawable or the
     * cast throws.
     */
    private void setGradientColors(View view, int colorStartValue, int colorEndValue){
        GradientDrawable gradient = ((GradientDrawable) view.getBackground());
        gradient.setColors(new int[]{colorStartValue, colorEndValue});
    }

    /**
     * Set by requestLogin when registration must finish before login; registeredUserListener acts
     * only while it is true, and onStop clears it.
     */
    private boolean awaitingLogin = false;
    private void openLoginScreen(){
        Analytics.getInstance().logEvent("OpenLoginViewFromOnboarding");
        Intent loginActivityIntent = new Intent(getContext(), LoginActivity.class);
        loginLauncher.launch(loginActivityIntent);
    }

    /**
     * Hides the loader and shows a connection message. IllegalStateException, which showing a
     * dialog can throw once the fragment state is saved, is only printed; any other exception goes
     * to Crashlytics.
     */
    private void showConnectionError(){
        try {
            binding.loadingLayout.setVisibility(View.GONE);
            MessageDialog.newInstance(R.string.please_connect_to_internet, R.string.confirm1)
                    .show(getChildFragmentManager(), MessageDialog.class.getName());
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Resumes the step saved in pendingRequestCode once consent is approved; it is ignored when
     * the fragment is detached or isActive() is false.
     */
    private final EventBus.EventListener<Boolean> consentApprovedListener = new EventBus.EventListener<Boolean>() {
        @Override
        public void onEvent(EventBus.EventType eventType, Boolean o) {
            if (getActivity() == null || !isActive()) return;
            binding.loadingLayout.setVisibility(View.GONE);
            if(pendingRequestCode == loginRequestCode){
                requestLogin();
            }else if (pendingRequestCode == appIntroRequestCode){
                startSceneTwo(binding.continueButton);
            }
        }
    };

    /**
     * Opens login once registration reports true, but only while a login is awaited; false only
     * hides the loader.
     */
    private final EventBus.EventListener<Boolean> registeredUserListener = new EventBus.EventListener<Boolean>() {
        @Override
        public void onEvent(EventBus.EventType eventType, Boolean o) {
            if (!awaitingLogin || getActivity() == null || !isActive()) return;
            binding.loadingLayout.setVisibility(View.GONE);
            if(o) openLoginScreen();
        }
    };

    /**
     * Handles a GDPR detection result. True resumes a pending step, or starts the GDPR flow if the
     * signed-up flag parses as true, then clears awaitingConsent. False shows the connection error
     * if a wait was pending and keeps waiting.
     */
    private final EventBus.EventListener<Boolean> gdprDetectorListener = new EventBus.EventListener<Boolean>() {
        @Override
        public void onEvent(EventBus.EventType eventType, Boolean o) {
            if (o){
                if (awaitingConsent) {
                    // Boolean.parseBoolean returns true only for the text "true" in any case, so a
                    // null or any other value takes the else path.
                    if (Boolean.parseBoolean(AppSettings.getInstance().getSignedUpFlag())) {
                        if (getOnBoardActivity() != null) {
                            getGdprApplication().startGdprFlow(getOnBoardActivity());
                        }
                    } else {
                        binding.loadingLayout.setVisibility(View.GONE);
                        if (loginAfterConsent) {
                            requestLogin();
                            loginAfterConsent = false;
                        }else {
                            startSceneTwo(binding.continueButton);
                        }
                    }
                }
                // Cleared on every true result, even when nothing was pending.
                awaitingConsent = false;
            }else {
                // On failure it keeps awaitingConsent true, so a later true result still resumes
                // the step.
                if (isActive() && awaitingConsent) showConnectionError();
                awaitingConsent = true;
            }
        }
    };

    /**
     * Blends both gradient ends together: on each frame ArgbEvaluator mixes the start and end
     * colors at the same fraction. At fraction 0.5 each channel is halfway, so red 0 toward 200
     * gives 100. The background must be a GradientDrawable.
     */
    private void animateGradient(final View view, int colorStartValue1, int colorStartValue2, int colorEndValue1, int colorEndValue2, int duration) {
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        GradientDrawable gradient = ((GradientDrawable) view.getBackground());
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(valueAnimator1 -> gradient.setColors(new int[]{
                (Integer) argbEvaluator.evaluate(valueAnimator1.getAnimatedFraction(), colorStartValue1, colorEndValue1),
                (Integer) argbEvaluator.evaluate(valueAnimator1.getAnimatedFraction(), colorStartValue2, colorEndValue2)
        }));
        valueAnimator.start();
    }

    /**
     * Opens login at once when login is ready. Otherwise it shows the loader, sets awaitingLogin
     * and registers the user, and registeredUserListener opens login when registration reports
     * true.
     */
    private void requestLogin(){
        if(AppSettings.getInstance().isLoginReady()) {
            openLoginScreen();
        }else {
            awaitingLogin = true;
            binding.loadingLayout.setVisibility(View.VISIBLE);
            getSuperActivity().registerUser(getSuperActivity(), true, null);
        }
    }

    /**
     * Only for Arabic text: the banner gets a 230:62 dimension ratio and a width of 34% of its
     * parent when the not_tablet resource is true, or 25% otherwise.
     */
    private void applyLayoutConstraints(){
        if(FontManager.isArabic){
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.introBannerView.getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.setDimensionRatio(binding.introBannerView.getId(), "230:62");
            constraintSet.constrainPercentWidth(binding.introBannerView.getId(), getResources().getBoolean(R.bool.not_tablet) ? 0.34f : 0.25f);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /////////////////// Override methods ////////////////////

    @Override
    public void onStepChanged(Insets margins) {
        // Pads the root by the top and bottom insets only, leaving left and right at zero.
        super.onStepChanged(margins);
        binding.sceneRootLayout.setPaddingRelative(0, margins.top, 0, margins.bottom);
    }

    /**
     * Resumes by request code when an activity started with a request code returns OK: scene two
     * for 1122, login for 1133. Other codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == appIntroRequestCode && resultCode == Activity.RESULT_OK){
            startSceneTwo(binding.continueButton);
        }else if(requestCode == loginRequestCode && resultCode == Activity.RESULT_OK){
            requestLogin();
        }
    }

    /**
     * Routes every wired button. The continue button is disabled first, and its tag chooses
     * between the consent-gated scene two and finishing the goals intro.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_button_continue:
                binding.continueButton.setClickable(false);
                // The continue button must carry a non-null tag, or equals throws a
                // NullPointerException.
                if (v.getTag().equals(getString(R.string.on_board_scene2_tag))){
                    // Goes straight to scene two when consent is given or when there is no
                    // network, so the intro never blocks offline.
                    if(AppSettings.getInstance().isConsentGiven() || !UrlHelper.isNetworkAvailable(getContext())){
                        startSceneTwo(v);
                    }else {
                        // Re-enables the button because this path waits for consent, and records
                        // scene two as the step to resume.
                        binding.continueButton.setClickable(true);
                        pendingRequestCode = appIntroRequestCode;
                        // When GDPR is required, the platform flow runs and
                        // consentApprovedListener resumes the step. Otherwise the loader waits for
                        // gdprDetectorListener, and consent is asked for only if it has not been
                        // shown.
                        if (getGdprApplication().gdprRequired) {
                            if (getOnBoardActivity() != null)
                                getGdprApplication().startGdprFlow(getOnBoardActivity());
                        } else {
                            awaitingConsent = true;
                            binding.loadingLayout.setVisibility(View.VISIBLE);
                            if(!getGdprApplication().gdprShown && getOnBoardActivity() != null)
                                getGdprApplication().requestConsent(getOnBoardActivity());
                        }
                    }
                } else if(v.getTag().equals(getString(R.string.on_board_scene3_tag))) {
                    finishGoalsIntro();
                }
                break;
            case R.id.account_login:
                // Login follows the same consent gate, but sets loginAfterConsent and the login
                // request code so that both listeners resume at login.
                if(AppSettings.getInstance().isConsentGiven()){
                    requestLogin();
                }else {
                    pendingRequestCode = loginRequestCode;
                    loginAfterConsent = true;
                    if(getGdprApplication().gdprRequired) {
                        if (getOnBoardActivity() != null)
                            getGdprApplication().startGdprFlow(getOnBoardActivity());
                    }else {
                        awaitingConsent = true;
                        binding.loadingLayout.setVisibility(View.VISIBLE);
                        if(!getGdprApplication().gdprShown && getOnBoardActivity() != null)
                            getGdprApplication().requestConsent(getOnBoardActivity());
                    }
                }
                break;
            case R.id.scene_button_yes:
            case R.id.scene_button_no:
                onGoalSelected(v.getId());
                break;
            // Skip ends the quiz at once, without recording the remaining answers.
            case R.id.scene_button_skip:
                Analytics.getInstance().logEvent("SkipSingleGoals");
                if(getOnBoardActivity() != null) getOnBoardActivity().finishGoals();
                break;
        }
    }

    /**
     * Inflates the binding and runs setup in order: buttons and constraints first, then the blue
     * starting gradient, the goal names and the loader tint, and finally the intro animations,
     * which read the binding and resources.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingSceneBinding.inflate(inflater, container, false);

        setupButtons();
        applyLayoutConstraints();

        setGradientColors(binding.gradientView,
                getColorCompat(binding.gradientView, R.color.onBoardGradientBlueStartColor),
                getColorCompat(binding.gradientView, R.color.onBoardGradientBlueEndColor));
        // Loaded here, after inflation, so it is in place before any quiz step can read it.
        goalNames = getResources().getStringArray(R.array.on_board_goals);

        ProgressBar progressBar = binding.loadingLayout.findViewById(R.id.loader);
        // Tints the loader's indeterminate drawable by multiplying it with a gray color.
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(requireContext(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));

        // Started last, once every view it animates has been configured.
        playIntroAnimations();
        return binding.getRoot();
    }

    /**
     * The three listeners are subscribed only while the fragment is started; a result posted while
     * it is stopped is not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getInstance().subscribe(EventBus.EventType.GDPR_DETECTOR, gdprDetectorListener);
        EventBus.getInstance().subscribe(EventBus.EventType.REGISTERED_NEW_USER, registeredUserListener);
        EventBus.getInstance().subscribe(EventBus.EventType.CONSENT_APPROVED, consentApprovedListener);
    }

    /**
     * Mirrors onStart. It also drops any pending login wait and hides the loader, so a returning
     * user starts login again rather than seeing a stale spinner.
     */
    @Override
    public void onStop() {
        super.onStop();

        EventBus.getInstance().unsubscribe(EventBus.EventType.GDPR_DETECTOR, gdprDetectorListener);
        EventBus.getInstance().unsubscribe(EventBus.EventType.REGISTERED_NEW_USER, registeredUserListener);
        EventBus.getInstance().unsubscribe(EventBus.EventType.CONSENT_APPROVED, consentApprovedListener);

        awaitingLogin = false;
        binding.loadingLayout.setVisibility(View.GONE);
    }
}
