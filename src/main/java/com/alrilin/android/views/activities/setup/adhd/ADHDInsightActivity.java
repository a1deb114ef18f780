/*
 * Shows an insight screen whose two texts come from the app's XML configuration, fades those texts
 * in and then the action button, and on tap sends the user to the next onboarding step. onCreate
 * binds the layout, fills the texts and wires the button; onStart plays the fade chain each time
 * the screen becomes visible. The button routes to the push-prompt or registration screen of
 * OnBoardActivity via the "showFragmentKey" extra, or to the channels screen, then closes this
 * activity.
 */
package com.alrilin.android.views.activities.setup.adhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.HearAboutUsActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import app.databinding.ConfirmDialogBinding;

import app.core.AppConfig;
import app.core.Analytics;

import app.analytics.ActivityHelper;

/**
 * Shows the ADHD insight screen and routes to the next onboarding step.
 */
public class ADHDInsightActivity extends SetupActivity {

    /**
     * Created in onCreate and used by animateIn and its listeners, which run from onStart, after
     * onCreate.
     */
    private ConfirmDialogBinding binding;

    /**
     * A plain Context has no transition to override, so the slide-in animation is applied only
     * when the caller is an Activity.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, ADHDInsightActivity.class);
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.score_animation_in, R.anim.dummy_zero_animation);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insight_adhd);
        ActivityHelper.setup(this);

        populateText();
        // The button is only set enabled at the end of the fade chain in animateIn, so a click can
        // only follow that.
        binding.actionButton.setOnClickListener(v -> proceedFromInsight());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the fades replay each time.
        animateIn();
    }

    // Fades in both texts, then the action button
    private void animateIn() {
        // The view's own alpha and the animation's alpha multiply, so setting the view to 1 when
        // the fade starts lets it reach full opacity; fillAfter keeps the final frame.
        final Animation messageFadeIn = new AlphaAnimation(0, 1);
        messageFadeIn.setDuration(400);
        messageFadeIn.setFillEnabled(true);
        messageFadeIn.setFillAfter(true);
        messageFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.messageText.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        // Besides fading titleText, its end callback starts the button fade, chaining the two.
        final Animation textFade = new AlphaAnimation(0, 1);
        textFade.setDuration(400);
        textFade.setFillEnabled(true);
        textFade.setFillAfter(true);
        textFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.titleText.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation buttonFade = new AlphaAnimation(0, 1);
                buttonFade.setDuration(400);
                buttonFade.setFillEnabled(true);
                buttonFade.setFillAfter(true);
                buttonFade.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        binding.actionButton.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        binding.actionButton.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                binding.actionButton.startAnimation(buttonFade);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        // Timeline: both texts start 400 ms after posting and end at 800 ms; the button then fades
        // from 800 ms to 1200 ms and is enabled at 1200 ms.
        binding.rootLayout.postDelayed(() -> {
            binding.messageText.startAnimation(messageFadeIn);
            binding.titleText.startAnimation(textFade);
        }, 400);
    }

    private void populateText() {
        XMLData data = AppConfig.getInstance().getXmlData();
        String adhdTitle = data.getAdhdTitle();
        String adhdBody = data.getAdhdBody();
        // TextUtils.isEmpty covers both null and "", leaving the layout's own text in place in
        // either case.
        if (!TextUtils.isEmpty(adhdTitle)) {
            binding.messageText.setText(adhdTitle);
        }
        if (!TextUtils.isEmpty(adhdBody)) {
            binding.titleText.setText(adhdBody);
        }
    }

    private void proceedFromInsight() {
        Analytics.getInstance().logEvent("proceedADHDscreen");
        XMLData data = AppConfig.getInstance().getXmlData();
        // Both conditions must hold: for example skipPushAllow = 1 turns the prompt off even when
        // permission could be asked, and the flow falls through to the channels check.
        boolean willShowPushPrompt = ((canAskForPushPermission()) && (data.getSkipPushAllow() == 0));
        boolean channels =
                data.getShowChannels() == 1;
        // Order of precedence is push prompt, then channels, then registration.
        if (willShowPushPrompt) {
            Analytics.getInstance().logEvent("OpenAllowPushFromADHD");
            Intent intent12 = new Intent(this, OnBoardActivity.class);
            intent12.putExtra("showFragmentKey", "onBoardPrompt");
            startActivity(intent12);
        } else {
            if (channels) {
                Analytics.getInstance().logEvent("OpenChannelsFromADHD");
                HearAboutUsActivity.start(this);
            } else {
                Analytics.getInstance().logEvent("OpenRegistrationFromADHD");
                // With this key OnBoardActivity runs routeToRegistration, which can still ask for
                // the push permission directly when the prompt screen is skipped and the prompt
                // has not been finished.
                Intent intent12 = new Intent(this, OnBoardActivity.class);
                intent12.putExtra("showFragmentKey", "onBoardRegistration");
                startActivity(intent12);
            }
        }
        // Closing here keeps the insight screen off the back stack once the next step has been
        // launched.
        finish();
    }
}
