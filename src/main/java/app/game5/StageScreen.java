/*
 * Base for game screens. It owns a Stage, a TweenManager, a Timer, a one-thread AsyncExecutor and
 * an InputMultiplexer. It also holds the model and three scenes whose types subclasses choose: a
 * popup scene, a responsive scene and an overlay. Its image helpers size sprites and actors from
 * the screen width, ScreenMetrics.designWidth, the screen size class and the popup scene's layout
 * atlas, so scene must be set before they are called. initialize reads the screen size and safe
 * area before subclasses build their scenes, and dispose tears all of this down.
 */
package app.game5;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.analytics.ScreenMetrics;

import questions.ResourceManager;

import host.GameHost;
import host.HostConfig;

import com.badlogic.gdx.utils.async.AsyncExecutor;

import screen.SystemBars;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

public abstract class StageScreen<T extends GameHost, B extends ResponsiveScene<T>, G extends PausePopupScene<T>, H extends ModelScene<T>> implements com.badlogic.gdx.Screen {
    public G scene;
    public final TweenManager clock;
    public Context context;
    public HostConfig config;
    public final AsyncExecutor cache;
    public final com.badlogic.gdx.InputMultiplexer inputs;
    public H overlay;
    public float screenHeight;
    public float screenWidth;
    public Stage stage;
    public final Timer taskQueue;
    public T model;
    public float safeBottom;
    public B screen;

    public StageScreen(Context context) {
        // With one thread, jobs submitted to this executor run one after another.
        this.cache = new AsyncExecutor(1);
        this.taskQueue = new Timer();
        this.inputs = new com.badlogic.gdx.InputMultiplexer();
        this.clock = new TweenManager();
        this.context = context;
        ResourceManager.getInstance().init();
        this.stage = new Stage(new ScreenViewport());
    }

    /**
     * Reads the screen's size and safe area; subclasses build their scenes after it.
     */
    public void initialize() {
        updateScreenSize();
    }

    protected void updateScreenSize() {
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
        // Without a known inset, keep 1% of the height free at the bottom
        this.safeBottom = this.screenHeight - ((float) (SystemBars.top == 0 ? this.screenHeight * 0.01f : SystemBars.top));
    }

    @Override
    public void hide() {
    }

    @Override
    public void resize(int width, int height) {
        // Only the size is updated here; safeBottom keeps the value from updateScreenSize.
        this.screenWidth = (float) width;
        this.screenHeight = (float) height;
    }

    @Override
    public void dispose() {
        try {
            this.clock.killAll();
            this.clock.killAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The timer is stopped and emptied and the executor disposed before the scenes are
        // released.
        this.taskQueue.stop();
        this.taskQueue.clear();
        this.cache.dispose();
        try {
            if (this.overlay != null) {
                this.overlay.clear();
                this.overlay.dispose();
            }
            if (this.scene != null) {
                this.scene.dispose();
            }
            // Errors from the scenes or the resource release go to Crashlytics, so the stage below
            // is still disposed.
            ResourceManager.getInstance().release(ResourceManager.ALL);
        } catch (Exception e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
        if (this.stage != null) {
            this.stage.dispose();
        }
    }

    public void placeImage(Actor actor, String filePath) {
        placeImageScaled(actor, filePath, 1.0f);
    }

    public void placeImageScaled(Actor actor, String filePath, float scale) {
        placeImageSized(actor, filePath, scale, scale);
    }

    public void placeImageSized(Actor actor, String filePath, float scaleX, float scaleY) {
        float scale;
        if (ResponsiveScene.screenSizeClass == 0) {
            scale = 0.41667f;
        } else {
            scale = 1.0f;
        }
        // The region name is the text after the first slash, without .png:
        // pause_popup/pausePoppBackground.png gives pausePoppBackground, and a/b/c.png gives b/c.
        String name = filePath.substring(filePath.indexOf("/") + 1).replace(".png", "");
        // Atlas regions are measured against designWidth times 0.41667 on the small layout and
        // against designWidth on the large one; a plain texture is always measured against
        // designWidth.
        float targetScale = ScreenMetrics.designWidth * scale;
        Sprite image = null;
        if (this.scene.layout != null) {
            image = this.scene.layout.createSprite(name);
        }
        if (image == null) {
            image = new Sprite(this.scene.loadTexture(filePath));
            targetScale = ScreenMetrics.designWidth;
        }
        // Falls back to the live size when this is called before initialize or resize has set it.
        if (this.screenWidth == 0.0f) {
            this.screenWidth = Gdx.graphics.getWidth();
            this.screenHeight = Gdx.graphics.getHeight();
        }
        // Width scales with the screen width, and height keeps the image's ratio. With designWidth
        // 750, the small layout and a 100 px region on a 720 px screen, the width is 720 × 100 /
        // about 312.5, about 230.4.
        float targetWidth = (this.screenWidth * image.getWidth()) / targetScale;
        float targetHeight = targetWidth * (image.getHeight() / image.getWidth());
        // Tablets get a smaller scale depending on the configured screen width
        if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
            if (this.context.getResources().getInteger(R.integer.screen_width) == 800) {
                scaleX *= 0.85f;
                scaleY *= 0.85f;
            } else if (this.context.getResources().getInteger(R.integer.screen_width) == 720) {
                scaleX *= 0.71f;
                scaleY *= 0.71f;
            } else if (this.context.getResources().getInteger(R.integer.screen_width) == 600) {
                scaleX *= 0.85f;
                scaleY *= 0.85f;
            }
        }
        // The final 0.55 factor also applies, so at scale 1 that example ends up about 126.7 wide.
        actor.setSize(targetWidth * (scaleX * 0.55f), targetHeight * (scaleY * 0.55f));
    }

    public Sprite loadImage(String filePath) {
        return loadImageScaled(filePath, 1.0f);
    }

    public Sprite loadImageScaled(String filePath, float scale) {
        return loadImageSized(filePath, scale, scale);
    }

    public Sprite loadImageSized(String filePath, float scaleX, float scaleY) {
        float scale;
        if (ResponsiveScene.screenSizeClass == 0) {
            scale = 0.41667f;
        } else {
            scale = 1.0f;
        }
        String name = filePath.substring(filePath.indexOf("/") + 1).replace(".png", "");
        float targetScale = ScreenMetrics.designWidth * scale;
        Sprite image = null;
        if (this.scene.layout != null) {
            image = this.scene.layout.createSprite(name);
        }
        if (image == null) {
            // Without a matching region, the sprite covers the whole texture loaded through the
            // scene.
            image = new Sprite(this.scene.loadTexture(filePath));
            targetScale = ScreenMetrics.designWidth;
        }
        if (this.screenWidth == 0.0f) {
            this.screenWidth = Gdx.graphics.getWidth();
            this.screenHeight = Gdx.graphics.getHeight();
        }
        float targetWidth = (this.screenWidth * image.getWidth()) / targetScale;
        float targetHeight = targetWidth * (image.getHeight() / image.getWidth());
        if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
            if (this.context.getResources().getInteger(R.integer.screen_width) == 800) {
                scaleX *= 0.85f;
                scaleY *= 0.85f;
            } else if (this.context.getResources().getInteger(R.integer.screen_width) == 720) {
                scaleX *= 0.71f;
                scaleY *= 0.71f;
            } else if (this.context.getResources().getInteger(R.integer.screen_width) == 600) {
                scaleX *= 0.85f;
                scaleY *= 0.85f;
            }
        }
        // The same sizing as placeImageSized, applied to the sprite itself.
        image.setSize(targetWidth * (scaleX * 0.55f), targetHeight * (scaleY * 0.55f));
        return image;
    }

    public Sprite loadImageAt(String filePath, float width, float height) {
        Sprite image = loadImage(filePath);
        // An explicit size replaces the computed one only when both values are nonzero; a zero
        // keeps the computed size.
        if (!(width == 0.0f || height == 0.0f)) {
            image.setSize(width, height);
        }
        return image;
    }

    @Override
    public void resume() {
    }
}
