package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for Twitter Kit's StatusesService: a status update fails, as nothing is signed in to
 * Twitter here.
 */
public class StatusesService {

    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
            Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser, Callback<Tweet> callback) {
        callback.failure(new TwitterException("not signed in"));
    }
}
