/*
 * Tile button for a TrailScreen that animates itself through scene2d actions and through tweens
 * run on the board's rootGroup. The board field must be set before startReveal, notifyFlipDone,
 * playPopIn or removeFromBoard, because each reaches through it. isRevealed, set by startReveal,
 * picks the outcome of pulseIfNotRevealed and removeFromBoard, while isFinished stops playPopIn.
 */
package app.game;

import app.colormatch.TrailScreen;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.Color;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class TileActor extends ImageButton {
    public TrailScreen board;
    public int gridRow, gridCol;
    public boolean isLocked;
    public boolean isFinished;
    public boolean isRevealed;

    public TileActor() {
        super(new ImageButton.ImageButtonStyle());
        // Transform is turned on so that scale actions and tweens on this button also scale what
        // it draws.
        setTransform(true);
    }

    public void pulseIfNotRevealed() {
        if (!isRevealed) {
            addAction(Actions.parallel(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.alpha(0.39f, 0.1f)));
        }
    }

    public void fadeOut() {
        addAction(Actions.fadeIn(0.3f));
    }

    public void notifyFlipDone() {
        board.restartPath();
    }

    public void resetAppearance() {
        addAction(Actions.alpha(0, 0.1f));
    }

    /**
     * Marks the tile revealed at once, then after 0.12 s on the board's timer has the board
     * restart its path.
     */
    public void startReveal() {
        isRevealed = true;
        board.addDelayedTask(board.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                notifyFlipDone();
            }
        }, 0.12f);
    }

    public void playPopIn() {
        if (!isFinished) {
            Tween scaleUp = Tween.to(this, 2, 0.3f).target(0.7f, 0.7f).ease(TweenEquations.easeOutCubic);
            Tween settle = Tween.to(this, 2, 0.1f).target(1.0f, 1.0f);
            Tween pause = Tween.to(this, 3, 0.1f).target(1);
            Timeline parallel = Timeline.createParallel()
                    .push(settle)
                    .push(pause);
            Timeline.createSequence().push(scaleUp)
                    .push(parallel)
                    .start(board.rootGroup);
        }
    }

    public void playPulse() {
        addAction(Actions.parallel(
                Actions.scaleTo(1.0f, 1.0f, 0.5f),
                Actions.fadeIn(0.5f)
        ));
    }

    /**
     * Stops both pending actions and tweens that target this tile before settling its alpha: full
     * for revealed tiles, 0.39 over 0.1 s otherwise.
     */
    public void removeFromBoard() {
        clearActions();
        board.rootGroup.killTarget(this);
        if (isRevealed) {
            addAction(Actions.fadeIn(0.1f));
        } else {
            addAction(Actions.alpha(0.39f, 0.1f));
        }
    }

    /**
     * Tints the button's image along with the button.
     */
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        if (getImage() != null) {
            getImage().setColor(color);
        }
    }
}
