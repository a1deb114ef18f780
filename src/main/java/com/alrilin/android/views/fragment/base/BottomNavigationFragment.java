package com.alrilin.android.views.fragment.base;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.core.Analytics;

/**
 * Base class for the fragments shown in the bottom navigation.
 */
public class BottomNavigationFragment extends BaseFragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up by fully qualified class name, so each subclass needs its own mapping. Tracked
        // once per creation, not on each visibility change.
        String screen = Analytics.getInstance().getScreenName(getClass().getName());
        // Track the screen only if this fragment has a screen name
        if (screen != null) {
            Analytics.getInstance().trackScreen(screen);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Detect current screen and display it inside the crash
        if(isVisibleToUser) {
            // Overwrites the single "Screen" key each time a fragment becomes visible, e.g.
            // "MainActivity_" followed by the fragment's simple class name.
            FirebaseCrashlytics.getInstance().setCustomKey("Screen",getActivity().getClass().getSimpleName() + "_" + getClass().getSimpleName());
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onVisibilityChanged(boolean visible) {}
}
