package com.alrilin.android;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The application as Android starts it: the content providers that the manifest declares run
 * before the application's onCreate. Robolectric doesn't start them, so Firebase's is started
 * here first (robolectric.properties names this class).
 */
public class TestAlrilinApplication extends AlrilinApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        super.onCreate();
    }
}
