package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.colormatch.SlicerScreen;

public class SegmentActor extends Group
{
	public boolean visible;
	public SlicerScreen host;
	public Vector2 start;
	public Vector2 end;
	public float distance;
	public float scale;
	public float lineWidth;
	public int mode;

	private ShapeRenderer shapeRenderer;

	public SegmentActor()
	{
		setTransform(true);

		lineWidth = 5;

		setOrigin(1);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
	}

	/**
	 * Uses scale as computed by updateAngle, so call updateAngle first.
	 */
	public void updateScale()
	{
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, scale));
	}

	public void updateAngle()
	{
		distance = start.j(end);

		Vector2 v = new Vector2(end).r(new Vector2(start));
		// atan2 returns values from -180 to 180 degrees. For example, v.a = 0 and v.b = 10 gives
		// 90.
		float deg = (float) Math.toDegrees(Math.atan2(v.y, v.x));

		setRotation(deg);

		// Example: distance 100 with sliceLength 280 gives 100 * 2.8 / 280 = 1.0. A sliceLength of
		// 0 gives Infinity or NaN.
		scale = distance * 2.8f / host.sliceLength;
	}

	public void show()
	{
		visible = true;
	}

	@Override
	public void s(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		// The batch is ended and L() called, and blending toggled, on every frame even when the
		// segment is hidden.
		super.s(batch, parentAlpha);

		batch.end();

		Gdx.g.glEnable(Gdx.g.GL_BLEND);
		Gdx.g.glBlendFunc(Gdx.g.GL_SRC_ALPHA, Gdx.g.GL_ONE_MINUS_SRC_ALPHA);

		if (visible)
		{
			shapeRenderer.Q(batch.x());
			shapeRenderer.a(ShapeRenderer.ShapeType.Filled);

			shapeRenderer.M(1, 1, 1, 0.7f);

			// Example: density 2 gives 2.5 * 2 + 0.5 = 5.5. Half this width is added to the
			// segment length.
			float width = 2.5f * host.context.getResources().getDisplayMetrics().density + 0.5f;

			shapeRenderer.p(
				Z(new Vector2(0, 0)), 
				Z(new Vector2(distance + width / 2, 0)), 
				width
			);

			shapeRenderer.end();
		}

		Gdx.g.glDisable(Gdx.g.GL_BLEND);

		batch.begin();
	}
}
