package auth;

import com.alrilin.android.models.StatusWithAccount;

/**
 * Result of a signup request: the backend's status with the new account, or no answer at all.
 */
public interface StatusCallback {
    void onFailure();

    void onSuccess(StatusWithAccount response);
}
