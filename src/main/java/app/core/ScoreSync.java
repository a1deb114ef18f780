package app.core;

/**
 * Another version's name for the profile and score sync with the backend (SubscriptionManager).
 */
public final class ScoreSync {

    public static final String TAG = SubscriptionManager.TAG;

    private ScoreSync() {
    }

    public static SubscriptionManager getInstance() {
        return SubscriptionManager.getInstance();
    }
}
