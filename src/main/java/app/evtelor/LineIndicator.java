/*
 * Draws a straight filled line as an actor, running along its rotated x axis for the computed
 * length. updateLine takes startPoint and endPoint when they are set, measures the length and
 * turns the actor toward end. draw renders the line only after enableDrawing and while the shape
 * renderer exists, which remove disposes.
 */
package app.evtelor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrilin.android.R;

import com.badlogic.gdx.math.Vector2;

import app.analytics.Logger;
import app.colormatch.EvteLorScreen;
import app.core.SoundManager;

public class LineIndicator extends com.badlogic.gdx.scenes.scene2d.Actor {

	public float length;
	public float scale;
	public Vector2 start;
	public Vector2 end;
	public EvteLorScreen game;
	/** The screen that draws the line, as the word-connect screen sets it. */
	public EvteLorScreen screen;

	public com.badlogic.gdx.graphics.Color color;
	/** The line's ends under the four-letters game's names; updateLine takes them when set. */
	public Vector2 startPoint, endPoint;

	private ShapeRenderer shapeRenderer;
	private boolean shouldDraw;

	float lineWidth = 8f;

	/**
	 * The width starts at 8, or 9.5 when not_tablet is false, is multiplied by the display density
	 * and gets 0.5 added; density 2 on a phone gives 16.5.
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
		if (startPoint != null) start = startPoint;
		if (endPoint != null) end = endPoint;
		length = this.start.dst(end);
		// The subtraction works on a copy, so end keeps its point for later calls.
		Vector2 difference = new Vector2(end).sub(start);
		Logger.log("degrees", (float) Math.toDegrees((float) Math.atan2(difference.x, difference.x)) + "    "
				+ difference.x + "-" + difference.y + "    " + length + "    " + getHeight() +"    " + getWidth());
		// angleDeg gives the direction counterclockwise from the x axis; a difference of (3, 3)
		// turns the actor 45 degrees.
		setRotation(difference.angleDeg());
		getHeight();
		scale = 0.675f;

	}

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
	public boolean remove() {
		disposeRenderer();
		return super.remove();
	}


	@Override
	public void setColor(com.badlogic.gdx.graphics.Color color) {
		super.setColor(color);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The batch is paused around the shape renderer, since the two cannot draw at the same
		// time, and is begun again even when nothing is drawn.
		batch.end();
		if (shouldDraw && shapeRenderer != null) {
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(color);
			shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(length, 0)), lineWidth);
			shapeRenderer.end();
		}
		batch.begin();
	}

	/** The steps above under the word-connect screen's names. */
	public void update() {
		updateLine();
	}

	public void startPulse() {
		enableDrawing();
	}

}
