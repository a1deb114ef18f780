package bag.game;

import android.content.Context;
import android.graphics.PointF;

import com.alrilin.android.R;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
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

import java.util.ArrayList;
import java.util.Collections;

import app.analytics.RandomUtil;
import app.colormatch.BaggageScreen;
import app.core.PlayerManager;
import app.game5.BaseScene;
import config.GameConfig;
import core.FeedbackPlayer;
import questions.Assets;
import questions.SoundManager;

/**
 * The baggage game's plane mini-game: numbered bags wait under the plane and the player loads
 * them by pressing them from the smallest number to the biggest, or from the biggest to the
 * smallest, as the prompt says. A bag pressed in its turn flies into the plane; a bag out of turn
 * ends the round, which is then played again. After two rounds loaded (three above level 5) the
 * baggage screen goes on (onMiniGameFinished).
 */
public class BagPlaneScreen extends BaseScene implements InputProcessor {

    public BaggageScreen parentScreen;

    int roundsLeft;
    int bagCount;
    boolean ascending;
    boolean answeredCorrect;
    int loaded;
    ArrayList<Integer> bagValues;
    ArrayList<ImageButton> bags;
    Image plane;
    Image headerLabel;

    public BagPlaneScreen(Context context, GameConfig config) {
        super(context, config);
    }

    public void startGame() {
        int level = PlayerManager.getInstance().getMaxLevel(16);
        // Two rounds of three bags up to level 3, of four bags up to level 5, then three rounds of
        // four bags.
        bagCount = level <= 3 ? 3 : 4;
        roundsLeft = level <= 5 ? 2 : 3;

        plane = new Image(parentScreen.host.getSprite(Assets.AssetNames.PLANE));
        parentScreen.host.registerActor(plane, Assets.AssetNames.PLANE);
        plane.setPosition(screenWidth * 0.5f, screenHeight * 0.66f, Align.center);
        addToStage(plane);

        generateRound();
        showPrompt();
        createBags();
    }

    /** Distinct numbers from 1 to 20 and the order they are to be pressed in. */
    void generateRound() {
        ascending = RandomUtil.nextInt(2) == 0;
        bagValues = new ArrayList<>();
        while (bagValues.size() < bagCount) {
            int value = RandomUtil.nextInt(20) + 1;
            if (!bagValues.contains(value)) bagValues.add(value);
        }
        loaded = 0;
    }

    /** The value the bag in that place of the pressing order has. */
    int valueInTurn(int turn) {
        ArrayList<Integer> sorted = new ArrayList<>(bagValues);
        Collections.sort(sorted);
        if (!ascending) Collections.reverse(sorted);
        return sorted.get(turn);
    }

    void showPrompt() {
        if (headerLabel != null) headerLabel.remove();
        String prompt = context.getString(ascending ? R.string.press_bags_from_small_to_big : R.string.press_bags_from_big_to_small);
        headerLabel = new Image(loadTexture(prompt));
        headerLabel.setOrigin(Align.center);
        headerLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.86f, Align.center);
        headerLabel.setTouchable(Touchable.disabled);
        addToStage(headerLabel);
        headerLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
    }

    /**
     * The bags stand in a row in the order dealt; each is named by its place in the pressing order
     * (kTagPlaneBag1 is pressed first).
     */
    void createBags() {
        bags = new ArrayList<>();
        for (int i = 0; i < bagValues.size(); i++) {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            style.up = new SpriteDrawable(parentScreen.host.getSprite("controllerImages/gameFlatBtn.png"));
            style.down = new SpriteDrawable(parentScreen.host.getSprite("controllerImages/gameFlatBtnP.png"));
            final ImageButton bag = new ImageButton(style);
            parentScreen.host.registerActor(bag, "controllerImages/gameFlatBtn.png");
            final int value = bagValues.get(i);
            for (int turn = 0; turn < bagValues.size(); turn++) {
                if (valueInTurn(turn) == value) bag.setName("kTagPlaneBag" + (turn + 1));
            }

            Container<Label> number = new Container<>(new Label(String.valueOf(value), getAtlas().get("numberLabelStyle", Label.LabelStyle.class)));
            number.pack();
            number.setPosition(bag.getWidth() * 0.5f, bag.getHeight() * 0.5f, Align.center);
            number.setTouchable(Touchable.disabled);
            bag.addActor(number);

            PointF point = getBagPoint(i);
            bag.setPosition(point.x, point.y, Align.center);
            bag.getColor().a = 0;
            bag.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onBagPressed(bag, value);
                }
            });
            addToStage(bag);
            bag.addAction(Actions.fadeIn(0.3f));
            bags.add(bag);
        }
    }

    /** The bags' places: one row across the screen under the plane. */
    PointF getBagPoint(int index) {
        float gap = screenWidth / (bagValues.size() + 1);
        return new PointF(gap * (index + 1), screenHeight * 0.38f);
    }

    void onBagPressed(ImageButton bag, int value) {
        if (value == valueInTurn(loaded)) {
            loaded++;
            bag.setTouchable(Touchable.disabled);
            // The bag flies into the plane's hold.
            bag.addAction(Actions.parallel(Actions.moveTo(plane.getX() + plane.getWidth() / 2 - bag.getWidth() / 2, plane.getY() + plane.getHeight() / 2 - bag.getHeight() / 2, 0.25f), Actions.fadeOut(0.25f)));
            if (loaded == bagValues.size()) {
                answeredCorrect = true;
                FeedbackPlayer.getInstance().playCorrect(SoundManager.ROUND_SOUND);
                showResultMark(true, bag);
                endRound();
            } else {
                parentScreen.playCardSound();
            }
        } else {
            answeredCorrect = false;
            FeedbackPlayer.getInstance().playWrong(SoundManager.ROUND_SOUND);
            showResultMark(false, bag);
            endRound();
        }
    }

    /** No bag takes a touch while the round's mark shows; the next round follows 0.6 s later. */
    void endRound() {
        for (ImageButton b : bags) b.setTouchable(Touchable.disabled);
        parentScreen.addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                nextRound();
            }
        }, 0.6f);
    }

    /** Only a round loaded in order uses up a round; a wrong bag gets a new round. */
    void nextRound() {
        if (answeredCorrect) roundsLeft -= 1;
        for (ImageButton b : bags) b.remove();
        if (roundsLeft > 0) {
            generateRound();
            showPrompt();
            createBags();
        } else {
            parentScreen.onMiniGameFinished();
        }
    }

    void showResultMark(boolean correct, ImageButton bag) {
        final Group mark = new Group();
        mark.setSize(screenWidth / 5, screenWidth / 5);
        Sprite circle = new Sprite(loadTexture("controllerImages/circleFilledSmall.png"));
        circle.setSize(mark.getWidth(), mark.getHeight());
        circle.setColor(Color.valueOf(correct ? "#76D407" : "#D33A20"));
        mark.addActor(new Image(new SpriteDrawable(circle)));
        Sprite sign = new Sprite(loadTexture(correct ? "controllerImages/checkmarkRounded.png" : "controllerImages/crossRounded.png"));
        sign.setSize(mark.getWidth() * 0.6f, mark.getHeight() * 0.6f);
        Image signImage = new Image(new SpriteDrawable(sign));
        signImage.setPosition(mark.getWidth() / 2, mark.getHeight() / 2, Align.center);
        mark.addActor(signImage);
        mark.setOrigin(Align.center);
        mark.setPosition(screenWidth * 0.5f, getBagPoint(0).y + bag.getHeight(), Align.center);
        mark.setTouchable(Touchable.disabled);
        mark.setScale(0);
        addToStage(mark);
        mark.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.12f), Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.delay(0.25f), Actions.scaleTo(0, 0, 0.06f), Actions.removeActor()));
    }
}
