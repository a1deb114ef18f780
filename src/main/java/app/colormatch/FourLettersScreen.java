package app.colormatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.n_2;
import com.badlogic.gdx.utils.q0_2;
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
import app.host.GameCanvasImpl;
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
import j3.h_2;
import l4.g_2;

import java.util.ArrayList;
import java.util.Arrays;

public class FourLettersScreen extends GamePlayScreen implements n_2
{

    public interface Hook
    {

    }
    int questionCount;
    String[] currentWord;
    /**
     * letterSlots holds the shuffled letters of currentWord[0]. Entry i feeds wordTile(i+1) and
     * emptySlot(i+1).
     */
    ArrayList<String> letterSlots;
    private l4.d_2<g_2> timerFillContainer, wordCircle;
    private ProgressCircle timerFill;
    private g_2 timerSprite;
    int difficultyTier;
    /**
     * selectedIndices lists the word-tile numbers (1 to 5) placed into the answer slots this
     * round, in order. chosenIndices lists only those taken during the current touch gesture and
     * is reset by clearSelection.
     */
    ArrayList<Integer> selectedIndices, chosenIndices;
    boolean resetPending, wordRevealed, allowUndo, lastDragged, lastWasUndone,
            hasSelection, fourLettersEnabled;
    int roundCount;

    g_2 borderTile1, borderTile2, borderTile3, borderTile4, borderTile5, questionLabel, timerBackground;
    WordTile emptySlot1, emptySlot2, emptySlot3, emptySlot4, emptySlot5,
            wordTile1, chosenTile1, wordTile2, chosenTile2, wordTile3, chosenTile3,
            wordTile4, chosenTile4, wordTile5, chosenTile5;
    WordBank wordBank;
    ArrayList<String[]> easyWordsA, easyWordsB, easyWordsC, mediumWordsA, mediumWordsB, mediumWordsC, hardWordsA, hardWordsB, hardWordsC;
    boolean touchActive, dragEnabled, showDragHint, hasDraggedBefore, skipNextReset,
            timerWarningShown = false;
    int solvedCount, layoutMode, tileIndex;
    ProgressCircle timerCircle;
    q0_2.a_2 entranceAction;
    private float tileScale = 1.0f;
    LineIndicator draggedTile;
    /**
     * tileStack holds the lines already pinned between consecutive chosen tiles. draggedTile is
     * the one line that runs from the newest tile to the finger.
     */
    ArrayList<LineIndicator> tileStack;

    public FourLettersScreen(Context context, GameConfig gameLevel, int levelType)
    {
        super(context, gameLevel, levelType);
    }


    @Override
    public void onClockTick()
    {
        super.onClockTick();
        // The warning starts only once per low-time period. onTimerTick clears timerWarningShown
        // and calls a() on the task once the time is back to 5 or more.
        if (host.getCurrentTime() <= 3 && !timerWarningShown)
        {
            timerWarningShown = true;
            timerCircle.setTint(d4.b_2.F);

            // The task calls resetTimerAction every 0.35 s, starting at once, and keeps running
            // until onTimerTick stops it.
            entranceAction = addRepeatingTask(controller.gameTimer, new q0_2.a_2()
            {
                @Override
                public void run()
                {
                    resetTimerAction();
                }
            },  0.0f, 0.35f);
        }
    }

    @Override
    public void startGame()
    {
        inputEnabled = false;
        difficultyTier = 1;

        questionLabel = new g_2(getTexture("fourLettersQuestion"));
        questionLabel.v0(screenWidth * 0.5f, screenHeight * 0.1f, 1);
        applyLayout(questionLabel);
        questionLabel.x().d = 0;
        addActor(questionLabel);
        questionLabel.k(k4.a_2.j(0.5f));

        timerCircle.setProgress(0);
        // The intro fill runs from 0 to 1, with the duration taken from host.getCurrentTime().
        k4.g_2 introTween = new ValueTween(timerCircle, 0, 1, host.getCurrentTime());
        introTween.q(0);
        introTween.r(0);
        introTween.p(1);
        timerSprite.k(introTween);

        // startNewRound must come first: layoutTiles reads layoutMode, letterSlots and tileIndex.
        startNewRound();
        layoutTiles();

        if (showDragHint)
        {
            addDelayedTask(controller.gameTimer, new q0_2.a_2()
            {
                @Override
                public void run()
                {
                    showDragPopup();
                }
            }, 0.5f);
        }
    }

    void layoutTiles()
    {

        layoutBorders();
        // tileScale is set again here because layoutBorders leaves it at 0.8 for layout 3. Borders
        // then use 0.8 and tiles 0.84.
        tileScale = 1.0f;

        if(layoutMode==3)
        {
            tileScale = 0.84f;
        }
        wordTile1 = new WordTile();
        wordTile1.scale = tileScale;
        wordTile1.Q1().p = new m4.j_2(host.getScaledRegion("four_letters/word_button.png", tileScale));
        wordTile1.Q1().q = new m4.j_2(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
        host.setScaledSize(wordTile1, "four_letters/word_button.png", tileScale);
        wordTile1.colorIndex = tileIndex;
        wordTile1.letter = letterSlots.get(0);
        wordTile1.getLetterLabel().x().d = 0;
        wordTile1.screen = this;
        wordTile1.buildLetter();
        addActor(wordTile1);

        wordTile2 = new WordTile();
        wordTile2.scale = tileScale;
        wordTile2.Q1().p = new m4.j_2(host.getScaledRegion("four_letters/word_button.png", tileScale));
        wordTile2.Q1().q = new m4.j_2(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
        host.setScaledSize(wordTile2, "four_letters/word_button.png", tileScale);
        wordTile2.colorIndex = tileIndex;
        wordTile2.letter = letterSlots.get(1);
        wordTile2.getLetterLabel().x().d = 0;
        wordTile2.screen = this;
        wordTile2.buildLetter();
        addActor(wordTile2);


        wordTile3 = new WordTile();
        wordTile3.scale = tileScale;
        wordTile3.Q1().p = new m4.j_2(host.getScaledRegion("four_letters/word_button.png", tileScale));
        wordTile3.Q1().q = new m4.j_2(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
        host.setScaledSize(wordTile3, "four_letters/word_button.png", tileScale);
        wordTile3.colorIndex = tileIndex;
        wordTile3.letter = letterSlots.get(2);
        wordTile3.getLetterLabel().x().d = 0;
        wordTile3.screen = this;
        wordTile3.buildLetter();
        addActor(wordTile3);

        if(layoutMode == 2 || layoutMode == 3)
        {
            wordTile4 = new WordTile();
            wordTile4.scale = tileScale;
            wordTile4.Q1().p = new m4.j_2(host.getScaledRegion("four_letters/word_button.png", tileScale));
            wordTile4.Q1().q = new m4.j_2(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
            host.setScaledSize(wordTile4, "four_letters/word_button.png", tileScale);

            wordTile4.colorIndex = tileIndex;
            wordTile4.letter = letterSlots.get(3);
            wordTile4.getLetterLabel().x().d = 0;
            wordTile4.screen = this;
            wordTile4.buildLetter();
            addActor(wordTile4);

        }

        if(layoutMode == 3)
        {
            wordTile5 = new WordTile();
            wordTile5.scale = tileScale;
            wordTile5.Q1().p = new m4.j_2(host.getScaledRegion("four_letters/word_button.png", tileScale));
            wordTile5.Q1().q = new m4.j_2(host.getScaledRegion("four_letters/word_buttonP.png", tileScale));
            host.setScaledSize(wordTile5, "four_letters/word_button.png", tileScale);

            wordTile5.colorIndex = tileIndex;
            wordTile5.letter = letterSlots.get(4);
            wordTile5.getLetterLabel().x().d = 0;
            wordTile5.screen = this;
            wordTile5.buildLetter();
            addActor(wordTile5);
        }

        // Word tiles must be placed before the empty slots, which take their positions from them.
        positionTiles();

        emptySlot1 = new WordTile();
        emptySlot1.scale = tileScale;
        // All empty slots share this one region, scaled by emptySlot1.scale, which equals
        // tileScale.
        e4.j_2 emptyRegion = host.getScaledRegion("four_letters/word_empty.png", emptySlot1.scale);
        emptySlot1.Q1().a = new m4.j_2(emptyRegion);
        host.setScaledSize(emptySlot1, "four_letters/word_empty.png", tileScale);
        emptySlot1.x().d = 0;
        // Each slot centres on its word tile's O()+M()/2 and Q()+z()/2, raised by 5% of z(). For
        // example, z() = 100 adds 5.
        emptySlot1.v0(wordTile1.O() + wordTile1.M() / 2.0f, wordTile1.Q() + wordTile1.z() / 2.0f+wordTile1.z()*0.05f, 1);
        emptySlot1.letter = letterSlots.get(0);
        emptySlot1.compact = true;
        emptySlot1.screen = this;
        emptySlot1.buildLetter();
        emptySlot1.colorIndex = tileIndex;
        getRoot().Q0(1, emptySlot1);

        emptySlot2 = new WordTile();
        emptySlot2.scale = tileScale;
        emptySlot2.Q1().a = new m4.j_2(emptyRegion);
        host.setScaledSize(emptySlot2, "four_letters/word_empty.png", tileScale);
        emptySlot2.x().d = 0;
        emptySlot2.v0(wordTile2.O() + wordTile2.M() / 2.0f, wordTile2.Q() + wordTile2.z() / 2.0f+wordTile2.z()*0.05f, 1);
        emptySlot2.letter = letterSlots.get(1);
        emptySlot2.compact = true;
        emptySlot2.screen = this;
        emptySlot2.buildLetter();
        emptySlot2.colorIndex = tileIndex;
        getRoot().Q0(1, emptySlot2);

        emptySlot3 = new WordTile();
        emptySlot3.scale = tileScale;
        emptySlot3.Q1().a = new m4.j_2(emptyRegion);
        host.setScaledSize(emptySlot3, "four_letters/word_empty.png", tileScale);
        emptySlot3.x().d = 0;
        emptySlot3.v0(wordTile3.O() + wordTile3.M() / 2.0f, wordTile3.Q() + wordTile3.z() / 2.0f+wordTile3.z()*0.05f, 1);
        emptySlot3.letter = letterSlots.get(2);
        emptySlot3.compact = true;
        emptySlot3.screen = this;
        emptySlot3.buildLetter();
        emptySlot3.colorIndex = tileIndex;
        getRoot().Q0(1, emptySlot3);

        if(layoutMode == 2 || layoutMode == 3)
        {
            emptySlot4 = new WordTile();
            emptySlot4.scale = tileScale;
            emptySlot4.Q1().a = new m4.j_2(emptyRegion);

            host.setScaledSize(emptySlot4, "four_letters/word_empty.png", tileScale);
            emptySlot4.x().d = 0;
            emptySlot4.v0(wordTile4.O() + wordTile4.M() / 2.0f, wordTile4.Q() + wordTile4.z() / 2.0f+wordTile4.z()*0.05f, 1);
            emptySlot4.letter = letterSlots.get(3);
            emptySlot4.compact = true;
            emptySlot4.screen = this;
            emptySlot4.buildLetter();
            emptySlot4.colorIndex = tileIndex;
            getRoot().Q0(1, emptySlot4);

        }

        if(layoutMode == 3)
        {
            emptySlot5 = new WordTile();
            emptySlot5.scale = tileScale;
            emptySlot5.Q1().a = new m4.j_2(emptyRegion);

            host.setScaledSize(emptySlot5, "four_letters/word_empty.png", tileScale);
            emptySlot5.x().d = 0;
            emptySlot5.v0(wordTile5.O() + wordTile5.M() / 2.0f, wordTile5.Q() + wordTile5.z() / 2.0f+wordTile5.z()*0.05f, 1);
            emptySlot5.letter = letterSlots.get(4);
            emptySlot5.compact = true;
            emptySlot5.screen = this;
            emptySlot5.buildLetter();
            emptySlot5.colorIndex = tileIndex;
            getRoot().Q0(1, emptySlot5);

        }
        // Tiles start collapsed and grow in
        wordTile1.y0(0, 0);
        wordTile2.y0(0, 0);
        wordTile3.y0(0, 0);

        if(wordTile4!=null)
        {
            wordTile4.y0(0, 0);
        }

        if(wordTile5!=null)
        {
            wordTile5.y0(0, 0);
        }

        wordTile1.k(k4.a_2.J(1, 1, 0.2f));
        wordTile2.k(k4.a_2.J(1, 1, 0.2f));
        wordTile3.k(k4.a_2.J(1, 1, 0.2f));
        if(wordTile4!=null)
            wordTile4.k(k4.a_2.J(1, 1, 0.2f));

        if(wordTile5!=null)
            wordTile5.k(k4.a_2.J(1, 1, 0.2f));

        wordTile1.k(k4.a_2.j(0.2f));
        wordTile2.k(k4.a_2.j(0.2f));
        wordTile3.k(k4.a_2.j(0.2f));
        if(wordTile4!=null)
            wordTile4.k(k4.a_2.j(0.2f));

        if(wordTile5!=null)
            wordTile5.k(k4.a_2.j(0.2f));

        emptySlot1.k(k4.a_2.J(1, 1, 0.2f));
        emptySlot2.k(k4.a_2.J(1, 1, 0.2f));
        emptySlot3.k(k4.a_2.J(1, 1, 0.2f));
        if(emptySlot4!=null)
            emptySlot4.k(k4.a_2.J(1, 1, 0.2f));

        if(emptySlot5!=null)
            emptySlot5.k(k4.a_2.J(1, 1, 0.2f));

        emptySlot1.k(k4.a_2.c(1, 0.2f));
        emptySlot2.k(k4.a_2.c(1, 0.2f));
        emptySlot3.k(k4.a_2.c(1, 0.2f));
        if(emptySlot4!=null)
            emptySlot4.k(k4.a_2.c(1, 0.2f));

        if(emptySlot5!=null)
            emptySlot5.k(k4.a_2.c(1, 0.2f));

        clearSelection();
        // Input is turned on 0.2 s later, the same duration as the grow-in tweens above.
        addDelayedTask(controller.gameTimer, new q0_2.a_2()
        {
            @Override
            public void run()
            {
                enableInputAfterIntro();
            }
        }
        , 0.2F);
    }

    @Override
    public void resetProgress() {
        controller.setPaused(true);
    }

    public void restoreProgress() {
        controller.setPaused(false);
    }

    /**
     * The value is stored as tileIndex and used as colorIndex for every tile in the round.
     */
    int randomTileFrame()
    {
        int tileFrame = RandomUtil.nextInt(10);
        return tileFrame;
    }

    void layoutBorders()
    {
        if(layoutMode == 1)
        {
            borderTile4.E0(false);
            if(borderTile5!=null)
                borderTile5.E0(false);

            tileScale = 1.0f;

            addBorder(borderTile1, "four_letters/word_border.png", 1.0f);
            addBorder(borderTile2, "four_letters/word_border.png", tileScale);
            addBorder(borderTile3, "four_letters/word_border.png", tileScale);

            // Borders are centred as a row with gaps of 20% of a border. For three borders 100
            // wide, the row is 340 wide and the centres are at -120, 0 and +120 from screen
            // centre. Border 1 is at +120 and the row steps left, unless FontManager.isEnglish,
            // where it starts at -120 and steps right.
            float spacingHorizontal = borderTile1.M() * 0.2f;
            float totalWidthHorizontal = borderTile1.M() * 3 + 2 * spacingHorizontal;
            float startXHorizontal = screenWidth * 0.5f + totalWidthHorizontal * 0.5f - borderTile1.M() * 0.5f;

            if(FontManager.isEnglish)
                startXHorizontal = screenWidth * 0.5f - totalWidthHorizontal * 0.5f + borderTile1.M() * 0.5f;

            float borderY = screenHeight * 0.8f;
            borderTile1.v0(startXHorizontal, borderY, 1);

            float borderXHorizontal2, borderXHorizontal3;


            if(!FontManager.isEnglish)
            {
                borderXHorizontal2 = startXHorizontal - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal2 = startXHorizontal + borderTile1.M() + spacingHorizontal;
            }
            borderTile2.v0(borderXHorizontal2, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal3 = borderXHorizontal2 - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal3 = borderXHorizontal2 + borderTile1.M() + spacingHorizontal;
            }
            borderTile3.v0(borderXHorizontal3, borderY, 1);
        }

        else if(layoutMode == 2)
        {
            tileScale = 1.0f;
            borderTile4.E0(true);

            if(borderTile5!=null)
                borderTile5.E0(false);

            addBorder(borderTile1, "four_letters/word_border.png", tileScale);
            addBorder(borderTile2, "four_letters/word_border.png", tileScale);
            addBorder(borderTile3, "four_letters/word_border.png", tileScale);
            addBorder(borderTile4, "four_letters/word_border.png", tileScale);

            float spacingHorizontal = borderTile1.M() * 0.2f;
            float totalWidthHorizontal = borderTile1.M() * 4 + 3 * spacingHorizontal;
            float startXHorizontal = screenWidth * 0.5f + totalWidthHorizontal * 0.5f - borderTile1.M() * 0.5f;

            if(FontManager.isEnglish)
                startXHorizontal = screenWidth * 0.5f - totalWidthHorizontal * 0.5f + borderTile1.M() * 0.5f;

            float borderY = screenHeight * 0.8f;
            borderTile1.v0(startXHorizontal, borderY, 1);

            float borderXHorizontal2, borderXHorizontal3, borderXHorizontal4;


            if(!FontManager.isEnglish)
            {
                borderXHorizontal2 = startXHorizontal - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal2 = startXHorizontal + borderTile1.M() + spacingHorizontal;
            }
            borderTile2.v0(borderXHorizontal2, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal3 = borderXHorizontal2 - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal3 = borderXHorizontal2 + borderTile1.M() + spacingHorizontal;
            }
            borderTile3.v0(borderXHorizontal3, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal4 = borderXHorizontal3 - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal4 = borderXHorizontal3 + borderTile1.M() + spacingHorizontal;
            }

            borderTile4.v0(borderXHorizontal4, borderY, 1);


        }
        else if(layoutMode == 3)
        {
            // borderTile5 is only created the first time layout 3 comes up. That is why the other
            // code checks it for null.
            if(borderTile5==null)
            {
                borderTile5 = new g_2(host.getScaledRegion("four_letters/word_border.png", tileScale));
                host.setScaledSize(borderTile5, "four_letters/word_border.png", tileScale);
                addActor(borderTile5);
            }
            borderTile4.E0(true);
            borderTile5.E0(true);

            tileScale = 0.8f;

            addBorder(borderTile1, "four_letters/word_border.png", 0.8f);
            addBorder(borderTile2, "four_letters/word_border.png", tileScale);
            addBorder(borderTile3, "four_letters/word_border.png", tileScale);
            addBorder(borderTile4, "four_letters/word_border.png", tileScale);
            addBorder(borderTile5, "four_letters/word_border.png", tileScale);

            float spacingHorizontal = borderTile1.M() * 0.2f;
            float totalWidthHorizontal = borderTile1.M() * 5 + 4 * spacingHorizontal;
            float startXHorizontal = screenWidth * 0.5f + totalWidthHorizontal * 0.5f - borderTile1.M() * 0.5f;

            if(FontManager.isEnglish)
                startXHorizontal = screenWidth * 0.5f - totalWidthHorizontal * 0.5f + borderTile1.M() * 0.5f;
            float borderY = screenHeight * 0.8f;

            borderTile1.v0(startXHorizontal, borderY, 1);

            float borderXHorizontal2, borderXHorizontal3, borderXHorizontal4, borderXHorizontal5;


            if(!FontManager.isEnglish)
            {
                borderXHorizontal2 = startXHorizontal - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal2 = startXHorizontal + borderTile1.M() + spacingHorizontal;
            }
            borderTile2.v0(borderXHorizontal2, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal3 = borderXHorizontal2 - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal3 = borderXHorizontal2 + borderTile1.M() + spacingHorizontal;
            }
            borderTile3.v0(borderXHorizontal3, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal4 = borderXHorizontal3 - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal4 = borderXHorizontal3 + borderTile1.M() + spacingHorizontal;
            }

            borderTile4.v0(borderXHorizontal4, borderY, 1);

            if(!FontManager.isEnglish)
            {
                borderXHorizontal5 = borderXHorizontal4 - borderTile1.M() - spacingHorizontal;
            }
            else
            {
                borderXHorizontal5 = borderXHorizontal4 + borderTile1.M() + spacingHorizontal;
            }

            borderTile5.v0(borderXHorizontal5, borderY, 1);
        }
    }


    @Override
    public void onShowHook()
    {
        correctAnswers++;

        roundCount += 1;
        wordRevealed = true;

        // Tiers change only when roundCount equals 5, 10, 15 or 20 exactly. roundCount grows by
        // one per correct answer, so each step happens once and the tier stops at 5.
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

        PlayerManager.getInstance().storeBestLevel(difficultyTier, levelName);

        // streak goes 0, 1, 2, 3 on the first three correct answers in a row. The fourth finds 3,
        // plays the streak sound and starts again at 0. onEnter resets streak on any miss.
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

        // The pop-out animation ends in restartRound, so the chosen tiles must still exist here.
        playEntranceAnimation();
        onTimerTick();
    }

    /**
     * Lines are removed here, but selectedIndices keeps the placed letters. Only the per-gesture
     * state is reset.
     */
    void clearSelection()
    {
        chosenIndices = new ArrayList<Integer>();

        for (int i = 0; i < tileStack.size(); i++)
        {
            tileStack.get(i).e0();
        }

        if (draggedTile != null)
        {
            draggedTile.e0();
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
        currentPointerId = -1;
    }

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
     * chosenTile1 to chosenTile3 are always shaken, so this is only reached once a word is
     * complete.
     */
    void resetTileStates()
    {
        borderTile1.E0(true);
        borderTile2.E0(true);
        borderTile3.E0(true);

        if(layoutMode == 2 || layoutMode == 3)
        {
            borderTile4.E0(true);
        }
        if(layoutMode == 3)
        {
            borderTile5.E0(true);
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

    void commitSelection()
    {
        if (dragEnabled && chosenIndices.size() > 0)
        {
            // Only an unfinished word is undone. A full word has already gone to finishSelection
            // or is waiting on resetPending.
            if (selectedIndices.size() < letterSlots.size())
            {
                boolean canUndo = (lastDragged && chosenIndices.size() == 1 && lastWasUndone);

                // Releasing a partial chain of two or more tiles puts every selected letter back.
                // A single tapped tile stays, unless it is what is left after an undo.
                if (allowUndo && (chosenIndices.size() > 1 || (chosenIndices.size() == 1 && lastWasUndone)))
                {
                    canUndo = true;
                }

                if (canUndo)
                {
                    // The loop works on a copy because deselectTile removes entries from
                    // selectedIndices, and walking the live list would skip every other tile.
                    ArrayList<Integer> indices = new ArrayList<Integer>(selectedIndices);

                    for (int i = 0; i < indices.size(); i++)
                    {
                        int value = indices.get(i);
                        if (value == 1)
                        {
                            wordTile1.E0(true);
                        }
                        else if (value == 2)
                        {
                            wordTile2.E0(true);
                        }
                        else if (value == 3)
                        {
                            wordTile3.E0(true);
                        }
                        else if (value == 4)
                        {
                            wordTile4.E0(true);
                        }
                        else if (value == 5)
                        {
                            wordTile5.E0(true);
                        }

                        deselectTile(value);
                    }
                }
            }
        }
    }

    void dismissDragPopup()
    {
        ((AlrilinApplication) host.getFragment().getActivity().getApplication()).putPrefInt("showedLettersDragPopup", 1);

        restoreProgress();
    }

    void showDragPopup()
    {
        // The game is paused while the popup is open. Every way of closing it goes through
        // dismissDragPopup, which unpauses and stores the flag so the popup is not offered again.
        resetProgress();

        InfoPopup popup = InfoPopup.newInstance(4);
        // Popup callbacks are handed to runOnGameThread rather than touching the game state
        // directly.
        popup.onConfirm = view -> runOnGameThread(this::dismissDragPopup);
        popup.onCancel = view -> runOnGameThread(this::dismissDragPopup);
        popup.onResult = (source, result) -> runOnGameThread(this::dismissDragPopup);
        popup.show(host.getFragment().getActivity().getFragmentManager(), MessageDialog.class.getName());
    }

    void onTimerStep()
    {
        timerSprite.o();

        timerFillContainer.E0(false);
        // The fill goes from the elapsed share to 1, with the duration taken from
        // host.getCurrentTime().
        float progress = 1 - ((float) host.getCurrentTime() / host.getTotalTime());
        ValueTween tween = new ValueTween(timerCircle, progress, 1, host.getCurrentTime());
        timerSprite.k(tween);
    }

    void resetTimerAction()
    {
        // Each call switches the tint between two colours, depending on whether its c component is
        // exactly 1. This gives the low-time blink.
        if (timerCircle.getTint().c != 1)
        {
            timerCircle.setTint(ColorPalette.defaultColor());
        }
        else
        {
            timerCircle.setTint(d4.b_2.F.e());
        }
    }

    void onTimerTick()
    {
        // Bonus seconds: 4 for tiers 1 and 2, 3 for tier 3, 2 for tiers 4 and 5.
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
        if (host.getCurrentTime() >= 5)
        {
            if (timerWarningShown)
            {
                timerWarningShown = false;

                if (entranceAction != null)
                {
                    entranceAction.a();
                }
            }
            timerCircle.setTint(ColorPalette.defaultColor());
        }
        timerSprite.o();
        // progress is the elapsed share of the time. For example, 45 left of 60 gives 1 - 45/60 =
        // 0.25.
        float progress = 1 - ((float) host.getCurrentTime() / host.getTotalTime());
        timerFill.setProgress(progress);
        timerFillContainer.E0(true);

        // The ring first moves from its current value to the new share in 0.2 s. onTimerStep then
        // runs the slower fill.
        ValueTween tween = new ValueTween(timerCircle, timerCircle.getProgress(), progress, 0.2f);

        timerSprite.k(k4.a_2.M(tween, new j4.a_2()
        {
            @Override
            public boolean a(float delta)
            {
                onTimerStep();
                return true;
            }
        }));
    }

    private final int modeOne = 1, modeTwo = 2, modeThree = 3, modeFour = 4, modeFive = 5;
    /**
     * layoutMode 1, 2 and 3 mean three, four and five letter tiles. The word drawn in
     * startNewRound must have that many letters, or letterSlots.get fails in layoutTiles.
     */
    private final int layoutThree = 1, layoutFour = 2, layoutFive = 3;
    private final int stateIdle = 0, stateActive = 1, stateDone = 2;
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

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Screen y grows downward, so it is flipped against the screen height before any hit test.
        touchPoint.o(screenX, getScreenHeight() - screenY);
        touchBounds.l(touchPoint.a - touchBounds.c * 0.5f);
        touchBounds.m(touchPoint.b - touchBounds.d * 0.5f);

        touchActive = false;

        // While a multi-tile drag is in progress, any further press is swallowed so a second
        // finger cannot restart the selection.
        if (hasSelection && dragEnabled && chosenIndices.size() > 1)
        {
            return true;
        }

        if (!inputEnabled)
        {
            return true;
        }

        // Leftovers from a previous gesture (chosenIndices or a line) are cleared before the new
        // press is handled.
        if (chosenIndices.size() > 0 || draggedTile != null)
        {
            clearSelection();
        }

        // Only this pointer is followed by touchDragged and touchUp. clearSelection sets the id
        // back to -1.
        currentPointerId = pointer;
        lastWasUndone = false;
        resetPending = false;
        handleTouchAt(touchPoint, true);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        touchPoint.o(screenX, getScreenHeight() - screenY);

        if (pointer == currentPointerId && inputEnabled && hasSelection && dragEnabled && chosenIndices.size() > 0)
        {
            // A press turns into a drag only when the finger leaves touchBounds. That box is 12%
            // of a border's size, set in initLevelState and placed around the press point in
            // touchDown.
            boolean inside = touchBounds.b(touchPoint);


            if (!inside)
            {
                // While only one tile is held, leaving the box shows that tile's empty-slot hint.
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

            // The same touchPoint field is assigned as the end each time, followed by updateLine.
            draggedTile.endPoint = touchPoint;
            draggedTile.updateLine();

            if (!inside)
            {
                draggedTile.E0(true);
            }


            handleTouchAt(touchPoint, false);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        touchActive = false;

        if (pointer == currentPointerId && inputEnabled)
        {
            if (hasSelection && dragEnabled)
            {
                // resetPending means the word is already full and only waits for the release
                // before checkAnswer.
                if (resetPending)
                {
                    inputEnabled = false;
                    addTask(controller.gameTimer, new q0_2.a_2()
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
                    // Otherwise a partial drag is undone and the gesture state is dropped.
                    commitSelection();
                    clearSelection();
                }
            }
        }

        return false;
    }

    void handleTouchAt(g4.k_2 position, boolean isInitial)
    {
        if (isInitial)
        {
            if (draggedTile != null)
            {
                draggedTile.e0();
                draggedTile = null;
            }
        }

        if (wordTile1 != null)
        {
            wordTile1.getBounds();

            // Presses use the tile's full bounds. Drags use the shrunken area from hitTest.
            if (hitTest(position, wordTile1, isInitial))
            {
                // A tile is taken only when W() is true. Taking it calls E0(false), and every path
                // that gives a letter back calls E0(true).
                if (wordTile1.W())
                {
                    hasSelection = true;
                    wordTile1.E0(false);
                    selectedIndices.add(1);
                    chosenIndices.add(1);
                    selectTile(1, isInitial, true);
                }
                else
                {
                    // Tapping a tile that is already in use gives it back. While dragging, only
                    // the tile before the newest one reacts, and it triggers an undo.
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile1.E0(true);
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
                if (wordTile2.W())
                {
                    hasSelection = true;
                    wordTile2.E0(false);
                    selectedIndices.add(2);
                    chosenIndices.add(2);
                    selectTile(2, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile2.E0(true);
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
                if (wordTile3.W())
                {
                    hasSelection = true;
                    wordTile3.E0(false);
                    selectedIndices.add(3);
                    chosenIndices.add(3);
                    selectTile(3, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile3.E0(true);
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
                if (wordTile4.W())
                {
                    hasSelection = true;
                    wordTile4.E0(false);
                    selectedIndices.add(4);
                    chosenIndices.add(4);
                    selectTile(4, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile4.E0(true);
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
                if (wordTile5.W())
                {
                    hasSelection = true;
                    wordTile5.E0(false);
                    selectedIndices.add(5);
                    chosenIndices.add(5);
                    selectTile(5, isInitial, true);
                }
                else
                {
                    if (isInitial)
                    {
                        hasSelection = false;
                        wordTile5.E0(true);
                        deselectTile(5);
                    }
                    else if (isUndoTarget(5))
                    {
                        undoLastTile();
                    }
                }
            }
        }

        // If nothing was taken by this touch, chosenIndices is dropped so the next drag starts
        // empty.
        if (!hasSelection && chosenIndices.size() > 0)
        {
            chosenIndices = new ArrayList<Integer>();
        }

        if (chosenTile1 != null)
        {
            g4.j_2 tile1Bounds = chosenTile1.getBounds();

            // Tapping a filled answer slot returns its letter to the word tile recorded in index.
            if (tile1Bounds.b(position))
            {
                restoreTile(chosenTile1.index);
                deselectTile(chosenTile1.index);
            }
        }

        if (chosenTile2 != null)
        {
            g4.j_2 tile2Bounds = chosenTile2.getBounds();

            if (tile2Bounds.b(position))
            {
                restoreTile(chosenTile2.index);
                deselectTile(chosenTile2.index);
            }
        }

        if (chosenTile3 != null && (layoutMode == 2 || layoutMode == 3))
        {
            g4.j_2 tile3Bounds = chosenTile3.getBounds();

            if (tile3Bounds.b(position))
            {
                restoreTile(chosenTile3.index);
                deselectTile(chosenTile3.index);
            }
        }

        if (chosenTile4 != null && layoutMode == 3)
        {
            g4.j_2 tile4Bounds = chosenTile4.getBounds();

            if (tile4Bounds.b(position))
            {
                restoreTile(chosenTile4.index);
                deselectTile(chosenTile4.index);
            }
        }
    }

    /**
     * Only the chain of the current drag counts, and only when dragEnabled is on.
     */
    boolean isUndoTarget(int tileIndex)
    {
        int selectedCount = chosenIndices.size();

        if (dragEnabled && hasSelection && selectedCount > 1)
        {
            // Dragging back onto the tile before the newest one in the chain undoes the newest.
            // For example, with chain [2, 4, 1], moving onto tile 4 undoes tile 1.
            if (chosenIndices.get(selectedCount - 2) == tileIndex)
            {
                return true;
            }
        }
        return false;
    }

    void undoLastTile()
    {
        if (inputEnabled)
        {
            // lastWasUndone lets commitSelection undo a chain that has been cut back to a single
            // tile.
            lastWasUndone = true;

            int lastIndex = chosenIndices.get(chosenIndices.size() - 1);

            if (lastIndex == 1)
            {
                wordTile1.E0(true);
            }
            else if (lastIndex == 2)
            {
                wordTile2.E0(true);
            }
            else if (lastIndex == 3)
            {
                wordTile3.E0(true);
            }
            else if (lastIndex == 4)
            {
                wordTile4.E0(true);
            }
            else if (lastIndex == 5)
            {
                wordTile5.E0(true);
            }

            deselectTile(lastIndex);
            removeSelectedIndex(lastIndex);

            if (draggedTile != null)
            {
                draggedTile.e0();
                draggedTile = null;
            }

            // The previous line is taken off the stack and follows the finger again, so the drawn
            // chain stays one line shorter than the tile chain.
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
     * The last matching entry is the one removed.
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
        chosenIndices.remove(index);
    }

    public void restartRound()
    {
        // Every tile and slot actor of the old round goes first, since layoutTiles creates them
        // all again.
        disposeTiles();

        // If the word was not solved and fourLettersEnabled is on, the same letters are
        // reshuffled. Otherwise a new word is drawn.
        if (!wordRevealed && fourLettersEnabled)
        {
            selectedIndices = new ArrayList<Integer>();
            shuffleStrings(letterSlots);
        }
        else
        {
            startNewRound();
        }
        layoutTiles();
    }

    void selectTile(int tileIndex, boolean isInitial, boolean shouldCreateLine)
    {
        int currentTileIndex = 1;
        // A chain longer than one tile counts as the player having dragged. The flag is stored
        // once so initLevelState stops offering the drag popup.
        if(chosenIndices.size()>1 && !hasDraggedBefore)
        {
            hasDraggedBefore = true;
            ((AlrilinApplication) host.getFragment().getActivity().getApplication()).putPrefInt("draggedLetters", 1);
        }

        SoundManager.getInstance().playSound(SoundBank.EFFECTS, "soundFX/pop0.mp3", 0.7f);

        WordTile tileHolder = new WordTile();
        tileHolder.Q1().p = new m4.j_2(host.getScaledRegion("four_letters/word_chosen.png", tileScale));
        host.setScaledSize(tileHolder, "four_letters/word_chosen.png", tileScale);

        // Chosen slots fill in order 1 to 5. Because layoutBorders puts border 1 at the reading
        // start, the answer reads in the order the letters were picked.
        if (chosenTile1 == null)
        {
            chosenTile1 = tileHolder;
            currentTileIndex = 1;
            chosenTile1.v0(borderTile1.O() + borderTile1.M() / 2.0f, borderTile1.Q() + borderTile1.z() / 2.0f, 1);
            borderTile1.E0(false);
        }
        else if (chosenTile2 == null)
        {
            chosenTile2 = tileHolder;
            currentTileIndex = 2;
            chosenTile2.v0(borderTile2.O() + borderTile2.M() / 2.0f, borderTile2.Q() + borderTile2.z() / 2.0f, 1);
            borderTile2.E0(false);
        }
        else if (chosenTile3 == null)
        {
            chosenTile3 = tileHolder;
            currentTileIndex = 3;
            chosenTile3.v0(borderTile3.O() + borderTile3.M() / 2.0f, borderTile3.Q() + borderTile3.z() / 2.0f, 1);
            borderTile3.E0(false);
            if(layoutMode == 1)
            {
                chosenTile3.tutorial = true;
            }
        }
        else if (chosenTile4 == null)
        {
            chosenTile4 = tileHolder;
            currentTileIndex = 4;
            chosenTile4.v0(borderTile4.O() + borderTile4.M() / 2.0f, borderTile4.Q() + borderTile4.z() / 2.0f, 1);
            borderTile4.E0(false);
            if(layoutMode == 2)
            {
                chosenTile4.tutorial = true;
            }
        }
        else if (chosenTile5 == null)
        {
            chosenTile5 = tileHolder;
            currentTileIndex = 5;
            chosenTile5.v0(borderTile5.O() + borderTile5.M() / 2.0f, borderTile5.Q() + borderTile5.z() / 2.0f, 1);
            borderTile5.E0(false);
            if(layoutMode == 3)
            {
                chosenTile5.tutorial = true;
            }
        }

        tileHolder.scale = tileScale;
        tileHolder.colorIndex = wordTile1.colorIndex;
        tileHolder.screen = this;

        if (tileIndex == 1)
        {
            tileHolder.letter = wordTile1.letter;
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

        // The word is complete when the slot just filled is the last one for the layout: slot 3, 4
        // or 5.
        boolean shouldFinishSelection = (layoutMode == 1 && currentTileIndex == 3) || (layoutMode == 2 && currentTileIndex == 4) || (layoutMode == 3 && currentTileIndex == 5);

        if (dragEnabled && hasSelection)
        {
            // A fresh press starts a line from this tile. During a drag, the current line is
            // pinned to the new tile, pushed on tileStack and replaced by a new line from that
            // tile.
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
                // With skipNextReset on, the full word waits for touchUp before it is checked.
                // resetPending carries that state.
                if (skipNextReset)
                {
                    resetPending = true;
                    return;
                }
                // Input is off from here until the answer is handled, so no further tile can be
                // taken between scheduling and checkAnswer.
                inputEnabled = false;

                addTask(controller.gameTimer, new q0_2.a_2()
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

                addTask(controller.gameTimer, new q0_2.a_2()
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
     * This is also reached from touchUp, so input is turned off here too before checkAnswer.
     */
    void finishSelection()
    {
        inputEnabled = false;
        checkAnswer();
    }

    void disposeTiles()
    {
        if (chosenTile1 != null)
        {
            chosenTile1.e0();
            chosenTile1 = null;
        }
        if (chosenTile2 != null)
        {
            chosenTile2.e0();
            chosenTile2 = null;
        }
        if (chosenTile3 != null)
        {
            chosenTile3.e0();
            chosenTile3 = null;
        }
        if (chosenTile4 != null)
        {
            chosenTile4.e0();
            chosenTile4 = null;
        }
        if (chosenTile5 != null)
        {
            chosenTile5.e0();
            chosenTile5 = null;
        }

        if (emptySlot1 != null)
        {
            emptySlot1.e0();
            emptySlot1 = null;
        }
        if (emptySlot2 != null)
        {
            emptySlot2.e0();
            emptySlot2 = null;
        }
        if (emptySlot3 != null)
        {
            emptySlot3.e0();
            emptySlot3 = null;
        }

        if (emptySlot4 != null)
        {
            emptySlot4.e0();
            emptySlot4 = null;
        }

        if (emptySlot5 != null)
        {
            emptySlot5.e0();
            emptySlot5 = null;
        }

        if (wordTile1 != null)
        {
            wordTile1.e0();
            wordTile1 = null;
        }
        if (wordTile2 != null)
        {
            wordTile2.e0();
            wordTile2 = null;
        }
        if (wordTile3 != null)
        {
            wordTile3.e0();
            wordTile3 = null;
        }

        if (wordTile4 != null)
        {
            wordTile4.e0();
            wordTile4 = null;
        }
        if (wordTile5 != null)
        {
            wordTile5.e0();
            wordTile5 = null;
        }
    }

    /**
     * index values 1 to 5 map to wordTile1 to wordTile5. Tiles 4 and 5 exist only in the layouts
     * that create them.
     */
    void restoreTile(int tileIndex)
    {
        if (tileIndex == 1)
        {
            wordTile1.E0(true);
        }
        if (tileIndex == 3)
        {
            wordTile3.E0(true);
        }
        if (tileIndex == 2)
        {
            wordTile2.E0(true);
        }

        if (tileIndex == 4)
        {
            wordTile4.E0(true);
        }

        if (tileIndex == 5)
        {
            wordTile5.E0(true);
        }
    }

    void deselectTile(int tileIndex)
    {
        resetPending = false;

        // Nothing changes while input is off, so the letters stay put during the answer check and
        // the intro. resetPending is still cleared above, before this return.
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

        int selectedPosition = 0;
        // The last matching position wins. selectedIndices holds word-tile numbers 1 to 5, not
        // positions.
        for (int i = 0; i < selectedIndices.size(); i++)
        {
            if (selectedIndices.get(i) == tileIndex)
            {
                selectedPosition = i;
            }
        }

        boolean isLastIndex = selectedPosition == selectedIndices.size() - 1;
        selectedIndices.remove(selectedPosition);

        if (isLastIndex)
        {
            if (selectedPosition == 0)
            {
                if (chosenTile1 != null)
                {
                    chosenTile1.e0();
                    chosenTile1 = null;
                }
                borderTile1.E0(true);
            }
            if (selectedPosition == 1)
            {
                if (chosenTile2 != null)
                {
                    chosenTile2.e0();
                    chosenTile2 = null;
                }
                borderTile2.E0(true);
            }
            if (selectedPosition == 2)
            {
                if (chosenTile3 != null)
                {
                    chosenTile3.e0();
                    chosenTile3 = null;
                }
                borderTile3.E0(true);

            }
            if (selectedPosition == 3)
            {
                if (chosenTile4 != null)
                {
                    chosenTile4.e0();
                    chosenTile4 = null;
                }
                borderTile4.E0(true);   
                if(layoutMode == 2 || layoutMode == 3)
                    borderTile4.E0(true);

            }
            if (selectedPosition == 4)
            {
                if (chosenTile5 != null)
                {
                    chosenTile5.e0();
                    chosenTile5 = null;
                }
                if(layoutMode == 3)
                    borderTile5.E0(true);
            }
        }
        else
        {
            if (chosenTile1 != null)
            {
                chosenTile1.e0();
                chosenTile1 = null;
            }
            if (chosenTile2 != null)
            {
                chosenTile2.e0();
                chosenTile2 = null;
            }
            if (chosenTile3 != null)
            {
                chosenTile3.e0();
                chosenTile3 = null;
            }

            if (chosenTile4 != null)
            {
                chosenTile4.e0();
                chosenTile4 = null;
            }

            if (chosenTile5 != null)
            {
                chosenTile5.e0();
                chosenTile5 = null;
            }


            borderTile1.E0(true);
            borderTile2.E0(true);
            borderTile3.E0(true);

            if (borderTile4 != null && (layoutMode == 2 || layoutMode == 3))
            {
                borderTile4.E0(true);
            }

            if (borderTile5 != null && layoutMode == 3)
            {
                borderTile5.E0(true);
            }

            reselectAll();
        }
    }

    /**
     * selectTile is called with shouldCreateLine false, so rebuilding the slots adds no lines. It
     * still plays the pop sound once per letter.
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

    void positionTiles()
    {
        if (layoutMode == 1)
        {
            wordTile1.v0(wordCircle.P(1), wordCircle.R(1) + wordCircle.z() * 0.24f, 1);
            wordTile2.v0(wordCircle.P(1) + wordCircle.M() * 0.2f, wordCircle.R(1) - wordCircle.z() * 0.14f, 1);
            wordTile3.v0(wordCircle.P(1) - wordCircle.M() * 0.2f, wordCircle.R(1) - wordCircle.z() * 0.14f, 1);

            if (dragEnabled)
            {
                wordTile1.v0(wordCircle.P(1), wordCircle.R(1) + wordCircle.z() * 0.24f, 1);
                wordTile2.v0(wordCircle.P(1) + wordCircle.M() * 0.22f, wordCircle.R(1) - wordCircle.z() * 0.14f, 1);
                wordTile3.v0(wordCircle.P(1) - wordCircle.M() * 0.22f, wordCircle.R(1) - wordCircle.z() * 0.14f, 1);
            }
        }
        else if (layoutMode == 2)
        {
            wordTile1.v0(wordCircle.P(1) - wordCircle.M() * 0.25f, wordCircle.R(1), 1);
            wordTile2.v0(wordCircle.P(1), wordCircle.R(1) + wordCircle.z() * 0.25f, 1);
            wordTile3.v0(wordCircle.P(1) + wordCircle.M() * 0.25f, wordCircle.R(1), 1);
            wordTile4.v0(wordCircle.P(1), wordCircle.R(1) - wordCircle.z() * 0.25f, 1);

            if (dragEnabled)
            {
                wordTile1.v0(wordCircle.P(1) - wordCircle.M() * 0.26f, wordCircle.R(1), 1);
                wordTile2.v0(wordCircle.P(1), wordCircle.R(1) + wordCircle.z() * 0.26f, 1);
                wordTile3.v0(wordCircle.P(1) + wordCircle.M() * 0.26f, wordCircle.R(1), 1);
                wordTile4.v0(wordCircle.P(1), wordCircle.R(1) - wordCircle.z() * 0.26f, 1);
            }
        }
        else if (layoutMode == 3)
        {
            wordTile1.v0(wordCircle.P(1) - wordCircle.M() * 0.3f, wordCircle.R(1), 1);
            wordTile2.v0(wordCircle.P(1), wordCircle.R(1) + wordCircle.z() * 0.3f, 1);
            wordTile3.v0(wordCircle.P(1) + wordCircle.M() * 0.3f, wordCircle.R(1), 1);
            wordTile4.v0(wordCircle.P(1), wordCircle.R(1) - wordCircle.z() * 0.3f, 1);
            wordTile5.v0(wordCircle.P(1), wordCircle.R(1), 1);

            if (dragEnabled)
            {
                wordTile1.v0(wordCircle.P(1) - wordCircle.M() * 0.19f, wordCircle.R(1) - wordCircle.z() * 0.24f, 1);
                wordTile2.v0(wordCircle.P(1) + wordCircle.M() * 0.19f, wordCircle.R(1) - wordCircle.z() * 0.24f, 1);
                wordTile3.v0(wordCircle.P(1) - wordCircle.M() * 0.29f, wordCircle.R(1) + wordCircle.z() * 0.065f, 1);
                wordTile4.v0(wordCircle.P(1) + wordCircle.M() * 0.29f, wordCircle.R(1) + wordCircle.z() * 0.065f, 1);
                wordTile5.v0(wordCircle.P(1), wordCircle.R(1) + wordCircle.z() * 0.3f, 1);
            }
        }
    }

    void playEntranceAnimation()
    {
        borderTile1.E0(true);
        borderTile2.E0(true);
        borderTile3.E0(true);

        if(layoutMode == 2 || layoutMode == 3)
        {
            borderTile4.E0(true);
        }
        if(layoutMode == 3)
        {
            borderTile5.E0(true);
        }


        // Each chosen tile grows to 1.2 in 0.1 s and shrinks to 0 in 0.2 s. chosenTile1 to
        // chosenTile3 are always needed.
        j3.d_2 tile1AnimateIn = j3.d_2.S(chosenTile1, 2, 0.1f).O(1.2f, 1.2f).G(h_2.f);
        j3.d_2 tile1AnimateOut = j3.d_2.S(chosenTile1, 2, 0.2f).O(0, 0).G(h_2.e);

        // The next round starts once the first chosen tile has shrunk away
        j3.c_2.G().I(tile1AnimateIn).I(tile1AnimateOut).I(j3.d_2.F((type, source) -> restartRound())).y(this.tweenManager);

        j3.d_2 tile2AnimateIn = j3.d_2.S(chosenTile2, 2, 0.1f).O(1.2f, 1.2f).G(h_2.f);
        j3.d_2 Tile2AnimateOut = j3.d_2.S(chosenTile2, 2, 0.2f).O(0, 0).G(h_2.e);
        j3.c_2.G().I(tile2AnimateIn).I(Tile2AnimateOut).y(this.tweenManager);

        j3.d_2 tile3AnimateIn = j3.d_2.S(chosenTile3, 2, 0.1f).O(1.2f, 1.2f).G(h_2.f);
        j3.d_2 tile3AnimateOut = j3.d_2.S(chosenTile3, 2, 0.2f).O(0, 0).G(h_2.e);
        j3.c_2.G().I(tile3AnimateIn).I(tile3AnimateOut).y(this.tweenManager);

        if(chosenTile4!=null)
        {
            j3.d_2 tile4AnimateIn = j3.d_2.S(chosenTile4, 2, 0.1f).O(1.2f, 1.2f).G(h_2.f);
            j3.d_2 tile4AnimateOut = j3.d_2.S(chosenTile4, 2, 0.2f).O(0, 0).G(h_2.e);
            j3.c_2.G().I(tile4AnimateIn).I(tile4AnimateOut).y(this.tweenManager);
        }
        if(chosenTile5!=null)
        {
            j3.d_2 tile5AnimateIn = j3.d_2.S(chosenTile5, 2, 0.1f).O(1.2f, 1.2f).G(h_2.f);
            j3.d_2 tile5AnimateOut = j3.d_2.S(chosenTile5, 2, 0.2f).O(0, 0).G(h_2.e);
            j3.c_2.G().I(tile5AnimateIn).I(tile5AnimateOut).y(this.tweenManager);
        }
    }

    @Override
    public void onGameOver()
    {
        // Scores on these levels are cut and truncated. For example, 1234 × 0.65 = 802.1 becomes
        // 802.
        if (SoundManager.getInstance().isReducedScoreLevel(levelName))
        {
            ((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.65));
        }
        else if (SoundManager.getInstance().isPartialScoreLevel(levelName))
        {
            ((GameCanvasImpl) host).setScore((int) (((GameCanvasImpl) host).getScore() * 0.75));
        }

        // An unsolved word is shown when the game ends.
        if(!wordRevealed)
        {
            host.showCorrectAnswer(currentWord);
        }

        if (timerCircle != null)
        {
            timerCircle.setTint(d4.b_2.k);
        }

        if (timerFill != null)
        {
            timerFill.setTint(d4.b_2.k);
        }
    }

    void startNewRound()
    {
        wordRevealed = false;
        int randomOne = randomPercent();
        int randomTwo = randomPercent();

        tileIndex = randomTileFrame();
        int allowedTypes = 0;

        // difficultyTier 1 gives the four-letter layout for randomTwo up to 60, three letters up
        // to 90, and five letters above that. Higher tiers shift the weight toward five letters
        // and toward lists B and C.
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


        // questionCount starts at 0 and rises at the end of this method, so the first two words
        // always use the four-letter layout.
        if(questionCount<=1)
        {
            layoutMode = 2;
        }

        // In English, the C lists are never used. Type 2 drops to type 1.
        if(FontManager.isEnglish && allowedTypes == 2)
        {
            allowedTypes = 1;
        }

        // Lists emptied by earlier draws are refilled from wordBank before one is indexed.
        loadWordLists();

        // Each layout has its own A, B and C lists: easy* for three letters, medium* for four,
        // hard* for five. allowedTypes 0, 1 and 2 picks A, B or C.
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
            // currentWord gets its own array instead of sharing the list's entry, which is removed
            // on the next line so it cannot come up again until the list is refilled.
            currentWord = Arrays.copyOf(currentWord, currentWord.length);
            easyList.remove(randomIndex);


            // In English the same word is also taken out of the other list, matched by its first
            // entry, so it cannot come back from there.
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


        letterSlots = new ArrayList<String>();

        // Letters come from currentWord[0] one char at a time. Every entry of currentWord is
        // accepted as an answer in checkAnswer.
        for (int i = 0; i < currentWord[0].length(); i++)
        {
            String character = currentWord[0].substring(i, i + 1);

            if (FontManager.isEnglish)
            {
                character = character.toUpperCase();
            }
            letterSlots.add(character);
        }
        // The letters are shuffled here. Which word tile shows which letter then depends only on
        // this order.
        shuffleStrings(letterSlots);
        selectedIndices = new ArrayList<Integer>();
        chosenIndices = new ArrayList<Integer>();
        tileStack = new ArrayList<LineIndicator>();
        questionCount+=1;

    }


    /**
     * Drag hits use 85% of the tile, centred. For example, a 100 wide tile responds from 7.5 to
     * 92.5. Layout 3 uses 90%, from 5 to 95.
     */
    boolean hitTest(g4.k_2 point, WordTile tile, boolean useExact)
    {
        // Drag hits use a slightly shrunken area so neighbouring tiles are not picked up
        g4.j_2 baseBounds = new g4.j_2((tile.O() + tile.M() * .075f), tile.Q() + (tile.z() * .075f), tile.M() * .85f, tile.z() * .85f);
        g4.j_2 tileBounds = baseBounds;

        if (layoutMode == 3)
        {
            tileBounds = new g4.j_2(tile.O() + tile.M() * .05f, tile.Q() + (tile.z() * .05f), tile.M() * .9f, tile.z() * .9f);
        }

        if (useExact)
        {
            tileBounds = tile.getBounds();
        }

        if (tileBounds.b(point))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    void checkAnswer()
    {
        String answer = null;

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

        // The assembled letters match if they equal any entry of currentWord, ignoring case.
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

        feedbackPoint = new PointF((wordCircle.O() + wordCircle.M() / 2.0f), (wordCircle.Q() + wordCircle.z() / 2.0f));

        if (correct == 0)
        {
            onEnter();
        }
        else
        {
            // Only correct answers are reported, and this happens before onShowHook starts the
            // next round.
            ContentReportCache.getInstance().addReportItem(new ContentReportItem(answer));
            onShowHook();
        }
        // The gesture state is cleared whatever the result. inputEnabled stays false here.
        clearSelection();
    }

    private final Hook hook = new Hook() {};


    g4.k_2 getTilePosition(int index)
    {
        // Any index other than 2 to 5 falls back to the first word tile's position.
        g4.k_2 position = new g4.k_2(wordTile1.P(1), wordTile1.R(1));
        if (index == 2)
        {
            position = new g4.k_2(wordTile2.P(1), wordTile2.R(1));
        }
        else if (index == 3)
        {
            position = new g4.k_2(wordTile3.P(1), wordTile3.R(1));
        }
        else if(index==4)
        {
            position = new g4.k_2(wordTile4.P(1), wordTile4.R(1));
        }
        else if (index==5)
            position = new g4.k_2(wordTile5.P(1), wordTile5.R(1));

        return position;
    }

    /**
     * The size always comes from word_border.png, whatever texturePath is, so any other texture
     * must share its size.
     */
    void addBorder(g_2 border, String texturePath, float sizeFactor)
    {
        border.S0(new m4.j_2(host.getScaledRegion(texturePath, sizeFactor)));
        host.setScaledSize(border, "four_letters/word_border.png", sizeFactor);
    }

    public boolean inputEnabled;
    int currentPointerId = -1;
    g4.k_2 touchPoint = new g4.k_2();
    g4.j_2 touchBounds = new g4.j_2();
    void createDraggedTile(int tileIndex, boolean isInitial, boolean shouldFinishSelection)
    {
        draggedTile = new LineIndicator();
        g4.k_2 pos = getTilePosition(tileIndex);
        draggedTile.startPoint = pos;
        // endPoint is given the touchPoint field itself, not a new point. Every touch event writes
        // into that same field.
        draggedTile.endPoint = touchPoint;

        draggedTile.color = wordTile1.getColorForIndex();
        draggedTile.updateLine();

        draggedTile.v0(pos.a, pos.b, 1);
        getRoot().O0(draggedTile);

        // A line started by a press gets E0(false). touchDragged gives it E0(true) once the finger
        // leaves touchBounds.
        if (isInitial)
        {
            draggedTile.E0(false);
        }
        // The last letter of a word gets no line following the finger.
        if (!shouldFinishSelection)
        {
            draggedTile.enableDrawing();
        }
    }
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
        getAtlas().a("fourLettersFont", FontFactory.getInstance().createFont((FontManager.isEnglish ? "fonts/ProximaNova-Semibold.otf" : "gameLabelBoldStyle"), -4, (FontManager.isEnglish ? 1.4f : 1.1f), true, context.getString(com.alrilin.android.R.string.fourletters_characters)));
        getAtlas().a("fourLettersScoreFont", FontFactory.getInstance().withColor(FontFactory.getInstance().createBaseFont(-3, 0.8f), d4.b_2.e));
        getAtlas().a("fourLettersScoreReadFont", FontFactory.getInstance().withColor(FontFactory.getInstance().createBaseFont(-3, 0.8f), d4.b_2.q("#F05F23")));
    }

    @Override
    public void initLevelState()
    {
        super.initLevelState();

        showDragHint = false;
        XMLData internalXML = AppConfig.getInstance().getXmlData();
        int numberOfSessions = PlayerManager.getInstance().countScoresOfType(levelName);
        fourLettersEnabled = true;

        // With four letters skipped, restartRound always draws a new word instead of reshuffling.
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

        // The drag hint appears only if the player never dragged, never saw the popup, and has at
        // least one earlier score on this level.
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

        wordBank = new WordBank();
        wordBank.load(context);

        // The lists are copied into new ArrayLists, so removals in startNewRound do not change the
        // lists held by wordBank.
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

        timerCircle = new ProgressCircle(host.getRegion("four_letters/words_big_circle.png"));
        timerSprite = new g_2(timerCircle);
        host.setSize(timerSprite, "four_letters/words_big_circle.png");
        timerSprite.s0(1);
        timerSprite.v0(screenWidth * .5f, screenHeight * .425f, 1);

        wordCircle = new l4.d_2<g_2>(timerSprite);
        wordCircle.s1();
        wordCircle.B0(timerSprite.M(), timerSprite.z());
        wordCircle.r0(wordCircle.M() / 2f, wordCircle.z() / 2f);
        wordCircle.k1(true);
        wordCircle.u0(timerSprite.O(), timerSprite.Q());
        wordCircle.i0(180);

        timerBackground = new g_2(host.getRegion("four_letters/words_big_circle_bg.png"));
        host.setSize(timerBackground, "four_letters/words_big_circle_bg.png");
        timerBackground.v0(wordCircle.O() + wordCircle.M() / 2.0f, wordCircle.Q() + wordCircle.z() / 2.0f, 1);
        getRoot().Q0(0, timerBackground);

        timerFill = new ProgressCircle(host.getRegion("four_letters/words_big_circle.png"));
        timerFill.setTint(d4.b_2.g);

        g_2 timerFillSprite = new g_2(timerFill);
        host.setSize(timerFillSprite, "four_letters/words_big_circle.png");
        timerFill.setProgress(0);
        timerFillSprite.v0(screenWidth * .5f, screenHeight * .425f, 1);

        timerFillContainer = new l4.d_2<g_2>(timerFillSprite);
        timerFillContainer.s1();
        timerFillContainer.B0(timerFillSprite.M(), timerFillSprite.z());
        timerFillContainer.r0(timerFillContainer.M() / 2.0f, timerFillContainer.z() / 2.0f);
        timerFillContainer.k1(true);
        timerFillContainer.u0(timerFillSprite.O(), timerFillSprite.Q());
        timerFillContainer.i0(180);
        // The fill ring starts with E0(false). onTimerTick gives it E0(true) and onTimerStep gives
        // it E0(false) again.
        timerFillContainer.E0(false);
        addActor(timerFillContainer);

        addActor(wordCircle);

        borderTile1 = new g_2(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile1, "four_letters/word_border.png");

        // The startup borders are laid out for four letters, right to left. layoutBorders lays
        // them out again every round.
        float spacing = borderTile1.M() * 0.2f;
        float totalWidthInitial = borderTile1.M() * 4 + 3 * spacing;
        float startX = screenWidth * 0.5f + totalWidthInitial * 0.5f - borderTile1.M() * 0.5f;
        float borderY = screenHeight * 0.8f;
        borderTile1.v0(startX, borderY, 1);
        getRoot().Q0(1, borderTile1);

        float borderX2 = startX - borderTile1.M() - spacing;
        borderTile2 = new g_2(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile2, "four_letters/word_border.png");
        borderTile2.v0(borderX2, borderY, 1);
        getRoot().Q0(1, borderTile2);

        float borderX3 = borderX2 - borderTile1.M() - spacing;
        borderTile3 = new g_2(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile3, "four_letters/word_border.png");
        borderTile3.v0(borderX3, borderY, 1);
        getRoot().Q0(1, borderTile3);

        float borderX4 = borderX3 - borderTile1.M() - spacing;
        borderTile4 = new g_2(host.getRegion("four_letters/word_border.png"));
        host.setSize(borderTile4, "four_letters/word_border.png");
        borderTile4.v0(borderX4, borderY, 1);
        getRoot().Q0(1, borderTile4);

        // The drag threshold box is 12% of a border. For a 100 × 100 border, it is 12 × 12.
        touchBounds.k(0, 0, borderTile1.M() * .12f, borderTile1.z() * .12f);
    }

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
    public static class ValueTween extends k4.g_2
    {
        ProgressCircle target;
        public float resetValue = 0;

        public ValueTween(ProgressCircle target, float start,
                          float end, float duration)
        {
            this(0, target, start, end, duration);
        }

        public ValueTween(float resetValue,
                          ProgressCircle target, float start, float end, float duration)
        {
            super(start, end);
            k(duration);
            this.target = target;
            this.resetValue = resetValue;
        }

        @Override
        protected void h()
        {
            super.h();
        }

        @Override
        protected void m(float percentComplete)
        {
            super.m(percentComplete);

            // Progress is the linear mix of o() and n(). For example, o() = 0.25, n() = 1 and
            // percentComplete 0.5 give 0.625.
            target.setProgress(o() + (n() - o()) * percentComplete);
        }

        @Override
        public void reset()
        {
            super.reset();

            // reset puts the ring back to resetValue, which is 0 with the four-argument
            // constructor.
            if (target != null)
            {
                target.setProgress(resetValue);
            }
        }
    }
}
