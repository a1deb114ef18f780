/*
 * Renders one award card from an inflated layout, with the visible parts and styling chosen by a
 * mode. setAward hides every part, sets the view invisible and slightly enlarged, then shows only
 * what the chosen mode needs. playEntranceAnimation then waits for a layout pass and animates the
 * view to full opacity and normal size. setAward should come first, since it sets the alpha 0 and
 * 1.1 scale the entrance animates from.
 */
package com.alrilin.android.views.activities.setup.adhd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.alrilin.android.R;

import app.databinding.AwardViewBinding;

import fonts.FontManager;

/**
 * Shows an award in one of several modes.
 * Uses the existing layout and applies mode specific styling.
 */
public class AwardView extends FrameLayout {

    /**
     * Inflated by both constructors; every other method relies on it being set.
     */
    private AwardViewBinding binding;
    /**
     * Reported as USERS until setAward is first called.
     */
    private AwardMode mode = AwardMode.USERS;

    public AwardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AwardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Clears text, restores alpha and hides all four parts so each mode shows only what it sets
     * itself.
     */
    private void resetViews() {
        binding.badgeText.setText("");
        binding.badgeText.setAlpha(1);
        binding.badgeText.setVisibility(View.GONE);
        binding.titleText.setText("");
        binding.titleText.setAlpha(1);
        binding.titleText.setVisibility(View.GONE);
        binding.badgeIcon.setVisibility(View.GONE);
        binding.image.setVisibility(View.GONE);
    }

    private void inflateLayout(Context context) {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        binding = AwardViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.getRoot().setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The measured size may still be zero here, so the pivot is set again once layout has run.
     */
    private void prepareForAnimation() {
        setAlpha(0f);
        setPivotX(getMeasuredWidth() / 2f);
        setPivotY(getMeasuredHeight() / 2f);
        setScaleX(1.1f);
        setScaleY(1.1f);
    }

    /**
     * Reveals the award with a soft fade/scale and invokes the provided action when done.
     */
    public void playEntranceAnimation(long durationMs, long delayMs, @Nullable Runnable onEnd) {
        // A global layout pass guarantees measured sizes, so the pivot is the real centre.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setPivotX(getMeasuredWidth() / 2f);
                setPivotY(getMeasuredHeight() / 2f);
                // Example: durationMs 300, delayMs 200 starts 200 ms later and moves alpha 0 to 1
                // and scale 1.1 to 1 over 300 ms, then runs onEnd; a null onEnd is replaced by an
                // empty action.
                animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(durationMs)
                        .withEndAction(onEnd != null ? onEnd : () -> {

                        })
                        .setStartDelay(delayMs)
                        .start();
                // Removed on its first call so later layout passes do not restart the animation.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setAward(AwardMode award, String title, String subtitle) {
        mode = award;
        resetViews();
        prepareForAnimation();

        switch (award) {
            case APPLE:
                binding.image.setVisibility(View.VISIBLE);
                binding.image.setImageResource(R.drawable.award_apple_logo);
                binding.badgeText.setText(title);
                // title must be non-null here and in every mode, since isEmpty is called on it.
                binding.badgeText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case GOOGLE:
                binding.image.setVisibility(View.VISIBLE);
                binding.image.setImageResource(R.drawable.award_google_play_logo);
                binding.badgeText.setText(title);
                binding.badgeText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                break;

            case STARS:
                binding.badgeIcon.setVisibility(View.VISIBLE);
                binding.badgeIcon.setImageResource(R.drawable.award_five_stars);
                binding.titleText.setText(title);
                binding.titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                // Adjust the layout constraint of the content depending on the font setting
                ConstraintLayout parent1 = (ConstraintLayout) (binding.contentLayout.getParent());
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(parent1);
                constraintSet1.constrainPercentWidth(binding.contentLayout.getId(), FontManager.isRtl ? 0.55f : 0.6f);
                constraintSet1.applyTo(parent1);
                break;
            // Only this branch reads subtitle; default makes any unknown mode render as USERS.
            case USERS:
            default:
                binding.badgeText.setText(title);
                binding.badgeText.setTextColor(
                        ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorAwardLightText));
                binding.badgeText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                binding.titleText.setText(subtitle);
                binding.titleText.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
                break;
        }





    }

    public AwardMode getMode() {
        return mode;
    }

    /**
     * Mode for rendering award visuals: user count, store badges or review stars.
     */
    public enum AwardMode {
        USERS,
        STARS,
        APPLE,
        GOOGLE
    }
}
