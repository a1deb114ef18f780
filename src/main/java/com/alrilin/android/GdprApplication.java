package com.alrilin.android;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.multidex.MultiDexApplication;

import app.analytics.EventBus;
import app.core.AppSettings;

/**
 * First link of the application chain: the privacy consent. Where consent is required it is
 * asked once; ads stay blocked while it is refused.
 */
public class GdprApplication extends MultiDexApplication {

    public boolean gdprRequired;
    public boolean gdprShown;
    public boolean adsBlocked;

    /**
     * The config asks for consent: the next onboarding step shows the question.
     */
    public void showGdprConsent() {
        gdprRequired = true;
    }

    public void startGdprFlow(Activity activity) {
        if (gdprRequired && !gdprShown) {
            requestConsent(activity);
        }
    }

    public void requestConsent(Activity activity) {
        gdprShown = true;
        AppSettings.getInstance().setGdprConsentShown(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_title)
                .setMessage(R.string.gdpr_message)
                .setCancelable(false)
                .setPositiveButton(R.string.gdpr_accept, (dialog, which) -> onConsent(true))
                .setNegativeButton(R.string.gdpr_decline, (dialog, which) -> onConsent(false))
                .show();
    }

    private void onConsent(boolean given) {
        AppSettings.getInstance().setConsentGiven(given);
        adsBlocked = !given;
        if (given) {
            EventBus.getInstance().post(EventBus.EventType.CONSENT_APPROVED, true);
        }
    }
}
