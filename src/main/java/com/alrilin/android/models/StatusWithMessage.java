/*
 * Parses a backend reply into a status and a message, using optString with "0" and "" as
 * fallbacks. The fields are protected so a subclass's fromJson can fill them itself.
 */
package com.alrilin.android.models;

import org.json.JSONObject;

/**
 * The backend's status ("1" success, "0" failure) with its message.
 */
public class StatusWithMessage {

    protected String status;
    protected String message;

    public static StatusWithMessage fromJson(JSONObject json) {
        StatusWithMessage result = new StatusWithMessage();
        result.status = json.optString("status", "0");
        result.message = json.optString("message", "");
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
