package app.game4;

import com.badlogic.gdx.utils.Scaling;
import com.alrilin.android.R;

import questions.Assets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import hud.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import host.GameHost;

import game.blox.stage.BlockLevel;

import widgets.TextLabel;

import app.blox.BlockColors;
import app.blox.GameData;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Rectangle;
import app.blox.ads.BloxUserManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import uiutils.TextureDrawable2;

/**
 * Full-screen popup shown at the end of a level. game must be assigned before build() or close()
 * runs, since both reach into it.
 */
public class LevelEndPopup extends Group {
    private final GameHost host;
    private final Rectangle bounds = new Rectangle();
    public boolean closing = false;
    public BlockLevel game;

    private Image background, banner, ribbon;
    private TextLabel levelLabel, messageLabel;
    private Button buttonPanel;

    public LevelEndPopup(GameHost host) {
        this.host = host;
        bounds.k(0, 0, host.getGame().x, host.getGame().y);
        l0(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * banner is not checked here, so applyStars does not depend on it.
     */
    private boolean hasMissingViews() {
        return background == null
                || levelLabel == null
                || buttonPanel == null
                || ribbon == null
                || messageLabel == null;
    }

    /**
     * Needs build() to have run first, because banner is created there.
     */
    public void pulse() {
        banner.clearActions();
        banner.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f), Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1, 1, 0.05f)));
    }

    /**
     * Needs build() to have run first, because banner is used here.
     */
    public void showPopup() {
        setVisible(true);
        setPosition(bounds.x, -bounds.height);
        banner.setScale(0);
        clearActions();

        addAction(Actions.sequence(Actions.moveToAligned(bounds.width * .5f, bounds.height * .5f, 1, .3f), Actions.run(this::pulse)));
    }

    /**
     * Reads game.mode and game.images, so game must be set before build() calls this. It also
     * creates ribbon and messageLabel, which applyStars checks for.
     */
    public Button buildButtonPanel() {
        Button result = new Button(new Button.ButtonStyle());

        if (game.mode == 1) {
            result.getStyle().p = new SpriteDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtn.png", .9f));
            result.getStyle().q = new SpriteDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtnP.png", .9f));
            game.images.applyScaledSize(result, "pause_popup/whiteWideBtn.png", .9f);
        } else {
            result.getStyle().p = new SpriteDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtn.png", .9f));
            result.getStyle().q = new SpriteDrawable(game.images.getScaledRegion("pause_popup/whiteWideBtnP.png", .9f));
            game.images.applyScaledSize(result, "pause_popup/whiteWideBtn.png", .9f);
        }
        Table t = new Table();
        t.setSize(result.getWidth(), result.getHeight());
        t.setOrigin(1);
        t.r1(1);

        ribbon = new Image(game.images.getScaledRegion(Assets.AssetNames.RIBBON, 1.05f));
        game.images.applyScaledSize(ribbon, Assets.AssetNames.RIBBON, 1.05f);

        messageLabel = new TextLabel("", Assets.AssetNames.LABEL_FONT);
        ((Label) messageLabel.getLabel()).setFontScale(1.05f);
        t.O0(messageLabel);
        t.addActor(ribbon);

        result.addActor(t);

        return result;
    }

    /**
     * Called once. buttonPanel is placed relative to background, so background must be created
     * first. applyStars comes last so every view it colours already exists.
     */
    public void build() {
        background = new Image(host.getAssets().getScaledRegion("pause_popup/pausePoppBackground.png", 1.3f));
        host.getAssets().applyScaledSize(background, "pause_popup/pausePoppBackground.png", 1.3f);
        background.setPosition(bounds.width * .5f, bounds.height * .5f, 1);
        addActor(background);

        levelLabel = new TextLabel("", Assets.AssetNames.LABEL_FONT);
        ((Label) levelLabel.getLabel()).setFontScale(1.2f);
        levelLabel.v0(background.getX(1), background.getY(2) - levelLabel.e() * 1.15f, 1);
        O0(levelLabel);

        banner = new Image(host.getAssets().getRegion(Assets.AssetNames.BANNER));
        host.getAssets().applySize(banner, Assets.AssetNames.BANNER);
        banner.setOrigin(1);
        banner.setScaling(Scaling.contain);
        banner.setScale(0);
        addActor(banner);

        buttonPanel = buildButtonPanel();
        buttonPanel.setPosition(background.getX(1), background.getY(4) + buttonPanel.getHeight(), 1);
        buttonPanel.addListener(new ClickListener() {
            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);
                // close only runs when this test on the listener's local point passes against a
                // rectangle of the panel's own dimensions at the origin.
                if (new Rectangle(0, 0, buttonPanel.getWidth(), buttonPanel.getHeight()).contains(x, y))
                    close();
            }
        });
        addActor(buttonPanel);

        applyStars(host.getProgress().getStars());
    }

    /**
     * The flag makes onLevelEndConfirmed fire at most once. Nothing here resets it, so repeated
     * taps on the panel are ignored.
     */
    public void close() {
        if (closing) return;
        closing = true;
        game.onLevelEndConfirmed();
    }

    public void applyStars(int stars) {
        // Returns quietly until build() has created every view it colours.
        if (hasMissingViews()) return;
        background.n0(BlockColors.backgroundColor(stars));
        levelLabel.n0(BlockColors.titleColor(stars));
        buttonPanel.Z1().n0(BlockColors.buttonColor(stars));
        ribbon.n0(BlockColors.textColor(stars));
        messageLabel.n0(BlockColors.textColor(stars));
    }

    public void refreshResult() {
        boolean bonusShown = BloxUserManager.INSTANCE.isGameCompletePopupShown();
        boolean won = GameData.getInstance().isWon();
        // The special flow is shown only on a win while the game-complete popup has not yet been
        // shown. Both the highlight colour and the logged event depend on it.
        boolean firstWinFlow = won && !bonusShown;
        boolean lost = !won;

        String resultText = GameData.getInstance().getResultText(host.getContext());
        levelLabel.setText(resultText);

        String bannerDrawable;
        float widthFactor;

        // For example, with the first-win banner a factor of 0.65 turns a dimension of 200 into
        // 130. Otherwise the factor is 0.6 and gives 120.
        if (firstWinFlow) {
            bannerDrawable = Assets.AssetNames.BANNER_DONE;
            widthFactor = 0.65f;
        } else {
            bannerDrawable = Assets.AssetNames.BANNER;
            widthFactor = 0.6f;
        }

        banner.setSize(banner.getWidth() * widthFactor, banner.getHeight() * widthFactor);
        banner.v0(bounds.width * .5f, bounds.height * .5f + levelLabel.e() * .5f, 1);
        banner.setOrigin(1);
        banner.S0(new TextureDrawable2(host.getAssets().getRegion(bannerDrawable)));

        // Any win shows bs_done, including wins outside the first-win flow. Only a loss shows
        // bs_next_level.
        int btnLabelRes = won ? R.string.bs_done : R.string.bs_next_level;
        String btnLabel = host.getContext().getString(btnLabelRes);
        messageLabel.setText(btnLabel);

        ribbon.setVisible(lost);
        int stars = host.getProgress().getStars();
        buttonPanel.Z1().n0(firstWinFlow ? BlockColors.highlightColor() : BlockColors.buttonColor(stars));

        if (messageLabel.D() instanceof Table) {
            ((Table) messageLabel.D()).v1(lost ? ribbon.getWidth() * 0.48f : ribbon.getWidth());
        }

        if (firstWinFlow) {
            GameData.getInstance().logEvent("completedBlocksEvent");
        }
    }
}
