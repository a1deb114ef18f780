/*
 * A pin on the pinball table, built as an image button whose public flags are read and set by
 * table code. Each spawn method adds a short-lived child image: spawnBumper grows and fades a
 * circle through a tween timeline, then sets done and removes it; spawnFlipper fades a
 * side-dependent image and removes it through a scene2d action; the light methods add outlined
 * circles beneath the other children and fade them in. launch hands a pending launch to the table
 * once. These methods dereference table.game, so table has to be set before they run.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.BaseTween;

import aurelienribon.tweenengine.Timeline;

import aurelienribon.tweenengine.Tween;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import app.core.SoundManager;

public class PinballTarget extends ImageButton
{
	PinballTable table;
	Image baseSprite;
	Image ringSprite;
	Image glowSprite;
	Image flipperSprite;
	Image bumperSprite;
	/**
	 * Passed to the scaled asset loader for each spawned image; the light circles use 60 % of it.
	 */
	float scale = 1.0f;
	public boolean lit;
	public boolean active;
	public boolean launched;
	public boolean enabled;
	public boolean launchPending;
	public boolean locked;
	public boolean armed;
	public boolean wasHit;
	public boolean flashing;
	public int bonusTier;
	public int bumperLevel;
	public int bumperValue;
	public int side;
	public boolean done;
	public boolean spawned;
	@Override
	public boolean remove()
	{
		return super.remove();
	}
	public void spawnBumper()
	{
		spawned = true;
		bumperSprite = new Image(table.game.assets.loadScaledDrawable("pinball/pinCircleWhite.png",this.scale));
        table.game.assets.bindImageScaled(bumperSprite,"pinball/pinCircleWhite.png",this.scale);
		// A centred origin makes later scaling act about the circle's middle.
		bumperSprite.setOrigin(bumperSprite.getWidth() / 2, bumperSprite.getHeight() / 2);
		this.addActor(bumperSprite);
		bumperSprite.setScale(0);
		// Alignment 1 is Align.center, so the circle's centre lands on the button's centre.
		bumperSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f,1);
		Tween grow = Tween.to(bumperSprite, 2, 0.3f).target(1f, 1f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);  
		Tween shade = Tween.to(bumperSprite, 3, 0.35f).target(0);
		Tween finish = Tween.call(new TweenCallback() 
		{
			@Override
			public void onEvent(int type, BaseTween<?> source) 
			{
				markFinished();
				if(bumperSprite != null) bumperSprite.remove();
				bumperSprite = null;
			}
		});
		// Runs grow, then shade, then the callback, so done stays false and the sprite stays
		// attached until 0.3 + 0.35 = 0.65 s of tweens have passed.
		BaseTween<?> t = Timeline.createSequence().push(grow).push(shade).push(finish);
		// Points appear as the animation starts, not when it ends.
		table.showPointsAt(this);
		t.start(table.game.tweenManager);
	}
	public void spawnFlipper()
	{
		String p;
		// Only side 5 picks the right-facing image; any other value gets the left one.
		if (side == 5) p = "pinball/pinRightWhite.png";
		else p = "pinball/pinLeftWhite.png";
		flipperSprite = new Image(table.game.assets.loadScaledDrawable(p,this.scale));
		table.game.assets.bindImageScaled(flipperSprite,p,this.scale);
		flipperSprite.setOrigin(flipperSprite.getWidth() / 2, flipperSprite.getHeight() / 2);
		this.addActor(flipperSprite);
		flipperSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f,1);
		// After the 0.2 s wait and 0.45 s fade, the custom action removes the image and returns
		// true, so it ends in that same frame.
		flipperSprite.addAction(Actions.sequence(Actions.delay(0.2f),Actions.fadeOut(0.45f),new Action(){
			@Override
			public boolean act(float delta) 
			{
				flipperSprite.remove();
	            flipperSprite = null;
	            return true;
			}
		}));
	}
	public void markFinished()
	{
		done = true;
	}
	/* Do nothing. */
	public void reset()
	{
	
	}
	/** Launches the ball from this pin if a launch is pending. */
	public void launch()
	{
		// Clearing launchPending first makes the method act once per pending launch; repeat calls
		// do nothing until launchPending is set again.
		if (launchPending)
		{
			launchPending = false;
			launched = true;
			table.resetPinGlow();
			table.startPin = this; 
			// ringSprite is dereferenced here, so it must be set whenever a launch is pending.
			ringSprite.getColor().a = 1.0f;
			table.pointerActive = false;
			table.clearLaunchArrow();
			table.launchBall();
        	SoundManager.getInstance().playSoundFx(table.game.soundContext,"soundFX/pop0.mp3",0.5f);
		}
	}
	public PinballTarget()
	{
		this(1);
	}
	public PinballTarget(float s)
	{
		super(new ImageButton.ImageButtonStyle());
		// Transform is on so the button's scale and rotation also apply to its children.
		setTransform(true);
		scale = s;
	}
	/**
	 * Both circles start fully transparent. Levels 2 and 3 stack them at 30 % and 70 % of the
	 * height; any other level puts them side by side at 30 % and 70 % of the width. A lit pin
	 * fades them to the brighter alpha over 0.3 s, an unlit one to the dimmer alpha over 0.1 s.
	 */
	public void spawnPinLights(int level)
	{
		Image image1 = new Image(table.game.assets.loadScaledDrawable("pinball/pinCircleOutlined.png",scale * 0.6f));
		table.game.assets.bindImageScaled(image1,"pinball/pinCircleOutlined.png",scale * 0.6f);
		image1.setOrigin(image1.getWidth() / 2, image1.getHeight() / 2);
		image1.getColor().a = 0.0f;
		Image image2 = new Image(table.game.assets.loadScaledDrawable("pinball/pinCircleOutlined.png",scale * 0.6f));
		table.game.assets.bindImageScaled(image2,"pinball/pinCircleOutlined.png",scale * 0.6f);
		image2.setOrigin(image2.getWidth() / 2, image2.getHeight() / 2);
		image2.getColor().a = 0.0f;
		if (level == 3 || level == 2)
		{
			image1.setPosition(getWidth() * 0.5f,getHeight() * 0.3f,1);
			image2.setPosition(getWidth() * 0.5f,getHeight() * 0.7f,1);
		} else
		{
			image1.setPosition(getWidth() * 0.3f,getHeight() * 0.5f,1);
			image2.setPosition(getWidth() * 0.7f,getHeight() * 0.5f,1);
		}
		// Index 0 puts each circle under all existing children; image2 goes in last, so it ends
		// below image1.
		addActorAt(0,image1);
		addActorAt(0,image2);
		if (lit)
		{
			image1.addAction(Actions.alpha(0.8627451f,0.3f));
			image2.addAction(Actions.alpha(0.8627451f,0.3f));
		}
		else
		{
			image1.addAction(Actions.alpha(0.50980395f,0.1f));
			image2.addAction(Actions.alpha(0.50980395f,0.1f));
		}
	}
	/**
	 * Each case pairs one circle on the vertical axis with one on the horizontal axis, picking the
	 * quadrant by level, e.g. bonusCase 5 with level 3 gives (50 %, 30 %) and (70 %, 50 %). With
	 * any other bonusCase, or a level outside 0 to 3, neither circle is positioned, so both fade
	 * in at the button's origin.
	 */
	public void spawnPinLightsByLevel(int level, int bonusCase)
	{
		Image image1 = new Image(table.game.assets.loadScaledDrawable("pinball/pinCircleOutlined.png",scale * 0.6f));
		table.game.assets.bindImageScaled(image1,"pinball/pinCircleOutlined.png",scale * 0.6f);
		image1.setOrigin(image1.getWidth() / 2, image1.getHeight() / 2);
		image1.getColor().a = 0.0f;
		Image image2 = new Image(table.game.assets.loadScaledDrawable("pinball/pinCircleOutlined.png",scale * 0.6f));
		table.game.assets.bindImageScaled(image2,"pinball/pinCircleOutlined.png",scale * 0.6f);
		image2.setOrigin(image2.getWidth() / 2, image2.getHeight() / 2);
		image2.getColor().a = 0.0f;
		if (bonusCase == 5)
		{
			if (level == 3)
			{
				image1.setPosition(getWidth() * 0.5f,getHeight() * 0.3f,1);
				image2.setPosition(getWidth() * 0.7f,getHeight() * 0.5f,1);
			} else if (level == 2)
			{
				image1.setPosition(getWidth() * 0.5f,getHeight() * 0.7f,1);
				image2.setPosition(getWidth() * 0.3f,getHeight() * 0.5f,1);
			} else if (level == 1)
			{
				image1.setPosition(getWidth() * 0.7f,getHeight() * 0.5f,1);
				image2.setPosition(getWidth() * 0.5f,getHeight() * 0.3f,1);
			} else if (level == 0)
			{
				image1.setPosition(getWidth() * 0.3f,getHeight() * 0.5f,1);
				image2.setPosition(getWidth() * 0.5f,getHeight() * 0.7f,1);
			}
		} else if (bonusCase == 4)
		{
			if (level == 3)
			{
				image1.setPosition(getWidth() * 0.5f,getHeight() * 0.3f,1);
				image2.setPosition(getWidth() * 0.3f,getHeight() * 0.5f,1);
			} else if (level == 2)
			{
				image1.setPosition(getWidth() * 0.5f,getHeight() * 0.7f,1);
				image2.setPosition(getWidth() * 0.7f,getHeight() * 0.5f,1);
			} else if (level == 1)
			{
				image1.setPosition(getWidth() * 0.7f,getHeight() * 0.5f,1);
				image2.setPosition(getWidth() * 0.5f,getHeight() * 0.7f,1);
			} else if (level == 0)
			{
				image1.setPosition(getWidth() * 0.3f,getHeight() * 0.5f,1);
				image2.setPosition(getWidth() * 0.5f,getHeight() * 0.3f,1);
			}
		}
	    addActorAt(0,image1);
	    addActorAt(0,image2);
		if (lit)
		{
			image1.addAction(Actions.alpha(0.8627451f,0.2f));
			image2.addAction(Actions.alpha(0.8627451f,0.2f));
		}
		else
		{
			image1.addAction(Actions.alpha(0.7f,0.1f));
			image2.addAction(Actions.alpha(0.7f,0.1f));
		}
	}
	/**
	 * super.clear drops the child images; nulling these fields keeps them from referring to
	 * detached images.
	 */
	@Override
	public void clear()
	{
		super.clear();
		baseSprite = null;
		ringSprite = null;
		glowSprite = null;
	}
	/**
	 * The tint goes to the inner image rather than the button itself, and is ignored when there is
	 * no image.
	 */
	@Override
	public void setColor(Color color)
	{
		if (this.getImage() != null)
		{
			this.getImage().setColor(color);
		}
	}
	/**
	 * Returns the image's own Color object, so changing it, for example its alpha, recolours the
	 * image directly.
	 */
	@Override
	public Color getColor()
	{
		return this.getImage().getColor();
	}
}
