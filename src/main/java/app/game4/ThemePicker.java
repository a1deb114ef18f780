/*
 * Builds a theme-selection panel with a title, two banner images, three round theme buttons and a
 * selection marker, placed relative to a TutorialOverlay's content area. Each button click logs an
 * analytics event and calls host.setTheme with index 0, 1 or 2. This class's setTheme recolours
 * the panel and moves the marker to the button matching the host's current theme index. showPanel
 * and hidePanel set panelShown and run action sequences that use a point 50 lower in y than
 * panelPosition. The constructor lays out the buttons before placing the marker, because the
 * marker takes its position from a button.
 */
package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;

import app.core.Analytics;

import fonts.FontManager;

import g4.Rectangle;
import g4.Vector2;

import j4.InputEvent;
import j4.e_2;

import k4.Actions;

import l4.Image;

import m4.ClickListener;

import engine.GameHost;

import widgets.Label;

public class ThemePicker extends e_2 {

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
        // x is the centre of the overlay area minus 0.9 times leftBanner.M(), and y is the
        // overlay's bounds.b minus leftBanner.z(); an area starting at 0 with width 600 and M() of
        // 200 gives x = 300 - 180 = 120.
        panelPosition.o(
            overlayArea.a + overlayArea.c * 0.5f - leftBanner.M() * 0.9f,
            overlay.bounds.b - leftBanner.z()
        );
        // The panel's size comes from the left banner's M() and z(), so every fraction used in
        // later layout is relative to that image's size.
        panelBounds.k(panelPosition.a, panelPosition.b, leftBanner.M(), leftBanner.z());
        l0(panelBounds.a, panelBounds.b, panelBounds.c, panelBounds.d);
        u0(panelPosition.a, panelPosition.b);

        s0(1);
        E0(false);
        x().d = 0.0f;

        titleLabel = new Label(host.getResources().getString(R.string.bs_select_theme), Assets.AssetNames.THEME_TITLE_STYLE);
        titleLabel.n0(BlockColors.themeTitleColor(host.getThemeSettings().getThemeIndex()));
        // The title sits at half the panel width and 72 percent of its height, above the button
        // row at 35 percent.
        titleLabel.v0(panelBounds.c * 0.5f, panelBounds.d * 0.72f, 1);

        // All three buttons use the same circle image at scale 0.4 and differ only in tint and in
        // the theme index their listener sends.
        dayThemeButton = new Image(host.getImageLoader().getRegion("controllerImages/circleFilledSmall.png", 0.4f));
        host.getImageLoader().bindImage(dayThemeButton, "controllerImages/circleFilledSmall.png", 0.4f);
        dayThemeButton.n0(BlockColors.dayThemeColor());
        dayThemeButton.m(new ClickListener() {
            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                Analytics.getInstance().logEvent("SetBloxDayTheme");
                // Index 0 is the value updateSelectorPosition maps back to this button; night
                // sends 1 and wood sends 2.
                host.setTheme(0);
            }
        });

        nightThemeButton = new Image(host.getImageLoader().getRegion("controllerImages/circleFilledSmall.png", 0.4f));
        host.getImageLoader().bindImage(nightThemeButton, "controllerImages/circleFilledSmall.png", 0.4f);
        nightThemeButton.n0(BlockColors.nightThemeColor());
        nightThemeButton.m(new ClickListener() {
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
        woodThemeButton.m(new ClickListener() {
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

        // Buttons must be placed first, because updateSelectorPosition passes the chosen button's
        // P(1) and R(1) to the marker.
        layoutThemeIcons();
        updateSelectorPosition();

        O0(leftBanner);
        O0(rightBanner);
        O0(titleLabel);
        O0(selectorMarker);
        O0(dayThemeButton);
        O0(nightThemeButton);
        O0(woodThemeButton);
    }

    /**
     * The grouped actions target the point 50 below panelPosition in y, the same point
     * animatePanelOut starts from; the last step calls E0(false) and returns the panel to
     * panelBounds' a and b.
     */
    private void animatePanelIn() {
        o();
        leftBanner.o();
        final ThemePicker self = this;
        k(Actions.M(
            Actions.x(
                Actions.r(panelPosition.a, panelPosition.b - 50.0f, 0.15f),
                Actions.k(0.15f),
                Actions.I(() -> { self.leftBanner.k(Actions.c(0.0f, 0.0f)); })
            ),
            Actions.I(() -> {
                self.E0(false);
                self.u0(panelBounds.a, panelBounds.b);
            })
        ));
    }

    /**
     * Places the panel 50 below panelPosition and zeroes x().d on it and on the left banner before
     * the actions start, so every run begins from the same state whatever an earlier animation
     * left.
     */
    private void animatePanelOut() {
        u0(panelPosition.a, panelPosition.b - 50.0f);
        E0(true);
        x().d = 0.0f;
        leftBanner.x().d = 0.0f;
        o();
        leftBanner.o();
        final ThemePicker self = this;
        k(Actions.x(
            Actions.r(panelPosition.a, panelPosition.b, 0.15f),
            Actions.j(0.15f),
            Actions.M(
                Actions.h(0.135f),
                Actions.I(() -> { self.leftBanner.k(Actions.c(0.5f, 0.0f)); })
            )
        ));
    }

    /**
     * Marker coordinates start at 0, so a theme index other than 0, 1 or 2 puts the marker at (0,
     * 0).
     */
    private void updateSelectorPosition() {
        float markerX = 0.0f;
        float markerY = 0.0f;
        switch (host.getThemeSettings().getThemeIndex()) {
            case 0: // day
                markerX = dayThemeButton.P(1);
                markerY = dayThemeButton.R(1);
                break;
            case 1: // night
                markerX = nightThemeButton.P(1);
                markerY = nightThemeButton.R(1);
                break;
            case 2: // wood
                markerX = woodThemeButton.P(1);
                markerY = woodThemeButton.R(1);
                break;
        }
        selectorMarker.v0(markerX, markerY, 1);
    }

    /**
     * The side slots are at a quarter and three quarters of the panel width, pushed outward by 15
     * percent of the night button's M(); a width of 400 and M() of 40 give 94 and 306.
     */
    private void layoutThemeIcons() {
        float y = panelBounds.d * 0.35f;
        float leftSlot  = (panelBounds.c * 0.25f) - (nightThemeButton.M() * 0.15f);
        float rightSlot = (panelBounds.c * 0.75f) + (nightThemeButton.M() * 0.15f);
        float centerX   =  panelBounds.c * 0.5f;

        // night stays in the middle; day and wood swap sides with the layout direction
        dayThemeButton.v0(FontManager.isLeftToRight ? leftSlot : rightSlot, y, 1);
        nightThemeButton.v0(centerX, y, 1);
        woodThemeButton.v0(FontManager.isLeftToRight ? rightSlot : leftSlot, y, 1);
    }

    /**
     * panelShown changes as soon as the method is called, not when the actions finish.
     */
    public void showPanel() {
        panelShown = false;
        animatePanelIn();
    }

    public void hidePanel() {
        panelShown = true;
        animatePanelOut();
    }

    /**
     * Colours follow the given index, but the marker position is read from the host's theme
     * settings, so the two agree only when the host already holds that index.
     */
    public void setTheme(int themeIndex) {
        rightBanner.n0(BlockColors.themePanelColor(themeIndex));
        titleLabel.n0(BlockColors.themeTitleColor(themeIndex));
        updateSelectorPosition();
    }
}
