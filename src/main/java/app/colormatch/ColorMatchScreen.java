package app.colormatch;

import android.content.Context;

import assets.GameColors;
import questions.LabelFactory;
import assets.SoundLoader;
import assets.TextStyles;

import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import dialogs.AnswerDialog;
import dialogs.BaseDialog;

import j3.h_2;

import j4.i_2;

import java.util.ArrayList;
import java.util.Locale;

import l4.g_2;

import managers.ConfigManager;
import managers.GameManager;

import models.GameInfo;

import screens.BaseGameScreen;

import session.BaseGameSession;

import text.FontManager;
import text.Language;

import textbox.GameTextBox;

import utils.RandomUtils;

import widgets.BaseTextBox;

/**
 * Color-word round: answering yes is correct only when the bottom word's ink equals the color
 * named by the top card. The text of the bottom word never decides the answer.
 */
public class ColorMatchScreen extends BaseGameScreen {
	/**
	 * Color codes must stay 1 to 4 to match randomColor() and the switch cases below.
	 */
	private final int BLACK = 1;
    private final int BLUE = 2;
    private final int RED = 3;
    private final int YELLOW = 4;

    /**
     * These values are stored in answerHistory and also compared with the config value.
     */
    private final int MATCH = 1;
    private final int MISMATCH = 2;

    g_2 questionLabel;

    GameTextBox questionTextBox;


    // the 4 cards
    g_2 topCard;
    g_2 bottomCard;
    g_2 topCardSlot;
    g_2 bottomCardSlot;

    // the 4 word labels
    g_2 oldMeaningLabel;
    g_2 oldColorLabel;
    g_2 meaningLabel;
    g_2 colorLabel;

    // the notes above and below the cards.
    g_2 topNote;
    g_2 bottomNote;

    // the captions on the notes.
    g_2 meaningCaption;
    g_2 colorCaption;

    ArrayList<Integer> answerHistory;

    boolean acceptingInput;

    boolean isMatch; // whether the meaning matches the ink color

    boolean explainInstantly; // explain a wrong answer right away

    boolean showTextQuestion; // Text question

    int multiplier;  // the score multiplier

    int meaningColor; // the color named by the top card

    int bottomWordColor; // the color named by the bottom card's word

    int inkColor;  // the color the bottom word is drawn in

    public ColorMatchScreen(Context context, GameInfo gameInfo, int segment){
        super(context, gameInfo, segment);

    }

    @Override
    public void setupGame() {
        super.setupGame();
        multiplier = 1;

        // The config value is compared with MATCH (1). Instant explanation needs both a first play
        // and that value, while the text question needs only the value. Test mode forces both.
        int colorMixExplain = ConfigManager.getInstance().getConfig().getColorMixExplain();
        if (session.isFirstPlay() && colorMixExplain == MATCH) {
        	explainInstantly = true;
        }

        if (colorMixExplain == MATCH) {
        	showTextQuestion = true;
        }

        if (AlrilinApplication.isTestMode()) {
        	explainInstantly = true;
        	showTextQuestion = true;
        }

        topCardSlot = new g_2(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(topCardSlot, "backgrounds/colorCard.png", 1.1f);
        topCardSlot.n0(GameColors.black());
        topCardSlot.x().d = 0.27f;
        // The top slot is centered at half height. The bottom slot sits one card height plus a 15%
        // gap below it.
        topCardSlot.u0(x / 2 - topCardSlot.M() / 2, y * 0.5f);

        bottomCardSlot = new g_2(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(bottomCardSlot, "backgrounds/colorCard.png", 1.1f);
        bottomCardSlot.n0(GameColors.black());
        bottomCardSlot.x().d = 0.27f;
        bottomCardSlot.u0(x * 0.5f - bottomCardSlot.M() / 2, y * 0.5f - bottomCardSlot.z() - bottomCardSlot.z() * 0.15f);
    }

    @Override
    public void onGameStart() {
        buildLayout();
    }

    @Override
    public void onGameOver() {
        if (!GameManager.getInstance().isSubscribed()) {
            if (GameManager.getInstance().isNonPaymentDiscounted(gameType)) {
                ((BaseGameSession) session).setScore((int)(((BaseGameSession) session).getScore() * 0.64));
            }
            else if (GameManager.getInstance().isFirstLevelsDiscounted(gameType)){
                ((BaseGameSession) session).setScore((int)(((BaseGameSession) session).getScore() * 0.75));
            }
        }
        // Both answer buttons are disabled once the game ends.
        firstAnswerButton.h(false);
        firstAnswerButton.D0(i_2.disabled);
        secondAnswerButton.h(false);
        secondAnswerButton.D0(i_2.disabled);
    }

    @Override
    public void onNoClicked() {
        // Input is cleared before scoring so a second tap cannot score the same round twice.
        if (session.isRunning() && acceptingInput) {
            acceptingInput = false;
            if (!isMatch) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    @Override
    public void onYesClicked() {
        if (session.isRunning() && acceptingInput) {
            acceptingInput = false;
            if (isMatch) {
                onCorrectAnswer();
            }
            else {
                onWrongAnswer();
            }
        }
    }

    void enableInput() {
        acceptingInput = true;
    }

    @Override
    public void onWrongAnswer() {
    	streak = 0;
        // In explain mode a wrong answer costs no points, is not counted and does not advance the
        // round. The same round is answered again after the dialog closes.
        if (explainInstantly) {
            // show the solution
        	showAnswerFeedback(false);
            GameManager.getInstance().playWrongSound(SoundLoader.SHARED_GROUP);

            scheduleTask(host.timer, new Timer.Task() {

                @Override
                public void run() {
                	showExplanation();
                }

            }, 0.5f);
        }
    	else {
            wrongAnswers++;
            // The penalty of 25 times the multiplier is skipped when the score is already zero or
            // lower.
            if (session.getScore() > 0) {
            	session.deductScore(multiplier * 25);
            }
            showAnswerFeedback(false);
            GameManager.getInstance().playWrongSound(soundGroup);

            showNextRound();
        }
    }

    @Override
    public void onCorrectAnswer() {
        correctAnswers++;
        // The streak runs 0 to 3, so every fourth correct answer in a row raises the multiplier
        // instead of showing normal feedback. A wrong answer resets the streak but never the
        // multiplier.
        if (streak == 3) {
            streak = 0;
            multiplier++;

            GameManager.getInstance().playMultiplierSound(soundGroup);
            showMultiplier(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            streak++;
            showAnswerFeedback(true);

            GameManager.getInstance().playCorrectSound(soundGroup);
        }
        // Points are added after any multiplier bump, so the fourth answer already uses the new
        // value. For example, multiplier 3 without a subscription adds 150.
        if (GameManager.getInstance().isSubscribed()) {
        	session.addScore(multiplier * 125);
        }
        else {
        	session.addScore(multiplier * 50);
        }
        ((BaseGameSession) session).setCorrectCount((((BaseGameSession) session).getCorrectCount() + 1));

        showNextRound();
    }

    /**
     * The game timer starts only after the intro, so intro time is not counted.
     */
    void onIntroFinished() {
        acceptingInput = true;
        startGameTimer();
    }

    void showExplanation() {
        try {
			// The dialog text follows isMatch, so it states the correct answer for the current
			// round.
			AnswerDialog answerDialog = AnswerDialog.newInstance(isMatch ? R.string.color_match_yes : R.string.color_match_no, R.string.continue_w);

            // Confirm, close and dismiss all resume the game and re-enable input. The first two
            // run on the game thread, and dismiss runs directly.
            answerDialog.onConfirm = v -> runOnGameThread(() -> {
                resumeGame();
                acceptingInput = true;
            });

			answerDialog.onClose = v -> runOnGameThread(() -> {
	            resumeGame();
	            acceptingInput = true;
	        });

            answerDialog.onDismiss = (dialog, which) -> {
                resumeGame();
                acceptingInput = true;
            };

            answerDialog.show(session.getPlatform().getActivity().getFragmentManager(), BaseDialog.class.getName());
            // Both buttons get a touch-up event while the dialog is shown and the game is paused.
            acceptingInput = false;
            j4.f_2 touchUpEvent = new j4.f_2();
            touchUpEvent.I(j4.f_2.a_2.touchUp);
            firstAnswerButton.w(touchUpEvent);
            secondAnswerButton.w(touchUpEvent);

			pauseGame();
			return;
		} catch (IllegalStateException ignored) {

		} catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
		}
    }

    void chooseNextRound() {
        // The first call creates the history and picks 50/50. After that, a run of four identical
        // answers forces the opposite answer, and otherwise randomPercent() <= 60 picks a match.
        if (answerHistory != null) {
            RandomUtils.nextInt(2);
            if (isRepeating()) {
                // The entry unboxes to int, so 1 here means MATCH.
                if (answerHistory.get(answerHistory.size() - 1) == 1) {
                    generateMismatch();
                } else {
                    generateMatch();
                }
            }
            else if (randomPercent() <= 60) {
                generateMatch();
            } else {
                generateMismatch();
            }
        } else {
            answerHistory = new ArrayList<>();
            if (RandomUtils.nextInt(2) == 0) {
                generateMatch();
            } else {
                generateMismatch();
            }
        }
    }

    // true when the last 4 rounds all had the same answer
    boolean isRepeating() {
        if (answerHistory.size() < 6) {
            return false;
        }
        int sameCount = 0;
        int lastAnswer = answerHistory.get(answerHistory.size() - 1);
        for (int i = answerHistory.size() - 1; i >= (answerHistory.size() - 4); i--) {
            if (lastAnswer == answerHistory.get(i)) {
                sameCount++;
            }
        }
        if (sameCount == 4) {
            return true;
        } else {
            return false;
        }
    }

    void generateMatch() {
        answerHistory.add(MATCH);
        isMatch = true;
        // A partial match keeps the ink equal to the meaning but gives the bottom word a different
        // color name, so the answer is still yes.
        if (randomPercent() <= 55) {
            generatePartialMatch();
        } else {
            generateFullMatch();
        }
    }

    void generateMismatch() {
        answerHistory.add(MISMATCH);
        isMatch = false;
        // Only the ink is forced to differ from the meaning. The bottom word's color may equal
        // either one.
        meaningColor = randomColor();
        inkColor = randomColor();
        bottomWordColor = randomColor();
        while (inkColor == meaningColor) {
            inkColor = randomColor();
        }
    }

    /**
     * Returns 1 to 4, the same range as BLACK to YELLOW.
     */
    int randomColor() {
        return RandomUtils.nextInt(4) + 1;
    }

    void generateFullMatch() {
        int color =  randomColor();
        meaningColor = color;
        bottomWordColor = color;
        inkColor = color;
    }

    void generatePartialMatch() {
        int color = randomColor();
        int otherColor = randomColor();
        // With four colors, each redraw has a 3 in 4 chance of ending the loop.
        while (otherColor == color) {
            otherColor = randomColor();
        }
        meaningColor = color;
        bottomWordColor = otherColor;
        inkColor = color;
    }

    String getLabelPath(int color) {
        switch (color) {
            case BLACK: {
                return "color_match/blackColorLabel.png";
            }
            case BLUE: {
                return "color_match/blueColorLabel.png";
            }
            case RED: {
                return "color_match/redColorLabel.png";
            }
            case YELLOW: {
                return "color_match/yellowColorLabel.png";
            }

            default:
                return context.getString(R.string.black);
        }
    }

    /**
     * Unknown codes fall back to black.
     */
    d4.b_2 getInkColor(int color) {
        switch (color) {
            case BLACK: {
                return GameColors.black();
            }
            case BLUE: {
                return d4.b_2.q("#409CD8");
            }
            case RED: {
                return d4.b_2.q("#E4443E");
            }
            case YELLOW: {
                return d4.b_2.q("#FCD642");
            }

            default:
                return GameColors.black();
        }
    }

    /**
     * Labels are created 20% of a card height off-center, with the meaning label lower and the
     * word label higher. slideInLabels then moves them to the exact center.
     */
    void createWordLabels(String meaningPath, String wordPath, int wordInkColor) {
        meaningLabel = new g_2(session.getDrawable(meaningPath));
        session.track(meaningLabel, meaningPath);
        meaningLabel.n0(GameColors.black());
        meaningLabel.u0(x * 0.5f - meaningLabel.M() / 2, topCard.Q() + topCard.z() * 0.5f - meaningLabel.z() / 2 -
                topCard.z() * 0.2f);
        registerActor( meaningLabel);
        meaningLabel.x().d = 0;
        b0().Q0(V().b - 2, meaningLabel);

        colorLabel = new g_2(session.getDrawable(wordPath));
        session.track(colorLabel, wordPath);
        colorLabel.n0(getInkColor(wordInkColor));
        colorLabel.u0(x * 0.5f - colorLabel.M() / 2, bottomCard.Q() + bottomCard.z() * 0.5f - colorLabel.z() / 2 +
                bottomCard.z() * 0.2f);
        registerActor(colorLabel);
        colorLabel.x().d = 0;
        b0().Q0(V().b - 2, colorLabel);
    }

    /**
     * When the meaning label reaches the card center, input is re-enabled and the new pair becomes
     * the old pair for the following round.
     */
    void slideInLabels() {
        meaningLabel.k(k4.a_2.j(0.1f));
        colorLabel.k(k4.a_2.j(0.1f));

        meaningLabel.k(k4.a_2.M(k4.a_2.r(x / 2 - meaningLabel.M() / 2, topCard.Q() + topCard.z() *
                0.5f - meaningLabel.z() / 2, 0.1f), new j4.a_2() {

            @Override
            public boolean a(float delta) {
                enableInput();
                oldMeaningLabel = meaningLabel;
                oldColorLabel = colorLabel;
                return true;
            }

        }));

        colorLabel.k(k4.a_2.r(x / 2 - colorLabel.M() / 2, bottomCard.Q() + bottomCard.z() *
                0.5f - colorLabel.z() / 2, 0.1f));
    }

    /**
     * This runs when the top card reaches its slot. The labels start at the card center and end at
     * the offset positions that showNextRound moves away from.
     */
    void playIntro() {
        meaningLabel.u0(x * 0.5f - meaningLabel.M() / 2, topCard.Q() + topCard.z() * 0.5f - meaningLabel.z()
                / 2);
        registerActor(meaningLabel);

        colorLabel.u0(x * 0.5f - colorLabel.M() / 2, bottomCard.Q() + bottomCard.z() * 0.5f - colorLabel.z()
                / 2);
        registerActor(colorLabel);

        j3.d_2 meaningCaptionFade = j3.d_2.S(meaningCaption, 3, 0.2f)
        		.N(0.9019608f);
        j3.d_2 colorCaptionFade = j3.d_2.S(colorCaption, 3, 0.2f)
        		.N(0.9019608f);

        j3.d_2 topNoteFade = j3.d_2.S(topNote, 3, 0.2f)
        		.N(0.5f);

        j3.d_2 bottomNoteFade = j3.d_2.S(bottomNote, 3, 0.2f)
        		.N(0.5f);

        j3.d_2 meaningLabelFade = j3.d_2.S(meaningLabel, 3, 0.2f)
        		.N(1);

        j3.d_2 colorLabelFade = j3.d_2.S(colorLabel, 3, 0.2f)
        		.N(1);

        j3.d_2 meaningLabelMove = j3.d_2.I(meaningLabel, 1, 0.2f)
        		.O((int)(x * 0.5f - meaningLabel.M() / 2), (int)(topCard.Q() + topCard.z() * 0.5f - meaningLabel.z() / 2 -
        				topCard.z() * 0.2f));

        j3.c_2 meaningSequence = j3.c_2.G()
        		.I(meaningLabelMove)
        		.I(j3.d_2.F(new j3.f_2() {

                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        oldMeaningLabel = meaningLabel;
                        oldColorLabel = colorLabel;
                        onIntroFinished();
                    }

        		}));

        j3.d_2 colorLabelMove = j3.d_2.I(colorLabel, 1, 0.2f)
        		.O((int)(x * 0.5f - colorLabel.M() / 2), (int)(bottomCard.Q() + bottomCard.z() * 0.5f - colorLabel.z() / 2 +
        				bottomCard.z() * 0.2f));

        j3.c_2 introTimeline = j3.c_2.F()
        		.I(meaningCaptionFade)
        		.I(colorCaptionFade)
        		.I(topNoteFade)
        		.I(bottomNoteFade)
        		.I(meaningLabelFade)
        		.I(colorLabelFade)
        		.H(meaningSequence)
        		.I(colorLabelMove);

        introTimeline.y(tweenManager);
    }

    /**
     * The next round and its labels are created before the old labels leave, so the old pair must
     * already be set. Input stays off until the intro sets them, so no answer can reach this
     * earlier.
     */
    void showNextRound() {
        chooseNextRound();
        createWordLabels(getLabelPath(meaningColor), getLabelPath(bottomWordColor), inkColor);
        oldMeaningLabel.k(k4.a_2.k(0.1f));
        oldColorLabel.k(k4.a_2.k(0.1f));

        // The old labels slide 20% of a card height outward over 0.1s and are removed when they
        // arrive. Only then do the new labels slide in.
        oldMeaningLabel.k(k4.a_2.M(k4.a_2.r(x / 2 - oldMeaningLabel.M() / 2, oldMeaningLabel.Q() -
                topCard.z() * 0.2f, 0.1f), new j4.a_2() {

            @Override
            public boolean a(float delta) {
                oldMeaningLabel.S0(null);
                oldColorLabel.S0(null);
                oldMeaningLabel.n();
                oldColorLabel.n();
                oldMeaningLabel.e0();
                oldColorLabel.e0();
                slideInLabels();
                return true;
            }

        }));

        oldColorLabel.k(k4.a_2.r(x / 2 - oldColorLabel.M() / 2, oldColorLabel.Q() + bottomCard.z() *
                0.2f, 0.1f));
    }

    void buildLayout() {
        // Exactly one question is shown. This label is used unless the English text box below is
        // used.
        if (!showTextQuestion || !Language.english) {
            questionLabel = new g_2(getLabel("questionLabel"));
            questionLabel.u0(x * 0.5f - questionLabel.M() / 2, y * 0.87f - questionLabel.z());
            registerActor( questionLabel);
            i(questionLabel);
            questionLabel.k(k4.a_2.j(0.4f));
        }
        playIntroSound();

        topCard = new g_2(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(topCard, "backgrounds/colorCard.png", 1.1f);
        // The top card starts one card width left of the screen and the bottom card just beyond
        // the right edge. Each slides to its slot's center over 0.2s, 5% of a slot height above
        // the slot.
        topCard.u0(topCard.M() * -1,
                topCardSlot.Q() + topCardSlot.z() * 0.05f);

        bottomCard = new g_2(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(bottomCard, "backgrounds/colorCard.png", 1.1f);
        bottomCard.u0(x + bottomCard.M(), bottomCardSlot.Q() +
                bottomCardSlot.z() * 0.05f);

        i(topCard);
        i(bottomCard);

        //Moving the cards
        j3.d_2 topCardMove = j3.d_2.S(topCard, 1, 0.2f)
        		.O(topCardSlot.O() + topCardSlot.M() / 2 - topCard.M() / 2, topCard.Q());
        k3.d_2 easing = h_2.f;
        j3.d_2 easedTopCardMove = topCardMove.G(easing);

        j3.c_2.G()
        		.I(easedTopCardMove)
        		.I(j3.d_2.F(new j3.f_2() {

        		    @Override
        		    public void a(int type, j3.a_2<?> source) {
        		        playIntro();
        		    }

        		}))
        		.y(tweenManager);

        j3.d_2.S(bottomCard, 1, 0.2f)
        		.O(bottomCardSlot.O() + bottomCardSlot.M() / 2 - bottomCard.M() / 2, bottomCard.Q())
        		.G(easing)
        		.y(tweenManager);

        createWordLabels("color_match/yellowColorLabel.png", "color_match/blackColorLabel.png", 3);

        topNote = new g_2(session.getScaledDrawable("backgrounds/colorNoteUp.png", 1.1f));
		session.trackScaled(topNote, "backgrounds/colorNoteUp.png", 1.1f);
        topNote.x().d = 0.4f;
        topNote.u0(x * 0.5f - topNote.M() / 2, topCard.Q() + topCard.z() + topNote.z() * 0.2f);
        topNote.x().d = 0;
        i(topNote);

        bottomNote = new g_2(session.getScaledDrawable("backgrounds/colorNoteDown.png", 1.1f));
		session.trackScaled(bottomNote, "backgrounds/colorNoteDown.png", 1.1f);
        bottomNote.x().d = 0.4f;
        bottomNote.u0(x * 0.5f - bottomNote.M() / 2, bottomCard.Q() - bottomNote.z() -
                bottomNote.z() * 0.2f);
        bottomNote.x().d = 0;
        i(bottomNote);

        if (showTextQuestion && Language.english) {
            questionTextBox = new GameTextBox();

            questionTextBox.gameType = gameType;
            questionTextBox.wrap = true;
            questionTextBox.scrollable = false;
            questionTextBox.paddingTop = 0;
            questionTextBox.fontScale = 1;
            questionTextBox.textColor = GameColors.text();
            BaseTextBox baseTextBox = questionTextBox;
            baseTextBox.alignment = 1;
            baseTextBox.screen = this;

            // The text area spans 96% of the width with a 2% left margin, from the top note's top
            // edge up to 90% of the screen height. For example, a width of 1000 gives left 20 and
            // width 960.
            float textTop = topNote.R(1) + topNote.z();
            g4.j_2 textBounds = new g4.j_2(x * 0.02f, textTop, x * .96f, y * 0.9f - textTop);
            questionTextBox.setText(context.getString(R.string.does_meaning_match_color_long), 2, textBounds, TextStyles.Style.REGULAR);
            questionTextBox.v0(textBounds.a, textBounds.b + textBounds.d, 1);
            i(questionTextBox);
            questionTextBox.fadeIn(0.4f);
        }

        // This first real round also creates answerHistory.
        chooseNextRound();
        createWordLabels(getLabelPath(meaningColor), getLabelPath(bottomWordColor), inkColor);

        meaningCaption = new g_2(getLabel("upLabel"));
        meaningCaption.x().d = 0;
        meaningCaption.u0(x * 0.5f - meaningCaption.M() / 2, topNote.Q() + topNote.z() * 0.32f);
        registerActor(meaningCaption);
        i(meaningCaption);

        colorCaption = new g_2(getLabel("downLabel"));
        colorCaption.x().d = 0;
        colorCaption.u0(x * 0.5f - colorCaption.M() / 2, bottomNote.Q() + bottomNote.z() * 0.19f);
        registerActor(colorCaption);
        i(colorCaption);
    }

    @Override
    public void playIntroSound() {
        GameManager.getInstance().playSound(SoundLoader.SHARED_GROUP, "soundFX/whoosh_big.mp3", 0.8f);
    }

    @Override
    public void loadAssets() {
    	super.loadAssets();
        SoundLoader.getInstance().load(soundGroup,
            "soundFX/correct6.mp3",
            "soundFX/whosh.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/whoosh_big.mp3");

        // English adds an "english/" level before the language folder.
        setAssetFolder("color_match/" + (Language.english ? "english/" : "") + session.getSettings().language);

        registerLabel("questionLabel", LabelFactory.getInstance().createLabel(
                context.getString(R.string.does_the_meaning_match_the_color), -2, 0.95f,
                androidx.core.content.ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));

        loadTexture("backgrounds/colorCard.png");
        loadTexture("backgrounds/colorNoteUp.png");
		loadTexture("backgrounds/colorNoteDown.png");

        // The question text box draws with this REGULAR style.
        getTextStyles().put(TextStyles.Style.REGULAR, FontManager.getInstance().withColor(FontManager.getInstance().getStyle("gameLabelStyle", -2, 0.95f), GameColors.text()));

		// Captions use scale 1 in English and 0.95 otherwise.
		registerLabel("upLabel", LabelFactory.getInstance().createLabel(
                context.getString(R.string.meaning), -2, Language.english ? 1 :0.95f,
                androidx.core.content.ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));

        registerLabel("downLabel", LabelFactory.getInstance().createLabel(
                context.getString(R.string.word_color), -2, Language.english? 1 :0.95f,
                androidx.core.content.ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
    }
}
