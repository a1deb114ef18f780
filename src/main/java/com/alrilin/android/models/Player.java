/*
 * A plain bean with no logic of its own: each value is a private field behind getters or setters,
 * and nothing is computed, checked or copied. Collection fields start as empty instances, and
 * their getters hand out the live object, so callers change the player's lists and tables in
 * place. Setters store the reference they are given, including null, which replaces the empty
 * default. Three fields carry Jackson's @JsonIgnore and do not survive a save and reload. A field
 * missing from saved JSON keeps its initializer value, because the no-argument constructor runs
 * before any field is set.
 */
package com.alrilin.android.models;

import com.alrilin.android.models.iab.Purchase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alrilin.android.models.iab.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The player's saved state: settings, subscription, scores and stats, daily games and reminders.
 * PlayerManager stores it as JSON (every field); the store's product details are kept for this
 * run only (not stored).
 */
public class Player {

    private long age;
    /**
     * Day strings for the app reminder, in no enforced format; setAppAlarmDays and
     * setAppSetupAlarmDays both replace this list outright.
     */
    private ArrayList<String> appAlarmDays = new ArrayList<>();
    /**
     * With appAlarmMinuts left at 0, the app reminder starts at 20:00, and dailyAlarmHours below
     * gives the daily reminder the same default.
     */
    private int appAlarmHours = 20;
    private int appAlarmMinuts;
    /**
     * Each brain area keeps a float Compare and an int Diff and Score, while BrainXML holds all
     * three as floats. Copying from it therefore takes a narrowing cast that drops the fraction,
     * e.g. a Diff of 7.9 becomes 7 and -2.5 becomes -2.
     */
    private float attentionCompare;
    private boolean attentionDecline;
    private int attentionDiff;
    private int attentionScore;
    /**
     * This switch, dailyAlarmEnabled, musicON and soundEffectsON all start true, so a new player
     * has them on until a setter turns them off.
     */
    private boolean bloxAlarmEnabled = true;
    /**
     * Date fields like this one are strings with no format enforced, and they read null until
     * their setter runs.
     */
    private String brainUpdateDate;
    private String completeAnimationDate;
    private String currentGamesDate;
    private boolean dailyAlarmEnabled = true;
    private int dailyAlarmHours = 20;
    private int dailyAlarmMinuts;
    /**
     * Integer keys map to inner Integer tables. Hashtable throws NullPointerException on a null
     * key or value, so an unknown level has to be removed rather than put as null. There is no
     * setter, so the table is only ever changed in place.
     */
    private Hashtable<Integer, Hashtable<Integer, Integer>> eventGamesLevels = new Hashtable<>();
    private boolean finishedFirstSession;
    private boolean finishedSetup;
    /**
     * Null until setFirstStatsData runs; the object is kept by reference, not copied.
     */
    private BrainXML firstStatsData;
    private boolean firstTimeRotation;
    private float flexibilityCompare;
    private int flexibilityDiff;
    private int flexibilityScore;
    private int followedFacebook;
    private int followedInstagram;
    private int followedTwitter;
    private String fullWorkoutRewardDate;
    /**
     * Lists put into this table stay shared with whoever built them, so editing such a list later
     * also changes the stored entry.
     */
    private Hashtable<String, ArrayList<Integer>> gamesDates = new Hashtable<>();
    private Hashtable<Integer, Integer> gamesLevels = new Hashtable<>();
    private Hashtable<Integer, Integer> gamesStats = new Hashtable<>();
    private ArrayList<Integer> goalsArray = new ArrayList<>();
    @JsonIgnore
    private Map<String, SkuDetails> iabPlans = new HashMap<>();
    private float iqCompare;
    private int iqDiff;
    private int iqScore;
    private float languageCompare;
    private int languageDiff;
    private int languageScore;
    /**
     * Plain ints with no bound check here; any wrap or limit against a list size has to happen
     * where they are read.
     */
    private int lastAppReminderIndex;
    private int lastDailyReminderIndex;
    private String lastPlayedDate;
    private float lastScoreCompare;
    /**
     * The flag and limitDailyAlarmDays are separate fields, so turning the flag off leaves the day
     * list as it was.
     */
    private boolean limitDailyAlarm;
    private ArrayList<String> limitDailyAlarmDays = new ArrayList<>();
    /**
     * Score stamps of each kind, ScoreStamp and EventScoreStamp, sit in four stage lists: local,
     * pending, sending and sent. Nothing here moves a stamp between stages or keeps one from being
     * in two lists at once.
     */
    private ArrayList<EventScoreStamp> localEventScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp> localScoreStamps = new ArrayList<>();
    private float mathCompare;
    private int mathDiff;
    private int mathScore;
    private int maxStreak;
    private float memoryCompare;
    private int memoryDiff;
    private int memoryScore;
    private boolean musicON = true;
    private ArrayList<EventScoreStamp> pendingEventScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp> pendingScoreStamps = new ArrayList<>();
    private ArrayList<String> playedDates = new ArrayList<>();
    private float problemSolvingCompare;
    private int problemsolvingDiff;
    private int problemSolvingScore;
    /**
     * Ignored by Jackson while purchaseToken just below is saved, so after a reload the token is
     * still there but this field is null until setPurchasedProduct runs again.
     */
    @JsonIgnore
    private Purchase purchasedProduct;
    private String purchaseToken;
    /**
     * The remote* fields are a separate copy of the subscription fields further down; setting one
     * group never touches the other.
     */
    private boolean remoteSubscribed;
    private String remoteSubscriptionExpiry;
    private String remoteSubscriptionFirst;
    private String remoteSubscriptionSKU;
    private String remoteSubscriptionStart;
    private int remoteSubscriptionType;
    /**
     * Keys and values are strings; a put with null in either throws NullPointerException, because
     * Hashtable allows no nulls.
     */
    private Hashtable<String, String> rewardDates = new Hashtable<>();
    private int rewardIndex;
    private ArrayList<EventScoreStamp> sendingEventScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp> sendingScoreStamps = new ArrayList<>();
    private ArrayList<EventScoreStamp> sentEventScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp> sentScoreStamps = new ArrayList<>();
    private boolean soundEffectsON = true;
    private float speedCompare;
    private int speedDiff;
    private int speedScore;
    private boolean subscribed;
    /**
     * Like iabPlans and purchasedProduct, this is not saved, so it reads null after a reload until
     * setSubscriptionDetails runs.
     */
    @JsonIgnore
    private SkuDetails subscriptionDetails;
    private String subscriptionExpiry;
    private String subscriptionFirst;
    private String subscriptionSKU;
    private String subscriptionStart;
    private int subscriptionType;
    private ArrayList<Integer> todayGames = new ArrayList<>();
    /**
     * Values are typed Object, so values read back from saved JSON have Jackson's generic types,
     * such as String, Integer, List or Map, rather than any other class they were put in as.
     */
    private Hashtable<String, Object> todayGamesDates = new Hashtable<>();
    private Hashtable<Integer, Integer> topGamesLevels = new Hashtable<>();
    /**
     * Hashtable.get on a game with no entry returns null, not an empty list, so readers need that
     * check.
     */
    private Hashtable<Integer, ArrayList<Integer>> topGamesScores = new Hashtable<>();
    private Hashtable<Integer, Integer> topGamesStats = new Hashtable<>();
    private int totalGamesPlayed;
    private Hashtable<String, String> usedRewardDates = new Hashtable<>();
    private Hashtable<String, Integer> workoutDates = new Hashtable<>();
    private String subscriptionId;
    private String subscriptionToken;
    private String subscriptionPlan;
    private String subscriptionSource;
    private boolean subscriptionActive;
    private String remoteSubscriptionId;
    private String remoteSubscriptionToken;
    private String remoteSubscriptionPlan;
    private int startHour;
    private int startMinute;
    private String dateKey;
    private String weekKey;
    private String dayKey;
    /**
     * With only getters, these two lists are never replaced here, only filled or cleared in place.
     */
    private ArrayList<Integer> dailyList = new ArrayList<>();
    private ArrayList<String> dailyEvents = new ArrayList<>();
    private boolean registrationComplete;
    private boolean proPushEnabled;
    /** The last day the score screen counted; "" before the first game (it compares it with dates). */
    private String lastDay = "";

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    /**
     * Returns the live list, so adding a day through it changes the stored days without any setter
     * call.
     */
    public ArrayList<String> getAppAlarmDays() {
        return appAlarmDays;
    }

    /**
     * Keeps the given list itself, not a copy; passing null makes getAppAlarmDays return null
     * instead of an empty list.
     */
    public void setAppAlarmDays(ArrayList<String> appAlarmDays) {
        this.appAlarmDays = appAlarmDays;
    }

    /**
     * No range check: a value such as 25 is stored and returned as given.
     */
    public void setAppAlarmHours(int appAlarmHours) {
        this.appAlarmHours = appAlarmHours;
    }

    public int getAppAlarmHours() {
        return appAlarmHours;
    }

    public void setAppAlarmMinuts(int appAlarmMinuts) {
        this.appAlarmMinuts = appAlarmMinuts;
    }

    public int getAppAlarmMinuts() {
        return appAlarmMinuts;
    }

    /**
     * Has the same effect as setAppAlarmDays, so whichever of the two runs last decides the stored
     * list.
     */
    public void setAppSetupAlarmDays(ArrayList<String> appAlarmDays) {
        this.appAlarmDays = appAlarmDays;
    }

    public float getAttentionCompare() {
        return attentionCompare;
    }

    public void setAttentionCompare(float attentionCompare) {
        this.attentionCompare = attentionCompare;
    }

    public boolean isAttentionDecline() {
        return attentionDecline;
    }

    public int getAttentionDiff() {
        return attentionDiff;
    }

    public void setAttentionDiff(int attentionDiff) {
        this.attentionDiff = attentionDiff;
    }

    public int getAttentionScore() {
        return attentionScore;
    }

    public void setAttentionScore(int attentionScore) {
        this.attentionScore = attentionScore;
    }

    public void setBloxAlarmEnabled(boolean bloxAlarmEnabled) {
        this.bloxAlarmEnabled = bloxAlarmEnabled;
    }

    public boolean isBloxAlarmEnabled() {
        return bloxAlarmEnabled;
    }

    public String getBrainUpdateDate() {
        return brainUpdateDate;
    }

    public void setBrainUpdateDate(String brainUpdateDate) {
        this.brainUpdateDate = brainUpdateDate;
    }

    public String getCompleteAnimationDate() {
        return completeAnimationDate;
    }

    public void setCompleteAnimationDate(String completeAnimationDate) {
        this.completeAnimationDate = completeAnimationDate;
    }

    public String getCurrentGamesDate() {
        return currentGamesDate;
    }

    public void setCurrentGamesDate(String currentGamesDate) {
        this.currentGamesDate = currentGamesDate;
    }

    /**
     * Only flips the stored flag; this setter schedules or cancels no alarm itself.
     */
    public void setDailyAlarmEnabled(boolean dailyAlarmEnabled) {
        this.dailyAlarmEnabled = dailyAlarmEnabled;
    }

    public boolean isDailyAlarmEnabled() {
        return dailyAlarmEnabled;
    }

    /**
     * Together with dailyAlarmMinuts it forms the daily reminder time, e.g. 7 and 30 for 07:30;
     * neither setter checks the range.
     */
    public void setDailyAlarmHours(int dailyAlarmHours) {
        this.dailyAlarmHours = dailyAlarmHours;
    }

    public int getDailyAlarmHours() {
        return dailyAlarmHours;
    }

    public void setDailyAlarmMinuts(int dailyAlarmMinuts) {
        this.dailyAlarmMinuts = dailyAlarmMinuts;
    }

    public int getDailyAlarmMinuts() {
        return dailyAlarmMinuts;
    }

    /**
     * Returns the live outer table; inner tables come back by reference too.
     */
    public Hashtable<Integer, Hashtable<Integer, Integer>> getEventGamesLevels() {
        return eventGamesLevels;
    }

    public boolean isFinishedFirstSession() {
        return finishedFirstSession;
    }

    public void setFinishedFirstSession(boolean finishedFirstSession) {
        this.finishedFirstSession = finishedFirstSession;
    }

    public boolean isFinishedSetup() {
        return finishedSetup;
    }

    public void setFinishedSetup(boolean finishedSetup) {
        this.finishedSetup = finishedSetup;
    }

    /**
     * May be null before setFirstStatsData runs, so readers need a null check before calling
     * BrainXML getters.
     */
    public BrainXML getFirstStatsData() {
        return firstStatsData;
    }

    public void setFirstStatsData(BrainXML firstStatsData) {
        this.firstStatsData = firstStatsData;
    }

    public boolean isFirstTimeRotation() {
        return firstTimeRotation;
    }

    public void setFirstTimeRotation(boolean firstTimeRotation) {
        this.firstTimeRotation = firstTimeRotation;
    }

    public float getFlexibilityCompare() {
        return flexibilityCompare;
    }

    public void setFlexibilityCompare(float flexibilityCompare) {
        this.flexibilityCompare = flexibilityCompare;
    }

    public int getFlexibilityDiff() {
        return flexibilityDiff;
    }

    public void setFlexibilityDiff(int flexibilityDiff) {
        this.flexibilityDiff = flexibilityDiff;
    }

    public int getFlexibilityScore() {
        return flexibilityScore;
    }

    public void setFlexibilityScore(int flexibilityScore) {
        this.flexibilityScore = flexibilityScore;
    }

    public void setFollowedFacebook(int followedFacebook) {
        this.followedFacebook = followedFacebook;
    }

    public int getFollowedFacebook() {
        return followedFacebook;
    }

    public void setFollowedInstagram(int followedInstagram) {
        this.followedInstagram = followedInstagram;
    }

    public int getFollowedInstagram() {
        return followedInstagram;
    }

    public void setFollowedTwitter(int followedTwitter) {
        this.followedTwitter = followedTwitter;
    }

    public int getFollowedTwitter() {
        return followedTwitter;
    }

    public String getFullWorkoutRewardDate() {
        return fullWorkoutRewardDate;
    }

    public void setFullWorkoutRewardDate(String fullWorkoutRewardDate) {
        this.fullWorkoutRewardDate = fullWorkoutRewardDate;
    }

    /**
     * Returns the live table; get on a missing date gives null, not an empty list.
     */
    public Hashtable<String, ArrayList<Integer>> getGamesDates() {
        return gamesDates;
    }

    /**
     * Returns the live table, which has no setter behind it. Get on a game with no entry returns
     * null, and unboxing that to int throws NullPointerException.
     */
    public Hashtable<Integer, Integer> getGamesLevels() {
        return gamesLevels;
    }

    public Hashtable<Integer, Integer> getGamesStats() {
        return gamesStats;
    }

    /**
     * Replaces the whole table; passing null makes getGamesStats return null from then on.
     */
    public void setGamesStats(Hashtable<Integer, Integer> gamesStats) {
        this.gamesStats = gamesStats;
    }

    public ArrayList<Integer> getGoalsArray() {
        return goalsArray;
    }

    public void setGoalsArray(ArrayList<Integer> goalsArray) {
        this.goalsArray = goalsArray;
    }

    /**
     * Returns the map setIabPlans last stored, or the initial empty one; after a reload it is
     * empty again.
     */
    public Map<String, SkuDetails> getIabPlans() {
        return iabPlans;
    }

    public void setIabPlans(Map<String, SkuDetails> iabPlans) {
        this.iabPlans = iabPlans;
    }

    public float getIqCompare() {
        return iqCompare;
    }

    public void setIqCompare(float iqCompare) {
        this.iqCompare = iqCompare;
    }

    public void setIqDiff(int iqDiff) {
        this.iqDiff = iqDiff;
    }

    public int getIqDiff() {
        return iqDiff;
    }

    public void setIqScore(int iqScore) {
        this.iqScore = iqScore;
    }

    public int getIqScore() {
        return iqScore;
    }

    public float getLanguageCompare() {
        return languageCompare;
    }

    public void setLanguageCompare(float languageCompare) {
        this.languageCompare = languageCompare;
    }

    public int getLanguageDiff() {
        return languageDiff;
    }

    public void setLanguageDiff(int languageDiff) {
        this.languageDiff = languageDiff;
    }

    public int getLanguageScore() {
        return languageScore;
    }

    public void setLanguageScore(int languageScore) {
        this.languageScore = languageScore;
    }

    /**
     * Returns the stored index unchanged; it is 0 until a setter runs.
     */
    public int getLastAppReminderIndex() {
        return lastAppReminderIndex;
    }

    public void setLastAppReminderIndex(int lastAppReminderIndex) {
        this.lastAppReminderIndex = lastAppReminderIndex;
    }

    public int getLastDailyReminderIndex() {
        return lastDailyReminderIndex;
    }

    public void setLastDailyReminderIndex(int lastDailyReminderIndex) {
        this.lastDailyReminderIndex = lastDailyReminderIndex;
    }

    public void setLastPlayedDate(String lastPlayedDate) {
        this.lastPlayedDate = lastPlayedDate;
    }

    public float getLastScoreCompare() {
        return lastScoreCompare;
    }

    public void setLastScoreCompare(float lastScoreCompare) {
        this.lastScoreCompare = lastScoreCompare;
    }

    public void setLimitDailyAlarm(boolean limitDailyAlarm) {
        this.limitDailyAlarm = limitDailyAlarm;
    }

    public boolean isLimitDailyAlarm() {
        return limitDailyAlarm;
    }

    /**
     * Keeps the given list itself, so later edits by the caller show up here.
     */
    public void setLimitDailyAlarmDays(ArrayList<String> limitDailyAlarmDays) {
        this.limitDailyAlarmDays = limitDailyAlarmDays;
    }

    public ArrayList<String> getLimitDailyAlarmDays() {
        return limitDailyAlarmDays;
    }

    /**
     * Returns the live list; there is no setter, so this stage list is changed only in place.
     */
    public ArrayList<EventScoreStamp> getLocalEventScoreStamps() {
        return localEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getLocalScoreStamps() {
        return localScoreStamps;
    }

    public float getMathCompare() {
        return mathCompare;
    }

    public void setMathCompare(float mathCompare) {
        this.mathCompare = mathCompare;
    }

    public int getMathDiff() {
        return mathDiff;
    }

    public void setMathDiff(int mathDiff) {
        this.mathDiff = mathDiff;
    }

    public int getMathScore() {
        return mathScore;
    }

    public void setMathScore(int mathScore) {
        this.mathScore = mathScore;
    }

    public int getMaxStreak() {
        return maxStreak;
    }

    public void setMaxStreak(int maxStreak) {
        this.maxStreak = maxStreak;
    }

    public float getMemoryCompare() {
        return memoryCompare;
    }

    public void setMemoryCompare(float memoryCompare) {
        this.memoryCompare = memoryCompare;
    }

    public int getMemoryDiff() {
        return memoryDiff;
    }

    public void setMemoryDiff(int memoryDiff) {
        this.memoryDiff = memoryDiff;
    }

    public int getMemoryScore() {
        return memoryScore;
    }

    public void setMemoryScore(int memoryScore) {
        this.memoryScore = memoryScore;
    }

    public boolean isMusicON() {
        return musicON;
    }

    public void setMusicON(boolean musicON) {
        this.musicON = musicON;
    }

    public ArrayList<EventScoreStamp> getPendingEventScoreStamps() {
        return pendingEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getPendingScoreStamps() {
        return pendingScoreStamps;
    }

    public ArrayList<String> getPlayedDates() {
        return playedDates;
    }

    public float getProblemSolvingCompare() {
        return problemSolvingCompare;
    }

    public void setProblemSolvingCompare(float problemSolvingCompare) {
        this.problemSolvingCompare = problemSolvingCompare;
    }

    public int getProblemsolvingDiff() {
        return problemsolvingDiff;
    }

    public void setProblemsolvingDiff(int problemsolvingDiff) {
        this.problemsolvingDiff = problemsolvingDiff;
    }

    public int getProblemSolvingScore() {
        return problemSolvingScore;
    }

    public void setProblemSolvingScore(int problemSolvingScore) {
        this.problemSolvingScore = problemSolvingScore;
    }

    /**
     * Null after a reload, since Jackson ignores the field, even when getPurchaseToken still
     * returns a token.
     */
    public Purchase getPurchasedProduct() {
        return purchasedProduct;
    }

    public void setPurchasedProduct(Purchase purchasedProduct) {
        this.purchasedProduct = purchasedProduct;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Independent of isSubscribed; no method here ties the two, so any mix of true and false can
     * be stored.
     */
    public boolean isRemoteSubscribed() {
        return remoteSubscribed;
    }

    public void setRemoteSubscribed(boolean remoteSubscribed) {
        this.remoteSubscribed = remoteSubscribed;
    }

    public String getRemoteSubscriptionExpiry() {
        return remoteSubscriptionExpiry;
    }

    public void setRemoteSubscriptionExpiry(String remoteSubscriptionExpiry) {
        this.remoteSubscriptionExpiry = remoteSubscriptionExpiry;
    }

    public String getRemoteSubscriptionFirst() {
        return remoteSubscriptionFirst;
    }

    public void setRemoteSubscriptionFirst(String remoteSubscriptionFirst) {
        this.remoteSubscriptionFirst = remoteSubscriptionFirst;
    }

    public String getRemoteSubscriptionSKU() {
        return remoteSubscriptionSKU;
    }

    public void setRemoteSubscriptionSKU(String remoteSubscriptionSKU) {
        this.remoteSubscriptionSKU = remoteSubscriptionSKU;
    }

    public String getRemoteSubscriptionStart() {
        return remoteSubscriptionStart;
    }

    public void setRemoteSubscriptionStart(String remoteSubscriptionStart) {
        this.remoteSubscriptionStart = remoteSubscriptionStart;
    }

    /**
     * Reads 0 until set, which cannot be told apart from a stored 0.
     */
    public int getRemoteSubscriptionType() {
        return remoteSubscriptionType;
    }

    public void setRemoteSubscriptionType(int remoteSubscriptionType) {
        this.remoteSubscriptionType = remoteSubscriptionType;
    }

    public Hashtable<String, String> getRewardDates() {
        return rewardDates;
    }

    /**
     * Replaces the whole table; the old one stays with whoever still holds it.
     */
    public void setRewardDates(Hashtable<String, String> rewardDates) {
        this.rewardDates = rewardDates;
    }

    public int getRewardIndex() {
        return rewardIndex;
    }

    /**
     * Stored as given; nothing here wraps it or checks it against a list.
     */
    public void setRewardIndex(int rewardIndex) {
        this.rewardIndex = rewardIndex;
    }

    public ArrayList<EventScoreStamp> getSendingEventScoreStamps() {
        return sendingEventScoreStamps;
    }

    /**
     * Only the two sending lists can be swapped out. For example, passing a fresh empty list
     * clears the stage, while the old list object stays with whoever held it.
     */
    public void setSendingEventScoreStamps(ArrayList<EventScoreStamp> sendingEventScoreStamps) {
        this.sendingEventScoreStamps = sendingEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getSendingScoreStamps() {
        return sendingScoreStamps;
    }

    public void setSendingScoreStamps(ArrayList<ScoreStamp> sendingScoreStamps) {
        this.sendingScoreStamps = sendingScoreStamps;
    }

    public ArrayList<EventScoreStamp> getSentEventScoreStamps() {
        return sentEventScoreStamps;
    }

    /**
     * Returns the live list; sent stamps stay until a caller removes them, since nothing here
     * trims the list.
     */
    public ArrayList<ScoreStamp> getSentScoreStamps() {
        return sentScoreStamps;
    }

    public boolean isSoundEffectsON() {
        return soundEffectsON;
    }

    public void setSoundEffectsON(boolean soundEffectsON) {
        this.soundEffectsON = soundEffectsON;
    }

    public float getSpeedCompare() {
        return speedCompare;
    }

    public void setSpeedCompare(float speedCompare) {
        this.speedCompare = speedCompare;
    }

    public int getSpeedDiff() {
        return speedDiff;
    }

    public void setSpeedDiff(int speedDiff) {
        this.speedDiff = speedDiff;
    }

    public int getSpeedScore() {
        return speedScore;
    }

    public void setSpeedScore(int speedScore) {
        this.speedScore = speedScore;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Null after a reload until setSubscriptionDetails runs again, since the field is not saved.
     */
    public SkuDetails getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public void setSubscriptionDetails(SkuDetails subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    /**
     * The expiry, first, SKU and start values are strings in no enforced format; nothing here
     * parses or compares them.
     */
    public String getSubscriptionExpiry() {
        return subscriptionExpiry;
    }

    public void setSubscriptionExpiry(String subscriptionExpiry) {
        this.subscriptionExpiry = subscriptionExpiry;
    }

    public String getSubscriptionFirst() {
        return subscriptionFirst;
    }

    public void setSubscriptionFirst(String subscriptionFirst) {
        this.subscriptionFirst = subscriptionFirst;
    }

    public String getSubscriptionSKU() {
        return subscriptionSKU;
    }

    public void setSubscriptionSKU(String subscriptionSKU) {
        this.subscriptionSKU = subscriptionSKU;
    }

    public String getSubscriptionStart() {
        return subscriptionStart;
    }

    public void setSubscriptionStart(String subscriptionStart) {
        this.subscriptionStart = subscriptionStart;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public ArrayList<Integer> getTodayGames() {
        return todayGames;
    }

    /**
     * Stores the given list itself; passing null makes getTodayGames return null.
     */
    public void setTodayGames(ArrayList<Integer> todayGames) {
        this.todayGames = todayGames;
    }

    public Hashtable<String, Object> getTodayGamesDates() {
        return todayGamesDates;
    }

    /**
     * Replaces the table; see the field for how Object values come back after a reload.
     */
    public void setTodayGamesDates(Hashtable<String, Object> todayGamesDates) {
        this.todayGamesDates = todayGamesDates;
    }

    public Hashtable<Integer, Integer> getTopGamesLevels() {
        return topGamesLevels;
    }

    /**
     * Replaces the table; getTopGamesLevels then returns the new object, or null if null was
     * passed.
     */
    public void setTopGamesLevels(Hashtable<Integer, Integer> topGamesLevels) {
        this.topGamesLevels = topGamesLevels;
    }

    /**
     * Returns the live table; each game's list is stored by reference, so editing a returned list
     * changes the stored scores.
     */
    public Hashtable<Integer, ArrayList<Integer>> getTopGamesScores() {
        return topGamesScores;
    }

    public Hashtable<Integer, Integer> getTopGamesStats() {
        return topGamesStats;
    }

    public int getTotalGamesPlayed() {
        return totalGamesPlayed;
    }

    /**
     * Stored as given, with no increment here; e.g. a caller reads 41 and sets 42.
     */
    public void setTotalGamesPlayed(int totalGamesPlayed) {
        this.totalGamesPlayed = totalGamesPlayed;
    }

    public Hashtable<String, String> getUsedRewardDates() {
        return usedRewardDates;
    }

    public void setUsedRewardDates(Hashtable<String, String> usedRewardDates) {
        this.usedRewardDates = usedRewardDates;
    }

    /**
     * A day with no entry gives null from get, and unboxing that to int throws
     * NullPointerException.
     */
    public Hashtable<String, Integer> getWorkoutDates() {
        return workoutDates;
    }

    public ArrayList<String> getDailyEvents() {
        return dailyEvents;
    }

    public ArrayList<Integer> getDailyList() {
        return dailyList;
    }

    /**
     * Null until setLastPlayedDate runs.
     */
    public String getLastPlayedDate() {
        return lastPlayedDate;
    }

    public String getRemoteSubscriptionId() {
        return remoteSubscriptionId;
    }

    public String getRemoteSubscriptionPlan() {
        return remoteSubscriptionPlan;
    }

    public String getRemoteSubscriptionToken() {
        return remoteSubscriptionToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSubscriptionToken(String subscriptionToken) {
        this.subscriptionToken = subscriptionToken;
    }

    public void setSubscriptionPlan(String subscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan;
    }

    public void setSubscriptionSource(String subscriptionSource) {
        this.subscriptionSource = subscriptionSource;
    }

    /**
     * Kept apart from subscribed; setting one leaves the other as it was.
     */
    public void setSubscriptionActive(boolean subscriptionActive) {
        this.subscriptionActive = subscriptionActive;
    }

    public void setRemoteSubscriptionId(String remoteSubscriptionId) {
        this.remoteSubscriptionId = remoteSubscriptionId;
    }

    public void setRemoteSubscriptionToken(String remoteSubscriptionToken) {
        this.remoteSubscriptionToken = remoteSubscriptionToken;
    }

    public void setRemoteSubscriptionPlan(String remoteSubscriptionPlan) {
        this.remoteSubscriptionPlan = remoteSubscriptionPlan;
    }

    /**
     * No range check, like the alarm hours above.
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * The date, week and day keys are separate strings; setting one leaves the others as they
     * were.
     */
    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public void setWeekKey(String weekKey) {
        this.weekKey = weekKey;
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    public void setRegistrationComplete(boolean registrationComplete) {
        this.registrationComplete = registrationComplete;
    }

    public void setProPushEnabled(boolean proPushEnabled) {
        this.proPushEnabled = proPushEnabled;
    }

    public String getLastDay() {
        return lastDay;
    }

    /**
     * Accepts null, after which getLastDay returns null instead of the starting empty string.
     */
    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }
}
