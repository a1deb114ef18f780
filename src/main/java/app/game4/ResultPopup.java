/*
 * Shows the end-of-level result popup: a copy of the board and the last tray, a "so close" label,
 * a retry button and a close button. gameScreen must be set before buildLayout, because createMenu
 * and the close icon read gameScreen.assets. buildLayout must run before buildScreenshot and
 * animateIn, which read background and closeButton; until then, applyTheme returns early. A click
 * on the retry button removes the copies and calls gameScreen.retryLevel, and a click on the close
 * button calls gameScreen.closeResult. The two flags screenshotTaken and closed make each of these
 * act at most once.
 */
package app.game4;

import com.alrilin.android.R;

import app.blox.BlockColors;

import display.DisplayUtils;

import game.blox.stage.BlockLevel;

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

public class ResultPopup extends Group2 {

    /**
     * Starts at 0,0 with the screen's x and y as its last values. animateIn uses half of each as
     * its target and -bounds.d as its start.
     */
    private final g4.Rectangle bounds = new g4.Rectangle();

    private final GameHost app;
    public BlockLevel gameScreen;

    /**
     * Set by the first dismissScreenshot call; nothing in this class sets it back to false.
     */
    public boolean screenshotTaken = false;

    private Image background;
    private Image closeButton;



    private Label closeLabel;

    private Button menu;

    private Image retryButton;

    private Label retryLabel;
    /**
     * Set by the first onCloseButton call, so closeResult runs at most once per popup.
     */
    public boolean closed = false;

    public ResultPopup(GameHost context) {
        super();
        this.app = context;

        bounds.k(0, 0,
                app.getScreen().x,
                app.getScreen().y);
        l0(bounds.a,bounds.b, bounds.c,bounds.d);
    }

    /**
     * Checks exactly the five views applyTheme tints, so applyTheme is skipped until buildLayout
     * has created all of them; closeButton is not among them.
     */
    private boolean hasMissingViews() {
        return  background == null ||
                closeLabel == null ||
                menu == null ||
                retryButton == null ||
                retryLabel == null;
    }

    private void onCloseButton(){
        if(closed) return;

        closed = true;

        gameScreen.closeResult();
    }

    /**
     * Sizes both copies from background. For example, with background.M() = 600 and background.z()
     * = 800, boardWidth, boardHeight and trayWidth are 0.55 × 600 = 330, and trayHeight is 0.18 ×
     * 800 = 144.
     */
    public void buildScreenshot(Board board , BlockTray lastTray){
        float usableWidthFraction = 0.55f;
        float trayWidthFraction = 0.18f;
        float boardWidth = background.M() * usableWidthFraction;
        float boardHeight = boardWidth;
        float trayWidth = boardWidth;
        float trayHeight = background.z() * trayWidthFraction;

        //add board to screen capture
        g4.Rectangle boardScreenShot = new g4.Rectangle(0, 0, boardWidth , boardHeight);
        // A new Board built with false is filled by copyFrom; the board passed in is not added to
        // this group.
        Board board2 = new Board(this.app, false);
        // dismissScreenshot finds the copies by these exact names through b1, so the two strings
        // must stay in step.
        board2.q0("ScreenShotBoard");

        board2.copyFrom(board , boardScreenShot);
        board2.v0(background.P(1),com.alrilin.android.R(1)+ 0.5f * trayHeight,1);
        O0( board2);

        //add last block to screen capture
        g4.Rectangle lastBLockTrayScreenShot = new g4.Rectangle(0, 0, trayWidth , trayHeight);
        // The tray copy is built against board2, not the board passed in.
        BlockTray blockTray2 = new BlockTray(this.app, board2, false);
        blockTray2.q0("ScreenShotBlocks");
        blockTray2.copyFrom(lastTray , lastBLockTrayScreenShot);
        blockTray2.v0(board2.P(1),com.alrilin.android.R(4), 3);
        O0(blockTray2);
    }

    /**
     * closeButton is set with E0(false) before the slide. Only the lambda run after the Actions.t
     * step sets its x().d to 0 and passes it Actions.T(true) followed by Actions.j(0.1f).
     */
    public void animateIn(){
        closeButton.E0(false);

        E0(true);
        u0(bounds.a , -bounds.d);
        o();
        k(Actions.M(
                Actions.t(
                        bounds.c * 0.5f, bounds.d * 0.5f, 1, 0.3f
                ), Actions.I(() -> {
                    // show the close button once the popup is in place
                    closeButton.x().d = 0;
                    closeButton.o();
                    closeButton.k(Actions.M(Actions.T( true ), Actions.j(0.1f)));

                })
        ));
    }

    /**
     * Besides returning the button, it assigns the retryButton and retryLabel fields that
     * hasMissingViews checks. Calling it again replaces them.
     */
    public Button createMenu() {
        Button menu = new Button(new Button.ButtonStyle());

        if(gameScreen.mode == 1){
            menu.Q1().p = new TextureDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.Q1().q = new TextureDrawable( gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            gameScreen.assets.resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }
        else{
            menu.Q1().p = new TextureDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            menu.Q1().q = new TextureDrawable( gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            gameScreen.assets.resizeScaled(menu, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        Table table = new Table();
        table.B0(menu.M(),menu.z());
        table.v0(menu.P(1) , com.alrilin.android.R(1),1);
        table.s0(1);
        table.r1(1);

        // BUTTON
        retryButton = new Image(gameScreen.assets.getRegion(AssetNames.RETRY_ICON));
        gameScreen.assets.resize(retryButton, AssetNames.RETRY_ICON);
        // TEXT
        retryLabel = new Label(
                app.getResourceContext().getString(R.string.score_game_retry),
                AssetNames.POPUP_FONT
        );
        retryLabel.t1().Z0(1.05f);

        // Reads retryButton.M() after resize, so the width given to w1 uses the resized value.
        table.w1(retryButton.M() * 0.65f);
        table.O0(retryButton);
        table.O0(retryLabel);
        menu.O0(table);


        return menu;
    }

    /**
     * Runs applyTheme last, once all five views hasMissingViews checks exist, so the first tint is
     * applied here rather than skipped.
     */
    public void buildLayout(){

        // BACKGROUND
        background = new Image(app.getAssets().getStretchedRegion(
                "pause_popup/pausePoppBackground.png",
                1.3f, 1.5f
        ));
        app.getAssets().resizeStretched(background, "pause_popup/pausePoppBackground.png", 1.3f, 1.5f);
        background.v0(bounds.c * 0.5f, bounds.d * 0.5f,1);
        O0(background);

        // CLOSE TEXT
        String text = app.getResourceContext().getString(R.string.so_close);
        closeLabel = new Label(
                text,
                AssetNames.POPUP_FONT
        );
        closeLabel.t1().Z0(1.2f);
        closeLabel.v0(background.P(1), com.alrilin.android.R(2) - closeLabel.e() * 1.15f, 1);

        O0(closeLabel);

        // MENU BUTTON
        menu = createMenu();
        menu.v0(background.P(1), com.alrilin.android.R(4) + menu.z(),1);

        menu.m(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int id, int code){
                super.i(event, x, y, id, code);
                // The listener only acts when the point passed in falls inside a box from 0,0 to
                // the menu's M() and z().
                g4.Rectangle menuBounds = new g4.Rectangle(
                        0, 0, menu.M(), menu.z()
                );
                if(menuBounds.a(x,y)){
                    dismissScreenshot();

                }
            }
        });
        O0(menu);

        // CLOSE BUTTON
        float topSafeSpace = app.getAssets().getTopSafeY();
        float safeTop = DisplayUtils.getTopInset(this.app.getContext());

        this.closeButton = new Image(gameScreen.assets.getScaledRegion(AssetNames.CLOSE_ICON, 1.25f));
        gameScreen.assets.resizeScaled(closeButton, AssetNames.CLOSE_ICON, 1.25f);
        // With getTopSafeY() = 1000 and a top inset of 60, the second value passed is 1000 − 30 =
        // 970.
        closeButton.v0(closeButton.M(), topSafeSpace - safeTop * 0.5f, 1);

        closeButton.m(new ClickListener() {
            @Override
            public void i(InputEvent event, float x, float y, int id, int code) {
                super.i(event, x, y, id, code);
                g4.Rectangle adBounds = new g4.Rectangle(
                        0, 0, closeButton.M(), closeButton.z()
                );
                if(adBounds.a(x,y)){

                    onCloseButton();
                }
            }
        });
        // Set with E0(false) here as in animateIn; only the last step of animateIn passes it
        // Actions.T(true).
        closeButton.E0(false);
        O0(closeButton);

        applyTheme( this.app.getThemeManager().getCurrentTheme());
    }

    /**
     * The instanceof checks also cover a null result when b1 finds no child with that name, so
     * retryLevel is still called if a copy is missing.
     */
    public void dismissScreenshot(){
        if(this.screenshotTaken) return;
        this.screenshotTaken = true;

        // remove the screenshot content
        j4.Actor actor = b1("ScreenShotBoard");
        if ( actor instanceof Board) {
            actor.e0();

        }

        j4.Actor actor2 = b1("ScreenShotBlocks");
        if ( actor2 instanceof BlockTray) {
            actor2.e0();

        }

        this.gameScreen.retryLevel();
    }

    /**
     * Tints the background, the two labels, the menu's Z1() and the retry icon from BlockColors
     * for the given theme; it does nothing while any of them is null.
     */
    public void applyTheme(int theme) {
        if (hasMissingViews()) return;

        background.n0(BlockColors.popupBackground(theme));
        closeLabel.n0(BlockColors.popupText(theme));
        menu.Z1().n0(BlockColors.popupButton(theme));
        retryButton.n0(BlockColors.popupButtonContent(theme));
        retryLabel.n0(BlockColors.popupButtonContent(theme));
    }
}
