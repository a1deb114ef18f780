package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * The ad state shared by the screens: whether ads may run (not while the app is in the
 * background) and the screen that shows them (AdListener).
 */
public class AdController {

    /**
     * The screen side of a full-screen ad.
     */
    public interface AdListener {
        boolean isAdReady();

        void prepareAd();

        Activity getActivity();

        void setAdVisible(boolean visible);

        void setAdPlaying(boolean playing, boolean interstitial);

        void onAdShown();

        void onAdDismissed();
    }

    private static AdController instance;
    private Context context;
    private boolean paused;

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        paused = false;
    }

    /**
     * The app went to the background.
     */
    public void pause() {
        paused = true;
    }

    /**
     * A new ad request starts from a clean state.
     */
    public void reset() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
