package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Logger (Twitter Kit is not served): where the SDK writes its log.
 */
public interface Logger {
    void d(String tag, String text);
}
