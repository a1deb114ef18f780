/*
 * Runs a yes/no memory round in which a ring of dots spins and the player says whether one named
 * attribute of the new pattern matches the previous one. Each pattern is six values appended to
 * parallel history lists. generatePattern copies or redraws each value, picks the attribute to ask
 * about and sets whether yes is correct (useMatchPattern); updateDots and spinWheel then turn the
 * newest entries into dot scale, sprite, color, visible count and wheel rotation. initLevelState
 * must run first: it builds the lists, the ten wheel segments, the ten dots and the reference
 * pattern shown with the remember text. After that, each accepted answer goes through onShowHook
 * or onEnter to advanceRound, which fades everything out; generatePatternAndShow then draws the
 * next question and reopens input 0.15 s later.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import com.badlogic.gdx.graphics.Texture;

import questions.ColorPalette;

import fonts.FontManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.GameCatalog;

import config.GameConfig;
import hud.Label;

import app.game5.GamePlayScreen;

import app.analytics.RandomUtil;

import fonts.FontFactory;

import questions.Assets;
import questions.LabelFactory;
import questions.SoundManager;

import canvas.GameCanvasImpl;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Correct answers build a chain in chainIndex. The fourth correct answer in a row raises
 * levelNumber, which multiplies both the score gained and the target reduction on a wrong answer.
 */
public class PatternLevel extends GamePlayScreen {
    Image bottomPattern;
    /**
     * Set only by the delayed task after a question fades in, and cleared by the first yes or no
     * press, so each question accepts one answer.
     */
    boolean pendingInput = false;

    Label questionLabel;
    Image topPattern;
    Texture similarFont;
    Texture mainFont;
    /**
     * True while similarFont and mainFont were created by initLevelState rather than looked up by
     * loadTexture; generatePatternAndShow disposes them once and clears the flag.
     */
    private boolean ownsLabelFonts = false;
    private String similarText = "";
    private String mainText = "";
    /**
     * Ten segments: indices 0-5 sit 60 degrees apart and 6-9 sit 90 degrees apart. Segment i
     * carries dot i in onLayoutUpdate.
     */
    ArrayList<Image> wheelSegments;
    ArrayList<Image> dotSprites;
    /**
     * The six history lists grow together by one entry per generated pattern, so the last element
     * is the pattern on screen and the one before it is the pattern it is compared with.
     * typeHistory sets the rotation period, speedHistory the scale pair, directionHistory the dot
     * sprite, spinHistory the rotation sign, countHistory the visible dots and colorHistory the
     * tint.
     */
    ArrayList<Integer> typeHistory;
    ArrayList<Integer> speedHistory;
    ArrayList<Integer> spinHistory;
    ArrayList<Integer> countHistory;
    ArrayList<Integer> colorHistory;
    ArrayList<Integer> directionHistory;
    /**
     * One entry per compared pattern and none for the first reference pattern; true when the asked
     * attribute was unchanged, so yes was correct.
     */
    ArrayList<Boolean> resultHistory;
    /**
     * Category codes 1-6 of the last two questions. Both start at -1, so the first pick is never
     * rejected.
     */
    int previousAnswer;
    int currentAnswer;
    int spinDirection;
    /**
     * Scale-pair value of the previous pattern, read by updateDots to tell whether the pair
     * changed.
     */
    int lastType;
    /**
     * Score multiplier, starting at 1.
     */
    int levelNumber;
    /**
     * True when the asked attribute kept its previous value, which makes yes the correct answer.
     */
    boolean useMatchPattern;
    boolean ready;
    int roundCount;

    public PatternLevel(Context context, GameConfig gameConfig, int levelIndex) {
        super(context, gameConfig, levelIndex);
    }

    /**
     * Enables the answer buttons and starts the first question through the normal
     * fade-and-generate path.
     */
    private void resetRound() {
        showButtonsEnabled();
        advanceRound();
    }

    /**
     * Rebuilds the top and bottom text images from the current similarFont and mainFont textures.
     * Alignment 1 is center, so each position is the image centre. isFirst picks the larger height
     * fraction for the top image.
     */
    private void layoutSprites(boolean isFirst) {
        // The old images are removed before new ones replace them; otherwise each call would leave
        // a stale copy on the stage.
        if (this.topPattern != null) {
            this.topPattern.remove();
        }
        this.topPattern = new Image(new com.badlogic.gdx.graphics.g2d.Sprite(this.similarFont));
        if (FontManager.isLatinLocale) {
            this.topPattern.setPosition(getWidth() / 2.0f, this.screenHeight * (isFirst ? 0.524f : 0.464f), 1);
        } else {
            this.topPattern.setPosition(getWidth() / 2.0f, this.screenHeight * (isFirst ? 0.539f : 0.479f), 1);
        }
        fitToSize(this.topPattern);
        LabelFactory.getInstance().log("Pos", this.topPattern.getX() + "     " + this.topPattern.getY());
        this.topPattern.setOrigin(this.topPattern.getWidth() / 2.0f, this.topPattern.getHeight() / 2.0f);
        addActor(this.topPattern);
        if (this.bottomPattern != null) {
            this.bottomPattern.remove();
        }
        // questionLabel exists only for Latin locales, and later uses check the same flag or test
        // for null.
        if (FontManager.isLatinLocale) {
            this.questionLabel = new Label(this.context.getString(R.string.does_this), Assets.AssetNames.questionStyle);
            this.questionLabel.setColor(ColorPalette.rgb(0.0f, 54.0f, 69.0f));
            addActor(this.questionLabel);
            this.questionLabel.setVisible(false);
        }
        this.bottomPattern = new Image(new com.badlogic.gdx.graphics.g2d.Sprite(this.mainFont));
        if (FontManager.isLatinLocale) {
            // The Latin layout stacks upward: the bottomPattern centre sits 1.15 top heights above
            // the top image centre, and questionLabel sits the same step above that.
            this.bottomPattern.setPosition(this.screenWidth * 0.5f, this.topPattern.getY(1) + (this.topPattern.getPrefHeight() * 1.15f), 1);
            this.questionLabel.setPosition(this.screenWidth * 0.5f, this.bottomPattern.getY(1) + (this.topPattern.getPrefHeight() * 1.15f), 1);
        } else {
            // Other locales place bottomPattern by its lower-left corner. Subtracting half its
            // width centres it horizontally, and it sits just over the top image's top edge.
            this.bottomPattern.setPosition((getWidth() / 2.0f) - (this.bottomPattern.getWidth() / 2.0f), this.topPattern.getY() + (this.topPattern.getHeight() * 1.01f));
        }
        // Hidden until generatePatternAndShow fades it in, so the initial reference screen shows
        // only the top text.
        this.bottomPattern.setVisible(false);
        fitToSize(this.bottomPattern);
        this.bottomPattern.setOrigin(this.bottomPattern.getWidth() / 2.0f, this.bottomPattern.getHeight() / 2.0f);
        addActor(this.bottomPattern);
    }

    public void enableInput() {
        this.pendingInput = true;
    }

    /**
     * Builds the next pattern and applies it to the dots, then swaps in the question texts for
     * currentAnswer and animates them in. Input reopens only after the 0.15 s fade, through a
     * delayed task.
     */
    private void generatePatternAndShow() {
        generatePattern();
        updateDots();
        shrinkDots();
        String str;
        String str2;
        // The shape texts are the default and are used when currentAnswer matches no category,
        // such as -1.
        str = this.context.getString(R.string.is_shape);
        str2 = this.context.getString(R.string.shape_similar);
        if (this.currentAnswer == 6) {
            str = this.context.getString(R.string.is_color);
            str2 = this.context.getString(R.string.color_similar);
        } else if (this.currentAnswer == 3) {
            str = this.context.getString(R.string.is_size);
            str2 = this.context.getString(R.string.size_similar);
        } else {
             if (this.currentAnswer == 1) {
                 str = this.context.getString(R.string.is_shape);
                 str2 = this.context.getString(R.string.shape_similar);
             } else if (this.currentAnswer == 4) {
                 str = this.context.getString(R.string.is_direction);
                 str2 = this.context.getString(R.string.direction_similar);
             } else if (this.currentAnswer == 5) {
                 str = this.context.getString(R.string.is_quantity);
                 str2 = this.context.getString(R.string.quantity_similar);
             } else if (this.currentAnswer == 2) {
                 str = this.context.getString(R.string.is_speed);
                 str2 = this.context.getString(R.string.speed_similar);
             }
        }
        // The uppercase transform matches the keys registered in loadAssets, so loadTexture is
        // given the same text.
        this.mainText = FontManager.isLatinLocale ? str.toUpperCase() : str;
        this.similarText = str2;
        // Textures from initLevelState belong to this class and are disposed here once. Later ones
        // come from loadTexture, and this branch does not dispose them.
        if (this.ownsLabelFonts) {
            this.ownsLabelFonts = false;
            if (this.similarFont != null) {
                this.similarFont.dispose();
            }
            if (this.mainFont != null) {
                this.mainFont.dispose();
            }
        }
        this.similarFont = loadTexture(str2);
        this.mainFont = loadTexture(this.mainText);
        layoutSprites(true);
        this.topPattern.clearActions();
        this.bottomPattern.clearActions();
        // Alpha is zeroed before the images are shown, so the fadeIn actions start from invisible.
        this.topPattern.getColor().a = 0.0f;
        this.bottomPattern.getColor().a = 0.0f;
        this.topPattern.setVisible(true);
        this.bottomPattern.setVisible(true);
        // The bottom text starts enlarged (1.25 for Latin, 1.15 otherwise) and shrinks to 1 while
        // it fades in, both over 0.15 s.
        this.bottomPattern.setScale(1.15f);
        if (FontManager.isLatinLocale) {
            this.bottomPattern.setScale(1.25f);
        }
        this.bottomPattern.addAction(Actions.fadeIn(0.15f));
        this.bottomPattern.addAction(Actions.scaleTo(1.0f, 1.0f, 0.15f));
        this.topPattern.addAction(Actions.fadeIn(0.15f));
        if (FontManager.isLatinLocale) {
            this.questionLabel.getColor().a = 0.0f;
            this.questionLabel.setVisible(true);
            this.questionLabel.addAction(Actions.fadeIn(0.15f));
        }
        // The 0.15 s delay equals the fade length, so a press during the fade is ignored.
        addDelayedTask(this.navigator.answerGroup, new Timer.Task() {
            @Override
            public void run() {
                PatternLevel.this.enableInput();
            }
        }, 0.15f);
    }

    /**
     * Fades out the dots and texts over 0.15 s, counts the round, then rebuilds 0.16 s later, just
     * after the fades end, because layoutSprites removes the old text images.
     */
    private void advanceRound() {
        playWhooshSound();
        for (int i = 0; i < this.dotSprites.size(); i++) {
            this.dotSprites.get(i).addAction(Actions.fadeOut(0.15f));
        }
        Image image = this.bottomPattern;
        if (image != null) {
            image.addAction(Actions.fadeOut(0.15f));
        }
        Image image2 = this.topPattern;
        if (image2 != null) {
            image2.addAction(Actions.fadeOut(0.15f));
        }
        Label label = this.questionLabel;
        if (label != null) {
            label.addAction(Actions.fadeOut(0.15f));
        }
        this.roundCount++;
        addDelayedTask(this.navigator.answerGroup, new Timer.Task() {
            @Override
            public void run() {
                PatternLevel.this.generatePatternAndShow();
            }
        }, 0.16f);
    }

    /**
     * Fades every dot back in, undoing the fade-out from advanceRound.
     */
    private void shrinkDots() {
        for (int i = 0; i < this.dotSprites.size(); i++) {
            this.dotSprites.get(i).addAction(Actions.fadeIn(0.15f));
        }
    }

    /**
     * Decides whether the next question's true answer is yes. With no results yet it is a coin
     * flip. When lastFiveSame reports a run, it returns the opposite of the latest result to break
     * the run; otherwise it is a coin flip again.
     */
    private boolean shouldRepeatPattern() {
        if (this.resultHistory.size() == 0) {
            return RandomUtil.nextInt(2) == 0;
        }
        ArrayList<Boolean> arrayList = this.resultHistory;
        boolean booleanValue = arrayList.get(arrayList.size() - 1).booleanValue();
        if (lastFiveSame()) {
            return !booleanValue;
        } else if (RandomUtil.nextInt(2) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mode -2 gives the top text: semiBoldStyle at 1.05 scale in Latin locales or 0.9 otherwise.
     * Any other mode, -3 here, gives gameLabelSuperBoldStyle at 0.85.
     */
    private Texture createLabelFont(String string, int i) {
        return LabelFactory.getInstance().createLabel(string, i, i == -2 ? FontManager.isLatinLocale ? 1.05f : 0.9f : 0.85f, Color.parseColor("#003645"), i == -2 ? "semiBoldStyle" : "gameLabelSuperBoldStyle");
    }

    /**
     * Adds ten hidden segments around one centre at 0.57 of the screen height: six at 0, 60 and so
     * on up to 300 degrees, and four at 0, 90, 180 and 270. Each is inserted at index 0 of the
     * root group, behind earlier actors, and turns once per 7 s until spinWheel replaces that
     * action.
     */
    private void buildWheel() {
        float rot2 =  0.0f;
        float rot1 =  0.0f;
        for (int i = 0; i < 6; i++) {
            Image image = new Image(host.createDrawable(Assets.AssetNames.wheelSegment, LabelFactory.getInstance().scaled(2.5f)));
            host.attachTexture(image, Assets.AssetNames.wheelSegment, LabelFactory.getInstance().scaled(2.5f));
            image.setPosition(getWidth() * 0.5f, this.screenHeight * 0.57f, 1);
            image.setOrigin(1);
            image.setVisible(false);
            image.setRotation(rot1);
            getRootGroup().addActorAt(0, image);
            image.addAction(Actions.forever(Actions.rotateBy(360.0f, 7.0f)));
            this.wheelSegments.add(image);
            rot1 += 60.0f;
        }
        for (int i2 = 0; i2 < 4; i2++) {
            Image image2 = new Image(host.createDrawable(Assets.AssetNames.wheelSegment, LabelFactory.getInstance().scaled(2.5f)));
            host.attachTexture(image2, Assets.AssetNames.wheelSegment, LabelFactory.getInstance().scaled(2.5f));
            image2.setPosition(getWidth() * 0.5f, this.screenHeight * 0.57f, 1);
            image2.setOrigin(1);
            image2.setVisible(false);
            image2.setRotation(rot2);
            getRootGroup().addActorAt(0, image2);
            image2.addAction(Actions.forever(Actions.rotateBy(360.0f, 7.0f)));
            this.wheelSegments.add(image2);
            rot2 += 90.0f;
        }
    }

    /**
     * Creates ten dots to match the ten wheel segments one to one. updateDots later sets their
     * sprite, scale, color and visibility.
     */
    private void buildDots() {
        for (int i = 0; i < 10; i++) {
            Image image = new Image(host.createDrawable(Assets.AssetNames.primaryDot, 0.6f));
            host.attachTexture(image, Assets.AssetNames.primaryDot, 0.6f);
            image.setColor(com.badlogic.gdx.graphics.Color.ORANGE.cpy());
            image.setOrigin(1);
            getRootGroup().addActorAt(0, image);
            this.dotSprites.add(image);
        }
    }

    /**
     * Linear scan that returns true if any element equals i, and false for an empty list.
     */
    private boolean containsValue(int i, ArrayList<Integer> arrayList) {
        boolean z = false;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            if (arrayList.get(i2).intValue() == i) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Needs at least five results, then returns true only when the entries at size-1 down to
     * size-4 all equal the newest one.
     */
    private boolean lastFiveSame() {
        if (this.resultHistory.size() < 5) {
            return false;
        }
        ArrayList<Boolean> arrayList = this.resultHistory;
        boolean booleanValue = arrayList.get(arrayList.size() - 1).booleanValue();
        boolean isSame = true;
        for (int size = this.resultHistory.size() - 1; size >= this.resultHistory.size() - 4; size--) {
            if (booleanValue != this.resultHistory.get(size).booleanValue()) {
                isSame = false;
            }
        }
        return isSame;
    }

    /**
     * Appends one value to each history list. The first call only draws a random reference pattern
     * and chooses no question. Later calls copy each attribute from the previous pattern or redraw
     * it to a different value, then pick the category to ask about and record whether yes is
     * correct.
     */
    private void generatePattern() {
        if (this.directionHistory.size() == 0) {
            // The first rotation-period value is limited to 0 or 1, while randomShape later allows
            // 0 to 2.
            if (getRandomIndex() <= 50) {
                this.typeHistory.add(0);
            } else {
                this.typeHistory.add(1);
            }
            this.speedHistory.add(Integer.valueOf(randomSpeed()));
            this.directionHistory.add(Integer.valueOf(randomDirection()));
            this.spinHistory.add(Integer.valueOf(randomSpin()));
            this.colorHistory.add(Integer.valueOf(randomColor()));
            this.countHistory.add(Integer.valueOf(randomCount()));
            // Equal to the newest scale pair, so updateDots sees no change for the reference
            // pattern.
            this.lastType = this.speedHistory.get(this.speedHistory.size() - 1).intValue();
            return;
        }
        // Categories: 1 shape, 2 speed, 3 size, 4 direction, 5 quantity, 6 color
        ArrayList arrayList = new ArrayList(Arrays.asList(2, 3, 4, 1, 6, 5));
        // Move two to four random categories into the set that changes this round
        int nextInt = RandomUtil.nextInt(3) + 2;
        // After the loop, arrayList keeps the 2 to 4 unchanged categories and arrayList2 holds the
        // changed ones; for example, drawing 3 moves three codes and leaves three.
        ArrayList<Integer> arrayList2 = new ArrayList<>();
        for (int i = 0; i < nextInt; i++) {
            int nextInt2 = RandomUtil.nextInt(arrayList.size());
            Integer num = (Integer) arrayList.get(nextInt2);
            arrayList.remove(nextInt2);
            arrayList2.add(num);
        }
        int randomShape = randomShape();
        ArrayList<Integer> arrayList3 = this.typeHistory;
        Integer num2 = arrayList3.get(arrayList3.size() - 1);
        int shape = num2;
        // Category 2 redraws the rotation-period value until it differs from the previous one.
        // This ends because randomShape has three outcomes.
        if (containsValue(2, arrayList2)) {
            while (randomShape == shape) {
                randomShape = randomShape();
            }
            this.typeHistory.add(Integer.valueOf(randomShape));
        } else {
            this.typeHistory.add(num2);
        }
        int randomSpeed = randomSpeed();
        ArrayList<Integer> arrayList4 = this.speedHistory;
        Integer num3 = arrayList4.get(arrayList4.size() - 1);
        int speed = num3;
        // lastType keeps the previous scale pair before the new one is appended.
        this.lastType = speed;
        // The same copy-or-redraw step follows for each attribute: category 3 drives the scale
        // pair, 1 the dot sprite, 4 the spin sign, 6 the color and 5 the count.
        if (containsValue(3, arrayList2)) {
            while (randomSpeed == speed) {
                randomSpeed = randomSpeed();
            }
            this.speedHistory.add(Integer.valueOf(randomSpeed));
        } else {
            this.speedHistory.add(num3);
        }
        int randomDirection = randomDirection();
        ArrayList<Integer> arrayList5 = this.directionHistory;
        Integer num4 = arrayList5.get(arrayList5.size() - 1);
        int direction = num4;
        if (containsValue(1, arrayList2)) {
            while (randomDirection == direction) {
                randomDirection = randomDirection();
            }
            this.directionHistory.add(Integer.valueOf(randomDirection));
        } else {
            this.directionHistory.add(num4);
        }
        int randomSpin = randomSpin();
        ArrayList<Integer> arrayList6 = this.spinHistory;
        Integer num5 = arrayList6.get(arrayList6.size() - 1);
        int spin = num5;
        if (containsValue(4, arrayList2)) {
            while (randomSpin == spin) {
                randomSpin = randomSpin();
            }
            this.spinHistory.add(Integer.valueOf(randomSpin));
        } else {
            this.spinHistory.add(num5);
        }
        int randomColor = randomColor();
        ArrayList<Integer> arrayList7 = this.colorHistory;
        Integer num6 = arrayList7.get(arrayList7.size() - 1);
        int color = num6;
        if (containsValue(6, arrayList2)) {
            while (randomColor == color) {
                randomColor = randomColor();
            }
            this.colorHistory.add(Integer.valueOf(randomColor));
        } else {
            this.colorHistory.add(num6);
        }
        int randomCount = randomCount();
        ArrayList<Integer> arrayList8 = this.countHistory;
        Integer num7 = arrayList8.get(arrayList8.size() - 1);
        int count = num7;
        if (containsValue(5, arrayList2)) {
            while (randomCount == count) {
                randomCount = randomCount();
            }
            this.countHistory.add(Integer.valueOf(randomCount));
        } else {
            this.countHistory.add(num7);
        }
        boolean shouldRepeatPattern = shouldRepeatPattern();
        this.useMatchPattern = shouldRepeatPattern;
        if (shouldRepeatPattern) {
            // A yes question asks about one of the unchanged categories. The retry rejects a pick
            // only when it equals both currentAnswer and previousAnswer, so no category is asked
            // three times in a row; it ends because arrayList holds at least two codes.
            int i2 = (Integer) arrayList.get(RandomUtil.nextInt(arrayList.size()));
            while (i2 == this.currentAnswer && i2 == this.previousAnswer) {
                i2 = (Integer) arrayList.get(RandomUtil.nextInt(arrayList.size()));
            }
            // For a size question, the newest dot-sprite entry is replaced with a copy of the
            // previous one, so the sprite also stays the same.
            if (i2 == 3) {
                ArrayList<Integer> arrayList9 = this.directionHistory;
                arrayList9.remove(arrayList9.size() - 1);
                ArrayList<Integer> arrayList10 = this.directionHistory;
                Integer num9 = arrayList10.get(arrayList10.size() - 1);
                this.directionHistory.add(num9);
            }
            this.previousAnswer = this.currentAnswer;
            this.currentAnswer = i2;
        } else {
            // A no question asks about a changed category, under the same three-in-a-row rule.
            int i3 = arrayList2.get(RandomUtil.nextInt(arrayList2.size()));
            while (i3 == this.currentAnswer && i3 == this.previousAnswer) {
                i3 = arrayList2.get(RandomUtil.nextInt(arrayList2.size()));
            }
            // A speed question needs a large period gap. A previous 0 (12 s per turn) becomes 2 (4
            // s) and a previous 2 becomes 0, overwriting the drawn value. After a previous 1 (8
            // s), another changed category is drawn instead, which ends because arrayList2 holds
            // at least two codes.
            if (i3 == 2) {
                if (shape == 0) {
                    ArrayList<Integer> arrayList11 = this.typeHistory;
                    arrayList11.remove(arrayList11.size() - 1);
                    this.typeHistory.add(2);
                } else if (shape == 2) {
                    ArrayList<Integer> arrayList12 = this.typeHistory;
                    arrayList12.remove(arrayList12.size() - 1);
                    this.typeHistory.add(0);
                } else {
                    while (i3 == 2) {
                        i3 = arrayList2.get(RandomUtil.nextInt(arrayList2.size()));
                    }
                }
            }
            this.previousAnswer = this.currentAnswer;
            this.currentAnswer = i3;
        }
        // Recorded for shouldRepeatPattern and lastFiveSame in later rounds.
        this.resultHistory.add(Boolean.valueOf(this.useMatchPattern));
    }

    /**
     * Replaces the rotation of every segment. Spin value 3 turns +360 degrees per cycle and 4
     * turns -360; period value 0, 1 or 2 makes a cycle last 12, 8 or 4 s. Clearing first drops the
     * previous forever action, which would otherwise keep running alongside the new one.
     */
    private void spinWheel() {
        ArrayList<Integer> arrayList = this.spinHistory;
        int intValue = arrayList.get(arrayList.size() - 1).intValue();
        ArrayList<Integer> arrayList2 = this.typeHistory;
        int intValue2 = arrayList2.get(arrayList2.size() - 1).intValue();
        ArrayList<Integer> arrayList3 = this.countHistory;
        int intValue3 = arrayList3.get(arrayList3.size() - 1).intValue();
        this.spinDirection = intValue;
        int i = 360 / intValue3;
        for (int i2 = 0; i2 < this.wheelSegments.size(); i2++) {
            this.wheelSegments.get(i2).clearActions();
        }
        for (int i3 = 0; i3 < this.wheelSegments.size(); i3++) {
            this.wheelSegments.get(i3).addAction(Actions.forever(Actions.rotateBy(intValue == 3 ? 360 : -360, intValue2 == 0 ? 12.0f : intValue2 == 1 ? 8.0f : intValue2 == 2 ? 4.0f : 1.0f)));
        }
    }

    /**
     * Applies the newest pattern to all ten dots. It reads dotSprites.get(0), so buildDots must
     * run first.
     */
    private void updateDots() {
        String str;
        spinWheel();
        ArrayList<Integer> arrayList = this.speedHistory;
        int intValue = arrayList.get(arrayList.size() - 1).intValue();
        float scaleX = this.dotSprites.get(0).getScaleX();
        float numa;
        float numb;
        // Scale-pair value 0 uses 0.63 or 0.53, and 1 uses 0.8 or 0.9. When the pair changed, a
        // random member is taken, but a size question forces the second member. When the pair is
        // unchanged, a size question keeps the scale already on dot 0 and any other question
        // re-rolls within the pair. Example: previous 0.63, new pair 1 and a size question give
        // 0.9.
        if (intValue == 0) {
            numa = 0.63f;
            numb = 0.53f;
            if (this.lastType != 0) {
                scaleX = getRandomIndex() <= 50 ? 0.63f : 0.53f;
                if (this.currentAnswer == 3) {
                    scaleX = numb;
                }
            } else if (this.currentAnswer != 3) {
                if (getRandomIndex() <= 50) {
                    scaleX = numa;
                } else {
                    scaleX = numb;
                }
            }
        } else {
            numa = 0.8f;
            numb = 0.9f;
            if (this.lastType != 1) {
                scaleX = getRandomIndex() <= 50 ? 0.9f : 0.8f;
                if (this.currentAnswer == 3) {
                    scaleX = numb;
                }
            } else if (this.currentAnswer != 3) {
                if (getRandomIndex() > 50) {
                    scaleX = numa;
                } else {
                    scaleX = numb;
                }
            }
        }
        ArrayList<Integer> arrayList2 = this.directionHistory;
        int intValue2 = arrayList2.get(arrayList2.size() - 1).intValue();
        // Sprite choice: value 1 gives primaryDot, 2 secondaryDot and 0 tertiaryDot; anything else
        // falls back to primaryDot.
        if (intValue2 == 1) {
            str = Assets.AssetNames.primaryDot;
        } else if (intValue2 == 2) {
            str = Assets.AssetNames.secondaryDot;
        } else if (intValue2 == 0) {
            str = Assets.AssetNames.tertiaryDot;
        } else {
            str = Assets.AssetNames.primaryDot;
        }
        ArrayList<Integer> arrayList3 = this.colorHistory;
        int intValue3 = arrayList3.get(arrayList3.size() - 1).intValue();
        // Color value 0, 1 or 2 picks one of three palette colors, and randomColor returns only
        // those values.
        com.badlogic.gdx.graphics.Color color = intValue3 == 1 ? ColorPalette.rgb(235.0f, 16.0f, 114.0f) : intValue3 == 0 ? ColorPalette.rgb(0.0f, 150.0f, 255.0f) : intValue3 == 2 ? ColorPalette.rgb(255.0f, 228.0f, 0.0f) : null;
        ArrayList<Integer> arrayList4 = this.countHistory;
        int intValue4 = arrayList4.get(arrayList4.size() - 1).intValue();
        for (int i = 0; i < this.dotSprites.size(); i++) {
            Image image = this.dotSprites.get(i);
            image.setScale(scaleX);
            image.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(host.getTexture(str)));
            host.bindTexture(image, str);
            image.setColor(color);
            // Count 6 shows dots 0-5 on the 60-degree segments, 4 shows dots 6-9 on the 90-degree
            // segments, and 2 shows dots 0 and 3, which sit 180 degrees apart. Other counts leave
            // visibility as it was.
            if (intValue4 == 6) {
                if (i < 6) {
                    image.setVisible(true);
                } else {
                    image.setVisible(false);
                }
            } else if (intValue4 == 4) {
                if (i >= 6) {
                    image.setVisible(true);
                } else {
                    image.setVisible(false);
                }
            } else if (intValue4 == 2) {
                if (i == 0 || i == 3) {
                    image.setVisible(true);
                } else {
                    image.setVisible(false);
                }
            }
        }
    }

    /**
     * No is correct when the asked attribute changed. pendingInput lets only one press count per
     * question, and presses are ignored while the host is inactive.
     */
    @Override
    public void onNoClick() {
        if (!host.isActive()) {
            return;
        }
        if (this.pendingInput) {
            this.pendingInput = false;
            if (!this.useMatchPattern) {
                onShowHook();
            } else {
                onEnter();
            }
        }
    }

    /**
     * Mirror of onNoClick: yes scores when useMatchPattern is true and counts as wrong otherwise.
     */
    @Override
    public void onYesClick() {
        if (!host.isActive()) {
            return;
        }
        if (this.pendingInput) {
            this.pendingInput = false;
            if (this.useMatchPattern) {
                onShowHook();
            } else {
                onEnter();
            }
        }
    }

    /**
     * Keeps each dot on its wheel segment. The segment's origin is re-centred so it spins about
     * its middle, and the dot is centred on the stage position of the segment's local (0,0)
     * corner, which circles the wheel centre as the segment rotates. Segment i pairs with dot i,
     * so wheelSegments must hold at least as many entries as dotSprites; the null check skips
     * calls made before initLevelState.
     */
    @Override
    public void onLayoutUpdate() {
        super.onLayoutUpdate();
        if (this.dotSprites != null) {
            for (int i = 0; i < this.dotSprites.size(); i++) {
                com.badlogic.gdx.scenes.scene2d.Actor actor = this.wheelSegments.get(i);
                com.badlogic.gdx.scenes.scene2d.Actor actor2 = this.dotSprites.get(i);
                actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
                com.badlogic.gdx.math.Vector2 stagePosition = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2());
                actor2.setPosition(stagePosition.x, stagePosition.y, 1);
            }
        }
    }

    /**
     * resetRound starts the first question, compared against the reference pattern built in
     * initLevelState.
     */
    @Override
    public void onPrepare() {
        super.onPrepare(); // the answer buttons slide in for this game type
        resetRound();
    }

    /**
     * Handles a correct answer. chainIndex counts from 0 to 3, and the answer that finds it at 3
     * resets it, raises levelNumber and shows a bubble such as x2 instead of the plain mark. The
     * score gain is levelNumber times 130 while a bonus is active and times 50 otherwise, e.g. 100
     * at multiplier 2. The host's round counter then rises by one before the next round starts.
     */
    @Override
    public void onShowHook() {
        this.unusedCounterO++;
        int i = this.chainIndex;
        if (i == 3) {
            this.chainIndex = 0;
            this.levelNumber++;
            GameCatalog.getInstance().playBonus(SoundManager.FEEDBACK_SOUND);
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", Integer.valueOf(this.levelNumber)));
        } else {
            this.chainIndex = i + 1;
            showAnswerMark(true);
            GameCatalog.getInstance().playCorrect(SoundManager.FEEDBACK_SOUND);
        }
        if (GameCatalog.getInstance().isBonusActive()) {
            host.addScore(this.levelNumber * 130);
        } else {
            host.addScore(this.levelNumber * 50);
        }
        ((GameCanvasImpl) this.host).setRound(((GameCanvasImpl) this.host).getRound() + 1);
        advanceRound();
    }

    /**
     * Disposes whichever label textures are currently held, after the superclass cleanup.
     */
    @Override
    public void dispose() {
        super.dispose();
        Texture pixmapTexture = this.similarFont;
        if (pixmapTexture != null) {
            pixmapTexture.dispose();
        }
        Texture pixmapTexture2 = this.mainFont;
        if (pixmapTexture2 != null) {
            pixmapTexture2.dispose();
        }
    }

    /**
     * Handles a wrong answer. The target drops by levelNumber times 25 only while it is positive,
     * and the chain restarts at 0 while levelNumber keeps its value; then the next round starts.
     */
    @Override
    public void onEnter() {
        this.unusedCounterL++;
        if (host.getTarget() > 0) {
            host.reduceTarget(this.levelNumber * 25);
        }
        this.chainIndex = 0;
        showAnswerMark(false);
        GameCatalog.getInstance().playWrong(SoundManager.FEEDBACK_SOUND);
        advanceRound();
    }

    /**
     * Returns 0, 1 or 2, the three values updateDots maps to colors.
     */
    int randomColor() {
        return RandomUtil.nextInt(3);
    }

    /**
     * Returns 3 or 4, the two spin signs spinWheel tests for.
     */
    int randomSpin() {
        if (RandomUtil.nextInt(2) == 0) {
            return 3;
        }
        return 4;
    }

    /**
     * Outside bonus play, cuts the time limit to 65% on hard levels or 75% on medium ones,
     * truncating, so 100 becomes 65. Both answer buttons are then disabled.
     */
    @Override
    public void refreshTutorialPosition() {
        if (!GameCatalog.getInstance().isBonusActive()) {
            if (GameCatalog.getInstance().isHardLevel(this.levelId)) {
                ((GameCanvasImpl) this.host).setTimeLimit((int) (((GameCanvasImpl) this.host).getTimeLimit() * 0.65d));
            } else if (GameCatalog.getInstance().isMediumLevel(this.levelId)) {
                 ((GameCanvasImpl) this.host).setTimeLimit((int) (((GameCanvasImpl) this.host).getTimeLimit() * 0.75d));
            }
        }
        this.yesButton.setEnabled(false);
        this.yesButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        this.noButton.setEnabled(false);
        this.noButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    }

    /**
     * Maps 0, 1 and 2 to 2, 4 and 6 visible dots, the only counts updateDots handles.
     */
    int randomCount() {
        int nextInt = RandomUtil.nextInt(3);
        if (nextInt == 0) {
            return 2;
        }
        return nextInt == 1 ? 4 : 6;
    }

    /**
     * Returns 0, 1 or 2, which selects the dot sprite in updateDots.
     */
    int randomDirection() {
        return RandomUtil.nextInt(3);
    }

    /**
     * Returns 0 or 1, which selects the small or large scale pair in updateDots.
     */
    int randomSpeed() {
        return RandomUtil.nextInt(2);
    }

    /**
     * Returns 0, 1 or 2, the rotation-period value used by spinWheel.
     */
    int randomShape() {
        return RandomUtil.nextInt(3);
    }

    /**
     * Pre-renders both label textures for each of the six categories, keyed by their own text with
     * the same Latin uppercasing that generatePatternAndShow uses, so rounds only look them up. It
     * then registers questionStyle for questionLabel.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.nameHash, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        loadLayout("spin_cycle/" + host.getLevelData().layoutName);
        // mainText and similarText are only scratch values here, and generatePatternAndShow
        // overwrites them.
        this.mainText = this.context.getString(R.string.is_color);
        this.similarText = this.context.getString(R.string.color_similar);
        if (FontManager.isLatinLocale) {
            this.mainText = this.mainText.toUpperCase();
        }
        registerTexture(this.similarText, createLabelFont(this.similarText, -2));
        registerTexture(this.mainText, createLabelFont(this.mainText, -3));
        this.mainText = this.context.getString(R.string.is_size);
        this.similarText = this.context.getString(R.string.size_similar);
        if (FontManager.isLatinLocale) {
            this.mainText = this.mainText.toUpperCase();
        }
        registerTexture(this.similarText, createLabelFont(this.similarText, -2));
        registerTexture(this.mainText, createLabelFont(this.mainText, -3));
        this.mainText = this.context.getString(R.string.is_shape);
        this.similarText = this.context.getString(R.string.shape_similar);
        if (FontManager.isLatinLocale) {
            this.mainText = this.mainText.toUpperCase();
        }
        registerTexture(this.similarText, createLabelFont(this.similarText, -2));
        registerTexture(this.mainText, createLabelFont(this.mainText, -3));
        this.mainText = this.context.getString(R.string.is_direction);
        this.similarText = this.context.getString(R.string.direction_similar);
        if (FontManager.isLatinLocale) {
            this.mainText = this.mainText.toUpperCase();
        }
        registerTexture(this.similarText, createLabelFont(this.similarText, -2));
        registerTexture(this.mainText, createLabelFont(this.mainText, -3));
        this.mainText = this.context.getString(R.string.is_quantity);
        this.similarText = this.context.getString(R.string.quantity_similar);
        if (FontManager.isLatinLocale) {
            this.mainText = this.mainText.toUpperCase();
        }
        registerTexture(this.similarText, createLabelFont(this.similarText, -2));
        registerTexture(this.mainText, createLabelFont(this.mainText, -3));
        this.mainText = this.context.getString(R.string.is_speed);
        this.similarText = this.context.getString(R.string.speed_similar);
        if (FontManager.isLatinLocale) {
            this.mainText = this.mainText.toUpperCase();
        }
        registerTexture(this.similarText, createLabelFont(this.similarText, -2));
        registerTexture(this.mainText, createLabelFont(this.mainText, -3));
        // Uses the same font, scale and color as the -2 label texture.
        getAtlas().add(Assets.AssetNames.questionStyle, FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("semiBoldStyle", -2, FontManager.isLatinLocale ? 1.05f : 0.9f), ColorPalette.rgb(0.0f, 54.0f, 69.0f)));
    }

    /**
     * Resets the level state and builds the reference screen that the first question is compared
     * with.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        this.hasSecondRow = true;
        this.roundCount = 0;
        this.levelNumber = 1;
        randomDirection();
        this.ready = false;
        this.currentAnswer = -1;
        this.previousAnswer = -1;
        this.wheelSegments = new ArrayList<>();
        this.dotSprites = new ArrayList<>();
        this.resultHistory = new ArrayList<>();
        this.typeHistory = new ArrayList<>();
        this.colorHistory = new ArrayList<>();
        this.countHistory = new ArrayList<>();
        this.directionHistory = new ArrayList<>();
        this.speedHistory = new ArrayList<>();
        this.spinHistory = new ArrayList<>();
        // The reference screen shows the remember text in both textures. They are made directly
        // rather than through loadTexture, so ownsLabelFonts marks them for disposal on the first
        // question.
        this.similarText = this.context.getString(R.string.remember_this_pattern);
        Texture pixmapTexture = this.similarFont;
        if (pixmapTexture != null) {
            pixmapTexture.dispose();
        }
        this.similarFont = createLabelFont(this.similarText, -2);
        this.mainText = this.context.getString(R.string.remember_this_pattern);
        Texture pixmapTexture2 = this.mainFont;
        if (pixmapTexture2 != null) {
            pixmapTexture2.dispose();
        }
        this.mainFont = createLabelFont(this.mainText, -3);
        this.ownsLabelFonts = true;
        // isFirst false uses the lower top-text position.
        layoutSprites(false);
        // Order matters: the wheel exists before the first pattern, and buildDots must precede
        // updateDots, which reads dot 0 and applies the reference pattern.
        buildWheel();
        generatePattern();
        buildDots();
        updateDots();
        this.ready = true;
    }
}
