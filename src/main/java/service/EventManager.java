/*
 * Prepares the shared state before a Blox round starts or resumes. Starting or restarting clears
 * the combo tracker and deletes the saved game, and the event variants also rebuild the EventStats
 * goals from GameData. resumeEvent rebuilds those goals before the save is read, so whatever
 * loading restores is applied over the current level's goals.
 */
package service;

import com.badlogic.gdx.files.FileHandle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.DataInputStream;

import app.game2.LevelHost;
import cache.GameCache;
import persist.Persistable;

/**
 * Starts, resumes and restarts the rounds of the Blox game: a resumed round reads the game saved
 * when the last one was left.
 */
public class EventManager {

    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null)
            instance = new EventManager();
        return instance;
    }

    public void init() {
        EventStats.getInstance().reset();
    }

    public void resumeEvent(Persistable game) {
        EventStats.getInstance().reset();
        resume(game);
    }

    public void resumeClassic(Persistable game) {
        resume(game);
    }

    public void startClassic() {
        ComboTracker.getInstance().reset();
        GameCache.INSTANCE.clearSave();
    }

    public void restartEvent() {
        ComboTracker.getInstance().reset();
        EventStats.getInstance().reset();
        GameCache.INSTANCE.clearSave();
    }

    /**
     * With no save file this returns and leaves the game as it is. If loading throws, the
     * exception is reported, the save is deleted and the goals are rebuilt, and a LevelHost's
     * level is reset, so a half-read save is neither kept nor read again next time.
     */
    private void resume(Persistable game) {
        FileHandle file = GameCache.INSTANCE.getSaveFile();
        if (!file.exists())
            return;
        try (DataInputStream in = new DataInputStream(file.read())) {
            game.load(in);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            GameCache.INSTANCE.clearSave();
            EventStats.getInstance().reset();
            if (game instanceof LevelHost)
                ((LevelHost) game).getLevel().onReset();
        }
    }
}
