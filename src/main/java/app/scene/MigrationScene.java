/*
 * loadAssets must run first to create the textures, and buildLayers must then create the sun and
 * trees, because onEnterBegin animates both. onEnterBegin also builds four drifting clouds and
 * starts a repeating timer that counts down the level's word count. draw() scrolls the clouds by
 * frame time unless the navigator is paused. When the countdown reaches zero, showSky creates a
 * late texture that dispose releases along with the others.
 */
package app.scene;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.game5.EvteLorScene;
import config.GameConfig;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Migration backdrop: the sun is animated over a countdown while clouds drift left,
 * and a night sky fades in when the countdown ends.
 */
public class MigrationScene extends EvteLorScene {

    /**
     * Textures owned by this scene: created in loadAssets, except the sky texture, and released in
     * dispose.
     */
    Texture treesTexture;
    Texture sunTexture;
    Texture skyTexture, cloudTexture, cloudBigTexture;

    /**
     * Screen size read from Gdx at construction and used for all layout in this scene.
     */
    float screenWidth2;
    float screenHeight2;

    Image trees, sun, sky;
    Image cloudNear, cloudMid, cloudFar, cloudFarthest;

    /**
     * Timer ticks left until the night sky is shown
     */
    int countdown;

    /**
     * Repeating task started in onEnterBegin and cancelled when the countdown reaches zero.
     */
    Timer.Task timer;

    public MigrationScene(Context context, GameConfig gameConfig) {
        super(context, gameConfig);

        screenWidth2 = Gdx.graphics.getWidth();
        screenHeight2 = Gdx.graphics.getHeight();
    }

    @Override
    public void onEnterBegin() {

        // The countdown starts at the word count reported for this level, and each timer tick
        // lowers it by one.
        countdown = SoundManager.getInstance().getWordCount(levelId);

        /** sun animation over the countdown */
        SequenceAction sunDown = Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(screenWidth2 * 0.8f, screenHeight2 * 0.15f, countdown + 3),
                        Actions.sequence(
                                Actions.delay(countdown - 6),
                                Actions.alpha(0f, 6f)
                        )
                )
        );

        // The sun moves right and up over countdown+3 seconds and fades over the final 6 seconds
        // of the countdown. With a countdown of 20, it starts fading at 14 s and is invisible at
        // 20 s, 3 s before the move ends.
        sun.addAction(sunDown);

        /** add clouds, big and small in random order */
        Texture firstCloud, secondCloud;
        firstCloud = cloudTexture;
        secondCloud = cloudBigTexture;
        // The first two clouds take the small and big textures in random order.
        if (RandomUtil.nextInt(2) == 0) {
            secondCloud = cloudTexture;
            firstCloud = cloudBigTexture;
        }

        // These images only supply texture pixel sizes for aspect ratios; they are never added to
        // the stage.
        Actor smallCloud = new Image(cloudTexture);
        Actor bigCloud = new Image(cloudBigTexture);

        float sz_bigW = screenWidth2 * 0.4f;
        // On a 1000 px wide screen the big cloud is 400 px wide, and a 200x100 texture makes it
        // 200 px tall.
        float sz_bigH = sz_bigW * (bigCloud.getHeight() / bigCloud.getWidth());
        float sz_smallW = screenWidth2 * 0.25f;
        float sz_smallH = sz_smallW * (smallCloud.getHeight() / smallCloud.getWidth());
        // Clouds start at 80% of screen height and step down 10% each, and every cloud after the
        // first gets an extra random drop.
        float pos_y = screenHeight2 * 0.8f;

        cloudNear = new Image(firstCloud);
        cloudNear.setSize(firstCloud == cloudBigTexture ? sz_bigW : sz_smallW, firstCloud == cloudBigTexture ? sz_bigH : sz_smallH);
        cloudNear.setPosition(randomOffsetX(), pos_y);
        cloudNear.getColor().a = 0f;
        addActor(cloudNear);
        pos_y -= screenHeight2 * 0.1f;

        cloudMid = new Image(secondCloud);
        cloudMid.setSize(secondCloud == cloudBigTexture ? sz_bigW : sz_smallW, secondCloud == cloudBigTexture ? sz_bigH : sz_smallH);
        cloudMid.setPosition(randomOffsetX(), pos_y - randomOffsetY());
        cloudMid.getColor().a = 0f;
        addActor(cloudMid);
        pos_y -= screenHeight2 * 0.1f;

        // The two textures are loaded separately and never equal, so the small size is chosen;
        // this cloud gets 90% of it and the next gets 80%.
        cloudFar = new Image(cloudTexture);
        cloudFar.setSize(0.9f * (cloudTexture == cloudBigTexture ? sz_bigW : sz_smallW), 0.9f * (cloudTexture == cloudBigTexture ? sz_bigH : sz_smallH));
        cloudFar.setPosition(randomOffsetX(), pos_y - randomOffsetY());
        cloudFar.getColor().a = 0f;
        addActor(cloudFar);
        pos_y -= screenHeight2 * 0.1f;

        cloudFarthest = new Image(cloudTexture);
        cloudFarthest.setSize(0.8f * (cloudTexture != cloudBigTexture ? sz_smallW : sz_bigW), 0.8f * (cloudTexture != cloudBigTexture ? sz_smallH : sz_bigH));
        cloudFarthest.setPosition(randomOffsetX(), pos_y - randomOffsetY());
        cloudFarthest.getColor().a = 0f;
        addActor(cloudFarthest);

        /** fade in */
        cloudNear.addAction(Actions.alpha(0.08f, 0.2f));
        // All clouds fade to a faint 0.08 alpha.
        cloudMid.addAction(Actions.alpha(0.08f, 0.2f));
        cloudFar.addAction(Actions.alpha(0.08f, 0.2f));
        cloudFarthest.addAction(Actions.alpha(0.08f, 0.2f));

        /** fade in trees */
        trees.addAction(Actions.alpha(1f, 0.3f));

        /** start the timer */
        timer = addScaledTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                // Ticks go through onTimerTick, which ignores them while the navigator is paused.
                onTimerTick();
            }
        }, 0f, 1f);
    }

    @Override
    public void onEnterEnd() {
        // Trees and clouds fade out over 1.5 s; the sun and the sky keep their own actions.
        trees.addAction(Actions.alpha(0f, 1.5f));
        cloudNear.addAction(Actions.alpha(0f, 1.5f));
        cloudMid.addAction(Actions.alpha(0f, 1.5f));
        cloudFar.addAction(Actions.alpha(0f, 1.5f));
        cloudFarthest.addAction(Actions.alpha(0f, 1.5f));
    }

    @Override
    public void draw() {
        super.draw();

        // While the navigator is paused the stage still draws, but the clouds stay in place.
        if (navigator.isPaused()) return;

        float delta = Gdx.graphics.getDeltaTime();
        // The speed is 13 units per second, about 0.22 per frame at 60 fps.
        float velocity = delta * 13f;

        if (cloudNear != null) {
            // Once a cloud is fully past the left edge (x below minus its width), it restarts at x
            // = screen width and keeps its y.
            if (cloudNear.getX() < -cloudNear.getWidth()) {
                cloudNear.setPosition(screenWidth2, cloudNear.getY());
            } else {
                cloudNear.setPosition(cloudNear.getX() - velocity, cloudNear.getY());
            }
        }

        if (cloudMid != null) {
            if (cloudMid.getX() < -cloudMid.getWidth()) {
                cloudMid.setPosition(screenWidth2, cloudMid.getY());
            } else {
                cloudMid.setPosition(cloudMid.getX() - velocity, cloudMid.getY());
            }
        }

        if (cloudFar != null) {
            if (cloudFar.getX() < -cloudFar.getWidth()) {
                cloudFar.setPosition(screenWidth2, cloudFar.getY());
            } else {
                cloudFar.setPosition(cloudFar.getX() - velocity, cloudFar.getY());
            }
        }

        if (cloudFarthest != null) {
            if (cloudFarthest.getX() < -cloudFarthest.getWidth()) {
                cloudFarthest.setPosition(screenWidth2, cloudFarthest.getY());
            } else {
                cloudFarthest.setPosition(cloudFarthest.getX() - velocity, cloudFarthest.getY());
            }
        }
    }


    void onTimerTick() {

        // Paused ticks leave the countdown unchanged, so the sky waits for enough unpaused ticks.
        if (!navigator.isPaused()) {
            countdown--;
        }

        // At zero the sky is shown once and the task is cancelled so that no more ticks arrive.
        if (countdown == 0) {
            showSky();
            timer.cancel();
        }
    }

    public void showSky() {
        /** show night sky*/
        skyTexture = new Texture("migration/backGameSkyNight.png");
        sky = new Image(skyTexture);
        sky.setSize(screenWidth2, screenHeight2);
        sky.getColor().a = 0f;
        sky.setPosition(0, 0);

        // Stage children draw in order, so index 2 puts the sky above root children 0 and 1 and
        // beneath every later child.
        getRoot().addActorAt(2, sky);
        sky.addAction(Actions.fadeIn(3f));
    }

    float randomOffsetX() {
        // A fraction nextInt(100)/100 of screen width.
        return screenWidth2 * (RandomUtil.nextInt(100) / 100f);
    }

    float randomOffsetY() {
        // A drop of nextInt(5)/100 of screen height.
        return screenHeight2 * (RandomUtil.nextInt(5) / 100f);
    }

    @Override
    public void buildLayers() {
        super.buildLayers();

        trees = new Image(treesTexture);
        // The aspect ratio is read from the image's texture-sized bounds before setSize runs,
        // because Java evaluates arguments first.
        trees.setSize(screenWidth2, screenWidth2 * (trees.getHeight() / trees.getWidth()));
        trees.getColor().a = 0f;

        // The trees are shifted down a tenth of their height, so their bottom edge hangs below the
        // screen.
        trees.setPosition(0, -trees.getHeight() * 0.1f);

        sun = new Image(sunTexture);
        sun.setSize(screenWidth2 * 0.15f, screenWidth2 * 0.15f);
        sun.getColor().a = 0.2f;
        sun.setPosition(screenWidth2 * 0.6f, screenHeight2 * 0.7f);

        // The sun is added before the trees, so the trees draw over it.
        addActor(sun);
        addActor(trees);
    }

    /**
     * The sky texture only exists once showSky() has run.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Requires loadAssets to have run, since these four textures exist only after it.
        treesTexture.dispose();
        sunTexture.dispose();
        cloudTexture.dispose();
        cloudBigTexture.dispose();

        if (skyTexture != null) {
            skyTexture.dispose();
        }
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        treesTexture = new Texture("migration/treesBottom.png");
        sunTexture = new Texture("migration/circleSun.png");
        cloudTexture = new Texture("migration/cloud.png");
        cloudBigTexture = new Texture("migration/cloudBig.png");
    }
}
