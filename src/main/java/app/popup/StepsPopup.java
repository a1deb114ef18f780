/*
 * Builds a dialog for the trail screen from stepCount: TWO_STEPS selects the two-step title,
 * illustration and description, and any other value selects the three-step ones. A continue button
 * starts to fade in 0.2 s after building. Once the button is fully visible, a tap stores a
 * preference flag for the step count and fades the dialog out. It then hands input back by
 * re-enabling touch and by unpausing and unblocking the navigator.
 */
package app.popup;

import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import app.analytics.ScreenMetrics;
import app.colormatch.TrailScreen;

import questions.Assets;
import questions.ColorPalette;

import fonts.FontManager;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public  class StepsPopup extends Dialog {
    com.badlogic.gdx.scenes.scene2d.ui.Image  stepsImage;
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton continueButton;

    TrailScreen screen;
    float scale;

    public StepsPopup(final TrailScreen screen, Window.WindowStyle style, float scale) {
        super("", style);
        setTransform(true);
        this.screen = screen;
        this.scale = scale;
    }
    /**
     * The dialog must already have its size, since every child is placed relative to getWidth()
     * and getHeight().
     */
    public void buildPopup(int stepCount) {
        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        continueButton.getStyle().up = new SpriteDrawable(screen.model.getSprite(Assets.AssetNames.CONTINUE_BUTTON, scale * 0.78f));
        continueButton.getStyle().down = new SpriteDrawable(screen.model.getSprite(Assets.AssetNames.CONTINUE_BUTTON_PRESSED, scale * 0.78f));
        screen.model.registerActor(continueButton, Assets.AssetNames.CONTINUE_BUTTON, scale * 0.78f);

        // Alignment 4 (bottom) centres the button horizontally on x and puts its bottom edge at 4%
        // of the dialog height.
        continueButton.setPosition(getWidth() / 2.0f, getHeight() * 0.04f, 4);
        continueButton.setColor(com.badlogic.gdx.graphics.Color.valueOf("#5654ff"));

        continueButton.getColor().a = 0f;

        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                SharedPreferences prefs = ((AlrilinApplication)screen.context.getApplicationContext()).getPrefs();
                // only react once the button has fully faded in
                if (continueButton.getColor().a == 1.0f) {
                    // A stepCount other than the two constants stores no flag but still closes the
                    // dialog.
                    if (stepCount == ScreenMetrics.TWO_STEPS ) {
                        prefs.edit().putInt("popup2steps",1).apply();
                    } else if (stepCount == ScreenMetrics.THREE_STEPS) {
                        prefs.edit().putInt("popup3steps",1).apply();
                    }
                    hide(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(.2f));

                    screen.enableTouch();
                    screen.navigator.setPaused(false);
                    screen.navigator.setBlocked(false);
                }
            }
        });

        addActor(continueButton);
        com.badlogic.gdx.scenes.scene2d.Actor continueImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(screen.loadTexture("continueBtn"));
        // Alignment 1 centres the image inside the button.
        continueImage.setPosition(continueButton.getWidth() / 2.0f, continueButton.getHeight() / 2.0f, 1);
        continueButton.addActor(continueImage);

        com.badlogic.gdx.scenes.scene2d.ui.Container  pausedLabel = new  com.badlogic.gdx.scenes.scene2d.ui.Container<>(new com.badlogic.gdx.scenes.scene2d.ui.Label(FontManager.getInstance().formatTitle(screen.context.getString(stepCount == ScreenMetrics.TWO_STEPS ? R.string.t2_steps : R.string.t3_steps)),
                screen.findTextureRegion("trailBoldFontStyle")));
        pausedLabel.setOrigin(1);
        pausedLabel.setTransform(true);
        ((com.badlogic.gdx.scenes.scene2d.ui.Label)pausedLabel.getActor()).pack();
        ((com.badlogic.gdx.scenes.scene2d.ui.Label)pausedLabel.getActor()).setAlignment(1);
        // Replaces the origin set earlier; the 1.3 scale below grows the title around this point.
        pausedLabel.setOrigin(0.5f,1.0f);
        ((com.badlogic.gdx.scenes.scene2d.ui.Label)pausedLabel.getActor()).setColor(com.badlogic.gdx.graphics.Color.valueOf("#000000"));
        pausedLabel.setScale(1.3f);
        addActor(pausedLabel);
        // Places the title's bottom edge at 96.5% of the height minus its preferred height, so its
        // unscaled top lands at 96.5%. For a 1000-high dialog and a 50-high label, y = 915.
        pausedLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.965f - pausedLabel.getPrefHeight(), 4);

        // Every stepCount other than TWO_STEPS gets the three-step art, just as it gets the
        // three-step texts.
        String file = stepCount == ScreenMetrics.TWO_STEPS ? "trail/popup_2step.png" :  "trail/popup_3step.png";
        stepsImage = new com.badlogic.gdx.scenes.scene2d.ui.Image( screen.model.getSprite(file, 1.4f));
        screen.model.registerActor(stepsImage,file, 1.4f);

        stepsImage.setOrigin(1);

        addActor(stepsImage);

        stepsImage.setColor(ColorPalette.fromRgb(10f, 100f, 129f));

        // Centred at 66% of the height; getY() afterwards gives the image's bottom edge, which the
        // description is placed below.
        stepsImage.setPosition(getWidth() * 0.5f, getHeight() * (0.66f), 1);


        com.badlogic.gdx.scenes.scene2d.ui.Label paused = new com.badlogic.gdx.scenes.scene2d.ui.Label( FontManager.getInstance().formatBody(screen.context.getString(stepCount == ScreenMetrics.TWO_STEPS ? R.string.t2_steps_desc : R.string.t3_steps_desc)),
                screen.findTextureRegion("trailPopupBody"));
        paused.pack();

        paused.setAlignment(1);
        paused.setOrigin(0.5f, 1);
        paused.setColor(com.badlogic.gdx.graphics.Color.valueOf("#000000"));
        addActor(paused);

        // The description's bottom sits 1.4 (two steps) or 1.2 preferred heights below the image.
        // For example, 500 - 80 × 1.4 = 388 leaves a 32-unit gap above an 80-high label.
        paused.setPosition(getWidth() * 0.5f, stepsImage.getY() -   paused.getPrefHeight() * (stepCount != ScreenMetrics.TWO_STEPS ? 1.2f : 1.4f), 4);
        // Runs on the navigator's timer, so the button fades in 0.2 s later; only then can it
        // reach the alpha of 1 that the click handler requires.
        screen.addDelayedTask(( screen.navigator).timer, new Timer.Task() {
            public void run() {
                fadeInContinueButton();
            }
        }, 0.2f);
    }

    /**
     * Resets alpha to 0 before the 0.3 s fade, so taps are ignored until the fade completes, even
     * if the button was already showing.
     */
    public void fadeInContinueButton() {
        continueButton.setVisible(true);
        continueButton.getColor().a = 0f;
        continueButton.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(.3f));
    }
}
