/*
 * A hidden end-of-game layer made of a tinted full-screen overlay and a "no space left" message
 * box. showEndScreen logs analytics, shows the layer and runs a timed sequence that fades in the
 * overlay, shows the message, then calls onReviveRequested. That method either starts a revive
 * through playDismiss or ends play, by finishing with the score in mode 0 or by playFailEventExit
 * in other modes. Each animation method returns early if the overlay or message box is null, and
 * applyTheme repaints both for a new palette.
 */
package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;
import app.blox.GameData;
import app.blox.ads.Experiments;

import app.core.Analytics;
import app.core.AppSettings;
import app.core.PlayerManager;

import fonts.FontManager;

import game.blox.stage.BlockLevel;
import game.blox.stage.BloxGameScreen;

import j4.e_2;

import k4.a_2;

import l4.g_2;

import lines.MessageLine;

import message.MessageBox;

import widgets.TextBox;

import host.GameHost;

public class ReviveDialog extends e_2 {

	private final GameHost game;
	private final g_2 overlay;
	private final MessageBox<BloxGameScreen> messageBox;

	/**
	 * Builds the overlay and the "no space left" message; the dialog starts hidden.
	 */
	public ReviveDialog(GameHost game) {
		this.game = game;

		overlay = new g_2(game.getAssets().getRegion("whiteLayer"));
		overlay.u0(0, 0);
		// The overlay takes the game screen's x and y values, so it covers the whole screen area.
		overlay.B0(game.getGameScreen().x, game.getGameScreen().y);
		overlay.n0(BlockColors.overlayColor(game.getTheme().getColorIndex()));
		O0(overlay);

		final String english = game.getContext().getString(R.string.bs_no_space_left);
		final l4.d_2<l4.j_2> t = new TextBox(english, Assets.AssetNames.MESSAGE_FONT);
		final g4.k_2 position = new g4.k_2();
		final g4.j_2 rect;

		// position.a is half the screen x minus half of t.c(); the rect below widens t.c() by 3%
		// and is a quarter of the screen y tall.
		position.a = game.getGameScreen().x * .5f - t.c() * .5f;
		position.b = game.getGameScreen().y * .5f;
		rect = new g4.j_2(position.a, position.b, t.c() * 1.03f, game.getGameScreen().y * .25f);

		messageBox = new MessageBox<>();
		messageBox.screen = game.getGameScreen();
		messageBox.textColor = BlockColors.messageTextColor(this.game.getTheme().getColorIndex());
		// The direction argument is 1 for right-to-left text and 0 otherwise.
		messageBox.build(english, !FontManager.isLeftToRight ? 1 : 0, rect, Assets.AssetNames.MESSAGE_FONT);
		messageBox.v0(rect.a, rect.b, 1);
		O0(messageBox);

		E0(false);
	}

	/**
	 * After the delay fades the overlay in and shows the message,
	 * then decides whether a revive is offered.
	 */
	private void playShowAnimation(float delay) {
		if(isMissingLayers())
			return;

		overlay.x().d = 0f;

		o();
		overlay.o();

		// With delay 0.5 and a three-line message the three waits are 0.6, 0.4 and 1.36, so longer
		// messages give the reader more time before the revive decision.
		k(a_2.Q(
				a_2.h(delay + 0.1f),
				a_2.I(() -> {
					overlay.k(a_2.c(0.7f, 0.8f));
					game.getAssets().getGameFlow().notifyState(true, 1);
				}),
				a_2.h(0.4f),
				a_2.I(() -> messageBox.playShow(0.8f)),
				a_2.h(0.4f + messageBox.lines.size() * 0.32000002f),
				a_2.I(this::onReviveRequested)
		));
	}

	private boolean isMissingLayers() {
		return overlay == null || messageBox == null;
	}

	private void onReviveRequested() {
		// gameMode 0 is the score-based mode, where the current score is passed to finish.
		final int level = game.getGameScreen().score, mode = game.getGameScreen().gameMode;

		// With the experiment on, the revive starts and a mode-specific event is logged; otherwise
		// the game ends and onChecked is called only in that branch.
		if(Experiments.INSTANCE.isEnabled()) {
			playDismiss();
			Analytics.getInstance().logEventWithValue("showBloxRevive", Experiments.INSTANCE.getVariant());
			if(mode == 0)
				Analytics.getInstance().logEventWithValue("showBloxReviveOnHighScore", Experiments.INSTANCE.getVariant());
			else
				GameData.getInstance().logLevelEvent("showBloxReviveOnLevel");
		} else {
			if(mode == 0)
				game.getAssets().getGameFlow().finish(level);
			else
				playFailEventExit();

			Experiments.INSTANCE.onChecked();
		}
	}

	/**
	 * Hides the dialog and lets the block level end the failed event.
	 */
	private void playFailEventExit() {
		if(isMissingLayers())
			return;

		o();
		overlay.o();

		k(a_2.I(() -> {
			messageBox.playHide(0.3f);
			overlay.k(a_2.c(0.9f, 0.3f));

			if(game.getGameScreen() instanceof BlockLevel bs)
				bs.playExit(0.3f);
		}));

		// The event is logged as soon as the method runs, not when the queued hide step runs, and
		// is skipped when the early return is taken.
		GameData.getInstance().logEvent("failedBlocksEventLevel");
	}

	/**
	 * Hides the overlay and message box and starts the revive on the game screen.
	 */
	private void playDismiss() {
		if(isMissingLayers())
			return;

		o();
		overlay.o();

		k(a_2.I(() -> {
			messageBox.playHide(0.3f);
			overlay.k(a_2.c(0.9f, 0.3f));
			game.getGameScreen().playReviveAnimation();
		}));
	}

	/** Waits for the given delay, then hides the panel. */
	public void hideAfterDelay(float delay) {
		// A zero delay hides the dialog at once without queuing anything.
		if(delay == 0f) {
			E0(false);
			return;
		}

		o();
		k(a_2.i(delay, a_2.T(false)));
	}

	/**
	 * Reveals the end-game dialog: tracks analytics, then fades in the panel.
	 */
	public void showEndScreen(float delay) {
		Analytics.getInstance().logEvent("EndBlox");
		// The first-day event fires only when the player's first day equals today.
		if(PlayerManager.getInstance().getFirstDay().equals(AppSettings.getInstance().getToday()))
			Analytics.getInstance().logEvent("FinishBloxOnFirstDay");
		E0(true);
		playShowAnimation(delay);
	}

	/** Repaints overlay and message-box text for the given palette. */
	public void applyTheme(int colorIndex) {
		if(isMissingLayers())
			return;

		overlay.n0(BlockColors.overlayColor(colorIndex));
		messageBox.textColor = BlockColors.messageTextColor(colorIndex);

		// Lines already built keep their old color, so each one is repainted here as well as
		// updating textColor.
		for(MessageLine item : messageBox.lines)
			((l4.j_2) ((l4.d_2) item).t1()).n0(BlockColors.messageTextColor(colorIndex));
	}
}
