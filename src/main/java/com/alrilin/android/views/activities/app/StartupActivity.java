/*
 * Entry screen that decides where the app opens and then removes itself. After logging the setup,
 * subscription and login flags, it sends a user who finished setup to MainActivity and anyone else
 * to OnBoardActivity, in a new task with activities above it cleared. It then marks the app as
 * launched and asks Firebase Messaging for the current push token, handing any token it gets to
 * the application for registration with the server.
 */
package com.alrilin.android.views.activities.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import app.analytics.Logger;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SubscriptionManager;

public class StartupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Logger.log(SubscriptionManager.TAG,
                "StartUp : Profile setup : " + PlayerManager.getInstance().isFinishedSetup2());
        Logger.log(SubscriptionManager.TAG,
                "StartUp : Subscribed : " + PlayerManager.getInstance().isSubscribed2());
        Logger.log(SubscriptionManager.TAG,
                "StartUp : LoggedIn : " + AppSettings.getInstance().isLoggedIn());

        if (PlayerManager.getInstance().isFinishedSetup2()) {
            // A startup mode of 0 that is not marked as set is changed to 1; a mode already marked
            // as set is left as it is, even if it is 0.
            if (AppSettings.getInstance().getStartupMode() == 0 &&
                    !AppSettings.getInstance().isStartupModeSet()) {
                AppSettings.getInstance().setStartupMode(1);
            }
            Intent mainIntent =
                    new Intent(StartupActivity.this, MainActivity.class)
                            .setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            // Finishing here keeps the startup screen off the back stack, so pressing back from
            // the destination does not return to it.
            ActivityCompat.finishAfterTransition(this);
        } else {
            Intent mainIntent =
                    new Intent(StartupActivity.this, OnBoardActivity.class)
                            .setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            ActivityCompat.finishAfterTransition(this);
        }
        AppSettings.getInstance().setAppLaunched(true);


        // update fcm token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // The token is forwarded only when the task succeeded and produced a non-null value;
            // failures are dropped without notice.
            if (task.isSuccessful() && task.getResult() != null) {
                String token = task.getResult();
                ((AlrilinApplication) getApplication()).sendRegistrationToServer(token);
            }
        });
    }

    /**
     * Stores the new intent as the activity's intent.
     *
     * @param newIntent Intent of the calling activity.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onNewIntent(Intent newIntent) {
        // Only replaces the stored intent so later getIntent() calls see the newest extras;
        // routing is not redone.
        setIntent(newIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
