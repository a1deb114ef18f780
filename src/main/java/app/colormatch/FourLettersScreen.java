/*
 * Runs a timed word-building round on a libGDX scene2d stage: the letters of a word drawn from the
 * word bank are shuffled onto three, four or five tiles inside a circular timer ring, and the
 * player taps or drags across them to fill a row of answer slots in order. Touch events go from
 * touchDown, touchDragged and touchUp into handleTouchAt, which hides a picked tile and calls
 * selectTile to fill the next slot and extend the drag line; deselectTile and undoLastTile reverse
 * picks and rebuild the row. Filling the last slot schedules finishSelection, whose checkAnswer
 * routes to onShowHook (score, streak, tier, animation, restartRound) or to onEnter (shake). The
 * selection lists, tile fields and inputEnabled are shared by all these handlers. startGame needs
 * initLevelState to have run first, because it uses the ring, borders and word lists built there.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.words.ContentReportItem;

import app.analytics.RandomUtil;
import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.game.ProgressCircle;
import app.game.WordTile;
import app.game5.GamePlayScreen;
import canvas.GameCanvasImpl;
import app.evtelor.LineIndicator;
import questions.Assets;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundBank;
import questions.WordBank;
import fonts.FontFactory;
import fonts.FontManager;
import dialogs.MessageDialog;
import ui.popup.InfoPopup;
import config.GameConfig;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Arrays;

public class FourLettersScreen extends GamePlayScreen implements InputProcessor
{

    public interface Hook
    {

    }
    /**
     * Counts rounds started by startNewRound; while it is still 0 or 1 the layout is forced to
     * four tiles, so the first two rounds always use four tiles.
     */
    int questionCount;
    /**
     * Entry 0 is the word whose letters are put on the tiles; checkAnswer accepts a match with any
     * entry, so later entries act as alternative answers.
     */
    String[] currentWord;
    /**
     * Shuffled single letters of the current word; position i feeds wordTile(i+1) and
     * emptySlot(i+1), so it must hold at least as many letters as the layout has tiles.
     */
    ArrayList<String> letterSlots;
    private com.badlogic.gdx.scenes.scene2d.ui.Container<Image> timerFillContainer, wordCircle;
    private ProgressCircle timerFill;
    private Image timerSprite;
    /**
     * Difficulty tier 1 to 5; startGame sets it to 1 and onShowHook raises it at 5, 10, 15 and 20
     * correct rounds.
     */
    int difficultyTier;
    /**
     * selectedIndices holds the 1-based numbers of the word tiles now sitting in answer slots, in
     * slot order, across taps within a round; chosenIndices holds only the tiles picked during the
     * current touch gesture, in pick order.
     */
    ArrayList<Integer> selectedIndices, chosenIndices;
    /**
     * resetPending marks a completed answer whose check is deferred to touchUp; wordRevealed is
     * true after a correct answer and decides both how restartRound proceeds and whether
     * onGameOver shows the solution.
     */
    boolean resetPending, wordRevealed, allowUndo, lastDragged, lastWasUndone,
            hasSelection, fourLettersEnabled;
    /**
     * Correct answers so far; compared with fixed values in onShowHook to move difficultyTier up.
     */
    int roundCount;

    /**
     * borderTileN is the empty frame of answer slot N in the row at 80% of screen height;
     * borderTile5 is created only when a five-tile layout first appears.
     */
    Image borderTile1, borderTile2, borderTile3, borderTile4, borderTile5, questionLabel, timerBackground;
    /**
     * wordTileN are the pickable letters in the circle, emptySlotN sit behind them showing the
     * same letter, and chosenTileN is the letter placed into answer slot N; slots fill from 1
     * upward.
     */
    WordTile emptySlot1, emptySlot2, emptySlot3, emptySlot4, emptySlot5,
            wordTile1, chosenTile1, wordTile2, chosenTile2, wordTile3, chosenTile3,
            wordTile4, chosenTile4, wordTile5, chosenTile5;
    WordBank wordBank;
    ArrayList<String[]> easyWordsA, easyWordsB, easyWordsC, mediumWordsA, mediumWordsB, mediumWordsC, hardWordsA, hardWordsB, hardWordsC;
    boolean touchActive, dragEnabled, showDragHint, hasDraggedBefore, skipNextReset,
            timerWarningShown = false;
    /**
     * solvedCount starts at 1 and grows on every streak bonus; layoutMode 1, 2 and 3 mean three,
     * four and five tiles; tileIndex is the round's colour frame and is hidden by parameters of
     * the same name in several methods below.
     */
    int solvedCount, layoutMode, tileIndex;
    ProgressCircle timerCircle;
    /**
     * Holds the repeating flash task started by onClockTick so onTimerTick can cancel it.
     */
    Timer.Task entranceAction;
    private float tileScale = 1.0f;
    /**
     * draggedTile is the live line from the last picked tile to the finger; tileStack keeps the
     * lines already fixed between consecutive picked tiles, newest last.
     */
    LineIndicator draggedTile;
    ArrayList<LineIndicator> tileStack;

    public FourLettersScreen(Context context, GameConfig gameLevel, int levelType)
    {
        super(context, gameLevel, levelType);
    }


    /**
     * When the remaining time first reaches 3 seconds or less, the ring turns red and a task
     * toggles its tint every 0.35 seconds; timerWarningShown stops a second task being started on
     * later ticks.
     */
    @Override
    public void onClockTick()
    {
        super.onClockTick();
        if (host.getCurrentTime() <= 3 && !timerWarningShown)
        {
            timerWarningShown = true;
            timerCircle.setTint(com.badlogic.gdx.graphics.Color.RED);

            entranceAction = addRepeatingTask(controller.gameTimer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    resetTimerAction();
                }
            },  0.0f, 0.35f);
        }
    }

    /**
     * Starts the first round with input off; input is switched on by layoutTiles after its grow-in
     * animation.
     */
    @Override
    public void startGame()
    {
        inputEnabled = false;
        difficultyTier = 1;

        questionLabel = new Image(getTexture("fourLettersQuestion"));
        questionLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.1f, 1);
        applyLayout(questionLabel);
        questionLabel.getColor().a = 0;
        addActor(questionLabel);
        questionLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f));

        // The ring is reset to empty and then filled from 0 to 1 over the seconds currently left,
        // so it is full exactly when the clock runs out.
        timerCircle.setProgress(0);
        com.badlogic.gdx.scenes.scene2d.actions.FloatAction introTween = new ValueTween(timerCircle, 0, 1, host.getCurrentTime());
        introTween.setValue(0);
        introTween.setStart(0);
        introTween.setEnd(1);
        timerSprite.addAction(introTween);

        // startNewRound must come first because layoutTiles reads layoutMode and letterSlots that
        // it sets.
        startNewRound();
        layoutTiles();

        // The drag hint popup is delayed half a second so the tiles are on screen before the game
        // pauses.
        if (showDragHint)
        {
            addDelayedTask(controller.gameTimer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    showDragPopup();
                }
            }, 0.5f);
        }
    }

    /**
     * Rebuilds every word tile and empty slot for the current layoutMode, then animates them in
     * and re-enables input after 0.2 seconds.
     */
    void layoutTiles()
    {

        // layoutBorders sets tileScale for the border row, and it is then overwritten here, so in
        // layout 3 the borders use 0.8 while the tiles use 0.84.
        layoutBorders();
        tileScale = 1.0f;

        if(layoutMode==3)
        {
            tileScale = 0.84f;
        }
        // Each word tile takes its letter from the matching letterSlots position and starts with
        // an invisible letter label; all tiles share the round's colour frame.
        wordTile1 = new WordTile();
        wordTile1.scale = tileScale;
        wordTile1.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_button.png", tileScale));
        wordTile1.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
        host.setScaledSize(wordTile1, "four_letters/word_button.png", tileScale);
        wordTile1.colorIndex = tileIndex;
        wordTile1.letter = letterSlots.get(0);
        wordTile1.getLetterLabel().getColor().a = 0;
        wordTile1.screen = this;
        wordTile1.buildLetter();
        addActor(wordTile1);

        wordTile2 = new WordTile();
        wordTile2.scale = tileScale;
        wordTile2.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_button.png", tileScale));
        wordTile2.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
        host.setScaledSize(wordTile2, "four_letters/word_button.png", tileScale);
        wordTile2.colorIndex = tileIndex;
        wordTile2.letter = letterSlots.get(1);
        wordTile2.getLetterLabel().getColor().a = 0;
        wordTile2.screen = this;
        wordTile2.buildLetter();
        addActor(wordTile2);


        wordTile3 = new WordTile();
        wordTile3.scale = tileScale;
        wordTile3.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_button.png", tileScale));
        wordTile3.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
        host.setScaledSize(wordTile3, "four_letters/word_button.png", tileScale);
        wordTile3.colorIndex = tileIndex;
        wordTile3.letter = letterSlots.get(2);
        wordTile3.getLetterLabel().getColor().a = 0;
        wordTile3.screen = this;
        wordTile3.buildLetter();
        addActor(wordTile3);

        // Tile 4 exists only in layouts 2 and 3, and tile 5 only in layout 3; letterSlots.get(3)
        // and get(4) would fail on a shorter word.
        if(layoutMode == 2 || layoutMode == 3)
        {
            wordTile4 = new WordTile();
            wordTile4.scale = tileScale;
            wordTile4.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_button.png", tileScale));
            wordTile4.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
            host.setScaledSize(wordTile4, "four_letters/word_button.png", tileScale);

            wordTile4.colorIndex = tileIndex;
            wordTile4.letter = letterSlots.get(3);
            wordTile4.getLetterLabel().getColor().a = 0;
            wordTile4.screen = this;
            wordTile4.buildLetter();
            addActor(wordTile4);

        }

        if(layoutMode == 3)
        {
            wordTile5 = new WordTile();
            wordTile5.scale = tileScale;
            wordTile5.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_button.png", tileScale));
            wordTile5.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
            host.setScaledSize(wordTile5, "four_letters/word_button.png", tileScale);

            wordTile5.colorIndex = tileIndex;
            wordTile5.letter = letterSlots.get(4);
            wordTile5.getLetterLabel().getColor().a = 0;
            wordTile5.screen = this;
            wordTile5.buildLetter();
            addActor(wordTile5);
        }

        // Word tiles must be positioned before the empty slots are created, because each slot
        // copies its tile's centre.
        positionTiles();

        emptySlot1 = new WordTile();
        emptySlot1.scale = tileScale;
        // One sprite region is shared by every empty slot of this round.
        com.badlogic.gdx.graphics.g2d.Sprite emptyRegion = host.getScaledRegion("four_letters/word_empty.png", emptySlot1.scale);
        emptySlot1.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(emptyRegion);
        host.setScaledSize(emptySlot1, "four_letters/word_empty.png", tileScale);
        emptySlot1.getColor().a = 0;
        // Centres the slot on its word tile and raises it by 5% of the tile height; a
        // 100-pixel-tall tile at centre y 400 gives a slot centre at 405.
        emptySlot1.setPosition(wordTile1.getX() + wordTile1.getWidth() / 2.0f, wordTile1.getY() + wordTile1.getHeight() / 2.0f+wordTile1.getHeight()*0.05f, 1);
        emptySlot1.letter = letterSlots.get(0);
        emptySlot1.compact = true;
        emptySlot1.screen = this;
        emptySlot1.buildLetter();
        emptySlot1.colorIndex = tileIndex;
        // Inserting at root index 1 places the slot just above the ring background and below the
        // word tiles added with addActor, so the slot is hidden until its tile is picked.
        getRoot().addActorAt(1, emptySlot1);

        emptySlot2 = new WordTile();
        emptySlot2.scale = tileScale;
        emptySlot2.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(emptyRegion);
        host.setScaledSize(emptySlot2, "four_letters/word_empty.png", tileScale);
        emptySlot2.getColor().a = 0;
        emptySlot2.setPosition(wordTile2.getX() + wordTile2.getWidth() / 2.0f, wordTile2.getY() + wordTile2.getHeight() / 2.0f+wordTile2.getHeight()*0.05f, 1);
        emptySlot2.letter = letterSlots.get(1);
        emptySlot2.compact = true;
        emptySlot2.screen = this;
        emptySlot2.buildLetter();
        emptySlot2.colorIndex = tileIndex;
        getRoot().addActorAt(1, emptySlot2);

        emptySlot3 = new WordTile();
        emptySlot3.scale = tileScale;
        emptySlot3.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(emptyRegion);
        host.setScaledSize(emptySlot3, "four_letters/word_empty.png", tileScale);
        emptySlot3.getColor().a = 0;
        emptySlot3.setPosition(wordTile3.getX() + wordTile3.getWidth() / 2.0f, wordTile3.getY() + wordTile3.getHeight() / 2.0f+wordTile3.getHeight()*0.05f, 1);
        emptySlot3.letter = letterSlots.get(2);
        emptySlot3.compact = true;
        emptySlot3.screen = this;
        emptySlot3.buildLetter();
        emptySlot3.colorIndex = tileIndex;
        getRoot().addActorAt(1, emptySlot3);

        if(layoutMode == 2 || layoutMode == 3)
        {
            emptySlot4 = new WordTile();
            emptySlot4.scale = tileScale;
            emptySlot4.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(emptyRegion);

            host.setScaledSize(emptySlot4, "four_letters/word_empty.png", tileScale);
            emptySlot4.getColor().a = 0;
            emptySlot4.setPosition(wordTile4.getX() + wordTile4.getWidth() / 2.0f, wordTile4.getY() + wordTile4.getHeight() / 2.0f+wordTile4.getHeight()*0.05f, 1);
            emptySlot4.letter = letterSlots.get(3);
            emptySlot4.compact = true;
            emptySlot4.screen = this;
            emptySlot4.buildLetter();
            emptySlot4.colorIndex = tileIndex;
            getRoot().addActorAt(1, emptySlot4);

        }

        if(layoutMode == 3)
        {
            emptySlot5 = new WordTile();
            emptySlot5.scale = tileScale;
            emptySlot5.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(emptyRegion);

            host.setScaledSize(emptySlot5, "four_letters/word_empty.png", tileScale);
            emptySlot5.getColor().a = 0;
            emptySlot5.setPosition(wordTile5.getX() + wordTile5.getWidth() / 2.0f, wordTile5.getY() + wordTile5.getHeight() / 2.0f+wordTile5.getHeight()*0.05f, 1);
            emptySlot5.letter = letterSlots.get(4);
            emptySlot5.compact = true;
            emptySlot5.screen = this;
            emptySlot5.buildLetter();
            emptySlot5.colorIndex = tileIndex;
            getRoot().addActorAt(1, emptySlot5);

        }
        // Tiles start collapsed and grow in
        wordTile1.setScale(0, 0);
        wordTile2.setScale(0, 0);
        wordTile3.setScale(0, 0);

        if(wordTile4!=null)
        {
            wordTile4.setScale(0, 0);
        }

        if(wordTile5!=null)
        {
            wordTile5.setScale(0, 0);
        }

        wordTile1.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
        wordTile2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
        wordTile3.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
        if(wordTile4!=null)
            wordTile4.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));

        if(wordTile5!=null)
            wordTile5.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));

        wordTile1.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f));
        wordTile2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f));
        wordTile3.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f));
        if(wordTile4!=null)
            wordTile4.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f));

        if(wordTile5!=null)
            wordTile5.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2f));

        // Empty slots fade from alpha 0 to 1 over the same 0.2 seconds as the tiles.
        emptySlot1.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
        emptySlot2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
        emptySlot3.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
        if(emptySlot4!=null)
            emptySlot4.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));

        if(emptySlot5!=null)
            emptySlot5.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));

        emptySlot1.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
        emptySlot2.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
        emptySlot3.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));
        if(emptySlot4!=null)
            emptySlot4.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));

        if(emptySlot5!=null)
            emptySlot5.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f));

        // Clears any lines and hints from the previous round before the new tiles accept input.
        clearSelection();
        // Input returns only after the 0.2-second grow-in, so taps on half-grown tiles are
        // ignored.
        addDelayedTask(controller.gameTimer, new Timer.Task()
        {
            @Override
            public void run()
            {
                enableInputAfterIntro();
            }
        }
        , 0.2F);
    }

    /**
     * Pauses the game controller; used while the drag hint popup is on screen.
     */
    @Override
    public void resetProgress() {
        controller.setPaused(true);
    }

    public void restoreProgress() {
        controller.setPaused(false);
    }

    /**
     * Picks the colour frame for a whole round from RandomUtil.nextInt(10).
     */
    int randomTileFrame()
    {
        int tileFrame = RandomUtil.nextInt(10);
        return tileFrame;
    }

    /**
     * Sizes and places the answer slot frames in a centred row, hiding frames the layout does not
     * use; the row runs left to right for English and right to left otherwise.
     */
    void layoutBorders()
    {
        if(layoutMode == 1)
        {
            borderTile4.setVisible(false);
            if(borderTile5!=null)
                borderTile5.setVisible(false);

            tileScale = 1.0f;

            addBorder(borderTile1, "four_letters/word_border.png", 1.0f);
            addBorder(borderTile2, "four_letters/word_border.png", tileScale);
            addBorder(borderTile3, "four_letters/word_border.png", tileScale);

            // With frame width w and gap 0.2w, three frames span 3.4w; the non-English start is
            // centre + 1.7w - 0.5w = centre + 1.2w, so the frames land at +1.2w, 0 and -1.2w from
            // the centre.
            float spacingHorizontal = borderTile1.getWidth() * 0.2f;
            float totalWidthHorizontal = borderTile1.getWidth() * 3 + 2 * spacingHorizontal;
            float startXHorizontal = screenWidth * 0.5f + totalWidthHorizontal * 0.5f - borderTile1.getWidth() * 0.5f;

            // English reverses the direction: the first frame starts at centre - 1.2w and each
            // next frame moves right by w + 0.2w.
            if(FontManager.isEnglish)
                startXHorizontal = screenWidth * 0.5f - totalWidthHorizontal * 0.5f + borderTile1.getWidth() * 0.5f;

            float borderY = screenHeight * 0.8f;
            borderTile1.setPosition(startXHorizontal, borderY, 1);

            float borderXHorizontal2, borderXHorizontal3;


            if(!FontManager.isEnglish)
            {
                borderXHorizontal2 = startXHorizontal - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal2 = startXHorizontal + borderTile1.getWidth() + spacingHorizontal;
            }
            borderTile2.setPosition(borderXHorizontal2, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal3 = borderXHorizontal2 - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal3 = borderXHorizontal2 + borderTile1.getWidth() + spacingHorizontal;
            }
            borderTile3.setPosition(borderXHorizontal3, borderY, 1);
        }

        else if(layoutMode == 2)
        {
            tileScale = 1.0f;
            borderTile4.setVisible(true);

            if(borderTile5!=null)
                borderTile5.setVisible(false);

            addBorder(borderTile1, "four_letters/word_border.png", tileScale);
            addBorder(borderTile2, "four_letters/word_border.png", tileScale);
            addBorder(borderTile3, "four_letters/word_border.png", tileScale);
            addBorder(borderTile4, "four_letters/word_border.png", tileScale);

            // Four frames span 4.6w, so the first frame centre is 1.8w from the screen centre and
            // the frames sit at ±1.8w and ±0.6w.
            float spacingHorizontal = borderTile1.getWidth() * 0.2f;
            float totalWidthHorizontal = borderTile1.getWidth() * 4 + 3 * spacingHorizontal;
            float startXHorizontal = screenWidth * 0.5f + totalWidthHorizontal * 0.5f - borderTile1.getWidth() * 0.5f;

            if(FontManager.isEnglish)
                startXHorizontal = screenWidth * 0.5f - totalWidthHorizontal * 0.5f + borderTile1.getWidth() * 0.5f;

            float borderY = screenHeight * 0.8f;
            borderTile1.setPosition(startXHorizontal, borderY, 1);

            float borderXHorizontal2, borderXHorizontal3, borderXHorizontal4;


            if(!FontManager.isEnglish)
            {
                borderXHorizontal2 = startXHorizontal - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal2 = startXHorizontal + borderTile1.getWidth() + spacingHorizontal;
            }
            borderTile2.setPosition(borderXHorizontal2, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal3 = borderXHorizontal2 - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal3 = borderXHorizontal2 + borderTile1.getWidth() + spacingHorizontal;
            }
            borderTile3.setPosition(borderXHorizontal3, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal4 = borderXHorizontal3 - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal4 = borderXHorizontal3 + borderTile1.getWidth() + spacingHorizontal;
            }

            borderTile4.setPosition(borderXHorizontal4, borderY, 1);


        }
        else if(layoutMode == 3)
        {
            // The fifth frame is created only the first time a five-tile layout is needed and is
            // reused afterwards.
            if(borderTile5==null)
            {
                borderTile5 = new Image(host.getScaledRegion("four_letters/word_border.png", tileScale));
                host.setScaledSize(borderTile5, "four_letters/word_border.png", tileScale);
                addActor(borderTile5);
            }
            borderTile4.setVisible(true);
            borderTile5.setVisible(true);

            // Five frames at 0.8 scale span 5.8 of the new frame widths, so the first frame centre
            // is 2.4 widths from the screen centre.
            tileScale = 0.8f;

            addBorder(borderTile1, "four_letters/word_border.png", 0.8f);
            addBorder(borderTile2, "four_letters/word_border.png", tileScale);
            addBorder(borderTile3, "four_letters/word_border.png", tileScale);
            addBorder(borderTile4, "four_letters/word_border.png", tileScale);
            addBorder(borderTile5, "four_letters/word_border.png", tileScale);

            float spacingHorizontal = borderTile1.getWidth() * 0.2f;
            float totalWidthHorizontal = borderTile1.getWidth() * 5 + 4 * spacingHorizontal;
            float startXHorizontal = screenWidth * 0.5f + totalWidthHorizontal * 0.5f - borderTile1.getWidth() * 0.5f;

            if(FontManager.isEnglish)
                startXHorizontal = screenWidth * 0.5f - totalWidthHorizontal * 0.5f + borderTile1.getWidth() * 0.5f;
            float borderY = screenHeight * 0.8f;

            borderTile1.setPosition(startXHorizontal, borderY, 1);

            float borderXHorizontal2, borderXHorizontal3, borderXHorizontal4, borderXHorizontal5;


            if(!FontManager.isEnglish)
            {
                borderXHorizontal2 = startXHorizontal - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal2 = startXHorizontal + borderTile1.getWidth() + spacingHorizontal;
            }
            borderTile2.setPosition(borderXHorizontal2, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal3 = borderXHorizontal2 - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal3 = borderXHorizontal2 + borderTile1.getWidth() + spacingHorizontal;
            }
            borderTile3.setPosition(borderXHorizontal3, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal4 = borderXHorizontal3 - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal4 = borderXHorizontal3 + borderTile1.getWidth() + spacingHorizontal;
            }

            borderTile4.setPosition(borderXHorizontal4, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal5 = borderXHorizontal4 - borderTile1.getWidth() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal5 = borderXHorizontal4 + borderTile1.getWidth() + spacingHorizontal;
            }

            borderTile5.setPosition(borderXHorizontal5, borderY, 1);
        }
    }


    /**
     * Handles a correct answer: counts it, raises the tier at fixed round counts, plays the streak
     * or correct sound, adds 500 points and starts the exit animation that leads to the next
     * round.
     */
    @Override
    public void onShowHook()
    {
        correctAnswers++;

        roundCount += 1;
        wordRevealed = true;

        // Tiers change only at exactly 5, 10, 15 and 20 rounds, so after round 20 the tier stays
        // at 5.
        if (roundCount == 5)
        {
            difficultyTier = 2;
        }
        else if (roundCount == 10)
        {
            difficultyTier = 3;
        }
        else if (roundCount == 15)
        {
            difficultyTier = 4;
        }
        else if (roundCount == 20)
        {
            difficultyTier = 5;
        }

        // Stores the current tier as the best level reached for this level name.
        PlayerManager.getInstance().storeBestLevel(difficultyTier, levelName);

        // streak counts consecutive correct answers; starting from 0 the answers make it 1, 2 and
        // 3, and the fourth one finds 3, plays the streak sound, adds to solvedCount and resets it
        // to 0.
        if (streak == 3)
        {
            streak = 0;

            solvedCount += 1;
            SoundManager.getInstance().playStreakSound(SoundBank.EFFECTS);

            showFeedback(true);
        }
        else
        {
            streak += 1;
            showFeedback(true);
            SoundManager.getInstance().playCorrectSound(SoundBank.EFFECTS);
        }
        host.addScore(500);
        ((GameCanvasImpl) host).setCorrectCount(((GameCanvasImpl) host).getCorrectCount() + 1);

        // The animation ends in restartRound; onTimerTick then updates the bonus seconds and
        // redraws the timer ring.
        playEntranceAnimation();
        onTimerTick();
    }

    /**
     * Ends the current gesture: empties chosenIndices, takes all drag lines off the stage, hides
     * every empty slot hint and forgets the tracked pointer.
     */
    void clearSelection()
    {
        chosenIndices = new ArrayList<Integer>();

        // The lines are removed from the stage, but the tileStack list keeps them until
        // startNewRound creates a new list.
        for (int i = 0; i < tileStack.size(); i++)
        {
            tileStack.get(i).remove();
        }

        if (draggedTile != null)
        {
            draggedTile.remove();
            draggedTile = null;
        }

        if (emptySlot1 != null)
        {
            emptySlot1.hideHint();
        }
        if (emptySlot2 != null)
        {
            emptySlot2.hideHint();
        }
        if (emptySlot3 != null)
        {
            emptySlot3.hideHint();
        }
        if (emptySlot4 != null)
        {
            emptySlot4.hideHint();
        }
        if (emptySlot5 != null)
        {
            emptySlot5.hideHint();
        }

        hasSelection = false;
        resetPending = false;
        // With -1, no pointer id matches in touchDragged or touchUp until the next touchDown
        // records one.
        currentPointerId = -1;
    }

    /**
     * Handles a wrong answer: resets the streak, counts the miss, shows negative feedback and
     * shakes the placed letters.
     */
    @Override
    public void onEnter()
    {
        wrongAnswers++;
        streak = 0;
        showFeedback(false);
        wordRevealed = false;

        SoundManager.getInstance().playWrongSound(SoundBank.EFFECTS);
        resetTileStates();
    }

    void enableInputAfterIntro()
    {
        inputEnabled = true;
    }

    /**
     * Shows every answer frame the layout uses and shakes the placed letters; it expects
     * chosenTile1 to chosenTile3 to be filled, which holds when it runs after a full answer.
     */
    void resetTileStates()
    {
        borderTile1.setVisible(true);
        borderTile2.setVisible(true);
        borderTile3.setVisible(true);

        if(layoutMode == 2 || layoutMode == 3)
        {
            borderTile4.setVisible(true);
        }
        if(layoutMode == 3)
        {
            borderTile5.setVisible(true);
        }

        chosenTile1.shake();
        chosenTile2.shake();
        chosenTile3.shake();

        if (chosenTile4 != null)
        {
            chosenTile4.shake();
        }
        if (chosenTile5 != null)
        {
            chosenTile5.shake();
        }
    }

    /**
     * On touchUp of a gesture that did not complete the answer, returns the gesture's letters to
     * the circle when the undo rules allow it.
     */
    void commitSelection()
    {
        if (dragEnabled && chosenIndices.size() > 0)
        {
            // Runs only while some answer slot is still empty, because a full answer has already
            // been handed to finishSelection.
            if (selectedIndices.size() < letterSlots.size())
            {
                // allowUndo is set to true in initLevelState, so a gesture that picked two or more
                // tiles, or one tile after a backtrack, is undone.
                boolean canUndo = (lastDragged && chosenIndices.size() == 1 && lastWasUndone);

                if (allowUndo && (chosenIndices.size() > 1 || (chosenIndices.size() == 1 && lastWasUndone)))
                {
                    canUndo = true;
                }

                if (canUndo)
                {
                    // Iterates over a copy because deselectTile removes entries from
                    // selectedIndices; the copy holds every placed letter, so letters from earlier
                    // taps in the round also go back.
                    ArrayList<Integer> indices = new ArrayList<Integer>(selectedIndices);

                    for (int i = 0; i < indices.size(); i++)
                    {
                        int value = indices.get(i);
                        if (value == 1)
                        {
                            wordTile1.setVisible(true);
                        }
                        else if (value == 2)
                        {
                            wordTile2.setVisible(true);
                        }
                        else if (value == 3)
                        {
                            wordTile3.setVisible(true);
                        }
                        else if (value == 4)
                        {
                            wordTile4.setVisible(true);
                        }
                        else if (value == 5)
                        {
                            wordTile5.setVisible(true);
                        }

                        deselectTile(value);
                    }
                }
            }
        }
    }

    /**
     * Records in the app preferences that the drag hint was shown, so initLevelState does not show
     * it again, and resumes the game.
     */
    void dismissDragPopup()
    {
        ((AlrilinApplication) host.getFragment().getActivity().getApplication()).putPrefInt("showedLettersDragPopup", 1);

        restoreProgress();
    }

    /**
     * Pauses the game and shows the drag hint popup; confirm, cancel and result each dismiss it
     * through runOnGameThread, so the preference write and resume run on the game thread.
     */
    void showDragPopup()
    {
        resetProgress();

        InfoPopup popup = InfoPopup.newInstance(4);
        popup.onConfirm = view -> runOnGameThread(this::dismissDragPopup);
        popup.onCancel = view -> runOnGameThread(this::dismissDragPopup);
        popup.onResult = (source, result) -> runOnGameThread(this::dismissDragPopup);
        popup.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
    }

    /**
     * Restarts the slow ring fill from the elapsed fraction to full over the seconds left, and
     * hides the grey catch-up ring.
     */
    void onTimerStep()
    {
        timerSprite.clearActions();

        timerFillContainer.setVisible(false);
        // With 60 seconds total and 45 left, progress is 1 - 45/60 = 0.25, and the ring fills from
        // 0.25 to 1 over 45 seconds.
        float progress = 1 - ((float) host.getCurrentTime() / host.getTotalTime());
        ValueTween tween = new ValueTween(timerCircle, progress, 1, host.getCurrentTime());
        timerSprite.addAction(tween);
    }

    /**
     * Called every 0.35 seconds during the warning; red has a blue component of 0 and goes back to
     * the default colour, while a tint whose blue is exactly 1 turns red.
     */
    void resetTimerAction()
    {
        if (timerCircle.getTint().b != 1)
        {
            timerCircle.setTint(ColorPalette.defaultColor());
        }
        else
        {
            timerCircle.setTint(com.badlogic.gdx.graphics.Color.RED.cpy());
        }
    }

    /**
     * After a correct answer, sets the time bonus for the tier and animates the ring to the new
     * elapsed fraction before the slow fill resumes.
     */
    void onTimerTick()
    {
        // Tiers 1 and 2 get 4 bonus seconds, tier 3 gets 3, and tiers 4 and 5 get 2.
        if (difficultyTier <= 2)
        {
            host.setBonusSeconds(4);
        }
        else if(difficultyTier <=3)
        {
            host.setBonusSeconds(3);
        }
        else
        {
            host.setBonusSeconds(2);
        }
        // Once 5 or more seconds are left, the flashing is cancelled and the flag cleared, so
        // onClockTick can start it again when the time drops to 3.
        if (host.getCurrentTime() >= 5)
        {
            if (timerWarningShown)
            {
                timerWarningShown = false;

                if (entranceAction != null)
                {
                    entranceAction.cancel();
                }
            }
            timerCircle.setTint(ColorPalette.defaultColor());
        }
        // The grey ring shows the new elapsed fraction at once, while the main ring eases from its
        // current value to the same fraction in 0.2 seconds.
        timerSprite.clearActions();
        float progress = 1 - ((float) host.getCurrentTime() / host.getTotalTime());
        timerFill.setProgress(progress);
        timerFillContainer.setVisible(true);

        ValueTween tween = new ValueTween(timerCircle, timerCircle.getProgress(), progress, 0.2f);

        // The anonymous action returns true on its first act, so it calls onTimerStep once, right
        // after the 0.2-second tween ends.
        timerSprite.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(tween, new com.badlogic.gdx.scenes.scene2d.Action()
        {
            @Override
            public boolean act(float delta)
            {
                onTimerStep();
                return true;
            }
        }));
    }

    /**
     * modeOne to modeFive are the difficultyTier values tested in startNewRound.
     */
    private final int modeOne = 1, modeTwo = 2, modeThree = 3, modeFour = 4, modeFive = 5;
    /**
     * Named values for layoutMode 1, 2 and 3, which give three, four and five tiles.
     */
    private final int layoutThree = 1, layoutFour = 2, layoutFive = 3;
    private final int stateIdle = 0, stateActive = 1, stateDone = 2;
    /**
     * Reloads any word list that is missing or has been emptied by the removals in startNewRound,
     * so a list that runs out starts over.
     */
    void loadWordLists()
    {
        if (easyWordsA == null || easyWordsA.size() == 0)
        {
            easyWordsA = wordBank.getEasyWordsA();
        }
        if (easyWordsB == null || easyWordsB.size() == 0)
        {
            easyWordsB = wordBank.getEasyWordsB();
        }
        if (easyWordsC == null || easyWordsC.size() == 0)
        {
            easyWordsC = wordBank.getEasyWordsC();
        }
        if (mediumWordsA == null || mediumWordsA.size() == 0)
        {
            mediumWordsA = wordBank.getMediumWordsA();
        }
        if (mediumWordsB == null || mediumWordsB.size() == 0)
        {
            mediumWordsB = wordBank.getMediumWordsB();
        }
        if (mediumWordsC == null || mediumWordsC.size() == 0)
        {
            mediumWordsC = wordBank.getMediumWordsC();
        }
        if (hardWordsA == null || hardWordsA.size() == 0)
        {
            hardWordsA = wordBank.getHardWordsA();
        }
        if (hardWordsB == null || hardWordsB.size() == 0)
        {
            hardWordsB = wordBank.getHardWordsB();
        }
        if (hardWordsC == null || hardWordsC.size() == 0)
        {
            hardWordsC = wordBank.getHardWordsC();
        }
    }

    /**
     * Starts a gesture: records the pointer, centres the small dead-zone box on the touch and
     * tests the touch against the tiles with their full bounds.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Screen y grows downward and stage y grows upward, so the value is flipped against the
        // screen height.
        touchPoint.set(screenX, getScreenHeight() - screenY);
        // touchBounds keeps the size set in initLevelState and is only re-centred here;
        // touchDragged treats leaving it as the start of a real drag.
        touchBounds.setX(touchPoint.x - touchBounds.width * 0.5f);
        touchBounds.setY(touchPoint.y - touchBounds.height * 0.5f);

        touchActive = false;

        // A second finger is ignored while a multi-tile drag is in progress.
        if (hasSelection && dragEnabled && chosenIndices.size() > 1)
        {
            return true;
        }

        if (!inputEnabled)
        {
            return true;
        }

        // Leftover picks or a line from an earlier gesture are cleared before the new one starts.
        if (chosenIndices.size() > 0 || draggedTile != null)
        {
            clearSelection();
        }

        // Only this pointer drives touchDragged and touchUp until clearSelection resets it to -1.
        currentPointerId = pointer;
        lastWasUndone = false;
        resetPending = false;
        handleTouchAt(touchPoint, true);
        return false;
    }

    /**
     * Moves the live line with the finger and tests the finger against the tiles with the smaller
     * drag bounds, so crossing a tile picks it and backing onto the previous one undoes.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        touchPoint.set(screenX, getScreenHeight() - screenY);

        if (pointer == currentPointerId && inputEnabled && hasSelection && dragEnabled && chosenIndices.size() > 0)
        {
            // Inside the dead zone the movement still counts as a tap, so the line and hint stay
            // hidden.
            boolean inside = touchBounds.contains(touchPoint);


            if (!inside)
            {
                // The first tile's hint appears only here, because selectTile shows hints only for
                // picks made during a drag.
                if (chosenIndices.size() == 1)
                {
                    int value = chosenIndices.get(0);

                    if (value == 1)
                    {
                        emptySlot1.showHint();
                    }
                    else if (value == 2)
                    {
                        emptySlot2.showHint();
                    }
                    else if (value == 3)
                    {
                        emptySlot3.showHint();
                    }
                    else if (value == 4)
                    {
                        emptySlot4.showHint();
                    }
                    else if (value == 5)
                    {
                        emptySlot5.showHint();
                    }
                }
            }

            // endPoint refers to the shared touchPoint vector, and updateLine recomputes the line
            // from it.
            draggedTile.endPoint = touchPoint;
            draggedTile.updateLine();

            if (!inside)
            {
                draggedTile.setVisible(true);
            }


            // isInitial false selects the smaller drag bounds in hitTest and lets a hidden tile
            // count as an undo target.
            handleTouchAt(touchPoint, false);
        }
        return false;
    }

    /**
     * Ends a gesture: either runs the deferred answer check or, for an unfinished answer, applies
     * the undo rules and clears the gesture state.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        touchActive = false;

        if (pointer == currentPointerId && inputEnabled)
        {
            if (hasSelection && dragEnabled)
            {
                // resetPending is set in selectTile when the last slot was filled while
                // skipNextReset was on; the check runs now with input off.
                if (resetPending)
                {
                    inputEnabled = false;
                    addTask(controller.gameTimer, new Timer.Task()
                    {
                        @Override
                        public void run()
                        {
                            finishSelection();
                        }

                    });
                }
                else
                {
                    // commitSelection must run before clearSelection, because it reads
                    // chosenIndices, which clearSelection empties.
                    commitSelection();
                    clearSelection();
                }
            }
        }

        return false;
    }

    /**
     * Tests one point against every existing word tile and then against the placed letters;
     * isInitial is true for touchDown and false for drag moves.
     */
    void handleTouchAt(com.badlogic.gdx.math.Vector2 position, boolean isInitial)
    {
        if (isInitial)
        {
            if (draggedTile != null)
            {
                draggedTile.remove();
                draggedTile = null;
            }
        }

        if (wordTile1 != null)
        {
            wordTile1.getBounds();

            if (hitTest(position, wordTile1, isInitial))
            {
                // A visible tile is picked: it is hidden, recorded in both lists and moved to the
                // next empty answer slot.
                if (wordTile1.isVisible())
                {
                    hasSelection = true;
                    wordTile1.setVisible(false);
                    selectedIndices.add(1);
                    chosenIndices.add(1);
                    selectTile(1, isInitial, true);
                }
                else
                {
                    // Tapping the spot of a tile already used returns its letter; during a drag a
                    // hidden tile is used only to backtrack to the previous pick.
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile1.setVisible(true);
                        deselectTile(1);
                    }
                    else if (isUndoTarget(1))
                    {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile2 != null)
        {
            wordTile2.getBounds();

            if (hitTest(position, wordTile2, isInitial))
            {
                if (wordTile2.isVisible())
                {
                    hasSelection = true;
                    wordTile2.setVisible(false);
                    selectedIndices.add(2);
                    chosenIndices.add(2);
                    selectTile(2, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile2.setVisible(true);
                        deselectTile(2);
                    }
                    else if (isUndoTarget(2))
                    {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile3 != null)
        {
            wordTile3.getBounds();

            if (hitTest(position, wordTile3, isInitial))
            {
                if (wordTile3.isVisible())
                {
                    hasSelection = true;
                    wordTile3.setVisible(false);
                    selectedIndices.add(3);
                    chosenIndices.add(3);
                    selectTile(3, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile3.setVisible(true);
                        deselectTile(3);
                    }
                    else if (isUndoTarget(3))
                    {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile4 != null)
        {
            wordTile4.getBounds();

            if (hitTest(position, wordTile4, isInitial))
            {
                if (wordTile4.isVisible())
                {
                    hasSelection = true;
                    wordTile4.setVisible(false);
                    selectedIndices.add(4);
                    chosenIndices.add(4);
                    selectTile(4, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile4.setVisible(true);
                        deselectTile(4);
                    }
                    else if (isUndoTarget(4))
                    {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile5 != null)
        {
            wordTile5.getBounds();

            if (hitTest(position, wordTile5, isInitial))
            {
                if (wordTile5.isVisible())
                {
                    hasSelection = true;
                    wordTile5.setVisible(false);
                    selectedIndices.add(5);
                    chosenIndices.add(5);
                    selectTile(5, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile5.setVisible(true);
                        deselectTile(5);
                    }
                    else if (isUndoTarget(5))
                    {
                        undoLastTile();
                    }
                }
            }
        }

        // If a tap just returned a letter, the gesture's pick list is dropped so no drag line
        // continues from it.
        if (!hasSelection && chosenIndices.size() > 0)
        {
            chosenIndices = new ArrayList<Integer>();
        }

        // Touching a placed letter in the answer row sends it back to its tile and closes the gap
        // in the row.
        if (chosenTile1 != null)
        {
            com.badlogic.gdx.math.Rectangle tile1Bounds = chosenTile1.getBounds();

            if (tile1Bounds.contains(position))
            {
                restoreTile(chosenTile1.index);
                deselectTile(chosenTile1.index);
            }
        }

        if (chosenTile2 != null)
        {
            com.badlogic.gdx.math.Rectangle tile2Bounds = chosenTile2.getBounds();

            if (tile2Bounds.contains(position))
            {
                restoreTile(chosenTile2.index);
                deselectTile(chosenTile2.index);
            }
        }

        // The last slot of each layout is not tested here, since filling it already hands the
        // answer to finishSelection.
        if (chosenTile3 != null && (layoutMode == 2 || layoutMode == 3))
        {
            com.badlogic.gdx.math.Rectangle tile3Bounds = chosenTile3.getBounds();

            if (tile3Bounds.contains(position))
            {
                restoreTile(chosenTile3.index);
                deselectTile(chosenTile3.index);
            }
        }

        if (chosenTile4 != null && layoutMode == 3)
        {
            com.badlogic.gdx.math.Rectangle tile4Bounds = chosenTile4.getBounds();

            if (tile4Bounds.contains(position))
            {
                restoreTile(chosenTile4.index);
                deselectTile(chosenTile4.index);
            }
        }
    }

    /**
     * True when the tile is the second-to-last pick of the gesture; with chosenIndices [3, 1, 4],
     * moving back onto tile 1 undoes tile 4.
     */
    boolean isUndoTarget(int tileIndex)
    {
        int selectedCount = chosenIndices.size();

        if (dragEnabled && hasSelection && selectedCount > 1)
        {
            if (chosenIndices.get(selectedCount - 2) == tileIndex)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Backtracks one step of a drag: the last picked tile reappears, its letter leaves the answer
     * row, and the previous fixed line becomes the live line again.
     */
    void undoLastTile()
    {
        if (inputEnabled)
        {
            lastWasUndone = true;

            int lastIndex = chosenIndices.get(chosenIndices.size() - 1);

            if (lastIndex == 1)
            {
                wordTile1.setVisible(true);
            }
            else if (lastIndex == 2)
            {
                wordTile2.setVisible(true);
            }
            else if (lastIndex == 3)
            {
                wordTile3.setVisible(true);
            }
            else if (lastIndex == 4)
            {
                wordTile4.setVisible(true);
            }
            else if (lastIndex == 5)
            {
                wordTile5.setVisible(true);
            }

            deselectTile(lastIndex);
            removeSelectedIndex(lastIndex);

            if (draggedTile != null)
            {
                draggedTile.remove();
                draggedTile = null;
            }

            if (tileStack.size() > 0)
            {
                LineIndicator lastLine = tileStack.get(tileStack.size() - 1);
                lastLine.endPoint = touchPoint;
                lastLine.updateLine();
                draggedTile = lastLine;
                tileStack.remove(lastLine);
            }
        }
    }

    /**
     * Removes a tile number from chosenIndices by position; the loop keeps the last position where
     * it occurs, and callers pass a number present in the list.
     */
    void removeSelectedIndex(int value)
    {
        int index = 0;
        for (int i = 0; i < chosenIndices.size(); i++)
        {
            if (chosenIndices.get(i) == value)
            {
                index = i;
            }
        }
        // remove with an int argument removes by position, not by value, so the position had to be
        // found first.
        chosenIndices.remove(index);
    }

    /**
     * Clears all tiles and builds the next round; after an unsolved word, with fourLettersEnabled,
     * it reshuffles the same letters in the same layout instead of drawing a new word.
     */
    public void restartRound()
    {
        disposeTiles();

        if (!wordRevealed && fourLettersEnabled)
        {
            selectedIndices = new ArrayList<Integer>();
            shuffleStrings(letterSlots);
        }
        else
        {
            startNewRound();
        }
        // layoutTiles also calls clearSelection, which resets chosenIndices for the reshuffled
        // round.
        layoutTiles();
    }

    /**
     * Places the picked tile's letter into the first empty answer slot, extends the drag line, and
     * schedules the answer check when that slot is the layout's last.
     */
    void selectTile(int tileIndex, boolean isInitial, boolean shouldCreateLine)
    {
        int currentTileIndex = 1;
        // The first gesture that picks two tiles records in the preferences that the player has
        // dragged, and initLevelState reads this to skip the hint popup.
        if(chosenIndices.size()>1 && !hasDraggedBefore)
        {
            hasDraggedBefore = true;
            ((AlrilinApplication) host.getFragment().getActivity().getApplication()).putPrefInt("draggedLetters", 1);
        }

        SoundManager.getInstance().playSound(SoundBank.EFFECTS, "soundFX/pop0.mp3", 0.7f);

        WordTile tileHolder = new WordTile();
        tileHolder.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion("four_letters/word_chosen.png", tileScale));
        host.setScaledSize(tileHolder, "four_letters/word_chosen.png", tileScale);

        // Slots fill in order: the first null chosenTile becomes the new holder and its frame is
        // hidden beneath it.
        if (chosenTile1 == null)
        {
            chosenTile1 = tileHolder;
            currentTileIndex = 1;
            chosenTile1.setPosition(borderTile1.getX() + borderTile1.getWidth() / 2.0f, borderTile1.getY() + borderTile1.getHeight() / 2.0f, 1);
            borderTile1.setVisible(false);
        }
        else if (chosenTile2 == null)
        {
            chosenTile2 = tileHolder;
            currentTileIndex = 2;
            chosenTile2.setPosition(borderTile2.getX() + borderTile2.getWidth() / 2.0f, borderTile2.getY() + borderTile2.getHeight() / 2.0f, 1);
            borderTile2.setVisible(false);
        }
        else if (chosenTile3 == null)
        {
            chosenTile3 = tileHolder;
            currentTileIndex = 3;
            chosenTile3.setPosition(borderTile3.getX() + borderTile3.getWidth() / 2.0f, borderTile3.getY() + borderTile3.getHeight() / 2.0f, 1);
            borderTile3.setVisible(false);
            // Only the last slot of each layout is marked tutorial: slot 3 in layout 1, slot 4 in
            // layout 2, slot 5 in layout 3.
            if(layoutMode == 1)
            {
                chosenTile3.tutorial = true;
            }
        }
        else if (chosenTile4 == null)
        {
            chosenTile4 = tileHolder;
            currentTileIndex = 4;
            chosenTile4.setPosition(borderTile4.getX() + borderTile4.getWidth() / 2.0f, borderTile4.getY() + borderTile4.getHeight() / 2.0f, 1);
            borderTile4.setVisible(false);
            if(layoutMode == 2)
            {
                chosenTile4.tutorial = true;
            }
        }
        else if (chosenTile5 == null)
        {
            chosenTile5 = tileHolder;
            currentTileIndex = 5;
            chosenTile5.setPosition(borderTile5.getX() + borderTile5.getWidth() / 2.0f, borderTile5.getY() + borderTile5.getHeight() / 2.0f, 1);
            borderTile5.setVisible(false);
            if(layoutMode == 3)
            {
                chosenTile5.tutorial = true;
            }
        }

        tileHolder.scale = tileScale;
        // The holder uses the round's shared colour frame, read from the first word tile.
        tileHolder.colorIndex = wordTile1.colorIndex;
        tileHolder.screen = this;

        if (tileIndex == 1)
        {
            tileHolder.letter = wordTile1.letter;
            // During a drag, the empty slot under the source tile shows its hint at once; on a
            // first touch touchDragged shows it later.
            if (!isInitial)
            {
                emptySlot1.showHint();
            }
        }

        if (tileIndex == 2)
        {
            tileHolder.letter = wordTile2.letter;
            if (!isInitial)
            {
                emptySlot2.showHint();
            }
        }
        if (tileIndex == 3)
        {
            tileHolder.letter = wordTile3.letter;
            if (!isInitial)
            {
                emptySlot3.showHint();
            }
        }

        if (tileIndex == 4)
        {
            tileHolder.letter = wordTile4.letter;
            if (!isInitial)
            {
                emptySlot4.showHint();
            }
        }

        if (tileIndex == 5)
        {
            tileHolder.letter = wordTile5.letter;
            if (!isInitial)
            {
                emptySlot5.showHint();
            }
        }

        tileHolder.index = tileIndex;
        tileHolder.blurred = true;
        tileHolder.screen = this;
        tileHolder.buildLetter();
        addActor(tileHolder);

        // True only when the slot just filled is the last one, for example slot 4 in layout 2.
        boolean shouldFinishSelection = (layoutMode == 1 && currentTileIndex == 3) || (layoutMode == 2 && currentTileIndex == 4) || (layoutMode == 3 && currentTileIndex == 5);

        if (dragEnabled && hasSelection)
        {
            // A first pick starts a hidden live line; a drag pick pins the current line's end to
            // the new tile centre, stores it in tileStack and starts a new line from that tile.
            if (isInitial && shouldCreateLine)
            {
                createDraggedTile(tileIndex, true, shouldFinishSelection);
            }
            else if (shouldCreateLine && draggedTile != null)
            {
                draggedTile.endPoint = getTilePosition(tileIndex);
                draggedTile.updateLine();
                tileStack.add(draggedTile);
                createDraggedTile(tileIndex, false, shouldFinishSelection);
            }
        }

        if (shouldFinishSelection)
        {
            if (chosenIndices.size() > 1)
            {
                // With skipNextReset on, a multi-tile answer waits for touchUp to run the check.
                if (skipNextReset)
                {
                    resetPending = true;
                    return;
                }
                // Input is turned off before the check is queued, so no touch can change the slots
                // while it waits.
                inputEnabled = false;

                addTask(controller.gameTimer, new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        finishSelection();
                    }

                });
            }
            else
            {
                inputEnabled = false;

                addTask(controller.gameTimer, new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        finishSelection();
                    }

                });
            }
        }
    }

    /**
     * Entry point for judging a full answer; input stays off and the caller does not turn it back
     * on.
     */
    void finishSelection()
    {
        inputEnabled = false;
        checkAnswer();
    }

    /**
     * Removes every tile from the stage and nulls the fields; the nulls matter, because
     * layoutTiles tests wordTile4 and wordTile5 against null and selectTile fills the first null
     * chosen slot.
     */
    void disposeTiles()
    {
        if (chosenTile1 != null)
        {
            chosenTile1.remove();
            chosenTile1 = null;
        }
        if (chosenTile2 != null)
        {
            chosenTile2.remove();
            chosenTile2 = null;
        }
        if (chosenTile3 != null)
        {
            chosenTile3.remove();
            chosenTile3 = null;
        }
        if (chosenTile4 != null)
        {
            chosenTile4.remove();
            chosenTile4 = null;
        }
        if (chosenTile5 != null)
        {
            chosenTile5.remove();
            chosenTile5 = null;
        }

        if (emptySlot1 != null)
        {
            emptySlot1.remove();
            emptySlot1 = null;
        }
        if (emptySlot2 != null)
        {
            emptySlot2.remove();
            emptySlot2 = null;
        }
        if (emptySlot3 != null)
        {
            emptySlot3.remove();
            emptySlot3 = null;
        }

        if (emptySlot4 != null)
        {
            emptySlot4.remove();
            emptySlot4 = null;
        }

        if (emptySlot5 != null)
        {
            emptySlot5.remove();
            emptySlot5 = null;
        }

        if (wordTile1 != null)
        {
            wordTile1.remove();
            wordTile1 = null;
        }
        if (wordTile2 != null)
        {
            wordTile2.remove();
            wordTile2 = null;
        }
        if (wordTile3 != null)
        {
            wordTile3.remove();
            wordTile3 = null;
        }

        if (wordTile4 != null)
        {
            wordTile4.remove();
            wordTile4 = null;
        }
        if (wordTile5 != null)
        {
            wordTile5.remove();
            wordTile5 = null;
        }
    }

    /**
     * Shows word tile N again so it can be picked.
     */
    void restoreTile(int tileIndex)
    {
        if (tileIndex == 1)
        {
            wordTile1.setVisible(true);
        }
        if (tileIndex == 3)
        {
            wordTile3.setVisible(true);
        }
        if (tileIndex == 2)
        {
            wordTile2.setVisible(true);
        }

        if (tileIndex == 4)
        {
            wordTile4.setVisible(true);
        }

        if (tileIndex == 5)
        {
            wordTile5.setVisible(true);
        }
    }

    /**
     * Takes one letter out of the answer row; if it was the last letter placed, only its slot is
     * emptied, otherwise the row is rebuilt from the remaining letters in order.
     */
    void deselectTile(int tileIndex)
    {
        resetPending = false;

        // Does nothing while input is off, so the row cannot change during an answer check.
        if (selectedIndices == null || selectedIndices.size() == 0 || !inputEnabled)
        {
            return;
        }

        if (tileIndex == 1)
        {
            emptySlot1.hideHint();
        }
        else if (tileIndex == 2)
        {
            emptySlot2.hideHint();
        }
        else if (tileIndex == 3)
        {
            emptySlot3.hideHint();
        }
        else if (tileIndex ==4)
        {
            emptySlot4.hideHint();
        }
        else if (tileIndex ==5)
        {
            emptySlot5.hideHint();
        }

        SoundManager.getInstance().playSound(SoundBank.EFFECTS, "soundFX/pop0.mp3", 0.7f);

        // Finds the slot that holds the tile; the slot number equals its position in
        // selectedIndices because slots fill in order.
        int selectedPosition = 0;
        for (int i = 0; i < selectedIndices.size(); i++)
        {
            if (selectedIndices.get(i) == tileIndex)
            {
                selectedPosition = i;
            }
        }

        // Must be computed before the entry is removed, since removal shrinks the list.
        boolean isLastIndex = selectedPosition == selectedIndices.size() - 1;
        selectedIndices.remove(selectedPosition);

        if (isLastIndex)
        {
            if (selectedPosition == 0)
            {
                if (chosenTile1 != null)
                {
                    chosenTile1.remove();
                    chosenTile1 = null;
                }
                borderTile1.setVisible(true);
            }
            if (selectedPosition == 1)
            {
                if (chosenTile2 != null)
                {
                    chosenTile2.remove();
                    chosenTile2 = null;
                }
                borderTile2.setVisible(true);
            }
            if (selectedPosition == 2)
            {
                if (chosenTile3 != null)
                {
                    chosenTile3.remove();
                    chosenTile3 = null;
                }
                borderTile3.setVisible(true);

            }
            if (selectedPosition == 3)
            {
                if (chosenTile4 != null)
                {
                    chosenTile4.remove();
                    chosenTile4 = null;
                }
                borderTile4.setVisible(true);   
                if(layoutMode == 2 || layoutMode == 3)
                    borderTile4.setVisible(true);

            }
            if (selectedPosition == 4)
            {
                if (chosenTile5 != null)
                {
                    chosenTile5.remove();
                    chosenTile5 = null;
                }
                if(layoutMode == 3)
                    borderTile5.setVisible(true);
            }
        }
        else
        {
            // Example: with selectedIndices [2, 4, 1], removing 4 leaves [2, 1]; every slot is
            // cleared and reselectAll puts 2 into slot 1 and 1 into slot 2.
            if (chosenTile1 != null)
            {
                chosenTile1.remove();
                chosenTile1 = null;
            }
            if (chosenTile2 != null)
            {
                chosenTile2.remove();
                chosenTile2 = null;
            }
            if (chosenTile3 != null)
            {
                chosenTile3.remove();
                chosenTile3 = null;
            }

            if (chosenTile4 != null)
            {
                chosenTile4.remove();
                chosenTile4 = null;
            }

            if (chosenTile5 != null)
            {
                chosenTile5.remove();
                chosenTile5 = null;
            }


            borderTile1.setVisible(true);
            borderTile2.setVisible(true);
            borderTile3.setVisible(true);

            if (borderTile4 != null && (layoutMode == 2 || layoutMode == 3))
            {
                borderTile4.setVisible(true);
            }

            if (borderTile5 != null && layoutMode == 3)
            {
                borderTile5.setVisible(true);
            }

            reselectAll();
        }
    }

    /**
     * Refills the answer row from selectedIndices in order, as first picks with no lines, so no
     * hints are shown and no drag lines are created.
     */
    void reselectAll()
    {
        if (selectedIndices == null || selectedIndices.size() == 0)
        {
            return;
        }
        for (int i = 0; i < selectedIndices.size(); i++)
        {
            selectTile(selectedIndices.get(i), true, false);
        }
    }

    /**
     * Places the word tiles around the centre of the ring; when dragging is enabled, slightly
     * different offsets or shapes are used.
     */
    void positionTiles()
    {
        if (layoutMode == 1)
        {
            // Layout 1 is a triangle: one tile 24% of the ring height above the centre and two
            // tiles 14% below, at 20% of the width to each side, or 22% with dragging on.
            wordTile1.setPosition(wordCircle.getX(1), wordCircle.getY(1) + wordCircle.getHeight() * 0.24f, 1);
            wordTile2.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.2f, wordCircle.getY(1) - wordCircle.getHeight() * 0.14f, 1);
            wordTile3.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.2f, wordCircle.getY(1) - wordCircle.getHeight() * 0.14f, 1);

            if (dragEnabled)
            {
                wordTile1.setPosition(wordCircle.getX(1), wordCircle.getY(1) + wordCircle.getHeight() * 0.24f, 1);
                wordTile2.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.22f, wordCircle.getY(1) - wordCircle.getHeight() * 0.14f, 1);
                wordTile3.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.22f, wordCircle.getY(1) - wordCircle.getHeight() * 0.14f, 1);
            }
        }
        else if (layoutMode == 2)
        {
            // Layout 2 is a diamond with tiles left, top, right and bottom at 25% of the ring size
            // from the centre, or 26% with dragging on.
            wordTile1.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.25f, wordCircle.getY(1), 1);
            wordTile2.setPosition(wordCircle.getX(1), wordCircle.getY(1) + wordCircle.getHeight() * 0.25f, 1);
            wordTile3.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.25f, wordCircle.getY(1), 1);
            wordTile4.setPosition(wordCircle.getX(1), wordCircle.getY(1) - wordCircle.getHeight() * 0.25f, 1);

            if (dragEnabled)
            {
                wordTile1.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.26f, wordCircle.getY(1), 1);
                wordTile2.setPosition(wordCircle.getX(1), wordCircle.getY(1) + wordCircle.getHeight() * 0.26f, 1);
                wordTile3.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.26f, wordCircle.getY(1), 1);
                wordTile4.setPosition(wordCircle.getX(1), wordCircle.getY(1) - wordCircle.getHeight() * 0.26f, 1);
            }
        }
        else if (layoutMode == 3)
        {
            // Without dragging, layout 3 is a cross of four tiles at 30% plus one in the centre.
            wordTile1.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.3f, wordCircle.getY(1), 1);
            wordTile2.setPosition(wordCircle.getX(1), wordCircle.getY(1) + wordCircle.getHeight() * 0.3f, 1);
            wordTile3.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.3f, wordCircle.getY(1), 1);
            wordTile4.setPosition(wordCircle.getX(1), wordCircle.getY(1) - wordCircle.getHeight() * 0.3f, 1);
            wordTile5.setPosition(wordCircle.getX(1), wordCircle.getY(1), 1);

            if (dragEnabled)
            {
                // With dragging, layout 3 becomes a ring of five: two tiles low, two at the sides
                // a little above the centre and one at the top, leaving the centre free.
                wordTile1.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.19f, wordCircle.getY(1) - wordCircle.getHeight() * 0.24f, 1);
                wordTile2.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.19f, wordCircle.getY(1) - wordCircle.getHeight() * 0.24f, 1);
                wordTile3.setPosition(wordCircle.getX(1) - wordCircle.getWidth() * 0.29f, wordCircle.getY(1) + wordCircle.getHeight() * 0.065f, 1);
                wordTile4.setPosition(wordCircle.getX(1) + wordCircle.getWidth() * 0.29f, wordCircle.getY(1) + wordCircle.getHeight() * 0.065f, 1);
                wordTile5.setPosition(wordCircle.getX(1), wordCircle.getY(1) + wordCircle.getHeight() * 0.3f, 1);
            }
        }
    }

    /**
     * Shows the frames again and has each placed letter pop to 1.2 scale in 0.1 seconds, then
     * shrink to nothing in 0.2 seconds.
     */
    void playEntranceAnimation()
    {
        borderTile1.setVisible(true);
        borderTile2.setVisible(true);
        borderTile3.setVisible(true);

        if(layoutMode == 2 || layoutMode == 3)
        {
            borderTile4.setVisible(true);
        }
        if(layoutMode == 3)
        {
            borderTile5.setVisible(true);
        }


        // Only the first letter's timeline ends with restartRound; the other timelines run at the
        // same time with the same 0.3-second length, so they end together.
        aurelienribon.tweenengine.Tween tile1AnimateIn = aurelienribon.tweenengine.Tween.to(chosenTile1, 2, 0.1f).target(1.2f, 1.2f).ease(TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween tile1AnimateOut = aurelienribon.tweenengine.Tween.to(chosenTile1, 2, 0.2f).target(0, 0).ease(TweenEquations.easeInCubic);

        // The next round starts once the first chosen tile has shrunk away
        aurelienribon.tweenengine.Timeline.createSequence().push(tile1AnimateIn).push(tile1AnimateOut).push(aurelienribon.tweenengine.Tween.call((type, source) -> restartRound())).start(this.tweenManager);

        aurelienribon.tweenengine.Tween tile2AnimateIn = aurelienribon.tweenengine.Tween.to(chosenTile2, 2, 0.1f).target(1.2f, 1.2f).ease(TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween Tile2AnimateOut = aurelienribon.tweenengine.Tween.to(chosenTile2, 2, 0.2f).target(0, 0).ease(TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(tile2AnimateIn).push(Tile2AnimateOut).start(this.tweenManager);

        aurelienribon.tweenengine.Tween tile3AnimateIn = aurelienribon.tweenengine.Tween.to(chosenTile3, 2, 0.1f).target(1.2f, 1.2f).ease(TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween tile3AnimateOut = aurelienribon.tweenengine.Tween.to(chosenTile3, 2, 0.2f).target(0, 0).ease(TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(tile3AnimateIn).push(tile3AnimateOut).start(this.tweenManager);

        if(chosenTile4!=null)
        {
            aurelienribon.tweenengine.Tween tile4AnimateIn = aurelienribon.tweenengine.Tween.to(chosenTile4, 2, 0.1f).target(1.2f, 1.2f).ease(TweenEquations.easeOutCubic);
            aurelienribon.tweenengine.Tween tile4AnimateOut = aurelienribon.tweenengine.Tween.to(chosenTile4, 2, 0.2f).target(0, 0).ease(TweenEquations.easeInCubic);
            aurelienribon.tweenengine.Timeline.createSequence().push(tile4AnimateIn).push(tile4AnimateOut).start(this.tweenManager);
        }
        if(chosenTile5!=null)
        {
            aurelienribon.tweenengine.Tween tile5AnimateIn = aurelienribon.tweenengine.Tween.to(chosenTile5, 2, 0.1f).target(1.2f, 1.2f).ease(TweenEquations.easeOutCubic);
            aurelienribon.tweenengine.Tween tile5AnimateOut = aurelienribon.tweenengine.Tween.to(chosenTile5, 2, 0.2f).target(0, 0).ease(TweenEquations.easeInCubic);
            aurelienribon.tweenengine.Timeline.createSequence().push(tile5AnimateIn).push(tile5AnimateOut).start(this.tweenManager);
        }
    }

    /**
     * Applies the level's score reduction, shows the solution if the last word was not solved, and
     * hides both timer rings.
     */
    @Override
    public void onGameOver()
    {
        // The reduction truncates: a score of 1001 becomes 650 at 0.65 or 750 at 0.75.
        if (SoundManager.getInstance().isReducedScoreLevel(levelName))
        {
            ((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.65));
        }
        else if (SoundManager.getInstance().isPartialScoreLevel(levelName))
        {
            ((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.75));
        }

        if(!wordRevealed)
        {
            host.showCorrectAnswer(currentWord);
        }

        if (timerCircle != null)
        {
            timerCircle.setTint(com.badlogic.gdx.graphics.Color.CLEAR);
        }

        if (timerFill != null)
        {
            timerFill.setTint(com.badlogic.gdx.graphics.Color.CLEAR);
        }
    }

    /**
     * Chooses layout and word list for the next round from two random percentages and the tier,
     * takes a word out of its list, and splits its first entry into shuffled letter tiles.
     */
    void startNewRound()
    {
        wordRevealed = false;
        int randomOne = randomPercent();
        int randomTwo = randomPercent();

        tileIndex = randomTileFrame();
        int allowedTypes = 0;

        // In tier 1 every word uses type 0; randomTwo up to 60 gives layout 2, up to 90 gives
        // layout 1, and above that layout 3.
        if (difficultyTier == modeOne)
        {
            allowedTypes = 0;
            if(randomTwo <=60)
                layoutMode = 2;
            else if(randomTwo<=90)
                layoutMode = 1;
            else
                layoutMode =3;
        }
        else if (difficultyTier == modeTwo)
        {
            // Tier 2 splits type 0 and 1 at 50; for example randomOne 70 and randomTwo 85 give
            // type 1 with layout 3.
            allowedTypes = 0;
            if(randomOne <=50)
            {
                allowedTypes = 0;
            }
            else
            {
                allowedTypes = 1;
            }

            if(randomTwo <=60)
                layoutMode = 2;
            else if(randomTwo<=80)
                layoutMode = 1;
            else
                layoutMode =3;
        }
        else if (difficultyTier == modeThree)
        {
            // From tier 3 upward most words use type 1 or 2, and layout 3 becomes the most common
            // after layout 2.
            if(randomOne <=70)
            {
                allowedTypes = 1;
            }
            else if(randomOne <=85)
            {
                allowedTypes = 2;
            }
            else
            {
                allowedTypes = 0;
            }

            if(randomTwo <=45)
                layoutMode = 2;
            else if(randomTwo<=90)
                layoutMode = 3;
            else
                layoutMode =1;

        }
        else if (difficultyTier == modeFour)
        {
            if(randomOne <=50)
            {
                allowedTypes = 2;
            }
            else
            {
                allowedTypes = 1;
            }

            if(randomTwo <=40)
                layoutMode = 2;
            else if(randomTwo<=90)
                layoutMode = 3;
            else
                layoutMode =1;
        }
        else if (difficultyTier == modeFive)
        {
            if(randomOne <=50)
            {
                allowedTypes = 2;
            }
            else
            {
                allowedTypes = 1;
            }

            if(randomTwo <=35)
            {
                layoutMode = 2;
            }
            else if(randomTwo<=90)
            {
                layoutMode = 3;
            }
            else
            {
                layoutMode =1;
            }
        }


        // questionCount is 0 or 1 in the first two rounds, which therefore always use layout 2.
        if(questionCount<=1)
        {
            layoutMode = 2;
        }

        // English games do not use type 2 lists; they fall back to type 1.
        if(FontManager.isEnglish && allowedTypes == 2)
        {
            allowedTypes = 1;
        }

        loadWordLists();

        // The field group follows the layout (easyWords for 1, mediumWords for 2, hardWords for
        // 3), and within it allowedTypes 0, 1 or 2 picks list A, B or C.
        ArrayList<String[]> easyList = easyWordsA;
        ArrayList<String[]> mediumList = easyWordsB;
        ArrayList<String[]> hardList = easyWordsC;


        if(layoutMode==2)
        {
            easyList = mediumWordsA;
            mediumList = mediumWordsB;
            hardList = mediumWordsC;
        }

        else if(layoutMode==3)
        {
            easyList = hardWordsA;
            mediumList = hardWordsB;
            hardList = hardWordsC;
        }


        if (allowedTypes == 0)
        {
            int randomIndex;

            randomIndex = RandomUtil.nextInt(easyList.size());
            currentWord = easyList.get(randomIndex);
            // The chosen array is copied and its list entry removed, so the word does not come
            // back until loadWordLists reloads that list.
            currentWord = Arrays.copyOf(currentWord, currentWord.length);
            easyList.remove(randomIndex);


            // For English the same first word is also removed from the sibling list, so it is not
            // offered again from there.
            if(FontManager.isEnglish)
            {
                removeWordFromList(currentWord[0], mediumList);
            }

        }

        if (allowedTypes == 1)
        {
            int randomIndex;

            randomIndex = RandomUtil.nextInt(mediumList.size());
            currentWord = mediumList.get(randomIndex);
            currentWord = Arrays.copyOf(currentWord, currentWord.length);
            mediumList.remove(randomIndex);

            if(FontManager.isEnglish)
            {
                removeWordFromList(currentWord[0], easyList);
            }
        }

        if (allowedTypes == 2)
        {
            int randomIndex;

            randomIndex = RandomUtil.nextInt(hardList.size());
            currentWord = hardList.get(randomIndex);
            currentWord = Arrays.copyOf(currentWord, currentWord.length);
            hardList.remove(randomIndex);
        }


        // Splits entry 0 into one-character strings; English letters are upper-cased.
        letterSlots = new ArrayList<String>();

        for (int i = 0; i < currentWord[0].length(); i++)
        {
            String character = currentWord[0].substring(i, i + 1);

            if (FontManager.isEnglish)
            {
                character = character.toUpperCase();
            }
            letterSlots.add(character);
        }
        // Fresh lists for the new round; questionCount is increased last, after the layout rule
        // above has used its old value.
        shuffleStrings(letterSlots);
        selectedIndices = new ArrayList<Integer>();
        chosenIndices = new ArrayList<Integer>();
        tileStack = new ArrayList<LineIndicator>();
        questionCount+=1;

    }


    /**
     * Returns whether the point lies on the tile: a first touch uses the tile's full bounds, a
     * drag uses a box inset by 7.5% on each side, or 5% in layout 3.
     */
    boolean hitTest(com.badlogic.gdx.math.Vector2 point, WordTile tile, boolean useExact)
    {
        // Drag hits use a slightly shrunken area so neighbouring tiles are not picked up
        com.badlogic.gdx.math.Rectangle baseBounds = new com.badlogic.gdx.math.Rectangle((tile.getX() + tile.getWidth() * .075f), tile.getY() + (tile.getHeight() * .075f), tile.getWidth() * .85f, tile.getHeight() * .85f);
        com.badlogic.gdx.math.Rectangle tileBounds = baseBounds;

        if (layoutMode == 3)
        {
            // For a tile 80 wide at x 100, the layout 3 drag box spans x 104 to 176, and the
            // default one spans 106 to 174.
            tileBounds = new com.badlogic.gdx.math.Rectangle(tile.getX() + tile.getWidth() * .05f, tile.getY() + (tile.getHeight() * .05f), tile.getWidth() * .9f, tile.getHeight() * .9f);
        }

        if (useExact)
        {
            tileBounds = tile.getBounds();
        }

        if (tileBounds.contains(point))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Joins the placed letters in slot order and accepts the answer if it equals any entry of
     * currentWord, ignoring case.
     */
    void checkAnswer()
    {
        String answer = null;

        // chosenTile1 to the layout's last slot are all filled here, since the check is queued
        // only when the last slot is filled.
        if (layoutMode == 1)
        {
            answer = String.format("%s%s%s", chosenTile1.letter, chosenTile2.letter, chosenTile3.letter);
        }
        else if (layoutMode == 2)
        {
            answer = String.format("%s%s%s%s", chosenTile1.letter, chosenTile2.letter, chosenTile3.letter, chosenTile4.letter);
        }
        else if (layoutMode == 3)
        {
            answer = String.format("%s%s%s%s%s", chosenTile1.letter, chosenTile2.letter, chosenTile3.letter, chosenTile4.letter, chosenTile5.letter);
        }

        int correct = 0;

        // The case-insensitive test lets upper-cased English letters match word entries stored in
        // any case.
        for (String word : currentWord)
        {
            if (word.equals(answer))
            {
                correct = 1;
            }

            if (answer.equalsIgnoreCase(word))
            {
                correct = 1;
            }
        }

        // Feedback is shown at the centre of the ring.
        feedbackPoint = new PointF((wordCircle.getX() + wordCircle.getWidth() / 2.0f), (wordCircle.getY() + wordCircle.getHeight() / 2.0f));

        if (correct == 0)
        {
            onEnter();
        }
        else
        {
            // The correct word is recorded in the content report cache before onShowHook starts
            // the next round.
            ContentReportCache.getInstance().addReportItem(new ContentReportItem(answer));
            onShowHook();
        }
        // Runs after both outcomes; on a correct answer the exit animation has already been
        // started and restartRound runs later.
        clearSelection();
    }

    private final Hook hook = new Hook() {};


    /**
     * Returns the centre of word tile N; any number other than 2 to 5 gives tile 1's centre.
     */
    com.badlogic.gdx.math.Vector2 getTilePosition(int index)
    {
        com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2(wordTile1.getX(1), wordTile1.getY(1));
        if (index == 2)
        {
            position = new com.badlogic.gdx.math.Vector2(wordTile2.getX(1), wordTile2.getY(1));
        }
        else if (index == 3)
        {
            position = new com.badlogic.gdx.math.Vector2(wordTile3.getX(1), wordTile3.getY(1));
        }
        else if(index==4)
        {
            position = new com.badlogic.gdx.math.Vector2(wordTile4.getX(1), wordTile4.getY(1));
        }
        else if (index==5)
            position = new com.badlogic.gdx.math.Vector2(wordTile5.getX(1), wordTile5.getY(1));

        return position;
    }

    /**
     * Sets the frame image from the texture path at the given scale; the size always comes from
     * the border texture, and every call here passes that same path.
     */
    void addBorder(Image border, String texturePath, float sizeFactor)
    {
        border.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(host.getScaledRegion(texturePath, sizeFactor)));
        host.setScaledSize(border, "four_letters/word_border.png", sizeFactor);
    }

    /**
     * Master gate for touch handling: off during the intro and while an answer waits for or
     * undergoes its check.
     */
    public boolean inputEnabled;
    /**
     * Pointer id of the gesture in progress, or -1 when none is tracked.
     */
    int currentPointerId = -1;
    /**
     * Reused for every touch event in stage coordinates; drag lines keep a reference to it as
     * their end point.
     */
    com.badlogic.gdx.math.Vector2 touchPoint = new com.badlogic.gdx.math.Vector2();
    /**
     * Dead-zone box around the first touch, 12% of a frame's width and height, set in
     * initLevelState.
     */
    com.badlogic.gdx.math.Rectangle touchBounds = new com.badlogic.gdx.math.Rectangle();
    /**
     * Starts a new live line from the tile centre to the finger in the tile colour; a first pick
     * hides it until touchDragged sees the finger leave the dead zone.
     */
    void createDraggedTile(int tileIndex, boolean isInitial, boolean shouldFinishSelection)
    {
        draggedTile = new LineIndicator();
        com.badlogic.gdx.math.Vector2 pos = getTilePosition(tileIndex);
        draggedTile.startPoint = pos;
        draggedTile.endPoint = touchPoint;

        draggedTile.color = wordTile1.getColorForIndex();
        draggedTile.updateLine();

        draggedTile.setPosition(pos.x, pos.y, 1);
        getRoot().addActor(draggedTile);

        if (isInitial)
        {
            draggedTile.setVisible(false);
        }
        // Drawing is enabled only when this pick did not fill the last slot, so the line stops
        // following the finger once the answer is complete.
        if (!shouldFinishSelection)
        {
            draggedTile.enableDrawing();
        }
    }
    /**
     * Loads the sounds, layout and textures this screen uses, and builds the question label and
     * the fonts for the letters and scores.
     */
    @Override
    public void loadAssets()
    {
        super.loadAssets();

        SoundBank.getInstance().loadSounds(soundOwner, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/chime2.mp3", "soundFX/pop0.mp3", "soundFX/multiplier4.mp3");
        loadLayout("four_letters/" + host.getSettings().layoutFile);

        registerTexture("fourLettersQuestion", LabelFactory.getInstance().createLabel(context.getString(com.alrilin.android.R.string.create_a_word_from_four_letters), -2, (FontManager.isEnglish ? 1 : 1.1f), Color.rgb(143, 125, 108), "gameLabelBoldStyle"));
        preloadTexture("four_letters/ra2.png");
        preloadTexture(Assets.AssetNames.CORRECT_MARK);
        preloadTexture(Assets.AssetNames.WRONG_MARK);
        preloadTexture(Assets.AssetNames.STREAK_MARK);
        getAtlas().add("fourLettersFont", FontFactory.getInstance().createFont((FontManager.isEnglish ? "fonts/ProximaNova-Semibold.otf" : "gameLabelBoldStyle"), -4, (FontManager.isEnglish ? 1.4f : 1.1f), true, context.getString(com.alrilin.android.R.string.fourletters_characters)));
        getAtlas().add("fourLettersScoreFont", FontFactory.getInstance().withColor(FontFactory.getInstance().createBaseFont(-3, 0.8f), com.badlogic.gdx.graphics.Color.WHITE));
        getAtlas().add("fourLettersScoreReadFont", FontFactory.getInstance().withColor(FontFactory.getInstance().createBaseFont(-3, 0.8f), com.badlogic.gdx.graphics.Color.valueOf("#F05F23")));
    }

    /**
     * Reads the config flags and preferences, copies the word lists, and builds the timer rings
     * and the initial four answer frames before any round starts.
     */
    @Override
    public void initLevelState()
    {
        super.initLevelState();

        showDragHint = false;
        XMLData internalXML = AppConfig.getInstance().getXmlData();
        int numberOfSessions = PlayerManager.getInstance().countScoresOfType(levelName);
        // Config value 1 for skipping four letters turns off the reshuffle in restartRound, so an
        // unsolved round draws a new word.
        fourLettersEnabled = true;

        if (internalXML.getSkipFourLetters() == 1)
        {
            fourLettersEnabled = false;
        }

        dragEnabled = true;

        if (internalXML.getDisableLettersDrag() == 1)
        {
            dragEnabled = false;
        }

        int showedLettersDragPopup = ((AlrilinApplication) host.getFragment().getActivity().getApplication()).getPrefInt("showedLettersDragPopup", 0);
        int draggedLetters = ((AlrilinApplication) host.getFragment().getActivity().getApplication()).getPrefInt("draggedLetters", 0);

        // The drag hint is offered only to players who have never dragged, never seen the popup,
        // and have at least one stored score for this level.
        if (draggedLetters == 0 && showedLettersDragPopup == 0 && numberOfSessions >= 1)
        {
            showDragHint = true;
        }

        if(draggedLetters == 1)
        {
            hasDraggedBefore = true;
        }

        hasSelection = false;
        allowUndo = true;
        lastDragged = false;
        skipNextReset = false;

        // The lists are copied into new ArrayLists, so the removals in startNewRound change only
        // the copies.
        wordBank = new WordBank();
        wordBank.load(context);

        easyWordsA = new ArrayList<String[]>(wordBank.getEasyWordsA());
        easyWordsB = new ArrayList<String[]>(wordBank.getEasyWordsB());
        easyWordsC = new ArrayList<String[]>(wordBank.getEasyWordsC());

        mediumWordsA = new ArrayList<String[]>(wordBank.getMediumWordsA());
        mediumWordsB = new ArrayList<String[]>(wordBank.getMediumWordsB());
        mediumWordsC = new ArrayList<String[]>(wordBank.getMediumWordsC());

        hardWordsA = new ArrayList<String[]>(wordBank.getHardWordsA());
        hardWordsB = new ArrayList<String[]>(wordBank.getHardWordsB());
        hardWordsC = new ArrayList<String[]>(wordBank.getHardWordsC());
        solvedCount = 1;

        // The main ring is a ProgressCircle drawn through an Image inside a Container that is
        // rotated 180 degrees around its centre; wordCircle is also the reference point for
        // placing the tiles.
        timerCircle = new ProgressCircle(host.getRegion("four_letters/words_big_circle.png"));
        timerSprite = new Image(timerCircle);
        host.setSize(timerSprite, "four_letters/words_big_circle.png");
        timerSprite.setOrigin(1);
        timerSprite.setPosition(screenWidth * .5f, screenHeight * .425f, 1);

        wordCircle = new com.badlogic.gdx.scenes.scene2d.ui.Container<Image>(timerSprite);
        wordCircle.fill();
        wordCircle.setSize(timerSprite.getWidth(), timerSprite.getHeight());
        wordCircle.setOrigin(wordCircle.getWidth() / 2f, wordCircle.getHeight() / 2f);
        wordCircle.setTransform(true);
        wordCircle.setPosition(timerSprite.getX(), timerSprite.getY());
        wordCircle.rotateBy(180);

        // Added at root index 0, the background draws before everything else.
        timerBackground = new Image(host.getRegion("four_letters/words_big_circle_bg.png"));
        host.setSize(timerBackground, "four_letters/words_big_circle_bg.png");
        timerBackground.setPosition(wordCircle.getX() + wordCircle.getWidth() / 2.0f, wordCircle.getY() + wordCircle.getHeight() / 2.0f, 1);
        getRoot().addActorAt(0, timerBackground);

        // The grey ring is drawn at the same spot below the main ring and stays hidden until
        // onTimerTick shows it after a correct answer.
        timerFill = new ProgressCircle(host.getRegion("four_letters/words_big_circle.png"));
        timerFill.setTint(com.badlogic.gdx.graphics.Color.GRAY);

        Image timerFillSprite = new Image(timerFill);
        host.setSize(timerFillSprite, "four_letters/words_big_circle.png");
        timerFill.setProgress(0);
        timerFillSprite.setPosition(screenWidth * .5f, screenHeight * .425f, 1);

        timerFillContainer = new com.badlogic.gdx.scenes.scene2d.ui.Container<Image>(timerFillSprite);
        timerFillContainer.fill();
        timerFillContainer.setSize(timerFillSprite.getWidth(), timerFillSprite.getHeight());
        timerFillContainer.setOrigin(timerFillContainer.getWidth() / 2.0f, timerFillContainer.getHeight() / 2.0f);
        timerFillContainer.setTransform(true);
        timerFillContainer.setPosition(timerFillSprite.getX(), timerFillSprite.getY());
        timerFillContainer.rotateBy(180);
        timerFillContainer.setVisible(false);
        addActor(timerFillContainer);

        // wordCircle is added after the grey container, so the main ring draws on top of it.
        addActor(wordCircle);

        // Four frames are laid out right to left with the same spacing rule as layoutBorders,
        // which repositions them at the start of each round.
        borderTile1 = new Image(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile1, "four_letters/word_border.png");

        float spacing = borderTile1.getWidth() * 0.2f;
        float totalWidthInitial = borderTile1.getWidth() * 4 + 3 * spacing;
        float startX = screenWidth * 0.5f + totalWidthInitial * 0.5f - borderTile1.getWidth() * 0.5f;
        float borderY = screenHeight * 0.8f;
        borderTile1.setPosition(startX, borderY, 1);
        getRoot().addActorAt(1, borderTile1);

        float borderX2 = startX - borderTile1.getWidth() - spacing;
        borderTile2 = new Image(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile2, "four_letters/word_border.png");
        borderTile2.setPosition(borderX2, borderY, 1);
        getRoot().addActorAt(1, borderTile2);

        float borderX3 = borderX2 - borderTile1.getWidth() - spacing;
        borderTile3 = new Image(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile3, "four_letters/word_border.png");
        borderTile3.setPosition(borderX3, borderY, 1);
        getRoot().addActorAt(1, borderTile3);

        float borderX4 = borderX3 - borderTile1.getWidth() - spacing;
        borderTile4 = new Image(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile4, "four_letters/word_border.png");
        borderTile4.setPosition(borderX4, borderY, 1);
        getRoot().addActorAt(1, borderTile4);

        // With frames 100 pixels wide, the dead zone is a 12-by-12 box centred on each touchDown.
        touchBounds.set(0, 0, borderTile1.getWidth() * .12f, borderTile1.getHeight() * .12f);
    }

    /**
     * Removes the first entry whose first word equals the given word; a list without it is left
     * unchanged.
     */
    void removeWordFromList(String wordToRemove, ArrayList<String[]> wordList)
    {
        int indexToRemove = -1;
        for (int j = 0; j < wordList.size(); j++)
        {
            String[] word = wordList.get(j);
            if (word[0].equals(wordToRemove))
            {
                indexToRemove = j;
                break;
            }
        }
        if (indexToRemove != -1)
        {
            wordList.remove(indexToRemove);
        }
    }
    /**
     * A FloatAction that writes each interpolated value into a ProgressCircle, so adding it to the
     * ring's Image animates how full the ring looks.
     */
    public static class ValueTween extends com.badlogic.gdx.scenes.scene2d.actions.FloatAction
    {
        ProgressCircle target;
        public float resetValue = 0;

        public ValueTween(ProgressCircle target, float start,
                          float end, float duration)
        {
            this(0, target, start, end, duration);
        }

        /**
         * resetValue is the progress written back when the action is reset; the shorter
         * constructor passes 0.
         */
        public ValueTween(float resetValue,
                          ProgressCircle target, float start, float end, float duration)
        {
            super(start, end);
            setDuration(duration);
            this.target = target;
            this.resetValue = resetValue;
        }

        @Override
        protected void begin()
        {
            super.begin();
        }

        /**
         * Writes start + (end - start) * percentComplete; from 0.25 to 1 at half time this gives
         * 0.625.
         */
        @Override
        protected void update(float percentComplete)
        {
            super.update(percentComplete);

            target.setProgress(getStart() + (getEnd() - getStart()) * percentComplete);
        }

        /**
         * Also returns the ring to resetValue whenever the action is reset, unless it has no
         * target.
         */
        @Override
        public void reset()
        {
            super.reset();

            if (target != null)
            {
                target.setProgress(resetValue);
            }
        }
    }
}
