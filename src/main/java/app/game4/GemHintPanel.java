package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;

import fonts.FontManager;

import g4.j_2;
import g4.k_2;

import j4.e_2;

import k4.a_2;

import l4.g_2;

import widgets.TextBox;

import host.GameHost;

/**
 * Panel with a gem icon and the hint to create a match to collect gems.
 */
public class GemHintPanel extends e_2 {

	private final GameHost game;
	private g_2 gemIcon;
	private TextBox hintLabel;

	public final j_2 bounds = new j_2();
	public final k_2 position = new k_2();

	public GemHintPanel(GameHost game, BloxBoard mainGroup) {
		this.game = game;
		// The board's anchor vector itself is shifted, then copied
		final k_2 anchor = mainGroup.getAnchor();
		// With a size of 100, a decreases by 65 and b increases by 100 before being copied into
		// position.
		anchor.a -= mainGroup.size * 0.65f;
		anchor.b += mainGroup.size;
		position.o(anchor.a, anchor.b);
	}

	/** Hides the panel and moves it back to its resting position. */
	public void playHideRestore() {
		o();
		k(a_2.M(
				a_2.k(0.2f),
				a_2.I(() -> {
					x().d = 0f;
					u0(position.a, position.b);
					E0(false);
				})
		));
	}

	/** Shows the panel and moves it in from the left. */
	public void playEntrance() {
		// The start point is 80 units left of position.a and the end point is position, so
		// position must already hold the shifted anchor.
		v0(position.a - 80, position.b, 16);
		E0(true);
		x().d = 0f;
		o();
		k(a_2.M(
				a_2.h(0.1f),
				a_2.w(
						a_2.j(0.2f),
						a_2.t(position.a, position.b, 16, 0.3f)
				)
		));
	}

	public void buildContent() {
		final int color = game.getTheme().getColorIndex();

		gemIcon = new g_2(game.getAssets().getScaledRegion(Assets.AssetNames.GEM_ICON, 0.86f));

		game.getAssets().applyScaledSize(gemIcon, Assets.AssetNames.GEM_ICON, 0.86f);
		gemIcon.n0(BlockColors.gemIconColor(color));

		// The icon's size at position becomes bounds, and the panel is sized from bounds. The
		// label below is placed at half its width and height.
		bounds.k(position.a, position.b, gemIcon.M(), gemIcon.z());
		B0(bounds.c, bounds.d);
		v0(position.a, position.b, 17);
		s0(1);
		E0(false);

		final var hintText = game.getContext().getString(R.string.create_a_match_to_collect_gems_);

		hintLabel = new TextBox("", Assets.AssetNames.HINT_FONT);
		hintLabel.t1().Z0(0.92f);
		// Left-to-right text uses 8 here and 16 for wrapping. Right-to-left uses 16 here and 12
		// for wrapping.
		hintLabel.t1().W0((FontManager.isLeftToRight) ? 8 : 16);

		hintLabel.v0(bounds.c * .5f, bounds.d * .5f, 1);
		hintLabel.s0(1);
		hintLabel.n0(BlockColors.hintTextColor(color));

		hintLabel.setWrappedText(hintText, true, false,
				(!FontManager.isLeftToRight) ? 12 : 16);

		// Text ending in a line break gets one more at the front
		if(hintLabel.t1().U0().D("\n") == hintLabel.t1().U0().b - 1) {
			hintLabel.t1().U0().B(0, "\n");
			hintLabel.t1().P0();
		}

		O0(gemIcon);
		O0(hintLabel);
	}
}
