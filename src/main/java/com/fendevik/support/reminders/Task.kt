package com.fendevik.support.reminders

/**
 * One reminder alarm. repeatType 0 fires once at [time], 1 every day and 2 every week on
 * [dayOfWeek] (Calendar's 1 = Sunday), both at [hour]:[minute]. uniqueCode tells the alarms
 * apart. Saved in the task list as JSON.
 */
class Task(var name: String, var uniqueCode: Int) {
    var hour: Int = 0
    var minute: Int = 0
    var repeatType: Int = 0
    var dayOfWeek: Int = 1
    var time: Long = 0
    var lastRepeatTime: Long = 0
    var isActive: Boolean = true
}
