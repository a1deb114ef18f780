/*
 * Loads, caches and saves quiz question lists and the US-to-UK spelling table, using the
 * application context that init stores. Bundled JSON assets are parsed with Gson through
 * getQuestionListType. Saved lists go to SharedPreferences under a key built from the game type.
 * One remote question set is fetched per process and kept both in memory and in preferences.
 * toUkSpelling changes text only after loadUsUkMap has filled the shared map, and the readers
 * return empty or null results until init has run.
 */
package questions

import android.content.Context
import androidx.core.content.edit
import app.core.AppConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alrilin.android.AlrilinApplication
import fonts.FontManager
import game.quiz.BriefQuestion
import game.quiz.GrammarQuestion
import game.quiz.RemoteQuestions
import game.quiz.TypoQuestion
import game.quiz.UsUkPair
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import network.HttpClient

object GamesDataManager {

    /**
     * Null until init runs, and each reader skips its work while it is null.
     */
    private var contextRef: WeakReference<Context>? = null

    private val gson = Gson()
    /**
     * Every character is either a word character or not, so consecutive matches cover the whole
     * input and toUkSpelling can rebuild it piece by piece: slash-joined pairs first, then single
     * words with apostrophes, then runs of non-word characters.
     */
    private val wordPattern by lazy { Pattern.compile("([\\w']+/[\\w']+|[\\w']+|\\W+)") }
    /**
     * Filled once by loadUsUkMap and never cleared here, so a later settings change does not empty
     * it.
     */
    private val usUkMap by lazy { LinkedHashMap<String, String>() }

    /**
     * Written by the fetch coroutine and read by getRemoteQuestionFromCache.
     */
    private var remoteQuestions: RemoteQuestions? = null
    /**
     * Volatile because the fetch coroutine updates these flags on an IO thread while other threads
     * read them.
     */
    @Volatile
    private var remoteFetching = false
    @Volatile
    private var remoteFetched = false


    /**
     * Convert Global English Spelling into UK English Spelling
     */
    @JvmStatic
    fun toUkSpelling(input: String): String {
        // The map is empty when UK spelling is off or its list could not be read, so text passes
        // through unchanged.
        if (usUkMap.isEmpty()){
            return input
        }

        val outputString = StringBuilder()

        val matcher = wordPattern.matcher(input)
        while (matcher.find()) {
            val word = matcher.group(1) ?: continue

            //if word includes "/", split it, convert each part, and join back
            if (word.any { it.isLetter() }) {

                // With "color" mapped to "colour", the token "Color/flavor" splits into "Color"
                // and "flavor". "Color" is looked up as "color" and becomes "Colour" after its
                // first letter is title-cased. "flavor" has no entry and stays, giving
                // "Colour/flavor".
                if (word.contains("/")) {
                    val parts = word.split("/").filter { it.isNotEmpty() }.map { str ->
                        usUkMap[str.lowercase(Locale.ENGLISH)]?.let { localized ->

                            if (str.first().isUpperCase()) {
                                localized.replaceFirstChar {
                                    if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
                                }
                            } else {
                                localized
                            }
                        } ?: str
                    }
                    outputString.append(parts.joinToString("/"))
                }else {

                    //word may contain non-letters at the end, so isolate the actual word
                    var length = word.length
                    // Trims trailing apostrophes or underscores, so "color'" is looked up as
                    // "color" and the apostrophe is appended again. The loop stops at a letter,
                    // which the token is known to contain, so beginning is never empty.
                    while (length > 0 && !word[length - 1].isLetterOrDigit()) {
                        length--
                    }
                    val beginning = word.subSequence(0, length).toString()

                    val localized = usUkMap[beginning.lowercase(Locale.ENGLISH)]
                    if (localized != null) {

                        //word start with an uppercase letter, also make localized word cap
                        if (beginning.first().isUpperCase()) {

                            // Only the first letter is raised, so "COLOR" becomes "Colour", not
                            // all capitals.
                            val ending = word.drop(beginning.length)

                            val replacedWord = localized.replaceFirstChar { founded ->
                                if (founded.isLowerCase()) {
                                    founded.titlecase(Locale.ENGLISH)
                                }else{
                                    founded.toString()
                                }
                            } + ending

                            outputString.append(replacedWord)
                        } else {
                            outputString.append(localized + word.drop(beginning.length))
                        }
                        // Skips the fallback append below, so each token is written once.
                        continue
                    }
                    //no replacement found
                    outputString.append(word)
                }
            }else{
                //no replacement
                outputString.append(word)
            }
        }
        return outputString.toString()
    }

    /**
     * The asset is returned as a list of lists. T is unchecked, so the caller's element type must
     * match what getQuestionListType gives for the type. A missing or unparsable asset yields an
     * empty list.
     */
    @JvmStatic
    fun <T> getDifficultyQuestions(type: Int): List<List<T>> {
        val list: List<List<T>>? = readDifficultyQuestionsListFromAsset(type)
        return list ?: emptyList()
    }

    /**
     * Reads what saveQuestionList stored for the same type, and falls back to a new empty
     * ArrayList.
     */
    @JvmStatic
    fun <T> getSavedQuestions(type: Int): List<T> {
        val list: List<T>? = readSavedQuestionsList(type)
        return list ?: ArrayList()
    }

    @JvmStatic
    fun getUsUkList(): List<UsUkPair> {
        val list = readUsUkListFromAsset()
        return list ?: emptyList()
    }

    /**
     * Does nothing when UK spelling is off or the map is already filled. Keys are stored as the us
     * field is written, while toUkSpelling looks up lowercased words, so only lowercase keys can
     * match.
     */
    fun loadUsUkMap() {
        if (AppConfig.getInstance().getSettings().shouldUseUK()) {
            if (usUkMap.isEmpty()){
                val map = usUkMap
                getUsUkList().forEach { map[it.us] = it.uk }
            }
        }
    }

    @JvmStatic
    fun <T> saveQuestionList(gameQuestionList: List<T>, type:Int) {
        // The write runs on an IO coroutine and this returns at once, so a read made right after
        // may still see the previous list.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                contextRef?.let { ref ->
                    val sp = (ref.get() as AlrilinApplication).getSharedPreferences()
                    sp.edit {
                        putString(
                            "QUESTIONS_KEY" + type,
                            gson.toJson(gameQuestionList, getQuestionListType(type))
                        )
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun fetchRemoteQuestionsIfNeeded() = fetchAndSaveRemoteQuestions()

    /**
     * Synchronized makes the flag check and the setting of remoteFetching one step, so two callers
     * cannot both start a download.
     */
    @Synchronized
    fun fetchAndSaveRemoteQuestions(){
        // Also returns when FontManager.enabled is false.
        if (!FontManager.enabled || remoteFetched || remoteFetching) {
            return
        }
        remoteFetching = true

        CoroutineScope(Dispatchers.IO).launch {

            try {
                val response = HttpClient("https://questions.example/brain0_00/cntnt.php?").fetch()
                // An empty reply leaves both the memory copy and the saved copy untouched.
                if (response.isNotEmpty()) {
                    contextRef?.let { ref ->
                        remoteQuestions = gson.fromJson(response, object : TypeToken<RemoteQuestions>() {}.type)
                        val sp = (ref.get() as AlrilinApplication).getSharedPreferences()
                        sp.edit { putString("REMOTE_QUESTIONS_KEY", response) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // remoteFetched is set even after an exception or an empty reply, so no later call in
            // this process fetches again.
            remoteFetching = false
            remoteFetched = true
        }

    }

    /**
     * Prefers the in-memory set, then parses the copy saved by an earlier fetch, and caches the
     * result. Returns null when neither exists or parsing fails.
     */
    suspend fun getRemoteQuestionFromCache(): RemoteQuestions? {

        if (remoteQuestions != null) {
            return remoteQuestions
        }

        withContext(Dispatchers.IO) {
            try {
                contextRef?.let { ref ->
                    val sp = (ref.get() as AlrilinApplication).getSharedPreferences()
                    sp.getString("REMOTE_QUESTIONS_KEY", "")?.let {
                        if (it.isNotEmpty()) {
                            remoteQuestions = gson.fromJson(it, object : TypeToken<RemoteQuestions>() {}.type)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        return remoteQuestions
    }

    /**
     * runBlocking makes the caller wait for the IO read. Any failure is sent to Crashlytics and
     * leaves the result null.
     */
    @JvmStatic
    private fun <T> readDifficultyQuestionsListFromAsset(type: Int): T? {
        var list: T? = null
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    contextRef?.let { ref ->
                        val context = ref.get() as AlrilinApplication
                        context.assets.open(getAssetPath(type))
                            .bufferedReader(Charsets.UTF_8)
                            .use { reader ->
                                val jsonStr = reader.readText()
                                // Each element is itself a question list, so the asset must hold
                                // an array of arrays; for type 38 this parses as
                                // List<List<BriefQuestion>>.
                                list = gson.fromJson(jsonStr, TypeToken.getParameterized(List::class.java, getQuestionListType(type)).type)
                            }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return list
    }

    @JvmStatic
    private fun <T> readSavedQuestionsList(type: Int): T? {
        var list: T? = null
        // Blocks the caller like the asset reader does, returning null on any failure.
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    contextRef?.let { ref ->
                        val sp = (ref.get() as AlrilinApplication).getSharedPreferences()
                        sp.getString("QUESTIONS_KEY" + type, "")?.let {
                            // Same key that saveQuestionList writes, and the same element type for
                            // the game type.
                            list = gson.fromJson(it, getQuestionListType(type))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return list
    }

    private fun readUsUkListFromAsset(): List<UsUkPair>? {
        var list: List<UsUkPair>? = null
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    contextRef?.let { ref ->
                        val context = ref.get() as AlrilinApplication
                        context.assets.open("game/us_uk.json")
                            .bufferedReader(Charsets.UTF_8)
                            .use { reader ->
                                val jsonStr = reader.readText()
                                // Parsed as a flat array of UsUkPair entries.
                                list = gson.fromJson(jsonStr, TypeToken.getParameterized(List::class.java, UsUkPair::class.java).type)
                            }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return list
    }


    // game type ids: 38 brevity, 43 grammar, 44 typos, 45 tricky words
    private fun getAssetPath(type: Int) = when (type) {
        45 -> "trickywords/tricky_questions.json"
        38 -> "brevity/brevity_questions.json"
        44 -> "typos/typos_questions.json"
        43 -> "grammar/grammar_questions.json"
        else -> ""
    }

    /**
     * Types 43 and 45 share GrammarQuestion. Unknown types fall back to List<Any>, which Gson
     * fills with maps rather than question objects.
     */
    private fun getQuestionListType(type: Int): Type = TypeToken.getParameterized(List::class.java, when (type) {
        38 -> BriefQuestion::class.java
        44 -> TypoQuestion::class.java
        43, 45 -> GrammarQuestion::class.java
        else -> Any::class.java
    }).type

    /**
     * Call before the readers and the remote fetch, since they do nothing while contextRef is
     * null.
     */
    fun init(context: Context) {
        // The application context is held, so no activity is kept alive. Each reader casts it to
        // AlrilinApplication.
        contextRef = WeakReference(context.applicationContext)
    }

}
