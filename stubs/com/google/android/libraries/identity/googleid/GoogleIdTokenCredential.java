package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * Stand-in for the Google ID library's GoogleIdTokenCredential (served only by Google's own
 * repository): the signed-in Google account read from a custom credential's data.
 */
public class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data);
    }

    public String getId() {
        return getData().getString(KEY + "ID");
    }

    public String getDisplayName() {
        return getData().getString(KEY + "DISPLAY_NAME");
    }

    public Uri getProfilePictureUri() {
        return getData().getParcelable(KEY + "PROFILE_PICTURE_URI");
    }
}
