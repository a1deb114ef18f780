package app.popup;

import app.analytics.EventBus;
import app.colormatch.EvteLorScreen;
import app.core.Analytics;
import app.core.GameCatalog;
import app.game5.PausePopupScene;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.g0_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;

import j4.e_2;
import j4.f_2;

import l4.g_2;
import l4.h_2;

import m4.j_2;

import questions.SoundManager;

import text.FontManager;

/**
 * Four stacked pause buttons share one actionTaken gate, so only the first accepted tap acts until
 * an ENABLE_GAME_PAUSE_POPUP_BUTTONS event re-arms them.
 */
public class PausePopup<T extends game.GameHost> extends e_2 implements EventBus.EventListener<Object>  {

    /**
     * Set by every button before its action and cleared only in onEvent, so a double tap or a
     * second button cannot fire a second action.
     */
    boolean actionTaken = false;
    private boolean built = false;
    private int mode = 0;
    private boolean busy = false;
    public j4.d_2 tutorialListener = null;
    public PausePopupScene<T>  screen;
    float scale;
    /**
     * mode 1 changes the sprite scales and the icons' vertical ratio; any other value uses the
     * default layout.
     */
    public PausePopup( final PausePopupScene<T> screen, float s, int mode) {
        k1(true);
        this.screen = screen;
        this.scale = s;
        EventBus.getInstance().subscribe(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, this);
        this.mode = mode;
    }

    /**
     * Only these six screen indices have a key; every other index returns null and takes the
     * direct-tutorial path in finishTutorial.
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
     * Index 6 only stores its flag, leaving the popup open and the game paused. An index with no
     * key asks the controller to show the tutorial. The other mapped indices store the flag, post
     * the back key, unpause and restart.
     */
    private void finishTutorial() {
        String key = tutorialPrefKey(screen.index);
        if (screen.index == 6 && key != null) {
            AlrilinApplication app = (AlrilinApplication) screen.context.getApplicationContext();
            // commit() writes synchronously, so the flag is stored before this method returns.
            app.getPrefs().edit().putInt(key, 1).commit();
        } else if (key == null) {
            screen.model.controller().showTutorial();
        } else {
            AlrilinApplication app = (AlrilinApplication) screen.context.getApplicationContext();
            app.getPrefs().edit().putInt(key, 1).commit();
            // 4 is the Android back key code
            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
            screen.model.controller().setPaused(false);
            screen.model.controller().restart();
        }
    }

    @Override
    public void onEvent(EventBus.EventType eventType, Object data) {
        actionTaken = false;
    }

    h_2 playButton, retryButton, closeButton, tutorialButton;
    /**
     * buildButtons must run first, or these fields are still null.
     */
    public void pulseButtons() {
        playButton.k(k4.a_2.M(k4.a_2.h(0.1f), k4.a_2.j(0.15f)));
        retryButton.k(k4.a_2.M(k4.a_2.h(0.1f), k4.a_2.j(0.15f)));
        closeButton.k(k4.a_2.M(k4.a_2.h(0.1f), k4.a_2.j(0.15f)));
        tutorialButton.k(k4.a_2.M(k4.a_2.h(0.1f), k4.a_2.j(0.15f)));
    }

    public void resetButtonScale() {
        playButton.k(k4.a_2.k(0.01f));
        retryButton.k(k4.a_2.k(0.01f));
        closeButton.k(k4.a_2.k(0.01f));
        tutorialButton.k(k4.a_2.k(0.01f));
    }

    /**
     * The first argument goes to screen.loadTexture for iconActor; the second is the sprite path
     * for bgImage and its registration.
     */
    public h_2 createPauseButton(String bgTextureName, String iconTextureName) {
        h_2 button = new h_2(new h_2.a_2());

        if(mode == 1){
            button.Q1().p = new j_2(screen.model.getSprite(
                    "pause_popup/whiteWideBtn.png", scale * 0.7f));

            button.Q1().q = new j_2(screen.model.getSprite(
                    "pause_popup/whiteWideBtnP.png", scale * 0.7f));

            screen.model.registerActor(button, "pause_popup/whiteWideBtn.png", scale * .7f);
        }else {
            button.Q1().p = new j_2(screen.model.getSprite(
                    "pause_popup/whiteWideBtn.png", scale * 0.7f));

            button.Q1().q = new j_2(screen.model.getSprite(
                    "pause_popup/whiteWideBtnP.png", scale * 0.7f));

            screen.model.registerActor(button, "pause_popup/whiteWideBtn.png", scale * .7f);
        }

        button.Z1().n0(d4.b_2.q("#5654ff"));

        g_2 bgImage= new g_2(screen.model.getSprite(iconTextureName, 0.9f));

        screen.model.registerActor(bgImage, iconTextureName, 0.9f);

        bgImage.T0(g0_2.b);

        float bgOffsetX = 0.07f;
        // Example: button.M() = 400 and bgImage.M() = 60 give 400 - 28 - 60 = 312.
        float bgNewX = button.M() - (button.M() * bgOffsetX) - bgImage.M();
        float yRatio = 0.5f;
        // mode 1 places both icons at 53% of button.z() instead of 50%.
        if (mode == 1) {
            yRatio = 0.53f;
        }
        // Example: button.z() = 100 and bgImage.z() = 40 give 50 - 20 = 30, or 33 in mode 1.
        float bgNewY = (button.z() * yRatio) - (bgImage.z() / 2f);

        bgImage.u0(bgNewX, bgNewY);
        // Under rtl the X is overridden to mirror the inset; the Y stays the same. With M() = 400
        // this gives 28.
        if(FontManager.rtl){
            float bgNewNotch2x = button.M() * bgOffsetX;
            bgImage.u0(bgNewNotch2x, bgNewY);
        }
        j4.b_2 iconActor = new g_2(screen.loadTexture(bgTextureName));
        float iconOffsetX = 0.23f;
        // Same pattern with a 0.23 inset: M() = 400 gives 400 - 92 - iconActor.M().
        float iconNewX = button.M() - (button.M() * iconOffsetX) - iconActor.M();
        float iconNewY = (button.z() * yRatio) - (iconActor.z() / 2f);
        iconActor.u0(iconNewX, iconNewY);

        if(FontManager.rtl){
            float iconNewX2 = button.M()  * iconOffsetX;
            iconActor.u0(iconNewX2, iconNewY);
        }
        button.O0(iconActor);
        button.O0(bgImage);
        button.x().d = 0f;

        return button;
    }

    /**
     * Buttons are stacked from tutorial up to play. Each one's Y depends on the one placed before
     * it, so this order must be kept.
     */
    public void buildButtons() {
        float space = 1.65f;
        // In mode 1, popUpper is scaled by 1.07 and the separator by 0.92, which shifts every
        // button's Y.
        e4.j_2 popUpper = screen.model.getSprite("pause_popup/pausePopUpper.png", scale * (mode == 1 ? 1.07f : 1f));

        e4.j_2 sperator = screen.model.getSprite("pause_popup/pause_buttons_seperator.png", scale * (mode == 1 ? 0.92f : 1f));

        tutorialButton = createPauseButton("p_tutorial_btn", "pause_popup/p_tutorial_btn.png");
        tutorialButton.m(new m4.a_2(){
            @Override
            public void i(f_2 event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);

                // The action runs only when the reported point lies inside 0,0 to the button's M()
                // by z().
                g4.j_2 rectangle = new g4.j_2(0, 0, tutorialButton.M(), tutorialButton.z());
                if (rectangle.a(x, y)) {

                    if(!actionTaken){
                        actionTaken = true;

                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Show Game Tutorial From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        // A set tutorialListener takes over every button and the default action is
                        // skipped, though actionTaken is still set.
                        if(tutorialListener != null){
                            tutorialListener.a(event);
                        }else {
                            Analytics.getInstance().logEvent("OpenTutorialFromPause");
                            finishTutorial();
                        }
                    }
                }
            }
        });

        tutorialButton.k1(true);
        tutorialButton.q0("pause_popup/p_tutorial_btn.png");
        // Example: popUpper.q() = 100 puts the tutorial button at 165.
        tutorialButton.u0((M() / 2f) - (tutorialButton.M() / 2f), popUpper.q() * space);

        closeButton = createPauseButton("p_close_btn", "pause_popup/p_close_btn.png");
        closeButton.k1(true);
        closeButton.q0("pause_popup/p_close_btn.png");
        // Example: tutorial Q() = 165, z() = 80 and sperator.q() = 10 put the close button at 255.
        closeButton.u0((M() / 2f) - (closeButton.M() / 2f), tutorialButton.Q() + tutorialButton.z() + sperator.q());
        closeButton.m(new m4.a_2(){
            @Override
            public void i(f_2 event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);

                g4.j_2 rectangle = new g4.j_2(0, 0, closeButton.M(), closeButton.z());
                if (rectangle.a(x, y)) {

                    if(!actionTaken){
                        actionTaken = true;

                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Close Game From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        if(tutorialListener != null){
                            tutorialListener.a(event);
                        }else{
                            // Sound is disabled before quitting. The back key is posted now, and
                            // controller().onKeyPressed(4) follows 0.35 s later.
                            SoundManager.getInstance().setEnabled(false);
                            Analytics.getInstance().logEvent("QuitGameFromPause");

                            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
                            screen.navigator.timer.b();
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
        retryButton.k1(true);
        retryButton.q0("pause_popup/p_retry_btn.png");
        retryButton.u0((M()/2f)-(retryButton.M()/2f), closeButton.Q() + closeButton.z() + sperator.q());
        retryButton.m(new m4.a_2(){
            @Override
            public void i(f_2 event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);

                g4.j_2 rectangle = new g4.j_2(0, 0, retryButton.M(), retryButton.z());
                if (rectangle.a(x, y)) {

                    if(!actionTaken){
                        // This static is cleared on every accepted retry tap, even when
                        // tutorialListener handles it.
                        EvteLorScreen.lastLabel = null;
                        actionTaken = true;
                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Retry Game From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        if(tutorialListener != null){
                            tutorialListener.a(event);
                        }else{
                            // If navigator or its timer is null, nothing restarts, yet actionTaken
                            // stays true until the next re-enable event.
                            if(screen.navigator != null){
                                if(screen.navigator.timer != null){
                                    screen.navigator.timer.b();
                                    screen.navigator.timer.scheduleTask(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            // Analytics runs inside the delayed task, 0.1 s after
                                            // the tap, unlike quit and tutorial, which log at
                                            // once.
                                            Analytics.getInstance().logEvent("RetryGameFromPause");

                                            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
                                            screen.model.controller().setPaused(false);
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
        playButton.k1(true);
        playButton.q0("pause_popup/p_play_btn.png");
        playButton.u0((M()/2f)-(playButton.M()/2f), retryButton.Q() + retryButton.z()+ sperator.q());
        playButton.m(new m4.a_2(){
            @Override
            public void i(f_2 event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);

                g4.j_2 rectangle = new g4.j_2(0, 0, playButton.M(), playButton.z());
                if (rectangle.a(x, y)) {

                    if(!actionTaken){
                        FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Resume Game From Pause");
                        GameCatalog.getInstance().playSound(SoundManager.BUTTON_CLICK);
                        actionTaken = true;
                        if(tutorialListener != null){
                            tutorialListener.a(event);
                        }else{
                            // Resume only posts the back key; it does not call setPaused itself.
                            EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, 4);
                        }
                    }
                }
            }
        });

        O0(playButton);
        O0(retryButton);
        O0(closeButton);
        O0(tutorialButton);



        // Set last, so isBuilt is true only once all four buttons exist.
        built = true;
    }

    /**
     * busy is stored only; nothing in this class reads it.
     */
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
}
