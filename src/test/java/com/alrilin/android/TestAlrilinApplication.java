package com.alrilin.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The application as Android starts it: the content providers that the manifest declares run
 * before the application's onCreate. Robolectric doesn't start them, so Firebase's is started
 * here first (robolectric.properties names this class). Firebase Sessions talks to a bound
 * service through its binder, which Robolectric can't give, so here it is switched off by its
 * own manifest setting (firebase_sessions_enabled).
 */
public class TestAlrilinApplication extends AlrilinApplication {

    @Override
    public void onCreate() {
        ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putBoolean("firebase_sessions_enabled", false);
        // A thread that fails here (a library's background work that needs a device, such as Fresco's
        // native image decoding) is reported, not turned into an exit by Crashlytics' handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("Uncaught in " + thread.getName() + ": " + e);
        });
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        super.onCreate();
    }
}
