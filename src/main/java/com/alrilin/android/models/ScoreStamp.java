package com.alrilin.android.models;

/**
 * One played game's score, with the day it counts for and when it was made. Ordered by score.
 */
public class ScoreStamp implements Comparable<ScoreStamp> {

    private int gameType;
    private int score;
    private String date;
    private String timeStamp;

    public int getGameType() {
        return gameType;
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

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int compareTo(ScoreStamp other) {
        return Integer.compare(score, other.score);
    }

}
