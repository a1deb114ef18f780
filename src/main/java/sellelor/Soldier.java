/*
 * An enemy unit whose integer type sets its health, tint, optional spinning vehicle sprite and,
 * for types 6 and 7, a health bar; applyType sets these up and fixes maxHealth. takeHit subtracts
 * each laser's damage and refreshes the digit label and bar. A surviving hit flashes the unit and
 * nudges it up over a few timer ticks, and a fatal hit calls die(). die() either spawns one hit
 * effect or, for big or attacking units, calls explode(). explode() runs the same timed burst of
 * explosions as Cannon, and the burst ends by discarding the soldier from the screen.
 */
package sellelor;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import questions.LabelFactory;
import questions.Sounds;
import questions.UnitState;
import questions.ColorPalette;

import java.util.Locale;

import cards.CardActor;

import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.colormatch.SelleLorScreen;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class Soldier extends CardActor {

    public int    type = 1;
    /**
     * Expected to hold either a scene2d Action or a tween Timeline; takeHit for type 8 and
     * explode() stop it by checking which one it is.
     */
    public Object effect;
    public int    burstSize;
    public int    burstIndex;
    /**
     * Can be fractional and can go below zero, because damages such as 1.06 are subtracted as they
     * are. The label shows its integer part.
     */
    public float health = 1;
    public boolean finalBlast;
    /**
     * Colour passed to the hit and explosion effects. It starts as the actor's own color object
     * and is reassigned in applyType and updateAppearance.
     */
    public Color beamColor;
    public float maxHealth;
    public boolean isAttacking;
    public int index;
    public SelleLorScreen screen;

    Image vehicleSprite;
    Image healthBarFill;
    Image healthBarBack;
    Button levelLabel;
    int lastLaserId;
    /**
     * Counts the upward nudges since the last hit; updateLagged stops its task when this reaches
     * 10.
     */
    int lagFrames;
    private Timer.Task lagTask;
    Timer.Task lagRunnable = new Timer.Task() {
        @Override
        public void run(){
            updateLagged();
        }
    };



    private Timer.Task burstTask;
    private final Timer.Task burstRunnable = new Timer.Task() {
        @Override
        public void run(){
            fireBurstShot();
        }
    };
    /**
     * The tint set by n0; the colour animations in updateAppearance return to it after each hit
     * flash.
     */
    private Color baseColor;

    public Soldier() {
        beamColor = getColor();
    }

    /**
     * Same scheme as Cannon: any earlier burst task is cancelled, then fireBurstShot repeats every
     * 0.150 on the scaled timer.
     */
    private void scheduleBurst() {
        if (burstTask != null) burstTask.cancel();
        burstTask = screen.addScaledTask(screen.navigator.timer, burstRunnable, 0f, 0.150f);
    }

    /**
     * The explosion falls at 0.3 or 0.7 of the width and always at 0.5 of the height, because both
     * branches of the y term give 1. The shot that makes burstIndex equal burstSize cancels the
     * timer.
     */
    public void fireBurstShot() {
        burstIndex++;
        if (burstIndex == burstSize && burstTask != null) {
            burstTask.cancel();
            burstTask = null;
        }
        int randValue = RandomUtil.nextInt(2) + 1;
        int randValueOne = RandomUtil.nextInt(2) + 1;
        float randX = randValue == 1 ? 0 : 4 / 10f;
        float randY = (randValueOne == 1 ? randValueOne : 1) / 10f;

        PointF localHit = new PointF(getWidth() * (0.3f + randX), getHeight() * (0.4f + randY));
        screen.spawnExplosionEffect(this, localHit, beamColor);
        screen.restartShake();

        // Closing order after the last shot: shake and onFireComplete at 0.1, finishAttack at 0.2,
        // then cleanup and removal from the screen at 0.7, the last step because it discards this
        // actor.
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
                    finishAttack();
                }
            }, 0.2f);

            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    cleanup();
                    screen.discardActor(Soldier.this);
                }
            }, 0.7f);
        }
    }

    public void onFireComplete() {
    }

    /**
     * An attacking soldier hands over to the screen's hero-power animation; otherwise only types 6
     * and 7 reach clearSuperCopter.
     */
    public void finishAttack() {
        if (isAttacking)
            screen.animateHeroPower(this);
        else if (type == 7 || type == 6) {
            screen.clearSuperCopter();
        }
    }

    /**
     * A dead soldier never becomes active again, so the reactivation queued by a mode-3 hit cannot
     * revive it.
     */
    public void activate() {
        if (state == UnitState.DEAD) return;
        state = UnitState.ACTIVE;
    }

    public void takeHit(Laser l) {
        // Mode 3 puts the unit in BREATHING and queues activate() for 0.2 later; the damage below
        // still applies in the same call.
        if (l.mode == 3) {
            lastLaserId = l.targetId;
            state = UnitState.BREATHING;
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    activate();
                }
            }, 0.2f);
        }
        // Type 8 takes no damage: any hit kills it, stops its effect and triggers the screen's
        // bomb explosion.
        if (type == 8) {
            state = UnitState.DEAD;
            if (effect instanceof Action) removeAction((Action) effect);
            else ((Timeline) effect).kill();
            screen.explodeBomb();
            return;
        }
        // Hits are ignored once health is exactly 0 or the unit is DEAD, so a unit is killed at
        // most once.
        if (health == 0 || state == UnitState.DEAD) return;
        health -= l.damage;
        updateLevelLabel();
        if (type == 6 || type == 7) updateHealthBar();
        // Example: type 2 starts at 3, and two mode-1 hits give 1 and then -1; the second removes
        // the bar, marks the unit DEAD and reports the kill before die() runs.
        if (health <= 0) {
            removeHealthBar();
            LabelFactory.getInstance().log("SelleLor", "Damage Enemy " + type + "  " + health + "   " + state.name());
            state = UnitState.DEAD;
            screen.onEnemyKilled();
            int state = type;

            // Each listed mode group ends in die(), which decides between explosion and hit effect
            // by itself.
            if (l.mode == 3) {
                if (isAttacking) {
                    die();
                } else if (state == 1 || state == 2) {
                    die();
                } else {
                    die();
                }
            }
            else if(l.mode == 1 || l.mode == 2){
                die();
            }else if(l.mode == 4 || l.mode == 6 || l.mode == 7){
                die();
            }
        } else {
            updateAppearance();
        }
    }

    /**
     * Origin (0, 0.5) set in createHealthBar keeps the fill's left edge fixed while scaleX
     * shrinks. Example: 28 of 35 gives 0.8. Both bars appear from the first hit on.
     */
    public void updateHealthBar() {
        healthBarFill.setVisible(true);
        healthBarBack.setVisible(true);
        float newWidth = health / maxHealth;
        healthBarFill.setScaleX(newWidth);
    }

    /**
     * Builds a background bar and a red fill from the same texture, centred at 1.15 of the height.
     * The fill is centred on the back bar so the two line up. Both stay hidden until
     * updateHealthBar runs.
     */
    public void createHealthBar() {
        healthBarBack = new Image(screen.assets.getRegion("ball_army/healthbar.png"));
        screen.assets.register(healthBarBack, "ball_army/healthbar.png");
        healthBarBack.setColor(ColorPalette.backgroundColor());
        // Alpha 100/255 for the back and 200/255 for the fill below.
        healthBarBack.getColor().a = 0.39215687f;
        healthBarBack.setOrigin(0, 0.5f);
        addActor(healthBarBack);
        healthBarBack.setPosition(getWidth() * 0.5f, getHeight() * 1.15f, 1);


        healthBarFill = new Image(screen.assets.getRegion("ball_army/healthbar.png"));
        screen.assets.register(healthBarFill, "ball_army/healthbar.png");
        healthBarFill.setColor(Color.RED.cpy());
        healthBarFill.getColor().a = 0.78431374f;
        healthBarFill.setOrigin(0, 0.5f);
        addActor(healthBarFill);
        healthBarFill.setPosition(healthBarBack.getX(1), healthBarBack.getY(1), 1);
        healthBarFill.setVisible(false);
        healthBarBack.setVisible(false);
    }

    /**
     * Health by type: 1 gets 1, 2 and 4 get 3, 5 gets 7, and 6 and 7 get 35. Types not listed keep
     * their current health and colour.
     */
    public void applyType() {
        if (type == 1) {
            health = 1;
            n0(new Color(1, 143/255f, 11/255f, getColor().a));
        } else if (type == 2) {
            health = 3;
            n0(new Color(35/255f, 156/255f, 219/255f, getColor().a));
        } else {
            Color main = Color.ORANGE.cpy();
            main.a = getColor().a;
            if (type == 4){
                health = 3;
                n0(main);
                vehicleSprite = new Image(screen.assets.getRegion("ball_army/copter.png"));
                screen.assets.register(vehicleSprite, "ball_army/copter.png");

                vehicleSprite.setColor(getColor());
                vehicleSprite.setPosition(getWidth() * 0.5F, getHeight() * 0.5F, 1);
                addActorAt(0, vehicleSprite);
            }
            else if (type == 5) {
                health = 7;
                n0(new Color(220 / 255f, 89 / 255f, 248 / 255f, getColor().a));
            } else if (type == 6) {// big helicopter
                createHealthBar();
                health = 35;
                n0(main);
                // The resource check lowers 35 to 30, and heroType 3 then overrides either value
                // with 23.
                if(!screen.context.getResources().getBoolean(R.bool.not_tablet))
                    health = 30;
                if(screen.heroType == 3)
                    health = 23;
                vehicleSprite = new Image(screen.assets.getRegion("ball_army/supercopter.png"));
                screen.assets.register(vehicleSprite, "ball_army/supercopter.png");

                vehicleSprite.setColor(getColor());
                vehicleSprite.setPosition(getWidth() * 0.5F, getHeight() * 0.5F, 1);
                addActorAt(0, vehicleSprite);
            } else if (type == 7) {
                createHealthBar();
                health = 35;
                n0(main);
                if(!screen.context.getResources().getBoolean(R.bool.not_tablet))
                    health = 30;
                if(screen.heroType == 3)
                    health = 23;
            }
        }
        beamColor = getColor();
        // maxHealth is taken after all overrides, so the bar ratio starts at exactly 1.
        maxHealth = health;
        // Only types 4 and 6 create the sprite. It sits at child index 0, behind the other
        // children, and turns a full circle every 0.5s around its centre.
        if (vehicleSprite != null) {
            vehicleSprite.setOrigin(1);
            RepeatAction action = Actions.forever(Actions.rotateBy(-360.0F, 0.5f));
            vehicleSprite.addAction(action);
        }

        updateLevelLabel();
    }

    /**
     * Each tick moves the centre up by 0.5% of the height for types 6 and 7, or 5% for the others.
     * The stop check comes before the move, so the tick that sees lagFrames 10 still moves: 11
     * moves, 55% of the height for a small unit.
     */
    public void updateLagged(){
        if(state == UnitState.DEAD || lagFrames == 10) {
            if(lagTask!=null) {
                lagTask.cancel();
                lagTask = null;
            }
        }
        lagFrames++;
        setPosition(getX(1), getY(1) + getHeight() * ((type == 6 || type == 7) ? 0.005F : 0.05F), 1);
        LabelFactory.getInstance().log("SelleLor", "lagCharacter");
    }

    /**
     * Sets the actor's colour and also keeps the passed Color as the target the hit flash returns
     * to.
     */
    public void n0(Color col) {
        super.setColor(col);
        baseColor = col;
    }

    public void fireBeam() {
        screen.spawnHitEffect(this, beamColor);
    }

    public void removeHealthBar() {
        if (healthBarFill != null) screen.discardActor(healthBarFill);
        if (healthBarBack != null) screen.discardActor(healthBarBack);
    }

    public void removeLevelLabel() {
        if (levelLabel != null) {
            screen.discardActor(levelLabel);
            levelLabel = null;
        }
    }

    /**
     * Hit flash: each channel of baseColor is raised by 80/255 and capped at 1, for example 0.9
     * becomes 1. Types 2 and 4 to 7 jump to that lighter colour and fade back to baseColor in
     * 0.05s, or 0.15s for type 5 while BREATHING. Other types tint toward red.
     */
    public void updateAppearance() {
        Color baseColor = this.baseColor;
        // Resetting the counter lets a new hit restart the full run of upward nudges.
        lagFrames = 0;
        float red = baseColor.r + 80 / 255f;
        float green = baseColor.g + 80 / 255f;
        float blue = baseColor.b + 80 / 255f;
        if (red > 1) red = 1;
        if (green > 1) green = 1;
        if (blue > 1) blue = 1;
        if (type == 4 || type == 5 || type == 6 || type == 7 || type == 2)
            getBody().setColor(new Color(red, green, blue, getColor().a));
        if (vehicleSprite != null) {
            vehicleSprite.setColor(new Color(red, green, blue, getColor().a));
        }
        ColorAction base = Actions.color(new Color(1,0,0, getColor().a), 0.05F);
        if (type == 4 || type == 5 || type == 6 || type == 7 || type == 2) base = Actions.color(baseColor, 0.05F);
        if (type == 5 && state == UnitState.BREATHING) base = Actions.color(baseColor, 0.15F);
        ColorAction action2ActionCallback = Actions.color(baseColor, 0.05F);
        if (vehicleSprite != null) vehicleSprite.addAction(action2ActionCallback);
        getBody().addAction(base);
        // The nudge task is only scheduled when none is pending, so quick repeat hits do not stack
        // timers.
        if (lagTask == null || !lagTask.isScheduled())
            lagTask = screen.addScaledTask(screen.navigator.timer, lagRunnable, 0f, 0.010f);

        beamColor = baseColor;

    }

    /**
     * Hides the unit and its sprite at once; types 6 and 7 and attacking units go on to the burst
     * in explode(), others spawn one hit effect.
     */
    public void die() {
        state = UnitState.DEAD;
        getColor().a = 0f;
        setVisible(false);
        if (vehicleSprite != null)
            vehicleSprite.getColor().a = 0f;
        removeLevelLabel();
        if (type == 6 || type == 7 || isAttacking)
            explode();
        else
            fireBeam();
    }

    /**
     * Hides the unit and removes its label and bar at once, then queues cleanup after 0.5 without
     * a burst.
     */
    public void startExploding() {
        if (type == 8) {
            die();
            return;
        }
        state = UnitState.EXPLODING;
        getColor().a = 0f;
        setVisible(false);
        if (vehicleSprite != null)
            vehicleSprite.getColor().a = 0f;
        removeLevelLabel();
        removeHealthBar();
        screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                cleanup();
            }
        }, 0.5f);
    }

    /**
     * Returns unless the unit is attacking or of type 6, 7 or 8, so only those units stop their
     * effect and run a burst.
     */
    public void explode() {
        if (!isAttacking && type != 6 && type != 7 && type != 8) return;
        if (effect instanceof Action) removeAction((Action) effect);
        else ((Timeline) effect).kill();

        SoundManager.getInstance().playSound(Sounds.channel, "soundFX/explosion2.mp3", 0.1f);

        // Large types get a four-shot burst with extra shakes at 0.1 and 0.3, as Cannon.explode
        // does.
        if (type == 6 || type == 7 || type == 8) {
            burstSize = 4;
            finalBlast = true;
            fireBurstShot();
            finalBlast = false;
            screen.restartShake();
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    shakeScreen();
                }
            }, 0.1f);
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    shakeScreenLate();
                }
            }, 0.3f);
        }
        else{
            // Other units get two shots: the direct one plus one timer run reaches burstSize 2.
            burstSize = 2;
            finalBlast = true;
            fireBurstShot();
            finalBlast = false;
            screen.restartShake();
        }
        // Starts the timer that fires the rest of the burst.
        scheduleBurst();
    }

    public void shakeScreen() {
        screen.restartShake();
    }

    public void shakeScreenLate() {
        screen.restartShake();
    }

    /**
     * Draws the health as digit sprites named after the digit plus "b.png". It is rebuilt from
     * scratch each time and not drawn for type 8 or when health is 0 or less.
     */
    public void updateLevelLabel() {
        if (type == 8) return;
        removeLevelLabel();
        if (health <= 0) return;
        int value = (int) health;
        // Health between 0 and 1, such as 0.88 after two 1.06 hits on a health-3 unit, is shown as
        // 1.
        if (value == 0) value = 1;
        // Two digits: the first is the button's drawable and the second a child image. Health 35
        // uses 3b.png and 5b.png; only the first two characters are read.
        if (value >= 10) {
            String num = String.format(Locale.ENGLISH, "%d", value);
            String firstCharacter = String.format(Locale.ENGLISH, "%sb.png", "" + num.charAt(0));
            String secondCharacter = String.format(Locale.ENGLISH, "%sb.png", "" + num.charAt(1));
            levelLabel = new Button(new SpriteDrawable(screen.assets.getScaledRegion(firstCharacter, 0.9f)));
            screen.assets.registerScaled(levelLabel, firstCharacter, 0.9f);
            Image imageLabel = new Image(screen.assets.getRegion(secondCharacter));
            screen.assets.register(imageLabel, secondCharacter);
            float apartValue = levelLabel.getWidth() * 1.2f;
            // Values 10 to 19 get wider spacing (1.7 instead of 1.2 widths) and a matching left
            // shift (0.21 instead of 0.17 of the total width).
            if (value <= 19) apartValue = levelLabel.getWidth() * 1.7f;
            imageLabel.setPosition(levelLabel.getWidth() * 0.5f + apartValue, levelLabel.getHeight() * 0.5f, 1);
            levelLabel.addActor(imageLabel);
            float totalWidth = levelLabel.getWidth() + apartValue + imageLabel.getWidth();
            levelLabel.setPosition(getWidth() * 0.5f - 0.17f * totalWidth, getHeight() * 0.5f, 1);
            if (value <= 19) levelLabel.setPosition(getWidth() * 0.5f - totalWidth * 0.21f, getHeight() * 0.5f, 1);

            addActor(levelLabel);
        } else {
            String fileSource = String.format(Locale.ENGLISH, "%db.png", value);
            levelLabel = new Button(new SpriteDrawable(screen.assets.getScaledRegion(fileSource, 0.9f)));
            screen.assets.registerScaled(levelLabel, fileSource, 0.9f);

            levelLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
            // A single 1 is moved slightly left of centre, to 0.47 of the width.
            if (value == 1) levelLabel.setPosition(getWidth() * 0.47f, getHeight() * 0.5f, 1);
            addActor(levelLabel);
        }
    }
}
