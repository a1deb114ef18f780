package app.game4;

import questions.Assets.AssetNames;

import app.blox.BlockColors;

import cards.CardActor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import host.GameHost;

/**
 * Full-screen overlay with a pulsing button over the tutorial's hidden area. It starts hidden and
 * is shown through enable.
 */
public class ControllerOverlay extends Group {

    public final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
    public final com.badlogic.gdx.math.Rectangle controllerBounds = new com.badlogic.gdx.math.Rectangle();

    private final CardActor button;

    private final ThemeTipPopup themeTip ;
    public boolean active = false;

    public ControllerOverlay(GameHost app, TutorialOverlay tutorial) {
        super();

        setTouchable(Touchable.enabled);
        bounds.k(0,0,app.getScreen().x,app.getScreen().y);
        l0(bounds.x,bounds.y,bounds.width,bounds.height);
        setPosition(0,0);
        setOrigin(1);

        setVisible(false);// set to false for animation
        getColor().a = 0f;

        Image layer = new Image(app.getAssets().getPlainRegion("whiteLayer"));
        layer.n0(BlockColors.overlayLayer());
        layer.setSize(bounds.width, bounds.height);

        com.badlogic.gdx.math.Rectangle hidden =  tutorial.getHiddenArea(false);
        com.badlogic.gdx.math.Vector2 hiddenPos = hidden.getCenter(new com.badlogic.gdx.math.Vector2());


        button = new CardActor();
        button.getStyle().imageUp = new SpriteDrawable(
                app.getAssets().getScaledRegion(AssetNames.CONTROLLER_BUTTON, 1.2f)
        );
        button.getStyle().imageDown = new SpriteDrawable(app.getAssets().getScaledRegion(AssetNames.CONTROLLER_BUTTON_PRESSED, 1.2f));
        app.getAssets().resizeScaled(button, AssetNames.CONTROLLER_BUTTON, 1.2f);
        button.setPosition(hiddenPos.x,hiddenPos.y,1);
        button.n0(BlockColors.controllerButton(app.getThemeManager().getCurrentTheme()));

        button.addListener(new ClickListener(){
            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer,button);
                app.getScreen().setControllerActive(true);
            }
        });

        // controllerBounds keeps its own copy of the hidden area's values for the button's bounds.
        controllerBounds.k(
                hidden.x,
                hidden.y,
                hidden.width,
                hidden.height
        );
        button.l0(
                controllerBounds.x,
                controllerBounds.y,
                controllerBounds.width,
                controllerBounds.height
        );
        button.setOrigin(1);

        Image button2 = new Image(
                app.getAssets().getScaledRegion("controllerImages/circleFilledSmall.png", 0.42f)
        );
        app.getAssets().resizeScaled(button2, "controllerImages/circleFilledSmall.png", 0.42f);
        button2.setPosition(hiddenPos.x,hiddenPos.y,1);

        // The theme tip is added last and shown or hidden together with this overlay.
        themeTip = new ThemeTipPopup(app,tutorial);

        addActor(layer);
        addActor(button2);
        addActor(button);
        addActor(themeTip);
    }

    /**
     * Two pulses up to 1.35 scale, each lasting 0.17 + 0.13 = 0.3, so 0.6 in total.
     */
    private void pulseStep() {

        SequenceAction pulseAssign = Actions.sequence(
                Actions.scaleTo(1.35f, 1.35f, 0.17f),
                Actions.scaleTo(1f, 1f, 0.13f),
                Actions.scaleTo(1.35f, 1.35f, 0.17f),
                Actions.scaleTo(1f, 1f, 0.13f)
        );
        button.addAction(pulseAssign);
    }

    public void fadeOutLayer(){
        clearActions();
        addAction(Actions.sequence(
                Actions.fadeOut(0.25f),
                Actions.run(() -> {
                    setVisible(false);
                })
        ));
    }

    public void resetPulse(){
        getColor().a = 0f;
        clearActions();
        addAction(
                Actions.fadeIn(0.3f)

        );
        startPulse();
    }


    /**
     * Each cycle runs a wait of 1.2, a pulse, a wait of 2.6, a pulse and a wait of 0.6, about 4.4
     * per repeat. Each 0.6 pulse runs as its own action during the following wait.
     */
    public void startPulse(){
        button.clearActions();
        RepeatAction repeatingPatterns = Actions.forever(
                Actions.sequence(
                        Actions.delay(1.2f),
                        new RunnableAction() {
                            @Override
                            public void h() {
                                pulseStep();
                            }
                        },
                        Actions.delay(2.6f),
                        new RunnableAction() {
                            @Override
                            public void h() {
                                pulseStep();
                            }
                        },
                        Actions.delay(0.6f)
                )
        );

        button.addAction(repeatingPatterns);
    }

    /**
     * disable and enable keep active in step with the overlay's fade and the tip's visibility.
     */
    public void disable(){
        active = false;
        fadeOutLayer();
        themeTip.hide();
    }

    public void enable(){
        this.active = true;
        setVisible(true);
        resetPulse();
        themeTip.show();
    }
}
