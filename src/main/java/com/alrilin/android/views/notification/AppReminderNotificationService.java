/*
 * Posts at most one app reminder notification per day when the alarm-driven service runs and every
 * gate passes. Local notifications must not be disabled in the remote config, the app must be in
 * the background, today must not be marked completed, and today's formatted date must be among the
 * chosen reminder days. The shown day is stored in AdProgressManager and the last message index in
 * AppSettings so later runs can tell what was already shown. Every run ends by clearing the
 * AppAlarmReceiver trigger flag and completing the wakeful intent.
 */
package com.alrilin.android.views.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.util.DateFormatter;
import com.alrilin.android.util.AppLog;
import com.alrilin.android.util.RandomPicker;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.AdProgressManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.local_notification.AppAlarmReceiver;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class AppReminderNotificationService extends IntentService {
    /**
     * Candidate message resources; pickReminderText returns one of these by index and never
     * repeats the previous choice.
     */
    private int[] reminderMessageIds = {R.string.app_reminder_1, R.string.app_reminder_2, R.string.app_reminder_3, R.string.app_reminder_4, R.string.app_reminder_5};

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public AppReminderNotificationService() {
        super("AppReminderNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Log
        AppLog.log("alarm", "App  " +
                AppSettings.getInstance().getAppReminderDays() + "    " +
                AppSettings.getInstance().getAppReminderHour() + ":" +
                AppSettings.getInstance().getAppReminderMinute() +
                AppSettings.getInstance().isDayCompleted(DateFormatter.format(new Date()))
        );

        AlrilinApplication app = (AlrilinApplication) getApplication();

        if (ConfigManager.getInstance().getData().getDisablelocal() != 1 &&
                !app.isAppInForeground() &&
                !AppSettings.getInstance().isDayCompleted(
                        DateFormatter.format(
                                new Date())) &&
                AppSettings.getInstance().getAppReminderDays().contains(
                        DateFormatter.format(new Date()))) {

            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            // Minutes past the reminder minute within the current hour; negative before it, and
            // only used together with the same-hour test below.
            int diff = currentTime.get(Calendar.MINUTE) - AppSettings.getInstance().getAppReminderMinute();

            // && binds tighter than ||, so this reads (triggered and at or after the reminder
            // time) or (same hour and 0 to 2 minutes after). With a 20:15 reminder, an untriggered
            // run at 20:17 shows (diff 2) but one at 20:18 does not, while a triggered run at
            // 21:05 shows because the hour is later.
            if (AppAlarmReceiver.getInstance().isTriggered() && (
                    currentTime.get(Calendar.HOUR_OF_DAY) > AppSettings.getInstance().getAppReminderHour() || (currentTime.get(Calendar.HOUR_OF_DAY) == AppSettings.getInstance().getAppReminderHour() && currentTime.get(Calendar.MINUTE) >= AppSettings.getInstance().getAppReminderMinute()))
                    || (currentTime.get(Calendar.HOUR_OF_DAY) == AppSettings.getInstance().getAppReminderHour() && diff >= 0 && diff <= 2)) {

                AppLog.log("alarm", "Show App");

                String currentDay = DateFormatter.format(new Date());
                String savedDay = AdProgressManager.getInstance().getLastAppReminderDay();

                // Once-per-day guard: a missing date on either side counts as not yet shown today.
                if (currentDay == null || savedDay == null || !currentDay.equals(savedDay)) {

                    Intent startActivityIntent = new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            startActivityIntent, 0);

                    // Id 888 keeps this notification separate from the daily reminder's id 999.
                    app.showNotification(888,
                            pickReminderText(AppSettings.getInstance().getLastAppReminderIndex()),
                            contentIntent, 1);

                    app.setBadgeCount(1);

                    // Stored only after showing, so a failed gate leaves today open for a later
                    // run.
                    AdProgressManager.getInstance().setLastAppReminderDay(currentDay);
                }
            }
        }
        // Cleared on every path so a stale trigger cannot let a later run pass the time check.
        AppAlarmReceiver.getInstance().setTriggered(false);
        if (intent != null) {
            AppAlarmReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Redraws until the pick differs from prevIndex, then saves it so the next reminder avoids it
     * in turn.
     */
    private String pickReminderText(int prevIndex) {
        int c = RandomPicker.pick(reminderMessageIds.length);
        while (c == prevIndex) {
            c = RandomPicker.pick(reminderMessageIds.length);
        }
        AppSettings.getInstance().setLastAppReminderIndex(c);
        return getResources().getString(reminderMessageIds[c]);
    }
}
