package app.colormatch;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.g0_2;

import com.alrilin.android.R;

import j3.f_2;
import j3.h_2;

import java.util.ArrayList;
import java.util.Locale;

import widgets.CardActor;

import l4.g_2;

import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLoader;

import fonts.FontFactory;

import engine.GameCanvasImpl;

import config.GameConfig;

/**
 * Each round one card shows a number and a face. Category 1 asks whether the number is even (upper
 * note), category 2 whether the face is smiling (lower note). Yes is the correct answer exactly
 * when answerSwapped is true.
 */
public class BrainShiftScene extends GamePlayScreen {

   CardActor leftCard;
   CardActor rightCard;
   g_2 leftBackground;
   g_2 rightBackground;

   l4.j_2 leftLabelOut;
   l4.j_2 rightLabelOut;
   l4.j_2 leftLabel;
   l4.j_2 rightLabel;
   g_2 leftFaceOut;
   g_2 rightFaceOut;
   g_2 leftFace;
   g_2 rightFace;
   g_2 upperNoteImage;
   g_2 lowerNoteImage;
   g_2 upperNoteText;
   g_2 lowerNoteText;


   /**
    * Category of every round in order. It stays null until the first chooseNextRound, which uses
    * that null to start the history.
    */
   ArrayList<Integer> answerHistory;
   boolean awaitingInput;
   boolean comboEnabled;
   /**
    * True means Yes is correct: an even number in category 1, a smiling face in category 2.
    */
   boolean answerSwapped;
   /**
    * While true, animateCardsIn brings up the note for the current category. The combo in
    * onShowHook clears it and every second wrong answer sets it again.
    */
   boolean streakReady;
   int roundMultiplier;
   int leftStreak;
   int rightStreak;
   int roundCounter;

   //card 1 is even/odd, cards 2 sad/smile
   int category;
   final int SLOT_ONE = 1;
   final int SLOT_TWO = 2;
   final int SLOT_THREE = 3;
   final int SLOT_FOUR = 4;

   final int MODE_ONE =1;
   final int MODE_TWO = 2;



   String currentFacePath = "brain_shift/smile1.png";
   String currentNumber = "2";

   //left is L and right is R

   //layoutMode 0 puts the number left and the face right, layoutMode 1 swaps them
   int layoutMode=0;


   public BrainShiftScene(Context context, GameConfig host, final int levelNumber) {
      super(context, host, levelNumber);
   }


   /**
    * Both cards get the same currentNumber and currentFacePath, so the two pairs are identical and
    * only category decides which pair stays. Each item sits a tenth of the card's M() to one side
    * of screen centre.
    */
   private void layoutNumbers() {


      hideLeftLabels();
      hideRightLabels();
      leftLabel = new l4.j_2(currentNumber,getAtlas().h("numberLabelStyle", l4.j_2.a_2.class));
      if (layoutMode == 0) {
         leftLabel.v0(screenWidth * 0.5f - leftCard.M() * 0.1f, leftCard.R(Align.center), Align.center);
      }
      else {
         leftLabel.v0(screenWidth * 0.5f + leftCard.M() * 0.1f, leftCard.R(Align.center), Align.center);
      }
      leftLabel.x().d = 0.0f;
      V().i(V().b - 2, leftLabel);

      leftFace = new g_2(host.getRegion(currentFacePath, 1.0f));
      host.sizeActor(leftFace, currentFacePath, 1.0f);
      leftFace.T0(g0_2.b);
      if (layoutMode == 0) {
         leftFace.v0(screenWidth * 0.5f + leftCard.M() * 0.1f, leftCard.R(Align.center), Align.center);
      }
      else {
         leftFace.v0(screenWidth * 0.5f - leftCard.M() * 0.1f, leftCard.R(Align.center), Align.center);
      }
      leftFace.x().d = 0.0f;
      V().i(V().b - 2, leftFace);


      rightLabel = new l4.j_2(String.valueOf(currentNumber),getAtlas().h("numberLabelStyle", l4.j_2.a_2.class));
      if (layoutMode == 0) {
         rightLabel.v0(screenWidth * 0.5f - rightCard.M() * 0.1f, rightCard.R(Align.center), Align.center);
      }
      else {
         rightLabel.v0(screenWidth * 0.5f + rightCard.M() * 0.1f, rightCard.R(Align.center), Align.center);
      }
      rightLabel.x().d = 0.0f;
      V().i(V().b - 2, rightLabel);

      rightFace = new g_2(host.getRegion(currentFacePath, 1.0f));
      host.sizeActor(rightFace, currentFacePath, 1.0f);
      rightFace.T0(g0_2.b);
      if (layoutMode == 0) {
         rightFace.v0(screenWidth * 0.5f + rightCard.M() * 0.1f, rightCard.R(Align.center), Align.center);
      }
      else {
         rightFace.v0(screenWidth * 0.5f - rightCard.M() * 0.1f, rightCard.R(Align.center), Align.center);
      }
      rightFace.x().d = 0.0f;
      V().i(V().b - 2, rightFace);

      if (category == 1) {
         //show the left card's number and face, drop the right card's
         leftLabel.E0(true);
         leftFace.E0(true);
         rightLabel.E0(false);
         rightFace.E0(false);
         hideRightLabels();
      }
      else {
         //show the right card's number and face, drop the left card's
         leftLabel.E0(false);
         leftFace.E0(false);
         hideLeftLabels();
         rightLabel.E0(true);
         rightFace.E0(true);
      }


   }

   private void hideRightLabels() {

      if (rightLabel != null) {
         rightLabel.n();
         rightLabel.e0();
      }

      if (rightFace != null) {
         rightFace.n();
         rightFace.e0();
      }
   }

   private void hideLeftLabels() {
      if (leftLabel != null) {
         leftLabel.n();
         leftLabel.e0();
      }
      if (rightFace != null) {
         leftFace.n();
         leftFace.e0();
      }

   }

   private void resetNoteImages() {
      lowerNoteText.o();
      upperNoteImage.o();
      upperNoteText.o();
      lowerNoteImage.o();
      upperNoteText.k(k4.a_2.c(1, 0.2f));
      lowerNoteText.k(k4.a_2.c(1, 0.2f));
      upperNoteImage.k(k4.a_2.c(1, 0.2f));
      lowerNoteImage.k(k4.a_2.c(1, 0.2f));
   }


   @Override
   public void onNoClick() {
      // Input is closed before the answer is handled, so a second tap during the transition does
      // nothing until the next round's animation opens it again.
      if (host.isPlaying() && awaitingInput) {
         awaitingInput = false;
         // No is correct when answerSwapped is false.
         if (!answerSwapped) {
            onShowHook();
         } else {
            onEnter();
         }
      }
   }

   @Override
   public void onYesClick() {
      if (host.isPlaying() && awaitingInput) {
         awaitingInput = false;
         if (answerSwapped) {
            onShowHook();
         } else {
            onEnter();
         }
      }

   }

   @Override
   public void onPrepare() {

      buildScene();

   }

   void enableAnswering() {
      awaitingInput = true;
      showButtonsEnabled();
   }

         boolean lastFourSame() {


            // Returns false until six categories are recorded, so early rounds fall through to the
            // coin flip in chooseNextRound.
            if (answerHistory.size() < 6) {
               return false;
            } else {
               //check matching elements
               int first = answerHistory.get(answerHistory.size() - 1);
               boolean res = true;
               // Compares the last four entries, indices size-1 down to size-4.
               for (int i = answerHistory.size() - 1; i >= answerHistory.size() - 4; --i) {
                  if (first != answerHistory.get(i)) {
                     res = false;
                  }
               }
               return res;
            }
         }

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


   @Override
   public void onShowHook()  {

      ++unusedCounterO;


      // After a miss resets chainIndex to 0, correct answers one to three raise it to 3. The
      // fourth resets it and raises the multiplier, for example from 1 to 2, showing "x2" instead
      // of the correct mark.
      if (chainIndex == 3) {
         chainIndex = 0;
         ++roundMultiplier;
         SoundManager.getInstance().playMultiplierSound(nameHash);
         // Locale.ENGLISH keeps Western digits whatever the device locale.
         showNumberBubble(String.format(Locale.ENGLISH, "x%d", roundMultiplier));
      } else {
         chainIndex++;
         showAnswerMark(true);
         SoundManager.getInstance().playCorrectSound(nameHash);

      }

      if (category == 1) {
         ++leftStreak;
      }
      else if (category == 2) {
         ++rightStreak;
      }


         // Both categories need at least two correct answers since the last miss, because onEnter
         // zeroes both streaks.
         if (leftStreak >= 2 && rightStreak >= 2 && streakReady && comboEnabled) {
            streakReady = false;
            hideNoteImages();
         }


      // Reward scales with the multiplier: at x3 a correct answer adds 150, or 840 in boost mode.
      if (SoundManager.getInstance().isBoostMode()) {
         host.addScore(280 * roundMultiplier);
      } else {
         host.addScore(50 * roundMultiplier);
      }

      ((GameCanvasImpl) host).setCorrectAnswers(((GameCanvasImpl) host).getCorrectAnswers() + 1);

      // startRound reads the *Out fields. They were filled by the same animation callback that
      // opened input, so they are set whenever this runs.
      startRound();

   }



   void setupRoundTwo() {

      category = 2;
      answerHistory.add(2);

      // As in setupRoundOne, the Yes case draws the matching content (a smiling face) and the No
      // case a sad face. The other item is random and does not affect the answer.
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

   @Override
   public void onEnter()  {

      ++unusedCounterL;

      int tCount = host.getScore();

      // The deduction only happens while the score is positive, 25 per multiplier step, so 75 at
      // x3. The multiplier itself is kept; only the chain and streaks restart.
      if (tCount > 0) {
         host.subtractScore(25 * roundMultiplier);
      }


      chainIndex = 0;
      leftStreak = 0;
      rightStreak = 0;

      // Every second wrong answer sets streakReady again, so the notes come back for a struggling
      // player.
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
    * Picks the next category and its content, appending it to answerHistory. On the very first
    * call it creates the history and always starts with category 1.
    */
   void chooseNextRound() {

      if (answerHistory != null) {

         int randIndex = RandomUtil.nextInt(2);
         // Once six entries exist, four in a row force a switch, so from then on no run of one
         // category grows past four.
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

         answerHistory = new ArrayList<Integer>();
         category = 1;
         answerHistory.add(1);

         setupRoundOne();


      }

   }

   void setupRoundOne() {


      category = 1;
      answerHistory.add(1);

      // Yes case gets an even number, No case an odd one. The face is random and irrelevant to the
      // answer.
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
    * Shows the note for the current category when streakReady is set, then fades in the new number
    * and face and slides them to the card's middle.
    */
   void animateCardsIn() {

      if (streakReady) {
         if (category == 1 && !upperNoteImage.W() ) {
            upperNoteImage.E0(true);
            upperNoteText.E0(true);
            lowerNoteImage.E0(false);
            lowerNoteText.E0(false);
            upperNoteImage.k(k4.a_2.M(k4.a_2.J(1.2f, 1.2f, 0.1f), k4.a_2.J(1, 1, 0.1f)));
            upperNoteText.k(k4.a_2.M(k4.a_2.J(1.2f, 1.2f, 0.1f), k4.a_2.J(1, 1, 0.1f)));
         }
         else if (category == 2 && !lowerNoteImage.W()) {
            lowerNoteImage.E0(true);
            lowerNoteText.E0(true);
            upperNoteImage.E0(false);
            upperNoteText.E0(false);
            lowerNoteImage.k(k4.a_2.M(k4.a_2.J(1.2f, 1.2f, 0.1f), k4.a_2.J(1, 1, 0.1f)));
            lowerNoteText.k(k4.a_2.M(k4.a_2.J(1.2f, 1.2f, 0.1f), k4.a_2.J(1, 1, 0.1f)));
         }
      }



      j3.d_2 leftLabelIn = j3.d_2.S(leftLabel, 3, 0.1f).N(1);

      j3.d_2 leftFaceIn = j3.d_2.S(leftFace, 3, 0.1f).N(1);

      j3.d_2 rightLabelIn = j3.d_2.S(rightLabel, 3, 0.1f).N(1);

      j3.d_2 rightFaceIn = j3.d_2.S(rightFace, 3, 0.1f).N(1);

      // Only the left label's sequence carries the completion callback. It marks the new actors as
      // the ones startRound will move out and opens input.
      j3.c_2 leftLabelAnim = j3.c_2.G().I(j3.d_2.S(leftLabel, 1, 0.1f).O(leftLabel.O(), leftCard.Q() + leftCard.z() * 0.5f - leftLabel.z()/ 2)).
            I(j3.d_2.F(new f_2() {
               @Override
               public void a(int type, j3.a_2<?> source) {

                  leftLabelOut = leftLabel;
                  rightLabelOut = rightLabel;
                  leftFaceOut = leftFace;
                  rightFaceOut = rightFace;
                  allowAnswer();

               }
            }));

      j3.d_2 leftFaceAnim = j3.d_2.S(leftFace, 1, 0.1f).O(leftFace.O() , leftCard.Q() + leftCard.z() * 0.5f - leftFace.z() / 2);

      j3.d_2 rightLabelAnim = j3.d_2.S(rightLabel, 1, 0.1f).O(rightLabel.O() , rightCard.Q() + rightCard.z() * 0.5f - rightLabel.z()/ 2);
      j3.d_2 rightFaceAnim = j3.d_2.S(rightFace, 1, 0.1f).O(rightFace.O() , rightCard.Q() + rightCard.z() * 0.5f - rightFace.z()/ 2);


      j3.c_2.F().
            I(leftLabelIn).
            I(rightLabelIn).
            I(leftFaceIn).
            I(rightFaceIn).
      H(leftLabelAnim).
            I(leftFaceAnim).
            I(rightFaceAnim).
            I(rightLabelAnim).
            y(tweenManager);

   }

   @Override
   public void refreshTutorialPosition() {
      // Cuts the score by a tenth, truncating through the int cast: 1000 becomes 900, 55 becomes
      // 49.
      if (!SoundManager.getInstance().isBoostMode() && SoundManager.getInstance().shouldReduceScore(gameKey)) {
         ((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.9));
      }
   }

   /**
    * First reveal after the cards arrive. Unlike later rounds it ends in enableAnswering, which
    * also calls showButtonsEnabled.
    */
   void animateAnswerIn() {

      if (layoutMode  == 0) {
         leftLabel.v0(screenWidth * 0.5f - leftCard.M() * 0.1f, leftLabel.R(Align.center), Align.center);
      }
      else {
         leftLabel.v0(screenWidth * 0.5f + leftCard.M() * 0.1f, leftLabel.R(Align.center), Align.center);
      }
      if (layoutMode  == 0) {
         leftFace.v0(screenWidth * 0.5f + leftCard.M() * 0.1f, leftFace.R(Align.center), Align.center);
      }
      else {
         leftFace.v0(screenWidth * 0.5f - leftCard.M() * 0.1f, leftFace.R(Align.center), Align.center);
      }

      if (layoutMode  == 0) {
         rightLabel.v0(screenWidth * 0.5f - rightCard.M() * 0.1f, rightLabel.R(Align.center), Align.center);
      }
      else {
         rightLabel.v0(screenWidth * 0.5f + rightCard.M() * 0.1f, rightLabel.R(Align.center), Align.center);
      }

      if (layoutMode  == 0) {
         rightFace.v0(screenWidth * 0.5f + rightCard.M() * 0.1f, rightFace.R(Align.center), Align.center);
      }
      else {
         rightFace.v0(screenWidth * 0.5f - rightCard.M() * 0.1f, rightFace.R(Align.center), Align.center);
      }

      resetNoteImages();

      j3.d_2 leftLabelIn = j3.d_2.S(leftLabel, 3, 0.2f).N(1);

      j3.d_2 leftFaceIn = j3.d_2.S(leftFace, 3, 0.2f).N(1);

      j3.d_2 rightLabelIn = j3.d_2.S(rightLabel, 3, 0.2f).N(1);

      j3.d_2 rightFaceIn = j3.d_2.S(rightFace, 3, 0.2f).N(1);



      j3.c_2 leftLabelAnim = j3.c_2.G().I(j3.d_2.I(leftLabel, 1, 0.2f).O(leftLabel.O(), leftCard.R(Align.center) - leftLabel.z()/ 2 - leftCard.z() * 0.15f)).
            I(j3.d_2.F(new f_2() {
               @Override
               public void a(int type, j3.a_2<?> source) {

                  leftLabelOut = leftLabel;
                  rightLabelOut = rightLabel;
                  leftFaceOut = leftFace;
                  rightFaceOut = rightFace;
                 enableAnswering();

               }
            }));


      j3.d_2 leftFaceAnim = j3.d_2.I(leftFace, 1, 0.2f).O(leftFace.O() , leftCard.R(Align.center) - leftFace.z()/ 2 - leftCard.z() * 0.15f);

      j3.d_2 rightLabelAnim = j3.d_2.I(rightLabel, 1, 0.2f).O(rightLabel.O() , rightCard.Q() + rightCard.z() * 0.5f - rightLabel.z()/ 2 + rightCard.z() * 0.15f);
      j3.d_2 rightFaceAnim = j3.d_2.I(rightFace, 1, 0.2f).O(rightFace.O() , rightCard.Q() + rightCard.z() * 0.5f - rightFace.z()/ 2 + rightCard.z() * 0.15f);


      j3.c_2.F().
            I(leftLabelIn).
            I(rightLabelIn).
            I(leftFaceIn).
            I(rightFaceIn).
            H(leftLabelAnim).
            I(leftFaceAnim).
            I(rightFaceAnim).
            I(rightLabelAnim).
            y(tweenManager);
   }

   /**
    * The next round is chosen and laid out first. The *Out fields still hold the previous round's
    * actors, which move off while the new ones wait.
    */
   void startRound() {

      chooseNextRound();
      layoutNumbers();

      leftLabelOut.k(k4.a_2.k(0.1f));
      leftFaceOut.k(k4.a_2.k(0.1f));
      rightLabelOut.k(k4.a_2.k(0.1f));
      rightFaceOut.k(k4.a_2.k(0.1f));


      // Only this action carries the completion step. The other three moves use the same 0.1
      // duration and run alongside it.
      leftLabelOut.k(k4.a_2.M(k4.a_2.r(leftLabelOut.O(), leftCard.Q() + leftCard.z() * 0.5f - leftLabelOut.z()/ 2 - leftCard.z() * 0.15f, 0.1f), new j4.a_2() {
         @Override
         public boolean a(float delta) {
            leftFaceOut.S0(null);
            rightFaceOut.S0(null);
            leftFaceOut.n();
            rightFaceOut.n();

            leftLabelOut.e0();
            leftFaceOut.e0();
            rightLabelOut.e0();
            rightFaceOut.e0();


            leftLabelOut = null;
            leftFaceOut = null;
            rightLabelOut = null;
            rightFaceOut = null;


            // category already refers to the new round, because chooseNextRound ran at the start
            // of startRound.
            if (category == 1) {
               //show the left card's number and face, drop the right card's
               leftLabel.E0(true);
               leftFace.E0(true);
               rightLabel.E0(false);
               rightFace.E0(false);
               hideRightLabels();
            }
            else {
               //show the right card's number and face, drop the left card's
               leftLabel.E0(false);
               leftFace.E0(false);
               hideLeftLabels();
               rightLabel.E0(true);
               rightFace.E0(true);
            }


            animateCardsIn();
            return true;
         }
      }));
      leftFaceOut.k(k4.a_2.r(leftFaceOut.O(), leftCard.Q() + leftCard.z() * 0.5f - leftFaceOut.z()/ 2 - leftCard.z() * 0.15f, 0.1f));

      rightLabelOut.k(k4.a_2.r(rightLabelOut.O(), rightCard.Q() + rightCard.z() * 0.5f - rightLabelOut.z()/ 2 + rightCard.z() * 0.15f, 0.1f));
      rightFaceOut.k(k4.a_2.r(rightFaceOut.O(), rightCard.Q() + rightCard.z() * 0.5f - rightFaceOut.z()/ 2 + rightCard.z() * 0.15f, 0.1f));

   }

   void hideNoteImages() {
      lowerNoteText.E0(false);
      upperNoteImage.E0(false);
      upperNoteText.E0(false);
      lowerNoteImage.E0(false);
   }


   /**
    * Each picker draws uniformly from four entries.
    */
   String randomEvenNumber() {
      String[] evenNums = {"2", "4", "6", "8"};
      return evenNums[RandomUtil.nextInt(evenNums.length)];
   }

   String randomOddNumber() {

      String[] oddNums = {"3", "5", "7", "9"};
      return oddNums[RandomUtil.nextInt(oddNums.length)];
   }


   String randomSadFace() {
      String[] sadFaces = {"brain_shift/sad1.png", "brain_shift/sad2.png", "brain_shift/sad3.png", "brain_shift/sad4.png"};
      return sadFaces[RandomUtil.nextInt(sadFaces.length)];
   }

   String randomSmileFace() {
      String[] smileFaces = {"brain_shift/smile1.png", "brain_shift/smile2.png", "brain_shift/smile3.png", "brain_shift/smile4.png"};
      return smileFaces[RandomUtil.nextInt(smileFaces.length)];

   }


   void allowAnswer() {

      awaitingInput = true;

   }

   void setLayoutNormal() {
      layoutMode = 0;
   }

   void setLayoutSwapped() {
      layoutMode = 1;
   }

   /**
    * Needs leftBackground and rightBackground from initLevelState. The left card starts at -M()
    * and the right card at screenWidth + M(), and both tween to their backgrounds.
    */
   void buildScene()  {

      playWhooshSound();


      leftCard = new CardActor();

      leftCard.Q1().p = new m4.j_2(host.getRegion("backgrounds/colorCard.png", 1.08f));
      host.sizeActor(leftCard, "backgrounds/colorCard.png", 1.08f);
      leftCard.u0(-leftCard.M(), leftBackground.Q() + leftBackground.z() * 0.05f);

      rightCard = new CardActor();
      rightCard.Q1().p = new m4.j_2(host.getRegion("backgrounds/colorCard.png", 1.08f));
      host.sizeActor(rightCard, "backgrounds/colorCard.png", 1.08f);
      rightCard.u0(screenWidth + rightCard.M(), rightBackground.Q() + rightBackground.z() * 0.05f);

      g_2 cardShadow = new g_2(host.getRegion("brain_shift/colorCardShadow.png", 1.08f));
      host.sizeActor(cardShadow, "brain_shift/colorCardShadow.png", 1.08f);
      cardShadow.v0(leftCard.M() * 0.5f, leftCard.z() * 0.48f, Align.center);
      cardShadow.n0(ColorPalette.getCardColor());
      cardShadow.x().d = 0.15686275f;
      leftCard.Q0(0, cardShadow);


      cardShadow = new g_2(host.getRegion("brain_shift/colorCardShadow.png", 1.08f));
      host.sizeActor(cardShadow, "brain_shift/colorCardShadow.png", 1.08f);
      cardShadow.v0(rightCard.M() * 0.5f, rightCard.z() * 0.48f, Align.center);
      cardShadow.n0(ColorPalette.getCardColor());
      cardShadow.x().d = 0.15686275f;
      rightCard.Q0(0, cardShadow);
      i(leftCard);
      i(rightCard);


      j3.d_2 bringLeftCardDown = j3.d_2.S(leftCard, 1, 0.2f).
            O(leftBackground.O() + leftBackground.M() / 2 - leftCard.M() / 2, leftCard.Q()).
            G(h_2.f);

      // This runs on a later tween update after the 0.2 drop. By then buildScene has created the
      // note texts that resetNoteImages in animateAnswerIn touches.
      j3.d_2 viewCardCallback = j3.d_2.F(new f_2() {
         @Override
         public void a(int type, j3.a_2<?> source) {
            animateAnswerIn();
         }
      });

      j3.c_2.G().
            I(bringLeftCardDown).
                  I(viewCardCallback).
            y(tweenManager);

      j3.d_2 bringRightCardDown = j3.d_2.S(rightCard, 1, 0.2f).
            O(rightBackground.O() + rightBackground.M() / 2 - rightCard.M() / 2, rightCard.Q()).
            G(h_2.f);
      bringRightCardDown.y(tweenManager);

      // This first layout uses the initial "2" and smile1 with category 1. chooseNextRound then
      // replaces them and the scene is laid out again.
      layoutNumbers();

      upperNoteImage  = new g_2(host.getRegion("colorNoteWideUp.png", 1.1f));
      host.sizeActor(upperNoteImage, "colorNoteWideUp.png", 1.1f);

      upperNoteImage.n0(ColorPalette.noteColor);
      upperNoteImage.x().d = 0.4f;

      upperNoteImage.r0(upperNoteImage.M() / 2, upperNoteImage.z() / 2.0f);
      upperNoteImage.u0(screenWidth * 0.5f - upperNoteImage.M()/ 2,  leftCard.Q() + leftCard.z() + upperNoteImage.z() * 0.2f);
      upperNoteImage.x().d = 0.0f;
      i(upperNoteImage);

      lowerNoteImage  = new g_2(host.getRegion("colorNoteWideDown.png", 1.1f));
      host.sizeActor(lowerNoteImage, "colorNoteWideDown.png", 1.1f);
      lowerNoteImage.n0(ColorPalette.noteColor);
      lowerNoteImage.x().d = 0.4f;

      lowerNoteImage.r0(lowerNoteImage.M() / 2, lowerNoteImage.z()/ 2.0f);
      lowerNoteImage.u0(screenWidth * 0.5f - lowerNoteImage.M()/ 2,  rightCard.Q() - lowerNoteImage.z() - lowerNoteImage.z() * 0.2f);
      lowerNoteImage.x().d = 0.0f;
      i(lowerNoteImage);

      chooseNextRound();
      layoutNumbers();

      upperNoteText = new g_2(loadTexture("upperNote"));
      upperNoteText.x().d = 0.0f;
      upperNoteText.r0(upperNoteText.M() / 2, 0);
      upperNoteText.v0(screenWidth * 0.5f, upperNoteImage.R(Align.center) + upperNoteImage.z() * 0.08f, Align.center);
      m0(upperNoteText);
      i(upperNoteText);

      lowerNoteText = new g_2(loadTexture("lowerNote"));
      lowerNoteText.x().d = 0.0f;
      lowerNoteText.r0(lowerNoteText.M() / 2, 0);
      lowerNoteText.v0(screenWidth * 0.5f, lowerNoteImage.R(Align.center) - lowerNoteImage.z() * 0.03f, Align.center);
      m0(lowerNoteText);
      i(lowerNoteText);

      // The first round is always category 1, so only the upper note stays.
      lowerNoteImage.E0(false);
      lowerNoteText.E0(false);




   }


   @Override
   public void loadAssets() {

      super.loadAssets();

      SoundLoader.getInstance().loadSounds(nameHash, "soundFX/whoosh_big.mp3",
            "soundFX/correct6.mp3",  "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");

      loadLayout("brain_shift/" + host.getDisplayConfig().layoutName);

      registerTexture("upperNote", LabelFactory.getInstance().createTextTexture(context.getString(R.string.is_the_number_even),
            -2.0f, 0.97f, ContextCompat.d(context, R.color.colorWhite),  "semiBoldStyle"));

      registerTexture("lowerNote", LabelFactory.getInstance().createTextTexture(context.getString(R.string.is_the_face_smiling),
            -2.0f, 0.97f, ContextCompat.d(context, R.color.colorWhite),  "semiBoldStyle"));

      getAtlas().a("numberLabelStyle",
            FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().loadFont("fonts/ProximaNova-Semibold.otf",
                  -4, 1.5f), d4.b_2.q("#ff9517")));


   }

   /**
    * Must run before buildScene, which positions the cards from the backgrounds made here.
    */
   @Override
   public void initLevelState() {
      super.initLevelState();
      comboEnabled = false;
      roundMultiplier = 1;
      streakReady = true;
      category = 1;

      leftBackground = new g_2(host.getRegion("backgrounds/colorCard.png", 1.08f));
      host.sizeActor(leftBackground, "backgrounds/colorCard.png", 1.08f);
      leftBackground.n0(ColorPalette.getCardColor());
      leftBackground.x().d = 0.27f;
      leftBackground.u0(screenWidth / 2.0f - leftBackground.M() / 2, screenHeight * 0.53f);

      rightBackground = new g_2(host.getRegion("backgrounds/colorCard.png", 1.08f));
      host.sizeActor(rightBackground, "backgrounds/colorCard.png", 1.08f);
      rightBackground.n0(ColorPalette.getCardColor());
      rightBackground.x().d = 0.27f;
      // Sits below the left background with a gap of 0.15 of z(). With screenHeight 1000 and z()
      // 200, left is at 530 and right at 530 - 200 - 30 = 300.
      rightBackground.u0(screenWidth * 0.5f - rightBackground.M() / 2, screenHeight * 0.53f - rightBackground.z() - rightBackground.z() * 0.15f);

   }

   @Override
   public void playWhooshSound() {
      SoundManager.getInstance().playSound(SoundLoader.defaultChannel, "soundFX/whoosh_big.mp3", 0.8f);

   }
}
