/*
 * Posts the daily reminder notification when the daily alarm service runs and the user has enabled
 * it, the app is in the background and today is not completed. Beyond the time window, a
 * config-driven throttle limits reminders once a shown-count has passed a maximum. Shown count,
 * last shown time and last shown day live in AdProgressManager, while the last message index lives
 * in AppSettings. Each path clears the DailyAlarmReceiver trigger flag and completes the wakeful
 * intent before returning.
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
import com.alrilin.android.managers.local_notification.DailyAlarmReceiver;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class DailyReminderNotificationService extends IntentService {

    /**
     * Four message resources that pickReminderText chooses between.
     */
    private int[] reminderMessageIds = {R.string.reminder_1, R.string.reminder_2, R.string.reminder_3, R.string.reminder_4};

    public DailyReminderNotificationService() {
        super("DailyReminderNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AlrilinApplication app = (AlrilinApplication) getApplication();

        if (!app.isAppInForeground() && AppSettings.getInstance().isDailyReminderEnabled() && !AppSettings.getInstance().isDayCompleted(DateFormatter.format(new Date()))) {

            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            int diff = currentTime.get(Calendar.MINUTE) - AppSettings.getInstance().getDailyReminderMinute();

            // Compares minutes since midnight: a 08:45 reminder is 525, so a triggered run at
            // 09:10 (550) passes. An untriggered run still passes within 0 to 2 minutes after the
            // reminder minute in the same hour.
            if ((DailyAlarmReceiver.getInstance().isTriggered() && (
                    currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE) >= AppSettings.getInstance().getDailyReminderHour() * 60 + AppSettings.getInstance().getDailyReminderMinute()))
                    || (currentTime.get(Calendar.HOUR_OF_DAY) == AppSettings.getInstance().getDailyReminderHour() && diff >= 0 && diff <= 2)) {

                AppLog.log("alarm", "Show Daily");

                final long currentTimeStamp = new Date().getTime();

                final AdProgressManager adProgressManager = AdProgressManager.getInstance();

                // A max-days value of -1 turns the throttle off. Otherwise, once more than that
                // many reminders have been shown, a new one needs the frequency in days to have
                // passed since the last one; a frequency of 2 means 172,800,000 ms.
                final XMLData configData = ConfigManager.getInstance().getData();

                // Check for frequency
                if (configData.getLocalNotificationMaxDays() != -1) {

                    // First check max days
                    if (adProgressManager.getLocalNotificationCount() > configData.getLocalNotificationMaxDays() && currentTimeStamp - adProgressManager.getLastLocalNotificationTime()
                            < 24 * 60 * 60 * 1000 * configData.getNewLocalNotificationFrequency()) {

                        // The notification should not be shown, revert the alarm
                        DailyAlarmReceiver.getInstance().setTriggered(false);

                        // Need to complete the intent anyway
                        DailyAlarmReceiver.completeWakefulIntent(intent);
                        // Leaving here keeps the count, time and day unchanged, so a later
                        // triggered run checks the throttle again.
                        return;

                    }
                }


                String currentDay = DateFormatter.format(new Date());
                String savedDay = AdProgressManager.getInstance().getLastDailyReminderDay();

                // Shows at most once per calendar day; a null date on either side is treated as a
                // new day.
                if (currentDay == null || savedDay == null || !currentDay.equals(savedDay)) {

                    Intent startActivityIntent = new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            startActivityIntent, 0);

                    // Id 999 lets this coexist with the app reminder's 888.
                    app.showNotification(999, pickReminderText(AppSettings.getInstance().getLastDailyReminderIndex()), contentIntent, 1);

                    // A local notification was shown
                    adProgressManager.setLastLocalNotificationTime(currentTimeStamp);

                    // Increment the shown notifications count
                    adProgressManager.setLocalNotificationCount(adProgressManager.getLocalNotificationCount() + 1);

                    app.setBadgeCount(1);

                    // Recording the day last keeps a skipped run from blocking a later one today.
                    AdProgressManager.getInstance().setLastDailyReminderDay(currentDay);
                }
            }
        }
        // Reached on every path except the throttle return, which does the same work itself.
        DailyAlarmReceiver.getInstance().setTriggered(false);
        if (intent != null) {
            DailyAlarmReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Draws again whenever the pick equals prevIndex and stores the new index for the next call.
     */
    private String pickReminderText(int prevIndex) {
        int c = RandomPicker.pick(reminderMessageIds.length);
        while (c == prevIndex) {
            c = RandomPicker.pick(reminderMessageIds.length);
        }
        AppSettings.getInstance().setLastDailyReminderIndex(c);
        return getResources().getString(reminderMessageIds[c]);
    }
}
