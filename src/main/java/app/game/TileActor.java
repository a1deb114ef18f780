package app.game;

import app.colormatch.TrailScreen;
import com.badlogic.gdx.utils.Timer;
import d4.Color;
import j3.h_2;
import j3.Tween;
import j3.Timeline;
import k4.Actions;
import l4.ImageButton;

/**
 * Grid cell at gridRow/gridCol on a TrailScreen. board must be set before any method that uses it.
 */
public class TileActor extends ImageButton {
    public TrailScreen board;
    public int gridRow, gridCol;
    public boolean isLocked;
    public boolean isFinished;
    public boolean isRevealed;

    public TileActor() {
        super(new ImageButton.ImageButtonStyle());
        k1(true);
    }

    public void pulseIfNotRevealed() {
        // Once revealed, the tile no longer pulses.
        if (!isRevealed) {
            k(Actions.w(Actions.J(0.95f, 0.95f, 0.1f), Actions.c(0.39f, 0.1f)));
        }
    }

    public void fadeOut() {
        k(Actions.j(0.3f));
    }

    public void notifyFlipDone() {
        board.restartPath();
    }

    public void resetAppearance() {
        k(Actions.c(0, 0.1f));
    }

    public void startReveal() {
        // isRevealed is set before the delay, so pulses stop at once. After 0.12 seconds the board
        // restarts its path.
        isRevealed = true;
        board.addDelayedTask(board.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                notifyFlipDone();
            }
        }, 0.12f);
    }

    public void playPopIn() {
        // Finished tiles skip the pop-in.
        if (!isFinished) {
            Tween scaleUp = Tween.S(this, 2, 0.3f).O(0.7f, 0.7f).G(h_2.f);
            Tween settle = Tween.S(this, 2, 0.1f).O(1.0f, 1.0f);
            Tween pause = Tween.S(this, 3, 0.1f).N(1);
            Timeline parallel = Timeline.F()
                    .I(settle)
                    .I(pause);
            Timeline.G().I(scaleUp)
                    .H(parallel)
                    .y(board.rootGroup);
        }
    }

    public void playPulse() {
        k(Actions.w(
                Actions.J(1.0f, 1.0f, 0.5f),
                Actions.j(0.5f)
        ));
    }

    public void removeFromBoard() {
        o();
        board.rootGroup.c(this);
        // Revealed tiles use one exit action, unrevealed tiles the other.
        if (isRevealed) {
            k(Actions.j(0.1f));
        } else {
            k(Actions.c(0.39f, 0.1f));
        }
    }

    @Override
    public void n0(Color color) {
        super.n0(color);
        // The same color is also passed to Z1() when it is present.
        if (Z1() != null) {
            Z1().n0(color);
        }
    }
}
