package app.colormatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrilin.android.AlrilinApplication;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import app.analytics.RandomUtil;
import app.game.PinballTable;
import app.game.PinballTarget;
import app.game5.GamePlayScreen;

import config.GameConfig;

import fonts.FontFactory;
import fonts.FontManager;

import questions.ColorPalette;

/**
 * The pinball (type 6): a ball shot from the table's launch pin (the one with the pointer) runs
 * straight over the board and turns at each double bumper; the player taps the ring pin where it
 * will stop, then the ball runs. The table (app.game.PinballTable) keeps the run's rules and tells
 * how it went: setInputEnabled(true) once a right end pin has lit the ring, setInputEnabled(false)
 * after a wrong one. A right answer pays 50 for each ring pin the sweep lights and raises the
 * level (a bigger board, more bumpers; from level 4 the bumpers show only for a moment before the
 * ball's pointer), a wrong one lowers it. The game is untimed: it ends after its rounds. A new
 * player first plays the table's three tutorial steps.
 */
public class Game extends GamePlayScreen {
    /** Points for each ring pin that a right answer lights. */
    static final int PIN_POINTS = 50;

    public final long soundContext = nameHash;
    public PinballTable table;
    public int boardLevel = 1;
    public boolean tutorial;
    public int tutorialStep;
    /** The table's templates: board cells (side 0), corners (2), ring pins (3) and bumpers (4 and 5). */
    public Array<Array<PinballTarget>> grid;
    public int boardSize;
    Container<Label> message;

    public Game(Context context, GameConfig gameConfig, int gameType) {
        super(context, gameConfig, gameType);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        String[] images = {"gridPin", "gridPinBack", "gridPinBottomLeft", "gridPinBottomRight", "gridPinTopLeft",
                "gridPinTopRight", "pinCircle", "pinCircleWhite", "pinCircleOutlined", "pinLeft", "pinRight",
                "pinLeftWhite", "pinRightWhite", "pinPointer", "pinPointerEmpty", "pinBall", "noteUp", "launchArrow"};
        for (String image : images) {
            preloadTexture("pinball/" + image + ".png");
        }
        getAtlas().add("pinballTextStyle", FontFactory.getInstance().withColor(FontFactory.getInstance().createStyle("gameLabelBoldStyle", -2, 1), ColorPalette.white()));
    }

    /** The tutorial plays for a new player, and once when the game intro or pause popup asks for it. */
    @Override
    public void refreshTutorialPosition() {
        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
        tutorial = prefs.getInt("tutorialPinball", 0) == 0;
        if (prefs.getInt("forceTutorialPinball", 0) == 1) {
            tutorial = true;
            prefs.edit().putInt("forceTutorialPinball", 0).commit();
        }
        boardLevel = Math.max(1, levelIndex);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        newRound();
    }

    /** Level 1 and 2: 3x3 boards, 3 and 4: 4x4, then 5x5; one bumper more each level, up to six. */
    void buildBoard() {
        int level = tutorial ? 1 + tutorialStep : boardLevel;
        boardSize = level <= 2 ? 3 : level <= 4 ? 4 : 5;
        int size = boardSize + 2;
        grid = new Array<>();
        for (int i = 0; i < size; i++) {
            Array<PinballTarget> row = new Array<>();
            for (int j = 0; j < size; j++) {
                PinballTarget t = new PinballTarget();
                boolean edgeRow = i == 0 || i == size - 1, edgeCol = j == 0 || j == size - 1;
                t.side = edgeRow && edgeCol ? 2 : edgeRow || edgeCol ? 3 : 0;
                row.add(t);
            }
            grid.add(row);
        }
        for (int b = Math.min(level, 6); b > 0; ) {
            PinballTarget t = grid.get(1 + RandomUtil.nextInt(boardSize)).get(1 + RandomUtil.nextInt(boardSize));
            if (t.side == 0) {
                t.side = 4 + RandomUtil.nextInt(2);
                b--;
            }
        }
        // The launch pin: a ring pin whose pointer faces the board (0 right, 1 left, 2 down, 3 up).
        int place = RandomUtil.nextInt(4 * boardSize), edge = place / boardSize, at = 1 + place % boardSize;
        PinballTarget launch = edge == 0 ? grid.get(at).get(0) : edge == 1 ? grid.get(at).get(size - 1)
                : edge == 2 ? grid.get(size - 1).get(at) : grid.get(0).get(at);
        launch.flashing = true;
        launch.bonusTier = edge;
    }

    void newRound() {
        buildBoard();
        table = new PinballTable(1f);
        table.rows = boardSize;
        table.cols = boardSize;
        table.grid = grid;
        table.game = this;
        table.tutorial = tutorial;
        table.tutorialStep = tutorialStep;
        table.wallHint = tutorial ? tutorialStep == 2 : boardLevel >= 4;
        table.buildPins();
        table.setPosition(screenWidth / 2f - table.getBoardWidth() / 2f, screenHeight * 0.45f - table.getBoardHeight() / 2f);
        addActor(table);
        table.startRound();
    }

    /** A ring pin the player tapped: the ball runs from the launch pin. */
    public void onPinTapped(PinballTarget pin) {
        pin.launch();
    }

    /**
     * The table's round is over: true once a right end pin has lit the ring, false after a wrong
     * one.
     */
    public void setInputEnabled(boolean right) {
        if (table == null) return;
        if (tutorial) {
            tutorialStep++;
            if (tutorialStep > 2) {
                tutorial = false;
                ((AlrilinApplication) context.getApplicationContext()).getPrefs().edit().putInt("tutorialPinball", 1).commit();
            }
        } else {
            if (right) {
                correctCount++;
                model.addScore(PIN_POINTS * (4 * boardSize - 2));
                boardLevel++;
            } else {
                wrongCount++;
                boardLevel = Math.max(1, boardLevel - 1);
            }
            if (model.getCurrentRound() == model.getTotal()) {
                table = null;
                model.finishRound();
                return;
            }
            model.nextRound();
        }
        hideCards();
        table = null;
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                newRound();
            }
        }, 1f);
    }

    /** The table leaves once the player has seen where the ball stopped. */
    public void hideCards() {
        if (table != null && !table.hasActions()) {
            table.addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.3f), Actions.removeActor()));
        }
    }

    /** A tutorial message above the table. */
    public void showMessage(String text) {
        chooseCategoryOne();
        message = new Container<>(new Label(FontManager.getInstance().prepareText(text), findTextureRegion("pinballTextStyle")));
        message.setPosition(screenWidth / 2f, screenHeight * 0.8f, Align.center);
        message.getColor().a = 0;
        message.addAction(Actions.fadeIn(0.2f));
        addActor(message);
    }

    /** Hides the tutorial message (the name the table calls it by). */
    public void chooseCategoryOne() {
        if (message != null) {
            message.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
            message = null;
        }
    }

    /** A right answer: the message and the start-point note go. */
    public void clearOverlay() {
        chooseCategoryOne();
        if (table != null && table.note != null) {
            table.note.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
            table.note = null;
        }
    }
}
