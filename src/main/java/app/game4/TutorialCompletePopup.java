package app.game4;

import com.alrilin.android.R;

import app.blox.BlockColors;

import app.game3.GameScene;

import host.GameHost;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import questions.Assets.AssetNames;

import hud.Label;

/**
 * Full-screen popup shown at the end of the tutorial. buildLayout must run before animateIn, or
 * the star pulse does nothing.
 */
public class TutorialCompletePopup extends Group {

    private final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();

    private final GameHost app;

    private Image background;
    private Label titleLabel;
    private Image starIcon;
    private Button menu;
    private Image nextButton;
    private Label nextLabel;

    public boolean completed = false;

    public TutorialCompletePopup(GameHost context) {
        super();
        this.app = context;

        bounds.k(0, 0,
                app.getScreen().x,
                app.getScreen().y);
        l0(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    private boolean hasMissingViews() {
        return background == null ||
               titleLabel == null ||
               starIcon == null ||
               menu == null ||
               nextButton == null ||
               nextLabel == null;
    }

    /**
     * Does nothing until buildLayout has created every view. The pulse scales to 1.1, then 0.9,
     * then back to 1 over 0.3 in total.
     */
    public void animatePulse(){
        if(hasMissingViews()) return;

        starIcon.setScale(0f);
        starIcon.clearActions();
        starIcon.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.15f),
                        Actions.scaleTo(0.9f, 0.9f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.05f)
                )
        );
    }

    /**
     * The star pulse starts only after the move into place completes.
     */
    public void animateIn(){
        setVisible(true);
        setPosition(bounds.x, -bounds.height);
        clearActions();
        addAction(Actions.sequence(
                Actions.moveToAligned(
                        bounds.width * 0.5f, bounds.height * 0.5f, 1, 0.3f
                ),
                Actions.run(this::animatePulse)
        ));
    }

    /**
     * This also assigns nextButton and nextLabel. The label is added before the icon, the reverse
     * of ResultPopup's retry button.
     */
    public Button createMenu() {
        Button menu = new Button(new Button.ButtonStyle());

        if(app.getScreen().mode == 1){
            menu.getStyle().p = new SpriteDrawable(app.getAssets().getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.getStyle().q = new SpriteDrawable( app.getAssets().getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            app.getAssets().resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }
        else{
            menu.getStyle().p = new SpriteDrawable(app.getAssets().getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.getStyle().q = new SpriteDrawable( app.getAssets().getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            app.getAssets().resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        Table table = new Table();
        table.setSize(menu.getWidth(),menu.getHeight());
        table.setOrigin(1);
        table.r1(1);

        // NEXT BUTTON
        nextButton = new Image(app.getAssets().getScaledRegion(AssetNames.PLAY_ICON, 1.05f));
        app.getAssets().resizeScaled(nextButton, AssetNames.PLAY_ICON, 1.05f);
        // NEXT TEXT
        nextLabel = new Label(
                app.getResourceContext().getString(R.string.bs_play_level),
                AssetNames.POPUP_FONT
        );
        nextLabel.getActor().setFontScale(1.05f);

        table.addActor(nextLabel);
        table.addActor(nextButton);
        menu.addActor(table);


        return menu;
    }

    public void buildLayout(){

        // BACKGROUND
        background = new Image(app.getAssets().getScaledRegion(
                "pause_popup/pausePoppBackground.png",
                1.3f
        ));
        app.getAssets().resizeScaled(background, "pause_popup/pausePoppBackground.png", 1.3f);
        background.setPosition(bounds.width * 0.5f, bounds.height * 0.5f,1);
        addActor(background);

        // TITLE TEXT
        String text = app.getResourceContext().getString(R.string.tutorial_completed);
        titleLabel = new Label(
                text,
                AssetNames.POPUP_FONT
        );
        titleLabel.getActor().setFontScale(1.2f);
        titleLabel.v0(background.getX(1), background.getY(2) - titleLabel.e() * 1.15f, 1);

        addActor(titleLabel);

        // STAR ICON
        starIcon = new Image(app.getAssets().getScaledRegion(AssetNames.STAR_ICON, 0.6f));
        app.getAssets().resizeScaled(starIcon, AssetNames.STAR_ICON, 0.6f);
        starIcon.v0(bounds.width * 0.5f, bounds.height * 0.5f + titleLabel.e() * 0.5f, 1);
        starIcon.setOrigin(1);
        starIcon.setScale(0f);
        addActor(starIcon);

        // MENU BUTTON
        menu = createMenu();
        menu.setPosition(background.getX(1), background.getY(4) + menu.getHeight(),1);

        // Only a release inside the menu's own 0-based area continues.
        menu.addListener(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int id, int code){
                super.i(event, x, y, id, code);
                com.badlogic.gdx.math.Rectangle menuBounds = new com.badlogic.gdx.math.Rectangle(
                        0, 0, menu.getWidth(), menu.getHeight()
                );
                if(menuBounds.contains(x,y)){
                    onContinue();
                }
            }
        });
        addActor(menu);

        // Called last because applyTheme returns early until every checked view exists.
        applyTheme( this.app.getThemeManager().getCurrentTheme());
    }

    /**
     * One-shot. completed is set even when the current scene is not a GameScene, so later taps do
     * nothing in that case either.
     */
    public void onContinue(){
        if(completed) return;
        completed = true;

        if ( this.app.getCurrentScene() instanceof GameScene) {
            GameScene gameScene = (GameScene) this.app.getCurrentScene();
            gameScene.closeScene();
        }
    }

    public void applyTheme(int theme) {
        if (hasMissingViews()) return;

        background.n0(BlockColors.popupBackground(theme));
        titleLabel.n0(BlockColors.popupText(theme));
        menu.Z1().n0(BlockColors.popupButton(theme));
        nextButton.n0(BlockColors.popupButtonContent(theme));
        nextLabel.n0(BlockColors.popupButtonContent(theme));
    }
}
