/*
 * Runs a drag-and-drop matching round on a square grid of Dice. resetLevel sizes the grid from the
 * current level, fills it with face values that never repeat earlier in a slot or a row, marks
 * pairCount grid tiles as stacked and builds one white target tile per stacked tile. setupBoard
 * slides a MatchBoard in, then layoutTargets lines the targets up under it while
 * animateProgressBar runs a countdown. The touch handlers lift a target, drag it and lock it onto
 * a free stacked grid tile; once every target is placed the board is checked. A solved or
 * timed-out round then moves the level up or down, slides the board out and starts the next set or
 * ends the session.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import questions.AssetPaths;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLibrary;

import fonts.FontManager;

import app.game.Dice;
import app.game.MatchBoard;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import config.GameConfig;

import gameplay.ScoredSession;

import app.core.PlayerManager;
import core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

public class MatchPairsScreen extends GamePlayScreen implements InputProcessor {
    private final int SLOT_ONE = 1;
    private final int SLOT_TWO = 2;
    private final int SLOT_THREE = 3;

    /**
     * Grid size; resetLevel always sets cols equal to rows, so tiles is rows lists of rows Dice
     * each.
     */
    int rows;
    int cols;
    /**
     * Number of stacked grid tiles and white targets in a round, from the level table in
     * resetLevel.
     */
    int pairCount;
    /**
     * Difficulty from 1 up to 11, or 12 in test mode, which resetLevel treats like 11.
     */
    int level;
    float whiteScale;
    /**
     * Used as the duration of the countdown bar's draining tween in animateProgressBar: 250, or
     * 300 from level 6.
     */
    float moveSpeed;
    float cellSpacing;

    /**
     * The target being dragged, set in pickUpTile and nulled by resetLevel.
     */
    Dice selectedTile;
    /**
     * How far above the finger a dragged target is held, set by loadTileSprite from the grid tile
     * height.
     */
    float dragOffsetY;
    int initialPhase;
    /**
     * Latest touch in y-up screen coordinates, stored by touchDown and touchDragged.
     */
    PointF lastTouch;
    /**
     * pendingTap and pendingAction together gate the hint in touchUp. touchDown clears the first,
     * and touchUp clears both after every release.
     */
    boolean pendingTap;
    int pendingAction;
    /**
     * True from a successful pickup in touchDown until the next touchUp; while true, further
     * touchDown calls are ignored.
     */
    boolean dragging;
    int touchFrames;
    /**
     * Outer index is the slot (Dice.slot), inner index is the row (Dice.row), as built in
     * resetLevel.
     */
    ArrayList<ArrayList<Dice>> tiles;
    ArrayList<Dice> spareTiles;
    /**
     * targetTiles and targetHomes are parallel: layoutTargets appends each target's home point in
     * targetTiles order, and returnTiles reads them by the same index.
     */
    ArrayList<Dice> targetTiles;
    ArrayList<PointF> targetHomes;
    Image topBar4;
    Image progressFill3;

    Image progressBack;

    Image progressGlow;

    Image tileSprite;
    /**
     * Wins counted toward streakNeeded. A win adds one, a failure in onEnter takes one off, and
     * reaching streakNeeded raises the level and resets it.
     */
    int streak;
    int streakNeeded;
    /**
     * Failures since the last win, raised in onEnter and cleared on a win. The level only drops
     * once it reaches 2.
     */
    int idleTurns;
    /**
     * Targets still unplaced when the countdown ended, counted in onAnimationEnd and added to
     * missedCount.
     */
    int lastTileCount;
    boolean roundWon;
    /**
     * Side for the next board: true makes setupBoard start it off the right edge; a failed round
     * sets it false so the board comes from the left.
     */
    boolean isRight;
    MatchBoard board;

    Image boardSprite;
    Image questionLabel;
    float tileHeight;
    boolean inputEnabled;
    int startLevel;
    /**
     * Replaced with a fresh Random many times during grid and target generation; randomTile draws
     * from it.
     */
    Random random = new Random();
    int retryCount = 0;
    /**
     * Left x the board slides to in setupBoard, centring its slots across the screen.
     */
    double gridLeftX;

    public MatchPairsScreen(Context context, GameConfig gameConfig, int levelIndex) {
        super(context, gameConfig, levelIndex);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundLibrary.getInstance().preload(assetManager,
                          "soundFX/card.wav",
                          "soundFX/multiplier3.mp3",
                          "soundFX/wrong4.mp3",
                          "soundFX/whosh.mp3",
                          "soundFX/chime2.mp3",
                          "soundFX/pop0.mp3",
                          "soundFX/pop.mp3",
                          "soundFX/in_place2.mp3",
                          "soundFX/boardpop.mp3",
                          "soundFX/boardpop2.mp3",
                          "soundFX/boardpop3.mp3",
                          "soundFX/whoosh_big.mp3"
        );
        // Layout assets come from a folder named after the session's theme.
        loadLayout("sudoko/" + session.getConfig().theme);

        // Renders the instruction text into a texture once here, and initLevelState wraps it in
        // questionLabel.
        registerTexture("matrixQuestion", LabelFactory.getInstance().createLabel(context.getString(R.string.drag_blocks_correctly), -1, 1.25f, ContextCompat.getColor(context, R.color.colorWhite), FontManager.semiBold ? "semiBoldStyle" : "romanStyle"));
    }

    @Override
    public void initLevelState() {
        // Runs the base setup first, so x, y, session and levelIndex are available below.
        super.initLevelState();
        isRight = true;

        // Starting level is levelIndex minus one, never below 1; levelIndex 1 gives 1, levelIndex
        // 5 gives 4 and levelIndex 0 gives 1. A returning player at level 1 starts at 5.
        initialPhase = 1;
        if (levelIndex == 1) {
            level = 1;
        } else {
            level = levelIndex;

        }
        if (level > 1) {
            level = levelIndex-1;
        } else {
            level = 1;
        }
        if (level==0){
            level = 1;
        }
        if(SoundManager.getInstance().isReturningPlayer(gameId) && level <= 1){
            level = 5;
        }
        // Kept for resetLevel, which gives levels 8 and 10 an easier layout when play began at
        // that level.
        startLevel = level;
        // Full-size sprite for now; setupBoard reloads it at the board's tile scale.
        loadTileSprite(1.0f);
        boardSprite = new Image(session.getRegion("match_pairs/gridLetter.png"));
        session.sizeToAsset(boardSprite, "match_pairs/gridLetter.png");

        questionLabel = new Image(loadTexture("matrixQuestion"));
        questionLabel.setPosition((x * 0.5f - questionLabel.getWidth() / 2f), y * 0.85f - questionLabel.getHeight());
        // Every chrome image starts fully transparent, and startBoardAnimations or
        // updateQuestionColor fades it in later.
        questionLabel.getColor().a = 0;
        fitToSize(questionLabel);
        addActor(questionLabel);

        topBar4 = new Image(session.getScaledRegion(AssetPaths.Ui.headerBar, 1.1f));
        session.sizeToScaledAsset(topBar4, AssetPaths.Ui.headerBar, 1.1f);
        topBar4.setScaleY(2f);
        topBar4.setWidth(x);
        topBar4.setColor(ColorPalette.headerColor());
        topBar4.setOrigin(0, 1);
        // Alignment 10 (top-left) pins the header's top-left corner to the top-left of the screen,
        // and origin (0, 1) keeps it anchored there when scaled by 2 on y.
        topBar4.setPosition(0, y, 10);
        topBar4.getColor().a = 0;
        addActor(topBar4);

        progressFill3 = new Image(session.getRegion("sudoko/barBigFull2.png"));
        session.sizeToAsset(progressFill3, "sudoko/barBigFull2.png");

        // Fill bar spans 96% of the width, centred horizontally just below the header.
        progressFill3.setWidth(x - x * 0.04f);
        progressFill3.setOrigin(0, 0.5f);
        progressFill3.setColor(Color.valueOf("#c54cb5"));
        progressFill3.getColor().a = 0;
        progressFill3.setPosition(screenWidth() / 2f, y - topBar4.getHeight() * 0.8f, 1);
        addActor(progressFill3);


        progressBack = new Image(session.getRegion("sudoko/barBigFull2.png"));
        session.sizeToAsset(progressBack, "sudoko/barBigFull2.png");

        // The backing bar is 5% wider than the fill and centred on it. addActorBefore draws it
        // beneath the fill.
        progressBack.setWidth(progressBack.getWidth() * 1.05f);
        progressBack.setOrigin(0, 0.5f);
        progressBack.setPosition(progressFill3.getX(1), progressFill3.getY(1), 1);
        progressBack.getColor().a = 0;

        getRootGroup().addActorBefore(progressFill3, progressBack);
    }

    /**
     * Loads the grid tile sprite at the given scale; later code uses its width as the unit for
     * spacing, pickup scale and board placement.
     */
    public void loadTileSprite(float size) {

        tileSprite = new Image(session.getScaledRegion("match_pairs/gridLetter.png", size));
        session.sizeToScaledAsset(tileSprite, "match_pairs/gridLetter.png", size);

        dragOffsetY = tileSprite.getHeight() * 1.2f;
        // Lift becomes 0.6 of a tile height, or 0.17 when the shiftDrag preference is 1; for a 100
        // px tile that is 60 px or 17 px.
        dragOffsetY = tileSprite.getHeight() * 0.6f;
        if (readIntSetting("shiftDrag") == 1) {
            dragOffsetY = tileSprite.getHeight() * 0.17f;
        }
    }

    @Override
    public void onPrepare() {
        // Order matters: resetLevel builds tiles and targets, and setupBoard needs them to size
        // and fill the board.
        resetLevel();
        setupBoard();
        updateQuestionColor();
        startBoardAnimations();
    }

    @Override
    public void startBoardAnimations() {
        // Fades the header to 80/255 and the backing bar to 40/255. The fill bar fades in fully
        // and only then starts the countdown.
        topBar4.addAction(Actions.alpha(0.3137255f, 0.3f));

        if (progressGlow != null) {
            progressGlow.addAction(Actions.alpha(0.3137255f, 0.3f));
        }
        progressBack.addAction(Actions.alpha(0.15686275f, 0.3f));
        progressFill3.addAction(Actions.sequence(Actions.fadeIn(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                animateProgressBar();
                return true;
            }
        }));

    }

    public int readIntSetting(String key) {
        // Preference integers default to 0 when the key is absent.
        return ((AlrilinApplication) context.getApplicationContext()).getPrefInt(key, 0);
    }

    @Override
    public boolean touchDown(int screenX, int screenY0, int pointer, int button) {
        // Only the first pointer is handled; other fingers are ignored by every touch handler
        // here.
        if (pointer > 0) {
            return false;
        }
        int screenX1 = screenX;
        // Screen y grows downward, so it is flipped to the stage's y-up space.
        float screenY = screenHeight() - screenY0;

        PointF touch;
        touch = new PointF(screenX1, screenY);
        // The touch is stored even when input is disabled or a drag is under way, which return
        // early below.
        lastTouch = touch;
        pendingTap = false;

        if (!inputEnabled) {
            return false;
        }
        if (dragging) {
            return false;
        }

        for (int i = 0; i < targetTiles.size(); i++) {
            Dice tile = targetTiles.get(i);
            // A target can be lifted only while the board's finished flag is set and the target is
            // done. Targets with isRolling set, such as those just dropped onto the grid, are
            // skipped.
            if (board.finished && tile.done) {
                if (tile.isRolling) {
                    continue;
                }
                // Alignment 12 is bottom-left, so the hit box is the target's own bounds in stage
                // coordinates.
                Rectangle hit = new Rectangle(tile.getX(12), tile.getY(12), tile.getWidth(), tile.getHeight());
                if (hit.contains(new Vector2(touch.x, touch.y))) {
                    dragging = true;
                    tile.canMerge = false;
                    // Lifting a target that sits on a grid tile breaks the link both ways, so that
                    // grid tile accepts a drop again.
                    if (tile.previousDice != null) {
                        tile.previousDice.canMerge = false;
                        tile.previousDice.sourceDice = null;
                        tile.previousDice = null;
                    }
                    pickUpTile(tile, touch);
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Lifts a target: it is moved to the top of the draw order, its running tweens and actions are
     * stopped, and it flies to the finger.
     */
    public void pickUpTile(Dice tile, PointF touch) {
        SoundManager.getInstance().playSound(SoundLibrary.effects, "soundFX/pop.mp3", 1);
        selectedTile = tile;
        selectedTile.setOrigin(1);
        // Removing and re-adding makes it the last child, so it draws above the other targets
        // while dragged.
        selectedTile.remove();
        addActor(selectedTile);
        selectedTile.onPickedUp();
        selectedTile.canMerge = false;
        // Stops the arrival tween from layoutTargets so it cannot pull the tile away from the
        // finger.
        tweenManager.killTarget(selectedTile);
        selectedTile.clearActions();
        // Centres the tile under the touch, raised by dragOffsetY, in 0.075 s.
        MoveToAction moveAction = Actions.moveTo(touch.x - tile.getWidth() / 2f, touch.y - tile.getHeight() / 2f + dragOffsetY, 0.075f);
        // Pops to 1.3 and then to 96% of the grid sprite size relative to the tile's own size;
        // with a 100 px sprite and an 80 px tile the final scale is 1.2.
        SequenceAction flyAction = Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.075f), Actions.scaleTo(tileSprite.getWidth() * 0.96f / selectedTile.getWidth(), tileSprite.getWidth() * 0.96f / selectedTile.getHeight(), 0.075f));

        tile.addAction(moveAction);
        tile.addAction(flyAction);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY0, int pointer) {
        if (pointer > 0) {
            return false;
        }
        int screenX1 = screenX;
        float screenY = screenHeight() - screenY0;

        PointF touch;
        touch = new PointF(screenX1, screenY);
        lastTouch = touch;

        if (dragging && selectedTile != null) {
            // Alignment 1 (centre) keeps the tile's centre exactly dragOffsetY above the finger.
            selectedTile.setPosition(touch.x, touch.y + dragOffsetY, 1);
            highlightDropTargets();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY0, int pointer, int button) {
        if (pointer > 0) {
            return false;
        }

        int screenX1 = screenX;
        float screenY = screenHeight() - screenY0;
        Vector2 tap = new Vector2(screenX1, screenY);

        if (dragging) {
            touchFrames = 0;
            dragging = false;

            // A release that lands on no free stacked grid tile sends the displaced targets back
            // to their homes.
            boolean dropped = tryDropSelectedTile();

            if (!dropped) {
                returnTiles();
            }
        }
        if (pendingTap) {
            int actionType = pendingAction;
            if (actionType != 0) {
                triggerHintAction(actionType);
                pendingAction = 0;
            }
        }
        pendingAction = 0;
        pendingTap = false;

        return false;
    }

    public void triggerHintAction(int actionType) {
        session.showHint();
    }

    /**
     * Sends every target that is not locked on the grid back to its recorded home, shrinking it
     * back to scale 1 over 0.075 s.
     */
    public void returnTiles() {

        for (int i = 0; i < targetTiles.size(); i++) {
            Dice t = targetTiles.get(i);
            PointF home = targetHomes.get(i);
            // Targets with canMerge set are locked onto a grid tile and stay where they are.
            if (t.canMerge) {
                continue;
            }
            if (t.getX() != home.x || t.getY() != home.y) {
                t.clearActions();
                tweenManager.killTarget(t);
                t.onReturnHome();
                t.addAction(Actions.scaleTo(1f, 1f, 0.075f));
                t.addAction(Actions.moveTo(home.x, home.y, 0.075f));
            }
        }
    }

    /**
     * Tests the dragged tile's centre against every grid tile and locks it onto any stacked grid
     * tile not yet claimed. Face values are not compared here. Returns whether a lock happened.
     */
    public boolean tryDropSelectedTile() {
        ArrayList<ArrayList<Dice>> tiles = board.tileGrid;

        Vector2 droppingPoint = new Vector2(selectedTile.getX(1), selectedTile.getY(1));
        boolean dropped = false;

        for (int grid = 0; grid < tiles.size(); grid++) {
            ArrayList<Dice> column = tiles.get(grid);
            for (int j = 0; j < column.size(); j++) {
                Dice tile = column.get(j);
                // Clears the dim tint that highlightDropTargets put on the hovered tile.
                tile.applyBackTint();
                // Grid tiles are positioned inside the board, so the board's bottom-left is added
                // to get stage coordinates.
                Rectangle hit = new Rectangle(tile.getX(12) + board.getX(12), tile.getY(12) + board.getY(12), tile.getWidth(), tile.getHeight());

                if (hit.contains(droppingPoint)) {

                    // A hovered tile that is not stacked, or is already claimed, is passed over
                    // and the drop fails unless another tile matches.
                    if (tile.isStacked && !tile.canMerge) {

                        PointF targetExistingPos = new PointF(tile.getX(1) + board.getX(12), tile.getY(1) + board.getY(12));
                        SoundManager.getInstance().playSound(SoundLibrary.effects, "soundFX/in_place2.mp3", 1);

                        MoveToAction setBackAction = Actions.moveTo(targetExistingPos.x - selectedTile.getWidth() / 2f, targetExistingPos.y - selectedTile.getHeight() / 2f, 0.075f);
                        // Settles the tile at the grid sprite's size relative to itself while it
                        // slides onto the grid tile's centre.
                        ScaleToAction scaleAction = Actions.scaleTo(tileSprite.getWidth() / selectedTile.getWidth(), tileSprite.getWidth() / selectedTile.getHeight(), 0.075f);

                        SequenceAction seq = Actions.sequence(setBackAction, new Action() {
                            @Override
                            public boolean act(float delta) {
                                selectedTile.baseScale = 1f;
                                selectedTile.shake();
                                return true;
                            }
                        });
                        selectedTile.setOrigin(1);
                        selectedTile.addAction(seq);
                        selectedTile.addAction(scaleAction);

                        // Links both tiles. isRolling also keeps touchDown from lifting this
                        // target again until something clears it.
                        selectedTile.canMerge = true;
                        selectedTile.isRolling = true;
                        selectedTile.previousDice = tile;

                        tile.canMerge = true;
                        tile.sourceDice = selectedTile;

                        // Checked after 0.076 s, just after the 0.075 s slide and scale finish.
                        scheduleTask(game.timer, new Timer.Task() {
                            @Override
                            public void run() {
                                checkRoundComplete();
                            }
                        }, 0.076f);

                        dropped = true;
                    } else {
                        continue;
                    }
                }
            }
        }
        return dropped;
    }

    /**
     * Once every target has canMerge set, stops the countdown bar so its end callback cannot fire,
     * then clears the board's finished flag and asks the board to check itself.
     */
    public void checkRoundComplete() {
        boolean allDone = true;
        for (int i = 0; i < targetTiles.size(); i++) {
            if (targetTiles.get(i).canMerge == false) {
                allDone = false;
            }
        }
        if (allDone) {
            tweenManager.killTarget(progressFill3);
            progressFill3.clearActions();
            Dice dice = targetTiles.get(0);
            board.finished = false;
            board.checkBoard();
        }
    }

    /**
     * Dims the grid tile under the dragged tile's centre and resets all others, using the same hit
     * box as tryDropSelectedTile.
     */
    public void highlightDropTargets() {
        Dice tile;

        ArrayList<ArrayList<Dice>> tiles = board.tileGrid;

        Vector2 droppingPoint = new Vector2(selectedTile.getX(1), selectedTile.getY(1));

        for (int i = 0; i < tiles.size(); i++) {
            ArrayList<Dice> column = tiles.get(i);
            for (int j = 0; j < column.size(); j++) {
                tile = column.get(j);
                Rectangle hit = new Rectangle(tile.getX(12) + board.getX(12), tile.getY(12) + board.getY(12), tile.getWidth(), tile.getHeight());

                if (hit.contains(droppingPoint)) {
                    tile.applyDimTint();
                } else {
                    tile.applyBackTint();
                }

            }
        }
    }


    /**
     * On the last set, removes the board and fades all chrome over 0.2 s, then finishes after 0.21
     * s so the fades complete first. Otherwise advances the set and builds a new round.
     */
    public void advanceOrRestart() {

        if (session.getCurrentSet() == session.getSetCount()) {

            board.clearActions();
            tweenManager.killTarget(board);
            board.remove();
            topBar4.addAction(Actions.fadeOut(0.2f));

            if(progressGlow != null){
                progressGlow.addAction(Actions.fadeOut(0.2f));
            }

            progressFill3.addAction(Actions.fadeOut(0.2f));
            progressBack.addAction(Actions.fadeOut(0.2f));
            questionLabel.addAction(Actions.fadeOut(0.2f));
            scheduleTask(game.timer, new Timer.Task() {
                @Override
                public void run() {
                    finishLevel();
                }
            }, 0.21f);
        } else {
            session.nextSet();
            restartRound();
        }
    }

    /**
     * Tears down the old board and builds a round at the current level, which onRoundFinished may
     * just have changed. The countdown restarts directly because the chrome is already visible.
     */
    public void restartRound() {
        tweenManager.killTarget(board);
        board.clearActions();
        board.clearGrid();
        board.remove();

        resetLevel();
        setupBoard();
        updateQuestionColor();
        animateProgressBar();
    }

    public void finishLevel() {
        session.finish();
    }

    /**
     * Creates and fills the MatchBoard from tiles, then slides it in from off-screen. The tile
     * scale falls to 0.93 for 5 columns and 0.86 for 6 so larger grids fit.
     */
    public void setupBoard() {
        tileHeight = 1f;
        cellSpacing = 0.4f;

        // The slot count becomes the board's columnCount and the per-slot count its rowCount; both
        // equal rows.
        int grids = tiles.size();
        int slots = tiles.get(0).size();

        board = new MatchBoard();

        board.getStyle().imageUp = new TextureRegionDrawable(session.getRegion("match_pairs/gridLetter.png"));
        session.sizeToAsset(board, "match_pairs/gridLetter.png");

        board.columnCount = grids;
        board.rowCount = slots;

        if (board.columnCount == 5) {
            board.getStyle().imageUp = new TextureRegionDrawable(session.getScaledRegion("match_pairs/gridLetter.png", 0.93f));
            session.sizeToScaledAsset(board, "match_pairs/gridLetter.png", 0.93f);
            tileHeight = 0.93f;
        }
        if (board.columnCount == 6) {
            board.getStyle().imageUp = new TextureRegionDrawable(session.getScaledRegion("match_pairs/gridLetter.png", 0.86f));
            session.sizeToScaledAsset(board, "match_pairs/gridLetter.png", 0.86f);
            tileHeight = 0.86f;
        }
        // The board's own background image is hidden; only its tiles show.
        board.getImage().getColor().a = 0f;

        loadTileSprite(tileHeight);

        board.sourceGroups = tiles;
        board.gameScreen = this;
        board.finished = false;
        board.setOrigin(0f, 0f);
        board.tileSize = tileHeight;
        board.buildBoard();
        // Centres the board: with a 1080 px screen, 5 slots and a 160 px tile, 540 − 2.5 × 160 =
        // 140.
        gridLeftX = (screenWidth() * 0.5f - (slots / 2f * tileSprite.getWidth()));

        // The board starts off-screen on the side it will slide in from.
        board.setPosition(screenWidth() + tileSprite.getWidth() * (slots / 1.5f), (y * 0.5f) - (board.boardHeight() * 0.55f));
        if (!isRight) {
            board.setPosition((-(tileSprite.getWidth() * (slots / 1.5f))), (y * 0.5f) - (board.boardHeight() * 0.55f));
        }

        // Base height is half the screen minus 55% of the board. Five-column boards with more than
        // 6 pairs sit at 57% and six-column boards at 58%, which leaves room for a second row of
        // targets.
        if (pairCount <= 6 && grids == 5) {
            board.setPosition(screenWidth() + tileSprite.getWidth() * (slots / 1.5f), (y * 0.5f) - (board.boardHeight() * 0.55f));
             if(!isRight){
                    board.setPosition(( - (tileSprite.getWidth() * (slots / 1.5f))), (y * 0.5f) - (board.boardHeight() * 0.55f));
                 }
        }
        if (pairCount > 6 && grids == 5) {
            board.setPosition(screenWidth() + tileSprite.getWidth() * (slots / 1.5f), (y * 0.57f) - (board.boardHeight() * 0.55f));
            if (!isRight) {
                board.setPosition((-(tileSprite.getWidth() * (slots / 1.5f))), (y * 0.57f) - (board.boardHeight() * 0.55f));
            }
        }

        if (grids == 6) {
            board.setPosition(screenWidth() + tileSprite.getWidth() * (slots / 1.5f), (y * 0.58f) - (board.boardHeight() * 0.55f));
            if (!isRight) {
                board.setPosition((-((slots / 1.5f) * tileSprite.getWidth())), (y * 0.58f) - (board.boardHeight() * 0.55f));
            }
        }

        addActor(board);
        // After the 0.3 s slide in, startTargetLayout shows the grid and brings in the targets.
        board.addAction(Actions.sequence(Actions.moveTo((float) gridLeftX, board.getY(),0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                startTargetLayout();
                return true;
            }
        }));
    }

    /**
     * Enables input, reveals and animates the grid, and lays the targets out 0.4 s later.
     */
    public void startTargetLayout() {
        enableInput12();
        board.showGrid();
        board.animateTiles();
        scheduleTask(game.timer, new Timer.Task() {
            @Override
            public void run() {
                layoutTargets();
            }
        }, 0.4f);

    }

    public void enableInput12() {
        inputEnabled = true;
    }

    /**
     * Countdown end callback. It acts only while the board's finished flag is set: it counts
     * unplaced targets, removes every target, clears the drag state and runs the failure path,
     * then finishes the round.
     */
    @Override
    public void onAnimationEnd() {
        if (board.finished) {
            board.finished = false;
            for (int i = 0; i < targetTiles.size(); i++) {
                Actor tile = targetTiles.get(i);
                if (!targetTiles.get(i).canMerge) {
                    lastTileCount++;
                }
                tweenManager.killTarget(tile);
                tile.clearActions();
                tile.remove();
            }
            touchFrames = 0;
            dragging = false;

            onEnter();
            onRoundFinished();

        }
    }

    /**
     * Gives each target the board's tile scale, then places up to six per row centred under the
     * board. Each one rises from 40% of the screen height below its home.
     */
    public void layoutTargets() {

        for (int i = 0; i < targetTiles.size(); i++) {
            Dice t = targetTiles.get(i);
            t.board = board;
            t.baseScale = board.tileSize;
            t.updateFace();
            t.resetScale();
        }

        // One row of at most 6 sits at 13% of the height; more targets move it to 18%. Scale and
        // spacing shrink for 5 or 6+ per row, and spacing grows by 1.5 on tablets.
        float spacing = tileSprite.getWidth() * 0.2f;
        float y1 = y * 0.13f;
        float scale = 0.9f;

        int total = targetTiles.size();

        if (total > 6) {
            y1 = y * 0.18f;
            total = 6;
        }

        if (total == 5) {
            scale = 0.86f;
            spacing = tileSprite.getWidth() * 0.1f;
            float border = boardSprite.getWidth();
        } else if (total >= 6) {
            scale = 0.84f;
            spacing = tileSprite.getWidth() * 0.05f;

            float wid = boardSprite.getWidth();
        }
        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            spacing *= 1.5f;
        }
        float delayIncrement = 0;
        whiteScale = scale;
        float tileW = session.getScaledRegion("match_pairs/gridLetterWhite.png", scale).getWidth();

        // Row width for centring: 4 targets 90 px wide with 20 px spacing give 4 × 90 + 3 × 20 =
        // 420.
        float totalW = total * tileW + (total - 1) * spacing;

        if (total == 1) {
            screenWidth();
            return;
        }

        float startX = screenWidth() * 0.5f - totalW * 0.5f + tileW * 0.5f;

        float startY = y1;

        for (int i = 0; i < targetTiles.size(); i++) {
            final Dice target = targetTiles.get(i);
            // The target and each of its children are resized to the white sprite at the chosen
            // scale.
            session.sizeToScaledAsset(target, "match_pairs/gridLetterWhite.png", scale);
            Iterator iterator = target.getChildren().iterator();
            while (iterator.hasNext()) {
                Actor child = (Actor) iterator.next();
                session.sizeToScaledAsset(child, "match_pairs/gridLetterWhite.png", scale);
            }
            target.setPosition(startX - target.getWidth() / 2, startY - target.getHeight() / 2, 1);
            // The home point is the centre after placement; returnTiles sends displaced targets
            // back here.
            PointF targetPos = new PointF(target.getX(1), target.getY(1));
            targetHomes.add(targetPos);
            target.setPosition(startX, startY - y * 0.4f, 1);
            addActor(target);

            // Each later target's rise lasts 0.02 s longer (0.1, 0.12, 0.14 s), so the targets
            // arrive one after another.
            Tween moveIn = Tween.to(target, 1, delayIncrement + 0.1f)
                    .target(targetPos.x, targetPos.y)
                    .ease(TweenEquations.easeOutCubic);
            Timeline.createSequence().push(moveIn).push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            target.onArrived();
                        }
                    }))
                    .start(tweenManager);

            delayIncrement = (float) (delayIncrement + 0.02);

            startX += tileW + spacing;

            // Targets after the sixth one go on a second row below the first.
            if (i == 5) {

                // After the sixth target, the next row starts one target height plus 1.25 spacings
                // lower and is recentred for the rest; 10 targets leave 4 for the second row.
                startY = startY - target.getHeight() - 1.25f * spacing;
                total = targetTiles.size();
                if (total >= 6) {
                    total = total - 6;
                }

                totalW = total * tileW + (total - 1) * spacing;
                startX = screenWidth() * 0.5f - totalW * 0.5f + tileW * 0.5f;
            }
        }
    }

    @Override
    public void playWhooshSound() {
        SoundManager.getInstance().playSound(SoundLibrary.effects, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Books placed and missed targets, adjusts the level, then slides the board out and goes to
     * the next set. A win leaves through the left and a failure through the right.
     */
    public void onRoundFinished() {
        isRight = true;
        // lastTileCount is only raised in onAnimationEnd, so after a solved round every target
        // counts as correct.
        correctCount = correctCount + (targetTiles.size() - lastTileCount);
        missedCount += lastTileCount;

        if (roundWon) {
            onTutorialHidden();
            idleTurns = 0;
            streak++;
            // At level 4, where streakNeeded is 2, two wins in a row raise the level to 5. The
            // level never exceeds 11 here and is saved each time it is reached.
            if (streak >= streakNeeded) {
                streak = 0;
                if (level < 11) {
                    level++;
                }
                PlayerManager.getInstance().storeBestLevel(level, gameId);
            }
        } else if (!roundWon) {
            isRight = false;
            // The level drops by one, never below 1, only once failures since the last win reach
            // 2.
            if (idleTurns >= 2) {
                idleTurns = 0;
                streak = 0;
                if (level > 1) {
                    level--;
                }
                PlayerManager.getInstance().storeBestLevel(level, gameId);
            }
        }
        playWhooshSound();

        float startY = board.getY();
        // The board exits 1.5 board widths past the edge, easing in over 0.25 s; advanceOrRestart
        // runs only after the whole sequence.
        Tween out = Tween.to(board, 1, 0.25f)
                .target(-board.boardWidth() * 1.5f, startY);
        if (!isRight) {
            out = Tween.to(board, 1, 0.25f)
                    .target(screenWidth() + board.boardWidth() * 1.5f, startY);
        }

        out = out.ease(TweenEquations.easeInCubic);
        Timeline.createSequence().push(out).push(Tween.to(board, -1, 0.3f)).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                advanceOrRestart();
            }
        })).start(tweenManager);

    }

    @Override
    public void onSolved() {
        roundWon = true;
        // Feedback mark is drawn at the horizontal centre of the screen and the vertical centre of
        // the board.
        lastTouchPoint = new PointF(screenWidth() * 0.5f, board.getY() + board.boardHeight() * 0.5f);
        showAnswerMark(true);
    }

    @Override
    public void onEnter() {
        roundWon = false;
        lastTouchPoint = new PointF(screenWidth() * 0.5f, board.getY() + board.boardHeight() * 0.5f);
        // Counts the failure toward a level drop and takes one win off the streak.
        idleTurns++;
        if (streak > 0) {
            streak--;
        }

        showAnswerMark(false);

        SoundManager.getInstance().playFailFeedback(SoundLibrary.effects);
    }

    @Override
    public void refreshTutorialPosition() {
    }

    @Override
    public void animateProgressBar() {
        Tween q1 = Tween.to(progressFill3, 2, 0.5f)
                .target(1, 1.0f)
                .ease(TweenEquations.easeOutCubic);
        Tween q2 = Tween.to(progressFill3, 2, moveSpeed)
                .target(0, 1f);

        Tween callback = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                onAnimationEnd();
            }
        });
        Timeline.createSequence().push(q1).push(q2).push(callback).start(tweenManager);
    }

    /**
     * Builds a fresh round: level table, rows × rows grid of blank Dice, Latin-square face values,
     * then the stacked tiles and their targets.
     */
    public void resetLevel() {

        if(AlrilinApplication.isTestMode()){
            level = 12;
        }
        random = new Random();
        board = null;
        tiles = null;
        spareTiles = null;
        targetTiles = null;
        selectedTile = null;
        tiles = new ArrayList<>();
        spareTiles = new ArrayList<>();
        targetTiles = new ArrayList<>();
        targetHomes = new ArrayList<>();

        rows = 2;
        cols = 2;
        moveSpeed = 250;
        lastTileCount = 0;

        // Level table: rows and pairCount grow from 3×3 with 2 pairs to 6×6 with up to 12. Levels
        // 10 and 11 pick between two layouts at random.
        if (level >= 6) {
            moveSpeed = 300;
        }

        if (level == 1) {
            rows = 3;
            pairCount = 2;
            streakNeeded = 1;
        }else if (level == 2) {
            rows = 3;
            pairCount = 3;
            streakNeeded = 1;
        } else if (level == 3) {
            rows = 3;
            pairCount = 4;
            streakNeeded = 2;
        } else if (level == 4) {
            rows = 4;
            pairCount = 4;
            streakNeeded = 2;
        } else if (level == 5) {
            rows = 4;
            pairCount = 5;
            streakNeeded = 2;
        } else if (level == 6) {
            rows = 5;
            pairCount = 5;
            streakNeeded = 2;
        } else if (level == 7) {
            rows = 5;
            pairCount = 6;
            streakNeeded = 1;
        } else if (level == 8) {
            rows = 5;
            pairCount = 9;
            streakNeeded = 1;

            // A player who started at level 8 gets 5 pairs at level 8 instead of 9.
            if (startLevel == 8) {
                pairCount = 5;
            }

        } else if (level == 9) {
            rows = 6;
            pairCount = 10;
            streakNeeded = 1;
        } else if (level == 10) {

            if (RandomUtil.randomInt(2) == 0){
                rows = 6;
                pairCount = 12;
            }else{
                rows = 5;
                pairCount = 10;
            }
            streakNeeded = 1;
            if (startLevel == 10) {
                rows = 6;
                pairCount = 10;
            }
        } else if (level >= 11) {
            if (RandomUtil.randomInt(4) == 0) {
                rows = 6;
                pairCount = 12;
            } else {
                rows = 5;
                pairCount = 12;
            }
        }

        cols = rows;

        // Dice in list i get slot i and row j, matching the indices isNumberConflicting compares.
        for (int i = 0; i < rows; i++) {
            ArrayList<Dice> slot = new ArrayList<>();
            tiles.add(slot);
            for (int j = 0; j < cols; j++) {
                Dice n = new Dice();
                n.slot = i;
                n.row = j;
                slot.add(n);
            }
        }

        assignNumbers(0);
        placeTargets();
        debugPrintNumbers();

    }

    public void debugPrintNumbers() {
        for (int i = 0; i < tiles.size(); i++) {
            ArrayList<Dice> slot = tiles.get(i);
            String line = "";
            for (int j = 0; j < slot.size(); j++) {
                Dice tile = slot.get(j);
                line = line + String.format(Locale.ENGLISH, "%d ", tile.faceValue);
            }
        }
    }


    /**
     * Picks a random grid tile; both indices are drawn below rows, which works because the grid is
     * square.
     */
    Dice randomTile() {
        int pick = RandomUtil.randomIntWith(random, rows);

        int slot = RandomUtil.randomIntWith(random, rows);
        ArrayList<Dice> column = tiles.get(slot);
        Dice tile = column.get(pick);

        return tile;
    }

    /**
     * Counts stacked grid tiles with the given face value; placeTargets uses it to cap repeats.
     */
    public int countActiveWithValue(int value) {
        int count = 0;
        for (int s = 0; s < tiles.size(); s++) {
            ArrayList<Dice> slotList = tiles.get(s);
            for (int a = 0; a < slotList.size(); a++) {
                Dice tile = slotList.get(a);
                if (tile.faceValue == value) {
                    if (tile.isStacked) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    // A value conflicts when it already appears earlier in the same slot or the same row.
    public boolean isNumberConflicting(int randomNumber, int level, int slot) {

        // The first cell has no earlier cells to clash with.
        if (level == 0 && slot == 0) {
            return false;
        }

        Dice currentSelection;

        for (int i = 0; i < rows; i++) {
            ArrayList<Dice> column = tiles.get(i);
            for (int j = 0; j < cols; j++) {
                currentSelection = column.get(j);

                if (currentSelection.slot == level && currentSelection.row < slot) {
                    if (currentSelection.faceValue == randomNumber) {
                        return true;
                    }
                }

                if (currentSelection.row == slot && currentSelection.slot < level) {
                    if (currentSelection.faceValue == randomNumber) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fills the grid slot by slot with values 1 to rows, drawing again on any clash, so a full
     * pass gives each value once per slot and once per row. With rows 3 and slot 0 as 2, 3, 1,
     * slot 1 cannot start with 2.
     */
    public void assignNumbers(int retry) {
        for (int i = 0; i < rows; i++) {
            ArrayList<Dice> column = tiles.get(i);
            for (int j = 0; j < cols; j++) {
                column.get(j).faceValue = 0;
            }
        }


        boolean valid = true;
        NodeLoop:
        for (int i = 0; i < rows; i++) {
            ArrayList<Dice> column = tiles.get(i);
            for (int j = 0; j < cols; j++) {
                Dice tile = column.get(j);
                int newPick = RandomUtil.randomIntWith(random, rows) + 1;
                int v = 0;
                // Twenty clashing draws in a row for one cell abandon the whole pass.
                while (isNumberConflicting(newPick, i, j)) {
                    newPick = RandomUtil.randomIntWith(random, rows) + 1;
                    if (++v >= 20) {
                        valid = false;

                        break NodeLoop;
                    }
                }

                tile.faceValue = newPick;
            }
            random = new Random();
        }

        // Retry a few times with a fresh random source, then rebuild the whole level.
        if (!valid) {
            // Up to 10 fresh passes are tried; after that resetLevel rebuilds everything. The
            // resetLevel that called this then runs placeTargets again, which is why placeTargets
            // starts by clearing.
            int retries = 10;
            if (this.retryCount < retries) {
                this.retryCount++;
                random = new Random();
                assignNumbers(this.retryCount);
                return;
            }
            this.retryCount = 0;
            resetLevel();
            return;
        }
        this.retryCount = 0;
    }

    /**
     * Marks pairCount random grid tiles as stacked and makes a white target with each one's face
     * value. Each value may be stacked at most once below level 3, twice below 10, and three times
     * after that.
     */
    public void placeTargets() {
        // Clearing the targets and stacked flags first lets a repeated or recursive call start
        // from scratch.
        targetTiles.clear();

        for (int i = 0; i < rows; i++) {
            ArrayList<Dice> column = tiles.get(i);
            for (int j = 0; j < cols; j++) {
                column.get(j).isStacked = false;
            }
        }

        for (int i = 0; i < pairCount; i++) {
            random = new Random();

            Dice selected = randomTile();
            int valid = 0;
            if (level < 3) {
                while (selected.isStacked || countActiveWithValue(selected.faceValue) >= 1) {
                    // Twenty rejected picks for one target restart the whole placement.
                    if (valid >= 20) {
                        placeTargets();
                        return;
                    }
                    selected = randomTile();
                    valid++;
                }
            } else if (level < 10) {
                while (selected.isStacked || countActiveWithValue(selected.faceValue) >= 2) {
                    if (valid >= 20) {
                        placeTargets();
                        return;
                    }
                    selected = randomTile();
                    valid++;
                }
            } else {
                while (selected.isStacked || countActiveWithValue(selected.faceValue) >= 3) {
                    if (valid >= 20) {
                        placeTargets();
                        return;
                    }
                    selected = randomTile();
                    valid++;
                }
            }

            selected.isStacked = true;
            Dice t = new Dice();
            t.getStyle().imageUp = new TextureRegionDrawable(session.getRegion("match_pairs/gridLetterWhite.png"));
            session.sizeToAsset(t, "match_pairs/gridLetterWhite.png");
            t.faceValue = selected.faceValue;
            t.hasOverlay = true;
            targetTiles.add(t);
        }
    }

    public void updateQuestionColor() {
        // The instruction text is hidden for big layouts (more than 6 pairs or more than 5 rows),
        // presumably where the targets would overlap it. Otherwise it fades to 190/255.
        if (pairCount > 6 || rows > 5) {
            if (questionLabel.getColor().a != 0) {
                questionLabel.addAction(Actions.fadeOut(0.2f));
            }
        } else {
            questionLabel.addAction(Actions.alpha(190f / 255f, 0.2f));
        }
    }

    @Override
    public void onTutorialHidden() {
        int baseScoreEach = 500;
        if (level >= 8) {
            baseScoreEach = 600;
        }
        int score = baseScoreEach * pairCount + (int) (progressFill3.getScaleX() / progressBack.getScaleX() * 100f * 2);
        int playCount = SoundManager.getInstance().getPlayCount(gameId);

        // When the game was played today and has a play count, the score is multiplied by 5
        // (returning player) or 6, divided by the set count. With 6 sets and a returning player,
        // 2580 becomes 2150.
        score = SoundManager.getInstance().hasPlayedToday(gameId) && (playCount > 0) ? (int) (((float) (SoundManager.getInstance().isReturningPlayer(gameId) ? 5 : 6) / (float) session.getSetCount()) * score) : score;
        session.addScore(score);
        ((ScoredSession) session).setSolvedCount(((ScoredSession) session).getSolvedCount() + pairCount);
        this.idleTurns = 0;
    }

    /**
     * The game's controls, whose timer the board (app.game.MatchBoard) schedules its steps on. Here
     * and not in GamePlayScreen: a field named app there would hide the app package from the other
     * scenes.
     */
    public final GameConfig app = navigator;

}
