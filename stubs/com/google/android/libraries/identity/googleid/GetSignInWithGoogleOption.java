package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.GetCustomCredentialOption;

/**
 * Stand-in for the Google ID library's GetSignInWithGoogleOption (served only by Google's own
 * repository): the "Sign in with Google" request for Credential Manager, by the server client id.
 */
public class GetSignInWithGoogleOption extends GetCustomCredentialOption {

    private GetSignInWithGoogleOption(Bundle data) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data, data, true);
    }

    public static class Builder {

        private final Bundle data = new Bundle();

        public Builder(String serverClientId) {
            data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId);
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(data);
        }
    }
}
