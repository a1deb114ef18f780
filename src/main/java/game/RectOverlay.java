/*
 * Ends the incoming batch, draws one filled shape in the color field under standard alpha
 * blending, then disables blending and calls L on the batch before the inherited s runs.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import g4.j_2;

import l4.h_2;

import app.colormatch.SlicerScreen;

public class RectOverlay extends h_2
{
	public d4.b_2 color;
	public boolean enabled;
	public SlicerScreen gameHost;
	public j_2 bounds;
	public float strokeWidth;

	private ShapeRenderer shapeRenderer;

	public RectOverlay()
	{
		super(new h_2.a_2());

		k1(true);

		strokeWidth = 5;

		s0(1);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
	}

	@Override
	public void s(e4.a_2 batch, float parentAlpha)
	{
		// libGDX does not allow a batch and a ShapeRenderer to draw at the same time.
		batch.end();

		Gdx.g.glEnable(Gdx.g.GL_BLEND);
		Gdx.g.glBlendFunc(Gdx.g.GL_SRC_ALPHA, Gdx.g.GL_ONE_MINUS_SRC_ALPHA);

		shapeRenderer.Q(batch.x());
		shapeRenderer.a(ShapeRenderer.ShapeType.Filled);

		shapeRenderer.z(color);

		// The first two arguments are the values of O() and Q() shifted by bounds.a and bounds.b.
		shapeRenderer.h(O() + bounds.a, Q() + bounds.b, bounds.c, bounds.d);

		shapeRenderer.end();

		Gdx.g.glDisable(Gdx.g.GL_BLEND);

		batch.L();

		super.s(batch, parentAlpha);
	}
}
