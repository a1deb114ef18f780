package game.hud;

import com.alrilin.android.R;

import questions.Assets;

import ff.FontManager;

import g4.Rectangle;

import g4.Vector2;

import j4.Group2;

import k4.Actions;

import sf.Label;

import u5.Persistable;

import app.blox.BlockColors;

import app.blox.BloxTargetManager;

import app.blox.GameData;

import p5.GameHost;

import java.io.DataInputStream;

import java.io.DataOutputStream;

import java.io.IOException;

/**
 * Container HUD panel holding the score panel and gauge bar.
 * Responsible for animating the gauge and score text
 * as the target accumulates points during gameplay.
 */
public class ResultScreen extends Group2 implements Persistable
{
	/** Container panel showing the current score. */
	public ResultPanel scorePanel;
	/** The progress gauge that fills as targets are collected. */
	public GaugeBar gaugeBar;
	/** Static label showing the target caption. */
	public Label targetLabel;
	/** Label showing the target score. */
	public Label scoreLabel;

	/** Bounding rectangle of the panel. */
	public final   Rectangle bounds=new Rectangle();

	/** Reference to the main game interface. */
	private final GameHost game;
	/** The target score that progress is measured against. */
	private final int maxScore;
	/** Fractional progress value (0-100), updated as the score counts up. */
	float ratio;
	/** Center of the score panel before it moves along the gauge. */
	private final Vector2 anchor = new Vector2();

	/**
	 * Constructs the result panel and registers it for persistence.
	 *
	 * @param driverGL the game interface for asset loading
	 */
	public ResultScreen(GameHost driverGL)
	{
		this.game = driverGL;
		ratio=0;
		// Registered for persistence before build(), so readState() relies on scorePanel existing
		// by the time it is called.
		driverGL.persistence().register(this);
                l0(bounds.a,bounds.b,bounds.c,bounds.d);
                
        // Read once. With maxScore 0, any non-negative score hits the clamp in updateProgress(),
        // so the division never reaches the gauge.
        maxScore =GameData.getInstance().getTargetScore();
                
        build();
    }

	/**
	 * Builds the score panel with target text, score text, and gauge bar.
	 * Determines compact vs full style based on text height relative to panel height.
	 */
	private void build()
	{
		s0(1);

		targetLabel = new Label(game.context().getString(R.string.bs_target),Assets.AssetNames.LABEL_FONT);
		targetLabel.t1().Z0(1.05f);

		String highScore = GameData.getInstance().getTargetText();

        scoreLabel = new Label(highScore,Assets.AssetNames.NUMBER_FONT);
    	scoreLabel.t1().Z0(1.2f);
        scoreLabel.E0(false);

		// Compact when 2.5 times both text heights exceed the panel height. For example, heights
		// 20 and 24 give 110.
		boolean compact = ((
				(2.5f*targetLabel.e())+
				(2.5f*scoreLabel.e()))
	    	> bounds.d);

        scorePanel= new ResultPanel(game,compact);
        scorePanel.build();   
        
        gaugeBar = new GaugeBar(game);
        // Gauge width is what remains after the score panel and score label, with a fixed height
        // of 38.
        gaugeBar.B0((bounds.c - scorePanel.M()-scoreLabel.c()),38);
        gaugeBar.v0(bounds.c * 0.5f,bounds.d * 0.5f,1);
		// Full mode shifts the gauge to 45% of the width (55% right-to-left) and 35% of the
		// height.
		if(!compact) gaugeBar.v0(
				(FontManager.leftToRight ? bounds.c*0.45f:bounds.c*0.55f),
				(bounds.d * 0.35f),1);
        gaugeBar.build();

        if(compact){
        	targetLabel.t1().Z0(0.9f);
			scoreLabel.t1().Z0(0.95f);

			if(FontManager.leftToRight) targetLabel.v0(
					(gaugeBar.P(16) + targetLabel.c() * 0.7f),
					(com.alrilin.android.R(1) + targetLabel.e() * 0.55f)
					,1);
			else targetLabel.v0(
					(gaugeBar.P(8) - targetLabel.c() * 0.7f),
					(com.alrilin.android.R(1) + targetLabel.e() * 0.55f),
					1);

			if(FontManager.leftToRight) scorePanel.v0(
					(gaugeBar.P(8) - scorePanel.M() * 0.45f),
					(com.alrilin.android.R(1) + (gaugeBar.z() * 0.25f))
					,1);

			else scorePanel.v0(
					(gaugeBar.P(16) + scorePanel.M() * 0.45f),
					(com.alrilin.android.R(1) + (gaugeBar.z() * 0.25f)),
					1);


		}else{
			if(FontManager.leftToRight) targetLabel.v0(
					(gaugeBar.P(16) + targetLabel.c() * 0.65f),
					(com.alrilin.android.R(1) + targetLabel.e() * 0.65f)
					,1);
			else targetLabel.v0(
					(gaugeBar.P(8) - targetLabel.c() * 0.65f),
					(com.alrilin.android.R(1) + targetLabel.e() * 0.65f)
					,1);


			if(FontManager.leftToRight) scorePanel.v0(
					(gaugeBar.P(8)),
					com.alrilin.android.R(2) + (scorePanel.z() * 0.65f)
					,1);
			else scorePanel.v0(
					(gaugeBar.P(16)),
					com.alrilin.android.R(2) + (scorePanel.z() * 0.65f)
					,1);



		}

		// Remember the score panel's center as the start point for its movement along the gauge.
		anchor.o(scorePanel.P(1), com.alrilin.android.R(1));

		scoreLabel.v0(
				targetLabel.P(1),
				com.alrilin.android.R(4) - scoreLabel.e()
				,1);

		// Must run after the children exist, since it forwards to scorePanel and gaugeBar.
		setLevelStyle(game.theme().index());
        
        O0(targetLabel);
        O0(scoreLabel);
        O0(gaugeBar);
        
        O0(scorePanel);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * Reads the target/score totals from storage and refreshes the panel display.
	 */
	@Override
	public void readState(DataInputStream in)throws IOException
	{
		scorePanel.readState(in);
		// After a load, the count animates from 0 to the stored total.
		updateProgress(0,
			BloxTargetManager.getInstance().getTotalCount());
	}
	/**
	 * Updates the score display and gauge bar based on the current score.
	 * Starts a counting animation from previous to new score, refreshes the gauge,
	 * and, outside compact mode, moves the score panel along the gauge track.
	 *
	 * @param prevScore the score before the update
	 * @param score     the new score value
	 */
	public void updateProgress(int prevScore,int score)
	{		
		// For example, score 30 and maxScore 120 give 25.
		ratio = (float)(score)/maxScore*100;
		if(score >= maxScore) ratio = 100;
		if(ratio >= 100){
			// The displayed count never goes past maxScore.
			scorePanel.animateScore(prevScore, maxScore);
		}else{
			scorePanel.animateScore(prevScore,score);
		}
		float delay = gaugeBar.setProgress(ratio);
		if(!scorePanel.compact){
			// For example, ratio 25 on a 400-wide gauge moves the panel 100, negated for
			// right-to-left.
			float animateTo = ((float)ratio/100)*gaugeBar.M();
			if(!FontManager.leftToRight) animateTo = -(animateTo);
			scorePanel.o();
			// Starts after the gauge's own delay plus its 0.15 s fill, so the panel follows the
			// fill.
			scorePanel.k(Actions.t(
					anchor.a + animateTo,
					anchor.b,
					1,
					delay + 0.15f));
		}
	}

	public Vector2 getScoreLabelPosition() {
		return scoreLabel.Z(new Vector2());
	}

	public void hideScore() {
		scoreLabel.E0(false);

		// Moves back to the anchor at once, without animation, and clears the count and the gauge.
		scorePanel.v0(
				anchor.a,
				anchor.b,
				1
		);
		scorePanel.resetScore();
		gaugeBar.reset();
	}

	public void revealScore() {
		scoreLabel.E0(true);
	}

	public void setLevelStyle(int levelIdx)
	{
		targetLabel.n0(BlockColors.targetText(levelIdx));
		scoreLabel.n0(BlockColors.scoreText(levelIdx));
		scorePanel.updateStars(levelIdx);
		gaugeBar.setColorScheme(levelIdx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * Delegates to the score panel for persistence.
	 */
	@Override
	public void writeState(DataOutputStream out)throws IOException
	{
		// Only the two panel ints are stored. readState() must read them in the same order.
		scorePanel.writeState(out);
	}
}
