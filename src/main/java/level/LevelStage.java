package level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.DataOutputStream;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import app.blox.ConfigManager;
import app.blox.ads.BloxUserManager;
import app.blox.ads.Experiments;
import app.core.SoundManager;
import app.game2.LevelHost;
import app.game5.PausePopupScene;
import cache.GameCache;
import persist.Persistable;
import questions.Assets;
import platform.PlatformCallbacks;
import service.ComboTracker;
import service.EventStats;
import ui.TextLabel;
import widget.GridView;
import widget.Piece;
import widget.PieceTray;

/**
 * The play stage of the Blox game: the board, the tray of three pieces dragged onto it, and the
 * score. A round ends when no piece of the tray fits on the board; the score then goes to the
 * player's scores and the launcher opens the score screen.
 */
public abstract class LevelStage extends PausePopupScene<PlatformCallbacks> implements Persistable {

    public PlatformCallbacks callbacks;
    protected final LevelHost host;
    /** The game type the score is kept under. */
    protected final int level;
    protected final int saveVersion = GameCache.SAVE_VERSION;
    public boolean isActive;
    public boolean restarting;
    public boolean finished;
    public boolean failed;
    public boolean restored;
    protected final GridView board = new GridView();
    protected final PieceTray tray = new PieceTray();
    protected final Group effectsLayer = new Group();
    protected final Group topLayer = new Group();
    protected TextLabel scoreLabel;
    private boolean hidden;
    /** A round is under way: started from the menu or resumed from the save file. */
    private boolean started;
    private boolean refillPending;
    private int dragSlot = -1;

    public LevelStage(Context context, LevelHost host, int level) {
        super(context, null);
        this.host = host;
        this.level = level;
        effectsLayer.setTouchable(Touchable.disabled);
        topLayer.setTouchable(Touchable.disabled);
    }

    /** Runs on the render thread before initialize: makes the fonts of the level's texts. */
    public void preload() {
        Assets.getInstance().getLabelStyle("gameLabelBoldStyle");
        Assets.getInstance().getLabelStyle("gameLabelStyle");
    }

    public void initialize() {
        model = callbacks;
        clear();
        restored = !GameCache.INSTANCE.isFreshStart();
        // A resumed round goes on where it was left, without the menu.
        if (restored) {
            isActive = true;
            started = true;
        }
        float boardSize = screenWidth * 0.9f;
        board.setSize(boardSize, boardSize);
        board.setPosition((screenWidth - boardSize) / 2f, screenHeight * 0.28f);
        board.setTheme(host.getSettings().getThemeType());
        tray.setSize(boardSize, screenHeight * 0.18f);
        tray.setPosition(board.getX(), screenHeight * 0.06f);
        tray.setBoardCellSize(board.getCellSize());
        scoreLabel = new TextLabel("0", "gameLabelBoldStyle");
        board.setName("board");
        tray.setName("tray");
        scoreLabel.setName("score");
        addActor(board);
        addActor(tray);
        addActor(scoreLabel);
        layoutHud();
    }

    public void layoutHud() {
        scoreLabel.pack();
        float top = callbacks != null ? callbacks.getSafeBottom() : screenHeight;
        scoreLabel.setPosition(screenWidth / 2f, top - scoreLabel.getHeight() * 2f, 1);
    }

    /** Starts a round from the menu: a new round, or the same level again after a restart. */
    public void start() {
        if (restored) {
            restored = false;
        } else if (restarting) {
            onRestart();
        } else {
            onReset();
        }
        restarting = false;
        isActive = true;
        started = true;
    }

    public void onReset() {
        board.reset();
        tray.clear();
        tray.refill();
        ComboTracker.getInstance().reset();
        Experiments.INSTANCE.reset();
        finished = false;
        failed = false;
    }

    public void onRestart() {
        onReset();
    }

    /** A placed piece gave this result; the level updates its combos, goals and tray. */
    public abstract void onPiecePlaced(GridView.ClearResult result);

    public void refillTray(float delay) {
        refillPending = true;
        callbacks.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                refillPending = false;
                tray.refill();
                if (!tray.hasMove(board))
                    endRound();
            }
        }, delay);
    }

    /** No piece fits any more: a revive is offered once a game (the revive variant), else the round ends. */
    protected void endRound() {
        if (finished || failed)
            return;
        failed = true;
        isActive = false;
        if (Experiments.INSTANCE.isEnabled()) {
            EventStats.getInstance().track("showBloxRevive");
            host.getOverlay().addActor(new ReviveOffer(context, screenWidth, screenHeight, this::watchReviveAd, this::declineRevive));
            return;
        }
        Experiments.INSTANCE.onChecked();
        finishRound();
    }

    /** The rewarded ad is asked for; its outcome comes back through Experiments.onRewardResult. */
    public void watchReviveAd() {
        EventStats.getInstance().track("pressWatchAdBloxRevive");
        callbacks.getConfig().showRewardAd(status -> Gdx.app.postRunnable(() -> {
            if (status == 3 || status == 4) {
                // No ad to show: the offer stays, the player can still end the round.
                callbacks.showMessage(context.getString(R.string.no_video_available_try_later));
                host.getOverlay().addActor(new ReviveOffer(context, screenWidth, screenHeight, this::watchReviveAd, this::declineRevive));
            } else {
                completeRevive();
            }
        }));
    }

    public void declineRevive() {
        EventStats.getInstance().track("skipBloxRevive");
        finishRound();
    }

    /** The ad was watched: the three middle rows are emptied and the round goes on with a new tray. */
    private void completeRevive() {
        EventStats.getInstance().track("completedBloxRevive");
        Experiments.INSTANCE.setFlag(true);
        Experiments.INSTANCE.save();
        board.clearRows(GridView.SIZE / 2 - 1, 3);
        tray.refill();
        failed = false;
        isActive = true;
    }

    private void finishRound() {
        AlrilinApplication app = (AlrilinApplication) context.getApplicationContext();
        app.getGameResult().setGameType(level);
        app.getGameResult().setScore(board.getScore());
        saveScore();
        GameCache.INSTANCE.clearSave();
        playSound("soundFX/gameOver.mp3");
        callbacks.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                callbacks.getConfig().openScoreScreen(level);
            }
        }, 1.2f);
    }

    /** The round's score goes to the player's Blox scores. */
    protected void saveScore() {
        BloxUserManager.INSTANCE.resetProgress(board.getScore());
        ConfigManager.getInstance().finishGame();
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void changeSetting(int value) {
        board.setTheme(value);
    }

    public void playSound(String key) {
        SoundManager.getInstance().play(nameHash, key, 1f);
    }

    public void playSoundDelayed(String key, float delay) {
        callbacks.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                playSound(key);
            }
        }, delay);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A round saved between the last placement and the refill comes back with an empty tray.
        if (started && isActive && !finished && !failed && !refillPending && tray.isEmpty())
            refillTray(0f);
        if (scoreLabel != null && !scoreLabel.textEquals(String.valueOf(board.getScore()))) {
            scoreLabel.setText(String.valueOf(board.getScore()));
            layoutHud();
        }
    }

    public void pause() {
        if (dragSlot >= 0) {
            tray.endDrag();
            dragSlot = -1;
        }
    }

    /** Writes the round to the save file, unless it has ended. */
    public void saveState() {
        if (!started || finished || failed)
            return;
        try (DataOutputStream out = new DataOutputStream(GameCache.INSTANCE.getSaveFile().write(false))) {
            save(out);
            GameCache.INSTANCE.onSaved();
            markContinue();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Back leaves the game: a round under way is saved first, so the Blox tab offers to continue it. */
    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode != Input.Keys.BACK)
            return super.keyDown(keyCode);
        pause();
        saveState();
        callbacks.getConfig().onExitRequested(4);
        return true;
    }

    /** The Blox tab offers to continue the saved endless game. */
    protected void markContinue() {
        BloxUserManager.INSTANCE.setLiveEventFlag(true);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (hidden || !isActive || pointer != 0)
            return super.touchDown(screenX, screenY, pointer, button);
        Vector2 point = screenToStageCoordinates(new Vector2(screenX, screenY));
        int slot = tray.slotAt(point.x, point.y);
        if (slot < 0)
            return super.touchDown(screenX, screenY, pointer, button);
        dragSlot = slot;
        tray.startDrag(slot, point.x, point.y);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (dragSlot < 0 || pointer != 0)
            return super.touchDragged(screenX, screenY, pointer);
        Vector2 point = screenToStageCoordinates(new Vector2(screenX, screenY));
        tray.dragTo(point.x, point.y);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (dragSlot < 0 || pointer != 0)
            return super.touchUp(screenX, screenY, pointer, button);
        Vector2 origin = tray.getDraggedOrigin();
        Piece piece = tray.get(dragSlot);
        tray.endDrag();
        int slot = dragSlot;
        dragSlot = -1;
        int[] cell = board.cellAt(origin.x, origin.y);
        if (cell == null || !board.canPlace(piece, cell[0], cell[1]))
            return true;
        tray.set(slot, null);
        GridView.ClearResult result = board.place(piece, cell[0], cell[1]);
        playSound("soundFX/pop0.mp3");
        onItemsFreed(result);
        onPiecePlaced(result);
        if (!finished && !tray.isEmpty() && !tray.hasMove(board))
            endRound();
        return true;
    }

    /** Target items freed by cleared lines; only event levels have them. */
    protected void onItemsFreed(GridView.ClearResult result) {
    }
}
