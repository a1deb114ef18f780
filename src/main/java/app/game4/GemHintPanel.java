package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;

import fonts.FontManager;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import widgets.TextBox;

import host.GameHost;

/**
 * Panel with a gem icon and the hint to create a match to collect gems.
 */
public class GemHintPanel extends Group {

	private final GameHost game;
	private Image gemIcon;
	private TextBox hintLabel;

	public final Rectangle bounds = new Rectangle();
	public final Vector2 position = new Vector2();

	public GemHintPanel(GameHost game, BloxBoard mainGroup) {
		this.game = game;
		// The board's anchor vector itself is shifted, then copied
		final Vector2 anchor = mainGroup.getAnchor();
		// With a size of 100, a decreases by 65 and b increases by 100 before being copied into
		// position.
		anchor.x -= mainGroup.size * 0.65f;
		anchor.y += mainGroup.size;
		position.o(anchor.x, anchor.y);
	}

	/** Hides the panel and moves it back to its resting position. */
	public void playHideRestore() {
		clearActions();
		addAction(Actions.sequence(
				Actions.fadeOut(0.2f),
				Actions.run(() -> {
					getColor().a = 0f;
					setPosition(position.x, position.y);
					setVisible(false);
				})
		));
	}

	/** Shows the panel and moves it in from the left. */
	public void playEntrance() {
		// The start point is 80 units left of position.a and the end point is position, so
		// position must already hold the shifted anchor.
		setPosition(position.x - 80, position.y, 16);
		setVisible(true);
		getColor().a = 0f;
		clearActions();
		addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.parallel(
						Actions.fadeIn(0.2f),
						Actions.moveToAligned(position.x, position.y, 16, 0.3f)
				)
		));
	}

	public void buildContent() {
		final int color = game.getTheme().getColorIndex();

		gemIcon = new Image(game.getAssets().getScaledRegion(Assets.AssetNames.GEM_ICON, 0.86f));

		game.getAssets().applyScaledSize(gemIcon, Assets.AssetNames.GEM_ICON, 0.86f);
		gemIcon.n0(BlockColors.gemIconColor(color));

		// The icon's size at position becomes bounds, and the panel is sized from bounds. The
		// label below is placed at half its width and height.
		bounds.k(position.x, position.y, gemIcon.getWidth(), gemIcon.getHeight());
		setSize(bounds.width, bounds.height);
		setPosition(position.x, position.y, 17);
		setOrigin(1);
		setVisible(false);

		final var hintText = game.getContext().getString(R.string.create_a_match_to_collect_gems_);

		hintLabel = new TextBox("", Assets.AssetNames.HINT_FONT);
		hintLabel.t1().Z0(0.92f);
		// Left-to-right text uses 8 here and 16 for wrapping. Right-to-left uses 16 here and 12
		// for wrapping.
		hintLabel.t1().W0((FontManager.isLeftToRight) ? 8 : 16);

		hintLabel.v0(bounds.width * .5f, bounds.height * .5f, 1);
		hintLabel.s0(1);
		hintLabel.n0(BlockColors.hintTextColor(color));

		hintLabel.setWrappedText(hintText, true, false,
				(!FontManager.isLeftToRight) ? 12 : 16);

		// Text ending in a line break gets one more at the front
		if(hintLabel.t1().U0().D("\n") == hintLabel.t1().U0().b - 1) {
			hintLabel.t1().U0().B(0, "\n");
			hintLabel.t1().P0();
		}

		addActor(gemIcon);
		O0(hintLabel);
	}
}
