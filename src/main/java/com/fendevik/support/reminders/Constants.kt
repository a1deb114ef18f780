package com.fendevik.support.reminders

/**
 * Preference key of the saved task list; the app sets it at start (one per app flavour).
 */
@JvmField
var TASKS_PREF_KEY: String = "Reminders"

internal const val USE_CLOCK_PREF_KEY = "USE_CLOCK_PREF_KEY"
internal const val TASK_NAME_EXTRA = "taskName"
