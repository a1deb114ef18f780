/*
 * Shows one letter on the word board as a tile whose child label is sized, placed and colored by
 * letter and by state. buildLetterActor creates the label, and in the plain case a grid image; the
 * animations, layoutLetter and markConnected reach the label through letterActor, so they need a
 * build first. markFinished is where the player and free reveals meet, turning the tile to its
 * tint once with a sound, then pulsing. The one-argument setScale only records a factor for later
 * builds and the grid flash, while the tile's own scale changes through actions and
 * super.setScale.
 */
package app.evtelor;

import com.alrilin.android.R;

import fonts.FontManager;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import cards.CardActor;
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

	public com.badlogic.gdx.scenes.scene2d.Actor letterActor;
	public Image connectGrid;
	public String letter;
	public com.badlogic.gdx.graphics.Color tint;
	public boolean finished;
	public boolean hinted;
	public String hintText = null;

	public String altText = null;

	public boolean dimmed;
	public EvteLorScreen game;
	private float scaleFactor = 1f;

	/** The tile's board cell and the words through it, as the word-connect screen names them. */
	public int row, col;
	public boolean inGrid, horizontalStart, verticalStart;
	public String horizontalWord, verticalWord;


	/**
	 * Each later check overrides an earlier one, so the last matching rule sets the height, and
	 * the Latin check, coming last, keeps the current x center. A letter equal to letter_raa is
	 * centered at 0.7 of the tile height, or at 0.52 when FontManager.isLatin is set.
	 */
	private void layoutLetter(){
		if(isSpecialLetter()){
			letterActor.setPosition(getWidth() * .5f, getHeight() * 0.57f, 1);
		}else {
			letterActor.setPosition(getWidth() * .5f, getHeight() * 0.69f, 1);
		}

		if(letter.equals(game.context.getString(R.string.letter_alef)) ||
				letter.equals(game.context.getString(R.string.letter_alef_layna))){
			letterActor.setPosition(getWidth() * .5f, getHeight() * 0.45f, 1);
		}

		if(letter.equals(game.context.getString(R.string.letter_yaa)) ||
		   letter.equals(game.context.getString(R.string.letter_dhad))||
		   letter.equals(game.context.getString(R.string.letter_sad))||
		   letter.equals(game.context.getString(R.string.letter_ghen)))
		{
			letterActor.setPosition(getWidth() * .5f, getHeight() * 0.62f, 1);
		}
		if(letter.equals(game.context.getString(R.string.letter_alef_o)))
		{
			letterActor.setPosition(getWidth() * .5f, getHeight() * 0.52f, 1);
		}

		if(letter.equals(game.context.getString(R.string.letter_raa)))
		{
			letterActor.setPosition(getWidth() * .5f, getHeight() * 0.7f, 1);
		}

		if(FontManager.isLatin)
		{
			letterActor.setPosition(letterActor.getX(1), getHeight() * 0.52f,1);
		}

	}

	public void drawConnectGrid() {
		if (connectGrid != null) {
			// Flashes the grid to alpha 160/255, about 0.63, over 0.3 s and then fades it out over
			// 0.3 s; clearActions first drops a flash still running so the two do not overlap.
			SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0xa0 / 255f, 0.3f),
					com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(.3f));
			connectGrid.clearActions();

			// Grid and tile are sized to the grid asset times scaleFactor, so a scale set after
			// the build takes effect here.
			game.assets.applyScaledAssetSize(connectGrid, "word_connect/connect_gridb.png", scaleFactor);
			game.assets.applyScaledAssetSize(LetterTile.this, "word_connect/connect_gridb.png", scaleFactor);

			connectGrid.addAction(seq);

		}
	}

	public void fadeOut() {

		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));
		letterActor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));
	}

	public void markFinished() {
		// The guard lets the sound and the tint happen once; the pulse below plays on every call.
		if (!finished) {
			finished = true;
			letterActor.getColor().a = 1f;
			// A free reveal is silent, a player pick plays the ready effect at 0.7 volume, and any
			// other call, such as from revealHint on a fresh tile, plays the screen's click.
			if (!autoSolved) {
				if (selectedByPlayer) {
					SoundManager.getInstance().playSound(SoundCategory.EFFECTS, "soundFX/ready1.mp3",
							0.7f);
				} else {
					game.playClickSound();
				}

			}
			addAction(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.color(tint, 0.3f)
			);

		}
		pulseAnimation();
	}

	public void selectByPlayer() {
		// The flags are set before markFinished because it reads them to choose the sound.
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
		setColor(ColorPalette.getBaseColor());
		getColor().a = 0f;


		String targetString = letter;



		com.badlogic.gdx.scenes.scene2d.Actor letterActor = new Container<>(new Label(FontManager.getInstance().prepareText(targetString), game.findTextureRegion("evteLorLabelStyle")));
		((Container) letterActor).setTransform(true);
		((Label) ((Container) letterActor).getActor()).pack();
		((Container) letterActor).setOrigin(1);
		((Label) ((Container) letterActor).getActor()).setOrigin(1);
		((Container) letterActor).setScale(scaleFactor);

		// widest glyph, used as the reference for sizing the font
		Container largest = new Container<>(new Label(FontManager.isLatin ? "X" : game.context.getString(R.string.letter_dhad), ((Label) ((Container) letterActor).getActor()).getStyle()));
		// Worked case: tile width 100, scaleFactor 1 and a widest glyph 50 wide give ratio 2 and a
		// font scale of 2 × 0.85 = 1.7, or 2 × 0.55 = 1.1 for Latin text.
		float targetFontWidth = getWidth() * scaleFactor;
		float ratio = targetFontWidth / largest.getPrefWidth();
		float margin = 85f ;

		if (FontManager.isLatin) {
			margin = 55f ;
		}

		float providedMargin = (margin / 100);
		float deltaSize = ratio * providedMargin;

		((Label) ((Container) letterActor).getActor()).setFontScale(deltaSize);



		// Hinted letters show in the accent color and dimmed ones stay invisible; otherwise a new
		// grid image replaces any old one, the tile takes the grid asset's size, the letter is
		// hidden and the tile alpha becomes 150/255.
		if (hinted) {
			((Label) ((Container) letterActor).getActor()).setColor(ColorPalette.getAccentColor());
		} else if (dimmed) {
			letterActor.getColor().a = 0f;
			((Label) ((Container) letterActor).getActor()).setColor(ColorPalette.getBaseColor());
		} else {

			if (connectGrid != null) {
				connectGrid.remove();
			}
			connectGrid = new Image(game.assets.getDrawable("word_connect/connect_gridb.png"));
			game.assets.applyAssetSize(connectGrid, "word_connect/connect_gridb.png");
			game.assets.applyAssetSize(LetterTile.this, "word_connect/connect_gridb.png");



			connectGrid.getColor().a = 0f;
			connectGrid.setOrigin(1);
			connectGrid.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);

			addActor(connectGrid);
			letterActor.getColor().a = 0f;
			getColor().a = 150f / 255f;
		}

		// The old label is removed before the new one is stored, so rebuilds do not stack labels,
		// and the field is set before layoutLetter because that method positions the field's
		// actor.
		if (this.letterActor != null) {
			this.letterActor.remove();
		}
		this.letterActor = letterActor;

		layoutLetter();

		addActor(letterActor);

	}

	/**
	 * Returns false when letter equals one of the R.array.chars entries and true otherwise, so
	 * layoutLetter places listed letters at 0.69 of the height and all others at 0.57.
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
		com.badlogic.gdx.math.Interpolation.PowOut interp = com.badlogic.gdx.math.Interpolation.pow2Out;

		// Grows to 1.15 over 0.14 s, dips to 0.85 over 0.07 s and settles at 1 over 0.10 s, each
		// step eased with pow2Out.
		addAction(
			com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.15f, 1.15f, 0.14f, interp),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.85f, 0.85f, 0.07f, interp),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.10f, interp))
		);
	}

	public void popIn(float delay) {
		setOrigin(1);
		// super.setScale scales the tile itself, because this class's setScale only records the
		// factor; starting from 0 lets the tile pop in after the delay.
		super.setScale(0f);
		setVisible(true);

		com.badlogic.gdx.math.Interpolation.PowOut interp = com.badlogic.gdx.math.Interpolation.pow2Out;
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.1f, 1.1f, 0.14f, interp),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.9f, 0.9f, 0.07f, interp),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.10f, interp)));

		layoutLetter();
	}

	public void shrinkPulse() {
		com.badlogic.gdx.math.Interpolation.PowOut interp = com.badlogic.gdx.math.Interpolation.pow2Out;
		addAction(
			com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.5f, 0.5f, 0.14f, interp),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.3f, 1.3f, 0.07f, interp),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.10f, interp))
		);
	}

	public void markConnected() {

		// The label inside the Container that buildLetterActor makes is recolored through the
		// cast; an Image letter actor is recolored directly.
		if (letterActor instanceof Image) {
			letterActor.setColor(ColorPalette.getBaseColor());
		} else {
			((Label) ((Container) letterActor).getActor()).setColor(ColorPalette.getBaseColor());
		}

		// The tile takes its tint and inactive marks it as joined; markDisconnected undoes both by
		// turning the letter black, hiding the tile at alpha 0 and clearing inactive.
		setColor(tint);
		inactive = true;
	}

	public void setScale(float scale) {
		// The stored factor is used by buildLetterActor for the label and font size and by
		// drawConnectGrid; the tile itself is not scaled here.
		scaleFactor = scale;
		if (letterActor != null) {
			letterActor.setScale(scale);
		}

	}

	public void shakeHorizontal() {

		drawConnectGrid();
		// Targets are read at call time: a tile 80 wide centered at x 200 moves to 208, then 192,
		// then back to 200, over 0.4 s in all.
		SequenceAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(
						getX(1) + getWidth() * 0.1f,
						getY(1),
						1,
						0.15f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(
						getX(1) - getWidth() * 0.1f,
						getY(1),
						1,
						0.15f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(
						getX(1),
						getY(1),
						1,
						0.1f));
		addAction(action);
	}

	public void shakeVertical() {
		drawConnectGrid();
		SequenceAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(
						getX(1),
						getY(1) + getHeight() * 0.1f,
						1,
						0.15f),

				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(
						getX(1),
						getY(1) - getHeight() * 0.1f,
						1,
						0.15f),

				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(
						getX(1),
						getY(1),
						1,
						0.1f)
		);
		addAction(action);
	}

	public void markDisconnected() {
		if (letterActor instanceof Image) {
			letterActor.setColor(com.badlogic.gdx.graphics.Color.valueOf("#000000"));
		} else {
			((Label) ((Container) letterActor).getActor()).setColor(com.badlogic.gdx.graphics.Color.valueOf("#000000"));
		}

		getColor().a = 0;
		inactive = false;
	}

	/**
	 * The word-connect screen's names for the steps above: a tile joined to or left by the drag,
	 * revealed by a hint, for free or by the player, rebuilt, scaled with the board, built as a
	 * flying copy, shaken and pulsed.
	 */
	public void select() {
		markConnected();
	}

	public void deselect() {
		markDisconnected();
	}

	/**
	 * Leaves autoSolved and selectedByPlayer as they are, so on a fresh tile markFinished plays
	 * the click sound.
	 */
	public void revealHint() {
		markFinished();
	}

	public void revealFree() {
		autoSolve();
	}

	public void refresh() {
		rebuild();
	}

	public void setTileScale(float scale) {
		setScale(scale);
	}

	public void prepareCopy() {
		buildLetterActor();
	}

	public void markRevealed() {
		selectByPlayer();
	}

	public void pulseHorizontal() {
		shakeHorizontal();
	}

	public void pulseVertical() {
		shakeVertical();
	}

	public void playShuffle() {
		shrinkPulse();
	}

}
