/*
 * Runs a word-connect round: the letters of the round's longest word sit on a circular wheel, the
 * player drags across them to spell words, and words that match the round's slots reveal their
 * tiles on a 13 by 13 grid. initLevelState builds the HUD once, then onPrepare (and later
 * restartBoard) runs computeLetterSlots, resetRound, loadSlots, buildTiles and buildGrid in that
 * order, because each step reads lists the previous one filled. Touch input flows touchDown →
 * selectTile → touchDragged → touchUp → resetSelection → submitWord, which reveals a slot, records
 * a bonus word or shakes the label. Once allWordsRevealed holds, onRoundWin → finishTurn →
 * afterMove either rebuilds the board for the next round or finishes the game, while a draining
 * progress bar tween ends the turn as a loss through onAnimationEnd. Every popup pauses
 * tweenManager through resetProgress, and the popup's close path resumes it through dismissDialog.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.words.ContentReportItem;

import questions.Assets;
import questions.ColorPalette;
import common.SoundBank;
import common.WordDictionary;
import common.WordLoader;

import config.GameConfig;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import canvas.GameCanvasImpl;

import app.game5.GamePlayScreen;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Locale;

import app.core.Analytics;
import app.core.ContentReportCache;
import managers.GameManager;
import managers.ProgressStore;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import popups.PopupDialog;

import game.quiz.ItemInfo;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import fonts.FontFactory;
import text.Language;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.analytics.RandomUtil;

import cards.CardActor;

import app.evtelor.ConnectBar;
import app.evtelor.LetterTile;
import app.evtelor.LineIndicator;

import wordpopups.WordPopup;

/**
 * Also receives raw touch events as an InputProcessor; touchDown, touchDragged and touchUp return
 * false on every path, so the events are not consumed here.
 */
public class EvteLorScreen extends GamePlayScreen implements InputProcessor {

    public static String logTag;

    /**
     * letters holds one string per wheel tile, taken from the round's longest slot word by
     * pickWordBoard; bonusWords collects valid dictionary words that are not slots and survives
     * across rounds, because resetRound clears it only in the first round.
     */
    ArrayList<String> letters, bonusWords;
    /**
     * Grid matrix indexed [row][col], rows × cols in size, built by buildTiles; every word slot is
     * walked through it from its start cell one step per letter.
     */
    ArrayList<ArrayList<LetterTile>> gridTiles;
    /**
     * Distinct grid tiles covered by at least one slot word; a tile where two words cross is added
     * once, so its size is the number of letter cells used for scoring and layout.
     */
    ArrayList<LetterTile> placedTiles;
    /**
     * Wheel tiles in list order; showGuide and refreshHintArrow use indices 0 to 2, and
     * shuffleTiles replaces the list so index order keeps matching the new positions.
     */
    ArrayList<LetterTile> handTiles;
    /**
     * Tiles in the current drag, in the order touched; currentWord joins their letters, and
     * selectTile uses the second-to-last entry to detect backtracking.
     */
    ArrayList<LetterTile> selectedTiles;
    /**
     * Connector lines already fixed between consecutive selected tiles; the segment still
     * following the finger is held separately in line.
     */
    ArrayList<LineIndicator> lineSegments;

    // level options
    ArrayList<ItemInfo> wordSlots;
    /**
     * One entry per non-tutorial round, each passed to wordLoader.loadWords by loadSlots;
     * slotIndex tracks the next entry to use.
     */
    ArrayList<Integer> slotSizes;
    /**
     * Latest touch in stage coordinates; each touch event replaces it with a new Vector2, so
     * anything that should follow the finger, such as line.end, must be reassigned after the swap.
     */
    Vector2 touchPoint;
    /**
     * Free board area between boardTop and the top bar; layoutFits centres the used tiles
     * vertically on it.
     */
    Rectangle boardBounds;
    ArrayList<ItemInfo> unusedWords;
    /**
     * Live connector from the last selected tile to the finger; null when no drag is in progress.
     */
    LineIndicator line;
    /**
     * Bar drawn under the word label during a drag; showTempWord creates it and each submit
     * outcome animates it away and removes it.
     */
    ConnectBar pointer;
    WordDictionary dictionary;
    WordLoader wordLoader;
    /**
     * Tutorial hand pointer and the guide image over the wheel; removeGuides detaches and nulls
     * both, disableGuides only hides them.
     */
    Image hintSprite, guideSprite;
    /**
     * Grid tile template sized at the current gridScale; only its width and height are read, to
     * space grid tiles and to test the layout.
     */
    Image gridSprite;
    Image tileShadow;
    Image wheelShadow;
    /**
     * wordLabel shows the word being dragged, hintLabel is the bonus-count badge inside favButton,
     * and bonusFlyLabel is the copy that flies to that badge.
     */
    Container<Label> wordLabel, hintLabel, bonusFlyLabel;
    /**
     * connectCount counts words revealed this round, hintsUsedThisRound and hintCountTotal count
     * hints per round and per game, quickSolves counts wins with 15% or less of the bar left, and
     * mistakeCount counts rounds lost to the timer.
     */
    int rows, cols, connectCount, hintsUsedThisRound, hintCountTotal, quickSolves, mistakeCount;
    /**
     * difficulty runs from 1 to 30; streak counts consecutive one-tile submissions; pointsPerWord
     * is the score per newly revealed tile; multiplier is the combo factor raised by onShowHook.
     */
    int difficulty, tapCount, streak, wordCount, revealedTileCount, pointsPerWord, multiplier;
    int slotIndex;
    /**
     * Pointer id that began the current drag; -1 when none, and touchDragged and touchUp ignore
     * other pointers.
     */
    int activePointer = -1;

    /**
     * Set once a drag reaches two tiles; from then on three one-tile submissions no longer open
     * the drag tutorial.
     */
    private boolean dragTutorialShown;
    /**
     * inputEnabled gates all play input, dragging marks an active drag, and shuffling locks the
     * shuffle button for 0.5 seconds after a shuffle.
     */
    boolean tutorialMode, inputEnabled, touchMoved, dragging, shuffling;
    /**
     * 0 while the tutorial expects a horizontal word, 1 while it expects a vertical one, and 2
     * after restartBoard has shown the HUD for the first real round.
     */
    int tutorialStage;
    /**
     * barDuration is the length of the draining part of the progress tween, bounceDelay the total
     * stagger of the last tile drop, pulseScale grows with each click sound and resets in
     * revealWord, and boardTop is the y above which the grid lives.
     */
    float barDuration, bounceDelay, pulseScale, boardTop;
    /**
     * Reduced by buildGrid in steps of 0.02 until the grid fits.
     */
    float gridScale = 1.0F;
    /**
     * Picks bgColor in pickBackground; values 0 to 6 have their own colour and any other value
     * uses the last one.
     */
    int backgroundIndex;

    ImageButton dictButton;
    Image topBar3;
    Image progressBar3;
    Image progressFill2;

    ImageButton wheel, favButton, hintButton, shuffleButton;
    private Color bgColor;

    public EvteLorScreen(Context context, GameConfig config, int levelIndex) {
        super(context, config, levelIndex);
    }

    /**
     * Only slots already flipped count, and the name comparison is case-sensitive; openDefinition
     * passes strings copied from the slot names by buildTiles, so those match exactly.
     */
    private boolean hasFoundWord(String word) {
        for (ItemInfo word2 : wordSlots) {
            if (word2.flipped && word2.name.equals(word)) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void resetProgress() {
        // Pausing the tween manager freezes the progress bar timeline while a popup is open;
        // dismissDialog resumes it.
        tweenManager.pause();
    }

    void updateTimeBonus() {
        // Score per tile shrinks as the board grows: difficulty 5 with 10 placed tiles gives (1700
        // + 20000) / 10 = 2170. placedTiles must be non-empty, so this runs after buildTiles.
        pointsPerWord = (difficulty * 340 + 20000) / placedTiles.size();
        // Spreads the score across rounds: 2170 with 3 rounds becomes 723.
        if (host.getRoundCount() >= 2) {
            pointsPerWord = (int) ((float) pointsPerWord / host.getRoundCount());
        }
    }

    public void showBonusFoundPopup() {
        // Panel shown when a bonus word is entered a second time; it fades in to about 0.745
        // alpha, holds for 1.5 seconds, fades out and removes itself.
        Image imageActor = new Image(host.getScaledRegion("word_connect/connect_popup.png", 1.1F));
        host.applyScaledSize(imageActor, "word_connect/connect_popup.png", 1.1F);
        // Align value 1 is centre, so the panel is centred horizontally at one and a half times
        // boardTop.
        imageActor.setPosition(screenWidth * .5F, boardTop + boardTop * .5F, 1);
        imageActor.setColor(ColorPalette.panelColor());
        // Starts fully transparent so the alpha action below can fade it in.
        imageActor.getColor().a = 0.0F;

        addActor(imageActor);
        String free = context.getString(com.alrilin.android.R.string.bonus_found);
        // Text is passed through Language.shape before display, as is done for every label on this
        // screen.
        Container<Label> bonus_label = new Container<>(new Label(Language.getInstance().shape(free), getLabelStyle("evteLorBonusLabelStyle")));
        bonus_label.setTransform(true);
        bonus_label.getActor().pack();
        bonus_label.setOrigin(1);
        bonus_label.setScale(0.8F);
        bonus_label.getActor().setColor(ColorPalette.labelColor());
        bonus_label.getColor().a = 1.0F;

        bonus_label.setPosition(imageActor.getX(1), imageActor.getY(1), 1);

        addActor(bonus_label);
        new Vector2(screenWidth * .5F, imageActor.getY(1) + boardTop * 0.05F);

        // Panel timeline: 0.5 s fade in, 1.5 s hold, 0.5 s fade out, then a one-shot action that
        // detaches it.
        imageActor.addAction(Actions.sequence(
                Actions.alpha(0.74509805F, 0.5F),
                Actions.delay(1.5F),
                Actions.fadeOut(0.5F),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        EvteLorScreen.this.removeActor(imageActor);
                        return true;
                    }
                }));

        // The text follows the same timing but is removed 0.2 s after the panel.
        bonus_label.addAction(Actions.sequence(
                Actions.fadeIn(0.5F),
                Actions.delay(1.5F),
                Actions.fadeOut(0.5F),
                Actions.delay(0.2F),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        EvteLorScreen.this.removeActor(bonus_label);
                        return true;
                    }
                }));

    }

    @Override
    public void playCardSound() {
        // Played when a drag backs up over the previous tile.
        GameManager.getInstance().playSound(SoundBank.current, "soundFX/pop0.mp3", 1.0F);
    }

    public void buildGrid() {

        // Every build starts from full scale so a previous round's shrinking does not carry over.
        gridScale = 1.0F;
        gridSprite = new Image(host.getScaledRegion("word_connect/connect_gridb.png", 1.0F));
        host.applyScaledSize(gridSprite, "word_connect/connect_gridb.png", gridScale);
        // The first test uses the positions buildTiles just set; later passes rebuild the
        // template, re-place every tile with resizeGrid and test again.
        boolean layout_ok = layoutFits(1.0F);
        // Shrinks by 0.02 per pass and stops only when layoutFits accepts; layoutFits also moves
        // the tiles, so the last pass leaves them centred.
        while (!layout_ok) {
            gridScale -= 0.02F;
            gridSprite = new Image(host.getScaledRegion("word_connect/connect_gridb.png", gridScale));
            host.applyScaledSize(gridSprite, "word_connect/connect_gridb.png", gridScale);
            resizeGrid();
            layout_ok = layoutFits(gridScale);
        }
    }

    public void submitBonusWords() {
        // Pauses the timer before the popup; the popup's close callback resumes it on the game
        // thread through runLater.
        resetProgress();
        // The popup reads the word list from ContentReportCache, so the list is stored before it
        // is shown.
        ContentReportCache.getInstance().setBonusWords(bonusWords);
        WordPopup.forWordList(3, () -> runLater(this::dismissDialog), gameId)
                .show(host.getFragment().getActivity().getFragmentManager(), "");
    }

    @Override
    public void playChimeSound() {
        GameManager.getInstance().playSound(SoundBank.current, "soundFX/chime2.mp3", 0.8F);
    }

    public boolean layoutFits(float scale) {

        // Bounding box of used tile centres: minimums start at the screen size and maximums at 0
        // so the first tile sets all four.
        float minX = screenWidth;
        float maxX = 0;
        float maxY = 0;
        float minY = screenHeight;
        float width = 0, height = 0;
        // Tile width and height are read from the last placed tile; all grid tiles share one size,
        // so any tile gives the same half-size padding.
        for (int q = 0; q < placedTiles.size(); ++q) {
            Actor t2 = placedTiles.get(q);
            width = t2.getWidth();
            height = t2.getHeight();
            if (t2.getX(1) < minX) {
                minX = t2.getX(1);
            }
            if (t2.getX(1) > maxX) {
                maxX = t2.getX(1);
            }
            if (t2.getY(1) < minY) {
                minY = t2.getY(1);
            }
            if (t2.getY(1) > maxY) {
                maxY = t2.getY(1);
            }

        }
        // Expands the centre box by half a tile on each side to get the true edges.
        float left_edge = minX - width * 0.5F;
        float bottom_edge = minY - height * 0.5F;
        // Example: centres from x 100 to 300 with width 40 give left edge 80 and width 260; on a
        // 720-wide screen offsetX is 360 − 130 − 80 = 150, so the box spans 230 to 490.
        float width2 = maxX + width * 0.5F - left_edge;
        float height2 = maxY + height * 0.5F - bottom_edge;

        // vertical centre of the free board area
        float grid_height2 = boardBounds.y + boardBounds.height * 0.5F;

        // shift that centres the used tiles on the board
        float offsetX = screenWidth * 0.5F - (width2 * 0.5F) - left_edge;
        float offsetY = grid_height2 - (height2 * 0.5F) - bottom_edge;
        float right_edge = screenWidth;
        float top_edge = screenHeight;
        // Every grid tile moves by the same offset, unused ones included, so rows and columns stay
        // aligned.
        for (int i = 0; i < gridTiles.size(); i++) {
            ArrayList<LetterTile> arrayList = gridTiles.get(i);
            for (int k = 0; k < arrayList.size(); k++) {
                LetterTile complexSprite = arrayList.get(k);
                complexSprite.setPosition(complexSprite.getX(1) + offsetX, complexSprite.getY(1) + offsetY, 1);

                // Only tiles that carry a letter count; right_edge ends as the smallest x centre
                // and top_edge as the smallest y centre of those tiles.
                if (complexSprite.getX(1) <= right_edge && complexSprite.inGrid) {
                    right_edge = complexSprite.getX(1);
                }
                if (complexSprite.getY(1) <= top_edge && complexSprite.inGrid) {
                    top_edge = complexSprite.getY(1);
                }
            }
        }
        // Near full scale the grid needs 2.5 template widths free on the left and its lowest
        // centre above 1.2 × boardTop; once the scale is below 0.9 the limits relax to 0.7 widths
        // and 1.04 × boardTop.
        if (scale >= 0.9F) {
            if (right_edge >= gridSprite.getWidth() * 2.5F && top_edge > boardTop * 1.2F) { // space to left and above
                return true;
            }
        } else if (right_edge >= gridSprite.getWidth() * 0.7F && top_edge > boardTop * 1.04F) { // space to left and above
            return true;
        }
        return false;
    }

    public void submitDictionaryWords() {
        // Collects the names of found slots in slot order for the dictionary popup.
        ArrayList<String> dictWords = new ArrayList<>();
        for (int i = 0; i < wordSlots.size(); i++) {
            ItemInfo word = wordSlots.get(i);
            if (word.flipped) {
                dictWords.add(word.name);
            }
        }
        // The timer pauses before either branch; each way out of this method leads back to
        // dismissDialog.
        resetProgress();
        if (!dictWords.isEmpty()) {
            ContentReportCache.getInstance().setDictionaryWords(dictWords);
            // List mode 4 shows the found words; its close callback resumes the timer.
            WordPopup.forWordList(4, () -> runLater(this::dismissDialog), gameId)
                    .show(host.getFragment().getActivity().getFragmentManager(), "");
            return;
        }

        // With no found words a single-button dialog explains this; both buttons and a dismiss
        // resume the timer.
        try {
            ConfirmDialog dialog = ConfirmDialog.withMessage(com.alrilin.android.R.string.dictionary,
                    context.getString(com.alrilin.android.R.string.no_dictionary_words),
                    com.alrilin.android.R.string.continue_w, -1);
            dialog.firstListener = view -> runLater(this::dismissDialog);
            dialog.secondListener = view -> runLater(this::dismissDialog);
            dialog.dismissListener = (source, which) -> dismissDialog();

            dialog.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            dismissDialog();
        }
    }

    public void onHintPressed() {
        // Once the player has confirmed a hint before, the preference is 1 and hints are used at
        // once with no dialog.
        if (host.getPrefs().getInt("connectHintAlert", 0) == 1) {
            if (inputEnabled && !dragging) {
                useHint();
            }
            return;
        }
        if (inputEnabled && !dragging) {
            // The confirmation path runs only when no drag is active and input is enabled, so a
            // hint cannot land mid-drag.
            Analytics.getInstance().logEvent("ConnectHintAttempt");

            // resetProgress runs before the dialog is requested, so a failed request can resume.
            resetProgress();

            // An IllegalStateException from showing the dialog is not reported; other
            // failures are logged. Either way dismissDialog runs.
            try {
                ConfirmDialog confirmDialog = ConfirmDialog.withButtons(-1,
                        com.alrilin.android.R.string.hint_will_deduct, com.alrilin.android.R.string.no,
                        com.alrilin.android.R.string.yes);
                // Yes: resume the timer, then use the hint on the game thread; useHint still needs
                // inputEnabled and no drag.
                confirmDialog.secondListener = view -> {
                    runLater(() -> {
                        dismissDialog();
                        useHint();
                    });
                    // Stored in the click handler right away, so the confirmation is skipped from
                    // the next press on.
                    host.getPrefs().edit().putInt("connectHintAlert", 1).apply();
                };
                // No: only resume the timer.
                confirmDialog.firstListener = view -> runLater(this::dismissDialog);
                confirmDialog.dismissListener = (source, which) -> dismissDialog();

                confirmDialog.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
                // Logged only after show returned without throwing.
                Analytics.getInstance().logEvent("ConnectHintAlert");

            } catch (IllegalStateException ex) {
                dismissDialog();
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                dismissDialog();
            }
        }
    }

    public void showBonusAlert() {
        // One-time explanation shown after the first bonus word; it does not pause the timer.
        try {
            ConfirmDialog dialog = ConfirmDialog
                    .withText(com.alrilin.android.R.string.bonus_alert, com.alrilin.android.R.string.continue_w);

            // commit writes the preference synchronously, so showBonusCount reads 1 on the next
            // bonus word.
            dialog.firstListener = view -> host.getPrefs().edit().putInt("connectBonusAlert", 1).commit();
            dialog.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());

        } catch (IllegalStateException ex) {
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Called from resetSelection when a drag ends, while selectedTiles still holds the drag;
     * touchUp only gets here with a non-empty selection.
     */
    public void submitWord() {
        String word = currentWord();
        ItemInfo found = null;

        // Counts one-tile submissions in a row; any longer drag resets the count.
        if (selectedTiles.size() == 1) {
            streak++;
        } else {
            streak = 0;
        }

        // Case-insensitive match against the slot names; found stays null when nothing matches.
        for (int i = 0; i < wordSlots.size(); i++) {
            found = wordSlots.get(i);
            if (found.name.equalsIgnoreCase(word)) {
                break;
            } else {
                found = null;
            }
        }

        // word direction: 0 = horizontal, 1 = reversed, 2 = vertical
        if (tutorialMode) {

            // Tutorial stage 0 accepts only a horizontal slot (kind 0 or 1), then blocks input,
            // redraws the guide for stage 1 after 0.5 s and re-enables input at 0.8 s.
            if (found != null && tutorialStage == 0 && (found.kind == 1 || found.kind == 0)) {
                revealWord(found);
                tutorialStage = 1;
                inputEnabled = false;
                schedule(game.timer, new Timer.Task() {

                    @Override
                    public void run() {
                        showGuide();
                    }
                }, 0.5F);
                schedule(game.timer, new Timer.Task() {

                    @Override
                    public void run() {
                        enableInput();
                    }
                }, 0.8F);
            } else if (found != null && tutorialStage == 1 && found.kind == 2) {
                revealWord(found);
            } else {
                // Any other tutorial submission is rejected and the guide is redrawn for the
                // current stage.
                showWrongShake();
                showGuide();
            }
        } else if (found != null) {
            revealWord(found);
        } else if (dictionary.contains(word) && word.length() >= 3) {
            if (!isBonusWord(word)) {
                bonusWords.add(word);
                animateBonusWord();
                addPoints(80);
            } else {
                showRepeatedBonusWord();
            }
        } else {
            showWrongShake();
        }

        // Three one-tile submissions in a row open the drag tutorial, unless a drag of two or more
        // tiles has already happened.
        if (streak == 3 && !dragTutorialShown) {
            streak = 0;
            showDragTutorial();
        }
    }

    public void onBonusPressed() {

        // Latin languages with at least one bonus word get the list popup; everything else falls
        // through to a plain dialog.
        if (!bonusWords.isEmpty() && Language.isLatin) {
            submitBonusWords();
            return;
        }

        // Default text when no bonus words exist yet.
        String n = context.getString(com.alrilin.android.R.string.no_bonus_words);
        String joined = "";
        if (!bonusWords.isEmpty()) {
            n = "";
            for (int i = 0; i < bonusWords.size(); ++i) {

                // Joins with ", ": ["CAT", "ACT"] gives "CAT, ACT"; Locale.ENGLISH keeps the
                // format independent of the device locale.
                if (i == 0) {
                    n = bonusWords.get(i);
                } else {
                    n += String.format(Locale.ENGLISH, ", %s", bonusWords.get(i));
                }
            }
        }
        try {
            if (!bonusWords.isEmpty()) {
                for (int i = 0; i < bonusWords.size(); i++) {

                    if (i == 0) {
                        joined = bonusWords.get(i);
                    } else {
                        joined += String.format(Locale.ENGLISH, ", %s", bonusWords.get(i));
                    }
                }
                n = joined;
            }

            ConfirmDialog dialog = ConfirmDialog.withMessage(com.alrilin.android.R.string.bonus_words,
                    n, com.alrilin.android.R.string.continue_w, -1);
            // The single button only closes the dialog; this path never paused the timer, so
            // nothing needs resuming.
            dialog.firstListener = view -> {
            };

            dialog.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public void afterMove() {

        // After the last real round the game ends; a tutorial round never takes this branch even
        // if the round counter is at its last value.
        if (host.getCurrentRound() == host.getRoundCount() && !tutorialMode) {
            // Difficulty is adjusted once per game, from counters gathered over all rounds.
            adjustDifficulty();
            if (Language.isLatin) {
                reportBonusWords();
            }
            clearBoard();
            // HUD bars fade out over 0.2 s and the game finishes 0.25 s later, after the fades are
            // done.
            topBar3.addAction(Actions.fadeOut(0.2F));
            progressBar3.addAction(Actions.fadeOut(0.2F));
            progressFill2.addAction(Actions.fadeOut(0.2F));

            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    onWordBoardReady();
                }
            }, 0.25F);
        } else if (tutorialMode) {
            removeGuides();
            tutorialMode = false;
            clearBoard();
            restartBoard();
        } else {
            // Normal case: advance the round, then clear and rebuild for it.
            host.nextRound();
            clearBoard();
            restartBoard();
        }

    }

    /**
     * Reveals one tile for free, used by revealUntilSolved after a timeout.
     */
    void hintRandomTile() {
        int kind = 0; // direction
        ArrayList<LetterTile> startPositions = new ArrayList<>();
        ArrayList<LetterTile> match = new ArrayList<>();
        int row = 0, col = 0;
        LetterTile complexSprite = null;
        // Walks every slot from its start cell, word.width as row and word.height as column,
        // collecting tiles not yet finished; first letters go to one list, other letters to
        // another, and a crossing tile can be collected once per word.
        for (int k = 0; k < wordSlots.size(); k++) {
            ItemInfo word = wordSlots.get(k);
            row = word.width;
            col = word.height;
            kind = word.kind;
            for (int i = 0, e = word.name.length() - 1; i <= e; ++i) {
                complexSprite = gridTiles.get(row).get(col);
                if (!complexSprite.finished) {
                    if (i == 0) {
                        startPositions.add(complexSprite);
                    } else {
                        match.add(complexSprite);
                    }
                }
                // Direction 0 steps right, 1 steps left, 2 steps down a row.
                if (kind == 0) {
                    col++;
                } else if (kind == 1) {
                    col--;
                } else if (kind == 2) {
                    row++;
                }
            }
        }
        // First letters take priority, so the player sees where a word starts before its middle
        // letters.
        if (!startPositions.isEmpty()) {
            startPositions.get(RandomUtil.nextInt(startPositions.size())).revealFree();
            // Flips any slot whose tiles are now all revealed.
            markSolvedWords();
        } else if (!match.isEmpty()) {
            match.get(RandomUtil.nextInt(match.size())).revealFree();
            markSolvedWords();
        }
    }

    public void removeGuides() {
        if (hintSprite != null) {
            removeActor(hintSprite);
            hintSprite = null;
        }
        if (guideSprite != null) {
            removeActor(guideSprite);
            guideSprite = null;
        }
    }

    void revealUntilSolved() {
        // Hints are given one at a time until every slot cell is revealed; m records whether
        // anything was missing.
        boolean m = false;
        while (!allWordsRevealed()) {
            hintRandomTile();
            m = true;
        }

        float delay = 0;
        if (m) {
            // With tiles to show, waits 2.5 s so the player can read the answers; otherwise the
            // turn ends at once.
            delay = 2.5F;
        }

        schedule(game.timer, new Timer.Task() {

            @Override
            public void run() {
                // Ends the turn as a loss through finishTurn(false).
                onLayoutDone();
            }
        }, delay);
    }

    public void clearBoard() {
        // Removes grid tiles that carry letters, the wheel tiles and the connectors, then the
        // label, bar and live line.
        for (int i = 0; i < placedTiles.size(); ++i) {
            removeActor(placedTiles.get(i));
        }
        for (int i = 0; i < handTiles.size(); ++i) {
            removeActor(handTiles.get(i));
        }
        for (int i = 0; i < lineSegments.size(); ++i) {
            removeActor(lineSegments.get(i));
        }
        if (wordLabel != null) {
            removeActor(wordLabel);
            wordLabel = null;
        }
        if (pointer != null) {
            removeActor(pointer);
            pointer = null;
        }
        if (line != null) {
            removeActor(line);
            line = null;
        }
        // Replaces every per-round list, so references held from before this call point at the old
        // lists.
        resetRound();
    }

    /**
     * Called for the first tile of a drag: replaces any old label and bar with a label holding the
     * first letter, centred between the wheel controls and boardTop.
     */
    public void showTempWord() {

        if (wordLabel != null) {
            removeActor(wordLabel);
            wordLabel = null;
        }
        if (pointer != null) {
            removeActor(pointer);
            pointer = null;
        }

        String letter = selectedTiles.get(0).letter;
        wordLabel = new Container<>(new Label(Language.getInstance().shape(letter), getLabelStyle("evteLorTempLabelStyle")));
        wordLabel.getActor().pack();
        wordLabel.setTransform(true);
        wordLabel.setOrigin(1);
        wordLabel.setPosition(screenWidth * 0.5F, boardTop - hintButton.getHeight() * 0.85F, 1);

        // Non-Latin text is lifted by 20% of the label's height.
        if (!Language.isLatin) {
            wordLabel.setY(wordLabel.getY() + wordLabel.getActor().getHeight() * .2F);
        }
        addActor(wordLabel);

        pointer = new ConnectBar(this);
        // The bar spans the label's width; for non-Latin text both ends sit 10% of the label
        // height lower.
        pointer.start = new Vector2(wordLabel.getX(1) - wordLabel.getActor().getWidth() * 0.5F, wordLabel.getY(1) - (Language.isLatin ? 0.0F : wordLabel.getActor().getHeight() * 0.1F));
        pointer.end = new Vector2(wordLabel.getX(1) + wordLabel.getActor().getWidth() * 0.5F, wordLabel.getY(1) - (!Language.isLatin ? wordLabel.getActor().getHeight() * 0.1F : 0.0F));
        pointer.screen = this;
        // The bar takes a copy of bgColor, so later colour changes on the bar do not alter the
        // shared background colour.
        pointer.setBarColor(bgColor.cpy());
        pointer.setPosition(pointer.start.x, pointer.start.y, 1);

        pointer.updateBar();
        // Placed before the label in the draw order so the bar draws under the text.
        getRoot().addActorBefore(wordLabel, pointer);
        pointer.showBar();
    }

    public void startLine(LetterTile tile) {
        line = new LineIndicator();
        // Anchored at the tile centre; its end shares the current touchPoint object so it follows
        // the finger until touchDragged assigns a new one.
        line.start = new Vector2(tile.getX(1), tile.getY(1));
        line.end = touchPoint;
        line.screen = this;
        line.color = bgColor;
        line.update();
        line.setPosition(tile.getX(1), tile.getY(1), 1);
        // Inserted right after the wheel in the stage order, so it draws above the wheel.
        getRoot().addActorAfter(wheel, line);
        // The line pulses only while at least one wheel tile is not inactive.
        if (!allHandTilesFixed()) {
            line.startPulse();
        }
    }

    /**
     * Tutorial animation: a dim guide image over the wheel plus a hand that loops over the first
     * three wheel tiles; at least three wheel tiles must exist.
     */
    public void showGuide() {
        removeGuides();
        String guide_name;

        // Stage 1 uses the second guide image; every other stage uses the first.
        if (tutorialStage == 1) {
            guide_name = "word_connect/connect_guide2.png";
        } else {
            guide_name = "word_connect/connect_guide1.png";
        }
        guideSprite = new Image(host.getRegion(guide_name));
        host.applySize(guideSprite, guide_name);

        guideSprite.setOrigin(1);
        guideSprite.setPosition(wheel.getX(1), wheel.getY(1), 1);
        // Grey and transparent at first; the loop fades it in and out each cycle.
        guideSprite.setColor(ColorPalette.rgb(70.0F, 70.0F, 70.0F));
        guideSprite.getColor().a = 0.0F;
        getRoot().addActorAfter(wheel, guideSprite);

        Actor first_tile = handTiles.get(0);
        Actor second_tile = handTiles.get(1);
        Actor third_tile = handTiles.get(2);

        hintSprite = new Image(host.getScaledRegion(Assets.AssetNames.handPointer, 0.6F));
        host.applyScaledSize(hintSprite, Assets.AssetNames.handPointer, 0.6F);
        hintSprite.setOrigin(0.22F, 0.9F);

        // Offsetting by 22% of the width and 90% of the height puts that point of the hand image
        // on the tile centre.
        hintSprite.setPosition(first_tile.getX(1) - hintSprite.getWidth() * 0.22F,
                first_tile.getY(1) - hintSprite.getHeight() * 0.9F);

        // In stage 1 the hand starts on the second tile instead of the first.
        if (tutorialStage == 1) {
            hintSprite.setPosition(second_tile.getX(1) - hintSprite.getWidth() * 0.22F,
                    second_tile.getY(1) - hintSprite.getHeight() * 0.9F);
        }
        hintSprite.getColor().a = 0.0F;
        addActor(hintSprite);

        // Fades the guide image to about 0.51 alpha at the start of each cycle.
        Action lambda_1 = new Action() {
            @Override
            public boolean act(float delta) {
                fadeGuideIn();
                return true;
            }
        };
        DelayAction step1 = Actions.delay(0.6F);
        AlphaAction lambda_2 = Actions.fadeIn(0.3F);

        MoveToAction move_to_end1 = Actions.moveTo(second_tile.getX(1) - hintSprite.getWidth() * 0.22F,
                second_tile.getY(1) - hintSprite.getHeight() * 0.9F, 0.7F);

        // Stage 0 traces tiles 1 → 2 → 3; stage 1 traces 2 → 1 → 3, so the second leg differs by
        // stage.
        MoveToAction move_to_end2 = tutorialStage == 1
                ? Actions.moveTo(first_tile.getX(1) - hintSprite.getWidth() * 0.22F,
                first_tile.getY(1) - hintSprite.getHeight() * 0.9F, 0.7F)
                : move_to_end1;

        MoveToAction move_to_end3 = Actions.moveTo(third_tile.getX(1) - hintSprite.getWidth() * 0.22F,
                third_tile.getY(1) - hintSprite.getHeight() * 0.9F, 0.7F);
        AlphaAction lambda_3 = Actions.fadeOut(0.3F);
        Action lambda_4 = new Action() {
            @Override
            public boolean act(float delta) {
                fadeGuideOut();
                return true;
            }
        };

        DelayAction step2 = Actions.delay(0.4F);

        // Repeats forever: reposition, guide in, 0.6 s wait, hand in, two moves of 0.7 s, guide
        // out, enable input, hand out, 0.4 s pause.
        RepeatAction repeatAction =
                Actions.forever(
                        Actions.sequence(
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // Re-reads the tile positions each cycle so the hand
                                        // follows tiles that have moved since the loop began.
                                        refreshHintArrow();
                                        return true;
                                    }
                                },
                                lambda_1,
                                step1,
                                lambda_2,
                                move_to_end2,
                                move_to_end3,
                                lambda_4,
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // Input is re-enabled after the hand has shown the whole
                                        // path once.
                                        enableInput();
                                        return true;
                                    }
                                },
                                lambda_3,
                                step2
                        )
                );

        hintSprite.addAction(repeatAction);
    }

    public void computeLetterSlots() {
        // The grid is 13 × 13 cells; slot start cells and directions must stay inside it.
        rows = 13;
        cols = 13;
        // Length of the draining part of the progress tween: 100 in fast mode, 600 otherwise.
        barDuration = AlrilinApplication.isFastMode() ? 100.0F : 600.0F;
        int rand_index = getRandomIndex();

        // Difficulty 1 gives two rounds, valued 2 and 3 for advanced players and 1 and 2
        // otherwise.
        if (difficulty == 1) {

            if (GameManager.getInstance().isAdvancedPlayer(gameId)) {
                slotSizes.add(2);
                slotSizes.add(3);
            } else {
                slotSizes.add(1);
                slotSizes.add(2);
            }

        } else if (difficulty <= 3) {
            slotSizes.add(2);
            slotSizes.add(1);
        } else if (difficulty <= 6) {
            // Difficulties 4 to 6 give one round valued 3, or two such rounds when the host plays
            // two or more rounds.
            if (host.getRoundCount() >= 2) {
                slotSizes.add(3);
            }
            slotSizes.add(3);

        } else if (difficulty <= 10) {
            // Difficulties 7 to 10: rand_index up to 10 gives 2, 11 to 40 gives 4, above 40 gives
            // 3.
            int letter_count = 2;
            if (rand_index > 10) {
                if (rand_index <= 40) {
                    letter_count = 4;
                } else {
                    letter_count = 3;
                }
            }
            slotSizes.add(letter_count);
        } else if (difficulty <= 15) {
            // Difficulties 11 to 15: up to 45 gives 4, 46 to 50 gives 2, above 50 gives 3; for
            // example 30 gives 4 and 70 gives 3.
            int letter_count = 2;
            if (rand_index <= 45) {
                letter_count = 4;
            } else if (rand_index > 50) {
                letter_count = 3;
            }
            slotSizes.add(letter_count);
        } else if (difficulty <= 20) {
            // Difficulties 16 to 20: up to 45 gives 4, 46 to 80 gives 3, above 80 gives 5.
            int letter_count = 3;
            if (rand_index <= 45) {
                letter_count = 4;
            } else if (rand_index > 80) {
                letter_count = 5;
            }
            slotSizes.add(letter_count);

        } else if (difficulty <= 25) {
            // Difficulties 21 to 25: up to 35 gives 4, 36 to 70 gives 3, above 70 gives 5.
            int letter_count = 3;
            if (rand_index <= 35) {
                letter_count = 4;
            } else if (rand_index > 70) {
                letter_count = 5;
            }
            slotSizes.add(letter_count);
        } else {
            // Above 25: up to 35 gives 4, 36 to 65 gives 3, above 65 gives 5.
            int letter_count = 3;
            if (rand_index <= 35) {
                letter_count = 4;
            } else if (rand_index > 65) {
                letter_count = 5;
            }
            slotSizes.add(letter_count);
        }

        // Adds one extra round per extra word count; each is valued 3, except that the last is
        // valued 4 for an advanced player with long words enabled.
        int addWordsPerSkill = GameManager.getInstance().getExtraWordCount(gameId);
        if (addWordsPerSkill > 0) {
            boolean longWordEnabled = GameManager.getInstance().isExtraLongEnabled();
            boolean isAdvanced = GameManager.getInstance().isAdvancedPlayer(gameId);

            for (int w = 0; w < addWordsPerSkill; ++w) {
                boolean isLast = w == addWordsPerSkill - 1;
                if (isAdvanced) {
                    if (isLast && longWordEnabled) {
                        slotSizes.add(4);
                    } else {
                        slotSizes.add(3);
                    }
                } else if (isLast && longWordEnabled) {
                    slotSizes.add(3);
                } else {
                    slotSizes.add(3);
                }
            }
        }
    }

    public void shuffleList(ArrayList<LetterTile> arrayList) {
        // Shuffles in place: each position i swaps with the element at RandomUtil.nextInt(t - i) +
        // i, so positions already passed are never touched again.
        int t = arrayList.size();
        for (int i = 0; i < t; ++i) {
            int r = RandomUtil.nextInt(t - i) + i;
            LetterTile tile = arrayList.get(r);
            arrayList.set(r, arrayList.get(i));
            arrayList.set(i, tile);
        }
    }

    /**
     * Runs once at game end; the new value is saved per game id so the next game starts from it.
     */
    void adjustDifficulty() {

        // A game with no timeouts and no low-bar wins raises difficulty by 1, up to 30, provided
        // no more than 6 hints were used; with more hints it stays and is not saved.
        if (mistakeCount < 1 && quickSolves < 1) {
            if (mistakeCount == 0 && hintCountTotal <= 6) {
                if (difficulty < 30) {
                    difficulty++;
                }
                ProgressStore.getInstance().saveLevel(difficulty, gameId);
            }
            return;
        }

        // Any timeout or low-bar win lowers difficulty by 1, down to 1; for example 7 becomes 6.
        if (difficulty > 1) {
            difficulty--;
        }

        ProgressStore.getInstance().saveLevel(difficulty, gameId);
    }

    public void animateTiles() {
        // Drops every visible grid tile, starting with the bottom-right cell and working back,
        // each starting 0.02 s after the previous one.
        float wave = 0.0F;
        for (int row = rows - 1; row >= 0; row--) {
            for (int col = cols - 1; col >= 0; col--) {
                LetterTile tile2 = gridTiles.get(row).get(col);
                if (tile2.isVisible()) {
                    // Each tile fades and falls 3.5 tile heights over 0.4 s with an accelerating
                    // curve.
                    SequenceAction a0 = Actions.sequence(Actions.delay(wave),
                            Actions.run(() -> tile2.fadeOut()),
                            Actions.moveToAligned(tile2.getX(1), tile2.getY(1) - tile2.getHeight() * 3.5F,
                                    1, 0.4F, Interpolation.pow3In));

                    tile2.addAction(a0);
                    wave += 0.02F;
                }
            }
        }
        // Total stagger, so finishTurn can wait until the last tile has started falling; 12
        // visible tiles give 0.24 s.
        bounceDelay = wave;
    }

    /**
     * Compares grid coordinates rather than object identity, so a crossing cell reached by a
     * second word is recognised.
     */
    public boolean containsTileAt(ArrayList<LetterTile> tile_list_var, int row_var, int col_var) {

        for (int i = 0; i < tile_list_var.size(); i++) {
            LetterTile letterTile = tile_list_var.get(i);
            if (letterTile.row == row_var && letterTile.col == col_var) {
                return true;
            }
        }
        return false;
    }

    public void jiggleTiles() {
        for (int i = 0; i < placedTiles.size(); i++) {
            LetterTile letterTile = placedTiles.get(i);
            // Each tile pops in after a random whole multiple of 0.1 s, staggering the board's
            // appearance.
            letterTile.popIn(0.1F * RandomUtil.nextInt(3));
        }
    }

    public void resetSelection() {

        // Deselects and removes connectors before submitting, but the selection list itself must
        // survive until submitWord has read the word.
        for (int i = 0; i < selectedTiles.size(); i++) selectedTiles.get(i).deselect();
        for (int i = 0; i < lineSegments.size(); i++) {
            removeActor(lineSegments.get(i));
        }
        if (line != null) {
            removeActor(line);
            line = null;
        }
        // submitWord reads selectedTiles, wordLabel and pointer, so the fresh lists are created
        // only after it returns.
        submitWord();
        selectedTiles = null;
        lineSegments = null;
        selectedTiles = new ArrayList<>();
        lineSegments = new ArrayList<>();
    }

    public void animateButtons() {
        // The wheel and its shadow start invisible and at half size for the pop-in.
        wheel.getColor().a = 0.0F;
        wheelShadow.getColor().a = 0.0F;
        wheel.setOrigin(1);
        wheel.setScale(0.5F);
        Interpolation p = Interpolation.pow3Out;
        // Pops to 1.1, dips to 0.9, settles at 1.0, then builds the wheel tiles, so the tiles
        // appear only after the wheel is at its final size.
        SequenceAction action = Actions.sequence(
                Actions.scaleTo(1.1F, 1.1F, 0.14F, p),
                Actions.scaleTo(0.9F, 0.9F, 0.07F),
                Actions.scaleTo(1.0F, 1.0F, 0.3F, p),
                Actions.run(this::layoutHandTiles));

        wheel.addAction(action);
        // Fades the wheel to about 0.82 alpha and its shadow to about 0.35 over 0.3 s.
        wheel.addAction(Actions.alpha(0.8235294F, 0.3F));
        wheelShadow.addAction(Actions.alpha(0.3529412F, 0.3F));
    }

    void onLayoutDone() {
        finishTurn(false);
    }

    public void layoutHandTiles() {
        // Creates one hidden, transparent tile per letter; popIn later shows them.
        for (int i = 0; i < letters.size(); ++i) {
            String letter = letters.get(i);
            LetterTile simpleSprite = new LetterTile();
            simpleSprite.game = this;
            simpleSprite.getStyle().imageUp = new TextureRegionDrawable(host.getRegion("word_connect/connect_letter.png"));
            host.applySize(simpleSprite, "word_connect/connect_letter.png");
            simpleSprite.letter = letter;
            simpleSprite.hinted = true;
            simpleSprite.tint = bgColor;
            simpleSprite.setVisible(false);
            simpleSprite.getColor().a = 0.0F;

            addActor(simpleSprite);

            handTiles.add(simpleSprite);
        }

        int letters_size = handTiles.size();

        // Positions below are fractions of the wheel's box measured from its bottom-left corner.
        float x_offset = wheel.getX(1) - wheel.getWidth() * 0.5F;   // left edge
        float y_offset = wheel.getY(1) - wheel.getHeight() * 0.5F;   // bottom edge

        float gridWidth = wheel.getWidth();
        float gridHeight = wheel.getHeight();

        float tileScale = 1.0F;
        boolean isCentered = false;
        // Six and seven letters shrink the tiles to 0.98 and 0.92 so they fit around the wheel.
        if (letters_size == 6) {
            isCentered = true;
            tileScale = 0.98F;
        } else if (letters_size == 7) {
            isCentered = true;
            tileScale = 0.92F;
        }

        if (isCentered) {
            for (LetterTile x2 : handTiles) {
                x2.setTileScale(tileScale);
                host.applyScaledSize(x2, "word_connect/connect_gridb.png", tileScale);
            }
        }
        // Layouts exist for 3 to 7 letters; with 4, tiles sit left and right at 18.8% and 81.2% of
        // the width, then bottom and top at the same fractions of the height.
        if (letters_size == 3) {
            float bottom_row_y = 0.35F * gridHeight;
            handTiles.get(0).setPosition(0.225F * gridWidth + x_offset, bottom_row_y + y_offset, 1);
            handTiles.get(1).setPosition(0.800F * gridWidth + x_offset, bottom_row_y + y_offset, 1);
            handTiles.get(2).setPosition(gridWidth * 0.5F + x_offset, gridHeight * 0.84F + y_offset, 1);
        } else if (letters_size == 4) {

            handTiles.get(0).setPosition(gridWidth * 0.188F + x_offset, gridHeight * .5F + y_offset, 1);
            handTiles.get(1).setPosition(gridWidth * 0.812F + x_offset, gridHeight * .5F + y_offset, 1);

            handTiles.get(2).setPosition(gridWidth * 0.5F + x_offset, gridHeight * .188F + y_offset, 1);
            handTiles.get(3).setPosition(gridWidth * 0.5F + x_offset, gridHeight * .812F + y_offset, 1);
        } else if (letters_size == 5) {

            float bottom_row_y = 0.25F * gridHeight;
            handTiles.get(0).setPosition(0.280F * gridWidth + x_offset, bottom_row_y + y_offset, 1);
            handTiles.get(1).setPosition(0.720F * gridWidth + x_offset, bottom_row_y + y_offset, 1);
            float top_row_y = 0.60F * gridHeight;
            handTiles.get(2).setPosition(0.180F * gridWidth + x_offset, top_row_y + y_offset, 1);
            handTiles.get(3).setPosition(0.820F * gridWidth + x_offset, top_row_y + y_offset, 1);

            handTiles.get(4).setPosition(gridWidth * 0.5F + x_offset, gridHeight * 0.844F + y_offset, 1);

        } else if (letters_size == 6) {
            float bottom_row_y = 0.366F * gridHeight;
            handTiles.get(0).setPosition(0.170F * gridWidth + x_offset, bottom_row_y + y_offset, 1);
            handTiles.get(1).setPosition(0.830F * gridWidth + x_offset, bottom_row_y + y_offset, 1);

            handTiles.get(2).setPosition(gridWidth * 0.5F + x_offset, 0.14F * gridHeight + y_offset, 1);

            float top_row_y = 0.678F * gridHeight;
            handTiles.get(3).setPosition(0.19F * gridWidth + x_offset, top_row_y + y_offset, 1);
            handTiles.get(4).setPosition(0.81F * gridWidth + x_offset, top_row_y + y_offset, 1);

            handTiles.get(5).setPosition(gridWidth * 0.5F + x_offset, gridHeight * 0.86F + y_offset, 1);

        } else if (letters_size <= 7) {

            float bottom_row_y = 0.17F * gridHeight;
            handTiles.get(0).setPosition(0.35F * gridWidth + x_offset, bottom_row_y + y_offset, 1);
            handTiles.get(1).setPosition(0.65F * gridWidth + x_offset, bottom_row_y + y_offset, 1);

            float mid_row_y = 0.44F * gridHeight;
            handTiles.get(2).setPosition(0.14F * gridWidth + x_offset, mid_row_y + y_offset, 1);
            handTiles.get(3).setPosition(0.86F * gridWidth + x_offset, mid_row_y + y_offset, 1);

            float top_row_y = 0.74F * gridHeight;
            handTiles.get(4).setPosition(0.22F * gridWidth + x_offset, top_row_y + y_offset, 1);
            handTiles.get(5).setPosition(gridWidth * 0.5F + x_offset, gridHeight * 0.88F + y_offset, 1);

            handTiles.get(6).setPosition(gridWidth * 0.8F + x_offset, top_row_y + y_offset, 1);
        }

        // refresh runs after positioning and before the staggered pop-in.
        for (int i = 0; i < handTiles.size(); i++) {
            LetterTile t2 = handTiles.get(i);
            t2.refresh();
            t2.popIn(0.1F * RandomUtil.nextInt(3));
        }
        // The tutorial guide reads the tile positions, so it is drawn 0.3 s after they are placed.
        if (tutorialMode) {
            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    showGuide();
                }
            }, 0.3F);
        }
    }

    public void hideHand() {
        // Shrinks wheel tiles to nothing over 0.3 s; they are removed later by clearBoard.
        for (int i = 0; i < handTiles.size(); i++) {
            LetterTile letterTile = handTiles.get(i);
            letterTile.addAction(Actions.scaleTo(0.0F, 0.0F, 0.3F));
        }
    }

    public void finishTurn(boolean wonRound) {
        // Win: bonus from the bar, then tiles revealed by hints count as wrong and the rest of the
        // placed tiles as correct.
        if (wonRound) {
            updateDifficultyRating();
            correctCount += placedTiles.size() - hintsUsedThisRound;
            wrongCount += hintsUsedThisRound;
            animateTiles();
            hideHand();
            // Waits at least 1.0 s, or bounceDelay + 0.5 when the drop stagger is longer; 0.8 s of
            // stagger gives 1.3 s.
            float randExtra = (0.5F >= bounceDelay ? 0.5F : bounceDelay) + 0.5F;
            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    afterMove();
                }
            }, randExtra);
        } else {
            // Loss: only tiles revealed by the player's own words count as correct; the rest count
            // as wrong and the timeout counts as a mistake.
            correctCount += revealedTileCount;
            wrongCount += placedTiles.size() - revealedTileCount;
            mistakeCount++;
            // Lost boards shrink in place instead of dropping and move on after a fixed 0.4 s.
            hideTiles();
            hideHand();
            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    afterMove();
                }
            }, 0.4F);
        }
    }

    public void fadeGuideIn() {
        // Fades the guide to about 0.51 alpha; needs guideSprite to be set, as showGuide
        // guarantees.
        guideSprite.addAction(Actions.alpha(0.50980395F, 0.3F));
    }

    public void enableShuffle() {
        // Releases the shuffle lock; shuffleTiles schedules this 0.5 s after a shuffle.
        shuffling = false;
    }

    public void fadeGuideOut() {
        guideSprite.addAction(Actions.fadeOut(0.3F));
    }

    public void selectTile(LetterTile letterTile, boolean isFirstTile) {
        // Any tile touch during the tutorial hides the guide and hand until showGuide draws them
        // again.
        if (tutorialMode) {
            disableGuides();
        }
        // First tile of a drag: select it, start the live line and show the label with its letter.
        if (selectedTiles.isEmpty() && isFirstTile) {
            selectedTiles.add(letterTile);
            playLetterSound();
            startLine(letterTile);
            letterTile.select();
            showTempWord();
            return;
        }

        int currSize = selectedTiles.size();

        // Backtracking: moving back onto the second-to-last tile, while it is inactive, drops the
        // last tile from the selection.
        if (currSize > 1 && selectedTiles.get(currSize - 2) == letterTile && letterTile.inactive) {

            playCardSound();
            if (!lineSegments.isEmpty()) {
                if (line != null) {
                    removeActor(line);
                    line = null;
                }
                // pick up the previous line segment again
                line = lineSegments.get(lineSegments.size() - 1);
                // The reused segment now follows the finger again from its original start tile.
                line.end = touchPoint;
                line.update();
                lineSegments.remove(lineSegments.size() - 1);

            }

            // Deselects and drops the last selected tile after its segment was reopened.
            if (!selectedTiles.isEmpty() && selectedTiles.get(selectedTiles.size() - 1) != null) {

                selectedTiles.get(selectedTiles.size() - 1).deselect();
                selectedTiles.remove(selectedTiles.size() - 1);
            }

        } else if (!containsTile(letterTile, selectedTiles)) {
            selectedTiles.add(letterTile);

            playLetterSound();
            // Reaching two tiles marks that the player knows how to drag.
            if (selectedTiles.size() >= 2) {
                dragTutorialShown = true;
            }
            // Closes the live segment at the new tile's centre and keeps it, then starts a fresh
            // live line from that tile.
            line.end = new Vector2(letterTile.getX(1), letterTile.getY(1));
            line.update();
            lineSegments.add(line);
            letterTile.select();
            startLine(letterTile);

        }
        // Runs on every call, backtracking included, so the label and bar match the selection.
        updateWordLabel();
    }

    public void onWordBoardReady() {
        // Hands control back to the host to end the game.
        host.finishGame();
    }

    void openDefinition(LetterTile letterTile) {
        // A tapped grid tile opens definitions only for words already found that pass through it.
        boolean open_h_word = letterTile.horizontalWord != null && hasFoundWord(letterTile.horizontalWord);
        boolean open_v_word = letterTile.verticalWord != null && hasFoundWord(letterTile.verticalWord);
        if (open_h_word || open_v_word) {
            GameManager.getInstance().playClickSound(SoundBank.current);
        }

        String loggedWord = "";

        // A crossing tile with both words found opens a pair popup, listing first the word that
        // starts at this tile; a vertical start wins when both start here.
        if (open_h_word && open_v_word) {
            resetProgress();

            if (letterTile.verticalStart) {
                // Logged as the two words in lower case joined by "/": vertical "CAT" and
                // horizontal "ACT" give "cat/act".
                loggedWord = letterTile.verticalWord.toLowerCase() + "/" + letterTile.horizontalWord.toLowerCase();
                WordPopup.forWordPair(1, letterTile.verticalWord, letterTile.horizontalWord,
                        () -> runLater(this::dismissDialog), gameId)
                        .show(host.getFragment().getActivity().getFragmentManager(), "");
            } else if (letterTile.horizontalStart) {
                loggedWord = letterTile.horizontalWord.toLowerCase() + "/" + letterTile.verticalWord.toLowerCase();
                WordPopup.forWordPair(1, letterTile.horizontalWord, letterTile.verticalWord,
                        () -> runLater(this::dismissDialog), gameId)
                        .show(host.getFragment().getActivity().getFragmentManager(), "");
            } else {
                loggedWord = letterTile.verticalWord.toLowerCase() + "/" + letterTile.horizontalWord.toLowerCase();
                WordPopup.forWordPair(1, letterTile.verticalWord, letterTile.horizontalWord,
                        () -> runLater(this::dismissDialog), gameId)
                        .show(host.getFragment().getActivity().getFragmentManager(), "");
            }
        } else if (open_h_word) {
            // Each popup path pauses the timer first and resumes it in the popup's close callback.
            resetProgress();
            loggedWord = letterTile.horizontalWord.toLowerCase();
            WordPopup.forWord(letterTile.horizontalWord, () -> runLater(this::dismissDialog), gameId)
                    .show(host.getFragment().getActivity().getFragmentManager(), "");
        } else if (open_v_word) {
            resetProgress();
            loggedWord = letterTile.verticalWord.toLowerCase();
            WordPopup.forWord(letterTile.verticalWord, () -> runLater(this::dismissDialog), gameId)
                    .show(host.getFragment().getActivity().getFragmentManager(), "");
        }
        if (open_h_word || open_v_word) {
            Analytics.getInstance().logWordEvent("OpenWordDefinitionFromBoard", loggedWord, gameId);
        }

    }

    public void revealWord(ItemInfo word) {
        // Resets the click-sound growth for the next word.
        pulseScale = 1.0F;
        // A word found again plays a softer sound, pulses its tiles instead of flying copies, and
        // scores only tiles not yet finished.
        boolean alreadyFound = word.flipped;
        word.flipped = true;

        if (!alreadyFound) {
            GameManager.getInstance().playCorrectSound(SoundBank.current);
        } else {
            GameManager.getInstance().playSound(SoundBank.current, "soundFX/ready1.mp3", 0.7F);
        }

        // word.width is the start row and word.height the start column; each letter steps by the
        // word's kind as in the loops elsewhere.
        int r0 = word.width;
        int c0 = word.height;
        LetterTile card_x;
        int word_kind = word.kind;
        int n = word.name.length() - 1;
        // Copies start at the label's left edge and move right for Latin text, or start at its
        // right edge and move left otherwise, one label height above it.
        float x = wordLabel.getX(1) - wordLabel.getActor().getWidth() * 0.5F;
        float y = wordLabel.getY(1) + wordLabel.getActor().getHeight();
        if (!Language.isLatin) {
            x = wordLabel.getX(1) + wordLabel.getActor().getWidth() * 0.5F;
        }
        float delay = 0.2F;
        int word_count = 0;
        for (int i = 0; i <= n; ++i) {
            card_x = gridTiles.get(r0).get(c0);
            // Marked revealed at once, before the copy lands, so allWordsRevealed sees the change
            // in this same call.
            card_x.revealed = true;
            // Tiles already finished, for example by a hint or a crossing word, do not add to the
            // score count.
            if (!card_x.finished) {
                ++word_count;
                revealedTileCount++;
            }

            if (!alreadyFound) {
                // Temporary copy of the grid tile, at 0.9 scale and transparent, that flies from
                // the label to its cell.
                LetterTile props_clone = new LetterTile();
                props_clone.game = this;
                props_clone.getStyle().imageUp = new TextureRegionDrawable(
                        host.getScaledRegion("word_connect/connect_gridb.png", 0.9F));
                host.applyScaledSize(props_clone, "word_connect/connect_gridb.png", 0.9F);
                props_clone.letter = card_x.letter;
                props_clone.row = card_x.row;
                props_clone.col = card_x.col;
                props_clone.dimmed = true;
                props_clone.getColor().a = 0.0F;
                props_clone.prepareCopy();

                addActor(props_clone);

                // measuring label used to space the copies next to the word label
                Container<Label> label_aux = new Container<>(new Label(Language.getInstance().shape(card_x.letter), getLabelStyle("evteLorLabelStyle")));

                // The first copy is indented by 0.3 letter widths and each next one advanced by
                // 1.2, measured from a label in the board's letter style.
                label_aux.getActor().pack();
                if (Language.isLatin) {
                    if (i == 0) {
                        x += label_aux.getWidth() * 0.3F;
                    }
                    props_clone.setPosition(x, y, 1);
                    x += label_aux.getWidth() * 1.2F;
                } else {
                    if (i == 0) {
                        x -= label_aux.getWidth() * 0.3F;
                    }
                    props_clone.setPosition(x, y, 1);
                    x -= label_aux.getWidth() * 1.2F;

                }
                // The growing value is passed as the flight time, so each later letter takes 0.035
                // s longer to land.
                animateTileToSlot(props_clone, card_x, delay);
                delay += 0.035F;

            } else if (word_kind != 0 && word_kind != 1) {
                // A repeated vertical word pulses vertically; kinds 0 and 1 pulse horizontally.
                card_x.pulseVertical();
            } else {
                card_x.pulseHorizontal();
            }

            if (word_kind == 0) {
                c0++;
            } else if (word_kind == 1) {
                c0--;
            } else if (word_kind == 2) {
                r0++;
            }
        }

        // Tutorial words do not score.
        if (!tutorialMode) {
            awardPoints(word_count);
        }

        // The label bumps to 1.3, then shrinks to 0.3 while fading.
        SequenceAction banner_bounce = Actions.sequence(
                Actions.scaleTo(1.3F, 1.3F, 0.25F, Interpolation.pow3Out),
                Actions.parallel(
                        Actions.scaleTo(0.3F, 0.3F, 0.3F),
                        Actions.fadeOut(0.3F))
        );

        wordLabel.addAction(banner_bounce);
        ScaleToAction sc1 = Actions.scaleTo(1.2F, 1.2F, 0.25F);
        float barX = pointer.getX(1);
        Actions.sequence(sc1, Actions.moveToAligned(barX - (pointer.end.x - pointer.start.x) * 0.1F, pointer.getY(1), 1, 0.25F));
        ScaleToAction sc2 = Actions.scaleTo(0.0F, 0.0F, 0.3F);
        float barX2 = pointer.getX(1);
        Actions.parallel(sc2, Actions.moveToAligned(barX2 + (pointer.end.x - pointer.start.x) / 2.0F, pointer.getY(1), 1, 0.3F));
        // The bar fades for 0.3 s, then clears its colour, releases its resources and detaches
        // itself.
        SequenceAction seq = Actions.sequence(Actions.fadeOut(0.3F),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        pointer.setBarColor(Color.CLEAR);
                        pointer.releaseBar();
                        EvteLorScreen.this.removeActor(pointer);
                        return true;
                    }
                });
        pointer.addAction(seq);
        // Board complete: input stops and the bar's actions and tweens are cancelled so the
        // timeout cannot fire; the win runs 0.3 s after the last flight starts, for example 0.64 s
        // with 4 letters.
        if (allWordsRevealed()) {
            inputEnabled = false;
            progressBar3.clearActions();
            tweenManager.killTarget(progressBar3);

            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    onRoundWin();
                }
            }, delay + 0.3F);
        }
    }

    /**
     * After a hint, flips slots whose every cell is revealed, so hasFoundWord and the dictionary
     * list include them; no sound or score is involved.
     */
    public void markSolvedWords() {
        for (int i = 0; i < wordSlots.size(); i++) {
            ItemInfo word = wordSlots.get(i);
            int startRow = word.width;
            int startColumn = word.height;
            int direction = word.kind;
            int lastLetterIndex = word.name.length() - 1;
            if (!word.flipped) {
                boolean isSolved = true;
                for (int index = 0; index <= lastLetterIndex; index++) {
                    LetterTile currentGridTile = gridTiles.get(startRow).get(startColumn);
                    if (!currentGridTile.revealed) isSolved = false;
                    if (direction == 0) startColumn++;
                    else if (direction == 1) startColumn--;
                    else if (direction == 2) startRow++;
                }

                if (isSolved) {
                    word.flipped = true;
                }
            }

        }
    }

    public String currentWord() {
        // Empty selection gives null; otherwise the letters are joined in touch order, so C then A
        // then T gives "CAT".
        if (selectedTiles.isEmpty()) return null;
        else {
            String word = selectedTiles.get(0).letter;
            for (int i = 1; i < selectedTiles.size(); i++) {
                word += selectedTiles.get(i).letter;

            }
            return word;
        }
    }

    @Override
    public void animateProgressBar() {
        // First part of the bar timeline runs for 0.5 s with a cubic ease-out.
        float bar_pulse_duration = 0.5F;

        // Targets (1, 1) quickly, then (0, 1) over barDuration; getScaleX is read elsewhere as the
        // bar's remaining share.
        Tween b1 = Tween.to(progressBar3, 2, bar_pulse_duration).target(1.0F, 1.0F).ease(TweenEquations.easeOutCubic);
        Tween b2 = Tween.to(progressBar3, 2, barDuration).target(0.0F, 1.0F);
        // When the drain completes, onAnimationEnd treats it as a timeout.
        Tween b3 = Tween.call((type, source) -> onAnimationEnd());
        // Runs on tweenManager, so resetProgress and dismissDialog pause and resume it.
        Timeline.createSequence().push(b1).push(b2).push(b3).start(tweenManager);
    }

    public void disableGuides() {
        // Hides without removing, so a later showGuide can still remove them.
        if (hintSprite != null) {
            hintSprite.setVisible(false);
        }
        if (guideSprite != null) {
            guideSprite.setVisible(false);
        }
    }

    void updateDifficultyRating() {

        if (tutorialMode) {
            return;
        }
        // No bonus in the tutorial or when hints revealed 60% or more of the tiles: 6 hints on 10
        // tiles blocks it.
        if (hintsUsedThisRound >= placedTiles.size() * 0.6F) {
            return;
        }
        // Bonus grows with the bar left: a ratio of 0.5 at difficulty 10 gives 1000 + 500 = 1500,
        // or 500 over 3 rounds.
        float ratio = progressBar3.getScaleX() / progressFill2.getScaleX();
        int letter_count = (int) (ratio * 2000.0F + difficulty * 50);
        if (host.getRoundCount() >= 2) {
            letter_count /= host.getRoundCount();
        }
        host.addScore(letter_count);

    }

    @Override
    public void onPrepare() {
        // Builds the first board 0.05 s after prepare, in the order the builders depend on.
        schedule(game.timer, new Timer.Task() {

            @Override
            public void run() {
                computeLetterSlots();
                resetRound();
                loadSlots();
                buildTiles();
                buildGrid();

                // Tile pop-in and wheel animation start one more short tick later, after the grid
                // is laid out.
                EvteLorScreen.this.schedule(game.timer, new Timer.Task() {

                    @Override
                    public void run() {
                        jiggleTiles();
                        animateButtons();
                    }
                }, 0.05F);
                // Needs placedTiles from buildTiles to divide by.
                updateTimeBonus();

                // In the tutorial the bar is not started and input comes back through the guide
                // loop; otherwise input returns at 0.85 s and the HUD fades in at 1.0 s.
                if (!tutorialMode) {
                    startBoardAnimations();
                    EvteLorScreen.this.schedule(game.timer, new Timer.Task() {

                        @Override
                        public void run() {
                            fadeHud();
                        }
                    }, 1.0F);

                    EvteLorScreen.this.schedule(game.timer, new Timer.Task() {

                        @Override
                        public void run() {
                            enableInput();
                        }
                    }, 0.85F);
                }
            }
        }, 0.05F);
    }

    public void addPoints(int points) {
        host.addScore(points);
    }

    public void awardPoints(int numTiles) {

        // A repeated word whose tiles were all finished scores nothing and does not count as a
        // connection.
        if (numTiles == 0) {
            return;
        }

        placedTiles.size();
        progressBar3.getScaleX();
        progressFill2.getScaleX();

        connectCount++;
        // Score is tiles × pointsPerWord: 4 new tiles at 2170 give 8680.
        host.addScore(numTiles * pointsPerWord);
        int wordsConnected = ProgressStore.getInstance().getPlayCount(gameId);
        // On the third word of a round, for a Latin player who has played before and not yet seen
        // the popup, shows it after 1 s, unless the board just finished.
        if (Language.isLatin && connectCount == 3 && wordsConnected >= 1
                && host.getPrefs().getInt("evteLorPopup", 0) == 0 && !allWordsRevealed()) {
            schedule(game.timer, new Timer.Task() {
                @Override
                public void run() {
                    showTutorialPopup();
                }
            }, 1.0F);
        }
    }

    public void resetRound() {
        // Counters and lists tied to one board; after this, references to the old lists are stale.
        revealedTileCount = 0;
        connectCount = 0;
        letters = new ArrayList<>();
        unusedWords = new ArrayList<>();
        gridTiles = new ArrayList<>();
        placedTiles = new ArrayList<>();
        handTiles = new ArrayList<>();
        selectedTiles = new ArrayList<>();
        lineSegments = new ArrayList<>();
        // Only the first round clears the bonus badge and list, so bonus words pile up over the
        // whole game.
        if (host.getCurrentRound() <= 1) {
            hintLabel.getActor().setText("");
            bonusWords = new ArrayList<>();
        }
    }

    public void buildTiles() {
        // Rebuilds the template at the current gridScale so the spacing below matches it.
        gridSprite = new Image(host.getScaledRegion("word_connect/connect_gridb.png", gridScale));
        host.applyScaledSize(gridSprite, "word_connect/connect_gridb.png", gridScale);
        // Grid origin is one template width from the left and the top row sits at 92% of the
        // screen height minus one tile height.
        float start_x = gridSprite.getWidth();
        float start_y = screenHeight * 0.92F - gridSprite.getHeight();

        float gridX;
        float xPadding = gridSprite.getWidth() * 0.1F;
        float yPadding = gridSprite.getHeight() * 0.05F;
        // Rows go downward and columns rightward, with gaps of 10% of a width between columns and
        // 5% of a height between rows.
        for (int i = 0; i < rows; ++i) {
            ArrayList<LetterTile> arrayList2 = new ArrayList<>();
            gridX = start_x;
            for (int k = 0; k < cols; ++k) {
                LetterTile simpleSprite = new LetterTile();

                simpleSprite.getStyle().imageUp = new TextureRegionDrawable(
                        host.getRegion("word_connect/connect_gridb.png"));
                host.applySize(simpleSprite, "word_connect/connect_gridb.png");
                // Every cell starts hidden and unused; the slot walk below marks the cells that
                // carry letters.
                simpleSprite.setVisible(false);
                simpleSprite.setPosition(gridX, start_y, 1);
                simpleSprite.row = i;
                simpleSprite.col = k;
                simpleSprite.inGrid = false;
                simpleSprite.game = this;
                simpleSprite.tint = bgColor;

                addActor(simpleSprite);
                arrayList2.add(simpleSprite);
                gridX += gridSprite.getWidth() + xPadding;
            }

            start_y -= gridSprite.getHeight() + yPadding;
            gridTiles.add(arrayList2);
        }

        // Marks each slot's cells: word.width is the start row and word.height the start column;
        // "CAT" at 2, 5 with kind 0 uses cells (2,5), (2,6), (2,7).
        for (int i = 0; i < wordSlots.size(); i++) {
            ItemInfo word = wordSlots.get(i);
            int startRow = word.width;
            int startColumn = word.height;
            int direction = word.kind;
            int lastLetterIndex = word.name.length() - 1;
            String currentWordString = word.name;
            for (int index_0 = 0; index_0 <= lastLetterIndex; ++index_0) {
                LetterTile gridTile = gridTiles.get(startRow).get(startColumn);
                gridTile.inGrid = true;
                gridTile.setVisible(false);
                gridTile.setColor(bgColor);

                // Grid letters are stored in upper case.
                gridTile.letter = String.valueOf(currentWordString.charAt(index_0));
                gridTile.letter = gridTile.letter.toUpperCase();
                gridTile.game = this;
                gridTile.refresh();
                // Crossing cells are written twice but added to placedTiles once.
                if (!containsTileAt(placedTiles, gridTile.row, gridTile.col)) {
                    placedTiles.add(gridTile);
                }

                if (direction == 0) {
                    startColumn++;

                    // Horizontal words, either direction, fill horizontalWord; vertical ones fill
                    // verticalWord, so a crossing cell holds both for openDefinition.
                    gridTile.horizontalWord = currentWordString;
                    if (index_0 == 0) {
                        gridTile.horizontalStart = true;
                    }
                } else if (direction == 1) {
                    startColumn--;
                    gridTile.horizontalWord = currentWordString;
                    if (index_0 == 0) {
                        gridTile.horizontalStart = true;
                    }
                } else if (direction == 2) {
                    startRow++;
                    gridTile.verticalWord = currentWordString;
                    if (index_0 == 0) {
                        gridTile.verticalStart = true;
                    }
                }
            }
        }
    }

    public void initDictionary() {
        dictionary = WordDictionary.getInstance();
    }

    public void fadeHud() {

        hintButton.addAction(Actions.fadeIn(0.5F));
        shuffleButton.addAction(Actions.fadeIn(0.5F));
        favButton.addAction(Actions.fadeIn(0.5F));
        // The dictionary button exists only for Latin languages.
        if (Language.isLatin && dictButton != null) {
            dictButton.addAction(Actions.fadeIn(0.5F));
        }
    }

    @Override
    public void onShowHook() {
        // Anchors the combo effect near the top centre of the screen.
        lastTouchPoint = new PointF(screenWidth * 0.5F, screenHeight * 0.87F);

        // Every fourth call in a row resets the counter and raises the multiplier, showing "x2",
        // "x3" and so on; the other calls advance the counter and show the combo effect.
        if (bonusMultiplier == 3) {
            bonusMultiplier = 0;
            multiplier++;
            GameManager.getInstance().playCorrectSound(SoundBank.current);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", Integer.valueOf(multiplier)));
        } else {
            bonusMultiplier++;

            showComboEffect(true);
            GameManager.getInstance().playComboSound(SoundBank.current);
        }
        // Adds multiplier × 50: 50 before the first raise, 100 at "x2".
        host.addScore(multiplier * 50);
        ((GameCanvasImpl) host).setSolvedCount(((GameCanvasImpl) host).getSolvedCount() + 1);
    }

    /**
     * Case-insensitive, matching how submitWord compares slot names.
     */
    public boolean isBonusWord(String candidate) {

        for (int i = 0; i < bonusWords.size(); i++) {

            if (bonusWords.get(i).equalsIgnoreCase(candidate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void onEnter() {
        // Lowers the combo counter by one, down to 0.
        if (bonusMultiplier != 0) {
            bonusMultiplier--;
        }
        showComboEffect(false);
        GameManager.getInstance().playWrongSound(SoundBank.current);
    }

    /**
     * Compares identity, since each wheel tile is its own object even when two show the same
     * letter.
     */
    public boolean containsTile(LetterTile tile, ArrayList<LetterTile> tile_list_var) {
        for (int i = 0; i < tile_list_var.size(); i++) {
            if (tile_list_var.get(i) == tile) {
                return true;
            }
        }
        return false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void refreshHintArrow() {
        // Returns early with no wheel tiles; otherwise at least three must exist.
        if (handTiles == null || handTiles.isEmpty()) return;
        Actor first_tile = handTiles.get(0);
        Actor second_tile = handTiles.get(1);
        LetterTile third_tile = handTiles.get(2);
        // Same fingertip offset as showGuide, restarting from tile 1, or tile 2 in stage 1.
        hintSprite.setPosition(first_tile.getX(1) - hintSprite.getWidth() * 0.22F, first_tile.getY(1) - hintSprite.getHeight() * 0.9F);
        if (tutorialStage == 1) {
            hintSprite.setPosition(second_tile.getX(1) - hintSprite.getWidth() * 0.22F, second_tile.getY(1) - hintSprite.getHeight() * 0.9F);
        }
    }

    public void animateTileToSlot(LetterTile complexImage, LetterTile end_tile, float delay) {
        // The copy's letter fades in after 0.25 s while the copy itself is still waiting to move.
        Actor tileImage = complexImage.letterActor;
        tileImage.setOrigin(1);

        tileImage.addAction(Actions.sequence(Actions.delay(0.25F), Actions.fadeIn(0.2F)));

        // After the same 0.25 s wait the copy moves to the grid cell's centre and matches its
        // scale over the given duration.
        ParallelAction parallel = Actions.parallel(
                Actions.moveToAligned(
                        end_tile.getX(1),
                        end_tile.getY(1),
                        1, delay),
                Actions.scaleTo(
                        end_tile.getScaleX(),
                        end_tile.getScaleY(),
                        delay));
        Action setFinalState = new Action() {
            @Override
            public boolean act(float delta) {
                // The grid cell changes its look only when the copy lands, then the copy is
                // removed.
                end_tile.markRevealed();
                return true;
            }
        };
        Action resetImageState = new Action() {
            @Override
            public boolean act(float delta) {
                EvteLorScreen.this.removeActor(complexImage);
                return true;
            }
        };

        SequenceAction sequence3 = Actions.sequence(
                Actions.delay(0.25F),
                parallel,
                setFinalState,
                resetImageState
        );

        complexImage.addAction(sequence3);
    }

    /**
     * Counts positions holding different objects; list2 must be at least as long as list1. [A, B,
     * C] against [B, A, C] gives 2.
     */
    public int countDifferences(ArrayList<LetterTile> list1, ArrayList<LetterTile> list2) {
        int differencesDetected = 0;
        for (int i = 0; i < list1.size(); ++i) {
            if (list1.get(i) != list2.get(i)) {
                ++differencesDetected;
            }
        }
        return differencesDetected;
    }

    @Override
    public void onAnimationEnd() {

        // Acts only while the round is live; a finished board has already turned input off, so a
        // late drain does nothing.
        if (inputEnabled) {
            inputEnabled = false;

            // Clearing dragging stops touchUp from submitting the drag that was in progress.
            if (dragging) {
                activePointer = 0;
                dragging = false;
            }
            // Anchors the effect at the centre of the board area.
            lastTouchPoint = new PointF(screenWidth * 0.5F,
                    boardBounds.y + boardBounds.height * 0.5F);
            showComboEffect(false);
            GameManager.getInstance().playWrongSound(SoundBank.current);

            // Fills in the rest of the answers, then ends the turn as a loss.
            revealUntilSolved();

        }
    }

    void showTutorialPopup() {
        // Each way out of the popup stores the flag and resumes the timer, so it appears once.
        resetProgress();
        PopupDialog popup = PopupDialog.newInstance(1);
        popup.firstListener = view -> {
            host.getPrefs().edit().putInt("evteLorPopup", 1).apply();
            runLater(() -> dismissDialog());
        };
        popup.secondListener = view -> {
            host.getPrefs().edit().putInt("evteLorPopup", 1).apply();
            runLater(() -> dismissDialog());
        };
        popup.dismissListener = (source, which) -> {
            host.getPrefs().edit().putInt("evteLorPopup", 1).apply();
            runLater(() -> dismissDialog());
        };

        popup.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
    }

    @Override
    public void startBoardAnimations() {
        // Top bar and tile shadow go to about 0.31 alpha and the fill to about 0.16.
        topBar3.addAction(Actions.alpha(0.3137255F, 0.3F));

        if (tileShadow != null) {
            tileShadow.addAction(Actions.alpha(0.3137255F, 0.3F));
        }

        progressFill2.addAction(Actions.alpha(0.15686275F, 0.3F));

        // The timer starts only after the bar has faded in.
        progressBar3.addAction(Actions.sequence(Actions.fadeIn(0.3F),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        animateProgressBar();
                        return true;
                    }
                }));

    }

    void showDragTutorial() {
        // Pauses the timer; each way out resumes it.
        resetProgress();
        PopupDialog popup = PopupDialog.newInstance(2);

        popup.firstListener = view -> runLater(this::dismissDialog);
        popup.secondListener = view -> runLater(this::dismissDialog);
        popup.dismissListener = (source, which) -> runLater(this::dismissDialog);
        Analytics.getInstance().logPopupEvent("OpenPopup", "ConnectDragTutorial");

        popup.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
    }

    void playLetterSound() {
        String soundFx = "soundFX/piano_1.mp3";
        // Pitch rises with the selection length, 1 to 9; any other length plays the first note.
        if (selectedTiles.size() != 1) {
            if (selectedTiles.size() == 2) {
                soundFx = "soundFX/piano_2.mp3";
            } else if (selectedTiles.size() == 3) {
                soundFx = "soundFX/piano_3.mp3";
            } else if (selectedTiles.size() == 4) {
                soundFx = "soundFX/piano_4.mp3";
            } else if (selectedTiles.size() == 5) {
                soundFx = "soundFX/piano_5.mp3";
            } else if (selectedTiles.size() == 6) {
                soundFx = "soundFX/piano_6.mp3";
            } else if (selectedTiles.size() == 7) {
                soundFx = "soundFX/piano_7.mp3";
            } else if (selectedTiles.size() == 8) {
                soundFx = "soundFX/piano_8.mp3";
            } else if (selectedTiles.size() == 9) {
                soundFx = "soundFX/piano_9.mp3";
            }
        }

        GameManager.getInstance().playSound(SoundBank.current, soundFx, 1.0F);
    }

    public void playClickSound() {
        // Each click grows pulseScale by 0.025 until revealWord resets it.
        pulseScale += 0.025F;
        GameManager.getInstance().playSound(SoundBank.current, "soundFX/pop.mp3", 0.25F);
    }

    public void onFavPressed() {

        // Ignored while input is off or a drag is active.
        if (inputEnabled && !dragging) {
            Analytics.getInstance().logEvent("pressConnectBonus");

            GameManager.getInstance().playClickSound(SoundBank.current);
            onBonusPressed();
        }
    }

    public void onDictPressed() {

        if (inputEnabled && !dragging) {
            GameManager.getInstance().playClickSound(SoundBank.current);
            Analytics.getInstance().logEvent("pressConnectDictionary");
            submitDictionaryWords();
        }
    }

    /**
     * Player hint: picks a tile the same way as hintRandomTile, but uses revealHint and counts the
     * hint against the round's score and difficulty.
     */
    public void useHint() {
        if (inputEnabled && !dragging) {

            ArrayList<LetterTile> startPositions = new ArrayList<>();
            ArrayList<LetterTile> match = new ArrayList<>();
            int row = 0, col = 0;
            LetterTile complexSprite = null;
            for (int k = 0; k < wordSlots.size(); k++) {
                ItemInfo word = wordSlots.get(k);
                row = word.width;
                col = word.height;
                int kind = word.kind;
                for (int i = 0, e = word.name.length() - 1; i <= e; ++i) {
                    complexSprite = gridTiles.get(row).get(col);
                    if (!complexSprite.finished) {
                        if (i == 0) {
                            startPositions.add(complexSprite);
                        } else {
                            match.add(complexSprite);
                        }
                    }
                    if (kind == 0) {
                        col++;
                    } else if (kind == 1) {
                        col--;
                    } else if (kind == 2) {
                        row++;
                    }
                }
            }
            // First letters take priority over middle letters.
            if (!startPositions.isEmpty()) {
                startPositions.get(RandomUtil.nextInt(startPositions.size())).revealHint();
                hintsUsedThisRound++;
                hintCountTotal++;
                markSolvedWords();
            } else if (!match.isEmpty()) {
                match.get(RandomUtil.nextInt(match.size())).revealHint();
                hintsUsedThisRound++;
                hintCountTotal++;
                markSolvedWords();
            }
            // A hint that completes the board ends the round like revealWord, stopping the bar and
            // winning after 0.3 s.
            if (allWordsRevealed() && inputEnabled) {
                inputEnabled = false;
                progressBar3.clearActions();
                tweenManager.killTarget(progressBar3);

                schedule(game.timer, new Timer.Task() {

                    @Override
                    public void run() {
                        onRoundWin();
                    }
                }, 0.3F);
            }

        }
    }

    public void shuffleTiles() {

        // One shuffle at a time, and never during a drag.
        if (inputEnabled && !dragging && !shuffling) {

            shuffling = true;
            ArrayList<LetterTile> startPositions = new ArrayList<>();
            for (int i = 0; i < handTiles.size(); i++) {
                startPositions.add(handTiles.get(i));
            }
            while (countDifferences(startPositions, handTiles) < 2) shuffleList(startPositions);
            // Slot positions are taken from the old order; tile i of the new order moves to old
            // slot i over 0.15 s.
            ArrayList<Vector2> newPositions = new ArrayList<>();
            for (int i = 0; i < handTiles.size(); i++) {
                Actor hTile = handTiles.get(i);
                newPositions.add(new Vector2(hTile.getX(1), hTile.getY(1)));
            }
            for (int i = 0; i < startPositions.size(); i++) {

                LetterTile moveTile = startPositions.get(i);
                Vector2 nextPos = newPositions.get(i);
                moveTile.addAction(Actions.moveToAligned(nextPos.x, nextPos.y, 1, 0.15F));
                moveTile.playShuffle();
            }

            resetButtonsDim();
            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    enableShuffle();
                }
            }, 0.5F);

            // Index order must match positions for the tutorial hand, so the list is replaced.
            handTiles = startPositions;
        }
    }

    public void onRoundWin() {
        lastTouchPoint = new PointF(screenWidth * 0.5F,
                boardBounds.y + boardBounds.height * 0.5F);
        showComboEffect(true);
        playChimeSound();

        float remaining = progressBar3.getScaleX();
        float full = progressFill2.getScaleX();
        // Share of the bar left: 0.1 of a full scale of 1 gives 10%, which counts as a low-bar
        // win.
        float percentage = remaining / full * 100.0F;

        if (percentage <= 15.0F) {
            quickSolves++;
        }
        finishTurn(true);
    }

    /**
     * Reports every slot word of the round as a non-bonus item for content reporting.
     */
    public void reportWords() {
        String name;
        for (int i = 0; i < wordSlots.size(); i++) {
            name = wordSlots.get(i).name;
            ContentReportCache.getInstance().add(new ContentReportItem(name, false));

        }
    }

    public void resizeGrid() {
        // Same layout as buildTiles but starting at 0.8 template widths; layoutFits re-centres the
        // tiles afterwards.
        float start_x = gridSprite.getWidth() * .8F;
        float start_y = screenHeight * 0.92F - gridSprite.getHeight();

        float gridX;
        float xPadding = gridSprite.getWidth() * 0.1F;
        float yPadding = gridSprite.getHeight() * 0.05F;
        for (int i = 0; i < rows; ++i) {
            gridX = start_x;
            for (int k = 0; k < cols; ++k) {
                LetterTile l = gridTiles.get(i).get(k);
                // Applies the shrunken scale to every cell, used or not, so the spacing stays
                // uniform.
                l.setTileScale(gridScale);
                host.applyScaledSize(l, "word_connect/connect_gridb.png", gridScale);
                l.setPosition(gridX, start_y, 1);

                gridX += gridSprite.getWidth() + xPadding;
            }

            start_y -= gridSprite.getHeight() + yPadding;
        }
    }

    public void reportBonusWords() {
        String name;
        for (int i = 0; i < bonusWords.size(); i++) {
            name = bonusWords.get(i);
            // Bonus words are reported with the flag set to true.
            ContentReportCache.getInstance().add(new ContentReportItem(name, true));

        }
    }

    public void updateWordLabel() {
        String word = currentWord();
        // Non-Latin text is shaped before display; Latin text is set as typed.
        wordLabel.getActor().setText(!Language.isLatin ? Language.getInstance().shape(word) : word);
        // The bar is rebuilt from the label's new width so it stays under the text as letters are
        // added or removed.
        pointer.start = new Vector2(wordLabel.getX(1) - wordLabel.getActor().getWidth() * 0.5F, wordLabel.getY(1) - (Language.isLatin ? 0.0F : wordLabel.getActor().getHeight() * 0.1F));
        pointer.end = new Vector2(wordLabel.getX(1) + wordLabel.getActor().getWidth() * 0.5F, wordLabel.getY(1) - (!Language.isLatin ? wordLabel.getActor().getHeight() * 0.1F : 0.0F));
        pointer.setPosition(pointer.start.x, pointer.start.y, 1);
        pointer.updateBar();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Screen y grows downward and stage y upward: with a viewport 1280 high, y 200 becomes
        // 1080.
        touchPoint = new Vector2(x, getViewportHeight() - y);
        touchMoved = false;
        // The touch point and flags update even when input is off, so later events start from the
        // current position.
        tapCount = 0;
        if (!inputEnabled) {
            return false;
        }

        if (dragging) {
            return false;
        }

        if (shuffling) {
            return false;
        }

        activePointer = pointer;

        for (int i = 0; i < handTiles.size(); i++) {
            LetterTile tile = handTiles.get(i);
            // The first touch uses the tile's full bounds to start a drag.
            Rectangle hit_box = new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight());
            if (hit_box.contains(touchPoint)) {
                dragging = true;
                if (line != null) {
                    removeActor(line);
                    line = null;
                }
                selectTile(tile, true);
            }
        }
        // Taps on revealed grid tiles open definitions, for Latin languages outside the tutorial.
        if (Language.isLatin && !tutorialMode) {

            for (int row = 0; row < placedTiles.size(); row++) {
                LetterTile tile1 = placedTiles.get(row);
                if (tile1.inGrid && tile1.revealed
                        && new Rectangle(tile1.getX(), tile1.getY(), tile1.getWidth(), tile1.getHeight()).contains(touchPoint)) {
                    openDefinition(tile1);
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        touchPoint = new Vector2(x, getViewportHeight() - y);

        // Only the pointer that started the drag moves the line or picks tiles.
        if (pointer == activePointer && !selectedTiles.isEmpty() && inputEnabled && dragging) {
            line.end = touchPoint;
            line.update();
            for (int i = 0; i < handTiles.size(); i++) {

                LetterTile tile = handTiles.get(i);
                // Dragging uses the inner 70% of each tile, so grazing a corner while crossing the
                // wheel does not select it.
                Rectangle hit_box = new Rectangle(
                        tile.getX() + tile.getWidth() * 0.15F,
                        tile.getY() + tile.getHeight() * 0.15F,
                        tile.getWidth() * 0.7F,
                        tile.getHeight() * 0.7F);
                if (hit_box.contains(touchPoint)) {
                    selectTile(tile, false);
                }
            }
        }

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        touchPoint = new Vector2(x, getViewportHeight() - y);
        touchMoved = false;
        // Only lifting the drag's own pointer submits the word and ends the drag.
        if (pointer == activePointer && !selectedTiles.isEmpty() && inputEnabled && dragging) {
            resetSelection();
            dragging = false;
            activePointer = -1;
        }
        return false;
    }

    /**
     * Rebuilds the board between rounds with the same steps as onPrepare, but restarts the timer
     * directly and places wheel tiles after 0.5 s without the wheel pop-in.
     */
    public void restartBoard() {
        resetRound();
        loadSlots();
        buildTiles();
        buildGrid();

        schedule(game.timer, new Timer.Task() {

            @Override
            public void run() {
                jiggleTiles();
            }
        }, 0.025F);

        animateProgressBar();
        updateTimeBonus();
        // Opens a new reporting round to match the new board.
        ContentReportCache.getInstance().startRound();
        schedule(game.timer, new Timer.Task() {

            @Override
            public void run() {
                layoutHandTiles();
            }
        }, 0.5F);

        if (!tutorialMode) {
            // The first real round after the tutorial is where the bar and HUD appear for the
            // first time; stage 2 stops this from repeating.
            if (tutorialStage == 1) {
                startBoardAnimations();
                schedule(game.timer, new Timer.Task() {

                    @Override
                    public void run() {
                        fadeHud();
                    }
                }, 1.0F);
                tutorialStage = 2;
            }
            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    enableInput();
                }
            }, 0.85F);
        }

    }

    public void dismissDialog() {
        // Resumes the timer paused by resetProgress; every popup close path ends here.
        tweenManager.resume();
    }

    public void showBonusCount() {
        // Badge shows the total bonus word count for the game, for example "3".
        String value = String.format(Locale.ENGLISH, "%d", Integer.valueOf(bonusWords.size()));
        hintLabel.getActor().setText(Language.getInstance().shape(value));
        SequenceAction anim2 = Actions.sequence(Actions.scaleTo(1.45F, 1.45F, 0.25F, Interpolation.pow3Out),
                Actions.scaleTo(1.0F, 1.0F, 0.25F));
        favButton.addAction(anim2);

        // The first bonus word of the player's history also triggers the explanation after 0.5 s.
        if (host.getPrefs().getInt("connectBonusAlert", 0) == 0) {
            schedule(game.timer, new Timer.Task() {

                @Override
                public void run() {
                    showBonusAlert();
                }
            }, 0.5F);
        }
    }

    public void hideTiles() {
        // Shrinks every visible grid cell over 0.3 s when a turn is lost.
        for (int row = rows - 1; row >= 0; --row) {
            for (int col = cols - 1; col >= 0; --col) {
                Actor tile = gridTiles.get(row).get(col);
                if (tile.isVisible()) {
                    tile.addAction(Actions.scaleTo(0.0F, 0.0F, 0.3F));
                }
            }
        }

    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // Sounds used by this screen, loaded into its sound group.
        SoundBank.getInstance().loadSounds(soundGroupId,
                "soundFX/whosh.mp3",
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/ready1.mp3",
                "soundFX/pop0.mp3",
                "soundFX/chime2.mp3",
                "soundFX/piano_1.mp3",
                "soundFX/piano_10.mp3",
                "soundFX/piano_2.mp3",
                "soundFX/piano_3.mp3",
                "soundFX/piano_4.mp3",
                "soundFX/piano_5.mp3",
                "soundFX/piano_6.mp3",
                "soundFX/piano_7.mp3",
                "soundFX/piano_8.mp3",
                "soundFX/piano_9.mp3",
                "soundFX/pop.mp3",
                "soundFX/multiplier4.mp3");
        loadAssetFolder("word_connect/" + host.getConfig().assetFolder);

        FontFactory styleFactory = FontFactory.getInstance();
        FontFactory fontFactory = FontFactory.getInstance();
        boolean latin = Language.isLatin;

        // Board letters use the Latin font at 1.9 scale, or the bold style at 1.4 otherwise.
        getAtlas().add("evteLorLabelStyle",
                styleFactory.labelStyle(fontFactory.font(latin ? "fonts/ProximaNova-Semibold.otf" : "gameLabelSuperBoldStyle", -2, latin ? 1.9F : 1.4F),
                        ColorPalette.labelColor()));

        getAtlas().add("evteLorTempLabelStyle",
                FontFactory.getInstance().labelStyle(FontFactory.getInstance().font(Language.isLatin ? "fonts/ProximaNova-Bold.otf" : "gameLabelSuperBoldStyle", -2, 1.4F),
                        ColorPalette.labelColor()));

        getAtlas().add("evteLorHintLabelStyle",
                FontFactory.getInstance().labelStyle(FontFactory.getInstance().defaultFont(-2, 1.15F),
                        ColorPalette.labelColor()));

        getAtlas().add("evteLorBonusLabelStyle",
                FontFactory.getInstance().labelStyle(FontFactory.getInstance().font("romanStyle", -2, 1.15F),
                        ColorPalette.labelColor()));
        loadTexture("word_connect/dictionaryBtn.png");
        loadTexture("word_connect/dictionaryBtnP.png");

        // The dictionary and word loader must load here, before loadSlots and submitWord use them.
        initDictionary();
        wordLoader = WordLoader.getInstance();
        wordLoader.load(context);
        dictionary.load(context);

    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        multiplier = 1;
        // A player with no recorded plays starts in the tutorial.
        if (ProgressStore.getInstance().getPlayCount(gameId) == 0) {
            tutorialMode = true;
        }
        // The preference defaults to 1, so the tutorial is forced the first time and the flag is
        // then cleared.
        if (host.getPrefs().getInt("forceTutorialConnect", 1) == 1) {
            tutorialMode = true;
            host.getPrefs().edit().putInt("forceTutorialConnect", 0).apply();
        }

        // Difficulty comes from the level index, at least 1; advanced players at level 1 or below
        // start at 4.
        this.difficulty = this.levelIndex;

        if (this.difficulty <= 0) {
            this.difficulty = 1;
        }
        if (GameManager.getInstance().isAdvancedPlayer(gameId) && difficulty <= 1) {
            difficulty = 4;
        }

        tutorialStage = 0;
        slotSizes = new ArrayList<>();
        slotIndex = 0;
        gridSprite = new Image(host.getScaledRegion("word_connect/connect_gridb.png", gridScale));
        host.applyScaledSize(gridSprite, "word_connect/connect_gridb.png", gridScale);

        pickBackground();
        // Progress bar colour shares the chosen background colour.
        barColor = bgColor;

        // top bar
        float buttonScale = 1.1F;
        topBar3 = new Image(host.getScaledRegion(Assets.AssetNames.topBar, 1.1F));
        host.applyScaledSize(topBar3, Assets.AssetNames.topBar, 1.1F);

        // Stretched to twice its height and the full screen width, placed by its top-left corner
        // (Align value 10) at the top of the screen.
        topBar3.setScaleY(2.0F);
        topBar3.setColor(ColorPalette.panelColor());
        topBar3.setOrigin(0.0F, 1.0F);

        topBar3.setWidth(screenWidth);

        topBar3.setPosition(0.0F, screenHeight, 10);
        topBar3.getColor().a = 0.0F;
        topBar3.getColor().a = 0.0F;
        addActor(topBar3);

        // progress bar
        progressBar3 = new Image(host.getRegion("sudoko/barBigFull2.png"));
        host.applySize(progressBar3, "sudoko/barBigFull2.png");
        progressBar3.setWidth(screenWidth - screenWidth * 0.04F);
        progressBar3.setOrigin(0.0F, 0.5F);
        progressBar3.setColor(bgColor);
        progressBar3.getColor().a = 0.0F;

        // Bar is 96% of the screen width, inset by 2% of its width, just under the top bar.
        progressBar3.setPosition(progressBar3.getWidth() * 0.02F, screenHeight - topBar3.getHeight() * 0.9F);

        addActor(progressBar3);
        progressFill2 = new Image(host.getRegion("sudoko/barBigFull2.png"));
        host.applySize(progressFill2, "sudoko/barBigFull2.png");

        progressFill2.setWidth(screenWidth - 0.04F * screenWidth);
        progressFill2.setOrigin(0.0F, 0.5F);
        progressFill2.setPosition(progressBar3.getX(1), progressBar3.getY(1), 1);
        progressFill2.getColor().a = 0.0F;
        // The fill sits at the bar's centre and draws behind it as its track.
        getRoot().addActorBefore(progressBar3, progressFill2);
        // The board occupies the screen above 48% of its height.
        boardTop = screenHeight * 0.48F;
        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            boardTop = screenHeight * 0.48F;
        }
        // leave room for controls below, title at top
        boardBounds = new Rectangle(0.0F, boardTop, screenWidth, screenHeight - boardTop - topBar3.getHeight() * 1.2F);
        // Wheel images are scaled 1.1, or 1.06 on tablets.
        float tile_count_scale = 1.1F;
        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            tile_count_scale = 1.06F;
        }
        // big central letter wheel
        wheel = new ImageButton(new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_circle.png", tile_count_scale)));
        host.applyScaledSize(wheel, "word_connect/connect_circle.png", tile_count_scale);

        wheel.setTransform(true);

        wheel.setOrigin(1);
        wheel.getColor().a = 0.0F;
        // The wheel is centred horizontally at 43% of boardTop.
        wheel.setPosition(screenWidth * 0.5F, boardTop * 0.43F, 1);

        wheelShadow = new Image(host.getScaledRegion("word_connect/connect_circle_shadow.png", tile_count_scale));
        host.applyScaledSize(wheelShadow, "word_connect/connect_circle_shadow.png", tile_count_scale);

        wheelShadow.setColor(Color.valueOf("#000000"));
        wheelShadow.getColor().a = 0.45F;
        wheelShadow.setPosition(wheel.getWidth() * .5F, wheel.getHeight() * .5F, 1);
        // Added as the wheel's first child so the shadow draws under it and follows its scale.
        wheel.addActorAt(0, wheelShadow);
        addActor(wheel);
        if (!context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            buttonScale = 1.3F;
        }
        shuffleButton = new CardActor();
        shuffleButton.getStyle().imageUp = new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_shuffleBtn.png", buttonScale));
        shuffleButton.getStyle().imageDown = new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_shuffleBtnP.png", buttonScale));
        host.applyScaledSize(shuffleButton, "word_connect/connect_shuffleBtn.png", buttonScale);
        shuffleButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                shuffleTiles();
            }

        });
        shuffleButton.getColor().a = 0.0F;

        // Shuffle sits left and hint sits right of the wheel, 0.6 wheel widths from centre, one
        // button height under boardTop.
        shuffleButton.setPosition(screenWidth * .5F - wheel.getWidth() * 0.6F, boardTop - shuffleButton.getHeight(), 1);
        uiStage.addActor(shuffleButton);

        hintButton = new CardActor();
        hintButton.getStyle().imageUp = new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_hintBtn.png", buttonScale));
        hintButton.getStyle().imageDown = new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_hintBtnP.png", buttonScale));
        host.applyScaledSize(hintButton, "word_connect/connect_hintBtn.png", buttonScale);

        hintButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onHintPressed();
            }

        });
        hintButton.getColor().a = 0.0F;

        hintButton.setPosition(screenWidth * .5F + wheel.getWidth() * 0.6F, boardTop - shuffleButton.getHeight(), 1);

        uiStage.addActor(hintButton);

        favButton = new CardActor();
        favButton.getStyle().imageUp = new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_favBtn.png", buttonScale));
        favButton.getStyle().imageDown = new TextureRegionDrawable(host.getScaledRegion("word_connect/connect_favBtnP.png", buttonScale));
        host.applyScaledSize(favButton, "word_connect/connect_favBtn.png", buttonScale);
        favButton.setOrigin(1);
        favButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onFavPressed();
            }

        });

        favButton.getColor().a = 0.0F;

        // The bonus button sits left near the wheel's bottom, and the dictionary button mirrors it
        // on the right.
        favButton.setPosition(screenWidth * .5F - wheel.getWidth() * 0.6F, wheel.getY(1) - wheel.getHeight() * 0.5F + favButton.getHeight() * 0.45F, 1);

        hintLabel = new Container<>(new Label("", getLabelStyle("evteLorHintLabelStyle")));
        hintLabel.getActor().pack();
        hintLabel.setTransform(true);
        hintLabel.setOrigin(1);
        hintLabel.setScale(0.65F);
        hintLabel.getActor().setColor(Color.valueOf("#000000"));
        // The badge is centred inside the bonus button, at 0.65 scale.
        hintLabel.setPosition(favButton.getWidth() * 0.5F, favButton.getHeight() * 0.5F, 1);
        favButton.addActor(hintLabel);

        if (Language.isLatin) {
            dictButton = new CardActor();
            dictButton.getStyle().imageUp = new TextureRegionDrawable(host.getScaledRegion("word_connect/dictionaryBtn.png", buttonScale));
            dictButton.getStyle().imageDown = new TextureRegionDrawable(host.getScaledRegion("word_connect/dictionaryBtnP.png", buttonScale));
            host.applyScaledSize(dictButton, "word_connect/dictionaryBtn.png", buttonScale);
            dictButton.setOrigin(1);
            dictButton.addListener(new ClickListener() {

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onDictPressed();
                }

            });

            dictButton.getColor().a = 0.0F;

            dictButton.setPosition(screenWidth * .5F + wheel.getWidth() * 0.6F, wheel.getY(1) - wheel.getHeight() * 0.5F + favButton.getHeight() * 0.45F, 1);

            uiStage.addActor(dictButton);
        }
        uiStage.addActor(favButton);
        // Clears reporting data and opens the first round.
        ContentReportCache.getInstance().clear();
        ContentReportCache.getInstance().startRound();
    }

    public void animateBonusWord() {

        GameManager.getInstance().playBonusSound(SoundBank.current);
        // Hides the drag label at once; the flying copy below takes its place.
        wordLabel.getColor().a = 0.0F;
        ScaleToAction sc1 = Actions.scaleTo(0.0F, 0.0F, 0.1F);
        float barX = pointer.getX(1);
        Actions.parallel(sc1, Actions.moveToAligned(barX + (pointer.end.x - pointer.start.x) / 2.0F, pointer.getY(1), 1, 0.1F));

        // The bar fades for 0.1 s, then clears its colour, releases and detaches itself.
        SequenceAction seq = Actions.sequence(Actions.fadeOut(0.1F),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        pointer.setBarColor(Color.CLEAR);
                        pointer.releaseBar();
                        EvteLorScreen.this.removeActor(pointer);
                        return true;
                    }
                });
        pointer.addAction(seq);

        // Only one flying copy exists at a time; an earlier one is removed first.
        if (this.bonusFlyLabel != null) {
            removeActor(this.bonusFlyLabel);
            this.bonusFlyLabel = null;
        }
        String text_1 = wordLabel.getActor().getText().toString();
        this.bonusFlyLabel = new Container<>(new Label(text_1, getLabelStyle("evteLorTempLabelStyle")));
        this.bonusFlyLabel.getActor().pack();
        this.bonusFlyLabel.setTransform(true);
        this.bonusFlyLabel.setOrigin(1);
        this.bonusFlyLabel.setPosition(wordLabel.getX(1), wordLabel.getY(1), 1);
        addActor(this.bonusFlyLabel);

        // The copy bumps to 1.3, then shrinks to half while flying to the bonus button, and the
        // badge updates when it arrives.
        SequenceAction a4 = Actions.sequence(
                Actions.scaleTo(1.3F, 1.3F, 0.3F, Interpolation.pow3Out),
                Actions.parallel(
                        Actions.scaleTo(0.5F, 0.5F, 0.5F),
                        Actions.moveTo(favButton.getX(1) - this.bonusFlyLabel.getWidth() / 2.0F, favButton.getY(1) - this.bonusFlyLabel.getHeight() / 2.0F, 0.5F)),
                Actions.run(this::showBonusCount)
        );
        // Runs alongside the flight: after 0.7 s the copy fades over 0.1 s.
        SequenceAction anim2 = Actions.sequence(Actions.delay(0.7F), Actions.fadeOut(0.1F));

        this.bonusFlyLabel.addAction(a4);
        this.bonusFlyLabel.addAction(anim2);
    }

    public void pickWordBoard() {
        String longest_name = "";
        int current_size = 0;
        // Strict comparison keeps the first longest slot on ties.
        for (int i = 0; i < wordSlots.size(); ++i) {
            String word = wordSlots.get(i).name;
            if (word.length() > current_size) {
                current_size = word.length();
                longest_name = word;
            }
        }
        // Wheel letters are the longest word's characters in order, upper-cased for Latin
        // languages; "cat" gives C, A, T.
        for (int i = 0; i < longest_name.length(); ++i) {
            String letter = String.valueOf(longest_name.charAt(i));
            if (Language.isLatin) {
                letter = letter.toUpperCase();
            }
            letters.add(letter);
        }
    }

    public void showRepeatedBonusWord() {
        GameManager.getInstance().playSound(SoundBank.current, "soundFX/ready1.mp3", 0.7F);
        showBonusFoundPopup();
        SequenceAction g5 = Actions.sequence(
                Actions.scaleTo(1.3F, 1.3F, 0.25F, Interpolation.pow3Out),
                Actions.parallel(
                        Actions.scaleTo(0.3F, 0.3F, 0.3F),
                        Actions.fadeOut(0.3F))
        );
        wordLabel.addAction(g5);
        ScaleToAction sc1 = Actions.scaleTo(1.2F, 1.2F, 0.25F);
        float barX = pointer.getX(1);
        Actions.parallel(sc1, Actions.moveToAligned(barX - (pointer.end.x - pointer.start.x) * 0.1F, pointer.getY(1), 1, 0.25F));
        ScaleToAction sc2 = Actions.scaleTo(0.0F, 0.0F, 0.3F);
        float barX2 = pointer.getX(1);
        Actions.parallel(sc2, Actions.moveToAligned(barX2 + (pointer.end.x - pointer.start.x) / 2.0F, pointer.getY(1), 1, 0.3F));
        SequenceAction seq = Actions.sequence(Actions.fadeOut(0.3F),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        pointer.setBarColor(Color.CLEAR);
                        pointer.releaseBar();
                        EvteLorScreen.this.removeActor(pointer);
                        return true;
                    }
                });
        pointer.addAction(seq);
    }

    void pickBackground() {
        if (this.backgroundIndex < 0) {
            this.backgroundIndex = RandomUtil.nextInt(8);
        } else {
            int prevIndex = this.backgroundIndex;
            int newIndex = RandomUtil.nextInt(8);
            while (newIndex == prevIndex) {
                newIndex = RandomUtil.nextInt(8);
            }
            this.backgroundIndex = newIndex;
        }

        // The stored section narrows the final index: 0 picks among 1 to 5, 1 or 2 among 3, 5 and
        // 7, 3 among 0, 4, 5 and 6, 4 among 1, 4, 5 and 6, 5 gives 3, and any other value gives 0.
        int sectionIndex = host.getPrefs().getInt("connectBg", 0);

        this.backgroundIndex = 0;
        if (sectionIndex == 0) {

            int randomNum = RandomUtil.nextInt(5);
            if (randomNum == 0) {
                this.backgroundIndex = 1;
            } else if (randomNum == 1) {
                this.backgroundIndex = 2;
            } else if (randomNum == 2) {
                this.backgroundIndex = 3;
            } else if (randomNum == 3) {
                this.backgroundIndex = 4;
            } else if (randomNum == 4) {
                this.backgroundIndex = 5;
            }

        } else if (sectionIndex == 1 || sectionIndex == 2) {

            int randomNum = RandomUtil.nextInt(3);
            if (randomNum == 0) {
                this.backgroundIndex = 3;
            } else if (randomNum == 1) {
                this.backgroundIndex = 5;
            } else if (randomNum == 2) {
                this.backgroundIndex = 7;
            }
        } else if (sectionIndex == 3) {

            int randomNum = RandomUtil.nextInt(4);
            if (randomNum == 0) {
                this.backgroundIndex = 0;
            } else if (randomNum == 1) {
                this.backgroundIndex = 4;
            } else if (randomNum == 2) {
                this.backgroundIndex = 5;
            } else if (randomNum == 3) {
                this.backgroundIndex = 6;
            }
        } else if (sectionIndex == 4) {

            int randomNum = RandomUtil.nextInt(4);
            if (randomNum == 0) {
                this.backgroundIndex = 1;
            } else if (randomNum == 1) {
                this.backgroundIndex = 4;
            } else if (randomNum == 2) {
                this.backgroundIndex = 5;
            } else if (randomNum == 3) {
                this.backgroundIndex = 6;
            }
        } else if (sectionIndex == 5) {
            this.backgroundIndex = 3;
        }

        // Each index maps to one colour; index 7 uses the final branch.
        if (this.backgroundIndex == 0) {
            bgColor = ColorPalette.rgb(37.0F, 123.0F, 219.0F);
            bgColor = ColorPalette.rgb(24.0F, 122.0F, 231.0F);
        } else if (this.backgroundIndex == 1) {
            bgColor = ColorPalette.rgb(30.0F, 186.0F, 209.0F);
            bgColor = ColorPalette.rgb(6.0F, 189.0F, 235.0F);
        } else if (this.backgroundIndex == 2) {
            bgColor = ColorPalette.rgb(42.0F, 191.0F, 34.0F);
            bgColor = ColorPalette.rgb(22.0F, 205.0F, 22.0F);
        } else if (this.backgroundIndex == 3) {
            bgColor = ColorPalette.rgb(236.0F, 134.0F, 13.0F);
            bgColor = ColorPalette.rgb(246.0F, 127.0F, 0.0F);
        } else if (this.backgroundIndex == 4) {
            bgColor = ColorPalette.rgb(176.0F, 37.0F, 211.0F);
            bgColor = ColorPalette.rgb(183.0F, 24.0F, 223.0F);
        } else if (this.backgroundIndex == 5) {
            bgColor = ColorPalette.rgb(222.0F, 32.0F, 162.0F);
            bgColor = ColorPalette.rgb(219.0F, 9.0F, 160.0F);
        } else if (this.backgroundIndex == 6) {
            bgColor = ColorPalette.rgb(33.0F, 202.0F, 129.0F);
            bgColor = ColorPalette.rgb(33.0F, 202.0F, 136.0F);
        } else {
            bgColor = ColorPalette.rgb(209.0F, 42.0F, 42.0F);
        }
    }

    /**
     * True when every wheel tile is inactive, and also for an empty wheel.
     */
    public boolean allHandTilesFixed() {
        for (int i = 0; i < handTiles.size(); i++) {
            if (!handTiles.get(i).inactive) {
                return false;
            }
        }
        return true;
    }

    public void loadSlots() {

        // The tutorial asks the loader for 0; other rounds take the next slotSizes entry.
        if (tutorialMode) {
            wordCount = 0;
        } else {
            wordCount = slotSizes.get(slotIndex).intValue();
        }
        wordSlots = wordLoader.loadWords(context, wordCount);

        // Needs the fresh letters list from resetRound.
        pickWordBoard();
        // Only real rounds report words, pass their letters to the host and advance slotIndex.
        if (!tutorialMode) {

            if (Language.isLatin) {
                reportWords();
            }
            setRoundLetters(letters);
            slotIndex++;
        }

        hintsUsedThisRound = 0;
    }

    /**
     * Stops at the first unrevealed cell; a board with no slots counts as complete.
     */
    public boolean allWordsRevealed() {

        for (int i = 0; i < wordSlots.size(); i++) {
            ItemInfo word = wordSlots.get(i);
            int startRow = word.width;
            int startColumn = word.height;
            int direction = word.kind;
            int lastLetterIndex = word.name.length() - 1;
            for (int index = 0; index <= lastLetterIndex; index++) {
                LetterTile currentGridTile = gridTiles.get(startRow).get(startColumn);
                if (!currentGridTile.revealed) return false;

                if (direction == 0) startColumn++;
                else if (direction == 1) startColumn--;
                else if (direction == 2) startRow++;
            }

        }
        return true;
    }

    public void showWrongShake() {
        // Shakes the label ±4% of the screen width, then fades it while moving back.
        GameManager.getInstance().playWrongSound(SoundBank.current);

        SequenceAction s = Actions.sequence(
                Actions.moveToAligned(wordLabel.getX(1) + screenWidth * 0.04F, wordLabel.getY(1), 1, 0.08F),
                Actions.moveToAligned(wordLabel.getX(1) - screenWidth * 0.04F, wordLabel.getY(1), 1, 0.08F),
                Actions.parallel(Actions.moveToAligned(wordLabel.getX(1), wordLabel.getY(1), 1, 0.08F), Actions.fadeOut(0.3F)));
        wordLabel.addAction(s);
        // The bar shakes the same way, then clears its colour, releases and detaches itself.
        SequenceAction seq = Actions.sequence(
                Actions.moveToAligned(pointer.getX(1) + screenWidth * 0.04F, pointer.getY(1), 1, 0.08F),
                Actions.moveToAligned(pointer.getX(1) - screenWidth * 0.04F, pointer.getY(1), 1, 0.08F),
                Actions.moveToAligned(pointer.getX(1), pointer.getY(1), 1, 0.08F),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        pointer.setBarColor(Color.CLEAR);
                        pointer.releaseBar();
                        EvteLorScreen.this.removeActor(pointer);
                        return true;
                    }
                });
        pointer.addAction(seq);
    }
}
