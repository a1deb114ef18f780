package game.hud;

import com.badlogic.gdx.utils.Timer;

import g4.Rectangle;

import g4.Vector2;

import k4.Actions;

import k4.Callback;

import app.game2.GameCatalog;

import app.game3.ScoreSync;

import app.blox.BlockColors;

import j4.Group2;

import l4.Image;

import p5.GameHost;

public class EndDialog extends Group2
{
	/**
	 * Reference to the main game interface.
	 */
	private final GameHost game;
	/**
	 * The full-screen background panel that fades in and out.
	 */
	private Image panel;
	/**
	 * The content group containing all score display elements.
	 */
	private ScoreBoard content;
	/**
	 * The center point of the dialog, used as the content animation origin.
	 */
	private final Vector2 origin = new Vector2();
	/**
	 * Whether this dialog is for a retryable level (affects animation timing).
	 */
	private final boolean retryable;

	/**
	 * Constructs the completion dialog with the display driver and retryable flag.
	 *
	 * @param driverGL  the graphics driver for texture and font access
	 * @param retryable {@code true} if the preceding level allows retrying
	 */
	public EndDialog(GameHost driverGL,boolean retryable){
		this.game = driverGL;
		this.retryable =retryable;
	}

	/**
	 * Fades the panel in, then after a delay closes the dialog and passes the
	 * score label to the current screen.
	 * Uses different delays depending on whether the level is retryable.
	 * Skipped if the panel is not yet built.
	 */
	private void animateIn()
	{
		if(isNotReady()) return;

		// Hold time after the 0.15 s fade-in: 1 s for a retryable level, 1.25 s otherwise.
		float holdDelay = retryable ? 1 : 1.25f;

		panel.o();
		panel.k(Actions.M(
				Actions.c(0.7f, 0.15f),
				Actions.i(holdDelay, new Callback() {
					@Override
					public void run() {
						// The score label goes to the overlay when retryable and to the screen
						// otherwise, and only if it has the expected type. Otherwise nobody is
						// notified.
						finishAndNotify();
						if (retryable) {
							if(game.overlay() instanceof ScoreSync){
								((ScoreSync)game.overlay()).onTargetShown(
										content.getScoreLabel()
								);
							}
						} else {
							if(game.screen() instanceof GameCatalog){
								((GameCatalog)game.screen()).onTargetShown(
										content.getScoreLabel()
								);
							}
						}
					}
		})));
	}

	private void finishAndNotify() {
		// Layer 3 is switched back on in the showAfter() timer. For a retryable level, the input
		// disabled in showAfter() stays disabled here.
		game.driver().input().setLayerEnabled(false,3);

		panel.k(Actions.c(0, 0.15f));
		content.k(Actions.k(0.15f));

		// 0.2 s outlasts the 0.15 s fades started above.
		k(Actions.i(0.2f,Actions.I(()->{
			this.E0(false);
			if (!retryable) {
				game.driver().input().setEnabled(true);
			}
		})));
	}
	/**
	 * Moves the content group up past the center and then back to it.
	 * Skipped if content is not yet built.
	 */
	private void slideContent()
	{
		if(isNotReady()) return;
        content.o();

        // Goes to origin.b + 40 in 0.3 s, then back to the center in 0.1 s.
        content.k(Actions.M(
        	Actions.t(origin.a , origin.b +40 , 1, 0.3f),
        	Actions.t(origin.a , origin.b , 1, 0.1f)
        	));
	}
	/**
	 * Checks whether any required display elements are null and the dialog cannot be animated.
	 *
	 * @return {@code true} if the panel or content is null
	 */
	private boolean isNotReady()
	{
		return panel==null || content==null;
	}
	/**
	 * Presents the dialog with a 0.3-second delay before the animation begins.
	 */
	public void present()
	{
		showAfter(0.3f);
	}
	/**
	 * Applies the colors for the given level color scheme index.
	 *
	 * @param levelIdx the new level color scheme index
	 */
	public void setMedal(int levelIdx){

		if(isNotReady()) return;
		panel.n0(BlockColors.dialogBackground(levelIdx));
		content.updateLevel(levelIdx);
	}
	/**
	 * Presents the dialog after the specified delay.
	 * Sets the initial transparent states, disables input, and fires a timer
	 * that re-enables input and starts the entrance animations.
	 *
	 * @param delay the delay in seconds before the animation starts
	 */
	public void showAfter(float delay)
	{
		// Unlike the animation methods, this does not check isNotReady(), so it must follow
		// build().
		game.driver().input().setEnabled(false);

                panel.x().d = 0.0f;
                content.x().d =1;

		// Content starts offset by its own height. slideContent() moves it from there.
		content.u0(0, -content.z());

		game.driver().timer().schedule(new Timer.Task(){
			@Override
			public void run()
			{
				game.driver().input().setLayerEnabled(true,3);
				EndDialog.this.E0(true);
				animateIn();
				slideContent();
			}
		},delay);
	}
	/**
	 * Returns the position of the score label, measured from the dialog center.
	 *
	 * @return the content position vector
	 */
	public Vector2 getContentPosition()
	{
		// For example, origin.b 400, content height 800 and label R(1) 450 give 400 - 400 + 450 =
		// 450.
		return new Vector2(origin.a,origin.b- content.z() * 0.5f + content.getScoreLabel().R(1));
	}
	/**
	 * Constructs the dialog shell: panel, content group, and initial properties.
	 */
	public void build()
	{
		// The dialog covers the whole screen, and origin is its center.
		Rectangle bounds = new Rectangle(0,0,game.screen().x,game.screen().y);
		l0(bounds.a,bounds.b,bounds.c,bounds.d);
		origin.o(bounds.c*0.5f, bounds.d*0.5f);

		panel = new Image(game.driver().region("whiteLayer"));
		panel.B0(bounds.c,bounds.d);
		panel.u0(0,0);
		panel.n0(BlockColors.dialogBackground(game.theme().index()));
		O0(panel);

		content = new ScoreBoard(game);
		content.B0(bounds.c,bounds.d);
		content.u0(0, 0);

		content.build();
		O0(content);

		// Stays E0(false) until the showAfter() timer fires.
		E0(false);
	}
}
