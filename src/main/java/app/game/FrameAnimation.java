/*
 * Animates a frame sequence by swapping the drawable of one child Image. createSprite must run
 * first, with game already set. play then schedules advanceTask through game.addScaledTask, and
 * each advanceFrame raises currentFrame, loads the region named by framePattern and the frame
 * number, and cancels its task once past endFrame. rewindFrame steps down to minFrame the same
 * way, and width and height follow the Image once it exists.
 */
package app.game;

import com.badlogic.gdx.utils.Timer;

import java.util.Locale;

import app.game5.GamePlayScreen;

import cards.CardActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class FrameAnimation extends CardActor {

    private Image sprite;
    public String framePattern;
    public int startFrame, currentFrame, endFrame, minFrame;
    public GamePlayScreen game;
    boolean running;
    private Timer.Task onRewindDone, onAdvanceDone;
    private final Timer.Task rewindTask = new Timer.Task() {
        @Override
        public void run() {
            rewindFrame();
        }
    };
    private final Timer.Task advanceTask = new Timer.Task() {
        @Override
        public void run() {
            advanceFrame();
        }
    };

    private void scheduleStep(float delay) {
        if (onAdvanceDone != null) {
            onAdvanceDone.cancel();
        }
        // Cancelling the previous handle first stops a repeated play from leaving an earlier task
        // scheduled.
        onAdvanceDone = game.addScaledTask(game.navigator.answerGroup, advanceTask, delay, delay + delay);
    }

    @Override
    public float getWidth() {
        return sprite != null?sprite.getWidth():super.getWidth();
    }

    public void play() {
        // With currentFrame at 0 nothing is scheduled, so set a non-zero frame before playing.
        if (currentFrame == 0) return;
        running = true;
        scheduleStep(0.017f);
    }

    public void createSprite(String filePath) {
        this.sprite = new Image(game.model.getRegion(filePath, SLOT_ONE));
        game.model.applySize(sprite,filePath, SLOT_ONE);
        // Alignment 1 is libGDX's Align.center, so the origin and the position both refer to the
        // Image's centre.
        sprite.setOrigin(1);
        sprite.setPosition(0, 0, 1);
        addActor(sprite);
    }

    public void advanceFrame() {
        currentFrame += 1;

        // framePattern "door" and frame 7 give "door_07.png"; %02d only pads, so frame 123 gives
        // "door_123.png".
        String path = String.format(Locale.ENGLISH, "%s_%02d.png", framePattern, currentFrame);

        if (currentFrame <= endFrame) {
            if (sprite != null) {
                sprite.setDrawable(new SpriteDrawable(game.model.getRegion(path, SLOT_ONE)));
                game.model.applySize(sprite, path, SLOT_ONE);
            }
        } else if (onAdvanceDone != null) {
            onAdvanceDone.cancel();
            onAdvanceDone = null;
        }
    }

    public void rewindFrame() {
        currentFrame -= 1;

        String path = String.format(Locale.ENGLISH, "%s_%02d.png", framePattern, currentFrame);

        // Stops loading once below minFrame, leaving currentFrame at minFrame - 1.
        if (currentFrame >= minFrame) {
            if (sprite != null) {
                sprite.setDrawable(new SpriteDrawable(game.model.getRegion(path, SLOT_ONE)));
                game.model.applySize(sprite, path, SLOT_ONE);
            }
        } else if (onRewindDone != null) {
            onRewindDone.cancel();
            onRewindDone = null;
        }
    }

    @Override
    public float getHeight() {
        return sprite != null?sprite.getHeight():super.getHeight();
    }

    // (typos: TyposScreen's envelope)

    /** The scale the envelope shows at; its stamps take it too. */
    public float originScale = 1;

    public void loadSprite(String filePath) {
        createSprite(filePath);
    }

    public void playFrames() {
        play();
    }
}
