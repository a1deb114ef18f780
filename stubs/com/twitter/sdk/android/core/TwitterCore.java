package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterCore: no one is signed in, and its API client can't reach
 * Twitter.
 */
public class TwitterCore {

    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient();
    }
}
