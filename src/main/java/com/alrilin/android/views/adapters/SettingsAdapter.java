/*
 * Adapts the app's settings list to the legacy tab's click interface. The base adapter starts with
 * no listener. setOnItemClickListener installs one that maps six settings rows to view ids and
 * passes each id to the caller's OnItemClickListener.
 */
package com.alrilin.android.views.adapters;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;

/**
 * The legacy settings tab's list (views.fragment.SettingsFragment): the app's settings rows
 * (app.adapters.SettingsAdapter), whose share, rate, contact and social rows go to the tab by the ids it
 * switches on.
 */
public class SettingsAdapter extends app.adapters.SettingsAdapter {

    public interface OnItemClickListener {
        void onSettingsItemClick(int id);
    }

    public SettingsAdapter(BaseActivity activity) {
        // No listener is given here, so row taps reach the caller only after
        // setOnItemClickListener has run.
        super(activity, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(new SettingsListener() {
            @Override
            public void onRowClicked(SettingsRow item) {
                // Only the rate, contact and share rows and the three social rows are forwarded.
                // Every other row falls to default and produces no callback.
                switch (item) {
                    case APP_RATE:
                        listener.onSettingsItemClick(R.id.s_rate_app);
                        break;
                    case APP_CONTACT:
                        listener.onSettingsItemClick(R.id.s_contact_us);
                        break;
                    case APP_SHARE:
                        listener.onSettingsItemClick(R.id.s_share_app);
                        break;
                    case SOCIAL_FB:
                        listener.onSettingsItemClick(R.id.s_follow_fb);
                        break;
                    case SOCIAL_TWITTER:
                        listener.onSettingsItemClick(R.id.s_follow_twitter);
                        break;
                    case SOCIAL_INSTAGRAM:
                        listener.onSettingsItemClick(R.id.s_follow_instagram);
                        break;
                    default:
                        break;
                }
            }

            // Left empty, so a delete account tap sends nothing to the legacy listener.
            @Override
            public void onDeleteAccountClicked() {
            }
        });
    }

    public boolean isRestoreAvailable() {
        return isRestoreInProgress();
    }

    public void setRestoreFailed(boolean failed) {
        setRestoreInProgress(failed);
    }
}
