/*
 * A card actor that is moved onto a target point, flashes a firing flag in a repeating cycle, and
 * blows itself up in a burst of explosion effects once it overlaps an active Soldier. When
 * hitUnits finds an overlap, it explodes the Soldier, usually calls explode() and ends the game
 * through the screen. explode() fires one shot at once and then uses scheduleBurst so that the
 * timer repeats fireBurstShot until burstIndex reaches burstSize. The final shot queues a shake,
 * onFireComplete and cleanup. burstIndex, burstSize and aimAtCenter are state shared by these
 * methods, and each timer task goes through the screen's navigator timer.
 */
package sellelor;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;

import questions.LabelFactory;
import questions.Sounds;
import questions.UnitState;

import cards.CardActor;

import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.colormatch.SelleLorScreen;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class Cannon extends CardActor {
    public Vector2 target;
    public int cannonType;
    public SelleLorScreen screen;

    public boolean isFiring;
    public int shotCounter;
    /**
     * Read only by fireBurstShot. explode() sets it true just around its first direct shot, so
     * that one explosion is centred on the cannon and later ones are offset.
     */
    public boolean aimAtCenter;
    /**
     * Counts the burst shots fired so far. fireBurstShot increments it before it compares with
     * burstSize, so the shot that makes the two equal is the last one.
     */
    public int burstIndex;
    public int burstSize;
    public int colorIndex;
    /**
     * Holds the move currently in progress, so that a new aim removes it and at most one aiming
     * move runs at a time.
     */
    Action aimAction;
    Image cannonGlow;


    /**
     * Handle for the repeating burst task; it is null when no burst is scheduled.
     */
    private Timer.Task burstTask;
    private final Timer.Task burstRunnable = new Timer.Task() {
        @Override
        public void run(){
            fireBurstShot();
        }
    };

    /**
     * Cancels any earlier burst before scheduling a new one, so two timers never drive the same
     * counter. burstRunnable runs every 0.150 under the screen's scaled timer.
     */
    private void scheduleBurst() {
        if (burstTask != null) burstTask.cancel();
        burstTask = screen.addScaledTask(screen.navigator.timer, burstRunnable, 0f, 0.150f);
    }

    /**
     * Each call adds one explosion. With burstIndex at 0 and burstSize 4, explode's direct call
     * makes it 1 and three timer runs bring it to 4, which cancels the task and starts the closing
     * sequence.
     */
    public void fireBurstShot() {
        burstIndex++;
        if (burstIndex ==burstSize && burstTask != null) {
            burstTask.cancel();
            burstTask = null;
        }
        int randValue = RandomUtil.nextInt(2) + 1;
        int randValueOne = RandomUtil.nextInt(2) + 1;
        // Both random values are 1 or 2. x becomes 0.3 or 0.7 of the width. Both branches of the y
        // expression give 1, so y is always 0.5 of the height.
        float randX = randValue == 1 ? 0 : 4 / 10f;
        float randY = (randValueOne == 1 ? randValueOne : 1) / 10f;

        PointF localHit = new PointF(getWidth() * (0.3f+randX), getHeight() * (0.4f + randY));
        screen.spawnExplosionEffect(this,aimAtCenter ? new PointF(getWidth() / 2, getHeight() / 2):localHit, getLaserColor());
        screen.restartShake();

        // Closing sequence after the last shot: a second shake and onFireComplete at 0.1, then
        // cleanup at 0.5, so the last effect still shows before cleanup.
        if (burstIndex ==burstSize) {
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    screen.restartShake();
                }
            }, 0.1f);

            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    onFireComplete();
                }
            }, 0.1f);
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    cleanup();
                }
            }, 0.5f);
        }
    }

    /**
     * Runs a forever-repeating cycle on the body: fade alpha to 40/255 over 0.3s, set isFiring,
     * wait 0.2s, then clear it. After the first pass the alpha is already at its target, so
     * isFiring is true for 0.2s out of every 0.5s.
     */
    public void startCharging() {
        AlphaAction action1 = Actions.alpha(0.15686275f, 0.3f);// 40/255

        Actions.fadeIn(0.3f);

        SequenceAction aciton2Sequence = Actions.sequence(
                action1,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        startFiring();
                        return true;
                    }
                },
                Actions.delay(0.2F),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        stopFiring();
                        return true;
                    }
                }
        );

        SequenceAction sequenceAction = aciton2Sequence;
        RepeatAction repeat = Actions.forever(sequenceAction);
        getBody().addAction(repeat);
    }

    /**
     * Creates the glow image once and centres it, since alignment 1 is the centre. Every call
     * restarts the pulse from alpha 0: a 0.4s fade-in, a 0.6s hold and a 0.4s fade-out, 1.4s in
     * all.
     */
    public void pulseGlow() {
        if (cannonGlow == null) {
            cannonGlow = new Image(screen.assets.getRegion("ball_army/cannon_glow.png"));
            screen.assets.register(cannonGlow, "ball_army/cannon_glow.png");
            cannonGlow.getColor().a = 0f;
            addActor(cannonGlow);
            cannonGlow.setPosition(getWidth() * 0.5F, getHeight() * 0.5F, 1);
        }
        cannonGlow.clearActions();
        cannonGlow.getColor().a = 0f;
        SequenceAction sequenceAction = Actions.sequence(Actions.fadeIn(0.4F), Actions.delay(0.6f), Actions.fadeOut(0.4f));
        cannonGlow.addAction(sequenceAction);
    }

    /**
     * Subtracting half the size moves the cannon's centre, not its lower-left corner, onto target
     * over 0.15s, accelerating with pow3In.
     */
    public void aimAtTarget() {
        MoveToAction moveAction = Actions.moveTo(target.x - getWidth() / 2f, target.y - getHeight() / 2f, 0.15F);
        moveAction.setInterpolation(Interpolation.pow3In);
        if (aimAction != null) removeAction(aimAction);
        aimAction = moveAction;
        k(aimAction);
    }

    public void stopFiring() {
        isFiring = false;
    }

    /**
     * Adds the action straight to the actor through the superclass.
     */
    public void k(Action action) {
        super.addAction(action);
    }

    public void startFiring() {
        isFiring = true;
    }

    /**
     * Indexes 1 to 4 give fixed colours, and a new Color is built on each call. Any other index
     * falls back to the actor's own color object.
     */
    Color getLaserColor() {
        if (colorIndex == 1)
            return Color.valueOf("#f9c411");
        if (colorIndex == 2)
            return Color.valueOf("#d856f2");
        if (colorIndex == 4)
            return Color.valueOf("#53cf13");
        if (colorIndex == 3)
            return Color.valueOf("#d31e33");
        return getColor();
    }

    /**
     * Like aimAtTarget, but the centre lands 20% of the height above target.y and the move
     * decelerates with pow3Out.
     */
    public void aimBelow() {
        MoveToAction moveAction = Actions.moveTo(target.x - getWidth() / 2f, target.y - getHeight() / 2f + getHeight() * 0.20f, 0.15F);
        moveAction.setInterpolation(Interpolation.pow3Out);
        if (aimAction != null) removeAction(aimAction);
        aimAction = moveAction;
        k(aimAction);
    }

    public void onFireComplete() {

    }

    /**
     * Hides the cannon by zeroing its alpha, then makes a four-shot burst whose first explosion is
     * centred. Shakes come at once, at 0.1 and at 0.3, on top of the shake in every shot.
     */
    public void explode() {
        state = UnitState.EXPLODING;
        getColor().a = 0f;
        SoundManager.getInstance().playSound(Sounds.channel, "soundFX/explosion2.mp3", 0.2f);
        burstSize = 4;
        aimAtCenter = true;
        // Fired directly so the first explosion does not wait for the timer; aimAtCenter is reset
        // right after so the scheduled shots use the random offsets.
        fireBurstShot();
        aimAtCenter = false;
        screen.restartShake();
        screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                shakeScreenEarly();
            }
        }, 0.1f);
        screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                shakeScreenLate();
            }
        }, 0.3f);

        scheduleBurst();
    }

    public void setColorIndex(int index) {
        colorIndex = index;
    }


    public void shakeScreenEarly() {
        screen.restartShake();
    }

    public void shakeScreenLate() {
        screen.restartShake();
    }

    /**
     * Overlap test against every Soldier in the array, using axis-aligned bounds. A hit needs both
     * units ACTIVE and a soldier type other than 8.
     */
    public void hitUnits(float dt, SnapshotArray<Actor> units) {
        // Alignment 12 is Align.bottomLeft (left 8 plus bottom 4), so the rectangle starts at the
        // lower-left corner as Rectangle expects.
        Rectangle cannonRect = new Rectangle(getX(12), getY(12), getWidth(), getHeight());

        // items is SnapshotArray's raw backing array, which can hold null slots; instanceof is
        // false for null, so those are skipped.
        for (Actor actor : units.items) {
            if (actor instanceof Soldier) {
                Soldier character = (Soldier) actor;

                Rectangle characterRect = new Rectangle(character.getX(12), character.getY(12), character.getWidth(), character.getHeight());

                if (Intersector.intersectRectangles(cannonRect, characterRect, new Rectangle())) {
                    if (character.state == UnitState.ACTIVE && state == UnitState.ACTIVE && character.type != 8) {
                        LabelFactory.getInstance().log("SelleLor", "Intersects with Hero");

                        // Records the soldier's type as the screen phase before the hit soldier
                        // starts exploding.
                        screen.phase = character.type;
                        character.startExploding();
                        // The cannon stays intact only when the bomb has already exploded outside
                        // the tutorial. In every other case explode() runs, and then the game is
                        // ended with this cannon's type.
                        if(screen.bombExploded && !screen.tutorialActive){}
                        else
                            explode();
                        screen.tutorialDeathCheck = false;
                        screen.terminateGameFromHero(cannonType);
                    }
                }
            }
        }
    }

}
