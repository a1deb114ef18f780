/*
 * A tile in the memory grid that plays its own flip feedback with scene2d actions and tweens and
 * reports back to its GridBoard. checkPair is the entry point: it consumes pendingFlip, counts the
 * card on the board and calls flipBack, which squeezes the card to zero width and then branches.
 * Correct cards settle in a match colour; wrong ones show a red mark and, in slow mode, later
 * reset and re-arm themselves. Each branch ends in restoreGrid, which puts the grid sprite back,
 * clears animating and asks the board to check for a win; board must be assigned before any of
 * this runs.
 */
package app.game;

import android.graphics.PointF;

import app.colormatch.MemoryGameScreen;

import app.core.SoundManager;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import questions.ColorPalette;

public class MemoryCard extends ImageButton {

    public boolean locked;
    public int tileIndex;
    public int pairId;
    public int cardId;
    public int cardIndex;
    /**
     * True from checkPair until restoreGrid swaps the grid sprite back.
     */
    public boolean animating;
    public boolean correct;
    /**
     * Gate for checkPair; cleared there and set again only through setPendingFlip, which the
     * slow-mode wrong path calls.
     */
    public boolean pendingFlip;
    public boolean revealed;
    public boolean matched;
    public boolean highlighted;
    /**
     * Set when the board reports a single match and this card is correct; chooses which colour
     * settleCorrect applies.
     */
    public boolean hadMatch;
    public Color savedColor;
    /**
     * Created by showWrongMark, faded by showCorrect and removed by resetColorAndReturn, so it
     * stays null until the first wrong flip.
     */
    Image wrongMark;
    /**
     * Position recorded before each squeeze; settleCorrect, showWrongMark and resetColorAndReturn
     * dereference it, so a squeezing method must run first.
     */
    PointF originalPos;
    GridBoard board;

    /**
     * Transform is enabled so the scale actions and tweens on this button are applied when it is
     * drawn.
     */
    public MemoryCard( ) {
        super(new ImageButton.ImageButtonStyle());
        setTransform(true);
    }

    @Override
    public void setTouchable(Touchable input) {
        super.setTouchable(input);
    }

    public void setPendingFlip() {
        this.pendingFlip = true;
    }

    /**
     * Final step of every flip path; the board's win check runs only once the card has stopped
     * animating.
     */
    public void restoreGrid() {
        getStyle().imageUp = new SpriteDrawable(board.screen.assets.loadRegion("memory/gridMatrixRounded.png"));
        board.screen.assets.applyNativeSize(this.getImage(), "memory/gridMatrixRounded.png");
        this.animating = false;
        board.checkWin();
    }

    /**
     * Records the position, squeezes the X scale to zero over 0.07 seconds, then resets the colour
     * and restores the card.
     */
    public void moveToTarget() {
        this.originalPos = new PointF(this.getX(), this.getY());
        ScaleToAction toZero = Actions.scaleTo(0f, this.getScaleY(), 0.07f);
        Actions.moveTo(getX() + getWidth() / 2f, getY(), 0.07f);
        this.addAction(Actions.parallel(Actions.sequence(toZero, new Action() {
            @Override
            public boolean act(float dt) {
                resetColorAndReturn();
                return true;
            }
        })));
    }

    void notifyBoard() {
        board.spawnEffect(this);
    }

    /**
     * Runs only while pendingFlip is set and the board has not yet reached targetCount. Example:
     * targetCount 6 and matchCount 5 proceed and leave matchCount at 6; a later call at 6/6 does
     * nothing. In slow mode a wrong card's count is taken back before flipping.
     */
    public void checkPair() {
        boolean isLast = board.targetCount == board.matchCount;
        boolean isNotLast = !isLast;
        if ((pendingFlip) && isNotLast) {
            if (board.hasSingleMatch() && correct) {
                hadMatch = true;
            }
            pendingFlip = false;
            board.matchCount++;
            // The remaining label refreshes for correct cards, or for any card when slow mode is
            // off.
            if (correct || !board.slowMode) {
                ((MemoryGameScreen) board.screen).updateRemainingLabel();
            }
            animating = true;
            if( correct ) {
                board.notifyLayoutDone();
            }
            SoundManager.getInstance().play(board.screen.context, "soundFX/card.wav", 0.5f);


            if (correct) {
                flipBack();
            } else if (board.slowMode) {
                board.matchCount--;
                flipBack();
            } else {
                flipBack();
            }
        }
    }

    @Override
    public void act(float dt) {
        super.act(dt);
    }

    public void pulse() {
        Tween.to(this, 2, 0.3f)
            .target(0.85f, 0.85f)
            .ease(TweenEquations.easeOutBack)
            .start(board.screen.tweenManager);
    }

    /**
     * Stops running actions and tweens on the card first so the grow, shrink and restore steps
     * start from a clean state. The image tint is applied by a callback only after those three
     * steps, 0.31 seconds in all. Only correct cards ask the board for an effect.
     */
    public void showCorrect() {
        Tween growTween;
        Tween shrinkTween;
        Tween colorTween;
        clearActions();
        board.screen.tweenManager.killTarget(this);

        growTween = Tween.to(this, 2, 0.14f)
            .target(1.1f, 1.1f)
            .ease(TweenEquations.easeOutBack);

        shrinkTween = Tween.to(this, 2, 0.07f)
            .target(0.85f, 0.85f);

        Tween restoreTween = Tween.to(this, 2, 0.10f)
            .target(1f, 1f);

        colorTween = Tween.to(this, 7, 0.2f)
            .target(Color.toFloatBits(62, 116, 113, 255));

        Timeline.createSequence()
            .push(growTween)
            .push(shrinkTween)
            .push(restoreTween)
            .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    getImage().addAction(Actions.color(ColorPalette.fromRgb(62, 116, 113), 0.2f));
                }
            }))
            .start(board.screen.tweenManager);

        if( wrongMark != null) {
            wrongMark.addAction(Actions.fadeOut(0.2f));
        }
        if( correct ) {
            notifyBoard();
        }
    }

    /**
     * Saves the current colour, swaps in the blur sprite and squeezes the card to zero width; the
     * action queued after the squeeze picks the outcome. A wrong card in slow mode also waits 0.5
     * seconds, runs moveToTarget, waits 0.15 seconds and re-arms pendingFlip so checkPair can take
     * it again.
     */
    public void flipBack() {
            savedColor = getColor();
            getStyle().imageUp = new SpriteDrawable((board.screen.assets.loadRegion("memory/gridMatrixBlur.png")));
            originalPos = new PointF(getX(), getY());

            ScaleToAction toZero = Actions.scaleTo(0f, getScaleY(), 0.07f);
            Actions.moveTo(getX() + getWidth() / 2f, getY(), 0.07f);
        SequenceAction seq = null;
            if( correct ) {
                seq = Actions.sequence(toZero, new Action() {
                    @Override
                    public boolean act(float dt) {
                        settleCorrect();

                        return true;
                    }
                });
            } else {
                SoundManager.getInstance().play( board.screen.context, "soundFX/wrong4.mp3",  0.35f);
                seq = Actions.sequence(toZero, new Action() {
                    @Override
                    public boolean act(float dt) {
                        showWrongMark();
                        return true;
                    }
                });
                if( board.slowMode ) {
                    seq = Actions.sequence(toZero, new Action() {
                            @Override
                            public boolean act(float dt) {
                                showWrongMark();
                                return true;
                            }
                        },
                        Actions.delay(0.5f, new Action() {
                            @Override
                            public boolean act(float dt) {

                                moveToTarget();
                                return true;
                            }
                        }),
                        Actions.delay(0.15f),
                        new Action() {
                            @Override
                            public boolean act(float dt) {
                                setPendingFlip();
                                return true;
                            }
                        }
                    );
                }

            }
            this.addAction(Actions.parallel(seq));
    }
    /**
     * Colours the card by hadMatch, scales X back to the current Y scale to undo the squeeze, then
     * restores the grid sprite.
     */
    public void settleCorrect() {
        if( hadMatch ) {
            setColor(Color.valueOf("#76d407"));
        } else {
            setColor(Color.valueOf("#46e3ff"));
        }
        ScaleToAction scaleTo = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        Actions.moveTo(originalPos.x, originalPos.y, 0.07f);
        this.addAction(Actions.parallel(Actions.sequence(scaleTo, new Action() {
            @Override
            public boolean act(float dt) {
                restoreGrid();
                return true;
            }
        })));
    }

    /**
     * Mirrors the tint onto the inner image; the null check skips that when no image is set.
     */
    @Override
    public void setColor(Color c) {
        super.setColor(c);
        if( this.getImage() != null ) this.getImage().setColor(c);
    }

    /**
     * Slow-mode reset: back to the base colour, wrong mark removed, X scale restored from the
     * current Y scale, then the grid sprite.
     */
    public void resetColorAndReturn() {
        setColor(ColorPalette.fromRgb(62, 116, 113));
        if( wrongMark != null ) {
            wrongMark.remove();
        }
        ScaleToAction scaleTo = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        Actions.moveTo(originalPos.x, originalPos.y, 0.07f);
        this.addAction(Actions.parallel(Actions.sequence(scaleTo, new Action() {
            @Override
            public boolean act(float dt) {
                restoreGrid();
                return true;
            }
        })));
    }

    /**
     * Tints the card, centres the mark on it and undoes the squeeze the same way the other paths
     * do before restoring the grid sprite.
     */
    public void showWrongMark() {
        setColor(Color.valueOf("#ca2626"));

        wrongMark = new Image(board.screen.assets.getRegion("controllerImages/circleWrong.png",0.45f));
        board.screen.assets.applySize(wrongMark, "controllerImages/circleWrong.png", 0.45f);
        addActor(wrongMark);
        wrongMark.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        ScaleToAction scaleTo = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        Actions.moveTo(originalPos.x, originalPos.y, 0.07f);
        this.addAction(Actions.parallel(Actions.sequence(scaleTo, new Action() {
            @Override
            public boolean act(float dt) {
                restoreGrid();
                return true;
            }
        })));
    }
}
