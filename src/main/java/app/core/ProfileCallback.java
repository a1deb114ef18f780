/*
 * Receives the result of the remote profile fetch started by SubscriptionManager.fetchProfile and
 * carries its refresh and submit flags on. Either outcome clears fetchingProfile so a new fetch
 * can start. A failure posts FETCH_ACCOUNT false. A success marks the profile loaded and, for a
 * status of at least 1, passes the profile to the application along with an AccountCallback.
 */
package app.core;

import android.content.Context;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.models.account.RemoteProfile;

import app.listeners.ProfileFetchListener;

import app.analytics.EventBus;
import app.analytics.Logger;

class ProfileCallback implements ProfileFetchListener {

    final SubscriptionManager manager;
    final Context context;
    final boolean refresh;
    final boolean submit;

    @Override
    public void onFetchFailed() {
        Logger.debug(SubscriptionManager.TAG, "Fetching failed");
        manager.fetchingProfile = false;
        EventBus.getInstance().post(EventBus.EventType.FETCH_ACCOUNT, false);

    }

    @Override
    public void onFetchSucceeded(RemoteProfile remoteProfile) {
        Logger.debug(SubscriptionManager.TAG, "Fetching success");
        manager.fetchingProfile = false;
        SubscriptionManager.getInstance().setProfileLoaded(true);

        // With a status below 1 processing stops here: no FETCH_ACCOUNT event is posted, the
        // account is not updated and no scores are submitted.
        if (remoteProfile.getStatus() >= 1) {
            ((AuthApplication) context.getApplicationContext()).applyRemoteProfile(remoteProfile, remoteProfile.getStatus(), refresh, new AccountCallback(this));
        }
    }

    ProfileCallback(SubscriptionManager manager2, Context context2, boolean refresh2, boolean submit2) {
        manager = manager2;
        context = context2;
        refresh = refresh2;
        submit = submit2;
    }
}
