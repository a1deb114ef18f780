/*
 * Runs a round-based number ordering game: each round builds a rising sequence of integers whose
 * size and spread depend on level, shows the values as shuffled tiles along a zig-zag path of
 * three screen columns, and accepts taps only in rising order. pendingTargets keeps the values in
 * rising order with the next expected value at index 0, initialValues keeps the same values in
 * display order, and numberBoxes keeps one tile per displayed value. startRound fills these lists
 * through four steps that must run in order, and touchDown maps a touch to a tile index and hands
 * it to onBoxTapped. tryMatch consumes the head value on a correct number; once pendingTargets is
 * empty or null, onRoundFinished nulls the lists and goes to onShowHook on success or to onEnter
 * when retryRequested was set by pauseLevel. Both of those schedule the next startRound 0.45
 * seconds later, and together they move level up after a chain of successes and down after three
 * failures.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.AlrilinApplication;

import questions.AudioAssets;
import questions.ColorPalette;

import fonts.FontManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.SoundManager;
import app.core.PlayerManager;

import app.analytics.RandomUtil;

import questions.LabelFactory;

import app.game5.GamePlayScreen;

import app.game.NumberTile;

import fonts.FontFactory;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.Rectangle;

import canvas.GameCanvasImpl;

import config.GameConfig;

/**
 * Mini game where the player taps numbered tiles from the smallest to the largest.
 */
public class NumberSortScene extends GamePlayScreen implements InputProcessor {
    /**
     * Set to null by onRoundFinished, so touchDown and clearBoxes check it for null before use.
     */
    ArrayList<Integer> pendingTargets;
    /**
     * touchDown passes positions in this list to onBoxTapped, and tryMatch removes matched tiles
     * from it.
     */
    ArrayList<NumberTile> numberBoxes;
    /**
     * Starts as the same values as pendingTargets, then shuffleIntegers puts them in random order;
     * createBoxes turns each entry into a tile.
     */
    ArrayList<Integer> initialValues;
    Image questionLabel;

    /**
     * Set to 1 by initLevelState. It multiplies every score award in onTutorialHidden and grows by
     * one at each level-up in onShowHook.
     */
    int roundCount;
    /**
     * Counts failed rounds. onEnter lowers the level when it reaches 3, and each score award in
     * onTutorialHidden sets it back to 0.
     */
    int wrongCount;
    /**
     * Lets onRoundFinished act only once per round. enableBoxes clears it again when the next
     * round is shown.
     */
    boolean roundEnded;
    /**
     * Set by pauseLevel. It sends onRoundFinished to onEnter instead of onShowHook, and is cleared
     * afterwards.
     */
    boolean retryRequested;
    /**
     * Centre of the tile placed last by layoutBoxes. Every later tile is placed as an offset from
     * it.
     */
    PointF lastPoint;
    boolean touchLocked;
    /**
     * Difficulty from 1 to 7. It picks the branch in generateSequence and unlocks the marked-tile
     * extra in createBoxes.
     */
    int level;

    public NumberSortScene(Context context, GameConfig config, int stateCode) {
        super(context, config, stateCode);
    }

    @Override
    public void shuffleIntegers(ArrayList<Integer> arrayList) {
        int arrayLen = arrayList.size();
        for (int i = 0; i < arrayLen; i++) {
            int r = RandomUtil.nextInt(arrayLen - i) + i;
            Integer temp = arrayList.get(r);
            arrayList.set(r, arrayList.get(i));
            arrayList.set(i, temp);
        }
    }

    @Override
    public void onPrepare() {
        // The label is built from the texture that loadAssets registers under "questionLabel". It
        // is centred at 85% of screen height and starts transparent, then fades in over 0.4 s.
        Image questionLabelImg =  new Image(loadTexture("questionLabel"));
        questionLabel = questionLabelImg;
        questionLabel.setPosition(screenWidth *0.5f - (questionLabel.getWidth()/2), screenHeight *0.85f - (questionLabel.getHeight()/2));
        fitToSize(questionLabel);
        questionLabel.getColor().a = 0;
        addActor(questionLabel);
        questionLabel.addAction(Actions.fadeIn(0.4f));
        // startRound comes last because layoutBoxes reads questionLabel.getY() and would fail if
        // the label did not exist yet.
        startRound();

    }

    /**
     * The order is required: createBoxes reads initialValues, layoutBoxes positions the tiles and
     * hides them, and enableBoxes makes them visible.
     */
    public void startRound() {
        generateSequence();
        createBoxes();
        layoutBoxes();
        enableBoxes();

    }

    // Hook called after the sequence is built, before it is shuffled
    public void onSequenceGenerated() {

    }
    /**
     * Builds fresh lists every round and appends each value to both lists, each one larger than
     * the last. Level 1 example: if the three nextInt calls return 2, 1 and 3, the values are 3,
     * 3+2=5 and 5+4=9.
     */
    public void generateSequence() {
        pendingTargets = new ArrayList<Integer>();
        initialValues = new ArrayList<Integer>();
        numberBoxes = new ArrayList<NumberTile>();

        // In debuggable builds this resets level to 7 for every sequence, whatever initLevelState,
        // onShowHook or decreaseLevel set.
        if (AlrilinApplication.isDebuggable()) {
            level = 7;
        }

        if (level == 1) { // simple addition
            int first_number = RandomUtil.nextInt(5);
            pendingTargets.add(first_number + 1);
            initialValues.add(first_number + 1);
            int second_number = RandomUtil.nextInt(4);
            pendingTargets.add(first_number + 1 + second_number + 1);
            initialValues.add(first_number + 1 + second_number + 1);
            int third_number = RandomUtil.nextInt(5);
            pendingTargets.add(first_number + 1 + second_number + 1 + third_number + 1);
            initialValues.add(first_number + 1 + second_number + 1 + third_number + 1);

        } else if (level == 2) {
            int first_number = RandomUtil.nextInt(14);
            pendingTargets.add(first_number + 1);
            initialValues.add(first_number + 1);

            boolean isAddition = (RandomUtil.nextInt(2) == 0);
            if (isAddition) {

                // A large step of nextInt(8)+8 normally follows the first value. When the first
                // value is 14, nextInt(5)+6 is used instead. Example: first draw 13 gives 14, a
                // draw of 2 gives a step of 8 and a value of 22, and a third draw of 0 gives 23.
                int second_number = RandomUtil.nextInt(8) + 8;

                if (first_number + 1 > 13) {
                    second_number = RandomUtil.nextInt(5) + 6;
                }

                pendingTargets.add(first_number + 1 + second_number);
                initialValues.add(first_number + 1 + second_number);
                int third_number = RandomUtil.nextInt(6);
                pendingTargets.add(first_number + 1 + second_number + third_number + 1);
                initialValues.add(first_number + 1 + second_number + third_number + 1);
            } else {
                // The other branch takes a small step first and the large step second. If the
                // second value is above 15, the large step drops to nextInt(5)+3.
                int second_number = RandomUtil.nextInt(6);
                pendingTargets.add(first_number + 1 + second_number + 1);
                initialValues.add(first_number + 1 + second_number + 1);
                int third_number = RandomUtil.nextInt(8) + 8;

                if (first_number + 1 + second_number + 1 > 15) {

                    third_number = RandomUtil.nextInt(5) + 3;

                }



                pendingTargets.add(first_number + 1 + second_number + 1 + third_number);
                initialValues.add(first_number + 1 + second_number + 1 + third_number);

            }

        } else if (level == 3) { //bring in 2 digit numbers
            // Four values. Example: draws 9 and 3 give 10 and 19. If getRandomIndex returns 30,
            // which is 40 or less, a draw of 4 adds 5 to make 24. If it then returns 50, a draw of
            // 0 adds 6 to make 30.
            int first_number = RandomUtil.nextInt(14);
            pendingTargets.add(first_number + 1);
            initialValues.add(first_number + 1);
            int second_number = RandomUtil.nextInt(6) + 6;
            pendingTargets.add(first_number + 1 + second_number);
            initialValues.add(first_number + 1 + second_number);
            int third_number = RandomUtil.nextInt(6) + 6;
            int rand = getRandomIndex();
            if (rand <= 40) {
                third_number = RandomUtil.nextInt(5) + 1; // add till only upto 5
            }


            pendingTargets.add(first_number + 1 + second_number + third_number);
            initialValues.add(first_number + 1 + second_number + third_number);

            int fourth_number = RandomUtil.nextInt(6) + 6;
            rand = getRandomIndex();
            if (rand <= 10) {
                fourth_number = RandomUtil.nextInt(5) + 1; // add till only upto 5
            }
            pendingTargets.add(first_number + 1 + second_number + third_number + fourth_number);
            initialValues.add(first_number + 1 + second_number + third_number + fourth_number);

        } else if (level >= 4) { // negative numbers


            int count = 4;

            // Only when getRandomIndex returns 80 or less does the sequence start with 1 to 3
            // negative values. Each later negative is closer to zero, so the list stays in rising
            // order.
            int rand = getRandomIndex();
            int negcount = 0;
            if (rand <= 80) {
                negcount = RandomUtil.nextInt(3) + 1;
                if (AlrilinApplication.isDebuggable()==true) negcount = 3;


                if (negcount == 1) {
                    int negValue = (RandomUtil.nextInt(20) + 1) * -1;
                    pendingTargets.add(negValue);
                    initialValues.add(negValue);
                    negcount = 1;
                } else if (negcount == 2)   {

                    // Two negatives. Example: temp 10 with a draw of 4 gives -10, then -(10 - 5) =
                    // -5. The +3 offset keeps the bound temp-1 at 2 or more.
                    int temp =  RandomUtil.nextInt(23) + 3;
                    int negValue = temp * -1;
                    pendingTargets.add(negValue);
                    initialValues.add(negValue);

                    int negValue1 = (temp - (RandomUtil.nextInt(temp - 1) + 1) ) * -1;
                    pendingTargets.add(negValue1);
                    initialValues.add(negValue1);
                    negcount = 2;
                } else if (negcount == 3 )   {

                    // Three negatives. Example: temp 12 with a draw of 3 gives temp2 = 8, so -12
                    // and -8. A further draw of 5 gives -(8 - 6) = -2.
                    int temp =  RandomUtil.nextInt(20) + 5;
                    int negValue = temp * -1;
                    pendingTargets.add(negValue);
                    initialValues.add(negValue);

                    int temp2 = temp - (RandomUtil.nextInt(temp - 2) + 1);
                    int negValue1 = (temp2 ) * -1;
                    pendingTargets.add(negValue1);
                    initialValues.add(negValue1);

                    int negValue3= (temp2 - (RandomUtil.nextInt(temp2-1) + 1)) * -1;
                    pendingTargets.add(negValue3);
                    initialValues.add(negValue3);
                    negcount = 3;


                }

            }

            // The total tile count is 4 at level 4, 5 at level 5 and 6 at level 6 or higher. The
            // negatives already added use up part of it; for example, level 6 with two negatives
            // leaves 4 positive values.
            count = 4 - negcount;
            if (level == 5) count = 5 - negcount;
            if (level >= 6) count = 6 - negcount;

            int x1 = 12;
            if (level >= 5)  { x1 = 10; }

            // The positive values are a running total from 0, so the first one is at least 2 and
            // lies above every negative. The first three steps are nextInt(x1)+2 and later steps
            // are nextInt(8)+1. Example at level 6: draws 3, 0, 9 and 4 give totals 5, 7, 18 and
            // 23.
            int currentTotal = 0;
            for (int i = 0; i < count; i++) {

                int range = x1;
                if (i>2) range = 8;
                int num;
                if (i>2) num = RandomUtil.nextInt(8) + 1;
                else num = RandomUtil.nextInt(range) + 2;
                currentTotal = currentTotal + num;
                pendingTargets.add(currentTotal);
                initialValues.add(currentTotal);
            }


        }


        // The hook runs while both lists still hold the same order; the shuffle after it affects
        // only initialValues.
        onSequenceGenerated();
        // shuffle
        shuffleIntegers(initialValues);
    }

    /**
     * Used both as NumberTile's second constructor argument and to re-roll colorIndex in
     * createBoxes.
     */
    public int randomBoxSize() {
        return RandomUtil.nextInt(5) + 1;
    }

    /**
     * Tiles are created in shuffled display order. For tiles at indices 1 to 4, colorIndex is
     * re-rolled until it differs from every earlier tile. Index 0 and index 5 keep their first
     * roll, so a sixth tile can repeat a colour.
     */
    public void createBoxes() {
        for (int i = 0; i < initialValues.size(); i++) {
            NumberTile tile = new NumberTile(false, randomBoxSize(), initialValues.get(i), this);

            if (i > 0 && i < 5) {
                boolean flagToDiff = true;
                while (flagToDiff == true) {
                    flagToDiff = false;
                    for (int j = 0; j < i; j++) {
                        NumberTile tile1 = numberBoxes.get(j);
                        if (tile1.colorIndex == tile.colorIndex) {
                            flagToDiff = true;
                        }
                    }
                    if (flagToDiff) {
                        tile.colorIndex = randomBoxSize();
                    }
                }
            }

            // initTile runs only after colorIndex is settled.
            tile.initTile();

            numberBoxes.add(tile);
        }


        // Level 7 extra: when getRandomIndex returns 35 or less, or 50 or less on large screens,
        // some tiles are marked isSelected and get digit labels. negCount 0 marks two tiles.
        // negCount 1 marks two on large screens and one otherwise. Any other value marks one.
        if (level == 7) {
            int rand = getRandomIndex();
            if (rand <= 35 || (FontManager.isLargeScreen && rand <= 50)) {
                int negCount = RandomUtil.nextInt(3);
                NumberTile t1 = pickRandomBox();
                t1.isSelected = true;
                t1.addDigitLabels();
                if (negCount == 0) {
                    t1 = pickRandomBox();
                    t1.isSelected = true;
                    t1.addDigitLabels();
                }
                if (negCount == 1 && FontManager.isLargeScreen) {
                    t1 = pickRandomBox();
                    t1.isSelected = true;
                    t1.addDigitLabels();

                }
            }


        }


    }

    /**
     * Draws random indices until it hits a tile that is not isSelected and has a number of 0 or
     * more. This is why the level-7 extra never marks the same tile twice or marks a negative.
     */
    NumberTile pickRandomBox() {
        int index = RandomUtil.nextInt(numberBoxes.size());
        NumberTile t = numberBoxes.get(index);
        while (t.isSelected || t.number < 0) {
            index = RandomUtil.nextInt(numberBoxes.size());
            t = numberBoxes.get(index);
        }
        return t;
    }

    /**
     * Column centres: slot 1 is at 22% of the width, slot 3 at 78%, and slot 2 or any other value
     * at the centre.
     */
    float xForSlot(int slot) {
        if (slot == 1) return screenWidth*0.22f;
        if (slot == 3) return screenWidth*0.78f;
        if (slot == 2) return screenWidth*0.5f;
        return screenWidth*0.5f;
    }
    /**
     * Places each tile relative to the previous tile's centre, while slot tracks the current
     * column so the path stays between 1 and 3. Direction 1 rises straight up by 0.74 tile
     * heights. Directions 3 and 2 move right or left by 0.57 widths and up by 0.38 heights. For
     * example, a 200x180 tile at (100, 300) with direction 3 gives (214, 368.4).
     */
    public void layoutBoxes() {
        int slot = RandomUtil.nextInt(3) + 1;
        PointF currentPoint = new PointF();
        boolean wideScenario;

        // wideScenario starts the first tile at 15% of screen height instead of 30%, leaving room
        // for longer paths.
        if (numberBoxes.size() <= 3) {
            wideScenario = false;
        } else {
            wideScenario = true;
        }


        // With more than four tiles, wideScenario2 rules out direction 1, so every step is
        // diagonal and climbs only 0.38 heights instead of 0.74.
        boolean wideScenario2;
        if (numberBoxes.size() <= 4) {
            wideScenario2 = false;
        } else {
            wideScenario2 = true;
        }


        // addMore is the index of one tile that gets an extra vertical gap, or -1 for none. It is
        // used only for three-tile rounds when getRandomIndex returns 40 or less, and then it is 1
        // or 2 and the start point is lowered.
        int addMore = -1;

        if (numberBoxes.size() == 3) {
            int rand = getRandomIndex();
            if (rand <= 40) {
                addMore = RandomUtil.nextInt(2) + 1;
                wideScenario = true;
            }
        }


        // mostLeft, chosen when getRandomIndex returns 20 or less, cancels the other scenarios and
        // uses a fixed path from the left column at 40% height. The steps go down-right, up-right,
        // straight up, up-left and down-left, so six tiles form a closed ring.
        boolean mostLeft = false;
        int rand = getRandomIndex();
        if (rand <= 20) {
            wideScenario = false;
            wideScenario2 = false;
            mostLeft = true;
            slot = 1;
            addMore = -1;
        }

        for (int i = 0; i < numberBoxes.size(); i++) {
            int direction = 0; // 1 same column, 2 step left, 3 step right, 4 and 5 step right and left the other way
            if (i == 0) {
                currentPoint = new PointF(xForSlot(slot), screenHeight * 0.3f);
                if (wideScenario) currentPoint = new PointF(xForSlot(slot), screenHeight * 0.15f);
                if (mostLeft) currentPoint = new PointF(xForSlot(slot), screenHeight * 0.4f);
                lastPoint = currentPoint;
                LabelFactory.getInstance().log("Low", "0  " + numberBoxes.get(i) + "  " + slot + "  " + wideScenario + "   " + mostLeft);
            } else {
                int rand1;
                // Every offset is based on the first tile's size, whatever the size of the tile
                // being placed.
                NumberTile tilex = numberBoxes.get(0);

                float baseheight = tilex.getHeight();
                float baseWidth = tilex.getWidth();

                if (slot == 1) {

                    rand1 = RandomUtil.nextInt(2);
                    if (wideScenario2) rand1 = 1;

                    if (rand1 == 0) {
                        direction = 1;
                        slot = 1;
                    } else {
                        direction = 3;
                        slot = 2;
                    }

                } else if (slot == 2) {

                    rand1 = RandomUtil.nextInt(3);
                    if (wideScenario2) rand1 = RandomUtil.nextInt(2) + 1;

                    if (rand1 == 0) {
                        direction = 1;
                        slot = 2;
                    } else if (rand1 == 1) {
                        direction = 3;
                        slot = 3;
                    } else if (rand1 == 2) {
                        direction = 2;
                        slot = 1;
                    }

                } else if (slot == 3) {

                    int rand2 = RandomUtil.nextInt(2);
                    if (wideScenario2) rand2 = 1;

                    if (rand2 == 0) {
                        direction = 1;
                        slot = 3;
                    } else {
                        direction = 2;
                        slot = 2;
                    }
                }

                // Overrides the direction and slot just drawn, though those random draws still
                // happen.
                if (mostLeft) {
                    if (i == 1) {
                        direction = 4;
                        slot = 2;
                    } else if (i == 2) {
                        direction = 3;
                        slot = 3;
                    } else if (i == 3) {
                        direction = 1;
                        slot = 3;
                    } else if (i == 4) {
                        direction = 2;
                        slot = 2;
                    } else if (i == 5) {
                        direction = 5;
                        slot = 1;
                    }
                }
                LabelFactory.getInstance().log("Low", numberBoxes.get(i) + "  " + direction + "  " + slot + "  " + wideScenario + "   " + mostLeft);

                if (direction == 1) {
                    float ydiff = baseheight * 0.74f;
                    currentPoint = new PointF(lastPoint.x, lastPoint.y + ydiff);
                    // The tile at addMore gets an extra gap: 0.8 of the normal 0.74-height rise
                    // straight up, or 0.82 heights on a diagonal with a 0.56-width sideways step.
                    if (addMore == i) {
                        currentPoint = new PointF(currentPoint.x, currentPoint.y + ydiff * 0.8f);
                    }
                } else if (direction == 3) {
                    currentPoint = new PointF(lastPoint.x + 0.57f * baseWidth, lastPoint.y + 0.38f * baseheight);
                    if (addMore == i) {
                        currentPoint = new PointF(lastPoint.x + 0.56f * baseWidth, currentPoint.y + baseheight * 0.82f);
                    }
                } else if (direction == 2) {
                    currentPoint = new PointF(lastPoint.x - 0.57f * baseWidth, lastPoint.y + 0.38f * baseheight);
                    if (addMore == i) {
                        currentPoint = new PointF(lastPoint.x - 0.56f * baseWidth, currentPoint.y + baseheight * 0.82f);
                    }
                } else if (direction == 5) {
                    currentPoint = new PointF(lastPoint.x - baseWidth * 0.57f, lastPoint.y - baseheight * 0.38f);
                } else if (direction == 4) {
                    currentPoint = new PointF(lastPoint.x + 0.57f * baseWidth, lastPoint.y - baseheight * 0.38f);
                }
                lastPoint = currentPoint;
            }

            NumberTile cell = numberBoxes.get(i);
            // lastPoint is a centre, while setPosition takes the lower-left corner, so half the
            // tile size is subtracted.
            cell.setPosition(lastPoint.x - cell.getWidth() / 2, lastPoint.y - cell.getHeight() / 2);
            cell.setZIndex(numberBoxes.size() - i);
            addActor(cell);


            // SORT!


            Collections.sort(Arrays.asList((Actor[]) getActors().toArray()), new Comparator<Actor>() {
                @Override
                public int compare(Actor lhs, Actor rhs) {
                    if (lhs != null && lhs.getUserObject() != null && lhs.getUserObject() instanceof Integer
                            && rhs != null && rhs.getUserObject() != null && rhs.getUserObject() instanceof Integer) {
                        return (Integer) lhs.getUserObject() - (Integer) rhs.getUserObject();
                    } else if (lhs != null && rhs != null) {
                        return lhs.getZIndex() - rhs.getZIndex();
                    } else {
                        return lhs != null ? -1 : rhs != null ? 1 : 0;
                    }

                }
            });

            // Tiles stay hidden until enableBoxes shows them and starts their appear animation.
            cell.setVisible(false);

            numberBoxes.set(i, cell);
        }

        // Outside mostLeft every direction raises y, so the last tile is the highest one. Its top
        // is compared with a point 15% of screen height below the label.
        NumberTile topmost = numberBoxes.get(numberBoxes.size()-1);

        float ycoord = topmost.getY();

        LabelFactory.getInstance().log("Lowe","QQQQ   " +  (ycoord + topmost.getHeight()) + "    " + (questionLabel.getY()-screenHeight*0.15f));
        if (ycoord + topmost.getHeight()  < (questionLabel.getY()-screenHeight*0.15f) && !mostLeft) {

            // If there is room, all tiles shift up by nextInt(13)/100 of screen height. For
            // example, a draw of 7 on a 1000-pixel screen moves them up 70 pixels.
            float diffMax = RandomUtil.nextInt(13) /100.0f;
            LabelFactory.getInstance().log("Lowe", diffMax +"  " + screenHeight*diffMax );
            for (int j = 0 ; j < numberBoxes.size() ; j++) {
                NumberTile temp = numberBoxes.get(j);
                temp.setPosition(temp.getX(),temp.getY() + screenHeight*diffMax );
                numberBoxes.set(j,temp);
            }

        }



    }


    /**
     * Accepts only the head of pendingTargets. A match awards score, drops the head and removes
     * the tile carrying that number from numberBoxes. Any other number returns false and changes
     * nothing.
     */
    public boolean tryMatch(int number) {

        if (pendingTargets.size() > 0 && number == pendingTargets.get(0)) {
            onTutorialHidden();
            unusedCounterO = unusedCounterO + 1;
            pendingTargets.remove(0);
            for (int j = 0 ; j < numberBoxes.size();j++) {
                NumberTile cad1 = numberBoxes.get(j);
                if (cad1.number == number) {
                    numberBoxes.remove(j);
                }
            }
            return true;
        }


        return false;
    }

    @Override
    public void onShowHook() { // Good call
        // chainIndex counts successes. Starting from 0, three successes take it to 3 and show a
        // correct mark each time. The fourth sees 3, resets it, raises roundCount (for example
        // showing "x2"), raises level up to 7 and stores the level.
        if (chainIndex == 3) {
            chainIndex = 0;
            roundCount++;

            SoundManager.getInstance().playLevelUpSound(nameHash);
            showNumberBubble( String.format( Locale.ENGLISH, "x%d",     roundCount)	 );

            if (level < 7) {
                level++;

            }
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        } else {
            chainIndex = chainIndex + 1;
            showAnswerMark( true);
            SoundManager.getInstance().playCorrectSound(nameHash);
        }
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                startRound();
            }
        }, 0.45f);
    }

    @Override
    public void onEnter() {
        // On the third failure the level drops and the count restarts. chainIndex falls back by
        // one but never below 0, so a failure slows the next level-up without erasing the chain.
        wrongCount++;
        if (wrongCount == 3) {
            decreaseLevel();
            wrongCount = 0;
        }

        if (chainIndex != 0) {

            chainIndex = chainIndex - 1;
        }
        showAnswerMark(false);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                startRound();
            }
        }, 0.45f);

    }

    /**
     * Level never goes below 1. The lowered level is also passed to storeBestLevel.
     */
    public void decreaseLevel() {
        if (level <=1) return;
        level = level - 1;
        PlayerManager.getInstance().storeBestLevel(level, gameId);
    }

@Override
    public void refreshTutorialPosition() {
        super.refreshTutorialPosition();
        if (SoundManager.getInstance().isTutorialStepOne(gameId)) {
            ((GameCanvasImpl) host).setTutorialPosition((int) (0.67*((GameCanvasImpl) host).getTutorialPosition()));
        }
        else if (SoundManager.getInstance().isTutorialStepTwo(gameId)) {
            ((GameCanvasImpl) host).setTutorialPosition((int) (0.8*((GameCanvasImpl) host).getTutorialPosition()));
        }

    }





    /**
     * Clearing roundEnded lets onRoundFinished act for this round. One pop sound plays for the
     * whole group, then each tile is shown and animated.
     */
    public void enableBoxes() {
        roundEnded = false;

        playPopSound4();
        if (numberBoxes.size() > 0) {
            for (int i = 0; i < numberBoxes.size(); i++) {
                NumberTile tile = numberBoxes.get(i);
                tile.setVisible(true);
                tile.appear();
            }
        }
    }

    /**
     * Plays the wrong sound, marks the round for the failure path and freezes every remaining
     * tile. onRoundFinished takes that path only once pendingTargets is empty or null, for example
     * after clearBoxes.
     */
    public void pauseLevel() {
        SoundManager.getInstance().playWrongSound(nameHash);
        retryRequested = true;
        for (int i = 0; i < numberBoxes.size(); i++) {
            NumberTile tile = numberBoxes.get(i);
            tile.freeze();
        }
    }

    public void onBoxTapped(int boxIndex) {
        NumberTile tile = numberBoxes.get(boxIndex);
        tile.handleTap();

        // touchLocked is cleared after the tile has handled the tap.
        touchLocked = false;
    }



    /**
     * Empties all three lists in place, which makes onRoundFinished's emptiness check pass.
     * Nothing happens when pendingTargets is null or already empty.
     */
    public void clearBoxes() {
        if (pendingTargets != null && pendingTargets.size() > 0) {
            pendingTargets.clear();
            initialValues.clear();
            numberBoxes.clear();
        }
    }

    public void onRoundFinished() {
        // The lists are nulled so touchDown ignores taps until the delayed startRound builds new
        // ones. On success a final score award comes before onShowHook. On failure retryRequested
        // is cleared only after onEnter runs.
        if (pendingTargets == null || pendingTargets.size() == 0) { //Means round is over
            if (roundEnded == false) {
                roundEnded = true; //Just to prevent from being called more than once

                pendingTargets = null;
                numberBoxes = null;
                initialValues = null;

                if (retryRequested == false) {
                    onTutorialHidden();
                    onShowHook();
                } else {
                    onEnter();
                    retryRequested = false;
                }
            }
        }
    }

    void playPopSound4() {
        // A draw of 0 plays the second pop file and 1 plays the third; any other draw keeps the
        // first. All play on the effects channel at volume 0.6.
        int random = RandomUtil.nextInt(3);
        String name = "soundFX/boardpopshort.mp3";
        if (random == 0) name = "soundFX/boardpop2short.mp3";
        if (random == 1) name = "soundFX/boardpop3short.mp3";
        SoundManager.getInstance().playSound(AudioAssets.effectsChannel,name, 0.6f);

    }



    @Override
    public void onTutorialHidden() {
        // The award is roundCount times points, where points is 50 plus 15 times the level above
        // level 1. Example: level 3 and roundCount 2 give 50 + 45 = 95 points, so 190 are added.
        // It also counts one answer on the host, and it runs on every correct tap through tryMatch
        // and once more at a successful round end.
        int points  = 50;
        if (level >1 )  points += level * 15;
        host.addScore(roundCount * points);
        ((GameCanvasImpl) host).setAnswerCount(((GameCanvasImpl) host).getAnswerCount() + 1); // increment answer count
        wrongCount = 0;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // screenY counts from the top, so it is flipped against the viewport height to match the
        // bottom-origin stage coordinates of the tiles.
        int y = (int) (getViewportHeight() - screenY);

        if (numberBoxes != null && numberBoxes.size() > 0) {
            float marginH = 0.2f;
            for (int k = 0; k < numberBoxes.size(); k++) {
                NumberTile tile = numberBoxes.get(k);
                // The hit area is the tile's hex image in stage coordinates, trimmed by 20% on
                // both sides. A 100-wide hex at x 50 becomes a box from x 70 that is 60 wide, at
                // full height. Only the first hit tile is handled, and the method returns false in
                // every case.
                Rectangle hitRect = new Rectangle(tile.getX() + tile.hexImage.getX() + (tile.hexImage.getWidth() * marginH), tile.getY() + tile.hexImage.getY(), tile.hexImage.getWidth() * (1 - (2 * marginH)), tile.hexImage.getHeight());
                if (hitRect.contains(screenX, y)) {
                    onBoxTapped(k);
                    return false;
                }
            }
        }

        return false;
    }

    @Override
    public void loadAssets() {
        // Preloads the sounds used by the success, failure and pop paths. It registers the
        // question label texture under the key that onPrepare loads, scaled to 0.9 on large
        // screens.
        super.loadAssets();
        AudioAssets audio = AudioAssets.getInstance();

        audio.preload(nameHash, "soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/pop0.mp3", "soundFX/boardpopshort.mp3",
                "soundFX/boardpop2short.mp3", "soundFX/boardpop3short.mp3",
                "soundFX/multiplier4.mp3" );

        String appDirectory = "low_pop";
        loadLayout(appDirectory + "/" + host.getTheme().name );

        preloadTexture(appDirectory + "/hexWhiteFlat.png");


        float scaleLabel = 1;
        if (FontManager.isLargeScreen) {
            scaleLabel = 0.9f;
        }

        registerTexture("questionLabel", LabelFactory.getInstance().createLabel(context.getString( com.alrilin.android.R.string.press_numbers_from_small_to_large),-2,scaleLabel,-1,"gameLabelStyle"));

        //just load styles
        getAtlas().add("digitNumbersStyle", FontFactory.getInstance().createStyle( FontFactory.getInstance().loadFont("fonts/ProximaNova-Semibold.otf", -4, 1.4f, "-0123456789G."), ColorPalette.getDefault()));
        getAtlas().add("digitTextStyle", FontFactory.getInstance().createStyle(FontFactory.getInstance().deriveFont("gameLabelExtraBoldStyle",-3,1), ColorPalette.getDefault()));

    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        // roundCount starts at 1, so the first awards use a multiplier of 1. The empty numberBoxes
        // means touchDown finds no tiles before the first round.
        roundCount = 1;
        numberBoxes = new ArrayList<NumberTile>();
        // levelIndex 1 maps to level 1, and any other levelIndex maps to levelIndex - 1, so 5
        // gives 4. During the tutorial a level of 1 or less is raised to 3.
        if (levelIndex==1) level=1; else level = levelIndex-1;
        if (SoundManager.getInstance().isInTutorial(gameId) && level <= 1) {
            level = 3;
        }

    }
}
