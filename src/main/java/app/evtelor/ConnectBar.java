/*
 * Draws a connecting bar as a rotated group, with two end-cap images and, once drawing is on, a
 * filled line between them. updateRotation measures and turns the bar from start to end, and
 * setBarColor supplies the color that startDrawing and draw apply. The shape renderer is disposed
 * when the bar leaves its stage and built again on the next draw.
 */
package app.evtelor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import questions.ColorPalette;
import app.colormatch.EvteLorScreen;

public class ConnectBar extends Group {
	public Image leftBar;
	public Image rightBar;
	public Vector2 start;
	public Vector2 end;
	public float progress;
	float previousProgress = 0f;
	public EvteLorScreen game;
	/** The screen that shows the bar, as the word-connect screen sets it. */
	public EvteLorScreen screen;
	public boolean drawing;

	public boolean active = true;
	private ShapeRenderer shapeRenderer;
	private com.badlogic.gdx.graphics.Color lineColor;

	/**
	 * Both caps take the accent color at alpha 0, so they stay hidden until startDrawing or
	 * setBarColor replaces their color.
	 */
	public ConnectBar(EvteLorScreen gameScreen) {

		leftBar = new Image(gameScreen.assets.getDrawable("word_connect/connect_leftrec.png"));
		gameScreen.assets.applyAssetSize(leftBar, "word_connect/connect_leftrec.png");
		leftBar.setColor(ColorPalette.getAccentColor());
		leftBar.getColor().a = 0f;
		leftBar.setPosition(-leftBar.getWidth()/2, 0, 1);
		addActor(leftBar);

		rightBar = new Image(gameScreen.assets.getDrawable("word_connect/connect_rightrec.png"));
		gameScreen.assets.applyAssetSize(rightBar, "word_connect/connect_rightrec.png");
		rightBar.setColor(ColorPalette.getAccentColor());
		rightBar.getColor().a = 0f;
		rightBar.setPosition(rightBar.getWidth(), 0, 1);
		addActor(rightBar);

		setTransform(true);
		setOrigin(1);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);


	}

	public void updateRotation() {
		// The length is read before the subtraction below, because sub changes end in place and
		// end then holds the difference rather than the end point.
		progress = start.dst(end);

		Vector2 difference = end.sub(start);
		// atan2 of the difference gives the angle in radians from the x axis; a difference of (0,
		// 5) turns the bar 90 degrees.
		setRotation((float) Math.toDegrees((float) Math.atan2(difference.y, difference.x)));
		setOrigin(1);
	}

	public void disableBlend() {
		// 3042 = GL_BLEND
		Gdx.gl.glDisable(3042);
	}


	public void startDrawing() {
		drawing = true;
		leftBar.setColor(lineColor);
		rightBar.setColor(lineColor);
	}

	public void setBarColor(com.badlogic.gdx.graphics.Color color) {
		lineColor = color;
		rightBar.setColor(color);
		leftBar.setColor(color);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

		// The right cap is moved along the bar by its current length each frame, so it follows the
		// far end of the line.
		rightBar.setPosition(progress * getScaleY() , rightBar.getY());
		super.draw(batch, parentAlpha);
		// The batch is ended before the shape renderer begins and started again after it, since
		// the two cannot draw at the same time.
		batch.end();
		if (drawing) {
			if (shapeRenderer == null) {
				shapeRenderer = new ShapeRenderer();
				shapeRenderer.setAutoShapeType(true);
			}
			// GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
			Gdx.gl.glEnable(3042);
			Gdx.gl.glBlendFunc(770, 771);
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			rightBar.setColor(lineColor);
			leftBar.setColor(lineColor);
			shapeRenderer.setColor(lineColor);
			// Both ends are mapped from local to stage coordinates, so the group's rotation turns
			// the line; its thickness is the cap height times the group's y scale.
			shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(progress * getScaleX(), 0)), rightBar.getHeight() * getScaleY());
			shapeRenderer.end();
			Gdx.gl.glDisable(3042);
		}
		batch.begin();
		previousProgress = progress;
	}


	@Override
	public com.badlogic.gdx.graphics.Color getColor() {
		return lineColor;
	}

	@Override
	protected void setStage(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		super.setStage(stage);
		if (stage == null && shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
	}

	/** The steps above under the word-connect screen's names. */
	public void updateBar() {
		updateRotation();
	}

	public void showBar() {
		startDrawing();
	}

	public void releaseBar() {
		disableBlend();
	}

}
