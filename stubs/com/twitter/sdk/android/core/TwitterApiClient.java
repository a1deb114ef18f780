package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Stand-in for Twitter Kit's TwitterApiClient: its services answer with a failure (no Twitter
 * service behind them).
 */
public class TwitterApiClient {

    public StatusesService getStatusesService() {
        return new StatusesService();
    }
}
