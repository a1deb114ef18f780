/*
 * Plays a timed intro on the program screen, then reveals its content and leads on to the main
 * screen. startIntroAnimation fades in an image and a tinted progress bar. After 2.8 seconds it
 * fades and shrinks them away, fades out the intro layout and then calls showContent. showContent
 * fades in the title, description and start button, and the details a little later. All timed
 * steps in the intro run from one Handler created on the first call. The start button opens the
 * main screen with an extra asking it to start the current game.
 */
package com.alrilin.android.views.activities.setup;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.alrilin.android.R;
import app.databinding.ActivityProgramBinding;
import app.core.Analytics;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.custom.FullScreenRelativeLayout;

public class ProgramActivity extends SuperActivity implements View.OnClickListener {
    ActivityProgramBinding binding;
    Handler handler;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Overrides the transition animation used for entering this screen.
        overridePendingTransition(R.anim.next_game_animation_in, R.anim.game_complete_animation_out);
        super.onCreate(savedInstanceState);
        // The status bar colour setter exists only from API 21, so older devices keep their
        // default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorMain3));
        }
        binding = (ActivityProgramBinding) DataBindingUtil.setContentView(this, R.layout.activity_program);
        startIntroAnimation();
        binding.fullScreenLayout.setOnFullScreenListener(new FullScreenRelativeLayout.OnFullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean fullscreen) {
            }
        });
        binding.startButton.setOnClickListener(this);
    }

    /**
     * The null check makes the sequence run once per instance; a later call finds the handler
     * already set and does nothing.
     */
    protected void startIntroAnimation() {
        if(handler == null) {
           handler = new Handler();
            ViewCompat.animate(binding.introImage).alpha(1).setDuration(300).start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.progressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(ProgramActivity.this, R.color.colorGrayButtonBorder),
                            PorterDuff.Mode.MULTIPLY);
                    ViewCompat.animate(binding.progressBar).alpha(1).setDuration(300).start();
                }
            }, 250);
            // Timeline measured from the first call: at 2800 ms the image fades out over 500 ms.
            // The bar shrinks after a 100 ms delay over 400 ms, ending near 3300 ms. The intro
            // layout then fades over 300 ms, and two nested posts of 100 and 200 ms call
            // showContent at about 3600 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewCompat.animate(binding.introImage).alpha(0).setDuration(500).start();
                    // scaleX and scaleY share one ViewPropertyAnimator, so the same 400 ms
                    // duration, accelerating interpolator and 100 ms delay apply to both axes. The
                    // end action runs only after the shrink finishes.
                    ViewCompat.animate(binding.progressBar).scaleX(0).setDuration(400).setInterpolator(new AccelerateInterpolator()).setStartDelay(100).scaleY(0).setDuration(400).setInterpolator(new AccelerateInterpolator()).setStartDelay(100).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.animate(binding.introLayout).alpha(0).setDuration(300).start();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showContent();
                                        }
                                    }, 200);
                                }
                            }, 100);
                        }
                    }).start();
                }
            }, 2800);

       }
    }

    /**
     * The title, description and button fade in together over 500 ms. The details start 400 ms
     * later and take 800 ms, so everything is visible about 1200 ms after the call.
     */
    void showContent() {
        ViewCompat.animate(binding.titleView).alpha(1).setDuration(500).start();
        ViewCompat.animate(binding.descriptionView).alpha(1).setDuration(500).start();
        ViewCompat.animate(binding.startButton).alpha(1).setDuration(500).start();
        binding.detailsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCompat.animate(binding.detailsView).alpha(1).setDuration(800).start();
            }
        }, 400);
    }

	@Override
    public void onClick(View v) {
        Analytics.getInstance().logEvent("ProceedProgramIntroA");
        startActivity(new Intent(this, MainActivity.class).putExtra("startCurrentGame", true));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
