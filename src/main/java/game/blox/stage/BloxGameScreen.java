/*
 * Runs the Blox play screen. It owns the board, block tray, bottom bar, theme picker and revive
 * popup, routes touch and back-key input to them, and drives the pause, game-over, revive and
 * restart flows. Input is gated by shared boolean flags that handlers check in different
 * combinations. On game over, saveState flattens the board and tray into JSON cell lists in
 * SharedPreferences. The platform's revive listener then chooses between completeRevive,
 * reviveFromVideo and an error dialog. initialize must run before any method that dereferences
 * board, blockSpawner, bottomBar, themeSelector or reviveOverlay, because these stay null until
 * then.
 */
package game.blox.stage;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alrilin.android.AlrilinApplication;

import actions.Actions;

import questions.Assets;
import questions.ColorPalette;
import questions.SoundManager;

import app.blox.BlockColors;
import app.blox.BloxTargetManager;
import app.blox.ConfigManager;
import app.blox.GameData;
import app.blox.ShapeRepository;

import core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;

import dialogs.ConfirmDialog;

import drawables.TextureDrawable;

import events.EventBus;

import fonts.FontFactory;

import app.game4.BloxPiece;
import app.game4.BloxShape;
import app.game4.Board;
import app.game4.BlockTray;
import app.game4.RevivePopup;
import app.game4.ThemePicker;
import app.game4.TutorialOverlay;
import app.game4.ControllerOverlay;

import host.AndroidPlatform;
import host.GameHost;
import host.PlatformCallbacks;

import layout.LayoutUtils;

import metrics.ScreenMetrics;

import persistence.Persistable;

import app.blox.ads.BloxUserManager;
import app.blox.ads.Experiments;
import app.blox.ads.SubscriptionManager;

import app.game5.PausePopupScene;

import sprites.Sprite;

import textures.Pixmap;
import textures.PixmapTexture;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Blox main game screen.
 * 블록스 메인 게임 화면.
 */
public class BloxGameScreen extends PausePopupScene<PlatformCallbacks> implements Persistable {

    /**
     * Drawable returned by getLayerFor for any cell type other than 2 or 3, and always by
     * getDefaultLayer.
     */
    private TextureDrawable blankLayer;
    private TextureDrawable leftLayer;
    private TextureDrawable rightLayer;
    /**
     * Four per-level drawables, filled by createLayers and used only under theme id 2. getLayerFor
     * indexes them by piece.level, so a level must be 0 to 3.
     */
    private final Array<TextureDrawable> leftLayerPool = new Array<>(4);
    private final Array<TextureDrawable> rightLayerPool = new Array<>(4);

    protected Board board;
    protected TutorialOverlay bottomBar;
    protected BlockTray blockSpawner;
    protected ControllerOverlay tutorialOverlay;
    protected ThemePicker themeSelector;

    private RevivePopup reviveOverlay;

    /**
     * Input gates: touchDown and touchUp check canInteract, inputLocked and isPaused, while keyUp,
     * pressTheme and openPauseWithSound check canInteract, inputLocked and isReviving.
     */
    public boolean canInteract = false;
    public boolean inputLocked = false;
    public boolean isPaused = false;
    public boolean isActive = false;
    public boolean isReviving = false;
    public boolean isFrozen = false;

    public final GameHost gameHost;
    /**
     * Fixed at construction. Mode 0 takes the finishGame and onGameExit branches; modes 1 and 2
     * take the level branches.
     */
    public final int gameMode;

    public BloxGameScreen(Context context,
                          final GameHost gameHost,
                          int index) {
        super(context, null);
        this.gameHost = gameHost;
        this.index = index;
        this.gameMode = BloxUserManager.INSTANCE.getTutorialStage();
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
    }

    /**
     * Rebuilds only the theme-dependent left and right drawables. The per-level pools are not
     * rebuilt because their textures are chosen by index, not by theme.
     */
    private void rebuildLayers(int colorId) {
        final float blockSize = LayoutUtils.getBlockScale(gameHost);

        Sprite single = model.getSprite(BlockColors.getLeftLayerTexture(colorId));
        single.setSize(blockSize, blockSize);
        Sprite other = model.getSprite(BlockColors.getRightLayerTexture(colorId));
        other.setSize(blockSize, blockSize);

        leftLayer = new TextureDrawable(single);
        rightLayer = new TextureDrawable(other);
    }

    /**
     * Shared by both dialogs so that either confirming or cancelling resumes the revive popup.
     */
    private void onReviveDismissed() {
        if (reviveOverlay != null) {
            reviveOverlay.resume();
        }
    }

    /**
     * Acts only while paused, so a second call does not replay the hide animation or re-send the
     * ad state.
     */
    private void closePauseMenu() {
        if (isPaused) {
            isPaused = false;
            model.getPlatform().setAdState(false, 0);
            hidePopupAnimated();
        }
    }

    /**
     * Each call installs a new click handler on the pause popup, replacing the previous one.
     * Buttons are told apart by the name of their target's image.
     */
    private void openPauseMenu() {
        isPaused = true;
        model.getPlatform().setAdState(true, 0);
        showPopupAnimated();
        pausePopup.onButtonClicked = event -> {
            if (event.getTarget() != null && event.getTarget().getName() != null) {
                switch (event.getTarget().getName()) {
                    case "pause_popup/p_play_btn.png":
                        closePauseMenu();
                        break;
                    case "pause_popup/p_close_btn.png":
                        Analytics.getInstance().logEvent("QuitBloxFromPause");
                        closePauseMenu();
                        // The save runs now, and QuitAfterDelay shows the interstitial 0.34 s
                        // later on the screen timer.
                        saveAndExit();
                        model.getTimer().schedule(new QuitAfterDelay(this), 0.34f);
                        break;
                    case "pause_popup/p_retry_btn.png":
                        Analytics.getInstance().logEvent("RestartBloxFromPause");
                        closePauseMenu();
                        restartGame();
                        break;
                    case "pause_popup/p_tutorial_btn.png":
                        Analytics.getInstance().logEvent("OpenBloxTutorialFromPause");
                        closePauseMenu();
                        gameHost.getTutorialPopup().show();
                        break;
                }
            }
            // The handler never consumes the click event.
            return false;
        };

        // Posted after the new handler has been assigned.
        EventBus.getInstance().post(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null);
    }

    /**
     * If creating or showing the dialog throws, the exception is only recorded to Crashlytics and
     * the revive popup is not resumed.
     */
    private void showInternetDialog() {
        try {
            ConfirmDialog dialog = ConfirmDialog.create(
                    com.alrilin.android.R.string.please_connect_to_internet,
                    com.alrilin.android.R.string.continue_w);
            dialog.onConfirm = view -> onReviveDismissed();
            dialog.onCancel = (dialog1, which) -> onReviveDismissed();
            dialog.show(gameHost.getFragmentManager(), ConfirmDialog.class.getName());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void showNoVideoDialog() {
        try {
            ConfirmDialog dialog = ConfirmDialog.create(
                    com.alrilin.android.R.string.no_video_available_try_later,
                    com.alrilin.android.R.string.continue_w);
            dialog.onConfirm = view -> onReviveDismissed();
            dialog.onCancel = (dialog1, which) -> onReviveDismissed();
            dialog.show(gameHost.getFragmentManager(), ConfirmDialog.class.getName());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * rebuildLayers runs first, so getLayerFor already returns the new theme's drawables when the
     * board, bar and tray are refreshed. The method needs initialize to have run.
     */
    public void applyBlockStyle(int colorId) {
        rebuildLayers(colorId);
        bottomBar.setTheme(colorId);
        board.setTheme(colorId);

        blockSpawner.refreshAll();

        themeSelector.setTheme(colorId);
        reviveOverlay.applyColors(colorId);
    }

    /**
     * Both Persistable hooks are empty; this screen saves through SharedPreferences in saveState
     * instead.
     */
    @Override
    public void readState(DataInputStream stream) throws IOException {
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    public void clearBoard() {
        board.clearPieces();
    }

    /**
     * Turns the banner off before the popup appears. slideIn is queued as a 0.3 s delayed action
     * on the popup, and that action can only play once the popup has been added to the stage.
     */
    public void playReviveAnimation() {
        gameHost.getGame().getPlatform().setBannerEnabled(false);
        gameHost.getGame().getPlatform().setAdState(true, 5);

        reviveOverlay.prepareRevive();
        reviveOverlay.addAction(Actions.delay(0.3f, Actions.run(() -> reviveOverlay.slideIn())));
        model.getStage().addActor(reviveOverlay);
    }

    public void setInputLocked(boolean value) {
        inputLocked = value;
    }

    /**
     * In mode 0 this does work only during a revive: it stores index and the target total in the
     * application, then resets user progress with that total. Modes 1 and 2 disable GameData
     * whatever isReviving is, and any other mode does nothing.
     */
    public void applyGameMode() {
        switch (gameMode) {
            case 0:
                if (isReviving) {
                    int totalCount = BloxTargetManager.getInstance().getTotalCount();
                    ((AlrilinApplication) model.getPlatform().getActivity().getApplication()).setLaunchCount(index);
                    ((AlrilinApplication) model.getPlatform().getActivity().getApplication()).setBannerCount(totalCount);
                    BloxUserManager.INSTANCE.resetProgress(totalCount);
                }
                break;
            case 1: // Passthrough
            case 2:
                GameData.getInstance().setEnabled(false);
                break;
        }
    }

    public void onGameOver(float delay) {
        // isReviving is set before saving, so in mode 0 saveState writes the board and tray.
        isReviving = true;
        canInteract = false;
        blockSpawner.interactive = false;

        BloxUserManager.INSTANCE.setInterstitialFlag(false);
        // playSoundWithVolume forwards its second argument as the delay, so the sound plays delay
        // seconds from now at volume 1.
        playSoundWithVolume("sound/noSpaceLeft.mp3", delay);

        // With the experiment off, the state is saved and the game-mode reset is applied at once.
        // Otherwise only the save happens, and applyGameMode is left to reviveFromVideo.
        if (!Experiments.INSTANCE.isEnabled()) saveAndRestart();
        else saveState();

        gameHost.getBoardLayers().setEffectScale(delay);

        switch (gameMode) {
            case 0:
                ConfigManager.getInstance().finishGame();
                break;
            case 1: // Passthrough
            case 2:
                ConfigManager.getInstance().finishLevel();
                break;
        }
    }

    public void showInterstitial() {
        gameHost.getGame().getPlatform().showAd(4);
    }

    /**
     * blockSpawner is null until initialize, hence the guard before updating the drag each frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (blockSpawner != null) blockSpawner.updateDrag();
    }

    /**
     * Type 2 maps to the left drawable, type 3 to the right, and any other type to blankLayer.
     * Under theme id 2 the left or right drawable comes from the per-level pool instead. E.g. type
     * 3, theme 2 and level 1 return rightLayerPool[1].
     */
    public TextureDrawable getLayerFor(BloxPiece piece, int type) {
        TextureDrawable ld;
        if (type != 2) {
            if (type != 3) {
                ld = blankLayer;
            } else if (gameHost.getGameSettings().getThemeId() == 2) {
                ld = rightLayerPool.get(piece.level);
            } else {
                ld = rightLayer;
            }
        } else if (gameHost.getGameSettings().getThemeId() == 2) {
            ld = leftLayerPool.get(piece.level);
        } else {
            ld = leftLayer;
        }
        return ld;
    }

    public TextureDrawable getDefaultLayer(BloxTargetItem item) {
        return blankLayer;
    }

    /**
     * Called for revive result 1. It records analytics, saves the experiment with its flag set to
     * true, reopens input, slides the popup out and fades the effect layer to 0.8. It then
     * refreshes shapes against the board and animates the tray in, and finally sets the flag back
     * to false without saving again.
     */
    public void completeRevive() {
        Analytics.getInstance().setProperty("completedBloxRevive", Experiments.INSTANCE.getCount());
        if (gameMode == 0)
            Analytics.getInstance().setProperty("completedBloxReviveOnHighScore", Experiments.INSTANCE.getCount());
        else
            GameData.getInstance().recordEvent("completedBloxReviveOnLevel");

        Experiments.INSTANCE.setFlag(true);
        Experiments.INSTANCE.save();

        isReviving = false;
        canInteract = true;
        blockSpawner.interactive = true;

        if (reviveOverlay != null) reviveOverlay.slideOut();

        gameHost.getBoardLayers().setEffectAlpha(0.8f);

        ShapeRepository.getInstance().refresh(board);
        blockSpawner.animateIn();

        Experiments.INSTANCE.setFlag(false);
    }

    /**
     * After this, getLayerFor returns null, or for theme id 2 throws because the pools are empty.
     */
    @Override
    public void dispose() {
        super.dispose();

        leftLayerPool.clear();
        rightLayerPool.clear();

        blankLayer = null;
        leftLayer = null;
        rightLayer = null;
    }

    /**
     * Does anything only while the tip overlay is active. canInteract is set first, so when next
     * is true the canInteract check in pressTheme passes, provided input is not locked and no
     * revive is running.
     */
    public void reviveIfAllowed(boolean next) {
        if (tutorialOverlay.active) {
            canInteract = true;
            AppSettings.getInstance().setRewardGiven(true);

            model.getPlatform().setAdState(false, 2);

            if (tutorialOverlay != null) tutorialOverlay.disable();
            if (next) pressTheme();
        }
    }

    public void reviveOrSkip(boolean next) {
        reviveIfAllowed(next);
    }

    /**
     * Takes the same branch pressTheme takes for a shown panel, but without sound, analytics or
     * input checks.
     */
    public void closeThemeMenu() {
        if (themeSelector != null && themeSelector.panelShown) themeSelector.showPanel();
    }

    /**
     * Every drawable is sized to the block scale. The blank drawable uses the whiteLayer region
     * and the left and right drawables follow the current theme. The loop adds four pool entries
     * whose index matches piece.level in getLayerFor.
     */
    public void createLayers() {
        final float blockSize = LayoutUtils.getBlockScale(gameHost);

        blankLayer = new TextureDrawable(model.getRegion("whiteLayer"));

        Sprite single = model.getSprite(BlockColors.getLeftLayerTexture(gameHost.getGameSettings().getThemeId()));
        single.setSize(blockSize, blockSize);
        Sprite other = model.getSprite(BlockColors.getRightLayerTexture(gameHost.getGameSettings().getThemeId()));
        other.setSize(blockSize, blockSize);

        leftLayer = new TextureDrawable(single);
        rightLayer = new TextureDrawable(other);

        for (int i = 0; i < 4; i++) {
            Sprite lp = model.getSprite(BlockColors.getLeftPoolTexture(i));
            lp.setSize(blockSize, blockSize);
            Sprite rp = model.getSprite(BlockColors.getRightPoolTexture(i));
            rp.setSize(blockSize, blockSize);

            leftLayerPool.add(new TextureDrawable(lp));
            rightLayerPool.add(new TextureDrawable(rp));
        }
    }

    /**
     * createLayers runs first, so the drawables are set before the board, tray and bar are built.
     * bottomBar exists before ThemePicker, which receives it. The revive popup is shown and then
     * disabled, and the theme picker is added to the stage rather than to this scene.
     */
    public void initialize() {
        createLayers();
        buildPopup();

        bottomBar = new TutorialOverlay(gameHost, false);
        board = new Board(gameHost, true);
        blockSpawner = new BlockTray(gameHost, board, true);
        themeSelector = new ThemePicker(gameHost, bottomBar);

        addActor(bottomBar);
        addActor(board);
        addActor(blockSpawner);

        reviveOverlay = new RevivePopup(gameHost);
        reviveOverlay.controller = this;
        reviveOverlay.show();
        reviveOverlay.setEnabled(false);

        model.getStage().addActor(themeSelector);
    }

    /**
     * Called from touchUp for accepted drops that carry a placement; it has no body here.
     */
    public void onBlockPlaced(BlockTray.DropResult result) {
    }

    /**
     * Result 1 completes the revive, 0 and 2 take the video path, 3 shows the no-video dialog and
     * logs a fill failure, and 4 shows the internet dialog. Other values are ignored.
     */
    public void setupReviveListener() {
        ((AndroidPlatform) model.getPlatform()).setReviveListener(result -> {
            switch (result) {
                case 1:
                    completeRevive();
                    break;
                case 0:
                case 2:
                    reviveFromVideo();
                    break;
                case 3:
                    showNoVideoDialog();
                    Analytics.getInstance().logEvent("failedToFillBloxReviveVideo");
                    break;
                case 4:
                    showInternetDialog();
                    break;
            }
        });
    }

    /**
     * Key code 4 is Android's back key. It toggles the pause menu when input is open and no revive
     * is running, and the event is never consumed.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (!inputLocked && canInteract && !isReviving && keyCode == 4) {
            if (isPaused) closePauseMenu();
            else openPauseMenu();
        }
        return false;
    }

    public void playSound(String key) {
        playSoundDelayed(key, 0.0f, 1.0f);
    }

    public void playSoundWithVolume(String key, float volume) {
        playSoundDelayed(key, volume, 1.0f);
    }

    /**
     * The key and volume are captured by the task and played after delay seconds on the screen
     * timer. nameHash matches the scope used when loadAssets preloads these sounds.
     */
    public void playSoundDelayed(String key, float delay, float volume) {
        model.getTimer().schedule(new Timer.Task() {
            @Override
            public void run() {
                SoundManager.getInstance().play(nameHash, key, volume);
            }
        }, delay);
    }

    /**
     * Also resets the experiment and, when remote config sets the ad-on-restart value to 1, flags
     * an ad on restart. resetForNewRound does neither of these.
     */
    public void restartGame() {
        board.resetPieces();
        blockSpawner.regenerateBlocks();

        SubscriptionManager.getInstance().reset();
        BloxUserManager.INSTANCE.setInterstitialFlag(false);
        Experiments.INSTANCE.reset();

        if (AppConfig.getInstance().getConfig().getBloxAdOnRestart() == 1) {
            gameHost.getGame().getPlatform().setAdOnRestart(true);
        }
    }

    public void resetForNewRound() {
        board.resetPieces();
        blockSpawner.regenerateBlocks();

        SubscriptionManager.getInstance().reset();
        BloxUserManager.INSTANCE.setInterstitialFlag(false);
    }

    public void pause() {
        blockSpawner.cancelSelection();
    }

    /**
     * Skips everything when the target total is 0 or a revive is pending. Otherwise it saves and
     * notifies ConfigManager according to the mode.
     */
    public void saveAndExit() {
        if (BloxTargetManager.getInstance().getTotalCount() != 0 && !isReviving) {
            saveState();
            switch (gameMode) {
                case 0:
                    ConfigManager.getInstance().onGameExit(this);
                    break;
                case 1: // Passthrough
                case 2:
                    ConfigManager.getInstance().onLevelExit(this);
                    break;
            }
        }
    }

    /**
     * The editor is taken on the calling thread but filled inside Gdx.app.postRunnable, so the
     * board and tray are read later on the render thread. Data is written only during a revive in
     * mode 0; in every other case the runnable applies an empty edit.
     */
    public void saveState() {
        final SharedPreferences.Editor editor = ((AlrilinApplication) model.getPlatform().getActivity().getApplication()).getPrefs().edit();
        Gdx.app.postRunnable(() -> {

            final Gson gson = new Gson();
            if (isReviving && gameMode == 0) {

                {
                    editor.putInt("gameType", gameHost.getGameSettings().getGameType());

                    ArrayList<Integer> array = new ArrayList<>();
                    try {
                        // Cells go bottom row first, left to right, with 0 for an idle cell and 1
                        // otherwise. E.g. a 2x2 board gives [r1c0, r1c1, r0c0, r0c1].
                        for (int row = board.size - 1; row >= 0; --row) {
                            for (int col = 0; col < board.size; ++col) {
                                array.add(board.pieces[row][col].isIdle() ? 0 : 1);
                            }
                        }
                        editor.putString("boardJson", gson.toJson(array, new BoardJsonTypeToken(this).getType()));
                    } catch (Exception ex) {
                        editor.putString("boardJson", "[]");
                        ex.printStackTrace();
                    }
                }

                {
                    // The grid side is at least 5 and grows to the largest row or column count of
                    // any tray block, so every block fits one square grid.
                    int maxSize = 5;
                    for (BloxShape actor : blockSpawner.blocks) {
                        if (actor == null) continue;
                        if (actor.columns > maxSize || actor.rows > maxSize)
                            maxSize = Math.max(actor.columns, actor.rows);
                    }
                    editor.putInt("maxBlockSize", maxSize);

                    ArrayList<Integer> array = new ArrayList<>();
                    try {
                        for (BloxShape actor : blockSpawner.blocks) {
                            // Each slot, including a null one, adds maxSize * maxSize cells in the
                            // same bottom-up order, padded with 0 outside the block. E.g. with
                            // maxSize 5, each slot adds 25 entries.
                            for (int row = maxSize - 1; row >= 0; --row) {
                                for (int col = 0; col < maxSize; ++col) {
                                    if (actor != null && row < actor.rows && col < actor.columns)
                                        array.add(actor.isFilled(row, col) ? 1 : 0);
                                    else array.add(0);
                                }
                            }
                        }
                        editor.putString("blockJson", gson.toJson(array, new BlockJsonTypeToken(this).getType()));
                    } catch (Exception ex) {
                        editor.putString("blockJson", "[]");
                        ex.printStackTrace();
                    }
                }
            }

            editor.apply();
        });
    }

    /**
     * saveState only posts its work, so applyGameMode runs before the save body executes.
     */
    public void saveAndRestart() {
        saveState();
        applyGameMode();
    }

    /**
     * Only the first pointer is handled, and only while input is open. A tap while the tip overlay
     * is active dismisses it and returns false, and a tap inside the controller bounds is ignored.
     * Any other tap calls reviveOrSkip, which does nothing when the overlay is inactive. The slotE
     * and slotF regions return false, and the theme menu is closed before slotF is tested.
     * Otherwise the tray tries to pick up a block.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (pointer < 1 && !inputLocked && !isPaused && canInteract) {
            super.touchDown(x, y, pointer, button);

            // Hit tests use y shifted by the screen top offset while x is unchanged. E.g. y 500
            // with an offset of 80 tests 420.
            final int topOffset = y - ScreenMetrics.topOffset;

            if (tutorialOverlay != null) {
                if (tutorialOverlay.active) {
                    reviveOrSkip(false);
                    return false;
                } else if (tutorialOverlay.controllerBounds.contains(x, topOffset)) {
                    return false;
                } else reviveOrSkip(false);
            }

            if (bottomBar != null) {
                if (bottomBar.slotE.contains(x, topOffset)) return false;

                closeThemeMenu();
                if (bottomBar.slotF.contains(x, topOffset)) return false;
            }

            return blockSpawner.pickBlock();
        }
        return false;
    }

    /**
     * Returns true only when the tray accepts the drop, calling onBlockPlaced first if the drop
     * has a placement.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer < 1 && !inputLocked && !isPaused && canInteract) {
            super.touchUp(x, y, pointer, button);

            BlockTray.DropResult drop = blockSpawner.dropSelected();
            if (drop.accepted) {
                if (drop.hasPlacement) onBlockPlaced(drop);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same gates as keyUp, but only ever opens the menu.
     */
    public void openPauseWithSound() {
        if (!inputLocked && canInteract && !isReviving) {
            playSound("soundFX/pop0.mp3");
            openPauseMenu();
        }
    }

    @Override
    public void writeState(DataOutputStream stream) throws IOException {
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().preload(nameHash,
                "soundFX/pop0.mp3", "sound/blox_pop.mp3",
                "soundFX/card.wav", "sound/match.mp3",
                "sound/returnBlock.mp3", "sound/generate.mp3",
                "sound/noSpaceLeft.mp3",
                "sound/multip1.mp3", "sound/multip2.mp3",
                "sound/multip3.mp3", "sound/multip4.mp3",
                "sound/multip5.mp3", "sound/multip6.mp3",
                "soundFX/done_hit5.mp3",
                "sound/mail.mp3", "sound/blockBreak.mp3");

        // After sounds and layout, a 1x1 pixmap filled with the palette background becomes the
        // whiteLayer texture. createLayers and BloxBackgroundLayers stretch its region into solid
        // layers.
        loadLayoutCached("blox/" + model.getState().folder, true);

        Pixmap pixmap = new Pixmap(1, 1, Pixmap.PixmapFormat.RGBA8888);
        pixmap.setBlending(Pixmap.PixmapBlending.None);
        pixmap.setColor(ColorPalette.getBackground());
        pixmap.fill();

        Assets.getInstance().addTexture("whiteLayer", new PixmapTexture(pixmap));

        pixmap.dispose();

        preloadTexture(Assets.AssetNames.SECOND_LAYER);
        preloadTexture(Assets.AssetNames.FIRST_LAYER);
        preloadTexture(Assets.AssetNames.BOARD_TEXTURE);
        preloadTexture(Assets.AssetNames.BLOCK_TEXTURE);
        preloadTexture(Assets.AssetNames.TRAY_TEXTURE);
        preloadTexture(Assets.AssetNames.PREVIEW_TEXTURE);

        getAtlas().put(Assets.AssetNames.ROMAN_FONT, FontFactory.getInstance().createStyle("romanStyle", -2));
        getAtlas().put(Assets.AssetNames.SEMIBOLD_FONT, FontFactory.getInstance().createFont("fonts/ProximaNova-Semibold.otf", -2, 1.25f));
        getAtlas().put(Assets.AssetNames.BOLD_FONT, FontFactory.getInstance().createFont("fonts/ProximaNova-Bold.otf", -2, 1.15f));
        getAtlas().put(Assets.AssetNames.SEMIBOLD_STYLE, FontFactory.getInstance().createStyle("semiBoldStyle", -2));
        getAtlas().put(Assets.AssetNames.GAME_LABEL_BOLD_STYLE, FontFactory.getInstance().createStyle("gameLabelBoldStyle", -2));
        getAtlas().put(Assets.AssetNames.GAME_LABEL_EXTRA_BOLD, FontFactory.getInstance().createFont("gameLabelExtraBoldStyle", -2, 1.1f));
        getAtlas().put(Assets.AssetNames.GAME_LABEL_EXTRA_BOLD_STYLE, FontFactory.getInstance().outlined(FontFactory.getInstance().createStyle("gameLabelExtraBoldStyle", -4)));
    }

    /**
     * Input is off while the overlay fades in: the overlay starts transparent, is enabled after
     * 0.25 s, and input returns after 1.25 s. touchDown ignores taps in between even though the
     * overlay is up.
     */
    protected void showThemeTip() {
        if (!BloxUserManager.INSTANCE.shouldShowThemeTip()) return;

        canInteract = false;

        tutorialOverlay = new ControllerOverlay(gameHost, bottomBar);
        tutorialOverlay.getColor().alpha = 0.0f;
        model.getStage().addActor(tutorialOverlay);

        model.getTimer().schedule(new Timer.Task() {
            @Override
            public void run() {
                model.getPlatform().setAdState(true, 2);
                tutorialOverlay.enable();
            }
        }, 0.25f);

        model.getTimer().schedule(new Timer.Task() {
            @Override
            public void run() {
                canInteract = true;
            }
        }, 1.25f);

        Analytics.getInstance().logEvent("ShowBloxThemeTip");
    }

    /**
     * The sound plays whenever the gates pass, even with no picker. A shown panel gets showPanel;
     * otherwise the press is logged and hidePanel is called.
     */
    public void pressTheme() {
        if (!inputLocked && canInteract && !isReviving) {
            playSound("soundFX/pop0.mp3");

            if (themeSelector != null) {
                if (themeSelector.panelShown) themeSelector.showPanel();
                else {
                    Analytics.getInstance().logEvent("PressBloxTheme");
                    themeSelector.hidePanel();
                }
            }
        }
    }

    /**
     * Applies the game-mode reset at once and resets the popup. After 0.3 s, mode 0 requests an ad
     * for index, and other modes zero the intro delay when the current screen is a BlockLevel.
     */
    public void reviveFromVideo() {
        applyGameMode();

        if (reviveOverlay != null) reviveOverlay.slideOutAndReset();
        gameHost.getGame().getTimer().schedule(new Timer.Task() {
            @Override
            public void run() {
                switch (gameMode) {
                    case 0:
                        gameHost.getGame().getPlatform().showAdForLevel(index);
                        break;
                    default:
                        if (gameHost.getScreen() instanceof BlockLevel)
                            ((BlockLevel) gameHost.getScreen()).setIntroDelay(0.0f);
                        break;
                }

            }
        }, 0.3f);
    }
}
