package com.alrilin.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The legacy screens' event bus (views.fragment): their events and listeners, handed on to the app's
 * bus (app.analytics.EventBus). An event the app never posts (CLEAR_STATS, BACK_FROM_OFFERS) reaches no one.
 */
public class EventBus {

    public enum Event {
        UPDATE_STATS_LAYER, CLEAR_STATS, RESTORED_SUBSCRIPTION, FINISH_GAME_DETAILS, APP_ALIVE_FROM_BACKGROUND, PLAYER_CHANGES,
        BACK_FROM_OFFERS, UPDATED_XML_DATA, FINISH_GAME
    }

    public interface EventListener<T> {
        void onEvent(Event event, T data);
    }

    private static final EventBus instance = new EventBus();

    private final Map<EventListener, app.analytics.EventBus.EventListener> handedOn = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(Event event, EventListener listener) {
        app.analytics.EventBus.EventType type = typeOf(event);
        if (type == null) return;
        app.analytics.EventBus.EventListener appListener = (t, data) -> listener.onEvent(event, data);
        handedOn.put(listener, appListener);
        app.analytics.EventBus.getInstance().register(type, appListener);
    }

    public synchronized void unregister(Event event, EventListener listener) {
        app.analytics.EventBus.EventListener appListener = handedOn.remove(listener);
        if (appListener != null) app.analytics.EventBus.getInstance().unregister(typeOf(event), appListener);
    }

    public void subscribe(Event event, EventListener listener) {
        register(event, listener);
    }

    public void unsubscribe(Event event, EventListener listener) {
        unregister(event, listener);
    }

    private static app.analytics.EventBus.EventType typeOf(Event event) {
        for (app.analytics.EventBus.EventType type : app.analytics.EventBus.EventType.values()) {
            if (type.name().equals(event.name())) return type;
        }
        return null;
    }

    /** Posts the event on the app's bus, to the listeners of the app's event of that name. */
    public void post(Event event, Object data) {
        app.analytics.EventBus.EventType type = typeOf(event);
        if (type != null) app.analytics.EventBus.getInstance().post(type, data);
    }
}
