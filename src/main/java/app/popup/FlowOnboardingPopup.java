/*
 * Builds a modal scene2d dialog that teaches one of two flow gestures: the green
 * stroke-and-swipe-up lesson for index 0, and the orange swipe-right lesson for any other index.
 * showPopup lays out the art and schedules tasks on the controller's taskTimer, which chain into
 * looping actions that move the hint images and finally fade in the continue button. The layout
 * and every loop reset share the margin field, the image fields and the dialog's own size, so the
 * dialog must be sized before showPopup runs. Tapping the faded-in button closes the dialog and
 * unpauses the screen.
 */
package app.popup;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import questions.Assets.AssetNames;

import app.core.Analytics;
import app.colormatch.OnboardingScreen;

public class FlowOnboardingPopup extends com.badlogic.gdx.scenes.scene2d.ui.Dialog {

	/**
	 * Screen that supplies image loading, delayed tasks and the controller that is unpaused when
	 * the popup closes.
	 */
	OnboardingScreen gameScreen;
	/**
	 * strokeImage is created only on the index 0 path, while leafImage and swipeImage are replaced
	 * on every showPopup call.
	 */
	com.badlogic.gdx.scenes.scene2d.ui.Image leafImage, strokeImage, swipeImage;
	/**
	 * Side gap between the popup art and the dialog edge, set in showPopup and read again by the
	 * looping reset actions.
	 */
	float margin;

	com.badlogic.gdx.scenes.scene2d.ui.ImageButton popupButton;

	/**
	 * Base scale for the art: with 1.0, the popup image uses 0.9 and the button uses 0.78.
	 */
	float uiScale;

	public FlowOnboardingPopup(OnboardingScreen gameScreen, com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle style, float uiScale) {
		super("", style);
		// Modal, so the dialog takes input while the lesson is shown.
		setModal(true);
		this.gameScreen = gameScreen;
		this.uiScale = uiScale;
	}

	/**
	 * Index 0 selects the green lesson, and every other value, including negatives, selects the
	 * orange one.
	 */
	public void showPopup(int index) {
		String imagePath;
		if (index == 0) {
			imagePath = "flow/onboarding/popFlowGreen.png";
		} else {
			imagePath = "flow/onboarding/popFlowOrange.png";
		}
		com.badlogic.gdx.scenes.scene2d.Actor popupImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.model.loadImageScaled(imagePath, uiScale - 0.1f));
		gameScreen.model.placeImageScaled(popupImage, imagePath, uiScale - 0.1f);
		// The art is centred horizontally and its side gap is reused as the top gap: with a
		// 600-wide dialog and 500-wide art, margin is 50 and the art's centre sits 250 + 50 below
		// the top.
		margin = (getWidth() - popupImage.getWidth()) / 2;
		popupImage.setPosition(getWidth() / 2, getHeight() - popupImage.getHeight() / 2 - margin, Align.center);
		addActor(popupImage);

		popupButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
		popupButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(gameScreen.model.loadImageScaled(AssetNames.BUTTON_UP, uiScale * 0.78f));
		popupButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(gameScreen.model.loadImageScaled(AssetNames.BUTTON_DOWN, uiScale * 0.78f));
		gameScreen.model.placeImageScaled(popupButton, AssetNames.BUTTON_UP, uiScale * 0.78f);
		// The button is centred, and its own side gap is reused as its bottom gap.
		popupButton.setPosition(getWidth() / 2 - popupButton.getWidth() / 2, (getWidth() - popupButton.getWidth()) / 2);
		popupButton.setColor(com.badlogic.gdx.graphics.Color.valueOf("#5654ff"));
		// The button starts invisible, and the touchUp check keeps it inert until a scheduled
		// fadeIn brings alpha to exactly 1.
		popupButton.getColor().a = 0;
		popupButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Only react once the button has fully faded in
				if (popupButton.getColor().a == 1) {
					FlowOnboardingPopup.this.hide(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(.2f));
					// This calls the screen's own pulseStroke, not this dialog's, before the
					// paused and popup-visible flags are cleared.
					gameScreen.pulseStroke();
					gameScreen.controller.setPaused(false);
					gameScreen.controller.setPopupVisible(false);
				}
			}
		});
		com.badlogic.gdx.scenes.scene2d.Actor buttonTitle = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.loadTexture("continueBtn"));
		// The title is a child of the button, so it is centred in button coordinates and fades
		// with the button.
		buttonTitle.setPosition(popupButton.getWidth() / 2f, popupButton.getHeight() / 2f, Align.center);
		popupButton.addActor(buttonTitle);
		addActor(popupButton);

		if (index == 0) {
			Analytics.getInstance().logEvent("OpenPopup", "FlowGreen");
			strokeImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.model.loadImage("flow/onboarding/popFlowStroke.png"));
			gameScreen.model.placeImage(strokeImage, "flow/onboarding/popFlowStroke.png");
			// The stroke's bottom is a third of its height below the middle, so its centre sits a
			// sixth of its height above the dialog's middle; it starts hidden until pulseStroke
			// animates its alpha.
			strokeImage.setPosition(margin * 2, getHeight() / 2 - strokeImage.getHeight() / 3);
			strokeImage.getColor().a = 0;
			addActor(strokeImage);

			leafImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.model.loadImage("flow/onboarding/popFlowLeafGreen.png"));
			gameScreen.model.placeImage(leafImage, "flow/onboarding/popFlowLeafGreen.png");
			// The leaf is centred on the stroke with its top at 60% of the stroke's height; adding
			// it before the stroke draws it first, so the stroke covers it.
			leafImage.setPosition(strokeImage.getX() + strokeImage.getWidth() / 2 - leafImage.getWidth() / 2, strokeImage.getY() + strokeImage.getHeight() * 0.6f - leafImage.getHeight());
			addActorBefore(strokeImage, leafImage);

			swipeImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.model.loadImage("flow/onboarding/popSwipeUp.png"));
			gameScreen.model.placeImage(swipeImage, "flow/onboarding/popSwipeUp.png");
			// animateSwipeUp resets the hint to this same expression on each loop, so the two must
			// change together.
			swipeImage.setPosition(getWidth() - margin * 1.5f - swipeImage.getWidth(), leafImage.getY());
			swipeImage.getColor().a = 0;
			addActor(swipeImage);

			// Green timeline: the pulse starts at 2 s, the swipe hint fades in at 3 s and moves
			// from 3.5 s, and the button fades in from 6 s, accepting taps at about 6.5 s.
			gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
				@Override
				public void run() {
					pulseStroke();
				}
			}, 2f);
		} else {
			Analytics.getInstance().logEvent("OpenPopup", "FlowOrange");
			leafImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.model.loadImage("flow/onboarding/popFlowLeafOrange.png"));
			// Sized from the green leaf asset
			gameScreen.model.placeImage(leafImage, "flow/onboarding/popFlowLeafGreen.png");
			swipeImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(gameScreen.model.loadImage("flow/onboarding/popSwipeRight.png"));
			gameScreen.model.placeImage(swipeImage, "flow/onboarding/popSwipeRight.png");
			// The hint's bottom sits one button-bottom-gap above the button's top (2 * y +
			// height); animateSwipeRight resets to this same spot.
			swipeImage.setPosition(margin * 1.4f + leafImage.getWidth() / 2, popupButton.getY() * 2 + popupButton.getHeight());
			swipeImage.getColor().a = 0;
			addActor(swipeImage);

			// The leaf's bottom sits one button gap below the hint's top; it is added before the
			// hint, so the hint draws over it.
			leafImage.setPosition(margin * 1.2f, swipeImage.getY() + swipeImage.getHeight() - popupButton.getY());
			addActorBefore(swipeImage, leafImage);
			leafImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));
			// The hint fades in at 1 s and starts moving at 1.5 s, the same moment as
			// animateLeafSlide; both loops last 2.5 + 0.3 s, so the leaf and the hint stay in
			// step.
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
	 * The hint glides to the stroke's y in 1 s, waits 0.3 s, then jumps back. The jump is needed
	 * because each repeat of moveTo starts from wherever the image is, so without it later passes
	 * would not move.
	 */
	void animateSwipeUp() {
		com.badlogic.gdx.scenes.scene2d.actions.SequenceAction swipeAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(swipeImage.getX(), strokeImage.getY(), 1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override
			public boolean act(float delta) {
				// Returning true ends this step in one frame, letting forever restart the
				// sequence.
				swipeImage.setPosition(FlowOnboardingPopup.this.getWidth() - margin * 1.5f - swipeImage.getWidth(), leafImage.getY());
				return true;
			}
		});
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction repeatWithDelayAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(swipeAction);
		swipeImage.addAction(repeatWithDelayAction);
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				popupButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));
			}
		}, 2.5f);
	}

	/**
	 * The leaf slides until its right edge meets the button's right edge over 2.5 s, pauses 0.3 s,
	 * then snaps back to its showPopup position.
	 */
	void animateLeafSlide() {
		com.badlogic.gdx.scenes.scene2d.actions.SequenceAction animateLeaf = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(popupButton.getX() + popupButton.getWidth() - leafImage.getWidth(), leafImage.getY(), 2.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(.3f), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override
			public boolean act(float delta) {
				leafImage.setPosition(margin * 1.2f, swipeImage.getY() + swipeImage.getHeight() - popupButton.getY());
				return true;
			}
		});
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction repeatAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(animateLeaf);
		leafImage.addAction(repeatAction);
	}

	/**
	 * The hint follows the same path as the leaf, and the button starts fading in 3 s after the
	 * loop begins.
	 */
	void animateSwipeRight() {
		com.badlogic.gdx.scenes.scene2d.actions.SequenceAction animateLeaf = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(popupButton.getX() + popupButton.getWidth() - swipeImage.getWidth(), swipeImage.getY(), 2.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(.3f), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override
			public boolean act(float delta) {
				swipeImage.setPosition(margin * 1.4f + leafImage.getWidth() / 2, popupButton.getY() * 2 + popupButton.getHeight());
				return true;
			}
		});
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction repeatAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(animateLeaf);
		swipeImage.addAction(repeatAction);
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				popupButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));
			}
		}, 3f);
	}

	/**
	 * Runs the 0.5 s fade-in first; the motion loop is started from a one-shot action, so it
	 * begins only once the hint is fully visible.
	 */
	void loopSwipeUp() {
		swipeImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(.5f), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override
			public boolean act(float delta) {
				animateSwipeUp();
				return true;
			}
		}));
	}

	void loopSwipeRight() {
		swipeImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(.5f), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override
			public boolean act(float delta) {
				animateSwipeRight();
				return true;
			}
		}));
	}

	/**
	 * Pulses the stroke's alpha between 0.98 and 0.4, 0.3 s each way, and starts the swipe hint 1
	 * s later; it is scheduled only on the green path, where strokeImage exists.
	 */
	void pulseStroke() {
		com.badlogic.gdx.scenes.scene2d.actions.SequenceAction pulseAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.98f, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.4f, 0.3f));
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction repeat = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(pulseAction);
		strokeImage.addAction(repeat);
		gameScreen.addDelayedTask(gameScreen.controller.taskTimer, new Timer.Task() {
			@Override
			public void run() {
				loopSwipeUp();
			}
		}, 1f);
	}

	/** Shows the popup on the stage of the group it was added to, with the given action. */
	public void showIn(com.badlogic.gdx.scenes.scene2d.Group group, com.badlogic.gdx.scenes.scene2d.Action action) {
		// The stage is read from the group at call time, so the group must already be on a stage.
		show(group.getStage(), action);
	}
}
