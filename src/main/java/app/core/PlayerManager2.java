/*
 * Keeps one player record in memory and stores it as JSON in the app's shared preferences, with a
 * second key holding a backup copy of the same record. initialize sets the context, configures the
 * Jackson mapper to read and write fields directly and to skip unknown properties, then loads the
 * stored record; every save, backup, restore or load needs that context, so initialize must run
 * first. Reads go through getPlayer, which hands out the current Player reference under a lock,
 * and the data setters change that Player and then call savePlayer, which rewrites the whole
 * record unless suspendSave is set. Further down, blocks of shorter or alternate names forward to
 * the ...2 accessors, a few methods log score stamps, and the last methods cast this object to
 * PlayerManager and call its members, so they work only on that subclass.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.BrainXML;
import com.alrilin.android.models.EventScoreStamp;
import com.alrilin.android.models.Player;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.iab.Purchase;
import com.alrilin.android.models.iab.SkuDetails;

import app.analytics.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Package-private, so only code in app.core reaches it directly; the bridge methods near the end
 * cast this to PlayerManager, and those casts throw ClassCastException on an instance that is only
 * a PlayerManager2.
 */
class PlayerManager2 {
    /**
     * Log tag used by the print helpers near the end; the load, save, backup and restore logging
     * uses SubscriptionManager.TAG instead.
     */
    public final String tag = "PlayerManager";
    /**
     * Preferences key of the live record. Changing it makes existing installs start from a default
     * Player, since loadPlayer then finds nothing under the new key and keeps the fresh instance.
     */
    private final String prefsKey = "com.alrilin.alrilin.player";
    /**
     * The backup key is the main key plus ".backup" and lives in the same preferences, so the
     * backup sits beside the live record and restoreBackupPlayer copies one into the other.
     */
    private final String backupKey = "com.alrilin.alrilin.player"+".backup";
    /**
     * Shared by every serialize and parse call. Its field visibility and unknown-property settings
     * are applied only in initialize, so JSON written or read before that would follow Jackson's
     * default getter-based rules.
     */
    ObjectMapper mapper;
    /**
     * When true, savePlayer returns without writing, so setters change only the in-memory Player.
     * Setting it back to false does not save by itself; a later savePlayer call is needed before
     * those changes reach storage. backupPlayer does not look at it.
     */
    public boolean suspendSave;
    /**
     * Set only by initialize and null until then; every preferences access calls
     * getApplicationContext on it, so any save, load, backup or restore before initialize throws
     * NullPointerException.
     */
    protected Context context;
    /**
     * The single in-memory record; resetPlayer, loadPlayer and restoreBackupPlayer replace it as a
     * whole rather than editing its fields.
     */
    private Player player;
    private boolean loaded = false;
    /**
     * Monitor guarding replacement and reading of the player reference in loadPlayer,
     * restoreBackupPlayer and getPlayer; savePlayer, backupPlayer and resetPlayer do not take it.
     */
    private final Object lock = new Object();
    /**
     * Starts with a default Player so getters return values before initialize runs, but nothing is
     * loaded yet and saving is not possible until context is set.
     */
    PlayerManager2() {
        mapper = new ObjectMapper();
        // Saves are enabled from the start, so the first setter call after initialize already
        // writes to preferences.
        suspendSave=false;
        player = new Player();
    }
    /**
     * Call once, before any other use; it stores the context, configures the mapper and only then
     * loads, so the load parses with the final mapper settings.
     */
    void initialize(Context context) {
        this.context = context;

        // Visibility ANY on fields lets Jackson write and read every field of Player, private ones
        // without accessors included, so the stored JSON mirrors Player's fields rather than its
        // getters and setters.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // With this off, stored JSON that carries a property Player no longer has is still read:
        // the extra property is skipped instead of the whole parse failing and loadPlayer falling
        // back to a default Player.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        // Runs after both mapper settings above; with the default settings the same stored JSON
        // could fail to parse or lose private fields.
        loadPlayer();
    }

    /**
     * Replaces the record with a fresh default Player and stores it, overwriting the main key; the
     * backup key keeps its earlier value. While suspendSave is true only memory is reset. It does
     * not take the lock.
     */
    protected void resetPlayer() {
        player = new Player();
        savePlayer();
    }
    /**
     * Serializes the current player to the backup key. It reads the player field without the lock
     * and without the null reload getPlayer does, and it writes even while suspendSave is true.
     */
    public void backupPlayer() {

        // Logs only the setup flag of the record being backed up, not its contents.
        Logger.log(SubscriptionManager.TAG,"BackupPlayer isFinishedSetup: "+player.isFinishedSetup());
        try {
            String prefValue = mapper.writeValueAsString(player);

            // The editor only holds the pending change; nothing reaches the preferences until
            // apply or commit below.
            SharedPreferences.Editor editor = ((AlrilinApplication) context.getApplicationContext()).getPrefs().edit().putString( backupKey, prefValue);
            // busy-wait loop before saving
            long max =10000;
            for(int i=0; i<max; i++) {
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background; commit writes before returning and returns a success flag that is not
            // checked here. The app setting decides which one runs.
            if (AppConfig.getInstance().getSettings().shouldSavePlayerInBg()) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (JsonProcessingException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Copies the backup record over the live one: parse it under the lock, swap it in, then store
     * it under the main key, all inside one synchronized block.
     */
    public void restoreBackupPlayer() {
        synchronized (this.lock) {
            // Reads the backup from the same preferences file as the live record; a missing key
            // yields null.
            String playerString = ((AlrilinApplication) context.getApplicationContext()).getPrefs().getString(backupKey, null);
            Logger.log(SubscriptionManager.TAG,"setBackupPlayerToCurrent: " + (playerString != null));
            // A missing or empty backup skips everything, the save included, so both the in-memory
            // and the stored live record stay untouched.
            if (playerString != null && !playerString.isEmpty()) {
                try {
                    // A backup holding the JSON literal null makes player null here; savePlayer
                    // then writes "null" to the main key, and the next getPlayer reloads and ends
                    // with a default Player.
                    player = mapper.readValue(playerString, Player.class);
                    Logger.log(SubscriptionManager.TAG,"BackupPlayer isFinishedSetup: "+player.isFinishedSetup());
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // Runs while the lock is held, so no loadPlayer or getPlayer call can swap or read
                // the player between the restore and this write.
                savePlayer();
            }
        }
    }
    /**
     * Writes the whole player as one JSON string under the main key; there is no per-field update,
     * so each setter call serializes and rewrites the full record.
     */
    public void savePlayer() {
        // When suspended, nothing is written and no error is raised; the changes wait in memory
        // for the next call made with suspendSave false.
        if (!suspendSave) {
            try {
                // Reads the player field directly, without the lock and without the null reload
                // that getPlayer performs.
                SharedPreferences.Editor editor = ((AlrilinApplication) context.getApplicationContext()).getPrefs().edit().putString(prefsKey, mapper.writeValueAsString(player));
                if (AppConfig.getInstance().getSettings().shouldSavePlayerInBg()) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            } catch (JsonProcessingException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the in-memory record from the main key under the lock; the previous in-memory
     * player is discarded even when nothing can be read.
     */
    void loadPlayer() {
        synchronized (this.lock) {
            // Assigned before reading so each failure path ends with defaults. Example: corrupt
            // JSON throws IOException, the catch logs it, and player stays this fresh instance
            // rather than the one held before the call.
            this.player = new Player();
            // A missing key gives null, which skips parsing and keeps the default Player.
            String playerString = ((AlrilinApplication) context.getApplicationContext()).getPrefs().getString(prefsKey, null);
            Logger.log(SubscriptionManager.TAG, "LoadPlayer : " + (playerString != null));
            // An empty string is not null, so it reaches readValue; Jackson finds no content and
            // throws, which ends in the catch below with the default Player kept.
            if (playerString != null) {
                try {
                    // Jackson returns null for the JSON literal null. The default Player is then
                    // kept.
                    Player parsed = mapper.readValue(playerString, Player.class);
                    if (parsed != null) this.player = parsed;
                    Logger.log(SubscriptionManager.TAG, "LoadPlayer : isFinishedSetup : " + player.isFinishedSetup());
                } catch (IOException e) {
                    Logger.log(SubscriptionManager.TAG, "LoadPlayer : Failed");
                    Logger.log(SubscriptionManager.TAG, e.getLocalizedMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns the live Player reference read under the lock; callers then read or change that
     * object outside the lock.
     */
    Player getPlayer() {
        Player capturedPlayer;
        synchronized (lock) {
            // Loading again after a null result from the stored JSON gives a default Player.
            // loadPlayer() assigns a fresh instance before parsing and keeps it when the stored
            // JSON is the literal null.
            if (player == null) loadPlayer();
            capturedPlayer = player;
        }
        return capturedPlayer;
    }

    /**
     * Plain assignment with no save; the flag belongs to this manager, not to Player, so it is not
     * part of the stored JSON.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public String toString() {
        // Debug text of age, the "SS" entry of the games-dates table, the attention-decline flag
        // and the IQ score. Example: age 30, no "SS" entry, false and 100 give "30  -  null
        // false  -   100".
        return getAge2() + "  -  " + getGamesDates2().get("SS") + "    " + isAttentionDecline2() + "  -   " + getIqScore2();
    }

    /**
     * The three lifecycle hooks are empty, so calling them has no effect in this class.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    /**
     * Getters in this block read one field of the current Player through getPlayer and never touch
     * storage.
     */
    public boolean isMusicON2() {
        return getPlayer().isMusicON();
    }

    /**
     * Setters in this block share one pattern: change the field on the current Player, then call
     * savePlayer, so each call costs a full serialization and a preferences write unless
     * suspendSave is true.
     */
    public void setMusicON2(boolean musicON) {
        getPlayer().setMusicON(musicON);
        savePlayer();
    }


    public boolean isSoundEffectsON2() {
        return getPlayer().isSoundEffectsON();
    }

    public void setSoundEffectsON2(boolean soundEffectsON) {
        getPlayer().setSoundEffectsON(soundEffectsON);
        savePlayer();
    }

    /**
     * Remote and local subscription data are separate fields of the record; changing one set does
     * not touch the other.
     */
    public boolean isRemoteSubscribed2() {
        return getPlayer().isRemoteSubscribed();
    }

    public void setRemoteSubscribed2(boolean remoteSubscribed) {
        getPlayer().setRemoteSubscribed(remoteSubscribed);
        savePlayer();
    }

    /**
     * Plain int, stored as given; no range check is done here.
     */
    public int getRewardIndex2() {
        return getPlayer().getRewardIndex();
    }

    public void setRewardIndex2(int rewardIndex) {
        getPlayer().setRewardIndex(rewardIndex);
        savePlayer();
    }

    public int getLastDailyReminderIndex2() {
        return getPlayer().getLastDailyReminderIndex();
    }

    public void setLastDailyReminderIndex2(int lastDailyReminderIndex) {
        getPlayer().setLastDailyReminderIndex(lastDailyReminderIndex);
        savePlayer();
    }

    public int getLastAppReminderIndex2() {
        return getPlayer().getLastAppReminderIndex();
    }

    public void setLastAppReminderIndex2(int lastAppReminderIndex) {
        getPlayer().setLastAppReminderIndex(lastAppReminderIndex);
        savePlayer();
    }

    /**
     * Each compare value is a float stored as a JSON number and returned unchanged; this class
     * does no scaling or rounding.
     */
    public float getFlexibilityCompare2() {
        return getPlayer().getFlexibilityCompare();
    }

    public void setFlexibilityCompare2(float flexibilityCompare) {
        getPlayer().setFlexibilityCompare(flexibilityCompare);
        savePlayer();
    }

    public float getSpeedCompare2() {
        return getPlayer().getSpeedCompare();
    }

    public void setSpeedCompare2(float speedCompare) {
        getPlayer().setSpeedCompare(speedCompare);
        savePlayer();
    }

    public float getMemoryCompare2() {
        return getPlayer().getMemoryCompare();
    }

    public void setMemoryCompare2(float memoryCompare) {
        getPlayer().setMemoryCompare(memoryCompare);
        savePlayer();
    }

    public float getIqCompare2() {
        return getPlayer().getIqCompare();
    }

    public void setIqCompare2(float iqCompare) {
        getPlayer().setIqCompare(iqCompare);
        savePlayer();
    }

    public float getAttentionCompare2() {
        return getPlayer().getAttentionCompare();
    }

    public void setAttentionCompare2(float attentionCompare) {
        getPlayer().setAttentionCompare(attentionCompare);
        savePlayer();
    }

    public float getLanguageCompare2() {
        return getPlayer().getLanguageCompare();
    }

    public void setLanguageCompare2(float languageCompare) {
        getPlayer().setLanguageCompare(languageCompare);
        savePlayer();
    }

    public float getMathCompare2() {
        return getPlayer().getMathCompare();
    }

    public void setMathCompare2(float mathCompare) {
        getPlayer().setMathCompare(mathCompare);
        savePlayer();
    }

    public float getProblemSolvingCompare2() {
        return getPlayer().getProblemSolvingCompare();
    }

    public void setProblemSolvingCompare2(float problemSolvingCompare) {
        getPlayer().setProblemSolvingCompare(problemSolvingCompare);
        savePlayer();
    }

    public float getLastScoreCompare2() {
        return getPlayer().getLastScoreCompare();
    }

    public void setLastScoreCompare2(float lastScoreCompare) {
        getPlayer().setLastScoreCompare(lastScoreCompare);
        savePlayer();
    }

    /**
     * Table getters hand back whatever Player returns and do not save; a caller that changes a
     * returned table must call savePlayer itself for the change to be stored.
     */
    public Hashtable<String, String> getRewardDates2() {
        return getPlayer().getRewardDates();
    }

    /**
     * Replaces the table reference held by Player, not its entries, and then saves.
     */
    public void setRewardDates2(Hashtable<String, String> rewardDates) {
        getPlayer().setRewardDates(rewardDates);
        savePlayer();
    }

    public Hashtable<String, String> getUsedRewardDates2() {
        return getPlayer().getUsedRewardDates();
    }

    public void setUsedRewardDates2(Hashtable<String, String> usedRewardDates) {
        getPlayer().setUsedRewardDates(usedRewardDates);
        savePlayer();
    }

    /**
     * This class offers no setter for the workout table; edits go through the returned object and
     * are stored by a later savePlayer call.
     */
    public Hashtable<String, Integer> getWorkoutDates2() {
        return getPlayer().getWorkoutDates();
    }

    /**
     * Hashtable throws NullPointerException on a null key or value, so callers putting entries
     * into this or the other returned tables must not pass null.
     */
    public Hashtable<String, ArrayList<Integer>> getGamesDates2() {
        return getPlayer().getGamesDates();
    }

    /**
     * Values are typed Object, so after a reload Jackson rebuilds them from plain JSON: whole
     * numbers come back as Integer or Long, arrays as ArrayList and objects as LinkedHashMap, not
     * as the types first put in.
     */
    public Hashtable<String, Object> getTodayGamesDates2() {
        return getPlayer().getTodayGamesDates();
    }

    public void setTodayGamesDates2(Hashtable<String, Object> todayGamesDates) {
        getPlayer().setTodayGamesDates(todayGamesDates);
        savePlayer();
    }

    /**
     * JSON object keys are strings, so Integer keys are written as text and parsed back to Integer
     * on load. Example: an entry 7 to 3 is stored as {"7":3}.
     */
    public Hashtable<Integer, Integer> getGamesStats2() {
        return getPlayer().getGamesStats();
    }

    public void setGamesStats2(Hashtable<Integer, Integer> gamesStats) {
        getPlayer().setGamesStats(gamesStats);
        savePlayer();
    }

    public Hashtable<Integer, Integer> getTopGamesLevels2() {
        return getPlayer().getTopGamesLevels();
    }

    public void setTopGamesLevels2(Hashtable<Integer, Integer> topGamesLevels) {
        getPlayer().setTopGamesLevels(topGamesLevels);
        savePlayer();
    }

    public Hashtable<Integer, Integer> getTopGamesStats2() {
        return getPlayer().getTopGamesStats();
    }

    public Hashtable<Integer, ArrayList<Integer>> getTopGamesScores2() {
        return getPlayer().getTopGamesScores();
    }

    public Hashtable<Integer, Integer> getGamesLevels2() {
        return getPlayer().getGamesLevels();
    }

    /**
     * The returned list is not saved by this getter; after changing it in place, call savePlayer
     * or setTodayGames2 with it to store the change.
     */
    public ArrayList<Integer> getTodayGames2() {
        return getPlayer().getTodayGames();
    }

    public void setTodayGames2(ArrayList<Integer> todayGames) {
        getPlayer().setTodayGames(todayGames);
        savePlayer();
    }

    public ArrayList<Integer> getGoalsArray2() {
        return getPlayer().getGoalsArray();
    }
    public void setGoalsArray2(ArrayList<Integer> goalsArray) {
        getPlayer().setGoalsArray(goalsArray);
        savePlayer();
    }

    /**
     * Subscription type is an int code stored as given; this class attaches no meaning to its
     * values.
     */
    public int getRemoteSubscriptionType2() {
        return getPlayer().getRemoteSubscriptionType();
    }

    public void setRemoteSubscriptionType2(int remoteSubscriptionType) {
        getPlayer().setRemoteSubscriptionType(remoteSubscriptionType);
        savePlayer();
    }

    public boolean isFirstTimeRotation2() {
        return getPlayer().isFirstTimeRotation();
    }

    public void setFirstTimeRotation2(boolean firstTimeRotation) {
        getPlayer().setFirstTimeRotation(firstTimeRotation);
        savePlayer();
    }

    /**
     * Total games is stored as given; nothing here increments it, so callers read, add and set it
     * back.
     */
    public int getTotalGamesPlayed2() {
        return getPlayer().getTotalGamesPlayed();
    }

    public void setTotalGamesPlayed2(int totalGamesPlayed) {
        getPlayer().setTotalGamesPlayed(totalGamesPlayed);
        savePlayer();
    }

    /**
     * Of the four score-stamp lists (sending, sent, local, pending) only the sending list has a
     * setter here; none of the getters save.
     */
    public ArrayList<ScoreStamp> getSendingScoreStamps2() {
        return getPlayer().getSendingScoreStamps();
    }

    public void setSendingScoreStamps2(ArrayList<ScoreStamp> sendingScoreStamps) {
        getPlayer().setSendingScoreStamps(sendingScoreStamps);
        savePlayer();
    }

    public ArrayList<ScoreStamp> getSentScoreStamps2() {
        return getPlayer().getSentScoreStamps();
    }

    /**
     * The score getters and setters below read and write ints as given, one field per area, with
     * no range check.
     */
    public int getLanguageScore2() {
        return getPlayer().getLanguageScore();
    }

    public void setLanguageScore2(int languageScore) {
        getPlayer().setLanguageScore(languageScore);
        savePlayer();
    }

    public int getProblemSolvingScore2() {
        return getPlayer().getProblemSolvingScore();
    }

    public void setProblemSolvingScore2(int ProblemSolvingScore) {
        getPlayer().setProblemSolvingScore(ProblemSolvingScore);
        savePlayer();
    }




    public void setIqDiff2(int iqDiff) {
        getPlayer().setIqDiff(iqDiff);
        savePlayer();
    }

    public void setIqScore2(int iqScore) {
        getPlayer().setIqScore(iqScore);
        savePlayer();
    }

    public int getIqDiff2() {
        return getPlayer().getIqDiff();
    }

    /**
     * Dates in the record are plain strings; this class neither parses nor validates them, so
     * their format is whatever callers write.
     */
    public String getBrainUpdateDate2() {
        return getPlayer().getBrainUpdateDate();
    }

    public void setBrainUpdateDate2(String brainUpdateDate) {
        getPlayer().setBrainUpdateDate(brainUpdateDate);
        savePlayer();
    }

    public int getIqScore2() {
        return getPlayer().getIqScore();
    }



    public String getCompleteAnimationDate2() {
        return getPlayer().getCompleteAnimationDate();
    }

    public void setCompleteAnimationDate2(String completeAnimationDate) {
        getPlayer().setCompleteAnimationDate(completeAnimationDate);
        savePlayer();
    }

    public String getFullWorkoutRewardDate() {
        return player.getFullWorkoutRewardDate();
    }

    public void setFullWorkoutRewardDate2(String fullWorkoutRewardDate) {
        getPlayer().setFullWorkoutRewardDate(fullWorkoutRewardDate);
        savePlayer();
    }

    public String getCurrentGamesDate2() {
        return getPlayer().getCurrentGamesDate();
    }

    public void setCurrentGamesDate2(String currentGamesDate) {
        getPlayer().setCurrentGamesDate(currentGamesDate);
        savePlayer();
    }

    public void setLastPlayedDate2(String lastPlayedDate) {
        getPlayer().setLastPlayedDate(lastPlayedDate);
        savePlayer();
    }

    /**
     * The BrainXML object is stored inside the record and serialized with the rest on every save.
     */
    public void setFirstStatsData2(BrainXML firstStatsData) {
        getPlayer().setFirstStatsData(firstStatsData);
        savePlayer();
    }


    /**
     * Age is a long stored as given.
     */
    public long getAge2() {
        return getPlayer().getAge();
    }

    public void setAge2(long age) {
        getPlayer().setAge(age);
        savePlayer();
    }

    /**
     * Token and purchase are separate fields; setting one does not change the other.
     */
    public String getPurchaseToken2() {
        return getPlayer().getPurchaseToken();
    }
    /**
     * The Purchase object is stored inside the record and serialized with every save.
     */
    public Purchase getPurchasedProduct2() {
        return getPlayer().getPurchasedProduct();
    }
    public void setPurchasedProduct2(Purchase purchasedProduct) {
        getPlayer().setPurchasedProduct(purchasedProduct);
        savePlayer();
    }


    public void setPurchaseToken2(String purchaseToken) {
        getPlayer().setPurchaseToken(purchaseToken);
        savePlayer();
    }
    /**
     * Map of plan details keyed by string, held in the record; setIabPlans2 replaces the whole map
     * and saves.
     */
    public Map<String, SkuDetails> getIabPlans2() {
        return getPlayer().getIabPlans();
    }

    public void setIabPlans2(Map<String, SkuDetails> iabPlans) {
        getPlayer().setIabPlans(iabPlans);
        savePlayer();
    }
    public String getRemoteSubscriptionSKU2() {
        return getPlayer().getRemoteSubscriptionSKU();
    }

    public void setRemoteSubscriptionSKU2(String remoteSubscriptionSKU) {
        getPlayer().setRemoteSubscriptionSKU(remoteSubscriptionSKU);
        savePlayer();
    }

    public String getRemoteSubscriptionStart2() {
        return getPlayer().getRemoteSubscriptionStart();
    }

    public void setRemoteSubscriptionStart2(String remoteSubscriptionStart) {
        getPlayer().setRemoteSubscriptionStart(remoteSubscriptionStart);
        savePlayer();
    }

    public String getRemoteSubscriptionExpiry2() {
        return getPlayer().getRemoteSubscriptionExpiry();
    }

    public void setRemoteSubscriptionExpiry2(String remoteSubscriptionExpiry) {
        getPlayer().setRemoteSubscriptionExpiry(remoteSubscriptionExpiry);
        savePlayer();
    }

    public String getRemoteSubscriptionFirst2() {
        return getPlayer().getRemoteSubscriptionFirst();
    }

    public void setRemoteSubscriptionFirst2(String remoteSubscriptionFirst) {
        getPlayer().setRemoteSubscriptionFirst(remoteSubscriptionFirst);
        savePlayer();
    }

    public boolean isFinishedSetup2() {
        return getPlayer().isFinishedSetup();
    }

    public void setFinishedSetup2(boolean finishedSetup) {
        getPlayer().setFinishedSetup(finishedSetup);
        savePlayer();
    }

    public boolean isFinishedFirstSession2() {
        return getPlayer().isFinishedFirstSession();
    }

    public void setFinishedFirstSession2(boolean finishedFirstSession) {
        getPlayer().setFinishedFirstSession(finishedFirstSession);
        savePlayer();
    }

    /**
     * Read-only here: this class has no setter for the attention-decline flag.
     */
    public boolean isAttentionDecline2() {
        return getPlayer().isAttentionDecline();
    }

    public boolean isSubscribed2() {
        return getPlayer().isSubscribed();
    }
    /**
     * Raises the app-wide subscription-changed flag only when the value really changes, checked
     * before the player is updated. Example: stored false, a call with true sets the flag; a
     * second call with true leaves it alone. This method never clears the flag, and it raises it
     * even while suspendSave blocks the save.
     */
    public void setSubscribed2(boolean subscribed) {
        if(subscribed != isSubscribed2())
            AppSettings.getInstance().setSubscriptionChanged(true);
        getPlayer().setSubscribed(subscribed);
        savePlayer();
    }
    public String getSubscriptionSKU2() {
        return getPlayer().getSubscriptionSKU();}
    public void setSubscriptionSKU2(String subscriptionSKU) {
        getPlayer().setSubscriptionSKU(subscriptionSKU);
        savePlayer();
    }
    public String getSubscriptionStart2() {
        return getPlayer().getSubscriptionStart();
    }
    public void setSubscriptionStart2(String subscriptionStart) {
        getPlayer().setSubscriptionStart(subscriptionStart);
        savePlayer();
    }
    public String getSubscriptionExpiry2() {
        return getPlayer().getSubscriptionExpiry();
    }
    public void setSubscriptionExpiry2(String subscriptionExpiry) {
        getPlayer().setSubscriptionExpiry(subscriptionExpiry);
        savePlayer();
    }
    public String getSubscriptionFirst2() {
        return getPlayer().getSubscriptionFirst();
    }
    public void setSubscriptionFirst2(String subscriptionFirst) {
        getPlayer().setSubscriptionFirst(subscriptionFirst);
        savePlayer();
    }
    public int getSubscriptionType2() {
        return getPlayer().getSubscriptionType();
    }
    public void setSubscriptionType2(int subscriptionType) {
        getPlayer().setSubscriptionType(subscriptionType);
        savePlayer();
    }
    /**
     * The SkuDetails object is stored in the record and serialized with every save.
     */
    public SkuDetails getSubscriptionDetails2() {
        return getPlayer().getSubscriptionDetails();
    }
    public void setSubscriptionDetails2(SkuDetails subscriptionDetails) {
        getPlayer().setSubscriptionDetails(subscriptionDetails);
        savePlayer();
    }

    /**
     * Diff values are ints stored as given, one per area, separate from the score fields.
     */
    public int getLanguageDiff2() {
        return getPlayer().getLanguageDiff();
    }

    public void setLanguageDiff2(int languageDiff) {
        getPlayer().setLanguageDiff(languageDiff);
        savePlayer();
    }

    public int getMemoryDiff2() {
        return getPlayer().getMemoryDiff();
    }

    public void setMemoryDiff2(int memoryDiff) {
        getPlayer().setMemoryDiff(memoryDiff);
        savePlayer();
    }

    public int getMathDiff2() {
        return getPlayer().getMathDiff();
    }

    public void setMathDiff2(int mathDiff) {
        getPlayer().setMathDiff(mathDiff);
        savePlayer();
    }

    public int getProblemsolvingDiff2() {
        return getPlayer().getProblemsolvingDiff();
    }

    public void setProblemsolvingDiff2(int problemsolvingDiff) {
        getPlayer().setProblemsolvingDiff(problemsolvingDiff);
        savePlayer();
    }


    public int getMathScore2() {
        return getPlayer().getMathScore();
    }

    public void setMathScore2(int mathScore) {
        getPlayer().setMathScore(mathScore);
        savePlayer();
    }

    public int getMemoryScore2() {
        return getPlayer().getMemoryScore();
    }

    public void setMemoryScore2(int memoryScore) {
        getPlayer().setMemoryScore(memoryScore);
        savePlayer();
    }


    public int getAttentionDiff2() {
        return getPlayer().getAttentionDiff();
    }

    public void setAttentionDiff2(int attentionDiff) {
        getPlayer().setAttentionDiff(attentionDiff);
        savePlayer();
    }

    public int getAttentionScore2() {
        return getPlayer().getAttentionScore();
    }

    public void setAttentionScore2(int attentionScore) {
        getPlayer().setAttentionScore(attentionScore);
        savePlayer();
    }


    public int getFlexibilityDiff2() {
        return getPlayer().getFlexibilityDiff();
    }

    public void setFlexibilityDiff2(int flexibilityDiff) {
        getPlayer().setFlexibilityDiff(flexibilityDiff);
        savePlayer();
    }

    public int getFlexibilityScore2() {
        return getPlayer().getFlexibilityScore();
    }

    public void setFlexibilityScore2(int flexibilityScore) {
        getPlayer().setFlexibilityScore(flexibilityScore);
        savePlayer();
    }
    public int getSpeedDiff2() {
        return getPlayer().getSpeedDiff();
    }

    public void setSpeedDiff2(int speedDiff) {
        getPlayer().setSpeedDiff(speedDiff);
        savePlayer();
    }

    public int getSpeedScore2() {
        return getPlayer().getSpeedScore();
    }

    public void setSpeedScore2(int speedScore) {
        getPlayer().setSpeedScore(speedScore);
        savePlayer();
    }


    /**
     * Alarm flags, hours, minutes and day lists are stored as given; no range check is done, so an
     * hour of 25 is saved unchanged.
     */
    public void setLimitDailyAlarm2(boolean limitDailyAlarm) {
        getPlayer().setLimitDailyAlarm(limitDailyAlarm);
        savePlayer();
    }

    public boolean isLimitDailyAlarm2() {
        return getPlayer().isLimitDailyAlarm();
    }


    public void setAppSetupAlarmDays2(ArrayList<String> appAlarmDays) {
        getPlayer().setAppSetupAlarmDays(appAlarmDays);
        savePlayer();
    }

    public void setLimitDailyAlarmDays2(ArrayList<String> limitDailyAlarmDays) {
        getPlayer().setLimitDailyAlarmDays(limitDailyAlarmDays);
        savePlayer();
    }

    public ArrayList<String> getLimitDailyAlarmDays2() {
        return getPlayer().getLimitDailyAlarmDays();
    }


    /**
     * Each alarm flag has its own field; enabling one does not change the others.
     */
    public void setBloxAlarmEnabled2(boolean enabled) {
        getPlayer().setBloxAlarmEnabled(enabled);
        savePlayer();
    }

    public boolean isBloxAlarmEnabled2() {
        return getPlayer().isBloxAlarmEnabled();
    }

    public void setDailyAlarmEnabled2(boolean enabled) {
        getPlayer().setDailyAlarmEnabled(enabled);
        savePlayer();
    }

    public boolean isDailyAlarmEnabled2() {
        return getPlayer().isDailyAlarmEnabled();
    }

    public void setDailyAlarmHours2(int hours) {
        getPlayer().setDailyAlarmHours(hours);
        savePlayer();
    }

    public void setDailyAlarmMinuts2(int minuts) {
        getPlayer().setDailyAlarmMinuts(minuts);
        savePlayer();
    }

    public int getDailyAlarmHours2() {
        return getPlayer().getDailyAlarmHours();
    }

    public int getDailyAlarmMinuts2() {
        return getPlayer().getDailyAlarmMinuts();
    }


    public void setAppAlarmMinuts2(int minuts) {
        getPlayer().setAppAlarmMinuts(minuts);
        savePlayer();
    }

    public void setAppAlarmHours2(int hours) {
        getPlayer().setAppAlarmHours(hours);
        savePlayer();
    }

    public ArrayList<String> getAppAlarmDays2(){
        return getPlayer().getAppAlarmDays();
    }

    public void setAppAlarmDays2(ArrayList<String> appAlarmDays) {
        getPlayer().setAppAlarmDays(appAlarmDays);
        savePlayer();
    }

    public int getAppAlarmMinuts2() {
        return getPlayer().getAppAlarmMinuts();
    }

    public int getAppAlarmHours2() {
        return getPlayer().getAppAlarmHours();
    }



    /**
     * Followed values are ints, not booleans, and are stored as given.
     */
    public void setFollowedFacebook2(int followed) {
        getPlayer().setFollowedFacebook(followed);
        savePlayer();
    }

    public void setFollowedInstagram2(int followed) {
        getPlayer().setFollowedInstagram(followed);
        savePlayer();
    }
    public void setFollowedTwitter2(int followed) {
        getPlayer().setFollowedTwitter(followed);
        savePlayer();
    }
    public int getFollowedFacebook2() {
        return getPlayer().getFollowedFacebook();
    }

    public int getFollowedInstagram2() {
        return getPlayer().getFollowedInstagram();
    }
    public int getFollowedTwitter2() {
        return getPlayer().getFollowedTwitter();
    }
    /**
     * Event stamps mirror the score-stamp lists: only the sending list has a setter, and the
     * getters do not save.
     */
    public ArrayList<EventScoreStamp> getSendingEventScoreStamps2() {
        return getPlayer().getSendingEventScoreStamps();
    }
    public void setSendingEventScoreStamps2(ArrayList<EventScoreStamp> sendingEventScoreStamps) {
        getPlayer().setSendingEventScoreStamps(sendingEventScoreStamps);
        savePlayer();
    }
    public ArrayList<EventScoreStamp> getSentEventScoreStamps2() {
        return getPlayer().getSentEventScoreStamps();
    }
    public ArrayList<EventScoreStamp> getLocalEventScoreStamps2() {
        return getPlayer().getLocalEventScoreStamps();
    }
    public ArrayList<EventScoreStamp> getPendingEventScoreStamps2() {
        return getPlayer().getPendingEventScoreStamps();
    }
    /**
     * Nested table with Integer keys at both levels; both key levels are written as JSON strings
     * and parsed back to Integer on load.
     */
    public Hashtable<Integer, Hashtable<Integer, Integer>> getEventGamesLevels2() {
        return getPlayer().getEventGamesLevels();
    }
    public ArrayList<String> getPlayedDates2() {
        return getPlayer().getPlayedDates();
    }

    /**
     * synchronized here locks this object's monitor, not lock, so it does not exclude loadPlayer
     * or restoreBackupPlayer; getPlayer inside still takes lock for its read.
     */
    public synchronized ArrayList<ScoreStamp> getLocalScoreStamps2() {
        return getPlayer().getLocalScoreStamps();
    }

    public ArrayList<ScoreStamp> getPendingScoreStamps2() {
        return getPlayer().getPendingScoreStamps();
    }

    public int getMaxStreak2() {
        return getPlayer().getMaxStreak();
    }
    public void setMaxStreak2(int maxStreak) {
        getPlayer().setMaxStreak(maxStreak);
        savePlayer();
    }


    public String getLastPlayedDate2() {
        return getPlayer().getLastPlayedDate();
    }

    /**
     * Subscription id, token, plan, source and active flag are write-only in this class; each
     * setter saves at once.
     */
    public void setSubscriptionId(String subscriptionId) {
        getPlayer().setSubscriptionId(subscriptionId);
        savePlayer();
    }

    public void setSubscriptionToken(String subscriptionToken) {
        getPlayer().setSubscriptionToken(subscriptionToken);
        savePlayer();
    }

    public void setSubscriptionPlan(String subscriptionPlan) {
        getPlayer().setSubscriptionPlan(subscriptionPlan);
        savePlayer();
    }

    public void setSubscriptionSource(String subscriptionSource) {
        getPlayer().setSubscriptionSource(subscriptionSource);
        savePlayer();
    }

    public void setSubscriptionActive(boolean subscriptionActive) {
        getPlayer().setSubscriptionActive(subscriptionActive);
        savePlayer();
    }

    /**
     * Remote subscription id, token and plan each have a getter and a saving setter.
     */
    public String getRemoteSubscriptionId() {
        return getPlayer().getRemoteSubscriptionId();
    }

    public void setRemoteSubscriptionId(String remoteSubscriptionId) {
        getPlayer().setRemoteSubscriptionId(remoteSubscriptionId);
        savePlayer();
    }

    public String getRemoteSubscriptionToken() {
        return getPlayer().getRemoteSubscriptionToken();
    }

    public void setRemoteSubscriptionToken(String remoteSubscriptionToken) {
        getPlayer().setRemoteSubscriptionToken(remoteSubscriptionToken);
        savePlayer();
    }

    public String getRemoteSubscriptionPlan() {
        return getPlayer().getRemoteSubscriptionPlan();
    }

    public void setRemoteSubscriptionPlan(String remoteSubscriptionPlan) {
        getPlayer().setRemoteSubscriptionPlan(remoteSubscriptionPlan);
        savePlayer();
    }

    /**
     * Session start: the hour and minute it began and its day, week and week-day keys.
     */
    public void setStartHour(int startHour) {
        getPlayer().setStartHour(startHour);
        savePlayer();
    }

    public void setStartMinute(int startMinute) {
        getPlayer().setStartMinute(startMinute);
        savePlayer();
    }

    /**
     * Five session-start setters mean five full saves in a row unless suspendSave is set around
     * them.
     */
    public void setDateKey(String dateKey) {
        getPlayer().setDateKey(dateKey);
        savePlayer();
    }

    public void setWeekKey(String weekKey) {
        getPlayer().setWeekKey(weekKey);
        savePlayer();
    }

    public void setDayKey(String dayKey) {
        getPlayer().setDayKey(dayKey);
        savePlayer();
    }

    /**
     * Games and events of the current session; callers clear them when a session starts.
     */
    public ArrayList<Integer> getDailyList() {
        // The getters do not save; clearing these lists in place needs a later savePlayer call to
        // reach storage.
        return getPlayer().getDailyList();
    }

    public ArrayList<String> getDailyEvents() {
        return getPlayer().getDailyEvents();
    }

    /**
     * Write-only here; the flag is saved at once.
     */
    public void setRegistrationComplete(boolean registrationComplete) {
        getPlayer().setRegistrationComplete(registrationComplete);
        savePlayer();
    }

    /**
     * The day whose wrap-up screens (stats, week) were last shown.
     */
    public String getLastDay() {
        return getPlayer().getLastDay();
    }

    public void setLastDay(String lastDay) {
        getPlayer().setLastDay(lastDay);
        savePlayer();
    }

    public void setProPushEnabled(boolean proPushEnabled) {
        getPlayer().setProPushEnabled(proPushEnabled);
        savePlayer();
    }

    /*
     * The names PlayerManager's callers use for the player's data (another version's), each handing on
     * to the ...2 member above.
     */
    public boolean isRemoteSubscribed() {
        return isRemoteSubscribed2();
    }

    public int getRewardIndex() {
        return getRewardIndex2();
    }

    public void setRewardIndex(int rewardIndex) {
        // Forwarding setters keep the behavior of the ...2 setter they call, the save and its skip
        // under suspendSave included.
        setRewardIndex2(rewardIndex);
    }

    public void setLastDailyReminderIndex(int lastDailyReminderIndex) {
        setLastDailyReminderIndex2(lastDailyReminderIndex);
    }

    public void setLastAppReminderIndex(int lastAppReminderIndex) {
        setLastAppReminderIndex2(lastAppReminderIndex);
    }

    public void setProblemSolvingCompare(float problemSolvingCompare) {
        setProblemSolvingCompare2(problemSolvingCompare);
    }

    public Hashtable<String, String> getRewardDates() {
        return getRewardDates2();
    }

    public void setRewardDates(Hashtable<String, String> rewardDates) {
        setRewardDates2(rewardDates);
    }

    public Hashtable<String, String> getUsedRewardDates() {
        return getUsedRewardDates2();
    }

    public void setUsedRewardDates(Hashtable<String, String> usedRewardDates) {
        setUsedRewardDates2(usedRewardDates);
    }

    public Hashtable<String, Integer> getWorkoutDates() {
        return getWorkoutDates2();
    }

    public Hashtable<String, ArrayList<Integer>> getGamesDates() {
        return getGamesDates2();
    }

    public Hashtable<String, Object> getTodayGamesDates() {
        return getTodayGamesDates2();
    }

    public void setTodayGamesDates(Hashtable<String, Object> todayGamesDates) {
        setTodayGamesDates2(todayGamesDates);
    }

    public Hashtable<Integer, Integer> getGamesStats() {
        return getGamesStats2();
    }

    public void setGamesStats(Hashtable<Integer, Integer> gamesStats) {
        setGamesStats2(gamesStats);
    }

    public Hashtable<Integer, Integer> getTopGamesLevels() {
        return getTopGamesLevels2();
    }

    public void setTopGamesLevels(Hashtable<Integer, Integer> topGamesLevels) {
        setTopGamesLevels2(topGamesLevels);
    }

    public Hashtable<Integer, Integer> getTopGamesStats() {
        return getTopGamesStats2();
    }

    public Hashtable<Integer, ArrayList<Integer>> getTopGamesScores() {
        return getTopGamesScores2();
    }

    public Hashtable<Integer, Integer> getGamesLevels() {
        return getGamesLevels2();
    }

    public ArrayList<Integer> getTodayGames() {
        return getTodayGames2();
    }

    public void setTodayGames(ArrayList<Integer> todayGames) {
        setTodayGames2(todayGames);
    }

    public ArrayList<Integer> getGoalsArray() {
        return getGoalsArray2();
    }

    public void setGoalsArray(ArrayList<Integer> goalsArray) {
        setGoalsArray2(goalsArray);
    }

    public int getRemoteSubscriptionType() {
        return getRemoteSubscriptionType2();
    }

    public int getTotalGamesPlayed() {
        return getTotalGamesPlayed2();
    }

    public void setTotalGamesPlayed(int totalGamesPlayed) {
        setTotalGamesPlayed2(totalGamesPlayed);
    }

    public ArrayList<ScoreStamp> getSendingScoreStamps() {
        return getSendingScoreStamps2();
    }

    public void setSendingScoreStamps(ArrayList<ScoreStamp> sendingScoreStamps) {
        setSendingScoreStamps2(sendingScoreStamps);
    }

    public ArrayList<ScoreStamp> getSentScoreStamps() {
        return getSentScoreStamps2();
    }

    public int getLanguageScore() {
        return getLanguageScore2();
    }

    public int getProblemSolvingScore() {
        return getProblemSolvingScore2();
    }

    public int getIqDiff() {
        return getIqDiff2();
    }

    public int getIqScore() {
        return getIqScore2();
    }

    public String getCompleteAnimationDate() {
        return getCompleteAnimationDate2();
    }

    public void setFullWorkoutRewardDate(String fullWorkoutRewardDate) {
        setFullWorkoutRewardDate2(fullWorkoutRewardDate);
    }

    public String getCurrentGamesDate() {
        return getCurrentGamesDate2();
    }

    public void setCurrentGamesDate(String currentGamesDate) {
        setCurrentGamesDate2(currentGamesDate);
    }

    public void setLastPlayedDate(String lastPlayedDate) {
        setLastPlayedDate2(lastPlayedDate);
    }

    public void setPurchaseToken(String purchaseToken) {
        setPurchaseToken2(purchaseToken);
    }

    public String getRemoteSubscriptionExpiry() {
        return getRemoteSubscriptionExpiry2();
    }

    public boolean isFinishedSetup() {
        return isFinishedSetup2();
    }

    public void setFinishedFirstSession(boolean finishedFirstSession) {
        setFinishedFirstSession2(finishedFirstSession);
    }

    public boolean isSubscribed() {
        return isSubscribed2();
    }

    public void setSubscribed(boolean subscribed) {
        // Goes through setSubscribed2, so the subscription-changed flag is raised here too when
        // the value changes.
        setSubscribed2(subscribed);
    }

    public void setSubscriptionSKU(String subscriptionSKU) {
        setSubscriptionSKU2(subscriptionSKU);
    }

    public String getSubscriptionStart() {
        return getSubscriptionStart2();
    }

    public void setSubscriptionStart(String subscriptionStart) {
        setSubscriptionStart2(subscriptionStart);
    }

    public String getSubscriptionExpiry() {
        return getSubscriptionExpiry2();
    }

    public void setSubscriptionExpiry(String subscriptionExpiry) {
        setSubscriptionExpiry2(subscriptionExpiry);
    }

    public void setSubscriptionFirst(String subscriptionFirst) {
        setSubscriptionFirst2(subscriptionFirst);
    }

    public int getSubscriptionType() {
        return getSubscriptionType2();
    }

    public void setSubscriptionType(int subscriptionType) {
        setSubscriptionType2(subscriptionType);
    }

    public int getMemoryDiff() {
        return getMemoryDiff2();
    }

    public int getMathDiff() {
        return getMathDiff2();
    }

    public int getMathScore() {
        return getMathScore2();
    }

    public int getMemoryScore() {
        return getMemoryScore2();
    }

    public int getAttentionDiff() {
        return getAttentionDiff2();
    }

    public int getAttentionScore() {
        return getAttentionScore2();
    }

    public int getFlexibilityDiff() {
        return getFlexibilityDiff2();
    }

    public int getFlexibilityScore() {
        return getFlexibilityScore2();
    }

    public int getSpeedDiff() {
        return getSpeedDiff2();
    }

    public int getSpeedScore() {
        return getSpeedScore2();
    }

    public int getDailyAlarmHours() {
        return getDailyAlarmHours2();
    }

    public int getDailyAlarmMinuts() {
        return getDailyAlarmMinuts2();
    }

    public void setFollowedFacebook(int followed) {
        setFollowedFacebook2(followed);
    }

    public void setFollowedInstagram(int followed) {
        setFollowedInstagram2(followed);
    }

    public void setFollowedTwitter(int followed) {
        setFollowedTwitter2(followed);
    }

    public int getFollowedFacebook() {
        return getFollowedFacebook2();
    }

    public int getFollowedInstagram() {
        return getFollowedInstagram2();
    }

    public int getFollowedTwitter() {
        return getFollowedTwitter2();
    }

    public ArrayList<EventScoreStamp> getSendingEventScoreStamps() {
        return getSendingEventScoreStamps2();
    }

    public void setSendingEventScoreStamps(ArrayList<EventScoreStamp> sendingEventScoreStamps) {
        setSendingEventScoreStamps2(sendingEventScoreStamps);
    }

    public ArrayList<EventScoreStamp> getSentEventScoreStamps() {
        return getSentEventScoreStamps2();
    }

    public ArrayList<EventScoreStamp> getLocalEventScoreStamps() {
        return getLocalEventScoreStamps2();
    }

    public ArrayList<EventScoreStamp> getPendingEventScoreStamps() {
        return getPendingEventScoreStamps2();
    }

    public Hashtable<Integer, Hashtable<Integer, Integer>> getEventGamesLevels() {
        return getEventGamesLevels2();
    }

    public ArrayList<String> getPlayedDates() {
        return getPlayedDates2();
    }

    /**
     * Locks this object's monitor, as getLocalScoreStamps2 does; the monitor is reentrant, so the
     * nested call does not block.
     */
    public synchronized ArrayList<ScoreStamp> getLocalScoreStamps() {
        return getLocalScoreStamps2();
    }

    public ArrayList<ScoreStamp> getPendingScoreStamps() {
        return getPendingScoreStamps2();
    }

    public int getMaxStreak() {
        return getMaxStreak2();
    }

    public void setMaxStreak(int maxStreak) {
        setMaxStreak2(maxStreak);
    }

    /*
     * Names of the same data under other words (the reminders', the backend URL's, Blox's and the
     * paywall's).
     */
    public int getDefaultAlarmHour() {
        // Same field as getDailyAlarmHours2, so a value written under either name is read under
        // both.
        return getDailyAlarmHours2();
    }

    public int getDefaultAlarmMinute() {
        return getDailyAlarmMinuts2();
    }

    public boolean isLocalNotificationsEnabled() {
        // Local notifications have no field of their own; the daily alarm flag is reported.
        return isDailyAlarmEnabled2();
    }

    /**
     * App alarm hour and minute read the app alarm fields, not the daily ones.
     */
    public int getAppAlarmHour() {
        return getAppAlarmHours2();
    }

    public int getAppAlarmMinute() {
        return getAppAlarmMinuts2();
    }

    /**
     * Reminder dates read and replace the app alarm day list; the setter saves.
     */
    public ArrayList<String> getAppReminderDates() {
        return getAppAlarmDays2();
    }

    public void setAppReminderDates(ArrayList<String> appReminderDates) {
        setAppAlarmDays2(appReminderDates);
    }

    /**
     * Offer dates are the limit-daily-alarm day list under another name.
     */
    public ArrayList<String> getLocalOfferDates() {
        return getLimitDailyAlarmDays2();
    }

    public boolean isLimitDailyAlarm() {
        return isLimitDailyAlarm2();
    }

    public boolean isBloxAlarmEnabled() {
        return isBloxAlarmEnabled2();
    }

    public int getLastDailyReminderIndex() {
        return getLastDailyReminderIndex2();
    }

    public int getLastAppReminderIndex() {
        return getLastAppReminderIndex2();
    }

    /**
     * getWorkouts and getTrainings return what getWorkoutDates2 and getPlayedDates2 return.
     */
    public Hashtable<String, Integer> getWorkouts() {
        return getWorkoutDates2();
    }

    public ArrayList<String> getTrainings() {
        return getPlayedDates2();
    }

    /**
     * The active purchase is the stored purchased product, with no check of its state.
     */
    public Purchase getActivePurchase() {
        return getPurchasedProduct2();
    }

    /**
     * The first subscription date is the local subscriptionFirst field, not the remote one.
     */
    public String getFirstSubscriptionDate() {
        return getSubscriptionFirst2();
    }

    /**
     * Logs a header and footer, with a notice between them when the table is null or empty.
     */
    public void printEventGamesLevels() {
        Logger.log(tag, "******* Events Games Levels *******");

        Hashtable<Integer, Hashtable<Integer, Integer>> eventGamesLevels = getEventGamesLevels2();

        if (eventGamesLevels == null || eventGamesLevels.isEmpty()) {
            Logger.log(tag, "No event game levels to display.");
        }

        Logger.log(tag, "****************************");
    }

    public void printPlayerStats() {
        Logger.log(tag, "------------------- Player Stats -------------------");

        Logger.log(tag, "----------------------------------------------------");
    }

    /**
     * Logs one line per local event stamp, or a notice when the list is null or empty.
     * Locale.ENGLISH keeps digits and number formatting independent of the device language.
     */
    public void printLocalEventScoreStamps() {
        Logger.log(tag, "******* Local Event Score Stamps *******");

        ArrayList<EventScoreStamp> localEventScoreStamps = getLocalEventScoreStamps2();

        if (localEventScoreStamps != null && !localEventScoreStamps.isEmpty()) {
            for (EventScoreStamp stamp : localEventScoreStamps) {
                // %d needs integer-typed values from the id, type, level and score getters, or
                // String.format throws IllegalFormatConversionException; date and timestamp go
                // through %s, so a null prints as "null".
                Logger.log(tag, String.format(Locale.ENGLISH,
                        "Event ID: %d, Game Type: %d, Level: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getEventId(),
                        stamp.getGameType(),
                        stamp.getLevel(),
                        stamp.getScore(),
                        stamp.getDate(),
                        stamp.getTimeStamp()
                ));
            }
        } else {
            Logger.log(tag, "No local event score stamps to display.");
        }

        Logger.log(tag, "****************************************");
    }
    /**
     * Same format and empty-list handling as the local list, applied to the pending list.
     */
    public void printPendingEventScoreStamps() {
        Logger.log(tag, "******* Pending Event Score Stamps *******");

        ArrayList<EventScoreStamp> pendingEventScoreStamps = getPendingEventScoreStamps2();

        if (pendingEventScoreStamps != null && !pendingEventScoreStamps.isEmpty()) {
            for (EventScoreStamp stamp : pendingEventScoreStamps) {
                Logger.log(tag, String.format(Locale.ENGLISH,
                        "Event ID: %d, Game Type: %d, Level: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getEventId(),
                        stamp.getGameType(),
                        stamp.getLevel(),
                        stamp.getScore(),
                        stamp.getDate(),
                        stamp.getTimeStamp()
                ));
            }
        } else {
            Logger.log(tag, "No pending event score stamps to display.");
        }

        Logger.log(tag, "****************************************");
    }
    /**
     * Same format and empty-list handling again, applied to the sent list.
     */
    public void printSentEventScoreStamps() {
        Logger.log(tag, "******* Sent Event Score Stamps *******");

        ArrayList<EventScoreStamp> sentEventScoreStamps = getSentEventScoreStamps2();

        if (sentEventScoreStamps != null && !sentEventScoreStamps.isEmpty()) {
            for (EventScoreStamp stamp : sentEventScoreStamps) {
                Logger.log(tag, String.format(Locale.ENGLISH,
                        "Event ID: %d, Game Type: %d, Level: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getEventId(),
                        stamp.getGameType(),
                        stamp.getLevel(),
                        stamp.getScore(),
                        stamp.getDate(),
                        stamp.getTimeStamp()
                ));
            }
        } else {
            Logger.log(tag, "No sent event score stamps to display.");
        }

        Logger.log(tag, "****************************************");
    }

    // Names the app screens' first-commit lines call, each handing on to the member above that does
    // the work. The first group are names PlayerManager's own first-commit lines call too.

    public String getCurrentDay() {
        // Current day, today and today's date all read the current games date; setCurrentDay
        // writes that same field and saves.
        return getCurrentGamesDate2();
    }
    public void setCurrentDay(String currentDay) {
        setCurrentGamesDate2(currentDay);
    }
    public String getToday() {
        return getCurrentGamesDate2();
    }
    public String getTodayDate() {
        return getCurrentGamesDate2();
    }
    /**
     * Played days, play dates and active days are three names for the played-dates list.
     */
    public ArrayList<String> getPlayedDays() {
        return getPlayedDates2();
    }
    public ArrayList<String> getPlayDates() {
        return getPlayedDates2();
    }
    public ArrayList<String> getActiveDays() {
        return getPlayedDates2();
    }
    /**
     * Onboarding done is the finished-setup flag under two names.
     */
    public boolean isOnboardingDone() {
        return isFinishedSetup2();
    }
    public boolean hasCompletedOnboarding() {
        return isFinishedSetup2();
    }
    /**
     * Pending items are the pending score stamps, not the pending event stamps.
     */
    public ArrayList<ScoreStamp> getPendingItems() {
        return getPendingScoreStamps2();
    }
    public Map<String, SkuDetails> getSkuDetails() {
        return getIabPlans2();
    }
    /**
     * The last open date writes the last played date field and saves.
     */
    public void setLastOpenDate(String lastOpenDate) {
        setLastPlayedDate2(lastOpenDate);
    }
    /**
     * Limiting pro push sets the limit-daily-alarm flag; setProPushEnabled above writes a field of
     * its own.
     */
    public void setLimitProPush(boolean limitProPush) {
        setLimitDailyAlarm2(limitProPush);
    }
    public void setUserAge(long age) {
        setAge2(age);
    }
    /**
     * Read-only forms of the three followed counters.
     */
    public int getFacebookFollowed() {
        return getFollowedFacebook2();
    }
    public int getInstagramFollowed() {
        return getFollowedInstagram2();
    }
    public int getTwitterFollowed() {
        return getFollowedTwitter2();
    }
    /**
     * Stores the first stats object through setFirstStatsData2, with a save.
     */
    public void setFirstStats(BrainXML firstStatsData) {
        setFirstStatsData2(firstStatsData);
    }
    /** The day the scores were last reloaded; scores not reloaded yet count as those of the scores' day. */
    public String getLastUpdateDate() {
        // Falls back only on null, so an empty stored date is returned as it is; the fallback
        // casts to PlayerManager and throws ClassCastException on an instance that is only a
        // PlayerManager2.
        String date = getBrainUpdateDate2();
        return date == null ? ((PlayerManager) this).getScoresDate() : date;
    }
    /**
     * The score setters map one to one onto the ...Score2 setters, each saving.
     */
    public void setIq(int score) {
        setIqScore2(score);
    }
    public void setMemory(int score) {
        setMemoryScore2(score);
    }
    public void setAttention(int score) {
        setAttentionScore2(score);
    }
    public void setSpeed(int score) {
        setSpeedScore2(score);
    }
    public void setFlexibility(int score) {
        setFlexibilityScore2(score);
    }
    public void setProblemSolving(int score) {
        setProblemSolvingScore2(score);
    }
    public void setMath(int score) {
        setMathScore2(score);
    }
    public void setLanguage(int score) {
        setLanguageScore2(score);
    }
    /**
     * Percentile getters return the stored compare float unchanged.
     */
    public float getIqPercentile() {
        return getIqCompare2();
    }
    public void setIqCompare(float compare) {
        setIqCompare2(compare);
    }
    public float getMemoryPercentile() {
        return getMemoryCompare2();
    }
    public void setMemoryCompare(float compare) {
        setMemoryCompare2(compare);
    }
    public float getAttentionPercentile() {
        return getAttentionCompare2();
    }
    public void setAttentionCompare(float compare) {
        setAttentionCompare2(compare);
    }
    public float getSpeedPercentile() {
        return getSpeedCompare2();
    }
    public void setSpeedCompare(float compare) {
        setSpeedCompare2(compare);
    }
    public float getFlexibilityPercentile() {
        return getFlexibilityCompare2();
    }
    public void setFlexibilityCompare(float compare) {
        setFlexibilityCompare2(compare);
    }
    /**
     * There is no setProblemSolvingCompare here; the setter above in the forwarding block covers
     * that name.
     */
    public float getProblemSolvingPercentile() {
        return getProblemSolvingCompare2();
    }
    public float getMathPercentile() {
        return getMathCompare2();
    }
    public void setMathCompare(float compare) {
        setMathCompare2(compare);
    }
    public float getLanguagePercentile() {
        return getLanguageCompare2();
    }
    public void setLanguageCompare(float compare) {
        setLanguageCompare2(compare);
    }
    /**
     * Diff setters forward to the ...Diff2 setters; the ProblemSolving names map onto the
     * lower-case Problemsolving ones.
     */
    public void setIqDiff(int diff) {
        setIqDiff2(diff);
    }
    public void setMemoryDiff(int diff) {
        setMemoryDiff2(diff);
    }
    public void setAttentionDiff(int diff) {
        setAttentionDiff2(diff);
    }
    public void setSpeedDiff(int diff) {
        setSpeedDiff2(diff);
    }
    public void setFlexibilityDiff(int diff) {
        setFlexibilityDiff2(diff);
    }
    public int getProblemSolvingDiff() {
        return getProblemsolvingDiff2();
    }
    public void setProblemSolvingDiff(int diff) {
        setProblemsolvingDiff2(diff);
    }
    public void setMathDiff(int diff) {
        setMathDiff2(diff);
    }
    public int getLanguageDiff() {
        return getLanguageDiff2();
    }
    public void setLanguageDiff(int diff) {
        setLanguageDiff2(diff);
    }
    /** The context and flag of this older form are not needed: the player is loaded as loadPlayer() does. */
    public void loadPlayer(Context context, boolean flag) {
        loadPlayer();
    }

    // Names the app screens' first-commit lines use for PlayerManager's own members.
    public boolean hasFourthGame() {
        // Each bridge below casts this to PlayerManager and calls one of its members, returning
        // that member's result; the cast throws ClassCastException unless this object is a
        // PlayerManager.
        return ((PlayerManager) this).hasRewardToday();
    }
    public boolean hasFifthGame() {
        return ((PlayerManager) this).isExtraGameToday();
    }
    /**
     * The date string is passed through unchanged.
     */
    public boolean hasRewardForDate(String date) {
        return ((PlayerManager) this).isRewardedDay(date);
    }
    public boolean isOfferActive() {
        return ((PlayerManager) this).shouldForceOffer();
    }
    public String getFirstDay() {
        return ((PlayerManager) this).getFirstDate();
    }
    public int getWorkoutCount() {
        return ((PlayerManager) this).countCompletedDays();
    }
    public int getCurrentStreak() {
        return ((PlayerManager) this).countStreakDays();
    }
    public int getGamesPlayedOn(String date) {
        return ((PlayerManager) this).getCompletedDayCount(date);
    }
    /**
     * Play count and session count call the same member with the same argument, so they return the
     * same value.
     */
    public int getPlayCount(int gameType) {
        return ((PlayerManager) this).countScoresOfType(gameType);
    }
    public int getSessionCount(int gameType) {
        return ((PlayerManager) this).countScoresOfType(gameType);
    }
    /**
     * Next and intro game type both return getCurrentGame's result; the int overload calls
     * pickRandomGame with the given value instead.
     */
    public int getNextGameType() {
        return ((PlayerManager) this).getCurrentGame();
    }
    public int getIntroGameType() {
        return ((PlayerManager) this).getCurrentGame();
    }
    public int getNextGameType(int currentGame) {
        return ((PlayerManager) this).pickRandomGame(currentGame);
    }
    /**
     * Reloads through PlayerManager's reloadPlayer, under the same cast rule, rather than through
     * loadPlayer here.
     */
    public void reloadState() {
        ((PlayerManager) this).reloadPlayer();
    }
}
