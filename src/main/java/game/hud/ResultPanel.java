package game.hud;

import com.alrilin.android.R;

import questions.Assets;

import g4.Rectangle;

import g4.Vector2;

import j4.Group2;

import l4.Image;

import sf.Label;

import k4.Button;

import u5.Persistable;

import app.blox.BloxTargetManager;

import app.blox.BlockColors;

import t5.TargetStats;

import d4.Color2;

import p5.GameHost;

import java.io.DataInputStream;

import java.io.DataOutputStream;

import java.io.IOException;

/**
 * Panel showing the player's current score.
 * <p>
 * Runs a counting animation when the score changes. In compact mode the
 * background image is not shown.
 */
public class ResultPanel extends Group2 implements Persistable
{
	/**
	 * Bounding rectangle of the entire score panel.
	 */
	public final Rectangle bounds = new Rectangle();
	/**
	 * Reference to the main game interface.
	 */
	private final GameHost game;

	/**
	 * The background image of the panel.
	 */
	private Image titleSprite;
	/**
	 * Label showing the caption above the score.
	 */
	private Label targetLabel;
	/**
	 * Label showing the current score.
	 */
	private Label scoreLabel;
	/**
	 * Whether the panel is in compact mode (no background image) or full mode.
	 */
	public  boolean compact;

	public ResultPanel(GameHost driverGL, boolean compact)
	{
		this.game = driverGL;
		this.compact = compact;
	}

	/**
	 * Animates the score label counting from one value to another.
	 * Each frame updates the label text with the interpolated value.
	 *
	 * @param a the starting score value
	 * @param b the ending score value
	 */
	private void runScoreCount(int a, int b)
        {
            if(isIncomplete()) return;
            // Counts from a to b over 0.15 s, rewriting the label with n() on every step.
            Button fl = new Button(a, b, 0.15f){
            	@Override
    			protected void m(float percentComplete)
    			{
    				super.m(percentComplete);
					scoreLabel.w1 (Integer.toString(n()));
    			}
            };
            
            scoreLabel.k(fl);
        }

	/**
	 * Checks whether any required label or sprite was not loaded successfully.
	 *
	 * @return {@code true} if any required display element is null
	 */
        private boolean isIncomplete()
        {
        	return scoreLabel ==null||targetLabel==null||titleSprite==null;
        }
        
        private void refreshScore()
        {
        	if(isIncomplete()) return;
			int total = BloxTargetManager.getInstance().getTotalCount();
        	// "0" is shown if the conversion throws.
        	String text = "0";
			try{
				text = Integer.toString(total);
			}catch (Exception e) {
				e.printStackTrace();
			}
			scoreLabel.w1 (text);
	    }

		@Override
		public void readState(DataInputStream in)throws IOException
		{
			// Reads two ints, count then total, in the same order writeState() writes them.
			BloxTargetManager.getInstance().getStats().count=in.readInt();
			BloxTargetManager.getInstance().getStats().total =in.readInt();
			// Refreshes only once build() has created the labels.
			refreshScore();
		}

	public void animateScore(int prev, int next){
    	runScoreCount(prev,next);
	}

	public void build()
	{
		// The same 0.75 scale goes to scaledRegion and fitImage.
		titleSprite = new Image(game.driver().scaledRegion(Assets.AssetNames.SCORE_PANEL,0.75f));
		game.driver().fitImage(titleSprite,Assets.AssetNames.SCORE_PANEL,0.75f);
		titleSprite.s0(1);
		// Bounds follow the sprite size even in compact mode, where the sprite is never added.
		bounds.k(0,0,titleSprite.M(),titleSprite.z());
		l0(bounds.a,bounds.b,bounds.c,bounds.d);
		
		s0(1);

		Vector2 center = bounds.c(new Vector2());

		targetLabel = new Label(game.context().getString(R.string.bs_score),Assets.AssetNames.LABEL_FONT);
		// Compact mode uses larger text: 0.95 and 1.0 against 0.8 and 0.9.
		targetLabel.t1().Z0(compact ? 0.95f:0.8f);

		targetLabel.v0(center.a,
				com.alrilin.android.R(2)-targetLabel.e()*0.5f, 1);

		String highScore = ""+0;

		try{
			highScore = Integer.toString(
					BloxTargetManager.getInstance().getTotalCount());
		}catch (Exception e) {
			e.printStackTrace();
		}

		scoreLabel = new Label(highScore,Assets.AssetNames.NUMBER_FONT);
		scoreLabel.t1().Z0(compact ? 1.0f:0.9f);
		scoreLabel.v0(
			center.a,
			com.alrilin.android.R(4) - scoreLabel.e(),1);


		if(!compact) O0(titleSprite);

		O0(targetLabel);
		O0(scoreLabel);
    }

	/**
	 * Has no isIncomplete() check, so build() must have run first.
	 */
	public void resetScore() {
		scoreLabel.w1("0");
	}

	public void updateStars(int levelIdx)
	{
		if(isIncomplete()) return;

		// Compact mode uses the same colors as ResultScreen's labels and skips the sprite tint.
		if(compact){
			targetLabel.n0(BlockColors.targetText(levelIdx));
			scoreLabel.n0(BlockColors.scoreText(levelIdx));
			return;
		}

		titleSprite.n0(BlockColors.panelBackground(levelIdx));

		targetLabel.n0(BlockColors.panelText(levelIdx));

		// In full mode the score color does not depend on the level.
		scoreLabel.n0(Color2.e.e());
	}

	@Override
	public void writeState(DataOutputStream out) throws IOException
	{
		TargetStats stats = BloxTargetManager.getInstance().getStats();
		out.writeInt(stats.count);
		out.writeInt(stats.total);
	}
}
