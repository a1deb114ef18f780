/*
 * Builds an account from a backend JSON reply through fromJson, which reads every field with
 * optString and a fallback, so a missing key never throws. Ids and newAccount fall back to "0",
 * and the text fields fall back to "". fromJson never reads imageUrl or accountPwd, so they stay
 * null until their setters run; the other setters let callers change fields after parsing.
 */
package com.alrilin.android.models;

import org.json.JSONObject;

/**
 * An account as the backend answers a login or signup: status "1" on success, else a message.
 */
public class User {

    /**
     * These defaults only matter for a User made with new User() directly, where message stays
     * null; fromJson overwrites both.
     */
    private String status = "0";
    private String message;
    private String userId;
    private String accountId;
    private String fullName;
    private String email;
    private String accountPwd;
    private String imageUrl;
    private String newAccount = "0";

    /**
     * A numeric JSON value comes back as its text, so "status": 1 reads as "1" and still matches a
     * string comparison.
     */
    public static User fromJson(JSONObject json) {
        User user = new User();
        user.status = json.optString("status", "0");
        user.message = json.optString("message", "");
        user.userId = json.optString("user_id", "0");
        user.accountId = json.optString("account_id", "0");
        user.fullName = json.optString("name", "");
        user.email = json.optString("email", "");
        user.newAccount = json.optString("new_account", "0");
        return user;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNewAccount() {
        return newAccount;
    }

    public void setNewAccount(String newAccount) {
        this.newAccount = newAccount;
    }
}
