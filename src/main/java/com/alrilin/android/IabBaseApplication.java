package com.alrilin.android;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.analytics.EventBus;
import app.core.PlayerManager;
import billing.BillingManager;

/**
 * Third link of the application chain: purchases. The store is asked again on demand (refresh,
 * restore); the subscription rules themselves live in the application.
 */
public abstract class IabBaseApplication extends AuthApplication {

    private boolean lifetimeVerified;
    private boolean notifyRestore;
    private BillingManager billingManager;

    public abstract void checkSubscriptionExpired();

    public abstract void refreshSubscriptionState();

    public abstract void setInitialGamesIfNeeded();

    public abstract void updateAccountHold();

    public abstract boolean hasOpenActivities();

    public abstract void showUpdatePopupIfNeeded();

    public abstract void openMain(boolean refresh);

    /**
     * Onboarding ends: the player has finished setup, and the main screen opens.
     */
    public void finishSetup(boolean refresh) {
        PlayerManager.getInstance().setFinishedSetup2(true);
        PlayerManager.getInstance().savePlayer();
        openMain(refresh);
    }

    /**
     * Set by a config download started from a screen: the purchases are read again afterwards.
     */
    public void setForceReload(boolean forceReload) {
        if (forceReload) {
            refreshPurchases();
        }
    }

    /**
     * A lifetime purchase the store no longer reports is kept for this session.
     */
    public void setLifetimeVerified(boolean lifetimeVerified) {
        this.lifetimeVerified = lifetimeVerified;
    }

    /**
     * The store connection the screens without their own use; null until the first refresh.
     */
    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Reads the store's inventory again: its purchases, which BillingManager applies to the
     * player, and its products, which it posts with UPDATED_IAB_INVENTORY for the paywall.
     */
    public void refreshPurchases() {
        if (billingManager == null) {
            billingManager = new BillingManager(this, new BillingManager.BillingListener() {
                @Override
                public void onReady() {
                }

                @Override
                public void onPurchasesLoaded(List<Purchase> purchases) {
                    if (notifyRestore) {
                        notifyRestore = false;
                        EventBus.getInstance().post(EventBus.EventType.RESTORED_SUBSCRIPTION, PlayerManager.getInstance().isSubscribed2());
                    }
                }
            });
        } else {
            billingManager.queryPurchases2(true);
        }
        billingManager.queryAllProductDetails((billingResult, productDetailsList) -> {
        });
    }

    /**
     * Like refreshPurchases; with notify, RESTORED_SUBSCRIPTION tells the screens once the store
     * answered.
     */
    public void restorePurchases(boolean notify) {
        notifyRestore = notify;
        refreshPurchases();
    }
}
