/*
 * Runs a memory-grid round: generatePattern picks `level` distinct random cells of a rows-by-cols
 * grid and builds one MemoryCard per cell, marking the picked cells correct, then buildBoard wraps
 * that grid in a GridBoard, slides it to the centre and schedules handleMismatch on it. onAnswer
 * takes a count from the board, moves `level` up or down, slides the board off and then calls
 * checkAnswer, which ends the game, finishes the last round, or calls restartLevel to generate and
 * build again. `level` is the shared state: it sets both the grid size and the number of correct
 * cells, so generatePattern must run before buildBoard, which reads grid and tileCount. onShowHook
 * and onEnter also count calls in ticks and stepCount and shift `level` from those counts.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.analytics.RandomUtil;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.game.GridBoard;
import app.game.MemoryCard;
import app.game5.GamePlayScreen;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import questions.LabelFactory;
import questions.SoundLibrary;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import config.GameConfig;

import canvas.GameCanvasImpl;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class MemoryGameScreen extends GamePlayScreen {
    public ArrayList<MemoryCard> tiles;
    /**
     * One list per row, each holding one MemoryCard per column; rebuilt from scratch by every
     * generatePattern call.
     */
    ArrayList<ArrayList<MemoryCard>> grid;
    /**
     * Only the correct cells, with cardId holding the row and pairId the column.
     */
    ArrayList<MemoryCard> pattern;
    Image gridTexture;
    Image hintLabel;
    GridBoard gridBoard;
    int rows;
    int cols;
    int tileCount;
    float delay;
    /**
     * Number of correct cells per round and the key for the grid-size table in generatePattern.
     */
    int level;
    float boardX;
    int ticks;
    /**
     * Level at initLevelState; onShowHook sets it to -1 once its four-call branch has fired, so
     * that branch fires at most once.
     */
    int lastLevel;
    int stepCount;
    /**
     * Set true by default and by onAnswer, false after an answer with one or more mistakes;
     * chooses the side the board leaves by in onAnswer and enters from in buildBoard.
     */
    boolean fastMode;
    Texture remainingLabelTexture;

    public MemoryGameScreen(Context context, GameConfig gameConfig, int difficulty) {
        super(context, gameConfig, difficulty);
    }

    /**
     * Picks random cells until it finds one not already in pattern, so it only ends while pattern
     * holds fewer than rows*cols cells.
     */
    void addPatternTile() {
        int rowIndex = RandomUtil.nextIndex(rows);
        int colIndex = RandomUtil.nextIndex(cols);
        while (hasTileAt(rowIndex, colIndex)) {
            rowIndex = RandomUtil.nextIndex(rows);
            colIndex = RandomUtil.nextIndex(cols);
        }

        MemoryCard memoryCard = new MemoryCard();
        // Row and column are stored in cardId and pairId; hasTileAt, isPatternValid and the grid
        // build all compare these two fields.
        memoryCard.cardId = rowIndex;
        memoryCard.pairId = colIndex;
        memoryCard.correct = true;
        pattern.add(memoryCard);
    }

    @Override
    public void onPrepare() {
        generatePattern();
        buildBoard();
    }

    int multiplier;

    /**
     * Runs from the onAnswer timeline once the board has slid off. In quick mode at level 4 it
     * stores best level 7, or 10 when SoundManager.hasRecord(gameId) is true, and ends the game.
     */
    void checkAnswer() {

        if (isQuickMode) {
            if (level == 4) {
                PlayerManager.getInstance().storeBestLevel(7, gameId);
                if (SoundManager.getInstance().hasRecord(gameId)) {
                    PlayerManager.getInstance().storeBestLevel(10, gameId);
                }
                gridBoard.remove();
                dismissTutorial();
                host.endGame();
                return;
            }
        }
        // After the last round the board is removed and no new grid is built.
        if (host.getCurrentRound() == host.getTotal()) {
            gridBoard.remove();
            host.finishRound();
            return;
        }

        host.nextRound();
        restartLevel();
    }

    /**
     * Reads grid and tileCount, so generatePattern must have run first.
     */
    void buildBoard() {
        delay = 0.3f;
        int rowCount = grid.size();
        int columnCount = grid.get(0).size();
        gridBoard = new GridBoard();
        gridBoard.rowCount = rowCount;
        gridBoard.columnCount = columnCount;
        gridBoard.slowMode = isQuickMode;
        gridBoard.layout = grid;
        gridBoard.screen = this;
        gridBoard.enabled = false;
        gridBoard.targetCount = tileCount;
        // Origin at the corner, so setPosition places the board's lower-left corner.
        gridBoard.setOrigin(0, 0);
        gridBoard.buildMemoryBoard();
        // Centres the board horizontally using the grid image width as the cell width; for 3
        // columns of width w, boardX = screenWidth/2 - 1.5w.
        boardX = screenWidth * 0.5f - columnCount / 2f * gridTexture.getWidth();
        // the board enters from the right, or from the left after a round with mistakes
        gridBoard.setPosition(screenWidth + columnCount / 1.5f * gridTexture.getWidth(), screenHeight * 0.5f - gridBoard.getCellHeight() * 0.55f);
        if (!fastMode) {
            gridBoard.setPosition(-columnCount / 1.5f * gridTexture.getWidth(), screenHeight * 0.5f - gridBoard.getCellHeight() * 0.55f);
        }
        addActor(gridBoard);
        MoveToAction moveBoard = Actions.moveTo(boardX, gridBoard.getY(), 0.3f);
        // The inline Action returns true, so scheduleHideGrid runs once, right after the move
        // finishes.
        SequenceAction dismissAction = Actions.sequence(moveBoard, new Action() {
            @Override
            public boolean act(float delta) {
                scheduleHideGrid();
                return true;
            }

        });
        SequenceAction seq = dismissAction;
        // Only one of the two sequences is attached. Quick mode starts at level 2, which gives a
        // 2-row grid, so the first quick board waits 0.5s before moving in.
        if (isQuickMode && rowCount == 2) {
            seq = Actions.sequence(Actions.delay(0.5f), moveBoard, new Action() {
                @Override
                public boolean act(float delta) {
                    scheduleHideGrid();
                    return true;
                }

            });
        }
        gridBoard.addAction(seq);
    }

    void generatePattern() {
        AlrilinApplication.isDebuggable();

        gridBoard = null;
        grid = null;
        pattern = null;
        tiles = null;

        grid = new ArrayList<ArrayList<MemoryCard>>();
        pattern = new ArrayList<MemoryCard>();
        tiles = new ArrayList<MemoryCard>();
        // Defaults to 2x2; levels 2 and below, including 0 or negative, keep this size.
        rows = 2;
        cols = 2;
        if (level <= 2) {
            rows = 2;
            cols = 2;
        } else if (level == 3) {
            rows = 3;
            cols = 3;
        } else if (level == 4) {
            rows = 4;
            cols = 3;
        } else if (level == 5) {
            rows = 4;
            cols = 4;
        } else if (level == 6) {
            rows = 5;
            cols = 4;
        } else if (level == 7) {
            rows = 5;
            cols = 5;
        } else if (level == 8) {
            rows = 6;
            cols = 5;
        } else if (level == 9) {
            rows = 6;
            cols = 5;
        } else if (level <= 16) {
            rows = 6;
            cols = 6;
        } else if (level >= 17) {
            rows = 7;
            cols = 6;
        }

        // One correct cell per level, e.g. level 5 marks 5 of the 16 cells of a 4x4 grid.
        tileCount = level;
        boolean valid = false;
        while (!valid) {
            for (int i = 0; i < tileCount; i++) {
                addPatternTile();
            }
            valid = isPatternValid();
            // Below level 4 the first random pattern is kept whatever isPatternValid says.
            if (level < 4)
                valid = true;
            if (!valid) {
                // A rejected pattern is discarded whole and a full new set of cells is drawn.
                pattern = null;
                pattern = new ArrayList<MemoryCard>();
            }
        }
        // Every cell gets a fresh card with pendingFlip set; its correct flag comes from the
        // pattern card when one sits at that row and column, and is false otherwise.
        for (int row = 0; row < rows; row++) {
            ArrayList<MemoryCard> cards = new ArrayList<MemoryCard>();
            for (int col = 0; col < cols; col++) {
                MemoryCard exist = null;
                for (MemoryCard p : pattern) {
                    if (p.cardId == row && p.pairId == col)
                        exist = p;
                }
                MemoryCard memoryCard = new MemoryCard();
                if (exist != null) {
                    memoryCard.cardId = exist.cardId;
                    memoryCard.pairId = exist.pairId;
                    memoryCard.correct = exist.correct;
                    memoryCard.pendingFlip = true;
                } else {
                    memoryCard.cardId = row;
                    memoryCard.pairId = col;
                    memoryCard.pendingFlip = true;
                    memoryCard.correct = false;
                }
                cards.add(memoryCard);
            }
            grid.add(cards);
        }
    }

    /**
     * Only fades the hint out, and only in quick mode; no sound is played here.
     */
    public void playCardSound() {
        if (isQuickMode)
            hintLabel.addAction(Actions.fadeOut(0.15f));
    }

    /**
     * Adds 200 points per level, e.g. level 5 adds 1000, and sets the next board to leave by the
     * left edge.
     */
    public void prepareRound() {
        fastMode = true;
        int timeLimit = 200 * level;
        host.addScore(timeLimit);

    }

    /**
     * Counts pattern cells that share no edge with another pattern cell; diagonals don't count.
     * For pattern {(0,0),(0,1),(2,2)} only (2,2) is lonely, so the count is 1 and the pattern
     * passes the limit of 1.
     */
    boolean isPatternValid() {
        // how many tiles may have no horizontal or vertical neighbour in the pattern
        int threeCount = 1;
        // From level 12, two lonely cells are allowed when getRandomIndex() returns 50 or less.
        if (level >= 12 && getRandomIndex() <= 50) {
            threeCount = 2;
        }
        int lonelyTiles = 0;
        for (int i = 0; i < pattern.size(); i++) {
            MemoryCard tile = pattern.get(i);
            boolean lonely = true;
            for (int j = 0; j < pattern.size(); j++) {
                MemoryCard sister = pattern.get(j);
                if (sister.cardId == tile.cardId && sister.pairId == tile.pairId + 1)
                    lonely = false;
                if (sister.cardId == tile.cardId && sister.pairId == tile.pairId - 1)
                    lonely = false;
                if (sister.cardId == tile.cardId + 1 && sister.pairId == tile.pairId)
                    lonely = false;
                if (sister.cardId == tile.cardId - 1 && sister.pairId == tile.pairId)
                    lonely = false;
            }
            if (lonely)
                lonelyTiles++;
        }
        return lonelyTiles <= threeCount;
    }

    boolean hasTileAt(int row, int col) {
        for (MemoryCard card : pattern) {
            if (card.cardId == row && card.pairId == col)
                return true;
        }
        return false;
    }

    @Override
    public void onShowHook() {
        ticks++;
        if (level == lastLevel && ticks == 4) {
            lastLevel = -1;
            ticks = 0;
            if (level < 3) {
                level++;
            }
            // The new level is stored even when it did not change.
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        } else if (ticks == 10) {
            ticks = 0;
            if (level < 3) {
                level++;
            }
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        }
        // When chainIndex reaches 3 it wraps to 0 and multiplier rises; multiplier starts at 1, so
        // the first bubble reads "x2". Other calls advance chainIndex and show a correct mark.
        if (chainIndex == 3) {
            chainIndex = 0;
            multiplier++;
            SoundManager.getInstance().playSound(nameHash);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            chainIndex++;
            showAnswerMark(true);
            SoundManager.getInstance().playSound(nameHash);
        }
    }

    /**
     * Level never drops below 1.
     */
    void decreaseLevel() {
        if (level <= 1)
            return;
        level--;
        PlayerManager.getInstance().storeBestLevel(level, gameId);
    }

    @Override
    public void onEnter() {
        // Every fifth call lowers the level by one and restarts the count; onTutorialHidden also
        // resets it.
        stepCount++;
        if (stepCount == 5) {
            decreaseLevel();
            stepCount = 0;
        }
        showAnswerMark(false);
    }

    /**
     * Card coordinates are relative to the board, so the board position is added, then half a grid
     * cell so the point lands on the tile's centre.
     */
    public void centerOnTile(MemoryCard card) {
        card.checkPair();
        // Kept for later use by the base screen when placing marks at the tapped tile.
        lastTouchPoint = new PointF(card.getX() + gridBoard.getX(), card.getY() + gridBoard.getY());
        lastTouchPoint = new PointF(lastTouchPoint.x + gridTexture.getWidth() * 0.5f, lastTouchPoint.y + gridTexture.getHeight() * 0.5f);
    }

    /**
     * times == 0 raises level up to a cap of 20, times >= 2 lowers it down to a floor of 1, and
     * times == 1 leaves it unchanged.
     */
    public void onAnswer(int times) {
        fastMode = true;
        unusedCounterL += times;
        unusedCounterO += tileCount - times;
        if (times == 0) {
            if (level < 20) {
                level++;
            }
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        } else if (times >= 2) {
            if (level > 1) {
                level--;
            }
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        }
        if (times >= 1) {
            fastMode = false;
        }
        playWhooshSound();
        // A clean answer slides the board off past the left edge; any mistake sends it past the
        // right edge.
        float dx = -gridBoard.getCellWidth() * 1.5f;
        Tween slideIn = Tween.to(gridBoard, 1, 0.25f).target(dx, gridBoard.getY());
        if (!fastMode) {
            dx = screenWidth + gridBoard.getCellWidth() * 1.5f;
            slideIn = Tween.to(gridBoard, 1, 0.25f).target(dx, gridBoard.getY());
        }
        Tween half = slideIn.ease(TweenEquations.easeNone);
        Timeline sequence = Timeline.createSequence();
        // checkAnswer is queued behind the 0.25s slide and a following 0.3s tween, so the next
        // board is built only after the old one is off screen.
        Timeline timeline = sequence.push(half).push(Tween.to(gridBoard, -1, 0.3f)).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                checkAnswer();
            }

        }));
        timeline.start(stage);
    }

    /**
     * The old board must be removed first, because generatePattern drops the only reference to it.
     */
    void restartLevel() {
        gridBoard.remove();
        generatePattern();
        buildBoard();

    }

    @Override
    public void refreshTutorialPosition() {
        super.refreshTutorialPosition();
    }

    /**
     * Turns the cards back 0.4s after the board has arrived, while the remember hint appears at
     * once; that hint is shown only in quick mode.
     */
    void scheduleHideGrid() {
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                gridBoard.handleMismatch();
            }
        }, 0.4f);
        showRememberHint();
    }

    public void showTapHint() {
        hintLabel.remove();
        // Level 1 has a single correct cell, so it uses the singular label texture.
        hintLabel = new Image(loadTexture(level==1?"tap_the_blue_tile":"matrixQuestion"));
        // Starts fully transparent so the fadeIn below shows it.
        hintLabel.getColor().a = 0;
        hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());
        if (isQuickMode)
            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.76f - hintLabel.getHeight());
        fitToSize(hintLabel);
        addActor(hintLabel);

        hintLabel.addAction(Actions.fadeIn(0.2f));
    }

    void showRememberHint() {
        if (isQuickMode) {
            hintLabel.remove();
            // Uses a texture registered in loadAssets; the hint sits at 73% of screen height.
            hintLabel = new Image(loadTexture("remember_the_blue_tiles"));
            hintLabel.getColor().a = 0;
            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());
            if (isQuickMode)
                hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.73f - hintLabel.getHeight());
            fitToSize(hintLabel);
            addActor(hintLabel);

            hintLabel.addAction(Actions.fadeIn(0.2f));
        }
    }

    public void updateRemainingLabel() {
        // Cells still to find: the board's target count minus its current matches.
        int remaining = gridBoard.targetCount - gridBoard.matchCount;
        if (isQuickMode && remaining <= 0) {
            hintLabel.clearActions();
            hintLabel.addAction(Actions.fadeOut(0.2f));
        }
        // In quick mode the label is never replaced here, only faded at zero.
        if (isQuickMode) {
            return;
        }
        hintLabel.remove();
        // Frees the previous generated count texture before a new label is made; loaded textures
        // for two or one remaining are not kept in this field.
        if (remainingLabelTexture != null && remaining > 0) {
            remainingLabelTexture.dispose();
            remainingLabelTexture = null;
        }
        if (remaining > 2) {
            // More than two remaining builds a new texture with the number, e.g. 5 gives "5 "
            // followed by the remaining-tiles string, and keeps it so the next call can dispose of
            // it.
            Texture pixmapTexture = LabelFactory.getInstance().createLabel(String.format(Locale.ENGLISH, "%d %s", remaining, context.getString(R.string.remaining_tiles)), -2f, 1.1f, Color.parseColor("#003645"), "gameLabelStyle");
            remainingLabelTexture = pixmapTexture;
            Sprite sprite = new Sprite(pixmapTexture);
            hintLabel = new Image(sprite);
        } else if (remaining == 2) {
            Texture pixmapTexture = loadTexture("_2_remaining_tiles");
            hintLabel = new Image(pixmapTexture);
        } else if (remaining == 1) {
            Texture pixmapTexture = loadTexture("_1_remaining_tile");
            hintLabel = new Image(pixmapTexture);
        } else if (remaining <= 0) {
            hintLabel.clearActions();
            hintLabel.addAction(Actions.fadeOut(0.2f));
        }
        hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());
        if (isQuickMode)
            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.73f - hintLabel.getHeight());
        fitToSize(hintLabel);
        addActor(hintLabel);
    }

    @Override
    public void onTutorialHidden() {
        super.onTutorialHidden();
        // Adds 500 points, advances the host's round counter and restarts the stepCount that
        // onEnter uses to lower the level.
        host.addScore(500);
        ((GameCanvasImpl) host).setRound(((GameCanvasImpl) host).getRound() + 1);
        stepCount = 0;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundLibrary.getInstance().loadSounds(nameHash, "soundFX/card.wav", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3", "soundFX/whosh.mp3"
                , "soundFX/chime2.mp3", "soundFX/multiplier4.mp3", "soundFX/whoosh_big.mp3");

        loadLayout("memory/" + host.getConfig().fileName);
        // Registers the label textures under the keys that showTapHint, showRememberHint and
        // updateRemainingLabel load.
        registerTexture("matrixQuestion", LabelFactory.getInstance().createLabel(context.getString(R.string.tap_the_blue_tiles), -2f, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        registerTexture("remember_the_blue_tiles", LabelFactory.getInstance().createLabel(context.getString(R.string.remember_the_blue_tiles), -2f, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        registerTexture("tap_the_blue_tile", LabelFactory.getInstance().createLabel(context.getString(R.string.tap_the_blue_tile), -2f, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        registerTexture("_2_remaining_tiles", LabelFactory.getInstance().createLabel(context.getString(R.string._2_remaining_tiles), -2f, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        registerTexture("_1_remaining_tile", LabelFactory.getInstance().createLabel(context.getString(R.string._1_remaining_tile), -2f, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        fastMode = true;
        if (host.isQuickRound())
            isQuickMode = true;
        multiplier = 1;
        {
            // Start level from levelIndex: 3 or below gives 1, and above 3 gives levelIndex - 2,
            // e.g. 6 gives 4. Quick mode always starts at 2.
            if (levelIndex == 1) {
                level = 1;
            } else {
                level = levelIndex;
            }
            if (level > 3)
                level = levelIndex - 2;
            else
                level = 1;
            if (level == 0) {
                level = 1;
            }
            if (isQuickMode)
                level = 2;
            // Recorded for onShowHook's four-call check.
            lastLevel = level;
        }
        // The grid image's size serves as the cell size for board placement and touch-point
        // centring.
        gridTexture = new Image(host.loadPixmapTexture("memory/gridMatrix.png"));
        host.registerImage(gridTexture, "memory/gridMatrix.png");
        // The first hint is added invisible; showTapHint or showRememberHint later replaces it and
        // fades it in.
        hintLabel = new Image(loadTexture("matrixQuestion"));
        hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());
        hintLabel.getColor().a = 0;
        if (isQuickMode)
            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.73f - hintLabel.getHeight());
        fitToSize(hintLabel);
        addActor(hintLabel);

    }

    @Override
    public void playWhooshSound() {
        // Plays from the default group at 0.8 volume when onAnswer slides the board off.
        SoundManager.getInstance().playSound(SoundLibrary.DEFAULT_GROUP, "soundFX/whoosh_big.mp3", 0.8f);


    }

    // The steps above under the names the board (app.game.GridBoard) calls them by.

    /** A tap on a card of the board while it takes taps. */
    public void onCardTapped(MemoryCard card) {
        // Calls checkPair on the card, then records its centre as lastTouchPoint.
        centerOnTile(card);
    }

    /** The remembered tiles have turned back: a quick round's hint fades. */
    public void fadeOutHint() {
        // Only fades the hint out, and only in quick mode; no sound is played.
        playCardSound();
    }
}
