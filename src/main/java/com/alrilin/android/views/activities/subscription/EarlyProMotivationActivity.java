package com.alrilin.android.views.activities.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.SuperActivity;

/**
 * The early paywall's motivation step, shown in its place when the config asks for it: a word on
 * daily training, closed with its button.
 */
public class EarlyProMotivationActivity extends SuperActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EarlyProMotivationActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_pro_motivation);
        findViewById(R.id.btn_continue).setOnClickListener(v -> finish());
    }
}
