/*
 * Runs a swipe-the-cube round. Each turn builds a Move from the active step of a per-level plan
 * and places it in cube.puzzle. The turn is then judged either by the player's swipe or by time
 * running out. Touch events become a direction code in touchDragged and are applied in touchUp
 * through onSwipe. When no swipe arrives, finishTurnAfterDelay schedules resolveTurn, which counts
 * an empty move as correct and anything else as wrong. Both outcomes pass through onShowHook or
 * onEnter, which score the answer and call advancePlan to move through the plan; initLevelState
 * must run before the first spawnNextMove because it creates the move history, the plan list and
 * the cube.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import actions.Actions;
import actions.MoveAction;
import actions.RepeatAction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import config.GameConfig;

import app.core.AppConfig;
import app.core.PlayerManager;
import core.SoundManager;

import app.game.CubeScreen;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import drawables.TextureDrawable;

import effects.Body;
import effects.ExplosionAsset;

import fonts.FontFactory;
import fonts.FontManager;

import gamehost.BaseGameHost;

import app.game5.GamePlayScreen;

import geometry.Vector2;

import puzzle.LevelStep;
import puzzle.Move;

import questions.Assets;
import questions.ColorPalette;
import resources.SoundLibrary;

import scene.ActionCallback;

import app.analytics.RandomUtil;

import widgets.Image;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps all per-round state in package-visible fields shared by the planner, the move builder, the
 * touch handlers and the hint; spawnNextMove replaces cube.puzzle each turn, and every judging
 * method reads the current move from there.
 */
public class CubeGameScreen extends GamePlayScreen implements InputProcessor {

    /**
     * True once the first turn has been started.
     */
    boolean                 started;
    /**
     * Correct answers still needed to leave the current plan step; -1 never leaves it.
     */
    int                     stepsLeft;
    /**
     * Score multiplier.
     */
    int                     multiplier;
    /**
     * True once a bonus step of the level plan has been reached.
     */
    boolean                 reachedBonus;
    /**
     * True once the single free empty move of the early levels has been given.
     */
    boolean                 bonusUsed;
    /**
     * True while a timed end of the turn is pending; resolveTurn does nothing once
     * it has been cleared.
     */
    boolean                 awaitingInput;
    /**
     * Direction of the current swipe: 1 up, 2 down, 3 right, 4 left, 0 none.
     */
    int                     swipeDirection;
    /**
     * Side the tutorial arrow points to, in the same direction codes as swipeDirection; showHint
     * keeps the previous value when the current move sets none of the four flags.
     */
    int                     hintSide;
    /**
     * Set in initLevelState when the host reports a pending tutorial; showHint and clearHint do
     * nothing unless it is true.
     */
    boolean                 hasTutorial;
    /**
     * Planner state: start level, current level, number of turns played, the plan,
     * the active step index and the active step's move type.
     */
    int                     startLevel;
    int                     level;
    int                     turnCount;
    int                     planIndex;
    int                     currentMoveType;
    /**
     * How many times the main axis of a drag must exceed the other axis to count as a swipe; with
     * 2, a long enough drag of 30 across and 70 down reads as down, while 50 across and 70 down
     * matches no direction.
     */
    int                     swipeRatio             = 2;
    /**
     * Fallback swipe length in pixels, replaced by a tenth of the screen width in initLevelState;
     * touchDragged uses the configured cube swipe length instead whenever that is above zero.
     */
    int                     swipeMinLength         = 40;
    /**
     * The cube actor.
     */
    CubeScreen              cube;

    /**
     * Tutorial arrow, or null when none is on screen; showHint and clearHint remove the old actor
     * before dropping the reference.
     */
    Image                   hintLabel;

    /**
     * Every move built this round, newest last; the look-back helpers and several move types read
     * the tail of this list to avoid or force repeats.
     */
    ArrayList<Move>         moves;

    /**
     * Steps of the current level, filled on the first spawnNextMove and indexed by planIndex.
     */
    ArrayList<LevelStep>    levelPlan;

    /**
     * Offset from swipeStart to the current drag point, recomputed on each drag event.
     */
    private Vector2         swipeVector;

    /**
     * Point the current drag is measured from; null until the first touch, and moved to the
     * current point each time a drag is long enough to be classified.
     */
    private Vector2         swipeStart;

    /**
     * Background effect world: loaded in loadAssets, drawn and stepped in update and released in
     * dispose.
     */
    private ExplosionAsset  cubeWorld              = new ExplosionAsset();
    /**
     * Pointer index of the latest touch event, or -1 before any touch; finishTurnAfterDelay waits
     * longer once it is zero or more.
     */
    int                     activePointer          = -1;

    public CubeGameScreen(Context context, GameConfig config, int levelIndex) {
        super(context, config, levelIndex);
    }

    /**
     * Shows the tutorial arrow during the first four turns only. The side follows the first set
     * flag in the order right, left, down, up, and an empty move gets no new arrow, although any
     * previous one is still removed.
     */
    public void showHint() {
        if (hasTutorial && turnCount <= 4) {
            if (hintLabel != null) {
                dropAndRemoveActor(hintLabel);
                hintLabel = null;
            }
            // Right is the default picture; the chain below replaces it only for the other three
            // sides.
            String hintFace = Assets.AssetNames.hintRight;
            if (!cube.puzzle.empty) {
                if (cube.puzzle.right) {
                    hintSide = 3;
                } else if (cube.puzzle.left) {
                    hintSide = 4;
                } else if (cube.puzzle.down) {
                    hintSide = 2;
                } else if (cube.puzzle.up) {
                    hintSide = 1;
                }
                if (hintSide == 3) {
                    // Right turn
                } else if (hintSide == 4) {
                    hintFace = Assets.AssetNames.hintLeft;
                } else if (hintSide == 2) {
                    hintFace = Assets.AssetNames.hintDown;
                } else if (hintSide == 1) {
                    hintFace = Assets.AssetNames.hintUp;
                }

                hintLabel = new Image(host.getTexture(hintFace, 1.2f));
                host.setTexture(hintLabel, hintFace, 1.2f);
                hintLabel.setOrigin(0.5f, 0.5f);

                // The arrow starts at the spot set by positionHint and slides from there; for
                // right it travels from 35% to 65% of the screen width over 0.8 seconds.
                positionHint();
                addActor(hintLabel);

                MoveAction moveAction = null;
                if (hintSide == 3) {
                    moveAction = Actions.moveTo(screenWidth * (0.65f), hintLabel.getY(1), 1, 0.8f);
                } else if (hintSide == 4) {
                    moveAction = Actions.moveTo(screenWidth * (0.35f), hintLabel.getY(1), 1, 0.8f);
                } else if (hintSide == 2) {
                    moveAction = Actions.moveTo(screenWidth * 0.5f, screenHeight * 0.08f, 1, 0.8f);
                } else if (hintSide == 1) {
                    moveAction = Actions.moveTo(screenWidth * 0.5f, screenHeight * 0.22f, 1, 0.8f);
                }

                // Loops the slide, a 0.25 second pause and a jump back to the start spot, so the
                // gesture repeats until clearHint or the next showHint removes the arrow.
                RepeatAction repeatAction = Actions.forever(Actions.sequence(moveAction, Actions.delay(0.25f), new ActionCallback() {
                    @Override
                    public boolean act(float delta) {
                        positionHint();
                        return true;
                    }
                }));
                hintLabel.addAction(repeatAction);
            }
        }
    }

    @Override
    public void update() {
        if (cubeWorld != null) {
            getBatch().begin();
            cubeWorld.draw(getBatch());
            getBatch().end();
        }
        super.update();
        if (navigator.isTransitioning()) {
            return;
        }
        cubeWorld.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void onPrepare() {
        // Marks the round as live before the first turn is built; resolveTurn and onSwipe ignore
        // results while started is false.
        started = true;
        playWhooshSound();
        startTurn();
    }

    @Override
    public void configureByLevelType() {
        super.configureByLevelType();
    }

    /**
     * True when at least five moves exist and none of the four newest is empty; with fewer moves
     * it returns false, so the empty branches in spawnNextMove that test it cannot be taken during
     * the first turns.
     */
    boolean lastFourUnmarked() {
        if (moves.size() < 5) {
            return false;
        }
        boolean m0 = moves.get(moves.size() - 1).empty;
        boolean m1 = moves.get(moves.size() - 2).empty;
        boolean m2 = moves.get(moves.size() - 3).empty;
        boolean m3 = moves.get(moves.size() - 4).empty;
        return !m0 && !m1 && !m2 && !m3;
    }

    /**
     * True when the three most recent moves are all unflagged.
     */
    boolean lastThreeUnflagged() {
        // Needs at least four moves, so with three or fewer moves it returns false and type 6
        // never forces a flag that early.
        if (moves.size() < 4) {
            return false;
        }
        boolean m0 = moves.get(moves.size() - 1).flagged;
        boolean m1 = moves.get(moves.size() - 2).flagged;
        boolean m2 = moves.get(moves.size() - 3).flagged;
        return !m0 && !m1 && !m2;
    }

    /**
     * Correct answer: every fourth one in a row raises the multiplier.
     */
    @Override
    public void onShowHook() {
        correctCount++;

        // Feedback for a hit is anchored three quarters of the cube's height above the cube's
        // aligned point.
        lastTouchPoint = new PointF(cube.getX(1), cube.getY(1) + cube.getHeight() * 0.75f);

        // chainIndex counts hits since the last rise in the multiplier. Starting from 0, the first
        // three hits take it to 3 and the fourth resets it to 0 and adds one to the multiplier,
        // which then shows the new value in a bubble instead of the tick mark.
        if (chainIndex == 3) {
            chainIndex = 0;
            multiplier++;
            SoundManager.getInstance().playSound(SoundLibrary.effects);

            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            chainIndex++;
            showAnswerMark(true);
            SoundManager.getInstance().playSoundOnce(SoundLibrary.effects);
        }

        // Example: with multiplier 2 at level 5 this adds 2*50 + 5*6 = 130 points.
        host.addScore(multiplier * 50 + level * 6);
        ((BaseGameHost) host).setAnswerCount(((BaseGameHost) host).getAnswerCount() + 1);

        // Runs after scoring, so the points use the level and multiplier of the turn that was just
        // answered.
        advancePlan(true);
    }

    /**
     * Compares directions only: true when at least three moves exist and the two newest have the
     * same direction; type 5 uses it to stop a third plain move with the same direction.
     */
    boolean lastTwoSameColor() {
        if (moves.size() < 3) {
            return false;
        }
        int d0 = moves.get(moves.size() - 1).direction;
        int d1 = moves.get(moves.size() - 2).direction;
        return d0 == d1;
    }

    @Override
    public void dispose() {
        // The superclass cleans up first, then the effect world loaded in loadAssets is released.
        super.dispose();

        cubeWorld.dispose();
    }

    /**
     * Wrong answer: counts the mistake, steps the chain back and updates the plan.
     */
    @Override
    public void onEnter() {
        // wrongCount and mistakeCount both grow; mistakeCount later drives the level change in
        // refreshTutorialPosition.
        wrongCount++;
        mistakeCount++;
        // A miss takes back one step of progress towards the next multiplier rise instead of
        // resetting it; from 3 it drops to 2, so two more hits are then needed.
        if (chainIndex != 0) chainIndex--;

        showAnswerMark(false);
        SoundManager.getInstance().stopSound(SoundLibrary.effects);

        // A miss gives one answer back to the current plan step, never going above that step's
        // starting count.
        advancePlan(false);
    }

    /**
     * Removes the arrow as soon as the player swipes or the turn times out.
     */
    void clearHint() {
        if (hasTutorial) {
            if (hintLabel != null) {
                dropAndRemoveActor(hintLabel);
                hintLabel = null;
            }
        }
    }

    /**
     * Builds the cube actor fully transparent at 45% of the screen height and links it back to
     * this screen through cube.host before initCube runs.
     */
    public void createCube() {
        cube = new CubeScreen();
        cube.getCubeImage().drawable = new TextureDrawable(host.getTexture("thecube/cube1.png", 1.8f));
        host.setTexture(cube, "thecube/cube1.png", 1.8f);
        cube.getRoot().getColor().alpha = 0;
        cube.setPosition(screenWidth * 0.5f, screenHeight * 0.45f, 1);
        cube.host = this;
        addActor(cube);

        cube.initCube();
    }

    /**
     * Fills the level plan: each step gives a move type and the number of correct
     * answers that moves on to the next step (-1 never moves on).
     */
    public void buildLevelPlan() {
        // Lower levels spend more hits on the basic types before harder ones. Level 1 needs 12 net
        // hits in type 5, then 15 in type 6, and entering that second step sets reachedBonus. Each
        // plan built here ends with a step of -1, so advancePlan stops at the last step.
        if (level == 1) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 12;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 6;
            siiid.steps = 15;
            siiid.bonus = true;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 7;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        // Level 2 uses shorter steps and ends with type 8 as its open-ended step; entering the
        // type 7 step sets reachedBonus.
        if (level == 2) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 7;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 6;
            siiid.steps = 8;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 7;
            siiid.steps = 10;
            siiid.bonus = true;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 8;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        if (level == 3) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 6;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 7;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 8;
            siiid.steps = 10;
            siiid.bonus = true;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 9;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        if (level == 4) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 6;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 7;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 8;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 9;
            siiid.steps = 10;
            siiid.bonus = true;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 10;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        // From level 5 on, types 13 and 14 mix two basic types per turn, and the mix is resolved
        // in spawnNextMove.
        if (level == 5) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 13;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 14;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 10;
            siiid.steps = 15;
            siiid.bonus = true;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 11;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        if (level == 6) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 13;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 14;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 10;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 11;
            siiid.steps = 10;
            siiid.bonus = true;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 12;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        // At level 7 the bonus step is the open-ended last one, so reachedBonus becomes true only
        // after 3+4+4+5 = 16 net hits.
        if (level == 7) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 13;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 14;
            siiid.steps = 4;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 15;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 12;
            siiid.steps = -1;
            siiid.bonus = true;
            levelPlan.add(siiid);
            return;
        }
        // Level 8 uses type 16 in two steps: the first lasts 20 net hits, and the second has the
        // same type but marks the bonus.
        if (level == 8) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 13;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 16;
            siiid.steps = 20;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 16;
            siiid.steps = -1;
            siiid.bonus = true;
            levelPlan.add(siiid);
            return;
        }
        // Every level from 9 up shares one plan ending in type 17; the level itself still changes
        // the timing in spawnNextMove and the score in onShowHook.
        if (level >= 9) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 13;
            siiid.steps = 3;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 17;
            siiid.steps = -1;
            levelPlan.add(siiid);
            return;
        }
        // Level -1 has its own plan of five hits per step; no other value below 1 gets a plan
        // here.
        if (level == -1) {
            LevelStep siiid = new LevelStep();
            siiid.type = 5;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 6;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 7;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 10;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 11;
            siiid.steps = 5;
            levelPlan.add(siiid);
            siiid = new LevelStep();
            siiid.type = 12;
            siiid.steps = -1;
            levelPlan.add(siiid);
        }
    }

    @Override
    public void refreshTutorialPosition() {
        // Shrinks the host's grid size for compact (55%) or narrow (71%) layouts, dropping the
        // fraction; a grid of 100 becomes 55 or 71.
        if (SoundManager.getInstance().isCompactLayout(this.gameType)) {
            ((BaseGameHost) host).setGridSize((int) (((BaseGameHost) host).getGridSize() * 0.55));
        } else if (SoundManager.getInstance().isNarrowLayout(this.gameType)) {
            ((BaseGameHost) host).setGridSize((int) (((BaseGameHost) host).getGridSize() * 0.71));
        }

        // From level 9 up only mistakes count. Three or fewer raise the level, up to 14, and five
        // or more lower it, down to 1. Exactly four keeps the level and stores nothing.
        if (level >= 9) {
            if (mistakeCount <= 3) //Few mistakes: move up a level
            {
                if (level < 14) {
                    level++;
                }
                PlayerManager.getInstance().storeBestLevel(level, gameType);
            } else if (mistakeCount >= 5) //Many mistakes: move down a level
            {
                if (level > 1) {
                    level--;
                }
                PlayerManager.getInstance().storeBestLevel(level, gameType);
            }
        } else {
            // Below level 9, reaching a bonus step raises the level; otherwise six or more
            // mistakes lower it, and any other result keeps the level without storing it.
            if (reachedBonus) //Bonus was reached: move up a level
            {
                if (level < 14) {
                    level++;
                }
                PlayerManager.getInstance().storeBestLevel(level, gameType);
            } else if (!reachedBonus && mistakeCount >= 6) //Bonus not reached and many mistakes: move down a level
            {
                if (level > 1) {
                    level--;
                }
                PlayerManager.getInstance().storeBestLevel(level, gameType);
            }
        }
    }

    /**
     * Builds the next move from the active plan step's type and shows it on the cube.
     * Direction codes: 1 up, 2 down, 3 right, 4 left, 0 none.
     */
    public void spawnNextMove() {
        // turnCount also limits the tutorial arrow to the first four turns.
        turnCount++;

        // The plan is built only on the first turn, after initLevelState has set level. The first
        // step's type and count are copied here because advancePlan loads only the steps after it.
        if (levelPlan.size() == 0) {
            buildLevelPlan();

            planIndex = 0;
            LevelStep firstBlock = levelPlan.get(0);
            currentMoveType = firstBlock.type;
            stepsLeft = firstBlock.steps;
        }

        // Types 13-17 pick one of the basic types for this turn only
        int moveType = currentMoveType;
        // Mixed types resolve to a basic type for this turn only; currentMoveType keeps the mixed
        // value, so the draw repeats each turn. For type 13, a roll of at most 60 gives 7,
        // otherwise 6.
        if (moveType == 13) {
            int beenThereDoneThat = getRandomIndex();
            if (beenThereDoneThat <= 60) {
                moveType = 7;
            } else {
                moveType = 6;
            }
        } else if (moveType == 14) {
            // Type 14 checks the other way round: a roll above 60 gives 8, otherwise 9.
            int beenThereDoneThat = getRandomIndex();
            if (beenThereDoneThat > 60) {
                moveType = 8;
            } else {
                moveType = 9;
            }
        } else if (moveType == 15) {
            // Type 15: a roll above 60 gives 10, otherwise 11.
            int beenThereDoneThat = getRandomIndex();
            if (beenThereDoneThat > 60) {
                moveType = 10;
            } else {
                moveType = 11;
            }
        } else if (moveType == 16) {
            // Type 16 first picks one of three groups: 0 gives 9 or 8, 1 gives 11 or 10 (a roll of
            // at most 70 picks the first of each pair), and 2 gives 12.
            int beenThereDoneThat = RandomUtil.nextInt(3);
            if (beenThereDoneThat == 0) {
                int dedeedede2 = getRandomIndex();
                if (dedeedede2 <= 70) {
                    moveType = 9;
                } else {
                    moveType = 8;
                }
            } else if (beenThereDoneThat == 1) {
                int dedeedede2 = getRandomIndex();
                if (dedeedede2 <= 70) {
                    moveType = 11;
                } else {
                    moveType = 10;
                }
            } else {
                moveType = 12;
            }
        } else if (moveType == 17) {
            // Type 17 maps five outcomes: 0 to the 9/8 group, 1 and 2 to the 11/10 group, and 3
            // and 4 to type 12.
            int beenThereDoneThat = RandomUtil.nextInt(5);
            if (beenThereDoneThat == 0) {
                int dedeedede2 = getRandomIndex();
                if (dedeedede2 <= 70) {
                    moveType = 9;
                } else {
                    moveType = 8;
                }
            } else if (beenThereDoneThat <= 2) {
                int dedeedede2 = getRandomIndex();
                if (dedeedede2 <= 70) {
                    moveType = 11;
                } else {
                    moveType = 10;
                }
            } else {
                moveType = 12;
            }
        }

        // The move starts blank. Each branch below sets its direction, its accepted swipe flags
        // and a base delay of 2 or 3, and the shared timing adjustment at the end is applied after
        // that.
        Move siiid = new Move();

        if (moveType == 5) { // Random single direction
            int newDir = randomFaceA();
            int oldDir = lastMoveDirection();
            // Avoids a third move in a row with the same direction: when the two newest moves
            // share a direction and the roll repeats it, the direction is drawn again until it
            // differs. Example: a history ending 3, 3 and a roll of 3 forces a new roll.
            if (oldDir == newDir && lastTwoSameColor()) {
                do {
                    newDir = randomFaceA();
                } while (oldDir == newDir); //Get new direction
            }

            siiid.direction = newDir;
            applyDirectionFlags(siiid);
            siiid.delay = 3;
        } else if (moveType == 6) { // Single direction, sometimes flagged
            // The flag starts as a coin toss and is then adjusted: a flagged move is never
            // followed by another flagged one, and after three plain moves the next move is
            // flagged.
            boolean newFlag = (RandomUtil.nextInt(2) == 1);
            int newDir = randomFaceA();
            if (moves.size() >= 1 && newFlag && moves.get(moves.size() - 1).flagged) {
                newFlag = false;
            } // No two flagged moves in a row
            if (!newFlag && lastThreeUnflagged()) {
                newFlag = true;
            } // Flag again after three plain moves
            siiid.direction = newDir;

            if (newFlag) {
                if ((getRandomIndex() <= 50) && (lastMoveDirection() != -1)) {
                    lastMoveDirection();
                }

                // A flagged move accepts every swipe except its own direction; for direction 2 the
                // up, left and right flags are set.
                siiid.flagged = true;
                applyTurnFlags(siiid);
            } else {
                applyDirectionFlags(siiid);
            }
            siiid.delay = 3;
        } else if (moveType == 7) { // Highlighted, flagged or plain single direction
            // One roll picks the variant: at most 40 highlights the move, 41 to 75 flags it, and
            // above 75 leaves it plain.
            int newFlag = getRandomIndex();
            int newDir = randomFaceA();
            boolean highlight = false;
            boolean flag = false;

            if (newFlag <= 40) {
                highlight = true;
            } else if (newFlag <= 75) {
                flag = true;
            }
            if (highlight) {
                siiid.highlight = true;
            }
            if (flag) {
                siiid.flagged = true;
            }
            // Highlighted and plain moves both accept only their own direction; only a flagged
            // move accepts the other three.
            if (!highlight && flag) {
                siiid.direction = newDir;
                applyTurnFlags(siiid);
            } else {
                // With a roll of at most 20 the previous direction is reused unless that move was
                // flagged, so repeats can still happen in this type.
                if (moves.size() > 0 && getRandomIndex() <= 20) // sometimes repeat the last direction
                {
                    Move tmpMove = moves.get(moves.size() - 1);
                    if (!tmpMove.flagged) {
                        newDir = tmpMove.direction;
                    }
                }

                siiid.direction = newDir;
                applyDirectionFlags(siiid);
            }
            siiid.delay = 3;
        } else if (moveType == 8) { // Adds empty moves
            // At level 3 or below, the first type 8 move is an empty one and sets bonusUsed; every
            // later move, and every move above level 3, takes the random path.
            if ((bonusUsed) || (level > 3)) {
                int t = getRandomIndex();

                int lastfourmoves = 0; //1 when none of the last four moves was empty
                if (lastFourUnmarked()) {
                    lastfourmoves = 1;
                }

                int newDir = randomFaceA();

                // An empty move needs a roll of at most 25 and no empty move among the four
                // newest.
                if (t <= 25 && lastfourmoves == 1) {
                    siiid.empty = true;
                    siiid.direction = 0;
                } else {
                    int d = getRandomIndex();
                    siiid.direction = newDir;

                    // Highlights tend to alternate. A roll of at most 28 highlights the move, but
                    // a further roll of 70 or less cancels that when the previous move was
                    // highlighted. A roll of 29 to 56 leaves it plain, but highlights it at 70 or
                    // less when the previous move was not highlighted. Above 56 the move is
                    // flagged.
                    if (d <= 28) {
                        siiid.highlight = true;

                        if (moves.size() > 0 && moves.get(moves.size() - 1).highlight && getRandomIndex() <= 70) {
                            siiid.highlight = false;
                        }

                        applyDirectionFlags(siiid);
                    } else if (d <= 56) {
                        if (moves.size() > 0 && !moves.get(moves.size() - 1).highlight && getRandomIndex() <= 70) {
                            siiid.highlight = true;
                        }

                        applyDirectionFlags(siiid);
                    } else {
                        siiid.flagged = true;
                        applyTurnFlags(siiid);
                    }
                }
            } else {
                bonusUsed = true;
                siiid.empty = true;
                siiid.direction = 0;
            }
            // Empty moves get a base delay of 2 instead of 3 before the shared adjustments.
            if (siiid.empty) {
                siiid.delay = 2;
            } else {
                siiid.delay = 3;
            }
        } else if (moveType == 9) { // Empty moves, also highlighted
            siiid.delay = 3;
            int t = getRandomIndex();
            int lastfourmoves = 0; //1 when none of the last four moves was empty
            if (lastFourUnmarked()) {
                lastfourmoves = 1;
            }

            int newDir = randomFaceA();
            int newd = getRandomIndex();
            int lastIsEmptyFlag = 0;
            if (moves.size() > 0) {
                Move tmpMove = moves.get(moves.size() - 1);
                // An empty, highlighted move just before makes another empty move likely: when
                // newd is at most 70, this turn is empty too and not highlighted.
                if (tmpMove.empty && tmpMove.highlight) {
                    lastIsEmptyFlag = 1;
                }
            }

            if (newd <= 70 && ((lastIsEmptyFlag) == 1)) {
                siiid.empty = true;
                siiid.direction = 0;
            } else if (t <= 30 && lastfourmoves == 1) {
                siiid.empty = true;
                if (getRandomIndex() <= 75) {
                    siiid.highlight = true;
                }

                siiid.direction = 0;
            } else {
                int d = getRandomIndex();
                siiid.direction = newDir;

                if (d <= 28) {
                    siiid.highlight = true;
                    if (moves.size() > 0 && moves.get(moves.size() - 1).highlight && getRandomIndex() <= 70) {
                        siiid.highlight = false;
                    }

                    applyDirectionFlags(siiid);
                } else if (d <= 56) {
                    if (moves.size() > 0 && !moves.get(moves.size() - 1).highlight && getRandomIndex() <= 70) {
                        siiid.highlight = true;
                    }

                    applyDirectionFlags(siiid);
                } else {
                    siiid.flagged = true;

                    // A flagged move here gets direction 0 when a roll is at most 35, and
                    // applyTurnFlags then accepts all four swipes.
                    if (getRandomIndex() <= 35) {
                        siiid.direction = 0;
                    }

                    applyTurnFlags(siiid);
                }
            }
            if (siiid.empty) {
                siiid.delay = 2;
            } else {
                siiid.delay = 3;
            }
        } else if ((moveType == 10) || (moveType == 11)) { // Faces carry side-B values
            // Side-B moves store a randomFaceB value on faces through markFace, and
            // applyMatchFlags or applyMismatchFlags turns those values into accepted swipes. The
            // roll t picks the variant in this order: chained empty, match, mismatch, empty,
            // plain, flagged.
            siiid.delay = 3;
            int t = getRandomIndex();
            int twofacers = getRandomIndex();
            int bfindex = getRandomIndex();
            int lastfourmoves = 0; //1 when none of the last four moves was empty
            if (lastFourUnmarked()) {
                lastfourmoves = 1;
            }

            randomFaceA(); // drawn but not used

            int lastIsEmptyFlag = 0;
            if (moves.size() > 0) {
                Move tmpMove = moves.get(moves.size() - 1);
                if (tmpMove.empty && tmpMove.highlight) {
                    lastIsEmptyFlag = 1;
                }
            }

            // Because this test comes first, a roll of 35 or less right after an empty,
            // highlighted move gives an empty move and never a side-B one.
            if (t <= 50 && ((lastIsEmptyFlag) == 1)) {
                siiid.delay = 2;
                siiid.empty = true;
                siiid.direction = 0;
            } else if (t <= 35) {
                siiid.hasSideB = true;
                // Only type 11 adds a highlight here, when bfindex is at most 80.
                if (moveType == 11 && bfindex <= 80) {
                    siiid.highlight = true;
                }

                if (twofacers <= 40) // one face matches
                {
                    // markFace writes tmpFaceB onto the face chosen by randomFaceA, and
                    // applyMatchFlags then accepts every face that holds that value.
                    int tmpFaceB = randomFaceB();
                    markFace(randomFaceA(), siiid, tmpFaceB);
                    applyMatchFlags(siiid, tmpFaceB);
                    siiid.sideBDirection = tmpFaceB;
                } else if (twofacers <= 60) // two faces match, two differ
                {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    // Each loop draws until the face is new, so tmpFaceA1 to tmpFaceA4 end up as
                    // the four different face codes, one each.
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);

                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    applyMatchFlags(siiid, tmpFaceB);

                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    int tmpFaceB2;
                    do {
                        // tmpFaceB2 and tmpFaceB3 only have to differ from tmpFaceB, so the two
                        // non-matching faces may share a value.
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB);

                    markFace(tmpFaceA3, siiid, tmpFaceB2);
                    markFace(tmpFaceA4, siiid, tmpFaceB3);
                    siiid.sideBDirection = tmpFaceB;
                } else if (twofacers <= 90) // one face matches, three differ
                {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceA1 = randomFaceA();
                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    applyMatchFlags(siiid, tmpFaceB);
                    siiid.sideBDirection = tmpFaceB;

                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);
                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB || tmpFaceB3 == tmpFaceB2);
                    int tmpFaceB4;
                    do {
                        tmpFaceB4 = randomFaceB();
                    } while (tmpFaceB4 == tmpFaceB || tmpFaceB4 == tmpFaceB2 || tmpFaceB4 == tmpFaceB3);

                    // With a roll of at most 75, two non-matching faces share tmpFaceB2; otherwise
                    // the three non-matching faces all get different values.
                    if (getRandomIndex() <= 75) {
                        markFace(tmpFaceA2, siiid, tmpFaceB2);
                        markFace(tmpFaceA3, siiid, tmpFaceB2);
                        markFace(tmpFaceA4, siiid, tmpFaceB3);
                    } else {
                        markFace(tmpFaceA2, siiid, tmpFaceB2);
                        markFace(tmpFaceA3, siiid, tmpFaceB3);
                        markFace(tmpFaceA4, siiid, tmpFaceB4);
                    }
                } else // three faces match, one differs
                {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);
                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);

                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    markFace(tmpFaceA3, siiid, tmpFaceB);
                    applyMatchFlags(siiid, tmpFaceB);
                    siiid.sideBDirection = tmpFaceB;

                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    markFace(tmpFaceA4, siiid, tmpFaceB2);
                }
            } else if (t <= 60) { // Side-B faces, flagged: every non-matching face counts
                // Flagged side-B moves reverse the rule: applyMismatchFlags accepts each face
                // whose value differs from tmpFaceB when the call is made.
                siiid.hasSideB = true;
                siiid.flagged = true;
                // A twofacers roll of at most 75 puts tmpFaceB on three faces; otherwise it goes
                // on two.
                if (twofacers <= 75) {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);
                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);

                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    markFace(tmpFaceA3, siiid, tmpFaceB);
                    applyMismatchFlags(siiid, tmpFaceB);
                    siiid.sideBDirection = tmpFaceB;

                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    markFace(tmpFaceA4, siiid, tmpFaceB2);
                } else {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);

                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    applyMismatchFlags(siiid, tmpFaceB);
                    siiid.sideBDirection = tmpFaceB;

                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB);

                    markFace(tmpFaceA3, siiid, tmpFaceB2);
                    markFace(tmpFaceA4, siiid, tmpFaceB3);
                }
            } else if (t <= 73 && lastfourmoves == 1) {
                if (getRandomIndex() <= 70) {
                    siiid.delay = 2;
                    siiid.empty = true;
                    if (getRandomIndex() <= 55) {
                        siiid.highlight = true;
                    }
                    siiid.direction = 0;
                } else {
                    siiid.flagged = true;
                    siiid.direction = 0;
                    applyTurnFlags(siiid);
                }
            } else if (t <= 90) {
                // Rolls up to 90 give a plain single direction, highlighted when twofacers is at
                // most 50; higher rolls give a flagged one.
                siiid.direction = randomFaceA();
                applyDirectionFlags(siiid);
                if (twofacers <= 50) {
                    siiid.highlight = true;
                }
            } else {
                siiid.flagged = true;
                siiid.direction = randomFaceA();
                applyTurnFlags(siiid);
            }
        } else if (moveType == 12) { // Two directions or face values at once
            // Type 12: a roll t of at most 70 builds a doubled move with two accepted directions
            // or a face-value target. Above 70 it falls back to one direction, flagged when
            // twofacers is at most 60 and plain otherwise.
            siiid.delay = 3;
            int t = getRandomIndex();
            int twofacers = getRandomIndex();
            int bfindex = getRandomIndex();
            int lastfourmoves = 0; //1 when none of the last four moves was empty
            if (lastFourUnmarked()) {
                lastfourmoves = 1;
            }

            randomFaceA(); // drawn but not used

            if (t <= 70) {
                siiid.doubled = true;
                if (twofacers <= 50) {
                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);

                    int firstDir = 0;
                    // Worked case: when bfindex is at most 15 and none of the four newest moves is
                    // empty, one of the two directions becomes 0. If nextInt(2) gives 0, firstDir
                    // stays 0 and tmpFaceA2 is kept; otherwise tmpFaceA2 becomes 0 and firstDir is
                    // tmpFaceA1. Either way the move ends up empty with one accepted direction.
                    if (bfindex <= 15 && lastfourmoves == 1) {
                        if (RandomUtil.nextInt(2) != 0) {
                            tmpFaceA2 = 0;
                            firstDir = tmpFaceA1;
                        }
                    } else {
                        firstDir = tmpFaceA1;
                    }
                    siiid.direction = firstDir;
                    siiid.secondDirection = tmpFaceA2;
                    siiid.compound = true;
                    // Accepted flags come from both directions, and a 0 sets empty instead of a
                    // direction flag.
                    applyFaceFlags(siiid, firstDir);
                    applyFaceFlags(siiid, siiid.secondDirection);

                    int tmpFaceB = randomFaceB();
                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB);

                    int tmpFaceA3 = randomFaceA();
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA3);
                    int tmpFaceA5;
                    do {
                        tmpFaceA5 = randomFaceA();
                    } while (tmpFaceA5 == tmpFaceA3 || tmpFaceA5 == tmpFaceA4);
                    int tmpFaceA6;
                    do {
                        tmpFaceA6 = randomFaceA();
                    } while (tmpFaceA6 == tmpFaceA3 || tmpFaceA6 == tmpFaceA4 || tmpFaceA6 == tmpFaceA5);

                    // These face values are written on all four faces but add no accepted swipe of
                    // their own, because no match helper runs in this branch.
                    markFace(tmpFaceA3, siiid, tmpFaceB);
                    markFace(tmpFaceA4, siiid, tmpFaceB);
                    markFace(tmpFaceA5, siiid, tmpFaceB2);
                    markFace(tmpFaceA6, siiid, tmpFaceB3);
                } else if (bfindex <= 40) {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB);

                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);
                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    siiid.hasSideB = true;
                    siiid.sideBDirection = tmpFaceB;
                    siiid.secondDirection = tmpFaceA1;
                    applyFaceFlags(siiid, tmpFaceA1);
                    // tmpFaceA1 and tmpFaceA2 both carry tmpFaceB, and the other two faces get
                    // values drawn to differ from it; only tmpFaceA1 is accepted, through
                    // applyFaceFlags.
                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    markFace(tmpFaceA3, siiid, tmpFaceB2);
                    markFace(tmpFaceA4, siiid, tmpFaceB3);
                } else if (bfindex <= 70) {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB);

                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);
                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    siiid.direction = tmpFaceA1;
                    siiid.hasSideC = true;
                    siiid.sideCDirection = tmpFaceB;
                    applyFaceFlags(siiid, tmpFaceA1);
                    markFace(tmpFaceA1, siiid, tmpFaceB);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    markFace(tmpFaceA3, siiid, tmpFaceB2);
                    markFace(tmpFaceA4, siiid, tmpFaceB3);
                } else {
                    int tmpFaceB = randomFaceB();
                    int tmpFaceB2;
                    do {
                        tmpFaceB2 = randomFaceB();
                    } while (tmpFaceB2 == tmpFaceB);
                    int tmpFaceB3;
                    do {
                        // Here tmpFaceB3 must also differ from tmpFaceB2, while tmpFaceB4 only has
                        // to differ from tmpFaceB.
                        tmpFaceB3 = randomFaceB();
                    } while (tmpFaceB3 == tmpFaceB || tmpFaceB3 == tmpFaceB2);
                    int tmpFaceB4;
                    do {
                        tmpFaceB4 = randomFaceB();
                    } while (tmpFaceB4 == tmpFaceB);

                    int tmpFaceA1 = randomFaceA();
                    int tmpFaceA2;
                    do {
                        tmpFaceA2 = randomFaceA();
                    } while (tmpFaceA2 == tmpFaceA1);
                    int tmpFaceA3;
                    do {
                        tmpFaceA3 = randomFaceA();
                    } while (tmpFaceA3 == tmpFaceA1 || tmpFaceA3 == tmpFaceA2);
                    int tmpFaceA4;
                    do {
                        tmpFaceA4 = randomFaceA();
                    } while (tmpFaceA4 == tmpFaceA1 || tmpFaceA4 == tmpFaceA2 || tmpFaceA4 == tmpFaceA3);

                    if (RandomUtil.nextInt(2) == 0) {
                        siiid.direction = tmpFaceA1;
                        siiid.hasSideC = true;
                        siiid.compound = true;
                        siiid.sideCDirection = tmpFaceB;
                    } else {
                        siiid.secondDirection = tmpFaceA1;
                        siiid.hasSideB = true;
                        siiid.compound = true;
                        siiid.sideBDirection = tmpFaceB;
                    }
                    // Both tmpFaceA1 and tmpFaceA2 are accepted, but only tmpFaceA2 carries
                    // tmpFaceB; tmpFaceA1 carries tmpFaceB2.
                    applyFaceFlags(siiid, tmpFaceA1);
                    applyFaceFlags(siiid, tmpFaceA2);
                    markFace(tmpFaceA1, siiid, tmpFaceB2);
                    markFace(tmpFaceA2, siiid, tmpFaceB);
                    markFace(tmpFaceA3, siiid, tmpFaceB3);
                    markFace(tmpFaceA4, siiid, tmpFaceB4);
                }
            } else if (twofacers <= 60) {
                siiid.flagged = true;
                siiid.direction = randomFaceA();
                applyTurnFlags(siiid);
            } else {
                siiid.direction = randomFaceA();
                applyDirectionFlags(siiid);
                if (getRandomIndex() <= 50) {
                    siiid.highlight = true;
                }
            }
        }

        // Every move loses 0.7 from its base delay and, from level 5 up, a further amount, while
        // empty single moves get 0.8 back. Example: a plain move at level 10 ends at 3 - 0.7 - 0.4
        // = 1.9, and an empty type 8 move at level 3 ends at 2 - 0.7 + 0.8 = 2.1.
        float shortAdjustment = 0.7f;
        siiid.delay -= shortAdjustment;
        // Higher levels leave less time
        int mod_level = level;
        // Levels 1 to 4 and level -1 lose nothing more. From 5 to 14 the cut grows from 0.1 to
        // 0.6, and any level above 14 also uses 0.6.
        float longAdjustment = 0;
        if (mod_level == 5) {
            longAdjustment = 0.1f;
        } else if (mod_level == 6) {
            longAdjustment = 0.15f;
        } else if (mod_level == 7) {
            longAdjustment = 0.2f;
        } else if (mod_level == 8) {
            longAdjustment = 0.3f;
        } else if (mod_level == 9) {
            longAdjustment = 0.35f;
        } else if (mod_level == 10) {
            longAdjustment = 0.4f;
        } else if (mod_level == 11) {
            longAdjustment = 0.45f;
        } else if (mod_level == 12) {
            longAdjustment = 0.5f;
        } else if (mod_level == 13) {
            longAdjustment = 0.55f;
        } else if (mod_level >= 14) {
            longAdjustment = 0.6f;
        }
        siiid.delay -= longAdjustment;

        // Doubled moves keep their reduced delay, even when one of their directions is 0 and made
        // them empty.
        if (!siiid.doubled && siiid.empty) {
            siiid.delay += ((0.8f));
        }

        // The move is stored before it is shown, so the look-back helpers see it on the next turn.
        moves.add(siiid);
        cube.puzzle = siiid;
    }

    public void animateCubeIn() {
        // Slides the cube to the screen centre over 0.2 seconds and resets it for the new move.
        cube.addAction(Actions.moveTo(screenWidth / 2.0f, screenHeight / 2.0f, 1, 0.2f));
        cube.resetCube();
    }

    public void startTurn() {
        // spawnNextMove runs first so that cube.puzzle already holds the new move when the cube is
        // reset.
        spawnNextMove();
        animateCubeIn();
    }

    /**
     * Ends a turn that no swipe has judged. An empty move resolves at once. Any other move
     * resolves after 0.5 seconds once a touch has been seen (activePointer at least 0), or after
     * 0.2 seconds otherwise. A swipe in the meantime clears awaitingInput, so the delayed
     * resolveTurn then does nothing.
     */
    public void finishTurnAfterDelay() {
        awaitingInput = true;
        if (cube.puzzle.empty) {
            resolveTurn();
        } else {
            if (activePointer >= 0) {
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        resolveTurn();
                    }
                }, 0.5f);
            } else {
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        resolveTurn();
                    }
                }, 0.2f);
            }
        }
    }

    /**
     * Keys are not handled; returning false passes them on to any other input processor.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * Judges a turn that had no swipe: waiting out an empty move counts as correct and rotates the
     * cube, while any other move counts as wrong and spins it. The flag is cleared first, so a
     * second scheduled call cannot judge the same turn again.
     */
    public void resolveTurn() {
        if (awaitingInput) {
            awaitingInput = false;
            lastTouchPoint = new PointF(cube.getX(1), cube.getY(1));
            clearHint();
            if (started) {
                if (cube.puzzle.empty) {
                    onShowHook();
                    cube.rotateCube(1);
                } else {
                    lastTouchPoint = new PointF(cube.getX(1), cube.getY(1));

                    onEnter();
                    cube.startSpin(4);
                }
            }
        }
    }

    /**
     * Direction of the newest move, or -1 when there is no move yet; an empty move gives 0.
     */
    int lastMoveDirection() {
        if (moves.size() == 0) {
            return -1;
        } else {
            Move tmpMove = moves.get(moves.size() - 1);
            return tmpMove.direction;
        }
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Random direction code (1 to 4), drawn with its own mapping of the roll.
     */
    int randomFaceB() {
        // Maps the four outcomes to the same codes as randomFaceA in a different order, so its
        // values can be compared directly with face and direction codes.
        int x = RandomUtil.nextInt(4);
        if (x == 0) {
            return 2;
        } else if (x == 1) {
            return 1;
        } else if (x == 2) {
            return 3;
        } else if (x == 3) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Random direction code: 1 up, 2 down, 3 right, 4 left.
     */
    int randomFaceA() {
        int x = RandomUtil.nextInt(4);
        if (x == 0) {
            return 1;
        } else if (x == 1) {
            return 2;
        } else if (x == 2) {
            return 3;
        } else if (x == 3) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * Each explanation dialog is shown only while its integer preference is still 0, and the
     * dialog's listeners set it to 1. A bare empty move, with no highlight and no side B or C,
     * triggers the first dialog. A highlighted move with a direction and no side B or C triggers
     * the second.
     */
    public void showPopupIfNeeded() {
        int myPopupNotNotShown = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("ShowedCubeNotNotPopup", 0);

        int myPopupNothingShown = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("ShowedCubeNothingPopup", 0);

        if (cube.puzzle.empty && !cube.puzzle.highlight && !cube.puzzle.hasSideB && !cube.puzzle.hasSideC && (myPopupNothingShown == 0)) {
            showAlert(false);
        }

        if (cube.puzzle.highlight && cube.puzzle.direction != 0 && !cube.puzzle.hasSideB && !cube.puzzle.hasSideC && (myPopupNotNotShown == 0)) {
            showAlert(true);
        }
    }

    /**
     * Judges a swipe. awaitingInput is cleared first, so a pending timed resolveTurn skips this
     * turn. The swipe counts only once started is set and the cube reports finished, and it is
     * correct when the move's flag for that direction is set; for example, a flagged move with
     * direction 1 accepts 2, 3 and 4.
     */
    public void onSwipe(int direction) {
        awaitingInput = false;
        clearHint();
        if (started) {
            if (cube.finished) {
                if ((direction == 3) && cube.puzzle.right ||
                        (direction == 4) && cube.puzzle.left ||
                        (direction == 1) && cube.puzzle.up ||
                        (direction == 2) && cube.puzzle.down) {

                    onShowHook();
                    cube.rotateCube(direction);
                } else {
                    lastTouchPoint = new PointF(cube.getX(1), cube.getY(1));

                    onEnter();
                    cube.startSpin(direction);
                }
            }
        }
    }

    /**
     * Start spot of the arrow for each side, mirroring the end spots used in showHint; a hintSide
     * of 0 leaves the arrow where it is.
     */
    void positionHint() {
        if (hintSide == 3) {
            hintLabel.setPosition(screenWidth * (0.35f), screenHeight * (0.17f), 1);
        }
        if (hintSide == 4) {
            hintLabel.setPosition(screenWidth * (0.65f), screenHeight * (0.17f), 1);
        }
        if (hintSide == 2) {
            hintLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.22f, 1);
        }
        if (hintSide == 1) {
            hintLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.08f, 1);
        }
    }

    /**
     * Stores matchDirection in the face field for faceToMark; codes other than 1 to 4, such as 0,
     * change nothing.
     */
    public void markFace(int faceToMark, Move siiid, int matchDirection) {
        if (faceToMark == 1) { //Up
            siiid.upFace = matchDirection;
        }
        if (faceToMark == 2) { //Down
            siiid.downFace = matchDirection;
        }
        if (faceToMark == 4) { //Left
            siiid.leftFace = matchDirection;
        }
        if (faceToMark == 3) { //Right
            siiid.rightFace = matchDirection;
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Moves through levelPlan. A hit takes one off stepsLeft, and a miss adds one back but never
     * above the step's own count. At 0 the next step is loaded and may set reachedBonus, and a
     * step of -1 is never left. Example at level 2: seven hits enter the type 6 step with 8 to go,
     * and a hit then a miss leaves it at 8 again.
     */
    public void advancePlan(boolean hit) {
        // totalSteps is the active step's starting count and caps what a miss can add back.
        int totalSteps = levelPlan.get(planIndex).steps;
        if (stepsLeft != -1) {
            if (hit) {
                stepsLeft--;
            } else {
                if (stepsLeft < totalSteps) {
                    stepsLeft++;
                }
            }

            if (stepsLeft == 0) {
                planIndex++;
                // planIndex + 1 exists for the plans built here, because each ends with a -1 step
                // that stops this branch from running past it.
                LevelStep nextBlock = levelPlan.get(planIndex);

                stepsLeft = nextBlock.steps;
                currentMoveType = nextBlock.type;
                if (nextBlock.bonus) reachedBonus = true;
            }
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches during a screen transition neither start a swipe nor record the pointer.
        if (navigator.isTransitioning()) {
            return false;
        }
        activePointer = pointer;
        // Only the first pointer starts a swipe; other fingers just update activePointer.
        if (pointer <= 0) {
            // Initialize
            swipeDirection = 0;
            swipeStart = new Vector2(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        activePointer = pointer;

        if ((pointer == 0) && !navigator.isTransitioning()) {
            // A drag without a start point only records one and waits for the next event.
            if (swipeStart == null) {
                // Reset
                swipeStart = new Vector2(screenX, screenY);
                swipeDirection = 0;
                return false;
            }

            // Calculate what kind of drag this is
            swipeVector = new Vector2(screenX - swipeStart.x, screenY - swipeStart.y);

            // Check if the drag was big enough to qualify
            int defaultLength = swipeMinLength;
            // A configured length above 0 overrides the default. On a screen 1080 pixels wide the
            // default is 108, so a drag of 30 across and 120 down (about 123.7 long) qualifies and
            // reads as down.
            int customLength = AppConfig.getInstance().getCubeSettings().getSwipeLength();
            int swipeLength = (customLength > 0) ? customLength : defaultLength;

            if (Math.sqrt(Math.pow(swipeVector.x, 2) + Math.pow(swipeVector.y, 2)) > swipeLength) {
                // Vertical directions are tested first, and the main axis must exceed swipeRatio
                // times the other. A diagonal of 100 across and 150 down therefore keeps the
                // previous direction but still moves swipeStart.
                if (swipeVector.y > 0 && swipeVector.y > swipeRatio * Math.abs(swipeVector.x)) {
                    // Swipe down
                    swipeDirection = 2;
                } else if (swipeVector.y < 0 && Math.abs(swipeVector.y) > swipeRatio * Math.abs(swipeVector.x)) {
                    // Swipe up
                    swipeDirection = 1;
                } else if (swipeVector.x > 0 && swipeVector.x > swipeRatio * Math.abs(swipeVector.y)) {
                    // Swipe right
                    swipeDirection = 3;
                } else if (swipeVector.x < 0 && Math.abs(swipeVector.x) > swipeRatio * Math.abs(swipeVector.y)) {
                    // Swipe left
                    swipeDirection = 4;
                }

                // Measure the next swipe from here
                swipeStart = new Vector2(screenX, screenY);
            }
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Lifting the first pointer applies the last detected direction once and then clears it; a
        // tap without a qualifying drag does nothing here.
        activePointer = pointer;

        if ((pointer == 0) && !navigator.isTransitioning()) {
            if (swipeDirection != 0) {
                onSwipe(swipeDirection);
                swipeDirection = 0;
            }
        }
        return false;
    }

    /**
     * Accepts only the move's own direction; direction 0 sets no flag.
     */
    public void applyDirectionFlags(Move siiid) {
        if (siiid.direction == 1) { // up
            siiid.up = true;

        } else if (siiid.direction == 2) {
            siiid.down = true;

        } else if (siiid.direction == 4) {
            siiid.left = true;

        } else if (siiid.direction == 3) {
            siiid.right = true;
        }
    }

    /**
     * Accepts every face whose stored value equals faceSideB; the side-B match variants use it.
     */
    public void applyMatchFlags(Move siiid, int faceSideB) {
        if (siiid.upFace == faceSideB) {
            siiid.up = true;

        }
        if (siiid.downFace == faceSideB) {
            siiid.down = true;
        }

        if (siiid.leftFace == faceSideB) {
            siiid.left = true;
        }
        if (siiid.rightFace == faceSideB) {
            siiid.right = true;
        }
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        // Sounds are registered under this screen's nameHash, and the four hint textures are
        // preloaded for the arrows that showHint builds during play.
        SoundLibrary.getInstance().loadSounds(this.nameHash, "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/whoosh_big.mp3");

        loadLayout("thecube/" + host.getConfig().cubeTheme);
        // Both fonts take a resolved font from the font provider only when the text is not Latin,
        // and an empty string otherwise; the small font also switches to another file when
        // FontManager.isLatin is set.
        getAtlas().put(Assets.AssetNames.fontMain, FontFactory.getInstance().withColor(FontFactory.getInstance().load("fonts/HelveticaNeueLTArabic-BolddA.ttf", -3, 0.9f, true, (FontManager.isLatin) ? "" : FontManager.getFontProvider().resolveFont(context)), ColorPalette.textColor()));

        preloadTexture(Assets.AssetNames.hintDown);
        preloadTexture(Assets.AssetNames.hintUp);
        preloadTexture(Assets.AssetNames.hintLeft);
        preloadTexture(Assets.AssetNames.hintRight);

        String fontSmallPath = FontManager.isLatin ? "fonts/ProximaNova-Bold.otf" : "fonts/HelveticaNeueLTArabic-BolddA.ttf";
        getAtlas().put(Assets.AssetNames.fontSmall, FontFactory.getInstance().withColor(FontFactory.getInstance().load(fontSmallPath, -3, 0.8f, true, (!FontManager.isLatin) ? FontManager.getFontProvider().resolveFont(context) : ""), ColorPalette.textColor()));

        String textureFile = "thecube/fallTex";

        // The first body of the effect world is sized from the screen: its top part is 1.8 screen
        // heights on each side, its bottom part is a negative 1.8 screen heights, and it is placed
        // at the origin.
        cubeWorld.load(Gdx.files.internal(textureFile), Gdx.files.internal("thecube"));
        cubeWorld.getBodies().first().getTopPart().setWidth(screenHeight * 1.8f);
        cubeWorld.getBodies().first().getTopPart().setHeight(screenHeight * 1.8f);
        cubeWorld.getBodies().first().getSidePart().setWidth(screenWidth);
        cubeWorld.getBodies().first().getSidePart().setWidth(screenWidth);
        cubeWorld.getBodies().first().getBottomPart().setHeight(-screenHeight * 1.8f);
        cubeWorld.getBodies().first().setPosition(0, 0);

        // Each body's front and back images are widened by the screen scale times 3.4 when the
        // not_tablet resource is true, or 3.5 otherwise; at scale 1 an image 100 wide becomes 340
        // or 350.
        for (Body body : cubeWorld.getBodies()) {
            float width = body.getFrontImage().getWidth();
            float backWidth = body.getBackImage().getWidth();
            body.getFrontImage().setWidth(width * getScreenScale() * ((context.getResources().getBoolean(R.bool.not_tablet)) ? 3.4f : 3.5f));
            body.getBackImage().setWidth(backWidth * getScreenScale() * ((context.getResources().getBoolean(R.bool.not_tablet)) ? 3.4f : 3.5f));
        }
    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        // The swipe threshold follows the real screen width: 1080 pixels gives 108.
        this.swipeMinLength = Gdx.graphics.getWidth() / 10;

        // The multiplier starts at 1, so early hits score 50 plus 6 per level.
        multiplier = 1;
        awaitingInput = false;

        if (levelIndex == 1) {
            this.level = 1;
        } else {
            this.level = levelIndex;
        }

        // For game types the sound manager reports as special, a level of 1 or below starts at 4
        // instead, and this also replaces level -1.
        if (SoundManager.getInstance().isSpecialLevel(this.gameType) && (this.level <= 1)) {
            this.level = 4;
        }

        if (host.isTutorialPending()) {
            hasTutorial = true;
        }

        this.startLevel = this.level;

        // Fresh lists let spawnNextMove build the plan on its first call and let the look-back
        // helpers start from an empty history.
        levelPlan = new ArrayList<LevelStep>();

        moves = new ArrayList<Move>();

        // The cube is created last, after level and tutorial state are in place.
        createCube();
    }

    /**
     * Accepts every face whose stored value differs from faceSideB; faces not yet marked are
     * compared with whatever value they hold at the time.
     */
    public void applyMismatchFlags(Move siiid, int faceSideB) {
        if (siiid.upFace != faceSideB) {
            siiid.up = true;

        }
        if (siiid.downFace != faceSideB) {
            siiid.down = true;
        }

        if (siiid.leftFace != faceSideB) {
            siiid.left = true;
        }
        if (siiid.rightFace != faceSideB) {
            siiid.right = true;
        }
    }

    /**
     * Turns one direction code into an accepted flag; 0 marks the move empty instead, which
     * doubled type 12 moves use when one direction is 0.
     */
    public void applyFaceFlags(Move siiid, int faceSideB) {
        if (faceSideB == 1) {
            siiid.up = true;
        } else if (faceSideB == 2) {
            siiid.down = true;
        } else if (faceSideB == 4) {
            siiid.left = true;
        } else if (faceSideB == 3) {
            siiid.right = true;
        } else if (faceSideB == 0) {
            //This is empty
            siiid.empty = true;
        }
    }

    public void applyTurnFlags(Move siiid) {
        // Every direction except the move's own; direction 0 sets all four
        if (siiid.direction == 1) { // up
            siiid.down = true;
            siiid.left = true;
            siiid.right = true;
        } else if (siiid.direction == 2) {
            siiid.up = true;
            siiid.left = true;
            siiid.right = true;
        } else if (siiid.direction == 4) {
            siiid.down = true;
            siiid.up = true;
            siiid.right = true;
        } else if (siiid.direction == 3) {
            siiid.down = true;
            siiid.left = true;
            siiid.up = true;
        } else if (siiid.direction == 0) {
            siiid.up = true;
            siiid.down = true;
            siiid.left = true;
            siiid.right = true;
        }
    }

    @Override
    public void playWhooshSound() {
        // Registers the larger whoosh file on the shared effects sound slot with a parameter of
        // 0.8.
        SoundManager.getInstance().registerSound(SoundLibrary.effects, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Shows the one-time explanation dialog for an empty move or, when notNum is
     * set, for a highlighted move.
     */
    void showAlert(boolean notNum) {
        // Input is enabled while the dialog shows. Each listener posts disableInput back to the
        // game thread and stores the matching preference flag, so the same dialog is not offered
        // again.
        enableInput();

        String message = context.getString(R.string.cube_nothing_alert);
        if (notNum) {
            String destination = "";
            String destinationTo;
            // For Latin text both placeholders get the same English word. Otherwise XXX gets the
            // direction word and YYY the phrase from the cube_to_ resources, both read from
            // resources.
            if (FontManager.isLatin) {
                int direction = cube.puzzle.direction;
                if (direction == 1) {
                    destination = "UP";
                }
                if (direction == 2) {
                    destination = "DOWN";
                }
                if (direction == 4) {
                    destination = "LEFT";
                }
                if (direction == 3) {
                    destination = "RIGHT";
                }
                destinationTo = destination;
            } else {
                String destinationWord = cube.puzzle.direction == 1 ? context.getString(R.string.cube_up) : "";
                if (cube.puzzle.direction == 2) {
                    destinationWord = context.getString(R.string.cube_down);
                }
                if (cube.puzzle.direction == 4) {
                    destinationWord = context.getString(R.string.cube_left);
                }
                if (cube.puzzle.direction == 3) {
                    destinationWord = context.getString(R.string.cube_right);
                }
                if (cube.puzzle.direction == 1) {
                    destination = context.getString(R.string.cube_to_top);
                }
                if (cube.puzzle.direction == 2) {
                    destination = context.getString(R.string.cube_to_bottom);
                }
                if (cube.puzzle.direction == 4) {
                    destination = context.getString(R.string.cube_to_left);
                }
                if (cube.puzzle.direction == 3) {
                    destination = context.getString(R.string.cube_to_right);
                }
                destinationTo = destination;
                destination = destinationWord;
            }

            message = context.getString(R.string.cube_notnot_alert);

            message = message.replace("XXX", destination);
            message = message.replace("YYY", destinationTo);
        }
        // A state error while showing the dialog is swallowed; any other failure is sent to the
        // crash log, and the round carries on.
        try {
            ConfirmDialog dialog = ConfirmDialog.create(message, R.string.continue_w);
            dialog.positiveListener = (View v) ->
            {
                postToGameThread(() -> disableInput());
                ((AlrilinApplication) context.getApplicationContext()).putPrefInt(notNum ? ("ShowedCubeNotNotPopup") : ("ShowedCubeNothingPopup"), 1);
            };

            dialog.negativeListener = (View v) ->
            {
                postToGameThread(() -> disableInput());
                ((AlrilinApplication) context.getApplicationContext()).putPrefInt(notNum ? ("ShowedCubeNotNotPopup") : ("ShowedCubeNothingPopup"), 1);
            };

            dialog.dismissListener = (source, result) ->
            {
                postToGameThread(() -> disableInput());
                ((AlrilinApplication) context.getApplicationContext()).putPrefInt(notNum ? ("ShowedCubeNotNotPopup") : ("ShowedCubeNothingPopup"), 1);
            };
            dialog.show(host.getActivityHost().getActivity().getFragmentManager(), MessageDialog.class.getName());
        } catch (IllegalStateException e) {
            // The dialog cannot be shown in the current state; it is skipped
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        enableInput();
    }
}
