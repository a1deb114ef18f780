/*
 * Runs a color-word matching game: each round shows a meaning word on the top card and a color
 * word drawn in some ink on the bottom card, and the player answers whether the top meaning names
 * the bottom ink color. The config and test mode set whether a wrong answer pauses for an
 * explanation dialog and whether the question appears as a text box. buildLayout slides the cards
 * in and chains into playIntro, whose end enables input and starts the timer. Each answer clears
 * acceptingInput, scores the round and calls showNextRound, which swaps the labels and enables
 * input again once the new ones settle. answerHistory steers the random rounds so that a long run
 * of identical answers is broken.
 */
package app.colormatch;

import android.content.Context;

import assets.GameColors;
import questions.LabelFactory;
import assets.SoundLoader;
import assets.TextStyles;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import dialogs.AnswerDialog;
import dialogs.BaseDialog;

import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.alrilin.android.managers.ConfigManager;
import managers.GameManager;

import models.GameInfo;

import screens.BaseGameScreen;

import session.BaseGameSession;

import text.FontManager;
import text.Language;

import textbox.GameTextBox;

import utils.RandomUtils;

import widgets.BaseTextBox;

public class ColorMatchScreen extends BaseGameScreen {
	/**
	 * Color codes shared by meaningColor, bottomWordColor and inkColor, and the switch keys in
	 * getLabelPath and getInkColor; randomColor produces them by adding one to
	 * RandomUtils.nextInt(4).
	 */
	private final int BLACK = 1;
    private final int BLUE = 2;
    private final int RED = 3;
    private final int YELLOW = 4;

    /**
     * Answer codes stored in answerHistory. MATCH is also the config value of getColorMixExplain
     * that turns on the instant explanation and the text question.
     */
    private final int MATCH = 1;
    private final int MISMATCH = 2;

    Image questionLabel;

    GameTextBox questionTextBox;


    // the 4 cards
    Image topCard;
    Image bottomCard;
    Image topCardSlot;
    Image bottomCardSlot;

    // the 4 word labels
    Image oldMeaningLabel;
    Image oldColorLabel;
    Image meaningLabel;
    Image colorLabel;

    // the notes above and below the cards.
    Image topNote;
    Image bottomNote;

    // the captions on the notes.
    Image meaningCaption;
    Image colorCaption;

    /**
     * Null until the first chooseNextRound call, which creates it and so tells the first round
     * apart from later ones.
     */
    ArrayList<Integer> answerHistory;

    /**
     * Set only once the current round's labels have finished moving in, or when an explanation
     * dialog closes. Each answer clears it, so a second tap on the same round is ignored.
     */
    boolean acceptingInput;

    /**
     * A match means the top card's meaning equals inkColor. The text of the bottom word plays no
     * part in the answer.
     */
    boolean isMatch; // whether the meaning matches the ink color

    boolean explainInstantly; // explain a wrong answer right away

    boolean showTextQuestion; // Text question

    /**
     * Starts at 1 in setupGame and grows by one for every fourth correct answer in a row. It
     * scales both the points added and the points deducted.
     */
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

        // The instant explanation needs both a first play and the MATCH config value. The text
        // question needs only the config value. Test mode forces both on.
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

        // The slots are dimmed card images (black tint, alpha 0.27) that mark where the cards
        // land. The top slot's lower edge sits at mid-screen. The bottom slot sits below it, with
        // a gap of 15% of its own height.
        topCardSlot = new Image(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(topCardSlot, "backgrounds/colorCard.png", 1.1f);
        topCardSlot.setColor(GameColors.black());
        topCardSlot.getColor().a = 0.27f;
        topCardSlot.setPosition(x / 2 - topCardSlot.getWidth() / 2, y * 0.5f);

        bottomCardSlot = new Image(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(bottomCardSlot, "backgrounds/colorCard.png", 1.1f);
        bottomCardSlot.setColor(GameColors.black());
        bottomCardSlot.getColor().a = 0.27f;
        bottomCardSlot.setPosition(x * 0.5f - bottomCardSlot.getWidth() / 2, y * 0.5f - bottomCardSlot.getHeight() - bottomCardSlot.getHeight() * 0.15f);
    }

    @Override
    public void onGameStart() {
        buildLayout();
    }

    @Override
    public void onGameOver() {
        // Only non-subscribers have the final score cut: 0.64 for the non-payment discount,
        // otherwise 0.75 for the first-levels discount. For example, 1000 points becomes 640 or
        // 750, and the int cast drops any fraction.
        if (!GameManager.getInstance().isSubscribed()) {
            if (GameManager.getInstance().isNonPaymentDiscounted(gameType)) {
                ((BaseGameSession) session).setScore((int)(((BaseGameSession) session).getScore() * 0.64));
            }
            else if (GameManager.getInstance().isFirstLevelsDiscounted(gameType)){
                ((BaseGameSession) session).setScore((int)(((BaseGameSession) session).getScore() * 0.75));
            }
        }
        // Both answer buttons are disabled and made untouchable, so no answer can arrive after the
        // game ends.
        firstAnswerButton.setEnabled(false);
        firstAnswerButton.setTouchable(Touchable.disabled);
        secondAnswerButton.setEnabled(false);
        secondAnswerButton.setTouchable(Touchable.disabled);
    }

    @Override
    public void onNoClicked() {
        // Answering "no" is correct exactly when the round is not a match. Input is cleared before
        // scoring so that repeated taps during the label swap do nothing.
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
        // Mirror of onNoClicked: answering "yes" is correct only when the round is a match.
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

    public void enableInput() {
        acceptingInput = true;
    }

    @Override
    public void onWrongAnswer() {
    	streak = 0;
        // With the instant explanation on, a wrong answer costs no points, is not counted, and
        // does not advance the round. The same labels stay, and input comes back only when the
        // dialog, opened half a second later, is closed.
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
            // Otherwise the answer is counted and multiplier * 25 points are deducted, but only
            // while the score is above zero. For example, a multiplier of 3 deducts 75, and play
            // moves straight on to the next round.
            wrongAnswers++;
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
        // streak counts correct answers since the last reset. When it is already 3, this fourth
        // correct answer resets it, raises the multiplier and shows "x2", "x3" and so on in place
        // of the normal correct feedback and sound.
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
        // Points are multiplier * 125 for subscribers and multiplier * 50 otherwise. For example,
        // a multiplier of 2 gives 250 or 100. The multiplier used here is the one already raised
        // above.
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
     * Reached only from the end of the intro timeline, so the game timer does not run while the
     * cards and labels animate in.
     */
    void onIntroFinished() {
        acceptingInput = true;
        startGameTimer();
    }

    void showExplanation() {
        try {
			// The dialog text is chosen from whether the round was a match, so it states the right
			// answer for the round the player got wrong.
			AnswerDialog answerDialog = AnswerDialog.newInstance(isMatch ? R.string.color_match_yes : R.string.color_match_no, R.string.continue_w);

            // Confirm, close and dismiss each resume the game and re-enable input on the game
            // thread, so every way out of the dialog unblocks the round.
            answerDialog.onConfirm = v -> runOnGameThread(() -> {
                resumeGame();
                acceptingInput = true;
            });

			answerDialog.onClose = v -> runOnGameThread(() -> {
	            resumeGame();
	            acceptingInput = true;
	        });

            answerDialog.onDismiss = (dialog, which) -> runOnGameThread(() -> {
                resumeGame();
                acceptingInput = true;
            });

            answerDialog.show(session.getPlatform().getActivity().getFragmentManager(), BaseDialog.class.getName());
            // Input is blocked and a touch-up event is sent to both answer buttons, ending any
            // press still in progress while the dialog holds focus. The game is paused until one
            // of the callbacks above runs.
            acceptingInput = false;
            InputEvent touchUpEvent = new InputEvent();
            touchUpEvent.setType(InputEvent.Type.touchUp);
            firstAnswerButton.fire(touchUpEvent);
            secondAnswerButton.fire(touchUpEvent);

			pauseGame();
			return;
		} catch (IllegalStateException ignored) {
            acceptingInput = true;

		} catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
		}
    }

    void chooseNextRound() {
        // After the first round, a streak of identical answers (see isRepeating) forces the
        // opposite answer. Otherwise a match is chosen when randomPercent() is 60 or less, and a
        // mismatch in all other cases.
        if (answerHistory != null) {
            RandomUtils.nextInt(2);
            if (isRepeating()) {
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
            // The first round creates the history and picks a match or a mismatch with equal odds
            // from RandomUtils.nextInt(2).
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
        // Returns false until at least six answers are stored, and only then checks the newest
        // four. For example, [2,1,1,1,1] gives false because its size is 5, while [1,2,1,1,1,1]
        // gives true, so the next round is forced to a mismatch.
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
        // The answer is recorded before the colors are picked, so isRepeating sees this round on
        // the next call. A randomPercent() of 55 or less gives a partial match, and anything
        // higher gives a full match.
        answerHistory.add(MATCH);
        isMatch = true;
        if (randomPercent() <= 55) {
            generatePartialMatch();
        } else {
            generateFullMatch();
        }
    }

    void generateMismatch() {
        answerHistory.add(MISMATCH);
        isMatch = false;
        // The ink is redrawn until it differs from the meaning, which makes the round a mismatch.
        // The bottom word is drawn freely and may equal either color, so the word's text can
        // mislead the player.
        meaningColor = randomColor();
        inkColor = randomColor();
        bottomWordColor = randomColor();
        while (inkColor == meaningColor) {
            inkColor = randomColor();
        }
    }

    int randomColor() {
        return RandomUtils.nextInt(4) + 1;
    }

    /**
     * All three colors are the same, so the bottom word names its own ink and equals the meaning.
     */
    void generateFullMatch() {
        int color =  randomColor();
        meaningColor = color;
        bottomWordColor = color;
        inkColor = color;
    }

    /**
     * The meaning and the ink share one color while the bottom word names a different one. For
     * example, meaning RED with the word BLUE drawn in red ink is still a match.
     */
    void generatePartialMatch() {
        int color = randomColor();
        int otherColor = randomColor();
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
     * Maps a color code to the tint used for the bottom word's ink. An unknown code falls back to
     * black.
     */
    Color getInkColor(int color) {
        switch (color) {
            case BLACK: {
                return GameColors.black();
            }
            case BLUE: {
                return Color.valueOf("#409CD8");
            }
            case RED: {
                return Color.valueOf("#E4443E");
            }
            case YELLOW: {
                return Color.valueOf("#FCD642");
            }

            default:
                return GameColors.black();
        }
    }

    void createWordLabels(String meaningPath, String wordPath, int wordInkColor) {
        meaningLabel = new Image(session.getDrawable(meaningPath));
        session.track(meaningLabel, meaningPath);
        // The meaning label is always tinted black, so the top card carries only the word and
        // never an ink cue.
        meaningLabel.setColor(GameColors.black());
        // Each new label starts 20% of its card's height away from the card center: the meaning
        // label lower and the color label higher. Both start invisible, and slideInLabels moves
        // them to center and fades them in.
        meaningLabel.setPosition(x * 0.5f - meaningLabel.getWidth() / 2, topCard.getY() + topCard.getHeight() * 0.5f - meaningLabel.getHeight() / 2 -
                topCard.getHeight() * 0.2f);
        registerActor( meaningLabel);
        meaningLabel.getColor().a = 0;
        // Inserting at size - 2 keeps the two most recently added stage actors drawn above the new
        // label.
        getRoot().addActorAt(getActors().size - 2, meaningLabel);

        colorLabel = new Image(session.getDrawable(wordPath));
        session.track(colorLabel, wordPath);
        colorLabel.setColor(getInkColor(wordInkColor));
        colorLabel.setPosition(x * 0.5f - colorLabel.getWidth() / 2, bottomCard.getY() + bottomCard.getHeight() * 0.5f - colorLabel.getHeight() / 2 +
                bottomCard.getHeight() * 0.2f);
        registerActor(colorLabel);
        colorLabel.getColor().a = 0;
        getRoot().addActorAt(getActors().size - 2, colorLabel);
    }

    void slideInLabels() {
        meaningLabel.addAction(Actions.fadeIn(0.1f));
        colorLabel.addAction(Actions.fadeIn(0.1f));

        // Once the meaning label reaches the center, the inline action re-enables input and stores
        // the new labels as the old ones, which the next showNextRound slides out. Returning true
        // ends the action after one run.
        meaningLabel.addAction(Actions.sequence(Actions.moveTo(x / 2 - meaningLabel.getWidth() / 2, topCard.getY() + topCard.getHeight() *
                0.5f - meaningLabel.getHeight() / 2, 0.1f), new Action() {

            @Override
            public boolean act(float delta) {
                enableInput();
                oldMeaningLabel = meaningLabel;
                oldColorLabel = colorLabel;
                return true;
            }

        }));

        colorLabel.addAction(Actions.moveTo(x / 2 - colorLabel.getWidth() / 2, bottomCard.getY() + bottomCard.getHeight() *
                0.5f - colorLabel.getHeight() / 2, 0.1f));
    }

    void playIntro() {
        // The labels are placed at their final card centers. The from-tweens below then start them
        // at the offset positions and animate them back to these centers.
        meaningLabel.setPosition(x * 0.5f - meaningLabel.getWidth() / 2, topCard.getY() + topCard.getHeight() * 0.5f - meaningLabel.getHeight()
                / 2);
        registerActor(meaningLabel);

        colorLabel.setPosition(x * 0.5f - colorLabel.getWidth() / 2, bottomCard.getY() + bottomCard.getHeight() * 0.5f - colorLabel.getHeight()
                / 2);
        registerActor(colorLabel);

        // The captions, notes and both labels all fade in parallel over 0.2 s toward their
        // targets: 0.9019608f for the captions, 0.5 for the notes and 1 for the labels.
        Tween meaningCaptionFade = Tween.to(meaningCaption, 3, 0.2f)
        		.target(0.9019608f);
        Tween colorCaptionFade = Tween.to(colorCaption, 3, 0.2f)
        		.target(0.9019608f);

        Tween topNoteFade = Tween.to(topNote, 3, 0.2f)
        		.target(0.5f);

        Tween bottomNoteFade = Tween.to(bottomNote, 3, 0.2f)
        		.target(0.5f);

        Tween meaningLabelFade = Tween.to(meaningLabel, 3, 0.2f)
        		.target(1);

        Tween colorLabelFade = Tween.to(colorLabel, 3, 0.2f)
        		.target(1);

        Tween meaningLabelMove = Tween.from(meaningLabel, 1, 0.2f)
        		.target((int)(x * 0.5f - meaningLabel.getWidth() / 2), (int)(topCard.getY() + topCard.getHeight() * 0.5f - meaningLabel.getHeight() / 2 -
        				topCard.getHeight() * 0.2f));

        // The meaning label's move is followed by a callback that records the current labels as
        // the old ones and calls onIntroFinished, so input and the timer start only after this
        // move ends.
        Timeline meaningSequence = Timeline.createSequence()
        		.push(meaningLabelMove)
        		.push(Tween.call(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        oldMeaningLabel = meaningLabel;
                        oldColorLabel = colorLabel;
                        onIntroFinished();
                    }

        		}));

        Tween colorLabelMove = Tween.from(colorLabel, 1, 0.2f)
        		.target((int)(x * 0.5f - colorLabel.getWidth() / 2), (int)(bottomCard.getY() + bottomCard.getHeight() * 0.5f - colorLabel.getHeight() / 2 +
        				bottomCard.getHeight() * 0.2f));

        Timeline introTimeline = Timeline.createParallel()
        		.push(meaningCaptionFade)
        		.push(colorCaptionFade)
        		.push(topNoteFade)
        		.push(bottomNoteFade)
        		.push(meaningLabelFade)
        		.push(colorLabelFade)
        		.push(meaningSequence)
        		.push(colorLabelMove);

        introTimeline.start(tweenManager);
    }

    void showNextRound() {
        // The next round's colors are picked and its labels built invisible before the old labels
        // leave.
        chooseNextRound();
        createWordLabels(getLabelPath(meaningColor), getLabelPath(bottomWordColor), inkColor);
        // Over 0.1 s the old meaning label fades and slides down while the old color label fades
        // and slides up. When the meaning move ends, both are emptied, cleared and removed from
        // the stage, and the new labels slide in.
        oldMeaningLabel.addAction(Actions.fadeOut(0.1f));
        oldColorLabel.addAction(Actions.fadeOut(0.1f));

        oldMeaningLabel.addAction(Actions.sequence(Actions.moveTo(x / 2 - oldMeaningLabel.getWidth() / 2, oldMeaningLabel.getY() -
                topCard.getHeight() * 0.2f, 0.1f), new Action() {

            @Override
            public boolean act(float delta) {
                oldMeaningLabel.setDrawable(null);
                oldColorLabel.setDrawable(null);
                oldMeaningLabel.clear();
                oldColorLabel.clear();
                oldMeaningLabel.remove();
                oldColorLabel.remove();
                slideInLabels();
                return true;
            }

        }));

        oldColorLabel.addAction(Actions.moveTo(x / 2 - oldColorLabel.getWidth() / 2, oldColorLabel.getY() + bottomCard.getHeight() *
                0.2f, 0.1f));
    }

    void buildLayout() {
        // The image question label is used unless the text question is on and the language is
        // English, in which case the text box further down shows the question.
        if (!showTextQuestion || !Language.english) {
            questionLabel = new Image(getLabel("questionLabel"));
            questionLabel.setPosition(x * 0.5f - questionLabel.getWidth() / 2, y * 0.87f - questionLabel.getHeight());
            registerActor( questionLabel);
            addActor(questionLabel);
            questionLabel.addAction(Actions.fadeIn(0.4f));
        }
        playIntroSound();

        topCard = new Image(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(topCard, "backgrounds/colorCard.png", 1.1f);
        // The top card starts just past the left edge and the bottom card past the right edge.
        // Each eases along the x axis only into its slot, and the end of the top card's move
        // starts playIntro.
        topCard.setPosition(topCard.getWidth() * -1,
                topCardSlot.getY() + topCardSlot.getHeight() * 0.05f);

        bottomCard = new Image(session.getScaledDrawable("backgrounds/colorCard.png", 1.1f));
		session.trackScaled(bottomCard, "backgrounds/colorCard.png", 1.1f);
        bottomCard.setPosition(x + bottomCard.getWidth(), bottomCardSlot.getY() +
                bottomCardSlot.getHeight() * 0.05f);

        addActor(topCard);
        addActor(bottomCard);

        //Moving the cards
        Tween topCardMove = Tween.to(topCard, 1, 0.2f)
        		.target(topCardSlot.getX() + topCardSlot.getWidth() / 2 - topCard.getWidth() / 2, topCard.getY());
        TweenEquation easing = TweenEquations.easeOutCubic;
        Tween easedTopCardMove = topCardMove.ease(easing);

        Timeline.createSequence()
        		.push(easedTopCardMove)
        		.push(Tween.call(new TweenCallback() {

        		    @Override
        		    public void onEvent(int type, BaseTween<?> source) {
        		        playIntro();
        		    }

        		}))
        		.start(tweenManager);

        Tween.to(bottomCard, 1, 0.2f)
        		.target(bottomCardSlot.getX() + bottomCardSlot.getWidth() / 2 - bottomCard.getWidth() / 2, bottomCard.getY())
        		.ease(easing)
        		.start(tweenManager);

        createWordLabels("color_match/yellowColorLabel.png", "color_match/blackColorLabel.png", 3);

        topNote = new Image(session.getScaledDrawable("backgrounds/colorNoteUp.png", 1.1f));
		session.trackScaled(topNote, "backgrounds/colorNoteUp.png", 1.1f);
        topNote.getColor().a = 0.4f;
        topNote.setPosition(x * 0.5f - topNote.getWidth() / 2, topCard.getY() + topCard.getHeight() + topNote.getHeight() * 0.2f);
        // Both notes end up invisible here, and playIntro fades them in.
        topNote.getColor().a = 0;
        addActor(topNote);

        bottomNote = new Image(session.getScaledDrawable("backgrounds/colorNoteDown.png", 1.1f));
		session.trackScaled(bottomNote, "backgrounds/colorNoteDown.png", 1.1f);
        bottomNote.getColor().a = 0.4f;
        bottomNote.setPosition(x * 0.5f - bottomNote.getWidth() / 2, bottomCard.getY() - bottomNote.getHeight() -
                bottomNote.getHeight() * 0.2f);
        bottomNote.getColor().a = 0;
        addActor(bottomNote);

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

            // The question box spans from the top of the top note up to 90% of the screen height,
            // with a 2% side margin and 96% of the width. It uses the REGULAR style registered in
            // loadAssets.
            float textTop = topNote.getY() + topNote.getHeight();
            Rectangle textBounds = new Rectangle(x * 0.02f, textTop, x * .96f, y * 0.9f - textTop);
            questionTextBox.setText(context.getString(R.string.does_meaning_match_color_long), 2, textBounds, TextStyles.Style.REGULAR);
            questionTextBox.setPosition(textBounds.x, textBounds.y + textBounds.height, 1);
            addActor(questionTextBox);
            questionTextBox.fadeIn(0.4f);
        }

        // This is the first call, so answerHistory is still null and the opening round is a 50/50
        // pick. These labels become the ones playIntro animates.
        chooseNextRound();
        createWordLabels(getLabelPath(meaningColor), getLabelPath(bottomWordColor), inkColor);

        // The captions sit on the notes and start invisible until the intro tweens fade them in.
        meaningCaption = new Image(getLabel("upLabel"));
        meaningCaption.getColor().a = 0;
        meaningCaption.setPosition(x * 0.5f - meaningCaption.getWidth() / 2, topNote.getY() + topNote.getHeight() * 0.32f);
        registerActor(meaningCaption);
        addActor(meaningCaption);

        colorCaption = new Image(getLabel("downLabel"));
        colorCaption.getColor().a = 0;
        colorCaption.setPosition(x * 0.5f - colorCaption.getWidth() / 2, bottomNote.getY() + bottomNote.getHeight() * 0.19f);
        registerActor(colorCaption);
        addActor(colorCaption);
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

        // The asset folder adds an "english/" level when the language is English, followed by the
        // settings language, so each language loads its own color label images.
        setAssetFolder("color_match/" + (Language.english ? "english/" : "") + session.getSettings().language);

        registerLabel("questionLabel", LabelFactory.getInstance().createLabel(
                context.getString(R.string.does_the_meaning_match_the_color), -2, 0.95f,
                androidx.core.content.ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));

        loadTexture("backgrounds/colorCard.png");
        loadTexture("backgrounds/colorNoteUp.png");
		loadTexture("backgrounds/colorNoteDown.png");

        // Registers the REGULAR text style used by the question text box: the game label style in
        // the game's text color.
        getTextStyles().put(TextStyles.Style.REGULAR, FontManager.getInstance().withColor(FontManager.getInstance().getStyle("gameLabelStyle", -2, 0.95f), GameColors.text()));

		// Both captions are a bit larger in English (scale 1 instead of 0.95f).
		registerLabel("upLabel", LabelFactory.getInstance().createLabel(
                context.getString(R.string.meaning), -2, Language.english ? 1 :0.95f,
                androidx.core.content.ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));

        registerLabel("downLabel", LabelFactory.getInstance().createLabel(
                context.getString(R.string.word_color), -2, Language.english? 1 :0.95f,
                androidx.core.content.ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
    }
}
