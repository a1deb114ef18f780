package app.game2;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;

import host.GameHost;
import level.LevelStage;
import level.OverlayStage;
import menu.MenuScreen;
import platform.PlatformCallbacks;
import settings.Settings;
import widget.PopupController;

/**
 * The Blox game screen as its stages see it: the other stages, the theme, confetti, and restart.
 */
public interface LevelHost extends GameHost {

    void showConfetti(boolean isPreSpawned);

    void stopConfetti(boolean soft);

    void changeSetting(int value);

    void restart();

    Context getContext();

    Settings getSettings();

    OverlayStage getOverlay();

    MenuScreen getMenuScreen();

    LevelStage getLevel();

    FragmentManager getFragmentManager();

    Resources getResources();

    PlatformCallbacks getCallbacks();

    PopupController getPopupController();
}
