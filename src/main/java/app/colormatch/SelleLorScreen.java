package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.game.ExplosionEffect;
import app.game5.GamePlayScreen;
import app.popup.ShootingTutorialPopup;

import canvas.GameCanvasImpl;

import config.GameConfig;

import questions.UnitState;

import sellelor.Cannon;
import sellelor.Laser;
import sellelor.Soldier;

/**
 * The army shooter: soldiers march down on the player's cannon, which moves along its row to below
 * the finger and fires on the touch and while the finger is held. Each soldier shot down scores; a
 * soldier that reaches the cannon ends the game, and so does a shot bomb. The cannon, soldiers and
 * lasers keep their own rules.
 */
public class SelleLorScreen extends GamePlayScreen {
    /** The soldiers that come, one every 1.5 s, in this order over and over. */
    static final int[] WAVE = {1, 1, 2, 1, 8, 1, 2, 4, 1, 5, 2, 8, 1, 6};
    /** Points for each soldier shot down. */
    static final int KILL_POINTS = 50;

    /** The type of the soldier that reached the cannon. */
    public int phase;
    /** The player's cannon type: its image, its lasers' mode, and the super copters' health. */
    public int heroType = 1;
    public boolean bombExploded, tutorialActive, tutorialDeathCheck = true;
    /** The model and the navigator under the names the tutorial popup uses. */
    public GameCanvasImpl sprites;
    public GameConfig controller;

    Cannon cannon;
    Soldier superCopter;
    final ArrayList<Laser> lasers = new ArrayList<>();
    Timer.Task spawnTask;
    Action shakeAction;
    boolean holding, ended, bombShown;
    int spawnCount, laserCount;
    float sinceShot;
    /** The font of the tutorial popup, made once and shared by both steps. */
    BitmapFont tutorialFont;

    public SelleLorScreen(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
        controller = gameConfig;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        loadLayout("ball_army/" + gameHost.getLevel().layoutFile);
    }

    /** Puts the cannon at the bottom, in the middle. */
    @Override
    public void refreshTutorialPosition() {
        sprites = model;
        tutorialActive = model.isTutorial();
        cannon = new Cannon();
        cannon.screen = this;
        cannon.cannonType = heroType;
        String image = "play" + heroType + ".png";
        cannon.getStyle().imageUp = new SpriteDrawable(model.getRegion(image));
        model.applySize(cannon, image);
        cannon.state = UnitState.ACTIVE;
        cannon.target = new Vector2(screenWidth / 2f, screenHeight * 0.2f);
        cannon.setPosition(cannon.target.x, cannon.target.y, 1);
        cannon.setName("cannon");
        cannon.setTouchable(Touchable.disabled);
        addActor(cannon);
        cannon.startCharging();
    }

    /** The scene has slid in: a tutorial shows how to shoot first, a game starts at once. */
    @Override
    public void onPrepare() {
        super.onPrepare();
        if (tutorialActive) {
            showTutorial(false);
        } else {
            startWaves();
        }
    }

    void showTutorial(boolean bombStep) {
        controller.setPopupVisible(true);
        if (tutorialFont == null) tutorialFont = new BitmapFont();
        ShootingTutorialPopup popup = new ShootingTutorialPopup(this, new Window.WindowStyle(tutorialFont, Color.WHITE,
                model.getDrawable("pause_popup/pausePoppBackground.png")), 1f);
        popup.setSize(screenWidth * 0.8f, screenHeight * 0.5f);
        popup.setPosition(screenWidth / 2f, screenHeight / 2f, 1);
        popupStage.addActor(popup);
        if (bombStep) popup.showBombStep();
        else popup.showHoldStep();
    }

    /** The continue button of the tutorial popup: the soldiers come (again). */
    public void handlePopupClosed() {
        startWaves();
    }

    void startWaves() {
        if (spawnTask != null || ended) return;
        spawnTask = addScaledTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                spawnSoldier();
            }
        }, 0f, 1.5f);
    }

    void spawnSoldier() {
        int type = WAVE[spawnCount % WAVE.length];
        spawnCount++;
        // One super copter at a time.
        if (type == 6 && superCopter != null) type = 1;
        Soldier soldier = new Soldier();
        soldier.screen = this;
        soldier.type = type;
        soldier.index = spawnCount;
        soldier.setName("soldier" + spawnCount);
        // Taps go through the units to the scene, which moves the cannon.
        soldier.setTouchable(Touchable.disabled);
        String image = type == 8 ? "bomb.png" : "ball_army/ball.png";
        soldier.getStyle().imageUp = new SpriteDrawable(model.getRegion(image));
        model.applySize(soldier, image);
        soldier.state = UnitState.ACTIVE;
        float x = soldier.getWidth() / 2f + RandomUtil.nextInt(Math.max(1, (int) (screenWidth - soldier.getWidth())));
        soldier.setPosition(x, screenHeight + soldier.getHeight(), 1);
        addActor(soldier);
        soldier.applyType();
        if (type == 6) superCopter = soldier;
        // They come faster as the game goes on; the big copters slowly.
        float fall = Math.max(3f, 7f - spawnCount * 0.1f) * (type == 6 || type == 7 ? 2f : 1f);
        Action march = Actions.moveBy(0, -(screenHeight + soldier.getHeight() * 3f), fall);
        soldier.effect = march;
        soldier.addAction(march);
        if (type == 8 && tutorialActive && !bombShown) {
            bombShown = true;
            spawnTask.cancel();
            spawnTask = null;
            showTutorial(true);
        }
    }

    void fireLaser() {
        sinceShot = 0;
        Laser laser = new Laser();
        laser.screen = this;
        laser.mode = heroType;
        laser.slot = ++laserCount;
        laser.updateDamage();
        laser.setDrawable(new SpriteDrawable(model.getRegion("bullet.png")));
        model.applySize(laser, "bullet.png");
        laser.setColor(Color.ORANGE.cpy());
        laser.setPosition(cannon.target.x, cannon.getY(2), 1);
        getRoot().addActorBefore(cannon, laser);
        laser.addAction(Actions.sequence(Actions.moveBy(0, screenHeight, 1.2f), Actions.run(laser::updateFade)));
        lasers.add(laser);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (cannon == null || ended || navigator.isPaused()) return;
        sinceShot += delta;
        if (holding && cannon.isFiring && sinceShot >= 0.12f) fireLaser();
        for (Laser laser : new ArrayList<>(lasers)) {
            if (!laser.visible || laser.getStage() == null) {
                lasers.remove(laser);
                continue;
            }
            Rectangle shot = new Rectangle(laser.getX(), laser.getY(), laser.getWidth(), laser.getHeight());
            for (Actor actor : getActors().toArray(Actor.class)) {
                if (actor instanceof Soldier && ((Soldier) actor).state != UnitState.DEAD
                        && ((Soldier) actor).state != UnitState.EXPLODING
                        && shot.overlaps(new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()))) {
                    ((Soldier) actor).takeHit(laser);
                    laser.visible = false;
                    laser.notifyHost();
                    lasers.remove(laser);
                    break;
                }
            }
        }
        for (Actor actor : getActors().toArray(Actor.class)) {
            if (actor instanceof Soldier && actor.getY(2) < 0) discardActor(actor);
        }
        cannon.hitUnits(delta, getRoot().getChildren());
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (super.touchDown(screenX, screenY, pointer, button)) return true;
        if (cannon == null || ended || spawnTask == null) return false;
        holding = true;
        aimAt(screenX, screenY);
        fireLaser();
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (holding && !ended) aimAt(screenX, screenY);
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        holding = false;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /** The cannon moves along its row to below the finger. */
    void aimAt(int screenX, int screenY) {
        Vector2 point = screenToStageCoordinates(new Vector2(screenX, screenY));
        cannon.target.x = point.x;
        cannon.aimAtTarget();
    }

    public void onEnemyKilled() {
        correctCount++;
        model.addScore(KILL_POINTS);
    }

    /** A shot bomb: a wrong move, and the game ends. */
    public void explodeBomb() {
        bombExploded = true;
        wrongCount++;
        terminateGameFromHero(cannon.cannonType);
    }

    /** The game ends a second after the hit, once the explosions have played. */
    public void terminateGameFromHero(int cannonType) {
        if (ended) return;
        ended = true;
        holding = false;
        if (spawnTask != null) spawnTask.cancel();
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                model.endGame();
            }
        }, 1f);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (tutorialFont != null) {
            tutorialFont.dispose();
            tutorialFont = null;
        }
    }

    /** A super copter is gone; another may come. */
    public void clearSuperCopter() {
        superCopter = null;
    }

    public void animateHeroPower(Soldier soldier) {
        cannon.pulseGlow();
    }

    public void discardActor(Actor actor) {
        killActor(actor);
    }

    /** Shakes the scene; a new shake replaces the one still running. */
    public void restartShake() {
        if (shakeAction != null) getRoot().removeAction(shakeAction);
        shakeAction = Actions.sequence(Actions.moveTo(6, 0, 0.03f), Actions.moveTo(-6, 0, 0.03f), Actions.moveTo(0, 0, 0.03f));
        getRoot().addAction(shakeAction);
    }

    /** A blast at a point of the actor. */
    public void spawnExplosionEffect(Actor actor, PointF point, Color color) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(point.x, point.y));
        ExplosionEffect effect = new ExplosionEffect(model);
        effect.setPosition(at.x, at.y, 1);
        effect.color = color;
        effect.bigMode = true;
        effect.size = 0.6f;
        addActor(effect);
        effect.start();
    }

    /** The small burst of a soldier shot down. */
    public void spawnHitEffect(Actor actor, Color color) {
        ExplosionEffect effect = new ExplosionEffect(model);
        effect.setPosition(actor.getX(1), actor.getY(1), 1);
        effect.color = color;
        effect.shapeType = 1;
        effect.size = 0.4f;
        addActor(effect);
        effect.start();
    }
}
