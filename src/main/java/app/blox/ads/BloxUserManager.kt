package app.blox.ads

import android.content.Context
import android.content.SharedPreferences
import com.lordenex.blox.android.model.AdsConfiguration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alrilin.android.AlrilinApplication
import fonts.FontManager
import app.blox.BloxTargetManager
import app.blox.GameData
import app.core.AppConfig
import app.core.AppSettings
import app.core.PlayerManager
import network.AdsConfigRequest
import network.BloxShapesRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A process-wide singleton. The event-level cache and the four tutorial-played flags are loaded by
 * init and written back to SharedPreferences by the methods that change them. eventFlag,
 * interstitialFlag, gameplayFlag and tutorialStage live only in memory and start as false or 0 on
 * each process start.
 */
object BloxUserManager {

    /**
     * Background scope on the IO dispatcher. Nothing here cancels it, so work launched by the
     * cache and fetch methods keeps running after the caller returns.
     */
    private val SCOPE: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * True while a fetch coroutine of that kind is running; the matching fetch method returns at
     * once while it is set.
     */
    private var shapesFetching: Boolean = false
    private var adsFetching: Boolean = false
    private var liveEventFlag: Boolean = false

    /**
     * -1 in these three fields means no event level is cached; saveEventLevelCache sets all three
     * back to -1 before it fills them.
     */
    private var cachedEventId: Int = -1
    private var cachedEventType: Int = -1
    private var cachedEventLevelIndex: Int = -1
    /**
     * Gate for every cache check: when false, isCachedEventLevel and isCachedEventLevelActive
     * return false whatever the ids hold.
     */
    private var eventLevelGameCached: Boolean = false

    private var eventFlag: Boolean = false
    private var interstitialFlag: Boolean = false
    private var gameplayFlag: Boolean = false
    /**
     * Selects the step that isTutorialStepDone and markTutorialStepPlayed act on. Stages 0, 1 and
     * 2 have their own handling; any other stage counts as done and marks nothing. Any non-zero
     * stage also enables getNextTutorialStep.
     */
    private var tutorialStage: Int = 0

    /**
     * Each is persisted under its "is...Played" key, and the shown code only ever changes it from
     * false to true.
     */
    private var targetScoreTutorialPlayed: Boolean = false
    private var targetItemsTutorialPlayed: Boolean = false
    private var mailboxTutorialPlayed: Boolean = false
    private var frozenTutorialPlayed: Boolean = false

    private var appContext: WeakReference<Context>? = null

    fun isLiveEventFlag(): Boolean {
        return liveEventFlag
    }

    fun setLiveEventFlag(flag: Boolean) {
        liveEventFlag = flag
        // Also writing to AppSettings lets init restore the flag after a restart.
        AppSettings.getInstance().setLiveEventEnabled(flag)
    }

    fun getCachedEventId(): Int {
        return cachedEventId
    }

    fun getCachedEventType(): Int {
        return cachedEventType
    }

    fun getCachedEventLevelIndex(): Int {
        return cachedEventLevelIndex
    }

    fun isGameplayFlag(): Boolean {
        return gameplayFlag
    }

    fun setGameplayFlag(flag: Boolean) {
        gameplayFlag = flag
    }

    fun getTutorialStage(): Int {
        return tutorialStage
    }

    fun setTutorialStage(stage: Int) {
        tutorialStage = stage
    }

    fun isInterstitialFlag(): Boolean {
        return interstitialFlag
    }

    fun setInterstitialFlag(flag: Boolean) {
        interstitialFlag = flag
    }

    fun setEventFlag(flag: Boolean) {
        eventFlag = flag
    }

    fun isEventFlag(): Boolean {
        return eventFlag
    }

    fun init(context: Context) {
        // Only the application context is kept. If the reference is cleared, or the context is not
        // a AlrilinApplication, getAppPreferences returns null and every persisted read or write
        // below is silently skipped.
        appContext = WeakReference(context.applicationContext)

        // Read from AppSettings before the preferences check, so this flag is restored even when
        // getAppPreferences returns null.
        liveEventFlag = AppSettings.getInstance().isLiveEventEnabled()

        val prefs = getAppPreferences() ?: return

        // The defaults match the fields' initial values, so a fresh install starts with no cached
        // event level and no tutorial played.
        eventLevelGameCached = prefs.getBoolean("eventLevelGameCached", false)
        cachedEventId = prefs.getInt("cachedEventId", -1)
        cachedEventType = prefs.getInt("cachedEventType", -1)
        cachedEventLevelIndex = prefs.getInt("cachedEventLevelIndex", -1)

        targetScoreTutorialPlayed =
            prefs.getBoolean("isTargetScoreTutorialPlayed", false)
        targetItemsTutorialPlayed =
            prefs.getBoolean("isTargetItemsTutorialPlayed", false)
        mailboxTutorialPlayed =
            prefs.getBoolean("isMailboxTutorialPlayed", false)
        frozenTutorialPlayed =
            prefs.getBoolean("isFrozenTutorialPlayed", false)
    }

    /**
     * Returns null if init was never called, if the context has been collected, or if it is not an
     * AlrilinApplication.
     */
    private fun getAppPreferences(): SharedPreferences? {
        val ref = appContext ?: return null
        val ctx = ref.get()
        val app = ctx as? AlrilinApplication
        return app?.getPreferences()
    }

    fun getSessionCount(): Int {
        return PlayerManager.getInstance().getTopScore(300)
    }

    /**
     * Both this and getSessionCount return the same top-score value.
     */
    fun getBestScore(): Int = getSessionCount()

    fun hasLevelProgress(): Boolean = isCachedEventLevelActive()

    fun isCachedEventLevelActive(): Boolean {
        if (!eventLevelGameCached) return false

        val index = GameData.getInstance().getCurrentLevelIndex()
        // A negative current level index means no level is loaded, so nothing can match the cache.
        if (index < 0) return false

        return isCachedEventLevel(index)
    }

    /**
     * The ids are cleared first, so a false argument, or a true one with no current event,
     * persists -1 for all three. In the second case the flag is still stored as true, but the
     * later id match only succeeds for an event whose id and type are both -1.
     */
    fun saveEventLevelCache(isCompleted: Boolean) {
        eventLevelGameCached = isCompleted

        cachedEventId = -1
        cachedEventLevelIndex = -1
        cachedEventType = -1

        if (isCompleted) {
            val bloxEvent = GameData.getInstance().getCurrentEvent()
            if (bloxEvent != null) {
                cachedEventId = bloxEvent.eventId
                cachedEventType = bloxEvent.eventType
                cachedEventLevelIndex = GameData.getInstance().getCurrentLevelIndex()
            }
        }

        getAppPreferences()?.let { prefs ->
            val e = prefs.edit()
            e.putBoolean("eventLevelGameCached", eventLevelGameCached)
            e.putInt("cachedEventId", cachedEventId)
            e.putInt("cachedEventType", cachedEventType)
            e.putInt("cachedEventLevelIndex", cachedEventLevelIndex)
            // commit writes synchronously, so the cache is on disk before this method returns.
            e.commit()
        }
    }

    /**
     * True only if every check passes: the cache flag is set, the index is the event level index,
     * a current event exists and is not completed, and its id, type and the index all equal the
     * cached values. Example: with a cache of id 5, type 2, index 3 and an open event 5 of type 2
     * at level 3, a call with 3 returns true; once that event is completed it returns false.
     */
    fun isCachedEventLevel(levelIndex: Int): Boolean {
        if (!eventLevelGameCached) return false
        if (levelIndex != GameData.getInstance().getEventLevelIndex()) return false

        val levelActual = GameData.getInstance().getCurrentEvent() ?: return false
        if (levelActual.completed) return false

        return (levelActual.eventId == cachedEventId &&
                levelActual.eventType == cachedEventType &&
                levelIndex == cachedEventLevelIndex)
    }

    fun isFirstSession(): Boolean {
        return PlayerManager.getInstance().getTopScore(300) == 0
    }

    fun isNewPlayer(): Boolean {
        return PlayerManager.getInstance().countScoresOfType(300) == 0
    }

    fun isGameCompletePopupShown(): Boolean {
        // With no current event this reports the popup as shown, so no popup is asked for.
        val event = GameData.getInstance().getCurrentEvent() ?: return true

        // The key joins the fixed 400 with the event id, so each event keeps its own flag. If
        // preferences are unavailable, the comparison is null == 1, which is false.
        return getAppPreferences()?.getInt(
            "eventGameCompletePopup_" + 400 + "_" + event.eventId,
            0
        ) == 1
    }

    fun markGameCompletePopupShown() {
        val event = GameData.getInstance().getCurrentEvent() ?: return

        getAppPreferences()?.let {
            val e = it.edit()
            e.putInt(
                "eventGameCompletePopup_" + 400 + "_" + event.eventId,
                1
            )
            // apply writes asynchronously. A read right after this call still sees 1, because
            // SharedPreferences updates its in-memory copy first.
            e.apply()
        }
    }

    fun shouldShowInterstitial(): Boolean {
        // Becomes true once the base tutorial is marked in AppSettings, or once any score of this
        // type has been recorded.
        return AppSettings.getInstance().isTutorialPlayed() ||
                PlayerManager.getInstance().countScoresOfType(300) > 0
    }

    fun isTutorialStepDone(): Boolean {
        // Example: at stage 1 this returns targetScoreTutorialPlayed, and at stage 5 it returns
        // true.
        return when (tutorialStage) {
            0 -> shouldShowInterstitial()
            1 -> targetScoreTutorialPlayed
            2 -> targetItemsTutorialPlayed
            else -> true
        }
    }

    fun isTutorialComplete(): Boolean {
        // At stage 0 the level tutorials are not considered, so the tutorial counts as complete.
        if (tutorialStage == 0) return true
        return getNextTutorialStep() == 0
    }

    // Tutorial still to show for the current level: 7 mailbox, 8 frozen, 0 none.
    fun getNextTutorialStep(): Int {

        if (tutorialStage == 0) return 0

        // Once both are played, the current level is not loaded at all.
        if (mailboxTutorialPlayed && frozenTutorialPlayed) return 0

        val mapData = GameData.getInstance().getCurrentLevel()
        if (mapData != null) {

            // Mailbox is checked first, so a level that has both a box and frozen items yields 7
            // until 7 is marked, and only then 8. A null level yields 0.
            if (!mailboxTutorialPlayed && mapData.hasBox()) {
                return 7
            }

            if (!frozenTutorialPlayed && mapData.hasFrozen()) {
                return 8
            }
        }

        return 0
    }

    fun markTutorialPlayed(type: Int) {
        // Types other than 7 and 8 are ignored. The guards mean preferences are written only the
        // first time a type is marked.
        when (type) {

            7 -> if (!mailboxTutorialPlayed) {
                mailboxTutorialPlayed = true
                getAppPreferences()?.let {
                    val e = it.edit()
                    e.putBoolean("isMailboxTutorialPlayed", true)
                    e.commit()
                }
            }

            8 -> if (!frozenTutorialPlayed) {
                frozenTutorialPlayed = true
                getAppPreferences()?.let {
                    val e = it.edit()
                    e.putBoolean("isFrozenTutorialPlayed", true)
                    e.commit()
                }
            }
        }
    }

    fun markTutorialStepPlayed() {
        when (tutorialStage) {

            // Stage 0 is stored in AppSettings rather than in this object, and
            // shouldShowInterstitial reads it from there.
            0 -> AppSettings.getInstance().setTutorialPlayed(true)

            1 -> if (!targetScoreTutorialPlayed) {
                targetScoreTutorialPlayed = true
                getAppPreferences()?.let {
                    val e = it.edit()
                    e.putBoolean("isTargetScoreTutorialPlayed", true)
                    e.commit()
                }
            }

            2 -> if (!targetItemsTutorialPlayed) {
                targetItemsTutorialPlayed = true
                getAppPreferences()?.let {
                    val e = it.edit()
                    e.putBoolean("isTargetItemsTutorialPlayed", true)
                    e.commit()
                }
            }
        }
    }

    fun shouldShowThemeTip(): Boolean {

        // Missing preferences count as theme type 0.
        val themeType = getAppPreferences()?.getInt("themeType", 0) ?: 0

        // All six conditions must hold, among them at least 3 games counted by countGamesOfType.
        // Because && stops at the first false condition, the tutorial checks at the end run only
        // when the earlier ones pass.
        return themeType == 0 &&
                !AppSettings.getInstance().isThemeSelected() &&
                !AppSettings.getInstance().isThemeTipShown() &&
                PlayerManager
                    .getInstance()
                    .countGamesOfType(300, 400) >= 3 &&
                isTutorialStepDone() &&
                isTutorialComplete()
    }

    /**
     * The preferences are fetched on the calling thread and written on SCOPE with apply, so this
     * returns before the value is stored.
     */
    fun cacheShapesJson(json: String) {
        val prefs = getAppPreferences()
        if (prefs == null) return

        SCOPE.launch {
            val editor = prefs.edit()
            editor.putString("C_SHAPES_KEY", json)
            editor.apply()
        }
    }

    fun getCachedShapesJson(): String {

        // Returns an empty string when nothing is stored or preferences are unavailable.
        return getAppPreferences()?.getString("C_SHAPES_KEY", "") ?: ""
    }

    suspend fun getAdsConfigurationFromAsset(): AdsConfiguration =
        withContext(Dispatchers.IO) {

            var config = AdsConfiguration()

            // Without a stored context reference, the default AdsConfiguration is returned.
            val ref = appContext ?: return@withContext config

            try {

                // FontManager.isMindApp chooses which of the two asset files is read.
                val fileName =
                    if (FontManager.isMindApp)
                        "ads/mindAdsAndroid.json"
                    else
                        "ads/alrilinAdsAndroid.json"

                // A cleared reference, or a context of another type, makes this cast throw. Like a
                // missing asset or a parse error, that is caught below and the default config is
                // returned.
                val json = (ref.get() as AlrilinApplication)
                    .assets
                    .open(fileName)
                    .bufferedReader()
                    .use { it.readText() }

                config = Gson().fromJson(
                    json,
                    object : TypeToken<AdsConfiguration>() {}.type
                )

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return@withContext config
        }


    /**
     * Parses the JSON that fetchRemoteAdsConfiguration stores under "R_ADS_CONFIG"; hasAdsConfig
     * reports whether that key holds anything.
     */
    suspend fun getAdsConfigurationFromCache(): AdsConfiguration =
        withContext(Dispatchers.IO) {

            var config = AdsConfiguration()

            try {

                val json = getAppPreferences()
                    ?.getString("R_ADS_CONFIG", "")
                    .orEmpty()

                config = Gson().fromJson(
                    json,
                    object : TypeToken<AdsConfiguration>() {}.type
                )

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return@withContext config
        }

    /**
     * Stores the response under "R_BLOX_SHAPES", which bloxShapesString reads. This is a different
     * key from the one cacheShapesJson uses.
     */
    fun fetchRemoteBloxShapesJson() {

        if (shapesFetching) return

        SCOPE.launch {

            shapesFetching = true

            val json = BloxShapesRequest(
                "https://games.example/brain0_00/remoteblox.php?"
            ).fetch()

            // An empty response leaves the previously stored shapes in place.
            if (json.isNotEmpty()) {
                getAppPreferences()?.let {
                    val e = it.edit()
                    e.putString("R_BLOX_SHAPES", json)
                    e.apply()
                }
            }

            shapesFetching = false
        }
    }

    fun fetchRemoteAdsConfiguration() {

        if (adsFetching) return

        SCOPE.launch {

            adsFetching = true

            try {

                val response = AdsConfigRequest(
                    "https://games.example/brain0_00/adsd.php?"
                ).fetch()

                // The response is stored as it is, so an empty response replaces any earlier
                // config, and hasAdsConfig then returns false.
                getAppPreferences()?.let {
                    val e = it.edit()
                    e.putString("R_ADS_CONFIG", response)
                    e.commit()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // The flag is cleared after the catch as well, so a failed request does not block
            // later fetches.
            adsFetching = false
        }
    }

    /**
     * Preferences are read again on every access; nothing is cached in memory.
     */
    val bloxShapesString: String
        get() = getAppPreferences()?.getString("R_BLOX_SHAPES", "") ?: ""

    fun hasRemoteBlox(): Boolean {
        // Both conditions are needed: shapes must be stored, and the remote config's useRemoteBlox
        // must equal 1.
        return bloxShapesString.isNotEmpty() &&
                AppConfig.getInstance().getRemoteConfig().useRemoteBlox == 1
    }

    fun hasAdsConfig(): Boolean {
        return getAppPreferences()
            ?.getString("R_ADS_CONFIG", "")
            .orEmpty()
            .isNotEmpty()
    }

    fun hasUnseenUpdate(): Boolean {

        // True while the total count from BloxTargetManager is greater than the stored top score.
        return BloxTargetManager.getInstance()
            .getTotalCount() >
                PlayerManager.getInstance().getTopScore(300)
    }

    fun shouldShowRating(): Boolean {

        return !PlayerManager.getInstance().hasRated()
    }

    fun resetProgress(level: Int) {

        val pm = PlayerManager.getInstance()

        isNewPlayer()

        // Records the level as a high, local and pending score of the same type, then sends the
        // pending scores.
        pm.addHighScore(level, 300)
        pm.addLocalScore(level, 300)
        pm.addPendingScore(level, 300)

        pm.sendPendingScores()
    }
}
