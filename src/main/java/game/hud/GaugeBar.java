package game.hud;

import e4.Sprite;

import questions.Assets;

import ff.FontManager;

import k4.Actions;

import l4.Image;

import j4.Group2;

import p5.GameHost;

import app.blox.BlockColors;

/**
 * Round-ended bar: a background frame with caps of side unitWidth, and a fill group drawn above
 * it.
 */
public class GaugeBar extends Group2
{
	/**
	 * Reference to the main game interface.
	 */
	private final GameHost game;
	/**
	 * Height of the bar, also used as the size of the end caps.
	 */
	private float unitWidth;

	/**
	 * The background bar between the two end caps.
	 */
	Image frame;
	/**
	 * The left rounded end cap of the background frame.
	 */
	Image leftFrame;
	/**
	 * The right rounded end cap of the background frame.
	 */
	Image rightFrame;
	/**
	 * The progress fill sprite that grows from the left edge.
	 */
	Image barFill;
	/**
	 * The left rounded end cap of the progress fill.
	 */
	Image leftCap;
	/**
	 * The right rounded end cap of the progress fill.
	 */
	Image rightCap;
	/**
	 * Container for all progress fill elements.
	 */
	Group2 group;
	/**
	 * Constructs the gauge bar with the display driver.
	 *
	 * @param driverGL the graphics driver for texture loading
	 */
	public GaugeBar(GameHost driverGL)
	{
		this.game = driverGL;
	}
	/**
	 * Checks whether any of the gauge bar sprites failed to initialize.
	 *
	 * @return true if any sprite reference is null
	 */
	private boolean isIncomplete()
	{
		// All six are assigned only in build(), so every public method returns early until build()
		// has run.
		return frame == null||leftFrame ==null||rightFrame==null
		||barFill==null||leftCap==null
		||rightCap==null;
	}

	/**
	 * Called before build(), group is still null and this throws NullPointerException.
	 */
	private void resetSprites(){
		group.E0(false);
		barFill.F0(0);

		leftCap.y0(0f,0.5f);
		rightCap.y0(0f,0.5f);
		rightCap.u0(0,0);
	}

	/**
	 * Sets the progress fill width based on a percentage value.
	 * Scales the end caps and, once the fill is wider than a cap, grows the fill
	 * and moves the right cap along with it.
	 *
	 * @param value the target fill value in the 0-100 range
	 * @return the delay before the fill animation starts, or 0 if there is none or the value was invalid
	 */
	public float setProgress(float value)
	{
		if(isIncomplete() || value<0 || value>100) return 0;

		// For example, M() 400 and value 25 give a width of 100.
		float barWidthValue = (M()*(value/100.0f));

		if(barWidthValue<0)
		{
			barWidthValue =0;
		}
		if(barWidthValue>M()||value>=100)
		{
			barWidthValue = M();
		}
		if(value==0){
			resetSprites();
			return 0;
		}

		group.E0(true);

		// While the fill is narrower than a cap, the caps scale with it. For example, width 19 and
		// unitWidth 38 give 0.5 and a start of 0.75. From width 38 on, both are 1.
		float scaleFactor = barWidthValue/unitWidth;
		float startScale = 0.5f + scaleFactor*0.5f;
		if(scaleFactor>1 || barWidthValue>=unitWidth){
			scaleFactor = 1;
			startScale= 1;
		}
		leftCap.o();
		leftCap.k(Actions.J(scaleFactor, startScale, 0.15f));
		rightCap.o();
		rightCap.k(Actions.J(scaleFactor, startScale, 0.15f));
		float delay = 0;
		if(barWidthValue>=unitWidth){
			// The fill starts at unitWidth/2, so it grows only by the width beyond one cap. For
			// example, 100 - 38 = 62.
			float size = barWidthValue-unitWidth;
			// A delay of 0.1125 s is used unless leftCap.G() is already 1. The same delay is
			// returned so callers can offset their own animation.
			if(leftCap.G()!=1)delay = 0.1125f;
			barFill.o();
			barFill.k(Actions.i(delay,
					Actions.w(
							Actions.I(()->{
								rightCap.k(Actions.t(
										barFill.O()+size,
										com.alrilin.android.R(1),
										1,
										0.15f
								));
							}),
							Actions.R(size,barFill.z(), 0.15f)
					)
			));
		}
		return delay;
	}

	/**
	 * Constructs the complete gauge bar with frame, cap sprites, and progress fill.
	 */
	public void build()
	{
		// The size must be assigned before build(), as ResultScreen does, because unitWidth and
		// every child size come from it.
		s0(1);
		unitWidth = z();

		Sprite capSprite = game.driver().sprite(Assets.AssetNames.ROUND_CAP);

		Group2 frameContainer = new Group2();
		frameContainer.B0(M(), z());

		frame = new Image(game.driver().region("whiteLayer"));
		// The frame is one cap narrower and centered, so the caps overlap its ends. For example,
		// width 400 and cap 38 give a 362-wide frame running from 19 to 381, with the right cap
		// from 362 to 400.
		frame.B0(frameContainer.M()-unitWidth, frameContainer.z());
		frame.v0(frameContainer.M() * 0.5f,frameContainer.z() * 0.5f,1);

		leftFrame = new Image(capSprite);
		leftFrame.B0(unitWidth, unitWidth);
		leftFrame.u0(0,0);

		rightFrame = new Image(capSprite);
		rightFrame.B0(unitWidth, unitWidth);
		rightFrame.u0(frame.M(),0);

		frameContainer.O0(frame);
		frameContainer.O0(leftFrame);
		frameContainer.O0(rightFrame);

		O0(frameContainer);

		group = new Group2();
		group.B0(frameContainer.M(),  frameContainer.z());

		barFill = new Image(game.driver().region("whiteLayer"));
		barFill.B0(0, group.z());
		barFill.u0(unitWidth*0.5f,0);

		leftCap = new Image(capSprite);
		leftCap.B0(unitWidth, unitWidth);
		leftCap.u0(0,0);
		leftCap.s0(8);
		leftCap.y0(0,0.5f);

		rightCap = new Image(capSprite);
		rightCap.B0(unitWidth, unitWidth);
		rightCap.u0(0,0);
		rightCap.s0(8);
		rightCap.y0(0,0.5f);

		group.O0(barFill);
		group.O0(leftCap);
		group.O0(rightCap);

		group.E0(false);

		O0(group);

		if(!FontManager.leftToRight){
			w0(180);
		}
	}

	public void reset(){
		resetSprites();
	}
	/**
	 * Applies the color scheme by setting tint colors on all gauge sprites.
	 *
	 * @param colorIdx the level color scheme index
	 */
	public void setColorScheme(int colorIdx) {
		// No colors are applied until build() has run.
		if(isIncomplete()) return;
		frame.n0(BlockColors.gaugeBackground(colorIdx));

		leftFrame.n0(BlockColors.gaugeBackground(colorIdx));

		rightFrame.n0(BlockColors.gaugeBackground(colorIdx));

		barFill.n0(BlockColors.gaugeFill(colorIdx));

		leftCap.n0(BlockColors.gaugeFill(colorIdx));
		rightCap.n0(BlockColors.gaugeFill(colorIdx));
	}
}
