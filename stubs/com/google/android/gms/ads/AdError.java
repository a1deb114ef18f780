package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError.
 */
public class AdError {

    private final int code;
    private final String message;

    /**
     * Takes no domain, unlike the SDK's three-argument constructor.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
