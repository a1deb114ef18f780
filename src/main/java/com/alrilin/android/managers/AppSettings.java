package com.alrilin.android.managers;

import java.util.ArrayList;

import com.alrilin.android.models.ScoreStamp;

import app.core.PlayerManager;

/**
 * The legacy reminder screens' settings: the player's reminder times, days and last messages, kept by
 * PlayerManager (the ones ReminderScheduler schedules from).
 */
public class AppSettings extends SettingsBase implements GameSessionManager {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public int getHour() {
        return PlayerManager.getInstance().getDailyAlarmHours2();
    }

    public void setHour(int hour) {
        PlayerManager.getInstance().setDailyAlarmHours2(hour);
    }

    public int getMinute() {
        return PlayerManager.getInstance().getDailyAlarmMinuts2();
    }

    public void setMinute(int minute) {
        PlayerManager.getInstance().setDailyAlarmMinuts2(minute);
    }

    public boolean isAlarmOn() {
        return PlayerManager.getInstance().isDailyAlarmEnabled2();
    }

    public boolean isDailyReminderEnabled() {
        return isAlarmOn();
    }

    public int getDailyReminderHour() {
        return getHour();
    }

    public int getDailyReminderMinute() {
        return getMinute();
    }

    public ArrayList<String> getAppReminderDays() {
        return PlayerManager.getInstance().getAppReminderDates();
    }

    public int getAppReminderHour() {
        return PlayerManager.getInstance().getAppAlarmHour();
    }

    public int getAppReminderMinute() {
        return PlayerManager.getInstance().getAppAlarmMinute();
    }

    /** A day counts as completed once its workout is done (the games it needs are played). */
    public boolean isDayCompleted(String date) {
        return PlayerManager.getInstance().canPlayDate(date);
    }

    public int getLastDailyReminderIndex() {
        return PlayerManager.getInstance().getLastDailyReminderIndex();
    }

    public void setLastDailyReminderIndex(int index) {
        PlayerManager.getInstance().setLastDailyReminderIndex(index);
    }

    public int getLastAppReminderIndex() {
        return PlayerManager.getInstance().getLastAppReminderIndex();
    }

    public void setLastAppReminderIndex(int index) {
        PlayerManager.getInstance().setLastAppReminderIndex(index);
    }

    public void setRegistered(boolean registered) {
        app.core.AppSettings.getInstance().setRegistered(registered);
    }

    // The legacy stats tab's names: the player's scores and comparisons (PlayerManager), the scores' day and
    // the day they were last reloaded, and the reload.
    public boolean isSubscribed() {
        return PlayerManager.getInstance().isSubscribed();
    }

    public int getIqScore() {
        return PlayerManager.getInstance().getIqScore();
    }

    public int getSpeedScore() {
        return PlayerManager.getInstance().getSpeedScore();
    }

    public int getMemoryScore() {
        return PlayerManager.getInstance().getMemoryScore();
    }

    public int getAttentionScore() {
        return PlayerManager.getInstance().getAttentionScore();
    }

    public int getFlexibilityScore() {
        return PlayerManager.getInstance().getFlexibilityScore();
    }

    public int getProblemSolvingScore() {
        return PlayerManager.getInstance().getProblemSolvingScore();
    }

    public float getComparisonIq() {
        return PlayerManager.getInstance().getIqPercentile();
    }

    public float getComparisonSpeed() {
        return PlayerManager.getInstance().getSpeedPercentile();
    }

    public float getComparisonMemory() {
        return PlayerManager.getInstance().getMemoryPercentile();
    }

    public float getComparisonAttention() {
        return PlayerManager.getInstance().getAttentionPercentile();
    }

    public float getComparisonFlexibility() {
        return PlayerManager.getInstance().getFlexibilityPercentile();
    }

    public float getComparisonProblemSolving() {
        return PlayerManager.getInstance().getProblemSolvingPercentile();
    }

    public String getLastUpdateDate() {
        return PlayerManager.getInstance().getScoresDate();
    }

    public String getStoredUpdateDate() {
        return PlayerManager.getInstance().getLastUpdateDate();
    }

    public ArrayList<Integer> getStatsQueue() {
        return PlayerManager.getInstance().getScores();
    }

    public boolean isStatsReady() {
        return PlayerManager.getInstance().isLoadingScores();
    }

    public void requestStats() {
        PlayerManager.getInstance().loadScores();
    }

    // The older game screens' names (GameDetailsActivity): the player's plays, level and best score of a game
    // (PlayerManager), the paid version, and the adaptive games' difficulty as GameIntroActivity shows it.
    public int getGameProgress(int game) {
        return PlayerManager.getInstance().getPlayCount(game);
    }

    public boolean isProUser() {
        return PlayerManager.getInstance().isPro();
    }

    public int getBestScore(int game) {
        return PlayerManager.getInstance().getBestScore(game);
    }

    public int getLevel(int game) {
        return PlayerManager.getInstance().getLevel(game);
    }

    public int getAdaptiveLevel(int game) {
        return PlayerManager.getInstance().calcDifficulty(game);
    }

    /** The game is one of today's workout. */
    public boolean isDailyPuzzle(int game) {
        return PlayerManager.getInstance().getTodayGames().contains(game);
    }

    // The legacy daily tab's names (DailyFragment): today, its games and the next one, the workouts, play days
    // and streak, and the tiers (a day with its reward game is a workout of four).
    public String getCurrentDate() {
        return PlayerManager.getInstance().getToday();
    }

    public int getGamesPlayedOn(String date) {
        return PlayerManager.getInstance().getGamesPlayedOn(date);
    }

    public int getNextGameType() {
        return PlayerManager.getInstance().getNextGameType();
    }

    public boolean isPro() {
        return isProUser();
    }

    public boolean isTrial() {
        return PlayerManager.getInstance().hasRewardToday();
    }

    public int getTotalWorkouts() {
        return PlayerManager.getInstance().getWorkoutCount();
    }

    public ArrayList<String> getPlayedDays() {
        return PlayerManager.getInstance().getPlayDates();
    }

    public int getStreak() {
        return PlayerManager.getInstance().getCurrentStreak();
    }

    public boolean isTodayDone() {
        return isDayCompleted(getCurrentDate());
    }

    // The older score screens' names (GameScoreActivity, GameScoreShadowActivity): today's key and the games
    // played by day, the player's ranked scores of a game (PlayerManager's top scores, best first), plays and
    // level, retry, the paid player's five-game workout, the extra game and the day wrapped up last.
    public java.util.Hashtable<String, ArrayList<Integer>> getPlayedGamesByDay() {
        return PlayerManager.getInstance().getGamesDates();
    }

    public java.util.Hashtable<String, ArrayList<Integer>> getGamesPlayedByDay() {
        return getPlayedGamesByDay();
    }

    /** Today's key: the day of today's games, or today's date before the workout has made them. */
    public String getTodayKey() {
        String day = getCurrentDate();
        return day != null ? day : app.analytics.DateUtils.formatDayKey(new java.util.Date());
    }

    public int getGamesPlayed(String date) {
        return getGamesPlayedOn(date);
    }

    private ArrayList<ScoreStamp> getRankedScores(int game) {
        return PlayerManager.getInstance().getTopScores(Integer.MAX_VALUE, game);
    }

    /** The score's rank among the game's scores (1 for the best), or 0 for a score of 0, which is not ranked. */
    public int getScoreRank(int score, int game) {
        if (score <= 0) return 0;
        int rank = 1;
        for (ScoreStamp stamp : getRankedScores(game)) {
            if (stamp.getScore() > score) rank++;
        }
        return rank;
    }

    /** The stamp of the score at the rank (1 for the best), or null when the game has no score there. */
    public ScoreStamp getScoreStamp(int rank, int game) {
        ArrayList<ScoreStamp> scores = getRankedScores(game);
        return rank >= 1 && rank <= scores.size() ? scores.get(rank - 1) : null;
    }

    /** The score at the rank, or -1 when the game has no score there. */
    public int getScoreAtRank(int rank, int game) {
        ScoreStamp stamp = getScoreStamp(rank, game);
        return stamp == null ? -1 : stamp.getScore();
    }

    public int getCurrentLevel(int game) {
        return getLevel(game);
    }

    public int getTimesPlayed(int game) {
        return PlayerManager.getInstance().getPlayCount(game);
    }

    public int getPlayCount(int game) {
        return getTimesPlayed(game);
    }

    public boolean isRetryEnabled() {
        return PlayerManager.getInstance().isRetryAllowed();
    }

    public boolean isRetryUnlocked() {
        return isRetryEnabled();
    }

    /** A paid player's workout is five games, a free player's three. */
    public boolean isLongSession() {
        return isProUser();
    }

    public boolean isPremium() {
        return isLongSession();
    }

    public boolean hasExtraGame() {
        return PlayerManager.getInstance().isExtraGameToday();
    }

    public String getLastSessionKey() {
        return PlayerManager.getInstance().getLastDay();
    }

    public String getLastCompletedDayKey() {
        return getLastSessionKey();
    }

    public ArrayList<String> getCompletedDays() {
        return getPlayedDays();
    }
}
