/*
 * Plain holder whose setters and getters pass values straight through, with no checks or derived
 * values. GameSession reads gameType, score, previousGameLevel and previousScoreLevel from the
 * instance the application returns.
 */
package com.alrilin.android.models;

import android.graphics.Typeface;

/**
 * The last finished game as the score screen shows it: its type, score, accuracy and the levels
 * before and after. The game screen's saveResults fills it on the application.
 */
public class GameResult {

    /**
     * Public and never set in this class, so it stays null until a caller assigns it.
     */
    public Typeface typeface;
    /**
     * Starts at -1, marking that no game has been recorded, until setGameType runs; every other
     * int starts at 0.
     */
    private int gameType = -1;
    private int score;
    private int accuracy;
    /**
     * Three level pairs, each holding a value after the game and the value before it. GameSession
     * reads previousGameLevel as the old level and previousScoreLevel as the old best level, but
     * takes the current levels from PlayerManager rather than from these fields.
     */
    private int level;
    private int previousLevel;
    private int scoreLevel;
    private int previousScoreLevel;
    private int gameLevel;
    private int previousGameLevel;

    public int getGameType() {
        return gameType;
    }

    public int getScore() {
        return score;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getLevel() {
        return level;
    }

    public int getPreviousLevel() {
        return previousLevel;
    }

    public int getScoreLevel() {
        return scoreLevel;
    }

    public int getPreviousScoreLevel() {
        return previousScoreLevel;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public int getPreviousGameLevel() {
        return previousGameLevel;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPreviousLevel(int previousLevel) {
        this.previousLevel = previousLevel;
    }

    public void setScoreLevel(int scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public void setPreviousScoreLevel(int previousScoreLevel) {
        this.previousScoreLevel = previousScoreLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public void setPreviousGameLevel(int previousGameLevel) {
        this.previousGameLevel = previousGameLevel;
    }
}
