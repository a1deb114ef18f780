/*
 * Draws one hexagonal number tile as a scene2d Group in one of two modes, fixed by the
 * constructor's onBoard flag. Board tiles keep a SquareNumbersScreen in gameBoard, other tiles
 * keep a NumberSortScene in lowPopScreen, and only that one field is set. Off-board tiles are
 * sized in the constructor and built by initTile, while board tiles are built by setupOnBoard;
 * both start at scale zero until a reveal tween ends by setting ready. The tap handlers act only
 * while ready is true, clear it at once and report the result to the owning screen. Collect and
 * hide tweens end with that screen's round hooks and then remove(), which drops the children and
 * both screen references.
 */
package app.game;

import app.analytics.RandomUtil;
import app.colormatch.NumberSortScene;
import app.colormatch.SquareNumbersScreen;
import app.core.SoundManager;
import app.game5.BaseScene;
import app.game5.GamePlayScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import fonts.FontManager;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundChannels;
import widgets.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Locale;

public class NumberTile extends Group {
    public boolean isSelected = false;
    /**
     * Decides which screen field the constructor fills, which palette colorFor returns, and
     * whether playRevealAnimation pulses or pops; setupOnBoard sets it to true again.
     */
    boolean onBoard;
    /**
     * Set to true by splitNumberWords when the number needs two words, and read right after by
     * addDigitLabels to choose the two-word font scale.
     */
    public boolean isCompound = false;
    public int number;
    public int colorIndex;
    public Image hexImage;
    public Image frontImage;
    Image shadowImage;
    Image innerImage;
    Image blurImage;
    public Color tileColor;
    Label numberLabel;
    /**
     * Screen size in pixels, captured at construction; only the off-board sizing in the
     * constructor uses it.
     */
    float width;
    float height;
    public NumberSortScene lowPopScreen;
    public SquareNumbersScreen gameBoard;
    TextLabel firstLabel;
    TextLabel secondLabel;
    /**
     * Gate for both tap handlers. markRevealed sets it when a reveal tween finishes, and each
     * handled tap and each collect animation clears it first, so each reveal admits at most one
     * handled tap.
     */
    public boolean ready;
    /**
     * Copied from the owning screen's nameHash and passed to SoundManager as the key for the
     * correct-tap pop sound in handleLowPopTap.
     */
    long sceneHash = 0;

    /**
     * The screen argument is cast to SquareNumbersScreen when onBoard is true and to
     * NumberSortScene otherwise, so passing the other kind fails here with a ClassCastException.
     */
    public NumberTile(boolean onBoard, int colorIndex, int number, GamePlayScreen screen) {
        this.onBoard = onBoard;
        this.colorIndex = colorIndex;
        this.number = number;
        if (onBoard) {
            gameBoard = (SquareNumbersScreen) screen;
        } else {
            lowPopScreen = (NumberSortScene) screen;
        }
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        setTouchable(Touchable.childrenOnly);
        // Off-board tiles take half the screen width where the not_tablet resource is true and 40%
        // elsewhere, and the height keeps the hex sprite's aspect ratio. For example, a 1080 px
        // wide screen and a 200 by 173 sprite give 540 by 173 / 200 * 540 = 467.1. Board tiles are
        // not sized here.
        if (!onBoard) {
            hexImage = new Image(lowPopScreen.atlas.sprite("low_pop/hexWhiteFlat.png"));
            if (lowPopScreen.context.getResources().getBoolean(R.bool.not_tablet)) {
                setSize(width * 0.5f, hexImage.getHeight() / hexImage.getWidth() * width * 0.5f);
            } else {
                setSize(width * 0.4f, hexImage.getHeight() / hexImage.getWidth() * width * 0.4f);
            }
            // Scaling happens about the origin, so centring it keeps the tile in place while it
            // grows; scale zero keeps it invisible until a reveal tween runs.
            setOrigin(getWidth() / 2, getHeight() / 2);
            setScale(0f, 0f);
        }
    }

    private void afterPopAnimation() {}
    // ---------------- Initialization ----------------

    public void initTile() {
        // Works only for off-board tiles: it relies on hexImage from the constructor's off-board
        // branch and takes every sprite and style from lowPopScreen.
        if (onBoard) {
            sceneHash = gameBoard.nameHash;
        } else {
            sceneHash = lowPopScreen.nameHash;
        }
        tileColor = colorFor(colorIndex);
        // The hex fills 68% of the group in each direction and is centred. On a 540 by 467 group
        // it is about 367 by 318, with its corner at about (86, 75).
        hexImage.setSize(getWidth() * 0.68f, getHeight() * 0.68f);
        hexImage.setPosition(getWidth() * 0.5f - hexImage.getWidth() / 2, getHeight() * 0.5f - hexImage.getHeight() / 2);
        hexImage.setColor(tileColor);

        Sprite shadowSprite = lowPopScreen.atlas.sprite("low_pop/hexBlur.png");
        blurImage = new Image(shadowSprite);
        // The blur is 10% larger than the hex and centred at 47% of the height, a little below the
        // hex centre. It is added before hexImage so it draws behind it.
        blurImage.setSize(hexImage.getWidth() * 1.1f, hexImage.getHeight() * 1.1f);
        blurImage.setColor(ColorPalette.rgb(0, 11, 55));
        blurImage.getColor().a = 0.15686275f;
        blurImage.setPosition(getWidth() * 0.5f - blurImage.getWidth() / 2, getHeight() * 0.47f - blurImage.getHeight() / 2);
        addActor(blurImage);

        addActor(hexImage);

        // The inner image is sized to 92% of the hex width, keeps its sprite aspect, is tinted and
        // is made fully transparent. It is not added as a child here, but its visible flag still
        // decides in playCollectAnimation whether the tile adds to solvedCount.
        Sprite insideSprite = lowPopScreen.atlas.sprite("low_pop/hexInside.png");
        innerImage = new Image(insideSprite);
        innerImage.setSize(hexImage.getWidth() * 0.92f, (innerImage.getHeight()/innerImage.getWidth()) * hexImage.getWidth() * 0.92f);
        innerImage.setColor(tileColor);
        innerImage.setPosition(getWidth() * 0.5f - innerImage.getWidth() / 2, getHeight() * 0.5f - innerImage.getHeight() / 2);
        innerImage.getColor().a = 0f;

        numberLabel = new Label(String.format(Locale.ENGLISH,"%d", number), lowPopScreen.findTextureRegion("digitNumbersStyle"));
        numberLabel.setOrigin(Align.center);
        // The font scale is (n + 70) / 100 for the random n, so n = 15 gives 0.85; numeral size
        // therefore varies between tiles.
        float scale = ((RandomUtil.nextInt(31) + 70) / 100.0f);
        numberLabel.setFontScale(scale);
        numberLabel.setAlignment(Align.center);
        numberLabel.setText(String.format(Locale.ENGLISH,"%d", number));
        LabelFactory.getInstance().log("LowPop", String.format(Locale.ENGLISH,"%d", number));
        numberLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.52f, Align.center);
        addActor(numberLabel);
    }
    // ---------------- Animations ----------------

    void playRevealAnimation() {
        // Board tiles reuse the three-step pulse. Off-board tiles run tween type 2 toward (1.1,
        // 1.1) and then back to (1.0, 1.0), 0.14 s each, before markRevealed opens them for taps.
        if (onBoard) {
            playPulseAnimation();
        } else {
            Tween t1 = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
            Tween t2 = Tween.to(this, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
            Tween t3 = Tween.call((type, source) -> {
                if (lowPopScreen != null || gameBoard != null) {
                    markRevealed();
                }
            });
            // The timeline is started on the screen's rootGroup tween manager, so it advances only
            // while that manager is updated.
            Timeline.createSequence().push(t1).push(t2).push(t3).start(onBoard ? gameBoard.rootGroup : lowPopScreen.rootGroup);
        }
    }

    public void scheduleReveal() {
        // The delay is n / 100 * 0.55 seconds for the random n; for example, n = 40 gives 0.22 s,
        // so tiles revealed together pop in at staggered times. Nothing is scheduled once remove()
        // has cleared both screen references.
        float rand = (RandomUtil.nextInt(50) / 100.0f);
        float delay = rand * 0.55f;
        BaseScene screen = lowPopScreen != null ? lowPopScreen : gameBoard;
        if (screen != null) {
            screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    playRevealAnimation();
                }
            }, delay);
        }
    }

    /**
     * Runs tween type 2 to (0, 0) over 0.15 s. Only a tile that still has lowPopScreen is removed
     * afterwards, so a board tile stays in its parent after hiding.
     */
    public void playHideAnimation() {
        Tween t1 = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        Tween t2 = Tween.call((type, source) -> {
            if (lowPopScreen != null) {
                remove();
            }
        });
        Timeline.createSequence().push(t1).push(t2).start(onBoard ? gameBoard.rootGroup : lowPopScreen.rootGroup);
    }

    /**
     * Tween type 2 goes to 1.1, then 0.9, then back to 1.0, over 0.12, 0.06 and 0.08 s (0.26 s in
     * all). Only then does markRevealed open a board tile for taps.
     */
    void playPulseAnimation() {
        Tween t1 = Tween.to(this, 2, 0.12f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween t2 = Tween.to(this, 2, 0.06f).target(0.9f, 0.9f);
        Tween t3 = Tween.to(this, 2, 0.08f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        Tween t4 = Tween.call((type, source) -> {
            if (gameBoard != null) {
                markRevealed();
            }
        });
        Timeline.createSequence().push(t1).push(t2).push(t3).push(t4).start(onBoard ? gameBoard.rootGroup : lowPopScreen.rootGroup);
    }

    /**
     * Clears ready first, so no tap is handled while the tile shakes and collapses.
     */
    public void playCollectAnimation() {
        ready = false;
        // Both branches of handleLowPopTap hide innerImage, so only tiles that were never tapped
        // add to solvedCount here.
        if(innerImage.isVisible()) {
            lowPopScreen.solvedCount++;
        }
        // Both shake targets are computed from the x position at the moment of the call, plus or
        // minus 3% of the tile width, so the shake swings around the starting spot instead of
        // drifting.
        Tween t1 = Tween.to(this, 1, 0.04f).target(getX() + getWidth() * 0.03f, getY());
        Tween t2 = Tween.to(this, 1, 0.04f).target(getX() - getWidth() * 0.03f, getY());
        Timeline shake = Timeline.createSequence().push(t1).push(t2).repeat(4, 0);
        Tween t3 = Tween.to(this, 2, 0.1f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);

        // The sequence runs a 0.05 s nudge of 2% of the width to the left, the repeated shake, a
        // 0.1 s collapse of tween type 2 to (0, 0), and then the callback. It runs on whichever
        // screen's rootGroup is set.
        BaseTween timeline = Timeline.createSequence()
                .push(Tween.to(this, 1, 0.05f).target(getX() - getWidth() * 0.02f, getY()))
                .push(shake)
                .push(t3)
                .push(Tween.call((type, source) -> {
                    // The screen hooks are called before remove(), because remove() sets
                    // lowPopScreen and gameBoard to null.
                    if (lowPopScreen != null) {
                        lowPopScreen.clearBoxes();
                        lowPopScreen.onRoundFinished();
                        remove();
                    } else if (gameBoard != null) {
                        gameBoard.clearPending();
                        gameBoard.checkRoundComplete();
                        remove();
                    }
                }));
        timeline.start(lowPopScreen != null ? lowPopScreen.rootGroup : gameBoard.rootGroup);
    }

    /**
     * Board-only variant started on gameBoard.rootGroup. It shakes by plus or minus 3% of the blur
     * image's width in 0.05 s steps, collapses over 0.15 s, then has the board clear pending state
     * and check round completion before removing itself.
     */
    public void playBoardCollectAnimation() {
        ready = false;
        Tween t1 = Tween.to(this, 1, 0.05f).target(getX() +  blurImage.getWidth() * 0.03f, getY());
        Tween t2 = Tween.to(this, 1, 0.05f).target(getX() - blurImage.getWidth() * 0.03f, getY());
        Timeline shake = Timeline.createSequence().push(t1).push(t2).repeat(2, 0);
        Tween t3 = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);

        Timeline.createSequence()
                .push(Tween.to(this, 1, 0.05f).target(getX() - getWidth() * 0.03f, getY()))
                .push(shake)
                .push(t3)
                .push(Tween.call((type, source) -> {
                    if (gameBoard != null) {
                        gameBoard.clearPending();
                        gameBoard.checkRoundComplete();
                        remove();
                    }
                })).start(gameBoard.rootGroup);
    }
    // ---------------- Interaction ----------------
    public void handleLowPopTap() {
        // tryMatch receives the tile's number and decides success. A match plays the pop, hides
        // the inner image, then runs tween type 2 to 1.1 and down to zero, 0.1 s each, before the
        // round-finished hook and removal. The leading afterPopAnimation call runs at the very
        // start of the timeline.
        if (ready) {
            ready = false;
            if (lowPopScreen.tryMatch(number)) {
                SoundManager.getInstance().playSound(sceneHash, "soundFX/pop0.mp3", 0.25f);
                innerImage.setVisible(false);
                Tween growOut = Tween.to(this, 2, 0.1f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
                Tween cleanup = Tween.to(this, 2, 0.1f).target(0f, 0f).ease(TweenEquations.easeInCubic);
                Tween trigger = Tween.call((type, source) -> {
                    if (lowPopScreen != null) {
                        lowPopScreen.onRoundFinished();
                        remove();
                    }
                });

                Tween after = Tween.call((type, source) -> afterPopAnimation());
                Timeline.createSequence().push(after).push(growOut).push(cleanup).push(trigger).start(lowPopScreen.rootGroup);
            } else {
                // A miss leaves a red hex with the numeral and any word labels hidden, and pauses
                // the level. ready stays false, so the tile ignores later taps.
                hexImage.setColor(Color.valueOf("#D33A20"));
                innerImage.setVisible(false);
                numberLabel.setVisible(false);
                if (firstLabel != null) {
                    firstLabel.setVisible(false);
                }
                if (secondLabel != null) {
                    secondLabel.setVisible(false);
                }
                lowPopScreen.pauseLevel();
            }
        }
    }

    /**
     * A hit recolours the tile, makes the label opaque and removes the number from the board's
     * chosen values before isCleared is asked, so isCleared already sees the set without this
     * number.
     */
    public void handleBoardTap() {
        if (ready) {
            ready = false;
            if (gameBoard.hasChosenValue(number)) {
                SoundManager.getInstance().playSound(SoundChannels.SHARED, "soundFX/card.wav", 0.6f);
                innerImage.setColor(Color.valueOf("#ffeb0a"));
                frontImage.setColor(ColorPalette.rgb(254, 231, 38));
                shadowImage.setColor(ColorPalette.rgb(255, 186, 38));
                numberLabel.setColor(ColorPalette.defaultColor());
                numberLabel.getColor().a = 1f;
                gameBoard.removeChosen(number);
                // A normal hit steps to 1.1 and then to 0.9 over 0.07 s each; this sequence has no
                // return step to 1.0.
                Tween stepUp = Tween.to(this, 2, 0.07f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
                Tween stepDown = Tween.to(this, 2, 0.07f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
                BaseTween sequence = Timeline.createSequence().push(stepUp).push(stepDown);
                // When the board reports cleared, the streak sound plays only when streak equals
                // 3, and the win sound plays otherwise. The sequence is then rebuilt as the step
                // up followed by a finishRound callback, and the one built above is never started.
                if (gameBoard.isCleared()) {
                    if (gameBoard.streak == 3) {
                        SoundManager.getInstance().playStreakSound(SoundChannels.SHARED);
                    } else {
                        SoundManager.getInstance().playWinSound(SoundChannels.SHARED);
                    }
                    sequence = Timeline.createSequence().push(stepUp).push(Tween.call((type, source) -> gameBoard.finishRound()));
                }
                sequence.start(gameBoard.rootGroup);
            } else {
                // A miss colours the front and shadow red, hides the inner image, sets the numeral
                // to neutralColor and asks the board to prepare a restart.
                frontImage.setColor(ColorPalette.rgb(211, 58, 32));
                shadowImage.setColor(ColorPalette.rgb(211, 58, 32));
                innerImage.setVisible(false);
                numberLabel.setColor(ColorPalette.neutralColor());
                gameBoard.prepareRestart();
            }
        }
    }

    /**
     * clear() detaches all children and, as a Group, also clears actions and listeners before the
     * fields are nulled. With lowPopScreen and gameBoard null, the guarded tween callbacks and
     * scheduleReveal do nothing for this tile afterwards. The result comes from super.remove(),
     * which is false when the tile had no parent.
     */
    @Override
    public boolean remove() {
        clear();
        lowPopScreen = null;
        gameBoard = null;
        if (innerImage != null) {
            innerImage.remove();
        }
        innerImage = null;

        if (hexImage != null) {
            hexImage.remove();
        }
        hexImage = null;

        if (blurImage != null) {
            blurImage.remove();
        }
        blurImage = null;

        if (numberLabel != null) {
            numberLabel.remove();
        }
        numberLabel = null;

        return super.remove();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
    // ---------------- Labels ----------------

    public void addDigitLabels() {
        // Words replace the numeral only below 50, and never in right-to-left mode for 12 to 19.
        // Everything here reads lowPopScreen, so it needs an off-board tile.
        if (!FontManager.rtl || number < 12 || number > 19) {
            if (number < 50) {
                numberLabel.setVisible(false);
                // splitNumberWords must run before the scale choice below, because it is what sets
                // isCompound.
                String[] words = splitNumberWords();
                firstLabel = new TextLabel(words[0], "digitTextStyle");
                ((Label) firstLabel.getActor()).setAlignment(Align.center);
                // Two-word labels use 0.6 in right-to-left mode and 0.74 otherwise. A single word
                // gets 0.73 when right-to-left or above 20; in left-to-right mode, 1 to 10 and 20
                // keep the default scale.
                if (isCompound) {
                    firstLabel.setScale(FontManager.rtl ? 0.6f : 0.74f);
                } else {
                    if (FontManager.rtl || number > 20) {
                        firstLabel.setScale(0.73f);
                    }
                }
                // One word sits at 53% of the height (52% right-to-left). With two words, the
                // first sits at 63.5% (61%) and the second at 43% (42%). For 25 in left-to-right
                // mode this gives the five word scaled 0.74 at 63.5% and the post_twenty word at
                // 43%.
                firstLabel.setPosition(getWidth() * 0.5f, getHeight() * (words.length == 1 ? (FontManager.rtl ? 0.52f : 0.53f) : (FontManager.rtl ? 0.61f : 0.635f)), Align.center);
                addActor(firstLabel);
                if (words.length > 1) {
                    secondLabel = new TextLabel(words[1], "digitTextStyle");
                    ((Label) secondLabel.getActor()).setAlignment(Align.center);
                    if (isCompound) {
                        secondLabel.setScale(FontManager.rtl ? 0.6f : 0.74f);
                    } else {
                        if (FontManager.rtl || number > 20) {
                            secondLabel.setScale(0.73f);
                        }
                    }
                    secondLabel.setPosition(getWidth() * 0.5f, getHeight() * (FontManager.rtl ? 0.42f : 0.43f), Align.center);
                    addActor(secondLabel);
                }
            }
        }
    }

    void markRevealed() {
        ready = true;
    }

    /**
     * Indices 1 to 5 map to one colour for board tiles and another for off-board tiles. Any other
     * index, including 0, falls back to ColorPalette.defaultColor().
     */
    Color colorFor(int index) {
        switch (index) {
            case 1:
                if (onBoard) {
                    return ColorPalette.rgb(14, 127, 207);
                } else {
                    return ColorPalette.rgb(18, 173, 255);
                }
            case 2:
                if (onBoard) {
                    return ColorPalette.rgb(18, 145, 186);
                } else {
                    return ColorPalette.rgb(255, 126, 55);
                }
            case 3:
                if (onBoard) {
                    return ColorPalette.rgb(60, 179, 42);
                } else {
                    return ColorPalette.rgb(95, 218, 34);
                }
            case 4:
                if (onBoard) {
                    return ColorPalette.rgb(131, 58, 162);
                } else {
                    return ColorPalette.rgb(192, 72, 197);
                }
            case 5:
                if (onBoard) {
                    return ColorPalette.rgb(120, 167, 17);
                } else {
                    return ColorPalette.rgb(255, 126, 55);
                }
        }
        return ColorPalette.defaultColor();
    }

    /**
     * Returns the units word of a compound number. For 11 to 19 it uses one_a and two_a for 1 and
     * 2 and the plain words for 3 to 9, so 13 gives three. For 21 to 29, 31 to 39 and 41 to 49 it
     * uses the plain words, so 42 gives two. Any other number, including exact tens, 10 and
     * anything from 50 up, returns an empty string.
     */
    public String getNumberWord() {
        String number = "";
        int temp = this.number;
        if (temp > 10 && temp < 20) {
            temp = temp - 10;
            if (temp == 1) {
                number = lowPopScreen.context.getResources().getString(R.string.one_a);
            } else if (temp == 2) {
                number = lowPopScreen.context.getResources().getString(R.string.two_a);
            } else if (temp == 3) {
                number = lowPopScreen.context.getResources().getString(R.string.three);
            } else if (temp == 4) {
                number = lowPopScreen.context.getResources().getString(R.string.four);
            } else if (temp == 5) {
                number = lowPopScreen.context.getResources().getString(R.string.five);
            } else if (temp == 6) {
                number = lowPopScreen.context.getResources().getString(R.string.six);
            } else if (temp == 7) {
                number = lowPopScreen.context.getResources().getString(R.string.seven);
            } else if (temp == 8) {
                number = lowPopScreen.context.getResources().getString(R.string.eight);
            } else if (temp == 9) {
                number = lowPopScreen.context.getResources().getString(R.string.nine);
            }
        } else if (temp > 20 && temp < 30 || this.number > 30 && this.number < 40 || this.number > 40 && this.number < 50) {
            if (temp > 20 && temp < 30) {
                temp = temp - 20;
            } else if (temp > 30 && temp < 40) {
                temp = temp - 30;
            } else if (temp > 40 && temp < 50) {
                temp = temp - 40;
            }
            if (temp == 1) {
                number = lowPopScreen.context.getResources().getString(R.string.one);
            } else if (temp == 2) {
                number = lowPopScreen.context.getResources().getString(R.string.two);
            } else if (temp == 3) {
                number = lowPopScreen.context.getResources().getString(R.string.three);
            } else if (temp == 4) {
                number = lowPopScreen.context.getResources().getString(R.string.four);
            } else if (temp == 5) {
                number = lowPopScreen.context.getResources().getString(R.string.five);
            } else if (temp == 6) {
                number = lowPopScreen.context.getResources().getString(R.string.six);
            } else if (temp == 7) {
                number = lowPopScreen.context.getResources().getString(R.string.seven);
            } else if (temp == 8) {
                number = lowPopScreen.context.getResources().getString(R.string.eight);
            } else if (temp == 9) {
                number = lowPopScreen.context.getResources().getString(R.string.nine);
            }
        }
        return number;
    }

    /**
     * Returns one or two words and sets isCompound as a side effect. Numbers up to 10, or up to 11
     * in right-to-left mode, give a single word; 0 and negatives give a single empty string. 20,
     * 30 and 40 give their tens word.
     */
    public String[] splitNumberWords() {
        String word1 = "";
        String word2 = "";
        if (number <= 10 || (FontManager.rtl && number <= 11)) {
            if (number == 1) {
                word1 = lowPopScreen.context.getResources().getString(R.string.one);
            } else if (number == 2) {
                word1 = lowPopScreen.context.getResources().getString(R.string.two);
            } else if (number == 3) {
                word1 = lowPopScreen.context.getResources().getString(R.string.three);
            } else if (number == 4) {
                word1 = lowPopScreen.context.getResources().getString(R.string.four);
            } else if (number == 5) {
                word1 = lowPopScreen.context.getResources().getString(R.string.five);
            } else if (number == 6) {
                word1 = lowPopScreen.context.getResources().getString(R.string.six);
            } else if (number == 7) {
                word1 = lowPopScreen.context.getResources().getString(R.string.seven);
            } else if (number == 8) {
                word1 = lowPopScreen.context.getResources().getString(R.string.eight);
            } else if (number == 9) {
                word1 = lowPopScreen.context.getResources().getString(R.string.nine);
            } else if (number == 10) {
                word1 = lowPopScreen.context.getResources().getString(R.string.ten);
            } else if (number == 11 && FontManager.rtl) {
                word1 = lowPopScreen.context.getResources().getString(R.string.eleven);
            }
            return new String[]{word1};
        } else if (number == 20 || number == 30 || number == 40) {
            if (number == 20) {
                word1 = lowPopScreen.context.getResources().getString(R.string.twenty);
            } else if (number == 30) {
                word1 = lowPopScreen.context.getResources().getString(R.string.thirty);
            } else if (number == 40) {
                word1 = lowPopScreen.context.getResources().getString(R.string.forty);
            }
            return new String[]{word1};
        } else {
            // Everything else is compound: the units word from getNumberWord plus the post_ten,
            // post_twenty, post_thirty or post_forty word for its decade. For example, 34 gives
            // four then post_thirty, in reverse order in right-to-left mode. From 50 up, both
            // words are empty.
            isCompound = true;
            word1 = getNumberWord();
            if (number > 10 && number < 20) {
                word2 = lowPopScreen.context.getResources().getString(R.string.post_ten);
            } else if (number > 20 && number < 30) {
                word2 = lowPopScreen.context.getResources().getString(R.string.post_twenty);
            } else if (number > 30 && number < 40) {
                word2 = lowPopScreen.context.getResources().getString(R.string.post_thirty);
            } else if (number > 40 && number < 50) {
                word2 = lowPopScreen.context.getResources().getString(R.string.post_forty);
            }
            if (FontManager.rtl) {
                return new String[]{word2, word1};
            } else {
                return new String[]{word1, word2};
            }
        }
    }

    /**
     * Builds a board tile from gameBoard's atlas, so it needs a tile made with onBoard true. Every
     * image is placed as a fraction of the group's current size, so that size must be set first.
     * Front and inner are added in order, then shadow and blur are each inserted at index 0,
     * giving back-to-front blur, shadow, front, inner, numeral.
     */
    public void setupOnBoard() {
        sceneHash = gameBoard.nameHash;
        onBoard = true;
        Sprite flatSprite = gameBoard.atlas.sprite(Assets.AssetNames.HEX_FLAT);
        frontImage = new Image(flatSprite);
        gameBoard.atlas.attachImage(frontImage, Assets.AssetNames.HEX_FLAT);
        frontImage.setPosition(getWidth() * 0.5f, getHeight() * 0.55f, Align.center);
        frontImage.setColor(ColorPalette.neutralColor());
        addActor(frontImage);
        Sprite sprite = gameBoard.atlas.sprite(Assets.AssetNames.HEX_INSIDE, 1.0f);
        innerImage = new Image(sprite);
        gameBoard.atlas.attachImage(innerImage, Assets.AssetNames.HEX_INSIDE, 1.0f);
        innerImage.setColor(colorFor(colorIndex));
        innerImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        // The coloured inner image starts hidden; handleBoardTap recolours it later.
        innerImage.setVisible(false);
        addActor(innerImage);

        Sprite shadowFlat = gameBoard.atlas.sprite(Assets.AssetNames.HEX_FLAT);
        shadowImage = new Image(shadowFlat);
        gameBoard.atlas.attachImage(shadowImage, Assets.AssetNames.HEX_FLAT);
        shadowImage.setColor(ColorPalette.rgb(252, 190, 164));
        // The shadow is centred horizontally, at a y of minus 7% of the front image's height,
        // below the group's bottom edge.
        shadowImage.setPosition(getWidth() * 0.5f, -frontImage.getHeight() * 0.07f, Align.center);
        addActorAt(0, shadowImage);

        Sprite shadowSprite = gameBoard.atlas.sprite(Assets.AssetNames.HEX_BLUR);
        blurImage = new Image(shadowSprite);
        gameBoard.atlas.attachImage(blurImage, Assets.AssetNames.HEX_BLUR);
        blurImage.getColor().a = 0.15686275f;
        blurImage.setPosition(getWidth() * 0.55f, getHeight() * 0.5f, Align.center);
        addActorAt(0, blurImage);

        numberLabel = new Label(String.format(Locale.ENGLISH,"%d", this.number), gameBoard.findTextureRegion("digitNumbersStyle"));
        numberLabel.setOrigin(numberLabel.getWidth() * 0.5f, numberLabel.getHeight() * 0.5f);
        // The label spans the whole group with centred alignment, so the numeral stays centred
        // whatever its digit count.
        numberLabel.setSize(getWidth(), getHeight());
        numberLabel.setColor(ColorPalette.rgb(234, 114, 74));
        RandomUtil.nextInt(31);
        numberLabel.setAlignment(Align.center);
        numberLabel.setPosition(getWidth() * 0.5f - numberLabel.getWidth() / 2, getHeight() * 0.5f - numberLabel.getHeight() / 2);
        numberLabel.setText(String.format(Locale.ENGLISH,"%d", this.number));
        addActor(numberLabel);

        setOrigin(getWidth() / 2, getHeight() / 2);
        // With a centred origin and scale zero, the tile stays hidden until the reveal pulse runs
        // about its middle.
        setScale(0f, 0f);
    }

    // The steps above under the names the number-sort scene (app.colormatch.NumberSortScene) calls.

    public void appear() {
        // Defers to the randomly delayed reveal, so tiles appearing together do not pop in at
        // once.
        scheduleReveal();
    }

    /** A wrong tap ends the round: every tile shakes and collapses. */
    public void freeze() {
        playCollectAnimation();
    }

    /**
     * Always goes to the off-board tap handler, whatever onBoard says.
     */
    public void handleTap() {
        handleLowPopTap();
    }
}
