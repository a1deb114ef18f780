/*
 * Drives the shared RemindersHandler.INSTANCE singleton under Robolectric. setUp installs a test
 * listener that records fired task names and supplies one one-off and one daily task when the
 * handler has none. The last two tests call ReminderScheduler.INSTANCE.initializeReminders first.
 * receive calls a receiver's onReceive directly and polls the main looper until a firing is
 * recorded. Alarm checks read the scheduled alarms through the AlarmManager shadow and pick one
 * out by the "taskName" extra of its pending intent.
 */
package com.fendevik.support.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.MessageResources;
import app.core.PlayerManager;
import app.core.ReminderScheduler;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.app.MainActivity;
import com.fendevik.support.reminders.receivers.DailyTaskReceiver;
import com.fendevik.support.reminders.receivers.NotDailyTaskReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A reminder alarm's broadcast fires its task through the app's listener, then the task list is
 * saved and the alarms set again: a one-off task is used up, a daily one is due the next day.
 * With the app's own listener (ReminderScheduler) the player's reminder time sets the daily alarm,
 * and the alarm going off posts the reminder notification.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskReceiverTest {

    /**
     * Task names in the order the test listener was told to fire them.
     */
    private final List<String> fired = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Its time is a second in the past, so the task is already due when its broadcast arrives.
        Task firstDay = new Task("FirstDayAlarm", 34);
        firstDay.setTime(System.currentTimeMillis() - 1000);
        Task daily = new Task("DailyAlarm", 31);
        // A repeat type of 1 with hour 20 is the daily task whose next alarm the second test
        // expects at 20:00.
        daily.setRepeatType(1);
        daily.setHour(20);
        tasks.add(firstDay);
        tasks.add(daily);
        RemindersHandler.INSTANCE.initialize(context, new DailyWorkListener() {
            @Override
            public List<Task> syncAllTasksList(List<Task> existing) {
                // Hands out the test tasks only when there is no saved list yet; a non-empty list
                // is returned as it is.
                return existing == null || existing.isEmpty() ? tasks : existing;
            }

            @Override
            public void fireTaskAlarm(Task task) {
                fired.add(task.getName());
            }
        });
        // The empty callback means setUp only syncs the list and schedules nothing extra.
        RemindersHandler.INSTANCE.syncListOfTasks(context, () -> { });
    }

    private Task receive(android.content.BroadcastReceiver receiver, String name) throws InterruptedException {
        receiver.onReceive(context, new Intent().putExtra("taskName", name));
        // Polls up to 200 times, 10 ms of real time each, about 2 s, idling the main looper each
        // round until a task has fired.
        for (int i = 0; i < 200 && fired.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs work queued after the firing, so the list read below is the updated
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        for (Task task : RemindersHandler.INSTANCE.getListOfTasks()) {
            if (task.getName().equals(name)) {
                return task;
            }
        }
        // Reached only when no task in the handler's list has that name.
        throw new AssertionError("task missing: " + name);
    }

    @Test
    public void oneOffTaskFiresOnceAndIsUsedUp() throws Exception {
        Task task = receive(new NotDailyTaskReceiver(), "FirstDayAlarm");
        assertEquals(List.of("FirstDayAlarm"), fired);
        assertFalse(task.isActive());
        // A positive last repeat time shows the firing was recorded on the task.
        assertTrue(task.getLastRepeatTime() > 0);
    }

    @Test
    public void dailyTaskFiresAndIsDueAgainAtItsHour() throws Exception {
        Task task = receive(new DailyTaskReceiver(), "DailyAlarm");
        assertEquals(List.of("DailyAlarm"), fired);
        assertTrue(task.isActive());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the earliest pending alarm without removing it.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(20, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, due.get(Calendar.MINUTE));
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
        // due a day later at most, or a day and the period when the period pushes it past today's hour
        assertTrue(next.getTriggerAtMs() - System.currentTimeMillis()
                <= 24L * 60 * 60 * 1000 + RemindersHandler.INSTANCE.getRemindersSchedulerPeriod() * 60_000L);
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(String name) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches on the saved intent's "taskName" extra; the method returns null when no
            // alarm carries that name.
            if (name.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("taskName"))) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void reminderTimeSetsTheDailyAlarmNextDayOnceItHasPassedAndSwitchingOffCancelsIt() {
        ReminderScheduler.INSTANCE.initializeReminders(context);
        PlayerManager.getInstance().setDailyAlarmHours2(21);
        PlayerManager.getInstance().setDailyAlarmMinuts2(30);
        Calendar from = Calendar.getInstance();
        // From 22:00 on day 10 the 21:30 reminder has already passed, so the alarm is expected on
        // day 11 at 21:30.
        from.set(2026, Calendar.MARCH, 10, 22, 0, 0);
        // Scheduling runs in the sync callback, so it sees the synced task list and the fixed
        // start time.
        RemindersHandler.INSTANCE.syncListOfTasks(context, () -> RemindersHandler.INSTANCE.scheduleNextTasks(context, from));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarmOf("DailyAlarm").getTriggerAtMs());
        assertEquals(11, due.get(Calendar.DAY_OF_MONTH));
        assertEquals(21, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));

        // From 09:00 on the same day, 21:30 is still ahead, so the alarm stays on day 10.
        from.set(Calendar.HOUR_OF_DAY, 9);
        RemindersHandler.INSTANCE.scheduleNextTasks(context, from);
        due.setTimeInMillis(alarmOf("DailyAlarm").getTriggerAtMs());
        assertEquals(10, due.get(Calendar.DAY_OF_MONTH));

        // With the reminder switched off, a sync must leave no alarm named DailyAlarm.
        PlayerManager.getInstance().setDailyAlarmEnabled2(false);
        ((AlrilinApplication) context).syncRemindersNow();
        assertEquals(null, alarmOf("DailyAlarm"));
    }

    @Test
    public void dailyAlarmGoingOffPostsTheReminderThatOpensTheMainScreen() throws Exception {
        ReminderScheduler.INSTANCE.initializeReminders(context);
        ((AlrilinApplication) context).syncRemindersNow();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new DailyTaskReceiver().onReceive(context, new Intent().putExtra("taskName", "DailyAlarm"));
        // Polls up to 300 times, 10 ms each, until any notification is posted.
        for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification shown = shadowOf(manager).getNotification(31);
        String text = shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        boolean reminderText = false;
        // The reminder wording is not fixed, so the text passes if it contains any one of the
        // reminder strings.
        for (int id : MessageResources.getReminderIds()) {
            reminderText |= text.contains(context.getString(id));
        }
        // The notification text is the failure message, so a failure shows what was posted.
        assertTrue(text, reminderText);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
        // Tapping the notification must open MainActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
