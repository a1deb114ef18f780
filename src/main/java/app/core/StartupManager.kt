package app.core

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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
            isEventActive() && !prefs(context).getBoolean("eventPopupShown", false)
    }

    @JvmField
    val eventState = EventState()

    @JvmStatic
    fun getEventData(): LiveData<Boolean> = eventData

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** The app came to the foreground: the screens get the current event state. */
    fun start() {
        eventData.postValue(eventState.isEventActive())
    }

    fun hasActiveEvent(): Boolean = eventState.isEventActive()

    fun onPopupDismissed(context: Context) {
        prefs(context).edit().putBoolean("eventPopupShown", true).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences("events", Context.MODE_PRIVATE)
}
