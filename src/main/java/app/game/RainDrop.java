package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Locale;

import app.analytics.RandomUtil;
import app.colormatch.RainDropScene;
import app.core.SoundManager;

import questions.UnitState;

/**
 * A falling drop of the rain-drops game (RainDropScene) carrying a sum, leftOperand operation
 * rightOperand, whose answer the player types on the calculator. The scene sets its look, level
 * (the scene's stage) and fall; prepare draws the sum for that level: plus from stage 1, minus from
 * stage 2, times from stage 3, divided by from stage 4, with larger numbers as the stage rises.
 * A drop is ACTIVE while it falls; answered it pops, reaching the water it splashes, and when
 * another drop splashes it freezes; each of these bursts it and takes it off the scene.
 */
public class RainDrop extends Button {

    public int leftOperand, operation, rightOperand, answer;
    public int dropType;
    public int level;
    final RainDropScene scene;
    UnitState state = UnitState.DEAD;

    public RainDrop(RainDropScene scene) {
        super(new ButtonStyle());
        this.scene = scene;
    }

    public UnitState getState() {
        return state;
    }

    /**
     * Draws the sum and shows it on the drop, the numbers in the scene's "RainDropNumStyle", the
     * sign in its "RainDropOptStyle". Every answer is a whole number from 1 up.
     */
    public void prepare() {
        operation = 1 + RandomUtil.nextInt(Math.min(Math.max(level, 1), 4));
        // The numbers grow with the stage: e.g. stage 1 adds 1..9 to 1..9, stage 3 adds up to 19.
        int top = 5 * level + 4;
        if (operation == 1) {
            leftOperand = 1 + RandomUtil.nextInt(top);
            rightOperand = 1 + RandomUtil.nextInt(top);
            answer = leftOperand + rightOperand;
        } else if (operation == 2) {
            leftOperand = 2 + RandomUtil.nextInt(top);
            rightOperand = 1 + RandomUtil.nextInt(leftOperand - 1);
            answer = leftOperand - rightOperand;
        } else if (operation == 3) {
            leftOperand = 2 + RandomUtil.nextInt(level + 3);
            rightOperand = 1 + RandomUtil.nextInt(level + 6);
            answer = leftOperand * rightOperand;
        } else {
            rightOperand = 2 + RandomUtil.nextInt(level);
            answer = 1 + RandomUtil.nextInt(9);
            leftOperand = answer * rightOperand;
        }
        String sign = operation == 1 ? "+" : operation == 2 ? "-" : operation == 3 ? "x" : "/";
        Label.LabelStyle numStyle = scene.getAtlas().get("RainDropNumStyle", Label.LabelStyle.class);
        Label.LabelStyle optStyle = scene.getAtlas().get("RainDropOptStyle", Label.LabelStyle.class);
        add(new Label(String.format(Locale.ENGLISH, "%d", leftOperand), numStyle));
        add(new Label(sign, optStyle)).padLeft(getWidth() * 0.04f).padRight(getWidth() * 0.04f);
        add(new Label(String.format(Locale.ENGLISH, "%d", rightOperand), numStyle));
        state = UnitState.ACTIVE;
    }

    /** The right answer: the drop bursts in the default colour and is gone. */
    public void pop() {
        state = UnitState.EXPLODING;
        scene.tweenManager.killTarget(this);
        SoundManager.getInstance().playEffect(scene.nameHash, "soundFX/drip.mp3", 1f);
        scene.spawnPixelFade(this);
        scene.removeDrop(this);
    }

    /** The right answer given at the top of the combo: it pops, and pays the scene's right-answer points too. */
    public void popWithBonus() {
        pop();
        scene.onShowHook();
    }

    /** The drop reached the water: a wrong answer for the scene; the burst holds back the next drops a moment. */
    public void splash() {
        state = UnitState.EXPLODING;
        scene.tweenManager.killTarget(this);
        SoundManager.getInstance().playEffect(scene.nameHash, "soundFX/splash.mp3", 1f);
        scene.onEnter();
        scene.spawnBlockingPixel(this);
        scene.removeDrop(this);
    }

    /** Another drop splashed: this one stops and bursts in its own colour. */
    public void freeze() {
        state = UnitState.BREATHING;
        scene.tweenManager.killTarget(this);
        scene.spawnPixelBlock(this);
        scene.removeDrop(this);
    }

}
