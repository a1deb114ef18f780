package callbacks;

import com.alrilin.android.models.User;

/**
 * Result of a login request: the user the backend answered with (its status tells success), or
 * no answer at all.
 */
public interface AuthCallback {
    void onNoInternet();

    void onResult(User user);
}
