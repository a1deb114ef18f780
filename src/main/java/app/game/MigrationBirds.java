/*
 * Builds a tinted flock of five bird images inside a button that ignores touch: four followers use
 * the sprite for fromDir and one primary bird uses the sprite for toDir. createBirds does the work
 * after construction. It creates each image hidden, lets arrangeFormation place the four
 * followers, shows them all, then lets applyDirectionOffsets shift the primary bird alone.
 * Positions come from the button's width and height at that moment, so later resizes do not move
 * them.
 */
package app.game;

import app.colormatch.MigrationScene;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class MigrationBirds extends Button
{
	Image leadBird;
	Image secondBird;
	Image thirdBird;
	Image fourthBird;
	public Image primaryBird;
	int formation;
	int fromDir;
	int toDir;
	MigrationScene scene;
	Color tint;
	
	public MigrationBirds(Button.ButtonStyle style, int formation, int fromDirection, int toDirection, MigrationScene scene, Color tint)
	{
		super(style);
		this.formation = formation;
		fromDir = fromDirection;
		toDir = toDirection;
		this.scene = scene;
		this.tint = tint;
		// With touch disabled, neither the group nor its bird images receive input events.
		setTouchable(Touchable.disabled);
	}
	/**
	 * Indexes 2, 3 and 4 have their own images; 1 and any other value, such as 0 or 7, fall
	 * through to the birdUp image.
	 */
	public static String birdImagePath(int directionIndex)
	{
		switch (directionIndex)
		{
			case 2:
				return "migration/birdDown.png";
			case 3:
				return "migration/birdRight.png";
			case 4:
				return "migration/birdLeft.png";
			default:
				return "migration/birdUp.png";
		}
	}
	public void createBirds()
	{
		// Loaded once and wrapped by all four follower drawables, so the followers share one
		// Sprite object.
		Sprite fromDirectionSprite = scene.assets.loadSprite(birdImagePath(fromDir));
		primaryBird = new Image(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(scene.assets.loadSprite(birdImagePath(toDir))));
		scene.assets.bindImage(primaryBird, birdImagePath(toDir));
		primaryBird.setColor(this.tint);
		primaryBird.setVisible(false);
		addActor(primaryBird);
		leadBird = new Image(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(fromDirectionSprite));
	    scene.assets.bindImage(leadBird, birdImagePath(fromDir));
		leadBird.setColor(this.tint);
		leadBird.setVisible(false);
		addActor(leadBird);
		secondBird = new Image(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(fromDirectionSprite));
		scene.assets.bindImage(secondBird, birdImagePath(fromDir));
		secondBird.setColor(this.tint);
		secondBird.setVisible(false);
		addActor(secondBird);
		thirdBird = new Image(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(fromDirectionSprite));
		scene.assets.bindImage(thirdBird, birdImagePath(fromDir));
		thirdBird.setColor(this.tint);
		thirdBird.setVisible(false);
		addActor(thirdBird);
		fourthBird = new Image(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(fromDirectionSprite));
		scene.assets.bindImage(fourthBird, birdImagePath(fromDir));
		fourthBird.setColor(this.tint);
		fourthBird.setVisible(false);
		addActor(fourthBird);

		// The primary bird is not placed here and stays at its default position until
		// applyDirectionOffsets moves it.
		arrangeFormation(formation);
		primaryBird.setVisible(true);
		leadBird.setVisible(true);
		secondBird.setVisible(true);
		thirdBird.setVisible(true);
		fourthBird.setVisible(true);
		applyDirectionOffsets();
	}
	/**
	 * Moves only the primary bird, and only for formations 1, 2, 6 and 7. ro and ao are 15 % of
	 * width and height, so a 100 by 80 button gives ro 15 and ao 12. Each move adds to the current
	 * position, so a second call doubles the shift.
	 */
	void applyDirectionOffsets()
	{
	    final float nudge = 0.15f;
	    final float ro = getWidth() * nudge;
	    final float ao = getHeight() * nudge;
	    if (formation == 1 || formation == 2 || formation == 7 || formation == 6)
	    {
	    	float ao2;
	    	// A left-right reversal moves the bird 40 % of the width toward toDir. ao2 is 0.40
	    	// only in this branch, which excludes the up-down branch below, so an up-down reversal
	    	// always uses 0.32 of the height.
	    	if ((toDir == 4 && fromDir == 3) || (toDir == 3 && fromDir == 4))
	    	{
	    		ao2 = 0.40f;
	    		if (toDir == 3)
	    		{
	    			primaryBird.setPosition(primaryBird.getX() + getWidth() * 0.40f, primaryBird.getY());
	    		}
	    		if (toDir == 4)
	    		{
	    			primaryBird.setPosition(primaryBird.getX() - getWidth() * 0.40f, primaryBird.getY());
	    		}
	    	}
	    	else
	    	{
	    		ao2 = 0.32f;
	    	}
	    	if ((toDir == 1 && fromDir == 2) || (toDir == 2 && fromDir == 1))
	    	{
	    		if (toDir == 1)
	    		{
	    			primaryBird.setPosition(primaryBird.getX(), primaryBird.getY() + getHeight() * ao2);
	    		}
	    		if (toDir == 2)
	    		{
	    			primaryBird.setPosition(primaryBird.getX(), primaryBird.getY() - ao2 * getHeight());
	    		}
	    	}
	    	// A turn from vertical to horizontal moves the bird toward toDir by ro and away from
	    	// fromDir by ao; fromDir 1 and toDir 3 on a 100 by 80 button give a shift of (15,
	    	// -12).
	    	if ((toDir == 3 || toDir == 4) && (fromDir == 1 || fromDir == 2))
	    	{
	    		if (toDir == 3)
	    		{
	    			primaryBird.setPosition(primaryBird.getX() + ro, primaryBird.getY());
	    		}
	    		if (toDir == 4)
	    		{
	    			primaryBird.setPosition(primaryBird.getX() - ro, primaryBird.getY());
	    		}
	    		if (fromDir == 1)
	    		{
	    			primaryBird.setPosition(primaryBird.getX(), primaryBird.getY() - ao);
	    		}
	    		if (fromDir == 2)
	    		{
	    			primaryBird.setPosition(primaryBird.getX(), primaryBird.getY() + ao);
	    		}
	    	}
	    	// The mirror turn: the vertical move follows toDir and the horizontal one opposes
	    	// fromDir, so fromDir 3 and toDir 1 give (-15, 12) on a 100 by 80 button.
	    	if ((toDir == 2 || toDir == 1) && (fromDir == 3 || fromDir == 4))
	    	{
	    		if (toDir == 1)
	    		{
	    			primaryBird.setPosition(primaryBird.getX(), primaryBird.getY() + ao);
	    		}
	    		if (toDir == 2)
	    		{
	    			primaryBird.setPosition(primaryBird.getX(), primaryBird.getY() - ao);
	    		}
	    		if (fromDir == 3)
	    		{
	    			primaryBird.setPosition(primaryBird.getX() - ro, primaryBird.getY());
	    		}
	    		if (fromDir == 4)
	    		{
	    			primaryBird.setPosition(primaryBird.getX() + ro, primaryBird.getY());
	    		}
	    	}
	    }
	}
	/**
	 * Places the followers as two arms of two birds, each second bird one step beyond the first.
	 * sx and sy are 93 % of width and height, so a 50-wide button puts a lead at 46.5 and its
	 * second at 93. An index with no branch, such as 0, leaves all four at their default
	 * positions.
	 */
	void arrangeFormation(int typeIndex)
	{
	    final float spacing = 0.93f;
	    final float sx = getWidth() * spacing;
	    final float sy = getHeight() * spacing;
	    // straight lines and the cross are spaced wider than the diagonals
	    float spr = 1.25f;
	    align(1);
	    if (typeIndex == 4)
	    {
	        // Followers sit 1.25 and 2.5 widths to each side, each centred on the button's midline
	        // by subtracting half its own height.
	        leadBird.setPosition(getWidth() * spr, getHeight() * 0.5f - leadBird.getHeight() / 2.0f);
	        secondBird.setPosition(leadBird.getX() + getWidth() * spr, getHeight() * 0.5f - secondBird.getHeight() / 2.0f);
	        thirdBird.setPosition(-getWidth() * spr, getHeight() * 0.5f - thirdBird.getHeight() / 2.0f);
	        fourthBird.setPosition(thirdBird.getX() - getWidth() * spr, getHeight() * 0.5f - fourthBird.getHeight() / 2.0f);
	    }
	    if (typeIndex == 3)
	    {
	        // The x expression cancels to 0, so the followers keep the button's left edge while
	        // stepping 1.25 and 2.5 heights up and down.
	        leadBird.setPosition(getWidth() * 0.5f - getWidth() / 2.0f, getHeight() * spr);
	        secondBird.setPosition(getWidth() * 0.5f - getWidth() / 2.0f, leadBird.getY() + getHeight() * spr);
	        thirdBird.setPosition(getWidth() * 0.5f - getWidth() / 2.0f, -getHeight() * spr);
	        fourthBird.setPosition(getWidth() * 0.5f - getWidth() / 2.0f, thirdBird.getY() - getHeight() * spr);
	    }
	    if (typeIndex == 1)
	    {
	        // Both arms rise by sy per step, one going right and one left, forming a V that opens
	        // upward; formation 2 flips it downward.
	        leadBird.setPosition(sx, sy);
	        secondBird.setPosition(leadBird.getX() + sx, leadBird.getY() + sy);
	        thirdBird.setPosition(-sx, sy);
	        fourthBird.setPosition(thirdBird.getX() - sx, thirdBird.getY() + sy);
	    }
	    if (typeIndex == 2)
	    {
	        leadBird.setPosition(sx, -sy);
	        secondBird.setPosition(leadBird.getX() + sx, leadBird.getY() - sy);
	        thirdBird.setPosition(-sx, -sy);
	        fourthBird.setPosition(thirdBird.getX() - sx, thirdBird.getY() - sy);
	    }
	    if (typeIndex == 6)
	    {
	        // Both arms go left, one up and one down, so the V opens toward negative x; formation
	        // 7 mirrors it toward positive x.
	        leadBird.setPosition(-sx, sy);
	        secondBird.setPosition(leadBird.getX() - sx, leadBird.getY() + sy);
	        thirdBird.setPosition(-sx, -sy);
	        fourthBird.setPosition(thirdBird.getX() - sx, thirdBird.getY() - sy);
	    }
	    if (typeIndex == 7)
	    {
	        leadBird.setPosition(sx, sy);
	        secondBird.setPosition(leadBird.getX() + sx, leadBird.getY() + sy);
	        thirdBird.setPosition(sx, -sy);
	        fourthBird.setPosition(thirdBird.getX() + sx, thirdBird.getY() - sy);
	    }
	    if (typeIndex == 5)
	    {
	        // One follower sits 1.25 steps out on each side of each axis, with no second step.
	        leadBird.setPosition(getWidth() * spr, 0);
	        secondBird.setPosition(-getWidth() * spr, 0);
	        thirdBird.setPosition(0, getHeight() * spr);
	        fourthBird.setPosition(0, -getHeight() * spr);
	    }
	}
}
