package app.blox;

import android.content.Context;

import app.core.Analytics;

import com.alrilin.android.R;
import com.lordenex.blox.android.model.event.Event;
import com.lordenex.blox.android.model.event.EventGame;
import com.lordenex.blox.android.model.event.Level;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.blox.android.utils.db.BloxDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Singleton holding the running Blox event and the level the player has reached in it. Levels
 * are counted over all games of the event in order; only the reached level can be played.
 */
public class GameData {
    private static final GameData INSTANCE = new GameData();
    private Event currentEvent;
    private int eventLevelIndex;
    private boolean enabled = true;

    public static GameData getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the running event and the index of the level the player has reached; null clears it.
     */
    public void setCurrentEvent(Event event, int levelIndex) {
        currentEvent = event;
        eventLevelIndex = levelIndex;
        enabled = true;
    }

    public Event getCurrentEvent() {
        return currentEvent;
    }

    public int getEventLevelIndex() {
        return eventLevelIndex;
    }

    /**
     * The level being played: the reached one, or -1 without an event or once all are won.
     */
    public int getCurrentLevelIndex() {
        return getCurrentLevel() != null ? eventLevelIndex : -1;
    }

    public Level getCurrentLevel() {
        if (currentEvent == null || eventLevelIndex < 0) return null;
        List<Level> levels = new ArrayList<>();
        for (EventGame game : currentEvent.getGames()) levels.addAll(game.getLevels());
        return eventLevelIndex < levels.size() ? levels.get(eventLevelIndex) : null;
    }

    public List<BloxTargetItem> getTargetItems() {
        Level level = getCurrentLevel();
        return level != null ? level.getTargetItems() : Collections.<BloxTargetItem>emptyList();
    }

    public int getTargetScore() {
        Level level = getCurrentLevel();
        return level != null ? level.getTargetScore() : 0;
    }

    public String getTargetText() {
        return String.valueOf(getTargetScore());
    }

    public boolean isLevelUnlocked(int levelIndex) {
        return enabled && levelIndex == getCurrentLevelIndex();
    }

    /**
     * The level being played is won: the next one is reached (the event is won after its last), and the
     * reached level is kept in the events database.
     */
    public void completeLevel(Context context) {
        if (currentEvent == null) return;
        eventLevelIndex++;
        currentEvent.setCompleted(getCurrentLevel() == null);
        BloxDatabase.getInstance(context).setReachedLevel(currentEvent.getEventId(), eventLevelIndex);
    }

    /** No event data has been read yet. */
    public boolean needsRefresh() {
        return currentEvent == null;
    }

    /** The whole event is won. */
    public boolean isWon() {
        return currentEvent != null && currentEvent.getCompleted();
    }

    /** Modes 1 and 2 turn it off at game over: the level can no longer be started. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEventTitle() {
        return currentEvent != null ? currentEvent.getEventName() : "";
    }

    /** Time left until the event's end date (yyyy-MM-dd HH:mm:ss), e.g. "Ends in 2d 5h". */
    public String getEventEndTime(Context context) {
        if (currentEvent == null) return "";
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(currentEvent.getEndDate()).getTime();
            long hours = Math.max(0, TimeUnit.MILLISECONDS.toHours(end - System.currentTimeMillis()));
            return context.getString(R.string.blox_event_ends_in, hours / 24, hours % 24);
        } catch (ParseException e) {
            return "";
        }
    }

    public String getEndsInText(Context context) {
        return getEventEndTime(context);
    }

    public String getResultText(Context context) {
        return isWon() ? context.getString(R.string.blox_event_completed)
                : context.getString(R.string.blox_level_completed, eventLevelIndex);
    }

    /** Logs an event analytics entry with the level being played. */
    public void logEvent(String name) {
        Analytics.getInstance().logEventWithValue(name, getCurrentLevelIndex());
    }

    public void logLevelEvent(String name) {
        logEvent(name);
    }

    public void recordEvent(String name) {
        logEvent(name);
    }
}
