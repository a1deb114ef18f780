/*
 * Runs a tap game on six stacked rows of four tiles. Each row holds one target tile, and the
 * player keeps tapping the target in row 2 while a pair of feet stands on row 1. tileSequence
 * stores the target column of every row. A correct tap slides all rows down one tile height, then
 * advanceColumns rebuilds each row one step lower and draws a new target for the top row. Taps on
 * blank tiles crack them and flash the screen while the animating flag blocks input, and a streak
 * of fast taps calls advanceTime and shows a bonus sprite.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import app.core.PlayerManager;
import core.SoundManager;

import com.badlogic.gdx.graphics.Color;

import canvas.GameCanvasImpl;

import app.game.Crack;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLibrary;

import app.game5.GamePlayScreen;

import config.GameConfig;

import widgets.CardActor;

public class CrazyFeetScreen extends GamePlayScreen implements InputProcessor {

    /**
     * Last value read from gameHost.getCurrentTime(); the progress bar shrinks to empty over this
     * many seconds, and a value of 0 keeps input locked through restartTimer and clearBusyFlag.
     */
    int startTime;
    /**
     * Starts at 15 in createFeet and grows by speedStep each time advanceTime runs.
     */
    float elapsedTime;
    Image handSprite;
    Image tapHand;
    /**
     * Target column, 0 to 3, for each row: entry k belongs to row k + 1, so entry 1 is the row the
     * player must tap next. Holds -1 from initLists until generateSequence fills it.
     */
    ArrayList<Integer> tileSequence;
    int columnCount;
    /**
     * Set in initLevelState when the stored top score is below 250; while true, the hand hint
     * follows the row-2 target until tapCount passes hintThreshold.
     */
    boolean hintShown;
    int hintThreshold;

    /**
     * Groups that each hold a foot image and its shadow; feetSprite follows row 1's target after
     * every shift, and feetSpriteRight is hidden by the first correct tap.
     */
    Button feetSprite;
    Button feetSpriteRight;

    /**
     * Seconds allowed between correct taps before onTileTapCallback clears moveCounter; 0.3 at
     * start, then 0.25 and 0.2 as streaks are rewarded.
     */
    float moveInterval;
    /**
     * Taps in the current streak. When the count reaches moveLimit (5 at start, raised by 2 per
     * reward and held at 15) the player gets a bonus.
     */
    int moveCounter;
    int moveLimit;
    /**
     * Seconds that advanceTime adds; initLevelState sets it to 5.
     */
    int speedStep;

    Image bonusSprite;
    com.badlogic.gdx.graphics.g2d.Sprite blankTexture;

    private com.badlogic.gdx.graphics.g2d.Sprite whiteTileTexture;
    private com.badlogic.gdx.graphics.g2d.Sprite greenTileTexture;
    private com.badlogic.gdx.graphics.g2d.Sprite blueTileTexture;

    /**
     * Input lock tested first in every tile listener: true while the first board is built, during
     * a wrong-tap flash, and once the clock reads 0.
     */
    boolean animating;
    /**
     * Becomes true on the first correct tap, which starts the clock and stops the feet's idle
     * sway.
     */
    boolean introPlayed;

    Image baseSprite;
    private Image flashSprite;

    /**
     * Scale that makes the white tile texture one quarter of the screen width and one quarter of
     * the height below the top bar; static, so the latest initLevelState sets it.
     */
    private static float tileScaleX = 1.0f;
    private static float tileScaleY = 1.0f;

    /**
     * Tile rows named column1Tiles to column6Tiles, each holding four Crack tiles indexed by
     * column; row 1 sits at the bottom and each higher row one tile height above.
     */
    ArrayList<Crack> column1Tiles, column2Tiles, column3Tiles, column4Tiles, column5Tiles, column6Tiles;
    ArrayList<Crack> lastColumn;
    int lastStepSound;
    /**
     * Task that ends a tap streak; onTileTapped cancels and reschedules it after every correct
     * tap, so moveCounter only keeps growing while taps come within moveInterval seconds.
     */
    Timer.Task onTileTapCallback = new Timer.Task() {
        @Override
        public void run() {
            resetMoveCounter();
        }
    };

    /**
     * Disposes the textures behind the three scaled tile sprites after the parent cleanup; the
     * null checks cover a screen disposed before initLevelState loaded them.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (whiteTileTexture != null && whiteTileTexture.getTexture() != null)
            whiteTileTexture.getTexture().dispose();
        if (greenTileTexture != null && greenTileTexture.getTexture() != null)
            greenTileTexture.getTexture().dispose();
        if (blueTileTexture != null && blueTileTexture.getTexture() != null)
            blueTileTexture.getTexture().dispose();
    }

    public CrazyFeetScreen(Context context, GameConfig config, int levelIndex) {
        super(context, config, levelIndex);
    }


    /**
     * Points the hand hint at a row-2 target while hints are on and tapCount is at most
     * hintThreshold (4). The image is made only once and kept untouchable so taps reach the tile
     * underneath; later calls only move it to 50% of the tile's width and 23% of its height.
     */
    void showHand(Crack tile) {
        if (hintShown && tapCount <= hintThreshold) {
            if (handSprite == null) {
                handSprite = new Image(gameHost.getRegion("crazy_feet/hand.png"));
                gameHost.applySize(handSprite, "crazy_feet/hand.png");
                handSprite.setTouchable(Touchable.disabled);
                addActor(handSprite);
            }
            handSprite.setPosition(tile.getX() + tile.getWidth() * 0.5f, tile.getY() + tile.getHeight() * 0.23f);
        }
    }
    private void addTileListener(final Crack square) {
        // Only tiles named TILETAG get a listener; populateColumn and rebuildColumn set that name
        // just before calling this.
        if (square.getName() == null || !square.getName().equals("TILETAG")) {
            return;
        }
        square.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // All taps are ignored while a slide, a flash or the end-of-time lock is active.
                if (animating) {
                    return;
                }

                // A target in row 2 is a correct tap. A target in row 3 also counts when row 2's
                // target is in the same column and the touch lands in the lower half of the row-3
                // tile, the half that borders row 2.
                if (square.visible) {
                    if (square.crackRow == 2) {
                        onTileTapped();
                        return;
                    }
                    if (square.crackRow == 3 && getTile(2, square.crackColumn).visible) {

                        // Hit area: half of the tile's height from its origin
                        com.badlogic.gdx.math.Rectangle rect = new com.badlogic.gdx.math.Rectangle(square.getX(), square.getY(),
                                square.getWidth(), square.getHeight() * 0.5f);

                        // x and y are local to the tile, so adding the tile position puts them in
                        // the same parent space as rect; a touch at y = 30 on a 100-high tile at y
                        // = 200 gives 230, inside the 200 to 250 band.
                        float checkX = (square.getX() + x);
                        float checkY = (square.getY() + y);

                        if (rect.contains(checkX, checkY)) {
                            onTileTapped();
                            return;
                        }
                    }

                }

                // Blank tiles react only after the first correct tap, so stray taps before the
                // game starts do nothing.
                if (!square.visible && tapCount >= 1) {

                    // A blank row-3 tile above row 2's target gets the same lower-half grace; a
                    // touch in its upper half falls through and does nothing.
                    if (square.crackRow == 3 && getTile(2, square.crackColumn).visible) {

                        com.badlogic.gdx.math.Rectangle rect = new com.badlogic.gdx.math.Rectangle(square.getX(), square.getY(),
                                square.getWidth(), square.getHeight() * 0.5f);

                        float checkX = (square.getX() + x);
                        float checkY = (square.getY() + y);

                        if (rect.contains(checkX, checkY)) {
                            onTileTapped();
                            return;
                        }

                    } else if (!animating) {
                        // animating stays true until the last action queued by showFlash calls
                        // clearBusyFlag.
                        animating = true;
                        // Wrong tile: break sound, crack and flash
                        playBlockBreakSound();
                        square.addCrack();
                        showFlash();
                    }

                }

            }

        });

    }

    /**
     * 0.3 s tween of type -1 with no target values set; updateShadows pushes it between sway steps
     * as a spacer.
     */
    @NonNull
    private aurelienribon.tweenengine.Tween createShadowTween(com.badlogic.gdx.scenes.scene2d.Actor target) {
        return aurelienribon.tweenengine.Tween.to(target, -1, 0.3f);
    }

    /**
     * Tests whether the full asset path contains the given name, so both a bare name and a full
     * path match. greenTileName's tile5_green.png lies inside crazy_feet/tile5_green.png and gives
     * the green sprite, while currentTileName's tile5_blue.png matches neither path and falls to
     * the blue default.
     */
    private com.badlogic.gdx.graphics.g2d.Sprite pickTexture(String textureName) {
        if ("crazy_feet/tile5_white.png".contains(textureName)) {
            return whiteTileTexture;
        } else if ("crazy_feet/tile5_green.png".contains(textureName)) {
            return greenTileTexture;
        }
        return blueTileTexture;
    }

    /**
     * 0.5 s tween of type 6 towards 26 with cubic ease-in; the two methods below go to -26 and to
     * 0 the same way.
     */
    @NonNull
    private aurelienribon.tweenengine.Tween createRightRotateTween(com.badlogic.gdx.scenes.scene2d.Actor target) {
        return aurelienribon.tweenengine.Tween.to(target, 6, 0.5f).target(26).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
    }

    @NonNull
    private aurelienribon.tweenengine.Tween createLeftRotateTween(com.badlogic.gdx.scenes.scene2d.Actor target) {
        return aurelienribon.tweenengine.Tween.to(target, 6, 0.5f).target(-26).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
    }

    @NonNull
    private aurelienribon.tweenengine.Tween createCenterTween(com.badlogic.gdx.scenes.scene2d.Actor target) {
        return aurelienribon.tweenengine.Tween.to(target, 6, 0.5f).target(0).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
    }

    /**
     * Draws the target column for the new top row into entry 5. When getRandomIndex() returns 100
     * or more, the first loop redraws while the pick repeats entry 4. A second, separately drawn
     * check redraws while the pick would equal both entries 3 and 4. rebuildColumn(6) calls this
     * after entries 3 and 4 already hold their shifted values.
     */
    void chooseNextIndex() {

        int t1 = RandomUtil.nextInt(4);
        boolean noBase1 = getRandomIndex() >= 100;
        while (t1 == tileSequence.get(4) && noBase1) {
            t1 = RandomUtil.nextInt(4);
        }

        boolean noBase2 = getRandomIndex() >= 100;
        while (t1 == tileSequence.get(3) && t1 == tileSequence.get(4) && noBase2) {
            t1 = RandomUtil.nextInt(4);
        }
        tileSequence.set(5, t1);


    }

    /**
     * Fills all six entries from scratch, bottom row first, so each entry can look at those
     * already set. Each avoidance loop runs only when its own getRandomIndex() call returns 100 or
     * more; otherwise the first draw stands.
     */
    void generateSequence() {
        for (int i = 0; i < tileSequence.size(); i++) {
            int t = RandomUtil.nextInt(4);
            if (i == 0) {
                //First should be just assigned
                tileSequence.set(i, t);
            } else if (i == 1) {
                //Second may avoid the first one's index and never takes index 3
                boolean noBase1 = getRandomIndex() >= 100;
                while (t == tileSequence.get(0) && noBase1) {
                    t = RandomUtil.nextInt(4);
                }
                if (t == 3) {
                    tileSequence.set(i, RandomUtil.nextInt(3));
                } else {
                    tileSequence.set(i, t);
                }
            } else {
                //Later tiles may avoid the first one's index and three equal indices in a row
                boolean noBase1 = getRandomIndex() >= 100;
                while (t == tileSequence.get(0) && noBase1) {
                    t = RandomUtil.nextInt(4);
                }

                boolean noBase2 = getRandomIndex() >= 100;
                // With entries i - 2 and i - 1 both 2, a draw of 2 is redrawn until it differs.
                while (t == tileSequence.get(i - 1) && t == tileSequence.get(i - 2) && noBase2) {
                    t = RandomUtil.nextInt(4);
                }

                tileSequence.set(i, t);
            }
        }
    }

    /**
     * Order matters: populateColumn reads tileSequence, so the sequence has to be generated first.
     */
    void resetTiles() {
        generateSequence();
        resetColumns();
    }

    /**
     * Stops every sound in the global group and hides the answer mark; showFlash calls this midway
     * through its fade.
     */
    void hideHint() {
        SoundManager.getInstance().stop(SoundLibrary.globalGroup);
        showAnswerMark(false);
    }

    /**
     * Builds a new hand and a tap-here label over the row-2 target when the board is first built;
     * the first correct tap removes both. The label uses the TAP_HERE texture registered in
     * loadAssets and is centred (align 1) at 54% across and 81% up the hand.
     */
    void showHandWithTap(Crack tile) {
        tapHand = new Image(gameHost.getRegion("crazy_feet/handWithTap.png"));
        gameHost.applySize(tapHand, "crazy_feet/handWithTap.png");
        tapHand.setTouchable(Touchable.disabled);
        tapHand.setOrigin(0, 0);
        tapHand.setPosition(tile.getX() + tile.getWidth() * 0.5f, tile.getY() + tile.getHeight() * 0.23f);
        addActor(tapHand);
        handWithTapOverlay = new Image(loadTexture(Assets.AssetNames.TAP_HERE));
        handWithTapOverlay.setPosition(tapHand.getX() + tapHand.getWidth() * 0.54f, tapHand.getY() + tapHand.getHeight() * 0.81f, 1);
        handWithTapOverlay.setColor(ColorPalette.defaultColor());
        addActor(handWithTapOverlay);
    }

    /**
     * Slides every tile of all six rows down one tile height in 0.06 s. All tiles except the last
     * one of row 6 queue advanceColumns after their move, so the rebuild starts as soon as a move
     * ends, and advanceColumns clears and removes these tiles along with their pending actions.
     */
    void animateColumns() {


        ArrayList<Crack> column = new ArrayList<Crack>();
        for (int j = 0; j < 6; j++) {
            if (j == 0) {
                column = column1Tiles;
            }
            if (j == 1) {
                column = column2Tiles;
            }
            if (j == 2) {
                column = column3Tiles;
            }
            if (j == 3) {
                column = column4Tiles;
            }
            if (j == 4) {
                column = column5Tiles;
            }
            if (j == 5) {
                column = column6Tiles;
            }

            for (int i = 0; i < column.size(); i++) {
                Crack item = column.get(i);

                // Row-6 tiles are shown as they slide down into row 5's place.
                if (j == 5) {
                    item.setVisible(true);
                }

                if (i == 3 && j == 5) {
                    item.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -item.getHeight(), 0.06f));
                } else {
                    item.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -item.getHeight(), 0.06f), new com.badlogic.gdx.scenes.scene2d.Action() {
                        @Override
                        public boolean act(float delta) {
                            advanceColumns();
                            return true;
                        }
                    }));
                }
            }
        }
    }

    /**
     * Rebuilds rows 1 to 6 strictly in that order, because each rebuildColumn(j) reads entry j and
     * stores it in entry j - 1, and rebuilding a lower row first leaves the next entry unshifted.
     * For example [2, 0, 3, 1, 1, 2] becomes [0, 3, 1, 1, 2, x], with x from chooseNextIndex.
     */
    void advanceColumns() {
        resetTilePositions();
        rebuildColumn(1);
        rebuildColumn(2);
        rebuildColumn(3);
        rebuildColumn(4);
        rebuildColumn(5);
        rebuildColumn(6);
    }

    /**
     * Replaces every tile of row j with a new one that takes the target of the row above. The new
     * tiles are placed at row j's resting position, which cancels the slide from animateColumns.
     */
    void rebuildColumn(int j) {
        ArrayList<Crack> column = new ArrayList<Crack>();
        if (j == 1) {
            column = column1Tiles;
        }
        if (j == 2) {
            column = column2Tiles;
        }
        if (j == 3) {
            column = column3Tiles;
        }
        if (j == 4) {
            column = column4Tiles;
        }
        if (j == 5) {
            column = column5Tiles;
        }
        if (j == 6) {
            column = column6Tiles;
        }

        int index = 0;
        if (j == 1) {
            int t1 = tileSequence.get(1);
            index = t1;
            tileSequence.set(0, t1);
        }
        if (j == 2) {
            int t2 = tileSequence.get(2);
            index = t2;
            tileSequence.set(1, t2);
        }
        if (j == 3) {
            int t3 = tileSequence.get(3);
            index = t3;
            tileSequence.set(2, t3);
        }
        if (j == 4) {
            int t4 = tileSequence.get(4);
            index = t4;
            tileSequence.set(3, t4);
        }
        if (j == 5) {
            int t5 = tileSequence.get(5);
            index = t5;
            tileSequence.set(4, t5);
        }
        if (j == 6) {
            chooseNextIndex();
            int t6 = tileSequence.get(5);
            index = t6;
        }

        for (int i = 0; i < column.size(); i++) {
            Crack item = column.get(i);
            // clear drops the old tile's actions and listeners before it leaves the stage.
            item.clear();
            item.remove();

            Crack square;
            boolean showHandOverItem = false;
            if (index == i) {
                //Set target tile
                square = new Crack();
                String textureName = currentTileName();
                square.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pickTexture(textureName));
                gameHost.applyScaledSize(square, textureName, tileScaleX, tileScaleY);
                square.visible = true;

                // Only the new row-2 target pulses and gets the hand hint, since it is the tile to
                // tap next.
                if (j == 2) {
                    square.playPulse();
                    showHandOverItem = true;
                }
            } else {
                square = new Crack();
                String textureName = whiteTileName();
                square.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pickTexture(textureName));
                gameHost.applyScaledSize(square, textureName, tileScaleX, tileScaleY);
                square.visible = false;

            }

            square.board = this;
            square.tint = currentPalette;
            square.crackRow = j;
            square.crackColumn = i;
            square.setName("TILETAG");
            addTileListener(square);
            // Index 2 in the root keeps tiles above the background at index 0 and below actors
            // added later, such as the feet, hands and bonus.
            getRoot().addActorAt(2, square);

            PointF pos = tilePosition(j, i);
            square.setPosition(pos.x, pos.y);
            if (showHandOverItem) {
                showHand(square);
            }
            if (j == 6) {
                square.setVisible(true);
            }
            column.set(i, square);

            // The feet step onto row 1's target. The shadow is found by the name 10 given in
            // createFeet; targets in columns 0 and 1 flip the foot image and shadow vertically,
            // and columns 2 and 3 restore them.
            if (j == 1 && square.visible) {

                feetSprite.setPosition(square.getX() + square.getWidth() * 0.5f, square.getY() + square.getHeight() * 0.24f, 1);
                feetSprite.setVisible(true);
                com.badlogic.gdx.scenes.scene2d.Actor shadow = findActorInGroup(feetSprite, "10");

                if (i < 2) {
                    feetSpriteLeft.setScaleY(-1);
                    shadow.setScaleY(-1);
                } else {
                    feetSpriteLeft.setScaleY(1);
                    shadow.setScaleY(1);
                }
            }
        }
    }


    /**
     * Shows the bonus sprite centred at 65% of the screen height and plays the multiplier sound.
     */
    void showBonus() {
        bonusSprite = new Image(gameHost.getRegion("crazy_feet/bonus.png"));
        gameHost.applySize(bonusSprite, "crazy_feet/bonus.png");
        addActor(bonusSprite);
        bonusSprite.setOrigin(1);
        bonusSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.65f, 1);

        // The sprite rises by 10% of the screen height over 0.8 s while, after a 0.4 s wait, it
        // fades out over 0.4 s; both end together, then removeBonus detaches it.
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction moveDelay = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.4f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveByAction move = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, getHeight() * 0.1f, 0.8f);
        com.badlogic.gdx.scenes.scene2d.Action seq1 = com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f),
                        moveDelay
                ), move);
        com.badlogic.gdx.scenes.scene2d.actions.SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(seq1, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {
                removeBonus();
                return true;
            }
        });
        bonusSprite.addAction(seq);
        SoundManager.getInstance().play(soundGroup, "soundFX/multiplier3.mp3", 1f);
    }

    /**
     * Applies the host's bonus, adds speedStep to startTime when time is left and to elapsedTime,
     * then redraws the time bar from the host clock.
     */
    void advanceTime() {
        gameHost.applyBonus();
        if (startTime > 0) {
            startTime = startTime + speedStep;
        }

        elapsedTime += speedStep;

        updateProgressBar();
    }

    /**
     * Builds all six rows from tileSequence and then opens input; initLevelState leaves animating
     * true until this point.
     */
    void resetColumns() {
        populateColumn(1);
        populateColumn(2);
        populateColumn(3);
        populateColumn(4);
        populateColumn(5);
        populateColumn(6);

        animating = false;
    }

    @Override
    public void configureByLevelType() {
        startBoardAnimations();
    }

    /**
     * Maps currentPalette to a tile colour name by RGB only; blue is the default, and the red,
     * green and orange checks override it.
     */
    String currentColorName() {
        String colorName = "blue";
        if (equalColors(currentPalette, Color.BLUE)) {
        }
        if (equalColors(currentPalette, Color.RED)) {
            colorName = "red";
        }
        if (equalColors(currentPalette, Color.GREEN)) {
            colorName = "green";
        }
        if (equalColors(currentPalette, Color.ORANGE)) {
            colorName = "orange";
        }
        return colorName;
    }

    /**
     * A blue palette gives tile5_blue.png.
     */
    String currentTileName() {
        String colorName = currentColorName();
        return String.format(Locale.ENGLISH, "tile5_%s.png", colorName);
    }

    String greenTileName() {
        String colorName = "green";
        return String.format(Locale.ENGLISH, "tile5_%s.png", colorName);
    }

    String whiteTileName() {
        return "crazy_feet/tile5_white.png";
    }

    /**
     * First build of row j at level start. Unlike rebuildColumn, it neither shifts tileSequence
     * nor removes earlier tiles. Every tile in row 1 gets the green texture, so there the target
     * is marked only by its visible flag.
     */
    void populateColumn(int j) {
        ArrayList<Crack> column = new ArrayList<Crack>();
        int index = 0;
        if (j == 1) {
            column = column1Tiles;
            index = tileSequence.get(0);
        }
        if (j == 2) {
            column = column2Tiles;
            index = tileSequence.get(1);
        }
        if (j == 3) {
            column = column3Tiles;
            index = tileSequence.get(2);
        }
        if (j == 4) {
            column = column4Tiles;
            index = tileSequence.get(3);
        }
        if (j == 5) {
            column = column5Tiles;
            index = tileSequence.get(4);
        }
        if (j == 6) {
            column = column6Tiles;
            index = tileSequence.get(5);
        }

        boolean forHand = false;

        for (int i = 0; i < column.size(); i++) {
            Crack item = null;
            item = new Crack();

            item.board = this;
            if (index == i) {
                //Set target tile
                String textureName = currentTileName();
                item.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pickTexture(textureName));
                gameHost.applyScaledSize(item, textureName, tileScaleX, tileScaleY);
                if (j == 1){
                    String anotherTextureName = greenTileName();
                    item.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pickTexture(anotherTextureName));
                    gameHost.applyScaledSize(item, anotherTextureName, tileScaleX, tileScaleY);
                }
                item.visible = true;

                // Only the row-2 target pulses and gets the hand with the tap-here label.
                if (j == 2) {
                    item.playPulse();
                    forHand = true;
                }
            } else {
                String textureName = whiteTileName();
                item.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pickTexture(textureName));
                gameHost.applyScaledSize(item, textureName, tileScaleX, tileScaleY);
                if (j == 1){
                    String anotherTextureName = greenTileName();
                    item.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pickTexture(anotherTextureName));
                    gameHost.applyScaledSize(item, anotherTextureName, tileScaleX, tileScaleY);
                }
                item.visible = false;

            }
            item.tint = currentPalette;
            item.crackRow = j;
            item.crackColumn = i;
            item.setName("TILETAG");
            addTileListener(item);
            getRoot().addActorAt(2, item);

            PointF pos = tilePosition(j, i);
            item.setPosition(pos.x, pos.y);
            column.set(i, item);

            if (forHand) {
                showHandWithTap(item);
                forHand = false;
            }

            // The left foot starts on column 2 and the right foot on column 1, each anchored at
            // half the tile width and 24% of its height, whatever the target.
            if (j == 1 && i == 2) {
                feetSprite.setPosition(item.getX() + item.getWidth() * 0.5f, item.getY() + item.getHeight() * 0.24f, 1);
                feetSprite.setVisible(true);
                feetSprite.setOrigin(1);
                com.badlogic.gdx.scenes.scene2d.Actor shadow = findActorInGroup(feetSprite, "10");
                if (i < 2) {
                    feetSpriteLeft.setScaleY(-1);
                    shadow.setScaleY(-1);
                } else {
                    feetSpriteLeft.setScaleY(1);
                    shadow.setScaleY(1);
                }
            }
            if (j == 1 && i == 1) {
                feetSpriteRight.setPosition(item.getX() + item.getWidth() * 0.5f, item.getY() + item.getHeight() * 0.24f, 1);
                feetSpriteRight.setVisible(true);
                // The right foot's image is flipped vertically to mirror the left one.
                feetSpriteSecond.setScaleY(-1);
            }
        }
    }

    /**
     * Restarts the time bar from the current clock, killing earlier tweens and actions first so
     * that two shrink animations do not overlap. With 30 of 60 s, scaleX becomes 0.5 and the
     * marker centre sits halfway along the bar; both then run to the bar's left edge (align 8)
     * over 30 s.
     */
    void updateProgressBar() {
        tweenManager.killTarget(progressBar);
        progressBar.clearActions();
        rightBar.clearActions();
        tweenManager.killTarget(rightBar);
        startTime = gameHost.getCurrentTime();
        animDuration = gameHost.getTotalTime();
        float percent = (float) startTime / animDuration;

        // Forces 0 when the clock is 0, which also keeps 0/0 out of the bar when the total is 0.
        if (startTime == 0) {
            percent = 0;
        }
        progressBar.setScaleX(percent);
        rightBar.setPosition(percent * (progressBar.getX(8) + progressBar.getWidth() * 0.999f) - rightBar.getWidth() / 2f,
                progressFill.getY(1),
                8);

        progressBar.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(
                0f, 1f,
                startTime));
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction act = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(progressBar.getX(8), rightBar.getY(1),
                        8,
                        startTime);
        rightBar.addAction(act);

    }

    /**
     * Lowers both feet by 15% of their height and starts an endless tween loop on each: type 6 to
     * 26, 0, -26 and 0, each step followed by a 0.3 s spacer. createFeet runs this after
     * resetTiles has placed the feet, and the first correct tap kills these loops and sets
     * feetSprite's rotation to 0.
     */
    void updateShadows() {
        feetSprite.setPosition(feetSprite.getX(), feetSprite.getY() - feetSprite.getHeight() * 0.15f);
        if (feetSpriteRight != null) {
            feetSpriteRight.setPosition(feetSpriteRight.getX(), feetSpriteRight.getY() - feetSpriteRight.getHeight() * 0.15f);
        }
        if (feetSprite != null) {
            ((aurelienribon.tweenengine.Timeline) aurelienribon.tweenengine.Timeline.createSequence()
                    .push(createRightRotateTween(feetSprite))
                    .push(createShadowTween(feetSprite))
                    .push(createCenterTween(feetSprite))
                    .push(createShadowTween(feetSprite))
                    .push(createLeftRotateTween(feetSprite))
                    .push(createShadowTween(feetSprite))
                    .push(createCenterTween(feetSprite))
                    .push(createShadowTween(feetSprite))
                    .repeat(-1, 0)).start(tweenManager);
        }
        if (feetSpriteRight != null) {
            ((aurelienribon.tweenengine.Timeline) aurelienribon.tweenengine.Timeline.createSequence()
                    .push(createRightRotateTween(feetSpriteRight))
                    .push(createShadowTween(feetSpriteRight))
                    .push(createCenterTween(feetSpriteRight))
                    .push(createShadowTween(feetSpriteRight))
                    .push(createLeftRotateTween(feetSpriteRight))
                    .push(createShadowTween(feetSpriteRight))
                    .push(createCenterTween(feetSpriteRight))
                    .push(createShadowTween(feetSpriteRight))
                    .repeat(-1, 0)).start(tweenManager);
        }
    }

    /**
     * Called by onTileTapCallback when no correct tap came within moveInterval seconds.
     */
    void resetMoveCounter() {
        moveCounter = 0;
    }

    /**
     * Removes the bonus sprite once its rise and fade finish, and drops the reference.
     */
    void removeBonus() {
        bonusSprite.clearActions();
        bonusSprite.remove();
        bonusSprite = null;
    }

    /**
     * Scheduled on the first tap with delay 0 and interval 1. Once the clock reads 0 it sets
     * animating, and clearBusyFlag will not release it while startTime is 0.
     */
    void restartTimer() {
        animDuration = gameHost.getTotalTime();
        startTime = gameHost.getCurrentTime();
        if (startTime == 0) {
            animating = true;
        }
    }

    /**
     * Counts the miss and covers the overlay stage with a full-screen white image that fades over
     * 0.3 s. After 0.1 s more it stops the global sounds and hides the answer mark, and 0.4 s
     * later it removes itself and tries to unlock input.
     */
    void showFlash() {
        wrongCount++;
        flashSprite = new Image(blankTexture);
        gameHost.applySize(flashSprite, "crazy_feet/blankWhite.png");
        flashSprite.setTouchable(Touchable.disabled);
        flashSprite.setSize(screenWidth, screenHeight);
        flashSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        flashSprite.getColor().a = 1.0f;

        flashSprite.addAction(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f),
                        new com.badlogic.gdx.scenes.scene2d.Action() {
                            @Override
                            public boolean act(float delta) {
                                hideHint();
                                return true;
                            }
                        },
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f),
                        new com.badlogic.gdx.scenes.scene2d.Action() {
                            @Override
                            public boolean act(float delta) {
                                try {
                                    flashSprite.clearActions();
                                    flashSprite.remove();
                                } catch (Exception er) {
                                }

                                clearBusyFlag();
                                return true;
                            }
                        }
                ));
        overlayStage.addActor(flashSprite);
    }

    /**
     * Unlocks input only while time remains, so a wrong tap made at the end cannot reopen the
     * board.
     */
    void clearBusyFlag() {
        if (startTime > 0) {
            animating = false;
        }
    }

    /**
     * Returns the tile at row 1 to 6 and column 0 to 3; a row outside 1 to 6 or a column above 3
     * gives null.
     */
    Crack getTile(int row, int col) {

        ArrayList<Crack> column = new ArrayList<Crack>();
        boolean rowExists = false;
        if (row == 1){
            rowExists = true;
            column = column1Tiles;
        }else if (row == 2) {
            column = column2Tiles;
            rowExists = true;
        }else if (row == 3) {
            column = column3Tiles;
            rowExists = true;
        }else if (row == 4) {
            column = column4Tiles;
            rowExists = true;
        }else if (row == 5) {
            column = column5Tiles;
            rowExists = true;
        }else if (row == 6) {
            column = column6Tiles;
            rowExists = true;
        }
        if (col > 3){
            rowExists = false;
        }
        if (rowExists){
            return column.get(col);
        }
        return null;
    }

    /**
     * Compares red, green and blue exactly and ignores alpha.
     */
    boolean equalColors(Color color1, Color color2) {
        return color1.r == color2.r && color1.g == color2.g && color1.b == color2.b;
    }

    /**
     * Callers pass the row first and the column second: x is the column times the tile width and y
     * is (row - 1) times the tile height. With 270 by 400 tiles, row 3 column 2 sits at (540,
     * 800).
     */
    PointF tilePosition(int col, int row) {
        return new PointF(baseSprite.getWidth() * row, baseSprite.getHeight() * (col- 1));
    }

    /**
     * Sizes tileSequence to columnCount entries of -1 and each row to four null slots.
     * populateColumn and rebuildColumn fill slots with set, so every row must keep exactly four
     * entries.
     */
    void initLists() {
        tileSequence = new ArrayList<Integer>();
        for (int i = 0; i < columnCount; i++) {
            tileSequence.add(-1);
        }
        column1Tiles = new ArrayList<>();
        column2Tiles = new ArrayList<>();
        column3Tiles = new ArrayList<>();
        column4Tiles = new ArrayList<>();
        column5Tiles = new ArrayList<>();
        column6Tiles = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            column1Tiles.add(null);
            column2Tiles.add(null);
            column3Tiles.add(null);
            column4Tiles.add(null);
            column5Tiles.add(null);
            column6Tiles.add(null);
        }
        lastColumn = column6Tiles;
    }
    private com.badlogic.gdx.graphics.g2d.Sprite feetTexture;
    /**
     * Foot image placed inside feetSprite; feetSpriteSecond is the one inside feetSpriteRight, and
     * both use feetTexture from loadAssets.
     */
    private Image feetSpriteLeft;
    private Image feetSpriteSecond;
    Color currentPalette;

    /**
     * Correct taps so far, raised in onTutorialHidden; while it is 0, blank tiles ignore taps, and
     * it also decides when the hand hint goes.
     */
    int tapCount;
    Image handWithTapOverlay;

    /**
     * Builds the two feet groups, each with a foot image, a shadow underneath and an endless 1.01
     * scale pulse, all hidden until populateColumn places them. It then resets the tap count and
     * clock fields and builds the first board before starting the sway loop.
     */
    void createFeet() {
        (feetSprite = new CardActor()).setTransform(true);

        gameHost.applySize(feetSprite, "crazy_feet/pfeet.png");
        feetSprite.addActor(feetSpriteLeft);

        feetSprite.setOrigin(1);
        feetSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(feetSprite);
        feetSprite.addAction(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.01f, 1.01f, 0.3f),
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.3f)
                        )));
        feetSprite.setVisible(false);

        com.badlogic.gdx.scenes.scene2d.Actor shadow = new Image(gameHost.getRegion("crazy_feet/pfeetshadow.png"));
        gameHost.applySize(shadow, "crazy_feet/pfeetshadow.png");
        // Shadows are drawn at reduced alpha and inserted at index 0 so they sit under the foot
        // image.
        shadow.getColor().a = 0.19607843f;
        shadow.setName("10");
        shadow.setOrigin(1);
        shadow.setPosition(feetSprite.getWidth() * 0.5f, feetSprite.getHeight() * 0.46f, 1);
        feetSprite.addActorAt(0, shadow);

        (feetSpriteRight = new CardActor()).setTransform(true);

        gameHost.applySize(feetSpriteRight, "crazy_feet/pfeet.png");
        feetSpriteRight.addActor(feetSpriteSecond);

        feetSpriteRight.setOrigin(1);
        feetSpriteRight.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(feetSpriteRight);
        feetSpriteRight.addAction(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.01f, 1.01f, 0.3f),
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.3f)
                        )));
        feetSpriteRight.setVisible(false);

        com.badlogic.gdx.scenes.scene2d.Actor shadowSecond = new Image(gameHost.getRegion("crazy_feet/pfeetshadow.png"));
        gameHost.applySize(shadowSecond, "crazy_feet/pfeetshadow.png");
        shadowSecond.getColor().a = 0.19607843f;
        shadowSecond.setOrigin(1);
        shadowSecond.setScaleY(-1);
        // Placed using feetSprite's size, which matches since both groups take their size from the
        // same pfeet.png asset.
        shadowSecond.setPosition(feetSprite.getWidth() * 0.5f, feetSprite.getHeight() * 0.46f, 1);
        feetSpriteRight.addActorAt(0, shadowSecond);

        this.tapCount = 0;

        animDuration = gameHost.getCurrentTime();
        startTime = gameHost.getCurrentTime();
        elapsedTime = 15;

        // resetTiles must come before updateShadows, because the sway loop lowers the feet from
        // the positions populateColumn gives them.
        resetTiles();
        updateShadows();
    }

    /**
     * Credits one correct tap: 50 points and one more correct count on the host.
     */
    @Override
    public void onTutorialHidden() {
        tapCount++;
        gameHost.addScore(50);
        ((GameCanvasImpl) gameHost).setCorrectCount(((GameCanvasImpl) gameHost).getCorrectCount() + 1);
    }


    public void playBlockBreakSound() {
        SoundManager.getInstance().play(SoundLibrary.globalGroup, "soundFX/blockBreak.mp3", 0.3f);
    }

    /**
     * Picks step sound 1 to 6, redrawing until it differs from the last one once a first sound has
     * been chosen; lastStepSound 0 means none yet. After step 3, a draw of 3 is redrawn.
     */
    public void playStepSound() {
        if (lastStepSound != 0) {
            int newselect = RandomUtil.nextInt(6) + 1;
            while (newselect == lastStepSound) {
                newselect = RandomUtil.nextInt(6) + 1;
            }
            lastStepSound = newselect;
        } else {
            int newselect = RandomUtil.nextInt(6) + 1;
            lastStepSound = newselect;
        }
        String stepLoopVar = "soundFX/step_1.mp3";
        if (lastStepSound == 1) {
            stepLoopVar = "soundFX/step_1.mp3";
        } else if (lastStepSound == 2) {
            stepLoopVar = "soundFX/step_2.mp3";
        } else if (lastStepSound == 3) {
            stepLoopVar = "soundFX/step_3.mp3";
        } else if (lastStepSound == 4) {
            stepLoopVar = "soundFX/step_4.mp3";
        } else if (lastStepSound == 5) {
            stepLoopVar = "soundFX/step_5.mp3";
        } else if (lastStepSound == 6) {
            stepLoopVar = "soundFX/step_6.mp3";
        }

        SoundManager.getInstance().play(SoundLibrary.globalGroup, stepLoopVar, 0.45f);
    }

    /**
     * Handles a correct tap: removes hints, starts the clock on the first tap, credits the tap,
     * slides the board, and rewards fast streaks.
     */
    void onTileTapped() {
        correctCount++;
        feetSpriteRight.setVisible(false);

        if (tapHand != null) {
            tapHand.clear();
            tapHand.remove();
            tapHand = null;
        }
        if (handWithTapOverlay != null) {
            handWithTapOverlay.remove();
            handWithTapOverlay = null;
        }
        // tapCount still holds the value before this tap is credited, so with hintThreshold 4 the
        // hand goes away on the fifth correct tap.
        if (handSprite != null && hintShown && tapCount >= hintThreshold) {
            hintShown = false;
            handSprite.clear();
            handSprite.remove();
            handSprite = null;
        }
        // First tap only: stops the idle sway, starts the host timer and the per-second clock
        // check, and starts the time bar shrinking over animDuration seconds.
        if (!introPlayed) {
            introPlayed = true;
            tweenManager.killTarget(feetSprite);
            tweenManager.killTarget(feetSpriteRight);
            feetSprite.clearActions();
            feetSprite.setRotation(0f);
            gameHost.startTimer();

            addScaledTask(gameHost.getTimer(), new Timer.Task() {
                @Override
                public void run() {
                    restartTimer();
                }
            }, 0f, 1f);
            playStepSound();
            progressBar.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0f, 1f,
                    animDuration));
            com.badlogic.gdx.scenes.scene2d.actions.MoveToAction act = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(progressBar.getX(8), rightBar.getY(1),
                    8,
                    animDuration);
            rightBar.addAction(act);
        }

        onTutorialHidden();
        playStepSound();
        animateColumns();
        moveCounter++;

        // Caps the streak length; with limits 5, 7, 9, 11, 13, 15 and then 17, the next tap pulls
        // 17 back to 15.
        if (moveLimit >= 15) {
            moveLimit = 15;
        }
        // A reward needs a full streak and a clock at least 5 below the total. The first reward,
        // at limit 5, sets the interval to 0.25 s; every later one sets 0.2 s.
        if (moveCounter >= moveLimit && startTime <= gameHost.getTotalTime() - 5) {
            moveCounter = 0;
            if (moveLimit == 5) {
                moveInterval = 0.25f;
            } else {
                moveInterval = 0.2f;
            }
            moveLimit += 2;

            advanceTime();
            showBonus();
        }

        // Cancelling first and then rescheduling means only the latest tap's deadline can clear
        // moveCounter.
        onTileTapCallback.cancel();
        onTileTapCallback = addDelayedTask(owner.timer,
                onTileTapCallback,
                moveInterval);
    }

    /**
     * Loads the step, break and bonus sounds, the level layout and the feet and flash textures.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundLibrary.getInstance().load(soundGroup,
                "soundFX/whosh.mp3",
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/blockBreak.mp3",
                "soundFX/step_1.mp3",
                "soundFX/step_2.mp3",
                "soundFX/step_3.mp3",
                "soundFX/step_4.mp3",
                "soundFX/step_5.mp3",
                "soundFX/step_6.mp3"
        );

        loadLayout("crazy_feet/" + gameHost.getLevel().layoutFile);

        feetTexture = gameHost.getRegion("crazy_feet/pfeet.png");
        blankTexture = gameHost.getRegion("crazy_feet/blankWhite.png");
        // Registers a white bold tap-here label as the TAP_HERE texture that showHandWithTap
        // draws.
        registerTexture(Assets.AssetNames.TAP_HERE,
                LabelFactory.getInstance().createLabel(this.context.getString(R.string.tap_here),
                        -2f,
                        0.93f,
                        ContextCompat.getColor(this.context, R.color.colorWhite),
                        "gameLabelBoldStyle"));
    }

    /**
     * Sets up the top bar, background, time bar, tile textures and scales, move rules and hint
     * state, then builds the feet and the first board.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();

        createTopBar(ColorPalette.defaultColor());

        com.badlogic.gdx.scenes.scene2d.Actor background = new Image(gameHost.getRegion(Assets.AssetNames.BACKGROUND));
        gameHost.applySize(background, Assets.AssetNames.BACKGROUND);

        background.setSize(ScreenMetrics.width, ScreenMetrics.height);
        background.setColor(ColorPalette.fromRgb(234, 236, 239));
        background.setPosition(0, 0);
        getRoot().addActorAt(0, background);

        barColor = ColorPalette.fromRgb(255, 156, 0);
        createProgressBars();

        whiteTileTexture = gameHost.getRegion("crazy_feet/tile5_white.png");
        // A quarter of the width over the texture width; a 1080-wide screen and a 270-wide texture
        // give 1.0.
        float finalTileScaleX = (getWidth() / 4.0f) / whiteTileTexture.getWidth();
        float finalTileScaleY = ((getHeight() - topBar.getHeight()) / 4.0f) / whiteTileTexture.getHeight();

        tileScaleX = finalTileScaleX;
        tileScaleY = finalTileScaleY;
        whiteTileTexture = gameHost.getScaledRegion("crazy_feet/tile5_white.png", finalTileScaleX, finalTileScaleY);
        greenTileTexture = gameHost.getScaledRegion("crazy_feet/tile5_green.png", finalTileScaleX, finalTileScaleY);
        blueTileTexture = gameHost.getScaledRegion("crazy_feet/tile5_blue.png", finalTileScaleX, finalTileScaleY);

        feetSpriteLeft = new Image(feetTexture);
        gameHost.applySize(feetSpriteLeft, "crazy_feet/pfeet.png");
        feetSpriteLeft.setOrigin(1);
        feetSpriteSecond = new Image(feetTexture);
        gameHost.applySize(feetSpriteSecond, "crazy_feet/pfeet.png");
        feetSpriteSecond.setOrigin(1);

        // Input stays locked until resetColumns finishes the first board.
        animating = true;
        columnCount = 6;
        initLists();

        moveCounter = 0;
        moveLimit = 5;
        moveInterval = 0.3f;
        speedStep = 5;

        // Hints are turned on only when PlayerManager's top score for key 14 is below 250.
        if (PlayerManager.getInstance().getTopScore(14) < 250) {
            hintShown = true;
        }
        hintThreshold = 4;

        currentPalette = Color.BLUE;

        // Hidden tile kept only so tilePosition can read the scaled tile width and height.
        baseSprite = new Image(whiteTileTexture);
        gameHost.applyScaledSize(baseSprite, "crazy_feet/tile5_white.png", finalTileScaleX,
                finalTileScaleY);
        addActor(baseSprite);
        baseSprite.setVisible(false);
        createFeet();
    }

    /**
     * Puts rows 1 to 5 back at their resting positions, with scale 1 and no running actions,
     * before advanceColumns rebuilds them.
     */
    void resetTilePositions() {
        ArrayList<Crack> column = new ArrayList<Crack>();
        for (int j = 0; j < 5; j++) {
            if (j == 0) {
                column = column1Tiles;
            }
            if (j == 1) {
                column = column2Tiles;
            }
            if (j == 2) {
                column = column3Tiles;
            }
            if (j == 3) {
                column = column4Tiles;
            }
            if (j == 4) {
                column = column5Tiles;
            }
            if (j == 5) {
                column = column6Tiles;
            }
            for (int i = 0; i < column.size(); i++) {
                Crack item = column.get(i);
                //Сброс позиции и масштаба
                item.clearActions();
                PointF pos = tilePosition(j + 1, i);
                item.setPosition(pos.x, pos.y);
                item.setScale(1);
            }
        }
    }

}
