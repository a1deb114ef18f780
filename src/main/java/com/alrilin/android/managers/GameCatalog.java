package com.alrilin.android.managers;

import android.net.Uri;

import java.util.ArrayList;

import app.analytics.ScreenMetrics;
import app.core.SoundManager;
import com.alrilin.android.models.GameBenefit;

/**
 * The older game screens' name for the games catalogue: it hands on to SoundManager, which holds the games'
 * names, areas and art. The app ships one picture per game, used for the phone's and the tablet's images.
 */
public class GameCatalog {
    private static final GameCatalog instance = new GameCatalog();

    public static GameCatalog getInstance() {
        return instance;
    }

    private SoundManager catalog() {
        return SoundManager.getInstance();
    }

    public Uri getBackgroundImage(int game) {
        return catalog().getGameImageUri(game, ScreenMetrics.imageSize);
    }

    public Uri getForegroundImage(int game) {
        return getBackgroundImage(game);
    }

    public Uri getTabletBackgroundImage(int game) {
        return getBackgroundImage(game);
    }

    public Uri getTabletForegroundImage(int game) {
        return getBackgroundImage(game);
    }

    public String getName(int game) {
        return catalog().getGameName(game);
    }

    public int getCategory(int game) {
        return catalog().getCategory(game);
    }

    public String getCategoryName(int category) {
        return catalog().getCategoryName(category);
    }

    /** The game's area, e.g. "Memory". */
    public String getFocus(int game) {
        return catalog().getGameSubtitle(game);
    }

    public String getEnglishFocus(int game) {
        ArrayList<GameBenefit> benefits = catalog().getBenefits(game);
        return benefits.isEmpty() ? getFocus(game) : benefits.get(0).getBenefitTitleEn();
    }

    /** What the game trains: its area's description. */
    public String getIntro(int game) {
        ArrayList<GameBenefit> benefits = catalog().getBenefits(game);
        return benefits.isEmpty() ? "" : benefits.get(0).getBenefitDesc();
    }

    /** Games without levels adapt their difficulty to the player's scores. */
    public boolean isAdaptive(int game) {
        return !catalog().usesLevels(game);
    }

    // The older score screens' names: the game's name, and whether its progress is a level of its own
    // (the games whose best level, not their score level, is shown).
    public String getGameName(int game) {
        return getName(game);
    }

    public boolean hasFixedLevels(int game) {
        return catalog().usesLevels(game);
    }

    public boolean isHardGame(int game) {
        return hasFixedLevels(game);
    }
}
