/*
 * Flattens a Play Billing ProductDetails into the product id and the price fields the paywall
 * shows. The constructor takes the one-time offer when there is one. Otherwise it takes the first
 * pricing phase of the first subscription offer. All four fields are set once and then only read.
 */
package com.alrilin.android.models.iab;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * A store product's price as the paywall shows it: the one-time price, or a subscription's first
 * pricing phase.
 */
public class SkuDetails {

    private final String sku;
    private final String price;
    /**
     * Price in millionths of the currency unit, so 1,990,000 stands for 1.99.
     */
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(ProductDetails details) {
        sku = details.getProductId();
        ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            price = oneTime.getFormattedPrice();
            priceAmountMicros = oneTime.getPriceAmountMicros();
            priceCurrencyCode = oneTime.getPriceCurrencyCode();
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            // Pricing phases are listed in order, so a free-trial or introductory first phase
            // gives that price rather than the recurring one. A subscription with no offers or
            // phases makes get(0) throw.
            ProductDetails.PricingPhase phase = offers.get(0).getPricingPhases().getPricingPhaseList().get(0);
            price = phase.getFormattedPrice();
            priceAmountMicros = phase.getPriceAmountMicros();
            priceCurrencyCode = phase.getPriceCurrencyCode();
        }
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
