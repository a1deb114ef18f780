/*
 * Collects gender, age and an optional email on a registration form, validates them and submits
 * the registration, then moves on to the program screen when a successful result arrives. onCreate
 * sizes the form, tints the inputs and fills the two spinners; the first entry of each spinner is
 * a disabled grey hint. onClick checks the fields in order and shows an alert for the first
 * failure. Otherwise it stores the values in AdProgressManager and calls registerUser with this
 * activity as listener. onEvent keeps the outcome in registered and acts only while the activity
 * is started; onStart replays it when a request is pending.
 */
package com.alrilin.android.views.activities.setup;

import android.app.Service;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import app.databinding.ActivityRegistrationBinding;
import app.analytics.EventBus;
import com.alrilin.android.managers.AdProgressManager;
import app.core.AppSettings;
import app.core.Analytics;
import com.alrilin.android.managers.GameSessionManager;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.dialog.alert.AlertPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegistrationActivity extends SuperActivity implements View.OnClickListener, EventBus.EventListener<Boolean> {
    ActivityRegistrationBinding binding;
    /**
     * Last result passed to onEvent, kept so onStart can apply it once the activity is started
     * again.
     */
    boolean registered = false;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // The no-title feature must be requested before the data binding call sets the content
        // view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        binding = (ActivityRegistrationBinding) DataBindingUtil.setContentView(this, R.layout.activity_registration);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.formContainer.getLayoutParams();
        // Fixes the form height at four item heights plus one margin. For example, items of 60 px
        // and a 16 px margin give 4*60+16 = 256 px. The cast requires the container's parent to be
        // a LinearLayout.
        params.height = (4*getResources().getDimensionPixelSize(R.dimen.goals_item_height) + getResources().getDimensionPixelSize(R.dimen.menu_item_icon_right_margin));
        binding.formContainer.setLayoutParams(params);
        binding.genderSpinner.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.spinner_line_tint_selector));
        binding.ageSpinner.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.spinner_line_tint_selector));
        binding.emailEdit.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.spinner_line_tint_selector));

        // Every touch event except ACTION_UP triggers the field's click handling. On ACTION_UP the
        // hint moves into the input layout's label and the field's own hint is cleared, so it is
        // not shown twice. Returning false lets normal touch handling, such as focus and cursor
        // placement, still run.
        binding.emailEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    binding.emailEdit.callOnClick();
                }
                else {
                    binding.emailInputLayout.setHint(getString(R.string.email));
                    binding.emailEdit.setHint("");
                }
                return false;
            }
        });
        binding.emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus forces the soft keyboard open with SHOW_FORCED; losing focus does
                // nothing here.
                if(b) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                }
            }
        });
        // Tints the indeterminate progress drawable by multiplying its colours with the grey
        // border colour.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.colorGrayButtonBorder),
                PorterDuff.Mode.MULTIPLY);
        findViewById(R.id.start).setOnClickListener(this);
        setupGenderSpinner();
        setupAgeSpinner();
    }

    /**
     * Uses the gender string array as it stands; its first entry serves as the hint, so it is
     * shown but cannot be picked from the dropdown.
     */
    private void setupGenderSpinner() {
        String[] items = getResources().getStringArray(R.array.gender_array);
        ArrayList<String> itemList = new ArrayList<String>(Arrays.asList(items));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gender_spinner_item, itemList) {
            @Override
            public boolean isEnabled(int position) {
                // A disabled position 0 cannot be chosen from the dropdown, yet it remains the
                // spinner's initial selection, which onClick rejects.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The hint row gets grey text and a different right padding from the real choices,
                // which use black text.
                if (position == 0) {
                    tv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.menu_item_title_left_margin), 0);
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.app_button_height), 0);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.gender_spinner_item);
        binding.genderSpinner.setAdapter(adapter);
        binding.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Re-selects a real choice with animation; the hint position is left alone.
                if(i > 0) {
                    ((Spinner)adapterView).setSelection(i, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the age list in code: the hint followed by ages 10 to 80, 72 entries in all, so
     * position 71 means age 80.
     */
    private void setupAgeSpinner() {
        List<String> itemList = new ArrayList<String>();
        final String ageHint = getString(R.string.set_age);
        itemList.add(ageHint);
        for(int i=10; i<=80; i++)
            itemList.add(String.valueOf(i));
        // Applies the same hint-row rules as the gender adapter: position 0 is disabled and grey.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gender_spinner_item, itemList) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {

                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.menu_item_title_left_margin), 0);
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.app_button_height), 0);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.gender_spinner_item);
        binding.ageSpinner.setAdapter(adapter);
        binding.ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i > 0) {
                    ((Spinner)adapterView).setSelection(i, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onStart() {
        // The replay passes a null event type together with the result stored in registered.
        super.onStart();
        // Deliver a result that arrived while the activity was not started
        if(pendingRequest != null)
            onEvent(null, registered);
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order (gender, then age, then email), and only the first failure
        // is reported. An empty email passes, while non-empty text must match the platform email
        // pattern.
        if(v.getId() == R.id.start) {
            if(binding.genderSpinner.getSelectedItemPosition() == 0) {
                // An IllegalStateException from showing the alert is ignored, while any other
                // exception goes to Crashlytics. In both cases the form stays as it was.
                try {
                    AlertPopup.forTextAndButton(R.string.gender_validation, R.string.confirm1).show(getSupportFragmentManager(), AlertPopup.class.getName());
                }
                catch (IllegalStateException e) {

                }
                catch ( Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            else if(binding.ageSpinner.getSelectedItemPosition() == 0) {
                try {
                    AlertPopup.forTextAndButton(R.string.age_validation, R.string.confirm1).show(getSupportFragmentManager(), AlertPopup.class.getName());
                }
                catch (IllegalStateException e) {

                }
                catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            else if((binding.emailEdit.getText().toString().length() > 0)
                    && !Patterns.EMAIL_ADDRESS.matcher(binding.emailEdit.getText().toString()).matches()) {
                try {
                    AlertPopup.forTextAndButton(R.string.email_validation, R.string.confirm1).show(getSupportFragmentManager(), AlertPopup.class.getName());
                }
                catch (IllegalStateException e) {

                }
                catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            else {
                // Swaps the button label for the progress bar and makes the button unclickable, so
                // a second tap cannot submit again while registration is under way.
                binding.startLabel.setVisibility(View.INVISIBLE);
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.startButton.setClickable(false);
                Analytics.getInstance().logEvent("ProceedRegistration");
                // Position 0 is the hint, position 1 is age 10
                AdProgressManager.getInstance().setAge(binding.ageSpinner.getSelectedItemPosition() + 9);
                // Position 1 is stored as "m" and any other chosen position as "f"; position 0
                // never reaches this branch.
                AdProgressManager.getInstance().setGender(binding.genderSpinner.getSelectedItemPosition() == 1 ? "m" : "f");
                // Trimmed before storing; when nothing was typed, an empty string is stored.
                AdProgressManager.getInstance().setEmail(binding.emailEdit.getText().toString().trim());
                // Passes this activity, which implements EventBus.EventListener<Boolean> through
                // onEvent.
                registerUser(true, this);
            }
        }
    }

    @Override
    public void onEvent(EventBus.EventType eventBus, Boolean result) {
        // The result is stored before the started check, so one arriving while the activity is
        // stopped is kept for onStart to replay.
        registered = result;
        if(activityStarted) {
            // On success, the shared settings, cast to GameSessionManager, are marked registered.
            // The program screen then opens with CLEAR_TOP, clearing any screens above an existing
            // copy in the task, and this screen closes a second later. On failure, the button and
            // its label come back so the user can try again.
            if (result) {
                ((GameSessionManager) AppSettings.getInstance()).setRegistered(true);
                startActivity(new Intent(this, ProgramActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                binding.startButton.setClickable(true);
                binding.startLabel.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
