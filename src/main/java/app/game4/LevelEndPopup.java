/*
 * Builds a full-screen popup for the end of a level. It consists of a background, a result label,
 * a banner that pulses, and a single button that carries the game's end-of-level confirmation.
 * Callers must set game before build, because buildButtonPanel reads game.images, and must call
 * build before refreshResult, showPopup or pulse, which use the views created there. refreshResult
 * selects the banner, button text, ribbon visibility and colours based on won or lost and on
 * whether the completion popup has already been shown. close passes confirmation to game once,
 * using the closing flag as a guard.
 */
package app.game4;

import com.badlogic.gdx.utils.Scaling;
import com.alrilin.android.R;

import questions.Assets;

import ui.Image;
import ui.Button;
import ui.Label;
import ui.Table;

import gamehost.GameHost;

import game.blox.stage.BlockLevel;

import widgets.TextLabel;

import app.blox.BlockColors;
import app.blox.GameData;

import actions.Actions;
import geom.Rectangle;
import app.blox.ads.BloxUserManager;
import scene.Group2;
import scene.InputEvent;
import uiutils.ClickListener;
import uiutils.TextureDrawable;
import uiutils.TextureDrawable2;

public class LevelEndPopup extends Group2 {
    private final GameHost host;
    private final Rectangle bounds = new Rectangle();
    /**
     * Set once close has run, so any later clicks do nothing.
     */
    public boolean closing = false;
    public BlockLevel game;

    private Image background, banner, ribbon;
    private TextLabel levelLabel, messageLabel;
    private Button buttonPanel;

    public LevelEndPopup(GameHost host) {
        this.host = host;
        bounds.k(0, 0, host.getGame().x, host.getGame().y);
        l0(bounds.a, bounds.b, bounds.c, bounds.d);
    }

    /**
     * Reports true until build has created the views that applyStars colours.
     */
    private boolean hasMissingViews() {
        return background == null
                || levelLabel == null
                || buttonPanel == null
                || ribbon == null
                || messageLabel == null;
    }

    public void pulse() {
        banner.o();
        banner.k(Actions.N(Actions.J(1.1f, 1.1f, 0.15f), Actions.J(0.9f, 0.9f, 0.1f), Actions.J(1, 1, 0.05f)));
    }

    /**
     * Positions the popup one screen height below the screen and gives it an action aimed at the
     * screen centre over 0.3, after which pulse runs. banner.x0(0) is called first so pulse starts
     * from that state.
     */
    public void showPopup() {
        E0(true);
        u0(bounds.a, -bounds.d);
        banner.x0(0);
        o();

        k(Actions.M(Actions.t(bounds.c * .5f, bounds.d * .5f, 1, .3f), Actions.I(this::pulse)));
    }

    /**
     * Besides returning the button, this also assigns ribbon and messageLabel, which
     * hasMissingViews and refreshResult depend on.
     */
    public Button buildButtonPanel() {
        Button result = new Button(new Button.ButtonStyle());

        if (game.mode == 1) {
            result.Q1().p = new TextureDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtn.png", .9f));
            result.Q1().q = new TextureDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtnP.png", .9f));
            game.images.applyScaledSize(result, "pause_popup/whiteWideBtn.png", .9f);
        } else {
            result.Q1().p = new TextureDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtn.png", .9f));
            result.Q1().q = new TextureDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtnP.png", .9f));
            game.images.applyScaledSize(result, "pause_popup/whiteWideBtn.png", .9f);
        }
        Table t = new Table();
        t.B0(result.M(), result.z());
        t.s0(1);
        t.r1(1);

        ribbon = new Image(game.images.getScaledRegion(Assets.AssetNames.RIBBON, 1.05f));
        game.images.applyScaledSize(ribbon, Assets.AssetNames.RIBBON, 1.05f);

        messageLabel = new TextLabel("", Assets.AssetNames.LABEL_FONT);
        ((Label) messageLabel.getLabel()).Z0(1.05f);
        t.O0(messageLabel);
        t.O0(ribbon);

        result.O0(t);

        return result;
    }

    public void build() {
        background = new Image(host.getAssets().getScaledRegion("pause_popup/pausePoppBackground.png", 1.3f));
        host.getAssets().applyScaledSize(background, "pause_popup/pausePoppBackground.png", 1.3f);
        background.v0(bounds.c * .5f, bounds.d * .5f, 1);
        O0(background);

        levelLabel = new TextLabel("", Assets.AssetNames.LABEL_FONT);
        ((Label) levelLabel.getLabel()).Z0(1.2f);
        levelLabel.v0(background.P(1), background.R(2) - levelLabel.e() * 1.15f, 1);
        O0(levelLabel);

        banner = new Image(host.getAssets().getRegion(Assets.AssetNames.BANNER));
        host.getAssets().applySize(banner, Assets.AssetNames.BANNER);
        banner.s0(1);
        banner.T0(Scaling.b);
        banner.x0(0);
        O0(banner);

        buttonPanel = buildButtonPanel();
        buttonPanel.v0(background.P(1), background.R(4) + buttonPanel.z(), 1);
        buttonPanel.m(new ClickListener() {
            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);
                // close is called only when the x and y passed to the listener lie within the
                // panel's own local rectangle.
                if (new Rectangle(0, 0, buttonPanel.M(), buttonPanel.z()).a(x, y))
                    close();
            }
        });
        O0(buttonPanel);

        // Called last in build so that every view it colours is already present.
        applyStars(host.getProgress().getStars());
    }

    public void close() {
        if (closing) return;
        closing = true;
        game.onLevelEndConfirmed();
    }

    /**
     * Exits quietly if build has not run yet.
     */
    public void applyStars(int stars) {
        if (hasMissingViews()) return;
        background.n0(BlockColors.backgroundColor(stars));
        levelLabel.n0(BlockColors.titleColor(stars));
        buttonPanel.Z1().n0(BlockColors.buttonColor(stars));
        ribbon.n0(BlockColors.textColor(stars));
        messageLabel.n0(BlockColors.textColor(stars));
    }

    /**
     * firstWinFlow covers a win when the completion popup has not yet been shown; it uses the done
     * banner and the highlight button colour, and it logs the completion event.
     */
    public void refreshResult() {
        boolean bonusShown = BloxUserManager.INSTANCE.isGameCompletePopupShown();
        boolean won = GameData.getInstance().isWon();
        boolean firstWinFlow = won && !bonusShown;
        boolean lost = !won;

        String resultText = GameData.getInstance().getResultText(host.getContext());
        levelLabel.setText(resultText);

        String bannerDrawable;
        float widthFactor;

        if (firstWinFlow) {
            bannerDrawable = Assets.AssetNames.BANNER_DONE;
            widthFactor = 0.65f;
        } else {
            bannerDrawable = Assets.AssetNames.BANNER;
            widthFactor = 0.6f;
        }

        // Scales the banner's current size. For example, a width of 400 becomes 260 on the
        // first-win flow and 240 otherwise.
        banner.B0(banner.M() * widthFactor, banner.z() * widthFactor);
        banner.v0(bounds.c * .5f, bounds.d * .5f + levelLabel.e() * .5f, 1);
        banner.s0(1);
        banner.S0(new TextureDrawable2(host.getAssets().getRegion(bannerDrawable)));

        int btnLabelRes = won ? R.string.bs_done : R.string.bs_next_level;
        String btnLabel = host.getContext().getString(btnLabelRes);
        messageLabel.setText(btnLabel);

        // The ribbon is visible only after a loss, and in that case the enclosing table is given
        // 0.48 of the ribbon width instead of the full width.
        ribbon.E0(lost);
        int stars = host.getProgress().getStars();
        buttonPanel.Z1().n0(firstWinFlow ? BlockColors.highlightColor() : BlockColors.buttonColor(stars));

        if (messageLabel.D() instanceof Table) {
            ((Table) messageLabel.D()).v1(lost ? ribbon.M() * 0.48f : ribbon.M());
        }

        if (firstWinFlow) {
            GameData.getInstance().logEvent("completedBlocksEvent");
        }
    }
}
