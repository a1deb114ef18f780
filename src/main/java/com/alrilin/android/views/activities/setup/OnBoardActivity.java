package com.alrilin.android.views.activities.setup;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.SetupActivity;

import app.databinding.OnBoardBinding;

import app.core.AppConfig;
import app.core.Analytics;
import app.core.AppSettings;
import app.core.PlayerManager;

import app.analytics.ActivityHelper;
import app.analytics.ScreenMetrics;

import app.onboard.LoadingFragment;
import app.onboard.OnBoardingFragment;
import app.onboard.ProfileFragment;
import app.onboard.PushPermissionFragment;
import onboard.ReminderPrefs;

import screens.OnBoardFragment;

/*
 * Activity hosting the onboarding screens.
 * It manages fragment transitions for screens like loading, push prompt,
 * registration, scene introduction and setup.
 */
public class OnBoardActivity extends SetupActivity {
    /**
     * While true, onBackPressed ignores the back press and the activity stays open.
     */
    public boolean backBlocked = false;

    private ActivityResultLauncher<String> permissionLauncher;

    OnBoardBinding binding;



    // Replaces the current fragment with the one for the given key
    private void showFragment(@NonNull String fragmentKey) {
        // An unknown key leaves fragment null, so nothing is committed and the screen currently
        // shown stays in place.
        OnBoardFragment fragment;
        int animRes;

        // Switch based on the fragmentKey to determine which fragment to instantiate
        switch (fragmentKey) {
            case "onBoardSetup":
                fragment = new ProfileFragment();
                animRes = 0; // No animation by default
                break;
            case "onBoardLoading":
                fragment = new LoadingFragment();
                animRes = R.animator.animator_fade_in; // Fade-in animation
                break;
            case "onBoardScene":
                fragment = new OnBoardingFragment();
                animRes = R.animator.animator_fade_in; // Fade-in animation
                break;
            case "onBoardPrompt":
                fragment = new PushPermissionFragment();
                animRes = R.animator.animator_fade_in; // Fade-in animation
                break;
            case "onBoardRegistration":
                fragment = new ReminderPrefs();
                animRes = 0; // No animation by default
                break;
            default:
                // If the fragmentKey doesn't match any case, keep fragment null
                fragment = null;
                animRes = R.animator.animator_fade_in; // Default animation
                break;
        }
        if (fragment != null) {
            try {
                // commit() throws IllegalStateException once state is saved, so that case commits
                // allowing state loss; the change can be lost if the activity is then recreated.
                if (getSupportFragmentManager().isStateSaved()) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(animRes, R.animator.animator_fade_out).replace(R.id.on_board_fragment_container, fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(animRes, R.animator.animator_fade_out).replace(R.id.on_board_fragment_container, fragment).commit();
                }
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                getSupportFragmentManager().beginTransaction().setCustomAnimations(animRes, R.animator.animator_fade_out).replace(R.id.on_board_fragment_container, fragment).commitAllowingStateLoss();
            }

        }
    }




    /**
     * Fills a fixed default profile (gender "m", empty name, age 25) and then finishes setup
     * through completeSetup().
     */
    private void completeRegistration() {
        Analytics.getInstance().logEvent("ProceedRegistration");
        // Registration is skipped, so fill in default profile values

        AppSettings.getInstance().setGender("m");
        AppSettings.getInstance().setDisplayName("");
        AppSettings.getInstance().setAge(25);
        PlayerManager.getInstance().setRegistrationComplete(true);
        PlayerManager.getInstance().setUserAge(25L);

        completeSetup();
    }

    /**
     * permissionLauncher is only registered on API 33 and up, so on older devices this does
     * nothing. Launch failures are recorded rather than rethrown.
     */
    public void requestNotificationPermission() {
        if (canAskForPushPermission()) {
            try {
                if (permissionLauncher != null) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public void showSetup() {
        showFragment("onBoardSetup");
    }


    /**
     * Only a skipProgramIntro value of exactly 1 goes straight to profile setup; any other value
     * shows the loading screen first.
     */
    public void showLoadingOrSetup() {
        if (AppConfig.getInstance().getXmlData().getSkipProgramIntro() == 1) {
            showSetup();
        } else {
            showFragment("onBoardLoading");
        }
    }



    public void routeToRegistration() {
        XMLData xml_data = AppConfig.getInstance().getXmlData();

        // The push step runs only while "appPushPromptFinished" is still 0. The registration check
        // below runs when no prompt is shown; a shown prompt comes back here once it is answered.
        if (getAppPreferences().getInt("appPushPromptFinished", 0) == 0 && canAskForPushPermission()) {
            // When the push prompt screen is skipped, ask for the permission directly
            if (xml_data.getSkipPushAllow() == 1) {
                requestNotificationPermission();
            } else {

                // Otherwise, show the fragment for the user to allow notifications
                showFragment("onBoardPrompt");
                return;
            }
        }

        // When the configuration skips the registration process
        if (xml_data.getSkip() == 1) {
            completeRegistration();
            showLoadingOrSetup();
        } else {
            {
                showFragment("onBoardRegistration");
            }
        }
    }

    /**
     * A "showFragmentKey" of "onBoardRegistration" goes through routeToRegistration, so the push
     * and skip settings still apply. Other keys are shown directly, and with no extra the scene
     * intro is shown.
     */
    public void routeInitialScreen() {
        Intent intent = getIntent();
        String fragmentKey = intent.getStringExtra("showFragmentKey");
        // Check if a specific fragment key was provided to navigate to
        if (fragmentKey != null) {
            // Route to the appropriate fragment based on the fragment key
            if (fragmentKey.equals("onBoardRegistration")) {
                routeToRegistration();
            } else {
                showFragment(fragmentKey);
            }


        } else {
            showFragment("onBoardScene");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the fragment in the container first, then to super.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data); // Forward the result to the current fragment
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.score_animation_in, R.anim.dummy_zero_animation);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
        ActivityHelper.setup(this);



        // POST_NOTIFICATIONS exists only from API 33. The launcher has to be registered here,
        // before the activity starts, or registerForActivityResult throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Analytics.getInstance().logEvent("EnabledEarlyAndroidPush");
                } else { // shouldShowRequestPermissionRationale returns false when the user opted to never be asked again.
                    // A permanent denial is therefore never logged as DisabledEarlyAndroidPush.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        Analytics.getInstance().logEvent("DisabledEarlyAndroidPush");
                    }
                }
            });
        }

        // The display size is stored in pixels before routing, so it is set before any onboarding
        // fragment is created.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        ScreenMetrics.screenWidth = size.x;
        ScreenMetrics.screenHeight = size.y;

        routeInitialScreen();

        // These flags are set only after the first screen has been routed.
        getAppPreferences().setSessionExpired(false);
        getAppPreferences().onBoardingShown = true;
    }

    // Names the onboarding steps' first-commit lines use for the members above.
    public void finishGoals() {
        routeToRegistration();
    }

    public void openRegistration() {
        routeToRegistration();
    }

    public void onLoadingFinished() {
        showSetup();
    }

    public boolean needsNavigationDelay() {
        return canAskForPushPermission();
    }

    public void requestPushPermission() {
        requestNotificationPermission();
    }
}
