/*
 * Reports the account result of a profile fetch. It posts FETCH_ACCOUNT with the outcome. On
 * success it asks SubscriptionManager to update the account, and it submits scores if the fetch
 * was started with submit set.
 */
package app.core;

import app.analytics.EventBus;

import app.listeners.ResultListener;

class AccountCallback implements ResultListener {

    final ProfileCallback profileCallback;

    @Override
    public void onAccountFailed() {
        EventBus.getInstance().post(EventBus.EventType.FETCH_ACCOUNT, false);
    }

    @Override
    public void onAccountSucceeded() {
        EventBus.getInstance().post(EventBus.EventType.FETCH_ACCOUNT, true);
        profileCallback.manager.markAccountUpdated(profileCallback.context);
        if (profileCallback.submit) {
            PlayerManager.getInstance().submitScores();
        }
    }

    AccountCallback(ProfileCallback callback) {
        profileCallback = callback;
    }
}
