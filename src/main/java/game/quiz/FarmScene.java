package game.quiz;

import cards.CardActor;
import app.analytics.RandomUtil;
import app.colormatch.BuildingGameScene;
import app.core.SoundManager;
import com.badlogic.gdx.utils.Timer;

import java.util.Locale;

/**
 * Types 1 and 6 grow a tree when tapped, and every type except 1 and 6 plays the frame animation.
 * Type 2 may add a chicken house and type 3 a mill fan.
 */
public class FarmScene extends CardActor {
    public int variant;
    public int itemType;
    public String animPrefix;
    public int frameCount;
    public int frame;
    public boolean growing;
    public BuildingGameScene game;
    public int zOrder = 5;
    public boolean spawnHouse;
    com.badlogic.gdx.scenes.scene2d.ui.Image itemSprite;
    com.badlogic.gdx.scenes.scene2d.ui.Image treeSprite;
    com.badlogic.gdx.scenes.scene2d.ui.Image millSprite;
    com.badlogic.gdx.scenes.scene2d.ui.Image houseSprite;
    Timer.Task frameTask = new Timer.Task() {
        @Override
        public void run() {
            advanceFrame();
        }
    };
    public boolean leavesEnabled;
    private Timer.Task frameTimer;
    /**
     * Keeps a single frameTimer; any earlier one gets a() before it is replaced.
     */
    private void scheduleFrames(float interval) {
        if (frameTimer != null) frameTimer.cancel();
        frameTimer = game.addScaledTask(game.navigator.timer,frameTask, interval, interval + interval);
    }


    /**
     * Runs at most once per item and only for type 2; once houseSprite exists, later calls do
     * nothing.
     */
    public void addHouseChicken() {
        if (itemType == 2 && houseSprite == null) {
            String spriteName = "houseChicken.png";
            houseSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.model.loadImage(spriteName));
            game.model.placeImage(houseSprite,spriteName);
            if(RandomUtil.nextInt(2) == 0)
            {
                houseSprite.setScaleY(-1);
            }

            houseSprite.setOrigin(5);
            float yPos =0;
            // Height depends on variant: with b=0 and d=100, variants 1, 2 and 6 give 77, variant
            // 3 gives 91, and others give 97.
            if(variant == 1 || variant == 6 || variant == 2)
            {
                yPos = bounds.y + (0.77f * bounds.height);
            }
            else if(variant == 3)
            {
                yPos = bounds.y + (0.91f * bounds.height);
            }
            else
            {
                yPos = bounds.y + (0.97f * bounds.height);
            }

            // The first coordinate is a + 0.66c, e.g. a=0, c=100 gives 66.
            houseSprite.setPosition(bounds.x + (0.66f * bounds.width),yPos, 5);
            houseSprite.setScale(0);
            addActorAt(0, houseSprite);




            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grow = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.3f,1.3f,0.2f);
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.7f,0.7f,0.2f);
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grow2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.15f,1.15f,0.2f);
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.85f,0.85f,0.2f);
            // The sequence ends on 1, so the sprite ends at its starting size.
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grown = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f,1f,0.2f);

            com.badlogic.gdx.scenes.scene2d.actions.SequenceAction grow3 = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(grow, shrink, grow2, shrink2, grown);
            houseSprite.addAction(grow3);

        }
    }

    /**
     * Types 1 and 6 start frames only from the tree's action sequence. For other types, frame 0
     * means a tap does nothing.
     */
    public void onTap() {
        if(itemType == 1 || itemType == 6)
        {
            addTree();
            return;
        }
        if (frame == 0) return;
         growing = true;

        // An interval of 0.017 is about 1/60 (0.0167).
        scheduleFrames(0.017f);
    }

    public void addItemSprite(String spriteName) {
        itemSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.model.getRegion(spriteName, atlasKey));
        game.model.registerImage(itemSprite, spriteName,atlasKey);
        itemSprite.setOrigin(zOrder);
        itemSprite.setPosition(0,0,zOrder);
        addActor(itemSprite);

     // The house, tree and mill positions all read bounds, so this call must run before them.
     bounds.k(itemSprite.getX(), itemSprite.getY(), itemSprite.getWidth(), itemSprite.getHeight());
    }
    public boolean autoNext = true;

    /**
     * Frame names are zero-padded: prefix p at frame 3 gives "p03.png". House and mill appear 10
     * frames before the end, e.g. frame 30 when frameCount is 40.
     */
    public void advanceFrame() {
         frame = ++frame;

        String spriteName = String.format(Locale.ENGLISH, "%s%02d.png", animPrefix, frame);
        if(itemType == 2 && spawnHouse && frame == (frameCount - 10))
        {
            addHouseChicken();
        }
        if(itemType == 3 && frame == (frameCount-10))
        {
            addMill();
        }
        // The first frame past frameCount ends playback and releases the timer.
        if(frame <= frameCount)
        {
            if (itemSprite != null) {
                itemSprite.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(game.model.getRegion(spriteName, atlasKey)));
                game.model.registerImage(itemSprite,spriteName,atlasKey);
            }
        }
        else {
            if(itemType == 1 || itemType == 6)
            {
                getColor().a = 0;
            }
            if (frameTimer != null) {
                frameTimer.cancel();
                frameTimer = null;
            }
            // Trees keep their last frame; other types switch to the buildingPathPrefix version of
            // the final frame.
            if(itemSprite != null && itemType != 1 && itemType != 6)
            {
                String reverseSprite = String.format(Locale.ENGLISH, "%s%s%02d.png", BuildingGameScene.buildingPathPrefix,animPrefix,frameCount);
                itemSprite.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(game.model.getRegion(reverseSprite, atlasKey)));
                game.model.registerImage(itemSprite,reverseSprite,atlasKey);
            }
            // With autoNext false, the texture is not unloaded.
            if(autoNext) game.unloadTexture(animPrefix,itemType);
        }
    }

    public void startGrowth() {
        growing = true;
        scheduleFrames(0.017f);
    }
    private final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
    public void addTree() {
        // treeId is 1 to 3. Type 6 ignores it and picks its tree by variant.
        int treeId = RandomUtil.nextInt(3) + 1;
        String treePrefix = String.format(Locale.ENGLISH,"grammarGTree%d.png", treeId);
        if(itemType == 6)
        {
            treePrefix = String.format(Locale.ENGLISH,"farmTree%d.png", variant);
        }

        treeSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.model.getRegion(treePrefix, atlasKey));
        game.model.registerImage(treeSprite, treePrefix,atlasKey);
        treeSprite.setOrigin(5);
        treeSprite.setPosition(bounds.x + (0.5f * bounds.width),bounds.y,5);
        treeSprite.setScale(0.3f);
        treeSprite.getColor().a = 0;
        addActorAt(0,treeSprite);
        // Tree 3 under type 1 adds 0.25·d to its second coordinate, e.g. d=80 adds 20.
        if(itemType == 1 && treeId == 3)
        {
            treeSprite.v0(bounds.x + (0.5f * bounds.width),bounds.y + (0.25f * bounds.d()),5);
            u0(getX(), getY() - (0.25f * bounds.d()));

        }


        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grow = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.1f,1.1f,0.2f);
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.9f,0.9f,0.1f);
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grown = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f,1f,0.1f);
        k4.r_2 playLeafSound = new k4.r_2()
        {
            @Override
            public void h() {
                playLeavesSound();
            }
        };
        k4.r_2 startGrowth = new k4.r_2()
        {
            @Override
            public void h() {
                startGrowth();
            }
        };
        // The leaves sound plays after the first step and frames start after the second, so frames
        // begin while the tree is still settling.
        com.badlogic.gdx.scenes.scene2d.actions.SequenceAction grow2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.P(grow, playLeafSound, shrink,startGrowth,grown);
        treeSprite.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f));
        treeSprite.addAction(grow2);

    }
    public void addMill() {
        // Runs at most once per item and only for type 3, so the pop sound plays at most once.
        if(itemType == 3 && millSprite == null)
        {
            String millName = String.format(Locale.ENGLISH, "millFan%d.png", variant);
            millSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.model.loadImage(millName));
            game.model.placeImage(millSprite,millName);
            millSprite.setScale(0);
            millSprite.setOrigin(1);
            millSprite.setPosition(bounds.x + (0.5f * bounds.width),bounds.y + (0.87f * bounds.height),1);
            // Variant 6 sits at 0.97 of d instead of 0.87.
            if(variant == 6)
            {

                millSprite.setPosition(bounds.x + (0.5f * bounds.width),bounds.y + (0.97f * bounds.height),1);

            }

            addActor(millSprite);
            com.badlogic.gdx.scenes.scene2d.actions.RepeatAction spin = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(-360,5.5f));
            millSprite.addAction(spin);
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grow = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.15f,1.15f,0.2f);
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.85f,0.85f,0.2f);
            com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction grown = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f,1f,0.2f);

            com.badlogic.gdx.scenes.scene2d.actions.SequenceAction grow3 = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(grow, shrink, grown);
            millSprite.addAction(grow3);

            SoundManager.getInstance().playSound(game.nameHash, "soundFX/pop.mp3", 1f, 0.8f);
        }
    }
    /**
     * When leavesEnabled is false, only this sound is silenced; tree growth still runs.
     */
    public void playLeavesSound() {
        if(leavesEnabled) {
            SoundManager.getInstance().playSound(game.nameHash, "soundFX/leaves.mp3", 1f, 0.8f);
        }
    }
}
