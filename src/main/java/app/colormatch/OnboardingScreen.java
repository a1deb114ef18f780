/*
 * Runs a swipe tutorial over leaf pieces that drift across the screen in currentDirection. In
 * phase 1 the player must swipe toward nextDirection, and in phase 2 toward currentDirection. The
 * touch callbacks turn a drag into a direction code 1 to 4 (up, down, right, left), and onSwipe
 * compares it with hintDirection. onShowHook or onEnter then score the answer and, through
 * nextStep, choose new directions, phase and labels. When the model has a time limit the screen
 * runs in quick mode: popups freeze play by marking navigator busy, a scripted direction sequence
 * is used, an arrow hint appears after idle time, and the tutorial ends after three phase changes.
 * initLevelState must build the lists and actors before resetTutorial and update use them.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import app.core.SoundManager;

import fonts.FontFactory;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.math.Vector2;

import app.game.LeafSprite;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.SoundPlayer;

import app.popup.FlowOnboardingPopup;

import config.GameConfig;

import app.analytics.RandomUtil;

import canvas.GameCanvasImpl;

import app.game5.GamePlayScreen;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

public class OnboardingScreen extends GamePlayScreen implements InputProcessor {

    /**
     * While true, update skips moving pieces; set at the end of initLevelState and by
     * refreshTutorialPosition, cleared by beginTurn.
     */
    boolean paused;
    private final int minPhase = 1;
    private final int baseLevel = 0;
    /**
     * Either 1 or 2; updateLabels highlights the score box for it and nextStep derives
     * hintDirection from it.
     */
    public int phase;
    ArrayList<LeafSprite> pieces;
    /**
     * 0 keeps nextDirection equal to currentDirection, 1 makes them differ; turnCounter counts
     * steps left before turnSide toggles.
     */
    int turnSide;
    int turnCounter;
    /**
     * Steps left in the current phase; nextStep decrements it and flips phase only on a step that
     * finds it at zero.
     */
    int stepCounter;
    /**
     * Direction codes are 1 up, 2 down, 3 right, 4 left, the same codes touchDragged produces and
     * update uses to move pieces.
     */
    int currentDirection;
    public int nextDirection;
    public Image leafSprite;
    /**
     * Quick mode only: counts phase flips, and reaching 3 ends the tutorial in nextStep.
     */
    int correctCount;
    private final float startDelay = 3f;
    /**
     * Pending delayed showArrow call, cancelled whenever a new hint is scheduled or hints must
     * stop.
     */
    Timer.Task hintTask;

    /**
     * Stopped and cleared together with hint cancellation and in dispose; the hint tasks
     * themselves are queued on navigator.timer.
     */
    Timer timers;

    /**
     * Minimum drag length in pixels before a direction is read; initLevelState replaces it with a
     * tenth of the screen width.
     */
    int swipeThreshold = 70;
    // How many times the dominant axis must exceed the other one for a swipe to count.
    int swipeRatio = 2;
    /**
     * Anchor of the current drag segment; it moves to the latest point whenever a segment is long
     * enough, so a drag that turns is read by its latest segment.
     */
    private Vector2 swipeStart;
    private Vector2 swipeDelta;
    /**
     * 0 means no swipe recognised yet; touchUp dispatches only non-zero values.
     */
    int swipeDirection;

    /**
     * Every chosen currentDirection, oldest first; isStreak reads its tail.
     */
    ArrayList<Integer> directionHistory;
    private float moveStep;
    /**
     * The direction a swipe must match to count as correct.
     */
    int hintDirection;
    Image topSprite, bottomSprite;
    Button topLabel, bottomLabel;

    /**
     * Pixels per second, applied with a frame time capped at 1/60 s; rescaled through LabelFactory
     * in initLevelState.
     */
    private float moveSpeed = 285f;
    private float topMargin;
    Image background;
    int pointCount;

    /**
     * Gate for onSwipe. It is cleared at each accepted gesture, then reopened by beginTurn,
     * startRound, enableInput11 or, in quick mode, right after a wrong swipe.
     */
    boolean inputEnabled;

    /**
     * Quick-mode hint arrow and phase board; board is created only in quick mode, and arrow is
     * null while no hint is shown.
     */
    Image arrow,board;

    /**
     * Creates the extra timer here; the rest of the state is built in initLevelState and
     * resetTutorial.
     */
    public OnboardingScreen(Context context, GameConfig config, int themeId) {
        super(context, config, themeId);
        timers = new Timer();
    }

    /**
     * Shows the quick-mode popup after 0.7 s. Marking navigator busy makes update and the touch
     * handlers return early while the popup is up.
     */
    private void showPopup(int direction){
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                navigator.setBusy(true);
                Window.WindowStyle popupStyle = new Window.WindowStyle();
                // The title font is the one loadAssets stores in the atlas under this key in quick
                // mode.
                popupStyle.titleFont = getAtlas().get("matchParsSymbolFont", BitmapFont.class);
                TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(host.createSprite("flow/onboarding/poppBackground.png", 1.2f));
                popupStyle.background = backgroundDrawable;

                FlowOnboardingPopup popup = new FlowOnboardingPopup(OnboardingScreen.this, popupStyle, 1.2f);
                popup.getStyle().stageBackground = new TextureRegionDrawable(host.loadTexture("flow/onboarding/popup_stage_bg.png"));
                host.registerSprite(popup, "flow/onboarding/poppBackground.png", 1.2f);
                popup.setPosition((float) OnboardingScreen.this.screenWidth / 2, (float) OnboardingScreen.this.screenHeight / 2, Align.center);
                popup.showPopup(direction);
                popup.getColor().a=0;
                host.getRootGroup().addActor(popup);
                popup.showIn( host.getRootGroup(), Actions.fadeIn(0.3f));
            }
        },0.7f);

    }


    @Override
    public void update() {
        super.update();
        if (navigator.isBusy() || paused) return;
        // The frame time is capped at 1/60 s so a long frame cannot make pieces jump. At 30 fps
        // (delta about 0.033) the step is 285/60 = 4.75 px, the same as at 60 fps, so motion slows
        // instead of skipping.
        moveStep = moveSpeed * Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f);

        if (pieces.size() != 0) {
            for (int i = 0; i < pieces.size(); i++) {
                LeafSprite piece = pieces.get(i);
                // Pieces wrap around: once a piece is past the edge it heads to, it reappears
                // beyond the opposite edge, with 1.15 leaf heights as the off-screen margin on the
                // left and bottom sides.
                if (currentDirection == 4) {
                    if (piece.getX() < -leafSprite.getHeight() * 1.15f) {
                        piece.setPosition(screenWidth, piece.getY());
                    } else {
                        piece.setPosition(piece.getX() - moveStep, piece.getY());
                    }
                } else if (currentDirection == 3) {
                    if (piece.getX() > screenWidth) {
                        piece.setPosition(-piece.getWidth(), piece.getY());
                    } else {
                        piece.setPosition(piece.getX() + moveStep, piece.getY());
                    }
                } else if (currentDirection == 1) {
                    if (piece.getY() > screenHeight) {
                        piece.setPosition(piece.getX(), -leafSprite.getHeight() * 1.15f);
                    } else {
                        piece.setPosition(piece.getX(), piece.getY() + moveStep);
                    }
                } else if (currentDirection == 2) {
                    if (piece.getY() < -leafSprite.getHeight() * 1.15f) {
                        piece.setPosition(piece.getX(), screenHeight);
                    } else {
                        piece.setPosition(piece.getX(), piece.getY() - moveStep);
                    }

                }


            }
        }
    }

    /**
     * Shows the current phase's box in full colour with a white label and dims the other box to
     * 0.47 alpha with a black label. Phase 1 lights the top (green, pointing) box and phase 2 the
     * bottom (orange, moving) one, using label textures keyed in loadAssets.
     */
    void updateLabels() {
        if (phase == 2) {
            topSprite.setColor(ColorPalette.defaultColor());
            topSprite.getColor().a = 0.47f;

            topLabel.getStyle().up = new TextureRegionDrawable(new Sprite(loadTexture("blackPointLbl")));
            topLabel.getColor().a = 0.8f;

            bottomSprite.setColor(Color.valueOf("#F9A500"));
            bottomSprite.getColor().a = 1;

            bottomLabel.getStyle().up = new TextureRegionDrawable(new Sprite(loadTexture("whiteMoveLbl")));
            bottomLabel.getColor().a = 1;

        } else if (phase == 1) {
            bottomSprite.setColor(ColorPalette.defaultColor());
            bottomSprite.getColor().a = 0.47f;
            bottomLabel.getStyle().up = new TextureRegionDrawable(new Sprite(loadTexture("blackMoveLbl")));
            bottomLabel.getColor().a = 0.8f;


            topSprite.setColor(Color.valueOf("#15B208"));
            topSprite.getColor().a = 1;
            topLabel.getStyle().up = new TextureRegionDrawable(new Sprite(loadTexture("whitePointLbl")));
            topLabel.getColor().a = 1;
        }

    }

    @Override
    public void onPrepare() {
        resetTutorial();
    }

    /**
     * Unpauses the flow and accepts swipes; runs after the spawn in normal mode and from
     * startRound in phase 1.
     */
    void beginTurn() {
        paused = false;
        inputEnabled = true;
       updateLabels();
    }

    /**
     * Builds seven pieces in two alternating columns and slides each in from off screen to its
     * row.
     */
    void spawnPieces() {
        // Random starting column; the flag then alternates so rows zigzag between a left band (0
        // to 40% of width, from randomOffsetX) and a right band shifted by 60% of width.
        boolean leftOffset = RandomUtil.nextInt(2) == 0;
        float y = (screenHeight * 0.9f);
        for (int i = 0; i < 7; i++) {
            float x = randomOffsetX();
            if (leftOffset) {
                leftOffset = false;
            } else {
                x += (screenWidth * 0.6f);
                leftOffset = true;
            }
            LeafSprite piece = new LeafSprite(this);

            piece.colorIndex = 1;
            piece.rotation = currentDirection;
            if (isQuickMode) {
                piece.rotation = nextDirection;
            }
            pieces.add(piece);
            piece.createLeaf();
            piece.setPosition(x - piece.getWidth() / 2f, y - piece.getHeight() / 2f);
            getRoot().addActorAt(0, piece);

            // Rows step down from 0.9 of the height by rowSpacing: 0.9, 0.75, and so on down to
            // 0.0 for the seventh piece.
            y -= rowSpacing();
            // The laid-out spot is kept as the tween target before the piece is moved off screen.
            PointF target = new PointF(piece.getX(), piece.getY());
            float sx = piece.getScaleX(), sy = piece.getScaleY();

            // Start each piece off screen on the side it flows in from.
            if (currentDirection == 1) {
                piece.setPosition(piece.getX(), piece.getY() - screenHeight);
            } else if (currentDirection == 2) {
                piece.setPosition(piece.getX(), piece.getY() + screenHeight);
            } else if (currentDirection == 4) {
                piece.setPosition(piece.getX() + screenWidth, piece.getY());
            } else if (currentDirection == 3) {
                piece.setPosition(piece.getX() - screenWidth, piece.getY());
            }

            // Each piece slides from its off-screen start back to its row over 0.5 s; the callback
            // adds an echo, and both run in parallel on popupClock.
            Tween posTween = Tween.to(piece, 1, 0.5f).target(target.x, target.y).ease(TweenEquations.easeInOutQuad);
            Tween.to(piece, 2, 0.5f).target(sx, sy);


            Timeline seq = Timeline.createSequence().push(posTween);


            final LeafSprite piece2 = piece;
            Tween show = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> tweenEvent) {
                    piece2.addEcho();
                }
            });

            Timeline.createParallel().push(posTween)
                    .push(show)
                    .start(popupClock);


        }
        // In quick mode the turn begins only when the popup's continue reaches startRound.
        if (!isQuickMode) {
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    beginTurn();
                }
            }, 0.42f);
        }

    }

    // True when at least four directions are recorded and the last three are the same.
    boolean isStreak(ArrayList<Integer> directionHistory) {
        if (directionHistory.size() < 4) return false;
        int lastDir = directionHistory.get(directionHistory.size() - 1);
        boolean same = true;
        for (int i = directionHistory.size() - 1; i >= directionHistory.size() - 3; i--) {
            if (lastDir != directionHistory.get(i)) same = false;
        }


        return same;

    }

    /**
     * Normal mode dims the background to 0.08 alpha over 0.2 s; refreshTutorialPosition fades it
     * out again.
     */
    @Override
    public void configureByLevelType() {
        super.configureByLevelType();
        if (!isQuickMode && background != null) background.addAction(Actions.alpha(0.08f, 0.2f));
    }

    /**
     * Advances one step after an answer: counts down the phase and turn counters, picks new
     * directions, sets hintDirection, then refreshes pieces and labels.
     */
    void nextStep() {

        boolean popupNeeded = false;
        if (stepCounter > 0) {
            stepCounter--;
        } else {
            if (phase == 1) {
                phase = 2;
                stepCounter = RandomUtil.nextInt(3) + 3;
            } else {
                phase = 1;
                stepCounter = RandomUtil.nextInt(5) + 4;
            }
            // Quick-mode trace with stepCounter 2: two steps count down and the third flips, so
            // flips land on the 3rd, 6th and 9th correct swipe. The first flip (to phase 2) stops
            // input and shows popup 1, the second returns to phase 1 without a popup, and the
            // third sets correctCount to 3 and ends below.
            if (isQuickMode) {
                correctCount++;
                stepCounter = 2;
                hideBoard();
                if (phase == 2&&correctCount<3) {
                    inputEnabled = false;
                    board.setVisible(false);
                    background.getColor().a = 0f;
                    if (arrow != null) arrow.remove();
                    if (hintTask != null) hintTask.cancel();
                    if (timers != null) {
                        timers.stop();
                        timers.clear();
                    }
                    popupNeeded = true;
                    showPopup(1);

                }
            }
        }

        // Finishing returns before any direction changes, so the last pieces and labels stay as
        // they were.
        if(correctCount == 3){
            inputEnabled=false;
            dismissTutorial();
            model.finishGame();
            return;
        }

        // turnSide toggles when turnCounter is spent: side 1 then lasts a draw plus 2 steps, side
        // 0 a draw plus 1. Quick mode pins side 1 with counter 2, so its directions always differ.
        if (turnCounter > 0) turnCounter--;
        else {

            if (turnSide == 0) {
                turnSide = 1;
                turnCounter = RandomUtil.nextInt(3) + 2;

            } else {
                turnSide = 0;
                turnCounter = RandomUtil.nextInt(2) + 1;

            }
            if (isQuickMode) {
                turnSide = 1;
                turnCounter = 2;
            }
        }

        int val = pickDirection();
        // Side 0: movement and next direction match. If the last three entries are equal,
        // currentDirection is redrawn until it differs; for example, history [2,1,1,1] rejects
        // every pick of 1 until 2, 3 or 4 comes up.
        if (turnSide == 0) {
            currentDirection = val;
            nextDirection = val;
            boolean isStreak = isStreak(directionHistory);
            if (isStreak) {
                int last = directionHistory.get(directionHistory.size() - 1);
               while (currentDirection == last) {
                    currentDirection = pickDirection();
                }
                nextDirection = currentDirection;
            }

        } else if (turnSide == 1) {
            // Quick mode also forces the movement to change from the previous currentDirection.
            if (isQuickMode) {

                while (val == currentDirection) {
                    val = pickDirection();
                }
            }
            currentDirection = val;
            // nextDirection is redrawn until it differs from currentDirection; after a streak
            // redraw both loops run again in that order, so the two still differ.
            nextDirection = pickDirection();
            while (nextDirection == currentDirection) {
                nextDirection = pickDirection();
            }
            boolean isStreak = isStreak(directionHistory);
            if (isStreak) {
                int last = directionHistory.get(directionHistory.size() - 1);
                while (currentDirection == last) {
                    currentDirection = pickDirection();
                }
                while (nextDirection == currentDirection) {
                    nextDirection = pickDirection();
                }

            }
        }
        // After the first quick-mode popup the step is scripted: current 3 and next 1, and since
        // phase is 2 the hint becomes 3.
        if (popupNeeded) {
            currentDirection = 3;
            nextDirection = 1;
        }
        directionHistory.add(currentDirection);
        // Phase 2 asks for the movement direction and phase 1 for nextDirection; onSwipe compares
        // the swipe with hintDirection.
        if (phase == 2) {
            hintDirection = currentDirection;
        } else {
            hintDirection = nextDirection;
        }


        // Every piece replays its echo and leaf animation so the new step is visible.
        for (int i = 0; i < pieces.size(); i++) {
            LeafSprite piece = pieces.get(i);
            piece.addEcho();
            piece.playLeafAnimation();
        }
        updateLabels();
    }

    /**
     * Maps a draw of 0 to 3 onto direction codes 1 to 4 (up, down, right, left); any other value
     * falls back to 1.
     */
    int pickDirection() {
        int direction;


        int val = RandomUtil.nextInt(4);


        if (val == 0) {
            //top
            direction = 1;
        } else if (val == 1) {
            direction = 2;
        } else if (val == 2) {
            direction = 3;
        } else if (val == 3) {
            direction = 4;
        } else direction = 1;

        return direction;

    }

    /**
     * Offset is the draw over 100 times the screen width; for example, a draw of 25 on a 1080 px
     * screen gives 270 px.
     */
    float randomOffsetX() {
        int val2 = RandomUtil.nextInt(40);
        float f = val2 / 100f;
        f *= (float) (screenWidth);

        return f;
    }

    /**
     * Row gap of 15% of the screen height, for example 288 px on a 1920 px screen.
     */
    float rowSpacing() {
        // The drawn value is discarded; the spacing is fixed.
        RandomUtil.nextInt(3);

        return ((screenHeight * 0.15f));
    }

    /**
     * Handles a correct swipe. In quick mode it first removes any arrow and stops pending hints.
     * It then scores with the chain multiplier, rearms the 3 s arrow hint in quick mode and
     * advances with nextStep.
     */
    @Override
    public void onShowHook() {
        correctAnswers++;
        if (isQuickMode) {
            if (arrow != null) {
                arrow.remove();
                arrow = null;
            }

            if (timers != null) {
                timers.stop();
                timers.clear();
                if (hintTask != null) hintTask.cancel();
            }

        }

        {
            // chainIndex counts correct swipes, and the swipe that finds it at 3 resets it and
            // raises the multiplier instead of showing a mark. Starting at 0 with pointCount 1,
            // three swipes add 50 each; the fourth makes pointCount 2, shows "x2" and adds 100.
            if (chainIndex == 3) {
                chainIndex = 0;
                pointCount++;
                SoundPlayer.instance().playBonus(nameHash);
                showNumberBubble(String.format(Locale.ENGLISH, "x%d", pointCount));
            } else {
                chainIndex++;
                showAnswerMark(true);
                SoundPlayer.instance().playCorrect(nameHash);
            }

            // The score uses the multiplier after any raise on this same swipe.
            model.addScore(50 * pointCount);
            ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + 1);

            if (isQuickMode) {
                if (hintTask != null) hintTask.cancel();
                timers.stop();
                timers.clear();
                hintTask = addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        showArrow();
                    }
                }, 3);
            }
            nextStep();
        }
    }

    /**
     * Entry from touchUp. Input closes before judging, so each gesture is judged once until
     * something reopens it. After a wrong swipe, quick mode reopens input at once so the same hint
     * can be retried.
     */
    void onSwipe(int direction) {
        if (!model.isPlaying() || !inputEnabled) return;
        inputEnabled = false;
        if (direction == hintDirection) {

            onShowHook();
        } else {
            onEnter();
            if (isQuickMode) {
                inputEnabled = true;
            }
        }

    }

    /**
     * Stops the extra timer before the base class releases its resources.
     */
    @Override
    public void dispose() {
        if (timers != null) timers.stop();
        super.dispose();
    }

    /**
     * Wrong swipe: counts it, takes one step off the chain (never below 0) and plays the wrong
     * feedback. Only normal mode advances, so quick mode keeps the same hint.
     */
    @Override
    public void onEnter() {
        wrongAnswers++;

        if (chainIndex != 0)
            chainIndex--;
        showAnswerMark(false);
        SoundPlayer.instance().playWrong(nameHash);

        if (!isQuickMode) {
            nextStep();
        }

    }

    /**
     * Reopens swipes without unpausing or refreshing labels.
     */
    public void enableInput11() {
        inputEnabled = true;
    }

    /**
     * Places the arrow, centred, at the start of its slide: at the background's top edge, or 20%
     * of the screen height above it for direction 2. It also serves as the reset point of every
     * arrow loop.
     */
    void positionArrow() {
        if (hintDirection == 3) {
            arrow.setPosition(screenWidth * 0.35f, (background.getHeight()), Align.center);
        }
        if (hintDirection == 4) {
            arrow.setPosition(screenWidth * 0.65f, (background.getHeight()), Align.center);
        }
        if (hintDirection == 2) {
            arrow.setPosition(screenWidth * 0.5f, (background.getHeight() + screenHeight * 0.20f), Align.center);
        }
        if (hintDirection == 1) {
            arrow.setPosition(screenWidth * 0.5f, (background.getHeight()), Align.center);
        }
    }

    /**
     * Shows the backdrop and board, schedules the arrow hint for 3 s and reopens play. Phase 1
     * goes through beginTurn, which also unpauses and refreshes labels; phase 2 only reopens
     * input.
     */
    public void startRound() {
        background.addAction(Actions.alpha(0.86f, 0.3f));
        board.setVisible(true);

        if (hintTask != null) hintTask.cancel();
        timers.stop();
        timers.clear();
        hintTask = addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showArrow();
            }
        }, 3);
        if (phase == 1) {
            beginTurn();
        } else {
            inputEnabled = true;
        }
    }

    /**
     * Pauses the flow; in normal mode it also fades the background out.
     */
    @Override
    public void refreshTutorialPosition() {
        if (!isQuickMode && background != null) background.addAction(Actions.fadeOut(0.2f));

        paused = true;
    }

    /**
     * Replaces any arrow with one for hintDirection and loops it forever: a 1 s slide in the swipe
     * direction, a 0.25 s pause, then a jump back through positionArrow.
     */
    void showArrow() {

        if (arrow != null) {
            arrow.remove();
            arrow = null;
        }
        String path = "flow/onboarding/swiperight.png";
        if (hintDirection == 3) {
            path = "flow/onboarding/swiperight.png";
        }else{
            path="flow/onboarding/popSwipeRight.png";
        }
        if (hintDirection == 4) {
            path = "flow/onboarding/swipeleft.png";
        }
        if (hintDirection == 2) {
            path = "flow/onboarding/swipedown.png";
        }
        if (hintDirection == 1) {
            path = "flow/onboarding/swipeup.png";
        }
        arrow = new Image(model.loadImage(path));
        model.placeImage(arrow, path);
        arrow.setOrigin(arrow.getWidth() * 0.5f, arrow.getHeight() * 0.5f);
        positionArrow();
        addActor(arrow);


        MoveToAction act = null;
        // Targets mirror positionArrow: right slides from 35% to 65% of the width, left the
        // reverse, and up and down move between the background top and 20% of the screen height
        // above it.
        if (hintDirection == 3) {
            act = Actions.moveTo((screenWidth * 0.65f) - (arrow.getWidth() / 2), arrow.getY(), 1);
        }
        if (hintDirection == 4) {
            act = Actions.moveTo((screenWidth * 0.35f) - (arrow.getWidth() / 2), arrow.getY(), 1);
        }
        if (hintDirection == 2) {
            act = Actions.moveTo((screenWidth * 0.5f) - (arrow.getWidth() / 2), (background.getHeight()), 1);
        }
        if (hintDirection == 1) {
            act = Actions.moveTo((screenWidth * 0.5f) - (arrow.getWidth() / 2), (background.getHeight() + screenHeight*0.20f - (arrow.getHeight() / 2)), 1);
        }


        RepeatAction repeat = Actions.forever(Actions.sequence(act, Actions.delay(0.25f), new Action() {
            @Override
            public boolean act(float delta) {
                positionArrow();
                return true;
            }
        }));
        arrow.addAction(repeat);

    }


    /**
     * Picks the board texture for the phase (green for 1, orange for 2) and slides the board up
     * from 10% to 31% of the background height while fading it in.
     */
    void showBoard(){

        board.setPosition(screenWidth*0.5f-board.getWidth()/2,background.getHeight()*0.1f-board.getHeight()/2);

        String path="flow/onboarding/flowBoardGreen.png";
        if(phase==2){
            path="flow/onboarding/flowBoardOrange.png";
        }
        board.setDrawable(new TextureRegionDrawable(model.loadImage(path)));

        ParallelAction act = Actions.parallel(Actions.fadeIn(0.3f),Actions.moveTo(board.getX(),background.getHeight()*0.31f-board.getHeight()/2,0.3f));
        board.addAction(act);

    }

    /**
     * Starts the tutorial from onPrepare, relying on the lists built in initLevelState. Normal
     * mode draws the counters and one direction used for current, next and hint. Quick mode
     * instead sets a scripted start (phase 1, current 3, next 1, hint 1), halts hints and shows
     * popup 0. The first direction is then recorded and the pieces spawned.
     */
    void resetTutorial() {
        phase=minPhase;
        this.turnSide = baseLevel;
        turnCounter = RandomUtil.nextInt(2) + 1;
        stepCounter = RandomUtil.nextInt(2) + 3;
        int val = pickDirection();

        currentDirection = val;
        nextDirection = val;
        hintDirection = val;
        if (isQuickMode) {
            phase=1;
            turnSide = 1;
            turnCounter = 2;
            stepCounter = 2;
            currentDirection = 3;
            nextDirection = 1;
            hintDirection = 1;

            inputEnabled = false;
            if (arrow != null) arrow.remove();
            if (timers != null) {
                if (hintTask != null) hintTask.cancel();

                timers.stop();
                timers.clear();

            }

            showPopup(0);
        }

        directionHistory.add(currentDirection);
        spawnPieces();
    }

    /**
     * Keys are ignored; returning false leaves them to any other input processor.
     */
    @Override
    public boolean keyDown(int i) {
        return false;
    }

    @Override
    public boolean keyUp(int i) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }
    /**
     * Runs on each phase flip: fades the board out while lifting it to 70% of the background
     * height, then showBoard brings it back with the new phase's texture. It does nothing once
     * correctCount reaches 3.
     */
    void hideBoard(){
        if(correctCount<3) {
            SequenceAction act = Actions.sequence(Actions.parallel(Actions.fadeOut(0.3f), Actions.moveTo(board.getX(), background.getHeight() * 0.7f - board.getHeight() / 2, 0.3f)), new Action() {
                @Override
                public boolean act(float delta) {
                    showBoard();
                    return true;
                }
            });
            board.addAction(act);
        }
    }
    @Override
    public boolean mouseMoved(int i, int i1) {
        return false;
    }

    @Override
    public boolean scrolled(float v, float v1) {
        return false;
    }

    /**
     * Starts a swipe for the first pointer; returns false so the event can still reach other
     * processors.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (navigator.isBusy()) return false;
        if (pointer <= 0) {

            swipeDirection = 0;
            swipeStart = new Vector2(x, y);
        }

        return false;

    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Only pointer 0 is tracked, and touch y grows downward, so dy > 0 means 2 (down). With
        // threshold 108, a drag of dx 120, dy 40 has length about 126 and 120 > 2 × 40, giving 3
        // (right). A diagonal drag such as dx 100, dy 80 matches no case and keeps the previous
        // direction.
        if (pointer == 0) {
            if (navigator.isBusy()) return false;
            if (swipeStart == null) {
                swipeStart = new Vector2(x, y);
                swipeDirection = 0;
            } else {
                swipeDelta = new Vector2(x - swipeStart.x, y - swipeStart.y);
                if (Math.sqrt(Math.pow(swipeDelta.x, 2) + Math.pow(swipeDelta.y, 2)) > swipeThreshold) {
                    if (swipeDelta.y > 0 && swipeDelta.y > swipeRatio * Math.abs(swipeDelta.x)) {
                        swipeDirection = 2;
                    } else if (swipeDelta.y < 0 && Math.abs(swipeDelta.y) > swipeRatio * Math.abs(swipeDelta.x)) {
                        swipeDirection = 1;
                    } else if (swipeDelta.x > 0 && swipeDelta.x > swipeRatio * Math.abs(swipeDelta.y)) {
                        swipeDirection = 3;
                    } else if (swipeDelta.x < 0 && Math.abs(swipeDelta.x) > swipeRatio * Math.abs(swipeDelta.y)) {
                        swipeDirection = 4;
                    }
                    swipeStart = new Vector2(x, y);
                }
            }
        }

        return false;
    }

    /**
     * Release dispatches the last recognised direction once, then clears it.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            if (navigator.isBusy()) return false;
            if (swipeDirection != 0) {
                onSwipe(swipeDirection);
                swipeDirection = 0;
            }
        }


        return false;
    }

    /**
     * Loads sounds, layout and label textures. The onboarding textures and popup font load only
     * when the model has a time limit, the same test that turns on quick mode in initLevelState.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();


        SoundManager.instance().loadSounds(nameHash, "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");

        SoundManager.instance().loadMusic(nameHash, "soundFX/water.mp3");


        loadLayout("flow/" + model.getScreen().layoutFile);

        preloadTexture("controllerImages/g_scoreBack.png");

        if (model.hasTimeLimit()) {
            preloadTexture("flow/onboarding/poppBackground.png");
            preloadTexture("flow/onboarding/popup_stage_bg.png");
            getAtlas().put("matchParsSymbolFont", FontFactory.instance().generate(-3, 0.9f));
            preloadTexture("flow/onboarding/swipeleft.png");
            preloadTexture("flow/onboarding/swipeup.png");
            preloadTexture("flow/onboarding/popSwipeUp.png");
            preloadTexture("flow/onboarding/swipedown.png");
            preloadTexture("flow/onboarding/popSwipeRight.png");
            preloadTexture("flow/onboarding/swiperight.png");
            preloadTexture("flow/onboarding/popFlowOrange.png");
            preloadTexture("flow/onboarding/popFlowStroke.png");
            preloadTexture("flow/onboarding/popFlowLeafOrange.png");
            preloadTexture("flow/onboarding/popFlowLeafGreen.png");
            preloadTexture("flow/onboarding/popFlowGreen.png");
            preloadTexture("flow/onboarding/flowGradient.png");
            preloadTexture("flow/onboarding/flowBoardOrange.png");
            preloadTexture("flow/onboarding/flowBoardGreen.png");
            preloadTexture(Assets.AssetNames.ONBOARDING_TEXTURE_PRIMARY);
            preloadTexture(Assets.AssetNames.ONBOARDING_TEXTURE_SECONDARY);
        }

        // Black and white variants for moving and pointing; updateLabels swaps between them by
        // these keys.
        getOrMakeLabel("blackMoveLbl", LabelFactory.builder().build(context.getString(R.string.moving), -2, 1.1f, ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
        getOrMakeLabel("blackPointLbl", LabelFactory.builder().build(context.getString(R.string.pointing), -2, 1.1f, ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
        getOrMakeLabel("whiteMoveLbl", LabelFactory.builder().build(context.getString(R.string.moving), -2, .99f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
        getOrMakeLabel("whitePointLbl", LabelFactory.builder().build(context.getString(R.string.pointing), -2, .99f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
    }

    /**
     * Builds the state that resetTutorial, update and the touch handlers depend on, and leaves the
     * flow paused until a turn begins.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        // For example, a 1080 px wide screen gives a 108 px swipe threshold.
        swipeThreshold = Gdx.graphics.getWidth()/ 10;
        moveSpeed = LabelFactory.builder().scaled(moveSpeed);
        topMargin = screenHeight * 0.03f;
        if (model.hasTimeLimit()) {
            isQuickMode = true;
        }
        pointCount = 1;
        pieces = new ArrayList<>();

        directionHistory = new ArrayList<>();
        // Never shown; update uses its height as the wrap margin.
        leafSprite = new Image(model.loadImageScaled("flow/greenLeaf.png", 1.05f));
        model.placeImageScaled(leafSprite, "flow/greenLeaf.png", 1.05f);
        leafSprite.setVisible(false);

        // Both score backgrounds share one sprite.
        Sprite scoreBack = model.loadImageScaled("controllerImages/g_scoreBack.png", 1.12f);
        topSprite = new Image(scoreBack);
        model.placeImageScaled(topSprite, "controllerImages/g_scoreBack.png", 1.12f);
        topSprite.setScale(1.1f);
        // The two boxes sit side by side, each 1% of the width away from the centre line.
        topSprite.setPosition((screenWidth / 2) - topSprite.getWidth() - (screenWidth * 0.01f), topMargin);
        topSprite.getColor().a = 0;
        addActor(topSprite);
        bottomSprite = new Image(scoreBack);
        model.placeImageScaled(bottomSprite, "controllerImages/g_scoreBack.png", 1.12f);
        bottomSprite.setScale(1.1f);
        bottomSprite.setPosition((screenWidth / 2) + (screenWidth * 0.01f), topMargin);
        bottomSprite.getColor().a = 0;
        addActor(bottomSprite);


        topLabel = new Button(new Button.ButtonStyle());
        topLabel.getStyle().up = new TextureRegionDrawable(new Sprite(loadTexture("blackPointLbl")));
        topLabel.setSize(topSprite.getWidth(), topSprite.getHeight() * topSprite.getScaleY());
        topLabel.setPosition(topSprite.getX(), topSprite.getY());
        topLabel.getColor().a = 0;
        addActor(topLabel);

        bottomLabel = new Button(new Button.ButtonStyle());
        bottomLabel.getStyle().up = new TextureRegionDrawable(new Sprite(loadTexture("blackMoveLbl")));
        bottomLabel.setSize(bottomSprite.getWidth(), bottomSprite.getHeight() * bottomSprite.getScaleY());
        bottomLabel.setPosition(bottomSprite.getX(), bottomSprite.getY());
        bottomLabel.getColor().a = 0;
        addActor(bottomLabel);
        // After 0.2 s the boxes fade to 0.4 and the labels to 0.8 over 1.5 s; updateLabels later
        // sets the phase contrast.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                topSprite.addAction(Actions.alpha(0.4f, 1.5f));
                bottomSprite.addAction(Actions.alpha(0.4f, 1.5f));

                topLabel.addAction(Actions.alpha(0.8f, 1.5f));
                bottomLabel.addAction(Actions.alpha(0.8f, 1.5f));
            }
        }, 0.2f);


        // Quick mode hides the score boxes and adds the gradient backdrop and board to the root
        // group, both invisible until startRound.
        if (isQuickMode) {
            bottomSprite.setVisible(false);
            topSprite.setVisible(false);
            bottomLabel.setVisible(false);
            topLabel.setVisible(false);

            background = new Image(model.loadImage("flow/onboarding/flowGradient.png"));
            model.placeImage(background, "flow/onboarding/flowGradient.png");
            // Scaled to full width keeping its aspect ratio; its height is the reference for board
            // and arrow positions.
            background.setSize(screenWidth, (background.getHeight() / background.getWidth()) * screenWidth);
            model.getRootGroup().addActor(background);
            background.setPosition(0, 0);
            background.getColor().a = 0;

            board = new Image(model.loadImageScaled("flow/onboarding/flowBoardGreen.png",1.1f));
            model.placeImageScaled(board,"flow/onboarding/flowBoardGreen.png",1.1f);
            board.setPosition(screenWidth*0.5f,background.getHeight()*0.31f, Align.center);
            board.setVisible(false);
            model.getRootGroup().addActor(board);
        } else {
            background = new Image(model.loadImage("flow/underSea.png"));
            model.placeImage(background, "flow/underSea.png");
            background.setSize(screenWidth, (background.getHeight() / background.getWidth()) * screenWidth);

            background.setPosition(0, 0);
            background.getColor().a = 0;
            model.getScreen().addActor(background);

        }
        SoundPlayer.instance().playMusic(nameHash, 0.5f);
        // update idles until beginTurn clears this.
        paused = true;

    }

    /** The popup's continue: the round starts (its board, hint and turn). */
    public void pulseStroke() {
        startRound();
    }
}
