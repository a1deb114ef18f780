package app.colormatch;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.analytics.RandomUtil;
import app.core.ContentReportCache;
import app.core.InstallTracker;
import app.core.PlayerManager;
import app.game.WordPairCard;
import app.game5.GamePlayScreen;

import config.GameConfig;

import fonts.FontFactory;

import questions.AppGlobals;
import questions.ColorPalette;

/**
 * Word pairs (type 41): a board of hexagon cards, each with a word, every word with its partner on
 * another card (app.game.WordPairCard). A tap picks a card, a second tap on it puts it back; a tap
 * on the picked card's partner takes both cards off the board, a tap on another card shakes both
 * back. A pair found pays (2 x level + 0.5) x 50. A board cleared without a miss raises the level
 * (a bigger board from the next one: 3 pairs at level 1, up to 6), one with two misses or more
 * lowers it. The game lasts its time (120 s): GameScreen hands the time-out to the scene, whose
 * cards left then show their faces and go before the game ends. The pairs are the plain data of
 * word_pairs/pairs.txt, a pair a line, the two words split by '|'; the pairs shown go to the
 * content report.
 */
public class WordPairsScreen extends GamePlayScreen {
    static final String PAIRS = "word_pairs/pairs.txt";
    static final String CARD = "word_pairs/hexWhite.png";
    /** Alpha of a card's back face (WordPairCard.rotation). */
    static final float BACK_ALPHA = 0.35f;
    static final float COLUMN_STEP = 215f, ROW_STEP = 190f;

    public ArrayList<WordPairCard> cards = new ArrayList<>();
    public WordPairCard selected;
    public int level;
    public boolean inputEnabled, started, over;
    int boardMisses;
    ArrayList<String[]> pairs, unused;
    ArrayList<String> shownPairs = new ArrayList<>();

    public WordPairsScreen(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
        AppGlobals.context = context;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        preloadTexture(CARD);
        preloadTexture("word_pairs/hexWhiteBorder.png");
        preloadTexture("word_pairs/hexBlurEmpty.png");
        getAtlas().add("wordPairsLabelStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("gameLabelBoldStyle", -2, 1), ColorPalette.white()));
        pairs = readPairs();
        unused = new ArrayList<>(pairs);
    }

    @Override
    public void refreshTutorialPosition() {
        super.refreshTutorialPosition();
        level = Math.max(1, levelIndex);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        buildBoard();
        if (started) showBoard();
    }

    /** The countdown is over: the first board's cards pop in. */
    @Override
    public void startLevel() {
        started = true;
        showBoard();
    }

    /** Lays the board's cards out in columns of a honeycomb, the words of its pairs in random places. */
    void buildBoard() {
        int pairCount = Math.min(6, level + 2);
        ArrayList<WordPairCard> board = new ArrayList<>();
        for (int i = 0; i < pairCount; i++) {
            if (unused.isEmpty()) unused.addAll(pairs);
            String[] pair = unused.remove(RandomUtil.nextInt(unused.size()));
            WordPairCard first = makeCard(pair[0], pair[1]);
            WordPairCard second = makeCard(pair[1], pair[0]);
            first.partner = second;
            second.partner = first;
            board.add(first);
            board.add(second);
            shownPairs.add(pair[0] + " - " + pair[1]);
        }
        int rows = (board.size() + 2) / 3;
        float top = screenHeight * 0.47f + (rows - 1) * ROW_STEP / 2f;
        while (!board.isEmpty()) {
            int slot = cards.size();
            WordPairCard card = board.remove(RandomUtil.nextInt(board.size()));
            int column = slot % 3, row = slot / 3;
            float x = screenWidth / 2f + (column - 1) * COLUMN_STEP;
            float y = top - row * ROW_STEP - (column == 1 ? ROW_STEP / 2f : 0);
            card.setPosition(x, y, Align.center);
            cards.add(card);
            addActor(card);
        }
        boardMisses = 0;
    }

    WordPairCard makeCard(String word, String partnerWord) {
        final WordPairCard card = new WordPairCard();
        card.scene = this;
        card.word = word;
        card.altWord = partnerWord;
        card.setName(word);
        Sprite hex = model.loadRegion(CARD);
        card.getStyle().imageUp = new SpriteDrawable(hex);
        card.setSize(hex.getWidth(), hex.getHeight());
        card.setTransform(true);
        card.rotation = BACK_ALPHA;
        card.initLayout();
        card.getColor().a = card.rotation;
        card.setScale(0);
        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onCardTapped(card);
            }
        });
        return card;
    }

    /** The board's cards pop in, each after its own short delay, and then take taps. */
    void showBoard() {
        inputEnabled = true;
        for (WordPairCard card : cards) {
            card.scheduleFlipBack();
        }
    }

    public void onCardTapped(WordPairCard card) {
        if (!inputEnabled || over || card.locked || !card.flipPending) return;
        if (selected == null) {
            selected = card;
            card.toggleFlip();
        } else if (selected == card) {
            selected = null;
            card.toggleFlip();
        } else if (selected.partner == card) {
            correctCount++;
            model.addScore((int) ((level * 2 + 0.5) * 50));
            card.locked = true;
            selected.locked = true;
            card.toggleFlip();
            selected.hideAfterDelay();
            selected = null;
            showAnswerMark(true);
        } else {
            wrongCount++;
            boardMisses++;
            card.instant = true;
            card.toggleFlip();
            selected.playMatchAnimation();
            selected = null;
            showAnswerMark(false);
        }
    }

    /** A card of a found pair has shrunk away. */
    public void onCardFinished(WordPairCard card) {
        dropCard(card);
    }

    /** A card left at the time-out has shown its face and faded. */
    public void removeCard(WordPairCard card) {
        dropCard(card);
    }

    void dropCard(WordPairCard card) {
        card.remove();
        if (!cards.remove(card) || !cards.isEmpty()) return;
        if (over) {
            model.finishGame();
            return;
        }
        // The board is cleared: the level follows the misses on it.
        if (boardMisses == 0) {
            level = Math.min(10, level + 1);
        } else if (boardMisses >= 2) {
            level = Math.max(1, level - 1);
        }
        PlayerManager.getInstance().storeBestLevel(level, gameId);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                if (over) return;
                buildBoard();
                showBoard();
            }
        }, 0.3f);
    }

    /**
     * The time is out (GameScreen hands it to the scene for this type): the cards left show their
     * faces and go, the pairs shown go to the content report, and the game ends.
     */
    @Override
    public void onLevelStart() {
        if (over) return;
        over = true;
        inputEnabled = false;
        ContentReportCache.getInstance().setWordList(new ArrayList<>(shownPairs));
        InstallTracker.getInstance().recordWordPairs(shownPairs);
        if (cards.isEmpty()) {
            model.finishGame();
            return;
        }
        for (WordPairCard card : new ArrayList<>(cards)) {
            // A card of a pair just found is already on its way off.
            if (card.locked) continue;
            card.locked = true;
            card.showMatchEffect();
        }
    }

    ArrayList<String[]> readPairs() {
        ArrayList<String[]> read = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(PAIRS), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] pair = line.trim().split("\\|");
                if (pair.length == 2) {
                    read.add(pair);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(PAIRS + " can't be read", e);
        }
        return read;
    }
}
