/*
 * A falling-drop arithmetic round: drops carrying an answer fall down four lanes, and the player
 * types numbers on an on-screen keypad to pop every live drop whose answer matches. initLevelState
 * builds the keypad, the operator indicators and the water. show raises the water to the first
 * indicator and selects plus, and startLevel enables input and starts spawning. Each renderScene
 * frame draws the particles, scrolls the wave images and splashes any drop that reaches waterLine.
 * On a splash it freezes the rest and stores the equation in message. When the field is empty it
 * raises the water to the next indicator and calls chooseOperator. Each pop goes through
 * onTutorialHidden, which scores it and, as pops build up, raises stage, which sets how many drops
 * may fall at once.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Pixmap;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLoader;
import questions.UnitState;

import app.game.ExplosionEffect;
import app.game.RainDrop;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.core.AppConfig;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import config.GameConfig;

import canvas.GameCanvasImpl;

import fonts.FontFactory;

public class RainDropScene extends GamePlayScreen {

	ImageButton cancelButton;
	Table calcGroup;
	Image calcBackground, waterBackdrop;
	Image indicatorOne, indicatorTwo, indicatorThree, indicatorFour;
	/**
	 * Name given to every drop actor; hasActiveDrops, countDrops, isLaneClear and the other scans
	 * find drops among the stage actors by this name.
	 */
	private final String dropTag = "rainDrop";
	/**
	 * operator is 1 to 4 as set by selectPlus, selectMinus, selectMultiply and selectDivide, and
	 * chooseOperator advances it; difficulty is 0 to 2 from initLevelState.
	 */
	int typedAnswer,difficulty,operator;
	/**
	 * laneX0 to laneX3 are drop centre x values set in initSpawnLayout. waterLine is the y that a
	 * drop's point 20% up its height must reach to splash.
	 */
	float laneX0,laneX1,laneX2,laneX3,waterLine;
	float dropSpeed;
	/**
	 * dropPending keeps renderScene spawning, and needsDrop asks for a water rise once the field
	 * empties. blockSpawn holds that rise back until clearBlock. deferredWrong records an
	 * endRoundFade made while a dialog was showing.
	 */
	boolean ready, needsDrop , dropPending, reverseCalculator, blockSpawn,deferredWrong;
	private float textSize;
	/**
	 * lastPattern and prevPattern are the last two lanes chosen by nextSpawnX, -1 at start.
	 * comboCount runs 0 to 6 and wraps, and stage runs 1 to 5.
	 */
	int lastPattern, prevPattern, comboCount, stage, multiplier;
	String typedText = "";
	Label answerLabel;
	Image equalImage, waterCurveLeft,waterCurveRight;
	/**
	 * running is set by startLevel and gates explosion updates. answerEnabled gates every keypad
	 * listener, and calcClosed makes submitAnswer and resetNoteScales do nothing.
	 */
	boolean calcClosed, answerEnabled, bonusMode,	showingDialog, running = false;
	private ParticleEffect rainEffect = new ParticleEffect();
	/**
	 * Four explosion effects preloaded in loadAssets; renderScene draws and updates them by their
	 * EffectSlot active flag.
	 */
	private CopyOnWriteArrayList<EffectSlot> explosions = new CopyOnWriteArrayList<EffectSlot>();
	/**
	 * A drop must fall below this y before isLaneClear allows another spawn; spawnRainDrop
	 * re-randomises it.
	 */
	float spawnLimitY;
	Image sampleDrop;
	/**
	 * Equation text of the last splashed drop, shown by ContinueTask.
	 */
	String message;

	public RainDropScene (Context context, GameConfig gameConfig, int levelIndex)

	{
		super(context, gameConfig, levelIndex);

	}

	private void resetEffects() {
		rainEffect.reset();
	}

	/**
	 * showingDialog is set before the task is scheduled, so any endRoundFade before the dialog
	 * closes is deferred through deferredWrong; ContinueTask re-enables input.
	 */
	private void showContinueDialog() {

		showingDialog = true;
		disableInput();
		addTask(navigator.timer,
				new ContinueTask(this));

	}

	/**
	 * Does nothing once lockCalculator has set calcClosed. Empty input skips the lookup, so it
	 * counts as a wrong answer. appendDigit allows at most three digits and no leading zero, so
	 * parseInt sees 1 to 999.
	 */
	public void submitAnswer() {
		boolean found = false;
		if (calcClosed == false) {

			if (typedText.length() > 0) {
				typedAnswer = Integer.parseInt(typedText);
				found = popDropsMatching(typedAnswer);
			}

			if (found == false) {

				SoundManager.getInstance().playWrong(nameHash);

				// Flashes the equals bar red as wrong-answer feedback.
				resetNoteScales();

				typedText = "";
				answerLabel.setText(typedText);

				wrongCount++;

				// comboCount drops by one per miss but never below 0.
				if (comboCount > 0) {

					comboCount--;
				}

			}
			if (found == true) {
				typedText = "";
				answerLabel.setText(typedText);
				correctCount++;
				// comboCount climbs to 6 and wraps to 0 on the next hit. popDropsMatching reads it
				// before this step, so after six hits in a row the seventh pops with popWithBonus,
				// and then the count resets.
				if (comboCount == 6) {
					comboCount = 0;
				} else {
					comboCount++;
				}

			}

		}

	}

	@Override
	public void renderScene() {

		super.renderScene();

		// Rain and active explosions are drawn in one batch pass on top of what super.renderScene
		// drew.
		if (rainEffect != null && explosions != null) {
			getBatch().begin();
			rainEffect.draw(getBatch());

			for (EffectSlot sl : explosions) {
				if (sl.isActive()) {
					sl.getEffect().draw(getBatch());
				}

			}

			getBatch().end();
		}

		// All movement and game logic stop while the navigator is paused. They also wait until
		// initLevelState has created the wave images.
		if (navigator.isPaused() == false && waterCurveLeft != null
				&& waterCurveRight != null)

		{

			rainEffect.update(Gdx.graphics.getDeltaTime());

			// Explosions only advance after startLevel. A finished effect is marked inactive, so
			// it is no longer drawn.
			if (running)

			{

				for (EffectSlot sl : explosions) {

					sl.getEffect().update(Gdx.graphics.getDeltaTime());

					if (sl.getEffect().isComplete()) {
						sl.setActive(false);
					}

				}
			}

			// Waves drift left at 80 units per second. Their y is set each frame so they ride on
			// the top of waterBackdrop as it rises, sunk by 20% of their height.
			float rate = Gdx.graphics.getDeltaTime();
			final float speed = 80;

			// waterCurve
			waterCurveLeft.setPosition(waterCurveLeft.getX() - speed * rate,
					waterBackdrop.getHeight() + waterBackdrop.getY() - waterCurveLeft.getHeight()
							* 0.2f);

			waterCurveRight.setPosition(waterCurveRight.getX() - speed * rate,
					waterBackdrop.getHeight() + waterBackdrop.getY() - waterCurveRight
							.getHeight() * 0.2f);

			// Once a wave has moved a full width off the left edge, it is placed just right of the
			// other, so the pair tiles endlessly. For example, a 500 wide wave at x -500 jumps to
			// the other wave's x plus 500.
			if (waterCurveLeft.getX() <= (-waterCurveLeft.getWidth())) {
				waterCurveLeft.setPosition(waterCurveRight.getX() + waterCurveRight.getWidth(),
						waterCurveLeft.getY());
			}

			if (waterCurveRight.getX() <= (-waterCurveRight.getWidth())) {
				waterCurveRight.setPosition(waterCurveLeft.getX() + waterCurveLeft.getWidth(),
						waterCurveRight.getY());
			}

			Array<Actor> actorsCopy = getActors();

			for (int j = 0; j < actorsCopy.size; j++) {
				Actor m = actorsCopy.get(j);

				if (m == null) {
					continue;
				}

				if (m.getName() != null && m.getName().equals(dropTag)) {

					RainDrop rdb = (RainDrop) m;
					if (rdb.getState() == UnitState.ACTIVE) {

						// A drop splashes when the point 20% up its height reaches the water line.
						float wy = rdb.getY() + rdb.getHeight() * 0.2f;

						if (wy <= waterLine) {

							rdb.splash();
							// Every other live drop stops, and dropPending is cleared, so nothing
							// new spawns until a select method sets it again.
							freezeActiveDrops();

							dropPending = false;
							// The keypad locks on a splash under operator 3 when bonusMode is off,
							// or under operator 2 when it is on.
							if (operator == 3) {
								if (bonusMode == false) {
									lockCalculator();
								}

							} else if (operator == 2) {
								if (bonusMode == true) {
									lockCalculator();
								}

							}

							// && binds tighter than ||, so this reads (operator < 4 and not bonus)
							// or (operator < 3 and bonus). The water rise is then queued, and
							// blockSpawn holds it until clearBlock runs.
							if (operator < 4 && bonusMode == false || operator < 3
									&& bonusMode == true) {

								stepCount = 0;
								needsDrop = true;
								blockSpawn = true;

							}

							String operatorString = "";

							if (rdb.operation == 1) {
								operatorString = "+";
							}
							if (rdb.operation == 2) {
								operatorString = "-";
							}
							if (rdb.operation == 3) {
								operatorString = "x";
							}
							if (rdb.operation == 4) {
								operatorString = "/";
							}

							// Locale.ENGLISH keeps ASCII digits. For example, leftOperand 7,
							// operation 3, rightOperand 4 and answer 28 give "7 x 4 = 28".
							message = String.format(Locale.ENGLISH, "%d %s %d = %d",
									rdb.leftOperand, operatorString, rdb.rightOperand, rdb.answer);

						}
					}
				}
			}

			// With an empty field, a pending drop spawns at once. Otherwise more drops spawn only
			// when the top of the lane is clear, up to a cap set by stage: 2 at stage 2, 3 at
			// stage 3, 4 at stage 4 and 6 at stage 5. At stage 1 a new drop waits for an empty
			// field. hasActiveDrops and countDrops count every drop actor still on stage, frozen
			// or popping ones included.
			if (!hasActiveDrops() && dropPending) {

				spawnRainDrop();

			}

			else if (hasActiveDrops() && dropPending && isLaneClear()) {

				int count = countDrops();

				if (stage == 2 && count < 2) {
					spawnRainDrop();
				}

				if (stage == 3 && count < 3) {
					spawnRainDrop();
				}
				if (stage == 4 && count < 4) {
					spawnRainDrop();
				}

				if (stage == 5 && count < 6) {
					spawnRainDrop();
				}

			}

			else if (!hasActiveDrops() && needsDrop && blockSpawn == false) {
				// needsDrop is cleared first, so the rise starts only once.
				needsDrop = false;

				Actor pointer = null;
				if (operator == 1) {
					pointer = indicatorTwo;
				}

				if (operator == 2) {
					pointer = indicatorThree;
				}

				if (operator == 3) {
					pointer = indicatorFour;
				}

				// The backdrop moves over 0.6 s until its top sits 5% of a key height above the
				// next indicator. The custom Action then calls chooseOperator once; returning true
				// ends that action.
				if (pointer != null) {
					waterBackdrop
							.addAction(Actions.sequence(
									Actions.moveTo(waterBackdrop.getX(), pointer.getY()
											+ calcBackground.getHeight() * 0.05f
											- waterBackdrop.getHeight(), 0.6f),
									new Action() {

										@Override
										public boolean act(float delta) {

											chooseOperator();

											return true;
										}
									}));

				}

			}

		}

	}

	public void enableAnswers() {
		answerEnabled = true;

	}

	/**
	 * Pairs a preloaded effect with a flag; renderScene draws only active slots and clears the
	 * flag when the effect completes.
	 */
	public static class EffectSlot {
		private boolean active;
		private ParticleEffect effect;

		public EffectSlot(boolean active, ParticleEffect effect) {

			this.active = active;
			this.effect = effect;
		}

		public ParticleEffect getEffect() {
			return effect;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean isActive) {
			this.active = isActive;
		}

	}

	@Override
	public void startLevel() {

		setButtonsEnabled(true);
		enableAnswers();
		running = true;

		// Spawns the first drop and sets dropPending, which starts the render loop's spawning.
		initSpawnLayout();

	}

	public void spawnRainDrop() {

		Sprite rainDropSprite = host.createScaledSprite(
				"rain_drops/raindrop.png", 0.95f);

		rainDropSprite.setColor(ColorPalette.rgb(2, 20, 91));

		final RainDrop rdb = new RainDrop(this);
		rdb.getStyle().up = new SpriteDrawable(rainDropSprite);

		host.sizeToImageScaled(rdb, "rain_drops/raindrop.png", 0.95f);

		rdb.setName(dropTag);
		rdb.dropType = 1;
		rdb.level = stage;

		// The drop is centred on a randomly chosen lane at the top edge.
		rdb.setPosition(nextSpawnX() - (rdb.getWidth() / 2), getTopEdge());
		rdb.setOrigin(rdb.getWidth() / 2, rdb.getHeight() / 2);
		rdb.setScale(1f);

		rdb.prepare();

		addActor(rdb);

		// Moves the drop linearly down to 5% of screen height over dropSpeed, so a smaller
		// dropSpeed falls faster. onTutorialHidden lowers it from 11 to 10 and then 8.
		Tween.to(rdb, 1, dropSpeed)
				.target(rdb.getX(), screenHeight * 0.05f).ease(Linear.INOUT)
				.start(tweenManager);

		// The spawn limit becomes 95% of screen height plus a random offset drawn with half the
		// drop's height as bound, which staggers how soon the next drop may appear.
		int sx = RandomUtil.nextInt((int) rdb.getHeight() / 2);

		spawnLimitY = (screenHeight * 0.95f) + sx;

	}

	boolean isLaneClear() {

		Array<Actor> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			Actor ac = actorsCopy.get(j);
			if (ac.getName() != null && ac.getName().equals(dropTag)) {
				// Any drop whose point 75% up its height is still above spawnLimitY keeps the lane
				// closed, frozen drops included.
				if (ac.getY() + (ac.getHeight() * 0.75f) > spawnLimitY) {
					return false;
				}

			}
		}
		return true;

	}

	boolean popDropsMatching(int value) {

		Array<Actor> actorsCopy = getActors();
		boolean found = false;

		for (int j = 0; j < actorsCopy.size; j++) {
			Actor ac = actorsCopy.get(j);
			if (ac.getName() != null && ac.getName().equals(dropTag)) {
				RainDrop rp = (RainDrop) ac;
				// Every active drop with this answer pops, so one entry can clear duplicates. Each
				// pop calls onTutorialHidden separately, adding 500 points and progress per drop.
				if (rp.answer == value && rp.getState() == UnitState.ACTIVE) {

					if (comboCount == 6) {
						rp.popWithBonus();

					} else {
						rp.pop();
					}
					onTutorialHidden();
					found = true;

				}

			}
		}

		return found;

	}

	/**
	 * Only touchability changes here; answerEnabled is left alone.
	 */
	public void setButtonsEnabled(boolean b) {

		for (int j = 0; j < calcGroup.getChildren().size; j++) {
			((Actor) calcGroup.getChildren().get(j))
					.setTouchable(b ? Touchable.enabled : Touchable.disabled);
		}

		cancelButton.setTouchable(b ? Touchable.enabled : Touchable.disabled);

	}

	public void finishRound() {

		host.endGame();

	}

	public void endRoundFade() {
		// While a dialog is up, the request is stored in deferredWrong and ContinueTask repeats it
		// on close.
		if (showingDialog == true) {
			deferredWrong = true;
			return;

		}

		setButtonsEnabled(false);

		answerEnabled = false;
		indicatorOne.addAction(Actions.alpha(0, 0.4f));
		indicatorTwo.addAction(Actions.alpha(0, 0.4f));
		indicatorThree.addAction(Actions.alpha(0, 0.4f));
		if (indicatorFour != null) {
			indicatorFour.addAction(Actions.alpha(0, 0.4f));
		}

		// The 0.5 s delay lets the 0.4 s indicator fades finish before host.endGame runs.
		addDelayedTask(this.navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				finishRound();
			}
		}, 0.5f);

	}

	public void selectPlus() {
		indicatorOne.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
		indicatorOne.getColor().a = 1;
		waterLine = indicatorOne.getY() + indicatorOne.getHeight() * 3.5f;

		operator = 1;

	}

	@Override
	public void onShowHook() {

		// stepCount goes 0, 1, 2, 3 over three calls with a correct mark. The fourth call resets
		// it and raises multiplier instead. Score is added after that, so multiplier 2 gives 100.
		// stepCount is shared with onTutorialHidden, onEnter and the splash reset in renderScene.
		if (stepCount == 3) {
			stepCount = 0;
			multiplier++;
			SoundManager.getInstance().playMultiplier(nameHash);

			showNumberBubble(String.format(Locale.ENGLISH, "x%d",
					multiplier));

		} else {
			stepCount++;
			showAnswerMark(true);
			SoundManager.getInstance().playCorrect(nameHash);

		}

		host.addScore(multiplier*50);
		
		((GameCanvasImpl) host).setCounter(((GameCanvasImpl) host).getCounter() + 1);

	}

	public void selectMinus() {

		indicatorTwo.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
		indicatorTwo.getColor().a = 1;
		waterLine = indicatorTwo.getY() + indicatorTwo.getHeight() * 3.5f;
		operator = 2;

		// Restarts spawning that a splash stopped.
		dropPending = true;

	}

	@Override
	public void dispose() {

		super.dispose();
		rainEffect.dispose();

		// CopyOnWriteArrayList iterates a snapshot, so removing each slot inside the loop does not
		// throw.
		for (EffectSlot sl : explosions) {

			sl.getEffect().dispose();

			explosions.remove(sl);

		}

	}

	@Override
	public void onEnter() {
		// stepCount goes down by one but not below 0.
		if (stepCount != 0) {
			stepCount--;
		}
		showAnswerMark(false);

		SoundManager.getInstance().playWrong(nameHash);
	}

	public void selectMultiply() {

		indicatorThree.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
		indicatorThree.getColor().a = 1;
		waterLine = indicatorThree.getY() + indicatorThree.getHeight() * 3.5f;
		operator = 3;

		// In bonusMode the third indicator ends the round instead of spawning more drops.
		if (bonusMode == true) {
			endRoundFade();
			return;
		}

		dropPending = true;

	}

	public void selectDivide() {

		// indicatorFour exists only when bonusMode was off in buildIndicators. When present,
		// selecting it always ends the round.
		if (indicatorFour == null) {
			return;

		}
		indicatorFour.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
		indicatorFour.getColor().a = 1;
		waterLine = indicatorFour.getY() + indicatorFour.getHeight() * 3.5f;
		operator = 4;
		endRoundFade();
	}

	public void chooseOperator() {
		// The water has risen to the next indicator: its operator follows the one before.
		operator++;

		// The dialog is scheduled before the select call. If that call reaches endRoundFade,
		// showingDialog is already true, so the round end waits until the dialog closes.
		if (AppConfig.getInstance().getSettings().getShowCorrectRainDrop() == 1) {

			showContinueDialog();

		}

		// Only 1 to 3 dispatch here. For example, operator 1 after a plus splash becomes 2 and
		// calls selectMinus. Any value of 4 or more selects nothing.
		if (operator == 1) {
			selectPlus();

		} else if (operator == 2) {
			selectMinus();

		} else if (operator == 3) {

			selectMultiply();

		}

	}

	@Override
	public void refreshTutorialPosition() {

	}

	public void clearBlock() {
		// Lets renderScene's water-rise branch run again.
		blockSpawn = false;
	}

	float nextSpawnX() {

		int picked = RandomUtil.nextInt(4);

		// The new lane must differ from the last two picks, so no lane repeats within three drops
		// in a row. Two of the four lanes always remain eligible. At start both are -1, so the
		// first pick is free.
		while (picked == lastPattern || picked == prevPattern) {
			picked = RandomUtil.nextInt(4);

		}

		// Jitter is a random int from RandomUtil.nextInt(15) divided by 100; for example, 7 gives
		// 0.07.
		float offset = RandomUtil.nextInt(15) / 100.0f;

		float xVal = 0;

		// Edge lanes shift only inward (laneX0 plus, laneX3 minus), while the middle lanes shift
		// either way at random.
		if (picked == 0) {
			xVal = laneX0 + offset;

		} else if (picked == 1) {

			if (RandomUtil.nextInt(2) == 1) {
				xVal = laneX1 + offset;
			} else {
				xVal = laneX1 - offset;
			}

		} else if (picked == 2) {
			if (RandomUtil.nextInt(2) == 1) {
				xVal = laneX2 + offset;
			} else {
				xVal = laneX2 - offset;
			}

		} else if (picked == 3) {
			xVal = laneX3 - offset;
		}

		prevPattern = lastPattern;
		lastPattern = picked;

		return xVal;
	}

	boolean hasActiveDrops() {

		Array<Actor> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			Actor ac = actorsCopy.get(j);
			// Counts any actor tagged as a drop, whatever its state, for as long as it stays on
			// the stage.
			if (ac.getName() != null && ac.getName().equals(dropTag)) {

				return true;

			}
		}
		return false;

	}

	public void lockCalculator() {
		calcClosed = true;

		answerEnabled = false;

		// Fades the whole keypad, the answer text, the cancel button and the equals bar.
		// clearActions first stops a running red flash from resetNoteScales overriding the fade.
		for (int j = 0; j < calcGroup.getChildren().size; j++) {
			((Actor) calcGroup.getChildren().get(j)).addAction(Actions.alpha(0, 0.4f));
		}
		answerLabel.setText("");
		answerLabel.setVisible(false);

		cancelButton.addAction(Actions.alpha(0, 0.4f));
		equalImage.clearActions();
		equalImage.addAction(Actions.alpha(0, 0.4f));

	}

	void buildCalculator() {

		int fontIndex = -2;

		// boldButtons only enlarges the height of the 0 and Enter row: 1.25 instead of 1.15.
		boolean boldButtons = false;
		if (AppConfig.getInstance().getSettings().getBoldMathSubmitButton() == 1) {
			boldButtons = true;
		}

		if (AlrilinApplication.isTablet()) {
			boldButtons = true;
		}

		calcGroup = new Table();

		float groupY = screenWidth * 0.09f;

		calcGroup.setPosition(0, groupY);

		BitmapFont labelNormalFont = FontFactory.getInstance()
				.getFont("fonts/ProximaNova-Semibold.otf", fontIndex,
						1.2f
				);

		Sprite normalButtonImage, pressedButtonImage;
		TextButton.TextButtonStyle nk_ButtonStyle = new TextButton.TextButtonStyle();

		normalButtonImage = host.createSprite(

		"rain_drops/calcRec.png"

		);

		// Keys are 27% of screen width wide, with a height from the image aspect applied to 35% of
		// screen width. For example, a 200x100 image on a 1000 wide screen gives 270 by 175.
		normalButtonImage.setSize(screenWidth * 0.27f, (normalButtonImage.getHeight() / normalButtonImage
				.getWidth()) * (screenWidth * 0.35f) * 1.0f);

		pressedButtonImage = host.createSprite(

		"rain_drops/calcRecP.png"

		);

		pressedButtonImage.setSize(screenWidth * 0.27f, (pressedButtonImage.getHeight() / pressedButtonImage
				.getWidth()) * (screenWidth * 0.35f) * 1.0f);

		nk_ButtonStyle.up = new SpriteDrawable(normalButtonImage);
		nk_ButtonStyle.down = new SpriteDrawable(pressedButtonImage);

		nk_ButtonStyle.font = labelNormalFont;
		nk_ButtonStyle.fontColor = ColorPalette
				.defaultColor();

		int colNum = 3;

		int _9 = 9;
		int _7 = 7;
		int _6 = 6;
		int _4 = 4;
		int _3 = 3;
		int _1 = 1;
		int none = 0;

		float btnPadding;

		btnPadding = (screenWidth * 0.025f) / 4;

		// A row break follows every third button. Without reversal the top row is 1-2-3.
		for (int i = 1; i <= _9; i++) {
			int digit;

			if (reverseCalculator == true) {
				// For example, i = 1 gives 9, which the swap below turns into 7.
				digit = (_9 - i + 1);
			} else {
				digit = i;
			}

			// reversed layout: rows run 7-8-9 down to 1-2-3
			if (reverseCalculator == true) {
				if (digit == _9) {
					digit = _7;

				}

				else if (digit == _7) {
					digit = _9;

				}

				else if (digit == _6) {
					digit = _4;

				}

				else if (digit == _4) {
					digit = _6;

				}

				else if (digit == _3) {
					digit = _1;

				}

				else if (digit == _1) {
					digit = _3;

				}
			}

			// A final copy is needed because the listener captures it.
			final int buttonDigit = digit;

			TextButton calculatorButton = new TextButton("", nk_ButtonStyle);
			calculatorButton.setText(
					String.format(Locale.ENGLISH, "%d",
							buttonDigit));
			calculatorButton.addListener(new ActorGestureListener() {

				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					super.touchUp(event, x, y, pointer, button);

					// Digits register on touch release, and only while answers are enabled.
					if (answerEnabled)
						appendDigit(buttonDigit);

				}

				@Override
				public void tap(InputEvent event, float x, float y,
						int pointer, int button) {
					super.tap(event, x, y, pointer, button);
				}
			});
			calcGroup.add(calculatorButton).pad(btnPadding);

			if (i % colNum == 0) {
				calcGroup.row();
			}

		}

		TextButton.TextButtonStyle text_button_style = new TextButton.TextButtonStyle();

		Sprite zeroNormalImage = host.createSprite(

		"rain_drops/calcRec.png"

		);

		zeroNormalImage.setSize(screenWidth * 0.27f, (zeroNormalImage.getHeight() / zeroNormalImage
				.getWidth()) * (screenWidth * 0.35f)
				* (boldButtons == true ? 1.25f : 1.15f));

		Sprite zeroPressedImage = host.createSprite(

		"rain_drops/calcRecP.png"

		);

		zeroPressedImage.setSize(screenWidth * 0.27f, (zeroPressedImage.getHeight() / zeroPressedImage
				.getWidth()) * (screenWidth * 0.35f)
				* (boldButtons == true ? 1.25f : 1.15f));

		text_button_style.up = new SpriteDrawable(zeroNormalImage);
		text_button_style.down = new SpriteDrawable(zeroPressedImage);

		text_button_style.font = labelNormalFont;
		text_button_style.fontColor = ColorPalette
				.defaultColor();

		TextButton zeroButton = new TextButton("", text_button_style);
		zeroButton.addListener(new ActorGestureListener() {

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {

				super.touchUp(event, x, y, pointer, button);

				if (answerEnabled)
					appendDigit(none);

			}

			@Override
			public void tap(InputEvent event, float x, float y, int pointer,
					int button) {
				super.tap(event, x, y, pointer, button);
			}
		});
		zeroButton.setText(String.format(Locale.ENGLISH, "%d", none));
		calcGroup.add(zeroButton).padLeft(btnPadding).padRight(btnPadding)
				.padBottom(btnPadding);

		ImageButton.ImageButtonStyle enterBtnStyle = new ImageButton.ImageButtonStyle();

		Sprite enterNormalImage = host.createSprite(

		"rain_drops/enterRec.png"

		);

		// Enter is as wide as two zero-row keys plus the padding between them, matching its
		// colspan of 2.
		enterNormalImage.setSize((2 * zeroNormalImage.getWidth()) + (btnPadding * 2.1f),
				zeroNormalImage.getHeight());

		Sprite enterPressedImage = host.createSprite(

		"rain_drops/enterRecP.png"

		);

		enterPressedImage.setSize(enterNormalImage.getWidth(), enterNormalImage.getHeight());

		enterBtnStyle.up = new SpriteDrawable(enterNormalImage);
		enterBtnStyle.down = new SpriteDrawable(enterPressedImage);

		// The Enter caption is text rendered to an image rather than a font label.
		enterBtnStyle.imageUp = new SpriteDrawable(new Sprite(LabelFactory
				.getInstance()
				.renderText(
						context.getString(R.string.calc_enter),
						-2f,
						1f, Color.argb(255, 224, 140, 255), "gameLabelSuperBoldStyle")));

		ImageButton enterButton = new ImageButton(enterBtnStyle);

		enterButton.addListener(new ActorGestureListener() {

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {

				super.touchUp(event, x, y, pointer, button);

				if (answerEnabled)
					submitInput();

			}

			@Override
			public void tap(InputEvent event, float x, float y, int pointer,
					int button) {
				super.tap(event, x, y, pointer, button);
			}
		});

		calcGroup
				.add(enterButton).colspan(2)
				.padLeft(btnPadding)
				.padRight(btnPadding)
				.padBottom(btnPadding);

		calcGroup.center().bottom();
		calcGroup.setFillParent(true);

		uiStage.addActor(calcGroup);

		Sprite seq = host.createSprite(

		"rain_drops/equalRec.png"

		);

		equalImage = new Image(seq);
		equalImage.getColor().a = 0.50980395f;
		// The equals bar is centred at 83.7% of screen width. Its y is four key heights plus
		// padding above the keypad's y.
		equalImage.setSize(screenWidth - (0.163f * screenWidth), (pressedButtonImage.getHeight() /
				pressedButtonImage.getWidth()) * (screenWidth * 0.27f) * 1.0f);

		equalImage.setPosition(screenWidth / 2.0f - equalImage.getWidth() / 2, groupY
				+ (calcBackground.getHeight() * 4)
				+ (btnPadding* 1.8f) + equalImage.getHeight() / 2);

		uiStage.addActor(equalImage);

		// Label ---------------------------------------------------------------

		answerLabel = new Label("", FontFactory
				.getInstance().createLabelStyle(
						FontFactory
								.getInstance()
								.getFont(
										"fonts/ProximaNova-Semibold.otf",
										-3,
										0.9f),

						ColorPalette
								.rgb(57,
										54, 154)));
		// Alignment 1 is libGDX's Align.center; the label sits exactly over the equals bar.
		answerLabel.setAlignment(1);
		answerLabel.setSize(equalImage.getWidth(), equalImage.getHeight());
		answerLabel
				.setPosition(equalImage.getX(), equalImage.getY()

				);

		uiStage.addActor(answerLabel);

		cancelButton = new ImageButton(new ImageButton.ImageButtonStyle());

		Sprite image = host.createSprite(

		"rain_drops/cancelBtn.png"

		);
		image.setSize(equalImage.getHeight() * 0.7f, equalImage.getHeight() * 0.7f);
		Sprite up = host.createSprite(
				"rain_drops/cancelBtnP.png"

		);

		up.setSize(equalImage.getHeight() * 0.7f, equalImage.getHeight() * 0.7f);
		cancelButton.getStyle().imageUp = new SpriteDrawable(image);
		cancelButton.getStyle().imageDown = new SpriteDrawable(up);

		cancelButton.setSize(equalImage.getHeight(), equalImage.getHeight());

		// The cancel button is centred at 85% of the bar's width, on the bar's bottom edge.
		cancelButton
				.setPosition(equalImage.getX() + (equalImage.getWidth() * 0.85f)
						- cancelButton.getWidth() / 2, equalImage.getY());

		cancelButton.addListener(new ActorGestureListener() {

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {

				super.touchUp(event, x, y, pointer, button);

				if (answerEnabled == true) {
					cancelInput();

				}

			}
		});
		uiStage.addActor(cancelButton);

	}

	/**
	 * calcGroup and calcBackground must already exist. Indicators sit at x 0, each centred on its
	 * y.
	 */
	void buildIndicators() {

		float yStart = calcGroup.getY()
				+ (calcBackground.getHeight() * 0.78f);

		indicatorOne = new Image(
				host.createSprite("rain_drops/indicator.png"));
		host.sizeToImage(indicatorOne, "rain_drops/indicator.png");
		indicatorOne.setPosition(0, yStart - indicatorOne.getHeight() / 2);
		addActor(indicatorOne);

		// Indicators are stacked one calcBackground z() apart, the first 0.78 of it above
		// calcGroup.getY().
		float yStartTwo = yStart + calcBackground.getHeight();

		indicatorTwo = new Image(
				host.createSprite("rain_drops/indicator.png"));
		host.sizeToImage(indicatorTwo, "rain_drops/indicator.png");
		indicatorTwo
				.setPosition(0, yStartTwo - indicatorTwo.getHeight() / 2);
		addActor(indicatorTwo);

		float yStartThree = yStartTwo + calcBackground.getHeight();

		indicatorThree = new Image(
				host.createSprite("rain_drops/indicator.png"));
		host.sizeToImage(indicatorThree, "rain_drops/indicator.png");
		indicatorThree
				.setPosition(0, yStartThree - indicatorThree.getHeight() / 2);
		addActor(indicatorThree);

		float yStartFour = yStartThree + calcBackground.getHeight();

		if (bonusMode == false) {
			indicatorFour = new Image(
					host.createSprite("rain_drops/indicator.png"));
			host.sizeToImage(indicatorFour, "rain_drops/indicator.png");
			indicatorFour.setPosition(0, yStartFour - indicatorFour.getHeight() / 2);
			indicatorFour.getColor().a = 0.7647059f;
			addActor(indicatorFour);

		}

		// This runs last, so every indicator ends at 0.76 alpha, the fourth one included.
		indicatorOne.getColor().a = 0.76f;
		indicatorTwo.getColor().a = 0.76f;
		indicatorThree.getColor().a = 0.76f;
		if (indicatorFour != null) {
			indicatorFour.getColor().a = 0.76f;
		}

	}

	int countDrops() {

		int cnt = 0;

		Array<Actor> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			Actor ac = actorsCopy.get(j);
			if (ac.getName() != null && ac.getName().equals(dropTag)) {
				cnt++;
			}
		}

		return cnt;
	}

	public void spawnPixelFade(Actor ac) {
		final ExplosionEffect ee = new ExplosionEffect(host);
		host.sizeToImage(ee, "pixel.png");

		// Align value 1 is the centre, so the effect is centred on the actor.
		ee.setPosition(ac.getX(1), ac.getY(1), 1);

		ee.tint = ColorPalette.defaultColor();

		ee.mode = 0;
		ee.inverted = false;

		ee.lifetime = 0.7f;
		addActor(ee);

		addDelayedTask(navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				ee.explode();
			}
		}, 0.05f);

	}

	public void spawnPixelBlock(Actor ac) {

		final ExplosionEffect ee = new ExplosionEffect(host);
		host.sizeToImage(ee, "pixel.png");

		ee.setPosition(ac.getX(1), ac.getY(1), 1);

		// Uses the same colour as the drop sprite, inverted. blockSpawn is cleared after 0.05 s,
		// together with the explosion.
		ee.tint = ColorPalette.rgb(2, 20, 91);

		ee.mode = 0;
		ee.inverted = true;
		ee.lifetime = 0.7f;
		addActor(ee);

		addDelayedTask(navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				ee.explode();
			}
		}, 0.05f);

		addDelayedTask(navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				clearBlock();
			}
		}, 0.05f);

	}

	public void spawnBlockingPixel(Actor ac) {
		// The water rise is held back at once, and released 0.5 s after the explosion starts.
		blockSpawn = true;

		final ExplosionEffect ee = new ExplosionEffect(host);
		host.sizeToImage(ee, "pixel.png");

		ee.setPosition(ac.getX(1), ac.getY(1), 1);

		ee.tint = ColorPalette.defaultColor();

		ee.mode = 0;
		ee.inverted = false;
		ee.lifetime = 0.6f;
		addActor(ee);
		ee.explode();

		addDelayedTask(navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				clearBlock();
			}
		}, 0.5f);

	}

	public void playFadeSound() {

		SoundManager.getInstance().playAmbient(nameHash, 0.35f);
	}

	public void cancelInput() {

		SoundManager.getInstance().playClick(nameHash);

		typedText = "";
		answerLabel.setText(typedText);

	}

	@Override
	public void show() {
		super.show();

		// Raises the water over 1 s until its top is 85% of a key height above the keypad's y,
		// then selects plus. This needs initLevelState to have built everything.
		waterBackdrop
				.addAction(Actions.sequence(
						Actions.moveTo(
								waterBackdrop.getX(),
								calcGroup.getY()
										+ calcBackground.getHeight() * 0.85f
										- waterBackdrop.getHeight(), 1f),
						new Action() {

							@Override
							public boolean act(float delta) {

								selectPlus();

								return true;
							}
						}));

	}

	@Override
	public void onTutorialHidden() {

		// popDropsMatching calls this once for each popped drop.
		host.addScore(500);
		((GameCanvasImpl) host).setCounter(((GameCanvasImpl) host).getCounter() + 1);

		stepCount++;

		// Pops needed per stage. The default is 25 for stage 5 or any unmatched case.
		int step = 25;

		if (difficulty == 0) {

			if (stage == 1) {

				step = 3;

			} else if (stage == 2) {
				step = 10;

			} else if (stage == 3) {
				step = 20;

			} else if (stage == 4) {
				step = 25;

			}

		}

		if (difficulty == 1) {

			if (stage == 1) {

				step = 3;

			} else if (stage == 2) {
				step = 8;

			} else if (stage == 3) {
				step = 15;

			} else if (stage == 4) {
				step = 25;

			}

		}

		if (difficulty == 2) {

			if (stage == 1) {

				step = 3;

			} else if (stage == 2) {
				step = 7;

			} else if (stage == 3) {
				step = 12;

			} else if (stage == 4) {
				step = 18;

			}

		}
		// Checks run in order, but a stage change resets stepCount to 0, below every threshold, so
		// one call advances at most one stage. For example, difficulty 0 at stage 1 reaches stage
		// 2 on the third pop.
		if (stage == 1 && stepCount == step) {
			stage = 2;
			stepCount = 0;
		}

		if (stage == 2 && stepCount == step) {
			stage = 3;
			stepCount = 0;
		}

		if (stage == 3 && stepCount == step) {
			stage = 4;
			stepCount = 0;
		}

		if (stage == 4 && stepCount == step) {
			stage = 5;
			stepCount = 0;
		}

		// At stage 5 stepCount keeps rising, so the speed steps up at 20 and then at 35.
		if (stage == 5 && stepCount == 20) {
			dropSpeed = 10;

		}
		if (stage == 5 && stepCount == 35) {
			dropSpeed = 8;

		}

	}

	public void submitInput() {

		submitAnswer();

	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Extra fingers are swallowed as handled, so only the first pointer reaches the stage.
		if (pointer > 0)
			return true;
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer > 0)
			return true;
		return super.touchUp(x, y, pointer, button);
	}

	public void appendDigit(int digit) {
		SoundManager.getInstance().playClick(nameHash);

		// A leading zero is dropped, and input stops at three digits. For example, "12" plus 5
		// gives "125", and further digits are ignored. The click sound plays every time.
		if (typedText.length() == 0 && digit == 0) {
			return;
		}

		if (typedText.length() < 3) {
			typedText += String.format(Locale.ENGLISH, "%d",
					digit);
			answerLabel.setText("" + typedText);

		}
	}

	public void freezeActiveDrops() {
		Array<Actor> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			Actor ac = actorsCopy.get(j);
			if (ac.getName() != null && ac.getName().equals(dropTag)) {

				RainDrop rp = (RainDrop) ac;

				// Drops already popping or splashed are left as they are.
				if (rp.getState() == UnitState.ACTIVE) {
					rp.freeze();

				}

			}
		}

	}

	@Override
	public void loadAssets() {

		super.loadAssets();

		SoundLoader.getInstance()
				.loadMusic(nameHash, "soundFX/water.mp3");

		SoundLoader
				.getInstance()
				.loadSounds(
						nameHash,
						"soundFX/correct6.mp3",
						"soundFX/multiplier3.mp3",
						"soundFX/wrong4.mp3",
						"soundFX/splash.mp3",
						"soundFX/drip.mp3");

		loadLayout("rain_drops/" + host.getProfile().layoutName);

		this.getAtlas()
				.add(
						"RainDropNumStyle",
						FontFactory
								.getInstance()
								.createLabelStyle(FontFactory
										.getInstance()
										.getFont(
												"fonts/ProximaNova-Semibold.otf",
												-2,
												1.05f),
										ColorPalette.defaultColor()));

		this.getAtlas()
				.add(
						"RainDropOptStyle",
						FontFactory
								.getInstance()
								.createLabelStyle(FontFactory
										.getInstance()
										.getFont(
												"fonts/HelveticaNeueLTW1G-Md.otf",
												-2,
												1.05f),
										ColorPalette.defaultColor()));

		// A solid half-screen texture is registered as "rainBlank" for waterBackdrop. The pixmap
		// can be disposed once the Texture has been created from it.
		final Pixmap pixmap = new Pixmap(
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2,
				Pixmap.Format.RGBA8888);

		pixmap.setColor(ColorPalette.defaultColor());

		pixmap.fillRectangle(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() / 2);

		registerTexture("rainBlank",
				new Texture(pixmap));
		pixmap.dispose();

		rainEffect
				.load(Gdx.files
						.internal("rain_drops/rainEffect"),
						Gdx.files
								.internal("rain_drops"));

		ParticleEmitter first = (ParticleEmitter) rainEffect.getEmitters().first();
		// Emits from just beyond the top-right corner, at 105% of each screen dimension.
		first.setPosition(Gdx.graphics.getWidth() * 1.05f,
				Gdx.graphics.getHeight() * 1.05f);

		Iterator<ParticleEmitter> at = rainEffect.getEmitters()
				.iterator();

		while (at.hasNext()) {
			ParticleEmitter spr = at.next();

			// setHigh with one value sets both high bounds, so each particle's scale becomes its
			// old maximum times the screen scale factor.
			final float xscale = spr.getXScale().getHighMax();
			final float yscale = spr.getYScale().getHighMax();

			// EFFECT MUST SIZE TO SCREEN.

			spr.getXScale().setHigh(xscale * GamePlayScreen.getScaleFactor(context));
			spr.getYScale().setHigh(yscale * GamePlayScreen.getScaleFactor(context));

		}

		// Four explosion effects are built once and start inactive. Each has scale, particle size
		// and velocity scaled to the screen.
		for (int n = 0; n < 4; n++) {

			ParticleEffect ea = new ParticleEffect();

			ea.load(Gdx.files.internal("rain_drops/explode"), Gdx.files
					.internal("rain_drops"));

			ea.scaleEffect(GamePlayScreen.getScaleFactor(context));

			at = ea.getEmitters().iterator();

			while (at.hasNext()) {
				ParticleEmitter spr = at.next();

				final float xscale = spr.getXScale().getHighMax();
				final float yscale = spr.getYScale().getHighMax();

				// EFFECT MUST SIZE TO SCREEN.

				spr.getXScale().setHigh(xscale * GamePlayScreen.getScaleFactor(context));
				spr.getYScale().setHigh(yscale * GamePlayScreen.getScaleFactor(context));
				spr.getVelocity()
						.setScaling(
								new float[] { GamePlayScreen.getScaleFactor(context),
										GamePlayScreen.getScaleFactor(context),
										GamePlayScreen.getScaleFactor(context),
										GamePlayScreen.getScaleFactor(context) });

			}

			explosions.add(new EffectSlot(false, ea));

		}

	}

	@Override
	public void initLevelState() {
		super.initLevelState();

		ready = true;

		textSize = LabelFactory.getInstance().scaled(170f);

		multiplier = 1;

		stage = 1;

		lastPattern = -1;
		prevPattern = -1;

		dropSpeed = 11;

		bonusMode = true;

		difficulty = 0;

		if (PlayerManager.getInstance()
				.getPlayCount(gameId) > 33) {

			difficulty = 1;

		}

		if (PlayerManager.getInstance()
				.getPlayCount(gameId) > 56) {
			difficulty = 2;
		}

		if (difficulty == 2) {
			stage = 2;

		}

		// The advanced flag only applies while stage is still 1, forcing difficulty 2 and stage 2.
		if (SoundManager.getInstance()
				.isAdvanced(gameId) && stage <= 1) {

			difficulty = 2;

			stage = 2;

		}

		if (AppConfig.getInstance().getSettings().getReverseCalculator() == 1) {
			reverseCalculator = true;
		} else {
			reverseCalculator = false;
		}

		Sprite image;

		image = host.createSprite("rain_drops/calcRec.png"

		);

		image.setSize(screenWidth * 0.27f, (image.getHeight() / image.getWidth()) * (screenWidth * 0.35f)
				* 1.0f);

		// An invisible, off-screen measuring key. Its size lays out the equals bar, indicators and
		// lanes, so it must exist before buildCalculator.
		calcBackground = new Image(image);
		calcBackground.setSize(image.getWidth(), image.getHeight());

		calcBackground.setPosition(screenWidth * 2.0f, screenHeight * 2.0f);
		calcBackground.setVisible(false);
		addActor(calcBackground);

		resetEffects();

		buildCalculator();
		buildIndicators();

		playFadeSound();
		setButtonsEnabled(false);

		image = host.createSprite("rain_drops/waterCurve.png");

		waterCurveLeft = new Image(image);
		host.sizeToImage(waterCurveLeft, "rain_drops/waterCurve.png");

		// The water starts below the screen. Select methods later move waterLine up to each
		// indicator.
		waterLine = (-screenHeight / 2.0f) - waterCurveLeft.getHeight();

		waterBackdrop = new Image(loadTexture("rainBlank"));

		waterBackdrop.setColor(com.badlogic.gdx.graphics.Color.valueOf("#16389F"));
		waterBackdrop.setPosition(0, waterLine);

		// Each addActorAt(0) puts the actor at the bottom of the draw order. The waves therefore
		// end up beneath the backdrop, and all three beneath every other actor.
		getStage().addActorAt(0, waterBackdrop);

		waterCurveLeft.setPosition(0, waterBackdrop.getY() + waterBackdrop.getHeight());

		waterCurveRight = new Image(
				host.createSprite("rain_drops/waterCurve.png"));
		host.sizeToImage(waterCurveRight, "rain_drops/waterCurve.png");
		waterCurveRight
				.setPosition(waterCurveLeft.getWidth(), waterCurveLeft.getY());

		getStage().addActorAt(0, waterCurveLeft);
		getStage().addActorAt(0, waterCurveRight);

	}

	public void removeDrop(RainDrop rr) {
		rr.remove();
	}

	public void resetNoteScales() {
		if (calcClosed) {
			return;

		}

		// Flashes the bar red at 0.3 alpha, then fades back to white at 0.5 alpha over 0.5 s. The
		// flash is skipped once the keypad is locked.
		equalImage.setColor(com.badlogic.gdx.graphics.Color.RED.cpy());
		equalImage.getColor().a = 0.3f;
		equalImage.addAction(Actions.color(new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f), 0.5f));
		equalImage.addAction(Actions.alpha(0.5f, 0.5f));

	}

	public void initSpawnLayout() {

		// Edge lanes sit one drop M() in from each side, middle lanes one and two calcBackground
		// M() past equalImage.getX(). One drop spawns now and dropPending keeps the render loop
		// spawning.
		sampleDrop = new Image(host
				.createSprite("rain_drops/raindrop.png"));
		host.sizeToImage(sampleDrop, "rain_drops/raindrop.png");
		laneX0 = sampleDrop.getWidth();

		// These values come from equalImage, so buildCalculator must have run first. For example,
		// on a 1000 wide screen with keys 270 wide, equalImage x is 81.5, which gives lanes at
		// 351.5 and 621.5.
		laneX1 = 0 + equalImage.getX() + calcBackground.getWidth();
		laneX2 = 0 + equalImage.getX() + (calcBackground.getWidth() * 2);

		laneX3 = screenWidth - sampleDrop.getWidth();

		spawnRainDrop();
		dropPending = true;

	}

}
