package app.game;

import questions.ColorPalette;

/**
 * Face value, overlay and stack flags are read by updateFace and showBack, so set them before
 * calling either.
 */
public class Dice extends l4.h_2 {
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
		super(new l4.h_2.a_2());
		k1(true);
		s0(1);
	}

	l4.g_2 faceSprite, backSprite;
	l4.g_2 overlaySprite, glowSprite;

	/**
	 * Builds a new faceSprite on every call and, when hasOverlay is set, new overlay and glow
	 * sprites too.
	 */
	public void updateFace () {
		// Default color, replaced by the one the board gives this face's number
		d4.b_2 faceColor = ColorPalette.defaultColor();
		
		// Only 1 to 6 pick a color; any other number from the board keeps the palette default.
		int numberForEachColor = board.numberAt(faceValue);
		if (numberForEachColor == 1) {
			faceColor = d4.b_2.q("#ff6511");
		} else if (numberForEachColor == 2) {
			faceColor = d4.b_2.q("#11a8ff");
		} else if (numberForEachColor == 3) {
			faceColor = d4.b_2.q("#ec2222");
		} else if (numberForEachColor == 4) {
			faceColor = d4.b_2.q("#53d306");
		} else if (numberForEachColor == 5) {
			faceColor = d4.b_2.q("#ff5ed7");
		} else if (numberForEachColor == 6) {
			faceColor = d4.b_2.q("#f8c410");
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
		faceSprite = new l4.g_2(board.gameScreen.assets.region(path));
		board.gameScreen.assets.applySize(faceSprite, path);
		faceSprite.n0(ColorPalette.highlightColor());
		faceSprite.v0(M() * 0.5f, z() * 0.5f, 1);
		Q0(2, faceSprite);
		
		// The overlay and glow sprites are always created together, so the other methods check
		// only overlaySprite before using glowSprite.
		if(hasOverlay) {
		// Add the overlay sprite (initially hidden)
				overlaySprite = new l4.g_2(board.gameScreen.assets.region("sudoko/diceOverlay.png"));
				board.gameScreen.assets.applySize(overlaySprite, "sudoko/diceOverlay.png");
				overlaySprite.E0(false);
				O0(overlaySprite);
				overlaySprite.v0(M() * 0.5f, z() * 0.5f, 1);
		
		// Add the glow sprite (initially hidden)
				glowSprite = new l4.g_2(board.gameScreen.assets.region("sudoko/diceGlow2.png"));
				board.gameScreen.assets.applySize(glowSprite, "sudoko/diceGlow2.png");
				glowSprite.E0(false);
				O0(glowSprite);
				glowSprite.v0(M() * 0.5f, z() * 0.5f, 1);
		}	}

	/** Tints the back sprite when stacked */
	public void applyBackTint () {
		// showBack must already have run on this stacked dice, because backSprite is only created
		// there.
		if (isStacked) {
			d4.b_2 backColor = d4.b_2.q("#4d2f4d");
			backSprite.n0(backColor);
		}
	}
	
	/** Dims the image and the face sprite */
	public void darkenFace () {
		// 0.19607843 is 50/255.
		j4.a_2 fadeAction = k4.a_2.c(0.19607843f, 0.25f);
		Z1().k(fadeAction);
		
		// Also dim the face sprite
		j4.a_2 fadeAction2 = k4.a_2.c(0.19607843f, 0.25f);
		faceSprite.k(fadeAction2);
	}

	/** Hides the overlay and glow sprites */
	public void hideOverlay () {
		// overlaySprite is only non-null if hasOverlay was true on the last updateFace.
		if (overlaySprite != null) {
			w0(0f);
			overlaySprite.E0(false);
			glowSprite.E0(false);
		}
	}

	/** Tints the back sprite a lighter shade when stacked */
	public void applyDimTint () {
		if (isStacked) {
			d4.b_2 backColor = d4.b_2.q("#907490");
			backSprite.n0(backColor);
		}
	}

	/**
	 * A stacked dice fades its back in from zero alpha. Any other dice pops for 0.14 + 0.07 + 0.1
	 * = 0.31s and then calls markDone.
	 */
	public void showBack () {
		if (isStacked) {
			// Reset the scale and make this dice transparent
			x0(1);
			x().d = 0;
			
			// Make face sprite fully transparent
			faceSprite.x().d = 0;
			
			// Create back sprite
			backSprite = new l4.g_2(board.gameScreen.assets.scaledRegion("sudoko/diceBack.png", baseScale));
			board.gameScreen.assets.applyScaledSize(backSprite, "sudoko/diceBack.png", baseScale);
			// Tint the back
			d4.b_2 d4Color = d4.b_2.q("#4d2f4d");
			backSprite.n0(d4Color);
			backSprite.x().d = 0;
			Q0(0, backSprite);
			backSprite.v0(M() * 0.5f, z() * 0.5f, 1);
			// Animate the back sprite in
			j4.a_2 fadeInAction = k4.a_2.j(0.5f);
			backSprite.k(fadeInAction);
		} else {
			j3.d_2 scaleUpTween1 = j3.d_2.S(this, 2, 0.14f)
				.O(1.1f, 1.1f)
				.G(j3.h_2.f);

			j3.d_2 scaleDownTween2 = j3.d_2.S(this, 2, 0.07f)
				.O(0.9f, 0.9f);

			j3.d_2 scaleUpTween3 = j3.d_2.S(this, 2, 0.1f)
				.O(1.0f, 1.0f)
				.G(j3.h_2.f);

			j3.d_2 done = j3.d_2.F(new j3.f_2() {
				@Override
				public void a (int type, j3.a_2<?> event) {
					markDone();
				}
			});

			// Compose the animation sequence
			j3.a_2 sequence =j3.c_2.G()
				.I(scaleUpTween1)
				.I(scaleDownTween2)
				.I(scaleUpTween3)
				.I(done);
			
			
			
			// Apply immediate tint overlay and then fade it out
			d4.b_2 originalColor = new d4.b_2(x());
				sequence.y(board.gameScreen.tweenManager);

			n0(ColorPalette.highlightColor());
			k4.d_2 matchAction = k4.a_2.f(originalColor, 0.3f);
			Z1().k(matchAction);
			
			
		}
	

	}
	/**
	 * This is the same 0.31s pop as showBack, but it never marks the dice done. The flash lasts
	 * 0.05 + 0.2 + 0.1 = 0.35s.
	 */
	public void playSparkle () {
		// Pop the scale and return to normal
		j3.d_2 scaleUpTween1 = j3.d_2.S(this, 2, 0.14f)
				.O(1.1f, 1.1f)
				.G(j3.h_2.f);

			j3.d_2 scaleDownTween2 = j3.d_2.S(this, 2, 0.07f)
				.O(0.9f, 0.9f);

			j3.d_2 scaleUpTween3 = j3.d_2.S(this, 2, 0.1f)
				.O(1.0f, 1.0f)
				.G(j3.h_2.f);

			// Compose the animation sequence
			j3.c_2.G()
			.I(scaleUpTween1)
			.I(scaleDownTween2)
			.I(scaleUpTween3)
			.y(board.gameScreen.tweenManager);
			d4.b_2 originalColor = new d4.b_2(x());
			
			// Sparkle effect - quick bright flash
			j3.d_2 sparkleTween = j3.d_2.S(Z1(), 7, 0.05f)
				.P(1.0f, 1.0f, 1.0f);
			j3.d_2 backToNormal = j3.d_2.S(Z1(), 7, 0.1f)
				.P(originalColor.a, originalColor.b, originalColor.c);
			j3.c_2.G()
				.I(sparkleTween)
				.I(j3.d_2.S(Z1(), -1, 0.2f)) // Stay white for 0.2f
				.I(backToNormal)
				.y(board.gameScreen.tweenManager);
	
	}

	// Keeps the image's color in step with this dice's color
	@Override
	public void n0 (d4.b_2 tint) {
		super.n0(tint);
		if (Z1() != null) {
			Z1().n0(tint);
		}
	}

	public void playExit () {
		e0();
		board.O0(this);
		s0(1);
		
		// Scale shrink
		j3.d_2 scaleOut = j3.d_2.S(this, 2, 0.2f)
				.O(0.9f, 0.9f)
				.G(j3.h_2.f);
		
		j3.d_2 scaleIn = j3.d_2.S(this, 2, 0.2f)
			.O(1.0f, 1.0f)
			.G(j3.h_2.f);
		
		// Shake animation in timeline: a small move left, then right and left repeated
		j3.d_2 shakeLeft1 = j3.d_2.S(this, 1, 0.05f)
			.O(O() - M() * 0.03f, Q());
		
		j3.d_2 shakeRight1 = j3.d_2.S(this, 1, 0.05f)
			.O(O() + M() * 0.06f, Q());
		
		j3.d_2 shakeLeft2 = j3.d_2.S(this, 1, 0.05f)
			.O(O() - M() * 0.06f, Q());
		
		j3.d_2 shakeCenter = j3.d_2.S(this, 1, 0)
			.O(O(), Q());
		
		j3.c_2 shakaGroup = j3.c_2.G()
			.I(shakeRight1)
			.I(shakeLeft2)
			.t(4, 0);
		
		// Compose final timeline with all animations
		j3.c_2.G()
			.I(j3.d_2.S(this, -1, 0.1f))  // Wait 0.1f
			.I(scaleOut)             // Shrink
			.I(j3.d_2.S(this, -1, 0.3f))
			.I(shakeLeft1)
			.H(shakaGroup)
			.I(shakeCenter)
			.I(scaleIn)
			.y(board.gameScreen.tweenManager);
		
	}

	/** Completes the merge: drops the back sprite and shows the source dice's face */
	public void completeMerge () {
		// backSprite is used without a null check, so a stacked dice must have gone through
		// showBack first.
		if (isStacked && canMerge && sourceDice != null) {
			// Reset the scale
			x0(1);
			// Set before updateFace so the merged face also gets its overlay and glow.
			hasOverlay = true;
			// Stop and remove the back sprite
			board.gameScreen.tweenManager.c(backSprite);
			backSprite.o();
			backSprite.e0();
			// updateFace assigns a new faceSprite, so the old one is handled here while it is
			// still referenced.
			if(faceSprite != null) {
			faceSprite.o();
			faceSprite.e0();
			}
			faceValue = sourceDice.faceValue;
			updateFace();
			// Undoes the zero alpha set in showBack.
			x().d = 1;
			faceSprite.x().d = 1;
		}
	}

	/** Resets the scale to normal */
	public void resetScale () {
		x0(1);
	}

	/** Shows the overlay and glow sprites and starts a zoom pulse */
	public void playGlow () {
		if (overlaySprite != null) {
			w0(0f);
			overlaySprite.E0(true);
			overlaySprite.o();
			j4.a_2 fadeIn1 = k4.a_2.c(1f, 0.3f);
			// 80/255 is about 0.31, and 180/255 is about 0.71.
			j4.a_2 fadeOut1 = k4.a_2.c(80f / 255f, 0.3f);
			j4.a_2 colorCycle1 = k4.a_2.M(fadeIn1, fadeOut1);
			k4.a_2.m(colorCycle1);
			
			glowSprite.E0(true);
			glowSprite.o();
			j4.a_2 fadeIn2 = k4.a_2.c(180f / 255f, 0.75f);
			
			j4.a_2 fadeOut2 = k4.a_2.c(80f / 255f, 0.75f);
			j4.a_2 colorCycle2 = k4.a_2.M(fadeIn2, fadeOut2);
			k4.a_2.m(colorCycle2);
			glowSprite.x().d = 0;
			
			// One zoom cycle takes 0.2 + 0.2 = 0.4s.
			j4.a_2 scaleUp = k4.a_2.J(0.9f, 0.9f, 0.2f);
			j4.a_2 scaleDown = k4.a_2.J(1.0f, 1.0f, 0.2f);
			j4.a_2 zoomPulse = k4.a_2.M(scaleUp, scaleDown);
			k(k4.a_2.m(zoomPulse));
		}
	}

/** Stops rolling and, if the dice can merge, starts an endless wobble. */
	public void shake () {
		// Rolling is cleared even when the dice cannot merge.
		isRolling = false;
		if(canMerge) {
		s0(1);
		w0(-3.5f);
		j4.a_2 shakeLeft = k4.a_2.E(7f, 0.15f);
		j4.a_2 shakeRight = k4.a_2.E(-7f, 0.15f);
		j4.a_2 shakeAction = k4.a_2.M(shakeLeft, shakeRight);
		k(k4.a_2.m(shakeAction));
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
	public d4.b_2 x () {
		if (Z1() != null) {
			return Z1().x();
		}
		return super.x();
	}
}
