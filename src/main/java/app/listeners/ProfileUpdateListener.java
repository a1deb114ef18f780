package app.listeners;

/**
 * The backend's answer to an account request: "1" on success, anything else on failure.
 */
public interface ProfileUpdateListener {
    void onUpdateResult(String result);
}
