/*
 * A single board piece that holds its type, color, texture, level and two phase counters, and
 * repaints itself from them. Every repaint picks a color with colorFor and a stage layer from the
 * game screen for one phase; with no phase given it uses effectivePhase, where a nonzero subPhase
 * wins. Collect animations queue a step scaled by queueIndex, then hand the piece to the active
 * GameScene or PuzzleLevel and clear it with resetToEmpty. readState and writeState must keep the
 * same field order, and both depend on gameMode.
 */
package app.game4;

import com.badlogic.gdx.utils.g0_2;
import com.lordenex.blox.android.model.event.BloxLevelCell;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import d4.b_2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import k4.a_2;

import l4.g_2;

import host.GameHost;

import game.blox.stage.BlockLevel;

import app.game3.GameScene;

import app.game2.PuzzleLevel;

import app.blox.BlockColors;

import persist.Persistable;

public class BloxPiece extends g_2 implements Persistable {

	private final GameHost game;
	public int texture, color;
	public final g4.k_2 position = new g4.k_2();
	public int queueIndex = -1, level;
	public boolean relocated = false, selected = false, busy = false;
	public int column, row, type, slot;
	public boolean revealed = false, locked = false, highlighted = false;

	/**
	 * isIdle needs both to be zero; effectivePhase returns subPhase in place of phase whenever
	 * subPhase is nonzero.
	 */
	private int phase, subPhase;

	// region Stage and color helpers

	private m4.k_2 stageAction(int phase) {
		// The game screen chooses the layer from this piece and the phase number, so the same
		// phase can give different layers per piece.
		return game.getGameScreen().getLayerFor(this, phase);
	}

	private b_2 stageColor() {
		return colorFor(effectivePhase());
	}

	private b_2 colorFor(int phase) {
		// Phase 0 and any unknown phase share one color, phases 2 and 3 share another, and only
		// phase 1 depends on the theme's color index.
		return switch(phase) {
			case 0 -> b_2.k.e();
			case 1 -> BlockColors.readyColor(this.game.getTheme().getColorIndex());
			case 2, 3 -> b_2.e.e();
			default -> b_2.k.e();
		};
	}

	private void playBlink() {
		k(a_2.m(
				a_2.N(
						a_2.h(0.1f),
						a_2.c(1, 0.3f),
						a_2.c(0, 0.3f)
				)
		));
	}

	private void stageActionDelay() {
		k(a_2.M(
				a_2.h(0.4f),
				a_2.I(this::playBlink)
		));
	}

	private m4.k_2 stageAction() {
		return stageAction(effectivePhase());
	}

	// endregion

	public BloxTargetItem toTargetItem() {
		final var item = new BloxTargetItem();
		item.setType(type);
		item.setColor(color);
		item.setTexture(texture);
		return item;
	}

	public void cancelSelection() {
		// The guard makes repeat calls do nothing once the selection is cleared.
		if(selected) {
			selected = false;
			o();
			n0(b_2.k.e());
			E0(false);
		}
	}

	public boolean isIdle() {
		return phase == 0 && subPhase == 0;
	}

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public void setSubPhase(int subPhase) {
		this.subPhase = subPhase;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public void showReady() {
		n0(colorFor(1));
		E0(true);
	}

	public void markSelected() {
		this.selected = true;
		E0(true);
		n0(BlockColors.selectedColor(game.getTheme().getColorIndex()));
		x().d = 0f;
		stageActionDelay();
	}

	@Override
	public void readState(DataInputStream stream) throws IOException {
		// Fields are read in the exact order writeState writes them; the five extra fields exist
		// only when gameMode is nonzero, so the mode must match the one used when writing.
		phase = stream.readInt();
		level = stream.readInt();
		if(game.getGameScreen().gameMode != 0) {
			type = stream.readInt();
			color = stream.readInt();
			texture = stream.readInt();
			locked = stream.readBoolean();
			revealed = stream.readBoolean();
		}
	}

	public void enterActivePhase(boolean scaleToZero) {
		if(scaleToZero)
			x0(0.8f);
		// true gives phase 3 and false gives phase 2; the color and layer then follow
		// effectivePhase, so a nonzero subPhase still overrides them.
		setPhase(scaleToZero ? 3 : 2);
		n0(stageColor());
		S0(stageAction());
	}

	public void mergeFrom(BloxPiece source) {
		level = source.level;
		relocated = true;
		setType(source.type);
		setColor(source.color);
		setTexture(source.texture);
		setSubPhase(0);
		// Phase 2 with subPhase 0 is set at once, but the phase-2 color and layer are applied only
		// in the step queued below.
		setPhase(2);
		u0(position.a, position.b);
		x0(1);

		o();
		k(a_2.M(
				a_2.h(0.1f),
				a_2.I(() -> {
					n0(colorFor(2));
					S0(stageAction(2));
				})
		));
	}

	public void copyStateFrom(BloxPiece source) {
		level = source.level;
		setType(source.type);
		setColor(source.color);
		setTexture(source.texture);
		// Phase is left untouched here; the piece shows the phase-3 look whatever its own phase
		// is.
		n0(colorFor(3));
		S0(stageAction(3));
		u0(position.a, position.b);
		x0(1);
		x().d = 0f;
	}

	public void setFromCell(BloxLevelCell cell, int phase) {
		setPhase(phase);
		setType(cell.getType());
		setColor(cell.getColor());
		setTexture(cell.getTexture());
		n0(colorFor(phase));
		S0(stageAction(phase));
	}

	public void showIdle() {
		n0(colorFor(3));
		S0(stageAction(3));
	}

	public void refreshVisual() {
		// Only phase 2 is repainted, so a subPhase change on a piece in any other phase stays
		// invisible until something else repaints it.
		if(phase == 2) {
			n0(stageColor());
			S0(stageAction());
		}
	}

	public void activate(int phase) {
		revealed = true;
		setPhase(phase);
		x0(1);
		n0(colorFor(phase));
		S0(stageAction(phase));
	}

	public void markSubPhaseOne() {
		setSubPhase(1);
	}

	public void showIdleState() {
		n0(colorFor(3));
		S0(stageAction(3));
	}

	public void markSubPhaseThree() {
		// Only a phase-2 piece takes subPhase 3, which then makes effectivePhase 3 with phase
		// still 2.
		if(phase == 2)
			setSubPhase(3);
	}

	public void showAlternate() {
		n0(colorFor(2));
		S0(stageAction(2));
	}

	public void markPending() {
		selected = true;
	}

	public void showDefaultFrame() {
		n0(colorFor(3));
		S0(stageAction(3));
	}

	public void restartAnimation() {
		setPhase(2);
		n0(stageColor());
		S0(stageAction());
		playScaleDelay();
	}

	public void setFromTargetItem(BloxTargetItem item, int phase) {
		setPhase(phase);
		setType(item.getType());
		setColor(item.getColor());
		setTexture(item.getTexture());
		n0(colorFor(phase));
		S0(stageAction(phase));
	}

	// region Collect animations

	public void playMoveOut() {
		// A locked piece skips the animation and is released at once, with no hand-off to a scene
		// or level.
		if(locked) {
			queueIndex = -1;
			busy = false;
			return;
		}
		// The first step's value grows by 0.038 per queue position: queueIndex 0 gives 0.1,
		// queueIndex 10 gives 0.48, so queued pieces run one after another.
		k(a_2.M(
				a_2.h(0.1f + queueIndex * 0.038f),
				a_2.I(() -> {
					// An active screen sends the piece to a GameScene scene; an inactive screen
					// sends it to a PuzzleLevel; with neither type nothing receives it.
					if(game.getGameScreen().isActive) {
						if(game.getActiveScene() instanceof GameScene gs)
							gs.collectItem(this);
					} else if(game.getGameScreen() instanceof PuzzleLevel p)
						p.spawnItem(this);
					queueIndex = -1;
					busy = false;
				})
		));
	}

	public void playFlash() {
		// highlighted stays true until clearAttributes runs, so the flash plays once per filled
		// cell.
		if(highlighted)
			return;
		highlighted = true;
		k(a_2.N(
				a_2.J(0.5f, 0.5f, 0.15f),
				a_2.I(() -> {
					n0(colorFor(2));
					S0(stageAction(2));
				}),
				a_2.J(1, 1, 0.15f)
		));
	}

	public void playRejectAnimation() {
		// Phase and selection are cleared before the animation starts, so isIdle is already true
		// while the piece is still animating.
		clearStates();
		k(a_2.N(
				a_2.h(0.1f + queueIndex * 0.038f),
				a_2.w(
						a_2.J(0, 0, 0.2f),
						a_2.c(0, 0.2f)
				),
				a_2.I(() -> {
					queueIndex = -1;
					busy = false;
					resetToEmpty();
				})
		));
	}

	public void playSwapAnimation() {
		clearStates();
		k(a_2.M(
				a_2.h(0.1f + queueIndex * 0.038f),
				a_2.I(() -> {
					if(game.getGameScreen() instanceof BlockLevel bs)
						bs.onPieceArrived(this);
					x().d = 0f;
					queueIndex = -1;
					busy = false;
					resetToEmpty();
				})
		));
	}

	public void playDropAnimation() {
		clearStates();
		k(a_2.M(
				a_2.h(0.1f + queueIndex * 0.038f),
				a_2.I(() -> {
					if(game.getGameScreen().isActive) {
						if(game.getActiveScene() instanceof GameScene gs)
							gs.collectItem(this);
					} else if(game.getGameScreen() instanceof PuzzleLevel p)
						p.spawnItem(this);
					x0(0);
					x().d = 0f;
					queueIndex = -1;
					busy = false;
					resetToEmpty();
				})
		));
	}

	// endregion

	public void playScaleIn() {
		x0(0f);
		k(a_2.M(a_2.h(0.05f), a_2.J(1, 1, 0.14f)));
	}

	public void playScaleInSlow() {
		x0(0f);
		k(a_2.M(a_2.h(0.35000002f), a_2.J(1, 1, 0.14f)));
	}

	public void playCollapse() {
		E0(true);
		o();
		k(a_2.j(0.15f));
	}

	public void playPulse(boolean immediate) {
		o();
		if(immediate)
			k(a_2.M(a_2.k(0.15f), a_2.T(false)));
		else
			k(a_2.N(a_2.h(0.025f), a_2.k(0.15f), a_2.T(false)));
	}

	public void playSwell() {
		o();
		k(a_2.w(
				a_2.r(position.a, position.b, 0.1f),
				a_2.J(1, 1, 0.1f)
		));
	}

	public void playGrowAlpha() {
		o();
		k(a_2.M(
				a_2.J(1, 1, 0.07f),
				a_2.I(() -> x0(1f))
		));
	}

	public void playWait() {
		x().d = 0f;
		k(a_2.j(0.2f));
	}

	public void playScaleDelay() {
		x().d = 0f;
		k(a_2.M(
				a_2.h(0.25f),
				a_2.j(0.2f)
		));
	}

	// region State cleanup

	public void resetToEmpty() {
		// State and attributes are cleared first so that the phase-0 color and layer picked
		// afterwards match an empty cell.
		clearStates();
		clearAttributes();
		x0(1f);
		level = 0;
		n0(colorFor(0));
		S0(stageAction(0));
	}

	public void clearBusy() {
		busy = false;
	}

	public void hideUnselected() {
		if(!selected) {
			n0(b_2.k.e());
			E0(false);
		}
	}

	public void clearStates() {
		setPhase(0);
		setSubPhase(0);
		relocated = false;
		selected = false;
	}

	@Override
	public void writeState(DataOutputStream stream) throws IOException {
		// The order here is the layout readState expects; adding a field means adding it in the
		// same place in both methods.
		stream.writeInt(phase);
		stream.writeInt(level);
		if(game.getGameScreen().gameMode != 0) {
			stream.writeInt(type);
			stream.writeInt(color);
			stream.writeInt(texture);
			stream.writeBoolean(locked);
			stream.writeBoolean(revealed);
		}
	}

	public void clearRelocated() {
		setSubPhase(0);
		relocated = false;
	}

	public void clearAttributes() {
		setType(0);
		setColor(0);
		setTexture(0);
		revealed = false;
		locked = false;
		highlighted = false;
	}

	// endregion

	public void copyAppearanceFrom(BloxPiece source) {
		// Only phase is copied, from the source's effective phase; this piece's own subPhase
		// stays, so a nonzero one still decides its later repaints.
		setPhase(source.effectivePhase());
		setType(source.type);
		setColor(source.color);
		setTexture(source.texture);
		n0(source.stageColor());
		S0(source.stageAction());
	}

	public int effectivePhase() {
		// Example: phase 2 with subPhase 3 gives 3; phase 2 with subPhase 0 gives 2.
		return subPhase != 0 ? subPhase : phase;
	}

	BloxPiece(BloxBoard game, int c, int r) {
		this(game, c, r, 0);
	}

	BloxPiece(BloxBoard game, int c, int r, int level) {
		// Row drives x and column drives y: with c 2, r 3 and scale 10, x is 30 and y is 20.
		this(game.host, c, r, r * game.scale, c * game.scale, game.size, level);
	}

	BloxPiece(GameHost game, int col, int row, float x, float y, float size, int level) {
		this.game = game;
		// position keeps the home coordinates that mergeFrom, copyStateFrom and playSwell return
		// the piece to.
		position.o(x, y);
		column = col;
		this.row = row;
		this.level = level;
		B0(size, size);
		l0(x, y, size, size);
		u0(x, y);
		s0(1);
		x0(1);
		T0(g0_2.b);
		// Type and phases are zeroed before the first repaint so a new piece starts with the
		// phase-0 look.
		setType(0);
		setPhase(0);
		setSubPhase(0);
		n0(stageColor());
		S0(stageAction());
	}
}
