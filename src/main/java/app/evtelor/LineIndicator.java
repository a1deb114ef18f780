package app.evtelor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrilin.android.R;

import g4.k_2;

import app.analytics.Logger;
import app.colormatch.EvteLorScreen;
import app.core.SoundManager;

public class LineIndicator extends j4.b_2 {

	public float length;
	public float scale;
	public k_2 startPoint;
	public k_2 endPoint;
	public EvteLorScreen game;

	public d4.b_2 color;

	private ShapeRenderer shapeRenderer;
	private boolean shouldDraw;

	float lineWidth = 8f;

	/**
	 * Thickness starts at 8, or 9.5 when not_tablet is false, is multiplied by display density,
	 * then gets 0.5 added; a phone at density 2 gets 8 × 2 + 0.5 = 16.5.
	 */
	public LineIndicator() {
		if (!SoundManager.getInstance().getContext().getResources().getBoolean(R.bool.not_tablet)) {
			// tablet
			lineWidth = 9.5f;
		}
		lineWidth *= SoundManager.getInstance().getContext().getResources().getDisplayMetrics().density;
		lineWidth += 0.5f;

		// This controls the shapeRenderer line/stroke thickness for drawing the connecting lines.

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
	}

	public void updateLine() {
		length = this.startPoint.j(endPoint);
		k_2 difference = new k_2(endPoint).r(startPoint);
		Logger.log("degrees", (float) Math.toDegrees((float) Math.atan2(difference.a, difference.a)) + "    "
				+ difference.a + "-" + difference.b + "    " + length + "    " + z() +"    " + M());
		w0(difference.g());
		z();
		scale = 0.675f;

	}

	/**
	 * Once the renderer is disposed, the field becomes null, so repeat calls do nothing and
	 * drawing is skipped.
	 */
	public void disposeRenderer() {
		if (shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
	}

	public void enableDrawing() {
		shouldDraw = true;
	}

	@Override
	public boolean e0() {
		disposeRenderer();
		return super.e0();
	}


	@Override
	public void n0(d4.b_2 color) {
		super.n0(color);
	}

	@Override
	public void s(e4.a_2 batch, float parentAlpha) {
		super.s(batch, parentAlpha);

		// The batch is ended so the shape renderer draws on its own; the call after the block runs
		// whether or not a line was drawn.
		batch.end();
		if (shouldDraw && shapeRenderer != null) {
			shapeRenderer.Q(batch.x());
			shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(color);
			shapeRenderer.rectLine(Z(new k_2(0, 0)), Z(new k_2(length, 0)), lineWidth);
			shapeRenderer.end();
		}
		batch.L();
	}




}
