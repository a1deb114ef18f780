package com.alrilin.android.views.dialog.alert;

import android.content.Context;

import dialogs.RatingDialog;

/**
 * The legacy daily tab's name for the rating dialog (dialogs.RatingDialog) and its setters; show() asks when
 * the dialog's days and uses are reached.
 */
public class RatePopup extends RatingDialog {

    public RatePopup(Context context) {
        super(context);
    }

    public void setStorePackage(String storePackage) {
        setMarketId(storePackage);
    }

    public void setTitle(String title) {
        setMessageTitle(title);
    }

    public void setRateButtonText(String text) {
        setRateButtonLabel(text);
    }

    public void setRemindButtonText(String text) {
        setRemindButtonLabel(text);
    }

    public void setCancelButtonText(String text) {
        setCancelButtonLabel(text);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        promptIfNeeded();
    }
}
