/*
 * Shows the notification-permission prompt, using texts from configuration with Arabic variants,
 * and then routes the user onward. The allow, disallow and optional continue paths all lead to
 * proceedAfterDelay, which marks the prompt finished and, after a delay, opens either the channel
 * survey or registration depending on a config flag. Allow also asks the host activity to request
 * the system permission. Disallow depends on a config value: 1 proceeds at once and flags the
 * prompt for the score screen, 2 takes the allow path, and any other value only logs the tap.
 */
package app.onboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.Insets;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.setup.HearAboutUsActivity;

import fonts.FontManager;

import androidx.core.text.HtmlCompat;

import app.databinding.PromptBinding;

import app.analytics.ContextWrapperHelper;

import app.core.AppConfig;
import app.core.Analytics;

import screens.OnBoardFragment;

public class PushPermissionFragment extends OnBoardFragment {
    private PromptBinding binding;

    /**
     * Slides the arrow right by 1.5 times its own width over 600 ms and back, repeating until
     * hidePushPrompt clears it.
     */
    private void startHandNudge() {
        // Hand nudge animation
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,  // fromX
                Animation.RELATIVE_TO_SELF, 1.5f,  // toX
                Animation.RELATIVE_TO_SELF, 0f,    // fromY
                Animation.RELATIVE_TO_SELF, 0f     // toY
        );

        slide.setDuration(600);
        slide.setInterpolator(new AccelerateInterpolator());
        slide.setRepeatCount(Animation.INFINITE);
        slide.setRepeatMode(Animation.REVERSE);
        binding.confirmArrow.startAnimation(slide);
    }

    private void fadeInContent() {
        // Posting waits for the root to be laid out. The nudge starts only after the 400 ms delay
        // and the 400 ms fade-in have both elapsed.
        binding.getRoot().post(() ->
                binding.getRoot().animate()
                        .alpha(1f)
                        .setStartDelay(400)
                        .setDuration(400)
                        .withEndAction(this::startHandNudge)
                        .start()
        );
    }

    private void onContinueWithoutPush() {
        Analytics.getInstance().logEvent("PressedContinueAllowPushButton");

        // Continue proceeds immediately and never requests the permission.
        proceedAfterDelay(0L);
    }

    private void handlePushChoice(boolean allow) {
        if (allow) {
            Analytics.getInstance().logEvent("PressedAllowPushButton");
            hidePushPrompt();
        } else {
            Analytics.getInstance().logEvent("PressDisAllowPushButton");

            int disallowPushBtn = AppConfig.getInstance().getData().getDisallowPushBtn();

            if (disallowPushBtn == 1) {
                proceedAfterDelay(0L);

                // Flag the push prompt to be shown on the score screen
                if (getOnBoardActivity() != null) {
                    // Stored as 1 in the app helper so that a later screen can show the prompt
                    // again.
                    getOnBoardActivity().getAppHelper().putInt("showPushPromptOnScore", 1);
                }
            }
            if (disallowPushBtn == 2) {
                hidePushPrompt();
            }
        }
    }

    private void hidePushPrompt() {
        // Stops the infinite nudge before hiding the arrow.
        binding.confirmArrow.clearAnimation();
        binding.confirmArrow.setVisibility(View.GONE);

        // Waits 1700 ms when there is no activity or the activity asks for a navigation delay, and
        // 0 otherwise. Navigation is scheduled before the permission request, so the system dialog
        // can appear during this wait.
        long delay = getOnBoardActivity() == null || getOnBoardActivity().needsNavigationDelay() ? 1700 : 0;

        proceedAfterDelay(delay);

        if (getOnBoardActivity() != null) {
            getOnBoardActivity().requestPushPermission();
        }
    }

    /**
     * getOnBoardActivity is dereferenced here without a check, so this must run while the fragment
     * is attached.
     */
    private void proceedAfterDelay(long delayMillis) {
        // mark the push prompt as finished
        getOnBoardActivity().getAppHelper().putInt("appPushPromptFinished", 1);

        // wait the specified delay before proceeding to the next activity/action
        binding.getRoot().postDelayed(() -> {
            // The channels flag is read when the runnable fires, not when it is scheduled.
            int showChannels = AppConfig.getInstance().getData().getShowChannels();

            if (getOnBoardActivity() != null) {
                if (showChannels == 1) {
                    // The channels path finishes the activity itself. The registration path leaves
                    // that to openRegistration.
                    if (!getOnBoardActivity().isFinishing() && isActive()) {
                        Analytics.getInstance().logEvent("OpenChannelsFromAllowPush");
                        HearAboutUsActivity.start(getOnBoardActivity());
                        getOnBoardActivity().finish();
                    }
                } else if (!getOnBoardActivity().isFinishing() && isActive()) {
                    Analytics.getInstance().logEvent("OpenRegistrationFromAllowPush");
                    getOnBoardActivity().openRegistration();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onStepChanged(Insets insets) {
        super.onStepChanged(insets);
        // System-bar insets become top and bottom padding on the whole prompt.
        binding.getRoot()
                .setPaddingRelative(0,
                        insets.top,
                        0,
                        insets.bottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PromptBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fadeInContent();

        Analytics.getInstance().logEvent("OpenAllowPushFromGoals");

        String appName = getString(R.string.app_name);
        // The app name is wrapped in bold tags for the HTML rendering below.
        String formatAllowPushWithAppName = "Allow <b>" + appName + "</b> to send you notifications?";

        if (ContextWrapperHelper.isArabic()) {
            formatAllowPushWithAppName = "هل تريد السماح لتطبيق شعلة / MindPal بإرسال إشعارات إليك؟";
            // The Arabic sentence carries a literal name that is swapped for the bolded app name,
            // matching the English wording.
            formatAllowPushWithAppName = formatAllowPushWithAppName.replace("شعلة / MindPal", "<b>" + appName + "</b>");
            binding.allowButton.setText(getString(R.string.btn_allow_ar));
            binding.disallowButton.setText(getString(R.string.btn_not_allow_ar));

            // In the global build, Arabic buttons and the title use the app helper's typefaces.
            if (FontManager.isGlobal && getOnBoardActivity() != null) {
                binding.allowButton.setTypeface(getOnBoardActivity().getAppHelper().boldTypeface);
                binding.disallowButton.setTypeface(getOnBoardActivity().getAppHelper().regularTypeface);
                binding.allowTitle.setTypeface(getOnBoardActivity().getAppHelper().regularTypeface);
            }
        } else {
            binding.allowButton.setText(getString(R.string.btn_allow));
            binding.disallowButton.setText(getString(R.string.btn_not_allow));
        }

        // Render the HTML tags in the text
        binding.allowTitle.setText(HtmlCompat.fromHtml(formatAllowPushWithAppName, HtmlCompat.FROM_HTML_MODE_LEGACY));
        binding.disallowButton.setOnClickListener(v -> handlePushChoice(false));
        binding.allowButton.setOnClickListener(v -> handlePushChoice(true));

        XMLData data = AppConfig.getInstance().getData();

        // Show the continue button unless the configuration hides it.
        if (data.getHidePushAllowBtn() == 0) {
            // The continue button appears only when the hide flag is 0.
            binding.continueButton.setVisibility(View.VISIBLE);
            binding.continueButton.setOnClickListener(v -> onContinueWithoutPush());
        }

        String pushTitle = data.getPushAllowTitle();
        String pushMsg = data.getPushAllowMsg();

        if (!TextUtils.isEmpty(pushTitle)) {
            // A configured title overrides the layout's header only when it is non-empty.
            binding.headerText.setText(pushTitle);
        }

        if (!TextUtils.isEmpty(pushMsg)) {
            if (ContextWrapperHelper.isArabic()) {
                // In Arabic, every English "allow" word in the configured message is replaced with
                // the Arabic one before bolding.
                pushMsg = pushMsg.replace(getString(R.string.allow), getString(R.string.allow_ar));
            }

            String allowText = ContextWrapperHelper.isArabic() ? getString(R.string.allow_ar) : getString(R.string.allow);

            if (pushMsg.contains(allowText)) {
                // String.replace bolds every occurrence. For example, "Tap Allow below" with allow
                // set to "Allow" becomes "Tap <b>Allow</b> below".
                pushMsg = pushMsg.replace(allowText, "<b>" + allowText + "</b>");
            }

            // Ensure the text is rendered with HTML formatting
            binding.description.setText(HtmlCompat.fromHtml(pushMsg, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }
}
