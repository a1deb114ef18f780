/*
 * Holds one Credential Manager built from the application context and clears its saved sign-in
 * state on request, recording any failure to Crashlytics. init must run first: before it,
 * getCredentialManager returns null and reset returns without doing anything.
 */
package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The sign-in service of the account screens (Credential Manager: Google sign-in and saved
 * passwords).
 */
public class ApiManager {

    private static ApiManager instance;
    private Context context;
    private CredentialManager credentialManager;

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        credentialManager = CredentialManager.create(this.context);
    }

    public CredentialManager getCredentialManager() {
        return credentialManager;
    }

    /**
     * On logout: the saved sign-in is forgotten, so the next login asks again.
     */
    public void reset() {
        if (credentialManager == null) {
            return;
        }
        // Asynchronous: reset returns at once, and the callback later runs on the main thread
        // through the main executor. No cancellation signal is passed.
        credentialManager.clearCredentialStateAsync(new ClearCredentialStateRequest(), null, ContextCompat.getMainExecutor(context),
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        // A failed clear is only recorded. There is no retry, and the caller of
                        // reset is not told.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                });
    }
}
