package app.listeners;

/**
 * Whether a fetched profile was applied to the account.
 */
public interface ResultListener {
    void onAccountFailed();

    void onAccountSucceeded();
}
