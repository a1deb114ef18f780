package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Reports the install once (its first foreground), and keeps the last round's city answers of the
 * baggage game for its end view.
 */
public class InstallTracker {

    private static InstallTracker instance;
    private ArrayList<String> correctCities = new ArrayList<>();
    private ArrayList<String> missedCities = new ArrayList<>();

    public static synchronized InstallTracker getInstance() {
        if (instance == null) {
            instance = new InstallTracker();
        }
        return instance;
    }

    public void trackInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("InstallTracker", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("installTracked", false)) {
            Analytics.getInstance().logEvent("Install");
            Analytics.getInstance().logAdjustEvent("Install");
            prefs.edit().putBoolean("installTracked", true).apply();
        }
    }

    public void reset() {
        correctCities = new ArrayList<>();
        missedCities = new ArrayList<>();
    }

    public void recordCorrectCities(ArrayList<String> cities) {
        correctCities = new ArrayList<>(cities);
    }

    public void recordMissedCities(ArrayList<String> cities) {
        missedCities = new ArrayList<>(cities);
    }

    public ArrayList<String> getCorrectCities() {
        return correctCities;
    }

    public ArrayList<String> getMissedCities() {
        return missedCities;
    }

    /** The word pairs game (type 41): the pairs of its last game, which getMissedCities() gives GameScreen for its content report. */
    public void recordWordPairs(ArrayList<String> pairs) {
        missedCities = new ArrayList<>(pairs);
    }
}
