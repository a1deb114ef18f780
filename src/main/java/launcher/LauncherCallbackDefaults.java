package launcher;

import android.view.ViewGroup;

/**
 * The default bodies of LauncherCallbacks: a host that has no banner slot, no focus handling and
 * nothing to do when the game starts or resumes.
 */
public final class LauncherCallbackDefaults {

    private LauncherCallbackDefaults() {
    }

    public static void onGameStarted(LauncherCallbacks callbacks) {
    }

    public static void onGameStateChanged(LauncherCallbacks callbacks, boolean animated, boolean resume) {
    }

    public static ViewGroup getAdContainer(LauncherCallbacks callbacks) {
        return null;
    }

    public static void onGameFocusChanged(LauncherCallbacks callbacks, boolean fromNotification) {
    }

    public static void onGameResumed(LauncherCallbacks callbacks) {
    }
}
