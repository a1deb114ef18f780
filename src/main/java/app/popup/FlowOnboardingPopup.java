package app.popup;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import questions.Assets.AssetNames;

import app.core.Analytics;
import app.colormatch.OnboardingScreen;

/**
 * Onboarding popup with two variants chosen by showPopup's index: 0 gives the green flow, and any
 * other value, negative included, gives the orange one.
 */
public class FlowOnboardingPopup extends l4.e_2 {

	OnboardingScreen gameScreen;
	l4.g_2 leafImage, strokeImage, swipeImage;
	float margin;

	l4.a_2 popupButton;

	float uiScale;

	public FlowOnboardingPopup(OnboardingScreen gameScreen, l4.a0_2.d_2 style, float uiScale) {
		super("", style);
		k1(true);
		this.gameScreen = gameScreen;
		this.uiScale = uiScale;
	}

	/**
	 * Each call builds every image and the button again and logs one analytics event. Green
	 * timeline: pulseStroke at 2 s, then loopSwipeUp 1 s later. Orange timeline: loopSwipeRight at
	 * 1 s and animateLeafSlide at 1.5 s.
	 */
	public void showPopup(int index) {
		String imagePath;
		if (index == 0) {
			imagePath = "flow/onboarding/popFlowGreen.png";
		} else {
			imagePath = "flow/onboarding/popFlowOrange.png";
		}
		j4.b_2 popupImage = new l4.g_2(gameScreen.sprites.getScaledRegion(imagePath, uiScale - 0.1f));
		gameScreen.sprites.applyScaledSize(popupImage, imagePath, uiScale - 0.1f);
		// Derived from the popup image and reused for every placement below and in the animation
		// callbacks, so it has to be set first.
		margin = (M() - popupImage.M()) / 2;
		popupImage.v0(M() / 2, z() - popupImage.z() / 2 - margin, Align.center);
		O0(popupImage);

		popupButton = new l4.a_2(new l4.a_2.b_2());
		popupButton.Q1().a = new m4.j_2(gameScreen.sprites.getScaledRegion(AssetNames.BUTTON_UP, uiScale * 0.78f));
		popupButton.Q1().b = new m4.j_2(gameScreen.sprites.getScaledRegion(AssetNames.BUTTON_DOWN, uiScale * 0.78f));
		gameScreen.sprites.applyScaledSize(popupButton, AssetNames.BUTTON_UP, uiScale * 0.78f);
		popupButton.u0(M() / 2 - popupButton.M() / 2, (M() - popupButton.M()) / 2);
		popupButton.n0(d4.b_2.q("#5654ff"));
		// Starts at 0, so taps are ignored. The only later calls on popupButton come from
		// animateSwipeUp (after 2.5 s) or animateSwipeRight (after 3 s).
		popupButton.x().d = 0;
		popupButton.m(new m4.a_2() {
			@Override
			public void g(j4.f_2 event, float x, float y, int pointer, int button) {
				super.g(event, x, y, pointer, button);
				// Only react once the button has fully faded in
				if (popupButton.x().d == 1) {
					FlowOnboardingPopup.this.W1(k4.a_2.k(.2f));
					gameScreen.pulseStroke();
					gameScreen.controller.setPaused(false);
					gameScreen.controller.setPopupVisible(false);
				}
			}
		});
		j4.b_2 buttonTitle = new l4.g_2(gameScreen.loadTexture("continueBtn"));
		buttonTitle.v0(popupButton.M() / 2f, popupButton.z() / 2f, Align.center);
		popupButton.O0(buttonTitle);
		O0(popupButton);

		if (index == 0) {
			Analytics.getInstance().logEvent("OpenPopup", "FlowGreen");
			// strokeImage is assigned only in this branch. pulseStroke and animateSwipeUp read it,
			// so they must only run for the green variant.
			strokeImage = new l4.g_2(gameScreen.sprites.getRegion("flow/onboarding/popFlowStroke.png"));
			gameScreen.sprites.applySize(strokeImage, "flow/onboarding/popFlowStroke.png");
			strokeImage.u0(margin * 2, z() / 2 - strokeImage.z() / 3);
			strokeImage.x().d = 0;
			O0(strokeImage);

			leafImage = new l4.g_2(gameScreen.sprites.getRegion("flow/onboarding/popFlowLeafGreen.png"));
			gameScreen.sprites.applySize(leafImage, "flow/onboarding/popFlowLeafGreen.png");
			// Placed from strokeImage's values, so strokeImage has to be positioned before this
			// line.
			leafImage.u0(strokeImage.O() + strokeImage.M() / 2 - leafImage.M() / 2, strokeImage.Q() + strokeImage.z() * 0.6f - leafImage.z());
			R0(strokeImage, leafImage);

			swipeImage = new l4.g_2(gameScreen.sprites.getRegion("flow/onboarding/popSwipeUp.png"));
			gameScreen.sprites.applySize(swipeImage, "flow/onboarding/popSwipeUp.png");
			// Same formula as the reset callback in animateSwipeUp, so change both together.
			swipeImage.u0(M() - margin * 1.5f - swipeImage.M(), leafImage.Q());
			swipeImage.x().d = 0;
			O0(swipeImage);

			gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
				@Override
				public void run() {
					pulseStroke();
				}
			}, 2f);
		} else {
			Analytics.getInstance().logEvent("OpenPopup", "FlowOrange");
			leafImage = new l4.g_2(gameScreen.sprites.getRegion("flow/onboarding/popFlowLeafOrange.png"));
			// Sized from the green leaf asset
			gameScreen.sprites.applySize(leafImage, "flow/onboarding/popFlowLeafGreen.png");
			swipeImage = new l4.g_2(gameScreen.sprites.getRegion("flow/onboarding/popSwipeRight.png"));
			gameScreen.sprites.applySize(swipeImage, "flow/onboarding/popSwipeRight.png");
			// Reads leafImage after its sizing call. leafImage itself is placed afterwards because
			// its position depends on swipeImage.
			swipeImage.u0(margin * 1.4f + leafImage.M() / 2, popupButton.Q() * 2 + popupButton.z());
			swipeImage.x().d = 0;
			O0(swipeImage);

			// Same formula as the reset callback in animateLeafSlide, so keep them in step.
			leafImage.u0(margin * 1.2f, swipeImage.Q() + swipeImage.z() - popupButton.Q());
			R0(swipeImage, leafImage);
			leafImage.k(k4.a_2.j(0.5f));
			gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
				@Override
				public void run() {
					loopSwipeRight();
				}
			}, 1f);

			gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
				@Override
				public void run() {
					animateLeafSlide();
				}
			}, 1.5f);
		}
	}

	/**
	 * Green variant only, since it reads strokeImage. The callback returns swipeImage to the start
	 * position set in showPopup.
	 */
	void animateSwipeUp() {
		k4.t_2 swipeAction = k4.a_2.N(k4.a_2.r(swipeImage.O(), strokeImage.Q(), 1f), k4.a_2.h(0.3f), new j4.a_2() {
			@Override
			public boolean a(float delta) {
				swipeImage.u0(FlowOnboardingPopup.this.M() - margin * 1.5f - swipeImage.M(), leafImage.Q());
				return true;
			}
		});
		k4.o_2 repeatWithDelayAction = k4.a_2.m(swipeAction);
		swipeImage.k(repeatWithDelayAction);
		// This delay counts from when this method runs, not from showPopup.
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				popupButton.k(k4.a_2.j(0.5f));
			}
		}, 2.5f);
	}

	/**
	 * Orange variant. Its callback returns leafImage to the position set in showPopup.
	 */
	void animateLeafSlide() {
		k4.t_2 animateLeaf = k4.a_2.N(k4.a_2.r(popupButton.O() + popupButton.M() - leafImage.M(), leafImage.Q(), 2.5f), k4.a_2.h(.3f), new j4.a_2() {
			@Override
			public boolean a(float delta) {
				leafImage.u0(margin * 1.2f, swipeImage.Q() + swipeImage.z() - popupButton.Q());
				return true;
			}
		});
		k4.o_2 repeatAction = k4.a_2.m(animateLeaf);
		leafImage.k(repeatAction);
	}

	/**
	 * Orange variant. The callback places swipeImage using margin and popupButton, so both must be
	 * set before this runs.
	 */
	void animateSwipeRight() {
		k4.t_2 animateLeaf = k4.a_2.N(k4.a_2.r(popupButton.O() + popupButton.M() - swipeImage.M(), swipeImage.Q(), 2.5f), k4.a_2.h(.3f), new j4.a_2() {
			@Override
			public boolean a(float delta) {
				swipeImage.u0(margin * 1.5f + leafImage.M() / 2, popupButton.Q() * 2 + popupButton.z());
				return true;
			}
		});
		k4.o_2 repeatAction = k4.a_2.m(animateLeaf);
		swipeImage.k(repeatAction);
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				popupButton.k(k4.a_2.j(0.5f));
			}
		}, 3f);
	}

	void loopSwipeUp() {
		swipeImage.k(k4.a_2.M(k4.a_2.j(.5f), new j4.a_2() {
			@Override
			public boolean a(float delta) {
				animateSwipeUp();
				return true;
			}
		}));
	}

	void loopSwipeRight() {
		swipeImage.k(k4.a_2.M(k4.a_2.j(.5f), new j4.a_2() {
			@Override
			public boolean a(float delta) {
				animateSwipeRight();
				return true;
			}
		}));
	}

	/**
	 * Green variant only. strokeImage is never assigned in the orange branch, so calling this
	 * there would throw a NullPointerException.
	 */
	void pulseStroke() {
		k4.t_2 pulseAction = k4.a_2.M(k4.a_2.c(0.98f, 0.3f), k4.a_2.c(0.4f, 0.3f));
		k4.o_2 repeat = k4.a_2.m(pulseAction);
		strokeImage.k(repeat);
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				loopSwipeUp();
			}
		}, 1f);
	}
}
