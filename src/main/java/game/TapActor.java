package game;

import audio.SoundEffect;
import cards.CardActor;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import questions.Assets;
import app.game5.GamePlayScreen;

public class TapActor extends CardActor
{
	public float offsetX;
	public float offsetY;
	public com.badlogic.gdx.scenes.scene2d.ui.Image glowSprite;
	public SoundEffect sound;
	public boolean tapped;
	public boolean animating;

	public void init(GamePlayScreen screen)
	{
		createGlow(screen);
	}

	public void createGlow(GamePlayScreen screen)
	{

		//sprite
		glowSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(screen.model.getScaledRegion(Assets.AssetNames.GLOW, 1.5f));
		screen.model.applyScaledSize(glowSprite, Assets.AssetNames.GLOW, 1.5f);
		glowSprite.setOrigin(1);
		glowSprite.setColor(com.badlogic.gdx.graphics.Color.RED.cpy());
		glowSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		addActorAt(0, glowSprite);

		// glow pulse loop
		RepeatAction animation = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
			com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.5f),
					com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(3f, 3f, 0.5f)
				),
				new com.badlogic.gdx.scenes.scene2d.Action()
				{
					@Override
					public boolean act(float delta)
					{
						// Puts back the values the pulse changed, so each pass of the loop starts
						// from the same state.
						onGlowFinished();

						return true;
					}
				}
			)
		);

		glowSprite.addAction(animation);
	}

	/**
	 * glowSprite stays null until createGlow runs, so it is checked. This actor is handled either
	 * way.
	 */
	public void resetGlow()
	{
		o();
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0, 0.25f));

		if (glowSprite != null)
		{
			glowSprite.clearActions();
			glowSprite.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0, 0.25f));
		}
	}

	public void onGlowFinished()
	{
		glowSprite.setColor(com.badlogic.gdx.graphics.Color.RED.cpy());
		glowSprite.setScale(1f);
		glowSprite.getColor().a = 1;
	}

	/**
	 * Only delegates to super.
	 */
	@Override
	public void o()
	{
		super.o();
	}
}
