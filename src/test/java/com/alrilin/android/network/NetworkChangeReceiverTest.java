/*
 * Drives the connectivity broadcast end to end. A local BackendServer serves config.xml with
 * bloxAlarmHour changed from 17 to 15, and the broadcast triggers a config reload. The test then
 * scans Robolectric's scheduled alarms for the Blox reminder. Both the loaded config value and the
 * alarm's trigger hour must read 15, which shows the reminder was rescheduled from the fresh
 * config.
 */
package com.alrilin.android.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Connectivity coming back reloads the config from the backend, and the reminders follow it: the Blox
     * reminder is set at the server's bloxAlarmHour.
     */
    @Test
    public void connectivityBackReloadsTheConfigAndTheBloxReminderFollowsIt() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8)
                .replace("<bloxAlarmHour>17</bloxAlarmHour>", "<bloxAlarmHour>15</bloxAlarmHour>");
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT, xml);
        backend.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Setup is marked finished and a user id is set before the broadcast, so the receiver
            // sees a set-up player with an id.
            PlayerManager.getInstance().setFinishedSetup2(true);
            AppSettings.getInstance().setUserId("42");
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            Integer bloxHour = null;
            // Polls up to 500 times at 20 ms, about 10 seconds, and stops once a Blox alarm at
            // hour 15 is found. An alarm still at the old hour keeps the loop going.
            for (int i = 0; i < 500 && (bloxHour == null || bloxHour != 15); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    // Alarms are told apart by the taskName extra of their PendingIntent's saved
                    // intent.
                    if ("BloxAlarm".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("taskName"))) {
                        Calendar due = Calendar.getInstance();
                        // The trigger time is converted in the default time zone, so the hour is
                        // compared as a local clock hour.
                        due.setTimeInMillis(alarm.getTriggerAtMs());
                        bloxHour = due.get(Calendar.HOUR_OF_DAY);
                    }
                }
            }
            assertEquals(15, AppConfig.getInstance().getData().getBloxAlarmHour());
            assertEquals(Integer.valueOf(15), bloxHour);
        } finally {
            backend.stop();
        }
    }
}
