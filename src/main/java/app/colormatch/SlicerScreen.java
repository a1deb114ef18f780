/*
 * Runs a board-cutting round: a square board sampled by a 50 by 50 grid of cells, one to four
 * balls bouncing inside it, and a slicer the player drags from its rest spot onto the board.
 * Dropping the slicer grows two cut lines from the drop point to the board edges. If a line
 * touches a ball, the round fails and the board slides right. Otherwise update() applies the cut:
 * the side holding more balls is kept, the corner list and boundary segments are rebuilt, and the
 * share of cells now outside the board counts the displayed percentage down toward zero. Rounds
 * chain through setupRound, setupBoard, nextAction, startBallMotion and createSlicer, while the
 * tutorial flags send play through separate scripted steps. Touch input reaches the screen through
 * the InputProcessor callbacks, gated by inputEnabled and activePointer, and the level moves up or
 * down from the win and hit counts when the last round ends.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import actors.Ball;
import actors.BoardGroup;
import actors.BorderLine;
import actors.CutLine;
import actors.SlicerActor;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import fonts.FontFactory;
import fonts.FontManager;

import host.GameHost;

import managers.Analytics;
import managers.GameStateManager;
import app.core.PlayerManager;
import managers.RemoteConfigManager;

import model.GridCell;
import model.Segment;
import model.SliceAction;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import resources.SoundManager;

import screens.GameScreen;

import app.puzzle.PuzzleLevel;

import ui.GameConfig;
import ui.TextLabel;

import app.analytics.Logger;
import util.RandomUtils;
import app.analytics.ScreenMetrics;

/**
 * Works as both the game screen and the raw touch listener. Almost all state lives in
 * package-private fields shared by the frame loop, the timer tasks and the scene2d action
 * callbacks, so the flags below decide which of these may act at any moment.
 */
public class SlicerScreen extends GameScreen implements InputProcessor {
    /**
     * Screen-space rectangle on the slicer's side of the drop point, rebuilt by buildCutRect on
     * each cut. applyCut splits balls and cells by it, and applyNewShape either clips the board to
     * it or covers it.
     */
    Rectangle cutRect;
    Color cutAreaColor;
    /**
     * Slicer shape for the current cut: type 1 or 2, a direction code, and the half flag that also
     * makes the slicer rotatable.
     */
    SliceAction currentAction;
    /**
     * Cuts made this round. applyNewShape counts one per accepted cut, afterRound resets it, and
     * addMoveBonus turns it into a score bonus.
     */
    private int moveCount;
    SlicerActor slicer;
    /**
     * Percentage of the board the player must remove this round, set by setupRound (or to 50 in
     * the tutorial).
     */
    float targetPercent;
    CutLine firstLine;
    /**
     * Value currently shown on the percent label. stepPercent lowers it 2 at a time until it
     * reaches actualPercent.
     */
    int displayedPercent;
    CutLine secondLine;
    /**
     * Percentage still to remove after the cuts so far, recomputed by updatePercent and clamped at
     * 0.
     */
    int actualPercent;
    Image firstLineHead;
    /**
     * Set by applyNewShape when the remaining percent reaches zero or the tutorial runs out of
     * steps. stepPercent reads it to trigger finishCut once the countdown ends.
     */
    boolean roundFinished;
    Image secondLineHead;
    boolean slicerRotated;
    Image firstLineTail;
    boolean tutorial;
    Image rotateButton;
    Image hand;
    Image rotateLabel;
    Image tutorialTarget;
    Ball hitBall;
    /**
     * Tutorial cut counter. applyNewShape raises it, and nextTutorialAction and showDragHint pick
     * the slicer shape and target spot from it; the tutorial ends at 3.
     */
    int tutorialStep;
    boolean firstLineDone;
    boolean watchOutPending;
    boolean secondLineDone;
    Image dimOverlay;
    /**
     * Result of the last applyCut decision. True means the region inside cutRect stays and
     * everything outside it is removed.
     */
    boolean keepInside;
    Container<Label> hintContainer;
    TextLabel tutorialTitle;
    boolean firstLineMoving;
    PuzzleLevel explainText;
    boolean secondLineMoving;
    Image tutorialImage;
    /**
     * True while applyNewShape rebuilds the board. update() skips the frame, and startCut and
     * dropSlicer refuse to start.
     */
    boolean applyingCut;
    Ball tutorialBall;
    /**
     * Set when both cut lines finish. The next update() clears it and calls applyCut after moving
     * the balls.
     */
    boolean checkCutPending;
    Image percentHighlight;
    /**
     * True from the first slicer drag past the threshold until release. It keeps other pointers
     * and new touches from taking over.
     */
    boolean draggingSlicer;
    Image tutorialArrow;
    /**
     * True for a round that ends by cutting, false after a ball hit. It sets the direction the
     * board slides in and out and whether clearBoard removes the cut lines.
     */
    boolean cuttingMode;
    boolean percentTutorial;
    /**
     * Master switch for touch handling. Every cut start turns it off, and enableInput, animateHand
     * and the non-tutorial end of applyNewShape turn it back on.
     */
    boolean inputEnabled;
    ImageButton tutorialButton;
    int level;
    TextLabel tutorialButtonLabel;
    int round;
    int winCount;
    int hitCount;
    boolean dragging;
    float slicerOffsetY;
    Container<Label> percentContainer;
    int dragMode;
    boolean comboEnabled;
    Vector2 touchStart;
    TextLabel cutAreaLabel;
    Vector2 touchCurrent;
    /**
     * Number of grid cells, 50 by 50. Percentages are computed as remaining cells over this total.
     */
    int totalCells;
    int removedCells;
    int remainingCells;
    String percentText;
    int ballColorIndex;
    /**
     * Per-game list of round difficulties built by buildDifficultyList. difficultyIndex points at
     * the next entry setupRound will consume.
     */
    ArrayList<Integer> difficultyList;
    boolean showMoves;
    int difficultyIndex;
    int ballCount;
    TextLabel movesLabel;
    boolean randomSpeed;
    private ImageButton movesButton;
    /**
     * Base ball speed for the round, multiplied in setupRound by a device scale and divided by 10
     * per ball in addBall.
     */
    float ballSpeed;
    int speedVariance;
    int difficulty;
    Rectangle cakeRect;
    BoardGroup cakeGroup;
    BoardGroup fillGroup;
    BoardGroup refillGroup;
    int tutorialLevelCount = 2;
    /**
     * Distance in stage pixels a touch must move before it counts as a drag rather than a tap on
     * the rotate button.
     */
    int dragThreshold = 70;
    ArrayList<ArrayList<GridCell>> grid = new ArrayList<>();
    ArrayList<ArrayList<Image>> cellImages = new ArrayList<>();
    ArrayList<Image> crumbs = new ArrayList<>();
    ArrayList<Vector2> corners = new ArrayList<>();
    ArrayList<Segment> boundaries = new ArrayList<>();
    ArrayList<SliceAction> actionHistory = new ArrayList<>();
    ArrayList<Ball> balls = new ArrayList<>();
    ArrayList<BorderLine> borderLines = new ArrayList<>();
    ArrayList<Image> cutPieces = new ArrayList<>();
    /**
     * Pointer id that owns the current gesture, or -1 when no pointer does. Touches from any other
     * pointer are ignored while one is held.
     */
    int activePointer = -1;
    boolean playing = false;
    Random random = new Random();
    /**
     * While true, each percentTask tick steps the displayed percent. stepPercent and
     * finishCut(false) turn it off when the countdown must stop.
     */
    private boolean percentAnimating = true;
    /**
     * Index of the next slice sound, cycling 0 to 5. setupRound resets it so each round starts
     * from the first sound.
     */
    private int sliceSoundIndex = 0;
    /**
     * Set in initScreen when the moves counter is enabled and the strategy popup was never
     * acknowledged. startGame then shows the popup once.
     */
    boolean strategyPopupPending = false;
    /**
     * Repeating countdown task. updatePercent reschedules it every 0.0125 s, and stepPercent
     * cancels it once the target value is shown.
     */
    private Timer.Task percentTask = new Timer.Task() {
        @Override
        public void run() {
            if (percentAnimating) {
                stepPercent();
            }
        }
    };

    public SlicerScreen(Context context, GameConfig config, int levelNumber) {
        super(context, config, levelNumber);
    }

    /**
     * Parametric segment test. uA and uB are the positions of the crossing along p1-p2 and p3-p4,
     * and both must lie in 0..1. Example: (0,0)-(2,2) against (0,2)-(2,0) gives numerator -4 and
     * denominator -8, so uA = 0.5 and uB = 0.5 and the segments cross.
     */
    private boolean segmentsIntersect(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4) {
        float numeratorA = (p1.y - p3.y) * (p4.x - p3.x) - (p1.x - p3.x) * (p4.y - p3.y);
        float denominator = (p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x);

        // A zero denominator covers both parallel and collinear segments, so a segment lying along
        // another one counts as no crossing.
        if (denominator == 0) {
            return false; // parallel segments
        }

        float uA = numeratorA / denominator;
        float uB = ((p1.y - p3.y) * (p2.x - p1.x) - (p1.x - p3.x) * (p2.y - p1.y)) / denominator;

        return !(uA < 0 || uA > 1 || uB < 0 || uB > 1);
    }

    /**
     * Builds the board group and its border lines, then slides it in from the right in a cutting
     * round or from the left after a failed one. It needs setupBoard to have built cakeRect and
     * boundaries first, because buildBorderLines adds its lines to the fresh cakeGroup.
     */
    public void startBallMotion() {
        createCakeGroup();
        buildBorderLines();

        if (cuttingMode) {
            cakeGroup.setPosition(screenWidth, 0);
        } else {
            cakeGroup.setPosition(-screenWidth, 0);
        }

        MoveToAction moveAction = Actions.moveTo(0, 0, 0.150f);
        SequenceAction sequenceAction = Actions.sequence(
                moveAction,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        addBalls();
                        return true;
                    }
                });

        // Both tutorial modes replace the sequence with a bare move, so no balls are spawned here;
        // startAfterPercentTutorial adds them itself later.
        if (tutorial || percentTutorial) {
            sequenceAction = Actions.sequence(moveAction);
        }
        cakeGroup.addAction(sequenceAction);
    }

    /**
     * Sends the slicer back to the rotate button's centre at 0.9 scale and full opacity after a
     * refused drop or a cancelled drag. Clearing its actions and killTarget first stops any lift
     * or scale animation from fighting the return move.
     */
    public void resetSlicer() {
        slicer.getColor().a = 1;
        if (slicer.rotatable) {
            rotateButton.setVisible(true);
            rotateLabel.setVisible(true);
        }
        slicer.clearActions();
        gameLayer.killTarget(slicer);

        slicer.addAction(Actions.scaleTo(0.90f, 0.90f, 0.075f));

        slicer.addAction(Actions.moveToAligned(rotateButton.getX(1), rotateButton.getY(1), 1, 0.075f));
        // In the tutorial, the dim layer and target from highlightTarget are cleared and the drag
        // hint is replayed, so the player is shown the gesture again.
        if (tutorial) {
            if (dimOverlay != null) {
                removeFromScreen(dimOverlay);
                dimOverlay = null;
            }
            if (tutorialTarget != null) tutorialTarget.getColor().a = 0;
            schedule(screenManager.timer, new Timer.Task() {
                @Override
                public void run() {
                    showDragHint();
                }
            }, 0.2f);
        }
    }

    @Override
    public void playCardSound() {
        GameStateManager.getInstance().playSound(SoundManager.EFFECTS, "soundFX/card.wav", 0.5f);
    }

    /**
     * Creates the spinning rotate icon at the slicer's current centre, so createSlicer must run
     * first. It also creates the "tap to rotate" label. Both start fully transparent, and
     * showRotateHint fades them in only for rotatable slicers.
     */
    public void createRotateButton() {
        rotateButton = new Image(host.getScaledRegion(Assets.AssetNames.ROTATE_ICON, 0.9F));
        host.setScaledSize(rotateButton, Assets.AssetNames.ROTATE_ICON, 0.9F);
        rotateButton.getColor().a = 0;
        rotateButton.setOrigin(1);
        rotateButton.setPosition(slicer.getX(1), slicer.getY(1), 1);

        addToScreen(rotateButton);
        // One full turn every 10 seconds, repeated for the whole game.
        RepeatAction rotateAction = Actions.forever(Actions.rotateBy(-360, 10));
        rotateButton.addAction(rotateAction);

        rotateLabel = new Image(findRegion(context.getString(com.alrilin.android.R.string.tap_to_rotate)));
        rotateLabel.getColor().a = 0;
        rotateLabel.setOrigin(1);
        // Places the label's centre a quarter of the way from the button's top edge (align 2) up
        // to the board's bottom edge.
        rotateLabel.setPosition(screenWidth * 0.5F, rotateButton.getY(2) + (cakeRect.y - rotateButton.getY(2)) / 4.0f, 1);
        alignForLocale(rotateLabel);
        addToScreen(rotateLabel);
        showRotateHint();
    }

    /**
     * Second stage of a successful round. After finishCut's fill has covered the board, a refill
     * layer in the board's own colour grows from the bottom over 0.3 s, and 0.1 s later endRound
     * slides the board away. Meanwhile the win is counted, the active balls are hidden and the
     * labels fade.
     */
    public void showRefill() {
        refillGroup = new BoardGroup();
        refillGroup.setSize(cakeRect.width, cakeRect.height);
        refillGroup.setOrigin(4);
        refillGroup.screen = this;
        refillGroup.clip = true;
        // The clip height starts at 0, and BallPusher raises it to cakeRect.height, so the layer
        // appears to fill upward from its bottom origin (align 4).
        refillGroup.clipRect = new Rectangle(0, 0, cakeRect.width, 0);
        refillGroup.setPosition(cakeRect.x, cakeRect.y);

        refillGroup.fillColor = cakeGroup.fillColor;
        // Inserted directly after fillGroup among cakeGroup's children, so it draws over the
        // primary-colour fill.
        cakeGroup.addActorAfter(fillGroup, refillGroup);

        SequenceAction moveCombo = Actions.sequence(
                Actions.delay(0.3f),
                new BallPusher(refillGroup, cakeRect.height, 0.3f),
                Actions.delay(0.1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        endRound();
                        return true;
                    }
                }
        );
        refillGroup.addAction(moveCombo);

        for (int i = 0; i < balls.size(); i++) {
            Ball ball = balls.get(i);
            if (ball.active) {
                ball.getColor().a = 0;
            }
        }
        effectPoint = new PointF(cakeRect.x + cakeRect.width * 0.5F, cakeRect.y + cakeRect.height * 0.5F);

        winCount++;
        showResult(true);
        GameStateManager.getInstance().playWinSound(SoundManager.EFFECTS);

        if (comboEnabled) {
            cutAreaLabel.addAction(Actions.fadeOut(0.5f));
        }
        percentContainer.addAction(Actions.fadeOut(0.5f));
        hideMovesLabel();
    }

    /**
     * Builds the draggable slicer from currentAction, so nextAction or nextTutorialAction must run
     * first. The vertical asset is used for type 2 and the horizontal one otherwise. The actor
     * starts at scale 0, centred horizontally at 12% of screen height, and SlicerActor's own
     * methods then apply the direction and half flag.
     */
    public void createSlicer() {
        String slicerImgName = Assets.AssetNames.SLICER_HORIZONTAL;

        if (currentAction.type == 2) {
            slicerImgName = Assets.AssetNames.SLICER_VERTICAL;
        }
        /// 1 horizontal   2 vertical
        slicer = new SlicerActor();
        slicer.getStyle().up = new TextureRegionDrawable(host.getRegion(slicerImgName));
        host.setRegionSize(slicer, slicerImgName);
        slicer.setOrigin(1);
        slicer.type = currentAction.type;
        slicer.direction = currentAction.direction;
        slicer.rotatable = currentAction.half;

        slicer.setScale(0);
        slicer.setPosition(screenWidth * 0.5f, screenHeight * 0.12f, 1);
        addToScreen(slicer);
        slicer.applyDirection();
        slicer.applyHalfSize();
        onSlicerCreated();
    }

    /**
     * Picks a colour index different from the previous one by drawing until they differ. The first
     * call after initScreen, where the index is -1, accepts any draw.
     */
    public void pickBallColor() {
        int lastKind = ballColorIndex;
        int nextKind;

        do {
            nextKind = randomColorIndex();
        } while (nextKind == lastKind);

        ballColorIndex = nextKind;
    }

    /**
     * Builds the rectangle from the slicer point out to the screen edges on the side the slicer
     * cuts. Type 1 with direction 1 takes everything above pos.y, and any other type 1 direction
     * takes everything right of pos.x. Type 2 takes a quadrant: 0 up-right, 1 up-left, 2
     * down-right, 3 down-left. Example: pos (300,400), screen 1080x1920, type 2 direction 0 gives
     * x 300, y 400, width 780, height 1520.
     */
    public void buildCutRect(Vector2 pos) {
        SlicerActor aSlicer = slicer;

        if (aSlicer.type == 1) {  /// horizontal
            if (aSlicer.direction == 1) {
                cutRect = new Rectangle(0, pos.y, screenWidth, screenHeight - pos.y);
            } else {
                cutRect = new Rectangle(pos.x, 0, screenWidth - pos.x, screenHeight);
            }
        }
        else if (aSlicer.type == 2) { /// vertical
            if (aSlicer.direction == 0) {
                cutRect = new Rectangle(pos.x, pos.y, screenWidth - pos.x, screenHeight - pos.y);
            }
            else if (aSlicer.direction == 1) {
                cutRect = new Rectangle(0, pos.y, pos.x, screenHeight - pos.y);
            }
            else if (aSlicer.direction == 2) {
                cutRect = new Rectangle(pos.x, 0, screenWidth - pos.x, pos.y);
            }
            else if (aSlicer.direction == 3) {
                cutRect = new Rectangle(0, 0, pos.x, pos.y);
            }
        }
    }

    /**
     * Takes the next difficulty from difficultyList and sets the round's target percent, ball
     * count and speed rules. Every call consumes one entry, so it must not run more often than the
     * list has entries. A difficulty of 10 or more shares one setting. Example: difficulty 5 with
     * a draw of 3 from nextInt(11) gives target 68 and two balls.
     */
    public void setupRound() {
        sliceSoundIndex = 0;
        int mCurrentLevel = difficultyList.get(difficultyIndex);
        difficultyIndex++;
        difficulty = mCurrentLevel;
        randomSpeed = false;
        ballCount = 1;

        if (mCurrentLevel == 1) {
            targetPercent = 50;
            ballSpeed = 25;
        }
        else if (mCurrentLevel == 2) {
            targetPercent = 60;
            randomSpeed = true;
            ballSpeed = 26;
            speedVariance = 6;
        }
        else if (mCurrentLevel == 3) {
            if (RandomUtils.nextInt(2) == 0) {
                targetPercent = 60;
            } else {
                targetPercent = 65;
            }

            // From level 8, difficulty 3 switches to a target of 70 plus five times a draw from
            // nextInt(4); a draw of 2 gives 80.
            if (level >= 8) targetPercent = 70 + 5 * RandomUtils.nextInt(4);
            ballSpeed = 30;

        }
        else if (mCurrentLevel == 4) {
            if (RandomUtils.nextInt(2) == 0) {
                targetPercent = 70;
            } else {
                targetPercent = 75;
            }

            if (level >= 14) {
                targetPercent = 70 + 5 * RandomUtils.nextInt(4);
            }
            randomSpeed = true;
            ballSpeed = 30;
            speedVariance = 6;
        }
        else if (mCurrentLevel == 5) {
            targetPercent = 65 + RandomUtils.nextInt(11);
            ballCount = 2;
            randomSpeed = true;
            ballSpeed = 25;
            speedVariance = 6;
        }
        else if (mCurrentLevel == 6) {
            targetPercent = 70 + RandomUtils.nextInt(11);
            ballCount = 2;
            randomSpeed = true;
            ballSpeed = 28;
            speedVariance = 6;
        }
        else if (mCurrentLevel == 7) {
            targetPercent = 70 + RandomUtils.nextInt(11);
            ballCount = 2;
            randomSpeed = true;
            ballSpeed = 30;
            speedVariance = 6;
        }
        else if (mCurrentLevel == 8) {
            targetPercent = 70 + RandomUtils.nextInt(16);
            ballCount = 2;
            if (RandomUtils.nextInt(2) == 0) {
                ballCount = 3;
            }

            randomSpeed = true;
            ballSpeed = 30;
            speedVariance = 6;
        }
        else if (mCurrentLevel == 9) {
            targetPercent = 70 + RandomUtils.nextInt(26);
            ballCount = 2;
            if (RandomUtils.nextInt(2) == 0) {
                ballCount = 3;
            }
            randomSpeed = true;
            ballSpeed = 30;
            speedVariance = 6;
        }
        else if (mCurrentLevel >= 10) {
            targetPercent = 60;
            ballCount = 3;
            if (RandomUtils.nextInt(2) == 0) {
                ballCount = 4;
            }
            randomSpeed = true;
            ballSpeed = 30;
            speedVariance = 6;
        }

        // Scales the base speed by the device factor from LabelFactory. addBall later divides it
        // by 10 per ball.
        ballSpeed *= LabelFactory.getInstance().scaled(180);
        // Starts the countdown value at the target, so the first cut's updatePercent measures its
        // gain from the full target.
        actualPercent = (int) (targetPercent);
        pickBallColor();
    }

    /**
     * Resets every per-round list and lays out a new square board. On phones the board is 92% of
     * screen width, with a 4% margin, and its top sits 1.3 label heights under 88% of screen
     * height. Other devices get a 70% square at 30% height. The percent label must already exist
     * from initScreen, because its height sets the layout.
     */
    public void setupBoard() {
        corners = new ArrayList<>();
        borderLines = new ArrayList<>();
        boundaries = new ArrayList<>();

        balls = new ArrayList<>();
        grid = new ArrayList<>();

        cellImages = new ArrayList<>();
        actionHistory = new ArrayList<>();
        cutPieces = new ArrayList<>();

        float boxWidth = screenWidth * 0.92f;
        cakeRect = new Rectangle(screenWidth * 0.04f, screenHeight * 0.88F - percentContainer.getActor().getPrefHeight() * 1.3f - boxWidth, boxWidth, boxWidth);
        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            cakeRect = new Rectangle(0.15f * screenWidth, screenHeight * 0.3F, screenWidth * 0.7f, screenWidth * 0.7f);
        }

        /// corners in boundary order
        Vector2 p0 = new Vector2(cakeRect.x, cakeRect.y);
        // Corners run bottom-left, top-left, top-right, bottom-right, so buildBoundaries can join
        // each corner to the next and the last to the first to form the four edges.
        Vector2 p1 = new Vector2(cakeRect.x, cakeRect.y + cakeRect.height);
        Vector2 p2 = new Vector2(cakeRect.x + cakeRect.width, cakeRect.y + cakeRect.height);
        Vector2 p3 = new Vector2(cakeRect.x + cakeRect.width, cakeRect.y);

        corners.add(p0);
        corners.add(p1);
        corners.add(p2);
        corners.add(p3);

        // Shows the full target at once. Later cuts animate down from here through stepPercent.
        displayedPercent = (int) (targetPercent);
        percentContainer.getActor().setText(String.format(Locale.ENGLISH, "%d%%", (int) targetPercent));

        /// number of squares on each side
        totalCells = 2500;
        // The grid stores cell centres. Row index i is the y step and column k is the x step, so a
        // 1000-wide board has 20-pixel cells with the first centre 10 pixels in from each edge.
        int sq = 50;
        float sqw = cakeRect.width / sq;
        float sqh = cakeRect.height / sq;

        float startX = cakeRect.x + sqw * 0.5f;
        float startY = cakeRect.y + sqh * 0.5f;

        float newX = startX, newY = startY;
        for (int i = 0; i < sq; i++) {
            ArrayList<GridCell> row = new ArrayList<>();

            for (int k = 0; k < sq; k++) {
                GridCell cell = new GridCell();
                cell.position = new Vector2(newX, newY);

                cell.row = i;
                cell.column = k;
                cell.removed = false;

                row.add(cell);
                newX += sqw;
            }
            newX = cakeRect.x + sqw * 0.5f;
            newY += sqh;

            grid.add(row);
        }
        buildBoundaries();
    }

    /**
     * Second tutorial screen, shown after the cutting tutorial. It fades in a title, an
     * illustration and the explanation text, moves a sample ball onto the illustration and plays
     * its hit effect, and adds the continue button 1.2 s later.
     */
    void showAvoidBallTutorial() {
        String titleText = context.getString(com.alrilin.android.R.string.avoid_ball);
        tutorialTitle = new TextLabel(titleText, Assets.AssetNames.TITLE_STYLE, 1);

        tutorialTitle.setPosition(screenWidth * 0.5F, screenHeight * 0.78f, 1);
        tutorialTitle.setColor(ColorPalette.primary());
        tutorialTitle.getColor().a = 0;
        addToScreen(tutorialTitle);

        tutorialTitle.addAction(Actions.fadeIn(0.3f));


        tutorialImage = new Image(host.getRegion(Assets.AssetNames.TUTORIAL_CAKE));
        host.setRegionSize(tutorialImage, Assets.AssetNames.TUTORIAL_CAKE);
        tutorialImage.setPosition(screenWidth * 0.5f, screenHeight * 0.56f, 1);
        tutorialImage.getColor().a = 0;
        addToScreen(tutorialImage);

        tutorialImage.addAction(Actions.fadeIn(0.30f));


        String explanation = context.getString(com.alrilin.android.R.string.avoid_ball_explain);
        showExplanation(explanation);
        explainText.fadeIn(0.3f);

        tutorialBall = new Ball();
        tutorialBall.getStyle().imageUp = new TextureRegionDrawable(host.getRegion(Assets.AssetNames.BALL));
        host.setRegionSize(tutorialBall, Assets.AssetNames.BALL);

        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            tutorialBall.setScale(0.9F);
        }
        tutorialBall.getColor().a = 0;
        // The ball starts right of and below the image centre, then moves in 0.5 s to a spot just
        // above it while fading in over 0.2 s.
        tutorialBall.setPosition(tutorialImage.getX(1) + tutorialImage.getWidth() * 0.20F, tutorialImage.getY(1) - tutorialImage.getHeight() * 0.15F, 1);
        addToScreen(tutorialBall);

        SequenceAction moveTo = Actions.sequence(
                Actions.parallel(
                        Actions.moveToAligned(tutorialImage.getX(1) + tutorialBall.getWidth() * 0.5F, tutorialImage.getY(1) - tutorialImage.getHeight() * 0.05F, 1, 0.50F),
                        Actions.fadeIn(0.20F)),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        tutorialBall.playHit(SlicerScreen.this);
                        return true;
                    }
                }
        );
        tutorialBall.addAction(moveTo);

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                showTutorialButton();
            }
        }, 1.2f);
    }

    /**
     * Truncates toward zero after scaling by 100. Example: 1.239 gives 123 and 1.999 gives 199, so
     * values within a hundredth can still compare unequal when they straddle a step.
     */
    int toHundredths(float f) {
        return (int) (f * 100);
    }

    /**
     * Replaces the drag-hint text with the "watch out" warning and plays a single show-and-hide.
     * It reuses hintContainer, which showDragHint creates during the tutorial; watchOutPending is
     * set only when the tutorial round ends.
     */
    public void showWatchOutHint() {
        watchOutPending = false;
        String watchOut = context.getString(com.alrilin.android.R.string.watchoutball);
        hintContainer.getActor().setText(FontManager.getInstance().shape(watchOut));
        // Arabic text starts at 1 and shrinks to 0.9, other text starts at 1.7 and shrinks to 1.
        // The 3 s shrink runs alongside the 0.5 s fade-in, 2 s hold and 0.5 s fade-out.
        hintContainer.setScale(FontManager.isArabic ? 1F : 1.7F);
        hintContainer.pack();
        hintContainer.getColor().a = 0;

        ScaleToAction scaleAction = Actions.scaleTo(FontManager.isArabic ? 0.9F : 1F, FontManager.isArabic ? 0.9F : 1F, 3);
        SequenceAction sequenceAction = Actions.sequence(
                Actions.fadeIn(0.5F),
                Actions.delay(2.0F),
                Actions.fadeOut(0.5F)
        );

        hintContainer.addAction(scaleAction);
        hintContainer.addAction(sequenceAction);
    }

    /**
     * One countdown tick, run every 0.0125 s by percentTask. It lowers the shown value by 2 and
     * clamps at actualPercent. Example: shown 60, actual 45 gives 58, 56, ... 46, then 44 clamps
     * to 45 and stops on the eighth tick, about 0.1 s.
     */
    public void stepPercent() {
        displayedPercent -= 2;
        boolean loop = true;
        if (displayedPercent <= actualPercent) {
            displayedPercent = actualPercent;
            loop = false;
        }

        String stringPercent = String.format(Locale.ENGLISH, "%d%%", displayedPercent);
        percentContainer.getActor().setText(stringPercent);

        if (!loop) {
            percentAnimating = false;

            percentTask.cancel();
            // When the countdown ends on a cut that finished the round, the success sequence
            // starts. The tutorial is skipped here because applyNewShape schedules endRound for it
            // directly.
            if (roundFinished) {
                if (!tutorial) {
                    finishCut(true);
                }
            }
        }
    }

    /**
     * Shows the one-time strategy dialog. Confirm, cancel and dismiss all resume the game on the
     * game side and store showSlicerPopup = 1, so initScreen will not set strategyPopupPending
     * again.
     */
    void showStrategyPopup() {
        try {

            Logger.log("SlicerLog", "Popup  " + strategyPopupPending);

            ConfirmDialog messageDialog = ConfirmDialog.newInstance(com.alrilin.android.R.string.slicerstrategy, com.alrilin.android.R.string.continue_w);

            messageDialog.onConfirm = v -> {
                postToGame(() -> {
                    resumeGame();
                    host.getPreferences().edit().putInt("showSlicerPopup", 1).commit();
                    Logger.log("SlicerLog", "SP CLICK " + host.getPreferences().getInt("showSlicerPopup", 0));
                });
            };
            messageDialog.onCancel = v -> {
                postToGame(() -> {
                    resumeGame();
                    host.getPreferences().edit().putInt("showSlicerPopup", 1).commit();
                    Logger.log("SlicerLog", "SP CLICK " + host.getPreferences().getInt("showSlicerPopup", 0));
                });
            };
            messageDialog.onDismiss = (dialog, which) -> {
                postToGame(() -> {
                    resumeGame();
                    host.getPreferences().edit().putInt("showSlicerPopup", 1).commit();
                    Logger.log("SlicerLog", "SP Dismiss " + host.getPreferences().getInt("showSlicerPopup", 0));
                });
            };
            messageDialog.show(host.getLauncher().getActivity().getFragmentManager(), MessageDialog.class.getName());

        } catch (IllegalStateException ignored) {
        } catch (Exception e) {
            // An IllegalStateException from showing the dialog is dropped silently. Any other
            // exception is reported to Crashlytics, and the game goes on without the popup.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills the per-game difficulty list. It starts with three entries chosen by level band, some
     * with random parts, then runs adjustDifficulties. Two more entries follow when the host plays
     * at least five rounds, then one entry per bonus round. Each bonus entry is 4, or 5 when
     * boosted, and the last goes one higher when the bonus is upgraded.
     */
    public void buildDifficultyList() {
        difficultyList = new ArrayList<>();
        if (level == 1) {
            difficultyList.add(1);
            difficultyList.add(1);
            difficultyList.add(1);
        }
        else if (level == 2) {
            difficultyList.add(2);
            difficultyList.add(2);
            difficultyList.add(1);
        }
        else if (level == 3) {
            difficultyList.add(3);
            difficultyList.add(2);
            difficultyList.add(2);
        }
        else if (level == 4) {
            difficultyList.add(3);
            difficultyList.add(4);
            difficultyList.add(2);
        }
        else if (level == 5) {
            difficultyList.add(4);
            difficultyList.add(3);
            difficultyList.add(RandomUtils.nextInt(3) + 1);
        }
        else if (level >= 6 && level <= 7) {
            difficultyList.add(5);
            difficultyList.add(4);
            difficultyList.add(RandomUtils.nextInt(3) + 1);
        }
        else if (level >= 8 && level <= 9) {
            difficultyList.add(6);
            difficultyList.add(5);
            difficultyList.add(RandomUtils.nextInt(3) + 2);
        }
        else if (level >= 10 && level <= 11) {
            difficultyList.add(7);
            difficultyList.add(RandomUtils.nextInt(2) + 4);
            difficultyList.add(RandomUtils.nextInt(2) + 2);
        }
        else if (level >= 12 && level <= 13) {
            difficultyList.add(8);
            difficultyList.add(7);
            difficultyList.add(RandomUtils.nextInt(3) + 3);
        }
        else if (level >= 14 && level <= 15) {
            difficultyList.add(9);
            difficultyList.add(8);
            difficultyList.add(RandomUtils.nextInt(4) + 3);
        }
        else if (level >= 16) {
            difficultyList.add(10);
            if (RandomUtils.nextInt(2) == 0) {
                difficultyList.add(9);
            }
            else {
                difficultyList.add(8);
            }
            difficultyList.add(RandomUtils.nextInt(4) + 2);
        }

        adjustDifficulties(difficultyList);

        // Appends 2 and 3 at level 1 and 5 and 5 at any other level.
        if (host.getTotalRounds() >= 5) {
            if (level == 1) {
                difficultyList.add(2);
                difficultyList.add(3);
            }
            else {
                difficultyList.add(5);
                difficultyList.add(5);
            }
        }

        int numAddedLevel = GameStateManager.getInstance().getBonusRoundCount(gameId);
        boolean addedLevel = GameStateManager.getInstance().isBonusUpgraded();
        boolean boosted = GameStateManager.getInstance().isBoosted(gameId);

        // Example: two bonus rounds, boosted and upgraded, append 5 then 6. The same counts
        // unboosted append 4 then 5.
        if (numAddedLevel > 0) {
            for (int i = 0; i < numAddedLevel; i++) {
                boolean lastLevel = (i == numAddedLevel - 1);
                if (boosted) {
                    if (lastLevel && addedLevel) {
                        difficultyList.add(6);
                    }
                    else {
                        difficultyList.add(5);
                    }
                } else {
                    if (lastLevel && addedLevel) {
                        difficultyList.add(5);
                    }
                    else {
                        difficultyList.add(4);
                    }
                }
            }
        }
    }

    /**
     * Ignores taps while the moves label is hidden or still fading, which is whenever its alpha is
     * not exactly 1.
     */
    void onMovesButtonClicked() {
        if (movesLabel.getColor().a != 1) {
            return;
        }
        showStrategyPopup();
    }

    /**
     * Runs once when the last round ends. Two or more wins raise the level by one, up to 20.
     * Otherwise two or more hits lower it by one, down to 1. Wins are checked first, so 2 wins and
     * 2 hits still raise it. The level is saved only in these two cases.
     */
    public void updateLevel() {
        if (winCount >= 2) {
            if (level < 20) {
                level++;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        }
        else if (hitCount >= 2) {
            if (level > 1) {
                level--;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        }
    }

    /**
     * Draws attention to the percent label. A highlight ring scales and fades in around the label
     * unless comboEnabled. An arrow below it fades in and rises by 60% of its height after 0.4 s,
     * and the long explanation follows 0.8 s after the call.
     */
    void showPercentTutorial() {
        if (!comboEnabled) {
            percentHighlight = new Image(findRegion(Assets.AssetNames.PERCENT_HIGHLIGHT));
            host.setScaledSize(percentHighlight, Assets.AssetNames.PERCENT_HIGHLIGHT, 1.1F);
            percentHighlight.getColor().a = 0;
            percentHighlight.setPosition(percentContainer.getX(1), percentContainer.getY(1), 1);
            addToScreen(percentHighlight);
            percentHighlight.setOrigin(1);

            percentHighlight.addAction(Actions.scaleTo(0.9F, 0.9F, 0.50F));
            percentHighlight.addAction(Actions.fadeIn(0.250F));
        }

        tutorialArrow = new Image(findRegion(Assets.AssetNames.ARROW));
        host.setRegionSize(tutorialArrow, Assets.AssetNames.ARROW);

        float diffy = tutorialArrow.getHeight() * 0.6f;
        tutorialArrow.getColor().a = 0;
        tutorialArrow.setOrigin(0.5f, 1);
        if (comboEnabled) {
            // The arrow is top-aligned (align 2) 1.2 rise-heights below its anchor, so its 0.3 s
            // upward move ends just short of the label or ring.
            tutorialArrow.setPosition(screenWidth * 0.5f, percentContainer.getY(1) - percentContainer.getHeight() - 1.2f * diffy, 2);
        }
        else {
            tutorialArrow.setPosition(percentHighlight.getX(1), percentHighlight.getY(1) - percentHighlight.getHeight() * 0.5f - 1.2f * diffy, 2);
        }
        addToScreen(tutorialArrow);

        SequenceAction moveTo = Actions.sequence(
                Actions.delay(0.4f),
                Actions.parallel(Actions.fadeIn(0.20F), Actions.moveBy(0, diffy, 0.3f)));

        tutorialArrow.addAction(moveTo);

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                showPercentExplanation();
            }
        }, 0.8f);
    }

    /**
     * Reports whether a point lies on any current board edge, using onSegment's axis-aligned,
     * hundredth-precision test. With boundaries cleared to null it returns false.
     */
    boolean isOnBoundary(Vector2 pos) {
        if (boundaries != null) {
            int l = boundaries.size();
            for (int i = 0; i < l; i++) {
                Segment segment = boundaries.get(i);
                if (onSegment(pos, segment.start, segment.end)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the button shared by both tutorial screens, with percentTutorial deciding which
     * tutorial its touchUp finishes. It sits lower, at 15% of screen height, on the avoid-ball
     * screen and at 20% on the percent screen.
     */
    void showTutorialButton() {

        String name = "pause_popup/whiteWideBtn.png";

        tutorialButton = new ImageButton(new ImageButton.ImageButtonStyle());
        tutorialButton.setTransform(true);
        tutorialButton.setTouchable(Touchable.enabled);
        tutorialButton.getStyle().imageUp = new TextureRegionDrawable(host.getScaledRegion(name, 1.1f));
        tutorialButton.getStyle().imageDown = new TextureRegionDrawable(host.getScaledRegion("pause_popup/whiteWideBtnP.png", 1.1f));
        host.setScaledSize(tutorialButton, name, 1.1f);

        tutorialButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (percentTutorial) {
                    onPercentTutorialDone();
                } else {
                    onAvoidBallTutorialDone();
                }
            }
        });

        tutorialButton.getImage().setColor(Color.valueOf(ColorPalette.ACCENT_HEX));
        tutorialButton.setOrigin(0.5F, 0.5F);
        tutorialButton.getImage().getColor().a = 0;
        tutorialButton.setPosition(screenWidth * 0.5F, screenHeight * 0.15f, 1);

        if (percentTutorial) {
            tutorialButton.setPosition(screenWidth * 0.5F, screenHeight * 0.200f, 1);
        }
        uiLayer.addActor(tutorialButton);

        // The label reads "start game" when remote config skips the percent tutorial or this is
        // the percent tutorial, because play starts right after. Otherwise it reads "next".
        int skipPercentTutorial = RemoteConfigManager.getInstance().getConfig().getSkipPercentTutorial();
        String aLabel = context.getString((skipPercentTutorial == 1 || percentTutorial) ? com.alrilin.android.R.string.start_game : com.alrilin.android.R.string.next);

        tutorialButtonLabel = new TextLabel(aLabel, Assets.AssetNames.BUTTON_TEXT_STYLE, 1);
        tutorialButtonLabel.setPosition(tutorialButton.getX(1), tutorialButton.getY(1));
        tutorialButtonLabel.getColor().a = 0;
        // The label is not touchable, so touches over the text reach the button beneath.
        tutorialButtonLabel.setTouchable(Touchable.disabled);
        uiLayer.addActor(tutorialButtonLabel);

        tutorialButtonLabel.addAction(Actions.fadeIn(0.4F));
        tutorialButton.getImage().addAction(Actions.fadeIn(0.4F));
    }

    /**
     * Lifts the slicer as a drag begins. It hides the rotate controls, dims the slicer to 100/255
     * outside the tutorial, and moves it 1.7 slicer-heights above the finger with a quick
     * 1.2-scale pulse. In the tutorial it also lights up the drop target.
     */
    public void pickUpSlicer(Vector2 position) {
        if (tutorial) {
            highlightTarget();
        }

        GameStateManager.getInstance().playSound(SoundManager.EFFECTS, "soundFX/pop.mp3", 1);

        if (!tutorial) {
            slicer.getColor().a = 100 / 255.0f;
        }
        rotateButton.setVisible(false);
        rotateLabel.setVisible(false);

        // touchDragged reuses this offset on every move, so the slicer stays the same distance
        // above the finger for the whole drag.
        slicerOffsetY = slicer.getHeight() * 1.7f;
        MoveToAction moveAction = Actions.moveToAligned(position.x, position.y + slicerOffsetY, 1, 0.075f);
        SequenceAction sequenceAction = Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.075f),
                Actions.scaleTo(1.0f, 1.0f, 0.075f)
        );
        slicer.setOrigin(1);
        slicer.addAction(moveAction);
        slicer.addAction(sequenceAction);
    }

    /**
     * Plays the tutorial hint for the current step: a text prompt, a pointing hand that glides to
     * the slicer and then loops between slicer and target, and a target marker. The three actors
     * are created on first use and reused on later calls.
     */
    public void showDragHint() {

        // At step 0, input stays off until animateHand runs after the hand's first glide. From
        // step 1 on, input is enabled immediately.
        if (tutorialStep >= 1) enableInput();

        if (hintContainer == null) {
            hintContainer = new Container<>(
                    new Label(
                            FontManager.getInstance().shape(context.getString(com.alrilin.android.R.string.dragslicer)),
                            getLabelStyle("wordLabelStyle")));
            hintContainer.setTransform(true);
            hintContainer.getActor().pack();
            hintContainer.getActor().setAlignment(1);
            hintContainer.setOrigin(1);

            hintContainer.setPosition(cakeRect.x + cakeRect.width * 0.5F, cakeRect.y + cakeRect.height * 0.5F, 1);
            hintContainer.getColor().a = 0;
            rootGroup().addActorBefore(slicer, hintContainer);
        }

        if (hand == null) {
            hand = new Image(host.getRegion(Assets.AssetNames.HAND));
            host.setRegionSize(hand, Assets.AssetNames.HAND);
            // The hand's origin and offsets use the point 22% across and 90% up its image, so each
            // placement puts that point on the slicer or target centre.
            hand.setOrigin(hand.getWidth() * 0.22f, hand.getHeight() * 0.90F);
            hand.setPosition(slicer.getX(1) - hand.getWidth() * 0.22f, slicer.getY(1) - hand.getHeight() * 0.90F);
            hand.getColor().a = 0;
            uiLayer.addActor(hand);
        }

        if (tutorialTarget == null) {
            tutorialTarget = new Image(host.getRegion(Assets.AssetNames.TARGET));
            host.setRegionSize(tutorialTarget, Assets.AssetNames.TARGET);

            tutorialTarget.getColor().a = 0;
            rootGroup().addActorBefore(hintContainer, tutorialTarget);
        }

        // Step 0 targets the right middle of the board, step 1 the top, and step 2 the lower
        // right, matching the cut shapes nextTutorialAction assigns to those steps.
        if (tutorialStep == 0) {
            tutorialTarget.setPosition(cakeRect.x + cakeRect.width * 0.85f, cakeRect.y + cakeRect.height * 0.5F, 1);
        } else if (tutorialStep == 1) {
            tutorialTarget.setPosition(cakeRect.x + cakeRect.width * 0.425F, cakeRect.y + cakeRect.height * 0.85f, 1);
        } else if (tutorialStep == 2) {
            tutorialTarget.setPosition(cakeRect.x + cakeRect.width * 0.65f, cakeRect.y + cakeRect.height * 0.25F, 1);
        }

        hand.getColor().a = 0;
        hintContainer.getColor().a = 0;
        // The hand starts with its pointing spot at the bottom edge of the stage, then rises to
        // the slicer while fading in over 0.35 s.
        hand.setPosition(slicer.getX(1) - hand.getWidth() * 0.22f, 0 - hand.getHeight() * 0.90F);

        // The text prompt only plays for the first two steps.
        if (tutorialStep <= 1) {
            hintContainer.setScale(1.5F);
            ScaleToAction scaleAction = Actions.scaleTo(1, 1, 0.40f, Interpolation.pow3Out);
            AlphaAction fadeAction = Actions.fadeIn(0.40f);
            hintContainer.addAction(Actions.parallel(scaleAction, fadeAction));
        }

        AlphaAction fadeAction = Actions.fadeIn(0.35F);

        ParallelAction moveAction = Actions.parallel(
                Actions.moveTo(
                        slicer.getX(1) - hand.getWidth() * 0.22f,
                        slicer.getY(1) - hand.getHeight() * 0.90F,
                        0.35F
                ),
                fadeAction
        );
        Action callback = new Action() {
            @Override
            public boolean act(float delta) {
                animateHand();
                return true;
            }
        };
        SequenceAction sequenceAction = Actions.sequence(moveAction, callback);
        // From step 2 the hand waits 3.5 s before appearing, giving the player time to try on
        // their own.
        if (tutorialStep >= 2)
            sequenceAction = Actions.sequence(
                    Actions.delay(3.5f),
                    moveAction,
                    callback
            );
        hand.addAction(sequenceAction);
    }

    /**
     * Launches the two cut lines from the slicer's centre. It maps the slicer to two screen-edge
     * rays, clips each ray where it first meets the board, and starts a growing CutLine with a
     * moving head and a fixed tail on each. When both heads arrive, onLineFinished queues the cut
     * for update().
     */
    public void startCut() {
        inputEnabled = false;

        // Input is turned off before this guard, so a repeated call during a running cut leaves
        // input off. The running cut re-enables it when it ends.
        if (firstLineMoving || secondLineMoving || applyingCut) return;

        Vector2 start = new Vector2(slicer.getX(1), slicer.getY(1));

        firstLineDone = false;
        secondLineDone = false;

        /// sides: 1 top   2 bottom  3 right  4 left
        int firstSide;
        int secondSide;
        if (slicer.type != 1) {  /// vertical
            if (slicer.direction == 0) {
                firstSide = 1;
                secondSide = 3;
            } else if (slicer.direction == 1) {
                firstSide = 1;
                secondSide = 4;
            } else if (slicer.direction == 3) {
                firstSide = 2;
                secondSide = 4;
            } else if (slicer.direction != 2) {
                firstSide = 1;
                secondSide = 2;
            } else {
                firstSide = 2;
                secondSide = 3;
            }
        } else if (slicer.direction == 1) {  /// horizontal
            firstSide = 3;
            secondSide = 4;
        } else {
            firstSide = 1;
            secondSide = 2;
        }

        // The four rays share the same start vector and run to the screen edges.
        // nearestIntersection then shortens the chosen two to the board edge.
        Segment toTop = new Segment();
        toTop.start = start;
        toTop.end = new Vector2(start.x, screenHeight);

        Segment toBottom = new Segment();
        toBottom.start = start;
        toBottom.end = new Vector2(start.x, 0);

        Segment toRight = new Segment();
        toRight.start = start;
        toRight.end = new Vector2(screenWidth, start.y);

        Segment toLeft = new Segment();
        toLeft.start = start;
        toLeft.end = new Vector2(0, start.y);

        buildCutRect(start);
        Segment firstSegment = null;

        if (firstSide == 1) {
            firstSegment = toTop;
        } else if (firstSide == 2) {
            firstSegment = toBottom;
        } else if (firstSide == 3) {
            firstSegment = toRight;
        }

        Segment secondSegment = null;
        if (secondSide == 2) {
            secondSegment = toBottom;
        } else if (secondSide == 4) {
            secondSegment = toLeft;
        } else if (secondSide == 3) {
            secondSegment = toRight;
        }

        // If the slicer was dropped so that a ray meets no board edge within range, the cut is
        // abandoned. The slicer goes home and the gesture state is cleared.
        Vector2 firstEnd = nearestIntersection(firstSegment);
        Vector2 secondEnd = nearestIntersection(secondSegment);

        if (firstEnd == null || secondEnd == null) {
            resetSlicer();
            draggingSlicer = false;
            activePointer = -1;
            inputEnabled = true;
            return;
        }

        firstSegment.end = firstEnd;
        secondSegment.end = secondEnd;

        firstLine = new CutLine();
        firstLine.start = firstSegment.start;
        firstLine.end = firstSegment.end;
        firstLine.listener = this;
        firstLine.side = firstSide;
        firstLine.setupLine();

        firstLine.setOrigin(1);
        firstLine.setPosition(firstSegment.start.x, firstSegment.start.y);
        // The line's own duration times the head's travel, so the head reaches the end as the line
        // finishes growing. The head's arrival is what marks the line done.
        float firstDuration = firstLine.duration;

        firstLine.setScaleY(0);
        // Cut-line actors are inserted below the slicer in the root group, so the slicer stays
        // drawn on top.
        rootGroup().addActorBefore(slicer, firstLine);

        firstLine.startGrowing();
        firstLine.startSparks();

        firstLineHead = new Image(host.getScaledRegion(Assets.AssetNames.BALL, 0.45f));
        host.setScaledSize(firstLineHead, Assets.AssetNames.BALL, 0.45f);

        firstLineHead.setOrigin(1);
        firstLineHead.setPosition(firstLine.start.x, firstLine.start.y, 1);

        rootGroup().addActorBefore(slicer, firstLineHead);
        SequenceAction sequenceAction = Actions.sequence(
                Actions.moveToAligned(firstLine.end.x, firstLine.end.y, 1, firstDuration),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        onFirstLineDone();
                        return true;
                    }
                });
        firstLineHead.addAction(sequenceAction);

        // Only the first line gets a tail marker at the shared start point; fadeFirstLineTail
        // fades it once both lines finish.
        firstLineTail = new Image(host.getScaledRegion(Assets.AssetNames.BALL, 0.45f));
        host.setScaledSize(firstLineTail, Assets.AssetNames.BALL, 0.45f);

        firstLineTail.setOrigin(1);
        firstLineTail.setPosition(firstLine.start.x, firstLine.start.y, 1);

        rootGroup().addActorBefore(slicer, firstLineTail);

        secondLine = new CutLine();
        secondLine.start = secondSegment.start;
        secondLine.end = secondSegment.end;

        secondLine.listener = this;
        secondLine.side = secondSide;

        secondLine.setupLine();
        secondLine.setOrigin(1);
        secondLine.setPosition(secondSegment.start.x, secondSegment.start.y);
        float secondDuration = secondLine.duration;
        secondLine.setScaleY(0);

        rootGroup().addActorBefore(slicer, secondLine);

        secondLine.startGrowing();
        secondLine.startSparks();

        secondLineHead = new Image(host.getScaledRegion(Assets.AssetNames.BALL, 0.45f));
        host.setScaledSize(secondLineHead, Assets.AssetNames.BALL, 0.45f);

        secondLineHead.setOrigin(1);
        secondLineHead.setPosition(secondLine.start.x, secondLine.start.y, 1);

        rootGroup().addActorBefore(slicer, secondLineHead);

        sequenceAction = Actions.sequence(
                Actions.moveToAligned(
                        secondLine.end.x,
                        secondLine.end.y,
                        1, secondDuration),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        onSecondLineDone();
                        return true;
                    }
                });

        secondLineHead.addAction(sequenceAction);

        // These flags make update() run checkBallHits each frame until the heads arrive or a ball
        // is hit.
        firstLineMoving = true;
        secondLineMoving = true;
    }

    /**
     * Fisher-Yates shuffle in place, drawing from the screen's random field. Each position i swaps
     * with a draw from i to the end.
     */
    public void shufflePoints(ArrayList<Vector2> ray) {
        int n = ray.size();
        for (int i = 0; i < n; i++) {
            int j = i + RandomUtils.nextInt(random, n - i);
            Collections.swap(ray, i, j);
        }
    }

    /**
     * Adds one growing BorderLine per boundary segment into cakeGroup, so cakeGroup must already
     * exist. A null boundary list, as after clearBoard, adds nothing.
     */
    public void buildBorderLines() {
        if (boundaries == null) {
            return;
        }
        for (int i = 0; i < boundaries.size(); i++) {
            Segment segment = boundaries.get(i);

            Vector2 start = segment.start;
            Vector2 end = segment.end;
            BorderLine borderLine = new BorderLine();
            borderLine.start = start;
            borderLine.end = end;
            borderLine.listener = this;
            borderLine.setupLine();

            borderLine.setPosition(start.x, start.y);
            cakeGroup.addActor(borderLine);
            borderLine.startGrowing();
            borderLines.add(borderLine);
        }
    }

    /**
     * Turns a finished cut into a new board outline. It chooses which side survives, deactivates
     * the balls on the other side, collects the surviving corners plus the cut-line endpoints, and
     * searches for an order in which consecutive points share x or y. Example: board 0..100, type
     * 2 direction 0 at (40,60), inside kept, gives points (100,100), (40,60), (40,100), (100,60).
     * These order to (100,100), (40,100), (40,60), (100,60), closed because first and last share x
     * = 100.
     */
    public void applyCut() {
        keepInside = false;

        int ballTotal = balls.size();
        for (int i = 0; i < ballTotal; i++) {
            boolean active = balls.get(i).active;
        }

        ArrayList<Ball> outsideBalls = new ArrayList<>();
        ArrayList<Ball> insideBalls = new ArrayList<>();

        int insideCount = 0;
        int outsideCount = 0;

        // Each active ball is sorted by whether its centre lies inside cutRect. Inactive balls,
        // including ones already cut away, are ignored.
        for (int i = 0; i < balls.size(); i++) {
            Ball ball = balls.get(i);
            if (ball.active && cutRect.contains(new Vector2(ball.getX(1), ball.getY(1)))) {
                insideCount++;
                insideBalls.add(ball);
            }
            else if (ball.active) {
                outsideCount++;
                outsideBalls.add(ball);
            }
        }

        // The side holding at least as many balls survives, so the player removes the emptier
        // side.
        boolean keep = insideCount >= outsideCount;

        // On a tie, the remaining cells decide. Example: 800 cells left with 500 inside cutRect
        // gives 500 >= 300, so the inside is kept.
        if (insideCount == outsideCount) {
            /// compare the remaining squares on both sides
            int freeCells = 0;
            int freeInside = 0;
            for (int i = 0; i < grid.size(); i++) {
                ArrayList<GridCell> row = grid.get(i);
                for (int j = 0; j < row.size(); j++) {
                    GridCell cell = row.get(j);
                    Vector2 p = cell.position;
                    if (!cell.removed) {
                        freeCells++;
                        if (cutRect.contains(p)) {
                            freeInside++;
                        }
                    }
                }
            }

            keep = freeInside >= freeCells - freeInside;
        }
        keepInside = keep;

        ArrayList<Vector2> allP = new ArrayList<>();
        ArrayList<Vector2> inRec = new ArrayList<>();
        ArrayList<Vector2> outsideRec = new ArrayList<>();
        ArrayList<Vector2> onLine = new ArrayList<>();

        // Board corners lying on cutRect's edge are set apart. They belong to neither side and are
        // only tried again as extra candidates on later attempts.
        for (int i = 0; i < corners.size(); i++) {
            Vector2 p = corners.get(i);
            if (onRectEdge(p, cutRect)) {
                onLine.add(p);
            }
            else if (cutRect.contains(p)) {
                inRec.add(p);
            }
            else {
                outsideRec.add(p);
            }
        }

        // Balls on the removed side are deactivated and hidden here. The fallback path below
        // restores them if no valid outline is found.
        if (keep) {
            for (int i = 0; i < inRec.size(); i++) {
                allP.add(inRec.get(i));
            }

            for (int i = 0; i < outsideBalls.size(); i++) {
                Ball ball = outsideBalls.get(i);
                ball.active = false;
                ball.setVisible(false);
            }
        } else {
            for (int i = 0; i < outsideRec.size(); i++) {
                allP.add(outsideRec.get(i));
            }

            for (int i = 0; i < insideBalls.size(); i++) {
                Ball ball = insideBalls.get(i);
                ball.active = false;
                ball.setVisible(false);
            }
        }

        // A type 1 cut is one straight line whose two rays start at the same point, so only the
        // far ends are corners. A type 2 cut is an L, whose shared start is also a corner.
        if (slicer.type == 1) {  /// horizontal
            allP.add(firstLine.end);
            allP.add(secondLine.end);
        }
        else {  /// vertical
            allP.add(firstLine.start);
            allP.add(firstLine.end);
            allP.add(secondLine.end);
        }

        // Removes duplicates that match to the hundredth, so a cut end landing on an existing
        // corner is counted once.
        ArrayList<Vector2> startRay = new ArrayList<>();
        for (int i = 0; i < allP.size(); i++) {
            Vector2 p = allP.get(i);

            boolean exists = false;
            for (int j = 0; j < startRay.size(); j++) {
                Vector2 inserted = startRay.get(j);
                if (nearlyEqual(inserted.x, p.x) && nearlyEqual(inserted.y, p.y)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) startRay.add(p);
        }

        int closed = 0;
        int loopCount = 0;
        ArrayList<Vector2> orderedSequence = null;
        boolean validShape = true;

        // retry with shuffled points until the corners form a closed polygon
        while (orderedSequence == null || closed == 0) {
            // The first attempt keeps the gathered order. From the second attempt the candidates
            // are shuffled, and on even attempts the on-edge corners are merged in first.
            loopCount++;

            ArrayList<Vector2> candidates = new ArrayList<>(startRay);

            if (loopCount >= 2) {
                if (loopCount % 2 == 0 && !onLine.isEmpty()) {
                    candidates = mergePoints(onLine, candidates);
                }
                shufflePoints(candidates);
            }

            orderedSequence = orderPolygon(new ArrayList<>(candidates));

            // An ordering is accepted only if it has exactly as many points as the deduplicated
            // set. The walk then closes with an axis-aligned edge (first and last share x or y),
            // and no two edges overlap on one line.
            if (orderedSequence != null && orderedSequence.size() != startRay.size()) {
                orderedSequence = null;
            }

            if (orderedSequence != null) {
                Vector2 first = orderedSequence.get(0);
                Vector2 last = orderedSequence.get(orderedSequence.size() - 1);

                if (nearlyEqual(first.x, last.x) || nearlyEqual(first.y, last.y)) {
                    closed = 1;
                } else {
                    closed = 0;
                }

                if (closed != 0 && hasOverlappingEdges(orderedSequence)) {
                    closed = 0;
                }
            } else {
                closed = 0;
            }

            // After 100 failed attempts the loop takes an unchecked ordering and marks the shape
            // invalid, which ends the loop and sends the cut to the fallback path below.
            if (loopCount >= 2 && loopCount >= 100 && (orderedSequence == null || closed == 0)) {
                orderedSequence = orderPolygon(candidates);
                validShape = false;
                closed = 1;
            }
        }

        // A fresh Random replaces the one the shuffles used, so the next cut's search starts from
        // a new sequence.
        random = new Random();
        if (validShape) {
            applyNewShape(orderedSequence);
            return;
        }

        // Fallback when no outline fits. The cut lines, heads and slicer are removed, the balls
        // hidden above are restored, and a new slicer is created. moveCount and the board are left
        // unchanged.
        if (firstLine != null) removeFromScreen(firstLine);
        if (secondLine != null) removeFromScreen(secondLine);

        if (firstLineTail != null) removeFromScreen(firstLineTail);
        if (firstLineHead != null) removeFromScreen(firstLineHead);
        if (secondLineHead != null) removeFromScreen(secondLineHead);

        if (slicer != null) removeFromScreen(slicer);

        firstLineDone = false;
        secondLineDone = false;

        ArrayList<Ball> discarded = keep ? outsideBalls : insideBalls;
        for (int i = 0; i < discarded.size(); i++) {
            Ball ball = discarded.get(i);
            ball.active = true;
            ball.setVisible(true);
        }

        createSlicer();
        if (slicer.rotatable) {
            showRotateHint();
        }
        inputEnabled = true;
    }

    /**
     * Closes the avoid-ball screen. Its actors fade over 0.25 s and are removed at 0.5 s. At 0.6 s
     * either normal play or the percent tutorial starts, depending on remote config. The
     * difficulty list is built here because startGame's tutorial branch skips it.
     */
    void onAvoidBallTutorialDone() {
        if (tutorialButton != null) {
            removeFromScreen(tutorialButton);
            removeFromScreen(tutorialButtonLabel);
            tutorialButton = null;
            tutorialButtonLabel = null;
        }

        tutorialTitle.addAction(Actions.fadeOut(0.25f));
        explainText.fadeOut(0.25f);
        tutorialImage.addAction(Actions.fadeOut(0.25f));
        tutorialBall.fadeOutBall();
        buildDifficultyList();
        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                removeAvoidBallTutorial();
            }
        }, 0.5f);
        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                if (RemoteConfigManager.getInstance().getConfig().getSkipPercentTutorial() == 1) {
                    startNextRound();
                } else {
                    startPercentTutorial();
                }
            }
        }, 0.6f);
    }

    /**
     * Starts real play after the percent tutorial. Balls are added now because startBallMotion
     * withheld them in that mode, and the slicer is created only now. The rotate controls built
     * during the cutting tutorial are reused.
     */
    void startAfterPercentTutorial() {
        percentTutorial = false;

        addBalls();
        createSlicer();
        showRotateHint();

        playing = true;
        enableInput();
        if (watchOutPending) {
            showWatchOutHint();
        }
    }

    /**
     * Per-frame game step. It runs only while playing, unpaused and not rebuilding the board. It
     * tests growing cut lines against balls, moves and reflects every visible active ball off the
     * board edges, and finally applies a queued cut, so applyCut sees this frame's ball positions.
     */
    @Override
    public void update() {
        super.update();

        if (!playing || screenManager.isPaused() || applyingCut) {
            return;
        }

        if (firstLineMoving || secondLineMoving) {
            checkBallHits();
        }

        for (int i = 0; i < balls.size(); i++) {
            Ball ball = balls.get(i);
            if (!ball.isVisible() || !ball.active) {
                continue;
            }

            // Among the edges touching the ball's box, the wall chosen is the one whose
            // 10-pixel-thick strip overlaps that box by the largest area. On equal areas the later
            // edge wins because of the >= test.
            Segment wall = null;
            float bestArea = 0.0f;

            int hits = 0;
            boolean found = false;
            for (int j = 0; boundaries != null && j < boundaries.size(); j++) {
                Segment segment = boundaries.get(j);
                if (rectTouchesSegment(new Rectangle(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight()), segment.start, segment.end)) {
                    hits++;
                    Rectangle intersectionRec = new Rectangle();
                    Rectangle wallRect;

                    // An edge whose ends share x to the hundredth is treated as vertical, and any
                    // other edge as horizontal. The outline is built only from axis-aligned edges.
                    if (nearlyEqual(segment.start.x, segment.end.x)) {
                        /// vertical
                        if (segment.start.y > segment.end.y) {
                            wallRect = new Rectangle(segment.end.x - 5, segment.end.y, 10, segment.start.y - segment.end.y);
                        }
                        else {
                            wallRect = new Rectangle(segment.start.x - 5, segment.start.y, 10, segment.end.y - segment.start.y);
                        }
                    }
                    else {
                        /// horizontal
                        if (segment.start.x > segment.end.x) {
                            wallRect = new Rectangle(segment.end.x, segment.end.y - 5, segment.start.x - segment.end.x, 10);
                        }
                        else {
                            wallRect = new Rectangle(segment.start.x, segment.start.y - 5, segment.end.x - segment.start.x, 10);
                        }
                    }

                    Rectangle ballRect = new Rectangle(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight());
                    Intersector.intersectRectangles(wallRect, ballRect, intersectionRec);

                    float area = intersectionRec.width * intersectionRec.height;

                    if (hits == 0 || area >= bestArea) {
                        bestArea = area;
                        wall = segment;

                        found = true;
                    }
                }
            }

            if (found) {  /// do not bounce twice on the same wall
                if (ball.lastWall != null) {
                    Segment lastWall = ball.lastWall;
                    if (nearlyEqual(lastWall.start.x, wall.start.x) &&
                            nearlyEqual(lastWall.start.y, wall.start.y) &&
                            nearlyEqual(lastWall.end.x, wall.end.x) &&
                            nearlyEqual(lastWall.end.y, wall.end.y)) {
                        found = false;
                        wall = null;
                    }
                }
            }

            // A vertical wall flips the x part of the heading (30 degrees becomes 150) and a
            // horizontal wall flips the y part (30 becomes -30). lastWall then blocks a second
            // flip while the ball still overlaps the same wall.
            if (found) {
                ball.lastWall = wall;
                if (nearlyEqual(wall.start.x, wall.end.x)) {
                    /// vertical
                    ball.angle = 180 - ball.angle;
                }
                else {
                    ball.angle = -ball.angle;
                }
            }

            float delta = Math.min(Gdx.graphics.getDeltaTime(), 1.0f / 60.0f); /// prevents a pause from creating a huge delta time

            // Angles are in degrees. Example: speed 30 at 60 fps (delta 1/60) and angle 0 moves
            // the centre 0.5 pixels right this frame.
            float newx = (float) (ball.getX(1) + ball.speed * delta * Math.cos(ball.angle * 3.1415927F / 180.0F));
            float newy = (float) (ball.getY(1) + ball.speed * delta * Math.sin(ball.angle * 3.1415927F / 180.0F));

            // A step that would leave the outline is not taken. The ball reverses by 180 degrees
            // in place and moves back inward on the next frame.
            if (isInsideBoard(new Vector2(newx, newy))) {
                ball.setPosition(newx, newy, 1);
            }
            else {
                ball.angle += 180;
            }
        }

        if (checkCutPending) {
            checkCutPending = false;
            applyCut();
        }
    }

    /**
     * Closes the percent tutorial. The overlay, text, ring and arrow fade over 0.25 s and are
     * removed at 0.35 s, play starts at 0.6 s, and an analytics event marks completion.
     */
    void onPercentTutorialDone() {
        if (tutorialButton != null) {
            removeFromScreen(tutorialButton);
            removeFromScreen(tutorialButtonLabel);
            tutorialButton = null;
            tutorialButtonLabel = null;
        }

        if (dimOverlay != null) {
            dimOverlay.addAction(Actions.fadeOut(0.25f));
        }
        explainText.fadeOut(0.25f);

        percentHighlight.addAction(Actions.fadeOut(0.25f));
        tutorialArrow.addAction(Actions.fadeOut(0.25f));

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                removePercentTutorial();
            }
        }, 0.350f);

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                startAfterPercentTutorial();
            }
        }, 0.6f);

        String eventName = "FinishSlicerLongTutorial";
        Analytics.getInstance().logEvent(eventName);
    }

    /**
     * Dims the screen for the percent tutorial and then runs showPercentTutorial after 0.35 s. The
     * overlay is created once and inserted just below the percent label, which keeps that label
     * bright above it.
     */
    void showPercentOverlay() {
        if (dimOverlay == null) {
            dimOverlay = new Image(findRegion("UpperLayer"));
            dimOverlay.setSize(screenWidth, getStageHeight());

            Color cc = ColorPalette.overlay();
            cc.a = 0;
            dimOverlay.setColor(cc);
            rootGroup().addActorBefore(percentContainer, dimOverlay);
            dimOverlay.addAction(Actions.alpha(190 / 255.0f, 0.20f));
        }
        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                showPercentTutorial();
            }
        }, 0.35F);
    }

    /**
     * Equality at hundredth precision through toHundredths, used by all the geometry here so
     * coordinates from separate calculations still match.
     */
    boolean nearlyEqual(float v1, float v2) {
        return toHundredths(v1) == toHundredths(v2);
    }

    /**
     * Recomputes the percent still to remove from the cell counts, scores the drop, pulses the
     * label and starts the animated countdown. Example: target 60 and 1750 of 2500 cells left
     * means 30% removed, so actualPercent becomes 30, the drop from 60 is 30, and addCutScore gets
     * 3000.
     */
    public void updatePercent() {

        float removedPercent = 100 - ((float) remainingCells / totalCells) * 100;
        float previous = (float) actualPercent;

        int newPercent = (int) (targetPercent - removedPercent);
        actualPercent = newPercent;

        if (newPercent <= 0) {
            actualPercent = 0;
        }

        // The gain is taken from the unclamped value, so a cut that passes zero scores the full
        // overshoot even though actualPercent stops at 0.
        int gained = (int) previous - newPercent;

        // Tutorial cuts change the percent but award no score.
        if (gained > 0 && !tutorial) {
            addCutScore(gained * 100);
        }

        float scale = percentContainer.getScaleX();
        SequenceAction actionScale = Actions.sequence(
                Actions.scaleTo(1.2f * scale, 1.2f * scale, 0.20F),
                Actions.scaleTo(scale, scale, 0.20F)
        );
        percentContainer.addAction(actionScale);

        /// start the percentage countdown after the cut
        percentAnimating = true;
        // scheduleRepeating hands back the task that is running, and the field keeps it so
        // stepPercent and finishCut can cancel it.
        percentTask = scheduleRepeating(screenManager.timer, percentTask, 0, 0.0125F);
    }

    /**
     * After a ball hit, moves the hit ball, both cut lines, both heads and the tail right by one
     * screen width in 0.15 s. This matches the board's rightward slide in endRound for a failed
     * round.
     */
    public void slideCutLinesOut() {
        if (hitBall != null) {
            hitBall.addAction(Actions.moveToAligned(hitBall.getX(1) + screenWidth, hitBall.getY(1), 1, 0.150f));
        }

        if (firstLine != null) {
            firstLine.addAction(Actions.moveTo(firstLine.getX() + screenWidth, firstLine.getY(), 0.150F));
        }
        if (secondLine != null) {
            secondLine.addAction(Actions.moveTo(secondLine.getX() + screenWidth, secondLine.getY(), 0.150F));
        }

        if (firstLineTail != null) {
            firstLineTail.addAction(Actions.moveToAligned(firstLineTail.getX(1) + screenWidth, firstLineTail.getY(1), 1, 0.150f));
        }
        if (firstLineHead != null) {
            firstLineHead.addAction(Actions.moveToAligned(firstLineHead.getX(1) + screenWidth, firstLineHead.getY(1), 1, 0.150f));
        }

        if (secondLineHead != null) {
            secondLineHead.addAction(Actions.moveToAligned(secondLineHead.getX(1) + screenWidth, secondLineHead.getY(1), 1, 0.150f));
        }
    }

    /// check squares
    public void checkCells() {
        // Marks every still-present cell whose centre is now outside the board outline. It counts
        // the totals, spawns crumb effects at the newly removed cells, and floats a percent bubble
        // over their bounding box. It runs before updatePercent's delayed call, so actualPercent
        // still holds the value from before this cut.
        removedCells = 0;

        ArrayList<GridCell> newlyRemoved = new ArrayList<>();

        float bfx = screenWidth;
        float bfy = screenHeight;

        float bmx = 0;
        float bmy = 0;

        for (int i = 0; i < grid.size(); i++) {
            ArrayList<GridCell> row = grid.get(i);
            for (int j = 0; j < row.size(); j++) {
                GridCell cell = row.get(j);
                Vector2 pos = cell.position;
                if (!cell.removed && !isInsideBoard(pos)) {
                    cell.removed = true;
                    newlyRemoved.add(cell);

                    // The box of newly removed cells starts inverted, with the minimum at the
                    // screen size and the maximum at 0, so the first removed cell sets both
                    // corners.
                    if (pos.x <= bfx) {
                        bfx = pos.x;
                    }
                    if (pos.x >= bmx) {
                        bmx = pos.x;
                    }

                    if (pos.y <= bfy) {
                        bfy = pos.y;
                    }
                    if (pos.y >= bmy) {
                        bmy = pos.y;
                    }
                }
                // Counts cells removed by earlier cuts as well as new ones, so remainingCells is a
                // full recount.
                if (cell.removed) {
                    removedCells++;
                }
            }
        }

        remainingCells = totalCells - removedCells;

        crumbs = new ArrayList<>();
        for (int i = 0; i < newlyRemoved.size(); i++) {
            int chance = RandomUtils.nextInt(3);
            GridCell cell = newlyRemoved.get(i);

            // A crumb appears for the first newly removed cell and for each other cell whose draw
            // from nextInt(3) is 0.
            if (chance == 0 || i == 0) {

                Image crumb = new Image(host.getScaledRegion(Assets.AssetNames.CRUMB, 0.4f));
                host.setScaledSize(crumb, Assets.AssetNames.CRUMB, 0.4f);
                crumb.setOrigin(1);
                crumb.getColor().a = 200 / 255.0f;

                // Each offset is the sign times (10 plus a draw) divided by 10, in crumb widths. A
                // draw of 15 gives 2.5 widths. The disperse target uses 20 as the base, so crumbs
                // drift further out.
                int rx1 = RandomUtils.nextInt(2) == 0 ? -(10 + RandomUtils.nextInt(30)) : (10 + RandomUtils.nextInt(30));
                float offsetX1 = rx1 / 10.0F;

                int ry1 = RandomUtils.nextInt(2) == 0 ? -(10 + RandomUtils.nextInt(30)) : (10 + RandomUtils.nextInt(30));
                float offsetY1 = ry1 / 10.0F;

                crumb.setPosition(cell.position.x + offsetX1 * crumb.getWidth(), cell.position.y + offsetY1 * crumb.getWidth(), 1);
                addToScreen(crumb);

                int rx2 = RandomUtils.nextInt(2) == 0 ? -(20 + RandomUtils.nextInt(30)) : (20 + RandomUtils.nextInt(30));
                float offsetX2 = rx2 / 10.0F;

                int ry2 = RandomUtils.nextInt(2) == 0 ? -(20 + RandomUtils.nextInt(30)) : (20 + RandomUtils.nextInt(30));
                float offsetY2 = ry2 / 10.0F;

                Vector2 newPos = new Vector2(
                        cell.position.x + offsetX2 * crumb.getWidth(),
                        cell.position.y + offsetY2 * crumb.getWidth()
                );
                SequenceAction disperseAction = Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(2f, 2f, 0.50f),
                                Actions.moveToAligned(newPos.x, newPos.y, 1, 0.50f),
                                Actions.fadeOut(0.50f)
                        ),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                removeFromScreen(crumb);
                                return true;
                            }
                        });

                crumb.addAction(disperseAction);
                crumbs.add(crumb);
            }
        }

        float removedPercent = 100 - ((float) remainingCells / totalCells) * 100;
        float newPercent = targetPercent - removedPercent;
        int gained = actualPercent - (int) newPercent;

        // Example: actualPercent 60 and 1750 cells left gives newPercent 30, so the bubble reads
        // "30%".
        if (gained != 0) {
            percentText = String.format(Locale.ENGLISH, "%d%%", gained);

            Container<Label> bubble = new Container<>(new Label(
                    percentText, getLabelStyle(Assets.AssetNames.FLOATING_PERCENT_STYLE)));
            bubble.getActor().pack();
            bubble.setTransform(true);
            bubble.setOrigin(1);

            bubble.getActor().setColor(ColorPalette.primary());

            bubble.setScale(0.8f);
            bubble.setPosition(bfx + (bmx - bfx) * 0.5f, bfy + (bmy - bfy) * 0.5f, 1);

            addToScreen(bubble);

            ScaleToAction actionScale = Actions.scaleTo(1F, 1F, 1.00f);

            SequenceAction fadeSequence = Actions.sequence(
                    Actions.delay(0.6F),
                    Actions.fadeOut(0.4f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            removeFromScreen(bubble);
                            return true;
                        }
                    }
            );

            bubble.addAction(actionScale);
            bubble.addAction(fadeSequence);
        }
    }

    /**
     * Ends a round. Play stops, the fill layers are removed, and the board slides left after a cut
     * or right after a hit, taking the cut lines along in that case. afterRound runs when the
     * slide ends.
     */
    public void endRound() {
        playing = false;

        if (fillGroup != null) {
            removeFromScreen(fillGroup);
            fillGroup = null;
        }

        if (refillGroup != null) {
            removeFromScreen(refillGroup);
            refillGroup = null;
        }
        playWhooshSound();

        MoveToAction moveAction = Actions.moveTo(-screenWidth, cakeGroup.getY(), 0.150F);
        if (!cuttingMode) moveAction = Actions.moveTo(screenWidth, cakeGroup.getY(), 0.150f);

        if (!cuttingMode) slideCutLinesOut();

        SequenceAction moveTo = Actions.sequence(moveAction, new Action() {
            @Override
            public boolean act(float delta) {
                afterRound();
                return true;
            }
        });
        cakeGroup.addAction(moveTo);
    }

    /**
     * Does nothing when the moves counter was never created, as in the tutorial or with the remote
     * flag off.
     */
    void updateMovesLabel() {
        if (movesLabel != null) {
            String s = String.format(Locale.ENGLISH, "%s: %d", context.getString(com.alrilin.android.R.string.slicermoves), moveCount);
            movesLabel.setLabelText(s);
        }
    }

    /**
     * Called as each head reaches its end. The head bursts to 3x scale and fades. When both lines
     * are done the slice sound plays and the cut is queued for the next update() rather than
     * applied inside this action callback.
     */
    public void onLineFinished(int lineIndex) {
        Actor head;

        if (lineIndex == 2) {
            head = secondLineHead;
        } else {
            head = firstLineHead;
        }

        head.addAction(Actions.parallel(Actions.scaleTo(3.0f, 3.0f, 0.50F), Actions.fadeOut(0.50F)));
        if (firstLineDone && secondLineDone) {
            sliceCount++;
            playSliceSound();
            checkCutPending = true;
            fadeFirstLineTail();
        }
    }

    /**
     * Empty hook called after a slicer is created. createSlicer calls it, and startGame and
     * startNextRound call it a second time.
     */
    public void onSlicerCreated() {

    }

    /**
     * Fades in the moves counter only if it is enabled and not already fully visible, refreshing
     * its text first. The button goes to 200/255 rather than full opacity.
     */
    void showMovesLabel() {
        if (showMoves && movesLabel != null) {
            if (movesLabel.getColor().a != 1) {
                updateMovesLabel();
                movesLabel.addAction(Actions.fadeIn(0.30f));
                movesButton.addAction(Actions.alpha(200 / 255.0f, 0.30f));
            }
        }
    }

    /**
     * Skips the fade when the label is already fully opaque, so repeated calls while it shows do
     * nothing.
     */
    void showPercentLabel() {
        if (percentContainer.getColor().a == 1) return;

        if (comboEnabled) {
            cutAreaLabel.addAction(Actions.fadeIn(0.3f));
        }

        percentContainer.addAction(Actions.fadeIn(0.30f));
    }

    /**
     * Resets both rotate controls to transparent and visible, then fades them in only for a
     * rotatable slicer. A fixed slicer leaves them present but invisible. The tutorial uses
     * brighter, quicker fades and a pulse on the label.
     */
    public void showRotateHint() {
        rotateButton.getColor().a = 0;
        rotateLabel.getColor().a = 0;

        rotateButton.setVisible(true);
        rotateLabel.setVisible(true);
        if (slicer.rotatable) {
            if (tutorial) {
                rotateButton.addAction(Actions.alpha(250 / 255.0f, 0.10f));
                rotateLabel.addAction(Actions.alpha(250 / 255.0f, 0.05f));

                SequenceAction sequenceAction = Actions.sequence(
                        Actions.scaleTo(1.5f, 1.5f, 0.20F),
                        Actions.scaleTo(1.0f, 1.0f, 0.20F)
                );

                rotateLabel.addAction(sequenceAction);
            }
            else {
                rotateButton.addAction(Actions.alpha(185 / 255.0f, 0.50f));
                rotateLabel.addAction(Actions.alpha(220 / 255.0f, 0.50f));
            }
        }
    }

    /**
     * Starts the first round of the game. The tutorial branch fixes a 50% target, colour 0 and no
     * balls, and skips the difficulty list. The normal branch builds the list, and each step
     * relies on the one before it. setupRound sets the target that setupBoard prints, setupBoard
     * builds cakeRect for the moves button, nextAction shapes the slicer, and the slicer must
     * exist before createRotateButton reads its position.
     */
    @Override
    public void startGame() {
        cuttingMode = true;

        if (tutorial) {
            ballColorIndex = 0;
            ballCount = 0;

            targetPercent = 50;
            actualPercent = (int) 50.0F;

            setupBoard();
            nextTutorialAction();
            startBallMotion();
            createSlicer();
            createRotateButton();

            playing = true;

            schedule(screenManager.timer, new Timer.Task() {
                @Override
                public void run() {
                    showDragHint();
                }
            }, 0.5f);
        } else {
            buildDifficultyList();
            setupRound();
            setupBoard();
            createMovesButton();
            nextAction();
            startBallMotion();
            createSlicer();
            createRotateButton();

            playing = true;
            enableInput();
            if (strategyPopupPending) {
                showStrategyPopup();
            }
            onSlicerCreated();
        }
    }

    /**
     * Fades out the moves counter and its button in 0.1 s, when the counter is enabled.
     */
    void hideMovesLabel() {
        if (showMoves && movesLabel != null) {
            movesLabel.addAction(Actions.fadeOut(0.10f));
            movesButton.addAction(Actions.fadeOut(0.10f));
        }
    }

    /**
     * Fast 0.1 s fade of the percent label, and of the cut-area label when comboEnabled, used when
     * a round fails.
     */
    void hidePercentLabel() {
        if (comboEnabled) {
            cutAreaLabel.addAction(Actions.fadeOut(0.10f));
        }

        percentContainer.addAction(Actions.fadeOut(0.10f));
    }

    /**
     * Greedy walk that orders corners into a rectilinear outline. It starts at the first point and
     * each step appends the first unused point sharing x or y with the last appended one. If no
     * such point exists, the walk stops growing, so the result can be shorter than the input;
     * applyCut checks for that.
     */
    ArrayList<Vector2> orderPolygon(ArrayList<Vector2> points) {
        Vector2 startP = points.get(0);

        ArrayList<Vector2> ordered = new ArrayList<>();
        ordered.add(startP);

        for (int i = 0; i < points.size() - 1; i++) {
            // Once a step finds no match, the list stops growing and this guard skips every
            // remaining step.
            if (i < ordered.size()) {
                Vector2 previous = ordered.get(i);
                for (int j = 0; j < points.size(); j++) {
                    Vector2 candidate = points.get(j);
                    /// the next corner shares x or y with the previous one
                    if (!containsPoint(candidate, ordered)
                            && (nearlyEqual(candidate.x, previous.x) || nearlyEqual(candidate.y, previous.y))) {
                        ordered.add(candidate);
                        break;
                    }
                }
            }
        }

        return ordered;
    }

    /**
     * Picks the next cut shape and records it in actionHistory. A type 1 cut is chosen 30% of the
     * time and type 2 otherwise. The first cut of a round is type 2, and two opening type 2 cuts
     * force the third to type 1. When the recent history shares one type matching this pick, the
     * pick is flipped.
     */
    public void nextAction() {
        currentAction = new SliceAction();

        if (randomPercent() <= 30) {
            currentAction.type = 1;  /// horizontal
        }
        else {
            currentAction.type = 2;
        }

        if (actionHistory.isEmpty()) currentAction.type = 2;  /// first is vertical

        if (actionHistory.size() == 2) {
            int firstType = actionHistory.get(0).type;
            int secondType = actionHistory.get(1).type;
            if (firstType == 2 && secondType == 2) currentAction.type = 1;
        }

        /// 1 horizontal   2 vertical
        if (lastFourSameType()) {
            int lastType = actionHistory.get(actionHistory.size() - 1).type;
            if (lastType == currentAction.type) {
                if (currentAction.type == 2) currentAction.type = 1;
                else if (currentAction.type == 1) currentAction.type = 2;
            }
        }

        /// direction
        if (currentAction.type == 1) {
            if (RandomUtils.nextInt(2) == 0) {
                currentAction.direction = 1;
            }
            else {
                currentAction.direction = 0;
            }
        }
        else if (currentAction.type == 2) {  /// vertical
            // Draws 0..3 map to direction codes 0, 1, 3, 2, so every quadrant of buildCutRect can
            // be chosen.
            int r3 = RandomUtils.nextInt(4);
            if (r3 == 0) {
                currentAction.direction = 0;
            }
            else if (r3 == 1) {
                currentAction.direction = 1;
            }
            else if (r3 == 2) {
                currentAction.direction = 3;
            }
            else if (r3 == 3) {
                currentAction.direction = 2;
            }
        }

        // Half, which makes the slicer rotatable, starts false for rolls up to 60. The first cut
        // is always half. The second cut is half up to difficulty 6 and otherwise has a roll below
        // 70 for half.
        if (randomPercent() <= 60) {
            currentAction.half = false;
        }
        else {
            currentAction.half = true;
        }
        if (actionHistory.isEmpty()) {
            currentAction.half = true;
        }
        if (difficulty <= 6 && actionHistory.size() == 1) {
            currentAction.half = true;
        }
        else if (actionHistory.size() == 1) {
            if (randomPercent() < 70) {
                currentAction.half = true;
            }
            else {
                currentAction.half = false;
            }
        }
        // When the recent cuts share a half value equal to this pick, the pick is inverted to
        // break the run.
        if (lastThreeSameCut()) {
            boolean lastHalf = actionHistory.get(actionHistory.size() - 1).half;
            if (lastHalf == currentAction.half) {
                currentAction.half = !currentAction.half;
            }
        }

        // A non-rotatable type 1 cut rerolls its direction with 0 favoured. 0 cuts the right side
        // with a vertical line and 1 cuts the top with a horizontal line.
        if (!currentAction.half && currentAction.type == 1) {
            if (randomPercent() <= 60) {
                currentAction.direction = 0;
            }
            else {
                currentAction.direction = 1;
            }
        }

        actionHistory.add(currentAction);
    }

    /**
     * Fixed tutorial cuts. Step 0 is type 1 direction 0 (vertical line, right side), step 1 is
     * type 1 direction 1 (horizontal line, top side), and later steps are a rotatable type 2 cut
     * with direction 1, the upper-left quadrant. These match the target spots in showDragHint.
     */
    public void nextTutorialAction() {
        currentAction = new SliceAction();
        if (tutorialStep == 0) {
            currentAction.type = 1;
            currentAction.direction = 0;
            currentAction.half = false;
        }
        else if (tutorialStep == 1) {
            currentAction.type = 1;
            currentAction.direction = 1;
            currentAction.half = false;
        }
        else {
            currentAction.type = 2;
            currentAction.direction = 1;
            currentAction.half = true;
        }

        actionHistory.add(currentAction);
    }

    /**
     * Maps colour indexes 0 to 6 to seven fixed colours. Any other index, including the -1 set in
     * initScreen, gives black.
     */
    Color ballColor(int index) {
        switch (index) {
            case 0:
                return Color.valueOf("#f17030");
            case 1:
                return Color.valueOf("#6db44e");
            case 2:
                return Color.valueOf("#c59b1a");
            case 3:
                return Color.valueOf("#5abbb1");
            case 4:
                return Color.valueOf("#5a73c5");
            case 5:
                return Color.valueOf("#905faa");
            case 6:
                return Color.valueOf("#c564a9");
        }
        return Color.BLACK;
    }

    /**
     * Box-against-segment test built from segmentsIntersect on each box edge. An edge collinear
     * with the segment is not a crossing there, so the final clause covers a segment lying wholly
     * within the box.
     */
    boolean rectTouchesSegment(Rectangle rect, Vector2 segStart, Vector2 segEnd) {
        /// checks every rectangle edge, or the segment lying fully inside
        return segmentsIntersect(segStart, segEnd, new Vector2(rect.x, rect.y), new Vector2(rect.x + rect.width, rect.y))
                ||
                segmentsIntersect(segStart, segEnd, new Vector2(rect.x + rect.width, rect.y), new Vector2(rect.x + rect.width, rect.y + rect.height))
                ||
                segmentsIntersect(segStart, segEnd, new Vector2(rect.x + rect.width, rect.y + rect.height), new Vector2(rect.x, rect.y + rect.height))
                ||
                segmentsIntersect(segStart, segEnd, new Vector2(rect.x, rect.y + rect.height), new Vector2(rect.x, rect.y))
                ||
                (rect.contains(segStart) && rect.contains(segEnd));
    }

    /**
     * Clips a ray to the board. It collects every crossing with the boundary segments and returns
     * the one closest to the ray's start, which is the slicer point, or null when there is none.
     * Only crossings within one screen width count, and on equal distances the later boundary wins
     * through <=.
     */
    Vector2 nearestIntersection(Segment segment) {
        Vector2 a1 = segment.start;
        Vector2 a2 = segment.end;

        ArrayList<Vector2> hits = new ArrayList<>();

        for (int i = 0; boundaries != null && i < boundaries.size(); i++) {
            Vector2 p = segmentIntersection(a1, a2, boundaries.get(i).start, boundaries.get(i).end);
            if (p != null) {
                hits.add(p);
            }
        }

        /// get the shortest line
        float shortest = screenWidth;
        Vector2 tmpP = null;

        for (int i = 0; i < hits.size(); i++) {
            float distance = new Vector2(a1).dst(new Vector2(hits.get(i)));
            if (distance <= shortest) {
                tmpP = hits.get(i);
                shortest = distance;
            }
        }

        if (tmpP != null) return tmpP;

        return null;
    }

    /**
     * Draws the colour index from RandomUtils.nextInt(7). ballColor has cases 0 to 6.
     */
    int randomColorIndex() {
        return RandomUtils.nextInt(7);
    }

    /**
     * Appends each extra point not already in target to hundredth precision. It changes target in
     * place and returns the same list.
     */
    ArrayList<Vector2> mergePoints(ArrayList<Vector2> extra, ArrayList<Vector2> target) {
        boolean exists;

        for (int j = 0; j < extra.size(); j++) {
            Vector2 p3 = extra.get(j);

            exists = false;
            for (int l = 0; l < target.size(); l++) {
                Vector2 p5 = target.get(l);

                if (nearlyEqual(p3.x, p5.x) && nearlyEqual(p3.y, p5.y)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                target.add(p3);
            }
        }

        return target;
    }

    /**
     * Collision box for a growing cut line: a 4-pixel band from the line's anchor to its moving
     * head, oriented by side so width and height come out positive. Example: side 1 from (100,200)
     * to (100,350) gives x 98, y 200, width 4, height 150. A side outside 1 to 4 gives an empty
     * box.
     */
    Rectangle lineRect(Vector2 start, Vector2 end, int side) {
        Rectangle rect = new Rectangle();

        if (side == 1) { /// top
            rect = new Rectangle(start.x - 2, start.y, 4, end.y - start.y);
        }
        else if (side == 2) { /// bottom
            rect = new Rectangle(start.x - 2, end.y, 4, start.y - end.y);
        }
        else if (side == 4) { /// left
            rect = new Rectangle(end.x, end.y - 2, start.x - end.x, 4);
        }
        else if (side == 3) { /// right
            rect = new Rectangle(start.x, start.y - 2, end.x - start.x, 4);
        }
        return rect;
    }

    /**
     * Starts each round after the first. It repeats startGame's setup order but keeps the
     * difficulty list, moves button and rotate controls, which live for the whole game. It shows
     * the watch-out warning once after the tutorial.
     */
    public void startNextRound() {
        setupRound();
        setupBoard();
        nextAction();
        startBallMotion();
        createSlicer();
        showRotateHint();

        playing = true;
        enableInput();
        onSlicerCreated();

        if (watchOutPending) {
            showWatchOutHint();
        }
    }

    /**
     * Exact comparison, unlike the hundredth-based ones. hasOverlappingEdges uses it for strict
     * bounds.
     */
    boolean greater(float v1, float v2) {
        return v1 > v2;
    }

    /**
     * Builds a full round for the percent tutorial but creates no slicer. startBallMotion also
     * holds back the balls in this mode, and the dim overlay starts 0.4 s later.
     */
    void startPercentTutorial() {
        percentTutorial = true;

        setupRound();
        setupBoard();
        nextAction();
        startBallMotion();
        showPercentLabel();

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                showPercentOverlay();
            }
        }, 0.4F);
    }

    /**
     * At-least test on hundredth-truncated values, so 1.999 is not at least 2.0 (199 against 200).
     */
    boolean greaterOrEqual(float v1, float v2) {
        return toHundredths(v1) >= toHundredths(v2);
    }

    /**
     * Maps saved round progress onto the host's progress bar. Example: 2 of 5 rounds with a
     * maximum of 100 sets the bar to 40.
     */
    @Override
    public void restoreProgress() {
        super.restoreProgress();
        if (GameStateManager.getInstance().hasSavedProgress(gameId)) {
            float progress = (float) GameStateManager.getInstance().getSavedProgress(gameId) / host.getTotalRounds();
            host.setProgress((int) (progress * host.getProgressMax()));
        }
    }

    /**
     * Shows the long percent explanation under the tutorial arrow, so showPercentTutorial must
     * have created that arrow. The continue button follows 1.2 s later.
     */
    void showPercentExplanation() {

        String explanation = context.getString(com.alrilin.android.R.string.slicer_percent_explain_long);
        showLongExplanation(explanation);
        explainText.fadeIn(0.3f);

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                showTutorialButton();
            }
        }, 1.2f);
    }

    /**
     * Tutorial response to picking up the slicer. The hint hand and text are hidden with their
     * animations stopped, the screen is dimmed to 150/255, and the target is tinted with the board
     * colour at full opacity.
     */
    public void highlightTarget() {
        hand.getColor().a = 0;
        hand.clearActions();

        hintContainer.getColor().a = 0;
        hintContainer.clearActions();

        if (dimOverlay == null) {
            dimOverlay = new Image(findRegion("UpperLayer"));
            dimOverlay.setSize(screenWidth, getStageHeight());

            Color cc = ColorPalette.overlay();
            cc.a = 150 / 255.0f;
            dimOverlay.setColor(cc);

            // The overlay sits just below the target, so the target stays bright while the rest of
            // the board dims.
            rootGroup().addActorBefore(tutorialTarget, dimOverlay);
        }

        dimOverlay.getColor().a = 150 / 255.0f;

        tutorialTarget.setColor(ballColor(ballColorIndex));
        tutorialTarget.getColor().a = 1;
    }

    /**
     * Accepts a valid drop. Input is turned off before the busy check, the tutorial dim layer and
     * target are cleared, and the slicer is activated.
     */
    public void dropSlicer(Vector2 p) {
        inputEnabled = false;

        if (firstLineMoving || secondLineMoving || applyingCut) {
            return;
        }
        if (tutorial) {
            if (dimOverlay != null) {
                removeFromScreen(dimOverlay);
                dimOverlay = null;
            }
            if (tutorialTarget != null) tutorialTarget.getColor().a = 0;
        }
        activateSlicer();
    }

    /**
     * Scores a cut at its percent points plus 10 per level and adds one to the host's
     * completed-round count. Example: 3000 points at level 4 adds 3040.
     */
    public void addCutScore(int points) {
        int score = points + level * 10;
        host.addScore(score);

        GameHost gameHost = host;
        gameHost.setCompletedRounds(gameHost.getCompletedRounds() + 1);
    }

    /**
     * Shrinks the slicer to 0.7 over 0.23 s, plays its cut effect, then starts the lines. The two
     * steps run in order after the shrink inside the same action sequence.
     */
    public void activateSlicer() {
        playCardSound();

        slicer.getColor().a = 1;
        SequenceAction sequenceAction = Actions.sequence(
                Actions.scaleTo(0.7F, 0.7F, 0.23F),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        slicer.playCut();
                        return true;
                    }
                },
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        startCut();
                        return true;
                    }
                }
        );
        slicer.addAction(sequenceAction);
    }

    /**
     * End-of-round bonus of 50 per level plus a fixed amount that falls with each extra cut. More
     * balls allow more cuts before the bonus runs out. Example: level 5, two balls, three cuts
     * gives 250 + 700 = 950. Cut counts past the table, or a ball count outside 1 to 4, add
     * nothing.
     */
    void addMoveBonus() {
        int base = 50 * level;
        if (ballCount == 1) {
            if (moveCount == 1) {
                host.addScore(base + 1000);
            }
            else if (moveCount == 2) {
                host.addScore(base + 700);
            }
            else if (moveCount == 3) {
                host.addScore(base + 500);
            }
            else if (moveCount == 4) {
                host.addScore(base + 200);
            }
        }
        else if (ballCount == 2) {
            if (moveCount == 1) {
                host.addScore(base + 1200);
            }
            else if (moveCount == 2) {
                host.addScore(base + 1000);
            }
            else if (moveCount == 3) {
                host.addScore(base + 700);
            }
            else if (moveCount == 4) {
                host.addScore(base + 500);
            }
            else if (moveCount == 5) {
                host.addScore(base + 200);
            }
        }
        else if (ballCount == 3) {
            if (moveCount == 1) {
                host.addScore(base + 1500);
            }
            else if (moveCount == 2) {
                host.addScore(base + 1200);
            }
            else if (moveCount == 3) {
                host.addScore(base + 1000);
            }
            else if (moveCount == 4) {
                host.addScore(base + 700);
            }
            else if (moveCount == 5) {
                host.addScore(base + 500);
            }
            else if (moveCount == 6) {
                host.addScore(base + 200);
            }
        }
        else if (ballCount == 4) {
            if (moveCount == 1) {
                host.addScore(base + 2500);
            }
            else if (moveCount == 2) {
                host.addScore(base + 2000);
            }
            else if (moveCount == 3) {
                host.addScore(base + 1500);
            }
            else if (moveCount == 4) {
                host.addScore(base + 1000);
            }
            else if (moveCount == 5) {
                host.addScore(base + 700);
            }
            else if (moveCount == 6) {
                host.addScore(base + 500);
            }
            else if (moveCount == 7) {
                host.addScore(base + 200);
            }
        }
    }

    /**
     * Needs at least four recorded cuts. The loop then compares the three most recent entries and
     * reports whether they share the newest type.
     */
    boolean lastFourSameType() {
        if (actionHistory.size() < 4) {
            return false;
        }

        int mType = actionHistory.get(actionHistory.size() - 1).type;

        boolean same = true;
        for (int i = actionHistory.size() - 1; i > actionHistory.size() - 4; i--) {
            if (mType != actionHistory.get(i).type) {
                same = false;
                break;
            }
        }

        return same;
    }

    /**
     * Returns the crossing point of p1-p2 and p3-p4, or null when they are parallel or the
     * crossing lies outside either segment. t is the fraction along p1-p2, u the fraction along
     * p3-p4, and the point is p1 moved t of the way toward p2.
     */
    Vector2 segmentIntersection(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4) {
        float denominator = (p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x);
        if (denominator == 0) return null;

        float t = ((p3.x - p1.x) * (p4.y - p3.y) - (p3.y - p1.y) * (p4.x - p3.x)) / denominator;
        float u = ((p3.x - p1.x) * (p2.y - p1.y) - (p3.y - p1.y) * (p2.x - p1.x)) / denominator;

        if (t < 0.0 || t > 1.0 || u < 0.0 || u > 1.0) {
            return null;
        }

        Vector2 result = new Vector2();

        result.x = p1.x + (p2.x - p1.x) * t;
        result.y = p1.y + t * (p2.y - p1.y);

        /// snap to the boundary end points
        if (Math.abs(result.x - p3.x) < 0.1F) {
            result.x = p3.x;
        }
        // Snapping within 0.1 makes a cut end on a boundary carry that edge's exact coordinate.
        // Example: 99.96 against a corner at x 100 becomes 100. The hundredth comparisons in
        // applyCut and orderPolygon can then match it with existing corners.
        if (Math.abs(result.x - p4.x) < 0.1F) {
            result.x = p4.x;
        }

        if (Math.abs(result.y - p3.y) < 0.1F) {
            result.y = p3.y;
        }

        if (Math.abs(result.y - p4.y) < 0.1F) {
            result.y = p4.y;
        }

        return result;
    }

    /**
     * Needs at least three recorded cuts. The loop then compares the two most recent entries and
     * reports whether their half flags match.
     */
    boolean lastThreeSameCut() {
        if (actionHistory.size() < 3) {
            return false;
        }

        boolean mType = actionHistory.get(actionHistory.size() - 1).half;

        boolean same = true;
        // The loop visits indexes size-1 and size-2 only.
        for (int i = actionHistory.size() - 1; i > actionHistory.size() - 3; i--) {

            if (mType != actionHistory.get(i).half) {
                same = false;
                break;
            }
        }
        return same;
    }

    /**
     * True when the point lies on any of the rectangle's four sides (bottom, left, top, right)
     * under onSegment's inclusive, hundredth-precision test.
     */
    boolean onRectEdge(Vector2 p, Rectangle rect) {
        Vector2 r1 = new Vector2(rect.x, rect.y);
        Vector2 r3 = new Vector2(rect.x + rect.width, rect.y);

        if (onSegment(p, r1, r3)) {
            return true;
        }

        r1 = new Vector2(rect.x, rect.y);
        r3 = new Vector2(rect.x, rect.y + rect.height);
        if (onSegment(p, r1, r3)) {
            return true;
        }

        r1 = new Vector2(rect.x, rect.y + rect.height);
        r3 = new Vector2(rect.x + rect.width, rect.y + rect.height);
        if (onSegment(p, r1, r3)) {
            return true;
        }

        r1 = new Vector2(rect.x + rect.width, rect.y);
        r3 = new Vector2(rect.x + rect.width, rect.y + rect.height);

        if (onSegment(p, r1, r3)) {
            return true;
        }

        return false;
    }

    /// true when two edges of the polygon overlap on the same line
    public boolean hasOverlappingEdges(ArrayList<Vector2> points) {

        // Builds the closed ring of edges, including last back to first, and reports whether any
        // two edges on the same vertical or horizontal line overlap. Each edge is first ordered
        // from its low to its high end. A hit needs the other edge's low end strictly inside this
        // edge. Example: (0,0)-(0,10) and (0,5)-(0,20) overlap because 5 lies between 0 and 10,
        // while edges meeting only at a shared corner do not count.
        ArrayList<Segment> edges = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Vector2 a1 = points.get(i);
            Vector2 a2 = (i == points.size() - 1) ? points.get(0) : points.get(i + 1);

            Segment edge = new Segment();
            edge.start = a1;
            edge.end = a2;
            edges.add(edge);
        }

        for (int i = 0; i < edges.size(); i++) {
            Segment edge = edges.get(i);
            Vector2 a1 = edge.start;
            Vector2 a2 = edge.end;
            if (nearlyEqual(a1.x, a2.x)) {  /// vertical
                if (greaterOrEqual(a1.y, a2.y)) {
                    Vector2 tmp = a1;
                    a1 = a2;
                    a2 = tmp;
                }
            }
            if (nearlyEqual(a1.y, a2.y)) {  /// horizontal
                if (greaterOrEqual(a1.x, a2.x)) {
                    Vector2 tmp = a1;
                    a1 = a2;
                    a2 = tmp;
                }
            }

            for (int j = 0; j < edges.size(); j++) {
                Segment other = edges.get(j);
                if (i != j) {
                    Vector2 b1 = other.start;
                    Vector2 b2 = other.end;

                    if (nearlyEqual(b1.x, b2.x)) { /// vertical
                        if (greaterOrEqual(b1.y, b2.y)) {
                            Vector2 tmp = b1;
                            b1 = b2;
                            b2 = tmp;
                        }
                    }
                    if (nearlyEqual(b1.y, b2.y)) {  /// horizontal
                        if (greaterOrEqual(b1.x, b2.x)) {
                            Vector2 tmp = b1;
                            b1 = b2;
                            b2 = tmp;
                        }
                    }

                    if (nearlyEqual(a1.x, b1.x) && nearlyEqual(a1.x, a2.x) && nearlyEqual(b1.x, b2.x)
                            && greater(b1.y, a1.y) && less(b1.y, a2.y)) {
                        return true;
                    }

                    if (nearlyEqual(a1.y, b1.y) && nearlyEqual(a1.y, a2.y) && nearlyEqual(b1.y, b2.y)
                            && greater(b1.x, a1.x) && less(b1.x, a2.x)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Tests whether p1 lies on the segment p2-p3, endpoints included, at hundredth precision. It
     * only handles axis-aligned segments, and a diagonal segment always gives false. Example:
     * (5,3) lies on (0,3)-(10,3).
     */
    boolean onSegment(Vector2 p1, Vector2 p2, Vector2 p3) {
        boolean vertical;
        boolean horizontal;

        if (nearlyEqual(p2.x, p3.x)) {  /// vertical segment
            if (greaterOrEqual(p2.y, p3.y)) {
                Vector2 tmp = p2;
                p2 = p3;
                p3 = tmp;
            }
            vertical = true;
        }
        else {
            vertical = false;
        }

        if (nearlyEqual(p2.y, p3.y)) { /// horizontal segment
            if (greaterOrEqual(p2.x, p3.x)) {
                Vector2 tmp = p2;
                p2 = p3;
                p3 = tmp;
            }
            horizontal = true;
        }
        else {
            horizontal = false;
        }

        if (horizontal && nearlyEqual(p1.y, p2.y) && greaterOrEqual(p1.x, p2.x) && lessOrEqual(p1.x, p3.x)) {
            return true;
        }

        return vertical && nearlyEqual(p1.x, p2.x) && greaterOrEqual(p1.y, p2.y) && lessOrEqual(p1.y, p3.y);
    }

    /**
     * Fails the cut after a ball touches a growing line. Clearing the line and head actions
     * freezes both lines where they are, the other balls fade, and the hit is counted and shown.
     * finishCut(false) runs 1.4 s later through afterBallHit.
     */
    public void onBallHit(Ball ball, int lineIndex) {
        hitBall = ball;
        ball.active = false;
        ball.playHit(this);

        firstLine.clearActions();
        firstLineHead.clearActions();
        secondLine.clearActions();
        secondLineHead.clearActions();

        firstLineMoving = false;
        secondLineMoving = false;

        for (int i = 0; i < balls.size(); i++) {
            Ball other = balls.get(i);
            if (other.active && other != ball) {
                other.addAction(Actions.fadeOut(0.30f));
            }
        }

        effectPoint = new PointF(ball.getX(1), ball.getY(1));

        hitCount++;
        showResult(false);
        GameStateManager.getInstance().playHitSound(SoundManager.EFFECTS);

        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                afterBallHit();
            }
        }, 1.4f);
    }

    /// point-in-polygon test by counting ray crossings
    boolean isInsideBoard(Vector2 p) {
        // Casts a horizontal ray from the point to the right screen edge and counts boundary
        // crossings; an odd count means inside. Example: board 100..200, the point (150,150)
        // crosses only the right edge and is inside, while (50,150) crosses both and is outside.
        // Null boundaries count as outside.
        Vector2 rayPt1 = new Vector2(p.x, p.y);
        Vector2 rayPt2 = new Vector2(screenWidth, p.y);

        boolean inside = false;
        int crossings = 0;

        for (int i = 0; boundaries != null && i < boundaries.size(); i++) {
            if (Intersector.intersectSegments(rayPt1, rayPt2, boundaries.get(i).start, boundaries.get(i).end, new Vector2())) {
                crossings++;
            }
        }

        return crossings % 2 != 0 ? true : inside;
    }

    /**
     * Tests the first line's band, then the second's, against each active ball not already hit.
     * The first match flags the ball, hands it to onBallHit and returns, so at most one hit is
     * handled per frame. The band runs from each line actor's centre to its head's centre.
     */
    public void checkBallHits() {
        if (firstLineMoving || secondLineMoving) {
            Rectangle lineBox = lineRect(new Vector2(firstLine.getX(1), firstLine.getY(1)), new Vector2(firstLineHead.getX(1), firstLineHead.getY(1)), firstLine.side);

            for (int i = 0; i < balls.size(); i++) {
                Ball ball = balls.get(i);
                if (ball.active && !ball.hit
                        && Intersector.intersectRectangles(new Rectangle(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight()), lineBox, new Rectangle())) {
                    ball.hit = true;
                    onBallHit(ball, 1);
                    return;
                }
            }

            Rectangle secondBox = lineRect(new Vector2(secondLine.getX(1), secondLine.getY(1)), new Vector2(secondLineHead.getX(1), secondLineHead.getY(1)), secondLine.side);

            for (int i = 0; i < balls.size(); i++) {
                Ball ball = balls.get(i);
                if (ball.active && !ball.hit
                        && Intersector.intersectRectangles(new Rectangle(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight()), secondBox, new Rectangle())) {
                    ball.hit = true;
                    onBallHit(ball, 2);
                    return;
                }
            }
        }
    }

    /**
     * Membership test at hundredth precision, used by orderPolygon to skip corners already placed.
     */
    public boolean containsPoint(Vector2 p1, ArrayList<Vector2> points) {
        for (int i = 0; i < points.size(); i++) {
            Vector2 p2 = points.get(i);
            if (nearlyEqual(p2.x, p1.x) && nearlyEqual(p2.y, p1.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after the board has slid away. The game ends on the host's last round, after updating
     * the level. After the tutorial round the avoid-ball screen is scheduled and the warning is
     * queued for the first real round. Otherwise the host advances and the next round starts.
     */
    public void afterRound() {

        moveCount = 0;
        clearBoard();

        if (host.getCurrentRound() == host.getTotalRounds()) {
            updateLevel();
            host.finishGame();
            return;
        }

        if (tutorial) {
            clearBoard();

            tutorial = false;
            watchOutPending = true;

            schedule(screenManager.timer, new Timer.Task() {
                @Override
                public void run() {
                    showAvoidBallTutorial();
                }
            }, 0.6f);

            String eventName = slicerRotated ? "FinishSlicerTutorialWithRotation" : "FinishSlicerTutorialNoRotation";
            Analytics.getInstance().logEvent(eventName);
            return;
        }

        host.nextRound();
        clearBoard();
        startNextRound();
    }

    /**
     * Exact comparison, paired with greater for the strict overlap bounds in hasOverlappingEdges.
     */
    boolean less(float v1, float v2) {
        return v1 < v2;
    }

    /**
     * Removes the round's board actors and drops the geometry lists to null. The next setupBoard
     * replaces them, and the null checks in isInsideBoard, isOnBoundary and buildBorderLines
     * handle the gap.
     */
    public void clearBoard() {
        boundaries = null;
        corners = null;

        if (borderLines != null) {
            for (int i = 0; i < borderLines.size(); i++) {
                removeFromScreen(borderLines.get(i));
            }
        }
        borderLines = null;

        if (cakeGroup != null) {
            removeFromScreen(cakeGroup);
            cakeGroup = null;
        }

        for (int i = 0; i < balls.size(); i++) {
            removeFromScreen(balls.get(i));
        }

        if (cutPieces != null) {
            for (int i = 0; i < cutPieces.size(); i++) {
                removeFromScreen(cutPieces.get(i));
            }
        }
        cutPieces = null;

        // The cut lines are removed here only after a failed round. On a successful cut
        // applyNewShape has already removed both lines.
        if (!cuttingMode) {
            if (firstLine != null) {
                removeFromScreen(firstLine);
                firstLine = null;
            }
            if (secondLine != null) {
                removeFromScreen(secondLine);
                secondLine = null;
            }

            if (firstLineTail != null) {
                removeFromScreen(firstLineTail);
                firstLineTail = null;
            }
            if (firstLineHead != null) {
                removeFromScreen(firstLineHead);
                firstLineHead = null;
            }
            if (secondLineHead != null) {
                removeFromScreen(secondLineHead);
                secondLineHead = null;
            }
        }

        // The tutorial target and hand are tutorial-only. They are removed while the flag is still
        // set, because afterRound clears it only after this call.
        if (tutorial) {
            if (tutorialTarget != null) {
                removeFromScreen(tutorialTarget);
                tutorialTarget = null;
            }

            if (hand != null) {
                removeFromScreen(hand);
                hand = null;
            }
        }
    }

    /**
     * At-most test on hundredth-truncated values, the upper bound in onSegment.
     */
    boolean lessOrEqual(float v1, float v2) {
        return toHundredths(v1) <= toHundredths(v2);
    }

    /**
     * Removes the avoid-ball screen's actors, and the percent ring if one is still on screen.
     */
    void removeAvoidBallTutorial() {
        removeFromScreen(tutorialTitle);
        removeFromScreen(explainText);
        removeFromScreen(tutorialImage);
        removeFromScreen(tutorialBall);

        if (percentHighlight != null) removeFromScreen(percentHighlight);
    }

    /**
     * Only sets the flag. The touch handlers still check pause state and pointer ownership.
     */
    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Removes the percent tutorial's actors and drops the overlay reference, so the next tutorial
     * overlay is created fresh.
     */
    void removePercentTutorial() {
        removeFromScreen(explainText);
        removeFromScreen(percentHighlight);
        removeFromScreen(tutorialArrow);
        removeFromScreen(percentHighlight);

        removeFromScreen(dimOverlay);
        dimOverlay = null;
    }

    /**
     * Plays the slice sound for the current step, then advances through six sounds and wraps to
     * the first, so consecutive cuts in a round rise through the set.
     */
    void playSliceSound() {
        String s = "soundFX/slicer_0.mp3";
        if (sliceSoundIndex == 0) {
            s = "soundFX/slicer_0.mp3";
        }
        else if (sliceSoundIndex == 1) {
            s = "soundFX/slicer_1.mp3";
        }
        else if (sliceSoundIndex == 2) {
            s = "soundFX/slicer_2.mp3";
        }
        else if (sliceSoundIndex == 3) {
            s = "soundFX/slicer_3.mp3";
        }
        else if (sliceSoundIndex == 4) {
            s = "soundFX/slicer_4.mp3";
        }
        else if (sliceSoundIndex == 5) {
            s = "soundFX/slicer_5.mp3";
        }

        GameStateManager.getInstance().playSound(SoundManager.EFFECTS, s, 1);

        sliceSoundIndex++;
        if (sliceSoundIndex >= 6) {
            sliceSoundIndex = 0;
        }
    }

    /**
     * Replaces any explanation text with the long percent explanation. The text box is 34% of
     * screen height, 95% of screen width, and starts one arrow-height below the arrow's top, so
     * tutorialArrow must already exist.
     */
    void showLongExplanation(String str) {
        if (explainText != null) {
            removeFromScreen(explainText);
            explainText = null;
        }

        explainText = new PuzzleLevel();
        explainText.getStyle().up = new TextureRegionDrawable(host.getRegion("pixel.png"));
        host.setRegionSize(explainText, "pixel.png");
        explainText.listener = this;
        explainText.wrap = true;
        explainText.animate = false;
        explainText.fontScale = FontManager.isArabic ? 1.3f : 1.0f;
        explainText.textColor = ColorPalette.primary();
        explainText.alignment = 0;

        float h = screenHeight * 0.34f;
        // The box's top is at the arrow's top minus its height, and the box extends downward by h
        // from there.
        Rectangle textRect = new Rectangle(screenWidth * 0.035f, tutorialArrow.getY(2) - tutorialArrow.getHeight() - h, screenWidth * 0.95f, h);

        explainText.showText(str, 2, textRect, Assets.AssetNames.TUTORIAL_TEXT_STYLE);

        explainText.setPosition(textRect.getX(), textRect.getY() + textRect.height * 0.95F);
        addToScreen(explainText);
    }

    /**
     * Ends a round. With keepPlaying the move bonus is awarded (not in the tutorial) and a
     * primary-colour layer grows up the board over 0.3 s, handing over to showRefill and from
     * there to endRound. Without it the failure is counted, the countdown is stopped and hidden,
     * and the board slides out right.
     */
    public void finishCut(boolean keepPlaying) {
        if (keepPlaying) {  /// refill the board after a successful cut
            if (!tutorial) {
                addMoveBonus();
            }

            cuttingMode = true;
            fillGroup = new BoardGroup();
            fillGroup.setSize(cakeRect.width, cakeRect.height);
            fillGroup.setOrigin(4);
            fillGroup.screen = this;
            fillGroup.clip = true;
            fillGroup.clipRect = new Rectangle(0, 0, cakeRect.width, 0);
            fillGroup.setPosition(cakeRect.x, cakeRect.y);
            fillGroup.setOrigin(4);

            fillGroup.fillColor = ColorPalette.primary();

            // Added as cakeGroup's first child, so it draws beneath everything else in the board
            // group.
            cakeGroup.addActorAt(0, fillGroup);

            SequenceAction moveCombo = Actions.sequence(
                    new BallPusher(fillGroup, cakeRect.height, 0.3f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            showRefill();
                            return true;
                        }
                    }
            );
            fillGroup.addAction(moveCombo);
        }
        else {
            // Setting cuttingMode false makes endRound slide right with the cut lines and lets
            // clearBoard remove those lines.
            failCount++;
            percentAnimating = false;

            percentTask.cancel();

            cuttingMode = false;
            hidePercentLabel();
            hideMovesLabel();

            endRound();
        }
    }

    /**
     * Converts the touch to stage coordinates with y up and resets the drag state. The pointer
     * claims the gesture only when input is on and no slicer drag is under way. It returns false
     * so the touch also reaches other input handlers such as the UI buttons.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While another pointer owns the gesture, a second finger is ignored entirely.
        if (pointer != activePointer && activePointer != -1) {
            return false;
        }
        touchStart = new Vector2(screenX, getStageHeight() - screenY);
        touchCurrent = touchStart;
        dragging = false;

        dragMode = 0;

        if (!screenManager.isPaused() && inputEnabled) {
            if (draggingSlicer) {
                return false;
            }
            activePointer = pointer;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector2 current = new Vector2(screenX, getStageHeight() - screenY);
        touchCurrent = current;
        if (touchStart == null) {
            touchStart = current;
        }
        Vector2 dragDistance = new Vector2(current.x - touchStart.x, current.y - touchStart.y);

        if (!screenManager.isPaused() && inputEnabled) {
            if (pointer != activePointer) {
                return false;
            }

            // A gesture turns into a drag once it moves more than dragThreshold pixels from where
            // it started.
            if (Math.sqrt(Math.pow(dragDistance.x, 2) + Math.pow(dragDistance.y, 2)) > dragThreshold) {
                dragging = true;
            }

            // Only a drag that began on the rotate button picks the slicer up. After that, each
            // move puts the slicer at the finger plus the lift offset.
            if (rotateButton != null
                    && new Rectangle(rotateButton.getX(), rotateButton.getY(), rotateButton.getWidth(), rotateButton.getHeight()).contains(touchStart)
                    && dragging) {
                if (!draggingSlicer) {
                    draggingSlicer = true;
                    pickUpSlicer(touchCurrent);
                }
                else {
                    slicer.setPosition(touchCurrent.x, touchCurrent.y + slicerOffsetY, 1);
                }
            }
        }

        return false;
    }

    /**
     * Ends a gesture. A tap that starts and ends on the rotate button rotates a rotatable slicer.
     * Releasing a drag drops the slicer if its centre is inside the board and not on an edge, and
     * in the tutorial only if it is also over the target; otherwise the slicer returns home. The
     * pointer is released unless a slicer drag is still active.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != activePointer) {
            return false;
        }
        touchCurrent = new Vector2(screenX, getStageHeight() - screenY);

        if (!screenManager.isPaused() && inputEnabled) {
            Rectangle rotateBox = new Rectangle(rotateButton.getX(), rotateButton.getY(), rotateButton.getWidth(), rotateButton.getHeight());
            // A tap means no drag and both touch points inside the rotate button, and it only
            // counts for a rotatable slicer.
            if (!dragging && rotateBox.contains(touchStart) && rotateBox.contains(touchCurrent) && slicer.rotatable) {  /// tap instead of swipe
                if (slicer != null) {
                    if (pointer == activePointer && draggingSlicer) {
                        activePointer = -1;
                        draggingSlicer = false;
                        resetSlicer();
                    }
                    slicerRotated = true;
                    slicer.rotate();
                }
            }
            else if (pointer == activePointer && draggingSlicer) {
                activePointer = -1;
                draggingSlicer = false;

                Vector2 slicerPos = new Vector2(slicer.getX(1), slicer.getY(1));
                // A centre exactly on an edge is refused, because the cut rays would start on the
                // boundary itself.
                if (isInsideBoard(slicerPos) && !isOnBoundary(new Vector2(slicer.getX(1), slicer.getY(1)))) {
                    if (tutorial) {
                        if (new Rectangle(tutorialTarget.getX(), tutorialTarget.getY(), tutorialTarget.getWidth(), tutorialTarget.getHeight()).contains(new Vector2(slicer.getX(1), slicer.getY(1)))) {
                            dropSlicer(new Vector2(slicer.getX(1), slicer.getY(1)));
                        }
                        else {
                            resetSlicer();
                        }
                    }
                    else {
                        dropSlicer(new Vector2(slicer.getX(1), slicer.getY(1)));
                    }
                }
                else {  /// return the slicer to its place
                    resetSlicer();
                }
            }

            dragging = false;
        }
        if (!draggingSlicer) {
            activePointer = -1;
        }
        return false;
    }

    /**
     * Spawns one ball at a random point in a spawn area. That area is inset 10% from the board's
     * left and bottom and spans 90% of the width and 70% of the height. The ball's heading is
     * random and its speed comes from the round settings. It fades in and joins the balls list
     * that update() moves.
     */
    public void addBall() {
        Ball ball = new Ball();

        ball.getStyle().imageUp = new TextureRegionDrawable(host.getRegion(Assets.AssetNames.BALL));
        host.setRegionSize(ball, Assets.AssetNames.BALL);
        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            ball.setScale(0.9f);
        }
        ball.active = true;
        ball.hit = false;
        ball.getColor().a = 0;
        Rectangle spawnArea = new Rectangle(cakeRect.x + cakeRect.width * 0.1F, cakeRect.y + 0.1F * cakeRect.height, cakeRect.width * 0.90F, cakeRect.height * 0.70F);

        float offsetX = RandomUtils.nextInt((int) spawnArea.width);
        float offsetY = RandomUtils.nextInt((int) spawnArea.height);
        Vector2 spawn = new Vector2(spawnArea.x + offsetX, spawnArea.y + offsetY);
        ball.setPosition(spawn.x, spawn.y, 1);
        addToScreen(ball);

        // A random quadrant adds 20 plus a nextInt(50) draw to its base of 0, 90, 180 or 270
        // degrees. A draw of 10 in quadrant 1 gives 120 degrees.
        int quadrant = RandomUtils.nextInt(4);

        if (quadrant == 0) {
            ball.angle = 20 + RandomUtils.nextInt(50);
        }
        else if (quadrant == 1) {
            ball.angle = 110 + RandomUtils.nextInt(50);
        }
        else if (quadrant == 2) {
            ball.angle = 200 + RandomUtils.nextInt(50);
        }
        else if (quadrant == 3) {
            ball.angle = 290 + RandomUtils.nextInt(50);
        }

        // Devices other than phones add 10 before the division. With random speed, a
        // nextInt(speedVariance) draw is added, so base 300 with a draw of 4 gives speed 30.4.
        float speed = ballSpeed;
        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            speed += 10;
        }

        if (randomSpeed) {
            ball.speed = (speed + RandomUtils.nextInt(speedVariance)) / 10;
        }
        else {
            ball.speed = speed / 10;
        }

        ball.addAction(Actions.fadeIn(0.30f));
        balls.add(ball);
    }

    /**
     * Runs 1.4 s after a ball hit, giving the hit effect time to play before the failure sequence.
     */
    public void afterBallHit() {
        finishCut(false);
    }

    /**
     * Spawns the round's ball count and fades in the percent and moves labels.
     */
    public void addBalls() {
        for (int i = 0; i < ballCount; i++) {
            addBall();
        }

        showPercentLabel();
        showMovesLabel();
    }

    /**
     * Head-arrival callback for the first line. Clearing firstLineMoving stops that line's checks
     * in checkBallHits.
     */
    public void onFirstLineDone() {
        firstLineDone = true;
        firstLineMoving = false;
        onLineFinished(1);
    }

    /**
     * Loads the screen's assets. These are the effect sounds, the slicer atlas for the configured
     * variant, two text labels rendered to textures, the tutorial images and the font styles. The
     * "UpperLayer" texture is a screen-sized solid fill; overlays and cut pieces draw with it and
     * tint it through their actor colour.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(
                assetManager,
                "soundFX/card.wav",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/whosh.mp3",
                "soundFX/chime2.mp3",
                "soundFX/pop0.mp3",
                "soundFX/click5.mp3",
                "soundFX/slicer_0.mp3",
                "soundFX/slicer_1.mp3",
                "soundFX/slicer_2.mp3",
                "soundFX/slicer_3.mp3",
                "soundFX/slicer_4.mp3",
                "soundFX/slicer_5.mp3",
                "soundFX/pop.mp3",
                "soundFX/whoosh_big.mp3"
        );

        // The atlas folder comes from the host config's asset variant, so every lookup through
        // findRegion depends on this load.
        loadAtlas("slicer/" + host.getConfig().assetVariant);
        getSkin().add("wordLabelStyle", FontFactory.getInstance().createStyle(FontFactory.getInstance().defaultFont(-3, 0.88F), ColorPalette.primary()));

        putTexture(context.getString(com.alrilin.android.R.string.tap_to_rotate),
                LabelFactory.getInstance().createLabelTexture(context.getString(com.alrilin.android.R.string.tap_to_rotate), -2, 1, -1, "gameLabelBoldStyle")
        );

        putTexture(context.getString(com.alrilin.android.R.string.dragslicer),
                LabelFactory.getInstance().createLabelTexture(context.getString(com.alrilin.android.R.string.dragslicer), -2, 0.9F, -1, "gameLabelBoldStyle")
        );

        loadTexture(Assets.AssetNames.TUTORIAL_CAKE);

        // Registers a 1-pixel texture under "pixel.png", used as the explanation text background.
        Texture pixTex = new Texture("rain_drops/pixel.png");
        putTexture("pixel.png", pixTex);

        loadTexture(Assets.AssetNames.ARROW);
        loadTexture(Assets.AssetNames.PERCENT_HIGHLIGHT);
        loadTexture(Assets.AssetNames.MOVES_BUTTON);
        loadTexture(Assets.AssetNames.MOVES_BUTTON_PRESSED);

        getSkin().add(Assets.AssetNames.TUTORIAL_TEXT_STYLE,
                FontFactory.getInstance().createStyle(
                        FontFactory.getInstance().font(FontManager.isArabic ? "gameLabelStyle" : "romanStyle", -2, 1f),
                        ColorPalette.primary()
                )
        );

        getSkin().add(Assets.AssetNames.PERCENT_STYLE, FontFactory.getInstance().createStyle(FontFactory.getInstance().font("fonts/ProximaNova-Regular.otf", -4, 1), ColorPalette.primary()));

        getSkin().add(Assets.AssetNames.FLOATING_PERCENT_STYLE, FontFactory.getInstance().createStyle(FontFactory.getInstance().font("fonts/ProximaNova-Light.otf", -4, 1), ColorPalette.primary()));
        getSkin().add(Assets.AssetNames.CUT_AREA_STYLE, FontFactory.getInstance().createStyle(FontFactory.getInstance().font(
                !FontManager.isArabic ? "romanStyle" : "gameLabelStyle",
                -3, !FontManager.isArabic ? 0.68f : 0.8f), ColorPalette.primary()));
        getSkin().add(Assets.AssetNames.TITLE_STYLE, FontFactory.getInstance().createStyle(FontFactory.getInstance().font("gameLabelBoldStyle", -3, !FontManager.isArabic ? 1F : 0.8F), ColorPalette.primary()));

        getSkin().add(Assets.AssetNames.EXPLAIN_TEXT_STYLE, FontFactory.getInstance().createStyle(
                FontFactory.getInstance().font(FontManager.isArabic ? "gameLabelStyle" : "romanStyle",
                        -2, FontManager.isArabic ? 1F : 1.10F), ColorPalette.primary()));
        getSkin().add(Assets.AssetNames.MOVES_TEXT_STYLE, FontFactory.getInstance().createStyle(FontFactory.getInstance().font("semiBoldStyle", -2, 0.85F), ColorPalette.primary()));
        getSkin().add(Assets.AssetNames.BUTTON_TEXT_STYLE, FontFactory.getInstance().createStyle(FontFactory.getInstance().font("semiBoldStyle", -2, 1F), ColorPalette.primary()));

        // The pixmap is disposed once the Texture is built from it, so the GPU texture remains as
        // the only copy.
        Pixmap mp = new Pixmap(ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT, Pixmap.Format.RGB565);
        mp.setBlending(Pixmap.Blending.None);
        mp.setColor(ColorPalette.primary());
        mp.fillRectangle(0, 0, ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
        host.registerTexture("UpperLayer", new Texture(mp));
        mp.dispose();
    }

    /**
     * Resets the per-game state and builds the percent and cut-area labels. The starting level is
     * at least 1, and a boosted game at level 1 starts at 4. The tutorial runs when the game was
     * never played or the forceTutorialSlicer preference is 1; that preference defaults to 1 and
     * is cleared here. The moves counter and its one-time popup need the remote flag and no
     * tutorial.
     */
    @Override
    public void initScreen() {
        super.initScreen();

        checkCutPending = false;
        comboEnabled = false;

        round = 1;
        difficultyIndex = 0;
        ballColorIndex = -1;

        cutAreaColor = Color.valueOf("#573c73");

        // Every branch copies startLevel. The guard below lifts a zero or negative value to 1.
        if (startLevel == 1) {
            level = 1;
        } else {
            level = startLevel;
        }
        if (level <= 0) {
            level = 1;
        }
        if (GameStateManager.getInstance().isBoosted(gameId) && level <= 1) {
            level = 4;
        }

        percentContainer = new Container<>(new Label("100%", getLabelStyle(Assets.AssetNames.PERCENT_STYLE)));
        percentContainer.setPosition(screenWidth * 0.5F,
                screenHeight * (context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet) ? 0.87F : 0.84F), 1);
        percentContainer.setTransform(true);
        percentContainer.getColor().a = 0;
        addToScreen(percentContainer);
        percentContainer.setOrigin(1);

        cutAreaLabel = new TextLabel(context.getString(com.alrilin.android.R.string.cut_this_area), Assets.AssetNames.CUT_AREA_STYLE);
        cutAreaLabel.setColor(ColorPalette.primary());
        cutAreaLabel.setPosition(screenWidth * 0.5F, percentContainer.getY(1), 1);
        cutAreaLabel.getColor().a = 0;
        addToScreen(cutAreaLabel);

        draggingSlicer = false;
        slicerRotated = false;
        if (PlayerManager.getInstance().getPlayCount(gameId) == 0) {
            tutorial = true;
        }
        comboEnabled = false;

        if (host.getPreferences().getInt("forceTutorialSlicer", 1) == 1) {
            tutorial = true;
            comboEnabled = false;

            host.getPreferences().edit().putInt("forceTutorialSlicer", 0).apply();
        }

        strategyPopupPending = false;

        // Because this requires no tutorial, a first game shows no moves counter, and the popup
        // waits for a later game.
        if (RemoteConfigManager.getInstance().getConfig().getShowSlicerMoves() == 1 && !tutorial) {
            showMoves = true;
            int popupShown = host.getPreferences().getInt("showSlicerPopup", 0);
            Logger.log("SlicerLog", "Popup  " + popupShown);
            if (popupShown == 0) {
                strategyPopupPending = true;
            }
        }

        if (tutorial) {
            Analytics.getInstance().logEvent("StartSlicerTutorial");
        }

        // With comboEnabled, the cut-area label and the percent value sit side by side, with their
        // order mirrored for Arabic. The early return skips the left-to-right placement.
        if (comboEnabled) {
            if (FontManager.isArabic) {
                cutAreaLabel.setPosition(screenWidth * 0.5f - cutAreaLabel.getTextWidth() * 0.35F, cutAreaLabel.getY(1), 1);
                percentContainer.setPosition(cutAreaLabel.getX(1) + cutAreaLabel.getTextWidth() * 0.82f, percentContainer.getY(1), 1);
                return;
            }
            cutAreaLabel.setPosition(screenWidth * 0.5f + cutAreaLabel.getTextWidth() * 0.27F, cutAreaLabel.getY(1), 1);
            percentContainer.setPosition(cutAreaLabel.getX(1) - cutAreaLabel.getTextWidth() * 0.79f, percentContainer.getY(1), 1);
        }
    }

    /**
     * Replaces any explanation text with a centred block 35% of screen height tall. The block is
     * centred at 33% of screen height, below the tutorial illustration.
     */
    void showExplanation(String str) {
        if (explainText != null) {
            removeFromScreen(explainText);
            explainText = null;
        }

        explainText = new PuzzleLevel();
        explainText.getStyle().up = new TextureRegionDrawable(host.getRegion("pixel.png"));
        host.setRegionSize(explainText, "pixel.png");
        explainText.wrap = true;
        explainText.animate = false;
        explainText.fontScale = FontManager.isArabic ? 1.5f : 1.0f;
        explainText.textColor = ColorPalette.primary();
        explainText.alignment = 1;

        float h = screenHeight * 0.35F;
        // The text actor is placed at the box's top-left, with the text laid out downward into
        // textRect.
        Rectangle textRect = new Rectangle(0.05F * screenWidth, screenHeight * 0.33F - 0.5F * h, screenWidth * 0.9F, h);

        explainText.listener = this;
        explainText.showText(str, 2, textRect, Assets.AssetNames.EXPLAIN_TEXT_STYLE);

        explainText.setPosition(textRect.x, textRect.y + textRect.height);
        addToScreen(explainText);
    }

    /**
     * Head-arrival callback for the second line, the counterpart of onFirstLineDone.
     */
    public void onSecondLineDone() {
        secondLineDone = true;
        secondLineMoving = false;
        onLineFinished(2);
    }

    /**
     * Joins each corner to the next and the last to the first, appending to the existing
     * boundaries list. Callers must start from an empty list, as setupBoard and applyNewShape do.
     */
    public void buildBoundaries() {
        for (int i = 0; i < corners.size(); i++) {
            Vector2 start = corners.get(i);
            Vector2 end = (i == corners.size() - 1) ? corners.get(0) : corners.get(i + 1);

            Segment segment = new Segment();
            segment.start = start;
            segment.end = end;
            boundaries.add(segment);
        }
    }

    /**
     * Installs the outline found by applyCut. It replaces corners, boundaries and border lines,
     * clips or covers the removed region, recounts cells and schedules the percent update. It then
     * either finishes the round or prepares the next slicer. applyingCut pauses update() for the
     * duration.
     */
    public void applyNewShape(ArrayList<Vector2> newCorners) {
        if (tutorial) {
            tutorialStep++;
        }

        applyingCut = true;
        firstLineMoving = false;
        secondLineMoving = false;

        if (firstLine != null) {
            removeFromScreen(firstLine);
            firstLine = null;
        }
        if (secondLine != null) {
            removeFromScreen(secondLine);
            secondLine = null;
        }

        // The old geometry is dropped before the new corner list is installed. The border-line
        // actors are removed from the screen as well.
        boundaries = null;
        corners = null;

        if (borderLines != null) {
            for (int i = 0; i < borderLines.size(); i++) {
                removeFromScreen(borderLines.get(i));
            }
        }

        borderLines = null;

        boundaries = new ArrayList<>();
        borderLines = new ArrayList<>();

        corners = newCorners;

        buildBoundaries();

        // Keeping the inside shrinks the board clip to the part of cakeRect inside cutRect.
        // Keeping the outside leaves the clip and instead draws a cutAreaColor piece over cutRect
        // inside the group.
        if (keepInside) {
            if (cakeGroup != null) {
                Rectangle clipped = new Rectangle();
                Intersector.intersectRectangles(cakeRect, cutRect, clipped);
                cakeRect = clipped;
                cakeGroup.clipRect = new Rectangle(cakeRect);
            }
        }
        else {
            /// cover the removed part
            Image piece = new Image(findRegion("UpperLayer"));
            piece.setColor(cutAreaColor);
            piece.setPosition(cutRect.x, cutRect.y);
            piece.setSize(cutRect.width, cutRect.height);
            cakeGroup.addActor(piece);
            cutPieces.add(piece);
        }

        // Cleared before recounting, so only this cut's result can finish the round.
        roundFinished = false;

        buildBorderLines();

        checkCells();

        // The percent update waits 0.2 s so the cell pass and its crumbs and bubble show first.
        // The finish check below uses the same formula straight away, so roundFinished is set
        // before the countdown ends.
        schedule(screenManager.timer, new Timer.Task() {
            @Override
            public void run() {
                updatePercent();
            }
        }, 0.2f);

        // Example: target 50 with 1200 of 2500 cells left means 52% removed, so (int)(50 - 52) =
        // -2 and the round is finished.
        float removedPercent = 100 - ((float) remainingCells / totalCells) * 100;
        if ((int) (targetPercent - removedPercent) <= 0) {
            roundFinished = true;
        }

        if (slicer != null) {
            removeFromScreen(slicer);
        }

        // The tutorial ends after its third cut. Input is locked and endRound runs after 0.5 s,
        // regardless of the percent.
        if (tutorial && tutorialStep >= 3) {
            inputEnabled = false;

            schedule(screenManager.timer, new Timer.Task() {
                @Override
                public void run() {
                    endRound();
                }
            }, 0.50f);

            roundFinished = true;
        }

        // When the round goes on, a new slicer is built. The tutorial hint returns after 0.8 s on
        // step 1 and after 0.2 s on later steps. Outside the tutorial, input reopens at once.
        if (!roundFinished) {
            if (tutorial) {
                nextTutorialAction();
            } else {
                nextAction();
            }

            createSlicer();

            if (slicer.rotatable) {
                showRotateHint();
            }
            if (tutorial) {
                if (tutorialStep == 1) {
                    schedule(screenManager.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showDragHint();
                        }
                    }, 0.8f);
                } else {
                    schedule(screenManager.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showDragHint();
                        }
                    }, 0.2F);
                }
            }
            else {
                inputEnabled = true;
            }
        }

        // Counted on every accepted cut, including the final one, so addMoveBonus sees the full
        // count.
        moveCount++;

        updateMovesLabel();
        applyingCut = false;
    }

    /**
     * Creates the full-screen board group at the back of the root group. It is clipped to cakeRect
     * and given the round's colour, and the border lines, fill layers and cut pieces live inside
     * it.
     */
    public void createCakeGroup() {
        cakeGroup = new BoardGroup();
        cakeGroup.screen = this;
        cakeGroup.clip = true;
        cakeGroup.clipRect = new Rectangle(cakeRect);
        cakeGroup.fillColor = ballColor(ballColorIndex);
        cakeGroup.setSize(screenWidth, screenHeight);

        rootGroup().addActorAt(0, cakeGroup);
    }

    /**
     * Fades the first line's start-point marker once both lines are done.
     */
    public void fadeFirstLineTail() {
        AlphaAction fadeAction = Actions.fadeOut(0.50f);
        firstLineTail.addAction(fadeAction);
    }

    @Override
    public void playWhooshSound() {
        GameStateManager.getInstance().playSound(SoundManager.EFFECTS, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Builds the moves counter once per game when enabled. The button sits at the board's left
     * corner under the percent label (right corner for Arabic), with the text beside it. A
     * transparent button three times the image size over it takes the taps.
     */
    void createMovesButton() {
        if (showMoves) {
            movesButton = new ImageButton(new ImageButton.ImageButtonStyle());
            movesButton.setTouchable(Touchable.enabled);
            movesButton.setTransform(true);
            com.badlogic.gdx.graphics.g2d.Sprite upRegion = host.getRegion(Assets.AssetNames.MOVES_BUTTON);
            com.badlogic.gdx.graphics.g2d.Sprite downRegion = host.getRegion(Assets.AssetNames.MOVES_BUTTON_PRESSED);
            movesButton.getStyle().imageUp = new TextureRegionDrawable(upRegion);
            movesButton.getStyle().imageDown = new TextureRegionDrawable(downRegion);
            host.setRegionSize(movesButton, Assets.AssetNames.MOVES_BUTTON);
            movesButton.setOrigin(1);
            movesButton.getColor().a = 0;
            // The label is aligned to the button's far side, 2.5 button widths away, and
            // right-aligned (align 16) for Arabic so the text grows away from the button.
            if (FontManager.isArabic) {
                movesButton.setPosition(cakeRect.x + cakeRect.width - movesButton.getWidth() * 0.5F, percentContainer.getY(1) - movesButton.getHeight() * 0.30f, 1);
            }
            else {
                movesButton.setPosition(cakeRect.x + movesButton.getWidth() * 0.5F, percentContainer.getY(1) - movesButton.getHeight() * 0.30f, 1);
            }

            uiLayer.addActor(movesButton);
            String s = String.format(Locale.ENGLISH, "%s: 0", context.getString(com.alrilin.android.R.string.slicermoves));
            movesLabel = new TextLabel(s, Assets.AssetNames.MOVES_TEXT_STYLE);

            movesLabel.setTouchable(Touchable.disabled);
            movesLabel.setColor(ColorPalette.rgb(236, 204, 255));
            if (FontManager.isArabic) {
                movesLabel.setPosition(movesButton.getX(8) - movesButton.getWidth() * 2.5f, movesButton.getY(1), 16);
            }
            else {
                movesLabel.setPosition(movesButton.getX(16) + movesButton.getWidth() * 2.50f, movesButton.getY(1), 8);
            }

            movesLabel.getColor().a = 0;
            uiLayer.addActor(movesLabel);

            /// larger invisible touch area around the moves button
            Actor hitArea = new ImageButton(new ImageButton.ImageButtonStyle());
            // The hit area takes the clicks, so the small button image needs no listener of its
            // own.
            hitArea.setSize(upRegion.getWidth() * 3, upRegion.getHeight() * 3);
            hitArea.setPosition(movesButton.getX(1), movesButton.getY(1), 1);
            hitArea.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onMovesButtonClicked();
                }
            });
            uiLayer.addActor(hitArea);
        }
    }

    /**
     * Enables input and loops the hand gesture. The hand presses, glides to the target, releases
     * and glides back to the slicer. The positions are fixed when the action is built, so the
     * target and slicer must already be placed.
     */
    public void animateHand() {
        enableInput();

        RepeatAction repeatAction = Actions.forever(
                Actions.sequence(
                        Actions.delay(0.20F),
                        Actions.scaleTo(0.8f, 0.8f, 0.30F),
                        Actions.delay(0.15F),
                        Actions.moveTo(
                                tutorialTarget.getX(1) - hand.getWidth() * 0.22f,
                                tutorialTarget.getY(1) - hand.getHeight() * 0.90F,
                                0.80F
                        ),
                        Actions.scaleTo(1.0f, 1.0f, 0.30F),
                        Actions.moveTo(
                                slicer.getX(1) - hand.getWidth() * 0.22f,
                                slicer.getY(1) - hand.getHeight() * 0.90F,
                                0.80F)
                )
        );
        hand.addAction(repeatAction);
    }

    /// grows the clip height of a board group from 0 to the given height
    static class BallPusher extends FloatAction {
        /**
         * Board group whose clip height this action animates.
         */
        BoardGroup overlay;

        /**
         * A FloatAction running from 0 to the given height over the given duration.
         */
        public BallPusher(BoardGroup overlay, float position, float duration) {
            super(0, position);
            this.overlay = overlay;
            setEnd(position);
            setDuration(duration);
        }

        @Override
        protected void begin() {
            super.begin();
        }

        @Override
        protected void update(float p) {
            super.update(p);
            // Linear growth with progress p. Example: height 900 at p = 0.5 gives a clip 450 tall,
            // revealing the lower half.
            overlay.clipRect.height = getStart() + (getEnd() - getStart()) * p;
        }
    }
}
