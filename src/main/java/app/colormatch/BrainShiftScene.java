/*
 * Runs a yes/no drill on two stacked cards: each round puts a number and a face on one card, and
 * the player judges the number's parity on the upper card (category 1) or the face's expression on
 * the lower card (category 2). buildScene slides the cards in and lays out the first round.
 * onYesClick and onNoClick send a right answer to onShowHook and a wrong one to onEnter; both
 * adjust the score and call startRound. startRound picks the next category with chooseNextRound,
 * builds new actors in layoutNumbers and fades the previous round's actors out, and animateCardsIn
 * then fades the new ones in and reopens input. These steps share category, answerSwapped,
 * layoutMode, answerHistory and the *Out fields, and initLevelState must place the background
 * images before buildScene reads them.
 */
package app.colormatch;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import com.alrilin.android.R;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import java.util.ArrayList;
import java.util.Locale;

import cards.CardActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLoader;

import fonts.FontFactory;

import canvas.GameCanvasImpl;

import config.GameConfig;

/**
 * initLevelState places rightBackground below leftBackground, so on screen "left" means the upper
 * card and "right" the lower one.
 */
public class BrainShiftScene extends GamePlayScreen {

   /**
    * Both cards start off-screen and are tweened onto their backgrounds in buildScene; every label
    * and face position is computed from their bounds.
    */
   CardActor leftCard;
   CardActor rightCard;
   Image leftBackground;
   Image rightBackground;

   /**
    * The previous round's actors. The tween callback that ends each fade-in assigns them, and
    * startRound fades them out, removes them and nulls them.
    */
   com.badlogic.gdx.scenes.scene2d.ui.Label leftLabelOut;
   com.badlogic.gdx.scenes.scene2d.ui.Label rightLabelOut;
   com.badlogic.gdx.scenes.scene2d.ui.Label leftLabel;
   com.badlogic.gdx.scenes.scene2d.ui.Label rightLabel;
   Image leftFaceOut;
   Image rightFaceOut;
   Image leftFace;
   Image rightFace;
   Image upperNoteImage;
   Image lowerNoteImage;
   Image upperNoteText;
   Image lowerNoteText;


   /**
    * Category of each round (1 or 2), appended by setupRoundOne and setupRoundTwo; chooseNextRound
    * reads its tail to limit runs. It stays null until the first chooseNextRound call.
    */
   ArrayList<Integer> answerHistory;
   /**
    * Set only after the in-animation callback has filled the *Out fields and cleared before an
    * answer is handled, so a second tap cannot start two rounds and startRound never sees null
    * *Out fields.
    */
   boolean awaitingInput;
   boolean comboEnabled;
   /**
    * True when Yes is the right answer: an even number in category 1, a smiling face in category
    * 2.
    */
   boolean answerSwapped;
   /**
    * When true, animateCardsIn shows the note for the current category. Every second wrong answer
    * sets it again.
    */
   boolean streakReady;
   /**
    * Multiplies each score change. Every fourth correct answer in a chain raises it, and onEnter
    * leaves it as is.
    */
   int roundMultiplier;
   /**
    * Correct answers per category since the last wrong answer; onEnter zeroes both.
    */
   int leftStreak;
   int rightStreak;
   /**
    * Counts wrong answers modulo 2; see onEnter.
    */
   int roundCounter;

   //card 1 is even/odd, cards 2 sad/smile
   int category;
   final int SLOT_ONE = 1;
   final int SLOT_TWO = 2;
   final int SLOT_THREE = 3;
   final int SLOT_FOUR = 4;

   final int MODE_ONE =1;
   final int MODE_TWO = 2;



   /**
    * Placeholder round shown by the first layoutNumbers call in buildScene, before chooseNextRound
    * replaces it.
    */
   String currentFacePath = "brain_shift/smile1.png";
   String currentNumber = "2";

   //left is L and right is R

   //layoutMode 0 puts the number left and the face right, layoutMode 1 swaps them
   int layoutMode=0;


   public BrainShiftScene(Context context, GameConfig host, final int levelNumber) {
      super(context, host, levelNumber);
   }


   /**
    * Discards the current label and face of both cards and builds a fresh pair for each card from
    * currentNumber, currentFacePath and layoutMode. It then keeps only the pair on the card named
    * by category.
    */
   private void layoutNumbers() {


      hideLeftLabels();
      hideRightLabels();
      // With layoutMode 0 the number sits 10% of the card width left of screen center and the face
      // 10% right of it; layoutMode 1 mirrors this. Only x is final here; animateCardsIn tweens y.
      leftLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(currentNumber,getAtlas().get("numberLabelStyle", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
      if (layoutMode == 0) {
         leftLabel.setPosition(screenWidth * 0.5f - leftCard.getWidth() * 0.1f, leftCard.getY(Align.center), Align.center);
      }
      else {
         leftLabel.setPosition(screenWidth * 0.5f + leftCard.getWidth() * 0.1f, leftCard.getY(Align.center), Align.center);
      }
      // Starts transparent so that the in-tweens can fade it up.
      leftLabel.getColor().a = 0.0f;
      // Inserted two places below the end of the actor list, so the last two actors stay drawn
      // above the card contents.
      getActors().insert(getActors().size - 2, leftLabel);

      leftFace = new Image(model.loadImageScaled(currentFacePath, 1.0f));
      model.placeImageScaled(leftFace, currentFacePath, 1.0f);
      leftFace.setScaling(Scaling.contain);
      if (layoutMode == 0) {
         leftFace.setPosition(screenWidth * 0.5f + leftCard.getWidth() * 0.1f, leftCard.getY(Align.center), Align.center);
      }
      else {
         leftFace.setPosition(screenWidth * 0.5f - leftCard.getWidth() * 0.1f, leftCard.getY(Align.center), Align.center);
      }
      leftFace.getColor().a = 0.0f;
      getActors().insert(getActors().size - 2, leftFace);


      rightLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(String.valueOf(currentNumber),getAtlas().get("numberLabelStyle", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
      if (layoutMode == 0) {
         rightLabel.setPosition(screenWidth * 0.5f - rightCard.getWidth() * 0.1f, rightCard.getY(Align.center), Align.center);
      }
      else {
         rightLabel.setPosition(screenWidth * 0.5f + rightCard.getWidth() * 0.1f, rightCard.getY(Align.center), Align.center);
      }
      rightLabel.getColor().a = 0.0f;
      getActors().insert(getActors().size - 2, rightLabel);

      rightFace = new Image(model.loadImageScaled(currentFacePath, 1.0f));
      model.placeImageScaled(rightFace, currentFacePath, 1.0f);
      rightFace.setScaling(Scaling.contain);
      if (layoutMode == 0) {
         rightFace.setPosition(screenWidth * 0.5f + rightCard.getWidth() * 0.1f, rightCard.getY(Align.center), Align.center);
      }
      else {
         rightFace.setPosition(screenWidth * 0.5f - rightCard.getWidth() * 0.1f, rightCard.getY(Align.center), Align.center);
      }
      rightFace.getColor().a = 0.0f;
      getActors().insert(getActors().size - 2, rightFace);

      // Only one card carries the question each round; the other card's pair is hidden and removed
      // from the scene.
      if (category == 1) {
         //show the left card's number and face, drop the right card's
         leftLabel.setVisible(true);
         leftFace.setVisible(true);
         rightLabel.setVisible(false);
         rightFace.setVisible(false);
         hideRightLabels();
      }
      else {
         //show the right card's number and face, drop the left card's
         leftLabel.setVisible(false);
         leftFace.setVisible(false);
         hideLeftLabels();
         rightLabel.setVisible(true);
         rightFace.setVisible(true);
      }


   }

   /**
    * clear() drops pending actions and listeners before removal, so a half-run fade or move cannot
    * act on a discarded actor. Null checks cover the first call, before any actors exist.
    */
   private void hideRightLabels() {

      if (rightLabel != null) {
         rightLabel.clear();
         rightLabel.remove();
      }

      if (rightFace != null) {
         rightFace.clear();
         rightFace.remove();
      }
   }

   private void hideLeftLabels() {
      if (leftLabel != null) {
         leftLabel.clear();
         leftLabel.remove();
      }
      if (rightFace != null) {
         leftFace.clear();
         leftFace.remove();
      }

   }

   /**
    * Clears pending actions first so earlier scale pulses or fades cannot fight the new fade, then
    * brings all four note actors to full alpha over 0.2 s.
    */
   private void resetNoteImages() {
      lowerNoteText.clearActions();
      upperNoteImage.clearActions();
      upperNoteText.clearActions();
      lowerNoteImage.clearActions();
      upperNoteText.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
      lowerNoteText.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
      upperNoteImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
      lowerNoteImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
   }


   /**
    * No is right when answerSwapped is false (odd number, or sad face).
    */
   @Override
   public void onNoClick() {
      if (model.isPlaying() && awaitingInput) {
         awaitingInput = false;
         if (!answerSwapped) {
            onShowHook();
         } else {
            onEnter();
         }
      }
   }

   /**
    * Yes is right when answerSwapped is true (even number, or smiling face).
    */
   @Override
   public void onYesClick() {
      if (model.isPlaying() && awaitingInput) {
         awaitingInput = false;
         if (answerSwapped) {
            onShowHook();
         } else {
            onEnter();
         }
      }

   }

   /**
    * Scene setup runs once per level here; the later rounds come from startRound.
    */
   @Override
   public void onPrepare() {

      buildScene();

   }

   /**
    * Unlike allowAnswer, this also enables the buttons. It is used only for the first round, in
    * animateAnswerIn.
    */
   void enableAnswering() {
      awaitingInput = true;
      showButtonsEnabled();
   }

         /**
          * False until the history holds at least 6 entries; after that it compares the last four
          * with the newest. Example: [2,1,1,1,1,1] gives true, and [1,1,2,1,1,1] gives false
          * because index 2 holds a 2.
          */
         boolean lastFourSame() {


            if (answerHistory.size() < 6) {
               return false;
            } else {
               //check matching elements
               int first = answerHistory.get(answerHistory.size() - 1);
               boolean res = true;
               for (int i = answerHistory.size() - 1; i >= answerHistory.size() - 4; --i) {
                  if (first != answerHistory.get(i)) {
                     res = false;
                  }
               }
               return res;
            }
         }

         /**
          * Same 6-entry gate, but it compares only the last two entries. Example: [1,2,2,1,2,2]
          * gives true.
          */
         boolean lastTwoSame() {
            if (answerHistory.size() < 6) {
               return false;
            } else {
               //check matching elements
               int first = answerHistory.get(answerHistory.size() - 1);
               boolean res = true;
               for (int i = answerHistory.size() - 1; i >= answerHistory.size() - 2; --i) {
                  if (first != answerHistory.get(i)) {
                     res = false;
                  }
               }
               return res;
            }
         }


   /**
    * Correct-answer path: it advances the chain or multiplier, updates the streaks and score, then
    * starts the next round.
    */
   @Override
   public void onShowHook()  {

      ++unusedCounterO;


      // chainIndex counts 1, 2, 3 on three correct answers, each showing a mark. The fourth resets
      // it to 0 and raises the multiplier instead: from 1 to 2, showing "x2".
      if (chainIndex == 3) {
         chainIndex = 0;
         ++roundMultiplier;
         SoundManager.getInstance().playMultiplierSound(nameHash);
         showNumberBubble(String.format(Locale.ENGLISH, "x%d", roundMultiplier));
      } else {
         chainIndex++;
         showAnswerMark(true);
         SoundManager.getInstance().playCorrectSound(nameHash);

      }

      // Credits the streak of the category just answered.
      if (category == 1) {
         ++leftStreak;
      }
      else if (category == 2) {
         ++rightStreak;
      }


         // Hides every note once both categories have two correct answers since the last miss, and
         // only when notes are armed and comboEnabled is set. streakReady is cleared so the notes
         // stay hidden until two more misses.
         if (leftStreak >= 2 && rightStreak >= 2 && streakReady && comboEnabled) {
            streakReady = false;
            hideNoteImages();
         }


      // Uses the multiplier as already raised above: the fourth correct answer at multiplier 1
      // adds 50 × 2 = 100, or 280 × 2 = 560 in boost mode.
      if (SoundManager.getInstance().isBoostMode()) {
         model.addScore(280 * roundMultiplier);
      } else {
         model.addScore(50 * roundMultiplier);
      }

      ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + 1);

      // Must come last, since the new round overwrites category and answerSwapped.
      startRound();

   }



   /**
    * Sets up a face question on the lower card. The number is drawn as even or odd at random only
    * for display; the answer depends only on whether the face is smiling. Its placement is also
    * random.
    */
   void setupRoundTwo() {

      category = 2;
      answerHistory.add(2);

      // Decides the correct answer first; the face is then drawn to match it.
      answerSwapped = RandomUtil.nextInt(2) != 0;
      if (answerSwapped) {

         currentFacePath = randomSmileFace();
         currentNumber = "";

         if (RandomUtil.nextInt(2) == 0) {
            currentNumber = randomEvenNumber();
         } else {
            currentNumber = randomOddNumber();
         }


         if (RandomUtil.nextInt(2) == 0) {
            setLayoutNormal();
         } else {
            setLayoutSwapped();
         }

      } else {

         currentFacePath = randomSadFace();
         currentNumber = "";

         if (RandomUtil.nextInt(2) == 0) {
            currentNumber = randomOddNumber();
         } else {
            currentNumber = randomEvenNumber();
         }


         if (RandomUtil.nextInt(2) == 0) {
            setLayoutNormal();
         } else {
            setLayoutSwapped();
         }

      }

   }

   /**
    * Wrong-answer path: it takes 25 × multiplier off a positive score, ends the chain and both
    * streaks, and starts the next round.
    */
   @Override
   public void onEnter()  {

      ++unusedCounterL;

      int tCount = model.getScore();

      // The deduction only happens when the score is above zero. A score of 10 at multiplier 2
      // still loses 50; any floor is left to subtractScore.
      if (tCount > 0) {
         model.subtractScore(25 * roundMultiplier);
      }


      chainIndex = 0;
      leftStreak = 0;
      rightStreak = 0;

      // Every second wrong answer (counter 1, then 2 → reset to 0) re-arms the category notes.
      roundCounter++;
      if (roundCounter == 2) {
         roundCounter = 0;
         if (!streakReady) {
            streakReady = true;
         }
      }

      showAnswerMark(false);
      SoundManager.getInstance().playWrongSound(nameHash);
      startRound();
   }

   /**
    * Picks the next round's category, checking in order: after four equal rounds it forces the
    * other category; after two equal rounds it uses getRandomIndex() against 65 to repeat or
    * switch; otherwise a coin flip decides. The first call only creates the history.
    */
   void chooseNextRound() {

      if (answerHistory != null) {

         // Drawn on every call but read only when neither run rule applies.
         int randIndex = RandomUtil.nextInt(2);
         if (lastFourSame()) {
            //four rounds of one category in a row force the other one
            if (answerHistory.get(answerHistory.size() - 1) == 1) {
               setupRoundTwo();
            }
            else {
               setupRoundOne();
            }
         }
         else if (lastTwoSame()) {
            int lastNum =  answerHistory.get(answerHistory.size() - 1);
            // A value of 65 or less keeps the last category and anything above switches; the odds
            // depend on the range getRandomIndex returns.
            int randIndex2 = getRandomIndex();
            //up to 65 repeats the last category, above it switches
            if (randIndex2 <= 65) {
               if (lastNum == 1) {
                  setupRoundOne();
               }
               else {
                  setupRoundTwo();
               }
            }
            else {

               if (lastNum  == 1) {
                  setupRoundTwo();
               }
               else {
                  setupRoundOne();
               }
            }
         }
         else if (randIndex == 0) {
            setupRoundOne();
         }
         else {
            setupRoundTwo();
         }

      }
      else {

         // The first call appends 1 here and setupRoundOne appends 1 again, so the history starts
         // as [1,1].
         answerHistory = new ArrayList<Integer>();
         category = 1;
         answerHistory.add(1);

         setupRoundOne();


      }

   }

   /**
    * Sets up a number question on the upper card. An even number makes Yes correct; the face is
    * random and only there to distract. Placement is also random.
    */
   void setupRoundOne() {


      category = 1;
      answerHistory.add(1);

      // Picks the answer first, then draws an even or odd number to fit it.
      answerSwapped = RandomUtil.nextInt(2) == 0 ? false: true;
      if (answerSwapped) {

         currentFacePath = "";
         currentNumber =  randomEvenNumber();

         if (RandomUtil.nextInt(2) == 0) {
            currentFacePath = randomSmileFace();
         }
         else {
            currentFacePath = randomSadFace();
         }


         if (RandomUtil.nextInt(2) == 0) {
            setLayoutNormal();
         }
         else {
            setLayoutSwapped();
         }

      }
      else {

         currentFacePath = "";
         currentNumber = randomOddNumber();


         if (RandomUtil.nextInt(2) == 0) {
            currentFacePath = randomSadFace();
         }
         else {
            currentFacePath = randomSmileFace();
         }


         if (RandomUtil.nextInt(2) == 0) {
            setLayoutNormal();
         }
         else {
            setLayoutSwapped();
         }

      }

   }

   /**
    * Fades in the actors built for the new round and tweens them to the vertical center of their
    * cards. It reopens input only when that finishes, and it pulses the note for this category
    * when notes are armed.
    */
   void animateCardsIn() {

      // A note is shown only if it is hidden, so repeated rounds of one category do not replay the
      // pulse.
      if (streakReady) {
         if (category == 1 && !upperNoteImage.isVisible() ) {
            upperNoteImage.setVisible(true);
            upperNoteText.setVisible(true);
            lowerNoteImage.setVisible(false);
            lowerNoteText.setVisible(false);
            upperNoteImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.1f)));
            upperNoteText.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.1f)));
         }
         else if (category == 2 && !lowerNoteImage.isVisible()) {
            lowerNoteImage.setVisible(true);
            lowerNoteText.setVisible(true);
            upperNoteImage.setVisible(false);
            upperNoteText.setVisible(false);
            lowerNoteImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.1f)));
            lowerNoteText.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.1f)));
         }
      }



      // Each tween targets one new actor over 0.1 s; the hidden card's actors are tweened too but
      // are out of the scene.
      aurelienribon.tweenengine.Tween leftLabelIn = aurelienribon.tweenengine.Tween.to(leftLabel, 3, 0.1f).target(1);

      aurelienribon.tweenengine.Tween leftFaceIn = aurelienribon.tweenengine.Tween.to(leftFace, 3, 0.1f).target(1);

      aurelienribon.tweenengine.Tween rightLabelIn = aurelienribon.tweenengine.Tween.to(rightLabel, 3, 0.1f).target(1);

      aurelienribon.tweenengine.Tween rightFaceIn = aurelienribon.tweenengine.Tween.to(rightFace, 3, 0.1f).target(1);

      // The callback runs after the left label's 0.1 s move. It hands the new actors over to the
      // *Out fields before input opens, which startRound depends on.
      aurelienribon.tweenengine.Timeline leftLabelAnim = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(leftLabel, 1, 0.1f).target(leftLabel.getX(), leftCard.getY() + leftCard.getHeight() * 0.5f - leftLabel.getHeight()/ 2)).
            push(aurelienribon.tweenengine.Tween.call(new TweenCallback() {
               @Override
               public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {

                  leftLabelOut = leftLabel;
                  rightLabelOut = rightLabel;
                  leftFaceOut = leftFace;
                  rightFaceOut = rightFace;
                  allowAnswer();

               }
            }));

      aurelienribon.tweenengine.Tween leftFaceAnim = aurelienribon.tweenengine.Tween.to(leftFace, 1, 0.1f).target(leftFace.getX() , leftCard.getY() + leftCard.getHeight() * 0.5f - leftFace.getHeight() / 2);

      aurelienribon.tweenengine.Tween rightLabelAnim = aurelienribon.tweenengine.Tween.to(rightLabel, 1, 0.1f).target(rightLabel.getX() , rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabel.getHeight()/ 2);
      aurelienribon.tweenengine.Tween rightFaceAnim = aurelienribon.tweenengine.Tween.to(rightFace, 1, 0.1f).target(rightFace.getX() , rightCard.getY() + rightCard.getHeight() * 0.5f - rightFace.getHeight()/ 2);


      // All eight tweens start together on popupClock, so the whole fade-in takes about 0.1 s.
      aurelienribon.tweenengine.Timeline.createParallel().
            push(leftLabelIn).
            push(rightLabelIn).
            push(leftFaceIn).
            push(rightFaceIn).
      push(leftLabelAnim).
            push(leftFaceAnim).
            push(rightFaceAnim).
            push(rightLabelAnim).
            start(popupClock);

   }

   @Override
   public void refreshTutorialPosition() {
      // Outside boost mode, when shouldReduceScore allows it, the time limit drops to 90%,
      // truncated by the int cast: 60 becomes 54, and 45 becomes 40 (40.5 truncated).
      if (!SoundManager.getInstance().isBoostMode() && SoundManager.getInstance().shouldReduceScore(gameKey)) {
         ((GameCanvasImpl) model).setTimeLimit((int) (((GameCanvasImpl) model).getTimeLimit() * 0.9));
      }
   }

   /**
    * First-round version of animateCardsIn: it re-applies the x layout, fades in the notes, and
    * uses 0.2 s tweens. The vertical targets are offset by 15% of card height, lower on the upper
    * card and higher on the lower card. It finishes with enableAnswering so that the buttons turn
    * on.
    */
   void animateAnswerIn() {

      if (layoutMode  == 0) {
         leftLabel.setPosition(screenWidth * 0.5f - leftCard.getWidth() * 0.1f, leftLabel.getY(Align.center), Align.center);
      }
      else {
         leftLabel.setPosition(screenWidth * 0.5f + leftCard.getWidth() * 0.1f, leftLabel.getY(Align.center), Align.center);
      }
      if (layoutMode  == 0) {
         leftFace.setPosition(screenWidth * 0.5f + leftCard.getWidth() * 0.1f, leftFace.getY(Align.center), Align.center);
      }
      else {
         leftFace.setPosition(screenWidth * 0.5f - leftCard.getWidth() * 0.1f, leftFace.getY(Align.center), Align.center);
      }

      if (layoutMode  == 0) {
         rightLabel.setPosition(screenWidth * 0.5f - rightCard.getWidth() * 0.1f, rightLabel.getY(Align.center), Align.center);
      }
      else {
         rightLabel.setPosition(screenWidth * 0.5f + rightCard.getWidth() * 0.1f, rightLabel.getY(Align.center), Align.center);
      }

      if (layoutMode  == 0) {
         rightFace.setPosition(screenWidth * 0.5f + rightCard.getWidth() * 0.1f, rightFace.getY(Align.center), Align.center);
      }
      else {
         rightFace.setPosition(screenWidth * 0.5f - rightCard.getWidth() * 0.1f, rightFace.getY(Align.center), Align.center);
      }

      // Brings the notes from their initial alpha 0 up to full.
      resetNoteImages();

      aurelienribon.tweenengine.Tween leftLabelIn = aurelienribon.tweenengine.Tween.to(leftLabel, 3, 0.2f).target(1);

      aurelienribon.tweenengine.Tween leftFaceIn = aurelienribon.tweenengine.Tween.to(leftFace, 3, 0.2f).target(1);

      aurelienribon.tweenengine.Tween rightLabelIn = aurelienribon.tweenengine.Tween.to(rightLabel, 3, 0.2f).target(1);

      aurelienribon.tweenengine.Tween rightFaceIn = aurelienribon.tweenengine.Tween.to(rightFace, 3, 0.2f).target(1);



      // The label ends 15% of the card height below the card's center; in libGDX a smaller y is
      // lower on screen.
      aurelienribon.tweenengine.Timeline leftLabelAnim = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(leftLabel, 1, 0.2f).target(leftLabel.getX(), leftCard.getY(Align.center) - leftLabel.getHeight()/ 2 - leftCard.getHeight() * 0.15f)).
            push(aurelienribon.tweenengine.Tween.call(new TweenCallback() {
               @Override
               public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {

                  leftLabelOut = leftLabel;
                  rightLabelOut = rightLabel;
                  leftFaceOut = leftFace;
                  rightFaceOut = rightFace;
                 enableAnswering();

               }
            }));


      aurelienribon.tweenengine.Tween leftFaceAnim = aurelienribon.tweenengine.Tween.to(leftFace, 1, 0.2f).target(leftFace.getX() , leftCard.getY(Align.center) - leftFace.getHeight()/ 2 - leftCard.getHeight() * 0.15f);

      // The lower card's actors end 15% of card height above its center, so on both cards the
      // content moves toward the gap between the cards.
      aurelienribon.tweenengine.Tween rightLabelAnim = aurelienribon.tweenengine.Tween.to(rightLabel, 1, 0.2f).target(rightLabel.getX() , rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabel.getHeight()/ 2 + rightCard.getHeight() * 0.15f);
      aurelienribon.tweenengine.Tween rightFaceAnim = aurelienribon.tweenengine.Tween.to(rightFace, 1, 0.2f).target(rightFace.getX() , rightCard.getY() + rightCard.getHeight() * 0.5f - rightFace.getHeight()/ 2 + rightCard.getHeight() * 0.15f);


      aurelienribon.tweenengine.Timeline.createParallel().
            push(leftLabelIn).
            push(rightLabelIn).
            push(leftFaceIn).
            push(rightFaceIn).
            push(leftLabelAnim).
            push(leftFaceAnim).
            push(rightFaceAnim).
            push(rightLabelAnim).
            start(popupClock);
   }

   /**
    * Order matters. chooseNextRound sets the new category, number, face and layout before
    * layoutNumbers builds from them. The *Out fields, filled by the last in-animation, are then
    * animated out.
    */
   void startRound() {

      chooseNextRound();
      layoutNumbers();

      // The outgoing actors fade over 0.1 s while sliding 15% of card height off center. The slide
      // runs at the same time as the fade.
      leftLabelOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.1f));
      leftFaceOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.1f));
      rightLabelOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.1f));
      rightFaceOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.1f));


      // The custom action runs after the left label's move and returns true so that it fires once.
      leftLabelOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(leftLabelOut.getX(), leftCard.getY() + leftCard.getHeight() * 0.5f - leftLabelOut.getHeight()/ 2 - leftCard.getHeight() * 0.15f, 0.1f), new com.badlogic.gdx.scenes.scene2d.Action() {
         @Override
         public boolean act(float delta) {
            // Clears the drawables so the discarded face images keep no texture region before
            // removal.
            leftFaceOut.setDrawable(null);
            rightFaceOut.setDrawable(null);
            leftFaceOut.clear();
            rightFaceOut.clear();

            leftLabelOut.remove();
            leftFaceOut.remove();
            rightLabelOut.remove();
            rightFaceOut.remove();


            leftLabelOut = null;
            leftFaceOut = null;
            rightLabelOut = null;
            rightFaceOut = null;


            // Repeats the visibility choice from layoutNumbers using the category of the new
            // round.
            if (category == 1) {
               //show the left card's number and face, drop the right card's
               leftLabel.setVisible(true);
               leftFace.setVisible(true);
               rightLabel.setVisible(false);
               rightFace.setVisible(false);
               hideRightLabels();
            }
            else {
               //show the right card's number and face, drop the left card's
               leftLabel.setVisible(false);
               leftFace.setVisible(false);
               hideLeftLabels();
               rightLabel.setVisible(true);
               rightFace.setVisible(true);
            }


            // The new round is animated in only after the old actors are gone.
            animateCardsIn();
            return true;
         }
      }));
      // Move only; the final cleanup hangs on the left label's sequence alone.
      leftFaceOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(leftFaceOut.getX(), leftCard.getY() + leftCard.getHeight() * 0.5f - leftFaceOut.getHeight()/ 2 - leftCard.getHeight() * 0.15f, 0.1f));

      rightLabelOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(rightLabelOut.getX(), rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabelOut.getHeight()/ 2 + rightCard.getHeight() * 0.15f, 0.1f));
      rightFaceOut.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(rightFaceOut.getX(), rightCard.getY() + rightCard.getHeight() * 0.5f - rightFaceOut.getHeight()/ 2 + rightCard.getHeight() * 0.15f, 0.1f));

   }

   /**
    * Hides all four note actors; animateCardsIn can show one again once streakReady is re-armed.
    */
   void hideNoteImages() {
      lowerNoteText.setVisible(false);
      upperNoteImage.setVisible(false);
      upperNoteText.setVisible(false);
      lowerNoteImage.setVisible(false);
   }


   /**
    * Returns one of the four even digits at random.
    */
   String randomEvenNumber() {
      String[] evenNums = {"2", "4", "6", "8"};
      return evenNums[RandomUtil.nextInt(evenNums.length)];
   }

   /**
    * Returns one of the four odd digits at random.
    */
   String randomOddNumber() {

      String[] oddNums = {"3", "5", "7", "9"};
      return oddNums[RandomUtil.nextInt(oddNums.length)];
   }


   /**
    * Returns one of the four sad-face image paths at random.
    */
   String randomSadFace() {
      String[] sadFaces = {"brain_shift/sad1.png", "brain_shift/sad2.png", "brain_shift/sad3.png", "brain_shift/sad4.png"};
      return sadFaces[RandomUtil.nextInt(sadFaces.length)];
   }

   /**
    * Returns one of the four smiling-face image paths at random.
    */
   String randomSmileFace() {
      String[] smileFaces = {"brain_shift/smile1.png", "brain_shift/smile2.png", "brain_shift/smile3.png", "brain_shift/smile4.png"};
      return smileFaces[RandomUtil.nextInt(smileFaces.length)];

   }


   /**
    * Used between rounds: it reopens input without the button call made in enableAnswering.
    */
   void allowAnswer() {

      awaitingInput = true;

   }

   /**
    * layoutMode 0: number left of center, face right.
    */
   void setLayoutNormal() {
      layoutMode = 0;
   }

   /**
    * layoutMode 1: face left of center, number right.
    */
   void setLayoutSwapped() {
      layoutMode = 1;
   }

   /**
    * Builds the two cards, slides them in, creates the note images and texts, and lays out the
    * first round. It reads leftBackground and rightBackground, so initLevelState must already have
    * created them.
    */
   void buildScene()  {

      playWhooshSound();


      leftCard = new CardActor();

      leftCard.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(model.loadImageScaled("backgrounds/colorCard.png", 1.08f));
      model.placeImageScaled(leftCard, "backgrounds/colorCard.png", 1.08f);
      // Starts one card width past the left edge, 5% of the background's height above its bottom.
      leftCard.setPosition(-leftCard.getWidth(), leftBackground.getY() + leftBackground.getHeight() * 0.05f);

      rightCard = new CardActor();
      rightCard.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(model.loadImageScaled("backgrounds/colorCard.png", 1.08f));
      model.placeImageScaled(rightCard, "backgrounds/colorCard.png", 1.08f);
      // Starts one card width past the right edge, which places it fully off-screen.
      rightCard.setPosition(screenWidth + rightCard.getWidth(), rightBackground.getY() + rightBackground.getHeight() * 0.05f);

      Image cardShadow = new Image(model.loadImageScaled("brain_shift/colorCardShadow.png", 1.08f));
      model.placeImageScaled(cardShadow, "brain_shift/colorCardShadow.png", 1.08f);
      // The shadow is added as the card's first child (index 0), so it draws beneath the card's
      // other children.
      cardShadow.setPosition(leftCard.getWidth() * 0.5f, leftCard.getHeight() * 0.48f, Align.center);
      cardShadow.setColor(ColorPalette.getCardColor());
      cardShadow.getColor().a = 0.15686275f;
      leftCard.addActorAt(0, cardShadow);


      cardShadow = new Image(model.loadImageScaled("brain_shift/colorCardShadow.png", 1.08f));
      model.placeImageScaled(cardShadow, "brain_shift/colorCardShadow.png", 1.08f);
      cardShadow.setPosition(rightCard.getWidth() * 0.5f, rightCard.getHeight() * 0.48f, Align.center);
      cardShadow.setColor(ColorPalette.getCardColor());
      cardShadow.getColor().a = 0.15686275f;
      rightCard.addActorAt(0, cardShadow);
      addActor(leftCard);
      addActor(rightCard);


      // Slides the card horizontally until it is centered on its background; y is unchanged.
      aurelienribon.tweenengine.Tween bringLeftCardDown = aurelienribon.tweenengine.Tween.to(leftCard, 1, 0.2f).
            target(leftBackground.getX() + leftBackground.getWidth() / 2 - leftCard.getWidth() / 2, leftCard.getY()).
            ease(TweenEquations.easeOutCubic);

      aurelienribon.tweenengine.Tween viewCardCallback = aurelienribon.tweenengine.Tween.call(new TweenCallback() {
         @Override
         public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            animateAnswerIn();
         }
      });

      // Only the left card's slide triggers animateAnswerIn; the right card's slide runs alongside
      // it for the same 0.2 s.
      aurelienribon.tweenengine.Timeline.createSequence().
            push(bringLeftCardDown).
                  push(viewCardCallback).
            start(popupClock);

      aurelienribon.tweenengine.Tween bringRightCardDown = aurelienribon.tweenengine.Tween.to(rightCard, 1, 0.2f).
            target(rightBackground.getX() + rightBackground.getWidth() / 2 - rightCard.getWidth() / 2, rightCard.getY()).
            ease(TweenEquations.easeOutCubic);
      bringRightCardDown.start(popupClock);

      // Lays out the placeholder number and face; the call at the end of this method replaces
      // them.
      layoutNumbers();

      upperNoteImage  = new Image(model.loadImageScaled("colorNoteWideUp.png", 1.1f));
      model.placeImageScaled(upperNoteImage, "colorNoteWideUp.png", 1.1f);

      upperNoteImage.setColor(ColorPalette.noteColor);
      upperNoteImage.getColor().a = 0.4f;

      upperNoteImage.setOrigin(upperNoteImage.getWidth() / 2, upperNoteImage.getHeight() / 2.0f);
      // Placed just above the upper card, with a gap of 20% of the note's own height; the origin
      // at its center makes the scale pulse grow from the middle.
      upperNoteImage.setPosition(screenWidth * 0.5f - upperNoteImage.getWidth()/ 2,  leftCard.getY() + leftCard.getHeight() + upperNoteImage.getHeight() * 0.2f);
      upperNoteImage.getColor().a = 0.0f;
      addActor(upperNoteImage);

      lowerNoteImage  = new Image(model.loadImageScaled("colorNoteWideDown.png", 1.1f));
      model.placeImageScaled(lowerNoteImage, "colorNoteWideDown.png", 1.1f);
      lowerNoteImage.setColor(ColorPalette.noteColor);
      lowerNoteImage.getColor().a = 0.4f;

      lowerNoteImage.setOrigin(lowerNoteImage.getWidth() / 2, lowerNoteImage.getHeight()/ 2.0f);
      // Placed below the lower card, with the same 20% gap.
      lowerNoteImage.setPosition(screenWidth * 0.5f - lowerNoteImage.getWidth()/ 2,  rightCard.getY() - lowerNoteImage.getHeight() - lowerNoteImage.getHeight() * 0.2f);
      lowerNoteImage.getColor().a = 0.0f;
      addActor(lowerNoteImage);

      // Creates the history, sets up the first real round and rebuilds the actors from it.
      chooseNextRound();
      layoutNumbers();

      upperNoteText = new Image(loadTexture("upperNote"));
      upperNoteText.getColor().a = 0.0f;
      upperNoteText.setOrigin(upperNoteText.getWidth() / 2, 0);
      // The text actor is centered on its note image, nudged slightly toward the outer edge; its
      // origin is at the bottom center.
      upperNoteText.setPosition(screenWidth * 0.5f, upperNoteImage.getY(Align.center) + upperNoteImage.getHeight() * 0.08f, Align.center);
      fitToSize(upperNoteText);
      addActor(upperNoteText);

      lowerNoteText = new Image(loadTexture("lowerNote"));
      lowerNoteText.getColor().a = 0.0f;
      lowerNoteText.setOrigin(lowerNoteText.getWidth() / 2, 0);
      lowerNoteText.setPosition(screenWidth * 0.5f, lowerNoteImage.getY(Align.center) - lowerNoteImage.getHeight() * 0.03f, Align.center);
      fitToSize(lowerNoteText);
      addActor(lowerNoteText);

      // Only the upper note starts visible, matching the first round's category 1; its alpha stays
      // 0 until resetNoteImages.
      lowerNoteImage.setVisible(false);
      lowerNoteText.setVisible(false);




   }


   /**
    * The sounds are registered under nameHash, which the SoundManager calls in this class also
    * pass.
    */
   @Override
   public void loadAssets() {

      super.loadAssets();

      SoundLoader.getInstance().loadSounds(nameHash, "soundFX/whoosh_big.mp3",
            "soundFX/correct6.mp3",  "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");

      loadLayout("brain_shift/" + model.getScreen().layoutFile);

      // Renders the two question strings into textures that buildScene later loads as "upperNote"
      // and "lowerNote".
      registerTexture("upperNote", LabelFactory.getInstance().createTextTexture(context.getString(R.string.is_the_number_even),
            -2.0f, 0.97f, ContextCompat.getColor(context, R.color.colorWhite),  "semiBoldStyle"));

      registerTexture("lowerNote", LabelFactory.getInstance().createTextTexture(context.getString(R.string.is_the_face_smiling),
            -2.0f, 0.97f, ContextCompat.getColor(context, R.color.colorWhite),  "semiBoldStyle"));

      // Registers the style that layoutNumbers looks up by name when it creates each number label.
      getAtlas().add("numberLabelStyle",
            FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().loadFont("fonts/ProximaNova-Semibold.otf",
                  -4, 1.5f), com.badlogic.gdx.graphics.Color.valueOf("#ff9517")));


   }

   /**
    * Resets the per-level state and places the two translucent card backgrounds; the cards are
    * later positioned from these.
    */
   @Override
   public void initLevelState() {
      super.initLevelState();
      comboEnabled = false;
      roundMultiplier = 1;
      streakReady = true;
      category = 1;

      leftBackground = new Image(model.loadImageScaled("backgrounds/colorCard.png", 1.08f));
      model.placeImageScaled(leftBackground, "backgrounds/colorCard.png", 1.08f);
      leftBackground.setColor(ColorPalette.getCardColor());
      leftBackground.getColor().a = 0.27f;
      // The upper background sits horizontally centered with its bottom at 53% of the screen
      // height.
      leftBackground.setPosition(screenWidth / 2.0f - leftBackground.getWidth() / 2, screenHeight * 0.53f);

      rightBackground = new Image(model.loadImageScaled("backgrounds/colorCard.png", 1.08f));
      model.placeImageScaled(rightBackground, "backgrounds/colorCard.png", 1.08f);
      rightBackground.setColor(ColorPalette.getCardColor());
      rightBackground.getColor().a = 0.27f;
      // The lower background sits directly below the upper one, with a gap of 15% of its height.
      // Example: screenHeight 1000 and a background height of 200 give y = 530 − 200 − 30 = 300.
      rightBackground.setPosition(screenWidth * 0.5f - rightBackground.getWidth() / 2, screenHeight * 0.53f - rightBackground.getHeight() - rightBackground.getHeight() * 0.15f);

   }

   /**
    * Plays at volume 0.8 on the default channel; buildScene calls it as the cards slide in.
    */
   @Override
   public void playWhooshSound() {
      SoundManager.getInstance().playSound(SoundLoader.defaultChannel, "soundFX/whoosh_big.mp3", 0.8f);

   }
}
