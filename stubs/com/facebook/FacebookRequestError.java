package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookRequestError.
 */
public class FacebookRequestError {

    /**
     * Keeps only the message, unlike the SDK's error, which also carries codes and a type.
     */
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
