/*
 * Drives one cube puzzle card. buildCube creates the cube image, four edge bars, coloured side
 * bars, three text labels and four direction pointers, all starting invisible. rotateCube steps
 * through numbered cube frames on a repeating timer task, and animateCube ends that run by calling
 * finishTurn. finishTurn shows the puzzle's text and colours, then starts a countdown in which the
 * edge bars shrink one after another and the last step notifies the host. startSpin shakes the
 * card and tints it, bounces the pointers the puzzle names, and ends by starting a new rotation;
 * the shared locked flag stops the bar chain whenever a new rotation or spin begins.
 */
package app.game;

import actions.Actions;
import actions.ColorAction;
import actions.DelayAction;
import actions.ScaleAction;
import actions.SequenceAction;
import audio.SoundManager;
import cards.CardActor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import drawables.TextureDrawable;
import fonts.FontManager;
import graphics.Color2;
import math.Vector2;
import model.Move;
import scene.ActionCallback;
import scene.Actor;
import app.colormatch.CubeGameScreen;
import textures.Sprite;
import tween.Ease;
import tween.Timeline;
import tween.Tween;
import ui.Button;
import ui.Image;
import ui.Label;
import ui.LabelActor;

public class CubeScreen extends CardActor {
	public Image cubeImage;
	/**
	 * locked is the guard every bar step and notifyHostTurnDone checks: rotateCube and startSpin
	 * set it, and only updateLabels clears it. bouncing and finished are set true or false here
	 * but are not read in this class.
	 */
	public boolean bouncing, locked, finished, resetPending;
	/**
	 * Puzzle read for side colours, label text, pointer flags, wholeCube and the countdown size;
	 * it must be set before any method other than buildCube runs.
	 */
	public Move puzzle;
	public Image topBar, bottomBar, leftBar, rightBar;
	public Image colorBarTop, colorBarRight, colorBarBottom, colorBarLeft;
	public Image shadowBarTop, shadowBarRight, shadowBarBottom, shadowBarLeft;
	public Button pointerLeft, pointerRight, pointerTop, pointerBottom;
	/**
	 * Direction codes used across this class: 1 up, 2 down, 3 right, 4 left; 2 and 3 step frames
	 * forward, 1 and 4 step backward.
	 */
	public int moveDirection;
	/**
	 * Despite its name this is a duration: the seconds each of the four bar steps takes, so a full
	 * countdown lasts four times this value.
	 */
	public float barScale;
	public Label<LabelActor> labelTop, labelMiddle, labelBottom;
	public CubeGameScreen host;
	public Color2 textColor = questions.ColorPalette.defaultText();
	/**
	 * Handle of the repeating frame task, kept so it can be cancelled when the run ends or
	 * restarts.
	 */
	private Timer.Task pendingTask;

	/**
	 * One shared task instance is reused for every rotation, so scheduleTurn must cancel any
	 * earlier schedule before handing it to the timer again.
	 */
	Timer.Task onTimeout = new Timer.Task() {
		@Override
		public void run () {
			animateCube();
		}
	};

	// Runs animateCube repeatedly, every delay seconds.
	private void scheduleTurn (float delay) {
		// Without this cancel a second rotation would leave two repeats running, and faceIndex
		// would advance twice per tick.
		if (pendingTask != null) pendingTask.cancel();
		pendingTask = host.addScaledTask(host.navigator.timer, onTimeout, 0, delay);
	}

	/**
	 * Shakes the card horizontally while flashing the cube dark red. Pointers appear partway
	 * through, and control then passes to showPointers and on to a new rotation or a restart.
	 */
	public void startSpin (int r) {
		bouncing = true;
		locked = true;
		finished = false;
		topBar.reset();
		bottomBar.reset();
		leftBar.reset();
		rightBar.reset();
		topBar.getColor().a = 0;
		bottomBar.getColor().a = 0;
		leftBar.getColor().a = 0;
		rightBar.getColor().a = 0;
		// Records the start position so the final moveTo can undo the shake's net drift. The moves
		// add up to -0.025w + 3×(+0.05w − 0.05w) = -0.025w of the width w.
		Vector2 home = new Vector2(getX(1), getY(1));
		// Timing: 0.03 s left, then three 0.08 s right-and-back swings, so showPointers fires
		// after about 0.27 s and the return move takes 0.1 s.
		this.addAction(Actions.sequence(Actions.moveBy(-getWidth()*0.025f, 0, 0.03f),
			Actions.repeat(3, Actions.sequence(Actions.moveBy(getWidth()*0.05f, 0, 0.04f), Actions.moveBy(-getWidth()*0.05f, 0, 0.04f))),
			new ActionCallback() {
					@Override
					public boolean act (float delta) {
						showPointers();
						return true;
					}
				},
			Actions.moveTo(home.x, home.y, 1, 0.1f),
			new ActionCallback() {
					@Override
					public boolean act (float delta) {
						doNothing();
						return true;
					}
				}));
		Color2 originalColor = cubeImage.getColor();
		ColorAction colorAction = Actions.colorTo(
			questions.ColorPalette.rgb(130, 8, 8), 0.3f);
		DelayAction action = Actions.pause(0.4f);
		ColorAction ending;
		// With no pointers to show, the tint returns in 0.3 s because a restart follows after 0.5
		// s; otherwise it fades back over a full second while the pointers bounce.
		if (puzzle.wholeCube && !puzzle.pointUp && !puzzle.pointDown && !puzzle.pointLeft && !puzzle.pointRight)
			ending = Actions.colorTo(originalColor, 0.3f);
		else ending = Actions.colorTo(originalColor, 1);
		cubeImage.addAction(Actions.sequence(colorAction, action, ending));
	}

	/**
	 * A whole-cube puzzle with no pointer flags skips the pointers and only schedules a restart.
	 * Any other puzzle bounces each flagged pointer and hands over to finishPointers 1.5 s later.
	 */
	public void showPointers () {
		if (puzzle.wholeCube && !puzzle.pointUp && !puzzle.pointDown && !puzzle.pointLeft && !puzzle.pointRight) {
			scheduleRestart();
			return;
		}
		// Left maps to 4 and right to 3, matching the direction codes of bouncePointer and
		// getDirectionName.
		if (puzzle.pointUp) bouncePointer(1);
		if (puzzle.pointDown) bouncePointer(2);
		if (puzzle.pointLeft) bouncePointer(4);
		if (puzzle.pointRight) bouncePointer(3);
		host.navigator.timer.scheduleTask(new Timer.Task() {
			@Override
			public void run () {
				finishPointers();
			}
		}, 1.5f);
	}

	/**
	 * Reveals the puzzle: it colours and fades in the side bars, restores and fades in the edge
	 * bars, fills one to three labels with the prompt, stacks them vertically, and unlocks input
	 * after the 0.2 s fades end.
	 */
	public void updateLabels () {
		locked = false;
		// A side colour of 0 means that side has no coloured bar; its bars keep whatever alpha
		// resetBars left them with.
		if (puzzle.colorLeft != 0) {
			this.shadowBarLeft.setColor(getFaceColor(puzzle.colorLeft));
			this.shadowBarLeft.getColor().a = 0;
			this.colorBarLeft.setColor(getFaceColor(puzzle.colorLeft));
			this.colorBarLeft.getColor().a = 0;
			// Shadows fade only to 100/255 alpha, about 39 %, while the colour bar itself goes
			// fully opaque.
			this.shadowBarLeft.addAction(Actions.alphaTo(100f / 255, 0.2f));
			this.colorBarLeft.addAction(Actions.fadeIn(0.2f));
		}
		if (puzzle.colorBottom != 0) {
			this.shadowBarBottom.setColor(getFaceColor(puzzle.colorBottom));
			this.colorBarBottom.setColor(getFaceColor(puzzle.colorBottom));
			this.shadowBarBottom.getColor().a = 0;
			this.colorBarBottom.getColor().a = 0;
			this.shadowBarBottom.addAction(Actions.alphaTo(100f / 255, 0.2f));
			this.colorBarBottom.addAction(Actions.fadeIn(0.2f));
		}
		if (puzzle.colorTop != 0) {
			this.shadowBarTop.setColor(getFaceColor(puzzle.colorTop));
			this.colorBarTop.setColor(getFaceColor(puzzle.colorTop));
			this.shadowBarTop.getColor().a = 0;
			this.colorBarTop.getColor().a = 0;
			this.shadowBarTop.addAction(Actions.alphaTo(100f / 255, 0.2f));
			this.colorBarTop.addAction(Actions.fadeIn(0.2f));
		}
		if (puzzle.colorRight != 0) {
			this.shadowBarRight.setColor(getFaceColor(puzzle.colorRight));
			this.colorBarRight.setColor(getFaceColor(puzzle.colorRight));
			this.shadowBarRight.getColor().a = 0;
			this.colorBarRight.getColor().a = 0;
			this.shadowBarRight.addAction(Actions.alphaTo(100f / 255, 0.2f));
			this.colorBarRight.addAction(Actions.fadeIn(0.2f));
		}
		// The previous countdown left each bar scaled to 0 along its long axis, so scale goes back
		// to 1 before the bars fade in.
		this.leftBar.setScaleY(1);
		this.rightBar.setScaleY(1);
		this.bottomBar.setScaleX(1);
		this.topBar.setScaleX(1);
		this.leftBar.addAction(Actions.fadeIn(0.2f));
		this.rightBar.addAction(Actions.fadeIn(0.2f));
		this.bottomBar.addAction(Actions.fadeIn(0.2f));
		this.topBar.addAction(Actions.fadeIn(0.2f));
		String not = host.context.getString(R.string.not), and;
		String text1, text2;
		int count = 0;
		Color2 firstColor = textColor, secondColor = textColor;
		// Compound prompts take three lines: first term, "and" or "or" (or in orMode), second
		// term. A colour term is drawn in its face colour and a direction term in textColor.
		if (puzzle.compound) {
			and = host.context.getString(R.string.and);
			if (puzzle.orMode)
				and = host.context.getString(R.string.or);
			if (puzzle.colorFirst) {
				text1 = getColorName(puzzle.color1);
				firstColor = getFaceColor(puzzle.color1);
			} else {
				text1 = getDirectionName(puzzle.direction1);
			}
			if (puzzle.colorSecond) {
				text2 = getColorName(puzzle.color2);
				secondColor = getFaceColor(puzzle.color2);
			} else {
				text2 = getDirectionName(puzzle.direction2);
			}
			count = 3;
			labelTop.getContent().setText(FontManager.instance().styled(text1));
			labelTop.getContent().setColor(firstColor);
			labelMiddle.getContent().setText(FontManager.instance().styled(and));
			labelMiddle.getContent().setColor(textColor);
			labelBottom.getContent().setText(FontManager.instance().styled(text2));
			labelBottom.getContent().setColor(secondColor);
		} else {
			Color2 color = textColor;
			if (puzzle.colorFirst) {
				text1 = getColorName(puzzle.color1);
				color = getFaceColor(puzzle.color1);
			} else {
				text1 = getDirectionName(puzzle.direction1);
			}
			// Single prompts take one line, two lines as "not" plus term, or three lines as "not",
			// "not", term; count records how many labels are used for the layout below.
			if (puzzle.twoLines) {
				labelTop.getContent().setText(FontManager.instance().styled(not));
				labelTop.getContent().setColor(textColor);
				labelMiddle.getContent().setText(FontManager.instance().styled(text1));
				labelMiddle.getContent().setColor(color);
				count = 2;
			} else if (puzzle.threeLines) {
				labelTop.getContent().setText(FontManager.instance().styled(not));
				labelTop.getContent().setColor(textColor);
				labelMiddle.getContent().setText(FontManager.instance().styled(not));
				labelMiddle.getContent().setColor(textColor);
				labelBottom.getContent().setText(FontManager.instance().styled(text1));
				labelBottom.getContent().setColor(color);
				count = 3;
			} else {
				labelTop.getContent().setText(FontManager.instance().styled(text1));
				labelTop.getContent().setColor(color);
				count = 1;
			}
		}
		// All spacing comes from labelTop's content height, even for the middle and bottom labels.
		float offset = labelTop.getContent().getHeight() * 0.3f;
		float height = labelTop.getContent().getHeight();
		if (count == 1) {
			labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f, 1);
			labelTop.addAction(Actions.fadeIn(0.2f));
		} else if (count == 2) {
			// Two lines sit symmetrically about the centre. With a content height of 100, offset
			// is 30, so the top is at centre + 18 + 40 = +58 and the middle at −58, or ±68 in
			// compact mode.
			labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f + offset * 0.6f + height * 0.4f, 1);
			if (FontManager.compact) labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f + offset * 0.6f + height * 0.5f, 1);
			labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f - offset * 0.6f - height * 0.4f, 1);
			if (FontManager.compact) labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f - offset * 0.6f - height * 0.5f, 1);
			labelTop.addAction(Actions.fadeIn(0.2f));
			labelMiddle.addAction(Actions.fadeIn(0.2f));
		} else {
			// Compact mode widens the spacing, using 0.8 of the content height as offset and twice
			// the label's full height. Non-compact with height 100 puts the top at centre + 45 +
			// 50 = +95.
			if (FontManager.compact) {
				offset = labelTop.getContent().getHeight() * 0.8f;
				height = labelTop.getHeight() * 2;
			}
			labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f + offset * 1.5f + height * 0.5f, 1);
			labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f, 1);
			// Only a non-compact "and" middle line is lifted by a tenth of the line height; "or"
			// and compact modes keep it exactly centred.
			if (puzzle.compound && !puzzle.orMode && !FontManager.compact)
				labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f + height * 0.1f, 1);
			labelBottom.setPosition(labelBottom.getX(1), getHeight() * 0.5f - offset * 1.5f - height * 0.5f, 1);
			labelTop.addAction(Actions.fadeIn(0.2f));
			labelMiddle.addAction(Actions.fadeIn(0.2f));
			labelBottom.addAction(Actions.fadeIn(0.2f));
		}
		// Uppercasing happens after positioning, so the heights used above are those of the
		// original text; all three labels are converted, used or not.
		if (FontManager.compact) {
			labelTop.getContent().setText(labelTop.getContent().getText().toString().toUpperCase());
			labelMiddle.getContent().setText(labelMiddle.getContent().getText().toString().toUpperCase());
			labelBottom.getContent().setText(labelBottom.getContent().getText().toString().toUpperCase());
		}
		// The 0.2 s delay matches the fade-ins above, so input unlocks once the prompt is fully
		// visible.
		this.host.navigator.timer.scheduleTask(new Timer.Task() {
			@Override
			public void run () {
				unlockInput();
			}
		}, 0.2f);
	}

	/**
	 * One timer tick: moves faceIndex one frame in the current direction and loads that frame. A
	 * backward run started by rotateCube shows frames 16 down to 1 and stops on reaching 0. A
	 * forward run shows 2 up to 16 and stops on reaching 17, so the stopping index is never
	 * loaded.
	 */
	public void animateCube () {
		boolean stop = false;
		boolean forward = this.moveDirection == 2 || this.moveDirection == 3;
		if (forward) {
			this.faceIndex++;
			if (this.faceIndex >= 17) stop = true;
		} else {
			this.faceIndex--;
			if (this.faceIndex <= 0) stop = true;
		}
		// The English locale keeps the digits in the file name ASCII whatever the device locale
		// is.
		String s = String.format(java.util.Locale.ENGLISH, "cube%d.png", this.faceIndex);
		if (!stop) {
			this.cubeImage.setDrawable(new TextureDrawable(host.assets.loadSprite(s, 1.8f)));
			host.assets.fit(this.cubeImage, s, 1.8f);
		} else {
			// The pending task is cancelled and cleared before finishTurn, so the repeat cannot
			// tick again into an out-of-range index.
			if (pendingTask != null) {
				pendingTask.cancel();
				pendingTask = null;
			}
			finishTurn();
		}
	}

	// Shows the labels, starts the bar cycle and then lets the host show its hint.
	public void finishTurn () {
		// updateLabels must run first: it clears locked, and slideLeftBar, reached through
		// updateBarScale, returns at once while locked is still set.
		updateLabels();
		updateBarScale();
		host.navigator.timer.scheduleTask(new Timer.Task() {
			@Override
			public void run () {
				host.showHint();
			}
		}, 0.3f);
	}

	/**
	 * Starts a frame run in the given direction and locks input. The cube image is rotated −90°
	 * for vertical moves and 0° for horizontal ones, so one frame set serves all four directions.
	 */
	public void rotateCube (int direction) {
		SoundManager.instance().play(questions.AudioChannels.EFFECTS, "soundFX/whosh.mp3", 0.4f);
		bouncing = true;
		locked = true;
		finished = false;
		this.moveDirection = direction;
		// Backward directions start at 17 and forward ones at 1. Any other code leaves faceIndex
		// and rotation as they were.
		if (direction == 1) {
			this.faceIndex = 17;
			cubeImage.setRotation(-90);
		} else if (direction == 2) {
			this.faceIndex = 1;
			cubeImage.setRotation(-90);
		} else if (direction == 4) {
			this.faceIndex = 17;
			cubeImage.setRotation(0);
		} else if (direction == 3) {
			this.faceIndex = 1;
			cubeImage.setRotation(0);
		}
		// After resetCube, the consumed flag skips asking the host for a new move and resetting
		// bars; any other call moves the game on and clears the previous prompt.
		if (this.resetPending) {
			this.resetPending = false;
		} else {
			host.spawnNextMove();
			this.resetBars();
		}
		// The first frame step is taken here so a frame changes at once, before the first timer
		// tick.
		if (this.moveDirection == 2 || this.moveDirection == 3) this.faceIndex += 1;
		else this.faceIndex -= 1;
		String s = String.format(java.util.Locale.ENGLISH, "cube%d.png", this.faceIndex);
		this.cubeImage.setDrawable(new TextureDrawable(host.assets.loadSprite(s, 1.8f)));
		host.assets.fit(this.cubeImage, s, 1.8f);
		// A 0.014 s period gives about 15 or 16 ticks per run, per the frame ranges traced in
		// animateCube.
		scheduleTurn(0.014f);
	}

	/**
	 * Each bar step lasts size / 4 seconds, so the whole four-step countdown lasts size seconds;
	 * size 8 gives 2 s per bar.
	 */
	public void updateBarScale () {
		barScale = puzzle.size / 4.0f;
		slideLeftBar();
	}

	/**
	 * Last countdown step: the bottom bar shrinks, followed by a 0.3 s pause unless the puzzle is
	 * whole-cube, and then the host is told the turn ran out.
	 */
	public void slideBottomBar () {
		if (locked) return;
		ScaleAction grow = Actions.scale(0, 1, barScale);
		DelayAction pause = Actions.pause(0.3f);
		ActionCallback done = new ActionCallback() {
			@Override
			public boolean act (float delta) {
				notifyHostTurnDone();
				return true;
			}
		};
		SequenceAction action = Actions.sequence(grow, done);
		if (!puzzle.wholeCube)
			action = Actions.sequence(grow, pause, done);
		this.bottomBar.setAlign(8);
		this.bottomBar.addAction(action);
	}

	/**
	 * First countdown step. The chain is left, then top, then right, then bottom, each starting
	 * from the previous step's completion callback, and each returns early if locked was set in
	 * between.
	 */
	public void slideLeftBar () {
		if (locked) return;
		SequenceAction action = Actions.sequence(Actions.scale(1, 0, barScale),
			new ActionCallback() {
				@Override
				public boolean act (float delta) {
					slideTopBar();
					return true;
				}
			});
		this.leftBar.setAlign(2);
		this.leftBar.addAction(action);
	}

	/**
	 * Third step; on completion it hands on to slideBottomBar.
	 */
	public void slideRightBar () {
		if (locked) return;
		SequenceAction action = Actions.sequence(Actions.scale(1, 0, barScale),
			new ActionCallback() {
				@Override
				public boolean act (float delta) {
					slideBottomBar();
					return true;
				}
			});
		this.rightBar.setAlign(4);
		this.rightBar.addAction(action);
	}

	/**
	 * Second step; on completion it hands on to slideRightBar.
	 */
	public void slideTopBar () {
		if (locked) return;
		SequenceAction action = Actions.sequence(Actions.scale(0, 1, barScale),
			new ActionCallback() {
				@Override
				public boolean act (float delta) {
					slideRightBar();
					return true;
				}
			});
		this.topBar.setAlign(16);
		this.topBar.addAction(action);
	}

	/**
	 * Marks the prompt as settled and lets the host decide whether to show a popup.
	 */
	public void unlockInput () {
		finished = true;
		bouncing = false;
		host.showPopupIfNeeded();
	}

	/**
	 * Plays a backward rotation without spawning a new move or clearing bars, and fades the cube
	 * in; buildCube leaves the cube at alpha 0, so this is what first makes it visible.
	 */
	public void resetCube () {
		resetPending = true;
		rotateCube(1);
		cubeImage.addAction(Actions.alphaTo(1, 0.22f));
	}

	public void resetBars () {
		// Actions are stopped before fading, so pending fade-ins and the bar chain's completion
		// callbacks cannot fire and restart a step after the reset.
		shadowBarLeft.stopActions();
		shadowBarBottom.stopActions();
		shadowBarRight.stopActions();
		shadowBarTop.stopActions();
		colorBarLeft.stopActions();
		colorBarBottom.stopActions();
		colorBarRight.stopActions();
		colorBarTop.stopActions();
		labelTop.stopActions();
		labelMiddle.stopActions();
		labelBottom.stopActions();
		topBar.stopActions();
		bottomBar.stopActions();
		leftBar.stopActions();
		rightBar.stopActions();
		shadowBarLeft.addAction(Actions.fadeOut(0.1f));
		shadowBarBottom.addAction(Actions.fadeOut(0.1f));
		shadowBarRight.addAction(Actions.fadeOut(0.1f));
		shadowBarTop.addAction(Actions.fadeOut(0.1f));
		colorBarLeft.addAction(Actions.fadeOut(0.1f));
		colorBarBottom.addAction(Actions.fadeOut(0.1f));
		colorBarRight.addAction(Actions.fadeOut(0.1f));
		colorBarTop.addAction(Actions.fadeOut(0.1f));
		labelTop.addAction(Actions.fadeOut(0.1f));
		labelMiddle.addAction(Actions.fadeOut(0.1f));
		labelBottom.addAction(Actions.fadeOut(0.1f));
		// The edge bars are hidden at once instead of faded, so they are invisible before
		// updateLabels resets their scale and fades them back in.
		topBar.getColor().a = 0;
		bottomBar.getColor().a = 0;
		leftBar.getColor().a = 0;
		rightBar.getColor().a = 0;
	}

	public void doNothing () {
		// Nothing needed
	}

	/**
	 * The lock check drops a countdown that finishes after a new rotation or spin has already
	 * begun.
	 */
	public void notifyHostTurnDone () {
		if (!locked) host.finishTurnAfterDelay();
	}

	/**
	 * Frame number for the cube%d.png sprites; a run keeps it between 0 and 17.
	 */
	public int faceIndex;

	/**
	 * Maps colour codes 1 to 4 to the face colours; any other code falls back to red. Returned
	 * constants are copies, so a caller that changes the alpha of the result leaves the shared
	 * constants unchanged.
	 */
	public Color2 getFaceColor (int index) {
		if (index == 2) return Color2.RED.copy();
		if (index == 1) return questions.ColorPalette.rgb(39, 184, 251);
		if (index == 3) return Color2.YELLOW.copy();
		if (index == 4) return questions.ColorPalette.rgb(21, 179, 0);
		return Color2.RED.copy();
	}

	/**
	 * Uses the same codes as getFaceColor, so a colour term's word and its tint always agree;
	 * unknown codes read as red.
	 */
	public String getColorName (int index) {
		if (index == 2) return host.context.getString(R.string.red);
		if (index == 1) return host.context.getString(R.string.blue);
		if (index == 3) return host.context.getString(R.string.yellow);
		if (index == 4) return host.context.getString(R.string.green);
		return host.context.getString(R.string.red);
	}

	/**
	 * 0 names the "nothing" direction, and unknown codes fall back to up.
	 */
	public String getDirectionName (int index) {
		if (index == 1) return host.context.getString(R.string.cube_up);
		if (index == 2) return host.context.getString(R.string.cube_down);
		if (index == 4) return host.context.getString(R.string.cube_left);
		if (index == 3) return host.context.getString(R.string.cube_right);
		if (index == 0) return host.context.getString(R.string.cube_nothing);
		return host.context.getString(R.string.cube_up);
	}

	/**
	 * Shrinks the pointers that were shown and starts a fresh backward rotation, which spawns the
	 * next move.
	 */
	public void finishPointers () {
		if (puzzle.pointUp) pulsePointer(1);
		if (puzzle.pointDown) pulsePointer(2);
		if (puzzle.pointLeft) pulsePointer(4);
		if (puzzle.pointRight) pulsePointer(3);
		rotateCube(1);
	}

	/**
	 * Tweens the pointer's scale to zero over 0.2 s; unknown codes do nothing.
	 */
	public void pulsePointer (int dir) {
		Button target = null;
		if (dir == 1) target = pointerTop;
		else if (dir == 2) target = pointerBottom;
		else if (dir == 4) target = pointerLeft;
		else if (dir == 3) target = pointerRight;
		if (target == null) return;
		Tween.to(target, 2, 0.2f)
			.scale(0, 0).ease(Ease.EASE_SMOOTH).start(host.tweens);
	}

	/**
	 * Builds every child actor once, sized from this actor's current width and height, so those
	 * must be set first. Everything except the pointers' buttons starts at alpha 0 and is revealed
	 * later by resetCube and updateLabels.
	 */
	public void buildCube () {
		this.cubeImage = new Image(host.assets.loadSprite("thecube/cube1.png", 1.8f));
		host.assets.fit(this.cubeImage, "thecube/cube1.png", 1.8f);
		this.cubeImage.setAlign(1);
		this.cubeImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		this.cubeImage.setColor(questions.ColorPalette.base());
		this.cubeImage.getColor().a = 0;
		this.addActor(this.cubeImage);

		// The bar's own width serves as the border thickness for placing all four edge bars. The
		// origin (0.5, 1) is the pivot of the scale animation in slideLeftBar.
		this.leftBar = new Image(host.assets.loadSprite("thecube/cubeBarY.png", 1.8f));
		host.assets.fit(this.leftBar, "thecube/cubeBarY.png", 1.8f);
		this.leftBar.setOrigin(0.5f, 1);
		this.leftBar.setPosition(this.leftBar.getWidth() * 1.5f, getHeight() - this.leftBar.getWidth(), 2);
		this.leftBar.getColor().a = 0;
		this.addActor(this.leftBar);

		// Origin (1, 0.5) is the pivot slideTopBar scales about.
		this.topBar = new Image(host.assets.loadSprite("thecube/cubeBarX.png", 1.8f));
		host.assets.fit(this.topBar, "thecube/cubeBarX.png", 1.8f);
		this.topBar.setOrigin(1, 0.5f);
		this.topBar.getColor().a = 0;
		this.topBar.setPosition(this.getWidth() - this.leftBar.getWidth() * 1, getHeight() - this.leftBar.getWidth() * 1.5f, 16);
		this.addActor(this.topBar);

		// Origin (0.5, 0) is the pivot slideRightBar scales about.
		this.rightBar = new Image(host.assets.loadSprite("thecube/cubeBarY.png", 1.8f));
		host.assets.fit(this.rightBar, "thecube/cubeBarY.png", 1.8f);
		this.rightBar.setOrigin(0.5f, 0);
		this.rightBar.getColor().a = 0;
		this.rightBar.setPosition(this.getWidth() - this.leftBar.getWidth() * 1.5f, this.leftBar.getWidth(), 4);
		this.addActor(this.rightBar);

		// Origin (0, 0.5) is the pivot slideBottomBar scales about.
		this.bottomBar = new Image(host.assets.loadSprite("thecube/cubeBarX.png", 1.8f));
		host.assets.fit(this.bottomBar, "thecube/cubeBarX.png", 1.8f);
		this.bottomBar.setOrigin(0, 0.5f);
		this.bottomBar.getColor().a = 0;
		this.bottomBar.setPosition(this.leftBar.getWidth(), this.leftBar.getWidth() * 1.5f, 8);
		this.addActor(this.bottomBar);

		// The horizontal bar texture is mirrored vertically with scale (1, −1); updateLabels later
		// replaces its colour with colorLeft's face colour.
		this.colorBarLeft = new Image(host.assets.loadSprite("thecube/cubeBarColorX.png", 1.8f));
		host.assets.fit(this.colorBarLeft, "thecube/cubeBarColorX.png", 1.8f);
		this.colorBarLeft.setColor(Color2.BAR_COLOR);
		this.colorBarLeft.setAlign(1);
		this.colorBarLeft.setScale(1, -1);
		this.colorBarLeft.setOrigin(0.5f, 1);
		this.colorBarLeft.getColor().a = 0;
		this.colorBarLeft.setPosition(this.getWidth() * 0.5f, this.topBar.getY(4) - this.topBar.getHeight() / 4, 4);
		this.addActor(this.colorBarLeft);

		this.shadowBarLeft = new Image(host.assets.loadSprite("thecube/cubeBarShadowX.png", 1.8f));
		host.assets.fit(this.shadowBarLeft, "thecube/cubeBarShadowX.png", 1.8f);
		this.shadowBarLeft.setAlign(1);
		this.shadowBarLeft.setColor(Color2.BAR_COLOR);
		this.shadowBarLeft.setScale(1, -1);
		this.shadowBarLeft.setOrigin(0.5f, 1);
		this.shadowBarLeft.getColor().a = 0;
		this.shadowBarLeft.setPosition(this.getWidth() * 0.5f, this.getHeight() - this.topBar.getHeight() / 4, 4);
		attachShadow(colorBarLeft, shadowBarLeft);

		this.colorBarBottom = new Image(host.assets.loadSprite("thecube/cubeBarColorX.png", 1.8f));
		host.assets.fit(this.colorBarBottom, "thecube/cubeBarColorX.png", 1.8f);
		this.colorBarBottom.setColor(Color2.YELLOW.copy());
		this.colorBarBottom.setOrigin(0.5f, 0);
		this.colorBarBottom.getColor().a = 0;
		this.colorBarBottom.setPosition(this.getWidth() * 0.5f, this.bottomBar.getY(1) + this.bottomBar.getHeight() * 0.5f, 4);
		this.addActor(this.colorBarBottom);

		this.shadowBarBottom = new Image(host.assets.loadSprite("thecube/cubeBarShadowX.png", 1.8f));
		host.assets.fit(this.shadowBarBottom, "thecube/cubeBarShadowX.png", 1.8f);
		this.shadowBarBottom.setColor(Color2.YELLOW.copy());
		this.shadowBarBottom.setOrigin(0.5f, 0);
		this.shadowBarBottom.getColor().a = 0;
		this.shadowBarBottom.setPosition(this.getWidth() * 0.5f, 0, 4);
		attachShadow(colorBarBottom, shadowBarBottom);

		this.colorBarTop = new Image(host.assets.loadSprite("thecube/cubeBarColorY.png", 1.8f));
		host.assets.fit(this.colorBarTop, "thecube/cubeBarColorY.png", 1.8f);
		this.colorBarTop.setColor(Color2.RED.copy());
		this.colorBarTop.setOrigin(0, 0.5f);
		this.colorBarTop.getColor().a = 0;
		this.colorBarTop.setPosition(this.leftBar.getX(1) + this.leftBar.getWidth() * 0.5f, this.getHeight() * 0.5f, 8);
		this.addActor(this.colorBarTop);

		this.shadowBarTop = new Image(host.assets.loadSprite("thecube/cubeBarShadowY.png", 1.8f));
		host.assets.fit(this.shadowBarTop, "thecube/cubeBarShadowY.png", 1.8f);
		this.shadowBarTop.setColor(Color2.RED.copy());
		this.shadowBarTop.setOrigin(0, 0.5f);
		this.shadowBarTop.getColor().a = 0;
		this.shadowBarTop.setPosition(0, this.getHeight() * 0.5f, 8);
		attachShadow(colorBarTop, shadowBarTop);

		this.colorBarRight = new Image(host.assets.loadSprite("thecube/cubeBarColorY.png", 1.8f));
		host.assets.fit(this.colorBarRight, "thecube/cubeBarColorY.png", 1.8f);
		this.colorBarRight.setColor(Color2.GREEN.copy());
		this.colorBarRight.setAlign(1);
		this.colorBarRight.setScale(-1, 1);
		this.colorBarRight.setOrigin(1, 0.5f);
		this.colorBarRight.getColor().a = 0;
		this.colorBarRight.setPosition(this.rightBar.getX(8) + this.colorBarRight.getWidth() / 2 - this.rightBar.getWidth() / 4,
			getHeight() * 0.5f, 1);
		this.addActor(this.colorBarRight);

		this.shadowBarRight = new Image(host.assets.loadSprite("thecube/cubeBarShadowY.png", 1.8f));
		host.assets.fit(this.shadowBarRight, "thecube/cubeBarShadowY.png", 1.8f);
		this.shadowBarRight.setColor(Color2.GREEN.copy());
		this.shadowBarRight.setAlign(1);
		this.shadowBarRight.setScale(-1, 1);
		this.shadowBarRight.setOrigin(1, 0.5f);
		this.shadowBarRight.getColor().a = 0;
		this.shadowBarRight.setPosition(this.getWidth() - this.rightBar.getWidth() / 4, this.getHeight() * 0.5f, 8);
		attachShadow(colorBarRight, shadowBarRight);

		// Placeholder text gives each label a laid-out size; updateLabels reads these heights for
		// spacing and replaces the text.
		this.labelTop = new Label<LabelActor>(new LabelActor(
			FontManager.instance().styled(host.context.getString(R.string.cube_right)),
			host.findTextureRegion(questions.Assets.AssetNames.LABEL_REGION)));
		this.labelTop.setTouchable(true);
		this.labelTop.getContent().layout();
		this.labelTop.setAlign(1);
		this.labelTop.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f, 1);
		this.labelTop.getColor().a = 0;
		this.addActor(this.labelTop);

		this.labelMiddle = new Label<LabelActor>(new LabelActor(
			FontManager.instance().styled(host.context.getString(R.string.cube_right)),
			host.findTextureRegion(questions.Assets.AssetNames.LABEL_REGION)));
		this.labelMiddle.setTouchable(true);
		this.labelMiddle.getContent().layout();
		this.labelMiddle.setAlign(1);
		this.labelMiddle.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f, 1);
		this.labelMiddle.getColor().a = 0;
		this.addActor(this.labelMiddle);

		this.labelBottom = new Label<LabelActor>(new LabelActor(
			FontManager.instance().styled(host.context.getString(R.string.cube_right)),
			host.findTextureRegion(questions.Assets.AssetNames.LABEL_REGION)));
		this.labelBottom.setTouchable(true);
		this.labelBottom.getContent().layout();
		this.labelBottom.setAlign(1);
		this.labelBottom.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f, 1);
		this.labelBottom.getColor().a = 0;
		this.addActor(this.labelBottom);

		// Each pointer sits 17.5 % of the card's size outside its edge, on layer 2.
		this.pointerTop = new Button(new Button.Style());
		this.pointerTop.setTouchable(true);
		this.pointerTop.getStyle().up = new TextureDrawable(host.assets.loadSprite("thecube/cubePointer.png", 0.80999994f));
		host.assets.fit(this.pointerTop, "thecube/cubePointer.png", 0.80999994f);
		this.pointerTop.setAlign(1);
		this.pointerTop.setPosition(this.getWidth() * 0.5f, this.getHeight() * 1.175f, 1);
		this.addToLayer(2, pointerTop);

		// One check sprite is shared by all four check marks, all positioned against pointerTop's
		// size since every pointer uses the same texture.
		Sprite pc = host.assets.loadSprite("thecube/cubeCheck.png", 0.80999994f);
		Actor checkTop = new Image(pc);
		host.assets.fit(checkTop, "thecube/cubeCheck.png", 0.80999994f);
		checkTop.setColor(questions.ColorPalette.rgb(0, 0, 0));
		checkTop.setPosition(this.pointerTop.getWidth() * 0.5f, this.pointerTop.getHeight() * 0.62f, 1);
		this.pointerTop.addActor(checkTop);

		this.pointerBottom = new Button(new Button.Style());
		this.pointerBottom.setTouchable(true);
		// The bottom pointer gets its own sprite load, flipped vertically, before becoming its
		// drawable.
		Sprite flipTex = host.assets.loadSprite("thecube/cubePointer.png", 0.80999994f);
		flipTex.flip(false, true);
		this.pointerBottom.getStyle().up = new TextureDrawable(flipTex);
		host.assets.fit(this.pointerBottom, "thecube/cubePointer.png", 0.80999994f);
		this.pointerBottom.setAlign(1);
		this.pointerBottom.setPosition(this.getWidth() * 0.5f, -this.getHeight() * 0.175f, 1);
		this.addToLayer(2, pointerBottom);

		Actor checkBottom = new Image(pc);
		host.assets.fit(checkBottom, "thecube/cubeCheck.png", 0.80999994f);
		checkBottom.setColor(questions.ColorPalette.rgb(0, 0, 0));
		// 0.38 mirrors the 0.62 height used on the other pointers, because this pointer's texture
		// is flipped.
		checkBottom.setPosition(this.pointerTop.getWidth() * 0.5f, this.pointerTop.getHeight() * 0.38f, 1);
		this.pointerBottom.addActor(checkBottom);

		this.pointerLeft = new Button(new Button.Style());
		this.pointerLeft.setTouchable(true);
		this.pointerLeft.getStyle().up = new TextureDrawable(host.assets.loadSprite("thecube/cubePointer.png", 0.80999994f));
		host.assets.fit(this.pointerLeft, "thecube/cubePointer.png", 0.80999994f);
		this.pointerLeft.setAlign(1);
		this.pointerLeft.setRotation(90);
		this.pointerLeft.setPosition(-this.getWidth() * 0.175f, this.getHeight() * 0.5f, 1);
		this.addToLayer(2, pointerLeft);

		Actor checkLeft = new Image(pc);
		host.assets.fit(checkLeft, "thecube/cubeCheck.png", 0.80999994f);
		checkLeft.setColor(questions.ColorPalette.rgb(0, 0, 0));
		checkLeft.setPosition(this.pointerTop.getWidth() * 0.5f, this.pointerTop.getHeight() * 0.62f, 1);
		checkLeft.setAlign(1);
		// The check mark is rotated against its pointer's +90° so it stays upright on screen.
		checkLeft.setRotation(-90);
		pointerLeft.addActor(checkLeft);

		this.pointerRight = new Button(new Button.Style());
		this.pointerRight.setTouchable(true);
		this.pointerRight.getStyle().up = new TextureDrawable(host.assets.loadSprite("thecube/cubePointer.png", 0.80999994f));
		host.assets.fit(this.pointerRight, "thecube/cubePointer.png", 0.80999994f);
		this.pointerRight.setAlign(1);
		this.pointerRight.setRotation(-90);
		this.pointerRight.setPosition(this.getWidth() * 1.175f, this.getHeight() * 0.5f, 1);
		this.addToLayer(2, pointerRight);

		Actor checkRight = new Image(pc);
		host.assets.fit(checkRight, "thecube/cubeCheck.png", 0.80999994f);
		checkRight.setColor(questions.ColorPalette.rgb(0, 0, 0));
		checkRight.setAlign(1);
		checkRight.setRotation(90);
		checkRight.setPosition(this.pointerTop.getWidth() * 0.5f, this.pointerTop.getHeight() * 0.62f, 1);
		pointerRight.addActor(checkRight);

		// Pointers stay hidden until bounced into view.
		pointerTop.setAlpha(0);
		pointerBottom.setAlpha(0);
		pointerLeft.setAlpha(0);
		pointerRight.setAlpha(0);
	}

	/**
	 * Only entry point for building the children; it must run before any other method here.
	 */
	public void initCube () {
		buildCube();
	}

	/**
	 * Scales the pointer to 1.1, then 0.9, then 1 over 0.14 + 0.07 + 0.1 = 0.31 s; unknown codes
	 * do nothing.
	 */
	public void bouncePointer (int direction) {
		Button target = null;
		if (direction == 1) target = pointerTop;
		else if (direction == 2) target = pointerBottom;
		else if (direction == 4) target = pointerLeft;
		else if (direction == 3) target = pointerRight;
		if (target == null) return;
		Tween step1 = Tween.to(target, 2, 0.14f).scale(1.1f, 1.1f).ease(Ease.EASE_BOUNCE);
		Tween step2 = Tween.to(target, 2, 0.07f).scale(0.9f, 0.9f);
		Tween step3 = Tween.to(target, 2, 0.1f).scale(1, 1).ease(Ease.EASE_BOUNCE);
		Timeline.createSequence().push(step1).push(step2).push(step3).start(host.tweens);
	}

	/**
	 * Begins a backward rotation, which spawns the next move and clears the bars.
	 */
	public void restartTurn () {
		rotateCube(1);
	}

	/**
	 * Waits 0.5 s before restarting, after the 0.3 s tint return that startSpin chose for
	 * whole-cube puzzles with no pointers.
	 */
	public void scheduleRestart () {
		if (puzzle.wholeCube)
			host.navigator.timer.scheduleTask(new Timer.Task() {
				@Override
				public void run () {
					restartTurn();
				}
			}, 0.5f);
	}
}
