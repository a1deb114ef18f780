package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.n_2;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.android.models.words.PassageItem;

import app.analytics.RandomUtil;
import app.core.Analytics;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.fonts.FontFactory;
import app.fonts.FontManager;
import app.game5.GamePlayScreen;
import app.host.GameCanvasImpl;
import app.popups.PopupDialog;
import app.ui.GameConfig;
import app.ui.Label;
import questions.Assets;
import questions.ColorPalette;
import questions.QuestionLoader;
import questions.SoundBank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reading-speed game screen. Each round runs onPrepare or resetRound, then buildRoundView,
 * showBackCircle, animateNumbers, hideContinueButton, createRecSprites, showReadyWord,
 * showNextWord for each word, animateDotsOut, clearRoundAndShowQuestion and showAnswerButtons. An
 * answer tap then leads to finishAnswer and resetRound for the next round.
 */
public class ProcessingScreen extends GamePlayScreen implements n_2 {

    /**
     * streak counts consecutive wrong answers only. A correct answer resets it, and two wrong
     * answers in a row lower the level.
     */
    int stage, streak;
    ArrayList<ArrayList<String>> wordLists;
    String promptText, question, correctAnswer, wrongAnswer, firstAnswer, secondAnswer;
    int level, initialLevel, roundNumber;
    float wordDelay, delay, baseDelay;
    private e4.f_2 particles = new e4.f_2();
    private l4.j_2 firstAnswerLabel, secondAnswerLabel;
    int wpm;
    Label roundLabel, wplLabel, digitLabel;
    l4.h_2 backCircle, continueButton, learnMoreButton;
    l4.g_2 recOne, recTwo, recThree, recFour;
    float centerY;
    Label wordLabel;
    List<String> words;
    int wordIndex;
    Label questionLabel;
    l4.h_2 firstAnswerButton, secondAnswerButton;
    String passage;

    public ProcessingScreen(final Context activity, final GameConfig config, int nameHash) {
        super(activity, config, nameHash);
    }

    @Override
    public void initLevelState() {
        super.initLevelState();

        hasSecondRow = true;

        stage = 1;

        roundNumber = 1;

        // Maps the saved level index to a speed level. For example, levelIndex 8 gives 7,
        // levelIndex 5 gives 3, and levelIndex 3 gives 1.
        if (levelIndex >= 6) {
            level = levelIndex - 1;
        } else {
            level = levelIndex - 2;
        }

        // Results of 1 or below start at 3 (190 words per minute), so a new player never begins at
        // the two slowest speeds.
        if (level <= 1) {
            level = 3;
        }
        if (SoundManager.getInstance().hasPlayed(nameHash) && level <= 1) {
            level = 3;
        }

        initialLevel = level;

        // Each entry is one round: passage, question, correct answer, wrong answer. setupRound
        // reads entry roundNumber - 1.
        wordLists = QuestionLoader.getInstance().loadPassages(context);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundBank.getInstance().preload(soundOwner,
                "soundFX/whosh.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/pop0.mp3",
                "soundFX/ready1.mp3",
                "soundFX/ready3.mp3",
                "soundFX/multiplier4.mp3");

        // Set particle effect
        particles.k(Gdx.files.internal("processing/fallTex"), Gdx.files.internal("processing"));
        // Emitter sizes follow the screen height, so the effect fills the same share of the screen
        // on any device.
        particles.h().first().k().o(y * 1.8f);
        particles.h().first().k().i(y * 1.8f);
        particles.h().first().l().o(x);
        particles.h().first().l().o(x);
        particles.h().first().t().i(y * 2.8f);
        particles.h().first().R(0f, 0f);
        for (e4.h_2 pe : particles.h()) {
            float low, high;
            low = pe.q().j();
            high = pe.u().j();
            // Both values read from each emitter are scaled by getCurrentScale times 2 on phones
            // or 3 on tablets. For example, 10 at scale 1.5 becomes 30 on a phone and 45 on a
            // tablet.
            pe.q().o(low * getCurrentScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 2 : 3));
            pe.u().o(high * getCurrentScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 2 : 3));
        }

        preloadTexture("processing/backCircleProcess.png");
        preloadTexture(Assets.AssetNames.BUTTON_UP);
        preloadTexture(Assets.AssetNames.BUTTON_DOWN);
        preloadTexture("processing/processCircleDots.png");
        preloadTexture("processing/processRec.png");
        getAtlas().a("processingWordTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont(
                FontManager.isLatin ?
                "fonts/ProximaNova-Bold.otf" : "gameLabelSuperBoldStyle", -3,
                FontManager.isLatin ? 1.2f : 1.0f), ColorPalette.textColor()));
        getAtlas().a("processingWplTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelBoldStyle", -3, FontManager.isLatin ? 0.8f : 0.9f), ColorPalette.textColor()));
        getAtlas().a("processingTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelBoldStyle", -3, 0.95f), ColorPalette.textColor()));
        getAtlas().a("processingLearnMoreTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelExtraBoldStyle", -1, 0.9f), ColorPalette.textColor()));
        getAtlas().a("processingQuestionTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("gameLabelBoldStyle", -2, 1.1f), ColorPalette.textColor()));
        getAtlas().a("processingRoundTextStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().getFont("romanStyle", -3, 1.2f), ColorPalette.textColor()));
        // This font is generated only for the digit characters, so digitLabel may show nothing but
        // digits. That is why wpm is formatted with Locale.ENGLISH.
        getAtlas().a("digitNumbersStyle", FontFactory.getInstance().createLabelStyle(FontFactory.getInstance().generateFont(
                "fonts/ProximaNova-Bold.otf", -4, 2.0f, "01234567890"), ColorPalette
                .textColor()));

        QuestionLoader.getInstance().prepare(context);
    }

    @Override
    public void onPrepare() {
        // The round data is prepared before the intro popup, because buildRoundView needs wpm, and
        // the popup only delays that call until it closes.
        setupRound();

        int popupShown = QuestionLoader.getInstance().getInt(context, "showedProcessingPopup");
        // The intro popup is shown once, and only for Latin-script languages. showIntroPopup
        // stores the flag that stops it from appearing again.
        if (FontManager.isLatin && popupShown == 0) {
            showIntroPopup();
        } else {

            buildRoundView();
        }
    }

    /**
     * Resets per-round text and picks speed and passage from level and roundNumber. roundNumber is
     * 1-based and must not exceed the number of loaded passages.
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
        // Five percent faster than the table. For example, level 3 shows each passage word for 0.2
        // * 0.95 = 0.19 s.
        wordDelay *= 0.95f;

        ArrayList<String> round = wordLists.get(roundNumber - 1);
        if (round != null) {
            promptText = round.get(0).trim();
            question = round.get(1).trim();
            correctAnswer = round.get(2).trim();
            wrongAnswer = round.get(3).trim();
            passage = promptText;
            // The three cue words are prepended to the passage, so words[0..2] are "ready set go"
            // and the passage starts at index 3. showNextWord depends on that layout.
            promptText = String.format(Locale.ENGLISH, "%s %s %s %s", context.getString(R.string.ready),
                    context.getString(R.string.set).toLowerCase(),
                    context.getString(R.string.go).toLowerCase(), promptText);

            // An answer equal to the localized "correct" or "wrong" string marks a true/false
            // question. Those keep a fixed order: correct first, wrong second.
            if (!correctAnswer.equals(context.getString(R.string.correct))
                    && !correctAnswer.equals(context.getString(R.string.wrong))) {
                // Free-text answers are shown in random order
                firstAnswer = correctAnswer;
                secondAnswer = wrongAnswer;
                if (RandomUtil.nextInt(2) == 0) {
                    firstAnswer = wrongAnswer;
                    secondAnswer = correctAnswer;
                }
            } else {
                firstAnswer = context.getString(R.string.correct);
                secondAnswer = context.getString(R.string.wrong);
            }

            // Splits on single spaces only. A double space would produce an empty word that is
            // shown as a blank flash.
            words = Arrays.asList(promptText.split(" "));
        }
    }

    /**
     * Handles a correct answer. Both buttons are already disabled by the click handler.
     */
    @Override
    public void onShowHook() {
        correctCount++;
        streak = 0;

        l4.h_2 correctButton;
        l4.j_2 correctLabel;
        // The correct button is found by comparing text, because the answer order may have been
        // swapped in setupRound.
        if (firstAnswer.equals(correctAnswer)) {
            correctButton = firstAnswerButton;
            correctLabel = firstAnswerLabel;
        } else {
            correctButton = secondAnswerButton;
            correctLabel = secondAnswerLabel;
        }

        correctButton.Z1().n0(d4.b_2.q("#39cf16"));
        correctLabel.n0(ColorPalette.textColor());

        correctButton.k(k4.a_2.N(
                k4.a_2.J(0.95f, 0.95f, 0.05f),
                k4.a_2.J(1.04f, 1.04f, 0.1f),
                k4.a_2.J(1.0f, 1.0f, 0.1f)));

        // The level rises before scoring, so the score uses the new level. For example, going from
        // 3 to 4 scores (4 * 2 + 0.5) * 320 = 2720.
        increaseLevel();

        SoundManager.getInstance().playCorrect(SoundBank.sounds);
        host.addScore((int) ((level * 2 + 0.5) * 1 * 80 * 4));
        ((GameCanvasImpl) host).setSolvedCount(((GameCanvasImpl) host).getSolvedCount() + 1);

        // The one second delay lets the highlight and sound finish before the question fades out.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                finishAnswer(true);
            }
        }, 1.0f);
    }

    /**
     * Handles a wrong answer. It mirrors the correct-answer path but lowers the level only on
     * every second consecutive miss.
     */
    @Override
    public void onEnter() {
        wrongCount++;
        streak++;

        l4.h_2 wrongButton;
        l4.j_2 wrongLabel;
        if (!firstAnswer.equals(correctAnswer)) {
            wrongButton = firstAnswerButton;
            wrongLabel = firstAnswerLabel;
        } else {
            wrongButton = secondAnswerButton;
            wrongLabel = secondAnswerLabel;
        }

        wrongButton.Z1().n0(d4.b_2.q("#dd3131"));
        wrongLabel.n0(ColorPalette.textColor());

        // The first arguments of the steps sum to zero (-0.008, twice +0.016 and -0.016, then
        // +0.008), so the button ends where it started.
        wrongButton.k(k4.a_2.N(
                k4.a_2.o(-wrongButton.M() * 0.008f, 0.0f, 0.02f),
                k4.a_2.D(2,
                        k4.a_2.M(
                                k4.a_2.o(wrongButton.M() * 0.016f, 0.0f, 0.04f),
                                k4.a_2.o(-wrongButton.M() * 0.016f, 0.0f, 0.04f)
                        )
                ),
                k4.a_2.o(wrongButton.M() * 0.008f, 0.0f, 0.02f)));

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
     * Fades the question and both answers, records the round, then continues after 0.3 s, once the
     * 0.2 s fades are done.
     */
    public void finishAnswer(boolean scored) {
        questionLabel.k(k4.a_2.k(0.2f));
        firstAnswerButton.k(k4.a_2.k(0.2f));
        firstAnswerLabel.k(k4.a_2.k(0.2f));
        secondAnswerButton.k(k4.a_2.k(0.2f));
        secondAnswerLabel.k(k4.a_2.k(0.2f));

        // Reported before roundNumber is incremented, so the report names the round just played.
        if (FontManager.isLatin) {
            reportParagraph(roundNumber, scored);
        }

        roundNumber++;

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                // A correct answer moves straight on. A wrong one first shows the passage report
                // popup, which calls resetRound when closed.
                if (scored) {
                    resetRound();
                } else {
                    showPassageReport();
                }
            }
        }, 0.3f);
    }

    public void showPassageReport() {
        PassageItem report = new PassageItem();
        report.setPassage(passage);
        report.setQuestion(question);
        report.setCorrectAnswer(correctAnswer);
        report.setWrongAnswer(wrongAnswer);
        ContentReportCache.getInstance().addPassageReport(report);

        // resetRound is posted rather than called inside the dialog callback, so the screen
        // rebuild runs through postRunnable.
        PopupDialog.create(5, () -> postRunnable(this::resetRound), nameHash)
                .show(host.getFragment().getActivity().getFragmentManager(), "");
    }

    /**
     * Numbers 2 to 5 get their own label. Any other value, including 1, is reported as "First
     * Paragraph".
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

    /**
     * The total is checked before starting the next round, so the last answer ends the game
     * instead of loading another passage.
     */
    public void resetRound() {
        if (host.getPlayedRounds() == host.getTotalRounds()) {
            host.finishGame();
            return;
        }

        host.startNextRound();

        setupRound();

        buildRoundView();
    }

    void increaseLevel() {
        // Capped at 15, the highest speed with a case in setupRound. The level is saved even when
        // unchanged.
        level = (level < 15) ? ++level : level;

        PlayerManager.getInstance().saveLevel(level, nameHash);
    }

    void decreaseLevel() {
        // Floored at 1, the lowest speed with a case in setupRound.
        level = (level > 1) ? --level : level;

        PlayerManager.getInstance().saveLevel(level, nameHash);
    }

    /**
     * Shown only in round 1, from animateNumbers. The round does not start until it is tapped,
     * which calls hideContinueButton.
     */
    public void showContinueButton() {
        final e4.j_2 buttonUp = host.createSprite(Assets.AssetNames.BUTTON_UP);
        buttonUp.D(d4.b_2.q("#F05F23"));
        final e4.j_2 buttonDown = host.createSprite(Assets.AssetNames.BUTTON_DOWN);
        buttonDown.D(d4.b_2.q("#F05F23"));

        continueButton = new l4.h_2(new l4.h_2.a_2());
        continueButton.k1(true);
        continueButton.m(new m4.a_2() {
            @Override
            public void h(j4.f_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);
                hideContinueButton();
            }
        });
        continueButton.Q1().a = new m4.j_2(buttonUp);
        continueButton.Q1().b = new m4.j_2(buttonDown);
        host.applyAssetSize(continueButton, Assets.AssetNames.BUTTON_UP);
        continueButton.s0(1);
        continueButton.x().d = 0.0f;
        continueButton.v0(getWidth() * 0.5f, y * 0.145f, 1);

        addActor(continueButton);

        final l4.j_2 continueText = new l4.j_2(
                FontManager.getInstance().prepareText(context.getString(R.string.continue_w)), findTextureRegion("processingTextStyle"));
        continueText.v0(continueButton.M() / 2f, continueButton.z() * 0.52f, 1);
        continueText.Z0(0.6f);
        continueText.W0(1);
        continueText.P0();
        continueButton.O0(continueText);
        continueButton.k(k4.a_2.j(0.4f));

        if (FontManager.isLatin) {
            addLearnMoreButton();
        }
    }

    /**
     * The sprites are tinted fully transparent, so only the "learn more" text shows. The text, not
     * the button, carries the click listener.
     */
    public void addLearnMoreButton() {
        final e4.j_2 buttonUp = host.createSprite(Assets.AssetNames.BUTTON_UP);
        buttonUp.D(d4.b_2.q("#00000000"));
        final e4.j_2 buttonDown = host.createSprite(Assets.AssetNames.BUTTON_DOWN);
        buttonDown.D(d4.b_2.q("#00000000"));

        learnMoreButton = new l4.h_2(new l4.h_2.a_2());
        learnMoreButton.k1(true);
        learnMoreButton.Q1().a = new m4.j_2(buttonUp);
        learnMoreButton.Q1().b = new m4.j_2(buttonDown);
        host.applyAssetSize(learnMoreButton, Assets.AssetNames.BUTTON_UP);
        learnMoreButton.s0(1);
        learnMoreButton.x().d = 0.0f;
        learnMoreButton.v0(getWidth() * 0.5f, y * 0.06f, 1);

        addActor(learnMoreButton);

        final l4.j_2 restartText = new l4.j_2(
                FontManager.getInstance().prepareText(context.getString(R.string.learn_more)),
                findTextureRegion("processingLearnMoreTextStyle")
        );
        restartText.v0(learnMoreButton.M() / 2f, learnMoreButton.z() * 0.52f, 1);
        restartText.W0(1);
        restartText.P0();
        restartText.m(new m4.a_2() {
            @Override
            public void h(j4.f_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);

                SoundManager.getInstance().playClick(SoundBank.sounds);

                PopupDialog.create(7, null, nameHash)
                        .show(host.getFragment().getActivity().getFragmentManager(), "");

                Analytics.getInstance().logEvent("ShowProcessingLearnMore");
            }
        });
        learnMoreButton.O0(restartText);
        learnMoreButton.k(k4.a_2.j(0.4f));
    }

    /**
     * Also called directly in later rounds where no buttons exist, hence the null checks. The
     * fields are nulled so a repeated call does nothing to them.
     */
    public void hideContinueButton() {
        if (continueButton != null) {
            continueButton.o();
            tweenManager.c(continueButton);
            continueButton.e0();
            continueButton = null;
        }
        if (learnMoreButton != null) {
            learnMoreButton.o();
            tweenManager.c(learnMoreButton);
            learnMoreButton.e0();
            learnMoreButton = null;
        }

        final j3.a_2 dig1 = j3.d_2.S(backCircle, 2, 0.3f).O(0.9f, 0.9f).G(j3.h_2.f);
        dig1.y(tweenManager);
        backCircle.k(k4.a_2.c(0.0f, 0.3f));
        // "kTagBorder" is the dots image attached to backCircle in buildRoundView. It is faded
        // with the circle.
        findActorInGroup(backCircle, "kTagBorder").k(k4.a_2.k(0.3f));

        digitLabel.k(k4.a_2.J(0.95f, 0.95f, 0.3f));
        wplLabel.k(k4.a_2.J(0.95f, 0.95f, 0.3f));
        digitLabel.k(k4.a_2.k(0.3f));
        wplLabel.k(k4.a_2.k(0.3f));
        roundLabel.k(k4.a_2.k(0.3f));

        // Waits for the 0.3 s fades before the word display starts.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                createRecSprites();
            }
        }, 0.3f);
    }

    public void animateNumbers() {
        digitLabel.s0(1);
        digitLabel.x0(1.1f);
        wplLabel.s0(1);
        wplLabel.x0(1.1f);
        digitLabel.k(k4.a_2.J(1.0f, 1.0f, 0.3f));
        wplLabel.k(k4.a_2.J(1.0f, 1.0f, 0.3f));
        digitLabel.k(k4.a_2.j(0.3f));
        wplLabel.k(k4.a_2.M(k4.a_2.h(0.1f), k4.a_2.j(0.3f)));

        // Round 1 waits for the continue tap. Later rounds move on by themselves after 1.4 s.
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

    public void buildRoundView() {
        // Only rounds 1 to 4 have their own title. Any other round number shows the round 1 title.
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
        roundLabel.getLabel().T0().b = d4.b_2.q("#7ee4ff");
        roundLabel.v0(getWidth() * 0.5f, y * 0.81f, 1);
        // From round 2 on, the title and circle sit lower on the screen.
        if (roundNumber >= 2) {
            roundLabel.v0(getWidth() * 0.5f, y * 0.75f, 1);
        }
        roundLabel.x().d = 0.0f;
        roundLabel.getLabel().Z0(0.8f);
        roundLabel.updateSize();

        // backCircle
        backCircle = new l4.h_2(new m4.j_2(host.createSprite("processing/backCircleProcess.png")));
        host.applyAssetSize(backCircle, "processing/backCircleProcess.png");
        backCircle.s0(1);
        backCircle.k1(true);
        backCircle.Z1().n0(ColorPalette.themeColor());
        backCircle.x().d = 0.0f;
        backCircle.v0(getWidth() * 0.5f, y * 0.48f, 1);
        if (roundNumber >= 2) {
            backCircle.v0(getWidth() * 0.5f, y * 0.42f, 1);
        }
        addActor(backCircle);
        addActor(roundLabel);

        final l4.g_2 backCircleDots = new l4.g_2(host.createSprite("processing/processCircleDots.png"));
        host.applyAssetSize(backCircleDots, "processing/processCircleDots.png");
        backCircleDots.v0(backCircle.M() * 0.5f, backCircle.z() * 0.5f, 1);
        // The tag lets hideContinueButton and showBackCircle find this image by name.
        backCircleDots.q0("kTagBorder");
        backCircle.Q0(0, backCircleDots);

        final String wplString = context.getString(R.string.wpm);
        wplLabel = new Label(wplString, "processingWplTextStyle");
        wplLabel.getLabel().T0().b = ColorPalette.textColor();
        wplLabel.v0(getWidth() * 0.5f, backCircle.R(1) - backCircle.z() * 0.5f + backCircle.z() * (FontManager.isLatin ?
                0.4f : 0.37f), 1);
        wplLabel.x().d = 0f;
        wplLabel.getLabel().Z0(0.8f);
        addActor(wplLabel);

        // digitLabel
        final String digitString = String.format(Locale.ENGLISH, "%d", wpm);
        digitLabel = new Label(digitString, "digitNumbersStyle");
        digitLabel.getLabel().T0().b = d4.b_2.q("#ffe901");
        digitLabel.x().d = 0.0f;
        digitLabel.v0(getWidth() * 0.5f, backCircle.R(1) - backCircle.z() * 0.5f + backCircle.z() * (FontManager.isLatin ?
                0.6f : 0.63f), 1);
        digitLabel.updateSize();
        addActor(digitLabel);

        roundLabel.v0(roundLabel.P(1), roundLabel.R(1) + roundLabel.z() * 0.4f, 1);
        final j3.d_2 dig5 = j3.d_2.S(roundLabel, 3, 0.3f).N(1.0f);
        final j3.d_2 dig6 = j3.d_2.S(roundLabel, 1, 0.3f).O(roundLabel.O(), roundLabel.Q() - roundLabel.z() * 0.4f).G(j3.h_2.f);
        final j3.c_2 dig7 = j3.c_2.F().I(dig5).I(dig6);

        j3.f_2 tweenCallback = new j3.f_2() {
            @Override
            public void a(int eventType, j3.a_2<?> tweenEvent) {
                showBackCircle();
            }
        };

        // The title animations run first, and showBackCircle starts only after they finish.
        j3.c_2.G().H(dig7).I(j3.d_2.F(tweenCallback)).y(tweenManager);
    }

    public void showIntroPopup() {
        PopupDialog.create(7, new PopupDialog.Callback() {
            @Override
            public void onClosed() {
                // buildRoundView is deferred until the popup closes, so the round does not start
                // behind it.
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        buildRoundView();
                    }
                });
            }
        }, nameHash).show(host.getFragment().getActivity().getFragmentManager(), "");

        // Stored as soon as the popup is shown, so it stays shown once even if it is not read to
        // the end.
        QuestionLoader.getInstance().putInt(context, "showedProcessingPopup", 1);
        Analytics.getInstance().logEvent("ShowProcessingIntro");
    }

    /**
     * Clears the word display before the question appears. The fields are nulled so a later round
     * recreates them.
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
        questionLabel.getLabel().W0(1);
        questionLabel.getLabel().F0(x * 0.65f);
        questionLabel.setWrapWidth(x * 0.65f);
        questionLabel.getLabel().P0();
        questionLabel.updateSize();
        questionLabel.x().d = 0.0f;
        questionLabel.v0(getWidth() * 0.5f, y * 0.65f, 1);
        this.addActor(questionLabel);
        questionLabel.k(k4.a_2.j(0.5f));

        // The answers appear after the question's 0.5 s fade-in.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showAnswerButtons();
            }
        }, 0.5f);
    }

    public void showAnswerButtons() {
        // first button
        final e4.j_2 buttonUp = host.createSprite(Assets.AssetNames.BUTTON_UP);
        final e4.j_2 buttonDown = host.createSprite(Assets.AssetNames.BUTTON_DOWN);

        firstAnswerButton = new l4.h_2(new l4.h_2.a_2());
        firstAnswerButton.k1(true);
        firstAnswerButton.Q1().p = new m4.j_2(buttonUp);
        firstAnswerButton.Q1().q = new m4.j_2(buttonDown);
        firstAnswerButton.Z1().n0(d4.b_2.q("#cafbff"));
        firstAnswerButton.m(new m4.a_2() {
            @Override
            public void h(j4.f_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);

                onFirstAnswerClicked();
            }
        });
        host.applyAssetSize(firstAnswerButton, Assets.AssetNames.BUTTON_UP);
        firstAnswerButton.s0(1);
        firstAnswerButton.x().d = 0.0f;
        firstAnswerButton.v0(getWidth() * 0.5f, y * 0.43f, 1);

        addActor(firstAnswerButton);

        firstAnswerLabel = new l4.j_2(FontManager.getInstance().prepareText(firstAnswer), findTextureRegion("processingTextStyle"));
        firstAnswerLabel.v0(firstAnswerButton.P(1), firstAnswerButton.R(1), 1);
        firstAnswerLabel.P0();
        firstAnswerLabel.x().d = 0.0f;
        firstAnswerLabel.n0(d4.b_2.q("#055b71"));
        firstAnswerLabel.W0(1);
        firstAnswerLabel.P0();
        firstAnswerLabel.f();
        firstAnswerLabel.D0(j4.i_2.disabled);
        firstAnswerLabel.Z0(0.6f);
        int tries1 = 0;
        float scale1 = 0.6f;
        // Shrink the text until it fits the button, at most a few times
        while (firstAnswerLabel.c() >= firstAnswerButton.M()) {
            scale1 *= 0.9f;
            firstAnswerLabel.Z0(scale1);
            if (tries1 >= 3) {
                break;
            }
            tries1++;
        }
        addActor(firstAnswerLabel);
        firstAnswerLabel.k(k4.a_2.j(0.4f));

        firstAnswerButton.k(k4.a_2.j(0.4f));

        // second button
        final e4.j_2 buttonUp2 = host.createSprite(Assets.AssetNames.BUTTON_UP);
        final e4.j_2 buttonDown2 = host.createSprite(Assets.AssetNames.BUTTON_DOWN);

        secondAnswerButton = new l4.h_2(new l4.h_2.a_2());
        secondAnswerButton.k1(true);
        secondAnswerButton.Q1().p = new m4.j_2(buttonUp2);
        secondAnswerButton.Q1().q = new m4.j_2(buttonDown2);
        secondAnswerButton.Z1().n0(d4.b_2.q("#cafbff"));
        secondAnswerButton.m(new m4.a_2() {
            @Override
            public void h(j4.f_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);

                onSecondAnswerClicked();
            }
        });
        host.applyAssetSize(secondAnswerButton, Assets.AssetNames.BUTTON_UP);
        secondAnswerButton.s0(1);
        secondAnswerButton.x().d = 0.0f;
        secondAnswerButton.v0(getWidth() * 0.5f, firstAnswerButton.R(1) - firstAnswerButton.z() * 1.5f, 1);

        addActor(secondAnswerButton);

        secondAnswerLabel = new l4.j_2(FontManager.getInstance().prepareText(secondAnswer), findTextureRegion("processingTextStyle"));
        secondAnswerLabel.v0(secondAnswerButton.P(1), secondAnswerButton.R(1), 1);
        secondAnswerLabel.P0();
        secondAnswerLabel.x().d = 0.0f;
        secondAnswerLabel.n0(d4.b_2.q("#055b71"));
        secondAnswerLabel.W0(1);
        secondAnswerLabel.P0();
        secondAnswerLabel.f();
        secondAnswerLabel.D0(j4.i_2.disabled);
        secondAnswerLabel.Z0(0.6f);
        int tries2 = 0;
        float scale2 = 0.6f;
        // Same shrink limit as the first answer label.
        while (secondAnswerLabel.c() >= secondAnswerButton.M()) {
            scale2 *= 0.9f;
            secondAnswerLabel.Z0(scale2);
            if (tries2 >= 3) {
                break;
            }
            tries2++;
        }
        addActor(secondAnswerLabel);
        secondAnswerLabel.k(k4.a_2.j(0.4f));

        secondAnswerButton.k(k4.a_2.j(0.4f));
    }

    /**
     * Both buttons are disabled before judging, so a second tap cannot score or penalize twice.
     */
    public void onFirstAnswerClicked() {
        firstAnswerButton.h(false);
        firstAnswerButton.D0(j4.i_2.disabled);
        secondAnswerButton.h(false);
        secondAnswerButton.D0(j4.i_2.disabled);

        if (firstAnswer.equals(correctAnswer)) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    public void onSecondAnswerClicked() {
        firstAnswerButton.h(false);
        firstAnswerButton.D0(j4.i_2.disabled);
        secondAnswerButton.h(false);
        secondAnswerButton.D0(j4.i_2.disabled);

        if (secondAnswer.equals(correctAnswer)) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    /**
     * Shows the "ready" cue, which is words[0], so showNextWord starts at index 1.
     * createRecSprites must have set centerY first.
     */
    public void showReadyWord() {
        wordLabel = new Label(context.getString(R.string.ready).toLowerCase(), "processingWordTextStyle");
        wordLabel.n0(d4.b_2.q("#4aecff"));
        wordLabel.v0(getWidth() * 0.5f, centerY, 1);
        wordLabel.x().d = 0.0f;
        wordLabel.getLabel().W0(1);
        wordLabel.updateSize();
        wordLabel.x0(1.2f);
        addActor(wordLabel);
        wordLabel.k(k4.a_2.j(0.3f));
        wordLabel.k(k4.a_2.J(1.0f, 1.0f, 0.3f));

        wordIndex = 0;

        // With delay at 0, the first cue change comes (0.53 + 0.3) = 0.83 s after "ready" appears.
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
     * Adds delay again after the caller subtracted it, so the gap between words is always the
     * caller's full interval, for any value of delay.
     */
    private void scheduleShowWord() {
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showNextWord();
            }
        }, delay);
    }

    public void playWordSound() {
        if (wordIndex == 1) {
            SoundManager.getInstance().play(SoundBank.sounds, "soundFX/ready1.mp3", 0.75f);
        } else if (wordIndex == 2) {
            SoundManager.getInstance().play(SoundBank.sounds, "soundFX/ready1.mp3", 0.75f);
        }
    }

    void animateDotsOut() {
        final j3.d_2 dig1 = j3.d_2.S(wordLabel, 2, 0.25f).O(1.5f, 1.5f).G(j3.h_2.f);
        final j3.d_2 dig2 = j3.d_2.S(wordLabel, 2, 0.15f).O(0.5f, 0.5f);
        final j3.d_2 dig3 = j3.d_2.S(wordLabel, 3, 0.15f).N(0.0f);
        final j3.c_2 dig4 = j3.c_2.F().I(dig2).I(dig3);
        j3.c_2.G().I(dig1).I(j3.d_2.S(wordLabel, -1, 0.15f)).H(dig4).y(tweenManager);

        recOne.k(k4.a_2.M(k4.a_2.h(0.1f), k4.a_2.w(k4.a_2.J(recOne.G(), 0.2f, 0.15f), k4.a_2
                .c(0.0f, 0.15f))));
        recTwo.k(k4.a_2.M(k4.a_2.h(0.15f), k4.a_2.w(k4.a_2.J(recTwo.G(), 0.2f, 0.15f), k4.a_2
                .c(0.0f, 0.15f))));
        recThree.k(k4.a_2.M(k4.a_2.h(0.2f), k4.a_2.w(k4.a_2.J(recThree.G(), 0.2f, 0.15f), k4.a_2
                .c(0.0f, 0.15f))));
        recFour.k(k4.a_2.M(k4.a_2.h(0.25f), k4.a_2.w(k4.a_2.J(recFour.G(), 0.2f, 0.15f), k4.a_2
                .c(0.0f, 0.15f))));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                clearRoundAndShowQuestion();
            }
        }, 0.55f);
    }

    /**
     * Index 1 and 2 are the "set" and "go" cues, shown for baseDelay (0.53 s) with a sound. Index
     * 3 onward is the passage, shown for wordDelay each. words must hold at least four entries.
     */
    void showNextWord() {
        wordIndex++;
        wordLabel.setText(words.get(wordIndex));
        if (wordIndex == 1) {
            final j3.a_2 dig7 = j3.d_2.S(recThree, 2, 0.2f).O(recThree.G(), 0.66f).G(j3.h_2.f);
            final j3.a_2 dig8 = j3.d_2.S(recFour, 2, 0.2f).O(recFour.G(), 0.66f).G(j3.h_2.f);
            dig7.y(tweenManager);
            dig8.y(tweenManager);
        } else if (wordIndex == 2) {
            final j3.a_2 dig9 = j3.d_2.S(recFour, 2, 0.2f).O(recFour.G(), 0.48f).G(j3.h_2.f);
            dig9.y(tweenManager);
        }
        // The first passage word shrinks the text and starts the side animation. This happens once
        // per round.
        if (wordIndex == 3) {
            wordLabel.getLabel().Z0(0.8f);
            animateSideDots();
        }
        if (wordIndex <= 2) {
            playWordSound();
            final k4.t_2 dig6 = k4.a_2.M(k4.a_2.J(1.2f, 1.2f, 0.1f), k4.a_2.J(1.0f, 1.0f, 0.1f));
            wordLabel.k(dig6);

            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    scheduleShowWord();
                }
            }, baseDelay - delay);
        } else if (wordIndex < words.size() - 1) {
            wordLabel.n0(ColorPalette.fromRgb(221, 247, 255));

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

    void animateSideDots() {
        int first = RandomUtil.nextInt(2);
        int second;
        // second is always the opposite of first, so recTwo and recThree always move by the same
        // offset in opposite directions, in random order.
        second = (first == 0) ? 1 : 0;

        if (first == 0) {
            recTwo.k(k4.a_2.t(x * 0.5f, recTwo.R(1) + recOne.z() * 0.24f, 1, 60.0f));
        } else if (first == 1) {
            recTwo.k(k4.a_2.t(x * 0.5f, recTwo.R(1) - recOne.z() * 0.24f, 1, 60.0f));
        }

        if (second == 0) {
            recThree.k(k4.a_2.t(x * 0.5f, recThree.R(1) + recOne.z() * 0.24f, 1, 60.0f));
        } else if (second == 1) {
            recThree.k(k4.a_2.t(x * 0.5f, recThree.R(1) - recOne.z() * 0.24f, 1, 60.0f));
        }
    }

    @Override
    public void refreshTutorialPosition() {
        yesButton.h(false);
        noButton.h(false);
    }

    public void showBackCircle() {
        SoundManager.getInstance().play(SoundBank.sounds, "soundFX/ready3.mp3", 0.7f);

        backCircle.s0(1);
        backCircle.x0(1.3f);
        final j3.a_2 dig1 = j3.d_2.S(backCircle, 2, 0.5f).O(1.0f, 1.0f).G(j3.h_2.f);
        final k4.c_2 dig2 = k4.a_2.c(0.49411765f, 0.5f);
        dig1.y(tweenManager);
        backCircle.k(dig2);

        final k4.c_2 dig3 = k4.a_2.c(0.3137255f, 0.5f);
        findActorInGroup(backCircle, "kTagBorder").k(dig3);

        // The numbers appear 0.2 s into the 0.5 s circle animation.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                animateNumbers();
            }
        }, 0.2f);
    }

    void createRecSprites() {
        // centerY must be set here, before showReadyWord places the word label.
        centerY = y * 0.5f;

        recOne = new l4.g_2(host.createSprite("processing/processRec.png"));
        host.applyAssetSize(recOne, "processing/processRec.png");
        recOne.s0(1);
        recOne.z0(1.2f);
        // Tablets use a larger factor, 1.4 instead of 1.2.
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recOne.z0(1.4f);
        }
        recOne.x().d = 0.0f;
        recOne.v0(x * 0.5f, y * 0.5f, 1);

        addActor(recOne);

        recTwo = new l4.g_2(host.createSprite("processing/processRec.png"));
        host.applyAssetSize(recTwo, "processing/processRec.png");
        recTwo.s0(1);
        recTwo.z0(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recTwo.z0(1.4f);
        }
        recTwo.x().d = 0.0f;
        recTwo.v0(x * 0.5f, recOne.R(1), 1);

        addActor(recTwo);

        recThree = new l4.g_2(host.createSprite("processing/processRec.png"));
        host.applyAssetSize(recThree, "processing/processRec.png");
        recThree.s0(1);
        recThree.z0(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recThree.z0(1.4f);
        }
        recThree.x().d = 0.0f;
        recThree.v0(x * 0.5f, recOne.R(1), 1);

        addActor(recThree);

        recFour = new l4.g_2(host.createSprite("processing/processRec.png"));
        host.applyAssetSize(recFour, "processing/processRec.png");
        recFour.s0(1);
        recFour.z0(1.2f);
        if (!(context.getResources().getBoolean(R.bool.not_tablet))) {
            recFour.z0(1.4f);
        }
        recFour.x().d = 0.0f;
        recFour.v0(x * 0.5f, recOne.R(1), 1);

        addActor(recFour);

        recOne.A0(1.2f);
        recTwo.A0(1.2f);
        recThree.A0(1.2f);
        recFour.A0(1.2f);
        recOne.k(k4.a_2.J(recOne.G(), 1.0f, 0.3f));
        recOne.k(k4.a_2.c(2f / 17f, 0.3f));
        recTwo.k(k4.a_2.J(recTwo.G(), 0.84f, 0.3f));
        recTwo.k(k4.a_2.c(2f / 17f, 0.3f));
        recThree.k(k4.a_2.J(recThree.G(), 0.84f, 0.3f));
        recThree.k(k4.a_2.c(2f / 17f, 0.3f));
        recFour.k(k4.a_2.J(recFour.G(), 0.84f, 0.3f));
        recFour.k(k4.a_2.c(10f / 17f, 0.3f));

        // The "ready" word follows 0.1 s after the shapes start appearing.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showReadyWord();
            }
        }, 0.1f);
    }

    @Override
    public void update() {
        // Particles are drawn every frame, even while paused, but only advanced when not paused,
        // so a pause freezes the effect in place instead of hiding it.
        if (particles != null) {
            getBatch().L();
            particles.d(getBatch());
            getBatch().end();
        }

        super.update();

        if (navigator.isPaused()) return;

        particles.U(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        super.dispose();

        particles.dispose();
    }
}
