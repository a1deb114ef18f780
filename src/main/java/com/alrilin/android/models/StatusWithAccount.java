/*
 * Adds an account id and a new-account value to the status reply. Its own fromJson fills the
 * inherited protected fields directly, then its own two, with "0" as the fallback for both ids.
 */
package com.alrilin.android.models;

import org.json.JSONObject;

/**
 * The backend's answer to a signup: status, message and the new account.
 */
public class StatusWithAccount extends StatusWithMessage {

    private String accountId;
    private String newAccount;

    /**
     * The parent's parsing is repeated here because StatusWithMessage.fromJson builds a
     * StatusWithMessage, not this type.
     */
    public static StatusWithAccount fromJson(JSONObject json) {
        StatusWithAccount result = new StatusWithAccount();
        result.status = json.optString("status", "0");
        result.message = json.optString("message", "");
        result.accountId = json.optString("account_id", "0");
        result.newAccount = json.optString("new_account", "0");
        return result;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNewAccount() {
        return newAccount;
    }
}
