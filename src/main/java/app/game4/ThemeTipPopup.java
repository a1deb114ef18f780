/*
 * Builds a tip panel, a background plus a label, placed relative to the tutorial's hidden area.
 * show and hide set the shown flag and run fadeIn or fadeOut. position is fixed once in the
 * constructor and serves as the rest point for both: fadeIn starts 80 lower in its second value
 * and moves back to position, and the last step of fadeOut sets position again before E0(false).
 */
package app.game4;

import com.alrilin.android.R;

import d4.Color2;

import fonts.FontManager;

import host.GameHost;

import j4.Group2;

import k4.Actions;

import l4.Image;

import questions.Assets.AssetNames;

import widgets.Label;

public class ThemeTipPopup extends Group2 {

    public final g4.Rectangle bounds = new g4.Rectangle();
    /**
     * Set only in the constructor; both fade methods return the group to this point.
     */
    public final g4.Vector2 position = new g4.Vector2();

    /**
     * Written by show and hide; no code in this class reads it.
     */
    public boolean shown = false;

    public ThemeTipPopup(GameHost app, TutorialOverlay tutorial) {
        super();

        Image background = new Image(
                app.getAssets().getScaledRegion(AssetNames.THEME_TIP_BACKGROUND, 1.2f)
        );
        app.getAssets().resizeScaled(background, AssetNames.THEME_TIP_BACKGROUND, 1.2f);

        g4.Rectangle hidden = tutorial.getHiddenArea(false);
        // For example, with hidden.a = 100, hidden.c = 200 and background.M() = 150, the first
        // value is 100 + 100 − 141 = 59.
        position.o(

                hidden.a + hidden.c * 0.5f - background.M() * 0.94f,
                tutorial.bounds.b - background.z() * 1.08f
        );
        bounds.k(
                position.a, position.b,
                background.M(), background.z()
        );
        l0(bounds.a, bounds.b, bounds.c, bounds.d);
        u0(position.a, position.b);
        s0(1);

        // FOR ANIMATION PURPOSE
        E0(false);
        x().d = 0f;



        Label text = new Label(
                app.getResourceContext().getString(R.string.bs_themeTipViewText),
                AssetNames.TIP_FONT
        );
        text.n0(Color2.i.e());
        // FontManager.alignLeft picks the anchor. Left-aligned text is placed half of text.c()
        // past 0.05 of bounds.c; otherwise it ends half of text.c() short of 0.94 of bounds.c.
        text.v0(
                (FontManager.alignLeft)
                        ? bounds.c * 0.05f + text.c() * 0.5f
                        :bounds.c * 0.94f - text.c() * 0.5f,
                bounds.d * 0.45f,1
        );

        O0(background);
        O0(text);
    }


    /**
     * After Actions.k(0.25f), the lambda resets x().d, position and E0, so a later fadeIn starts
     * from the same state.
     */
    public void fadeOut(){
        o();
        k(Actions.M(
                Actions.k(0.25f),
                Actions.I(() -> {
                    x().d = 0f;
                    u0(position.a, position.b);
                    E0(false);
                })
        ));
    }

    public void fadeIn(){
        // Starting 80 below position means Actions.r brings the panel back to exactly position.
        // Actions.h(0.3f) comes before Actions.w runs j and r with last arguments 0.2 and 0.4.
        u0(position.a, position.b - 80);
        E0(true);
        x().d = 0f;
        o();
        k(Actions.M(
                Actions.h(0.3f),
                Actions.w(
                        Actions.j(0.2f),
                        Actions.r(position.a, position.b, 0.4f)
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
