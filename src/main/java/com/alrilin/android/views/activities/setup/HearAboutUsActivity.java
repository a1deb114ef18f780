/*
 * Each of seven buttons is paired by index with an analytics name. A tap stores that name and
 * marks only that button selected. Continue logs "HeardFrom" plus the name, marks setup complete,
 * opens the awards screen and finishes this one.
 */
package com.alrilin.android.views.activities.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.adhd.AwardsActivity;

import app.core.Analytics;

/**
 * Onboarding question "where did you hear about us", which stands in for the registration step:
 * the player picks a channel, which is logged, setup is complete, and the awards come next.
 */
public class HearAboutUsActivity extends SetupActivity {

    /**
     * Null until a button is tapped; Continue does nothing while it is null.
     */
    private String channel;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HearAboutUsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_selection);
        // Both arrays are read by the same index, so they must keep the same length and order; the
        // third button, btn_search_engine, logs "HeardFromSearchEngine".
        int[] buttons = {R.id.btn_fb_insta, R.id.btn_tiktok, R.id.btn_search_engine, R.id.btn_app_store,
                R.id.btn_frnd_family, R.id.btn_ad_app, R.id.btn_other};
        String[] names = {"FbInsta", "TikTok", "SearchEngine", "AppStore", "FriendsFamily", "AdInApp", "Other"};
        for (int i = 0; i < buttons.length; i++) {
            final String name = names[i];
            findViewById(buttons[i]).setOnClickListener(v -> {
                channel = name;
                // Selects the tapped button and clears the others.
                for (int id : buttons) findViewById(id).setSelected(id == v.getId());
            });
        }
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinue);
    }

    private void onContinue(View view) {
        if (channel == null) return;
        Analytics.getInstance().logEvent("HeardFrom" + channel);
        // Setup is stored before the awards screen starts, so leaving during it does not repeat
        // this step on the next start.
        completeSetup();
        AwardsActivity.start(this);
        finish();
    }
}
