package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Twitter entry point: keeps the configuration; there is no Twitter
 * service behind it, so sign-in never completes.
 */
public class Twitter {

    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (config.logger != null) {
            config.logger.d("Twitter", "initialized");
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
