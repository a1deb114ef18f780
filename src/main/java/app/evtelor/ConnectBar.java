package app.evtelor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import g4.k_2;
import j4.e_2;
import l4.g_2;
import questions.ColorPalette;
import app.colormatch.EvteLorScreen;

public class ConnectBar extends e_2 {
	public g_2 leftBar;
	public g_2 rightBar;
	public k_2 startPoint;
	public k_2 endPoint;
	public float progress;
	float previousProgress = 0f;
	public EvteLorScreen game;
	public boolean drawing;

	public boolean active = true;
	private ShapeRenderer shapeRenderer;
	private d4.b_2 lineColor;

	public ConnectBar(EvteLorScreen gameScreen) {

		leftBar = new g_2(gameScreen.assets.getDrawable("word_connect/connect_leftrec.png"));
		gameScreen.assets.applyAssetSize(leftBar, "word_connect/connect_leftrec.png");
		leftBar.n0(ColorPalette.getAccentColor());
		leftBar.x().d = 0f;
		leftBar.v0(-leftBar.M()/2, 0, 1);
		O0(leftBar);

		rightBar = new g_2(gameScreen.assets.getDrawable("word_connect/connect_rightrec.png"));
		gameScreen.assets.applyAssetSize(rightBar, "word_connect/connect_rightrec.png");
		rightBar.n0(ColorPalette.getAccentColor());
		rightBar.x().d = 0f;
		rightBar.v0(rightBar.M(), 0, 1);
		O0(rightBar);

		k1(true);
		s0(1);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);


	}

	public void updateRotation() {
		progress = startPoint.j(endPoint);

		k_2 difference = endPoint.r(startPoint);
		w0((float) Math.toDegrees((float) Math.atan2(difference.b, difference.a)));
		s0(1);
	}

	public void disableBlend() {
		// 3042 = GL_BLEND
		Gdx.g.glDisable(3042);
	}


	/**
	 * lineColor stays null until setBarColor runs, so setBarColor should come first.
	 */
	public void startDrawing() {
		drawing = true;
		leftBar.n0(lineColor);
		rightBar.n0(lineColor);
	}

	public void setBarColor(d4.b_2 color) {
		lineColor = color;
		rightBar.n0(color);
		leftBar.n0(color);
	}

	/**
	 * The batch is ended before the shape draw and restarted afterwards whether or not drawing is
	 * on. Blending is disabled again before the restart.
	 */
	@Override
	public void s(e4.a_2 batch, float parentAlpha) {

		rightBar.u0(progress * H() , rightBar.Q());
		super.s(batch, parentAlpha);
		batch.end();
		if (drawing) {
			// GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
			Gdx.g.glEnable(3042);
			Gdx.g.glBlendFunc(770, 771);
			shapeRenderer.Q(batch.x());
			shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
			rightBar.n0(lineColor);
			leftBar.n0(lineColor);
			shapeRenderer.setColor(lineColor);
			shapeRenderer.rectLine(Z(new k_2(0, 0)), Z(new k_2(progress * G(), 0)), rightBar.z() * H());
			shapeRenderer.end();
			Gdx.g.glDisable(3042);
		}
		batch.L();
		previousProgress = progress;
	}


	/**
	 * Returns lineColor in place of the inherited value, so the result is null until setBarColor
	 * is called.
	 */
	@Override
	public d4.b_2 x() {
		return lineColor;
	}

}
