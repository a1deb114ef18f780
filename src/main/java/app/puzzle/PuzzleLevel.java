/*
 * Runs a tile-based word puzzle level on top of BaseLevel. handleTouch hit-tests the tiles and,
 * depending on levelType, sends the touch to the correct-word, correct-blank or wrong-tile
 * handler. Each handler recolours tiles, starts their ShadowLabel backdrops, runs scene2d actions
 * or tween-engine timelines, and schedules follow-up work on the screen's navigator timer. The
 * answerHistory backdrops are looked up with the same index as tiles, so the two lists must stay
 * aligned. For levelType 44 a correct word is rebuilt from its TypoFix by replaceWord, which
 * inserts new solved tiles and calls checkAnswers to lay every tile out again. This class only
 * ever clears touchEnabled.
 */
package app.puzzle;

import android.graphics.PointF;

import app.analytics.RandomUtil;
import app.colormatch.BrevityScreen;
import app.colormatch.TyposScreen;
import app.core.SoundManager;
import app.game5.GamePlayScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import fonts.FontManager;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.quiz.TypoFix;
import game.quiz.TypoQuestion;

import java.util.ArrayList;
import java.util.Locale;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import levels.BaseLevel;

import questions.SoundChannel;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class PuzzleLevel extends BaseLevel<GamePlayScreen> {

    /**
     * Supplies the per-word TypoFix entries; a tile's wordIndex indexes into getFixes().
     */
    public TypoQuestion clueList;
    /**
     * When set, levelType 44 touches only react on solved tiles, and submitTile also clears the
     * wrong mark.
     */
    public boolean quickSubmit;

    /**
     * Spawns a pooled particle burst at the tile's centre, but only when the screen is a
     * BrevityScreen or TyposScreen; on any other screen nothing happens. The effect is scaled to
     * 0.9 of the screen's current scale and tinted with correctColor. It is added to the screen's
     * effect list before it is started.
     */
    public void flashTile(WordTile tile) {
        Array effectList = null;
        ParticleEffect e = null;

        if (screen instanceof BrevityScreen) {
            effectList = ((BrevityScreen) screen).particleEffects;
            e = ((BrevityScreen) screen).explodeEmitter.obtain();
        }

        if (screen instanceof TyposScreen) {
            effectList = ((TyposScreen) screen).effects;
            e = ((TyposScreen) screen).explosionActor.obtain();
        }

        if (e != null && effectList != null) {
            float currentScale = screen.getCurrentScale();
            e.scaleEffect(currentScale * 0.9f);

            for (ParticleEmitter p : e.getEmitters()) {
                // Each emitter's x and y scale is set from its current highMin multiplied by the
                // same 0.9 × currentScale factor.
                float valX = p.getXScale().getHighMin();
                float valY = p.getYScale().getHighMin();

                p.getXScale().setHigh(valX * currentScale * 0.9f);
                p.getYScale().setHigh(valY * currentScale * 0.9f);

                // A single RGB triplet gives the tint one colour over the whole particle lifetime.
                p.getTint().setColors(new float[]{
                        correctColor.r, correctColor.g, correctColor.b
                });

                p.getTransparency().setScaling(new float[]{
                        currentScale, currentScale, currentScale, currentScale
                });
            }

            // The tile centre is in this level's local space and is converted to stage
            // coordinates, where the effect is positioned.
            Vector2 tilePos = localToStageCoordinates(new Vector2(tile.getX(Align.center), tile.getY(Align.center)));
            e.setPosition(tilePos.x, tilePos.y);
            effectList.add(e);
            e.start();
        }
    }

    /**
     * Plays the whoosh effect at volume 0.6 on the effects channel; checkAnswers uses it for
     * levelType 38.
     */
    void playWhoosh() {
        app.core.SoundManager.getInstance().play(SoundChannel.EFFECTS, "soundFX/whosh.mp3", 0.6f);
    }

    /**
     * Rebuilds each fix's mistake text from the live tiles. For every word index, the texts of its
     * word-letter tiles are joined with single spaces in tile order. Non-empty results are then
     * assigned to fixes in the order they were collected.
     */
    void refreshClueTexts() {
        ArrayList<String> clueTexts = new ArrayList<>();

        for (int i = 0; i < clueList.getFixes().size(); i++) {
            String clueText = "";
            for (int j = 0; j < tiles.size(); j++) {
                WordTile tile = tiles.get(j);

                if (tile.isWordLetter && tile.wordIndex == i) {
                    if (clueText.length() == 0) {
                        clueText = tile.getActor().getText().toString();
                    } else {
                        clueText = String.format(Locale.ENGLISH, "%s %s", clueText, tile.getActor().getText().toString());
                    }
                }
            }

            if (!clueText.equals("")) {
                clueTexts.add(clueText);
            }
        }

        for (int i = 0; i < clueTexts.size(); i++) {
            String clueText = clueTexts.get(i);
            TypoFix fix = clueList.getFixes().get(i);
            fix.setMistake(clueText);
        }
    }

    /**
     * Disables touch and marks every blank tile with the rightLabel style, a leftFace backdrop and
     * a sideways shake. Two seconds later, on the navigator timer, it starts the screen's model.
     */
    public void beginRound() {
        touchEnabled = false;
        app.core.SoundManager.getInstance().play(SoundChannel.EFFECTS, "soundFX/ready1.mp3", 0.7f);

        for (int i = 0; i < this.tiles.size(); ++i) {
            WordTile tile = this.tiles.get(i);
            if (tile.isBlank) {
                // answerHistory shares its index with tiles, so i selects this tile's backdrop.
                ShadowLabel shadowLabel = answerHistory.get(i);
                tile.getActor().setStyle(rightLabel);
                shadowLabel.shadowColor = leftFace;
                shadowLabel.startShadow();
                animateTileBounce(tile, shadowLabel);

            }

        }

        this.screen.addDelayedTask(this.screen.navigator.timer, new Task() {
            @Override
            public void run() {
                screen.model.start();
            }
        }, 2);
    }

    /**
     * Shakes the tile and its backdrop sideways: two rounds of moving 0.7 × rightFaceOut size
     * right and then left, 0.1 s per move, then back to centre, 0.5 s in total. For example, with
     * a size of 20 the swing is ±14 units. All targets come from the tile's centre at call time,
     * so the backdrop is also moved onto the tile's centre.
     */
    void animateTileBounce(WordTile tile, ShadowLabel shadowLabel) {
        SequenceAction seq1;
        MoveToAction move1 = Actions.moveToAligned(tile.getX(Align.center) + rightFaceOut.getSize() * 0.7f, tile.getY(Align.center), Align.center, 0.1f);
        MoveToAction move2 = Actions.moveToAligned(tile.getX(Align.center) - rightFaceOut.getSize() * 0.7f, tile.getY(Align.center), Align.center, 0.1f);
        MoveToAction move3 = Actions.moveToAligned(tile.getX(Align.center), tile.getY(Align.center), Align.center, 0.1f);
        RepeatAction seq2 = Actions.repeat(2, Actions.sequence(move1, move2));
        seq1 = Actions.sequence(seq2, move3);

        // For levelType 44 the tile's colour then fades to leftLabel over 0.15 s once the shake
        // ends.
        if (levelType == 44) {
            seq1 = Actions.sequence(seq2, move3, Actions.run(() -> tile.getActor().addAction(Actions.color(leftLabel, 0.15f))));

        }
        tile.addAction(seq1);

        // A separate set of actions is built for the backdrop because a scene2d action belongs to
        // one actor at a time.
        MoveToAction move4 = Actions.moveToAligned(tile.getX(Align.center) + rightFaceOut.getSize() * 0.7f, tile.getY(Align.center), Align.center, 0.1f);
        MoveToAction move5 = Actions.moveToAligned(tile.getX(Align.center) - rightFaceOut.getSize() * 0.7f, tile.getY(Align.center), Align.center, 0.1f);
        MoveToAction move6 = Actions.moveToAligned(tile.getX(Align.center), tile.getY(Align.center), Align.center, 0.1f);
        RepeatAction seq4 = Actions.repeat(2, Actions.sequence(move4, move5));
        SequenceAction seq3 = Actions.sequence(seq4, move6);

        // For levelType 44 the backdrop then scales its height to zero over 0.15 s.
        if (levelType == 44) {
            seq3 = Actions.sequence(seq4, move6, Actions.scaleTo(1, 0, 0.15f));
        }
        shadowLabel.addAction(seq3);
    }

    /**
     * Writes answerWord into the first active tile: a "_______" placeholder in its text is
     * replaced, otherwise the whole text becomes answerWord. After 0.2 s the tile reveals the text
     * and checkAnswers runs. The active tile is then hidden, or re-filled in revealed form when
     * removeNextFrame is set. The break limits this to one tile.
     */
    public void fillActiveBlank(String answerWord, boolean removeNextFrame) {
        for (int i = 0; i < tiles.size(); ++i) {
            final WordTile tile = tiles.get(i);
            if (tile.isActive) {
                if (tile.getActor().getText().toString().contains("_______")) {
                    tile.displayText = tile.getActor().getText().toString().replace("_______", answerWord);
                } else {
                    tile.displayText = answerWord;
                }

                DelayAction a1 = Actions.delay(0.2f);
                RunnableAction a3 = Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tile.revealText();
                    }
                });
                RunnableAction a2 = Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        revealActiveTile();
                    }
                });
                RunnableAction a4 = Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hideActiveTile();
                    }
                });

                // Swaps the final step from hideActiveTile to revealActiveTile.
                if (removeNextFrame) {
                    a4 = a2;
                }
                tile.addAction(Actions.sequence(a1, a3, Actions.run(this::checkAnswers), a4));
                break;
            }
        }
    }

    /**
     * Selects a random word that has no solved and no answered tile. The candidate indices are
     * shuffled and the first is taken, so each candidate is equally likely. It does nothing when
     * no candidate remains.
     */
    public void findSolvedWords() {
        int wordCount = clueList.getFixes().size();
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < wordCount; i++) {
            boolean solved = false;
            for (int j = 0; j < tiles.size(); j++) {
                WordTile tile = tiles.get(j);
                if (tile.solved && tile.wordIndex == i) {
                    solved = true;
                    break;
                }

                if (tile.answered && tile.wordIndex == i) {
                    solved = true;
                    break;
                }
            }

            if (!solved) {
                indices.add(i);
            }
        }

        shuffleIndices(indices);
        if (indices.size() > 0) {
            selectWord(indices.get(0));
        }
    }

    /**
     * Shows the wrong mark at the bottom-left corner (getX/getY without an alignment) of the first
     * solved tile, only on a TyposScreen.
     */
    public void notifyActiveTile() {
        for (int i = 0; i < tiles.size(); i++) {
            final WordTile tile = tiles.get(i);
            if (tile.solved) {
                if (screen instanceof TyposScreen) {
                    ((TyposScreen) screen).showWrongMark(new Vector2(tile.getX(), tile.getY()));
                    break;
                }
            }
        }
    }

    /**
     * Index last passed to selectWord.
     */
    int selectedWord;

    /**
     * Makes a word the current target. Its fix is flagged done, and each of its letter tiles gets
     * the streakReady style, answered = true, an activeColor backdrop and a 1.1× pulse over 0.3 s
     * that ends with resetText. The wrong mark appears once, at the word's first tile.
     * refreshCards runs 0.3 s later, matching the pulse length.
     */
    void selectWord(final int index) {
        selectedWord = index;
        TypoFix fix = clueList.getFixes().get(index);
        fix.setDone(true);

        touchEnabled = false;
        app.core.SoundManager.getInstance().play(SoundChannel.EFFECTS, "soundFX/ready1.mp3", 0.3f);

        boolean played = false;

        for (int i = 0; i < tiles.size(); i++) {
            WordTile tile = tiles.get(i);
            if (tile.isWordLetter && tile.wordIndex == index) {
                ShadowLabel shadowLabel = answerHistory.get(i);

                tile.getActor().setStyle(streakReady);
                tile.answered = true;

                shadowLabel.shadowColor = activeColor;
                shadowLabel.setScale(1);
                shadowLabel.startShadow();

                // The tile pulses relative to tileScale, while the backdrop pulses around its own
                // base scale of 1.
                ScaleToAction seq1 = Actions.scaleTo(tileScale * 1.1f, tileScale * 1.1f, 0.15f);
                ScaleToAction seq2 = Actions.scaleTo(tileScale, tileScale, 0.15f);

                SequenceAction seq = Actions.sequence(seq1, seq2, Actions.run(() -> {
                    tile.resetText();
                }));
                // Clearing pending actions first stops an earlier shake or pulse from fighting
                // this one.
                tile.clearActions();
                tile.addAction(seq);

                SequenceAction seq3 = Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.15f));

                shadowLabel.clearActions();
                shadowLabel.addAction(seq3);

                if (!played) {
                    if (screen instanceof TyposScreen) {
                        ((TyposScreen) screen).showWrongMark(new Vector2(tile.getX(), tile.getY()));
                    }
                    played = true;
                }
            }
        }

        this.screen.addDelayedTask(this.screen.navigator.timer, new Task() {
            @Override
            public void run() {
                refreshCards();
            }
        }, 0.3f);
    }

    /**
     * Stops effect sounds and opens the fix popup for the tile's word at the tile's bottom-left
     * corner, passing the fix string from TypoFix.getFix.
     */
    public void submitTile(WordTile tile) {
        SoundManager.getInstance().stop(SoundChannel.EFFECTS);

        TypoFix typoFix = clueList.getFixes().get(tile.wordIndex);
        String correctString = typoFix.getFix();
        if (screen instanceof TyposScreen) {
            ((TyposScreen) screen).openTypoFix(tile.wordIndex, new Vector2(tile.getX(), tile.getY()), correctString);
        }

        if (quickSubmit) {
            if (screen instanceof TyposScreen) {
                ((TyposScreen) screen).clearWrongMark();
            }
        }
    }

    /**
     * Shuffles the list in place with the Fisher–Yates method: position i swaps with a random
     * position from i to the end. For a size of 3, i = 1 draws nextInt(2) + 1, which is 1 or 2. An
     * empty list is left unchanged.
     */
    public void shuffleIndices(ArrayList<Integer> indices) {
        int wordCount = indices.size();
        for (int i = 0; i < wordCount; i++) {
            int randIndex = RandomUtil.nextInt(wordCount - i) + i;
            Integer word = indices.get(randIndex);
            indices.set(randIndex, indices.get(i));
            indices.set(i, word);
        }
    }

    /**
     * Settles the board after an answer. Tiles flagged needsLayout, such as those created by
     * replaceWord, snap to homePosition and tween in over 0.15 s while their backdrop grows from
     * zero width. Every other tile tweens back to its home position over 0.3 s. For levelType 38
     * it then punctuates the sentence and calls the screen's show hook.
     */
    public void checkAnswers() {
        checking = true;

        if (levelType == 38) {
            playWhoosh();
        }

        clearHighlights();
        updateProgress();
        stopTimers();

        if (variant == 1) {
            playCompletion();
        }

        WordTile lastTile = null;
        WordTile firstTile = null;
        boolean needsRestore = false;

        if (levelType == 44) {
            updateCrossword();
        }

        for (int i = 0; i < tiles.size(); ++i) {
            WordTile tile = tiles.get(i);

            // firstTile and lastTile end up as the first and last non-blank tiles in list order.
            if (!tile.isBlank && firstTile == null) {
                firstTile = tile;
            }

            if (!tile.isBlank) {
                lastTile = tile;
            }

            // Any tile away from its home centre makes the final show hook wait 0.9 s instead of
            // 0.45 s.
            if (tile.getX(Align.center) != tile.homePosition.x || tile.getY(Align.center) != tile.homePosition.y) {
                needsRestore = true;
            }

            if (tile.needsLayout) {
                ShadowLabel shadowLabel = answerHistory.get(i);
                shadowLabel.shadowColor = leftFace;
                // The backdrop starts at zero width and scales to (1, 0.8) over 0.15 s.
                shadowLabel.setScaleY(1);
                shadowLabel.setScaleX(0);

                shadowLabel.startShadow();
                ScaleToAction seq1 = Actions.scaleTo(1, 0.8f, 0.15f);
                ScaleToAction seq2 = Actions.scaleTo(1, 0.8f, 0.15f);
                shadowLabel.addAction(Actions.sequence(seq1));

                Vector2 pos = tile.homePosition;
                tile.setPosition(pos.x, pos.y, Align.center);
                tile.needsLayout = false;

                tile.getActor().setStyle(firstStreak);

                tile.getColor().a = 0.f;
                // New tiles start transparent at 0.8 × tileScale; the parallel tweens target 1.0
                // and tileScale on the popup clock.
                tile.setScale(tileScale * 0.8f);
                Tween a1 = Tween.to(tile, 3, 0.15f).target(1.0f);
                Tween a2 = Tween.to(tile, 2, 0.15f).target(tileScale, tileScale).ease(TweenEquations.easeOutCubic);

                Timeline.createParallel().push(a1).push(a2).start(screen.popupClock);

            } else {
                // The target is the bottom-left corner that centres the tile on homePosition: for
                // example, a tile 40 wide with home x 100 goes to x 80.
                Tween.to(tile, 1, 0.3f).target(tile.homePosition.x - tile.getWidth() / 2.f, tile.homePosition.y - tile.getHeight() / 2.f).ease(TweenEquations.easeOutCubic).start(screen.popupClock);
            }
        }

        // Left-to-right text that does not start with '.' and does not end with the Arabic
        // question mark gets a '.' prepended. Right-to-left text gets category appended when it
        // does not already end with it, with a leading space unless category is '.'.
        if (levelType == 38) {
            if (lastTile != null) {
                StringBuilder text = ((Label) lastTile.getActor()).getText();
                if (!FontManager.rightToLeft) {
                    if (String.format(Locale.ENGLISH, "%s", text).charAt(0) != '.') {
                        if (!text.toString().endsWith("\u061f")) {
                            ((Label) lastTile.getActor()).setText(String.format(Locale.ENGLISH, "%s", "." + text));
                        }
                    }
                } else {
                    if (text.charAt(text.length() - 1) != category) {
                        StringBuilder word = null;
                        if (category == '.') {
                            word = new StringBuilder().append(text).append(category);
                        } else {
                            word = new StringBuilder().append(" ").append(text).append(category);
                        }
                        ((Label) lastTile.getActor()).setText(word);
                    }
                }
            }

            // In right-to-left mode the first non-blank tile's first character is upper-cased.
            if (FontManager.rightToLeft) {
                if (firstTile != null) {
                    StringBuilder text = ((Label) firstTile.getActor()).getText();
                    StringBuilder capital = new StringBuilder(text.substring(0, 1).toUpperCase(Locale.ENGLISH) + text.substring(1));
                    ((Label) firstTile.getActor()).setText(capital);
                }
            }

            if (needsRestore) {
                screen.addDelayedTask(screen.navigator.timer, new Task() {
                    @Override
                    public void run() {
                        screen.onShowHook();
                    }
                }, 0.9f);
            } else {
                screen.addDelayedTask(screen.navigator.timer, new Task() {
                    @Override
                    public void run() {
                        screen.onShowHook();
                    }
                }, 0.45f);
            }
        }
    }

    /**
     * Hit-tests tiles in list order with a rectangle centred on each tile and sized by actor size
     * × tileScale. For example, a 40×20 actor at tileScale 1.5 centred at (100, 50) covers x
     * 70–130 and y 35–65. Only tiles that pass the test are handled further.
     */
    public void handleTouch(Vector2 touchPoint) {
        if (touchEnabled) {
            for (int i = 0; i < tiles.size(); i++) {
                WordTile tile = tiles.get(i);
                Rectangle bounds = new Rectangle(tile.getX(Align.center) - (tile.getActor().getWidth() * tileScale) / 2.f,
                        tile.getY(Align.center) - (tile.getActor().getHeight() * tileScale) / 2.f,
                        tile.getActor().getWidth() * tileScale,
                        tile.getActor().getHeight() * tileScale);

                if (bounds.contains(touchPoint)) {
                    // Tiles whose text is empty or a lone newline never react.
                    if (tile.getActor().getText().toString().equalsIgnoreCase("") || tile.getActor().getText().toString().equalsIgnoreCase("\n")) {
                        continue;
                    }

                    // For levelType 44, solved tiles submit, unsolved word letters start the
                    // correct-word flow, and any other tile counts as wrong; with quickSubmit only
                    // solved tiles react. A submit does not return, so a later overlapping tile
                    // can also react.
                    if (levelType == 44) {
                        if (quickSubmit) {
                            if (tile.solved) {
                                submitTile(tile);
                            }
                        } else {
                            if (tile.solved) {
                                submitTile(tile);
                            } else if (tile.isWordLetter && !tile.solved) {
                                startWordCorrect(tile, i);
                                return;
                            } else {
                                handleWrongTile(tile, i);
                                return;
                            }
                        }
                    } else if (levelType == 38) {
                        // For levelType 38 the screen is notified first; a blank tile is the
                        // correct answer and any other tile is wrong.
                        screen.onAnswerHook();

                        if (tile.isBlank) {
                            markTileCorrect(tile, i);
                        } else {
                            handleWrongTile(tile, i);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles a correct answer for levelType 38. Every blank tile gets a correctColor backdrop and
     * a particle flash. The backdrop's timeline runs untargeted 0.1 s and 0.05 s tweens around
     * targets (1, 1.2) over 0.2 s and (1, 0) over 0.15 s, 0.5 s in all. checkAnswers follows after
     * 0.65 s, once that timeline has finished.
     */
    public void markTileCorrect(WordTile tile, int index) {
        touchEnabled = false;

        screen.onIntroShown();
        screen.onCorrectAnswer();

        for (int i = 0; i < tiles.size(); ++i) {
            WordTile blankTile = tiles.get(i);
            if (blankTile.isBlank) {
                ShadowLabel shadowLabel = answerHistory.get(i);
                blankTile.getActor().setStyle(rightLabel);
                shadowLabel.shadowColor = correctColor;
                shadowLabel.startShadow();

                blankTile.addAction(Actions.sequence(Actions.delay(0.1f), Actions.delay(0.4f)));

                Tween a1 = Tween.to(shadowLabel, 2, 0.2f).target(1.f, 1.2f).ease(TweenEquations.easeOutCubic);
                Tween a2 = Tween.to(shadowLabel, 2, 0.15f).target(1.f, 0.f);

                Timeline.createSequence().push(Tween.to(shadowLabel, -1, 0.1f)).push(a1).push(Tween.to(shadowLabel, -1, .05f)).push(a2).start(screen.popupClock);

                flashTile(blankTile);
            }
        }

        screen.addDelayedTask(screen.navigator.timer, new Task() {
            @Override
            public void run() {
                checkAnswers();
            }
        }, 0.65f);
    }

    /**
     * Handles a correct word for levelType 44. Score and correctTaps only rise when the tile was
     * not already answered, and the casts require the screen to be a TyposScreen. Each letter of
     * the word shrinks to 0.8 × tileScale while its backdrop height collapses over 0.12 s. The
     * word is then rebuilt by replaceCurrentWord after 0.12 s.
     */
    void startWordCorrect(WordTile tile, int index) {
        this.touchEnabled = false;

        SoundManager.getInstance().pause(SoundChannel.EFFECTS);

        if (!tile.answered) {
            screen.onCorrectAnswer();
            ((TyposScreen) screen).awardPoints();
            ((GamePlayScreen) screen).correctTaps++;
        }

        final int wordIndex = tile.wordIndex;
        // Kept so that the delayed replaceCurrentWord knows which word to rebuild.
        lastTouchedWord = wordIndex;

        screen.showAnswerMarkAt(true, new PointF(tile.getX(Align.center), tile.getY(Align.center)));

        for (int i = 0; i < tiles.size(); i++) {
            WordTile wordTile = tiles.get(i);
            if (wordTile.isWordLetter && wordTile.wordIndex == wordIndex) {

                // A word that selectWord marked as answered had a wrong mark shown, which is
                // cleared here.
                if (wordTile.answered) {
                    if (screen instanceof TyposScreen) {
                        ((TyposScreen) screen).clearWrongMark();
                    }
                }

                ShadowLabel shadowLabel = answerHistory.get(i);

                wordTile.getActor().setStyle(rightLabel);

                shadowLabel.shadowColor = correctColor;
                shadowLabel.startShadow();

                SequenceAction seq = Actions.sequence(Actions.scaleTo(tileScale * 0.8f, tileScale * 0.8f, 0.12f), Actions.delay(0.12f));
                wordTile.clearActions();
                wordTile.addAction(seq);

                SequenceAction seq2 = Actions.sequence(Actions.scaleTo(1, 0, 0.12f));
                shadowLabel.clearActions();
                shadowLabel.addAction(seq2);

                flashTile(wordTile);
            }
        }

        this.screen.addDelayedTask(this.screen.navigator.timer, new Task() {
            @Override
            public void run() {
                replaceCurrentWord();
            }
        }, 0.12f);
    }

    /**
     * Handles a wrong tile. It mutes effects, gives the tile a rightFace backdrop and shakes it.
     * For levelType 44 it counts a wrong tap and calls refreshCards after 0.65 s. For levelType 38
     * it re-marks every blank tile and calls screen.onEnter after 1.5 s.
     */
    public void handleWrongTile(WordTile tile, final int index) {
        touchEnabled = false;

        SoundManager.getInstance().mute(SoundChannel.EFFECTS);

        if (levelType == 44) {
            ((GamePlayScreen) screen).wrongTaps++;
            screen.onWrongAnswer();
        }

        tile.getActor().setStyle(rightLabel);

        // index is the tile's position in tiles, which matches its backdrop in answerHistory.
        ShadowLabel shadowLabel = answerHistory.get(index);
        shadowLabel.shadowColor = rightFace;
        shadowLabel.startShadow();
        shadowLabel.setScale(1.0f);

        animateTileBounce(tile, shadowLabel);

        if (levelType == 44) {
            screen.addDelayedTask(screen.navigator.timer, new Task() {
                @Override
                public void run() {
                    refreshCards();
                }
            }, 0.65f);
        }

        if (levelType == 38) {
            for (int i = 0; i < tiles.size(); i++) {
                WordTile tile1 = tiles.get(i);
                if (tile1.isBlank) {
                    ShadowLabel shadowLabel1 = answerHistory.get(i);

                    tile1.getActor().setStyle(rightLabel);
                    shadowLabel1.shadowColor = leftFace;
                    shadowLabel1.startShadow();
                }
            }

            screen.addDelayedTask(screen.navigator.timer, new Task() {
                @Override
                public void run() {
                    screen.onEnter();
                }
            }, 1.5f);
        }
    }

    @Override
    public void onAnswerSelected(String id, int line, Rectangle point, String email) {
        super.onAnswerSelected(id, line, point, email);
        // For levelType 44, once the base handling has run, the fixes' mistake texts are re-synced
        // with the tile texts.
        if (levelType == 44) {
            refreshClueTexts();
        }
    }

    /**
     * Rebuilds a word from its correct text. Newlines are dropped, the text is split on single
     * spaces, and one new tile is created per piece. The new tiles are transparent, solved and
     * flagged needsLayout, so the checkAnswers call below tweens them in. refreshCards runs 0.3 s
     * later.
     */
    public void replaceWord(int wordIndex) {
        TypoFix typoFix = clueList.getFixes().get(wordIndex);
        String correctString = typoFix.getCorrectText();
        correctString = correctString.replaceAll("\n", "");

        String[] word = correctString.split(" ");

        // If no tile belongs to the word, replaceStart stays 0 and lengthTiles stays 0, so nothing
        // is removed and the new tiles go in at the front.
        int replaceStart = 0;
        for (int i = 0; i < tiles.size(); i++) {
            WordTile tile = tiles.get(i);
            if (tile.isWordLetter && tile.wordIndex == wordIndex) {
                replaceStart = i;
                break;
            }
        }

        int lengthTiles = 0;
        for (int i = 0; i < tiles.size(); i++) {
            WordTile tile = tiles.get(i);
            if (tile.isWordLetter && tile.wordIndex == wordIndex) {
                lengthTiles++;
            }
        }

        // The word's tiles are assumed to be contiguous: lengthTiles removals at the same index
        // delete them. For example, [a, b0, b1, c] for word b removes index 1 twice.
        for (int i = 0; i < lengthTiles; i++) {
            WordTile tile = tiles.get(replaceStart);
            screen.dropAndRemoveActor(tile);
            tiles.remove(replaceStart);
        }

        WordTile previousTile = tiles.get(0);

        for (int i = 0; i < word.length; i++) {
            String letter = word[i];

            Label labelActor = new Label(FontManager.getInstance().shape(letter), screen.findFont(fontName));
            WordTile newTile = new WordTile(labelActor);
            newTile.setTransform(true);
            newTile.getActor().pack();
            newTile.getActor().setStyle(leftLabel);
            newTile.getColor().a = 0;

            newTile.wordIndex = wordIndex;
            newTile.solved = true;
            newTile.needsLayout = true;

            registerTile(newTile);
            // Inserting at replaceStart + i keeps the new pieces in reading order where the old
            // tiles were.
            tiles.add(replaceStart + i, newTile);
        }

        if (screen instanceof TyposScreen) {
            ((TyposScreen) screen).completeRound();
        }

        checkAnswers();

        screen.addDelayedTask(screen.navigator.timer, new Task() {
            @Override
            public void run() {
                refreshCards();
            }
        }, 0.3f);
    }

    /**
     * Fills the first active tile in revealed form.
     */
    public void revealActiveTile() {
        for (int i = 0; i < tiles.size(); ++i) {
            WordTile tile = tiles.get(i);
            if (tile.isActive) {
                tile.fillFrom(screen, true, levelType);

                break;
            }
        }
    }

    /**
     * Fills the first active tile in hidden form.
     */
    public void hideActiveTile() {
        for (int i = 0; i < tiles.size(); ++i) {
            WordTile tile = tiles.get(i);
            if (tile.isActive) {
                tile.fillFrom(screen, false, levelType);

                break;
            }
        }
    }

    /**
     * Word index saved by startWordCorrect.
     */
    int lastTouchedWord;

    public void replaceCurrentWord() {
        replaceWord(lastTouchedWord);
    }

    /**
     * Returns the centre of the first active tile, or (0, 0) when no tile is active.
     */
    public Vector2 getActiveTilePosition() {
        for (int i = 0; i < tiles.size(); ++i) {
            WordTile tile = tiles.get(i);
            if (tile.isActive) {
                return new Vector2(tile.getX(Align.center), tile.getY(Align.center));
            }
        }

        return new Vector2(0, 0);
    }

    /**
     * Counts words that have at least one solved tile; the break counts each word once.
     */
    public int countSolvedWords() {
        int count = 0;
        int wordCount = clueList.getFixes().size();

        for (int i = 0; i < wordCount; i++) {
            for (int j = 0; j < tiles.size(); j++) {
                WordTile tile = tiles.get(j);
                if (tile.solved && tile.wordIndex == i) {
                    count++;
                    break;
                }
            }
        }

        return count;
    }

    /**
     * Counts words that have a solved or answered tile. For example, with word 0 solved and word 1
     * only answered, this returns 2 while countSolvedWords returns 1.
     */
    public int countAnsweredWords() {
        int count = 0;
        int wordCount = clueList.getFixes().size();

        for (int i = 0; i < wordCount; i++) {
            for (int j = 0; j < tiles.size(); j++) {
                WordTile tile = tiles.get(j);
                if (tile.solved && tile.wordIndex == i) {
                    count++;
                    break;
                }
                if (tile.answered && tile.wordIndex == i) {
                    count++;
                    break;
                }
            }
        }

        return count;
    }
}
