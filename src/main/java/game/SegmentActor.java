/*
 * Draws a filled shape for the segment from start to end, but only once show has set visible and
 * before e0 has disposed the renderer. updateAngle must run first, because drawing reads distance,
 * which stays 0 until updateAngle sets it. updateScale then passes on through k the scale derived
 * in updateAngle.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import g4.k_2;

import j4.e_2;

import app.colormatch.SlicerScreen;

public class SegmentActor extends e_2
{
	public boolean visible;
	public SlicerScreen host;
	public k_2 start;
	public k_2 end;
	public float distance;
	public float scale;
	public float lineWidth;
	public int mode;

	private ShapeRenderer shapeRenderer;

	public SegmentActor()
	{
		k1(true);

		lineWidth = 5;

		s0(1);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
	}

	@Override
	public boolean e0()
	{
		// The renderer is disposed before super.e0, as in SegmentTrailActor.
		if (shapeRenderer != null)
		{
			shapeRenderer.dispose();
			shapeRenderer = null;
		}

		return super.e0();
	}

	public void updateScale()
	{
		k(k4.a_2.J(1, 1, scale));
	}

	public void updateAngle()
	{
		distance = start.j(end);

		k_2 v = new k_2(end).r(new k_2(start));
		float deg = (float) Math.toDegrees(Math.atan2(v.b, v.a));

		w0(deg);

		// scale is distance times 2.8 over the host's sliceLength, so distance 50 with sliceLength
		// 100 gives 1.4.
		scale = distance * 2.8f / host.sliceLength;
	}

	public void show()
	{
		visible = true;
	}

	@Override
	public void s(e4.a_2 batch, float parentAlpha)
	{
		super.s(batch, parentAlpha);

		batch.end();

		Gdx.g.glEnable(Gdx.g.GL_BLEND);
		Gdx.g.glBlendFunc(Gdx.g.GL_SRC_ALPHA, Gdx.g.GL_ONE_MINUS_SRC_ALPHA);

		if (visible && shapeRenderer != null)
		{
			shapeRenderer.Q(batch.x());
			shapeRenderer.a(ShapeRenderer.ShapeType.Filled);

			shapeRenderer.M(1, 1, 1, 0.7f);

			// Width is 2.5 times screen density plus 0.5, for example 5.5 at density 2, and the
			// far point sits half that width past distance.
			float width = 2.5f * host.context.getResources().getDisplayMetrics().density + 0.5f;

			shapeRenderer.p(
				Z(new k_2(0, 0)), 
				Z(new k_2(distance + width / 2, 0)), 
				width
			);

			shapeRenderer.end();
		}

		Gdx.g.glDisable(Gdx.g.GL_BLEND);

		batch.L();
	}
}
