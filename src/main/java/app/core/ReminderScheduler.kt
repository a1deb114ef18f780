/*
 * Builds the app's set of local reminder tasks from remote config (AppConfig xmlData) and player
 * state (PlayerManager), and turns fired tasks into notifications. initializeReminders stores a
 * weak context and hands this object to RemindersHandler as its DailyWorkListener.
 * syncAllTasksList rebuilds every Task on each call, reusing a passed-in Task with the same name
 * so its unique code carries over. fireTaskAlarm routes a fired task by name or uniqueCode to a
 * show method, which checks its own conditions again and records what it sent in ReminderPrefs.
 * The second-day message and the blox hour are written to ReminderPrefs during sync and read back
 * when those alarms fire, so a sync must run before they fire.
 */
package app.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.analytics.DateUtils
import app.analytics.Logger
import app.analytics.RandomUtil
import app.blox.ads.BloxUserManager
import fonts.FontManager
import com.alrilin.android.R
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.models.XMLData
import com.alrilin.android.views.activities.app.MainActivity
import com.alrilin.android.views.activities.subscription.ProActivity
import com.fendevik.support.reminders.DailyWorkListener
import com.fendevik.support.reminders.RemindersHandler
import com.fendevik.support.reminders.Task
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Singleton listener: the two DailyWorkListener overrides are its entry points, and
 * initializeReminders passes this same instance to RemindersHandler.
 */
object ReminderScheduler : DailyWorkListener {
    /**
     * Set only by initializeReminders; reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit. Being weak, get() can return
     * null once the context is released, and every reader here checks or tolerates that.
     */
    lateinit var context: WeakReference<Context>

    /**
     * Returns a fresh list holding the three fixed alarms first, then whatever each schedule
     * helper appends, in call order. Each Task is looked up in existing by name and created with
     * its fixed code only when absent, so a null or empty existing list yields all new tasks.
     */
    override fun syncAllTasksList(existing: List<Task>?): List<Task> {
        val result = mutableListOf<Task>()

        val dailyAlarm = existing?.find { it.name == "DailyAlarm" } ?: Task("DailyAlarm", 31)
        val hour = PlayerManager.getInstance().defaultAlarmHour
        // Until setup is finished, a serverAlarm flag of 1 makes the server alarmHour win over the
        // player's choice; for example, with serverAlarm 1, alarmHour 9 and a player hour of 20,
        // the task fires at 9 until isFinishedSetup turns true.
        dailyAlarm.hour = if (!PlayerManager.getInstance().isFinishedSetup && AppConfig.get().xmlData.serverAlarm == 1)
            AppConfig.get().xmlData.alarmHour
        else
            hour
        dailyAlarm.minute = PlayerManager.getInstance().defaultAlarmMinute
        dailyAlarm.repeatType = 1
        dailyAlarm.isActive = PlayerManager.getInstance().isLocalNotificationsEnabled

        val badgeAlarm = existing?.find { it.name == "DailyBadgeAlarm" } ?: Task("DailyBadgeAlarm", 32)
        badgeAlarm.hour = AppConfig.get().xmlData.dailyBadgeTime
        badgeAlarm.minute = 0
        badgeAlarm.repeatType = 1
        // The badge alarm is active for any disableBadge value other than 1; at fire time it only
        // updates the badge and shows nothing.
        badgeAlarm.isActive = AppConfig.get().xmlData.disableBadge != 1

        val appAlarm = existing?.find { it.name == "AppAlarm" } ?: Task("AppAlarm", 33)
        appAlarm.hour = PlayerManager.getInstance().appAlarmHour
        appAlarm.minute = PlayerManager.getInstance().appAlarmMinute
        appAlarm.repeatType = 1
        // Always active here; whether anything is shown is decided later in showAppReminder
        // against the stored reminder dates.
        appAlarm.isActive = true

        result.add(dailyAlarm)
        result.add(badgeAlarm)
        result.add(appAlarm)

        // Each helper appends to result itself, so the order of these calls fixes the order of
        // tasks in the returned list.
        scheduleFirstDayAlarms(existing, result)
        scheduleOfferAlarms(existing, result)
        scheduleStreakAlarm(existing, result)
        scheduleWeekGamesAlarms(existing, result)
        scheduleBloxAlarm(existing, result)
        scheduleEventAlarms(existing, result)
        return result
    }

    /**
     * Adds the first-day and second-day one-shot tasks, both of which stay inactive once the
     * player has more than one workout date or is subscribed.
     */
    private fun scheduleFirstDayAlarms(existing: List<Task>?, result: MutableList<Task>) {
        val firstDayAlarm = existing?.find { it.name == "FirstDayAlarm" } ?: Task("FirstDayAlarm", 34)
        firstDayAlarm.repeatType = 0
        // The time defaults to now and is only replaced in the branches that schedule; an inactive
        // task keeps this default.
        firstDayAlarm.time = Date().time

        val secondDayAlarm = existing?.find { it.name == "SecondDayAlarm" } ?: Task("SecondDayAlarm", 35)
        secondDayAlarm.repeatType = 0
        secondDayAlarm.time = Date().time

        val p = PlayerManager.getInstance()
        val workoutDates = p.workoutDates
        val lastDate = p.getLastWorkoutDate()
        val completed = p.getCompletedDayCount(lastDate)
        val today = DateUtils.getDateString(Date())

        // The number of completions needed for today's target is 3, or 4 when hasRewardToday is
        // true, or 5 when isExtraGameToday is also true.
        val requiredRewards = if (p.hasRewardToday()) (if (p.isExtraGameToday) 5 else 4) else 3
        // True only when the last workout date is today and either 5 completions were reached or a
        // non-subscriber met requiredRewards; for example, 4 completions with a reward but no
        // extra game gives true for a non-subscriber.
        val streak = today == lastDate && (completed >= 5 || (!p.isSubscribed && completed >= requiredRewards))

        val workoutSize = workoutDates.size
        val xData = AppConfig.get().xmlData

        val canSchedule = !streak
        // Either condition turns both alarms off and skips all date arithmetic below.
        if (workoutSize > 1 || p.isSubscribed) {
            firstDayAlarm.isActive = false
            secondDayAlarm.isActive = false
        } else {
            // The first-day push needs no target met today, the firstDayPush flag set to 1 and
            // zero completed days.
            if (canSchedule && xData.firstDayPush == 1 && p.countCompletedDays() == 0) {
                val cal = Calendar.getInstance()
                cal.time = Date(ReminderPrefs.getInstance().firstLaunchTime)
                // The delay is in minutes from the first launch; a launch at 10:00 with a delay of
                // 120 gives 12:00 on the same day.
                cal.add(Calendar.MINUTE, xData.firstDayPushDelay)
                firstDayAlarm.time = cal.timeInMillis
                // Already-passed times stay inactive, so a sync after the delay has elapsed never
                // fires this alarm late.
                firstDayAlarm.isActive = cal.timeInMillis > Calendar.getInstance().timeInMillis
            } else {
                firstDayAlarm.isActive = false
            }

            if (xData.secondDayPush == 1) {
                val hour = p.defaultAlarmHour
                // Uses the same server-versus-player hour rule as the daily alarm, so the
                // second-day push is placed relative to the daily alarm time.
                val finalHour = if (!p.isFinishedSetup && AppConfig.get().xmlData.serverAlarm == 1)
                    AppConfig.get().xmlData.alarmHour
                else
                    hour

                val cal = Calendar.getInstance()
                cal.time = Date(ReminderPrefs.getInstance().firstLaunchTime)
                // Starts from the first launch date plus one day, then replaces hour, minute and
                // second, so the launch time of day is discarded.
                cal.add(Calendar.DATE, 1)
                cal.set(Calendar.HOUR_OF_DAY, finalHour)
                cal.set(Calendar.MINUTE, p.defaultAlarmMinute)
                cal.set(Calendar.SECOND, 0)

                // the delay is applied backwards when it would push the alarm past 23:00
                val delayHours = (cal.get(Calendar.HOUR_OF_DAY) + xData.secondDayPushDelay / 60.0f) >= 23.0f
                // For example, hour 21 with a delay of 150 gives 21 + 2.5 = 23.5, so 150 minutes
                // are subtracted (21:00 becomes 18:30); hour 19 with a delay of 60 gives 20.0, so
                // 60 minutes are added (19:00 becomes 20:00).
                if (delayHours) {
                    cal.add(Calendar.MINUTE, -xData.secondDayPushDelay)
                } else {
                    cal.add(Calendar.MINUTE, xData.secondDayPushDelay)
                }

                // The text is picked at sync time from today's target state and stored, because
                // showSecondDayReminder reads only the stored text when the alarm fires.
                val message = if (streak)
                    AppConfig.get().xmlData.secondDayStreakMsg
                else
                    AppConfig.get().xmlData.secondDayMsg

                ReminderPrefs.getInstance().setSecondDayMessage(message)
                secondDayAlarm.time = cal.timeInMillis
                // Active only while the computed time is still ahead of now.
                secondDayAlarm.isActive = cal.timeInMillis > Date().time
            } else {
                secondDayAlarm.isActive = false
            }
        }

        // Both tasks are always appended, active or not.
        result.add(firstDayAlarm)
        result.add(secondDayAlarm)
    }

    /**
     * Appends one LocalOfferAlarm task per configured day offset after the player's first offer
     * date, or nothing when offers are off or data is missing.
     */
    private fun scheduleOfferAlarms(existing: List<Task>?, result: MutableList<Task>) {
        val p = PlayerManager.getInstance()
        val xData = AppConfig.get().xmlData

        val debug = AlrilinApplication.isDebuggable()
        val localOffers = AppConfig.get().xmlData.localOffers
        val pushLocalDeals = AppConfig.get().xmlData.pushLocalDeals

        // Reads as (not debug and either flag not 1) or subscribed, so a subscriber never gets
        // offer tasks, even in a debuggable build. No LocalOfferAlarm tasks are added to result on
        // this return.
        if (!debug && (localOffers != 1 || pushLocalDeals != 1) || p.isSubscribed) {
            return
        }

        // The safe cast yields null instead of throwing when the context is gone or has another
        // type.
        val app = context.get() as? AlrilinApplication
        val prefs = app?.prefs
        // lastOffer is null when the context is gone or is not a AlrilinApplication, and the
        // minimum-difference check is then skipped.
        val lastOffer = prefs?.getString("lastShownOfferDate", null)
        val firstOfferStr = p.firstOfferDate
        val daysStr = xData.localOffersDays

        // A null or empty firstOfferDate leaves firstDate null, which ends the method below.
        val firstDate = if (!firstOfferStr.isNullOrEmpty()) DateUtils.parseDate(firstOfferStr) else null

        if (daysStr.isNullOrEmpty() || firstDate == null) return

        // localOffersDays is a comma-separated list of day offsets; each entry must parse as an
        // Int for toInt to succeed.
        val offsets = daysStr.split(",")
        for (dayText in offsets) {
            val day = dayText.toInt()
            // Offsets of 0 or 1 are ignored; with "1,3,7" only days 3 and 7 produce tasks.
            if (day <= 1) continue

            // A configured hour of 0 falls back to 16.
            val offerHour = if (xData.localOfferHour != 0) xData.localOfferHour else 16
            val calendar = Calendar.getInstance()
            calendar.time = firstDate
            calendar.set(Calendar.HOUR, offerHour)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            // The day offset is added after the time fields are set, so the alarm lands that many
            // days after the first offer date.
            calendar.add(Calendar.DATE, day)

            val alarmDate = calendar.time
            val dateStr = DateUtils.getDateString(alarmDate)
            // Offsets whose date cannot be formatted are skipped and produce no task.
            if (dateStr.isEmpty()) continue

            // The task name and code both carry the offset, so offset 3 gives LocalOfferAlarm3
            // with code 40 and fireTaskAlarm recognises it by name prefix.
            val task = existing?.find { it.name == "LocalOfferAlarm$day" } ?: Task("LocalOfferAlarm$day", 37 + day)
            task.repeatType = 0
            task.time = calendar.timeInMillis
            task.isActive = true

            // Past offer times are kept in the list but inactive.
            if (calendar.timeInMillis < Date().time) {
                task.isActive = false
            } else {
                val minDiff = xData.offersMinimumDayDifference
                // A positive minimum gap suppresses an offer that would come too soon after the
                // last shown one; with a minimum of 2 and a last shown offer 1 day before the
                // alarm date, daysBetween gives at most 2 and the task is turned off.
                val skip = minDiff > 0 && !lastOffer.isNullOrEmpty() &&
                        p.daysBetween(DateUtils.parseDate(lastOffer), alarmDate) <= minDiff
                if (skip) {
                    task.isActive = false
                } else {
                    task.isActive = calendar.timeInMillis > Date().time
                }
            }

            // Each parsed offset above 1 adds a task, whether active or not.
            result.add(task)
        }
    }

    /**
     * Adds the single StreakAlarm one-shot, placed today at the configured streak hour or tomorrow
     * once today's target is already met.
     */
    private fun scheduleStreakAlarm(existing: List<Task>?, result: MutableList<Task>) {
        val streakAlarm = existing?.find { it.name == "StreakAlarm" } ?: Task("StreakAlarm", 36)
        streakAlarm.repeatType = 0
        // Default time used when the alarm stays inactive.
        streakAlarm.time = Date().time

        val xData = AppConfig.get().xmlData
        val enabled = xData.streakReminder == 1
        val days = xData.streakReminderDays
        val hour = xData.streakReminderHour
        val p = PlayerManager.getInstance()
        val streak = p.countStreakDays()

        // Needs a non-subscriber with at least two completed days, a streak of at least one and at
        // least streakReminderDays, and the feature flag set to 1.
        val valid = !p.isSubscribed && p.countCompletedDays() >= 2 && streak >= 1 && enabled && streak >= days
        if (!valid) {
            streakAlarm.isActive = false
        } else {
            val completed = p.getCompletedDayCount(p.getLastWorkoutDate())
            val today = DateUtils.getDateString(Date())
            val requiredRewards = if (p.hasRewardToday()) (if (p.isExtraGameToday) 5 else 4) else 3
            // Same target test as in scheduleFirstDayAlarms: true once today's completions reach
            // 5, or reach requiredRewards for a non-subscriber.
            val streakPending = today == p.getLastWorkoutDate() && (completed >= 5 || (!p.isSubscribed && completed >= requiredRewards))

            val alarmHour = p.defaultAlarmHour
            // The daily alarm's own hour is rebuilt here so the streak hour can be moved away from
            // it.
            val finalHour = if (!p.isFinishedSetup && AppConfig.get().xmlData.serverAlarm == 1)
                AppConfig.get().xmlData.alarmHour
            else
                alarmHour

            // avoid the daily alarm's hour: move one hour later, or fall back to 19:00 near midnight
            val adjustedHour = if (hour == finalHour && hour + 1 >= 23) 19 else hour + if (hour == finalHour ) 1 else 0

            // For example, streak hour 20 with daily hour 20 becomes 21; 22 with daily hour 22
            // becomes 19; 20 with daily hour 9 stays 20.
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.set(Calendar.HOUR_OF_DAY, adjustedHour)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)

            // When today's target is already met, the reminder moves to the same hour tomorrow.
            if (streakPending) cal.add(Calendar.DATE, 1)

            streakAlarm.time = cal.timeInMillis
            // Active only when canPlayDate returns false for the alarm's date and that time is
            // still ahead; the trailing or-false does not change the result.
            streakAlarm.isActive = (!p.canPlayDate(DateUtils.getDateString(cal.time)) && cal.timeInMillis > Date().time) || false
        }

        result.add(streakAlarm)
    }

    /**
     * Adds the two WeeklyGames tasks at one shared hour, each tied to a dayOfWeek, both active
     * only for non-subscribers with weekGamesPush set to 1.
     */
    private fun scheduleWeekGamesAlarms(existing: List<Task>?, result: MutableList<Task>) {
        val xData = AppConfig.get().xmlData
        val alarmHour = xData.alarmHour

        var weekGameHour = xData.weekGamesAlarmHour
        if (weekGameHour == 0) weekGameHour = 20
        // A configured 0 becomes 20, and an hour equal to the server alarmHour moves one later
        // unless that reaches 23, in which case it becomes 20; for example, alarmHour 20 with a
        // configured 0 gives 21.
        if (weekGameHour == alarmHour) weekGameHour = if (weekGameHour + 1 < 23) weekGameHour + 1 else 20

        val startTask = existing?.find { it.name == "WeeklyGamesStartAlarm" } ?: Task("WeeklyGamesStartAlarm", 38)
        startTask.hour = weekGameHour
        startTask.minute = 0
        startTask.repeatType = 2
        // The day numbers shift one later whenever FontManager.isArabic is set, here 1 to 2 and 4
        // to 5 below.
        startTask.dayOfWeek = if (FontManager.isArabic) 2 else 1
        startTask.isActive = xData.weekGamesPush == 1 && !PlayerManager.getInstance().isSubscribed

        val endTask = existing?.find { it.name == "WeeklyGamesEndAlarm" } ?: Task("WeeklyGamesEndAlarm", 39)
        endTask.hour = weekGameHour
        endTask.minute = 0
        endTask.repeatType = 2
        endTask.dayOfWeek = if (FontManager.isArabic) 5 else 4
        endTask.isActive = xData.weekGamesPush == 1 && !PlayerManager.getInstance().isSubscribed || false

        result.add(startTask)
        result.add(endTask)
    }

    /**
     * Adds the BloxAlarm task and stores its hour in ReminderPrefs for showBloxReminder.
     */
    private fun scheduleBloxAlarm(existing: List<Task>?, result: MutableList<Task>) {
        val xData = AppConfig.get().xmlData
        val alarmHour = xData.alarmHour

        var bloxHour = xData.bloxAlarmHour
        if (bloxHour < 0) bloxHour = 19
        // A negative configured hour falls back to 19; a clash with alarmHour moves it one later,
        // or to 20 when that reaches 23, so 22 with alarmHour 22 becomes 20.
        if (bloxHour == alarmHour) bloxHour = if (bloxHour + 1 < 23) bloxHour + 1 else 20

        // Stored here because showBloxReminder computes its waiting time from this hour when it
        // fires.
        ReminderPrefs.getInstance().setBloxHour(bloxHour)

        val bloxTask = existing?.find { it.name == "BloxAlarm" } ?: Task("BloxAlarm", 40)
        bloxTask.hour = bloxHour
        bloxTask.minute = 0
        bloxTask.repeatType = 1
        // Only a disableBloxAlarm value of 0 activates it; the fire path checks the same flag
        // again.
        bloxTask.isActive = AppConfig.get().xmlData.disableBloxAlarm == 0

        result.add(bloxTask)
    }

    /**
     * Adds three event tasks at one shared hour on three different days of the week, all sharing
     * one enabled condition.
     */
    private fun scheduleEventAlarms(existing: List<Task>?, result: MutableList<Task>) {
        val xData = AppConfig.get().xmlData
        val alarmHour = xData.alarmHour

        var eventHour = xData.eventAlarmHour
        if (eventHour < 0) eventHour = 18
        // Negative hours fall back to 18; a clash with alarmHour moves it one later, or back to 18
        // when that reaches 23.
        if (eventHour == alarmHour) eventHour = if (eventHour + 1 < 23) eventHour + 1 else 18

        // Needs the event push not disabled, the blox alarm enabled for the player, and a player
        // that BloxUserManager does not report as new; showEventReminder repeats the same test
        // when firing.
        val enabled = AppConfig.get().xmlData.disableEventLocalPush == 0 &&
                PlayerManager.getInstance().isBloxAlarmEnabled &&
                !BloxUserManager.isNewPlayer()

        val startTask = existing?.find { it.name == "LocalEventStartAlarm" } ?: Task("LocalEventStartAlarm", 41)
        startTask.hour = eventHour
        startTask.minute = 0
        startTask.repeatType = 2
        // As with the weekly games tasks, each day number shifts one later when
        // FontManager.isArabic is set.
        startTask.dayOfWeek = if (FontManager.isArabic) 7 else 6
        startTask.isActive = enabled

        val mediumTask = existing?.find { it.name == "LocalEventMediumAlarm" } ?: Task("LocalEventMediumAlarm", 42)
        mediumTask.hour = eventHour
        mediumTask.minute = 0
        mediumTask.repeatType = 2
        mediumTask.dayOfWeek = if (FontManager.isArabic) 3 else 2
        mediumTask.isActive = enabled

        val endTask = existing?.find { it.name == "LocalEventEndAlarm" } ?: Task("LocalEventEndAlarm", 43)
        endTask.hour = eventHour
        endTask.minute = 0
        endTask.repeatType = 2
        endTask.dayOfWeek = if (FontManager.isArabic) 6 else 5
        endTask.isActive = enabled

        result.add(startTask)
        result.add(mediumTask)
        result.add(endTask)
    }

    /**
     * Logs the firing, then does nothing when the stored context is gone or the task is null.
     * Notifications are allowed only when the application reports no open activities, and each
     * show method decides on its own whether to show anything.
     */
    override fun fireTaskAlarm(task: Task?) {
        Logger.log("Notifik", "Firing " + task?.name)
        if (this.context.get() != null) {
            if (task == null) return

            val context = this.context.get()
            // The application context is cast directly to AlrilinApplication, so any other
            // application type makes this cast throw.
            val alrilinApp = context?.applicationContext as AlrilinApplication
            val hasOpenActivities = alrilinApp.hasOpenActivities()
            val allowNotifications = !hasOpenActivities

            Logger.log("Notifik", "Firing2 " + task.name + "   " + allowNotifications)
            val xData = AppConfig.get().xmlData

            // Offer tasks are matched by name prefix before the code switch, because their codes
            // vary with the day offset.
            if (task.name.startsWith("LocalOfferAlarm")) {
                showOfferReminder(allowNotifications, xData!!, alrilinApp, task)
                return
            } else {
                when (task.uniqueCode) {
                    31 -> showDailyReminder(allowNotifications, xData!!, alrilinApp, task)
                    // The badge task only sets the badge to 1, and only when no activity is open,
                    // the badge is not disabled and canPlayDate returns false for today.
                    32 -> {
                        if (!hasOpenActivities && xData.disableBadge != 1 && !PlayerManager.getInstance().canPlayDate(DateUtils.getDateString(Date()))) {
                            alrilinApp.updateBadge(1)
                        }
                    }
                    33 -> showAppReminder(allowNotifications, alrilinApp, task)
                    34 -> showFirstDayReminder(allowNotifications, alrilinApp, task)
                    35 -> showSecondDayReminder(allowNotifications, alrilinApp, task)
                    36 -> showStreakReminder(task, allowNotifications, alrilinApp)
                    38 -> showWeekGamesReminder(task, allowNotifications, alrilinApp, true)
                    39 -> showWeekGamesReminder(task, allowNotifications, alrilinApp, false)
                    40 -> showBloxReminder(task, allowNotifications, alrilinApp)
                    41, 42, 43 -> showEventReminder(task, allowNotifications, alrilinApp)
                }
            }
        }
    }

    /**
     * Must run before any other use of this object, since it sets the lateinit context.
     */
    fun initializeReminders(context: Context) {
        this.context = WeakReference(context)
        // The scheduler period is copied only when xmlData is present, and it is assigned before
        // RemindersHandler.initialize is called.
        if (AppConfig.get().xmlData != null) {
            RemindersHandler.remindersSchedulerPeriod = AppConfig.get().xmlData.remindersSchedulerPeriod
        }
        RemindersHandler.initialize(context, this)
    }

    /**
     * Shows the daily reminder at most once per calendar day and under a configurable frequency
     * cap, then records the send in ReminderPrefs.
     */
    private fun showDailyReminder(allowNotifications: Boolean, data: XMLData, application: AlrilinApplication, task: Task) {
        // Subscribers are skipped unless the alarm is forced, the daily limit is off, or today is
        // one of the local offer dates.
        if (allowNotifications && PlayerManager.getInstance().isLocalNotificationsEnabled
            && !PlayerManager.getInstance().canPlayDate(DateUtils.getDateString(Date()))
            && (!PlayerManager.getInstance().isSubscribed || PlayerManager.getInstance().isDailyAlarmForced ||
                    !PlayerManager.getInstance().isLimitDailyAlarm || PlayerManager.getInstance().getLocalOfferDates().contains(DateUtils.getDateString(Date())))
        ) {
            val now = Date().time
            val prefs = ReminderPrefs.getInstance()
            val maxDays = data.localNotificationMaxDays
            val freq = data.newLocalNotificationFrequency
            // A maxDays of -1 removes the cap; otherwise the send is allowed while localCount is
            // at most maxDays, or once freq days have passed since the last one, for example freq
            // 3 means 3 × 86400000 = 259200000 ms.
            if (maxDays == -1 || prefs.localCount <= maxDays || now - prefs.lastLocalTime >= freq * 86400000L) {
                val date = Date()
                val formatDate = DateUtils.getDateString(date)
                val lastLocalSentDate = ReminderPrefs.getInstance().lastLocalSentDate
                // A null date on either side counts as not sent yet, so the notification goes out.
                if (formatDate == null || lastLocalSentDate == null || formatDate != lastLocalSentDate) {
                    application.showNotification(
                        task.uniqueCode,
                        task.name,
                        getRandomEmojiMessage(
                            PlayerManager.getInstance().lastDailyReminderIndex,
                            application
                        ),
                        PendingIntent.getActivity(
                            application,
                            0,
                            Intent(application, MainActivity::class.java).setFlags(67108864),
                            67108864
                        ),
                        1
                    )
                    // The time, count and date are recorded only after showing, so the cap and the
                    // once-a-day check count only sends that happened.
                    prefs.lastLocalTime = now
                    prefs.localCount = prefs.localCount + 1
                    application.updateBadge(1)
                    ReminderPrefs.getInstance().lastLocalSentDate = formatDate
                }
            }
        }
    }

    /**
     * Shows the app reminder only on a day listed in appReminderDates, once per calendar day; when
     * the last listed date is reached it starts a new series from now.
     */
    private fun showAppReminder(allowNotifications: Boolean, application: AlrilinApplication, task: Task) {
        if (AppConfig.get().xmlData.disablelocal != 1 && allowNotifications
            && !PlayerManager.getInstance().canPlayDate(DateUtils.getDateString(Date()))
            && PlayerManager.getInstance().appReminderDates.contains(DateUtils.getDateString(Date()))
        ) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // The position is taken before the list may be cleared, so the message below still
            // uses the old position.
            val position = PlayerManager.getInstance().appReminderDates.indexOf(DateUtils.getDateString(Date()))
            // the last planned reminder date was reached, so a new series starts from now
            if (position != -1 && position == PlayerManager.getInstance().appReminderDates.size - 1) {
                PlayerManager.getInstance().appReminderDates.clear()
                PlayerManager.getInstance().setAppReminderDates(DateUtils.getReminderDates(calendar.time, true))
            }
            val today = DateUtils.getDateString(Date())
            val lastSent = ReminderPrefs.getInstance().lastAppAlarmSentDate
            // Deduplicated by lastAppAlarmSentDate the same way the daily reminder uses
            // lastLocalSentDate.
            if (today == null || lastSent == null || today != lastSent) {
                application.showNotification(
                    task.uniqueCode,
                    task.name,
                    getDailyMessage(
                        PlayerManager.getInstance().lastAppReminderIndex,
                        application,
                        position
                    ),
                    PendingIntent.getActivity(
                        application,
                        0,
                        Intent(application, MainActivity::class.java).setFlags(67108864),
                        67108864
                    ),
                    1
                )
                application.updateBadge(1)
                ReminderPrefs.getInstance().lastAppAlarmSentDate = today
            }
        }
    }

    /**
     * Shows a blox notification that opens the blox tab, at most once per calendar day; without
     * daily blox alarms it also waits a set time after the last send.
     */
    private fun showBloxReminder(task: Task, allowNotifications: Boolean, application: AlrilinApplication) {
        if (allowNotifications && AppConfig.get().xmlData.disableBloxAlarm == 0 && PlayerManager.getInstance().isBloxAlarmEnabled) {
            val lastSent = ReminderPrefs.getInstance().lastBloxAlarmSentDate
            val today = DateUtils.getDateString(Date())
            // With dailyBloxAlarm set to 1, only a send already made today blocks it.
            if (AppConfig.get().xmlData.dailyBloxAlarm == 1) {
                if (today != null && lastSent != null && today == lastSent) {
                    return
                }
            } else {
                // Returns when today equals the last sent date, which also covers both being null.
                if (today == lastSent) {
                    return
                }
                // without daily blox alarms, wait two days after the last one, or one day after the first launch
                val cal = Calendar.getInstance()
                if (!lastSent.isNullOrEmpty()) {
                    cal.time = Date(DateUtils.parseDate(lastSent).time)
                    cal.set(Calendar.HOUR_OF_DAY, ReminderPrefs.getInstance().bloxHour)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.add(Calendar.DATE, 2)
                } else {
                    val firstLaunchDate = DateUtils.getDateString(Date(ReminderPrefs.getInstance().firstLaunchTime))
                    cal.time = Date(DateUtils.parseDate(firstLaunchDate).time)
                    cal.set(Calendar.HOUR_OF_DAY, ReminderPrefs.getInstance().bloxHour)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.add(Calendar.DATE, 1)
                }
                // For example, a last send on a given date with bloxHour 19 allows the next one
                // from 19:00 two days later; with no send yet, from 19:00 on the day after the
                // first launch date.
                if (Date().time < cal.timeInMillis) {
                    return
                }
            }
            val title = getBloxTitle(application.applicationContext)
            val message = getBloxMessage(application.applicationContext)
            application.buildAndShowNotification(
                task.uniqueCode,
                title,
                task.name,
                message,
                PendingIntent.getActivity(
                    application,
                    0,
                    Intent(application, MainActivity::class.java)
                        .putExtra("arg_selected_item", R.id.menu_blox)
                        .setFlags(67108864),
                    201326592
                ),
                1
            )
            // Recording today's date is what the once-a-day checks above compare against.
            ReminderPrefs.getInstance().lastBloxAlarmSentDate = today
        }
    }

    /**
     * The text depends on whether setup is finished; there is no once-a-day check, so each firing
     * with notifications allowed shows it.
     */
    private fun showFirstDayReminder(allowNotifications: Boolean, application: AlrilinApplication, task: Task) {
        if (allowNotifications) {
            application.showNotification(
                task.uniqueCode,
                task.name,
                if (PlayerManager.getInstance().isFinishedSetup)
                    AppConfig.get().xmlData.firstDayWorkoutMsg
                else
                    AppConfig.get().xmlData.firstDayRegMsg,
                PendingIntent.getActivity(
                    application,
                    0,
                    Intent(
                        application,
                        MainActivity::class.java
                    ).setFlags(67108864),
                    67108864
                ),
                1
            )
        }
    }

    /**
     * Uses the same enabled test as scheduleEventAlarms, checked again at fire time, and opens the
     * blox tab.
     */
    private fun showEventReminder(task: Task, allowNotifications: Boolean, application: AlrilinApplication) {
        if (allowNotifications && AppConfig.get().xmlData.disableEventLocalPush == 0 && PlayerManager.getInstance().isBloxAlarmEnabled && !BloxUserManager.isNewPlayer()) {
            application.buildAndShowNotification(
                task.uniqueCode,
                getEventTitle(task.uniqueCode, application.applicationContext),
                task.name,
                getEventMessage(task.uniqueCode, application.applicationContext),
                PendingIntent.getActivity(
                    application,
                    0,
                    Intent(application, MainActivity::class.java)
                        .putExtra("arg_selected_item", R.id.menu_blox)
                        .setFlags(67108864),
                    201326592
                ),
                1
            )
        }
    }

    /**
     * Opens ProActivity with an OfferLocalPush marker; customPushSound is passed where the other
     * reminders pass 1.
     */
    private fun showOfferReminder(allowNotifications: Boolean, data: XMLData, application: AlrilinApplication, task: Task) {
        if (allowNotifications && !PlayerManager.getInstance().isSubscribed) {
            // The title is used only when the flag is 1 and the text is non-empty; otherwise the
            // app name is shown.
            val id = data.customPushSound
            val hasTitle = data.offerPushHasTitle == 1 && data.offerPushTitle != null && data.offerPushTitle.isNotEmpty()
            val localOffers = AppConfig.get().xmlData.localOffers
            val pushLocalDeals = AppConfig.get().xmlData.pushLocalDeals
            // The offer flags are checked again here at fire time, with the same debug override as
            // in scheduleOfferAlarms.
            if (AlrilinApplication.isDebuggable() || localOffers == 1 && pushLocalDeals == 1 && !PlayerManager.getInstance().isSubscribed) {
                application.buildAndShowNotification(
                    task.uniqueCode,
                    if (hasTitle) data.offerPushTitle else application.resources.getString(R.string.app_name),
                    task.name,
                    data.offerPushMsg,
                    PendingIntent.getActivity(
                        application,
                        0,
                        Intent(application, ProActivity::class.java)
                            .putExtra("fromLayer", "OfferLocalPush")
                            .setFlags(67108864),
                        67108864
                    ),
                    id
                )
            }
        }
    }

    /**
     * Shows whatever message scheduleFirstDayAlarms last stored, with no further checks beyond
     * allowNotifications.
     */
    private fun showSecondDayReminder(allowNotifications: Boolean, application: AlrilinApplication, task: Task) {
        if (allowNotifications) {
            application.showNotification(
                task.uniqueCode,
                task.name,
                ReminderPrefs.getInstance().secondDayMessage,
                PendingIntent.getActivity(
                    application,
                    0,
                    Intent(application, MainActivity::class.java).setFlags(67108864),
                    67108864
                ),
                1
            )
        }
    }

    /**
     * Shows the configured streak title and text to non-subscribers when canPlayDate returns false
     * for today; either value may be null.
     */
    private fun showStreakReminder(task: Task, allowNotifications: Boolean, application: AlrilinApplication) {
        if (allowNotifications && !PlayerManager.getInstance().canPlayDate(DateUtils.getDateString(Date())) && !PlayerManager.getInstance().isSubscribed) {
            val streakReminderPushTitle: String? = AppConfig.get().xmlData.streakReminderPushTitle
            val streakReminderPushMsg: String? = AppConfig.get().xmlData.streakReminderPushMsg
            application.buildAndShowNotification(
                task.uniqueCode,
                streakReminderPushTitle,
                task.name,
                streakReminderPushMsg,
                PendingIntent.getActivity(
                    application,
                    0,
                    Intent(application, MainActivity::class.java).setFlags(67108864),
                    67108864
                ),
                1
            )
        }
    }

    /**
     * Title and text come from config with resource fallbacks and depend on whether this is the
     * start or the end alarm.
     */
    private fun showWeekGamesReminder(task: Task, allowNotifications: Boolean, application: AlrilinApplication, isStart: Boolean) {
        if (allowNotifications && AppConfig.get().xmlData.weekGamesPush == 1 && !PlayerManager.getInstance().isSubscribed) {
            application.buildAndShowNotification(
                task.uniqueCode,
                getWeekGamesTitle(isStart),
                task.name,
                getWeekGamesMessage(isStart),
                PendingIntent.getActivity(
                    application,
                    0,
                    Intent(application, MainActivity::class.java).setFlags(67108864),
                    67108864
                ),
                1
            )
        }
    }

    /**
     * Positions 0 and 1 of the reminder date series get the fixed 7-day and 14-day texts; any
     * other position, including -1, gets a random fallback text.
     */
    private fun getDailyMessage(previousIndex: Int, context: Context?, position: Int): String? {
        if (context == null) return null
        return when (position) {
            0 -> context.getString(R.string.app_reminder_7_days)
            1 -> context.getString(R.string.app_reminder_14_days)
            else -> getFallbackMessage(previousIndex, context)
        }
    }

    /**
     * Picks a random reminder text that differs from the previous index, stores the new index,
     * then wraps it in the configured emojis.
     */
    private fun getRandomEmojiMessage(previousIndex: Int, context: Context?): String? {
        val len = MessageResources.getReminderIds().size
        var index = RandomUtil.nextInt(len)
        // never repeat the previous message
        while (index == previousIndex) {
            index = RandomUtil.nextInt(len)
        }
        PlayerManager.getInstance().setLastDailyReminderIndex(index)

        var message: String? = null
        if (context != null && context.resources != null) {
            message = context.resources.getString(MessageResources.getReminderIds()[index])
        }

        var updatedMsg: String? = message
        // With both flags set to 1 the result is pre-emoji, space, message, space, post-emoji; a
        // null message is formatted as the text null.
        if (AppConfig.get().xmlData.preMsgHasEmoji == 1) {
            updatedMsg = String.format("%s %s", AppConfig.get().xmlData.preMsgEmoji, message)
        }
        if (AppConfig.get().xmlData.postMsgHasEmoji == 1) {
            updatedMsg = String.format("%s %s", updatedMsg, AppConfig.get().xmlData.postMsgEmoji)
        }

        return updatedMsg
    }

    /**
     * The resource text is used unless the matching config message is non-empty; codes other than
     * 41 to 43 get the start message.
     */
    private fun getEventMessage(code: Int, context: Context): String {
        var message: String
        val defaultMessage: String = context.getString(R.string.events_reminder_start_message)

        when (code) {
            41 -> {
                message = context.getString(R.string.events_reminder_start_message)
                AppConfig.get().xmlData.eventStartPushMsg?.takeIf { it.isNotEmpty() }?.let {
                    message = it
                }
            }
            42 -> {
                message = context.getString(R.string.events_reminder_medium_message)
                AppConfig.get().xmlData.eventMediumPushMsg?.takeIf { it.isNotEmpty() }?.let {
                    message = it
                }
            }
            43 -> {
                message = context.getString(R.string.events_reminder_end_message)
                AppConfig.get().xmlData.eventEndPushMsg?.takeIf { it.isNotEmpty() }?.let {
                    message = it
                }
            }
            else -> return defaultMessage
        }
        return message
    }

    /**
     * Same override rule as getEventMessage, applied to titles.
     */
    private fun getEventTitle(code: Int, context: Context): String {
        var title: String
        val defaultTitle: String = context.getString(R.string.events_reminder_start_title)

        when (code) {
            41 -> {
                title = context.getString(R.string.events_reminder_start_title)
                AppConfig.get().xmlData.eventStartPush?.takeIf { it.isNotEmpty() }?.let {
                    title = it
                }
            }
            42 -> {
                title = context.getString(R.string.events_reminder_medium_title)
                AppConfig.get().xmlData.eventMediumPush?.takeIf { it.isNotEmpty() }?.let {
                    title = it
                }
            }
            43 -> {
                title = context.getString(R.string.events_reminder_end_title)
                AppConfig.get().xmlData.eventEndPush?.takeIf { it.isNotEmpty() }?.let {
                    title = it
                }
            }
            else -> return defaultTitle
        }
        return title
    }

    /**
     * Without a top score one of three fixed texts is chosen; with one, variants 3 and 4 add the
     * score text, so it comes up in 2 of 5 picks.
     */
    private fun getBloxMessage(context: Context): String? {
        var variant = RandomUtil.nextInt(3)
        val topScore: Int = PlayerManager.getInstance().getTopScore(300)
        // the score message is only offered once there is a top score
        if (topScore > 0) variant = RandomUtil.nextInt(5)

        var string: String = context.resources.getString(R.string.blox_reminder_1)
        if (variant == 0) string = context.resources.getString(R.string.blox_reminder_1)
        if (variant == 1) string = context.resources.getString(R.string.blox_reminder_2)
        if (variant == 2) string = context.resources.getString(R.string.blox_reminder_3)

        // Variants 0 to 2 return a fixed text here; only 3 and 4 reach the score text below.
        if (variant < 3) return string

        // Formatting uses English grouping, so a top score of 12345 replaces XXX with 12,345.
        val score: String = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(topScore)
        val scoreMessage: String = context.resources.getString(R.string.blox_reminder_4)
        return scoreMessage.replace("XXX", score, false)
    }

    /**
     * Picks one of three titles at random and, when bloxPushEmoji is 1, appends one of five emojis
     * after a space.
     */
    private fun getBloxTitle(context: Context): String? {
        val variant = RandomUtil.nextInt(3)
        var string: String = context.resources.getString(R.string.blox_reminder_title_1)
        if (variant == 0) string = context.resources.getString(R.string.blox_reminder_title_1)
        if (variant == 1) string = context.resources.getString(R.string.blox_reminder_title_2)
        if (variant == 2) string = context.resources.getString(R.string.blox_reminder_title_3)

        if (AppConfig.get().xmlData.bloxPushEmoji != 1) return string

        val emojis = arrayOf("\uD83E\uDD29", "\uD83D\uDE4C", "\uD83D\uDE0E", "☺️", "\uD83D\uDE0D")
        val emoji: String = emojis[RandomUtil.nextInt(5)]
        return String.format("%s %s", string, emoji)
    }

    /**
     * Picks a random app reminder text that differs from the previous index, and stores the new
     * index for the next pick.
     */
    private fun getFallbackMessage(previousIndex: Int, context: Context): String? {
        var index = RandomUtil.nextInt(MessageResources.getAppReminderIds().size)
        while (index == previousIndex) index = RandomUtil.nextInt(MessageResources.getAppReminderIds().size)

        PlayerManager.getInstance().setLastAppReminderIndex(index)
        return context.resources.getString(MessageResources.getAppReminderIds()[index])
    }

    /**
     * The config message wins when non-empty; otherwise the resource text is used, which is null
     * when the context is gone.
     */
    private fun getWeekGamesMessage(isStart: Boolean): String? {
        val context: Context? = this.context.get()
        val s = context?.getString(
                if (isStart) R.string.week_games_reminder_start_message
                else R.string.week_games_reminder_end_message
            )
        if (isStart) {
            val head: String? = AppConfig.get().xmlData.weekGamesStartPushMsg
            if (head != null) {
                return if (head.isNotEmpty()) head else s
            }
        } else {
            val foot: String? = AppConfig.get().xmlData.weekGamesEndPushMsg
            if (foot != null && foot.isNotEmpty()) {
                return foot
            }
        }
        return s
    }

    /**
     * Mirrors getWeekGamesMessage for titles: a non-empty config title wins, otherwise the
     * resource title, null without a context.
     */
    private fun getWeekGamesTitle(isStart: Boolean): String? {
        val context: Context? = this.context.get()
        val s = context?.getString(
                if (isStart) R.string.week_games_reminder_start_title
                else R.string.week_games_reminder_end_title
            )
        if (!isStart) {
            val foot: String? = AppConfig.get().xmlData.weekGamesEndPush
            if (foot != null && 0 < foot.length) {
                return foot
            }
        } else {
            val head: String? = AppConfig.get().xmlData.weekGamesStartPush
            if (head != null) {
                return if (0 < head.length) head else s
            }
        }
        return s
    }
}
