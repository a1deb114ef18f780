/*
 * Runs one game mode in which the player finds and taps the typos in a short text shown on a card.
 * An envelope rises from below and opens into a stack of cards, one per round, and the top card
 * then gets a text panel built from a question drawn for the current difficulty. The panel reports
 * taps back through its listener, and this class answers by opening an explanation popup, a wrong
 * mark, the counter label or the end of the round. Many steps run on timer delays or tween and
 * action callbacks, so later steps depend on fields that earlier steps have already created.
 * Rounds repeat until the card count is reached, and the result counters then raise or lower the
 * stored level.
 */
package app.colormatch;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import app.game.FrameAnimation;

import app.game5.GamePlayScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.words.ContentReportItem;

import core.Analytics;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import core.SoundManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fonts.FontFactory;
import fonts.FontManager;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import canvas.GameCanvasImpl;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.List;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import popups.PopupDialog;

import app.puzzle.PuzzleLevel;

import questions.Assets;
import questions.ColorPalette;
import questions.QuestionBank;
import questions.SoundBank;

import game.quiz.TypoFix;
import game.quiz.TypoQuestion;

import text.TextUtils;

import tips.ChoicePopup;

import config.GameConfig;
import hud.Label;

public class TyposScreen extends GamePlayScreen implements InputProcessor {

    /**
     * Holds the card container's stage x and y offset, not its size; card targets subtract its y
     * because cards live in the container's local coordinates.
     */
    final Vector2 wordBoxSize = new Vector2();
    int level;
    TypoQuestion wordList;
    int foundMistakes;
    int totalMistakes;
    int roundCount;
    /**
     * Set when the first-time tip has just been shown, so that the next retryRound also brings up
     * the continue button.
     */
    boolean replayPending;
    int difficulty;
    Label instructionLabel;
    /**
     * Running particle effects, drawn and then freed once complete in updateStage; loadAssets
     * replaces it with a fresh array.
     */
    public Array<ParticleEffectPool.PooledEffect> effects = new Array<>();
    Label mistakesLabel;
    Button hintButton;

    Label hintLabel;
    int initialLevel;
    ImageButton wordBox;
    ImageButton continueButton;
    Label continueLabel;
    /**
     * Blocks a second wrong mark until resumeAfterTip clears it.
     */
    boolean markPending;
    boolean compactLayout = false;

    /**
     * Gate checked first in touchDown; while false, touches are swallowed rather than passed to
     * the panel or the parent screen.
     */
    boolean inputEnabled;

    String cardTexture;

    PuzzleLevel emailPanel;
    FrameAnimation envelope;
    Image stampLeft;
    Image stampRight;
    /**
     * One card per word slot, in creation order; the last element is the card that holds the text
     * panel and is the one removed when a round ends.
     */
    Array<Image> wordActors;

    private ParticleEffect explosionEffect;
    /**
     * Pool built from the explosion effect with no initial objects and at most 20 kept free.
     */
    public ParticleEffectPool explosionActor;

    public TyposScreen(Context context, GameConfig config, int levelIndex) {
        super(context, config, levelIndex);

    }

    /**
     * Stores the flag so checkHintTip never offers the tip again, blocks input, then resumes after
     * 0.3 seconds; replayPending makes the next retryRound show the continue button.
     */
    private void showTypoFixTip() {
        ((AlrilinApplication) context.getApplicationContext()).putPrefInt("showedTyposFixTip", 1);
        inputEnabled = false;
        replayPending = true;
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                resumeAfterTip();
            }
        };

        addDelayedTask(navigator.timer, task, 0.3f);
    }

    /**
     * Reopens input and the wrong-mark guard, then lets the panel resume whatever tile it had
     * active.
     */
    private void resumeAfterTip() {
        inputEnabled = true;
        markPending = false;

        emailPanel.notifyActiveTile();
    }

    /**
     * Decides what follows a solved round. The tip dialog appears only when the tip flag is 0, the
     * host is at index 3 and no fix popup has been opened yet; in every other case the continue
     * button is shown right away.
     */
    private void checkHintTip() {
        inputEnabled = true;

        PlayerManager manager = PlayerManager.getInstance();
        int count = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("showedTyposFixTip", 0);
        int flag = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("seenTypoFix", 0);

        if (count == 0 && manager.countScoresOfType(44) >= 0 && host.getCurrentIndex() == 3) {
            if (flag == 0) {
                showRetryDialog();
                return;
            }
        }

        showContinueButton();
    }

    /**
     * Ends the round in a set order: it blocks input, sends the report items while the panel still
     * exists, removes the button, and then moves the top card and the panel. Each lifts by 7.5% of
     * the card height and then drops below the screen. The panel's sequence ends by calling
     * nextLevel, which removes both.
     */
    public void onContinue() {
        playPopSound();

        inputEnabled = false;
        reportWords();

        if (continueButton != null) {
            removeActor(continueButton);

            continueButton = null;
            continueLabel = null;
        }

        instructionLabel.addAction(Actions.fadeOut(0.3f));

        // The last card is the one under the panel; it and the panel use the same offsets so they
        // move together.
        Image letter = wordActors.get(wordActors.size - 1);

        Tween letterRise = Tween.to(letter, 1, 0.4f)
                .target(letter.getX(), letter.getY() + letter.getHeight() * 0.075f)
                .ease(TweenEquations.easeOutQuad);

        Tween letterExit = Tween.to(letter, 1, 0.2f)
                .target(letter.getX(), -letter.getHeight());

        Timeline.createSequence()
                .push(letterRise)
                .push(letterExit).start(stage);

        Tween cardRise = Tween.to(emailPanel, 1, 0.4f)
                .target(emailPanel.getX(), emailPanel.getY() + letter.getHeight() * 0.075f)
                .ease(TweenEquations.easeOutQuad);

        Tween cardExit = Tween.to(emailPanel, 1, 0.2f)
                .target(emailPanel.getX(), -letter.getHeight());

        Timeline.createSequence()
                .push(cardRise)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        playWhooshSound();
                    }
                }))
                .push(cardExit)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        nextLevel();
                    }
                })).start(stage);
    }

    @Override
    public void playPopSound() {
        SoundManager.getInstance().playSound(nameHash, "soundFX/pop0.mp3", 1.0f, 0.8f);
    }

    public void showInstructionLabel() {
        // Starts fully transparent at 1.1 scale, then shrinks to normal size over 0.3 seconds
        // while fading in over 0.2 seconds.
        instructionLabel.clear();
        instructionLabel.getColor().a = 0;

        instructionLabel.setText(context.getString(R.string.tap_mistakes_to_learn));
        instructionLabel.setScale(1.1f);
        instructionLabel.addAction(Actions.scaleTo(1, 1, 0.3f));
        instructionLabel.addAction(Actions.fadeIn(0.2f));
    }

    public void clearWrongMark() {

        if (wrongMark != null) {
            removeActor(wrongMark);
            wrongMark = null;
        }
    }

    /**
     * Called when a fix popup closes: it resets host state, reopens touch after 0.15 seconds and,
     * if the tip flow left replayPending set, clears it and shows the continue button 0.3 seconds
     * later.
     */
    public void retryRound() {
        host.resetState();

        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                enableTouch();
            }
        };

        addDelayedTask(navigator.timer, task, 0.15f);

        if (replayPending) {
            replayPending = false;

            task = new Timer.Task() {
                @Override
                public void run() {
                    showContinueButton();
                }
            };

            addDelayedTask(navigator.timer, task, 0.3f);
        }
    }

    /**
     * Input is re-enabled even when the button already exists; the null check keeps a second call
     * from adding a duplicate button.
     */
    public void showContinueButton() {
        inputEnabled = true;

        if (continueButton != null) {
            return;
        }

        continueButton = new ImageButton(new ImageButton.ImageButtonStyle());
        continueButton.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.loadScaledSprite(Assets.AssetNames.BUTTON_UP, 1.08f, 1.05f));

        continueButton.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.loadScaledSprite(Assets.AssetNames.BUTTON_DOWN, 1.08f, 1.05f));
        host.applyPulse(continueButton, Assets.AssetNames.BUTTON_UP, 1.08f, 1.05f);

        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onContinue();
            }
        });

        continueButton.setOrigin(1);
        continueButton.setTransform(true);

        continueButton.getImage().setColor(Color.valueOf(ColorPalette.BASE_HEX));

        // Created below the bottom edge at -10% of the height, then slid up to 7% of the height,
        // both centred horizontally.
        continueButton.setPosition(x * 0.5f, -y * 0.1f, 1);
        addActor(continueButton);

        continueLabel = new Label(context.getString(R.string.continue_w), Assets.AssetNames.CONTINUE_STYLE);
        continueLabel.setPosition(continueButton.getWidth() / 2, continueButton.getHeight() / 2, 1);
        continueLabel.setColor(ColorPalette.text());

        continueLabel.getLabel().setFontScale(0.9f);
        continueButton.addActor(continueLabel);

        float btnY = y * 0.07f;
        float dstX = x / 2;

        continueButton.addAction(Actions.moveToAligned(dstX, btnY, 1, 0.3f));
    }

    /**
     * Works only while the panel exists and is enabled. After the player has confirmed once, the
     * stored flag makes later requests apply the hint at once; otherwise a yes/no dialog asks
     * first, and a yes stores the flag.
     */
    public void requestHint() {
        if (emailPanel != null && emailPanel.enabled) {
            Analytics.getInstance().track("TyposHintAttempt");
            SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
            if (prefs.getInt("typosHintAlert", 0) == 1) {
                if (canRequestHint()) {
                    applyHint();
                }
            } else if (canRequestHint()) {
                try {
                    final ConfirmDialog dialog = ConfirmDialog.create(-1,
                            R.string.hint_will_deduct, R.string.no, R.string.yes);

                    // Dialog callbacks run on the Android UI thread, so every action is posted
                    // back to the game thread before it touches the stage.
                    dialog.onPositive = view -> postToGameThread(() -> {
                        prefs.edit().putInt("typosHintAlert", 1).apply();
                        disableInput();

                        applyHint();
                    });

                    dialog.onNegative = view -> postToGameThread(TyposScreen.this::disableInput);
                    dialog.onDismiss = (dialogInterface, which) -> postToGameThread(TyposScreen.this::disableInput);

                    FragmentManager fragmentManager = host.getActivityHost().getActivity().getFragmentManager();
                    dialog.show(fragmentManager, MessageDialog.class.getName());

                    Analytics.getInstance().track("TyposHintAlert");
                } catch (IllegalStateException ignored) {
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Runs whether or not the dialog was actually shown.
                onDialogShown();
            }
        }
    }

    /**
     * Each way of closing the choice popup leads to the same tip handling.
     */
    void showRetryDialog() {
        ChoicePopup dialog = ChoicePopup.create(3);
        dialog.onNegative = view -> postToGameThread(this::showTypoFixTip);
        dialog.onPositive = view -> postToGameThread(this::showTypoFixTip);
        dialog.onDismiss = (dialogInterface, which) -> postToGameThread(this::showTypoFixTip);

        FragmentManager fragmentManager = host.getActivityHost().getActivity().getFragmentManager();
        dialog.show(fragmentManager, ChoicePopup.class.getName());
    }

    /**
     * point is relative to the panel's centre. The mark is placed with its hook at 22% of its
     * width and starts 1.4 mark-heights below the point. It then rises to 1.1 heights below while
     * fading in, so it settles 0.3 heights higher than where it began.
     */
    public void showWrongMark(Vector2 point) {

        if (wrongMark == null && !markPending) {
            markPending = true;

            float x = emailPanel.getX(1) + point.x;
            float y = emailPanel.getY(1) + point.y;

            final Vector2 origin = new Vector2(x, y);

            wrongMark = new Image(host.getScaledTexture(Assets.AssetNames.WRONG_MARK_TEXTURE, 0.55f));
            host.scaleToFit(wrongMark, Assets.AssetNames.WRONG_MARK_TEXTURE, 0.55f);

            wrongMark.setOrigin(0.22f, 1);

            wrongMark.setPosition(origin.x - wrongMark.getWidth() * 0.22f, origin.y - wrongMark.getHeight() * 1.4f);

            wrongMark.getColor().a = 0;
            addActor(wrongMark);

            AlphaAction done = Actions.fadeIn(0.35f);
            MoveToAction move = Actions.moveTo(origin.x - wrongMark.getWidth() * 0.22f, origin.y - wrongMark.getHeight() * 1.1f, 0.4f);
            ParallelAction action = Actions.parallel(move, done);

            wrongMark.addAction(action);
        }
    }

    /**
     * Disables input and records that a fix was seen, which stops checkHintTip from offering the
     * tip. The popup text shows the cleaned typo after a cross mark, the cleaned correction after
     * a check mark, then the explanation. Closing the popup calls retryRound on the game thread.
     */
    public void openTypoFix(int index, Vector2 point, String typo) {
        if (emailPanel != null) {
            inputEnabled = false;
            ((AlrilinApplication) context.getApplicationContext()).putPrefInt("seenTypoFix", 1);

            TypoFix fix = wordList.getFixes().get(index);
            String correction = fix.getCorrection();
            String typoText = TextUtils.cleanWord(typo);
            String correctionText = TextUtils.cleanWord(correction);

            Analytics.getInstance().trackEvent("OpenTypoFix", typoText, 44);

            String message = String.format(Locale.ENGLISH, "\"%s\n%s\" \n\n%s", "\u274c " + typoText, "\u2705 " + correctionText, fix.getExplanation());
            ContentReportCache.getInstance().setPopupText(message);

            FragmentManager fragmentManager = host.getActivityHost().getActivity().getFragmentManager();
            PopupDialog.create(6, () -> postToGameThread(this::retryRound), gameId).show(fragmentManager, "");

            Vector2 origin = new Vector2(emailPanel.getX(1) + point.x, emailPanel.getY(1) + point.y);
            // Scrolls the view up when the tapped word sits in the lower part of the screen.
            if (origin.y < y * 0.55f) {
                // Worked example: with a view height and y of 1000 and a tap at stage y 300, the
                // scroll is (850 - 300) * 0.7 = 385.
                host.scrollBy((getViewHeight() * 0.85f - origin.y) * 0.7f);
            }
        }
    }

    // Draws the pooled particle effects over the stage and advances them while not paused.
    @Override
    public void updateStage() {
        super.updateStage();

        getBatch().begin();

        // Drawing comes before the update, and completed effects are freed here; i-- after
        // removeIndex makes the loop check the element that slid into slot i.
        for (int i = 0; i < effects.size; i++) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.draw(getBatch());

            if (effect.isComplete()) {
                effects.removeIndex(i--);
                effect.free();
            }
        }

        getBatch().end();

        if (!navigator.isPaused()) {

            for (ParticleEffectPool.PooledEffect effect : effects) {
                effect.update(Gdx.graphics.getDeltaTime());
            }
        }
    }

    /**
     * Re-reads the solved count from the panel when there is one, then formats "label:
     * found/total"; with 2 of 5 found the text ends in ": 2/5".
     */
    public void updateMistakesLabel() {
        if (emailPanel != null) {
            foundMistakes = emailPanel.countSolvedWords();
        }

        String message = String.format(Locale.ENGLISH, "%s: %d/%d", context.getString(R.string.mistakes_found), foundMistakes, totalMistakes);

        mistakesLabel.setText(message);
    }

    /**
     * Runs after the last card arrives. layoutWordRows first moves the container to the origin, so
     * wordBoxSize.y is 0 for the card targets below. Both stamps grow to 1.3 times the envelope
     * scale and then drop below the screen; only the left stamp's sequence hides them.
     */
    public void animateRevealWords() {
        layoutWordRows();

        Tween t1 = Tween.to(stampLeft, 2, 0.3f)
                .target(envelope.originScale * 1.3f, envelope.originScale * 1.3f)
                .ease(TweenEquations.easeOutQuad);

        Tween t2 = Tween.to(stampLeft, 1, 0.2f)
                .target(envelope.getX(1) - stampLeft.getWidth() / 2, -envelope.getHeight() * 0.8f - stampLeft.getHeight() / 2);

        Timeline
                .createSequence()
                .push(t1)
                .push(t2)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        hideStamps();
                    }
                }))
                .start(stage);

        t1 = Tween.to(stampRight, 2, 0.3f)
                .target(envelope.originScale * 1.3f, envelope.originScale * 1.3f)
                .ease(TweenEquations.easeOutQuad);

        t2 = Tween.to(stampRight, 1, 0.2f)
                .target(envelope.getX(1) - stampLeft.getWidth() / 2, -envelope.getHeight() * 0.8f - stampLeft.getHeight() / 2);

        Timeline
                .createSequence()
                .push(t1)
                .push(t2)
                .start(stage);

        // The envelope, already hidden in buildWordRows, is only enlarged and parked below the
        // screen here.
        envelope.setScale(envelope.originScale * 1.3f, envelope.originScale * 1.3f);
        envelope.setPosition(envelope.getX(1), -envelope.getHeight() * 0.8f, 1);

        Actor sample = new Image(host.loadSprite(cardTexture));
        host.applyTexture(sample, cardTexture);

        // Gap between stacked cards is 2.5% of one card's height; the sample image is used only to
        // measure that height.
        float gap = sample.getHeight() * 0.025f;

        for (int i = 0; i < wordActors.size; i++) {
            Actor word = wordActors.get(i);
            word.setOrigin(1);

            // Cards were shrunk to 0.78 in buildWordRows; this returns them to full scale while
            // each moves to 45% of the height minus its index times the gap.
            Tween scale = Tween.to(word, 2, 0.3f)
                    .target(1, 1);

            scale = scale.ease(TweenEquations.easeOutQuad);
            float dstY = y * 0.45f - i * gap - wordBoxSize.y;
            Tween t = Tween.to(word, 1, 0.3f)
                    .target(word.getX(), dstY - word.getHeight() / 2)
                    .ease(TweenEquations.easeOutQuad);

            Timeline
                    .createParallel()
                    .push(scale)
                    .push(t)
                    .start(stage);
        }

        // Both timers fire at 0.4 seconds, after the 0.3-second card tweens, so the panel is built
        // on settled cards. The panel task is queued first, ahead of showMistakesLabel.
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                createEmailPanel();
            }
        };

        addDelayedTask(navigator.timer, task, 0.4f);

        task = new Timer.Task() {
            @Override
            public void run() {
                showMistakesLabel();
            }
        };

        addDelayedTask(navigator.timer, task, 0.4f);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The question must be chosen before the envelope sequence starts, because the panel later
        // built from it reads wordList and totalMistakes.
        chooseDifficulty();
        createEnvelope();
        enableTouch();
    }

    @Override
    public void onCorrectAnswer() {
        // correctCount and wrongCount drive adjustLevel; the totals are kept alongside them.
        correctCount++;
        SoundManager.getInstance().playChannel(SoundBank.CHANNEL_FX);
        correctTotal++;
    }

    @Override
    public void onWrongAnswer() {
        wrongCount++;
        wrongTotal++;
        SoundManager.getInstance().pauseSound(nameHash);
    }

    /**
     * Level adjustment also runs from nextLevel when the last card is done.
     */
    @Override
    public void onGameOver() {
        adjustLevel();
    }

    /**
     * Adds one report item per fix, only on tablet layouts, marking each fix with the opposite of
     * its done flag; it returns early if the panel is already gone.
     */
    public void reportWords() {
        if (FontManager.isTablet) {
            if (emailPanel == null) {
                return;
            }

            List<TypoFix> wordData = emailPanel.clueList.getFixes();
            for (int i = 0; i < wordData.size(); i++) {
                TypoFix typo = wordData.get(i);

                ContentReportItem item = new ContentReportItem();
                item.setWord(TextUtils.reshapeWord(typo.getShortPhrase()));
                item.setWordDefinition(typo.getExplanation());
                item.setAttributedString(true);
                item.setCorrectAnswer(!typo.isDone());

                ContentReportCache.getInstance().addReportItem(item);
            }
        }
    }

    /**
     * Splits the space between 93% of the screen height and a point 2% above the top card's top
     * edge. Example: y = 1000 and that point at 530 give a gap of 200, so the instruction sits at
     * 830 and the counter at 630.
     */
    public void showMistakesLabel() {

        Actor first = wordActors.get(0);

        float leftY = y * 0.93f;
        float rightY = first.getY(1) + first.getHeight() * 0.52f;

        float gap = (leftY - rightY) / 2;

        float y1 = rightY + gap * 0.5f;

        instructionLabel = new Label(context.getString(R.string.find_email_mistakes), Assets.AssetNames.INSTRUCTION_STYLE);
        instructionLabel.getColor().a = 0;
        instructionLabel.setPosition(x * 0.5f, 1.5f * gap + rightY, 1);
        // Added at index 0 of the root group so it draws behind every other actor.
        getRootGroup().addActorAt(0, instructionLabel);

        mistakesLabel = new Label(context.getString(R.string.mistakes_found), Assets.AssetNames.MISTAKES_STYLE);
        mistakesLabel.setPosition(x * 0.45f, y1, 1);
        mistakesLabel.getColor().a = 0;
        addActor(mistakesLabel);

        updateMistakesLabel();

        mistakesIcon = new Image(host.loadSprite(Assets.AssetNames.MISTAKES_ICON));
        host.applyTexture(mistakesIcon, Assets.AssetNames.MISTAKES_ICON);
        mistakesIcon.setColor(ColorPalette.base());
        mistakesIcon.getColor().a = 0;
        mistakesIcon.setPosition(x * 0.45f, y1, 1);
        // The icon is inserted just before the counter so the text draws over it, and it fades
        // only to partial alpha.
        getRootGroup().addActorBefore(mistakesLabel, mistakesIcon);

        instructionLabel.addAction(Actions.fadeIn(1));
        mistakesLabel.addAction(Actions.fadeIn(1));
        mistakesIcon.addAction(Actions.alpha(0.3529412f, 1));

        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                // The hint button is placed level with mistakesIcon, so it has to wait until this
                // method has created the icon.
                createHintButton();
            }
        };

        addDelayedTask(navigator.timer, task, 1);
    }

    Image mistakesIcon;

    /**
     * Removes the finished top card and every per-round actor, nulling each field so later null
     * checks skip it. Then the level either finishes, if the host index has reached the card
     * count, or advances and starts a new round on the remaining cards.
     */
    public void nextLevel() {

        if (wordActors != null) {
            final int index = wordActors.size - 1;

            Image lastWord = wordActors.get(index);
            removeActor(lastWord);

            wordActors.removeIndex(index);
        }

        if (emailPanel != null) {
            removeActor(emailPanel);
            emailPanel = null;
        }

        if (instructionLabel != null) {
            removeActor(instructionLabel);
            instructionLabel = null;
        }

        if (mistakesLabel != null) {
            removeActor(mistakesLabel);
            mistakesLabel = null;
        }

        if (mistakesIcon != null) {
            removeActor(mistakesIcon);
            mistakesIcon = null;
        }

        if (hintButton != null) {
            removeActor(hintButton);
            removeActor(hintLabel);

            hintButton = null;
            hintLabel = null;
        }

        if (host.getCurrentIndex() == host.getWordCount()) {
            adjustLevel();
            host.finishLevel();
        } else {
            host.advance();
            restartRound();
        }
    }

    public void awardPoints() {
        // Adds a fixed 100 points through the host.
        host.addPoints(100);
    }

    /**
     * Three or more wrong taps lower the level, but not below 1. Otherwise, when correctCount is
     * at least roundCount minus one, the level rises up to a cap of 15. Example: two rounds of 3
     * mistakes give roundCount 6, so 5 correct raise the level. In any other case nothing is
     * stored.
     */
    public void adjustLevel() {
        if (wrongCount >= 3) {
            if (level > 1) {
                level--;
            }

            PlayerManager.getInstance().storeBestLevel(level, gameId);
        } else if (correctCount >= roundCount - 1) {

            if (level < 15) {
                level++;
            }
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        }
    }

    /**
     * Resets the counters and maps the level plus one random draw to a difficulty from 1 to 3.
     * Example: at level 9 a draw of 55 is above 40 and at most 70, so it gives difficulty 3.
     * Levels 1 and 2 always give difficulty 1.
     */
    public void chooseDifficulty() {
        totalMistakes = 0;
        foundMistakes = 0;
        difficulty = 1;

        int num = getRandomIndex();
        if (level <= 2) {
            difficulty = 1;
        } else if (level <= 4) {

            if (num <= 40) {
                difficulty = 2;
            } else {
                difficulty = 1;
            }
        } else if (level <= 6) {

            if (num <= 50) {
                difficulty = 2;
            } else {
                difficulty = 1;
            }
        } else if (level <= 8) {
            if (num <= 40) {
                difficulty = 2;
            } else if (num <= 60) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (level <= 10) {

            if (num <= 40) {
                difficulty = 2;
            } else if (num <= 70) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (level <= 12) {

            if (num <= 35) {
                difficulty = 2;
            } else if (num <= 70) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (level <= 14) {
            if (num <= 35) {
                difficulty = 2;
            } else if (num <= 70) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else {
            if (num <= 30) {
                difficulty = 2;
            } else if (num <= 75) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        }

        // The number of fixes becomes the round's target, and it is added to roundCount, which
        // adjustLevel compares with correctCount.
        wordList = QuestionBank.getInstance().createQuestion(difficulty);

        totalMistakes = wordList.getFixes().size();
        roundCount += totalMistakes;
    }

    /**
     * Builds the panel on the top card. The text area is inset 5% on each side and 7% from the
     * bottom, with 84.5% of the card height; compact layouts use a 7.5% bottom inset and 82% of
     * the height. The panel's y is then set to the area's top edge, and it appears with a
     * 0.4-second animation.
     */
    public void createEmailPanel() {
        emailPanel = new PuzzleLevel();
        emailPanel.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.loadSprite("pixel.png"));
        host.applyTexture(emailPanel, "pixel.png");

        PuzzleLevel panel = emailPanel;
        panel.gameId = gameId;
        panel.clueList = wordList;
        panel.centered = true;
        panel.scrollable = false;
        panel.paddingTop = 0.0f;
        panel.lineSpacing = 1.0f;
        if (FontManager.isTablet) {
            panel.lineSpacing = 1.05f;
        }
        panel.backgroundColor = ColorPalette.rgb(228, 243, 245);
        emailPanel.textColor = ColorPalette.base();
        emailPanel.highlightColor = ColorPalette.rgb(58, 220, 255);
        emailPanel.markTextColor = ColorPalette.rgb(16, 28, 65);
        emailPanel.hintColor = ColorPalette.rgb(255, 209, 23);
        emailPanel.fixTextColor = ColorPalette.rgb(16, 28, 65);
        emailPanel.correctColor = Color.RED;
        emailPanel.wrongColor = Color.GREEN;
        // Tap results from the panel come back to this screen through its listener.
        emailPanel.listener = this;

        Actor lastWord = wordActors.get(wordActors.size - 1);
        Rectangle area = new Rectangle(lastWord.getX() + lastWord.getWidth() * 0.05f,
                lastWord.getY() + lastWord.getHeight() * 0.07f,
                lastWord.getWidth() * 0.9f, lastWord.getHeight() * 0.845f);
        if (compactLayout) {
            area.set(area.x, lastWord.getY() + lastWord.getHeight() * 0.075f, area.width, lastWord.getHeight() * 0.82f);
        }

        emailPanel.buildText(wordList.getText(), 0, area, Assets.AssetNames.CONTINUE_STYLE);
        emailPanel.setPosition(area.getX(), area.getY() + area.getHeight());
        addActor(emailPanel);
        emailPanel.showAnimated(0.4f);
    }

    /**
     * Starts the envelope below the bottom edge. It rises to the middle plus 20% of its height,
     * dips to 15%, settles at 18%, waits 0.1 seconds and then hands over to onEnvelopeReveal.
     */
    public void createEnvelope() {

        String texture = "Envelope_02.png";

        envelope = new FrameAnimation();
        envelope.framePattern = "Envelope";

        envelope.startFrame = 1;
        envelope.endFrame = 2;
        envelope.minFrame = 2;

        envelope.game = this;
        envelope.currentFrame = 12;

        envelope.originScale = 1.1f;
        envelope.setOrigin(1);

        envelope.loadSprite(texture);

        envelope.setPosition(x * 0.5f, -envelope.getHeight() * 0.6f, 1);
        addActor(envelope);

        playWhooshSound();
        SequenceAction rise = Actions.sequence(
                Actions.moveToAligned(envelope.getX(1), y * 0.5f + envelope.getHeight() * 0.2f, 1, 0.3f),
                Actions.moveToAligned(envelope.getX(1), y * 0.5f + envelope.getHeight() * 0.15f, 1, 0.2f),
                Actions.moveToAligned(envelope.getX(1), y * 0.5f + envelope.getHeight() * 0.18f, 1, 0.2f),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        onEnvelopeReveal();
                    }
                })
        );

        envelope.addAction(rise);
    }

    /**
     * Tints both button states with the same yellow and places the button near the right edge,
     * level with the centre of mistakesIcon. The label sits at 40% of the button width. The button
     * fades in from zero alpha.
     */
    public void createHintButton() {
        hintButton = new Button(new Button.ButtonStyle());

        Sprite up = host.loadSprite("typos/search_hintBtn.png");
        up.setColor(ColorPalette.rgb(255, 209, 23));
        hintButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(up);

        Sprite down = host.loadSprite("typos/search_hintBtnP.png");
        down.setColor(ColorPalette.rgb(255, 209, 23));

        hintButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(down);
        host.applyTexture(hintButton, "typos/search_hintBtn.png");

        hintButton.setOrigin(1);

        hintButton.setPosition(x - hintButton.getWidth() * 0.2f, mistakesIcon.getY(1), 1);
        hintButton.getColor().a = 0;

        hintButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                requestHint();
            }
        });

        hintButton.setTransform(true);

        addActor(hintButton);

        hintLabel = new Label(context.getString(R.string.hint), "dotsLabelStyle");
        hintLabel.getLabel().pack();
        hintLabel.setPosition(hintButton.getWidth() * 0.4f, hintButton.getHeight() / 2, 1);
        hintLabel.setColor(ColorPalette.rgb(42, 42, 42));

        hintButton.addActor(hintLabel);

        hintButton.addAction(Actions.fadeIn(0.4f));
    }

    @Override
    public void updateTimeLimit() {
        // Needs totalMistakes above zero, or the integer division throws. Example: level 3 with 4
        // mistakes gives (400 + 11000) / 4 = 2850. The host score is also incremented by one on
        // each call.
        int time = ((level - 1) * 200 + 11000) / totalMistakes;

        host.setTimeLimit(time);

        ((GameCanvasImpl) host).setScore(((GameCanvasImpl) host).getScore() + 1);
    }

    /**
     * Fades the counter and instruction away, then shifts every card and the panel by the same
     * amount after 0.15 seconds. The shift puts the first card's top edge 0.95 label-heights below
     * the instruction's centre. The instruction text is swapped in at 0.3 seconds, and
     * checkHintTip decides the next step at 0.6 seconds.
     */
    public void fadeOutWords() {
        mistakesIcon.addAction(Actions.fadeOut(0.15f));
        mistakesLabel.addAction(Actions.fadeOut(0.15f));

        instructionLabel.addAction(Actions.fadeOut(0.3f));

        int i = 0;

        Actor actor = wordActors.get(0);
        float shift = instructionLabel.getY(1) - instructionLabel.getHeight() * 0.95f - (actor.getY(1) + actor.getHeight() * 0.5f);

        while (i < wordActors.size) {
            Actor actor2 = wordActors.get(i);

            MoveByAction moveAction = Actions.moveBy(0, shift, 0.3f);

            actor2.addAction(Actions.sequence(Actions.delay(0.15f), moveAction));

            i++;
        }

        MoveByAction moveAction = Actions.moveBy(0, shift, 0.3f);

        SequenceAction sequence = Actions.sequence(Actions.delay(0.15f), moveAction);
        emailPanel.addAction(sequence);

        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                showInstructionLabel();
            }
        };

        addDelayedTask(navigator.timer, task, 0.3f);

        task = new Timer.Task() {
            @Override
            public void run() {
                checkHintTip();
            }
        };

        addDelayedTask(navigator.timer, task, 0.6f);
    }

    public void hideStamps() {
        stampLeft.setVisible(false);
        stampRight.setVisible(false);
    }

    /**
     * Starts a new round on the cards that remain. The layout is laid out again from the new
     * question, and the panel and labels are rebuilt.
     */
    public void restartRound() {
        inputEnabled = true;
        chooseDifficulty();

        layoutWords();
    }

    /**
     * False while there is no active panel or the round is submitting, and also once every mistake
     * is either answered or solved.
     */
    boolean canRequestHint() {
        if (emailPanel == null || !emailPanel.enabled || emailPanel.quickSubmit) {
            return false;
        } else {
            return !(emailPanel.countAnsweredWords() == totalMistakes
                    || emailPanel.countSolvedWords() == totalMistakes);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!inputEnabled) {
            // Returning true consumes the touch, so nothing reaches the parent screen while input
            // is blocked.
            return true;
        }

        // Only the first pointer is forwarded to the panel, which receives the point in its own
        // local coordinates.
        if (emailPanel != null && pointer == 0) {
            // Screen y grows downwards, so it is flipped before converting into the panel's coordinates.
            Vector2 point = screenToStageCoordinates(new Vector2(screenX, screenY));
            Vector2 point2 = emailPanel.stageToLocalCoordinates(point);

            emailPanel.handleTouch(point2);
        }

        return super.touchDown(screenX, screenY, pointer, button);
    }

    public void enableTouch() {
        inputEnabled = true;
    }

    /**
     * Moves the remaining cards to 45% of the height, stacked down by 2.5% of a card height each.
     * After 0.35 seconds it rebuilds the panel and then the labels.
     */
    public void layoutWords() {
        Actor sample = new Image(host.loadSprite(cardTexture));
        host.applyTexture(sample, cardTexture);

        float gap = sample.getHeight() * 0.025f;

        for (int i = 0; i < wordActors.size; i++) {
            Actor word = wordActors.get(i);

            float dstY = y * 0.45f - i * gap;

            MoveToAction move = Actions.moveToAligned(x * 0.5f, dstY, 1, 0.3f);
            word.addAction(move);
        }

        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                createEmailPanel();
            }
        };

        addDelayedTask(navigator.timer, task, 0.35f);

        task = new Timer.Task() {
            @Override
            public void run() {
                showMistakesLabel();
            }
        };

        addDelayedTask(navigator.timer, task, 0.35f);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        // Sounds are preloaded under this screen's key, the same key used to play and stop them.
        SoundBank.getInstance().preload(nameHash, "soundFX/envelope.mp3", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3", "soundFX/ready1.mp3", "soundFX/multiplier4.mp3");

        loadLayout("typos/" + host.getConfig().layoutName);
        preloadTexture("typos/search_hintBtn.png");
        preloadTexture("typos/search_hintBtnP.png");

        preloadTexture(Assets.AssetNames.WRONG_MARK_TEXTURE);

        // Tablet layouts use a bold face for the continue and panel text.
        String style = FontManager.isTablet ? "gameLabelBoldStyle" : "romanStyle";

        // CONTINUE_STYLE serves both the continue label and the panel's text built in
        // createEmailPanel.
        getAtlas().addStyle(Assets.AssetNames.CONTINUE_STYLE, FontFactory.getInstance().withColor(
                FontFactory.getInstance().createFont(style, -2, 1.2f, false, ""), ColorPalette.text()));

        getAtlas().addStyle(Assets.AssetNames.MISTAKES_STYLE, FontFactory.getInstance().withColor(
                FontFactory.getInstance().createFont("gameLabelBoldStyle", -2, 0.9f, false, ""), ColorPalette.rgb(193, 244, 255)));

        getAtlas().addStyle(Assets.AssetNames.INSTRUCTION_STYLE, FontFactory.getInstance().withColor(
                FontFactory.getInstance().createFont("gameLabelStyle", -2, 1.0f, false, ""), ColorPalette.text()));

        getAtlas().addStyle("dotsLabelStyle", FontFactory.getInstance().withColor(
                FontFactory.getInstance().createFontScaled("gameLabelExtraBoldStyle", -2, FontManager.isTablet ? 0.9f : 0.85f), ColorPalette.text()));

        explosionEffect = new ParticleEffect();
        explosionEffect.load(Gdx.files.internal("ball_army/explode"), Gdx.files.internal("ball_army"));

        explosionActor = new ParticleEffectPool(explosionEffect, 0, 20);

        effects = new Array<>();
    }

    @Override
    public void setupScreen() {
        super.setupScreen();

        cardTexture = Assets.AssetNames.CARD_TEXTURE;
        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            compactLayout = true;
        } else {
            Actor sample = new Image(host.getScaledTexture(cardTexture, 1.1f));
            host.scaleToFit(sample, cardTexture, 1.1f);
            sample.setOrigin(1);

            if (sample.getHeight() > y * 0.75f) {
                compactLayout = true;
            }
        }

        if (compactLayout) {
            cardTexture = Assets.AssetNames.CARD_TEXTURE_COMPACT;
        }

        initialLevel = 1;
        if (levelIndex == 1) {
            level = 1;
        } else {
            level = levelIndex;
        }

        if (level <= 0) {
            level = 1;
        }

        QuestionBank.getInstance().reset();
        wordActors = new Array<>();
    }

    /**
     * Plays the envelope frames and sound, then moves the envelope to just below a point 10% up
     * the screen plus 40% of its height; only after that move are the cards built.
     */
    public void onEnvelopeReveal() {
        envelope.playFrames();
        playEnvelopeSound();

        float dstY = y * 0.1f + envelope.getHeight() * 0.4f;

        SequenceAction action = Actions.sequence(
                Actions.moveToAligned(envelope.getX(1), dstY - envelope.getHeight() * 0.05f, 1, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        buildWordRows();
                    }
                })
        );

        envelope.addAction(action);
    }

    /**
     * Swaps the envelope for two stamps at its centre and creates a full-screen container whose
     * bottom sits 40% of the envelope height below the envelope's centre. Each card is added to
     * that container at 0.78 scale below the screen, then rises to its slot with a 0.1-second
     * stagger per index. Only the last card's sequence starts animateRevealWords.
     */
    public void buildWordRows() {

        float dstY = y * 0.1f + envelope.getHeight() * 0.4f;
        envelope.setVisible(false);

        stampLeft = new Image(host.loadSprite(Assets.AssetNames.STAMP_LEFT_TEXTURE));
        host.applyTexture(stampLeft, Assets.AssetNames.STAMP_LEFT_TEXTURE);

        stampLeft.setPosition(envelope.getX(1), envelope.getY(1), 1);
        stampLeft.setOrigin(1);

        stampLeft.setScale(envelope.originScale);

        addActor(stampLeft);

        stampRight = new Image(host.loadSprite(Assets.AssetNames.STAMP_RIGHT_TEXTURE));
        host.applyTexture(stampRight, Assets.AssetNames.STAMP_RIGHT_TEXTURE);

        stampRight.setPosition(envelope.getX(1), envelope.getY(1), 1);
        stampRight.setOrigin(1);

        stampRight.setScale(envelope.originScale);

        addActor(stampRight);

        stampLeft.addAction(Actions.moveToAligned(envelope.getX(1), dstY, 1, 0.2f));
        stampRight.addAction(Actions.moveToAligned(envelope.getX(1), dstY, 1, 0.2f));

        Rectangle arena = new Rectangle(0, envelope.getY(1) - envelope.getHeight() * 0.4f, x, y);

        wordBox = new ImageButton(new ImageButton.ImageButtonStyle());
        wordBox.setSize(arena.width, arena.height);
        wordBox.setPosition(arena.x, arena.y);
        wordBox.setTransform(true);
        // Inserted before the right stamp so the stamps draw over the cards.
        getRootGroup().addActorBefore(stampRight, wordBox);

        wordBoxSize.set(wordBox.getX(), wordBox.getY());

        Actor sample = new Image(host.getScaledTexture(cardTexture, 1.1f));
        host.scaleToFit(sample, cardTexture, 1.1f);

        sample.setOrigin(1);
        sample.setScale(0.78f);

        float gap = sample.getHeight() * 0.02f;

        for (int i = 0; i < host.getWordCount(); i++) {
            Image word = new Image(host.getScaledTexture(cardTexture, 1.1f));
            host.scaleToFit(word, cardTexture, 1.1f);

            word.setOrigin(1);
            word.setScale(0.78f);
            word.setPosition(x * 0.5f, -word.getHeight() * 0.8f, 1);

            wordBox.addActor(word);

            // Subtracting the container's y turns the stage target, 50% of the height minus the
            // gap per index, into the container's local coordinates.
            float targetY = y * 0.5f - gap * i - wordBoxSize.y;

            DelayAction delay = Actions.delay(i * 0.1f);
            MoveToAction move = Actions.moveToAligned(x * 0.5f, targetY, 1, 0.35f);

            SequenceAction sequenceAction = Actions.sequence(delay, move);
            if (i == host.getWordCount() - 1) {
                sequenceAction = Actions.sequence(delay, move, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        animateRevealWords();
                    }
                }));
            }

            word.addAction(sequenceAction);

            wordActors.add(word);
        }
    }

    /**
     * Moves the container to the stage origin and lifts each card by the old offset, so no card
     * moves on screen. The offset is then set to zero for later card targets.
     */
    public void layoutWordRows() {
        wordBox.setPosition(0, 0);
        wordBox.setSize(x, y);

        for (int i = 0; i < wordActors.size; i++) {
            Actor word = wordActors.get(i);
            word.setPosition(word.getX(1), word.getY(1) + wordBoxSize.y, 1);
        }

        wordBoxSize.set(wordBox.getX(), wordBox.getY());
    }

    /**
     * Called after a panel change: it refreshes the count and pulses the counter. Once every
     * mistake is found, it hides the hint, stops this screen's sounds and shows the answer mark at
     * the counter. It then sets quickSubmit, which blocks further hints, and fades the words out
     * after 0.5 seconds.
     */
    public void completeRound() {

        updateMistakesLabel();

        SequenceAction action = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f));
        mistakesLabel.clear();
        mistakesLabel.addAction(action);

        if (foundMistakes == totalMistakes) {
            hintButton.setVisible(false);
            SoundManager.getInstance().stopSound(nameHash);

            lastTouchPoint = new PointF(mistakesLabel.getX(), mistakesLabel.getY());
            showAnswerMark(true);

            PuzzleLevel cardPanel = emailPanel;
            cardPanel.quickSubmit = true;

            Timer.Task task = new Timer.Task() {
                @Override
                public void run() {
                    fadeOutWords();
                }
            };

            addDelayedTask(navigator.timer, task, 0.5f);
        }
    }

    @Override
    public void showAnswerMarkAt(boolean flag, PointF point) {
        // Converts the panel-relative point to stage coordinates by adding the panel's centre, and
        // keeps it as the last touch point.
        lastTouchPoint = new PointF(emailPanel.getX(1) + point.x, emailPanel.getY(1) + point.y);
    }

    Image wrongMark;

    int unusedCounterPlaceholder;

    /**
     * Stores the confirmation flag so later requests skip the dialog, reveals the panel's answers
     * and hides the hint button once every mistake counts as answered.
     */
    public void applyHint() {
        ((AlrilinApplication) context.getApplicationContext())
                .getPrefs().edit().putInt("typosHintAlert", 1).apply();

        if (emailPanel != null) {
            emailPanel.revealAll();

            if (emailPanel.countAnsweredWords() == totalMistakes) {
                hintButton.setVisible(false);
            }
        }
    }

    @Override
    public void playWhooshSound() {
        SoundManager.getInstance().playSound(nameHash, "soundFX/whosh.mp3", 1.0f, 0.3f);
    }

    public void playEnvelopeSound() {

        SoundManager.getInstance().playOnChannel(SoundBank.CHANNEL_FX, "soundFX/envelope.mp3", 0.2f);
    }

}
