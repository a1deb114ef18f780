/*
 * Runs a pair-matching round. setupLevel sizes a grid from the current difficulty, scatters rounds
 * pairs of tiles that share one symbol and color, and fills every other cell with a fresh symbol.
 * buildBoard wraps that grid in a MatchBoard2 and slides it on screen. Taps arrive through
 * selectTile and onTileTouched, which score matches and, when the board is cleared or a wrong pair
 * is tapped, schedule onShowHook or onEnter and then onTurnEnd. onTurnEnd moves difficulty up or
 * down from the streak counters, slides the board out, and restartBoard rebuilds it.
 * initLevelState must run before onPrepare, since it sets difficulty, gridImage and questionLabel.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import app.analytics.RandomUtil;
import app.core.GameManager;
import app.core.PlayerManager;
import app.game.MatchBoard2;
import app.game.Tile;
import app.game5.GamePlayScreen;

import config.GameConfig;

import fonts.FontFactory;
import fonts.FontManager;

import questions.LabelFactory;
import questions.SoundManager;

import canvas.GameCanvasImpl;

import java.util.ArrayList;
import java.util.Collections;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MatchPairsScene extends GamePlayScreen {
    /**
     * Reset to an empty list by each setupLevel; the tiles actually handed to the board live in
     * grid.
     */
    public ArrayList<Tile> tiles;

    /**
     * Single tile image; its width drives the horizontal centering and the off-screen start
     * offsets in buildBoard.
     */
    Image gridImage;

    /**
     * Prompt image that starts fully transparent; its alpha decides the board's vertical anchor
     * and whether onTurnEnd fades it out.
     */
    Image questionLabel;
    /**
     * Tier the level opened with; while the current tier equals it, tiers 6 to 10 need a streak of
     * only one board.
     */
    int startDifficulty;

    /**
     * ROWS in the screen can vary,
     * COLUMNS in the screen can vary,
     */
    int gridCols,gridRows,boardStyle;
    /**
     * each tile can contain a specific letter, symbol or number.
     * each game, we assign different symbols to tiles
     * new tiles are extracted from the heap of symbols.
     * we remove a symbol from this array when we use it
     */
    String [] symbols;

    /**
     * Gets one entry per randomColor call, duplicates included, so its size equals the number of
     * colors drawn during one setupLevel.
     */
    ArrayList<Integer> colorIndices;

    // grid of tiles, one list per column
    ArrayList<ArrayList<Tile>> grid;

    /**
     * Current tier, kept between 1 and 11 by onTurnEnd; it selects grid size, pair count, streak
     * goal and score base.
     */
    int difficulty;
    /**
     * Number of pairs placed on the board, and so the number of matches that clears it.
     */
    int rounds;
    /**
     * Cleared boards in a row, counted in pairProgress, needed before the tier rises.
     */
    int streakGoal;
    /**
     * Pairs matched on the current board; reset by setupLevel.
     */
    int matchCount;
    int stageCount;

    /**
     * this function will place two tiles randomly with the same symbol & color in two different locations
     * the outside caller should ensure that there are available places in the grid
     */
    void addPairTiles()
    {
        // choose a random position
        int col = RandomUtil.randomInt(gridCols);
        int row = RandomUtil.randomInt(gridRows);

        // Color and symbol are drawn once and shared by both tiles, so both hold the same String
        // object and the == test in onTileTouched holds for them.
        Color c = randomColor();
        String str = takeRandomSymbol();

        // Redraws until the cell is free of placedTiles, so at least one free cell must exist or
        // this loop never ends; the tightest case is tier 1, with one pair in 4 cells.
        while(hasTileAt(col, row))
        {
            col = RandomUtil.randomInt(gridCols);
            row = RandomUtil.randomInt(gridRows);
        }

        Tile t1 = new Tile();
        t1.col = col;
        t1.row = row;
        t1.color = c;
        t1.symbol = str;

        placedTiles.add(t1);
        // now place another tile
        col = RandomUtil.randomInt(gridCols);
        row = RandomUtil.randomInt(gridRows);
        // The first tile is already in placedTiles, so this loop cannot land on its cell.
        while(hasTileAt(col, row))
        {
            col = RandomUtil.randomInt(gridCols);
            row = RandomUtil.randomInt(gridRows);
        }

        Tile t2 = new Tile();
        t2.col = col;
        t2.row = row;
        t2.color = c;
        t2.symbol = str;


        placedTiles.add(t2);

        // Each tile records where its partner sits; showSolution follows these coordinates to
        // reveal the pair.
        t1.paired = true;
        t1.partnerCol = t2.col;
        t1.partnerRow = t2.row;

        t2.paired = true;
        t2.partnerCol = t1.col;
        t2.partnerRow = t1.row;
    }

    /**
     * Target x for the slide-in, set by buildBoard.
     */
    float gridX;
    float flipTime;
    /**
     * True after a match and at level start: the board then enters from the right and leaves to
     * the left; false after a mistake reverses both sides.
     */
    boolean flipped;
    MatchBoard2 board;
    // stored all tiles created in game
    ArrayList<Tile> placedTiles;

    public MatchPairsScene(Context context, GameConfig config, int levelNum) {
        super(context,config, levelNum);
    }

    @Override
    public void onPrepare() {
        // Order matters: setupLevel fills grid, which buildBoard reads to size and populate the
        // board.
        fadeInQuestion();
        setupLevel();//need the @tiles
        buildBoard();//build @tiles as sprite
    }

    @Override
    public void onLevelStart() {
        // show the solution before finishing, if the board is still playable

        if(turnCount < 7 || !board.inputEnabled || matchCount >= rounds){
            host.finishGame();
            return;
        }

        // Input is disabled before the reveal so taps cannot change the board while it is shown.
        board.inputEnabled = false;

        showSolution();
    }

    /**
     * Builds a MatchBoard2 over grid, parks it off screen on the side chosen by flipped, and
     * slides it to the centered position before starting the round.
     */
    void buildBoard() {

        flipTime = 0.3f;

        // grid holds one list per column (setupLevel builds gridCols outer lists), so numRows is
        // the outer count and numCols the length of each inner list.
        int numRows = grid.size();
        int numCols = grid.get(0).size();

        board = new MatchBoard2();
        board.rowCount = numRows;
        board.columnCount = numCols;
        board.finished = isQuickMode;
        board.tiles = grid;
        board.game = this;
        board.inputEnabled = false;
        board.matchCount = boardStyle;

        board.setOrigin(0.0f, 0.0f);
        board.createTiles();

        // Centers the board horizontally; for example, screen width 1080, tile width 200 and inner
        // size 5 give 540 - 2.5 * 200 = 40.
        gridX = screenWidth * 0.5f - numCols/2.0f* gridImage.getWidth();
        // The vertical anchor sits at 46% of the height and moves to 50% for six or more outer
        // lists or while the prompt is invisible; the board is then offset down by 55% of its own
        // height.
        float gridY = screenHeight * 0.46f;
            if (numRows >= 6) {
                gridY = screenHeight * 0.50f;
            }
            else if (questionLabel.getColor().a == 0f) {
                gridY = screenHeight * 0.50f;
            }

            // Starts off the right edge; the check below moves it off the left edge after a
            // mistake, so each new board enters from the side opposite the old board's exit.
            board.setPosition(screenWidth + gridImage.getWidth() * (numCols / 1.5f), gridY - board.getBoardHeight() * 0.55f);

            if (!flipped) {
                board.setPosition(-(numCols / 1.5f * gridImage.getWidth()), gridY - board.getBoardHeight() * 0.55f);
            }



        addActor(board);

        // A 0.3 s slide to gridX that keeps y; refreshBoard starts the round only after the move
        // ends, while board.inputEnabled is still false from above.
        MoveToAction moveAction = Actions.moveTo(gridX, board.getY(), 0.3f);
        SequenceAction sequenceAction = Actions.sequence(moveAction, new Action() {
            @Override
            public boolean act(float delta) {
                refreshBoard();
                return true;
            }
        });


        // Quick mode with two outer lists waits 0.5 s before sliding.
        if (isQuickMode && numRows == 2) {
            sequenceAction = Actions.sequence(Actions.delay(0.5f), moveAction, new Action() {
                @Override
                public boolean act(float delta) {
                    refreshBoard();
                    return true;
                }
            });
        }

        board.addAction(sequenceAction);
    }

    /**
     * Rebuilds all per-board state from difficulty: places the pairs first, then walks every cell,
     * copying pair tiles or creating filler tiles.
     */
    void setupLevel() {
        // reset the main grid
        if (AlrilinApplication.isDebuggable()) {
            difficulty = 10;
        }


        board = null;


        grid = null;
        placedTiles = null;
        tiles = null;
        symbols = null;
        colorIndices = null;
        selectedTile = null;

        // Fresh containers for each board; clearing selectedTile above drops any selection left
        // over from a mistake.
        grid = new ArrayList<>();
        placedTiles = new ArrayList<>();

        tiles = new ArrayList<>();
        symbols = new String[0];


        colorIndices = new ArrayList<>();

        matchCount = 0;

        // These defaults apply only if difficulty is below 1, and then rounds and streakGoal keep
        // their previous values.
        gridCols = 2;
        gridRows = 2;

        // the grid size, pair count and streak goal depend on the difficulty

        if (difficulty == 1) {
            gridCols = 2;
            gridRows = 2;
            rounds = 1;
            streakGoal = 1;
        } else if (difficulty == 2) {
            gridCols = 2;
            gridRows = 3;
            rounds = 1;
            streakGoal = 2;
        } else if (difficulty == 3) {
            gridCols = 3;
            gridRows = 3;
            rounds = 1;
            streakGoal = 3;
        } else if (difficulty == 4) {
            gridCols = 3;
            gridRows = 4;
            rounds = 1;
            streakGoal = 2;
        } else if (difficulty == 5) {
            gridCols = 3;
            gridRows = 4;
            rounds = 2;
            if (GameManager.getInstance().isExpertMode(gameId)) {
                rounds = 1;
            }
            streakGoal = 2;
        } else if (difficulty == 6) {
            gridCols = 4;
            gridRows = 4;
            rounds = 2;
            streakGoal = 2;
            if (startDifficulty == 6) {
                streakGoal = 1;
            }
        } else if (difficulty == 7) {
            // Example: tier 7 in expert mode gives 5 x 5 cells, 3 pairs and a streak goal of 3, or
            // 1 when the level started at tier 7.
            gridCols = 4;
            if (GameManager.getInstance().isExpertMode(gameId)) {
                gridCols = 5;
            }
            gridRows = 5;
            rounds = 3;
            streakGoal = 3;
            if (startDifficulty == 7) {
                streakGoal = 1;
            }
        } else if (difficulty == 8) {
            gridCols = 5;
            gridRows = 5;
            rounds = 3;
            streakGoal = 2;
            if (startDifficulty == 8) {
                streakGoal = 1;
            }
        } else if (difficulty == 9) {
            gridCols = 6;
            gridRows = 5;
            rounds = 3;
            streakGoal = 2;
            if (startDifficulty == 9) {
                streakGoal = 1;
            }
        } else if (difficulty == 10) {
            gridCols = 7;
            gridRows = 5;
            rounds = 3;
            streakGoal = 2;
            if (startDifficulty == 10) {
                streakGoal = 1;
            }
        } else if (difficulty >= 11) {
            gridCols = 8;
            gridRows = 5;
            rounds = 3;
            streakGoal = 3;
        }

        // Loaded after gridCols is set, because the column count picks the symbol set; each
        // setupLevel reloads it, so symbols used on the last board become available again.
        loadSymbols();
        // Each pair and each filler cell draws its own symbol; tier 11 needs 3 + (40 - 6) = 37
        // entries.
        for (int i = 0; i < rounds; i++) {
            addPairTiles();
        }


        // Column-major fill: outer index i is the column and inner j the row. Pair tiles are
        // copied into new Tile objects, so the board never holds the placedTiles instances.
        for (int i = 0; i < gridCols; i++) {
            ArrayList<Tile> l = new ArrayList<>();

            for (int j = 0; j < gridRows; j++) {

                Tile found = null;
                // Positions in placedTiles are unique, so at most one tile matches.
                for (Tile t : placedTiles) {
                    if (t.col == i && t.row == j) {
                        found = t;
                    }
                }

                Tile st = new Tile();

                if (found != null) {
                    st.col = found.col;
                    st.row = found.row;
                    st.symbol = found.symbol;
                    st.color = found.color;

                    st.paired = found.paired;
                    st.partnerCol = found.partnerCol;
                    st.partnerRow = found.partnerRow;

                    st.active = true;
                }
                else {

                    // create some item
                    Color c = randomColor();
                    String ch = takeRandomSymbol();

                    st.col = i;
                    st.row = j;
                    st.color = c;
                    st.symbol = ch;
                    st.active = true;
                }

                l.add(st);

            }

            grid.add(l);

        }

        // Reruns the whole setup when fewer than three colors were drawn; draws are one per pair
        // plus one per filler cell, so tier 1 draws 1 + 2 = 3.
        if (colorIndices.size() < 3) {
            setupLevel();
        }
    }

    /**
     * Picks one of five fixed colors and logs its index in colorIndices; the final fallback return
     * logs nothing.
     */
    Color randomColor() {
        int index = RandomUtil.randomInt(5);
        switch (index) {
            case 0:
                // red
                colorIndices.add(0);
                return Color.valueOf("#f74151");
            case 1:
                // orange
                colorIndices.add(1);
                return Color.valueOf("#ff8c1a");
            case 2:
                // violet
                colorIndices.add(2);
                return Color.valueOf("#cc3abe");
            case 3:
                // green
                colorIndices.add(3);
                return Color.valueOf("#23c47b");
            case 4:
                // blue
                colorIndices.add(4);
                return Color.valueOf("#298af7");
        }

        return Color.valueOf("#f74151");
    }

    /**
     * Each call shrinks symbols by one, so no symbol repeats within a board.
     */
    String takeRandomSymbol() {
        int index = RandomUtil.randomInt(symbols.length);
        // get the symbol at index
        String str = symbols[index];
        // remove it from the symbols heap
        symbols[index] = null;
        // make sure that it is gone forever
        removeSymbol(index);

        return str;
    }

    void loadSymbols() {
            if (gridCols <= 6) {
                symbols = context.getResources().getStringArray(R.array.symbols_simple);
                return;
            }
        symbols = context.getResources().getStringArray(R.array.symbols);
        return;
    }

    /**
     * removes the symbol at the specified index
     * and stores the remaining symbols into @this.symbols
     *
     * @param index position of the symbol to remove
     */
    void removeSymbol(int index) {
        // Copies into a list to remove by index, then writes back a shorter array; removing index
        // 1 from three entries leaves the other two in their original order.
        ArrayList<String> symbolList = new ArrayList<>();
        Collections.addAll(symbolList, symbols);

        symbolList.remove(index);
        symbols = symbolList.toArray(new String[symbolList.size()]);
    }

    /**
     * Set by the first tap of a pair; cleared by tapping the same tile again, by a match, and by
     * setupLevel.
     */
    Tile selectedTile;
    /**
     * Checks only placedTiles, which holds every tile that exists while addPairTiles is choosing
     * cells.
     */
    boolean hasTileAt(int col, int row) {
        for (Tile t : placedTiles) {
            if (t.col == col && t.row == row) {
                return true;
            }
        }

        return false;
    }

    /**
     * Host time captured when a turn ends; onLevelStart compares it with 7.
     */
    int turnCount;
    /**
     * A first tap selects, a second tap on the same tile deselects, and a tap on a different tile
     * either matches by symbol or counts as a mistake. Only clearing the last pair or a mistake
     * ends the turn; earlier matches leave the board live.
     */
    public void onTileTouched(Tile t) {

        boolean isCompleted = false;
        boolean isIncorrect = false;
        boolean isCorrect = false;


        if(selectedTile == null){

            selectedTile = t;
        }
        else if(selectedTile == t){
            // touching the same tile again deselects it
            selectedTile = null;
        }
        else if (selectedTile.symbol == t.symbol) {
            // correct move
            t.correct = true;

            t.matched = true;
            isCorrect = true;


            // With rounds 3, the third match makes matchCount + 1 == 3, so it plays the level
            // sound and locks the board.
            if (matchCount + 1 == rounds) {
                // last pair of the board
                GameManager.getInstance().playLevelCompleteSound(nameHash);
                matchCount++;
                isCompleted = true;

                board.inputEnabled = false;
                board.setTouchable(Touchable.disabled);
            } else {
                GameManager.getInstance().playMatchSound(nameHash);
                matchCount++;
            }

            // Only the first tile is locked and retired here; the second tile gets its matched
            // flags above and flipUp below.
            tweenManager.killTarget(selectedTile);
            selectedTile.flipFace();
            selectedTile.active = false;
            selectedTile.matched = true;
            selectedTile.setTouchable(Touchable.disabled);
            selectedTile.onMatched();

            selectedTile = null;

        } else {

            // incorrect move
            isIncorrect = true;

            // A mistake locks the whole board; selectedTile stays set until setupLevel, called by
            // restartBoard, clears it.
            board.setTouchable(Touchable.disabled);
            board.inputEnabled = false;

        }

        // Runs in every case, including a deselect.
        t.flipUp();


        // Tile center in scene coordinates: tile position plus board position plus half the tile
        // size.
        lastTouchPoint = new PointF(t.getX() + board.getX() + t.getWidth() / 2.0f, t.getY() + board.getY() + t.getHeight() / 2.0f);

        if (isIncorrect) {

            // flip back tiles in a different method
            this.matchFound = false;
            // onEnter applies the mistake penalty 0.2 s later, before onTurnEnd at 0.7 s, so
            // consecutiveTurns is already incremented when onTurnEnd checks it.
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    MatchPairsScene.this.onEnter();
                }
            }, 0.2f);
        }

        if (isCorrect) {
            // Every correct pair scores, not only the last one.
            onTutorialHidden();
        }

        // Only a cleared board or a mistake ends the turn, so inside this block isCorrect means
        // the board was completed.
        if (isCompleted || isIncorrect) {

            turnCount = host.currentTime();

            if (isCorrect) {

                matchFound = true;
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        MatchPairsScene.this.onShowHook();
                    }
                }, 0.2f);

            }

            // onTurnEnd runs after the 0.2 s hooks and sees their counter changes.
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    MatchPairsScene.this.onTurnEnd();
                }
            }, 0.7f);

        }

    }

    /**
     * Mistake boards since the last correct pair; reaching 2 lowers the tier.
     */
    int consecutiveTurns;
    /**
     * Cleared boards toward streakGoal; each mistake takes one off, never going below zero.
     */
    int pairProgress;
    /**
     * Outcome of the last turn, read by onTurnEnd.
     */
    boolean matchFound;
    /**
     * Runs 0.2 s after a cleared board, before onTurnEnd adds to pairProgress, so the + 1 tests
     * whether this board meets the streak goal and should advance stageCount.
     */
    @Override public void onShowHook() {
        if (pairProgress + 1 >= streakGoal) {
            stageCount++;
            showAnswerMark(true);
        }
        else {
            showAnswerMark(true);
        }
    }

    /**
     * Example at tier 6 with streakGoal 2: two cleared boards in a row reach the goal and raise
     * the tier to 7, while two mistake boards with no correct pair between them drop it to 5;
     * either change is stored as the best level.
     */
    public void onTurnEnd() {
        flipped = true;

        if (matchFound) {


            consecutiveTurns = 0;
            pairProgress++;
            if (pairProgress >= streakGoal) {
                pairProgress = 0;
                if (difficulty < 11) {
                    difficulty++;
                }
                PlayerManager.getInstance().storeBestLevel(difficulty, gameId);
            }

        } else if (!matchFound) {
            flipped = false;

            if (consecutiveTurns == 2) {
                consecutiveTurns = 0;
                pairProgress = 0;

                if (difficulty > 1) {
                    difficulty--;
                }

                PlayerManager.getInstance().storeBestLevel(difficulty, gameId);
            }

        }

        playWhooshSound();

        // slide the board out, to the left after a match, to the right otherwise
        Tween tweenExit = Tween.to(board, 1, 0.25f).target(-board.getBoardWidth() * 1.5f, board.getY());
        if (!flipped) {
            tweenExit = Tween.to(board, 1, 0.25f).target(screenWidth + board.getBoardWidth() * 1.5f, board.getY());
        }

        tweenExit = tweenExit.ease(TweenEquations.easeInCubic);

        // The cubic exit runs first, then a 0.3 s step, then restartBoard, so the rebuild happens
        // only after the old board is off screen.
        Timeline.createSequence().push(tweenExit).push(Tween.to(board, -1, 0.3f))
                .push(Tween.call(new TweenCallback() {
                    @Override public void onEvent(int type, BaseTween<?> source) {
                        restartBoard();
                    }
                }))

                .start(tweenManager);

        // From tier 9 up the prompt fades out, and fadeInQuestion no longer brings it back.
        if (difficulty >= 9 && questionLabel.getColor().a != 0f) {
            // hide the question sign
            questionLabel.addAction(Actions.alpha(0f, 0.2f));
        }
    }


    /**
     * Mistake penalty, run 0.2 s after a wrong pair.
     */
    @Override
    public void onEnter() {

        wrongCount++;
        consecutiveTurns++;
        if (pairProgress > 0) {
            pairProgress--;
        }

        showAnswerMark(false);
        GameManager.getInstance().playWrongSound(nameHash);
    }

    /**
     * Removes the old board and its pending actions from the stage before setupLevel replaces
     * board, so the old actor stops animating.
     */
    void restartBoard() {
        board.clearChildren();
        board.clearActions();
        board.remove();


        setupLevel();

        buildBoard();

    }

    @Override
    public void playWhooshSound() {
        GameManager.getInstance().playSound(SoundManager.effects, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Reveals one unmatched pair: finds the first paired tile that is not yet matched in
     * board.cells, locates its partner by the stored coordinates, shows both faces and hides the
     * rest, then ends the game 2.8 s later. If either tile is missing, the game ends at once.
     */
    void showSolution() {


        GameManager.getInstance().playSound(SoundManager.effects, "soundFX/ready1.mp3", 0.7f);


        Tile randomTile = null;

        boolean stop = false;
        // display a paired tile with another tile,
        // the two tile has the same symbol & color
        for (int i = 0; i < board.cells.size(); i++) {

            ArrayList<Tile> col = board.cells.get(i);

            for (int j = 0; j < col.size(); j++) {

                Tile t = col.get(j);

                if (t.paired && !t.matched) {

                    randomTile = t;
                    stop = true;
                    break;
                }
            }

            if (stop) {
                break;
            }
        }

        if (randomTile == null) {
            host.finishGame();
            return;
        }

        int partnerCol = randomTile.partnerCol;
        int partnerRow = randomTile.partnerRow;

        Tile correctTile = null;
        stop = false;

        for (int i = 0; i < board.cells.size(); i++) {

            ArrayList<Tile> col = board.cells.get(i);

            for (int j = 0; j < col.size(); j++) {

                Tile t = col.get(j);

                if (t.col == partnerCol && t.row == partnerRow) {

                    correctTile = t;
                    stop = true;
                    break;
                }
            }

            if (stop) {
                break;
            }
        }


        if (correctTile == null) {
            host.finishGame();
            return;
        }


        for (int i = 0; i < board.cells.size(); i++) {

            ArrayList<Tile> col = board.cells.get(i);

            for (int j = 0; j < col.size(); j++) {

                Tile t = col.get(j);

                if (t == randomTile || t == correctTile) {
                    t.showFace();
                }
                else {
                    t.hideFace();
                }
            }
        }



        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                host.finishGame();
            }
        },2.8f);


    }

    /**
     * Scales the base time limit and truncates it: 60 becomes 33 in short mode and 48 in medium
     * mode.
     */
    @Override
    public void configureTimer() {
        super.configureTimer();

        if (GameManager.getInstance().isShortTimerMode(gameId)) {
            ((GameCanvasImpl) host).setTimeLimit((int) (((GameCanvasImpl) host).getTimeLimit() * 0.55));
        }
        else if (GameManager.getInstance().isMediumTimerMode(gameId)) {
            ((GameCanvasImpl) host).setTimeLimit((int) (((GameCanvasImpl) host).getTimeLimit() * 0.8));
        }
    }

    /**
     * Called once the slide-in ends, so the round begins only after the board is in place.
     */
    void refreshBoard() {
        board.onSlideInFinished();
        board.startRound();
    }


    /**
     * The prompt stays hidden from tier 9 up.
     */
    public void fadeInQuestion() {

        if (difficulty >= 9) {
            return;
        }

        questionLabel.addAction(Actions.fadeIn(0.2f));
    }

    /**
     * Scores a correct pair as (2 x tier + 0.5) x base, truncated: tier 3 gives 6.5 x 50 = 325 and
     * tier 8 gives 16.5 x 60 = 990. Resetting consecutiveTurns means any correct pair restarts the
     * two-mistake count.
     */
    @Override
    public void onTutorialHidden() {
        correctCount++;

        // reward the player

        int base = 50;
        if (difficulty == 8) {
            base = 60;
        }
        else if (difficulty == 9) {
            base = 70;
        }
        else if (difficulty == 10) {
            base = 80;
        }
        else if (difficulty >= 11) {
            base = 90;
        }

        host.addScore((int) ((difficulty * 2 + 0.5) * 1.0 * base));
        ((GameCanvasImpl) host).setCorrectCount(((GameCanvasImpl) host).getCorrectCount() + 1);
        consecutiveTurns = 0;
    }

    /**
     * Preloads the sound effects under nameHash, the layout for the host's screen folder, the
     * prompt texture registered as matrixQuestion for initLevelState, and the symbol font; Latin
     * locales load a font file and others use a style name.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(nameHash,
                "soundFX/card.wav",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/whosh.mp3",
                "soundFX/chime2.mp3",

                "soundFX/pop0.mp3",
                "soundFX/pop.mp3",

                "soundFX/boardpopshort.mp3",
                "soundFX/boardpop2short.mp3",
                "soundFX/boardpop3short.mp3",
                "soundFX/whoosh_big.mp3",
                "soundFX/ready1.mp3"
        );


        loadLayout("match_pairs/" + host.getScreenConfig().folder);

        String message = context.getString(R.string.tap_on_matching_pairs);

        registerTexture("matrixQuestion", LabelFactory.getInstance().createLabel(message, -2f, FontManager.isLatinLocale ? 1.1f : 1f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));

        // font for the tile symbols
        getAtlas().add("matchParsSymbolFont", FontFactory.getInstance().createFont(FontManager.isLatinLocale ? "fonts/ProximaNova-Bold.otf" : "gameLabelBoldStyle", -3, 0.95f));

    }

    /**
     * Derives the starting tier: levelIndex 1 to 3 give 1, 4 gives 3, 5 gives 4, since only the
     * second test decides the result and values of 4 and up become levelIndex - 1.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();

        // The first board enters from the right.
        flipped = true;
        if (host.isQuickGame()) {
            isQuickMode = true;
        }
        stageCount = 1;
        // setup the level-state (difficulty)

        if (levelIndex == 1) {
            difficulty = 1;
        }
        else {
            difficulty = levelIndex;
        }

        if (difficulty > 3) {
            difficulty = levelIndex - 1;
        }
        else {
            difficulty = 1;
        }

        if (difficulty == 0) {
            difficulty = 1;
        }

        int challengeLevel = 1;
        // Expert mode skips the lowest tier: a resulting tier of 1 becomes 5.
        if (GameManager.getInstance().isExpertMode(gameId) && difficulty <= challengeLevel) {
            difficulty = 5;
        }

        startDifficulty = difficulty;

        // Seeds turnCount so onLevelStart has a value even before any turn ends.
        turnCount = host.getStartTime();

        gridImage = new Image(host.getRegion("match_pairs/gridLetter.png", 1.1f));
        host.applyImageScale(gridImage, "match_pairs/gridLetter.png", 1.1f);

        questionLabel = new Image(getTexture("matrixQuestion"));
        questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f, screenHeight * 0.88f - questionLabel.getHeight());

        // Hidden until fadeInQuestion runs; buildBoard and onTurnEnd both read this alpha.
        questionLabel.getColor().a = 0f;

        // Quick mode places the prompt lower, at 73% of the height.
        if (isQuickMode) {
            questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f, screenHeight * 0.73f - questionLabel.getHeight());
        }


        fitToSize(questionLabel);
        addActor(questionLabel);

    }

    /** onTileTouched under the name the board (app.game.MatchBoard2) calls it by. */
    public void selectTile(Tile t) {
        onTileTouched(t);
    }
}
