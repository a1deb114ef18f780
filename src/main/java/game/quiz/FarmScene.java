/*
 * Animates one farm item on a CardActor by stepping itemSprite through numbered frames named
 * animPrefix plus a two-digit number. startGrowth, or onTap unless frame is 0, schedules
 * advanceFrame through game.addScaledTask every 0.017 seconds. Each tick swaps the sprite region,
 * and ten frames before frameCount it adds a house chicken (itemType 2 with spawnHouse) or a mill
 * fan (itemType 3). After the last frame the timer field is cleared, non-tree items get a final
 * image, and the texture is unloaded when autoNext is set. Types 1 and 6 add a tree whose action
 * sequence starts growth itself. addItemSprite fills bounds, which every later placement reads.
 */
package game.quiz;

import app.actors.CardActor;
import app.analytics.RandomUtil;
import app.colormatch.BuildingGameScene;
import app.core.SoundManager;
import com.badlogic.gdx.utils.q0_2;

import java.util.Locale;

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
    l4.g_2 itemSprite;
    l4.g_2 treeSprite;
    l4.g_2 millSprite;
    l4.g_2 houseSprite;
    q0_2.a_2 frameTask = new q0_2.a_2() {
        @Override
        public void run() {
            advanceFrame();
        }
    };
    public boolean leavesEnabled;
    private q0_2.a_2 frameTimer;
    /**
     * Calls a() on any earlier timer before scheduling a new one, so repeated calls keep a single
     * frameTimer reference; the last argument is twice the interval.
     */
    private void scheduleFrames(float interval) {
        if (frameTimer != null) frameTimer.a();
        frameTimer = game.addScaledTask(game.navigator.timer,frameTask, interval, interval + interval);
    }


    public void addHouseChicken() {
        if (itemType == 2 && houseSprite == null) {
            String spriteName = "houseChicken.png";
            houseSprite = new l4.g_2(game.assets.getCommonRegion(spriteName));
            game.assets.registerCommonImage(houseSprite,spriteName);
            if(RandomUtil.nextInt(2) == 0)
            {
                houseSprite.z0(-1);
            }

            houseSprite.s0(5);
            float yPos =0;
            // Variants 1, 2 and 6 use 0.77 of bounds.d, variant 3 uses 0.91 and any other 0.97.
            // For example, bounds.b 100, bounds.d 200 and variant 3 give 100 + 182 = 282.
            if(variant == 1 || variant == 6 || variant == 2)
            {
                yPos = bounds.b + (0.77f * bounds.d);
            }
            else if(variant == 3)
            {
                yPos = bounds.b + (0.91f * bounds.d);
            }
            else
            {
                yPos = bounds.b + (0.97f * bounds.d);
            }

            houseSprite.v0(bounds.a + (0.66f * bounds.c),yPos, 5);
            houseSprite.x0(0);
            Q0(0, houseSprite);




            // The five J calls take the pairs 1.3, 0.7, 1.15, 0.85 and finally 1, each with 0.2,
            // and P chains them in that order.
            k4.s_2 grow = k4.a_2.J(1.3f,1.3f,0.2f);
            k4.s_2 shrink = k4.a_2.J(0.7f,0.7f,0.2f);
            k4.s_2 grow2 = k4.a_2.J(1.15f,1.15f,0.2f);
            k4.s_2 shrink2 = k4.a_2.J(0.85f,0.85f,0.2f);
            k4.s_2 grown = k4.a_2.J(1f,1f,0.2f);

            k4.t_2 grow3 = k4.a_2.P(grow, shrink, grow2, shrink2, grown);
            houseSprite.k(grow3);

        }
    }

    public void onTap() {
        if(itemType == 1 || itemType == 6)
        {
            addTree();
            return;
        }
        // A frame of 0 makes the tap do nothing, so the first frame has to come from startGrowth
        // or a direct advanceFrame call.
        if (frame == 0) return;
         growing = true;

        scheduleFrames(0.017f);
    }

    public void addItemSprite(String spriteName) {
        itemSprite = new l4.g_2(game.assets.getRegion(spriteName, atlasKey));
        game.assets.registerImage(itemSprite, spriteName,atlasKey);
        itemSprite.s0(zOrder);
        itemSprite.v0(0,0,zOrder);
        O0(itemSprite);

     // Copies the sprite's O(), Q(), M() and z() into bounds; addTree, addMill and addHouseChicken
     // add fractions of bounds.c and bounds.d to bounds.a and bounds.b from it.
     bounds.k(itemSprite.O(), itemSprite.Q(), itemSprite.M(), itemSprite.z());
    }
    public boolean autoNext = true;

    public void advanceFrame() {
         // Adds one to frame. The name pads it to two digits, so prefix "barn" with frame 7 gives
         // "barn07.png".
         frame = ++frame;

        String spriteName = String.format(Locale.ENGLISH, "%s%02d.png", animPrefix, frame);
        // Both add-ons fire only on the exact frame frameCount - 10, for example frame 30 of 40,
        // and their own null checks stop duplicates.
        if(itemType == 2 && spawnHouse && frame == (frameCount - 10))
        {
            addHouseChicken();
        }
        if(itemType == 3 && frame == (frameCount-10))
        {
            addMill();
        }
        if(frame <= frameCount)
        {
            if (itemSprite != null) {
                itemSprite.S0(new m4.j_2(game.assets.getRegion(spriteName, atlasKey)));
                game.assets.registerImage(itemSprite,spriteName,atlasKey);
            }
        }
        else {
            if(itemType == 1 || itemType == 6)
            {
                x().d = 0;
            }
            if (frameTimer != null) {
                frameTimer.a();
                frameTimer = null;
            }
            if(itemSprite != null && itemType != 1 && itemType != 6)
            {
                // The closing image puts BuildingGameScene.buildingPathPrefix in front of the last
                // frame's name, so frameCount 40 gives prefix + animPrefix + "40.png".
                String reverseSprite = String.format(Locale.ENGLISH, "%s%s%02d.png", BuildingGameScene.buildingPathPrefix,animPrefix,frameCount);
                itemSprite.S0(new m4.j_2(game.assets.getRegion(reverseSprite, atlasKey)));
                game.assets.registerImage(itemSprite,reverseSprite,atlasKey);
            }
            if(autoNext) game.unloadTexture(animPrefix,itemType);
        }
    }

    /**
     * Unlike onTap, this starts the timer whatever frame holds, which is how the tree sequence
     * begins the animation.
     */
    public void startGrowth() {
        growing = true;
        scheduleFrames(0.017f);
    }
    private final g4.j_2 bounds = new g4.j_2();
    public void addTree() {
        // For type 1 the tree name comes from RandomUtil.nextInt(3) + 1. Type 6 uses variant
        // instead, so variant 4 gives "farmTree4.png".
        int treeId = RandomUtil.nextInt(3) + 1;
        String treePrefix = String.format(Locale.ENGLISH,"grammarGTree%d.png", treeId);
        if(itemType == 6)
        {
            treePrefix = String.format(Locale.ENGLISH,"farmTree%d.png", variant);
        }

        treeSprite = new l4.g_2(game.assets.getRegion(treePrefix, atlasKey));
        game.assets.registerImage(treeSprite, treePrefix,atlasKey);
        treeSprite.s0(5);
        treeSprite.v0(bounds.a + (0.5f * bounds.c),bounds.b,5);
        treeSprite.x0(0.3f);
        treeSprite.x().d = 0;
        Q0(0,treeSprite);
        if(itemType == 1 && treeId == 3)
        {
            treeSprite.v0(bounds.a + (0.5f * bounds.c),bounds.b + (0.25f * bounds.d()),5);
            u0(O(), Q() - (0.25f * bounds.d()));

        }


        k4.s_2 grow = k4.a_2.J(1.1f,1.1f,0.2f);
        k4.s_2 shrink = k4.a_2.J(0.9f,0.9f,0.1f);
        k4.s_2 grown = k4.a_2.J(1f,1f,0.1f);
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
        // Order matters: the leaves sound plays after the first step, and startGrowth runs before
        // the final step, so frame animation begins during the tree's sequence. A j(0.1f) action
        // is added ahead of it.
        k4.t_2 grow2 = k4.a_2.P(grow, playLeafSound, shrink,startGrowth,grown);
        treeSprite.k(k4.a_2.j(0.1f));
        treeSprite.k(grow2);

    }
    public void addMill() {
        if(itemType == 3 && millSprite == null)
        {
            String millName = String.format(Locale.ENGLISH, "millFan%d.png", variant);
            millSprite = new l4.g_2(game.assets.getCommonRegion(millName));
            game.assets.registerCommonImage(millSprite,millName);
            millSprite.x0(0);
            millSprite.s0(1);
            millSprite.v0(bounds.a + (0.5f * bounds.c),bounds.b + (0.87f * bounds.d),1);
            if(variant == 6)
            {

                millSprite.v0(bounds.a + (0.5f * bounds.c),bounds.b + (0.97f * bounds.d),1);

            }

            O0(millSprite);
            k4.o_2 spin = k4.a_2.m(k4.a_2.E(-360,5.5f));
            millSprite.k(spin);
            k4.s_2 grow = k4.a_2.J(1.15f,1.15f,0.2f);
            k4.s_2 shrink = k4.a_2.J(0.85f,0.85f,0.2f);
            k4.s_2 grown = k4.a_2.J(1f,1f,0.2f);

            k4.t_2 grow3 = k4.a_2.N(grow, shrink, grown);
            millSprite.k(grow3);

            SoundManager.getInstance().playSound(game.nameHash, "soundFX/pop.mp3", 1f, 0.8f);
        }
    }
    public void playLeavesSound() {
        // leavesEnabled starts false, so it must be set for the sound in the tree sequence to
        // play.
        if(leavesEnabled) {
            SoundManager.getInstance().playSound(game.nameHash, "soundFX/leaves.mp3", 1f, 0.8f);
        }
    }
}
