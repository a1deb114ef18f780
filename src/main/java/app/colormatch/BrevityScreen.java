/*
 * Runs a quiz round on top of the shared game-play screen, with drifting scenery, tinted panels,
 * snow and pooled particle effects behind a question card that receives the player's touches.
 * loadAssets loads sounds, fonts, particles and the question source, and initLevelState builds the
 * panels. onPrepare then fades the panels in and schedules the first card. Each answer hook
 * updates the counters, may record a report item, and fades the card out so nextQuestion can pick
 * a new difficulty and build a fresh card. The finished and answering flags, set by the level-end
 * callback and the answer hook, decide whether nextQuestion ends the game instead.
 */
package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.models.words.ContentReportItem;

import game.quiz.BriefQuestion;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import questions.ColorPalette;
import questions.QuestionBank;
import questions.QuestionStore;
import questions.SoundLibrary;
import ff.FontFactory;
import ff.FontManager;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.puzzle.PuzzleLevel;
import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;
import config.GameConfig;
import canvas.GameCanvasImpl;
import app.game5.GamePlayScreen;

import java.util.Random;

public class BrevityScreen extends GamePlayScreen implements InputProcessor {
	/**
	 * Built in loadAssets from the explode effect with a maximum of 20 pooled effects; effects
	 * currently on screen are kept in particleEffects.
	 */
	public ParticleEffectPool explodeEmitter;
	QuestionBank questionBank;
	Container<Label> questionLabel;
	Image questionPanel;
	Image recPanel, glowPanel;
	PuzzleLevel answerCard;
	Image mountainsImage, treesImage, cloudsImage;
	/**
	 * initLevelState sets level to at least 1, and adjustLevel only lowers it while above 1 and
	 * only raises it while below 15. tapCounter counts intro sounds and is reset by a wrong
	 * answer.
	 */
	int level, difficulty, tapCounter;
	/**
	 * Holds -1 until the first touchDown stores that touch's pointer.
	 */
	int pointer;
	boolean wasDragged;
	int dragCount;
	Vector2 touchDownPoint;
	Random random;
	private ParticleEffect explodeEffect;
	public Array<ParticleEffectPool.PooledEffect> particleEffects = new Array<ParticleEffectPool.PooledEffect>();
	/**
	 * initLevelState lowers this in 0.01 steps until the instruction label fits its panel.
	 */
	float fontScale = 0.77f;
	private boolean snowEnabled;
	private ParticleEffect snowEffect;
	/**
	 * Set to the host's total time in loadAssets and to the current time whenever a card is
	 * created; onLevelStart only reveals the answer when it is at least 6.
	 */
	int startTime;
	/**
	 * finished makes the next nextQuestion call end the game; answering stays true from
	 * onAnswerHook until nextQuestion clears it.
	 */
	boolean finished,answering;
	BriefQuestion currentWord;
	String questionText, wordText, definitionText;

	public BrevityScreen(Context c, GameConfig config, int levelNumber) {
		super(c, config, levelNumber);
		pointer = -1;
		random = new Random();
		snowEffect = new ParticleEffect();
	}

	@Override
	public void onIntroShown() {
		// Every third call plays the alternate sound and resets the count, so calls 1 and 2 play
		// the default sound and call 3 plays the alternate.
		tapCounter++;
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
		// When an answer is in progress, only mark the round finished; the pending fadeQuestionOut
		// will reach nextQuestion, which then ends the game.
		if(answering) {
			finished = true;
			return;
		}
		// An active card is revealed and counted as a miss instead of ending at once; finished
		// makes the following nextQuestion end the game.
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
		// Snow is drawn in its own batch pass before the superclass effects so it sits beneath
		// them, and the pooled effects are drawn afterwards, on top.
		getBatch().begin();
		if(snowEnabled)
			snowEffect.draw(getBatch());
		getBatch().end();
		super.updateEffects();
		getBatch().begin();
		// Iterates backwards so that removeIndex does not skip the next element; each completed
		// effect is returned to its pool with free.
		for (int i = particleEffects.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect p = particleEffects.get(i);
			p.draw(getBatch());
			if (p.isComplete()) {
				particleEffects.removeIndex(i);
				p.free();
			}
		}
		getBatch().end();
		// Effects advance only after drawing and only while the navigator is not paused, so a
		// paused round freezes them in place.
		if (!this.navigator.isPaused()) {
			if ((snowEffect != null) && snowEnabled)
				snowEffect.update(Gdx.graphics.getDeltaTime());
			for (ParticleEffectPool.PooledEffect p : particleEffects)
				p.update(Gdx.graphics.getDeltaTime());
		}
	}

	public void addBackgroundLayers() {
		// Each drift lasts the round's total time plus 10 seconds so the layers keep moving all
		// round. Moving trees, mountains and clouds by different fractions (0.2, 0.05 and 0.3)
		// gives a parallax effect.
		float val = host.getTotalTime() + 10f;
		treesImage = new Image(host.getRegion("brevity/brevity_trees.png"));
		host.trackAsset(treesImage, "brevity/brevity_trees.png");
		treesImage.setOrigin(0.5f, 0);
		treesImage.setPosition(x * 0.6f, 0, 4);
		addActor(treesImage);
		treesImage.addAction(Actions.moveBy(-x * 0.2f, 0, val));
		mountainsImage = new Image(host.getRegion("brevity/brevity_mountains.png"));
		host.trackAsset(mountainsImage, "brevity/brevity_mountains.png");
		mountainsImage.setOrigin(0.5f, 0);
		mountainsImage.setPosition(x * 0.525f, treesImage.getHeight() * 0.4f, 4);
		// The mountains go directly behind the trees, and the clouds at index 0 go behind every
		// other actor.
		getRoot().addActorBefore(treesImage, mountainsImage);
		mountainsImage.addAction(Actions.moveBy(-x * 0.05f, 0, val));
		cloudsImage = new Image(host.getRegion("brevity/brevity_clouds.png"));
		host.trackAsset(cloudsImage, "brevity/brevity_clouds.png");
		cloudsImage.setOrigin(0.5f, 0);
		cloudsImage.setPosition(x * 0.65f, mountainsImage.getY(1) + mountainsImage.getHeight() * 0.8f, 4);
		getRoot().addActorAt(0, cloudsImage);
		cloudsImage.addAction(Actions.moveBy(-x * 0.3f, 0, val));
	}

	@Override
	public void onPrepare() {
		// The question text is chosen first because the card built 0.5 seconds later renders it,
		// and that card's bounds come from recPanel, which is tinted at 0.2 seconds.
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
		// Dropping needs at least 4 wrong and at most 2 correct answers, for example wrong 4,
		// correct 2 at level 5 gives 4. The level is stored even when the clamp leaves it
		// unchanged.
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

		// Levels 1 and 2 always give difficulty 1, levels 3 to 6 give 1 or 2, and higher levels
		// give 1 to 3. For example, level 9 with randDif 50 gives 3, and with 75 gives 1.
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


		// Word mode takes a question object whose phrase and explanation are kept for
		// reportAnswer; otherwise only the text comes from the bank.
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
		// Any previous card is removed before the new one is built, so only one card exists at a
		// time.
		if (answerCard!=null)
		{
			dropAndRemoveActor(answerCard);
			answerCard=null;
		}
		answerCard = new PuzzleLevel();
		answerCard.getStyle().background = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getRegion("pixel.png"));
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
		// The text area is inset 6% horizontally and 7% vertically, covering 88% by 86% of the
		// panel; a 500-wide panel gives an inset of 30 and a width of 440.
		Rectangle rect = new Rectangle(recPanel.getX()+recPanel.getWidth()*0.06f, recPanel.getY()+recPanel.getHeight()*0.07f, recPanel.getWidth()*0.88f, recPanel.getHeight()*0.86f);
		answerCard.setupText(questionText,FontManager.isWordMode ? 0 : 1, rect, "brevityLabelStyle");
		answerCard.setPosition(rect.x, rect.y + rect.height, 1);
		addActor(answerCard);
		answerCard.showCard(0.3f);
		// The creation time is stored here for the check in onLevelStart.
		startTime = host.getCurrentTime();
	}
	public void fadeQuestionOut()
	{
		// The next question is scheduled at 0.4 seconds so that the 0.3-second hide finishes
		// first.
		answerCard.hideCard(0.3f);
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
		// 178/255 is an alpha of about 0.7, so the panel stays partly transparent.
		recPanel.addAction(Actions.alpha(178f / 255f, 0.3f));
		glowPanel.addAction(Actions.fadeIn(0.3f));
	}
	public void nextQuestion()
	{
		// answering is cleared before the finish check, so a finished round does not leave it set.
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
		// correctCount feeds adjustLevel, while totalCorrect counts across the whole round.
		totalCorrect++;
		correctCount++;
		if(FontManager.isWordMode)
			this.reportAnswer(true);
		this.fadeQuestionOut();
	}

	public void fadeInPanels() {
		// 92/255 is an alpha of about 0.36; the label starts its 0.3-second fade only after a
		// 0.2-second delay.
		questionPanel.addAction(Actions.alpha(92f / 255f, 0.3f));
		SequenceAction seq = Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.3f));
		questionLabel.addAction(seq);
	}

	@Override
	public void onEnter() {
		// A wrong answer restarts the intro sound cycle in onIntroShown.
		tapCounter = 0;
		totalWrong++;
		wrongCount++;
		if(FontManager.isWordMode)
			this.reportAnswer(false);
		this.fadeQuestionOut();
	}

	@Override
	public void refreshTutorialPosition() {
		// A high penalty keeps 70% of the score and a low one 80%, truncated, so 1000 becomes 700
		// or 800. adjustLevel runs in every case.
		if (SoundManager.getInstance().hasHighPenalty(levelNumber))
			((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.7f));
		else if (SoundManager.getInstance().hasLowPenalty(levelNumber))
			((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.8f));
		adjustLevel();
	}

	@Override
	public void onTutorialHidden() {
		// Difficulty adds 15% of 1500 per step to a 50% base. For example, difficulty 2 at level 5
		// gives 1500 × 0.8 + 100 = 1300.
		int score = (int)((1500 * ((difficulty * 0.15 + 0.5)) + 20 * level));
		host.addScore(score);
		((GameCanvasImpl) host).setRoundCount(((GameCanvasImpl) host).getRoundCount() + 1);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int touchPointer, int button) {
		// The touch is converted to stage coordinates once and passed on only to an active card,
		// in the card's local space. Returning false leaves the event unconsumed.
		touchDownPoint = screenToStageCoordinates(new Vector2(screenX, screenY));
		wasDragged = false;
		dragCount = 0;
		pointer = touchPointer;
		if ((answerCard !=null )&& answerCard.isActive) {
			Vector2 localCoord = answerCard.stageToLocalCoordinates(touchDownPoint);
			answerCard.handleTouch(localCoord);
		}
		return false;
	}

	@Override
	public void loadAssets() {
		super.loadAssets();
		// The sounds are registered under nameHash, the same key that onIntroShown plays them
		// with.
		SoundLibrary.getInstance().loadSounds(nameHash, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3",
				"soundFX/wrong4.mp3", "soundFX/ready1.mp3", "soundFX/pop0.mp3", "soundFX/card.wav",
				"soundFX/multiplier4.mp3");
		loadLayout("brevity/" + host.getGameInfo().folder);
		preloadTexture("brevity/brevity_trees.png");
		preloadTexture("brevity/brevity_mountains.png");
		preloadTexture("brevity/label_widerec.png");
		// The question style uses a 1.3 factor and the card style used by createQuestionCard uses
		// 1.1, and each picks its font by mode.
		this.getAtlas().add("brevityQuestionLabelStyle",
				FontFactory.getInstance().withColor(
						(FontFactory.getInstance().createStyle(FontManager.isWordMode ? "semiBoldStyle" : "romanStyle", -2, 1.3f)), ColorPalette.defaultColor()));
		preloadTexture("four_letters/ra2.png");
		this.getAtlas().add("brevityLabelStyle",
				FontFactory.getInstance().withColor((FontFactory.getInstance().createStyle(FontManager.isWordMode ? "gameLabelBoldStyle" : "romanStyle",
						-2, 1.1f)), ColorPalette.defaultColor()));
		if(FontManager.isWordMode)
			QuestionStore.getInstance().load();
		else {
			questionBank = QuestionBank.getInstance();
			questionBank.load(context);
		}
		// The flags are reset here so that a reloaded screen does not carry over a finished or
		// answering state.
		startTime = this.host.getTotalTime();
		finished = false;
		answering=false;
		// Any earlier explode effect is disposed before it is replaced, so reloading does not keep
		// two loaded effects.
		if (explodeEffect != null)
			explodeEffect.dispose();
		explodeEffect = new ParticleEffect();
		explodeEffect.load(Gdx.files.internal("ball_army/explode"),Gdx.files.internal("ball_army"));
		explodeEmitter = new ParticleEffectPool(explodeEffect,0, 20);
		particleEffects = new Array<>();
		// The snow effect is on unless it has been removed
		snowEnabled = AppConfig.getInstance().getPurchaseState().getRemoveSnow() == 0;
		if (snowEnabled) {
			snowEffect.dispose();
			snowEffect.load(Gdx.files.internal("brevity/snowEffect"), Gdx.files.internal("brevity"));
			// The first emitter's spawn area is first set to 105% of the screen, then every
			// emitter's area is scaled by the screen scale, so the first ends at 1.05 × screen ×
			// scale.
			snowEffect.getEmitters().first().getSpawnWidth().setHigh(Gdx.graphics.getWidth() * 1.05f); snowEffect.getEmitters().first().getSpawnHeight().setHigh(Gdx.graphics.getHeight() * 1.05f);
			for (ParticleEmitter sprite : snowEffect.getEmitters()) {
				float xValue = sprite.getSpawnWidth().getHighMin();
				float yValue = sprite.getSpawnHeight().getHighMin();
				sprite.getSpawnWidth().setHigh(xValue * getScreenScale());
				sprite.getSpawnHeight().setHigh(yValue * getScreenScale());
			}
		}
	}

	@Override
	public void initLevelState() {
		super.initLevelState();
		// A levelIndex of 0 or below is raised to 1, so level is always at least 1.
		if (levelIndex == 1)
			level = 1;
		else
			level = levelIndex;
		if (level <= 0)
			level = 1;
		questionPanel = new Image(host.getScaledRegion("brevity/label_widerec.png", 1.1f));
		host.trackScaledAsset(questionPanel, "brevity/label_widerec.png", 1.1f);
		questionPanel.setColor(ColorPalette.fromRgb(95, 75, 155));
		questionPanel.getColor().a = 0;
		questionPanel.setPosition(x * 0.5f, y * 0.84f, 1);
		addActor(questionPanel);
		String defaultText = context.getString(com.alrilin.android.R.string.tap_on_the_wrong_word);
		questionLabel = new Container<>(new Label(FontManager.getInstance().formatText(defaultText), this.findTextureRegion("brevityQuestionLabelStyle")));
		questionLabel.setTransform(true);
		questionLabel.getActor().pack();
		questionLabel.getActor().setFontScale(fontScale);
		questionLabel.setColor(ColorPalette.defaultColor());
		questionLabel.getColor().a = 0;
		questionLabel.setPosition(questionPanel.getX(1), questionPanel.getY(1), 1);
		// For example, 0.77 drops to 0.76, 0.75 and so on until the preferred width is under 94%
		// of the panel.
		while (questionLabel.getActor().getPrefWidth() >= questionPanel.getWidth() * 0.94f) {
			fontScale -= 0.01f;
			questionLabel.getActor().setFontScale(fontScale);
		}
		addActor(questionLabel);
		recPanel = new Image(host.getScaledRegion("brevity/brevity_rec.png", 1.1f));
		host.trackScaledAsset(recPanel, "brevity/brevity_rec.png", 1.1f);
		recPanel.setPosition(x * 0.5f, y * 0.54f, 1);
		recPanel.getColor().a = 0;
		addActor(recPanel);
		glowPanel = new Image(host.getScaledRegion("brevity/brevity_glow.png", 1.1f));
		host.trackScaledAsset(glowPanel, "brevity/brevity_glow.png", 1.1f);
		glowPanel.setPosition(recPanel.getX(1), recPanel.getY(1), 1);
		glowPanel.getColor().a = 0;
		// The glow is centred on recPanel and placed behind it, and like recPanel it starts
		// invisible until tintPanels runs.
		getRoot().addActorBefore(recPanel, glowPanel);
		// Snow starts only if loadAssets enabled and loaded it.
		if (snowEnabled)
			snowEffect.start();
		addBackgroundLayers();
	}
}
