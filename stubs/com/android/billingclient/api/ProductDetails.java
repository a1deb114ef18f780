/* Stand-in for Google Play Billing (not served by the registry): answers unpaid. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A store product with its one-time price or its subscription offers (one offer of one pricing phase), as the
 * stand-in client lists it. Only the members the app calls.
 */
public class ProductDetails {

    private String productId;
    private String productType;
    private OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.productType = productType;
        // Shows the currency code and the amount, so 4_990_000 micros in USD reads "USD 4.99";
        // Play Billing reports the store's localized price text instead.
        String formattedPrice = String.format(Locale.US, "%s %.2f", priceCurrencyCode, priceAmountMicros / 1_000_000.0);
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails();
            oneTimePurchaseOfferDetails.formattedPrice = formattedPrice;
            oneTimePurchaseOfferDetails.priceAmountMicros = priceAmountMicros;
            oneTimePurchaseOfferDetails.priceCurrencyCode = priceCurrencyCode;
        } else {
            PricingPhase phase = new PricingPhase();
            phase.formattedPrice = formattedPrice;
            phase.priceAmountMicros = priceAmountMicros;
            phase.priceCurrencyCode = priceCurrencyCode;
            SubscriptionOfferDetails offer = new SubscriptionOfferDetails();
            // A made-up token built from the product id, unlike the opaque token the store
            // returns.
            offer.offerToken = productId + ".offer";
            offer.pricingPhases = new PricingPhases();
            // Each subscription gets one offer with one full-price phase; Play Billing can list
            // several offers and phases, such as free trials.
            offer.pricingPhases.pricingPhaseList = Collections.singletonList(phase);
            subscriptionOfferDetails = Collections.singletonList(offer);
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        private String formattedPrice;
        private long priceAmountMicros;
        private String priceCurrencyCode;

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static class SubscriptionOfferDetails {
        private String offerToken;
        private PricingPhases pricingPhases;

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {
        private String formattedPrice;
        private long priceAmountMicros;
        private String priceCurrencyCode;

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
