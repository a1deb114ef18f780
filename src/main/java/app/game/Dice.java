package app.game;

import questions.ColorPalette;

/**
 * Face value, overlay and stack flags are read by updateFace and showBack, so set them before
 * calling either.
 */
public class Dice extends com.badlogic.gdx.scenes.scene2d.ui.Button {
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
		super(new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle());
		setTransform(true);
		setOrigin(1);
	}

	com.badlogic.gdx.scenes.scene2d.ui.Image faceSprite, backSprite;
	com.badlogic.gdx.scenes.scene2d.ui.Image overlaySprite, glowSprite;

	/**
	 * Builds a new faceSprite on every call and, when hasOverlay is set, new overlay and glow
	 * sprites too.
	 */
	public void updateFace () {
		// Default color, replaced by the one the board gives this face's number
		com.badlogic.gdx.graphics.Color faceColor = ColorPalette.defaultColor();
		
		// Only 1 to 6 pick a color; any other number from the board keeps the palette default.
		int numberForEachColor = board.numberAt(faceValue);
		if (numberForEachColor == 1) {
			faceColor = com.badlogic.gdx.graphics.Color.valueOf("#ff6511");
		} else if (numberForEachColor == 2) {
			faceColor = com.badlogic.gdx.graphics.Color.valueOf("#11a8ff");
		} else if (numberForEachColor == 3) {
			faceColor = com.badlogic.gdx.graphics.Color.valueOf("#ec2222");
		} else if (numberForEachColor == 4) {
			faceColor = com.badlogic.gdx.graphics.Color.valueOf("#53d306");
		} else if (numberForEachColor == 5) {
			faceColor = com.badlogic.gdx.graphics.Color.valueOf("#ff5ed7");
		} else if (numberForEachColor == 6) {
			faceColor = com.badlogic.gdx.graphics.Color.valueOf("#f8c410");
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
		n0(faceColor);
		
		// Add the face sprite
		faceSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(board.gameScreen.model.loadImage(path));
		board.gameScreen.model.placeImage(faceSprite, path);
		faceSprite.setColor(ColorPalette.highlightColor());
		faceSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		addActorAt(2, faceSprite);
		
		// The overlay and glow sprites are always created together, so the other methods check
		// only overlaySprite before using glowSprite.
		if(hasOverlay) {
		// Add the overlay sprite (initially hidden)
				overlaySprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(board.gameScreen.model.loadImage("sudoko/diceOverlay.png"));
				board.gameScreen.model.placeImage(overlaySprite, "sudoko/diceOverlay.png");
				overlaySprite.setVisible(false);
				addActor(overlaySprite);
				overlaySprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		
		// Add the glow sprite (initially hidden)
				glowSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(board.gameScreen.model.loadImage("sudoko/diceGlow2.png"));
				board.gameScreen.model.placeImage(glowSprite, "sudoko/diceGlow2.png");
				glowSprite.setVisible(false);
				addActor(glowSprite);
				glowSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		}	}

	/** Tints the back sprite when stacked */
	public void applyBackTint () {
		// showBack must already have run on this stacked dice, because backSprite is only created
		// there.
		if (isStacked) {
			com.badlogic.gdx.graphics.Color backColor = com.badlogic.gdx.graphics.Color.valueOf("#4d2f4d");
			backSprite.setColor(backColor);
		}
	}
	
	/** Dims the image and the face sprite */
	public void darkenFace () {
		// 0.19607843 is 50/255.
		com.badlogic.gdx.scenes.scene2d.Action fadeAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.19607843f, 0.25f);
		Z1().k(fadeAction);
		
		// Also dim the face sprite
		com.badlogic.gdx.scenes.scene2d.Action fadeAction2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.19607843f, 0.25f);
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
			com.badlogic.gdx.graphics.Color backColor = com.badlogic.gdx.graphics.Color.valueOf("#907490");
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
			x().a = 0;
			
			// Make face sprite fully transparent
			faceSprite.getColor().a = 0;
			
			// Create back sprite
			backSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(board.gameScreen.model.loadImageScaled("sudoko/diceBack.png", baseScale));
			board.gameScreen.model.placeImageScaled(backSprite, "sudoko/diceBack.png", baseScale);
			// Tint the back
			com.badlogic.gdx.graphics.Color d4Color = com.badlogic.gdx.graphics.Color.valueOf("#4d2f4d");
			backSprite.setColor(d4Color);
			backSprite.getColor().a = 0;
			addActorAt(0, backSprite);
			backSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
			// Animate the back sprite in
			com.badlogic.gdx.scenes.scene2d.Action fadeInAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f);
			backSprite.addAction(fadeInAction);
		} else {
			aurelienribon.tweenengine.Tween scaleUpTween1 = aurelienribon.tweenengine.Tween.to(this, 2, 0.14f)
				.target(1.1f, 1.1f)
				.ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

			aurelienribon.tweenengine.Tween scaleDownTween2 = aurelienribon.tweenengine.Tween.to(this, 2, 0.07f)
				.target(0.9f, 0.9f);

			aurelienribon.tweenengine.Tween scaleUpTween3 = aurelienribon.tweenengine.Tween.to(this, 2, 0.1f)
				.target(1.0f, 1.0f)
				.ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

			aurelienribon.tweenengine.Tween done = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback() {
				@Override
				public void a (int type, aurelienribon.tweenengine.BaseTween<?> event) {
					markDone();
				}
			});

			// Compose the animation sequence
			aurelienribon.tweenengine.BaseTween sequence =aurelienribon.tweenengine.Timeline.createSequence()
				.push(scaleUpTween1)
				.push(scaleDownTween2)
				.push(scaleUpTween3)
				.push(done);
			
			
			
			// Apply immediate tint overlay and then fade it out
			com.badlogic.gdx.graphics.Color originalColor = new com.badlogic.gdx.graphics.Color(x());
				sequence.start(board.gameScreen.popupClock);

			n0(ColorPalette.highlightColor());
			k4.d_2 matchAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(originalColor, 0.3f);
			Z1().k(matchAction);
			
			
		}
	

	}
	/**
	 * This is the same 0.31s pop as showBack, but it never marks the dice done. The flash lasts
	 * 0.05 + 0.2 + 0.1 = 0.35s.
	 */
	public void playSparkle () {
		// Pop the scale and return to normal
		aurelienribon.tweenengine.Tween scaleUpTween1 = aurelienribon.tweenengine.Tween.to(this, 2, 0.14f)
				.target(1.1f, 1.1f)
				.ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

			aurelienribon.tweenengine.Tween scaleDownTween2 = aurelienribon.tweenengine.Tween.to(this, 2, 0.07f)
				.target(0.9f, 0.9f);

			aurelienribon.tweenengine.Tween scaleUpTween3 = aurelienribon.tweenengine.Tween.to(this, 2, 0.1f)
				.target(1.0f, 1.0f)
				.ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

			// Compose the animation sequence
			aurelienribon.tweenengine.Timeline.createSequence()
			.push(scaleUpTween1)
			.push(scaleDownTween2)
			.push(scaleUpTween3)
			.start(board.gameScreen.popupClock);
			com.badlogic.gdx.graphics.Color originalColor = new com.badlogic.gdx.graphics.Color(x());
			
			// Sparkle effect - quick bright flash
			aurelienribon.tweenengine.Tween sparkleTween = aurelienribon.tweenengine.Tween.S(Z1(), 7, 0.05f)
				.P(1.0f, 1.0f, 1.0f);
			aurelienribon.tweenengine.Tween backToNormal = aurelienribon.tweenengine.Tween.S(Z1(), 7, 0.1f)
				.P(originalColor.a, originalColor.b, originalColor.c);
			aurelienribon.tweenengine.Timeline.createSequence()
				.push(sparkleTween)
				.I(aurelienribon.tweenengine.Tween.S(Z1(), -1, 0.2f)) // Stay white for 0.2f
				.I(backToNormal)
				.y(board.gameScreen.popupClock);
	
	}

	// Keeps the image's color in step with this dice's color
	@Override
	public void n0 (com.badlogic.gdx.graphics.Color tint) {
		super.n0(tint);
		if (Z1() != null) {
			Z1().n0(tint);
		}
	}

	public void playExit () {
		remove();
		board.addActor(this);
		setOrigin(1);
		
		// Scale shrink
		aurelienribon.tweenengine.Tween scaleOut = aurelienribon.tweenengine.Tween.to(this, 2, 0.2f)
				.target(0.9f, 0.9f)
				.ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
		
		aurelienribon.tweenengine.Tween scaleIn = aurelienribon.tweenengine.Tween.to(this, 2, 0.2f)
			.target(1.0f, 1.0f)
			.ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
		
		// Shake animation in timeline: a small move left, then right and left repeated
		aurelienribon.tweenengine.Tween shakeLeft1 = aurelienribon.tweenengine.Tween.to(this, 1, 0.05f)
			.target(getX() - getWidth() * 0.03f, getY());
		
		aurelienribon.tweenengine.Tween shakeRight1 = aurelienribon.tweenengine.Tween.to(this, 1, 0.05f)
			.target(getX() + getWidth() * 0.06f, getY());
		
		aurelienribon.tweenengine.Tween shakeLeft2 = aurelienribon.tweenengine.Tween.to(this, 1, 0.05f)
			.target(getX() - getWidth() * 0.06f, getY());
		
		aurelienribon.tweenengine.Tween shakeCenter = aurelienribon.tweenengine.Tween.to(this, 1, 0)
			.target(getX(), getY());
		
		aurelienribon.tweenengine.Timeline shakaGroup = aurelienribon.tweenengine.Timeline.createSequence()
			.push(shakeRight1)
			.push(shakeLeft2)
			.repeat(4, 0);
		
		// Compose final timeline with all animations
		aurelienribon.tweenengine.Timeline.createSequence()
			.push(aurelienribon.tweenengine.Tween.to(this, -1, 0.1f))  // Wait 0.1f
			.push(scaleOut)             // Shrink
			.push(aurelienribon.tweenengine.Tween.to(this, -1, 0.3f))
			.push(shakeLeft1)
			.push(shakaGroup)
			.push(shakeCenter)
			.push(scaleIn)
			.start(board.gameScreen.popupClock);
		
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
			board.gameScreen.popupClock.killTarget(backSprite);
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
			x().a = 1;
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
			com.badlogic.gdx.scenes.scene2d.Action fadeIn1 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1f, 0.3f);
			// 80/255 is about 0.31, and 180/255 is about 0.71.
			com.badlogic.gdx.scenes.scene2d.Action fadeOut1 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(80f / 255f, 0.3f);
			com.badlogic.gdx.scenes.scene2d.Action colorCycle1 = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(fadeIn1, fadeOut1);
			com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(colorCycle1);
			
			glowSprite.setVisible(true);
			glowSprite.clearActions();
			com.badlogic.gdx.scenes.scene2d.Action fadeIn2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(180f / 255f, 0.75f);
			
			com.badlogic.gdx.scenes.scene2d.Action fadeOut2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(80f / 255f, 0.75f);
			com.badlogic.gdx.scenes.scene2d.Action colorCycle2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(fadeIn2, fadeOut2);
			com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(colorCycle2);
			glowSprite.getColor().a = 0;
			
			// One zoom cycle takes 0.2 + 0.2 = 0.4s.
			com.badlogic.gdx.scenes.scene2d.Action scaleUp = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.9f, 0.9f, 0.2f);
			com.badlogic.gdx.scenes.scene2d.Action scaleDown = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.2f);
			com.badlogic.gdx.scenes.scene2d.Action zoomPulse = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(scaleUp, scaleDown);
			addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(zoomPulse));
		}
	}

/** Stops rolling and, if the dice can merge, starts an endless wobble. */
	public void shake () {
		// Rolling is cleared even when the dice cannot merge.
		isRolling = false;
		if(canMerge) {
		setOrigin(1);
		setRotation(-3.5f);
		com.badlogic.gdx.scenes.scene2d.Action shakeLeft = com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(7f, 0.15f);
		com.badlogic.gdx.scenes.scene2d.Action shakeRight = com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(-7f, 0.15f);
		com.badlogic.gdx.scenes.scene2d.Action shakeAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shakeLeft, shakeRight);
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(shakeAction));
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
	public com.badlogic.gdx.graphics.Color x () {
		if (Z1() != null) {
			return Z1().x();
		}
		return super.x();
	}
}
