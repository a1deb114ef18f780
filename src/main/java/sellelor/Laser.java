/*
 * A projectile image whose mode picks both its damage and how it leaves the stage. updateFade
 * begins removal. Mode 3 fades out over 0.3s through fadeLaser and terminate. Other modes go
 * through continueFade to hideAfterDelay, which clears visible after 0.21s on the screen timer and
 * detaches through notifyHost. Every public method locks on this instance, so the busy and
 * finished flags are read and written under one monitor.
 */
package sellelor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;

import questions.LabelFactory;

import app.game5.GamePlayScreen;
import app.colormatch.SelleLorScreen;

public class Laser extends Image {

    public int mode;
    public float damage = 1.0f;
    public boolean busy;
    public boolean finished;
    public boolean visible = true;
    public int slot;
    public int targetId;
    public SelleLorScreen screen;

    /**
     * Resets finished and takes the mode-3 fade path; if busy is false afterwards, continueFade
     * picks the removal for the current mode.
     */
    public synchronized void updateFade() {
        finished = false;
        if (mode == 3) {
            LabelFactory.getInstance().log("BallArmys", "Fade Laser - 1  " + (getParent() != null ? getParent().getName() : "Null"));
            busy = false;
            fadeLaser();
        }
        if (!busy) continueFade();
    }

    public synchronized void continueFade() {
        busy = false;
        if(finished) return;
        if (mode == 3) { fadeLaser(); return;}
        LabelFactory.getInstance().log("BallArmys", mode + "    " + finished + "    " + visible);
        if (!finished) hideAfterDelay();
    }

    public synchronized void fadeLaser() {
        LabelFactory.getInstance().log("BallArmys", "Fade Laser  " + slot + "     " + (getParent() != null ? getParent().getName() : "Null") + "   " + mode + "    " + finished + "    " + visible);
        if (!finished) terminate();
    }

    /**
     * Maps mode to damage, which Soldier.takeHit subtracts from health. Modes not listed keep the
     * current damage, 1.0 by default. Example: mode 1 deals 2, so a soldier with health 3 drops to
     * 1.
     */
    public synchronized void updateDamage() {
        switch (mode) {
            case 1: damage = 2.0f;break;
            case 2: damage = 1.0f;break;
            case 3: damage = 6.0f;break;
            case 4: damage = 1.06f;break;
            case 5: case 6: damage = 3.0f;break;
            case 7: damage = 1.0f;break;
        }
    }

    /**
     * Removal falls back step by step: the GamePlayScreen stage's own drop-and-remove, then the
     * parent's removeActor, then Actor.remove().
     */
    public synchronized void notifyHost() {
        if(getStage()!=null && getStage() instanceof GamePlayScreen) ((GamePlayScreen) getStage()).dropAndRemoveActor(this);
        else if (getParent() != null) getParent().removeActor(this);
        else remove();
    }

    /**
     * Without a screen there is no timer to use, so the laser is hidden and detached at once.
     */
    public synchronized void hideAfterDelay() {
        if (screen != null)
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    visible = false;
                    notifyHost();
                }
            }, 0.21f);
        else {
            visible = false;
            notifyHost();
        }
    }

    /**
     * Adds a fade-out of 0.3s followed by removal from the parent; the last step clears visible.
     */
    public synchronized void terminate() {
        LabelFactory.getInstance().log("BallArmys", "Terminate Laser - 1  " + slot+ "     "+hashCode() + "   " + (getParent() != null ? getParent().getName() : "Null"));
        addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor(this), new Action() {
            @Override
            public boolean act(float delta) {
                visible = false;
                return true;
            }
        }));
    }


    @Override
    public Color getColor() {
        return super.getColor();
    }

}
