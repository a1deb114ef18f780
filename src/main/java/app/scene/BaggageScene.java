/*
 * Animates a sky backdrop: three translucent clouds drift left at a fixed speed and a single flyer
 * image crosses the screen from one height band to the other. The enter and exit lifecycle hooks
 * fade the clouds in and out, and draw moves them each frame, wrapping each one to the right side
 * once it leaves on the left. The flyer runs in a loop: spawnFlyer, then a move action, then
 * scheduleFlyer's timer, then spawnFlyer again. The stopped flag gates that loop; onExitEnd sets
 * it and the timer started in onExitBegin clears it, while lastSide carries the previous start
 * band between flights.
 */
package app.scene;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import questions.Assets;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.Action;

import app.core.SoundManager;

import app.game5.EvteLorScene;

import com.badlogic.gdx.graphics.Color;

import app.analytics.RandomUtil;

import config.GameConfig;

public class BaggageScene extends EvteLorScene {

    public Image header;
    Image frontCloud;
    Image middleCloud;
    Image backCloud;
    Image flyer;

    /**
     * When true, spawnFlyer returns at once and a finished flight does not schedule another.
     */
    boolean stopped = false;
    /**
     * Start band of the previous flight: 1 means topY, 2 means bottomY, and -1 means no flight
     * yet, so the first band is not forced.
     */
    int lastSide;
    public BaggageScene(Context context, GameConfig config){
        super(context, config);
        // Screen size is read once here, and all later cloud and flyer placement uses these cached
        // values.
        this.screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
    }
    @Override
    public void onEnterBegin() {
        SoundManager.getInstance().play(levelId);
        // Swaps which of the two cloud textures goes in front and which in the middle.
        int randCloud = RandomUtil.nextInt(2);
        String front, mid;

        if(randCloud ==0){
            front = "baggage/cloudBig.png";
            mid ="baggage/cloud.png";
        }else{
            front ="baggage/cloud.png";
            mid ="baggage/cloudBig.png";
        }

        // Clouds stack downward in 10% steps, and the lower two are nudged down by randomOffsetY;
        // with screenHeight 1000 the front is at y 450, the middle at 350 minus the offset, and
        // the back at 250 minus the offset.
        float firstHeight = screenHeight*0.45f;
        float heightdiff = screenHeight*0.1f;

        frontCloud = new Image(assetLoader.getScaledRegion(front, 1.4f));

        assetLoader.trackScaledRegion(frontCloud, front, 1.4f);
        frontCloud.setPosition(randomOffsetX(), firstHeight);
        // Starts invisible, and the alpha actions below raise it to 40/255 over 0.2 seconds.
        frontCloud.getColor().a = 0;
        getRoot().addActor(frontCloud);
        firstHeight-=heightdiff;


        middleCloud = new Image(assetLoader.getScaledRegion(mid, 1.1f));

        assetLoader.trackScaledRegion(middleCloud, mid, 1.1f);
        middleCloud.setPosition(randomX(), (firstHeight-randomOffsetY()));
        middleCloud.getColor().a = 0;
        getRoot().addActor(middleCloud);
        firstHeight-=heightdiff;


        backCloud = new Image(assetLoader.getScaledRegion("baggage/cloud.png", 1.3f));
        assetLoader.trackScaledRegion(backCloud, "baggage/cloud.png", 1.3f);
        backCloud.setPosition(randomRightX(), (firstHeight-randomOffsetY()));
        backCloud.getColor().a = 0;
        getRoot().addActor(backCloud);
        backCloud.addAction(Actions.alpha(40f/255f, 0.2f));

        frontCloud.addAction(Actions.alpha(40f/255f, 0.2f));
        middleCloud.addAction(Actions.alpha(40f/255f, 0.2f));

        // Gives spawnFlyer a non-null flyer so its guard passes; each flight then replaces this
        // Image with a new one.
        flyer = new Image(assetLoader.getRegion(Assets.Images.flyerLeft));
        assetLoader.trackRegion(flyer, Assets.Images.flyerLeft);

        // Reset so the first flight may start in either band.
        lastSide = -1;
        int secs = 1 + RandomUtil.nextInt(2);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                spawnFlyer();
            }
        }, secs);
    }

    @Override
    public void onEnterEnd() {
        // Fades the clouds fully out over 1.5 seconds.
        frontCloud.addAction(Actions.fadeOut(1.5f));
        middleCloud.addAction(Actions.fadeOut(1.5f));
        backCloud.addAction(Actions.fadeOut(1.5f));

    }

    @Override
    public void onExitBegin() {
        // Brings the clouds to 35% opacity and restarts the flyer loop with a fresh image and band
        // history.
        frontCloud.addAction(Actions.alpha(0.35f, 0.3f));
        middleCloud.addAction(Actions.alpha(0.35f, 0.3f));
        backCloud.addAction(Actions.alpha(0.35f, 0.3f));

        flyer = new Image(assetLoader.getRegion(Assets.Images.flyerLeft));
        flyer.setOrigin(0.5f, 0.5f);
        assetLoader.trackRegion(flyer, Assets.Images.flyerLeft);

        lastSide = -1;
        int secs = 1 + RandomUtil.nextInt(2);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                // Clears the stopped flag left by an earlier onExitEnd, so this spawn is not
                // skipped.
                stopped = false;
                spawnFlyer();
            }
        }, secs);
    }

    @Override
    public void draw() {
        super.draw();
        // While the navigator is paused the clouds don't move, and that frame's delta is dropped
        // rather than saved up.
        if(!navigator.isPaused()) {
            float seconds = Gdx.graphics.getDeltaTime();
            float pixelsPerSec = 70;

            // At 60 fps the delta is about 0.0167 s, so each cloud moves about 1.17 px per frame.
            float movePerFrame = seconds * pixelsPerSec;

            if (frontCloud != null) {
                // Once a cloud is fully past the left edge, it jumps to screenWidth plus its
                // width, just off-screen on the right, and keeps its y.
                if (frontCloud.getX() < -frontCloud.getWidth()) {
                    frontCloud.setPosition(screenWidth + frontCloud.getWidth(), frontCloud.getY());
                } else {
                    frontCloud.setPosition(frontCloud.getX() - movePerFrame, frontCloud.getY());
                }
            }
            if (middleCloud != null) {
                if (middleCloud.getX() < -middleCloud.getWidth()) {
                    middleCloud.setPosition(screenWidth + middleCloud.getWidth(), middleCloud.getY());
                } else {
                    middleCloud.setPosition(middleCloud.getX() - movePerFrame, middleCloud.getY());
                }
            }

            if (backCloud != null) {
                if (backCloud.getX() < -backCloud.getWidth()) {
                    backCloud.setPosition(screenWidth + backCloud.getWidth(), backCloud.getY());
                } else {
                    backCloud.setPosition(backCloud.getX() - movePerFrame, backCloud.getY());
                }
            }
        }

    }

    @Override
    public void onExitEnd() {
        frontCloud.addAction(Actions.fadeOut(0.3f));
        middleCloud.addAction(Actions.fadeOut(0.3f));
        backCloud.addAction(Actions.fadeOut(0.3f));
        // Set before the fade starts, so the current flight's completion action won't schedule
        // another.
        stopped= true;

        // The custom action runs only after the fade ends; it removes the flyer, and returning
        // true completes it.
        flyer.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                stopFlyer();

                return true;
            }
        }));
    }

    @Override
    public void buildLayers() {
        super.buildLayers();

        // The header's height later sets both flyer height bands, so this must run before the
        // first spawnFlyer.
        header = new Image(assetLoader.getScaledRegion(Assets.Images.header, 1.624f));

        assetLoader.trackScaledRegion(header, Assets.Images.header, 1.624f);

        header.setColor(Color.valueOf("#346480"));
        header.setPosition(0,0);
    }



    /**
     * Hides the current flyer and queues the next flight after 1 + nextInt(3) seconds; it returns
     * early when there is no flyer.
     */
    public void scheduleFlyer() {
        if (flyer == null)
            return;

        flyer.getColor().a = 0f;
        int secs = 1 + RandomUtil.nextInt(3);

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                spawnFlyer();
            }
        }, secs);
    }

    /**
     * Strips pending actions and listeners before removing the flyer, so a leftover rotate or move
     * can't keep running on a detached image.
     */
    public void stopFlyer() {
        if (flyer == null)
            return;


        flyer.getColor().a = 0f;
        flyer.clearActions();
        flyer.clearListeners();
        flyer.remove();
    }

    public void spawnFlyer() {
        if (flyer == null || stopped)
            return;

            // Removes the previous flight's image before the field is pointed at a new Image
            // below.
            stopFlyer();
            flyer.getColor().a = 1f;


            // Bands come from the header height; with a 100 px header, topY is 120 and bottomY is
            // 180.
            float topY = header.getHeight() * 1.2f;
            float bottomY = header.getHeight() * 1.8f;


            // xn picks the direction: 4 flies right to left using flyerLeft, and 3 flies left to
            // right using flyerRight.
            int xn = RandomUtil.nextInt(2) == 0 ? 4 : 3; // 3 or 4

            int lr = RandomUtil.nextInt(2) == 0 ? 2 : 1; // 1 or 2
            // never start at the same height twice in a row
            if (lastSide != -1) {
                if (lastSide == 1 && lr == 1)
                    lr = 2;
                else if (lastSide == 2 && lr == 2)
                    lr = 1;
            }
            // Stored so the next call can force the other band.
            lastSide = lr;

            if (xn == 4) {
                flyer = new Image(assetLoader.getRegion(Assets.Images.flyerLeft));
                assetLoader.trackRegion(flyer, Assets.Images.flyerLeft);
            } else {
                flyer = new Image(assetLoader.getRegion(Assets.Images.flyerRight));
                assetLoader.trackRegion(flyer, Assets.Images.flyerRight);
            }

            // The flight starts just off-screen on the side it leaves from, and endX puts the far
            // side just off-screen too.
            float startX = screenWidth + flyer.getWidth();
            if (xn == 3) {
                startX = -flyer.getWidth();
            }

            float startY = lr == 1 ? topY : bottomY;
            // Align.center makes startX and startY the center of the image.
            flyer.setPosition(startX, startY, Align.center);

            float endX = (xn == 4) ? -flyer.getWidth() : screenWidth + flyer.getWidth();
            // the flyer ends at the other height band
            float endY = lr == 1 ? bottomY : topY;

            // Only flights starting at topY tilt: by -15 degrees when moving left and 15 when
            // moving right, over 7 s of the 9.5 s move.
            boolean rotation = false;
            float hAngle = 0;
            if (lr == 1) {
                rotation = true;
                hAngle = (xn == 4) ? -15f : 15f;
            }


            float mTime = 9.5f;
            float rTime = 7;



            getRoot().addActor(flyer);

            MoveToAction moveAction = Actions.moveTo(endX, endY, mTime);

            if (rotation) {
                    RotateByAction rotateAction = Actions.rotateBy(hAngle, rTime);
                    flyer.addAction(rotateAction);
            }

            // When the move ends, this action schedules the next flight unless stopped is set,
            // which keeps the loop going.
            SequenceAction fAction = Actions.sequence(moveAction, new Action() {
                @Override
                public boolean act(float delta) {
                    if(!stopped) scheduleFlyer();
                    return true;
                }
            });
            flyer.addAction(fAction);


    }


    /**
     * Picks an x in the left half of the screen; if nextInt(50) returns 30 and the width is 1080,
     * x is 324.
     */
    float randomOffsetX() {
        float xPercentage = (float) (RandomUtil.nextInt(50)) / 100f;
        return (float) ((float) screenWidth * xPercentage);
    }

    float randomX() {
        float xPercentage = (float) (RandomUtil.nextInt(100)) / 100f;
        return (float) ((float) screenWidth * xPercentage);
    }

    /**
     * Picks an x in the right half; if nextInt(50) returns 20, the percentage is 0.70 of
     * screenWidth.
     */
    float randomRightX() {
        float xPercentage = (float) (50 + RandomUtil.nextInt(50)) / 100f;
        return (float) ((float) screenWidth * xPercentage);
    }

    /**
     * A small downward nudge; if nextInt(2) returns 1, it is 1% of the height, which is 10 px on a
     * 1000 px screen.
     */
    float randomOffsetY() {
        float yPercentage = (float) (RandomUtil.nextInt(2)) / 100f;
        return (float) ((float) screenHeight * yPercentage);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

}
