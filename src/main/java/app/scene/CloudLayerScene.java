/*
 * Scene that places three cloud images down the upper screen and drifts them leftward each frame,
 * wrapping them back to the right edge. Level 45 uses the tricky image set and every other level
 * uses the grammar set. onEnterBegin builds the clouds and fades them in, onEnterEnd fades them
 * out, and draw() advances them by frame time. moveClouds checks each field for null, so frames
 * drawn before onEnterBegin move nothing.
 */
package app.scene;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.analytics.RandomUtil;
import app.game5.EvteLorScene;
import config.GameConfig;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Pick random cloud layer from a set
 */
public class CloudLayerScene extends EvteLorScene {

    Image cloudA, cloudB, cloudC;

    public CloudLayerScene(Context context, GameConfig gameConfig) {
        super(context, gameConfig);
    }


    @Override
    public void onEnterBegin() {
        String cloud1Tricky = "trickyCloud1.png";
        String cloud2Tricky = "trickyCloud2.png";
        String cloud3Tricky = "trickyCloud3.png";

        String cloud1Grammar = "grammarCloud1.png";
        String cloud2Grammar = "grammarCloud2.png";
        String cloud3Grammar = "grammarCloud3.png";

        String cloud1, cloud2, cloud3;

        /** pick cloud theme */
        if (levelId == 45) {
            // cloud1 starts as image 3 of the chosen set, and the other two slots start as images
            // 2 and 1.
            cloud1 = cloud3Tricky;
            cloud2 = cloud2Tricky;
            cloud3 = cloud1Tricky;
        } else {
            cloud1 = cloud3Grammar;
            cloud2 = cloud2Grammar;
            cloud3 = cloud1Grammar;
        }

        // Half the time the trailing pair becomes images 1 and 2 instead of 2 and 1; each image
        // still appears exactly once.
        if (RandomUtil.nextInt(2) == 0) {
            if (levelId == 45) {
                cloud2 = cloud1Tricky;
                cloud3 = cloud2Tricky;
            } else {
                cloud2 = cloud1Grammar;
                cloud3 = cloud2Grammar;
            }
        }

        /** pick cloud order */
        if (RandomUtil.nextInt(2) == 0) {
            // If the outer coin fails, the first and last images swap. Otherwise half the time the
            // three rotate, so 3,2,1 becomes 1,3,2, and half the time the order is kept.
            if (RandomUtil.nextInt(2) != 0) {
                String temp = cloud2;
                cloud2 = cloud1;
                cloud1 = cloud3;
                cloud3 = temp;
            }
        } else {
            String temp = cloud3;
            cloud3 = cloud1;
            cloud1 = temp;
        }

        /** draw clouds */
        float cloudY = screenHeight * 0.90f;
        // Level 45 draws its images smaller, at 1.15 instead of 1.3.
        float cloudScale = 1.3f;
        if (levelId == 45) {
            cloudScale = 1.15f;
        }

        cloudA = new Image(viewModel.loadScaled(cloud1, cloudScale));
        viewModel.applyScaled(cloudA, cloud1, cloudScale);
        // Alpha starts at 0, so only the fade-in action below makes a cloud visible.
        cloudA.setPosition(randomCloudX(), cloudY, Align.center);
        cloudA.getColor().a = 0f;
        addActor(cloudA);

        // The next cloud sits 1.6 cloud heights lower: a 100 px cloud at y=900 puts the next one
        // at 740, less its randomCloudY drop.
        cloudY -= (cloudA.getHeight() * 1.6f);

        cloudB = new Image(viewModel.loadScaled(cloud2, cloudScale));
        viewModel.applyScaled(cloudB, cloud2, cloudScale);
        cloudB.setPosition(randomCloudX(), cloudY - randomCloudY(), Align.center);
        cloudB.getColor().a = 0f;
        addActor(cloudB);

        cloudY -= (cloudB.getHeight() * 1.6f);

        cloudC = new Image(viewModel.loadScaled(cloud3, cloudScale));
        viewModel.applyScaled(cloudC, cloud3, cloudScale);
        cloudC.setPosition(randomCloudX(), cloudY - randomCloudY(), Align.center);
        cloudC.getColor().a = 0f;
        addActor(cloudC);

        /** fade in */
        if (levelId == 43) {
            // Only levels 43 and 45 get a fade-in; on other levels the clouds stay at alpha 0.
            cloudA.addAction(Actions.alpha(0.3529412f, 0.2f));
            cloudB.addAction(Actions.alpha(0.3529412f, 0.2f));
            cloudC.addAction(Actions.alpha(0.3529412f, 0.2f));
        } else if (levelId == 45) {
            cloudA.addAction(Actions.alpha(1f, 0.2f));
            cloudB.addAction(Actions.alpha(1f, 0.2f));
            cloudC.addAction(Actions.alpha(1f, 0.2f));
        }
    }

    @Override
    public void onEnterEnd() {
        // Requires onEnterBegin to have run, because the cloud fields are null before it.
        cloudA.addAction(Actions.fadeOut(0.2f));
        cloudB.addAction(Actions.fadeOut(0.2f));
        cloudC.addAction(Actions.fadeOut(0.2f));
    }

    @Override
    public void draw() {
        super.draw();
        float delta = Gdx.graphics.getDeltaTime();
        // Clouds move after the stage draws, so each step shows on the next frame.
        moveClouds(delta);
    }

    @Override
    public void buildLayers() {
        super.buildLayers();
    }

    public float randomCloudX() {
        // A fraction nextInt(100)/100 of screen width; 50 on a 1000 px screen gives 500.
        return screenWidth * (RandomUtil.nextInt(100) / 100f);
    }

    public float randomCloudY() {
        return screenHeight * (RandomUtil.nextInt(3) / 100f);
    }

    public void moveClouds(float delta) {

        // The speed is 30 units per second; at 60 fps the delta is about 0.0167, giving 0.5 units
        // per frame.
        float velocity = delta * 30f;

        if (cloudA != null) {
            // Once its center is more than half its width left of 0, the cloud is fully off screen
            // and jumps just past the right edge at the same height.
            if (cloudA.getX(Align.center) < -cloudA.getWidth() * 0.5f) {
                cloudA.setPosition(screenWidth + cloudA.getWidth() * 0.5f, cloudA.getY(Align.center), Align.center);
            } else {
                cloudA.setPosition(cloudA.getX(Align.center) - velocity, cloudA.getY(Align.center), Align.center);
            }
        }

        if (cloudB != null) {
            if (cloudB.getX(Align.center) < -cloudB.getWidth() * 0.5f) {
                cloudB.setPosition(screenWidth + cloudB.getWidth() * 0.5f, cloudB.getY(Align.center), Align.center);
            } else {
                cloudB.setPosition(cloudB.getX(Align.center) - velocity, cloudB.getY(Align.center), Align.center);
            }
        }

        if (cloudC != null) {
            if (cloudC.getX(Align.center) < -cloudC.getWidth() * 0.5f) {
                cloudC.setPosition(screenWidth + cloudC.getWidth() * 0.5f, cloudC.getY(Align.center), Align.center);
            } else {
                cloudC.setPosition(cloudC.getX(Align.center) - velocity, cloudC.getY(Align.center), Align.center);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
