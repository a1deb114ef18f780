package callbacks;

import com.alrilin.android.models.StatusWithMessage;

/**
 * Result of an account request (password reset, account deletion): the backend's status and
 * message, or no answer at all.
 */
public interface AccountCallback {
    void onFailure();

    void onResponse(StatusWithMessage response);
}
