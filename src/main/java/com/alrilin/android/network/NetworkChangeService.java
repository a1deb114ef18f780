/*
 * Runs the same sync as the broadcast receiver, but as a scheduled job. It stops early if setup is
 * unfinished or there is no network, and registers the user first when needed. It then refreshes
 * app data, either sends pending scores or posts a stats-layer update, and stamps
 * ScreenMetrics.lastNetworkSyncTime. Every path reports the job as already finished.
 */
package com.alrilin.android.network;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.analytics.EventBus;
import app.analytics.ScreenMetrics;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.network.UrlHelper;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.util.Date;

public class NetworkChangeService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (!PlayerManager.getInstance().isFinishedSetup2() ||
                !UrlHelper.isNetworkAvailable(this)) {
            // Returning false tells JobScheduler the job is done, with no work left running for
            // it.
            return false;
        }

        if (!AppSettings.getInstance().isUserRegistered()) {
            SuperActivity.RegisterUserTask registerUserTask =
                    new SuperActivity.RegisterUserTask(null, false, (result, success) -> {
                        // The service supplies its own application context here, so only the
                        // success flag gates the sync.
                        if (success) {
                            ((AlrilinApplication) getApplicationContext()).refreshAppData(null);
                            if(PlayerManager.getInstance().getPendingScoreStamps2().size() == 0 ) {
                                EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, false);
                            }else {
                                PlayerManager.getInstance().sendPendingScores();
                            }
                        }
                    });
            registerUserTask.execute();
        } else {
            ((AlrilinApplication) getApplicationContext()).refreshAppData(null);
            if (PlayerManager.getInstance().getPendingScoreStamps2().size() == 0 ) {
                EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, false);
            } else {
                PlayerManager.getInstance().sendPendingScores();
            }
        }

        ScreenMetrics.lastNetworkSyncTime = new Date().getTime();

        // The scheduler treats the job as complete as soon as this returns, independent of the
        // registration callback.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false asks the scheduler not to reschedule the job if it is stopped.
        return false;
    }
}
