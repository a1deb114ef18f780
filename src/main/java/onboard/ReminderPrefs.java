/*
 * Shows the registration step's two gender cards, keeps the picked one checked, and on continue
 * logs the event, stores the gender, marks registration complete and moves onboarding on.
 */
package onboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.Analytics;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.databinding.OnboardingRegisterBinding;
import screens.OnBoardFragment;

/**
 * Onboarding registration step: the player picks a gender and continues; the profile is stored
 * and onboarding goes on to the loading or setup screen.
 */
public class ReminderPrefs extends OnBoardFragment {

    private OnboardingRegisterBinding binding;
    /**
     * Starts as "m", so continuing without a tap stores that value.
     */
    private String gender = "m";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingRegisterBinding.inflate(inflater, container, false);
        binding.maleCard.setOnClickListener(v -> selectGender("m"));
        binding.femaleCard.setOnClickListener(v -> selectGender("f"));
        binding.registrationContinueButton.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("ProceedRegistration");
            AppSettings.getInstance().setGender(gender);
            // Registration is marked complete only after the gender is stored, and before the
            // activity moves on.
            PlayerManager.getInstance().setRegistrationComplete(true);
            getOnBoardActivity().completeSetup();
            getOnBoardActivity().showLoadingOrSetup();
        });
        // Checks the default card before the view is first shown.
        selectGender(gender);
        return binding.getRoot();
    }

    private void selectGender(String gender) {
        this.gender = gender;
        // Exactly one card stays checked, the one matching the stored value.
        binding.maleCard.setChecked(gender.equals("m"));
        binding.femaleCard.setChecked(gender.equals("f"));
    }
}
