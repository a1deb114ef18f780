package app.game4;

import com.alrilin.android.R;

import com.badlogic.gdx.graphics.Color;

import fonts.FontManager;

import host.GameHost;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import questions.Assets.AssetNames;

import hud.Label;

/**
 * Tip bubble placed just above the tutorial's bounds and lined up with its hidden area. It starts
 * hidden until show is called.
 */
public class ThemeTipPopup extends Group {

    public final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
    public final com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2();

    public boolean shown = false;

    public ThemeTipPopup(GameHost app, TutorialOverlay tutorial) {
        super();

        Image background = new Image(
                app.getAssets().getScaledRegion(AssetNames.THEME_TIP_BACKGROUND, 1.2f)
        );
        app.getAssets().resizeScaled(background, AssetNames.THEME_TIP_BACKGROUND, 1.2f);

        com.badlogic.gdx.math.Rectangle hidden = tutorial.getHiddenArea(false);
        // Example: hidden x 100 and width 200 give a centre of 200. With a background 300 wide, x
        // = 200 - 282 = -82, so about 94% of the bubble lies left of the centre.
        position.o(

                hidden.x + hidden.width * 0.5f - background.getWidth() * 0.94f,
                tutorial.bounds.y - background.getHeight() * 1.08f
        );
        bounds.k(
                position.x, position.y,
                background.getWidth(), background.getHeight()
        );
        l0(bounds.x, bounds.y, bounds.width, bounds.height);
        setPosition(position.x, position.y);
        setOrigin(1);

        // FOR ANIMATION PURPOSE
        setVisible(false);
        getColor().a = 0f;



        Label text = new Label(
                app.getResourceContext().getString(R.string.bs_themeTipViewText),
                AssetNames.TIP_FONT
        );
        text.n0(Color.i.e());
        // Text uses a 5% margin from the left or a 6% margin from the right, depending on
        // FontManager.alignLeft.
        text.v0(
                (FontManager.alignLeft)
                        ? bounds.width * 0.05f + text.c() * 0.5f
                        :bounds.width * 0.94f - text.c() * 0.5f,
                bounds.height * 0.45f,1
        );

        addActor(background);
        addActor(text);
    }


    /**
     * The end callback puts the tip back at its rest position, so the next fadeIn starts from a
     * known state.
     */
    public void fadeOut(){
        clearActions();
        addAction(Actions.sequence(
                Actions.fadeOut(0.25f),
                Actions.run(() -> {
                    getColor().a = 0f;
                    setPosition(position.x, position.y);
                    setVisible(false);
                })
        ));
    }

    public void fadeIn(){
        // The tip starts 80 units lower in y and moves back to position while it shows.
        setPosition(position.x, position.y - 80);
        setVisible(true);
        getColor().a = 0f;
        clearActions();
        addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.parallel(
                        Actions.fadeIn(0.2f),
                        Actions.moveTo(position.x, position.y, 0.4f)
                )
        ));
    }

    public void hide(){
        this.shown = false;
        fadeOut();
    }

    public void show(){
        this.shown = true;
        fadeIn();
    }
}
