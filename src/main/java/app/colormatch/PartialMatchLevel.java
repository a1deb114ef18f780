/*
 * Runs a symbol comparison game in a libGDX scene: a colored shape sits in a panel, and each new
 * candidate is identical, different in both shape and color, or matching in only one of them, and
 * the player answers yes, no or partial. pickNextSymbol chooses the kind, records it in history
 * and slides the new image in; when the slide ends, onSymbolShown makes it current and opens
 * input. Each answer handler closes input and routes to onShowHook for a correct answer, which
 * scores and picks again, or to onEnter for a wrong one. initLevelState must run before the first
 * round, since it creates the panel, prompt, history and first symbol.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundEffects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;


import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.core.AppConfig;
import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;

import config.GameConfig;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import host.GameHostImpl;

public class PartialMatchLevel extends GamePlayScreen implements InputProcessor {

    /**
     * Answer kinds, as stored in history and lastChoice: an identical symbol, a symbol different
     * in both shape and color, and a symbol matching in shape or color only.
     */
    private final int choiceFirst = 0;
    private final int choiceSecond = 1;
    private final int choiceThird = 2;

    Image currentSymbol;
    String promptText;
    Image promptLabel;

    Button panel;

    Image glowBack;
    int currentShape;
    int currentColor;

    Image candidateSymbol;

    /**
     * Kinds of every symbol picked so far, oldest first; used to hold back partial picks until
     * three exist and to break up runs.
     */
    ArrayList<Integer> history;
    /**
     * Kind of the symbol now on screen; the answer handlers compare the tapped button against it.
     */
    int lastChoice;
    boolean sameShape; // if lastChoice is 2
    /**
     * Gate for answer taps: opened when a candidate finishes sliding in, by quick-mode wrong
     * answers and by the dialog listeners, and closed as soon as a tap is accepted.
     */
    public boolean awaitingInput;
    /**
     * Score factor, set to 1 in initLevelState and raised by one on every fourth consecutive
     * correct answer.
     */
    int multiplier;

    /**
     * When set, a wrong answer opens an explanation dialog instead of being counted and moving on.
     */
    boolean partialMatchEnabled;

    public PartialMatchLevel(Context context,GameConfig game,int level) {
        super(context,game,level);
    }

    @Override
    public void onNoClick() {
        // Taps are ignored until the host is ready and a symbol is waiting; closing the gate
        // before routing keeps a double tap from being handled twice.
        if (!host.isReady() || !awaitingInput) {
            return;
        }
        awaitingInput = false;
        // No is correct only for a symbol that differs in both shape and color.
        if (lastChoice == choiceSecond) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    @Override
    public void onPartialClick() {
        if (!host.isReady() || !awaitingInput) {
            return;
        }
        awaitingInput = false;
        // Partial is correct only when exactly one of shape or color was kept.
        if (lastChoice == choiceThird) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    @Override
    public void onYesClick() {
        if (!host.isReady() || !awaitingInput) {
            return;
        }
        awaitingInput = false;
        // Yes is correct only for an identical symbol.
        if (lastChoice == choiceFirst) {
            onShowHook();
        } else {
            onEnter();
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare(); // the answer buttons slide in for this game type
        // In quick mode the first round starts after a 2.5 second delay on the navigator timer.
        if (isQuickMode) {
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    startRound();
                }
            }, 2.5f);
        } else {
            startRound();
        }
    }

    public void startRound() {
        showButtonsEnabled();
        // The candidate is picked before the old symbol is animated out, while currentSymbol still
        // refers to the old image.
        pickNextSymbol();
        animateOutSymbol();

        // Swaps the opening prompt for the comparison question, rebuilt from its registered
        // texture, and pops it from 1.15 scale back to 1 over 0.35 seconds.
        promptText = context.getString(com.alrilin.android.R.string.is_this_symbol_similar);
        promptLabel.clearActions();
        promptLabel.remove();
        showPrompt();
        promptLabel.setOrigin(1);
        promptLabel.addAction(Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, 0.15f),
                Actions.scaleTo(1.00f,1.00f,0.2f)
        ));
    }

    public void showPrompt() {
        // The texture is looked up by the prompt's own text, as registered in loadAssets, so
        // promptText must hold one of the two registered strings.
        promptLabel = new Image(loadTexture(promptText));
        // Centers the label horizontally below the glow's center by 0.675 of the glow's height on
        // phones; tablets use 0.625, which places it slightly higher.
        promptLabel.setPosition(screenWidth * 0.5f - promptLabel.getWidth() / 2, glowBack.getY(1) - glowBack.getHeight() * 0.675f - promptLabel.getHeight() / 2);
        boolean isNotTablet = context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet);
        if (!isNotTablet) {
            promptLabel.setPosition(screenWidth * 0.5f - promptLabel.getWidth() / 2, glowBack.getY(1) - glowBack.getHeight() * 0.625f - promptLabel.getHeight() / 2);
        }
        promptLabel.setOrigin(1);
        fitToSize(promptLabel);
        addToStage(promptLabel);

    }

    public void pickNextSymbol() {
        // 0:same  1:wrong,  2:partial
        int A = getRandomIndex();
        int next = 0;
        if (A <= 40) {
            next = 0; // same
        } else if (A <= 70) {
            next = 1; // wrong
        } else if (history.size() >= 3) {
            next = 2; // partial
        } else {
            next = RandomUtil.nextInt(2) == 0 ? 0 : 1;
        }

        // Runs are broken up: an identical or wrong pick that would be the fifth of its kind in a
        // row, or a partial pick that would be the third, is swapped at random for one of the
        // other two kinds.
        if (history.size() > 0) {
            if (history.get(history.size() - 1) == next) {
                if (next == choiceFirst) {
                    // avoid 5 repeated
                    if (hasFiveInRow()) {
                        next = RandomUtil.nextInt(2) == 1 ? choiceSecond : choiceThird;
                    }
                } else if(next == choiceSecond){
                    if (hasFiveInRow()) {
                        next = RandomUtil.nextInt(2) != 1 ? choiceThird : choiceFirst;
                    }
                }else if (next == choiceThird) {
                    if (hasThreeInRow()) {
                        next = RandomUtil.nextInt(2) == 0 ? choiceFirst : choiceSecond;
                    }
                }
            }
        }

        int shape = 0;
        int color;
        // Identical keeps both attributes; wrong redraws shape and color until each differs from
        // the current one; partial keeps one at random and redraws the other, recording in
        // sameShape which was kept. Example: current shape 3, color 1, partial with x = 1 keeps
        // shape 3 and redraws color until it is not 1.
        if (next == choiceFirst) {
            shape = currentShape;
            color = currentColor;
        } else if (next == choiceSecond) {
            int array_shape = randomShape();
            while (array_shape == currentShape) {
                array_shape = randomShape();
            }

            int array_color = randomColor();
            while (array_color == currentColor) {
                array_color = randomColor();
            }

            shape = array_shape;
            color = array_color;
        } else if (next == choiceThird) {
            int x = RandomUtil.nextInt(2);
            if (x == 0) {
                sameShape = false;
                color = currentColor;
                int array_shape = randomShape();
                while (array_shape == currentShape) {
                    array_shape = randomShape();
                }

                shape = array_shape;
            } else {
                sameShape = true;
                shape = currentShape;

                int array_color = randomColor();
                while (array_color == currentColor){
                    array_color = randomColor();
                }

                color = array_color;
            }
        } else {
            color = 0;
        }
        // The pick becomes the reference for the next comparison, so each candidate is compared
        // with the one shown before it.
        lastChoice = next;
        currentShape = shape;
        currentColor = color;
        history.add(next);

        // Shape index i selects tetris(i+1).png; shape 2 loads tetris3.png.
        String symbolName = imageName(currentShape);
        candidateSymbol = new Image(host.getTexture(symbolName));
        host.registerImage(candidateSymbol, symbolName);
        // The candidate starts centered just past the panel's right edge, then slides to the
        // panel's horizontal center in 0.15 seconds; moveTo sets the lower-left corner, hence the
        // half-width offset. Input opens only when the slide ends.
        candidateSymbol.setPosition(panel.getWidth() + candidateSymbol.getWidth() / 2,
                panel.getHeight() / 2,
                1);
        candidateSymbol.setColor(colorForIndex(currentColor));
        panel.addActor(candidateSymbol);
        Actions.delay(0.15f);
        candidateSymbol.addAction(Actions.sequence(
                        Actions.moveTo(panel.getWidth() / 2 - candidateSymbol.getWidth() / 2, candidateSymbol.getY(), 0.15f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                onSymbolShown();
                                return true;
                            }
                        }
                ));
    }

    @Override
    public void onShowHook() {
        // Every fourth consecutive correct answer raises the multiplier and shows its bubble in
        // place of the usual check mark: after three correct answers chainIndex is 3, so the
        // fourth resets it and makes the multiplier 2, shown as x2.
        correctCount++;

        if (chainIndex == 3) {
            chainIndex = 0;
            multiplier = multiplier + 1;
            SoundManager.getInstance().playMultiplier(SoundEffects.shared);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            chainIndex = chainIndex + 1;
            showAnswerMark(true);
            SoundManager.getInstance().playCorrect(SoundEffects.shared);
        }

        // Points scale with the multiplier, 130 or 50 per answer, so a non-premium answer at
        // multiplier 2 adds 100.
        if (SoundManager.getInstance().isPremium()) {
            host.addScore(130 * multiplier);
        } else {
            host.addScore(50 * multiplier);
        }
        ((GameHostImpl) host).setAnswerCount(((GameHostImpl) host).getAnswerCount() + 1);
        // Moves straight to the next candidate; input stays closed until it has slid in.
        pickNextSymbol();
        animateOutSymbol();
    }

    public void animateOutSymbol() {
        beforeSymbolSwap();
        // Slides the current image left until its right edge is half a width past the panel's left
        // edge, then removes it. The removal reads the field when it runs, after 0.12 seconds,
        // which is before onSymbolShown replaces it at the end of the 0.15 second slide-in.
        currentSymbol.addAction(Actions.sequence(
                Actions.moveTo(0 - currentSymbol.getWidth() * 3/2, currentSymbol.getY(), 0.12f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        currentSymbol.clearActions();
                        currentSymbol.remove();
                        return true;
                    }
                }
        ));
    }

    @Override
    public void onEnter() {
        // A wrong answer resets the chain but leaves the multiplier as it is.
        chainIndex = 0;
        // In explain mode the answer is not counted as wrong; after half a second a dialog
        // explains the right answer, and the same symbol stays on screen.
        if (partialMatchEnabled) {
            showAnswerMark(false);
            SoundManager.getInstance().playWrong(SoundEffects.shared);
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    showResultDialog();
                }
            }, 0.5f);
        } else {
            wrongCount++;
            showAnswerMark(false);
            SoundManager.getInstance().playWrong(SoundEffects.shared);
            // Outside quick mode play moves on to a new symbol; in quick mode the same symbol
            // stays and input reopens at once.
            if (!isQuickMode) {
                pickNextSymbol();
                animateOutSymbol();
            } else {
                awaitingInput = true;
            }
        }
    }

    /**
     * Maps color indexes 0 to 4 to fixed RGB values and any other index to the palette default.
     */
    com.badlogic.gdx.graphics.Color colorForIndex(int index) {
        switch (index) {
            case 0:
                return ColorPalette.rgb(253f, 42f, 42f);
            case 1:
                return ColorPalette.rgb(42f, 196f, 253f);
            case 2:
                return ColorPalette.rgb(156f, 42f, 253f);
            case 3:
                return ColorPalette.rgb(251f, 215f, 45f);
            case 4:
                return ColorPalette.rgb(38f, 216f, 29f);
            default:
                return ColorPalette.defaultColor();
        }
    }

    public String imageName(int i) {
        return String.format(Locale.ENGLISH, "tetris%d.png", i + 1);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // Loads this level's sounds under nameHash and the atlas named by the host config.
        SoundEffects.getInstance().load(nameHash, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/chime2.mp3", "soundFX/pop0.mp3");
        loadAssetPath("partial_match/" + host.getConfig().atlasName);
        promptText = context.getString(com.alrilin.android.R.string.remember_this_symbol);
        // Both prompt textures are registered under their own localized text, which is the key
        // showPrompt later passes to loadTexture.
        registerTexture(
                context.getString(com.alrilin.android.R.string.remember_this_symbol),
                LabelFactory.getInstance().createLabel(promptText, -2f, 1f, Color.parseColor("#dfd9de"), "gameLabelStyle")
        );

        registerTexture(
                context.getString(com.alrilin.android.R.string.is_this_symbol_similar),
                LabelFactory.getInstance().createLabel(
                        context.getString(com.alrilin.android.R.string.is_this_symbol_similar), -2f, 1f, Color.parseColor("#dfd9de"), "gameLabelStyle"
                )
        );
    }

    @Override
    public void refreshTutorialPosition() {
        // Non-premium players get a shorter time limit, truncated to an int: 80% on expert levels,
        // checked first, and 90% on advanced ones, so 60 becomes 48 or 54.
        if (!SoundManager.getInstance().isPremium()) {
            if (SoundManager.getInstance().isExpertLevel(level)) {
                ((GameHostImpl) host).setTimeLimit((int) (((GameHostImpl) host).getTimeLimit() * 0.8));
            } else if (SoundManager.getInstance().isAdvancedLevel(level)) {
                ((GameHostImpl) host).setTimeLimit((int) (((GameHostImpl) host).getTimeLimit() * 0.9));
            }
        }
        yesButton.setVisible(false);
        noButton.setVisible(false);
    }

    @Override
    public void initLevelState() {
        super.initLevelState();
        hasSecondRow = true;
        int enableConfig = AppConfig.getInstance().getSettings().getPartialMatchExplain();
        // Explain mode needs both the host's tutorial flag and a settings value of 1; otherwise
        // the field keeps its default false.
        if (host.isTutorialEnabled() && enableConfig == 1) {
            partialMatchEnabled = true;
        }
        multiplier = 1;

        glowBack = new Image(host.getTexture("partial_match/glowBack.png"));
        host.registerImage(glowBack, "partial_match/glowBack.png");
        glowBack.setPosition(screenWidth * 0.5f, screenHeight * 0.6f, 1);
        addToStage(glowBack);

        // The empty rectangle is never added to the stage; it only supplies the panel's size.
        Actor emptyRec = new Image(host.getTexture("partial_match/emptyWhiteRec.png"));
        host.registerImage(emptyRec, "partial_match/emptyWhiteRec.png");
        emptyRec.setPosition(glowBack.getX(1), glowBack.getY(1), 1);

        panel = new Button(new Button.ButtonStyle());
        panel.setSize(emptyRec.getWidth(), emptyRec.getHeight());
        panel.setPosition(screenWidth * 0.5f, screenHeight * 0.6f, 1);
        // Transform is enabled so the panel's children follow any scaling or rotation applied to
        // the panel.
        panel.setTransform(true);
        addToStage(panel);

        // The first symbol is drawn at random and centered in the panel; history starts empty, so
        // none of the first three picks can be partial.
        currentShape = randomShape();
        currentColor = randomColor();
        String symbolName = imageName(currentShape);

        currentSymbol = new Image(host.getTexture(symbolName));
        host.registerImage(currentSymbol, symbolName);
        currentSymbol.setPosition(panel.getWidth() / 2,
                panel.getHeight() / 2,
                1);
        currentSymbol.setColor(
                colorForIndex(currentColor)
        );
        panel.addActor(currentSymbol);

        history = new ArrayList<>();

        showPrompt();
    }

    int randomShape() {
        // Shape indexes range from 0 to 5.
        return RandomUtil.nextInt(6) + 0;
    }

    int randomColor() {
        // Color indexes range from 0 to 3.
        return RandomUtil.nextInt(4) + 0;
    }

    void showResultDialog() {
        try {
            // The default text covers an identical symbol; the wrong and partial kinds override
            // it, the partial text naming whichever attribute was kept.
            String text = context.getString(com.alrilin.android.R.string.partial_match_yes);
            if (lastChoice == choiceSecond) {
                text = context.getString(com.alrilin.android.R.string.partial_match_no);
            } else if (lastChoice == choiceThird) {
                text = sameShape
                        ? context.getString(com.alrilin.android.R.string.partial_match_same_shape)
                        : context.getString(com.alrilin.android.R.string.partial_match_same_color);
            }
            ConfirmDialog dialog = ConfirmDialog.newInstance(text, com.alrilin.android.R.string.continue_w);
            // All three ways of leaving the dialog reopen input; continue and close post the
            // change to the game thread, while the dismiss listener sets it directly.
            dialog.positiveListener = view -> postToGameThread(() -> {
                disableInput();
                awaitingInput = true;
            });
            dialog.closeListener = view -> postToGameThread(() -> {
                disableInput();
                awaitingInput = true;
            });
            dialog.dismissListener = (dialog1, which) -> {
                disableInput();
                awaitingInput = true;
            };
            dialog.show(host.getPlatform().getActivity().getFragmentManager(), MessageDialog.class.getName());

            // Input stays closed while the dialog is up, and a touchUp event is fired at each
            // answer button before input is enabled again.
            awaitingInput = false;
            InputEvent event = new InputEvent();
            event.setType(InputEvent.Type.touchUp);
            yesButton.fire(event);
            noButton.fire(event);
            partialButton.fire(event);

            enableInput();
        } catch (IllegalStateException ignore) {
            awaitingInput = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requires five entries, then compares the latest with those at indexes size-1 down to size-4,
     * the last four; the caller has already matched the pick to the latest entry, so true means
     * the pick would be a fifth in a row.
     */
    public boolean hasFiveInRow() {
        if (history.size() < 5) {
            return false;
        }
        int latest = history.get(history.size() - 1);
        boolean fiveRow = true;
        for (int i = history.size() - 1; i >= history.size() - 4; i--) {
            if (latest != history.get(i)) {
                fiveRow = false;
            }
        }
        return fiveRow;
    }

    /**
     * Requires three entries and compares the last two with the latest; with the pick equal to the
     * latest, true means it would be a third in a row.
     */
    public boolean hasThreeInRow() {
        if (history.size() < 3) {
            return false;
        }
        int latest = history.get(history.size() - 1);

        boolean threeRow = true;
        for (int i = history.size() - 1; i >= history.size() - 2; i--) {
            if (latest != history.get(i)) {
                threeRow = false;
            }
        }

        return threeRow;
    }

    /**
     * Runs as the last step of the slide-in: the candidate becomes the current symbol and taps are
     * accepted.
     */
    public void onSymbolShown() {
        awaitingInput = true;
        currentSymbol = candidateSymbol;
    }
}
