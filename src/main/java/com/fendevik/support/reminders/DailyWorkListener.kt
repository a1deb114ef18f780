package com.fendevik.support.reminders

/**
 * The app's side of the reminders: it builds the task list and shows a task's notification.
 */
interface DailyWorkListener {
    fun syncAllTasksList(existing: List<Task>?): List<Task>
    fun fireTaskAlarm(task: Task?)
}
