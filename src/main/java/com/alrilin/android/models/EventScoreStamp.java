/*
 * Plain mutable record of one event score with no checks: the id, game type, level and score take
 * any int, and the date and time stamp are free-form strings. Player keeps lists of these for its
 * local, pending, sending and sent stages.
 */
package com.alrilin.android.models;

/**
 * A score made in a timed event's level.
 */
public class EventScoreStamp {

    private int eventId;
    private int gameType;
    private int level;
    private int score;
    /**
     * Both strings stay null until their setters run.
     */
    private String date;
    private String timeStamp;

    public int getEventId() {
        return eventId;
    }

    public int getGameType() {
        return gameType;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public String getDate() {
        return date;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
