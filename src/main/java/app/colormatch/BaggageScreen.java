/*
 * Runs a memory round themed as airport baggage. Target city names appear on bags, a randomly
 * chosen mini-game plays as a distraction, and the player then picks the remembered cities from a
 * mixed grid. Control moves through tween and timer callbacks: onPrepare leads to showBoard,
 * startRound, animateBags, showCityLabels and showPlayLabel. The first confirm press runs
 * animateBoardIn, finishRound and spawnActor, and the mini-game calls back finishGame or
 * dismissActor, which leads to refillCities and the answer grid. The second press scores the
 * answer, and hideCityButtons hands over to showNextRound; the checking flag tells submitAnswer
 * which of these two presses it is handling.
 */
package app.colormatch;

import bag.game.BagPlaneScreen;
import bag.game.BagPuzzleScreen;
import bag.game.SpeedMatchScene;
import config.GameConfig;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import fonts.FontFactory;
import fonts.FontManager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui.ImageButton;

import widgets.ButtonTouchListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.analytics.RandomUtil;
import app.core.AppConfig;
import app.core.Analytics;
import app.core.GameManager;
import app.core.InstallTracker;
import app.core.PlayerManager;
import app.game5.GamePlayScreen;
import questions.Assets.AssetNames;
import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundManager;
import canvas.GameCanvasImpl;
import dialogs.StarAboutDialog;

public class BaggageScreen extends GamePlayScreen {
    /**
     * level selects the row used by pickCities (1 to 11) and the bag count; cityCount is how many
     * targets are memorised, keptCount how many of them reappear in the answer grid, totalCities
     * the grid size; mistakes counts failed rounds since the last level change; multiplier scales
     * the per-answer bonus in onShowHook.
     */
    int level, cityCount, keptCount, totalCities, mistakes, multiplier;
    /**
     * checking is false while the memorise phase's continue button is up and true while the answer
     * grid's confirm button is up; resultWon and transitionPending decide which path onFirstChoice
     * and onSecondChoice take.
     */
    boolean checking, resultWon, transitionPending;
    Image questionLabel, confirmLabel, hintIcon, pressCitiesLabel;
    private Image boardBottom;
    ImageButton confirmButton;
    /**
     * Group holding the top piece, one bottom row, and the extra rows and lid that buildBags adds,
     * so the whole board slides in and out as one actor.
     */
    Group board;
    /**
     * At most one of these three mini-game stages is set at a time; act and draw forward frames to
     * whichever is non-null, and onMiniGameFinished nulls it after sliding it away.
     */
    BagPuzzleScreen luggageActor;
    BagPlaneScreen planeActor;
    SpeedMatchScene airdropActor;
    /**
     * Slot of every mini-game spawned in this game, in order; spawnActor reads only the last two
     * entries.
     */
    ArrayList<Integer> recentPicks;
    /**
     * Slot of the current mini-game: 0 builds luggageActor, 1 planeActor, 2 airdropActor, in both
     * spawnActor and onMiniGameFinished.
     */
    int slot;
    String[] easyCities, hardCities;
    /**
     * usedCities collects every target picked so far this game; targetCities holds this round's
     * targets; displayCities is the answer grid in button order; correctCities, wrongCities and
     * missedCities are filled by submitAnswer; selectedCities tracks the player's toggles.
     */
    ArrayList<String> usedCities, targetCities, displayCities, correctCities, wrongCities, missedCities, selectedCities;
    /**
     * cityButtons, and cityCardLabels below, run parallel to displayCities by index; infoButtons,
     * like cityLabels, belongs to the bag phase and holds entries only in right-to-left layouts.
     */
    ArrayList<ImageButton> cityButtons, infoButtons;
    ArrayList<Image> cityLabels, cityCardLabels, bags;

    /**
     * Only forwards to the superclass; all round state is built later in initGame.
     */
    public BaggageScreen(Context context, GameConfig gameConfig, int level) {
        super(context, gameConfig, level);
    }

    /**
     * Replaces the shared confirm button each time it is called, from initGame, showConfirmButton
     * and showPlayLabel, so listeners and tweens from the previous phase cannot act on the new
     * button.
     */
    private void createSubmitButton() {
        if (confirmButton != null) {
            // Pending tweens are killed before removal; otherwise a running tween would keep
            // driving the detached button.
            tweens.killTarget(confirmButton);
            confirmButton.clear();
            confirmButton.remove();
        }
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        confirmButton = new ImageButton(style);
        TextureRegion nextOff = host.getSprite("controllerImages/purpleWideBtn.png");
        TextureRegion nextOn = host.getSprite("controllerImages/purpleWideBtnP.png");
        confirmButton.getStyle().up = new TextureRegionDrawable(nextOff);
        confirmButton.getStyle().down = new TextureRegionDrawable(nextOn);
        host.registerActor(confirmButton, AssetNames.SUBMIT_BUTTON);

        confirmButton.addListener(new ButtonTouchListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // The setting chooses whether a press fires on touch down (1) or touch up (0);
                // each handler checks a different value, so one tap submits once.
                if (AppConfig.getInstance().getSettings().getOnGameBtnTouch() == 1) {
                    submitAnswer();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (AppConfig.getInstance().getSettings().getOnGameBtnTouch() == 0) {
                    submitAnswer();
                }
            }
        });
        // Alignment 1 is libGDX Align.center. The button starts hidden and fully transparent, and
        // callers show it and fade it in.
        confirmButton.setPosition(screenWidth * 0.5f, screenHeight * 0.08f, 1);
        confirmButton.getColor().a = 0;
        confirmButton.setVisible(false);
        addActor(confirmButton);
    }

    @Override
    public void act(float delta) {
        // The screen's own actors update first; while paused, the mini-game stage is not advanced.
        super.act(delta);
        if (navigator.isPaused()) return;
        if (airdropActor != null) airdropActor.act(delta);
        if (luggageActor != null) luggageActor.act(delta);
        if (planeActor != null) planeActor.act(delta);
    }

    /**
     * Adds the answer-grid button for displayCities index col, plus its name label. Buttons sit
     * two per row: even indices go in the right column and odd ones in the left, and each row
     * steps down by 1.2 button heights.
     */
    void addCityButton(int col) {
        Image i = new Image(host.getSprite(AssetNames.cityButton()));
        host.registerActor(i, AssetNames.cityButton());

        float posX = screenWidth * 0.5f + i.getWidth() * 0.52f;
        float negX = screenWidth * 0.5f - i.getWidth() * 0.52f;
        float posY;
        // The top row is raised as the grid grows so the block stays near the centre. Seven or
        // eight cities give four rows starting 1.5 heights above centre, five or six give three
        // rows from 1 height, and fewer give two rows from 0.5.
        if (displayCities.size() >= 7) {
            posY = screenHeight * 0.5f + i.getHeight() * 1.5f;
        } else if (displayCities.size() >= 5) {
            posY = screenHeight * 0.5f + i.getHeight() * 1f;
        } else
            posY = screenHeight * 0.5f + i.getHeight() * 0.5f;

        final ImageButton b = new ImageButton(new ImageButton.ImageButtonStyle());
        b.getStyle().imageUp = new TextureRegionDrawable(host.getSprite(AssetNames.cityButton()));
        b.getStyle().imageDown = new TextureRegionDrawable(host.getSprite(AssetNames.cityButtonPressed()));
        host.registerActor(b, AssetNames.cityButton());
        b.setToggleable(true);
        b.addListener(new ButtonTouchListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if(AppConfig.getInstance().getSettings().getOnGameBtnTouch() == 1){
                    // col is fixed per button, and the 0..7 bound covers every index because
                    // totalCities is at most 8.
                    if (col >= 0 && col<=7)
                        toggleCity(col);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(AppConfig.getInstance().getSettings().getOnGameBtnTouch() == 0){
                    if (col >= 0 && col<=7)
                        toggleCity(col);
                }
            }
        });
        // Transparent until the fadeIn action added below.
        b.getColor().a = 0;

        // The button is first placed one width further out than its resting column and then slides
        // inward, so even columns enter from the right and odd columns from the left.
        float targetX = 0;
        if (col % 2 == 0) {
            targetX = posX + i.getWidth() * 1f;
        } else
            targetX = negX - i.getWidth() * 1f;

        float targetY = posY;
        // The row is col / 2: columns 0-1 stay at posY, 2-3 drop 1.2 heights, 4-5 drop 2.4, and
        // 6-7 drop 3.6.
        if (col >= 6) {
            targetY -= i.getHeight()*1.2f * 3f;
        } else if (col >= 4) {
            targetY -= i.getHeight()*1.2f * 2f;
        } else if (col >= 2)
            targetY -= i.getHeight()*1.2f;
        b.setPosition(targetX, targetY, 1);
        addActor(b);
        b.setOrigin(1);

        b.addAction(Actions.fadeIn(0.15f));
        if (col % 2 == 0) {
            targetX = posX;
        } else
            targetX = negX;
        // The tween's two target values put the button's left edge half a width left of targetX on
        // its current y, centring it on the column; the slide takes 0.3 s with cubic ease-out.
        Tween a = Tween.to(b, 1, 0.3f);
        a.target(targetX - b.getWidth() / 2f, b.getY()).ease(TweenEquations.easeOutCubic).start(tweens);

        // The label sprite is looked up by the city name itself; loadAssets registered a texture
        // for every easy and hard city under its own name.
        TextureRegion r = host.getSprite(displayCities.get(col));
        Image city = new Image(r);
        city.setOrigin(1f, 0.5f);
        city.setColor(ColorPalette.rgb(200, 235, 247));
        city.getColor().a = 0;
        // By default the label is centred 0.4 button widths right of the column. In right-to-left
        // layouts, alignment 8 (left) anchors its left edge 0.4 widths left of the column instead.
        city.setPosition(targetX + i.getWidth() * 0.4f - city.getWidth() / 2f, targetY, 1);

        if (FontManager.rtl) {
            city.setOrigin(0f, 0.5f);
            city.setPosition(targetX - i.getWidth() * 0.4f, targetY, 8);
        }

        // Shrink the city label to fit the button if needed
        float scaleX = 1f;
        // Narrows the label in 0.05 steps until it fits 65% of the button width. Example: a
        // 200-wide label on a 250-wide button has a limit of 162.5, so scaleX goes 0.95, 0.9,
        // 0.85, 0.8 and stops at 0.8 (width 160); y is re-centred on each step.
        while (city.getWidth() * scaleX > b.getWidth() * 0.65f) {
            scaleX -= 0.05f;
            city.setScaleX(scaleX);
            city.setY(targetY - (city.getHeight() * scaleX) / 2f);
        }

        fitToSize(city);
        city.setTouchable(Touchable.disabled);
        addActor(city);
        // The 0.2 s delay lets the button finish most of its 0.3 s slide before its label fades
        // in.
        city.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.3f)));

        // Adding the button and label in the same call keeps both lists index-aligned with
        // displayCities, which toggleCity and the show*City methods rely on.
        cityButtons.add(b);
        cityCardLabels.add(city);
    }

    /**
     * Scales each bag up from zero, starting one every 0.075 s, with a card sound timed to each
     * start; only the last bag's sequence ends by calling showCityLabels. With 7 bags the last one
     * starts at 0.45 s and finishes its 0.2 s scale at 0.65 s.
     */
    void animateBags() {
        SoundManager.getInstance().playOnce("soundFX/airport.mp3");
        float delay = 0f;
        for (int i = 0; i < bags.size(); i++) {
            final Image b = bags.get(i);
            // Origin 18 is top-right in libGDX Align (2 | 16) and 10 is top-left, so each bag
            // grows out of that corner.
            b.setOrigin(18);
            if(FontManager.rtl) {
                b.setOrigin(10);
            }
            b.setScale(0);
            Tween y = Tween.to(b, 2, 0.2f).target(1f, 1f).ease(TweenEquations.easeOutCubic);

            // The first tween in the sequence lasts exactly delay and only holds back the scale
            // tween pushed after it.
            BaseTween a = Timeline.createSequence().push(Tween.to(b, -1, delay)).push(y);

            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    playCardSound();
                }
            }, delay);

            // For the last bag, the sequence is rebuilt with a trailing callback and replaces the
            // one built above before anything starts.
            if (i == bags.size() - 1)
                a = Timeline.createSequence().push(Tween.to(b, -1, delay)).push(y).push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        showCityLabels();
                    }

                }));

            a.start(tweens);
            // Stagger between bag starts; the sound task and the tween both use the same delay
            // value.
            delay += 0.075f;
        }
    }

    /**
     * Ends the memorise phase. The board returns to its resting height over 0.2 s, a whoosh plays,
     * the board drops below the screen in 0.1 s, and then finishRound removes it and launches a
     * mini-game.
     */
    void animateBoardIn() {
        Tween t = Tween.to(board, 1, 0.2f).target(screenWidth * 0.5f - board.getWidth() / 2f, screenHeight * 0.92f - board.getHeight()).ease(TweenEquations.easeOutCubic);

        Tween tt = Tween.to(board, 1, 0.1f).target(screenWidth * 0.5f - board.getWidth() / 2f, 0 - board.getHeight());

        Timeline.createSequence().push(t).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                playWhooshSound();
            }

        })).push(tt).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                finishRound();
            }

        })).start(tweens);

    }

    /**
     * Needs board and boardBottom from buildBoard. Adds one board row per bag inside the board
     * group, stacked downward, closes the stack with a lid, and creates the bag images on the
     * screen itself at scale 0 until animateBags.
     */
    void buildBags() {
        bags = new ArrayList<>();
        cityLabels = new ArrayList<>();
        infoButtons = new ArrayList<>();
        int bagLength;
        // Seven bags below level 11 and eight at level 11, matching the eight targets pickCities
        // sets there; showCityLabels indexes bags by target index.
        if (level < 11)
            bagLength = 7;
        else
            bagLength = 8;

        Image last = null;
        for (int i = 0; i < bagLength; i++) {
            last = new Image(host.getTexture(AssetNames.BOARD_ROW, 1.1f));
            host.scaleTo(last, AssetNames.BOARD_ROW, 1.1f);
            last.setColor(com.badlogic.gdx.graphics.Color.valueOf("#" + "2F2671"));
            last.setOrigin(0.5f, 1f);
            // Rows are stretched to 1.3 times their scaled height, and the stacking below uses
            // this stretched height.
            last.setHeight(last.getHeight() * 1.3f);
            board.addActor(last);
            // Row i's bottom sits i + 1 row heights below boardBottom's bottom edge, in board
            // coordinates.
            last.setPosition(board.getWidth() * 0.5f - last.getWidth() / 2f, boardBottom.getY(4) - ((i + 1) * last.getHeight()));

            Image i2 = new Image(host.getTexture(AssetNames.BAG, 1.1f));
            host.scaleTo(i2, AssetNames.BAG, 1.1f);
            i2.getColor().a = 0.39215687f;
            i2.setOrigin(1f, 1f);

            // Bags are stage actors positioned from the board's current y: the first sits 1.7
            // board heights below the board's bottom edge, and each next bag is 1.1 bag heights
            // lower.
            float finalPosY = board.getY(4) - board.getHeight() * 1.7f - (i * i2.getHeight() * 1.1f);
            i2.setPosition(screenWidth * 0.5f - i2.getWidth() / 2f, finalPosY);
            i2.setScale(0);
            bags.add(i2);
            addActor(i2);

        }

        Image lid = new Image(host.getTexture(AssetNames.BOARD_BOTTOM, 1.1f));
        host.scaleTo(lid, AssetNames.BOARD_BOTTOM, 1.1f);
        lid.setColor(com.badlogic.gdx.graphics.Color.valueOf("#" + "2F2671"));
        // Alignment 10 (top-left) puts the lid's top at the last row's bottom; the loop runs at
        // least seven times, so last is set.
        lid.setPosition(0f, last.getY(4), 10);
        board.addActor(lid);
    }

    /**
     * Creates a fresh board from a top piece and one row, sized to their combined height, parked
     * near the top and hidden. It is inserted at index 0 of the root so every other actor draws
     * over it.
     */
    void buildBoard() {
        board = new Group();
        Image topBottom = new Image(host.getTexture(AssetNames.BOARD_TOP, 1.1f));
        host.scaleTo(topBottom, AssetNames.BOARD_TOP, 1.1f);
        topBottom.setColor(com.badlogic.gdx.graphics.Color.valueOf("#" + "2F2671"));
        topBottom.setPosition(0f, 0f);

        boardBottom = new Image(host.getTexture(AssetNames.BOARD_ROW, 1.1f));
        host.scaleTo(boardBottom, AssetNames.BOARD_ROW, 1.1f);
        boardBottom.setColor(com.badlogic.gdx.graphics.Color.valueOf("#" + "2F2671"));

        // Alignment 10 places boardBottom's top-left corner at the top piece's bottom edge, so the
        // row hangs directly under it.
        boardBottom.setPosition(0f, topBottom.getY(4), 10);

        board.setSize(boardBottom.getWidth(), boardBottom.getHeight() + topBottom.getHeight());

        board.addActor(topBottom);
        board.addActor(boardBottom);

        board.setPosition(screenWidth / 2f - board.getWidth() / 2f, screenHeight * 0.9f - board.getHeight());
        board.setVisible(false);
        getRoot().addActorAt(0, board);
    }

    /**
     * Removes the board and everything created by buildBags and showCityLabels, then nulls those
     * lists; buildBags must run again before any of them is touched.
     */
    void clearBoard() {
        board.remove();
        for (int i = 0; i < bags.size(); i++)
            bags.get(i).remove();

        for (int i = 0; i < cityLabels.size(); i++)
            cityLabels.get(i).remove();

        for (int i = 0; i < infoButtons.size(); i++)
            infoButtons.get(i).remove();

        bags = null;
        cityLabels = null;
        infoButtons = null;
    }

    /**
     * Drops the round's answer lists and removes the grid actors; displayCities and usedCities are
     * kept. The loop relies on cityButtons and cityCardLabels having one entry per displayed city,
     * which addCityButton guarantees.
     */
    void clearLists() {
        targetCities = null;
        correctCities = null;
        wrongCities = null;
        missedCities = null;
        selectedCities = null;

        for (int i = 0; i < displayCities.size(); i++) {
            cityButtons.get(i).remove();
            cityCardLabels.get(i).remove();
        }
    }

    /**
     * Linear scan using String.equals; the list must be non-null, and an empty list returns false.
     */
    boolean containsCity(String city, ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(city))
                return true;
        }
        return false;
    }

    /**
     * Every failed round counts, and each second failure since the last level change drops the
     * level by one, never below 1. Because increaseLevel resets the counter, level 6 with two
     * failures in a row becomes 5 with mistakes back at 0. The level is stored on every call.
     */
    void decreaseLevel() {
        mistakes++;
        if (level > 1) {
            if (mistakes >= 2) {
                level--;
                mistakes = 0;
            }
        }
        PlayerManager.getInstance().storeBestLevel(level, index);
    }

    /**
     * Stops grid taps from changing the selection while the results are revealed.
     */
    void disableCityButtons() {
        for (int i = 0; i < cityButtons.size(); i++)
            cityButtons.get(i).setTouchable(Touchable.disabled);
    }

    void finishRound() {
        // Pauses music before the board is cleared and the mini-game stage is spawned.
        SoundManager.getInstance().pauseMusic(SoundManager.soundOn);
        clearBoard();
        spawnActor();
    }

    void hideButtons() {
        confirmLabel.setVisible(false);
        confirmButton.setVisible(false);
    }

    /**
     * Fades the grid away: after 0.1 s, even-index buttons slide one width right and odd ones one
     * width left while fading, matching the side they entered from. showNextRound runs at 0.35 s,
     * once they are gone.
     */
    void hideCityButtons() {
        pressCitiesLabel.addAction(Actions.fadeOut(0.4f));

        for (int i = 0; i < cityCardLabels.size(); i++) {
            cityCardLabels.get(i).addAction(Actions.fadeOut(0.1f));

            ImageButton b = cityButtons.get(i);
            float targetX = b.getX() - b.getWidth();
            if (i % 2 == 0)
                targetX = b.getX() + b.getWidth();

            MoveToAction y = Actions.moveTo(targetX, b.getY(), 0.2f);
            AlphaAction p = Actions.fadeOut(0.2f);
            b.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.1f), y), Actions.sequence(Actions.delay(0.1f), p)));
        }

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showNextRound();
            }
        }, 0.35f);

    }

    @Override
    public void disableControls() {
        SoundManager.getInstance().stopMusic(SoundManager.soundOn);
        pauseButton.setTouchable(Touchable.disabled);
        soundButton.setTouchable(Touchable.disabled);
    }

    @Override
    public void onFirstChoice() {
        if (!host.isReady())
            return;

        if (transitionPending) {
            transitionPending = false;
            if (!resultWon)
                onShowHook();
            else
                onEnter();
        }
    }

    @Override
    public void onSecondChoice() {
        if (!host.isReady())
            return;

        if (transitionPending) {
            transitionPending = false;
            if (resultWon)
                onShowHook();
            else
                onEnter();
        }
    }

    /**
     * A perfect round clears the failure counter and raises the level, capped at 11, then stores
     * it.
     */
    void increaseLevel() {
        mistakes = 0;
        if (level < 11)
            level++;
        PlayerManager.getInstance().storeBestLevel(level, index);
    }

    /**
     * Returns 0 when the name is absent. The results lists only hold names taken from
     * displayCities, so their lookups find a real index.
     */
    int indexOfCity(String city) {
        for (int i = 0; i < displayCities.size(); i++) {
            if (displayCities.get(i).equals(city))
                return i;
        }
        return 0;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().load(nameHash, "soundFX/correct6.mp3", "soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/airding.mp3", "soundFX/card.wav", "soundFX/multiplier4.mp3");
        SoundManager.getInstance().loadSound(nameHash, "soundFX/space.mp3");

        String folder = "baggage/" + host.getConfig().variant;
        preloadRegion(folder);
        preloadTexture("baggage/infoCircleBtn.png");
        preloadTexture("baggage/infoCircleBtnP.png");

        registerTexture("questionLabel", LabelFactory.getInstance().createLabel(context.getString(R.string.remember_these_cities), -2f, FontManager.rtl ? 0.95f : 1.1f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));
        registerTexture("playLabel", LabelFactory.getInstance().createLabel(context.getString(R.string.continue_w), -2f, 1.0f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
        registerTexture("pressCitiesLabel", LabelFactory.getInstance().createLabel(context.getString(R.string.press_cities), -2f, 1.0f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));
        registerTexture("confirm", LabelFactory.getInstance().createLabel(context.getString(R.string.enter), -2f, 1.0f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));

        preloadTexture("controllerImages/gameFlatBtn.png");
        preloadTexture("controllerImages/gameFlatBtnP.png");
        preloadTexture("controllerImages/gameBlueBtn.png");
        preloadTexture("controllerImages/gameBlueBtnP.png");

        // Must precede the two loops, which read easyCities and hardCities.
        loadCityNames();
        for (String cityName : easyCities) {
            registerTexture(cityName, LabelFactory.getInstance().createLabel(cityName, -2f, 0.98f, ContextCompat.getColor(context, R.color.colorWhite), "romanStyle"));
        }
        for (String cityName : hardCities) {
            registerTexture(cityName, LabelFactory.getInstance().createLabel(cityName, -2f, 0.98f, ContextCompat.getColor(context, R.color.colorWhite), "romanStyle"));
        }

        getAtlas().add("numberLabelStyle", FontFactory.getInstance().createStyle(FontFactory.getInstance().createFont(-3, 1.1f), ColorPalette.defaultColor()));
        preloadTexture("speed_match_imgs/whiteCard.png");

        String correctText = context.getString(R.string.correct);
        // In right-to-left layouts the correct and wrong captions are upper-cased before being
        // rendered.
        if (FontManager.rtl)
            correctText = correctText.toUpperCase();
        registerTexture("correct", LabelFactory.getInstance().createLabel(correctText, -3f, 0.69f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelExtraBoldStyle"));
        String wrongText = context.getString(R.string.wrong);
        if (FontManager.rtl)
            wrongText = wrongText.toUpperCase();
        registerTexture("wrong", LabelFactory.getInstance().createLabel(wrongText, -3f, 0.69f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelExtraBoldStyle"));
        getAtlas().add("wrong", FontFactory.getInstance().createStyle(FontFactory.getInstance().createFont(-3, 0.7f), ColorPalette.defaultColor()));

        // The two instruction strings are registered under their own localised text as keys.
        registerTexture(context.getString(R.string.press_bags_from_small_to_big), LabelFactory.getInstance().createTextLabel(context.getString(R.string.press_bags_from_small_to_big), -2f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));
        registerTexture(context.getString(R.string.press_bags_from_big_to_small), LabelFactory.getInstance().createTextLabel(context.getString(R.string.press_bags_from_big_to_small), -2f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));


    }

    @Override
    public void initGame() {
        super.initGame();
        isQuickMode = true;
        PlayerManager.getInstance();
        multiplier = 1;

        usedCities = new ArrayList<>();
        recentPicks = new ArrayList<>();

        if (levelIndex == 1) {
            level = 1;
        } else
            level = levelIndex;

        level = level - 1;
        if (GameManager.getInstance().isUnlocked(index) && level <= 1)
            level = 5;
        else if (level <= 1)
            level = 2;

        // Order matters: buildBags reads board and boardBottom, and pickCities fills targetCities
        // for showCityLabels later.
        buildBoard();
        pickCities();
        buildBags();

        questionLabel = new Image(getRegion("questionLabel"));
        questionLabel.setOrigin(1f, 0.5f);
        // Right-aligns the prompt 0.3 board widths right of centre, vertically 0.68 board heights
        // below the board's centre; right-to-left layouts move it to 0.26 board widths from the
        // left.
        questionLabel.setPosition(screenWidth * 0.5f + board.getWidth() * 0.3f - questionLabel.getWidth(), board.getY(1) - board.getHeight() * 0.68f - questionLabel.getHeight() / 2f);

        if (FontManager.rtl) {
            questionLabel.setPosition(board.getWidth() * 0.26f, board.getY(1) - board.getHeight() * 0.68f - questionLabel.getHeight() / 2f);
        }

        fitToSize(questionLabel);

        questionLabel.getColor().a = 0;
        addActor(questionLabel);

        hintIcon = new Image(host.getSprite(AssetNames.HINT_ICON));
        host.registerActor(hintIcon, AssetNames.HINT_ICON);
        hintIcon.setColor(ColorPalette.defaultColor());
        // The hint icon is centred 0.1 board widths in from the board's right edge (left edge in
        // right-to-left layouts), level with the prompt's centre.
        hintIcon.setPosition(board.getX() + board.getWidth() - board.getWidth() * 0.1f, questionLabel.getY() + questionLabel.getHeight() / 2f, 1);
        if (FontManager.rtl) {
            hintIcon.setPosition(board.getX() + board.getWidth() * 0.1f, questionLabel.getY() + questionLabel.getHeight() / 2f, 1);
        }
        hintIcon.getColor().a = 0;
        addActor(hintIcon);

        createSubmitButton();

        // Cleared at game start; submitAnswer records each round's correct and missed cities into
        // it.
        InstallTracker.getInstance().reset();
    }

    public void onMiniGameFinished() {
        // Slides the active mini-game stage below the screen over 0.15 s; a trailing action then
        // nulls its field so act and draw stop forwarding to it. refillCities builds the answer
        // grid 0.3 s later.
        playWhooshSound();
        if (slot == 0)
            luggageActor.addAction(Actions.sequence(Actions.moveTo(0, -screenHeight, 0.15f), new Action() {
                @Override
                public boolean act(float delta) {
                    luggageActor = null;
                    return true;
                }
            }));
        else if (slot == 2) {
            airdropActor.addAction(Actions.sequence(Actions.moveTo(0, -screenHeight, 0.15f), new Action() {
                @Override
                public boolean act(float delta) {
                    airdropActor = null;
                    return true;
                }
            }));
        } else if (slot == 1)
            planeActor.addAction(Actions.sequence(Actions.moveTo(0, -screenHeight, 0.15f), new Action() {
                @Override
                public boolean act(float delta) {
                    planeActor = null;
                    return true;
                }
            }));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                refillCities();
            }
        }, 0.3f);

    }

    @Override
    public void onEnter() {
        streak = 0;
        showAnswerMark(false);
        GameManager.getInstance().playWrong(SoundManager.soundOn);
        transitionPending = false;
    }

    @Override
    public void onPrepare() {
        playSpaceSound();
        showBoard();
    }

    @Override
    public void onShowHook() {
        if (streak == 3) {
            streak = 0;
            multiplier++;
            GameManager.getInstance().playCorrect(SoundManager.soundOn);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            streak++;
            showAnswerMark(true);
            GameManager.getInstance().playTick(SoundManager.soundOn);
        }

        host.addPoints(multiplier*50);
        ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints()+1);
    }

    void openCityInfo(String city) {
        // Plays a click, shows the info dialog for this city through the activity's fragment
        // manager, and logs an analytics event with the city name.
        GameManager.getInstance().playClick(SoundManager.soundOn);
        StarAboutDialog fragment = StarAboutDialog.newInstance(6, city, () -> {}, index);
        fragment.show(host.getLauncher().getActivity().getFragmentManager(), "");
        Analytics.getInstance().track("OpenStarAbout", city);
    }

    @Override
    public void draw() {
        super.draw();
        if (navigator.isPaused()) return;
        if (airdropActor != null) airdropActor.draw();
        if (luggageActor != null) luggageActor.draw();
        if (planeActor != null) planeActor.draw();
    }

    void playSpaceSound() {
        GameManager.getInstance().playMusic("soundFX/space.mp3", 1f);
    }

    /**
     * Builds the answer grid from keptCount shuffled targets plus distractors. At level 2 (3
     * targets, 2 kept, 4 total) it shows 2 of the 3 targets and 2 other cities. The unshown target
     * is never displayed, so submitAnswer never counts it as missed.
     */
    void refillCities() {
        shuffleStrings(targetCities);
        displayCities = new ArrayList<>();
        for (int i = 0; i < keptCount; i++)
            displayCities.add(targetCities.get(i));

        int diff = totalCities - keptCount;
        for (int i = 0; i < diff; i++) {
            int idx = RandomUtil.nextInt(easyCities.length);
            String city = easyCities[idx];
            boolean isHard = false;
            // Hard-pool distractors appear only from level 5, when getRandomIndex() returns at
            // most 65. The retry loop stays in whichever pool was chosen and rejects any name
            // already a target or already on the grid.
            if (getRandomIndex() <= 65 && level>=5) {
                idx = RandomUtil.nextInt(hardCities.length);
                city = hardCities[idx];
                isHard = true;
            }

            while (containsCity(city, targetCities) || containsCity(city, displayCities)) {
                idx = RandomUtil.nextInt(easyCities.length);
                city = easyCities[idx];
                if (isHard) {
                    idx = RandomUtil.nextInt(hardCities.length);
                    city = hardCities[idx];
                }
            }
            displayCities.add(city);
        }
        // Shuffled so the kept targets do not always fill the first buttons.
        shuffleStrings(displayCities);
        showPressCitiesLabel();
    }

    void showBoard() {
        // Starts the board below the screen, raises it to 94% height over 0.2 s, settles it at 92%
        // over 0.4 s, and then calls startRound.
        board.setPosition(screenWidth * 0.5f - board.getWidth() / 2f, 0 - board.getHeight());
        board.setVisible(true);
        playWhooshSound();

        final Tween t = Tween.to(board, 1, 0.2f).target(board.getX(), screenHeight * 0.94f - board.getHeight()).ease(TweenEquations.easeInCubic);
        Tween t2 = Tween.to(board, 1, 0.4f).target(board.getX(), screenHeight * 0.92f - board.getHeight()).ease(TweenEquations.easeOutCubic);
        Timeline.createSequence().push(t).push(t2).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                startRound();
            }

        })).start(tweens);
    }

    /**
     * Puts one name label on the bag with the same index as each target; right-to-left layouts
     * also get an info button per bag that opens the city dialog. The continue button appears 0.75
     * s later.
     */
    void showCityLabels() {
        GameManager.getInstance().playSound(SoundManager.soundOn, "soundFX/airding.mp3", 0.2f);
        for (int i = 0; i < targetCities.size(); i++) {
            final Image b = bags.get(i);
            final String name = targetCities.get(i);

            final Image city = new Image(getRegion(name));
            city.setOrigin(1f, 0.5f);
            city.setName(name);
            city.setColor(ColorPalette.defaultColor());
            city.getColor().a = 0;
            // The label's right edge sits 0.45 bag widths right of centre, 10% up the bag;
            // right-to-left layouts anchor it at 13% of the screen width.
            city.setPosition(screenWidth * 0.5f + b.getWidth() * 0.45f - city.getWidth(), b.getY() + b.getHeight() * 0.1f);

            if (FontManager.rtl) {
                city.setPosition(screenWidth * 0.13f, b.getY() + b.getHeight() * 0.1f);
            }

            addActor(city);
            city.addAction(Actions.fadeIn(0.3f));
            cityLabels.add(city);

            if (FontManager.rtl) {
                final ImageButton dd = new ImageButton(new ImageButton.ImageButtonStyle());
                dd.getStyle().imageUp = new TextureRegionDrawable(host.getSprite("baggage/infoCircleBtn.png"));
                dd.getStyle().imageDown = new TextureRegionDrawable(host.getSprite("baggage/infoCircleBtnP.png"));
                dd.getColor().a = 0;
                host.registerActor(dd, "baggage/infoCircleBtn.png");
                dd.setToggleable(true);

                dd.addListener(new ButtonTouchListener() {

                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        if(AppConfig.getInstance().getSettings().getOnGameBtnTouch() == 1){
                            openCityInfo(name);
                        }
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        if(AppConfig.getInstance().getSettings().getOnGameBtnTouch() == 0){
                            openCityInfo(name);
                        }
                    }
                });


                dd.addAction(Actions.fadeIn(0.3f));
                dd.setPosition(screenWidth * 0.5f + b.getWidth() * 0.42f, b.getY() + b.getHeight() * 0.19f);
                addActor(dd);
                infoButtons.add(dd);
            }
        }

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                showPlayLabel();
            }

        }, 0.75f);
    }

    void showConfirmButton() {
        // Enters the answer phase: sets checking so the next press is scored, and fades in a new
        // button with the enter caption at 14% height.
        createSubmitButton();

        if (confirmLabel != null)
            confirmLabel.remove();
        confirmLabel = new Image(getRegion("confirm"));
        confirmLabel.setTouchable(Touchable.disabled);
        confirmLabel.getColor().a = 0;

        confirmButton.getColor().a = 0;
        confirmButton.setPosition(screenWidth * 0.5f, getHeightScreen() * 0.14f, 1);

        confirmLabel.setPosition(confirmButton.getX() + confirmButton.getWidth() / 2f, confirmButton.getY() + confirmButton.getHeight() / 2f, 1);
        fitToSize(confirmLabel);
        addActor(confirmLabel);

        confirmButton.setVisible(true);
        confirmLabel.setVisible(true);

        checking = true;

        confirmButton.addAction(Actions.fadeIn(0.3f));
        confirmLabel.addAction(Actions.fadeIn(0.3f));
    }

    void showCorrectCities() {
        // Plays one correct sound, then marks every correctly picked city on the grid.
        GameManager.getInstance().playCorrect(SoundManager.soundOn);

        for (int i = 0; i < correctCities.size(); i++) {
            showCorrectCity(indexOfCity(correctCities.get(i)));
        }
    }

    void showCorrectCity(int i) {
        // Swaps the resting image to the correct sprite, gives the label the default colour, and
        // pulses the button to 0.9, then 1.05, then 1.0 over 0.25 s; showMissedCity and
        // showWrongCity follow the same pattern.
        ImageButton b = cityButtons.get(i);
        b.getStyle().imageUp = new TextureRegionDrawable(host.getSprite(AssetNames.cityButtonCorrect()));
        cityCardLabels.get(i).setColor(ColorPalette.defaultColor());
        b.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1.05f, 1.05f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    void showMissedCities() {
        playCardSound();
        for (int i = 0; i < missedCities.size(); i++) {
            showMissedCity(indexOfCity(missedCities.get(i)));
        }
    }

    void showMissedCity(int i) {
        ImageButton c = cityButtons.get(i);
        c.getStyle().imageUp = new TextureRegionDrawable(host.getSprite(AssetNames.cityButtonMissed()));
        cityCardLabels.get(i).setColor(ColorPalette.defaultColor());

        c.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1.05f, 1.05f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    void showNextRound() {
        // The game ends when the host's round counter reaches the total. Otherwise the old grid is
        // cleared and the host advances before the board, targets and bags are rebuilt and shown.
        if (host.getTimeBonusCount() == host.getTotalRounds()) {
            model.finishGame();
            return;
        }

        clearLists();
        host.nextRound();
        host.resetRound();
        buildBoard();

        // Moves the previous confirm button back to the bottom spot, where it stays hidden until
        // showPlayLabel replaces it.
        confirmButton.setPosition(screenWidth * 0.5f, screenHeight * 0.08f, 1);
        confirmLabel.setPosition(confirmButton.getX() + confirmButton.getWidth() / 2f, confirmButton.getY() + confirmButton.getHeight() / 2f, 1);
        playSpaceSound();

        pickCities();
        buildBags();
        showBoard();
    }

    void showPlayLabel() {
        // Ends the memorise phase's display: checking is cleared, so the next press runs the
        // board-exit branch of submitAnswer.
        createSubmitButton();
        checking = false;
        if (confirmLabel != null)
            confirmLabel.remove();

        confirmLabel = new Image(getRegion("playLabel"));
        confirmLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.08f, 1);
        fitToSize(confirmLabel);
        confirmLabel.setTouchable(Touchable.disabled);

        confirmButton.setPosition(screenWidth * 0.5f, screenHeight * 0.08f, 1);
        addActor(confirmLabel);

        confirmButton.getColor().a = 0;
        confirmButton.setVisible(true);

        confirmLabel.getColor().a = 0;
        confirmLabel.setVisible(true);

        confirmButton.addAction(Actions.fadeIn(0.4f));
        confirmLabel.addAction(Actions.fadeIn(0.4f));
    }

    void showPressCitiesLabel() {
        // Creates the prompt, then fresh selectedCities, cityButtons and cityCardLabels before any
        // button is added, so list indices line up with displayCities.
        pressCitiesLabel = new Image(getRegion("pressCitiesLabel"));
        pressCitiesLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.8f, 1);
        fitToSize(pressCitiesLabel);
        pressCitiesLabel.setTouchable(Touchable.disabled);
        pressCitiesLabel.setOrigin(1);

        pressCitiesLabel.getColor().a = 0;
        addActor(pressCitiesLabel);
        pressCitiesLabel.addAction(Actions.fadeIn(0.2f));
        pressCitiesLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));

        selectedCities = new ArrayList<>();
        cityButtons = new ArrayList<>();
        cityCardLabels = new ArrayList<>();

        showConfirmButton();
        for (int i = 0; i < displayCities.size(); i++) {
            addCityButton(i);
        }
    }

    @Override
    public void awardRoundPoints() {
        int pp = correctCities.size() - wrongCities.size() - missedCities.size();

        if(pp <= 0)
            pp = 1;

        host.addPoints(350 * pp);
        ((GameCanvasImpl) model).setExtraPoints(((GameCanvasImpl) model).getExtraPoints() + pp);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return super.touchDown(x, y, pointer, button);
    }

    void startRound() {
        // Removing and re-adding the hint icon moves it to the end of the stage's actor list, so
        // it draws over anything added since.
        questionLabel.addAction(Actions.fadeIn(0.3f));
        hintIcon.remove();
        addActor(hintIcon);
        hintIcon.addAction(Actions.fadeIn(0.3f));

        // Only the first round waits an extra 0.4 s before the bags appear.
        if (host.getTimeBonusCount() == 1)
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    animateBags();
                }
            }, 0.4f);
        else
            animateBags();
    }

    void submitAnswer() {
        // Handles both phases. With checking set, it scores the grid selection; otherwise it ends
        // the memorise phase and sends the board away.
        GameManager.getInstance().playClick(SoundManager.soundOn);
        if (checking) {
            // An empty selection only shows a toast, posted to the Android UI thread because
            // toasts must be shown there; no state changes, so the player can pick and press
            // again.
            if (selectedCities == null || selectedCities.size() == 0) {
                host.getLauncher().getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.choose_cities_first), Toast.LENGTH_SHORT).show();
                    }

                });
                return;
            }


            hideButtons();
            disableCityButtons();

            correctCities = new ArrayList<>();
            wrongCities = new ArrayList<>();
            missedCities = new ArrayList<>();

            // Classifies each displayed city: selected and a target is correct, selected and not a
            // target is wrong, a target left unselected is missed. Unselected distractors are
            // ignored.
            for (int i = 0; i < displayCities.size(); i++) {
                String a = displayCities.get(i);

                if (containsCity(a, selectedCities)) {
                    if (containsCity(a, targetCities))
                        correctCities.add(a);
                    else
                        wrongCities.add(a);
                }

                if (containsCity(a, targetCities) && !containsCity(a, selectedCities))
                    missedCities.add(a);
            }

            InstallTracker.getInstance().recordCorrectCities(correctCities);
            InstallTracker.getInstance().recordMissedCities(missedCities);

            boolean cc = correctCities.size() > 0 ? true : false;
            boolean ww = wrongCities.size() > 0 ? true : false;
            boolean mm = missedCities.size() > 0 ? true : false;

            // Game totals count each correct city as a point, and each wrong or missed city as a
            // wrong answer.
            points += (1 * correctCities.size());
            wrongAnswers += wrongCities.size() + missedCities.size();

            // d is the time until the grid is hidden, 0.95 s for correct plus 0.85 s each for
            // wrong and missed. Example with all three: correct shows at 0, wrong at 0.65 s,
            // missed at 1.6 s, and hiding starts at 2.65 s.
            float d = 0f;
            if (cc) {
                showCorrectCities();
                d += 0.95f;
            }
            if (ww) {
                if (cc)
                    addDelayedTask(navigator.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showWrongCities();
                        }
                    }, 0.65f);
                else
                    showWrongCities();
                d += 0.85f;
            }

            if (mm) {
                // When exactly one of the other two kinds is present, missed cities are revealed
                // after 0.7 s.
                if ((cc && !ww) || (!cc && ww))
                    addDelayedTask(navigator.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showMissedCities();
                        }
                    }, 0.7f);
                else if (cc && ww)
                    addDelayedTask(navigator.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            showMissedCities();
                        }
                    }, 1.6f);

                d += 0.85;
            }


            // Round points are given only when at least one city was correct.
            if (correctCities.size() > 0)
                awardRoundPoints();


            // The level rises only for a perfect round with no wrong and no missed cities.
            if (!ww && !mm)
                increaseLevel();
            else
                decreaseLevel();
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    hideCityButtons();
                }
            }, d);

            return;
        }

        // Memorise-phase branch: hides the button, freezes input, fades the bags, labels and
        // prompt, and after 0.05 s sends the board away.
        checking = true;
        confirmLabel.setVisible(false);
        confirmButton.setVisible(false);

        host.freezeInput();
        for (int i = 0; i < bags.size(); i++) {
            final Image b = bags.get(i);
            b.addAction(Actions.fadeOut(0.1f));
        }

        for (int i = 0; i < cityLabels.size(); i++) {
            cityLabels.get(i).addAction(Actions.fadeOut(0.25f));
        }

        for (int i = 0; i < infoButtons.size(); i++) {
            infoButtons.get(i).addAction(Actions.fadeOut(0.25f));
        }

        hintIcon.addAction(Actions.fadeOut(0.25f));
        questionLabel.addAction(Actions.fadeOut(0.25f));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                animateBoardIn();
            }
        }, 0.05f);
    }

    void toggleCity(int city) {
        // Flips a grid city in or out of selectedCities and swaps its button image and label
        // colour. Since displayed names are unique, the list holds at most one copy of each.
        GameManager.getInstance().playClick(SoundManager.soundOn);
        String a = displayCities.get(city);
        boolean selected = false;
        for (int i = 0; i < selectedCities.size(); i++) {
            if (selectedCities.get(i).equals(a))
                selected = true;
        }

        if (selected) {
            for (int j = 0; j < selectedCities.size(); j++) {
                if (selectedCities.get(j).equals(a)) {
                    selectedCities.remove(j);
                    break;
                }
            }
            cityCardLabels.get(city).setColor(com.badlogic.gdx.graphics.Color.valueOf("#" + "c8ebf7"));
            cityButtons.get(city).getStyle().imageUp = new TextureRegionDrawable(host.getSprite(AssetNames.cityButton()));
        } else {
            selectedCities.add(displayCities.get(city));
            cityCardLabels.get(city).setColor(ColorPalette.defaultColor());
            cityButtons.get(city).getStyle().imageUp = new TextureRegionDrawable(host.getSprite(AssetNames.cityButtonSelected()));
        }
    }

    void spawnActor() {
        // The retry loop only accepts a slot different from the last two picks. With the three
        // slots these branches handle, from the third mini-game on only one slot qualifies, so the
        // order cycles: picks 2 and 0 force 1, then 2, 0, 1 again.
        slot = RandomUtil.nextInt(3);
        int lastSlot = -1;
        int slotBefore = -1;
        if (recentPicks.size() > 0) {
            lastSlot = recentPicks.get(recentPicks.size() - 1);
            if (recentPicks.size() > 1)
                slotBefore = recentPicks.get(recentPicks.size() - 2);
        }

        // Avoid repeating either of the last two mini games
        while (slot == lastSlot || slot == slotBefore)
            slot = RandomUtil.nextInt(3);

        recentPicks.add(slot);
        // Each branch creates the stage, links parentScreen so it can call finishGame or
        // dismissActor, pushes and starts it, hides it, jumps it below the screen, shows it, and
        // slides it up over 0.25 s. Only slots 1 and 2 disable music.
        if (slot == 0) {
            SoundManager.getInstance().playOnce("soundFX/luggage.mp3");
            luggageActor = new BagPuzzleScreen(context, navigator);
            luggageActor.parentScreen = this;
            host.pushStage(luggageActor);
            luggageActor.startGame();
            luggageActor.getRoot().setVisible(false);
            luggageActor.addAction(Actions.sequence(Actions.moveTo(0, -screenHeight), new Action() {
                @Override
                public boolean act(float delta) {
                    luggageActor.getRoot().setVisible(true);
                    return true;
                }
            }, Actions.moveTo(0, 0, 0.25f)));
        } else if (slot == 1) {
            SoundManager.getInstance().setMusicEnabled(false);
            planeActor = new BagPlaneScreen(context, navigator);
            host.pushStage(planeActor);
            planeActor.parentScreen = this;
            planeActor.startGame();
            planeActor.getRoot().setVisible(false);
            planeActor.addAction(Actions.sequence(Actions.moveTo(0, -screenHeight), new Action() {
                @Override
                public boolean act(float delta) {
                    planeActor.getRoot().setVisible(true);
                    return true;
                }
            }, Actions.moveTo(0, 0, 0.25f)));
        } else if (slot == 2) {
            SoundManager.getInstance().setMusicEnabled(false);
            airdropActor = new SpeedMatchScene(context, navigator);
            airdropActor.parentScreen = this;
            host.pushStage(airdropActor);
            airdropActor.startGame();
            airdropActor.getRoot().setVisible(false);
            airdropActor.addAction(Actions.sequence(Actions.moveTo(0, -screenHeight), new Action() {
                @Override
                public boolean act(float delta) {
                    airdropActor.getRoot().setVisible(true);
                    return true;
                }
            }, Actions.moveTo(0, 0, 0.25f)));
        }
    }

    // Data
    void loadCityNames() {
        // Easy and hard city names come from string-array resources; loadAssets needs them before
        // registering the name textures.
        easyCities = context.getResources().getStringArray(R.array.easycities);
        hardCities = context.getResources().getStringArray(R.array.hardcities);
    }

    void pickCities() {
        // From level 2 on, each level alternately adds a target or raises keptCount and the grid
        // size together. Level 11 has 8 targets, of which 6 are kept on an 8-city grid, leaving 2
        // distractors.
        if (level == 1) {
            cityCount = 2;
            keptCount = 2;
            totalCities = 4;
        } else if (level == 2) {
            cityCount = 3;
            keptCount = 2;
            totalCities = 4;
        } else if (level == 3) {
            cityCount = 3;
            keptCount = 3;
            totalCities = 5;
        } else if (level == 4) {
            cityCount = 4;
            keptCount = 3;
            totalCities = 5;
        } else if (level == 5) {
            cityCount = 4;
            keptCount = 4;
            totalCities = 6;
        } else if (level == 6) {
            cityCount = 5;
            keptCount = 4;
            totalCities = 6;
        } else if (level == 7) {
            cityCount = 5;
            keptCount = 5;
            totalCities = 7;
        } else if (level == 8) {
            cityCount = 6;
            keptCount = 5;
            totalCities = 7;
        } else if (level == 9) {
            cityCount = 6;
            keptCount = 6;
            totalCities = 8;
        } else if (level == 10) {
            cityCount = 7;
            keptCount = 6;
            totalCities = 8;
        } else if (level == 11) {
            cityCount = 8;
            keptCount = 6;
            totalCities = 8;
        }

        targetCities = new ArrayList<>();
        // Levels up to 4 draw every target from easyCities, skipping names already chosen this
        // round or used earlier in the game.
        if (level <= 4) {
            for (int i = 0; i < cityCount; i++) {
                int idx = RandomUtil.nextInt(easyCities.length);
                String city = easyCities[idx];
                while (containsCity(city, targetCities) || containsCity(city, usedCities)) {
                    idx = RandomUtil.nextInt(easyCities.length);
                    city = easyCities[idx];
                }

                targetCities.add(city);
            }
        } else {
            // hardCount is 2 plus RandomUtil.nextInt(2), or exactly 3 at level 5. The first
            // hardCount picks come from easyCities and the rest from hardCities, so level 7 with
            // hardCount 2 yields 2 easy and 3 hard targets.
            int hardCount = 2 + RandomUtil.nextInt(2);
            if (level == 5)
                hardCount = 3;

            for (int i = 0; i < cityCount; i++) {
                int idx = RandomUtil.nextInt(hardCities.length);
                String city = hardCities[idx];

                if (i < hardCount) {
                    idx = RandomUtil.nextInt(easyCities.length);
                    city = easyCities[idx];
                }

                while (containsCity(city, targetCities) || containsCity(city, usedCities)) {
                    idx = RandomUtil.nextInt(hardCities.length);
                    city = hardCities[idx];
                    if (i < hardCount) {
                        idx = RandomUtil.nextInt(easyCities.length);
                        city = easyCities[idx];
                    }
                }

                targetCities.add(city);
            }
        }

        // The shuffle mixes easy and hard names across the bags, and recording them in usedCities
        // keeps later rounds from reusing any target.
        shuffleStrings(targetCities);
        for (int i = 0; i < targetCities.size(); i++)
            usedCities.add(targetCities.get(i));

    }

    void showWrongCities() {
        // Plays one wrong sound, then marks every wrongly picked city on the grid.
        GameManager.getInstance().playWrong(SoundManager.soundOn);
        for (int i = 0; i < wrongCities.size(); i++) {
            showWrongCity(indexOfCity(wrongCities.get(i)));
        }
    }

    void showWrongCity(int i) {
        ImageButton c = cityButtons.get(i);
        c.getStyle().imageUp = new TextureRegionDrawable(host.getSprite(AssetNames.cityButtonWrong()));

        cityCardLabels.get(i).setColor(ColorPalette.defaultColor());

        c.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1.05f, 1.05f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /** A mini-game has ended, under the names the mini-games call (airdrop: finishGame, luggage: dismissActor). */
    public void finishGame() {
        onMiniGameFinished();
    }

    public void dismissActor() {
        // Same path as finishGame, for mini-games that end through dismissActor.
        onMiniGameFinished();
    }
}
