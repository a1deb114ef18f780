package com.alrilin.android.network;

import android.content.Context;

import app.network.UrlHelper;

/**
 * The legacy screens' name for the network check (UrlHelper.isNetworkAvailable).
 */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        return UrlHelper.isNetworkAvailable(context);
    }
}
