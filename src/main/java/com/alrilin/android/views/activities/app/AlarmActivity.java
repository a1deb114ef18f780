/*
 * Shows and edits the daily reminder: a switch turns the alarm on or off, and a tappable row opens
 * a 12-hour time picker. The switch and the picker both write their values into the shared
 * AppSettings singleton, then ask DailyAlarmReceiver to schedule or cancel the alarm. A single
 * checked-change listener stores the switch state and restyles the time row. onCreate also runs
 * that listener once with applyingInitialState set, so restoring the saved state styles the screen
 * without logging events or touching the alarm. updateTimeText renders the stored 24-hour time as
 * 12-hour text.
 */
package com.alrilin.android.views.activities.app;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.alrilin.android.R;
import app.core.Analytics;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.GameSessionManager;
import com.alrilin.android.managers.local_notification.DailyAlarmReceiver;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AlrilinTextView;

import java.util.Locale;

public class AlarmActivity extends BaseActivity {

    /**
     * A color resource id, not a resolved color, so every use passes it through
     * ContextCompat.getColor; it tints the switch icon always and the time icon only while the
     * alarm is on.
     */
    private int accentColor = R.color.colorGamesListSemiTransparent;
    private AlrilinTextView timeView;
    /**
     * True only between the two initial-state calls at the end of onCreate; the listener reads it
     * to skip analytics and alarm scheduling during that window.
     */
    private boolean applyingInitialState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setStatusBarColor(R.color.colorWhite);

        //Time
        final AlrilinTextView timeLabel = (AlrilinTextView) findViewById(R.id.alarmTime_text);
        timeView = (AlrilinTextView) findViewById(R.id.alarmTime);
        final ImageView timeIcon = (ImageView) findViewById(R.id.alarmTimeIcon);
        ImageView switchIcon = (ImageView) findViewById(R.id.alarmSwitchIcon);
        switchIcon.setColorFilter(ContextCompat.getColor(this, accentColor));

        final View timeContainer = findViewById(R.id.alarmTimeContainer);
        timeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the stored hour and minute, and the last argument false
                // selects the 12-hour AM/PM mode to match the text shown by updateTimeText.
                final TimePickerDialog dialog = new TimePickerDialog(AlarmActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        Analytics.getInstance().logEvent("ChangeAlarmTime");
                        AppSettings.getInstance().setHour(hourOfDay);
                        AppSettings.getInstance().setMinute(minute);
                        updateTimeText();
                        // Runs only after the new hour and minute have been stored and the label
                        // refreshed.
                        DailyAlarmReceiver.getInstance().scheduleAlarm();
                    }
                }, AppSettings.getInstance().getHour() , AppSettings.getInstance().getMinute(), false);

                // Dialog buttons are only available once the dialog is shown, so they are restyled
                // here; the null checks cover a button that is not present.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {

                        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (b != null) {
                            b.setText(R.string.set);
                            b.setTypeface(getFonts().medium);
                            b.setTextColor(ContextCompat.getColor(AlarmActivity.this, R.color.colorMain));
                        }

                        b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (b != null) {
                            b.setText(R.string.cancel);
                            b.setTypeface(getFonts().medium);
                            b.setTextColor(Color.parseColor("#7BCFF0"));
                        }
                    }
                });

                // Inflated with a null parent because the dialog, not a view tree, hosts the
                // title.
                dialog.setCustomTitle(getLayoutInflater().inflate(R.layout.timepicker_dialog_title, null));
                dialog.show();
            }
        });
        //Switch
        final SwitchCompat alarmSwitch = (SwitchCompat) findViewById(R.id.alarmSwitch);
        // This listener runs at least once every time the screen opens. Each run stores the state;
        // runs other than the initial one also log an analytics event and schedule or cancel the alarm.
        CompoundButton.OnCheckedChangeListener onCheckedListener =  new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ((GameSessionManager) AppSettings.getInstance()).setAlarmEnabled(checked);

                if (checked && !applyingInitialState) {
                    Analytics.getInstance().logEvent("SwitchAlarmON");
                    DailyAlarmReceiver.getInstance().scheduleAlarm();
                } else if (!checked && !applyingInitialState) {
                    Analytics.getInstance().logEvent("SwitchAlarmOFF");
                    DailyAlarmReceiver.getInstance().cancelAlarm();
                }

                // Color follows the checked argument: accent text when on, gray when off.
                timeView.setTextColor(ContextCompat.getColor(AlarmActivity.this, checked? R.color.colorSecond: R.color.colorGrayStreakbarText));
                timeLabel.setTextColor(ContextCompat.getColor(AlarmActivity.this, checked ? R.color.colorBlack : R.color.colorGrayStreakbarText));
                // This tint reads AppSettings.isAlarmOn() rather than the checked argument, unlike
                // the two text colors above.
                timeIcon.setColorFilter(ContextCompat.getColor(AlarmActivity.this, AppSettings.getInstance().isAlarmOn() ? accentColor : R.color.colorGrayStreakbarText));

                // Disabling the row while the alarm is off keeps the time picker from opening.
                timeContainer.setClickable(checked);
                timeContainer.setEnabled(checked);
            }
        };
        alarmSwitch.setOnCheckedChangeListener(onCheckedListener);
        findViewById(R.id.alarmSwitchContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the switch, which fires the same listener as a
                // direct tap.
                alarmSwitch.setChecked(!alarmSwitch.isChecked());
            }
        });
        // CompoundButton fires its listener only when the state actually changes. If the saved
        // state is off, setChecked(false) does nothing, so the direct call below guarantees the
        // styling runs. If it is on, the listener runs twice, both times with the flag set.
        applyingInitialState = true;
        alarmSwitch.setChecked(AppSettings.getInstance().isAlarmOn());
        onCheckedListener.onCheckedChanged(alarmSwitch, AppSettings.getInstance().isAlarmOn());
        applyingInitialState = false;

        // Fills the time label once at startup; later refreshes come only from the picker
        // callback.
        updateTimeText();
    }


    private void updateTimeText() {
        AppSettings settings = AppSettings.getInstance();
        // Maps 24-hour to 12-hour: 0 becomes 12, 13 to 23 subtract 12, and 1 to 12 stay. For
        // example, 13:05 gives "01", and 12:30 gives "12".
        String h = String.valueOf(settings.getHour() == 0? 12 : settings.getHour() > 12 ? (settings.getHour() - 12) : settings.getHour());
        if (h.length() == 1) h = "0" + h;
        String min = String.valueOf(settings.getMinute());
        if (min.length() == 1) min = "0" + min;
        // Hours 12 to 23 are PM, so 12:30 shows "12:30 PM" and 0:15 shows "12:15 AM".
        String period = settings.getHour() >= 12? "PM": "AM";

        // Locale.ENGLISH keeps the separator and digits fixed whatever the device language is.
        timeView.setText(String.format(Locale.ENGLISH, "%s:%s %s", h, min, period));
    }
}
