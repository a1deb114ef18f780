/*
 * Read-only holder of eight brain areas, each stored as three floats. There is no constructor or
 * setter, so every value reads 0 unless something fills the private fields directly. Player keeps
 * one of these as firstStatsData.
 */
package com.alrilin.android.models;

/**
 * The backend's brain stats of the player: each area's score, its comparison with others and its change.
 */
public class BrainXML {

    /**
     * Fields come in triples in the same order for every area: the score, then Compare, then Diff,
     * and the getters below follow that order. A new area needs all three fields and their
     * getters.
     */
    private float iq;
    private float iqCompare;
    private float iqDiff;
    private float memory;
    private float memoryCompare;
    private float memoryDiff;
    private float attention;
    private float attentionCompare;
    private float attentionDiff;
    private float speed;
    private float speedCompare;
    private float speedDiff;
    private float flexibility;
    private float flexibilityCompare;
    private float flexibilityDiff;
    /**
     * problemsolving is all lower case here, while Player spells its score and compare fields
     * problemSolving, so any name-based mapping between the two classes has to allow for the
     * different case.
     */
    private float problemsolving;
    private float problemsolvingCompare;
    private float problemsolvingDiff;
    private float math;
    private float mathCompare;
    private float mathDiff;
    private float language;
    private float languageCompare;
    private float languageDiff;

    /**
     * Getters return the raw stored float, with no rounding or scaling.
     */
    public float getIq() {
        return iq;
    }

    public float getIqCompare() {
        return iqCompare;
    }

    public float getIqDiff() {
        return iqDiff;
    }

    public float getMemory() {
        return memory;
    }

    public float getMemoryCompare() {
        return memoryCompare;
    }

    public float getMemoryDiff() {
        return memoryDiff;
    }

    public float getAttention() {
        return attention;
    }

    public float getAttentionCompare() {
        return attentionCompare;
    }

    public float getAttentionDiff() {
        return attentionDiff;
    }

    public float getSpeed() {
        return speed;
    }

    public float getSpeedCompare() {
        return speedCompare;
    }

    public float getSpeedDiff() {
        return speedDiff;
    }

    public float getFlexibility() {
        return flexibility;
    }

    public float getFlexibilityCompare() {
        return flexibilityCompare;
    }

    public float getFlexibilityDiff() {
        return flexibilityDiff;
    }

    public float getProblemsolving() {
        return problemsolving;
    }

    public float getProblemsolvingCompare() {
        return problemsolvingCompare;
    }

    public float getProblemsolvingDiff() {
        return problemsolvingDiff;
    }

    public float getMath() {
        return math;
    }

    public float getMathCompare() {
        return mathCompare;
    }

    public float getMathDiff() {
        return mathDiff;
    }

    public float getLanguage() {
        return language;
    }

    public float getLanguageCompare() {
        return languageCompare;
    }

    public float getLanguageDiff() {
        return languageDiff;
    }

}
