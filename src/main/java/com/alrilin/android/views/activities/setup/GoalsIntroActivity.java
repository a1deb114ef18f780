/*
 * Shows the goals introduction screen, where a logo fades and settles into place shortly after the
 * screen opens and a start button leads to the first goals list screen. onCreate builds the logo
 * animation and starts it from a delayed post on the logo view. The click handler logs an event,
 * opens the next screen and closes this one a second later.
 */
package com.alrilin.android.views.activities.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.alrilin.android.R;
import app.core.Analytics;
import com.alrilin.android.views.activities.base.SuperActivity;

public class GoalsIntroActivity extends SuperActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView below installs the
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goals_intro);

		// Passing false lets each child keep its own interpolator, so only the scale decelerates.
		// Fill-after leaves the logo at its final size and full opacity.
		AnimationSet animSet = new AnimationSet(false);
		animSet.setFillAfter(true);
		// Shrinks from 130% to full size around the view's centre over 800 ms, while the alpha
		// child fades in from transparent over the same time.
		Animation scale = new ScaleAnimation(
				1.3f, 1.0f, 1.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setInterpolator(new DecelerateInterpolator());
		scale.setDuration(800);
		Animation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(800);
		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		// The logo is made visible and animated 250 ms after creation.
		findViewById(R.id.logo_top).postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.logo_top).setVisibility(View.VISIBLE);
				findViewById(R.id.logo_top).startAnimation(animSet);
			}
		}, 250);
		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.start) {
			Analytics.getInstance().logEvent("ProceedGoalsIntro");
			startActivity(new Intent(this, GoalsListActivity1.class));
			// Closing is delayed one second so this screen stays under the new one while it opens.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}
}
