/*
 * Shows the popup that ends the tutorial: a title, a star icon and a play button. buildLayout must
 * run before animateIn's pulse step or applyTheme do anything, since both return early while any
 * view is null. animateIn slides the group to the centre and then runs animatePulse on the star. A
 * click on the play button runs onContinue, which closes the current GameScene once.
 */
package app.game4;

import com.alrilin.android.R;

import app.blox.BlockColors;

import app.game3.GameScene;

import host.GameHost;

import j4.Group2;
import j4.InputEvent;

import k4.Actions;

import l4.Button;
import l4.Image;
import l4.Table;

import m4.ClickListener;
import m4.TextureDrawable;

import questions.Assets.AssetNames;

import widgets.Label;

public class TutorialCompletePopup extends Group2 {

    private final g4.Rectangle bounds = new g4.Rectangle();

    private final GameHost app;

    private Image background;
    private Label titleLabel;
    private Image starIcon;
    private Button menu;
    private Image nextButton;
    private Label nextLabel;

    /**
     * Set by the first onContinue call and never cleared here, so later clicks do nothing.
     */
    public boolean completed = false;

    public TutorialCompletePopup(GameHost context) {
        super();
        this.app = context;

        bounds.k(0, 0,
                app.getScreen().x,
                app.getScreen().y);
        l0(bounds.a, bounds.b, bounds.c, bounds.d);
    }

    /**
     * Checks the six views that animatePulse and applyTheme use; each of those returns early until
     * buildLayout has set all of them.
     */
    private boolean hasMissingViews() {
        return background == null ||
               titleLabel == null ||
               starIcon == null ||
               menu == null ||
               nextButton == null ||
               nextLabel == null;
    }

    /**
     * Sets starIcon.x0 back to 0 and calls o() before adding the steps, so a repeated call starts
     * over. The three Actions.J steps take values 1.1, 0.9 and 1, with last arguments 0.15 + 0.1 +
     * 0.05 = 0.3, ending at 1.
     */
    public void animatePulse(){
        if(hasMissingViews()) return;

        starIcon.x0(0f);
        starIcon.o();
        starIcon.k(
                Actions.N(
                        Actions.J(1.1f, 1.1f, 0.15f),
                        Actions.J(0.9f, 0.9f, 0.1f),
                        Actions.J(1f, 1f, 0.05f)
                )
        );
    }

    /**
     * animatePulse is passed as a method reference to Actions.I, so it runs only after the
     * Actions.t step toward half of bounds.c and bounds.d.
     */
    public void animateIn(){
        E0(true);
        u0(bounds.a, -bounds.d);
        o();
        k(Actions.M(
                Actions.t(
                        bounds.c * 0.5f, bounds.d * 0.5f, 1, 0.3f
                ),
                Actions.I(this::animatePulse)
        ));
    }

    /**
     * Reads app.getScreen().mode instead of a game screen field, and assigns the nextButton and
     * nextLabel fields that hasMissingViews checks. The label is added to the table before the
     * icon.
     */
    public Button createMenu() {
        Button menu = new Button(new Button.ButtonStyle());

        if(app.getScreen().mode == 1){
            menu.Q1().p = new TextureDrawable(app.getAssets().getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.Q1().q = new TextureDrawable( app.getAssets().getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            app.getAssets().resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }
        else{
            menu.Q1().p = new TextureDrawable(app.getAssets().getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.Q1().q = new TextureDrawable( app.getAssets().getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            app.getAssets().resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        Table table = new Table();
        table.B0(menu.M(),menu.z());
        table.s0(1);
        table.r1(1);

        // NEXT BUTTON
        nextButton = new Image(app.getAssets().getScaledRegion(AssetNames.PLAY_ICON, 1.05f));
        app.getAssets().resizeScaled(nextButton, AssetNames.PLAY_ICON, 1.05f);
        // NEXT TEXT
        nextLabel = new Label(
                app.getResourceContext().getString(R.string.bs_play_level),
                AssetNames.POPUP_FONT
        );
        nextLabel.t1().Z0(1.05f);

        table.O0(nextLabel);
        table.O0(nextButton);
        menu.O0(table);


        return menu;
    }

    public void buildLayout(){

        // BACKGROUND
        background = new Image(app.getAssets().getScaledRegion(
                "pause_popup/pausePoppBackground.png",
                1.3f
        ));
        app.getAssets().resizeScaled(background, "pause_popup/pausePoppBackground.png", 1.3f);
        background.v0(bounds.c * 0.5f, bounds.d * 0.5f,1);
        O0(background);

        // TITLE TEXT
        String text = app.getResourceContext().getString(R.string.tutorial_completed);
        titleLabel = new Label(
                text,
                AssetNames.POPUP_FONT
        );
        titleLabel.t1().Z0(1.2f);
        // The title's second value is background.R(2) less 1.15 times the label's e().
        titleLabel.v0(background.P(1), background.R(2) - titleLabel.e() * 1.15f, 1);

        O0(titleLabel);

        // STAR ICON
        starIcon = new Image(app.getAssets().getScaledRegion(AssetNames.STAR_ICON, 0.6f));
        app.getAssets().resizeScaled(starIcon, AssetNames.STAR_ICON, 0.6f);
        // The star sits at half of bounds.c and bounds.d, moved by half of titleLabel.e(), so the
        // title must already exist here.
        starIcon.v0(bounds.c * 0.5f, bounds.d * 0.5f + titleLabel.e() * 0.5f, 1);
        starIcon.s0(1);
        // x0(0f) here matches the reset in animatePulse, so the star enters the pulse from the
        // same value.
        starIcon.x0(0f);
        O0(starIcon);

        // MENU BUTTON
        menu = createMenu();
        menu.v0(background.P(1), background.R(4) + menu.z(),1);

        menu.m(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int id, int code){
                super.i(event, x, y, id, code);
                g4.Rectangle menuBounds = new g4.Rectangle(
                        0, 0, menu.M(), menu.z()
                );
                if(menuBounds.a(x,y)){
                    onContinue();
                }
            }
        });
        O0(menu);

        applyTheme( this.app.getThemeManager().getCurrentTheme());
    }

    /**
     * If the current scene is not a GameScene, completed still becomes true and nothing closes, so
     * later clicks also do nothing.
     */
    public void onContinue(){
        if(completed) return;
        completed = true;

        if ( this.app.getCurrentScene() instanceof GameScene) {
            GameScene gameScene = (GameScene) this.app.getCurrentScene();
            gameScene.closeScene();
        }
    }

    /**
     * Uses the same BlockColors roles as ResultPopup, with the title and next views in place of
     * the close label and retry views.
     */
    public void applyTheme(int theme) {
        if (hasMissingViews()) return;

        background.n0(BlockColors.popupBackground(theme));
        titleLabel.n0(BlockColors.popupText(theme));
        menu.Z1().n0(BlockColors.popupButton(theme));
        nextButton.n0(BlockColors.popupButtonContent(theme));
        nextLabel.n0(BlockColors.popupButtonContent(theme));
    }
}
