/*
 * Hosts a PopupFragment on a see-through activity and ties the activity's life to it. A fragment
 * lifecycle callback finishes the activity once the popup is destroyed, and onDestroy clears the
 * app's offerActivityOpen flag.
 */
package com.alrilin.android.views.activities.subscription;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alrilin.android.views.activities.base.SuperActivity;

import ui.popup.PopupFragment;

/**
 * The offer popup (the deal) over whatever screen was open: a see-through screen that shows the
 * deal popup and closes with it.
 */
public class OfferTranslucentActivity extends SuperActivity {

    private final FragmentManager.FragmentLifecycleCallbacks popupClosed = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, androidx.fragment.app.Fragment f) {
            // The isFinishing check stops a second finish call when the activity's own teardown is
            // what destroys the popup.
            if (f instanceof PopupFragment && !isFinishing()) finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(popupClosed, false);
        // After recreation the fragment manager restores the popup by itself, so showing it again
        // here would stack a second one.
        if (savedInstanceState == null) {
            PopupFragment.newInstance(11).show(getSupportFragmentManager(), PopupFragment.class.getName());
        }
    }

    @Override
    protected void onDestroy() {
        getApp().offerActivityOpen = false;
        super.onDestroy();
    }
}
