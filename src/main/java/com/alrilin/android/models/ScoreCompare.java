package com.alrilin.android.models;

/**
 * The backend's comparison of a score: the percent of players it beats.
 */
public class ScoreCompare {

    private float percent;

    public float getPercent() {
        return percent;
    }

}
