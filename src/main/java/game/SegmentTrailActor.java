/*
 * Same segment drawing as SegmentActor, but with 1 instead of 0.7 as M's last argument and without
 * enabling blending itself. updateAngle fills distance and the angle the same way but always sets
 * scale to 0.675. disposeRenderer releases the renderer and nulls it, so repeated calls, including
 * the one from e0, do nothing and later draws skip the shape.
 */
package game;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import g4.k_2;

import j4.e_2;

import app.colormatch.SlicerScreen;

public class SegmentTrailActor extends e_2
{
	public boolean visible;
	public SlicerScreen host;
	public k_2 start;
	public k_2 end;
	public float distance;
	public float scale;
	public float lineWidth;

	private ShapeRenderer shapeRenderer;

	public SegmentTrailActor()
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
		disposeRenderer();

		return super.e0();
	}

	public void updateAngle()
	{
		distance = start.j(end);

		k_2 v = new k_2(end).r(new k_2(start));
		float deg = (float) Math.toDegrees((float) Math.atan2(v.b, v.a));

		w0(deg);

		float sliceLength = host.sliceLength;
		scale = 0.675f;
	}

	public void disposeRenderer()
	{
		if (shapeRenderer != null)
		{
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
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

		if (visible && shapeRenderer != null)
		{
			shapeRenderer.Q(batch.x());
			shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.M(1, 1, 1, 1);

			// Same width rule as SegmentActor: 2.5 times density plus 0.5, with the far point half
			// a width past distance.
			float width = 2.5f * host.context.getResources().getDisplayMetrics().density + 0.5f;

			shapeRenderer.p(
				Z(new k_2(0, 0)),
				Z(new k_2(distance + width / 2, 0)),
				width
			);

			shapeRenderer.end();
		}

		batch.L();
	}
}
