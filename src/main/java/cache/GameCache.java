package cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import app.blox.ads.BloxUserManager;

/**
 * The state of the Blox game between launches: which kind of game is cached (0 classic, 1 event
 * level, 2 puzzle level), and whether a saved game is waiting to be resumed.
 */
public class GameCache {

    public static final GameCache INSTANCE = new GameCache();

    /** Written at the head of the save file; a file with another version is not resumed. */
    public static final int SAVE_VERSION = 3;

    private boolean freshStart = true;
    private boolean hasSavedGame;

    private GameCache() {
    }

    private Preferences prefs() {
        return Gdx.app.getPreferences("blox_game");
    }

    public FileHandle getSaveFile() {
        return Gdx.files.local("blox_game.sav");
    }

    public void setLaunching(boolean launching) {
        // A launch looks for the game saved when the last one was left.
        if (launching)
            hasSavedGame = getSaveFile().exists();
    }

    /** The Blox tab starts the endless game at tutorial stage 0, an event level at its mode (1 target score, 2 puzzle). */
    public int getCachedEventType() {
        return Math.max(BloxUserManager.INSTANCE.getTutorialStage(), 0);
    }

    public boolean hasSavedGame() {
        return hasSavedGame;
    }

    public void setHasSavedGame(boolean hasSavedGame) {
        this.hasSavedGame = hasSavedGame;
    }

    /** The saved game is of the kind now cached and of this save version. */
    public boolean isSaveValid() {
        return prefs().getInteger("savedEventType", -1) == getCachedEventType()
                && prefs().getInteger("saveVersion", 0) == SAVE_VERSION;
    }

    public void setFreshStart(boolean freshStart) {
        this.freshStart = freshStart;
    }

    public boolean isFreshStart() {
        return freshStart;
    }

    public boolean isEventActive() {
        return !freshStart && getCachedEventType() != 0;
    }

    public boolean isClassicActive() {
        return !freshStart && getCachedEventType() == 0;
    }

    /** Called once the game state is written to the save file. */
    public void onSaved() {
        prefs().putInteger("savedEventType", getCachedEventType()).putInteger("saveVersion", SAVE_VERSION).flush();
    }

    /** The game ended: nothing is left to resume. */
    public void clearSave() {
        getSaveFile().delete();
        hasSavedGame = false;
        freshStart = true;
    }
}
