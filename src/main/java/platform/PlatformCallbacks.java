package platform;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

import effects.MessagePopup;
import host.GameHost;
import launcher.LauncherCallbacks;
import level.BackgroundStage;

/**
 * What the stages of the Blox game reach of their screen: the background, the safe area, the
 * cached textures, the message popups, the launcher and the game's timer.
 */
public interface PlatformCallbacks extends GameHost {

    BackgroundStage getBackground();

    float getSafeBottom();

    Texture getTexture(String texturePath);

    MessagePopup showMessage(String message, float point);

    void showMessageOn(Actor actor, String message);

    MessagePopup showMessage(String message);

    MessagePopup showMessageAt(String message, float originX, float originY);

    MessagePopup showMessageFrom(String message, float originX, float originY);

    LauncherCallbacks getConfig();

    void showMessageOn(Actor targetActor, String message, float offSet);

    Timer getTimer();

    void showMessageOn(Actor targetActor, String message, float originX, float originY);
}
