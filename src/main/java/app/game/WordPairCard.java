/*
 * A word tile for the word-pairs screen that draws a tinted image with a border frame, a faint
 * blurred backing and a centred word label, and animates its own flips. initLayout builds the
 * children and records base sizes; relayout later rescales them when the card is resized. Taps go
 * through toggleFlip, which only acts while flipPending is set: each flip clears it at the start
 * and allowFlip sets it again at the end, so input is ignored mid-animation. Finishing paths
 * report to the scene through onCardFinished or removeCard.
 */
package app.game;

import android.graphics.PointF;

import app.analytics.RandomUtil;

import app.colormatch.WordPairsScreen;

import app.core.SoundManager;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Color;

import fonts.FontManager;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.scenes.scene2d.Action;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import cards.CardActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import questions.AppGlobals;
import questions.ColorPalette;

public class WordPairCard extends CardActor {

    public WordPairsScreen scene;
    public String word = "";
    public String altWord = "";
    /**
     * Stops everything on the card, hides the frame and tweens type 2 to zero over 0.1 seconds;
     * the scene is told the card is finished by a timer of the same 0.1 seconds rather than by a
     * tween callback.
     */
    public void hideAfterDelay()  {
        this.clearActions();
        scene.tweenManager.killTarget(this);
        frame.setVisible(false);
        Tween.to(this, 2, 0.1f)
            .target(0f, 0f)
            .ease(TweenEquations.easeOutQuad)
            .start(scene.tweenManager);

            scene.addDelayedTask(scene.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    notifyScene();
                }
            },
            0.1f);
        }
    /**
     * Used as an alpha value: the back face is set to this opacity in flipBack and
     * playMatchAnimation.
     */
    public float rotation;
    /**
     * Gate for toggleFlip; consumed there and set by allowFlip unless the card is locked.
     */
    public boolean flipPending;
    public boolean isFlipped;
    /**
     * Blocks allowFlip and makes revealFace shrink the card to nothing and finish instead of
     * settling.
     */
    public boolean locked;
    /**
     * Makes revealFace jump straight to playMatchAnimation; allowFlip clears it.
     */
    public boolean instant;
    public WordPairCard partner;
    Image frame;
    Image blurFrame;
    Container<Label> label;
    public Color labelTint;
    public Color labelNeutral;
    public Color frontTint;
        public Color backTint;

    /**
     * Back-face reset with a shake. Example with width 200: move −10, then +20 and −20 three
     * times, then glide back to the recorded start over 0.4 seconds, 0.75 seconds in all. A
     * separate action turns the colour to backTint at alpha rotation after 0.4 seconds, and
     * allowFlip runs after 0.8 seconds, once the shake has ended.
     */
    public void playMatchAnimation( ) {
        isFlipped = false;
        flipPending = false;
        frame.setVisible(true);
        this.clearActions();
        scene.tweenManager.killTarget(this);
        PointF startPos = new PointF(this.getX(), this.getY());

        // Because getColor is overridden, scene2d colour and alpha actions on this card change the
        // image's colour whenever an image exists.
        addAction(Actions.color(ColorPalette.fromRgb(255,170,170), 0.05f));

        addAction(Actions.alpha(new Float(rotation), 0.05f));

        // With no duration, this action sets the label's colour on its first frame.
        ColorAction nc = Actions.color(labelTint);
        label.getActor().addAction(nc);

        SequenceAction seq = Actions.sequence(
            Actions.moveBy(-getWidth() * 0.05f, 0, 0.05f),
            Actions.repeat(3,
                Actions.sequence(
                    Actions.moveBy(getWidth() * 0.1f, 0, 0.05f),
                    Actions.moveBy(-getWidth() * 0.1f, 0, 0.05f)
                )
            ),
            Actions.moveTo(startPos.x, startPos.y, 0.4f)
        );
        this.addAction(seq);

        DelayAction itr = Actions.delay(0.4f);
        Color nca1 = new Color(backTint);
        nca1.a = new Float(rotation);
        ColorAction nc1 = Actions.color(nca1);

        addAction(Actions.sequence(itr,nc1));

        scene.addDelayedTask(scene.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    allowFlip();
                }
            },
            0.8f);
    }

    /**
     * Reports to the scene before clearing flipPending; nothing here calls allowFlip, so the card
     * stays unflippable afterwards.
     */
    void finishFlipBack() {
        notifyScene();
        flipPending = false;
    }

    public void allowFlip() {
        if (locked) return;
          flipPending = true;
        locked = false;
        instant  = false;
    }
    /**
     * −1 marks a base size as not yet recorded; relayout fills any missing one from the current
     * sizes.
     */
    private float baseWidth = -1f;
    private float baseHeight = -1f;
    private float frameBaseWidth = -1f;
    private float frameBaseHeight = -1f;
    private float blurBaseWidth = -1f;
    private float blurBaseHeight = -1f;
    private float baseLabelScale = 1f;
    private float baseLabelWidth = -1f;

    /**
     * Must run after scene, word and the card's size are set, since it reads the screen's assets
     * and centres children by the current width and height.
     */
    public void initLayout() {
        frontTint = ColorPalette.fromRgb(202, 59, 117);
        backTint = ColorPalette.defaultColor();

        labelTint = ColorPalette.fromRgb(23, 90, 130);

        labelNeutral = ColorPalette.defaultColor();

        setOrigin(1);
        setColor(backTint);

        frame = new Image(scene.assets.loadRegion("word_pairs/hexWhiteBorder.png"));
        scene.assets.applyNativeSize(frame,"word_pairs/hexWhiteBorder.png");

        // Center the image within the card
        frame.setPosition(getWidth() * 0.5f,getHeight() * 0.5f,1);
        addActor(frame);

        blurFrame = new Image(scene.assets.loadRegion("word_pairs/hexBlurEmpty.png")); // semi-transparent
        scene.assets.applyNativeSize(blurFrame,"word_pairs/hexBlurEmpty.png");
        blurFrame.getColor().a = 0.039215688f; // 10/255 opacity
        blurFrame.setPosition(getWidth() * 0.5f,getHeight() * 0.5f,1);
        // Index 0 puts the blurred backing behind the frame and label in draw order.
        this.addActorAt(0,blurFrame);
        // The label sits in a transform-enabled Container so it can be scaled as a whole.
        label = new Container<Label>(
            new Label(
                FontManager.getInstance().prepareText(word),
                scene.getLabelStyle("wordPairsLabelStyle")
            )
        );
        label.setTransform(true);
        label.getActor().pack();
        label.setPosition(getWidth() * 0.5f,getHeight() * 0.5f,1);
        label.getActor().setColor(labelTint);
        // Shrinks the label to fit 80% of the card width, never enlarges it and never goes below
        // 0.2. Example: card width 200 and label width 250 give 160/250 = 0.64; a 100-wide label
        // would need 1.6, so its scale stays 1.
        float labelWidth = label.getActor().getWidth();
        if (labelWidth > 0f && Float.isFinite(labelWidth)) {
            float scale = (getWidth() * 0.8f) / labelWidth;
            if (Float.isFinite(scale) && scale > 0f) {
                label.setScale(Math.max(0.2f, Math.min(label.getScaleX(), scale)));
            }
        }
        addActor(label);

        // These base sizes are the reference relayout divides by.
        baseWidth = getWidth();
        baseHeight = getHeight();
        frameBaseWidth = frame.getWidth();
        frameBaseHeight = frame.getHeight();
        blurBaseWidth = blurFrame.getWidth();
        blurBaseHeight = blurFrame.getHeight();
        baseLabelScale = label.getScaleX();
        baseLabelWidth = labelWidth;
    }
    void notifyScene() {
        scene.onCardFinished(this);
    }

    /**
     * Tweens type 2 to zero over 0.15 seconds, then has the scene remove this card from a callback
     * that runs after the tween ends.
     */
    public void fadeOutCard() {
        Tween fade = Tween.to(this, 2, 0.15f)
            .target(0f, 0f)
            .ease(TweenEquations.easeOutQuad);

        Timeline.createSequence()
            .push(fade)
            .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    scene.removeCard(WordPairCard.this);

                }
            }))
            .start(scene.tweenManager);
    }
    /**
     * Grows to 1.1 and settles back to 1.0 over 0.28 seconds, then re-enables flipping.
     */
    public void endBounce() {
        Tween growTween = Tween.to(this, 2, 0.14f)
            .target(1.1f, 1.1f)
            .ease(TweenEquations.easeOutBack);

            Tween settleTween = Tween.to(this, 2, 0.14f)
            .target(1.0f, 1.0f)
            .ease(TweenEquations.easeOutQuad);


            Tween doneCallback = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    allowFlip();
                }
            });

               Timeline.createSequence()
            .push(growTween)
                .push(settleTween)
                .push(doneCallback)
            .start(scene.tweenManager);
    }

    /**
     * When an image is present the colour goes only to it, and getColor returns that same image
     * colour, so setColor and later getColor().a edits act on one object.
     */
    @Override
    public void setColor(Color c) {
        if (getImage() != null) {
            getImage().setColor(c);
            return;
        }
        super.setColor(c);
    }

    @Override
    public Color getColor() {
        if (getImage() != null) {
            return getImage().getColor();
        }
        return super.getColor();
    }

    /**
     * Starts endBounce after a random delay of 0.55 × draw/100, so a draw of 40 waits 0.22
     * seconds.
     */
    public void scheduleFlipBack() {


        float delay = 0.55f * (RandomUtil.nextInt(50) / 100f);
        scene.addDelayedTask(scene.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    endBounce();
                }
            },
            delay);
    }

    /**
     * Rescales frame and blur by the card's size change, and the label uniformly by the smaller
     * ratio, clamped to at least 0.2 and capped so the original label width fits 80% of the card.
     * Example: base 200×200 resized to 300×150 gives ratios 1.5 and 0.75; a base label scale of
     * 0.64 becomes 0.48, below the cap of 240/250 = 0.96. Returns early before initLayout or while
     * the card has no size.
     */
    public void relayout() {
        if (frame == null || blurFrame == null || label == null) return;
        if (getWidth() <= 0f || getHeight() <= 0f) return;

        if (baseWidth <= 0f || baseHeight <= 0f) {
            baseWidth = getWidth();
            baseHeight = getHeight();
        }
        if (frameBaseWidth <= 0f || frameBaseHeight <= 0f) {
            frameBaseWidth = frame.getWidth();
            frameBaseHeight = frame.getHeight();
        }
        if (blurBaseWidth <= 0f || blurBaseHeight <= 0f) {
            blurBaseWidth = blurFrame.getWidth();
            blurBaseHeight = blurFrame.getHeight();
        }

        float scaleX = getWidth() / baseWidth;
        float scaleY = getHeight() / baseHeight;
        // Non-finite or non-positive ratios skip the whole pass, leaving the children as they
        // were.
        if (!Float.isFinite(scaleX) || !Float.isFinite(scaleY) || scaleX <= 0f || scaleY <= 0f) {
            return;
        }

        setOrigin(1);
        frame.setSize(frameBaseWidth * scaleX, frameBaseHeight * scaleY);
        blurFrame.setSize(blurBaseWidth * scaleX, blurBaseHeight * scaleY);

        frame.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        blurFrame.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);

        float uniformScale = Math.min(scaleX, scaleY);
        float scaledFont = baseLabelScale * uniformScale;
        // Falls back to the base scale if the product is unusable.
        if (!Float.isFinite(scaledFont) || scaledFont <= 0f) {
            scaledFont = baseLabelScale;
        }
        scaledFont = Math.max(0.2f, scaledFont);
        if (baseLabelWidth > 0f && Float.isFinite(baseLabelWidth)) {
            float targetWidth = getWidth() * 0.8f;
            float maxByWidth = targetWidth / baseLabelWidth;
            if (Float.isFinite(maxByWidth) && maxByWidth > 0f) {
                scaledFont = Math.min(scaledFont, maxByWidth);
                scaledFont = Math.max(0.2f, scaledFont);
            }
        }
        label.setScale(scaledFont);
        label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);

    }

    /**
     * Front-face reveal: press to 0.9 over 0.14 s, bounce to 1.1 over 0.07 s, back to 1.0 over
     * 0.14 s, then allowFlip. A locked card instead shrinks to zero in the last step and calls
     * finishFlipBack, reporting to the scene while flipPending stays cleared.
     */
    public void revealFace() {
        Tween pressTween;
        Tween bounceTween;
        Tween restoreTween;
        Tween doneCallback;
        if( instant ) {
            playMatchAnimation();
            return;
        }
        SoundManager.getInstance().play(AppGlobals.context, "soundFX/pop0.mp3", 0.7f);

        setColor(frontTint);
        // Goes through the overridden getColor, so this sets the image's alpha when an image
        // exists.
        getColor().a = 1;
        frame.setVisible(false);

        label.getActor().setColor(labelNeutral);

        TweenEquation ip = (TweenEquations.easeOutBack);

        pressTween = Tween.to(this, 2, 0.14f)
            .target(0.9f, 0.9f)
            .ease(ip);

        bounceTween = Tween.to(this, 2, 0.07f)
            .target(1.1f, 1.1f);

        restoreTween = Tween.to(this, 2, 0.14f)
            .target(1.0f, 1.0f)
            .ease(ip);

        doneCallback = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                allowFlip();
            }
        });
        if( locked) {
            restoreTween = Tween.to(this, 2, 0.14f)
                .target(0.0f, 0.0f)
                .ease(ip);

            doneCallback = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    finishFlipBack();
                }
            });
        }

        Timeline.createSequence()
            .push(pressTween)
            .push(bounceTween)
            .push(restoreTween)
            .push(doneCallback)
            .start(scene.tweenManager);
    }

    /**
     * Matched-pair exit: shows the front face, presses to 0.9 over 0.4 seconds, then in a callback
     * shakes and fades the card out. Actions and tweens are cleared again inside the callback,
     * dropping anything started on the card during the press.
     */
    public void showMatchEffect() {
        clearActions();
        scene.tweenManager.killTarget(this);

        setColor(frontTint);
        getColor().a = 1;
        frame.setVisible(false);

        label.getActor().setColor(labelNeutral);

        TweenEquation ip = (TweenEquations.easeOutBack);
        Tween pressTween = Tween.to(this, 2, 0.4f)
            .target(0.9f, 0.9f)
            .ease(ip);

        Tween cb = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                WordPairCard.this.clearActions();
                scene.tweenManager.killTarget(WordPairCard.this);
                // Shake sideways, settle back, then fade the card out
                MoveByAction nudge = Actions.moveBy(-WordPairCard.this.getWidth() * 0.05f, 0f, 0.05f);
                RepeatAction shake = Actions.repeat(2,
                    Actions.sequence(
                        Actions.moveBy(WordPairCard.this.getWidth() * 0.1f, 0f, 0.05f),
                        Actions.moveBy(-WordPairCard.this.getWidth() * 0.1f, 0f, 0.05f)
                    )
                );
                // The +5% settle cancels the −5% nudge and each shake pair cancels itself, so with
                // width 200 the card moves −10, ±20 twice, then +10, and ends where it started
                // before the 0.8-second pause and fade.
                MoveByAction settle = Actions.moveBy(WordPairCard.this.getWidth() * 0.05f, 0f, 0.3f);
                DelayAction pause = Actions.delay(0.8f);
                Action fade = new Action() {
                    @Override
                    public boolean act(float dt) {
                        fadeOutCard();
                        return true;
                    }
                };
                WordPairCard.this.addAction(Actions.sequence(nudge, shake, settle, pause, fade));

            }
        });

        Timeline.createSequence()
            .push(pressTween)
            .push(cb)
            .start(scene.tweenManager);
    }

    /**
     * A tap during an animation finds flipPending cleared and does nothing; otherwise the card
     * alternates between revealFace and flipBack and records the new side in isFlipped.
     */
    public void toggleFlip() {
        if (flipPending) {
            flipPending = false;
            if( ! isFlipped ) {
                isFlipped = true;
                revealFace();
            } else if (isFlipped) {
                isFlipped = false;
                flipBack();
            }
        }
    }
     /**
      * Back-face return: tint to backTint at alpha rotation, show the frame, restore the label
      * colour, then grow to 1.1, shrink to 0.9 and restore 1.0 over 0.35 seconds before
      * re-enabling flipping.
      */
     public void flipBack() {
        Tween growTween;
        Tween shrinkTween;
        Tween restoreTween;
        Tween doneCallback;

        SoundManager.getInstance().play(AppGlobals.context, "soundFX/card.wav", 0.5f);

        setColor(backTint);
        getColor().a = new Float(rotation);
        frame.setVisible(true);

        label.getActor().setColor(labelTint);


        growTween = Tween.to(this, 2, 0.14f)
            .target(1.1f, 1.1f)
            .ease(TweenEquations.easeOutBack);

        shrinkTween = Tween.to(this, 2, 0.07f)
            .target(0.9f, 0.9f);

        restoreTween = Tween.to(this, 2, 0.14f)
            .target(1.0f, 1.0f)
            .ease(TweenEquations.easeOutBack);


        doneCallback = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
            allowFlip();
            }
        });


        Timeline.createSequence()
            .push(growTween)
            .push(shrinkTween)
            .push(restoreTween)
            .push(doneCallback)
            .start(scene.tweenManager);


    }
}
