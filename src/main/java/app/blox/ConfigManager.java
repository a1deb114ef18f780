package app.blox;

import android.content.SharedPreferences;

import java.io.File;

import com.alrilin.android.AlrilinApplication;

import app.blox.ads.BloxUserManager;
import app.core.AppSettings;

/**
 * The Blox game left to continue. The board and the tray are kept in the app's preferences; a
 * new game or a finished one drops them and the continue marks (the endless game's live flag, the
 * event level's cache).
 */
public class ConfigManager {

    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Drops the saved board and tray: the next board starts empty.
     */
    public void reset() {
        SharedPreferences prefs = ((AlrilinApplication) AppSettings.getInstance().getContext()).getPrefs();
        prefs.edit().remove("boardJson").remove("blockJson").remove("maxBlockSize").apply();
        // The game's save file (GameCache's, in the app's files)
        new File(AppSettings.getInstance().getContext().getFilesDir(), "blox_game.sav").delete();
    }

    /**
     * The player starts a new endless game instead of continuing.
     */
    public void resetGame() {
        reset();
        BloxUserManager.INSTANCE.setLiveEventFlag(false);
    }

    /**
     * The player restarts the event level instead of continuing it.
     */
    public void resetEventLevel() {
        reset();
        BloxUserManager.INSTANCE.saveEventLevelCache(false);
    }

    /**
     * The endless game is over: nothing is left to continue.
     */
    public void finishGame() {
        resetGame();
    }

    /**
     * The event level is over: nothing is left to continue.
     */
    public void finishLevel() {
        resetEventLevel();
    }

    /**
     * Refreshes Blox's remote data (shapes and ads setup).
     */
    public void fetch() {
        BloxUserManager.INSTANCE.fetchRemoteBloxShapesJson();
        BloxUserManager.INSTANCE.fetchRemoteAdsConfiguration();
    }
}
