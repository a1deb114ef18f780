/*
 * Relays connectivity changes to the pro activity. ConnectivityManager calls back off the UI
 * thread, so each event hops to it with runOnUiThread and is dropped if the activity is finishing
 * or destroyed. A lost or unavailable network shows the no-internet alert. A network coming back
 * hides the alert and may reload the inventory.
 */
package com.alrilin.android.views.activities.subscription;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    final ProActivity activity;

    NetworkStateCallback(final ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        this.activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.dismissNoInternetAlert();

                // Only the change from offline to online clears the flag and may reload. Repeated
                // onAvailable calls, for example for a second network, do not reload again.
                if (this.activity.offline) {
                    this.activity.offline = false;

                    // The reload only runs when the data is already loaded but the inventory is
                    // not, so no load is duplicated.
                    if (this.activity.isDataLoaded() && !activity.isInventoryLoaded()) {
                        activity.getAppController().reloadInventory(true);
                    }
                }
            }
        });
    }

    @Override
    public void onLost(@NonNull Network network) {
        this.activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showNoInternetAlert();
            }
        });
    }

    @Override
    public void onUnavailable() {
        this.activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showNoInternetAlert();
            }
        });
    }
}
