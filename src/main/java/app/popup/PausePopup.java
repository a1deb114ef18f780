/*
 * Builds and drives a pause menu for a game scene: four identically styled buttons (resume, retry,
 * quit, tutorial) stacked vertically in a scene2d group, each at zero alpha until pulseButtons
 * fades it in. The caller sizes the group, calls buildButtons once, then shows and hides the
 * buttons with pulseButtons and resetButtonScale. All four click handlers share the actionTaken
 * latch, so the first accepted tap blocks the rest until the event bus delivers an event to
 * onEvent. The actions reach the game by posting key code 4 on the event bus and by calling the
 * scene's navigator and controller.
 */
package app.popup;

import app.analytics.EventBus;
import app.colormatch.EvteLorScreen;
import app.core.Analytics;
import app.core.GameCatalog;
import questions.SoundManager;
import app.game5.PausePopupScene;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Scaling;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;


import text.FontManager;

public class PausePopup<T extends host.GameHost> extends Group implements EventBus.EventListener<Object>  {

    /**
     * Latch shared by all four button handlers. The first accepted tap sets it, and only onEvent
     * clears it. It is package-private, so other classes in this package can also reset it.
     */
    boolean actionTaken = false;
    private boolean built = false;
    /**
     * A value of 1 selects different sprite scales in buildButtons and a higher icon centre
     * (yRatio 0.53) in createPauseButton; any other value uses the defaults.
     */
    private int mode = 0;
    /**
     * Read and written only through the accessors; nothing in this class sets it, so isAnimating
     * reports whatever callers store.
     */
    private boolean busy = false;
    /**
     * When set, every button hands its touch event to this listener instead of running its own
     * pause action; the Crashlytics key and click sound still run first.
     */
    public com.badlogic.gdx.scenes.scene2d.EventListener tutorialListener = null;
    public PausePopupScene<T>  screen;
    float scale;
    public PausePopup( final PausePopupScene<T> screen, float s, int mode) {
        setTransform(true);
        this.screen = screen;
        this.scale = s;
        // Subscribes this object, so every event delivered to onEvent reopens the buttons.
        EventBus.getInstance().subscribe(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, this);
        this.mode = mode;
    }

    /**
     * Maps a game index to a preference key; indexes not listed return null, which sends
     * finishTutorial to the controller's showTutorial instead.
     */
    private String tutorialPrefKey(int index) {
        switch (index) {
            case 6:  return "forceTutorialPinball";
            case 29: return "forceTutorialTrail";
            case 31: return "forceTutorialArmy";
            case 35: return "forceTutorialSlicer";
            case 37: return "forceTutorialConnect";
            case 36: return "forceTutorialLiner";
            default: return null;
        }
    }

    /**
     * Index 6 only stores its flag and does nothing more. An index with no key calls the
     * controller's showTutorial directly. Any other mapped index, e.g. 29, sets
     * "forceTutorialTrail" to 1, posts key 4, unpauses the navigator and restarts. commit() writes
     * synchronously, so the flag is stored before restart() is called.
     */
    private void finishTutorial() {
        String key = tutorialPrefKey(screen.index);
        if (screen.index == 6 && key != null) {
            AlrilinApplication app = (AlrilinApplication) screen.context.getApplicationContext();
            app.getPrefs().edit().putInt(key, 1).commit();
        } else if (key == null) {
            screen.model.controller().showTutorial();
        } else {
            AlrilinApplication app = (AlrilinApplication) screen.context.getApplicationContext();
            app.getPrefs().edit().putInt(key, 1).commit();
            // 4 is the Android back key code
            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
            screen.navigator.setPaused(false);
            screen.model.controller().restart();
        }
    }

    @Override
    public void onEvent(EventBus.EventType eventType, Object data) {
        // Ignores both type and data; any delivered event clears the latch so a later tap can act
        // again.
        actionTaken = false;
    }

    /**
     * Null until buildButtons runs; pulseButtons and resetButtonScale dereference all four, so
     * they must not be called before it.
     */
    ImageButton playButton, retryButton, closeButton, tutorialButton;
    /**
     * Each button waits 0.1 s and then animates its alpha to 1 over 0.15 s, starting from the zero
     * alpha set in createPauseButton or resetButtonScale.
     */
    public void pulseButtons() {
        playButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.15f)));
        retryButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.15f)));
        closeButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.15f)));
        tutorialButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.15f)));
    }

    /**
     * Hides rather than rescales: every button's alpha drops to 0 over 0.01 s.
     */
    public void resetButtonScale() {
        playButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.01f));
        retryButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.01f));
        closeButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.01f));
        tutorialButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.01f));
    }

    /**
     * Returns a wide, tinted, fully transparent button with two child images. The sprite named by
     * iconTextureName (0.9 scale) sits near the right edge, and the texture named by bgTextureName
     * sits further in, both centred vertically at yRatio. In RTL layouts both move to the left
     * instead.
     */
    public ImageButton createPauseButton(String bgTextureName, String iconTextureName) {
        ImageButton button = new ImageButton(new ImageButton.ImageButtonStyle());

        // Both branches load the same up/down sprites at 0.7 of the popup scale and register the
        // button under the up sprite's path.
        if(mode == 1){
            button.getStyle().imageUp = new SpriteDrawable(screen.model.getSprite(
                    "pause_popup/whiteWideBtn.png", scale * 0.7f));

            button.getStyle().imageDown = new SpriteDrawable(screen.model.getSprite(
                    "pause_popup/whiteWideBtnP.png", scale * 0.7f));

            screen.model.registerActor(button, "pause_popup/whiteWideBtn.png", scale * .7f);
        }else {
            button.getStyle().imageUp = new SpriteDrawable(screen.model.getSprite(
                    "pause_popup/whiteWideBtn.png", scale * 0.7f));

            button.getStyle().imageDown = new SpriteDrawable(screen.model.getSprite(
                    "pause_popup/whiteWideBtnP.png", scale * 0.7f));

            screen.model.registerActor(button, "pause_popup/whiteWideBtn.png", scale * .7f);
        }

        // Tints only the button's own image, not the child actors added below.
        button.getImage().setColor(com.badlogic.gdx.graphics.Color.valueOf("#5654ff"));

        Image bgImage= new Image(screen.model.getSprite(iconTextureName, 0.9f));

        screen.model.registerActor(bgImage, iconTextureName, 0.9f);

        bgImage.setScaling(Scaling.contain);

        float bgOffsetX = 0.07f;
        // Right-aligns with a 7% margin: for a 400-wide button and a 60-wide image, x = 400 - 28 -
        // 60 = 312.
        float bgNewX = button.getWidth() - (button.getWidth() * bgOffsetX) - bgImage.getWidth();
        float yRatio = 0.5f;
        if (mode == 1) {
            yRatio = 0.53f;
        }
        // Centres the image on yRatio of the button height, which is 53% instead of 50% in mode 1.
        float bgNewY = (button.getHeight() * yRatio) - (bgImage.getHeight() / 2f);

        bgImage.setPosition(bgNewX, bgNewY);
        if(FontManager.rtl){
            // RTL puts the image's left edge at the same 7% margin, e.g. x = 28 for a 400-wide
            // button.
            float bgNewNotch2x = button.getWidth() * bgOffsetX;
            bgImage.setPosition(bgNewNotch2x, bgNewY);
        }
        com.badlogic.gdx.scenes.scene2d.Actor iconActor = new Image(screen.loadTexture(bgTextureName));
        float iconOffsetX = 0.23f;
        // Uses the same right-anchored scheme with a 23% margin: a 100-wide texture gets 400 - 92
        // - 100 = 208; in RTL, x becomes 92.
        float iconNewX = button.getWidth() - (button.getWidth() * iconOffsetX) - iconActor.getWidth();
        float iconNewY = (button.getHeight() * yRatio) - (iconActor.getHeight() / 2f);
        iconActor.setPosition(iconNewX, iconNewY);

        if(FontManager.rtl){
            float iconNewX2 = button.getWidth()  * iconOffsetX;
            iconActor.setPosition(iconNewX2, iconNewY);
        }
        // Added before the sprite, so the sprite from iconTextureName draws on top of this
        // texture.
        button.addActor(iconActor);
        button.addActor(bgImage);
        // Zero alpha keeps the button invisible until pulseButtons fades it in.
        button.getColor().a = 0f;

        return button;
    }

    /**
     * Must run after the group's width is set, since every button is centred on getWidth()/2.
     * Buttons stack upward from the tutorial button: each y is the previous y plus that button's
     * height plus one separator height.
     */
    public void buildButtons() {
        float space = 1.65f;
        // The header and separator sprites are only measured here, never added. In mode 1 the
        // header is 7% taller and the separator gap 8% smaller.
        com.badlogic.gdx.graphics.g2d.Sprite popUpper = screen.model.getSprite("pause_popup/pausePopUpper.png", scale * (mode == 1 ? 1.07f : 1f));

        com.badlogic.gdx.graphics.g2d.Sprite sperator = screen.model.getSprite("pause_popup/pause_buttons_seperator.png", scale * (mode == 1 ? 0.92f : 1f));

        tutorialButton = createPauseButton("p_tutorial_btn", "pause_popup/p_tutorial_btn.png");
        tutorialButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // touchUp also fires when the finger is released outside the button, so the
                // release point is checked against the button's local bounds; sliding off cancels
                // the tap.
                com.badlogic.gdx.math.Rectangle rectangle = new com.badlogic.gdx.math.Rectangle(0, 0, tutorialButton.getWidth(), tutorialButton.getHeight());
                if (rectangle.contains(x, y)) {

                    // The first tap wins, because this latch is shared: it blocks all the other
                    // buttons too until onEvent clears it.
                    if(!actionTaken){
                        actionTaken = true;

                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Show Game Tutorial From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        if(tutorialListener != null){
                            tutorialListener.handle(event);
                        }else {
                            Analytics.getInstance().logEvent("OpenTutorialFromPause");
                            finishTutorial();
                        }
                    }
                }
            }
        });

        tutorialButton.setTransform(true);
        tutorialButton.setName("pause_popup/p_tutorial_btn.png");
        // The bottom of the stack sits at 1.65 header heights, e.g. y = 330 for a 200-high header.
        tutorialButton.setPosition((getWidth() / 2f) - (tutorialButton.getWidth() / 2f), popUpper.getHeight() * space);

        closeButton = createPauseButton("p_close_btn", "pause_popup/p_close_btn.png");
        closeButton.setTransform(true);
        closeButton.setName("pause_popup/p_close_btn.png");
        closeButton.setPosition((getWidth() / 2f) - (closeButton.getWidth() / 2f), tutorialButton.getY() + tutorialButton.getHeight() + sperator.getHeight());
        closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                com.badlogic.gdx.math.Rectangle rectangle = new com.badlogic.gdx.math.Rectangle(0, 0, closeButton.getWidth(), closeButton.getHeight());
                if (rectangle.contains(x, y)) {

                    if(!actionTaken){
                        actionTaken = true;

                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Close Game From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        if(tutorialListener != null){
                            tutorialListener.handle(event);
                        }else{
                            // Quit disables sound, logs, and posts key 4 on the bus. After 0.35 s
                            // it stops the click sound and sends key 4 to the controller.
                            SoundManager.getInstance().setEnabled(false);
                            Analytics.getInstance().logEvent("QuitGameFromPause");

                            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
                            // Clearing the timer first cancels any tasks already pending on it, so
                            // only this delayed key press remains queued.
                            screen.navigator.timer.clear();
                            screen.navigator.timer.scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    SoundManager.getInstance().stop(SoundManager.BUTTON_CLICK);
                                    screen.model.controller().onKeyPressed(4);
                                }
                            }, 0.35f);
                        }
                    }
                }
            }
        });

        retryButton = createPauseButton("p_retry_btn", "pause_popup/p_retry_btn.png");
        retryButton.setTransform(true);
        retryButton.setName("pause_popup/p_retry_btn.png");
        retryButton.setPosition((getWidth()/2f)-(retryButton.getWidth()/2f), closeButton.getY() + closeButton.getHeight() + sperator.getHeight());
        retryButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                com.badlogic.gdx.math.Rectangle rectangle = new com.badlogic.gdx.math.Rectangle(0, 0, retryButton.getWidth(), retryButton.getHeight());
                if (rectangle.contains(x, y)) {

                    if(!actionTaken){
                        // Cleared on every accepted retry tap, including when a tutorialListener
                        // takes over.
                        EvteLorScreen.logTag = null;
                        actionTaken = true;
                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Retry Game From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        if(tutorialListener != null){
                            tutorialListener.handle(event);
                        }else{
                            // If the navigator or its timer is null, no restart is scheduled.
                            if(screen.navigator != null){
                                if(screen.navigator.timer != null){
                                    screen.navigator.timer.clear();
                                    screen.navigator.timer.scheduleTask(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            // Runs 0.1 s after the tap and then follows the same
                                            // post, unpause and restart sequence as
                                            // finishTutorial's last branch.
                                            Analytics.getInstance().logEvent("RetryGameFromPause");

                                            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
                                            screen.navigator.setPaused(false);
                                            screen.model.controller().restart();
                                        }
                                    }, 0.1f);
                                }
                            }
                        }
                    }
                }
            }
        });

        playButton = createPauseButton("p_play_btn", "pause_popup/p_play_btn.png");
        playButton.setTransform(true);
        playButton.setName("pause_popup/p_play_btn.png");
        playButton.setPosition((getWidth()/2f)-(playButton.getWidth()/2f), retryButton.getY() + retryButton.getHeight()+ sperator.getHeight());
        playButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                com.badlogic.gdx.math.Rectangle rectangle = new com.badlogic.gdx.math.Rectangle(0, 0, playButton.getWidth(), playButton.getHeight());
                if (rectangle.contains(x, y)) {

                    if(!actionTaken){
                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Resume Game From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        actionTaken = true;
                        if(tutorialListener != null){
                            tutorialListener.handle(event);
                        }else{
                            // Resume only posts key 4 on the event bus; it leaves unpausing to
                            // whatever handles DEVICE_KEY_PRESSED.
                            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
                        }
                    }
                }
            }
        });

        // Later children draw above earlier ones, so the tutorial button is drawn last.
        addActor(playButton);
        addActor(retryButton);
        addActor(closeButton);
        addActor(tutorialButton);



        // isBuilt reports this flag. Calling buildButtons again would create and add a second set
        // of buttons.
        built = true;
    }

    public boolean isBusy() {
        return this.busy;
    }

    ;

    public boolean isBuilt() {
        return built;
    }


    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The steps above under the names its scenes call them by. */
    public void addContent(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        addActor(actor);
    }

    /**
     * Calls resetButtonScale, so it also only fades the buttons out.
     */
    public void resetButtonsDim() {
        resetButtonScale();
    }

    /**
     * Returns the same flag as isBusy.
     */
    public boolean isAnimating() {
        return isBusy();
    }
}
