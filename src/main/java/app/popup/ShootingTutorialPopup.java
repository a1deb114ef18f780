/*
 * Runs a modal scene2d tutorial dialog for two shooting lessons: showBombStep marks a bomb as not
 * to be shot, and showHoldStep shows a hand pressing a touch spot that fires a looping bullet.
 * Each step chains tasks on the controller's taskTimer, with each animation method scheduling the
 * next, and both chains end in showContinueButton. The mainImage, projectileImage and
 * projectileOrigin fields are shared between these methods, so a step's layout must run before its
 * animations. Tapping the faded-in button closes the dialog, notifies the screen and clears its
 * paused and popup-visible flags.
 */
package app.popup;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import app.colormatch.SelleLorScreen;
import fonts.FontManager;
import questions.Assets.AssetNames;

public class ShootingTutorialPopup extends com.badlogic.gdx.scenes.scene2d.ui.Dialog {

	/**
	 * Screen supplying localized strings, sprites, delayed tasks and the controller that is
	 * unpaused on close.
	 */
	SelleLorScreen gameScreen;
	com.badlogic.gdx.scenes.scene2d.ui.Image mainImage;
	com.badlogic.gdx.scenes.scene2d.ui.Image projectileImage;
	com.badlogic.gdx.scenes.scene2d.ui.Image touchImage;
	com.badlogic.gdx.scenes.scene2d.ui.Image handImage;

	com.badlogic.gdx.scenes.scene2d.ui.ImageButton continueButton;
	/**
	 * Centre the bullet returns to after each shot; it is set by fireProjectile and read by
	 * resetProjectile.
	 */
	PointF projectileOrigin;

	float uiScale;

	public ShootingTutorialPopup(SelleLorScreen gameScreen, com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle style, float uiScale) {
		super("", style);
		setModal(true);
		this.gameScreen = gameScreen;
		this.uiScale = uiScale;
	}

	public void showBombStep() {
		com.badlogic.gdx.scenes.scene2d.ui.Label text = new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(gameScreen.context.getString(R.string.dont_shoot_bombs)), gameScreen.findTextureRegion("ball_army/armyPopupTextStyle"));
		text.pack();
		text.setAlignment(Align.center);
		text.setOrigin(.5f, 1f);
		text.setColor(0.3137255f, 0.3137255f, 0.3137255f, 1f);
		addActor(text);
		// The label is anchored by its bottom centre: with a 1000-high dialog and a 60 prefHeight
		// label, the bottom is at 920 - 40 = 880. pack runs first so that prefHeight reflects the
		// text.
		text.setPosition(getWidth() * 0.5f, getHeight() * .92f - text.getPrefHeight() * 2f / 3f, Align.bottom);

		mainImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getScaledRegion("bomb.png", 1.4f));
		gameScreen.sprites.applyScaledSize(mainImage, "bomb.png", 1.4f);
		mainImage.setOrigin(Align.center);
		addActor(mainImage);
		mainImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

		// In this step projectileImage holds an overlay drawn on top of the bomb, hidden at first
		// and pulsed by dismissBomb.
		projectileImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getRegion("bombNo.png"));
		gameScreen.sprites.applySize(projectileImage, "bombNo.png");
		addActor(projectileImage);
		projectileImage.getColor().a = 0;
		projectileImage.setPosition(mainImage.getX(Align.center), mainImage.getY(Align.center), Align.center);

		// Bomb timeline: the overlay pulses from 0.6 s, and the button appears at 1.4 s and
		// accepts taps once its 0.3 s fade ends.
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				dismissBomb();
			}
		}, 0.6f);
	}

	/**
	 * Called at the end of both steps; it builds the button anchored bottom-centre at 4% of the
	 * dialog height, then starts its fade-in through initContinueButton.
	 */
	void showContinueButton() {
		continueButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
		continueButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(gameScreen.sprites.getScaledRegion(AssetNames.BUTTON_UP, uiScale * 0.78f));
		continueButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(gameScreen.sprites.getScaledRegion(AssetNames.BUTTON_DOWN, uiScale * 0.78f));
		gameScreen.sprites.applyScaledSize(continueButton, AssetNames.BUTTON_UP, uiScale * 0.78f);
		continueButton.setPosition(getWidth() / 2, getHeight() * 0.04f, Align.bottom);
		continueButton.setColor(com.badlogic.gdx.graphics.Color.valueOf("#5654ff"));
		continueButton.getColor().a = 0;
		continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Only react once the button has fully faded in
				if (continueButton.getColor().a == 1) {
					ShootingTutorialPopup.this.hide(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(.2f));
					// The screen is notified of the close before the paused and popup-visible
					// flags are cleared.
					gameScreen.handlePopupClosed();
					gameScreen.controller.setPaused(false);
					gameScreen.controller.setPopupVisible(false);
				}
			}
		});
		com.badlogic.gdx.scenes.scene2d.Actor buttonTitle = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.loadTexture("continueBtn"));
		buttonTitle.setPosition(continueButton.getWidth() / 2f, continueButton.getHeight() / 2f, Align.center);
		continueButton.addActor(buttonTitle);
		addActor(continueButton);
		initContinueButton();
	}

	public void showHoldStep() {
		com.badlogic.gdx.scenes.scene2d.ui.Label text = new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().prepareText(gameScreen.context.getString(R.string.hold_to_keep_shooting)), gameScreen.findTextureRegion("ball_army/armyPopupTextStyle"));
		text.pack();
		text.setAlignment(Align.center);
		text.setOrigin(.5f, 1f);
		text.setColor(0.3137255f, 0.3137255f, 0.3137255f, 1f);
		addActor(text);
		text.setPosition(getWidth() * 0.5f, getHeight() * .92f - text.getPrefHeight() * 2f / 3f, Align.bottom);

		mainImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getRegion("play1.png"));
		gameScreen.sprites.applySize(mainImage, "play1.png");
		addActor(mainImage);
		mainImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

		touchImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getRegion("touch.png"));
		gameScreen.sprites.applySize(touchImage, "touch.png");
		addActor(touchImage);
		// The touch spot's centre is 1.3 figure heights below the figure's centre, for example 130
		// px below for a 100 px figure.
		touchImage.setPosition(getWidth() * 0.5f, mainImage.getY(Align.center) - mainImage.getHeight() * 1.3f, Align.center);
		touchImage.setColor(com.badlogic.gdx.graphics.Color.GRAY);

		projectileImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getRegion("bullet.png"));
		gameScreen.sprites.applySize(projectileImage, "bullet.png");
		// Index 0 puts the bullet first in draw order, behind the text and the figure, so it seems
		// to come out from under the figure.
		addActorAt(0, projectileImage);
		projectileImage.setPosition(mainImage.getX(Align.center), mainImage.getY(Align.center), Align.center);
		projectileImage.setColor(com.badlogic.gdx.graphics.Color.ORANGE.cpy());

		handImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getRegion("hand2.png"));
		gameScreen.sprites.applySize(handImage, "hand2.png");
		addActor(handImage);
		handImage.setOrigin(Align.center);
		handImage.setRotation(15);
		// The hand starts tilted 15 degrees and hidden, offset right by 0.7 and down by 0.4 of its
		// own size from the touch centre.
		handImage.setPosition(touchImage.getX(Align.center) + handImage.getWidth() * 0.7f, touchImage.getY(Align.center) - handImage.getHeight() * .4f, Align.center);
		handImage.getColor().a = 0;

		// Hold timeline: the hand moves at 0.75 s, the ripple starts at 1.55 s, the first shot
		// fires at 1.7 s, and the button appears at 2.4 s.
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				animateHand();
			}
		}, 0.75f);
	}

	/**
	 * Records the bullet's centre, then loops: it rises 2.3 main image heights in 0.3 s, fades out
	 * over the last 0.1 s, and snaps back. For a 100 px figure each shot travels 230 px.
	 */
	public void fireProjectile() {
		projectileOrigin = new PointF(projectileImage.getX(Align.center), projectileImage.getY(Align.center));
		projectileImage.getColor().a = 1;
		com.badlogic.gdx.scenes.scene2d.actions.SequenceAction bulletSequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0f, mainImage.getHeight() * 2.3f, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.1f))),
				new com.badlogic.gdx.scenes.scene2d.Action() {
					@Override
					public boolean act(float delta) {
						resetProjectile();
						return true;
					}
				});
		projectileImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(bulletSequence));
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				showContinueButton();
			}
		}, 0.7f);
	}

	public void animateHand() {
		handImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));
		// The hand's centre moves to 0.12 of its size right of and below the touch centre in 0.6 s
		// while fading in, then shrinks to 75% in 0.2 s as a press.
		com.badlogic.gdx.scenes.scene2d.actions.MoveToAction handMoveAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(touchImage.getX(Align.center) + handImage.getWidth() * 0.12f, touchImage.getY(Align.center) - handImage.getHeight() * 0.12f, Align.center, 0.6f);
		com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction scaleTo = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.75f, 0.75f, 0.2f);
		handImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(handMoveAction, scaleTo));
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				showTouchRipple();
			}
		}, 0.8f);
	}

	public void showTouchRipple() {
		// The green touch spot marks the press, and the shot follows 0.15 s later.
		touchImage.setColor(com.badlogic.gdx.graphics.Color.GREEN.cpy());
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				fireProjectile();
			}
		}, 0.15f);

		// A second touch image sits behind everything at the same centre; each loop it grows to
		// 1.45x while fading over 0.6 s, then resets almost instantly.
		com.badlogic.gdx.scenes.scene2d.Actor touchRipple = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.sprites.getRegion("touch.png"));
		gameScreen.sprites.applySize(touchRipple, "touch.png");
		touchRipple.setColor(com.badlogic.gdx.graphics.Color.GRAY);
		touchRipple.setOrigin(Align.center);
		addActorAt(0, touchRipple);
		touchRipple.setPosition(touchImage.getX(Align.center), touchImage.getY(Align.center), Align.center);
		touchRipple.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.45f, 1.45f, 0.6f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.6f)), com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.001f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.001f)))));
	}

	/**
	 * Needs projectileOrigin from fireProjectile; setting alpha back to 1 undoes the fade from the
	 * shot that just ended.
	 */
	public void resetProjectile() {
		projectileImage.setPosition(projectileOrigin.x, projectileOrigin.y, Align.center);
		projectileImage.getColor().a = 1;
	}

	public void dismissBomb() {
		// The overlay blinks forever, rising to about 0.75 alpha over 0.4 s and then fading to 0
		// over 0.4 s.
		com.badlogic.gdx.scenes.scene2d.actions.SequenceAction pulseAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.74509805f, 0.4f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.4f));
		projectileImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(pulseAction));
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				showContinueButton();
			}
		}, 0.8f);
	}

	/**
	 * The button is made visible at alpha 0 and faded in over 0.3 s, and touchUp accepts taps only
	 * once alpha reaches 1.
	 */
	public void initContinueButton() {
		continueButton.setVisible(true);
		continueButton.setVisible(true);
		continueButton.getColor().a = 0;
		continueButton.getColor().a = 0;
		continueButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));
		continueButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));
	}
}
