package app.game4;

import com.alrilin.android.R;

import app.blox.BlockColors;

import display.DisplayUtils;

import game.blox.stage.BlockLevel;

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
 * Full-screen popup. gameScreen must be set before buildLayout, because createMenu and the close
 * button read its assets and mode. buildLayout must run before buildScreenshot, animateIn or
 * applyTheme.
 */
public class ResultPopup extends Group {

    private final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();

    private final GameHost app;
    public BlockLevel gameScreen;

    public boolean screenshotTaken = false;

    private Image background;
    private Image closeButton;



    private Label closeLabel;

    private Button menu;

    private Image retryButton;

    private Label retryLabel;
    public boolean closed = false;

    /**
     * The bounds span the whole host screen, so the centring math in animateIn and buildLayout
     * uses half its width and height.
     */
    public ResultPopup(GameHost context) {
        super();
        this.app = context;

        bounds.k(0, 0,
                app.getScreen().x,
                app.getScreen().y);
        l0(bounds.x,bounds.y, bounds.width,bounds.height);
    }

    /**
     * closeButton is not part of this check, so applyTheme never colours it.
     */
    private boolean hasMissingViews() {
        return  background == null ||
                closeLabel == null ||
                menu == null ||
                retryButton == null ||
                retryLabel == null;
    }

    /**
     * The closed flag makes this one-shot: repeated taps call closeResult only once. Nothing in
     * this class resets it.
     */
    private void onCloseButton(){
        if(closed) return;

        closed = true;

        gameScreen.closeResult();
    }

    /**
     * Sizes come from the background, so buildLayout must have run first. Example: background 600
     * wide and 800 high gives a 330 by 330 board, a tray 330 wide and a tray 144 high.
     */
    public void buildScreenshot(Board board , BlockTray lastTray){
        float usableWidthFraction = 0.55f;
        float trayWidthFraction = 0.18f;
        float boardWidth = background.getWidth() * usableWidthFraction;
        float boardHeight = boardWidth;
        float trayWidth = boardWidth;
        float trayHeight = background.getHeight() * trayWidthFraction;

        //add board to screen capture
        com.badlogic.gdx.math.Rectangle boardScreenShot = new com.badlogic.gdx.math.Rectangle(0, 0, boardWidth , boardHeight);
        Board board2 = new Board(this.app, false);
        // dismissScreenshot looks these copies up by name, so renaming either one leaves it on the
        // popup.
        board2.q0("ScreenShotBoard");

        board2.copyFrom(board , boardScreenShot);
        board2.v0(background.getX(1),background.getY(1)+ 0.5f * trayHeight,1);
        O0( board2);

        //add last block to screen capture
        com.badlogic.gdx.math.Rectangle lastBLockTrayScreenShot = new com.badlogic.gdx.math.Rectangle(0, 0, trayWidth , trayHeight);
        // The tray copy is tied to board2, the copy, not to the board passed in.
        BlockTray blockTray2 = new BlockTray(this.app, board2, false);
        blockTray2.setName("ScreenShotBlocks");
        blockTray2.copyFrom(lastTray , lastBLockTrayScreenShot);
        blockTray2.v0(board2.P(1),board2.getY(4), 3);
        addActor(blockTray2);
    }

    /**
     * The close button stays hidden while the popup moves into place. It is only revealed from the
     * completion callback.
     */
    public void animateIn(){
        closeButton.setVisible(false);

        setVisible(true);
        setPosition(bounds.x , -bounds.height);
        clearActions();
        addAction(Actions.sequence(
                Actions.moveToAligned(
                        bounds.width * 0.5f, bounds.height * 0.5f, 1, 0.3f
                ), Actions.run(() -> {
                    // show the close button once the popup is in place
                    closeButton.getColor().a = 0;
                    closeButton.clearActions();
                    closeButton.k(Actions.M(Actions.T( true ), Actions.fadeIn(0.1f)));

                })
        ));
    }

    /**
     * This also assigns retryButton and retryLabel, which hasMissingViews and applyTheme depend
     * on. Calling it again replaces those fields.
     */
    public Button createMenu() {
        Button menu = new Button(new Button.ButtonStyle());

        if(gameScreen.mode == 1){
            menu.getStyle().p = new SpriteDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.getStyle().q = new SpriteDrawable( gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            gameScreen.assets.resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }
        else{
            menu.getStyle().p = new SpriteDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.getStyle().q = new SpriteDrawable( gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            gameScreen.assets.resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        Table table = new Table();
        table.setSize(menu.getWidth(),menu.getHeight());
        table.setPosition(menu.getX(1) , menu.getY(1),1);
        table.setOrigin(1);
        table.r1(1);

        // BUTTON
        retryButton = new Image(gameScreen.assets.getRegion(AssetNames.RETRY_ICON));
        gameScreen.assets.resize(retryButton, AssetNames.RETRY_ICON);
        // TEXT
        retryLabel = new Label(
                app.getResourceContext().getString(R.string.score_game_retry),
                AssetNames.POPUP_FONT
        );
        retryLabel.getActor().setFontScale(1.05f);

        table.w1(retryButton.getWidth() * 0.65f);
        table.addActor(retryButton);
        table.addActor(retryLabel);
        menu.addActor(table);


        return menu;
    }

    public void buildLayout(){

        // BACKGROUND
        background = new Image(app.getAssets().getStretchedRegion(
                "pause_popup/pausePoppBackground.png",
                1.3f, 1.5f
        ));
        app.getAssets().resizeStretched(background, "pause_popup/pausePoppBackground.png", 1.3f, 1.5f);
        background.setPosition(bounds.width * 0.5f, bounds.height * 0.5f,1);
        addActor(background);

        // CLOSE TEXT
        String text = app.getResourceContext().getString(R.string.so_close);
        closeLabel = new Label(
                text,
                AssetNames.POPUP_FONT
        );
        closeLabel.getActor().setFontScale(1.2f);
        closeLabel.v0(background.getX(1), background.getY(2) - closeLabel.e() * 1.15f, 1);

        addActor(closeLabel);

        // MENU BUTTON
        menu = createMenu();
        menu.setPosition(background.getX(1), background.getY(4) + menu.getHeight(),1);

        // The touch must lie inside the menu's own 0-based area, so a release outside the button
        // does not retry.
        menu.addListener(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int id, int code){
                super.i(event, x, y, id, code);
                com.badlogic.gdx.math.Rectangle menuBounds = new com.badlogic.gdx.math.Rectangle(
                        0, 0, menu.getWidth(), menu.getHeight()
                );
                if(menuBounds.contains(x,y)){
                    dismissScreenshot();

                }
            }
        });
        addActor(menu);

        // CLOSE BUTTON
        float topSafeSpace = app.getAssets().getTopSafeY();
        float safeTop = DisplayUtils.getTopInset(this.app.getContext());

        // This uses gameScreen.assets, not app.getAssets(), so gameScreen must already be set.
        this.closeButton = new Image(gameScreen.assets.getScaledRegion(AssetNames.CLOSE_ICON, 1.25f));
        gameScreen.assets.resizeScaled(closeButton, AssetNames.CLOSE_ICON, 1.25f);
        // The button sits below the safe top line by half the display's top inset.
        closeButton.setPosition(closeButton.getWidth(), topSafeSpace - safeTop * 0.5f, 1);

        closeButton.addListener(new ClickListener() {
            @Override
            public void i(InputEvent event, float x, float y, int id, int code) {
                super.i(event, x, y, id, code);
                com.badlogic.gdx.math.Rectangle adBounds = new com.badlogic.gdx.math.Rectangle(
                        0, 0, closeButton.getWidth(), closeButton.getHeight()
                );
                // The same inside-area check as the menu: only a release over the button closes
                // the popup.
                if(adBounds.contains(x,y)){

                    onCloseButton();
                }
            }
        });
        // The button starts hidden; animateIn reveals it after the slide-in.
        closeButton.setVisible(false);
        addActor(closeButton);

        // Called last because applyTheme returns early until every checked view exists.
        applyTheme( this.app.getThemeManager().getCurrentTheme());
    }

    /**
     * One-shot through screenshotTaken. A failed lookup returns null, and instanceof is false for
     * null, so missing copies are skipped. The level is still retried.
     */
    public void dismissScreenshot(){
        if(this.screenshotTaken) return;
        this.screenshotTaken = true;

        // remove the screenshot content
        com.badlogic.gdx.scenes.scene2d.Actor actor = b1("ScreenShotBoard");
        if ( actor instanceof Board) {
            actor.remove();

        }

        com.badlogic.gdx.scenes.scene2d.Actor actor2 = b1("ScreenShotBlocks");
        if ( actor2 instanceof BlockTray) {
            actor2.remove();

        }

        this.gameScreen.retryLevel();
    }

    public void applyTheme(int theme) {
        if (hasMissingViews()) return;

        background.n0(BlockColors.popupBackground(theme));
        closeLabel.n0(BlockColors.popupText(theme));
        menu.Z1().n0(BlockColors.popupButton(theme));
        retryButton.n0(BlockColors.popupButtonContent(theme));
        retryLabel.n0(BlockColors.popupButtonContent(theme));
    }
}
