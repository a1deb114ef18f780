package app.listeners;

import com.alrilin.android.models.account.RemoteProfile;

/**
 * Result of fetching the account's profile from the backend.
 */
public interface ProfileFetchListener {
    void onFetchFailed();

    void onFetchSucceeded(RemoteProfile remoteProfile);
}
