/*
 * Runs a mini-game in which the player taps, among four tinted and numbered bags, the one whose
 * number is above or below five and whose colour matches, or does not match, a named colour.
 * generateRound fills the parallel bagValues and bagColors lists and the prompt text.
 * computeLayout derives four slot centres from the board panel, and createBags turns the lists
 * into actors that travel from slot to slot around the board. Bag motion and the result mark share
 * one TweenManager, which update advances each frame unless the navigator is paused. A tap
 * disables every bag and records the answer; after two 0.4 s delays, nextRound either builds a
 * fresh round or dismisses the screen. startGame must run first, with parentScreen set, because it
 * creates the panel that the layout and ring points read.
 */
package bag.game;

import android.content.Context;
import android.graphics.PointF;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;

import app.colormatch.BaggageScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.GameConfig;

import core.FeedbackPlayer;
import app.core.PlayerManager;

import app.game5.BaseScene;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

import app.analytics.RandomUtil;

public class BagPuzzleScreen extends BaseScene implements InputProcessor {

    // region PUBLIC MEANINGFUL OBJECTS
    public static int greaterType = 0 ;
    /**
     * These constants are compared with the values of RandomUtil.nextInt(2) in generateRound:
     * examType picks greater or less, and matchType picks matching or excluding the named colour.
     */
    public static int lessType    = 1 ;
    public static int matchValue  = 0 ;
    public static int notFlag     = 1 ;
    // endregion

    // region SYSTEM
    public  BaggageScreen   game ;
    /**
     * Drives both the looping bag paths and the tick or cross animation. update advances it,
     * disableBags kills the bag tweens on it, and dispose kills everything on it.
     */
    public  TweenManager    actions = new TweenManager() ;
    // endregion

    // region PRIVATES
    ArrayList<Integer>          bagColors ;
    /**
     * Parallel to bagColors: entry i of each list describes bag i before shuffling. Entry 0 is
     * always the bag that answers the prompt.
     */
    ArrayList<Integer>          bagValues ;
    /**
     * Rebuilt on every round by createBags. Its order after shuffleBags is the slot order used for
     * placement and tweens.
     */
    ArrayList<ImageButton>      bags ;

    ImageButton                 correctBag ;
    /**
     * Slot centres in stage coordinates, four entries each, filled once by computeLayout and
     * reused for every round.
     */
    ArrayList<Float>            bagXs ;
    ArrayList<Float>            bagYs ;

    /**
     * The board image whose position and size anchor every slot and ring waypoint, so it must be
     * placed before computeLayout and createBags run.
     */
    ImageButton                 panel ;

    boolean                     introDone ;
    String                      prompt ;
    /**
     * Counts the correct answers still needed. Only correct taps lower it, in nextRound.
     */
    int                         roundsLeft ;
    /**
     * Set by the tap handlers and read later by nextRound, after the fade-out delay.
     */
    boolean                     answeredCorrect ;

    Image                       headerLabel ;
    /**
     * Centre of the tapped bag, where showResultMark places the tick or cross.
     */
    PointF                      checkPosition ;
    // endregion


    // region CONSTRUCTOR
    public BagPuzzleScreen(final Context context , GameConfig gameConfig){
        super(context, gameConfig);
    }
    // endregion

    // region BAGS
    public void runBagTween(ImageButton bag ,int index) {
        // Starts each bag on the leg toward the next slot, following the cycle 0→1→2→3→0. For
        // example, a bag in slot 2 gets buildFourthTween, which heads to slot 3. Index values
        // outside 0..3 start nothing.
        if(index == 0) {
            Timeline tween = buildSecondTween(bag);
            tween.start(actions);
        }
        else if(index == 1) {
            Timeline tween = buildThirdTween(bag);
            tween.start(actions);
        }
        else if(index == 2) {
            Timeline tween = buildFourthTween(bag);
            tween.start(actions);
        }
        else if(index == 3) {
            Timeline tween = buildFirstTween(bag);
            tween.start(actions);
        }
    }

    /**
     * Only detaches the actors from the stage. Their tweens were already killed in disableBags
     * when the tap was handled.
     */
    public void removeBags(){
        for (int i = 0; i < bags.size(); i++) {
            ImageButton b = bags.get(i);
            b.remove();
        }
    }

    /**
     * Needs bagValues, bagColors, the slot lists and the panel to be ready. The bag is identified
     * by its name, not by its position, so shuffling does not change which bag is correct.
     */
    public void createBags() {
        bags = new ArrayList<ImageButton>();
        for (int i = 0; i < bagValues.size(); i++) {
            String planetAsset = randomPlanetImage();
            Sprite bagSprite = game.assets.getSprite(planetAsset, 0.65f);
            final ImageButton bag = new ImageButton(new SpriteDrawable(bagSprite));
            game.assets.attachSprite(bag, planetAsset, 0.65f);
            bag.setTouchable(Touchable.enabled);
            bag.setTransform(true);
            bag.getImage().setColor(this.getBagColor(bagColors.get(i)));
            bag.setOrigin(Align.center);
            // Tilts the bag by 0 to 9 degrees, and the next line flips the sign half the time,
            // giving a range of −9 to +9 degrees.
            bag.setRotation(RandomUtil.nextInt(10));
            if(RandomUtil.nextInt(2) == 0) bag.setRotation(-1 * bag.getRotation());
            // The bag starts invisible so that the fade-in in the placement loop below can reveal
            // it.
            bag.getColor().a = 0;
            // Only the first entry, built from number1 and color1, gets the tag that the click
            // listener checks.
            if (i == 0) bag.setName("kTagCorrectBag");
            correctBag = bag;

            int colorIndex = bagColors.get(i);
            // A value of 0 out of 0..2 shows the ring, so about one bag in three gets one.
            int ringChance = RandomUtil.nextInt(3);
            Image ring = new Image(game.assets.getSprite(Assets.AssetNames.RING, 0.65f));
            game.assets.attachSprite(ring, Assets.AssetNames.RING, 0.65f);

            ring.setPosition(bag.getWidth() * 0.5f, bag.getHeight() * 0.5f, Align.center);
            ring.setVisible(false);
            ring.setName("kTagBagRing");
            bag.addActor(ring);
            if (ringChance == 0) {
                // about a third of the bags show a ring tinted like the bag
                ring.getColor().a = 0;
                ring.setVisible(true);
                // Each bag colour index 0..4 has a darker ring shade. Any other index leaves the
                // ring untinted.
                if(colorIndex == 3) ring.setColor(ColorPalette.fromRgb(179f, 36f, 36f));
                else if(colorIndex == 0) ring.setColor(ColorPalette.fromRgb(25f, 93f, 169f));
                else if(colorIndex == 2) ring.setColor(ColorPalette.fromRgb(174f, 111f, 21f));
                else if(colorIndex == 4) ring.setColor(ColorPalette.fromRgb(137f, 35f, 170f));
                else if(colorIndex == 1) ring.setColor(ColorPalette.fromRgb(37f, 166f, 31f));
            }

            int number = bagValues.get(i);

            Container<Label> value = new Container<>(new Label(String.valueOf(number), this.getAtlas().get("numberLabelStyle", Label.LabelStyle.class)));
            value.setOrigin(Align.center);
            value.setPosition(bag.getWidth() * 0.5f, bag.getHeight() * 0.5f, Align.center);
            value.setTransform(true);
            value.pack();
            // Counter-rotates the number by the bag's own tilt so it reads level. For example, a
            // bag tilted at 7° gets a label at −7°.
            value.setRotation(-1 * bag.getRotation());
            value.setName("kTagBagValue");
            value.getColor().a = 0;
            bag.addActor(value);

            // The decision is made on touchUp and uses only the tag name. disableBags turns touch
            // off right after the first tap, so later taps in the same round have no effect.
            bag.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if ("kTagCorrectBag".equals(bag.getName())) {
                        onCorrectBag(bag);
                    } else {
                        onWrongBag(bag);
                    }
                }
            });
            bags.add(bag);
        }

        // After this, list position j is slot j, so each bag's starting slot is random.
        shuffleBags(bags);

        // place each bag at its slot, start its movement and fade it in
        for (int j = 0; j < bags.size(); j++) {
            ImageButton bag = bags.get(j);
            PointF point = this.getBagPoint(j);

            bag.setPosition(point.x, point.y, Align.center);
            this.addToStage(bag);

            // run the bag tween
            runBagTween(bag, j);

            bag.addAction(Actions.fadeIn(0.4f));

            // The value container is a child with its own alpha of 0, so it needs its own fade-in.
            Actor value = findActorInGroup(bag, "kTagBagValue");
            value.addAction(Actions.fadeIn(0.4f));
        }

        // Sets introDone half a second after the bags start fading in.
        this.game.addDelayedTask(this.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                markIntroDone();
            }
        }, 0.5f);
    }

    public void markIntroDone(){this.introDone = true;}

    /**
     * Called 0.4 s after a tap. The fades and the delay that leads to nextRound both last 0.4 s,
     * so the new round starts only once everything has faded out.
     */
    public void fadeOutBags(){
        headerLabel.addAction(Actions.fadeOut(0.4f));

        // fade out every bag together with its value
        for (int i = 0; i < bags.size(); i++) {
            ImageButton bag = bags.get(i);
            bag.addAction(Actions.fadeOut(0.4f));
            Actor value = findActorInGroup(bag, "kTagBagValue");
            value.addAction(Actions.fadeOut(0.4f));
        }

        this.game.addDelayedTask(this.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                nextRound();
            }
        }, 0.4f);
    }

    /**
     * Waypoints for the curved legs, measured from the screen's horizontal centre and the panel's
     * bottom edge. Indices 1 and 2 lie low on the board, and 3 and 4 lie near its top. For
     * example, with a screen width of 1000 and a panel width of 800, index 1 has x = 500 − 200 =
     * 300. Any other index falls back to the upper right.
     */
    PointF getRingPoint(int index) {
        float centerX = this.screenWidth * 0.5f;
        float centerY = this.panel.getY();
        float w = this.panel.getWidth();
        float h = this.panel.getHeight();

        if (index == 1) {
            return new PointF(centerX - w * 0.250f, centerY + h * 0.02f);
        } else if (index == 2) {
            return new PointF(centerX + w * 0.250f, centerY + h * 0.02f);
        } else if (index == 3) {
            return new PointF(centerX + w * 0.250f, centerY + h * 0.98f);
        } else if (index == 4) {
            return new PointF(centerX - w * 0.250f, centerY + h * 0.98f);
        } else {
            return new PointF(centerX + w * 0.250f, centerY + h * 0.85f);
        }
    }

    @Override
    public void update() {
        super.update();
        // While the navigator is paused, the tweens are not advanced, so bag motion and the result
        // mark freeze in place.
        if (!this.navigator.isPaused()) {
            if (actions != null) actions.update(Gdx.graphics.getDeltaTime());
        }
    }

    // endregion

    // region PRIVATE METHODS
    Color getBagColor(int index) {
        // Maps colour indices 0..4 to the bag tints that getColorName names in the same order. Any
        // other index gets the palette's default colour.
        if(index == 0) return Color.valueOf("#2dabed");
        else if(index == 1) return Color.valueOf("#66d11e");
        else if(index == 2) return Color.valueOf("#ff8c00");
        else if(index == 3) return Color.valueOf("#ed2d2d");
        else if(index == 4) return Color.valueOf("#bf4eed");

        return ColorPalette.defaultColor();
    }

    /**
     * Assumes index is 0..3, since computeLayout stores exactly four slots.
     */
    PointF getBagPoint(int index) {
        float x = this.bagXs.get(index);
        float y = this.bagYs.get(index);


        return new PointF(x, y);
    }
    // endregion

    // region UTILITY


    String randomPlanetImage() {
        // Produces "planet1.png" to "planet4.png", chosen at random.
        int i = RandomUtil.nextInt(4) + 1 ;
        String s = "planet%d.png";
        String format = String.format(Locale.ENGLISH , s , i) ;
        return format ;
    }

    /**
     * With dif true, the index comes from 1..4; otherwise it comes from 0..3. Within one round,
     * all four bag colours are drawn from the same window of four.
     */
    public int randomValue(boolean dif) {
        if (dif) return RandomUtil.nextInt(4) + 1;
        else return RandomUtil.nextInt(4);
    }

    /**
     * Returns 0..100. The test "<= 50" therefore holds for 51 of 101 values, and "<= 40" for 41 of
     * them.
     */
    int randomPercent() { return RandomUtil.nextInt(101) ; }

    /**
     * Uses the same 0..4 order as getBagColor. Any other value falls back to the name for red.
     */
    public String getColorName(int color) {
        if(color == 0) return this.context.getString(com.alrilin.android.R.string.blue);
        if(color == 1) return this.context.getString(com.alrilin.android.R.string.green);
        if(color == 2) return this.context.getString(com.alrilin.android.R.string.orange);
        if(color == 3) return this.context.getString(com.alrilin.android.R.string.red);
        if(color == 4) return this.context.getString(com.alrilin.android.R.string.purple);
        return this.context.getString(com.alrilin.android.R.string.red);
    }




    // endregion

    // region GENERATOR
    public void generateRound() {
        //random settings
        boolean unique = randomPercent() <= 50 ;

        // Holds the colour index that goes into the prompt, not a list position.
        int correctIndex = 0;
        this.bagValues = new ArrayList<Integer>();
        this.bagColors = new ArrayList<>( );

        int examType   = RandomUtil.nextInt(2) ;
        int matchType  = RandomUtil.nextInt(2) ;
        // Chooses one colour window for the whole round, passed to every randomValue call below.
        boolean diff   = RandomUtil.nextInt(2) == 0 ;

        if (examType == BagPuzzleScreen.greaterType) {
            // greater
            int number1 = RandomUtil.nextInt(5) + 6 ; // 6 to 10
            int number2 = RandomUtil.nextInt(5) + 6 ; // 6 to 10
            int number3 ;
            int number4 ;
            // 40% chance both will the same number
            if (randomPercent() <= 40) number2 = number1;
            else while (number2 == number1) number2 = RandomUtil.nextInt(5) + 6;

            // two distinct colors for the bags inside the asked range
            int color1 = randomValue(diff);
            int color2 = randomValue(diff);
            while (color2 == color1) color2 = randomValue(diff);

            // the prompt names the first color when matching, the second one otherwise
            correctIndex = matchType == BagPuzzleScreen.matchValue ? color1 : color2;
            // a "not" prompt needs the other bags to use different colors
            if(matchType == BagPuzzleScreen.notFlag) unique = true;

            // bags outside the asked range
            number3 = RandomUtil.nextInt(4) + 1 ;
            // These bags fall outside the asked range: 1 to 4 when the prompt asks for numbers
            // above five. Five itself never appears in either branch.
            number4 = RandomUtil.nextInt(4) + 1 ;
            int color3 = randomValue(diff);
            if(unique)
                while(color3 == color1 || color3 == color2) color3 = randomValue(diff);
            int color4;
            // In a matching prompt, the out-of-range bag copies color1. This overrides the
            // uniqueness loop above, so the same colour appears both inside and outside the range.
            if (matchType == BagPuzzleScreen.matchValue) color3 = color1;

            color4 = randomValue(diff);
            // When unique is set, color4 must differ from all three other colours. With four
            // indices in the window, exactly one choice remains, and the loop keeps drawing until
            // it finds it.
            if (unique) while ((color4 == color1 || color4 == color2 || color3 == color4)) color4 = randomValue(diff);

            this.bagValues.add(number1);
            this.bagColors.add(color1);
            this.bagValues.add(number2);
            this.bagColors.add(color2);
            this.bagValues.add(number3);
            this.bagColors.add(color3);
            this.bagValues.add(number4);
            this.bagColors.add(color4);

        } else if (examType == BagPuzzleScreen.lessType) {
            // less than
            int number1 = RandomUtil.nextInt(4) + 1;
            int number2 = RandomUtil.nextInt(4) + 1;
            // 40% chance both will the same number
            if (randomPercent() <= 40) number2 = number1;
            else while (number2 == number1) number2 = RandomUtil.nextInt(4) + 1;

            // two distinct colors for the bags inside the asked range
            int color1 = randomValue(diff);
            int color2 = randomValue(diff);
            while (color2 == color1) color2 = randomValue(diff);

            // the prompt names the first color when matching, the second one otherwise
            correctIndex = matchType == BagPuzzleScreen.matchValue ? color1 : color2;

            // a "not" prompt needs the other bags to use different colors
            if(matchType == BagPuzzleScreen.notFlag) unique = true;

            // bags outside the asked range
            int number3 = RandomUtil.nextInt(5) + 6; // between 6 to 10
            int number4 = RandomUtil.nextInt(5) + 6; // between 6 to 10
            int color3 = randomValue(diff);
            if(unique)
                while (color3 == color1 || color3 == color2) color3 = randomValue(diff);
            int color4;

            // Same override as in the greater branch: in a matching prompt, the out-of-range bag
            // shares color1.
            if (matchType == BagPuzzleScreen.matchValue) color3 = color1;

            color4 = randomValue(diff);
            if(unique)
                while ((color4 == color1 || color4 == color2 || color3 == color4)) color4 = randomValue(diff);

            this.bagValues.add(number1);
            this.bagColors.add(color1);
            this.bagValues.add(number2);
            this.bagColors.add(color2);
            this.bagValues.add(number3);
            this.bagColors.add(color3);
            this.bagValues.add(number4);
            this.bagColors.add(color4);
        }


        // Builds the prompt in this order: range phrase, "and", an optional "not", the colour
        // name, and finally the "press on" phrase in front. For example, a greater-than round with
        // notFlag and color2 = 1 yields press_on, bigger_than_5, and, not, green.
        if (examType == BagPuzzleScreen.greaterType) this.prompt = this.context.getString(com.alrilin.android.R.string.bigger_than_5);
        else this.prompt = this.context.getString(com.alrilin.android.R.string.less_than_5);

        this.prompt += " " + this.context.getString(com.alrilin.android.R.string.and) + " ";
        if (matchType == BagPuzzleScreen.notFlag) this.prompt += this.context.getString(com.alrilin.android.R.string.not) + " ";
        this.prompt += this.getColorName(correctIndex);
        String format = "%s %s";
        this.prompt = String.format(Locale.ENGLISH, format  , this.context.getString(com.alrilin.android.R.string.press_on) ,this.prompt);
    }

    /**
     * The local centerX is really the panel's left edge, because the panel is centred
     * horizontally, and centerY is its bottom edge. Slots 0 and 1 sit on the right, low and high;
     * slots 2 and 3 sit on the left, high and low. For example, with a screen width of 1000 and a
     * panel width of 800, slot 0 has x = 100 + 648 = 748.
     */
    public void computeLayout() {
        this.bagXs = new ArrayList<Float>();
        this.bagYs = new ArrayList<Float>();

        float centerX = this.screenWidth * 0.5f - this.panel.getWidth() * 0.5f ;
        float centerY = this.panel.getY() ;
        float w       = this.panel.getWidth();
        float h       = this.panel.getHeight();


        float x = centerX + 0.81f * w;
        float y = centerY + 0.30f * h;
        this.bagXs.add(x);
        this.bagYs.add(y);

        x = centerX + 0.81f * w;
        y = centerY + 0.70f * h;
        this.bagXs.add(x);
        this.bagYs.add(y);

        x = centerX + 0.18f * w;
        y = centerY + 0.70f * h;
        this.bagXs.add(x);
        this.bagYs.add(y);

        x = centerX + 0.18f * w;
        y = centerY + 0.30f * h;
        this.bagXs.add(x);
        this.bagYs.add(y);
    }

    public void startGame() {
        // game must not be null before any asset access below, so parentScreen must be assigned
        // before this call.
        if (parentScreen != null) game = parentScreen;
        int level = PlayerManager.getInstance().getMaxLevel(16);
        // Levels up to 5 give two rounds, and higher levels give three. The two branches for lower
        // levels set the same value.
        if (level <= 3) this.roundsLeft = 2;
        else if(level <= 5) {
            this.roundsLeft = 2;
        } else this.roundsLeft = 3;


        this.panel = new ImageButton(new ImageButton.ImageButtonStyle());
        panel.getStyle().imageUp = new SpriteDrawable(game.assets.getSprite(Assets.AssetNames.BOARD, 1.1f));
        game.assets.attachSprite(panel, Assets.AssetNames.BOARD, 1.1f);
        // Makes the board about 27% opaque (70/255).
        panel.getColor().a = 70f/255f;
        addToStage(panel);
        panel.setPosition(this.screenWidth * 0.5f, this.screenHeight *.42f, Align.center);


        generateRound();
        // Draws again until no colour appears on three or more of the four bags.
        while (this.hasThreeOfKind()) {
            generateRound();
        }

        // The order matters: the slots need the placed panel, showPrompt needs the generated
        // prompt, and createBags needs both the lists and the slots.
        this.computeLayout();
        this.showPrompt();
        this.createBags();
        this.onGameStart();
    }

    /**
     * Counts each colour's occurrences across all bags. For example, colours [2, 2, 3, 2] give a
     * count of 3 for colour 2, so it returns true.
     */
    public boolean hasThreeOfKind() {
        for (int i = 0; i < this.bagColors.size(); i++) {
            int color = this.bagColors.get(i);
            int count = 0;
            for (int j = 0; j < this.bagColors.size(); j++) {
                if (this.bagColors.get(j) == color) count++;
            }

            if (count >= 3) return true;
        }

        return false;
    }


    /**
     * Runs the bottom leg from slot 3 to slot 0, curving through ring points 1 and 2, which are
     * raised by 35% of the bag height. It then appends the rest of the loop. Targets are shifted
     * by half the bag size from the slot centre where the bag was placed.
     */
    public Timeline buildFirstTween(ImageButton bag) {
        PointF ring2 = this.getRingPoint(1);
        PointF ring3 = this.getRingPoint(2);
        PointF point = this.getBagPoint(0);

        Tween tween1 = Tween.to(bag, 1, 3.1f).target(point.x - bag.getWidth() / 2, point.y - bag.getHeight() / 2).waypoint(ring2.x, ring2.y + bag.getHeight() * 0.35f).waypoint(ring3.x - bag.getWidth() * 0.9f, ring3.y + bag.getHeight() * 0.35f).path(TweenPaths.catmullRom).ease(TweenEquations.easeNone);
        // Building the next leg inside this one means a single start runs legs one, two, three and
        // four in order. That adds up to 3.1 + 2.2 + 3.1 + 2.2 = 10.6 s per lap.
        return Timeline.createSequence().push(tween1).push(buildSecondTween(bag));
    }

    public Timeline buildSecondTween(final ImageButton bag) {
        PointF point = this.getBagPoint(1);
        // Runs the straight 2.2 s climb from slot 0 to slot 1, then chains the curved top leg.
        Tween tween2 = Tween.to(bag, 1, 2.2f).target(point.x - bag.getWidth() / 2, point.y - bag.getHeight() / 2).ease(TweenEquations.easeNone);
        return Timeline.createSequence().push(tween2).push(buildThirdTween(bag));
    }

    /**
     * Runs the top leg from slot 1 to slot 2, passing below ring points 3 and 4 by 1.3 bag
     * heights, so the bag stays under the top edge of the board.
     */
    public Timeline buildThirdTween(final ImageButton bag) {
        PointF ring2 = this.getRingPoint(3);
        PointF ring3 = this.getRingPoint(4);
        PointF point = this.getBagPoint(2);

        Tween tween1 = Tween.to(bag, 1, 3.1f).target(point.x - bag.getWidth() / 2, point.y - bag.getHeight() / 2).waypoint(ring2.x - bag.getWidth(), ring2.y - bag.getHeight() * 1.3f).waypoint(ring3.x - bag.getWidth() * 0.3f, ring3.y - bag.getHeight() * 1.3f).path(TweenPaths.catmullRom).ease(TweenEquations.easeNone);
        return Timeline.createSequence().push(tween1).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                buildFourthTween(bag);
            }
        })).push(buildFourthTween(bag));
    }

    /**
     * Runs the straight leg down to slot 3. The lap restarts inside a callback rather than being
     * built here, because building buildFirstTween at this point would recurse without end.
     */
    public Timeline buildFourthTween(final ImageButton bag) {
        PointF point = this.getBagPoint(3);

        Tween tween2 = Tween.to(bag, 1, 2.2f).target(point.x - bag.getWidth() / 2, point.y - bag.getHeight() / 2).ease(TweenEquations.easeNone);
        return Timeline.createSequence().push(tween2).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // restart the loop from the first leg
                buildFirstTween(bag).start(actions);
            }
        }));
    }

    /**
     * Kills the tweens on each bag and clears its scene2d actions, which also stops any fade-in
     * still running. This freezes every bag where it is while the result is shown.
     */
    public void disableBags() {
        for (int i = 0; i < bags.size(); i++) {
        ImageButton bag  = bags.get(i);
            bag.setTouchable(Touchable.disabled);
            this.actions.killTarget(bag);
            bag.clearActions();
        }
    }

    @Override
    public void dispose() {
        try{
            actions.killAll();
        }catch (Exception e){}
    }

    // endregion

    // region GAME UTILITY
    public void onGameStart() {
    }

    public void nextRound() {
        // A wrong answer leaves the counter unchanged, so the player must answer correctly
        // roundsLeft times. For example, starting at 2, the sequence correct, wrong, correct ends
        // the game after three rounds.
        if(this.answeredCorrect) this.roundsLeft -= 1;

        if (this.roundsLeft > 0) {
            // Reuses the slot layout computed in startGame and builds only new content for the
            // next round.
            this.removeBags();
            generateRound();
            while (this.hasThreeOfKind()) generateRound();
            this.showPrompt();
            this.createBags();
        } else {
            SoundManager.getInstance().play(SoundManager.ROUND_SOUND);
            this.game.dismissActor();
        }
    }

    public void showResultMark(final boolean correct) {
        final Group cont = new Group();
        cont.setName("checkGroup");
        // A square one fifth of the screen width, centred on checkPosition.
        cont.setSize(this.screenWidth / 5, this.screenWidth / 5);

        Sprite circ = new Sprite(loadTexture("controllerImages/circleFilledSmall.png"));
        circ.setSize(cont.getWidth(), cont.getHeight());
        circ.setColor(Color.valueOf("#76D407"));
        if(!correct) circ.setColor(Color.valueOf("#D33A20"));
        Image circ2 = new Image(new SpriteDrawable(circ));

        Sprite sp = new Sprite(loadTexture("controllerImages/checkmarkRounded.png"));
        sp.setSize(cont.getWidth() * 0.65f, cont.getHeight() * 0.65f);

        if(!correct) {
            sp = new Sprite(loadTexture("controllerImages/crossRounded.png"));
            sp.setSize(cont.getWidth() * 0.55f, cont.getHeight() * 0.55f);
        }
        cont.setPosition(this.checkPosition.x - cont.getWidth() / 2, this.checkPosition.y - cont.getHeight() / 2);
        cont.setOrigin(cont.getWidth() / 2, cont.getHeight() / 2);
        Image image = new Image(new SpriteDrawable(sp));

        circ2.setPosition(0, 0);
        image.setPosition(cont.getWidth() / 2 - image.getWidth() / 2, cont.getHeight() / 2 - image.getHeight() / 2);
        cont.addActor(circ2);
        cont.addActor(image);
        this.addToStage(cont);

        // The sequence below takes the group from this starting scale of 0 to (1,1) in 0.12 s,
        // then to (0.9,0.9), holds, and returns to (0,0). The whole sequence lasts 0.48 s before
        // the group is cleared and removed.
        cont.setScale(0, 0);

        Tween tween1 = Tween.to(cont, 2, 0.12f).target(1, 1).ease(TweenEquations.easeOutCubic);
        Tween tween2 = Tween.to(cont, 2, 0.05f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
        // hold the mark on screen before shrinking it away
        Tween tween3 = Tween.to(cont, -1, 0.25f);
        Tween tween4 = Tween.to(cont, 2, 0.06f).target(0, 0);

        Timeline.createSequence().push(tween1).push(tween2).push(tween3).push(tween4).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                cont.clear();
                cont.remove();
            }
        })).start(this.actions);
    }

    /**
     * A Fisher–Yates shuffle: step i swaps position i with a random position from i to n−1. For
     * example, with n = 4, step 0 may pick any of the four positions, and step 3 can only pick
     * itself.
     */
    public void shuffleBags(ArrayList<ImageButton> bags) {
        int n = bags.size();
        for (int i = 0; i < n; i++) {
            int pos = RandomUtil.nextInt(n - i) + i;
            ImageButton buffer  = bags.get(pos) ;
            bags.set(pos, bags.get(i));
            bags.set(i, buffer);
        }
    }

    /**
     * Disables the bags first, so that no second tap can arrive during the 0.4 s before
     * fadeOutBags.
     */
    public void onCorrectBag(final ImageButton bag) {
        this.disableBags();

        this.answeredCorrect = true;
        FeedbackPlayer.getInstance().playCorrect(SoundManager.ROUND_SOUND);
        // Uses the bag's bottom-left position plus half its size. Because bags are added straight
        // to the stage, this gives the bag's centre in stage coordinates.
        this.checkPosition = new PointF(bag.getX() + bag.getWidth() / 2, bag.getY() + bag.getHeight() / 2);

        this.showResultMark(true);
        this.game.addDelayedTask(this.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                fadeOutBags();
            }
        }, 0.4f);
    }


    /**
     * Mirrors onCorrectBag, but records a wrong answer, so nextRound will not lower roundsLeft.
     */
    public void onWrongBag(final ImageButton bag) {
        this.disableBags();

        this.answeredCorrect = false;
        FeedbackPlayer.getInstance().playWrong(SoundManager.ROUND_SOUND);
        this.checkPosition = new PointF(bag.getX() + bag.getWidth() / 2, bag.getY() + bag.getHeight() / 2);

        this.showResultMark(false);
        this.game.addDelayedTask(this.navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                fadeOutBags();
            }
        }, 0.4f);
    }


    public void showPrompt() {
        // Removes the previous round's header first, because each call adds a new image to the
        // stage.
        if (headerLabel != null) headerLabel.remove();

        headerLabel = new Image(LabelFactory.getInstance().createLabel(this.prompt, -2.0f, android.graphics.Color.rgb(242, 241, 160), "gameLabelBoldStyle"));
        headerLabel.setOrigin(Align.center);
        headerLabel.setPosition(this.screenWidth * 0.5f, this.screenHeight * 0.82f, Align.center);
        addToStage(headerLabel);

        headerLabel.addAction(Actions.fadeIn(0.1f));
        // Gives a short pop: up to 1.2× in 0.15 s, then back to 1.0× in 0.2 s.
        headerLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches from any pointer after the first are reported as handled, so they never reach
        // the base scene.
        if (pointer > 0) return true;
        return super.touchDown(screenX, screenY, pointer, button);
    }
    // endregion

    /** The baggage screen that plays this mini-game (game), set before startGame. */
    public BaggageScreen parentScreen;

    /** The actors act, then the mini-game's own step (update). */
    @Override
    public void act(float delta) {
        // The delta passed in is not forwarded. update advances the tweens with the frame time
        // taken from Gdx.graphics instead.
        super.act(delta);
        update();
    }
}
