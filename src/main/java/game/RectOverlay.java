package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.colormatch.SlicerScreen;

public class RectOverlay extends Button
{
	public com.badlogic.gdx.graphics.Color color;
	public boolean enabled;
	public SlicerScreen gameHost;
	public Rectangle bounds;
	public float strokeWidth;

	private ShapeRenderer shapeRenderer;

	public RectOverlay()
	{
		super(new Button.ButtonStyle());

		setTransform(true);

		strokeWidth = 5;

		setOrigin(1);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
	}

	@Override
	public void s(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		// The batch is ended before the shape pass, and L() is called on it afterwards, so the two
		// renderers never draw at the same time.
		batch.end();

		// Blending is enabled so the alpha in color shows through. It is switched off again
		// afterwards.
		Gdx.g.glEnable(Gdx.g.GL_BLEND);
		Gdx.g.glBlendFunc(Gdx.g.GL_SRC_ALPHA, Gdx.g.GL_ONE_MINUS_SRC_ALPHA);

		shapeRenderer.Q(batch.x());
		shapeRenderer.a(ShapeRenderer.ShapeType.Filled);

		shapeRenderer.z(color);

		// color and bounds must be set before the first draw. bounds is offset from O() and Q().
		shapeRenderer.h(getX() + bounds.x, getY() + bounds.y, bounds.width, bounds.height);

		shapeRenderer.end();

		Gdx.g.glDisable(Gdx.g.GL_BLEND);

		batch.begin();

		super.s(batch, parentAlpha);
	}
}
