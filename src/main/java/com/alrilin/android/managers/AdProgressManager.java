package com.alrilin.android.managers;

import app.core.AppSettings;

/**
 * The older setup screens' name for the player's registration details (e-mail, age, gender),
 * which AppSettings keeps.
 */
public class AdProgressManager {

    private static AdProgressManager instance;

    public static synchronized AdProgressManager getInstance() {
        if (instance == null) {
            instance = new AdProgressManager();
        }
        return instance;
    }

    public void setEmail(String email) {
        AppSettings.getInstance().setRegEmail(email);
    }

    public void setAge(int age) {
        AppSettings.getInstance().setAge(age);
    }

    public void setGender(String gender) {
        AppSettings.getInstance().setGender(gender);
    }
}
