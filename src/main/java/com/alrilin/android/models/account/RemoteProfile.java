/*
 * Holds a snapshot of the backend's account profile, built only by fromJson from one JSON object,
 * after which the getters just read its fields. A key missing from the JSON leaves 0 in number
 * fields, false in subscribed and an empty string in text fields. The subscription dates stay as
 * the raw text the backend sent and are never parsed here.
 */
package com.alrilin.android.models.account;

import org.json.JSONObject;

/**
 * The account's profile as the backend keeps it: status (1 or more when found) and the
 * subscription bought on another device or restored by the backend.
 */
public class RemoteProfile {

    private int status;
    private boolean subscribed;
    private int subscriptionType;
    private String subscriptionId;
    private String subscriptionToken;
    private String subscriptionPlan;
    private String subscriptionStart;
    private String subscriptionExpiry;
    private String subscriptionFirst;

    /**
     * The json argument must not be null. Each field reads its own key, so a partial response
     * still builds a profile.
     */
    public static RemoteProfile fromJson(JSONObject json) {
        RemoteProfile profile = new RemoteProfile();
        // A missing status gives 0, which sets an absent profile apart from a found one (1 or
        // more).
        profile.status = json.optInt("status", 0);
        // True only when the value is exactly 1. For example, 0, 2 or a missing key all give
        // false.
        profile.subscribed = json.optInt("subscribed", 0) == 1;
        profile.subscriptionType = json.optInt("sub_type", 0);
        profile.subscriptionId = json.optString("sub_id", "");
        profile.subscriptionToken = json.optString("sub_token", "");
        profile.subscriptionPlan = json.optString("sub_plan", "");
        profile.subscriptionStart = json.optString("sub_start", "");
        profile.subscriptionExpiry = json.optString("sub_expiry", "");
        profile.subscriptionFirst = json.optString("sub_first", "");
        return profile;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscriptionToken() {
        return subscriptionToken;
    }

    public String getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public String getSubscriptionStart() {
        return subscriptionStart;
    }

    public String getSubscriptionExpiry() {
        return subscriptionExpiry;
    }

    public String getSubscriptionFirst() {
        return subscriptionFirst;
    }
}
