/*
 * Runs a speed-reading round: each round flashes a passage one word at a time at a speed set by
 * the level, asks a two-choice question about it, and moves the level up or down based on the
 * answer. Control passes through a chain of timer tasks and tween callbacks. setupRound picks the
 * text and speed, and buildRoundView and showBackCircle present the round. hideContinueButton and
 * createRecSprites set the stage, and showReadyWord and showNextWord flash the words.
 * animateDotsOut and clearRoundAndShowQuestion bring up the question, and the answer handlers lead
 * through finishAnswer to resetRound. Fields such as roundNumber, level, words, wordIndex and the
 * answer strings are shared by these steps, so each step relies on the earlier ones having set
 * them. The particle effect loaded with the assets is drawn and advanced in update.
 */
package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.android.models.words.PassageItem;

import app.analytics.RandomUtil;
import app.core.Analytics;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;
import fonts.FontFactory;
import fonts.FontManager;
import app.game5.GamePlayScreen;
import canvas.GameCanvasImpl;
import app.popups.PopupDialog;
import config.GameConfig;
import hud.Label;
import questions.Assets;
import questions.ColorPalette;
import questions.QuestionLoader;
import questions.SoundBank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProcessingScreen extends GamePlayScreen implements InputProcessor {

    /**
     * streak counts wrong answers in a row: onShowHook resets it, and onEnter lowers the level
     * once it reaches 2.
     */
    int stage, streak;
    /**
     * Holds one entry per round, indexed by roundNumber - 1. setupRound reads element 0 as the
     * passage, 1 as the question, 2 as the correct answer and 3 as the wrong one.
     */
    ArrayList<ArrayList<String>> wordLists;
    /**
     * promptText becomes the whole text flashed in a round, the lead-in words followed by the
     * passage. firstAnswer and secondAnswer are the two button captions in display order, and one
     * of them equals correctAnswer.
     */
    String promptText, question, correctAnswer, wrongAnswer, firstAnswer, secondAnswer;
    /**
     * level selects the reading speed and is kept between 1 and 15 by increaseLevel and
     * decreaseLevel. roundNumber starts at 1 and is advanced in finishAnswer after each answer.
     */
    int level, initialLevel, roundNumber;
    /**
     * All values are seconds. wordDelay is how long each passage word stays up and baseDelay how
     * long each lead-in word stays. delay is subtracted from both before scheduleShowWord waits it
     * again.
     */
    float wordDelay, delay, baseDelay;
    /**
     * Loaded and tuned in loadAssets, drawn and advanced in update, and released in dispose.
     */
    private com.badlogic.gdx.graphics.g2d.ParticleEffect particles = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
    private com.badlogic.gdx.scenes.scene2d.ui.Label firstAnswerLabel, secondAnswerLabel;
    /**
     * Words per minute shown as the big number in the round intro; it is set together with
     * wordDelay from the level in setupRound.
     */
    int wpm;
    Label roundLabel, wplLabel, digitLabel;
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton backCircle, continueButton, learnMoreButton;
    /**
     * Four bars behind the flashed word. They are created in createRecSprites, animated while
     * words show, and removed and nulled in clearRoundAndShowQuestion.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Image recOne, recTwo, recThree, recFour;
    /**
     * Height at which the flashed word is centred; createRecSprites sets it before showReadyWord
     * reads it.
     */
    float centerY;
    Label wordLabel;
    /**
     * Tokens of promptText split on single spaces. wordIndex points at the token on screen: 0 is
     * the lead-in 'ready', the next lead-in tokens follow, and the passage comes after them.
     */
    List<String> words;
    int wordIndex;
    Label questionLabel;
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton firstAnswerButton, secondAnswerButton;
    /**
     * Raw passage text of the current round, kept apart from promptText for the reports built in
     * reportParagraph and showPassageReport.
     */
    String passage;

    public ProcessingScreen(final Context activity, final GameConfig config, int nameHash) {
        super(activity, config, nameHash);
    }

    @Override
    public void initLevelState() {
        // The base state is set up first. level is then derived from levelIndex: levelIndex - 1
        // from 6 up, levelIndex - 2 below that. So levelIndex 8 gives 7 and levelIndex 4 gives 2.
        super.initLevelState();

        hasSecondRow = true;

        stage = 1;

        roundNumber = 1;

        if (levelIndex >= 6) {
            level = levelIndex - 1;
        } else {
            level = levelIndex - 2;
        }

        // A result of 1 or less is raised to 3. For example, levelIndex 3 gives 1 and so starts at
        // 3.
        if (level <= 1) {
            level = 3;
        }
        if (SoundManager.getInstance().hasPlayed(nameHash) && level <= 1) {
            level = 3;
        }

        // Keeps the starting level before answers move level up or down.
        initialLevel = level;

        // Passages are loaded once here; setupRound indexes into this list for every round.
        wordLists = QuestionLoader.getInstance().loadPassages(context);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        // The lead-in tick and the intro sound preloaded here are played later by path in
        // playWordSound and showBackCircle.
        SoundBank.getInstance().preload(soundOwner,
                "soundFX/whosh.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/pop0.mp3",
                "soundFX/ready1.mp3",
                "soundFX/ready3.mp3",
                "soundFX/multiplier4.mp3");

        // Set particle effect
        particles.load(Gdx.files.internal("processing/fallTex"), Gdx.files.internal("processing"));
        // The first emitter spawns over a band 1.8 × y high and x wide, with its Y offset's low
        // range at 2.8 × y, and sits at the origin. Only the high range of the spawn width is set
        // here.
        particles.getEmitters().first().getSpawnHeight().setHigh(y * 1.8f);
        particles.getEmitters().first().getSpawnHeight().setLow(y * 1.8f);
        particles.getEmitters().first().getSpawnWidth().setHigh(x);
        particles.getEmitters().first().getSpawnWidth().setHigh(x);
        particles.getEmitters().first().getYOffsetValue().setLow(y * 2.8f);
        particles.getEmitters().first().setPosition(0f, 0f);
        // Each emitter's high X and Y scale is multiplied by the current scale, and then by 2 on
        // phones or 3 on tablets (the not_tablet flag). low holds the X maximum and high the Y
        // maximum, both read before setHigh overwrites them. For example, a maximum of 1.0 at
        // scale 1.5 on a phone becomes 3.0.
        for (com.badlogic.gdx.graphics.g2d.ParticleEmitter pe : particles.getEmitters()) {
            float low, high;
            low = pe.getXScale().getHighMax();
            high = pe.getYScale().getHighMax();
            pe.getXScale().setHigh(low * getCurrentScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 2 : 3));
            pe.getYScale().setHigh(high * getCurrentScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 2 : 3));
        }

        // These paths must match the ones loaded later by buildRoundView, createRecSprites and the
        // button builders.
        preloadTexture("processing/backCircleProcess.png");
        preloadTexture(Assets.AssetNames.BUTTON_UP);
        preloadTexture(Assets.AssetNames.BUTTON_DOWN);
        preloadTexture("processing/processCircleDots.png");
        preloadTexture("processing/processRec.png");
        // Styles are registered under names that the Label constructors and findTextureRegion look
        // up later. Latin scripts use the bold font file at 1.2 scale, other scripts a named style
        // at 1.0.
        getAtlas().add("processingWordTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont(
                FontManager.isLatin ?
                "fonts/ProximaNova-Bold.otf" : "gameLabelSuperBoldStyle", -3,
                FontManager.isLatin ? 1.2f : 1.0f), ColorPalette.textColor()));
        getAtlas().add("processingWplTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelBoldStyle", -3, FontManager.isLatin ? 0.8f : 0.9f), ColorPalette.textColor()));
        getAtlas().add("processingTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelBoldStyle", -3, 0.95f), ColorPalette.textColor()));
        getAtlas().add("processingLearnMoreTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelExtraBoldStyle", -1, 0.9f), ColorPalette.textColor()));
        getAtlas().add("processingQuestionTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelBoldStyle", -2, 1.1f), ColorPalette.textColor()));
        getAtlas().add("processingRoundTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("romanStyle", -3, 1.2f), ColorPalette.textColor()));
        // Generated with only digit characters, which is enough here because digitLabel shows
        // nothing but wpm formatted with Locale.ENGLISH, giving ASCII digits.
        getAtlas().add("digitNumbersStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().generateFont(
                "fonts/ProximaNova-Bold.otf", -4, 2.0f, "01234567890"), ColorPalette
                .textColor()));

        QuestionLoader.getInstance().prepare(context);
    }

    @Override
    public void onPrepare() {
        // The round's passage, answers and speed must be ready before either branch below, since
        // buildRoundView reads wpm and roundNumber.
        setupRound();

        // A stored 0 means the intro popup has not been shown. showIntroPopup stores 1, so later
        // visits go straight to buildRoundView. Non-Latin scripts skip the popup regardless.
        int popupShown = QuestionLoader.getInstance().getInt(context, "showedProcessingPopup");
        if (FontManager.isLatin && popupShown == 0) {
            showIntroPopup();
        } else {

            buildRoundView();
        }
    }

    /**
     * Clears the per-round text and word state, chooses the speed for the current level, and reads
     * the round at roundNumber - 1 from wordLists. It has to run after roundNumber is advanced and
     * before buildRoundView.
     */
    public void setupRound() {
        promptText = "";
        question = "";
        correctAnswer = "";
        wrongAnswer = "";
        wordIndex = 0;
        words = new ArrayList<>();
        delay = 0.0f;
        baseDelay = 0.53f;

        // Higher levels read more words per minute, so each word stays on screen for less time
        switch (level) {
            // A level outside 1 to 15 matches no case and leaves wpm and wordDelay as they were,
            // so the factor below is applied again to the old delay.
            case 1:
                wpm = 130;
                wordDelay = 0.23f;
                break;
            case 2:
                wpm = 160;
                wordDelay = 0.22f;
                break;
            case 3:
                wpm = 190;
                wordDelay = 0.2f;
                break;
            case 4:
                wpm = 220;
                wordDelay = 0.19f;
                break;
            case 5:
                wpm = 250;
                wordDelay = 0.18f;
                break;
            case 6:
                wpm = 280;
                wordDelay = 0.175f;
                break;
            case 7:
                wpm = 310;
                wordDelay = 0.17f;
                break;
            case 8:
                wpm = 320;
                wordDelay = 0.16f;
                break;
            case 9:
                wpm = 330;
                wordDelay = 0.15f;
                break;
            case 10:
                wpm = 350;
                wordDelay = 0.145f;
                break;
            case 11:
                wpm = 370;
                wordDelay = 0.14f;
                break;
            case 12:
                wpm = 400;
                wordDelay = 0.135f;
                break;
            case 13:
                wpm = 430;
                wordDelay = 0.13f;
                break;
            case 14:
                wpm = 460;
                wordDelay = 0.125f;
                break;
            case 15:
                wpm = 500;
                wordDelay = 0.12f;
                break;
        }
        // Every delay is shortened by 5 percent after the table. Level 3 gives 0.2 × 0.95 = 0.19 s
        // per word; level 15 gives 0.12 × 0.95 = 0.114 s.
        wordDelay *= 0.95f;

        // roundNumber is 1-based, so round 1 reads index 0. If the entry is null, words stays
        // empty and the answer strings stay blank.
        ArrayList<String> round = wordLists.get(roundNumber - 1);
        if (round != null) {
            promptText = round.get(0).trim();
            question = round.get(1).trim();
            correctAnswer = round.get(2).trim();
            wrongAnswer = round.get(3).trim();
            // The trimmed passage is kept before promptText is rebuilt with the localized lead-in
            // words. A passage 'The cat sat' becomes 'Ready set go The cat sat' with English
            // strings; only 'set' and 'go' are lowercased.
            passage = promptText;
            promptText = String.format(Locale.ENGLISH, "%s %s %s %s", context.getString(R.string.ready),
                    context.getString(R.string.set).toLowerCase(),
                    context.getString(R.string.go).toLowerCase(), promptText);

            // A correct answer equal to the localized 'correct' or 'wrong' string marks a
            // true/false question, handled in the else branch.
            if (!correctAnswer.equals(context.getString(R.string.correct))
                    && !correctAnswer.equals(context.getString(R.string.wrong))) {
                // Free-text answers are shown in random order
                firstAnswer = correctAnswer;
                secondAnswer = wrongAnswer;
                // In half the cases the two captions swap, so the correct answer can land on
                // either button.
                if (RandomUtil.nextInt(2) == 0) {
                    firstAnswer = wrongAnswer;
                    secondAnswer = correctAnswer;
                }
            } else {
                // For true/false questions the first button reads 'correct' and the second
                // 'wrong', whichever is right. The click handlers compare captions with
                // correctAnswer, so the matching caption is the scoring one.
                firstAnswer = context.getString(R.string.correct);
                secondAnswer = context.getString(R.string.wrong);
            }

            // Each token becomes one flashed word. With one-word lead-in strings, a 40-word
            // passage yields 43 tokens.
            words = Arrays.asList(promptText.split(" "));
        }
    }

    /**
     * Handles a correct pick. The right button turns green and pulses, the level rises before the
     * score is computed, and after one second finishAnswer(true) moves on.
     */
    @Override
    public void onShowHook() {
        correctCount++;
        // streak counts misses in a row, so any correct answer clears it.
        streak = 0;

        com.badlogic.gdx.scenes.scene2d.ui.ImageButton correctButton;
        com.badlogic.gdx.scenes.scene2d.ui.Label correctLabel;
        // The button is found by comparing captions rather than by which button was tapped; on a
        // correct pick they are the same one.
        if (firstAnswer.equals(correctAnswer)) {
            correctButton = firstAnswerButton;
            correctLabel = firstAnswerLabel;
        } else {
            correctButton = secondAnswerButton;
            correctLabel = secondAnswerLabel;
        }

        correctButton.getImage().setColor(com.badlogic.gdx.graphics.Color.valueOf("#39cf16"));
        correctLabel.setColor(ColorPalette.textColor());

        correctButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.95f, 0.95f, 0.05f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.04f, 1.04f, 0.1f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.1f)));

        increaseLevel();

        SoundManager.getInstance().playCorrect(SoundBank.sounds);
        // The score uses the level after increaseLevel: (level × 2 + 0.5) × 320, truncated.
        // Reaching level 4 adds 8.5 × 320 = 2720 points, and level 15 adds 9760.
        host.addScore((int) ((level * 2 + 0.5) * 1 * 80 * 4));
        ((GameCanvasImpl) host).setSolvedCount(((GameCanvasImpl) host).getSolvedCount() + 1);

        // The one-second wait lets the pulse and sound play before the question fades.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                finishAnswer(true);
            }
        }, 1.0f);
    }

    /**
     * Handles a wrong pick. It counts the miss, marks the wrong button red with a short shake,
     * lowers the level after two misses in a row, and after one second calls finishAnswer(false).
     */
    @Override
    public void onEnter() {
        wrongCount++;
        streak++;

        com.badlogic.gdx.scenes.scene2d.ui.ImageButton wrongButton;
        com.badlogic.gdx.scenes.scene2d.ui.Label wrongLabel;
        // Only the wrong caption can reach this method, so the button whose caption differs from
        // correctAnswer is the one the player tapped.
        if (!firstAnswer.equals(correctAnswer)) {
            wrongButton = firstAnswerButton;
            wrongLabel = firstAnswerLabel;
        } else {
            wrongButton = secondAnswerButton;
            wrongLabel = secondAnswerLabel;
        }

        wrongButton.getImage().setColor(com.badlogic.gdx.graphics.Color.valueOf("#dd3131"));
        wrongLabel.setColor(ColorPalette.textColor());

        // The shake moves left 0.8% of the button width, then twice right 1.6% and left 1.6%, then
        // right 0.8%. The moves add up to zero, so the button ends where it started.
        wrongButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-wrongButton.getWidth() * 0.008f, 0.0f, 0.02f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(2,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(wrongButton.getWidth() * 0.016f, 0.0f, 0.04f),
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-wrongButton.getWidth() * 0.016f, 0.0f, 0.04f)
                        )
                ),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(wrongButton.getWidth() * 0.008f, 0.0f, 0.02f)));

        // Two consecutive misses drop one level and restart the count. A correct answer in between
        // resets streak, so miss, hit, miss does not lower the level.
        if (streak >= 2) {
            streak = 0;
            decreaseLevel();
        }

        SoundManager.getInstance().playWrong(SoundBank.sounds);

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                finishAnswer(false);
            }
        }, 1f);
    }

    /**
     * Fades out the question and both answers, reports the paragraph for Latin scripts, and
     * advances roundNumber. After 0.3 s it either continues at once (correct) or first shows the
     * passage review popup (wrong).
     */
    public void finishAnswer(boolean scored) {
        questionLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f));
        firstAnswerButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f));
        firstAnswerLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f));
        secondAnswerButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f));
        secondAnswerLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2f));

        if (FontManager.isLatin) {
            // Called before roundNumber is incremented, so the paragraph number matches the round
            // just answered. passage still holds that round's text because the next setupRound has
            // not run yet.
            reportParagraph(roundNumber, scored);
        }

        roundNumber++;

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                // A correct answer builds the next round directly; a wrong one goes through
                // showPassageReport, whose popup callback posts resetRound.
                if (scored) {
                    resetRound();
                } else {
                    showPassageReport();
                }
            }
        }, 0.3f);
    }

    /**
     * Stores the round's passage, question and both answers in the report cache, then opens popup
     * 5. Its callback posts resetRound through postRunnable, so the next round is built only from
     * that callback.
     */
    public void showPassageReport() {
        PassageItem report = new PassageItem();
        report.setPassage(passage);
        report.setQuestion(question);
        report.setCorrectAnswer(correctAnswer);
        report.setWrongAnswer(wrongAnswer);
        ContentReportCache.getInstance().addPassageReport(report);

        PopupDialog.create(5, () -> postRunnable(this::resetRound), nameHash)
                .show(host.getFragment().getActivity().getFragmentManager(), "");
    }

    /**
     * Maps the round number to a paragraph name: 2 to 5 get their own names, and every other
     * value, 1 included, falls back to 'First Paragraph'. The name is saved as the word and the
     * passage as its definition, together with whether it was answered correctly.
     */
    public void reportParagraph(int paragraphNumber, boolean correct) {
        String paragraph = "First Paragraph";
        if (paragraphNumber == 5) {
            paragraph = "Fifth Paragraph";
        } else if (paragraphNumber == 4) {
            paragraph = "Fourth Paragraph";
        } else if (paragraphNumber == 3) {
            paragraph = "Third Paragraph";
        } else if (paragraphNumber == 2) {
            paragraph = "Second Paragraph";
        }

        ContentReportItem report = new ContentReportItem();
        report.setWord(paragraph);
        report.setWordDefinition(passage);
        report.setCorrectAnswer(correct);
        ContentReportCache.getInstance().addWordReport(report);
    }

    public void resetRound() {
        // Once the host's played-round count equals its total, the game ends and no new round is
        // built.
        if (host.getPlayedRounds() == host.getTotalRounds()) {
            host.finishGame();
            return;
        }

        // The next round starts in this order because buildRoundView reads the wpm and roundNumber
        // that setupRound prepares.
        host.startNextRound();

        setupRound();

        buildRoundView();
    }

    void increaseLevel() {
        // The pre-increment in the ternary raises level by one; at 15 it is left unchanged. The
        // new value is saved under this game's nameHash.
        level = (level < 15) ? ++level : level;

        PlayerManager.getInstance().saveLevel(level, nameHash);
    }

    void decreaseLevel() {
        // Lowers level by one but not below 1, then saves it the same way.
        level = (level > 1) ? --level : level;

        PlayerManager.getInstance().saveLevel(level, nameHash);
    }

    /**
     * Shown only in round 1 (see animateNumbers). The orange button starts transparent, fades in
     * over 0.4 s and on tap calls hideContinueButton, which leads into the word sequence.
     */
    public void showContinueButton() {
        final com.badlogic.gdx.graphics.g2d.Sprite buttonUp = model.loadImage(Assets.AssetNames.BUTTON_UP);
        buttonUp.setColor(com.badlogic.gdx.graphics.Color.valueOf("#F05F23"));
        final com.badlogic.gdx.graphics.g2d.Sprite buttonDown = model.loadImage(Assets.AssetNames.BUTTON_DOWN);
        buttonDown.setColor(com.badlogic.gdx.graphics.Color.valueOf("#F05F23"));

        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        continueButton.setTransform(true);
        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hideContinueButton();
            }
        });
        continueButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonUp);
        continueButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonDown);
        host.applyAssetSize(continueButton, Assets.AssetNames.BUTTON_UP);
        // Align value 1 is centre in libGDX, so the button is centred horizontally at height 0.145
        // × y and scales around its middle.
        continueButton.setOrigin(1);
        continueButton.getColor().a = 0.0f;
        continueButton.setPosition(getWidth() * 0.5f, y * 0.145f, 1);

        addActor(continueButton);

        final com.badlogic.gdx.scenes.scene2d.ui.Label continueText = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                FontManager.getInstance().prepareText(context.getString(R.string.continue_w)), findTextureRegion("processingTextStyle"));
        // The text is placed in the button's own coordinates because it is added as a child of the
        // button.
        continueText.setPosition(continueButton.getWidth() / 2f, continueButton.getHeight() * 0.52f, 1);
        continueText.setFontScale(0.6f);
        continueText.setAlignment(1);
        continueText.pack();
        continueButton.addActor(continueText);
        continueButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));

        // The learn-more link is offered only for Latin-script text.
        if (FontManager.isLatin) {
            addLearnMoreButton();
        }
    }

    /**
     * Builds a button whose sprites are tinted fully transparent, so only its label shows. It sits
     * below the continue button at 0.06 × y.
     */
    public void addLearnMoreButton() {
        final com.badlogic.gdx.graphics.g2d.Sprite buttonUp = model.loadImage(Assets.AssetNames.BUTTON_UP);
        buttonUp.setColor(com.badlogic.gdx.graphics.Color.valueOf("#00000000"));
        final com.badlogic.gdx.graphics.g2d.Sprite buttonDown = model.loadImage(Assets.AssetNames.BUTTON_DOWN);
        buttonDown.setColor(com.badlogic.gdx.graphics.Color.valueOf("#00000000"));

        learnMoreButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        learnMoreButton.setTransform(true);
        learnMoreButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonUp);
        learnMoreButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonDown);
        host.applyAssetSize(learnMoreButton, Assets.AssetNames.BUTTON_UP);
        learnMoreButton.setOrigin(1);
        learnMoreButton.getColor().a = 0.0f;
        learnMoreButton.setPosition(getWidth() * 0.5f, y * 0.06f, 1);

        addActor(learnMoreButton);

        final com.badlogic.gdx.scenes.scene2d.ui.Label restartText = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                FontManager.getInstance().prepareText(context.getString(R.string.learn_more)),
                findTextureRegion("processingLearnMoreTextStyle")
        );
        restartText.setPosition(learnMoreButton.getWidth() / 2f, learnMoreButton.getHeight() * 0.52f, 1);
        restartText.setAlignment(1);
        restartText.pack();
        // The listener is on the text label, not on the button, so only taps on the text play the
        // click, open popup 7 and log the event.
        restartText.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                SoundManager.getInstance().playClick(SoundBank.sounds);

                PopupDialog.create(7, null, nameHash)
                        .show(host.getFragment().getActivity().getFragmentManager(), "");

                Analytics.getInstance().logEvent("ShowProcessingLearnMore");
            }
        });
        learnMoreButton.addActor(restartText);
        learnMoreButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));
    }

    /**
     * Removes the continue and learn-more buttons if present, along with their pending actions and
     * tweens. It then fades out the circle, its border and the labels over 0.3 s and builds the
     * word bars after that. The null checks let rounds 2 and later call this when the buttons were
     * never created.
     */
    public void hideContinueButton() {
        if (continueButton != null) {
            continueButton.clearActions();
            popupClock.killTarget(continueButton);
            continueButton.remove();
            continueButton = null;
        }
        if (learnMoreButton != null) {
            learnMoreButton.clearActions();
            popupClock.killTarget(learnMoreButton);
            learnMoreButton.remove();
            learnMoreButton = null;
        }

        final aurelienribon.tweenengine.BaseTween dig1 = aurelienribon.tweenengine.Tween.to(backCircle, 2, 0.3f).target(0.9f, 0.9f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        dig1.start(popupClock);
        backCircle.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.0f, 0.3f));
        // The dots image is found by the kTagBorder name given in buildRoundView.
        findActorInGroup(backCircle, "kTagBorder").addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));

        digitLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.95f, 0.95f, 0.3f));
        wplLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.95f, 0.95f, 0.3f));
        digitLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));
        wplLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));
        roundLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));

        // The 0.3 s wait matches the fades above, so the bars appear once the circle has faded.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                createRecSprites();
            }
        }, 0.3f);
    }

    /**
     * Pops the speed number and its caption in from 1.1 scale, the caption starting 0.1 s later.
     * In round 1 the continue button appears after 0.8 s and waits for a tap. From round 2 on, the
     * view moves on by itself after 1.4 s by calling hideContinueButton directly.
     */
    public void animateNumbers() {
        digitLabel.setOrigin(1);
        digitLabel.setScale(1.1f);
        wplLabel.setOrigin(1);
        wplLabel.setScale(1.1f);
        digitLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.3f));
        wplLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.3f));
        digitLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));
        wplLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f)));

        // For later rounds finishAnswer has already advanced roundNumber, so this checks the round
        // being shown.
        if (roundNumber == 1) {
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    showContinueButton();

                }
            }, 0.8f);
        } else {
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    hideContinueButton();
                }
            }, 1.4f);
        }
    }

    /**
     * Builds the round intro: title, tinted circle with its dots border, and the wpm number with
     * its caption, all starting transparent. A tween timeline then brings the title in and calls
     * showBackCircle.
     */
    public void buildRoundView() {
        // Only rounds 1 to 4 have titles; any other roundNumber keeps the round 1 text.
        String roundText = context.getString(R.string.round_1);
        if (roundNumber == 2) {
            roundText = context.getString(R.string.round_2);
        }
        if (roundNumber == 3) {
            roundText = context.getString(R.string.round_3);
        }
        if (roundNumber == 4) {
            roundText = context.getString(R.string.round_4);
        }

        roundLabel = new Label(roundText, "processingRoundTextStyle");
        roundLabel.getLabel().getStyle().fontColor = com.badlogic.gdx.graphics.Color.valueOf("#7ee4ff");
        roundLabel.v0(getWidth() * 0.5f, y * 0.81f, 1);
        // From round 2 the title and circle sit 0.06 × y lower: 0.75 instead of 0.81, and 0.42
        // instead of 0.48.
        if (roundNumber >= 2) {
            roundLabel.v0(getWidth() * 0.5f, y * 0.75f, 1);
        }
        roundLabel.getColor().a = 0.0f;
        roundLabel.getLabel().setFontScale(0.8f);
        roundLabel.updateSize();

        // backCircle
        backCircle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(model.loadImage("processing/backCircleProcess.png")));
        host.applyAssetSize(backCircle, "processing/backCircleProcess.png");
        backCircle.setOrigin(1);
        backCircle.setTransform(true);
        backCircle.getImage().setColor(ColorPalette.themeColor());
        backCircle.getColor().a = 0.0f;
        backCircle.setPosition(getWidth() * 0.5f, y * 0.48f, 1);
        if (roundNumber >= 2) {
            backCircle.setPosition(getWidth() * 0.5f, y * 0.42f, 1);
        }
        addActor(backCircle);
        addActor(roundLabel);

        final com.badlogic.gdx.scenes.scene2d.ui.Image backCircleDots = new com.badlogic.gdx.scenes.scene2d.ui.Image(model.loadImage("processing/processCircleDots.png"));
        host.applyAssetSize(backCircleDots, "processing/processCircleDots.png");
        backCircleDots.setPosition(backCircle.getWidth() * 0.5f, backCircle.getHeight() * 0.5f, 1);
        backCircleDots.setName("kTagBorder");
        // Inserted at index 0 so it draws before the circle's own image. The name lets
        // hideContinueButton and showBackCircle find it.
        backCircle.addActorAt(0, backCircleDots);

        final String wplString = context.getString(R.string.wpm);
        wplLabel = new Label(wplString, "processingWplTextStyle");
        wplLabel.getLabel().getStyle().fontColor = ColorPalette.textColor();
        // Both labels are placed from the circle's bottom edge, its centre Y minus half its
        // height. The caption sits 40 percent of the height up (37 for non-Latin) and the number
        // 60 percent (63), so the number is above the caption.
        wplLabel.setPosition(getWidth() * 0.5f, backCircle.getY(1) - backCircle.getHeight() * 0.5f + backCircle.getHeight() * (FontManager.isLatin ?
                0.4f : 0.37f), 1);
        wplLabel.getColor().a = 0f;
        wplLabel.getLabel().setFontScale(0.8f);
        addActor(wplLabel);

        // digitLabel
        final String digitString = String.format(Locale.ENGLISH, "%d", wpm);
        digitLabel = new Label(digitString, "digitNumbersStyle");
        digitLabel.getLabel().getStyle().fontColor = com.badlogic.gdx.graphics.Color.valueOf("#ffe901");
        digitLabel.getColor().a = 0.0f;
        digitLabel.setPosition(getWidth() * 0.5f, backCircle.getY(1) - backCircle.getHeight() * 0.5f + backCircle.getHeight() * (FontManager.isLatin ?
                0.6f : 0.63f), 1);
        digitLabel.updateSize();
        addActor(digitLabel);

        // The title is lifted by 40 percent of its height and then tweened back down with
        // easeOutCubic over 0.3 s. In parallel, a type-3 tween moves its value to 1.0. The
        // callback after this timeline starts showBackCircle.
        roundLabel.setPosition(roundLabel.getX(1), roundLabel.getY(1) + roundLabel.getHeight() * 0.4f, 1);
        final aurelienribon.tweenengine.Tween dig5 = aurelienribon.tweenengine.Tween.to(roundLabel, 3, 0.3f).target(1.0f);
        final aurelienribon.tweenengine.Tween dig6 = aurelienribon.tweenengine.Tween.to(roundLabel, 1, 0.3f).target(roundLabel.getX(), roundLabel.getY() - roundLabel.getHeight() * 0.4f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        final aurelienribon.tweenengine.Timeline dig7 = aurelienribon.tweenengine.Timeline.createParallel().push(dig5).push(dig6);

        aurelienribon.tweenengine.TweenCallback tweenCallback = new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> tweenEvent) {
                showBackCircle();
            }
        };

        aurelienribon.tweenengine.Timeline.createSequence().push(dig7).push(aurelienribon.tweenengine.Tween.call(tweenCallback)).start(popupClock);
    }

    public void showIntroPopup() {
        // Popup 7 serves as the intro here. When it closes, the round view is built through
        // postRunnable.
        PopupDialog.create(7, new PopupDialog.Callback() {
            @Override
            public void onClosed() {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        buildRoundView();
                    }
                });
            }
        }, nameHash).show(host.getFragment().getActivity().getFragmentManager(), "");

        // The flag is stored right after the popup is shown, so onPrepare skips it on later
        // visits.
        QuestionLoader.getInstance().putInt(context, "showedProcessingPopup", 1);
        Analytics.getInstance().logEvent("ShowProcessingIntro");
    }

    /**
     * Removes the flashed word and the four bars and nulls their fields. It then fades in the
     * wrapped question at 0.65 × y and adds the answer buttons after 0.5 s, when that fade is
     * done.
     */
    public void clearRoundAndShowQuestion() {
        // remove wordLabel
        if (wordLabel != null) {
            removeActor(wordLabel);
            wordLabel = null;
        }

        // remove rec sprites
        if (recOne != null) {
            removeActor(recOne);
            recOne = null;
        }
        if (recTwo != null) {
            removeActor(recTwo);
            recTwo = null;
        }
        if (recThree != null) {
            removeActor(recThree);
            recThree = null;
        }
        if (recFour != null) {
            removeActor(recFour);
            recFour = null;
        }

        questionLabel = new Label(question, "processingQuestionTextStyle", true);
        questionLabel.getLabel().setAlignment(1);
        // Width and wrap width are both set to 0.65 × x before packing, so the measured size
        // follows the wrapped lines.
        questionLabel.getLabel().setWidth(x * 0.65f);
        questionLabel.setWrapWidth(x * 0.65f);
        questionLabel.getLabel().pack();
        questionLabel.updateSize();
        questionLabel.getColor().a = 0.0f;
        questionLabel.v0(getWidth() * 0.5f, y * 0.65f, 1);
        this.addActor(questionLabel);
        questionLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showAnswerButtons();
            }
        }, 0.5f);
    }

    /**
     * Creates the two answer buttons. Each caption label is added to the screen on top of its
     * button rather than inside it, so the labels are made untouchable to let taps reach the
     * buttons.
     */
    public void showAnswerButtons() {
        // first button
        final com.badlogic.gdx.graphics.g2d.Sprite buttonUp = model.loadImage(Assets.AssetNames.BUTTON_UP);
        final com.badlogic.gdx.graphics.g2d.Sprite buttonDown = model.loadImage(Assets.AssetNames.BUTTON_DOWN);

        firstAnswerButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        firstAnswerButton.setTransform(true);
        firstAnswerButton.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonUp);
        firstAnswerButton.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonDown);
        firstAnswerButton.getImage().setColor(com.badlogic.gdx.graphics.Color.valueOf("#cafbff"));
        firstAnswerButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onFirstAnswerClicked();
            }
        });
        host.applyAssetSize(firstAnswerButton, Assets.AssetNames.BUTTON_UP);
        firstAnswerButton.setOrigin(1);
        firstAnswerButton.getColor().a = 0.0f;
        firstAnswerButton.setPosition(getWidth() * 0.5f, y * 0.43f, 1);

        addActor(firstAnswerButton);

        firstAnswerLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(firstAnswer), findTextureRegion("processingTextStyle"));
        // The caption is centred on the button's centre point using align 1.
        firstAnswerLabel.setPosition(firstAnswerButton.getX(1), firstAnswerButton.getY(1), 1);
        firstAnswerLabel.pack();
        firstAnswerLabel.getColor().a = 0.0f;
        firstAnswerLabel.setColor(com.badlogic.gdx.graphics.Color.valueOf("#055b71"));
        firstAnswerLabel.setAlignment(1);
        firstAnswerLabel.pack();
        firstAnswerLabel.validate();
        firstAnswerLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        firstAnswerLabel.setFontScale(0.6f);
        // Starting at 0.6, each pass multiplies the scale by 0.9 while the text is at least as
        // wide as the button, at most four times: 0.54, 0.486, 0.437, then 0.394. After that the
        // loop stops even if the text still does not fit.
        int tries1 = 0;
        float scale1 = 0.6f;
        // Shrink the text until it fits the button, at most a few times
        while (firstAnswerLabel.getPrefWidth() >= firstAnswerButton.getWidth()) {
            scale1 *= 0.9f;
            firstAnswerLabel.setFontScale(scale1);
            if (tries1 >= 3) {
                break;
            }
            tries1++;
        }
        addActor(firstAnswerLabel);
        firstAnswerLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));

        firstAnswerButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));

        // second button
        final com.badlogic.gdx.graphics.g2d.Sprite buttonUp2 = model.loadImage(Assets.AssetNames.BUTTON_UP);
        final com.badlogic.gdx.graphics.g2d.Sprite buttonDown2 = model.loadImage(Assets.AssetNames.BUTTON_DOWN);

        secondAnswerButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        secondAnswerButton.setTransform(true);
        secondAnswerButton.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonUp2);
        secondAnswerButton.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(buttonDown2);
        secondAnswerButton.getImage().setColor(com.badlogic.gdx.graphics.Color.valueOf("#cafbff"));
        secondAnswerButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onSecondAnswerClicked();
            }
        });
        host.applyAssetSize(secondAnswerButton, Assets.AssetNames.BUTTON_UP);
        secondAnswerButton.setOrigin(1);
        secondAnswerButton.getColor().a = 0.0f;
        // Placed 1.5 button heights below the first button's centre, leaving a gap of half a
        // button height.
        secondAnswerButton.setPosition(getWidth() * 0.5f, firstAnswerButton.getY(1) - firstAnswerButton.getHeight() * 1.5f, 1);

        addActor(secondAnswerButton);

        secondAnswerLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(secondAnswer), findTextureRegion("processingTextStyle"));
        secondAnswerLabel.setPosition(secondAnswerButton.getX(1), secondAnswerButton.getY(1), 1);
        secondAnswerLabel.pack();
        secondAnswerLabel.getColor().a = 0.0f;
        secondAnswerLabel.setColor(com.badlogic.gdx.graphics.Color.valueOf("#055b71"));
        secondAnswerLabel.setAlignment(1);
        secondAnswerLabel.pack();
        secondAnswerLabel.validate();
        secondAnswerLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        secondAnswerLabel.setFontScale(0.6f);
        int tries2 = 0;
        float scale2 = 0.6f;
        // Same shrink rule as the first caption, ending at about 0.394 at the smallest.
        while (secondAnswerLabel.getPrefWidth() >= secondAnswerButton.getWidth()) {
            scale2 *= 0.9f;
            secondAnswerLabel.setFontScale(scale2);
            if (tries2 >= 3) {
                break;
            }
            tries2++;
        }
        addActor(secondAnswerLabel);
        secondAnswerLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));

        secondAnswerButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));
    }

    /**
     * Disables both buttons first so a second tap cannot answer the question twice. It then calls
     * onShowHook when this caption is the correct answer and onEnter otherwise.
     */
    public void onFirstAnswerClicked() {
        firstAnswerButton.setDisabled(true);
        firstAnswerButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        secondAnswerButton.setDisabled(true);
        secondAnswerButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        if (firstAnswer.equals(correctAnswer)) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    /**
     * Mirror of onFirstAnswerClicked for the second caption.
     */
    public void onSecondAnswerClicked() {
        firstAnswerButton.setDisabled(true);
        firstAnswerButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        secondAnswerButton.setDisabled(true);
        secondAnswerButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        if (secondAnswer.equals(correctAnswer)) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    /**
     * Shows the lowercase 'ready' word at centerY, scaling down from 1.2 as it fades in, and
     * resets wordIndex to 0. The first switch to the next word comes after (baseDelay + 0.3) -
     * delay, which is 0.83 s with the values from setupRound; the extra 0.3 s covers the fade-in.
     */
    public void showReadyWord() {
        wordLabel = new Label(context.getString(R.string.ready).toLowerCase(), "processingWordTextStyle");
        wordLabel.setColor(com.badlogic.gdx.graphics.Color.valueOf("#4aecff"));
        wordLabel.setPosition(getWidth() * 0.5f, centerY, 1);
        wordLabel.getColor().a = 0.0f;
        wordLabel.getLabel().setAlignment(1);
        wordLabel.updateSize();
        wordLabel.setScale(1.2f);
        addActor(wordLabel);
        wordLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));
        wordLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.3f));

        wordIndex = 0;

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                scheduleShowWord();
            }
        }, (baseDelay + 0.3f) - delay);

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                playWordSound();
            }
        }, 0.3f);
    }

    /**
     * Waits delay seconds more before the next word. The callers subtract delay from their own
     * wait, so the total gap stays as intended: wordDelay - delay + delay = wordDelay.
     */
    private void scheduleShowWord() {
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showNextWord();
            }
        }, delay);
    }

    /**
     * Plays the lead-in tick only at word indexes 1 and 2, at 0.75 volume.
     */
    public void playWordSound() {
        if (wordIndex == 1) {
            SoundManager.getInstance().play(SoundBank.sounds, "soundFX/ready1.mp3", 0.75f);
        } else if (wordIndex == 2) {
            SoundManager.getInstance().play(SoundBank.sounds, "soundFX/ready1.mp3", 0.75f);
        }
    }

    /**
     * Ends the word sequence. The last word tweens to 1.5 over 0.25 s, holds through a 0.15 s
     * tween with no target values, then shrinks to 0.5 while a type-3 tween moves it to 0 over
     * 0.15 s, 0.55 s in all. The bars collapse one after another, starting 0.1, 0.15, 0.2 and 0.25
     * s in, each squashing to 0.2 height and fading over 0.15 s.
     */
    void animateDotsOut() {
        final aurelienribon.tweenengine.Tween dig1 = aurelienribon.tweenengine.Tween.to(wordLabel, 2, 0.25f).target(1.5f, 1.5f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        final aurelienribon.tweenengine.Tween dig2 = aurelienribon.tweenengine.Tween.to(wordLabel, 2, 0.15f).target(0.5f, 0.5f);
        final aurelienribon.tweenengine.Tween dig3 = aurelienribon.tweenengine.Tween.to(wordLabel, 3, 0.15f).target(0.0f);
        final aurelienribon.tweenengine.Timeline dig4 = aurelienribon.tweenengine.Timeline.createParallel().push(dig2).push(dig3);
        aurelienribon.tweenengine.Timeline.createSequence().push(dig1).push(aurelienribon.tweenengine.Tween.to(wordLabel, -1, 0.15f)).push(dig4).start(popupClock);

        recOne.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recOne.getScaleX(), 0.2f, 0.15f), com.badlogic.gdx.scenes.scene2d.actions.Actions
                .alpha(0.0f, 0.15f))));
        recTwo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recTwo.getScaleX(), 0.2f, 0.15f), com.badlogic.gdx.scenes.scene2d.actions.Actions
                .alpha(0.0f, 0.15f))));
        recThree.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recThree.getScaleX(), 0.2f, 0.15f), com.badlogic.gdx.scenes.scene2d.actions.Actions
                .alpha(0.0f, 0.15f))));
        recFour.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.25f), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recFour.getScaleX(), 0.2f, 0.15f), com.badlogic.gdx.scenes.scene2d.actions.Actions
                .alpha(0.0f, 0.15f))));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                clearRoundAndShowQuestion();
            }
        }, 0.55f);
    }

    /**
     * Advances to the next token and picks the next wait by position. Lead-in indexes 1 and 2 get
     * a tick, a pop and baseDelay; passage words get wordDelay; the last token waits wordDelay and
     * then ends the sequence. At level 3 with a 40-word passage there are 43 tokens: 'ready' stays
     * 0.83 s, the next two 0.53 s each, and the 40 passage words 0.19 s each, 7.6 s in total.
     */
    void showNextWord() {
        wordIndex++;
        wordLabel.setText(words.get(wordIndex));
        // The lower bars narrow as the lead-in counts down: bars three and four go to 0.66
        // vertical scale at index 1, and bar four to 0.48 at index 2.
        if (wordIndex == 1) {
            final aurelienribon.tweenengine.BaseTween dig7 = aurelienribon.tweenengine.Tween.to(recThree, 2, 0.2f).target(recThree.getScaleX(), 0.66f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
            final aurelienribon.tweenengine.BaseTween dig8 = aurelienribon.tweenengine.Tween.to(recFour, 2, 0.2f).target(recFour.getScaleX(), 0.66f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
            dig7.start(popupClock);
            dig8.start(popupClock);
        } else if (wordIndex == 2) {
            final aurelienribon.tweenengine.BaseTween dig9 = aurelienribon.tweenengine.Tween.to(recFour, 2, 0.2f).target(recFour.getScaleX(), 0.48f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
            dig9.start(popupClock);
        }
        // The first passage word switches to 0.8 font scale, which stays for the rest of the
        // passage, and the two middle bars start drifting apart.
        if (wordIndex == 3) {
            wordLabel.getLabel().setFontScale(0.8f);
            animateSideDots();
        }
        if (wordIndex <= 2) {
            playWordSound();
            final com.badlogic.gdx.scenes.scene2d.actions.SequenceAction dig6 = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.1f));
            wordLabel.addAction(dig6);

            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    scheduleShowWord();
                }
            }, baseDelay - delay);
        } else if (wordIndex < words.size() - 1) {
            wordLabel.setColor(ColorPalette.fromRgb(221, 247, 255));

            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    scheduleShowWord();
                }
            }, wordDelay - delay);
        } else if (wordIndex >= words.size() - 1) {
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    animateDotsOut();
                }
            }, wordDelay);
        }
    }

    /**
     * Randomly picks which of the two middle bars drifts up and which drifts down, each by 24
     * percent of a bar height. Both move to the centre line x × 0.5 over 60 s, so the drift is
     * slow and runs on through the passage.
     */
    void animateSideDots() {
        int first = RandomUtil.nextInt(2);
        int second;
        second = (first == 0) ? 1 : 0;

        if (first == 0) {
            recTwo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(x * 0.5f, recTwo.getY(1) + recOne.getHeight() * 0.24f, 1, 60.0f));
        } else if (first == 1) {
            recTwo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(x * 0.5f, recTwo.getY(1) - recOne.getHeight() * 0.24f, 1, 60.0f));
        }

        if (second == 0) {
            recThree.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(x * 0.5f, recThree.getY(1) + recOne.getHeight() * 0.24f, 1, 60.0f));
        } else if (second == 1) {
            recThree.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(x * 0.5f, recThree.getY(1) - recOne.getHeight() * 0.24f, 1, 60.0f));
        }
    }

    /**
     * Only disables the base screen's yes and no buttons; this game answers through its own two
     * buttons.
     */
    @Override
    public void refreshTutorialPosition() {
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
    }

    /**
     * Plays the intro sound and shrinks the circle from 1.3 to 1.0 over 0.5 s, fading it to
     * partial opacity and its dots border to a lower one. The numbers follow after 0.2 s,
     * overlapping the end of that animation.
     */
    public void showBackCircle() {
        SoundManager.getInstance().play(SoundBank.sounds, "soundFX/ready3.mp3", 0.7f);

        backCircle.setOrigin(1);
        backCircle.setScale(1.3f);
        final aurelienribon.tweenengine.BaseTween dig1 = aurelienribon.tweenengine.Tween.to(backCircle, 2, 0.5f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction dig2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.49411765f, 0.5f);
        dig1.start(popupClock);
        backCircle.addAction(dig2);

        final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction dig3 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.3137255f, 0.5f);
        findActorInGroup(backCircle, "kTagBorder").addAction(dig3);

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                animateNumbers();
            }
        }, 0.2f);
    }

    /**
     * Places four bars at the centre, 1.2 wide on phones and 1.4 on tablets. They settle from 1.2
     * height to 1.0 (bar one) or 0.84 (the rest) over 0.3 s, and 'ready' appears 0.1 s later.
     */
    void createRecSprites() {
        // Set here because showReadyWord, called after this, places the word at this height.
        centerY = y * 0.5f;

        recOne = new com.badlogic.gdx.scenes.scene2d.ui.Image(model.loadImage("processing/processRec.png"));
        host.applyAssetSize(recOne, "processing/processRec.png");
        recOne.setOrigin(1);
        recOne.setScaleX(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recOne.setScaleX(1.4f);
        }
        recOne.getColor().a = 0.0f;
        recOne.setPosition(x * 0.5f, y * 0.5f, 1);

        addActor(recOne);

        recTwo = new com.badlogic.gdx.scenes.scene2d.ui.Image(model.loadImage("processing/processRec.png"));
        host.applyAssetSize(recTwo, "processing/processRec.png");
        recTwo.setOrigin(1);
        recTwo.setScaleX(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recTwo.setScaleX(1.4f);
        }
        recTwo.getColor().a = 0.0f;
        recTwo.setPosition(x * 0.5f, recOne.getY(1), 1);

        addActor(recTwo);

        recThree = new com.badlogic.gdx.scenes.scene2d.ui.Image(model.loadImage("processing/processRec.png"));
        host.applyAssetSize(recThree, "processing/processRec.png");
        recThree.setOrigin(1);
        recThree.setScaleX(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recThree.setScaleX(1.4f);
        }
        recThree.getColor().a = 0.0f;
        recThree.setPosition(x * 0.5f, recOne.getY(1), 1);

        addActor(recThree);

        recFour = new com.badlogic.gdx.scenes.scene2d.ui.Image(model.loadImage("processing/processRec.png"));
        host.applyAssetSize(recFour, "processing/processRec.png");
        recFour.setOrigin(1);
        recFour.setScaleX(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recFour.setScaleX(1.4f);
        }
        recFour.getColor().a = 0.0f;
        recFour.setPosition(x * 0.5f, recOne.getY(1), 1);

        addActor(recFour);

        recOne.setScaleY(1.2f);
        recTwo.setScaleY(1.2f);
        recThree.setScaleY(1.2f);
        recFour.setScaleY(1.2f);
        // Each scaleTo reads the X scale chosen above, so only the height animates.
        recOne.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recOne.getScaleX(), 1.0f, 0.3f));
        recOne.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(2f / 17f, 0.3f));
        recTwo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recTwo.getScaleX(), 0.84f, 0.3f));
        recTwo.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(2f / 17f, 0.3f));
        recThree.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recThree.getScaleX(), 0.84f, 0.3f));
        recThree.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(2f / 17f, 0.3f));
        recFour.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(recFour.getScaleX(), 0.84f, 0.3f));
        // Bar four ends at 10/17 opacity, five times the 2/17 of the others; it is also the bar
        // narrowed at both lead-in steps.
        recFour.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(10f / 17f, 0.3f));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showReadyWord();
            }
        }, 0.1f);
    }

    @Override
    public void update() {
        // The particles are drawn in their own batch pass before the base update each frame.
        if (particles != null) {
            getBatch().begin();
            particles.draw(getBatch());
            getBatch().end();
        }

        super.update();

        // While the navigator is paused the effect is still drawn but not advanced, so it stays
        // frozen on screen.
        if (navigator.isPaused()) return;

        particles.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        // Base resources are released first, then the particle effect loaded in loadAssets.
        super.dispose();

        particles.dispose();
    }
}
