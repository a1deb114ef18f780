package core;

/**
 * The app's analytics (app.core.Analytics) under the package some classes import it from.
 */
public class Analytics extends app.core.Analytics {
}
