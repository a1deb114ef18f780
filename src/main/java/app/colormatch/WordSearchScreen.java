package app.colormatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.view.View;

import actors.SelectionLine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.XMLData;

import config.BuildFlags;

import core.Analytics;
import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import core.SoundManager;

import d4.b_2;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import e4.f_2;

import fonts.FontFactory;
import fonts.FontManager;

import app.game5.GamePlayScreen;

import questions.AssetNames;
import questions.ColorPalette;
import helpers.ReminderPrefs;
import helpers.SoundAssets;

import j3.h_2;

import j4.e_2;

import l4.g_2;

import game.quiz.GridPosition;
import game.quiz.Tile;
import game.quiz.TilePath;

import support.DialogBase;
import app.analytics.RandomUtil;

import ui.GameConfig;
import ui.LetterBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Word search screen: builds a square letter grid that holds the level's words, lets one finger
 * drag a straight selection across it, and scores the level when every word is found. The grid is
 * indexed grid.get(row).get(column). Rows run left to right on screen and columns run top to
 * bottom (see buildGrid), so DIRECTION_E moves right and DIRECTION_S moves down.
 */
public class WordSearchScreen extends GamePlayScreen implements InputProcessor {

    public int lastHintIndex;
    int rows;
    int columns;
    ArrayList<TilePath> placedWords;
    ArrayList<String> wordList;
    /**
     * The cells of every placed TilePath are the same Tile objects held here. That is how bounds
     * and sprites set in buildGrid reach the paths that tint them, so a grid entry belonging to a
     * placed word must not be swapped for a new Tile.
     */
    ArrayList<ArrayList<Tile>> grid;
    ReminderPrefs wordGenerator;
    ArrayList<String> puzzleWords;
    g4.j_2 gridRect;
    boolean touchMoved;
    int touchStartCount;
    g4.k_2 selectionStart, selectionEnd;
    boolean searchEnabled;
    SelectionLine selectionLine;
    boolean dragging;
    Tile activeCell;
    Tile dragCell;
    boolean levelComplete;
    g_2 topBar2;
    g_2 searchBarLight;
    g_2 searchBar;
    l4.d_2<l4.j_2> currentWordLabel;
    ArrayList<l4.j_2> wordLabels;
    /**
     * Index-parallel to wordLabels; highlightFoundWords uses the index of a matching text to pick
     * the label.
     */
    ArrayList<String> wordLabelTexts;
    int maxWordLength;
    int currentLevel, startLevel2;
    TilePath currentSelection;
    boolean easyLevel;
    String[] randomChars;
    g_2 progressBar2, progressBarFill;
    int selectionCount;
    float topBarHeight;
    int levelStep;
    float pulseScale;
    private f_2 explosionEffect;
    private e4.g_2 explosionPool;
    private Array<e4.g_2.a_2> particles;
    /**
     * Pointer id that owns the current drag, or -1 when no drag is active; touchDragged and
     * touchUp ignore every other pointer.
     */
    int touchPointer = -1;
    /**
     * Counts the recursive shrink steps in layoutWordLabels and is reset to 0 once a scale is
     * accepted, so each layout starts fresh.
     */
    private int layoutRetries = 0;
    private ShapeRenderer shapeRenderer;
    private e_2 wordTable;

    public WordSearchScreen(Context context, GameConfig levelSet, int difficulty) {
        super(context, levelSet, difficulty);
        particles = new Array<>();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.v(true);
    }

    /**
     * Lays out the word list in three columns inside the bottom strip of height topBarHeight.
     * While the estimated height exceeds topBarHeight it recurses with 0.9 times the scale, at
     * most 40 times, so the smallest scale reachable from 0.94 is about 0.94 × 0.9^40 ≈ 0.014.
     */
    private void layoutWordLabels(float startScale) {
        if (wordTable == null) {
            wordTable = new e_2();
            wordTable.B0(screenWidth, screenHeight);
            i(wordTable);
        }
        wordTable.n();

        wordLabels = new ArrayList<>();
        wordLabelTexts = new ArrayList<>();

        float y = topBarHeight;
        float tablePrefWidth = screenWidth * 0.33f;
        float scale = startScale;

        // A single "X" label measures one row's height at the trial scale.
        l4.j_2 workingWordLabel = new l4.j_2("X",
                findTextureRegion("wordLabelStyle"));
        workingWordLabel.Z0(scale);
        workingWordLabel.P0();

        // shrink the font scale until the word rows fit into the bottom panel
        if (layoutRetries < 40) {
            // The row count is estimated as size / 3 in float. Example: 9 words at a row height of
            // 60 give 180, which exceeds a topBarHeight of 150 and triggers a shrink.
            float totalHeight = workingWordLabel.z() * (puzzleWords.size() / 3.0f);
            if (totalHeight > topBarHeight) {
                layoutRetries ++;
                layoutWordLabels(scale * 0.9f);
                return;
            }
        }
        layoutRetries = 0;

        // Non-Latin rows are packed to 92% of the measured height.
        float labelSpacing = !FontManager.isLatin ? workingWordLabel.z() * 0.92f : workingWordLabel.z() ;
        y -= labelSpacing;

        for (int i = 1; i <= puzzleWords.size(); i++) {
            String rawText = puzzleWords.get(i - 1);

            String displayText = FontManager.isLatin ? rawText.toUpperCase() : rawText;

            l4.j_2 label = new l4.j_2(
                    FontManager.getInstance().prepareText(displayText),
                    findTextureRegion("wordLabelStyle")
            );
            label.Z0(scale);
            label.P0();

            // Word i goes to column i % 3. Centres sit at 1.5, 0.5 and 2.5 thirds of the screen
            // width for remainders 1, 2 and 0, so words fill middle, left, then right, and a new
            // row starts after each remainder-0 word.
            int col = i % 3;
            float colOffset;
            if (col == 0) {
                colOffset = 3 * tablePrefWidth - 0.5f * tablePrefWidth;
            } else if (col == 1) {
                colOffset = 2 * tablePrefWidth - 0.5f * tablePrefWidth;
            } else if (col == 2) {
                colOffset = 0 + 0.5f * tablePrefWidth;
            } else {
                colOffset = 0;
            }

            // The label is centred horizontally on its column and lowered by a sixth of its own
            // height.
            float labelY = y - label.z() / 6f;
            label.u0(colOffset - label.M() / 2, labelY);
            label.x().d = 0;
            wordTable.O0(label);
            wordLabels.add(label);
            wordLabelTexts.add(displayText);

            label.k(k4.a_2.j(1.0f));

            if (col == 0) {
                y -= FontManager.isLatin ? workingWordLabel.z() * 1.12f : workingWordLabel.z() * 0.92f;
            }
        }
    }

    /**
     * Grid width is 92% of the screen when layoutMode is 1 and the word search margin is not
     * disabled in the XML config; otherwise it is the full width.
     */
    private float getGridWidth() {
        if (BuildFlags.layoutMode == 1 && AppConfig.getInstance().getXmlData().getDisableWordSearchMargin() == 0)
            return screenWidth * 0.92f;
        return screenWidth;
    }

    /**
     * Redraws the search-bar label from currentSelection, which must be non-null. Latin words are
     * shown in upper case.
     */
    public void updateCurrentWordLabel() {
        currentWordLabel.o();
        currentWordLabel.v0(searchBar.P(1), searchBar.R(1), 1);
        currentWordLabel.t1().W0(1);
        currentWordLabel.x().d = 1.0f;
        currentWordLabel.t1().n0(b_2.q("#ffffff"));
        if (!FontManager.isLatin) {
            currentWordLabel.t1().c1(
                    FontManager.getInstance().prepareText(currentSelection.getWord()));
        } else {
            currentWordLabel.t1().c1(FontManager.getInstance().prepareText(
                    currentSelection.getWord().toUpperCase()));
        }
    }


    /**
     * Draws the particle emitters before and after the base screen's pass, freeing any that report
     * completion in either pass. Emitters advance by the frame delta only while the navigator is
     * not paused.
     */
    @Override
    public void O() {
        W().L();
        for (Iterator<e4.g_2.a_2> it = particles.iterator(); it.hasNext(); ) {
            e4.g_2.a_2 emitter = it.next();
            emitter.d(W());
            if (emitter.i()) {
                particles.r(emitter, true);
                emitter.V();
            }
        }

        // Shades the strip from y = 0 to topBarHeight with 20% black behind the word list. It is
        // skipped until initLevelState has set topBarHeight, and it is drawn before super.O() so
        // stage actors appear on top of it.
        if(topBarHeight != 0) {
            // 3042 is GL_BLEND and 770/771 are GL_SRC_ALPHA/GL_ONE_MINUS_SRC_ALPHA, so the 0.2
            // alpha fill darkens what lies beneath instead of covering it.
            Gdx.g.glEnable(3042);
            Gdx.g.glBlendFunc(770, 771);
            shapeRenderer.Q(W().x());
            shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.M(0, 0, 0, 0.2f);
            shapeRenderer.h(0, 0, screenWidth, topBarHeight);
            shapeRenderer.end();
            Gdx.g.glDisable(3042);
        }
        W().end();
        super.O();
        W().L();
        for (Iterator<e4.g_2.a_2> it = particles.iterator(); it.hasNext(); ) {
            e4.g_2.a_2 emitter = it.next();
            emitter.d(W());
            if (emitter.i()) {
                particles.r(emitter, true);
                emitter.V();
            }
        }
        W().end();
        if (!navigator.isPaused()) {
            for (Iterator<e4.g_2.a_2> it = particles.iterator(); it.hasNext(); ) {
                e4.g_2.a_2 emitter = it.next();
                emitter.U(Gdx.graphics.getDeltaTime());

            }
        }
    }

    @Override
    public void animateProgressBar() {
        j3.d_2 in = j3.d_2
                .S(progressBar2, 2, 0.5f)
                .O(1, 1).G(h_2.f);

        // This step lasts gameHost.getCurrentTime() seconds, so the bar's change spans the
        // remaining game time. onAnimationEnd runs after it and does nothing on this screen.
        j3.d_2 out = j3.d_2.S(progressBar2, 2, gameHost.getCurrentTime())
                .O(0, 1);

        j3.d_2 timerFinish = j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int type, j3.a_2<?> source) {
                onAnimationEnd();
            }
        });

        j3.c_2.G()
                .I(in).I(out).I(timerFinish)
                .y(tweenManager);
    }

    /**
     * Order matters: generateLevel fills grid and placedWords before buildGrid positions the
     * sprites and lays out the word labels. Input stays off for the first second, so touches
     * during the intro animation are ignored, and the hint button appears at 1.5 s.
     */
    public void startLevel() {
        generateLevel();
        if (FontManager.isLatin) {
            // Only Latin word lists are reported to ContentReportCache.
            sendWordList();
        }
        buildGrid();
        startBoardAnimations();
        showSearchBar();
        addDelayedTask(navigator.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                enableSearch();
            }
        }, 1);

        addDelayedTask(navigator.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                createHintButton();
            }
        }, 1.5f);
    }

    @Override
    public void beginGame() {
        addDelayedTask(navigator.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                startLevel();
            }
        }, 0.05f);

    }

    /**
     * Leaves a copy of the live selection line behind as the found marker, inserts it at slot
     * selectionCount in b0() so each found word takes the next slot, and removes the live line.
     * This must run before a new selection line is created, because it reads selectionLine.
     */
    public void animateFoundWord(TilePath selected) {
        selected.tintAll();

        if (selectionLine != null) {
            SelectionLine animateSelectionLine = new SelectionLine(this);
            animateSelectionLine.startPoint = new g4.k_2(selectionLine.startPoint.a, selectionLine.startPoint.b);
            animateSelectionLine.endPoint = new g4.k_2(selectionLine.endPoint.a, selectionLine.endPoint.b);
            animateSelectionLine.screen = this;
            animateSelectionLine.v0(selectionLine.P(1), selectionLine.R(1), 1);
            animateSelectionLine.thickness = selectionLine.thickness;
            animateSelectionLine.w0(selectionLine.F());
            animateSelectionLine.markFound();
            b0().Q0(
                    selectionCount,
                    animateSelectionLine);
            animateSelectionLine.animateIn();
            dropAndRemoveActor(selectionLine);
            selectionLine = null;
        }
        selectionCount++;
    }

    /**
     * Places every cell sprite and the search bar for the current grid, then lays out the word
     * list. Requires generateLevel to have run and gridRect to hold the available area set by
     * initLevelState.
     */
    public void buildGrid() {
        float letterPadding = 0.98f;
        if (!FontManager.isLatin) {
            // Row counts other than 8, 9 and 10 keep the 0.98 default.
            switch (rows) {
                case 8: letterPadding = 0.98f;
                    break;
                case 9: letterPadding = 0.93f;
                    break;
                case 10: letterPadding = 0.9f;
                    break;
            }
        } else {
            switch (rows) {
                case 8: letterPadding = 0.98f;
                    break;
                case 9: letterPadding = 0.93f;
                    break;
                case 10: letterPadding = 0.9f;
                    break;
            }
        }
        // Cells are square and sized by width: a 900-wide rect with 9 columns gives 100-pixel
        // cells and a 900-high grid.
        float gridBoxSize = gridRect.c / columns;
        float gridHeight = (rows * gridBoxSize);

        // The grid is recentred vertically on the screen and moved down by 1.5 search bar heights
        // times letterPadding. searchBar.H0 then receives the grid's top plus 2.5 such heights.
        gridRect = new g4.j_2(gridRect.a, (screenHeight / 2f) - (gridHeight / 2f + searchBar.z() * letterPadding * 1.5f), gridRect.c, rows * gridBoxSize);
        searchBar.H0(gridRect.b + gridRect.d + searchBar.z() * letterPadding * 2.5f);
        currentWordLabel.I0(searchBar.R(1), 1);

        // The reference glyph measures the font at scale 1 so the letter size can be fitted to a
        // cell.
        String testStr = "X";
        if (!FontManager.isLatin) {
            testStr = context.getString(R.string.letter_dhad);
        }
        l4.d_2<l4.j_2> testLabel = new l4.d_2<>(new l4.j_2(testStr, findTextureRegion("tempWordBoldLabelStyle")));
        ((l4.j_2) testLabel.t1()).Z0(1);
        // The base letter scale fits the glyph to the cell. Grids under 10 columns are scaled
        // further by columns / 10, for example 0.8 for 8 columns.
        float fontScaleInit = gridBoxSize / testLabel.c() * 1;
        if (columns < 10) {
            float scaFactor = columns / 10f;
            fontScaleInit *= scaFactor;
        }

        float fontScaleOffset = 1;
        XMLData xmlDataType = AppConfig.getInstance().getXmlData();
        // The config value is a percentage. Out-of-range values (≤ 0 or > 100) fall back to 42 or
        // 47 for Latin and 70 or 75 otherwise, depending on whether the margin is disabled. A
        // value of 47 gives a final letter scale of 0.47 × fontScaleInit.
        int fontScaleIndex = xmlDataType.getDisableWordSearchMargin() == 1 ? xmlDataType.getWordSearchCharScale() :
                (xmlDataType.getWordSearchCharMarginScale());
        if (fontScaleIndex <= 0 || fontScaleIndex > 100) {
            if (FontManager.isLatin){
                fontScaleIndex = xmlDataType.getDisableWordSearchMargin() == 1 ? 42 : 47;
            } else {
                fontScaleIndex = xmlDataType.getDisableWordSearchMargin() == 1 ? 70 : 75;
            }
        }
        fontScaleOffset *= fontScaleIndex / 100f;

        float delay = 0;
        float jumpTime = 0.8f;
        for (int y = 0; y < rows; y++) {
            ArrayList<Tile> horizontalCells = grid.get(y);
            for (int x = 0; x < columns; x++) {
                Tile letterCell = horizontalCells.get(x);
                // The row index becomes the x offset and the column index the y offset counted
                // down from the grid's top edge. So row 0 is the leftmost screen column and column
                // 0 is the top screen row.
                PointF cellPixelPosition = new PointF(y * gridBoxSize, x * gridBoxSize);
                PointF pixelPos = new PointF(
                        cellPixelPosition.x + gridRect.a,
                        gridRect.b + gridRect.d - cellPixelPosition.y
                );
                g4.j_2 cellRect = new g4.j_2(pixelPos.x, pixelPos.y, gridBoxSize, gridBoxSize);
                letterCell.bounds = cellRect;

                String character = letterCell.letter;

                if (FontManager.isLatin) {
                    character = character.toUpperCase();
                }

                letterCell.sprite = new LetterBox(character, "wordCharStyle");
                letterCell.sprite.B0(gridBoxSize, gridBoxSize);
                letterCell.sprite.t1().B0(gridBoxSize, gridBoxSize);
                letterCell.sprite.t1().W0(1);
                letterCell.sprite.s0(1);
                letterCell.sprite.t1().n0(b_2.q("#ffffff"));
                letterCell.sprite.t1().Z0(fontScaleOffset * fontScaleInit);
                letterCell.sprite.x0(letterPadding);
                // The glyph's vertical centre as a fraction of cell height. Later checks win, so a
                // letter that is both special and in a named list takes the named list's value.
                float offsetXOffset = 0.55f;
                // isSpecialWord is true for letters absent from R.array.chars.
                if (isSpecialWord(letterCell.letter)){
                    offsetXOffset = 0.5f;
                }
                if (letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_alef)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_alef_layna))) {
                    offsetXOffset = 0.41f;
                }
                if (letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_alef_o))) {
                    offsetXOffset = 0.45f;
                }
                if (letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_yaa)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_dhad)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_sad)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_ghen)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_seen)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_dhal)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_wow)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_baa)) ||
                        letterCell.letter.equalsIgnoreCase(context.getString(R.string.letter_raa))) {
                    offsetXOffset = 0.5f;
                }
                letterCell.sprite.v0(cellRect.a + (cellRect.c * 0.5f), cellRect.b + (cellRect.d * offsetXOffset), 1);
                letterCell.sprite.x().d = 0;
                boardGroup.i(letterCell.sprite);
                // Each cell waits 0.1 s times RandomUtil.nextInt(3), so the letters pop in out of
                // step.
                delay = 0.1f * RandomUtil.nextInt(3);

                // Sprites start at twice their scale and tween back to it over jumpTime.
                float startScale = letterCell.sprite.G();
                letterCell.sprite.x0(startScale * 2f);
                j3.d_2 scaleTween = j3.d_2.S(letterCell.sprite, 2, jumpTime)
                        .O(startScale, startScale)
                        .G(h_2.f);
                j3.c_2 popTimeline = j3.c_2.F()
                        .I(j3.d_2.S(letterCell.sprite, 3, 0.4f).N(1))
                        .I(scaleTween);
                j3.c_2.G()
                        .I(j3.d_2.S(letterCell.sprite, -1, delay))
                        .H(popTimeline)
                        .y(tweenManager);



            }
        }
        // The word list is laid out only after the search bar and grid are placed.
        layoutWordLabels(0.94f);
    }

    /**
     * Spaces are removed before reporting, the same way words are stripped before placement in
     * generateLevel.
     */
    public void sendWordList() {
        ArrayList<String> list = new ArrayList<>();
        for (String item : wordList) {
            list.add(item.replace(" ", "").replaceAll(" ", ""));
        }
        ContentReportCache.getInstance().setWords(list);
    }

    /**
     * Turns the label green and moves it up by 0.65 search bar heights after a 0.2 s wait. The 1.2
     * scale is reset to 1 on the next touchDown.
     */
    public void animateCurrentWordIn() {
        currentWordLabel.x0(1.2f);
        b_2 color2 = ColorPalette.fromRgb(84, 212, 39);
        currentWordLabel.t1().n0(color2);
        k4.k_2 action1 = k4.a_2.w(k4.a_2.t(currentWordLabel.P(1),
                currentWordLabel.R(1) + searchBar.z() * 0.65f,
                1,
                1),
                k4.a_2.k(1.0f));
        k4.t_2 seqAction =
                k4.a_2.M(k4.a_2.h(0.2f), action1);
        currentWordLabel.k(seqAction);
    }

    /**
     * An empty placedWords also counts as complete. On completion, selection and hints stop, the
     * timer stops, and onLevelWon runs 0.2 s later.
     */
    public void checkLevelComplete() {
        boolean allFound = true;
        for (TilePath path : placedWords) {
            if (!path.complete) {
                allFound = false;
            }
        }
        if (allFound) {
            levelComplete = true;
            searchEnabled = false;
            gameHost.stopTimer();
            if (hintButton != null) dropAndRemoveActor(hintButton);
            addDelayedTask(navigator.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    onLevelWon();
                }
            }, 0.2f);
        } else {
            levelComplete = false;
        }
    }

    /**
     * Replaces any live selection line with a new one from selectionStart to selectionEnd, so both
     * must be set first. Non-Latin layouts lower the line by 0.7% of the screen width.
     */
    public void startSelectionLine() {
        if (selectionLine != null) {
            dropAndRemoveActor(selectionLine);
            selectionLine = null;
        }
        selectionLine = new SelectionLine(this);
        selectionLine.startPoint = new g4.k_2(selectionStart.a, selectionStart.b);
        selectionLine.endPoint = new g4.k_2(selectionEnd.a, selectionEnd.b);
        selectionLine.screen = this;
        selectionLine.v0(selectionStart.a, selectionStart.b - (FontManager.isLatin ? 0 : screenWidth * 0.007f), 1);
        selectionLine.refresh();
        b0().Q0(
                selectionCount,
                selectionLine);

        selectionLine.animateIn();
    }

    /**
     * Level table. Levels 1–2 are easy 8×8 and 3–5 are 8×8, both with maxWordLength 9. Levels 6–8
     * are 9×9 with 9 and 9–11 are 9×9 with 12. Levels 12–14 are 10×10 with 9, and from 15 on 10×10
     * with 12. columns always equals rows, and buildLine's bounds check relies on that.
     */
    public void generateLevel() {
        // level settings
        easyLevel = false;
        if (currentLevel <= 2) {
            rows = 8;
            maxWordLength = 9;
            easyLevel = true;
        } else if (currentLevel <= 5) {
            rows = 8;
            maxWordLength = 9;
        } else if (currentLevel <= 8) {
            rows = 9;
            maxWordLength = 9;
        } else if (currentLevel <= 11) {
            rows = 9;
            maxWordLength = 12;
        } else if (currentLevel <= 14) {
            rows = 10;
            maxWordLength = 9;
        } else {
            rows = 10;
            maxWordLength = 12;
        }
        columns = rows;

        // generate level
        boolean validLevel = false;
        // Rebuilds from scratch until every word is placed and no word can be read along a second
        // path. Each attempt asks wordGenerator for a new list.
        while (!validLevel) {
            boolean levelValid = true;
            puzzleWords = wordGenerator.getWords(currentLevel, rows, maxWordLength);
            wordList = new ArrayList<>(puzzleWords);
            // Longest words first, so long words are placed while the grid is emptiest.
            // placedWords keeps this order, which is why revealHint reveals the longest unfound
            // word first.
            Collections.sort(wordList, new Comparator<String>() {
                @Override
                public int compare(final String first, final String second) {
                    return second.length() - first.length();
                }
            });
            placedWords = new ArrayList<>();

            grid = new ArrayList<>(); // adds rows
            for (int index = 0; index < rows; index++) {
                ArrayList<Tile> items = new ArrayList<>();
                grid.add(items);
            }
            for (int y = 0; y < rows; y++) {
                ArrayList<Tile> items = new ArrayList<>();
                for (int x = 0; x < columns; x++) {
                    GridPosition position = new GridPosition(y, x);
                    Tile letterCell = new Tile("", position);
                    items.add(letterCell);
                }
                grid.set(y, items);
            }
            for (String text : wordList) {
                // Spaces are dropped, so a multi-word entry fills consecutive tiles with one char
                // per tile.
                text = text.replaceAll(" ", "");
                TilePath path = findWordPath(text);
                // A word with no fitting path marks the attempt invalid. The remaining words are
                // still placed, and the whole attempt is then discarded.
                if (path == null) {
                    levelValid = false;
                    continue;
                }
                path.renderer = this;
                for (int index = 0; index < path.tiles.size(); index++) {
                    Tile letterCell = path.tiles.get(index);
                    // The path's tiles are the grid's own cells, since buildLine reads them from
                    // grid, so setting the letter here changes the grid; the set call keeps the
                    // cell in place.
                    letterCell.letter = text.substring(index, index + 1);
                    grid.get(letterCell.gridPosition.row).set(letterCell.gridPosition.column, letterCell);
                }
                placedWords.add(path);
            }
            // Filling must come after all words are placed, because an empty letter is what marks
            // a free cell.
            fillEmptyCells();
            if (levelValid) {
                // Ambiguity is checked against the filled grid, so random filler letters that
                // spell a word a second time also reject the attempt.
                validLevel = hasNoAmbiguity();
            }
        }
    }

    /**
     * Greys every label whose text, with spaces removed, equals the current selection's word
     * ignoring case. A word listed twice greys both labels.
     */
    public void highlightFoundWords() {
        int index = 0;
        for (String text : wordLabelTexts) {
            text = text.replaceAll(" ", "");
            if (text.equalsIgnoreCase(currentSelection.getWord())) {
                l4.j_2 label = wordLabels.get(index);
                label.n0(ColorPalette.fromRgb(94, 108, 133));
            }
            index++;
        }
    }

    public void onHintDone() {
        gameHost.finishLevel();
    }

    l4.a_2 hintButton;
    int hintsUsed;

    /**
     * Builds the hint button at the right edge, level with the search bar; a click runs
     * onHintButtonClicked. Its label sits at 38% of the button width.
     */
    public void createHintButton() {
        l4.a_2.b_2 style = new l4.a_2.b_2();
        hintButton = new l4.a_2(style);

        e4.j_2 sprite = gameHost
                .loadSprite(
                        "word_search/search_hintBtn.png");
        sprite.D(ColorPalette.fromRgb(255,209,23));
        hintButton.Q1().a = new m4.j_2(
                sprite);
        e4.j_2 sprite2 = gameHost
                .loadSprite(
                        "word_search/search_hintBtnP.png");
        sprite2.D(ColorPalette.fromRgb(255,209,23));
        hintButton.Q1().b = new m4.j_2(
                sprite2);
        gameHost
                .applySpriteSize(
                        hintButton,
                        "word_search/search_hintBtn.png");
        hintButton.s0(1);
        hintButton.v0(screenWidth - hintButton.M() * 0.2f, searchBar.R(1), 1);
        hintButton.x().d = 0;
        hintButton
                .m(new m4.a_2() {
                    @Override
                    public void g(j4.f_2 event, float x,
                            float y, int pointer,
                            int button) {
                        super.g(event, x, y, pointer, button);
                        onHintButtonClicked();
                    }
                });
        hintButton.k1(true);
        i(hintButton);
        l4.j_2 buttonTextLabel = new l4.j_2(FontManager.getInstance().prepareText(context.getString(R.string.hint)),
                findTextureRegion("wordBoldLabelStyle"));
        buttonTextLabel.P0();
        buttonTextLabel.v0(hintButton.M() * 0.38f,
                hintButton.z() / 2 + (FontManager.isLatin ? 0 : buttonTextLabel.z() * 0.04f),
                1);
        buttonTextLabel.n0(ColorPalette.fromRgb(42, 42, 42));
        hintButton.O0(buttonTextLabel);

        hintButton.k(k4.a_2.j(0.4f));
    }

    /**
     * When time has run out with tries left and the level is not complete, the saved level steps
     * back by one, never below 1.
     */
    @Override
    public void refreshTutorialPosition() {
        if (!levelComplete && gameHost.getCurrentTime() <= 0 && gameHost.getTries() > 0) {
            if (currentLevel > 1) {
                currentLevel --;
            }
            PlayerManager.getInstance().saveGameLevel(currentLevel, gameId);
        }
    }

    public void showSearchBar() {
        searchBar.k(k4.a_2.c(
                0.3529412f, 1));
    }

    /**
     * Only cells whose letter is still "" after placement get a new Tile with a letter from
     * randomChars. Cells of placed words keep their Tile objects.
     */
    public void fillEmptyCells() {
        for (int y = 0; y < rows; y++) {
            ArrayList<Tile> horizontalCells = grid.get(y);
            for (int x = 0; x < columns; x++) {
                Tile cell = horizontalCells.get(x);
                if (cell.letter.equals("")) {
                    horizontalCells.set(x, randomCharCell(new GridPosition(y, x)));
                }
            }
        }
    }

    @Override
    public void onAnimationEnd() {

    }

    /**
     * completePerc is the ratio of progressBar2's G() to progressBarFill's. The level advances,
     * capped at 16, only when that ratio is at least 0.3 and at most 3 hints were used.
     */
    public void onLevelWon() {
        float completePerc = progressBar2.G() / progressBarFill.G();
        if (completePerc >= 0.3 && hintsUsed <= 3) {
            if (currentLevel < 16) currentLevel++;
            PlayerManager.getInstance().saveGameLevel(currentLevel, gameId);
        }

        // Base score is 10000, or 14000 for 9 rows and 17000 for 10 rows, cut by the share
        // hintsUsed / maxWordLength; the float cast avoids integer division. Example: 9 rows,
        // maxWordLength 9 and 3 hints give 14000 − 4666 = 9334, and completePerc 0.5 turns that
        // into 4667.
        int over = 10000 -
                (int) ((float) hintsUsed / maxWordLength * 10000);
        if (rows == 9) over = 14000 -
                (int) ((float) hintsUsed / maxWordLength * 14000);
        if (rows == 10) over = 17000 -
                (int) ((float) hintsUsed / maxWordLength * 17000);

        // all words were revealed by hints
        if (hintsUsed == maxWordLength) over = 0;
        int score = (int) (completePerc * over);
        gameHost.addScore(score);
        gameHost.setWordCount(maxWordLength);

        topBar2.k(k4.a_2.c(0, 0.2f));
        if (searchBarLight != null) {
            searchBarLight.k(k4.a_2.k(0.2f));
        }
        progressBar2.k(k4.a_2.k(0.2f));
        progressBarFill.k(k4.a_2.k(0.2f));
        searchBar.k(k4.a_2.k(0.2f));
        // The grid centre becomes lastTouchPoint so showAnswerMark uses it.
        lastTouchPoint = new PointF(gridRect.a + gridRect.c * 0.5f, gridRect.b + gridRect.d * 0.5f);
        showAnswerMark(true);

        playChimeSound();

        // finishLevel runs 1 s after the win feedback.
        addDelayedTask(navigator.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                onHintDone();
            }
        }, 1);
    }

    /**
     * animateProgressBar starts from an action placed after the 0.3 s step on progressBar2.
     */
    @Override
    public void startBoardAnimations() {
        topBar2
                .k(k4.a_2.c(0.3137255f, 0.3f));
        if (searchBarLight != null) {
            searchBarLight
                    .k(k4.a_2.c(0.3137255f, 0.3f));
        }
        progressBarFill
                .k(k4.a_2.c(0.15686275f, 0.3f));
        progressBar2
                .k(k4.a_2.M(
                        k4.a_2.j(0.3f),
                        new j4.a_2() {
                            @Override
                            public boolean a(float delta) {
                                animateProgressBar();
                                return true;
                            }
                        }));
    }

    /**
     * Collects every in-bounds line of the word's length for which matchesInput(text) holds and
     * picks one at random. Lines where containsInput also holds are preferred when
     * getRandomIndex() ≤ 30. Returns null when no line fits.
     */
    TilePath findWordPath(String text) {
        boolean evenDirectionsOnly = false;
        if (easyLevel) {
            // On level 1, when getRandomIndex() ≤ 90, only even direction indices are accepted.
            if (currentLevel == 1 && getRandomIndex() <= 90) {
                evenDirectionsOnly = true;
            }
        }
        ArrayList<TilePath> validPaths = new ArrayList<>();
        ArrayList<TilePath> partialPaths = new ArrayList<>();
        // Here x is the row and y the column. values()[0..7] must be the eight real directions,
        // with DIRECTION_NULL outside that range.
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                for (int directionIndex = 0; directionIndex < 8; directionIndex++) {
                    GridPosition startPosition = new GridPosition(x, y);
                    TilePath line = buildLine(startPosition,
                            TilePath.Direction.values()[directionIndex],
                            text.length() - 1);

                    if (line != null) {
                        if (line.matchesInput(text)) {
                            if (!evenDirectionsOnly || (evenDirectionsOnly && (directionIndex % 2) == 0)) {
                                validPaths.add(line);
                                if (line.containsInput(text)) {
                                    partialPaths.add(line);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (validPaths.size() == 0) {
            return null;
        }
        int uniqueIndex = getRandomIndex();
        if (partialPaths.size() > 0 && uniqueIndex <= 30) {
            return partialPaths.get(RandomUtil.nextInt(partialPaths.size()));

        } else {
            return validPaths.get(RandomUtil.nextInt(validPaths.size()));

        }
    }

    /**
     * Maps a drag from start to end onto one of eight directions. length is the larger of the row
     * and column distances. From 3 cells up, each axis may be off by one: (0,0)→(3,1) snaps to E
     * and (0,0)→(3,2) to SE. At 2 or less the end must lie exactly on a line, so (0,0)→(2,1) gives
     * DIRECTION_NULL. Equal start and end give E, which yields a one-tile path. Later checks
     * override earlier ones.
     */
    TilePath.Direction getDirection(GridPosition start, GridPosition end) {
        int s1 = start.row;
        int s2 = start.column;
        int e1 = end.row;
        int e2 = end.column;
        int length = Math.max(StrictMath.abs(s1 - e1), StrictMath.abs(s2 - e2));
        int threshold = length > 2 ? 1 : 0;
        TilePath.Direction direction = TilePath.Direction.DIRECTION_NULL;
        if (s1 == e1 && s2 == e2) {
            return TilePath.Direction.DIRECTION_E;
        }
        if ((StrictMath.abs(e1 - (s1 + length)) <= threshold) &&
                StrictMath.abs(e2 - s2) <= threshold) {
            direction = TilePath.Direction.DIRECTION_E;
        }
        if ((StrictMath.abs(e1 - (s1 + length)) <= threshold) &&
                StrictMath.abs(e2 - (s2 + length)) <= threshold) {
            direction = TilePath.Direction.DIRECTION_SE;
        }
        if ((StrictMath.abs(e1 - (s1)) <= threshold) &&
                StrictMath.abs(e2 - (s2 + length)) <= threshold) {
            direction = TilePath.Direction.DIRECTION_S;
        }
        if ((StrictMath.abs(e1 - (s1 - length)) <= threshold) &&
                StrictMath.abs(e2 - (s2 + length)) <= threshold) {
            direction = TilePath.Direction.DIRECTION_SV;
        }
        if ((StrictMath.abs(e1 - (s1 - length)) <= threshold) &&
                StrictMath.abs(e2 - s2) <= threshold) {
            direction = TilePath.Direction.DIRECTION_V;
        }
        if ((StrictMath.abs(e1 - (s1 - length)) <= threshold) &&
                StrictMath.abs(e2 - (s2 - length)) <= threshold) {
            direction = TilePath.Direction.DIRECTION_NV;
        }
        if ((StrictMath.abs(e1 - (s1)) <= threshold) &&
                StrictMath.abs(e2 - (s2 - length)) <= threshold) {
            direction = TilePath.Direction.DIRECTION_N;
        }
        if ((StrictMath.abs(e1 - (s1 + length)) <= threshold) &&
                StrictMath.abs(e2 - (s2 - length)) <= threshold) {
            direction = TilePath.Direction.DIRECTION_NE;
        }
        return direction;
    }

    Tile randomCharCell(GridPosition gridPosition) {
        return new Tile(randomChars[RandomUtil.nextInt(randomChars.length)], gridPosition);
    }

    /**
     * Latin filler letters are lowercase; buildGrid upper-cases them for display.
     */
    String[] getAlphabet() {
        if (FontManager.isLatin) {
            return new String[]{
                    "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
                    "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
                    "v", "w", "x", "y", "z"
            };
        }
        return context.getResources().getStringArray(R.array.random_chars);
    }

    /**
     * Builds the path in the snapped direction with the larger axis distance as its length, so its
     * last tile can differ from end: (0,0)→(3,1) yields rows 0–3 in column 0. Returns null if the
     * line leaves the grid.
     */
    TilePath buildPath(GridPosition start, GridPosition end) {
        int s1 = start.row;
        int s2 = start.column;
        int e1 = end.row;
        int e2 = end.column;
        int length = Math.max(StrictMath.abs(s1 - e1), StrictMath.abs(s2 - e2));
        return buildLine(start, getDirection(start, end), length);
    }

    /**
     * Returns the length + 1 grid tiles from start, stepping by the direction's row and column
     * deltas, or null if the end tile falls outside the grid. Checking only the end suffices,
     * because a straight line between two in-bounds cells stays in bounds. The row end is compared
     * with columns and the column end with rows, which holds because the grid is square.
     */
    TilePath buildLine(GridPosition start, TilePath.Direction direction, int length) {
        int s1 = start.row;
        int s2 = start.column;
        int e1 = 0, e2 = 0;
        int s1IncrementPerVal = 0, s2IncrementPerVal = 0;
        switch (direction) {
            case DIRECTION_E:
                e1 = s1 + length;
                e2 = s2;
                s1IncrementPerVal = 1;
                s2IncrementPerVal = 0;
                break;
            case DIRECTION_SE:
                e1 = s1 + length;
                e2 = s2 + length;
                s1IncrementPerVal = 1;
                s2IncrementPerVal = 1;
                break;
            case DIRECTION_S:
                e1 = s1;
                e2 = s2 + length;
                s1IncrementPerVal = 0;
                s2IncrementPerVal = 1;
                break;
            case DIRECTION_SV:
                e1 = s1 - length;
                e2 = s2 + length;
                s1IncrementPerVal = -1;
                s2IncrementPerVal = 1;
                break;
            case DIRECTION_V:
                e1 = s1 - length;
                e2 = s2;
                s1IncrementPerVal = -1;
                s2IncrementPerVal = 0;
                break;
            case DIRECTION_NV:
                e1 = s1 - length;
                e2 = s2 - length;
                s1IncrementPerVal = -1;
                s2IncrementPerVal = -1;
                break;
            case DIRECTION_N:
                e1 = s1;
                e2 = s2 - length;
                s1IncrementPerVal = 0;
                s2IncrementPerVal = -1;
                break;
            case DIRECTION_NE:
                e1 = s1 + length;
                e2 = s2 - length;
                s1IncrementPerVal = 1;
                s2IncrementPerVal = -1;
                break;
            // DIRECTION_NULL leaves both deltas at 0 and the end at (0, 0). That passes the bounds
            // check and yields length + 1 copies of the start tile, so callers must exclude it
            // first.
            case DIRECTION_NULL:
                break;
        }
        if (e1 >= 0 && e1 < columns && e2 >= 0 && e2 < rows) {
            // in bounds
        } else {
            return null;
        }
        ArrayList<Tile> tiles = new ArrayList<>();
        for (int val = 0; val <= length; val++) {
            int x = val * s1IncrementPerVal + s1;
            int y = val * s2IncrementPerVal + s2;
            tiles.add(grid.get(
                    (x))
                    .get(
                            (y)));
        }
        TilePath path = new TilePath(tiles);
        path.direction = direction;
        return path;
    }

    /**
     * True when letter equals no entry of R.array.chars. The array is read from resources on every
     * call, and buildGrid calls this once per cell.
     */
    public boolean isSpecialWord(String letter){
        String[] charList = context.getResources().getStringArray(R.array.chars);
        for (String item: charList){
            if (item.equals(letter))
                return false;
        }
        return true;
    }

    /**
     * Rejects the layout if any placed word, compared ignoring case, can also be read along a
     * different line of the same length. Each word scans rows × columns × 8 lines, for example 800
     * on a 10×10 grid.
     */
    boolean hasNoAmbiguity() {
        for (int wordIndex = 0; wordIndex < placedWords.size(); wordIndex++) {
            TilePath word = placedWords.get(wordIndex);
            for (int x = 0; x < rows; x++) {
                for (int y = 0; y < columns; y++) {
                    for (int directionIndex = 0; directionIndex < 8; directionIndex++) {
                        GridPosition startPosition = new GridPosition(x, y);
                        TilePath line = buildLine(startPosition,
                                TilePath.Direction.values()[directionIndex],
                                word.getWord().length() - 1);
                        if (line != null) {
                            if (line.getWord().equalsIgnoreCase(word.getWord())) {
                                if (!line.samePathAs(word)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onTutorialHidden() {
        // Adds 300 points; touchDragged calls this for each found word.
        gameHost.addScore(300);
    }

    public void enableSearch() {
        searchEnabled = true;
    }

    /**
     * Touch y is flipped against Z() because input counts y from the top. selectionEnd is updated
     * even when the touch is rejected. Returns false while search is disabled or a drag is already
     * active, so a second finger cannot start a selection.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        g4.k_2 touchPoint = selectionEnd = new g4.k_2(x, Z() - y);
        touchMoved = false;
        touchStartCount = 0;
        if (!searchEnabled) {
            return false;
        }
        if (dragging) {
            return false;
        }
        touchPointer = pointer;
        currentWordLabel.x0(1);
        for (int row = 0; row < rows; row++) {
            ArrayList<Tile> horizontalCells = grid.get(row);
            for (int col = 0; col < columns; col++) {
                Tile cell = horizontalCells.get(col);
                // Every cell whose bounds contain the point restarts the selection, so if bounds
                // overlapped the last cell would win.
                if (cell.bounds.b(touchPoint)) {
                    dragging = true;
                    if (currentSelection != null) {
                        currentSelection.reset();
                    }
                    activeCell = cell;
                    if (selectionLine != null) {
                        dropAndRemoveActor(selectionLine);
                        selectionLine = null;
                    }
                    selectionStart = cell.getCenter();
                    startSelectionLine();
                    resetWordSelections();
                    // Start equals end, so this is a one-tile path in direction E.
                    TilePath newSelection = buildPath(activeCell.gridPosition, activeCell.gridPosition);
                    if (currentSelection == null || !currentSelection.samePathAs(newSelection)) {
                        currentSelection = newSelection;
                    }
                    updateCurrentWordLabel();
                    playPopSound();
                    newSelection.resetTint();
                }
            }
        }
        return super.touchDown(x, y, pointer, button);
    }

    public void playPopSound() {
        // The pop pulse grows by 0.025 per selected tile, so 4 tiles give 1.1.
        pulseScale = 1;
        if (currentSelection != null) {
            pulseScale += currentSelection.tiles.size() * 0.025f;
        }
        SoundManager.getInstance().playSound(SoundAssets.effectsChannel, "soundFX/pop0.mp3", 0.7f);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        g4.k_2 touchPoint = selectionEnd = new g4.k_2(x, Z() - y);
        // Only the pointer that started the drag updates the selection.
        if (pointer == touchPointer && dragging && selectionLine != null) {
            // check searchEnabled
            if (!searchEnabled) {
                return super.touchDragged(x, y, pointer);
            }
            boolean wordFound = false;
            for (int yPos = 0; yPos < rows; yPos++) {
                ArrayList<Tile> horizontalCells = grid.get(yPos);
                for (int xPos = 0; xPos < columns; xPos++) {
                    Tile cell = horizontalCells.get(xPos);
                    if (cell.bounds.b(touchPoint)) {
                        dragCell = cell;
                        TilePath.Direction direction = getDirection(activeCell.gridPosition, cell.gridPosition);
                        if (direction != TilePath.Direction.DIRECTION_NULL
                                && buildPath(activeCell.gridPosition, dragCell.gridPosition) != null
                                && selectionLine != null) {
                            TilePath newSelection = buildPath(activeCell.gridPosition, dragCell.gridPosition);
                            Tile lastTile = newSelection.getLastTile();
                            // E/V lines keep the start's y and N/S lines keep the start's x, so
                            // straight drags draw level or upright. Diagonals snap to the centre
                            // of the path's last tile.
                            switch (direction) {
                                case DIRECTION_E:
                                case DIRECTION_V:
                                    selectionLine.endPoint = new g4.k_2(selectionEnd.a, selectionLine.startPoint.b);
                                    selectionLine.refresh();
                                    break;
                                case DIRECTION_N:
                                case DIRECTION_S:
                                    selectionLine.endPoint = new g4.k_2(selectionLine.startPoint.a, selectionEnd.b);
                                    selectionLine.refresh();
                                    break;
                                case DIRECTION_SE:
                                case DIRECTION_SV:
                                case DIRECTION_NV:
                                case DIRECTION_NE:
                                    selectionLine.snapEnd(selectionEnd, lastTile.getCenter());
                            }
                            // The sound and colour reset happen only when the path actually
                            // changed, not on every move within one cell.
                            if (!currentSelection.samePathAs(newSelection)) {
                                resetWordSelections();
                                playPopSound();
                                currentSelection = newSelection;
                            }
                            newSelection.resetTint();
                            updateCurrentWordLabel();
                            for (TilePath path : placedWords) {
                                // A word counts when the selection covers its tiles in either
                                // order. Completed words are skipped so they are not scored twice.
                                if ((path.samePathAs(currentSelection) || path.isReverseOf(currentSelection)) && !path.complete) {
                                    path.complete = true;
                                    path.highlightAll();
                                    selectionLine.endPoint = lastTile.getCenter();
                                    selectionLine.refresh();
                                    // A backwards selection is flipped so the search bar shows the
                                    // word in reading order.
                                    if (path.isReverseOf(currentSelection)) {
                                        ArrayList<Tile> reversedTiles = new ArrayList<>(currentSelection.tiles);
                                        Collections.reverse(reversedTiles);
                                        currentSelection.tiles = reversedTiles;
                                        updateCurrentWordLabel();
                                    }
                                    animateFoundWord(path);
                                    animateCurrentWordIn();
                                    highlightFoundWords();
                                    onTutorialHidden();
                                    path.drawCenters();
                                    unusedCounterO++;
                                    SoundManager.getInstance().playCorrectSound(SoundAssets.effectsChannel);
                                    checkLevelComplete();
                                    // Ending the drag here makes the following touchUp skip the
                                    // wrong-answer feedback.
                                    touchPointer = -1;
                                    dragging = false;
                                }
                            }
                        }
                        wordFound = true;
                    }
                }
            }
            // The finger is over no cell, so the selection is cancelled without wrong-answer
            // feedback.
            if (!wordFound) {
                dropAndRemoveActor(selectionLine);
                selectionLine = null;
                touchPointer = -1;
                dragging = false;
                resetWordSelections();
                currentSelection.reset();
                updateCurrentWordLabel();
            }
        }
        return super.touchDragged(x, y, pointer);
    }


    /**
     * Wrong-answer feedback: the sound plays, the search bar colour animates to the base colour
     * over 0.5 s, and the word label shakes by 5% of the bar width before fading.
     */
    public void fadeSearchBar() {
        SoundManager.getInstance().playWrongSound(SoundAssets.effectsChannel);
        b_2 cc = ColorPalette.getBaseColor();
        cc.d = 0.3529412f;
        b_2 tc = b_2.F.e();
        tc.d = 0.3529412f;
        searchBar.n0(tc);
        searchBar.k(k4.a_2.f(cc, 0.5f));

        k4.t_2 fadeAction = k4.a_2.N(
                k4.a_2.r(currentWordLabel.O() + searchBar.M() * 0.05f, currentWordLabel.Q(), 0.08f),
                k4.a_2.r(currentWordLabel.O() - searchBar.M() * 0.05f, currentWordLabel.Q(), 0.08f),
                k4.a_2.w(
                        k4.a_2.r(currentWordLabel.O(), currentWordLabel.Q(), 0.08f),
                        k4.a_2.k(0.3f)));
        currentWordLabel.k(fadeAction);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        new g4.k_2(x, Z() - y);
        // A release while the drag is still active means no word matched: the line is dropped and
        // the wrong-answer feedback plays.
        if (pointer == touchPointer && dragging && selectionLine != null) {
            dropAndRemoveActor(selectionLine);
            selectionLine = null;
            touchPointer = -1;
            dragging = false;
            fadeSearchBar();
            resetWordSelections();
        }
        return super.touchUp(x, y, pointer, button);
    }

    /**
     * Once the user has accepted the hint cost, the "searchHintAlert" preference skips the dialog
     * on later taps. Otherwise nothing happens unless search is enabled and a word is still
     * unfound.
     */
    public void onHintButtonClicked() {
        Analytics.getInstance().logEvent("WordSearchHintAttempt");
        final SharedPreferences sp = ((AlrilinApplication) context.
                getApplicationContext())
                .getPrefs();
        int alertShown = sp.getInt("searchHintAlert", 0);
        if (alertShown == 1) {
            revealHint();
            return;
        }
        if (!searchEnabled) {
            return;
        }
        boolean foundIncompleteWord = false;
        for (TilePath word : placedWords) {
            if (!word.complete) {
                foundIncompleteWord = true;
                break;
            }
        }
        if (!foundIncompleteWord) {
            return;
        }
        // An IllegalStateException while showing the dialog is swallowed and other exceptions are
        // recorded; enableInput runs either way.
        try {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(-1, R.string.hint_will_deduct,
                    R.string.no,
                    R.string.yes);

            confirmDialog.onYesClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog clicks arrive on the Android UI thread, so game state changes are
                    // posted to the game thread.
                    postToGameThread(new Runnable() {
                        @Override
                        public void run() {
                            disableInput();
                            revealHint();
                        }
                    });
                    // The preference is stored only on Yes, so declining keeps the dialog for the
                    // next tap.
                    sp.edit().putInt("searchHintAlert", 1).commit();
                }
            };
            confirmDialog.onNoClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postToGameThread(new Runnable() {
                        @Override
                        public void run() {
                            disableInput();
                        }
                    });
                }
            };
            confirmDialog.onDismiss = new DialogBase.EventListener() {
                @Override
                public void onEvent(DialogBase.EventType type, Object data) {
                    disableInput();
                }
            };
            confirmDialog.show(gameHost.getFragment().getActivity().getFragmentManager(),
                    MessageDialog.class.getName());
            Analytics.getInstance().logEvent("WordSearchHintAlert");
        } catch (IllegalStateException e) {
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        enableInput();
    }

    /**
     * Marks the first unfound word in placedWords as found, which is the longest remaining given
     * the sort in generateLevel. Costs 150 points and counts a hint. Does nothing while search is
     * disabled or when all words are found.
     */
    public void revealHint() {
        Analytics.getInstance().logEvent("WordSearchHintUsed");
        boolean foundIncompleteWord = false;
        if (!searchEnabled) {
            return;
        }
        TilePath word = null;
        for (TilePath path : placedWords) {
            if (!path.complete) {
                foundIncompleteWord = true;
                word = path;
                break;
            }
        }
        if (!foundIncompleteWord) {
            return;
        }
        hintsUsed++;

        touchPointer = 0;
        // With dragging false, touchUp will not treat this drawn line as a failed drag.
        dragging = false;
        Tile startTile = word.tiles.get(0);
        Tile endTile = word.getLastTile();
        selectionStart = startTile.getCenter();
        selectionEnd = endTile.getCenter();
        startSelectionLine();
        word.complete = true;
        // A copy of the word path becomes currentSelection so highlightFoundWords greys its label.
        currentSelection = new TilePath(word.tiles);
        currentSelection.direction = word.direction;
        currentSelection.renderer = word.renderer;
        currentSelection.complete = word.complete;
        gameHost.deductScore(150);
        word.highlightAll();
        if (currentSelection.tiles.size() >= 3) {
            unusedCounterL++;
        }
        animateFoundWord(word);
        highlightFoundWords();
        word.drawCenters();
        SoundManager.getInstance().playSound(SoundAssets.effectsChannel, "soundFX/ready1.mp3", 0.7f);
        checkLevelComplete();
    }

    /**
     * Scales the emitter, and both ranges of each effect, by 0.7 of the current scale, tints it
     * white and starts it at coord. O() draws it and frees it when it finishes.
     */
    public void spawnParticles(PointF coord) {
        e4.g_2.a_2 emitter = explosionPool.obtain();
        emitter.O(getCurrentScale() * 0.7f);
        Iterator effectIterator = emitter.h().iterator();

        while (effectIterator.hasNext()) {
            e4.h_2 effect = (e4.h_2) effectIterator.next();
            float lowMin = effect.q().j();
            float lowMax = effect.u().j();
            effect.q().o(lowMin * getCurrentScale() * 0.7f);
            effect.u().o(lowMax * getCurrentScale() * 0.7f);
            b_2 cc = b_2.q("#ffffff");
            effect.n().g(new float[]{cc.a, cc.b, cc.c});
            effect.o().p(new float[]{getCurrentScale(), getCurrentScale(),
                    getCurrentScale(), getCurrentScale()});
        }
        emitter.S(coord.x, coord.y);

        particles.a(emitter);
        emitter.T();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // Sounds played on this screen, such as pop0 and ready1, are queued here with the asset
        // manager.
        SoundAssets.getInstance().load(assetManager,
                "soundFX/whosh.mp3"
                ,
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3"
                ,
                "soundFX/ready1.mp3"
                ,
                "soundFX/pop0.mp3",
                "soundFX/chime2.mp3");

        loadTempTextures("word_search/"
                + gameHost
                .getGameInfo().assetFolder);
        getAtlas().a("wordLabelStyle", FontFactory.getInstance().createLabelStyle(
                FontFactory
                        .getInstance()
                        .createFont("romanStyle", -2,
                                1),
                ColorPalette.getTextColor()));
        if (FontManager.isLatin) {
            getAtlas().a("wordCharStyle", FontFactory.getInstance().createLabelStyle(
                    FontFactory
                            .getInstance()
                            .createFont("fonts/ProximaNova-Regular.otf", -2,
                                    1.1f),
                    ColorPalette.getTextColor()));
        } else {
            getAtlas().a("wordCharStyle", FontFactory.getInstance().createLabelStyle(
                    FontFactory
                            .getInstance()
                            .createFont("romanStyle", -2,
                                    1.1f),
                    ColorPalette.getTextColor()));
        }
        getAtlas().a("wordBoldLabelStyle", FontFactory.getInstance().createLabelStyle(
                FontFactory
                        .getInstance()
                        .createFont("gameLabelExtraBoldStyle", -2,
                                FontManager.isLatin ? 0.9f : 0.85f),
                ColorPalette.getTextColor()));
        getAtlas().a("tempWordBoldLabelStyle", FontFactory.getInstance().createLabelStyle(
                FontFactory
                        .getInstance()
                        .createFont(FontManager.isLatin ? "gameLabelExtraBoldStyle" : "gameLabelSuperBoldStyle", -2,
                                1),
                ColorPalette.getTextColor()));
        explosionEffect = new f_2();
        explosionEffect.k(Gdx.files.internal("ball_army/explode"),
                Gdx.files
                .internal("ball_army"));

        explosionPool = new e4.g_2(explosionEffect, 0, 10);
        particles = new Array<>();
    }

    /**
     * The start level is levelIndex, raised to 1 if it is not positive. A player with
     * hasPlayedBefore set who would start at level 1 starts at 6 instead.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        lastHintIndex = -1;
        levelStep = 1;
        pulseScale = 1;
        selectionCount = 0;
        if (levelIndex == 1) {
            currentLevel = 1;
        } else {
            currentLevel = levelIndex;
        }
        if (currentLevel <= 0) currentLevel = 1;
        if (SoundManager.getInstance().hasPlayedBefore(gameId) &&
                currentLevel <= 1) {
            currentLevel = 6;
        }
        startLevel2 = currentLevel;

        placedWords = new ArrayList<>();
        grid = new ArrayList<>();
        randomChars = getAlphabet();
        wordGenerator = ReminderPrefs.getInstance();
        wordGenerator.init(context);

        topBar2 = new g_2(gameHost.createPanel(
                AssetNames.Panel.TOP_BAR, 1.1f));
        gameHost.fitPanel(
                topBar2,
                AssetNames.Panel.TOP_BAR, 1.1f);
        topBar2.A0(2);
        topBar2.n0(
                ColorPalette.getBaseColor());
        topBar2.r0(0, 1);
        topBar2.F0(screenWidth);
        topBar2.v0(0, screenHeight, 10);
        topBar2.x().d = 0;
        i(topBar2);

        progressBar2 = new g_2(gameHost.loadSprite("sudoko/barBigFull2.png"));
        gameHost
                .applySpriteSize(
                        progressBar2,
                        "sudoko/barBigFull2.png");
        progressBar2.F0(screenWidth - screenWidth * 0.04f);
        progressBar2.r0(0, 0.5f);
        progressBar2
                .n0(ColorPalette.fromRgb(63, 176, 248));
        progressBar2.x().d = 0;
        progressBar2
                .u0(
                        progressBar2.M() * 0.02f,
                        screenHeight - topBar2.z() * 0.9f);

        i(progressBar2);
        progressBarFill = new g_2(gameHost.loadSprite("sudoko/barBigFull2.png"));
        gameHost
                .applySpriteSize(
                        progressBarFill,
                        "sudoko/barBigFull2.png");
        progressBarFill.F0
                (screenWidth - screenWidth * 0.04f);
        progressBarFill.r0(0, 0.5f);
        progressBarFill
                .v0(
                        progressBar2.P(1),
                        progressBar2.R(1), 1);
        progressBarFill.x().d = 0;
        b0().R0(progressBar2,
                progressBarFill);

        // The bottom 20% of the screen holds the word list; both layoutWordLabels and the overlay
        // in O() use this height.
        topBarHeight = screenHeight * 0.2f;

        searchBar = new g_2(gameHost.loadSprite("word_search/searchBar.png"));
        gameHost.applySpriteSize(searchBar,
                "word_search/searchBar.png");
        searchBar.n0(
                ColorPalette.getBaseColor());
        searchBar.x().d = 0;
        searchBar
                .v0(
                        screenWidth * 0.5f,
                        topBar2.R(2) - topBar2.z() - searchBar.z() * 1.1f,
                        1);
        b0().Q0(0,
                searchBar);

        currentWordLabel = new l4.d_2<>(new l4.j_2("",
                findTextureRegion("tempWordBoldLabelStyle")));
        ((l4.j_2) currentWordLabel.t1()).Z0(0.92f);
        currentWordLabel.t1().F0(searchBar.M());
        currentWordLabel
                .v0(
                        searchBar.P(1),
                        searchBar.R(1),
                        1);
        currentWordLabel.t1().W0(1);
        currentWordLabel.k1(true);
        i(currentWordLabel);

        // The grid area starts above the bottom strip and spans the remaining height minus 2.4 top
        // bar heights; buildGrid later recentres it. On tablets the area narrows to 74% of the
        // width with 13% margins on each side.
        gridRect = new g4.j_2((screenWidth - getGridWidth()) / 2.0f,
                topBarHeight,
                getGridWidth(),
                screenHeight - topBarHeight - topBar2.z() * 2.4f);
        if (!context.getResources().
                getBoolean(R.bool.not_tablet)) {
            gridRect = new g4.j_2(screenWidth * 0.13f,
                    topBarHeight * 1.2f,
                    screenWidth * 0.74f,
                    screenHeight - topBarHeight - topBar2.z() * 2.7f);
        }
    }

    public void resetWordSelections() {
        for (TilePath path : placedWords) {
            path.updateColors();
        }
    }
}
