/*
 * One shared, lazily made bus maps each event type to its ordered list of listeners. register and
 * unregister, along with their aliases, change that map under the bus's lock. post copies a type's
 * list under the lock, then calls each listener outside it. Every payload is passed as an untyped
 * Object.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide events: listeners register for an event type and get each post of it, on the
 * posting thread, in the order they registered.
 */
public class EventBus {

    public enum EventType {
        SDKs_INITIALIZED,
        APP_WAS_BACKGROUND,
        APP_ALIVE_FROM_BACKGROUND,
        CONSENT_APPROVED,
        GDPR_DETECTOR,
        DEVICE_KEY_PRESSED,
        ENABLE_GAME_PAUSE_POPUP_BUTTONS,
        END_GAME_VIEW,
        FETCH_ACCOUNT,
        FORCE_LOGOUT,
        REGISTERED_NEW_USER,
        FINISH_ACTIVITY,
        FINISH_GAME,
        FINISH_GAME_DETAILS,
        FINISH_GOALS_ACTIVITY,
        FINISH_PRO_ACTIVITY,
        FINISH_TUTORIALS_ACTIVITY,
        GAME_LOADING,
        PLAYER_CHANGES,
        REFRESH_WORKOUT_TAB,
        RESTORED_SUBSCRIPTION,
        UPDATED_IAB_INVENTORY,
        UPDATED_XML_DATA,
        UPDATE_SCORE_COMPARE,
        UPDATE_STATS_LAYER
    }

    public interface EventListener<T> {
        void onEvent(EventType type, T data);

        /**
         * onResult just passes through to onEvent unless a listener overrides it.
         */
        default void onResult(EventType type, T data) {
            onEvent(type, data);
        }
    }

    /** The name some screens implement EventListener under. */
    public interface CompareListener<T> extends EventListener<T> {
    }

    private static EventBus instance;

    /**
     * EnumMap keys the lists by event type, and a type gets its list on its first register.
     */
    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * The context is not used; init only drops every listener through reset.
     */
    public void init(Context context) {
        reset();
    }

    /**
     * A listener is kept once per type.
     */
    public synchronized void register(EventType type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Registering the same listener twice for one type leaves it listed once, so it still gets
        // each post once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * subscribe and addListener are other names for register, as unsubscribe and removeListener
     * are for unregister.
     */
    public void subscribe(EventType type, EventListener listener) {
        register(type, listener);
    }

    public void addListener(EventType type, EventListener listener) {
        register(type, listener);
    }

    public synchronized void unregister(EventType type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void unsubscribe(EventType type, EventListener listener) {
        unregister(type, listener);
    }

    public void removeListener(EventType type, EventListener listener) {
        unregister(type, listener);
    }

    @SuppressWarnings("unchecked")
    public void post(EventType type, Object data) {
        List<EventListener> list;
        synchronized (this) {
            List<EventListener> registered = listeners.get(type);
            if (registered == null) {
                return;
            }
            // A copy, so a listener may unregister itself while the event is delivered.
            list = new ArrayList<>(registered);
        }
        // Listeners run outside the lock, so one may post or register without a deadlock, and a
        // listener it adds now waits for the next post.
        for (EventListener listener : list) {
            listener.onEvent(type, data);
        }
    }

    /**
     * Drops every listener.
     */
    public synchronized void reset() {
        listeners.clear();
    }
}
