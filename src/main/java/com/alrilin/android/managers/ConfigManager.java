/*
 * A singleton that forwards the legacy config calls to AppConfig and keeps no state of its own;
 * getData and getXmlData return the same data.
 */
package com.alrilin.android.managers;

import app.core.AppConfig;
import com.alrilin.android.models.XMLData;

/**
 * The legacy screens' name for the downloaded config (AppConfig).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public XMLData getData() {
        return AppConfig.getInstance().getData();
    }

    public XMLData getXmlData() {
        return getData();
    }

    public XMLData getConfig() {
        return AppConfig.getInstance().getConfig();
    }
}
