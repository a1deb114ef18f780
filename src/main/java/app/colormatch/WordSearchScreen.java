/*
 * Runs a word-search round on a libGDX stage: it picks words for the current level, hides them
 * along straight lines in a square letter grid, and lets the player drag across tiles to find each
 * one. generateLevel fills grid and placedWords, retrying until every word is placed and spells
 * out along no other straight line. buildGrid then gives each Tile screen bounds and a letter
 * actor, and layoutWordLabels lists the words in the lower panel. The touch handlers share
 * activeCell, currentSelection, selectionLine, dragging and touchPointer to follow one finger and
 * compare its path with placedWords; found and hinted words go through the same marking steps
 * before checkLevelComplete. loadAssets and initLevelState must have built the styles and actors
 * before beginGame schedules startLevel.
 */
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

import com.badlogic.gdx.graphics.Color;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import fonts.FontFactory;
import fonts.FontManager;

import app.game5.GamePlayScreen;

import questions.AssetNames;
import questions.ColorPalette;
import helpers.ReminderPrefs;
import helpers.SoundAssets;

import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.quiz.GridPosition;
import game.quiz.Tile;
import game.quiz.TilePath;

import support.DialogBase;
import app.analytics.RandomUtil;

import config.GameConfig;
import ui.LetterBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * touchDragged and touchUp end by handing the event to the superclass; touchDown does so only when
 * search is enabled and no drag is running, and otherwise returns false at once.
 */
public class WordSearchScreen extends GamePlayScreen implements InputProcessor {

    public int lastHintIndex;
    int rows;
    int columns;
    /**
     * One TilePath per hidden word, filled by generateLevel; the path's complete flag is what
     * checkLevelComplete, the hint code and the drag matching test.
     */
    ArrayList<TilePath> placedWords;
    /**
     * wordList is a copy of puzzleWords sorted longest first and is used for placement and
     * sendWordList; puzzleWords keeps the generator's order and feeds the word labels.
     */
    ArrayList<String> wordList;
    /**
     * Indexed grid.get(row).get(column); buildGrid lays the row index along the screen's x axis
     * and the column index downward along y, so tile bounds and the direction steps in buildLine
     * follow that mapping.
     */
    ArrayList<ArrayList<Tile>> grid;
    ReminderPrefs wordGenerator;
    ArrayList<String> puzzleWords;
    Rectangle gridRect;
    boolean touchMoved;
    int touchStartCount;
    /**
     * selectionStart is the centre of the tile where a drag began; selectionEnd is overwritten
     * with the raw stage touch point on each touchDown and touchDragged, and with the last tile's
     * centre by revealHint.
     */
    Vector2 selectionStart, selectionEnd;
    boolean searchEnabled;
    SelectionLine selectionLine;
    boolean dragging;
    Tile activeCell;
    Tile dragCell;
    boolean levelComplete;
    Image topBar2;
    Image searchBarLight;
    Image searchBar;
    Container<Label> currentWordLabel;
    ArrayList<Label> wordLabels;
    ArrayList<String> wordLabelTexts;
    int maxWordLength;
    int currentLevel, startLevel2;
    /**
     * Path from activeCell to the tile under the finger, built by buildPath, so it is always a
     * straight run of grid tiles; it is one tile long right after touchDown.
     */
    TilePath currentSelection;
    boolean easyLevel;
    String[] randomChars;
    Image progressBar2, progressBarFill;
    /**
     * Number of word lines already marked found; it is also the root child index where new
     * selection lines are inserted, so each new line goes just above the earlier found lines.
     */
    int selectionCount;
    /**
     * Set to 20% of the screen height in initLevelState; it is the grid area's lower edge, the
     * height of the shaded panel in draw() and the vertical space the word labels must fit in.
     * draw() skips the panel while it is still 0.
     */
    float topBarHeight;
    int levelStep;
    float pulseScale;
    private ParticleEffect explosionEffect;
    private ParticleEffectPool explosionPool;
    private Array<ParticleEffectPool.PooledEffect> particles;
    /**
     * -1 means no finger is tracked; touchDown stores the pointer that starts a drag, and
     * touchDragged and touchUp ignore every other pointer.
     */
    int touchPointer = -1;
    /**
     * Counts the shrink retries of layoutWordLabels so its recursion stops after 40 steps; reset
     * to 0 once a layout is done.
     */
    private int layoutRetries = 0;
    private ShapeRenderer shapeRenderer;
    private Group wordTable;

    /**
     * The particle list and shape renderer are made here so draw() and dispose() can use them;
     * loadAssets later replaces the particle list with a fresh empty one.
     */
    public WordSearchScreen(Context context, GameConfig levelSet, int difficulty) {
        super(context, levelSet, difficulty);
        particles = new Array<>();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
    }

    @Override
    public void dispose() {
        // The shape renderer and the particle effect template loaded in loadAssets hold native
        // resources; the null check covers disposal before loadAssets ran.
        super.dispose();
        shapeRenderer.dispose();
        if (explosionEffect != null) {
            explosionEffect.dispose();
        }
    }

    /**
     * Puts one label per entry of puzzleWords into three columns inside the lower band of height
     * topBarHeight, starting at font scale startScale and calling itself with a smaller scale
     * while the rows do not fit. puzzleWords must be set first; the method rebuilds wordLabels and
     * wordLabelTexts, which highlightFoundWords reads by matching index.
     */
    private void layoutWordLabels(float startScale) {
        // The group is made once and cleared on later calls, so each new level reuses the same
        // group on the stage instead of stacking another one.
        if (wordTable == null) {
            wordTable = new Group();
            wordTable.setSize(screenWidth, screenHeight);
            addActor(wordTable);
        }
        wordTable.clear();

        wordLabels = new ArrayList<>();
        wordLabelTexts = new ArrayList<>();

        float y = topBarHeight;
        float tablePrefWidth = screenWidth * 0.33f;
        float scale = startScale;

        // A one-character label at the trial scale gives the row height used for the fit test and
        // the row spacing below.
        Label workingWordLabel = new Label("X",
                findTextureRegion("wordLabelStyle"));
        workingWordLabel.setFontScale(scale);
        workingWordLabel.pack();

        // shrink the font scale until the word rows fit into the bottom panel
        if (layoutRetries < 40) {
            // Rows are estimated as words / 3, e.g. 15 words with a 90 px row give 450 px; with
            // topBarHeight 384 (a 1920 px screen) this is too tall, so the layout restarts at 0.9
            // of the scale and keeps shrinking by 0.9 until the total is at most topBarHeight or
            // 40 retries have been made.
            float totalHeight = workingWordLabel.getHeight() * (puzzleWords.size() / 3.0f);
            if (totalHeight > topBarHeight) {
                layoutRetries ++;
                layoutWordLabels(scale * 0.9f);
                return;
            }
        }
        // Reached both when the rows fit and when the 40 retries are used up; in the second case
        // the last, smallest scale is kept and the labels may overflow the band.
        layoutRetries = 0;

        // Non-Latin rows are packed at 92% of the trial height; the first row starts one spacing
        // below the top of the band.
        float labelSpacing = !FontManager.isLatin ? workingWordLabel.getHeight() * 0.92f : workingWordLabel.getHeight() ;
        y -= labelSpacing;

        // Counting from 1 makes i % 3 give 1, 2, 0 for the first, second and third word of every
        // row.
        for (int i = 1; i <= puzzleWords.size(); i++) {
            String rawText = puzzleWords.get(i - 1);

            String displayText = FontManager.isLatin ? rawText.toUpperCase() : rawText;

            Label label = new Label(
                    FontManager.getInstance().prepareText(displayText),
                    findTextureRegion("wordLabelStyle")
            );
            label.setFontScale(scale);
            label.pack();

            // Column centres are in units of w = a third of the screen width: remainder 1 gives
            // 1.5w (middle), 2 gives 0.5w (left), 0 gives 2.5w (right). On a 1080 px screen w =
            // 356.4, so the centres are 534.6, 178.2 and 891.0.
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

            // Each label is lowered by a sixth of its own height and centred on its column
            // position.
            float labelY = y - label.getHeight() / 6f;
            label.setPosition(colOffset - label.getWidth() / 2, labelY);
            // Labels start fully transparent and fade in over one second.
            label.getColor().a = 0;
            wordTable.addActor(label);
            wordLabels.add(label);
            // The stored text is the displayed form (upper case for Latin, before prepareText),
            // which is why highlightFoundWords compares it ignoring case.
            wordLabelTexts.add(displayText);

            label.addAction(Actions.fadeIn(1.0f));

            // The row moves down only after the third word of a row (remainder 0): by 1.12 times
            // the trial height for Latin text and 0.92 times otherwise.
            if (col == 0) {
                y -= FontManager.isLatin ? workingWordLabel.getHeight() * 1.12f : workingWordLabel.getHeight() * 0.92f;
            }
        }
    }

    /**
     * 92% of the screen width when BuildFlags.layoutMode is 1 and the XML config does not disable
     * the word-search margin, else the full width; e.g. 1080 px gives 993.6 px, which
     * initLevelState centres with a 43.2 px left offset.
     */
    private float getGridWidth() {
        if (BuildFlags.layoutMode == 1 && AppConfig.getInstance().getXmlData().getDisableWordSearchMargin() == 0)
            return screenWidth * 0.92f;
        return screenWidth;
    }

    /**
     * Called whenever the selection changes: clearActions cancels any fade, shake or rise still
     * running on the label, so the new text shows centred over searchBar, white and opaque.
     * currentSelection must not be null here.
     */
    public void updateCurrentWordLabel() {
        currentWordLabel.clearActions();
        currentWordLabel.setPosition(searchBar.getX(1), searchBar.getY(1), 1);
        currentWordLabel.getActor().setAlignment(1);
        currentWordLabel.getColor().a = 1.0f;
        currentWordLabel.getActor().setColor(Color.valueOf("#ffffff"));
        if (!FontManager.isLatin) {
            currentWordLabel.getActor().setText(
                    FontManager.getInstance().prepareText(currentSelection.getWord()));
        } else {
            currentWordLabel.getActor().setText(FontManager.getInstance().prepareText(
                    currentSelection.getWord().toUpperCase()));
        }
    }


    @Override
    public void draw() {
        // Particles are drawn once before the stage and again after it; each pass removes finished
        // effects through the iterator and frees them back to the pool, so a finished effect is
        // drawn at most in the pass that finds it complete.
        getBatch().begin();
        for (Iterator<ParticleEffectPool.PooledEffect> it = particles.iterator(); it.hasNext(); ) {
            ParticleEffectPool.PooledEffect emitter = it.next();
            emitter.draw(getBatch());
            if (emitter.isComplete()) {
                it.remove();
                emitter.free();
            }
        }

        // While topBarHeight is set, a black rectangle at 0.2 alpha covers the bottom band of that
        // height before super.draw(), so the word labels drawn by the stage appear on top of it.
        // The shape renderer takes the batch's projection so both use stage coordinates.
        if(topBarHeight != 0) {
            Gdx.gl.glEnable(3042);
            Gdx.gl.glBlendFunc(770, 771);
            shapeRenderer.setProjectionMatrix(getBatch().getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(0, 0, 0, 0.2f);
            shapeRenderer.rect(0, 0, screenWidth, topBarHeight);
            shapeRenderer.end();
            Gdx.gl.glDisable(3042);
        }
        getBatch().end();
        super.draw();
        getBatch().begin();
        for (Iterator<ParticleEffectPool.PooledEffect> it = particles.iterator(); it.hasNext(); ) {
            ParticleEffectPool.PooledEffect emitter = it.next();
            emitter.draw(getBatch());
            if (emitter.isComplete()) {
                it.remove();
                emitter.free();
            }
        }
        getBatch().end();
        // Effects advance by the frame delta only while the navigator is not paused; when paused
        // they stay frozen but are still drawn.
        if (!navigator.isPaused()) {
            for (Iterator<ParticleEffectPool.PooledEffect> it = particles.iterator(); it.hasNext(); ) {
                ParticleEffectPool.PooledEffect emitter = it.next();
                emitter.update(Gdx.graphics.getDeltaTime());

            }
        }
    }

    @Override
    public void animateProgressBar() {
        Tween in = Tween
                .to(progressBar2, 2, 0.5f)
                .target(1, 1).ease(TweenEquations.easeOutCubic);

        Tween out = Tween.to(progressBar2, 2, gameHost.getCurrentTime())
                .target(0, 1);

        Tween timerFinish = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                onAnimationEnd();
            }
        });

        Timeline.createSequence()
                .push(in).push(out).push(timerFinish)
                .start(tweenManager);
    }

    /**
     * Order matters: generateLevel must build grid, puzzleWords and wordList before sendWordList
     * and buildGrid read them. Search opens one second later, so drags during the letters' pop-in
     * are ignored, and the hint button appears after 1.5 s.
     */
    public void startLevel() {
        generateLevel();
        if (FontManager.isLatin) {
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
        // startLevel is deferred by 0.05 s on the game timer instead of running inside beginGame.
        addDelayedTask(navigator.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                startLevel();
            }
        }, 0.05f);

    }

    /**
     * Copies the live selection line into a new line marked found, inserts it at index
     * selectionCount and removes the live line; incrementing selectionCount keeps later lines
     * above this one. The path's tiles are tinted even when no live line exists.
     */
    public void animateFoundWord(TilePath selected) {
        selected.tintAll();

        if (selectionLine != null) {
            SelectionLine animateSelectionLine = new SelectionLine(this);
            animateSelectionLine.startPoint = new Vector2(selectionLine.startPoint.x, selectionLine.startPoint.y);
            animateSelectionLine.endPoint = new Vector2(selectionLine.endPoint.x, selectionLine.endPoint.y);
            animateSelectionLine.screen = this;
            animateSelectionLine.setPosition(selectionLine.getX(1), selectionLine.getY(1), 1);
            animateSelectionLine.thickness = selectionLine.thickness;
            animateSelectionLine.setRotation(selectionLine.getRotation());
            animateSelectionLine.markFound();
            getRoot().addActorAt(
                    selectionCount,
                    animateSelectionLine);
            animateSelectionLine.animateIn();
            dropAndRemoveActor(selectionLine);
            selectionLine = null;
        }
        selectionCount++;
    }

    /**
     * Turns the logical grid into screen actors: it sizes a square box per tile, moves gridRect
     * and the search bar to fit, picks one font scale for all letters and starts each letter's
     * pop-in tween. Needs grid, rows, columns, searchBar and currentWordLabel to be set; ends by
     * laying out the word labels.
     */
    public void buildGrid() {
        // Scale applied to each letter box: 0.98 for 8 rows, 0.93 for 9, 0.9 for 10; both script
        // branches use the same values, and any other row count keeps 0.98.
        float letterPadding = 0.98f;
        if (!FontManager.isLatin) {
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
        // Box size comes from the width alone, so the grid is square: a 993.6 px wide rect with 9
        // columns gives 110.4 px boxes and a 993.6 px tall grid.
        float gridBoxSize = gridRect.width / columns;
        float gridHeight = (rows * gridBoxSize);

        // gridRect is rebuilt with its height taken from the box size and its bottom placed so the
        // grid is centred vertically, then lowered by 1.5 search-bar heights scaled by
        // letterPadding.
        gridRect = new Rectangle(gridRect.x, (screenHeight / 2f) - (gridHeight / 2f + searchBar.getHeight() * letterPadding * 1.5f), gridRect.width, rows * gridBoxSize);
        // The search bar sits above the grid's top edge by 2.5 of its heights times letterPadding,
        // and the current-word label follows it.
        searchBar.setY(gridRect.y + gridRect.height + searchBar.getHeight() * letterPadding * 2.5f);
        currentWordLabel.setY(searchBar.getY(1), 1);

        String testStr = "X";
        if (!FontManager.isLatin) {
            testStr = context.getString(R.string.letter_dhad);
        }
        // A wide reference glyph at font scale 1 measures how much a letter must scale to fill one
        // box.
        Container<Label> testLabel = new Container<>(new Label(testStr, findTextureRegion("tempWordBoldLabelStyle")));
        ((Label) testLabel.getActor()).setFontScale(1);
        // E.g. a 110.4 px box and a 55.2 px glyph give 2.0; with 9 columns it is multiplied by 0.9
        // to 1.8, and a margin scale of 47 then yields 1.8 × 0.47 = 0.846.
        float fontScaleInit = gridBoxSize / testLabel.getPrefWidth() * 1;
        if (columns < 10) {
            float scaFactor = columns / 10f;
            fontScaleInit *= scaFactor;
        }

        float fontScaleOffset = 1;
        XMLData xmlDataType = AppConfig.getInstance().getXmlData();
        // The XML config gives a percentage: the char scale when the margin is disabled, the
        // margin char scale otherwise.
        int fontScaleIndex = xmlDataType.getDisableWordSearchMargin() == 1 ? xmlDataType.getWordSearchCharScale() :
                (xmlDataType.getWordSearchCharMarginScale());
        // Values outside 1..100 fall back to 42 (margin disabled) or 47 for Latin and 70 or 75 for
        // other scripts.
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
                // Row index maps to x and column index to y going down: row 2, column 3 with 110.4
                // px boxes lands at gridRect.x + 220.8 and the rect's top edge minus 331.2. These
                // bounds are what the touch handlers hit-test.
                PointF cellPixelPosition = new PointF(y * gridBoxSize, x * gridBoxSize);
                PointF pixelPos = new PointF(
                        cellPixelPosition.x + gridRect.x,
                        gridRect.y + gridRect.height - cellPixelPosition.y
                );
                Rectangle cellRect = new Rectangle(pixelPos.x, pixelPos.y, gridBoxSize, gridBoxSize);
                letterCell.bounds = cellRect;

                String character = letterCell.letter;

                if (FontManager.isLatin) {
                    character = character.toUpperCase();
                }

                letterCell.sprite = new LetterBox(character, "wordCharStyle");
                letterCell.sprite.setSize(gridBoxSize, gridBoxSize);
                letterCell.sprite.getActor().setSize(gridBoxSize, gridBoxSize);
                letterCell.sprite.getActor().setAlignment(1);
                letterCell.sprite.setOrigin(1);
                letterCell.sprite.getActor().setColor(Color.valueOf("#ffffff"));
                letterCell.sprite.getActor().setFontScale(fontScaleOffset * fontScaleInit);
                letterCell.sprite.setScale(letterPadding);
                // Fraction of the box height at which the letter's centre sits: 0.55 by default,
                // lowered for letters absent from R.array.chars and for the listed letters; later
                // checks override earlier ones.
                float offsetXOffset = 0.55f;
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
                letterCell.sprite.setPosition(cellRect.x + (cellRect.width * 0.5f), cellRect.y + (cellRect.height * offsetXOffset), 1);
                // Each letter starts invisible at twice its final scale, then after a delay of 0.1
                // s times RandomUtil.nextInt(3) fades in with tween type 3 over 0.4 s while
                // scaling back over 0.8 s, so letters pop in at staggered times.
                letterCell.sprite.getColor().a = 0;
                boardGroup.addActor(letterCell.sprite);
                delay = 0.1f * RandomUtil.nextInt(3);

                float startScale = letterCell.sprite.getScaleX();
                letterCell.sprite.setScale(startScale * 2f);
                Tween scaleTween = Tween.to(letterCell.sprite, 2, jumpTime)
                        .target(startScale, startScale)
                        .ease(TweenEquations.easeOutCubic);
                Timeline popTimeline = Timeline.createParallel()
                        .push(Tween.to(letterCell.sprite, 3, 0.4f).target(1))
                        .push(scaleTween);
                Timeline.createSequence()
                        .push(Tween.to(letterCell.sprite, -1, delay))
                        .push(popTimeline)
                        .start(tweenManager);



            }
        }
        // Word labels are laid out after the grid because buildGrid has just moved the grid and
        // search bar.
        layoutWordLabels(0.94f);
    }

    /**
     * Hands the sorted word list, with spaces removed, to ContentReportCache; startLevel calls it
     * only for Latin text.
     */
    public void sendWordList() {
        ArrayList<String> list = new ArrayList<>();
        for (String item : wordList) {
            list.add(item.replace(" ", "").replaceAll(" ", ""));
        }
        ContentReportCache.getInstance().setWords(list);
    }

    /**
     * Marks a found word: the label grows to 1.2 and turns green, then after 0.2 s rises by 0.65
     * of the search bar's height while fading out over one second.
     */
    public void animateCurrentWordIn() {
        currentWordLabel.setScale(1.2f);
        Color color2 = ColorPalette.fromRgb(84, 212, 39);
        currentWordLabel.getActor().setColor(color2);
        ParallelAction action1 = Actions.parallel(Actions.moveToAligned(currentWordLabel.getX(1),
                currentWordLabel.getY(1) + searchBar.getHeight() * 0.65f,
                1,
                1),
                Actions.fadeOut(1.0f));
        SequenceAction seqAction =
                Actions.sequence(Actions.delay(0.2f), action1);
        currentWordLabel.addAction(seqAction);
    }

    /**
     * The level is won only when every placed path is complete; search is disabled and the timer
     * stopped at once so no further drag or hint can change the result before onLevelWon runs 0.2
     * s later.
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
     * Any previous line is removed first, so only one live selection line exists. Non-Latin lines
     * are lowered by 0.7% of the screen width.
     */
    public void startSelectionLine() {
        if (selectionLine != null) {
            dropAndRemoveActor(selectionLine);
            selectionLine = null;
        }
        selectionLine = new SelectionLine(this);
        selectionLine.startPoint = new Vector2(selectionStart.x, selectionStart.y);
        selectionLine.endPoint = new Vector2(selectionEnd.x, selectionEnd.y);
        selectionLine.screen = this;
        selectionLine.setPosition(selectionStart.x, selectionStart.y - (FontManager.isLatin ? 0 : screenWidth * 0.007f), 1);
        selectionLine.refresh();
        getRoot().addActorAt(
                selectionCount,
                selectionLine);

        selectionLine.animateIn();
    }

    /**
     * Builds a level in place: sets rows, columns, maxWordLength and easyLevel from currentLevel,
     * then places words into a fresh grid and fills the rest with random letters. It loops until
     * every word found a path and hasNoAmbiguity passes, so the grid, placedWords and word lists
     * are only final when it returns.
     */
    public void generateLevel() {
        // level settings
        easyLevel = false;
        // Level table: 1–2 give an 8×8 grid marked easy, 3–5 8×8, 6–8 9×9, 9–11 9×9 with
        // maxWordLength 12, 12–14 10×10, and 15 and above 10×10 with maxWordLength 12; e.g. level
        // 7 gives 9×9 with 9.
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
        // Every pass asks the generator for new words and starts from an empty grid, so a failed
        // attempt leaves nothing behind.
        while (!validLevel) {
            boolean levelValid = true;
            puzzleWords = wordGenerator.getWords(currentLevel, rows, maxWordLength);
            wordList = new ArrayList<>(puzzleWords);
            // Longer words are placed first, while the grid still has the most free lines.
            Collections.sort(wordList, new Comparator<String>() {
                @Override
                public int compare(final String first, final String second) {
                    return second.length() - first.length();
                }
            });
            placedWords = new ArrayList<>();

            // The outer list gets one empty row per index first, so grid.set(y, ...) below has a
            // slot to replace.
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
            // Spaces are stripped before placement, so multi-word entries occupy one unbroken line
            // of tiles.
            for (String text : wordList) {
                text = text.replaceAll(" ", "");
                TilePath path = findWordPath(text);
                // A word with no fitting path fails the attempt, but the loop goes on so the grid
                // is still completed; the outer loop then discards it.
                if (path == null) {
                    levelValid = false;
                    continue;
                }
                path.renderer = this;
                // The path's tiles come from the grid, so writing each letter updates the shared
                // grid tile; the set call stores that same tile back at its position.
                for (int index = 0; index < path.tiles.size(); index++) {
                    Tile letterCell = path.tiles.get(index);
                    letterCell.letter = text.substring(index, index + 1);
                    grid.get(letterCell.gridPosition.row).set(letterCell.gridPosition.column, letterCell);
                }
                placedWords.add(path);
            }
            fillEmptyCells();
            // The ambiguity check runs only on attempts where every word was placed.
            if (levelValid) {
                validLevel = hasNoAmbiguity();
            }
        }
    }

    /**
     * Greys out every label whose text, with spaces removed, equals the current selection's word
     * ignoring case; labels and texts are matched by list index.
     */
    public void highlightFoundWords() {
        int index = 0;
        for (String text : wordLabelTexts) {
            text = text.replaceAll(" ", "");
            if (text.equalsIgnoreCase(currentSelection.getWord())) {
                Label label = wordLabels.get(index);
                label.setColor(ColorPalette.fromRgb(94, 108, 133));
            }
            index++;
        }
    }

    public void onHintDone() {
        // Reached from onLevelWon one second after the win effects start; it ends the level
        // through gameHost.
        gameHost.finishLevel();
    }

    ImageButton hintButton;
    int hintsUsed;

    /**
     * Builds the hint button from two tinted sprites for the up and down states, places it at the
     * search bar's height near the right screen edge and fades it in over 0.4 s. It is added to
     * the stage once per level by startLevel's delayed task.
     */
    public void createHintButton() {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        hintButton = new ImageButton(style);

        Sprite sprite = gameHost
                .loadSprite(
                        "word_search/search_hintBtn.png");
        sprite.setColor(ColorPalette.fromRgb(255,209,23));
        hintButton.getStyle().up = new SpriteDrawable(
                sprite);
        Sprite sprite2 = gameHost
                .loadSprite(
                        "word_search/search_hintBtnP.png");
        sprite2.setColor(ColorPalette.fromRgb(255,209,23));
        hintButton.getStyle().down = new SpriteDrawable(
                sprite2);
        gameHost
                .applySpriteSize(
                        hintButton,
                        "word_search/search_hintBtn.png");
        hintButton.setOrigin(1);
        hintButton.setPosition(screenWidth - hintButton.getWidth() * 0.2f, searchBar.getY(1), 1);
        hintButton.getColor().a = 0;
        hintButton
                .addListener(new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x,
                            float y, int pointer,
                            int button) {
                        super.touchUp(event, x, y, pointer, button);
                        // The click runs on touchUp, after the superclass handling of that event.
                        onHintButtonClicked();
                    }
                });
        hintButton.setTransform(true);
        addActor(hintButton);
        Label buttonTextLabel = new Label(FontManager.getInstance().prepareText(context.getString(R.string.hint)),
                findTextureRegion("wordBoldLabelStyle"));
        buttonTextLabel.pack();
        // The caption sits at 38% of the button width and its vertical centre, raised by 4% of its
        // height for non-Latin text.
        buttonTextLabel.setPosition(hintButton.getWidth() * 0.38f,
                hintButton.getHeight() / 2 + (FontManager.isLatin ? 0 : buttonTextLabel.getHeight() * 0.04f),
                1);
        buttonTextLabel.setColor(ColorPalette.fromRgb(42, 42, 42));
        hintButton.addActor(buttonTextLabel);

        hintButton.addAction(Actions.fadeIn(0.4f));
    }

    @Override
    public void refreshTutorialPosition() {
        // When the level was not won, the time is used up and tries remain, the saved level drops
        // by one but never below 1.
        if (!levelComplete && gameHost.getCurrentTime() <= 0 && gameHost.getTries() > 0) {
            if (currentLevel > 1) {
                currentLevel --;
            }
            PlayerManager.getInstance().saveGameLevel(currentLevel, gameId);
        }
    }

    /**
     * Fades the search bar to alpha 0.3529412 over one second; fadeSearchBar uses the same alpha
     * for its flash colours.
     */
    public void showSearchBar() {
        searchBar.addAction(Actions.alpha(
                0.3529412f, 1));
    }

    /**
     * Replaces every tile whose letter is still empty with a new tile holding a random letter at
     * the same position; tiles already used by words keep their object.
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
     * completePerc is the ratio of progressBar2's scaleX to progressBarFill's. The level advances,
     * capped at 16, only when that ratio is at least 0.3 and at most 3 hints were used.
     */
    public void onLevelWon() {
        float completePerc = progressBar2.getScaleX() / progressBarFill.getScaleX();
        if (completePerc >= 0.3 && hintsUsed <= 3) {
            if (currentLevel < 16) currentLevel++;
            PlayerManager.getInstance().saveGameLevel(currentLevel, gameId);
        }

        // Base score per grid size (10000 for 8 rows, 14000 for 9, 17000 for 10) shrinks by the
        // share hintsUsed / maxWordLength; e.g. 9 rows, maxWordLength 9 and 3 hints give 14000 −
        // 4666 = 9334.
        int over = 10000 -
                (int) ((float) hintsUsed / maxWordLength * 10000);
        if (rows == 9) over = 14000 -
                (int) ((float) hintsUsed / maxWordLength * 14000);
        if (rows == 10) over = 17000 -
                (int) ((float) hintsUsed / maxWordLength * 17000);

        // all words were revealed by hints
        if (hintsUsed == maxWordLength) over = 0;
        // The base is then multiplied by the bar ratio: 9334 at a ratio of 0.5 adds 4667.
        int score = (int) (completePerc * over);
        gameHost.addScore(score);
        gameHost.setWordCount(maxWordLength);

        // All top and search bar art fades out over 0.2 s while the answer mark is shown at the
        // grid's centre.
        topBar2.addAction(Actions.alpha(0, 0.2f));
        if (searchBarLight != null) {
            searchBarLight.addAction(Actions.fadeOut(0.2f));
        }
        progressBar2.addAction(Actions.fadeOut(0.2f));
        progressBarFill.addAction(Actions.fadeOut(0.2f));
        searchBar.addAction(Actions.fadeOut(0.2f));
        lastTouchPoint = new PointF(gridRect.x + gridRect.width * 0.5f, gridRect.y + gridRect.height * 0.5f);
        showAnswerMark(true);

        playChimeSound();

        addDelayedTask(navigator.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                onHintDone();
            }
        }, 1);
    }

    @Override
    public void startBoardAnimations() {
        topBar2
                .addAction(Actions.alpha(0.3137255f, 0.3f));
        if (searchBarLight != null) {
            searchBarLight
                    .addAction(Actions.alpha(0.3137255f, 0.3f));
        }
        progressBarFill
                .addAction(Actions.alpha(0.15686275f, 0.3f));
        progressBar2
                .addAction(Actions.sequence(
                        Actions.fadeIn(0.3f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                animateProgressBar();
                                return true;
                            }
                        }));
    }

    /**
     * Tries every start tile in each of the eight Direction values at indices 0 to 7 and keeps the
     * lines of the word's length that matchesInput accepts; lines also accepted by containsInput
     * go into a second list. Returns null when no line fits, else a random candidate.
     */
    TilePath findWordPath(String text) {
        boolean evenDirectionsOnly = false;
        if (easyLevel) {
            // On level 1, when getRandomIndex() is at most 90, only directions at even indices in
            // Direction.values() are allowed.
            if (currentLevel == 1 && getRandomIndex() <= 90) {
                evenDirectionsOnly = true;
            }
        }
        ArrayList<TilePath> validPaths = new ArrayList<>();
        ArrayList<TilePath> partialPaths = new ArrayList<>();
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
        // When some candidate also passes containsInput and getRandomIndex() is at most 30, the
        // pick comes from those; otherwise from all candidates.
        if (partialPaths.size() > 0 && uniqueIndex <= 30) {
            return partialPaths.get(RandomUtil.nextInt(partialPaths.size()));

        } else {
            return validPaths.get(RandomUtil.nextInt(validPaths.size()));

        }
    }

    /**
     * Snaps a drag from start to end onto one of the eight directions. length is the larger
     * coordinate gap, and for gaps above 2 each coordinate may miss the exact line by one: start
     * (2,2) to end (5,3) gives length 3, threshold 1, and only the first check passes, so the
     * result is DIRECTION_E.
     */
    TilePath.Direction getDirection(GridPosition start, GridPosition end) {
        int s1 = start.row;
        int s2 = start.column;
        int e1 = end.row;
        int e2 = end.column;
        int length = Math.max(StrictMath.abs(s1 - e1), StrictMath.abs(s2 - e2));
        int threshold = length > 2 ? 1 : 0;
        TilePath.Direction direction = TilePath.Direction.DIRECTION_NULL;
        // A drag that has not left its tile counts as DIRECTION_E, which with length 0 yields a
        // one-tile path.
        if (s1 == e1 && s2 == e2) {
            return TilePath.Direction.DIRECTION_E;
        }
        // Checks run in a fixed order and a later match overwrites an earlier one; start (0,0) to
        // end (3,2) fails the first test (column gap 2) and passes the DIRECTION_SE one.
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
        // DIRECTION_NULL when no direction lies within the threshold; touchDragged ignores such
        // moves.
        return direction;
    }

    /**
     * Random filler letter drawn from randomChars, set in initLevelState.
     */
    Tile randomCharCell(GridPosition gridPosition) {
        return new Tile(randomChars[RandomUtil.nextInt(randomChars.length)], gridPosition);
    }

    /**
     * Latin layouts use a to z; other layouts read the letter set from the random_chars resource
     * array.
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
     * Builds the straight path from start toward end using the snapped direction and the larger
     * coordinate gap; e.g. (2,2) to (5,3) yields tiles (2,2), (3,2), (4,2), (5,2).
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
     * Collects length + 1 grid tiles from start in one direction, or returns null when the end
     * tile falls outside the grid.
     */
    TilePath buildLine(GridPosition start, TilePath.Direction direction, int length) {
        int s1 = start.row;
        int s2 = start.column;
        int e1 = 0, e2 = 0;
        int s1IncrementPerVal = 0, s2IncrementPerVal = 0;
        // Steps per direction as (row, column): E (+1, 0), SE (+1, +1), S (0, +1), SV (−1, +1), V
        // (−1, 0), NV (−1, −1), N (0, −1), NE (+1, −1).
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
            // DIRECTION_NULL leaves end and steps at 0, so the bounds check passes and the path
            // repeats the start tile length + 1 times.
            case DIRECTION_NULL:
                break;
        }
        // Only the end needs checking: the start is inside the grid and every tile between lies on
        // the straight line between them.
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
     * Returns true when the letter is not in the chars resource array; buildGrid uses it only to
     * pick a vertical offset of 0.5.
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
     * A grid is accepted only if, for every placed word, no straight line of the word's length in
     * any of the eight directions spells that word ignoring case unless it is the placed path
     * itself; one extra occurrence rejects the whole attempt.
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
        // Called once per word found by dragging, so each such word adds 300 points.
        gameHost.addScore(300);
    }

    public void enableSearch() {
        searchEnabled = true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Input y counts from the top of the screen; subtracting from the stage height gives stage
        // coordinates for hit-testing the tile bounds.
        Vector2 touchPoint = selectionEnd = new Vector2(x, getHeight() - y);
        touchMoved = false;
        touchStartCount = 0;
        if (!searchEnabled) {
            return false;
        }
        // A second finger cannot start a new selection while one drag is running.
        if (dragging) {
            return false;
        }
        touchPointer = pointer;
        currentWordLabel.setScale(1);
        for (int row = 0; row < rows; row++) {
            ArrayList<Tile> horizontalCells = grid.get(row);
            for (int col = 0; col < columns; col++) {
                Tile cell = horizontalCells.get(col);
                // On the touched tile, any old selection is reset and a new line and a one-tile
                // selection start there, with a pop sound.
                if (cell.bounds.contains(touchPoint)) {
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
                    TilePath newSelection = buildPath(activeCell.gridPosition, activeCell.gridPosition);
                    // The current selection is replaced only when the new one-tile path differs
                    // from it.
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
        // pulseScale grows by 0.025 per selected tile, e.g. 4 tiles give 1.1.
        pulseScale = 1;
        if (currentSelection != null) {
            pulseScale += currentSelection.tiles.size() * 0.025f;
        }
        SoundManager.getInstance().playSound(SoundAssets.effectsChannel, "soundFX/pop0.mp3", 0.7f);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        Vector2 touchPoint = selectionEnd = new Vector2(x, getHeight() - y);
        // Only the finger that started the drag is followed, and only while its line exists.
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
                    if (cell.bounds.contains(touchPoint)) {
                        dragCell = cell;
                        // Each move recomputes the path from the start tile to the tile under the
                        // finger, so the selection always stays a straight line from where the
                        // drag began.
                        TilePath.Direction direction = getDirection(activeCell.gridPosition, cell.gridPosition);
                        if (direction != TilePath.Direction.DIRECTION_NULL
                                && buildPath(activeCell.gridPosition, dragCell.gridPosition) != null
                                && selectionLine != null) {
                            TilePath newSelection = buildPath(activeCell.gridPosition, dragCell.gridPosition);
                            Tile lastTile = newSelection.getLastTile();
                            // Because rows run along x, horizontal moves keep the start's y and
                            // vertical moves keep the start's x; diagonal lines are snapped toward
                            // the last tile's centre by snapEnd.
                            switch (direction) {
                                case DIRECTION_E:
                                case DIRECTION_V:
                                    selectionLine.endPoint = new Vector2(selectionEnd.x, selectionLine.startPoint.y);
                                    selectionLine.refresh();
                                    break;
                                case DIRECTION_N:
                                case DIRECTION_S:
                                    selectionLine.endPoint = new Vector2(selectionLine.startPoint.x, selectionEnd.y);
                                    selectionLine.refresh();
                                    break;
                                case DIRECTION_SE:
                                case DIRECTION_SV:
                                case DIRECTION_NV:
                                case DIRECTION_NE:
                                    selectionLine.snapEnd(selectionEnd, lastTile.getCenter());
                            }
                            // Colours are reset and the sound plays only when the finger reaches a
                            // path different from the previous one.
                            if (!currentSelection.samePathAs(newSelection)) {
                                resetWordSelections();
                                playPopSound();
                                currentSelection = newSelection;
                            }
                            newSelection.resetTint();
                            updateCurrentWordLabel();
                            for (TilePath path : placedWords) {
                                // A word counts as found when the selection matches its path in
                                // either direction and it is not yet complete.
                                if ((path.samePathAs(currentSelection) || path.isReverseOf(currentSelection)) && !path.complete) {
                                    path.complete = true;
                                    path.highlightAll();
                                    selectionLine.endPoint = lastTile.getCenter();
                                    selectionLine.refresh();
                                    // When the word was dragged backwards, the selection's tiles
                                    // are reversed so the label shows the word in reading order.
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
                                    // Ending the drag here keeps touchUp from treating the release
                                    // as a miss.
                                    touchPointer = -1;
                                    dragging = false;
                                }
                            }
                        }
                        // Set whenever the finger is over any grid tile, whether or not a word
                        // matched.
                        wordFound = true;
                    }
                }
            }
            // Dragging off the grid cancels the selection: line, tint, label and drag state are
            // all cleared.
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


    public void fadeSearchBar() {
        // Feedback for a released drag that found nothing: wrong sound, the search bar flashes red
        // and fades back to the base colour over 0.5 s, and the label shakes by 5% of the bar
        // width before fading out.
        SoundManager.getInstance().playWrongSound(SoundAssets.effectsChannel);
        Color cc = ColorPalette.getBaseColor();
        cc.a = 0.3529412f;
        Color tc = Color.RED.cpy();
        tc.a = 0.3529412f;
        searchBar.setColor(tc);
        searchBar.addAction(Actions.color(cc, 0.5f));

        SequenceAction fadeAction = Actions.sequence(
                Actions.moveTo(currentWordLabel.getX() + searchBar.getWidth() * 0.05f, currentWordLabel.getY(), 0.08f),
                Actions.moveTo(currentWordLabel.getX() - searchBar.getWidth() * 0.05f, currentWordLabel.getY(), 0.08f),
                Actions.parallel(
                        Actions.moveTo(currentWordLabel.getX(), currentWordLabel.getY(), 0.08f),
                        Actions.fadeOut(0.3f)));
        currentWordLabel.addAction(fadeAction);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        new Vector2(x, getHeight() - y);
        // A drag still active at release found no word, because a found word already ends the drag
        // in touchDragged.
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

    public void onHintButtonClicked() {
        Analytics.getInstance().logEvent("WordSearchHintAttempt");
        final SharedPreferences sp = ((AlrilinApplication) context.
                getApplicationContext())
                .getPrefs();
        // Once the player has confirmed a hint, the stored flag makes later clicks reveal hints
        // without asking again.
        int alertShown = sp.getInt("searchHintAlert", 0);
        if (alertShown == 1) {
            revealHint();
            return;
        }
        if (!searchEnabled) {
            return;
        }
        // No dialog is shown when every word is already complete.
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
        try {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(-1, R.string.hint_will_deduct,
                    R.string.no,
                    R.string.yes);

            confirmDialog.onYesClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog callbacks run on the Android UI thread, so game-state changes are
                    // posted to the game thread.
                    postToGameThread(new Runnable() {
                        @Override
                        public void run() {
                            disableInput();
                            revealHint();
                        }
                    });
                    // The flag is saved synchronously with commit, so it holds even if the app
                    // stops right after the click.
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
                    postToGameThread(WordSearchScreen.this::disableInput);
                }
            };
            confirmDialog.show(gameHost.getFragment().getActivity().getFragmentManager(),
                    MessageDialog.class.getName());
            Analytics.getInstance().logEvent("WordSearchHintAlert");
        } catch (IllegalStateException e) {
        } catch (Exception e) {
            // Other failures are sent to crash reporting; an IllegalStateException from showing
            // the dialog is dropped without a report.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Runs right after the dialog is shown or skipped, whichever branch ran above.
        enableInput();
    }

    /**
     * Completes the first incomplete word in placedWords order: draws its line from first to last
     * tile centre, charges 150 points and counts the hint for the score and level advance in
     * onLevelWon. Does nothing while search is disabled or when every word is complete.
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

        // Any drag in progress is abandoned so the revealed word's line is not moved by a finger
        // still down.
        touchPointer = 0;
        dragging = false;
        Tile startTile = word.tiles.get(0);
        Tile endTile = word.getLastTile();
        selectionStart = startTile.getCenter();
        selectionEnd = endTile.getCenter();
        startSelectionLine();
        word.complete = true;
        // A new TilePath over the word's tiles carries its state, so highlightFoundWords can match
        // the label.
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
     * Takes an effect from the pool, scales it and each emitter's x and y high values by 0.7 of
     * the current scale, tints it white and starts it at coord; draw() updates and frees it.
     */
    public void spawnParticles(PointF coord) {
        ParticleEffectPool.PooledEffect emitter = explosionPool.obtain();
        emitter.scaleEffect(getCurrentScale() * 0.7f);
        Iterator effectIterator = emitter.getEmitters().iterator();

        while (effectIterator.hasNext()) {
            ParticleEmitter effect = (ParticleEmitter) effectIterator.next();
            float lowMin = effect.getXScale().getHighMax();
            float lowMax = effect.getYScale().getHighMax();
            effect.getXScale().setHigh(lowMin * getCurrentScale() * 0.7f);
            effect.getYScale().setHigh(lowMax * getCurrentScale() * 0.7f);
            Color cc = Color.valueOf("#ffffff");
            effect.getTint().setColors(new float[]{cc.r, cc.g, cc.b});
            effect.getTransparency().setScaling(new float[]{getCurrentScale(), getCurrentScale(),
                    getCurrentScale(), getCurrentScale()});
        }
        emitter.setPosition(coord.x, coord.y);

        particles.add(emitter);
        emitter.start();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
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

        // Textures come from the word_search folder plus the current game's asset folder.
        loadTempTextures("word_search/"
                + gameHost
                .getGameInfo().assetFolder);
        // Registers the label styles used elsewhere by name: wordLabelStyle for the word list,
        // wordCharStyle for grid letters, wordBoldLabelStyle for the hint caption and
        // tempWordBoldLabelStyle for the current word and glyph measuring.
        getAtlas().add("wordLabelStyle", FontFactory.getInstance().createLabelStyle(
                FontFactory
                        .getInstance()
                        .createFont("romanStyle", -2,
                                1),
                ColorPalette.getTextColor()));
        if (FontManager.isLatin) {
            getAtlas().add("wordCharStyle", FontFactory.getInstance().createLabelStyle(
                    FontFactory
                            .getInstance()
                            .createFont("fonts/ProximaNova-Regular.otf", -2,
                                    1.1f),
                    ColorPalette.getTextColor()));
        } else {
            getAtlas().add("wordCharStyle", FontFactory.getInstance().createLabelStyle(
                    FontFactory
                            .getInstance()
                            .createFont("romanStyle", -2,
                                    1.1f),
                    ColorPalette.getTextColor()));
        }
        getAtlas().add("wordBoldLabelStyle", FontFactory.getInstance().createLabelStyle(
                FontFactory
                        .getInstance()
                        .createFont("gameLabelExtraBoldStyle", -2,
                                FontManager.isLatin ? 0.9f : 0.85f),
                ColorPalette.getTextColor()));
        getAtlas().add("tempWordBoldLabelStyle", FontFactory.getInstance().createLabelStyle(
                FontFactory
                        .getInstance()
                        .createFont(FontManager.isLatin ? "gameLabelExtraBoldStyle" : "gameLabelSuperBoldStyle", -2,
                                1),
                ColorPalette.getTextColor()));
        explosionEffect = new ParticleEffect();
        explosionEffect.load(Gdx.files.internal("ball_army/explode"),
                Gdx.files
                .internal("ball_army"));

        // The pool starts empty and keeps at most 10 freed effects for reuse.
        explosionPool = new ParticleEffectPool(explosionEffect, 0, 10);
        particles = new Array<>();
    }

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
        // Levels below 1 are raised to 1; a player who has played this game before and would start
        // at level 1 starts at level 6 instead.
        if (currentLevel <= 0) currentLevel = 1;
        if (SoundManager.getInstance().hasPlayedBefore(gameId) &&
                currentLevel <= 1) {
            currentLevel = 6;
        }
        // Keeps the level this session started at.
        startLevel2 = currentLevel;

        placedWords = new ArrayList<>();
        grid = new ArrayList<>();
        randomChars = getAlphabet();
        wordGenerator = ReminderPrefs.getInstance();
        wordGenerator.init(context);

        topBar2 = new Image(gameHost.createPanel(
                AssetNames.Panel.TOP_BAR, 1.1f));
        gameHost.fitPanel(
                topBar2,
                AssetNames.Panel.TOP_BAR, 1.1f);
        // The top bar is stretched to twice its height downward from its top-left origin.
        topBar2.setScaleY(2);
        topBar2.setColor(
                ColorPalette.getBaseColor());
        topBar2.setOrigin(0, 1);
        topBar2.setWidth(screenWidth);
        topBar2.setPosition(0, screenHeight, 10);
        topBar2.getColor().a = 0;
        addActor(topBar2);

        progressBar2 = new Image(gameHost.loadSprite("sudoko/barBigFull2.png"));
        gameHost
                .applySpriteSize(
                        progressBar2,
                        "sudoko/barBigFull2.png");
        progressBar2.setWidth(screenWidth - screenWidth * 0.04f);
        progressBar2.setOrigin(0, 0.5f);
        progressBar2
                .setColor(ColorPalette.fromRgb(63, 176, 248));
        progressBar2.getColor().a = 0;
        progressBar2
                .setPosition(
                        progressBar2.getWidth() * 0.02f,
                        screenHeight - topBar2.getHeight() * 0.9f);

        addActor(progressBar2);
        progressBarFill = new Image(gameHost.loadSprite("sudoko/barBigFull2.png"));
        gameHost
                .applySpriteSize(
                        progressBarFill,
                        "sudoko/barBigFull2.png");
        progressBarFill.setWidth
                (screenWidth - screenWidth * 0.04f);
        progressBarFill.setOrigin(0, 0.5f);
        progressBarFill
                .setPosition(
                        progressBar2.getX(1),
                        progressBar2.getY(1), 1);
        progressBarFill.getColor().a = 0;
        // The second bar shares progressBar2's centre and is inserted just before it, so it draws
        // behind; onLevelWon compares the two bars' x scales.
        getRoot().addActorBefore(progressBar2,
                progressBarFill);

        topBarHeight = screenHeight * 0.2f;

        searchBar = new Image(gameHost.loadSprite("word_search/searchBar.png"));
        gameHost.applySpriteSize(searchBar,
                "word_search/searchBar.png");
        searchBar.setColor(
                ColorPalette.getBaseColor());
        searchBar.getColor().a = 0;
        searchBar
                .setPosition(
                        screenWidth * 0.5f,
                        topBar2.getY(2) - topBar2.getHeight() - searchBar.getHeight() * 1.1f,
                        1);
        // Index 0 puts the search bar behind every other root actor.
        getRoot().addActorAt(0,
                searchBar);

        currentWordLabel = new Container<>(new Label("",
                findTextureRegion("tempWordBoldLabelStyle")));
        ((Label) currentWordLabel.getActor()).setFontScale(0.92f);
        currentWordLabel.getActor().setWidth(searchBar.getWidth());
        currentWordLabel
                .setPosition(
                        searchBar.getX(1),
                        searchBar.getY(1),
                        1);
        currentWordLabel.getActor().setAlignment(1);
        currentWordLabel.setTransform(true);
        addActor(currentWordLabel);

        // Initial grid area: centred horizontally with getGridWidth, from topBarHeight up to 2.4
        // top-bar heights below the top; buildGrid later recomputes its height from the width.
        gridRect = new Rectangle((screenWidth - getGridWidth()) / 2.0f,
                topBarHeight,
                getGridWidth(),
                screenHeight - topBarHeight - topBar2.getHeight() * 2.4f);
        // On tablets the area is narrower, 74% of the screen width starting at 13%, and starts at
        // 1.2 times topBarHeight.
        if (!context.getResources().
                getBoolean(R.bool.not_tablet)) {
            gridRect = new Rectangle(screenWidth * 0.13f,
                    topBarHeight * 1.2f,
                    screenWidth * 0.74f,
                    screenHeight - topBarHeight - topBar2.getHeight() * 2.7f);
        }
    }

    /**
     * Each placed path refreshes its tile colours, so tiles of an abandoned selection go back to
     * their normal or found colours.
     */
    public void resetWordSelections() {
        for (TilePath path : placedWords) {
            path.updateColors();
        }
    }
}
