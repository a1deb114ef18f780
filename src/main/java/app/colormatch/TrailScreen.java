/*
 * Runs a grid puzzle: a walker is placed on a 5x5 board, a row of arrow cards shows a hidden route
 * of single steps and two- or three-direction turns, and the player taps the cell where the route
 * ends. generateTrail builds the route into moves and sets the target, buildGrid lays out the
 * board once, showCurrentStep drops the walker, buildArrows deals the cards, and the last card's
 * timeline unlocks input. A tap records the chosen cell through touchDown, touchUp and
 * onCellTapped. checkAnswer compares that cell with the target and leads to onShowHook or onEnter,
 * and both of those adjust the level and call resetTrail to show the next route. While the
 * tutorial flag is unset, two scripted routes, chained by delayed tasks, come before timed play.
 */
package app.colormatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import app.game.TileActor;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.AlrilinApplication;

import config.GameConfig;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import fonts.FontFactory;
import fonts.FontManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import gamehost.BaseGameHost;

import app.game5.GamePlayScreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.core.PlayerManager;
import app.core.SoundManager;

import app.popup.StepsPopup;

import questions.Assets;
import questions.ColorPalette;
import questions.SoundLibrary;
import questions.TextTextureFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;

import java.util.ArrayList;
import java.util.Locale;

public class TrailScreen extends GamePlayScreen implements InputProcessor {
	/**
	 * Cell the walker currently stands on; advanceTrail takes it off the board before stepping on.
	 */
	TileActor currentCell;

	/**
	 * Row and column of the tapped cell, written by onCellTapped and compared with
	 * targetRow/targetCol in checkAnswer.
	 */
	int selectedRow;
	int selectedCol;
	/**
	 * Start cell of the current route, chosen by generateTrail; the walker sprite is placed here.
	 */
	int startRow;
	int startCol;
	/**
	 * Cursor used while a route is built or replayed; canMove reads it and applyDirection and
	 * advanceTrail move it.
	 */
	int currentRow;
	int currentCol;
	/**
	 * End cell of the route, copied from the cursor when generateTrail finishes; tapping it is the
	 * correct answer.
	 */
	int targetRow;
	int targetCol;
	/**
	 * Wrong answers in a row outside the tutorial; a correct answer sets it back to 0 and two in a
	 * row lower the level.
	 */
	int failCount;
	/**
	 * Difficulty from 1 to 13 that generateTrail turns into route length and the mix of move
	 * kinds.
	 */
	int level;
	/**
	 * Level derived from the host level index, kept while the tutorial forces level 1 and restored
	 * when the tutorial ends.
	 */
	int savedLevel;
	/**
	 * Number of two-direction entries in the route; showStepPopups also reads it and pathCountB to
	 * pick a first-time popup.
	 */
	int pathCountA;
	/**
	 * Entry of moves that advanceTrail replays next; pathIndex is the part within a
	 * multi-direction entry.
	 */
	int stepIndex;
	int pendingIndex;
	/**
	 * Number of entries in moves, and so the number of arrow cards.
	 */
	int symbolCount;
	int stage;
	/**
	 * Correct answers toward the next level; reaching stepsPerLevel levels up, and a wrong answer
	 * takes one away.
	 */
	int moveCount;
	int stepsPerLevel;
	/**
	 * Tutorial phase: 0 during the guided first route, 1 once showTutorialEnd starts its reveal, 2
	 * after the first tutorial success, which selects the second scripted route.
	 */
	int tutorialStep2;
	/**
	 * Next move that animateRevealNextMove shows during the tutorial.
	 */
	int revealIndex;
	int pathIndex;
	/**
	 * Board size; generateTrail sets both to 5, and canMove keeps the cursor within 0..4 on each
	 * axis.
	 */
	int rowCount;
	int colCount;
	int pathCountB;
	/**
	 * Reset to 1 by buildArrows and raised by 0.025 on each playStepSound call.
	 */
	float scale;

	/**
	 * Hint text now on screen; showHint replaces it, and the tutorial steps fade it out.
	 */
	Container<Label> instructionLabel;
	/**
	 * Sprite that marks the start cell; showCurrentStep creates a new one for each route and
	 * hideTrailImage removes it.
	 */
	Image walker;

	Image questionLabel;
	Image cityImage;
	/**
	 * Template images that are never added to the stage; their sizes set the spacing of arrow
	 * cards (arrowImage) and board cells (cellImage).
	 */
	Image arrowImage;
	Image cellImage;
	/**
	 * Translucent overlay for the tutorial intro; null while it is not shown.
	 */
	Image whiteLayer;
	/**
	 * Pointer shown on the target during the tutorial and removed on the first tap.
	 */
	Image targetMarker;

	/**
	 * Arrow cards, one per moves entry and in the same order, so animateRevealNextMove can index
	 * both alike.
	 */
	ArrayList<Button> arrows;
	ArrayList<ArrayList<Image>> gridImages;
	/**
	 * The route as an ordered list of entries of one to three directions: one direction is a
	 * single step, and two or three form a turning move shown on one card.
	 */
	ArrayList<ArrayList<Integer>> moves;
	boolean isTutorial;
	/**
	 * Gate for touch handling: set by onFinalStepReached and enableTouch, cleared on a tap, while
	 * a popup shows and by disableInput.
	 */
	public boolean inputEnabled;

	TileActor startCell;
	TileActor targetCell;
	ArrayList<Image> tutorialArrows;

	/**
	 * True when the current press began over a cell; touchUp accepts a tap only in that case.
	 */
	boolean  touchedCell = false;

	/**
	 * Indexed [row][col]; row 0 is the bottom row because buildGrid stacks rows upward.
	 */
	ArrayList<ArrayList<TileActor>> cells;

	public TrailScreen(Context context, GameConfig gameConfig, int levelIndex) {
		super(context, gameConfig, levelIndex);
	}

	@Override
	public void playCardSound() {
		SoundManager.getInstance().playEffect(SoundLibrary.sharedPool, "soundFX/card.wav", 0.5f);
	}

	@Override
	public void playPopSound() {
		SoundManager.getInstance().playEffect(SoundLibrary.sharedPool, "soundFX/pop0.mp3", 0.8f);
	}

	public void playParkSound() {
		// Plays the park track through the music channel loaded in loadAssets, not through the
		// effect pool.
		SoundManager.getInstance().playMusic("soundFX/park.mp3", 0.8f);
	}

	@Override
	public void loadAssets() {
		super.loadAssets();
		SoundLibrary.getInstance().loadSounds(nameHash, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/chime2.mp3", "soundFX/pop0.mp3", "soundFX/multiplier4.mp3", "soundFX/pop.mp3", "soundFX/boardpop.mp3", "soundFX/boardpop2.mp3", "soundFX/boardpop3.mp3");
		SoundLibrary.getInstance().loadMusic(nameHash, "soundFX/park.mp3");
		loadLayout("trail/" + model.getScreen().layoutFile);
		registerTexture("trailQuestion", TextTextureFactory.getInstance().createTextTexture(context.getString(com.alrilin.android.R.string.tap_on_the_final_grid), -2, 0.9f, Color.parseColor("#0b5268"), "gameLabelStyle"));
		getAtlas().add("trailNumberFontStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("fonts/RobotoCondensed-Light.ttf", -4, 1.05f), ColorPalette.white()));
		getAtlas().add("trailPopupBody", FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("romanStyle", -2, 1), ColorPalette.white()));
		getAtlas().add("trailBoldFontStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("gameLabelBoldStyle", -2, FontManager.largeFonts ? 1.2f : 1.1f), ColorPalette.white()));
		getAtlas().add("trailFontStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("gameLabelBoldStyle", -2, 1), ColorPalette.white()));
		preloadTexture(Assets.AssetNames.POPUP_BACKGROUND);
		preloadTexture("trail/popup_2step.png");
		preloadTexture("trail/popup_3step.png");
		preloadTexture("flow/onboarding/popub_button_bg.png");
		preloadTexture("flow/onboarding/popup_btn_pressed.png");
		preloadTexture("flow/onboarding/poppBackground.png");
		preloadTexture("flow/onboarding/popup_stage_bg.png");

		// Half-screen green fill; Blending.None writes the colour straight into the pixels. The
		// Texture is built from the pixmap, so the pixmap is disposed right after.
		Pixmap p = new Pixmap(ScreenMetrics.width, ScreenMetrics.height / 2, Pixmap.Format.RGB565);
		p.setBlending(Pixmap.Blending.None);
		p.setColor(0.6156863f, 0.8117647f, 0.18431373f, 1);
		p.fillRectangle(0, 0, ScreenMetrics.width, ScreenMetrics.height / 2);
		model.putTexture("GreenLayer", new Texture(p));
		p.dispose();

		// Full-screen white texture, later shown translucent as the tutorial overlay.
		p = new Pixmap(ScreenMetrics.width, ScreenMetrics.height, Pixmap.Format.RGB565);
		p.setBlending(Pixmap.Blending.None);
		p.setColor(ColorPalette.white());
		p.fillRectangle(0, 0, ScreenMetrics.width, ScreenMetrics.height);
		model.putTexture("whiteLayer", new Texture(p));
		p.dispose();
	}

	@Override
	public void initLevelState() {
		super.initLevelState();
		stage = 1;
		SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
		// The tutorial runs while tutorialTrail is still 0; onShowHook writes 1 after both
		// tutorial routes succeed.
		int tutTrail = prefs.getInt("tutorialTrail", 0);
		if (tutTrail == 0) isTutorial = true;
		// A forced tutorial is cleared as soon as it is read, so it applies to this visit only.
		int forceTut = prefs.getInt("forceTutorialTrail", 0);
		if (forceTut == 1) {
			isTutorial = true;
			prefs.edit().putInt("forceTutorialTrail", 0).commit();
		}
		tutorialStep2 = 0;
		// Level index 0 to 3 gives level 1; above 3 the level is one less than the index, so index
		// 5 gives level 4.
		if (levelIndex == 1)
			level = 1;
		else
			level = levelIndex;
		if (level > 3)
			level = levelIndex - 1;
		else
			level = 1;
		if (level == 0) level = 1;
		savedLevel = level;
		arrowImage = new Image(host.getSprite("trail/recArrow.png"));
		host.fitToTexture(arrowImage, "trail/recArrow.png");
		cellImage = new Image(host.getSprite("trail/trailGrid.png"));
		host.fitToTexture(cellImage, "trail/trailGrid.png");
		questionLabel = new Image(loadTexture("trailQuestion"));
		// Centred horizontally with its top edge at 88.5% of screen height; it stays invisible
		// until fadeInQuestion.
		questionLabel.setPosition((screenWidth * 0.5f) - (questionLabel.getWidth() / 2), (screenHeight * 0.885f) - questionLabel.getHeight());
		questionLabel.getColor().a = 0F;
		fitToSize(questionLabel);
		addActor(questionLabel);

		cityImage = new Image(host.getSprite("trail/grassCity.png"));
		host.fitToTexture(cityImage, "trail/grassCity.png");
		// Align 1 is centre, so the city is centred at half width and 62% height, or 60% when
		// not_tablet is false; the board, hints and cards are placed relative to it.
		cityImage.setPosition(screenWidth * 0.5f, screenHeight * 0.62f, 1);
		if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
			cityImage.setPosition(screenWidth * 0.5f, screenHeight * 0.6f, 1);
		}
		Actor green = new Image(host.findTexture("GreenLayer"));
		green.setPosition(0, 0);
		// The ground runs from the screen bottom up to 2% of the city height above the city's
		// bottom edge (centre minus 0.48 heights).
		green.setSize(screenWidth, cityImage.getY(1) - (cityImage.getHeight() * 0.48f));
		// Both go in at index 0, so the ground ends up first (drawn underneath) with the city
		// second; buildGrid later inserts tiles at index 2, just above both.
		getRootGroup().addActorAt(0, cityImage);
		getRootGroup().addActorAt(0, green);
		playParkSound();
	}

	@Override
	public void refreshTutorialPosition() {
		super.refreshTutorialPosition();
	}

	@Override
	public void onPrepare() {
		cells = new ArrayList<>();
		gridImages = new ArrayList<>();
		if (isTutorial) {
			showOnBoardHint();
		} else {
			host.startTimer();
			fadeInQuestion();
		}
		// generateTrail must run before buildGrid, which marks the start and target cells from the
		// fields generateTrail sets.
		generateTrail();
		buildGrid();
		// After 4 seconds the tutorial moves on to showIntroLayer, which fades the label made by
		// showOnBoardHint.
		if (isTutorial)
			addDelayedTask(navigator.timer, new Timer.Task() {
				@Override
				public void run() {
					showIntroLayer();
				}
			}, 4f);
	}

	public void fadeInQuestion() {
		questionLabel.addAction(Actions.fadeIn(0.2f));
	}


	// Directions: 1 = next row, 2 = previous row, 3 = next column, 4 = previous column.
	public void generateTrail() {
		// Tutorial routes always use level 1 settings; the real level waits in savedLevel.
		if (isTutorial) {
			level = 1;
			tutorialArrows = new ArrayList();
		}
		moves = null;
		moves = new ArrayList();
		arrows = null;
		arrows = new ArrayList();

		rowCount = 5;
		pathCountA = 0;
		pathCountB = 0;
		colCount = 5;
		stepIndex = 0;
		pathIndex = 0;

		// Each level sets the entry count, how many entries are two-direction (pathCountA) and
		// three-direction (pathCountB) moves, and the correct answers needed to level up. For
		// example, level 6 gives 6 entries: one of each compound kind and four single steps, with
		// 3 correct answers per level.
		if (level == 1) {
			symbolCount = 3;
			stepsPerLevel = 2;
		} else if (level == 2) {
			symbolCount = 4;
			stepsPerLevel = 3;
		} else if (level == 3) {
			symbolCount = 5;
			pathCountA = 1;
			stepsPerLevel = 3;
		} else if (level == 4) {
			symbolCount = 5;
			pathCountA = 2;
			stepsPerLevel = 2;
		} else if (level == 5) {
			symbolCount = 6;
			pathCountB = 1;
			stepsPerLevel = 3;
		} else if (level == 6) {
			symbolCount = 6;
			pathCountA = 1;
			pathCountB = 1;
			stepsPerLevel = 3;
		} else if (level == 7) {
			symbolCount = 7;
			pathCountA = 1;
			pathCountB = 1;
			stepsPerLevel = 2;
		} else if (level == 8) {
			symbolCount = 7;
			pathCountA = 2;
			pathCountB = 1;
			stepsPerLevel = 2;
		} else if (level == 9) {
			symbolCount = 8;
			pathCountA = 1;
			pathCountB = 2;
			stepsPerLevel = 2;
		} else if (level >= 10) {
			symbolCount = 8;
			if (level == 11) {
				symbolCount = 9;
			} else if (level >= 12) {
				symbolCount = 10;
			}
			pathCountA = RandomUtil.nextInt(2) + 1;
			pathCountB = RandomUtil.nextInt(2) + 1;
			if (level >= 13) {
				pathCountA = RandomUtil.nextInt(2) + 2;
				pathCountB = RandomUtil.nextInt(2) + 2;
			}
			stepsPerLevel = 2;
		}

		if (level == 1) {
			// Level 1 starts in rows 2-4 and columns 1-4; the tutorial overrides this with fixed
			// starts.
			startRow = RandomUtil.nextInt(3) + 2;
			startCol = RandomUtil.nextInt(4) + 1;
			if (isTutorial) {

				if (tutorialStep2 > 1) {
					startRow = 1;
					startCol = 2;
				} else {
					startRow = 3;
					startCol = 3;
				}
			}
		} else {
			// Other levels may start on any of the 25 cells.
			startRow = RandomUtil.nextInt(rowCount);
			startCol = RandomUtil.nextInt(rowCount);
		}

		currentRow = startRow;
		currentCol = startCol;
		ArrayList<Integer> pathA = new ArrayList();
		ArrayList<Integer> pathB = new ArrayList();

		int v;
		int value;
		// Picks distinct entry indices for two-direction moves by drawing again until an unused
		// value comes up; this ends because at every level the compound counts together stay below
		// symbolCount.
		for (int n = 0; n < pathCountA; ++n) {
			for (value = RandomUtil.nextInt(symbolCount); containsValue(value, pathA); value = RandomUtil.nextInt(symbolCount)) {
			}
			pathA.add(value);
		}

		// Three-direction indices must also avoid the two-direction ones, so each index gets at
		// most one kind.
		for (int n = 0; n < pathCountB; ++n) {
			for (v = RandomUtil.nextInt(symbolCount); containsValue(v, pathA) || containsValue(v, pathB); v = RandomUtil.nextInt(symbolCount)) {
			}
			pathB.add(v);
		}

		int direction = -1;
		// Each pass adds exactly one entry to moves; lastDirection holds the previous entry's
		// final direction so that single steps can be chosen relative to it.
		for (int i = 0; i < symbolCount; ++i) {

			boolean valid = false;
			int lastDirection = direction;
			direction = -1;
			while (!valid) {

				if (containsValue(i, pathA)) {

					// A two-direction move is one horizontal and one vertical step in random
					// order. Each part is drawn again until canMove allows it; with five cells per
					// axis one of the two opposite directions is always allowed, so the loops end.
					// The cursor moves after each part, so the second part is checked from the
					// cell the first one reached.
					if (RandomUtil.nextInt(2) == 0) {
						for (value = randomLeftOrRight(); !canMove(value); value = randomLeftOrRight()) {
						}
						applyDirection(value);
						for (lastDirection = randomUpOrDown(); !canMove(lastDirection); lastDirection = randomUpOrDown()) {
						}
						applyDirection(lastDirection);
					} else {
						for (value = randomUpOrDown(); !canMove(value); value = randomUpOrDown()) {
						}
						applyDirection(value);
						for (lastDirection = randomLeftOrRight(); !canMove(lastDirection); lastDirection = randomLeftOrRight()) {
						}
						applyDirection(lastDirection);
					}

					ArrayList<Integer> stepPair = new ArrayList();
					stepPair.add(value);
					stepPair.add(lastDirection);
					moves.add(stepPair);
					valid = true;
					direction = lastDirection;
				} else if (containsValue(i, pathB)) {
					// A three-direction move alternates axes, horizontal-vertical-horizontal or
					// vertical-horizontal-vertical, and each part is checked from where the last
					// one left the cursor; from (2,2), right, up, left ends at (3,2).
					if (RandomUtil.nextInt(2) == 0) {
						for (value = randomLeftOrRight(); !canMove(value); value = randomLeftOrRight()) {
						}
						applyDirection(value);
						for (v = randomUpOrDown(); !canMove(v); v = randomUpOrDown()) {
						}
						applyDirection(v);
						for (lastDirection = randomLeftOrRight(); !canMove(lastDirection); lastDirection = randomLeftOrRight()) {
						}
						applyDirection(lastDirection);
					} else {
						for (value = randomUpOrDown(); !canMove(value); value = randomUpOrDown()) {
						}
						applyDirection(value);
						for (v = randomLeftOrRight(); !canMove(v); v = randomLeftOrRight()) {
						}
						applyDirection(v);
						for (lastDirection = randomUpOrDown(); !canMove(lastDirection); lastDirection = randomUpOrDown()) {
						}
						applyDirection(lastDirection);
					}
					valid = true;
					direction = lastDirection;
					ArrayList<Integer> stepTriple = new ArrayList();
					stepTriple.add(value);
					stepTriple.add(v);
					stepTriple.add(lastDirection);
					moves.add(stepTriple);
				} else {
					// A single step: the first entry is fully random. Later ones compare
					// getRandomIndex with 30 and 60 to repeat the previous direction, reverse it,
					// or else turn onto the other axis with an even chance of either side.
					int randomChoice = getRandomIndex();
					if (i == 0) {
						direction = randomDirection();
					} else if (randomChoice <= 30) {
						direction = lastDirection;
					} else if (randomChoice <= 60) {
						if (lastDirection == 4) {
							direction = 3;
						} else if (lastDirection == 3) {
							direction = 4;
						} else if (lastDirection == 1) {
							direction = 2;
						} else if (lastDirection == 2) {
							direction = 1;
						}
					} else if (lastDirection != 4 && lastDirection != 3) {
						if (lastDirection == 1 || lastDirection == 2) {
							if (RandomUtil.nextInt(2) != 0) {
								direction = 3;
							} else {
								direction = 4;
							}
						}
					} else if (RandomUtil.nextInt(2) == 0) {
						direction = 1;
					} else {
						direction = 2;
					}

					// An off-board choice leaves valid false, and the while loop draws again from
					// the same lastDirection.
					valid = canMove(direction);
					if (valid) {
						ArrayList<Integer> singleStep = new ArrayList<>();
						// The scripted tutorial directions replace the random one. The first round
						// goes from (3,3) left, down, left to (2,1); the second from (1,2) up, up,
						// right to (3,3); rows count upward on screen.
						if (this.isTutorial) {

							if (this.tutorialStep2 > 1) {
								if (i == 0) direction = 1;
								if (i == 1) direction = 1;
								if (i == 2) direction = 3;
							} else {

								if (i == 0) direction = 4;
								if (i == 1) direction = 2;
								if (i == 2) direction = 4;
							}
						}
						singleStep.add(direction);
						moves.add(singleStep);
						applyDirection(direction);
					}
				}
			}
		}

		// The cursor's final cell is the answer; buildGrid and markFinalCells flag it on the
		// matching TileActor.
		targetRow = currentRow;
		targetCol = currentCol;
		validateMoves();
	}

	public void validateMoves() {
		for (int i = 0; i < moves.size(); i++) {
			ArrayList<Integer> step = moves.get(i);
			for (int j = 0; j < step.size(); j++) {
				int direction = step.get(j);
			}
		}
	}

	/**
	 * One of the four directions, 1 to 4, with equal chance.
	 */
	public int randomDirection() {
		int r = RandomUtil.nextInt(4) + 1;
		return r;
	}

	int randomUpOrDown() {
		int toReturn = RandomUtil.nextInt(2);
		if (toReturn == 0)
			toReturn = 1;
		else
			toReturn = 2;
		return toReturn;
	}

	public int randomLeftOrRight() {
		int toReturn = RandomUtil.nextInt(2);
		if (toReturn == 0)
			toReturn = 4;
		else
			toReturn = 3;
		return toReturn;
	}

	/**
	 * Linear membership test; each Integer is unboxed before comparison, so equal values match.
	 */
	boolean containsValue(int value, ArrayList<Integer> array) {
		for (int i = 0; i < array.size(); i++) {
			int valueInArray = array.get(i);
			if (value == valueInArray)
				return true;
		}
		return false;
	}

	/**
	 * True when one step in direction v keeps the cursor on the board; any value other than 1 to 4
	 * returns true.
	 */
	boolean canMove(int v) {
		boolean canMove = true;
		if (v == 4)
			canMove = currentCol != 0;
		else if (v == 3)
			canMove = currentCol != colCount - 1;
		else if (v == 1)
			canMove = currentRow != rowCount - 1;
		else if (v == 2)
			canMove = currentRow != 0;
		return canMove;
	}

	/**
	 * No bounds check here; generateTrail calls canMove first.
	 */
	public void applyDirection(int v) {
		if (v == 4)
			currentCol--;
		else if (v == 3)
			currentCol++;
		else if (v == 1)
			currentRow++;
		else if (v == 2) currentRow--;
	}

	/**
	 * Replays the route one direction at a time from the cursor. stepIndex selects the entry and
	 * pathIndex the part within it, and each call queues the next one as an action on the walker.
	 */
	public void advanceTrail() {

		currentCell.removeFromBoard();
		int directionToMove = 0;
		ArrayList<Integer> steps = moves.get(stepIndex);

		boolean oneDirection = false;
		boolean twoDirectionPath = false;
		boolean threeDirectionPath = false;
		if (steps.size() == 1) {
			directionToMove = steps.get(0);
			oneDirection = true;
		} else if (steps.size() == 2) {
			directionToMove = steps.get(pathIndex);
			twoDirectionPath = true;
		} else if (steps.size() == 3) {
			directionToMove = steps.get(pathIndex);
			threeDirectionPath = true;
		}
		onDirectionChosen(directionToMove);

		if (directionToMove == 1) currentRow++;
		else if (directionToMove == 2) currentRow--;
		else if (directionToMove == 4) currentCol--;
		else if (directionToMove == 3) currentCol++;

		// For entry [3,1], the first call moves right and sets pathIndex to 1, and the second
		// moves up, advances stepIndex and resets pathIndex to 0; a three-part entry takes three
		// calls in the same way.
		if (oneDirection)
			stepIndex++;
		else if (twoDirectionPath) {

			if (pathIndex == 0) {
				pathIndex++;
			} else {
				stepIndex++;
				pathIndex = 0;
			}
		} else if (threeDirectionPath) {

			if (pathIndex <= 1) {
				pathIndex++;
			} else {
				stepIndex++;
				pathIndex = 0;
			}
		}

		playWhooshSound();

		// The cell reached becomes currentCell and has its look reset before the walker moves onto
		// it.
		currentCell = cells.get(currentRow).get(currentCol);
		currentCell.resetAppearance();

		MoveToAction a = Actions.moveTo(currentCell.getX(1) - (walker.getWidth() / 2), currentCell.getY(1) - (walker.getHeight() / 2), 0.08f);
		DelayAction pause = Actions.delay(0.1f);
		Action next = new Action() {
			@Override
			public boolean act(float delta) {
				advanceTrail();
				return true;
			}
		};
		Action finalStep = Actions.sequence(a, pause, next);

		// Between steps the walker glides to the new cell centre in 0.08 s and the next call
		// follows at once; once stepIndex reaches the end, it pauses 0.1 s and calls checkAnswer
		// instead.
		Action mid = Actions.sequence(a, next);
		if (stepIndex == moves.size()) mid = Actions.sequence(a, pause, new Action() {
			@Override
			public boolean act(float delta) {
				checkAnswer();
				return true;
			}
		});
		finalStep = mid;
		walker.addAction(finalStep);

	}

	public void onDirectionChosen(int direction) {
	}

	/**
	 * Unlocks tapping once the route is shown, but showStepPopups may lock it again for a
	 * first-time explanation.
	 */
	public void onFinalStepReached() {
		inputEnabled = true;
		showStepPopups();
	}

	public void playStepSound() {
		// Picks one of three pop sounds at random so that dealing several cards does not repeat
		// one sound.
		int r = RandomUtil.nextInt(3);
		String sound;
		if (r == 0)
			sound = "soundFX/boardpop2.mp3";
		else if (r == 1)
			sound = "soundFX/boardpop3.mp3";
		else
			sound = "soundFX/boardpop.mp3";
		SoundManager.getInstance().playEffect(SoundLibrary.sharedPool, sound, 0.7f);
		scale += 0.025;
	}

	public void restartPath() {
		// Moves the cursor back to the start and begins a replay through advanceTrail.
		currentRow = startRow;
		currentCol = startCol;
		advanceTrail();
	}

	/**
	 * Places a randomly chosen walker sprite, trail1.png to trail9.png, on the start cell with a
	 * pop-in and fades out the start tile under it; the timeline ends in afterStepMove.
	 */
	public void showCurrentStep() {
		startCell = cells.get(startRow).get(startCol);
		targetCell = cells.get(targetRow).get(targetCol);
		currentCell = startCell;

		int forestNum = RandomUtil.nextInt(9) + 1;
		String name = String.format(Locale.ENGLISH, "trail%d.png", forestNum);
		walker = new Image(host.getSprite(name));
		host.fitToTexture(walker, name);
		walker.setOrigin(1);
		walker.setTouchable(Touchable.disabled);
		walker.setScale(0f);
		walker.setPosition(startCell.getX(1), startCell.getY(1), 1);
		addActor(walker);

		// The start tile fades in 0.07 s while the walker, set to scale 0 above, tweens through
		// 1.15, 0.85 and then 1.
		startCell.addAction(Actions.fadeOut(0.07f));
		playPopSound();

		Tween mainA = Tween.to(walker, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
		Tween mainB = Tween.to(walker, 2, 0.07f).target(0.85f, 0.85f);
		Tween mainC = Tween.to(walker, 2, 0.10f).target(1.f, 1.f).ease(TweenEquations.easeOutCubic);
		Tween mainEnd = Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				afterStepMove();
			}
		});

		Timeline.createSequence().push(mainA).push(mainB).push(mainC).push(mainEnd).start(tweenManager);
	}

	public void afterStepMove() {
		// Starts an endless squash-and-stretch loop on the walker; resetTrail and hideTrailImage
		// end it.
		Action a = Actions.sequence(Actions.scaleTo(1.05f, 1.1f, 0.8f), Actions.scaleTo(0.95f, 0.85f, 0.8f));
		walker.addAction(Actions.forever(a));

		// During the first tutorial route the cards are dealt by showIntroLayer on its own
		// schedule.
		if (isTutorial && tutorialStep2 == 0) return;

		// In the second tutorial route the scripted reveal starts at 0.6 s, after the cards exist
		// at 0.2 s, because animateRevealNextMove reads arrows by index.
		if (isTutorial) {
			addDelayedTask(navigator.timer, new Timer.Task() {
				@Override
				public void run() {
					buildArrows();
				}
			}, 0.2f);
			addDelayedTask(navigator.timer, new Timer.Task() {
				@Override
				public void run() {
					startTutorialSequence();
				}
			}, 0.6f);
		} else {
			addDelayedTask(navigator.timer, new Timer.Task() {
				@Override
				public void run() {
					buildArrows();
				}
			}, 0.2f);
		}
	}

	void showStepPopups() {
		// Locks input and pauses the timer to show one explanation popup while its preference flag
		// is 0: for two-direction moves first, otherwise for three-direction moves; at most one
		// popup per call.
		SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
		int shown2 = prefs.getInt("popup2steps", 0);
		int shown3 = prefs.getInt("popup3steps", 0);
		if (pathCountA > 0 && shown2 == 0) {
			inputEnabled = false;
			host.pauseTimer();
			showHintPopup(ScreenMetrics.popupTwoSteps);
		} else if (pathCountB > 0 && shown3 == 0) {
			inputEnabled = false;
			host.pauseTimer();
			showHintPopup(ScreenMetrics.popupThreeSteps);
		}
	}

	/**
	 * Builds a StepsPopup for the given tag with the onboarding background, centres it on the
	 * screen and fades it in on the host stage over 0.3 s, after telling navigator that a popup is
	 * up.
	 */
	private void showHintPopup(int tag) {
		navigator.setPopupShown(true);
		Window.WindowStyle style = new Window.WindowStyle();
		style.titleFont = getAtlas().get("matchParsSymbolFont", BitmapFont.class);
		style.background = new SpriteDrawable(host.getScaledRegion("flow/onboarding/poppBackground.png", 1.1f));
		StepsPopup popup = new StepsPopup(this, style, 1.1f);
		popup.getStyle().stageBackground = new SpriteDrawable(host.getSprite("flow/onboarding/popup_stage_bg.png"));
		host.fitToScaledTexture(popup, "flow/onboarding/poppBackground.png", 1.1f);
		popup.setPosition(screenWidth / 2, screenHeight / 2, 1);
		popup.buildPopup(tag);
		popup.getColor().a = 0F;
		host.getStage().addActor(popup);
		popup.show(host.getStage(), Actions.fadeIn(0.3f));
	}

	@Override
	public void onEnter() {
		if (isTutorial == false) {
			++wrongAnswers;
			++failCount;
			if (moveCount > 0) --moveCount;
			// At level 5, two misses in a row reset both counters and store level 4; a correct
			// answer in between resets failCount, so the misses must be consecutive.
			if (failCount == 2) {
				failCount = 0;
				moveCount = 0;
				if (level > 1) --level;
				PlayerManager.getInstance().storeBestLevel(level, score);
			}
		}
		showAnswerMark(false);
		SoundManager.getInstance().playFailure(SoundLibrary.sharedPool);
		fadeOutArrows();
		// updateCells at 0.25 s pulses the board before resetTrail at 0.45 s clears it for the
		// next route.
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				resetTrail();
			}
		}, 0.45f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				updateCells();
			}
		}, 0.25f);

	}

	@Override
	public void onTutorialHidden() {
		int inc = 500;
		if (level >= 5) inc = 550;
		int coins = symbolCount * inc;
		host.addScore(coins);

		((BaseGameHost) host).setProgress(((BaseGameHost) host).getProgress() + symbolCount);
	}

	@Override
	public void onShowHook() {
		if (isTutorial) {
			SoundManager.getInstance().playSuccess(SoundLibrary.sharedPool);
			// The first tutorial success switches generateTrail to the second scripted route; the
			// second ends the tutorial.
			if (tutorialStep2 <= 1) {
				tutorialStep2 = 2;
			} else {
				// Ending the tutorial restores the real level, starts the timer and saves the
				// flag, so later visits skip the tutorial.
				isTutorial = false;
				level = savedLevel;
				host.startTimer();
				SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
				prefs.edit().putInt("tutorialTrail", 1).commit();
			}
		} else {
			++correctAnswers;
			failCount = 0;
			++moveCount;
			onTutorialHidden();
			// With stepsPerLevel 2 at level 4, two correct answers move to level 5; 13 is the
			// highest level.
			if (moveCount >= stepsPerLevel) {
				moveCount = 0;
				if (level < 13) ++level;
				PlayerManager.getInstance().storeBestLevel(level, score);
				SoundManager.getInstance().playLevelUp(SoundLibrary.sharedPool);
			} else {
				SoundManager.getInstance().playSuccess(SoundLibrary.sharedPool);
			}
		}
		showAnswerMark(true);
		fadeOutArrows();
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				resetTrail();
			}
		}, 0.45f);

	}

	@Override
	public void disableInput() {
		// Killing every tween also drops pending timeline callbacks, such as the one that calls
		// onFinalStepReached.
		inputEnabled = false;
		tweenManager.killAll();
		super.disableInput();
	}

	public void checkAnswer() {
		// Compares the tapped cell with the route's end. A match plays a pop-in across the board
		// and then onShowHook at 0.3 s; a miss calls onEnter after 0.15 s.
		if (selectedRow == targetRow && selectedCol == targetCol) {

			float d = 0F;
			for (int i = 0; i < cells.size(); i++) {
				ArrayList<TileActor> row = cells.get(i);
				for (int j = 0; j < row.size(); j++) {
					TileActor cell = row.get(j);
					// The delay grows per row, so row i pops in after i * 0.025 s: rows 0 to 4
					// start between 0 and 0.1 s.
					addDelayedTask(navigator.timer, new Timer.Task() {
						@Override
						public void run() {
							cell.playPopIn();
						}
					}, d);
				}
				d += 0.025;
			}
			addDelayedTask(navigator.timer, new Timer.Task() {
				@Override
				public void run() {
					onShowHook();
				}
			}, 0.3f);
		} else {
			addDelayedTask(navigator.timer, new Timer.Task() {
				@Override
				public void run() {
					onEnter();
				}
			}, 0.15f);
		}
	}

	public void updateCells() {
		for (int i = 0; i < cells.size(); i++) {
			ArrayList<TileActor> row = cells.get(i);
			for (int j = 0; j < row.size(); j++) {
				TileActor cell = row.get(j);
				cell.playPulse();
			}
		}
	}

	void showFinalPositionHint() {
		String title = String.format(Locale.ENGLISH, "%s", context.getString(com.alrilin.android.R.string.tap_on_final_position));
		showHint(title, false);
	}

	void showFollowArrowsHint() {
		String title = String.format(Locale.ENGLISH, "%s", context.getString(com.alrilin.android.R.string.follow_arrows));
		showHint(title, false);
	}

	void showOnBoardHint() {
		String title = String.format(Locale.ENGLISH, "%s", context.getString(com.alrilin.android.R.string.hero_is_on_board));
		showHint(title, true);
	}

	/**
	 * Replaces any current hint with a centred, wrapped label in the prompt colour (11,82,104 is
	 * #0b5268) that fades in over 0.5 s.
	 */
	void showHint(String title, boolean isOnBoard) {
		if (instructionLabel != null) {
			removeActor(instructionLabel);
			instructionLabel = null;
		}
		float y = cityImage.getY(1) + (cityImage.getHeight() * 0.1f);
		instructionLabel = new Container<>(new Label(FontManager.getInstance().prepareText(title), findTextureRegion("trailBoldFontStyle")));
		instructionLabel.setTransform(true);
		instructionLabel.setOrigin(1);
		instructionLabel.getActor().pack();
		instructionLabel.getActor().setAlignment(1);
		instructionLabel.getActor().setColor(ColorPalette.fromRgb(11, 82, 104));
		instructionLabel.getActor().getColor().a = 0F;
		// On-board hints use the band from 10% of the city height above its centre up to 90% of
		// the screen height; others use a band one city height tall that starts 0.8 city heights
		// below its centre. The label is centred one third of the way up the band.
		Rectangle bounds = new Rectangle(screenWidth * 0.1f, y, screenWidth * 0.8f, (screenHeight * 0.9f) - y);
		if (!isOnBoard)
			bounds = new Rectangle(screenWidth * 0.1f, cityImage.getY(1) - (cityImage.getHeight() * 0.8f), screenWidth * 0.8f, cityImage.getHeight());
		instructionLabel.setPosition(screenWidth / 2, bounds.y + (bounds.height / 3), 1);
		addActor(instructionLabel);
		instructionLabel.getActor().addAction(Actions.fadeIn(0.5f));
	}

	public void hideTrailImage() {
		// Hides the walker, drops its actions and tweens, including the endless wobble, and
		// detaches it before showCurrentStep creates a new one.
		walker.getColor().a = 0F;
		walker.clearActions();
		tweenManager.killTarget(walker);
		walker.remove();
	}

	public void fadeOutArrows() {
		// Fades each card, its arrow and its number; number labels exist only when there are four
		// cards or fewer, hence the null check.
		for (int i = 0; i < arrows.size(); i++) {
			Button arrow = arrows.get(i);
			Image arrowImage = (Image) findActorInGroup(arrow, "kTagArrow");
			Container<Label> number = (Container<Label>) findActorInGroup(arrow, "kTagNumber");
			arrow.addAction(Actions.fadeOut(0.3f));
			arrowImage.addAction(Actions.fadeOut(0.3f));
			if (number != null) ((Label) number.getActor()).addAction(Actions.fadeOut(0.3f));
		}
	}

	/**
	 * Clears the finished route: removes the cards and their tweens, shrinks the walker away,
	 * fades the target, then generates the next route and shows it.
	 */
	public void resetTrail() {
		pendingIndex = -1;
		for (int i = 0; i < arrows.size(); i++) {
			Button arrow = arrows.get(i);
			arrow.clear();
			tweenManager.killTarget(arrow);
			arrow.remove();
		}
		// The walker shrinks to scale 0 in 0.3 s and is then removed by hideTrailImage.
		Action a = Actions.sequence(Actions.scaleTo(0, 0, 0.3f), new Action() {
			@Override
			public boolean act(float delta) {
				hideTrailImage();
				return true;
			}
		});
		walker.addAction(a);
		targetCell.fadeOut();

		// The old route's start and target flags are cleared before generateTrail picks new cells;
		// markFinalCells sets the new ones 0.4 s later, once the 0.3 s shrink is over.
		for (int i = 0; i < cells.size(); i++) {
			ArrayList<TileActor> row = cells.get(i);
			for (int j = 0; j < row.size(); j++) {
				TileActor cell = row.get(j);
				cell.isLocked = false;
				cell.isFinished = false;
				cell.isRevealed = false;
			}
		}

		generateTrail();
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				markFinalCells();
			}
		}, 0.4f);

	}

	/**
	 * First tutorial step after the opening hint: it dims the board with the white overlay at
	 * about 86% opacity, deals the cards at 0.6 s, shows the follow-arrows hint at 1.6 s and moves
	 * on to showIntroSteps at 5.5 s.
	 */
	void showIntroLayer() {
		instructionLabel.getActor().addAction(Actions.fadeOut(0.4f));
		// The overlay is created once and reused; removeWhiteLayer sets the field back to null.
		if (whiteLayer == null) {
			whiteLayer = new Image(host.findTexture("whiteLayer"));
			host.fitToTexture(whiteLayer, "whiteLayer");
			whiteLayer.setColor(ColorPalette.white());
			whiteLayer.getColor().a = 0F;
			whiteLayer.setSize(screenWidth, screenHeight);
			whiteLayer.setPosition(0, 0);
			addActor(whiteLayer);
		}
		whiteLayer.addAction(Actions.alpha(220f / 255f, 0.4f));
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				buildArrows();
			}
		}, 0.6f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				showFollowArrowsHint();
			}
		}, 1.6f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				showIntroSteps();
			}
		}, 5.5f);
	}

	void showIntroSteps() {
		// Swaps the follow-arrows hint for the tap-the-final-position hint after 0.5 s and ends
		// the intro 4 s later.
		instructionLabel.getActor().addAction(Actions.fadeOut(0.4f));
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				showFinalPositionHint();
			}
		}, 0.5f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				showTutorialEnd();
			}
		}, 4.0f);
	}

	void showTutorialEnd() {
		// Phase 1 marks the intro as over; the overlay fades and is detached, the prompt shows and
		// the scripted reveal starts, both after 0.5 s.
		tutorialStep2 = 1;
		instructionLabel.getActor().addAction(Actions.fadeOut(0.4f));
		whiteLayer.addAction(Actions.sequence(Actions.fadeOut(0.4f), new Action() {
			@Override
			public boolean act(float delta) {
				removeWhiteLayer();
				return true;
			}
		}));
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				fadeInQuestion();
			}
		}, 0.5f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				startTutorialSequence();
			}
		}, 0.5f);
	}

	void removeWhiteLayer() {
		if (whiteLayer != null) {
			removeActor(whiteLayer);
			whiteLayer = null;
		}
	}

	void startTutorialSequence() {
		// Reveals the three moves 0.35 s apart, then shows the target marker at 2.1 s; three
		// reveals match the three entries of a level 1 route.
		revealIndex = 0;
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				revealStart();
			}
		}, 0.5f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				revealFirstMove();
			}
		}, 0.85f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				revealSecondMove();
			}
		}, 1.2f);
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				showTargetMarker();
			}
		}, 2.1f);
	}

	void revealStart() {
		animateRevealNextMove();
	}

	void revealFirstMove() {
		animateRevealNextMove();
	}

	void revealSecondMove() {
		animateRevealNextMove();
	}

	void showTargetMarker() {
		// Uses a small copy of the popup background as a pointer that travels onto the target
		// cell.
		targetMarker = new Image(host.getScaledRegion(Assets.AssetNames.POPUP_BACKGROUND, 0.4f));
		host.fitToScaledTexture(targetMarker, Assets.AssetNames.POPUP_BACKGROUND, .4f);
		targetMarker.setOrigin(0.22f, 0.9f);
		// Align values 16 and 4 are right and bottom in libGDX, so the pointer starts at the
		// cell's bottom-right corner; the offsets put the point at 22% of its width and 90% of its
		// height on the spot.
		targetMarker.setPosition(targetCell.getX(16) - (targetMarker.getWidth() * 0.22f), targetCell.getY(4) - (targetMarker.getHeight() * 0.9f));
		targetMarker.getColor().a = 0F;
		addActor(targetMarker);

		// The pointer fades in while it glides to the cell centre over 1 s; the sequence ends in
		// onFinalStepReached, which unlocks tapping in the tutorial.
		BaseTween a = Tween.to(targetMarker, 3, 0.3f).target(1);
		Tween b = Tween.to(targetMarker, 1, 1).target(targetCell.getX(1) - (targetMarker.getWidth() * 0.22f), targetCell.getY(1) - (targetMarker.getHeight() * 0.9f)).ease(TweenEquations.easeOutCubic);
		Tween c = Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				onFinalStepReached();
			}
		});
		Timeline main = Timeline.createSequence().push(b).push(c);
		a.start(tweenManager);
		main.start(tweenManager);
	}

	/**
	 * Shows one tutorial move: a copy of the straight arrow starts over its card and glides onto
	 * the board beside the cell where that move begins, while the card pulses.
	 */
	void animateRevealNextMove() {
		ArrayList<Integer> steps = moves.get(revealIndex);
		Button sourceArrow = arrows.get(revealIndex);
		Image arrowImage = new Image(host.getSprite("trail/trailRight.png"));
		host.fitToTexture(arrowImage, "trail/trailRight.png");
		int dir = steps.get(0);
		arrowImage.setOrigin(1);

		// Negative rotation turns the image clockwise from the rightward texture: -270 points up
		// for direction 1, -90 down for 2 and -180 left for 4.
		if (dir == 1) {
			arrowImage.setRotation(-270);
		} else if (dir == 2) {
			arrowImage.setRotation(-90);
		} else if (dir == 4) {
			arrowImage.setRotation(-180);
		}

		arrowImage.setColor(ColorPalette.fromRgb(10, 100, 129));
		arrowImage.setScale(1.1f);
		arrowImage.getColor().a = 0F;
		arrowImage.setPosition(sourceArrow.getX(1), sourceArrow.getY(1), 1);
		addActor(arrowImage);
		tutorialArrows.add(arrowImage);
		tutorialArrows.add(arrowImage);
		// Replays the earlier entries from the start cell to find where this move begins; with the
		// route (3,3) then [4],[2],[4], revealIndex 1 starts from (3,2).
		int row = startRow;
		int col = startCol;
		for (int i = 0; i < revealIndex; i++) {
			ArrayList<Integer> s = moves.get(i);
			int d = s.get(0);
			if (d == 1) row++;
			else if (d == 2) row--;
			else if (d == 4) col--;
			else if (d == 3) col++;
		}
		Actor cell = cells.get(row).get(col);
		Vector2 target = new Vector2(cell.getX(1), cell.getY(1));

		// The arrow lands 0.6 cell sizes from the centre, in the move's direction.
		if (dir == 1) {
			target = new Vector2(cell.getX(1), cell.getY(1) + (cell.getHeight() * 0.6f));
		} else if (dir == 2) {
			target = new Vector2(cell.getX(1), cell.getY(1) - (cell.getHeight() * 0.6f));
		} else if (dir == 4) {
			target = new Vector2(cell.getX(1) - (cell.getWidth() * 0.6f), cell.getY(1));
		} else if (dir == 3) {
			target = new Vector2(cell.getX(1) + (cell.getWidth() * 0.6f), cell.getY(1));
		}

		arrowImage.addAction(Actions.moveToAligned(target.x, target.y, 1, 0.3f));
		arrowImage.addAction(Actions.fadeIn(0.1f));

		Tween a = Tween.to(sourceArrow, 2, 0.2f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
		Tween b = Tween.to(sourceArrow, 2, 0.1f).target(1.0f, 1.0f);
		Timeline main = Timeline.createSequence().push(a).push(b);

		main.start(tweenManager);

		revealIndex++;
	}

	/**
	 * Builds the 5x5 board once: a tinted background tile and a TileActor per cell. Both slide up
	 * from below the screen, and the walker is shown when they are in place.
	 */
	public void buildGrid() {
		float gridW = colCount * cellImage.getWidth();
		float gridH = rowCount * cellImage.getHeight();
		// The grid's centre is set at 80% of the height of the city's bottom edge. With cells 100
		// wide, gridW is 500 and leftX is half the world width minus 200, so column centres span
		// minus 200 to plus 200 around the middle.
		float desiredTop = (cityImage.getY(1) - (cityImage.getHeight() * 0.5f)) * 0.8f;
		float leftX = (getWorldWidth() * 0.5f) - (gridW * 0.5f) + (cellImage.getWidth() * 0.5f);
		float baseY = desiredTop - (gridH * 0.5f) - (cellImage.getHeight() * 0.5f);
		float x = leftX;
		float y = baseY;
		for (int i = 0; i < rowCount; i++) {
			ArrayList<Image> rowImages = new ArrayList();
			ArrayList<TileActor> rowCells = new ArrayList();
			// Each new row sits one cell height higher, so row 0 is at the bottom of the board.
			if (i >= 1) {
				y += cellImage.getHeight() + 0;
				x = leftX;
			}
			for (int j = 0; j < colCount; j++) {
				String gridTex = "trail/trailGridBack.png";

				// Corner tiles get rounded textures; the last column is found from rowCount, which
				// equals colCount here.
				if (i == 0 && j == 0) gridTex = "trail/trailBackBottomLeft.png";
				if (i == rowCount - 1 && j == 0) gridTex = "trail/trailBackTopLeft.png";
				if (i == 0 && j == rowCount - 1) gridTex = "trail/trailBackBottomRight.png";
				if (i == rowCount - 1 && j == rowCount - 1) gridTex = "trail/trailBackTopRight.png";
				Image cellImage2 = new Image(host.getSprite(gridTex));
				host.fitToTexture(cellImage2, gridTex);
				cellImage2.setColor(com.badlogic.gdx.graphics.Color.valueOf("#8db61d"));
				cellImage2.setPosition(x, y, 1);
				cellImage2.setOrigin(1);
				cellImage2.setTouchable(Touchable.disabled);
				// Index 2 places tiles just above the ground and city layers and below the cells,
				// which are added on top.
				getRootGroup().addActorAt(2, cellImage2);

				TileActor cell = new TileActor();
				cell.getStyle().up = new SpriteDrawable(host.getSprite("trail/trailGrid.png"));
				cell.setTransform(true);
				host.fitToTexture(cell, "trail/trailGrid.png");
				cell.setColor(com.badlogic.gdx.graphics.Color.valueOf("#e2f3b4"));
				cell.setPosition(cellImage2.getX(1), cellImage2.getY(1), 1);
				cell.setOrigin(1);
				cell.gridRow = i;
				cell.gridCol = j;
				cell.board = this;
				// Cells are not touchable; touchDown and touchUp hit-test them by hand against
				// their bounds.
				cell.setTouchable(Touchable.disabled);
				addActor(cell);

				// Flags the route's start and target cells for the TileActor logic.
				if (cell.gridRow == startRow && cell.gridCol == startCol) cell.isLocked = true;
				if (cell.gridRow == targetRow && cell.gridCol == targetCol) cell.isFinished = true;

				// Start below the screen and slide up into place.
				cellImage2.setPosition(x, y - (getWorldHeight() * 0.8f), 1);
				cell.setPosition(x, y - (getWorldHeight() * 0.8f), 1);

				rowImages.add(cellImage2);
				rowCells.add(cell);

				// Both tweens move back to the tile's slot in 0.25 s; the targets subtract half
				// the size, which turns the centre x,y into a corner.
				BaseTween endCell = Tween.to(cell, 1, 0.25f).target(x - (cell.getWidth() / 2), y - (cell.getHeight() / 2)).ease(TweenEquations.easeOutCubic);
				BaseTween endImage = Tween.to(cellImage2, 1, 0.25f).target(x - (cellImage2.getWidth() / 2), y - (cellImage2.getHeight() / 2)).ease(TweenEquations.easeOutCubic);

				endCell.start(tweenManager);
				endImage.start(tweenManager);

				x += cellImage.getWidth() + 0;
			}
			gridImages.add(rowImages);
			cells.add(rowCells);
		}

		// The walker appears at 0.6 s, after the 0.25 s slide has finished.
		addDelayedTask(navigator.timer, new Timer.Task() {
			@Override
			public void run() {
				showCurrentStep();
			}
		}, 0.6f);
	}

	/**
	 * Deals one card per moves entry, centred above the city in one row, or in two rows of up to
	 * five when there are six or more. Each card pops in 0.1 s after the last, and the final card
	 * unlocks input.
	 */
	public void buildArrows() {

		int count = moves.size();
		float baseSpacing = arrowImage.getWidth() * 0.06f;

		float rowWidth = (arrowImage.getWidth() * count) + ((count - 1) * baseSpacing);
		float groupHeight = (count * arrowImage.getHeight()) + ((count - 1) * baseSpacing);

		// With 7 entries the row width is five cards plus four gaps and the group height is two
		// cards plus one gap; cards 6 and 7 go on the second row.
		if (count >= 6) {
			rowWidth = (arrowImage.getWidth() * 5) + (4 * baseSpacing);
			groupHeight = (2 * arrowImage.getHeight()) + baseSpacing;
		}

		// Numbers are drawn only up to four cards.
		boolean showNumbers = count <= 4;

		float startY = cityImage.getY(1) + (cityImage.getHeight() * 0.28f);
		if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
			startY = cityImage.getY(1) + (cityImage.getHeight() * 0.2f);
		}
		float firstX = (getWorldWidth() * 0.5f) - (rowWidth * 0.5f) + (arrowImage.getWidth() * 0.5f);

		// With more than five arrows, two rows are centred around the base line.
		float startYForGroup = startY + (groupHeight * 0.5f) - (arrowImage.getHeight() * 0.5f);
		// For two rows the group height is 2h+s, so the first row rises by (h+s)/2, and the second
		// row, h+s lower, sits the same distance below the base line.
		if (count > 5) startY = startYForGroup;

		float currentX = firstX;
		float y = startY;
		float delay = 0F;
		scale = 1.f;

		playStepSound();

		for (int i = 0; i < moves.size(); i++) {
			ArrayList<Integer> step = moves.get(i);

			String textureName = null;
			Sprite arrowSprite = null;
			int rotation = 0;
			int flipY = 1;
			// Single-step cards rotate the rightward texture: 270 for direction 1, 90 for 2 and
			// 180 for 4, all applied clockwise below.
			if (step.size() == 1) {
				arrowSprite = host.getSprite("trail/trailRight.png");
				textureName = "trail/trailRight.png";
				arrowSprite.setOrigin(arrowSprite.getWidth() / 2, arrowSprite.getHeight() / 2);
				int dir = step.get(0);
				if (dir == 1)
					rotation = 270;
				else if (dir == 2) rotation = 90;
				else if (dir == 4) rotation = 180;
			} else if (step.size() == 2) {
				arrowSprite = host.getSprite("trail/trailUpRight.png");
				textureName = "trail/trailUpRight.png";
				arrowSprite.setOrigin(arrowSprite.getWidth() / 2, arrowSprite.getHeight() / 2);
				int dir1 = step.get(0);
				int dir2 = step.get(1);

				// The corner texture is drawn for [1,3]; other pairs mirror it left-right (flipY
				// is applied as the X scale) and/or rotate it. For example, [1,4] is only mirrored
				// and [2,4] is turned 180 degrees.
				if (dir1 == 1 && dir2 == 4) flipY = -1;
				if (dir1 == 2 && dir2 == 4) rotation = 180;
				if (dir1 == 2 && dir2 == 3) {
					flipY = -1;
					rotation = 180;
				}

				if (dir1 == 4 && dir2 == 1) rotation = 270;
				if (dir1 == 4 && dir2 == 2) {
					flipY = -1;
					rotation = 270;
				}

				if (dir1 == 3 && dir2 == 1) {
					flipY = -1;
					rotation = 90;
				}
				if (dir1 == 3 && dir2 == 2) rotation = 90;

			} else if (step.size() == 3) {
				int dir1 = step.get(0);
				int dir2 = step.get(1);
				int dir3 = step.get(2);

				boolean upAndDown = false;
				// Opposite first and last directions, as in [1,3,2], select the UpRightDown
				// texture; otherwise, as in [1,3,1], UpRightUp is used. In both cases only the
				// first two directions set the orientation, as on two-direction cards.
				if (dir1 == 1 && dir3 == 2 || dir1 == 2 && dir3 == 1 || dir1 == 3 && dir3 == 4 || dir1 == 4 && dir3 == 3)
					upAndDown = true;
				if (upAndDown) {
					arrowSprite = host.getSprite("trail/trailUpRightDown.png");
					textureName = "trail/trailUpRightDown.png";
				} else {
					arrowSprite = host.getSprite("trail/trailUpRightUp.png");
					textureName = "trail/trailUpRightUp.png";
				}

				arrowSprite.setOrigin(arrowSprite.getWidth() / 2, arrowSprite.getHeight() / 2);
				if (dir1 == 1 && dir2 == 4) flipY = -1;
				if (dir1 == 2 && dir2 == 4) rotation = 180;
				if (dir1 == 2 && dir2 == 3) {
					flipY = -1;
					rotation = 180;
				}

				if (dir1 == 4 && dir2 == 1) rotation = 270;
				if (dir1 == 4 && dir2 == 2) {
					flipY = -1;
					rotation = 270;
				}

				if (dir1 == 3 && dir2 == 1) {
					flipY = -1;
					rotation = 90;
				}
				if (dir1 == 3 && dir2 == 2) rotation = 90;
			}

			float ah = arrowImage.getHeight();
			// The card body sits at its final slot; the arrow and the optional number are child
			// actors centred on it.
			Button arrowButton = new Button(new Button.ButtonStyle());
			arrowButton.setTransform(true);
			arrowButton.getStyle().up = new SpriteDrawable(host.getSprite("trail/recArrow.png"));
			host.fitToTexture(arrowButton, "trail/recArrow.png");
			arrowButton.setOrigin(1);
			arrowButton.setColor(ColorPalette.fromRgb(3, 103, 173));
			arrowButton.setPosition(currentX, y, 1);

			Actor arrowImage2 = new Image(arrowSprite);
			host.fitToTexture(arrowImage2, textureName);
			arrowImage2.setOrigin(1);
			arrowImage2.setRotation(-rotation);
			arrowImage2.setScaleX(flipY);

			arrowImage2.setName("kTagArrow");
			arrowButton.addActor(arrowImage2);
			arrowImage2.setPosition(arrowButton.getWidth() * 0.5f, arrowButton.getHeight() * 0.5f, 1);
			arrowButton.setScale(0f);
			addActor(arrowButton);
			// Card numbers run from 1 and sit above the card at 1.3 card heights, slightly
			// squashed vertically.
			if (showNumbers) {
				String labelText = String.format(Locale.ENGLISH, "%d", i + 1);
				float yOffset = 1.3f;
				Container<Label> number = new Container<>(new Label(labelText, findTextureRegion("trailNumberFontStyle")));
				number.setTransform(true);
				number.setOrigin(1);
				((Label) number.getActor()).setColor(arrowButton.getColor());
				number.setScale(0.5f);
				number.setScaleY(0.48f);
				number.setPosition(arrowButton.getWidth() * 0.5f, arrowButton.getHeight() * yOffset, 1);
				number.setName("kTagNumber");
				arrowButton.addActor(number);
			}
			arrows.add(arrowButton);
			Tween itemScaleA = Tween.to(arrowButton, 1, 0.2f).target(currentX, y).ease(TweenEquations.easeOutCubic);
			Tween itemScaleB = Tween.to(arrowButton, 3, 0.2f).target(1);
			Tween itemScaleC = Tween.to(arrowButton, 3, 0.2f).target(1);

			Timeline main = Timeline.createParallel().push(itemScaleA).push(itemScaleB);
			Timeline mainD = Timeline.createSequence().push(Tween.to(arrowButton, -1, delay));

			mainD.push(main);

			Timeline mainE = Timeline.createSequence().push(Tween.to(arrowButton, -1, delay)).push(itemScaleC);
			Timeline tweenA = Timeline.createSequence().push(Tween.to(getRootGroup(), -1, delay)).push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					playStepSound();
				}
			}));

			Tween crossA = Tween.to(arrowButton, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
			Tween crossB = Tween.to(arrowButton, 2, 0.07f).target(0.85f, 0.85f);
			Tween crossC = Tween.to(arrowButton, 2, 0.10f).target(1.f, 1.f).ease(TweenEquations.easeOutCubic);
			Tween crossEnd = Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					afterStepMove();
				}
			});

			// This is the timeline that is started: after i * 0.1 s it tweens the card, set to
			// scale 0 above, through 1.15, 0.85 and 1.
			Timeline mainB = Timeline.createSequence().push(Tween.to(arrowButton, -1, delay)).push(crossA).push(crossB).push(crossC);

			// Only the last card ends by calling onFinalStepReached, which unlocks tapping; in the
			// tutorial showTargetMarker does this instead.
			if (i == moves.size() - 1) {
				mainB = Timeline.createSequence().push(Tween.to(arrowButton, -1, delay)).push(crossA).push(crossB).push(crossC).push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						onFinalStepReached();
					}
				}));
				if (isTutorial) {
					mainB = Timeline.createSequence().push(Tween.to(arrowButton, -1, delay)).push(crossA).push(crossB).push(crossC);
				}
			}
			mainB.start(tweenManager);

			delay += 0.1;

			// After the fifth card (i == 4) the rest start a second row, one card height plus
			// spacing lower.
			if (i == 4) {
				y -= arrowImage.getHeight() + baseSpacing;
				currentX = firstX;
			} else currentX += arrowImage.getWidth() + baseSpacing;
		}

	}

	public void markFinalCells() {

		for (int i = 0; i < cells.size(); i++) {
			ArrayList<TileActor> row = cells.get(i);
			for (int j = 0; j < row.size(); j++) {
				TileActor cell = row.get(j);
				if (cell.gridRow == startRow && cell.gridCol == startCol) cell.isLocked = true;
				if (cell.gridRow == targetRow && cell.gridCol == targetCol) cell.isFinished = true;
			}
		}
		showCurrentStep();
	}

	public void enableTouch() {
		// Re-enables taps and resumes the timer, undoing what showStepPopups locked and paused.
		inputEnabled = true;

		host.resumeTimer();
	}


	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// Only the first finger is handled; other pointers are consumed without effect.
		if (pointer > 0) return true;
		if (!inputEnabled) return true;

		touchedCell = false;
		// Screen y grows downward and world y upward, so y is flipped: with a world height of
		// 1920, a touch at y = 100 is tested at 1820.
		Vector2 worldPos = new Vector2(x, getWorldHeight() - y);
		for (int i = 0; i < cells.size(); i++) {
			ArrayList<TileActor> row = cells.get(i);
			for (int j = 0; j < row.size(); j++) {
				TileActor cell = row.get(j);
				Rectangle bounds = new Rectangle(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
				if (bounds.contains(worldPos)) touchedCell = true;
			}
		}
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		if (pointer > 0) return true;
		if (!inputEnabled) return true;

		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		if (pointer > 0) return true;
		if (!inputEnabled) return true;
		if (touchedCell == false) return true;

		Vector2 worldPos = new Vector2(x, getWorldHeight() - y);

		for (int i = 0; i < cells.size(); i++) {
			ArrayList<TileActor> row = cells.get(i);
			for (int j = 0; j < row.size(); j++) {
				TileActor cell = row.get(j);
				Rectangle bounds = new Rectangle(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
				if (bounds.contains(worldPos)) onCellTapped(cell);
			}
		}
		return super.touchUp(x, y, pointer, button);
	}


	public void onCellTapped (TileActor cell) {
		// In the tutorial the first tap removes the target pointer and the guide arrows.
		if (isTutorial) {
			if (targetMarker != null) {
				removeActor(targetMarker);
				targetMarker = null;
			}
			for (int i = 0; i < tutorialArrows.size(); i++) {
				removeActor(tutorialArrows.get(i));
			}
		}

		// Input stays locked until onFinalStepReached or enableTouch sets it again, so a second
		// tap cannot change the recorded answer.
		inputEnabled = false;
		playCardSound();
		// The tapped cell's centre is kept in lastTouchPoint.
		lastTouchPoint = new PointF(cell.getX(1), cell.getY(1));
		selectedRow = cell.gridRow;
		selectedCol = cell.gridCol;
		cell.startReveal();

		// Every cell not yet revealed pulses to acknowledge the tap.
		for (int i = 0; i < cells.size(); i++) {
			ArrayList<TileActor> row = cells.get(i);
			for (int j = 0; j < row.size(); j++) {
				TileActor c = row.get(j);
				c.pulseIfNotRevealed();
			}
		}
	}

}
