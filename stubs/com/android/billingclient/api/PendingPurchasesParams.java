package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the library is not served): whether pending purchases of one-time products are accepted.
 */
public class PendingPurchasesParams {

    private boolean oneTimeProducts;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PendingPurchasesParams params = new PendingPurchasesParams();

        public Builder enableOneTimeProducts() {
            params.oneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return params;
        }
    }
}
