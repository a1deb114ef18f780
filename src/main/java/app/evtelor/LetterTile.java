package app.evtelor;

import com.alrilin.android.R;

import app.fonts.FontManager;

import k4.t_2;

import l4.d_2;
import l4.g_2;
import l4.j_2;

import app.cards.CardActor;
import questions.ColorPalette;
import questions.SoundCategory;
import app.core.SoundManager;
import app.colormatch.EvteLorScreen;

public class LetterTile extends CardActor {


	public int wordIndex;
	public int columnIndex;
	public boolean inactive;
	public boolean visible;
	public boolean enabled;
	public boolean solved;

	public boolean revealed;
	public boolean selectedByPlayer;
	public boolean autoSolved;

	public j4.b_2 letterActor;
	public g_2 connectGrid;
	public String letter;
	public d4.b_2 connectColor;
	public boolean finished;
	public boolean hinted;
	public String hintText = null;

	public String altText = null;

	public boolean dimmed;
	public EvteLorScreen game;
	private float scaleFactor = 1f;


	/**
	 * The rules run in order and each match overrides the one before, so the last match wins: 0.57
	 * or 0.69 of z(), then a per-letter fraction, and under Latin fonts 0.52 for every letter.
	 */
	private void layoutLetter(){
		if(isSpecialLetter()){
			letterActor.v0(M() * .5f, z() * 0.57f, 1);
		}else {
			letterActor.v0(M() * .5f, z() * 0.69f, 1);
		}

		if(letter.equals(game.context.getString(R.string.letter_alef)) ||
				letter.equals(game.context.getString(R.string.letter_alef_layna))){
			letterActor.v0(M() * .5f, z() * 0.45f, 1);
		}

		if(letter.equals(game.context.getString(R.string.letter_yaa)) ||
		   letter.equals(game.context.getString(R.string.letter_dhad))||
		   letter.equals(game.context.getString(R.string.letter_sad))||
		   letter.equals(game.context.getString(R.string.letter_ghen)))
		{
			letterActor.v0(M() * .5f, z() * 0.62f, 1);
		}
		if(letter.equals(game.context.getString(R.string.letter_alef_o)))
		{
			letterActor.v0(M() * .5f, z() * 0.52f, 1);
		}

		if(letter.equals(game.context.getString(R.string.letter_raa)))
		{
			letterActor.v0(M() * .5f, z() * 0.7f, 1);
		}

		if(FontManager.isLatin)
		{
			letterActor.v0(letterActor.P(1), z() * 0.52f,1);
		}

	}

	public void drawConnectGrid() {
		if (connectGrid != null) {
			t_2 seq = k4.a_2.M(
					k4.a_2.c(0xa0 / 255f, 0.3f),
					k4.a_2.k(.3f));
			connectGrid.o();

			game.assets.applyScaledAssetSize(connectGrid, "word_connect/connect_gridb.png", scaleFactor);
			game.assets.applyScaledAssetSize(LetterTile.this, "word_connect/connect_gridb.png", scaleFactor);

			connectGrid.k(seq);

		}
	}

	public void fadeOut() {

		k(k4.a_2.k(0.3f));
		letterActor.k(k4.a_2.k(0.3f));
	}

	/**
	 * Only the first call sets finished, plays a sound and starts the color change; the pulse runs
	 * on every call. Auto-solved tiles stay silent, player-selected ones play ready1, and others
	 * play the click sound.
	 */
	public void markFinished() {
		if (!finished) {
			finished = true;
			letterActor.x().d = 1f;
			if (!autoSolved) {
				if (selectedByPlayer) {
					SoundManager.getInstance().playSound(SoundCategory.EFFECTS, "soundFX/ready1.mp3",
							0.7f);
				} else {
					game.playClickSound();
				}

			}
			k(
					k4.a_2.f(connectColor, 0.3f)
			);

		}
		pulseAnimation();
	}

	public void selectByPlayer() {
		selectedByPlayer = true;
		revealed = true;
		markFinished();
	}

	public void autoSolve() {
		autoSolved = true;
		revealed = true;
		markFinished();
	}

	public void rebuild() {
		buildLetterActor();
	}

	public void buildLetterActor() {
		n0(ColorPalette.getBaseColor());
		x().d = 0f;


		String targetString = letter;



		j4.b_2 letterActor = new d_2<>(new j_2(FontManager.getInstance().prepareText(targetString), game.findTextureRegion("evteLorLabelStyle")));
		((d_2) letterActor).k1(true);
		((j_2) ((d_2) letterActor).t1()).P0();
		((d_2) letterActor).s0(1);
		((j_2) ((d_2) letterActor).t1()).s0(1);
		((d_2) letterActor).x0(scaleFactor);

		// widest glyph, used as the reference for sizing the font
		d_2 largest = new d_2<>(new j_2(FontManager.isLatin ? "X" : game.context.getString(R.string.letter_dhad), ((j_2) ((d_2) letterActor).t1()).T0()));
		// The font factor is M() × scaleFactor divided by the reference label's c(), then cut to
		// 85%, or 55% for Latin. Example: 100 × 1 / 50 = 2, and 2 × 0.85 = 1.7.
		float targetFontWidth = M() * scaleFactor;
		float ratio = targetFontWidth / largest.c();
		float margin = 85f ;

		if (FontManager.isLatin) {
			margin = 55f ;
		}

		float providedMargin = (margin / 100);
		float deltaSize = ratio * providedMargin;

		((j_2) ((d_2) letterActor).t1()).Z0(deltaSize);



		// Only the last branch creates connectGrid. Hinted or dimmed tiles leave it as it was, and
		// drawConnectGrid checks for null.
		if (hinted) {
			((j_2) ((d_2) letterActor).t1()).n0(ColorPalette.getAccentColor());
		} else if (dimmed) {
			letterActor.x().d = 0f;
			((j_2) ((d_2) letterActor).t1()).n0(ColorPalette.getBaseColor());
		} else {

			connectGrid = new g_2(game.assets.getDrawable("word_connect/connect_gridb.png"));
			game.assets.applyAssetSize(connectGrid, "word_connect/connect_gridb.png");
			game.assets.applyAssetSize(LetterTile.this, "word_connect/connect_gridb.png");



			connectGrid.x().d = 0f;
			connectGrid.s0(1);
			connectGrid.v0(M() * 0.5f, z() * 0.5f, 1);

			O0(connectGrid);
			letterActor.x().d = 0f;
			x().d = 150f / 255f;
		}

		// The field must be set before layoutLetter, which reads it.
		this.letterActor = letterActor;

		layoutLetter();

		O0(letterActor);

	}

	/**
	 * Returns false when the letter is in the chars array and true otherwise, so an empty array
	 * gives true for every letter.
	 */
	public boolean isSpecialLetter(){
		String[] specialLetters = game.context.getResources().getStringArray(R.array.chars);

		for(String c : specialLetters){
			if(c.equals(letter)){
				return false;
			}
		}

		return true;
	}

	public void pulseAnimation() {
		g4.d_2.z_2 interp = g4.d_2.i;

		k(
			k4.a_2.N(
				k4.a_2.K(1.15f, 1.15f, 0.14f, interp),
				k4.a_2.K(0.85f, 0.85f, 0.07f, interp),
				k4.a_2.K(1f, 1f, 0.10f, interp))
		);
	}

	public void popIn(float delay) {
		s0(1);
		x0(0f);
		E0(true);

		g4.d_2.z_2 interp = g4.d_2.i;
		k(k4.a_2.O(
				k4.a_2.h(delay),
				k4.a_2.K(1.1f, 1.1f, 0.14f, interp),
				k4.a_2.K(0.9f, 0.9f, 0.07f, interp),
				k4.a_2.K(1f, 1f, 0.10f, interp)));

		layoutLetter();
	}

	public void shrinkPulse() {
		g4.d_2.z_2 interp = g4.d_2.i;
		k(
			k4.a_2.N(
				k4.a_2.K(0.5f, 0.5f, 0.14f, interp),
				k4.a_2.K(1.3f, 1.3f, 0.07f, interp),
				k4.a_2.K(1f, 1f, 0.10f, interp))
		);
	}

	public void markConnected() {

		if (letterActor instanceof g_2) {
			letterActor.n0(ColorPalette.getBaseColor());
		} else {
			((j_2) ((d_2) letterActor).t1()).n0(ColorPalette.getBaseColor());
		}

		n0(connectColor);
		inactive = true;
	}

	/**
	 * The value is kept for actors built later, and an existing letter actor gets it at once.
	 */
	public void setScale(float scale) {
		scaleFactor = scale;
		if (letterActor != null) {
			letterActor.x0(scale);
		}

	}

	/**
	 * The offsets are a tenth of M() each way before returning. drawConnectGrid runs first and
	 * does nothing when there is no grid.
	 */
	public void shakeHorizontal() {

		drawConnectGrid();
		t_2 action = k4.a_2.N(
				k4.a_2.t(
						P(1) + M() * 0.1f,
						R(1),
						1,
						0.15f),
				k4.a_2.t(
						P(1) - M() * 0.1f,
						R(1),
						1,
						0.15f),
				k4.a_2.t(
						P(1),
						R(1),
						1,
						0.1f));
		k(action);
	}

	public void shakeVertical() {
		drawConnectGrid();
		t_2 action = k4.a_2.N(
				k4.a_2.t(
						P(1),
						R(1) + z() * 0.1f,
						1,
						0.15f),

				k4.a_2.t(
						P(1),
						R(1) - z() * 0.1f,
						1,
						0.15f),

				k4.a_2.t(
						P(1),
						R(1),
						1,
						0.1f)
		);
		k(action);
	}

	/**
	 * Clears the inactive flag that markConnected sets.
	 */
	public void markDisconnected() {
		if (letterActor instanceof g_2) {
			letterActor.n0(d4.b_2.q("#000000"));
		} else {
			((j_2) ((d_2) letterActor).t1()).n0(d4.b_2.q("#000000"));
		}

		x().d = 0;
		inactive = false;
	}

}
