/*
 * Sends named events with small parameter bundles to Firebase Analytics and, for the Adjust ones,
 * to EventTracker, through one lazily created singleton. Most public methods either build a Bundle
 * and pass it to send or forward to another overload, so the parameter keys an event carries
 * depend on the method it finally reaches. send always writes a debug log line but passes the
 * event to Firebase only after init has set firebaseAnalytics. logAdjustEvent never goes through
 * send and depends on start instead. Screen views use Firebase's SCREEN_VIEW event with the
 * SCREEN_NAME parameter.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.EventTracker;
import app.analytics.Logger;

/**
 * The app's event log: events go to Firebase Analytics, the Adjust ones through EventTracker.
 * Nothing is sent before init; the Adjust ones only after start.
 */
public class Analytics {

    private static Analytics instance;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set by start and never cleared in this class; it gates only logAdjustEvent, never the
     * Firebase events.
     */
    private boolean started;

    /**
     * Synchronized so two threads making the first call cannot each build their own instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void init(Context context) {
        // Until this runs, firebaseAnalytics is null and send logs each event locally without
        // passing it on.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Called once the SDKs may track (consent given).
     */
    public void start() {
        started = true;
    }

    public void logEvent(String name) {
        // An empty bundle, so the event carries no parameters.
        send(name, new Bundle());
    }

    public void logEvent(String name, String value) {
        Bundle params = new Bundle();
        // The String and int overloads both use the key "value", so the same key can hold either
        // type depending on the overload called.
        params.putString("value", value);
        send(name, params);
    }

    public void logEvent(String name, int value) {
        Bundle params = new Bundle();
        params.putInt("value", value);
        send(name, params);
    }

    /**
     * logEventWithParams, logGameEvent and logValue-style aliases with a game type end here,
     * sending gameType and value as two int parameters.
     */
    public void logEvent(String name, int gameType, int value) {
        Bundle params = new Bundle();
        params.putInt("gameType", gameType);
        params.putInt("value", value);
        send(name, params);
    }

    public void logEventWithLabel(String name, String label) {
        // The label is stored under "value", not under a "label" or "name" key.
        logEvent(name, label);
    }

    public void logEventWithValue(String name, String value) {
        logEvent(name, value);
    }

    public void logEventWithValue(String name, int value) {
        logEvent(name, value);
    }

    public void logEventWithSource(String name, String source) {
        Bundle params = new Bundle();
        params.putString("source", source);
        send(name, params);
    }

    /**
     * Unlike logEventWithLabel, this stores the label under "name"; logPopupEvent forwards here.
     */
    public void logEventWithName(String name, String label) {
        Bundle params = new Bundle();
        params.putString("name", label);
        send(name, params);
    }

    public void logEventWithParams(String name, int gameType, int value) {
        logEvent(name, gameType, value);
    }

    public void logGameEvent(String name, int gameType, int value) {
        logEvent(name, gameType, value);
    }

    /**
     * The four-argument logShareEvent and the four-argument logEvent both end here, so each of
     * them sends target, gameType and score.
     */
    public void logDetailedEvent(String name, String target, int gameType, int score) {
        Bundle params = new Bundle();
        params.putString("target", target);
        params.putInt("gameType", gameType);
        params.putInt("score", score);
        send(name, params);
    }

    public void logShareEvent(String name, String target) {
        Bundle params = new Bundle();
        params.putString("target", target);
        send(name, params);
    }

    public void logShareEvent(String name, String target, int gameType, int score) {
        logDetailedEvent(name, target, gameType, score);
    }

    public void logWordEvent(String name, String word, int gameType) {
        Bundle params = new Bundle();
        params.putString("word", word);
        params.putInt("gameType", gameType);
        send(name, params);
    }

    public void logPopupEvent(String name, String popup) {
        logEventWithName(name, popup);
    }

    public void logAction(String name, String source) {
        logEventWithSource(name, source);
    }

    public void logValue(String name, int value) {
        logEvent(name, value);
    }

    /**
     * Like the aliases around it, this adds nothing of its own and forwards to a logEvent
     * overload, so the event lands with the same keys.
     */
    public void trackValue(String name, int value) {
        logEvent(name, value);
    }

    public void track(String name) {
        logEvent(name);
    }

    public void track(String name, String value) {
        logEvent(name, value);
    }

    public void trackEvent(String name) {
        logEvent(name);
    }

    public void trackEvent(String name, String value) {
        logEvent(name, value);
    }

    /**
     * Unlike trackEvent(name, value), this adds gameType beside value in the same bundle.
     */
    public void trackEvent(String name, String value, int gameType) {
        Bundle params = new Bundle();
        params.putString("value", value);
        params.putInt("gameType", gameType);
        send(name, params);
    }

    public void logFirebaseEvent(String name) {
        logEvent(name);
    }

    public void logAdjustEvent(String name) {
        // Goes only to EventTracker, never to Firebase. Before start the event is dropped, and
        // unlike send it writes no debug line.
        if (started) {
            EventTracker.trackEvent(name);
        }
    }

    public void setProperty(String name, int value) {
        // Before init the property is skipped, not queued. The int is sent as its decimal string,
        // since Firebase user properties are strings.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(name, String.valueOf(value));
        }
    }

    /**
     * The simple class name of an activity or fragment class name.
     */
    public String getScreenName(String className) {
        // Example: "app.ui.MainActivity" gives "MainActivity". With no dot, lastIndexOf returns
        // -1, the substring starts at 0 and the whole name comes back.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public String getScreenId(String className) {
        return getScreenName(className);
    }

    public void logScreen(String screen) {
        trackScreen(screen);
    }

    public void setScreen(String screen) {
        trackScreen(screen);
    }

    public void trackScreen(String screen) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        send(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    private void send(String name, Bundle params) {
        // This log line comes before the null check, so debug output shows events even when init
        // never ran.
        Logger.debug("Analytics", name);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, params);
        }
    }

    /**
     * A finished game: its type, score, level and extra points.
     */
    public void logPlayedGame(String name, int gameType, int score, int level, int extraPoints) {
        // A finished game goes as four int parameters: gameType, score, level and extraPoints.
        Bundle params = new Bundle();
        params.putInt("gameType", gameType);
        params.putInt("score", score);
        params.putInt("level", level);
        params.putInt("extraPoints", extraPoints);
        send(name, params);
    }

    /** The older score screen's name (GameScoreShadowActivity) for a share of the game's score. */
    public void logEvent(String name, String target, int gameType, int score) {
        // Forwards through logShareEvent to logDetailedEvent, so the keys sent are target,
        // gameType and score.
        logShareEvent(name, target, gameType, score);
    }
}
