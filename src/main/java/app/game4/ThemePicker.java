package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;

import app.core.Analytics;

import fonts.FontManager;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import host.GameHost;

import hud.Label;

/**
 * Theme panel with three buttons. Each tap logs its own analytics event and calls host.setTheme
 * with 0 (day), 1 (night) or 2 (wood), the same indices updateSelectorPosition switches on.
 */
public class ThemePicker extends Group {

    private final Image selectorMarker;
    private final Image dayThemeButton;
    private final Image nightThemeButton;
    private final Image woodThemeButton;
    private final Image leftBanner;
    private final Image rightBanner;
    private final Label titleLabel;
    private final GameHost host;

    public final Rectangle panelBounds = new Rectangle();
    public final Vector2 panelPosition = new Vector2();
    public boolean panelShown = false;

    public ThemePicker(GameHost host, TutorialOverlay overlay) {
        this.host = host;

        leftBanner = new Image(host.getImageLoader().getRegion(Assets.AssetNames.THEME_TAB_IMAGE, 1.27f));
        host.getImageLoader().bindImage(leftBanner, Assets.AssetNames.THEME_TAB_IMAGE, 1.27f);
        leftBanner.n0(BlockColors.themeTabColor());

        rightBanner = new Image(host.getImageLoader().getRegion(Assets.AssetNames.THEME_PANEL_IMAGE, 1.27f));
        host.getImageLoader().bindImage(rightBanner, Assets.AssetNames.THEME_PANEL_IMAGE, 1.27f);
        rightBanner.n0(BlockColors.themePanelColor(host.getThemeSettings().getThemeIndex()));

        // place the panel from the overlay's area and its top edge
        Rectangle overlayArea = overlay.getContentBounds(false);
        // x centres on the overlay content area and is then shifted left by 0.9 of the banner
        // width. With area x 0, width 1000 and banner width 400, that gives 500 - 360 = 140.
        panelPosition.o(
            overlayArea.x + overlayArea.width * 0.5f - leftBanner.getWidth() * 0.9f,
            overlay.bounds.y - leftBanner.getHeight()
        );
        // The panel takes its size from leftBanner, so changing that image or its 1.27 scale
        // resizes the panel and every slot derived from it.
        panelBounds.k(panelPosition.x, panelPosition.y, leftBanner.getWidth(), leftBanner.getHeight());
        l0(panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height);
        setPosition(panelPosition.x, panelPosition.y);

        setOrigin(1);
        setVisible(false);
        getColor().a = 0.0f;

        titleLabel = new Label(host.getResources().getString(R.string.bs_select_theme), Assets.AssetNames.THEME_TITLE_STYLE);
        titleLabel.n0(BlockColors.themeTitleColor(host.getThemeSettings().getThemeIndex()));
        titleLabel.setPosition(panelBounds.width * 0.5f, panelBounds.height * 0.72f, 1);

        // All three buttons share one image at scale 0.4 and differ only by tint, which is why
        // layoutThemeIcons measures just the night button.
        dayThemeButton = new Image(host.getImageLoader().getRegion("controllerImages/circleFilledSmall.png", 0.4f));
        host.getImageLoader().bindImage(dayThemeButton, "controllerImages/circleFilledSmall.png", 0.4f);
        dayThemeButton.n0(BlockColors.dayThemeColor());
        dayThemeButton.addListener(new ClickListener() {
            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                Analytics.getInstance().logEvent("SetBloxDayTheme");
                host.setTheme(0);
            }
        });

        nightThemeButton = new Image(host.getImageLoader().getRegion("controllerImages/circleFilledSmall.png", 0.4f));
        host.getImageLoader().bindImage(nightThemeButton, "controllerImages/circleFilledSmall.png", 0.4f);
        nightThemeButton.n0(BlockColors.nightThemeColor());
        nightThemeButton.addListener(new ClickListener() {
            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                Analytics.getInstance().logEvent("SetBloxNightTheme");
                host.setTheme(1);
            }
        });

        woodThemeButton = new Image(host.getImageLoader().getRegion("controllerImages/circleFilledSmall.png", 0.4f));
        host.getImageLoader().bindImage(woodThemeButton, "controllerImages/circleFilledSmall.png", 0.4f);
        woodThemeButton.n0(BlockColors.woodThemeColor());
        woodThemeButton.addListener(new ClickListener() {
            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                Analytics.getInstance().logEvent("SetBloxWoodTheme");
                host.setTheme(2);
            }
        });

        selectorMarker = new Image(host.getImageLoader().getRegion(Assets.AssetNames.THEME_SELECTOR_IMAGE, 2.1f));
        host.getImageLoader().bindImage(selectorMarker, Assets.AssetNames.THEME_SELECTOR_IMAGE, 2.1f);
        selectorMarker.n0(BlockColors.themeSelectorColor());

        // Icons must be laid out before the selector is placed, because the selector reads the
        // buttons' positions.
        layoutThemeIcons();
        updateSelectorPosition();

        addActor(leftBanner);
        addActor(rightBanner);
        addActor(titleLabel);
        addActor(selectorMarker);
        addActor(dayThemeButton);
        addActor(nightThemeButton);
        addActor(woodThemeButton);
    }

    /**
     * The 50-unit offset below panelPosition and the 0.15 durations also appear in
     * animatePanelOut. Change them together so both animations use the same positions.
     */
    private void animatePanelIn() {
        clearActions();
        leftBanner.clearActions();
        final ThemePicker self = this;
        addAction(Actions.sequence(
            Actions.parallel(
                Actions.moveTo(panelPosition.x, panelPosition.y - 50.0f, 0.15f),
                Actions.fadeOut(0.15f),
                Actions.run(() -> { self.leftBanner.addAction(Actions.alpha(0.0f, 0.0f)); })
            ),
            Actions.run(() -> {
                self.setVisible(false);
                self.setPosition(panelBounds.x, panelBounds.y);
            })
        ));
    }

    private void animatePanelOut() {
        setPosition(panelPosition.x, panelPosition.y - 50.0f);
        setVisible(true);
        getColor().a = 0.0f;
        leftBanner.getColor().a = 0.0f;
        clearActions();
        leftBanner.clearActions();
        final ThemePicker self = this;
        addAction(Actions.parallel(
            Actions.moveTo(panelPosition.x, panelPosition.y, 0.15f),
            Actions.fadeIn(0.15f),
            Actions.sequence(
                Actions.delay(0.135f),
                Actions.run(() -> { self.leftBanner.addAction(Actions.alpha(0.5f, 0.0f)); })
            )
        ));
    }

    /**
     * A theme index outside 0–2 leaves both marker coordinates at 0.
     */
    private void updateSelectorPosition() {
        float markerX = 0.0f;
        float markerY = 0.0f;
        switch (host.getThemeSettings().getThemeIndex()) {
            case 0: // day
                markerX = dayThemeButton.getX(1);
                markerY = com.alrilin.android.R(1);
                break;
            case 1: // night
                markerX = nightThemeButton.getX(1);
                markerY = com.alrilin.android.R(1);
                break;
            case 2: // wood
                markerX = woodThemeButton.getX(1);
                markerY = com.alrilin.android.R(1);
                break;
        }
        selectorMarker.setPosition(markerX, markerY, 1);
    }

    /**
     * Side slots sit at a quarter and three quarters of the width, pushed outward by 15% of a
     * button width. With width 800 and button 100, x is 185, 400 and 615.
     */
    private void layoutThemeIcons() {
        float y = panelBounds.height * 0.35f;
        float leftSlot  = (panelBounds.width * 0.25f) - (nightThemeButton.getWidth() * 0.15f);
        float rightSlot = (panelBounds.width * 0.75f) + (nightThemeButton.getWidth() * 0.15f);
        float centerX   =  panelBounds.width * 0.5f;

        // night stays in the middle; day and wood swap sides with the layout direction
        dayThemeButton.setPosition(FontManager.isLeftToRight ? leftSlot : rightSlot, y, 1);
        nightThemeButton.setPosition(centerX, y, 1);
        woodThemeButton.setPosition(FontManager.isLeftToRight ? rightSlot : leftSlot, y, 1);
    }

    public void showPanel() {
        panelShown = false;
        animatePanelIn();
    }

    public void hidePanel() {
        panelShown = true;
        animatePanelOut();
    }

    /**
     * leftBanner and the three buttons keep fixed tints; only the right banner, title and selector
     * follow the theme.
     */
    public void setTheme(int themeIndex) {
        rightBanner.n0(BlockColors.themePanelColor(themeIndex));
        titleLabel.n0(BlockColors.themeTitleColor(themeIndex));
        updateSelectorPosition();
    }
}
