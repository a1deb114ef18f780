package app.game;

import questions.ColorPalette;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Face value, overlay and stack flags are read by updateFace and showBack, so set them before
 * calling either.
 */
public class Dice extends ImageButton {
	public int slot;
	public int row;
	public int faceValue;
	public boolean isStacked;
	public boolean isRolling;
	public boolean hasOverlay;
	public boolean canMerge;
	public boolean isFixed;
	public boolean isDragging;
	public MatchBoard board;
	public float baseScale = 1;
	public Dice previousDice;
	public Dice sourceDice;    // Dice whose face value is taken over in completeMerge
	public boolean done;

	public Dice () {
		super(new ImageButton.ImageButtonStyle());
		setTransform(true);
		setOrigin(1);
	}

	Image faceSprite, backSprite;
	Image overlaySprite, glowSprite;

	/**
	 * Builds a new faceSprite on every call and, when hasOverlay is set, new overlay and glow
	 * sprites too.
	 */
	public void updateFace () {
		// Default color, replaced by the one the board gives this face's number
		Color faceColor = ColorPalette.defaultColor();
		
		// Only 1 to 6 pick a color; any other number from the board keeps the palette default.
		int numberForEachColor = board.numberAt(faceValue);
		if (numberForEachColor == 1) {
			faceColor = Color.valueOf("#ff6511");
		} else if (numberForEachColor == 2) {
			faceColor = Color.valueOf("#11a8ff");
		} else if (numberForEachColor == 3) {
			faceColor = Color.valueOf("#ec2222");
		} else if (numberForEachColor == 4) {
			faceColor = Color.valueOf("#53d306");
		} else if (numberForEachColor == 5) {
			faceColor = Color.valueOf("#ff5ed7");
		} else if (numberForEachColor == 6) {
			faceColor = Color.valueOf("#f8c410");
		}

		String path;
		// A face value outside 1 to 6 falls back to "dice1.png", which is outside the "sudoko/"
		// folder the other faces use.
		if(faceValue == 1) {
			path = "sudoko/dice1o.png";
		} else if(faceValue == 2) {
			path = "sudoko/dice2o.png";
		} else if(faceValue == 3) {
			path = "sudoko/dice3o.png";
		} else if(faceValue == 4) {
			path = "sudoko/dice4o.png";
		} else if(faceValue == 5) {
			path = "sudoko/dice5o.png";
		} else if(faceValue == 6) {
			path = "sudoko/dice6o.png";
		} else {
			path = "dice1.png";
		}
		// This goes through the n0 override below, so the tint also reaches Z1() when it is
		// non-null.
		setColor(faceColor);
		
		// Add the face sprite
		faceSprite = new Image(board.gameScreen.assets.region(path));
		board.gameScreen.assets.applySize(faceSprite, path);
		faceSprite.setColor(ColorPalette.highlightColor());
		faceSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		addActorAt(2, faceSprite);
		
		// The overlay and glow sprites are always created together, so the other methods check
		// only overlaySprite before using glowSprite.
		if(hasOverlay) {
		// Add the overlay sprite (initially hidden)
				overlaySprite = new Image(board.gameScreen.assets.region("sudoko/diceOverlay.png"));
				board.gameScreen.assets.applySize(overlaySprite, "sudoko/diceOverlay.png");
				overlaySprite.setVisible(false);
				addActor(overlaySprite);
				overlaySprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		
		// Add the glow sprite (initially hidden)
				glowSprite = new Image(board.gameScreen.assets.region("sudoko/diceGlow2.png"));
				board.gameScreen.assets.applySize(glowSprite, "sudoko/diceGlow2.png");
				glowSprite.setVisible(false);
				addActor(glowSprite);
				glowSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		}	}

	/** Tints the back sprite when stacked */
	public void applyBackTint () {
		// showBack must already have run on this stacked dice, because backSprite is only created
		// there.
		if (isStacked) {
			Color backColor = Color.valueOf("#4d2f4d");
			backSprite.setColor(backColor);
		}
	}
	
	/** Dims the image and the face sprite */
	public void darkenFace () {
		// 0.19607843 is 50/255.
		Action fadeAction = Actions.alpha(0.19607843f, 0.25f);
		getImage().addAction(fadeAction);
		
		// Also dim the face sprite
		Action fadeAction2 = Actions.alpha(0.19607843f, 0.25f);
		faceSprite.addAction(fadeAction2);
	}

	/** Hides the overlay and glow sprites */
	public void hideOverlay () {
		// overlaySprite is only non-null if hasOverlay was true on the last updateFace.
		if (overlaySprite != null) {
			setRotation(0f);
			overlaySprite.setVisible(false);
			glowSprite.setVisible(false);
		}
	}

	/** Tints the back sprite a lighter shade when stacked */
	public void applyDimTint () {
		if (isStacked) {
			Color backColor = Color.valueOf("#907490");
			backSprite.setColor(backColor);
		}
	}

	/**
	 * A stacked dice fades its back in from zero alpha. Any other dice pops for 0.14 + 0.07 + 0.1
	 * = 0.31s and then calls markDone.
	 */
	public void showBack () {
		if (isStacked) {
			// Reset the scale and make this dice transparent
			setScale(1);
			getColor().a = 0;
			
			// Make face sprite fully transparent
			faceSprite.getColor().a = 0;
			
			// Create back sprite
			backSprite = new Image(board.gameScreen.assets.scaledRegion("sudoko/diceBack.png", baseScale));
			board.gameScreen.assets.applyScaledSize(backSprite, "sudoko/diceBack.png", baseScale);
			// Tint the back
			Color d4Color = Color.valueOf("#4d2f4d");
			backSprite.setColor(d4Color);
			backSprite.getColor().a = 0;
			addActorAt(0, backSprite);
			backSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
			// Animate the back sprite in
			Action fadeInAction = Actions.fadeIn(0.5f);
			backSprite.addAction(fadeInAction);
		} else {
			Tween scaleUpTween1 = Tween.to(this, 2, 0.14f)
				.target(1.1f, 1.1f)
				.ease(TweenEquations.easeOutCubic);

			Tween scaleDownTween2 = Tween.to(this, 2, 0.07f)
				.target(0.9f, 0.9f);

			Tween scaleUpTween3 = Tween.to(this, 2, 0.1f)
				.target(1.0f, 1.0f)
				.ease(TweenEquations.easeOutCubic);

			Tween done = Tween.call(new TweenCallback() {
				@Override
				public void onEvent (int type, BaseTween<?> event) {
					markDone();
				}
			});

			// Compose the animation sequence
			BaseTween sequence =Timeline.createSequence()
				.push(scaleUpTween1)
				.push(scaleDownTween2)
				.push(scaleUpTween3)
				.push(done);
			
			
			
			// Apply immediate tint overlay and then fade it out
			Color originalColor = new Color(getColor());
				sequence.start(board.gameScreen.tweenManager);

			setColor(ColorPalette.highlightColor());
			ColorAction matchAction = Actions.color(originalColor, 0.3f);
			getImage().addAction(matchAction);
			
			
		}
	

	}
	/**
	 * This is the same 0.31s pop as showBack, but it never marks the dice done. The flash lasts
	 * 0.05 + 0.2 + 0.1 = 0.35s.
	 */
	public void playSparkle () {
		// Pop the scale and return to normal
		Tween scaleUpTween1 = Tween.to(this, 2, 0.14f)
				.target(1.1f, 1.1f)
				.ease(TweenEquations.easeOutCubic);

			Tween scaleDownTween2 = Tween.to(this, 2, 0.07f)
				.target(0.9f, 0.9f);

			Tween scaleUpTween3 = Tween.to(this, 2, 0.1f)
				.target(1.0f, 1.0f)
				.ease(TweenEquations.easeOutCubic);

			// Compose the animation sequence
			Timeline.createSequence()
			.push(scaleUpTween1)
			.push(scaleDownTween2)
			.push(scaleUpTween3)
			.start(board.gameScreen.tweenManager);
			Color originalColor = new Color(getColor());
			
			// Sparkle effect - quick bright flash
			Tween sparkleTween = Tween.to(getImage(), 7, 0.05f)
				.target(1.0f, 1.0f, 1.0f);
			Tween backToNormal = Tween.to(getImage(), 7, 0.1f)
				.target(originalColor.r, originalColor.g, originalColor.b);
			Timeline.createSequence()
				.push(sparkleTween)
				.push(Tween.to(getImage(), -1, 0.2f)) // Stay white for 0.2f
				.push(backToNormal)
				.start(board.gameScreen.tweenManager);
	
	}

	// Keeps the image's color in step with this dice's color
	@Override
	public void setColor(Color tint) {
		super.setColor(tint);
		if (getImage() != null) {
			getImage().setColor(tint);
		}
	}

	public void playExit () {
		remove();
		board.addActor(this);
		setOrigin(1);
		
		// Scale shrink
		Tween scaleOut = Tween.to(this, 2, 0.2f)
				.target(0.9f, 0.9f)
				.ease(TweenEquations.easeOutCubic);
		
		Tween scaleIn = Tween.to(this, 2, 0.2f)
			.target(1.0f, 1.0f)
			.ease(TweenEquations.easeOutCubic);
		
		// Shake animation in timeline: a small move left, then right and left repeated
		Tween shakeLeft1 = Tween.to(this, 1, 0.05f)
			.target(getX() - getWidth() * 0.03f, getY());
		
		Tween shakeRight1 = Tween.to(this, 1, 0.05f)
			.target(getX() + getWidth() * 0.06f, getY());
		
		Tween shakeLeft2 = Tween.to(this, 1, 0.05f)
			.target(getX() - getWidth() * 0.06f, getY());
		
		Tween shakeCenter = Tween.to(this, 1, 0)
			.target(getX(), getY());
		
		Timeline shakaGroup = Timeline.createSequence()
			.push(shakeRight1)
			.push(shakeLeft2)
			.repeat(4, 0);
		
		// Compose final timeline with all animations
		Timeline.createSequence()
			.push(Tween.to(this, -1, 0.1f))  // Wait 0.1f
			.push(scaleOut)             // Shrink
			.push(Tween.to(this, -1, 0.3f))
			.push(shakeLeft1)
			.push(shakaGroup)
			.push(shakeCenter)
			.push(scaleIn)
			.start(board.gameScreen.tweenManager);
		
	}

	/** Completes the merge: drops the back sprite and shows the source dice's face */
	public void completeMerge () {
		// backSprite is used without a null check, so a stacked dice must have gone through
		// showBack first.
		if (isStacked && canMerge && sourceDice != null) {
			// Reset the scale
			setScale(1);
			// Set before updateFace so the merged face also gets its overlay and glow.
			hasOverlay = true;
			// Stop and remove the back sprite
			board.gameScreen.tweenManager.killTarget(backSprite);
			backSprite.clearActions();
			backSprite.remove();
			// updateFace assigns a new faceSprite, so the old one is handled here while it is
			// still referenced.
			if(faceSprite != null) {
			faceSprite.clearActions();
			faceSprite.remove();
			}
			faceValue = sourceDice.faceValue;
			updateFace();
			// Undoes the zero alpha set in showBack.
			getColor().a = 1;
			faceSprite.getColor().a = 1;
		}
	}

	/** Resets the scale to normal */
	public void resetScale () {
		setScale(1);
	}

	/** Shows the overlay and glow sprites and starts a zoom pulse */
	public void playGlow () {
		if (overlaySprite != null) {
			setRotation(0f);
			overlaySprite.setVisible(true);
			overlaySprite.clearActions();
			Action fadeIn1 = Actions.alpha(1f, 0.3f);
			// 80/255 is about 0.31, and 180/255 is about 0.71.
			Action fadeOut1 = Actions.alpha(80f / 255f, 0.3f);
			Action colorCycle1 = Actions.sequence(fadeIn1, fadeOut1);
			overlaySprite.addAction(Actions.forever(colorCycle1));
			
			glowSprite.setVisible(true);
			glowSprite.clearActions();
			Action fadeIn2 = Actions.alpha(180f / 255f, 0.75f);
			
			Action fadeOut2 = Actions.alpha(80f / 255f, 0.75f);
			Action colorCycle2 = Actions.sequence(fadeIn2, fadeOut2);
			glowSprite.addAction(Actions.forever(colorCycle2));
			glowSprite.getColor().a = 0;
			
			// One zoom cycle takes 0.2 + 0.2 = 0.4s.
			Action scaleUp = Actions.scaleTo(0.9f, 0.9f, 0.2f);
			Action scaleDown = Actions.scaleTo(1.0f, 1.0f, 0.2f);
			Action zoomPulse = Actions.sequence(scaleUp, scaleDown);
			addAction(Actions.forever(zoomPulse));
		}
	}

/** Stops rolling and, if the dice can merge, starts an endless wobble. */
	public void shake () {
		// Rolling is cleared even when the dice cannot merge.
		isRolling = false;
		if(canMerge) {
		setOrigin(1);
		setRotation(-3.5f);
		Action shakeLeft = Actions.rotateBy(7f, 0.15f);
		Action shakeRight = Actions.rotateBy(-7f, 0.15f);
		Action shakeAction = Actions.sequence(shakeLeft, shakeRight);
		addAction(Actions.forever(shakeAction));
		}
	}
	/**
	 * A fixed dice is never marked here; use setDone to force it.
	 */
	public void markDone () {
		if (!isFixed) {
			done = true;
		}
	}
	public void setDone () {
		done = true;
	}

	// Reports the image's color when there is an image
	@Override
	public Color getColor () {
		if (getImage() != null) {
			return getImage().getColor();
		}
		return super.getColor();
	}

	// The steps MatchPairsScreen calls on its target dice: picked up, sent home, arrived in place.

	/** A picked-up target glows until it is dropped or sent home. */
	public void onPickedUp () {
		playGlow();
	}

	public void onReturnHome () {
		hideOverlay();
	}

	/** A target that has slid in pops and can then be picked up. */
	public void onArrived () {
		showBack();
	}
}
