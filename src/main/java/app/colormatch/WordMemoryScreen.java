/*
 * Runs one word-rebuilding game mode on a libGDX stage: each round picks a word and definition
 * from the word bank, shows a leading part of the word on a recorder bar and the rest as shuffled
 * letter tiles, and grades the player's tile sequence on submit. Each later round runs nextRound
 * then beginRound, which calls newWord before showDefinition, animateRecorder and
 * layoutLetterBlocks, because those read targetWord, revealedPrefix and letters. Input is gated by
 * awaitingAnswer, set by enableInput2 and cleared on submit or give-up, while roundStarting and
 * roundOver let a back press end the level between rounds. loadAssets must have set wordBank
 * before newWord runs.
 */
package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.words.ContentReportItem;

import app.analytics.RandomUtil;
import config.GameConfig;
import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;
import canvas.GameCanvasImpl;
import app.game.WordTile;
import app.game5.GamePlayScreen;
import app.puzzle.PuzzleLevel;
import widgets.CardActor;
import dialogs.ConfirmDialog;
import dialogs.MessageDialog;
import fonts.FontFactory;
import fonts.FontManager;
import game.quiz.StringPair;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.Color;
import questions.ColorPalette;
import helpers.SoundAssets;
import questions.WordBank;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.g2d.Sprite;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

/**
 * Word Memory Screen: shows a word's definition and its remaining letters as tiles;
 * the player rebuilds the word from the tiles.
 */
public class WordMemoryScreen extends GamePlayScreen implements InputProcessor {

    // ---- Core state ----
    int levelIndex2;
    /**
     * Counts successes in a row since the last multiplier sound; onShowHook plays that sound and
     * resets it at 3, and onEnter resets it to 0 on a wrong answer.
     */
    int submitsSinceTick;
    /**
     * Set from the host clock in loadAssets and again 0.8 s into each round by recordStartTime;
     * onBackPressed only turns a back press into a give-up when it is at least 6 and input is
     * open.
     */
    int startTimeSeconds;
    /**
     * Set by a back press during play or between rounds; beginRound and onGiveUp then finish the
     * level instead of starting another word.
     */
    boolean roundOver;
    /**
     * True from a submit or give-up until beginRound runs, marking the transition window in which
     * a back press only sets roundOver.
     */
    boolean roundStarting;

    // ---- Input state ----
    boolean awaitingAnswer;

    // ---- Word data ----
    WordBank wordBank;
    PuzzleLevel puzzleLevel;

    // ---- Layout sprites ----
    Image defRecSprite, defShadowSprite;
    Image recSprite;
    Container<Label> wordLabel, typedEchoLabel;
    Container<Label> autocorrectLabel;

    // ---- Word state ----
    String targetWord;
    /**
     * Leading letters of targetWord given without tiles; typedAnswer always starts with it, and it
     * is empty when revealedLetterCount is 0.
     */
    String revealedPrefix;
    String typedAnswer;
    String wordDefinition;
    /**
     * Word-bank entry whose left value is the word and right value its definition.
     */
    StringPair currentWordEntry;
    int attemptCount;
    /**
     * Number of leading letters of targetWord given for free; outside easy mode newWord raises it
     * until at most 10 letters remain as tiles.
     */
    int revealedLetterCount;
    /**
     * The letters of targetWord after the revealed prefix, one string each, shuffled;
     * layoutLetterBlocks builds one tile per entry.
     */
    ArrayList<String> letters;

    // ---- Game objects ----
    Image indicatorSprite;
    Image blockTemplate;
    /**
     * Every tile built for the current word, in layout order; resetAllBlocks animates each one
     * out.
     */
    ArrayList<WordTile> letterBlocks;
    /**
     * Tiles the player has picked, in pick order; their letters follow revealedPrefix in
     * typedAnswer, and removeLastBlock pops the last one.
     */
    ArrayList<WordTile> typedBlocks;
    Rectangle blockRowBounds;

    /**
     * Spacing between tiles, 0.4 of a tile width; set in layoutLetterBlocks and reused by
     * createButtons2 to space the buttons.
     */
    float blockGap;
    /**
     * Reset to 1.0 per word and moved by 0.025 per tile added or removed, so picking then undoing
     * a tile leaves it unchanged.
     */
    float scoreMultiplier;

    // ---- Buttons ----
    Button giveUpButton;
    Container<Label> skipLabel;
    Button deleteButton;
    Image deleteIcon;
    Button submitButton;
    Container<Label> submitLabel;

    // ---- Background ----
    Image backSprite, middleBackSprite, frontBackSprite;

    // ---- Layout ----
    float buttonRowY;

    // ---- Level settings ----
    int difficultyLevel, wordLengthTier;
    /**
     * When true, all tiles sit on one row and newWord sizes the revealed prefix by word length
     * instead of by the hard-definition setting.
     */
    boolean easyMode;

    int pendingIndex = -1;

    public WordMemoryScreen(Context context, GameConfig config, int nameHash) {
        super(context, config, nameHash);
    }

    // ---- Init ----

    @Override
    public void initLevelState() {
        super.initLevelState();
        this.levelIndex2 = 1;
        // easyMode is only ever switched on in this method, never off, from either of two
        // settings.
        if (AppConfig.getInstance().getSettings().getOneLineWordMemory() == 1) easyMode = true;

        // difficultyLevel takes levelIndex, and the check below raises zero or negative values to
        // 1, so it stays at least 1.
        if (this.levelIndex == 1)
            difficultyLevel = 1;
        else
            difficultyLevel = this.levelIndex;
        if (difficultyLevel <= 0) difficultyLevel = 1;

        SoundManager.getInstance().prepare(this.gameType);
        // The easy-definition setting applies only while the player has no recorded scores for
        // this game type or the difficulty is 2 or lower.
        if (PlayerManager.getInstance().countScoresOfType(gameType) == 0 || difficultyLevel <= 2) {
            if(AppConfig.getInstance().getSettings().getEasyDef() == 1)
                easyMode = true;
        }

        // The definition box and its shadow start fully transparent; fadeInDefinition later brings
        // them to 195/255 and full alpha.
        defRecSprite = new Image(host.loadSprite("word_memory/memory_defrec.png", 1.1f));
        host.setSpriteTexture(defRecSprite, "word_memory/memory_defrec.png", 1.1f);
        defRecSprite.setColor(ColorPalette.white());
        defRecSprite.getColor().a = 0;
        defRecSprite.setPosition(screenWidth * 0.5f, screenHeight * .77f, Align.center);
        this.addActor(defRecSprite);

        defShadowSprite = new Image(host.loadSprite("word_memory/memory_defshadow.png", 1.1f));
        host.setSpriteTexture(defShadowSprite, "word_memory/memory_defshadow.png", 1.1f);
        defShadowSprite.getColor().a = 0;
        defShadowSprite.setPosition(defRecSprite.getX(Align.center), defRecSprite.getY(Align.center), Align.center);
        // Inserting the shadow before the box in the group draws it beneath the box.
        this.getGroup().insertBefore(defRecSprite, defShadowSprite);


        // Recorder bar that shows the word being built; it starts transparent and animateRecorder
        // slides it in each round.
        recSprite = new Image(host.loadSprite("word_memory/memory_rec.png", 1.1f));
        host.setSpriteTexture(recSprite, "word_memory/memory_rec.png", 1.1f);
        recSprite.setColor(ColorPalette.neutral());
        recSprite.setPosition(screenWidth * 0.5f, screenHeight * .59f, Align.center);
        recSprite.getColor().a = 0;
        this.addActor(recSprite);

        // Cursor marker, hidden until placeCursor positions it once the word label has faded in.
        indicatorSprite = new Image(host.loadDrawable("word_memory/memory_indicator.png"));
        host.setTexture(indicatorSprite, "word_memory/memory_indicator.png");
        indicatorSprite.setVisible(false);
        indicatorSprite.setPosition(recSprite.getX(Align.center), recSprite.getY(Align.center) - indicatorSprite.getHeight() / 2f, Align.center);
        this.addActor(indicatorSprite);
        // Forever-repeating sequence of a 0.3 s delay then a 0.3 s fade to 20/255 alpha on the
        // cursor marker.
        final RepeatAction blink = Actions.forever(Actions.sequence(Actions.delay(.3f), Actions.alpha(20 / 255f, .3f)));
        indicatorSprite.addAction(blink);

        // Template image never added to the stage; layoutLetterBlocks only reads its width and
        // height to size rows and gaps.
        blockTemplate = new Image(host.loadSprite("word_memory/memory_block.png", 1.15f));
        host.setSpriteTexture(blockTemplate, "word_memory/memory_block.png", 1.15f);

        // Backgrounds are built last because buildBackgrounds inserts them beneath defRecSprite,
        // which must already be in the group.
        buildBackgrounds();
    }

    @Override
    public void onBackPressed() {
        // Between rounds the back press is deferred: roundOver makes beginRound finish the level
        // instead of starting a new word.
        if (roundStarting) {
            roundOver = true;
            return;
        }
        // During play, once startTimeSeconds is at least 6, the back press counts as giving up;
        // with roundOver set, onGiveUp finishes the level 2 s later. Otherwise the level ends at
        // once.
        if (startTimeSeconds >= 6 && awaitingAnswer) {
            roundOver = true;
            onGiveUp();
            return;
        }
        host.finishLevel();
    }

    @Override
    public void startGame() {
        // The first word is picked synchronously so every step scheduled below can read it; the
        // delays stagger the definition fade, the clue text at 0.2 s, the recorder slide at 0.4 s,
        // the tiles at 0.5 s and input at 1.4 s.
        newWord();
        addTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                fadeInDefinition();
            }
        });
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showDefinition();
            }
        }, 0.2f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                animateRecorder();
            }
        }, 0.4f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                layoutLetterBlocks();
            }
        }, 0.5f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                enableInput2();
            }
        }, 1.4f);
    }

    // ---- Shared helpers ----

    void recordStartTime() {
        startTimeSeconds = host.currentTime();
    }

    public boolean isExactMatch() {
        // Case-insensitive; one alternative spelling of a single word is also accepted as exact.
        if (targetWord.equalsIgnoreCase(typedAnswer))
            return true;
        return targetWord.equalsIgnoreCase("apologize") && typedAnswer.equalsIgnoreCase("apologise");
    }

    /**
     * Counts position-by-position mismatches over the typed answer's length, adds the length
     * difference, and accepts a total of 2 or less. Example: target HOUSE with answer HOSUE
     * differs at positions 2 and 3, length difference 0, total 2, so it is close; HOUSES against
     * HOUSE gives 0 mismatches plus 1.
     */
    public boolean isCloseMatch() {
        final int targetLen = targetWord.length();
        final int answerLen = typedAnswer.length();
        // Answers more than one letter shorter or longer than the target are rejected before any
        // comparison.
        if (answerLen < targetLen - 1 || answerLen > targetLen + 1) return false;
        int mismatches = 0;
        for (int index = 0; index < typedAnswer.length(); index++) {
            final String expectedLetter = typedAnswer.substring(index, index + 1);
            // Past the target's end there is no letter to compare, so that position adds nothing
            // here; the extra letter is counted by lengthDiff instead.
            final String actualLetter = index < targetWord.length() ? targetWord.substring(index, index + 1) : null;
            if (actualLetter != null && expectedLetter != null && !actualLetter.equalsIgnoreCase(expectedLetter))
                mismatches++;
        }

        int lengthDiff = Math.abs(typedAnswer.length() - targetWord.length());
        return mismatches + lengthDiff <= 2;
    }

    /**
     * Rebuilds typedAnswer from scratch as revealedPrefix plus each picked tile's letter in pick
     * order, then updates the label, the cursor and the delete button.
     */
    public void rebuildTypedWord() {
        typedAnswer = revealedPrefix;
        final int count = typedBlocks.size();

        for (int index = 0; index < count; ++index) {
            final String letter = typedBlocks.get(index).letter;
            typedAnswer += letter;
        }

        wordLabel.getActor().setText(FontManager.getInstance().shape(typedAnswer));
        // The cursor is placed after the text is set, since placeCursor packs the label to measure
        // its new width.
        placeCursor();

        final int size = typedBlocks.size();
        // Delete is usable only while at least one tile is picked; otherwise it is disabled and
        // dimmed to 90/255 along with its icon.
        if (size > 0) {
            deleteButton.setChecked(false);
            deleteButton.setDisabled(false);
            deleteButton.getColor().a = 1f;
            deleteIcon.getColor().a = 1f;
        } else {
            deleteButton.setChecked(false);
            deleteButton.setDisabled(true);
            deleteButton.getColor().a = 90 / 255f;
            deleteIcon.getColor().a = 90 / 255f;
        }
    }

    /**
     * Shown for a close but not exact answer: the word label switches to the target, success
     * feedback plays through onShowHook, and an autocorrect note fades in, holds and fades out.
     */
    public void onCorrectAnswer() {
        this.unusedCounterO += 2;
        int count = this.unusedCounterL;
        ++count;
        this.unusedCounterL = count;
        wordLabel.getActor().setText(FontManager.getInstance().shape(targetWord));
        onShowHook();
        // Any autocorrect note from an earlier word is removed first so only one exists at a time.
        if (this.autocorrectLabel != null) {
            this.dropAndRemoveActor(this.autocorrectLabel);
            this.autocorrectLabel = null;
        }

        this.autocorrectLabel = new Container<>(new Label(FontManager.getInstance().shape(context.getString(R.string.autocorrect)), getLabelStyle("wordMemoryaActionLabelStyle")));
        this.autocorrectLabel.getActor().setWrap(true);
        this.autocorrectLabel.getActor().pack();
        autocorrectLabel.getActor().setColor(ColorPalette.rgb(114, 53, 84));
        // The note sits one recorder height below the recorder's centre, slightly left of screen
        // centre for English and slightly right otherwise, then drifts 4% of screen width toward
        // the reading direction over 1.5 s.
        autocorrectLabel.setPosition(screenWidth * (FontManager.english ? .47f : .53f), recSprite.getY(Align.center) - recSprite.getHeight(), Align.center);
        this.autocorrectLabel.getActor().getColor().a = 0;
        this.addActor(this.autocorrectLabel);
        BaseTween t = Tween.to(autocorrectLabel, 1, 1.5f).target(autocorrectLabel.getX() + ((FontManager.english ? 1 : -1)) * (screenWidth * .04f), autocorrectLabel.getY(), 1.5f).ease(TweenEquations.easeInOutQuad);
        // Fade in over 0.25 s, hold for 1 s, fade out over 0.25 s, running alongside the drift
        // tween.
        BaseTween t2 = Timeline.createSequence().
                push(Tween.to(autocorrectLabel.getActor(), 3, .25f).target(1)).
                push(Tween.to(autocorrectLabel, -1, 1f)).
                push(Tween.to(autocorrectLabel.getActor(), 3, .25f).target(0));

        t.start(this.stage);
        t2.start(this.stage);
    }

    /**
     * Places the cursor beside the typed word and shows it; the word and echo labels must already
     * exist.
     */
    public void placeCursor() {
        final Container<Label> label = wordLabel;
        label.getActor().pack();
        wordLabel.layout();

        // With nothing typed there is no text to measure, so the cursor goes at the centre of the
        // full-word echo label, 0.4 of its scaled height below centre.
        if (typedAnswer.length() == 0) {
            indicatorSprite.setPosition(typedEchoLabel.getX(Align.center),
                    typedEchoLabel.getY(Align.center) - typedEchoLabel.getActor().getHeight() * typedEchoLabel.getScaleX() * .4f, Align.center);
        } else {
            // Right edge of the scaled word plus half the cursor width, so the cursor sits just
            // after the last letter.
            final float rightOfWord = wordLabel.getX(Align.center) + wordLabel.getActor().getWidth() * 0.5f * wordLabel.getScaleX() + indicatorSprite.getWidth() * 0.5f;
            // Right-to-left text puts the cursor on the left edge of the word
            final float cursorX = !FontManager.english ? (wordLabel.getX(Align.center) - (wordLabel
                    .getActor().getWidth() * 0.5f * wordLabel.getScaleX()) - (indicatorSprite.getWidth() * 0.5f)) : rightOfWord;
            indicatorSprite.setPosition(cursorX, wordLabel.getY(Align.center) - wordLabel.getActor().getHeight() * wordLabel.getScaleX() * 0.4f, Align.center);
        }
        indicatorSprite.setVisible(true);
    }

    /**
     * Builds the submit, delete and give-up buttons once per screen. It reads buttonRowY and
     * blockGap, so it must run after layoutLetterBlocks has set them for the current word.
     */
    public void createButtons2() {
        final Color buttonColor = ColorPalette.rgb(211, 52, 134);
        WordTile lastBlock = this.letterBlocks.get(this.letterBlocks.size() - 1);
        this.submitButton = new CardActor();
        final Sprite submitUp = this.host.loadSprite("word_memory/memory_submitBtn.png", 1.1f);
        submitUp.setColor(buttonColor);
        this.submitButton.getStyle().up = new SpriteDrawable(submitUp);
        final Sprite submitDown = this.host.loadSprite("word_memory/memory_submitBtnP.png", 1.1f);
        submitDown.setColor(buttonColor);
        this.submitButton.getStyle().down = new SpriteDrawable(submitDown);
        this.submitButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                checkAnswer();
            }
        });
        this.host.setSpriteTexture(this.submitButton, "word_memory/memory_submitBtn.png", 1.1f);
        this.submitButton.getColor().a = 0;
        // Submit is centred on the button row; delete goes to its right and give-up to its left,
        // each separated by a gap derived from blockGap.
        this.submitButton.setPosition(screenWidth * .5f, buttonRowY, Align.center);
        this.submitLabel = new Container<>(new Label(FontManager.english ? context.getString(R.string.submit) : FontManager.getInstance().shape(context.getString(R.string.submit)), getLabelStyle("wordMemoryaActionLabelStyle")));
        this.submitLabel.getActor().setWrap(true);
        this.submitLabel.getActor().pack();
        this.submitLabel.getActor().setAlignment(Align.center);
        submitLabel.setScale(.9f);
        this.submitLabel.setPosition(this.submitButton.getWidth() / 2.0F, this.submitButton.getHeight() / 2.0F, Align.center);
        this.submitButton.addActor(this.submitLabel);
        this.addActor(this.submitButton);

        deleteButton = new CardActor();
        final Sprite delUp = this.host.loadSprite("word_memory/memory_button.png", 1.1f);
        delUp.setColor(buttonColor);
        this.deleteButton.getStyle().up = new SpriteDrawable(delUp);
        final Sprite delDown = this.host.loadSprite("word_memory/memory_buttonP.png", 1.1f);
        delDown.setColor(buttonColor);
        this.deleteButton.getStyle().down = new SpriteDrawable(delDown);
        this.deleteButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                WordMemoryScreen.this.removeLastBlock();
            }
        });
        host.setSpriteTexture(deleteButton, "word_memory/memory_button.png", 1.1f);
        this.deleteButton.getColor().a = 0;
        // Delete's centre is half the submit width, 0.9 of blockGap and half its own width right
        // of screen centre.
        this.deleteButton.setPosition(screenWidth * .5f + this.submitButton.getWidth() * .5f + blockGap * .9f + this.deleteButton.getWidth() * .5f, this.buttonRowY, Align.center);
        // Starts disabled because no tile has been picked yet.
        this.deleteButton.setDisabled(true);
        this.deleteIcon = new Image(host.loadSprite("word_memory/memory_delete.png", 1.1f));
        host.setSpriteTexture(deleteIcon, "word_memory/memory_delete.png", 1.1f);
        this.deleteIcon.getColor().a = 0;
        this.deleteIcon.setPosition(this.deleteButton.getWidth() / 2.0F, this.deleteButton.getHeight() / 2.0F, Align.center);
        this.deleteButton.addActor(this.deleteIcon);
        this.addActor(this.deleteButton);

        giveUpButton = new CardActor();
        final Sprite giveUpUp = this.host.loadSprite("word_memory/memory_button.png", 1.1f);
        giveUpUp.setColor(buttonColor);
        this.giveUpButton.getStyle().up = new SpriteDrawable(giveUpUp);
        final Sprite giveUpDown = this.host.loadSprite("word_memory/memory_buttonP.png", 1.1f);
        giveUpDown.setColor(buttonColor);
        this.giveUpButton.getStyle().down = new SpriteDrawable(giveUpDown);
        this.giveUpButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                WordMemoryScreen.this.onGiveUp();
            }
        });
        this.host.setSpriteTexture(this.giveUpButton, "word_memory/memory_button.png", 1.1f);
        this.giveUpButton.getColor().a = 0;
        this.giveUpButton.setPosition(screenWidth * .5f - this.submitButton.getWidth() * .5f - blockGap - this.giveUpButton.getWidth() * .5f, this.buttonRowY, Align.center);
        this.addActor(this.giveUpButton);
        this.skipLabel = new Container<Label>(new Label(FontManager.english ? context.getString(R.string.skip) : FontManager.getInstance().shape(context.getString(R.string.skip)), getLabelStyle("wordMemoryaActionLabelStyle")));
        skipLabel.getActor().setWrap(true);
        skipLabel.getActor().pack();
        skipLabel.getActor().setAlignment(Align.center);
        skipLabel.setScale(.8f);
        this.skipLabel.setPosition(this.giveUpButton.getWidth() / 2.0F, this.giveUpButton.getHeight() / 2.0F, Align.center);
        this.giveUpButton.addActor(this.skipLabel);

        // Buttons fade in over 0.4 s; delete and its icon only reach 90/255 to match the disabled
        // look.
        submitButton.addAction(Actions.alpha(1f, .4f));
        giveUpButton.addAction(Actions.alpha(1f, .4f));
        deleteButton.addAction(Actions.alpha(90 / 255f, .4f));
        deleteIcon.addAction(Actions.alpha(90 / 255f, .4f));
    }

    @Override
    public void onShowHook() {
        int ticks = this.submitsSinceTick;
        ++ticks;
        this.submitsSinceTick = ticks;
        boolean multiplierTick = false;
        ++this.unusedCounterO;
        // Example: three successes in a row take the counter to 1, 2, 3; the third plays the
        // multiplier sound and resets it to 0, so the fourth starts again at 1.
        if (this.submitsSinceTick == 3) {
            SoundManager.getInstance().playMultiplier(this.nameHash);
            this.submitsSinceTick = 0;
            multiplierTick = true;
        } else {
            SoundManager.getInstance().playTap(this.nameHash);
        }

        ++this.unusedCounterN;
        recSprite.setColor(ColorPalette.rgb(118, 228, 141));
        this.recSprite.getColor().a = 1;
        wordLabel.getActor().setColor(ColorPalette.rgb(6, 110, 28));
        // Both recorder bounces end at scale 1.0; both word-label bounces end at 1.1, the scale
        // showWordLabels gives the label.
        final SequenceAction recBounce = Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f));
        final SequenceAction recAction = multiplierTick
                ? Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.05f), Actions.scaleTo(1.15f, 1.15f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f))
                : recBounce;
        // Scaling about the centre keeps the bar pulsing in place rather than growing from its
        // corner.
        this.recSprite.setOrigin(Align.center);
        this.recSprite.addAction(recAction);
        SequenceAction wordBounce = Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.05f), Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1.1f, 1.1f, 0.1f));
        final SequenceAction wordAction = multiplierTick
                ? Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.05f), Actions.scaleTo(1.25f, 1.25f, 0.1f), Actions.scaleTo(1.1f, 1.1f, 0.1f))
                : wordBounce;
        wordLabel.addAction(wordAction);
    }

    public void fadeInDefinition() {
        // The box stops at 195/255 alpha, slightly see-through, while the shadow becomes fully
        // opaque.
        defRecSprite.addAction(Actions.alpha(195 / 255f, 0.5f));
        defShadowSprite.addAction(Actions.alpha(1f, 0.5f));
    }

    /**
     * Used for each word after the first instead of rebuilding buttons: restores the submit and
     * give-up alpha that dimButtons lowered, and disables delete because no tile is picked yet.
     */
    public void refreshButtons() {
        submitButton.getColor().a = 1;
        giveUpButton.getColor().a = 1;
        deleteButton.setDisabled(true);
    }

    public void animateRecorder() {
        // Drops any running shake, bounce or slide so the entrance starts from a known state.
        this.recSprite.clearActions();
        // Adding the recorder to the stage again moves it to the end of the stage root, so it
        // draws above actors added before it.
        stage.addActor(recSprite);
        recSprite.setColor(ColorPalette.neutral());
        // Starts just beyond the right edge at 110/255 alpha and slides to the centre in 0.2 s;
        // the word labels are built only once it arrives, so they are placed on its final
        // position.
        this.recSprite.setPosition(screenWidth + recSprite.getWidth(), recSprite.getY(Align.center), Align.center);
        this.recSprite.getColor().a = 110 / 255f;
        final MoveToAction slideIn = Actions.moveToAligned(screenWidth * 0.5f, recSprite.getY(Align.center), Align.center, 0.2f);
        final SequenceAction sequenceAction = Actions.sequence(slideIn, new Action() {
            @Override
            public boolean act(float delta) {
                showWordLabels();
                return true;
            }
        });
        recSprite.addAction(sequenceAction);
    }

    /**
     * Slides the recorder and word label off the left edge in 0.18 s, just inside the 0.2 s
     * nextRound waits before beginRound.
     */
    public void slideOutRecorder() {
        this.playWhooshSound();
        MoveToAction slide = Actions.moveToAligned(-recSprite.getWidth(), recSprite.getY(Align.center), Align.center, 0.18f);
        this.recSprite.addAction(slide);
        MoveToAction slide2 = Actions.moveToAligned(-recSprite.getWidth(), recSprite.getY(Align.center), Align.center, 0.18f);
        this.wordLabel.addAction(slide2);
    }

    /**
     * Replaces the previous word and echo labels each round; the word label starts with only the
     * revealed prefix.
     */
    public void showWordLabels() {
        if (wordLabel != null) {
            this.dropAndRemoveActor(wordLabel);
            wordLabel = null;
        }
        if (typedEchoLabel != null) {
            this.dropAndRemoveActor(typedEchoLabel);
            typedEchoLabel = null;
        }
        this.wordLabel = new Container<>(new Label(FontManager.getInstance().shape(revealedPrefix), getLabelStyle("wordMemoryWordLabelStyle")));
        this.wordLabel.getActor().setWrap(true);
        this.wordLabel.getActor().pack();
        wordLabel.getActor().setColor(ColorPalette.white());
        // Non-English text is lifted by 5% of the recorder height.
        wordLabel.setPosition(recSprite.getX(Align.center), recSprite.getY(Align.center) + (FontManager.english ? 0f : recSprite.getHeight() * 0.05f), Align.center);
        this.wordLabel.getActor().getColor().a = 0;
        wordLabel.getActor().setAlignment(Align.center);
        wordLabel.setScale(1.1f);
        this.addActor(this.wordLabel);
        // Full word in the same style, kept off stage; used to place the cursor while nothing is typed
        this.typedEchoLabel = new Container<>(new Label(FontManager.getInstance().shape(targetWord), wordLabel.getActor().getStyle()));
        this.typedEchoLabel.getActor().setWrap(true);
        this.typedEchoLabel.getActor().pack();
        typedEchoLabel.setPosition(wordLabel.getX(), wordLabel.getY());
        // The cursor is placed only after the 0.4 s fade-in completes.
        wordLabel.getActor().addAction(Actions.sequence(Actions.alpha(1f, 0.4f), new Action() {
            @Override
            public boolean act(float delta) {
                placeCursor();
                return true;
            }
        }));
    }

    /**
     * Quiet pop at 0.25 volume, played when a tile is taken back.
     */
    void playPopSound2() {
        SoundManager.getInstance().playSound(SoundAssets.GROUP_EFFECTS, "soundFX/pop0.mp3", 0.25f);
    }

    /**
     * Steps difficulty by one within 1 to 15 and stores the result as the best level for this game
     * type. unusedCounterM grows on wrong answers and give-ups, unusedCounterN on successes.
     * Example: 4 misses and 1 success lower the level; 2 misses and 5 successes raise it; 3 and 3
     * change nothing.
     */
    public void adjustDifficulty() {
        if (unusedCounterM >= 4 && unusedCounterN <= 2) {
            if (difficultyLevel > 1)
                difficultyLevel--;
            PlayerManager.getInstance().storeBestLevel(difficultyLevel, gameType);
        } else if (unusedCounterN >= 4 && unusedCounterM <= 2) {
            if (difficultyLevel < 15)
                difficultyLevel++;
            PlayerManager.getInstance().storeBestLevel(difficultyLevel, gameType);
        }
    }

    // ---- Word Memory specific methods ----

    public void showDefinition() {
        // The previous clue actor is removed so each round shows only the current definition.
        if (this.puzzleLevel != null) {
            this.dropAndRemoveActor(this.puzzleLevel);
            this.puzzleLevel = null;
        }

        this.puzzleLevel = new PuzzleLevel();
        host.setTexture(puzzleLevel, "pixel.png");
        this.puzzleLevel.gameType = this.gameType;
        this.puzzleLevel.animate = true;
        this.puzzleLevel.instant = false;
        this.puzzleLevel.startAlpha = 0;
        this.puzzleLevel.endAlpha = 1;
        this.puzzleLevel.tint = ColorPalette.rgb(114, 53, 84);
        this.puzzleLevel.rows = 1;
        this.puzzleLevel.owner = this;

        // The clue area is the definition box inset 7.5% on each side and 10% top and bottom; a
        // 1000 by 400 box gives an area starting 75 and 40 units in, 850 by 320.
        final Rectangle bounds = new Rectangle(this.defRecSprite.getX() + this.defRecSprite.getWidth() * .075f, this.defRecSprite.getY() + this.defRecSprite.getHeight() * .1f, this.defRecSprite.getWidth() * .85f, this.defRecSprite.getHeight() * .8f);
        this.puzzleLevel.setupClue(this.wordDefinition, 2, bounds, "wordMemoryLabelGroupStyle");
        this.puzzleLevel.setPosition(bounds.x, bounds.y + bounds.height, Align.center);
        this.addActor(this.puzzleLevel);
        this.puzzleLevel.animateIn(.2f);
    }


    @Override
    public void refreshTutorialPosition() {
        if (SoundManager.getInstance().isHard(gameType)) {
            ((GameCanvasImpl) this.host).setViewportHeight((int) (((GameCanvasImpl) this.host).getViewportHeight() * .6));
        } else if (SoundManager.getInstance().isMedium(gameType)) {
            ((GameCanvasImpl) this.host).setViewportHeight((int) (((GameCanvasImpl) this.host).getViewportHeight() * .75));
        }
        adjustDifficulty();
    }

    public void layoutLetterBlocks() {
        // Holds the not_tablet boolean resource; when it is false the tiles sit higher in their
        // band and the backgrounds are scaled up.
        final boolean tablet = context.getResources().getBoolean(R.bool.not_tablet);
        int rowSize = letters.size();
        boolean longMode = false;
        // Outside easy mode, 6 or more tile letters split over two rows: 4 on top for exactly 6,
        // otherwise 5. Example: 8 letters give rows of 5 and 3; the 10-letter cap from newWord
        // gives at most 5 and 5.
        if (!easyMode && letters.size() >= 6) {
            longMode = true;

            if (letters.size() == 6)
                rowSize = 4;
            else
                rowSize = 5;
        }
        final int lastInRow = rowSize - 1;
        final float blocksWidth = rowSize * blockTemplate.getWidth();
        blockGap = blockTemplate.getWidth() * 0.4f;
        // Example: tile width 100 and rowSize 5 give a gap of 40 and a row 500 + 4 × 40 = 660
        // wide, starting 330 left of screen centre.
        final float rowWidth = blocksWidth + blockGap * lastInRow;
        final float halfRow = rowWidth * 0.5f;
        this.blockRowBounds = new Rectangle(screenWidth * 0.5f - halfRow, this.backSprite.getHeight() * 0.68f, rowWidth, screenHeight * 0.1f);
        // Outside easy mode the tile band starts at 77% of the background height instead of 68%.
        if (!easyMode)
            this.blockRowBounds = new Rectangle(screenWidth * 0.5f - halfRow, this.backSprite.getHeight() * .77f, rowWidth, screenHeight * 0.1f);
        float blockX = screenWidth * 0.5f - halfRow + blockTemplate.getWidth() * 0.5f;
        float blockY = this.blockRowBounds.y - blockTemplate.getHeight() * 0.3f;
        if (!tablet)
            blockY = this.blockRowBounds.y + blockRowBounds.height - blockTemplate.getHeight() * 0.6f;

        // Second row of tiles, one tile height plus gap below the first
        final float secondRowY = blockY - (blockTemplate.getHeight() + this.blockGap);

        float secondRowX = 0f;
        // The second row is centred on its own width: 3 tiles of width 100 with gap 40 span 380,
        // so the first centre is 190 left of screen centre plus 50.
        if (!easyMode && longMode) {
            final int secondRowCount = this.letters.size() - rowSize;
            final float secondRowWidth = secondRowCount * blockTemplate.getWidth() + this.blockGap * (secondRowCount - 1);
            secondRowX = screenWidth * 0.5f - secondRowWidth * 0.5f + blockTemplate.getWidth() * 0.5f;
            // Buttons go one tile height plus 1.5 gaps below the lowest tile row; easy mode has
            // only the first row to clear.
            this.buttonRowY = secondRowY - this.blockTemplate.getHeight() - this.blockGap * 1.5f;
        } else {
            if (!easyMode)
                this.buttonRowY = secondRowY - this.blockTemplate.getHeight() - this.blockGap * 1.5f;
            else
                this.buttonRowY = blockY - this.blockTemplate.getHeight() - this.blockGap * 1.5f;
        }

        // A single row outside easy mode is lowered by half a row step, placing it between the
        // two-row positions.
        if (!easyMode && !longMode) {
            blockY -= (this.blockTemplate.getHeight() + this.blockGap) * .5f;
        }

        for (int index = 0; index < letters.size(); ++index) {
            final WordTile tile = new WordTile();
            final Sprite tileSprite = this.host.loadSprite("word_memory/memory_block.png", 1.15f);
            tile.getStyle().up = new SpriteDrawable(tileSprite);
            this.host.setSpriteTexture(tile, "word_memory/memory_block.png", 1.15f);
            tile.setTouchable(true);
            tile.setColor(ColorPalette.rgb(214, 202, 253));
            tile.mode = this.gameType;
            tile.letter = letters.get(index);
            tile.setAlignment(Align.center);
            tile.setScale(0f);
            tile.setPosition(blockX, blockY, Align.center);
            tile.screen = this;
            tile.buildLetter();
            this.addActor(tile);
            // A tap only adds a tile while it is not already picked and input is open.
            tile.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if (tile.ready && awaitingAnswer)
                        addBlockToAnswer(tile);
                }
            });
            this.letterBlocks.add(tile);
            tile.scheduleEntrance();
            blockX += blockTemplate.getWidth() + this.blockGap;
            // After the last tile of the first row, placement continues at the second row's start.
            if (longMode && index == lastInRow) {
                blockY = secondRowY;
                blockX = secondRowX;
            }
        }
        // Buttons are built for the first word only; later words reuse them.
        if (giveUpButton == null) {
            createButtons2();
        } else {
            refreshButtons();
        }
    }

    /**
     * Clears the finished word's visuals, then starts the next word after 0.2 s, once the 0.18 s
     * exit animations have run.
     */
    public void nextRound() {
        this.slideOutRecorder();
        this.resetAllBlocks();
        puzzleLevel.animateOut(.18f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                beginRound();
            }
        }, .2f);
    }

    public void resetAllBlocks() {
        for (int index = 0; index < letterBlocks.size(); ++index) {
            letterBlocks.get(index).animateRemove();
        }
    }

    public void beginRound() {
        // Clearing roundStarting first closes the transition window; a back press that arrived
        // during it ends the level here.
        roundStarting = false;
        if (roundOver) {
            host.finishLevel();
            return;
        }
        if (wordLabel != null) {
            this.dropAndRemoveActor(wordLabel);
            wordLabel = null;
        }
        newWord();
        showDefinition();
        animateRecorder();
        layoutLetterBlocks();

        // Input opens and the start time is recorded 0.8 s later, after the tiles and recorder
        // have animated in.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                enableInput2();
            }
        }, 0.8f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                recordStartTime();
            }
        }, 0.8f);
    }

    /**
     * Picks the next word and definition, decides how many leading letters to give away, and
     * rebuilds the letter list and empty tile lists.
     */
    public void newWord() {
        scoreMultiplier = 1.0f;
        attemptCount += 1;
        wordLengthTier = 1;
        // Higher difficulty raises the chance of length tiers 2 and 3. Example: difficulty 9 with
        // a random value of 50 misses the threshold of 40 but falls under 70, so tier 3 is chosen.
        final int randomValue = getRandomIndex();
        if (difficultyLevel <= 2) {
            wordLengthTier = 1;
        } else if (difficultyLevel <= 4) {
            if (randomValue <= 30) {
                wordLengthTier = 2;
            } else {
                wordLengthTier = 1;
            }
        } else if (difficultyLevel <= 6) {
            if (randomValue <= 40) {
                wordLengthTier = 2;
            } else {
                wordLengthTier = 1;
            }
        } else if (difficultyLevel <= 8) {
            if (randomValue <= 40) {
                wordLengthTier = 2;
            } else if (randomValue <= 60) {
                wordLengthTier = 3;
            } else {
                wordLengthTier = 1;
            }
        } else if (difficultyLevel <= 10) {
            if (randomValue <= 40) {
                wordLengthTier = 2;
            } else if (randomValue <= 70) {
                wordLengthTier = 3;
            } else {
                wordLengthTier = 1;
            }
        } else if (difficultyLevel <= 12) {
            if (randomValue <= 30) {
                wordLengthTier = 2;
            } else if (randomValue <= 80) {
                wordLengthTier = 3;
            } else {
                wordLengthTier = 1;
            }
        } else if (difficultyLevel <= 14) {
            if (randomValue <= 40) {
                wordLengthTier = 2;
            } else if (randomValue <= 90) {
                wordLengthTier = 3;
            } else {
                wordLengthTier = 1;
            }
        } else if (randomValue <= 40) {
            wordLengthTier = 2;
        } else if (randomValue <= 90) {
            wordLengthTier = 3;
        } else {
            wordLengthTier = 1;
        }

        // attemptCount is incremented above, so the first word reveals 3 letters and later ones 2
        // unless the rules below change it.
        if (this.attemptCount >= 2) {
            revealedLetterCount = 2;
        } else {
            revealedLetterCount = 3;
        }

        this.currentWordEntry = wordBank.pick(this.context, wordLengthTier);
        while (currentWordEntry.left.length() <= 3) currentWordEntry = wordBank.pick(this.context, wordLengthTier);
        this.targetWord = this.currentWordEntry.left.toUpperCase();
        this.wordDefinition = this.currentWordEntry.right;

        final int hardDef = AppConfig.getInstance().getSettings().getHardDef();

        // Example outside easy mode: hardDef 2, difficulty 3 and a 5-letter word take the hardDef
        // 2 branch for 1 or 0, then the short-word rule sets 0, so all 5 letters become tiles.
        if (!easyMode) {
            this.revealedLetterCount = 2;
            if (this.difficultyLevel <= 2) {
                if (hardDef >= 2)
                    this.revealedLetterCount = 1;
            } else {
                if (hardDef == 1)
                    this.revealedLetterCount = 1;
                else if (hardDef == 2) {
                    if (RandomUtil.nextInt(2) == 0 || this.attemptCount <= 2)
                        this.revealedLetterCount = 1;
                    else
                        this.revealedLetterCount = 0;
                } else if (hardDef >= 3)
                    this.revealedLetterCount = 0;
            }

            // With any hard setting, a 2-letter reveal on a word of 7 letters or fewer is cut to
            // 1.
            if (hardDef >= 1 && this.revealedLetterCount == 2 && this.targetWord.length() <= 7)
                this.revealedLetterCount = 1;

            if (this.difficultyLevel >= 2 && hardDef >= 2 && this.targetWord.length() <= 5)
                this.revealedLetterCount = 0;

            // hardDef 4 overrides the rules above: 2 letters for words over 10 letters, none
            // otherwise, before the cap below applies.
            if (hardDef == 4) {
                if (this.targetWord.length() > 10)
                    this.revealedLetterCount = 2;
                else
                    this.revealedLetterCount = 0;
            }

            // Never leave more than 10 letters to place
            while (this.targetWord.length() - this.revealedLetterCount > 10)
                this.revealedLetterCount += 1;
        } else {
            // Easy mode leaves 5 tiles for words over 8 letters and reveals 1, 1 and 2 for 4, 5
            // and 6 letter words; 7 and 8 letter words keep the 3 or 2 set above. Example: a
            // 12-letter word reveals 7.
            if (this.targetWord.length() > 8)
                this.revealedLetterCount = this.targetWord.length() - 5;

            if (this.targetWord.length() == 4)
                this.revealedLetterCount = 1;

            if (targetWord.length() == 5)
                this.revealedLetterCount = 1;

            if (targetWord.length() == 6)
                this.revealedLetterCount = 2;
        }


        // Both start as the revealed prefix, so an empty prefix leaves typedAnswer empty and
        // placeCursor falls back to the echo label.
        this.typedAnswer = revealedPrefix = targetWord.substring(0, revealedLetterCount);

        // Fresh lists every word; the previous word's tiles were animated out by resetAllBlocks.
        letters = new ArrayList<String>();
        letterBlocks = new ArrayList<WordTile>();
        typedBlocks = new ArrayList<WordTile>();
        for (int index = this.revealedLetterCount; index < targetWord.length(); ++index) {
            final String letter = targetWord.substring(index, index + 1);
            this.letters.add(letter);
        }
        letterSet();
        // Tile order comes from this shuffle, not from the word's letter order.
        shuffleStrings(letters);
    }

    /**
     * Returns 26 lowercase Latin letters when FontManager.english is set, otherwise a fixed list
     * of 30 single-character strings.
     */
    String[] letterSet() {
        if (FontManager.english)
            return new String[]{"a", "b", "c", "d", "e", "f", "g",
                    "h", "i", "j", "k", "l", "m", "n", "o", "p",
                    "q", "r", "s", "t", "u", "v", "w", "x", "y",
                    "z"};
        return new String[]{
                "\u0627", "\u0628", "\u062a", "\u062b", "\u062c", "\u062d", "\u062e",
                "\u062f", "\u0630", "\u0631", "\u0632", "\u0633", "\u0634", "\u0635",
                "\u0636", "\u0637", "\u0638", "\u0639", "\u063a",
                "\u0641", "\u0642", "\u0643", "\u0644", "\u0645", "\u0646",
                "\u0647", "\u0648", "\u064a", "\u0649", "\u0629"};
    }

    /**
     * Acts only while input is open, so a second tap or a back press after submit does nothing.
     * With roundOver set it plays the ready sound and finishes the level after 2 s; otherwise it
     * counts a miss, marks the transition with roundStarting and starts the next word after 1 s.
     */
    public void onGiveUp() {
        if (awaitingAnswer) {
            awaitingAnswer = false;
            indicatorSprite.setVisible(false);
            dimButtons();
            if (this.roundOver)
                SoundManager.getInstance().playSound(this.nameHash, ("soundFX/" + "ready1.mp3"), 0.7f);
            else {
                roundStarting = true;
                SoundManager.getInstance().playEffect(this.nameHash);
                unusedCounterM += 1;
                unusedCounterL += 1;
            }
            wordLabel.getActor().setText(FontManager.getInstance().shape(this.targetWord));
            this.reportAnswer(false);
            this.pulseRecorder();
            if (this.roundOver) {
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        host.finishLevel();
                    }
                }, 2);
            } else {
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        nextRound();
                    }
                }, 1f);
            }
        }
    }

    /**
     * Undoes only the most recent pick: the tile becomes opaque, regains its tint and can be
     * tapped again, and the multiplier loses the 0.025 it gained.
     */
    public void removeLastBlock() {
        if (this.awaitingAnswer && typedBlocks.size() > 0) {
            final WordTile block = typedBlocks.get(typedBlocks.size() - 1);
            block.getColor().a = 1;
            block.restoreTint();
            block.ready = true;
            typedBlocks.remove(typedBlocks.size() - 1);
            this.rebuildTypedWord();
            float roundValue = scoreMultiplier;
            roundValue -= 0.025;
            scoreMultiplier = roundValue;
            playPopSound2();
        }
    }

    /**
     * Dims every button to 90/255 after submit or give-up; refreshButtons restores submit and
     * give-up for the next word.
     */
    public void dimButtons() {
        deleteButton.getColor().a = 90 / 255f;
        deleteIcon.getColor().a = 90 / 255f;

        submitButton.getColor().a = 90 / 255f;
        giveUpButton.getColor().a = 90 / 255f;
    }

    @Override
    public void onTutorialHidden() {
        double perTier = 0.15;
        final double baseReward = (perTier * this.wordLengthTier + 0.5) * 1500.0;
        host.addReward((int)(baseReward + (difficultyLevel * 20)));
        ((GameCanvasImpl) host).setRoundCount(((GameCanvasImpl) host).getRoundCount() + 1);
    }

    /**
     * Moves a tile into the answer: clearing ready blocks a second pick, and the lowered alpha
     * marks it as used. The piano note is chosen after the add, so it follows the new count of
     * picked tiles.
     */
    public void addBlockToAnswer(final WordTile wordTile) {
        wordTile.ready = false;
        wordTile.getColor().a = 0.3137255f;
        wordTile.animateBounce();
        this.typedBlocks.add(wordTile);
        this.rebuildTypedWord();
        this.playPianoNote();
        final float multiplier = this.scoreMultiplier;
        this.scoreMultiplier = (float) (multiplier + 0.025);
    }

    public void pulseRecorder() {
        // Shakes left 2%, then twice right 4% and back, then right 2% of the recorder width, 0.3 s
        // in all and ending where it started. The word label uses the same distances so both move
        // together.
        final SequenceAction recShake = Actions.sequence(Actions.moveBy(-(this.recSprite.getWidth() * 0.02f), 0f, 0.05f), Actions.repeat(2, Actions.sequence(Actions.moveBy(this.recSprite.getWidth() * 0.04f, 0f, 0.05f), Actions.moveBy(-(this.recSprite.getWidth() * 0.04f), 0f, 0.05f))), Actions.moveBy(this.recSprite.getWidth() * 0.02f, 0f, 0.05f));
        this.recSprite.addAction(recShake);
        final SequenceAction wordShake = Actions.sequence(Actions.moveBy(-(this.recSprite.getWidth() * 0.02f), 0f, 0.05f), Actions.repeat(2, Actions.sequence(Actions.moveBy(this.recSprite.getWidth() * 0.04f, 0f, 0.05f), Actions.moveBy(-(this.recSprite.getWidth() * 0.04f), 0f, 0.05f))), Actions.moveBy(this.recSprite.getWidth() * 0.02f, 0f, 0.05f));
        wordLabel.getActor().setWrap(true);
        this.wordLabel.addAction(wordShake);
    }

    /**
     * Opens input and shows the help dialog once when the stored preference is 1, then sets it to
     * 2 so the dialog does not return.
     */
    public void enableInput2() {
        awaitingAnswer = true;
        AlrilinApplication application = ((AlrilinApplication) context.getApplicationContext());
        if (application.getPrefInt("showWordMemoryChangePopup", 0) == 1) {
            showHelpDialog();
            application.putPrefInt("showWordMemoryChangePopup", 2);
        }
    }

    /**
     * Grades only while input is open. An answer whose length differs from the target keeps input
     * open and shows the help dialog; otherwise input closes, roundStarting marks the transition,
     * and one of three outcomes follows.
     */
    public void checkAnswer() {
        if (awaitingAnswer) {
            if (targetWord.length() != typedAnswer.length()) {
                showHelpDialog();
                return;
            }
            awaitingAnswer = false;
            indicatorSprite.setVisible(false);
            dimButtons();
            roundStarting = true;
            // Lengths are equal here, so a close match means at most 2 differing positions, such
            // as HOSUE for HOUSE; it still earns the full reward.
            if (this.isExactMatch()) {
                this.onTutorialHidden();
                this.reportAnswer(true);
                this.onShowHook();
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        nextRound();
                    }
                }, 0.55f);
            } else if (this.isCloseMatch()) {
                this.onTutorialHidden();
                this.reportAnswer(true);
                this.onCorrectAnswer();
                // The close-match path waits 1.2 s, longer than the 0.55 s of an exact match,
                // while the autocorrect note plays.
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        nextRound();
                    }
                }, 1.2f);
            } else {
                // Wrong answer: red feedback and the word revealed, then the next word after 1 s.
                this.onEnter();
                this.reportAnswer(false);
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        nextRound();
                    }
                }, 1f);
            }
        }
    }

    @Override
    public void onEnter() {
        this.submitsSinceTick = 0;
        ++this.unusedCounterL;
        ++this.unusedCounterM;
        SoundManager.getInstance().playEffect(SoundAssets.GROUP_EFFECTS);
        recSprite.setColor(ColorPalette.rgb(225, 105, 105));
        recSprite.getColor().a = 1;
        wordLabel.getActor().setColor(ColorPalette.rgb(129, 12, 12));
        wordLabel.getActor().setText(FontManager.getInstance().shape(this.targetWord));
        pulseRecorder();
    }

    public void reportAnswer(boolean correct) {
        // Reports are collected only for English; each holds the lowercased word, its definition
        // and whether it was answered correctly.
        if (!FontManager.english) return;
        ContentReportItem item = new ContentReportItem();
        item.setWord(this.targetWord.toLowerCase());
        item.setWordDefinition(this.wordDefinition);
        item.setCorrectAnswer(correct);
        ContentReportCache.getInstance().addReportItem(item);
    }

    /**
     * Builds three background layers, each inserted beneath the one before, sliding left by 40%,
     * 30% and 20% of screen width. When the not_tablet flag is false they are scaled 1.2 and the
     * lowest starts 10% of screen height below the bottom.
     */
    public void buildBackgrounds() {
        final float backgroundOffset = this.host.getTopInset() + 10f;
        final boolean tablet = this.context.getResources().getBoolean(R.bool.not_tablet);
        float startY = 0f;
        final float height = this.screenHeight;
        if (!tablet)
            startY = -0.1f * height;
        float bendy = 1.0f;
        if (!tablet) {
            bendy = 1.2f;
        }
        this.backSprite = new Image(this.host.loadSprite("word_memory/memory_back1x.png", bendy));
        this.host.setSpriteTexture(backSprite, "word_memory/memory_back1x.png", bendy);
        this.backSprite.setOrigin(0.5f, 0f);
        this.backSprite.setPosition(screenWidth * 0.69f, startY, Align.bottom);
        this.getGroup().insertBefore(defRecSprite, backSprite);
        // This slide and the third layer's run for the top inset plus 10 seconds; the middle layer
        // takes 1 s.
        this.backSprite.addAction(Actions.moveBy(-this.screenWidth * 0.4f, 0f, backgroundOffset));

        this.middleBackSprite = new Image(this.host.loadSprite("word_memory/memory_back2.png", bendy));
        this.host.setSpriteTexture(middleBackSprite, "word_memory/memory_back2.png", bendy);
        this.middleBackSprite.setOrigin(0.5f, 0f);
        this.middleBackSprite.setPosition(screenWidth * 0.64f, this.backSprite.getHeight() * (tablet ? 0.7f : 0.55f), Align.bottom);
        this.getGroup().insertBefore(backSprite, middleBackSprite);
        this.middleBackSprite.addAction(Actions.moveBy(-(this.screenWidth * 0.30f), 0f, 1.0f));

        this.frontBackSprite = new Image(this.host.loadSprite("word_memory/memory_back3.png", bendy));
        this.host.setSpriteTexture(frontBackSprite, "word_memory/memory_back3.png", bendy);
        this.frontBackSprite.setOrigin(0.5f, 0f);
        this.frontBackSprite.setPosition(screenWidth * 0.59f, this.backSprite.getHeight() * 0.75f + startY, Align.bottom);
        this.getGroup().insertBefore(middleBackSprite, frontBackSprite);
        this.frontBackSprite.addAction(Actions.moveBy(-(screenWidth * 0.20f), 0f, backgroundOffset));
    }

    @Override
    public void loadAssets() {
        // Registers every sound this mode plays and the label styles that getLabelStyle looks up
        // by name, resets the round flags and prepares the word bank newWord draws from.
        super.loadAssets();
        SoundAssets.getInstance().load(nameHash, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/ready1.mp3", "soundFX/pop0.mp3", "soundFX/card.wav", "soundFX/multiplier4.mp3",
                "soundFX/piano_1.mp3", "soundFX/piano_2.mp3", "soundFX/piano_3.mp3", "soundFX/piano_4.mp3", "soundFX/piano_5.mp3", "soundFX/piano_6.mp3", "soundFX/piano_7.mp3", "soundFX/piano_8.mp3", "soundFX/piano_9.mp3", "soundFX/piano_10.mp3");
        loadLayout("word_memory/" + host.getGameInfo().folder);
        preloadTexture("four_letters/ra2.png");
        this.getAtlas().add("wordMemoryQuestionLabelStyle", FontFactory.getInstance().withColor(FontManager.english ?
                FontFactory.getInstance().sized(-2, 1.2f) : FontFactory.getInstance().sized(-2, 1.3f), ColorPalette.white()));
        this.getAtlas().add("wordMemoryLabelGroupStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().named(FontManager.english ? "semiBoldStyle" : "romanStyle", -2, 1.0f), ColorPalette.white()));
        this.getAtlas().add("wordMemoryWordLabelStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().named("gameLabelSuperBoldStyle", -2, 1.1f), ColorPalette.white()));
        this.getAtlas().add("wordMemoryaActionLabelStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().named("gameLabelBoldStyle", -2, 1.1f), ColorPalette.white()));
        this.getAtlas().add("wordMemoryLabelStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().named(FontManager.english ? "fonts/ProximaNova-Semibold.otf" : "gameLabelBoldStyle", -2, FontManager.english ? 1.5f : 1.3f), ColorPalette.white()));
        this.startTimeSeconds = host.getSeconds();
        roundOver = false;
        roundStarting = false;
        this.wordBank = WordBank.getInstance();
        this.wordBank.init(context);
    }

    void playPianoNote() {
        // Picks the piano note numbered by how many tiles are picked, 1 to 10; any other count
        // keeps piano_1.
        String sound = "soundFX/piano_1.mp3";
        if (this.typedBlocks.size() == 1) {
            sound = "soundFX/piano_1.mp3";
        } else if (this.typedBlocks.size() == 2) {
            sound = "soundFX/piano_2.mp3";
        } else if (this.typedBlocks.size() == 3) {
            sound = "soundFX/piano_3.mp3";
        } else if (this.typedBlocks.size() == 4) {
            sound = "soundFX/piano_4.mp3";
        } else if (this.typedBlocks.size() == 5) {
            sound = "soundFX/piano_5.mp3";
        } else if (this.typedBlocks.size() == 6) {
            sound = "soundFX/piano_6.mp3";
        } else if (this.typedBlocks.size() == 7) {
            sound = "soundFX/piano_7.mp3";
        } else if (this.typedBlocks.size() == 8) {
            sound = "soundFX/piano_8.mp3";
        } else if (this.typedBlocks.size() == 9) {
            sound = "soundFX/piano_9.mp3";
        } else if (this.typedBlocks.size() == 10) {
            sound = "soundFX/piano_10.mp3";
        }
        SoundManager.getInstance().playSound(SoundAssets.GROUP_EFFECTS, sound, 1.0f);
    }

    /**
     * Shows a confirm dialog whose confirm and dismiss both post disableInput to the game thread,
     * then fires a synthetic touch-up on the submit button.
     */
    private void showHelpDialog() {
        try {
            final ConfirmDialog dialog = ConfirmDialog.create(R.string.use_all_letter, R.string.continue_w);
            dialog.onPositive = view -> postToGameThread(() -> disableInput());
            dialog.onDismiss = (source, which) -> postToGameThread(() -> disableInput());
            dialog.show(host.getHostView().getActivity().getFragmentManager(), MessageDialog.class.getName());
            InputEvent event = new InputEvent();
            event.setType(InputEvent.Type.touchUp);
            // awaitingAnswer is cleared around the synthetic touch so the submit listener's
            // checkAnswer returns at once instead of opening the dialog again; the finally block
            // restores it even if firing throws.
            final boolean wasAwaiting = awaitingAnswer;
            awaitingAnswer = false;
            try {
                submitButton.fire(event);
            } finally {
                awaitingAnswer = wasAwaiting;
            }

            this.dismissHelp();
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
