/*
 * init builds a glow sprite from the GLOW asset at scale 1.5, hands it to Q0 at index 0 and gives
 * it an action whose callback runs onGlowFinished. resetGlow calls o and gives the same c(0,
 * 0.25f) action to the actor and, if it exists, to the glow.
 */
package game;

import audio.SoundEffect;
import cards.CardActor;
import k4.o_2;
import questions.Assets;
import app.game5.GamePlayScreen;

public class TapActor extends CardActor
{
	public float offsetX;
	public float offsetY;
	public l4.g_2 glowSprite;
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
		glowSprite = new l4.g_2(screen.assets.getScaledRegion(Assets.AssetNames.GLOW, 1.5f));
		screen.assets.applyScaledSize(glowSprite, Assets.AssetNames.GLOW, 1.5f);
		glowSprite.s0(1);
		glowSprite.n0(d4.b_2.F.e());
		glowSprite.v0(M() * 0.5f, z() * 0.5f, 1);
		Q0(0, glowSprite);

		// glow pulse loop
		o_2 animation = k4.a_2.m(
			k4.a_2.M(
				k4.a_2.w(
					k4.a_2.k(0.5f),
					k4.a_2.J(3f, 3f, 0.5f)
				),
				new j4.a_2()
				{
					@Override
					public boolean a(float delta)
					{
						onGlowFinished();

						return true;
					}
				}
			)
		);

		glowSprite.k(animation);
	}

	public void resetGlow()
	{
		o();
		k(k4.a_2.c(0, 0.25f));

		// The check covers calls made before init has created the glow.
		if (glowSprite != null)
		{
			glowSprite.o();
			glowSprite.k(k4.a_2.c(0, 0.25f));
		}
	}

	/**
	 * Within this class it is reached only through the callback built in createGlow, after
	 * glowSprite is assigned.
	 */
	public void onGlowFinished()
	{
		glowSprite.n0(d4.b_2.F.e());
		glowSprite.x0(1f);
		glowSprite.x().d = 1;
	}

	@Override
	public void o()
	{
		super.o();
	}
}
