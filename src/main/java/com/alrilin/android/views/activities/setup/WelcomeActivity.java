/*
 * Shows the welcome screen with a splash overlay that fades away shortly after opening, and a
 * start button that leads to the goals introduction. onCreate shows the overlay and schedules its
 * removal on a Timer thread after 500 ms. If the activity is not started by then, the
 * splashHidePending flag hands the job to onStart. onCreate also initializes the app settings and
 * clears any stored email before the user goes on.
 */
package com.alrilin.android.views.activities.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.Window;

import com.alrilin.android.R;
import com.alrilin.android.managers.AdProgressManager;
import app.core.Analytics;
import app.core.AppSettings;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends SuperActivity implements View.OnClickListener {
	/**
	 * Created along with the activity on the main thread, so its posts run there; the Timer task
	 * uses it to reach the views.
	 */
	Handler handler = new Handler();
	boolean splashHidePending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Turns off the transition animation into this screen.
		overridePendingTransition(0, 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		scheduleSplashHide();
		AppSettings.getInstance().initialize();
		AdProgressManager.getInstance().setEmail("");
		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (splashHidePending) {
			hideSplash();
			splashHidePending = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.start) {
			Analytics.getInstance().logEvent("ProceedAppIntro");
			startActivity(new Intent(this, GoalsIntroActivity.class));
			// Closing is delayed one second so this screen stays under the goals introduction
			// while it opens.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}

	private void scheduleSplashHide() {
		findViewById(R.id.splash_bg).setVisibility(View.VISIBLE);

		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// If the activity is not started yet, hide the splash in onStart
				if (activityStarted) {
					// Timer tasks run on a background thread, so the view work is posted to the
					// main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							hideSplash();
						}
					});

				} else {
					splashHidePending = true;
				}
			}
		}, 500);
	}

	private void hideSplash() {
		// Fades the overlay out over 600 ms, then sets it to GONE so it no longer covers the
		// screen or takes part in layout.
		ViewCompat.animate(findViewById(R.id.splash_bg)).alpha(0).setDuration(600).withEndAction(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.splash_bg).setVisibility(View.GONE);
			}
		});
	}
}
