/*
 * Serves as the Stage that game scenes build on. It sizes itself to the screen at construction and
 * sends posted and timed work through one TaskTracker. Texture, label-style and atlas lookups go
 * to the shared Assets singleton. A scene's layout atlas lives in layout; loadLayout,
 * loadLayoutCached or addLayoutListeners fill it, and dispose releases it along with the tracker
 * and all actors. show, onShow, refresh, loadAssets and update are empty hooks for subclasses, and
 * the methods near the end repeat earlier ones under other names.
 */
package app.game5;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import ui.AtlasStore;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.analytics.RandomUtil;
import app.core.SoundManager;

import com.badlogic.gdx.graphics.Texture;

import questions.Assets;
import questions.TaskTracker;

import config.GameConfig;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseScene extends Stage {
    /**
     * Hash of the runtime class name, so each subclass gets its own value; playWhooshSound passes
     * it to SoundManager with the sound.
     */
    public long nameHash;
    public Context context;
    public GameConfig navigator;
    protected final TaskTracker taskQueue;
    public TextureAtlas layout;
    public float screenHeight;
    public float screenWidth;

    public BaseScene(Context context, GameConfig navigator) {
        super(new ScreenViewport());
        this.nameHash = getClass().getName().hashCode();
        this.taskQueue = new TaskTracker();
        this.navigator = navigator;
        this.context = context;
        // The size is read once here; nothing in this class updates it when the screen is resized.
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
    }

    public void show() {
    }

    public void onShow() {
    }

    public void refresh() {
    }

    public void postToGameThread(Runnable r) {
        // Gdx.app.postRunnable runs the wrapped runnable on the render thread before the next
        // frame.
        Gdx.app.postRunnable(this.taskQueue.wrapRunnable(r));
    }

    public void addTask(Timer timer, Timer.Task task) {
        // Timer.postTask runs the task on that timer as soon as it can, with no delay.
        timer.postTask(this.taskQueue.wrapTask(task));
    }

    public void clearTasks() {
        // Calls cancelAll on the same tracker that wrapped the tasks and runnables from this
        // class's scheduling methods.
        this.taskQueue.cancelAll();
    }

    public Timer.Task addDelayedTask(Timer timer, Timer.Task task, float delay) {
        return timer.scheduleTask(this.taskQueue.wrapTask(task), delay);
    }

    public Timer.Task addScaledTask(Timer timer, Timer.Task task, float duration, float interval) {
        // Here duration is the first delay and interval is the gap between runs, and libGDX
        // repeats this form without end: 1 and 0.5 run the task at 1 s, 1.5 s, 2 s and on.
        return timer.scheduleTask(this.taskQueue.wrapTask(task), duration, interval);
    }

    public Timer.Task addRepeatedTask(Timer timer, Timer.Task task, float interval, float duration, int repeatCount) {
        // interval is the first delay, duration is the gap and repeatCount is the number of extra
        // runs: 0.5, 1 and 2 run the task at 0.5 s, 1.5 s and 2.5 s, three times in all.
        return timer.scheduleTask(this.taskQueue.wrapTask(task), interval, duration, repeatCount);
    }

    public void loadAssets() {
    }

    public void preloadTexture(String textureName) {
        Assets.getInstance().preload(textureName);
    }

    public void registerTexture(String name, Texture value) {
        Assets.getInstance().putTexture(name, value);
    }

    public Label.LabelStyle findTextureRegion(String name) {
        return Assets.getInstance().getLabelStyle(name);
    }

    public AtlasStore getAtlas() {
        return Assets.getInstance().getAtlasStore();
    }

    public Texture loadTexture(String filePath) {
        return Assets.getInstance().getTexture(filePath);
    }

    public void playWhooshSound() {
        SoundManager.getInstance().playSound(this.nameHash, "soundFX/whosh.mp3", 0.3f);
    }

    public TextureAtlas getLayout() {
        TextureAtlas gameCatalog = this.layout;
        if (gameCatalog == null) {
            // The empty atlas is not stored in layout, so each such call returns a new one, and
            // dispose never releases it.
            return new TextureAtlas();
        }
        return gameCatalog;
    }

    public void loadLayout(String layoutName) {
        this.layout = new TextureAtlas(layoutName);
    }

    public void loadLayoutCached(String layoutName, boolean useCache) {
        loadLayout(layoutName);
        if (useCache) {
            // The store and this scene then hold the same atlas object, which this scene's dispose
            // also disposes.
            getAtlas().add(layoutName, this.layout);
        }
    }

    public void addLayoutListeners(Array<TextureAtlas.AtlasRegion> listeners) {
        if (this.layout == null) {
            this.layout = new TextureAtlas();
        }
        // Appended regions become findable by name, so TextureAtlas.createSprite, which
        // StageScreen's image helpers call with a region name, can return them.
        this.layout.getRegions().addAll(listeners);
    }

    public void shuffleIntegers(ArrayList<Integer> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Swaps position i with the one at i plus RandomUtil.nextInt(size - i); for four items
            // the draws use bounds 4, 3, 2 and 1, and an empty list is left as it is.
            int rand = RandomUtil.nextInt(size - i) + i;
            int oldValI = ((Integer) list.get(rand)).intValue();
            list.set(rand, list.get(i));
            list.set(i, Integer.valueOf(oldValI));
        }
    }

    public void shuffleStrings(ArrayList<String> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int rand = RandomUtil.nextInt(size - i) + i;
            String oldValS = (String) list.get(rand);
            list.set(rand, list.get(i));
            list.set(i, oldValS);
        }
    }

    @Override
    public void dispose() {
        // The tracker goes first, then clear removes every actor, and then the atlas and the
        // Stage's own resources are released.
        this.taskQueue.dispose();
        clear();
        TextureAtlas gameCatalog = this.layout;
        if (gameCatalog != null) {
            gameCatalog.dispose();
        }
        super.dispose();
    }

    // Snaps image-like actors to whole-pixel positions
    public void fitToSize(Actor actor) {
        if (actor != null && ((actor instanceof Image) || (actor instanceof Label) || (actor instanceof Button))) {
            // The int cast truncates toward zero: an x of 10.7 becomes 10 and -3.5 becomes -3.
            actor.setPosition((int) actor.getX(), (int) actor.getY());
        }
    }

    public void runTasks() {
        this.taskQueue.runPending();
    }

    public Actor findActorInGroup(Group actors, String name) {
        // Looks at direct children only and returns the first match by name; an actor with no name
        // never matches, and null comes back when none does.
        Iterator it = actors.getChildren().iterator();
        while (it.hasNext()) {
            Actor actor = (Actor) it.next();
            if (actor != null && actor.getName() != null && actor.getName().equals(name)) {
                return actor;
            }
        }
        return null;
    }

    public Actor findActor(String name) {
        // getActors lists only the root's direct children, so actors nested inside groups are not
        // searched.
        Iterator it = getActors().iterator();
        while (it.hasNext()) {
            Actor actor = (Actor) it.next();
            if (actor != null && actor.getName() != null && actor.getName().equals(name)) {
                return actor;
            }
        }
        return null;
    }

    // The game screen's (app.gamescreen.GameScreen) step on each scene as the game ends.

    public void endScene() {
        clearTasks();
    }

    /**
     * The helpers above under the names some games call them by.
     */
    public Timer.Task scheduleTask(Timer timer, Timer.Task task, float delay) {
        return addDelayedTask(timer, task, delay);
    }

    public Timer.Task scheduleRepeatingTask(Timer timer, Timer.Task task, float interval, float duration, int repeatCount) {
        return addRepeatedTask(timer, task, interval, duration, repeatCount);
    }

    public void loadAssetFolder(String layoutName) {
        loadLayout(layoutName);
    }

    public void setRoundLetters(ArrayList<String> list) {
        shuffleStrings(list);
    }

    /** loadLayout under the name the partial-match game (app.colormatch.PartialMatchLevel) calls it by. */
    public void loadAssetPath(String layoutName) {
        loadLayout(layoutName);
    }

    /** getRoot under the name the pattern game (app.colormatch.PatternLevel) calls it by. */
    public Group getRootGroup() {
        return getRoot();
    }

    /*
     * The names the baggage game's mini-games (bag.game) use: update is their step of every frame
     * after the actors have acted, addToStage adds to this stage, findRegion is a loaded texture
     * (a path or a name registered with registerTexture) as a region.
     */
    public void update() {
    }

    public void addToStage(Actor actor) {
        addActor(actor);
    }

    public com.badlogic.gdx.graphics.g2d.TextureRegion findRegion(String name) {
        // Each call wraps the whole texture in a new TextureRegion.
        return new com.badlogic.gdx.graphics.g2d.TextureRegion(loadTexture(name));
    }
}
