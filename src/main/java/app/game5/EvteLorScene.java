/*
 * Builds the layered background for the level given by levelId. loadAssets loads the background
 * texture and, for some levels, a screen-sized solid texture registered as whiteLayer in
 * viewModel. buildLayers then stacks a root image on the stage and, depending on the level, a
 * highlightLayer and a fadeLayer. showOverlay, tintOverlay, toggleTint and the flash methods
 * animate fadeLayer's color and alpha. For level 37 the file comes from pickConnectBackground,
 * which stores its choice in preferences and in the static EvteLorScreen.logTag. loadAssets must
 * run before buildLayers, which reads background.
 */
package app.game5;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Scaling;
import com.alrilin.android.AlrilinApplication;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import questions.ColorUtil;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import app.core.AppConfig;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;

import app.colormatch.EvteLorScreen;

import config.GameConfig;

import canvas.GameCanvasImpl;

public class EvteLorScene extends ResponsiveScene<GameCanvasImpl> {
    public Texture background;
    public int levelId;
    Image fadeLayer;
    Image highlightLayer;
    public Sprite rootLayer;
    /**
     * Tells toggleTint which of tintOverlay and flashBlackShort to run next; buildLayers resets it
     * to false.
     */
    boolean tintToggled;

    /**
     * Last step of flashBlackShort's sequence. It sets fadeLayer to Color.CLEAR, which zeroes the
     * color as well as the alpha, and returns true so the action ends after one call.
     */
    class ShortFadeDoneAction extends Action {
        ShortFadeDoneAction() {
        }

        @Override
        public boolean act(float delta) {
            EvteLorScene.this.fadeLayer.setColor(Color.CLEAR);
            return true;
        }
    }

    /**
     * The same end step as ShortFadeDoneAction, placed after flashBlackLong's longer fade-out.
     */
    class LongFadeDoneAction extends Action {
        LongFadeDoneAction() {
        }

        @Override
        public boolean act(float delta) {
            EvteLorScene.this.fadeLayer.setColor(Color.CLEAR);
            return true;
        }
    }

    public EvteLorScene(Context context, GameConfig navigator) {
        super(context, navigator);
    }

    public void onEnterBegin() {
    }

    public void onEnterEnd() {
    }

    public void showOverlay() {
        // Stops running fades first so they cannot overwrite the color set here on a later frame.
        this.fadeLayer.clearActions();
        this.fadeLayer.getColor().a = 1.0f;
        this.fadeLayer.setColor(ColorUtil.rgb(48.0f, 207.0f, 81.0f));
    }

    public void tintOverlay() {
        Color fadeColor = ColorUtil.rgb(13.0f, 19.0f, 39.0f);
        // Color first, then alpha 0: setColor copies all four components, so in the reverse order
        // the fade-in would start from whatever alpha the color carried.
        this.fadeLayer.setColor(fadeColor);
        this.fadeLayer.getColor().a = 0.0f;
        // Drops any unfinished flash so its fade-out and CLEAR step cannot undo this 0.3 s
        // fade-in.
        this.fadeLayer.clearActions();
        this.fadeLayer.addAction(Actions.fadeIn(0.3f));
    }

    public void flashBlackShort() {
        this.fadeLayer.clearActions();
        // fadeOut takes the alpha to 0 over 0.2 s before the done action clears the color.
        this.fadeLayer.addAction(Actions.sequence(Actions.fadeOut(0.2f), new ShortFadeDoneAction()));
    }

    public void onExitBegin() {
    }

    @Override
    public void draw() {
        super.draw();
    }

    public void onExitEnd() {
    }

    public void flashBlackLong() {
        this.fadeLayer.clearActions();
        this.fadeLayer.addAction(Actions.sequence(Actions.fadeOut(0.4f), new LongFadeDoneAction()));
    }

    /**
     * Does nothing once EvteLorScreen.logTag is set. Players with no scores for levelId
     * always get value 0, the night background.
     */
    public static void pickConnectBackground(Context context, int levelId) {
        if (EvteLorScreen.logTag == null) {
            String appName = "connectBg";
            SharedPreferences userPreferences = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
            // Defaults to 0 when nothing has been stored under the key yet.
            int lastVal = userPreferences.getInt(appName, 0);
            int newVal = 0;
            // Once scores exist, pick a background other than the last one
            if (PlayerManager.getInstance().countScoresOfType(levelId) != 0) {
                newVal = RandomUtil.nextInt(5);
                // Draws again until the value differs from the stored one; for example, a last
                // value of 2 and a draw of 2 leads to another draw.
                while (newVal == lastVal) {
                    newVal = RandomUtil.nextInt(5);
                }
            }
            // The choice is saved so the next pick can avoid it; apply writes the change
            // asynchronously.
            userPreferences.edit().putInt(appName, newVal).apply();
            // The night file is set first as the default, and the checks below replace it for
            // values 1 to 4.
            EvteLorScreen.logTag = "backgrounds/EvteLorBgs/wordsBgNight.png";
            if (newVal == 0) {
                EvteLorScreen.logTag = "backgrounds/EvteLorBgs/wordsBgNight.png";
            }
            if (newVal == 1) {
                EvteLorScreen.logTag = "backgrounds/EvteLorBgs/wordsBgCanyon1.png";
            }
            if (newVal == 2) {
                EvteLorScreen.logTag = "backgrounds/EvteLorBgs/wordsBgCanyon2.png";
            }
            if (newVal == 3) {
                EvteLorScreen.logTag = "backgrounds/EvteLorBgs/wordsBgRise.png";
            }
            if (newVal == 4) {
                EvteLorScreen.logTag = "backgrounds/EvteLorBgs/wordsBgSnow.png";
            }
        }
    }

    public void buildLayers() {
        // flat stays true only when the settings value is exactly 1.
        boolean flat = true;
        this.tintToggled = false;
        if (AppConfig.getInstance().getSettings().getUseFlatBackgrounds() != 1) {
            flat = false;
        }
        boolean flatBackgrounds = flat;
        this.rootLayer = new Sprite(this.background);
        // StageScreen's image helpers divide by these static design sizes when they size sprites.
        ScreenMetrics.designWidth = 750.0f;
        ScreenMetrics.designHeight = 1334.0f;
        // These levels draw the plain whiteLayer texture stretched to the screen instead of the
        // background image.
        if (this.levelId == 33 || this.levelId == 35 || this.levelId == 36 || this.levelId == 9 || this.levelId == 14) {
            this.rootLayer = new Sprite(loadTexture("whiteLayer"));
            this.rootLayer.setSize(this.screenWidth, this.screenHeight);
        }
        Image root = new Image(this.rootLayer);
        root.setSize(this.screenWidth, this.screenHeight);
        // fillX scales the drawable to the image's width while keeping its aspect ratio.
        root.setScaling(Scaling.fillX);
        if (this.levelId == 35) {
            root.setColor(Color.valueOf("#573c73"));
        } else if (this.levelId == 36 || this.levelId == 9 || this.levelId == 14) {
            // The tint is SoundManager's background color for this level, parsed by Color.valueOf.
            root.setColor(Color.valueOf(SoundManager.getInstance().getBackgroundColor(this.levelId)));
        }
        if (this.levelId == 37 || this.levelId == 16) {
            // Align value 1 is Align.center, so the origin and the position both refer to the
            // image's center, which sits on the screen's center.
            root.setOrigin(1);
            root.setPosition(this.screenWidth * 0.5f, this.screenHeight * 0.5f, 1);
        }
        // Actors added later draw above this root, so highlightLayer and fadeLayer cover it.
        addActor(root);
        if (this.levelId == 23) {
            // Level 23 gets a highlightLayer that starts at alpha 0, plus a fadeLayer that is
            // added after it and so drawn on top.
            this.highlightLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.highlightLayer.setColor(ColorUtil.rgba(32.0f, 39.0f, 62.0f, 225.0f));
            this.highlightLayer.getColor().a = 0.0f;
            this.highlightLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.highlightLayer);
        }
        if (this.levelId == 24) {
            this.highlightLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.highlightLayer.setColor(ColorUtil.white());
            // 100 / 255 gives an alpha of about 0.39.
            this.highlightLayer.getColor().a = 100.0f / 255.0f;
            this.highlightLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.highlightLayer);
        }
        if (this.levelId == 23) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            // Color.CLEAR keeps level 23's fade layer invisible until showOverlay or tintOverlay
            // gives it a color.
            this.fadeLayer.setColor(Color.CLEAR);
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
        if (this.levelId == 14) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.fadeLayer.setColor(ColorUtil.rgb(234.0f, 236.0f, 239.0f));
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
        if (this.levelId == 34) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.fadeLayer.setColor(ColorUtil.rgb(0.0f, 0.0f, 0.0f));
            this.fadeLayer.getColor().a = 0.27450982f;
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
        if (this.levelId == 39) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.fadeLayer.setColor(ColorUtil.rgb(40.0f, 43.0f, 53.0f));
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
        // Levels 42, 11 and 12 get a fade layer only when flatBackgrounds is on.
        if (this.levelId == 42 && flatBackgrounds) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.fadeLayer.setColor(ColorUtil.rgba(50.0f, 50.0f, 50.0f, 225.0f));
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
        if (this.levelId == 11 && flatBackgrounds) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.fadeLayer.setColor(ColorUtil.rgba(40.0f, 43.0f, 53.0f, 225.0f));
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
        if (this.levelId == 12 && flatBackgrounds) {
            this.fadeLayer = new Image(this.viewModel.getTexture("whiteLayer"));
            this.fadeLayer.setColor(ColorUtil.rgba(37.0f, 62.0f, 105.0f, 255.0f));
            this.fadeLayer.setSize(this.screenWidth, this.screenHeight);
            addActor(this.fadeLayer);
        }
    }

    public void toggleTint() {
        // The first call after buildLayers tints; the next flashes the tint away, and the calls
        // alternate from there.
        if (this.tintToggled) {
            this.tintToggled = false;
            flashBlackShort();
            return;
        }
        this.tintToggled = true;
        tintOverlay();
    }

    @Override
    public void dispose() {
        // background is created in loadAssets; the base dispose then handles the layout atlas and
        // the actors.
        if (this.background != null) {
            this.background.dispose();
        }
        super.dispose();
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void loadAssets() {
        // Most levels take their file from SoundManager; level 37 replaces it with the path
        // pickConnectBackground leaves in logTag.
        String name = SoundManager.getInstance().getBackgroundPath(this.levelId);
        if (this.levelId == 37) {
            pickConnectBackground(this.context, this.levelId);
            name = EvteLorScreen.logTag;
        }
        this.background = new Texture(name);
        if (this.levelId == 23 || this.levelId == 31 || this.levelId == 33 || this.levelId == 35 || this.levelId == 36 || this.levelId == 14 || this.levelId == 9) {
            // Levels in this list get a screen-sized solid texture named whiteLayer, which
            // buildLayers uses for its root and overlay images.
            Pixmap pixmap = new Pixmap((int) this.screenWidth, (int) this.screenHeight, Pixmap.Format.RGB565);
            // Blending None writes the fill color straight into the pixels instead of mixing it
            // with what is already there.
            pixmap.setBlending(Pixmap.Blending.None);
            // Level 33 is filled with ColorUtil.rgb(37, 62, 105), and every other listed level
            // with white.
            pixmap.setColor(this.levelId == 33 ? ColorUtil.rgb(37.0f, 62.0f, 105.0f) : ColorUtil.white());
            pixmap.fillRectangle(0, 0, (int) this.screenWidth, (int) this.screenHeight);
            this.viewModel.putTexture("whiteLayer", new Texture(pixmap));
            // The pixmap is no longer needed once the texture has been built from it.
            pixmap.dispose();
        }
    }

    /** The game screen under the name some background scenes use; GameScreen sets it with viewModel. */
    public GameCanvasImpl assetLoader;

    /** The sub-folder of the game's art that this background's look takes (the baggage game's art is baggage/ itself). */
    public String variant = "";
}
