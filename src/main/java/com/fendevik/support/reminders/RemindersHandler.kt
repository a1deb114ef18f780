package com.fendevik.support.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.google.gson.Gson
import com.fendevik.support.reminders.receivers.DailyTaskReceiver
import com.fendevik.support.reminders.receivers.NotDailyTaskReceiver
import java.util.Calendar

/**
 * Keeps the reminder tasks and their alarms: the list is saved in preferences, each active task
 * gets one AlarmManager alarm for its next time, and the receivers fire it through
 * [dailyWorkListener].
 */
object RemindersHandler {

    var listOfTasks: List<Task>? = null
    var dailyWorkListener: DailyWorkListener? = null
    var useAlarmClock: Boolean = false
    /** Minutes that must pass after a task fired before it is due again. */
    var remindersSchedulerPeriod: Int = 0

    fun initialize(context: Context, listener: DailyWorkListener) {
        dailyWorkListener = listener
        listOfTasks = Gson().fromJson(getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"), Array<Task>::class.java).toMutableList()
    }

    fun getSharedPreferences(context: Context?): SharedPreferences =
        context!!.getSharedPreferences("reminders", Context.MODE_PRIVATE)

    /**
     * Rebuilds the list through the listener, saves it, then runs [callback].
     */
    fun syncListOfTasks(context: Context?, callback: Runnable) {
        dailyWorkListener?.let { listOfTasks = it.syncAllTasksList(listOfTasks) }
        getSharedPreferences(context).edit()
            .putString(TASKS_PREF_KEY, Gson().toJson(listOfTasks ?: ArrayList<Task>()))
            .putBoolean(USE_CLOCK_PREF_KEY, useAlarmClock)
            .apply()
        callback.run()
    }

    /**
     * Sets the alarm of every active task at its next time after [from]; inactive tasks and tasks
     * with no time left lose theirs. The task just fired ([firedTask]) is due a period later at
     * the earliest.
     */
    @JvmOverloads
    fun scheduleNextTasks(context: Context?, from: Calendar = Calendar.getInstance(), firedTask: String? = null) {
        val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for (task in listOfTasks ?: return) {
            val intent = alarmIntent(context, task)
            val next = if (task.isActive) nextTime(task, from, task.name == firedTask) else null
            if (next == null) {
                alarmManager.cancel(intent)
            } else if (useAlarmClock) {
                alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(next, intent), intent)
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, next, intent)
            }
        }
    }

    /**
     * The task's next time after [from], or null when a one-off task's time has passed.
     */
    private fun nextTime(task: Task, from: Calendar, justFired: Boolean): Long? {
        var earliest = from.timeInMillis
        if (justFired || task.lastRepeatTime > 0) {
            earliest = maxOf(earliest, task.lastRepeatTime + remindersSchedulerPeriod * 60_000L)
        }
        if (task.repeatType == 0) {
            return if (task.time > earliest) task.time else null
        }
        val next = Calendar.getInstance().apply {
            timeInMillis = earliest
            set(Calendar.HOUR_OF_DAY, task.hour)
            set(Calendar.MINUTE, task.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (task.repeatType == 2) {
            next.set(Calendar.DAY_OF_WEEK, task.dayOfWeek)
        }
        while (next.timeInMillis <= earliest) {
            next.add(if (task.repeatType == 2) Calendar.WEEK_OF_YEAR else Calendar.DAY_OF_YEAR, 1)
        }
        return next.timeInMillis
    }

    private fun alarmIntent(context: Context, task: Task): PendingIntent {
        val receiver = if (task.repeatType == 0) NotDailyTaskReceiver::class.java else DailyTaskReceiver::class.java
        val intent = Intent(context, receiver).putExtra(TASK_NAME_EXTRA, task.name)
        return PendingIntent.getBroadcast(context, task.uniqueCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
