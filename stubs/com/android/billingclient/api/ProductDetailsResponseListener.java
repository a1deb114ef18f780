package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the library is not served): listener of the billing client.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
