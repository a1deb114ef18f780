package com.fendevik.support.reminders.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.google.gson.Gson
import com.fendevik.support.reminders.RemindersHandler
import com.fendevik.support.reminders.TASKS_PREF_KEY
import com.fendevik.support.reminders.Task
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Same flow as DailyTaskReceiver: it reads the "taskName" extra, fires that task, then
 * reschedules. Nothing happens without the extra.
 */
class NotDailyTaskReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val taskName = intent?.getStringExtra("taskName")
        if (taskName != null) {
            val powerManager =
                context?.getSystemService(Context.POWER_SERVICE) as PowerManager
            // This is a timed acquire. After 101 s the system drops the lock even if release below
            // is never reached.
            val wakeLock: PowerManager.WakeLock? =
                powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, taskName)?.apply {
                    try {
                        //hold the lock for 101 sec: time to work in background, plus a second for cleaning up and scheduling the next job
                        acquire(101000L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            GlobalScope.launch(Dispatchers.IO) {
                RemindersHandler.useAlarmClock = RemindersHandler.getSharedPreferences(context).getBoolean("USE_CLOCK_PREF_KEY",false)
                RemindersHandler.listOfTasks = Gson().fromJson(
                    RemindersHandler.getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"),
                    Array<Task>::class.java
                ).toMutableList()//in case the tasks list is empty you can get it from remote source
                // Without a dailyWorkListener, the in-memory list is reset to an empty ArrayList.
                RemindersHandler.listOfTasks = RemindersHandler.dailyWorkListener?.syncAllTasksList(RemindersHandler.listOfTasks) ?: ArrayList()
                RemindersHandler.syncListOfTasks(context) {}//add either the fetched list or the new list
                // Alarm firing and task edits run on the main thread, after the IO load and the
                // first save.
                GlobalScope.launch(Dispatchers.Main) {
                    val task = RemindersHandler.listOfTasks?.firstOrNull { it.name == taskName }
                    //fire the alarm
                    RemindersHandler.dailyWorkListener?.fireTaskAlarm(task)
                    task?.lastRepeatTime = Date().time//update when we scheduled the task
                    if ( task?.repeatType == 0) task.isActive =
                        false// can't schedule this guy again
                    // Release may throw once the timeout has already dropped the lock. The catch
                    // lets scheduling continue.
                    try {
                        //[IMPORTANT] release the wake lock
                        wakeLock?.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val calendar = Calendar.getInstance().apply { time = Date() }
                    // Scheduling waits for this save, so it works from the edited task state and
                    // this reference time.
                    RemindersHandler.syncListOfTasks(context) {
                        //schedule the tasks, and sync them
                        RemindersHandler.scheduleNextTasks(context, calendar, taskName)
                    }
                }
            }
        }
    }
}
