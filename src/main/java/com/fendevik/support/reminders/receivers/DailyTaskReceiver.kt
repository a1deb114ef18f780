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
 * Handles an alarm broadcast for one task, named by the "taskName" extra. A broadcast without that
 * extra is ignored.
 */
class DailyTaskReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val taskName = intent?.getStringExtra("taskName")
        if (taskName != null) {
            //handle case the worker thread does not have enough time to do its work
            val powerManager =
                context?.getSystemService(Context.POWER_SERVICE) as PowerManager
            // The timeout frees the lock by itself after 101 s, so it cannot stay held if release
            // below is never reached.
            val wakeLock: PowerManager.WakeLock? =
                powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, taskName)?.apply {
                    try {
                        //hold the lock for 101 sec: time to work in background, plus a second for cleaning up and scheduling the next job
                        acquire(101000L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            GlobalScope.launch(Dispatchers.IO) {//handle getting list in not runtime return types
                RemindersHandler.useAlarmClock = RemindersHandler.getSharedPreferences(context).getBoolean("USE_CLOCK_PREF_KEY",false)
                // A missing preference reads as "[]", which gives an empty list.
                RemindersHandler.listOfTasks = Gson().fromJson(
                    RemindersHandler.getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"),
                    Array<Task>::class.java
                ).toMutableList()//in case the tasks list is empty you can get it from remote source
                // With no listener set, the list becomes empty.
                RemindersHandler.listOfTasks = RemindersHandler.dailyWorkListener?.syncAllTasksList(RemindersHandler.listOfTasks) ?: ArrayList()
                RemindersHandler.syncListOfTasks(context) {}//add either the fetched list or the new list
                GlobalScope.launch(Dispatchers.Main) {
                    // This is null when no task has this name, and fireTaskAlarm is still called
                    // with it.
                    val task = RemindersHandler.listOfTasks?.firstOrNull { it.name == taskName }
                    //fire the alarm
                    RemindersHandler.dailyWorkListener?.fireTaskAlarm(task)
                    task?.lastRepeatTime = Date().time
                    if (task?.repeatType == 0) task.isActive =
                        false// can't schedule this guy again
                    // Release can throw once the timeout has already freed the lock, and the catch
                    // keeps scheduling going.
                    try {
                        //[IMPORTANT] release the wake lock
                        wakeLock?.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val calendar = Calendar.getInstance().apply { time = Date() }
                    // Scheduling runs only after this save, so it sees the new lastRepeatTime and
                    // active flag.
                    RemindersHandler.syncListOfTasks(context) {
                        //schedule the tasks, and sync them
                        RemindersHandler.scheduleNextTasks(context, calendar, taskName)
                    }
                }
            }
        }
    }
}
