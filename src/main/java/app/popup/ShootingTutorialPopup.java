package app.popup;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import app.colormatch.SelleLorScreen;
import app.fonts.FontManager;
import questions.Assets.AssetNames;

/**
 * Tutorial popup with two separate steps, showBombStep and showHoldStep. Each step starts its own
 * chain of delayed tasks, and each chain ends in showContinueButton.
 */
public class ShootingTutorialPopup extends l4.e_2 {

	SelleLorScreen gameScreen;
	l4.g_2 mainImage;
	l4.g_2 projectileImage;
	l4.g_2 touchImage;
	l4.g_2 handImage;

	l4.a_2 continueButton;
	PointF projectileOrigin;

	float uiScale;

	public ShootingTutorialPopup(SelleLorScreen gameScreen, l4.a0_2.d_2 style, float uiScale) {
		super("", style);
		k1(true);
		this.gameScreen = gameScreen;
		this.uiScale = uiScale;
	}

	/**
	 * Bomb step timeline: dismissBomb runs 0.6 s after this, and the continue button is added 0.8
	 * s after that, so it appears 1.4 s in.
	 */
	public void showBombStep() {
		l4.j_2 text = new l4.j_2(FontManager.getInstance().prepareText(gameScreen.context.getString(R.string.dont_shoot_bombs)), gameScreen.findTextureRegion("ball_army/armyPopupTextStyle"));
		text.P0();
		text.W0(Align.center);
		text.r0(.5f, 1f);
		text.m0(0.3137255f, 0.3137255f, 0.3137255f, 1f);
		O0(text);
		text.v0(M() * 0.5f, z() * .92f - text.e() * 2f / 3f, Align.bottom);

		mainImage = new l4.g_2(gameScreen.sprites.getScaledRegion("bomb.png", 1.4f));
		gameScreen.sprites.applyScaledSize(mainImage, "bomb.png", 1.4f);
		mainImage.s0(Align.center);
		O0(mainImage);
		mainImage.v0(M() * 0.5f, z() * 0.5f, Align.center);

		projectileImage = new l4.g_2(gameScreen.sprites.getRegion("bombNo.png"));
		gameScreen.sprites.applySize(projectileImage, "bombNo.png");
		O0(projectileImage);
		projectileImage.x().d = 0;
		projectileImage.v0(mainImage.P(Align.center), mainImage.R(Align.center), Align.center);

		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				dismissBomb();
			}
		}, 0.6f);
	}

	/**
	 * Called by the last delayed task of either step. continueButton is assigned here before
	 * initContinueButton reads it, so that call has to stay at the end.
	 */
	void showContinueButton() {
		continueButton = new l4.a_2(new l4.a_2.b_2());
		continueButton.Q1().a = new m4.j_2(gameScreen.sprites.getScaledRegion(AssetNames.BUTTON_UP, uiScale * 0.78f));
		continueButton.Q1().b = new m4.j_2(gameScreen.sprites.getScaledRegion(AssetNames.BUTTON_DOWN, uiScale * 0.78f));
		gameScreen.sprites.applyScaledSize(continueButton, AssetNames.BUTTON_UP, uiScale * 0.78f);
		continueButton.v0(M() / 2, z() * 0.04f, Align.bottom);
		continueButton.n0(d4.b_2.q("#5654ff"));
		// Starts at 0, so the click handler below ignores taps until this field is brought back to
		// 1.
		continueButton.x().d = 0;
		continueButton.m(new m4.a_2() {
			@Override
			public void g(j4.f_2 event, float x, float y, int pointer, int button) {
				super.g(event, x, y, pointer, button);
				// Only react once the button has fully faded in
				if (continueButton.x().d == 1) {
					ShootingTutorialPopup.this.W1(k4.a_2.k(.2f));
					gameScreen.handlePopupClosed();
					gameScreen.controller.setPaused(false);
					gameScreen.controller.setPopupVisible(false);
				}
			}
		});
		j4.b_2 buttonTitle = new l4.g_2(gameScreen.loadTexture("continueBtn"));
		buttonTitle.v0(continueButton.M() / 2f, continueButton.z() / 2f, Align.center);
		continueButton.O0(buttonTitle);
		O0(continueButton);
		initContinueButton();
	}

	/**
	 * Hold step timeline: animateHand at 0.75 s, showTouchRipple 0.8 s later, fireProjectile 0.15
	 * s after that, and the continue button 0.7 s after that, about 2.4 s in total.
	 */
	public void showHoldStep() {
		l4.j_2 text = new l4.j_2(FontManager.getInstance().prepareText(gameScreen.context.getString(R.string.hold_to_keep_shooting)), gameScreen.findTextureRegion("ball_army/armyPopupTextStyle"));
		text.P0();
		text.W0(Align.center);
		text.r0(.5f, 1f);
		text.m0(0.3137255f, 0.3137255f, 0.3137255f, 1f);
		O0(text);
		text.v0(M() * 0.5f, z() * .92f - text.e() * 2f / 3f, Align.bottom);

		// mainImage and projectileImage are fields shared with showBombStep. If both steps run on
		// one popup, these fields point at the later step's images.
		mainImage = new l4.g_2(gameScreen.sprites.getRegion("play1.png"));
		gameScreen.sprites.applySize(mainImage, "play1.png");
		O0(mainImage);
		mainImage.v0(M() * 0.5f, z() * 0.5f, Align.center);

		touchImage = new l4.g_2(gameScreen.sprites.getRegion("touch.png"));
		gameScreen.sprites.applySize(touchImage, "touch.png");
		O0(touchImage);
		touchImage.v0(M() * 0.5f, mainImage.R(Align.center) - mainImage.z() * 1.3f, Align.center);
		touchImage.n0(d4.b_2.g);

		projectileImage = new l4.g_2(gameScreen.sprites.getRegion("bullet.png"));
		gameScreen.sprites.applySize(projectileImage, "bullet.png");
		Q0(0, projectileImage);
		projectileImage.v0(mainImage.P(Align.center), mainImage.R(Align.center), Align.center);
		projectileImage.n0(d4.b_2.B.e());

		handImage = new l4.g_2(gameScreen.sprites.getRegion("hand2.png"));
		gameScreen.sprites.applySize(handImage, "hand2.png");
		O0(handImage);
		handImage.s0(Align.center);
		handImage.w0(15);
		handImage.v0(touchImage.P(Align.center) + handImage.M() * 0.7f, touchImage.R(Align.center) - handImage.z() * .4f, Align.center);
		// handImage starts at 0 here, and animateHand acts on it 0.75 s later.
		handImage.x().d = 0;

		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				animateHand();
			}
		}, 0.75f);
	}

	/**
	 * Only valid after showHoldStep, which creates the mainImage and projectileImage used here.
	 */
	public void fireProjectile() {
		// Saved before the projectile gets its actions, so resetProjectile can put it back.
		// resetProjectile throws a NullPointerException if it runs before this line has.
		projectileOrigin = new PointF(projectileImage.P(Align.center), projectileImage.R(Align.center));
		projectileImage.x().d = 1;
		k4.t_2 bulletSequence = k4.a_2.M(
				k4.a_2.w(k4.a_2.o(0f, mainImage.z() * 2.3f, 0.3f), k4.a_2.M(k4.a_2.h(0.2f), k4.a_2.k(0.1f))),
				new j4.a_2() {
					@Override
					public boolean a(float delta) {
						resetProjectile();
						return true;
					}
				});
		projectileImage.k(k4.a_2.m(bulletSequence));
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				showContinueButton();
			}
		}, 0.7f);
	}

	public void animateHand() {
		handImage.k(k4.a_2.j(0.4f));
		k4.j_2 handMoveAction = k4.a_2.t(touchImage.P(Align.center) + handImage.M() * 0.12f, touchImage.R(Align.center) - handImage.z() * 0.12f, Align.center, 0.6f);
		k4.s_2 scaleTo = k4.a_2.J(0.75f, 0.75f, 0.2f);
		handImage.k(k4.a_2.M(handMoveAction, scaleTo));
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				showTouchRipple();
			}
		}, 0.8f);
	}

	/**
	 * fireProjectile is scheduled before the ripple is built, so its 0.15 s delay counts from the
	 * start of this method.
	 */
	public void showTouchRipple() {
		touchImage.n0(d4.b_2.t.e());
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				fireProjectile();
			}
		}, 0.15f);

		j4.b_2 touchRipple = new l4.g_2(gameScreen.sprites.getRegion("touch.png"));
		gameScreen.sprites.applySize(touchRipple, "touch.png");
		touchRipple.n0(d4.b_2.g);
		touchRipple.s0(Align.center);
		Q0(0, touchRipple);
		touchRipple.v0(touchImage.P(Align.center), touchImage.R(Align.center), Align.center);
		touchRipple.k(k4.a_2.m(k4.a_2.M(k4.a_2.w(k4.a_2.J(1.45f, 1.45f, 0.6f), k4.a_2.k(0.6f)), k4.a_2.w(k4.a_2.J(1f, 1f, 0.001f), k4.a_2.j(0.001f)))));
	}

	/**
	 * Returns the projectile to the point saved in fireProjectile and sets the field back to 1.
	 */
	public void resetProjectile() {
		projectileImage.v0(projectileOrigin.x, projectileOrigin.y, Align.center);
		projectileImage.x().d = 1;
	}

	public void dismissBomb() {
		k4.t_2 pulseAction = k4.a_2.M(k4.a_2.c(0.74509805f, 0.4f), k4.a_2.k(0.4f));
		projectileImage.k(k4.a_2.m(pulseAction));
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				showContinueButton();
			}
		}, 0.8f);
	}

	/**
	 * Leaves the field at 0, so the click handler stays inactive until something brings it to 1.
	 */
	public void initContinueButton() {
		continueButton.E0(true);
		continueButton.E0(true);
		continueButton.x().d = 0;
		continueButton.x().d = 0;
		continueButton.k(k4.a_2.j(0.3f));
		continueButton.k(k4.a_2.j(0.3f));
	}
}
