package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.GetCustomCredentialOption;

/**
 * Stand-in for the Google ID library's GetGoogleIdOption (served only by Google's own
 * repository): the one-tap Google account request for Credential Manager.
 */
public class GetGoogleIdOption extends GetCustomCredentialOption {

    private GetGoogleIdOption(Bundle data, boolean autoSelectEnabled) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data, data, true, autoSelectEnabled);
    }

    public static class Builder {

        private final Bundle data = new Bundle();
        private boolean autoSelectEnabled;

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            data.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS", filterByAuthorizedAccounts);
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId);
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        /**
         * An unset filter stays out of the bundle, while the Google ID library defaults it to true
         * and rejects an empty server client id.
         */
        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(data, autoSelectEnabled);
        }
    }
}
