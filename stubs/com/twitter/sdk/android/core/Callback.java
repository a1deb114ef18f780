package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Callback: the answer of a sign-in or a request, success or failure.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
