package com.alrilin.android.models;

import java.util.ArrayList;
import java.util.List;

import game.path.PathLabel;

/**
 * One row of the stats history list: a game's title, its scores in the order played (the graph's
 * points) and its last score, drawn in the graph's colours.
 */
public class StatHistoryModel {

    private final String statTitle;
    private final List<PathLabel> drawDataList = new ArrayList<>();
    private final int color;

    public StatHistoryModel(String statTitle, List<ScoreStamp> scores, int color) {
        this.statTitle = statTitle;
        this.color = color;
        for (ScoreStamp stamp : scores) {
            drawDataList.add(new PathLabel(stamp.getScore(), stamp.getDate()));
        }
    }

    public String getStatTitle() {
        return statTitle;
    }

    public List<PathLabel> getDrawDataList() {
        return drawDataList;
    }

    /** The points the line joins: every score. */
    public List<PathLabel> getLinePoints() {
        return drawDataList;
    }

    /** Points the player entered on the graph: none, so the last score shows under it. */
    public int getInputCount() {
        return 0;
    }

    public int getInputStartCount() {
        return 0;
    }

    public String getStatScore() {
        return drawDataList.isEmpty() ? "" : String.valueOf(drawDataList.get(drawDataList.size() - 1).getIndex());
    }

    public int getGraphGradientColor() {
        return (color & 0x00FFFFFF) | 0x55000000;
    }

    public int getGraphLineColor() {
        return color;
    }

    public int getGraphCircleColor() {
        return 0xFFFFFFFF;
    }

    public int getGraphCircleStrokeColor() {
        return color;
    }

    public int getGraphPulseColor() {
        return (color & 0x00FFFFFF) | 0x80000000;
    }
}
