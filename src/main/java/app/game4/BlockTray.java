/*
 * Manages a tray of three block slots that the player drags onto the board, along with an optional
 * preview copy used in tutorial board modes. createBlocks fills the slots (retrying with placeable
 * shapes when needed) and refreshBlocks re-adds them as children, while pickBlock, updateDrag and
 * dropSelected form the touch cycle around selectedIndex. Once all three slots are emptied by
 * drops, a fresh set is generated. writeState and readState persist the slots through the host's
 * state store, and in game mode 2 they also save and restore the target items held in each cell.
 */
package app.game4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.lordenex.blox.android.model.Shape;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.blox.android.model.event.Level;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import actions.Actions;
import actions.RepeatAction;
import actions.SequenceAction;

import app.core.AppConfig;

import gamehost.GameHost;

import app.analytics.RandomUtil;

import app.blox.GameData;
import app.blox.ShapeRepository;

import geom.Rectangle;
import geom.Vector2;
import app.blox.ads.BloxUserManager;
import app.blox.ads.Experiments;
import persistence.Persistable;
import scene.Action;
import scene.Group2;

public class BlockTray extends Group2 implements Persistable {
    /**
     * Always holds three slots, left to right; a null slot is a block that has already been placed
     * on the board.
     */
    public final BloxShape[] blocks;
    public final Rectangle bounds = new Rectangle();
    private final Board board;
    public final GameHost host;
    private final Vector2 dragPoint = new Vector2();
    public boolean interactive;
    public BloxShape preview;
    /**
     * Holds the slot being dragged, or -1 when no slot is selected; pickBlock sets it and
     * dropSelected and returnSelected reset it to -1.
     */
    private int selectedIndex;

    public BlockTray(GameHost host, Board board, boolean createBlocks) {
        this.host = host;
        this.board = board;

        // The tray is registered with the state store together with the board, which is how
        // writeState and readState are reached.
        host.getStateStore().register(this, board);

        l0(bounds.a, bounds.b, bounds.c, bounds.d);
        u0(0, 0);
        blocks = new BloxShape[3];
        interactive = true;
        selectedIndex = -1;

        if (createBlocks) createBlocks(true, BloxUserManager.INSTANCE.isTutorialStepDone());
    }

    /**
     * Spreads itemCount of the given items across the three slots. blockIndex is drawn from a pool
     * of 0,1,2 that is passed to l after each round, and itemIndex is drawn from a pool of 0..n-1.
     * Because spawnTargetItems passes at most 3, there are at most three rounds.
     */
    private void distributeItems(Array<BloxTargetItem> items, int itemCount, boolean mixBlocks) {
        IntArray blockPool = new IntArray(new int[]{0, 1, 2});
        IntArray itemPool = new IntArray(items.b);
        for (int i = 0; i < items.b; i++) itemPool.a(i);
        for (int i = 0; i < itemCount; i++) {
            int blockIndex = blockPool.j();
            int itemIndex = itemPool.j();

            BloxShape b = blocks[blockIndex];
            if (b != null)
                b.fillNthCell(items.get(itemIndex));

            // Only in mix mode, when a block already has more than one filled cell, a coin flip
            // hands the first item's index to itemPool.l and then fills a further cell with an
            // item drawn from that pool.
            if (mixBlocks) {
                b = blocks[blockIndex];
                if (b != null && b.countFilled() > 1) {
                    if (new Random().nextBoolean()) {
                        itemPool.l(itemIndex);
                        b = blocks[blockIndex];
                        if (b != null)
                            b.fillNthCell(items.get(itemPool.j()));
                    }
                }
            }

            blockPool.l(blockIndex);
        }
    }

    /**
     * Chooses how many blocks receive collectible items and whether a block may receive two. Only
     * items of type 1 are taken into account, and nothing happens when the current level turns
     * insertion off.
     */
    private void spawnTargetItems() {
        Level level = GameData.getInstance().getCurrentLevel();
        int shouldInsert = 1;
        if (level != null && !level.getShouldInsertItemsInBlocks()) return;

        Array<BloxTargetItem> items = new Array<>();
        for (BloxTargetItem i : GameData.getInstance().getTargetItems())
            if (i.getType() == 1)
                items.a(i);

        // Example: with three item kinds, a roll of 30 or more yields two items and a lower roll
        // yields one. Only the fifth case sets shouldInsert to 1, so mixing is limited to that
        // case. Any value outside 1 to 5 leaves itemCount at 0 and nothing is distributed.
        if (items.b > 0) {
            int roll = RandomUtil.nextInt(100);
            // number of blocks that get an item depends on how many item kinds are collected
            int itemCount = 0;
            switch (items.b) {
                case 1:
                    itemCount = roll < 70 ? 1 : 0;
                    shouldInsert = 0;
                    break;
                case 2:
                    shouldInsert = 0;
                    itemCount = roll < 90 ? 1 : 0;
                    break;
                case 3:
                    shouldInsert = 0;
                    itemCount = roll < 30 ? 1 : 2;
                    break;
                case 4:
                    shouldInsert = 0;
                    itemCount = roll < 10 ? 2 : 3;
                    break;
                case 5:
                    shouldInsert = 1;
                    itemCount = roll < 10 ? 2 : 3;
                    break;
            }

            if (itemCount > 0) distributeItems(items, itemCount, shouldInsert == 1);
        }
    }

    private void playGenerateSound() {
        // The main board mode (0) plays the sound at a much lower volume than the tutorial modes.
        float soundVolume = (board.mode == 0) ? 0.05f : 0.35000002f;
        host.getGame().playSoundAtVolume("sound/generate.mp3", soundVolume);
    }

    /**
     * Constructs a looping hint animation that moves the preview from its slot toward the board.
     * Each tutorial mode moves the target point by a multiple of blockSize; for example, mode 2
     * with blockSize 100 shifts it by -100 on x and -50 on y.
     */
    private void animatePreview() {
        if (preview == null) return;

        Vector2 boardPos = board.position.c(new Vector2());
        switch (board.mode) {
            case 0:
                break;
            case 1:
                boardPos.a += board.blockSize;
                break;
            case 2:
                boardPos.a -= board.blockSize;
                boardPos.b -= board.blockSize * .5f;
                break;
            case 3:
                boardPos.a += board.blockSize * .5f;
                break;
            case 4:
                boardPos.a -= board.blockSize * 2f;
                break;
            case 5:
                boardPos.b -= board.blockSize;
                break;
            case 6:
                boardPos.a += board.blockSize * 2.5f;
                boardPos.b += board.blockSize * 2.5f;
                break;
        }
        Vector2 pp = new Vector2(preview.position);
        // the preview is drawn at 0.58 of full size
        if (board.mode == 3) {
            pp.a -= (board.blockSize - board.blockSize * 0.58f) * .5f;
            pp.b += board.blockSize - board.blockSize * 0.58f;
        }

        // The last step in the sequence passes the preview's stored position and the 0.58 factor
        // with zero duration, so each repetition begins from the same state.
        Action showPreview = Actions.w(
                Actions.h(1),
                Actions.M(Actions.h(.4f), Actions.x(Actions.r(pp.a, pp.b, .2f), Actions.c(.5f, 0), Actions.J(1, 1, .2f)))
        ), movePreview = Actions.r(boardPos.a - preview.B(), boardPos.b - preview.C(), .7f)
                , delay2 = Actions.h(.6f), fade = Actions.k(.3f), delay3 = Actions.h(.1f)
                , hidePreview = Actions.w(Actions.J(0.58f, 0.58f, .0f),
                Actions.r(preview.position.a, preview.position.b, .0f));

        RepeatAction repeat = Actions.m(Actions.Q(showPreview, movePreview, delay2, fade, delay3, hidePreview));
        preview.k(repeat);
    }

    /**
     * Clears the tray's children and adds back every non-null slot. Tutorial modes call showBlocks
     * and mode 0 calls hideBlocks. The preview is only added outside mode 0. Items are spawned
     * only in game mode 2 on the main board when spawnItems is true; readState and copyFrom pass
     * false so that restored cells keep their items.
     */
    private void refreshBlocks(boolean spawnItems) {
        V0();
        for (int i = 0; i < 3; ++i) if (blocks[i] != null) {
            O0(blocks[i]);
            if (board.mode != 0) blocks[i].showBlocks();
            else blocks[i].hideBlocks();
        }
        if (board.mode != 0 && preview != null) O0(preview);

        if (host.getGame().gameMode == 2 && board.mode == 0 && spawnItems)
            spawnTargetItems();
    }

    private void createBlocks(boolean checkPlaceable, boolean runAnimation) {
        ArrayList<Shape> shapes;

        // Tutorial modes receive a fixed shape set for their mode, while the main mode receives
        // three random shapes or experiment shapes.
        if (board.mode != 0) {
            shapes = ShapeRepository.getInstance().getTutorialShapes(board.mode);
        } else {
            boolean experimentEnabled = Experiments.INSTANCE.isEnabled();
            shapes = experimentEnabled ? ShapeRepository.getInstance().getExperimentShapes(3) : ShapeRepository.getInstance().getRandomShapes(3);

            int gameMode = host.getGame().gameMode;
            boolean canGenerate = gameMode != 0 || experimentEnabled;

            // A set that cannot be fully placed is swapped for placeable shapes only when checking
            // is requested and either the game mode is not 0 or the experiment is on; game mode 0
            // without the experiment keeps the unplaceable set.
            if (checkPlaceable && canGenerate && !canAllBePlaced(shapes))
                shapes = ShapeRepository.getInstance().getPlaceableShapes(3);
        }

        // Each slot takes a third of the tray width. For example, width 900 starting at x 0 gives
        // slots at x 0, 300 and 600.
        float blockWidth = bounds.c / 3f;
        Rectangle part = new Rectangle(bounds.a, bounds.b, blockWidth, bounds.d);

        for (int i = 0; i < 3; ++i) {
            part.a = bounds.a + blockWidth * i;

            Shape shape = shapes.get(i);
            BloxShape pair = new BloxShape(shape);
            pair.build(board, part);

            // In tutorials only the middle slot is active, and the side slots can be hidden
            // through remote config. The preview is a second build of the middle shape.
            if (board.mode != 0) {
                if (i == 1) pair.setActive(true);
                else {
                    pair.setActive(false);
                    if (AppConfig.getInstance().getConfig().getHideTutorialSideBlox() == 1)
                        pair.E0(false);
                }

                if (i == 1) {
                    preview = new BloxShape(shape);
                    preview.build(board, part);
                    preview.refreshCells();
                    preview.x().d = 0;
                }
            }

            blocks[i] = pair;
        }

        refreshBlocks(true);
        if (runAnimation) playGenerateSound();
    }

    /**
     * Tests every shape against the current board and does not stop at the first failure. An empty
     * list returns true.
     */
    private boolean canAllBePlaced(ArrayList<Shape> shapes) {
        boolean canPlaceAll = true;
        for (Shape shape : shapes) {
            if (!board.canPlace(new BloxShape(shape))) canPlaceAll = false;
        }

        return canPlaceAll;
    }

    private int getSelectedSize() {
        if (selectedIndex > -1 && blocks[selectedIndex] != null)
            return blocks[selectedIndex].countFilled();
        return 0;
    }

    /**
     * selectedIndex is cleared before the block is reset, so any highlight update triggered here
     * runs while nothing is selected.
     */
    private void returnSelected() {
        if (selectedIndex > -1 && blocks[selectedIndex] != null) {
            int index = selectedIndex;
            selectedIndex = -1;
            dragPoint.b(new Vector2());
            blocks[index].resetPosition();
            board.updateHighlight(blocks[index]);
            BloxShape child = blocks[index];
            child.resetAndPlayDrop();
        }
    }

    private boolean isEmpty() {
        for (int i = 0; i < 3; ++i)
            if (blocks[i] != null) return false;
        return true;
    }

    public void hideBlocks() {
        for (int i = 0; i < 3; ++i)
            if (blocks[i] != null) blocks[i].E0(false);
        if (preview != null) preview.E0(false);
    }

    public void hidePreview() {
        if (preview != null) {
            preview.E0(false);
            preview.o();
        }
    }

    /**
     * Sets each remaining block as active or inactive depending on whether the board can take it.
     * The return value is true only when no remaining block fits, and that includes the case where
     * every slot is null.
     */
    public boolean updatePlaceability() {
        boolean hasValidPlacement = true;
        for (int i = 0; i < 3; ++i) {
            if (blocks[i] == null) continue;
            if (board.canPlace(blocks[i])) {
                hasValidPlacement = false;
                blocks[i].setActive(true);
            } else blocks[i].setActive(false);
        }

        return hasValidPlacement;
    }

    public void cancelSelection() {
        returnSelected();
    }

    /**
     * Returns true right away if a slot is already selected, without hit-testing again. Otherwise
     * the touch is converted to bottom-up y, because libGDX input y is measured from the top, and
     * it is tested against the full-height third of each non-null slot; if several match, the last
     * one wins.
     */
    public boolean pickBlock() {
        if (!interactive) return false;
        if (selectedIndex > -1) return true;

        Vector2 screenPoint = new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
        float blockWidth = bounds.c / 3f;
        for (int i = 0; i < 3; ++i) {
            if (blocks[i] != null) {
                blocks[i].resetPosition();
                Rectangle hitArea = new Rectangle(
                        bounds.a + blockWidth * i,
                        bounds.b,
                        blockWidth,
                        bounds.d
                );
                if (hitArea.b(screenPoint)) selectedIndex = i;
            }
        }

        // outside the main mode only one slot may be picked
        switch (board.mode) {
            case 0:
                break;
            case 6:
                if (selectedIndex != 2)
                    selectedIndex = -1;
                break;
            default:
                if (selectedIndex != 1)
                    selectedIndex = -1;
                break;
        }

        boolean selected = selectedIndex > -1 && blocks[selectedIndex] != null;
        if (selected) {
            screenPoint.q(blocks[selectedIndex].size.c * .5f, -150);
            blocks[selectedIndex].J0(blocks.length);
            blocks[selectedIndex].playSelect(screenPoint);
            host.getGame().playSound("sound/blox_pop.mp3");
        } else selectedIndex = -1;

        return selectedIndex > -1;
    }

    public void regenerateBlocks() {
        createBlocks(true, true);
    }

    /**
     * Does nothing unless the tray is interactive and a non-null slot is selected. It uses the
     * same y flip and the same offset as pickBlock, so the block keeps its position relative to
     * the finger, and then the board highlight is refreshed.
     */
    public void updateDrag() {
        if (interactive && selectedIndex > -1 && blocks[selectedIndex] != null) {
            dragPoint.o(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
            dragPoint.q(blocks[selectedIndex].size.c * .5f, -150);
            blocks[selectedIndex].setOrigin(dragPoint);
            board.updateHighlight(blocks[selectedIndex]);
        }
    }

    public void refreshAll() {
        for (int i = 0; i < 3; ++i)
            if (blocks[i] != null) blocks[i].updateCells();
        if (preview != null) preview.updateCells();
    }

    /**
     * Replaces any existing preview with a copy of slot 2. Slot 2 is set active first so that the
     * copy is built with active set to true.
     */
    public void stashLastBlock() {
        if (blocks[2] == null) return;

        if (preview != null) e1(preview);
        blocks[2].setActive(true);
        preview = new BloxShape(blocks[2].collectionIndex, blocks[2].groupIndex, blocks[2].blockIndex, blocks[2].active);
        preview.build(board, blocks[2].bounds);
        preview.refreshCells();
        preview.x().d = 0;
        O0(preview);
    }

    @Override
    public void readState(DataInputStream input) throws IOException {
        int version = input.readInt();
        if (version == 3) {
            float blockWidth = bounds.c / 3f;
            Rectangle section = new Rectangle(bounds.a, bounds.b, blockWidth, bounds.d);

            for (int i = 0; i < 3; ++i) {
                if (input.readBoolean()) {
                    blocks[i] = BloxShape.read(input);
                    section.a = bounds.a + blockWidth * i;
                    blocks[i].build(board, section);

                    if (host.getGame().gameMode == 2) {
                        for (int r = 0; r < blocks[i].rows; ++r)
                            for (int c = 0; c < blocks[i].columns; ++c) {
                                BloxTargetItem targetCell = new BloxTargetItem();
                                targetCell.setType(input.readInt());
                                targetCell.setColor(input.readInt());
                                targetCell.setTexture(input.readInt());

                                BloxPiece cell = blocks[i].cells[r][c];
                                if (cell != null) cell.setFromTargetItem(targetCell, 2);
                            }
                    }
                } else blocks[i] = null;
            }
        }

        refreshBlocks(false);
    }

    public void resetBlocks() {
        createBlocks(false, true);
    }

    /**
     * Builds a placeable set but suppresses the sound in createBlocks, because the deferred
     * runnable plays it after hiding each block.
     */
    public void animateIn() {
        createBlocks(true, false);
        for (int i = 0; i < 3; ++i) if (blocks[i] != null) {
            blocks[i].o();
            blocks[i].x0(0);
        }
        k(Actions.i(1f, Actions.I(() -> {
            for (int i = 0; i < 3; ++i) if (blocks[i] != null) blocks[i].hideBlocks();

            playGenerateSound();
        })));
    }

    public void collapseBlocks() {
        for (int i = 0; i < 3; ++i) if (blocks[i] != null) blocks[i].hideGroup();
    }

    /**
     * The initial wait is 0.27 when skip is true and 0.6 otherwise. After that, a custom action
     * calls animatePreview and returns true so that it finishes in a single step.
     */
    public void showPreview(boolean skip) {
        if (preview == null) return;
        preview.o();
        preview.u0(preview.position.a, preview.position.b);
        preview.x().d = 0;
        preview.x0(.58f);
        preview.E0(true);
        SequenceAction action = Actions.M(
                Actions.h(.2f + (skip ? .07f : 0.4f)),
                new Action() {
                    @Override
                    public boolean a(float delta) {
                        animatePreview();
                        return true;  // finished instantly
                    }
                }
        );
        preview.k(action);
    }

    @Override
    public void writeState(DataOutputStream output) throws IOException {
        output.writeInt(3);
        for (int i = 0; i < 3; ++i)
            if (blocks[i] == null) output.writeBoolean(false);
            else {
                output.writeBoolean(true);
                blocks[i].write(output);

                if (host.getGame().gameMode == 2) {
                    for (int r = 0; r < blocks[i].rows; ++r)
                        for (int c = 0; c < blocks[i].columns; ++c) {
                            BloxPiece cell = blocks[i].cells[r][c];
                            output.writeInt(cell == null ? 0 : cell.type);
                            cell = blocks[i].cells[r][c];
                            output.writeInt(cell == null ? 0 : cell.color);
                            cell = blocks[i].cells[r][c];
                            output.writeInt(cell == null ? 0 : cell.texture);
                        }
                }
            }
    }

    /**
     * Moves the tray to rect and rebuilds each of the other tray's non-null blocks from its
     * indices into this tray's slot, then copies the cells. Where the other tray's slot is null,
     * this tray's slot is left as it was.
     */
    public void copyFrom(BlockTray other, Rectangle rect) {
        bounds.k(rect.a, rect.b, rect.c, rect.d);
        l0(bounds.a, bounds.b, bounds.c, bounds.d);

        float blockWidth = bounds.c / 3f;
        Rectangle section = new Rectangle(bounds.a, bounds.b, blockWidth, bounds.d);
        for (int i = 0; i < 3; ++i) {
            section.a = bounds.a + blockWidth * i;
            BloxShape block = other.blocks[i];
            if (block != null) {
                blocks[i] = new BloxShape(block.collectionIndex, block.groupIndex, block.blockIndex, block.active);
                blocks[i].build(board, section);
                blocks[i].syncCells(block);
            }
        }

        refreshBlocks(false);
    }

    /**
     * A block counts as placed only when the tray is interactive and the board accepts it. The
     * size is read before the slot is set to null, because getSelectedSize reads the slot. A
     * rejected block is returned to its slot with accepted true and no placement. Dropping when
     * nothing is selected gives accepted false.
     */
    public DropResult dropSelected() {
        if (selectedIndex > -1 && blocks[selectedIndex] != null) {
            boolean placed = interactive && board.tryPlace(blocks[selectedIndex]);
            DropResult result;
            if (placed) {
                host.getGame().playSound("soundFX/card.wav");
                result = new DropResult(getSelectedSize(), board.getLastPlacePosition());
                e1(blocks[selectedIndex]);
                blocks[selectedIndex] = null;
            } else {
                host.getGame().playSound("sound/returnBlock.mp3");
                blocks[selectedIndex].resetAndPlayDrop();
                blocks[selectedIndex].J0(0);
                result = new DropResult(true);
            }
            selectedIndex = -1;
            // After the third slot has been used, a new set is generated with no placeability
            // check.
            if (isEmpty()) createBlocks(false, true);

            return result;
        } else return new DropResult(false);
    }

    /**
     * Reports the outcome of a drop. accepted false means nothing was selected; accepted true
     * without hasPlacement means the block went back to the tray; with hasPlacement it carries the
     * cell count and the board position.
     */
    public static class DropResult {
        public final boolean accepted, hasPlacement;
        public final int count;
        public final Vector2 position;

        DropResult(boolean accepted) {
            this.accepted = accepted;
            hasPlacement = false;
            count = 0;
            position = null;
        }

        DropResult(int count, Vector2 position) {
            this.hasPlacement = true;
            this.accepted = true;
            this.count = count;
            this.position = position;
        }
    }
}
