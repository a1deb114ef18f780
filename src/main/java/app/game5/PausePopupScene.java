/*
 * Builds, shows and hides the pause popup for a GameHost model. It also keeps a TweenManager and a
 * second Stage that advance each frame only while the navigator is absent or not paused.
 * loadAssets preloads the popup's textures and registers caption textures made from localized
 * strings. buildPopup needs model to be set, since it sizes everything through the model's image
 * helpers. showPopupAnimated puts the popup on the model's stage and pauses the navigator, and
 * both show and hide mark the popup busy until their animation's done action runs.
 */
package app.game5;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;

import questions.Assets;
import questions.LabelFactory;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.AppConfig;
import app.popup.PausePopup;

import config.GameConfig;

import host.GameHost;

public class PausePopupScene<T extends GameHost> extends BaseScene {
    public final TweenManager popupClock;
    /** popupClock under the name the games use. */
    public final TweenManager tweenManager;
    public int index;
    public T model;
    public PausePopup<T> pausePopup;
    public final Stage popupStage;
    /**
     * The shadow setting is read once, at construction, and passed to the popup.
     */
    public int shadowsMode;

    /**
     * Runs after the show animation and clears the busy flag that showPopupAnimated set.
     */
    class ShowDoneAction extends Action {
        ShowDoneAction() {
        }

        @Override
        public boolean act(float delta) {
            PausePopupScene.this.pausePopup.setBusy(false);
            return true;
        }
    }

    /**
     * After the fade-out, clears busy and takes the popup off its parent, so the next show adds it
     * again.
     */
    class HideDoneAction extends Action {
        HideDoneAction() {
        }

        @Override
        public boolean act(float delta) {
            PausePopupScene.this.pausePopup.setBusy(false);
            PausePopupScene.this.pausePopup.remove();
            return true;
        }
    }

    public PausePopupScene(Context context, GameConfig navigator) {
        super(context, navigator);
        this.popupClock = new TweenManager();
        this.tweenManager = this.popupClock;
        this.popupStage = new Stage();
        this.shadowsMode = AppConfig.getInstance().getSettings().getShowShadows();
    }

    public void buildPopup() {
        float screenW = Gdx.graphics.getWidth();
        float screenH = Gdx.graphics.getHeight();
        Actor popupStageBg = new Image(this.model.loadImage("flow/onboarding/popup_stage_bg.png"));
        popupStageBg.setSize(screenW, screenH);
        // The background and the popup itself are sized from the same image at 1.18, so the
        // background fills the popup before its height is cut to 95%, for example from 400 to 380.
        Actor popupBack = new Image(this.model.loadImageScaled("pause_popup/pausePoppBackground.png", 1.18f));
        this.model.placeImageScaled(popupBack, "pause_popup/pausePoppBackground.png", 1.18f);
        popupBack.setHeight(popupBack.getHeight() * 0.95f);
        this.pausePopup = new PausePopup<>(this, 1.18f, this.shadowsMode);
        this.model.placeImageScaled(this.pausePopup, "pause_popup/pausePoppBackground.png", 1.18f);
        // Align value 1 centers each child on the popup's midpoint and centers the popup on the
        // screen.
        popupStageBg.setPosition(this.pausePopup.getWidth() / 2.0f, this.pausePopup.getHeight() / 2.0f, 1);
        this.pausePopup.addContent(popupStageBg);
        popupBack.setPosition(this.pausePopup.getWidth() / 2.0f, this.pausePopup.getHeight() / 2.0f, 1);
        this.pausePopup.addContent(popupBack);
        this.pausePopup.setPosition(screenW / 2.0f, screenH / 2.0f, 1);
        this.pausePopup.buildButtons();
        // The popup starts fully transparent, and an origin at its center makes the show
        // animation's scale shrink toward the middle.
        this.pausePopup.getColor().a = 0.0f;
        this.pausePopup.setOrigin(this.pausePopup.getWidth() / 2.0f, this.pausePopup.getHeight() / 2.0f);
    }

    public void showPopupAnimated() {
        PausePopup<T> pausePopup = this.pausePopup;
        // Does nothing until buildPopup has run and the popup reports itself built.
        if (pausePopup != null && pausePopup.isBuilt()) {
            if (this.navigator != null) {
                this.navigator.setPaused(true);
            }
            this.pausePopup.setBusy(true);
            this.pausePopup.setScale(1.1f);
            this.pausePopup.getColor().a = 0.0f;
            this.model.getStage().addActor(this.pausePopup);
            // The scale from 1.1 to 1 takes 0.15 s and runs alongside a 0.3 s fade-in, so
            // ShowDoneAction runs after 0.3 s.
            this.pausePopup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.15f), Actions.fadeIn(0.3f)), new ShowDoneAction()));
            this.pausePopup.resetButtonsDim();
        }
    }

    public void hidePopupAnimated() {
        PausePopup<T> pausePopup = this.pausePopup;
        if (pausePopup != null) {
            pausePopup.setBusy(true);
            this.pausePopup.resetButtonScale();
            // Unlike show, this only needs the popup to exist, not to be built; the 0.34 s
            // fade-out ends in HideDoneAction.
            this.pausePopup.addAction(Actions.sequence(Actions.fadeOut(0.34f), new HideDoneAction()));
        }
    }

    @Override
    public void draw() {
        super.draw();
        this.popupStage.draw();
        // Tweens advance by the frame's delta only while not paused, so they freeze during a
        // pause.
        if (this.navigator == null || !this.navigator.isPaused()) {
            if (this.popupClock != null) {
                this.popupClock.update(Gdx.graphics.getDeltaTime());
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.navigator == null || !this.navigator.isPaused()) {
            try {
                // A failure in the popup stage is printed and sent to Crashlytics instead of
                // ending the frame.
                this.popupStage.act(delta);
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    @Override
    public void dispose() {
        try {
            // Any error here is ignored so that the base dispose still runs.
            this.popupClock.killAll();
            this.popupStage.dispose();
        } catch (Exception e) {
        }
        super.dispose();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        Assets.getInstance().preload("controllerImages/pauseBtn.png");
        Assets.getInstance().preload("controllerImages/pauseBtnP.png");
        Assets.getInstance().preload("controllerImages/g_pauseBack.png");
        preloadTexture("pause_popup/p_close_btn.png");
        preloadTexture("pause_popup/p_play_btn.png");
        preloadTexture("pause_popup/p_retry_btn.png");
        preloadTexture("pause_popup/p_tutorial_btn.png");
        preloadTexture("pause_popup/pause_buttons_seperator.png");
        preloadTexture("pause_popup/whiteWideBtn.png");
        preloadTexture("pause_popup/whiteWideBtnP.png");
        preloadTexture("pause_popup/pausePopUpper.png");
        preloadTexture("pause_popup/pausePoppBackground.png");
        preloadTexture("flow/onboarding/popup_stage_bg.png");
        // Caption textures are registered under the button files' base names, for example
        // p_play_btn, with text from string resources in the colorWhite color.
        registerTexture("p_play_btn", LabelFactory.getInstance().createLabelTexture(this.context.getString(R.string.pause_popup_play), -2.0f, 0.9f, ContextCompat.getColor(this.context, R.color.colorWhite), "gameLabelBoldStyle"));
        registerTexture("p_retry_btn", LabelFactory.getInstance().createLabelTexture(this.context.getString(R.string.pause_popup_retry), -2.0f, 0.9f, ContextCompat.getColor(this.context, R.color.colorWhite), "gameLabelBoldStyle"));
        registerTexture("p_close_btn", LabelFactory.getInstance().createLabelTexture(this.context.getString(R.string.pause_popup_close), -2.0f, 0.9f, ContextCompat.getColor(this.context, R.color.colorWhite), "gameLabelBoldStyle"));
        registerTexture("p_tutorial_btn", LabelFactory.getInstance().createLabelTexture(this.context.getString(R.string.pause_popup_tutorials), -2.0f, 0.9f, ContextCompat.getColor(this.context, R.color.colorWhite), "gameLabelBoldStyle"));
    }
}
