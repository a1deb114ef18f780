/*
 * Each builder's build returns the one object it fills, so setters called afterwards change that
 * result; Play Billing's build makes a fresh result.
 */
package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the library is not served): a response code with its debug message.
 */
public class BillingResult {

    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            result.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
