package game;

import canvas.GameCanvasImpl;
import cards.CardActor;
import app.core.SoundManager;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import questions.Assets;
import questions.Tags;
import scenes.BaseScreen;
import app.game5.GamePlayScreen;

public class RotatingTile extends CardActor
{
	public int variant;
	/**
	 * Variant 1 uses states 0 and 1. Variant 2 uses states 0 to 3.
	 */
	public int state;
	public boolean hidden;
	public boolean finished;
	public boolean busy;

	public com.badlogic.gdx.scenes.scene2d.ui.Image iconSprite;

	public void onRotateEnd()
	{
		busy = false;

		return;
	}

	public void onPulseEnd()
	{
		finished = true;

		return;
	}

	/**
	 * The w0 value follows the variant 2 cycle: state 2 gives none, 3 gives -90, 1 gives -180, 0
	 * gives -270. That is one more -90 step per click.
	 */
	public void alignRotation()
	{
		if (variant == 1)
		{
			if (state == 0)
			{
				setRotation(-90);
			}
		}
		else if (variant == 2)
		{
			if (state == 3)
			{
				setRotation(-90);
			}
			else if (state == 1)
			{
				setRotation(-180);
			}
			else if (state == 0)
			{
				setRotation(-270);
			}
		}
	}

	public void playBounce()
	{
		// Throws ClassCastException unless I() is a GamePlayScreen.
		BaseScreen screen = (GamePlayScreen) I();

		aurelienribon.tweenengine.Tween scaleUp = aurelienribon.tweenengine.Tween.to(this, 2, 0.1f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
		aurelienribon.tweenengine.Tween scaleDown = aurelienribon.tweenengine.Tween.to(this, 2, 0.1f).target(0.9f, 0.9f);

		aurelienribon.tweenengine.Tween end = aurelienribon.tweenengine.Tween.call(new aurelienribon.tweenengine.TweenCallback()
		{
			@Override
			public void a(int type, aurelienribon.tweenengine.BaseTween<?> source)
			{
				onPulseEnd();
			}
		});

		// finished becomes true only after both 0.1f tweens complete.
		aurelienribon.tweenengine.Timeline.createSequence().push(scaleUp).push(scaleDown).push(end).y(screen.tweenManager);
	}

	public void onClick()
	{
		// busy is cleared only by onRotateEnd, so clicks made during the rotation are ignored.
		if (busy) return;

		SoundManager.getInstance().play(Tags.MAIN, "soundFX/click5.mp3", 0.2f);
		busy = true;

		// variant 1 toggles between two states, variant 2 cycles 2 -> 3 -> 1 -> 0 -> 2
		if (variant == 1)
		{
			if (state == 0)
			{
				state = 1;
			}
			else
			{
				state = 0;
			}
		}
		else if (variant == 2)
		{
			// A state outside 0 to 3, or a variant other than 1 or 2, leaves state unchanged. The
			// tile still rotates and sets busy.
			if (state == 2)
			{
				state = 3;
			}
			else if (state == 3)
			{
				state = 1;
			}
			else if (state == 1)
			{
				state = 0;
			}
			else if (state == 0)
			{
				state = 2;
			}
		}
		
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
			com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(-90, 0.2f),
			new com.badlogic.gdx.scenes.scene2d.Action()
			{
				@Override
				public boolean act(float delta)
				{
					onRotateEnd();

					return true;
				}
			}
		));
	}

	public void createIcon()
	{
		BaseScreen screen = (GamePlayScreen) I();

		// Every variant except 2 gets the two-state icon.
		String iconName = Assets.AssetNames.TILE_ICON_TWO_STATE;

		if (variant == 2) iconName = Assets.AssetNames.TILE_ICON_FOUR_STATE;

		//sprite
		iconSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(((GameCanvasImpl) screen.assets).loadImage(iconName));
		((GameCanvasImpl) screen.assets).placeImage(iconSprite, iconName);
		iconSprite.setOrigin(1);
		iconSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
		addActor(iconSprite);

		getColor().a = 0;

		SequenceAction fadeIn = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0, 0.2f));
		iconSprite.addAction(fadeIn);
	}
}
