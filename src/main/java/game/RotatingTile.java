/*
 * Keeps a numeric state for variant 1 or 2 and advances it on each onClick that arrives while busy
 * is false. The click queues a step whose callback clears busy, so clicks made before that step
 * completes are ignored. alignRotation passes w0 a fixed value per state, and createIcon adds an
 * icon chosen by variant. playBounce runs a short sequence on the screen's tweenManager that ends
 * by setting finished.
 */
package game;

import canvas.GameCanvasImpl;
import cards.CardActor;
import core.SoundManager;
import j3.h_2;
import k4.t_2;
import questions.Assets;
import questions.Tags;
import scenes.BaseScreen;
import app.game5.GamePlayScreen;

public class RotatingTile extends CardActor
{
	public int variant;
	public int state;
	public boolean hidden;
	public boolean finished;
	public boolean busy;

	public l4.g_2 iconSprite;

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

	public void alignRotation()
	{
		// Values follow the onClick cycle in steps of -90. For variant 2, state 2 gets no call,
		// then states 3, 1 and 0 get -90, -180 and -270. For variant 1, state 1 gets none and
		// state 0 gets -90. Any other variant or state leaves w0 uncalled.
		if (variant == 1)
		{
			if (state == 0)
			{
				w0(-90);
			}
		}
		else if (variant == 2)
		{
			if (state == 3)
			{
				w0(-90);
			}
			else if (state == 1)
			{
				w0(-180);
			}
			else if (state == 0)
			{
				w0(-270);
			}
		}
	}

	public void playBounce()
	{
		BaseScreen screen = (GamePlayScreen) I();

		j3.d_2 scaleUp = j3.d_2.S(this, 2, 0.1f).O(1.1f, 1.1f).G(h_2.f);
		j3.d_2 scaleDown = j3.d_2.S(this, 2, 0.1f).O(0.9f, 0.9f);

		j3.d_2 end = j3.d_2.F(new j3.f_2()
		{
			@Override
			public void a(int type, j3.a_2<?> source)
			{
				onPulseEnd();
			}
		});

		j3.c_2.G().I(scaleUp).I(scaleDown).I(end).y(screen.tweenManager);
	}

	public void onClick()
	{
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
		
		k(k4.a_2.M(
			k4.a_2.E(-90, 0.2f),
			new j4.a_2()
			{
				@Override
				public boolean a(float delta)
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

		String iconName = Assets.AssetNames.TILE_ICON_TWO_STATE;

		if (variant == 2) iconName = Assets.AssetNames.TILE_ICON_FOUR_STATE;

		//sprite
		iconSprite = new l4.g_2(((GameCanvasImpl) screen.assets).getRegion(iconName));
		((GameCanvasImpl) screen.assets).applySize(iconSprite, iconName);
		iconSprite.s0(1);
		iconSprite.v0(M() * 0.5f, z() * 0.5f, 1);
		O0(iconSprite);

		x().d = 0;

		t_2 fadeIn = k4.a_2.M(k4.a_2.h(0.4f), k4.a_2.c(0, 0.2f));
		iconSprite.k(fadeIn);
	}
}
