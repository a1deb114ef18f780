package com.alrilin.android.models.iab;

/**
 * The active store purchase as the app keeps it: its product id and, until cleared, the store's
 * receipt and signature.
 */
public class Purchase {

    private String mSku;
    private String mOriginalJson;
    private String mSignature;
    private String mDeveloperPayload;

    public Purchase(String sku, String originalJson, String signature) {
        this.mSku = sku;
        this.mOriginalJson = originalJson;
        this.mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public void setmOriginalJson(String originalJson) {
        this.mOriginalJson = originalJson;
    }

    public void setmSignature(String signature) {
        this.mSignature = signature;
    }

    public void setmDeveloperPayload(String developerPayload) {
        this.mDeveloperPayload = developerPayload;
    }
}
