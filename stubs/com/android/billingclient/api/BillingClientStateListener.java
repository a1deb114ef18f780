package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the library is not served): listener of the billing client.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
