package config;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;

import canvas.GameCanvasImpl;

/**
 * The game's pause control on the score overlay, and the state every scene of one game shares:
 * the game's timer and whether the game is paused, locked, busy or showing its pause popup.
 */
public class GameConfig extends Group implements models.GameInfo, ui.GameConfig {

    /** Runs the game's delayed tasks; it stops while the game is paused. */
    public final Timer timer = new Timer();

    /** The same timer under the names some games use. */
    public final Timer taskTimer = timer, gameTimer = timer, scheduler = timer, answerGroup = timer;

    final int gameType;
    final GameCanvasImpl model;
    private Runnable pauseHandler;
    private boolean paused, popupOpen, locked, busy, enabled = true;

    public GameConfig(int gameType, GameCanvasImpl model) {
        this.gameType = gameType;
        this.model = model;
        if (model != null) {
            model.timer = timer;
        }
    }

    /**
     * Adds the pause button; the control takes the button's size.
     */
    public void build() {
        clearChildren();
        Image button = new Image(model.loadImage("controllerImages/pauseBtn.png"));
        model.placeImage(button, "controllerImages/pauseBtn.png");
        setSize(button.getWidth(), button.getHeight());
        addActor(button);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            timer.stop();
        } else {
            timer.start();
        }
    }

    public boolean isPopupOpen() {
        return popupOpen;
    }

    public void setPopupOpen(boolean popupOpen) {
        this.popupOpen = popupOpen;
    }

    public void setPopupShown(boolean popupShown) {
        setPopupOpen(popupShown);
    }

    public void setPauseHandler(Runnable pauseHandler) {
        this.pauseHandler = pauseHandler;
    }

    /** After the game ends the pause popup can no longer be opened. */
    public void lock() {
        locked = true;
    }

    public boolean isLocked() {
        return locked;
    }

    public void showCompletion() {
        lock();
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isInputBlocked() {
        return busy;
    }

    public boolean isTransitioning() {
        return busy;
    }

    public void setBlocked(boolean blocked) {
        setBusy(blocked);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Shows the control at once, for games that start without the slide-in. */
    public void showNow() {
        setVisible(true);
        getColor().a = 1f;
    }

    /** A tap on the control opens the pause popup unless the game is paused, locked or the control is off. */
    public void refreshCards() {
        if (enabled && !paused && !locked && pauseHandler != null) {
            pauseHandler.run();
        }
    }

    public void reset() {
        paused = false;
        popupOpen = false;
        busy = false;
    }

    public void dispose() {
        timer.clear();
        timer.stop();
    }

    /** A popup shown over the game holds the game's input until it closes (onboarding's popup, the army game's tutorial popup). */
    public void setPopupVisible(boolean visible) {
        setPopupOpen(visible);
        setBusy(visible);
    }

    /** The language of the game's content (the color-match game's images are per language). */
    public String language = java.util.Locale.getDefault().getLanguage();
    /** The game type (the typos game's card count depends on it). */
    public int getGameType() {
        return gameType;
    }
    /** The screen's layout file (small.txt or large.txt) that the four-letters game loads its layout by; GameCanvasImpl.getSettings sets it. */
    public String layoutFile;
}
