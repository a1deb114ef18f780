/*
 * Hosts a GameResultView built for the gameType intent extra (0 when missing). It closes itself
 * once a FINISH_TUTORIALS_ACTIVITY event has been received and the activity next pauses: it
 * finishes with a transition 200 ms after that pause and uses a custom exit animation. The event
 * subscription is added in onCreate and removed both in the delayed finish and in onDestroy.
 */
package com.alrilin.android.views.activities.game;

import android.os.Bundle;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.GameResultView;

import core.GameCatalog;
import app.databinding.SingleFrameBinding;

import app.analytics.ActivityHelper;
import app.analytics.EventBus;

import app.colormatch.EvteLorScreen;

public class GameTutorialsActivity extends BaseActivity implements EventBus.EventListener<Void> {
    SingleFrameBinding binding;
    GameResultView tutorialView;

    boolean tutorialsFinished = false;

    @Override
    public void onEvent(EventBus.EventType eventType, Void payload) {
        // Only records the event; the actual close waits for the next onPause.
        tutorialsFinished = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EvteLorScreen.logTag = null;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_tutorials);

        // The navigation bar uses the spacer color when GameCatalog reports a navigation bar, and
        // black otherwise.
        ActivityHelper.setSystemBarColors(this, R.color.statusBarSpacerColor, GameCatalog.getInstance().hasNavigationBar() ? R.color.navigationBarSpacerColor : R.color.colorBlack);

        int gameType =  getIntent().getIntExtra("gameType", 0);

        EventBus.getInstance().register(EventBus.EventType.FINISH_TUTORIALS_ACTIVITY, this);

        tutorialView = new GameResultView(this, gameType, null);
        binding.container.addView(tutorialView);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.EventType.FINISH_TUTORIALS_ACTIVITY, this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (tutorialsFinished) {
            // The finish runs 200 ms after the pause, through the handler field created with this
            // activity.
            handler.postDelayed(() -> {
                androidx.core.app.ActivityCompat.finishAfterTransition(this);
                overridePendingTransition(R.anim.game_animation_in, R.anim.tutorials_animation_out);
                EventBus.getInstance().unregister(EventBus.EventType.FINISH_TUTORIALS_ACTIVITY, this);
            }, 200);
        }
    }

    /**
     * Created when the activity object is constructed, so it is ready before onPause posts to it.
     */
    Handler handler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
