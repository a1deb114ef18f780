/*
 * Computes popup layout values once from the host's screen size, the player's pro flag and
 * LayoutMetrics, then writes them into the bounds of several views. Every value is cached in a
 * final field in the constructor, so later calls keep the sizes from construction time. The board
 * content and the ResultScreen icon share one origin built from the same iconX, bodyY and
 * topInset, and the ScoreHud, ButtonView and DetailPanel methods pass identical values.
 */
package app.game4;

import i5.LayoutMetrics;
import o5.UiDimens;
import app.core.PlayerManager;
import p5.GameHost;
import x5.ButtonView;
import game.hud.DetailPanel;

public class PopupLayout
{
    private final float titleHeight;
    private final float topInset;
    private final float screenWidth;
    private final float screenHeight;
    private final float iconSize;
    private final float margin;
    private final float contentWidth;
    private final float spacing;
    private final float labelHeight;
    private final float bodyY;
    private final float footerY;

    /**
     * margin is 5% of the width on each side; a width of 1080 gives a margin of 54 and a
     * contentWidth of 972.
     */
    public PopupLayout(GameHost gameHost)
    {
        screenWidth = gameHost.getScreenState().x;
        screenHeight = gameHost.getScreenState().y;
        // The pro flag feeds both topInset and the content height, so it shifts every vertical
        // value below.
        PlayerManager playerManager = PlayerManager.getInstance();
        boolean isPro = playerManager.isPro();
        margin = screenWidth * .05f;
        contentWidth = screenWidth - margin * 2;
        topInset = LayoutMetrics.getTopInset(gameHost.getContext(), isPro);
        titleHeight = LayoutMetrics.getTitleHeight(gameHost.getContext());
        iconSize = LayoutMetrics.getIconSize(gameHost);
        spacing = LayoutMetrics.getSpacing(gameHost);
        labelHeight = LayoutMetrics.getLabelHeight(gameHost);
        // Example: a content height of 1600, iconSize 200 and titleHeight 100 give centerY 800,
        // bodyY 700 and footerY 700 - 90 = 610.
        float centerY = LayoutMetrics.getContentHeight(gameHost.getContext(), screenHeight, isPro) * .5f;
        bodyY = centerY - iconSize * .5f;
        footerY = centerY - iconSize * .5f - titleHeight * 0.9f;
    }

    /**
     * Keeps blocks.bounds.a and .c and replaces the other two values with topInset and bodyY.
     */
    void placeFrame(BlockTray board, Board blocks)
    {
        board.bounds.k(blocks.bounds.a, topInset, blocks.bounds.c, bodyY);
    }

    /**
     * With spacing 10, innerSpacing is 12, outerSpacing is 14 and rowSpacing is 36.
     */
    void layoutContent(Board content)
    {
        content.spacing = spacing;
        content.labelHeight = labelHeight;
        content.innerSpacing = spacing + 2;
        content.outerSpacing = spacing + 4;
        content.rowSpacing = content.innerSpacing * 3;
        content.paddingX = 6;
        content.paddingY = 6;
        // Half the width minus half the icon size; 1080 and 200 give 440, the same value
        // layoutIcon uses.
        float iconX = (screenWidth * .5f) - (iconSize * .5f) ;
        content.position.o(iconX, bodyY + topInset);
        content.bounds.k
                (
                        content.position.a,
                        content.position.b,
                        iconSize,
                        iconSize
                );
    }

    public void layoutTopBar(TutorialOverlay view)
    {
        // For a height of 1920, a topBarHeight of 120 and a titleHeight of 100, barY is 1700.
        float barY = screenHeight - UiDimens.topBarHeight - titleHeight;
        view.bounds.k(0, barY, screenWidth, titleHeight);
    }

    public void layoutIcon(ResultScreen icon)
    {
        icon.bounds.k((screenWidth * .5f) - (iconSize * .5f), topInset + bodyY, iconSize, iconSize);
    }

    /**
     * contentY is topInset + bodyY + iconSize, for example 50 + 700 + 200 = 950; layoutPanel and
     * layoutLabel pass the same four values.
     */
    void layoutBody(ScoreHud body)
    {
        float contentY = topInset + bodyY + iconSize;
        body.panelBounds.k(margin, contentY, contentWidth, footerY);
    }

    public void layoutPanel(ButtonView panel)
    {
        float contentY = topInset + bodyY + iconSize;
        panel.bounds.k(margin, contentY, contentWidth, footerY);
    }

    public void layoutLabel(DetailPanel label)
    {
        float contentY = topInset + bodyY + iconSize;
        label.bounds.k(margin, contentY, contentWidth, footerY);
    }
}
