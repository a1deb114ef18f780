package app.popup;

import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import app.analytics.ScreenMetrics;
import app.colormatch.TrailScreen;

import questions.Assets;
import questions.ColorPalette;

import text.FontManager;

import l4.a0_2;
import l4.e_2;

import m4.j_2;

/**
 * Any stepCount other than TWO_STEPS gets the three-step text and image, but a preference flag is
 * written only for the two known values.
 */
public  class StepsPopup extends e_2 {
    l4.g_2  stepsImage;
    l4.a_2 continueButton;

    TrailScreen screen;
    float scale;

    public StepsPopup(final TrailScreen screen, a0_2.d_2 style, float scale) {
        super("", style);
        k1(true);
        this.screen = screen;
        this.scale = scale;
    }
    /**
     * Must run before fadeInContinueButton, which uses continueButton.
     */
    public void buildPopup(int stepCount) {
        continueButton = new l4.a_2(new l4.a_2.b_2());
        continueButton.Q1().a = new j_2(screen.model.getSprite(Assets.AssetNames.CONTINUE_BUTTON, scale * 0.78f));
        continueButton.Q1().b = new j_2(screen.model.getSprite(Assets.AssetNames.CONTINUE_BUTTON_PRESSED, scale * 0.78f));
        screen.model.registerActor(continueButton, Assets.AssetNames.CONTINUE_BUTTON, scale * 0.78f);

        continueButton.v0(M() / 2.0f, z() * 0.04f, 4);
        continueButton.n0(d4.b_2.q("#5654ff"));

        continueButton.x().d = 0f;

        continueButton.m(new m4.a_2() {
            @Override
            public void g(j4.f_2 event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);

                SharedPreferences prefs = ((AlrilinApplication)screen.context.getApplicationContext()).getPrefs();
                // only react once the button has fully faded in
                if (continueButton.x().d == 1.0f) {
                    if (stepCount == ScreenMetrics.TWO_STEPS ) {
                        // apply() writes in the background; the prefs object reflects the value at
                        // once.
                        prefs.edit().putInt("popup2steps",1).apply();
                    } else if (stepCount == ScreenMetrics.THREE_STEPS) {
                        prefs.edit().putInt("popup3steps",1).apply();
                    }
                    // Touch is enabled and the navigator unpaused and unblocked only after the
                    // continue tap, so the trail stays frozen while the popup shows.
                    W1(k4.a_2.k(.2f));

                    screen.enableTouch();
                    screen.navigator.setPaused(false);
                    screen.navigator.setBlocked(false);
                }
            }
        });

        O0(continueButton);
        j4.b_2 continueImage = new l4.g_2(screen.loadTexture("continueBtn"));
        continueImage.v0(continueButton.M() / 2.0f, continueButton.z() / 2.0f, 1);
        continueButton.O0(continueImage);

        l4.d_2  pausedLabel = new  l4.d_2<>(new l4.j_2(FontManager.getInstance().formatTitle(screen.context.getString(stepCount == ScreenMetrics.TWO_STEPS ? R.string.t2_steps : R.string.t3_steps)),
                screen.findTextureRegion("trailBoldFontStyle")));
        pausedLabel.s0(1);
        pausedLabel.k1(true);
        ((l4.j_2)pausedLabel.t1()).P0();
        ((l4.j_2)pausedLabel.t1()).W0(1);
        pausedLabel.r0(0.5f,1.0f);
        ((l4.j_2)pausedLabel.t1()).n0(d4.b_2.q("#000000"));
        pausedLabel.x0(1.3f);
        O0(pausedLabel);
        pausedLabel.v0(M() * 0.5f, z() * 0.965f - pausedLabel.e(), 4);

        String file = stepCount == ScreenMetrics.TWO_STEPS ? "trail/popup_2step.png" :  "trail/popup_3step.png";
        stepsImage = new l4.g_2( screen.model.getSprite(file, 1.4f));
        screen.model.registerActor(stepsImage,file, 1.4f);

        stepsImage.s0(1);

        O0(stepsImage);

        stepsImage.n0(ColorPalette.fromRgb(10f, 100f, 129f));

        stepsImage.v0(M() * 0.5f, z() * (0.66f), 1);


        l4.j_2 paused = new l4.j_2( FontManager.getInstance().formatBody(screen.context.getString(stepCount == ScreenMetrics.TWO_STEPS ? R.string.t2_steps_desc : R.string.t3_steps_desc)),
                screen.findTextureRegion("trailPopupBody"));
        paused.P0();

        paused.W0(1);
        paused.r0(0.5f, 1);
        paused.n0(d4.b_2.q("#000000"));
        O0(paused);

        // The text sits below stepsImage.Q(). Example: paused.e() = 50 gives an offset of 70 for
        // two steps and 60 otherwise.
        paused.v0(M() * 0.5f, stepsImage.Q() -   paused.e() * (stepCount != ScreenMetrics.TWO_STEPS ? 1.2f : 1.4f), 4);
        // Until this runs 0.2 s later, x().d is 0, so continue taps are ignored.
        screen.addDelayedTask(( screen.navigator).timer, new Timer.Task() {
            public void run() {
                fadeInContinueButton();
            }
        }, 0.2f);
    }

    /**
     * x().d is reset to 0 before the 0.3 s action, so taps during that action are ignored, even on
     * a repeat call.
     */
    public void fadeInContinueButton() {
        continueButton.E0(true);
        continueButton.x().d = 0f;
        continueButton.k(k4.a_2.j(.3f));
    }
}
