package com.alrilin.android.views.activities.base;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.alrilin.android.models.iab.SkuDetails;

import java.util.List;

import app.analytics.EventBus;
import app.analytics.Logger;
import billing.BillingManager;

/**
 * Base of every screen: holds the Play Billing connection (BillingManager) while the screen is
 * started, and starts purchase flows for the paywall.
 */
public class IabBaseActivity extends AppCompatActivity implements BillingManager.BillingListener {

    public static final String TAG = "IabBaseActivity";

    private BillingManager billingManager;

    public BillingManager getBillingManager() {
        return billingManager;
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
    public void purchase(String sku) {
        launchPurchase(sku);
    }

    public void subscribe(String sku) {
        launchPurchase(sku);
    }

    private void launchPurchase(String sku) {
        startBillingConnection();
        SkuDetails skuDetails = billingManager.getSkuDetails().get(sku);
        if (skuDetails == null) {
            Logger.log(TAG, "No product details for " + sku);
            return;
        }
        billingManager.launchPurchaseFlow(this, skuDetails);
    }

    @Override
    public void onReady() {
        Logger.log(TAG, "Billing ready");
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        EventBus.getInstance().post(EventBus.EventType.UPDATED_IAB_INVENTORY, purchases);
    }
}
