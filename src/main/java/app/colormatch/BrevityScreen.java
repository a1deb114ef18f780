package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.models.words.ContentReportItem;

import game.quiz.BriefQuestion;
import e4.ExplosionAsset;
import e4.ExplosionEmitter;
import e4.ExplosionSprite;
import questions.ColorPalette;
import questions.QuestionBank;
import questions.QuestionStore;
import questions.SoundLibrary;
import ff.FontFactory;
import ff.FontManager;
import g4.Rectangle;
import g4.Vector2;
import k4.Actions;
import k4.SequenceAction2;
import l4.Image;
import l4.Label;
import l4.LabelActor;
import app.puzzle.PuzzleLevel;
import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;
import sf.GameConfig;
import ve.GameCanvasImpl;
import app.game5.GamePlayScreen;

import java.util.Random;

public class BrevityScreen extends GamePlayScreen implements InputProcessor {
	public ExplosionEmitter explodeEmitter;
	QuestionBank questionBank;
	Label<LabelActor> questionLabel;
	Image questionPanel;
	Image recPanel, glowPanel;
	PuzzleLevel answerCard;
	Image mountainsImage, treesImage, cloudsImage;
	int level, difficulty, tapCounter;
	int pointer;
	boolean wasDragged;
	int dragCount;
	Vector2 touchDownPoint;
	Random random;
	private ExplosionAsset explodeEffect;
	public Array<ExplosionEmitter.Particle> particleEffects = new Array<ExplosionEmitter.Particle>();
	float fontScale = 0.77f;
	private boolean snowEnabled;
	private ExplosionAsset snowEffect;
	int startTime;
	boolean finished,answering;
	BriefQuestion currentWord;
	String questionText, wordText, definitionText;

	public BrevityScreen(Context c, GameConfig config, int levelNumber) {
		super(c, config, levelNumber);
		pointer = -1;
		random = new Random();
		snowEffect = new ExplosionAsset();
	}

	@Override
	public void onIntroShown() {
		tapCounter++;
		// Every third call plays the alternate sound. A wrong answer in onEnter resets the count.
		if(tapCounter==3) {
			SoundManager.getInstance().playAlternate(nameHash);
			tapCounter=0;
		} else
			SoundManager.getInstance().playDefault(nameHash);
	}

	@Override
	public void onAnswerHook() {
		answering=true;
	}

	@Override
	public void onLevelStart() {
		// An answer is still fading out, so only mark the round finished; nextQuestion ends the
		// game once the fade completes.
		if(answering) {
			finished = true;
			return;
		}
		// Once startTime is at least 6, a card that is still active is not dropped: it is counted
		// as wrong in word mode, its answer is revealed, and the game ends on the next
		// nextQuestion.
		if (startTime >= 6 && answerCard != null && answerCard.isActive) {
			finished = true;
			if(FontManager.isWordMode) {
				this.reportAnswer(false);
			}
			this.answerCard.revealAnswer();
			return;
		}
		this.host.finishGame();
	}

	@Override
	public void updateEffects() {
		W().L();
		if(snowEnabled)
			snowEffect.d(W());
		W().end();
		super.updateEffects();
		W().L();
		for (ExplosionEmitter.Particle p : particleEffects) {
			p.d(W());
			if (p.i()) {
				particleEffects.r(p, true);
				p.V();
			}
		}
		W().end();
		// Particles are still drawn while paused but only advance when not paused.
		if (!this.navigator.isPaused()) {
			if ((snowEffect != null) && snowEnabled)
				snowEffect.U(Gdx.graphics.getDeltaTime());
			for (ExplosionEmitter.Particle p : particleEffects)
				p.U(Gdx.graphics.getDeltaTime());
		}
	}

	public void addBackgroundLayers() {
		// The drift runs 10 seconds past the game length, so the layers never stop moving during
		// play.
		float val = host.getTotalTime() + 10f;
		treesImage = new Image(host.getRegion("brevity/brevity_trees.png"));
		host.trackAsset(treesImage, "brevity/brevity_trees.png");
		treesImage.r0(0.5f, 0);
		treesImage.v0(x * 0.6f, 0, 4);
		i(treesImage);
		// Each layer drifts a different distance, which gives the scene depth.
		treesImage.k(Actions.o(-x * 0.2f, 0, val));
		mountainsImage = new Image(host.getRegion("brevity/brevity_mountains.png"));
		host.trackAsset(mountainsImage, "brevity/brevity_mountains.png");
		mountainsImage.r0(0.5f, 0);
		mountainsImage.v0(x * 0.525f, treesImage.z() * 0.4f, 4);
		b0().R0(treesImage, mountainsImage);
		mountainsImage.k(Actions.o(-x * 0.05f, 0, val));
		cloudsImage = new Image(host.getRegion("brevity/brevity_clouds.png"));
		host.trackAsset(cloudsImage, "brevity/brevity_clouds.png");
		cloudsImage.r0(0.5f, 0);
		cloudsImage.v0(x * 0.65f, mountainsImage.R(1) + mountainsImage.z() * 0.8f, 4);
		b0().Q0(0, cloudsImage);
		cloudsImage.k(Actions.o(-x * 0.3f, 0, val));
	}

	@Override
	public void onPrepare() {
		this.chooseDifficulty();
		this.fadeInPanels();
		addDelayedTask(navigator.scheduler, new Timer.Task() {
			@Override
			public void run() {
				tintPanels();
			}
		}, 0.2f);
		addDelayedTask(navigator.scheduler, new Timer.Task() {
			@Override
			public void run() {
				BrevityScreen.this.createQuestionCard();
			}
		}, 0.5f);
	}

	void reportAnswer(boolean answer) {
		// This does nothing outside word mode.
		if(!FontManager.isWordMode)
			return;
		ContentReportItem item = new ContentReportItem();
		item.setWord(wordText);
		item.setWordDefinition(definitionText);
		item.setCorrectAnswer(answer);
		item.setAttributedString(true);
		ContentReportCache.getInstance().addReportItem(item);
	}

	public void adjustLevel() {
		// The two conditions cannot both hold. Level stays within 1..15 and is stored only when
		// one of them applies.
		if (wrongCount >= 4 && correctCount <= 2) {
			if (level > 1)
				level--;
			PlayerManager.getInstance().storeBestLevel(level, levelNumber);
		} else if (correctCount >= 4 && wrongCount <= 2) {
			if (level < 15)
				level++;
			PlayerManager.getInstance().storeBestLevel(level, levelNumber);
		}
	}

	public void chooseDifficulty() {
		difficulty = 1;

		// The thresholds are cumulative. At levels 7-8, randDif up to 35 gives 2, 36-70 gives 3
		// and anything above gives 1. Levels 1-2 always get 1, and 3 first appears at level 7.
		int randDif = getRandomIndex();
		if (level <= 2)
			difficulty = 1;
		else if (level <= 4) {
			if (randDif <= 30)
				difficulty = 2;
			else
				difficulty = 1;
		} else if (level <= 6) {
			if (randDif <= 40)
				difficulty = 2;
			else
				difficulty = 1;
		} else if (level <= 8) {
			if (randDif <= 35)
				difficulty = 2;
			else if (randDif <= 70)
				difficulty = 3;
			else
				difficulty = 1;
		} else if (level <= 10) {
			if (randDif <= 30)
				difficulty = 2;
			else if (randDif <= 70)
				difficulty = 3;
			else
				difficulty = 1;
		} else if (level <= 12) {
			if (randDif <= 40)
				difficulty = 2;
			else if (randDif <= 80)
				difficulty = 3;
			else
				difficulty = 1;
		} else if (level <= 14) {
			if (randDif <= 30)
				difficulty = 2;
			else if (randDif <= 80)
				difficulty = 3;
			else
				difficulty = 1;
		} else {
			if (randDif <= 35)
				difficulty = 2;
			else if (randDif <= 85)
				difficulty = 3;
			else
				difficulty = 1;
		}


		// Word mode reads from QuestionStore; otherwise questionBank must already be set by
		// loadAssets.
		if(FontManager.isWordMode) {
			currentWord = QuestionStore.getInstance().nextQuestion(difficulty);
			questionText = currentWord.getSentence();
			wordText = currentWord.getShortPhrase();
			definitionText = currentWord.getExplanation();
		} else {
			questionText = questionBank.getQuestion(context, difficulty);
		}
	}
public void createQuestionCard()
	{
		// Only one card exists at a time, so the previous one is removed before it is replaced.
		if (answerCard!=null)
		{
			dropAndRemoveActor(answerCard);
			answerCard=null;
		}
		answerCard = new PuzzleLevel();
		answerCard.getStyle().background = new m4.TextureDrawable(host.getRegion("pixel.png"));
		host.trackAsset(answerCard, "pixel.png");
		answerCard.levelNumber = this.levelNumber;
		answerCard.wrapText=true;
		answerCard.showShadow=false;
		answerCard.letterSpacing=0;
		answerCard.lineSpacing=1;
		if(FontManager.isWordMode)
			answerCard.lineSpacing = 1.4f;
		answerCard.wordColor= ColorPalette.fromRgb(81,82,126);
		answerCard.textColor=ColorPalette.defaultColor();
		answerCard.selectedColor=ColorPalette.fromRgb(125,76,199);
		answerCard.selectedTextColor=ColorPalette.accentColor();
		answerCard.borderColor=ColorPalette.fromRgb(125,76,199);
		answerCard.listener=this;
		// The text area is inset 6% on each side and 7% top and bottom, so width is 0.88 and
		// height 0.86. A 500-wide panel gives a 30 inset and 440 width.
		Rectangle rect = new Rectangle(recPanel.O()+recPanel.M()*0.06f, recPanel.Q()+recPanel.z()*0.07f, recPanel.M()*0.88f, recPanel.z()*0.86f);
		answerCard.setupText(questionText,FontManager.isWordMode ? 0 : 1, rect, "brevityLabelStyle");
		answerCard.v0(rect.a, rect.b + rect.d, 1);
		i(answerCard);
		answerCard.showCard(0.3f);
		// The clock restarts for every card, so the limit checked in onLevelStart applies per
		// question.
		startTime = host.getCurrentTime();
	}
	public void fadeQuestionOut()
	{
		answerCard.hideCard(0.3f);
		// The 0.4 s delay is longer than the 0.3 s hide, so the old card is gone before a new one
		// is built.
		addDelayedTask(navigator.scheduler, new Timer.Task() {
									@Override
									public void run() {
										nextQuestion();
									}
								},
				0.4f);
	}
	public void tintPanels()
	{
		recPanel.k(Actions.c(178f / 255f, 0.3f));
		glowPanel.k(Actions.j(0.3f));
	}
	public void nextQuestion()
	{
		// Cleared before the finished check, so a time-out during this fade-out ends the game here
		// and not later.
		answering=false;
		if(finished)
		{
			host.finishGame();
			return;
		}
		this.chooseDifficulty();
		this.createQuestionCard();
	}
	@Override
	public void onShowHook() {
		totalCorrect++;
		correctCount++;
		if(FontManager.isWordMode)
			this.reportAnswer(true);
		this.fadeQuestionOut();
	}

	public void fadeInPanels() {
		questionPanel.k(Actions.c(92f / 255f, 0.3f));
		SequenceAction2 seq = Actions.M(Actions.h(0.2f), Actions.j(0.3f));
		questionLabel.k(seq);
	}

	@Override
	public void onEnter() {
		tapCounter = 0;
		totalWrong++;
		wrongCount++;
		if(FontManager.isWordMode)
			this.reportAnswer(false);
		this.fadeQuestionOut();
	}

	@Override
	public void refreshTutorialPosition() {
		// The high penalty is checked first and wins when both apply; the cast truncates, so 1000
		// becomes 700 or 800.
		if (SoundManager.getInstance().hasHighPenalty(levelNumber))
			((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.7f));
		else if (SoundManager.getInstance().hasLowPenalty(levelNumber))
			((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.8f));
		adjustLevel();
	}

	@Override
	public void onTutorialHidden() {
		// Worked example: difficulty 2 at level 5 gives 1500 * 0.8 + 20 * 5, about 1300 points.
		int score = (int)((1500 * ((difficulty * 0.15 + 0.5)) + 20 * level));
		host.addScore(score);
		((GameCanvasImpl) host).setRoundCount(((GameCanvasImpl) host).getRoundCount() + 1);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int touchPointer, int button) {
		// The y value is turned around against Z() before it is passed to the card.
		touchDownPoint = new Vector2(screenX, Z() - screenY);
		wasDragged = false;
		dragCount = 0;
		pointer = touchPointer;
		if ((answerCard !=null )&& answerCard.isActive) {
			Vector2 localCoord = answerCard.L0(touchDownPoint);
			answerCard.handleTouch(localCoord);
		}
		// Returning false leaves the touch unhandled, so other input processors still receive it.
		return false;
	}

	@Override
	public void loadAssets() {
		super.loadAssets();
		SoundLibrary.getInstance().loadSounds(nameHash, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3",
				"soundFX/wrong4.mp3", "soundFX/ready1.mp3", "soundFX/pop0.mp3", "soundFX/card.wav",
				"soundFX/multiplier4.mp3");
		loadLayout("brevity/" + host.getGameInfo().folder);
		preloadTexture("brevity/brevity_trees.png");
		preloadTexture("brevity/brevity_mountains.png");
		preloadTexture("brevity/label_widerec.png");
		this.getAtlas().a("brevityQuestionLabelStyle",
				FontFactory.getInstance().withColor(
						(FontFactory.getInstance().createStyle(FontManager.isWordMode ? "semiBoldStyle" : "romanStyle", -2, 1.3f)), ColorPalette.defaultColor()));
		preloadTexture("four_letters/ra2.png");
		this.getAtlas().a("brevityLabelStyle",
				FontFactory.getInstance().withColor((FontFactory.getInstance().createStyle(FontManager.isWordMode ? "gameLabelBoldStyle" : "romanStyle",
						-2, 1.1f)), ColorPalette.defaultColor()));
		if(FontManager.isWordMode)
			QuestionStore.getInstance().load();
		else {
			questionBank = QuestionBank.getInstance();
			questionBank.load(context);
		}
		// The round state is reset here so a replay starts with no pending finish or answer.
		startTime = this.host.getTotalTime();
		finished = false;
		answering=false;
		explodeEffect = new ExplosionAsset();
		explodeEffect.k(Gdx.files.internal("ball_army/explode"),Gdx.files.internal("ball_army"));
		explodeEmitter = new ExplosionEmitter(explodeEffect,0, 20);
		particleEffects = new Array<>();
		// The snow effect is on unless it has been removed
		snowEnabled = AppConfig.getInstance().getPurchaseState().getRemoveSnow() == 0;
		if (snowEnabled) {
			snowEffect.k(Gdx.files.internal("brevity/snowEffect"), Gdx.files.internal("brevity"));
			// The first emitter covers an area 5% larger than the screen.
			snowEffect.h().first().R(Gdx.graphics.getWidth() * 1.05f, Gdx.graphics.getHeight() * 1.05f);
			for (ExplosionSprite sprite : snowEffect.h()) {
				float xValue = sprite.q().j();
				float yValue = sprite.u().j();
				// The spawn values are scaled by the screen scale so the snow keeps the same
				// relative size on every display.
				sprite.q().o(xValue * getScreenScale());
				sprite.u().o(yValue * getScreenScale());
			}
		}
	}

	@Override
	public void initLevelState() {
		super.initLevelState();
		// level is never below 1.
		if (levelIndex == 1)
			level = 1;
		else
			level = levelIndex;
		if (level <= 0)
			level = 1;
		questionPanel = new Image(host.getScaledRegion("brevity/label_widerec.png", 1.1f));
		host.trackScaledAsset(questionPanel, "brevity/label_widerec.png", 1.1f);
		questionPanel.n0(ColorPalette.fromRgb(95, 75, 155));
		questionPanel.x().d = 0;
		questionPanel.v0(x * 0.5f, y * 0.84f, 1);
		i(questionPanel);
		String defaultText = context.getString(com.alrilin.android.R.string.tap_on_the_wrong_word);
		questionLabel = new Label<>(new LabelActor(FontManager.getInstance().formatText(defaultText), this.findTextureRegion("brevityQuestionLabelStyle")));
		questionLabel.k1(true);
		questionLabel.t1().P0();
		questionLabel.t1().Z0(fontScale);
		questionLabel.n0(ColorPalette.defaultColor());
		questionLabel.x().d = 0;
		questionLabel.v0(questionPanel.P(1), questionPanel.R(1), 1);
		// The font shrinks in 0.01 steps until the label fits within 94% of the panel width.
		while (questionLabel.t1().c() >= questionPanel.M() * 0.94f) {
			fontScale -= 0.01f;
			questionLabel.t1().Z0(fontScale);
		}
		i(questionLabel);
		recPanel = new Image(host.getScaledRegion("brevity/brevity_rec.png", 1.1f));
		host.trackScaledAsset(recPanel, "brevity/brevity_rec.png", 1.1f);
		recPanel.v0(x * 0.5f, y * 0.54f, 1);
		recPanel.x().d = 0;
		i(recPanel);
		glowPanel = new Image(host.getScaledRegion("brevity/brevity_glow.png", 1.1f));
		host.trackScaledAsset(glowPanel, "brevity/brevity_glow.png", 1.1f);
		glowPanel.v0(recPanel.P(1), recPanel.R(1), 1);
		glowPanel.x().d = 0;
		b0().R0(recPanel, glowPanel);
		// snowEnabled is set in loadAssets, so the snow is started only when it was loaded.
		if (snowEnabled)
			snowEffect.T();
		addBackgroundLayers();
	}
}
