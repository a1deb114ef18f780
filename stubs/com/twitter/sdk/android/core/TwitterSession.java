package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession: a signed-in user. No one signs in here.
 */
public class TwitterSession {
}
