package app.blox.ads

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lordenex.blox.android.model.AdsConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The ads set-up of Blox for the screens that show ads: the remote configuration that
 * BloxUserManager stored, or the bundled asset while none is stored. It loads when the first
 * observer comes, and again after reset.
 */
class SubscriptionManager private constructor() : MutableLiveData<AdsConfiguration>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onActive() {
        if (value == null) load()
    }

    private fun load() {
        scope.launch {
            postValue(
                if (BloxUserManager.hasAdsConfig()) BloxUserManager.getAdsConfigurationFromCache()
                else BloxUserManager.getAdsConfigurationFromAsset()
            )
        }
    }

    fun addObserver(observer: Observer<AdsConfiguration>) {
        observeForever(observer)
    }

    /** Drops the loaded set-up, so that a configuration fetched meanwhile is used. */
    fun reset() {
        load()
    }

    companion object {
        private val instance = SubscriptionManager()

        @JvmStatic
        fun getInstance(): SubscriptionManager = instance
    }
}
