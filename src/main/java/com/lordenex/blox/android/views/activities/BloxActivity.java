/*
 * Shows the game screen: it binds the activity layout, leaves the root view's window insets
 * untouched, and hands the game fragment to a fragment transaction aimed at the container view.
 */
package com.lordenex.blox.android.views.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;

import fragments.GameFragment;

public class BloxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_blox);

        // Pass the window insets through unchanged.
        View rootView = binding.getRoot();
        // Returning the same insets object means no padding or margin is applied here for system
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets;
            }
        });

        // The fragment is tagged with its class's simple name, so it can be found again by that
        // tag; this runs on every onCreate, including recreation.
        getSupportFragmentManager()
                .beginTransaction()
                .c(R.id.container, GameFragment.newInstance(), GameFragment.class.getSimpleName())
                .i();
    }

}
