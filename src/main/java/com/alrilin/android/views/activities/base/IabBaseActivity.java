package com.alrilin.android.views.activities.base;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.alrilin.android.IabBaseApplication;
import com.alrilin.android.models.iab.SkuDetails;

import java.util.List;

import app.analytics.Logger;
import billing.BillingManager;

/**
 * Base of every screen: holds the Play Billing connection (BillingManager) while the screen is
 * started, and starts purchase flows for the paywall. A screen that holds none (BaseActivity's
 * screens, the paywall among them) uses the application's, whose inventory it refreshes.
 */
public class IabBaseActivity extends AppCompatActivity implements BillingManager.BillingListener {

    public static final String TAG = "IabBaseActivity";

    private BillingManager billingManager;

    public BillingManager getBillingManager() {
        return billingManager != null ? billingManager : ((IabBaseApplication) getApplication()).getBillingManager();
    }

    public void startBillingConnection() {
        if (billingManager == null) {
            billingManager = new BillingManager(this, this);
        } else if (!billingManager.isReady()) {
            billingManager.startConnection(null);
        }
    }

    public void endBillingConnection() {
        if (billingManager != null) {
            billingManager.connected = false;
        }
    }

    public void releaseBilling() {
        if (billingManager != null) {
            billingManager.stop();
            billingManager = null;
        }
    }

    /**
     * In-app (lifetime) product.
     */
    public void purchase(SkuDetails skuDetails) {
        if (getBillingManager() == null) {
            startBillingConnection();
        }
        getBillingManager().launchPurchaseFlow(this, skuDetails);
    }

    public void subscribe(SkuDetails skuDetails) {
        purchase(skuDetails);
    }

    @Override
    public void onReady() {
        Logger.log(TAG, "Billing ready");
    }

    /**
     * BillingManager has applied them to the player already.
     */
    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        Logger.log(TAG, "Purchases loaded: " + purchases.size());
    }
}
