package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's SessionManager: holds the signed-in session, which stays null here.
 */
public class SessionManager<T> {

    public T getActiveSession() {
        return null;
    }
}
