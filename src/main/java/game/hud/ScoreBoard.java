package game.hud;

import com.alrilin.android.R;

import questions.Assets;

import g4.Vector2;

import app.blox.BlockColors;

import app.blox.GameData;

import j4.Group2;

import l4.Image;

import m4.TextureDrawable2;

import p5.GameHost;

import sf.Label;

public class ScoreBoard extends Group2
{
	/**
	 * Reference to the main game interface.
	 */
	private final GameHost game;
	/**
	 * The title sprite, chosen by the current level color scheme.
	 */
	private Image titleSprite;
	/**
	 * Label showing the target score caption.
	 */
	private Label targetLabel;
	/**
	 * Label showing the target score.
	 */
	private Label scoreLabel;

	/**
	 * Constructs the score board with the display driver.
	 *
	 * @param driverGL  the graphics driver for texture and font access
	 */
	public ScoreBoard(GameHost driverGL)
	{
		this.game =driverGL;
	}

	/**
	 * Checks whether any required label or sprite was not loaded successfully.
	 *
	 * @return {@code true} if any required display element is null
	 */
	private boolean isIncomplete()
	{
		return titleSprite==null||targetLabel==null||scoreLabel==null;
	}

	public Label getScoreLabel() {
		return scoreLabel;
	}

	/**
	 * Constructs the score board elements: title sprite, target label, and score label.
	 * Positions are computed relative to the content group dimensions.
	 */
	public void build()
	{
		// Level index 2 selects TITLE_ALT here and in updateLevel(). Both places must keep the
		// same rule.
		int levelIdx = game.theme().index();

        Vector2 center = new Vector2(M()*0.5f, z()*0.5f);

        String name = levelIdx==2? Assets.AssetNames.TITLE_ALT:Assets.AssetNames.TITLE;

		// The same 1.35 scale is passed to scaledRegion and fitImage and must stay equal.
		titleSprite = new Image(game.driver().scaledRegion(name,1.35f));
		game.driver().fitImage(titleSprite,name,1.35f);
		titleSprite.v0(center.a,center.b,1);
		
		O0(titleSprite);

		targetLabel = new Label(game.context().getString(R.string.target_score),Assets.AssetNames.DIALOG_FONT);
		targetLabel.n0(BlockColors.dialogTargetText(levelIdx));
		// Both labels are offset by half the caption height, targetLabel.e(), on either side of
		// the center.
		targetLabel.v0(
			center.a,
			center.b + targetLabel.e()*0.5f
			,1);
		targetLabel.t1().Z0(0.8f);

		O0(targetLabel);

		// Read once at build time. updateLevel() changes only colors and the title, not this text.
		String highScore = GameData.getInstance().getTargetText();

		scoreLabel = new Label(highScore,Assets.AssetNames.NUMBER_FONT);
		scoreLabel.n0(BlockColors.dialogScoreText(levelIdx));
		scoreLabel.v0(
			center.a ,
			center.b - targetLabel.e()*0.5f
			,1);

		scoreLabel.t1().Z0(2.0f);
		O0(scoreLabel);
	}
	/**
	 * Updates the title sprite and label colors for a new level color scheme.
	 *
	 * @param levelIdx the new level color scheme index
	 */
	public void updateLevel(int levelIdx){
		if(isIncomplete()) return;
		titleSprite.S0(new TextureDrawable2(game.driver().sprite(
				levelIdx==2? Assets.AssetNames.TITLE_ALT:Assets.AssetNames.TITLE
		)));

		targetLabel.n0(BlockColors.dialogTargetText(levelIdx));
		scoreLabel.n0(BlockColors.dialogScoreText(levelIdx));
	}
}
