package app.core;

import com.badlogic.gdx.graphics.Color;

/**
 * The games' rules and sounds as the game screen (app.gamescreen.GameScreen) reads them, under
 * their names in another version of the program; SoundManager, the games' catalogue, holds them.
 */
public class GameRegistry {

    private static final GameRegistry instance = new GameRegistry();

    public static GameRegistry r() {
        return instance;
    }

    private SoundManager catalog() {
        return SoundManager.getInstance();
    }

    public String i(int game) {
        return catalog().getScreenName(game);
    }

    public boolean K(int game) {
        return catalog().hasTimeLimit(game);
    }

    public int B(int game) {
        return catalog().getTimeLimit(game);
    }

    public int w(int game) {
        return catalog().getBonusLimit(game);
    }

    public boolean R(int game) {
        return catalog().isSpecialLevel(game);
    }

    public boolean N(int game) {
        return catalog().hasExtraTime(game);
    }

    public int j(int game) {
        return catalog().getExtraTime(game);
    }

    public boolean b0(int game, int level) {
        return catalog().hasLevelBonus(game, level);
    }

    public int z(int plays) {
        return catalog().getPlayBonus(plays);
    }

    public Color f(int game) {
        return catalog().getProgressTint(game);
    }

    public int A(int game, int percent, int answers) {
        return catalog().getStars(game, percent, answers);
    }

    public void U(long channel, String path, float volume) {
        catalog().play(channel, path, volume);
    }
}
