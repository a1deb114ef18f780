/*
 * When a broadcast arrives after setup is finished and the network is reachable, brings the
 * player's data back in sync. An unregistered user is first registered through a task whose
 * callback does the sync, while a registered user is synced at once. Syncing means refreshing the
 * application's data and then either sending stored pending scores or, when none are stored,
 * posting a stats-layer update. The shared ScreenMetrics.lastNetworkSyncTime is stamped at the
 * end.
 */
package com.alrilin.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.EventBus;
import app.analytics.ScreenMetrics;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.network.UrlHelper;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.util.Date;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        long currentTime = new Date().getTime();

        // Either condition failing ends the handler before lastNetworkSyncTime is touched, so the
        // stamp only moves when a sync was attempted.
        if (!PlayerManager.getInstance().isFinishedSetup2() ||
                !UrlHelper.isNetworkAvailable(context)) {
            return;
        }

        if (!AppSettings.getInstance().isUserRegistered()) {
            SuperActivity.RegisterUserTask registerUserTask =
                    new SuperActivity.RegisterUserTask(null, false, (result, success) -> {
                        if (success && context != null) {
                            ((AlrilinApplication) context.getApplicationContext()).refreshAppData(
                                    null);
                            // An empty pending list means there is nothing to upload, so only the
                            // stats layer is told to refresh.
                            if(PlayerManager.getInstance().getPendingScoreStamps2().size() == 0) {
                                EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, false);
                            }else {
                                PlayerManager.getInstance().sendPendingScores();
                            }
                        }
                    });
            registerUserTask.execute();
        } else {
            ((AlrilinApplication) context.getApplicationContext()).refreshAppData(null);
            if (PlayerManager.getInstance().getPendingScoreStamps2().size() == 0) {
                EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, false);
            } else {
                PlayerManager.getInstance().sendPendingScores();
            }
        }

        // Written once execute() returns, whether or not registration later succeeds.
        ScreenMetrics.lastNetworkSyncTime = new Date().getTime();
    }
}
