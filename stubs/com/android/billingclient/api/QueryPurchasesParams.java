package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the library is not served): which kind of purchases to list.
 */
public class QueryPurchasesParams {

    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return params;
        }
    }
}
