/*
 * Runs a memory round with shape cards. A row of board cards pops in below the panel, then moves
 * together under it, either on a timer or when the player taps. One card is removed at random, and
 * option cards are dealt from below, with one of them repeating the removed card. startRound
 * builds and places the row and schedules the reveal. revealOptions moves the cards and then calls
 * removeSelectedCard, which schedules dealOptions. The answer paths score or penalize and then
 * call animateCardsOut, whose last tween calls startRound again. The field level sets card counts
 * and random rules, and readyToReveal and optionsReady gate the reveal and the taps.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import app.analytics.RandomUtil;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.game.ShapeTile2;
import app.game5.GamePlayScreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundBank;

import config.GameConfig;

import canvas.GameCanvasImpl;

public class ShapeMemoryScene extends GamePlayScreen {
    /**
     * boardCards is the row being memorized and optionCards holds the dealt choices;
     * pickDistinctSlot and pickDistinctShape scan both lists to avoid repeating values already in
     * use.
     */
    ArrayList<ShapeTile2> boardCards, optionCards;
    /**
     * The board card taken by removeSelectedCard; dealOptions copies its shape, color, filled flag
     * and variant into option 0.
     */
    ShapeTile2 selectedCard;
    /**
     * A separate Timer for the automatic reveal, so revealOptions can stop and clear it after an
     * early tap without touching tasks on navigator.timer.
     */
    Timer revealTimer;
    /**
     * Filled only by the level 7+ branch of buildCards, where every board card is also added here.
     */
    ArrayList<ShapeTile2> bonusCards;
    /**
     * Color indices chosen for a level 7+ round, kept distinct by pickDistinctOptionShape; board
     * and option colors are then drawn only from this list.
     */
    ArrayList<Integer> shapeIds;
    /**
     * columnCount and optionCount are rewritten from level by buildCards; roundNumber is the
     * multiplier shown as "x2", "x3"; movesSinceCheck counts wrong answers since the last correct
     * one.
     */
    int columnCount, optionCount, roundNumber, movesSinceCheck;
    public int level;
    private Image topImage, bottomImage, hintImage, overlayImage, centerImage, titleImage, cardBackground;
    /**
     * readyToReveal allows the reveal, optionsReady allows one option tap, shuffleOnTake reorders
     * the row after a removal, and the two hasBonus flags record whether the level 7+ row holds
     * filled or counted cards.
     */
    private boolean readyToReveal, optionsReady, shuffleOnTake, hasBonusShape, hasBonusCount;
    /**
     * The name given to each option tile's overlay image so animateCardsOut can find and fade it.
     */
    private final String overlayTag = "overlayTag";

    public ShapeMemoryScene(Context context, GameConfig sectionInfo, int position) {
        super(context, sectionInfo, position);
    }

    @Override
    public void onPrepare() {
        // Top image
        topImage = new Image(loadTexture(Assets.AssetNames.tapLabel));
        // Align value 1 is center in libGDX, so the label is centered at 40% of the screen height.
        topImage.setPosition(screenWidth * 0.5f, screenHeight * 0.4f, 1);
        fitToSize(topImage);
        topImage.setOrigin(topImage.getWidth() / 2, topImage.getHeight() / 2);
        // Starts fully transparent; startRound fades it in at the start of each round.
        topImage.getColor().a = 0f;
        addActor(topImage);
        startRound();
    }

    public void startRound() {
        // The hint fades in at the start of every round, and revealOptions fades it out again.
        topImage.addAction(Actions.fadeIn(0.4f));

        // layoutCards reads cardBackground and centerImage, which initLevelState creates, so that
        // method must run before this one.
        buildCards();
        layoutCards();

        // Taps are ignored for the first 0.5 s, because revealOptions does nothing until
        // readyToReveal is set.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                markReadyToReveal();
            }
        }, 0.5f);

        // A fresh timer each round; after 3.2 s the reveal happens on its own if no tap triggered
        // it first.
        revealTimer = new Timer();
        addDelayedTask(revealTimer, new Timer.Task() {
            @Override
            public void run() {
                revealOptions();
            }
        }, 3.2f);
    }


    public void layoutCards() {
        final int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        final boolean notTablet = context.getResources().getBoolean(R.bool.not_tablet);
        float spread = 0.3f;
        // Total row width is n card widths plus n−1 gaps of 0.3 widths. For example, with a width
        // of 100 and 3 cards: 300 + 60 = 360, so startX is the screen center minus 180.
        float gap = columnCount * cardBackground.getWidth() + (columnCount - 1) * cardBackground.getWidth() * spread;
        float startX = getWidth() * 0.5f - gap / 2f;

        for (int i = 0; i < columnCount; i++) {
            ShapeTile2 card = boardCards.get(i);
            // Each card is centered half a width past startX, at 82% of the screen height; the
            // step of 1.3 widths matches the 0.3 gap used above.
            card.setPosition(cardBackground.getWidth() / 2f + startX, screenHeight * 0.82f, 1);
            startX += (cardBackground.getWidth() * 1.3f);
            // Scale 0 keeps the card invisible until it is scaled up.
            card.setScale(0f);
            // Inserting the card after centerImage in the root's child order draws it over the
            // front panel.
            getRoot().addActorAfter(centerImage, card);
            card.schedulePop();
        }
    }

    /**
     * dealOptions sets this flag once the last option has risen; the tap listener clears it, so
     * only one answer counts per deal.
     */
    public void markOptionsReady() {
        optionsReady = true;
    }

    public void markReadyToReveal() {
        readyToReveal = true;
    }

    /**
     * Leads to the correct-answer path in onShowHook.
     */
    public void onNextTap() {
        onShowHook();
    }

    @Override
    public void onShowHook() {
        unusedCounterO++;
        // correctStreak goes 0→1→2 with a tick mark, so the third correct answer in a row (the
        // second at level 1) resets the streak, raises the multiplier and raises the level.
        if (correctStreak == 2 || (level == 1 && correctStreak == 1)) {
            correctStreak = 0;
            roundNumber++;
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", roundNumber));
            // This path caps the level at 9; decreaseLevel keeps it at 1 or more.
            if (level < 9)
                level += 1;
            PlayerManager.getInstance().storeBestLevel(level, gameId);
            SoundManager.getInstance().playMultiplier(SoundBank.gameSounds);
        } else {
            correctStreak += 1;
            showAnswerMark(true);
            SoundManager.getInstance().playCorrect(SoundBank.gameSounds);
        }
        // onTutorialHidden awards the score, counts the correct answer and clears movesSinceCheck.
        onTutorialHidden();
        // The 0.3 s delay lets the answer feedback show before the cards leave.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                animateCardsOut();
            }
        }, 0.3f);
    }

    /**
     * Leads to the wrong-answer path in onEnter.
     */
    public void onSkipTap() {
        onEnter();
    }

    @Override
    public void onEnter() {
        unusedCounterL++;
        movesSinceCheck++;
        SoundManager.getInstance().playWrong(SoundBank.gameSounds);
        // Every third wrong answer since the last correct one lowers the level once and restarts
        // the count.
        if (movesSinceCheck == 3) {
            decreaseLevel();
            movesSinceCheck = 0;
        }
        // The streak drops by one but never below zero.
        if (correctStreak != 0) {
            correctStreak -= 1;
        }
        showAnswerMark(false);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                animateCardsOut();
            }
        }, 0.3f);
    }

    /**
     * Creates the board cards for the current level; the option cards are made later by
     * dealOptions from the card that gets removed.
     */
    public void buildCards() {
        // A debuggable build forces level 11, which takes the largest board and every level 9+
        // rule below.
        if (AlrilinApplication.isDebuggable())
            level = 11;
        int boardSize = columnCount;
        int optionSize = optionCount;
        shuffleOnTake = false;
        hasBonusShape = false;
        hasBonusCount = false;
        // Sizes by level: 1→3 board/2 options, 2→3/3, 3→4/3, 4→4/4, 5 and up→5/4; a level below 1
        // keeps the previous counts.
        if (level == 1) {
            boardSize = 3;
            optionSize = 2;
        } else if (level == 2) {
            boardSize = 3;
            optionSize = 3;
        } else if (level == 3) {
            boardSize = 4;
            optionSize = 3;
        } else if (level == 4) {
            boardSize = 4;
            optionSize = 4;
        } else if (level >= 5) {
            boardSize = 5;
            optionSize = 4;
        }
        // From level 6 the remaining cards are reshuffled when one is taken, so position no longer
        // shows which card left.
        if (level >= 6)
            shuffleOnTake = true;
        columnCount = boardSize;
        optionCount = optionSize;
        boardCards = new ArrayList<>();
        optionCards = new ArrayList<>();
        if (level <= 6) {
            for (int i = 0; i < columnCount; i++) {
                // boardCards grows on each pass, so every shape index in the row is distinct;
                // optionCards is empty at this point.
                int boardShapeId = pickDistinctSlot();
                int boardShapeColor = pickDistinctShape();
                String path = shapePath(boardShapeId);
                ShapeTile2 boardTile = new ShapeTile2(path);
                gameHost.applyScaledSize(boardTile, path, 0.9f);
                boardTile.game = this;
                boardTile.shapeIndex = boardShapeId;
                boardTile.colorIndex = boardShapeColor;
                boardTile.level = level;
                boardTile.buildTile();
                boardCards.add(boardTile);
            }
        } else {
            // Level 7+ rounds share a small set of colors across the row instead of giving each
            // card its own.
            shapeIds = new ArrayList<>();
            bonusCards = new ArrayList<>();
            // This local shadows the optionCount field and counts colors only. Level 7 uses 2
            // colors when getRandomIndex() is at most 50 and 3 otherwise, level 8 uses 2, and
            // level 9+ uses 1 or 2; the number of option cards still comes from the field.
            int optionCount = level == 7 && getRandomIndex() <= 50 ? 2 : 3;
            if (level == 8)
                optionCount = 2;
            if (level >= 9)
                optionCount = getRandomIndex() > 50 ? 1 : 2;
            for (int i = 0; i < optionCount; i++) {
                int shapeId = pickDistinctOptionShape();
                shapeIds.add(shapeId);
            }
            int maxCards = columnCount;
            int bonusCardsLocked = getRandomIndex();
            for (int i = 0; i < maxCards; i++) {
                int number = getRandomIndex();
                boolean isBonusCard = false;
                int boardShapeId = pickDistinctSlot();
                // Only positions 0 to 3 can become filled cards. Their index comes from
                // pickFreeSlot, which only avoids indices of other filled cards, so it may match
                // an unfilled card's index.
                if (number <= 40 && i <= 3) {
                    isBonusCard = true;
                    boardShapeId = pickFreeSlot();
                    hasBonusShape = true;
                }
                ShapeTile2 boardTile;
                if (isBonusCard) {
                    String path = flippedShapePath(boardShapeId);
                    boardTile = new ShapeTile2(path);
                    boardTile.game = this;
                    gameHost.applyScaledSize(boardTile, path, 0.9f);
                } else {
                    String path = shapePath(boardShapeId);
                    boardTile = new ShapeTile2(path);
                    gameHost.applyScaledSize(boardTile, path, 0.9f);
                    boardTile.game = this;
                }
                boardTile.shapeIndex = boardShapeId;
                // The local count equals shapeIds.size(), so any of the round's colors can be
                // picked.
                boardTile.colorIndex = shapeIds.get(RandomUtil.nextInt(optionCount));
                boardTile.level = level;
                if (isBonusCard)
                    boardTile.filled = true;
                // At level 9+ some cards get a variant from 1 to 4, and hasBonusCount lets
                // dealOptions give variants to options too.
                if (getRandomIndex() <= 40 && level >= 9) {
                    boardTile.variant = randomBonusCount();
                    hasBonusCount = true;
                }
                boardTile.buildTile();
                boardCards.add(boardTile);
                bonusCards.add(boardTile);
            }
        }
    }

    public void revealOptions() {
        // The flag makes the method run once per round: a tap and the 3.2 s timer may both call
        // it, and the flag is cleared below.
        if (readyToReveal) {
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    playWhooshSound();
                }
            }, 0.2f);

            if (revealTimer != null) {
                revealTimer.stop();
                revealTimer.clear();
            }

            readyToReveal = false;
            topImage.clearActions();
            topImage.addAction(Actions.fadeOut(0.5f));
            for (int i = 0; i < boardCards.size(); i++) {
                ShapeTile2 boardCard = boardCards.get(i);
                boolean centerCard = false;
                boolean rightSideCard = false;
                boolean leftSideCard = false;
                boolean centerAngleLeft = false;
                // This default target is only used when the row has a size other than 3, 4 or 5,
                // since those cases give every index a role.
                PointF targetPosition = new PointF(getWidth() * 0.5f, centerImage.getY() - centerImage.getHeight() * 0.7f);
                // With 3 cards, card 0 moves right, card 2 moves left and card 1 only drops.
                if (boardCards.size() == 3) {
                    centerCard = i == 0;
                    rightSideCard = i == 2;
                    leftSideCard = i == 1;
                }
                // With 4 cards, cards 0 and 1 move right and cards 2 and 3 move left, and the
                // outer cards 0 and 3 travel further.
                if (boardCards.size() == 4) {
                    centerCard = i <= 1;
                    rightSideCard = i > 1;
                    centerAngleLeft = i == 0 || i == 3;
                }
                // With 5 cards, cards 0 and 1 move right, card 2 only drops and cards 3 and 4 move
                // left, with cards 0 and 4 going furthest.
                if (boardCards.size() == 5) {
                    centerCard = i <= 1;
                    leftSideCard = i == 2;
                    rightSideCard = i >= 3;
                    centerAngleLeft = i == 0 || i == 4;
                }
                // Shifts are in card widths: 0.7 or 1.3 for the outer cards, replaced by 0.4 or
                // 0.8 when columnCount is 4 or less. For example, with a width of 100 and 4 cards
                // the x shifts are +80, +40, −40 and −80, so the cards close in toward the middle.
                if (centerCard) {
                    targetPosition = new PointF(boardCard.getX() + cardBackground.getWidth() * 0.7f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                    if (centerAngleLeft) {
                        targetPosition = new PointF(boardCard.getX() + cardBackground.getWidth() * 1.3f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                    }
                    if (columnCount <= 4) {
                        targetPosition = new PointF(boardCard.getX() + cardBackground.getWidth() * 0.4f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                        if (centerAngleLeft) {
                            targetPosition = new PointF(boardCard.getX() + cardBackground.getWidth() * 0.8f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                        }
                    }
                } else if (rightSideCard) {
                    targetPosition = new PointF(boardCard.getX() - cardBackground.getWidth() * 0.7f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                    if (centerAngleLeft) {
                        targetPosition = new PointF(boardCard.getX() - cardBackground.getWidth() * 1.3f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                    }
                    if (columnCount <= 4) {
                        targetPosition = new PointF(boardCard.getX() - cardBackground.getWidth() * 0.4f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                        if (centerAngleLeft) {
                            targetPosition = new PointF(boardCard.getX() - cardBackground.getWidth() * 0.8f, centerImage.getY() + centerImage.getHeight() * 0.2f);
                        }
                    }
                } else if (leftSideCard) {
                    targetPosition = new PointF(boardCard.getX(), centerImage.getY() + centerImage.getHeight() * 0.2f);
                }
                // Tween type 1 is given x and y targets here and in the other moves; every card
                // takes the same 0.5 s.
                Tween move = Tween.to(boardCard, 1, 0.5f).target(targetPosition.x, targetPosition.y).ease(TweenEquations.easeInOutCubic);
                // Only card 0's timeline calls removeSelectedCard, and since all the moves last
                // equally long this happens as the whole row lands.
                if (i == 0) {
                    Timeline.createSequence().push(move).push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            removeSelectedCard();
                        }
                    })).start(tweenManager);
                } else {
                    move.start(tweenManager);
                }
            }
        }
    }

    /**
     * Draws from randomSymbol until the index is not used by any filled card on the board or among
     * the options.
     */
    int pickFreeSlot() {
        // This first draw is discarded because the loop draws again before checking.
        int id = randomSymbol();
        boolean valid = false;
        while (!valid) {
            id = randomSymbol();
            valid = true;
            for (int ii = 0; ii < boardCards.size(); ii++) {
                if (boardCards.get(ii).shapeIndex == id && boardCards.get(ii).filled)
                    valid = false;
            }
            for (int ii = 0; ii < optionCards.size(); ii++) {
                if (optionCards.get(ii).shapeIndex == id && optionCards.get(ii).filled)
                    valid = false;
            }
        }
        return id;
    }

    @Override
    public void refreshTutorialPosition() {
        // In fast mode the time limit is cut to 75% and in medium mode to 85%, truncated to an
        // int; a limit of 60 becomes 45 or 51.
        if (SoundManager.getInstance().isFastMode(gameId)) {
            ((GameCanvasImpl) gameHost).setTimeLimit((int) (((GameCanvasImpl) gameHost).getTimeLimit() * 0.75));
        } else if (SoundManager.getInstance().isMediumMode(gameId)) {
            ((GameCanvasImpl) gameHost).setTimeLimit((int) (((GameCanvasImpl) gameHost).getTimeLimit() * 0.85));
        }
    }

    /**
     * Builds the name of the filled texture, for example 3 → "shape3f.png"; −1 maps to a fixed
     * placeholder.
     */
    String flippedShapePath(int flippedShapeId) {
        if (flippedShapeId == -1)
            return "missing_shape/shape0.png";
        return String.format(Locale.ENGLISH, "shape%df.png", flippedShapeId);
    }

    /**
     * Returns a color index from 0 to 10, or from 0 to 4 at level 7 and up.
     */
    int randomShapeId() {
        int shape = RandomUtil.nextInt(11);
        if (level >= 7) {
            return RandomUtil.nextInt(5);
        }
        return shape;
    }

    int randomSymbol() {
        // Maps 0–8 into the allowed table, so 0, 3 and 4 never come out.
        int shape = RandomUtil.nextInt(9);
        int[] allowed = {1, 2, 5, 6, 7, 8, 9, 10, 11};
        shape = allowed[shape];
        return shape;
    }

    /**
     * Returns a shape index from 0 to 11.
     */
    int randomSlot() {
        return RandomUtil.nextInt(12);
    }

    /**
     * Returns a variant from 1 to 4.
     */
    int randomBonusCount() {
        return RandomUtil.nextInt(4) + 1;
    }

    String shapePath(int shapeId) {
        if (shapeId == -1)
            return "missing_shape/shape0.png";
        return String.format(Locale.ENGLISH, "shape%d.png", shapeId);
    }

    /**
     * From level 4 colors may repeat; below that, a color is redrawn until no board or option card
     * uses it. The inner level check always holds at that point.
     */
    int pickDistinctShape() {
        int id = randomShapeId();
        if (level >= 4)
            return id;
        boolean valid = false;
        while (!valid) {
            id = randomShapeId();
            valid = true;
            for (int ii = 0; ii < boardCards.size(); ii++) {
                if (boardCards.get(ii).colorIndex == id)
                    valid = false;
            }
            if (level <= 3) {
                for (int ii = 0; ii < optionCards.size(); ii++) {
                    if (optionCards.get(ii).colorIndex == id)
                        valid = false;
                }
            }
        }
        return id;
    }

    /**
     * Redraws until the color is not yet in shapeIds; at level 7+ there are 5 colors and at most 3
     * picks.
     */
    int pickDistinctOptionShape() {
        int id = randomShapeId();
        boolean valid = false;
        while (!valid) {
            id = randomShapeId();
            valid = true;
            for (int ii = 0; ii < shapeIds.size(); ii++) {
                if (shapeIds.get(ii) == id)
                    valid = false;
            }
        }
        return id;
    }

    /**
     * Redraws until the shape index is used by no board card and no option card.
     */
    int pickDistinctSlot() {
        int id = randomSlot();
        boolean valid = false;
        while (!valid) {
            id = randomSlot();
            valid = true;
            for (int ii = 0; ii < boardCards.size(); ii++) {
                if (boardCards.get(ii).shapeIndex == id)
                    valid = false;
            }
            for (int ii = 0; ii < optionCards.size(); ii++) {
                if (optionCards.get(ii).shapeIndex == id)
                    valid = false;
            }
        }
        return id;
    }

    /**
     * Does nothing at level 1, so the level never drops below 1; otherwise it stores the lowered
     * level through storeBestLevel.
     */
    public void decreaseLevel() {
        if (level <= 1)
            return;
        level -= 1;
        PlayerManager.getInstance().storeBestLevel(level, gameId);
    }

    public void playPopSound5() {
        SoundManager.getInstance().playSound(SoundBank.gameSounds, "soundFX/pop.mp3", 0.15f);
    }

    /**
     * Clears the round: options fade out and are removed, while board cards drop below the screen
     * one after another.
     */
    public void animateCardsOut() {
        bottomImage.addAction(Actions.fadeOut(0.2f));
        float startDelay = 0f;
        for (int i = 0; i < optionCards.size(); i++) {
            ShapeTile2 tile2 = optionCards.get(i);
            tile2.findActor(overlayTag).addAction(Actions.alpha(0f, 0.19f));
            // The custom action removes the tile after its fade; returning true ends the action.
            tile2.addAction(Actions.sequence(Actions.fadeOut(0.2f), new Action() {
                @Override
                public boolean act(float delta) {
                    tile2.remove();
                    return true;
                }
            }));
            tile2.bounceShapes();
        }
        for (int i = 0; i < boardCards.size(); i++) {
            ShapeTile2 tile = boardCards.get(i);
            Tween tp2 = Tween.to(tile, 1, 0.5f).target(tile.getX(), -screenHeight * 0.1f).ease(TweenEquations.easeInOutCubic);
            // The first tween scales the tile to its current scale, so nothing changes on screen
            // and it works only as a delay of startDelay seconds before the drop.
            BaseTween<?> drop = Timeline.createSequence().push(Tween.to(tile, 2, startDelay).target(tile.getScaleX(), tile.getScaleY())).push(tp2)
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            tile.remove();
                        }
                    }));
            // The last card starts the next round once it has left the screen
            if (i == boardCards.size() - 1) {
                // The last card waits another 0.15 s at the bottom before starting the next round,
                // so the new row never shares the screen with the old one.
                drop = Timeline.createSequence().push(Tween.to(tile, 2, startDelay).target(tile.getScaleX(), tile.getScaleY())).push(tp2)
                        .push(Tween.to(tile, 2, 0.15f).target(tile.getScaleX(), tile.getScaleY()))
                        .push(Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                startRound();
                                tile.remove();
                            }
                        }));
            }
            drop.start(tweenManager);
            // Drops are staggered by 0.04 s: with 4 cards they start at 0, 0.04, 0.08 and 0.12 s.
            startDelay = (float) (startDelay + 0.04);
        }
    }

    @Override
    public void onTutorialHidden() {
        // level * 2 is already an int, so adding 0.5 and truncating gives level * 100 points, for
        // example 300 at level 3.
        gameHost.addScore((int) (level * 2 + 0.5) * 50);
        ((GameCanvasImpl) gameHost).setCorrectCount(((GameCanvasImpl) gameHost).getCorrectCount() + 1);
        movesSinceCheck = 0;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Secondary pointers are consumed and not passed on.
        if (pointer > 0)
            return true;
        // A tap after the first 0.5 s reveals early instead of waiting for the timer.
        if (readyToReveal)
            revealOptions();
        return super.touchDown(x, y, pointer, button);
    }

    public void removeSelectedCard() {
        // One card is removed from the stage and from boardCards, so the row shrinks by one before
        // it is re-laid out.
        int pick = RandomUtil.nextInt(boardCards.size());
        selectedCard = boardCards.get(pick);
        boardCards.get(pick).setVisible(false);
        selectedCard.remove();
        boardCards.remove(pick);
        SoundManager.getInstance().playSound(SoundBank.gameSounds, "soundFX/card.wav", 1f);
        float spread = 0.3f;
        // Uses the same spacing rule as layoutCards, now applied to the shorter row.
        float gap = boardCards.size() * cardBackground.getWidth() + (boardCards.size() - 1) * cardBackground.getWidth() * spread;
        float startX = getWidth() * 0.5f - (gap) * 0.5f;
        if (shuffleOnTake)
            shuffleCards(boardCards);
        for (int i = 0; i < boardCards.size(); i++) {
            Actor boardTile = boardCards.get(i);
            PointF targetPosition = new PointF(cardBackground.getWidth() * 0.5f + startX, screenHeight * 0.45f);
            // Tween targets are the card's lower-left corner, so half its size is subtracted to
            // center it on the slot.
            Tween tp1 = Tween.to(boardTile, 1, 0.25f).target(targetPosition.x - boardTile.getWidth() / 2f, targetPosition.y - boardTile.getHeight() / 2f).ease(TweenEquations.easeOutQuad);
            tp1.start(tweenManager);
            startX += (cardBackground.getWidth() * 1.3f);
        }
        // The 0.4 s delay lets the 0.25 s slide finish before the options come in.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                dealOptions();
            }
        }, 0.4f);
    }


    public void dealOptions() {

        selectedCard.finalStep = true;
        int correctTileId = -1;

        // From level 4, in some deals an option other than option 0 also gets the removed card's
        // color, so color alone does not show the answer. The loop keeps the index in
        // 1..optionCount−1, and buildCards always sets optionCount to at least 2.
        if (level >= 4 && getRandomIndex() <= 40) {
            correctTileId = RandomUtil.nextInt(optionCount);
            while (correctTileId == 0)
                correctTileId = RandomUtil.nextInt(optionCount);
        }

        for (int i = 0; i < optionCount; i++) {
            int optionShapeId = pickDistinctSlot();
            int optionShapeColor = pickDistinctShape();
            boolean isBonusCard = false;
            int variation = 0;
            // At level 7+ an option may become a filled card or get a variant, but only if the row
            // had those, and its color comes from the round's shapeIds.
            if (level >= 7) {
                if (getRandomIndex() <= 40 && hasBonusShape) {
                    optionShapeId = pickFreeSlot();
                    isBonusCard = true;
                }
                if (getRandomIndex() <= 40 && hasBonusCount) {
                    variation = randomBonusCount();
                }
                optionShapeColor = shapeIds.get(RandomUtil.nextInt(shapeIds.size()));
            }
            // The first option always repeats the removed card
            if (i == 0) {
                optionShapeId = selectedCard.shapeIndex;
                optionShapeColor = selectedCard.colorIndex;
                isBonusCard = selectedCard.filled;
                variation = selectedCard.variant;
            }
            String path = shapePath(optionShapeId);
            ShapeTile2 optionTile = new ShapeTile2(path);

            optionTile.scale = 0.9f;
            gameHost.applyScaledSize(optionTile, path, 0.9f);
            optionTile.game = this;

            // && binds before ||, and for option 0 isBonusCard already equals selectedCard.filled;
            // a filled option is rebuilt with the flipped texture and the first tile is dropped.
            if (i == 0 && selectedCard.filled || isBonusCard) {
                path = flippedShapePath(optionShapeId);
                optionTile = new ShapeTile2(path);
                gameHost.applyScaledSize(optionTile, path, 0.9f);
                optionTile.game = this;
                isBonusCard = true;
            }
            if (isBonusCard) {
                optionTile.filled = true;
            }
            optionTile.shapeIndex = optionShapeId;
            optionTile.colorIndex = optionShapeColor;
            // correctTileId stays −1 when no color match was chosen, so it matches no option.
            if (i == correctTileId)
                optionTile.colorIndex = selectedCard.colorIndex;
            optionTile.level = level;
            optionTile.variant = variation;
            if (i == 0)
                optionTile.finalStep = true;
            optionTile.buildTile();
            optionTile.setTouchable(Touchable.enabled);
            // The listener looks its tile up by this name, which stays with the tile after the
            // shuffle.
            optionTile.setName("option" + i);
            final int optionCounter = i;
            optionTile.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
                    super.touchUp(inputEvent, x, y, pointer, button);
                    // Taps before the deal finishes, or after one answer, are ignored.
                    if (!optionsReady)
                        return;
                    ShapeTile2 optionTile = (ShapeTile2) findActor("option" + optionCounter);
                    optionTile.handleTap();
                    optionsReady = false;
                }
            });
            optionCards.add(optionTile);
        }
        // Shuffling moves option 0, the answer, to a random screen position.
        shuffleCards(optionCards);

        float startDelay = 0f;
        // Created on the first deal and then reused in later rounds.
        if (bottomImage == null) {
            // Bottom image
            bottomImage = new Image(loadTexture(Assets.AssetNames.questionLabel));
            bottomImage.setPosition(screenWidth * 0.5f, screenHeight * 0.3f, 1);
            fitToSize(bottomImage);
            bottomImage.setOrigin(bottomImage.getWidth() / 2, bottomImage.getHeight() / 2);
            bottomImage.getColor().a = 0f;
            addActor(bottomImage);
        }

        bottomImage.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.15f)));
        bottomImage.addAction(Actions.fadeIn(0.2f));

        float spread = 0.6f;
        // Options use a wider gap than the row: 0.6 widths, with a step of 1.6.
        float gap = optionCount * cardBackground.getWidth() + (optionCount - 1) * cardBackground.getWidth() * spread;
        float startX = getWidth() * 0.5f - (gap) * 0.5f;
        for (int i = 0; i < optionCount; i++) {
            ShapeTile2 optionTile = optionCards.get(i);
            optionTile.setVisible(true);
            // Each option starts centered below the bottom edge of the screen.
            optionTile.setPosition(cardBackground.getWidth() * 0.5f + startX, -screenHeight * 0.15f, 1);
            startX += (cardBackground.getWidth() * 1.6f);

            Image layer = new Image(gameHost.getScaledRegion(Assets.AssetNames.cardOverlay, 1.05f));
            gameHost.applyScaledSize(layer, Assets.AssetNames.cardOverlay, 1.05f);
            layer.setColor(ColorPalette.overlayColor());
            layer.getColor().a = 0.5f;
            layer.setPosition(optionTile.getWidth() * 0.5f, optionTile.getHeight() * 0.5f, 1);
            layer.setName(overlayTag);
            // At child index 0 the overlay draws behind the tile's other children.
            optionTile.addActorAt(0, layer);
            // Index 1 places the option just above the bottom-most root child.
            getRoot().addActorAt(1, optionTile);
            optionTile.popAnimation();

            Tween tp1 = Tween.to(optionTile, 1, 0.1f).target(optionTile.getX(), screenHeight * 0.15f - optionTile.getHeight() / 2f).ease(TweenEquations.easeOutQuad);
            // Tween type 3 to (1, 1) for startDelay seconds acts as the stagger; then the pop
            // sound plays and the tile rises in 0.1 s to 15% of the screen height.
            BaseTween<?> card = Timeline.createSequence().push(Tween.to(optionTile, 3, startDelay).target(1f, 1f))
                    .push(Tween.call((type, source) -> playPopSound5()))
                    .push(tp1);
            optionTile.popPending = true;
            card.start(tweenManager);

            startDelay += 0.12f;
        }

        // Taps are enabled 0.1 s after the last option begins rising; with 4 options that is 0.58
        // s.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                markOptionsReady();
            }
        }, startDelay + 0.1f);
    }

    /**
     * An in-place Fisher–Yates shuffle: each position i swaps with a random index from i to n−1.
     */
    public void shuffleCards(ArrayList<ShapeTile2> shapeCards2) {
        for (int i = 0, n = shapeCards2.size(); i < n; i++) {
            int randomIndex = i + RandomUtil.nextInt(n - i);
            ShapeTile2 randomBox = shapeCards2.get(randomIndex);
            shapeCards2.set(randomIndex, shapeCards2.get(i));
            shapeCards2.set(i, randomBox);
        }
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundBank.getInstance().loadSounds(nameHash, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
                "soundFX/card.wav", "soundFX/pop.mp3", "soundFX/multiplier4.mp3", "soundFX/pop0.mp3");
        loadLayout("missing_shape" + "/" + gameHost.getConfig().folderName);
        // Renders the two hint labels into textures under the names that onPrepare and dealOptions
        // load.
        registerTexture(Assets.AssetNames.tapLabel, LabelFactory.getInstance().createLabel(context.getString(R.string.tap_anywhere_to_speed_up), -2, 1.1f, Color.WHITE, "gameLabelStyle"));
        registerTexture(Assets.AssetNames.questionLabel, LabelFactory.getInstance().createLabel(context.getString(R.string.whats_the_missing_shape), -2, 1.2f, Color.WHITE, "gameLabelStyle"));
    }

    @Override
    public void initLevelState() {
        // Maps levelIndex to a starting level: 1 or less → 1, 2 and 3 → 2, 4 → 3, 5 → 4, and
        // anything higher → levelIndex − 1. A high rank lifts a start of level 1 to level 5.
        super.initLevelState();
        roundNumber = 1;
        if (levelIndex <= 1)
            level = 1;
        else if (levelIndex == 2)
            level = 2;
        else if (levelIndex == 3)
            level = 2;
        else if (levelIndex == 4)
            level = 3;
        else if (levelIndex == 5)
            level = 4;
        else
            level = levelIndex - 1;
        if (SoundManager.getInstance().hasHighRank(gameId)) {
            if (level <= 1)
                level = 5;
        }
        // cardBackground is never added to the stage; its width is the spacing unit for every row.
        cardBackground = new Image(gameHost.getScaledRegion(Assets.AssetNames.card, 0.9f));
        gameHost.applyScaledSize(cardBackground, Assets.AssetNames.card, 0.9f);
        overlayImage = new Image(gameHost.getScaledRegion(Assets.AssetNames.cardOverlay, 0.99f));
        gameHost.applyScaledSize(overlayImage, Assets.AssetNames.cardOverlay, 0.99f);
        centerImage = new Image(gameHost.getRegion(Assets.AssetNames.panelFront));
        gameHost.applySize(centerImage, Assets.AssetNames.panelFront);
        // Origin at top center for both panels; each is placed so its top edge sits at 72% of the
        // screen height.
        centerImage.setOrigin(centerImage.getWidth() * 0.5f, centerImage.getHeight());
        centerImage.setPosition(getWidth() * 0.5f - centerImage.getWidth() / 2f, screenHeight * 0.72f - centerImage.getHeight());
        titleImage = new Image(gameHost.getRegion(Assets.AssetNames.panelBack));
        gameHost.applySize(titleImage, Assets.AssetNames.panelBack);
        titleImage.setOrigin(titleImage.getWidth() * 0.5f, titleImage.getHeight());
        titleImage.setPosition(getWidth() * 0.5f - titleImage.getWidth() / 2f, screenHeight * 0.72f - titleImage.getHeight());
        addActor(titleImage);
        addActor(centerImage);
        hintImage = new Image(gameHost.getRegion(Assets.AssetNames.panelGlow));
        gameHost.applySize(hintImage, Assets.AssetNames.panelGlow);
        hintImage.setPosition(getWidth() * 0.5f, centerImage.getY() + centerImage.getHeight() / 2f, 1);
        hintImage.setColor(ColorPalette.glowColor);
        hintImage.getColor().a = 60f / 255f;
        // The glow goes to root index 0 so it draws behind everything.
        getRoot().addActorAt(0, hintImage);
        // Clears the flag so nothing is revealed before the new row's 0.5 s wait has passed.
        readyToReveal = false;
    }

    @Override
    public void playWhooshSound() {
        SoundManager.getInstance().playSound(SoundBank.gameSounds, "soundFX/whosh.mp3", 0.5f);
    }

    /**
     * The navigator under the name the tiles (app.game.ShapeTile2) read it by; kept here, not on
     * GamePlayScreen, where it would hide the app package from scenes that name app.core classes.
     */
    public final GameConfig app = navigator;

    /** The answer steps under the names the tiles (app.game.ShapeTile2) call them by. */
    public void finishRound() {
        onNextTap();
    }

    public void continueRound() {
        onSkipTap();
    }
}
