package app.core

import android.content.Context
import com.alrilin.android.AlrilinApplication

/**
 * Offers across sessions: each time the app comes to the foreground, the offer popup may be
 * shown again in the new session.
 */
object OfferManager {

    fun init(context: Context) {
        (context.applicationContext as? AlrilinApplication)?.offerActivityOpen = false
    }
}
