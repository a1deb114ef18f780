/*
 * Runs a connect-the-dots puzzle. Each level loads an ordered list of grid cells, places one dot
 * per distinct cell, and draws a target line between every pair of consecutive cells; the player
 * clears the level by dragging from dot to dot until every line is traced. Touch handlers feed
 * addDotToPath, which marks lines connected through findLineBetween and records them in
 * lineHistory and pathDots, the shared state that undo, retry and hints rewind. A solved board
 * runs finishLevel, showIntro and onIntroDone, then slides off. advanceLevel then either exits or
 * rebuilds the board through loadNextLevel, initLists, createDotGrid, layoutGrid, createLines and
 * animateDotsIn, in that order. Most steps are chained by timer tasks, and inputEnabled gates all
 * touch and button handling between them.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import app.analytics.RandomUtil;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.game5.GamePlayScreen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;

import fonts.FontFactory;
import fonts.FontManager;

import game.quiz.GridOffset;

import config.GameConfig;
import hud.Label;

import com.badlogic.gdx.graphics.Color;

import host.ProgressGameHost;

import liner.Dot;
import liner.Line;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import questions.AppPrefs;
import questions.Assets;
import questions.ColorPalette;
import questions.SoundBank;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

/**
 * LinerScreen - Dot connecting puzzle game screen.
 */
public class LinerScreen extends GamePlayScreen implements InputProcessor {

    /**
     * Created only when tutorialMode is set in initLevelState, so every use checks it for null; it
     * starts fully transparent and is faded by fadeInHint and fadeOutHint.
     */
    Label tutorialLabel;
    /**
     * Set when no score of this type exists or the forceTutorialLiner preference is 1. While true,
     * loadNextLevel always loads level id 0 and does not advance levelIndex3. advanceLevel clears
     * it after the first solved board.
     */
    boolean tutorialMode;
    /**
     * Read position in levelSequence; it is read before being incremented, so the first real level
     * uses entry 0.
     */
    int levelIndex3;
    boolean needsReload;
    /**
     * Last touch in stage coordinates, with y flipped by getViewHeight() - screenY;
     * startDrawingFrom reads it as the initial end of the preview line.
     */
    Vector2 touchPoint;
    boolean dragging;
    /**
     * Pointer id whose drag is followed. It becomes -1 after touchUp, so drags are ignored until
     * the next touchDown sets it again; startLevel and onAnimationEnd reset it to 0.
     */
    int activePointer = -1;
    /**
     * Band between the bottom button strip (height topMargin) and the top bar; fitGridOnScreen
     * centers the grid vertically inside it.
     */
    Rectangle playArea;
    ArrayList<Dot> dots;
    /**
     * First dot created in createDotGrid; startDrawingFrom inserts each preview line just before
     * it in the draw layer's child order.
     */
    Dot startDot;
    /**
     * Dots the player has passed through, in order. When non-empty it always holds one more entry
     * than lineHistory, and its last entry is where the next segment must start.
     */
    ArrayList<Dot> pathDots;
    /**
     * One target line per consecutive pair in solutionPath; the board is solved when every one has
     * connected set.
     */
    ArrayList<Line> lineSegments;
    /**
     * Lines connected by the player in the order they were traced; undoLastLine pops from the end
     * and resetPath clears the connected flag of each.
     */
    ArrayList<Line> lineHistory;
    /**
     * Incremented only in onEnter; adjustDifficulty raises difficulty only while this is still 0.
     */
    int turnCount;
    /**
     * Increased by 2 in submitScore when the bar reading is at or below 20 percent; any value
     * above 0 makes adjustDifficulty lower difficulty.
     */
    int mistakeCount;
    /**
     * Dot color; lineColor tints the target lines and accentColor the preview line. All three are
     * replaced together by pickColorTheme.
     */
    Color primaryColor;
    Color lineColor;
    Color accentColor;
    /**
     * Base line count for scoring: 14 up to difficulty 15 and 20 above it, as set in
     * buildLevelData.
     */
    int lineLimit;
    boolean loaded;
    int lineCursor;
    /**
     * Preview line from the last path dot to the finger. At most one exists; every path that
     * creates a new one removes the old one first.
     */
    Line activeLine;
    /**
     * -1 until the first pick (initLevelState sets it), then a theme index from 0 to 7.
     */
    int colorTheme;
    /**
     * Counts hint presses across levels; adjustDifficulty raises difficulty only while it is 3 or
     * less.
     */
    int hintsUsed;
    /**
     * Ordered cells of the current solution, loaded by AppPrefs.loadLevel; dx is compared with a
     * dot's col and dy with its row.
     */
    ArrayList<GridOffset> solutionPath;
    /**
     * Solution cells already shown by hints, in solution order; its size drives scoring and the
     * counters in slideDots.
     */
    ArrayList<GridOffset> revealedDots;
    /**
     * Index in solutionPath of the next cell revealNextHint will show; reset to 0 by initLists.
     */
    int revealIndex;
    int maxHints2 = 2;
    int hintLimit2 = 70;
    /**
     * Slide direction. When true, boards leave toward the left and enter from the right; when
     * false, the reverse.
     */
    boolean movingLeft;
    /**
     * Sizing template for the grid. Its width and height set dot spacing in createDotGrid and
     * placeDots, and layoutGrid rebuilds it at smaller scales.
     */
    Image dotImage;
    /**
     * Level id passed to AppPrefs.loadLevel: 0 in the tutorial, otherwise the current
     * levelSequence entry.
     */
    int pendingRepeats;
    /**
     * Tutorial hand image; null whenever no hand is on screen, which removeHintPointer and
     * hideHintPointer check.
     */
    Image pointerHint;
    Container<com.badlogic.gdx.scenes.scene2d.ui.Label> repeatMessage;
    /**
     * Level ids for this session, built once by buildLevelData and consumed in order by
     * loadNextLevel.
     */
    ArrayList<Integer> levelSequence;
    /**
     * Master switch for touch, undo, retry and hint handling. enableInput4 sets it after timed
     * delays; finishLevel and onAnimationEnd clear it.
     */
    boolean inputEnabled;
    /**
     * 0 during the first board, 1 after the tutorial board ends, and 2 once startLevel has created
     * the buttons for the first post-tutorial board.
     */
    int stage;
    int introState;
    boolean dragAborted;
    int touchStep;
    /**
     * A quarter of the screen height. It is the height of the bottom strip that holds the buttons
     * at half its height, and the minimum bottom gap checked by fitGridOnScreen.
     */
    float topMargin;
    /**
     * Pending delayed highlight of the newest path dot; clearPendingLines cancels it so a stale
     * highlight never fires after the path moves on.
     */
    private Timer.Task onLevelDone;
    Button undoButton;
    Button retryButton;
    Button hintButton;
    /**
     * Ranges from 1 to 30; it picks the bands in buildLevelData and is stored by adjustDifficulty.
     */
    int difficulty;
    /**
     * Cells scanned by createDotGrid, placeDots and hasDotAt: 14 columns by 12 rows, set in
     * buildLevelData.
     */
    int gridColumns;
    int gridRows;

    public LinerScreen(Context gameContext, GameConfig gameConfig,
            int progress) {
        super(gameContext, gameConfig, progress);
    }

    /**
     * Chooses one of eight themes. When a theme is already set, it draws again until the index
     * differs, so two boards in a row never share colors. Each theme then sets a base dot color, a
     * darker shade for lines and a lighter shade for the preview line.
     */
    public void pickColorTheme() {
        // pick a random theme, different from the current one
        if (colorTheme < 0) {
            // 0: blue, 1: lightblue, 2: green, 3: orange, 4: violet, 5: pink,
            // 6: emerald, 7: red
            colorTheme = RandomUtil.nextInt(8);
        } else {
            int c = RandomUtil.nextInt(8);
            // Each draw repeats the old index with chance 1/8, so this loop takes 8/7 draws on
            // average.
            while (c == colorTheme) {
                c = RandomUtil.nextInt(8);
            }
            colorTheme = c;
        }
        if (colorTheme == 0) {
            // 0: blue
            primaryColor = ColorPalette.rgb(37f, 123f, 219f);
            lineColor = ColorPalette.rgb(26f, 88f, 157f);
            accentColor = ColorPalette.rgb(53f, 161f, 252f);
        } else if (colorTheme == 1) {
            // 1: lightblue
            primaryColor = ColorPalette.rgb(30f, 186f, 209f);
            lineColor = ColorPalette.rgb(24f, 139f, 156f);
            accentColor = ColorPalette.rgb(73f, 225f, 248f);
        } else if (colorTheme == 2) {
            // 2: green
            primaryColor = ColorPalette.rgb(42f, 191f, 34f);
            lineColor = ColorPalette.rgb(30f, 137f, 25f);
            accentColor = ColorPalette.rgb(79f, 235f, 71f);
        } else if (colorTheme == 3) {
            // 3: orange
            primaryColor = ColorPalette.rgb(236f, 134f, 13f);
            lineColor = ColorPalette.rgb(222f, 111f, 29f);
            accentColor = ColorPalette.rgb(242f, 182f, 22f);
        } else if (colorTheme == 4) {
            // 4: violet
            primaryColor = ColorPalette.rgb(176f, 37f, 211f);
            lineColor = ColorPalette.rgb(138f, 30f, 165f);
            accentColor = ColorPalette.rgb(216f, 68f, 253f);
        } else if (colorTheme == 5) {
            // 5: pink
            primaryColor = ColorPalette.rgb(222f, 32f, 162f);
            lineColor = ColorPalette.rgb(175f, 26f, 128f);
            accentColor = ColorPalette.rgb(251f, 75f, 195f);
        } else if (colorTheme == 6) {
            // 6: emerald
            primaryColor = ColorPalette.rgb(33f, 202f, 129f);
            lineColor = ColorPalette.rgb(25f, 155f, 98f);
            accentColor = ColorPalette.rgb(54f, 244f, 161f);
        } else {
            // 7: red
            primaryColor = ColorPalette.rgb(209f, 42f, 42f);
            lineColor = ColorPalette.rgb(164f, 33f, 33f);
            accentColor = ColorPalette.rgb(252f, 90f, 90f);
        }

    }

    /**
     * Must run before createDotGrid and createLines, because hasDotAt reads solutionPath and both
     * builders read the colors that pickColorTheme sets here.
     */
    public void loadNextLevel() {
        if (tutorialMode) {
            pendingRepeats = 0;
        } else {
            // For levelSequence [2,1,1], the first real board loads id 2 and leaves levelIndex3 at
            // 1, so the next board loads id 1.
            pendingRepeats = (int) levelSequence.get(this.levelIndex3);
        }
        solutionPath = AppPrefs.getInstance().loadLevel(context,
                pendingRepeats);
        if (!tutorialMode) {
            levelIndex3++;
        }
        lineCursor = 0;
        pickColorTheme();
    }

    /**
     * Runs 0.4 s into showIntro and shows the answer mark from the center of the play area.
     */
    public void centerCamera() {
        lastTouchPoint = new PointF(screenWidth * 0.5f, playArea.y + playArea.height * 0.5f);
        showAnswerMark(true);
    }

    /**
     * Loops a hand over the first solution moves, starting at dots[2] and swiping to dots[0] and
     * then dots[1], so the board needs at least three dots. dots is in creation order, column by
     * column. Any earlier hand is removed first, so touchUp can call this again without stacking
     * hands.
     */
    public void showHandTutorial() {
        removeHintPointer();
        Dot dot0 = dots.get(2);
        Dot dot1 = dots.get(0);
        Dot dot2 = dots.get(1);

        pointerHint = new Image(
                model.createRegion(Assets.AssetNames.POINTER_KEY,
                        0.6f));
        model.applyRegion(pointerHint,
                Assets.AssetNames.POINTER_KEY,
                0.6f);
        // The origin and the offsets at 22 percent of the width and 90 percent of the height put
        // that point of the image over each dot's center.
        pointerHint.setOrigin(pointerHint.getWidth() * 0.22f, pointerHint.getHeight() * 0.9f);
        pointerHint.setPosition(
                dot0.getXAligned(1) - pointerHint.getWidth() * 0.22f,
                dot0.getYAligned(1) - pointerHint.getHeight() * 0.9f);
        // Starts invisible; d1 in the sequence fades it in.
        pointerHint.getColor().a = 0.0f;
        addActor(pointerHint);

        AlphaAction d1 = Actions.fadeIn(0.3f);
        MoveToAction m1 = Actions.moveTo(
                dot1.getXAligned(1) - pointerHint.getWidth() * 0.22f,
                dot1.getYAligned(1) - pointerHint.getHeight() * 0.9f, 0.7f);
        MoveToAction m2 = Actions.moveTo(
                dot2.getXAligned(1) - pointerHint.getWidth() * 0.22f,
                dot2.getYAligned(1) - pointerHint.getHeight() * 0.9f, 0.7f);
        AlphaAction d2 = Actions.fadeOut(0.3f);
        DelayAction pause = Actions.delay(0.3f);

        // the hand loops: jump to the first dot, fade in, swipe over the other dots, fade out
        Action callup = new Action() {
            @Override
            public boolean act(float delta) {
                updateHandPosition();
                return true;
            }
        };
        // The tutorial branch of onPrepare never enables input itself, so input opens here after
        // the first swipe: 0.8 s delay plus 0.3 + 0.7 + 0.7 s, about 2.5 s after prepare.
        Action callend = new Action() {
            @Override
            public boolean act(float delta) {
                enableInput4();
                return true;
            }
        };
        // One loop lasts 0.3 + 0.7 + 0.7 + 0.3 + 0.3 = 2.3 s and repeats until the image is
        // removed.
        RepeatAction r = Actions.forever(Actions.sequence(callup, d1, m1, m2, callend, d2, pause));
        pointerHint.addAction(r);
    }

    /**
     * Shown once, after the tutorial board. It fades in over 0.5 s, hideMessageThenStart runs 2.5
     * s later, and startLevel follows 0.5 s after that, so the first real board starts about 3 s
     * after this call.
     */
    public void showRepeatMessage() {
        repeatMessage = new Container<>(new com.badlogic.gdx.scenes.scene2d.ui.Label(
                FontManager.getInstance()
                        .formatText(context.getString(com.alrilin.android.R.string.you_cant_repeat_lines)),
                findTextureRegion(Assets.AssetNames.LABEL_KEY)));
        repeatMessage.setTransform(true);
        // Actor.clear removes any actions and listeners from the new label.
        repeatMessage.getActor().clear();
        // Alignment 1 is libGDX Align.center; the same value centers the container and the
        // position below.
        repeatMessage.getActor().setAlignment(1);
        repeatMessage.align(1);
        repeatMessage.setScale(1.5f);
        repeatMessage.getColor().a = 0.0f;

        repeatMessage.setPosition(screenWidth / 2f, screenHeight / 2f, 1);
        addActor(repeatMessage);
        repeatMessage.addAction(Actions.fadeIn(0.5f));
        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                // remove after some time again
                hideMessageThenStart();
            }
        }, 2.5f);

    }

    /**
     * Each dot's current centered position is the target. The dot jumps one screen width to the
     * right (movingLeft) or left, then moves back over 0.2 s; lines get the same offset. It also
     * re-enables the hint button, which revealNextHint may have dimmed on the previous board. The
     * button is still null on the first board.
     */
    public void animateDotsIn() {
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            Vector2 pos = new Vector2(new Float(dot.getXAligned(1)).floatValue(),
                    new Float(dot.getYAligned(1)).floatValue());
            // Alignment 1 makes these coordinates the actor's center, matching getXAligned(1)
            // above.
            dot.setPosition(pos.x + screenWidth, pos.y, 1);

            if (!movingLeft) {
                dot.setPosition(pos.x - screenWidth, pos.y, 1);
            }

            MoveToAction action = Actions.moveToAligned(pos.x, pos.y, 1, 0.2f);
            dot.addAction(action);
        }
        for (int i = 0; i < lineSegments.size(); i++) {
            Line line = lineSegments.get(i);
            Vector2 pos = new Vector2(new Float(line.getXAligned(1)).floatValue(),
                    new Float(line.getYAligned(1)).floatValue());
            line.setPosition(pos.x + screenWidth, pos.y, 1);

            if (!movingLeft) {
                line.setPosition(pos.x - screenWidth, pos.y, 1);
            }

            MoveToAction action = Actions.moveToAligned(pos.x, pos.y, 1, 0.2f);
            line.addAction(action);
        }
        if (hintButton != null) {
            hintButton.setTouchable(Touchable.enabled);
            hintButton.setDisabled(false);
            hintButton.getColor().a = 1.0f;
        }

    }

    /**
     * Plays the whoosh and slides every dot and line one screen width left (movingLeft) or right
     * over 0.2 s. The actors stay on stage; advanceLevel removes them 0.25 s later, after the
     * slide ends.
     */
    public void slideDots(boolean b) {
        playWhooshSound();
        // With b true, from a solved board, a 9-cell solution with 4 revealed cells adds 5 to
        // unusedCounterO and 4 to unusedCounterL; with b false, from onEnter, all 9 go to
        // unusedCounterL.
        if (b) {
            unusedCounterO += solutionPath.size() - revealedDots.size();
            unusedCounterL += revealedDots.size();
        } else {
            unusedCounterL += solutionPath.size();
        }
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            Vector2 pos = new Vector2(dot.getXAligned(1), dot.getYAligned(1));

            MoveToAction action = Actions.moveToAligned(pos.x - screenWidth, pos.y, 1,
                    0.2f);

            if (!movingLeft) {
                action = Actions.moveToAligned(pos.x + screenWidth, pos.y, 1, 0.2f);
            }
            dot.addAction(action);
        }
        for (int i = 0; i < lineSegments.size(); i++) {
            Line line = lineSegments.get(i);
            Vector2 pos = new Vector2(line.getXAligned(1), line.getYAligned(1));

            MoveToAction action = Actions.moveToAligned(pos.x - screenWidth, pos.y, 1,
                    0.2f);

            if (!movingLeft) {
                action = Actions.moveToAligned(pos.x + screenWidth, pos.y, 1, 0.2f);
            }
            line.addAction(action);
        }

    }

    /**
     * Deselects every path dot, so the caller can select only the newest one. The pending
     * highlight is cancelled only when pathDots is non-empty.
     */
    public void clearPendingLines() {

        for (int i = 0; i < pathDots.size(); i++) {
            Dot dot = pathDots.get(i);
            dot.deselect();
            if (onLevelDone != null) {
                onLevelDone.cancel();
            }
        }
    }

    /**
     * With manual set and an empty path, the touched dot becomes the start. Otherwise the dot
     * extends the path only if an unconnected target line joins it to the last path dot. When none
     * does, for example while the finger is still over the last dot, only the preview is restarted
     * from the last dot. A touchDown on a dot next to the end of an unfinished path therefore
     * continues it.
     */
    public void addDotToPath(Dot dot, boolean manual) {
        if (tutorialMode) {
            hideHintPointer();
        }
        if (pathDots.isEmpty() && manual) {
            pathDots.add(dot);
            playPopSound();
            startDrawingFrom(dot);
            return;
        }
        Dot last = pathDots.get(pathDots.size() - 1);
        Line line = findLineBetween(last, dot);
        if (line == null) {
            startDrawingFrom(last);
        } else {
            // The traced line is moved to index 0 of the draw layer, which puts it behind the
            // other actors, and is recorded for undo.
            line.remove();
            this.getDrawLayer().addActorAt(0, line);
            lineHistory.add(line);
            clearPendingLines();
            pathDots.add(dot);
            playPopSound();
            // findLineBetween has already set connected on this line, so the check includes the
            // segment just traced.
            if (allDotsConnected()) {
                if (this.activeLine != null) {
                    removeActor(activeLine);
                    activeLine = null;
                }
                finishLevel();
            } else {
                dot.select();
                // The newest dot is highlighted 0.4 s after it is reached. The task is stored so
                // that the next step, undo or reset cancels it through clearPendingLines.
                onLevelDone = new Timer.Task() {
                    @Override
                    public void run() {
                        dot.highlight();
                    }
                };
                onLevelDone = addDelayedTask(navigator.taskTimer, onLevelDone, 0.4f);
                startDrawingFrom(dot);
            }
        }
    }

    /**
     * Builds every board after the first. The call order matters: colors and solutionPath come
     * from loadNextLevel, dots need fresh lists, and lines copy dot positions, so layoutGrid must
     * finish before createLines. Input opens after 0.2 s, when the 0.2 s slide-in ends.
     */
    public void startLevel() {
        this.dragging = false;
        this.activePointer = 0;
        this.loadNextLevel();
        this.initLists();
        this.createDotGrid();
        this.layoutGrid();
        this.createLines();
        this.animateDotsIn();

        // Stage 1 is the first board after the tutorial, which never made the buttons, so they are
        // created here after 1 s and the repeat message is dropped.
        if (stage == 1) {
            startBoardAnimations();
            addDelayedTask(navigator.taskTimer, new Timer.Task() {
                @Override
                public void run() {
                    createButtons3();
                }
            }, 1.0f);
            stage = 2;
            if (repeatMessage != null) {
                removeActor(repeatMessage);
                repeatMessage = null;
            }
        } else {
            animateProgressBar();
        }
        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                enableInput4();
            }
        }, 0.2f);
    }

    /**
     * First entry into the screen; buildLevelData runs only here, before the same build chain as
     * startLevel. A normal start opens input after 0.2 s and shows the buttons at once. A tutorial
     * start fades in the hint label at 0.3 s and starts the hand at 0.8 s, and the hand opens
     * input.
     */
    @Override
    public void onPrepare() {

        this.buildLevelData();
        this.loadNextLevel();
        this.initLists();
        this.createDotGrid();
        this.layoutGrid();
        this.createLines();
        this.animateDotsIn();
        if (!tutorialMode) {
            startBoardAnimations();
            addDelayedTask(navigator.taskTimer, new Timer.Task() {
                @Override
                public void run() {
                    enableInput4();
                }
            }, 0.2f);
            createButtons3();
        } else {
            addDelayedTask(navigator.taskTimer, new Timer.Task() {
                @Override
                public void run() {
                    fadeInHint();
                }
            }, 0.3f);
            addDelayedTask(navigator.taskTimer, new Timer.Task() {
                @Override
                public void run() {
                    showHandTutorial();
                }
            }, 0.8f);
        }
    }

    /**
     * Celebration after a solved board: the MAIN sound stops, each dot plays its show effect, the
     * answer mark appears at 0.4 s and onIntroDone runs at 0.9 s.
     */
    public void showIntro() {
        SoundManager.getInstance().stopSound(
                SoundBank.MAIN);
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            dot.show();
        }
        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                centerCamera();
            }
        }, 0.4f);
        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                onIntroDone();
            }
        }, 0.9f);
    }

    /**
     * Scans all lines without stopping early. An empty list returns true, which is the case for a
     * one-cell solution.
     */
    boolean allDotsConnected() {
        boolean isSolved = true;
        for (int i = 0; i < lineSegments.size(); i++) {
            Line line = lineSegments.get(i);
            if (!line.connected) {
                isSolved = false;
            }
        }
        return isSolved;
    }

    /**
     * Starts at scale 2.0 and shrinks by 0.05 per pass until fitGridOnScreen accepts the layout;
     * reaching 1.5, for example, takes 10 shrink passes. Each pass first calls placeDots, because
     * the failed check has already shifted the dots.
     */
    public void layoutGrid() {
        float dotSize = 2.0f;
        dotImage = new Image(
                model.loadImageScaled("liner/dotGrid.png", dotSize));
        model.placeImageScaled(dotImage, "liner/dotGrid.png",
                dotSize);
        placeDots();
        boolean fits = fitGridOnScreen();
        while (!fits) {
            dotSize -= 0.05f;
            dotImage = new Image(
                    model.loadImageScaled("liner/dotGrid.png", dotSize));
            model.placeImageScaled(dotImage, "liner/dotGrid.png",
                    dotSize);
            placeDots();
            // shrink the grid until it fits
            fits = fitGridOnScreen();
        }
    }

    /**
     * Takes the bounding box of the dots, widened by half a dot on each side, and shifts every dot
     * so the box is centered on the screen horizontally and in playArea vertically. The shift
     * happens even when the method returns false. Because the grid is centered, checking only the
     * left and bottom gaps also covers the right and top. The size used is that of the last dot in
     * the loop.
     */
    public boolean fitGridOnScreen() {
        float minX = this.screenWidth;
        float minY = this.screenHeight;
        float maxX = 0;
        float maxY = 0;
        float marginWidth = 0;
        float marginHeight = 0;
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            marginWidth = dot.getWidth();
            marginHeight = dot.getHeight();
            if (dot.getXAligned(1) < minX) {
                minX = dot.getXAligned(1);
            }
            if (dot.getXAligned(1) > maxX) {
                maxX = dot.getXAligned(1);
            }
            if (dot.getYAligned(1) < minY) {
                minY = dot.getYAligned(1);
            }
            if (dot.getYAligned(1) > maxY) {
                maxY = dot.getYAligned(1);
            }
        }
        minX -= marginWidth * 0.5f;
        minY -= marginHeight * 0.5f;

        float targetWidth = this.screenWidth;

        float targetCenterX = targetWidth * 0.5f;
        float targetCenterY = playArea.y + playArea.height * 0.5f;

        float currentWidth = maxX + marginWidth * 0.5f - minX;
        float currentHeight = maxY + marginHeight * 0.5f - minY;

        // Despite its name this is the target left edge. Example: screen 1080, 80 px dots with
        // centers from 100 to 900 give an edge of 60, a width of 880, a target left of 100 and an
        // offsetX of 40.
        float currentCenterX = targetCenterX - currentWidth * 0.5f;
        float currentCenterY = targetCenterY - currentHeight * 0.5f;

        float offsetX = currentCenterX - minX;
        float offsetY = currentCenterY - minY;

        // center the grid in the play area and measure its new left / bottom edge
        minX = this.screenWidth;
        minY = this.screenHeight;
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            dot.setPosition(dot.getXAligned(1) + offsetX, dot.getYAligned(1) + offsetY, 1);
            if (dot.getXAligned(1) <= minX) {
                minX = dot.getXAligned(1);
            }
            if (dot.getYAligned(1) <= minY) {
                minY = dot.getYAligned(1);
            }
        }
        // When the not_tablet resource is false the test is stricter: a left gap over two template
        // widths and a bottom gap over 1.2 × topMargin, instead of one width and one topMargin. In
        // the example above, the new leftmost center of 140 passes the one-width test.
        if (!context.getResources().getBoolean(
                com.alrilin.android.R.bool.not_tablet)) {
            if (minX > (dotImage.getWidth() * 2) && minY > topMargin * 1.2f) {
                return true;
            }
        } else if (minX > dotImage.getWidth() && minY > topMargin) {
            return true;
        }
        return false;
    }

    /**
     * When gameHost.getStateId() equals gameHost.getHeightUnit(), the difficulty is settled, the
     * board and HUD bars fade out over 0.2 s, and exitGame runs at 0.25 s. Otherwise a tutorial
     * board leads into the repeat message, which later calls startLevel, and any other board is
     * cleared and the next one is built at once.
     */
    public void advanceLevel() {
        if (gameHost.getStateId() == gameHost.getHeightUnit()) {
            adjustDifficulty();
            this.clearLevel();
            topBar.addAction(Actions.fadeOut(0.2f));
            progressBar.addAction(Actions.fadeOut(0.2f));
            progressFill.addAction(Actions.fadeOut(0.2f));
            rightBar.addAction(Actions.fadeOut(0.2f));
            leftBar.addAction(Actions.fadeOut(0.2f));
            addDelayedTask(navigator.taskTimer, new Timer.Task() {
                @Override
                public void run() {
                    exitGame();
                }
            }, 0.25f);
        } else {
            if (this.tutorialMode) {
                tutorialMode = false;
                stage = 1;
                removeHintPointer();
                clearLevel();
                showRepeatMessage();
            } else {
                model.resetGame();
                clearLevel();
                startLevel();
            }
        }
    }

    /**
     * Removes the hand together with its forever action; nulling it lets showHandTutorial and
     * hideHintPointer tell that no hand exists.
     */
    public void removeHintPointer() {
        if (pointerHint != null) {
            removeActor(pointerHint);
            pointerHint = null;
        }
    }

    /**
     * Removes the preview line, all dots and all lines from the scene, then replaces every list
     * through initLists, which also resets revealIndex. solutionPath stays until the next
     * loadNextLevel.
     */
    public void clearLevel() {
        if (activeLine != null) {
            activeLine.clear();
            removeActor(activeLine);
            activeLine = null;
        }
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            removeActor(dot);
        }
        for (int i = 0; i < lineSegments.size(); i++) {
            Line line = lineSegments.get(i);
            line.clear();
            removeActor(line);
        }
        this.dots = null;
        this.pathDots = null;
        this.lineSegments = null;
        this.lineHistory = null;
        this.revealedDots = null;
        this.initLists();
    }

    /**
     * Replaces any preview with a new accent-colored line running from the dot's center to
     * touchPoint, so touchPoint must already be set by a touch handler. touchDragged later moves
     * its end to the finger.
     */
    public void startDrawingFrom(final Dot v) {
        if (this.activeLine != null) {
            this.removeActor(activeLine);
            activeLine = null;
        }
        this.activeLine = new Line();
        this.activeLine.preview = true;
        this.activeLine.start = new Vector2(v.getXAligned(1), v.getYAligned(1));
        this.activeLine.end = new Vector2(touchPoint.x, touchPoint.y);
        this.activeLine.scene = this;
        this.activeLine.color = accentColor;
        this.activeLine.setupLine();

        this.activeLine.setPosition(v.getXAligned(1), v.getYAligned(1), 1);
        getDrawLayer().addActorBefore(this.startDot,
                this.activeLine);

        this.activeLine.animateIn();
    }

    /**
     * Ends a board that was not solved: turnCount becomes non-zero, so adjustDifficulty will lower
     * the difficulty. The board slides off to the right with b false, and advanceLevel runs 0.25 s
     * later.
     */
    @Override
    public void onEnter() {
        turnCount++;
        movingLeft = false;
        slideDots(false);
        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                advanceLevel();
            }
        }, 0.25f);

    }

    /**
     * Each difficulty band sets lineLimit and two level ids, and the pair is shuffled. Then
     * levelCount more ids are appended unshuffled: 2 each when repeats are enabled, otherwise 1
     * each except a final 2 when bonus is enabled. Example: difficulty 12, three extra levels, no
     * repeats, bonus on gives a shuffled pair from {2,3} and {1,2}, followed by 1, 1, 2.
     */
    public void buildLevelData() {
        int r = 1;
        gridColumns = 14;
        gridRows = 12;
        animDuration = 300;

        if (difficulty <= 5) {
            lineLimit = 14;
            levelSequence.add(1);
            levelSequence.add(1);
        } else if (difficulty <= 10) {
            lineLimit = 14;
            levelSequence.add(2);
            levelSequence.add(1);
        } else if (difficulty <= 15) {
            lineLimit = 14;
            r = RandomUtil.nextInt(2) + 2; // 2 or 3
            levelSequence.add(r);
            r = RandomUtil.nextInt(2) + 1; // 1 or 2
            levelSequence.add(r);
        } else if (difficulty <= 20) {
            lineLimit = 20;
            r = RandomUtil.nextInt(3) + 2; // 2 - 4
            levelSequence.add(r);
            r = RandomUtil.nextInt(3) + 1; // 1 - 3
            levelSequence.add(r);
        } else {
            lineLimit = 20;
            r = RandomUtil.nextInt(4) + 2; // 2 - 5
            levelSequence.add(r);
            r = RandomUtil.nextInt(3) + 1; // 1 - 3
            levelSequence.add(r);
        }

        shuffleIntegers(levelSequence); // randomize the order

        int levelCount = SoundManager.getInstance().countLevels(index);
        boolean hasBonus = SoundManager.getInstance().isBonusEnabled();
        boolean hasRepeats = SoundManager.getInstance().isRepeatEnabled(index);
        int id = 1;
        if (levelCount > 0) {
            for (int i = 0; i < levelCount; i++) {
                boolean isLast = (i == levelCount - 1) ? true : false;

                if (hasRepeats) {
                    if (isLast && hasBonus) {
                        id = 2;
                        levelSequence.add(id);
                    } else {
                        id = 2;
                        levelSequence.add(id);
                    }

                } else {
                    if (isLast && hasBonus) {
                        id = 2;
                        levelSequence.add(id);
                    } else {
                        id = 1;
                        levelSequence.add(id);
                    }
                }
            }
        }
    }

    /**
     * Raises difficulty by 1, up to 30, only when no turn has ended through onEnter, no mistakes
     * were counted and at most 3 hints were used. Any turn or mistake lowers it by 1, down to 1.
     * With no turns or mistakes but more than 3 hints, nothing changes and nothing is stored.
     */
    public void adjustDifficulty() {
        if (turnCount < 1 && mistakeCount < 1) {
            // harder
            if (turnCount == 0 && hintsUsed <= 3) {
                if (difficulty < 30) {
                    ++difficulty;
                }
                PlayerManager.getInstance().storeBestLevel(difficulty, index);
            }

        } else {

            if (difficulty > 1) {
                --difficulty;
            }
            PlayerManager.getInstance().storeBestLevel(difficulty, index);
        }
    }

    /**
     * Fades the tutorial label in over 0.5 s; does nothing when the label was never created.
     */
    public void fadeInHint() {
        if (this.tutorialLabel != null) {
            AlphaAction fade = Actions.fadeIn(0.5f);
            this.tutorialLabel.addAction(fade);
        }
    }

    /**
     * Sets the host's progress to the best score for this index divided by model.getSafeBottom(),
     * scaled by the host size and truncated. Example: 450 / 900 × 10 gives 5. The cast requires
     * model to be a ProgressGameHost.
     */
    @Override
    public void refreshTutorialPosition() {
        if (SoundManager.getInstance().hasBestLevel(index)) {
            float s = (float) SoundManager.getInstance().getBestScore(index)
                    / model.getSafeBottom();
            ((ProgressGameHost) model).setProgress((int) (s * ((ProgressGameHost) model).getSize()));
        }
    }

    /**
     * Fades the tutorial label out over 0.5 s; does nothing when no label exists.
     */
    public void fadeOutHint() {
        if (this.tutorialLabel != null) {
            AlphaAction fade = Actions.fadeOut(0.5f);
            this.tutorialLabel.addAction(fade);
        }
    }

    /**
     * Input is closed first, so touches and buttons stop during the celebration. The bar actions
     * are cleared before submitScore, so the width it reads no longer changes. Tutorial boards are
     * never scored.
     */
    public void finishLevel() {
        inputEnabled = false;
        removeHintPointer();

        progressBar.clearActions();
        rightBar.clearActions();
        sceneRoot.removeActor(progressBar);
        sceneRoot.removeActor(rightBar);
        if (!tutorialMode) {
            this.submitScore();
        }
        showIntro();

    }

    /**
     * Acts only while input is open, so it does nothing once finishLevel has run. It stops the
     * drag, shows the answer mark from the play-area center, resumes the MAIN sound and calls
     * onEnter after 0.7 s.
     */
    @Override
    public void onAnimationEnd() {
        if (inputEnabled) {
            inputEnabled = false;
            if (this.activeLine != null) {
                this.removeActor(activeLine);
                activeLine = null;
            }
            dragging = false;
            activePointer = 0;
            lastTouchPoint = new PointF(screenWidth * 0.5f, playArea.y + playArea.height * 0.5f);
            showAnswerMark(false);
            SoundManager.getInstance().resumeSound(
                    SoundBank.MAIN);
            addDelayedTask(navigator.taskTimer,
                    new Timer.Task() {
                        @Override
                        public void run() {
                            onEnter();
                        }
                    }, 0.7f);
        }
    }

    public void exitGame() {
        model.exit();
    }

    /**
     * Linear search by grid cell; returns null when no dot sits there.
     */
    Dot findDot(int x, int y) {
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            if (dot.col == x && dot.row == y) {
                return dot;
            }
        }
        return null;
    }

    /**
     * Matches a line traced in either direction. For a solution step (3,4) to (4,4), dragging from
     * (4,4) to (3,4) hits the second clause. The first unconnected match is marked connected
     * before it is returned, so a caller receives an already committed line. When every match is
     * already connected the result is null.
     */
    Line findLineBetween(Dot fromDot, Dot toDot) {

        for (int i = 0; i < lineSegments.size(); i++) {
            Line lineSeg = lineSegments.get(i);
            if ((lineSeg.fromCol == fromDot.col && lineSeg.fromRow == fromDot.row
                    && lineSeg.toCol == toDot.col && lineSeg.toRow == toDot.row)
                    || (lineSeg.toCol == fromDot.col
                            && lineSeg.toRow == fromDot.row && lineSeg.fromCol == toDot.col
                            && lineSeg.fromRow == toDot.row)) {
                if (!lineSeg.connected) {
                    lineSeg.connected = true;
                    return lineSeg;
                }
            }
        }
        return null;
    }

    /**
     * Only hides the hand. Its forever action keeps running, and keeps calling enableInput4, until
     * removeHintPointer or showHandTutorial replaces it.
     */
    public void hideHintPointer() {
        if (pointerHint != null) {
            pointerHint.setVisible(false);
        }
    }

    /**
     * Fades the repeat message out over 0.3 s and starts the board 0.5 s later; startLevel removes
     * the message because stage is still 1.
     */
    public void hideMessageThenStart() {

        AlphaAction d = Actions.fadeOut(0.3f);
        repeatMessage.addAction(d);

        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                startLevel();
            }
        }, 0.5f);
    }

    /**
     * Must run before createDotGrid, which fills dots, and it resets revealIndex so hints start
     * again from the first solution cell.
     */
    public void initLists() {
        this.dots = new ArrayList<Dot>();
        this.pathDots = new ArrayList<Dot>();
        this.lineSegments = new ArrayList<Line>();
        this.lineHistory = new ArrayList<Line>();
        this.revealedDots = new ArrayList<GridOffset>();
        this.revealIndex = 0;
    }

    /**
     * Scans columns in the outer loop and rows in the inner one. Each row step moves x right by
     * one template width, and each column step moves y down by one template height. Example: col
     * 2, row 3 lands at x = 0.8w + 3w, y = 0.81 × screenHeight − 2h. A cell listed twice in the
     * solution still gets one dot, and the column-major creation order fixes which dots the
     * tutorial hand uses.
     */
    public void createDotGrid() {
        float initialX = dotImage.getWidth() * 0.8f;
        float initialY = screenHeight * 0.81f;
        float currentX;

        for (int col = 0; col < gridColumns; col++) {
            currentX = initialX;
            for (int row = 0; row < gridRows; row++) {

                if (hasDotAt(col, row)) {
                    Dot dot = new Dot();
                    dot.scene = this;
                    model.setTexture(dot,
                            "liner/dotGrid.png");
                    dot.getColor().a = 0.0f;
                    dot.setPosition(currentX, initialY, 1);
                    dot.col = col;
                    dot.row = row;

                    dot.setColor(primaryColor);

                    if (dots.isEmpty()) {
                        startDot = dot;
                    }
                    this.dots.add(dot);
                    dot.spawn();
                    addActor(dot);
                }

                currentX += dotImage.getWidth();
            }
            initialY -= dotImage.getHeight();
        }
    }

    /**
     * A solution of n cells gives n − 1 lines. Each copies the current centers of its two dots, so
     * this must follow layoutGrid. Each line goes to index 0 of the draw layer, behind the dots.
     */
    public void createLines() {

        for (int i = 1; i < solutionPath.size(); i++) {
            GridOffset fp = solutionPath.get(i - 1);
            GridOffset tp = solutionPath.get(i);
            Dot fromDot = findDot(fp.dx, fp.dy);
            Dot toDot = findDot(tp.dx, tp.dy);

            Line line = new Line();
            line.start = new Vector2(fromDot.getXAligned(1), fromDot.getYAligned(1));
            line.end = new Vector2(toDot.getXAligned(1), toDot.getYAligned(1));
            line.fromCol = fromDot.col;
            line.fromRow = fromDot.row;
            line.toCol = toDot.col;
            line.toRow = toDot.row;

            line.color = lineColor;
            line.scene = this;
            line.setupLine();
            line.setPosition(fromDot.getXAligned(1), fromDot.getYAligned(1), 1);

            getDrawLayer().addActorAt(0, line);
            line.animateIn();
            this.lineSegments.add(line);
        }
    }

    /**
     * Places undo, retry and hint in the bottom strip at half of topMargin. Undo is 1.5 button
     * widths left of center, retry is centered and hint is 1.5 undo widths right of center. Each
     * handler runs on touchUp, and each button fades in over 0.5 s with a shadow drawn behind it.
     */
    public void createButtons3() {
        float y = topMargin * 0.5f;
        undoButton = new Button(new Button.ButtonStyle());
        undoButton.getStyle().up = new SpriteDrawable(
                model.loadImageScaled("liner/linerUndo.png",
                        1.1f));
        undoButton.getStyle().down = new SpriteDrawable(
                model.loadImageScaled("liner/linerUndoP.png",
                        1.1f));
        model.placeImageScaled(undoButton,
                "liner/linerUndo.png", 1.1f);
        undoButton.setTransform(true);
        undoButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                undoLastLine();
            }
        });
        Image shadow = new Image(
                model.createDrawable("liner/linerShadow.png"));
        model.placeImage(shadow, "liner/linerShadow.png");
        Color clr = ColorPalette.shadowColor;
        shadow.setColor(clr);
        shadow.setPosition(undoButton.getWidth() * 0.5f,
                undoButton.getHeight() * 0.43f, 1);
        shadow.getColor().a = 0.0f;
        undoButton.addActorAt(0, shadow);
        undoButton.getColor().a = 0.0f;
        undoButton.setPosition(
                screenWidth * 0.5f - undoButton.getWidth() * 1.5f, y, 1);
        sceneStage.addActor(undoButton);
        AlphaAction ma1 = Actions.fadeIn(0.5f);
        undoButton.addAction(ma1);

        retryButton = new Button(new Button.ButtonStyle());
        retryButton.getStyle().up = new SpriteDrawable(
                model.loadImageScaled("liner/linerRetry.png",
                        1.1f));
        retryButton.getStyle().down = new SpriteDrawable(
                model.loadImageScaled("liner/linerRetryP.png",
                        1.1f));
        model.placeImageScaled(retryButton,
                "liner/linerRetry.png", 1.1f);
        retryButton.setTransform(true);
        retryButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                resetPath();
            }
        });

        retryButton.getColor().a = 0.0f;
        Image retryShadow = new Image(
                model.createDrawable("liner/linerShadow.png"));
        model.placeImage(retryShadow,
                "liner/linerShadow.png");
        retryShadow.setColor(clr);
        retryShadow.setPosition(retryButton.getWidth() * 0.5f,
                retryButton.getHeight() * 0.43f, 1);
        retryShadow.getColor().a = 0.0f;
        retryButton.addActorAt(0, retryShadow);

        retryButton.setPosition(screenWidth * 0.5f, y, 1);
        sceneStage.addActor(retryButton);
        AlphaAction ma2 = Actions.fadeIn(0.5f);
        retryButton.addAction(ma2);

        hintButton = new Button(new Button.ButtonStyle());
        hintButton.getStyle().up = new SpriteDrawable(
                model.loadImageScaled("liner/linerHint.png",
                        1.1f));
        hintButton.getStyle().down = new SpriteDrawable(
                model.loadImageScaled("liner/linerHintP.png",
                        1.1f));
        model.placeImageScaled(hintButton,
                "liner/linerHint.png", 1.1f);
        hintButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                revealNextHint();
            }
        });
        hintButton.getColor().a = 0.0f;
        Image hintShadow = new Image(
                model.createDrawable("liner/linerShadow.png"));
        model.placeImage(hintShadow,
                "liner/linerShadow.png");
        hintShadow.setColor(clr);
        hintShadow.setPosition(hintButton.getWidth() * 0.5f,
                hintButton.getHeight() * 0.43f, 1);

        hintShadow.getColor().a = 0.0f;
        hintButton.addActorAt(0, hintShadow);

        hintButton.setPosition(
                screenWidth * 0.5f + undoButton.getWidth() * 1.5f, y, 1);
        sceneStage.addActor(hintButton);

        AlphaAction ma3 = Actions.fadeIn(0.5f);
        hintButton.addAction(ma3);
        // 0.19607843 is 50 / 255; the shadows fade to that alpha, and a fully used hint button is
        // dimmed to the same value.
        AlphaAction ca = Actions.alpha(0.19607843f, 0.5f);
        shadow.addAction(ca);

        AlphaAction ca2 = Actions.alpha(0.19607843f, 0.5f);
        retryShadow.addAction(ca2);

        AlphaAction ca3 = Actions.alpha(0.19607843f, 0.5f);
        hintShadow.addAction(ca3);

    }

    /**
     * Linear scan of the solution; a cell that appears more than once still answers true just once
     * per call, which keeps one dot per cell.
     */
    public boolean hasDotAt(int col, int row) {
        for (int i = 0; i < solutionPath.size(); i++) {
            GridOffset point = solutionPath.get(i);
            if (point.dx == col && point.dy == row) {
                return true;
            }
        }
        return false;
    }

    /**
     * scorePerc is the bar's scaled width as a percentage of the fill's scaled width, and
     * timeScore is ten times that. Example: lineLimit 14 with the bar at half gives 500 points.
     * With no hints the score is 14 × 800 + 500 = 11700; with 4 revealed cells it is 10 × 800 +
     * 500 = 8500. When hints cover all 14 or more, the time part is dropped too and the score is
     * 0.
     */
    @Override
    public void submitScore() {
        float currentWidth = progressBar.getWidth() * progressBar.getScaleX();
        float fullWidth = progressFill.getWidth() * progressFill.getScaleX();
        float scorePerc = currentWidth / fullWidth * 100f;
        if (scorePerc <= 20f) {
            mistakeCount += 2;
        }
        int timeScore = (int) (scorePerc * 10f);
        this.solutionPath.size();
        this.revealedDots.size();
        // lines the player drew without a hint
        int remainingPoints = this.lineLimit - this.revealedDots.size();
        if (remainingPoints < 0) {
            remainingPoints = 0;
        }
        if (remainingPoints == 0) {
            timeScore = 0;
        }

        if (!this.revealedDots.isEmpty()) {
            model.setScore((int) (remainingPoints * 0.8 * 1000 + timeScore));
            return;
        }
        model.setScore((int) (lineLimit * 0.8 * 1000 + timeScore));
    }

    /**
     * The single place that opens input; the timer tasks and the tutorial hand's loop call it.
     */
    public void enableInput4() {
        inputEnabled = true;
    }

    /**
     * Secondary pointers, a blocked navigator and closed input are swallowed by returning true.
     * Otherwise the y axis is flipped and the first dot whose enlarged box holds the touch starts
     * or continues the path. The box extends 30 percent of a dot past each side: an 80 px dot at x
     * 100 accepts x from 76 to 204.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer > 0 || navigator.isInputBlocked() || !inputEnabled) {
            return true;
        }
        this.touchPoint = new Vector2(screenX, getViewHeight() - screenY);
        dragAborted = false;
        touchStep = 0;
        activePointer = pointer;

        if (!inputEnabled) {
            return false;
        }
        // A touch that arrives while a drag is live must not restart the path.
        if (dragging) {
            return false;
        }
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            Rectangle hitBox = new Rectangle(
                    dot.getX() - dot.getWidth() * 0.3f,
                    dot.getY() - dot.getHeight() * 0.3f, dot.getWidth() * 1.6f,
                    dot.getHeight() * 1.6f);
            if (hitBox.contains(touchPoint)) {
                dragging = true;

                if (this.activeLine != null) {
                    this.activeLine.reset();
                    this.activeLine.remove();
                    this.activeLine = null;
                }
                addDotToPath(dot, true);
                break;
            }
        }
        return false;
    }

    /**
     * First, if a path exists but no drag is live, moving off every dot's box resumes drawing from
     * the last path dot. Then, while dragging, the preview end follows the finger and every dot
     * whose box holds the touch is offered to addDotToPath in list order.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer > 0 || navigator.isInputBlocked() || !inputEnabled) {
            return true;
        }
        Vector2 touch = new Vector2(screenX, getViewHeight() - screenY);
        this.touchPoint = touch;
        if (pointer == activePointer) {
            if (!pathDots.isEmpty() && inputEnabled && !dragging) {
                boolean fix = false;
                for (int i = 0; i < dots.size(); i++) {
                    Dot dot = dots.get(i);
                    Rectangle hitBox = new Rectangle(
                            dot.getX() - dot.getWidth() * 0.3f,
                            dot.getY() - dot.getHeight() * 0.3f, dot.getWidth() * 1.6f,
                            dot.getHeight() * 1.6f);
                    if (hitBox.contains(touch)) {
                        fix = true;
                    }
                }
                // dragging off any dot continues the path from its last dot
                if (!fix) {
                    dragging = true;
                    startDrawingFrom(this.pathDots.get(this.pathDots.size() - 1));
                }
            }
        }
        if (pointer == activePointer) {
            if (dragging) {
                if (this.activeLine == null) {
                    return false;
                }
                if (!inputEnabled) {
                    return false;
                }
                this.activeLine.end = touch;
                this.activeLine.setupLine();
                for (int i = 0; i < dots.size(); i++) {
                    Dot dot = dots.get(i);
                    Rectangle hitBox = new Rectangle(
                            dot.getX() - dot.getWidth() * 0.3f,
                            dot.getY() - dot.getHeight() * 0.3f, dot.getWidth() * 1.6f,
                            dot.getHeight() * 1.6f);
                    if (hitBox.contains(touch)) {
                        addDotToPath(dot, false);
                        // addDotToPath closes input when it finishes the board, so no further dots
                        // are offered after the level is solved.
                        if (!inputEnabled) {
                            break;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ends the drag and drops the preview. A path of only the starting dot is discarded, so the
     * next touch can start anywhere, and the tutorial hand is shown again. A longer path is kept
     * so a later touch can continue it.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer > 0 || navigator.isInputBlocked() || !inputEnabled) {
            return true;
        }
        if (pointer == activePointer) {
            if (dragging) {
                if (this.activeLine == null) {
                    return false;
                }
                this.activeLine.reset();
                this.activeLine.remove();
                this.activeLine = null;
                this.activePointer = -1;
                dragging = false;
                if (pathDots.size() == 1) {
                    pathDots.remove(0);
                    if (tutorialMode) {
                        showHandTutorial();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called from the hand's own action at the start of each loop, so pointerHint is always set
     * here.
     */
    public void updateHandPosition() {
        Dot kdot = dots.get(2);
        pointerHint.setPosition(
                kdot.getXAligned(1) - pointerHint.getWidth() * 0.22f,
                kdot.getYAligned(1) - pointerHint.getHeight() * 0.9f);
    }

    /**
     * Clears the player's path, then reveals solutionPath[revealIndex] and, if there is one, the
     * next cell 0.65 s later, numbering dots from 1 by solution position. For 5 cells the presses
     * reveal indices 0–1, then 2–3, then 4 alone. After the last press the button is disabled. A
     * dot on a cell that appears twice keeps the later order number.
     */
    public void revealNextHint() {
        if (inputEnabled) {
            resetPath();
            if (revealedDots.size() != solutionPath.size()) {
                hintsUsed++;
                // each hint reveals the next two dots of the solution
                int firstIndex = revealIndex;
                GridOffset v2 = solutionPath.get(firstIndex);
                GridOffset v3;
                int tmp;
                revealedDots.add(v2);
                if (revealIndex + 1 != solutionPath.size()) {
                    revealIndex++;
                    v3 = solutionPath.get(revealIndex);
                    tmp = revealIndex;
                    revealIndex++;
                    revealedDots.add(v3);
                } else {
                    v3 = null;
                    tmp = 0;
                }
                final Dot v2Dot = findDot(v2.dx, v2.dy);
                v2Dot.order = firstIndex + 1;
                v2Dot.activate();
                if (v3 != null) {
                    final Dot v3Dot = findDot(v3.dx, v3.dy);
                    v3Dot.order = tmp + 1;
                    addDelayedTask(navigator.taskTimer, new Timer.Task() {
                        @Override
                        public void run() {
                            v3Dot.activate();
                        }
                    }, 0.65f);

                }
            }
            // Once every cell is revealed the button stops taking touches; animateDotsIn turns it
            // back on for the next board.
            if (revealedDots.size() == solutionPath.size()) {
                hintButton.setTouchable(Touchable.disabled);
                hintButton.setDisabled(true);
                hintButton.getColor().a = 0.19607843f;
            }
        }
    }

    /**
     * Registers this screen's sounds under nameHash, loads the screen's layout from the liner
     * folder, and puts four label styles into the atlas under the keys used by showRepeatMessage
     * and the tutorial label.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        // initialization of sounds
        SoundBank.getInstance().loadSounds(nameHash,
                "soundFX/correct6.mp3", "soundFX/whosh.mp3",
                "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
                "soundFX/pop0.mp3", "soundFX/ready1.mp3",
                "soundFX/chime2.mp3", "soundFX/card.wav",
                "soundFX/whoosh_big.mp3");

        loadLayout("liner/" + model.getScreen().layoutFile);

        getAtlas().put(
                Assets.AssetNames.LABEL_KEY,
                FontFactory.getInstance().buildStyle(
                        FontFactory.getInstance().buildFont(
                                -2, 1.2f), ColorPalette.rgb(70f, 70f, 70f)));
        getAtlas().put(
                Assets.AssetNames.LABEL_KEY + "_small",
                FontFactory.getInstance().buildStyle(
                        FontFactory.getInstance().buildNamedFont("gameLabelBoldStyle",
                                -1, 1.3f), ColorPalette.rgb(70f, 70f, 70f)));

        getAtlas().put(
                Assets.AssetNames.HINT_KEY,
                FontFactory.getInstance().buildStyle(
                        FontFactory.getInstance().buildFont(
                                -3, 0.9f), ColorPalette.defaultTextColor()));
        getAtlas().put(
                Assets.AssetNames.BODY_KEY,
                FontFactory.getInstance().buildStyle(
                        FontFactory.getInstance().buildNamedFont("fonts/ProximaNova-Bold.otf",
                                -1, 1f), ColorPalette.defaultTextColor())
                                );

    }

    /**
     * Prepares state for the whole session before onPrepare. The forceTutorialLiner preference
     * defaults to 1, so the tutorial runs on first launch, and it is then committed as 0. dotImage
     * is built here at scale 2.0 because createDotGrid reads its size before layoutGrid first
     * runs. The top bar must exist before playArea, whose height subtracts it.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        this.introState = 1;
        this.colorTheme = -1;

        int scoreCount = PlayerManager.getInstance().countScoresOfType(
                index);

        if (scoreCount == 0) {
            tutorialMode = true;
        }

        int tut = model.getPrefs().getInt("forceTutorialLiner",
                1);
        if (tut == 1) {
            tutorialMode = true;
            model.getPrefs().edit().putInt("forceTutorialLiner", 0)
                    .commit();
        }

        this.stage = 0;
        AppPrefs.getInstance().load(context);

        needsReload = false;
        loaded = false;

        levelSequence = new ArrayList<Integer>();
        levelIndex3 = 0;
        movingLeft = true;

        if (levelIndex == 1) {
            difficulty = 1;
        } else {
            difficulty = levelIndex;
        }

        if (difficulty <= 0) {
            difficulty = 1;
        }

        dotImage = new Image(
                model.loadImageScaled("liner/dotGrid.png", 2.0f));
        model.placeImageScaled(dotImage, "liner/dotGrid.png",
                2.0f);
        this.createTopBar(Color.WHITE);

        barColor = ColorPalette.rgb(197f, 76f, 181f);
        barColor = ColorPalette.rgb(99f, 149f, 255f);
        createProgressBars();

        // Example: a 1920 px screen with a 160 px top bar gives topMargin 480 and a playArea from
        // y 480 with height 1280.
        topMargin = screenHeight * 0.25f;
        playArea = new Rectangle(0, 1 * topMargin, screenWidth, screenHeight - 1
                * topMargin - 1 * this.topBar.getHeight());

        if (tutorialMode) {
            tutorialLabel = new Label(
                    context.getString(com.alrilin.android.R.string.connect_all_dots),
                    Assets.AssetNames.LABEL_KEY + "_small");
            // At 17 percent of the height the label sits in the bottom strip, below playArea.
            tutorialLabel.setPosition(screenWidth * 0.5f,
                    (screenHeight * 0.17f), 1);
            tutorialLabel.getColor().a = 0.0f;
            addActor(tutorialLabel);
        }
    }

    /**
     * Drops the whole traced path. Every line in lineHistory is marked unconnected, so it can be
     * traced again, and the path lists are replaced. Does nothing while input is closed;
     * revealNextHint also calls it before each hint.
     */
    public void resetPath() {
        if (inputEnabled) {
            playCardSound();
            this.clearPendingLines();
            for (int i = 0; i < lineHistory.size(); i++) {
                Line line = lineHistory.get(i);
                line.connected = false;
            }
            lineHistory = new ArrayList<Line>();
            for (int i = 0; i < pathDots.size(); i++) {
                Dot dot = pathDots.get(i);
                dot.selected = false;
            }
            this.pathDots = new ArrayList<Dot>();
            if (this.activeLine != null) {
                this.removeActor(activeLine);
                activeLine = null;
            }
            this.dragging = false;
        }
    }

    /**
     * Pops the newest line and its end dot, which keeps pathDots one longer than lineHistory. With
     * A, B, C traced, C is dropped and B is highlighted. With only A, B, the remaining start dot A
     * is dropped too, leaving an empty path.
     */
    public void undoLastLine() {
        if (inputEnabled && !lineHistory.isEmpty()) {
            playCardSound();
            Line line = lineHistory.get(lineHistory.size() - 1);
            Dot dot = pathDots.get(pathDots.size() - 1);
            line.connected = false;
            dot.selected = false;
            this.clearPendingLines();
            lineHistory.remove(lineHistory.size() - 1);
            this.pathDots.remove(pathDots.size() - 1);
            if (this.pathDots.size() >= 2) {
                this.pathDots.get(pathDots.size() - 1).highlight();
            } else {
                this.pathDots.remove(pathDots.size() - 1);
            }
            if (this.activeLine != null) {
                this.removeActor(activeLine);
                activeLine = null;
            }
            this.dragging = false;
        }
    }

    /**
     * Turns the slide direction back to the left, so this board exits left and the next enters
     * from the right. slideDots(true) credits revealed and unrevealed cells, and advanceLevel runs
     * once the 0.2 s slide is over.
     */
    public void onIntroDone() {
        movingLeft = true;
        if (tutorialMode) {
            if (tutorialLabel != null) {
                fadeOutHint();
            }
        }
        slideDots(true);
        addDelayedTask(navigator.taskTimer, new Timer.Task() {
            @Override
            public void run() {
                advanceLevel();
            }
        }, 0.25f);
    }

    /**
     * Plays the large whoosh on the MAIN channel at volume 0.8; slideDots calls it for every board
     * exit.
     */
    @Override
    public void playWhooshSound() {
        SoundManager.getInstance().playSound(
                SoundBank.MAIN,
                "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Repeats createDotGrid's scan with the current template size, moving existing dots instead of
     * creating them. findDot always finds a dot because dots were created for the same solution
     * cells.
     */
    public void placeDots() {
        float xValue = dotImage.getWidth() * 0.8f;
        float yValue = screenHeight * 0.81f;
        float xBase = xValue;
        for (int col = 0; col < gridColumns; col++) {
            xValue = xBase;
            for (int row = 0; row < gridRows; row++) {
                if (hasDotAt(col, row)) {

                    Dot dot = findDot(col, row);
                    dot.setPosition(xValue, yValue, 1);
                }
                xValue += dotImage.getWidth();
            }
            yValue -= dotImage.getHeight();
        }
    }

}
