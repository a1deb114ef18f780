package com.twitter.sdk.android.core.identity;

import android.content.Intent;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient: sign-in is never started here, so no result
 * ever matches its request code.
 */
public class TwitterAuthClient {

    public static final int REQUEST_CODE = 140;

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
