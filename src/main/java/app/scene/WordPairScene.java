/*
 * Animates four translucent clouds at stacked heights that drift left and wrap back in from the
 * right. onEnterBegin builds them, places each by its center and fades them to 80/255; onEnterEnd
 * fades them to zero over 1.5 seconds. draw moves each cloud 30 px per second using the frame
 * delta, and pause and resume toggle a paused flag.
 */
package app.scene;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.analytics.RandomUtil;

import app.game5.EvteLorScene;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import config.GameConfig;

public class WordPairScene extends EvteLorScene {

    Image topCloud;
    Image upperCloud;
    Image lowerCloud;
    Image bottomCloud;

    boolean paused = false;

    /**
     * Both cloud textures are preloaded here, before onEnterBegin asks for their scaled regions.
     */
    public WordPairScene(Context context, GameConfig config) {
        super(context, config);
        this.screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        preloadTexture("word_pairs/cloud2b.png");
        preloadTexture("word_pairs/cloudBig2b.png");
    }

    @Override
    public void onEnterBegin() {
        // Decides which texture goes on the top cloud and which on the upper one.
        int randCloud = RandomUtil.nextInt(2);
        String a, b;

        if(randCloud ==0){
            a = "word_pairs/cloudBig2b.png";
            b ="word_pairs/cloud2b.png";
        }else{
            a ="word_pairs/cloud2b.png";
            b ="word_pairs/cloudBig2b.png";
        }


        // The top cloud's center is at 85% of the height, and each cloud below is 10% lower minus
        // a random offset; with screenHeight 1000 that gives 850, then 750, 650 and 550, each
        // minus its offset.
        float firstHeight = screenHeight*0.85f;
        float heightdiff = screenHeight*0.1f;



        topCloud = new Image(assetLoader.getScaledRegion(a, 1.5f));

        assetLoader.trackScaledRegion(topCloud, a, 1.5f);
        // With Align.center, randomX is the cloud's horizontal center, so a cloud may start partly
        // off either edge.
        topCloud.setPosition(randomX(), firstHeight, Align.center);
        // Starts invisible until the alpha actions at the end of this method raise it to 80/255
        // over 0.2 seconds.
        topCloud.getColor().a = 0;
        addActor(topCloud);
        firstHeight-=heightdiff;


        upperCloud = new Image(assetLoader.getScaledRegion(b, 1.5f));
        assetLoader.trackScaledRegion(upperCloud, b, 1.5f);
        upperCloud.setPosition(randomX(), (firstHeight-randomOffsetY()), Align.center);
        upperCloud.getColor().a = 0;
        addActor(upperCloud);
        firstHeight-=heightdiff;

        lowerCloud = new Image(assetLoader.getScaledRegion("word_pairs/cloud2b.png", 1.4f));
        assetLoader.trackScaledRegion(lowerCloud, "word_pairs/cloud2b.png", 1.4f);
        lowerCloud.setPosition(randomX(),  (firstHeight-randomOffsetY()), Align.center);
        lowerCloud.getColor().a = 0;
        addActor(lowerCloud);

        firstHeight-=heightdiff;
        bottomCloud = new Image(assetLoader.getScaledRegion("word_pairs/cloud2b.png", 1.2f));
        assetLoader.trackScaledRegion(bottomCloud, "word_pairs/cloud2b.png", 1.2f);
        bottomCloud.setPosition(randomX(),  (firstHeight-randomOffsetY()), Align.center);
        bottomCloud.getColor().a = 0;
        addActor(bottomCloud);


        topCloud.addAction(Actions.alpha(80f/255f, 0.2f));
        upperCloud.addAction(Actions.alpha(80f/255f, 0.2f));
        lowerCloud.addAction(Actions.alpha(80f/255f, 0.2f));
        bottomCloud.addAction(Actions.alpha(80f/255f, 0.2f));
    }

    @Override
    public void onEnterEnd() {
        topCloud.addAction(Actions.alpha(0f, 1.5f));
        upperCloud.addAction(Actions.alpha(0f, 1.5f));
        lowerCloud.addAction(Actions.alpha(0f, 1.5f));
        bottomCloud.addAction(Actions.alpha(0f, 1.5f));

    }

    @Override
    public void draw() {
        super.draw();
        float seconds = Gdx.graphics.getDeltaTime();
        float pixelsPerSec = 30f;

        // At 60 fps the delta is about 0.0167 s, which moves each cloud about 0.5 px per frame.
        float movePerFrame = seconds* pixelsPerSec;

        if(topCloud!=null){
            // Wrap test on the center: a cloud 200 px wide wraps when its center goes below -100,
            // then reappears with its center at screenWidth + 100, just off-screen on the right,
            // at the same y.
            if(topCloud.getX(Align.center)< -topCloud.getWidth()*0.5f){
                    topCloud.setPosition(screenWidth + topCloud.getWidth()*0.5f,topCloud.getY(Align.center), Align.center);
                }else{
                    topCloud.setPosition(topCloud.getX(Align.center)-movePerFrame,topCloud.getY(Align.center), Align.center);
                }

        }

        if(upperCloud!=null){
            if(upperCloud.getX(Align.center)< -upperCloud.getWidth()*0.5f){
                upperCloud.setPosition(screenWidth + upperCloud.getWidth()*0.5f,upperCloud.getY(Align.center), Align.center);
            }else{
                upperCloud.setPosition(upperCloud.getX(Align.center)-movePerFrame,upperCloud.getY(Align.center), Align.center);
            }
        }

        if(lowerCloud!=null){
            if(lowerCloud.getX(Align.center)< -lowerCloud.getWidth()*0.5f){
                lowerCloud.setPosition(screenWidth + lowerCloud.getWidth()*0.5f,lowerCloud.getY(Align.center), Align.center);
            }else{
                lowerCloud.setPosition(lowerCloud.getX(Align.center)-movePerFrame,lowerCloud.getY(Align.center), Align.center);
            }
        }

        if(bottomCloud!=null){
            if(bottomCloud.getX(Align.center)< -bottomCloud.getWidth()*0.5f){
                bottomCloud.setPosition(screenWidth + bottomCloud.getWidth()*0.5f,bottomCloud.getY(Align.center), Align.center);
            }else{
                bottomCloud.setPosition(bottomCloud.getX(Align.center)-movePerFrame,bottomCloud.getY(Align.center), Align.center);
            }
        }



    }


    @Override
    public void buildLayers() {
        super.buildLayers();
    }

    /**
     * Returns nextInt(100)/100 of the width; a draw of 42 puts the center at 0.42 of screenWidth.
     */
    float randomX() {
        float xPercentage = (float) (RandomUtil.nextInt(100)) / 100f;
        return (float) ((float) screenWidth * xPercentage);
    }

    /**
     * A downward nudge of nextInt(5) percent of the height; a draw of 3 is 30 px on a 1000 px
     * screen.
     */
    float randomOffsetY() {
        float yPercentage = (float) (RandomUtil.nextInt(5)) / 100f;
        return (float) ((float) screenHeight * yPercentage);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Calls the base pause first and then records the paused state; resume mirrors this.
     */
    @Override
    public void pause() {
        super.pause();
        paused =true;
    }

    @Override
    public void resume() {
        super.resume();
        paused =false;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
    }
}
