package com.alrilin.android.managers;

import app.core.AdsManager;

/**
 * The older score screens' pending action: the full-screen ad that is loaded and waiting to be shown
 * (AdsManager's pending ad), -1 when there is none. Running it shows that ad.
 */
public class PendingActionManager {
    private static final PendingActionManager instance = new PendingActionManager();

    public static PendingActionManager getInstance() {
        return instance;
    }

    public int getPendingAction() {
        return AdsManager.getInstance().getPendingAdId();
    }

    public void runAction(int action) {
        AdsManager.getInstance().showAd(action);
    }

    public void runPendingAction(int action) {
        runAction(action);
    }
}
