/*
 * Runs repeated boards on a libGDX stage: a grid of cells is laid out over a darker underlay copy,
 * session.pickCards deals groups of cells, and each group becomes a CardGroup parked in a slot of
 * the hand area below the grid. Touch input lifts a group, snapDraggedCard tints the cells under
 * it and locks them on release, and checkBoardComplete ends the board once every group is on the
 * grid. A board can also end through onAnimationEnd; both paths slide the board away via
 * settleCards and reach advanceLevel, which rebuilds the board or returns to the menu. cardGroups,
 * cardSlots and dealtCells share one index per group.
 */
package app.colormatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import game.quiz.GridPoint;

import questions.Assets;
import questions.ColorPalette;
import questions.GameSession;
import app.core.SoundManager;

import config.GameConfig;

import app.core.Analytics;
import app.core.AppConfig;
import core.GameManager;
import app.core.PlayerManager;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import app.game.ExplosionEffect;

import fonts.FontFactory;
import fonts.FontManager;

import app.game5.GamePlayScreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;

import canvas.GameCanvasImpl;

import pieces.Card;
import pieces.CardGroup;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.analytics.EventBus;
import app.analytics.Logger;
import app.analytics.RandomUtil;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The screen is also its own InputProcessor: touchDown, touchDragged and touchUp drive the
 * dragging, and each returns false, so no event is marked as consumed.
 */
public class GameBoardScreen extends GamePlayScreen implements InputProcessor {

    /**
     * Grid size set by chooseHintsForLevel; buildCellCoords makes rowCount outer lists of
     * columnCount points each.
     */
    public int  rowCount;
    public int  columnCount;
    /**
     * Pointer id of the current drag; -1 while none, and touchDragged and touchUp ignore every
     * other pointer.
     */
    int activePointer = -1;

    Container<Label> finalGridLabel;

    GameSession session;
    Color cardFillColor;
    Color cardBackColor;

    String cardFrontImageName;
    String cardBackImageName;

    /**
     * The outer index is stored as the column; buildCardRows lays each outer list out as one
     * horizontal line of cells.
     */
    ArrayList<ArrayList<GridPoint>> cellCoords;
    /**
     * Cell actors indexed [column][row], the same way as cellCoords.
     */
    ArrayList<ArrayList<Card>> cardRows;
    /**
     * Underlay card for each cell at the same position, added behind all other actors.
     */
    ArrayList<ArrayList<Card>> pairedCardRows;
    /**
     * One list of cells per dealt group from session.pickCards; isCellInUse searches it, and
     * buildSlots and buildCardGroups size themselves from it.
     */
    ArrayList<ArrayList<GridPoint>> dealtCells;
    /**
     * Same index as cardSlots: group i lives in slot i.
     */
    ArrayList<CardGroup> cardGroups;
    /**
     * Blinking hint images, removed by flushFlyingCards when the board leaves.
     */
    ArrayList<Image> flyingCards;
    /**
     * Color indices already handed out on this board, so no two groups share a randomSlotIndex
     * value.
     */
    ArrayList<Integer> usedSlots;

    private ParticleEffectPool explosionEmitter;
    /**
     * Running particle effects; draw renders them, returns finished ones to their pool and
     * advances the rest.
     */
    private Array<ParticleEffectPool.PooledEffect> tweens = new Array<ParticleEffectPool.PooledEffect>();

    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    /**
     * Next entry of hintCounts to deal; advanced by dealNextHintRow.
     */
    int hintRowIndex;

    /**
     * Per-board values passed to session.pickCards, one entry per board, in order.
     */
    ArrayList<Integer> hintCounts;
    /**
     * Hints shown on the current board; settleCards counts these groups as lost.
     */
    int dealCountThisRow;
    /**
     * Hints used across boards; updateDifficulty only raises the level while this is 3 or less.
     */
    int totalHints;

    /**
     * lowScoreCount grows when a scored board ends at 20 percent or less, retryCount when a board
     * ends through onEnter; either one makes updateDifficulty lower the level.
     */
    int lowScoreCount;
    int retryCount;

    CardGroup draggedGroup;
    /**
     * Vertical lift between the finger and the dragged group's center, set in pickUpCard.
     */
    float dragOffsetX;
    float dragScale;
    /**
     * Scale of groups resting in hand slots, shrunk by fitCardScale until each fits its slot.
     */
    float cardScale;

    int moveCount;

    boolean inputEnabled;
    boolean dragging;

    boolean practiceMode;
    /**
     * Height of the band along the bottom of the screen that holds the hand area and gets a dark
     * overlay in draw.
     */
    float shadeHeight;
    float cardSizeFactor;
    Rectangle gridArea;
    Rectangle handArea;

    ArrayList<Rectangle> cardSlots;

    boolean boardLoaded;

    Image cardBackground;

    Button hintButton;
    Container<Label> hintLabel;

    /**
     * Direction flag for jiggleCards: true brings the next board in from the right, false from the
     * left.
     */
    boolean slideToLeft;

    /**
     * When set, every band of chooseHintsForLevel yields one entry fewer, and onTutorialHidden
     * multiplies the score by 1.9.
     */
    boolean shorterHexa;

    int stageNumber;

    float boardStartX;
    float boardStartY;

    boolean touchMoved;

    /**
     * Last touch position in stage coordinates, with y measured from the bottom.
     */
    Vector2 touchPoint;

    /**
     * Current difficulty, kept between 1 and 30 by updateDifficulty; it selects the band in
     * chooseHintsForLevel and raises the score.
     */
    int difficultyLevel;
    int initialDifficulty;

    float roundMultiplier;

    private ParticleEffect explosionAsset;

    public GameBoardScreen(Context context, GameConfig gameConfig, int levelIndex) {
        super(context, gameConfig, levelIndex);

        // Allows begin() without a shape type; draw still passes Filled explicitly.
        shapeRenderer.setAutoShapeType(true);
    }

    /**
     * Returns every group still off the grid to the center of its own slot and clears any tint
     * left on open cells. A group already at its slot center is left alone unless locked; the
     * others are detached, passed to boardLayer.toFront, and animated back to cardScale and the
     * slot center over 0.075 seconds, the same moves resetDraggedCard uses.
     */
    void resetCardPositions() {
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);
            // cardSlots and cardGroups share indices, so the group's own slot is found by i.
            Rectangle target = cardSlots.get(i);
            Vector2 worldPos = new Vector2(target.x + target.width * 0.5f, target.y + target.height * 0.5f);
            // Only move groups that are not placed on the grid
            if (cardGroup.onGrid)
                continue;
            float dx = worldPos.x;
            float dy = worldPos.y;
            if (cardGroup.getX(1) != dx || cardGroup.getY(1) != dy || cardGroup.locked) {
                cardGroup.remove();
                boardLayer.toFront(cardGroup);
                // Scale down before animating
                cardGroup.addAction(Actions.scaleTo(cardScale, cardScale, 0.075f));
                cardGroup.addAction(Actions.moveToAligned(dx, dy, Align.center, 0.075f));
                for (int j = 0; j < cardGroup.cards.size(); j += 1) {
                    if (!cardGroup.cards.get(j).active)
                        continue;
                }
            }
        }
        // Second pass: every active cell not held by a placed group goes back to the back color at
        // full alpha, undoing the tint snapDraggedCard applies during a drag.
        for (int column = 0; column < cardRows.size(); column++) {

            ArrayList<Card> cardList = cardRows.get(column);

            for (int row = 0; row < cardList.size(); row++) {

                Card card = cardList.get(row);
                if(card.active == false || card.locked == true)
                    continue;
                card.setColor(cardBackColor);
                card.getColor().a = 1.0f;
            }
        }
    }

    /**
     * Deals the cell groups for the next board from hintCounts and resets the per-board hint
     * count. Past the end of the list the last entry repeats: with hintCounts of [3, 2, 2], the
     * fourth call clamps the index from 3 to 2 and deals 2 again.
     */
    public void dealNextHintRow() {
        if (hintRowIndex >= hintCounts.size())
            hintRowIndex = hintCounts.size() - 1;
        int value = hintCounts.get(hintRowIndex);
        // When index is 39, the count handed to pickCards is capped at 7.
        if (index == 39 && value > 7) {
            value = 7;
        }
        // Must run before buildCardRows, which hides every cell that isCellInUse does not find in
        // this result.
        dealtCells = session.pickCards(context, value);
        hintRowIndex += 1;
        dealCountThisRow = 0;
    }


    /**
     * Hint button handler. Once the player has accepted the hint dialog, a stored flag skips the
     * dialog and hints at once; otherwise the dialog only appears while input is enabled and some
     * group is neither solved nor hinted.
     */
    public void onHintPressed() {
        // If there is any pair that is not correct, then just show the alert
        // if there are no more pairs to solve there is no need for an alert

        if (index == 39) {
            Analytics.getInstance().logEvent("BlocksHintAttempt");
        } else {
            Analytics.getInstance().logEvent("HexaHintAttempt");
        }

        final SharedPreferences prefs = ((AlrilinApplication)context.getApplicationContext()).getPrefs();

        // Separate stored flags for index 39 and for all other games; 1 means the cost was already
        // accepted.
        int blockConfirmAlert = prefs.getInt("hexaHintAlert", 0);
        if (index == 39) {
            blockConfirmAlert = prefs.getInt("squareHintAlert", 0);
        }
        if (blockConfirmAlert == 1) {
            useHint();
            return;
        }

        if (inputEnabled && hasUnsolvedGroup() == true) {

            try {
                ConfirmDialog dialog = ConfirmDialog.create(-1, R.string.hint_will_deduct, R.string.no, R.string.yes);
                dialog.positiveListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Dialog callbacks fire on the Android UI thread, so the board changes are
                        // handed to postToGameThread instead of running here.
                        postToGameThread(new Runnable() {
                            @Override
                            public void run() {
                                // Remembers the acceptance so later presses skip the dialog.
                                prefs.edit().putInt(index == 39 ? "squareHintAlert" : "hexaHintAlert", 1).apply();
                                resumeGame();
                                useHint();
                            }
                        });
                    }
                };
                dialog.negativeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postToGameThread(new Runnable() {
                            @Override
                            public void run() {
                                resumeGame();
                            }
                        });
                    }
                };
                // Dismissing the dialog resumes the game without using a hint.
                dialog.dismissListener = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int which) {
                        resumeGame();
                    }
                };
                // Showing a DialogFragment can throw IllegalStateException once the activity has
                // saved its state; that case simply returns, and the game is not paused.
                dialog.show(model.getActivityHolder().getActivity().getFragmentManager(), MessageDialog.class.getName());

                if (index == 39) {
                    Analytics.getInstance().logEvent("BlocksHintAlert");
                } else {
                    Analytics.getInstance().logEvent("HexaHintAlert");
                }
            } catch (IllegalStateException ignored) {
                return;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return;
            }
            // Only reached after the dialog was shown, so the game is paused while it is open;
            // each listener resumes it.
            pauseGame();

        }
    }

    /**
     * Marks where a group belongs: for each of the group's dealt cells, a front image tinted with
     * the group color is placed on that grid cell and blinks forever, 0.3 seconds in and 0.3 out.
     * The images go into flyingCards so flushFlyingCards can remove them when the board leaves,
     * and both the per-board and the total hint counters rise by one.
     */
    public void showHintCard(CardGroup hintGroup) {
        GameManager.getInstance().playSound(SoundManager.SFX_GROUP, "soundFX/ready1.mp3", 0.5f);
        ArrayList<GridPoint> cellCoords = hintGroup.cells;
        for (int i = 0; i < cellCoords.size(); i++) {
            GridPoint cellCoord = cellCoords.get(i);
            // Dealt cells index cardRows as [column][row], the same layout buildCardRows used.
            Card card = cardRows.get(cellCoord.column).get(cellCoord.row);
            Image hintImage = new Image(model.loadImageScaled(cardFrontImageName, cardSizeFactor * 0.94f));
            model.placeImageScaled(hintImage, cardFrontImageName, cardSizeFactor * 0.94f);
            hintImage.setColor(hintGroup.color);
            hintImage.setPosition(card.getX(1), card.getY(1), Align.center);
            // Starts transparent, so the loop begins with a fade in.
            hintImage.getColor().a = 0;
            moveCount += 1;
            addActor(hintImage);
            hintImage.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.3f), Actions.fadeOut(0.3f))));
            flyingCards.add(hintImage);
        }
        dealCountThisRow += 1;
        totalHints += 1;
    }

    /**
     * Slide-in for a new board: each cell and its underlay jump one screen width sideways from
     * their centered place and move back over 0.2 seconds. With slideToLeft true they start a
     * screen width to the right; otherwise that first placement is replaced by one a screen width
     * to the left. centerBoard must have run first, so the saved positions are the final ones.
     */
    public void jiggleCards() {

        for (int column = 0; column < cardRows.size(); column++) {

            ArrayList<Card> cardList = cardRows.get(column);
            ArrayList<Card> cardPairList = pairedCardRows.get(column);

            for (int row = 0; row < cardList.size(); row++) {

                Actor card = cardList.get(row);
                Actor pairCard = cardPairList.get(row);

                // Final centered positions, read before the actors are moved away.
                Vector2 worldPos = new Vector2(card.getX(1), card.getY(1));
                Vector2 worldPosPair = new Vector2(pairCard.getX(1), pairCard.getY(1));

                float dx = worldPos.x + screenWidth;
                float dy = worldPos.y;
                card.setPosition(dx, dy, Align.center);
                pairCard.setPosition(worldPosPair.x + screenWidth, worldPosPair.y, Align.center);
                if (slideToLeft != true) {
                    dx = worldPos.x - screenWidth;
                    card.setPosition(dx, dy, Align.center);
                    pairCard.setPosition(worldPosPair.x - screenWidth, worldPosPair.y, Align.center);
                }

                MoveToAction move = Actions.moveToAligned(worldPos.x, worldPos.y, Align.center, 0.2f);
                MoveToAction move2 = Actions.moveToAligned(worldPosPair.x, worldPosPair.y, Align.center, 0.2f);

                card.addAction(move);
                pairCard.addAction(move2);
            }
        }
    }

    /**
     * Ends a board: tallies groups won and lost, drops the hint images and slides everything off
     * over 0.2 seconds. With directionFlip true, hinted groups count as lost and the rest as
     * earned, so 5 groups with 2 hints give 3 earned and 2 lost; with false every group counts as
     * lost. Cells and placed groups move a screen width left when true and right when false, while
     * groups still in the hand sink by 30 percent of the screen height.
     */
    public void settleCards(boolean directionFlip) {

            if (directionFlip == true) {
                earnedGroupCount += cardGroups.size() - dealCountThisRow;
                lostGroupCount += dealCountThisRow;
            } else {
                lostGroupCount += cardGroups.size();
            }

        // Hint images are not part of the slide, so they are removed first.
        flushFlyingCards();

        playWhooshSound();

        for (int column = 0; column < cardRows.size(); column++) {

            ArrayList<Card> cardList = cardRows.get(column);
            ArrayList<Card> cardPairList = pairedCardRows.get(column);

            for (int row = 0; row < cardList.size(); row++) {

                Actor card = cardList.get(row);
                Actor pairCard = cardPairList.get(row);

                Vector2 worldPos = new Vector2(card.getX(1), card.getY(1));
                Vector2 worldPosPair = new Vector2(pairCard.getX(1), pairCard.getY(1));

                Vector2 worldPos2 = new Vector2(worldPos.x - screenWidth, worldPos.y);
                Vector2 worldPos2Pair = new Vector2(worldPosPair.x - screenWidth, worldPosPair.y);
                if (directionFlip == false) {
                    worldPos2 = new Vector2(worldPos.x + screenWidth, worldPos.y);
                    worldPos2Pair = new Vector2(worldPosPair.x + screenWidth, worldPosPair.y);
                }
                MoveToAction move = Actions.moveToAligned(worldPos2.x, worldPos2.y, Align.center, 0.2f);
                MoveToAction move2 = Actions.moveToAligned(worldPos2Pair.x, worldPos2Pair.y, Align.center, 0.2f);

                card.addAction(move);
                pairCard.addAction(move2);

            }
        }

        // Placed groups travel with the grid; unplaced ones sink out of the hand area instead.
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);

            // Already dropped on grid
            if (cardGroup.onGrid == true) {
                Vector2 worldPos2 = new Vector2(cardGroup.getX(1), cardGroup.getY(1));

                float dx = worldPos2.x - screenWidth;
                Vector2 worldPos22 = new Vector2(dx, worldPos2.y);
                if (directionFlip == false) {
                    dx = worldPos2.x + screenWidth;
                    worldPos22 = new Vector2(dx, worldPos2.y);
                }

                MoveToAction actorHideAction = Actions.moveToAligned(worldPos22.x, worldPos22.y, Align.center, 0.2f);
                cardGroup.addAction(actorHideAction);
            }
            
            if (cardGroup.onGrid == false) {
                Vector2 worldPos2 = new Vector2(cardGroup.getX(1), cardGroup.getY(1));
                float dy = worldPos2.y - screenHeight * 0.3f;
                Vector2 worldPos22 = new Vector2(worldPos2.x, dy);

                MoveToAction moveAction = Actions.moveToAligned(worldPos22.x, worldPos22.y, Align.center, 0.2f);
                cardGroup.addAction(moveAction);
            }
        }

        if (hintButton.isVisible()) {
            hintButton.addAction(Actions.fadeOut(0.2f));
        }
    }

    /**
     * Runs at the end of pickUpCard's scale animation. It always releases the dragged group's grid
     * cells and clears its locked, onGrid and solved flags; while the finger is still down it
     * stops there, otherwise it sends the group back to its own slot at cardScale.
     */
    void resetDraggedCard() {
        CardGroup cardGroup = draggedGroup;
        if (cardGroup != null) {
            cardGroup.locked = false;
            cardGroup.onGrid = false;
            cardGroup.solved = false;
            clearHighlight(cardGroup);
        }
        if (dragging == true)
            return;
        CardGroup group = draggedGroup;
        Rectangle target = cardSlots.get(group.slotIndex);
        Vector2 worldPos = new Vector2(target.x + target.width * 0.5f, target.y + target.height * 0.5f);
        group.remove();
        boardLayer.toFront(group);
        // Scale down before animating
        group.addAction(Actions.scaleTo(cardScale, cardScale, 0.075f));
        group.addAction(Actions.moveToAligned(worldPos.x, worldPos.y, Align.center, 0.075f));
    }

    // ***********************
    // Rendering
    // ***********************

    @Override
    public void draw() {

        // Draws in three layers: a translucent black band of height shadeHeight along the bottom,
        // then the stage actors via super.draw(), then the pooled particle effects on top. The
        // band is skipped in practice mode or when shadeHeight is 0.
        getBatch().begin();

        if (shadeHeight != 0 && !practiceMode) {
            // Blending is on only for the band, so its 0.4 alpha darkens what lies behind it; it
            // is turned off again afterwards.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.setProjectionMatrix(getBatch().getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            if (index == 34) {
                shapeRenderer.setColor(0f, 0f, 0f, 0.4f);
            } else {
                shapeRenderer.setColor(0f, 0f, 0f, 0.4f);
            }
            shapeRenderer.rect(0, 0, screenWidth, shadeHeight);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }

        getBatch().end();

        super.draw();
        getBatch().begin();

        // Finished effects are removed through the iterator and freed back to their pool for
        // reuse.
        for(Iterator<ParticleEffectPool.PooledEffect> i= tweens.iterator(); i.hasNext();) {
            ParticleEffectPool.PooledEffect item = i.next();
            item.draw(getBatch());
            if (item.isComplete()) {
                i.remove();
                item.free();
            }
        }
        getBatch().end();

        // Effects advance by the frame delta only while the navigator is not paused, so they
        // freeze during a pause.
        if (navigator.isPaused() == false) {
            for(Iterator<ParticleEffectPool.PooledEffect> i = tweens.iterator(); i.hasNext();) {
                i.next().update(Gdx.graphics.getDeltaTime());
            }
        }
    }

    /**
     * Turns each dealt cell list into a CardGroup in the slot with the same index, gives it a
     * unique random color, and slides it up into place with a stagger of 0.05 seconds per group,
     * so the first starts after 0.05 seconds and the fourth after 0.2. buildSlots must have filled
     * cardSlots first, since slot i is read for group i; fitCardScale then shrinks the scale until
     * every group fits its slot.
     */
    public void buildCardGroups() {

        cardScale = cardSizeFactor * 0.5f;
        float startDelay = 0.0f;

        for (int i = 0; i < dealtCells.size(); i++) {

            ArrayList<GridPoint> cellsCol = dealtCells.get(i);
            Rectangle slot = cardSlots.get(i);
            // Redraws until an unused index comes up; for up to 12 groups randomSlotIndex always
            // offers at least as many values as there are groups, and usedSlots is emptied for
            // each board.
            int randomIndex = randomSlotIndex();
            Color defaultColor = colorForIndex(randomIndex);
            while (isSlotUsed(randomIndex)) {
                randomIndex = randomSlotIndex();
                defaultColor = colorForIndex(randomIndex);
            }
            usedSlots.add(randomIndex);

            CardGroup cardGroup = new CardGroup();

            model.setTexture(cardGroup, cardFrontImageName);
            cardGroup.board = this;
            cardGroup.cells = cellsCol;
            cardGroup.colorIndex = randomIndex;
            cardGroup.color = defaultColor;
            cardGroup.setScale(cardScale);

            cardGroup.slotIndex = i;
            cardGroup.setPosition(slot.x + slot.width * 0.5f, slot.y + slot.height * 0.5f, Align.center);
            cardGroup.arrangeCards();

            addActor(cardGroup);

            Vector2 worldPos = new Vector2(cardGroup.getX(1), cardGroup.getY(1));

            startDelay += 0.05f;

            // Start below the hand area and slide up into the slot
            cardGroup.setHomePosition(cardGroup.getX(1), cardGroup.getY(1) - screenHeight * 0.3f);
            // The target is the slot center captured before the home position was set.
            MoveToAction move = Actions.moveToAligned(worldPos.x, worldPos.y,
                    Align.center, 0.2f);
            cardGroup.addAction(Actions.sequence(Actions.delay(startDelay), move));
            cardGroups.add(cardGroup);
        }
        fitCardScale();
    }

    /**
     * First build of the board, where order matters. Hint counts come first; dealNextHintRow must
     * precede buildCardRows because hidden cells depend on the deal; centerBoard needs all cells
     * placed; buildSlots fills cardSlots before buildCardGroups reads them; and jiggleCards
     * animates toward the centered positions. The hint button appears a second later.
     */
    @Override
    public void onPrepare() {

        chooseHintsForLevel();

        dealNextHintRow();
        buildCellCoords();
        buildCardRows();
        buildCardBackground();

        centerBoard();
        buildSlots();
        buildCardGroups();
        jiggleCards();

        enableInput3();

        int startDelay = 1;
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                createHintButton();
            }
        }, startDelay);

    }

    /**
     * Builds the next board after clearBoard has emptied the lists, in the same order as onPrepare
     * but without choosing hint counts again or building the card background; it also animates the
     * progress bar and brings the hint button back after 0.6 seconds.
     */
    public void restartBoard() {

        dealNextHintRow();
        buildCellCoords();
        buildCardRows();

        centerBoard();
        buildSlots();
        buildCardGroups();
        jiggleCards();

        enableInput3();
        animateProgressBar();

        float startDelay = 0.6f;
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                createHintButton();
            }
        }, startDelay);

    }

    /**
     * End-of-board reveal: for every active cell, the matching card of its group flips 0.01
     * seconds after the previous one, and onShowHook runs 0.6 seconds after the final delay. With
     * 12 active cells the flips start between 0 and 0.11 seconds and onShowHook fires at about
     * 0.72 seconds.
     */
    void playRemainingHints() {

        float delay = 0.0f;
        for (int column = 0; column < cardRows.size(); column++) {
            ArrayList<Card> cardList = cardRows.get(column);
            for (int row = 0; row < cardList.size(); row++) {
                Card card = cardList.get(row);
                if (card.active == false)
                    continue;
                // Finds the group with a card at this column and row, then flips only that card.
                CardGroup group = findGroupAt(column, row);
                ArrayList<Card> list = group.cards;
                for (int j = 0; j < list.size(); j++) {
                    Card group1 = list.get(j);
                    if (group1.column == column && group1.row == row) {
                        group1.animateFlip(delay, this);
                        delay = (float) (delay + 0.01);
                        continue;
                    }
                }
            }
        }
        float startDelay = delay + 0.6f;
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                onShowHook();
            }
        }, startDelay);
    }

    /**
     * Moves the whole grid so the box around its active cells is centered horizontally on the
     * screen and vertically in gridArea. The box spans the active cell centers widened by half a
     * cell on every side, and every cell and underlay, active or not, gets the same shift. With
     * centers from x 100 to 500, cell width 80 and a 1080 wide screen, the box runs from 60 to
     * 540, is 480 wide, and the shift is 540 - 240 - 60 = 240.
     */
    public void centerBoard() {

        float minX = screenWidth;
        float minY = screenHeight;
        float maxX = 0;
        float maxY = 0;

        float w = 0.0f, h = 0.0f;

        for (int column = 0; column < cardRows.size(); column++) {

            ArrayList<Card> cardList = cardRows.get(column);

            for (int row = 0; row < cardList.size(); row++) {

                Card card = cardList.get(row);

                if (card.active == false)
                    continue;

                // Cell size comes from the last active cell visited; buildCardRows builds every
                // cell at one size.
                w = card.getWidth();
                h = card.getHeight();

                if (card.getX(1) < minX)
                    minX = card.getX(1);
                if (card.getX(1) > maxX)
                    maxX = card.getX(1);
                if (card.getY(1) < minY)
                    minY = card.getY(1);
                if (card.getY(1) > maxY)
                    maxY = card.getY(1);
            }
        }

        // Bottom-left corner of the active cells
        minX -= w * 0.5f;
        minY -= h * 0.5f;

        // Calculate the offset position
        float originX = screenWidth * 0.5f;
        float originY = gridArea.y + gridArea.height * 0.5f;

        float boardW = (maxX + w * 0.5f) - minX;
        float boardH = (maxY + h * 0.5f) - minY;

        originX = originX - boardW * 0.5f;
        originY = originY - boardH * 0.5f;

        originX = originX - minX;
        originY = originY - minY;

        for (int column = 0; column < cardRows.size(); column++) {

            ArrayList<Card> cardList = cardRows.get(column);
            ArrayList<Card> cardPairList = pairedCardRows.get(column);

            for (int row = 0; row < cardList.size(); row++) {

                Actor card = cardList.get(row);
                card.setPosition(card.getX(1) + originX, card.getY(1) + originY, Align.center);

                Actor pairCard = cardPairList.get(row);
                pairCard.setPosition(pairCard.getX(1) + originX, pairCard.getY(1) + originY, Align.center);
            }
        }
    }

    /**
     * Finds the grid cell under each card of the dragged group and reports whether a drop would
     * fit. A card hits a cell when its point lies inside the cell's inner 70 percent, inset 15
     * percent on each side, so a 100 by 100 cell at 0,0 accepts 15 to 85 on both axes. Only when
     * every card hits a different active, unlocked cell are those cells tinted; with finished true
     * that case also snaps the group, marks it onGrid, checks whether it is solved, locks the
     * cells to it and returns true.
     */
    boolean snapDraggedCard(boolean finished) {
        CardGroup cardGroup = draggedGroup;
        // A locked group is neither tinted over nor placed.
        if (cardGroup.locked == true)
            return false;
        float snapOffsetX = 0;
        float snapOffsetY = 0;
        Color groupColor = ColorPalette.defaultColor();
        ArrayList<Card> cards = cardGroup.cards;
        ArrayList<Card> highlightCards = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            groupColor = card.getColor();
            Vector2 pos = new Vector2(card.getX(1), card.getY(1));
            // Each card's center goes through cardGroup.toLocalPoint before being compared with
            // the cell bounds.
            Vector2 containedPos = cardGroup.toLocalPoint(pos);
            // Find the matching cell
            for (int column = 0; column < cardRows.size(); column++) {
                ArrayList<Card> cardList = cardRows.get(column);
                for (int row = 0; row < cardList.size(); row++) {
                    Card testCard = cardList.get(row);
                    // Skip inactive and locked cells
                    if (testCard.active == false || testCard.locked == true)
                        continue;
                    Rectangle bounds = new Rectangle(testCard.getLeft(), testCard.getBottom(), testCard.getWidth(), testCard.getHeight());
                    float sw = bounds.width * 0.7f;
                    float sh = bounds.height * 0.7f;
                    float sx = bounds.x + bounds.width * 0.15f;
                    float sy = bounds.y + bounds.height * 0.15f;
                    Rectangle testSibling = new Rectangle(sx, sy, sw, sh);
                    if (testSibling.contains(containedPos)) {
                        // A cell already claimed by another card of this group is not counted
                        // twice, so two cards over one cell leave the group short of a full match.
                        if (!containsCard(testCard, highlightCards)) {
                            highlightCards.add(testCard);
                            // Records the cell the card would land on; checkGroupComplete compares
                            // it with the card's own row and column.
                            card.originalColumn = testCard.column;
                            card.originalRow = testCard.row;
                            // Only the offset from the last hit is kept, and the whole group moves
                            // by it as one piece.
                            snapOffsetX = testCard.getX(1) - containedPos.x;
                            snapOffsetY = testCard.getY(1) - containedPos.y;
                        }
                        continue;
                    }
                    // Cells not under this card lose any earlier tint.
                    testCard.setColor(cardBackColor);
                    testCard.getColor().a = 1f;
                }
            }
        }
        // Show highlight color
        if (highlightCards.size() == cards.size()) {
            for (int i = 0; i < highlightCards.size(); i++) {
                Card card = highlightCards.get(i);
                card.setColor(groupColor);
                card.getColor().a = 0.74509805f;
            }
        }
        // During a drag only the tint is updated.
        if (finished == false)
            return false;
        if (finished == true && highlightCards.size() == cards.size()) {
            GameManager.getInstance().playSound(SoundManager.SFX_GROUP, "soundFX/card.wav", 0.8f);
            cardGroup.setPosition(cardGroup.getX(1) + snapOffsetX, cardGroup.getY(1) + snapOffsetY, Align.center);
            cardGroup.onGrid = true;
            checkGroupComplete(cardGroup);
            for (int i = 0; i < highlightCards.size(); i++) {
                Card card = highlightCards.get(i);
                // Placed cells return to the back color; locked keeps them out of later hit tests,
                // and card.group lets touchDown lift the group off the grid again.
                card.getColor().a = 1f;
                card.setColor(cardBackColor);
                card.locked = true;
                card.group = cardGroup;
            }
            return true;
        }
        return false;
    }

    /**
     * Ends the board once every group is on the grid, solved or not. Input is turned off, the
     * progress bar and back button are brought to the front, onTutorialHidden scores the board,
     * and playRemainingHints starts the reveal that leads to onShowHook and the next board.
     */
    void checkBoardComplete() {
        boolean complete = true;
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);
            if (cardGroup.onGrid == false)
                complete = false;
        }
        if (complete == true) {
            // The answer mark is centered on the screen rather than placed at the last touch.
            pointerCoords = new PointF(screenWidth * 0.5f, screenHeight * 0.5f);
            showAnswerMark(true);
            GameManager.getInstance().stopGroup(SoundManager.SFX_GROUP);
            inputEnabled = false;
            progressBar.remove();
            backButton.remove();
            boardLayer.toFront(progressBar);
            boardLayer.toFront(backButton);
            onTutorialHidden();
            playRemainingHints();
        }
    }

    /**
     * Once the model's time bonus count equals its limit, the session ends: difficulty is updated
     * and stored, the board is cleared, the header fades over 0.2 seconds and returnToMenu runs at
     * 0.24 seconds, just after the fades. Otherwise an extra point is added and a fresh board is
     * built.
     */
    public void advanceLevel() {
        if (model.getTimeBonusCount() == model.getTimeBonusLimit()) {
            updateDifficulty();
            clearBoard();
            stageLabel.addAction(Actions.fadeOut(0.2f));
            progressBar.addAction(Actions.fadeOut(0.2f));
            progressFill.addAction(Actions.fadeOut(0.2f));
            backButton.addAction(Actions.fadeOut(0.2f));
            titleLabel.addAction(Actions.fadeOut(0.2f));
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    returnToMenu();
                }
            }, 0.24f);
            return;
        }
        model.addExtraPoint();
        clearBoard();
        restartBoard();
    }

    /**
     * Removes every group, cell and underlay from the stage and replaces the board lists with
     * empty ones, so restartBoard starts from nothing. usedSlots is emptied too, so colors may
     * repeat across boards but not within one; dealtCells stays null until dealNextHintRow sets it
     * again.
     */
    public void clearBoard() {
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);
            dropAndRemoveActor(cardGroup);
        }

        for (int column = 0; column < cardRows.size(); column++) {

            ArrayList<Card> cardList = cardRows.get(column);
            ArrayList<Card> cardPairList = pairedCardRows.get(column);

            for (int row = 0; row < cardList.size(); row++) {

                Card card = cardList.get(row);
                Card pairCard = cardPairList.get(row);
                dropAndRemoveActor(card);
                dropAndRemoveActor(pairCard);
            }
        }

        cellCoords = null;
        cardRows = null;
            pairedCardRows = null;
            cardSlots = null;
        dealtCells = null;
        cardGroups = null;
        flyingCards = null;
        usedSlots = null;

        cellCoords = new ArrayList<>();
        cardRows = new ArrayList<>();
        pairedCardRows = new ArrayList<>();
        cardGroups = new ArrayList<>();
        cardSlots = new ArrayList<>();
        flyingCards = new ArrayList<>();
        usedSlots = new ArrayList<>();
    }

    /**
     * Success path after the reveal: the board slides left, so the next one enters from the right,
     * and advanceLevel runs after 0.25 seconds, just past the 0.2 second slide.
     */
    @Override
    public void onShowHook() {
        slideToLeft = true;
        settleCards(true);
        float startDelay = 0.25f;
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                advanceLevel();
            }
        }, startDelay);
    }

    /**
     * Removes every hint image and stops its endless blink; the list itself is replaced later by
     * clearBoard.
     */
    public void flushFlyingCards() {
        for (int i = 0; i < flyingCards.size(); i++) {
            Image image = flyingCards.get(i);
            dropAndRemoveActor(image);
            image.clearActions();
        }
    }

    /**
     * Failure path reached from onAnimationEnd: it counts a retry, which makes the next
     * updateDifficulty lower the level, slides the board right with every group counted as lost,
     * and moves on after 0.25 seconds.
     */
    @Override
    public void onEnter() {
        retryCount += 1;
        slideToLeft = false;
        settleCards(false);
        float startDelay = 0.25f;
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                advanceLevel();
            }
        }, startDelay);
    }

    /**
     * Unlocks every cell held by the given group and clears its group link, so the group can be
     * placed elsewhere.
     */
    void clearHighlight(CardGroup cardGroup) {
        for (int column = 0; column < cardRows.size(); column++) {
            ArrayList<Card> cardList = cardRows.get(column);
            for (int row = 0; row < cardList.size(); row++) {
                Card card = cardList.get(row);
                if (card.group == cardGroup) {
                    card.locked = false;
                    card.group = null;
                }
            }
        }
    }

    /**
     * Creates a cell and an underlay card for every coordinate and lays each outer list of
     * cellCoords out as one horizontal line, starting at boardStartX and stepping down line by
     * line. card0 is only a template measured at the full size factor to get the spacing. For
     * index 39 cells sit on a square grid 1.03 cell widths and heights apart; otherwise they step
     * 0.78 widths sideways and every odd position drops half a cell height, so a 100 pixel
     * template gives x offsets 0, 78, 156 and y offsets 0, -50, 0.
     */
    public void buildCardRows() {

        moveCount = 700;

        float currentX = boardStartX;
        float currentY = boardStartY;

        Card card0 = new Card();
        card0.getStyle().background = new SpriteDrawable(model.loadImageScaled(cardFrontImageName, cardSizeFactor));
        model.sizeToRegion(card0, cardFrontImageName, cardSizeFactor);

        for (int column = 0; column < cellCoords.size(); column++) {

            ArrayList<GridPoint> cellList = cellCoords.get(column);

            ArrayList<Card> cardList = new ArrayList<>();
            ArrayList<Card> pairCardList = new ArrayList<>();

            for (int row = 0; row < cellList.size(); row++) {

                GridPoint cellCoord = cellList.get(row);
                Card card = new Card();
                card.getStyle().image = new SpriteDrawable(model.loadImageScaled(cardFrontImageName, cardSizeFactor * 0.94f));
                model.sizeToRegion(card, cardFrontImageName, cardSizeFactor * 0.94f);
                card.gameType = index;
                card.column = cellCoord.column;
                card.row = cellCoord.row;
                card.setColor(cardBackColor);
                // Hide the cells that are not part of any dealt group
                if (practiceMode == false) {
                    if (isCellInUse(cellCoord.column, cellCoord.row) == false) {
                        card.setVisible(false);
                        card.active = false;
                    } else {
                        card.active = true;
                    }
                }
                float w = card0.getWidth() * 0.78f;
                float h = -card0.getHeight() * 0.5f;
                if (row % 2 == 0)
                    h = 0;
                if (index == 39) {
                    w = card0.getWidth() * 1.03f;
                    h = 0;
                }
                card.buildFace();
                card.setAlignment(Align.center);
                card.setPosition(currentX, currentY + h, Align.center);
                addActor(card);
                cardList.add(card);

                // Paired Card
                Card card2 = new Card();
                // The underlay uses the back image at 0.98 of the size factor, a little larger
                // than the 0.94 front, in the fill color.
                card2.getStyle().image = new SpriteDrawable(model.loadImageScaled(cardBackImageName, cardSizeFactor * 0.98f));
                model.sizeToRegion(card2, cardBackImageName, cardSizeFactor * 0.98f);
                card2.setAlignment(Align.center);
                card2.gameType = index;
                card2.column = cellCoord.column;
                card2.row = cellCoord.row;
                card2.setColor(cardFillColor);
                card2.setPosition(currentX, currentY + h, Align.center);
                if (practiceMode == false) {
                    if (isCellInUse(cellCoord.column, cellCoord.row) == false) {
                        card2.setVisible(false);
                        card2.active = false;
                    } else {
                        card2.active = true;
                    }
                }

                // Index zero is drawn behind all other actors, so the paired card stays under the grid
                getRoot().addActorAt(0, card2);
                pairCardList.add(card2);

                currentX += w;
            }

            // Adjust the next row start position
            if (index == 39)
                currentY = (float) (currentY - card0.getHeight() * 1.03);
            else
                currentY -= card0.getHeight();
            currentX = boardStartX;

            cardRows.add(cardList);
            pairedCardRows.add(pairCardList);
        }
    }

    /**
     * Fills cellCoords with rowCount outer lists of columnCount points, the outer index stored as
     * column and the inner as row, so the 9 by 9 setting gives 81 points.
     */
    public void buildCellCoords() {
        for (int column = 0; column < rowCount; column++) {
            ArrayList<GridPoint> cols = new ArrayList<>();
            for (int row = 0; row < columnCount; row++) {
                GridPoint cellCoord = new GridPoint();
                cellCoord.column = column;
                cellCoord.row = row;
                cols.add(cellCoord);
            }
            cellCoords.add(cols);
        }
    }

    /**
     * Fixes a 9 by 9 grid and fills hintCounts with one value per board, chosen by the band
     * difficultyLevel falls in, with random picks in higher bands. Difficulty 1 gives [1, 1, 2],
     * or [1, 2] with shorterHexa; difficulty 12 gives 5, then 3 or 4 unless shorterHexa, then 1 or
     * 2. For difficulty 2 and up the band values are shuffled except in bonus games, and one more
     * entry per level from getLevelCount is appended after the shuffle.
     */
    public void chooseHintsForLevel() {

        rowCount = 9;
        columnCount = 9;
        animDuration = 300;

        if (difficultyLevel == 1) {
            hintCounts.add(1);
            if (shorterHexa != true)
                hintCounts.add(1);
            hintCounts.add(2);

        } else if (difficultyLevel == 2) {
            hintCounts.add(2);
            if (shorterHexa != true)
                hintCounts.add(2);
            hintCounts.add(1);

        } else if (difficultyLevel >= 3 && difficultyLevel <= 5) {

            if (GameManager.getInstance().isBonusGame(index) == true) {
                hintCounts.add(2);
                hintCounts.add(3);
                if (shorterHexa != true)
                    hintCounts.add(3);
            } else {
                hintCounts.add(3);
                if (shorterHexa != true)
                    hintCounts.add(2);
                hintCounts.add(2);
            }

        } else if (difficultyLevel >= 6 && difficultyLevel <= 8) {

            hintCounts.add(3);
            if (shorterHexa != true)
                hintCounts.add(3);
            hintCounts.add(2);

        } else if (difficultyLevel >= 9 && difficultyLevel <= 11) {

            hintCounts.add(4);
            if (shorterHexa != true)
                hintCounts.add(3);
            hintCounts.add(1 + RandomUtil.nextInt(2));

        } else if (difficultyLevel >= 12 && difficultyLevel <= 14) {

            hintCounts.add(5);
            int randValue = 3 + RandomUtil.nextInt(2);
            if (shorterHexa != true)
                hintCounts.add(randValue);
            randValue = 1 + RandomUtil.nextInt(2);
            hintCounts.add(randValue);

        } else if (difficultyLevel >= 15 && difficultyLevel <= 17) {

            if (shorterHexa != true)
                hintCounts.add(6);
            hintCounts.add(5);
            int randValue = 2 + RandomUtil.nextInt(2);
            hintCounts.add(randValue);

        } else if (difficultyLevel >= 18 && difficultyLevel <= 20 && index == 34 ||
                difficultyLevel >= 18 && index == 39) {

            // This band covers 18 to 20 for index 34 but every level from 18 up for index 39, so
            // index 39 never reaches the bands below.
            if (shorterHexa == true) {
                int randValue = 4 + RandomUtil.nextInt(4);
                if (index == 39) {
                    randValue = 3 + RandomUtil.nextInt(5);
                }
                hintCounts.add(randValue);
            } else {
                hintCounts.add(7);
                int randValue = 4 + RandomUtil.nextInt(2);
                if (index == 39) {
                    randValue = 2 + RandomUtil.nextInt(5);
                }
                hintCounts.add(randValue);
            }

            int randValue = 2 + RandomUtil.nextInt(2); //2, 3
            if (index == 39) {
                randValue = 1 + RandomUtil.nextInt(3);
            }
            hintCounts.add(randValue);

        } else if (difficultyLevel >= 21 && difficultyLevel <= 23) {

            if (shorterHexa == true) {
                int randValue = 4 + RandomUtil.nextInt(4); //4, 5, 6, 7
                hintCounts.add(randValue);
            } else {
                hintCounts.add(7);
                int randValue = 4 + RandomUtil.nextInt(3); //4, 5, 6
                hintCounts.add(randValue);
            }

            int randValue = 2 + RandomUtil.nextInt(2); //2, 3
            hintCounts.add(randValue);

        } else if (difficultyLevel >= 24 && difficultyLevel <= 26) {

            if (shorterHexa == true) {
                int randValue = 5 + RandomUtil.nextInt(4); //5, 6, 7, 8
                hintCounts.add(randValue);
            } else {
                hintCounts.add(8);
                int randValue = 5 + RandomUtil.nextInt(3); //5, 6, 7
                hintCounts.add(randValue);
            }

            int randValue = 1 + RandomUtil.nextInt(4); //1, 2, 3, 4
            hintCounts.add(randValue);

        } else if (difficultyLevel >= 27) {

            if (shorterHexa == true) {
                int randValue = 5 + RandomUtil.nextInt(5); //5, 6, 7, 8, 9
                hintCounts.add(randValue);
            } else {
                hintCounts.add(9);
                int randValue = 5 + RandomUtil.nextInt(4); //5, 6, 7, 8
                hintCounts.add(randValue);
            }

            int randValue = 1 + RandomUtil.nextInt(4); //1, 2, 3, 4
            hintCounts.add(randValue);
        }

        // Shuffle
        if (difficultyLevel >= 2 && !GameManager.getInstance().isBonusGame(index))
            shuffleIntegers(hintCounts);

        // Appended after shuffling, so these per-level entries always come last: 3 each, except
        // the final one in a bonus game with a bonus round, which is 5 for index 34 and 4 for
        // index 39.
        int levels = GameManager.getInstance().getLevelCount(index);
        boolean isBonus = GameManager.getInstance().hasBonusRound();
        boolean isBonusGame = GameManager.getInstance().isBonusGame(index);
        if (levels > 0) {

            for (int j = 0; j < levels; j++) {
                boolean isLast = j == levels - 1;
                if (isBonusGame) {
                    if (isLast && isBonus && index == 34) {
                        hintCounts.add(5);
                    } else if (isLast && isBonus && index == 39) {
                        hintCounts.add(4);
                    } else {
                        hintCounts.add(3);
                    }
                } else {
                    // Non-bonus game
                    if (isLast && isBonus) {
                        hintCounts.add(3);
                    } else {
                        hintCounts.add(3);
                    }
                }
            }
        }
    }

    /**
     * Runs once per session from advanceLevel. With no retries and no low-scoring boards, the
     * level rises by one up to 30, but only if at most 3 hints were used; any retry or low score
     * lowers it by one, down to 1. The level is stored through PlayerManager whenever it is raised
     * or lowered.
     */
    public void updateDifficulty() {
        if (retryCount < 1 && lowScoreCount < 1) {

            if (retryCount == 0 && totalHints <= 3) {
                if (difficultyLevel < 30) {
                    difficultyLevel += 1;
                }
                // Store the new level
                PlayerManager.getInstance().storeBestLevel(difficultyLevel, index);
            }

        } else {

            if (difficultyLevel > 1) {
                difficultyLevel -= 1;
            }
            // Store the new level
            PlayerManager.getInstance().storeBestLevel(difficultyLevel, index);
        }
    }

    /**
     * Time-out path, acting only while input is still enabled, so it does nothing once
     * checkBoardComplete has ended the board. It stops input, hides a group the player is still
     * dragging, shows the answer mark with false at the screen center and calls onEnter after 0.7
     * seconds.
     */
    @Override
    public void onAnimationEnd() {

        if (inputEnabled == true) {

            inputEnabled = false;
            // XXX User could be dragging a card
            if (dragging == true && draggedGroup != null) {
                draggedGroup.setVisible(false);
            }
            activePointer = 0;
            dragging = false;
            pointerCoords = new PointF(screenWidth * 0.5f, screenHeight * 0.5f);
            showAnswerMark(false);
            GameManager.getInstance().startGroup(SoundManager.SFX_GROUP);
            float startDelay = 0.7f;
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    onEnter();
                }
            }, startDelay);
        }
    }

    /**
     * Splits the hand area into one slot per dealt group, top line first. Up to 4 groups share one
     * full-height line; otherwise the area is halved into a top and a bottom line: 5 gives 3 over
     * 2, 6 gives 4 over 2, 7 gives 4 over 3, 8 gives 4 over 4, and 9 or more give n - 4 over 4.
     * Each line divides the hand width evenly, so 7 groups in a 900 wide area get four 225 wide
     * slots above three 300 wide ones.
     */
    public void buildSlots() {

        int slotCount = dealtCells.size();
        // Slots in the second line
        int lineCount = 4;
        if (slotCount <= 4) {
            lineCount = 0;
        } else if (slotCount == 5) {
            lineCount = 2;
            slotCount = 3;
        } else if (slotCount == 6) {
            lineCount = 2;
            slotCount = 4;
        } else if (slotCount == 7) {
            lineCount = 3;
            slotCount = 4;
        } else if (slotCount == 8) {
            slotCount = 4;
        } else if (slotCount >= 9) {
            slotCount -= 4;
        } else {
            lineCount = 0;
            slotCount = 0;
        }

        float handHeight = handArea.height;

        float currentY = handArea.y;
        if (lineCount > 0)
            currentY = handArea.y + (handArea.height * 0.5f);

        float currentX = handArea.x;
        if (lineCount > 0)
            handHeight *= 0.5f;

        float slotWidth = handArea.width / slotCount;
        for (int column = 0; column < slotCount; column++) {
            Rectangle slot = new Rectangle(currentX, currentY, slotWidth, handHeight);
            cardSlots.add(slot);
            currentX += slotWidth;
        }

        if (lineCount > 0) {
            currentY = handArea.y;
            currentX = handArea.x;
            slotWidth = handArea.width / lineCount;
            for (int i = 0; i < lineCount; i++) {
                Rectangle slot = new Rectangle(currentX, currentY, slotWidth, handHeight);
                cardSlots.add(slot);
                currentX += slotWidth;
            }
        }

        for (int row = 0; row < cardSlots.size(); row++) {

        }
    }

    /**
     * Linear search of dealtCells for the coordinates; false while dealtCells is null, as between
     * clearBoard and the next deal.
     */
    boolean isCellInUse(int column, int row) {
        if (dealtCells != null) {
            for (int i = 0; i < dealtCells.size(); i++) {
                ArrayList<GridPoint> group = dealtCells.get(i);
                for (int j = 0; j < group.size(); j++) {
                    GridPoint cellCoord = group.get(j);
                    if (cellCoord.column != column || cellCoord.row != row)
                        continue;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the hint button once, tinted by index and placed near the right edge below the stage
     * label on stage2; later calls only reset its alpha and show it again. Both paths end with a
     * 0.4 second fade in from alpha 0.
     */
    public void createHintButton() {

        if (hintButton == null && practiceMode == false) {
            Button.ButtonStyle hintButtonStyle = new Button.ButtonStyle();
            hintButton = new Button(hintButtonStyle);
            Sprite region = model.loadImage("word_search/search_hintBtn.png");
            Color matchedColor = ColorPalette.rgb(207, 16, 115);
            if (index == 39) {
                matchedColor = ColorPalette.rgb(81, 111, 223);
            }
            region.setColor(matchedColor);

            Sprite region2 = model.loadImage("word_search/search_hintBtnP.png");
            region2.setColor(matchedColor);

            hintButton.setVisible(true);

            // onHintPressed runs on touch down, not on release.
            hintButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);
                    onHintPressed(); return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            hintButton.getStyle().up = new SpriteDrawable(region);
            hintButton.getStyle().down = new SpriteDrawable(region2);

            model.placeImage(hintButton, "word_search/search_hintBtn.png");

            hintButton.setOrigin(Align.center);
            hintButton.setPosition(screenWidth - hintButton.getWidth() * 0.2f, stageLabel.getY(Align.top) - stageLabel.getHeight() * 1.35f, Align.center);
            hintButton.getColor().a = 0.0f;
            hintLabel = new Container<>(new Label(FontManager.getInstance().
            localize(context.getString(R.string.hint)), findTextureRegion(Assets.AssetNames.LABEL_TEXTURE)));
            hintLabel.getActor().layout();
            hintLabel.setPosition(hintButton.getWidth() * 0.4f, hintButton.getHeight() / 2.0f, Align.center);
            hintButton.addActor(hintLabel);
            stage2.addActor(hintButton);

        } else {
            hintButton.getColor().a = 0.0f;
            hintButton.setVisible(true);
        }

        if (hintButton.isVisible()) {
            hintButton.addAction(Actions.fadeIn(0.4f));
        }
    }

    public void returnToMenu() {
        model.finishGame();
    }

    /**
     * Eight fixed colors for indices 0 to 7; any other index, such as 8 to 11 from
     * randomSlotIndex, gets the palette default.
     */
    Color colorForIndex(int index) {
        switch(index) {
            case 0:
                return ColorPalette.rgb(221, 70, 49);
            case 1:
                return ColorPalette.rgb(243, 123, 23);
            case 2:
                return ColorPalette.rgb(242, 70, 127);
            case 3:
                return ColorPalette.rgb(119, 223, 17);
            case 4:
                return ColorPalette.rgb(3, 153, 248);
            case 5:
                return ColorPalette.rgb(91, 242, 219);
            case 6:
                return ColorPalette.rgb(162, 90, 252);
            case 7:
                return ColorPalette.rgb(255, 217, 41);
            default:
                return ColorPalette.defaultColor();
        }
    }

    /**
     * Returns the last group in cardGroups with a card at this column and row, or null if none has
     * one.
     */
    CardGroup findGroupAt(int column, int row) {
        CardGroup match = null;
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup group = cardGroups.get(i);
            ArrayList<Card> list = group.cards;
            for (int j = 0; j < list.size(); j++) {
                Card group1 = list.get(j);
                if (group1.column != column || group1.row != row)
                    continue;
                match = group;
            }
        }
        return match;
    }

    /**
     * Draws a color index from a range that grows with the group count: 0 to 4 for up to 5 groups,
     * 0 to 7 for up to 8, otherwise 0 to 11.
     */
    int randomSlotIndex() {
        int count = dealtCells.size();
        if (count <= 5)
            return RandomUtil.nextInt(5);
        if (count <= 8)
            return RandomUtil.nextInt(8);
        return RandomUtil.nextInt(12);
    }

    /**
     * True when some group's content is at least as wide or as tall as its slot; equal size
     * already counts as too big.
     */
    boolean anyCardOverflows() {
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup group = cardGroups.get(i);
            Rectangle slot = cardSlots.get(i);
            if (group.getContentWidth() >= slot.width || group.getContentHeight() >= slot.height) {
                return true;
            }
        }
        return false;
    }

    boolean isSlotUsed(int slotIndex) {
        for (int i = 0; i < usedSlots.size(); i++) {
            if (usedSlots.get(i).intValue() == slotIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares by reference, not equals.
     */
    boolean containsCard(Card card, ArrayList<Card> cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card testCard = cards.get(i);
            if (testCard == card)
                return true;
        }
        return false;
    }

    /**
     * Scores a finished board. P is the progress bar's scaled width over the fill's scaled width,
     * as a percentage, and 20 or below counts as a low-scoring board. The score is (1000 + 25 ×
     * difficulty) × 5.5 + 10 × P: difficulty 4 and P 50 give 1100 × 5.5 + 500 = 6550.
     */
    @Override
    public void onTutorialHidden() {
        float P = (progressBar.getWidth() * progressBar.getScaleX() / (progressFill.getWidth() * progressFill.getScaleX())) * 100.0f;
        if (P <= 20.0f) {
            lowScoreCount += 1;
        }
        int scorePerSecond = (int) (P * 10);
        int unlocked = 1000 + difficultyLevel * 25;
        cardGroups.size();
        int finalScore = (int) (unlocked * 5.5f + scorePerSecond);
        int levelCount = GameManager.getInstance().getLevelCount(index);
        // Timed games with levels scale the score by 3 over the time bonus limit; a limit of 6
        // halves 6550 to 3275.
        if (GameManager.getInstance().isTimed(index) && levelCount > 0) {
            finalScore = (int) (3.0f / model.getTimeBonusLimit() * finalScore);
        }
        // The compound assignment multiplies in float and truncates back to int.
        if (shorterHexa)
            finalScore *= 1.9f;

        // model must be a GameCanvasImpl here, since the score bar update casts it.
        model.addScore(finalScore);

        ((GameCanvasImpl) model).updateScoreBar(((GameCanvasImpl) model).getScoreBarLevel());
    }

    /**
     * Marks the group solved only when each card landed on the cell matching its own row and
     * column, as recorded by snapDraggedCard; placed anywhere else, the group stays on the grid
     * with solved false.
     */
    void checkGroupComplete(CardGroup cardGroup) {
        ArrayList<Card> cards = cardGroup.cards;
        boolean finished = true;
        for (int j = 0; j < cards.size(); j++) {
            Card card = cards.get(j);
            if (card.originalRow == card.row && card.originalColumn == card.column){
            } else {
                finished = false;
            }
        }
        cardGroup.solved = finished;
    }

    // ***********************
    // Input
    // ***********************

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Flips y so touches use the stage's bottom-up coordinates: y 100 on a 1920 high view
        // becomes 1820.
        Vector2 pos = new Vector2(x, getViewHeight() - y);
        touchPoint = pos;
        touchMoved = false;

        // The position is recorded even when the touch is then ignored.
        if (inputEnabled == false)
            return false;

        if (dragging) {
            return false;
        }

        // Hand pickup: a group still in the hand is lifted when the touch falls inside its slot
        // rectangle.
        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup group = cardGroups.get(i);
            Rectangle slot = cardSlots.get(i);
            if (group.locked == true) {
                continue;
            }
            if (group.onGrid == true) {
                continue;
            }
            // Set touch boundary
            if (slot.contains(touchPoint)) {
                dragging = true;
                group.onGrid = false;
                group.solved = false;
                activePointer = pointer;
                pickUpCard(group, pos);
            }
        }

        // Check if user is trying to drag a grid cell
        for (int column = 0; column < cardRows.size(); column++) {
            // Grid pickup: touching a locked cell lifts the group that owns it, releases all its
            // cells and ends the search.
            ArrayList<Card> cardList = cardRows.get(column);
            for (int row = 0; row < cardList.size(); row++) {
                Card card = cardList.get(row);
                Rectangle bounds = new Rectangle(card.getLeft(), card.getBottom(), card.getWidth(), card.getHeight());
                if (card.active == false || card.locked == false)
                    continue;
                // Set touch boundary
                if (bounds.contains(touchPoint)) {
                    CardGroup group = card.group;
                    if (group != null) {
                        Logger.log("HexaLayer", "XXX Selecting a hex group on the board!");
                    } else {
                        Logger.log("HexaLayer", "XXX Hex group on the board is NULL!");
                    }
                    group.onGrid = false;
                    group.solved = false;
                    dragging = true;
                    activePointer = pointer;
                    clearHighlight(group);
                    pickUpCard(group, pos);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the group centered dragOffsetX above the finger and refreshes the cell tint without
     * placing it.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        Vector2 pos = new Vector2(x, getViewHeight() - y);
        touchPoint = pos;

        if (pointer != activePointer)
            return false;

        if (dragging == true) {
            if (draggedGroup != null) {
                draggedGroup.setPosition(pos.x, pos.y + dragOffsetX, Align.center);
                snapDraggedCard(false);
            }
        }
        return false;
    }

    /**
     * Ends a drag by the active pointer. A drop that fits snaps the group and may finish the
     * board; any other drop sends every unplaced group back to its slot and clears the tints.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer != activePointer)
            return false;

        if (dragging == false) {
            return false;
        }
        activePointer = -1;
        dragging = false;
        if (snapDraggedCard(true) == false) {
            resetCardPositions();
        } else {
            // If all the cards are snapped check if the user was successful
            checkBoardComplete();
        }
        // The hint button hides once every group is solved or hinted.
        if (hasUnsolvedGroup() == false) {
            hintButton.setVisible(false);
        }
        return false;
    }

    /**
     * True when some group is neither hinted nor solved; false when cardGroups is null or empty.
     */
    boolean hasUnsolvedGroup() {
        if (cardGroups != null) {
            for (int k = 0; k < cardGroups.size(); k++) {
                CardGroup cardGroup1 = cardGroups.get(k);
                if (cardGroup1.hinted == true)
                    continue;
                if (cardGroup1.solved == true)
                    continue;
                return true;
            }
        }
        return false;
    }

    public void enableInput3() {
        inputEnabled = true;
    }

    /**
     * Loads base assets first, then this screen's sounds, the layout file under hexa/, a label
     * style and the explosion particle effect. Labels created later, such as the hint label, look
     * the style up by LABEL_TEXTURE.
     */
    @Override
    public void loadAssets() {

        super.loadAssets();

        SoundManager soundManager = SoundManager.getInstance();
        soundManager.loadSounds(nameHash, "soundFX/card.wav",
                    "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
                    "soundFX/whosh.mp3", "soundFX/chime2.mp3",
                    "soundFX/pop0.mp3", "soundFX/pop.mp3", "soundFX/ready1.mp3",
                    "soundFX/click5.mp3", "soundFX/whoosh_big.mp3");


        loadLayout("hexa/" + model.getScreen().layoutFile);

        FontFactory fontFactory = FontFactory.getInstance();
        float fontScale = 0.8F;
        if (FontManager.smallScreen)
            fontScale = 0.75F;

        getSkin().add(Assets.AssetNames.LABEL_TEXTURE,
                fontFactory.createStyle(fontFactory.findFont("gameLabelExtraBoldStyle", -2, fontScale), ColorPalette.defaultColor()));

        explosionAsset = new ParticleEffect();
        explosionAsset.load(Gdx.files.internal("ball_army/explode"), Gdx.files.internal("ball_army"));
        // The pool starts empty and keeps at most 3 freed effects for reuse.
        explosionEmitter = new ParticleEffectPool(explosionAsset, 0, 3);
        tweens = new Array<ParticleEffectPool.PooledEffect>();
    }

    /**
     * Per-level setup before the board is built: loads the session for this game index, picks
     * difficulty, images and colors, creates the label, the empty board lists and the header, and
     * divides the screen into the grid area and the hand area.
     */
    @Override
    public void initLevelState() {

        super.initLevelState();

        // Load the session data
        session = GameSession.get();
        session.gameType = index;
        session.load(context);

        stageNumber = 1;
        roundMultiplier = 1.0f;
        shorterHexa = false;
        // The shorter mode is allowed only in untimed games and only when the setting is 1.
        if (GameManager.getInstance().isTimed(index) != true) {
            if (AppConfig.getInstance().getSettings().getShorterHexa() == 1) {
                shorterHexa = true;
            }
        }
        practiceMode = false;
        slideToLeft = true;

        // Difficulty Level
        if (levelIndex == 1) {
            difficultyLevel = 1;
        } else {
            difficultyLevel = levelIndex;
        }
        // A level index of 0 or below starts at 1, and a bonus game at level 1 starts at 3.
        if (difficultyLevel <= 0)
            difficultyLevel = 1;

        // Bonus game
        if (GameManager.getInstance().isBonusGame(index) == true
                && difficultyLevel <= 1) {
            difficultyLevel = 3;
        }

        initialDifficulty = difficultyLevel;

        // Card image
        cardFrontImageName = Assets.AssetNames.CARD_FRONT_TEXTURE;
        cardBackImageName = Assets.AssetNames.CARD_BACK_TEXTURE;
        if (index == 39) {
            cardFrontImageName = "squareBlock.png";
            cardBackImageName = "squareBlockBack.png";

            cardFillColor = ColorPalette.rgb(0, 0, 0);
            cardFillColor = ColorPalette.rgb(30, 30, 30);
            cardBackColor = ColorPalette.rgb(80, 80, 80);
        } else {
            cardFillColor = ColorPalette.rgb(35, 12, 53);
            cardBackColor = ColorPalette.rgb(80, 71, 137);
        }

        // Create the final grid label
        finalGridLabel = new Container<>(
                new Label(FontManager.getInstance().
                        localize(context.getString(R.string.tap_on_the_final_grid)), findTextureRegion(Assets.AssetNames.LABEL_TEXTURE)));
        finalGridLabel.getActor().layout();

        finalGridLabel.setColor(ColorPalette.rgb(11, 82, 104));
        finalGridLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.885f, Align.center);
        finalGridLabel.getColor().a = 0.0f;
        addActor(finalGridLabel);

        // Initialize the board arrays

        cellCoords = new ArrayList<>();
        cardRows = new ArrayList<>();
        pairedCardRows = new ArrayList<>();
        cardGroups = new ArrayList<>();
        flyingCards = new ArrayList<>();

        hintCounts = new ArrayList<>();
        usedSlots = new ArrayList<>();
        hintRowIndex = 0;

        // Initialize position
        boardStartX = screenWidth * 0.1f;
        boardStartY = screenHeight * 0.8f;

        themeColor = ColorPalette.rgb(197, 76, 181);
        if (index == 39) {
            themeColor = ColorPalette.rgb(81, 165, 223);
        }
        Color topColor = Color.valueOf("#000000");
        topColor.a = 0f;

        // Create the top bar of the screen
        createTopBar(topColor);
        createProgressBars();

        float topRatio = 0.31f;
        // With a 2000 high screen the band is 620 tall; gridArea starts right above it and ends at
        // the stage label, and handArea sits inside the band from y 93 with height 496 and a 5
        // percent side margin.
        shadeHeight = screenHeight * topRatio;
        gridArea = new Rectangle(0, shadeHeight, screenWidth, (screenHeight - shadeHeight - stageLabel.getHeight()));
        handArea = new Rectangle(screenWidth * 0.05f, shadeHeight * 0.15f, screenWidth * 0.9f, shadeHeight * 0.8f);
        cardSlots = new ArrayList<>();

        boardLoaded = false;

        cardSizeFactor = 0.98F;

        // Its height feeds the drag lift in pickUpCard.
        cardBackground = new Image(model.loadImageScaled(cardFrontImageName, cardSizeFactor));

        model.placeImageScaled(cardBackground, cardFrontImageName, cardSizeFactor);
    }

    /**
     * Starts groups at half the size factor and, while any group overflows its slot, lowers the
     * factor by 0.035 and reapplies it to every group: with a size factor of 0.98 the scale goes
     * 0.49, 0.4557, 0.4214 and so on.
     */
    public void fitCardScale() {
        cardScale = cardSizeFactor * 0.5F;
        float scaleFactor = 0.5f;
        while (anyCardOverflows()) {
            scaleFactor -= 0.035f;
            cardScale = cardSizeFactor * scaleFactor;
            for (int i = 0; i < cardGroups.size(); i++) {
                CardGroup group = cardGroups.get(i);
                group.setScale(cardScale);
                group.refreshLayout();
            }
        }
    }

    /**
     * Spends a hint on the first group that is neither hinted nor solved, but only while input is
     * enabled; the logged event name depends on whether index is 34.
     */
    public void useHint() {
        Analytics.getInstance().logEvent(index == 34 ? "HexaHintUsed" : "SquareHintUsed");

        if (inputEnabled == true) {
            for (int i = 0; i < cardGroups.size(); i++) {
                CardGroup hintGroup = cardGroups.get(i);
                if (hintGroup.hinted == true)
                    continue;
                if (hintGroup.solved == true)
                    continue;
                showHintCard(hintGroup);
                hintGroup.hinted = true;
                break;
            }
        }
        if (hasUnsolvedGroup() == false) {
            hintButton.setVisible(false);
        }
    }

    /**
     * Plays an explosion effect in the given color, centered on the cell at cardRows[row][column],
     * outer list first; the circle part is shown on half of the calls at random.
     */
    public void spawnSparkle(int row, int column, Color color) {
        Actor selectedCard = null;
        if (cardRows != null) {
            selectedCard = cardRows.get(row).get(column);
        }
        ExplosionEffect explosionEffect = new ExplosionEffect(model);
        model.placeImage(explosionEffect, "pixel.png");
        explosionEffect.setPosition(selectedCard.getX(1), selectedCard.getY(1), Align.center);
        explosionEffect.color = color;
        explosionEffect.shapeType = 0;
        explosionEffect.skipCircle = true;
        int value = RandomUtil.nextInt(2);
        if (value == 0)
            explosionEffect.skipCircle = false;
        explosionEffect.size = 0.5f;
        addActor(explosionEffect);
        explosionEffect.playExplosion();
    }

    @Override
    public void playWhooshSound() {
        GameManager.getInstance().playSound(SoundManager.SFX_GROUP, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Releases the shape renderer and the loaded particle effect after the base screen.
     */
    @Override
    public void dispose() {
        super.dispose();
        shapeRenderer.dispose();
        if (explosionAsset != null)
            explosionAsset.dispose();
    }

    /**
     * Lifts a group for dragging: stops its running actions, makes it the dragged group, marks it
     * unplaced and moves it to the front, then moves it above the finger and pops its scale to 1.3
     * and back over 0.075 seconds each before resetDraggedCard runs. The lift is half the group
     * span plus 1.2 card heights, so a span of 200 and a 100 high card give 220.
     */
    void pickUpCard(CardGroup cardGroup, Vector2 pos) {

        GameManager.getInstance().playSound(SoundManager.SFX_GROUP, "soundFX/pop.mp3", 0.8f);

        dragOffsetX = cardGroup.getSpan() * 0.5f + cardBackground.getHeight() * 1.2f;
        dragScale = 1.0f;
        cardGroup.clearActions();
        addActor(cardGroup);
        draggedGroup = cardGroup;

        moveCount += 1;

        // Mark as unsolved
        cardGroup.onGrid = false;
        cardGroup.solved = false;
        cardGroup.remove();
        boardLayer.toFront(cardGroup);
        for (int i = 0; i < cardGroup.cards.size(); i += 1) {
            boolean b = cardGroup.cards.get(i).active;
        }

        MoveToAction move = Actions.moveToAligned(pos.x, pos.y + dragOffsetX, Align.center, 0.075f);
        // The drag runs at scale 1.0, larger than the cardScale used in the hand.
        ScaleToAction scale1 = Actions.scaleTo(dragScale * 1.3f, dragScale * 1.3f, 0.075f);
        ScaleToAction scale2 = Actions.scaleTo(dragScale, dragScale, 0.075f);
        SequenceAction scaleAction = Actions.sequence(scale1, scale2, new Action() {
            @Override
            public boolean act(float delta) {
                resetDraggedCard();
                return true;
            }
        });
        cardGroup.addAction(move);
        cardGroup.addAction(scaleAction);
    }

}
