package app.scene;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Action;
import app.analytics.ScreenMetrics;
import app.game5.EvteLorScene;
import config.GameConfig;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 0.Init scene
 * 1.Add clouds
 * 2.Scroll clouds (downward)
 */
public class CloudScene extends EvteLorScene {

    /**
     * Cloud scroll step per frame
     */
    float scrollSpeed;
    /**
     * Two copies of the same image, kept edge to edge and leapfrogged to give an endless vertical
     * scroll.
     */
    Image cloudTop;
    Image cloudBottom;
    Action bobAction;

    /**
     * Stops the cloud scrolling while the scene is paused.
     */
    boolean paused = false;

    /**
     * Halts scrollClouds while leaving super.act and the other actions running.
     */
    public boolean stopped;


    public CloudScene(Context context, GameConfig gameConfig) {
        super(context, gameConfig);
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
    }

    @Override
    public void onEnterBegin() {
    }

    @Override
    public void buildLayers() {
        initClouds();
    }

    /**
     * Creates the two cloud images, one stacked above the other
     */
    public void initClouds() {

        // Starting value only; act replaces it every frame.
        scrollSpeed = 0.8f;

        rootLayer = new Sprite(background);

        // Shared screen metrics are overwritten with the root layer size each time the clouds are
        // built.
        ScreenMetrics.widthPx = rootLayer.getWidth();
        ScreenMetrics.heightPx = rootLayer.getHeight();

        /** Init cloud images*/
        cloudTop = new Image(rootLayer);
        cloudTop.setSize(ScreenMetrics.imageWidth, ScreenMetrics.imageHeight);
        cloudTop.setScaling(Scaling.stretchX);

        cloudBottom = new Image(rootLayer);
        cloudBottom.setSize(ScreenMetrics.imageWidth, ScreenMetrics.imageHeight);
        cloudBottom.setScaling(Scaling.stretchX);

        cloudTop.setPosition(0, 0);
        // cloudBottom starts one image height higher in y than cloudTop, so the pair spans twice
        // the image height.
        cloudBottom.setPosition(0, cloudTop.getHeight());

        addActor(cloudTop);
        addActor(cloudBottom);
    }

    public void startSlowBob() {
        // Each step takes 0.04 s, so the sequence lasts 0.16 s; on a 1000 px tall screen each move
        // is 3 px.
        addAction(bobAction = Actions.sequence(
                Actions.moveBy(0, -(screenHeight * 0.003f), .04f),
                Actions.moveBy(0, screenHeight * 0.003f, .04f),
                Actions.moveBy(0, -(screenHeight * 0.003f), .04f),
                Actions.moveBy(0, screenHeight * 0.003f, .04f)
        ));
    }

    public void startFastBob() {
        if (bobAction != null) {
            // Clears every action on the stage, not only the previous bob. On a 1000 px screen
            // each move here is 20 px.
            // The previous bob is run to its end first so that its offset is undone.
            while (getRoot().getActions().contains(bobAction, true) && !bobAction.act(Float.MAX_VALUE)) {
            }
            getRoot().clearActions();
        }
        addAction(bobAction = Actions.sequence(
                Actions.moveBy(0, -(screenHeight * 0.02f), .04f),
                Actions.moveBy(0, screenHeight * 0.02f, .04f),
                Actions.moveBy(0, -(screenHeight * 0.02f), .04f),
                Actions.moveBy(0, screenHeight * 0.02f, .04f)
        ));
    }


    /**
     * Scrolls both clouds down; a cloud that has left the screen is put above the other one.
     */
    public void scrollClouds() {
        // Guards against calls before initClouds has created both images.
        if (cloudTop != null && cloudBottom != null && !stopped) {
            cloudTop.setPosition(cloudTop.getX(), cloudTop.getY() - scrollSpeed);
            cloudBottom.setPosition(cloudBottom.getX(), cloudBottom.getY() - scrollSpeed);

            // Once a cloud has moved its full height below y = 0, it is placed directly above the
            // other cloud, keeping the scroll seamless.
            if (cloudTop.getY() <= -cloudTop.getHeight()) {
                cloudTop.setPosition(cloudTop.getX(), cloudBottom.getY() + cloudBottom.getHeight());
            }

            if (cloudBottom.getY() <= -cloudBottom.getHeight()) {
                cloudBottom.setPosition(cloudBottom.getX(), cloudTop.getY() + cloudTop.getHeight());
            }

        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act still runs while paused, so only the scrolling stops.
        if (paused) return;

        // The frame's step is 150 px per second times the frame time; at 60 fps that is 2.5 px.
        scrollSpeed = Gdx.graphics.getDeltaTime() * 150;
        scrollClouds();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void pause() {
        super.pause();
        paused = true;
    }

    @Override
    public void resume() {
        super.resume();
        paused = false;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
    }
}
