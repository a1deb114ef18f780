package com.alrilin.android.views.fragment.base;

import androidx.fragment.app.Fragment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.base.BaseActivity;

/**
 * Contains methods that all fragments in the app should be aware of.
 */
public class BaseFragment extends Fragment {

    // Indicates if the fragment is currently on the view.
    private boolean resumed = false;

    /**
     * Gets the parent activity.
     *
     * @return The parent activity.
     */
    public BaseActivity getBaseActivity() {
        // Null when the fragment is not attached. The cast requires the host activity to be a
        // BaseActivity.
        return (BaseActivity) getActivity();
    }

    /**
     * Gets the AlrilinApplication object.
     *
     * @see AlrilinApplication
     */
    public AlrilinApplication getAlrilinApplication() {
        // Only callable while attached, since it dereferences the host activity.
        return getBaseActivity().getAlrilinApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super so the flag is true only between onResume and onPause.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Indicates if the fragment is currently on the view.
     *
     * @return true if the fragment is currently the front-most.
     */
    public boolean isInForeground() {
        return resumed;
    }
}
