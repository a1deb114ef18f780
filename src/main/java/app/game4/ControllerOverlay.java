/*
 * Shows a screen-sized tinted layer with a controller button and a small filled circle, both
 * centred on the tutorial's hidden area, plus a theme tip popup. enable sets active, calls
 * E0(true), restarts the button's pulse loop and shows the tip. disable clears active, runs the
 * layer fade and hides the tip. Each click on the button tells the screen to set the controller
 * active, whether or not active is true.
 */
package app.game4;

import questions.Assets.AssetNames;

import app.blox.BlockColors;

import cards.CardActor;

import j4.Group2;
import j4.InputEvent;
import j4.Touchable;

import k4.Actions;
import k4.RepeatAction;
import k4.RunAction;
import k4.SequenceAction2;

import l4.Image;

import m4.ClickListener;
import m4.TextureDrawable;

import host.GameHost;

public class ControllerOverlay extends Group2 {

    /**
     * Starts at 0,0 and takes app.getScreen().x and .y as its last two values; the group and the
     * layer image both take their size values from it.
     */
    public final g4.Rectangle bounds = new g4.Rectangle();
    /**
     * Copied field by field from the tutorial's hidden area and passed to button.l0. This makes
     * the button's box match the same area the tip popup also reads with getHiddenArea(false).
     */
    public final g4.Rectangle controllerBounds = new g4.Rectangle();

    private final CardActor button;

    private final ThemeTipPopup themeTip ;
    /**
     * Written by enable and disable; no code in this class reads it.
     */
    public boolean active = false;

    public ControllerOverlay(GameHost app, TutorialOverlay tutorial) {
        super();

        D0(Touchable.enabled);
        bounds.k(0,0,app.getScreen().x,app.getScreen().y);
        l0(bounds.a,bounds.b,bounds.c,bounds.d);
        u0(0,0);
        s0(1);

        E0(false);// set to false for animation
        // x().d starts at 0 here and is set back to 0 in resetPulse, so each enable begins from
        // the same value.
        x().d = 0f;

        Image layer = new Image(app.getAssets().getPlainRegion("whiteLayer"));
        layer.n0(BlockColors.overlayLayer());
        layer.B0(bounds.c, bounds.d);

        g4.Rectangle hidden =  tutorial.getHiddenArea(false);
        g4.Vector2 hiddenPos = hidden.c(new g4.Vector2());


        button = new CardActor();
        button.Q1().p = new TextureDrawable(
                app.getAssets().getScaledRegion(AssetNames.CONTROLLER_BUTTON, 1.2f)
        );
        button.Q1().q = new TextureDrawable(app.getAssets().getScaledRegion(AssetNames.CONTROLLER_BUTTON_PRESSED, 1.2f));
        app.getAssets().resizeScaled(button, AssetNames.CONTROLLER_BUTTON, 1.2f);
        button.v0(hiddenPos.a,hiddenPos.b,1);
        // The button's tint depends on the theme at construction time; nothing in this class
        // reapplies it on a later theme change.
        button.n0(BlockColors.controllerButton(app.getThemeManager().getCurrentTheme()));

        button.m(new ClickListener(){
            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer,button);
                // super.g runs first so the listener's own handling is kept before the screen is
                // told to turn the controller on.
                app.getScreen().setControllerActive(true);
            }
        });

        controllerBounds.k(
                hidden.a,
                hidden.b,
                hidden.c,
                hidden.d
        );
        button.l0(
                controllerBounds.a,
                controllerBounds.b,
                controllerBounds.c,
                controllerBounds.d
        );
        button.s0(1);

        Image button2 = new Image(
                app.getAssets().getScaledRegion("controllerImages/circleFilledSmall.png", 0.42f)
        );
        app.getAssets().resizeScaled(button2, "controllerImages/circleFilledSmall.png", 0.42f);
        button2.v0(hiddenPos.a,hiddenPos.b,1);

        themeTip = new ThemeTipPopup(app,tutorial);

        // Children are added as layer, circle, button, tip; the tip comes last and the layer
        // first.
        O0(layer);
        O0(button2);
        O0(button);
        O0(themeTip);
    }

    /**
     * Builds a four-step sequence with values 1.35, 1, 1.35, 1 whose last arguments add to 0.17 +
     * 0.13 + 0.17 + 0.13 = 0.6. It passes the sequence to button.k without calling button.o(),
     * unlike startPulse.
     */
    private void pulseStep() {

        SequenceAction2 pulseAssign = Actions.O(
                Actions.J(1.35f, 1.35f, 0.17f),
                Actions.J(1f, 1f, 0.13f),
                Actions.J(1.35f, 1.35f, 0.17f),
                Actions.J(1f, 1f, 0.13f)
        );
        button.k(pulseAssign);
    }

    /**
     * E0(false) sits inside the lambda given to Actions.I, so it runs only when the group's action
     * reaches that step, after Actions.k(0.25f). It does not run at the moment disable is called.
     */
    public void fadeOutLayer(){
        o();
        k(Actions.M(
                Actions.k(0.25f),
                Actions.I(() -> {
                    E0(false);
                })
        ));
    }

    /**
     * Sets x().d back to 0 and calls o() before passing Actions.j(0.3f) to k, then restarts the
     * button loop. Repeated enable calls therefore start from the same state.
     */
    public void resetPulse(){
        x().d = 0f;
        o();
        k(
                Actions.j(0.3f)

        );
        startPulse();
    }


    /**
     * button.o() comes before the new RepeatAction is added, so calling this again does not stack
     * a second loop. Each cycle has Actions.h steps of 1.2, 2.6 and 0.6, totalling 4.4, with a
     * pulseStep call after the first and the second.
     */
    public void startPulse(){
        button.o();
        RepeatAction repeatingPatterns = Actions.m(
                Actions.P(
                        Actions.h(1.2f),
                        new RunAction() {
                            @Override
                            public void h() {
                                pulseStep();
                            }
                        },
                        Actions.h(2.6f),
                        new RunAction() {
                            @Override
                            public void h() {
                                pulseStep();
                            }
                        },
                        Actions.h(0.6f)
                )
        );

        button.k(repeatingPatterns);
    }

    public void disable(){
        active = false;
        fadeOutLayer();
        themeTip.hide();
    }

    /**
     * E0(true) is called before resetPulse and themeTip.show, whose fadeIn also calls E0(true) on
     * the tip.
     */
    public void enable(){
        this.active = true;
        E0(true);
        resetPulse();
        themeTip.show();
    }
}
