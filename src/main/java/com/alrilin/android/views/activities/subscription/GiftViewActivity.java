/*
 * Turns the gift entry into the paywall. The activity opens the pro screen with source "Gift" and
 * finishes inside onCreate, so it never sets a layout of its own.
 */
package com.alrilin.android.views.activities.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alrilin.android.views.activities.base.SuperActivity;

/**
 * The day-one gift: opens the paywall as the gift offer (source "Gift").
 */
public class GiftViewActivity extends SuperActivity {

    public static void launchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GiftViewActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().openProScreen("Gift");
        finish();
    }
}
