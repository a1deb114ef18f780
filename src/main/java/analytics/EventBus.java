package analytics;

/**
 * The app's event bus (app.analytics.EventBus) under the package some classes import it from.
 */
public class EventBus extends app.analytics.EventBus {
}
