/*
 * Runs a swipe game: a group of birds appears at a random spot, and the player swipes in the
 * direction that the primary bird's image faces. initLevelState resets the swipe threshold,
 * multiplier and histories; loadAssets builds the button style and the prompt texture; onPrepare
 * shows the prompt and spawns the first group. spawnBird picks a placement step and whether the
 * other birds share the primary direction, stores correctDirection and sets awaitingSwipe. The
 * touch callbacks turn a drag into a direction code (1 up, 2 down, 3 right, 4 left). onSwipe
 * routes it to onShowHook when it matches and to onEnter when it doesn't, and both spawn the next
 * group.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.game.MigrationBirds;
import app.game5.GamePlayScreen;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLoader;

import config.GameConfig;

import canvas.GameCanvasImpl;

public class MigrationScene extends GamePlayScreen implements InputProcessor {
    private final int SLOT_ONE = 1;
    private final int SLOT_TWO = 0;
    /**
     * Prompt image shown near the bottom of the screen; it is created and faded in by
     * addQuestionLabel.
     */
    Image questionLabel;
    /**
     * swipeThreshold starts at 70 but initLevelState replaces it with a tenth of the screen width;
     * swipeRatio is how many times the main axis must exceed the other one.
     */
    int correctDirection, multiplier, swipeThreshold = 70, swipeRatio = 2,/**check for swipe turns**/
            swipeDirection;
    /**
     * stepHistory holds each spawn's placement step (1..7); directionHistory holds 0 when all
     * birds shared one direction and 1 when they differed. Both are created in initLevelState and
     * must exist before spawnBird runs.
     */
    ArrayList<Integer> stepHistory, directionHistory;
    private Vector2 touchStart, swipeVector;
    boolean awaitingSwipe;
    /**
     * Group currently on stage; spawnBird removes it before creating the next one.
     */
    MigrationBirds bird;
    /**
     * Shared style whose up drawable is replaced on every spawn with the primary bird's image; it
     * is created in loadAssets.
     */
    Button.ButtonStyle birdStage;

    public MigrationScene(Context context, GameConfig gameConfig, int gameId) {
        super(context, gameConfig, gameId);
    }

    /*Condition for randomly generated tasks to repeat*/
    boolean isTripleRepeat(ArrayList<Integer> history) {
        // With at least three entries, the loop checks only the last two indexes, so the result is
        // true when the last two entries are equal. For example, [3, 5, 5] gives true and [5, 5,
        // 3] gives false.
        if (history.size() < 3) return false;
        boolean isRepeat = true;
        int condition = history.get(history.size() - 1);
        for (int i = history.size() - 1; i >= history.size() - 2; i--) {
            if (condition != history.get(i)) {
                isRepeat = false;
            }
        }
        return isRepeat;
    }

    @Override
    public void onPrepare() {
        addQuestionLabel();
    }

    void spawnBird() {
        // stepNumber (1..7) selects the screen region used by randomStartPosition.
        int stepNumber = randomStep(), direction, otherDirection;
        // isCorrect: all birds share one direction; otherwise the surrounding birds face another way
        boolean isCorrect;
        int rand;
        // The first spawn always uses one shared direction, and the second is a coin flip. Later
        // spawns use one direction only when getRandomIndex() exceeds 80.
        if (stepHistory.size() == 0) {
            isCorrect = true;
        } else if (stepHistory.size() == 1) {
            isCorrect = RandomUtil.nextInt(2) == 0;
        } else {
            rand = getRandomIndex();
            isCorrect = rand > 80;
            // A mixed-direction spawn is forced when the last two spawns both used one shared
            // direction.
            if (directionHistory.get(directionHistory.size() - 1) == 0 && isTripleRepeat(directionHistory)) {
                isCorrect = false;
            }
            rand = stepHistory.get(stepHistory.size() - 1);
            // When the new step equals the last two steps, it is redrawn until it differs from the
            // previous step.
            if (rand == stepNumber && isTripleRepeat(stepHistory)) {
                while (rand == stepNumber) {
                    stepNumber = randomStep();
                }
            }
        }
        if (isCorrect) {
            // In the matching case both values come from one draw. Otherwise otherDirection is
            // redrawn until it differs, so the two directions are never equal.
            otherDirection = randomDirection();
            direction = otherDirection;
        } else {
            direction = randomDirection();
            otherDirection = randomDirection();
            while (otherDirection == direction) {
                otherDirection = randomDirection();
            }
        }
        // The expected answer is always the primary bird's direction, whatever the other birds
        // show.
        correctDirection = direction;
        stepHistory.add(stepNumber);
        directionHistory.add(isCorrect ? 0 : 1);
        if (bird != null) {
            bird.clearChildren();
            bird.clear();
            bird.remove();
            bird = null;
        }
        Sprite birdImage = model.loadImage(birdImagePath(direction));
        // The sprite is made fully transparent before it becomes the button's drawable.
        birdImage.setColor(com.badlogic.gdx.graphics.Color.CLEAR);
        birdImage.getColor().a = 0;
        birdStage.up = new SpriteDrawable(birdImage);
        LabelFactory.getInstance().log("DIRECTION", direction + "  " + otherDirection + "  " + stepNumber);
        // MigrationBirds receives both directions and lays out the birds in createBirds(); the
        // group is positioned before createBirds runs.
        bird = new MigrationBirds(birdStage, stepNumber, otherDirection, direction, this, ColorPalette.getInstance());
        float[] positions = randomStartPosition(stepNumber);
        bird.setPosition(positions[0], positions[1]);
        bird.createBirds();
        addActor(bird);
        // Centre of the primary bird in stage coordinates: the group offset plus the bird's offset
        // plus half the sprite size.
        lastTouchPoint = new PointF(positions[0] + bird.primaryBird.getX() + (birdImage.getWidth() / 2),
                positions[1] + bird.primaryBird.getY() + birdImage.getHeight() / 2);
        // Input is accepted only after the new group is fully on stage.
        enableSwipeInput();
    }

    /**
     * Maps direction codes to images: 2 down, 3 right, 4 left, and 1 (or any other value) up.
     * touchDragged uses the same codes.
     */
    String birdImagePath(int direction) {
        switch (direction) {
            case 2:
                return "migration/birdDown.png";
            case 3:
                return "migration/birdRight.png";
            case 4:
                return "migration/birdLeft.png";
            default:
                return "migration/birdUp.png";
        }
    }

    /*returns max x position in percent of screen width*/
    int maxXPercent(int stepPosition) {
        // Steps outside 1..7 fall through to 40 in all four bound methods, which pins the start
        // position at 40% of width and height.
        switch (stepPosition) {
            case 5:
                return 65;
            case 6:
                return 80;
            case 1:
            case 2:
                return 65;
            case 7:
                return 55;
            case 3:
                return 80;
            case 4:
                return 57;
        }
        return 40;
    }

    /*returns max y position in percent of screen height*/
    int maxYPercent(int stepPosition) {
        switch (stepPosition) {
            case 1:
                return 65;
            case 2:
                return 80;
            case 3:
                return 60;
            case 4:
                return 80;
            case 5:
            case 6:
            case 7:
                return 70;
        }
        return 40;
    }

    /*returns min x position in percent of screen width*/
    int minXPercent(int stepPosition) {
        switch (stepPosition) {
            case 1:
            case 5:
                return 35;
            case 6:
                return 45;
            case 2:
                return 35;
            case 7:
                return 20;
            case 3:
                return 20;
            case 4:
                return 43;
        }
        return 40;
    }

    /*returns min y position in percent of screen height*/
    int minYPercent(int stepPosition) {
        switch (stepPosition) {
            case 1:
                return 35;
            case 2:
                return 50;
            case 3:
            case 6:
            case 7:
                return 45;
        }
        return 40;
    }

    /**
     * Maps the draw 0..3 onto the direction codes 1..4, so each direction is equally likely. Any
     * other value falls back to 1 (up).
     */
    int randomDirection() {
        int rand = RandomUtil.nextInt(4);
        if (rand == 0) return 1;
        if (rand == 1) return 2;
        if (rand == 2) return 3;
        if (rand == 3) return 4;
        return 1;
    }

    @Override
    public void onShowHook() {
        // Resets the reference point to the bottom centre, at 87% of the height, before the next
        // spawn moves it onto the new bird.
        lastTouchPoint = new PointF(screenWidth * 0.5f, screenHeight * 0.87f);
        // chainIndex counts correct answers toward a bonus. Starting from 0, the fourth
        // consecutive correct answer resets it and raises the multiplier, for example from 1 to 2,
        // which shows "x2".
        if (chainIndex == 3) {
            chainIndex = 0;
            multiplier++;
            SoundManager.getInstance().playMultiplier(nameHash);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            chainIndex++;
            showAnswerMark(true);
            SoundManager.getInstance().playCorrect(nameHash);
        }
        // Each correct answer scores 50 times the current multiplier, for example 100 once the
        // multiplier is 2.
        model.addScore(50 * multiplier);
        ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + 1);
        spawnBird();
    }

    /**
     * Receives the placement step, not a direction. For step 2, x is drawn from 35..65% and y from
     * 50..80%; with xPercent 50 on a 1080-pixel width, x is 540. The + 1 makes both bounds
     * reachable.
     */
    float[] randomStartPosition(int direction) {
        int xMin = minXPercent(direction), xMax = maxXPercent(direction), yMin = minYPercent(direction), yMax = maxYPercent(direction);
        int xPercent = xMin + RandomUtil.nextInt(xMax - xMin + 1);
        int yPercent = yMin + RandomUtil.nextInt(yMax - yMin + 1);
        return new float[]{screenWidth * ((float) (xPercent / 100f)), screenHeight * (yPercent / 100f)};
    }

    @Override
    public void onEnter() {
        // A wrong answer lowers the chain count by one instead of clearing it, and never goes
        // below 0.
        if (chainIndex != 0) {
            chainIndex--;
        }
        showAnswerMark(false);
        SoundManager.getInstance().playWrong(nameHash);
        // The next group appears after 0.25 s. awaitingSwipe stays false until then, so swipes
        // during the delay are ignored.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                spawnBird();
            }
        }, 0.25f);
    }

    int randomStep() {
        return RandomUtil.nextInt(7) + 1;
    }

    void onSwipe(int direction) {
        if (model.isPlaying()) {
            // awaitingSwipe is cleared before judging, so each spawned group accepts exactly one
            // answer.
            if (awaitingSwipe) {
                awaitingSwipe = false;
                if (direction == correctDirection) {
                    onShowHook();
                    correctCount++;
                } else {
                    onEnter();
                    wrongCount++;
                }
            }
        }
    }

    void enableSwipeInput() {
        awaitingSwipe = true;
    }

    @Override
    public void refreshTutorialPosition() {
        // Shortens the time limit to a fraction of currentTime(), truncated to int. For example,
        // 60 becomes 42 on hard levels (0.7) and 48 on medium levels (0.81 gives 48.6).
        if (SoundManager.getInstance().isHardLevel(index)) {
            ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).currentTime() * 0.7));
        } else if (SoundManager.getInstance().isMediumLevel(index)) {
            ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).currentTime() * 0.81));
        }
    }

    void addQuestionLabel() {
        playWhooshSound();
        // Uses the texture that loadAssets puts in the atlas under the same "questionLabel" key.
        questionLabel = new Image(loadTexture("questionLabel"));
        // Centres the prompt horizontally, with its centre at 7% of the screen height.
        questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f,
                screenHeight * 0.07f - questionLabel.getHeight() / 2f);
        fitToSize(questionLabel);
        questionLabel.getColor().a = 0;
        addActor(questionLabel);
        questionLabel.addAction(Actions.fadeIn(0.4f));
        // The first bird spawns together with the prompt, so onPrepare starts play directly.
        spawnBird();
    }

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

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Every touch handler returns false, so events are never consumed and other processors
        // still receive them.
        if (navigator.isInputBlocked()) {
            return false;
        }
        // Only the first pointer starts a swipe. Starting a touch clears any direction left from
        // an earlier drag.
        if (pointer <= 0) {
            swipeDirection = 0;
            touchStart = new Vector2(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == 0) {
            if (navigator.isInputBlocked()) {
                return false;
            }
            // A drag with no recorded start, for example after touchDown was blocked, only sets
            // the start point.
            if (touchStart == null) {
                touchStart = new Vector2(screenX, screenY);
                swipeDirection = 0;
                return false;
            }
            swipeVector = new Vector2(screenX - touchStart.x, screenY - touchStart.y);
            // With a 1080-pixel width, the threshold is 108. A drag of (30, 150) has length about
            // 153, and 150 > 2 × 30, so it is classified as down (2). Screen y grows downward. A
            // diagonal such as (100, 100) matches no branch and leaves swipeDirection unchanged.
            if (Math.sqrt(Math.pow(swipeVector.x, 2) + Math.pow(swipeVector.y, 2)) > swipeThreshold) {
                if (swipeVector.y > 0 && swipeVector.y > swipeRatio * Math.abs(swipeVector.x)) {
                    swipeDirection = 2;
                } else if (swipeVector.y < 0 && Math.abs(swipeVector.y) > swipeRatio * Math.abs(swipeVector.x)) {
                    swipeDirection = 1;
                } else if (swipeVector.x > 0 && swipeVector.x > swipeRatio * Math.abs(swipeVector.y)) {
                    swipeDirection = 3;
                } else if (swipeVector.x < 0 && Math.abs(swipeVector.x) > swipeRatio * Math.abs(swipeVector.y)) {
                    swipeDirection = 4;
                }
                // After each classified segment the start point moves to the current point. A long
                // drag can therefore be reclassified, and the last segment wins at touchUp.
                touchStart = new Vector2(screenX, screenY);
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            // A touch that never crossed the threshold produces no answer.
            if (swipeDirection != 0) {
                onSwipe(swipeDirection);
                swipeDirection = 0;
            }
        }
        return false;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // Preloads the sound effects under nameHash, the key SoundManager uses when playing them.
        SoundLoader.getInstance().preload(nameHash, "soundFX/correct6.mp3", "soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        birdStage = new Button.ButtonStyle();
        loadLayout("migration/" + model.getScreen().layoutFile);
        // Registers the prompt texture that addQuestionLabel later loads by the "questionLabel"
        // key.
        getAtlas().put("questionLabel", LabelFactory.getInstance().createText(context.getString(R.string.swipe_in_direction_of_middle_bird), -2, Color.parseColor("#03475E"), "gameLabelBoldStyle"));
    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        // The swipe threshold scales with the device width, replacing the field's initial 70.
        swipeThreshold = Gdx.graphics.getWidth() / 10;
        multiplier = 1;
        stepHistory = new ArrayList<>();
        directionHistory = new ArrayList<>();
    }
}
