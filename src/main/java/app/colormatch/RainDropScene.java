package app.colormatch;

import android.content.Context;
import android.graphics.Color;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import d4.n_2;

import e4.f_2;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundLoader;
import questions.UnitState;

import app.game.ExplosionEffect;
import app.game.RainDrop;

import j4.b_2;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import l4.g_2;
import l4.h_2;
import l4.s_2;

import app.core.AppConfig;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import config.GameConfig;

import gamehost.GameCanvasImpl;

import fonts.FontFactory;

/**
 * Each drop has leftOperand, operation, rightOperand and answer; typing an answer pops the
 * matching drops, and a drop reaching waterLine splashes and freezes the rest.
 */
public class RainDropScene extends GamePlayScreen {

	h_2 cancelButton;
	l4.r_2 calcGroup;
	g_2 calcBackground, waterBackdrop;
	g_2 indicatorOne, indicatorTwo, indicatorThree, indicatorFour;
	private final String dropTag = "rainDrop";
	int typedAnswer,difficulty,operator;
	float laneX0,laneX1,laneX2,laneX3,waterLine;
	float dropSpeed;
	boolean ready, needsDrop , dropPending, reverseCalculator, blockSpawn,deferredWrong;
	private float textSize;
	int lastPattern, prevPattern, comboCount, stage, multiplier;
	String typedText = "";
	l4.j_2 answerLabel;
	g_2 equalImage, waterCurveLeft,waterCurveRight;
	boolean calcClosed, answerEnabled, bonusMode,	showingDialog, running = false;
	private f_2 rainEffect = new f_2();
	/**
	 * Copy-on-write lets the render loops iterate while slots are added or removed.
	 */
	private CopyOnWriteArrayList<EffectSlot> explosions = new CopyOnWriteArrayList<EffectSlot>();
	float spawnLimitY;
	g_2 sampleDrop;
	String message;

	public RainDropScene (Context context, GameConfig gameConfig, int levelIndex)

	{
		super(context, gameConfig, levelIndex);

	}

	private void resetEffects() {
		rainEffect.T();
	}

	/**
	 * Input stays disabled until a listener in ContinueTask enables it again.
	 */
	private void showContinueDialog() {

		showingDialog = true;
		disableInput();
		addTask(navigator.timer,
				new ContinueTask(this));

	}

	public void submitAnswer() {
		boolean found = false;
		// Once lockCalculator sets calcClosed, submissions are ignored with no sound and no count.
		if (calcClosed == false) {

			// Empty input skips parsing and counts as wrong. Within this class typedText only gets
			// digits from appendDigit, at most three, so parseInt stays in 1..999.
			if (typedText.length() > 0) {
				typedAnswer = Integer.parseInt(typedText);
				found = popDropsMatching(typedAnswer);
			}

			if (found == false) {

				SoundManager.getInstance().playWrong(nameHash);

				resetNoteScales();

				typedText = "";
				answerLabel.c1(typedText);

				wrongCount++;

				// A miss lowers the combo by one but never below 0.
				if (comboCount > 0) {

					comboCount--;
				}

			}
			if (found == true) {
				typedText = "";
				answerLabel.c1(typedText);
				correctCount++;
				// The combo runs 0 to 6; the answer given at 6 pops with bonus and resets it to 0.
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

		// Everything is drawn before anything is updated, so a slot switched off this frame is
		// still drawn once more.
		if (rainEffect != null && explosions != null) {
			getBatch().L();
			rainEffect.d(getBatch());

			for (EffectSlot sl : explosions) {
				if (sl.isActive()) {
					sl.getEffect().d(getBatch());
				}

			}

			getBatch().end();
		}

		if (navigator.isPaused() == false && waterCurveLeft != null
				&& waterCurveRight != null)

		{

			rainEffect.U(Gdx.graphics.getDeltaTime());

			// Explosion slots advance only while running, the rain effect whenever the screen is
			// not paused. A slot turns inactive once its effect's i() returns true.
			if (running)

			{

				for (EffectSlot sl : explosions) {

					sl.getEffect().U(Gdx.graphics.getDeltaTime());

					if (sl.getEffect().i()) {
						sl.setActive(false);
					}

				}
			}

			float rate = Gdx.graphics.getDeltaTime();
			// Both curves slide by 80 × delta per frame, about 1.3 at 60 fps.
			final float speed = 80;

			// waterCurve
			waterCurveLeft.u0(waterCurveLeft.O() - speed * rate,
					waterBackdrop.z() + waterBackdrop.Q() - waterCurveLeft.z()
							* 0.2f);

			waterCurveRight.u0(waterCurveRight.O() - speed * rate,
					waterBackdrop.z() + waterBackdrop.Q() - waterCurveRight
							.z() * 0.2f);

			// When a curve's O() reaches minus its M(), it is put right after the other, so the
			// pair leapfrogs with no gap.
			if (waterCurveLeft.O() <= (-waterCurveLeft.M())) {
				waterCurveLeft.u0(waterCurveRight.O() + waterCurveRight.M(),
						waterCurveLeft.Q());
			}

			if (waterCurveRight.O() <= (-waterCurveRight.M())) {
				waterCurveRight.u0(waterCurveLeft.O() + waterCurveLeft.M(),
						waterCurveRight.Q());
			}

			Array<b_2> actorsCopy = getActors();

			for (int j = 0; j < actorsCopy.size; j++) {
				b_2 m = actorsCopy.get(j);

				if (m == null) {
					continue;
				}

				if (m.A() != null && m.A().equals(dropTag)) {

					RainDrop rdb = (RainDrop) m;
					if (rdb.getState() == UnitState.ACTIVE) {

						// A drop splashes when Q() plus a fifth of its z() is at or under
						// waterLine; e.g. Q 300 and z 100 give 320.
						float wy = rdb.Q() + rdb.z() * 0.2f;

						if (wy <= waterLine) {

							rdb.splash();
							// Every other active drop is frozen at the same moment, and
							// dropPending is cleared so the spawn branches below stop.
							freezeActiveDrops();

							dropPending = false;
							// In bonus mode selectMultiply ends the round, otherwise selectDivide
							// does; the calculator locks one operator earlier, at 2 or 3.
							if (operator == 3) {
								if (bonusMode == false) {
									lockCalculator();
								}

							} else if (operator == 2) {
								if (bonusMode == true) {
									lockCalculator();
								}

							}

							// && binds tighter than ||, so this reads (operator < 4 && !bonusMode)
							// || (operator < 3 && bonusMode). It arms the water rise further down.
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

							// Locale.ENGLISH keeps Western digits. ContinueTask shows this text;
							// if several drops splash in one scan, the last one wins.
							message = String.format(Locale.ENGLISH, "%d %s %d = %d",
									rdb.leftOperand, operatorString, rdb.rightOperand, rdb.answer);

						}
					}
				}
			}

			// With no drops a pending drop spawns at once. With drops present, one more spawns per
			// frame only when isLaneClear, capped at 2, 3, 4 and 6 drops for stages 2 to 5, so
			// stage 1 holds a single drop.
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
				needsDrop = false;

				b_2 pointer = null;
				// Operators 1 to 3 send the water to the next indicator up; with operator 4 no
				// pointer is set and nothing moves.
				if (operator == 1) {
					pointer = indicatorTwo;
				}

				if (operator == 2) {
					pointer = indicatorThree;
				}

				if (operator == 3) {
					pointer = indicatorFour;
				}

				if (pointer != null) {
					waterBackdrop
							.k(k4.a_2.M(
									k4.a_2.r(waterBackdrop.O(), pointer.Q()
											+ calcBackground.z() * 0.05f
											- waterBackdrop.z(), 0.6f),
									new j4.a_2() {

										@Override
										public boolean a(float delta) {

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

	public static class EffectSlot {
		private boolean active;
		private f_2 effect;

		public EffectSlot(boolean active, f_2 effect) {

			this.active = active;
			this.effect = effect;
		}

		public f_2 getEffect() {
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

		// initSpawnLayout reads equalImage and calcBackground, which initLevelState creates.
		setButtonsEnabled(true);
		enableAnswers();
		running = true;

		initSpawnLayout();

	}

	public void spawnRainDrop() {

		e4.j_2 rainDropSprite = host.createScaledSprite(
				"rain_drops/raindrop.png", 0.95f);

		rainDropSprite.D(ColorPalette.rgb(2, 20, 91));

		final RainDrop rdb = new RainDrop(this);
		rdb.Q1().a = new m4.j_2(rainDropSprite);

		host.sizeToImageScaled(rdb, "rain_drops/raindrop.png", 0.95f);

		rdb.q0(dropTag);
		rdb.dropType = 1;
		rdb.level = stage;

		// nextSpawnX gives a lane centre, so half the drop's M() is taken off.
		rdb.u0(nextSpawnX() - (rdb.M() / 2), getTopEdge());
		rdb.r0(rdb.M() / 2, rdb.z() / 2);
		rdb.x0(1f);

		rdb.prepare();

		addActor(rdb);

		j3.d_2.S(rdb, 1, dropSpeed)
				.O(rdb.O(), screenHeight * 0.05f).G(j3.h_2.a)
				.y(tweenManager);

		// spawnLimitY is 95% of screenHeight plus a jitter from nextInt over half the drop's z();
		// e.g. 1920 and z 100 give 1824 plus up to about 50.
		int sx = RandomUtil.nextInt((int) rdb.z() / 2);

		spawnLimitY = (screenHeight * 0.95f) + sx;

	}

	/**
	 * The lane is clear once every drop's Q() plus three quarters of its z() is at or under
	 * spawnLimitY, which the newest drop set.
	 */
	boolean isLaneClear() {

		Array<b_2> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			b_2 ac = actorsCopy.get(j);
			if (ac.A() != null && ac.A().equals(dropTag)) {
				if (ac.Q() + (ac.z() * 0.75f) > spawnLimitY) {
					return false;
				}

			}
		}
		return true;

	}

	/**
	 * Pops every active drop whose answer equals value, not only the first, and reports whether
	 * any matched.
	 */
	boolean popDropsMatching(int value) {

		Array<b_2> actorsCopy = getActors();
		boolean found = false;

		for (int j = 0; j < actorsCopy.size; j++) {
			b_2 ac = actorsCopy.get(j);
			if (ac.A() != null && ac.A().equals(dropTag)) {
				RainDrop rp = (RainDrop) ac;
				if (rp.answer == value && rp.getState() == UnitState.ACTIVE) {

					// comboCount is read before submitAnswer updates it, so the bonus pop falls on
					// the answer given while the combo stands at 6.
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

	public void setButtonsEnabled(boolean b) {

		for (int j = 0; j < calcGroup.c1().size; j++) {
			((b_2) calcGroup.c1().get(j))
					.D0(b ? j4.i_2.enabled : j4.i_2.disabled);
		}

		cancelButton.D0(b ? j4.i_2.enabled : j4.i_2.disabled);

	}

	public void finishRound() {

		host.endGame();

	}

	/**
	 * While the continue dialog is up, ending is deferred; ContinueTask calls this again once the
	 * dialog closes.
	 */
	public void endRoundFade() {
		if (showingDialog == true) {
			deferredWrong = true;
			return;

		}

		setButtonsEnabled(false);

		answerEnabled = false;
		indicatorOne.k(k4.a_2.c(0, 0.4f));
		indicatorTwo.k(k4.a_2.c(0, 0.4f));
		indicatorThree.k(k4.a_2.c(0, 0.4f));
		if (indicatorFour != null) {
			indicatorFour.k(k4.a_2.c(0, 0.4f));
		}

		// The 0.5 delay leaves room for the 0.4 indicator actions before finishRound runs.
		addDelayedTask(this.navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				finishRound();
			}
		}, 0.5f);

	}

	public void selectPlus() {
		indicatorOne.n0(d4.b_2.q("#fcb813"));
		indicatorOne.x().d = 1;
		// waterLine sits 3.5 indicator z() above the indicator's Q(); e.g. Q 400 and z 40 give
		// 540. Unlike the other operators, dropPending is left as it is.
		waterLine = indicatorOne.Q() + indicatorOne.z() * 3.5f;

		operator = 1;

	}

	@Override
	public void onShowHook() {

		// Every fourth call raises the multiplier instead of marking a step; score uses the new
		// value, e.g. multiplier 1 becoming 2 adds 100.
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

		indicatorTwo.n0(d4.b_2.q("#fcb813"));
		indicatorTwo.x().d = 1;
		waterLine = indicatorTwo.Q() + indicatorTwo.z() * 3.5f;
		operator = 2;

		dropPending = true;

	}

	@Override
	public void dispose() {

		super.dispose();
		rainEffect.dispose();

		// Removing while iterating is allowed on a CopyOnWriteArrayList; the loop walks a snapshot
		// and still visits every slot.
		for (EffectSlot sl : explosions) {

			sl.getEffect().dispose();

			explosions.remove(sl);

		}

	}

	@Override
	public void onEnter() {
		// stepCount never drops below 0.
		if (stepCount != 0) {
			stepCount--;
		}
		showAnswerMark(false);

		SoundManager.getInstance().playWrong(nameHash);
	}

	public void selectMultiply() {

		indicatorThree.n0(d4.b_2.q("#fcb813"));
		indicatorThree.x().d = 1;
		waterLine = indicatorThree.Q() + indicatorThree.z() * 3.5f;
		operator = 3;

		// In bonus mode reaching multiply ends the round instead of spawning drops.
		if (bonusMode == true) {
			endRoundFade();
			return;
		}

		dropPending = true;

	}

	public void selectDivide() {

		if (indicatorFour == null) {
			return;

		}
		indicatorFour.n0(d4.b_2.q("#fcb813"));
		indicatorFour.x().d = 1;
		waterLine = indicatorFour.Q() + indicatorFour.z() * 3.5f;
		operator = 4;
		// Divide always ends the round; it is reached only when indicatorFour exists.
		endRoundFade();
	}

	public void chooseOperator() {

		// With the setting at 1 the dialog opens and the operator below is still selected at once.
		if (AppConfig.getInstance().getSettings().getShowCorrectRainDrop() == 1) {

			showContinueDialog();

		}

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
		blockSpawn = false;
	}

	float nextSpawnX() {

		int picked = RandomUtil.nextInt(4);

		// Never repeats either of the last two lanes; four lanes minus at most two leaves two to
		// pick. Both start at -1, so the first pick is free.
		while (picked == lastPattern || picked == prevPattern) {
			picked = RandomUtil.nextInt(4);

		}

		// offset is in hundredths, e.g. 7 gives 0.07. Edge lanes only move inward; the two middle
		// lanes shift either way at random.
		float offset = RandomUtil.nextInt(15) / 100.0f;

		float xVal = 0;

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

		Array<b_2> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			b_2 ac = actorsCopy.get(j);
			if (ac.A() != null && ac.A().equals(dropTag)) {

				return true;

			}
		}
		return false;

	}

	/**
	 * From here submitAnswer and resetNoteScales return without effect, and answerEnabled false
	 * stops all button input.
	 */
	public void lockCalculator() {
		calcClosed = true;

		answerEnabled = false;

		for (int j = 0; j < calcGroup.c1().size; j++) {
			((b_2) calcGroup.c1().get(j)).k(k4.a_2.c(0, 0.4f));
		}
		answerLabel.c1("");
		answerLabel.E0(false);

		cancelButton.k(k4.a_2.c(0, 0.4f));
		equalImage.o();
		equalImage.k(k4.a_2.c(0, 0.4f));

	}

	void buildCalculator() {

		int fontIndex = -2;

		boolean boldButtons = false;
		if (AppConfig.getInstance().getSettings().getBoldMathSubmitButton() == 1) {
			boldButtons = true;
		}

		if (AlrilinApplication.isTablet()) {
			boldButtons = true;
		}

		calcGroup = new l4.r_2();

		float groupY = screenWidth * 0.09f;

		calcGroup.u0(0, groupY);

		e4.b_2 labelNormalFont = FontFactory.getInstance()
				.getFont("fonts/ProximaNova-Semibold.otf", fontIndex,
						1.2f
				);

		e4.j_2 normalButtonImage, pressedButtonImage;
		s_2.a_2 nk_ButtonStyle = new s_2.a_2();

		normalButtonImage = host.createSprite(

		"rain_drops/calcRec.png"

		);

		normalButtonImage.K(screenWidth * 0.27f, (normalButtonImage.q() / normalButtonImage
				.v()) * (screenWidth * 0.35f) * 1.0f);

		pressedButtonImage = host.createSprite(

		"rain_drops/calcRecP.png"

		);

		pressedButtonImage.K(screenWidth * 0.27f, (pressedButtonImage.q() / pressedButtonImage
				.v()) * (screenWidth * 0.35f) * 1.0f);

		nk_ButtonStyle.a = new m4.j_2(normalButtonImage);
		nk_ButtonStyle.b = new m4.j_2(pressedButtonImage);

		nk_ButtonStyle.p = labelNormalFont;
		nk_ButtonStyle.q = ColorPalette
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

		// E.g. screenWidth 1080 gives 6.75.
		btnPadding = (screenWidth * 0.025f) / 4;

		// A row ends after every third button, matching colNum, giving three rows of three.
		// Reversed, i 1 gives digit 9, which is swapped to 7; 8, 5 and 2 need no swap.
		for (int i = 1; i <= _9; i++) {
			int digit;

			if (reverseCalculator == true) {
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

			final int buttonDigit = digit;

			s_2 calculatorButton = new s_2("", nk_ButtonStyle);
			calculatorButton.c2(
					String.format(Locale.ENGLISH, "%d",
							buttonDigit));
			calculatorButton.m(new m4.a_2() {

				@Override
				public void g(j4.f_2 event, float x, float y,
						int pointer, int button) {
					super.g(event, x, y, pointer, button);
				}

				@Override
				public void h(j4.f_2 event, float x, float y,
						int pointer, int button) {

					super.h(event, x, y, pointer, button);

					// Taps count only while answerEnabled, which lockCalculator and endRoundFade
					// clear.
					if (answerEnabled)
						appendDigit(buttonDigit);

				}

				@Override
				public void i(j4.f_2 event, float x, float y,
						int pointer, int button) {
					super.i(event, x, y, pointer, button);
				}
			});
			calcGroup.r1(calculatorButton).i(btnPadding);

			if (i % colNum == 0) {
				calcGroup.M1();
			}

		}

		s_2.a_2 text_button_style = new s_2.a_2();

		e4.j_2 zeroNormalImage = host.createSprite(

		"rain_drops/calcRec.png"

		);

		// The zero and enter images are taller than the digit buttons: 1.25× when boldButtons,
		// 1.15× otherwise.
		zeroNormalImage.K(screenWidth * 0.27f, (zeroNormalImage.q() / zeroNormalImage
				.v()) * (screenWidth * 0.35f)
				* (boldButtons == true ? 1.25f : 1.15f));

		e4.j_2 zeroPressedImage = host.createSprite(

		"rain_drops/calcRecP.png"

		);

		zeroPressedImage.K(screenWidth * 0.27f, (zeroPressedImage.q() / zeroPressedImage
				.v()) * (screenWidth * 0.35f)
				* (boldButtons == true ? 1.25f : 1.15f));

		text_button_style.a = new m4.j_2(zeroNormalImage);
		text_button_style.b = new m4.j_2(zeroPressedImage);

		text_button_style.p = labelNormalFont;
		text_button_style.q = ColorPalette
				.defaultColor();

		s_2 zeroButton = new s_2("", text_button_style);
		zeroButton.m(new m4.a_2() {

			@Override
			public void g(j4.f_2 event, float x, float y, int pointer,
					int button) {
				super.g(event, x, y, pointer, button);
			}

			@Override
			public void h(j4.f_2 event, float x, float y, int pointer,
					int button) {

				super.h(event, x, y, pointer, button);

				if (answerEnabled)
					appendDigit(none);

			}

			@Override
			public void i(j4.f_2 event, float x, float y, int pointer,
					int button) {
				super.i(event, x, y, pointer, button);
			}
		});
		zeroButton.c2(String.format(Locale.ENGLISH, "%d", none));
		calcGroup.r1(zeroButton).k(btnPadding).l(btnPadding)
				.m(btnPadding);

		h_2.a_2 enterBtnStyle = new h_2.a_2();

		e4.j_2 enterNormalImage = host.createSprite(

		"rain_drops/enterRec.png"

		);

		// E.g. zero v() 290 and padding 6.75 give 580 + 14.2 = 594.2.
		enterNormalImage.K((2 * zeroNormalImage.v()) + (btnPadding * 2.1f),
				zeroNormalImage.q());

		e4.j_2 enterPressedImage = host.createSprite(

		"rain_drops/enterRecP.png"

		);

		enterPressedImage.K(enterNormalImage.v(), enterNormalImage.q());

		enterBtnStyle.a = new m4.j_2(enterNormalImage);
		enterBtnStyle.b = new m4.j_2(enterPressedImage);

		enterBtnStyle.p = new m4.j_2(new e4.j_2(LabelFactory
				.getInstance()
				.renderText(
						context.getString(R.string.calc_enter),
						-2f,
						1f, Color.argb(255, 224, 140, 255), "gameLabelSuperBoldStyle")));

		h_2 enterButton = new h_2(enterBtnStyle);

		enterButton.m(new m4.a_2() {

			@Override
			public void g(j4.f_2 event, float x, float y, int pointer,
					int button) {
				super.g(event, x, y, pointer, button);
			}

			@Override
			public void h(j4.f_2 event, float x, float y, int pointer,
					int button) {

				super.h(event, x, y, pointer, button);

				if (answerEnabled)
					submitInput();

			}

			@Override
			public void i(j4.f_2 event, float x, float y, int pointer,
					int button) {
				super.i(event, x, y, pointer, button);
			}
		});

		calcGroup
				.r1(enterButton).b(2)
				.k(btnPadding)
				.l(btnPadding)
				.m(btnPadding);

		calcGroup.w1().v1();
		calcGroup.p1(true);

		uiStage.i(calcGroup);

		e4.j_2 seq = host.createSprite(

		"rain_drops/equalRec.png"

		);

		equalImage = new g_2(seq);
		equalImage.x().d = 0.50980395f;
		equalImage.B0(screenWidth - (0.163f * screenWidth), (pressedButtonImage.q() /
				pressedButtonImage.v()) * (screenWidth * 0.27f) * 1.0f);

		equalImage.u0(screenWidth / 2.0f - equalImage.M() / 2, groupY
				+ (calcBackground.z() * 4)
				+ (btnPadding* 1.8f) + equalImage.z() / 2);

		uiStage.i(equalImage);

		// Label ---------------------------------------------------------------

		answerLabel = new l4.j_2("", FontFactory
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
		answerLabel.W0(1);
		answerLabel.B0(equalImage.M(), equalImage.z());
		answerLabel
				.u0(equalImage.O(), equalImage.Q()

				);

		uiStage.i(answerLabel);

		cancelButton = new h_2(new h_2.a_2());

		e4.j_2 image = host.createSprite(

		"rain_drops/cancelBtn.png"

		);
		image.K(equalImage.z() * 0.7f, equalImage.z() * 0.7f);
		e4.j_2 up = host.createSprite(
				"rain_drops/cancelBtnP.png"

		);

		up.K(equalImage.z() * 0.7f, equalImage.z() * 0.7f);
		cancelButton.Q1().p = new m4.j_2(image);
		cancelButton.Q1().q = new m4.j_2(up);

		cancelButton.B0(equalImage.z(), equalImage.z());

		cancelButton
				.u0(equalImage.O() + (equalImage.M() * 0.85f)
						- cancelButton.M() / 2, equalImage.Q());

		cancelButton.m(new m4.a_2() {

			@Override
			public void g(j4.f_2 event, float x, float y, int pointer,
					int button) {
				super.g(event, x, y, pointer, button);
			}

			@Override
			public void h(j4.f_2 event, float x, float y, int pointer,
					int button) {

				super.h(event, x, y, pointer, button);

				if (answerEnabled == true) {
					cancelInput();

				}

			}
		});
		uiStage.i(cancelButton);

	}

	void buildIndicators() {

		float yStart = calcGroup.Q()
				+ (calcBackground.z() * 0.78f);

		indicatorOne = new g_2(
				host.createSprite("rain_drops/indicator.png"));
		host.sizeToImage(indicatorOne, "rain_drops/indicator.png");
		indicatorOne.u0(0, yStart - indicatorOne.z() / 2);
		addActor(indicatorOne);

		// Indicators are stacked one calcBackground z() apart, the first 0.78 of it above
		// calcGroup.Q().
		float yStartTwo = yStart + calcBackground.z();

		indicatorTwo = new g_2(
				host.createSprite("rain_drops/indicator.png"));
		host.sizeToImage(indicatorTwo, "rain_drops/indicator.png");
		indicatorTwo
				.u0(0, yStartTwo - indicatorTwo.z() / 2);
		addActor(indicatorTwo);

		float yStartThree = yStartTwo + calcBackground.z();

		indicatorThree = new g_2(
				host.createSprite("rain_drops/indicator.png"));
		host.sizeToImage(indicatorThree, "rain_drops/indicator.png");
		indicatorThree
				.u0(0, yStartThree - indicatorThree.z() / 2);
		addActor(indicatorThree);

		float yStartFour = yStartThree + calcBackground.z();

		// initLevelState sets bonusMode to true before calling this, so on that path indicatorFour
		// stays null and selectDivide returns at once.
		if (bonusMode == false) {
			indicatorFour = new g_2(
					host.createSprite("rain_drops/indicator.png"));
			host.sizeToImage(indicatorFour, "rain_drops/indicator.png");
			indicatorFour.u0(0, yStartFour - indicatorFour.z() / 2);
			indicatorFour.x().d = 0.7647059f;
			addActor(indicatorFour);

		}

		indicatorOne.x().d = 0.76f;
		indicatorTwo.x().d = 0.76f;
		indicatorThree.x().d = 0.76f;
		if (indicatorFour != null) {
			indicatorFour.x().d = 0.76f;
		}

	}

	int countDrops() {

		int cnt = 0;

		Array<b_2> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			b_2 ac = actorsCopy.get(j);
			if (ac.A() != null && ac.A().equals(dropTag)) {
				cnt++;
			}
		}

		return cnt;
	}

	public void spawnPixelFade(b_2 ac) {
		final ExplosionEffect ee = new ExplosionEffect(host);
		host.sizeToImage(ee, "pixel.png");

		ee.v0(ac.P(1), com.alrilin.android.R(1), 1);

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

	public void spawnPixelBlock(b_2 ac) {

		final ExplosionEffect ee = new ExplosionEffect(host);
		host.sizeToImage(ee, "pixel.png");

		ee.v0(ac.P(1), com.alrilin.android.R(1), 1);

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

		// Clears blockSpawn at the same 0.05 delay as the explosion.
		addDelayedTask(navigator.timer, new Timer.Task() {

			@Override
			public void run() {
				clearBlock();
			}
		}, 0.05f);

	}

	public void spawnBlockingPixel(b_2 ac) {
		// blockSpawn holds back the water rise until clearBlock runs 0.5 later.
		blockSpawn = true;

		final ExplosionEffect ee = new ExplosionEffect(host);
		host.sizeToImage(ee, "pixel.png");

		ee.v0(ac.P(1), com.alrilin.android.R(1), 1);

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
		answerLabel.c1(typedText);

	}

	@Override
	public void show() {
		super.show();

		waterBackdrop
				.k(k4.a_2.M(
						k4.a_2.r(
								waterBackdrop.O(),
								calcGroup.Q()
										+ calcBackground.z() * 0.85f
										- waterBackdrop.z(), 1f),
						new j4.a_2() {

							@Override
							public boolean a(float delta) {

								selectPlus();

								return true;
							}
						}));

	}

	@Override
	public void onTutorialHidden() {

		// Runs once for each drop popped by popDropsMatching, so one answer that matches two drops
		// scores 1000.
		host.addScore(500);
		((GameCanvasImpl) host).setCounter(((GameCanvasImpl) host).getCounter() + 1);

		stepCount++;

		// Steps needed per stage: difficulty 0 uses 3, 10, 20, 25; difficulty 1 uses 3, 8, 15, 25;
		// difficulty 2 uses 3, 7, 12, 18. Stage 5 keeps the default 25, which no check below
		// reads.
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
		// Checks run in stage order, but each advance resets stepCount to 0 and every step is at
		// least 3, so one call moves at most one stage. The tests use ==, and stepCount is also
		// changed by onShowHook, onEnter and the splash in renderScene, so a count that skips a
		// threshold leaves the stage as it is.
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

		// Stage 5 is the last stage; from here only dropSpeed changes, to 10 at 20 steps and to 8
		// at 35.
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
		// Only the first pointer is passed on; extra fingers are reported handled, so two buttons
		// cannot be pressed at once.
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

		// A leading zero is dropped, so the answer never starts with 0 and a lone 0 cannot be
		// typed.
		if (typedText.length() == 0 && digit == 0) {
			return;
		}

		// Three digits at most; further taps still click but add nothing.
		if (typedText.length() < 3) {
			typedText += String.format(Locale.ENGLISH, "%d",
					digit);
			answerLabel.c1("" + typedText);

		}
	}

	public void freezeActiveDrops() {
		Array<b_2> actorsCopy = getActors();

		for (int j = 0; j < actorsCopy.size; j++) {
			b_2 ac = actorsCopy.get(j);
			if (ac.A() != null && ac.A().equals(dropTag)) {

				RainDrop rp = (RainDrop) ac;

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
				.a(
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
				.a(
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

		// A half-screen texture in the default color, registered as "rainBlank"; initLevelState
		// builds waterBackdrop from it.
		final n_2 pixmap = new n_2(
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2,
				n_2.c_2.RGBA8888);

		pixmap.z(ColorPalette.defaultColor());

		pixmap.n(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() / 2);

		registerTexture("rainBlank",
				new d4.p_2(pixmap));

		rainEffect
				.k(Gdx.files
						.internal("rain_drops/rainEffect"),
						Gdx.files
								.internal("rain_drops"));

		e4.h_2 first = (e4.h_2) rainEffect.h().first();
		com.alrilin.android.R(Gdx.graphics.getWidth() * 1.05f,
				Gdx.graphics.getHeight() * 1.05f);

		Iterator<e4.h_2> at = rainEffect.h()
				.iterator();

		while (at.hasNext()) {
			e4.h_2 spr = at.next();

			final float xscale = spr.q().j();
			final float yscale = spr.u().j();

			// EFFECT MUST SIZE TO SCREEN.

			spr.q().o(xscale * GamePlayScreen.getScaleFactor(context));
			spr.u().o(yscale * GamePlayScreen.getScaleFactor(context));

		}

		// Four explosion effects are loaded up front and held inactive in EffectSlots.
		for (int n = 0; n < 4; n++) {

			f_2 ea = new f_2();

			ea.k(Gdx.files.internal("rain_drops/explode"), Gdx.files
					.internal("rain_drops"));

			ea.O(GamePlayScreen.getScaleFactor(context));

			at = ea.h().iterator();

			while (at.hasNext()) {
				e4.h_2 spr = at.next();

				final float xscale = spr.q().j();
				final float yscale = spr.u().j();

				// EFFECT MUST SIZE TO SCREEN.

				spr.q().o(xscale * GamePlayScreen.getScaleFactor(context));
				spr.u().o(yscale * GamePlayScreen.getScaleFactor(context));
				spr.o()
						.p(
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

		// Set before buildIndicators, which reads it.
		bonusMode = true;

		difficulty = 0;

		// Difficulty rises with play count: above 33 gives 1, above 56 gives 2. Difficulty 2
		// starts at stage 2, skipping stage 1.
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

		// Advanced players also get difficulty 2 and stage 2.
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

		e4.j_2 image;

		image = host.createSprite("rain_drops/calcRec.png"

		);

		image.K(screenWidth * 0.27f, (image.q() / image.v()) * (screenWidth * 0.35f)
				* 1.0f);

		// calcBackground is parked at twice the screen size and hidden; its M() and z() set
		// spacing in buildCalculator, buildIndicators and initSpawnLayout, so it must exist before
		// they run.
		calcBackground = new g_2(image);
		calcBackground.B0(image.v(), image.q());

		calcBackground.u0(screenWidth * 2.0f, screenHeight * 2.0f);
		calcBackground.E0(false);
		addActor(calcBackground);

		resetEffects();

		// buildIndicators reads calcGroup, so buildCalculator must run first.
		buildCalculator();
		buildIndicators();

		playFadeSound();
		setButtonsEnabled(false);

		image = host.createSprite("rain_drops/waterCurve.png");

		waterCurveLeft = new g_2(image);
		host.sizeToImage(waterCurveLeft, "rain_drops/waterCurve.png");

		// The water starts below the view, half the screen height plus a curve's z() under zero.
		waterLine = (-screenHeight / 2.0f) - waterCurveLeft.z();

		waterBackdrop = new g_2(loadTexture("rainBlank"));

		waterBackdrop.n0(d4.b_2.q("#16389F"));
		waterBackdrop.u0(0, waterLine);

		getStage().Q0(0, waterBackdrop);

		waterCurveLeft.u0(0, waterBackdrop.Q() + waterBackdrop.z());

		waterCurveRight = new g_2(
				host.createSprite("rain_drops/waterCurve.png"));
		host.sizeToImage(waterCurveRight, "rain_drops/waterCurve.png");
		// The right curve starts one M() after the left; renderScene then leapfrogs the two.
		waterCurveRight
				.u0(waterCurveLeft.M(), waterCurveLeft.Q());

		getStage().Q0(0, waterCurveLeft);
		getStage().Q0(0, waterCurveRight);

	}

	public void removeDrop(RainDrop rr) {
		rr.e0();
	}

	public void resetNoteScales() {
		// After lockCalculator, equalImage keeps the actions queued there instead of these.
		if (calcClosed) {
			return;

		}

		equalImage.n0(d4.b_2.F.e());
		equalImage.x().d = 0.3f;
		equalImage.k(k4.a_2.f(new d4.b_2(1f, 1f, 1f, 1f), 0.5f));
		equalImage.k(k4.a_2.c(0.5f, 0.5f));

	}

	public void initSpawnLayout() {

		// Edge lanes sit one drop M() in from each side, middle lanes one and two calcBackground
		// M() past equalImage.O(). One drop spawns now and dropPending keeps the render loop
		// spawning.
		sampleDrop = new g_2(host
				.createSprite("rain_drops/raindrop.png"));
		host.sizeToImage(sampleDrop, "rain_drops/raindrop.png");
		laneX0 = sampleDrop.M();

		laneX1 = 0 + equalImage.O() + calcBackground.M();
		laneX2 = 0 + equalImage.O() + (calcBackground.M() * 2);

		laneX3 = screenWidth - sampleDrop.M();

		spawnRainDrop();
		dropPending = true;

	}

}
