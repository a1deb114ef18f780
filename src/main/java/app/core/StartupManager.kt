package app.core

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.blox.GameData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordenex.blox.android.model.event.BloxLevelCell
import com.lordenex.blox.android.model.event.BloxTargetItem
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.EventGame
import com.lordenex.blox.android.model.event.Level
import com.lordenex.blox.android.model.event.db.EventWithGames
import com.lordenex.blox.android.utils.db.BloxDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Blox live event at start-up: whether an event runs (the live-event setting that Blox keeps
 * from its remote data), published to the screens as LiveData, and whether its "new event" popup
 * was seen.
 */
object StartupManager {

    private val eventData = MutableLiveData<Boolean>()
    private var context: Context? = null

    /** Reads of the current event for the screens. */
    class EventState {
        fun isEventActive(): Boolean = AppSettings.getInstance().isLiveEventEnabled()

        fun isBannerEventActive(): Boolean = isEventActive()

        fun isEventButtonVisible(): Boolean = isEventActive()

        /** The popup shows once per event. */
        fun shouldShowNewEventPopup(context: Context): Boolean =
            isEventActive() && prefs(context).getString("eventPopupShownFor", null) !=
                (GameData.getInstance().currentEvent?.eventId?.toString() ?: "")
    }

    @JvmField
    val eventState = EventState()

    @JvmStatic
    fun getEventData(): LiveData<Boolean> = eventData

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** The app came to the foreground: the running Blox event is read, then the screens get the current event state. */
    fun start() {
        val ctx = context ?: return eventData.postValue(eventState.isEventActive())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                loadEvent(ctx)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            eventData.postValue(eventState.isEventActive())
        }
    }

    /** A Blox event runs now and is not yet won. */
    fun hasActiveEvent(): Boolean = GameData.getInstance().currentEvent?.completed == false

    /**
     * The events are stored in Room from the app's event data (assets/blox/events.json) the first time; the
     * one whose dates hold now becomes GameData's event, at the level the player reached in it.
     */
    @JvmStatic
    suspend fun loadEvent(context: Context) {
        val db = BloxDatabase.getInstance(context)
        var stored = db.eventsDao().getAllEvents()
        if (stored.isEmpty()) {
            val json = context.assets.open("blox/events.json").bufferedReader().use { it.readText() }
            db.eventsDao().insertEvents(Gson().fromJson(json, object : TypeToken<List<Event>>() {}.type))
            stored = db.eventsDao().getAllEvents()
        }
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        val running = stored.firstOrNull { it.event.startDate <= now && now <= it.event.endDate }
        val event = running?.let { toEvent(it) }
        val reached = if (event != null) db.getReachedLevel(event.eventId) else 0
        event?.completed = event != null && reached >= event.games.sumOf { it.levels.size }
        GameData.getInstance().setCurrentEvent(event, reached)
    }

    private fun toEvent(stored: EventWithGames): Event = with(stored.event) {
        Event(eventId, eventType, startDate, endDate, weekId, eventName, eventShortName, eventEmoji, eventImageUrl,
            stored.games.map { g ->
                EventGame(g.game.gameId, g.game.gameName, g.game.gameEventId, g.levels.map { l ->
                    Level(l.level.levelId, l.level.levelName, l.level.levelBody, l.level.levelMode,
                        l.level.shouldInsertItemsInBlocks == 1, l.targetScore?.targetScore ?: 0,
                        l.targetItems.map { t ->
                            BloxTargetItem().apply { type = t.type; texture = t.texture; color = t.color; target = t.target }
                        },
                        l.levelCells.map { c -> BloxLevelCell(c.row, c.col, c.count, c.type, c.texture, c.color, c.isFrozen == 1) })
                })
            })
    }

    fun onPopupDismissed(context: Context) {
        prefs(context).edit().putBoolean("eventPopupShown", true)
            .putString("eventPopupShownFor", GameData.getInstance().currentEvent?.eventId?.toString() ?: "").apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences("events", Context.MODE_PRIVATE)
}
